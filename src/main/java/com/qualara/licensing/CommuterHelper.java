/*
 * Reads license settings from two INI-style files: productnames.ini holds feature display names
 * and settings, and spssprod.inf holds the commuter maximum life and the license server host
 * lists. Each file is opened from the directory named by the application.home system property when
 * it is set, and otherwise from the working directory. Every reader looks for a bracketed section
 * header, matched case-insensitively, then compares the key before '=' on each later line and
 * returns the value of the first match. The host-list readers prefer the LSHOST environment
 * variable and split host lists on ':'. Read errors are swallowed and a default or empty result is
 * returned.
 */
package com.qualara.licensing;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

@Copyright
(
 "\r\n\r\nLicensed Materials - Property of Example\r\n\r\nExample Products: Licensing Common\r\n\r\n\u00a9 Copyright Example Corp. 2004, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n"
)

/**
 * A helper class that has several utility functions for commuter license management.
 */
public class CommuterHelper
{
	private static final String	V7FEATURECODES_GROUP_NAME		= "v7FeatureCodes";
	private static final String	SETTINGS_GROUP_NAME				= "Settings";
	// Holds the feature display names and the Settings section.
	private static final String	PRODUCTNAMES_FILENAME			= "productnames.ini";
	// Holds the [Product] section with the host and maximum-life keys.
	private static final String	SPSSPRODUCT_INF_FILENAME		= "spssprod.inf";
	private static final String	PRODUCT_GROUP_NAME				= "Product";
	private static final String	DAEMONHOST_PROPERTY_KEY			= "DaemonHost";
	private static final String	REDUNDANTHOST_PROPERTY_KEY			= "RedundantHosts";

	// Separates host names both in LSHOST and in the DaemonHost and RedundantHosts values.
	private static final String	DAEMONHOST_PROPERTY_DELIMITER	= ":";
	// Key in [Product] whose value is the maximum commuter life in days.
	private static final String	MAXLIFE_PROPERTY_KEY			= "CommuterMaxLife";

	/**
	 * This is a simple utility routine that check to see if two host names are the same. This is
	 * a time consuming and blocking routine when hosts can't be resolved.
	 */
	public static boolean compareHostNames(String host1, String host2)
	{
		boolean result = false;

		try
		{
			InetAddress addr1 = InetAddress.getByName(host1);
			InetAddress addr2 = InetAddress.getByName(host2);

			if(addr1.getHostAddress().equals(addr2.getHostAddress()))
			{
				result = true;
			}
		}
		catch( UnknownHostException	uhe )
		{
			result = false;
		}
		
		return result;
	}

	/**
	 * Looks up a feature code in the v7FeatureCodes section of the product names file.
	 */
	public static String getProductFeatureString(String featureCode, String defaultStr)
	{
		String tempStr = "";

		try
		{
			String productFileName = PRODUCTNAMES_FILENAME;
			String path = null;

			if((path = System.getProperty("application.home")) != null
				&& !path.equals(""))
				productFileName = path + File.separatorChar + PRODUCTNAMES_FILENAME;
			RandomAccessFile productFile = new RandomAccessFile(productFileName, "r");
			String line = productFile.readLine();
			boolean found = false;

			while((line != null) && !found)
			{
				line = line.trim();

				// A line that is empty after trimming makes charAt(0) throw
				// StringIndexOutOfBoundsException, which the IOException handler below does not
				// catch.
				if(line.charAt(0) == '['
					&& line.charAt(line.length() - 1) == ']'
					&& line.substring(1, line.length() - 1).equalsIgnoreCase(
						V7FEATURECODES_GROUP_NAME))
				{
					while((line = productFile.readLine()) != null)
					{
						// Section headers after v7FeatureCodes are skipped rather than ending the
						// search, so keys in later sections can also match.
						if(line.trim().charAt(0) != '[')
						{
							line = line.trim();
							// A line without '=' gives -1 here, and the substring call then
							// throws.
							int no = line.indexOf('=');

							tempStr = line.substring(0, no);

							if(tempStr.equalsIgnoreCase(featureCode))
							{
								tempStr = line.substring(no + 1);
								found = true;
								break;
							}
						}

						// Reset so that a key which did not match is not taken as the result when
						// the file ends.
						tempStr = "";
					}
				}
				else
					line = productFile.readLine();
			}

			productFile.close();
		}
		catch(IOException e)
		{}

		// Compares by reference with the "" literal assigned above, which is what remains when
		// nothing matched.
		if(tempStr == "")
			return defaultStr;
		else
			return tempStr;
	}

