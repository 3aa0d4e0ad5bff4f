-- Stand-in data for the stand-in Moodle schema (schema.sql): a small made-up Moodle 2.8.3 site
-- (config version 2014111003), not real Moodle data. Ids reference each other; times are Unix
-- seconds. Columns kept in schema.sql only for older Moodle versions keep their defaults.
-- Load after schema.sql: mysql moodle < data.sql

SET NAMES utf8mb4;

-- Moodle 2.8.3; gradebookroles = student role; grade_displaytype 1 = real
INSERT INTO mdl_config (id,name,value) VALUES
  (1,'version','2014111003'),
  (2,'release','2.8.3 (Build: 20150309)'),
  (3,'mnet_localhost_id','1'),
  (4,'gradebookroles','5'),
  (5,'grade_displaytype','1');

-- 1 guest, 2 admin, 3-4 teachers, 5-8 students; password = MD5('Senha@123')
INSERT INTO mdl_user (id,confirmed,deleted,mnethostid,username,password,idnumber,firstname,lastname,email,icq,skype,yahoo,aim,msn,phone1,phone2,institution,address,city,country,lang,picture,url,description,timecreated,timemodified) VALUES
  (1,1,0,1,'guest','23e4b3eb0ac3ae12d4f9e13372b49cda','','Visitante',' ','root@localhost','','','','','','','','','','','','pt_br',0,'','Usuário para o acesso de visitantes.',1404216000,1404216000),
  (2,1,0,1,'admin','23e4b3eb0ac3ae12d4f9e13372b49cda','','Administrador','Moodle','admin@example.org','','','','','','','','Faculdade Exemplo','','Porto Alegre','BR','pt_br',0,'','',1404216000,1404216000),
  (3,1,0,1,'prof.silva','23e4b3eb0ac3ae12d4f9e13372b49cda','P001','João','Silva','joao.silva@example.org','','','','','','(51) 3333-0003','','Faculdade Exemplo','','Porto Alegre','BR','pt_br',0,'','Professor de Computação.',1422277200,1422277200),
  (4,1,0,1,'prof.souza','23e4b3eb0ac3ae12d4f9e13372b49cda','P002','Maria','Souza','maria.souza@example.org','','','','','','(51) 3333-0004','','Faculdade Exemplo','','Canoas','BR','pt_br',0,'','Professora de Banco de Dados.',1422277200,1422277200),
  (5,1,0,1,'ana.lima','23e4b3eb0ac3ae12d4f9e13372b49cda','2015001','Ana','Lima','ana.lima@example.org','','','','','','(51) 3333-0005','','Faculdade Exemplo','','Porto Alegre','BR','pt_br',0,'','',1422277200,1422277200),
  (6,1,0,1,'bruno.costa','23e4b3eb0ac3ae12d4f9e13372b49cda','2015002','Bruno','Costa','bruno.costa@example.org','','','','','','(51) 3333-0006','','Faculdade Exemplo','','Canoas','BR','pt_br',0,'','',1422277200,1422277200),
  (7,1,0,1,'carla.dias','23e4b3eb0ac3ae12d4f9e13372b49cda','2015003','Carla','Dias','carla.dias@example.org','','','','','','(51) 3333-0007','','Faculdade Exemplo','','Porto Alegre','BR','pt_br',0,'','',1422277200,1422277200),
  (8,1,0,1,'diego.rocha','23e4b3eb0ac3ae12d4f9e13372b49cda','2015004','Diego','Rocha','diego.rocha@example.org','','','','','','(51) 3333-0008','','Faculdade Exemplo','','Gravataí','BR','pt_br',0,'','',1422277200,1422277200);

INSERT INTO mdl_user_preferences (id,userid,name,value) VALUES
  (1,5,'auth_forcepasswordchange','0');

INSERT INTO mdl_role (id,name,shortname,description,sortorder) VALUES
  (1,'Gerente','manager','Papel manager.',1),
  (2,'Criador de cursos','coursecreator','Papel coursecreator.',2),
  (3,'Professor','editingteacher','Papel editingteacher.',3),
  (4,'Professor não-editor','teacher','Papel teacher.',4),
  (5,'Estudante','student','Papel student.',5),
  (6,'Visitante','guest','Papel guest.',6),
  (7,'Usuário autenticado','user','Papel user.',7),
  (8,'Usuário autenticado na página inicial','frontpage','Papel frontpage.',8);

