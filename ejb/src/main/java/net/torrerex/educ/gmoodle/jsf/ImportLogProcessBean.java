/*
 * Backs a JSF page that queries records of cron runs, process runs, process locks and record
 * locks, and keeps a fifth paged list for process items. The constructor fills the select lists
 * with labels from a resource bundle, creates an empty filter object (DTOP) for each report, and
 * looks up one facade per report through JNDI. When the page submits, search() keeps only the
 * chosen report's DTOP. The matching update methods copy the form fields into it, the window of a
 * lazily built Paginacao is written into it, and the facade is asked first for a row count and
 * then for the page of rows. The converter getters turn row fields such as progress counters,
 * operation type, portal id and job name into display text. All of this state lives in fields of
 * one bean instance, so filters, pagers and result lists carry over from one request to the next.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;

import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.jsf.util.Format;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.sistema.CONSTANTES;
import net.torrerex.sistema.process.dto.SistemaProcessCronDTOP;
import net.torrerex.sistema.process.dto.SistemaProcessDTOP;
import net.torrerex.sistema.process.dto.SistemaProcessItemDTOP;
import net.torrerex.sistema.process.dto.SistemaProcessLockDTOP;
import net.torrerex.sistema.process.dto.SistemaProcessRecordLockDTOP;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessCronFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessItemFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessLockFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessRecordLockFacadeLocal;
import net.torrerex.sistema.process.entity.SistemaProcess;
import net.torrerex.sistema.process.entity.SistemaProcessCron;
import net.torrerex.sistema.process.entity.SistemaProcessItem;
import net.torrerex.sistema.process.entity.SistemaProcessLock;
import net.torrerex.sistema.process.entity.SistemaProcessRecordLock;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * Ajax4jsf's KeepAlive keeps this bean instance with the view between requests to the same page,
 * so the filters, pagers and last result lists survive postbacks instead of being rebuilt.
 * Serializable lets that saved state be serialized along with the view.
 */
@KeepAlive
public class ImportLogProcessBean implements Serializable{


    /**
     * These values are what the select items submit, and they are compared with equals throughout
     * the bean. A changed value must be changed wherever it is compared.
     */
    private static final String OPERATION_IMPORT_NEW="import_new";
    private static final String OPERATION_IMPORT_UPDATE="import_edited";
    private static final String OPERATION_IMPORT_UPDATE_ALL="import_updated_all";
    private static final String OPERATION_DATA_CONSOLIDATE="data_consolidate";
    /**
     * MANUAL and AUTOMATIC are the operationType values. They go into the cron type filter of the
     * cron and process reports, and they are the only values that getConvertOperationType turns
     * into labels.
     */
    private static final String OPERATION_MANUAL="manual_aplic";
    private static final String OPERATION_AUTOMATIC="automatic_internal_cron";
    /**
     * The two date modes. updateDtopCronData and updateDtopProcessData apply a range only for
     * these two values; any other dateType leaves the time filter as it was.
     */
    private static final String DATE_INTERVAL="date_interval";
    private static final String DATE_ESPECIFIC="date_especifc";
    /**
     * Units tested by getDateXInteval, which moves the current time back by periodIntervalValue of
     * the chosen unit.
     */
    private static final String TIME_MINUTE="time_minute";
    private static final String TIME_HOUR="time_hour";
    private static final String TIME_DAY="time_day";
    private static final String TIME_MONTH="time_month";
    private static final String REPORTER_TYPE_CONSOLIDATE="consolidated";
    private static final String REPORTER_TYPE_DETAILED="detailed";
    /**
     * Report selectors compared by search(). Each of cron, process, lock and lock_record sends the
     * request to its own search method and resets the DTOPs of the other reports. The cron option
     * is offered only to the default entity, as decided by initItemReporterOption.
     */
    private static final String REPORTER_OPTION_CRON="cron";
    private static final String REPORTER_OPTION_PROCESS="process";
    private static final String REPORTER_OPTION_ITEM="item";
    private static final String REPORTER_OPTION_LOCK="lock";
    private static final String REPORTER_OPTION_LOCK_RECORD="lock_record";
    
    /**
     * Values of itemRecordType, as built by initItemRecordType.
     */
    private static final String RECORD_TYPE_USER="user";
    private static final String RECORD_TYPE_COURSE="course";
    private static final String RECORD_TYPE_COURSE_CATEGORY="course_category";
    
    
    
       
    
    /**
     * Created in initDb and used only there, to open the connection and to resolve each facade
     * through lookupJndi.
     */
    private FabricaConexao factoryConnection;
	/**
	 * Application part of each JNDI lookup, read once in initDb from TorrerexUtil.
	 */
	private String applicationName;
    /**
     * Each report keeps four fields of the same shape. The facade runs the count and list queries,
     * the list holds the current page of rows, the DTOP carries filters and paging bounds into
     * both queries, and the Paginacao tracks the page window. The cron report uses the four fields
     * starting here.
     */
    private SistemaProcessCronFacadeLocal facadeLocalCron;
    private List<SistemaProcessCron> listCron;
    private SistemaProcessCronDTOP dtopCron;
    private Paginacao paginacaoCron;
    
    /**
     * Process report fields. Besides date and name filters, its DTOP is restricted to the session
     * entity and the chosen portal.
     */
    private SistemaProcessFacadeLocal facadeLocalProcess;
    private List<SistemaProcess> listProcess;
    private SistemaProcessDTOP dtopProcess;
    private Paginacao paginacaoProcess;
    
    /**
     * Item report fields. searchItem queries them with whatever was placed on dtopItem directly.
     */
    private SistemaProcessItemFacadeLocal facadeLocalItem;
    private List<SistemaProcessItem> listItem;
    private SistemaProcessItemDTOP dtopItem;
    private Paginacao paginacaoItem;
    
    /**
     * Lock report fields. searchLock filters by lock status, portal and session entity.
     */
    private SistemaProcessLockFacadeLocal facadeLocalLock;
    private List<SistemaProcessLock> listLock;
    private SistemaProcessLockDTOP dtopLock;
    private Paginacao paginacaoLock;
    
    /**
     * Record lock report fields. The record type filter comes from the record field, not from
     * recordType.
     */
    private SistemaProcessRecordLockFacadeLocal facadeLocalRecordLock;
    private List<SistemaProcessRecordLock> listRecordLock;
    private SistemaProcessRecordLockDTOP dtopRecordLock;
    private Paginacao paginacaoRecordLock;
    
    /**
     * Entity id of the current session, loaded lazily by getEntity. It decides which report
     * options initItemReporterOption offers, and it is copied into the process, lock and record
     * lock filters.
     */
    private Long entity;
    /**
     * Defaults are a 20-minute interval, the new-import operation, automatic crons and the process
     * report, so a first search covers the last 20 minutes of process runs.
     */
    private String dateType=DATE_INTERVAL;
    /**
     * Option arrays for the page's select components. Each is built by its own init method, and
     * all of them except itemRecordType are built in the constructor.
     */
    private SelectItem[] itemDateType;
    private SelectItem[] itemPeriodInterval;
    private String periodInterval=TIME_MINUTE;
    /**
     * Number of periodInterval units to go back. As an int it is never null. Zero makes the range
     * start at the current time.
     */
    private int periodIntervalValue=20;
    /**
     * Bounds of the specific date mode, written to dataX and dataY of the time filter. They are
     * applied only when both are non-null.
     */
    private Date dateEspecifX;
    private Date dateEspecifY;
    /**
     * Chooses both the name fragment sent as nameLike or cronNameLike and the record list that
     * initItemRecord builds.
     */
    private String operation=OPERATION_IMPORT_NEW;
    private SelectItem[] itemOperation;
    /**
     * Sent as the cron type filter: as type for cron rows and as cronType for process rows.
     */
    private String operationType=OPERATION_AUTOMATIC;
    private SelectItem[] itemOperationType;
    /**
     * execFailed is a nullable Integer and is passed to the failed filters unchanged, null
     * included.
     */
    private Integer execFailed;
    private String reporterType=REPORTER_TYPE_DETAILED;
    private SelectItem[] itemReporterType;
    /**
     * Chooses which report search() runs and which record names initItemRecord offers. search()
     * and the update methods call equals on this value, so it must not be null when they run.
     */
    private String reporterOption=REPORTER_OPTION_PROCESS;
    private SelectItem[] itemReporterOption;
    
