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
-- '1' the branch's contracts matching @p3 (PK, name, address, plate or frame number)
-- WHEN @mode = '1'
SELECT nopk, nopolisi, nama, alrum AS alamat, CAST(ang AS VARCHAR) AS ang FROM KONTRAK
WHERE kodecbg = @kodecbg AND (nopk LIKE '%' || @p3 || '%' OR UPPER(nama) LIKE '%' || UPPER(@p3) || '%'
    OR UPPER(alrum) LIKE '%' || UPPER(@p3) || '%' OR REPLACE(nopolisi, ' ', '') LIKE '%' || REPLACE(UPPER(@p3), ' ', '') || '%'
    OR norangka LIKE '%' || UPPER(@p3) || '%') ORDER BY nopk;
-- '5' the contract @p3 with its survey ('a') or the survey's photos ('b'); stscoll/tmppinjam: its worst SLIK line
-- WHEN @mode = '5' AND @p4 = 'a'
SELECT k.nopk, k.nama, k.alrum AS alamat, k.nopolisi, k.telprumah, k.nohp, k.kbrg AS unit, k.ang,
    ISNULL(d.noktp2, '') AS ktp2, ISNULL(d.penjamin, '') AS nmpenjamin, ISNULL(d.alamatpenjamin, '') AS alamatpenjamin,
    ISNULL(d.hubpenjamin, '') AS hubpenjamin, ISNULL(d.keperluan, '') AS keperluan, ISNULL(d.pekerjaan, '') AS pekerjaan,
    ISNULL(d.lamabekerja, '') AS lmkerja, ISNULL(d.penghasilan, 0) AS gaji, ISNULL(d.stsrumah, '') AS stsrumah,
    ISNULL(d.lamamenempati, '') AS lmtempat, ISNULL(d.ceklingkungan, '') AS ceklingkungan,
    ISNULL((SELECT MAX(s.stscoll) FROM SLIK s WHERE s.noktp = k.noktp), '') AS stscoll,
    ISNULL((SELECT TOP 1 s.tempatpinjam FROM SLIK s WHERE s.noktp = k.noktp ORDER BY s.stscoll DESC), '') AS tmppinjam,
    FORMATDATETIME(k.tglcair, 'yyyy-MM-dd') AS tglcair, CASE WHEN d.kode IS NULL THEN 'T' ELSE 'Y' END AS isDokumenkons,
    ISNULL(d.latitude, 0) AS lat, ISNULL(d.longitude, 0) AS lng
FROM KONTRAK k LEFT JOIN DT_SURVEY d ON d.kode = k.kode WHERE k.kodecbg = @kodecbg AND k.nopk = @p3;
-- WHEN @mode = '5' AND @p4 = 'b'
SELECT d.ftrumah AS picture1, d.ftkendaraan AS picture2, d.ftpln AS picture3, d.ftstnk AS picture4, d.ftktp AS picture5,
    d.ftkk AS picture6
FROM KONTRAK k JOIN DT_SURVEY d ON d.kode = k.kode WHERE k.kodecbg = @kodecbg AND k.nopk = @p3;
-- '7' the SLIK lines of identity number @p3
-- WHEN @mode = '7'
SELECT kode, tempatpinjam, nominal, tglakhir_kontrak, stscoll FROM SLIK WHERE noktp = @p3 ORDER BY kode;
-- WHEN
SELECT kodecbg, nmcabang, promo AS PROMO FROM TBLCABANG WHERE kodecbg = @kodecbg;

-- Surveys done and waiting for this user's decision: the supervisor's (level 3) of his AOs, then the
-- branch manager's (level 2) and the region's (level 1, of the branch chosen).
-- PROCEDURE mp_getLISTSURVEY @kodecbg, @mode, @kodeao = '', @level = ''
-- WHEN @mode = '4'
SELECT COUNT(*) AS total FROM DT_SURVEY
WHERE tglhapus IS NULL AND tglsurvey IS NOT NULL AND (
      (@level = '3' AND kodecbg = @kodecbg AND kodekoor = @kodeao AND acc1 = '' AND tolak = '')
   OR (@level = '2' AND kodecbg = @kodecbg AND acc1 = 'Y' AND acc2 = '' AND tolak2 = '')
   OR (@level = '1' AND acc1 = 'Y' AND acc2 = '' AND tolak2 = ''));
-- WHEN @mode = '0'
SELECT d.kode AS id2, d.nilaicair, ISNULL(a.keterangan, '') AS ketao, d.jeniskelamin AS lp, d.nama, d.noktp, '' AS nopk,
    d.stscoll, d.stskons, d.ulang
FROM DT_SURVEY d LEFT JOIN DBCBG.TBLAO a ON a.kdao = d.kodeao
WHERE d.tglhapus IS NULL AND d.tglsurvey IS NOT NULL AND d.kodecbg = @kodecbg AND (
      (@level = '3' AND d.kodekoor = @kodeao AND d.acc1 = '' AND d.tolak = '')
   OR (@level = '2' AND d.acc1 = 'Y' AND d.acc2 = '' AND d.tolak2 = '')
   OR (@level = '1' AND d.acc1 = 'Y' AND d.acc2 = '' AND d.tolak2 = ''))
ORDER BY d.kode;
-- Orders entered but not yet surveyed: per supervisor, per AO of supervisor @kodeao, applicants of AO @kodeao.
-- WHEN @mode = '1'
SELECT k.kodekoor, ISNULL(a.keterangan, '') AS namakoor, COUNT(DISTINCT k.kodeao) AS jmlao, COUNT(d.kode) AS jmlsurvei
FROM TBLKORWIL k LEFT JOIN DBCBG.TBLAO a ON a.kdao = k.kodekoor
LEFT JOIN DT_SURVEY d ON d.kodeao = k.kodeao AND d.kodecbg = k.kodecbg AND d.tglsurvey IS NULL AND d.tglhapus IS NULL
WHERE k.kodecbg = @kodecbg GROUP BY k.kodekoor, a.keterangan ORDER BY k.kodekoor;
-- WHEN @mode = '2'
SELECT k.kodeao AS kode, a.keterangan, COUNT(d.kode) AS jmlsurvei
FROM TBLKORWIL k JOIN DBCBG.TBLAO a ON a.kdao = k.kodeao
LEFT JOIN DT_SURVEY d ON d.kodeao = k.kodeao AND d.kodecbg = k.kodecbg AND d.tglsurvey IS NULL AND d.tglhapus IS NULL
WHERE k.kodecbg = @kodecbg AND k.kodekoor = @kodeao GROUP BY k.kodeao, a.keterangan ORDER BY k.kodeao;
-- WHEN @mode = '3'
SELECT kode, noktp, nama, jeniskelamin, alamat, tglentry FROM DT_SURVEY
WHERE kodecbg = @kodecbg AND kodeao = @kodeao AND tglsurvey IS NULL AND tglhapus IS NULL ORDER BY kode;

-- PROCEDURE mp_insertTertagih @kodecbg, @kodeao, @nopk, @ke, @titipan, @byrdenda, @byrtitipan, @tglprint, @copyke, @kodetrans, @ar, @lat, @lng, @ketcopy
-- WHEN
INSERT INTO TERTAGIH (kodecbg, kodeao, nopk, ke, titipan, byrdenda, byrtitipan, tglprint, copyke, kodetrans, ar, lat, lng, ketcopy)
VALUES (@kodecbg, @kodeao, @nopk, @ke, CAST(ISNULL(@titipan, '0') AS DECIMAL(15, 0)), CAST(ISNULL(@byrdenda, '0') AS DECIMAL(15, 0)),
        CAST(ISNULL(@byrtitipan, '0') AS DECIMAL(15, 0)), ISNULL(@tglprint, ''), CAST(ISNULL(@copyke, '0') AS INT), ISNULL(@kodetrans, ''),
        ISNULL(@ar, ''), CAST(ISNULL(@lat, '0') AS DOUBLE), CAST(ISNULL(@lng, '0') AS DOUBLE), ISNULL(@ketcopy, ''));

-- PROCEDURE mp_fixer @kodecbg, @kodeao
-- WHEN
SELECT TOP 1 kode, perintah FROM TBLFIXER WHERE kodecbg = @kodecbg AND (kodeao = '' OR kodeao = @kodeao);

-- ============================================================ surveys

-- PROCEDURE mp_GETSURVEI @kodeao, @kodecbg, @mode, @p4 = '', @kode = 0, @acc = '', @bin = NULL, @text = ''
-- '7' the AO's worklist: orders not surveyed yet, and those sent back for re-survey
-- WHEN @mode = '7'
SELECT kode, kodecbg, noktp, noktp2, nama, alamat, jeniskelamin, pemohon, stskons, stscoll, nopk2, denda, spokok,
       kodesurv, kdorder, down, ulang, supdate, tglentry
FROM DT_SURVEY WHERE kodeao = @kodeao AND kodecbg = @kodecbg AND tglhapus IS NULL
    AND (tglsurvey IS NULL OR ulang = 'Y') ORDER BY kode;
-- WHEN @mode = '1'
SELECT k.kodeao AS kode, a.keterangan, COUNT(d.kode) AS jmlsurvei, ISNULL(SUM(d.nilaicair), 0) AS nilaicair
FROM TBLKORWIL k JOIN DBCBG.TBLAO a ON a.kdao = k.kodeao
LEFT JOIN DT_SURVEY d ON d.kodeao = k.kodeao AND d.kodecbg = k.kodecbg AND d.tglsurvey IS NOT NULL AND d.tglhapus IS NULL
WHERE k.kodecbg = @kodecbg AND k.kodekoor = @kodeao GROUP BY k.kodeao, a.keterangan ORDER BY k.kodeao;
-- WHEN @mode = '5'
SELECT k.kodecbg, c.nmcabang AS namacbg, k.kodekoor, ISNULL(a.keterangan, '') AS namakoor, COUNT(DISTINCT k.kodeao) AS jmlao,
    COUNT(d.kode) AS jmlsurvei, ISNULL(SUM(d.nilaicair), 0) AS jmlcair
