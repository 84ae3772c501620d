package com.qualara.licensing;

import com.qualara.licensing.resources.CommuterResBundle;
import com.qualara.licensing.resources.ResUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Main frame for Commuter License Manager 
 */
@Copyright("\r\n" + //
                "\r\n" + //
                "Licensed Materials - Property of Contoso\r\n" + //
                "\r\n" + //
                "Contoso Products: Licensing Common\r\n" + //
                "\r\n" + //
                "© Copyright Contoso Ltd. 2004, 2011\r\n" + //
                "\r\n" + //
                "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" + //
                "Schedule Contract with Contoso Ltd.\r\n" + //
                "\r\n") 
public class CommuterLicenseMainFrame extends JFrame implements TreeSelectionListener, ItemListener, TreeExpansionListener
{
    /**
     * Upper bound, in days, on checkout duration; the server-reported maximum life is clipped to
     * this value in initVars.
     */
    public static final int ABSOLUTE_MAX = 30;

    /**
     * Fallback duration used when neither the environment variable nor the saved setting supplies
     * one.
     */
    public static final String DEFAULT_DURATION = "1";

    private static final long serialVersionUID = 1L;

    /**
	 * Creates and returns the one and only instance of this class, on the first
	 * call. Every subsequent call returns a reference to that same instance.
	 */

    public static CommuterLicenseMainFrame instance()
    {
        // Not synchronized, so this is only single-instance if every call is made from one thread,
        // such as the event dispatch thread.
        if (mCommuterLicenseMainFrame == null)
        {
            mCommuterLicenseMainFrame = new CommuterLicenseMainFrame();
            mCommuterLicenseMainFrame.setDefaultCloseOperation(EXIT_ON_CLOSE);
        }
        return mCommuterLicenseMainFrame;
    }

    /** Error message pops up*/
    public void showErrorDialog(String errMsg)
    {
        JOptionPane.showMessageDialog(CommuterLicenseMainFrame.this, errMsg, CommuterLicenseMainFrame.this.getTitle(), JOptionPane.ERROR_MESSAGE);
    }

    /** Get the resource image URL*/
    public URL getResImageURL(String key)
    {
        // The image folder is set in the constructor before the first icon lookup; a null path
        // here would build an invalid resource path.
        assert (mImageFilePath != null);
        String fileName = ResUtil.getString(mResBundle, key);
        return ResUtil.getImageResourceFullPath(mImageFilePath + fileName);
    }

    public static int getMaxDuration()
    {
        return mMaxDuration;
    }

