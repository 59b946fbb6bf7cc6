-- Occupations (T_OCCUPATION.sqlite, also the file the tools box's JS bridge opens when asked for t_occupation.sqlite);
-- OCCUPATION_VER '002' is the current table; 8010103 and 8010104 are the codes customer.cst.OccupationCode names.
PRAGMA user_version = 8;
CREATE TABLE T_OCCUPATION (OCCUPATION_CODE TEXT, OCCUPATION_NAME TEXT, OCCUPATION_TYPE TEXT, WORK_TYPE TEXT, WORK_NAME TEXT,
  MED_RATE REAL, SUDD_RISK TEXT, DISEA_RISK TEXT, HOSIP_RISK TEXT, OCCUPATION_VER TEXT);
INSERT INTO T_OCCUPATION VALUES ('0001001','机关团体公司内勤人员','1','00','一般职业',1.0,'1','1','1','002'),
  ('0001002','企业负责人','1','00','一般职业',1.0,'1','1','1','002'),
  ('0001003','教师','1','00','一般职业',1.0,'1','1','1','002'),
  ('0002001','学生','1','00','一般职业',1.0,'1','1','1','002'),
  ('0003001','外勤销售人员','2','01','商业',1.0,'1','1','1','002'),
  ('0004001','出租车司机','3','02','交通运输',1.2,'1','1','1','002'),
  ('0005001','建筑工人','4','03','建筑',1.5,'1','1','1','002'),
  ('0006001','高空作业人员','6','03','建筑',2.0,'0','1','0','002'),
  ('8010103','学龄前儿童','1','00','一般职业',1.0,'1','1','1','002'),
  ('8010104','家庭主妇(夫)','1','00','一般职业',1.0,'1','1','1','002'),
  ('0001001','机关团体公司内勤人员','1','00','一般职业',1.0,'1','1','1','001');
