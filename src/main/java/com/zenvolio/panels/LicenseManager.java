/*
 * Talks to a remote license service and inspects locally installed licenses. Message texts come
 * from resource bundles in a static initializer, which ends the JVM if any key is missing.
 * authorize and deauthorize build a request URL from system properties and store it in
 * Main.systemProps under "realHost". They then call LicenseClient.fetch and scan the reply for
 * marker substrings, reporting results and errors through the caller's StringBuffer rather than by
 * exceptions. runExe launches a helper program, collects its standard output through an
 * OutputPumper thread, and passes that text to formatLicenseInfo, which swaps English phrases for
 * localized ones.
 */
package com.zenvolio.panels;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * Keeps no per-instance state: its methods read the static message texts, system properties and
 * fields of Main.
 */
@LicenseNotice(value="\r\n\r\nLicensed Materials - Property of Examplesoft\r\n\r\nExamplesoft Analytics Products: Licensing Common\r\n\r\n\u00a9 Copyright Examplesoft Ltd. 2004, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Examplesoft Ltd.\r\n\r\n" )
public class LicenseManager
{
	/**
	 * Runs once when the class is first used. A missing bundle or key is logged and System.exit(1)
	 * stops the program, so the fields below are never null afterwards. The second block overrides
	 * installDirErrText and authErrText with the wizard bundle's texts.
	 */
	static
	{
		PropertyResourceBundle bundle;
		try
		{
			bundle = (PropertyResourceBundle) ResourceBundle.getBundle("com.zenvolio.panels.panel");
			installDirErrText = (String) bundle.getObject("installDirErrText");
			unknownHostErrText = (String) bundle.getObject("unknownHostErrText");
			mustHttpErrText = (String) bundle.getObject("mustHttpErrText");
			authErrText = (String) bundle.getObject("authErrText");
			authCodeText = (String) bundle.getObject("authCodeText");
		}
		catch (MissingResourceException mre)
		{
			Main.log(mre);
			System.exit(1);
		}
		try
		{
			bundle = (PropertyResourceBundle) ResourceBundle.getBundle("com.zenvolio.wizard.wizard");
			installDirErrText = (String) bundle.getObject("installDirErrText");
			authErrText = (String) bundle.getObject("authErrText");
			
			bundle = (PropertyResourceBundle) ResourceBundle.getBundle("com.zenvolio.panels.panel");
			showlicStatementText = (String) bundle.getObject("showlicStatementText");
			showlicFeatureText = (String) bundle.getObject("showlicFeatureText");
			showlicLocalText = (String) bundle.getObject("showlicLocalText");
			showlicNetworkText = (String) bundle.getObject("showlicNetworkText");
			showlicTempText = (String) bundle.getObject("showlicTempText");
			showlicNoLicText = (String) bundle.getObject("showlicNoLicText");
			showlicExpiresOnText = (String) bundle.getObject("showlicExpiresOnText");
		}
		catch (MissingResourceException mre)
		{
			Main.log(mre);
			System.exit(1);
		}
	}

	/**
	 * These fields have no initializers, so declaring them after the static block does not reset
	 * the values it assigned.
	 */
	static String installDirErrText;
	static String unknownHostErrText;
	static String mustHttpErrText;
	static String authErrText;
	static String authCodeText;
	static String showlicStatementText;
	static String showlicFeatureText;
	static String showlicLocalText;
	static String showlicNetworkText;
	static String showlicTempText;
	static String showlicNoLicText;
	static String showlicExpiresOnText;
	/**
	 * authorize compares the server's error text against this with startsWith to detect that no
	 * further licenses will be issued.
	 */
	private static final String noMoreLicensesMsg = "You are not allowed to generate any more new licenses";

	//
	// Logs the showlic call; the returned output is empty
	//
	public String getShowlicInfo() {
		JFrame parent = new JFrame();
		
		String showlicOutput = new String();
		String strOutput = new String();
		try {
			try {
				Main.log("calling scShowlic...");
				
				Main.log("Return from scShowlic:" + strOutput);
			} 
			catch (Exception e) 
			{
				System.err.println(e);
				if (Main.debugMode) {}
			}
		}
		catch (Throwable t)
		{
		}
		return showlicOutput;
	} 
	
	
	//
	// Check if license file exists
	//
	public boolean licenseFileExists() 
	{
		// Either the permanent or the temporary license file is enough; File.exists also returns
		// true when a directory has that name.
		boolean bRet = false;
		
		// Check if license file exists
		if (Main.licenseFile.exists() || Main.tempLicenseFile.exists())
			bRet = true;
		
		return bRet;
	}
	
