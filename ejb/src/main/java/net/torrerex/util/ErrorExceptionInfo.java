/*
 * Turns an exception into a failed flag, a cause summary and a stack-trace text, all computed once
 * in the constructor. A null exception leaves failed false and both texts null.
 */
package net.torrerex.util;

public class ErrorExceptionInfo {

	private boolean failed;
	private String error;
	private String erroDetail;
	
	public ErrorExceptionInfo(Exception e){
		if(e!=null){
			this.failed=true;
		}
		this.error=getErrorCause(e);
		this.erroDetail=getErrorDetail(e);
	}
	
	public String getErrorCause(Exception e) {
		if(e==null){
			return null;
		}
		
		// "S/N" is returned when there is no cause. A cause text longer than 255 characters is cut
		// to 251 characters plus "...", so the result is at most 254 characters.
		String causa="S/N";
		if (e!=null && e.getCause()!=null) {
			causa = e.getCause().toString();
			if (causa.length()>255) {
				causa = causa.substring(0, (255-4)) + "...";
			}
		}
		
		return causa;
	}

	public String getErrorDetail(Exception e) {
		if(e==null){
			return null;
		}
		StringBuffer sb = new StringBuffer();
		// Frames are appended back to back, with no separator between them.
		for (int j=0; j<e.getStackTrace().length; j++) {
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
