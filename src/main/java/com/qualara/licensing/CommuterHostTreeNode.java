/*
 * Builds a Swing tree node for one license server, labelled with the server name, and fills it
 * with one child per commuter-enabled product feature that the server reports. It then attaches
 * that node under a root node passed in by the caller. The static builder drives the native
 * library in a fixed order: initialize, point it at the server, walk feature indexes until a
 * status other than success comes back, then clean up. For each feature it switches the contact
 * server to "no-net" to read local commuting data, then back to the server for the next index.
 * Features that fall in a 40-wide block below 9000 are grouped under an added parent node, which
 * is found again by its label through getFeatureVersionItem.
 */
package com.qualara.licensing;

import com.qualara.licensing.resources.ResUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Licensing Common\r\n\r\n\u00a9 Copyright Example Corp. 2004, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
@SuppressWarnings("serial")
public class CommuterHostTreeNode extends DefaultMutableTreeNode { 
	
	/**
	 * Private, so nodes are made only by the static builder; the server name becomes the node's
	 * user object and label.
	 */
	private CommuterHostTreeNode(String cursvr) { 
		super(cursvr);
	}	
	
	/**
	 * Queries server cursvr and adds its host node to rootNode. If initialize fails, it shows a
	 * dialog and returns without touching rootNode. If the first feature query fails, it shows the
	 * error and ends the whole JVM through System.exit(0).
	 */
	public static void generateCommuterHostTreeNode(String cursvr, DefaultMutableTreeNode rootNode) {
		CommuterHostTreeNode mHostNode = new CommuterHostTreeNode(cursvr);
		boolean isSPSSFeature = true;
	
		long lFeature = 0;
		short status = -1;
		// Feature index passed to the library. It is post-incremented at each query, so after
		// reading index n it holds n+1, and child nodes receive that advanced value.
		int unit = 0;
		
		// 1. initialize
		status = CommuterLicenseLibrary.instance().VLSinitialize();
		if (status != CommuterLicenseLibrary.LS_SUCCESS) {
			showErrorDialog(ResUtil.getString("IDS_ERR_INIT_FAIL"));
			return;
		}
		
		// 2. list the features of the server
		CommuterLicenseLibrary.instance().VLSsetContactServer(cursvr);
		FeatureInfo feature_info = new FeatureInfo();
	
		// The library's error handling is switched off only around this query and switched back on
		// right after; the commuter-info call below uses the same pattern.
		CommuterLicenseLibrary.instance().VLSerrorHandle(CommuterLicenseLibrary.VLS_OFF);
		status = CommuterLicenseLibrary.instance().getFeatureInfo(null, null, unit++, null, feature_info);
		CommuterLicenseLibrary.instance().VLSerrorHandle(CommuterLicenseLibrary.VLS_ON);
	
		if (status != CommuterLicenseLibrary.LS_SUCCESS) {
			
			String statusErrMsg;
			
			// Status codes 3, 4, 5, 10, 14 and 25 each map to their own resource text, and any
			// other code uses the default text. Every message is prefixed with the numeric code.
			switch (status) {
				case 3:
					statusErrMsg = ResUtil.getString("IDS_ERROR_CODE") + " " + status + "\n"+ ResUtil.getString("IDS_ERROR_CODE_3");
					break;
				case 4:
					statusErrMsg = ResUtil.getString("IDS_ERROR_CODE") + " " + status + "\n"+ ResUtil.getString("IDS_ERROR_CODE_4");
					break;
				case 5:
					statusErrMsg = ResUtil.getString("IDS_ERROR_CODE") + " " + status + "\n"+ ResUtil.getString("IDS_ERROR_CODE_5");
					break;
				case 10 :
					statusErrMsg = ResUtil.getString("IDS_ERROR_CODE") + " " + status + "\n"+ ResUtil.getString("IDS_ERROR_CODE_10");
					break;
				case 14:
					statusErrMsg = ResUtil.getString("IDS_ERROR_CODE") + " " + status + "\n"+ ResUtil.getString("IDS_ERROR_CODE_14");
					break;
				case 25:
					statusErrMsg = ResUtil.getString("IDS_ERROR_CODE") + " " + status + "\n"+ ResUtil.getString("IDS_ERROR_CODE_25");
					break;
				default:
					statusErrMsg = ResUtil.getString("IDS_ERROR_CODE") + " " + status + "\n"+ ResUtil.getString("IDS_ERROR_CODE_DEFAULT");
					break;
			}
			
			showErrorDialog(statusErrMsg);
			// Ends the process, not just this method, so no host node is added and cleanup is not
			// reached.
			System.exit(0);		
		}
		
		// Each pass handles the FeatureInfo just read, then fetches the next index; the loop stops
		// at the first status other than success.
		while (status == CommuterLicenseLibrary.LS_SUCCESS) {
					
			isSPSSFeature = true;
			String itemtext;
			int versionNumber = 0;
			try
			{
				// A version such as "95" becomes 95 and is shown as "9.5"; an unparsable version
				// leaves 0 and shows "0.0".
				versionNumber = Integer.parseInt(feature_info.version);
			}
			catch (Exception e)
			{
			}
			String spsversion = versionNumber / 10 + "." + versionNumber % 10;
		    
			lFeature = 0;
			try {
				lFeature = Long.parseLong(feature_info.feature_name);
				// Only numeric feature names of 100 or more count as product features; every other
				// feature skips the node-building block below.
				if (lFeature < 100) {  // not a product feature
					isSPSSFeature = false;
				}
			} catch (Exception e) {
				isSPSSFeature = false;
			}	
	
			// Integer division rounds down to a multiple of 40; for example, feature 1234 gives 30
			// * 40 = 1200.
			long lBase = 40 * (lFeature / 40);
			String base = Long.toString(lBase);
				
			if ((feature_info.isCommuter == 1) && (isSPSSFeature)) {
				String feature_name = CommuterHelper.getProductFeatureString(feature_info.feature_name, feature_info.feature_name);
				String parentfeature_name = CommuterHelper.getProductFeatureString(base, base);
	
				// The total is keys still available plus keys already commuted; for example, 3
				// left and 2 commuted gives "(3 out of 5 left)".
				int total_allowed = feature_info.commuter_keys_left + feature_info.commuted_keys;
				int left = feature_info.commuter_keys_left;				
				String product = feature_name + " (" + feature_info.feature_name 
							+ ") " + versionNumber / 10 + "." + versionNumber % 10 + " (" + left + " out of " + total_allowed + " left)";

				// The added parent's label has zero counts; its "(base)" part and version let
				// getFeatureVersionItem find it again for later features in the same block.
				String parentProduct = parentfeature_name + "(" + base + ") " + versionNumber / 10 + "." + versionNumber % 10 + " (0 out of 0 left)";
				DefaultMutableTreeNode hExistParentItem = null;
	
				DefaultMutableTreeNode hExistItem = null;
				// Looked up before any parent is inserted. It is only used for ungrouped features,
				// where an existing node has its flags updated instead of a second node being
				// added.
				hExistItem = mHostNode.getFeatureVersionItem(feature_info.feature_name, spsversion);
	
				// Grouping test. For example, 1234 (base 1200) goes under a parent, while 1200
				// itself, or any feature whose base is 9000 or more, stays directly under the host
				// node.
				if ((lFeature != lBase) && ((Math.abs(lFeature - lBase) < 40) && (lBase < 9000))) {
					String featurebasestr = Long.toString(lBase);
					hExistParentItem = mHostNode.getFeatureVersionItem(featurebasestr, spsversion);
					if (hExistParentItem == null) {
						FeatureInfo Parfeature_info = new FeatureInfo();
						Parfeature_info.feature_name = (new Long(lBase)).toString();
						Parfeature_info.version = (new Integer(versionNumber)).toString();
	
						// The parent node gets index 0 and a FeatureInfo that carries only the
						// base name and the version number.
						hExistParentItem = new CommuterFeatureTreeNode(mHostNode, parentProduct, Parfeature_info, 0);
						mHostNode.add(hExistParentItem);
					}
				}
	
				CommuterLicenseLibrary.instance().VLSsetContactServer("no-net");  // get commuting information without server interaction
				CommuterInfo commuter_info = new CommuterInfo();
				CommuterLicenseLibrary.instance().VLSerrorHandle(CommuterLicenseLibrary.VLS_OFF);
				short innerstatus = CommuterLicenseLibrary.instance().VLSgetCommuterInfo(feature_info.feature_name, feature_info.version, 0, commuter_info);
				CommuterLicenseLibrary.instance().VLSerrorHandle(CommuterLicenseLibrary.VLS_ON);
	
				if (innerstatus == CommuterLicenseLibrary.LS_SUCCESS) {
					String issueserver = null;
						
					try {					
						// Resolves the issuing server's recorded name to a host name so it can be
						// compared with cursvr; if the lookup fails, issueserver stays null.
						InetAddress address = InetAddress.getByName(commuter_info.issuing_server);
						issueserver = address.getHostName();
					} catch (UnknownHostException e) {
					}	
		
					// A key commuted from this server is only marked checked out. A key from
					// another server also gets its label prefixed with the issuer (for new nodes)
					// and is marked outThere.
					if ((cursvr.equalsIgnoreCase(issueserver)) || (CommuterHelper.compareHostNames(issueserver, cursvr))) {
						if ((lFeature != lBase) && ((Math.abs(lFeature - lBase) < 40) && (lBase < 9000))) {
							CommuterFeatureTreeNode leafNode = new CommuterFeatureTreeNode(mHostNode, product, feature_info, unit);
							leafNode.setCheckout(true);
							hExistParentItem.add(leafNode);					
						} else if (hExistItem != null) {
							((CommuterFeatureTreeNode) hExistItem).setCheckout(true);					
						} else {			
							CommuterFeatureTreeNode hSubRoot = new CommuterFeatureTreeNode(mHostNode, product, feature_info, unit);
							hSubRoot.setCheckout(true);
							mHostNode.add(hSubRoot);
						}			
					} else {  // from other server
						itemtext = "<from \"" + issueserver + "\">" + product;
							
						if ((lFeature != lBase) && ((Math.abs(lFeature - lBase) < 40) && (lBase < 9000))) {
							CommuterFeatureTreeNode leafNode = new CommuterFeatureTreeNode(mHostNode, itemtext, feature_info, unit);
							leafNode.setCheckout(true);
							leafNode.setOutThere(true);
							hExistParentItem.add(leafNode);
						} else if (hExistItem != null) {
							((CommuterFeatureTreeNode) hExistItem).setCheckout(true);
							((CommuterFeatureTreeNode) hExistItem).setOutThere(true);
						} else {			
							CommuterFeatureTreeNode hSubRoot = new CommuterFeatureTreeNode(mHostNode, itemtext, feature_info, unit);
							hSubRoot.setCheckout(true);
							hSubRoot.setOutThere(true);
							mHostNode.add(hSubRoot);
						}
					}
				} else if (innerstatus == 99) {
					// Status 99 from the local commuter query is shown as an inaccessible server
					// and flagged the same way as a key from another server.
					itemtext = "<\"server inaccessible\"> " + product;
					if ((lFeature != lBase) && ((Math.abs(lFeature - lBase) < 40) && (lBase < 9000))) {
						CommuterFeatureTreeNode leafNode = new CommuterFeatureTreeNode(mHostNode, itemtext, feature_info, unit);
						leafNode.setCheckout(true);
						leafNode.setOutThere(true);
						hExistParentItem.add(leafNode);						
					} else if (hExistItem != null) {					
						((CommuterFeatureTreeNode) hExistItem).setCheckout(true);
						((CommuterFeatureTreeNode) hExistItem).setOutThere(true);
					} else {			
						CommuterFeatureTreeNode hSubRoot = new CommuterFeatureTreeNode(mHostNode, itemtext, feature_info, unit);
						hSubRoot.setCheckout(true);
						hSubRoot.setOutThere(true);
						mHostNode.add(hSubRoot);
					}					
				} else {
					// Any other status is shown as not checked out, with the plain product label.
					if ((lFeature != lBase) && ((Math.abs(lFeature - lBase) < 40) && (lBase < 9000))) {
						CommuterFeatureTreeNode leafNode = new CommuterFeatureTreeNode(mHostNode, product, feature_info, unit);
						leafNode.setCheckout(false);					
						hExistParentItem.add(leafNode);						
					} else if (hExistItem != null) {
						((CommuterFeatureTreeNode) hExistItem).setCheckout(false);
					} else {			
						CommuterFeatureTreeNode hSubRoot = new CommuterFeatureTreeNode(mHostNode, product, feature_info, unit);
						hSubRoot.setCheckout(false);
						mHostNode.add(hSubRoot);
					}
				}
			}
					
			// Without this reset, the next index would be read under "no-net" rather than from
			// cursvr.
			CommuterLicenseLibrary.instance().VLSsetContactServer(cursvr);  // reset server
			feature_info = new FeatureInfo();
	
			status = CommuterLicenseLibrary.instance().VLSgetFeatureInfo(null, null, unit++, null, feature_info);
		}		
			
		// Status 5 at the end of the walk is reported through the main frame's dialog, and the
		// method returns before the host node is attached.
		if (status == 5) {
			CommuterLicenseMainFrame.instance().showErrorDialog(ResUtil.getString("IDS_ERR_INIT_FAIL"));
			return;
		}
	
		rootNode.add(mHostNode);
		
		// 3. cleanup
		CommuterLicenseLibrary.instance().VLScleanup();		
	}
	