INSERT INTO mdl_course_categories (id,name,description,parent,sortorder,visible,timemodified,depth,path) VALUES
  (1,'Graduação','<p>Cursos de graduação.</p>',0,10000,1,1422280800,1,'/1'),
  (2,'Computação','<p>Disciplinas da área de Computação.</p>',1,20000,1,1422280800,2,'/1/2');

-- course 1 is the site course (format site), skipped by the import
INSERT INTO mdl_course (id,category,sortorder,fullname,shortname,summary,format,startdate,visible,groupmode,groupmodeforce,timecreated,timemodified) VALUES
  (1,0,1,'Moodle Exemplo','exemplo','','site',0,1,0,0,1404216000,1404216000),
  (2,2,20002,'Algoritmos I','ALG1','<p>Introdução a algoritmos e programação.</p>','topics',1422846000,1,1,0,1422360000,1422360000),
  (3,2,20001,'Banco de Dados','BD','<p>Modelagem de dados e SQL.</p>','topics',1422846000,1,0,0,1422360000,1422360000),
  (4,1,10001,'Metodologia Científica','METC','<p>Pesquisa e escrita acadêmica.</p>','weeks',1423450800,1,0,0,1422360600,1422360600);

-- 10 system, 40 categories, 50 courses (2 = site course), 70 course modules
INSERT INTO mdl_context (id,contextlevel,instanceid) VALUES
  (1,10,0),
  (2,50,1),
  (3,40,1),
  (4,40,2),
  (5,50,2),
  (6,50,3),
  (7,50,4),
  (8,70,1),
  (9,70,2),
  (10,70,3),
  (11,70,4),
  (12,70,5),
  (13,70,6),
  (14,70,7),
  (15,70,8),
  (16,70,9),
  (17,70,10);

INSERT INTO mdl_modules (id,name) VALUES
  (1,'assign'),
  (2,'assignment'),
  (3,'forum'),
  (4,'quiz'),
  (5,'resource');

-- section 1 belongs to the site course
INSERT INTO mdl_course_sections (id,course,section,summary,sequence,visible) VALUES
  (1,1,1,'','',1),
  (2,2,0,'','1',1),
  (3,2,1,'<p>Introdução</p>','2,3',1),
  (4,2,2,'<p>Recursão</p>','4,5',1),
  (5,3,0,'','6',1),
  (6,3,1,'<p>Modelo relacional</p>','7,8',1),
  (7,4,0,'','9',1),
  (8,4,1,'<p>Normas e citações</p>','10',1);

INSERT INTO mdl_course_modules (id,course,module,instance,section,idnumber,added,score,indent,visible,visibleold,groupmode,groupingid,groupmembersonly) VALUES
  (1,2,3,1,2,'',1422360060,0,0,1,1,0,0,0),
  (2,2,5,1,3,'',1422360120,0,0,1,1,0,0,0),
  (3,2,1,1,3,'',1422360180,0,0,1,1,0,0,0),
  (4,2,3,2,4,'',1422360240,0,0,1,1,0,0,0),
  (5,2,4,1,4,'',1422360300,0,0,1,1,0,0,0),
  (6,3,3,3,5,'',1422360360,0,0,1,1,0,0,0),
  (7,3,5,2,6,'',1422360420,0,0,1,1,0,0,0),
  (8,3,1,2,6,'',1422360480,0,0,1,1,0,0,0),
  (9,4,3,4,7,'',1422360540,0,0,1,1,0,0,0),
  (10,4,5,3,8,'',1422360600,0,0,1,1,0,0,0);

INSERT INTO mdl_assign (id,name) VALUES
  (1,'Lista de exercícios 1'),
  (2,'Projeto de modelagem');

INSERT INTO mdl_resource (id,name) VALUES
  (1,'Plano de ensino'),
  (2,'Apostila de SQL'),
  (3,'Normas da ABNT');

INSERT INTO mdl_quiz (id,name,grade) VALUES
  (1,'Questionário 1',10.0);

-- forum 2 is rated with scale 1 (scale = -1)
INSERT INTO mdl_forum (id,course,type,name,intro,assessed,assesstimestart,assesstimefinish,scale,maxbytes,forcesubscribe,trackingtype,rsstype,rssarticles,timemodified,warnafter,blockafter,blockperiod) VALUES
  (1,2,'news','Avisos','<p>Notícias e avisos da disciplina.</p>',0,0,0,100,0,1,1,0,0,1422360060,0,0,0),
  (2,2,'general','Fórum de dúvidas','<p>Espaço para dúvidas sobre o conteúdo.</p>',1,0,0,-1,0,0,1,0,0,1422360240,0,0,0),
  (3,3,'news','Avisos','<p>Notícias e avisos da disciplina.</p>',0,0,0,100,0,1,1,0,0,1422360360,0,0,0),
  (4,4,'news','Avisos','<p>Notícias e avisos da disciplina.</p>',0,0,0,100,0,1,1,0,0,1422360540,0,0,0);

