/*
 * Sends a SQL request to a remote portal's report endpoint over HTTP and keeps the parsed reply.
 * The constructor that takes arguments runs the request at once, while the no-argument one leaves
 * the response null until conncet is called. conncet builds the message with GMoodleHttpSync and
 * posts it as a form-encoded body. It reads the reply as ISO-8859-1 and hands the reader to
 * GMoodleXReportLayoutResponse with decryption on, which parses and validates the reply inside its
 * constructor.
 */
package net.torrerex.educ.gmoodle.http.sync.gmoodlexreport;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSync;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

public class GMoodleXReport {
    private GMoodleXReportLayoutResponse response;
    
    public GMoodleXReport(){}
    public GMoodleXReport(GMoodleHttpSyncDTO synDto,String sql,String sqlType) throws Exception{
		    conncet(synDto, sql, sqlType);
	}


	
	public  void conncet(GMoodleHttpSyncDTO synDto,String sql,String sqlType) throws Exception {
		            
					GMoodleHttpSync httpSync=new GMoodleHttpSync();
					String messageRequest=httpSync.generateMessageRequest(synDto, sql, sqlType);
					String reportDir="/admin/report";
					// The path depends on the portal version as ordered by ChaveTree: 2.2 and
					// later use "/report", and older versions use "/admin/report". For example,
					// version "1.9" posts to url +
					// "/admin/report/gmoodlexreport/syncgm/expdata.php".
					if(ChaveTree.getOrdem(synDto.getPortal().getVersao())>=ChaveTree.getOrdem("2.2")){reportDir="/report";}
	                URL url = new URL (synDto.getPortal().getUrl()+reportDir+"/gmoodlexreport/syncgm/expdata.php");
	                URLConnection uc = url.openConnection();	                 
	                uc.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
	                uc.setDoOutput(true);
	                uc.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );                
	                PrintWriter pw = new PrintWriter(uc.getOutputStream());
	                pw.println(messageRequest);
	                // Closing the writer flushes the body and ends the request before the reply
	                // stream is opened.
	                pw.close();
	                BufferedReader in = new BufferedReader(new InputStreamReader(uc.getInputStream(),"ISO-8859-1"));
	                try {
	                    // The response is stored only if parsing returns normally, so a parse
	                    // exception leaves the previous response in place.
	                    this.setResponse(new GMoodleXReportLayoutResponse(synDto,in,true));
	                } finally {
	                    in.close();
	                }
	}

	public GMoodleXReportLayoutResponse getResponse() {
		return response;
	}

	public void setResponse(GMoodleXReportLayoutResponse response) {
		this.response = response;
	}
}
