-- Stand-in schema of a Moodle database (table prefix mdl_), MariaDB/MySQL.
-- Made up from the project's own SQL (net.torrerex.educ.gmoodle sql/ and dao/, net.torrerex.educ.gmoodle.jsf): it holds only the
-- tables and columns that SQL reads or writes, with Moodle-like types. It is not Moodle's schema.
-- Columns read only by the branches for older Moodle versions are kept (marked "older versions")
-- so every branch's SQL parses; data.sql fills them for Moodle 2.8.3.
-- Load: mysql moodle < schema.sql && mysql moodle < data.sql

SET NAMES utf8mb4;

DROP TABLE IF EXISTS mdl_config;
CREATE TABLE mdl_config (
  id BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL DEFAULT '',
  value LONGTEXT NOT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY mdl_conf_nam_uix (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_context;
CREATE TABLE mdl_context (
  id BIGINT NOT NULL AUTO_INCREMENT,
  contextlevel BIGINT NOT NULL DEFAULT 0,
  instanceid BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  UNIQUE KEY mdl_cont_conins_uix (contextlevel, instanceid),
  KEY mdl_cont_ins_ix (instanceid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_course_categories;
CREATE TABLE mdl_course_categories (
  id BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL DEFAULT '',
  description LONGTEXT,
  parent BIGINT NOT NULL DEFAULT 0,
  sortorder BIGINT NOT NULL DEFAULT 0,
  visible TINYINT(1) NOT NULL DEFAULT 1,
  timemodified BIGINT NOT NULL DEFAULT 0,
  depth BIGINT NOT NULL DEFAULT 0,
  path VARCHAR(255) NOT NULL DEFAULT '',
  PRIMARY KEY (id),
  KEY mdl_courcate_par_ix (parent)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_course;
CREATE TABLE mdl_course (
  id BIGINT NOT NULL AUTO_INCREMENT,
  category BIGINT NOT NULL DEFAULT 0,
  sortorder BIGINT NOT NULL DEFAULT 0,
  fullname VARCHAR(254) NOT NULL DEFAULT '',
  shortname VARCHAR(255) NOT NULL DEFAULT '',
  summary LONGTEXT,
  format VARCHAR(21) NOT NULL DEFAULT 'topics',
  startdate BIGINT NOT NULL DEFAULT 0,
  visible TINYINT(1) NOT NULL DEFAULT 1,
  groupmode SMALLINT NOT NULL DEFAULT 0,
  groupmodeforce SMALLINT NOT NULL DEFAULT 0,
  timecreated BIGINT NOT NULL DEFAULT 0,
  timemodified BIGINT NOT NULL DEFAULT 0,
  guest TINYINT(2) NOT NULL DEFAULT 0,          -- older versions (< 2.0)
  enrolperiod BIGINT NOT NULL DEFAULT 0,        -- older versions (< 2.0)
  PRIMARY KEY (id),
  KEY mdl_cour_cat_ix (category)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_course_sections;
CREATE TABLE mdl_course_sections (
  id BIGINT NOT NULL AUTO_INCREMENT,
  course BIGINT NOT NULL DEFAULT 0,
  section BIGINT NOT NULL DEFAULT 0,
  summary LONGTEXT,
  sequence LONGTEXT,
  visible TINYINT(1) NOT NULL DEFAULT 1,
  PRIMARY KEY (id),
  UNIQUE KEY mdl_coursect_cousec_uix (course, section)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_modules;
CREATE TABLE mdl_modules (
  id BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(20) NOT NULL DEFAULT '',
  PRIMARY KEY (id),
  KEY mdl_modu_nam_ix (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_course_modules;
CREATE TABLE mdl_course_modules (
  id BIGINT NOT NULL AUTO_INCREMENT,
  course BIGINT NOT NULL DEFAULT 0,
  module BIGINT NOT NULL DEFAULT 0,
  instance BIGINT NOT NULL DEFAULT 0,
  section BIGINT NOT NULL DEFAULT 0,
  idnumber VARCHAR(100),
  added BIGINT NOT NULL DEFAULT 0,
  score SMALLINT NOT NULL DEFAULT 0,
  indent MEDIUMINT NOT NULL DEFAULT 0,
  visible TINYINT(1) NOT NULL DEFAULT 1,
  visibleold TINYINT(1) NOT NULL DEFAULT 1,
  groupmode SMALLINT NOT NULL DEFAULT 0,
  groupingid BIGINT NOT NULL DEFAULT 0,
  groupmembersonly SMALLINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY mdl_courmodu_cou_ix (course),
  KEY mdl_courmodu_modins_ix (module, instance)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- One table per mdl_modules row: the project reads id,name from <prefix><modules.name>.
DROP TABLE IF EXISTS mdl_assign;
CREATE TABLE mdl_assign (
  id BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL DEFAULT '',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_resource;
CREATE TABLE mdl_resource (
  id BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL DEFAULT '',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_quiz;
CREATE TABLE mdl_quiz (
  id BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL DEFAULT '',
  grade DECIMAL(10,5) NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_assignment;                -- older module, no instances here
CREATE TABLE mdl_assignment (
  id BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL DEFAULT '',
  grade BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_forum;
CREATE TABLE mdl_forum (
  id BIGINT NOT NULL AUTO_INCREMENT,
  course BIGINT NOT NULL DEFAULT 0,
  type VARCHAR(20) NOT NULL DEFAULT 'general',
  name VARCHAR(255) NOT NULL DEFAULT '',
  intro LONGTEXT,
  assessed BIGINT NOT NULL DEFAULT 0,
  assesstimestart BIGINT NOT NULL DEFAULT 0,
  assesstimefinish BIGINT NOT NULL DEFAULT 0,
  scale BIGINT NOT NULL DEFAULT 0,
  maxbytes BIGINT NOT NULL DEFAULT 0,
  forcesubscribe TINYINT(1) NOT NULL DEFAULT 0,
  trackingtype TINYINT(2) NOT NULL DEFAULT 1,
  rsstype TINYINT(2) NOT NULL DEFAULT 0,
  rssarticles TINYINT(2) NOT NULL DEFAULT 0,
  timemodified BIGINT NOT NULL DEFAULT 0,
  warnafter BIGINT NOT NULL DEFAULT 0,
  blockafter BIGINT NOT NULL DEFAULT 0,
  blockperiod BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY mdl_foru_cou_ix (course)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_forum_discussions;
CREATE TABLE mdl_forum_discussions (
  id BIGINT NOT NULL AUTO_INCREMENT,
  course BIGINT NOT NULL DEFAULT 0,
  forum BIGINT NOT NULL DEFAULT 0,
  name VARCHAR(255) NOT NULL DEFAULT '',
  firstpost BIGINT NOT NULL DEFAULT 0,
  userid BIGINT NOT NULL DEFAULT 0,
  groupid BIGINT NOT NULL DEFAULT -1,
  assessed TINYINT(1) NOT NULL DEFAULT 1,
  timemodified BIGINT NOT NULL DEFAULT 0,
  usermodified BIGINT NOT NULL DEFAULT 0,
  timestart BIGINT NOT NULL DEFAULT 0,
  timeend BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY mdl_forudisc_for_ix (forum)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_forum_posts;
CREATE TABLE mdl_forum_posts (
  id BIGINT NOT NULL AUTO_INCREMENT,
  discussion BIGINT NOT NULL DEFAULT 0,
  parent BIGINT NOT NULL DEFAULT 0,
  userid BIGINT NOT NULL DEFAULT 0,
  created BIGINT NOT NULL DEFAULT 0,
  modified BIGINT NOT NULL DEFAULT 0,
  mailed TINYINT(2) NOT NULL DEFAULT 0,
  subject VARCHAR(255) NOT NULL DEFAULT '',
  message LONGTEXT NOT NULL,
  messageformat TINYINT(2) NOT NULL DEFAULT 0,
  format TINYINT(2) NOT NULL DEFAULT 0,         -- older versions (< 2.0)
  attachment VARCHAR(100) NOT NULL DEFAULT '',
  totalscore SMALLINT NOT NULL DEFAULT 0,
  mailnow BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY mdl_forupost_dis_ix (discussion),
  KEY mdl_forupost_par_ix (parent)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_forum_ratings;             -- older versions (< 1.9)
CREATE TABLE mdl_forum_ratings (
  id BIGINT NOT NULL AUTO_INCREMENT,
  userid BIGINT NOT NULL DEFAULT 0,
  post BIGINT NOT NULL DEFAULT 0,
  rating SMALLINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_user;
CREATE TABLE mdl_user (
  id BIGINT NOT NULL AUTO_INCREMENT,
  confirmed TINYINT(1) NOT NULL DEFAULT 0,
  deleted TINYINT(1) NOT NULL DEFAULT 0,
  mnethostid BIGINT NOT NULL DEFAULT 0,
  username VARCHAR(100) NOT NULL DEFAULT '',
  password VARCHAR(255) NOT NULL DEFAULT '',
  idnumber VARCHAR(255) NOT NULL DEFAULT '',
  firstname VARCHAR(100) NOT NULL DEFAULT '',
  lastname VARCHAR(100) NOT NULL DEFAULT '',
  email VARCHAR(100) NOT NULL DEFAULT '',
  icq VARCHAR(15) NOT NULL DEFAULT '',
  skype VARCHAR(50) NOT NULL DEFAULT '',
  yahoo VARCHAR(50) NOT NULL DEFAULT '',
  aim VARCHAR(50) NOT NULL DEFAULT '',
  msn VARCHAR(50) NOT NULL DEFAULT '',
  phone1 VARCHAR(20) NOT NULL DEFAULT '',
  phone2 VARCHAR(20) NOT NULL DEFAULT '',
  institution VARCHAR(255) NOT NULL DEFAULT '',
  address VARCHAR(255) NOT NULL DEFAULT '',
  city VARCHAR(120) NOT NULL DEFAULT '',
  country VARCHAR(2) NOT NULL DEFAULT '',
  lang VARCHAR(30) NOT NULL DEFAULT 'en',
  picture BIGINT NOT NULL DEFAULT 0,
  url VARCHAR(255) NOT NULL DEFAULT '',
  description LONGTEXT,
  timecreated BIGINT NOT NULL DEFAULT 0,
  timemodified BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  UNIQUE KEY mdl_user_mneuse_uix (mnethostid, username),
  KEY mdl_user_ema_ix (email)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_user_preferences;
CREATE TABLE mdl_user_preferences (
  id BIGINT NOT NULL AUTO_INCREMENT,
  userid BIGINT NOT NULL DEFAULT 0,
  name VARCHAR(255) NOT NULL DEFAULT '',
  value VARCHAR(1333) NOT NULL DEFAULT '',
  PRIMARY KEY (id),
  UNIQUE KEY mdl_userpref_usenam_uix (userid, name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_user_info_category;
CREATE TABLE mdl_user_info_category (
  id BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL DEFAULT '',
  sortorder BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_user_info_field;
CREATE TABLE mdl_user_info_field (
  id BIGINT NOT NULL AUTO_INCREMENT,
  shortname VARCHAR(255) NOT NULL DEFAULT 'shortname',
  name LONGTEXT NOT NULL,
  datatype VARCHAR(255) NOT NULL DEFAULT '',
  description LONGTEXT,
  categoryid BIGINT NOT NULL DEFAULT 0,
  sortorder BIGINT NOT NULL DEFAULT 0,
  required TINYINT(2) NOT NULL DEFAULT 0,
  locked TINYINT(2) NOT NULL DEFAULT 0,
  visible SMALLINT NOT NULL DEFAULT 0,
  forceunique TINYINT(2) NOT NULL DEFAULT 0,
  signup TINYINT(2) NOT NULL DEFAULT 0,
  defaultdata LONGTEXT,
  param1 LONGTEXT,
  param2 LONGTEXT,
  param3 LONGTEXT,
  param4 LONGTEXT,
  param5 LONGTEXT,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_user_info_data;
CREATE TABLE mdl_user_info_data (
  id BIGINT NOT NULL AUTO_INCREMENT,
  userid BIGINT NOT NULL DEFAULT 0,
  fieldid BIGINT NOT NULL DEFAULT 0,
  data LONGTEXT NOT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY mdl_userinfodata_usefie_uix (userid, fieldid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_role;
CREATE TABLE mdl_role (
  id BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL DEFAULT '',
  shortname VARCHAR(100) NOT NULL DEFAULT '',
  description LONGTEXT NOT NULL,
  sortorder BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  UNIQUE KEY mdl_role_sho_uix (shortname),
  UNIQUE KEY mdl_role_sor_uix (sortorder)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_role_assignments;
CREATE TABLE mdl_role_assignments (
  id BIGINT NOT NULL AUTO_INCREMENT,
  roleid BIGINT NOT NULL DEFAULT 0,
  contextid BIGINT NOT NULL DEFAULT 0,
  userid BIGINT NOT NULL DEFAULT 0,
  timemodified BIGINT NOT NULL DEFAULT 0,
  modifierid BIGINT NOT NULL DEFAULT 0,
  component VARCHAR(100) NOT NULL DEFAULT '',
  itemid BIGINT NOT NULL DEFAULT 0,
  sortorder BIGINT NOT NULL DEFAULT 0,
  hidden TINYINT(1) NOT NULL DEFAULT 0,         -- older versions (1.7 - 1.9)
  timestart BIGINT NOT NULL DEFAULT 0,          -- older versions (1.7 - 1.9)
  timeend BIGINT NOT NULL DEFAULT 0,            -- older versions (1.7 - 1.9)
  enrol VARCHAR(20) NOT NULL DEFAULT '',        -- older versions (1.7 - 1.9)
  PRIMARY KEY (id),
  KEY mdl_roleassi_rolcon_ix (roleid, contextid),
  KEY mdl_roleassi_useconrol_ix (userid, contextid, roleid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_enrol;
CREATE TABLE mdl_enrol (
  id BIGINT NOT NULL AUTO_INCREMENT,
  enrol VARCHAR(20) NOT NULL DEFAULT '',
  status BIGINT NOT NULL DEFAULT 0,
  courseid BIGINT NOT NULL DEFAULT 0,
  sortorder BIGINT NOT NULL DEFAULT 0,
  name VARCHAR(255),
  enrolperiod BIGINT DEFAULT 0,
  enrolstartdate BIGINT DEFAULT 0,
  enrolenddate BIGINT DEFAULT 0,
  expirynotify TINYINT(1) DEFAULT 0,
  expirythreshold BIGINT DEFAULT 0,
  notifyall TINYINT(1) DEFAULT 0,
  password VARCHAR(50),
  cost VARCHAR(20),
  currency VARCHAR(3),
  roleid BIGINT DEFAULT 0,
  customint1 BIGINT,
  customint2 BIGINT,
  customint3 BIGINT,
  customint4 BIGINT,
  customchar1 VARCHAR(255),
  customchar2 VARCHAR(255),
  customdec1 DECIMAL(12,7),
  customdec2 DECIMAL(12,7),
  customtext1 LONGTEXT,
  customtext2 LONGTEXT,
  timecreated BIGINT NOT NULL DEFAULT 0,
  timemodified BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY mdl_enro_cou_ix (courseid),
  KEY mdl_enro_enr_ix (enrol)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_user_enrolments;
CREATE TABLE mdl_user_enrolments (
  id BIGINT NOT NULL AUTO_INCREMENT,
  status BIGINT NOT NULL DEFAULT 0,
  enrolid BIGINT NOT NULL,
  userid BIGINT NOT NULL,
  timestart BIGINT NOT NULL DEFAULT 0,
  timeend BIGINT NOT NULL DEFAULT 2147483647,
  modifierid BIGINT NOT NULL DEFAULT 0,
  timecreated BIGINT NOT NULL DEFAULT 0,
  timemodified BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  UNIQUE KEY mdl_userenro_enruse_uix (enrolid, userid),
  KEY mdl_userenro_use_ix (userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_user_students;             -- older versions (< 1.7)
CREATE TABLE mdl_user_students (
  id BIGINT NOT NULL AUTO_INCREMENT,
  userid BIGINT NOT NULL DEFAULT 0,
  course BIGINT NOT NULL DEFAULT 0,
  timestart BIGINT NOT NULL DEFAULT 0,
  timeend BIGINT NOT NULL DEFAULT 0,
  time BIGINT NOT NULL DEFAULT 0,
  timeaccess BIGINT NOT NULL DEFAULT 0,
  enrol VARCHAR(20) NOT NULL DEFAULT '',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_user_teachers;             -- older versions (< 1.7)
CREATE TABLE mdl_user_teachers (
  id BIGINT NOT NULL AUTO_INCREMENT,
  userid BIGINT NOT NULL DEFAULT 0,
  course BIGINT NOT NULL DEFAULT 0,
  authority BIGINT NOT NULL DEFAULT 3,
  role VARCHAR(40) NOT NULL DEFAULT '',
  editall TINYINT(1) NOT NULL DEFAULT 1,
  timestart BIGINT NOT NULL DEFAULT 0,
  timeend BIGINT NOT NULL DEFAULT 0,
  timemodified BIGINT NOT NULL DEFAULT 0,
  timeaccess BIGINT NOT NULL DEFAULT 0,
  enrol VARCHAR(20) NOT NULL DEFAULT '',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_cohort;
CREATE TABLE mdl_cohort (
  id BIGINT NOT NULL AUTO_INCREMENT,
  contextid BIGINT NOT NULL,
  name VARCHAR(254) NOT NULL DEFAULT '',
  idnumber VARCHAR(100),
  description LONGTEXT,
  descriptionformat TINYINT(2) NOT NULL,
  component VARCHAR(100) NOT NULL DEFAULT '',
  timecreated BIGINT NOT NULL,
  timemodified BIGINT NOT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_cohort_members;
CREATE TABLE mdl_cohort_members (
  id BIGINT NOT NULL AUTO_INCREMENT,
  cohortid BIGINT NOT NULL DEFAULT 0,
  userid BIGINT NOT NULL DEFAULT 0,
  timeadded BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  UNIQUE KEY mdl_cohomemb_cohuse_uix (cohortid, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_groups;
CREATE TABLE mdl_groups (
  id BIGINT NOT NULL AUTO_INCREMENT,
  courseid BIGINT NOT NULL,
  name VARCHAR(254) NOT NULL DEFAULT '',
  description LONGTEXT,
  enrolmentkey VARCHAR(50),
  picture BIGINT NOT NULL DEFAULT 0,
  hidepicture TINYINT(1) NOT NULL DEFAULT 0,
  timecreated BIGINT NOT NULL DEFAULT 0,
  timemodified BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY mdl_grou_cou_ix (courseid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_groups_courses_groups;     -- older versions (1.8)
CREATE TABLE mdl_groups_courses_groups (
  id BIGINT NOT NULL AUTO_INCREMENT,
  courseid BIGINT NOT NULL DEFAULT 0,
  groupid BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_groups_members;
CREATE TABLE mdl_groups_members (
  id BIGINT NOT NULL AUTO_INCREMENT,
  groupid BIGINT NOT NULL DEFAULT 0,
  userid BIGINT NOT NULL DEFAULT 0,
  timeadded BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY mdl_groumemb_gro_ix (groupid),
  KEY mdl_groumemb_use_ix (userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_scale;
CREATE TABLE mdl_scale (
  id BIGINT NOT NULL AUTO_INCREMENT,
  courseid BIGINT NOT NULL DEFAULT 0,
  userid BIGINT NOT NULL DEFAULT 0,
  name VARCHAR(255) NOT NULL DEFAULT '',
  scale LONGTEXT NOT NULL,
  description LONGTEXT NOT NULL,
  timemodified BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_grade_categories;
CREATE TABLE mdl_grade_categories (
  id BIGINT NOT NULL AUTO_INCREMENT,
  courseid BIGINT NOT NULL,
  parent BIGINT,
  depth BIGINT NOT NULL DEFAULT 0,
  path VARCHAR(255),
  fullname VARCHAR(255) NOT NULL DEFAULT '',
  aggregation BIGINT NOT NULL DEFAULT 0,
  keephigh BIGINT NOT NULL DEFAULT 0,
  droplow BIGINT NOT NULL DEFAULT 0,
  aggregateonlygraded TINYINT(1) NOT NULL DEFAULT 0,
  aggregateoutcomes TINYINT(1) NOT NULL DEFAULT 0,
  timecreated BIGINT NOT NULL,
  timemodified BIGINT NOT NULL,
  hidden TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY mdl_gradcate_cou_ix (courseid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_grade_items;
CREATE TABLE mdl_grade_items (
  id BIGINT NOT NULL AUTO_INCREMENT,
  courseid BIGINT,
  categoryid BIGINT,
  itemname VARCHAR(255),
  itemtype VARCHAR(30) NOT NULL DEFAULT '',
  itemmodule VARCHAR(30),
  iteminstance BIGINT,
  itemnumber BIGINT,
  iteminfo LONGTEXT,
  idnumber VARCHAR(255),
  calculation LONGTEXT,
  gradetype SMALLINT NOT NULL DEFAULT 1,
  grademax DECIMAL(10,5) NOT NULL DEFAULT 100,
  grademin DECIMAL(10,5) NOT NULL DEFAULT 0,
  scaleid BIGINT,
  outcomeid BIGINT,
  gradepass DECIMAL(10,5) NOT NULL DEFAULT 0,
  multfactor DECIMAL(10,5) NOT NULL DEFAULT 1,
  plusfactor DECIMAL(10,5) NOT NULL DEFAULT 0,
  aggregationcoef DECIMAL(10,5) NOT NULL DEFAULT 0,
  sortorder BIGINT NOT NULL DEFAULT 0,
  display BIGINT NOT NULL DEFAULT 0,
  decimals TINYINT(1),
  hidden BIGINT NOT NULL DEFAULT 0,
  locked BIGINT NOT NULL DEFAULT 0,
  locktime BIGINT NOT NULL DEFAULT 0,
  needsupdate BIGINT NOT NULL DEFAULT 0,
  timecreated BIGINT,
  timemodified BIGINT,
  PRIMARY KEY (id),
  KEY mdl_graditem_cou_ix (courseid),
  KEY mdl_graditem_ite_ix (itemtype, itemmodule, iteminstance)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_grade_grades;
CREATE TABLE mdl_grade_grades (
  id BIGINT NOT NULL AUTO_INCREMENT,
  itemid BIGINT NOT NULL,
  userid BIGINT NOT NULL,
  rawgrade DECIMAL(10,5),
  rawgrademax DECIMAL(10,5) NOT NULL DEFAULT 100,
  rawgrademin DECIMAL(10,5) NOT NULL DEFAULT 0,
  rawscaleid BIGINT,
  usermodified BIGINT,
  finalgrade DECIMAL(10,5),
  hidden BIGINT NOT NULL DEFAULT 0,
  locked BIGINT NOT NULL DEFAULT 0,
  locktime BIGINT NOT NULL DEFAULT 0,
  exported BIGINT NOT NULL DEFAULT 0,
  overridden BIGINT NOT NULL DEFAULT 0,
  excluded BIGINT NOT NULL DEFAULT 0,
  feedback LONGTEXT,
  feedbackformat BIGINT NOT NULL DEFAULT 0,
  information LONGTEXT,
  informationformat BIGINT NOT NULL DEFAULT 0,
  timecreated BIGINT,
  timemodified BIGINT,
  PRIMARY KEY (id),
  UNIQUE KEY mdl_gradgrad_useite_uix (userid, itemid),
  KEY mdl_gradgrad_ite_ix (itemid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- contextid/lowerboundary from 1.8.7 on; courseid/grade_low/grade_high before.
DROP TABLE IF EXISTS mdl_grade_letters;
CREATE TABLE mdl_grade_letters (
  id BIGINT NOT NULL AUTO_INCREMENT,
  contextid BIGINT NOT NULL DEFAULT 0,
  lowerboundary DECIMAL(10,5) NOT NULL DEFAULT 0,
  letter VARCHAR(255) NOT NULL DEFAULT '',
  courseid BIGINT NOT NULL DEFAULT 0,           -- older versions (< 1.8.7)
  grade_low DECIMAL(5,2) NOT NULL DEFAULT 0,    -- older versions (< 1.8.7)
  grade_high DECIMAL(5,2) NOT NULL DEFAULT 0,   -- older versions (< 1.8.7)
  PRIMARY KEY (id),
  KEY mdl_gradlett_con_ix (contextid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_grade_item;                -- older versions (< 1.9)
CREATE TABLE mdl_grade_item (
  id BIGINT NOT NULL AUTO_INCREMENT,
  courseid BIGINT NOT NULL DEFAULT 0,
  modid BIGINT NOT NULL DEFAULT 0,
  cminstance BIGINT NOT NULL DEFAULT 0,
  scale_grade DECIMAL(11,10) DEFAULT 1,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_assignment_submissions;    -- older versions (< 1.9)
CREATE TABLE mdl_assignment_submissions (
  id BIGINT NOT NULL AUTO_INCREMENT,
  assignment BIGINT NOT NULL DEFAULT 0,
  userid BIGINT NOT NULL DEFAULT 0,
  grade BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

DROP TABLE IF EXISTS mdl_quiz_grades;               -- read by the older-version grade paths
CREATE TABLE mdl_quiz_grades (
  id BIGINT NOT NULL AUTO_INCREMENT,
  quiz BIGINT NOT NULL DEFAULT 0,
  userid BIGINT NOT NULL DEFAULT 0,
  grade DECIMAL(10,5) NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- Legacy log: imported before 2.7 (and once, as "deprecated" records, from 2.7 on); the access
-- reports read it at every version.
DROP TABLE IF EXISTS mdl_log;
CREATE TABLE mdl_log (
  id BIGINT NOT NULL AUTO_INCREMENT,
  time BIGINT NOT NULL DEFAULT 0,
  userid BIGINT NOT NULL DEFAULT 0,
  ip VARCHAR(45) NOT NULL DEFAULT '',
  course BIGINT NOT NULL DEFAULT 0,
  module VARCHAR(20) NOT NULL DEFAULT '',
  cmid BIGINT NOT NULL DEFAULT 0,
  action VARCHAR(40) NOT NULL DEFAULT '',
  url VARCHAR(100) NOT NULL DEFAULT '',
  info VARCHAR(255) NOT NULL DEFAULT '',
  PRIMARY KEY (id),
  KEY mdl_log_coumodact_ix (course, module, action),
  KEY mdl_log_tim_ix (time),
  KEY mdl_log_act_ix (action),
  KEY mdl_log_usecou_ix (userid, course),
  KEY mdl_log_cmi_ix (cmid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- Standard log store (2.7 on): the import and the portal statistics read it.
DROP TABLE IF EXISTS mdl_logstore_standard_log;
CREATE TABLE mdl_logstore_standard_log (
  id BIGINT NOT NULL AUTO_INCREMENT,
  eventname VARCHAR(255) NOT NULL DEFAULT '',
  component VARCHAR(100) NOT NULL DEFAULT '',
  action VARCHAR(100) NOT NULL DEFAULT '',
  target VARCHAR(100) NOT NULL DEFAULT '',
  objecttable VARCHAR(50),
  objectid BIGINT,
  crud VARCHAR(1) NOT NULL DEFAULT '',
  edulevel TINYINT(1) NOT NULL,
  contextid BIGINT NOT NULL,
  contextlevel BIGINT NOT NULL,
  contextinstanceid BIGINT NOT NULL,
  userid BIGINT NOT NULL,
  courseid BIGINT,
  relateduserid BIGINT,
  anonymous TINYINT(1) NOT NULL DEFAULT 0,
  other LONGTEXT,
  timecreated BIGINT NOT NULL,
  origin VARCHAR(10),
  ip VARCHAR(45),
  realuserid BIGINT,
  PRIMARY KEY (id),
  KEY mdl_logsstanlog_tim_ix (timecreated),
  KEY mdl_logsstanlog_couanotim_ix (courseid, anonymous, timecreated),
  KEY mdl_logsstanlog_useconconcr_ix (userid, contextlevel, contextinstanceid, crud, edulevel, timecreated)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;
