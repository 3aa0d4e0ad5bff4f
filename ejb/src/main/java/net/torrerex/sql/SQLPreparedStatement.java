/*
 * Wraps one JDBC PreparedStatement that is prepared from the caller's connection at construction.
 * Its set overloads bind by one-based index and map null wrappers, strings and dates to typed SQL
 * NULLs. The usual order is to bind the parameters and call addBatch for each row, then
 * executeBatch, which totals the update counts into cont and lists failing entries.
 * updateContSQLDelete can then subtract another batch's counts. close releases only the statement;
 * the connection stays the caller's.
 */
package net.torrerex.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SQLPreparedStatement {
	private PreparedStatement pstmt;
	/**
	 * Rows reported by the last executeBatch, minus any amounts later removed by
	 * updateContSQLDelete.
	 */
	private int cont;
	private List regUpdateFail;


	public SQLPreparedStatement(Connection conn,String sql) throws Exception{
		pstmt = conn.prepareStatement(sql);
	}	

	public void set(int indice,Long valor) throws Exception{
		if(valor!=null){
			pstmt.setLong(indice, valor);
		}else{
			pstmt.setNull(indice, java.sql.Types.BIGINT);
		}
	}
	
	public void set(int indice,long valor) throws Exception{
		pstmt.setLong(indice, valor);
	}
	
	public void set(int indice,Integer valor) throws Exception{
		if(valor!=null){
			pstmt.setInt(indice, valor);
		}else{
			pstmt.setNull(indice, java.sql.Types.INTEGER);
		}
	}
	
	public void set(int indice,int valor) throws Exception{
		pstmt.setInt(indice, valor);
	}

	public void set(int indice,Double valor) throws Exception{
		if(valor!=null){
			pstmt.setDouble(indice, valor);
		}else{
			pstmt.setNull(indice, java.sql.Types.DOUBLE);
		}
	}
	
	public void set(int indice,double valor) throws Exception{
		pstmt.setDouble(indice, valor);
	}

	public void set(int indice,boolean valor) throws Exception{
	
		pstmt.setBoolean(indice, valor);
		
	}
	public void set(int indice,Boolean valor) throws Exception{
		if(valor!=null){
			pstmt.setBoolean(indice, valor);
		}else{
			pstmt.setNull(indice, java.sql.Types.BOOLEAN);
		}
		
	}

	
	public void set(int indice,String valor) throws Exception{
		if(valor!=null){
			pstmt.setString(indice, valor);
		}else{
			pstmt.setNull(indice, java.sql.Types.VARCHAR);
		}
	}
	
	
	/**
	 * When addHorario is true, a Timestamp with the full time is bound. Otherwise a java.sql.Date
	 * is built from the same milliseconds. The null case uses the matching type, TIMESTAMP or
	 * DATE.
	 */
	public void set(int indice,Date valor,boolean addHorario) throws Exception{
		java.sql.Date dsql;
		Timestamp tsql;
		if(addHorario==true){
			if(valor!=null){
				tsql=new Timestamp(valor.getTime());	
				pstmt.setTimestamp(indice, tsql);
			}else{
				pstmt.setNull(indice, java.sql.Types.TIMESTAMP);
			}
		}else{
			if(valor!=null){
				dsql=new java.sql.Date(valor.getTime());	
				pstmt.setDate(indice, dsql);
			}else{
				pstmt.setNull(indice, java.sql.Types.DATE);
			}
		}
	}
	
	
	
	public void addBatch() throws Exception{
		pstmt.addBatch();
	}
	
	/**
	 * The failure list is rebuilt on every call. Any count below one is listed by its batch
	 * position, including JDBC's negative SUCCESS_NO_INFO, which also lowers the sum. Counts
	 * [1,0,2] give cont 3 and a failure list of [1].
	 */
	public void executeBatch() throws Exception{
		int icont[]= pstmt.executeBatch();
		int i=0,lcont=0;
		regUpdateFail=new ArrayList();
		for(i =0;i<icont.length;i++){
			lcont += icont[i];
			if(icont[i]<1){
				regUpdateFail.add(i);
			}
		}
		cont=lcont;
	}
	
	/**
	 * Subtracts the summed counts from cont, so cont 5 with icont [1,1] leaves 3.
	 */
	public void updateContSQLDelete(int icont[]){
		int i=0,lcont=0;
		for(i =0;i<icont.length;i++){
			lcont += icont[i];			
		}
		cont = cont - lcont;
	
	}

	/**
	 * da release em preparedStatement
	 * 
	 * @throws Exception
	 */
	public void close()throws Exception{
		if(pstmt!=null){
			pstmt.close();
		}
	}
	
	public int getCont() {
		return cont;
	}

	/**
	 * Stays null until executeBatch has run once.
	 */
	public List getRegUpdateFail() {
		return regUpdateFail;
	}
	
	
	

}