INSERT INTO mdl_forum_discussions (id,course,forum,name,firstpost,userid,groupid,assessed,timemodified,usermodified,timestart,timeend) VALUES
  (1,2,2,'Dúvida sobre recursão',1,5,-1,1,1426601100,5,0,0),
  (2,2,1,'Bem-vindos à disciplina',5,3,-1,1,1423479900,3,0,0);

INSERT INTO mdl_forum_posts (id,discussion,parent,userid,created,modified,mailed,subject,message,messageformat,attachment,totalscore,mailnow) VALUES
  (1,1,0,5,1423574100,1423574100,1,'Dúvida sobre recursão','<p>Não entendi o caso base do exercício 3.</p>',1,'',0,0),
  (2,1,1,3,1423589400,1423589400,1,'Re: Dúvida sobre recursão','<p>O caso base é quando n chega a zero.</p>',1,'',0,0),
  (3,1,2,6,1426594800,1426594800,1,'Re: Dúvida sobre recursão','<p>Eu também tinha essa dúvida, obrigado.</p>',1,'',0,0),
  (4,1,3,5,1426601100,1426601100,0,'Re: Dúvida sobre recursão','<p>Agora ficou claro!</p>',1,'',0,0),
  (5,2,0,3,1423479900,1423479900,1,'Bem-vindos à disciplina','<p>Sejam bem-vindos a Algoritmos I.</p>',1,'',0,0);

-- manual (active) and guest (disabled) per course
INSERT INTO mdl_enrol (id,enrol,status,courseid,sortorder,name,enrolperiod,enrolstartdate,enrolenddate,expirynotify,expirythreshold,notifyall,password,cost,currency,roleid,customint1,customint2,customint3,customint4,customchar1,customchar2,customdec1,customdec2,customtext1,customtext2,timecreated,timemodified) VALUES
  (1,'manual',0,2,0,NULL,0,0,0,0,86400,0,NULL,NULL,NULL,5,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,1422360000,1422360000),
  (2,'guest',1,2,1,NULL,0,0,0,0,0,0,NULL,NULL,NULL,0,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,1422360000,1422360000),
  (3,'manual',0,3,0,NULL,0,0,0,0,86400,0,NULL,NULL,NULL,5,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,1422360000,1422360000),
  (4,'guest',1,3,1,NULL,0,0,0,0,0,0,NULL,NULL,NULL,0,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,1422360000,1422360000),
  (5,'manual',0,4,0,NULL,0,0,0,0,86400,0,NULL,NULL,NULL,5,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,1422360000,1422360000),
  (6,'guest',1,4,1,NULL,0,0,0,0,0,0,NULL,NULL,NULL,0,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,1422360000,1422360000);

INSERT INTO mdl_user_enrolments (id,status,enrolid,userid,timestart,timeend,modifierid,timecreated,timemodified) VALUES
  (1,0,1,3,1422846000,0,2,1422450000,1422450000),
  (2,0,1,4,1422846000,0,2,1422450000,1422450000),
  (3,0,1,5,1422846000,0,2,1422450000,1422450000),
  (4,0,1,6,1422846000,0,2,1422450000,1422450000),
  (5,0,1,7,1422846000,0,2,1422450000,1422450000),
  (6,0,1,8,1422846000,0,2,1422450000,1422450000),
  (7,0,3,4,1422846000,0,2,1422450000,1422450000),
  (8,0,3,5,1422846000,0,2,1422450000,1422450000),
  (9,0,3,7,1422846000,0,2,1422450000,1422450000),
  (10,0,5,3,1423450800,0,2,1422450000,1422450000),
  (11,0,5,6,1423450800,0,2,1422450000,1422450000),
  (12,0,5,8,1423450800,0,2,1422450000,1422450000);

