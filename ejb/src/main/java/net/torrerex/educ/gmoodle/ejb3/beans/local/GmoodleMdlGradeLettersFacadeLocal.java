/*
 * Declares the local EJB contract for grade letter records: create, edit, remove, find and exist
 * by id, and a local search with its count over one GmoodleMdlGradeLettersDTOP. Imports read
 * remote rows through a caller-owned java.sql.Statement with a GmoodlePortal, or through a
 * GMoodleHttpSyncDTO, as a count followed by paged fetches. They store the rows with
 * createForImport or updateForImport, while getMaxMdlId, existByPortal and deleteByIdPortal work
 * from the local portal id.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeLettersDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeLetters;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Local
public interface GmoodleMdlGradeLettersFacadeLocal {

    void create(GmoodleMdlGradeLetters gmoodleMdlGradeLetters);

    void edit(GmoodleMdlGradeLetters gmoodleMdlGradeLetters);

    void remove(GmoodleMdlGradeLetters gmoodleMdlGradeLetters);

    GmoodleMdlGradeLetters find(Object id);

    public boolean exist(Long id);
    
    public int deleteByIdPortal(Long idPortal); 

    List<GmoodleMdlGradeLetters> findAll();

    Long searchCount(GmoodleMdlGradeLettersDTOP pesq);

    List<GmoodleMdlGradeLetters> search(GmoodleMdlGradeLettersDTOP pesq);

    /**
     * Pass the same Statement, portal and DTOP to this count and to searchRemote, so the total
     * matches the listed rows.
     */
    Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGradeLettersDTOP pesq)throws Exception; 

    public List<GmoodleMdlGradeLetters> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGradeLettersDTOP pesq) throws Exception;
     
    /**
     * Paged remote fetch through the caller's Statement. Its count partner below takes the same
     * operacao and filtroOperacao.
     */
    public List<GmoodleMdlGradeLetters> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;
   
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal,int operacao, Long filtroOperacao) throws Exception;
    
    Long getMaxMdlId(Long idPortal); 
    
    public boolean existByPortal(Long idPortal); 
    
    public void updateForImport(GmoodleMdlGradeLetters o); 
     
    public void createForImport(GmoodleMdlGradeLetters o);
    
    /**
     * Same count-then-page pairing as the Statement form, driven by the sync DTO instead of a
     * caller's Statement.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception ;
     
   public List<GmoodleMdlGradeLetters> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception ;
}
