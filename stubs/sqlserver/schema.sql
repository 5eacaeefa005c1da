-- Tables of the SQL Server stand-in (H2, MSSQLServer mode). One H2 schema per database the app
-- opens: DBPERMATA (central), DBCBG (every branch database, DBCBG<kodecbg>), DBBLACKLIST.
-- Names follow the columns the app reads; later areas add their tables here.

CREATE SCHEMA DBPERMATA;
CREATE SCHEMA DBCBG;
CREATE SCHEMA DBBLACKLIST;

SET SCHEMA DBPERMATA;

-- branches
CREATE TABLE TBLCABANG (
    kodecbg VARCHAR(5) PRIMARY KEY,
    kodecab VARCHAR(5) NOT NULL,
    nmcabang VARCHAR(60) NOT NULL,
    notlpcabang VARCHAR(30) DEFAULT '' NOT NULL,
    alamatcabang VARCHAR(120) DEFAULT '' NOT NULL,
    promo VARCHAR(200) DEFAULT '' NOT NULL,
    kodeposko VARCHAR(5) DEFAULT '' NOT NULL,
    kodencab VARCHAR(5) DEFAULT '' NOT NULL,
    nmposko VARCHAR(60) DEFAULT '' NOT NULL,
    nomorcbg VARCHAR(5) DEFAULT '' NOT NULL,
    kodekwitmanual VARCHAR(5) DEFAULT '' NOT NULL
);

-- users: PASSWORD is stored as the app's Encryption.encryptAndEncode gives it
CREATE TABLE TBLUSER (
    userid VARCHAR(20) PRIMARY KEY,
    password VARCHAR(100) NOT NULL,
    nama VARCHAR(60) NOT NULL,
    kodecbg VARCHAR(5) NOT NULL,
    ilevel VARCHAR(1) NOT NULL,
    levelacc VARCHAR(5) DEFAULT '' NOT NULL,
    dept VARCHAR(5),
    status VARCHAR(5) DEFAULT 'A' NOT NULL,
    kodeao VARCHAR(10) DEFAULT '' NOT NULL,
    kodeao2 VARCHAR(10) DEFAULT '' NOT NULL,
    kodeakses VARCHAR(30) DEFAULT '' NOT NULL,
    kodemenu VARCHAR(30) DEFAULT '' NOT NULL,
    aktif VARCHAR(1) DEFAULT 'Y' NOT NULL,
    wajah VARBINARY
);

-- devices (imei = Android id) and their registration state
CREATE TABLE TBLDEVICE (
    imei VARCHAR(40) PRIMARY KEY,
    userid VARCHAR(20) NOT NULL,
    aktif VARCHAR(1) DEFAULT 'Y' NOT NULL,
    regapp VARCHAR(1) DEFAULT 'T' NOT NULL,
    koderecovery VARCHAR(1) DEFAULT 'T' NOT NULL,
    tglreg TIMESTAMP
);

-- attendance: a row for the day means the user has clocked in
CREATE TABLE TBLABSEN (
    userid VARCHAR(20) NOT NULL,
    tgl DATE NOT NULL,
    jam VARCHAR(8) NOT NULL,
    PRIMARY KEY (userid, tgl)
);

-- app versions: the newest one and the lowest one still allowed to sign in
CREATE TABLE TBLVERSI (
    versioncode INT NOT NULL,
    versionname VARCHAR(20) NOT NULL,
    minversion INT NOT NULL,
    urlapk VARCHAR(200) DEFAULT '' NOT NULL,
    urlapk2 VARCHAR(200) DEFAULT '' NOT NULL,
    tglrilis DATE NOT NULL,
    hari INT DEFAULT 0 NOT NULL,
    tglakhir VARCHAR(10) DEFAULT '' NOT NULL
);

-- versions reported by devices (mp_cekVersi3)
CREATE TABLE TBLVERSILOG (
    imei VARCHAR(40),
    userid VARCHAR(20),
    kodecbg VARCHAR(5),
    versioncode INT,
    versionname VARCHAR(20),
    tgl TIMESTAMP
);

-- per-branch screen switches and settings
CREATE TABLE HRSCR (
    kodecbg VARCHAR(5) PRIMARY KEY,
    hr03 VARCHAR(1) DEFAULT 'T' NOT NULL,
    hr_04 VARCHAR(1) DEFAULT 'T' NOT NULL,
    HR_08 VARCHAR(1) DEFAULT 'T' NOT NULL,
    hr16 VARCHAR(1) DEFAULT 'T' NOT NULL,
    hr17 VARCHAR(1) DEFAULT 'T' NOT NULL,
    hr19 VARCHAR(1) DEFAULT 'T' NOT NULL,
    hr20 VARCHAR(1) DEFAULT 'T' NOT NULL,
    hr21 VARCHAR(1) DEFAULT 'T' NOT NULL,
    hr22 VARCHAR(1) DEFAULT 'T' NOT NULL,
    hr23 VARCHAR(1) DEFAULT 'T' NOT NULL,
    hr_24 VARCHAR(1) DEFAULT 'T' NOT NULL,
    s_h VARCHAR(1) DEFAULT 'T' NOT NULL,
    s_hhari INT DEFAULT 30 NOT NULL,
    lokasi INT DEFAULT 0 NOT NULL,
    jmlcetakcopy INT DEFAULT 1 NOT NULL,
    flagsecure BOOLEAN DEFAULT FALSE NOT NULL,
    divmobil VARCHAR(5) DEFAULT '' NOT NULL,
    -- special settlement: the default penalty (%), whether it may be changed, the admin fee
    penalty INT DEFAULT 5 NOT NULL,
    bpenalty BOOLEAN DEFAULT TRUE NOT NULL,
    byadm INT DEFAULT 0 NOT NULL,
    linkwebcek VARCHAR(200) DEFAULT '' NOT NULL,
    info VARCHAR(200) DEFAULT '' NOT NULL,
    info1 VARCHAR(200) DEFAULT '' NOT NULL,
    info2 VARCHAR(200) DEFAULT '' NOT NULL,
    info3 VARCHAR(200) DEFAULT '' NOT NULL,
    info4 VARCHAR(200) DEFAULT '' NOT NULL
);

