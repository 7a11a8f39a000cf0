-- Rows that each test class inserts before its tests. The part after the cleanup mark removes them.
INSERT INTO NOREUSE."NOREUSE_CONFIG" VALUES ('CTRY','991','ZT','Zedland'),('CTRY','992','YL','Yland'),
	('CTRY','993','GB','Gbland'),('CTRY','897','US','Usland'),('CTRY','724','ZD','Zdland');
INSERT INTO NOREUSE.NOREUSE_IDS (MAILADDRESS) VALUES ('zora zett/zedland/ibm'),('zora zett2/zedland/ibm'),
	('zora.zett@zt.ibm.com'),('zara.zoom@zt.company.example'),('gina.glob@company.example'),('nina noco/zedland/ibm'),
	('yuri yell/yland/ibm'),('fred full/zedland/ibm'),('ed.mail@ibm.com'),('ed.mail1@ibm.com'),('ed.mail2@ibm.com'),
	('ella.mail@zt.ibm.com'),('ella.mail2@zt.ibm.com'),('olga.one@zt.ibm.com'),('olga.one1@zt.ibm.com'),('peter test''1 o''tester/zdland/ibm'),('hans muster/zdland/ibm');
INSERT INTO NOREUSE."NOTES_NOREUSE_SEARCH" VALUES
	('zt0001991','zt0001','zora zett/zedland/ibm','zora.zett@zt.ibm.com','shortname','zedland','directory','20260101000000','zt0001@zt.ibm.com'),
	('zt0002991','ab0c1234','hans muster/zdland/ibm','hans.muster@zd.ibm.com','shortname','zdland','directory','20260101000000','ab0c1234@zd.ibm.com');
INSERT INTO NOREUSE.RESERVATION (SERIALPSC, FULLNAME) VALUES ('ZK0001991','Kim Kept');
-- cleanup
DELETE FROM NOREUSE.RESERVATION_ALIAS WHERE SERIALPSC IN ('ZK0001991','ZR0001991','TestAP724');
DELETE FROM NOREUSE.RESERVATION WHERE SERIALPSC IN ('ZK0001991','ZR0001991','TestAP724');
DELETE FROM NOREUSE."NOREUSE_CONFIG" WHERE COUNTRY_NAME IN ('Zedland','Yland','Gbland','Usland','Zdland');
DELETE FROM NOREUSE.NOREUSE_IDS WHERE MAILADDRESS IN ('zora zett/zedland/ibm','zora zett2/zedland/ibm',
	'zora.zett@zt.ibm.com','zara.zoom@zt.company.example','gina.glob@company.example','nina noco/zedland/ibm',
	'yuri yell/yland/ibm','fred full/zedland/ibm','ed.mail@ibm.com','ed.mail1@ibm.com','ed.mail2@ibm.com',
	'ella.mail@zt.ibm.com','ella.mail2@zt.ibm.com','olga.one@zt.ibm.com','olga.one1@zt.ibm.com','peter test''1 o''tester/zdland/ibm','hans muster/zdland/ibm',
	'bea buff/zedland/ibm');
DELETE FROM NOREUSE."NOTES_NOREUSE_SEARCH" WHERE SERIALPSC IN ('zt0001991','zt0002991');
DELETE FROM TRACE.TRACINGLOG WHERE TRANSACTIONPARAM = 'ZT-TRACE';
