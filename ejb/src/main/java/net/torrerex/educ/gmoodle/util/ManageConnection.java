/*
 * Keeps one portal database connection with a reusable Statement, opened through
 * FabricaConexaoSQL, and one local connection taken from a JNDI DataSource. The start methods
 * reuse an open connection, and the startNew methods close it and open it again. The caller must
 * call the close methods to release them.
 */
package net.torrerex.educ.gmoodle.util;

import java.sql.Connection;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.util.Param;

public class ManageConnection {
	private Connection conn;
	private Connection connLocal;
	private Statement stm = null;
	
	public void startConnection(GmoodlePortal portal) throws Exception{		
		// A fresh connection needs its own Statement. The second check rebuilds a closed Statement
		// on a connection that is still open.
		if(conn==null || conn.isClosed() ){
			conn = FabricaConexaoSQL.getConexao(portal);
			stm = conn.createStatement();
		}
		if(stm==null ||  stm.isClosed() ){
			stm = conn.createStatement();
		}		
	}
	
	public void startNewConnection(GmoodlePortal portal) throws Exception{
		closeConnection();
		conn = FabricaConexaoSQL.getConexao(portal);		
		stm = conn.createStatement();
	}
	
	public void closeConnection() throws Exception {
		if(conn !=null){
			conn.close();
			conn = null;
		}
		if(stm !=null){
			stm.close();
			stm = null;
		}
	}
	
	public void startConnectionLocal(String applicName) throws Exception {
		if(connLocal==null || connLocal.isClosed() ){
			initConnectionLocal(applicName);			
		}		
	}
	
	public void startNewConnectionLocal(String applicName) throws Exception{
		closeConnectionLocal();
		initConnectionLocal(applicName);
	}
	
	public void closeConnectionLocal() throws Exception {
		if(connLocal !=null){
			connLocal.close();
			connLocal = null;
		}		
	}
	
	/**
	 * Opens a new local connection without closing the current one, which is why
	 * startNewConnectionLocal closes first.
	 */
	public void initConnectionLocal(String applicName) throws Exception {
		
		if(Param.temValor(applicName)){
			// Slashes are removed and "DS" is appended. For example, "/app" gives
			// "java:/jdbc/appDS", and no name gives "java:/jdbc/torrerexDS".
			applicName=applicName.replaceAll("/", "");
			applicName=applicName+"DS";
		}else{
			applicName="torrerexDS";
		}
		
		DataSource ds = null;			
  	    Context context = new InitialContext();
  	    ds = (DataSource) context.lookup("java:/jdbc/"+applicName); 
  	    // A failed lookup throws, while a null DataSource leaves connLocal as it was.
  	    if(ds != null){
  	    	this.setConnLocal(ds.getConnection());
  	    }		
	}
	
	
	

	public Connection getConn() {
		return conn;
	}

	public void setConn(Connection conn) {
		this.conn = conn;
	}

	public Statement getStm() {
		return stm;
	}

	public void setStm(Statement stm) {
		this.stm = stm;
	}

	public Connection getConnLocal() {
		return connLocal;
	}

	public void setConnLocal(Connection connLocal) {
		this.connLocal = connLocal;
	}	
	
	
}
