-- Made-up seed data for the SQL Server stand-in. Every password is "rahasia", stored as the
-- app's own Encryption.encryptAndEncode gives it. Dates are relative to the day the server starts.

SET SCHEMA DBPERMATA;

INSERT INTO TBLCABANG (kodecbg, kodecab, nmcabang, notlpcabang, alamatcabang, promo, kodeposko, kodencab, nmposko, nomorcbg, kodekwitmanual) VALUES
('HOF', 'HOF', 'KANTOR PUSAT', '021-5550100', 'Jl. Sudirman 1, Jakarta', 'Bunga ringan untuk motor baru', '', '', '', '00', ''),
('001', '001', 'CABANG BEKASI', '021-5550111', 'Jl. Ahmad Yani 10, Bekasi', 'Promo cair cepat bulan ini', '001', '001', 'CABANG BEKASI', '01', 'K01'),
('002', '002', 'CABANG BOGOR', '0251-555022', 'Jl. Pajajaran 5, Bogor', 'Promo cair cepat bulan ini', 'P02', '002', 'POSKO BOGOR KOTA', '02', 'K02');

-- kodemenu: digit 6 = kartu piutang, 11 = survey, 12 = info nasabah
INSERT INTO TBLUSER (userid, password, nama, kodecbg, ilevel, levelacc, dept, status, kodeao, kodeao2, kodeakses, kodemenu) VALUES
('REGIONAL', 'cMgLpnbZZzQ', 'RINA REGIONAL', 'HOF', '1', '1B', 'MKT', 'A', '10000', '', '', '0100001000011'),
('DEPUTI', 'cMgLpnbZZzQ', 'DEDI DEPUTI', 'HOF', '1', '1A', 'MKT', 'A', '10001', '', '', '0100001000011'),
('DIREKSI', 'cMgLpnbZZzQ', 'DONI DIREKSI', 'HOF', '1', '1C', 'MKT', 'A', '10002', '', '', '0100001000011'),
('MANAGER', 'cMgLpnbZZzQ', 'BUDI MANAGER', '001', '2', 'BM', 'MKT', 'A', '11000', '', '', '0100001000011'),
('SUPERVISOR', 'cMgLpnbZZzQ', 'SARI SUPERVISOR', '001', '3', '', 'MKT', 'A', '12000', '', '', '0100001000011'),
('KORWIL', 'cMgLpnbZZzQ', 'KARTO KORWIL', '001', '3', '', 'MKT', 'A', '21000', '', '', '0100001000011'),
('SURVEYOR', 'cMgLpnbZZzQ', 'ANDI SURVEYOR', '001', '4', '', 'MKT', 'A', '12001', '', '', '0100001000011'),
('KASIR', 'cMgLpnbZZzQ', 'DEWI KASIR', '001', '3', '', 'FIN', 'A', '31000', '', '', '0100001000001'),
('KOLEKTOR', 'cMgLpnbZZzQ', 'JOKO KOLEKTOR', '001', '4', '', 'FIN', 'A', '31001', '', '', '0100001000001'),
('FINMGR', 'cMgLpnbZZzQ', 'HANA MANAGER KEUANGAN', '001', '2', 'BM', 'FIN', 'A', '30000', '', '', '0100001000001'),
('NODEPT', 'cMgLpnbZZzQ', 'TONI TANPA DEPT', '001', '4', '', NULL, 'A', '12002', '', '', '0100001000011');

-- the devices of the level-4 users (ids as Settings.Secure.ANDROID_ID gives them)
INSERT INTO TBLDEVICE (imei, userid, aktif, regapp, koderecovery) VALUES
('a1b2c3d4e5f60001', 'SURVEYOR', 'Y', 'T', 'T'),
('a1b2c3d4e5f60002', 'KOLEKTOR', 'Y', 'T', 'T'),
('a1b2c3d4e5f60003', 'NODEPT', 'Y', 'T', 'T'),
('a1b2c3d4e5f60004', 'SUPERVISOR', 'Y', 'Y', 'T'),
('a1b2c3d4e5f60005', 'MANAGER', 'Y', 'Y', 'T');

