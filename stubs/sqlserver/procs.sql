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

-- ============================================================ surveys

-- PROCEDURE mp_GETSURVEI @kodeao, @kodecbg, @mode, @p4 = '', @kode = 0, @acc = '', @bin = NULL, @text = ''
-- WHEN @mode = '7'
SELECT kode, kodecbg, noktp, noktp2, nama, alamat, jeniskelamin, pemohon, stskons, stscoll, nopk2, denda, spokok,
       kodesurv, kdorder, down, ulang, supdate, tglentry
FROM DT_SURVEY WHERE kodeao = @kodeao AND kodecbg = @kodecbg AND tglhapus IS NULL ORDER BY kode;
-- WHEN @mode = 'J'
SELECT noktp, nama, alamat, pemohon, stscoll, stskons, kodesurv, noktp2
FROM DT_SURVEY WHERE kodecbg = @kodecbg AND kode = CAST(@kode AS INT);
-- WHEN @mode IN ('3', 'K')
SELECT d.*, d.merk AS ketmerk, d.jenis AS ketjenis, d.produk AS ketproduk, d.type AS kettype
FROM DT_SURVEY d WHERE d.kodecbg = @kodecbg AND d.kode = CAST(@kode AS INT);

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
