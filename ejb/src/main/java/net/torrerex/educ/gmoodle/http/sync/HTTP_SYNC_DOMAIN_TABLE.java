/*
 * Defines status codes as strings: the 1xx family is named for responses and the 2xx family for
 * requests. Within each family, x20 marks success and x10 marks failure. Dotted codes such as
 * "110.1" or "210.2" name a specific cause of failure, for example an invalid token, an invalid
 * control token, portal id or entity, or a missing parameter.
 */
package net.torrerex.educ.gmoodle.http.sync;

import java.util.HashMap;
import java.util.Map;

public class HTTP_SYNC_DOMAIN_TABLE {

	
	public static final String RESPONSE_STATUS_SUCESS = "120";
	public static final String RESPONSE_STATUS_FAILED = "110";
	public static final String RESPONSE_TOKEN_NOT_VALID = "110.1";
	public static final String RESPONSE_TOKEN_CONTROL_NOT_VALID = "110.2";
	public static final String RESPONSE_ID_PROTAL_NOT_VALID = "110.3";
	public static final String RESPONSE_ENTITY_NOT_VALID = "110.4";
	public static final String RESPONSE_COUNT_RESULT_DATA_NOT_VALID = "110.5";
	
	
	public static final String REQUEST_STATUS_SUCESS = "220";
	public static final String REQUEST_STATUS_FAILED = "210";
	public static final String REQUEST_WIHTOUT_PARAM = "210.1";
	public static final String REQUEST_TOKEN_NOT_VALID = "210.2";
	public static final String REQUEST_TOKEN_CONTROL_NOT_VALID = "210.3";
	public static final String REQUEST_ID_PROTAL_NOT_VALID = "210.4";
	public static final String REQUEST_ENTITY_NOT_VALID = "210.5";
	public static final String REQUEST_COUNT_RESULT_DATA_NOT_VALID = "110.5";
	
	
	
	
	Map<String, String> message = new HashMap<String, String>();
	
	
	public HTTP_SYNC_DOMAIN_TABLE() {
		
		
	}
}
