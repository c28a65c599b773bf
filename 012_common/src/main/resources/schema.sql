-- Schema and seed rows of the product's database (H2 in MODE=DB2; names as the code's SQL writes them).
-- Run it once on an empty database; the column names that are H2 keywords are listed in NON_KEYWORDS of db.url.

-- keys handed out by SequenceGen, one row per table name
CREATE TABLE TABLEKEYS (TABLENAME VARCHAR PRIMARY KEY, NEXTKEY INTEGER);

-- accounts, roles and rights
CREATE TABLE USERS (USERID INTEGER PRIMARY KEY, USERNAME VARCHAR, FIRSTNAME VARCHAR, LASTNAME VARCHAR,
  STATUS VARCHAR, EXT_USER VARCHAR, DATE_CREATED TIMESTAMP, DATE_UPDATED TIMESTAMP, EMAIL VARCHAR,
  CUSTOM1 VARCHAR, CUSTOM2 VARCHAR, CUSTOM3 VARCHAR, ROLEID INTEGER, DEFAULTPAGE VARCHAR,
  GROUPID VARCHAR, SERVERID VARCHAR, PORTALID VARCHAR, CURRENTLOCALE VARCHAR);
CREATE TABLE ROLES (ROLEID INTEGER PRIMARY KEY, ROLE VARCHAR);
CREATE TABLE FGROUPS (FGROUPID INTEGER PRIMARY KEY, FGROUPNAME VARCHAR, SEQ INTEGER);
CREATE TABLE FUNCTIONS (FUNCTIONID INTEGER PRIMARY KEY, FUNCTION VARCHAR, FGROUPID INTEGER, SEQ INTEGER);
CREATE TABLE MAP_RO_FU (ROLEID INTEGER, FUNCTIONID INTEGER);
CREATE TABLE PROPERTIES (KEYNAME VARCHAR, SEQ INTEGER, PROPERTY VARCHAR);

-- server groups and their mappings
CREATE TABLE GROUPS (GROUPID INTEGER PRIMARY KEY, GROUPNAME VARCHAR, DESCRIPTION VARCHAR,
  THRESHOLD1 INTEGER, THRESHOLD2 INTEGER, BASELINE INTEGER, BASELINE_START BIGINT, BASELINE_END BIGINT,
  BASELINE_RT INTEGER, BASELINE_TYPE INTEGER, L1SAMPLINGRATE INTEGER, L2SAMPLINGRATE INTEGER,
  L3SAMPLINGRATE INTEGER, SCHEDULEID VARCHAR);
CREATE TABLE MAP_US_GR (USERID INTEGER, GROUPID INTEGER);
CREATE TABLE MAP_GR_SE (GROUPID INTEGER, SERVERID INTEGER);

-- monitored servers and data collectors; APPS_VERSION is the application-server version (e.g. '50'), an
-- APPS_PLATFORM of 'WS,P' (PlatConstants.PLATFORM_PORTAL) marks a portal server
CREATE TABLE SERVERS (SERVERID INTEGER PRIMARY KEY, COMPONENTID VARCHAR, ISCONFIGURED INTEGER,
  ADMIN_SERVER VARCHAR, APP_SERVER VARCHAR, PROBEID VARCHAR, CONTROLLERID VARCHAR, PLATFORM VARCHAR,
  APPS_PLATFORM VARCHAR, CONFIGID INTEGER, CONFIGUSER VARCHAR, APPS_VERSION VARCHAR, IP_ADDRESS VARCHAR,
  MAX_HEAP_SIZE INTEGER);
-- a data collector (server clone) of the collected data: its full probe ID is PROBEID.PROCESSID, e.g. P7.1
CREATE TABLE PROBES (ID INTEGER PRIMARY KEY, PROBEID VARCHAR, PROCESSID VARCHAR);
-- web servers whose statistics the polling agents gather (LookupAgent.getWebServersList)
CREATE TABLE WEBSERVERS (SERVERID INTEGER PRIMARY KEY, IP_HOST VARCHAR, PORT INTEGER);

