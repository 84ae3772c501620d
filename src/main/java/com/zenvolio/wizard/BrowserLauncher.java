/*
 * Opens a path or URL in the desktop's browser, choosing a method from the os.name system
 * property. On Mac it turns the path into a file URL and calls the Apple FileManager openURL by
 * reflection. On Windows it hands the path to rundll32's URL handler. Elsewhere it probes a fixed
 * list of browsers with which and runs the first one found. Callers get the one shared instance
 * through getInstance, and failures end in a dialog rather than an exception.
 */
package com.zenvolio.wizard;

import com.zenvolio.panels.Main;
import com.zenvolio.panels.LicenseNotice;

import java.lang.reflect.Method;

import javax.swing.JOptionPane;

@LicenseNotice(
	"\r\n" + 
			"\r\n" + 
			"Licensed Materials - Property of Example Corp\r\n" + 
			"\r\n" + 
			"Example Products: Licensing Common\r\n" + 
			"\r\n" + 
			"© Copyright Example Corp. 2004, 2011\r\n" + 
			"\r\n" + 
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" + 
			"Schedule Contract with Example Corp.\r\n" + 
			"\r\n"
)
public class BrowserLauncher 
{
	private static BrowserLauncher instance = null; 
	private static final String ERROR_MESSAGE = "Error attempting to launch web browser";

	/***************************************************************************
	 * Singleton:
	 **************************************************************************/
	public static BrowserLauncher getInstance()
	{
		if (instance==null)
		{
			// Created on the first call and returned unchanged afterwards.
			instance = new BrowserLauncher();
		}
		return instance;
	}
	
	/***************************************************************************
	 * Launch a new browser window with the given URL:
	 **************************************************************************/
    public void launch(String pathToOpen)
    {
        String osName = System.getProperty("os.name");

        try
        {
            if (osName.startsWith("Mac OS"))
            {
            	String badText = "\"";
            	String filePrefix = "file://";
            	
            	pathToOpen = pathToOpen.replace(badText, " ");
            	if (!pathToOpen.startsWith(filePrefix))
            	{
            		pathToOpen = filePrefix + pathToOpen.trim();
            	}
            	pathToOpen = pathToOpen.replace(" ", "%20");
            	
                // Looked up by reflection, so a JVM without this class fails with
                // ClassNotFoundException, which the catch below reports.
                Class fileMgr = Class.forName("com.apple.eio.FileManager");
                Method openURL = fileMgr.getDeclaredMethod("openURL", new Class[]{String.class});
                // openURL is static, so the receiver is null.
                openURL.invoke(null, new Object[]{pathToOpen});
            }
            else if (osName.startsWith("Windows"))
            {
            	// exec(String) splits this string at whitespace into the program and its
            	// arguments.
            	String cmd = "rundll32 url.dll,FileProtocolHandler " + pathToOpen;
            	Runtime.getRuntime().exec(cmd);
            }
            else
            { 
                String[] browsers = {"firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape" };
                String browser = null;
            
                // The loop stops at the first browser found, so list order sets preference.
                for (int count = 0; count < browsers.length && browser==null; count++)
                {
                	// waitFor blocks until which exits; exit status 0 means the browser is on the
                	// PATH.
                	if (Runtime.getRuntime().exec(new String[] {"which", browsers[count]}).waitFor()==0)
                	{
                		browser = browsers[count];
                	}
                }
                if (browser==null) 
                {
                	throw new Exception("Could not find web browser");
                }
                else
                {
                	// Quotes become spaces; the path reaches the browser as one argument, spaces
                	// and all, so /a b stays /a b.
                	String path = pathToOpen.trim();
                	path = path.replace("\"", " ").trim();
                	
                	String cmd = browser + " " + path;
                	Main.log("Executing command " + cmd);
                	// The array form passes the path as one argument without splitting it.
                	Runtime.getRuntime().exec(new String[] {browser, path});
                }
            }
        }
        catch (Exception e)
        {
        	// Missing browsers, reflection errors and exec failures all end here, so launch never
        	// throws.
        	JOptionPane.showMessageDialog(null, ERROR_MESSAGE + ":\n" + e.getLocalizedMessage());
        }
    }
}
