/*
 * Captures an exception's cause and stack trace as strings, and sets failed only when an exception
 * is given. A null exception leaves both strings null.
 */
package net.torrerex.educ.gmoodle.util;

public class ErrorExceptionInfo {
	
	private boolean failed;
	private String error;
	private String erroDetail;
	
	public ErrorExceptionInfo(Exception e){
		if(e !=null){
			failed=true;
		}
		error=getErrorCause(e);
		erroDetail=getErrorDetail(e);		
	}
	
	public String getErrorCause(Exception e) {
		if(e==null){
			return null;
		}
		
		// Without a cause the text is "S/N". A cause longer than 255 characters keeps its first
		// 251 characters plus "...", 254 in all.
		String causa="S/N";
		 if (e != null && e.getCause() != null) {
				causa = e.getCause().toString();
				if (causa.length() > 255) {
					causa = causa.substring(0, 251) + "...";
				}
			}
		return causa;
	}
	
	public String getErrorDetail(Exception e) {
		if(e==null){
			return null;
		}
		
		 StringBuffer sb = new StringBuffer();			
		 // Frames are appended with no separator between them.
		 for (int j = 0; j < e.getStackTrace().length; j++) {
				sb.append(e.getStackTrace()[j]);
			}
		 return sb.toString();
	}
	
	public boolean isFailed() {
		return failed;
	}
	public void setFailed(boolean failed) {
		this.failed = failed;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getErroDetail() {
		return erroDetail;
	}
	public void setErroDetail(String erroDetail) {
		this.erroDetail = erroDetail;
	}

}