    /* 
     * Updates the check out and check in buttons for the selected node
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        TreePath path;
        
        // Selection changes for other sources skip the button update but still reach the
        // setSelectionPath call below.
        if (e.getSource().equals(mTree))
        {
            path = e.getNewLeadSelectionPath();
            // Update button enabled or not
            DefaultMutableTreeNode currentNode = path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
            // Host nodes and an empty selection leave both buttons as they were.
            if(!(currentNode instanceof CommuterFeatureTreeNode))
            {
                //Do nothing
            }
            else
            {
                CommuterFeatureTreeNode commNode = (CommuterFeatureTreeNode)currentNode;
              
                // Exactly one of check out and check in is enabled for a feature node, matching
                // its current checkout state.
                if (commNode.isCheckout() == false)
                {
                    mCheckInButton.setEnabled(false);
                    mCheckOutButton.setEnabled(true);
                }
                else
                {
                    mCheckInButton.setEnabled(true);
                    mCheckOutButton.setEnabled(false);
                }
            }
            
        }
        
        // Re-applies the new lead path as the only selection, which drops any extra paths a
        // discontiguous selection would otherwise keep.
        mTree.setSelectionPath(e.getNewLeadSelectionPath());
    }

    public void treeExpanded(TreeExpansionEvent event)
    {

    }

    public void treeCollapsed(TreeExpansionEvent event)
    {
        
    }
    
    public void itemStateChanged(ItemEvent e)
    {
        
    }

    public void valueChanged(ListSelectionEvent e)
    {
        
    }

    /**
     * Runs after setupCmdButtonPanel, since it writes into mDurationTextField, and before setUpUI,
     * which needs mTree and mServer.
     */
    protected void initVars()
    {
        mMaxDuration = CommuterHelper.getCommMaxLife();
        // A larger server limit is clipped, for example 45 becomes 30; a smaller one such as 14 is
        // kept.
        if (mMaxDuration > ABSOLUTE_MAX)
        {
            mMaxDuration = ABSOLUTE_MAX;
        }

        String defDuration = System.getenv("SPSS_COMMUTE_DEFAULT_DUR");
        // The environment variable wins over the saved setting; only null and exactly empty are
        // rejected, so a whitespace-only value is taken and trimmed to "".
        if (defDuration != null && defDuration.equals("") == false)
        {
            mDuration = defDuration.trim();
        }
        else
        {
            mDuration = CommuterHelper.getSettingString("duration", DEFAULT_DURATION);
        }
        /* Being defensive, make sure duration is in proper range */
        try
        {
            // A value above the maximum is lowered to it, e.g. "60" with a maximum of 30 becomes
            // "30". Negative and zero values pass unchanged.
            int duration = Integer.parseInt(mDuration);
            if (duration > mMaxDuration)
            {
                mDuration = Integer.toString(mMaxDuration);
            }
        }
        catch (NumberFormatException ex)
        {
            // Any text that is not an integer, including "" from a blank variable, is replaced by
            // the maximum rather than the default.
            mDuration = Integer.toString(mMaxDuration);
        }

        // Set duration in cmd panel
        mDurationTextField.setText(mDuration);

        mBase = CommuterHelper.getSettingString("Base", "0");
        mVersion = CommuterHelper.getSettingString("Version", "16.0");
        // First, check the license server daemon host
        mServer = CommuterHelper.getServerDaemonHostString();
        // Lookup order is daemon host, then redundant hosts, then the LSHOST environment variable;
        // "no-net" counts the same as empty.
        if (mServer == null || mServer.length() == 0 || mServer.equals("no-net"))
        {
            // Fallback to check redundant servers
            mServer = CommuterHelper.getRedundantHostsString();
            // Set as soon as the fallback is tried, so buildTree reads the redundant host list
            // even if LSHOST finally supplies the server.
            isRedundantHosts = true;
            if (mServer == null || mServer.length() == 0 || mServer.equals("no-net"))
            {
                // try LSHOST env variable
                String lsHost = System.getenv("LSHOST");
                if (lsHost != null)
                {
                    mServer = lsHost;
                }
                else
                {
                    // if we failed to get lsHost , we' don't do anything
                    // just leave server empty
                }
            }
        }
        // Start to set up tree

        mTree = new JTree();
        	
        ToolTipManager.sharedInstance().registerComponent(mTree);
        mTree.addTreeSelectionListener(this);
        mTree.addTreeExpansionListener(this);
        // A toggle count this high means double clicks practically never expand or collapse nodes;
        // double clicking selects without toggling.
        mTree.setToggleClickCount(100);

        mTreeRenderer = new CommuterTreeCellRenderer();
        // All three default icons are the host image; the custom renderer replaces them per node
        // anyway.
        mTreeRenderer.setOpenIcon(new ImageIcon(getResImageURL("IDS_HOSTNODE_TREE_IMG")));
        mTreeRenderer.setClosedIcon(new ImageIcon(getResImageURL("IDS_HOSTNODE_TREE_IMG")));
        mTreeRenderer.setLeafIcon(new ImageIcon(getResImageURL("IDS_HOSTNODE_TREE_IMG")));

        mTree.setCellRenderer(mTreeRenderer);
    }

	protected void init()
	{	
	    JPanel mainPanel = new JPanel(new BorderLayout(), false);
	    
    	// Defaults to "Windows" when the property is absent, so only a name starting with "mac"
    	// changes the inset.
    	String osTypeStr = System.getProperty("os.name", "Windows").toLowerCase();

    	// This is the shared static DIALOG_INSETS object, not a copy, so the Mac change to bottom
    	// persists for every later caller.
    	Insets dialogInsets = getStandardDialogInsets();
    	if (osTypeStr.startsWith("mac"))
    		dialogInsets.bottom = 14;	 
 
    	mainPanel.setBorder(new EmptyBorder(dialogInsets));
    	mainPanel.setOpaque(true);

    	JPanel viewPanel = new JPanel(new GridBagLayout(), true);
    	mainPanel.add(viewPanel, BorderLayout.CENTER);

    	// The command panel is built before initVars because initVars writes the duration into its
    	// text field.
    	mCmdButtonPanel = setupCmdButtonPanel();
    	if (mCmdButtonPanel != null) {
    		normalizeButtonWidths(mCmdButtonPanel);
    		boolean lowerCmdButtons = areCommandButtonsBelow();
    		mainPanel.add(mCmdButtonPanel, lowerCmdButtons ? BorderLayout.SOUTH : BorderLayout.EAST);
    	}
        
        this.setContentPane(mainPanel);
    	    	
    	// Must precede setUpUI, which uses mTree and calls buildTree with mServer.
    	initVars();
            
    	setUpUI(viewPanel);
		pack();       
    }