    /**
     * Exact name filter for the cron and process reports, and the type filter of the record lock
     * report. Its values come from itemRecord, so their meaning shifts with reporterOption and
     * operation.
     */
    private String record;
    private SelectItem[] itemRecord;
    
    
    private String recordType;
    private SelectItem[] itemRecordType;
    
    /**
     * Lock status filter for both lock searches. The literal values come from initItemLockOption,
     * and there is no default, so the first search sends null.
     */
    private String lockOption;
    private SelectItem[] itemLockOption;
    
    
    /**
     * Portal id used as reference in the process and lock filters, and as referencePrefix in the
     * record lock filter.
     */
    private Long portal;
    /**
     * Map from portal id to portal name, used by getConvertReference. It stays null until the
     * first conversion needs it.
     */
    private Map<Long, String> mportal;
    
    private Converter convertProcessCron;
    private Converter convertProcess;
    private Converter convertProcessBatch;
    private Converter convertOperationType;
    private Converter convertReference;
    private Converter convertProcessCronKey;
    private Converter convertProcessKey;
    
    
   
    
    
    public ImportLogProcessBean() {
    	// Order matters here. Java has already run the field initializers, so initItemRecord (line
    	// 156) sees reporterOption = process and operation = import_new and starts with the
    	// process import names. initItemReporterOption calls getEntity, which reads the session of
    	// the current request, so the bean must be created while a request is active.
    	initItemDateType();
    	initItemPeriodInterval();
    	initItemOperation();
    	initItemOperationType();
    	initItemReporterType();
    	initItemReporterOption();
    	initItemRecord();
    	// The DTOPs are created before any search runs, because every search method writes into
    	// its DTOP without creating one.
    	initDtopCron();
    	initDtopProcess();
        initDtopItem();
    	initDtopLock();
        initDtopRecordLock();
    	initItemLockOption();
    	// initDb runs last and catches its own exceptions. A failed lookup therefore still yields
    	// a bean with its select lists and DTOPs, only without facades.
    	initDb();
    }
    
   
    public void initDb(){
		 // The five facades are looked up through JNDI in this order. Any exception is printed and
		 // stops the remaining lookups, leaving those facades null until initDb runs again.
		 try{
			 // Each call builds a new FabricaConexao, replacing the one from any earlier call.
			 factoryConnection=new FabricaConexao();
	        	factoryConnection.getConexao();
	        	// All five lookups pass the same server version, application name and module
	        	// prefix, and differ only in the bean name and the local interface name.
	        	applicationName=TorrerexUtil.getApplicationName();
	        	
	        	facadeLocalCron = (SistemaProcessCronFacadeLocal) factoryConnection
					.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-sistema-ejb/", 
							"SistemaProcessCronFacade", "net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessCronFacadeLocal");
	    	facadeLocalProcess = (SistemaProcessFacadeLocal) factoryConnection
					.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-sistema-ejb/", 
							"SistemaProcessFacade", "net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessFacadeLocal");
	    	