-- data collector configuration
CREATE TABLE CONFIG (CONFIG_ID INTEGER PRIMARY KEY, CONFIG_NAME VARCHAR, EXCLUDE VARCHAR, EXCLUDE_OVERRIDE VARCHAR);
CREATE TABLE CONFIGURATION (USERID VARCHAR, OCTIGATE_CONFIG VARCHAR, SEQ_NO INTEGER, VERSION INTEGER);
CREATE TABLE PROBE_CONFIG (USERID VARCHAR, CONTROLLER_ID VARCHAR, PROBE_ID VARCHAR, APP_ID VARCHAR,
  CONFIG_ID VARCHAR, SCHEDULE_ID VARCHAR, PROPS VARCHAR, IS_ENABLED INTEGER);
CREATE TABLE SYSTEM_CONFIG (USERID VARCHAR, PROPS VARCHAR);
CREATE TABLE TRAP_CONFIG (USERID VARCHAR, TRAP_ID VARCHAR, TRAP_USERID VARCHAR, PROBE_ID VARCHAR, PROPS VARCHAR);
CREATE TABLE SCHED_CONFIG (USERID VARCHAR, SCHED_ID VARCHAR, PROPS VARCHAR);

-- collected data
CREATE TABLE VOLUMESTAT (PROBEID INTEGER, CURRENT_TIME TIMESTAMP, MINUTEVALUE INTEGER, REQ_COUNT INTEGER,
  AVG_RES_TIME DOUBLE);
CREATE TABLE PMISTATS (PROBE_ID INTEGER, CURRENT_TIME TIMESTAMP, NUM_SESSIONS INTEGER, SYSTEM_CPU INTEGER,
  JVM_CPU INTEGER, PHYSICALMEMORY DOUBLE, JVM_MEM_USED INTEGER, JVM_VIR_MEM INTEGER, JVM_FREE_MEM INTEGER,
  DISKSPACE DOUBLE, DISKIO DOUBLE, NETWORKIO DOUBLE, THREADPOOLACTIVECOUNT INTEGER, PCT_POOL_USAGE INTEGER,
  POOL_SIZE INTEGER, CONC_WAITERS INTEGER, AVG_WAIT_TIME DOUBLE, FAULTS INTEGER, PHYSICAL_CONN INTEGER,
  CONN_HANDLES INTEGER, GC_COUNT INTEGER, GC_TIME INTEGER);
CREATE TABLE SERVERSTATS (PROBE_ID INTEGER, CURRENT_TIME TIMESTAMP, STATUS INTEGER, YEARVALUE INTEGER,
  DOYVALUE INTEGER, HOURVALUE INTEGER, MINUTEVALUE INTEGER);
CREATE TABLE REQUEST (REQUEST_ID INTEGER, ENTRY_SEQ INTEGER, EXIT_SEQ INTEGER, APPNAME_ID INTEGER,
  REQUESTNAME_ID INTEGER, URL_ID INTEGER, PROBEID INTEGER, REQUEST_TYPE INTEGER, IMSMESSAGETYPE INTEGER,
  START_TIME TIMESTAMP, END_TIME TIMESTAMP, RESPONSE_TIME BIGINT, CPU_TIME BIGINT, ENTRY_CLOCK BIGINT,
  EXIT_CLOCK BIGINT, ENTRY_CPU BIGINT, EXIT_CPU BIGINT, CLEARED_SAMPLING INTEGER, SAMPLE_RATE INTEGER);
CREATE TABLE METHOD (REQUEST_ID INTEGER, PROBEID INTEGER, START_TIME TIMESTAMP, RESPONSE_TIME BIGINT,
  CPU_TIME BIGINT, TOP_AN_ID INTEGER, TOP_RN_ID INTEGER, TOP_UN_ID INTEGER, TOP_RTYPE INTEGER,
  ENTRY_SEQ INTEGER, EXIT_SEQ INTEGER, ENTRY_CLOCK BIGINT, EXIT_CLOCK BIGINT, ENTRY_CPU BIGINT,
  EXIT_CPU BIGINT, CLASSNAME_ID INTEGER, METHODNAME_ID INTEGER, SAMPLE_RATE INTEGER);
CREATE TABLE TEXTSTRING (ID INTEGER PRIMARY KEY, TEXTSTRING VARCHAR);
CREATE TABLE WEBSERVERCHARTDATA (SERVERID INTEGER, CURRENTTIME TIMESTAMP, REQPERSEC INTEGER,
  BYTESPERSEC INTEGER, BYTESPERREQ INTEGER, IP_HOST VARCHAR, PORT INTEGER);