FROM TBLKORWIL k JOIN TBLCABANG c ON c.kodecbg = k.kodecbg LEFT JOIN DBCBG.TBLAO a ON a.kdao = k.kodekoor
LEFT JOIN DT_SURVEY d ON d.kodeao = k.kodeao AND d.kodecbg = k.kodecbg AND d.tglsurvey IS NOT NULL AND d.tglhapus IS NULL
WHERE k.kodecbg = @kodecbg GROUP BY k.kodecbg, c.nmcabang, k.kodekoor, a.keterangan ORDER BY k.kodekoor;
-- The branch's collection figures (percent of its open contracts): coll current, bad in arrears.
-- WHEN @mode IN ('I', 'H')
SELECT CAST(ISNULL(100.0 * SUM(CASE WHEN denda = 0 THEN 1 ELSE 0 END) / NULLIF(COUNT(*), 0), 0) AS DOUBLE) AS coll,
       CAST(ISNULL(100.0 * SUM(CASE WHEN denda > 0 THEN 1 ELSE 0 END) / NULLIF(COUNT(*), 0), 0) AS DOUBLE) AS bad
FROM KONTRAK WHERE kodecbg = @kodecbg AND tgllunas IS NULL;
-- WHEN @mode = 'J'
SELECT noktp, nama, alamat, pemohon, stscoll, stskons, kodesurv, noktp2
FROM DT_SURVEY WHERE kodecbg = @kodecbg AND kode = CAST(@kode AS INT);
-- WHEN @mode IN ('3', 'K', 'E')
SELECT d.*, d.merk AS ketmerk, d.jenis AS ketjenis, d.produk AS ketproduk, d.type AS kettype, '' AS nopk
FROM DT_SURVEY d WHERE d.kodecbg = @kodecbg AND d.kode = CAST(@kode AS INT);
-- '6A' the branch's approved surveys not yet disbursed, with their deviation's state; pcair is who must
-- approve an amount over the limit: '3' region, '2' deputy (car division), '1' director (over 2,000,000)
-- WHEN @mode = '6A'
SELECT d.kode AS id2, d.noktp, d.nama, d.nilaicair, ISNULL(a.keterangan, '') AS ketao, '' AS ket,
    ISNULL(p.accbm, '') AS accbm, ISNULL(p.accdep, '') AS accdep, ISNULL(p.accreg, '') AS accreg,
    ISNULL(p.accpusat, '') AS accdir, ISNULL(p.tolakbm, '') AS tolakbm, ISNULL(p.tolakdep, '') AS tolakdep,
    ISNULL(p.tolakreg, '') AS tolakreg, ISNULL(p.tolakpusat, '') AS tolakdir, ISNULL(p.kode, 0) AS kodep,
    CASE WHEN p.overph_cair = 'Y' OR p.kp = '1' THEN '1' ELSE '' END AS kp,
    CASE WHEN ISNULL(p.onilaicair, 0) = 0 THEN '' WHEN p.onilaicair > 2000000 THEN '1' WHEN h.divmobil = 'Y' THEN '2'
        ELSE '3' END AS pcair,
    h.divmobil AS div, ISNULL(p.levelawal, '') AS lvlawal
FROM DT_SURVEY d JOIN HRSCR h ON h.kodecbg = d.kodecbg LEFT JOIN DBCBG.TBLAO a ON a.kdao = d.kodeao
LEFT JOIN PENYIMPANGAN p ON p.kode = d.kode
WHERE d.kodecbg = @kodecbg AND d.acc2 = 'Y' AND d.tglhapus IS NULL
    AND NOT EXISTS (SELECT 1 FROM DBCBG.PENCAIRAN c WHERE c.kode = d.kode) ORDER BY d.kode;
-- 'C', 'C1' the surveyors a user may pick: the supervisor's own, or the whole branch's.
-- WHEN @mode IN ('C', 'C1')
SELECT kdao AS kode, keterangan FROM DBCBG.TBLAO WHERE kodecbg = @kodecbg
    AND (@p4 <> '3' OR kdao IN (SELECT kodeao FROM TBLKORWIL WHERE kodekoor = @kodeao AND kodecbg = @kodecbg)) ORDER BY kdao;
-- The survey decision: the supervisor (level 3) decides acc1/tolak, the manager or region acc2/tolak2.
-- WHEN @mode = '4'
UPDATE DT_SURVEY SET acc1 = CASE WHEN @acc = 'Y' THEN 'Y' ELSE '' END, tolak = CASE WHEN @acc = 'T' THEN 'Y' ELSE '' END,
    tglacc1 = CURRENT_TIMESTAMP, ftinterview = ISNULL(@bin, ftinterview), kettolak = @text
WHERE kodecbg = @kodecbg AND kode = CAST(@kode AS INT) AND @p4 = '3' AND @acc <> '';
UPDATE DT_SURVEY SET acc2 = CASE WHEN @acc = 'Y' THEN 'Y' ELSE '' END, tolak2 = CASE WHEN @acc = 'T' THEN 'Y' ELSE '' END,
    tglacc2 = CURRENT_TIMESTAMP, ftinterview = ISNULL(@bin, ftinterview), kettolak = @text
WHERE kodecbg = @kodecbg AND kode = CAST(@kode AS INT) AND @p4 IN ('1', '2') AND @acc <> '';
SELECT @acc <> '' AS NILAI;
-- 'D' the survey with its re-survey and its deviation request (p-prefixed)
-- WHEN @mode = 'D'
SELECT d.*, ISNULL(u.lat2, 0) AS lat2, ISNULL(u.lng2, 0) AS lng2, ISNULL(u.hasilsurvei, '') AS hasilsurvei,
    ISNULL(u.accbm, '') AS accbm2, ISNULL(u.ulang, d.ulang) AS ulang,
    d.produk AS ketproduk, d.jenis AS ketjenis, d.merk AS ketmerk, d.type AS kettype, ISNULL(j.keterangan, '') AS ketkerja,
    ISNULL(i.keterangan, '') AS ketp, ISNULL(p.otr, 0) AS otr, ISNULL(p.cairmax, 0) AS cairmax, ISNULL(p.oph, 0) AS oph,
    ISNULL(p.onilaicair, 0) AS ocair, ISNULL(p.kronologis, '') AS pkrono, ISNULL(p.hasilsurvey, '') AS phsurvey,
    ISNULL(p.kp, '') AS kp, ISNULL(p.accreg, '') AS paccreg, ISNULL(p.tolakreg, '') AS ptolakreg,
    ISNULL(p.accdep, '') AS paccdep, ISNULL(p.tolakdep, '') AS ptolakdep, ISNULL(p.accpusat, '') AS paccpusat,
    ISNULL(p.tolakpusat, '') AS ptolakpusat, ISNULL(p.overph_cair, '') AS P1, ISNULL(p.coll5, '') AS P2,
    ISNULL(p.bad_tb, '') AS P3, ISNULL(p.otr_thnmotor, '') AS P4, ISNULL(p.lain, '') AS P5
FROM DT_SURVEY d LEFT JOIN SURVEIULANG u ON u.kode = d.kode LEFT JOIN PENYIMPANGAN p ON p.kode = d.kode
LEFT JOIN TBLINFO i ON i.jenis = '32' AND i.kode = p.kp LEFT JOIN TBLPEKERJAAN j ON j.kode = d.kodekerja
WHERE d.kodecbg = @kodecbg AND d.kode = CAST(@kode AS INT);

-- The survey form's result (Survei2DOCR_Activity): the order's survey data and photos.
-- PROCEDURE mp_SIMPANSURVEI @kodecbg, @kode, @kodeao, @lat, @lng, @kdorder, @type, @jnskendaraan, @merk, @tahun, @tglpstnk, @kepemilikan, @otr, @nilaicair, @tenor, @ang, @ph, @keperluan, @kodekerja, @pekerjaan, @lamabekerja, @penghasilan, @penjamin, @hubpenjamin, @alamatpenjamin, @stsrumah, @lamamenempati, @daya, @ceklingkungan, @fotokonsumen = NULL, @fotorumah = NULL, @fotoktp = NULL
-- WHEN
UPDATE DT_SURVEY SET kdorder = @kdorder, type = @type, jnskendaraan = @jnskendaraan, merk = @merk, tahun = @tahun,
    tglpstnk = CASE WHEN @tglpstnk = '' THEN DATE '1900-01-01' ELSE CAST(@tglpstnk AS DATE) END,
    kepemilikan = @kepemilikan, otr2 = ISNULL(CAST(NULLIF(@otr, '') AS INT), 0), nilaicair = CAST(@nilaicair AS INT),
    tenor = @tenor, ang = CAST(@ang AS INT), ph = ISNULL(CAST(NULLIF(@ph, '') AS INT), 0), keperluan = @keperluan,
    kodekerja = @kodekerja, pekerjaan = @pekerjaan, lamabekerja = @lamabekerja,
    penghasilan = ISNULL(CAST(NULLIF(@penghasilan, '') AS INT), 0), penjamin = @penjamin, hubpenjamin = @hubpenjamin,
    alamatpenjamin = @alamatpenjamin, stsrumah = @stsrumah, lamamenempati = @lamamenempati, daya = @daya,
    ceklingkungan = @ceklingkungan, latitude = CAST(@lat AS DOUBLE), longitude = CAST(@lng AS DOUBLE),
    lattakepic = CAST(@lat AS DOUBLE), lngtakepic = CAST(@lng AS DOUBLE),
    ftkendaraan = ISNULL(@fotokonsumen, ftkendaraan), ftrumah = ISNULL(@fotorumah, ftrumah), ftktp = ISNULL(@fotoktp, ftktp),
    tglsurvey = CURRENT_TIMESTAMP, ulang = ''
WHERE kodecbg = @kodecbg AND kode = CAST(@kode AS INT) AND tglhapus IS NULL;
SELECT CASE WHEN COUNT(*) > 0 THEN 'Data survei terkirim' ELSE 'Data survei tidak ditemukan' END AS pesan,
       COUNT(*) > 0 AS sts
FROM DT_SURVEY WHERE kodecbg = @kodecbg AND kode = CAST(@kode AS INT) AND tglhapus IS NULL;