INSERT INTO TBLABSEN (userid, tgl, jam) VALUES
('SUPERVISOR', CURRENT_DATE, '07:45'),
('KORWIL', CURRENT_DATE, '07:50'),
('SURVEYOR', CURRENT_DATE, '07:30'),
('KASIR', CURRENT_DATE, '07:55'),
('KOLEKTOR', CURRENT_DATE, '07:40');

INSERT INTO TBLVERSI (versioncode, versionname, minversion, urlapk, urlapk2, tglrilis, hari, tglakhir) VALUES
(50, '2.2.9J-4', 50, 'http://127.0.0.1:18080/apk/appsurvey.apk', 'http://127.0.0.1:18080/apk/appsurvey.apk', DATEADD(DAY, -10, CURRENT_DATE), 10, '');

INSERT INTO HRSCR (kodecbg, hr03, hr_04, HR_08, hr16, hr17, hr19, hr20, hr21, hr22, hr23, hr_24, s_h, s_hhari, lokasi, jmlcetakcopy, flagsecure, divmobil, linkwebcek, info, info1, info2, info3, info4) VALUES
('HOF', 'Y', 'T', 'T', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'T', 'T', 30, 0, 1, FALSE, '', '', 'Selamat bekerja', '', '', '', ''),
('001', 'Y', 'T', 'T', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'T', 'T', 30, 0, 1, FALSE, 'T', '', 'Selamat bekerja', 'Target survei 5 per hari', '', '', ''),
('002', 'Y', 'T', 'T', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'T', 'T', 30, 0, 1, FALSE, 'Y', '', 'Selamat bekerja', '', '', '', '');

INSERT INTO TBLKORWIL (kodecbg, kodekoor, kodeao) VALUES ('001', '12000', '12001'), ('001', '12000', '12002');

INSERT INTO KONTRAK (nopk, kodecbg, noktp, nama, kodesurv, tglcair, tgllunas, denda, spokok, roke) VALUES
('001200100', '001', '3275010505700004', 'DEDI KURNIAWAN', '12001', DATEADD(MONTH, -30, CURRENT_DATE), DATEADD(MONTH, -2, CURRENT_DATE), 25000, 0, 1),
('001200101', '001', '3275012808750005', 'RINA MARLINA', '12001', DATEADD(MONTH, -14, CURRENT_DATE), NULL, 0, 4500000, 1),
('001200102', '001', '3275011010650006', 'HENDRA GUNAWAN', '12001', DATEADD(MONTH, -40, CURRENT_DATE), DATEADD(MONTH, -12, CURRENT_DATE), 0, 0, 2);
UPDATE KONTRAK SET alrum = 'JL. CEMPAKA 12 BEKASI', altagih = 'JL. CEMPAKA 12 BEKASI', telprumah = '0218801234',
    nohp = '081298765432', ang = 500000, nilaicair = 4800000, kbrg = 'HONDA VARIO 125', tahun = '2021',
    nopolisi = 'B 4321 KZT', norangka = 'MH1KF1111', nobpkb = 'M98765432', sbpkb = 'DI KANTOR', kodekolektor = '31001',
    titipan = 100000, kode = 3, tgltarik = DATEADD(MONTH, -1, CURRENT_DATE)
WHERE nopk = '001200101';
-- RINA's motorcycle was repossessed last month (tgltarik: its sale, mp_TB); BAMBANG's car contract runs 24 months, five paid
INSERT INTO KONTRAK (nopk, kodecbg, noktp, nama, kodesurv, tglcair, tenor, ang, nilaicair, kbrg, tahun, nopolisi) VALUES
('001200103', '001', '3275010303800007', 'BAMBANG SUTRISNO', '12001', DATEADD(MONTH, -5, CURRENT_DATE), 24, 3000000,
 56000000, 'TOYOTA AVANZA 1.3 G', '2020', 'B 1717 KJA');
