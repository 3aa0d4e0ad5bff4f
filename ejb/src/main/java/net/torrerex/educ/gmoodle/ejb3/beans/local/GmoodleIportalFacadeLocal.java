/*
 * Declares the local EJB business view for GmoodleIportal entities: entity create, edit, remove
 * and find, id-based calls returning int or Long, and lookups by portal id. Only the findRemote
 * overloads and findRemoteAll declare Exception. Those overloads take a GmoodlePortal, a caller's
 * Statement with a portal, or a GMoodleHttpSyncDTO.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.Date;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.entity.GmoodleIportal;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Local
public interface GmoodleIportalFacadeLocal {

    public void create(GmoodleIportal gmoodleIportal);
   
    public void edit(GmoodleIportal gmoodleIportal);

    public void remove(GmoodleIportal gmoodleIportal);

    public GmoodleIportal find(Object id);
    
    public List<GmoodleIportal> findAll();
    
    public void updateMany(List<GmoodleIportal> iportalList);  
    
    /**
     * Unlike remove(GmoodleIportal), which returns void, this id-based overload returns an int.
     */
    public int remove(Long id); 
    
    public int removeAll(List ids);

    public boolean exist(Long id);
    
    public int updateConnectionBd(Long idPortal, boolean connectionBd);  
    
    GmoodleIportal findRemote(GmoodlePortal portal) throws Exception;
    GmoodleIportal findRemote(Statement stm, GmoodlePortal portal) throws Exception;
    List<GmoodleIportal> findRemoteAll(List<GmoodlePortal> portalList) throws Exception;
   

    void update(GmoodleIportal iportal);
    
	GmoodleIportal findByIdPortal(Long portalId);

	int updateUsereditcount(Long id, Long usereditcount);

	/**
	 * updateUsereditcount takes a Long, but this count takes a Date under the same parameter name.
	 */
	Long countUsereditcount(Long id, Date usereditcount);

	Long count(Long id);

	Long countUser(Long id);
	
	GmoodleIportal findRemote(GMoodleHttpSyncDTO syncDto) throws Exception;
    
}