    public void setUpUI(JPanel viewPanel)
    {        
        GridBagConstraints gbc = new GridBagConstraints();
        int anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;

        int gap = COMPONENT_GROUP_GAP;
        Insets insets = new Insets(gap, gap, 0, gap);
        insets.left = 0;
        addUsingGBL(viewPanel, treePanel(), gbc, 0, 0, 6, 5, anchor, insets);
        
        // Clear and rebuild the tree
        mTree.removeAll();    
        // buildTree can show an error and set mExitStatus, which main reads after the frame is
        // shown.
        buildTree();
        
        // With the root hidden, row 0 is the first host node; when the tree is empty the path is
        // null.
        mTree.expandPath(mTree.getPathForRow(0));
        // Both buttons start disabled until a feature node is selected.
        mCheckOutButton.setEnabled(false);
        mCheckInButton.setEnabled(false);
    }

    /**
	 * Adds the specified component to the specified container and sets the
	 * constraints for the component so that it is displayed using the specified
	 * grid-bag layout.
	 * <P>
	 * Static.
	 * 
	 * @param parent
	 *            a container that uses a grid-bag layout manager.
	 * @param component
	 *            a component to add to the container.
	 * @param gbc
	 *            the grid-bag constraints to use with the component.
	 * @param x0
	 *            the x-coordinate of the left of the grid cell containing the
	 *            component.
	 * @param y0
	 *            the y-coordinate of the top of the grid cell containing the
	 *            component.
	 * @param w
	 *            the number of grid cells spanned by the component horizontally.
	 * @param h
	 *            the number of grid cells spanned by the component vertically.
	 * @param anchor
	 *            the alignment of the component in its cell(s).
	 * @param insets
	 *            the insets for the component in its cell(s).
	 */

    public static void addUsingGBL(Container parent, JComponent component, GridBagConstraints gbc, int x0, int y0, int w, int h, int anchor,
            Insets insets)
    {
        gbc.gridx = x0;
        gbc.gridy = y0;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        gbc.anchor = anchor;
        // A null insets value is replaced by zero insets so the shared gbc does not keep insets
        // from an earlier call.
        if (insets == null)
            gbc.insets = new Insets(0, 0, 0, 0);
        else
            gbc.insets = insets;
        parent.add(component, gbc);
    }

    /**
	 * Gets the standard insets for use in dialogs.
	 * 
	 * @return the standard dialog insets.
	 * 
	 */
    public static Insets getStandardDialogInsets()
    {
        return DIALOG_INSETS;
    }

    /**
	 * Determines whether the command buttons for a dialog are below the content
	 * pane, or to the right.
	 * 
	 * @return true if the command buttons are below the content pane, false if they
	 *         are to the right.
	 */
    public static boolean areCommandButtonsBelow()
    {
        return sLowerCommandButtons;
    }

    /**
	 * Sets whether the command buttons are below the content pane. True by
	 * default.
	 * 
	 * @param lowerCommandButtons
	 *            true if the command buttons are below the content pane, false if
	 *            they are to the right
	 */
    public static void setLowerCommandButtons(boolean lowerCommandButtons)
    {
        sLowerCommandButtons = lowerCommandButtons;    
	}
    