-- 1-12 course enrolments (with user_enrolments), 13 manager of category 1
INSERT INTO mdl_role_assignments (id,roleid,contextid,userid,timemodified,modifierid,component,itemid,sortorder) VALUES
  (1,3,5,3,1422450000,2,'',0,0),
  (2,4,5,4,1422450000,2,'',0,0),
  (3,5,5,5,1422450000,2,'',0,0),
  (4,5,5,6,1422450000,2,'',0,0),
  (5,5,5,7,1422450000,2,'',0,0),
  (6,5,5,8,1422450000,2,'',0,0),
  (7,3,6,4,1422450000,2,'',0,0),
  (8,5,6,5,1422450000,2,'',0,0),
  (9,5,6,7,1422450000,2,'',0,0),
  (10,3,7,3,1422450000,2,'',0,0),
  (11,5,7,6,1422450000,2,'',0,0),
  (12,5,7,8,1422450000,2,'',0,0),
  (13,1,3,4,1422450000,2,'',0,0);

INSERT INTO mdl_cohort (id,contextid,name,idnumber,description,descriptionformat,component,timecreated,timemodified) VALUES
  (1,1,'Calouros 2015','CAL2015','<p>Alunos ingressantes em 2015.</p>',1,'',1422532800,1422532800);

INSERT INTO mdl_cohort_members (id,cohortid,userid,timeadded) VALUES
  (1,1,6,1422532800),
  (2,1,8,1422532800);

INSERT INTO mdl_user_info_category (id,name,sortorder) VALUES
  (1,'Dados acadêmicos',1);

INSERT INTO mdl_user_info_field (id,shortname,name,datatype,description,categoryid,sortorder,required,locked,visible,forceunique,signup,defaultdata,param1,param2,param3,param4,param5) VALUES
  (1,'curso','Curso de graduação','text','<p>Curso em que o aluno está matriculado.</p>',1,1,0,0,2,0,0,'','30','2048','0','','');

INSERT INTO mdl_user_info_data (id,userid,fieldid,data) VALUES
  (1,5,1,'Ciência da Computação'),
  (2,6,1,'Sistemas de Informação'),
  (3,7,1,'Ciência da Computação'),
  (4,8,1,'Sistemas de Informação');

INSERT INTO mdl_groups (id,courseid,name,description,enrolmentkey,picture,hidepicture,timecreated,timemodified) VALUES
  (1,2,'Turma A','<p>Turma da manhã.</p>','',0,0,1422532800,1422532800),
  (2,2,'Turma B','<p>Turma da noite.</p>','',0,0,1422532800,1422532800);

INSERT INTO mdl_groups_members (id,groupid,userid,timeadded) VALUES
  (1,1,5,1422532800),
  (2,1,6,1422532800),
  (3,2,7,1422532800),
  (4,2,8,1422532800);

INSERT INTO mdl_scale (id,courseid,userid,name,scale,description,timemodified) VALUES
  (1,0,2,'Conceito','Insuficiente,Regular,Bom,Ótimo','<p>Escala de conceitos dos fóruns avaliados.</p>',1422360000);

-- one course category per course (Moodle names it "?")
INSERT INTO mdl_grade_categories (id,courseid,parent,depth,path,fullname,aggregation,keephigh,droplow,aggregateonlygraded,aggregateoutcomes,timecreated,timemodified,hidden) VALUES
  (1,2,NULL,1,'/1/','?',13,0,0,1,0,1422360000,1422360000,0),
  (2,3,NULL,1,'/2/','?',13,0,0,1,0,1422360000,1422360000,0),
  (3,4,NULL,1,'/3/','?',13,0,0,1,0,1422360000,1422360000,0);