UPDATE HRSCR SET byadm = 50000 WHERE kodecbg = '001';
INSERT INTO SLIK (noktp, kode, tempatpinjam, nominal, tglakhir_kontrak, stscoll) VALUES
('3275011203900003', 1, 'BANK MAJU', 15000000, DATEADD(YEAR, 1, CURRENT_DATE), '1'),
('3275011203900003', 2, 'KOPERASI SEJAHTERA', 3000000, DATEADD(MONTH, -6, CURRENT_DATE), '5'),
('3275012808750005', 1, 'KOPERASI SEJAHTERA', 2000000, DATEADD(MONTH, 8, CURRENT_DATE), '2');
INSERT INTO PENGAJUAN (kodecbg, kodeposko, nama, alamat, notelp, merk, nominal, keterangan) VALUES
('001', '001', 'LINA MARLINA', 'JL. KAMBOJA 4 BEKASI', '081311112222', 'HONDA', 5000000, '');

INSERT INTO DT_SURVEY (kodecbg, kodeao, kodekoor, noktp, nama, alamat, jeniskelamin, nilaicair, tglentry, tglsurvey, acc1, acc2) VALUES
('001', '12001', '12000', '3275010101800001', 'BUDI SANTOSO', 'JL. MAWAR 1 BEKASI', 'P', 15000000, DATEADD(DAY, -2, CURRENT_TIMESTAMP), NULL, '', ''),
('001', '12001', '12000', '3275014502850002', 'SITI AMINAH', 'JL. MELATI 7 BEKASI', 'W', 12000000, DATEADD(DAY, -3, CURRENT_TIMESTAMP), DATEADD(DAY, -1, CURRENT_TIMESTAMP), '', ''),
('001', '12001', '12000', '3275011203900003', 'AGUS PRASETYO', 'JL. KENANGA 3 BEKASI', 'P', 9000000, DATEADD(DAY, -5, CURRENT_TIMESTAMP), DATEADD(DAY, -4, CURRENT_TIMESTAMP), 'Y', ''),
-- approved by supervisor and manager: EKO is clear for disbursement, FITRI has a deviation waiting for the region
('001', '12002', '12000', '3275010808880008', 'EKO SAPUTRA', 'JL. ANGGREK 8 BEKASI', 'P', 10000000, DATEADD(DAY, -8, CURRENT_TIMESTAMP), DATEADD(DAY, -7, CURRENT_TIMESTAMP), 'Y', 'Y'),
('001', '12002', '12000', '3275014909890009', 'FITRI HANDAYANI', 'JL. TULIP 9 BEKASI', 'W', 14000000, DATEADD(DAY, -9, CURRENT_TIMESTAMP), DATEADD(DAY, -8, CURRENT_TIMESTAMP), 'Y', 'Y');
UPDATE DT_SURVEY SET statuskawin = '2', kodecamat = '3201' WHERE kode >= 4;

-- the surveyed orders' results, as the survey form sends them
UPDATE DT_SURVEY SET kdorder = '01', type = 'BEAT', jnskendaraan = 'MOTOR', merk = 'HONDA', tahun = '2023',
    tglpstnk = DATEADD(YEAR, 4, CURRENT_DATE), kepemilikan = 'SENDIRI', otr2 = 18500000, tenor = '24', ang = 720000,
    ph = 650000, keperluan = 'USAHA', kodekerja = '01', pekerjaan = 'PEDAGANG', lamabekerja = '6 TH',
    penghasilan = 5000000, penjamin = 'SUAMI', hubpenjamin = 'SUAMI', alamatpenjamin = alamat, stsrumah = 'MILIK SENDIRI',
    lamamenempati = '10 TH', daya = '1300', ceklingkungan = 'BAIK', latitude = -6.2391, longitude = 106.9772,
    lattakepic = -6.2391, lngtakepic = 106.9772
WHERE tglsurvey IS NOT NULL;
UPDATE DT_SURVEY SET kodekerja = '001' WHERE kode >= 4;
-- AGUS's survey (RINA's contract) carries its photos, the supervisor's interview photo too: one small grey picture each
UPDATE DT_SURVEY SET ftrumah = X'89504E470D0A1A0A0000000D49484452000000080000000808020000004B6D29DC0000001149444154789C6348A8EDC68A188696040020155A01F0147F7A0000000049454E44AE426082' WHERE kode = 3;
UPDATE DT_SURVEY SET ftkendaraan = ftrumah, ftpln = ftrumah, ftstnk = ftrumah, ftktp = ftrumah, ftkk = ftrumah, ftinterview = ftrumah WHERE kode = 3;
-- a second order still to be surveyed on the surveyor's worklist
INSERT INTO DT_SURVEY (kodecbg, kodeao, kodekoor, noktp, nama, alamat, jeniskelamin, nilaicair, tglentry, acc1, acc2) VALUES
('001', '12001', '12000', '3275016606910006', 'RATNA SARI', 'JL. DAHLIA 6 BEKASI', 'W', 11000000, DATEADD(DAY, -1, CURRENT_TIMESTAMP), '', '');