CREATE TABLE SMFDAILYSTATS (ID INTEGER PRIMARY KEY, APP_SERVER_ID VARCHAR, POLL_TIME TIMESTAMP,
  EJB_VOL INTEGER, SERVLET_VOL INTEGER, TRANSACT_VOL INTEGER);
CREATE TABLE SMFDAILYXML (ID INTEGER, SEQ INTEGER, XMLDATA VARCHAR);
-- the portal pages (ELEMENT_TYPE 1) and portlets (2) a portal server's data collector measured, a row per minute
CREATE TABLE PORTALSTATS (PROBE_ID INTEGER, CURRENT_TIME TIMESTAMP, ELEMENT_TYPE INTEGER, ELEMENT_NAME VARCHAR,
  REQ_COUNT INTEGER, AVG_RES_TIME DOUBLE, MIN_RES_TIME DOUBLE, MAX_RES_TIME DOUBLE);
-- a leak report: a timed heap dump of a server clone's data collector (full probe ID), started at
-- CREATED_TIME and ending DURATION ms later (MemoryLeakManagerBean)
CREATE TABLE LEAKREPORTS (REPORT_ID VARCHAR PRIMARY KEY, PROBE_ID VARCHAR, CREATED_TIME TIMESTAMP, DURATION BIGINT);
-- traps: trap definitions are the TRAP_CONFIG rows of the kernel's configuration user (config.userid), as the
-- migration tools write them; PROPS holds TRAP_NAME, TRAP_DESCRIPTION, REQUIRED_LEVEL, TRAP_TYPE and the
-- trap's other settings (TrapManagerBean).
-- A fired trap: the action a trap (TRAP_ID, its name then) took on a server clone (SERVERID, full PROBE_ID),
-- ACTION_NAME one of STACKTRACE, UNCAUGHT_STACKTRACE, THREADDUMP, METHODTRACE, EMAIL, SNMP (msg trap.action.*),
-- with the response and CPU time (ms) of the request it trapped and what it kept: the lines of a stack trace,
-- the stack trace of an uncaught exception, a thread dump, the request whose REQUEST and METHOD rows hold its
-- method trace (TrapHistoryBean, MethodTraceHelperProvider)
CREATE TABLE TRAP_HISTORY (TH_ID INTEGER PRIMARY KEY, TRAP_ID INTEGER, TRAP_NAME VARCHAR, SERVERID INTEGER,
  PROBE_ID VARCHAR, ACTION_TIME TIMESTAMP, ACTION_NAME VARCHAR, RES_TIME BIGINT, CPU_TIME BIGINT,
  REQUEST_ID INTEGER, STACK_TRACE VARCHAR, UNCAUGHT_STACK_TRACE VARCHAR, THREAD_DUMP VARCHAR);

-- a stored report (ReportDef): REPORTTYPE 0 trend, 1 decomposition, 2 detail, 5 top, 6 capacity;
-- GROUPID and SERVERID -9999 mean every group or every server of the group; PARAMETERS holds the
-- definition's named parameters as name=value pairs, URL-encoded and joined by '&'
CREATE TABLE REPORTDEF (REPORTID INTEGER PRIMARY KEY, OWNERID INTEGER, NAME VARCHAR, REPORTTYPE INTEGER,
  GROUPID INTEGER, SERVERID INTEGER, DATE_CREATED TIMESTAMP, PARAMETERS VARCHAR);

-- DB2's double(x), which the availability queries call
CREATE ALIAS DOUBLE FOR "java.lang.Double.valueOf(java.lang.String)";

-- seed rows --------------------------------------------------------------------------------------

-- the default roles of Role (1 administrator, 2 operator, 3 regular)
INSERT INTO ROLES (ROLEID, ROLE) VALUES (1, 'Administrator'), (2, 'Operator'), (3, 'Regular');

-- the administrator signs in with the password of the operating-system (or directory) user EXT_USER
INSERT INTO USERS (USERID, USERNAME, FIRSTNAME, LASTNAME, STATUS, EXT_USER, DATE_CREATED, DATE_UPDATED,
  EMAIL, CUSTOM1, CUSTOM2, CUSTOM3, ROLEID, DEFAULTPAGE, GROUPID, SERVERID, PORTALID, CURRENTLOCALE)
  VALUES (1, 'admin', '', '', 'active', 'admin', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP,
  '', '', '', '', 1, '', '', '', '', 'en');

