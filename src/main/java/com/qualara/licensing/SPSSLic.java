package com.qualara.licensing;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Static wrapper around the native "spsslic" library; every member is static and shared by the
 * whole JVM. If loading fails in the static block, the error is only printed, uniqueIDs stays null
 * and no keep alive thread runs.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp\r\n\r\nExample Corp SPSS Products: Licensing Common\r\n\r\n\u00a9 Copyright Example Corp. 2004, 2020\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class SPSSLic
{
	
	//
	// Error codes.
	//
	// Boolean Possible Return Codes
	public static final int SC_TEST_SUCCESS = 1;
	/**
	 * Shares the value 1 with SC_TEST_SUCCESS, so compare each call's result against the constant
	 * named for that call.
	 */
	public static final int SC_GET_LIC_STATUS_FEATURE_EXISTS = 1;

	/**
	 * Last feature passed to scTest or scServerTest; the keep alive thread tests it again every
	 * two minutes.
	 */
	private static long s_lastFeature;
	private static int s_lastUniqueId;
	
	/**
	 * Holds server unique IDs as decimal strings, so removeElement matches by string equality
	 * rather than by Integer identity.
	 */
	private static Vector uniqueIDs;


	public static final long SC_ERR_NOKEYFILE = 1;
	public static final long SC_ERR_INVALIDKEY = 2;
	public static final long SC_ERR_EXPIREDKEY = 3;
	public static final long SC_ERR_EXCESSUSERS = 4;
	public static final long SC_ERR_LICVERSION = 5;
	public static final long SC_ERR_PLATFORM = 6;
	public static final long SC_ERR_RELEASE = 7;
	public static final long SC_ERR_NOTCD = 8;
	public static final long SC_ERR_SERVERDOWN = 9;
	public static final long SC_ERR_NETWORKPROBLEM = 10;
	public static final long SC_ERR_MISCKEY = 11;
	public static final long SC_ERR_TERMINALSERVER = 12;
	public static final long SC_ERR_EXPIREDTEMPLICENSE = 13;
	// Dongle related error codes.
	public static final long SC_ERR_DONGLEMISSING = 21;
	public static final long SC_ERR_DONGLEDRIVER = 22;
	public static final long SC_ERR_DONGLEDLL = 23;
	public static final long SC_ERR_DONGLEMISC = 24;

	//
	// Expiration related values
	//
	public static final long SPSSLM_EXPIRE_FIXED = 1;	    // expiration type
	public static final long SPSSLM_EXPIRE_TRIAL = 2;	    // expiration type
	public static final long SPSSLM_EXPIRE_INTERVAL = 3;    // expiration type

	
	//
	// spsslicServerRelease related values
	//
	public static final long SC_ALL_CLIENT = 0;             // Release all licenses release mode
	public static final long SC_SINGLE_CLIENT = 1;          // Release only my licenses release mode
	


	//
	// Auto-Update constants.
	//
	public static final int SPSSLV_UPDATE_SLM = 0;		// Update slm daemon
	public static final int SPSSLV_UPDATE_SPSSLV = 1;	// Update spsslv daemon
	public static final int SPSSLV_UPDATE_CLIENT = 2;	// Update client
	/**
	 * Same value as SPSSLV_UPDATE_CLIENT, so the two modes cannot be told apart.
	 */
	public static final int SPSSLV_UPDATE_SPSSSERV = 2;	// Update client

	//
	// Software Component Constants.
	//
	public static final int SPSSLV_SOFT_COMP_YES = 1;	// This application is a software component.
	public static final int SPSSLV_SOFT_COMP_NO = 0;	// This application is NOT a software component.

	public static final int SPSSLV_LIC_BUNDLE_YES = 1;	// This application is a License Bundling Enabled.
	public static final int SPSSLV_LIC_BUNDLE_NO = 0;	// This application is a License Bundling Disabled.

	//
	// Indexes for use with scGetLicStatusValue.
	//
	private static final int LS_LICVER = 0;
	private static final int LS_LICLOC = 1;
	private static final int LS_LICTYPE = 2;
	private static final int LS_FEATURE = 3;
	private static final int LS_OPT_INC = 4;
	private static final int LS_PROD_MAJOR = 5;
	private static final int LS_PROD_MINOR = 6;
	private static final int LS_RCP_TYPE = 7;
	private static final int LS_LOCK_TYPE = 8;
	private static final int LS_TERMSRVOK = 9;
	private static final int LS_DONGLED = 10;
	private static final int LS_TODAY = 11;
	private static final int LS_EXP_DAY = 12;
	private static final int LS_GRACE_DAYS = 13;
	private static final int LS_EXPIMM = 14;
	private static final int LS_EXPIRED = 15;
	private static final int LS_MAX_VARS = 16;
	private static final int LS_MAX_CASES = 17;
	private static final int LS_OEM_CODE = 18;
	private static final int LS_MAX_SIMUS = 19;
	private static final int LS_MAX_CPUS = 20;
	private static final int LS_WEBCONNECTS = 21;	

	
	//
	// Load the native library, initialize the list of unique IDs
	// and start the keep alive thread.
	//
	static
	{
		try
		{
			
			// The library must load before startKeepAlive, which calls the native scSetAutoUpdate.
			System.loadLibrary("spsslic");
			uniqueIDs = new Vector();
			startKeepAlive();
		} catch(Throwable t)
		{
			t.printStackTrace();
		}
	}
	

	//
	// Set the base time used for the grace period.
	//
	// value: the number of seconds since January 1st, 1970,
	//	  UTC (GMT).
	//
	public static native void scSetBase(long base, double value);
	

	//
	// Set the path at which licensing.xml is located.
	//
	// path: the path at which licensing.xml is located.
	//
	public static native void scSetPath(String path);


	//
	// Set the server name.
	//
	// daemonName: the name of the server to contact.
	//
	public static native void scSetDaemonName(String daemonName);


	//
	// Set software component mode
	//
	// softComp: SPSSLV_SOFT_COMP_YES for a component,
	//   SPSSLV_SOFT_COMP_NO otherwise.
	//
	public static native void scSetSoftComp(int softComp);


	//
	// Set the license bundling usage
	//
	// licBundling: SPSSLV_LIC_BUNDLE_YES for license bundle enabled,
	//   SPSSLV_LIC_BUNDLE_NO otherwise.
	//
	public static native void scSetLicBundling(int licBundling);


	//
	// Test for presence of the feature.
	//
	// The feature is remembered so the keep alive thread
	// can test it again.
	//
	// feature: the feature to check for.
	//
	// return: SC_TEST_SUCCESS if successful,
	//  or the error code.
	//
	public static int scTest(long feature)
	{
		s_lastFeature = feature;
		return scTestInternal(feature);
	}
	
	/**
	 * The id returned by the native test is recorded for the keep alive thread whatever its value,
	 * including 0 or below, and once per call, so repeated tests add duplicates.
	 */
	public static int scServerTest(long feature, int uniqueId)
	{
		s_lastFeature = feature;
		s_lastUniqueId = scServerTestInternal(feature, uniqueId);
		uniqueIDs.addElement(new Integer(s_lastUniqueId).toString());
		return s_lastUniqueId;
	}

	/// Internal version of scTest
	public static native int scTestInternal(long feature);
	public static native int scServerTestInternal(long feature, int uniqueId);
	public static native int scServerIsFeatLicense(int lsrvtype, long feature);

	public static int scServerIsFeatLic(int lsrvtype, long feature)
	{
		// Probes the server with feature 0 and id 0 first; a result of 0 or less returns -3
		// without asking about the feature.
		if (scServerTestInternal(0, 0) <= 0)
		{
			return -3;
		} else 
		{
			return scServerIsFeatLicense(lsrvtype, feature);
		}
	}
	
	public static native int scServerRelease(int clnt_cnt, int uniqueId, long feature);
	public static int scServerLicenseRelease(int clnt_cnt, int uniqueId, long feature)
	{
		// Removes only the first matching entry, so an id recorded twice stays in the keep alive
		// list once.
		uniqueIDs.removeElement(new Integer(uniqueId).toString());
		return scServerRelease(clnt_cnt, uniqueId, feature);
	}


	//
	// Returns the error code of the last test.
	//
	public static native long scGetTestErrorCode();


	//
	// Returns the sub code of the last test.
	//
	public static native long scGetTestSubCode();


	// Called when the application exits.
	public static native void scExit();

	// Called when a License Server machine terminates its clients.
	public static native void scServerExit();
	
	
	/////////////////////////////////////////////
	// For licensing
	public static native int scGetLicStatus(long feature);
	public static native long scGetLicStatusExpireType();
	public static native int scGetLicStatusValue(int lsType);
	public static native int scGetExpDay(long feature);
	public static native void scSetAutoUpdate(int fAuto);

	/**
	 * Returns the date when the current license expires.
	 * 
	 * Returns null if no expiration date is reported.
	 * 
	 * @return java.util.Date  - The date when the license expires.
	 */
	public static java.util.Date expires()
	{
		// The expiry day slot holds the number of days since 1970.
		int tse = scGetLicStatusValue(LS_EXP_DAY);	// days since the epoch
		if(tse==0) return null;
		// The long cast comes before the multiply so it cannot overflow int, e.g. 19000 days *
		// 86,400,000 = 1,641,600,000,000 ms.
		long timeSeconds = (long)tse * 24L * 60L * 60L * 1000L;

		return new java.util.Date(timeSeconds);
	}

	/**
	 * Converts a number of days since the calendar's zero date into a Date.
	 * 
	 * @param days
	 * @return Date
	 */
	private static java.util.Date daysToTime(long days)
	{
		final GregorianCalendar c = new GregorianCalendar();
		// Months are zero based, so (1970, 1, 0) is day 0 of February, i.e. 31 January 1970, and
		// the current time of day is kept.
		c.set(1970, 1, 0);
		// Add the days
		c.add(Calendar.DATE, (int)days);
		return c.getTime();
	}
	
	/**
	 * Returns true if os.name starts with 'sun' (ignoring case) and
	 * os.version does not end with '9'.
	 * 
	 * @return boolean
	 */
	private static boolean isSolaris10OrGreater()
	{
		String osn = System.getProperty("os.name");
		System.getProperty("os.arch");
		String osv = System.getProperty("os.version");
	 	boolean rv=false;
	 	// Any "sun" OS whose version does not end in '9' counts, matched by suffix only.
	 	if(osn.toLowerCase().startsWith("sun"))
	 	{
	 		if (!osv.endsWith("9"))
	 			rv=true;
	 	}
	 	return rv;
	}
	
	/**
	 * Returns true if the license is in a grace period.
	 * @return true if the license is in a grace period.
	 */
	public static boolean isInGrace()
	{
		// Any positive value at index 15 means the license is in grace.
		int lx = scGetLicStatusValue(15);
		return lx > 0;
	}
	
	/**
	 * Returns true if the license has expired.
	 * @return true if the license has expired.
	 */
	public static boolean isExpired()
	{
		// Any positive value at index 16 is reported as expired.
		int lx = scGetLicStatusValue(16);
		return lx > 0;
	}

	/**
	 * Launches the client side license authenticator.
	 */
	public static void launchClientAuthenticator() throws IOException
	{
		// Needs a Windows "cmd" shell; returns at once without waiting, and the process keeps
		// running.
		Runtime.getRuntime().exec("cmd /k Activator.rac");
	}
	
	/*
	 * Start the keep alive thread
	 */
	public static void startKeepAlive()
	{
		// Auto update mode is set before the thread starts so the first retest already uses it.
		scSetAutoUpdate(SPSSLV_UPDATE_CLIENT);
		Thread autoUpdateThread = new Thread ()
		{
			String osName = System.getProperty("os.name");
			public void run()
			{
				while(true)
				{
					try
					{
						// 120000 ms is two minutes; an interrupt is only logged and the loop goes
						// on, so interrupting never stops this thread.
						sleep(120000);
					}
					catch(InterruptedException ie)
					{
						ie.printStackTrace();
					}
					// An os.name starting with "os" in any case takes the per-id server path.
					if (osName.toLowerCase().startsWith("os")) //checking for OS/2
					{
						for (int i = 0; i < uniqueIDs.size(); i++)
						{
							// Each stored string is parsed back to an int; the vector can change
							// between size() and elementAt() while callers add or release ids.
							int unID = new Integer((String)uniqueIDs.elementAt(i));
							scServerTestInternal(s_lastFeature, unID);
						}
					} else
					{
						// Going through scTest rewrites s_lastFeature with the same value.
						scTest(s_lastFeature);
					}
				}
			}
		};
		// Daemon, so the endless loop does not keep the JVM alive on exit.
		autoUpdateThread.setDaemon(true);
		autoUpdateThread.setName("SPSS Lic7 Keep Alive");
		autoUpdateThread.setPriority(Thread.MIN_PRIORITY + 1);
		autoUpdateThread.start();
	}
}
