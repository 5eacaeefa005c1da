-- The app's stored procedures, for the SQL Server stand-in (format: ProcedureBook.java).
-- Each is plain SQL over schema.sql's tables, written from what the app sends and reads.

-- ============================================================ sign-in and start

-- PROCEDURE mp_login3 @userid, @imei, @versioncode, @tgldevice
-- WHEN
SELECT
    CASE WHEN CAST(@versioncode AS INT) < (SELECT MAX(minversion) FROM TBLVERSI) THEN 'Y' ELSE 'T' END AS FVERSI,
    CASE WHEN d.imei IS NULL THEN 'T' ELSE 'Y' END AS REGDEVICE,
    CASE WHEN d.imei IS NULL OR d.aktif <> 'Y' THEN 'T' ELSE 'Y' END AS AKTIFDEVICE,
    CASE WHEN CAST(@tgldevice AS DATE) = CURRENT_DATE THEN 'Y' ELSE 'T' END AS ISTGLDEVICE,
    ISNULL(d.koderecovery, 'T') AS KODERECOVERY,
    ISNULL(d.regapp, 'T') AS REGAPP,
    CASE WHEN EXISTS (SELECT 1 FROM TBLDEVICE o WHERE o.imei = @imei AND o.userid <> u.userid) THEN 'T' ELSE 'Y' END AS ISUSERREGDEV,
    u.password AS PASSWORD, u.ilevel AS iLEVEL, u.dept AS DEPT, u.nama AS NAMA, u.kodecbg AS KODECBG,
    c.kodecab, c.nmcabang AS NMCABANG, u.levelacc AS LEVELACC, u.status, u.kodeao AS KODEAO, u.kodeao2 AS KODEAO2,
    c.notlpcabang AS NOTLPCABANG, c.alamatcabang AS ALAMATCABANG, c.promo AS PROMO,
    v.versioncode, v.versionname, u.kodeakses, u.kodemenu, c.kodeposko, c.kodencab, c.nmposko,
    h.info, h.info1, h.info2, h.info3, h.info4, FORMATDATETIME(p.type3, 'yyyy-MM-dd') AS x_current,
    h.divmobil, h.hr03, h.hr16, h.hr17, h.hr19, h.hr20, h.hr21, h.hr22, h.hr23, h.linkwebcek,
    h.s_h AS S_H, h.s_hhari AS S_HHARI, h.lokasi, h.jmlcetakcopy, h.flagsecure,
    c.kodekwitmanual, c.nomorcbg, a.jam AS tgl_in
FROM TBLUSER u
JOIN TBLCABANG c ON c.kodecbg = u.kodecbg
JOIN HRSCR h ON h.kodecbg = u.kodecbg
JOIN (SELECT TOP 1 * FROM TBLVERSI ORDER BY versioncode DESC) v ON 1 = 1
LEFT JOIN TBLDEVICE d ON d.userid = u.userid AND d.imei = @imei
LEFT JOIN TBLABSEN a ON a.userid = u.userid AND a.tgl = CURRENT_DATE
LEFT JOIN DBCBG.TBLPARAMETER p ON p.kodecbg = u.kodecbg AND p.keterangan = 'X_CURRENT'
WHERE u.userid = @userid AND u.aktif = 'Y';

-- PROCEDURE mp_cekVersi2 @kodecbg
-- WHEN
SELECT TOP 1 versioncode AS f_versioncode, tglrilis AS f_tanggal, hari AS f_hari, tglakhir AS f_end
FROM TBLVERSI ORDER BY versioncode DESC;

-- PROCEDURE mp_cekVersi3 @kodecbg, @vcode, @vname, @imei, @userid, @dept, @level
-- WHEN
INSERT INTO TBLVERSILOG (imei, userid, kodecbg, versioncode, versionname, tgl)
VALUES (@imei, @userid, @kodecbg, CAST(@vcode AS INT), @vname, CURRENT_TIMESTAMP);
SELECT TOP 1 versioncode AS s_versioncode, versionname AS s_versionname, urlapk, urlapk2
FROM TBLVERSI ORDER BY versioncode DESC;