-- PROCEDURE mp_INFOTBL @kodecbg, @mode, @p3 = '', @p4 = ''
-- WHEN @mode = '1'
SELECT kode, keterangan AS Keterangan FROM TBLKECAMATAN WHERE kodecbg = @kodecbg ORDER BY kode;
-- WHEN @mode = '5'
SELECT kdao AS kode, keterangan AS Keterangan FROM TBLAO WHERE kodecbg = @kodecbg ORDER BY kdao;
-- WHEN @mode = '0'
SELECT kode, keterangan AS Keterangan, kodepos FROM TBLKELURAHAN WHERE kodecbg = @kodecbg ORDER BY kode;
-- '28' collection areas, '29' ways of paying, '30' the branch's poskos, '31' the pos sales under posko @p3
-- WHEN @mode = '28'
SELECT kdarea AS kode, keterangan AS Keterangan FROM DBCBG.TBLAREA WHERE kodecbg = @kodecbg ORDER BY kdarea;
-- WHEN @mode = '29'
SELECT kdcbyr AS kode, keterangan AS Keterangan FROM DBCBG.TBLCBAYAR ORDER BY kdcbyr;
-- WHEN @mode = '30'
SELECT kdcab AS kode, keterangan AS Keterangan FROM DBCBG.TBLCABANG WHERE induk = @kodecbg ORDER BY kdcab;
-- WHEN @mode = '31'
SELECT kdcab AS kode, keterangan AS Keterangan FROM DBCBG.TBLCABANG WHERE induk = @p3 ORDER BY kdcab;
-- the code lists kept in TBLINFO; '37' the agents of dealer @p3 for order source @p4
-- WHEN @mode IN ('2', '4', '6', '7', '8', '9', '10', '32', '34')
SELECT kode, keterangan AS Keterangan FROM TBLINFO WHERE jenis = @mode ORDER BY kode;
-- WHEN @mode = '37'
SELECT kode, keterangan AS Keterangan FROM TBLINFO WHERE jenis = '37' AND induk = @p3 AND induk2 = @p4 ORDER BY kode;
-- '19' the branch's supervisors, '20' its surveyors, '3' the surveyors that may be an old surveyor,
-- '18' the surveyors under supervisor @p3, '21' the old surveyors linked to surveyor @p3
-- WHEN @mode = '19'
SELECT DISTINCT k.kodekoor AS kode, a.keterangan AS Keterangan FROM TBLKORWIL k JOIN DBCBG.TBLAO a ON a.kdao = k.kodekoor
WHERE k.kodecbg = @kodecbg ORDER BY k.kodekoor;
-- WHEN @mode IN ('20', '3')
SELECT kdao AS kode, keterangan AS Keterangan FROM DBCBG.TBLAO WHERE kodecbg = @kodecbg
    AND kdao NOT IN (SELECT kodekoor FROM TBLKORWIL WHERE kodecbg = @kodecbg) ORDER BY kdao;
-- WHEN @mode = '18'
SELECT k.kodeao AS kode, a.keterangan AS Keterangan FROM TBLKORWIL k JOIN DBCBG.TBLAO a ON a.kdao = k.kodeao
WHERE k.kodecbg = @kodecbg AND k.kodekoor = @p3 ORDER BY k.kodeao;
-- WHEN @mode = '21'
SELECT s.kodeaolama AS kode, a.keterangan AS Keterangan FROM TBLSURVEYORLAMA s JOIN DBCBG.TBLAO a ON a.kdao = s.kodeaolama
WHERE s.kodecbg = @kodecbg AND s.kodeao = @p3 ORDER BY s.kodeaolama;

-- ============================================================ applicants

-- PROCEDURE mp_NSLIK @kodecbg, @mode, @noktp, @nama = '', @alamat = '', @rt = '', @rw = '', @kodelurah = '', @kodecamat = '', @tempatlahir = '', @tgllahir = '', @jk = '', @stskawin = '', @nohp = '', @kodeao = '', @kodepos = '', @userid = '', @ulang = '', @pemohon = '', @stskons = '', @nopk2 = '', @denda = 0, @spokok = 0, @p24 = '', @p25 = '', @p26 = '', @p27 = '', @p28 = '', @p29 = '', @kodesurv = '', @noktp2 = '', @nokk = '', @alamatlain = '', @katkons = '', @p35 = '', @p36 = '', @p37 = '', @p38 = '', @p39 = '', @p40 = '', @p41 = '', @p42 = '', @p43 = '', @p44 = '', @p45 = '', @p46 = '', @p47 = '', @p48 = '', @roke = 0
-- WHEN @mode = '1'
INSERT INTO DT_SURVEY (kodecbg, kodeao, kodekoor, noktp, nama, userentry)
SELECT @kodecbg, @kodeao, ISNULL((SELECT kodekoor FROM TBLKORWIL WHERE kodecbg = @kodecbg AND kodeao = @kodeao), ''), @noktp, @nama, @userid
WHERE NOT EXISTS (SELECT 1 FROM DT_SURVEY WHERE kodecbg = @kodecbg AND noktp = @noktp AND tglhapus IS NULL AND tglsurvey IS NULL);
UPDATE DT_SURVEY SET kodeao = @kodeao, nama = @nama, alamat = @alamat, rt = @rt, rw = @rw, kodelurah = @kodelurah,
    kodecamat = @kodecamat, tempat_lahir = @tempatlahir, tgllahir = CAST(@tgllahir AS DATE), jeniskelamin = @jk,
    statuskawin = @stskawin, nohp = @nohp, ulang = @ulang, pemohon = @pemohon, stskons = @stskons, nopk2 = @nopk2,
    denda = CAST(@denda AS INT), spokok = CAST(@spokok AS INT), kodesurv = @kodesurv, noktp2 = @noktp2, nokk = @nokk,
    alamatlain = @alamatlain, katkons = @katkons, roke = CAST(@roke AS INT), userentry = @userid
WHERE kodecbg = @kodecbg AND noktp = @noktp AND tglhapus IS NULL AND tglsurvey IS NULL;
SELECT 'Data debitur tersimpan' AS pesan, TRUE AS sts;
-- WHEN @mode = '2'
SELECT TOP 1 '' AS nopk, CAST(d.kode AS VARCHAR(10)) AS kode, d.kodecbg, d.nama, d.noktp2, d.noktp, d.nokk, d.alamat, d.alamatlain,
    d.kodecamat, d.kodelurah, '' AS kelurahan, ISNULL(k.keterangan, '') AS kecamatan, '' AS kodepos, '' AS kodepos2, '' AS ketkodepos2,
    d.rt, d.rw, d.nohp, d.tempat_lahir, d.jeniskelamin, d.statuskawin, d.pemohon, d.stskons, d.nopk2, d.kodeao,
    ISNULL(a.keterangan, '') AS ketao, d.ulang, c.kodeposko, d.acc1, d.acc2, d.tolak, d.tolak2, d.katkons,
    ISNULL(d.tgllahir, DATE '1900-01-01') AS tgllahir, d.tglsurvey, d.tglacc2, d.denda, d.spokok, d.roke
FROM DT_SURVEY d JOIN TBLCABANG c ON c.kodecbg = d.kodecbg
LEFT JOIN DBCBG.TBLKECAMATAN k ON k.kode = d.kodecamat
LEFT JOIN DBCBG.TBLAO a ON a.kdao = d.kodeao
WHERE (d.noktp = @noktp OR d.noktp2 = @noktp) AND d.tglhapus IS NULL ORDER BY d.kode DESC;
-- WHEN @mode = '3'
SELECT TOP 1 '' AS nopk, CAST(d.kode AS VARCHAR(10)) AS kode, d.kodecbg, d.nama, d.noktp2, d.noktp, d.nokk, d.alamat, d.alamatlain,
    d.kodecamat, d.kodelurah, '' AS kelurahan, ISNULL(k.keterangan, '') AS kecamatan, '' AS kodepos, '' AS kodepos2, '' AS ketkodepos2,
    d.rt, d.rw, d.nohp, d.tempat_lahir, d.jeniskelamin, d.statuskawin, d.pemohon, d.stskons, d.nopk2, d.kodeao,
    ISNULL(a.keterangan, '') AS ketao, d.ulang, c.kodeposko, d.acc1, d.acc2, d.tolak, d.tolak2, d.katkons,
    ISNULL(d.tgllahir, DATE '1900-01-01') AS tgllahir, d.tglsurvey, d.tglacc2, d.denda, d.spokok, d.roke
FROM DT_SURVEY d JOIN TBLCABANG c ON c.kodecbg = d.kodecbg
LEFT JOIN DBCBG.TBLKECAMATAN k ON k.kode = d.kodecamat
LEFT JOIN DBCBG.TBLAO a ON a.kdao = d.kodeao
WHERE d.noktp = @noktp AND d.tglhapus IS NULL ORDER BY d.kode DESC;
-- WHEN @mode = '6'
SELECT nama, alamat, rt, rw, tempat_lahir, jenis_kelamin, status_kawin, kelurahan, kabupaten, ISNULL(tgl_lahir, DATE '1900-01-01') AS tgl_lahir
FROM OCRKTP WHERE nik = @noktp;

-- The characters of a name that the pattern (a [..] class) does not allow; '' when all are allowed.
-- PROCEDURE cekCHAR @str, @pattern
-- WHEN
SELECT REGEXP_REPLACE(UPPER(@str), @pattern, '') AS hasil;

-- PROCEDURE mp_CEKBLACKLIST @kodecbg, @nopk, @tgl
-- WHEN
SELECT ket, kettgl, ar AS AR, tunggak FROM DBBLACKLIST.BLACKLIST WHERE kodecbg = @kodecbg AND nopk = @nopk;

-- The previous contract: one row always, nopk '' when the branch has no such contract.
-- PROCEDURE mp_survei2 @mode, @kodecbg, @kodeao, @nopk
-- WHEN @mode = '8'
SELECT kode, nama, noktp FROM DT_SURVEY
WHERE kodecbg = @kodecbg AND tglsurvey IS NOT NULL AND tglhapus IS NULL ORDER BY nama;
-- WHEN @mode = '4'
SELECT ISNULL(k.nopk, '') AS nopk, ISNULL(FORMATDATETIME(k.tgllunas, 'yyyy-MM-dd'), '') AS tgllunas,
    CASE WHEN k.tgllunas IS NULL THEN 0 ELSE DATEDIFF(MONTH, k.tgllunas, CURRENT_DATE) END AS lmeks, 6 AS mineks,
    ISNULL(k.denda, 0) AS denda, ISNULL(k.spokok, 0) AS spokok, ISNULL(k.noktp, '') AS noktp_ar,
    ISNULL(k.kodesurv, '') AS kodesurv, CAST(ISNULL(k.roke, 0) AS VARCHAR(5)) AS roke
FROM (SELECT 1 AS one) x LEFT JOIN KONTRAK k ON k.kodecbg = @kodecbg AND k.nopk = @nopk;

-- The KTP identity read by OCR, kept by NIK, and the user's OCR uses of the day.
-- PROCEDURE mp_OCRKTP @mode, @nik, @nama, @tempatlahir, @tgllahir, @jk, @goldarah, @alamat, @rt, @rw, @kelurahan, @kecamatan, @kabupaten, @provinsi, @agama, @stskawin, @pekerjaan, @warganegara, @kodecbg, @userid
-- WHEN @mode = '0'
MERGE INTO OCRKTP (nik, nama, tempat_lahir, tgl_lahir, jenis_kelamin, goldarah, alamat, rt, rw, kelurahan, kecamatan, kabupaten,
    provinsi, agama, status_kawin, pekerjaan, kewarganegaraan, kodecbg, userid, tglinput)