-- survey orders: one row per applicant to survey, filled by the surveyor and decided by the
-- supervisor (acc1/tolak) and the branch manager or region (acc2/tolak2)
CREATE TABLE DT_SURVEY (
    kode INT IDENTITY(1, 1) PRIMARY KEY,
    kodecbg VARCHAR(5) NOT NULL,
    kodeao VARCHAR(10) NOT NULL,
    kodekoor VARCHAR(10) DEFAULT '' NOT NULL,
    noktp VARCHAR(20) NOT NULL,
    noktp2 VARCHAR(20) DEFAULT '' NOT NULL,
    nokk VARCHAR(20) DEFAULT '' NOT NULL,
    nama VARCHAR(60) NOT NULL,
    alamat VARCHAR(120) DEFAULT '' NOT NULL,
    alamatlain VARCHAR(120) DEFAULT '' NOT NULL,
    rt VARCHAR(3) DEFAULT '' NOT NULL,
    rw VARCHAR(3) DEFAULT '' NOT NULL,
    kodelurah VARCHAR(10) DEFAULT '' NOT NULL,
    kodecamat VARCHAR(10) DEFAULT '' NOT NULL,
    tempat_lahir VARCHAR(40) DEFAULT '' NOT NULL,
    tgllahir DATE,
    jeniskelamin VARCHAR(1) DEFAULT 'P' NOT NULL,
    statuskawin VARCHAR(1) DEFAULT '1' NOT NULL,
    nohp VARCHAR(20) DEFAULT '' NOT NULL,
    pemohon VARCHAR(1) DEFAULT '2' NOT NULL,
    stskons VARCHAR(1) DEFAULT '1' NOT NULL,
    katkons VARCHAR(40) DEFAULT '' NOT NULL,
    nopk2 VARCHAR(20) DEFAULT '' NOT NULL,
    denda INT DEFAULT 0 NOT NULL,
    spokok INT DEFAULT 0 NOT NULL,
    roke INT DEFAULT 0 NOT NULL,
    kodesurv VARCHAR(10) DEFAULT '' NOT NULL,
    stscoll VARCHAR(5) DEFAULT '' NOT NULL,
    down VARCHAR(1) DEFAULT '' NOT NULL,
    userentry VARCHAR(20) DEFAULT '' NOT NULL,
    tglentry TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL,
    -- the survey result, filled by the survey form (mp_SIMPANSURVEI)
    kdorder VARCHAR(5) DEFAULT '' NOT NULL,
    type VARCHAR(40) DEFAULT '' NOT NULL,
    jnskendaraan VARCHAR(40) DEFAULT '' NOT NULL,
    merk VARCHAR(40) DEFAULT '' NOT NULL,
    tahun VARCHAR(4) DEFAULT '' NOT NULL,
    tglpstnk DATE,
    kepemilikan VARCHAR(40) DEFAULT '' NOT NULL,
    otr2 INT DEFAULT 0 NOT NULL,
    nilaicair INT DEFAULT 0 NOT NULL,
    tenor VARCHAR(5) DEFAULT '' NOT NULL,
    ang INT DEFAULT 0 NOT NULL,
    ph INT DEFAULT 0 NOT NULL,
    keperluan VARCHAR(60) DEFAULT '' NOT NULL,
    kodekerja VARCHAR(10) DEFAULT '' NOT NULL,
    pekerjaan VARCHAR(60) DEFAULT '' NOT NULL,
    lamabekerja VARCHAR(20) DEFAULT '' NOT NULL,
    penghasilan INT DEFAULT 0 NOT NULL,
    penjamin VARCHAR(60) DEFAULT '' NOT NULL,
    hubpenjamin VARCHAR(40) DEFAULT '' NOT NULL,
    alamatpenjamin VARCHAR(120) DEFAULT '' NOT NULL,
    stsrumah VARCHAR(40) DEFAULT '' NOT NULL,
    lamamenempati VARCHAR(20) DEFAULT '' NOT NULL,
    daya VARCHAR(20) DEFAULT '' NOT NULL,
    ceklingkungan VARCHAR(120) DEFAULT '' NOT NULL,
    sfoto VARCHAR(5) DEFAULT '' NOT NULL,
    produk VARCHAR(40) DEFAULT '' NOT NULL,
    jenis VARCHAR(40) DEFAULT '' NOT NULL,
    ketkend VARCHAR(60) DEFAULT '' NOT NULL,
    latitude DOUBLE DEFAULT 0 NOT NULL,
    longitude DOUBLE DEFAULT 0 NOT NULL,
    lattakepic DOUBLE DEFAULT 0 NOT NULL,
    lngtakepic DOUBLE DEFAULT 0 NOT NULL,
    ftkendaraan VARBINARY,
    ftrumah VARBINARY,
    ftpln VARBINARY,
    ftktp VARBINARY,
    ftkk VARBINARY,
    ftstnk VARBINARY,
    ftpeta VARBINARY,
    fttempatusaha VARBINARY,
    ttd_penjamin VARBINARY,
    ftinterview VARBINARY,
    tglsurvey TIMESTAMP,
    -- the decisions
    acc1 VARCHAR(1) DEFAULT '' NOT NULL,
    tolak VARCHAR(1) DEFAULT '' NOT NULL,
    acc2 VARCHAR(1) DEFAULT '' NOT NULL,
    tolak2 VARCHAR(1) DEFAULT '' NOT NULL,
    tglacc1 TIMESTAMP,
    tglacc2 TIMESTAMP,
    kettolak VARCHAR(200) DEFAULT '' NOT NULL,
    ulang VARCHAR(1) DEFAULT '' NOT NULL,
    supdate VARCHAR(1) DEFAULT '' NOT NULL,
    userhapus VARCHAR(30),
    tglhapus VARCHAR(30)
);

