package com.qualara.licensing.resources;

import com.qualara.licensing.Copyright;

import java.util.ListResourceBundle;

@Copyright(value =
            "\r\n" + "\r\n" + "Licensed Materials - Property of IBM" + "\r\n" + "\r\n"
                    + "IBM SPSS Products: Licensing Common" + "\r\n" + "\r\n"
                    + "© Copyright IBM Corp. 2004, 2011" + "\r\n" + "\r\n"
                    + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP"
                    + "\r\n" + "Schedule Contract with IBM Corp." + "\r\n" + "\r\n")
public class CommuterResBundle extends ListResourceBundle
{
    /**
     * Kept slash-separated with a trailing slash because ClassLoader.getSystemResource takes a
     * resource path and file names are appended directly.
     */
    private static final String IMAGES_DIR = "com/qualara/licensing/resources/images/";

    public static String getImageFolder()
    {
        return IMAGES_DIR;
    }

    /**
     * The class's fully qualified name is what ResourceBundle.getBundle expects as the base name
     * for this list bundle.
     */
    public static String getDefaultResourceBundleName()
    {
        return CommuterResBundle.class.getName();
    }

    /**
     * Returns the contents of this ListResourceBundle. Overrides the
     * <code>getContents()</code> method of
     * <code>java.util.ListResourceBundle</code>.
     * 
     * @return
     *      An array containing a list of locale-specific object references.
     *      The resources contained in this array include a string that the
     *      commuter dialog can apply as a title, and the names of the images
     *      that the dialog uses.
     */
    @Override
    public Object[][] getContents() { return contents; }
    
    /**
     * Keys are looked up by name through ResUtil; image entries hold bare file names that are
     * resolved against IMAGES_DIR, not full paths.
     */
    static Object[][] contents = 
    {
        //
        // Labels, button captions, and tree node labels
        //
        { "IDS_TITLE", "SPSS Inc. Commuter Utility" },
        { "IDS_EXIT",  "Exit" },
        { "IDS_CHECKIN", "Check In" },
        { "IDS_CHECKOUT", "Check Out" },
        { "IDS_DURATION_LABEL", "Duration (Days):" },
        //
        // Identifiers for the images used by the dialog
        //
        { "IDS_DIALOG_IMG",   	     "wlscommute.PNG" },
        { "IDS_HOSTNODE_TREE_IMG",   "hostnode.PNG" },
        { "IDS_CHECKOUT_TREE_IMG",   "checkout.PNG" },
        { "IDS_OUTTHERE_TREE_IMG",   "outthere.PNG" },
        { "IDS_EMPTY_TREE_IMG",      "empty.PNG" },
        { "IDS_OPEN_TREE_IMG",       "130.PNG" },
        { "IDS_CLOSE_TREE_IMG",      "131.PNG" },
        //
        // Error messages
        //
        { "IDS_ERR_INVALID_DUR",	 "is invalid. Please enter a number between 1 and "},
        { "IDS_ERR_NO_ENV",          "Error: no server given for 'DaemonHost' in spssprod.inf or environment variable 'LSHOST'." },
        { "IDS_ERR_INIT_FAIL",       "Error: Initilization failure, server unreachable." },
        { "IDS_ERR_CHECKOUT",        "Error while Check-out with errorcode : " },
        { "IDS_ERR_CHECKIN",         "Error while Check-in with errorcode : " },
       
        { "ERR_noError", "No error" },
       };

} // class CommuterResBundle