	/**
	 * Looks up a value in the Settings section of the product names file.
	 */
	public static String getSettingString(String name, String defaultValue)
	{
		String tempStr = "";

		try
		{
			String productFileName = PRODUCTNAMES_FILENAME;
			String path = null;

			if((path = System.getProperty("application.home")) != null
				&& !path.equals(""))
				productFileName = path + File.separatorChar + PRODUCTNAMES_FILENAME;
			RandomAccessFile productFile = new RandomAccessFile(productFileName, "r");
			String line = productFile.readLine();
			boolean found = false;

			while((line != null) && !found)
			{
				line = line.trim();

				if(line.charAt(0) == '['
					&& line.charAt(line.length() - 1) == ']'
					&& line.substring(1, line.length() - 1).equalsIgnoreCase(SETTINGS_GROUP_NAME))
				{
					while((line = productFile.readLine()) != null)
					{
						if(line.trim().charAt(0) != '[')
						{
							line = line.trim();
							int no = line.indexOf('=');

							tempStr = line.substring(0, no);

							if(tempStr.equalsIgnoreCase(name))
							{
								tempStr = line.substring(no + 1);
								found = true;
								break;
							}
						}

						tempStr = "";
					}
				}
				else
					line = productFile.readLine();
			}

			productFile.close();
		}
		catch(IOException e)
		{}

		if(tempStr == "")
			return defaultValue;
		else
			return tempStr;
	}

	// Starts at 7 days, is replaced by SPSS_COMMUTE_MAX_LIFE when that parses as an integer, and
	// then by CommuterMaxLife from [Product] in spssprod.inf. With the variable at 10, a file
	// holding CommuterMaxLife=14 gives 14. A readable file without the key gives 7, because the
	// default string is parsed again after the scan. A missing file keeps 10.
	public static int getCommMaxLife()
	{
		String maxLifeString = "7";
		int maxLife = 7;

		String envMax = System.getenv("SPSS_COMMUTE_MAX_LIFE");
		if (envMax != null && !envMax.equals(""))
		{
			try
			{
				maxLife = Integer.parseInt(envMax.trim());
			}
			catch (NumberFormatException e)
			{}
		}

		String tempStr = "";

		try
		{
			String productFileName = SPSSPRODUCT_INF_FILENAME;
			String path = null;

			if((path = System.getProperty("application.home")) != null
				&& !path.equals(""))
				productFileName = path + File.separatorChar
					+ SPSSPRODUCT_INF_FILENAME;
			RandomAccessFile productFile = new RandomAccessFile(productFileName, "r");
			String line = productFile.readLine();

			while(line != null)
			{
				line = line.trim();

				// Every exception is caught here, so a blank line or a line without '=' ends the
				// scan and the method returns the value held at that point.
				if(line.charAt(0) == '['
					&& line.charAt(line.length() - 1) == ']'
					&& line.substring(1, line.length() - 1).equalsIgnoreCase(PRODUCT_GROUP_NAME))
				{
					while((line = productFile.readLine()) != null)
					{
						if(line.trim().charAt(0) != '[')
						{
							line = line.trim();
							int no = line.indexOf('=');

							tempStr = line.substring(0, no);

							if(tempStr.equalsIgnoreCase(MAXLIFE_PROPERTY_KEY))
							{
								tempStr = line.substring(no + 1);
								tempStr.split(DAEMONHOST_PROPERTY_DELIMITER);
								maxLifeString = tempStr;
								// A non-numeric value throws NumberFormatException, which is
								// caught below, leaving the earlier value.
								maxLife = Integer.parseInt(maxLifeString);
								productFile.close();
								return maxLife;
							}
						}

						tempStr = "";
					}
				}

				line = productFile.readLine();
			}

			maxLife = Integer.parseInt(maxLifeString);
			productFile.close();
		}
		catch(Exception e)
		{}

		return maxLife;
	}
	
