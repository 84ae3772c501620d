/*
 * Holds the commuting details for one feature as filled in by the native commuter-info query. Its
 * public fields are written by native code and read directly by callers, and printCommuterInfo
 * dumps them to standard output.
 */
package com.qualara.licensing;

@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Licensing Common\r\n\r\n\u00a9 Copyright Example Corp. 2004, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class CommuterInfo {
	
	public int commuter_code_version;
	public int codegen_version;
	
	public String feature_name;	
	public String feature_version;
	
	public int birth_day;
	public int birth_month;
	public int birth_year;
	
	public int death_day;
	public int death_month;
	public int death_year;
		
	public int num_of_licenses;
	
	public int locking_crit;
	public String lock_info;
	public String vendor_info;
	/**
	 * Read by the host tree builder, which resolves it to a host name to tell keys commuted from
	 * the queried server apart from keys commuted from another server.
	 */
	public String issuing_server;
	public long key_life_time;
	public int protocol_type;
	public int status;
	
	
	/**
	 * Prints one "name : value" line per field, in declaration order; null strings print as
	 * "null".
	 */
	public void printCommuterInfo() {
		System.out.println("commuter_code_version : " + commuter_code_version);
		System.out.println("codegen_version : " + codegen_version);
		System.out.println("feature_name : " + feature_name);
		System.out.println("feature_version : " + feature_version);
		System.out.println("birth_day : " + birth_day);
		System.out.println("birth_month : " + birth_month);
		System.out.println("birth_year : " + birth_year);
		System.out.println("death_day : " + death_day);
		System.out.println("death_month : " + death_month);
		System.out.println("death_year : " + death_year);
		System.out.println("num_of_licenses : " + num_of_licenses);
		System.out.println("locking_crit : " + locking_crit);
		System.out.println("lock_info : " + lock_info);
		System.out.println("vendor_info : " + vendor_info);			
		System.out.println("issuing_server : " + issuing_server);			
		System.out.println("key_life_time : " + key_life_time);			
		System.out.println("protocol_type : " + protocol_type);			
		System.out.println("status : " + status);
	}


}