-- items 1, 5, 7 are course totals (itemtype course); item 4 uses scale 1
INSERT INTO mdl_grade_items (id,courseid,categoryid,itemname,itemtype,itemmodule,iteminstance,itemnumber,iteminfo,idnumber,calculation,gradetype,grademax,grademin,scaleid,outcomeid,gradepass,multfactor,plusfactor,aggregationcoef,sortorder,display,decimals,hidden,locked,locktime,needsupdate,timecreated,timemodified) VALUES
  (1,2,NULL,NULL,'course',NULL,1,NULL,NULL,'',NULL,1,20.0,0.0,NULL,NULL,0.0,1.0,0.0,0.0,1,0,NULL,0,0,0,0,1422360000,1422360000),
  (2,2,1,'Lista de exercícios 1','mod','assign',1,0,NULL,'',NULL,1,10.0,0.0,NULL,NULL,0.0,1.0,0.0,0.0,2,0,NULL,0,0,0,0,1422360000,1422360000),
  (3,2,1,'Questionário 1','mod','quiz',1,0,NULL,'',NULL,1,10.0,0.0,NULL,NULL,0.0,1.0,0.0,0.0,3,0,NULL,0,0,0,0,1422360000,1422360000),
  (4,2,1,'Fórum de dúvidas','mod','forum',2,0,NULL,'',NULL,2,4.0,1.0,1,NULL,0.0,1.0,0.0,0.0,4,0,NULL,0,0,0,0,1422360000,1422360000),
  (5,3,NULL,NULL,'course',NULL,2,NULL,NULL,'',NULL,1,100.0,0.0,NULL,NULL,0.0,1.0,0.0,0.0,1,0,NULL,0,0,0,0,1422360000,1422360000),
  (6,3,2,'Projeto de modelagem','mod','assign',2,0,NULL,'',NULL,1,100.0,0.0,NULL,NULL,0.0,1.0,0.0,0.0,2,0,NULL,0,0,0,0,1422360000,1422360000),
  (7,4,NULL,NULL,'course',NULL,3,NULL,NULL,'',NULL,1,100.0,0.0,NULL,NULL,0.0,1.0,0.0,0.0,1,0,NULL,0,0,0,0,1422360000,1422360000);

INSERT INTO mdl_grade_grades (id,itemid,userid,rawgrade,rawgrademax,rawgrademin,rawscaleid,usermodified,finalgrade,hidden,locked,locktime,exported,overridden,excluded,feedback,feedbackformat,information,informationformat,timecreated,timemodified) VALUES
  (1,2,5,8.5,10.0,0.0,NULL,3,8.5,0,0,0,0,0,0,NULL,0,NULL,0,1426698600,1426698600),
  (2,3,5,9.0,10.0,0.0,NULL,5,9.0,0,0,0,0,0,0,NULL,0,NULL,0,1423697400,1423697400),
  (3,2,6,7.0,10.0,0.0,NULL,3,7.0,0,0,0,0,0,0,NULL,0,NULL,0,1426698600,1426698600),
  (4,3,6,6.5,10.0,0.0,NULL,6,6.5,0,0,0,0,0,0,NULL,0,NULL,0,1423697400,1423697400),
  (5,2,7,9.5,10.0,0.0,NULL,3,9.5,0,0,0,0,0,0,NULL,0,NULL,0,1426698600,1426698600),
  (6,3,7,10.0,10.0,0.0,NULL,7,10.0,0,0,0,0,0,0,NULL,0,NULL,0,1423697400,1423697400),
  (7,2,8,4.0,10.0,0.0,NULL,3,4.0,0,0,0,0,0,0,NULL,0,NULL,0,1426698600,1426698600),
  (8,3,8,5.5,10.0,0.0,NULL,8,5.5,0,0,0,0,0,0,NULL,0,NULL,0,1423697400,1423697400),
  (9,4,5,4.0,4.0,1.0,1,3,4.0,0,0,0,0,0,0,NULL,0,NULL,0,1426700400,1426700400),
  (10,4,6,3.0,4.0,1.0,1,3,3.0,0,0,0,0,0,0,NULL,0,NULL,0,1426700400,1426700400),
  (11,1,5,NULL,20.0,0.0,NULL,NULL,17.5,0,0,0,0,0,0,NULL,0,NULL,0,1426700400,1426700400),
  (12,1,6,NULL,20.0,0.0,NULL,NULL,13.5,0,0,0,0,0,0,NULL,0,NULL,0,1426700400,1426700400),
  (13,1,7,NULL,20.0,0.0,NULL,NULL,19.5,0,0,0,0,0,0,NULL,0,NULL,0,1426700400,1426700400),
  (14,1,8,NULL,20.0,0.0,NULL,NULL,9.5,0,0,0,0,0,0,NULL,0,NULL,0,1426700400,1426700400),
  (15,6,5,78.0,100.0,0.0,NULL,4,78.0,0,0,0,0,0,0,NULL,0,NULL,0,1426705800,1426705800),
  (16,6,7,91.0,100.0,0.0,NULL,4,91.0,0,0,0,0,0,0,NULL,0,NULL,0,1426705800,1426705800),
  (17,5,5,NULL,100.0,0.0,NULL,NULL,78.0,0,0,0,0,0,0,NULL,0,NULL,0,1426705800,1426705800),
  (18,5,7,NULL,100.0,0.0,NULL,NULL,91.0,0,0,0,0,0,0,NULL,0,NULL,0,1426705800,1426705800);

