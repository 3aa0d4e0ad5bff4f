package net.torrerex.educ.gmoodle.http.sync.gmoodlexreport;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;

import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.seguranca.encript.R2;
import net.torrerex.util.Param;

public class GMoodleXReportLayoutResponse {
 private boolean cript;
 private GMoodleHttpSyncDTO auth;
 private BufferedReader content;
 private String errorCode;
 private boolean failed;
 
 private String status;
 private GMoodleHttpSyncDTO responseControl;
 private boolean singleResult;
 private Long countResult;
 private Long result;//single result
 private List<String> results;//multiplo resultados
 public GMoodleXReportLayoutResponse(){}
 public GMoodleXReportLayoutResponse(GMoodleHttpSyncDTO auth,BufferedReader content,boolean cript) throws Exception {
	  this.content=content;
	  this.auth=auth;
	  this.cript=cript;
	  readContent();	  
	  validateResponse();
 }
public String cleanBreakLine(String text){
    if(text!=null){
    	// Turns each occurrence of the marker back into a newline, after decryption.
    	text=text.replaceAll("<@GM20>754<#@GM20>", "\n");
    }
	return text;
}
 public String decode(String text){
	 // Decryption with R2 uses the key from auth and runs before the newline marker is restored.
	 if(cript){
		 text=R2.decode(auth.getCodeCryptCsv(),text);
     }	
	 text=cleanBreakLine(text);
	return text;
 }
 /**
  * Checks run in order and the first mismatch sets the code. A missing status gives "110", and any
  * status other than "120" is copied as the code. Then come entity "110.4", portal "110.3", token
  * "110.1", token control "110.2", and result count "110.5". When content was null, status stays
  * null, so the first branch stops before the null responseControl is used.
  */
 public void validateResponse(){
	 if(!Param.temValor(status)||!status.equals("120")){		 
		 if(Param.temValor(status)){errorCode=status;}else{errorCode="110";}		
		 failed=true;
	 }else if(!auth.getEntity().equals(responseControl.getEntity())){
		 errorCode="110.4";
		 failed=true;
	 }else if(!auth.getIdPortalMoodle().equals(responseControl.getIdPortalMoodle())){
		 errorCode="110.3";
		 failed=true;
	 }else if(!auth.getToken().equals(responseControl.getToken())){
		 errorCode="110.1";
		 failed=true;
	 }else if(!auth.getTokenControl().equals(responseControl.getTokenControl())){
		 errorCode="110.2";
		 failed=true;
	 }else if(!singleResult&&results!=null&&(countResult==null?!results.isEmpty():countResult!=results.size())){
		 errorCode="110.5";
		 failed=true;
	 }
 }
 public void readContent() throws Exception{
		int cont=0;
		// A null reader leaves status, responseControl and results null, and validateResponse then
		// reports "110".
		if(content==null){return;}
		String linha;
		responseControl=new GMoodleHttpSyncDTO();
		results=new ArrayList<String>();
		while((linha=content.readLine())!=null){
				++cont;
				if(cont==1){
					status=linha;
				}else if(cont==2){//entity
					linha=decode(linha);
					if(Param.temValor(linha)&&Param.isNumeroLong(linha)){
						responseControl.setEntity(Param.getNumeroLong(linha));
					}
				}else if(cont==3 ){//IdPortalMoodle
					linha=decode(linha);
					if(Param.temValor(linha)&&Param.isNumeroLong(linha)){
						responseControl.setIdPortalMoodle(Param.getNumeroLong(linha));
					}
				}else if(cont==4 ){//token
					linha=decode(linha);
					responseControl.setToken(linha);
				}else if(cont==5 ){//tokenControl
					linha=decode(linha);
					responseControl.setTokenControl(linha);
				}else if(cont==6 ){//singleResult
					// "1" selects multiple results and "0" a single result. Any other value leaves
					// singleResult false, so the reply is read as multi-result.
					if(Param.temValor(linha)&&linha.equals("1")){
						singleResult=false;
					}else if(Param.temValor(linha)&&linha.equals("0")){
						singleResult=true;
					}
				}else if(cont==7 ){//countResult
					if(Param.temValor(linha)&&Param.isNumeroLong(linha)){
						countResult=Param.getNumeroLong(linha);
					}
				}else if(cont==8 && singleResult ){//result
					linha=decode(linha);
					if(Param.temValor(linha)&&Param.isNumeroLong(linha)){
						result=Param.getNumeroLong(linha);
					}

					if(result==null){result=0L;}
				}else if(cont>=8 && !singleResult && (countResult==null || countResult >0)){//results
					linha=decode(linha);
					results.add(linha);
				}
		}		
		
	}
 /**
  * Splits a result row on "|". For example, "5|abc|7" gives ["5","abc","7"]. String.split drops
  * trailing empty fields, so "a|b|" gives two elements.
  */
 public String[] getRow(String row){
	 if(row==null){return null;}
	 return row.split("\\|");
 }
public BufferedReader getContent() {
	return content;
}

public void setContent(BufferedReader content) {
	this.content = content;
}

public String getErrorCode() {
	return errorCode;
}

public void setErrorCode(String errorCode) {
	this.errorCode = errorCode;
}

public boolean isFailed() {
	return failed;
}

public void setFailed(boolean failed) {
	this.failed = failed;
}

public String getStatus() {
	return status;
}

public void setStatus(String status) {
	this.status = status;
}


public GMoodleHttpSyncDTO getResponseControl() {
	return responseControl;
}

public void setResponseControl(GMoodleHttpSyncDTO responseControl) {
	this.responseControl = responseControl;
}

public boolean isSingleResult() {
	return singleResult;
}

public void setSingleResult(boolean singleResult) {
	this.singleResult = singleResult;
}

public Long getCountResult() {
	return countResult;
}

public void setCountResult(Long countResult) {
	this.countResult = countResult;
}

public Long getResult() {
	return result;
}

public void setResult(Long result) {
	this.result = result;
}

public List<String> getResults() {
	return results;
}

public void setResults(List<String> results) {
	this.results = results;
}

public boolean isCript() {
	return cript;
}

public void setCript(boolean cript) {
	this.cript = cript;
}
public GMoodleHttpSyncDTO getAuth() {
	return auth;
}
public void setAuth(GMoodleHttpSyncDTO auth) {
	this.auth = auth;
}

}