KEY (nik)
VALUES (@nik, @nama, @tempatlahir, CASE WHEN REGEXP_LIKE(@tgllahir, '^[0-9]{4}-[0-9]{2}-[0-9]{2}$') THEN CAST(@tgllahir AS DATE) END,
    @jk, @goldarah, @alamat, @rt, @rw, @kelurahan, @kecamatan, @kabupaten, @provinsi, @agama, @stskawin, @pekerjaan, @warganegara,
    @kodecbg, @userid, CURRENT_TIMESTAMP);
MERGE INTO OCR_USER (kodecbg, userid, fotoke, tanggal) KEY (kodecbg, userid)
SELECT @kodecbg, @userid,
    CASE WHEN EXISTS (SELECT 1 FROM OCR_USER WHERE kodecbg = @kodecbg AND userid = @userid AND tanggal = CURRENT_DATE)
         THEN (SELECT fotoke + 1 FROM OCR_USER WHERE kodecbg = @kodecbg AND userid = @userid) ELSE 1 END,
    CURRENT_DATE;
SELECT 'Data KTP tersimpan' AS pesan, TRUE AS sts;

-- The surveys one AO has done, with their decisions.
-- PROCEDURE mp_tbLSURVEI2 @kodeao, @kodecbg, @mode, @level = '', @p5 = 0, @jns = '', @kodecek = ''
-- WHEN @mode = '2'
SELECT d.kode, noktp, nama, alamat, jeniskelamin, '' AS nopk, CAST(NULL AS DATE) AS tgljual, nilaicair, acc1, acc2, tolak,
    tolak2, '' AS clist, stscoll, stskons, ulang, jnskendaraan, type, tahun, ISNULL(m.point1, '') AS point1,
    ISNULL(m.point2, '') AS point2, ISNULL(m.point3, '') AS point3, ISNULL(m.point4, '') AS point4,
    ISNULL(m.point5, '') AS point5, ISNULL(m.point6, '') AS point6
FROM DT_SURVEY d LEFT JOIN MAPSPK m ON m.kode = d.kode
WHERE kodeao = @kodeao AND kodecbg = @kodecbg AND tglsurvey IS NOT NULL AND tglhapus IS NULL ORDER BY d.kode DESC;

-- The MAP checklist: '4' the surveys of an AO with their answers, '3' one survey's checklist
-- WHEN @mode = '4'
SELECT d.kode, noktp, nama, alamat, '' AS nopk, CAST(NULL AS DATE) AS tgljual, nilaicair, stscoll, stskons, jnskendaraan,
    type, tahun, ISNULL(c.A1, '') AS A1, ISNULL(c.A1_KET, '') AS A1_KET, ISNULL(c.A2, '') AS A2, ISNULL(c.A2_KET, '') AS A2_KET, ISNULL(c.A3, '') AS A3, ISNULL(c.A3_KET, '') AS A3_KET, ISNULL(c.A4, '') AS A4, ISNULL(c.A4_KET, '') AS A4_KET, ISNULL(c.A5, '') AS A5, ISNULL(c.A5_KET, '') AS A5_KET, ISNULL(c.A6, '') AS A6, ISNULL(c.A6_KET, '') AS A6_KET, ISNULL(c.B1, '') AS B1, ISNULL(c.B1_KET, '') AS B1_KET, ISNULL(c.B2, '') AS B2, ISNULL(c.B2_KET, '') AS B2_KET, ISNULL(c.B3, '') AS B3, ISNULL(c.B3_KET, '') AS B3_KET, ISNULL(c.B4, '') AS B4, ISNULL(c.B4_KET, '') AS B4_KET, ISNULL(c.B5, '') AS B5, ISNULL(c.B5_KET, '') AS B5_KET, ISNULL(c.B6, '') AS B6, ISNULL(c.B6_KET, '') AS B6_KET, ISNULL(c.B7, '') AS B7, ISNULL(c.B7_KET, '') AS B7_KET, ISNULL(c.C1, '') AS C1, ISNULL(c.C1_KET, '') AS C1_KET, ISNULL(c.C2, '') AS C2, ISNULL(c.C2_KET, '') AS C2_KET, ISNULL(c.C3, '') AS C3, ISNULL(c.C3_KET, '') AS C3_KET, ISNULL(c.C4, '') AS C4, ISNULL(c.C4_KET, '') AS C4_KET, ISNULL(c.C5, '') AS C5, ISNULL(c.C5_KET, '') AS C5_KET, ISNULL(c.D1, '') AS D1, ISNULL(c.D1_KET, '') AS D1_KET, ISNULL(c.D2, '') AS D2, ISNULL(c.D2_KET, '') AS D2_KET, ISNULL(c.D3, '') AS D3, ISNULL(c.D3_KET, '') AS D3_KET, ISNULL(c.D4, '') AS D4, ISNULL(c.D4_KET, '') AS D4_KET, ISNULL(c.D5, '') AS D5, ISNULL(c.D5_KET, '') AS D5_KET, ISNULL(c.D6, '') AS D6, ISNULL(c.D6_KET, '') AS D6_KET, ISNULL(c.D7, '') AS D7, ISNULL(c.D7_KET, '') AS D7_KET, ISNULL(c.D8, '') AS D8, ISNULL(c.D8_KET, '') AS D8_KET, ISNULL(c.E1, '') AS E1, ISNULL(c.E1_KET, '') AS E1_KET, ISNULL(c.E2, '') AS E2, ISNULL(c.E2_KET, '') AS E2_KET, ISNULL(c.E3, '') AS E3, ISNULL(c.E3_KET, '') AS E3_KET, ISNULL(c.E4, '') AS E4, ISNULL(c.E4_KET, '') AS E4_KET, ISNULL(c.E5, '') AS E5, ISNULL(c.E5_KET, '') AS E5_KET, ISNULL(c.E6, '') AS E6, ISNULL(c.E6_KET, '') AS E6_KET, ISNULL(c.E7, '') AS E7, ISNULL(c.E7_KET, '') AS E7_KET, ISNULL(c.E8, '') AS E8, ISNULL(c.E8_KET, '') AS E8_KET, ISNULL(c.E9, '') AS E9, ISNULL(c.E9_KET, '') AS E9_KET
FROM DT_SURVEY d LEFT JOIN DT_CHECKLIST c ON c.KODE = d.kode
WHERE kodeao = @kodeao AND kodecbg = @kodecbg AND tglsurvey IS NOT NULL AND tglhapus IS NULL ORDER BY d.kode DESC;
-- WHEN @mode = '3'
SELECT d.nama, d.noktp, d.jnskendaraan AS JNSKENDARAAN, d.type AS TYPE, d.tahun AS TAHUN, c.*
FROM DT_SURVEY d LEFT JOIN DT_CHECKLIST c ON c.KODE = d.kode WHERE d.kodecbg = @kodecbg AND d.kode = CAST(@p5 AS INT);

-- PROCEDURE mp_CHECKLIST @kode, @A1, @A1_KET, @A2, @A2_KET, @A3, @A3_KET, @A4, @A4_KET, @A5, @A5_KET, @A6, @A6_KET, @B1, @B1_KET, @B2, @B2_KET, @B3, @B3_KET, @B4, @B4_KET, @B5, @B5_KET, @B6, @B6_KET, @B7, @B7_KET, @C1, @C1_KET, @C2, @C2_KET, @C3, @C3_KET, @C4, @C4_KET, @C5, @C5_KET, @D1, @D1_KET, @D2, @D2_KET, @D3, @D3_KET, @D4, @D4_KET, @D5, @D5_KET, @D6, @D6_KET, @D7, @D7_KET, @D8, @D8_KET, @E1, @E1_KET, @E2, @E2_KET, @E3, @E3_KET, @E4, @E4_KET, @E5, @E5_KET, @E6, @E6_KET, @E7, @E7_KET, @E8, @E8_KET, @E9, @E9_KET
-- WHEN
MERGE INTO DT_CHECKLIST (KODE, A1, A1_KET, A2, A2_KET, A3, A3_KET, A4, A4_KET, A5, A5_KET, A6, A6_KET, B1, B1_KET, B2, B2_KET, B3, B3_KET, B4, B4_KET, B5, B5_KET, B6, B6_KET, B7, B7_KET, C1, C1_KET, C2, C2_KET, C3, C3_KET, C4, C4_KET, C5, C5_KET, D1, D1_KET, D2, D2_KET, D3, D3_KET, D4, D4_KET, D5, D5_KET, D6, D6_KET, D7, D7_KET, D8, D8_KET, E1, E1_KET, E2, E2_KET, E3, E3_KET, E4, E4_KET, E5, E5_KET, E6, E6_KET, E7, E7_KET, E8, E8_KET, E9, E9_KET, tglupdate)
KEY (KODE)
VALUES (CAST(@kode AS INT), @A1, @A1_KET, @A2, @A2_KET, @A3, @A3_KET, @A4, @A4_KET, @A5, @A5_KET, @A6, @A6_KET, @B1, @B1_KET, @B2, @B2_KET, @B3, @B3_KET, @B4, @B4_KET, @B5, @B5_KET, @B6, @B6_KET, @B7, @B7_KET, @C1, @C1_KET, @C2, @C2_KET, @C3, @C3_KET, @C4, @C4_KET, @C5, @C5_KET, @D1, @D1_KET, @D2, @D2_KET, @D3, @D3_KET, @D4, @D4_KET, @D5, @D5_KET, @D6, @D6_KET, @D7, @D7_KET, @D8, @D8_KET, @E1, @E1_KET, @E2, @E2_KET, @E3, @E3_KET, @E4, @E4_KET, @E5, @E5_KET, @E6, @E6_KET, @E7, @E7_KET, @E8, @E8_KET, @E9, @E9_KET, CURRENT_TIMESTAMP);
SELECT 'Check list tersimpan' AS pesan, TRUE AS sts;

