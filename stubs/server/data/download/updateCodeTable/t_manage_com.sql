-- Organisations (t_manage_com.sqlite).
PRAGMA user_version = 8;
CREATE TABLE t_manage_com (com_code TEXT, name TEXT, short_name TEXT, up_com_code TEXT);
INSERT INTO t_manage_com VALUES ('86','总公司','总公司',''), ('8611','北京分公司','北京',''), ('86110100','北京营业一部','北京营业一部','8611'),
  ('8612','天津分公司','天津',''), ('86120100','天津营业部','天津营业部','8612'), ('8613','河北分公司','河北',''), ('86130100','河北营业部','河北营业部','8613'),
  ('8650','重庆分公司','重庆',''), ('86500100','重庆营业部','重庆营业部','8650');
