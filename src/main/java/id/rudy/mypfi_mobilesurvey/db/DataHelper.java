/*
 * Creates and migrates the app's local SQLite database through Android's SQLiteOpenHelper. A
 * device with no database gets onCreate, which builds every table in its current layout in one
 * pass. A device holding an older schema version gets onUpgrade instead, which runs each block
 * whose threshold is above the stored version, in the order the blocks appear in the method. The
 * two paths must end with the same tables and columns, because the base class calls one or the
 * other on a given open, never both. Every upgrade block except the last catches its own SQL
 * errors, so one failed statement does not stop the blocks after it. isColumnExists is a
 * standalone static helper that reads a table's column list to say whether a named column is
 * present.
 */
package id.rudy.mypfi_mobilesurvey.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The base class runs onCreate and onUpgrade inside one transaction and stores the new version
 * only if the callback returns normally. An exception that escapes either method therefore rolls
 * back all of its statements and leaves the stored version unchanged, so the same callback runs
 * again on the next open.
 */
public class DataHelper extends SQLiteOpenHelper {

    /**
     * The file lives in the app's private database directory. Renaming it would make the next open
     * start a new empty database through onCreate and leave the old file and its rows behind.
     */
    private static final String DATABASE_NAME = "mydata.db";
    /**
     * This number is written to the database's user_version after a successful create or upgrade.
     * Raising it makes onUpgrade run on existing installs with oldVersion set to the stored
     * number. Each raise needs a new block testing oldVersion below the new number, plus the same
     * change in onCreate for fresh installs. Lowering it makes the base class call onDowngrade,
     * whose default implementation throws.
     */
    private static final int DATABASE_VERSION = 23;


