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
-- WHEN @mode = '7'
SELECT kode, kodecbg, noktp, noktp2, nama, alamat, jeniskelamin, pemohon, stskons, stscoll, nopk2, denda, spokok,
       kodesurv, kdorder, down, ulang, supdate, tglentry
FROM DT_SURVEY WHERE kodeao = @kodeao AND kodecbg = @kodecbg AND tglhapus IS NULL ORDER BY kode;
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
-- 'C1' the surveyors a user may pick: the supervisor's own, or the whole branch's.
-- WHEN @mode = 'C1'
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
-- WHEN @mode = 'D'
SELECT d.*, u.lat2, u.lng2, u.hasilsurvei, u.accbm AS accbm2, u.ulang AS ulang
FROM DT_SURVEY d JOIN SURVEIULANG u ON u.kode = d.kode WHERE d.kodecbg = @kodecbg AND d.kode = CAST(@kode AS INT);

-- The survey form's result (Survei2DOCR_Activity): the order's survey data and photos.
-- PROCEDURE mp_SIMPANSURVEI @kodecbg, @kode, @kodeao, @lat, @lng, @kdorder, @type, @jnskendaraan, @merk, @tahun, @tglpstnk, @kepemilikan, @otr, @nilaicair, @tenor, @ang, @ph, @keperluan, @kodekerja, @pekerjaan, @lamabekerja, @penghasilan, @penjamin, @hubpenjamin, @alamatpenjamin, @stsrumah, @lamamenempati, @daya, @ceklingkungan, @fotokonsumen = NULL, @fotorumah = NULL, @fotoktp = NULL
-- WHEN
UPDATE DT_SURVEY SET kdorder = @kdorder, type = @type, jnskendaraan = @jnskendaraan, merk = @merk, tahun = @tahun,
    tglpstnk = CASE WHEN REGEXP_LIKE(@tglpstnk, '^[0-9]{4}-[0-9]{2}-[0-9]{2}$') THEN CAST(@tglpstnk AS DATE) END,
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

-- PROCEDURE mp_INFOTBL @kodecbg, @mode, @p3 = ''
-- WHEN @mode = '1'
SELECT kode, keterangan AS Keterangan FROM TBLKECAMATAN WHERE kodecbg = @kodecbg ORDER BY kode;
-- WHEN @mode = '5'
SELECT kdao AS kode, keterangan AS Keterangan FROM TBLAO WHERE kodecbg = @kodecbg ORDER BY kdao;
-- '28' collection areas, '29' ways of paying, '30' the branch's poskos, '31' the pos sales under posko @p3
-- WHEN @mode = '28'
SELECT kdarea AS kode, keterangan AS Keterangan FROM DBCBG.TBLAREA WHERE kodecbg = @kodecbg ORDER BY kdarea;
-- WHEN @mode = '29'
SELECT kdcbyr AS kode, keterangan AS Keterangan FROM DBCBG.TBLCBAYAR ORDER BY kdcbyr;
-- WHEN @mode = '30'
SELECT kdcab AS kode, keterangan AS Keterangan FROM DBCBG.TBLCABANG WHERE induk = @kodecbg ORDER BY kdcab;
-- WHEN @mode = '31'
SELECT kdcab AS kode, keterangan AS Keterangan FROM DBCBG.TBLCABANG WHERE induk = @p3 ORDER BY kdcab;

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
-- '3' the decision (accbm = 'Y' approves; ulang = 'Y' sends the order back to the field).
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
UPDATE SURVEIULANG SET accbm = @accbm, ulang = @ulang, useracc = @userid, tglacc = CURRENT_TIMESTAMP
WHERE kode = CAST(@kode AS INT) AND kodecbg = @kodecbg;
UPDATE DT_SURVEY SET ulang = @ulang WHERE kode = CAST(@kode AS INT) AND kodecbg = @kodecbg AND @ulang = 'Y';
SELECT 'Simpan data berhasil' AS pesan, TRUE AS sts;