    /**
	 * Normalizes the preferred widths of the buttons in a button panel.
	 * 
	 * @param parentPanel
	 *            the button panel
	 */
	public static void normalizeButtonWidths(JPanel parentPanel)
	{
	    JButton b;
		// Starts from the minimum, so every button ends at least 40 pixels wide even if all are
		// narrower.
		int nMaxWidth = getPushbuttonMinWidth();

		for (Component c : parentPanel.getComponents())
		{
			if (c instanceof JButton)
			{
				b = (JButton) c;
				int width = b.getPreferredSize().width;
				nMaxWidth = nMaxWidth > width ? nMaxWidth : width;
			}
		}

		for (Component c : parentPanel.getComponents())
		{
			if (c instanceof JButton)
			{
			    b = (JButton) c;
				Dimension dim = b.getPreferredSize();
				// Only the width is forced; each button keeps its own preferred height. Setting
				// minimum, preferred and maximum alike keeps layouts from stretching or squeezing
				// it.
				dim.width = nMaxWidth;
				b.setPreferredSize(dim);
				b.setMaximumSize(dim);
				b.setMinimumSize(dim);
			}
		}
	}
    
	/**
	 * Gets the minimum width for a pushbutton.
	 * 
	 * @return the minimum width
	 */
	public static int getPushbuttonMinWidth()
	{
		return PUSHBUTTON_MIN_WIDTH;
	}

    public static void main(String[] args)
    {
        CommuterLicenseMainFrame frame = CommuterLicenseMainFrame.instance();
        frame.setVisible(true);
        // The frame is shown first, then disposed if the tree build reported no license server.
        if (mExitStatus == true)
        {
            instance().dispose();
        }
    }
	
    /*
    * Check whether the server link is working
    */
    public boolean isServerReachable(String serverName)
    {
        boolean isReach = false;

        try
        {
            InetAddress address = InetAddress.getByName(serverName);
            // Waits up to 3000 ms. Both lookup and reach failures return false after logging to
            // stderr.
            isReach = address.isReachable(3000); // Timeout after 3 seconds
        }
        catch (UnknownHostException e)
        {
            System.err.println("Unable to lookup " + serverName);
        }
        catch (IOException e)
        {
            System.err.println("Unable to reach " + serverName);
        }

        return isReach;
    }

