/*
 * Represents one licensed feature as a Swing tree node under a license-server host node, and
 * checks its commuter code out and in through CommuterLicenseLibrary. Check-out first checks out
 * any parent feature node that is not yet checked out, using the same duration. It then
 * initializes the library, validates the duration in days and sets the contact server from the
 * host node's label. Next it installs the code, then refreshes the shared FeatureInfo and the
 * node's label. Check-in first returns the codes of checked-out children and then uninstalls this
 * node's own code. mCheckoutStatus carries the check-out state, and parent and child nodes read it
 * directly.
 */
package com.qualara.licensing;

import com.qualara.licensing.resources.ResUtil;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

@Copyright
(
 "\r\n\r\nLicensed Materials - Property of Example\r\n\r\nExample Products: Licensing Common\r\n\r\n\u00a9 Copyright Example Corp. 2004, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n"
)
/**
 * This class defines a tree node for feature.
 */
public class CommuterFeatureTreeNode extends DefaultMutableTreeNode
{
    // The parent must be a CommuterHostTreeNode or the cast throws ClassCastException. The name
    // becomes the label until updateProductName replaces it. The display name falls back to the
    // raw feature code when productnames.ini has no entry for it.
    CommuterFeatureTreeNode(DefaultMutableTreeNode parent, String name, FeatureInfo featureInfo, int unit)
    {
        super(name);
        mParentHostNode = (CommuterHostTreeNode)parent;
        mFeatureInfo = featureInfo;
        mFeatureName = CommuterHelper.getProductFeatureString(mFeatureInfo.feature_name, mFeatureInfo.feature_name);
        // Stored one lower, so a unit of 3 becomes 2; this is the index argument VLSgetFeatureInfo
        // receives after each successful check-out or check-in.
        mUnit = unit - 1; 
    }
    /**
     * updates the feature name while showing the number of commuter keys left.
     */
    public void updateProductName()
    {
        // feature_name and version must both be numeric strings or parsing throws
        // NumberFormatException; parsing also drops leading zeros, so "0120" is shown as 120.
        long lFeature = Long.parseLong(mFeatureInfo.feature_name);
        int versionNumber = Integer.parseInt(mFeatureInfo.version);
        int total_allowed = mFeatureInfo.commuter_keys_left + mFeatureInfo.commuted_keys;
        int left = mFeatureInfo.commuter_keys_left; 
        // The version is split into its tens and its last digit, so "115" shows as 11.5; with 2
        // keys left and 1 commuted, the label ends "(2 out of 3 left)".
        String productName = mFeatureName + " (" + lFeature + ")" + " " + versionNumber/10 + "." +
            versionNumber%10 + " (" + left + " out of " + total_allowed + " left)";   
        setUserObject(productName);
    }
    // Returns true only when this feature's commuter code was installed or was already present;
    // duration is the requested number of days as text.
    public boolean checkOutFeature(String duration)
    {
    	// If the parent of this node is a feature node then it must be checked
    	// out before this child node can be.
    	
    	if( getParent() instanceof CommuterFeatureTreeNode )
    	{
    		CommuterFeatureTreeNode	parentNode	= 
    			(CommuterFeatureTreeNode)getParent();
    		
    		if( !parentNode.mCheckoutStatus )
    		{
	    		// The recursion climbs through every unchecked feature ancestor, so the topmost
	    		// one is checked out first; if any of them fails, this node is marked not checked
	    		// out and nothing more is tried here.
	    		if( !parentNode.checkOutFeature( duration ) )
    			{
    				mCheckoutStatus = false;
    				
    	            return false;
    			}
    		}
    	}
    	
        boolean status = false;
        short ret = -1;
        // Popups stay off for the whole library session and are switched back on when
        // endCheckOutSession ends it, so failures here reach the user only through showErrorDialog.
        CommuterLicenseLibrary.instance().VLSerrorHandle(CommuterLicenseLibrary.VLS_OFF); // disable error dialog popups
        // If initialization fails, the method returns false at once and shows no dialog.
        ret = CommuterLicenseLibrary.instance().VLSinitialize();
        if (ret != CommuterLicenseLibrary.LS_SUCCESS)
        {
            return status;
        }
        int maxDuration = CommuterLicenseMainFrame.getMaxDuration();
        int durationDays = 3;
        if (duration == null || duration.length() == 0)
        {
            String errorMsg = "NULL " + ResUtil.getString("IDS_ERR_INVALID_DUR") + maxDuration;
            CommuterLicenseMainFrame.instance().showErrorDialog(errorMsg);
            endCheckOutSession();
            return false;
        }
        else
        {
            try
            {
                duration = duration.trim();
                durationDays = Integer.parseInt(duration);
            }
            catch (NumberFormatException nfe)
            {
                String errorMsg = "NULL " + ResUtil.getString("IDS_ERR_INVALID_DUR") + maxDuration; 
                CommuterLicenseMainFrame.instance().showErrorDialog(errorMsg);             
                endCheckOutSession();
                return false;
            }
            // SPSSCOMMUTE_FULL is never set true in this class, so with a maximum of 7, "0" and
            // "8" are rejected and "7" passes; the clamp that follows changes the value only when
            // the flag is true.
            if (!SPSSCOMMUTE_FULL && (durationDays <= 0 || durationDays > maxDuration))
            {
                String errorMsg = durationDays + " " + ResUtil.getString("IDS_ERR_INVALID_DUR") + CommuterLicenseMainFrame.getMaxDuration();
                CommuterLicenseMainFrame.instance().showErrorDialog(errorMsg);   
                endCheckOutSession();
                return false;
            }
            if (durationDays > maxDuration)
            {
                durationDays = maxDuration;
            }
            // The contact server is the host node's label, which must be a String.
            ret = CommuterLicenseLibrary.instance().VLSsetContactServer((String)mParentHostNode.getUserObject());
            if (ret != CommuterLicenseLibrary.LS_SUCCESS)
            {
                endCheckOutSession();
                return status;
            }
            long units = 1;
            int mask = 0;
            // Requests one unit with a zero mask for the parsed number of days.
            ret = CommuterLicenseLibrary.instance().VLSgetAndInstallCommuterCode(mFeatureInfo.feature_name, mFeatureInfo.version, units, durationDays, mask, null, null);
            // a code that is already there counts as a successful checkout as well
            if (ret != CommuterLicenseLibrary.LS_SUCCESS && ret != CommuterLicenseLibrary.VLS_COMMUTER_CODE_ALREADY_EXIST)
            {
                String errorMsg = ResUtil.getString("IDS_ERR_CHECKOUT") + ret;
                CommuterLicenseMainFrame.instance().showErrorDialog(errorMsg);                   
            }
            else
            {
                mCheckoutStatus = true;
                status = true;
                // Refreshes the shared FeatureInfo in place, so the label built next shows the new
                // key counts.
                CommuterLicenseLibrary.instance().VLSgetFeatureInfo(null, null, mUnit, null, mFeatureInfo);
            }
            // The label is rebuilt after a failure too, from whatever counts FeatureInfo already
            // holds.
            updateProductName();
            endCheckOutSession();
            return status;
        }
    	
    }
    
