/*
 * Maps one row of the gmoodle_mdl_log table: a log record keyed by an assigned id, with its source
 * log id, event time, request details, event descriptors, one large free-text field and
 * many-to-one links to a portal, a course and a user. A second group of nullable columns holds
 * values such as a time-out, a time difference, calendar parts and flags, which this class only
 * stores. Nothing here computes those values, so the code that builds a record must fill them.
 * Equality, hashing and toString rest on id alone.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "gmoodle_mdl_log")
@NamedQueries({
    })
public class GmoodleMdlLog implements Serializable {
    private static final long serialVersionUID = 1L;
    // Primary key with no generated value; a new log record must be given its id before it is
    // persisted.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // Required and separate from id; the mapping keeps both but does not relate them.
    @Column(name = "id_log", nullable = false)
    private Long idLog;
    // With timebackup, one of the two Date columns declared non-null; stored as a timestamp that
    // includes the time of day.
    @Column(name = "time", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date time;
    @Column(name = "ip")
    private String ip;
    @Column(name = "module")
    private String module;
    @Column(name = "cmid")
    private Long cmid;
    @Column(name = "action")
    private String action;
    @Column(name = "url")
    private String url;
    @Column(name = "info")
    private String info;
    
    // The event descriptor columns from here to origin are all optional, with no mapping beyond
    // their column name and Java type.
    @Column(name = "eventname")
    private String eventname;
    @Column(name = "component")
    private String component;
    @Column(name = "target")
    private String target;
    @Column(name = "objecttable")
    private String objecttable;
    @Column(name = "objectid")
    private Long objectid;
    @Column(name = "crud")
    private String crud;
    @Column(name = "edulevel")
    private Integer edulevel;
    // contextid, contextlevel and contextinstanceid are plain Longs, so no context entity is
    // loaded with the record.
    @Column(name = "contextid")
    private Long contextid;
    
    
    @Column(name = "contextlevel")
    private Long contextlevel;
    @Column(name = "contextinstanceid")
    private Long contextinstanceid;
    // relateduserid and realuserid are bare numbers, not links to the user entity like userid
    // below, so no join or existence check applies to them.
    @Column(name = "relateduserid")
    private Long relateduserid;
    // Held as an Integer, not a Boolean, so whatever integer the column holds is passed through
    // unchanged.
    @Column(name = "anonymous")
    private Integer anonymous;
    // Mapped as a large object rather than a sized string column; it is the only such field in
    // this entity.
    @Lob
    @Column(name = "other")
    private String other;
    @Column(name = "origin")
    private String origin;
    @Column(name = "realuserid")
    private Long realuserid;
    // Required backup time; the four-argument constructor sets it along with id, idLog and time.
    @Column(name = "timebackup", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    // The three many-to-one links are owning sides, so setting them is what writes id_portal,
    // course and userid; a null link leaves its column empty.
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;
    @JoinColumn(name = "course", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlCourse course;
    @JoinColumn(name = "userid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlUser userid;
    
    // Nullable Date with timestamp precision, while diffTime below is a bare Long, so the mapping
    // fixes no unit for it.
    @Column(name = "time_out", nullable = true)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeOut;
    @Column(name = "diff_time", nullable = true)
    private Long diffTime;
    // ctrNavTime is an Integer while diffTime is a Long; both are nullable and change only through
    // their setters.
    @Column(name = "ctr_nav_time", nullable = true)
    private Integer ctrNavTime;
    // Boolean wrapper, so null, true and false are three distinct stored states.
    @Column(name = "action_edit", nullable = true)
    private Boolean actionEdit;
    // The calendar-part columns down to timeHour are nullable Integers with no range check here,
    // so a value outside a calendar range is stored as given.
    @Column(name = "time_year", nullable = true)
    private Integer timeYear;
    @Column(name = "time_six_months", nullable = true)
    private Integer timeSixMonths;
    @Column(name = "time_three_months", nullable = true)
    private Integer timeThreeMonths;
    @Column(name = "time_two_months", nullable = true)
    private Integer timeTwoMonths;
    @Column(name = "time_month", nullable = true)
    private Integer timeMonth;
    @Column(name = "time_week_of_month", nullable = true)
    private Integer timeWeekOfMonth;
    @Column(name = "time_day_of_week", nullable = true)
    private Integer timeDayOfWeek;
    @Column(name = "time_day_of_month", nullable = true)
    private Integer timeDayOfMonth;
    @Column(name = "time_hour", nullable = true)
    private Integer timeHour;
    // actionClass and login are nullable Integers; no constant or enum here limits their values.
    @Column(name = "action_class", nullable = true)
    private Integer actionClass;
    @Column(name = "login", nullable = true)
    private Integer login;
    // Declared with only its name, so it takes the default JPA column settings, which include
    // being nullable.
    @Column(name = "mdltable")
    private String mdltable;
    

    // No-argument constructor that JPA needs in order to instantiate the rows it loads.
    public GmoodleMdlLog() {
    }

    // Key-only instance; every other field, including the required ones, starts null.
    public GmoodleMdlLog(Long id) {
        this.id = id;
    }

    // Sets exactly the four columns declared non-null; the links and every optional column stay
    // null.
    public GmoodleMdlLog(Long id, Long idLog, Date time, Date timebackup) {
        this.id = id;
        this.idLog = idLog;
        this.time = time;
        this.timebackup = timebackup;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdLog() {
        return idLog;
    }

    public void setIdLog(Long idLog) {
        this.idLog = idLog;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public Long getCmid() {
        return cmid;
    }

    public void setCmid(Long cmid) {
        this.cmid = cmid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Date getTimebackup() {
        return timebackup;
    }

    public void setTimebackup(Date timebackup) {
        this.timebackup = timebackup;
    }

    public GmoodlePortal getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(GmoodlePortal idPortal) {
        this.idPortal = idPortal;
    }

    public GmoodleMdlCourse getCourse() {
        return course;
    }

    public void setCourse(GmoodleMdlCourse course) {
        this.course = course;
    }

    public GmoodleMdlUser getUserid() {
        return userid;
    }

    public void setUserid(GmoodleMdlUser userid) {
        this.userid = userid;
    }

    public Date getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(Date timeOut) {
        this.timeOut = timeOut;
    }

    public Long getDiffTime() {
        return diffTime;
    }

    public void setDiffTime(Long diffTime) {
        this.diffTime = diffTime;
    }

    public Integer getCtrNavTime() {
        return ctrNavTime;
    }

    public void setCtrNavTime(Integer ctrNavTime) {
        this.ctrNavTime = ctrNavTime;
    }

    public Boolean getActionEdit() {
        return actionEdit;
    }

    public void setActionEdit(Boolean actionEdit) {
        this.actionEdit = actionEdit;
    }

    public Integer getTimeYear() {
        return timeYear;
    }

    public void setTimeYear(Integer timeYear) {
        this.timeYear = timeYear;
    }

    public Integer getTimeSixMonths() {
        return timeSixMonths;
    }

    public void setTimeSixMonths(Integer timeSixMonths) {
        this.timeSixMonths = timeSixMonths;
    }

    public Integer getTimeThreeMonths() {
        return timeThreeMonths;
    }

    public void setTimeThreeMonths(Integer timeThreeMonths) {
        this.timeThreeMonths = timeThreeMonths;
    }

    public Integer getTimeTwoMonths() {
        return timeTwoMonths;
    }

    public void setTimeTwoMonths(Integer timeTwoMonths) {
        this.timeTwoMonths = timeTwoMonths;
    }

    public Integer getTimeMonth() {
        return timeMonth;
    }

    public void setTimeMonth(Integer timeMonth) {
        this.timeMonth = timeMonth;
    }

    public Integer getTimeWeekOfMonth() {
        return timeWeekOfMonth;
    }

    public void setTimeWeekOfMonth(Integer timeWeekOfMonth) {
        this.timeWeekOfMonth = timeWeekOfMonth;
    }

    public Integer getTimeDayOfWeek() {
        return timeDayOfWeek;
    }

    public void setTimeDayOfWeek(Integer timeDayOfWeek) {
        this.timeDayOfWeek = timeDayOfWeek;
    }

    public Integer getTimeDayOfMonth() {
        return timeDayOfMonth;
    }

    public void setTimeDayOfMonth(Integer timeDayOfMonth) {
        this.timeDayOfMonth = timeDayOfMonth;
    }

    public Integer getTimeHour() {
        return timeHour;
    }

    public void setTimeHour(Integer timeHour) {
        this.timeHour = timeHour;
    }

    public Integer getLogin() {
        return login;
    }

    public void setLogin(Integer login) {
        this.login = login;
    }

    public Integer getActionClass() {
        return actionClass;
    }

    public void setActionClass(Integer actionClass) {
        this.actionClass = actionClass;
    }

    public String getEventname() {
		return eventname;
	}

	public void setEventname(String eventname) {
		this.eventname = eventname;
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getObjecttable() {
		return objecttable;
	}

	public void setObjecttable(String objecttable) {
		this.objecttable = objecttable;
	}
	
	public Long getObjectid() {
		return objectid;
	}

	public void setObjectid(Long objectid) {
		this.objectid = objectid;
	}

	public String getCrud() {
		return crud;
	}

	public void setCrud(String crud) {
		this.crud = crud;
	}

	public Integer getEdulevel() {
		return edulevel;
	}

	public void setEdulevel(Integer edulevel) {
		this.edulevel = edulevel;
	}

	public Long getContextid() {
		return contextid;
	}

	public void setContextid(Long contextid) {
		this.contextid = contextid;
	}

	public Long getContextlevel() {
		return contextlevel;
	}

	public void setContextlevel(Long contextlevel) {
		this.contextlevel = contextlevel;
	}

	public Long getContextinstanceid() {
		return contextinstanceid;
	}

	public void setContextinstanceid(Long contextinstanceid) {
		this.contextinstanceid = contextinstanceid;
	}

	public Long getRelateduserid() {
		return relateduserid;
	}

	public void setRelateduserid(Long relateduserid) {
		this.relateduserid = relateduserid;
	}

	public Integer getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(Integer anonymous) {
		this.anonymous = anonymous;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public Long getRealuserid() {
		return realuserid;
	}

	public void setRealuserid(Long realuserid) {
		this.realuserid = realuserid;
	}

	public String getMdltable() {
		return mdltable;
	}

	public void setMdltable(String mdltable) {
		this.mdltable = mdltable;
	}

	@Override
    public int hashCode() {
        // The hash equals id.hashCode(), so id 1000L gives 1000 and a null id gives 0.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }
    
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GmoodleMdlLog)) {
            return false;
        }
        GmoodleMdlLog other = (GmoodleMdlLog) object;
        // Only the ids are compared, with Long.equals, so two records with different times but the
        // same id are equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // For id 5 this yields the class's full name followed by [id=5]; no link or text field is
        // read.
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlLog[id=" + id + "]";
    }

    
}
