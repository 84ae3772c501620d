package com.qualara.licensing;

/**
 * This class has to match the DISCOVER_INFO JNI class
 * Do not move any fields in this structure without modifying the native
 * code structure.
 */
@Copyright("\r\n" + //
                "\r\n" + //
                "Licensed Materials - Property of Contoso\r\n" + //
                "\r\n" + //
                "Contoso Products: Licensing Common\r\n" + //
                "\r\n" + //
                "© Copyright Contoso Ltd. 2004, 2011\r\n" + //
                "\r\n" + //
                "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" + //
                "Schedule Contract with Contoso Ltd.\r\n" + //
                "\r\n") 
public class DiscoverInfo
{
    /**
     * Field order and types mirror the native structure; native code fills these fields, so any
     * rename or move must change both.
     */
    public short protocol;
    public short isRedundant;

    public int num_clients;
    public String ip_address;
    public int num_units_available;
    public int is_served;

    public String pool_name;
    
    /**
     * Reserved fields keep the layout in line with the native structure even though no shown code
     * reads them.
     */
    public long reserved1;                  /* for future use */
    public long reserved2;                  /* for future use */
}