INSERT INTO PENYIMPANGAN (kode, kodecbg, kp, otr, oph, onilaicair, cairmax, kronologis, hasilsurvey, levelawal, userid, accbm, coll5) VALUES
(5, '001', '2', 20000000, 0, 0, 14000000, 'PERNAH COLL 5 DI LEASING LAIN', 'USAHA LANCAR', '3', 'SUPERVISOR', 'Y', 'Y');

-- the code lists behind the pickers: '2' jobs, '6' identity kinds, '7' marital status, '8' education, '9' business
-- sectors, '10' income sources, '32' deviation kinds, '34' tenors, '37' agents of a dealer and order source;
-- 'P2' dealers, 'P3' surveyors, 'P4' vehicle kinds, 'P5' admin fees by vehicle kind and tenor
INSERT INTO TBLINFO (jenis, kode, keterangan, induk, induk2, nilai) VALUES
('2', '001', 'KARYAWAN SWASTA', '', '', 0), ('2', '002', 'WIRASWASTA', '', '', 0),
('6', '1', 'KTP', '', '', 0), ('6', '2', 'SIM', '', '', 0),
('7', '1', 'KAWIN', '', '', 0), ('7', '2', 'BELUM KAWIN', '', '', 0), ('7', '3', 'CERAI', '', '', 0),
('8', '01', 'SMA', '', '', 0), ('8', '02', 'SARJANA', '', '', 0),
('9', '000001', 'PERDAGANGAN', '', '', 0), ('9', '000002', 'JASA', '', '', 0),
('10', '1', 'GAJI', '', '', 0), ('10', '2', 'HASIL USAHA', '', '', 0),
('32', '1', 'OVER PH DAN CAIR', '', '', 0), ('32', '2', 'COLL 5', '', '', 0), ('32', '3', 'BADDEBT', '', '', 0),
('32', '4', 'OTR/TAHUN MOTOR', '', '', 0), ('32', '5', 'LAIN-LAIN', '', '', 0),
('34', '12', '12 BULAN', '', '', 0), ('34', '24', '24 BULAN', '', '', 0),
('37', 'AG0001', 'AGEN SETIA', 'DL0001', '001', 0),
('P2', 'DL0001', 'DEALER HONDA BEKASI', '', '', 0),
('P3', '02002', 'TONI TANPA DEPT', '', '', 0),
('P4', '1', 'MOTOR', '', '', 0), ('P4', '2', 'MOBIL', '', '', 0),
('P5', 'A', 'ADMIN', '1', '12', 250000), ('P5', 'A', 'ADMIN', '1', '24', 350000);

INSERT INTO DAFTARMAP (nopk, kodecbg) VALUES ('001300200', '001'), ('001300201', '001'), ('001200101', '001');

INSERT INTO TBLORDER (kode, keterangan) VALUES
('01', 'MOTOR BARU'), ('02', 'MOTOR BEKAS'), ('03', 'MOBIL BEKAS'), ('200', 'REPEAT ORDER'), ('201', 'REPEAT ORDER LUNAS');

INSERT INTO TBLPEKERJAAN (kode, keterangan) VALUES ('01', 'WIRASWASTA'), ('02', 'KARYAWAN'), ('099', 'LAINNYA');

SET SCHEMA DBCBG;