-- The document folder's completeness of survey @kode: '0' what was saved, with the applicant's KTP photo.
-- PROCEDURE mp_SPK2 @mode, @kodecbg, @kode
-- WHEN @mode = '0'
SELECT ISNULL(m.point1, '') AS point1, ISNULL(m.point2, '') AS point2, ISNULL(m.point3, '') AS point3,
    ISNULL(m.point4, '') AS point4, ISNULL(m.point5, '') AS point5, ISNULL(m.point6, '') AS point6,
    ISNULL(m.biaya, 0) AS Biaya, ISNULL(m.alktr, '') AS ALKTR, ISNULL(m.telpktr, '') AS TELPKTR,
    ISNULL(m.altgh2, '') AS ALTGH2, ISNULL(m.area, '') AS AREA, ISNULL(m.cbyr, '') AS CBYR, ISNULL(m.posko, '') AS POSKO,
    ISNULL(m.possales, '') AS POSSALES, ISNULL(m.cekhp, '') AS CEKHP, ISNULL(m.cek_ktp, '') AS CEK_KTP, '' AS NOPK,
    d.ftktp AS FTKTP
FROM DT_SURVEY d LEFT JOIN MAPSPK m ON m.kode = d.kode WHERE d.kodecbg = @kodecbg AND d.kode = CAST(@kode AS INT);

-- PROCEDURE mp_SPK @kode, @point1, @point2, @point3, @point4, @point5, @point6, @biaya, @userid, @alktr, @telpktr, @area, @cbyr, @posko, @possales, @cekhp, @altgh2, @p18 = '', @cekktp = ''
-- WHEN
MERGE INTO MAPSPK (kode, point1, point2, point3, point4, point5, point6, biaya, alktr, telpktr, altgh2, area, cbyr, posko,
    possales, cekhp, cek_ktp, userid, tglupdate)
KEY (kode)
VALUES (CAST(@kode AS INT), @point1, @point2, @point3, @point4, @point5, @point6, CAST(@biaya AS INT), @alktr, @telpktr,
    @altgh2, @area, @cbyr, @posko, @possales, @cekhp, @cekktp, @userid, CURRENT_TIMESTAMP);
SELECT 'Data berhasil disimpan' AS pesan, TRUE AS sts;

-- Re-surveys: '1' the second visit's place and result, '2' the branch's list for the decision,
-- '3' the decision (accbm = 'Y' approves, 'T' rejects; ulang = 'Y' sends the order back to the field).
-- PROCEDURE mp_surveiulang @kodecbg, @mode, @noktp = '', @lat = '', @lng = '', @hasil = '', @kode = 0, @userid = '', @level = '', @p10 = '', @accbm = '', @ulang = ''
-- WHEN @mode = '1'
MERGE INTO SURVEIULANG (kode, kodecbg, noktp, lat2, lng2, hasilsurvei, usersurvei, tglsurvei, accbm, tolakbm, ulang)
KEY (kode)
VALUES (CAST(@kode AS INT), @kodecbg, @noktp, CAST(@lat AS DOUBLE), CAST(@lng AS DOUBLE), @hasil, @userid, CURRENT_TIMESTAMP, '', '', '');
SELECT 'Data survei ulang terkirim' AS pesan, TRUE AS sts;
-- WHEN @mode = '2'
SELECT d.kode, d.nama, d.noktp, d.nilaicair, d.stscoll, d.kodecbg, c.nmcabang AS namacbg, u.accbm, u.tolakbm, u.ulang
FROM SURVEIULANG u JOIN DT_SURVEY d ON d.kode = u.kode JOIN TBLCABANG c ON c.kodecbg = d.kodecbg
WHERE u.kodecbg = @kodecbg ORDER BY d.kode;
-- WHEN @mode = '3'
UPDATE SURVEIULANG SET accbm = CASE WHEN @accbm = 'Y' THEN 'Y' ELSE '' END, tolakbm = CASE WHEN @accbm = 'T' THEN 'Y' ELSE '' END,
  ulang = @ulang, useracc = @userid, tglacc = CURRENT_TIMESTAMP
WHERE kode = CAST(@kode AS INT) AND kodecbg = @kodecbg;
UPDATE DT_SURVEY SET ulang = @ulang WHERE kode = CAST(@kode AS INT) AND kodecbg = @kodecbg AND @ulang = 'Y';
SELECT 'Simpan data berhasil' AS pesan, TRUE AS sts;

-- ============================================================ disbursement

-- mp_PENCAIRAN: '0' the PK number @p3 in the branch's folder list and what became of it, '9' the survey @p10 to
-- disburse, '1'-'5' the form's pickers, '6' where BPKB @p8 was sold as a repossessed unit (none here)
-- PROCEDURE mp_PENCAIRAN @kodecbg, @mode, @p3 = '', @p4 = '', @p5 = '', @p6 = '', @p7 = '', @p8 = '', @p9 = '', @p10 = ''
-- WHEN @mode = '0'
SELECT m.nopk, CASE WHEN c.tglprint IS NULL THEN '' ELSE c.nopk END AS nopk2, c.tglcair, '' AS keterangan,
    ISNULL(k.nopk, '') AS nopkar, '' AS nopkkhs, '' AS nopkcs, '' AS cabcs, '' AS nopkar2, '' AS cabar2,
    0 AS blacklist, 0 AS pladm, 0 AS subdlr, CAST(NULL AS VARBINARY) AS ttd
FROM DAFTARMAP m LEFT JOIN DBCBG.PENCAIRAN c ON c.nopk = m.nopk LEFT JOIN KONTRAK k ON k.nopk = m.nopk
WHERE m.nopk = @p3 AND m.kodecbg = @kodecbg;
-- WHEN @mode = '9'
SELECT d.kode, d.nama, d.nilaicair, d.ang, '0' || d.kdorder AS kdorder, ISNULL(o.keterangan, '') AS ketorder, d.tenor,
    d.jnskendaraan, d.tahun, d.kodeao, ISNULL(a.keterangan, '') AS ketao, ISNULL(d.tglpstnk, CURRENT_DATE) AS tglpstnk,
    d.statuskawin, ISNULL(s.keterangan, '') AS ketstskawin, 'KTP' AS ketidentitas, d.kodecamat,
    ISNULL(c.keterangan, '') AS ketcamat, d.kodekerja, ISNULL(j.keterangan, '') AS ketkerja, d.hubpenjamin, d.penjamin,
    d.type AS typeocr, '' AS warnaocr, '' AS nopolisiocr, '' AS nobpkbocr, '' AS norangkaocr, '' AS nomesinocr,
    '' AS silinderocr, d.ttd_penjamin
FROM DT_SURVEY d LEFT JOIN TBLORDER o ON o.kode = d.kdorder LEFT JOIN DBCBG.TBLAO a ON a.kdao = d.kodeao
LEFT JOIN TBLINFO s ON s.jenis = '7' AND s.kode = d.statuskawin LEFT JOIN DBCBG.TBLKECAMATAN c ON c.kode = d.kodecamat
LEFT JOIN TBLINFO j ON j.jenis = '2' AND j.kode = d.kodekerja
WHERE d.kodecbg = @kodecbg AND d.kode = CAST(@p10 AS INT);
-- WHEN @mode = '1'
SELECT kdorder, keterangan AS Keterangan FROM DBCBG.TBLORDER ORDER BY kdorder;
-- WHEN @mode = '2'
SELECT kode AS kdsupplier, keterangan AS Keterangan FROM TBLINFO WHERE jenis = 'P2' ORDER BY kode;
-- WHEN @mode = '3'
SELECT kode AS kdsurveyor, keterangan AS Keterangan FROM TBLINFO WHERE jenis = 'P3' ORDER BY kode;
-- WHEN @mode = '4'
SELECT kode AS kdjenis, keterangan AS Keterangan FROM TBLINFO WHERE jenis = 'P4' ORDER BY kode;
-- WHEN @mode = '5'
SELECT kode AS kdadm, nilai AS badm FROM TBLINFO WHERE jenis = 'P5' AND induk = @p4 AND induk2 = @p5 ORDER BY kode;
-- WHEN @mode = '6'
SELECT kodecbg FROM DBCBG.PENCAIRAN WHERE 1 = 0;

-- The descriptions of the codes a disbursement kept on the phone holds
-- PROCEDURE mp_GETKET @kodecbg, @kdorder, @dealer, @ao, @jenis, @statuskawin, @jenisiden, @statuspend, @dati, @kerja, @bidangusaha, @sumberhasil
-- WHEN
SELECT (SELECT keterangan FROM DBCBG.TBLORDER WHERE kdorder = @kdorder) AS ketorder,
    (SELECT keterangan FROM TBLINFO WHERE jenis = 'P2' AND kode = @dealer) AS ketsupplier,
    (SELECT keterangan FROM TBLINFO WHERE jenis = 'P3' AND kode = @ao) AS ketao,
    (SELECT keterangan FROM TBLINFO WHERE jenis = 'P4' AND kode = @jenis) AS ketjenis,
    (SELECT keterangan FROM TBLINFO WHERE jenis = '7' AND kode = @statuskawin) AS ketstskawin,
    (SELECT keterangan FROM TBLINFO WHERE jenis = '6' AND kode = @jenisiden) AS ketiden,
    (SELECT keterangan FROM TBLINFO WHERE jenis = '8' AND kode = @statuspend) AS ketstspend,
    (SELECT keterangan FROM DBCBG.TBLKECAMATAN WHERE kode = @dati) AS ketdati,
    (SELECT keterangan FROM TBLINFO WHERE jenis = '2' AND kode = @kerja) AS ketkerja,
    (SELECT keterangan FROM TBLINFO WHERE jenis = '9' AND kode = @bidangusaha) AS ketbidusaha,
    (SELECT keterangan FROM TBLINFO WHERE jenis = '10' AND kode = @sumberhasil) AS ketsumberpengh;

-- The disbursement of a PK number (branch database), with the consumer's photo and the three signatures
-- PROCEDURE savePENCAIRAN @tgl, @penerima, @nopk, @nilaicair, @angsuran, @tenor, @sorder, @kodeao, @type, @merk, @tahun, @warna, @silinder, @otr, @otr2, @p16, @polisi, @bpkb, @mesin, @rangka, @esek, @tglstnk, @tglpstnk, @namacbg, @namaposko, @userid, @dealer, @jenis, @subsidi, @kodeadm, @nilaiadm, @fotokonsumen, @kodeposko, @surveyor, @angke, @statuskawin, @pasangan, @ktppasangan, @tgllahirpasangan, @jenisiden, @pendidikan, @dati, @pekerjaan, @tempatkerja, @bidangusaha, @alamatkerja, @sumberhasil, @tanggungan, @kodecbg, @kode, @p51, @p52, @p53, @ttdkonsumen, @ttdkonsumen2, @sumber, @musiman, @ttdcs, @p59, @p60, @p61, @p62, @p63, @p64, @p65, @p66, @p67, @p68, @agen
-- WHEN
MERGE INTO DBCBG.PENCAIRAN (nopk, kodecbg, kode, tglcair, penerima, nilaicair, angsuran, tenor, sorder, kodeao, type, merk,
    tahun, warna, polisi, bpkb, mesin, rangka, esek, otr, dealer, agen, jenis, kodeadm, nilaiadm, userid, fotokonsumen,
    ttdkonsumen, ttdkonsumen2, ttdcs)
