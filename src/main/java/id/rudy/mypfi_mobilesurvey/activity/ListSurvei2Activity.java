/*
 * Lists the signed-in officer's survey records from the local SQLite table datasurvei and keeps
 * that table in step with a remote SQL server. onCreate reads session values from
 * SharedPreferences, and init runs listSURVEY, which fills the parallel arrays that displSURVEY
 * binds to the ListView. The floating button runs loadData: getData merges server rows into
 * datasurvei, the list reloads, and listULANG passes each row flagged ulang to insDATA, which
 * writes a survei2 row and photo files. Tapping a row runs getLISTDATA (crDATA) and then offers to
 * continue in Survei2DOCR_Activity or delete through deleteDATA (delDATA). Background tasks and UI
 * callbacks pass results through instance fields such as pesan, isSuccess, iKODESQL and sKODESQL,
 * so each step reads what the step before it wrote.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.function.DetectConnection;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.ImageUtils;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter3a;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ListSurvei2Activity extends AppCompatActivity {

    /**
     * Set to the current instance in onCreate, so it always points at the most recently created
     * ListSurvei2Activity.
     */
    public static ListSurvei2Activity ac_akf;
    /**
     * Set to false in onCreate; onResume reloads the list only while it is true, and no method of
     * this class sets it to true.
     */
    public static Boolean bswip;

    /**
     * Detail fields for the tapped record, filled by crDATA from the server row and passed as
     * extras to Survei2DOCR_Activity.
     */
    String sKODESURV, sPEMOHON, sSTSCOLL, sSTSKONS, sNOKTP2;
    /**
     * iNO is the tapped list position, used to index arrdown; iKODESQL is the tapped record's kode
     * as a number, used as a parameter in crDATA and delDATA.
     */
    Integer iNO, iKODESQL, iSPOKOK, iDENDA;
    /**
     * progressDialog2 is the deletion progress dialog that ShowProgressBar2 creates and
     * deleteDATA.onPostExecute dismisses.
     */
    ProgressDialog progressDialog, progressDialog2;
    private ShimmerFrameLayout shimmerFrameLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog mProgressDialog;
    /**
     * Binary photo columns of the server row read in insDATA; each stream is read once by
     * FUNCTION_A.readAll when its file is written.
     */
    InputStream imKONSUMEN,imRUMAH,imPLN,imKTP,imKK,imSTNK,imINTERVIEW,imTTD,imTEMPATUSAHA;

    String pil[];
    /**
     * Parallel arrays built by listSURVEY: index i of each one describes the same datasurvei row,
     * in cursor order. arrid holds the row kode as an int and arrdown holds "D", "E" or an empty
     * string. idulang holds the kode values that getData saw flagged ulang.
     */
    String[] nourut, arrnama, arralamat, idulang, arrdown, arrket;
    /**
     * Adapter copies of name, address and description, rebuilt by displSURVEY from arrnama,
     * arralamat and arrket.
     */
    String[] titleArr,descArr,descArr2;
    int[] arrid;


    ImageView bgImageLISTSURVEY;
    private AVLoadingIndicatorView aviLISTSURVEY;


    ListView lvLISTSURVEY;
    ListAdapter3a lAdapterLISTSURVEY;
    /**
     * Each database method creates its own DataHelper into one of these fields and closes it at
     * the end of its normal path.
     */
    DataHelper dbcenter, dbcenter2, dbcenter3, dbcenter4;
    /**
     * Reassigned for every server row in getData and once per load in listSURVEY.
     */
    protected android.database.Cursor cursor, cursor2;

    /**
     * String form of the tapped kode, used for local deletes and to build photo file names.
     */
    String sKODESQL;
    /**
     * "Ada" when the KONSUMEN or RUMAH photo file exists for the tapped record; shown in the
     * delete confirmation.
     */
    String prumaah,pkons;
    String sNOKTP, sNAMA, sALAMAT;

    /**
     * dateFormat_us is used for every date stored locally and for the kirim date; dateFormat_us2
     * gives the tglhapus timestamp; intFormat formats row numbers with grouping, so 1234 becomes
     * "1,234" in an English locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat_us = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat_us2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    /**
     * Session values loaded in onCreate; a value stays empty when its key is missing. chr03 must
     * equal "Y" for the Hapus choice to open the delete confirmation.
     */
    String ckodecbg = "",cnamacbg = "",clevel = "",cuserid = "",ckodeao = "",chr03="";
    /**
     * Photo paths are built by plain concatenation, for example dir + "A1" + "12" + "_RUMAH.jpg",
     * so any path separator must already be part of the stored xpathdir value.
     */
    static String strSDCardPathName = "";
    /**
     * Written by background tasks and read in their onPostExecute. loadData declares its own
     * isSuccess and z, which hide these two inside that task.
     */
    Boolean isSuccess = true,isAdadata = false;
    /**
     * z receives each task's result message; pesan carries the message set by getData, insDATA,
     * delDATA, crDATA or listSURVEY to the task that returns it.
     */
    String z = "";
    String pesan = "";

    /**
     * Coordinates read from the server row in insDATA and stored in survei2 as strings.
     */
    Double lat = 0.0, lng = 0.0, lat2 = 0.0, lng2 = 0.0;
    ImageUtils imu = new ImageUtils();
    FUNCTION_A fnc = new FUNCTION_A();

    private FloatingActionButton fabGetData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_survei2);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle("Data yang akan disurvei");

        // Searches the decor view for the first Toolbar and resizes its child 0 and child 2 as
        // title and subtitle, so it expects a Toolbar laid out with those two TextViews at those
        // indexes.
        ViewGroup actionBarLayout = getActionBar(getWindow().getDecorView());
        TextView actionBarTitleTextView = (TextView) actionBarLayout.getChildAt(0);
        actionBarTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);//change size in dp
        TextView actionBarSubTitleTextView = (TextView) actionBarLayout.getChildAt(2);
        actionBarSubTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);//change size in dp

        actionBarLayout.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        // Each value is read only when its key is present, so a missing key leaves the field at
        // its empty initial value.
        SharedPreferences shared = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (shared.contains("xkodecbg")) {
            ckodecbg = shared.getString("xkodecbg", "");
        }
        if (shared.contains("xnamacbg")) {
            cnamacbg = shared.getString("xnamacbg", "");
        }
        if (shared.contains("xlevel")) {
            clevel = shared.getString("xlevel", "");
        }
        if (shared.contains("xkodeao")) {
            ckodeao = shared.getString("xkodeao", "");
        }
        if (shared.contains("xihr03")) {
            chr03 = shared.getString("xihr03", "T");
        }
        if (shared.contains("xuserid")) {
            cuserid = shared.getString("xuserid", "");
        }
        if (shared.contains("xpathdir")) {
            strSDCardPathName = shared.getString("xpathdir", "");
        }
        // bswip starts false so the onResume that follows onCreate does not start a second
        // listSURVEY on top of the one that init starts below.
        ac_akf = this;
        bswip = false;

        lvLISTSURVEY = (ListView) findViewById(R.id.lvListSurvey);
        System.out.println("!");

        // The optional "indicator" extra names the loading animation style passed to setIndicator.
        String indicatorName = getIntent().getStringExtra("indicator");
        aviLISTSURVEY = (AVLoadingIndicatorView) findViewById(R.id.aviListSurvey);
        aviLISTSURVEY.setIndicator(indicatorName);

        // Stays hidden until listSURVEY.onPreExecute shows it.
        aviLISTSURVEY.hide();
        aviLISTSURVEY.setVisibility(View.GONE);

        bgImageLISTSURVEY = (ImageView) findViewById(R.id.bgImageListSurvey);
        bgImageLISTSURVEY.setVisibility(View.GONE);

        fabGetData = (FloatingActionButton) findViewById(R.id.fabGetData);
        System.out.println("2");

        fabGetData.setAlpha(0.75f);
        fabGetData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Downloading needs a connection; without one only a toast is shown and nothing
                // runs.
                Boolean b = DetectConnection.checkInternetConnection(ListSurvei2Activity.this);
                if (b == false) {
                    Toast.makeText(ListSurvei2Activity.this, "Internet Data Tidak Tersedia!", Toast.LENGTH_SHORT).show();
                } else {
                    // An AsyncTask instance can run only once, so each click creates a new one.
                    loadData ldData = new loadData();
                    ldData.execute("");
                }
            }
        });

        // The first load reads only the local database; server data is fetched only when the
        // button is pressed.
        init();
    }

    /**
     * Called from onCreate, from onResume when bswip is true, after a successful download and
     * after a successful delete.
     */
    public void init() {
        listSURVEY liSURVEY = new listSURVEY();
        liSURVEY.execute();
    }

    /**
     * Called from listSURVEY.onPostExecute only when isAdadata is true, so the parallel arrays
     * were just filled with equal lengths; any exception is printed and the list keeps its
     * previous content.
     */
    private void displSURVEY() {
        try {
            titleArr = new String[arrid.length];
            descArr = new String[arrid.length];
            descArr2 = new String[arrid.length];

            if (arrid.length > 0) {
                lvLISTSURVEY.setVisibility(View.VISIBLE);
                for (int cc = 0; cc < arrid.length; cc++) {
                    titleArr[cc] = arrnama[cc];
                    descArr[cc] = arralamat[cc];
                    descArr2[cc] = arrket[cc];
                }

                // The adapter also receives nourut, the formatted row numbers.
                lAdapterLISTSURVEY = new ListAdapter3a(ListSurvei2Activity.this, titleArr, descArr, descArr2, nourut);
                lvLISTSURVEY.setAdapter(lAdapterLISTSURVEY);

                // position indexes arrid directly, so the arrays must match the displayed adapter;
                // a later listSURVEY replaces both together.
                lvLISTSURVEY.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Stores the kode as an int for server parameters and as a string for
                        // local queries and file names.
                        iKODESQL = arrid[position];
                        sKODESQL = String.valueOf(arrid[position]);
                        System.out.println(arrid[position]);

                        System.out.println("------kodesql-----" + sKODESQL);

                        // Only the KONSUMEN and RUMAH photos are checked; these labels appear only
                        // in the delete confirmation.
                        pkons = "Tiada ada";
                        prumaah = "Tidak ada";
                        File photo = new File(strSDCardPathName+ckodecbg+sKODESQL+"_KONSUMEN.jpg");
                        if (photo.exists())
                        {
                            pkons = "Ada";
                        }
                        File photo2 = new File(strSDCardPathName+ckodecbg+sKODESQL+"_RUMAH.jpg");
                        if (photo2.exists())
                        {
                            prumaah = "Ada";
                        }

                        // The details are fetched in the background; the position passed here
                        // becomes iNO.
                        getLISTDATA lsDATA = new getLISTDATA();
                        lsDATA.execute(position);
                    }
                });
            }
        } catch (Exception dd) {
            dd.printStackTrace();
        }
    }

    /**
     * Downloads the officer's survey rows for this branch and merges them into datasurvei.
     * Progress goes to hndl as 1 at the start, 6 after connecting and 100 at the end; the per-row
     * counter is increased but not reported. Failures are reported only in pesan, and the method
     * does not throw, so loadData treats every return as success and shows pesan as a toast.
     */
    public void getData(ListSurvei2Activity.UpdateResult hndl)
    {
        Connection Conn;
        pesan = "";
        int progStatus = 1;
        hndl.updateStatus(progStatus);
        try {
            // A null connection is treated as no internet access.
            Conn = new DBSQLConnection().openConnection();
            progStatus = progStatus + 5;
            hndl.updateStatus(progStatus);

            if(Conn != null)
            {
                // db2 is used for writes and db3 for lookups; the third helper is opened only so
                // it can be closed with the others.
                dbcenter = new DataHelper(this);
                dbcenter2 = new DataHelper(this);
                dbcenter3 = new DataHelper(this);

                SQLiteDatabase db2 = dbcenter.getWritableDatabase();
                SQLiteDatabase db3 = dbcenter2.getWritableDatabase();
                dbcenter3.getWritableDatabase();

                int cIdulang = 0;
                ArrayList<String> dataIdulang = new ArrayList<String>();
                // Stored procedure call with the officer code, the branch code and a fixed third
                // argument '7'.
                String query = "exec mp_getSURVEI ?,?,'7'";

                String scair = "0";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodeao);
                stmt.setString(2, ckodecbg);
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    int ikode = rs.getInt("kode");
                    String skode = String.valueOf(ikode);
                    Integer i_iDENDA = rs.getInt("denda");
                    Integer i_iSPOKOK = rs.getInt("spokok");
                    System.out.println(i_iDENDA.toString());
                    System.out.println(i_iSPOKOK.toString());
                    // Rows flagged ulang or supdate "Y" are deleted locally first, so the lookup
                    // below misses them and they are inserted again with the server's current
                    // values.
                    if (rs.getString("ulang").equals("Y") || rs.getString("supdate").equals("Y"))
                    {

                        db2.execSQL("delete from datasurvei where kode = ?;", new Object[]{skode});
                    }

                    //cek apakah data sudah ada
                    cursor = db3.rawQuery("select kode, tglupload, noktp, noktp2 from datasurvei where kode = ?", new String[]{skode});
                    // The cursor is moved to the first row so the else branch can log columns 1 to
                    // 3 of the existing record.
                    cursor.moveToFirst();
                    if (cursor.getCount() < 1) {

                        System.out.println(rs.getString("noktp"));
                        String scol = rs.getString("down");
                        // When the server's down value is empty, the entry date (yyyy-MM-dd), if
                        // any, is stored in the survei column instead, so survei holds either a
                        // marker or a date.
                        if (scol.equals("") && rs.getDate("tglentry") != null) {
                            scol = dateFormat_us.format(rs.getDate("tglentry"));
                        }

                        // tglupload receives the entry date as yyyy-MM-dd, or an empty string when
                        // the server has none.
                        String sTGLINI;
                        if (rs.getDate("tglentry") == null) sTGLINI = "";
                        else sTGLINI = dateFormat_us.format(rs.getDate("tglentry"));

                        // Column order matters: nilaicair always gets "0" (scair), and the
                        // tglsurvei column receives the server's stscoll value, which listSURVEY
                        // later shows as "Coll : <value>", for example stscoll "2" becomes "Coll :
                        // 2".
                        db2.execSQL("insert into datasurvei(kode, kodeao, noktp, nama, alamat, jk, pemohon, kodecbg, nilaicair, stskons, nopk2, denda, spokok, kodesurv, survei,tglupload, noktp2, tglsurvei) " +
                                "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                new Object[]{String.valueOf(rs.getInt("kode")), ckodeao, String.valueOf(rs.getString("noktp")), String.valueOf(rs.getString("nama")),
                                        String.valueOf(rs.getString("alamat")), String.valueOf(rs.getString("jeniskelamin")), String.valueOf(rs.getString("pemohon")),
                                        String.valueOf(rs.getString("kodecbg")), scair, String.valueOf(rs.getString("stskons")), String.valueOf(rs.getString("nopk2")),
                                        i_iDENDA.toString(), i_iSPOKOK.toString(), String.valueOf(rs.getString("kodesurv")), scol, sTGLINI,
                                        String.valueOf(rs.getString("noktp2")), String.valueOf(rs.getString("stscoll"))});
                        System.out.println("sts kons : "+rs.getString("stskons"));
                        System.out.println("kdorder : "+rs.getString("kdorder"));

                        // Clears supdate and down on the server so the next download does not
                        // repeat this update, then brings the matching survei2 row (kodesql =
                        // kode) in line with the new status.
                        if (rs.getString("supdate").equals("Y"))
                        {
                            PreparedStatement stUpdate = Conn.prepareStatement("Update dt_survey set supdate = '', down='' where kode = ?");
                            stUpdate.setInt(1, ikode);
                            stUpdate.executeUpdate();
                            stUpdate.close();
                            // For stskons "1", kdorder, nopk2, denda and spokok are cleared only
                            // when kdorder is 200 or 201. Any other stskons sets kdorder to "201"
                            // when stskons is "2" and to "200" otherwise; for example stskons "3"
                            // gives "200".
                            if (rs.getString("stskons").equals("1"))
                            {
                                db2.execSQL("update survei2 set kdorder = '', nopk2 = '', denda='0', spokok = '0' where (kdorder = '200' or kdorder = '201') and kodesql = ?", new Object[]{skode});
                            }
                            else
                            {
                                String sodr = "200";
                                if (rs.getString("stskons").equals("2")) sodr = "201";
                                db2.execSQL("update survei2 set kdorder = ?, nopk2 = ?, denda = ?,spokok = ? where kodesql = ?",
                                        new Object[]{sodr, String.valueOf(rs.getString("nopk2")), i_iDENDA.toString(), i_iSPOKOK.toString(), skode});
                            }

                        }

                        System.out.println("----Update yes----");
                    }
                    else {
                        //tgl entry
                        String sTGLENTRY;
                        // For a record that already exists locally, only tglsurvei (filled from
                        // stscoll), kodesurv and tglupload are refreshed; the other local columns
                        // are kept.
                        if (rs.getDate("tglentry") == null) sTGLENTRY = "";
                        else sTGLENTRY = dateFormat_us.format(rs.getDate("tglentry"));

                        db2.execSQL("update datasurvei set tglsurvei = ?, kodesurv = ?,tglupload = ? where kode = ?",
                                new Object[]{String.valueOf(rs.getString("stscoll")), String.valueOf(rs.getString("kodesurv")), sTGLENTRY, skode});
                        // Status and amounts are overwritten only when the server flags supdate;
                        // here only supdate is cleared on the server, while the insert branch also
                        // clears down.
                        if (rs.getString("supdate").equals("Y"))
                        {
                            db2.execSQL("update datasurvei set stskons = ?,nopk2 = ?, denda = ?,spokok = ? where kode = ?",
                                    new Object[]{String.valueOf(rs.getString("stskons")), String.valueOf(rs.getString("nopk2")), i_iDENDA.toString(), i_iSPOKOK.toString(), skode});
                            PreparedStatement stUpdate = Conn.prepareStatement("Update dt_survey set supdate = '' where kode = ?");
                            stUpdate.setInt(1, ikode);
                            stUpdate.executeUpdate();
                            stUpdate.close();
                            System.out.println("----Update yes----");
                        }
                        else {
                            System.out.println("----Update no----");
                        }
                        System.out.println(rs.getString("stscoll"));
                        System.out.println("up");
                        System.out.println(rs.getString("kodesurv"));
                        System.out.println("--------noktp----------: "+cursor.getString(2));
                        System.out.println("--------noktp2---------: "+cursor.getString(3));
                        System.out.println("-------tgl upload------: "+cursor.getString(1));
                    }
                    // Every row flagged ulang is collected so listULANG can fetch its full detail
                    // into survei2 after the list reloads.
                    if (rs.getString("ulang").equals("Y")) {
                        //check apakah ulang
                        dataIdulang.add(skode);
                        cIdulang = cIdulang + 1;
                    }

                    progStatus = progStatus + 1;
                }
                // idulang is replaced on every connected run, so an empty result leaves a
                // zero-length array and loadData skips listULANG.
                idulang = new String[dataIdulang.size()];
                if (cIdulang > 0) {
                    idulang = dataIdulang.toArray(idulang);
                }
            }
            else {
                pesan = "Check Your Internet Access!";
            }
            Conn.close();
            dbcenter.close();
            dbcenter2.close();
            dbcenter3.close();
        } catch (Exception e) {
            pesan = "Proses data gagal!\n" + e;
            e.printStackTrace();
        }
        // 100 is reported even after an error, so the progress bar is full before loadData
        // dismisses it.
        hndl.updateStatus(100);
    }

    /**
     * Fetches one server record by kode and, only when survei2 has no row with that kodesql,
     * writes its photos to jpg files and inserts a survei2 row; a row that already exists locally
     * is left unchanged. Exceptions are swallowed without touching pesan. listULANG calls it once
     * for each idulang entry.
     */
    public void insDATA(String skodesurv)
    {
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            dbcenter4 = new DataHelper(this);
            SQLiteDatabase db3 = dbcenter4.getWritableDatabase();
            int cKonsumen = 0; ByteArrayOutputStream streamfotokonsumen = null;
            int cPln = 0; ByteArrayOutputStream streamfotopln = null;
            int cRumah = 0; ByteArrayOutputStream streamfotorumah = null;
            int cKtp = 0; ByteArrayOutputStream streamfotoktp = null;
            int cKk= 0; ByteArrayOutputStream streamfotokk = null;
            int cStnk = 0; ByteArrayOutputStream streamfotostnk = null;
            int cPeta = 0; ByteArrayOutputStream streampeta = null;

            // These stay null, so the photo columns of survei2 are inserted as NULL and the
            // pictures exist only as files in strSDCardPathName.
            byte[] bkonsumen = null,bpln =null,brumah=null,bktp=null,bkk=null,bstnk=null,bpeta=null;

            if (Conn == null) {
                pesan = "Check Your Internet Access!";
            } else {
                System.out.println(skodesurv);
                String query = "";
                String sdel = "delete from survei2 where kodesql = '"+skodesurv+"';";
                Boolean bada = false;


                //cek apakah sudah ada
                Cursor cekCursor = db3.rawQuery("select kodesql from survei2 where kodesql = ?", new String[]{skodesurv});
                // bada becomes true when survei2 already holds this kodesql, and then no insert
                // happens.
                cekCursor.moveToFirst();
                if (cekCursor.getCount() < 1) bada = false;
                else bada = true;
                cekCursor.close();
                // Today's date as yyyy-MM-dd, stored in the kirim column.
                String stglini = dateFormat_us.format(new Date());

                System.out.println("ada : "+bada);
                System.out.println("del"+ckodecbg);

                // Integer.parseInt throws for a kode that is not numeric; the outer catch then
                // ends the method silently.
                query = "exec mp_GETSURVEI '',?,'3','',?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setInt(2, Integer.parseInt(skodesurv));
                ResultSet rs = stmt.executeQuery();
                // Only the first returned row is used.
                if (rs.next()) {
                    if (bada == false)
                    {
                        //insert data

                        System.out.println("pl#0 : ");

                        // stgls is "a" when the server already has a survey date; the server's
                        // ulang flag is cleared only when it is empty.
                        String stgls = "";
                        if (rs.getDate("tglsurvey") == null) stgls = "";
                        else stgls = "a";
                        System.out.println("tgls : "+stgls);
                        System.out.println("kodesql : " +skodesurv);

                        imKONSUMEN = rs.getBinaryStream("ftkendaraan");
                        imRUMAH = rs.getBinaryStream("ftrumah");
                        imPLN = rs.getBinaryStream("ftpln");
                        imKTP = rs.getBinaryStream("ftktp");
                        imKK = rs.getBinaryStream("ftkk");
                        imSTNK = rs.getBinaryStream("ftstnk");
                        imINTERVIEW = rs.getBinaryStream("ftpeta");
                        imTEMPATUSAHA = rs.getBinaryStream("fttempatusaha");
                        imTTD = rs.getBinaryStream("ttd_penjamin");


                        System.out.println("pl#1 : "+imPLN);

                        //copy to folder
                        if (imKONSUMEN != null) {
                            // File names follow dir + branch + kode + suffix: ftkendaraan goes to
                            // _KONSUMEN, ftrumah to _RUMAH, ftpln to _PLN. createNewFile does
                            // nothing when the file exists, and FileOutputStream then overwrites
                            // its content. A failed photo is printed and the remaining photos are
                            // still written.
                            String NewPath = strSDCardPathName+ckodecbg+skodesurv+"_KONSUMEN.jpg";
                            try {
                                byte[] buf = FUNCTION_A.readAll(imKONSUMEN);
                                File file = new File(NewPath);
                                file.createNewFile();
                                FileOutputStream fo = new FileOutputStream(file);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (imRUMAH != null) {
                            String NewPath = strSDCardPathName+ckodecbg+skodesurv+"_RUMAH.jpg";
                            try {
                                byte[] buf = FUNCTION_A.readAll(imRUMAH);
                                File file = new File(NewPath);
                                file.createNewFile();
                                FileOutputStream fo = new FileOutputStream(file);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (imPLN != null) {
                            String NewPath = strSDCardPathName+ckodecbg+skodesurv+"_PLN.jpg";
                            try {
                                byte[] buf = FUNCTION_A.readAll(imPLN);
                                File file = new File(NewPath);
                                file.createNewFile();
                                FileOutputStream fo = new FileOutputStream(file);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        System.out.println("pl#2 : "+imPLN);

                        if (imKTP != null) {
                            String NewPath = strSDCardPathName+ckodecbg+skodesurv+"_KTP.jpg";
                            try {
                                byte[] buf = FUNCTION_A.readAll(imKTP);
                                File file = new File(NewPath);
                                file.createNewFile();
                                FileOutputStream fo = new FileOutputStream(file);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (imKK != null) {
                            String NewPath = strSDCardPathName+ckodecbg+skodesurv+"_KK.jpg";
                            try {
                                byte[] buf = FUNCTION_A.readAll(imKK);
                                File file = new File(NewPath);
                                file.createNewFile();
                                FileOutputStream fo = new FileOutputStream(file);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (imSTNK != null) {
                            String NewPath = strSDCardPathName+ckodecbg+skodesurv+"_STNK.jpg";
                            try {
                                byte[] buf = FUNCTION_A.readAll(imSTNK);
                                File file = new File(NewPath);
                                file.createNewFile();
                                FileOutputStream fo = new FileOutputStream(file);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // ftpeta is saved as _PETA, ttd_penjamin as _TTD and fttempatusaha as
                        // _TMPUSAHA; these suffixes match the list that hpsFILE2 deletes.
                        if (imINTERVIEW != null) {
                            String NewPath = strSDCardPathName+ckodecbg+skodesurv+"_PETA.jpg";
                            try {
                                byte[] buf = FUNCTION_A.readAll(imINTERVIEW);
                                File file = new File(NewPath);
                                file.createNewFile();
                                FileOutputStream fo = new FileOutputStream(file);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (imTTD != null) {
                            String NewPath = strSDCardPathName+ckodecbg+skodesurv+"_TTD.jpg";
                            try {
                                byte[] buf = FUNCTION_A.readAll(imTTD);
                                File file = new File(NewPath);
                                file.createNewFile();
                                FileOutputStream fo = new FileOutputStream(file);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (imTEMPATUSAHA != null) {
                            String NewPath = strSDCardPathName+ckodecbg+skodesurv+"_TMPUSAHA.jpg";
                            try {
                                byte[] buf = FUNCTION_A.readAll(imTEMPATUSAHA);
                                File file = new File(NewPath);
                                file.createNewFile();
                                FileOutputStream fo = new FileOutputStream(file);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        System.out.println("pl#3 : "+imPLN);



                        //GPS
                        Double dlatt = rs.getDouble("latitude");
                        lat = dlatt;
                        if (lat == null) lat = 0.0;
                        else lat = dlatt;
                        Double dlngg = rs.getDouble("longitude");
                        lng = dlngg;
                        if (lng == null) lng = 0.0;
                        else lng = dlngg;

                        Double dlat2 = rs.getDouble("lattakepic");
                        lat2 = dlat2;
                        if (lat2 == null) lat2 = 0.0;
                        else lat2 = dlat2;

                        Double dlng2 = rs.getDouble("lngtakepic");
                        lng2 = dlng2;
                        if (lng2 == null) lng2 = 0.0;
                        else lng2 = dlng2;
                        // ResultSet.getDouble returns 0.0 for SQL NULL, so a missing coordinate is
                        // stored as "0.0"; other values keep Double.toString form, for example
                        // -6.2 becomes "-6.2".
                        String slat = lat.toString();
                        String slng = lng.toString();
                        String slat2 = lat2.toString();
                        String slng2 = lng2.toString();
                        String ssts = "";

                        System.out.println("step#1");

                        String snopk = "";
                        if (rs.getString("stskons") == null) ssts = "";
                        else ssts = rs.getString("stskons").trim();

                        if (rs.getString("nopk2") == null) snopk = "";
                        else snopk = rs.getString("nopk2");

                        String sodr = "";
                        if (rs.getString("kdorder") == null) sodr = "";
                        else sodr = rs.getString("kdorder");

                        // A missing kdorder gets a default only when nopk2 is not empty: stskons
                        // "2" gives "201" and "3" gives "200". For example stskons "3", nopk2 set
                        // and kdorder NULL store "200", while a server kdorder is kept as is.
                        if (ssts.equals("2")) {
                            if (!snopk.equals("")) {
                                if (sodr.equals("")) sodr = "201";
                            }
                        }
                        if (ssts.equals("3")) {
                            if (!snopk.equals("")) {
                                if (sodr.equals("")) sodr = "200";
                            }
                        }


                        //insert data
                        ContentValues newValues = new ContentValues();
                        // Branch and officer codes come from the session, not from the server row.
                        newValues.put("kodecbg", ckodecbg); //session
                        newValues.put("kodeao", ckodeao); //session
                        newValues.put("noktp", rs.getString("noktp"));
                        newValues.put("nama", rs.getString("nama").trim());
                        newValues.put("alamat", rs.getString("alamat").trim());

                        System.out.println("step#2");

                        //status order
                        String skdor = "";
                        // The kdorder column receives sodr, the defaulted value from above.
                        if (rs.getString("kdorder") == null) skdor = "";
                        else skdor = rs.getString("kdorder");

                        newValues.put("kdorder", sodr);

                        String sjns = "";
                        if (rs.getString("type") == null) sjns = "";
                        else sjns = rs.getString("type");
                        newValues.put("type", sjns);
                        System.out.println("step#3");


                        String sket = "";
                        if (rs.getString("jnskendaraan") == null) sket = "";
                        else sket = rs.getString("jnskendaraan").trim();
                        newValues.put("jnskendaraan", sket);

                        String stahun = "";
                        if (rs.getString("tahun") == null) stahun = "";
                        else stahun = rs.getString("tahun").trim();
                        newValues.put("tahun", stahun);
                        System.out.println("step#4");

                        String spstnk = "";
                        // The STNK date is stored as yyyy-MM-dd, or as an empty string when it is
                        // NULL.
                        if (rs.getDate("tglpstnk") == null) spstnk = "";
                        else spstnk = dateFormat_us.format(rs.getDate("tglpstnk"));
                        newValues.put("tglpstnk", spstnk);

                        String smilik = "";
                        if (rs.getString("kepemilikan") == null) smilik = "";
                        else smilik = rs.getString("kepemilikan");
                        newValues.put("kepemilikan", smilik);

                        System.out.println("step#5");

                        String snilai = "0";
                        // ResultSet.getInt returns 0 for SQL NULL, so numeric columns such as
                        // nilaicair, ang, ph, penghasilan, denda and spokok become "0" when the
                        // server has no value.
                        if (String.valueOf(rs.getInt("nilaicair")) == null) snilai = "0";
                        else snilai = String.valueOf(rs.getInt("nilaicair"));
                        newValues.put("nilaicair", snilai);

                        String stenor = "";
                        if (rs.getString("tenor") == null) stenor = "";
                        else stenor = rs.getString("tenor");
                        newValues.put("tenor", stenor);

                        String sang = "0";
                        if (String.valueOf(rs.getInt("ang")) == null) sang = "0";
                        else sang = String.valueOf(rs.getInt("ang"));
                        newValues.put("ang", sang);

                        String spinahan = "0";
                        if (String.valueOf(rs.getInt("ph")) == null) spinahan = "0";
                        else spinahan = String.valueOf(rs.getInt("ph"));
                        newValues.put("ph", spinahan);


                        String skepentingan = "";
                        if (rs.getString("keperluan") == null) skepentingan = "";
                        else skepentingan = rs.getString("keperluan").trim();
                        newValues.put("keperluan", skepentingan);

                        String skerja = "";
                        if (rs.getString("kodekerja") == null) skerja = "";
                        else skerja = rs.getString("kodekerja");
                        newValues.put("kodekerja", skerja);

                        String spekrjaan = "";
                        if (rs.getString("pekerjaan") == null) spekrjaan = "";
                        else spekrjaan = rs.getString("pekerjaan").trim();
                        newValues.put("pekerjaan", spekrjaan);

                        String slamakerja = "";
                        if (rs.getString("lamabekerja") == null) slamakerja = "";
                        else slamakerja = rs.getString("lamabekerja");
                        newValues.put("lamabekerja", slamakerja);

                        String sHasilkerja = "0";
                        if (String.valueOf(rs.getInt("penghasilan")) == null) sHasilkerja = "0";
                        else sHasilkerja = String.valueOf(rs.getInt("penghasilan"));
                        newValues.put("penghasilan", sHasilkerja);

                        String sPenjamin = "";
                        if (rs.getString("penjamin") == null) sPenjamin = "";
                        else sPenjamin = rs.getString("penjamin").trim();
                        newValues.put("penjamin", sPenjamin);

                        String shpenjamin = "";
                        if (rs.getString("hubpenjamin") == null) shpenjamin = "";
                        else shpenjamin = rs.getString("hubpenjamin");
                        newValues.put("hubpenjamin", shpenjamin);

                        String salapenjamin = "";
                        if (rs.getString("alamatpenjamin") == null) salapenjamin = "";
                        else salapenjamin = rs.getString("alamatpenjamin").trim();
                        newValues.put("alamatpenjamin", salapenjamin);

                        String skatarumah = "";
                        if (rs.getString("stsrumah") == null) skatarumah = "";
                        else skatarumah = rs.getString("stsrumah");
                        newValues.put("stsrumah", skatarumah);

                        String slamatinggal = "";
                        if (rs.getString("lamamenempati") == null) slamatinggal = "";
                        else slamatinggal = rs.getString("lamamenempati");
                        newValues.put("lamamenempati", slamatinggal);

                        String sdaya = "";
                        if (rs.getString("daya") == null) sdaya = "";
                        else sdaya = rs.getString("daya");
                        newValues.put("daya", sdaya);

                        String slingkungan = "";
                        if (rs.getString("ceklingkungan") == null) slingkungan = "";
                        else slingkungan = rs.getString("ceklingkungan").trim();
                        newValues.put("ceklingkungan", slingkungan);

                        String sStatus = "";
                        if (rs.getString("stskons") == null) sStatus = "";
                        else sStatus = rs.getString("stskons").trim();
                        System.out.println("sts kons : "+sStatus);
                        newValues.put("stskons", sStatus);

                        String spk2 = "";
                        if (rs.getString("nopk2") == null) spk2 = "";
                        else spk2 = rs.getString("nopk2").trim();
                        System.out.println("nopk : "+spk2);
                        newValues.put("nopk2", spk2);

                        String sstskurv = "";
                        if (rs.getString("kodesurv") == null) sstskurv = "";
                        else sstskurv = rs.getString("kodesurv").trim();
                        newValues.put("kodesurv", sstskurv);

                        String sdenda = "0";
                        if (String.valueOf(rs.getInt("denda")) == null) sdenda = "0";
                        else sdenda = String.valueOf(rs.getInt("denda"));
                        newValues.put("denda", sdenda);

                        String spokok = "0";
                        if (String.valueOf(rs.getInt("spokok")) == null) spokok = "0";
                        else spokok = String.valueOf(rs.getInt("spokok"));
                        newValues.put("spokok", spokok);

                        //lat&lng
                        newValues.put("lat", slat);
                        newValues.put("lng", slng);
                        newValues.put("lattakepic", slat2);
                        newValues.put("lngtakepic", slng2);


                        newValues.put("fotokonsumen", bkonsumen);
                        newValues.put("fotopln", bpln);
                        newValues.put("fotorumah",brumah);
                        newValues.put("fotoktp",bktp);
                        newValues.put("fotokk",bkk);
                        newValues.put("fotostnk",bstnk);
                        newValues.put("peta",bpeta);
                        // kodesql links this row to datasurvei.kode; getData's status updates and
                        // insDATA's existence check both look rows up by it.
                        newValues.put("kodesql",skodesurv);
                        newValues.put("kirim",stglini);
                        String ssfoto = "";
                        if (rs.getString("sfoto") == null) ssfoto = "";
                        else ssfoto = rs.getString("sfoto");
                        newValues.put("sfoto",ssfoto);

                        db3.insert("survei2", null, newValues);
                        System.out.println("xxx");

                        if (cRumah != 0) {streamfotorumah.close();}
                        if (cKonsumen != 0) {streamfotokonsumen.close();}
                        if (cPln != 0) {streamfotopln.close();}
                        if (cKtp != 0) {streamfotoktp.close();}
                        if (cKk != 0) {streamfotokk.close();}
                        if (cStnk != 0) {streamfotostnk.close();}
                        if (cPeta != 0) {streampeta.close();}

                        // The server's ulang flag is cleared only for records that have no survey
                        // date yet.
                        if (stgls.equals(""))
                        {
                            System.out.println("step#6");
                            PreparedStatement stUpdate = Conn.prepareStatement("Update dt_survey set ulang = '' where kode = ?");
                            stUpdate.setInt(1, Integer.parseInt(skodesurv));
                            stUpdate.executeUpdate();
                        }
                        System.out.println("step#7");
                    }

                }
            }
            // Reached after either branch when no exception occurs; an exception skips these
            // closes.
            db3.close();
            dbcenter4.close();
            Conn.close();
        }
        catch (Exception e) {

        }
    }

    /**
     * Deletes the tapped record in a fixed order: the datasurvei row, then survei2 rows whose
     * noktp no longer appears in datasurvei, then the server mark, then the photo files. The local
     * rows are already gone if the server update fails, and in that case pesan becomes "Data gagal
     * dihapus" and the files stay.
     */
    public void delDATA() {
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {

                    // Deletion timestamp in yyyy-MM-dd HH:mm:ss form, stored as tglhapus on the
                    // server.
                    String stglhapus = dateFormat_us2.format(new Date());
                    System.out.println("-----tgl hapus-----"+stglhapus);
                    //del hp
                    dbcenter2 = new DataHelper(this);
                    SQLiteDatabase db2 = dbcenter2.getWritableDatabase();
                    db2.execSQL("delete from datasurvei where kode = ?;", new Object[]{sKODESQL});
                    // survei2 rows are removed by noktp, so when another datasurvei row still has
                    // the same noktp its survei2 rows remain.
                    db2.execSQL("delete from survei2 where noktp not in (select noktp from datasurvei);");

                    //del server
                    PreparedStatement stUpdate = Conn.prepareStatement("Update dt_survey set userhapus=?, tglhapus=? where tglsurvey is null and kode = ?");
                    stUpdate.setString(1, cuserid);
                    stUpdate.setString(2, stglhapus);
                    stUpdate.setInt(3, iKODESQL);
                    stUpdate.executeUpdate();
                    stUpdate.close();

                    // Photo files are removed only after the server update succeeds, because an
                    // exception skips this call.
                    hpsFILE2();
                    pesan = "Data berhasil dihapus";
                    isSuccess = true;
                    dbcenter2.close();
                    db2.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    pesan = "Data gagal dihapus";
                }
            }
            if (Conn != null) Conn.close();
        } catch (Exception se) {
            se.printStackTrace();
            pesan = "Proses hapus data gagal";
        }
    }

    /**
     * Loads the tapped record's detail fields from the server, calling the procedure with 'J' and
     * iKODESQL. When no row comes back, the fields keep the values getLISTDATA set before the
     * call. isSuccess becomes true only when the query completes; a null connection sets it to
     * false.
     */
    public void crDATA() {
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    //Koneksi
                    String query = "exec mp_GETSURVEI '',?,'J','',?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setInt(2, iKODESQL);
                    ResultSet rs = stmt.executeQuery();
                    if (rs.next()) {
                        sNOKTP = rs.getString("noktp");
                        sNAMA = rs.getString("nama");
                        sALAMAT = rs.getString("alamat");
                        sPEMOHON = rs.getString("pemohon");
                        sSTSCOLL = rs.getString("stscoll");
                        sSTSKONS = rs.getString("stskons");
                        sKODESURV = rs.getString("kodesurv");
                        sNOKTP2 = rs.getString("noktp2");
                    }
                    stmt.close();
                    rs.close();

                    pesan = "Data berhasil";
                    isSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    pesan = "Data gagal dihapus";
                }
            }
            if (Conn != null) Conn.close();
        } catch (Exception se) {
            se.printStackTrace();
            pesan = "Proses hapus data gagal";
        }
    }

    /**
     * The bar shows elapsed time, not real progress: every 700 ms the thread posts a message, and
     * the Handler adds 1 on the main thread, so 100 steps take about 70 seconds. The dialog is
     * dismissed by deleteDATA.onPostExecute.
     */
    private void ShowProgressBar2()
    {
        final Handler handle = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                progressDialog2.incrementProgressBy(1);
            }
        };

        progressDialog2 = new ProgressDialog(ListSurvei2Activity.this);
        progressDialog2.setMax(100);
        progressDialog2.setTitle("Please Wait");
        progressDialog2.setMessage("\nHapus data...");
        progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog2.show();
        progressDialog2.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (progressDialog2.getProgress() < progressDialog2.getMax())
                    {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Lists the .jpg files in the photo directory and deletes those whose name is exactly branch +
     * kode + one of nine suffixes. Exact matching keeps kode 1's "A11_KTP.jpg" apart from kode
     * 12's "A112_KTP.jpg". When the directory cannot be listed, listFiles returns null and the
     * loop's exception is printed.
     */
    private void hpsFILE2()
    {
        try {
            File f;
            String PATH = strSDCardPathName;
            File file = new File(PATH);
            f = file;


            File[] files = f.listFiles(new FilenameFilter(){
                public boolean accept(File dir, String str){
                    return str.endsWith(".jpg");
                }
            });

            String tmpFILE = ckodecbg+sKODESQL;
            for(File file2 : files) {
                System.out.println("file : "+file2.getName());
                if (file2.getName().equals(tmpFILE+"_KONSUMEN.jpg")) file2.delete();
                else {
                    if (file2.getName().equals(tmpFILE+"_PLN.jpg")) file2.delete();
                    else {
                        if (file2.getName().equals(tmpFILE+"_RUMAH.jpg")) file2.delete();
                        else {
                            if (file2.getName().equals(tmpFILE+"_KTP.jpg")) file2.delete();
                            else {
                                if (file2.getName().equals(tmpFILE+"_KK.jpg")) file2.delete();
                                else {
                                    if (file2.getName().equals(tmpFILE+"_STNK.jpg")) file2.delete();
                                    else {
                                        if (file2.getName().equals(tmpFILE+"_PETA.jpg")) file2.delete();
                                        else {
                                            if (file2.getName().equals(tmpFILE+"_TMPUSAHA.jpg")) file2.delete();
                                            else {
                                                if (file2.getName().equals(tmpFILE+"_TTD.jpg")) file2.delete();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Depth-first search of the view tree that returns the first androidx Toolbar found, or null
     * when there is none or an exception occurs.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg instanceof Toolbar) {
                    return vg;
                }
                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup viewGroup = getActionBar(vg.getChildAt(i));
                    if (viewGroup != null) return viewGroup;
                }
            }
        } catch (Exception e) {
            ;
        }
        return null;
    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        System.out.println("ref");
        // Reloads the local list only when bswip is true.
        if (bswip) {
            System.out.println("ref2");
            init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the runtime for a garbage collection after the activity is destroyed.
        Runtime.getRuntime().gc();
    }

    /**
     * Progress callback for getData; loadData's implementation republishes each value as a string
     * through publishProgress.
     */
    public abstract class UpdateResult
    {
        public abstract void updateStatus(Integer value);

    }

    /**
     * Shows a horizontal progress dialog, runs getData in the background, then reloads the list
     * and runs listULANG when rows were flagged ulang. Its own z and isSuccess fields hide the
     * activity's fields inside this class.
     */
    public class loadData extends AsyncTask<String,String,String> {
        String z = "";
        Boolean isSuccess = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(ListSurvei2Activity.this);
            mProgressDialog.setMessage("waiting process..");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            mProgressDialog.dismiss();
            try {
                if (!(r.equals(""))) {
                    Toast.makeText(ListSurvei2Activity.this, r, Toast.LENGTH_LONG).show();
                }

                // On Android 3.0 and later, execute runs AsyncTasks one after another, so
                // listULANG starts only after listSURVEY has finished.
                if (isSuccess) {
                    init();
                    if (idulang.length > 0)
                    {
                        listULANG lULANG = new listULANG();
                        lULANG.execute();
                    }
                }
            } catch (Exception ex) {
                Toast.makeText(ListSurvei2Activity.this, ex.toString(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                getData(new UpdateResult() {
                    @Override
                    public void updateStatus(Integer status) {
                        publishProgress(status + "");
                    }
                });
                isSuccess = true;
                // The result is getData's pesan, empty on a clean run, so onPostExecute shows a
                // toast only for messages.
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Values below 10 (1 and 6) mean the connection step, higher values mean downloading;
            // for example 6 shows "Connection to server.." and 100 shows "Downloading data..".
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
            if (Integer.parseInt(progress[0]) < 10) mProgressDialog.setMessage("Connection to server..");
            else mProgressDialog.setMessage("Downloading data..");
        }
    }

    /**
     * Keeps the screen on while crDATA runs, then offers three choices for the tapped record:
     * continue the survey, delete it, or cancel.
     */
    public class getLISTDATA extends AsyncTask<Integer, String, String> {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            try {

                // isSuccess here is the activity field that crDATA sets.
                if (isSuccess) {
                    final CharSequence[] items = {"Lanjut Survey", "Hapus", "Cancel"};
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(ListSurvei2Activity.this);
                    builder2.setTitle("Konfirmasi!");
                    builder2.setIcon(R.mipmap.ic_launcher);
                    builder2.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick (DialogInterface dialog,int item){
                            if (items[item].equals("Lanjut Survey")) {
                                // Passes the fields crDATA loaded, plus kodedown taken from
                                // arrdown at the tapped position ("D", "E" or empty).
                                Intent intent = new Intent(ListSurvei2Activity.this, Survei2DOCR_Activity.class);
                                intent.putExtra("kode",sKODESQL);
                                intent.putExtra("noktp",sNOKTP);
                                intent.putExtra("nama",sNAMA);
                                intent.putExtra("kodecbg",ckodecbg);
                                intent.putExtra("alamat",sALAMAT);
                                intent.putExtra("pemohon",sPEMOHON);
                                intent.putExtra("stscoll",sSTSCOLL);
                                intent.putExtra("stskons",sSTSKONS);
                                intent.putExtra("kodesurv",sKODESURV);
                                intent.putExtra("kodedown",arrdown[iNO]);
                                intent.putExtra("noktp2",sNOKTP2);
                                startActivity(intent);
                                dialog.dismiss();

                            } else if (items[item].equals("Hapus")) {
                                // Deletion needs the session flag xihr03 to be "Y"; otherwise only
                                // a toast is shown.
                                if (chr03.equals("Y")) {
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    //Yes button clicked
                                                    deleteDATA dlDATA = new deleteDATA();
                                                    dlDATA.execute();
                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    //No button clicked
                                                    break;
                                            }
                                        }
                                    };

                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ListSurvei2Activity.this);
                                    // The confirmation shows the KTP number and name from crDATA
                                    // and the photo labels set when the row was tapped.
                                    builder.setMessage("Yakin akan menghapus data ini?\n\nNO.KTP  : " + sNOKTP + "\nNama     : " + sNAMA + "\nFoto Konsumen : "+pkons+"\nFoto Rumah        : "+prumaah)
                                            .setPositiveButton("Ya", dialogClickListener)
                                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                } else {
                                    Toast.makeText(ListSurvei2Activity.this, "Maaf,\nFasilitas Hapus belum dapat digunakan.", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            } else if (items[item].equals("Cancel")) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder2.setCancelable(false).show();

                } else {
                    Toast.makeText(ListSurvei2Activity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ss) {
            }
        }

        @Override
        protected String doInBackground(Integer... en) {
            String s = "";
            // iNO is written on the background thread and read only later, in the dialog callback
            // on the main thread.
            iNO = en[0];
            try {
                isSuccess = false;

                // Resets the detail fields so values from a previously tapped record do not carry
                // over when crDATA finds no row.
                sNOKTP = "";
                sNAMA = "";
                sALAMAT = "";
                sPEMOHON = "";
                sSTSCOLL = "";
                sSTSKONS = "";
                sKODESURV = "";
                sNOKTP2="'";
                crDATA();
                s = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                s = ex.getMessage();
            }
            z = s;
            return z;
        }
    }

    /**
     * Shows the timed progress dialog and keeps the screen on while delDATA runs, then toasts
     * pesan and reloads the list when isSuccess is true.
     */
    public class deleteDATA extends AsyncTask<String, String, String> {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar2();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The dialog is dismissed here, whether or not its 100 steps have finished.
            if (progressDialog2.isShowing()) progressDialog2.dismiss();
            try {
                Toast.makeText(ListSurvei2Activity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    init();
                } else {
                    Toast.makeText(ListSurvei2Activity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ss) {

            }
        }

        @Override
        protected String doInBackground(String... en) {
            String s = "";
            try {

                delDATA();
                s = pesan;

            } catch (Exception ex) {
                isSuccess = false;
                s = ex.getMessage();
            }
            z = s;
            return z;

        }
    }

    /**
     * Reads every datasurvei row for the signed-in officer and builds the parallel arrays that
     * displSURVEY shows; the loading animation runs while it works.
     */
    public class listSURVEY extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            lvLISTSURVEY.setVisibility(View.GONE);
            bgImageLISTSURVEY.setVisibility(View.GONE);
            aviLISTSURVEY.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                aviLISTSURVEY.hide();

                if (!(r.equals(""))) {
                    Toast.makeText(ListSurvei2Activity.this, r, Toast.LENGTH_SHORT).show();
                }

                // When the read succeeds with rows, the list is shown; an empty result or a
                // failure shows the background image instead.
                if (isSuccess) {
                    if (isAdadata) {
                        displSURVEY();
                        bgImageLISTSURVEY.setVisibility(View.GONE);
                        lvLISTSURVEY.setVisibility(View.VISIBLE);
                    } else {
                        bgImageLISTSURVEY.setVisibility(View.VISIBLE);
                        lvLISTSURVEY.setVisibility(View.GONE);
                    }
                } else {
                    bgImageLISTSURVEY.setVisibility(View.VISIBLE);
                    lvLISTSURVEY.setVisibility(View.GONE);
                }
            } catch (Exception ss) {
                ss.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String s = "";
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            try {
                dbcenter = new DataHelper(ListSurvei2Activity.this);
                SQLiteDatabase db = dbcenter.getWritableDatabase();
                // Rows whose kode has 16 or more characters are removed before listing. Every
                // remaining kode goes through Integer.parseInt below, which throws for values
                // beyond the int range, and that exception makes the whole load fail with "proses
                // cari data gagal".
                db.execSQL("delete from datasurvei where LENGTH(kode) >= 16 ;");

                // Column indexes used below: 0 kode, 1 noktp, 2 nama, 3 alamat, 5 pemohon, 7
                // tglsurvei (holding stscoll), 10 survei.
                cursor = db.rawQuery("select kode, noktp, nama, alamat, jk, pemohon, nilaicair, tglsurvei, stskons, kodesurv, survei, noktp2 from datasurvei where kodeao = ?", new String[]{ckodeao});
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    ArrayList<String> ASnoU = new ArrayList<String>();
                    ArrayList<String> ASnama = new ArrayList<String>();
                    ArrayList<String> ASalamat = new ArrayList<String>();
                    ArrayList<String> ASket = new ArrayList<String>();
                    ArrayList<String> ASdown = new ArrayList<String>();
                    ArrayList<Integer> AIid = new ArrayList<Integer>();

                    int lenDATA = cursor.getCount();
                    int cc = 0;
                    for (int i = 0; i < lenDATA; i++) {
                        cursor.moveToPosition(i);

                        // Row numbers start at 1 and count the rows added so far.
                        ASnoU.add(intFormat.format(cc + 1));
                        ASnama.add(cursor.getString(2).trim());
                        ASalamat.add(cursor.getString(3).trim());
                        AIid.add(Integer.parseInt(cursor.getString(0)));

                        String spket = "", spcoll = "";
                        // An empty pemohon gives "Penjamin" and any other value gives "Tunggal",
                        // so a row reads "NoKtp : <noktp> / Tunggal / Coll : 2".
                        if (cursor.getString(5).equals(""))
                            spket = "Penjamin";
                        else {
                            if (cursor.getString(5) != null) spket = cursor.getString(5);
                            spket = "Tunggal";
                        }
                        // tglsurvei holds the server's stscoll value stored by getData; a blank
                        // value shows as "Coll : - ".
                        if (cursor.getString(7).trim().equals("") || cursor.getString(7) == null)
                            spcoll = "Coll : - ";
                        else spcoll = "Coll : " + cursor.getString(7);

                        spket = spket + " / " + spcoll;
                        ASket.add("NoKtp : "+cursor.getString(1)+" / "+spket);

                        //cek down
                        String sdown = cursor.getString(10).trim();
                        Log.d("Data Survei ", "Survei down : " + sdown);
                        // Only "D" or "E" in the survei column are kept; anything else, including
                        // an entry date that getData stored there, becomes an empty string.
                        if (!sdown.equals("D") && !sdown.equals("E")) {
                            sdown = "";
                        }
                        ASdown.add(sdown);
                        Log.d("Data Survei ", "Survei : " + cursor.getString(10));
                        cc = cc + 1;
                    }

                    // The arrays are replaced only when rows exist; with no rows the old arrays
                    // stay, but isAdadata is false so they are not displayed.
                    if (cc > 0) {
                        nourut = new String[ASnoU.size()];
                        nourut = ASnoU.toArray(nourut);

                        arrnama = new String[ASnama.size()];
                        arrnama = ASnama.toArray(arrnama);

                        arralamat = new String[ASalamat.size()];
                        arralamat = ASalamat.toArray(arralamat);

                        arrket = new String[ASket.size()];
                        arrket = ASket.toArray(arrket);

                        arrdown = new String[ASdown.size()];
                        arrdown = ASdown.toArray(arrdown);

                        // Unboxes the collected ids into the int array that the item click handler
                        // indexes.
                        arrid = new int[AIid.size()];
                        Integer[] temp_id = AIid.toArray(new Integer[AIid.size()]);
                        for (int i = 0; i < AIid.size(); i++) {
                            arrid[i] = temp_id[i];
                        }
                        isAdadata = true;
                    }

                } else {
                    isAdadata = false;
                }
                // Success means the local read completed, even when it found no rows.
                isSuccess = true;

                dbcenter.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses cari data gagal";
                isSuccess = false;
            }

            s = pesan;
            z = s;
            return z;
        }
    }

    /**
     * Shows a blocking dialog while insDATA fetches each kode in idulang into survei2; afterwards
     * only a non-empty message is shown.
     */
    public class listULANG extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ListSurvei2Activity.this);
            pDialog.setMessage("Proses Ambil Data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            pDialog.dismiss();
            try {

                if (!(r.equals(""))) Toast.makeText(ListSurvei2Activity.this, r, Toast.LENGTH_LONG).show();
                if (isSuccess) {
                }

            } catch (Exception ex) {
                Toast.makeText(ListSurvei2Activity.this, ex.toString(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String s = "";
            try {
                // The codes are processed one at a time, and each insDATA call opens and closes
                // its own server connection.
                if (idulang.length > 0) {
                    for (int i = 0; i < idulang.length; i++) {
                        String skodes = idulang[i];
                        insDATA(skodes);
                    }
                }
                isSuccess = true;
                s = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                s = ex.getMessage();
            }
            z = s;
            return z;
        }
    }
}