-- PROCEDURE mp_cekStatusUser @kodecbg, @user, @mode, @imei = '', @tgl = '', @password = ''
-- WHEN @mode = '1'
SELECT userid FROM TBLUSER WHERE kodecbg = @kodecbg AND userid = @user AND aktif = 'Y';
-- WHEN @mode = '2'
SELECT a.userid FROM TBLABSEN a JOIN TBLUSER u ON u.userid = a.userid
WHERE u.kodecbg = @kodecbg AND u.kodeao = @user AND a.tgl = CURRENT_DATE;
-- WHEN @mode = '3'
SELECT d.imei FROM TBLDEVICE d JOIN TBLUSER u ON u.userid = d.userid
WHERE u.kodecbg = @kodecbg AND u.kodeao = @user AND d.imei = @imei AND CAST(@tgl AS DATE) = CURRENT_DATE;
-- WHEN @mode = '4'
UPDATE TBLDEVICE SET regapp = 'Y', tglreg = CURRENT_TIMESTAMP WHERE imei = @imei;
-- WHEN @mode = '5'
UPDATE TBLDEVICE SET koderecovery = 'T' WHERE imei = @imei;
-- WHEN @mode = '6'
UPDATE TBLUSER SET password = @password WHERE kodecbg = @kodecbg AND userid = @user;

-- PROCEDURE mp_getInfo @kodecbg, @mode = '', @p3 = '', @p4 = ''
-- WHEN @mode = '4'
SELECT userid, nama, wajah FROM TBLUSER WHERE kodecbg = @kodecbg AND userid = @p3;
-- WHEN @mode = '8'
SELECT kode, keterangan FROM TBLORDER ORDER BY kode;
-- WHEN @mode = '3'
SELECT c.kodecbg, c.nmcabang AS namacbg FROM TBLCABANG c, TBLUSER u
WHERE u.userid = @p3 AND c.kodecbg <> 'HOF' AND (u.ilevel = '1' OR c.kodecbg = u.kodecbg)
ORDER BY c.kodecbg;
-- WHEN
SELECT kodecbg, nmcabang, promo AS PROMO FROM TBLCABANG WHERE kodecbg = @kodecbg;

-- PROCEDURE mp_getLISTSURVEY @kodecbg, @mode, @kodeao = '', @level = ''
-- WHEN @mode = '4'
SELECT COUNT(*) AS total FROM DT_SURVEY
WHERE tglhapus IS NULL AND tglsurvey IS NOT NULL AND (
      (@level = '3' AND kodecbg = @kodecbg AND kodekoor = @kodeao AND acc1 = '' AND tolak = '')
   OR (@level = '2' AND kodecbg = @kodecbg AND acc1 = 'Y' AND acc2 = '' AND tolak2 = '')
   OR (@level = '1' AND acc1 = 'Y' AND acc2 = '' AND tolak2 = ''));

-- PROCEDURE mp_insertTertagih @kodecbg, @kodeao, @nopk, @ke, @titipan, @byrdenda, @byrtitipan, @tglprint, @copyke, @kodetrans, @ar, @lat, @lng, @ketcopy
-- WHEN
INSERT INTO TERTAGIH (kodecbg, kodeao, nopk, ke, titipan, byrdenda, byrtitipan, tglprint, copyke, kodetrans, ar, lat, lng, ketcopy)
VALUES (@kodecbg, @kodeao, @nopk, @ke, CAST(ISNULL(@titipan, '0') AS DECIMAL(15, 0)), CAST(ISNULL(@byrdenda, '0') AS DECIMAL(15, 0)),
        CAST(ISNULL(@byrtitipan, '0') AS DECIMAL(15, 0)), ISNULL(@tglprint, ''), CAST(ISNULL(@copyke, '0') AS INT), ISNULL(@kodetrans, ''),
        ISNULL(@ar, ''), CAST(ISNULL(@lat, '0') AS DOUBLE), CAST(ISNULL(@lng, '0') AS DOUBLE), ISNULL(@ketcopy, ''));

-- PROCEDURE mp_fixer @kodecbg, @kodeao
-- WHEN
SELECT TOP 1 kode, perintah FROM TBLFIXER WHERE kodecbg = @kodecbg AND (kodeao = '' OR kodeao = @kodeao);