	/**
	 * Scans only the direct children of this host node and returns the first whose label contains
	 * both "(feature)" and the version string, each found after position 0. For example, feature
	 * "1200" with version "9.5" matches "Name(1200) 9.5 (0 out of 0 left)". Returns null when
	 * there are no children or no match.
	 */
	private DefaultMutableTreeNode getFeatureVersionItem(String feature, String version) {
		if (getChildCount() > 0) {
			DefaultMutableTreeNode hNextItem = null;
			String curitemtext = "";
			String curfeaturebase = "0";
	
			Enumeration childs = children();

			curfeaturebase = "(" + feature + ")";
			DefaultMutableTreeNode hChildItem = (DefaultMutableTreeNode) childs.nextElement();
			while (hChildItem != null) {
				// Assumes every child's user object is a String; any other type would throw
				// ClassCastException.
				curitemtext = (String) hChildItem.getUserObject();
				if ((curitemtext.indexOf(curfeaturebase) > 0) && (curitemtext.indexOf(version) > 0))
					return hChildItem;
				if (childs.hasMoreElements() == false)
					return null;
				hNextItem = (DefaultMutableTreeNode) childs.nextElement();
				hChildItem = hNextItem;
			}
			return null;
		}
		return null;		
	}
	
	private static void showErrorDialog(String errMsg) {
		
		// A null parent shows the dialog unattached to any window; the title comes from ResUtil
		// key IDS_TITLE.
		JOptionPane.showMessageDialog(null, errMsg, ResUtil.getString("IDS_TITLE"), JOptionPane.ERROR_MESSAGE);
	}

}