    // Returns true only when this feature's own code was returned; how the children's check-ins
    // went does not change the result.
    public boolean checkInFeature()
    {
        boolean status = false;
        short ret = -1;
        // Children are returned before this feature's own code, the reverse of checkout order,
        // where parents go first; each child's library session ends before this one begins.
        uninstallChildrenCommuterCodes();
        
        ret = CommuterLicenseLibrary.instance().VLSinitialize();
        if (ret != CommuterLicenseLibrary.LS_SUCCESS)
        {
            return status;
        }
        ret = CommuterLicenseLibrary.instance().VLSsetContactServer((String)mParentHostNode.getUserObject());
        if (ret != CommuterLicenseLibrary.LS_SUCCESS)
        {
            CommuterLicenseLibrary.instance().VLScleanup();
            return status;
        }
        
        // Here popups are off only around the uninstall call, after the session and the contact
        // server are already set up.
        CommuterLicenseLibrary.instance().VLSerrorHandle(CommuterLicenseLibrary.VLS_OFF);   // disable error dialog popups         
        ret = CommuterLicenseLibrary.instance().VLSuninstallAndReturnCommuterCode(mFeatureInfo.feature_name, mFeatureInfo.version, null);
        CommuterLicenseLibrary.instance().VLSerrorHandle(CommuterLicenseLibrary.VLS_ON); // enable error dialog popups            
        if (ret == CommuterLicenseLibrary.LS_SUCCESS)
        {
            mCheckoutStatus = false;
            status = true;  
            CommuterLicenseLibrary.instance().VLSgetFeatureInfo(null, null, mUnit, null, mFeatureInfo);    
        }
        else
        {
            String errorMsg = ResUtil.getString("IDS_ERR_CHECKIN") + ret;
            CommuterLicenseMainFrame.instance().showErrorDialog(errorMsg);                   
        }
        updateProductName();
        CommuterLicenseLibrary.instance().VLScleanup();
        return status;
    }
    
    // Ends the check-out's library session and switches the popups back on.
    private void endCheckOutSession()
    {
        CommuterLicenseLibrary.instance().VLScleanup();
        CommuterLicenseLibrary.instance().VLSerrorHandle(CommuterLicenseLibrary.VLS_ON); // enable error dialog popups
    }
    
    // Every child must be a CommuterFeatureTreeNode or the cast throws ClassCastException. Only
    // children marked as checked out are checked in, and each one first returns its own children,
    // so the subtree is emptied from the bottom up. The result is that of the last child checked
    // in, or false when none was.
    public boolean uninstallChildrenCommuterCodes()
    {
    	boolean	result	= false;
    	
    	for( Enumeration childs = children(); childs.hasMoreElements(); )
    	{
    		CommuterFeatureTreeNode	node	=
    			(CommuterFeatureTreeNode)childs.nextElement();
    		
    		if( node.mCheckoutStatus )
    		{
    			result	= node.checkInFeature();
    		}
    	}
    	
    	return result;
    }
    
    public void setCheckout(boolean flag)
    {
        mCheckoutStatus = flag;
    }
    public boolean isCheckout()
    {
        return mCheckoutStatus;
    }
    public void setOutThere(boolean outthrere)
    {
        mOutThere = outthrere;
    }
    public boolean isOutThere()
    {
        return mOutThere;
    }
    
    // Filled in by the creator and updated in place by VLSgetFeatureInfo; its name, version and
    // key counts feed both the library calls and the label.
    private FeatureInfo mFeatureInfo = null;
    // display name of the feature, looked up from the product names table.
    private String mFeatureName = null;
    private int mUnit = 0;
    // Set by a successful check-out, cleared by a successful check-in, and read directly by child
    // nodes to decide whether this parent must be checked out first.
    private boolean mCheckoutStatus = false;
    private boolean mOutThere = false;
    private CommuterHostTreeNode mParentHostNode = null;
    private static boolean SPSSCOMMUTE_FULL = false;
}