KEY (nopk)
VALUES (@nopk, @kodecbg, CAST(@kode AS INT), CAST(@tgl AS DATE), @penerima, CAST(@nilaicair AS BIGINT),
    CAST(@angsuran AS BIGINT), @tenor, @sorder, @kodeao, @type, @merk, @tahun, @warna, @polisi, @bpkb, @mesin, @rangka,
    @esek, CAST(@otr AS BIGINT), @dealer, @agen, @jenis, @kodeadm, CAST(@nilaiadm AS BIGINT), @userid, @fotokonsumen,
    @ttdkonsumen, @ttdkonsumen2, @ttdcs);
SELECT 'Data pencairan berhasil disimpan' AS pesan, TRUE AS sts;

-- The disbursement photo set of a PK number: the record with its stored pictures (efoto 1 while still open)
-- PROCEDURE mp_CS @kodecbg, @nopk, @mode = ''
-- WHEN
SELECT c.penerima, c.tglcair AS tanggal, c.nilaicair AS cair, c.angsuran AS ang, c.tenor,
    c.merk || ' ' || c.type AS kendaraan, c.warna || ' / ' || c.tahun AS warnatahun, c.bpkb || ' / ' || c.polisi AS bpkbpolisi,
    c.rangka || ' / ' || c.mesin AS rangkamesin, f.ikonsumen, f.irumah, f.ikendaraan, f.itransaksi, f.istnk, f.iktp,
    f.ikk, f.irangka, f.imesin, f.iinterview, f.ilain, f.tmpusaha, ISNULL(f.latitude, d.latitude) AS latitude,
    ISNULL(f.longitude, d.longitude) AS longitude, d.lattakepic AS LATTAKEPIC, d.lngtakepic AS lNGTAKEPIC,
    d.alamat, TRUE AS legal, ISNULL(f.sfoto, '') AS sfoto, CASE WHEN f.nopk IS NULL THEN 1 ELSE 0 END AS efoto
FROM DBCBG.PENCAIRAN c JOIN DT_SURVEY d ON d.kode = c.kode LEFT JOIN DBCBG.FOTOPENCAIRAN f ON f.nopk = c.nopk
WHERE c.kodecbg = @kodecbg AND c.nopk = @nopk;

-- PROCEDURE mp_FOTOPENCAIRAN @kodecbg, @nopk, @mode, @tanggal, @a, @b, @c, @d, @e, @f, @g, @h, @i, @lat, @lng, @userid, @j, @k, @sfoto, @l = NULL
-- WHEN
MERGE INTO DBCBG.FOTOPENCAIRAN (nopk, ikonsumen, irumah, ikendaraan, itransaksi, istnk, iktp, ikk, irangka, imesin,
    iinterview, ilain, tmpusaha, latitude, longitude, sfoto, userid, tglupdate)
KEY (nopk)
VALUES (@nopk, @a, @b, @c, @d, @e, @f, @g, @h, @i, @j, @k, @l, CAST(@lat AS DOUBLE), CAST(@lng AS DOUBLE), @sfoto, @userid,
    CURRENT_TIMESTAMP);
SELECT 'Foto pencairan berhasil dikirim' AS pesan, TRUE AS sts;

-- The disbursement receipt of a PK number: a lookup only reads; @cetak 'Y' (CETAK) records the first print
-- PROCEDURE mp_CETAKTTP @kodecbg, @nopk, @userid, @cetak = ''
-- WHEN NOT EXISTS (SELECT 1 FROM DBCBG.PENCAIRAN WHERE nopk = @nopk AND kodecbg = @kodecbg)
SELECT 'No. PK belum dicairkan' AS pesan, FALSE AS sts;
-- WHEN @cetak = 'Y' AND EXISTS (SELECT 1 FROM DBCBG.PENCAIRAN WHERE nopk = @nopk AND kodecbg = @kodecbg AND tglprint IS NOT NULL)
SELECT 'TT Pencairan sudah pernah dicetak' AS pesan, FALSE AS sts;
-- WHEN
UPDATE DBCBG.PENCAIRAN SET tglprint = CURRENT_TIMESTAMP, userprint = @userid
WHERE nopk = @nopk AND kodecbg = @kodecbg AND tglprint IS NULL AND @cetak = 'Y';
SELECT CASE WHEN @cetak = 'Y' THEN 'TT Pencairan dicetak' WHEN c.tglprint IS NULL THEN 'TT Pencairan siap dicetak'
        ELSE 'TT Pencairan sudah pernah dicetak' END AS pesan,
    TRUE AS sts, b.nmcabang AS namacbg, c.nopk, c.penerima AS nama, d.alamat, c.merk || ' ' || c.type AS kendaraan,
    FORMATDATETIME(c.tglcair, 'dd-MM-yyyy') AS tglcair, c.nilaicair, CAST(c.tenor AS INT) AS tenor, c.angsuran,
    ISNULL(FORMATDATETIME(c.tglprint, 'dd-MM-yyyy HH:mm'), '-') AS tglprint,
    CASE WHEN c.tglprint IS NULL THEN 'T' ELSE 'Y' END AS dicetak
FROM DBCBG.PENCAIRAN c JOIN DBPERMATA.DT_SURVEY d ON d.kode = c.kode JOIN DBPERMATA.TBLCABANG b ON b.kodecbg = c.kodecbg
WHERE c.nopk = @nopk AND c.kodecbg = @kodecbg;

-- ============================================================ deviations and supervisor tables

