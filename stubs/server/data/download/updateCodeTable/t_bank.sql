-- Banks (t_bank.sqlite): T_BANK by organ (COM_CODE = first 6 or 4 digits of the organ id) and the
-- single-payment limits by bank type (first two digits of the bank code) and account type.
PRAGMA user_version = 8;
CREATE TABLE T_BANK (BANK_CODE TEXT, BANK_NAME TEXT, BANK_SHORT_NAME TEXT, COM_CODE TEXT);
CREATE TABLE T_BANK_PAY_TOMANUAL (bank_type TEXT, account_type TEXT, limit_quota TEXT, operate_type TEXT);
INSERT INTO T_BANK VALUES ('0102','中国工商银行','工商银行','8611'), ('0103','中国农业银行','农业银行','8611'), ('0104','中国银行','中国银行','8611'), ('0105','中国建设银行','建设银行','8611'),
  ('0102','中国工商银行','工商银行','8612'), ('0105','中国建设银行','建设银行','8612'),
  ('0102','中国工商银行','工商银行','8613'), ('0103','中国农业银行','农业银行','8613'),
  ('0102','中国工商银行','工商银行','8650'), ('0105','中国建设银行','建设银行','8650');
INSERT INTO T_BANK_PAY_TOMANUAL VALUES ('01','1','50000','1'), ('01','2','20000','1');