-- re-surveys: the second visit's place and result, and the manager's decision on it
CREATE TABLE SURVEIULANG (
    kode INT PRIMARY KEY,
    kodecbg VARCHAR(5) NOT NULL,
    noktp VARCHAR(20) NOT NULL,
    lat2 DOUBLE DEFAULT 0 NOT NULL,
    lng2 DOUBLE DEFAULT 0 NOT NULL,
    hasilsurvei VARCHAR(200) DEFAULT '' NOT NULL,
    usersurvei VARCHAR(20) DEFAULT '' NOT NULL,
    tglsurvei TIMESTAMP,
    accbm VARCHAR(1) DEFAULT '' NOT NULL,
    tolakbm VARCHAR(1) DEFAULT '' NOT NULL,
    ulang VARCHAR(1) DEFAULT '' NOT NULL,
    useracc VARCHAR(20) DEFAULT '' NOT NULL,
    tglacc TIMESTAMP
);

-- payments the collectors received in the field (mp_insertTertagih)
CREATE TABLE TERTAGIH (
    kodecbg VARCHAR(5) NOT NULL,
    kodeao VARCHAR(10) NOT NULL,
    nopk VARCHAR(20) NOT NULL,
    ke VARCHAR(5) NOT NULL,
    titipan DECIMAL(15, 0) DEFAULT 0 NOT NULL,
    byrdenda DECIMAL(15, 0) DEFAULT 0 NOT NULL,
    byrtitipan DECIMAL(15, 0) DEFAULT 0 NOT NULL,
    tglprint VARCHAR(20) DEFAULT '' NOT NULL,
    copyke INT DEFAULT 0 NOT NULL,
    kodetrans VARCHAR(10) DEFAULT '' NOT NULL,
    ar VARCHAR(5) DEFAULT '' NOT NULL,
    lat DOUBLE DEFAULT 0 NOT NULL,
    lng DOUBLE DEFAULT 0 NOT NULL,
    ketcopy VARCHAR(60) DEFAULT '' NOT NULL,
    tglinput TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- the commands a branch has queued for its devices' local databases (mp_fixer)
CREATE TABLE TBLFIXER (
    kodecbg VARCHAR(5) NOT NULL,
    kodeao VARCHAR(10) DEFAULT '' NOT NULL,
    kode VARCHAR(1) NOT NULL,
    perintah VARCHAR(500) NOT NULL
);

-- supervisors (korwil) and the surveyors (AO) under each
CREATE TABLE TBLKORWIL (
    kodecbg VARCHAR(5) NOT NULL,
    kodekoor VARCHAR(10) NOT NULL,
    kodeao VARCHAR(10) NOT NULL,
    PRIMARY KEY (kodecbg, kodeao)
);

-- KTP identities read by OCR (mp_OCRKTP) and each user's OCR uses of the day
CREATE TABLE OCRKTP (
    nik VARCHAR(20) PRIMARY KEY,
    nama VARCHAR(60) DEFAULT '' NOT NULL,
    tempat_lahir VARCHAR(40) DEFAULT '' NOT NULL,
    tgl_lahir DATE,
    jenis_kelamin VARCHAR(1) DEFAULT '' NOT NULL,
    goldarah VARCHAR(3) DEFAULT '' NOT NULL,
    alamat VARCHAR(120) DEFAULT '' NOT NULL,
    rt VARCHAR(3) DEFAULT '' NOT NULL,
    rw VARCHAR(3) DEFAULT '' NOT NULL,
    kelurahan VARCHAR(40) DEFAULT '' NOT NULL,
    kecamatan VARCHAR(40) DEFAULT '' NOT NULL,
    kabupaten VARCHAR(40) DEFAULT '' NOT NULL,
    provinsi VARCHAR(40) DEFAULT '' NOT NULL,
    agama VARCHAR(20) DEFAULT '' NOT NULL,
    status_kawin VARCHAR(1) DEFAULT '' NOT NULL,
    pekerjaan VARCHAR(40) DEFAULT '' NOT NULL,
    kewarganegaraan VARCHAR(10) DEFAULT '' NOT NULL,
    kodecbg VARCHAR(5) DEFAULT '' NOT NULL,
    userid VARCHAR(20) DEFAULT '' NOT NULL,
    tglinput TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL
);
CREATE TABLE OCR_USER (
    kodecbg VARCHAR(5) NOT NULL,
    userid VARCHAR(20) NOT NULL,
    fotoke INT DEFAULT 0 NOT NULL,
    tanggal DATE NOT NULL,
    PRIMARY KEY (kodecbg, userid)
);

-- contracts of the branches' customers (previous contract checks)
CREATE TABLE KONTRAK (
    nopk VARCHAR(20) PRIMARY KEY,
    kodecbg VARCHAR(5) NOT NULL,
    noktp VARCHAR(20) NOT NULL,
    nama VARCHAR(60) NOT NULL,
    kodesurv VARCHAR(10) DEFAULT '' NOT NULL,
    tglcair DATE NOT NULL,
    tgllunas DATE,
    denda INT DEFAULT 0 NOT NULL,
    spokok INT DEFAULT 0 NOT NULL,
    roke INT DEFAULT 0 NOT NULL,
    -- the receivable card (mp_getKartuPiutang) and customer information (mp_getInfo '5')
    alrum VARCHAR(120) DEFAULT '' NOT NULL,
    telprumah VARCHAR(20) DEFAULT '' NOT NULL,
    nohp VARCHAR(20) DEFAULT '' NOT NULL,
    altagih VARCHAR(120) DEFAULT '' NOT NULL,
    tenor INT DEFAULT 12 NOT NULL,
    ang INT DEFAULT 0 NOT NULL,
    nilaicair INT DEFAULT 0 NOT NULL,
    kbrg VARCHAR(60) DEFAULT '' NOT NULL,
    tahun VARCHAR(4) DEFAULT '' NOT NULL,
    nopolisi VARCHAR(20) DEFAULT '' NOT NULL,
    norangka VARCHAR(40) DEFAULT '' NOT NULL,
    posisiar VARCHAR(5) DEFAULT 'AR1' NOT NULL,
    nobpkb VARCHAR(30) DEFAULT '' NOT NULL,
    sbpkb VARCHAR(30) DEFAULT '' NOT NULL,
    kodekolektor VARCHAR(10) DEFAULT '' NOT NULL,
    kode INT,
    tgltarik DATE,
    titipan INT DEFAULT 0 NOT NULL
);

-- the credit bureau (SLIK) facilities of an identity number
CREATE TABLE SLIK (
    noktp VARCHAR(20) NOT NULL,
    kode INT NOT NULL,
    tempatpinjam VARCHAR(60) NOT NULL,
    nominal INT NOT NULL,
    tglakhir_kontrak DATE,
    stscoll VARCHAR(1) NOT NULL,
    PRIMARY KEY (noktp, kode)
);

-- requests to discount a contract's penalty (mp_DISCDENDA): the supervisor's and the manager's amounts and approvals
CREATE TABLE DISCDENDA (
    id INT IDENTITY(1, 1) PRIMARY KEY,
    kodecbg VARCHAR(5) NOT NULL,
    nopk VARCHAR(20) NOT NULL UNIQUE,
    nama VARCHAR(60) NOT NULL,
    ar VARCHAR(2) DEFAULT '' NOT NULL,
    pokokhutang INT DEFAULT 0 NOT NULL,
    denda INT DEFAULT 0 NOT NULL,
    discdenda_supv INT DEFAULT 0 NOT NULL,
    discdenda_bm INT DEFAULT 0 NOT NULL,
    accbm VARCHAR(1) DEFAULT '' NOT NULL,
    accreg VARCHAR(1) DEFAULT '' NOT NULL,
    kronologis VARCHAR(300) DEFAULT '' NOT NULL,
    userid VARCHAR(20) DEFAULT '' NOT NULL,
    level VARCHAR(2) DEFAULT '' NOT NULL,
    tglaju TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- special settlement requests (mp_PELUNASANKHUSUS): the position at the settlement date as the form computed it,
-- the amounts agreed and the region's decision; potpok is the discount beyond the interest waived (discount2)
CREATE TABLE PELUNASANKHUSUS (
    kodecbg VARCHAR(5) NOT NULL,
    nopk VARCHAR(20) PRIMARY KEY,
    tgllunas DATE NOT NULL,
    nama VARCHAR(60) DEFAULT '' NOT NULL,
    tgljual DATE,
    tenor VARCHAR(3) DEFAULT '' NOT NULL,
    ang INT DEFAULT 0 NOT NULL,
    nilaicair INT DEFAULT 0 NOT NULL,
    tahun VARCHAR(4) DEFAULT '' NOT NULL,
    kbrg VARCHAR(60) DEFAULT '' NOT NULL,
    sisahutang INT DEFAULT 0 NOT NULL,
    sh_ke1 VARCHAR(2) DEFAULT '' NOT NULL,
    sh_ke2 VARCHAR(2) DEFAULT '' NOT NULL,
    denda INT DEFAULT 0 NOT NULL,
    dendadibayar INT DEFAULT 0 NOT NULL,
    discount INT DEFAULT 0 NOT NULL,
    penalty INT DEFAULT 0 NOT NULL,
    nilpenalty INT DEFAULT 0 NOT NULL,
    ygdibayar INT DEFAULT 0 NOT NULL,
    tunggak INT DEFAULT 0 NOT NULL,
    tke1 VARCHAR(2) DEFAULT '' NOT NULL,
    tke2 VARCHAR(2) DEFAULT '' NOT NULL,
    angjtp INT DEFAULT 0 NOT NULL,
    angjtp2 INT DEFAULT 0 NOT NULL,
    kejtp VARCHAR(2) DEFAULT '' NOT NULL,
    jtke2 VARCHAR(2) DEFAULT '' NOT NULL,
    pke1 VARCHAR(2) DEFAULT '' NOT NULL,
    pke2 VARCHAR(3) DEFAULT '' NOT NULL,
    nilpokok INT DEFAULT 0 NOT NULL,
    kronologis VARCHAR(300) DEFAULT '' NOT NULL,
    userid VARCHAR(20) DEFAULT '' NOT NULL,
    ar VARCHAR(2) DEFAULT '' NOT NULL,
    discount2 INT DEFAULT 0 NOT NULL,
    byadm INT DEFAULT 0 NOT NULL,
    titipan INT DEFAULT 0 NOT NULL,
    kejtpini VARCHAR(2) DEFAULT '' NOT NULL,
    nonacc INT DEFAULT 0 NOT NULL,
    accreg VARCHAR(1) DEFAULT '' NOT NULL,
    tolak VARCHAR(1) DEFAULT '' NOT NULL,
    useracc VARCHAR(20) DEFAULT '' NOT NULL,
    tglacc_reg TIMESTAMP,
    accpusat VARCHAR(1) DEFAULT '' NOT NULL,
    tolakpusat VARCHAR(1) DEFAULT '' NOT NULL,
    tglcetak DATE,
    tglaju TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- sales of repossessed units (mp_TB): the contract's position at the sale date, the buyer and the amounts
CREATE TABLE PENJUALANTB (
    kodecbg VARCHAR(5) NOT NULL,
    nopk VARCHAR(20) PRIMARY KEY,
    tgljual_tb DATE NOT NULL,
    nama VARCHAR(60) DEFAULT '' NOT NULL,
    tgljual DATE,
    jenis VARCHAR(60) DEFAULT '' NOT NULL,
    tahun VARCHAR(4) DEFAULT '' NOT NULL,
    tgltarik DATE,
    sisahutang INT DEFAULT 0 NOT NULL,
    pokok INT DEFAULT 0 NOT NULL,
    bunga INT DEFAULT 0 NOT NULL,
    bungajtp INT DEFAULT 0 NOT NULL,
    bungajtp2 INT DEFAULT 0 NOT NULL,
    denda INT DEFAULT 0 NOT NULL,
    titipan INT DEFAULT 0 NOT NULL,
    pakaititipan VARCHAR(1) DEFAULT '' NOT NULL,
    ke VARCHAR(2) DEFAULT '' NOT NULL,
    kesd VARCHAR(2) DEFAULT '' NOT NULL,
    pot INT DEFAULT 0 NOT NULL,
    dendabyr INT DEFAULT 0 NOT NULL,
    totalbyr INT DEFAULT 0 NOT NULL,
    ar VARCHAR(2) DEFAULT '' NOT NULL,
    nmpembeli VARCHAR(60) DEFAULT '' NOT NULL,
    alamat VARCHAR(120) DEFAULT '' NOT NULL,
    nohp VARCHAR(20) DEFAULT '' NOT NULL,
    keterangan VARCHAR(300) DEFAULT '' NOT NULL,
    userid VARCHAR(20) DEFAULT '' NOT NULL,
    accreg VARCHAR(1) DEFAULT '' NOT NULL,
    tolak VARCHAR(1) DEFAULT '' NOT NULL,
    useracc VARCHAR(20) DEFAULT '' NOT NULL,
    tglacc_reg TIMESTAMP,
    tglcetak DATE,
    tglaju TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- consumers' loan applications and the branch's follow-up note (mp_getINFOKET)
CREATE TABLE PENGAJUAN (
    id INT IDENTITY(1, 1) PRIMARY KEY,
    kodecbg VARCHAR(5) NOT NULL,
    kodeposko VARCHAR(5) NOT NULL,
    nama VARCHAR(60) NOT NULL,
    alamat VARCHAR(120) DEFAULT '' NOT NULL,
    notelp VARCHAR(20) NOT NULL,
    merk VARCHAR(40) NOT NULL,
    nominal INT NOT NULL,
    tanggal TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL,
    keterangan VARCHAR(200) DEFAULT '' NOT NULL
);

-- order types (mp_getInfo mode 8)
CREATE TABLE TBLORDER (
    kode VARCHAR(5) PRIMARY KEY,
    keterangan VARCHAR(60) NOT NULL
);

-- the document folder's completeness ("Kelengkapan MAP") per survey: mp_SPK, mp_SPK2
CREATE TABLE MAPSPK (
    kode INT PRIMARY KEY,
    point1 VARCHAR(1) DEFAULT '' NOT NULL, point2 VARCHAR(1) DEFAULT '' NOT NULL, point3 VARCHAR(1) DEFAULT '' NOT NULL,
    point4 VARCHAR(1) DEFAULT '' NOT NULL, point5 VARCHAR(1) DEFAULT '' NOT NULL, point6 VARCHAR(1) DEFAULT '' NOT NULL,
    biaya INT DEFAULT 0 NOT NULL,
    alktr VARCHAR(100) DEFAULT '' NOT NULL,
    telpktr VARCHAR(30) DEFAULT '' NOT NULL,
    altgh2 VARCHAR(100) DEFAULT '' NOT NULL,
    area VARCHAR(5) DEFAULT '' NOT NULL,
    cbyr VARCHAR(5) DEFAULT '' NOT NULL,
    posko VARCHAR(5) DEFAULT '' NOT NULL,
    possales VARCHAR(5) DEFAULT '' NOT NULL,
    cekhp VARCHAR(1) DEFAULT '' NOT NULL,
    cek_ktp VARCHAR(1) DEFAULT '' NOT NULL,
    userid VARCHAR(20) DEFAULT '' NOT NULL,
    tglupdate TIMESTAMP
);

-- the MAP checklist of a survey (mp_CHECKLIST): 35 items answered T/Y, each with a remark
CREATE TABLE DT_CHECKLIST (
    KODE INT PRIMARY KEY,
    A1 VARCHAR(1) DEFAULT '' NOT NULL, A1_KET VARCHAR(100) DEFAULT '' NOT NULL,
    A2 VARCHAR(1) DEFAULT '' NOT NULL, A2_KET VARCHAR(100) DEFAULT '' NOT NULL,
    A3 VARCHAR(1) DEFAULT '' NOT NULL, A3_KET VARCHAR(100) DEFAULT '' NOT NULL,
    A4 VARCHAR(1) DEFAULT '' NOT NULL, A4_KET VARCHAR(100) DEFAULT '' NOT NULL,
    A5 VARCHAR(1) DEFAULT '' NOT NULL, A5_KET VARCHAR(100) DEFAULT '' NOT NULL,
    A6 VARCHAR(1) DEFAULT '' NOT NULL, A6_KET VARCHAR(100) DEFAULT '' NOT NULL,
    B1 VARCHAR(1) DEFAULT '' NOT NULL, B1_KET VARCHAR(100) DEFAULT '' NOT NULL,
    B2 VARCHAR(1) DEFAULT '' NOT NULL, B2_KET VARCHAR(100) DEFAULT '' NOT NULL,
    B3 VARCHAR(1) DEFAULT '' NOT NULL, B3_KET VARCHAR(100) DEFAULT '' NOT NULL,
    B4 VARCHAR(1) DEFAULT '' NOT NULL, B4_KET VARCHAR(100) DEFAULT '' NOT NULL,
    B5 VARCHAR(1) DEFAULT '' NOT NULL, B5_KET VARCHAR(100) DEFAULT '' NOT NULL,
    B6 VARCHAR(1) DEFAULT '' NOT NULL, B6_KET VARCHAR(100) DEFAULT '' NOT NULL,
    B7 VARCHAR(1) DEFAULT '' NOT NULL, B7_KET VARCHAR(100) DEFAULT '' NOT NULL,
    C1 VARCHAR(1) DEFAULT '' NOT NULL, C1_KET VARCHAR(100) DEFAULT '' NOT NULL,
    C2 VARCHAR(1) DEFAULT '' NOT NULL, C2_KET VARCHAR(100) DEFAULT '' NOT NULL,
    C3 VARCHAR(1) DEFAULT '' NOT NULL, C3_KET VARCHAR(100) DEFAULT '' NOT NULL,
    C4 VARCHAR(1) DEFAULT '' NOT NULL, C4_KET VARCHAR(100) DEFAULT '' NOT NULL,
    C5 VARCHAR(1) DEFAULT '' NOT NULL, C5_KET VARCHAR(100) DEFAULT '' NOT NULL,
    D1 VARCHAR(1) DEFAULT '' NOT NULL, D1_KET VARCHAR(100) DEFAULT '' NOT NULL,
    D2 VARCHAR(1) DEFAULT '' NOT NULL, D2_KET VARCHAR(100) DEFAULT '' NOT NULL,
    D3 VARCHAR(1) DEFAULT '' NOT NULL, D3_KET VARCHAR(100) DEFAULT '' NOT NULL,
    D4 VARCHAR(1) DEFAULT '' NOT NULL, D4_KET VARCHAR(100) DEFAULT '' NOT NULL,
    D5 VARCHAR(1) DEFAULT '' NOT NULL, D5_KET VARCHAR(100) DEFAULT '' NOT NULL,
    D6 VARCHAR(1) DEFAULT '' NOT NULL, D6_KET VARCHAR(100) DEFAULT '' NOT NULL,
    D7 VARCHAR(1) DEFAULT '' NOT NULL, D7_KET VARCHAR(100) DEFAULT '' NOT NULL,
    D8 VARCHAR(1) DEFAULT '' NOT NULL, D8_KET VARCHAR(100) DEFAULT '' NOT NULL,
    E1 VARCHAR(1) DEFAULT '' NOT NULL, E1_KET VARCHAR(100) DEFAULT '' NOT NULL,
    E2 VARCHAR(1) DEFAULT '' NOT NULL, E2_KET VARCHAR(100) DEFAULT '' NOT NULL,
    E3 VARCHAR(1) DEFAULT '' NOT NULL, E3_KET VARCHAR(100) DEFAULT '' NOT NULL,
    E4 VARCHAR(1) DEFAULT '' NOT NULL, E4_KET VARCHAR(100) DEFAULT '' NOT NULL,
    E5 VARCHAR(1) DEFAULT '' NOT NULL, E5_KET VARCHAR(100) DEFAULT '' NOT NULL,
    E6 VARCHAR(1) DEFAULT '' NOT NULL, E6_KET VARCHAR(100) DEFAULT '' NOT NULL,
    E7 VARCHAR(1) DEFAULT '' NOT NULL, E7_KET VARCHAR(100) DEFAULT '' NOT NULL,
    E8 VARCHAR(1) DEFAULT '' NOT NULL, E8_KET VARCHAR(100) DEFAULT '' NOT NULL,
    E9 VARCHAR(1) DEFAULT '' NOT NULL, E9_KET VARCHAR(100) DEFAULT '' NOT NULL,
    tglupdate TIMESTAMP
);

-- deviation requests (penyimpangan) of a survey and their decisions: BM, DEP (deputy), REG, DIR (pusat)
CREATE TABLE PENYIMPANGAN (
    kode INT PRIMARY KEY,
    kodecbg VARCHAR(5) NOT NULL,
    kp VARCHAR(2) DEFAULT '' NOT NULL,
    otr INT DEFAULT 0 NOT NULL,
    oph INT DEFAULT 0 NOT NULL,
    onilaicair INT DEFAULT 0 NOT NULL,
    cairmax INT DEFAULT 0 NOT NULL,
    kronologis VARCHAR(500) DEFAULT '' NOT NULL,
    hasilsurvey VARCHAR(500) DEFAULT '' NOT NULL,
    levelawal VARCHAR(2) DEFAULT '' NOT NULL,
    userid VARCHAR(20) DEFAULT '' NOT NULL,
    tanggal TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL,
    accbm VARCHAR(1) DEFAULT '' NOT NULL, tolakbm VARCHAR(1) DEFAULT '' NOT NULL,
    accsupv VARCHAR(1) DEFAULT '' NOT NULL, tolaksupv VARCHAR(1) DEFAULT '' NOT NULL,
    accdep VARCHAR(1) DEFAULT '' NOT NULL, tolakdep VARCHAR(1) DEFAULT '' NOT NULL,
    accreg VARCHAR(1) DEFAULT '' NOT NULL, tolakreg VARCHAR(1) DEFAULT '' NOT NULL,
    accpusat VARCHAR(1) DEFAULT '' NOT NULL, tolakpusat VARCHAR(1) DEFAULT '' NOT NULL,
    overph_cair VARCHAR(1) DEFAULT '' NOT NULL, coll5 VARCHAR(1) DEFAULT '' NOT NULL, bad_tb VARCHAR(1) DEFAULT '' NOT NULL,
    otr_thnmotor VARCHAR(1) DEFAULT '' NOT NULL, lain VARCHAR(1) DEFAULT '' NOT NULL
);

-- small code lists by kind (mp_INFOTBL and mp_PENCAIRAN pickers); induk/induk2 narrow a list, nilai is an amount
CREATE TABLE TBLINFO (
    jenis VARCHAR(5) NOT NULL,
    kode VARCHAR(10) NOT NULL,
    keterangan VARCHAR(60) NOT NULL,
    induk VARCHAR(10) DEFAULT '' NOT NULL,
    induk2 VARCHAR(10) DEFAULT '' NOT NULL,
    nilai INT DEFAULT 0 NOT NULL,
    PRIMARY KEY (jenis, kode, induk, induk2)
);

-- the contract numbers (PK) a branch has been given for its disbursement folders ("daftar Map")
CREATE TABLE DAFTARMAP (
    nopk VARCHAR(20) PRIMARY KEY,
    kodecbg VARCHAR(5) NOT NULL
);

-- the old surveyor AOs linked to an AO (mp_TBLSURVEYORLAMA)
CREATE TABLE TBLSURVEYORLAMA (
    kodecbg VARCHAR(5) NOT NULL,
    kodeao VARCHAR(10) NOT NULL,
    kodeaolama VARCHAR(10) NOT NULL,
    PRIMARY KEY (kodecbg, kodeao, kodeaolama)
);

CREATE TABLE TBLPEKERJAAN (
    kode VARCHAR(5) PRIMARY KEY,
    keterangan VARCHAR(60) NOT NULL
);

SET SCHEMA DBCBG;

-- branch parameters: X_CURRENT's TYPE3 is the branch's working date
CREATE TABLE TBLPARAMETER (
    kodecbg VARCHAR(5) NOT NULL,
    keterangan VARCHAR(30) NOT NULL,
    type3 DATE,
    PRIMARY KEY (kodecbg, keterangan)
);

-- surveyors (AO) and regions of the branch (mp_INFOTBL)
CREATE TABLE TBLAO (
    kdao VARCHAR(10) PRIMARY KEY,
    kodecbg VARCHAR(5) NOT NULL,
    keterangan VARCHAR(60) NOT NULL
);
CREATE TABLE TBLKECAMATAN (
    kode VARCHAR(4) PRIMARY KEY,
    kodecbg VARCHAR(5) NOT NULL,
    keterangan VARCHAR(60) NOT NULL
);
CREATE TABLE TBLKELURAHAN (
    kode VARCHAR(10) PRIMARY KEY,
    kodecbg VARCHAR(5) NOT NULL,
    keterangan VARCHAR(60) NOT NULL,
    kodepos VARCHAR(5) DEFAULT '' NOT NULL
);
-- the branch's own offices (branch and poskos), by code
CREATE TABLE TBLCABANG (
    kdcab VARCHAR(5) PRIMARY KEY,
    keterangan VARCHAR(60) NOT NULL,
    -- the office above: a posko's branch, a pos sales' posko
    induk VARCHAR(5) DEFAULT '' NOT NULL
);
-- the branch's order sources (3-character codes)
CREATE TABLE TBLORDER (
    kdorder VARCHAR(5) PRIMARY KEY,
    keterangan VARCHAR(60) NOT NULL
);
-- disbursements (savePENCAIRAN) with their photo and signatures; tglprint once the receipt is printed
CREATE TABLE PENCAIRAN (
    nopk VARCHAR(20) PRIMARY KEY,
    kodecbg VARCHAR(5) NOT NULL,
    kode INT NOT NULL,
    tglcair DATE NOT NULL,
    penerima VARCHAR(60) NOT NULL,
    nilaicair BIGINT NOT NULL,
    angsuran BIGINT NOT NULL,
    tenor VARCHAR(5) NOT NULL,
    sorder VARCHAR(5) NOT NULL,
    kodeao VARCHAR(10) NOT NULL,
    type VARCHAR(40) NOT NULL, merk VARCHAR(40) NOT NULL, tahun VARCHAR(4) NOT NULL, warna VARCHAR(30) NOT NULL,
    polisi VARCHAR(20) NOT NULL, bpkb VARCHAR(30) NOT NULL, mesin VARCHAR(40) NOT NULL, rangka VARCHAR(40) NOT NULL,
    esek VARCHAR(30) NOT NULL,
    otr BIGINT NOT NULL,
    dealer VARCHAR(10) NOT NULL, agen VARCHAR(10) NOT NULL, jenis VARCHAR(2) NOT NULL,
    kodeadm VARCHAR(2) NOT NULL, nilaiadm BIGINT NOT NULL,
    userid VARCHAR(20) NOT NULL,
    fotokonsumen VARBINARY, ttdkonsumen VARBINARY, ttdkonsumen2 VARBINARY, ttdcs VARBINARY,
    tglprint TIMESTAMP, userprint VARCHAR(20)
);
-- the disbursement photo set (mp_FOTOPENCAIRAN): twelve pictures, the place and the bill kind
CREATE TABLE FOTOPENCAIRAN (
    nopk VARCHAR(20) PRIMARY KEY,
    ikonsumen VARBINARY, irumah VARBINARY, ikendaraan VARBINARY, itransaksi VARBINARY, istnk VARBINARY, iktp VARBINARY,
    ikk VARBINARY, irangka VARBINARY, imesin VARBINARY, iinterview VARBINARY, ilain VARBINARY, tmpusaha VARBINARY,
    latitude DOUBLE DEFAULT 0 NOT NULL, longitude DOUBLE DEFAULT 0 NOT NULL,
    sfoto VARCHAR(1) DEFAULT '' NOT NULL,
    userid VARCHAR(20) DEFAULT '' NOT NULL,
    tglupdate TIMESTAMP
);
-- the instalment schedule of the branch's contracts; ke is the two-digit instalment number
CREATE TABLE JADWAL (
    nopk VARCHAR(20) NOT NULL,
    ke VARCHAR(2) NOT NULL,
    tgljt DATE NOT NULL,
    tglby DATE,
    pokok INT NOT NULL,
    bunga INT NOT NULL,
    denda INT DEFAULT 0 NOT NULL,
    byrdenda INT DEFAULT 0 NOT NULL,
    PRIMARY KEY (nopk, ke)
);
-- collection areas and ways of paying
CREATE TABLE TBLAREA (
    kdarea VARCHAR(2) PRIMARY KEY,
    kodecbg VARCHAR(5) NOT NULL,
    keterangan VARCHAR(60) NOT NULL
);
CREATE TABLE TBLCBAYAR (
    kdcbyr VARCHAR(1) PRIMARY KEY,
    keterangan VARCHAR(60) NOT NULL
);
-- users allowed to type a debtor in by hand (deb = 'Y')
CREATE TABLE TBLUSERONLINE (
    userid VARCHAR(20) PRIMARY KEY,
    deb VARCHAR(1) DEFAULT 'T' NOT NULL
);

SET SCHEMA DBBLACKLIST;

CREATE TABLE BLACKLIST (
    nopk VARCHAR(20) PRIMARY KEY,
    nama VARCHAR(60) NOT NULL,
    noktp1 VARCHAR(20) DEFAULT '' NOT NULL,
    noktp2 VARCHAR(20) DEFAULT '' NOT NULL,
    noktp3 VARCHAR(20) DEFAULT '' NOT NULL,
    pasangan VARCHAR(60) DEFAULT '' NOT NULL,
    penjamin VARCHAR(60) DEFAULT '' NOT NULL,
    alamat VARCHAR(120) DEFAULT '' NOT NULL,
    tempattgllahir VARCHAR(60) DEFAULT '' NOT NULL,
    ibukandung VARCHAR(60) DEFAULT '' NOT NULL,
    notlp VARCHAR(20) DEFAULT '' NOT NULL,
    nohp VARCHAR(20) DEFAULT '' NOT NULL,
    barang VARCHAR(60) DEFAULT '' NOT NULL,
    nopolisi VARCHAR(12) DEFAULT '' NOT NULL,
    nobpkb VARCHAR(20) DEFAULT '' NOT NULL,
    norangka VARCHAR(30) DEFAULT '' NOT NULL,
    nomesin VARCHAR(30) DEFAULT '' NOT NULL,
    tgljual VARCHAR(10) DEFAULT '' NOT NULL,
    angsuran INT DEFAULT 0 NOT NULL,
    tahun VARCHAR(4) DEFAULT '' NOT NULL,
    otr INT DEFAULT 0 NOT NULL,
    keterangan VARCHAR(120) DEFAULT '' NOT NULL,
    ket VARCHAR(5) DEFAULT '' NOT NULL,
    kettgl DATE,
    ar VARCHAR(5) DEFAULT '' NOT NULL,
    tunggak INT DEFAULT 0 NOT NULL,
    kodecbg VARCHAR(5) DEFAULT '' NOT NULL,
    posko VARCHAR(5) DEFAULT '' NOT NULL,
    kodests INT DEFAULT 0 NOT NULL,
    tglupdate TIMESTAMP
);

SET SCHEMA DBPERMATA;
