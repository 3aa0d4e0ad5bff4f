/*
 * Stores and clears import error records. The five-argument create is the main path: it turns a
 * caught exception into a GmoodleImportError row in its own transaction, after removing any entry
 * the DAO reports for the same portal, table, record and operation. The remaining removes and
 * exist checks filter by portal, table, record and operation in several combinations through a
 * GmoodleImportErrorDAO built on the shared EntityManager. removeAfterDay deletes through the DAO
 * by a day value, optionally for one portal.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.dao.GmoodleImportErrorDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleImportErrorDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportErrorFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleImportErrorFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleImportError;

@Stateless
public class GmoodleImportErrorFacade implements GmoodleImportErrorFacadeLocal, GmoodleImportErrorFacadeRemote {
	@PersistenceContext 
	private EntityManager em;
	
	@Override
	public void create(GmoodleImportError gmoodleImportError) {
		// Unlike the five-argument create, this one runs in the caller's transaction and leaves
		// every field to the caller.
		getDao().create(gmoodleImportError);
	}
	/**
	 * REQUIRES_NEW suspends any caller transaction, so the error row commits even if the caller's
	 * work is rolled back after the failure being recorded.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void create(String tabela,Long idPortal,Long idRegistro,Integer operacao,Exception e) {
		// With a null record id, nothing is stored or removed.
		if(idRegistro!=null){
			if(getDao().exist(idPortal, tabela, idRegistro, operacao)){
				getDao().remove(idPortal, tabela, idRegistro, operacao);
			}
			StringBuffer sb =new StringBuffer();
			// Frames are joined with no separator, and a null exception leaves the detail empty.
			for (int j=0;e!=null && j<e.getStackTrace().length;j++){
				sb.append(e.getStackTrace()[j]);			
			}
			GmoodleImportError erro = new GmoodleImportError();
			erro.setIdPortal(idPortal);
			erro.setMdlTable(tabela);
			erro.setMdlInstance(idRegistro);
			erro.setOperacao(operacao);
			// Stays S/N when there is no exception or the exception has no cause.
			String causa="S/N";
			if (e!=null && e.getCause()!=null) {
				causa=e.getCause().toString();
				int max=255;
				if(causa.length()>max){
					// Longer causes are cut to 251 characters plus three dots, so a 300-character
					// cause is stored as 254 characters.
					causa = causa.substring(0, max-4)+"...";
				}
			}
			erro.setError(causa);
			erro.setErroDetail(sb.toString());
			erro.setTime(new Date());
			
			em.persist(erro);
			// Flushing runs the insert now, inside the new transaction, so a database error is
			// raised here rather than at commit.
			em.flush();
		}
	
	}
	
	@Override
	public void edit(GmoodleImportError gmoodleImportError) {
		em.merge(gmoodleImportError);
	}
	
	@Override
	public void remove(GmoodleImportError gmoodleImportError) {
		em.remove(em.merge(gmoodleImportError));
	}
	
	@Override
	public GmoodleImportError find(Object id) {
		return em.find(GmoodleImportError.class,id);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<GmoodleImportError> findAll() {
		Query q=em.createQuery("select object(o) from GmoodleImportError as o");
		return (List<GmoodleImportError>) q.getResultList();
	}	
	
	@Override
	public int remove(Long id) {
		return getDao().remove(id);
	}
	
	@Override
	public int remove(List ids) {
		return getDao().remove(ids);
	}
	
	@Override
	public int remove(long idPortal,String mdlTable) {
		return getDao().remove(idPortal, mdlTable);
	}
	
	@Override
	public int remove(long idPortal,String mdlTable,Integer operacao) {
		return getDao().remove(idPortal, mdlTable,operacao);
	}
	
	@Override
	public int remove(long idPortal,String mdlTable,long mdlInstance) {
		return getDao().remove(idPortal, mdlTable,mdlInstance);
	}
	
	@Override
	public int remove(long idPortal,String mdlTable,long mdlInstance,Integer operacao) {
		return getDao().remove(idPortal, mdlTable,mdlInstance,operacao);
	}
	@Override
	public boolean exist(Long id) {
		return getDao().exist(id);
	}	
	
	@Override
	public boolean exist(long idPortal,String mdlTable){
		return getDao().exist(idPortal, mdlTable);
	}
	
	@Override
	public boolean exist(long idPortal,String mdlTable,long mdlInstance){
		return getDao().exist(idPortal, mdlTable,mdlInstance);
	}
	
	@Override
	public boolean exist(long idPortal,String mdlTable,long mdlInstance,Integer operacao){
		return getDao().exist(idPortal, mdlTable,mdlInstance,operacao);
	}
	
	@Override
	public Long searchCount(GmoodleImportErrorDTOP pesq) {
		return getDao().searchCount(pesq);
	}

	@Override
	public List<GmoodleImportError> search(GmoodleImportErrorDTOP pesq) {
		return getDao().search(pesq);
	}

	@Override
	public int deleteByIdPortal(Long idPortal) {
		return getDao().deleteByIdPortal(idPortal);
	}

	@Override
	public int removeAfterDay(Long day) {
		return getDao().removeAfterDay(day);
	}

	@Override
	public int removeAfterDay(Long day, Long idPortal) {
		return getDao().removeAfterDay(day, idPortal);
	}

	/**
	 * A fresh DAO is made on each call, so in the five-argument create, exist and remove each get
	 * their own, both on the same EntityManager.
	 */
	private GmoodleImportErrorDAO getDao(){
		return new GmoodleImportErrorDAO(em);
	}
}
