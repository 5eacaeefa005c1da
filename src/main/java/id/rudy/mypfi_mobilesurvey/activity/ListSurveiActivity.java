/*
 * Lists survey rows kept in the local SQLite table datasurvei, refreshes them from a remote SQL
 * database, and lets a row be continued in Survei2DOCR_Activity or deleted. Work runs in
 * AsyncTasks that share activity fields: getData and insDATA copy server rows into datasurvei and
 * survei2 and save photo blobs as JPEG files, listSURVEY loads datasurvei into parallel arrays,
 * and displSURVEY binds those arrays to the ListView. The FAB starts loadData, which reloads the
 * list with init and then runs listULANG for the rows the server flagged with ulang. Branch, user
 * and code values come from the "mysession" preferences read in onCreate.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.annotation.SuppressLint;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

public class ListSurveiActivity extends AppCompatActivity {
    /**
     * dateFormat gives day-month-year, dateFormat_us gives year-month-day and is used for every
     * date written to datasurvei and survei2, and dateFormat_us2 adds a 24-hour time and is used
     * for the server deletion timestamp in delDATA.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat_us = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat_us2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Formats the 1-based row numbers shown in the list: with "###,##0" the value 1 becomes "1"
     * and 1234 becomes "1,234", using the default locale's grouping separator.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * progressDialog2 is created anew by ShowProgressBar2 for each delete and is dismissed in
     * deleteDATA.onPostExecute.
     */
    ProgressDialog progressDialog;
    ProgressDialog progressDialog2;
    /**
     * Each task creates fresh DataHelper instances in these fields when it needs them, and
     * getData, delDATA and listSURVEY close the instances they open before returning.
     */
    DataHelper dbcenter;
    DataHelper dbcenter2;
    DataHelper dbcenter3;
    ListView lvLISTSURVEY;
    private FloatingActionButton fabGetData;
    String ckodecbg="", cnamacbg="", clevel="",cuserid = "";
    String ckodeao="",chr03="";
    /**
     * iKODESQL and sKODESQL hold the kode of the row last tapped in the list. The delete
     * confirmation later runs delDATA and hpsFILE2 against these values, so they must be set
     * before deleteDATA starts.
     */
    Integer iKODESQL, iSPOKOK, iDENDA;
    String sKODESQL;
    /**
     * Binary streams of the photo columns of the current server row. insDATA fills them from the
     * ResultSet and reads each one fully into a file while that row is still current.
     */
    InputStream imKONSUMEN;
    InputStream imPLN;
    InputStream imKK;
    InputStream imRUMAH;
    InputStream imKTP;
    InputStream imSTNK;
    InputStream imPETA;
    InputStream imINTERVIEW;
    InputStream imTEMPATUSAHA;
    InputStream imTTD;
    /**
     * Folder for the photo files, ending with a slash so that file names can be appended directly.
     * onCreate picks a default for the platform level and then replaces it with the stored
     * "xpathdir" preference when that key exists. The field is static, so its value is shared with
     * createFolder2 and with any other instance.
     */
    static String strSDCardPathName = "";
    /**
     * Set the same way from "xpathdir2"; createFolder2 creates this folder, while photos are
     * written to and deleted from strSDCardPathName.
     */
    static String strSDCardPathName2 = "";
    /**
     * Adapter built by displSURVEY from titleArr, descArr, descArr2 and nourut.
     */
    ListAdapter3a lAdapterLISTSURVEY;
    /**
     * Both getData and listSURVEY assign cursor from their background threads and close it once
     * they are done reading.
     */
    protected Cursor cursor;
    protected Cursor cursor2;
    DataHelper dbcenter4;
    /**
     * Activity-wide result flags: listSURVEY, delDATA and listULANG set isSuccess, and listSURVEY
     * sets isAdadata when at least one row was read. loadData declares its own isSuccess and z,
     * which hide these two fields inside that task.
     */
    Boolean isSuccess=true;
    Boolean isAdadata=false;
    /**
     * z carries the text a task returns to its onPostExecute, and pesan is the message that
     * getData, insDATA, delDATA and listSURVEY leave for it; an empty string means nothing is
     * shown.
     */
    String z = "";
    String pesan = "";
    /**
     * Coordinates copied from the server row by insDATA and stored as text in survei2.
     */
    Double lat=0.0,lng=0.0;
    Double lat2=0.0,lng2=0.0;
    int[] img;
    /**
     * Parallel arrays filled by listSURVEY with one entry per datasurvei row in cursor order, so
     * the position of a tapped list item addresses the same survey in each array. idulang instead
     * holds the kodes that getData found with ulang set to "Y".
     */
    String[] arrkodesurv,arrstskons,idulang,nourut,pil, arrnoktp, arrnoktp2, arrnama, arralamat, arrket, arrpemohon,arrlp,arrcoll,arrdown;
    /**
     * Horizontal dialog of loadData, created in its onPreExecute and dismissed in its
     * onPostExecute.
     */
    private ProgressDialog mProgressDialog;
    private AVLoadingIndicatorView aviLISTSURVEY;
    /**
     * ac_akf is the static handle to the latest instance, assigned in onCreate. When bswip is
     * true, onResume reloads the list; onCreate resets it to false.
     */
    public static ListSurveiActivity ac_akf;
    /**
     * The adapter's three text columns (name, address and the combined status line), rebuilt by
     * displSURVEY on every bind.
     */
    String[] titleArr,descArr,descArr2;
    public static Boolean bswip;
    private ShimmerFrameLayout shimmerFrameLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageView bgImageLISTSURVEY;
    /**
     * Numeric kode of each listed row, parsed in listSURVEY from the text column of datasurvei.
     */
    int[] arrid;
    /**
     * Either "Ada" or a not-present text for the consumer and house photos of the tapped row,
     * shown in the delete confirmation.
     */
    String pkons, prumaah;
    ImageUtils imu = new ImageUtils();
    FUNCTION_A fnc = new FUNCTION_A();


    /**
     * Sets up the toolbar, resolves the photo folders, reads the session preferences, creates the
     * folder, wires the FAB to loadData and finally runs init to show the local list. The
     * preferences must be read before init, because listSURVEY filters rows by ckodeao.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_survei);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle("Data yang akan disurvei");

        // getActionBar returns the first Toolbar in the decor view. Its first and third children
        // are cast to TextView to resize them, so a toolbar laid out differently would throw a
        // ClassCastException here.
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        ((TextView) actionBar.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((TextView) actionBar.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        // From API 29 the app-specific external files directory is used, while older versions use
        // the root of shared external storage. In both cases the path ends with dir_app and a
        // slash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            strSDCardPathName2 = getApplicationContext().getExternalFilesDir("")+"/"+getString(R.string.dir_app)+"/";
            strSDCardPathName = getApplicationContext().getExternalFilesDir("")+"/"+getString(R.string.dir_app)+"/";
        }else {
            strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/" + getString(R.string.dir_app) + "/";
            strSDCardPathName = Environment.getExternalStorageDirectory() + "/" + getString(R.string.dir_app) + "/";
        }

        // A key is read only when contains reports it, so a missing key leaves the field at its
        // initial empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("xkodecbg")) {
            ckodecbg = sharedPreferences.getString("xkodecbg", "");
        }
        if (sharedPreferences.contains("xnamacbg")) {
            cnamacbg = sharedPreferences.getString("xnamacbg", "");
        }
        if (sharedPreferences.contains("xlevel")) {
            clevel = sharedPreferences.getString("xlevel", "");
        }
        if (sharedPreferences.contains("xkodeao")) {
            ckodeao = sharedPreferences.getString("xkodeao", "");
        }
        // chr03 gates deletion: only the exact value "Y" enables the Hapus option in the item
        // dialog.
        if (sharedPreferences.contains("xihr03")) {
            chr03 = sharedPreferences.getString("xihr03", "T");
        }
        if (sharedPreferences.contains("xuserid")) {
            cuserid = sharedPreferences.getString("xuserid", "");
        }
        // Stored folders override the defaults computed above.
        if (sharedPreferences.contains("xpathdir")) {
            strSDCardPathName = sharedPreferences.getString("xpathdir", "");
        }
        if (sharedPreferences.contains("xpathdir2")) {
            strSDCardPathName2 = sharedPreferences.getString("xpathdir2", "");
        }


        ac_akf = this;
        // Starting with false means the first onResume does not start a second load on top of the
        // one that init starts below.
        bswip = false;

        // Must run after strSDCardPathName2 has its final value, because createFolder2 builds the
        // folder from that static field.
        createFolder2();

        lvLISTSURVEY = findViewById(R.id.lvListSurvey);
        System.out.println("!");

        // The "indicator" extra selects the animation of the loading view and is passed on
        // unchanged.
        String indicator = getIntent().getStringExtra("indicator");

        aviLISTSURVEY = findViewById(R.id.aviListSurvey);
        aviLISTSURVEY.setIndicator(indicator);
        aviLISTSURVEY.hide();
        aviLISTSURVEY.setVisibility(View.GONE);

        bgImageLISTSURVEY = findViewById(R.id.bgImageListSurvey);
        bgImageLISTSURVEY.setVisibility(View.GONE);

        fabGetData = (FloatingActionButton) findViewById(R.id.fabGetData);
        System.out.println("2");

        fabGetData.setAlpha(0.75f);

        fabGetData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The server load starts only when DetectConnection reports connectivity;
                // otherwise a short toast is shown and nothing else happens.
                if (!DetectConnection.checkInternetConnection(ListSurveiActivity.this)) {
                    Toast.makeText(ListSurveiActivity.this, "Internet Data Tidak Tersedia!", Toast.LENGTH_SHORT).show();
                }else{
                    loadData ldData = new loadData();
                    ldData.execute("");

                }
            }
        });

        init();
    }

    /**
     * Starts a listSURVEY task, which rereads datasurvei for ckodeao and rebinds the list. It is
     * called from onCreate, after a successful load or delete, and from onResume when bswip is
     * set.
     */
    public void init(){

        listSURVEY liDATA = new  listSURVEY();
        liDATA.execute();
    }


    /**
     * Runs on the UI thread after listSURVEY has reported data. It copies the parallel arrays into
     * the adapter's title, description and second-description arrays, then installs the adapter
     * and the item click handler. If arrnoktp is empty nothing is bound, and any exception is
     * printed while the list stays as it was.
     */
    private void displSURVEY(){
        try {
            // All display arrays are sized from arrnoktp, so every other parallel array must have
            // at least as many entries.
            pil = new String[arrnoktp.length];
            titleArr = new String[arrnoktp.length];
            descArr = new String[arrnoktp.length];
            descArr2 = new String[arrnoktp.length];

            if (arrnoktp.length > 0) {
                lvLISTSURVEY.setVisibility(View.VISIBLE);

                for (int cc=0; cc < arrnoktp.length; cc++) {
                    pil[cc] = arrnoktp[cc];
                    titleArr[cc] = arrnama[cc];
                    descArr[cc] = arralamat[cc];
                    descArr2[cc] = arrket[cc];
                }

                lAdapterLISTSURVEY = new ListAdapter3a(ListSurveiActivity.this,
                        titleArr,
                        descArr,
                        descArr2,
                        nourut);

                lvLISTSURVEY.setAdapter(lAdapterLISTSURVEY);

                lvLISTSURVEY.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int no, long id) {
                        // Stores the tapped row's kode for a later delete; delDATA and hpsFILE2
                        // read these fields.
                        iKODESQL = arrid[no];
                        sKODESQL = String.valueOf(arrid[no]);

                        System.out.println(arrid[no]);
                        System.out.println("Surv : "+arrkodesurv[no]);
                        System.out.println("Sts  : "+arrstskons[no]);
                        System.out.println("------kodesql-----"+ sKODESQL);
                        pkons = "Tiada ada";
                        prumaah = "Tidak ada";
                        // Photo files are named folder plus branch code plus kode plus suffix,
                        // with no separator; for example, branch "01" and kode 123 give
                        // "01123_KONSUMEN.jpg". Only the consumer and house photos are checked
                        // here, for the confirmation text.
                        File cek = new File(strSDCardPathName + ckodecbg + sKODESQL + "_KONSUMEN.jpg");
                        if(cek.exists()){
                            pkons = "Ada";
                        }
                        cek = new File(strSDCardPathName + ckodecbg + sKODESQL + "_RUMAH.jpg");
                        if(cek.exists()){
                            prumaah = "Ada";
                        }

                        final CharSequence[] items = { "Lanjut Survey", "Hapus", "Cancel" };
                        AlertDialog.Builder builder = new AlertDialog.Builder(ListSurveiActivity.this);
                        builder.setTitle("Konfirmasi!");
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                // Items are matched by their label text, so renaming an entry in
                                // items also requires changing these comparisons.
                                if (items[item].equals("Lanjut Survey")) {
                                    // The survey screen gets everything it needs as extras. kode
                                    // is sent as text, and kodedown carries "D", "E" or "" as
                                    // filtered by listSURVEY.
                                    Intent intent = new Intent(ListSurveiActivity.this,Survei2DOCR_Activity.class);
                                    intent.putExtra("kode",String.valueOf(arrid[no]));
                                    intent.putExtra("noktp",arrnoktp[no]);
                                    intent.putExtra("nama",arrnama[no]);
                                    intent.putExtra("kodecbg",ckodecbg);
                                    intent.putExtra("alamat",arralamat[no]);
                                    intent.putExtra("pemohon",arrpemohon[no]);
                                    intent.putExtra("stscoll",arrcoll[no]);
                                    intent.putExtra("stskons",arrstskons[no]);
                                    intent.putExtra("kodesurv",arrkodesurv[no]);
                                    intent.putExtra("kodedown",arrdown[no]);
                                    intent.putExtra("noktp2",arrnoktp2[no]);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }else if (items[item].equals("Hapus")) {
                                    // When chr03 is "Y", a second confirmation lists the KTP
                                    // number, the name and which of the two photos exist, and only
                                    // the positive button starts deleteDATA.
                                    if(chr03.equals("Y")) {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        deleteDATA dlDATA = new deleteDATA();
                                                        dlDATA.execute();
                                                        break;

                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        //No button clicked
                                                        break;
                                                }
                                            }
                                        };

                                        // This AndroidX builder shadows the outer builder variable
                                        // in this scope. Because setCancelable is false, only Ya
                                        // or Tidak closes the dialog.
                                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ListSurveiActivity.this);
                                        builder.setMessage("Yakin akan menghapus data ini?\n\nNO.KTP  : " + arrnoktp[no] +
                                                        "\nNama     : " + arrnama[no] +
                                                        "\nFoto Konsumen : " + pkons +
                                                        "\nFoto Rumah        : " + prumaah
                                                )
                                                .setPositiveButton("Ya", dialogClickListener)
                                                .setNegativeButton("Tidak", dialogClickListener)
                                                .setCancelable(false).show();
                                    }else{
                                        Toast.makeText(ListSurveiActivity.this, "Maaf,\nFasilitas Hapus belum dapat digunakan.", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }

                                }else if (items[item].equals("Cancel")) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        // The choice dialog is not cancelable either, so it closes only through
                        // one of its three items.
                        builder.setCancelable(false).show();

                    }
                });



            }


        }catch (Exception ex){
            ex.printStackTrace();
        }

    }


    /**
     * Runs on the background thread of loadData. It calls the server procedure mp_getSURVEI with
     * ckodeao and ckodecbg, merges each returned row into datasurvei, adjusts survei2 and clears
     * server flags where needed, and collects the kodes flagged ulang into idulang. Failures are
     * not thrown: they end up in pesan, and the callback still receives 100 at the end.
     */
    public void getData(UpdateResult callback){
        pesan="";

        // Only three progress values are published: 1 before connecting, 6 after the connection
        // attempt and 100 at the end, while the per-row increments below are not sent. At 6 the
        // dialog still shows "Connection to server..", because onProgressUpdate switches its text
        // at 10.
        int progresscount=1;
        callback.updateStatus(progresscount);

        Connection Conn = null;
        try {
            DBSQLConnection opsql = new DBSQLConnection();
            Conn = opsql.openConnection();

            progresscount= progresscount + 5;
            callback.updateStatus(progresscount);
            // A null connection is reported as an internet problem, and no local table is touched.
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
            } else {
                dbcenter = new DataHelper(this);
                dbcenter2 = new DataHelper(this);
                dbcenter3 = new DataHelper(this);
                SQLiteDatabase db = dbcenter.getWritableDatabase();
                SQLiteDatabase db2 = dbcenter2.getWritableDatabase();
                dbcenter3.getWritableDatabase();
                String tglini="";
                String query="",cair="0";
                int cc=0;
                ArrayList<String> xidulang = new ArrayList<String>();

                // The third procedure argument '7' is fixed in the statement text, while ckodeao
                // and ckodecbg are bound as parameters.
                query = "exec mp_getSURVEI ?,?,'7'";


                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodeao);
                stmt.setString(2, ckodecbg);
                ResultSet rs = stmt.executeQuery();

                Integer id1 = 0, isp = 0;
                int iid = 0;
                String sid;

                while (rs.next()) {

                    // The server's integer kode becomes the local text key. denda and spokok are
                    // read with getInt, so an SQL NULL gives 0.
                    iid =rs.getInt("kode");
                    sid = String.valueOf(iid);
                    id1 = rs.getInt("denda");
                    isp = rs.getInt("spokok");
                    System.out.println(id1.toString());
                    System.out.println(isp.toString());

                    // A row flagged ulang or supdate is first deleted locally, so the existence
                    // check below does not find it and the row is reinserted from the current
                    // server values.
                    if (rs.getString("ulang").equals("Y") || rs.getString("supdate").equals("Y")) {
                        db.execSQL("delete from datasurvei where kode = ?", new Object[]{sid});
                    }

                    // A second helper's connection reads the row, and a count of zero selects the
                    // insert branch.
                    cursor = db2.rawQuery("select kode, tglupload, noktp, noktp2 from datasurvei where kode = ?", new String[]{sid});
                    cursor.moveToFirst();

                    if(cursor.getCount() < 1){
                        System.out.println(rs.getString("noktp"));
                        // The survei column receives the server's down value. When down is empty
                        // and tglentry is set, it receives tglentry as yyyy-MM-dd instead;
                        // listSURVEY later keeps only "D" or "E" from this column.
                        String sdown = "";
                        sdown = rs.getString("down");
                        if(sdown.equals("") && rs.getDate("tglentry") != null){
                            sdown = dateFormat_us.format(rs.getDate("tglentry"));
                        }
                        // sTGLINI, the tglentry date or "", fills tglupload in the insert below.
                        // In that insert, tglsurvei receives the server's stscoll, which
                        // listSURVEY shows as Coll, and nilaicair is always "0". String.valueOf
                        // turns a null server value into the text "null".
                        String sTGLINI = "";
                        if(rs.getDate("tglentry")==null){
                            sTGLINI = "";
                        }else{
                            sTGLINI = dateFormat_us.format(rs.getDate("tglentry"));
                        }

                        // server values are bound so quotes in names or addresses don't break the statement
                        db.execSQL("insert into datasurvei(kode, kodeao, noktp, nama, alamat, jk, pemohon, kodecbg, nilaicair, stskons, nopk2, denda, spokok, kodesurv, survei,tglupload, noktp2, tglsurvei) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                new Object[]{String.valueOf(rs.getInt("kode")), ckodeao,
                                        String.valueOf(rs.getString("noktp")), String.valueOf(rs.getString("nama")), String.valueOf(rs.getString("alamat")), String.valueOf(rs.getString("jeniskelamin")), String.valueOf(rs.getString("pemohon")),
                                        String.valueOf(rs.getString("kodecbg")), cair, String.valueOf(rs.getString("stskons")), String.valueOf(rs.getString("nopk2")), id1.toString(), isp.toString(), String.valueOf(rs.getString("kodesurv")), sdown, sTGLINI, String.valueOf(rs.getString("noktp2")), String.valueOf(rs.getString("stscoll"))});
                        System.out.println("sts kons : "+rs.getString("stskons"));
                        System.out.println("kdorder : "+rs.getString("kdorder"));

                        // For a new row the server marked supdate, the server clears supdate and
                        // down so that the next refresh does not delete and reinsert the row
                        // again; the survei2 row with this kodesql then gets its order data.
                        if(rs.getString("supdate").equals("Y")){

                            PreparedStatement prep = Conn.prepareStatement("Update dt_survey set supdate = '', down='' where kode = ?");
                            prep.setInt(1, iid);
                            prep.executeUpdate();
                            prep.close();

                            // stskons "1" clears the order fields only where kdorder is 200 or
                            // 201. Otherwise "2" sets kdorder 201 and any other value sets 200,
                            // along with nopk2, denda and spokok; for example, stskons "3" gives
                            // kdorder "200".
                            if(rs.getString("stskons").equals("1")){
                                db.execSQL("update survei2 set kdorder = '', nopk2 = '', denda='0', spokok = '0' where (kdorder = '200' or kdorder = '201') and kodesql = ?", new Object[]{sid});
                            }else {
                                String sodr = "200";
                                if (rs.getString("stskons").equals("2")) {
                                    sodr = "201";
                                }
                                db.execSQL("update survei2 set kdorder = ?, nopk2 = ?, denda = ?,spokok = ? where kodesql = ?",
                                        new Object[]{sodr, String.valueOf(rs.getString("nopk2")), id1.toString(), isp.toString(), sid});
                            }

                        }

                        System.out.println("----Update yes----");

                    }else{
                        // For an existing row, tglsurvei (holding stscoll), kodesurv and tglupload
                        // are refreshed from the server on every load.
                        tglini = "";
                        if(rs.getDate("tglentry")==null){
                            tglini = "";
                        }else{
                            tglini = dateFormat_us.format(rs.getDate("tglentry"));
                        }

                        db.execSQL("update datasurvei set tglsurvei = ?, kodesurv = ?,tglupload = ? where kode = ?",
                                new Object[]{String.valueOf(rs.getString("stscoll")), String.valueOf(rs.getString("kodesurv")), tglini, sid});

                        // A supdate row that is already stored locally gets stskons, nopk2, denda
                        // and spokok copied over. Only supdate is cleared on the server here, and
                        // down is left as it is.
                        if(rs.getString("supdate").equals("Y")){
                            db.execSQL("update datasurvei set stskons = ?,nopk2 = ?, denda = ?,spokok = ? where kode = ?",
                                    new Object[]{String.valueOf(rs.getString("stskons")), String.valueOf(rs.getString("nopk2")), id1.toString(), isp.toString(), sid});

                            PreparedStatement prep = Conn.prepareStatement("Update dt_survey set supdate = '' where kode = ?");
                            prep.setInt(1, iid);
                            prep.executeUpdate();
                            prep.close();

                            System.out.println("----Update yes----");
                        }else{
                            System.out.println("----Update no----");
                        }



                        System.out.println(rs.getString("stscoll"));
                        System.out.println("up");
                        System.out.println(rs.getString("kodesurv"));
                        System.out.println("--------noktp----------: "+cursor.getString(2));
                        System.out.println("--------noktp2---------: "+cursor.getString(3));
                        System.out.println("-------tgl upload------: "+cursor.getString(1));
                    }


                    // Closed for each row, and a new cursor is opened for the next server row.
                    cursor.close();

                    // Rows with ulang set are queued for listULANG, which calls insDATA for each
                    // kode after the list has been reloaded.
                    if(rs.getString("ulang").equals("Y")){
                        xidulang.add(sid);
                        cc++;
                    }

                    progresscount= progresscount + 1;

                }

                // After a successful query, idulang is replaced, as an empty array when no row was
                // flagged, so the length check in loadData sees 0.
                idulang = new String[xidulang.size()];
                if(cc > 0){
                    idulang = xidulang.toArray(idulang);
                }
                rs.close();
                stmt.close();

            }
        } catch (Exception ex) {
            pesan = "Proses data gagal!\n" + ex;
            ex.printStackTrace();
        } finally {
            try {
                // The local helpers are closed only when a connection was opened, matching the
                // branch in which they were created.
                if (Conn != null) {
                    dbcenter.close();
                    dbcenter2.close();
                    dbcenter3.close();
                    Conn.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // 100 is published even after a failure, so the dialog fills before loadData shows pesan.
        progresscount = 100;
        callback.updateStatus(progresscount);

    }

    /**
     * Fetches the full detail row of one survey from mp_GETSURVEI for the branch and the given
     * kode. Only when survei2 has no row with that kodesql does it save the row's photos as files
     * and insert the row into survei2. When the server row has no tglsurvey, its ulang flag is
     * then cleared on the server. Errors are printed and stored in pesan, and the listULANG loop
     * continues with the next kode.
     */
    public void insDATA(String kodesql){
        try {
            DBSQLConnection opsql = new DBSQLConnection();
            Connection Conn = opsql.openConnection();

            dbcenter4 = new DataHelper(this);
            SQLiteDatabase db3 = dbcenter4.getWritableDatabase();

            // The open flags start at 0 and are tested only to decide whether the matching stream
            // is closed after the insert.
            int fotoKonsumenOpen = 0;
            ByteArrayOutputStream streamfotokonsumen = null;
            int fotoPlnOpen = 0;
            ByteArrayOutputStream streamfotopln = null;
            int fotoRumahOpen = 0;
            ByteArrayOutputStream streamfotorumah = null;
            int fotoKtpOpen = 0;
            ByteArrayOutputStream streamfotoktp = null;
            int fotoKkOpen = 0;
            ByteArrayOutputStream streamfotokk = null;
            int fotoStnkOpen = 0;
            ByteArrayOutputStream streamfotostnk = null;
            int fotoPetaOpen = 0;
            ByteArrayOutputStream streampeta = null;

            // These arrays are stored as the photo columns of survei2. The images themselves go to
            // files in this method, so the arrays stay null.
            byte[] bkonsumen = null;
            byte[] bpln = null;
            byte[] brumah = null;
            byte[] bktp = null;
            byte[] bkk = null;
            byte[] bstnk = null;
            byte[] bpeta = null;

            if (Conn == null){
                pesan = "Check Your Internet Access!";
            }else{
                System.out.println(kodesql);
                String del = "delete from survei2 where kodesql = '"+kodesql+"';";
                Boolean bada= false;
                // bada is true when survei2 already has this kodesql; in that case the server row
                // is still fetched, but nothing is written.
                Cursor cekCursor = db3.rawQuery("select kodesql from survei2 where kodesql = ?", new String[]{kodesql});
                cekCursor.moveToFirst();
                if(cekCursor.getCount() < 1){
                    bada = false;
                }else{
                    bada = true;
                }
                cekCursor.close();

                String stglsurvey = "";
                // The current date as yyyy-MM-dd, stored in the kirim column of survei2.
                String stglini = dateFormat_us.format(new Date());

                System.out.println("ada : "+bada);


                System.out.println("del"+ckodecbg);

                // Procedure arguments: empty first and fourth values, the branch code second, a
                // fixed '3' third and the kode last. Only the first result row is used.
                String query = "exec mp_GETSURVEI '',?,'3','',?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, kodesql);
                ResultSet rs = stmt.executeQuery();

                if (rs.next()) {
                    if(bada==false){


                        System.out.println("pl#0 : ");

                        // stglsurvey is "a" when the server row has a survey date and "" when it
                        // does not; only the empty case clears ulang at the end.
                        if(rs.getDate("tglsurvey")==null) {
                            stglsurvey="";
                        }else{
                            stglsurvey="a";
                        }
                        System.out.println("tgls : "+stglsurvey);
                        System.out.println("kodesql : "+ kodesql);

                        // Server columns map to file suffixes as follows: ftkendaraan to
                        // _KONSUMEN, ftrumah to _RUMAH, ftpln to _PLN, ftktp to _KTP, ftkk to _KK,
                        // ftstnk to _STNK, ftpeta to _PETA, fttempatusaha to _TMPUSAHA and
                        // ttd_penjamin to _TTD. hpsFILE2 deletes files with the same nine
                        // suffixes.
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

                        // A null stream means the column was NULL, and no file is written. An
                        // existing file of the same name is overwritten, because FileOutputStream
                        // truncates it; createNewFile simply returns false in that case.
                        if(imKONSUMEN != null) {
                            String newPath;
                            newPath = strSDCardPathName + ckodecbg + kodesql + "_KONSUMEN.jpg";
                            try {
                                // The whole stream is read into the buffer. A failure writing one
                                // photo is logged and does not stop the other photos.
                                byte[] buffer = FUNCTION_A.readAll(imKONSUMEN);

                                File file = new File(newPath);
                                file.createNewFile();
                                FileOutputStream fos = new FileOutputStream(file);
                                fos.write(buffer);
                                fos.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }


                        // Each remaining photo follows the same steps with its own suffix, and a
                        // failure writing one photo is printed without stopping the others.
                        if(imRUMAH != null) {
                            String newPath;
                            newPath = strSDCardPathName + ckodecbg + kodesql + "_RUMAH.jpg";
                            try {
                                byte[] buffer = FUNCTION_A.readAll(imRUMAH);

                                File file = new File(newPath);
                                file.createNewFile();
                                FileOutputStream fos = new FileOutputStream(file);
                                fos.write(buffer);
                                fos.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if(imPLN != null) {
                            String newPath;
                            newPath = strSDCardPathName + ckodecbg + kodesql + "_PLN.jpg";
                            try {
                                byte[] buffer = FUNCTION_A.readAll(imPLN);

                                File file = new File(newPath);
                                file.createNewFile();
                                FileOutputStream fos = new FileOutputStream(file);
                                fos.write(buffer);
                                fos.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        System.out.println("pl#2 : "+imPLN);

                        if(imKTP != null) {
                            String newPath;
                            newPath = strSDCardPathName + ckodecbg + kodesql + "_KTP.jpg";
                            try {
                                byte[] buffer = FUNCTION_A.readAll(imKTP);

                                File file = new File(newPath);
                                file.createNewFile();
                                FileOutputStream fos = new FileOutputStream(file);
                                fos.write(buffer);
                                fos.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if(imKK != null) {
                            String newPath;
                            newPath = strSDCardPathName + ckodecbg + kodesql + "_KK.jpg";
                            try {
                                byte[] buffer = FUNCTION_A.readAll(imKK);

                                File file = new File(newPath);
                                file.createNewFile();
                                FileOutputStream fos = new FileOutputStream(file);
                                fos.write(buffer);
                                fos.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if(imSTNK != null) {
                            String newPath;
                            newPath = strSDCardPathName + ckodecbg + kodesql + "_STNK.jpg";
                            try {
                                byte[] buffer = FUNCTION_A.readAll(imSTNK);

                                File file = new File(newPath);
                                file.createNewFile();
                                FileOutputStream fos = new FileOutputStream(file);
                                fos.write(buffer);
                                fos.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if(imINTERVIEW != null) {
                            String newPath;
                            newPath = strSDCardPathName + ckodecbg + kodesql + "_PETA.jpg";
                            try {
                                byte[] buffer = FUNCTION_A.readAll(imINTERVIEW);

                                File file = new File(newPath);
                                file.createNewFile();
                                FileOutputStream fos = new FileOutputStream(file);
                                fos.write(buffer);
                                fos.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if(imTTD != null) {
                            String newPath;
                            newPath = strSDCardPathName + ckodecbg + kodesql + "_TTD.jpg";
                            try {
                                byte[] buffer = FUNCTION_A.readAll(imTTD);

                                File file = new File(newPath);
                                file.createNewFile();
                                FileOutputStream fos = new FileOutputStream(file);
                                fos.write(buffer);
                                fos.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if(imTEMPATUSAHA != null) {
                            String newPath;
                            newPath = strSDCardPathName + ckodecbg + kodesql + "_TMPUSAHA.jpg";
                            try {
                                byte[] buffer = FUNCTION_A.readAll(imTEMPATUSAHA);

                                File file = new File(newPath);
                                file.createNewFile();
                                FileOutputStream fos = new FileOutputStream(file);
                                fos.write(buffer);
                                fos.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }


                        System.out.println("pl#3 : "+imPLN);


                        Double d;

                        // getDouble returns 0 for an SQL NULL and the result is boxed, so a
                        // missing coordinate is stored as the text "0.0".
                        d = rs.getDouble("latitude");
                        lat = d;
                        if(lat==null){
                            lat = 0.0;
                        }

                        d = rs.getDouble("longitude");
                        lng = d;
                        if(lng==null){
                            lng = 0.0;
                        }

                        d = rs.getDouble("lattakepic");
                        lat2 = d;
                        if(lat2==null){
                            lat2 = 0.0;
                        }

                        d = rs.getDouble("lngtakepic");
                        lng2 = d;
                        if(lng2==null){
                            lng2 = 0.0;
                        }

                        String slat = lat.toString();
                        String slng = lng.toString();
                        String slat2 = lat2.toString();
                        String slng2 = lng2.toString();

                        String xstskons="",xnopk2="",xkdorder="",svalue;

                        System.out.println("step#1");

                        svalue = "";
                        // stskons is trimmed before the comparisons below, so for example " 2 "
                        // counts as "2".
                        if(rs.getString("stskons")!= null){
                            svalue = rs.getString("stskons").trim();
                        }
                        xstskons = svalue;

                        svalue = "";
                        if(rs.getString("nopk2")!= null){
                            svalue = rs.getString("nopk2");
                        }
                        xnopk2 = svalue;

                        svalue = "";
                        if(rs.getString("kdorder")!= null){
                            svalue = rs.getString("kdorder");
                        }
                        xkdorder = svalue;

                        // When the server has no order code, stskons "2" with a non-empty nopk2
                        // gives "201" and stskons "3" with a non-empty nopk2 gives "200";
                        // otherwise kdorder stays as read. For example, stskons "2", nopk2 "A1"
                        // and a null kdorder give "201".
                        if(xstskons.equals("2") && !xnopk2.equals("") && xkdorder.equals("")){
                            xkdorder = "201";
                        }

                        if(xstskons.equals("3") && !xnopk2.equals("") && xkdorder.equals("")){
                            xkdorder = "200";
                        }

                        ContentValues cv= new ContentValues();
                        cv.put("kodecbg", ckodecbg);
                        cv.put("kodeao",ckodeao);
                        cv.put("noktp",rs.getString("noktp"));
                        // nama and alamat are trimmed without a null check, so a NULL name or
                        // address throws, and the outer catch ends the method before anything is
                        // inserted.
                        cv.put("nama",rs.getString("nama").trim());
                        cv.put("alamat",rs.getString("alamat").trim());

                        System.out.println("step#2");


                        if(rs.getString("kdorder")!= null){
                            svalue = rs.getString("kdorder");
                        }
                        // The value stored is xkdorder, the order code that may have been
                        // defaulted above.
                        svalue = xkdorder;
                        cv.put("kdorder",svalue);

                        svalue = "";
                        if(rs.getString("type") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("type");
                        }
                        cv.put("type",svalue);

                        System.out.println("step#3");

                        // Every optional text column below that goes through an explicit null
                        // check is stored as "" when NULL; some of them are also trimmed, and
                        // others are copied as they are.
                        svalue = "";
                        if(rs.getString("jnskendaraan") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("jnskendaraan").trim();
                        }
                        cv.put("jnskendaraan",svalue);

                        svalue = "";
                        if(rs.getString("tahun") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("tahun").trim();
                        }
                        cv.put("tahun",svalue);

                        System.out.println("step#4");
                        svalue = "";
                        // tglpstnk is written as yyyy-MM-dd, or "" when it is NULL.
                        if(rs.getDate("tglpstnk") == null){
                            svalue = "";
                        }else{
                            svalue = dateFormat_us.format(rs.getDate("tglpstnk"));
                        }
                        cv.put("tglpstnk",svalue);

                        svalue="";
                        if(rs.getString("kepemilikan") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("kepemilikan");
                        }
                        cv.put("kepemilikan",svalue);

                        System.out.println("step#5");

                        svalue="";

                        // rs.getInt yields 0 for an SQL NULL, so nilaicair, ang, ph, penghasilan,
                        // denda, spokok and otr are stored as "0" when the server has no value.
                        if(String.valueOf(rs.getInt("nilaicair")) == null){
                            svalue = "0";
                        }else{
                            svalue = String.valueOf(rs.getInt("nilaicair"));
                        }
                        cv.put("nilaicair",svalue);

                        svalue = "";
                        if(rs.getString("tenor") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("tenor");
                        }
                        cv.put("tenor",svalue);

                        svalue = "";
                        if(String.valueOf(rs.getInt("ang")) == null){
                            svalue = "0";
                        }else{
                            svalue = String.valueOf(rs.getInt("ang"));
                        }
                        cv.put("ang",svalue);

                        svalue = "";
                        if(String.valueOf(rs.getInt("ph")) == null){
                            svalue = "0";
                        }else{
                            svalue = String.valueOf(rs.getInt("ph"));
                        }
                        cv.put("ph",svalue);

                        svalue = "";
                        if(rs.getString("keperluan") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("keperluan").trim();
                        }
                        cv.put("keperluan",svalue);

                        svalue = "";
                        if(rs.getString("kodekerja") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("kodekerja");
                        }
                        cv.put("kodekerja",svalue);

                        svalue = "";
                        if(rs.getString("pekerjaan") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("pekerjaan").trim();
                        }
                        cv.put("pekerjaan",svalue);

                        svalue = "";
                        if(rs.getString("lamabekerja") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("lamabekerja");
                        }
                        cv.put("lamabekerja",svalue);

                        svalue = "";
                        if(String.valueOf(rs.getInt("penghasilan")) == null){
                            svalue = "0";
                        }else{
                            svalue = String.valueOf(rs.getInt("penghasilan"));
                        }
                        cv.put("penghasilan",svalue);

                        svalue = "";
                        if(rs.getString("penjamin") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("penjamin").trim();
                        }
                        cv.put("penjamin",svalue);

                        svalue = "";
                        if(rs.getString("hubpenjamin") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("hubpenjamin");
                        }
                        cv.put("hubpenjamin",svalue);

                        svalue = "";
                        if(rs.getString("alamatpenjamin") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("alamatpenjamin").trim();
                        }
                        cv.put("alamatpenjamin",svalue);

                        svalue = "";
                        if(rs.getString("stsrumah") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("stsrumah");
                        }
                        cv.put("stsrumah",svalue);

                        svalue = "";
                        if(rs.getString("lamamenempati") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("lamamenempati");
                        }
                        cv.put("lamamenempati",svalue);

                        svalue = "";
                        if(rs.getString("daya") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("daya");
                        }
                        cv.put("daya",svalue);

                        svalue = "";
                        if(rs.getString("ceklingkungan") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("ceklingkungan").trim();
                        }
                        cv.put("ceklingkungan",svalue);

                        svalue = "";
                        if(rs.getString("stskons") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("stskons").trim();
                        }
                        // stskons is trimmed here in the same way as in the kdorder calculation,
                        // so the stored value matches the one tested there.
                        System.out.println("sts kons : "+svalue);
                        cv.put("stskons",svalue);

                        svalue = "";
                        if(rs.getString("nopk2") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("nopk2").trim();
                        }
                        System.out.println("nopk : "+svalue);
                        cv.put("nopk2",svalue);

                        svalue = "";
                        if(rs.getString("kodesurv") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("kodesurv").trim();
                        }
                        cv.put("kodesurv",svalue);

                        svalue = "";
                        if(String.valueOf(rs.getInt("denda")) == null){
                            svalue = "0";
                        }else{
                            svalue = String.valueOf(rs.getInt("denda"));
                        }

                        cv.put("denda",svalue);

                        svalue = "";
                        if(String.valueOf(rs.getInt("spokok")) == null){
                            svalue = "0";
                        }else{
                            svalue = String.valueOf(rs.getInt("spokok"));
                        }

                        cv.put("spokok",svalue);
                        cv.put("lat",slat);
                        cv.put("lng",slng);

                        cv.put("lattakepic",slat2);
                        cv.put("lngtakepic",slng2);
                        // The photo columns receive the byte arrays declared above, which are not
                        // assigned in this method.
                        cv.put("fotokonsumen",bkonsumen);
                        cv.put("fotopln",bpln);
                        cv.put("fotorumah",brumah);
                        cv.put("fotoktp",bktp);
                        cv.put("fotokk",bkk);
                        cv.put("fotostnk",bstnk);
                        cv.put("peta",bpeta);

                        // kodesql links the survei2 row back to the server kode; delDATA, however,
                        // removes survei2 rows by noktp.
                        cv.put("kodesql",kodesql);
                        cv.put("kirim",stglini);

                        svalue = "";
                        if(rs.getString("sfoto") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("sfoto");
                        }
                        cv.put("sfoto",svalue);

                        svalue = "";
                        if(rs.getString("produk") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("produk");
                        }
                        cv.put("produk",svalue);

                        svalue = "";
                        if(rs.getString("jenis") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("jenis");
                        }
                        // The server column jenis is stored as jeniskend, and otr2 is stored as
                        // otr.
                        cv.put("jeniskend",svalue);

                        svalue = "";
                        if(rs.getString("merk") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("merk");
                        }
                        cv.put("merk",svalue);

                        svalue = "0";
                        if(String.valueOf(rs.getInt("otr2")) == null){
                            svalue = "0";
                        }else{
                            svalue = String.valueOf(rs.getInt("otr2"));
                        }
                        cv.put("otr",svalue);

                        svalue = "";
                        if(rs.getString("ketkend") == null){
                            svalue = "";
                        }else{
                            svalue = rs.getString("ketkend");
                        }
                        cv.put("ketkend",svalue);

                        // SQLiteDatabase.insert reports a failure as -1 instead of throwing. The
                        // photo files written above stay on disk in either case.
                        db3.insert("survei2", null, cv);

                        System.out.println("xxx");

                        // Each stream is closed only when its flag is non-zero.
                        if(fotoRumahOpen != 0){
                            streamfotorumah.close();
                        }
                        if(fotoKonsumenOpen != 0){
                            streamfotokonsumen.close();
                        }
                        if(fotoPlnOpen != 0){
                            streamfotopln.close();
                        }
                        if(fotoKtpOpen != 0){
                            streamfotoktp.close();
                        }
                        if(fotoKkOpen != 0){
                            streamfotokk.close();
                        }
                        if(fotoStnkOpen != 0){
                            streamfotostnk.close();
                        }
                        if(fotoPetaOpen != 0){
                            streampeta.close();
                        }



                        // Only when the server row has no tglsurvey is ulang cleared on the
                        // server, so the row is not queued again by the next load.
                        if(stglsurvey.equals("")){
                            System.out.println("step#6");
                            // The kode is bound as text here, while getData binds it as an int.
                            PreparedStatement prep = Conn.prepareStatement("Update dt_survey set ulang = '' where kode = ?");
                            prep.setString(1, kodesql);
                            prep.executeUpdate();
                        }
                        System.out.println("step#7");
                    }
                }

            }


            db3.close();
            dbcenter4.close();
            if (Conn != null) {
                Conn.close();
            }
        }catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses data gagal!\n" + ex;
        }

    }

    /**
     * Runs from deleteDATA on a background thread and removes the row identified by sKODESQL and
     * iKODESQL. The order is: the local datasurvei row, then the survei2 rows whose noktp no
     * longer appears in datasurvei, then the server row stamped with user and time, and finally
     * the photo files. If a step after the local deletes throws, those deletes stay done while
     * isSuccess becomes false.
     */
    public void delDATA(){

        try {
            DBSQLConnection opsql = new DBSQLConnection();
            Connection Conn = opsql.openConnection();
            if (Conn == null){
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            }else{
                try {
                    // Deletion time from the device clock, formatted as yyyy-MM-dd HH:mm:ss.
                    String stglhapus = dateFormat_us2.format(new Date());
                    System.out.println("-----tgl hapus-----"+ stglhapus);

                    dbcenter2 = new DataHelper(this);
                    SQLiteDatabase db = dbcenter2.getWritableDatabase();

                    // kode is stored as text locally, and sKODESQL is the string form of the
                    // tapped int.
                    db.execSQL("delete from datasurvei where kode = ?", new Object[]{sKODESQL});


                    // survei2 is cleaned by KTP number rather than by kode, so a survei2 row whose
                    // noktp still belongs to another datasurvei row is kept.
                    db.execSQL("delete from survei2 where noktp not in (select noktp from datasurvei);");


                    // The server update applies only while tglsurvey is null. For a row already
                    // surveyed it changes nothing, yet the delete is still reported as successful.
                    String query = "Update dt_survey set userhapus=?, tglhapus=? where tglsurvey is null and kode = ?";
                    PreparedStatement prep = Conn.prepareStatement(query);
                    prep.setString(1, cuserid);
                    prep.setString(2, stglhapus);
                    prep.setInt(3, iKODESQL);
                    prep.executeUpdate();
                    prep.close();


                    // Photo files are removed only after the server update has returned.
                    hpsFILE2();
                    pesan = "Data berhasil dihapus";
                    isSuccess = true;

                    dbcenter2.close();
                    // Both are closed on the success path only.
                    db.close();

                }catch (Exception ex2){
                    ex2.printStackTrace();
                    pesan = "Data gagal dihapus";
                    isSuccess = false;
                }

            }
            if (Conn != null) {
                Conn.close();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            // This catch replaces pesan only, and isSuccess keeps its last value.
            pesan = "Proses hapus data gagal";
        }
    }

    /**
     * Progress callback passed into getData. As a non-static inner class, each instance is tied to
     * this activity.
     */
    public abstract class UpdateResult {
        public abstract void updateStatus(Integer value);
    }

    /**
     * Runs getData off the UI thread while a horizontal progress dialog is shown. It then reloads
     * the list and, when getData queued kodes in idulang, starts listULANG.
     */
    public class loadData extends AsyncTask<String, String, String> {
        String z = "";
        /**
         * These fields hide the activity fields of the same names, so this task's result does not
         * change the flags used by listSURVEY.
         */
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(ListSurveiActivity.this);
            mProgressDialog.setMessage("waiting process..");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Window animation taken from R.style.DialogTheme.
            mProgressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            mProgressDialog.dismiss();
            try {
                // r is getData's pesan, which is empty when the load succeeded without a message.
                if(!r.equals("")){
                    Toast.makeText(ListSurveiActivity.this, r, Toast.LENGTH_LONG).show();
                }
                if (isSuccess) {
                    init();

                    // idulang is assigned only by a getData run whose query succeeded. Until then
                    // it is null, reading its length throws, and the catch below shows the
                    // exception text instead.
                    if(idulang.length > 0){
                        listULANG lULANG = new listULANG();
                        lULANG.execute();
                    }
                }

            } catch (Exception ex) {
                Toast.makeText(ListSurveiActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {


            try {

                getData(new UpdateResult() {
                    @Override
                    public void updateStatus(Integer value) {
                        publishProgress(value + "");
                    }
                });
                // getData reports errors through pesan instead of throwing, so this flag is true
                // whenever getData returns, and its message, if any, appears as a toast.
                isSuccess=true;
                z = pesan;

            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // update progress dialog
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
            // Progress arrives as text from publishProgress. Values below 10 mean the connection
            // phase, so 1 and 6 show "Connection to server.." and 100 shows "Downloading data..".
            if(Integer.parseInt(progress[0]) < 10){
                mProgressDialog.setMessage("Connection to server..");
            }else{
                mProgressDialog.setMessage("Downloading data..");
            }
        }
    }

    /**
     * Calls insDATA for each kode in idulang, in order, while an indeterminate dialog is shown.
     * pesan is not cleared between kodes, so the toast shows the most recent message left by
     * insDATA, if any.
     */
    public class listULANG extends AsyncTask<String,String,String>
    {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(ListSurveiActivity.this);
            pDialog.setMessage("Proses Ambil Data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r)
        {
            pDialog.dismiss();
            try{
                if(!r.equals("")){
                    Toast.makeText(ListSurveiActivity.this,r,Toast.LENGTH_LONG).show();
                }
                if (isSuccess) {
                }
            } catch (Exception ex){
                Toast.makeText(ListSurveiActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                if(idulang.length > 0){
                    for(int cc=0;cc<idulang.length;cc++){
                        String kode = idulang[cc];
                        insDATA(kode);
                    }

                }

                // This is the activity-wide isSuccess, because this task declares no field of its
                // own.
                isSuccess = true;
                z = pesan;
            }catch (Exception ex){
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Runs delDATA with an animated progress dialog and the screen kept on. It then shows pesan
     * and either reloads the list with init on success or shows an extra connection-failure toast.
     */
    public class deleteDATA extends AsyncTask<String,String,String>
    {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ShowProgressBar2();
            // The keep-screen-on flag is cleared again in onPostExecute.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }

        @Override
        protected void onPostExecute(String r)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // progressDialog2 was created by ShowProgressBar2 in onPreExecute, so it exists here.
            if (progressDialog2.isShowing())
                progressDialog2.dismiss();
            try{
                // The result text is shown even when empty, and a failure adds the second toast
                // below.
                Toast.makeText(ListSurveiActivity.this,r,Toast.LENGTH_SHORT).show();
                if (isSuccess) {

                    init();
                }else{
                    Toast.makeText(ListSurveiActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored){ }
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                delDATA();
                z = pesan;

            }catch(Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }

            return z;
        }
    }


    /**
     * Reads every datasurvei row whose kodeao equals ckodeao and turns the rows into the parallel
     * arrays used by displSURVEY and the item dialog.
     */
    public class listSURVEY extends AsyncTask<String,String,String>
    {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The list and the empty-state image stay hidden while the indicator is shown.
            lvLISTSURVEY.setVisibility(View.GONE);
            bgImageLISTSURVEY.setVisibility(View.GONE);
            aviLISTSURVEY.show();
        }

        @Override
        protected void onPostExecute(String r)
        {
            try{

                aviLISTSURVEY.hide();
                if(!r.equals("")){
                    Toast.makeText(ListSurveiActivity.this,r,Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {

                    // With data, the list is bound and shown. With no data, or after a failure,
                    // the empty-state image is shown instead.
                    if(isAdadata==true){
                        displSURVEY();
                        bgImageLISTSURVEY.setVisibility(View.GONE);
                        lvLISTSURVEY.setVisibility(View.VISIBLE);
                    }else{
                        bgImageLISTSURVEY.setVisibility(View.VISIBLE);
                        lvLISTSURVEY.setVisibility(View.GONE);
                    }

                }else{
                    bgImageLISTSURVEY.setVisibility(View.VISIBLE);
                    lvLISTSURVEY.setVisibility(View.GONE);
                }

            } catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            // The flags are reset first, so a failed or empty load shows the empty-state image
            // instead of binding the arrays of an earlier run.
            pesan = "";
            isSuccess = false;
            isAdadata=false;

            try {

                dbcenter = new DataHelper(ListSurveiActivity.this);
                SQLiteDatabase db = dbcenter.getWritableDatabase();

                // Rows whose kode text is 16 characters or longer are removed before the list is
                // read.
                db.execSQL("delete from datasurvei where LENGTH(kode) >= 16 ;");

                // The cursor indexes used below follow this column order: 0 kode, 1 noktp, 2 nama,
                // 3 alamat, 4 jk, 5 pemohon, 6 nilaicair, 7 tglsurvei, 8 stskons, 9 kodesurv, 10
                // survei, 11 noktp2.
                cursor = db.rawQuery("select kode, noktp, nama, alamat, jk, pemohon, nilaicair, tglsurvei, stskons, kodesurv, survei, noktp2 from datasurvei where kodeao = ?", new String[]{ckodeao});
                cursor.moveToFirst();
                if(cursor.getCount() > 0){
                    // One list per parallel array, all appended in the same pass so that their
                    // indexes stay aligned.
                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xnoktp = new ArrayList<String>();
                    ArrayList<String> xnoktp2 = new ArrayList<String>();
                    ArrayList<String> xnama = new ArrayList<String>();
                    ArrayList<String> xalamat = new ArrayList<String>();
                    ArrayList<String> xket = new ArrayList<String>();
                    ArrayList<String> xlp = new ArrayList<String>();
                    ArrayList<String> xpemohon = new ArrayList<String>();
                    ArrayList<String> xstskons = new ArrayList<String>();
                    ArrayList<String> xkodesurv = new ArrayList<String>();
                    ArrayList<String> xcoll = new ArrayList<String>();
                    ArrayList<String> xdown = new ArrayList<String>();
                    ArrayList<Integer> xid = new ArrayList<Integer>();
                    int cc=0;
                    for(int i=0;i< cursor.getCount();i++) {
                        cursor.moveToPosition(i);

                        // cc counts the rows read so far, so row numbers start at "1".
                        xnourut.add(intFormat.format(cc+1));
                        xnoktp.add(cursor.getString(1));
                        xnoktp2.add(cursor.getString(11));
                        xnama.add(cursor.getString(2).trim());
                        xalamat.add(cursor.getString(3).trim());
                        xstskons.add(cursor.getString(8).trim());
                        xkodesurv.add(cursor.getString(9).trim());
                        // kode must parse as an int. A non-numeric or too large value throws
                        // NumberFormatException, and the whole load then fails with "proses cari
                        // data gagal".
                        xid.add(Integer.parseInt(cursor.getString(0)));

                        String sp="", spket="";

                        // An empty pemohon gives sp "1" with the label "Penjamin"; any other value
                        // is kept as sp with the label "Tunggal". sp goes into arrpemohon and is
                        // passed to the survey screen.
                        if (cursor.getString(5).equals("")) {
                            sp = "1";
                            spket = "Penjamin";
                        }else{
                            sp = cursor.getString(5);
                            spket = "Tunggal";
                        }
                        // ---set status nasabah----

                        String spket1="";

                        // tglsurvei holds the server's stscoll, as written by getData, and a null
                        // or blank value shows "Coll : -". For example, noktp "123", pemohon "2"
                        // and tglsurvei "1" give the line "NoKtp : 123 / Tunggal / Coll : 1".
                        if(cursor.getString(7) == null || cursor.getString(7).trim().equals("")){
                            spket1 = spket + " / Coll : - ";
                        }else{
                            spket1 = spket + " / Coll : " + cursor.getString(7);
                        }
                        // -----set status coll----

                        xket.add("NoKtp : "+cursor.getString(1)+" / "+spket1);
                        xpemohon.add(sp);
                        xcoll.add(cursor.getString(7));

                        String sdown = "";
                        // Only "D" or "E" is kept from survei; anything else, including a date
                        // copied from tglentry by getData, becomes "".
                        sdown = cursor.getString(10).trim();
                        Log.d("Data Survei ","Survei down : "+sdown);
                        if(sdown.equals("D") || sdown.equals("E")){
                        }else{
                            sdown = "";
                        }
                        xdown.add(sdown);
                        Log.d("Data Survei ","Survei : "+cursor.getString(10));
                        cc++;

                    }
                    if (cc > 0) {

                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);

                        arrnoktp = new String[xnoktp.size()];
                        arrnoktp = xnoktp.toArray(arrnoktp);
                        arrnoktp2 = new String[xnoktp2.size()];
                        arrnoktp2 = xnoktp2.toArray(arrnoktp2);


                        arrnama = new String[xnama.size()];
                        arrnama = xnama.toArray(arrnama);

                        arralamat = new String[xalamat.size()];
                        arralamat = xalamat.toArray(arralamat);

                        arrket = new String[xket.size()];
                        arrket = xket.toArray(arrket);

                        arrpemohon = new String[xpemohon.size()];
                        arrpemohon = xpemohon.toArray(arrpemohon);

                        arrstskons = new String[xstskons.size()];
                        arrstskons = xstskons.toArray(arrstskons);

                        arrkodesurv = new String[xkodesurv.size()];
                        arrkodesurv = xkodesurv.toArray(arrkodesurv);

                        arrcoll = new String[xcoll.size()];
                        arrcoll = xcoll.toArray(arrcoll);

                        arrdown = new String[xdown.size()];
                        arrdown = xdown.toArray(arrdown);


                        // The Integer list is unboxed into the int array that the click handler
                        // reads.
                        arrid = new int[xid.size()];
                        Integer[] tempid = xid.toArray(new Integer[xid.size()]);
                        for (int n = 0; n < xid.size(); n++)
                            arrid[n] = tempid[n];

                        isAdadata=true;


                    }

                }else{
                    isAdadata=false;
                }
                cursor.close();

                // The load counts as successful even when no row matched, and isAdadata then
                // decides what is shown.
                isSuccess = true;

                dbcenter.close();
                db.close();



            }catch(Exception ex){
                ex.printStackTrace();
                // On failure the cursor and helper are closed here, since the normal closing code
                // above was skipped.
                pesan = "proses cari data gagal";
                isSuccess = false;
                if (cursor != null) {
                    cursor.close();
                }
                if (dbcenter != null) {
                    dbcenter.close();
                }
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Shows a horizontal dialog with a maximum of 100 while a worker thread posts a message every
     * 700 ms, each raising the progress by 1. The bar therefore fills in about 100 × 700 ms = 70 s
     * unless the delete finishes first, and the thread stops once the progress reaches the
     * maximum. The Handler is created on the thread that calls this method, so the increments run
     * on the UI thread.
     */
    private void ShowProgressBar2() {
        @SuppressLint("HandlerLeak")
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog2.incrementProgressBy(1);
            }
        };
        progressDialog2 = new ProgressDialog(this);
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
                    // The worker thread stops only when the dialog's progress reaches its maximum,
                    // even after the dialog has been dismissed.
                    while (progressDialog2.getProgress() < progressDialog2
                            .getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Deletes the nine photo files of the selected row by matching the exact names of branch code
     * plus sKODESQL plus suffix among the .jpg files in strSDCardPathName. If the folder does not
     * exist, listFiles returns null, the loop throws, the exception is printed and nothing is
     * deleted.
     */
    private void hpsFILE2() {
        try {
            String PATH = strSDCardPathName;
            File sd = new File(PATH);
            File directory = new File(PATH);

            File[] files = directory.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String fileName) {
                    return fileName.endsWith(".jpg");
                }
            });

            String tmpFILE = ckodecbg + sKODESQL;

            for (File file : files) {
                System.out.println("file : "+file.getName());
                if (file.getName().equals(tmpFILE+"_KONSUMEN.jpg")) {
                    file.delete();
                }else if (file.getName().equals(tmpFILE+"_PLN.jpg")) {
                    file.delete();
                }else if (file.getName().equals(tmpFILE+"_RUMAH.jpg")) {
                    file.delete();
                }else if (file.getName().equals(tmpFILE+"_KTP.jpg")) {
                    file.delete();
                }else if (file.getName().equals(tmpFILE+"_KK.jpg")) {
                    file.delete();
                }else if (file.getName().equals(tmpFILE+"_STNK.jpg")) {
                    file.delete();
                }else if (file.getName().equals(tmpFILE+"_PETA.jpg")) {
                    file.delete();
                }else if (file.getName().equals(tmpFILE+"_TMPUSAHA.jpg")) {
                    file.delete();
                }else if (file.getName().equals(tmpFILE+"_TTD.jpg")) {
                    file.delete();
                }

            }


        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The Up/Home button behaves like Back, and every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Respond to the action bar's Up/Home button
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Depth-first search of the view tree that returns the first androidx Toolbar in child order,
     * or null when there is none or when an exception occurs.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;

                if (vg instanceof Toolbar) {
                    return vg;
                } else {
                    for (int i = 0; i < vg.getChildCount(); i++) {
                        ViewGroup innerActionBar = getActionBar(vg.getChildAt(i));
                        if (innerActionBar != null)
                            return innerActionBar;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Creates the strSDCardPathName2 folder along with any missing parent folders, does nothing
     * when it already exists, and ignores errors.
     */
    public static void createFolder2() {

        File folder = new File(strSDCardPathName2);

        try {
            if(!folder.exists()){
                folder.mkdirs();
                System.out.println("folder");
            }
        }catch (Exception ex){

        }

    }

    /**
     * Hides the soft keyboard only when the given activity has a focused view; otherwise nothing
     * happens.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("ref");
        // The list is reloaded on resume only while bswip is true.
        if(bswip){
            System.out.println("ref2");
            init();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Asks the runtime to collect garbage after the activity has been destroyed.
        Runtime.getRuntime().gc();
    }
}