-- contextid 1 = site letters, 6 = course 3 (Banco de Dados)
INSERT INTO mdl_grade_letters (id,contextid,lowerboundary,letter) VALUES
  (1,1,90.0,'A'),
  (2,1,75.0,'B'),
  (3,1,60.0,'C'),
  (4,1,0.0,'D'),
  (5,6,60.0,'Aprovado'),
  (6,6,0.0,'Reprovado');

INSERT INTO mdl_quiz_grades (id,quiz,userid,grade) VALUES
  (1,1,5,9.0),
  (2,1,6,6.5),
  (3,1,7,10.0),
  (4,1,8,5.5);

-- legacy log, 9-11 Feb 2015 (before the upgrade); logins are on the site course (1)
INSERT INTO mdl_log (id,time,userid,ip,course,module,cmid,action,url,info) VALUES
  (1,1423479600,3,'200.180.1.3',1,'user',0,'login','view.php?id=3&course=1','3'),
  (2,1423479660,3,'200.180.1.3',2,'course',0,'view','view.php?id=2','2'),
  (3,1423479900,3,'200.180.1.3',2,'forum',1,'add discussion','discuss.php?d=2','2'),
  (4,1423483800,5,'189.40.10.5',1,'user',0,'login','view.php?id=5&course=1','5'),
  (5,1423483860,5,'189.40.10.5',2,'course',0,'view','view.php?id=2','2'),
  (6,1423483920,5,'189.40.10.5',2,'forum',1,'view discussion','discuss.php?d=2','2'),
  (7,1423484100,5,'189.40.10.5',2,'resource',2,'view','view.php?id=2','1'),
  (8,1423488600,6,'189.40.10.6',1,'user',0,'login','view.php?id=6&course=1','6'),
  (9,1423488660,6,'189.40.10.6',4,'course',0,'view','view.php?id=4','4'),
  (10,1423488900,6,'189.40.10.6',4,'resource',10,'view','view.php?id=10','3'),
  (11,1423573200,5,'189.40.10.5',1,'user',0,'login','view.php?id=5&course=1','5'),
  (12,1423573320,5,'189.40.10.5',2,'course',0,'view','view.php?id=2','2'),
  (13,1423573500,5,'189.40.10.5',2,'forum',4,'view forum','view.php?id=4','2'),
  (14,1423574100,5,'189.40.10.5',2,'forum',4,'add discussion','discuss.php?d=1','1'),
  (15,1423588800,3,'200.180.1.3',1,'user',0,'login','view.php?id=3&course=1','3'),
  (16,1423589100,3,'200.180.1.3',2,'forum',4,'view discussion','discuss.php?d=1','1'),
  (17,1423589400,3,'200.180.1.3',2,'forum',4,'add post','discuss.php?d=1#p2','2'),
  (18,1423591200,7,'189.40.10.7',1,'user',0,'login','view.php?id=7&course=1','7'),
  (19,1423591320,7,'189.40.10.7',3,'course',0,'view','view.php?id=3','3'),
  (20,1423591800,7,'189.40.10.7',3,'assign',8,'view','view.php?id=8','2'),
  (21,1423692000,8,'189.40.10.8',1,'user',0,'login','view.php?id=8&course=1','8'),
  (22,1423692120,8,'189.40.10.8',2,'course',0,'view','view.php?id=2','2'),
  (23,1423692300,8,'189.40.10.8',2,'resource',2,'view','view.php?id=2','1'),
  (24,1423692600,8,'189.40.10.8',2,'quiz',5,'view','view.php?id=5','1'),
  (25,1423695600,4,'200.180.1.4',1,'user',0,'login','view.php?id=4&course=1','4'),
  (26,1423695720,4,'200.180.1.4',3,'course',0,'view','view.php?id=3','3'),
  (27,1423696200,4,'200.180.1.4',3,'resource',7,'view','view.php?id=7','2'),
  (28,1423699200,2,'200.180.1.2',1,'user',0,'login','view.php?id=2&course=1','2');