-- mp_PENYIMPANGAN: '0' the request of survey @kode, '1' submit or edit it (@acc/@tolak: the BM's decision),
-- '2' delete it, '3' the branch's requests matching @kronologis (KTP, name or dd-MM-yyyy), '4' a head-office decision:
-- only the pair of @levelacc is written (1A deputy, 1B or the user's own level region, 1C director)
-- PROCEDURE mp_PENYIMPANGAN @kodecbg, @kd, @kode = 0, @kp = '', @otr = 0, @oph = 0, @onilaicair = 0, @cairmax = 0, @kronologis = '', @hasilsurvey = '', @level = '', @acc = '', @tolak = '', @userid = '', @levelacc = '', @accdep = '', @tolakdep = '', @accdir = '', @tolakdir = '', @accsupv = '', @tolaksupv = '', @p1 = '', @p2 = '', @p3 = '', @p4 = '', @p5 = ''
-- WHEN @kd = '0'
SELECT kp, otr, oph, onilaicair, cairmax, kronologis, hasilsurvey, levelawal, accbm, tolakbm, accsupv, tolaksupv, accdep,
    tolakdep, accreg, tolakreg, overph_cair, coll5, bad_tb, otr_thnmotor, lain
FROM PENYIMPANGAN WHERE kode = CAST(@kode AS INT);
-- WHEN @kd = '1'
UPDATE PENYIMPANGAN SET kp = @kp, otr = CAST(@otr AS INT), oph = CAST(@oph AS INT), onilaicair = CAST(@onilaicair AS INT),
    cairmax = CAST(@cairmax AS INT), kronologis = @kronologis, hasilsurvey = @hasilsurvey, userid = @userid,
    accbm = ISNULL(@acc, ''), tolakbm = ISNULL(@tolak, ''), overph_cair = ISNULL(@p1, ''), coll5 = ISNULL(@p2, ''),
    bad_tb = ISNULL(@p3, ''), otr_thnmotor = ISNULL(@p4, ''), lain = ISNULL(@p5, '')
WHERE kode = CAST(@kode AS INT);
INSERT INTO PENYIMPANGAN (kode, kodecbg, kp, otr, oph, onilaicair, cairmax, kronologis, hasilsurvey, levelawal, userid,
    accbm, tolakbm, overph_cair, coll5, bad_tb, otr_thnmotor, lain)
SELECT CAST(@kode AS INT), @kodecbg, @kp, CAST(@otr AS INT), CAST(@oph AS INT), CAST(@onilaicair AS INT),
    CAST(@cairmax AS INT), @kronologis, @hasilsurvey, @level, @userid, ISNULL(@acc, ''), ISNULL(@tolak, ''),
    ISNULL(@p1, ''), ISNULL(@p2, ''), ISNULL(@p3, ''), ISNULL(@p4, ''), ISNULL(@p5, '')
WHERE NOT EXISTS (SELECT 1 FROM PENYIMPANGAN WHERE kode = CAST(@kode AS INT));
SELECT 'Data penyimpangan berhasil disimpan' AS pesan, TRUE AS sts;
-- WHEN @kd = '2'
DELETE FROM PENYIMPANGAN WHERE kode = CAST(@kode AS INT);
SELECT 'Data penyimpangan berhasil dihapus' AS pesan, TRUE AS sts;
-- WHEN @kd = '3'
SELECT p.kode, p.tanggal, d.noktp, d.nama, ISNULL(i.keterangan, '') AS ketp, p.accbm, p.accdep, p.accreg, p.accpusat,
    p.tolakdep, p.tolakreg, p.tolakpusat, h.divmobil
FROM PENYIMPANGAN p JOIN DT_SURVEY d ON d.kode = p.kode JOIN HRSCR h ON h.kodecbg = p.kodecbg
LEFT JOIN TBLINFO i ON i.jenis = '32' AND i.kode = p.kp
WHERE p.kodecbg = @kodecbg AND (@kronologis = '' OR d.noktp LIKE '%' || @kronologis || '%'
    OR UPPER(d.nama) LIKE '%' || UPPER(@kronologis) || '%' OR FORMATDATETIME(p.tanggal, 'dd-MM-yyyy') LIKE '%' || @kronologis || '%')
ORDER BY p.tanggal DESC;
-- WHEN @kd = '4'
UPDATE PENYIMPANGAN SET accdep = @accdep, tolakdep = @tolakdep WHERE kode = CAST(@kode AS INT) AND @levelacc = '1A';
UPDATE PENYIMPANGAN SET accreg = @acc, tolakreg = @tolak
WHERE kode = CAST(@kode AS INT) AND (@levelacc IN ('1B', '') OR @levelacc = @level);
UPDATE PENYIMPANGAN SET accpusat = @accdir, tolakpusat = @tolakdir WHERE kode = CAST(@kode AS INT) AND @levelacc = '1C';
SELECT 'Data berhasil disimpan' AS pesan, TRUE AS sts;

-- PROCEDURE mp_TBLKORWIL @kodecbg, @kodekoor, @kodeao, @mode
-- WHEN @mode = '0'
MERGE INTO TBLKORWIL (kodecbg, kodekoor, kodeao) KEY (kodecbg, kodeao) VALUES (@kodecbg, @kodekoor, @kodeao);
SELECT 'AO ditambahkan ke supervisor' AS pesan, TRUE AS sts;
-- WHEN @mode = '1'
DELETE FROM TBLKORWIL WHERE kodecbg = @kodecbg AND kodekoor = @kodekoor AND kodeao = @kodeao;
SELECT 'AO dihapus dari supervisor' AS pesan, TRUE AS sts;

-- PROCEDURE mp_TBLSURVEYORLAMA @kodecbg, @kodeao, @kodeaolama, @mode
-- WHEN @mode = '0'
MERGE INTO TBLSURVEYORLAMA (kodecbg, kodeao, kodeaolama) KEY (kodecbg, kodeao, kodeaolama) VALUES (@kodecbg, @kodeao, @kodeaolama);
SELECT 'Surveyor lama ditambahkan' AS pesan, TRUE AS sts;
-- WHEN @mode = '1'
DELETE FROM TBLSURVEYORLAMA WHERE kodecbg = @kodecbg AND kodeao = @kodeao AND kodeaolama = @kodeaolama;
SELECT 'Surveyor lama dihapus' AS pesan, TRUE AS sts;

-- ============================================================ collections and customer requests

-- mp_getKartuPiutang: '1' the contract's card, '2' its instalment schedule (spokok: the principal of the line)
-- PROCEDURE mp_getKartuPiutang @kodecbg, @nopk, @mode, @ar = ''
-- WHEN @mode = '1'
SELECT k.nopk, k.nama, k.alrum, k.telprumah, k.nohp, k.altagih, CAST(k.tenor AS VARCHAR) AS tenor, k.ang, k.kbrg, k.nopolisi,
    k.posisiar, k.tglcair, ISNULL(a.keterangan, '') AS ketao, k.nilaicair, k.nobpkb, k.sbpkb,
    ISNULL(c.keterangan, '') AS ketkolektor
FROM KONTRAK k LEFT JOIN DBCBG.TBLAO a ON a.kdao = k.kodesurv LEFT JOIN DBCBG.TBLAO c ON c.kdao = k.kodekolektor
WHERE k.kodecbg = @kodecbg AND k.nopk = @nopk;
-- WHEN @mode = '2'
SELECT ke, tgljt, tglby, denda, byrdenda, pokok AS spokok FROM DBCBG.JADWAL WHERE nopk = @nopk ORDER BY ke;

-- mp_getINFOKET: '3' the loan applications of a branch's posko, '4' one application, '5' its follow-up note
-- PROCEDURE mp_getINFOKET @kodecbg, @mode, @p3 = '', @p4 = '', @p5 = ''
-- WHEN @mode = '3'
SELECT id, notelp, nama, merk, nominal, keterangan FROM PENGAJUAN WHERE kodecbg = @kodecbg AND kodeposko = @p3 ORDER BY id DESC;
-- WHEN @mode = '4'
SELECT nama, alamat, merk, nominal, tanggal, keterangan, notelp FROM PENGAJUAN WHERE kodecbg = @kodecbg AND id = CAST(@p4 AS INT);
-- WHEN @mode = '5'
UPDATE PENGAJUAN SET keterangan = @p5 WHERE kodecbg = @kodecbg AND id = CAST(@p4 AS INT);
SELECT TRUE AS sts;

-- The penalty position of a contract from its schedule, with its discount request if there is one
-- PROCEDURE mp_BPKBKELUAR2 @kodecbg, @nopk, @mode
-- WHEN @mode = '3'
SELECT k.nama, SUBSTRING(k.posisiar, 3, 1) AS ar, ISNULL(x.kronologis, '') AS krono,
    (SELECT ISNULL(SUM(pokok), 0) FROM DBCBG.JADWAL WHERE nopk = k.nopk AND tglby IS NULL) AS pokokblmbyr,
    (SELECT ISNULL(SUM(pokok), 0) FROM DBCBG.JADWAL WHERE nopk = k.nopk AND tglby IS NOT NULL) AS pokokdibyr,
    (SELECT ISNULL(SUM(denda), 0) FROM DBCBG.JADWAL WHERE nopk = k.nopk) AS totaldenda,
    (SELECT ISNULL(SUM(byrdenda), 0) FROM DBCBG.JADWAL WHERE nopk = k.nopk) AS dendabayar,
    ISNULL(x.discdenda_supv, 0) AS discdenda_supv, ISNULL(x.discdenda_bm, 0) AS discdenda_bm,
    ISNULL(x.accbm, '') AS accbm, ISNULL(x.accreg, '') AS accreg, CASE WHEN x.id IS NULL THEN '' ELSE 'Y' END AS ada
FROM KONTRAK k LEFT JOIN DISCDENDA x ON x.nopk = k.nopk WHERE k.kodecbg = @kodecbg AND k.nopk = @nopk;

-- mp_DISCDENDA: '1' store the request of contract @nopk (new, or its amounts and approvals), '3' delete it,
-- '2' the requests waiting for level @level: the manager's not yet approved, the region's those with a manager's amount
-- PROCEDURE mp_DISCDENDA @kodecbg, @kode, @level = '', @nopk = '', @nama = '', @pokokhutang = 0, @denda = 0, @discdenda_supv = 0, @userid = '', @ar = '', @discdenda_bm = 0, @accbm = '', @accreg = '', @kronologis = ''
-- WHEN @kode = '1'
MERGE INTO DISCDENDA (kodecbg, nopk, nama, ar, pokokhutang, denda, discdenda_supv, discdenda_bm, accbm, accreg, kronologis,
    userid, level)
KEY (nopk)
VALUES (@kodecbg, @nopk, @nama, ISNULL(NULLIF(@ar, ''), ISNULL((SELECT ar FROM DISCDENDA WHERE nopk = @nopk), '')),
    CAST(@pokokhutang AS INT), CAST(@denda AS INT), CAST(@discdenda_supv AS INT), CAST(@discdenda_bm AS INT), @accbm,
    @accreg, @kronologis, @userid, @level);
SELECT 'Pengajuan disc denda tersimpan' AS pesan, TRUE AS sts;
-- WHEN @kode = '3'
DELETE FROM DISCDENDA WHERE kodecbg = @kodecbg AND nopk = @nopk;
SELECT 'Pengajuan disc denda dihapus' AS pesan, TRUE AS sts;
-- WHEN @kode = '2'
SELECT id, nopk, nama, tglaju, pokokhutang AS pokokhutang_dibyr, denda, discdenda_supv, discdenda_bm, accbm, accreg, kronologis
FROM DISCDENDA WHERE kodecbg = @kodecbg AND accreg = ''
    AND ((@level = '2' AND accbm = '') OR (@level = '1' AND discdenda_bm > 0)) ORDER BY tglaju;

-- ROUND(@nilai, @nr) for FUNCTION_A.getROUND; the arguments come as Java writes doubles ("1.2345678E7", "-2.0")
-- PROCEDURE getROUND @nilai, @nr
-- WHEN
SELECT CAST(ROUND(CAST(@nilai AS DOUBLE), CAST(CAST(@nr AS DOUBLE) AS INT)) AS DOUBLE) AS hasil;

-- mp_PELUNASANKHUSUS: '0' the contract's position at the settlement date @tgllunas from the branch schedule (unpaid
-- instalments sh_ke1..sh_ke2, overdue tke1..tke2, the first one not yet due kejtp and how many are left tjtp, the one of
-- that month kejtpini), the branch's penalty and admin fee, and the stored request if there is one;
-- '1' store the request, '2' delete it, '3' the region's acceptance or rejection; '4' the branch's requests matching @user
-- PROCEDURE mp_PELUNASANKHUSUS @kodecbg, @nopk, @tgllunas, @kode, @acc = '', @user = '', @tolak = '', @nama = '', @tgljual = NULL, @tenor = '', @ang = 0, @nilaicair = 0, @tahun = '', @kbrg = '', @sisahutang = 0, @sh_ke1 = '', @sh_ke2 = '', @denda = 0, @dendadibayar = 0, @discount = 0, @penalty = 0, @nilpenalty = 0, @ygdibayar = 0, @tunggak = 0, @tke1 = '', @tke2 = '', @angjtp = 0, @angjtp2 = 0, @kejtp = '', @jtke2 = '', @pke1 = '', @pke2 = '', @nilpokok = 0, @krono = '', @userid = '', @ar = '', @discount2 = 0, @byadm = 0, @titipan = 0, @kejtpini = '', @nonacc = 0
-- WHEN @kode = '0'
SELECT k.nama, CASE WHEN p.nopk IS NULL THEN '' ELSE 'Y' END AS ada, k.kbrg, k.nilaicair, k.tahun, k.tglcair AS tgljual, k.ang,
    CAST(k.tenor AS VARCHAR) AS tenor, ISNULL(j.sisahutang, 0) AS sisahutang, ISNULL(j.sh_ke1, '') AS sh_ke1,
    ISNULL(j.sh_ke2, '') AS sh_ke2, ISNULL(j.tunggak, 0) AS tunggak, ISNULL(j.tke1, '') AS tke1, ISNULL(j.tke2, '') AS tke2,
    ISNULL(j.kejtp, '') AS kejtp, ISNULL(j.kejtpini, '') AS kejtpini, ISNULL(j.tjtp, 0) AS tjtp, j.tgljt,
    SUBSTRING(k.posisiar, 3, 1) AS ar, k.titipan, ISNULL(f.denda, 0) AS denda, h.byadm, h.penalty AS defPENALTY,
    h.bpenalty AS bPENALTY, ISNULL(p.accreg, '') AS accreg, ISNULL(p.tolak, '') AS tolak, p.kronologis AS krono, p.tglacc_reg,
    ISNULL(p.dendadibayar, 0) AS dendadibayar, ISNULL(p.discount, 0) AS discount, ISNULL(p.discount2, 0) AS discount2,
    ISNULL(p.ygdibayar, 0) AS ygdibayar, ISNULL(p.angjtp, 0) AS angjtp, ISNULL(p.angjtp2, 0) AS angjtp2,
    ISNULL(p.jtke2, '') AS jtke2, ISNULL(p.pke1, '') AS pke1, ISNULL(p.nilpokok, 0) AS nilpokok,
    CAST(ISNULL(p.penalty, 0) AS DOUBLE) AS penalty, CAST(ISNULL(p.nilpenalty, 0) AS DOUBLE) AS nilpenalty
FROM KONTRAK k JOIN HRSCR h ON h.kodecbg = k.kodecbg
LEFT JOIN (SELECT nopk, SUM(pokok + bunga) AS sisahutang, MIN(ke) AS sh_ke1, MAX(ke) AS sh_ke2,
        SUM(CASE WHEN tgljt <= x.tgl THEN 1 ELSE 0 END) AS tunggak,
        MIN(CASE WHEN tgljt <= x.tgl THEN ke END) AS tke1,
        MAX(CASE WHEN tgljt <= x.tgl THEN ke END) AS tke2,
        MIN(CASE WHEN tgljt > x.tgl THEN ke END) AS kejtp,
        SUM(CASE WHEN tgljt > x.tgl THEN 1 ELSE 0 END) AS tjtp,
        MIN(CASE WHEN tgljt > x.tgl THEN tgljt END) AS tgljt,
        MIN(CASE WHEN YEAR(tgljt) = YEAR(x.tgl) AND MONTH(tgljt) = MONTH(x.tgl) THEN ke END) AS kejtpini
    FROM DBCBG.JADWAL, (SELECT CAST(@tgllunas AS DATE) AS tgl) x WHERE tglby IS NULL GROUP BY nopk) j ON j.nopk = k.nopk
LEFT JOIN (SELECT nopk, SUM(denda - byrdenda) AS denda FROM DBCBG.JADWAL GROUP BY nopk) f ON f.nopk = k.nopk
LEFT JOIN PELUNASANKHUSUS p ON p.nopk = k.nopk
WHERE k.kodecbg = @kodecbg AND k.nopk = @nopk;
-- WHEN @kode = '1'
INSERT INTO PELUNASANKHUSUS (kodecbg, nopk, tgllunas, nama, tgljual, tenor, ang, nilaicair, tahun, kbrg, sisahutang, sh_ke1,
    sh_ke2, denda, dendadibayar, discount, penalty, nilpenalty, ygdibayar, tunggak, tke1, tke2, angjtp, angjtp2, kejtp, jtke2,
    pke1, pke2, nilpokok, kronologis, userid, ar, discount2, byadm, titipan, kejtpini, nonacc)
VALUES (@kodecbg, @nopk, CAST(@tgllunas AS DATE), @nama, CAST(@tgljual AS DATE), @tenor, CAST(@ang AS INT),
    CAST(@nilaicair AS INT), @tahun, @kbrg, CAST(@sisahutang AS INT), @sh_ke1, @sh_ke2, CAST(@denda AS INT),
    CAST(@dendadibayar AS INT), CAST(@discount AS INT), CAST(@penalty AS INT), CAST(@nilpenalty AS INT),
    CAST(@ygdibayar AS INT), CAST(@tunggak AS INT), @tke1, @tke2, CAST(@angjtp AS INT), CAST(@angjtp2 AS INT), @kejtp, @jtke2,
    @pke1, @pke2, CAST(@nilpokok AS INT), @krono, @userid, @ar, CAST(@discount2 AS INT), CAST(@byadm AS INT),
    CAST(@titipan AS INT), @kejtpini, CAST(@nonacc AS INT));
SELECT 'Pengajuan pelunasan khusus tersimpan' AS pesan, TRUE AS sts;
-- WHEN @kode = '2'
DELETE FROM PELUNASANKHUSUS WHERE kodecbg = @kodecbg AND nopk = @nopk;
SELECT 'Pengajuan pelunasan khusus dihapus' AS pesan, TRUE AS sts;
-- WHEN @kode = '3'
UPDATE PELUNASANKHUSUS SET accreg = @acc, tolak = @tolak, useracc = @user, tglacc_reg = CURRENT_TIMESTAMP
WHERE kodecbg = @kodecbg AND nopk = @nopk;
SELECT 'Data berhasil disimpan' AS pesan, TRUE AS sts;
-- WHEN @kode = '4'
SELECT p.nopk, p.nama, p.tglaju, p.tgllunas, ISNULL(FORMATDATETIME(p.tglcetak, 'dd-MM-yyyy'), '') AS stglcetak,
    CAST(ISNULL(100.0 * (p.discount + p.discount2) / NULLIF(p.sisahutang, 0), 0) AS DOUBLE) AS disc, p.discount2 AS potpok,
    p.ar, p.accreg, p.tolak, p.accpusat, p.tolakpusat, h.divmobil
FROM PELUNASANKHUSUS p JOIN HRSCR h ON h.kodecbg = p.kodecbg
WHERE p.kodecbg = @kodecbg AND (p.nopk LIKE '%' || @user || '%' OR UPPER(p.nama) LIKE '%' || UPPER(@user) || '%'
    OR FORMATDATETIME(p.tglaju, 'dd-MM-yyyy') LIKE '%' || @user || '%')
ORDER BY p.tglaju DESC;

-- mp_TB: '0' a repossessed contract's position at the sale date @tgl (unpaid instalments ke..kesd, their principal and
-- interest, the interest of those due by then bungajtp and of the rest bungajtp2, fines, deposit) with the stored sale if
-- there is one; '1' store the sale, '2' delete it, '3' the region's acceptance or rejection; '4' the branch's sales
-- matching the fifth argument
-- PROCEDURE mp_TB @kodecbg, @kode, @nopk = '', @tgl = '', @acc = '', @user = '', @tolak = '', @nama = '', @tgljual = NULL, @jenis = '', @tahun = '', @tgltarik = NULL, @sisahutang = 0, @pokok = 0, @bunga = 0, @bungajtp = 0, @denda = 0, @titipan = 0, @pakaititipan = '', @ke = '', @kesd = '', @pot = 0, @dendabyr = 0, @totalbyr = 0, @ar = '', @nmpembeli = '', @alamat = '', @nohp = '', @keterangan = '', @bungajtp2 = 0
-- WHEN @kode = '0'
SELECT k.nama, CASE WHEN t.nopk IS NULL THEN '' ELSE 'Y' END AS ada, k.kbrg, k.tahun, k.tglcair AS tgljual, k.tgltarik,
    ISNULL(j.sisahutang, 0) AS sisahutang, ISNULL(j.ke, '') AS ke, ISNULL(j.kesd, '') AS kesd,
    ISNULL(j.tunggak, 0) AS tunggak, ISNULL(j.pokok, 0) AS pokok, ISNULL(j.bunga, 0) AS bunga,
    ISNULL(j.bungajtp, 0) AS bungajtp, ISNULL(j.bunga - j.bungajtp, 0) AS bungajtp2, ISNULL(f.denda, 0) AS denda, k.titipan,
    SUBSTRING(k.posisiar, 3, 1) AS ar, t.nmpembeli, t.alamat, t.nohp, t.keterangan AS krono,
    ISNULL(t.dendabyr, 0) AS dendadibyr, ISNULL(t.pot, 0) AS pot, ISNULL(t.totalbyr, 0) AS totalbyr,
    ISNULL(t.accreg, '') AS accreg, ISNULL(t.tolak, '') AS tolak, t.tglacc_reg
