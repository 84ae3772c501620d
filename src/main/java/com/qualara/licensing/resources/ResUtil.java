package com.qualara.licensing.resources;

import com.qualara.licensing.Copyright;

import java.net.URL;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

@Copyright(value =
        "\r\n" + "\r\n" + "Licensed Materials - Property of IBM" + "\r\n" + "\r\n"
                + "IBM SPSS Products: Licensing Common" + "\r\n" + "\r\n"
                + "© Copyright IBM Corp. 2004, 2011" + "\r\n" + "\r\n"
				+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP"
				+ "\r\n" + "Schedule Contract with IBM Corp." + "\r\n" + "\r\n")
public class ResUtil
{

    /**
     * Set the locale.
     * 
     * @param pLocale
     */
    public static void setLocale(final Locale pLocale)
    {
        // The locale is copied and the cached labels reloaded, so later lookups through getLabels
        // use the new locale rather than the old bundle.
        sLocale = (Locale) pLocale.clone();
        sComponentLabels = getBundle(CommuterResBundle.getDefaultResourceBundleName(), sLocale);
    }

    /**
     * Gets the locale.
     * 
     * @return the locale
     */
    public static Locale getLocale()
    {
        // Falls back to the JVM default only on first read; once set, the value stays until
        // setLocale replaces it.
        if (sLocale == null)
        {
            sLocale = Locale.getDefault();
        }
        return sLocale;
    }

    /**
     * Gets a <code>ResourceBundle</code>.
     * 
     * @param pResourceBundleName
     * @param pLocale
     * 
     * @return the resource bundle
     */
    public static ResourceBundle getBundle(final String pResourceBundleName, final Locale pLocale)
    {
        String goodResourceName = pResourceBundleName;
        // Null or empty names fall back to the commuter bundle, so getBundle(null, null) yields
        // that bundle in the default locale.
        if ((pResourceBundleName == null) || pResourceBundleName.equals(""))
        {
            goodResourceName = CommuterResBundle.getDefaultResourceBundleName();
        }
        ResourceBundle res = null;
        final Locale loc = (pLocale == null) ? Locale.getDefault() : pLocale;
        try
        {
            // A missing bundle is printed and swallowed, so callers receive null rather than an
            // exception and must check for it.
            res = ResourceBundle.getBundle(goodResourceName, loc);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Get a localized string specified by <code>pKey</code> from the
     * app's <code>ResourceBundle</code>.
     * 
     * @param pKey the resource key of the resource
     * 
     * @return the resource string
     */
    public static String getString(final String pKey)
    {

        // This overload reads a properties bundle with the default locale, ignoring the locale set
        // through setLocale; a missing key throws instead of returning null.
        final PropertyResourceBundle resources = (PropertyResourceBundle) ResourceBundle.getBundle("com.qualara.licensing.resources.commuter");
        return (String) resources.getObject(pKey);

    }

    /**
     * Get a localized string specified by <code>pKey</code> from the
     * string resources in <code>pResource</code>.
     * 
     * @param pResource
     * @param pKey
     * @return the resource string
     */
    public static String getString(final ResourceBundle pResource, final String pKey)
    {
        String str = null;
        try
        {
            // A missing key or non-string value yields null after the stack trace is printed.
            str = pResource.getString(pKey);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Get an <code>Integer</code> corresponding to a given
     * key that corresponds to the unicode characeter value that
     * activates a mnemonic on a JButton, JMenu, etc.
     * 
     * @param pKey the resource key of the resource entry
     * @return the access key
     */
    public static Integer getDlgAccessKey(final String pKey)
    {
        return getDlgAccessKey(getLabels(), pKey);
    }

    /**
     * Get an <code>Integer</code> which corresponds to a given
     * key that corresponds to the unicode characeter value that
     * activates a mnemonic on a JButton, JMenu, etc.
     * 
     * @param pResource
     * @param key
     * @return the access key
     */
    public static Integer getDlgAccessKey(final ResourceBundle pResource, final String key)
    {
        Integer keyInteger = null;
        try
        {
            // Access keys live under the label key plus "_KEY", e.g. "IDS_EXIT" is looked up as
            // "IDS_EXIT_KEY". A missing entry returns null; a non-Integer value also ends as null
            // because the failed cast is caught.
            keyInteger = (Integer) getObject(key + KEY_SUFFIX, pResource);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        return keyInteger;
    }

    /**
     * Return the object corresponding to the given key in this
     * resource bundle.
     * 
     * @param key
     * @param resources
     * @return object for the given key
     */
    public static Object getObject(final String key, final ResourceBundle resources)
    {
        Object obj = null;
        try
        {
            // A null bundle or missing key is caught here too, so null means either case.
            obj = resources.getObject(key);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        return obj;
    }

    protected static ResourceBundle getLabels()
    {
        // Lazily loads the default bundle if setLocale was never called; a failed load leaves this
        // null and it is retried on the next call.
        if (sComponentLabels == null)
        {
            sComponentLabels = getBundle(null, null);
        }
        return sComponentLabels;
    }

    /**
     * Get a <code>URL</code> object corresponding to a given filename.<br><br>
     * 
     * The file is resolved using <code>ClassLoader.getSystemResource</code>
     * @param imageFileName
     * @return URL
     */
    public static URL getImageResource(final String imageFileName)
    {
        // The folder already ends with a slash, so only a bare file name should be passed.
        return getImageResourceFullPath(CommuterResBundle.getImageFolder() + imageFileName);
    }

    /**
     * Get a <code>URL</code> object corresponding to a given file path.<br>
     * <br>
     * The file is resolved using
     * <code>ClassLoader.getSystemResource</code>
     * 
     * @param imageFilePath
     * @return the URL
     */
    public static URL getImageResourceFullPath(final String imageFilePath)
    {
        URL url = null;
        if (imageFilePath != null)
        {
            // Resolved through the system class loader, so images must be on the application class
            // path; null is returned when not found.
            url = ClassLoader.getSystemResource(imageFilePath);
        }
        return url;
    }

    private static ResourceBundle sComponentLabels = null;
    private static Locale sLocale = null;

    private static final String KEY_SUFFIX = "_KEY";
}