-- console routes kept for administrators (FUNCTION = the controller's path); other routes are open to all
INSERT INTO FGROUPS (FGROUPID, FGROUPNAME, SEQ) VALUES (1, 'Accounts and roles', 1), (2, 'System', 2),
  (3, 'Server groups', 3), (4, 'Data collector configuration', 4), (5, 'Monitoring level', 5);
INSERT INTO FUNCTIONS (FUNCTIONID, FUNCTION, FGROUPID, SEQ) VALUES
  (1, '/manageAccounts', 1, 1), (2, '/createAccount', 1, 2), (3, '/modifyAccount', 1, 3),
  (4, '/editRoles', 1, 4), (5, '/newRole', 1, 5), (6, '/duplicateRole', 1, 6), (7, '/deleteUserRole', 1, 7),
  (8, '/sysProp', 2, 1), (9, '/dataTrim/start', 2, 2), (10, '/dataTrim/confirm', 2, 3), (11, '/dataTrim/process', 2, 4),
  (12, '/servergroup/management', 3, 1), (13, '/servergroup/create', 3, 2), (14, '/servergroup/modify', 3, 3),
  (15, '/servergroup/duplicate', 3, 4), (16, '/servergroup/delete', 3, 5), (17, '/servergroup/delete/report', 3, 6),
  (18, '/servergroup/manageWebServers', 3, 7), (19, '/addWebServer', 3, 8), (20, '/deleteWebServer', 3, 9),
  (21, '/config/manageDataCollector', 4, 1), (22, '/config/manageUnconfiguredDC', 4, 2),
  (23, '/config/unconfigureDataCollector', 4, 3), (24, '/config/enableDataCollector', 4, 4),
  (25, '/config/createConfig', 4, 5), (26, '/config/viewConfig', 4, 6), (27, '/config/modifyConfig', 4, 7),
  (28, '/config/deleteConfig', 4, 8), (29, '/config/duplicateConfig', 4, 9), (30, '/config/applyConfig', 4, 10),
  (31, '/mod/console', 5, 1), (32, '/mod/modifyGroup', 5, 2), (33, '/mod/modifyServer', 5, 3),
  (34, '/mod/modifyAllServer', 5, 4), (35, '/mod/modifyRegion', 5, 5), (36, '/mod/createSchedule', 5, 6),
  (37, '/mod/manageSchedule', 5, 7), (38, '/mod/duplicateSchedule', 5, 8), (39, '/mod/viewSchedule', 5, 9);
INSERT INTO MAP_RO_FU (ROLEID, FUNCTIONID) SELECT 1, FUNCTIONID FROM FUNCTIONS;

-- the two built-in data collector configurations
INSERT INTO CONFIG VALUES (1, 'default1', '', ''), (2, 'default2', 'DFH*,CSQ*,DSN*,DFS*,CYN*', '');

INSERT INTO TABLEKEYS (TABLENAME, NEXTKEY) VALUES ('USERS', 2), ('ROLES', 4), ('FUNCTIONS', 40), ('GROUPS', 1),
  ('CONFIG', 3), ('WEBSERVERS', 1), ('REPORTDEF', 1), ('LEAKREPORTS', 1);

-- the system configuration the kernel hands out (user config.userid of kernel.properties)
INSERT INTO SYSTEM_CONFIG (USERID, PROPS) VALUES ('welnomex', '<properties>'
  || '<property name="PMI_POLLING_FREQ" value="60"></property>'
  || '<property name="REQ_SAMPLING_RATE_L1" value="2"></property>'
  || '<property name="REQ_SAMPLING_RATE_L2" value="2"></property>'
  || '<property name="REQ_SAMPLING_RATE_L3" value="2"></property>'
  || '<property name="MOD_LEVEL" value="1001"></property>'
  || '<property name="MAX_METHOD_RECORDS" value="10000"></property>'
  || '<property name="SNMP_HOST" value=""></property>'
  || '<property name="SNMP_PORT" value="162"></property>'
  || '<property name="SNMP_COMMUNITY" value="public"></property>'
  || '</properties>');
