-- Test data for UPM, loaded by the tests before each test (and by hand to try the calls).
-- It clears the tables first. Every password is "secret" as RandooAdvancedPassword digests it.
DELETE FROM T_ROLE_RESOURCE;
DELETE FROM T_USER_ROLE;
DELETE FROM T_COMPONENT_USER;
DELETE FROM T_RESOURCE;
DELETE FROM T_RESOURCE_TYPE;
DELETE FROM T_COMPONENT;
DELETE FROM T_ROLE;
DELETE FROM T_ROLE_TYPE;
DELETE FROM T_USER;
DELETE FROM T_CORP;

INSERT INTO T_CORP (id, CORP_ID, CORP_NAME, CORP_NAME_PINYIN, PARENT_ID, LEVEL, SEARCH_KEY) VALUES
  (1, 'C01', 'Head Office', 'zongbu', 0, 1, '1,'),
  (2, 'C02', 'North Branch', 'beifen', 1, 2, '1,2,'),
  (3, 'C03', 'North Team', 'beizu', 2, 3, '1,2,3,'),
  (4, 'C04', 'South Branch', 'nanfen', 1, 2, '1,4,');

INSERT INTO T_USER (id, USER_ID, ALIAS, USER_PWD, USER_NAME, USER_NAME_PINYIN, USER_TYPE, STATUS, EXPIRE_DATE, USER_CORP_id) VALUES
  (1, 'alice', 'al', '2bb80d537b1da3e38bd30361aa855686bde0eacd7162fef6a25fe97bf527a25b', 'Alice', 'ailisi', 1, 1, '2099-12-31 23:59:59', 2),
  (2, 'bob', 'bo', '2bb80d537b1da3e38bd30361aa855686bde0eacd7162fef6a25fe97bf527a25b', 'Bob', 'baobo', 1, 1, NULL, 3),
  (3, 'carol', 'ca', '2bb80d537b1da3e38bd30361aa855686bde0eacd7162fef6a25fe97bf527a25b', 'Carol', 'kaluo', 2, 1, '2000-01-01 00:00:00', 2),
  (4, 'dave', 'da', '2bb80d537b1da3e38bd30361aa855686bde0eacd7162fef6a25fe97bf527a25b', 'Dave', 'dawei', 1, 0, NULL, 4),
  (5, 'erin', 'er', '2bb80d537b1da3e38bd30361aa855686bde0eacd7162fef6a25fe97bf527a25b', 'Erin', 'ailin', 1, -1, NULL, 1);

INSERT INTO T_ROLE_TYPE (id, TYPE_ID) VALUES (1, 'ADMIN'), (2, 'STAFF');

INSERT INTO T_ROLE (id, ROLE_ID, ROLE_NAME, ROLE_DESC, ROLE_TYPE_id, LEVEL, PRIORITY, SEARCH_KEY, IS_USED) VALUES
  (1, 'R_ADMIN', 'Administrator', 'All rights', 1, 1, 9, '1,', 'Y'),
  (2, 'R_STAFF', 'Staff', 'Daily work', 2, 2, 1, '1,2,', 'Y'),
  (3, 'R_OLD', 'Retired', 'No longer used', 2, 2, 1, '1,3,', 'N');

INSERT INTO T_COMPONENT (id, COMPONENT_ID, COMPONENT_NAME, COMPONENT_URL, COMPONENT_HOST, COMPONENT_PORT, PROTOCOL, COMPONENT_BACKUP) VALUES
  (1, 'CONSOLE', 'Console', '/console', 'localhost', 8080, 1, 0),
  (2, 'REPORTS', 'Reports', '/reports', 'localhost', 8081, 1, 1),
  (3, 'ARCHIVE', 'Archive', '/archive', 'localhost', 8082, 2, 0);

INSERT INTO T_RESOURCE_TYPE (id, RESOURCE_TYPE_ID) VALUES (1, 'RID_MENU'), (2, 'RID_BUTTON');

INSERT INTO T_RESOURCE (id, RESOURCE_ID, RESOURCE_NAME, RESOURCE_TYPE_id, PARENT_ID, LEVEL, SEARCH_KEY, PERM_ID, COMPONENT_id, URL, TARGET, IS_OPEN, IS_SHOW, ICON_IMG, ICON_OPEN_IMG, IS_ROOT) VALUES
  (1, 'M_SYSTEM', 'System', 1, 0, 1, '1,', 'P_SYSTEM', 1, '/system', 'main', 'Y', 'Y', 'sys.png', 'sys-open.png', 'Y'),
  (2, 'M_USERS', 'Users', 1, 1, 2, '1,2,', 'P_USERS', 1, '/users', 'main', 'N', 'Y', 'users.png', 'users-open.png', 'N'),
  (3, 'B_ADD', 'Add user', 2, 2, 3, '1,2,3,', 'P_ADD', 1, '/users/add', 'main', 'N', 'Y', 'add.png', 'add.png', 'N'),
  (4, 'M_REPORTS', 'Reports', 1, 0, 1, '4,', 'P_REPORTS', 2, '/reports', 'main', 'Y', 'Y', 'rpt.png', 'rpt-open.png', 'Y'),
  (5, 'M_HIDDEN', 'Hidden', 1, 0, 1, '5,', 'P_HIDDEN', 1, '/hidden', 'main', 'N', 'N', 'hid.png', 'hid.png', 'Y'),
  (6, 'M_DAILY', 'Daily', 1, 4, 2, '4,6,', 'P_DAILY', 2, '/reports/daily', 'main', 'N', 'Y', 'day.png', 'day.png', 'N'),
  (7, 'M_GROUPS', 'Groups', 1, 2, 3, '1,2,7,', 'P_GROUPS', 1, '/users/groups', 'main', 'N', 'Y', 'grp.png', 'grp.png', 'N');

INSERT INTO T_USER_ROLE (USER_id, ROLE_id) VALUES (1, 1), (1, 2);
INSERT INTO T_COMPONENT_USER (COMPONENT_id, USER_id) VALUES (1, 1), (2, 1);
INSERT INTO T_ROLE_RESOURCE (ROLE_id, RESOURCE_id) VALUES (1, 1), (1, 2), (1, 3), (1, 5), (1, 7), (2, 4), (2, 6);