    private CommuterLicenseMainFrame()
    {
        // The title comes from the default bundle; mResBundle is loaded next and used for image
        // lookups.
        super(ResUtil.getString("IDS_TITLE"));        
        mResBundle = ResUtil.getBundle(CommuterResBundle.getDefaultResourceBundleName(), ResUtil.getLocale());
        mImageFilePath = CommuterResBundle.getImageFolder();
        // mResBundle and mImageFilePath must be set before this, since getResImageURL depends on
        // both.
        setIconImage(Toolkit.getDefaultToolkit().createImage(getResImageURL("IDS_DIALOG_IMG")));
        setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 3, Toolkit.getDefaultToolkit().getScreenSize().height / 3);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // init runs in the constructor, so the whole UI is built while instance() is creating the
        // single frame.
        init();
    }

    private JPanel treePanel()
    {
        JPanel panel = new JPanel(true);

        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        int anchor = GridBagConstraints.FIRST_LINE_START;
        Insets insets = null;
        int gap = COMPONENT_GROUP_GAP;
        mTree.setRootVisible(false);
        mTree.setShowsRootHandles(true);
        mTreePane = new JScrollPane(mTree);
        // Minimum and preferred sizes are equal, so the tree area begins at 500 by 400 pixels.
        mTreePane.setMinimumSize(new Dimension(500, 400));
        mTreePane.setPreferredSize(new Dimension(500, 400));  
        insets = new Insets(0, gap, 0, gap);
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        
        insets.bottom = gap;
        gbc.fill = GridBagConstraints.BOTH;
        addUsingGBL(panel, mTreePane, gbc, 0, 1, 3, 3, anchor, insets);
        return panel;
    }
    
    /**
	 * Sets up the command button panel with the duration field and
	 * standard commands
	 */
    private JPanel setupCmdButtonPanel()
    {
        JPanel cmdPanel = new JPanel(true);
        Insets buttonInsets = BUTTON_INSETS;
        cmdPanel.setBorder(new EmptyBorder(MAIN_BUTTON_GAP, 0, 0, 0));
        // Left plus right button insets, 2 + 2 = 4, gives the horizontal gap between panel
        // components.
        int horzMargin = buttonInsets.left + buttonInsets.right;
        JLabel durationLabel = new JLabel(ResUtil.getString("IDS_DURATION_LABEL"));
        cmdPanel.add(durationLabel);
        mDurationTextField = new JTextField(mDuration, 4);
        mDurationTextField.setEditable(true);
        cmdPanel.add(mDurationTextField);
        mExitButton = new JButton(new ExitAction());
        // Overwritten below by the check out button; the last setDefaultButton call decides.
        getRootPane().setDefaultButton(mExitButton);
        mCheckOutButton = new JButton(new CheckOutAction());
        mCheckInButton = new JButton(new CheckInAction());

        FlowLayout layout = new FlowLayout(FlowLayout.CENTER, horzMargin, 0);
        cmdPanel.setLayout(layout);
        cmdPanel.add(mCheckOutButton);
        cmdPanel.add(mCheckInButton);
        cmdPanel.add(mExitButton);
        getRootPane().setDefaultButton(mCheckOutButton);

        return cmdPanel;
    }

    /**
	 * Builds the tree of license hosts and their features
	 */
    private void buildTree()
    {
        mTree.setDragEnabled(true);
        // mTreeNode is never assigned in this class, so this first model has a null root until a
        // host node replaces it.
        mTreeModel = new DefaultTreeModel(mTreeNode);
        mTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        mTree.setModel(mTreeModel);
                
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
               
        
        // No license server is known
        if (mServer == null || mServer.length() == 0 || mServer.equals("no-net"))
        {
            // Showing the error and flagging exit leaves the tree empty; main disposes the frame
            // after it appears.
            showErrorDialog(ResUtil.getString("IDS_ERR_NO_ENV"));
            mExitStatus = true;
            return;
        }
        else  // We have a server 
        {
            Vector hostnames = null;
            
            if (isRedundantHosts == true)   // Read redundant hosts 
            {
                hostnames = CommuterHelper.getLicenseRedundantHostsString(); 
            }
            else        // Read single host only
            {
                hostnames = CommuterHelper.getLicenseDaemonHostString(); 
            }

            // Each accepted host adds its node under root, and the model is rebuilt and reset each
            // time, so the tree shows every host added so far.
            for (int i = 0; i < hostnames.size(); i++)
            {
                String hostname = (String) (hostnames.get(i));
                if (hostname.equals("no-net") == false)
                {
                    CommuterHostTreeNode.generateCommuterHostTreeNode(hostname, root);  // Build host node with child nodes
                    mTreeModel = new DefaultTreeModel(root);
                    mTree.setModel(mTreeModel);
                    mTree.requestFocus();
                }
            }

            // Expands every second-level node, so host nodes and their direct children both appear
            // open.
            Enumeration nodes = root.children();
            Enumeration childs;

            while(nodes.hasMoreElements())
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                childs = node.children();
                while(childs.hasMoreElements())
                {
                    mTree.expandPath(new TreePath(((DefaultMutableTreeNode)childs.nextElement()).getPath()));
                }
            }

        }
    }

    class CommuterTreeCellRenderer extends DefaultTreeCellRenderer
    {
        // Set the a node to actual icon, by retriving the information from node
        // The node with be a tree leaf TreeNode
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
                boolean hasFocus)
        {
            // The superclass sets text, colors and selection look first; only the icon is replaced
            // here.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            
            if (value instanceof CommuterFeatureTreeNode)
            {
                CommuterFeatureTreeNode jNode = (CommuterFeatureTreeNode) value;
                                
                // Called on every repaint, so product names refresh whenever the tree redraws, for
                // example after repaint in the button actions.
                jNode.updateProductName();
                if (jNode.isCheckout() == true )
                {
                    // A checked-out feature shows one of two icons, depending on isOutThere.
                    if (jNode.isOutThere() == true)
                    {
                        setIcon(new ImageIcon(getResImageURL("IDS_OUTTHERE_TREE_IMG")));
                    }
                    else
                    {
                        setIcon(new ImageIcon(getResImageURL("IDS_CHECKOUT_TREE_IMG")));
                    }                
                }
                else        // Feature is not checked out
                {
                    setIcon(new ImageIcon(getResImageURL("IDS_EMPTY_TREE_IMG")));
                }
            }
            else
            {
                setIcon(new ImageIcon(getResImageURL("IDS_HOSTNODE_TREE_IMG")));
            }
            return this;
        }
    }

    private class ExitAction extends AbstractAction
    {
        ExitAction()
        {
            putValue(NAME, ResUtil.getString("IDS_EXIT"));
        }

        public void actionPerformed(ActionEvent e)
        {
            // Only disposes the frame; with EXIT_ON_CLOSE the process ends only on a window close
            // event.
            dispose();
        }
    }
    
    /*
     * Implements check in button, Only enabled if it is check out status
     */
    private class CheckInAction extends AbstractAction
    {
        CheckInAction()
        {
            putValue(NAME, ResUtil.getString("IDS_CHECKIN"));
        }

        public void actionPerformed(ActionEvent e)
        {
           
            TreePath path = mTree.getLeadSelectionPath();   
            DefaultMutableTreeNode currentNode = path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
            if(!(currentNode instanceof CommuterFeatureTreeNode))
            {
                //Do nothing
            }
            else       
            {
                CommuterFeatureTreeNode commNode = (CommuterFeatureTreeNode)currentNode;   
                // Buttons change only when the check in succeeds; on failure both keep their
                // state, and repaint still runs.
                if(commNode.isCheckout() == true )       
                {
                    if (commNode.checkInFeature() == true)
                    {
                        mCheckInButton.setEnabled(false);
                        mCheckOutButton.setEnabled(true);
                    }
                }           
            }
            mTree.repaint();
        }
    }
    
    /*
     * Implements check out button, Only enabled if it is not check out status
     */
    private class CheckOutAction extends AbstractAction
    {
        CheckOutAction()
        {
            putValue(NAME, ResUtil.getString("IDS_CHECKOUT"));
        }

        public void actionPerformed(ActionEvent e)
        {
            // The field text goes straight to checkOutFeature; initVars bounds only the initial
            // value, not later edits.
            String duration = mDurationTextField.getText();
            
            TreePath path = mTree.getLeadSelectionPath();
        
            DefaultMutableTreeNode currentNode = path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
         
            // Controlling if it is a vali commuter feature node
            if(!(currentNode instanceof CommuterFeatureTreeNode))
            {
                //Do nothing
            }
            else
            {
                CommuterFeatureTreeNode commNode = (CommuterFeatureTreeNode)currentNode;
                if(commNode.isCheckout() == false )
                {
                    // Buttons flip only when the checkout succeeds.
                    if (commNode.checkOutFeature(duration) == true )
                    {
                        mCheckInButton.setEnabled(true);
                        mCheckOutButton.setEnabled(false);
                    }
                }
            }
            mTree.repaint();
        }
    }

    private String mVersion = null;

    private String mServer = null;

    private String mDuration = null;

    private String mBase = null;

    /**
     * Static, so the clipped value from initVars is visible through getMaxDuration; 7 holds only
     * until initVars runs.
     */
    private static int mMaxDuration = 7;

    private JButton mExitButton;

    private JButton mCheckOutButton;

    private JButton mCheckInButton;

    private JTextField mDurationTextField;

    private JScrollPane mTreePane;

    private JTree mTree;

    private DefaultTreeModel mTreeModel;

    private DefaultMutableTreeNode mTreeNode;

    private DefaultTreeCellRenderer mTreeRenderer;

    private ResourceBundle mResBundle = null;

    private String mImageFilePath = null;
    
    private JPanel mCmdButtonPanel = null;
    
    private static CommuterLicenseMainFrame mCommuterLicenseMainFrame = null;
    
    private static final int MAIN_BUTTON_GAP = 8;

    private static final Insets BUTTON_INSETS = new Insets(1, 2, 1, 2);
    
    private static final int COMPONENT_GROUP_GAP = 8;
    
    /**
     * Decides whether init places the command panel at the south or east edge;
     * setLowerCommandButtons must be called before the frame is built to take effect.
     */
    private static boolean sLowerCommandButtons = true;
    
    private static final Insets DIALOG_INSETS = new Insets(10, 10, 10, 10);
    
    
	/** Minimum width of pushbuttons */
	private static final int PUSHBUTTON_MIN_WIDTH = 40;

    /**
     * Set only by buildTree when no server is found.
     */
    private static boolean mExitStatus = false; 
    
    private static boolean isRedundantHosts = false;
}
