/*
 * String constants for Moodle release numbers, from the 1.6 line up to 2.7. They include both
 * major.minor values and several point releases. The class holds only these values and has no
 * behaviour.
 */
package net.torrerex.educ.gmoodle;

public class GmoodleVersao {

	public static final String VERSAO1_6="1.6";
	/**
	 * This name ends in a bare underscore, but its value is the point release 1.6.8.
	 */
	public static final String VERSAO1_6_="1.6.8";

	public static final String VERSAO1_7="1.7";
	public static final String VERSAO1_7_6="1.7.6";

	public static final String VERSAO1_8="1.8";
	public static final String VERSAO1_8_7="1.8.7";
	
	public static final String VERSAO1_9="1.9";
	public static final String VERSAO1_9_3="1.9.3";
	public static final String VERSAO1_9_4="1.9.4";
	public static final String VERSAO1_9_5="1.9.5";
	public static final String VERSAO1_9_6="1.9.6";
	public static final String VERSAO1_9_7="1.9.7";
	public static final String VERSAO1_9_8="1.9.8";
	public static final String VERSAO1_9_9="1.9.9";

	public static final String VERSAO2_0="2.0";
	
	public static final String VERSAO2_1="2.1";

	public static final String VERSAO2_2="2.2";

	public static final String VERSAO2_3="2.3";
		
	public static final String VERSAO2_4="2.4";
	
	public static final String VERSAO2_5="2.5";
	
	public static final String VERSAO2_6="2.6";
	
	public static final String VERSAO2_7="2.7";
	
	
	
}