    public DataHelper(Context context) {
        // The null factory selects the default cursor type. The constructor opens nothing; the
        // file is opened, and onCreate or onUpgrade runs, only when a caller first asks for a
        // readable or writable database.
        super(context, DATABASE_NAME,  null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("crt");

        // nopkke is the only primary key here, so a second insert with the same nopkke conflicts
        // while nopk alone may repeat. Columns declared num get NUMERIC affinity under SQLite's
        // type rules. byrkasir is not null but has a default, so inserts may omit it.
        String sql = "create table tagihan(nopk text not null, nama text null,ke text null, tgljt text null, ang num null, alamat text null,nopkke text primary key,lat num null,lng num null,paid text null,byrdenda num null,byrtitipan num null,notlp text null,nohp text null,kodeao text null,copyke num null,titip text null,jmldenda num null,jmltitipan num null,ar text null,byrkasir text not null default T,densul text null);";
        Log.d("tagihan", "onCreate: " + sql);
        // A plain create with no "if not exists" is enough in onCreate, because the base class
        // only calls onCreate on a database whose version is still 0.
        db.execSQL(sql);
        // denda has no primary key and no constraint tying its nopk to tagihan, so repeated
        // inserts for one nopk add more rows rather than replacing one.
        sql = "create table denda(nopk text not null,denda num null,byrdenda num null,byrdensul num null,copyke num null);";
        Log.d("denda", "onCreate: " + sql);
        db.execSQL(sql);
        // titipan also has no key; duplicate rows per nopk are allowed and must be handled by
        // whoever reads it.
        sql = "create table titipan(nopk text not null,byrtitipan num null,copyke num null,ke text null );";
        Log.d("titipan", "onCreate: " + sql);
        db.execSQL(sql);
        // ke and tglprint are required. lat and lng are real, not null and default to 0.0, so an
        // insert that leaves out the coordinates stores 0.0 rather than null. The log tag says
        // outbox, but the table is outbox2.
        sql = "create table outbox2(nopk text not null,ke text not null, titipan num null default 0, byrdenda num null default 0,byrtitipan num null default 0,tglprint text not null,kodeao text null,copyke num null,kodetrans text null,ar text null,lat real not null default 0.0,lng real not null default 0.0,ketcopy text null);";
        Log.d("outbox", "onCreate: " + sql);
        db.execSQL(sql);
        // The log tag says parameter, but this statement creates parameter2.
        sql = "create table parameter2(tglupdatetagihan text null,regapp text null,tgllogin text null,ipserver text null);";
        Log.d("parameter", "onCreate: " + sql);
        db.execSQL(sql);
        // parameter has the columns of parameter2: CekStatus and the bills download read parameter.
        sql = "create table parameter(tglupdatetagihan text null,regapp text null,tgllogin text null,ipserver text null);";
        // Unlike the version 23 upgrade block, this create has no "if not exists" and is not
        // logged. Both statements declare the same four columns, so fresh and upgraded installs
        // get the same parameter table.
        db.execSQL(sql);
        // The profile photo of each signed-in user (HomeFragment).
        sql = "create table user(kodecbg text not null,userid text not null,fotoprofile blob null);";
        db.execSQL(sql);
        // nopkke is the primary key, so at most one row per nopkke value is kept. nopk and ke are
        // both required.
        sql = "create table permintaankwit(nopk text not null,ke text not null,ang num null,tgljt text null,nama text null,nopkke text primary key,ar text null);";
        Log.d("permintaankwit", "onCreate: " + sql);
        db.execSQL(sql);
        // setuju and approved are declared with no type, so SQLite gives them no type affinity and
        // stores values as given. Both are not null with a default, so inserts may omit them.
        sql = "create table approvalkwit(kodeao text not null,nopk text not null,nama text null,ke text not null,ang num null,tgljt text null,namaao text null,nopkke text primary key,setuju not null default T,kodekorwil text null,namakorwil text null,kodecbg text null,ar text null,approved not null default T);";
        Log.d("approvalkwit", "onCreate: " + sql);
        db.execSQL(sql);
        // No primary key. Every amount and coordinate column is not null with a zero default, so
        // inserts can leave them out and readers never see null in them. Text fields such as
        // alamat and kodecbg stay nullable.
        sql = "create table tagihankolektor(kodeao text not null,nopk text not null,nama text null,ke text not null,ang num null,tgljt text null,namaao text null,kodetrans text null,titipan num not null default 0,byrdenda num not null default 0,byrtitipan num  not null default 0,tglprint text null,copyke num not null default 0,latbyr real not null default 0.0,lngbyr real not null default 0.0,alamat text null,alamattagih text null,notlp text null,nohp text null,lat real not null default 0.0,lng real not null default 0.0,ar text null,latposisiao real not null default 0.0,lngposisiao real not null default 0.0,kodekorwil text null,namakorwil text null,kodecbg text null,jamposisiao text null);";
        Log.d("tagihankolektor", "onCreate: " + sql);
        db.execSQL(sql);
        // lat, lng, lattakepic and lngtakepic are text columns with default 0, and the three blob
        // columns may be null. kirim defaults as well, so an insert needs only kodecbg, kodeao and
        // nopk.
        sql = "create table survei(kodecbg text not null,kodeao text not null,nopk text not null,fotorumah blob null,lat text not null default 0,lng text not null default 0,peta blob null,lattakepic text not null default 0,lngtakepic text not null default 0,kirim text not null default T);";
        Log.d("survei", "onCreate: " + sql);
        db.execSQL(sql);
        // survei2, survei3 and survei2off share this exact column list. An upgraded install gets
        // produk through otr from the version 21 block and ketkend through areakend from the
        // version 22 block. Any column added here therefore also needs a matching ALTER block in
        // onUpgrade. tglpstnk has no declared type.
        sql = "create table survei2(kodecbg text not null,kodeao text not null,noktp text not null,nama text not null, alamat text not null, kdorder text not null,type text not null,jnskendaraan text not null,tahun text not null,tglpstnk not null,kepemilikan text not null,nilaicair text not null,tenor text not null,ang text not null,ph text not null,keperluan text not null,kodekerja text not null,pekerjaan text not null,lamabekerja text not null,penghasilan text not null,penjamin text not null,hubpenjamin text not null,alamatpenjamin text not null,stsrumah text not null,lamamenempati text not null,daya text not null, ceklingkungan text not null,stskons text not null,nopk2 text not null,denda text not null,spokok text not null,fotokonsumen blob null,fotopln blob null,fotorumah blob null,lat text not null default 0,lng text not null default 0,peta blob null,lattakepic text not null default 0,lngtakepic text not null default 0,fotoktp blob null,fotokk blob null,fotostnk blob null,kodesql text not null default 0,nocust text null,kirim text not null default T,kodesurv text not null default '',sfoto text not null default '',produk text not null default '',jeniskend text not null default '',merk text not null default '',otr text not null default 0,ketkend text not null default '', idkend text not null default 0, kodekend text not null default '', cabkend text not null default '', areakend text not null default '');";
        Log.d("survei2", "onCreate: " + sql);
        db.execSQL(sql);
        // Same columns as survei2. The upgrade path creates survei3 further down with a shorter
        // list and fills in the rest through ALTERs.
        sql = "create table survei3(kodecbg text not null,kodeao text not null,noktp text not null,nama text not null, alamat text not null, kdorder text not null,type text not null,jnskendaraan text not null,tahun text not null,tglpstnk not null,kepemilikan text not null,nilaicair text not null,tenor text not null,ang text not null,ph text not null,keperluan text not null,kodekerja text not null,pekerjaan text not null,lamabekerja text not null,penghasilan text not null,penjamin text not null,hubpenjamin text not null,alamatpenjamin text not null,stsrumah text not null,lamamenempati text not null,daya text not null, ceklingkungan text not null,stskons text not null,nopk2 text not null,denda text not null,spokok text not null,fotokonsumen blob null,fotopln blob null,fotorumah blob null,lat text not null default 0,lng text not null default 0,peta blob null,lattakepic text not null default 0,lngtakepic text not null default 0,fotoktp blob null,fotokk blob null,fotostnk blob null,kodesql text not null default 0,nocust text null,kirim text not null default T,kodesurv text not null default '',sfoto text not null default '',produk text not null default '',jeniskend text not null default '',merk text not null default '',otr text not null default 0,ketkend text not null default '', idkend text not null default 0, kodekend text not null default '', cabkend text not null default '', areakend text not null default '');";
        Log.d("survei3", "onCreate: " + sql);
        db.execSQL(sql);
        // Same columns as survei2. On upgrade it is created by the version 16 block and then
        // extended by the version 21 and 22 blocks.
        sql = "create table survei2off(kodecbg text not null,kodeao text not null,noktp text not null,nama text not null, alamat text not null, kdorder text not null,type text not null,jnskendaraan text not null,tahun text not null,tglpstnk not null,kepemilikan text not null,nilaicair text not null,tenor text not null,ang text not null,ph text not null,keperluan text not null,kodekerja text not null,pekerjaan text not null,lamabekerja text not null,penghasilan text not null,penjamin text not null,hubpenjamin text not null,alamatpenjamin text not null,stsrumah text not null,lamamenempati text not null,daya text not null, ceklingkungan text not null,stskons text not null,nopk2 text not null,denda text not null,spokok text not null,fotokonsumen blob null,fotopln blob null,fotorumah blob null,lat text not null default 0,lng text not null default 0,peta blob null,lattakepic text not null default 0,lngtakepic text not null default 0,fotoktp blob null,fotokk blob null,fotostnk blob null,kodesql text not null default 0,nocust text null,kirim text not null default T,kodesurv text not null default '',sfoto text not null default '',produk text not null default '',jeniskend text not null default '',merk text not null default '',otr text not null default 0,ketkend text not null default '', idkend text not null default 0, kodekend text not null default '', cabkend text not null default '', areakend text not null default '');";
        Log.d("survei2off", "onCreate: " + sql);
        db.execSQL(sql);
        // noktp and survei are declared without a type. Most other columns are not null with an
        // empty-string default, so an insert needs only kodeao, kode, noktp, nama, alamat,
        // nilaicair, jk and kodecbg.
        sql = "create table datasurvei(kodeao text not null, kode text not null, noktp not null, nama text not null, alamat text not null, nilaicair text not null, jk text not null, pemohon text not null default '', kodecbg text not null, stskons text not null default '', nopk2 text not null default '', denda text not null default '',spokok text not null default '', tglsurvei text not null default '', survei not null default T,kodesurv text not null default '', tglupload text not null default '', noktp2 text not null default '');";
        Log.d("datasurvei", "onCreate: " + sql);
        db.execSQL(sql);
        // Same columns as datasurvei. On upgrade it is created without noktp2, which the version
        // 19 block adds.
        sql = "create table datasurvei2off(kodeao text not null, kode text not null, noktp not null, nama text not null, alamat text not null, nilaicair text not null, jk text not null, pemohon text not null default '', kodecbg text not null, stskons text not null default '', nopk2 text not null default '', denda text not null default '',spokok text not null default '', tglsurvei text not null default '', survei not null default T,kodesurv text not null default '', tglupload text not null default '', noktp2 text not null default '');";
        Log.d("datasurvei2off", "onCreate: " + sql);
        db.execSQL(sql);
        // tblorder, tblpekerjaan, tbltype, tbldati, tblao and tbloff all hold kode and keterangan
        // pairs. None of them has a key, so reloading without deleting first leaves duplicate
        // rows. keterangan has no declared type.
        sql = "create table tblorder(kode text not null, keterangan not null);";
        Log.d("tblorder", "onCreate: " + sql);
        db.execSQL(sql);
        // idx defaults to 0 when an insert leaves it out.
        sql = "create table tbltenor(kode text not null, idx num null default 0);";
        Log.d("tbltenor", "onCreate: " + sql);
        db.execSQL(sql);
        sql = "create table tblpekerjaan(kode text not null, keterangan not null);";
        Log.d("tblpekerjaan", "onCreate: " + sql);
        db.execSQL(sql);
        sql = "create table tbltype(kode text not null, keterangan not null);";
        Log.d("tbltype", "onCreate: " + sql);
        db.execSQL(sql);
        // kodepos is part of this create. Upgraded installs get it from the version 5 create or
        // from the version 15 ALTER.
        sql = "create table tbllurah(kode text not null, keterangan not null, kodepos not null default '');";
        Log.d("tbllurah", "onCreate: " + sql);
        db.execSQL(sql);
        sql = "create table tbldati(kode text not null, keterangan not null);";
        Log.d("tbldati", "onCreate: " + sql);
        db.execSQL(sql);
        sql = "create table tblao(kode text not null, keterangan not null);";
        Log.d("tblao", "onCreate: " + sql);
        db.execSQL(sql);
        sql = "create table tbloff(kode text not null, keterangan not null);";
        Log.d("tbloff", "onCreate: " + sql);
        db.execSQL(sql);
        // Every column is not null and only agen has a default, so an insert must supply all the
        // other columns or it fails.
        sql = "create table pencairan(nopk text not null, penerima text not null, nilaicair text not null, ang text not null, tenor text not null, sorder text not null, ao text not null, type text not null,merk text not null, tahun text not null, warna text not null, silinder text not null, otr text not null, otr2 text not null, polisi text not null, bpkb text not null, mesin text not null,rangka text not null, esek text not null, tglstnk text not null, tglpstnk text not null, dealer text not null, agen text not null default '', jenis text not null, subsidi text not null, adm text not null, nilaiadm text not null,nmsurvey text not null, angke text not null, kodestatus text not null, pasangan text not null, ktppasangan text not null, tgllahir text not null, jenisiden text not null, statuspend text not null,dati text not null, kerja text not null, tempatkerja text not null, bidangusaha text not null, alamatkerja text not null, sumberhasil text not null, tanggungan text not null, jeniskredit text not null,kodesql text not null);";
        Log.d("Pencairan", "onCreate: " + sql);
        db.execSQL(sql);
        // This is the survei2 layout with ketao, pemohon, noktp2, nokk and alamatlain added. Like
        // the survei tables, an upgraded copy gets produk through areakend from the version 21 and
        // 22 ALTERs.
        sql = "create table surveiulang(kodecbg text not null,kodeao text not null,ketao text not null default '',noktp text not null,nama text not null, alamat text not null, kdorder text not null,type text not null,jnskendaraan text not null,tahun text not null,tglpstnk not null,kepemilikan text not null,nilaicair text not null,tenor text not null,ang text not null,ph text not null,keperluan text not null,kodekerja text not null,pekerjaan text not null,lamabekerja text not null,penghasilan text not null,penjamin text not null,hubpenjamin text not null,alamatpenjamin text not null,stsrumah text not null,lamamenempati text not null,daya text not null, ceklingkungan text not null,stskons text not null,nopk2 text not null,denda text not null,spokok text not null,fotokonsumen blob null,fotopln blob null,fotorumah blob null,lat text not null default 0,lng text not null default 0,peta blob null,lattakepic text not null default 0,lngtakepic text not null default 0,fotoktp blob null,fotokk blob null,fotostnk blob null,kodesql text not null default 0,nocust text null,kirim text not null default T,kodesurv text not null default '',sfoto text not null default '',pemohon text not null default '', noktp2 text not null default '', nokk text not null default '', alamatlain text not null default '',produk text not null default '',jeniskend text not null default '',merk text not null default '',otr text not null default 0,ketkend text not null default '', idkend text not null default 0, kodekend text not null default '', cabkend text not null default '', areakend text not null default '');";
        Log.d("surveiulang", "onCreate: " + sql);
        db.execSQL(sql);
        // The version 14 upgrade block creates this table with the same column list, so no later
        // ALTER touches datasurveioff.
        sql = "create table datasurveioff(kodecbg text not null, kodeao text not null, kode text not null, noktp not null, nama text not null, alamat text not null, rt text not null default '', rw text not null default '', kelurahan text not null default '', kabupaten text not null default '', alamatlain text not null default '', tempatlahir text not null default '', tgllahir text not null default '', jk text not null default '', stskawin text not null default '', stspemohon text not null default '', noktp2 text not null default '', nokk text not null default '', stskons text not null default '', nohp text not null default '', katkons text not null default '', nopk2 text not null default '', denda text not null default '',spokok text not null default '', tglsurvei text not null default '', survei not null default T,kodesurv text not null default '', tglupload text not null default '');";
        Log.d("datasurveioff", "onCreate: " + sql);
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("versi2 : "+oldVersion);

        // The three ALTERs share one try. If the first throws, for example because the column
        // already exists or survei2 is missing, the other two are not attempted and nothing is
        // reported.
        if (oldVersion < 2) {
            try {
                // ADD COLUMN appends the column at the end of the table, so upgraded and freshly
                // created tables can list columns in different orders. Code reading these tables
                // should address columns by name rather than by position.
                db.execSQL("ALTER TABLE survei2 ADD COLUMN fotoktp  blob null;");
                db.execSQL("ALTER TABLE survei2 ADD COLUMN fotokk   blob null;");
                db.execSQL("ALTER TABLE survei2 ADD COLUMN fotostnk blob null;");
            } catch (Exception ignored) {
            }
        }

        // If survei3 does not exist yet, as when the version 3 create further down has not run,
        // these ALTERs fail and the error is swallowed; that create then declares these columns
        // itself.
        if (oldVersion < 4) {
            try {
                db.execSQL("ALTER TABLE survei3 ADD COLUMN fotoktp  blob null;");
                db.execSQL("ALTER TABLE survei3 ADD COLUMN fotokk   blob null;");
                db.execSQL("ALTER TABLE survei3 ADD COLUMN fotostnk blob null;");
            } catch (Exception ignored) {
            }
        }

        // survei2 is altered before survei3 in the same try. If survei3 is missing, survei2 still
        // gets stskons and only the survei3 step is lost.
        if (oldVersion < 8) {
            try {
                db.execSQL("ALTER TABLE survei2 ADD COLUMN stskons text not null default '';");
                db.execSQL("ALTER TABLE survei3 ADD COLUMN stskons text not null default '';");
            } catch (Exception ignored) {
            }
        }

        // Same pattern as the block above: survei2 first, and a missing or already-altered survei3
        // fails silently.
        if (oldVersion < 9) {
            try {
                db.execSQL("ALTER TABLE survei2 ADD COLUMN kodesurv text not null default '';");
                db.execSQL("ALTER TABLE survei3 ADD COLUMN kodesurv text not null default '';");
            } catch (Exception ignored) {
            }
        }

        //SFOTO
        if (oldVersion < 12) {
            // Although written after the version 9 block, this is the version 12 block and runs
            // before the version 7 to 10 blocks for datasurvei. Each block only touches its own
            // tables, so their relative order matters only where a later create in this method
            // declares the same columns.
            try {
                db.execSQL("ALTER TABLE survei2 ADD COLUMN sfoto text not null default '';");
                db.execSQL("ALTER TABLE survei3 ADD COLUMN sfoto text not null default '';");
            } catch (Exception ignored) {
            }
        }

        // If datasurvei does not exist yet, the ALTER throws and is ignored. The version 6 create
        // below already declares pemohon.
        if (oldVersion < 7) {
            System.out.println("versi2 : "+oldVersion);
            System.out.println("datasurvei");
            try {
                db.execSQL("ALTER TABLE datasurvei ADD COLUMN pemohon text not null default '';");
            } catch (Exception ignored) {
            }
        }

        // This is a second version 8 block, kept apart from the survei one so a missing datasurvei
        // cannot stop the survei2 and survei3 changes. Its four ALTERs share a try, so the first
        // failure skips the rest silently.
        if (oldVersion < 8) {
            System.out.println("versi2 : "+oldVersion);
            System.out.println("datasurvei");
            try {
                db.execSQL("ALTER TABLE datasurvei ADD COLUMN stskons text not null default '';");
                db.execSQL("ALTER TABLE datasurvei ADD COLUMN nopk2 text not null default '';");
                db.execSQL("ALTER TABLE datasurvei ADD COLUMN denda text not null default '';");
                db.execSQL("ALTER TABLE datasurvei ADD COLUMN spokok text not null default '';");
            } catch (Exception ignored) {
            }
        }

        // Adds kodesurv to datasurvei. Any error, such as the table missing or the column already
        // present, is swallowed.
        if (oldVersion < 9) {
            System.out.println("versi2 : "+oldVersion);
            System.out.println("datasurvei");
            try {
                db.execSQL("ALTER TABLE datasurvei ADD COLUMN kodesurv text not null default '';");
            } catch (Exception ignored) {
            }
        }

        // Adds tglupload to datasurvei. It is swallowed in the same way when the table does not
        // exist yet.
        if (oldVersion < 10) {
            System.out.println("versi2 : "+oldVersion);
            System.out.println("datasurvei--tglupload");
            try {
                db.execSQL("ALTER TABLE datasurvei ADD COLUMN tglupload text not null default '';");
            } catch (Exception ignored) {
            }
        }

        // sql is shared by the create blocks below; each block assigns it before logging and
        // executing.
        String sql;

        // The create has no "if not exists". If survei3 is already present it throws, the stack
        // trace is printed, and the method goes on to the next block.
        if (oldVersion < 3) {
            System.out.println("versi2 : "+oldVersion);
            try {
                // This is the survei3 layout as of version 3 plus kodesurv and sfoto, whose ALTERs ran
                // above before this table existed. Columns added to survei3 later come
                // from the ALTER blocks for versions 21 and 22, which run after this point.
                String sql2 = "create table survei3(kodecbg text not null,kodeao text not null,noktp text not null,nama text not null, " +
                        "alamat text not null, kdorder text not null,type text not null,jnskendaraan text not null," +
                        "tahun text not null,tglpstnk not null,kepemilikan text not null,nilaicair text not null,tenor text not null," +
                        "ang text not null,ph text not null,keperluan text not null,kodekerja text not null," +
                        "pekerjaan text not null,lamabekerja text not null,penghasilan text not null,penjamin text not null," +
                        "hubpenjamin text not null,alamatpenjamin text not null,stsrumah text not null,lamamenempati text not null," +
                        "daya text not null, ceklingkungan text not null,stskons text not null, nopk2 text not null," +
                        "denda text not null,spokok text not null,fotokonsumen blob null,fotopln blob null," +
                        "fotorumah blob null,lat text not null default 0,lng text not null default 0," +
                        "peta blob null,lattakepic text not null default 0,lngtakepic text not null default 0," +
                        "fotoktp blob null,fotokk blob null,fotostnk blob null,kodesql text not null default 0," +
                        "nocust text null,kirim text not null default T,kodesurv text not null default ''," +
                        "sfoto text not null default '');";
                Log.d("survei3", "onCreate: " + sql2);
                db.execSQL(sql2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // All seven creates share one try, so if any table already exists the ones after it are
        // skipped. tbloff is not included here; the version 17 block creates it. For example,
        // oldVersion 4 runs this block and later also the version 15, 17 and 18 blocks.
        if (oldVersion < 5) {
            System.out.println("versi2 : "+oldVersion);
            try{
                sql = "create table tblorder(kode text not null, keterangan not null);";
                Log.d("tblorder", "onCreate: " + sql);
                db.execSQL(sql);
                // idx is already declared here, so on this path the later version 18 ALTER fails
                // with a duplicate column and is ignored.
                sql = "create table tbltenor(kode text not null, idx num null default 0);";
                Log.d("tbltenor", "onCreate: " + sql);
                db.execSQL(sql);
                sql = "create table tblpekerjaan(kode text not null, keterangan not null);";
                Log.d("tblpekerjaan", "onCreate: " + sql);
                db.execSQL(sql);
                sql = "create table tbltype(kode text not null, keterangan not null);";
                Log.d("tbltype", "onCreate: " + sql);
                db.execSQL(sql);
                // kodepos is already declared here, so for oldVersion below 5 the version 15 ALTER
                // fails and is ignored.
                sql = "create table tbllurah(kode text not null, keterangan not null, kodepos not null default '' );";
                Log.d("tbllurah", "onCreate: " + sql);
                db.execSQL(sql);
                sql = "create table tbldati(kode text not null, keterangan not null);";
                Log.d("tbldati", "onCreate: " + sql);
                db.execSQL(sql);
                sql = "create table tblao(kode text not null, keterangan not null);";
                Log.d("tblao", "onCreate: " + sql);
                db.execSQL(sql);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The create has no "if not exists". If datasurvei is already present it throws and only a
        // stack trace is printed.
        if (oldVersion < 6) {
            System.out.println("versi2 : "+oldVersion);
            try {
                // This layout lacks noktp2, which is added afterwards by the version-19 block.
                // kodesurv and tglupload are declared here because the version 9 and 10 ALTERs ran
                // above before this table existed.
                sql = "create table datasurvei(kodeao text not null, kode text not null, noktp not null, nama text not null, alamat text not null, nilaicair text not null, jk text not null, pemohon text not null default '', kodecbg text not null, stskons text not null default '', nopk2 text not null default '', denda text not null default '', spokok text not null default '', tglsurvei text not null default '', survei not null default T,kodesurv text not null default '', tglupload text not null default '');";
                Log.d("datasurvei", "onCreate: " + sql);
                db.execSQL(sql);
                System.out.println("versix : "+oldVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This create already declares agen, so for oldVersion below 11 the version 20 ALTER fails
        // with a duplicate column and its stack trace is printed.
        if (oldVersion < 11) {
            System.out.println("versi4 : "+oldVersion);
            System.out.println("Pencairan : ");
            try {
                sql = "create table pencairan(nopk text not null, penerima text not null, nilaicair text not null, ang text not null, tenor text not null, sorder text not null, ao text not null, type text not null,merk text not null, tahun text not null, warna text not null, silinder text not null, otr text not null, otr2 text not null, polisi text not null, bpkb text not null, mesin text not null,rangka text not null, esek text not null, tglstnk text not null, tglpstnk text not null, dealer text not null, agen text not null default '', jenis text not null, subsidi text not null, adm text not null, nilaiadm text not null,nmsurvey text not null, angke text not null, kodestatus text not null, pasangan text not null, ktppasangan text not null, tgllahir text not null, jenisiden text not null, statuspend text not null,dati text not null, kerja text not null, tempatkerja text not null, bidangusaha text not null, alamatkerja text not null, sumberhasil text not null, tanggungan text not null, jeniskredit text not null,kodesql text not null);";
                Log.d("Pencairan", "onCreate: " + sql);
                db.execSQL(sql);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // This layout lacks produk through areakend. Those columns arrive from the version 21 and
        // 22 ALTERs, which always run after this block whenever this block runs.
        if (oldVersion < 13) {
            System.out.println("versi4 : "+oldVersion);
            System.out.println("Surveiulang : ");
            try {
                sql = "create table surveiulang(kodecbg text not null,kodeao text not null,ketao text not null default '',noktp text not null,nama text not null, alamat text not null, kdorder text not null,type text not null,jnskendaraan text not null,tahun text not null,tglpstnk not null,kepemilikan text not null,nilaicair text not null,tenor text not null,ang text not null,ph text not null,keperluan text not null,kodekerja text not null,pekerjaan text not null,lamabekerja text not null,penghasilan text not null,penjamin text not null,hubpenjamin text not null,alamatpenjamin text not null,stsrumah text not null,lamamenempati text not null,daya text not null, ceklingkungan text not null,stskons text not null,nopk2 text not null,denda text not null,spokok text not null,fotokonsumen blob null,fotopln blob null,fotorumah blob null,lat text not null default 0,lng text not null default 0,peta blob null,lattakepic text not null default 0,lngtakepic text not null default 0,fotoktp blob null,fotokk blob null,fotostnk blob null,kodesql text not null default 0,nocust text null,kirim text not null default T,kodesurv text not null default '',sfoto text not null default '',pemohon text not null default '', noktp2 text not null default '', nokk text not null default '', alamatlain text not null default '');";
                Log.d("SurveiUlang", "onCreate: " + sql);
                db.execSQL(sql);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // This create matches onCreate's datasurveioff column for column.
        if (oldVersion < 14) {
            System.out.println("versi4 : "+oldVersion);
            System.out.println("Datasurveioff : ");
            try {
                sql = "create table datasurveioff(kodecbg text not null, kodeao text not null, kode text not null, noktp not null, nama text not null, alamat text not null, rt text not null default '', rw text not null default '', kelurahan text not null default '', kabupaten text not null default '', alamatlain text not null default '', tempatlahir text not null default '', tgllahir text not null default '', jk text not null default '', stskawin text not null default '', stspemohon text not null default '', noktp2 text not null default '', nokk text not null default '', stskons text not null default '', nohp text not null default '', katkons text not null default '', nopk2 text not null default '', denda text not null default '',spokok text not null default '', tglsurvei text not null default '', survei not null default T,kodesurv text not null default '', tglupload text not null default '');";
                Log.d("datasurveioff", "onCreate: " + sql);
                db.execSQL(sql);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // For installs that got tbllurah from the version 5 create, kodepos already exists and
        // this ALTER fails silently. For older tbllurah tables it adds the column with an empty
        // default.
        if (oldVersion < 15) {
            System.out.println("versi2 : "+oldVersion);
            //UPDATE TBLLURAH
            //PARAMETER KODEPOS
            System.out.println("alter tbllurah");
            try {
                db.execSQL("ALTER TABLE tbllurah ADD COLUMN kodepos text not null default '';");
            } catch (Exception ignored) {
            }
        }

        if (oldVersion < 16) {
            //CREATE TABLE SURVEI2OFF, DATASURVEI2OFF
            System.out.println("versi2 : "+oldVersion);
            // Both creates share one try. If survei2off already exists, datasurvei2off is never
            // created and nothing is printed.
            try {
                // This list stops at sfoto. produk through areakend are added by the version 21
                // and 22 blocks that follow.
                String sql3 = "create table survei2off(kodecbg text not null,kodeao text not null,noktp text not null,nama text not null, " +
                        "alamat text not null, kdorder text not null,type text not null,jnskendaraan text not null," +
                        "tahun text not null,tglpstnk not null,kepemilikan text not null,nilaicair text not null,tenor text not null," +
                        "ang text not null,ph text not null,keperluan text not null,kodekerja text not null," +
                        "pekerjaan text not null,lamabekerja text not null,penghasilan text not null,penjamin text not null," +
                        "hubpenjamin text not null,alamatpenjamin text not null,stsrumah text not null,lamamenempati text not null," +
                        "daya text not null, ceklingkungan text not null,stskons text not null,nopk2 text not null," +
                        "denda text not null,spokok text not null,fotokonsumen blob null,fotopln blob null," +
                        "fotorumah blob null,lat text not null default 0,lng text not null default 0," +
                        "peta blob null,lattakepic text not null default 0,lngtakepic text not null default 0," +
                        "fotoktp blob null,fotokk blob null,fotostnk blob null,kodesql text not null default 0," +
                        "nocust text null,kirim text not null default T,kodesurv text not null default ''," +
                        "sfoto text not null default '');";
                Log.d("survei2off", "onCreate: " + sql3);
                db.execSQL(sql3);

                // noktp2 is missing here and is added by the version 19 block below.
                String sql4 = "create table datasurvei2off(kodeao text not null, kode text not null, noktp not null, nama text not null, alamat text not null, nilaicair text not null, jk text not null, pemohon text not null default '', kodecbg text not null, stskons text not null default '', nopk2 text not null default '', denda text not null default '',spokok text not null default '', tglsurvei text not null default '', survei not null default T,kodesurv text not null default '', tglupload text not null default '');";
                Log.d("datasurvei2off", "onCreate: " + sql4);
                db.execSQL(sql4);
            } catch (Exception ignored) {
            }
        }

        // tbloff appears in no earlier upgrade block. Installs at version 17 or above got it from
        // onCreate or from this block.
        if (oldVersion < 17) {
            //CREATE TABLE TBLOFF
            System.out.println("versi2 : "+oldVersion);
            try {
                sql = "create table tbloff(kode text not null, keterangan not null);";
                Log.d("tbloff", "onCreate: " + sql);
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Tables from the version 5 create already have idx, so there this ALTER fails silently.
        if (oldVersion < 18) {
            System.out.println("versi2 : "+oldVersion);
            //tbltenor -- update idx
            System.out.println("tbl tenor--add idx");
            try {
                db.execSQL("ALTER TABLE tbltenor ADD COLUMN idx num null default 0;");
            } catch (Exception ignored) {
            }
        }

        // Both ALTERs share one try. If datasurvei already has noktp2, datasurvei2off is not
        // altered.
        if (oldVersion < 19) {
            System.out.println("versi2 : "+oldVersion);
            //datasurvei/datasurvei2off -- update noktp2
            System.out.println("datasurvei/datasurvei2off");
            try {
                db.execSQL("ALTER TABLE datasurvei ADD COLUMN noktp2 text not null default '';");
                db.execSQL("ALTER TABLE datasurvei2off ADD COLUMN noktp2 text not null default '';");
            } catch (Exception ignored) {
            }
        }

        // Fails with a duplicate column, and prints its stack trace, on tables that came from the
        // version 11 create, which already includes agen.
        if (oldVersion < 20) {
            System.out.println("versiXX : "+oldVersion);
            System.out.println("Pencairan UPDATE : ");
            try {
                db.execSQL("ALTER TABLE pencairan ADD COLUMN agen text not null default '';");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Each table has its own try, so a failure on one table does not stop the others. Within
        // one table, the first failing ALTER skips that table's remaining columns.
        if (oldVersion < 21) {
            System.out.println("versiXX : "+oldVersion);
            System.out.println("SURVEI2 UPDATE : ");
            try {
                db.execSQL("ALTER TABLE survei2 ADD COLUMN produk    text not null default '';");
                db.execSQL("ALTER TABLE survei2 ADD COLUMN jeniskend text not null default '';");
                db.execSQL("ALTER TABLE survei2 ADD COLUMN merk      text not null default '';");
                // otr is a text column with a numeric default. Under SQLite's TEXT affinity a
                // stored 0 is kept as text.
                db.execSQL("ALTER TABLE survei2 ADD COLUMN otr       text not null default 0;");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // survei3 reaches this point from onCreate or from the version 3 create above, and
            // gains the same four columns as survei2.
            System.out.println("SURVEI3 UPDATE : ");
            try {
                db.execSQL("ALTER TABLE survei3 ADD COLUMN produk    text not null default '';");
                db.execSQL("ALTER TABLE survei3 ADD COLUMN jeniskend text not null default '';");
                db.execSQL("ALTER TABLE survei3 ADD COLUMN merk      text not null default '';");
                db.execSQL("ALTER TABLE survei3 ADD COLUMN otr       text not null default 0;");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Applies to survei2off as created by the version 16 block. If that create failed,
            // these ALTERs fail too and only print a trace.
            System.out.println("SURVEi2off UPDATE : ");
            try {
                db.execSQL("ALTER TABLE survei2off ADD COLUMN produk    text not null default '';");
                db.execSQL("ALTER TABLE survei2off ADD COLUMN jeniskend text not null default '';");
                db.execSQL("ALTER TABLE survei2off ADD COLUMN merk      text not null default '';");
                db.execSQL("ALTER TABLE survei2off ADD COLUMN otr       text not null default 0;");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // surveiulang from the version 13 create lacks these columns, so this is where
            // upgraded installs get them.
            System.out.println("SURVEIULANG UPDATE : ");
            try {
                db.execSQL("ALTER TABLE surveiulang ADD COLUMN produk    text not null default '';");
                db.execSQL("ALTER TABLE surveiulang ADD COLUMN jeniskend text not null default '';");
                db.execSQL("ALTER TABLE surveiulang ADD COLUMN merk      text not null default '';");
                db.execSQL("ALTER TABLE surveiulang ADD COLUMN otr       text not null default 0;");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Adds the same five columns to survei2, survei3, survei2off and surveiulang, each table
        // in its own try, as in the version 21 block.
        if (oldVersion < 22) {
            System.out.println("versiXX -2 : "+oldVersion);
            System.out.println("SURVEI2 UPDATE : ");
            try {
                db.execSQL("ALTER TABLE survei2 ADD COLUMN ketkend  text not null default '';");
                // idkend is text like otr and defaults to 0 stored as text.
                db.execSQL("ALTER TABLE survei2 ADD COLUMN idkend   text not null default 0;");
                db.execSQL("ALTER TABLE survei2 ADD COLUMN kodekend text not null default '';");
                db.execSQL("ALTER TABLE survei2 ADD COLUMN cabkend  text not null default '';");
                db.execSQL("ALTER TABLE survei2 ADD COLUMN areakend text not null default '';");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            System.out.println("SURVEI3 UPDATE : ");
            try {
                db.execSQL("ALTER TABLE survei3 ADD COLUMN ketkend  text not null default '';");
                db.execSQL("ALTER TABLE survei3 ADD COLUMN idkend   text not null default 0;");
                db.execSQL("ALTER TABLE survei3 ADD COLUMN kodekend text not null default '';");
                db.execSQL("ALTER TABLE survei3 ADD COLUMN cabkend  text not null default '';");
                db.execSQL("ALTER TABLE survei3 ADD COLUMN areakend text not null default '';");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            System.out.println("SURVEi2off UPDATE : ");
            try {
                db.execSQL("ALTER TABLE survei2off ADD COLUMN ketkend  text not null default '';");
                db.execSQL("ALTER TABLE survei2off ADD COLUMN idkend   text not null default 0;");
                db.execSQL("ALTER TABLE survei2off ADD COLUMN kodekend text not null default '';");
                db.execSQL("ALTER TABLE survei2off ADD COLUMN cabkend  text not null default '';");
                db.execSQL("ALTER TABLE survei2off ADD COLUMN areakend text not null default '';");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            System.out.println("SURVEIULANG UPDATE : ");
            try {
                db.execSQL("ALTER TABLE surveiulang ADD COLUMN ketkend  text not null default '';");
                db.execSQL("ALTER TABLE surveiulang ADD COLUMN idkend   text not null default 0;");
                db.execSQL("ALTER TABLE surveiulang ADD COLUMN kodekend text not null default '';");
                db.execSQL("ALTER TABLE surveiulang ADD COLUMN cabkend  text not null default '';");
                db.execSQL("ALTER TABLE surveiulang ADD COLUMN areakend text not null default '';");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // These two statements have no try. An error here escapes onUpgrade, which rolls back
        // every earlier block of this call and keeps the old version, so the whole upgrade is
        // retried on the next open. "if not exists" lets them run harmlessly when the tables are
        // already there. With oldVersion 22, this is the only block that runs.
        if (oldVersion < 23) {
            db.execSQL("create table if not exists parameter(tglupdatetagihan text null,regapp text null,tgllogin text null,ipserver text null);");
            db.execSQL("create table if not exists user(kodecbg text not null,userid text not null,fotoprofile blob null);");
        }
    }

    public static boolean isColumnExists(SQLiteDatabase sqliteDatabase, String tableName, String columnToFind) {
        // cursor starts as null so the finally block can skip closing it if rawQuery throws before
        // assigning it.
        Cursor cursor = null;
        try {
            // one row per column of the table
            cursor = sqliteDatabase.rawQuery("PRAGMA table_info(" + tableName + ")", null );

            // table_info results always include a name column, so this lookup finds it. The index
            // is fetched once, outside the loop.
            int nameColumnIndex = cursor.getColumnIndexOrThrow("name");
            String columnName;

            // look for a column with the requested name
            while(cursor.moveToNext()) {
                columnName = cursor.getString(nameColumnIndex);
                if(columnName.equals(columnToFind))
                    return true;
            }
        } finally {
            // The finally block also runs on the early return true inside the loop, so the cursor
            // is closed on every exit path.
            if(cursor != null)
                cursor.close();
        }

        return false;
    }

}