	// A non-empty LSHOST replaces the file entirely, so "hostA:hostB:no-net" yields [hostA,
	// hostB]. Otherwise the DaemonHost value from [Product] in spssprod.inf is split the same way.
	// The vector is empty when neither source gives a host.
	public static	Vector	getLicenseDaemonHostString()
	{
		Vector<String>	demonHostNames	= new Vector<>();
		
		String LSHOST = System.getenv("LSHOST");
		if (LSHOST != null && !LSHOST.equals(""))
		{
		// split drops trailing empty strings but keeps inner ones, so "a::b" adds an empty name,
		// which isValidHostName accepts.
		String[] svrHostArray = LSHOST.split(DAEMONHOST_PROPERTY_DELIMITER);
		for (String host : svrHostArray)
		{
			if (isValidHostName(host))
			{
				demonHostNames.add(host);
			}
		}
		return demonHostNames;
		}
		
		
		String	value   = "";

		try
		{
			String   licenseFileName    = SPSSPRODUCT_INF_FILENAME;
			String   path               = null;
			if( (path = System.getProperty("application.home")) != null
					&& !path.equals("") )
			{
				licenseFileName = path + File.separatorChar + SPSSPRODUCT_INF_FILENAME;
			}
			RandomAccessFile licenseFile    = new RandomAccessFile( licenseFileName, "r" );
			String           line           = licenseFile.readLine();

			while (line != null)
			{
				line = line.trim();

				if(line.charAt(0) == '['
						&& line.charAt(line.length() - 1) == ']'
								&& line.substring(1, line.length() - 1).equalsIgnoreCase(PRODUCT_GROUP_NAME))
				{
					// Keeps reading past later section headers until the key is found or the file
					// ends.
					while((line = licenseFile.readLine()) != null)
					{
						if (line.trim().charAt(0) != '[')
						{
							line = line.trim();
							int equalCharPos = line.indexOf('=');
							value = line.substring(0, equalCharPos);

							if(value.equalsIgnoreCase(DAEMONHOST_PROPERTY_KEY) )
							{
									value = line.substring(equalCharPos + 1);
									String[] hostArray = value.split(DAEMONHOST_PROPERTY_DELIMITER);
									for (String host : hostArray)
									{
										if (isValidHostName(host))
										{
											demonHostNames.add(host);
										}
									}
									licenseFile.close();
									return demonHostNames;
							}
						}

						value = "";
					}
				}

				line = licenseFile.readLine();
			}

			licenseFile.close();
		}
		catch(Exception e){}

		return demonHostNames;
	}	
		
	// Works like getLicenseDaemonHostString but reads the RedundantHosts key; LSHOST still takes
	// precedence, so both methods return the same list whenever it is set.
	public static	Vector	getLicenseRedundantHostsString()
	{
		Vector<String>	RedundantHostsNames	= new Vector<>();
		
		String LSHOST = System.getenv("LSHOST");
		if (LSHOST != null && !LSHOST.equals(""))
		{
		String[] svrHostArray = LSHOST.split(DAEMONHOST_PROPERTY_DELIMITER);
		for (String host : svrHostArray)
		{
			if (isValidHostName(host))
			{
				RedundantHostsNames.add(host);
			}
		}
		return RedundantHostsNames;
		}

		
		String	value   = "";

		try
		{
			String   licenseFileName    = SPSSPRODUCT_INF_FILENAME;
			String   path               = null;
			if( (path = System.getProperty("application.home")) != null
					&& !path.equals("") )
			{
				licenseFileName = path + File.separatorChar + SPSSPRODUCT_INF_FILENAME;
			}
			RandomAccessFile licenseFile    = new RandomAccessFile( licenseFileName, "r" );
			String           line           = licenseFile.readLine();

			while (line != null)
			{
				line = line.trim();

				if(line.charAt(0) == '['
						&& line.charAt(line.length() - 1) == ']'
								&& line.substring(1, line.length() - 1).equalsIgnoreCase(PRODUCT_GROUP_NAME))
				{
					while((line = licenseFile.readLine()) != null)
					{
						if (line.trim().charAt(0) != '[')
						{
							line = line.trim();
							int equalCharPos = line.indexOf('=');
							value = line.substring(0, equalCharPos);

							if(value.equalsIgnoreCase(REDUNDANTHOST_PROPERTY_KEY) )
							{
									value = line.substring(equalCharPos + 1);
									String[] hostArray = value.split(DAEMONHOST_PROPERTY_DELIMITER);
									for (String host : hostArray)
									{
										if (isValidHostName(host))
										{
											RedundantHostsNames.add(host);
										}
									}
									licenseFile.close();
									return RedundantHostsNames;
							}
						}

						value = "";
					}
				}

				line = licenseFile.readLine();
			}

			licenseFile.close();
		}
		catch(Exception e){}

		return RedundantHostsNames;
	}	
	