INSERT INTO TBLAO (kdao, kodecbg, keterangan) VALUES
('12001', '001', 'ANDI SURVEYOR'), ('12002', '001', 'TONI TANPA DEPT'), ('12000', '001', 'SARI SUPERVISOR'),
('12003', '001', 'BAGUS SURVEYOR'), ('31001', '001', 'JOKO KOLEKTOR');
INSERT INTO TBLKECAMATAN (kode, kodecbg, keterangan) VALUES
('3201', '001', 'BEKASI TIMUR'), ('3202', '001', 'BEKASI BARAT'), ('3203', '001', 'TAMBUN SELATAN');
INSERT INTO TBLKELURAHAN (kode, kodecbg, keterangan, kodepos) VALUES ('3201001', '001', 'DUREN JAYA', '17111');
INSERT INTO TBLCABANG (kdcab, keterangan, induk) VALUES
('001', 'CABANG BEKASI', ''), ('002', 'CABANG BOGOR', ''), ('P01', 'POSKO BEKASI TIMUR', '001'),
('P02', 'POSKO BOGOR KOTA', '002'), ('P03', 'POSKO CIBITUNG', '001'), ('S01', 'POS SALES TAMBUN', 'P01');
-- RINA's contract 001200101: twelve instalments from its disbursement, eight paid, the ninth and tenth overdue with fines
INSERT INTO JADWAL (nopk, ke, tgljt, tglby, pokok, bunga, denda, byrdenda)
SELECT '001200101', LPAD(CAST(X AS VARCHAR), 2, '0'), DATEADD(MONTH, X - 14, CURRENT_DATE),
    CASE WHEN X <= 8 THEN DATEADD(MONTH, X - 14, CURRENT_DATE) END, 400000, 100000,
    CASE WHEN X IN (3, 9, 10) THEN 25000 ELSE 0 END, CASE WHEN X = 3 THEN 25000 ELSE 0 END
FROM SYSTEM_RANGE(1, 12);
INSERT INTO JADWAL (nopk, ke, tgljt, tglby, pokok, bunga)
SELECT '001200103', LPAD(CAST(X AS VARCHAR), 2, '0'), DATEADD(MONTH, X - 5, CURRENT_DATE),
    CASE WHEN X <= 5 THEN DATEADD(MONTH, X - 5, CURRENT_DATE) END, 2345678, 654322
FROM SYSTEM_RANGE(1, 24);
INSERT INTO TBLORDER (kdorder, keterangan) VALUES ('001', 'MOTOR BARU'), ('002', 'MOTOR BEKAS'), ('003', 'MOBIL BEKAS');
INSERT INTO TBLAREA (kdarea, kodecbg, keterangan) VALUES ('01', '001', 'BEKASI KOTA'), ('02', '001', 'TAMBUN');
INSERT INTO TBLCBAYAR (kdcbyr, keterangan) VALUES ('1', 'KOLEKTOR'), ('2', 'TRANSFER');
INSERT INTO TBLUSERONLINE (userid, deb) VALUES ('SURVEYOR', 'Y'), ('SUPERVISOR', 'Y'), ('MANAGER', 'Y');

INSERT INTO TBLPARAMETER (kodecbg, keterangan, type3) VALUES
('001', 'X_CURRENT', CURRENT_DATE),
('002', 'X_CURRENT', CURRENT_DATE);

SET SCHEMA DBPERMATA;

SET SCHEMA DBBLACKLIST;

INSERT INTO BLACKLIST (nopk, nama, noktp1, pasangan, alamat, tempattgllahir, ibukandung, nohp, barang, nopolisi, nobpkb,
    norangka, nomesin, tgljual, angsuran, tahun, otr, keterangan, ket, kettgl, ar, tunggak, kodecbg, kodests, tglupdate) VALUES
('002100900', 'JOKO WIDODO SANTOSA', '3201070707770007', 'SRI', 'JL. PAHLAWAN 9 BOGOR', 'BOGOR, 07-07-1977', 'SUMARNI',
 '081200000007', 'HONDA VARIO', 'F 1234 AB', 'L-1234567', 'MH1JF0000001', 'JF00000001', '2023-03-01', 950000, '2021',
 19000000, 'MACET', 'T', DATEADD(MONTH, -6, CURRENT_DATE), '3', 5, '002', 1, DATEADD(MONTH, -6, CURRENT_TIMESTAMP));

SET SCHEMA DBPERMATA;
