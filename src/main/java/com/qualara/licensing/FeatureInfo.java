package com.qualara.licensing;

/**
 * This class has to match the FEATURE_INFO JNI class.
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
public class FeatureInfo
{

	/**
	 * Layout must stay in step with the native structure that fills it; reordering, renaming or
	 * retyping a field breaks the native side.
	 */
	public long structSz;

    /**
     * Native data is expected to replace this placeholder default.
     */
    public String feature_name = "test";

    public String version;

    public int lic_type;
    public int trial_days_count;
    /**
     * Both birth_day and death_day are seconds since the Unix epoch, in a long to hold 64-bit
     * time_t values.
     */
    public long birth_day;                     /* time_t license becomes valid */
                                             /* UNIX time in secs after 1/1/1970 */
    public long death_day;                     /* time_t license expires */
                                             /* UNIX time in secs after 1/1/1970 */
    public int num_licenses;

    public int total_resv;                     /* total reserved from the pool */
    public int lic_from_resv;                 /* licenses from reserved set */
    public int qlic_from_resv;                 /* qualified licenses from reserved set */
    public int lic_from_free_pool;             /* free licenses available */
    public int qlic_from_free_pool;            /* qualified free licenses */

    public int is_node_locked;
    public int concurrency;
    public int sharing_crit;
    public int locking_crit;
    public int holding_crit;

    public int num_subnets;
    public String site_license_info;           /* site license information */
    /**
     * Expressed in hours, per the native comment, and meaningful only when holding_crit is set.
     */
    public long hold_time;		     /* if holding_crit, how long (hrs)? */
    public int meter_value;        

    public String vendor_info;
    public String cl_lock_info;
    public long key_life_time;

    public int sharing_limit;
    public int soft_num_licenses;
    public int is_standalone;
    public int check_time_tamper;               /* ISV lock */
    public int is_additive;
    public int isRedundant;         
    public int majority_rule;
    public int num_servers;
    public int isCommuter;

    public int  log_encrypt_level;          /* for encryption of logfile */
    public int  elan_key_flag; 

    /**
     * In milliseconds, unlike the epoch-second date fields above.
     */
    public long conversion_time;	     /* how long it took to decode the license (in msec) */
    public long avg_queue_time;		     /* average queue time of the job */
    public long queue_length;		     /* total job queue length */
    
    public int tot_lic_reqd;		    /* number of licenses that would have been requested */
    public int isELMEnabled;	    /* ESL;BLM;Customer Site licensing? */
    public int commuted_keys;
    public int commuter_keys_left;
        
    public String server_locking_info;
	       
    public int capacity_flag;
    public long capacity;
    public long total_resv_capacity; 
    public long in_use_capacity_from_reserved;
    public long in_use_capacity_from_unreserved;
    /**
     * Read as a long even though the commuter limit is a small day count; CommuterHelper's maximum
     * life is clipped to 30 days in the main frame.
     */
    public long commuter_max_checkout_days;
    public long grace_period_flag;
    public long grace_period_calendar_days;
    public long grace_period_elapsed_hours;
    public long overdraft_flag;
    public long overdraft_hours;
    public long overdraft_users;
    public long overdraft_users_in_use;
    public int local_request_lockcrit_flag;
    public int local_request_lockcrit_required;
    public int local_request_lockcrit_float;
    public int local_request_lockcrit_min_num;
    public int isGraceLicense;
    public int license_version;
}