FROM KONTRAK k
LEFT JOIN (SELECT nopk, SUM(pokok + bunga) AS sisahutang, MIN(ke) AS ke, MAX(ke) AS kesd, SUM(pokok) AS pokok,
        SUM(bunga) AS bunga, SUM(CASE WHEN tgljt <= CAST(@tgl AS DATE) THEN 1 ELSE 0 END) AS tunggak,
        SUM(CASE WHEN tgljt <= CAST(@tgl AS DATE) THEN bunga ELSE 0 END) AS bungajtp
    FROM DBCBG.JADWAL WHERE tglby IS NULL GROUP BY nopk) j ON j.nopk = k.nopk
LEFT JOIN (SELECT nopk, SUM(denda - byrdenda) AS denda FROM DBCBG.JADWAL GROUP BY nopk) f ON f.nopk = k.nopk
LEFT JOIN PENJUALANTB t ON t.nopk = k.nopk
WHERE k.kodecbg = @kodecbg AND k.nopk = @nopk AND k.tgltarik IS NOT NULL;
-- WHEN @kode = '1'
INSERT INTO PENJUALANTB (kodecbg, nopk, tgljual_tb, nama, tgljual, jenis, tahun, tgltarik, sisahutang, pokok, bunga, bungajtp,
    denda, titipan, pakaititipan, ke, kesd, pot, dendabyr, totalbyr, ar, nmpembeli, alamat, nohp, keterangan, bungajtp2, userid)
VALUES (@kodecbg, @nopk, CAST(@tgl AS DATE), @nama, CAST(@tgljual AS DATE), @jenis, @tahun, CAST(@tgltarik AS DATE),
    CAST(@sisahutang AS INT), CAST(@pokok AS INT), CAST(@bunga AS INT), CAST(@bungajtp AS INT), CAST(@denda AS INT),
    CAST(@titipan AS INT), @pakaititipan, @ke, @kesd, CAST(@pot AS INT), CAST(@dendabyr AS INT), CAST(@totalbyr AS INT), @ar,
    @nmpembeli, @alamat, @nohp, @keterangan, CAST(@bungajtp2 AS INT), @user);
SELECT 'Pengajuan penjualan TB tersimpan' AS pesan, TRUE AS sts;
-- WHEN @kode = '2'
DELETE FROM PENJUALANTB WHERE kodecbg = @kodecbg AND nopk = @nopk;
SELECT 'Pengajuan penjualan TB dihapus' AS pesan, TRUE AS sts;
-- WHEN @kode = '3'
UPDATE PENJUALANTB SET accreg = @acc, tolak = @tolak, useracc = @user, tglacc_reg = CURRENT_TIMESTAMP
WHERE kodecbg = @kodecbg AND nopk = @nopk;
SELECT 'Data berhasil disimpan' AS pesan, TRUE AS sts;
-- WHEN @kode = '4'
SELECT t.nopk, t.nama, t.tglaju, t.tgljual_tb, ISNULL(FORMATDATETIME(t.tglcetak, 'dd-MM-yyyy'), '') AS stglcetak, t.ar,
    t.accreg, t.tolak, h.divmobil
FROM PENJUALANTB t JOIN HRSCR h ON h.kodecbg = t.kodecbg
WHERE t.kodecbg = @kodecbg AND (t.nopk LIKE '%' || @acc || '%' OR UPPER(t.nama) LIKE '%' || UPPER(@acc) || '%'
    OR FORMATDATETIME(t.tglaju, 'dd-MM-yyyy') LIKE '%' || @acc || '%')
ORDER BY t.tglaju DESC;
