-- Code tables (t_code.sqlite): t_code(code_type, code, code_name, reserve, reverse_code) for the
-- pick lists, and t_sell_limit (a product sold by an organ only within its dates).
PRAGMA user_version = 8;
CREATE TABLE t_code (code_type TEXT, code TEXT, code_name TEXT, reserve TEXT, reverse_code TEXT);
INSERT INTO t_code VALUES ('sex','0','男','',''), ('sex','1','女','','');
INSERT INTO t_code VALUES ('idtype','0','身份证','',''), ('idtype','1','护照','',''), ('idtype','2','军人证','',''), ('idtype','4','户口簿','',''), ('idtype','7','出生证','',''), ('idtype','9','出生日期','',''), ('idtype','A','士兵证','',''), ('idtype','B','回乡证','',''), ('idtype','D','武警证件','',''), ('idtype','E','台湾通行证','',''), ('idtype','G','港澳通行证','',''), ('idtype','H','外国护照','',''), ('idtype','8','其他','','');
INSERT INTO t_code VALUES ('relation','00','本人','',''), ('relation','01','丈夫','','02'), ('relation','02','妻子','','01'), ('relation','03','父亲','','05:06'), ('relation','04','母亲','','05:06'), ('relation','05','儿子','','03:04'), ('relation','06','女儿','','03:04'), ('relation','07','祖父','','09:10'), ('relation','08','祖母','','09:10'), ('relation','09','孙子','','07:08'), ('relation','10','孙女','','07:08'), ('relation','11','外祖父','','13:14'), ('relation','12','外祖母','','13:14'), ('relation','13','外孙','','11:12'), ('relation','14','外孙女','','11:12'), ('relation','15','哥哥','','17:18'), ('relation','16','姐姐','','17:18'), ('relation','17','弟弟','','15:16'), ('relation','18','妹妹','','15:16'), ('relation','19','公公','','23'), ('relation','20','婆婆','','23'), ('relation','21','岳父','','24'), ('relation','22','岳母','','24'), ('relation','23','儿媳','','19:20'), ('relation','24','女婿','','21:22'), ('relation','25','其他亲属','',''), ('relation','26','朋友','',''), ('relation','27','同事','',''), ('relation','28','雇主','',''), ('relation','29','雇员','',''), ('relation','30','其他','','');
INSERT INTO t_code VALUES ('relationtoappnt','00','本人','',''), ('relationtoappnt','01','丈夫','',''), ('relationtoappnt','02','妻子','',''), ('relationtoappnt','03','父亲','',''), ('relationtoappnt','04','母亲','',''), ('relationtoappnt','05','儿子','',''), ('relationtoappnt','06','女儿','',''), ('relationtoappnt','30','其他','','');
INSERT INTO t_code VALUES ('customertype','01','正式客户','',''), ('customertype','02','准客户','','');
INSERT INTO t_code VALUES ('customersource','01','缘故','',''), ('customersource','02','转介绍','',''), ('customersource','03','陌生拜访','',''), ('customersource','04','公司资源','','');
INSERT INTO t_code VALUES ('marriage','1','未婚','',''), ('marriage','2','已婚','',''), ('marriage','3','离异','',''), ('marriage','4','丧偶','','');
INSERT INTO t_code VALUES ('degree','1','博士','',''), ('degree','2','硕士','',''), ('degree','3','本科','',''), ('degree','4','大专','',''), ('degree','5','高中及以下','','');
INSERT INTO t_code VALUES ('nationality','01','汉族','',''), ('nationality','02','蒙古族','',''), ('nationality','03','回族','',''), ('nationality','04','藏族','',''), ('nationality','05','维吾尔族','',''), ('nationality','06','苗族','',''), ('nationality','07','彝族','',''), ('nationality','08','壮族','',''), ('nationality','09','布依族','',''), ('nationality','10','朝鲜族','',''), ('nationality','11','满族','',''), ('nationality','97','其他','','');
INSERT INTO t_code VALUES ('nativeplace','CHN','中国大陆','',''), ('nativeplace','HK','香港','',''), ('nativeplace','MO','澳门','',''), ('nativeplace','TW','台湾','',''), ('nativeplace','OTH','其他','','');
INSERT INTO t_code VALUES ('weibotype','1','新浪微博','',''), ('weibotype','2','腾讯微博','','');
INSERT INTO t_code VALUES ('incomeway','1','工薪','',''), ('incomeway','2','个体','',''), ('incomeway','3','私营','',''), ('incomeway','4','房屋出租','',''), ('incomeway','5','证券投资','',''), ('incomeway','6','银行利息','',''), ('incomeway','7','其他','','');
INSERT INTO t_code VALUES ('accounttendency','1','银行转账','',''), ('accounttendency','2','现金','','');
INSERT INTO t_code VALUES ('paymode','0','银行转账','',''), ('paymode','5','现金','','');
INSERT INTO t_code VALUES ('visitcontent','01','电话约访','',''), ('visitcontent','02','初次拜访','',''), ('visitcontent','03','二次拜访','',''), ('visitcontent','04','三次拜访','',''), ('visitcontent','05','需求分析','',''), ('visitcontent','06','产品介绍','',''), ('visitcontent','07','递送建议书','',''), ('visitcontent','08','递送保单','',''), ('visitcontent','09','售后服务','','');
INSERT INTO t_code VALUES ('jobrecordstate','01','未填写','',''), ('jobrecordstate','02','已保存','',''), ('jobrecordstate','03','已提交','',''), ('jobrecordstate','04','已审批','',''), ('jobrecordstate','05','已退回','','');
INSERT INTO t_code VALUES ('agentgrade','A01','业务员','',''), ('agentgrade','A02','高级业务员','',''), ('agentgrade','B01','业务主任','',''), ('agentgrade','B02','业务经理','','');
INSERT INTO t_code VALUES ('branchtype','1','个人营销','',''), ('branchtype','2','团体','',''), ('branchtype','3','银行保险','','');
INSERT INTO t_code VALUES ('bnfgrade','1','第一顺序','',''), ('bnfgrade','2','第二顺序','',''), ('bnfgrade','3','第三顺序','','');
INSERT INTO t_code VALUES ('imagetype','01','投保人证件','',''), ('imagetype','02','被保人证件','',''), ('imagetype','03','受益人证件','',''), ('imagetype','06','银行卡','',''), ('imagetype','07','其他资料','','');
INSERT INTO t_code VALUES ('printoption','01','封面','',''), ('printoption','02','致辞','',''), ('printoption','03','公司简介','',''), ('printoption','04','前言','',''), ('printoption','05','保险计划','Y',''), ('printoption','06','利益说明','',''), ('printoption','07','利益演示表','Y',''), ('printoption','08','祝福语','',''), ('printoption','09','结束语','',''), ('printoption','10','投保人信息','','');
INSERT INTO t_code VALUES ('printinterval','1','每年','',''), ('printinterval','5','每5年','',''), ('printinterval','10','每10年','','');
INSERT INTO t_code VALUES ('analysistype','01','家庭保障','',''), ('analysistype','02','子女教育','',''), ('analysistype','03','医疗保障','',''), ('analysistype','04','养老规划','',''), ('analysistype','05','理财规划','','');
INSERT INTO t_code VALUES ('loantype','1','房屋贷款','',''), ('loantype','2','汽车贷款','',''), ('loantype','3','消费贷款','',''), ('loantype','4','其他贷款','','');
INSERT INTO t_code VALUES ('repaymenttype','1','等额本息','',''), ('repaymenttype','2','等额本金','',''), ('repaymenttype','3','到期还本','','');
INSERT INTO t_code VALUES ('feetype','1','重大疾病治疗费','',''), ('feetype','2','康复费用','',''), ('feetype','3','收入损失','','');
INSERT INTO t_code VALUES ('medpn_norshould','1','门诊费用','',''), ('medpn_norshould','2','住院费用','',''), ('medpn_norshould','3','其他','','');
INSERT INTO t_code VALUES ('medpn_norhas','1','社会医疗保险','',''), ('medpn_norhas','2','商业医疗保险','',''), ('medpn_norhas','3','储蓄','','');
INSERT INTO t_code VALUES ('medpn_serhas','1','商业重疾保险','',''), ('medpn_serhas','2','储蓄','',''), ('medpn_serhas','3','其他','','');
INSERT INTO t_code VALUES ('retirepn_should','1','基本生活费','',''), ('retirepn_should','2','医疗保健','',''), ('retirepn_should','3','旅游娱乐','',''), ('retirepn_should','4','其他','','');
-- otherFeeType: other monthly fees in the needs analysis.
INSERT INTO t_code VALUES ('otherFeeType','1','房屋租金','',''), ('otherFeeType','2','赡养父母','',''), ('otherFeeType','3','子女教育','',''), ('otherFeeType','4','交通通讯','',''), ('otherFeeType','5','其他','','');
-- Product lists (code = product id, code_name = its name, reserve = the name of its type in product.xml): products put first
-- in the needs-analysis recommendations (family_ensure, children_edu, medical, retire, complex), the main products that need the
-- insure signature (signture) and those offered by the question survey (question_survey_fh).
INSERT INTO t_code VALUES ('family_ensure','112102','终身寿险（分红型）','寿险',''), ('family_ensure','121714','附加意外伤害保险','意外','');
INSERT INTO t_code VALUES ('children_edu','112206','少儿教育年金保险','年金','');
INSERT INTO t_code VALUES ('medical','121714','附加意外伤害保险','意外','');
INSERT INTO t_code VALUES ('retire','111401','养老年金保险','年金',''), ('retire','112402','养老年金保险（领取型）','年金','');
INSERT INTO t_code VALUES ('complex','112401','年金保险（分红型）','年金',''), ('complex','112213','两全保险（分红型）','寿险','');
INSERT INTO t_code VALUES ('signture','112102','终身寿险（分红型）','寿险',''), ('signture','112213','两全保险（分红型）','寿险',''), ('signture','112401','年金保险（分红型）','年金','');
INSERT INTO t_code VALUES ('question_survey_fh','112102','终身寿险（分红型）','寿险',''), ('question_survey_fh','112213','两全保险（分红型）','寿险',''), ('question_survey_fh','112401','年金保险（分红型）','年金','');
CREATE TABLE t_sell_limit (PRODUCT_CODE TEXT, ORGAN_ID TEXT, SELL_BEGINTIME TEXT, SELL_ENDTIME TEXT, LIMIT_TYPE TEXT);
-- Times are yyyy-MM-dd HH:mm:ss; an organ's own row comes before the row without organ (the default for the others).
-- 'S' (proposal check): 112223 not sold in 8612 before 2030; 'D' (product list): 112219 hidden for 8613 agents until 2030.
INSERT INTO t_sell_limit VALUES ('112223','8612','2030-01-01 00:00:00','2099-12-31 23:59:59','S'), ('112223','','2020-01-01 00:00:00','2099-12-31 23:59:59','S'),
  ('112219','8613','2030-01-01 00:00:00','2099-12-31 23:59:59','D'), ('112219','','2020-01-01 00:00:00','2099-12-31 23:59:59','D');