	/**
	 * Sends a deauthorization request for the given license code.
	 * Appends "SUCCESS" or the server's error text to errorString.
	 * Returns true on success, false otherwise.
	 */		
	public boolean deauthorize(String url, StringBuffer errorString)
	{
		boolean bRet = false;

		String sLicCode = new String();
		String sErrorCode = new String();
		String sErrorString = new String();
		String errorCode = new String();
		// fetch takes no arguments; the request URL is handed over only through the "realHost"
		// entry of Main.systemProps set below.
		LicenseClient lconn = new LicenseClient();
		
		try {
			try {
				
				// A missing LockCode property makes new String(null) throw a NullPointerException,
				// which the generic catch turns into authErrText.
				String LockingCode = new String(System.getProperty("LockCode"));

				// The url parameter carries the license code; spaces in it become %20 and spaces
				// in the locking code are removed, e.g. code "AB 12" and lock "9 F" give
				// LicCode=AB%2012&LockingCode=9F.
				url = "http://licdev.example/RNBO/sLicense/LicServer.dll?LicDeAuth?LicCode=" + url.replace(" ","%20") + "&LockingCode=" + LockingCode.replace(" ","") + "&ClientType=webgencode&Protocol=";
				
				Main.log("URL" + url);
				Main.systemProps.put("realHost", url);
				String strOut = lconn.fetch();
				
				Main.log("strOut"+ strOut);

				// Parse license string
				if (strOut.indexOf("!--RNBO_LICENSE_CODE=") != -1) 
				{
					bRet = true;
					errorString.append("SUCCESS");
				}
				else
				{
					// If either marker is absent, indexOf gives -1 and substring throws, which
					// lands in the Exception handler and appends authErrText instead.
					int nStartIndex = strOut.indexOf("!--RNBO_ERROR_STRING=");
					int nEndIndex = strOut.indexOf("!--RNBO_COMPONENT=");
					
					strOut = strOut.substring(nStartIndex, nEndIndex);
					// The error text starts two characters after the first '=', skipping the '='
					// and the character after it, and ends before the first '>'.
					sErrorString = strOut.substring(strOut.indexOf('=')+2, strOut.indexOf('>'));
					
					Main.log("RNBO_ERROR_STRING: " + sErrorString);
					bRet = false;
					errorString.append(sErrorString);
				}// if
			} 
			catch (NoRouteToHostException nrthe) 
			{
				// Both connectivity failures append unknownHostErrText; these handlers must
				// precede catch (Exception), which reports authErrText.
				System.err.println(nrthe);
				errorString.append(unknownHostErrText);
				if (Main.debugMode) {}
			}
			catch (UnknownHostException e)
			{
				System.err.println(e);
				errorString.append(unknownHostErrText);
				if (Main.debugMode) {}
			}
			catch (Exception e)
			{
				System.err.println(e);
				errorString.append(authErrText);
				if (Main.debugMode) {}
			}
		}
		catch (Throwable t)
		{
		}

		// errorString is only appended to, never cleared, so a reused buffer accumulates messages
		// from several calls.
		return bRet;
	}// deauthorize
	
	
	/**
	 * Requests a license for the given authorization code and appends it to the local lservrc file.
	 * Appends the license code or the server's error text to errorString.
	 * Returns true on success, false otherwise.
	 */		
	public boolean authorize(String url, StringBuffer errorString)
	{
		boolean bRet = false;
		
		String sLicCode = new String();
		String sErrorCode = new String();
		String sErrorString = new String();
		String errorCode = new String();
		LicenseClient lconn = new LicenseClient();
		InputStream inStream = null;

		try {
			try {
				String LockingCode = new String(System.getProperty("LockCode"));
				
				// FeatureCode and Version are trimmed; if either property is unset, trim throws a
				// NullPointerException and the call reports authErrText.
				String FeatureVersion = "&FeatureCode=" + System.getProperty("FeatureCode").trim() + "&Version=" + System.getProperty("Version").trim();

				String strOutput = new String();
				String strErrorCode = new String();
				byte[] buf = new byte[4096];

				// Unlike deauthorize, the authorization code in url is inserted without escaping
				// spaces.
				String requestUrl = "http://licensing.example/RNBO/sLicense/LicServer.dll?AuthorizationCode=" + url + "&LockingCode=" + LockingCode.replace(" ","") + "&FeatureCode=" + System.getProperty("FeatureCode").trim() + "&Version=" + System.getProperty("Version").trim() + "&ClientType=&Protocol=&LanguageType=iso-8559-1%20HTTP/1.1";
				Main.systemProps.put("realHost", requestUrl);
				String strOut = lconn.fetch();
							
				// Parse license string
				if (strOut.indexOf("!--RNBO_LICENSE_CODE=") != -1) {
					// The license code lies between the license-code marker and the licenses-left
					// marker and is cut with the same rule: two characters past '=' up to '>'. A
					// newline is added so each code takes its own line in lservrc.
					int nStartIndex = strOut.indexOf("!--RNBO_LICENSE_CODE=");
					int nEndIndex = strOut.indexOf("!--RNBO_LICENSE_LEFT");
					String sSubStr = strOut.substring(nStartIndex, nEndIndex);
					// If sLicCode has no '#', the substring below throws before bRet becomes true,
					// so the call returns false with authErrText and nothing is written to
					// lservrc.
					sLicCode = sSubStr.substring(sSubStr.indexOf('=')+2, sSubStr.indexOf('>')) + Main.newline;
		            Main.log(sLicCode);			
					
		            // strip the part from '#' on from the license string
					sSubStr = sLicCode.substring(0, sLicCode.indexOf('#'));
					errorString.append(sSubStr);
					
					bRet = true;
					
					// append to lservrc
					FileOutputStream fosLservrc = new FileOutputStream("lservrc", true);
					// The full code, including the part after '#' and the newline, goes to lservrc
					// in the working directory, opened in append mode so earlier licenses are
					// kept. If this write fails, bRet is already true while authErrText is also
					// appended.
					fosLservrc.write(sLicCode.getBytes("UTF-8"), 0, sLicCode.length());
					fosLservrc.close();
				}
				else
				{

					// On failure three fields are cut out in turn: code, text and component. The
					// component ends at the first "table" anywhere in the reply, so that word must
					// occur after the component marker or substring throws.
					int nStartIndex = strOut.indexOf("!--RNBO_ERROR_CODE=");
					int nEndIndex = strOut.indexOf("!--RNBO_ERROR_STRING=");
					String sSubStr = strOut.substring(nStartIndex, nEndIndex);
					sErrorCode = sSubStr.substring(sSubStr.indexOf('=')+2, sSubStr.indexOf('>'));

					nStartIndex = strOut.indexOf("!--RNBO_ERROR_STRING=");
					nEndIndex = strOut.indexOf("!--RNBO_COMPONENT=");
					sSubStr = strOut.substring(nStartIndex, nEndIndex);
					sErrorString = sSubStr.substring(sSubStr.indexOf('=')+2, sSubStr.indexOf('>'));

					nStartIndex = strOut.indexOf("!--RNBO_COMPONENT=");
					nEndIndex = strOut.indexOf("table");
					sSubStr = strOut.substring(nStartIndex, nEndIndex);
					String sComponentStr = sSubStr.substring(sSubStr.indexOf('=')+2, sSubStr.indexOf('>'));
					
					Main.log("ERROR_CODE="+sErrorCode+ Main.newline + "ERROR_STRING=" + sErrorString + Main.newline + "COMPONENT=" + sComponentStr);
					// The NOMOREAUTHCODE system property is then visible anywhere in the JVM
					// through System.getProperty; nothing here resets it.
					if(sErrorString.toString().startsWith(noMoreLicensesMsg)){
						Main.log("No more Auth Code");
						System.setProperty("NOMOREAUTHCODE", "true");
					}
					String sOutStr = new String();
					sOutStr += Main.newline + "Error Code:  " + sErrorCode + Main.newline + "" + sErrorString + "          \n" + sComponentStr + Main.newline + "Lock Code:   " + LockingCode + Main.newline + ""+authCodeText+":   " + url + Main.newline + "";
					// Only the error text reaches the caller; the code and component appear only
					// in the log line above.
					errorString.append(sErrorString);
					if (Main.debugMode) {}
				}// if

			}
			catch (NoRouteToHostException nrthe)
			{
				System.err.println(nrthe);
				errorString.append(unknownHostErrText);
				if (Main.debugMode) {}
			}
			catch (UnknownHostException e)
			{
				System.err.println(e);
				errorString.append(unknownHostErrText);
				if (Main.debugMode) {}
			}
			catch (Exception e)
			{
				System.err.println(e);
				errorString.append(authErrText);
				if (Main.debugMode) {}
			}
		}
		catch (Throwable t)
		{
		}

		// The outer catch (Throwable) swallows even Errors, so this method never throws.
		return bRet;
	}// authorize
	

