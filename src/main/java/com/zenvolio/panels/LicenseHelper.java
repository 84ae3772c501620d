/*
 * Contacts a license server to authorize or deauthorize a product, saves granted license codes to
 * a local file, and runs a local executable whose license report it rewrites in localized text. A
 * static initializer loads the display strings from resource bundles once, when the class loads,
 * and ends the process if a key is missing; the instance methods then read those strings. Both
 * server calls put the request URL into Main.systemProps under "realHost", call the argument-less
 * LicenseClient.fetch, and cut values out of the reply by searching for marker tags. runExecutable
 * captures a process's standard output through an OutputGobbler thread and hands it to
 * formatLicenseInfo.
 */
package com.zenvolio.panels;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

	@LicenseNotice("\r\n\r\nLicensed Materials - Property of Example Corp\r\n\r\nExample Products: Licensing Common\r\n\r\n\u00a9 Copyright Example Corp. 2004, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
	public class LicenseHelper{
		

	  // locale-dependent strings, set up in the static initializer
	  private static String installDirErrText=null;
	  private static String authErrText=null;
	  private static String unknownHostErrText=null;
	  static String mustHttpErrText=null;
	  private static String authCodeText=null;
	  private static String showlicStatementText=null;
	  private static String showlicFeatureText=null;
	  private static String showlicLocalText=null;
	  private static String showlicNetworkText=null;
	  private static String showlicTempText=null;
	  private static String showlicNoLicText=null;
	  private static String showlicExpiresOnText=null;
	  /**
	   * Matched as a prefix of the server's error string in authorize, so any longer message that
	   * begins with this text counts.
	   */
	  private static final String NO_MORE_LICENSES = "You are not allowed to generate any more new licenses";
	  static {
	  		// The cast assumes the bundle is backed by a properties file. getObject throws
	  		// MissingResourceException for an absent key, so after this block each field it sets
	  		// is filled or the JVM has exited with status 1.
	  		try{
	  			PropertyResourceBundle bundle = null;
	  			bundle = (PropertyResourceBundle) ResourceBundle.getBundle("com.zenvolio.panels.panel");
				installDirErrText = (String) bundle.getObject("installDirErrText");
				unknownHostErrText = (String) bundle.getObject("unknownHostErrText");
				mustHttpErrText = (String) bundle.getObject("mustHttpErrText");
				authErrText = (String) bundle.getObject("authErrText");		
				authCodeText = (String) bundle.getObject("authCodeText");			
	  		}catch(MissingResourceException e){
	  			Main.log(e);
	  			System.exit(1);
	  		}
	  		
	  		// load the required strings from the wizard and panel bundles
	  		try{
	  			PropertyResourceBundle bundle = null;
	  			// Runs after the first block, so the wizard bundle's installDirErrText and
	  			// authErrText replace the values read from the panel bundle.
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

	  		}catch(MissingResourceException e){
	  			Main.log(e);
	  			System.exit(1);
	  		}
	  }

	  
	  /**
	   * True if either the main or the temporary license file exists.
	   */
	  public boolean hasLicenseFile()
	  {
	    return (Main.licenseFile.exists() || Main.tempLicenseFile.exists());	
	  }
	  
	  /**
	   * Returns true only when the reply contains the license-code marker; otherwise a message
	   * goes into errText. Because the finally block returns, status is always returned and no
	   * exception leaves the method.
	   */
	  public boolean deauthorize(String deauthCode, StringBuffer errText)
	  {
	    boolean status=false;
	    String r="";
	    String url="";
	    String strOut="";
	    LicenseClient lc = new LicenseClient();
	    try
	    {
	      // get the relevant information
	      String lockCode=System.getProperty("LockCode");      
	      // If the LockCode property is unset, lockCode.replace throws NullPointerException, which
	      // the general handler turns into authErrText. Spaces in deauthCode become %20, while
	      // spaces in the lock code are removed.
	      url="http://license-dev.example/RNBO/sLicense/LicServer.dll?LicDeAuth?LicCode="+
	      			deauthCode.replace(" " , "%20")+"&LockingCode="+lockCode.replace(" ", "")+
	      			"&ClientType=webgencode"+"&Protocol=";


	      Main.log("URL"+url);
	      Main.systemProps.put("realHost", url);
	      strOut = lc.fetch();
	      Main.log("strOut"+strOut);
	      	      
	      if (strOut.contains("!--RNBO_LICENSE_CODE="))
	      {
	        status=true;
	        errText.append("SUCCESS"); //success
	      }
	      else 
	      {  
	        // Takes the text between the error-string and component markers, then keeps from two
	        // characters past its first '=' up to its first '>'. For example,
	        // "!--RNBO_ERROR_STRING= Denied>" gives "Denied". If either marker is absent, indexOf
	        // gives -1, substring throws, and errText gets authErrText instead.
	        r=strOut.substring(strOut.indexOf("!--RNBO_ERROR_STRING="),strOut.indexOf("!--RNBO_COMPONENT="));
	        r=r.substring(r.indexOf('=')+2,r.indexOf('>'));
	        
	        Main.log("RNBO_ERROR_STRING: "+ r);
	        status=false;
	        errText.append (r);
	      }
	    }
	    catch(NoRouteToHostException nrthe)
	    {
	      // These handlers come before the general Exception handler, so an unreachable or
	      // unresolvable host reports unknownHostErrText rather than authErrText.
	      System.err.println(nrthe);
	      errText.append (unknownHostErrText);
	      if (Main.debugMode) 
	        ;
	    }
	    catch(UnknownHostException uhe)
	    {
	      System.err.println(uhe);
	      errText.append (unknownHostErrText);
	      if (Main.debugMode) 
	        ;
	    }	    
	    catch (Exception e)
	    {
	      System.err.println(e);
	      errText.append(authErrText);
	      if (Main.debugMode) 
	        ;
	    }
	    finally
	    {
	      return status;
	    }
	  }
	  
	  /**
	   * Run the main license generation/retrieval cycle.
	   * @param errText a buffer string with suitable text to be reported back to the user
	   *  @return boolean Whether the authorization process succeeded
	   */
	  public boolean authorize(String authCode, StringBuffer errText)
	  {
	    boolean status=false;
	    String r="";
	    LicenseClient lc = new LicenseClient();
	    try
	    {
	      // get the relevant information
	      String lockCode=System.getProperty("LockCode");
	      // FeatureCode and Version must be set; trim on a missing property throws
	      // NullPointerException, which ends in authErrText.
	      String featCode=System.getProperty("FeatureCode").trim();
	      String ver=System.getProperty("Version").trim();
	      String strOut="";
	      String productName = "";
	      String url = "";
	      
	      url = "http://license.example/RNBO/sLicense/LicServer.dll?AuthorizationCode="+authCode+
      		"&LockingCode="+lockCode.replace(" ", "")+"&FeatureCode="+featCode+
      		"&Version="+ver+"&ClientType=&Protocol=&LanguageType=iso-8559-1%20HTTP/1.1";
			Main.systemProps.put("realHost", url);
	      strOut = lc.fetch();
		  String authCode1=""; 
		  String lockCode1=""; 
	      String licCode="";
	      String error="";
	      String error2="";
	      String errCode="";
	      String errStr="";
	      
	      
	      if (strOut.contains("!--RNBO_LICENSE_CODE="))
	      {
	        // The license code lies between the license-code marker and the license-left marker;
	        // the same two-characters-after-'=' up to '>' cut is applied, and Main.newline is
	        // appended so each saved code ends a line.
	        licCode=strOut.substring(strOut.indexOf("!--RNBO_LICENSE_CODE="),strOut.indexOf("!--RNBO_LICENSE_LEFT"));
	        licCode=licCode.substring(licCode.indexOf('=')+2,licCode.indexOf('>'))+Main.newline;
	        
	        Main.log(licCode);
	        
	        // Only the part before the first '#' is shown to the user. With no '#', substring(0,
	        // -1) throws before status is set, so the method returns false with authErrText.
	        errText.append(licCode.substring(0,licCode.indexOf('#')));
	        status=true;
	        // Opens the file in append mode, so each granted code is added after any codes already
	        // in it.
	        FileOutputStream lic = new FileOutputStream(Main.rootPath+File.separator+"lservrc",true);
	        lic.write(licCode.getBytes("UTF-8"),0,licCode.length());
	        lic.close();
	      } else 
	      {  
	         
	        //RNBO_ERROR_CODE
	        errCode=strOut.substring(strOut.indexOf("!--RNBO_ERROR_CODE="),strOut.indexOf("!--RNBO_ERROR_STRING="));
	        // Error code, error string and component are cut out in that order, each ending at the
	        // next marker; the component ends at the first "table" in the whole reply, so a
	        // missing marker, or a "table" appearing before the component marker, makes substring
	        // throw and yields authErrText.
	        errCode=errCode.substring(errCode.indexOf('=')+2,errCode.indexOf('>'));
	        
	        //RNBO_ERROR_STRING
	        errStr=strOut.substring(strOut.indexOf("!--RNBO_ERROR_STRING="),strOut.indexOf("!--RNBO_COMPONENT="));
	        errStr=errStr.substring(errStr.indexOf('=')+2,errStr.indexOf('>'));	        	        
	        
	        //RNBO_COMPONENT
	        r=strOut.substring(strOut.indexOf("!--RNBO_COMPONENT="), strOut.indexOf("table"));
	        r=r.substring(r.indexOf('=')+2,r.indexOf('>'));
	        
	        
	        Main.log("ERROR_CODE="+errCode + Main.newline +
	        		"ERROR_STRING="+errStr + Main.newline +
	        		"COMPONENT="+r);
	        
	        if(errStr.startsWith(NO_MORE_LICENSES)){
	        	Main.log("No more Auth Code");
	        	// Sets a JVM-wide system property, so any code in the process can see that no more
	        	// authorization codes are available.
	        	System.setProperty("NOMOREAUTHCODE","true");
	        }
	        
	        
	        String errStr2 = Main.newline
	        				+ "Error Code:  " + errCode + Main.newline
	        				+ "" + errStr + "          \n" +    r + Main.newline
	        				+ "Lock Code:   " + lockCode + Main.newline
	        				+ "" + authCodeText + ":   " + authCode + Main.newline + "";
							
			error2= errCode;		    
	
	        error =	errStr; 
	        // Only the server's error string reaches the user; the code and component go to the
	        // log.
	        errText.append(error);
	        if (Main.debugMode) 
	        	;
	      }
	    }
	    catch(NoRouteToHostException nrthe)
	    {
	      System.err.println(nrthe);
	      errText.append (unknownHostErrText);
	      if (Main.debugMode) 
	        ;
	    }
	    catch(UnknownHostException uhe)
	    {
	      System.err.println(uhe);
	      errText.append (unknownHostErrText);
	      if (Main.debugMode) 
	        ;
	    }	    
	    catch (Exception e)
	    {
	      System.err.println(e);
	      errText.append(authErrText);
	      if (Main.debugMode) 
	        ;
	    }
	    finally
	    {
	      return status;
	    }
	  }
	  
	  
      
	/**
	 * The executable must be in user.dir, but it runs with Main.rootPath as its working directory.
	 * On Windows ".exe" is appended first, so "showlic" becomes "showlic.exe".
	 */
	public String runExecutable(String exeName, String [] args){
		String output = "";
		try{
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter= new PrintWriter(stringWriter);
			String exe = exeName;
			String osName = System.getProperty("os.name").toUpperCase();

			if (osName.contains("WINDOWS")) {
				exe += ".exe";
			}

			if (new File(System.getProperty("user.dir"), exe).exists()) {
				OutputGobbler gobbler = null;
				// The first element is the full path to the executable, followed by args in their
				// given order.
				String [] exArr = new String[args.length + 1];
				exArr[0] = System.getProperty("user.dir")+File.separator+exe;
				for (int i =0; i <args.length; i++){
					exArr[i+1] = args[i]; 
				}
				// Passing an array avoids splitting on spaces in the path or arguments; a null
				// environment makes the child inherit this process's environment.
				Process process = Runtime.getRuntime().exec(exArr, null, new File(Main.rootPath));
				InputStream inputStream = process.getInputStream();
				gobbler = new OutputGobbler(inputStream, printWriter);
				gobbler.start();
				process.waitFor();
				// waitFor ends with the process, but the gobbler may still be reading; join waits
				// at most TIMEOUT milliseconds, so output can be cut short if copying takes
				// longer. Only standard output is read.
				gobbler.join(OutputGobbler.TIMEOUT); 
				
				inputStream.close();
				printWriter.close();
				output = stringWriter.toString();
				Main.log("Output:\n"+output);
			} else {
				if (Main.debugMode) 
					;
					// The path is not found, so output stays empty and the finally block formats
					// "".
					Main.log(installDirErrText+" ("+exe+")");
			}
		}
		catch (IllegalThreadStateException iex) {
			try {
				Thread.sleep(10L); 
			}catch (InterruptedException e) {}
		}
		catch(Exception ex) {
			System.err.println(ex);
			if (Main.debugMode) 
				;
		}
		finally{
			// Runs on every path, so the caller always receives formatted text, even when the
			// executable is missing or fails.
			return formatLicenseInfo(output);
		}
		
	}
	  
	  
	  public String formatLicenseInfo(String output){
		  String formattedoutput = new String();
		  // The split argument is a regular expression. An empty output splits into one empty
		  // element, which takes the else branch and returns just Main.newline.
		  String [] outputSplit = output.split(Main.newline);
		  for(int i = 0; i < outputSplit.length; i++){
			// Lines containing "Tethered" are dropped entirely.
			if(!outputSplit[i].contains("Tethered")){
				if(outputSplit[i].contains("License information for")){
					formattedoutput = formattedoutput + showlicStatementText;
					// The localized heading must contain <product> and <product_path> placeholders
					// to be filled; the install root is then appended after it.
					formattedoutput = formattedoutput.replaceAll("<product>",System.getProperty("ProductName"));
    				formattedoutput = formattedoutput.replaceAll("<product_path>","");
    				formattedoutput = formattedoutput + Main.rootPath + Main.newline;
				}else{
					// The replacements run over everything accumulated so far plus the new line,
					// not over the new line alone. replaceAll treats '$' and '\' in the localized
					// texts as replacement syntax.
					String replace = formattedoutput + outputSplit[i].replaceAll("Feature",showlicFeatureText);
					replace = replace.replaceAll("Local license",showlicLocalText);
					replace = replace.replaceAll("Expires on",showlicExpiresOnText);
					// keep "Neural Networks" out of the "Network" replacement
					replace = replace.replaceAll("Neural Networks","XNEUNETX");
					replace = replace.replaceAll("Network",showlicNetworkText);
					replace = replace.replaceAll("XNEUNETX","Neural Networks");
					replace = replace.replaceAll("No licenses found for this product",showlicNoLicText);
					replace = replace.replaceAll("Temporary",showlicTempText);
					formattedoutput = replace + Main.newline;
				}
			}
		  }
		  
		  return formattedoutput;
	  }

	  
	  /**
	   * Copies each line of the child's output stream into the writer on its own thread, so the
	   * child is not left blocked on a full output pipe. An IOException ends copying quietly, and
	   * the writer is closed whatever happens; TIMEOUT is the join limit in milliseconds used by
	   * runExecutable.
	   */
	  public class OutputGobbler extends Thread {
		  
			//
			// Thread timeout
			//
			public static final int TIMEOUT = 1000;
			
			//
			// Private members
			//
			private InputStream stream = null;
			private PrintWriter writer = null;
			
			
			public OutputGobbler(InputStream stream, PrintWriter writer) 
			{
				this.stream = stream;
				this.writer = writer;
			}
			
			
			@Override
			public void run() 
			{
				try {
						InputStreamReader reader = new InputStreamReader(this.stream);
						BufferedReader bufReader = new BufferedReader(reader);

						String line = null;
						while ( (line = bufReader.readLine()) != null) {
							// println ends each line with the platform line separator, and
							// formatLicenseInfo later splits on Main.newline, so lines only
							// separate there if the two match.
							this.writer.println(line);
						}
						this.writer.flush();
				} catch (IOException ex) {
					// No-op
				} finally {
					// runExecutable also closes the same PrintWriter; closing it a second time has
					// no effect.
					closeWriter();
				}
			} 
				
			private void closeWriter() 
			{
				if (this.writer != null)
				{
					this.writer.close();
				}	
			}
		}
	}