-- standard log store, 16-19 Mar 2015 (after the upgrade)
INSERT INTO mdl_logstore_standard_log (id,eventname,component,action,target,objecttable,objectid,crud,edulevel,contextid,contextlevel,contextinstanceid,userid,courseid,relateduserid,anonymous,other,timecreated,origin,ip,realuserid) VALUES
  (1,'\\core\\event\\user_loggedin','core','loggedin','user','user',3,'r',0,1,10,0,3,0,NULL,0,'a:1:{s:8:"username";s:10:"prof.silva";}',1426504200,'web','200.180.1.3',NULL),
  (2,'\\core\\event\\course_viewed','core','viewed','course',NULL,NULL,'r',2,5,50,2,3,2,NULL,0,'N;',1426504260,'web','200.180.1.3',NULL),
  (3,'\\mod_assign\\event\\course_module_viewed','mod_assign','viewed','course_module','assign',1,'r',2,10,70,3,3,2,NULL,0,'N;',1426504800,'web','200.180.1.3',NULL),
  (4,'\\core\\event\\user_loggedin','core','loggedin','user','user',5,'r',0,1,10,0,5,0,NULL,0,'a:1:{s:8:"username";s:8:"ana.lima";}',1426507200,'web','189.40.10.5',NULL),
  (5,'\\core\\event\\course_viewed','core','viewed','course',NULL,NULL,'r',2,5,50,2,5,2,NULL,0,'N;',1426507260,'web','189.40.10.5',NULL),
  (6,'\\mod_assign\\event\\course_module_viewed','mod_assign','viewed','course_module','assign',1,'r',2,10,70,3,5,2,NULL,0,'N;',1426507380,'web','189.40.10.5',NULL),
  (7,'\\mod_assign\\event\\assessable_submitted','mod_assign','submitted','assessable','assign_submission',1,'u',2,10,70,3,5,2,NULL,0,'a:1:{s:19:"submission_editable";b:1;}',1426509000,'web','189.40.10.5',NULL),
  (8,'\\core\\event\\user_loggedin','core','loggedin','user','user',7,'r',0,1,10,0,7,0,NULL,0,'a:1:{s:8:"username";s:10:"carla.dias";}',1426509600,'web','189.40.10.7',NULL),
  (9,'\\core\\event\\course_viewed','core','viewed','course',NULL,NULL,'r',2,6,50,3,7,3,NULL,0,'N;',1426509660,'web','189.40.10.7',NULL),
  (10,'\\mod_resource\\event\\course_module_viewed','mod_resource','viewed','course_module','resource',2,'r',2,14,70,7,7,3,NULL,0,'N;',1426509900,'web','189.40.10.7',NULL),
  (11,'\\core\\event\\user_loggedin','core','loggedin','user','user',6,'r',0,1,10,0,6,0,NULL,0,'a:1:{s:8:"username";s:11:"bruno.costa";}',1426594500,'web','189.40.10.6',NULL),
  (12,'\\core\\event\\course_viewed','core','viewed','course',NULL,NULL,'r',2,5,50,2,6,2,NULL,0,'N;',1426594560,'web','189.40.10.6',NULL),
  (13,'\\mod_forum\\event\\course_module_viewed','mod_forum','viewed','course_module','forum',2,'r',2,11,70,4,6,2,NULL,0,'N;',1426594620,'web','189.40.10.6',NULL),
  (14,'\\mod_forum\\event\\discussion_viewed','mod_forum','viewed','discussion','forum_discussions',1,'r',2,11,70,4,6,2,NULL,0,'N;',1426594680,'web','189.40.10.6',NULL),
  (15,'\\mod_forum\\event\\post_created','mod_forum','created','post','forum_posts',3,'c',2,11,70,4,6,2,NULL,0,'a:3:{s:12:"discussionid";i:1;s:7:"forumid";i:2;s:9:"forumtype";s:7:"general";}',1426594800,'web','189.40.10.6',NULL),
  (16,'\\core\\event\\user_loggedin','core','loggedin','user','user',5,'r',0,1,10,0,5,0,NULL,0,'a:1:{s:8:"username";s:8:"ana.lima";}',1426600800,'web','189.40.10.5',NULL),
  (17,'\\core\\event\\course_viewed','core','viewed','course',NULL,NULL,'r',2,5,50,2,5,2,NULL,0,'N;',1426600860,'web','189.40.10.5',NULL),
  (18,'\\mod_forum\\event\\discussion_viewed','mod_forum','viewed','discussion','forum_discussions',1,'r',2,11,70,4,5,2,NULL,0,'N;',1426600920,'web','189.40.10.5',NULL),
  (19,'\\mod_forum\\event\\post_created','mod_forum','created','post','forum_posts',4,'c',2,11,70,4,5,2,NULL,0,'a:3:{s:12:"discussionid";i:1;s:7:"forumid";i:2;s:9:"forumtype";s:7:"general";}',1426601100,'web','189.40.10.5',NULL),
  (20,'\\core\\event\\user_loggedout','core','loggedout','user','user',5,'r',0,1,10,0,5,0,NULL,0,'a:1:{s:9:"sessionid";s:0:"";}',1426602600,'web','189.40.10.5',NULL),
  (21,'\\core\\event\\user_loggedin','core','loggedin','user','user',3,'r',0,1,10,0,3,0,NULL,0,'a:1:{s:8:"username";s:10:"prof.silva";}',1426698000,'web','200.180.1.3',NULL),
  (22,'\\core\\event\\course_viewed','core','viewed','course',NULL,NULL,'r',2,5,50,2,3,2,NULL,0,'N;',1426698060,'web','200.180.1.3',NULL),
  (23,'\\core\\event\\user_graded','core','graded','user','grade_grades',1,'u',2,5,50,2,3,2,5,0,'a:1:{s:6:"itemid";i:2;}',1426698600,'web','200.180.1.3',NULL),
  (24,'\\core\\event\\user_graded','core','graded','user','grade_grades',3,'u',2,5,50,2,3,2,6,0,'a:1:{s:6:"itemid";i:2;}',1426698600,'web','200.180.1.3',NULL),
  (25,'\\core\\event\\user_graded','core','graded','user','grade_grades',5,'u',2,5,50,2,3,2,7,0,'a:1:{s:6:"itemid";i:2;}',1426698600,'web','200.180.1.3',NULL),
  (26,'\\core\\event\\user_graded','core','graded','user','grade_grades',7,'u',2,5,50,2,3,2,8,0,'a:1:{s:6:"itemid";i:2;}',1426698600,'web','200.180.1.3',NULL),
  (27,'\\core\\event\\user_graded','core','graded','user','grade_grades',9,'u',2,5,50,2,3,2,5,0,'a:1:{s:6:"itemid";i:4;}',1426700400,'web','200.180.1.3',NULL),
  (28,'\\core\\event\\user_graded','core','graded','user','grade_grades',10,'u',2,5,50,2,3,2,6,0,'a:1:{s:6:"itemid";i:4;}',1426700400,'web','200.180.1.3',NULL),
  (29,'\\core\\event\\user_loggedin','core','loggedin','user','user',4,'r',0,1,10,0,4,0,NULL,0,'a:1:{s:8:"username";s:10:"prof.souza";}',1426705200,'web','200.180.1.4',NULL),
  (30,'\\core\\event\\course_viewed','core','viewed','course',NULL,NULL,'r',2,6,50,3,4,3,NULL,0,'N;',1426705260,'web','200.180.1.4',NULL),
  (31,'\\core\\event\\user_graded','core','graded','user','grade_grades',15,'u',2,6,50,3,4,3,5,0,'a:1:{s:6:"itemid";i:6;}',1426705800,'web','200.180.1.4',NULL),
  (32,'\\core\\event\\user_graded','core','graded','user','grade_grades',16,'u',2,6,50,3,4,3,7,0,'a:1:{s:6:"itemid";i:6;}',1426705800,'web','200.180.1.4',NULL),
  (33,'\\core\\event\\user_loggedin','core','loggedin','user','user',8,'r',0,1,10,0,8,0,NULL,0,'a:1:{s:8:"username";s:11:"diego.rocha";}',1426798800,'web','189.40.10.8',NULL),
  (34,'\\core\\event\\course_viewed','core','viewed','course',NULL,NULL,'r',2,5,50,2,8,2,NULL,0,'N;',1426798860,'web','189.40.10.8',NULL),
  (35,'\\mod_quiz\\event\\course_module_viewed','mod_quiz','viewed','course_module','quiz',1,'r',2,12,70,5,8,2,NULL,0,'N;',1426799100,'web','189.40.10.8',NULL),
  (36,'\\core\\event\\course_viewed','core','viewed','course',NULL,NULL,'r',2,7,50,4,8,4,NULL,0,'N;',1426800000,'web','189.40.10.8',NULL),
  (37,'\\mod_resource\\event\\course_module_viewed','mod_resource','viewed','course_module','resource',3,'r',2,17,70,10,8,4,NULL,0,'N;',1426800120,'web','189.40.10.8',NULL),
  (38,'\\core\\event\\user_loggedin','core','loggedin','user','user',2,'r',0,1,10,0,2,0,NULL,0,'a:1:{s:8:"username";s:5:"admin";}',1426806000,'web','200.180.1.2',NULL);
