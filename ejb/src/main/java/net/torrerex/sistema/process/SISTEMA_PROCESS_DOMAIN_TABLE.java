/*
 * Shared string constants for three process states: locked, unlocked and review_data.
 */
package net.torrerex.sistema.process;

public class SISTEMA_PROCESS_DOMAIN_TABLE {
    public static final String STATUS_LOCKED="locked";
    public static final String STATUS_UN_LOCKED="unlocked";
  
    public static final String STATUS_REVIEW_DATA="review_data"; 
            
}
