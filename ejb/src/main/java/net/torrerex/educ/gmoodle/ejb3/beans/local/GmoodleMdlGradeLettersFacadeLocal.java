package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeLettersDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeLetters;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local EJB business interface for grade letters. It has only Statement or sync-DTO import
 * lookups, with no Connection or id-list methods.
 */
@Local
public interface GmoodleMdlGradeLettersFacadeLocal {

    void create(GmoodleMdlGradeLetters gmoodleMdlGradeLetters);

    void edit(GmoodleMdlGradeLetters gmoodleMdlGradeLetters);

    void remove(GmoodleMdlGradeLetters gmoodleMdlGradeLetters);

    GmoodleMdlGradeLetters find(Object id);

    public boolean exist(Long id);
    
    public int deleteByIdPortal(Long idPortal); 

    List<GmoodleMdlGradeLetters> findAll();

    Long searchCount(GmoodleMdlGradeLettersDTOP searchParam);

    List<GmoodleMdlGradeLetters> search(GmoodleMdlGradeLettersDTOP searchParam);

    Long searchCountRemote(Statement statement,GmoodlePortal portal,GmoodleMdlGradeLettersDTOP searchParam)throws Exception; 

    public List<GmoodleMdlGradeLetters> searchRemote(Statement statement,GmoodlePortal portal,GmoodleMdlGradeLettersDTOP searchParam) throws Exception;
     
    /**
     * Paged remote fetch through the caller's Statement. Its count partner below takes the same
     * action and lastMdlId.
     */
    public List<GmoodleMdlGradeLetters> findRemoteForImport(Statement statement,GmoodlePortal portal,int action, Long lastMdlId, Integer offset, Integer limit) throws Exception;
   
    public Long findCountRemoteForImport(Statement statement, GmoodlePortal portal,int action, Long lastMdlId) throws Exception;
    
    Long getMaxMdlId(Long idPortal); 
    
    public boolean existByPortal(Long idPortal); 
    
    public void updateForImport(GmoodleMdlGradeLetters entity); 
     
    public void createForImport(GmoodleMdlGradeLetters entity);
    
    /**
     * Import lookups driven by GMoodleHttpSyncDTO rather than a Statement.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncParam, int action, Long lastMdlId) throws Exception ;
     
   public List<GmoodleMdlGradeLetters> findRemoteForImport(GMoodleHttpSyncDTO syncParam, int action, Long lastMdlId, Integer offset, Integer limit) throws Exception ;
}
