/*
 * Gives Java access to a native licensing library through one shared object. The library is loaded
 * once when the class initializes. Each public VLS method forwards its arguments to a matching
 * native method and returns its result. Status calls return a short code where LS_SUCCESS means
 * success, and query calls fill the FeatureInfo, CommuterInfo or DiscoverInfo object they are
 * given. Callers get the object through instance() and, as the tree builder does, call initialize
 * before queries and cleanup afterwards.
 */
package com.qualara.licensing;

@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Licensing Common\r\n\r\n\u00a9 Copyright Example Corp. 2004, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class CommuterLicenseLibrary {

	static {
		// Runs on first use of the class. If the library is not on the library path,
		// System.loadLibrary throws UnsatisfiedLinkError and the class fails to initialize.
		System.loadLibrary("licensecomlic");	
	}
	
	/**
	 * Arguments for errorHandle, which callers use to switch the library's error handling off
	 * around a single call and back on afterwards.
	 */
	public static final short VLS_ON = 1;
	public static final short VLS_OFF = 0;
	/**
	 * A zero status from a native call means success; callers compare results against it.
	 */
	public static final short LS_SUCCESS = 0;
	public static final short VLS_NO_SUCH_FEATURE = 18;
	public static final short VLS_COMMUTER_CODE_ALREADY_EXIST = 81;
	
	/**
	 * Singleton, created lazily and set only by instance().
	 */
	private static CommuterLicenseLibrary mCommuterLicenseLibrary = null;
	
	public native short cleanup();
	public native short initialize();
	
	public native short errorHandle(short errorhandle);
	
	public native short setContactServer(String cursvr);
	
	public native short getAndInstallCommuterCode(String feature_name, String feature_version, long units_reqd, 
												  int duration, int lock_mask, String log_comment, String challenge);
	
	public native short getCommuterCode(String feature_name, String feature_version, long units_reqd, int duration, 
										int lock_mask, String log_comment, String MachineID, String commuter_code, String challenge);
	
	public native short uninstallAndReturnCommuterCode(String feature_name, String feature_version, String log_comment);
	
	/**
	 * Reads the feature at position index into feature_info; callers walk indexes from 0 until the
	 * status is no longer success.
	 */
	public native short getFeatureInfo(String feature_name, String version, int index, String unused1, FeatureInfo feature_info);
	
	public native short getCommuterInfo(String feature_name, String version, int index, CommuterInfo commuter_info);
	
	public native String getHostAddress(String hostname);
	
	public native String getHostName(String IP_address);
	
	public native short discoverExt(String feature_name,   
			   String version,       
			   String host_list,      
			   int num_servers,       
			   DiscoverInfo discoverInfo, 
			   int optionFlag,
			   int sharing_crit,
			   String vendor_list);
	
	/**
	 * The first call creates the object; later calls return that same object.
	 */
	public static CommuterLicenseLibrary instance() {
		if (mCommuterLicenseLibrary == null)
			mCommuterLicenseLibrary = new CommuterLicenseLibrary();
		
		return mCommuterLicenseLibrary;
	}
		
	// cleanup
	public short VLScleanup() {
		// This method and the three after it delegate through the static field rather than this.
		// Both refer to the same object, since the constructor is private and instance() is the
		// only creator.
		return mCommuterLicenseLibrary.cleanup();
	}
	
	// initialize
	public short VLSinitialize() {
		return mCommuterLicenseLibrary.initialize();
	}
	
	// errorHandle
	public short VLSerrorHandle(short errorhandle) {
		return mCommuterLicenseLibrary.errorHandle(errorhandle);
	}
	
	// setContactServer
	public short VLSsetContactServer(String cursvr) {
		return mCommuterLicenseLibrary.setContactServer(cursvr);
	}
	
	// getAndInstallCommuterCode
	public short VLSgetAndInstallCommuterCode(String feature_name, String feature_version, long units_reqd, 
			  int duration, int lock_mask, String log_comment, String challenge) {
		return getAndInstallCommuterCode(feature_name, feature_version, units_reqd, duration, lock_mask, log_comment, challenge);
	}
	
	// getCommuterCode
	public short VLSgetCommuterCode(String feature_name, String feature_version, long units_reqd, int duration, 
			int lock_mask, String log_comment, String machineIDString, String commuter_code, String challenge) {
		return getCommuterCode(feature_name, feature_version, units_reqd, duration, lock_mask, log_comment, machineIDString, commuter_code, challenge);
	}
	
	// uninstallAndReturnCommuterCode
	public short VLSuninstallAndReturnCommuterCode(String feature_name, String feature_version, String log_comment) {
		return uninstallAndReturnCommuterCode(feature_name, feature_version, log_comment);
	}
	
	// getFeatureInfo
	public short VLSgetFeatureInfo(String feature_name, String version, int index, String unused1, FeatureInfo feature_info) {
		return getFeatureInfo(feature_name, version, index,  unused1, feature_info);
	}
	
	// getCommuterInfo
	public short VLSgetCommuterInfo(String feature_name, String version, int index, CommuterInfo commuter_info) {
		return getCommuterInfo(feature_name, version, index, commuter_info);
	}
	
	// getHostAddress
	public String VLSgetHostAddress(String hostname) {
		return getHostAddress(hostname);
	}
	
	// getHostName
	public String VLSgetHostName(String IP_address) {
		return getHostName(IP_address);
	}
	
	// discoverExt
	public short VLSdiscoverExt(String feature_name,   
			   String version,       
			   String unused1,      
			   int num_servers,       
			   DiscoverInfo discoverInfo, 
			   int optionFlag,
			   int sharing_crit,
			   String vendor_list) {
		// The unused1 argument is passed on as the native host_list parameter.
		return discoverExt(feature_name, version, unused1, num_servers, discoverInfo,
				optionFlag, sharing_crit, vendor_list);
	}
	

	/**
	 * Private, so instance() is the only way to obtain an object.
	 */
	private CommuterLicenseLibrary() {	
	}

}