	    	facadeLocalItem = (SistemaProcessItemFacadeLocal) factoryConnection
					.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-sistema-ejb/", 
							"SistemaProcessItemFacade", "net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessItemFacadeLocal");
	    	
	    	facadeLocalLock = (SistemaProcessLockFacadeLocal) factoryConnection
					.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-sistema-ejb/", 
							"SistemaProcessLockFacade", "net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessLockFacadeLocal");
	    	
	    	facadeLocalRecordLock = (SistemaProcessRecordLockFacadeLocal) factoryConnection
					.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-sistema-ejb/", 
							"SistemaProcessRecordLockFacade", "net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessRecordLockFacadeLocal");
	    	
			} catch (Exception e) {
				// The stack trace goes to standard error. Control returns normally, so the
				// constructor goes on as if the lookups had succeeded.
				e.printStackTrace();
			}
    }
    
    /**
     * A fresh DTOP discards all filters and paging bounds of that report.
     */
    public void initDtopCron() {
    	setDtopCron(new SistemaProcessCronDTOP());
    }
    
    /**
     * Same reset for the process report. search() calls these resets for every report it does not
     * run.
     */
    public void initDtopProcess() {
    	setDtopProcess(new SistemaProcessDTOP());
    }
    
    public void initDtopItem() {
        setDtopItem(new SistemaProcessItemDTOP());
    }
    
    public void initDtopLock() {
        setDtopLock(new SistemaProcessLockDTOP());
    }
    
    public void initDtopRecordLock() {
        setDtopRecordLock(new SistemaProcessRecordLockDTOP());
    }
    
    public void utpdateDtopCron() {
    	// Runs only for the cron report. It applies the date range, type, failure flag, the name
    	// fragment, and the exact record name. execFailed and record may be null and are passed
    	// through unchanged.
    	if(this.getReporterOption().equals(REPORTER_OPTION_CRON)){
			// The null check only matters after setDtopCron(null). The constructor and search()
			// otherwise keep a DTOP in place.
			if(getDtopCron()!=null){
				updateDtopCronData();
                getDtopCron().setType(getOperationType());
                getDtopCron().setFailed(getExecFailed());
				getDtopCron().setType(getOperationType());
				updateDtopCronOperation();
                getDtopCron().setName(getRecord());
			}
		}
    }
    
    public void utpdateDtopProcess() {
    	// Runs only for the process report. Besides date, cron type, failure flag and cron name,
    	// rows are restricted to the chosen portal and to the entity of the session.
    	if(this.getReporterOption().equals(REPORTER_OPTION_PROCESS)){
			if(getDtopProcess()!=null){
				updateDtopProcessData();
                getDtopProcess().setCronType(getOperationType());
                getDtopProcess().setFailed(getExecFailed());
			    updateDtopProcessOperation();
                // The portal becomes the reference filter, and a null portal is written as null.
                getDtopProcess().setReference(getPortal());
                // getEntity may read the session here if the entity has not been cached yet.
                getDtopProcess().setEntity(getEntity());
                getDtopProcess().setName(getRecord());
			}
		}
    }
    
    public void utpdateDtopLock() {
    	// Runs only for the lock report; it restricts rows to the chosen portal and the session
    	// entity.
    	if(this.getReporterOption().equals(REPORTER_OPTION_LOCK)){
			if(getDtopLock()!=null){
                getDtopLock().setReference(getPortal());
                getDtopLock().setEntity(getEntity());
			}
		}
    }
    
    public void utpdateDtopRecordLock() {
    	// Runs only for the lock record report; record is used as the record type filter.
    	if(this.getReporterOption().equals(REPORTER_OPTION_LOCK_RECORD)){
			if(getDtopLock()!=null){
                getDtopRecordLock().setType(this.getRecord());
                getDtopRecordLock().setFailed(getExecFailed());
                getDtopRecordLock().setReferencePrefix(getPortal());
			    getDtopRecordLock().setEntity(getEntity());
			}
		}
    }
    
    public void updateDtopCronData() {
    	if(this.getReporterOption().equals(REPORTER_OPTION_CRON)){
			if(getDtopCron()!=null){
				// The interval mode sets only dataX, with operator 3. The specific mode sets dataX
				// and dataY, with operator 7.
				if(this.getDateType().equals(DATE_INTERVAL)){
					getDtopCron().getTimeStart().setOperador(3);
					// Only dataX is written in interval mode. search() never resets the DTOP of
					// the report it runs, so a dataY left by an earlier specific-date search stays
					// on the DTOP.
					getDtopCron().getTimeStart().setDataX(this.getDateXInteval(this.dateType,this.periodIntervalValue));
				
				}else if(this.getDateType().equals(DATE_ESPECIFIC)){
					// If either specific date is missing, timeStart keeps whatever it held before,
					// so no new range is applied.
					if(this.getDateEspecifX()!=null && this.getDateEspecifY()!=null){
	            	   getDtopCron().getTimeStart().setDataX(this.getDateEspecifX());
	            	   getDtopCron().getTimeStart().setDataY(this.getDateEspecifY());
	            	   getDtopCron().getTimeStart().setOperador(7);
	               }
				}
	            
			}
		}
		
    }
    
    public void updateDtopProcessData() {
    	if(this.getReporterOption().equals(REPORTER_OPTION_PROCESS)){
			if(getDtopProcess()!=null){
				// Same two modes as updateDtopCronData, applied to the process DTOP.
				if(this.getDateType().equals(DATE_INTERVAL)){
				      // As in the cron method, any dataY from an earlier specific-date search is
				      // kept on the process DTOP.
				      getDtopProcess().getTimeStart().setDataX(this.getDateXInteval(this.dateType,this.periodIntervalValue));
				      getDtopProcess().getTimeStart().setOperador(3);
				}else if(this.getDateType().equals(DATE_ESPECIFIC)){
					if(this.getDateEspecifX()!=null && this.getDateEspecifY()!=null){
					   	getDtopProcess().getTimeStart().setDataX(this.getDateEspecifX());
					   	getDtopProcess().getTimeStart().setDataY(this.getDateEspecifY());
					   	getDtopProcess().getTimeStart().setOperador(7);
	            }
				}
	            
			}
		}
    	
    }
    
    
    public void updateDtopCronOperation() {
    	if(getDtopCron()!=null){
			// Maps the operation to a cron-name fragment, each being the common start of the level
			// names offered in initItemRecord. For example, "gmoodle_cron_mdl_import_level" starts
			// both ..._level1 and ..._level2 but not the ..._update_level names. An empty
			// operation clears the filter; an unrecognised non-empty one leaves the previous value
			// in place.
			if(!Param.temValor(getOperation())){
				getDtopCron().setNameLike(null);
			}else if(getOperation().equals(OPERATION_IMPORT_NEW)){
				getDtopCron().setNameLike("gmoodle_cron_mdl_import_level");
			}else if(getOperation().equals(OPERATION_IMPORT_UPDATE)){
				getDtopCron().setNameLike("gmoodle_cron_mdl_import_update_level");
			}else if(getOperation().equals(OPERATION_IMPORT_UPDATE_ALL)){
				getDtopCron().setNameLike("gmoodle_cron_mdl_import_update_all_level");
			}else if(getOperation().equals(OPERATION_DATA_CONSOLIDATE)){
				getDtopCron().setNameLike("gmoodle_cron_consolidate_");
			}			
		}
    }
    
    public void updateDtopProcessOperation() {
    	if(getDtopProcess()!=null){
			// Same mapping as updateDtopCronOperation, written to cronNameLike so that process
			// rows are filtered by the name of their cron. Both methods must list the same
			// fragments.
			if(!Param.temValor(getOperation())){
				getDtopProcess().setCronNameLike(null);;
			}else if(getOperation().equals(OPERATION_IMPORT_NEW)){
				getDtopProcess().setCronNameLike("gmoodle_cron_mdl_import_level");
			}else if(getOperation().equals(OPERATION_IMPORT_UPDATE)){
				getDtopProcess().setCronNameLike("gmoodle_cron_mdl_import_update_level");
			}else if(getOperation().equals(OPERATION_IMPORT_UPDATE_ALL)){
				getDtopProcess().setCronNameLike("gmoodle_cron_mdl_import_update_all_level");
			}else if(getOperation().equals(OPERATION_DATA_CONSOLIDATE)){
				getDtopProcess().setCronNameLike("gmoodle_cron_consolidate_");
			}			
		}
    }
    
    // Current time moved back by periodIntervalValue units of the selected periodInterval
    public Date getDateXInteval(String dateType,int periodIntervalValue){
    	 // The unit comes from the periodInterval field. If the unit is not one of the four TIME_
    	 // constants, the calendar is left at the current time, so the filter starts at now.
    	 Date d=new Date();
    	 // The calendar uses the JVM's default time zone and locale, so the start of the range is
    	 // computed in server time.
    	 Calendar c = new GregorianCalendar();
	     c.setTime(d);
				       // GregorianCalendar is lenient by default, so a field pushed below its
				       // range borrows from the next larger field instead of failing. With the
				       // defaults at 10:05, MINUTE becomes 5 - 20 = -15 and the result is 09:45.
				       // On March 3 with a day interval of 5, DAY_OF_MONTH becomes -2 and resolves
				       // to February 26 in a non-leap year.
				       if(periodInterval.equals(TIME_MINUTE)){
				    	   int t=c.get(Calendar.MINUTE)-periodIntervalValue;
				    	   c.set( Calendar.MINUTE, t);
				       }else if(periodInterval.equals(TIME_HOUR)){
				    	   int t=c.get(Calendar.HOUR_OF_DAY)-periodIntervalValue;
				    	   // Example: at 01:30 with 3 hours, HOUR_OF_DAY becomes -2 and resolves
				    	   // to 22:30 of the previous day.
				    	   c.set( Calendar.HOUR_OF_DAY, t);
				       }else if(periodInterval.equals(TIME_DAY)){
				    	   int t=c.get(Calendar.DAY_OF_MONTH)-periodIntervalValue;
				    	   c.set( Calendar.DAY_OF_MONTH, t);
				          }else if(periodInterval.equals(TIME_MONTH)){
				       	   int t=c.get(Calendar.MONTH)-periodIntervalValue;
				       	   // MONTH is zero-based. In February (1) with 3 months it becomes -2,
				       	   // which resolves to November of the previous year. The day of month is
				       	   // kept, and a day past the end of the target month spills forward: May
				       	   // 31 minus one month gives April 31, which becomes May 1.
				       	   c.set( Calendar.MONTH, t);
				       }
				       
				       // getTime() forces the lenient fields to be normalised, so the returned
				       // Date already has the borrow applied.
				       Date dateX = c.getTime();
				       
			// Each branch subtracts periodIntervalValue, so a negative value moves the start into
			// the future instead of the past.
			return dateX;     
    }
    
    public String search(){
    	
    	// Only the selected report's DTOP keeps its state. The other three are replaced with fresh
    	// objects, so switching back to one of them starts with no leftover filters or paging
    	// values. An unrecognised reporterOption runs no query, and returning null from the action
    	// keeps the current view.
    	if(this.getReporterOption().equals(REPORTER_OPTION_CRON)){
    		initDtopProcess();
            initDtopLock();
            initDtopRecordLock();
    		searchCron();
    	}else if(this.getReporterOption().equals(REPORTER_OPTION_PROCESS)){
    		initDtopCron();
            initDtopLock();
            initDtopRecordLock();
    		searchProcess();
    	}else if(this.getReporterOption().equals(REPORTER_OPTION_LOCK)){
    		initDtopCron();
    		initDtopProcess();
            initDtopRecordLock();
            searchLock();
    	}else if(this.getReporterOption().equals(REPORTER_OPTION_LOCK_RECORD)){
    		initDtopCron();
    		initDtopProcess();
            initDtopLock();
            searchRecordLock();
    	}
    	return null;
    }
    
    public String searchCron(){
    	// When reporterOption is not cron, utpdateDtopCron does nothing, and the query runs with
    	// whatever filters are already on the DTOP.
    	utpdateDtopCron();
    	
		// The paging window must be recomputed before its bounds are copied into the DTOP. The
		// count then feeds the pager, and the list query runs last with the same DTOP, so both
		// queries see identical filters.
		getPaginacaoCron().updateXyDbByIndex();
    	getDtopCron().setPaginarX(getPaginacaoCron().getXyDb().getX());
		getDtopCron().setPaginarY(getPaginacaoCron().getXyDb().getY());
		// The pager gets the total row count before the page is loaded, so it can size its page
		// range for the same filters.
		getPaginacaoCron().initDb(facadeLocalCron.searchCount(getDtopCron()));
		// The list is replaced by the facade result for the window set above. Rows from the
		// previous search are dropped.
		setListCron(facadeLocalCron.search(getDtopCron()));
		return null;
    }
    
    public String searchProcess(){
        utpdateDtopProcess();
        
        
        // Same order as searchCron: window, bounds, count, then page.
        getPaginacaoProcess().updateXyDbByIndex();
        getDtopProcess().setPaginarX(getPaginacaoProcess().getXyDb().getX());
        getDtopProcess().setPaginarY(getPaginacaoProcess().getXyDb().getY());
        getPaginacaoProcess().initDb(facadeLocalProcess.searchCount(getDtopProcess()));
        setListProcess(facadeLocalProcess.search(getDtopProcess()));
        return null;
    }
    
    /**
     * No utpdate step runs here, so dtopItem carries only the values placed on it directly.
     */
    public String searchItem(){
       
        
        getPaginacaoItem().updateXyDbByIndex();
        getDtopItem().setPaginarX(getPaginacaoItem().getXyDb().getX());
        getDtopItem().setPaginarY(getPaginacaoItem().getXyDb().getY());
        getPaginacaoItem().initDb(facadeLocalItem.searchCount(getDtopItem()));
        setListItem(facadeLocalItem.search(getDtopItem()));
        return null;
    }
    
    public String searchLock(){
        // Writes a trace line to standard error on every call.
        System.err.println("searchLock()INVOCADO ");
        utpdateDtopLock();
        // Status and reference are set here whatever the reporter option is, while utpdateDtopLock
        // acts only for the lock report. A null lockOption or portal reaches the filter as null.
        getDtopLock().setStatus(this.getLockOption());
        getDtopLock().setReference(this.getPortal());
        
        getPaginacaoLock().updateXyDbByIndex();
        getDtopLock().setPaginarX(getPaginacaoLock().getXyDb().getX());
        getDtopLock().setPaginarY(getPaginacaoLock().getXyDb().getY());
        getPaginacaoLock().initDb(facadeLocalLock.searchCount(getDtopLock()));
        setListLock(facadeLocalLock.search(getDtopLock()));
        
        // After the query, these lines print the entity filter, the cached session entity, the
        // reference and the row count to standard error. The size call needs the facade to have
        // returned a list.
        System.err.println("Entty: "+getDtopLock().getEntity());
        System.err.println("Entty s: "+getEntity());
        System.err.println("Portal: "+getDtopLock().getReference());
        System.err.println("searchLock(): "+getListLock().size());
        return null;
    }
    
    public String searchRecordLock(){
        // Trace line to standard error, as in searchLock.
        System.err.println("searchRecordLock()INVOCADO ");
        utpdateDtopRecordLock();
        // The type comes from record inside utpdateDtopRecordLock only for the lock record report.
        // Status and reference prefix are always set here.
        getDtopRecordLock().setStatus(this.getLockOption());
        getDtopRecordLock().setReferencePrefix(this.getPortal());
        
        getPaginacaoRecordLock().updateXyDbByIndex();
        getDtopRecordLock().setPaginarX(getPaginacaoRecordLock().getXyDb().getX());
        getDtopRecordLock().setPaginarY(getPaginacaoRecordLock().getXyDb().getY());
        getPaginacaoRecordLock().initDb(facadeLocalRecordLock.searchCount(getDtopRecordLock()));
        setListRecordLock(facadeLocalRecordLock.search(getDtopRecordLock()));
        
        // Prints the entity filter, the session entity, the reference and the row count to
        // standard error once the page is loaded.
        System.err.println("Entty: "+getDtopRecordLock().getEntity());
        System.err.println("Entty s: "+getEntity());
        System.err.println("Portal: "+getDtopRecordLock().getReference());
        System.err.println("searchLock(): "+getListRecordLock().size());
        return null;
    }
    
    /**
     * Each option pairs a constant value, which is what the page submits, with a label read from
     * the same resource bundle through Menssages.getString. Changing a constant changes what the
     * filter methods compare against. Changing a bundle key changes only the label.
     */
    public void initItemDateType(){
    	SelectItem[] item=new SelectItem[2];
    	item[0]=new SelectItem(DATE_INTERVAL,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","intervaloTempo"));
 	    item[1]=new SelectItem(DATE_ESPECIFIC,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","dataEspecifica"));
    	setItemDateType(item);
    }
    
    /**
     * Units in the order minute, hour, day, month. The values are the ones getDateXInteval tests
     * against periodInterval.
     */
    public void initItemPeriodInterval(){
    	SelectItem[] item=new SelectItem[4];
    	item[0]=new SelectItem(TIME_MINUTE,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","minuto"));
    	item[1]=new SelectItem(TIME_HOUR,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","hora"));
    	item[2]=new SelectItem(TIME_DAY,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","dia"));
    	item[3]=new SelectItem(TIME_MONTH,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","mes"));
    	setItemPeriodInterval(item);
    }
    
    /**
     * Operation choices. Each value has a matching branch in updateDtopCronOperation,
     * updateDtopProcessOperation and initItemRecord, so adding one means adding a branch in all
     * three.
     */
    public void initItemOperation(){
    	SelectItem[] item=new SelectItem[4];
    	item[0]=new SelectItem(OPERATION_IMPORT_NEW,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","regNovo"));
    	item[1]=new SelectItem(OPERATION_IMPORT_UPDATE,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","regEdit"));
    	item[2]=new SelectItem(OPERATION_IMPORT_UPDATE_ALL,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","todosReg"));
    	item[3]=new SelectItem(OPERATION_DATA_CONSOLIDATE,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","dadosConsold"));
        this.itemOperation = item;
    }
    
    /**
     * The labels use the same bundle keys as getConvertOperationType, so the select list and the
     * table show the same words for a type.
     */
    public void initItemOperationType(){
    	SelectItem[] item=new SelectItem[2];
    	item[0]=new SelectItem(OPERATION_AUTOMATIC,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","automatico"));
    	item[1]=new SelectItem(OPERATION_MANUAL,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","manual"));
        this.itemOperationType = item;
    }
    
    /**
     * Two report types, consolidated and detailed. detailed is preselected by the field default.
     */
    public void initItemReporterType(){
    	SelectItem[] item=new SelectItem[2];
    	item[0]=new SelectItem(REPORTER_TYPE_CONSOLIDATE,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","consolidado"));
    	item[1]=new SelectItem(REPORTER_TYPE_DETAILED,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","detalhado"));
    	this.itemReporterType = item;
    }
    
    public void initItemReporterOption(){
    	// The comparison uses longValue so that two distinct Long objects with the same value
    	// match; == on the boxed values would compare identity. Only the default entity gets the
    	// cron report option; other entities see three options starting with process. getEntity
    	// must be non-null here, because longValue on null throws NullPointerException.
    	if(this.getEntity().longValue()==CONSTANTES.ENTIDADE_PADRAO.longValue()){
	    	SelectItem[] item=new SelectItem[4];
	    	item[0]=new SelectItem(REPORTER_OPTION_CRON,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","cron"));
	    	item[1]=new SelectItem(REPORTER_OPTION_PROCESS,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","process"));
	    	item[2]=new SelectItem(REPORTER_OPTION_LOCK,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processBlock"));
            item[3]=new SelectItem(REPORTER_OPTION_LOCK_RECORD,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processBlockRegExec"));
	    	this.itemReporterOption = item;
    	}else{
    		SelectItem[] item=new SelectItem[3];
	    	item[0]=new SelectItem(REPORTER_OPTION_PROCESS,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","process"));
            item[1]=new SelectItem(REPORTER_OPTION_LOCK,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processBlock"));
            item[2]=new SelectItem(REPORTER_OPTION_LOCK_RECORD,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processBlockRegExec"));
	    	this.itemReporterOption = item;
    	}
    }
    
    /**
     * The constructor does not call this method, so itemRecordType stays null until something
     * calls it.
     */
    public void initItemRecordType(){
    	SelectItem[] item=new SelectItem[3];
    	item[0]=new SelectItem(RECORD_TYPE_USER,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","usuario"));
    	item[1]=new SelectItem(RECORD_TYPE_COURSE,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","curso"));
        item[2]=new SelectItem(RECORD_TYPE_COURSE_CATEGORY,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","cursoCategoriak"));
    	this.itemRecordType = item;
    }
    
    /**
     * The options are unlocked, locked and review_data, in that order.
     */
    public void initItemLockOption(){
    	SelectItem[] item=new SelectItem[3];
    	// These literal values go straight into the status filter of the lock searches.
    	item[0]=new SelectItem("unlocked",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processUnLocked"));
    	item[1]=new SelectItem("locked",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processLocked"));
        item[2]=new SelectItem("review_data",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processReviewData"));
    	this.itemLockOption = item;
    }
    
    public SelectItem[] getRecordCron(){
    	return null;
    }
    public SelectItem[] getRecordProcess(){
    	return null;
    }
    
    public SelectItem[] getRecordItem(){
        return null;
    }
    
    public SelectItem[] getRecordLock(){
        return null;
    }
    
    public String initItemRecord(){
    	
    	// With no reporter option the list is an empty array rather than null, so the select
    	// component always gets an array. Record values must stay equal to the keys recognised by
    	// getConvertProcessCronKey and getConvertProcessKey, or the table shows the raw key.
    	if(this.reporterOption==null){
    		itemRecord = new SelectItem[0];
    	 return null;
    	}
    	
    	// For the lock and lock record reports, neither branch below matches, so itemRecord keeps
    	// whatever array it held before.
    	if(this.reporterOption.equals(REPORTER_OPTION_CRON)){
    		   if(operation==null) {
    			   itemRecord = new SelectItem[0];
    		   }else if(operation.equals(OPERATION_IMPORT_NEW)){
    			   // Cron names are the values the record select submits. utpdateDtopCron sends
    			   // the chosen one as the exact cron name, and getConvertProcessCronKey turns the
    			   // same names into labels.
    			   SelectItem[] item=new SelectItem[2];
    			   item[0]=new SelectItem("gmoodle_cron_mdl_import_level1",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importCronLevel1"));
    			   item[1]=new SelectItem("gmoodle_cron_mdl_import_level2",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importCronLevel2"));
    			   itemRecord = item;
    		   } else if(operation.equals(OPERATION_IMPORT_UPDATE)){
    			   SelectItem[] item=new SelectItem[3];
    			   item[0]=new SelectItem("gmoodle_cron_mdl_import_update_level1",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel1"));
    			   item[1]=new SelectItem("gmoodle_cron_mdl_import_update_level2",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel2"));
    			   item[2]=new SelectItem("gmoodle_cron_mdl_import_update_level3",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel3"));
    			   itemRecord = item;
    		   } else if(operation.equals(OPERATION_IMPORT_UPDATE_ALL)){
    			   SelectItem[] item=new SelectItem[3];
    			   item[0]=new SelectItem("gmoodle_cron_mdl_import_update_all_level1",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel1"));
    			   item[1]=new SelectItem("gmoodle_cron_mdl_import_update_all_level2",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel2"));
    			   item[2]=new SelectItem("gmoodle_cron_mdl_import_update_all_level3",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel3"));
    			   itemRecord = item;
    		   } else if(operation.equals(OPERATION_DATA_CONSOLIDATE)){
    			   // Ten fixed slots, one per consolidate cron name. Adding an option means
    			   // enlarging the array, because an unfilled slot stays a null entry in the list.
    			   SelectItem[] item=new SelectItem[10];
    			   item[0]=new SelectItem("gmoodle_cron_consolidate_course",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel1"));
    			   item[1]=new SelectItem("gmoodle_cron_consolidate_course_revision",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel2"));
    			   item[2]=new SelectItem("gmoodle_cron_consolidate_course_categoy",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel3"));
    			   item[3]=new SelectItem("gmoodle_cron_consolidate_course_categoy_revision",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel3"));
    			   item[4]=new SelectItem("gmoodle_cron_consolidate_user",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel3"));
    			   item[5]=new SelectItem("gmoodle_cron_consolidate_user_revision",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel3"));
    			   item[6]=new SelectItem("gmoodle_cron_consolidate_log_update_action_type",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel3"));
                   item[7]=new SelectItem("gmoodle_cron_consolidate_log_action_classification",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel3"));
                   item[8]=new SelectItem("gmoodle_cron_consolidate_log_time_access_consolidate",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel3"));
    			   item[9]=new SelectItem("gmoodle_cron_consolidate_cancel_lock",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel3"));
                  
                   itemRecord = item;
    		   }else if(operation==null) {
    			   itemRecord = new SelectItem[0];
    		   }
    	}else if(this.reporterOption.equals(REPORTER_OPTION_PROCESS)){
    		 // operation must be non-null in this branch, because equals is called on it directly.
    		 if(operation.equals(OPERATION_IMPORT_NEW)){
    			 SelectItem[] item=new SelectItem[2];
 			   item[0]=new SelectItem("gmoodle_mdl_import_level1",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importCronLevel1"));
 			   item[1]=new SelectItem("gmoodle_mdl_import_level2",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importCronLevel2"));
 			   itemRecord = item;
     		   } else if(operation.equals(OPERATION_IMPORT_UPDATE) || operation.equals(OPERATION_IMPORT_UPDATE_ALL)){
     			   SelectItem[] item=new SelectItem[3];
     			   item[0]=new SelectItem("gmoodle_mdl_import_update_level1",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel1"));
     			   item[1]=new SelectItem("gmoodle_mdl_import_update_level2",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel2"));
     			   item[2]=new SelectItem("gmoodle_mdl_import_update_level3",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel3"));
     			   itemRecord = item;
     		   }else if(operation.equals(OPERATION_DATA_CONSOLIDATE)) {
                    // Nineteen fixed slots: the consolidate processes first, then the unlock
                    // processes. An unfilled slot would stay null, so the size must track the
                    // assignments.
                    SelectItem[] item=new SelectItem[19];
     			   item[0]=new SelectItem("gmoodle_consolidate_mdl_course",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCourseConsolidate"));
     			   item[1]=new SelectItem("gmoodle_consolidate_mdl_course_revision",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCourseConsolidateRevision"));
     			   item[2]=new SelectItem("gmoodle_consolidate_mdl_course_category",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCourseCatConsolidate"));
     			   item[3]=new SelectItem("gmoodle_consolidate_mdl_course_category_revision",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCourseCatConsolidateRevision"));
     			   item[4]=new SelectItem("gmoodle_consolidate_mdl_user",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processUserConsolidate"));
     			   item[5]=new SelectItem("gmoodle_consolidate_mdl_user_revision",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processUserConsolidateRevision"));
     			   item[6]=new SelectItem("gmoodle_consolidate_mdl_log_update_action_type",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processUpdateLogActionType"));
     			   item[7]=new SelectItem("gmoodle_consolidate_mdl_log_action_classification",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processClassLogActionType"));
     			   item[8]=new SelectItem("gmoodle_consolidate_mdl_log_time_access_consolidate",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processTimeAccessConsolidate"));
     			   item[9]=new SelectItem("gmoodle_consolidate_cancel_lock",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLock"));
                   item[10]=new SelectItem("gmoodle_consolidate_unlock_mdl_import_level1",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockImportNewLevel1ItemOption"));
                   item[11]=new SelectItem("gmoodle_consolidate_unlock_mdl_import_level2",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockImportNewLevel2ItemOption"));
                   item[12]=new SelectItem("gmoodle_consolidate_unlock_mdl_import_update_level1",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockImportUpdateLevel1ItemOption"));
                   item[13]=new SelectItem("gmoodle_consolidate_unlock_mdl_import_update_level2",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockImportUpdateLevel2ItemOption"));
                   item[14]=new SelectItem("gmoodle_consolidate_unlock_mdl_import_update_level3",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockImportUpdateLevel3ItemOption"));
                   item[15]=new SelectItem("gmoodle_consolidate_unlock_mdl_log_update_action_type",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockUpdateLogActionType"));
                   item[16]=new SelectItem("gmoodle_consolidate_unlock_mdl_log_action_classification",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockClassLogActionType"));
                   item[17]=new SelectItem("gmoodle_consolidate_unlock_mdl_log_time_access_consolidate",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockTimeAccessConsolidate"));
                   item[18]=new SelectItem("gmoodle_consolidate_unlock_portal",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockPortalConsolidate"));
                  
                   itemRecord = item;
     		   } 
    	}
	    	
        // The String return lets the page call this method as an action; returning null keeps the
        // current view.
        return null;
    }
    
    public void initMportal() {
		// The map is replaced before the lookup, so a failure still leaves a non-null map.
		setMportal(new HashMap<Long, String>());
		PortalBean portalBean;
		try {
			portalBean = GestorRequest.getPortal();
			// Each GmoodlePortal id is mapped to its name, and a later duplicate id overwrites an
			// earlier one. On any exception the map keeps whatever was inserted so far. It is not
			// rebuilt afterwards, because getConvertReference calls this only while the map is
			// null.
			if(portalBean.getList()!=null && portalBean.getList().size()>0){
				for(int i=0;i<portalBean.getList().size();i++){
					GmoodlePortal p=portalBean.getList().get(i);
					getMportal().put(p.getId(), p.getNome());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
    
    public Converter getConvertProcessCron() {
		// These converters work one way only: getAsObject always returns null, so use them only
		// for output. Each getter call builds a new instance.
		return new Converter() {

			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
				// Any object other than a SistemaProcessCron makes this cast throw
				// ClassCastException.
				SistemaProcessCron v = (SistemaProcessCron) o;
				if (v == null) {
					return null;
				}
				// Shows the expected count against the processed count; the text itself is
				// produced by Format.percentXofY.
				return Format.percentXofY(v.getDataShouldProcess(),v.getDataProcess());				
						
			}

			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
				return null;
			}
		};
	}
    
    public Converter getConvertProcess() {
		return new Converter() {

			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
				// Process rows show the same expected-against-processed ratio as cron rows, using
				// the data counters.
				SistemaProcess v = (SistemaProcess) o;
				if (v == null) {
					return null;
				}
				return Format.percentXofY(v.getDataShouldProcess(),v.getDataProcess());
						
			}

			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
				return null;
			}
		};
	}
    
    public Converter getConvertProcessBatch() {
		return new Converter() {

			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
				SistemaProcess v = (SistemaProcess) o;
				if (v == null) {
					return null;
				}
				// Same as getConvertProcess but uses the batch counters, so a process row can show
				// data progress and batch progress in separate columns.
				return Format.percentXofY(v.getDataBatchShouldProcess(),v.getDataBatchProcess());
						
			}

			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
				return null;
			}
		};
	}
    
    public Converter getConvertOperationType() {
		return new Converter() {

			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
				// A value that is not a String makes this cast throw ClassCastException.
				String v = (String) o;
				if (v == null) {
					return null;
				}
				
				// Only the two operation-type constants have labels. Any other value, including an
				// unknown one, renders as null.
				if(v.equals(OPERATION_AUTOMATIC)){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","automatico");
				}else if(v.equals(OPERATION_MANUAL)){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","manual");
				}
				return null;
				
						
			}

			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
				return null;
			}
		};
	}
    
    public Converter getConvertReference() {
		return new Converter() {

			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
				// The value must be a Long. An Integer id makes the cast throw. Because HashMap
				// keys are compared with equals, a Long 42 and an Integer 42 are different keys
				// anyway.
				Long v = (Long) o;
				if (v == null) {
					return null;
				}
				// The map is built on the first conversion. An id missing from it is shown as the
				// number itself; for example, 42 becomes "42".
				if(getMportal()==null) {
					initMportal();
				}
				// containsKey is checked first, so an unknown id falls through to the number
				// instead of rendering as null.
				if(getMportal().containsKey(v)) {
					return getMportal().get(v);
				}
				
				return v+"";
			}

			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
				return null;
			}
		};
	}
    
    public Converter getConvertProcessCronKey() {
		return new Converter() {

			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
				String v = (String) o;
				if (v == null) {
					return null;
				}
				// Keys are checked in order and the first match wins. An unknown key, such as a
				// newly added cron name, is shown as the raw key, so new names from initItemRecord
				// need a branch here.
				if(v.equals("gmoodle_cron_mdl_import_level1")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processImportCronLevel1");
				}else if(v.equals("gmoodle_cron_mdl_import_level2")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processImportCronLevel2");
				}
				else if(v.equals("gmoodle_cron_mdl_import_level2")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processImportCronLevel3");
				}
				else if(v.equals("gmoodle_cron_mdl_import_update_level1")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processImportUpdateCronLevel1");
				}
				else if(v.equals("gmoodle_cron_mdl_import_update_level2")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processImportUpdateCronLevel2");
				}
				else if(v.equals("gmoodle_cron_mdl_import_update_level3")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processImportUpdateCronLevel3");
				}else if(v.equals("gmoodle_cron_mdl_import_update_all_level1")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processImportAllCronLevel1");
				}else if(v.equals("gmoodle_cron_mdl_import_update_all_level2")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processImportAllCronLevel2");
				}
				else if(v.equals("gmoodle_cron_mdl_import_update_all_level3")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processImportAllCronLevel3");
				}
				
				//cron consolidate data
				else if(v.equals("gmoodle_cron_consolidate_course")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCourseConsolidate");
				}
				else if(v.equals("gmoodle_cron_consolidate_course_revision")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCourseConsolidateRevision");
				}
				else if(v.equals("gmoodle_cron_consolidate_course_categoy")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCourseCatConsolidate");
				}
				else if(v.equals("gmoodle_cron_consolidate_course_categoy_revision")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCourseCatConsolidateRevision");
				}
				else if(v.equals("gmoodle_cron_consolidate_user")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processUserConsolidate");
				}
				else if(v.equals("gmoodle_cron_consolidate_user_revision")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processUserConsolidateRevision");
				}else if(v.equals("gmoodle_cron_consolidate_log_update_action_type")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processUpdateLogActionType");
				}else if(v.equals("gmoodle_cron_consolidate_log_action_classification")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processClassLogActionType");
				}else if(v.equals("gmoodle_cron_consolidate_log_time_access_consolidate")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processTimeAccessConsolidate");
				}
				else if(v.equals("gmoodle_cron_consolidate_cancel_lock")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLock");
				}
				// Returning the key itself keeps a row readable when no label is defined for it.
				return v;
			}

			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
				return null;
			}
		};
	}
    
    public Converter getConvertProcessKey() {
		return new Converter() {

			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
				String v = (String) o;
				if (v == null) {
					return null;
				}
				// Same rule for process names: first match wins, and an unknown key is returned
				// unchanged.
				if(v.equals("gmoodle_mdl_import_level1")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processImportCronLevel1");
				}else if(v.equals("gmoodle_mdl_import_level2")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processImportCronLevel2");
				}
				else if(v.equals("gmoodle_mdl_import_level2")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processImportCronLevel3");
				}
				else if(v.equals("gmoodle_mdl_import_update_level1")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processImportUpdateCronLevel1");
				}
				else if(v.equals("gmoodle_mdl_import_update_level2")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processImportUpdateCronLevel2");
				}
				else if(v.equals("gmoodle_mdl_import_update_level3")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processImportUpdateCronLevel3");
				}
				else if(v.equals("gmoodle_consolidate_mdl_log_update_action_type")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processUpdateLogActionType");
				}else if(v.equals("gmoodle_consolidate_mdl_log_action_classification")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processClassLogActionType");
				}else if(v.equals("gmoodle_consolidate_mdl_log_time_access_consolidate")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processTimeAccessConsolidate");
				}
				else if(v.equals("gmoodle_consolidate_mdl_course")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCourseConsolidate");
				}
				else if(v.equals("gmoodle_consolidate_mdl_course_revision")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCourseConsolidateRevision");
				}
				else if(v.equals("gmoodle_consolidate_mdl_course_category")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCourseCatConsolidate");
				}
				else if(v.equals("gmoodle_consolidate_mdl_course_category_revision")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCourseCatConsolidateRevision");
				}
				else if(v.equals("gmoodle_consolidate_mdl_user")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processUserConsolidate");
				}
				else if(v.equals("gmoodle_consolidate_mdl_user_revision")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processUserConsolidateRevision");
				}
                else if(v.equals("gmoodle_consolidate_cancel_lock")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLock");
				}else if(v.equals("gmoodle_consolidate_unlock_mdl_import_level1")){
					// The unlock keys here use labels without the ItemOption suffix, while
					// initItemRecord labels the same keys with the ItemOption variants. The select
					// list and the table can therefore show different text for one name.
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockImportNewLevel1");
				}else if(v.equals("gmoodle_consolidate_unlock_mdl_import_level2")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockImportNewLevel2");
				}else if(v.equals("gmoodle_consolidate_unlock_mdl_import_level3")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockImportNewLevel3");
				}else if(v.equals("gmoodle_consolidate_unlock_mdl_import_update_level1")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockImportUpdateLevel1");
				}else if(v.equals("gmoodle_consolidate_unlock_mdl_import_update_level2")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockImportUpdateLevel2");
				}else if(v.equals("gmoodle_consolidate_unlock_mdl_import_update_level3")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockImportUpdateLevel3");
				}else if(v.equals("gmoodle_consolidate_unlock_mdl_log_update_action_type")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockUpdateLogActionType");
				}else if(v.equals("gmoodle_consolidate_unlock_mdl_log_action_classification")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockClassLogActionType");
				}else if(v.equals("gmoodle_consolidate_unlock_mdl_log_time_access_consolidate")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockTimeAccessConsolidate");
				}else if(v.equals("gmoodle_consolidate_unlock_portal")){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processPortalConsolidate");
				}
                
				// As in the cron converter, an unknown name is shown as the raw key.
				return v;
			}

			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
				return null;
			}
		};
	}


	/**
	 * Any value other than the two DATE_ constants makes both date update methods skip the time
	 * filter.
	 */
	public String getDateType() {
		return dateType;
	}


	public void setDateType(String dateType) {
		this.dateType = dateType;
	}


	public SelectItem[] getItemDateType() {
		return itemDateType;
	}


	public void setItemDateType(SelectItem[] itemDateType) {
		this.itemDateType = itemDateType;
	}


	public SelectItem[] getItemPeriodInterval() {
		return itemPeriodInterval;
	}


	public void setItemPeriodInterval(SelectItem[] itemPeriodInterval) {
		this.itemPeriodInterval = itemPeriodInterval;
	}


	public String getPeriodInterval() {
		return periodInterval;
	}


	public void setPeriodInterval(String periodInterval) {
		this.periodInterval = periodInterval;
	}


	public int getPeriodIntervalValue() {
		return periodIntervalValue;
	}


	public void setPeriodIntervalValue(int periodIntervalValue) {
		this.periodIntervalValue = periodIntervalValue;
	}


	public Date getDateEspecifX() {
		return dateEspecifX;
	}


	/**
	 * Becomes dataX, the start of the specific range.
	 */
	public void setDateEspecifX(Date dateEspecifX) {
		this.dateEspecifX = dateEspecifX;
	}


	public Date getDateEspecifY() {
		return dateEspecifY;
	}


	/**
	 * Becomes dataY, the end of the specific range.
	 */
	public void setDateEspecifY(Date dateEspecifY) {
		this.dateEspecifY = dateEspecifY;
	}


	public String getOperation() {
		return operation;
	}


	/**
	 * Setting the operation does not rebuild itemRecord. initItemRecord has to run afterwards for
	 * the record list to match the new operation.
	 */
	public void setOperation(String operation) {
		this.operation = operation;
	}


	public SelectItem[] getItemOperation() {
		return itemOperation;
	}


	public void setItemOperation(SelectItem[] itemOperation) {
		this.itemOperation = itemOperation;
	}


	public String getOperationType() {
		return operationType;
	}


	/**
	 * Any string is accepted and sent as the type filter. Only the two OPERATION_ constants get
	 * labels in the table.
	 */
	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}


	public SelectItem[] getItemOperationType() {
		return itemOperationType;
	}


	public void setItemOperationType(SelectItem[] itemOperationType) {
		this.itemOperationType = itemOperationType;
	}


	


	public String getReporterType() {
		return reporterType;
	}


	public void setReporterType(String reporterType) {
		this.reporterType = reporterType;
	}


	public SelectItem[] getItemReporterType() {
		return itemReporterType;
	}


	public void setItemReporterType(SelectItem[] itemReporterType) {
		this.itemReporterType = itemReporterType;
	}


	public String getRecord() {
		return record;
	}


	/**
	 * A record chosen under one operation stays set when the operation changes, and it is still
	 * sent as the exact name filter.
	 */
	public void setRecord(String record) {
		this.record = record;
	}


	public SelectItem[] getItemRecord() {
		return itemRecord;
	}


	public void setItemRecord(SelectItem[] itemRecord) {
		this.itemRecord = itemRecord;
	}


	public String getReporterOption() {
		return reporterOption;
	}


	/**
	 * Changing the report neither rebuilds itemRecord nor runs a search; initItemRecord and search
	 * do that.
	 */
	public void setReporterOption(String reporterOption) {
		this.reporterOption = reporterOption;
	}


	public SelectItem[] getItemReporterOption() {
		return itemReporterOption;
	}


	public void setItemReporterOption(SelectItem[] itemReporterOption) {
		this.itemReporterOption = itemReporterOption;
	}


	public Long getPortal() {
		return portal;
	}


	public void setPortal(Long portal) {
		this.portal = portal;
	}


	/**
	 * Returns the DTOP that searchCron and the cron update methods read. It is replaced whenever
	 * search() runs another report.
	 */
	public SistemaProcessCronDTOP getDtopCron() {
		return dtopCron;
	}


	public void setDtopCron(SistemaProcessCronDTOP dtopCron) {
		this.dtopCron = dtopCron;
	}


	

	public SistemaProcessDTOP getDtopProcess() {
		return dtopProcess;
	}


	public void setDtopProcess(SistemaProcessDTOP dtopProcess) {
		this.dtopProcess = dtopProcess;
	}


	public Paginacao getPaginacaoCron() {
        try {
           // The pager is built once, from the row and page limits stored in the session attribute
           // "_TORREREX_SESSAO". Without that attribute, or if reading it throws, a default Paginacao
           // is used. With no current request and no instance yet, null is returned, and the
           // search methods dereference the pager directly.
           if (paginacaoCron == null && HttpRequest.getRequest()!=null ) {
                // The attribute is cast to Sessao. Any other type throws ClassCastException, which
                // the catch turns into a default pager.
                Sessao sessao=(Sessao)HttpRequest.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                if(sessao!=null){
                    paginacaoCron = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
                    paginacaoCron.setRowsDbMax(sessao.getPaginarBDRowsMax());
                }else{
                    paginacaoCron = new Paginacao();
                }
            }
        } catch (Exception e) {
            // The catch also covers a failure after the pager was built, such as in setRowsDbMax,
            // so a partly configured pager is replaced by a default one.
            paginacaoCron = new Paginacao();
        }
        return paginacaoCron;
	}


	public void setPaginacaoCron(Paginacao paginacaoCron) {
		this.paginacaoCron = paginacaoCron;
	}


	public Paginacao getPaginacaoProcess() {
		try {
			   // Same lazy construction as getPaginacaoCron, kept in a separate field so the
			   // process report pages independently.
			   if (paginacaoProcess == null && HttpRequest.getRequest()!=null ) {
		            Sessao sessao=(Sessao)HttpRequest.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		            if(sessao!=null){
		                paginacaoProcess = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
		                paginacaoProcess.setRowsDbMax(sessao.getPaginarBDRowsMax());
		            }else{
		            	paginacaoProcess = new Paginacao();
		            }
		        }
		    } catch (Exception e) {
		    	paginacaoProcess = new Paginacao();
		    }
		    return paginacaoProcess;
	}


	public void setPaginacaoProcess(Paginacao paginacaoProcess) {
		this.paginacaoProcess = paginacaoProcess;
	}


	/**
	 * The current page of cron rows, replaced by each searchCron.
	 */
	public List<SistemaProcessCron> getListCron() {
		return listCron;
	}


	public void setListCron(List<SistemaProcessCron> listCron) {
		this.listCron = listCron;
	}


	public List<SistemaProcess> getListProcess() {
		return listProcess;
	}


	public void setListProcess(List<SistemaProcess> listProcess) {
		this.listProcess = listProcess;
	}


	public Long getEntity() {
		// The entity is read from the session of the current request the first time it is needed,
		// then cached for the bean's lifetime. It is fetched again only if it is set back to null.
		if(this.entity==null){
			// If JSFEntity.getSessionId returns null, the field stays null and the lookup is
			// repeated on the next call.
			setEntity(JSFEntity.getSessionId(HttpRequest.getRequest()));
		}
	
		return entity;
	}


	public void setEntity(Long entity) {
		this.entity = entity;
	}


	public Integer getExecFailed() {
		return execFailed;
	}


	public void setExecFailed(Integer execFailed) {
		this.execFailed = execFailed;
	}


	/**
	 * Returns null until initMportal runs. getConvertReference uses that null to decide when to
	 * build the map.
	 */
	public Map<Long, String> getMportal() {
		return mportal;
	}


	/**
	 * Setting null makes getConvertReference rebuild the map on its next conversion. Setting a map
	 * replaces the cached names without a lookup.
	 */
	public void setMportal(Map<Long, String> mportal) {
		this.mportal = mportal;
	}


    public List<SistemaProcessItem> getListItem() {
        return listItem;
    }


    public void setListItem(List<SistemaProcessItem> listItem) {
        this.listItem = listItem;
    }


    public Paginacao getPaginacaoItem() {
        try {
               // Same lazy construction as getPaginacaoCron, for the item report.
               if (paginacaoItem == null && HttpRequest.getRequest()!=null ) {
                    Sessao sessao=(Sessao)HttpRequest.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                    if(sessao!=null){
                        paginacaoItem = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
                        paginacaoItem.setRowsDbMax(sessao.getPaginarBDRowsMax());
                    }else{
                        paginacaoItem = new Paginacao();
                    }
                }
            } catch (Exception e) {
                paginacaoItem = new Paginacao();
            }
            return paginacaoItem;
    }


    public void setPaginacaoItem(Paginacao paginacaoItem) {
        this.paginacaoItem = paginacaoItem;
    }


    /**
     * search() never resets dtopItem, so values placed on it persist until initDtopItem runs
     * again.
     */
    public SistemaProcessItemDTOP getDtopItem() {
        return dtopItem;
    }


    public void setDtopItem(SistemaProcessItemDTOP dtopItem) {
        this.dtopItem = dtopItem;
    }


    public List<SistemaProcessLock> getListLock() {
        return listLock;
    }


    public void setListLock(List<SistemaProcessLock> listLock) {
        this.listLock = listLock;
    }


    /**
     * The lock DTOP is replaced by search() whenever another report runs, which drops its status,
     * reference and paging values.
     */
    public SistemaProcessLockDTOP getDtopLock() {
        return dtopLock;
    }


    public void setDtopLock(SistemaProcessLockDTOP dtopLock) {
        this.dtopLock = dtopLock;
    }


    public Paginacao getPaginacaoLock() {
        try {
               // Same lazy construction as getPaginacaoCron, for the lock report.
               if (paginacaoLock == null && HttpRequest.getRequest()!=null ) {
                    Sessao sessao=(Sessao)HttpRequest.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                    if(sessao!=null){
                        paginacaoLock = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
                        paginacaoLock.setRowsDbMax(sessao.getPaginarBDRowsMax());
                    }else{
                        paginacaoLock = new Paginacao();
                    }
                }
            } catch (Exception e) {
                paginacaoLock = new Paginacao();
            }
            return paginacaoLock;
    }


    public void setPaginacaoLock(Paginacao paginacaoLock) {
        this.paginacaoLock = paginacaoLock;
    }

    /**
     * Current page of record locks, replaced by each searchRecordLock.
     */
    public List<SistemaProcessRecordLock> getListRecordLock() {
        return listRecordLock;
    }


    public void setListRecordLock(List<SistemaProcessRecordLock> listRecordLock) {
        this.listRecordLock = listRecordLock;
    }


    public SistemaProcessRecordLockDTOP getDtopRecordLock() {
        return dtopRecordLock;
    }


    public void setDtopRecordLock(SistemaProcessRecordLockDTOP dtopRecordLock) {
        this.dtopRecordLock = dtopRecordLock;
    }


    public Paginacao getPaginacaoRecordLock() {
        try {
           // Same lazy construction as getPaginacaoCron, for the record lock report.
           if (paginacaoRecordLock == null && HttpRequest.getRequest()!=null ) {
                Sessao sessao=(Sessao)HttpRequest.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                if(sessao!=null){
                    paginacaoRecordLock = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
                    paginacaoRecordLock.setRowsDbMax(sessao.getPaginarBDRowsMax());
                }else{
                    paginacaoRecordLock = new Paginacao();
                }
            }
        } catch (Exception e) {
            paginacaoRecordLock = new Paginacao();
        }
        return paginacaoRecordLock;
    }


    public void setPaginacaoRecordLock(Paginacao paginacaoRecordLock) {
        this.paginacaoRecordLock = paginacaoRecordLock;
    }


    /**
     * Null until initItemRecordType runs.
     */
    public SelectItem[] getItemRecordType() {
        return itemRecordType;
    }


    public void setItemRecordType(SelectItem[] itemRecordType) {
        this.itemRecordType = itemRecordType;
    }


    /**
     * Set by initItemLockOption in the constructor.
     */
    public SelectItem[] getItemLockOption() {
        return itemLockOption;
    }


    public void setItemLockOption(SelectItem[] itemLockOption) {
        this.itemLockOption = itemLockOption;
    }


    public String getRecordType() {
        return recordType;
    }


    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }


    public String getLockOption() {
        return lockOption;
    }


    /**
     * The value is sent unchanged as the status filter by searchLock and searchRecordLock.
     */
    public void setLockOption(String lockOption) {
        this.lockOption = lockOption;
    }

}
