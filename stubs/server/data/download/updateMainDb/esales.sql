-- The main database (esales.sqlite). The app creates its own tables from its models when it opens
-- the file; this one brings the system messages of the agents.
PRAGMA user_version = 8;
CREATE TABLE T_SYS_MESSAGE (id INTEGER PRIMARY KEY, agent_code TEXT, title TEXT, content TEXT, digest TEXT,
  release_organ TEXT, release_time TEXT, release_user TEXT, receive_time TEXT, has_read TEXT);
INSERT INTO T_SYS_MESSAGE VALUES (1, '8611000001', '欢迎使用移动展业', '欢迎使用移动展业系统，请先下载数据。', '欢迎使用', '北京分公司', '2025-06-01 09:00:00', '系统管理员', '2025-06-01 09:00:00', 'N');
INSERT INTO T_SYS_MESSAGE VALUES (2, '8611000009', '欢迎使用移动展业', '欢迎使用移动展业系统，请先下载数据。', '欢迎使用', '北京分公司', '2025-06-01 09:00:00', '系统管理员', '2025-06-01 09:00:00', 'N');
INSERT INTO T_SYS_MESSAGE VALUES (3, '8612000001', '欢迎使用移动展业', '欢迎使用移动展业系统，请先下载数据。', '欢迎使用', '天津分公司', '2025-06-01 09:00:00', '系统管理员', '2025-06-01 09:00:00', 'N');
INSERT INTO T_SYS_MESSAGE VALUES (4, '8613000001', '欢迎使用移动展业', '欢迎使用移动展业系统，请先下载数据。', '欢迎使用', '河北分公司', '2025-06-01 09:00:00', '系统管理员', '2025-06-01 09:00:00', 'N');