	/**
	 * Copies each line read from the stream into the writer until end of stream, then closes the
	 * writer. As a non-static inner class it needs an enclosing LicenseManager instance.
	 */
	public class OutputPumper extends Thread {

		/**
		 * Milliseconds runExe waits in join for the pump after the process has exited.
		 */
		public static final int TIMEOUT_MS = 1000;

		private InputStream stream = null;
		private PrintWriter writer = null;
		
		
		public OutputPumper(InputStream stream, PrintWriter writer)
		{
			this.stream = stream;
			this.writer = writer;
		}
		
		
		@Override
		public void run()
		{
			try {
				InputStreamReader reader = new InputStreamReader(stream);
				BufferedReader bufferedReader = new BufferedReader(reader);
				
				String line = null;
				// readLine drops line terminators and println adds the platform separator, so the
				// collected text uses the local line separator whatever the child printed.
				while ( (line = bufferedReader.readLine()) != null ){
					writer.println(line);
				}
				writer.flush();
			} catch (IOException ex) {
				// finally still runs and closes the writer; PrintWriter.close flushes, so lines
				// read before the error stay in the underlying writer.
				return;
			} finally {
				close();
			}
		}


		/**
		 * Closes only the writer; runExe closes the input stream. A StringWriter stays readable
		 * through toString after its PrintWriter is closed.
		 */
		private void close() {
			if (writer != null)  
			writer.close();
		}
		
		
	}

	
	//
	// Run exe and return its formatted output
	//
	public String runExe(String strExe, String strArgs) 
	{
		Runtime rtime;
		Process p_exe;
		String strReturn = new String();
		String OS = "\"";
		String[] envp = null;
		boolean exe = false;
		String[] shellCmd = null;
		
		try
		{
			try 
			{
				String sep = new String("/");
				byte[] buf = new byte[4096];
				String strFail = new String();
				String[] cmdArray = new String[3];
				int exitVal = 0;
				
				StringWriter strWriter = new StringWriter();
				PrintWriter printWriter = new PrintWriter(strWriter);           
				
				PrintStream ps = System.out;
				// A "lawutil~" command is split on '~' into a three-element argv. For example,
				// strExe "lawutil~-r" and strArgs "~a b" with rootPath "/opt/app" give
				// ["/opt/app/lawutil", "-r", "a b"], and strArgs becomes -r "a b". Fewer than
				// three pieces throw, and the generic catch handles it.
				if (strExe.startsWith("lawutil~"))
				{
					String strCmd = new String(Main.rootPath + File.separator + strExe + strArgs);
					exe = true;
					shellCmd = strCmd.split("~");
					strExe = "lawutil";
					strArgs = shellCmd[1] + " \""+ shellCmd[2] +"\"";
				}
				String winFileName = new String(strExe);
				
				String unixFileName = new String(strExe + ".sh");
				String outputDir = new String("__" + strExe + ".out");

				// Returns correct path seperator for local OS.
				if (System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") != -1) 
		 		{
					// On Windows the existence check looks for strExe.exe and sep becomes a
					// backslash; elsewhere it looks for a file named exactly strExe.
					winFileName = strExe + ".exe";	
					
					unixFileName = strExe + ".bat";
					sep = "\\";
				}//if
				
				Main.log("runExe: " + Main.rootPath + sep + strExe);
				// The program must exist in the working directory (user.dir), although on Windows
				// the command line runs it from Main.rootPath.
				File tempP = new File(System.getProperty("user.dir"), winFileName);
				if (tempP.exists())
				{
					rtime = Runtime.getRuntime();
					// OS holds a double quote, so on Windows the program path is quoted and a
					// rootPath with spaces stays one token, e.g. "C:\App Dir\showlic" -p.
					String cmd = new String(OS+Main.rootPath + sep + strExe + OS + " " + strArgs);
					
					Main.log("Win: " + cmd);
					
					if (System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") != -1) 
					{
						p_exe = rtime.exec(cmd);		
					} else if(System.getProperty("os.name").toUpperCase().indexOf("MAC") != -1) {
						// The Mac and other non-Windows branches do the same thing. A plain
						// command runs ./strExe relative to the working directory, while a lawutil
						// command runs the split argv; a null envp makes the child inherit this
						// process's environment.
						if( !exe )
						{
							cmd = new String("./"+strExe + " " + strArgs);
							Main.log("Unix: " + cmd);
							p_exe = rtime.exec(cmd);	
						}
						else
						{
							Main.log("Unix: " + shellCmd[0] + " " + shellCmd[1] + shellCmd[2]);
							p_exe = rtime.exec(shellCmd,envp);
						}
					}else 
					{
						if( !exe )
						{
							cmd = new String("./"+strExe + " " + strArgs);
							Main.log("Unix: " + cmd);
							p_exe = rtime.exec(cmd);
						}
						else
						{
							Main.log("Unix: " + shellCmd[0] + " " + shellCmd[1] + shellCmd[2]);
							p_exe = rtime.exec(shellCmd,envp);
						}
					} 
					
					// If an external processes generates enough output to block on 
					// its pipe, one of the pipe buffers will fill up and the process will block. 
					// Then the Java process calls waitFor(), it can potentially block forever. 
					// The only way to avoid this is to handle the output on separate threads, 
					// as each pipe is serviced independently.
					InputStream procIn = p_exe.getInputStream();
					
					OutputPumper op = new OutputPumper(procIn, printWriter);
					op.start();

					// waitFor comes before join, so the pump has until the process ends plus
					// TIMEOUT_MS to drain output; only standard output is collected.
					p_exe.waitFor();
					op.join(OutputPumper.TIMEOUT_MS);
					procIn.close();
					strReturn = strWriter.toString();

					Main.log("Output:\n" + strReturn );
				} 
				else
				{
					if (Main.debugMode) {}
					Main.log(installDirErrText + " (" + winFileName + ")");
				}
			}// try
			catch (IllegalThreadStateException nordex) {
				try {
					// Pauses briefly, then falls through to format whatever output was collected.
					Thread.sleep(10);
				} catch (InterruptedException ie) {
				}
			}
			catch (Exception e) 
			{
				System.err.println(e);
				if (Main.debugMode) {}
			}
		}
		catch (Throwable t)
		{
		}
		
	  	// Failures still reach formatting: an empty strReturn splits into one empty line, so the
	  	// result is just Main.newline.
	  	return formatLicenseInfo(strReturn);
	}


	/**
	 * Builds the localized report line by line. Lines containing "Tethered" are dropped, and the
	 * "License information for" line becomes showlicStatementText with its placeholders filled and
	 * Main.rootPath appended. Other lines have English keywords swapped for bundle texts.
	 */
	public String formatLicenseInfo(String showlicOutput) 
	{
		String result = new String();
		// split treats Main.newline as a regular expression; replaceAll below also takes regexes,
		// and '$' or '\' in a replacement text is interpreted specially.
		String [] tempArry = showlicOutput.split(Main.newline);
		String temp="";
		int i = 0;
		
		for (i=0; i<tempArry.length; i++)
		{
			if (tempArry[i].indexOf("Tethered") == -1)
			{
				if (tempArry[i].indexOf("License information for") != -1)
				{
					// the replacements apply to everything collected so far
					temp = result + this.showlicStatementText;
					// ProductName must be set: a null replacement makes replaceAll throw a
					// NullPointerException, which this method does not catch.
					temp = temp.replaceAll("<product>",System.getProperty("ProductName"));
					temp = temp.replaceAll("<product_path>","");
					result = temp + Main.rootPath + Main.newline;
				}
				else
				{
					temp = result + tempArry[i].replaceAll("Feature",this.showlicFeatureText);
					temp = temp.replaceAll("Local license",this.showlicLocalText);
					temp = temp.replaceAll("Expires on",this.showlicExpiresOnText);
					// "Neural Networks" is parked under a placeholder so the "Network" replacement
					// leaves it alone, then restored; e.g. "Neural Networks Network" becomes
					// "Neural Networks " followed by showlicNetworkText.
					temp = temp.replaceAll("Neural Networks", "XNEUNETX");
					temp = temp.replaceAll("Network",this.showlicNetworkText);
					temp = temp.replaceAll("XNEUNETX", "Neural Networks");
					temp = temp.replaceAll("No licenses found for this product",this.showlicNoLicText);
					result = temp.replaceAll("Temporary",this.showlicTempText) + Main.newline;
				}
			}// if
		}// for
		
		return result;
	}

}
