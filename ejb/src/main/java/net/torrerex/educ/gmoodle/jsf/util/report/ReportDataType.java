/*
 * Integer codes for report column data types. Base types are multiples of ten, and each _NATIVE
 * variant is its base code plus one.
 */
package net.torrerex.educ.gmoodle.jsf.util.report;

public class ReportDataType {
   public static final Integer INTEGER = 10;
   public static final Integer INTEGER_NATIVE = 11;
   public static final Integer LONG = 20;
   public static final Integer LONG_NATIVE = 21;  
   public static final Integer DOUBLE = 30;
   public static final Integer DOUBLE_NATIVE = 31;  
   public static final Integer STRING = 40;  
   public static final Integer DATE = 50;  
   public static final Integer DATE_TIME = 60;  
   
   
}