	// Returns the raw DaemonHost value with its colons, or null when the file or the key is
	// missing; LSHOST is not consulted.
	public static String getServerDaemonHostString()
	{
		String server = null;
		String tempStr = "";

		try
		{
			String productFileName = SPSSPRODUCT_INF_FILENAME;
			String path = null;

			if((path = System.getProperty("application.home")) != null
				&& !path.equals(""))
				productFileName = path + File.separatorChar
					+ SPSSPRODUCT_INF_FILENAME;
			RandomAccessFile productFile = new RandomAccessFile(productFileName, "r");
			String line = productFile.readLine();

			while(line != null)
			{
				line = line.trim();

				if(line.charAt(0) == '['
					&& line.charAt(line.length() - 1) == ']'
					&& line.substring(1, line.length() - 1).equalsIgnoreCase(PRODUCT_GROUP_NAME))
				{
					while((line = productFile.readLine()) != null)
					{
						if(line.trim().charAt(0) != '[')
						{
							line = line.trim();
							int no = line.indexOf('=');

							tempStr = line.substring(0, no);

							if(tempStr.equalsIgnoreCase(DAEMONHOST_PROPERTY_KEY))
							{
								server = line.substring(no + 1);
								productFile.close();
								return server;
							}
						}

						tempStr = "";
					}
				}

				line = productFile.readLine();
			}

			productFile.close();
		}
		catch(Exception e)
		{}

		return server;
	}
	
	// Works like getServerDaemonHostString for the RedundantHosts key, returning the unsplit value
	// or null.
	public static String getRedundantHostsString()
	{
		String server = null;
		String tempStr = "";

		try
		{
			String productFileName = SPSSPRODUCT_INF_FILENAME;
			String path = null;

			if((path = System.getProperty("application.home")) != null
				&& !path.equals(""))
				productFileName = path + File.separatorChar
					+ SPSSPRODUCT_INF_FILENAME;
			RandomAccessFile productFile = new RandomAccessFile(productFileName, "r");
			String line = productFile.readLine();

			while(line != null)
			{
				line = line.trim();

				if(line.charAt(0) == '['
					&& line.charAt(line.length() - 1) == ']'
					&& line.substring(1, line.length() - 1).equalsIgnoreCase(PRODUCT_GROUP_NAME))
				{
					while((line = productFile.readLine()) != null)
					{
						if(line.trim().charAt(0) != '[')
						{
							line = line.trim();
							int no = line.indexOf('=');

							tempStr = line.substring(0, no);

							if(tempStr.equalsIgnoreCase(REDUNDANTHOST_PROPERTY_KEY))
							{
								server = line.substring(no + 1);
								productFile.close();
								return server;
							}
						}

						tempStr = "";
					}
				}

				line = productFile.readLine();
			}

			productFile.close();
		}
		catch(Exception e)
		{}

		return server;
	}
	
	// Rejects only the exact name "no-net", compared case-sensitively; a null name throws
	// NullPointerException.
	public static boolean isValidHostName( String hostName )
	{
		if (hostName.equals("no-net"))
			return false;
		
		return true;
	}
}
