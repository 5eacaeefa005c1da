/*
 * Shows the survey records kept on the device for offline work, and lets the user refresh the
 * list, open a record for surveying or delete one. On start it reads the branch code, officer code
 * and photo directory from the "mysession" preferences, then runs listSURVEY. listSURVEY loads
 * datasurvei2off into parallel arrays indexed by list position, and displSURVEY binds those arrays
 * to the list and its click dialog. The floating button runs loadData, which calls getData to
 * merge datasurveioff rows into datasurvei2off and then reloads the list through init. Deletion
 * runs deleteDATA, delDATA and hpsFILE2, while listULANG drives insDATA, which pulls one survey
 * and its photos from a remote database through a stored procedure. Background tasks pass results
 * through shared fields such as pesan, isSuccess and cursor, so each task reads whatever the last
 * writer left there.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ListSurveiOffActivity extends AppCompatActivity {
    ListView lvLISTSURVEY;
    ListAdapter3a lAdapterLISTSURVEY;
    private AVLoadingIndicatorView aviLISTSURVEY;
    ImageView bgImageLISTSURVEY;
    private  FloatingActionButton fabGetData;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Photo directory, ending in "/", that file names are appended to directly, e.g. "dir/" +
     * "XXX" + "123" + "_RUMAH.jpg". Being static, it is shared by every instance and reset from
     * preferences on each onCreate.
     */
    static String strSDCardPathName = "";

    /**
     * Each method that touches SQLite builds fresh helpers here and closes them itself, so these
     * fields only hold the helpers from the latest call.
     */
    DataHelper dbcenter,dbcenter2,dbcenter3,dbcenter4;
    /**
     * cursor is shared: getData uses it for its per-row lookup and listSURVEY for the full list
     * read, each closing it before returning.
     */
    protected Cursor cursor,cursor2;
    private ProgressDialog mProgressDialog;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * yyyy-MM-dd is the form used for every date written to the local tables and the server result
     * dates in this class.
     */
    SimpleDateFormat dateFormat_us = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Date plus time, used only for the deletion time that delDATA logs.
     */
    SimpleDateFormat dateFormat_us2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Row numbers for the list, with the default locale's grouping, e.g. 1234 becomes "1,234" in
     * an English locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    /**
     * Session values copied from preferences in onCreate; they stay "" when a key is absent,
     * except ckodecbg, which falls back to "XXX".
     */
    String ckodecbg ="",cnamacbg ="",clevel = "",cuserid= "";
    String ckodeao = "";
    /**
     * Set to "T" in onCreate; the Hapus option in the item dialog only opens the delete
     * confirmation while it equals "T".
     */
    String chr03 = "";
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static ListSurveiOffActivity ac_akf;
    /**
     * pesan carries the user message out of getData, insDATA and delDATA into the tasks; z is the
     * value a task returns to onPostExecute.
     */
    String z="",pesan = "";
    /**
     * Boxed so insDATA can call toString on them when it builds the coordinate text it stores.
     */
    Double lat = 0.000000,lng = 0.000000,lat2 =0.000000,lng2 = 0.000000;
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Parallel arrays filled by listSURVEY; index i in each describes the same datasurvei2off row,
     * and the click handler uses the list position as that index.
     */
    String[] titleArr,descArr,descArr2,nourut,arrnoktp,arrnama,arralamat,arrket,arrpemohon
            ,pil,arrcoll,arrstskons,arrkodesurv,arrdown,idulang;
    int img[];
    String[] arrid;

    /**
     * Photo streams taken from the server result row in insDATA, one per photo column.
     */
    InputStream imKONSUMEN,imRUMAH,imPLN,imKTP,imKK,imSTNK,imPETA,imINTERVIEW,imTEMPATUSAHA,imTTD;
    Integer iKODESQL,iSPOKOK,iDENDA;
    String sKODESQL;

    ProgressDialog progressDialog,progressDialog2;
    ImageUtils imu = new ImageUtils();
    FUNCTION_A fnc = new FUNCTION_A();
    /**
     * Shared result flags: listSURVEY resets both at its start, delDATA sets isSuccess, and
     * onPostExecute handlers read them after the background step.
     */
    Boolean isSuccess = true,isAdadata = false;

    /**
     * Presence labels for the consumer and house photos, recomputed on each list click and shown
     * in the delete confirmation.
     */
    String pkons,prumaah;
    /**
     * Public and static, so it can be set from outside this class; onResume reloads the list when
     * it is true, and onCreate resets it to false.
     */
    public static Boolean bswip = false;
    /**
     * Builds the screen, loads the session values, wires the fetch button and starts the first
     * list load; the list stays hidden until listSURVEY finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_survei_off);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle("Data Off yang akan disurvei");
        // Finds the first Toolbar under the decor view; the next two lines assume its children 0
        // and 2 are TextViews, so a null return or a different child order throws here.
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        ((TextView) actionBar.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((TextView) actionBar.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));
        // Each value is read only when its key exists, so a missing key leaves the field's ""
        // default in place.
        SharedPreferences sp = getSharedPreferences("mysession",MODE_PRIVATE);
        if (sp.contains("xkodecbg")) {
            ckodecbg = sp.getString("xkodecbg", "");
        }
        if (sp.contains("xnamacbg")) {
            cnamacbg = sp.getString("xnamacbg", "");
        }
        if (sp.contains("xlevel")) {
            clevel = sp.getString("xlevel", "");
        }
        if (sp.contains("xkodeao")) {
            ckodeao = sp.getString("xkodeao", "");
        }
        if (sp.contains("xuserid")) {
            cuserid = sp.getString("xuserid", "");
        }
        if (sp.contains("xpathdir")) {
            strSDCardPathName = sp.getString("xpathdir", "");
        }
        // With no stored path, photos go under external storage in the folder named by
        // R.string.dir_app3, with a trailing "/".
        if (strSDCardPathName.equals("")){
            strSDCardPathName = Environment.getExternalStorageDirectory() + "/" + getString(R.string.dir_app3) + "/";
        }
        System.out.println("--path--"+strSDCardPathName);

        // An empty or null branch code becomes "XXX", so file names and stored rows still get a
        // prefix, e.g. "XXX123_KTP.jpg".
        ckodecbg = (ckodecbg== null || ckodecbg.equals("")) ? "XXX" : ckodecbg;
        ckodeao = (ckodeao == null) ? "" : ckodeao;
        chr03 = "T";

        ac_akf = this;
        // Cleared on each creation so a value left from an earlier instance does not trigger a
        // reload in onResume.
        bswip = false;
        lvLISTSURVEY = (ListView) findViewById(R.id.lvListSurvey);
        System.out.println("!");
        Intent intent_aa = getIntent();
        // The caller passes the loading-animation name as the "indicator" extra; the indicator
        // stays hidden until listSURVEY shows it.
        String indic = intent_aa.getStringExtra("indicator");
        aviLISTSURVEY = (AVLoadingIndicatorView) findViewById(R.id.aviListSurvey);
        aviLISTSURVEY.setIndicator(indic);
        aviLISTSURVEY.hide();
        aviLISTSURVEY.setVisibility(View.GONE);
        bgImageLISTSURVEY = (ImageView) findViewById(R.id.bgImageListSurvey);
        bgImageLISTSURVEY.setVisibility(View.GONE);

        fabGetData     =  (FloatingActionButton) findViewById(R.id.fabGetData);
        System.out.println("2");
        fabGetData.setAlpha(0.75f);
        fabGetData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fetch runs only when DetectConnection reports a connection; otherwise a
                // toast is shown and nothing starts.
                if (!DetectConnection.checkInternetConnection(ListSurveiOffActivity.this)) {
                    Toast.makeText(ListSurveiOffActivity.this, "Internet Data Tidak Tersedia!", Toast.LENGTH_SHORT).show();
                } else {
                    loadData ldData = new loadData();
                    ldData.execute("");
                }
            }
        });
        // First load of the list from local storage; the list view and empty-state image stay
        // hidden until listSURVEY posts its result.
        init();

    }

    /**
     * An AsyncTask instance can execute only once, so every reload creates a new listSURVEY.
     */
    public void init() {
        listSURVEY liSURVEY = new listSURVEY();
        liSURVEY.execute();
    }

    /**
     * Binds the arrays from listSURVEY to the list and installs the click dialog; it needs
     * arrnoktp and the other arrays filled, and any exception is only printed.
     */
    private void displSURVEY(){
        try {
            int cc;
            // All display arrays are sized from arrnoktp, so every array filled by listSURVEY must
            // have the same length.
            pil         = new String[arrnoktp.length];
            titleArr    = new String[arrnoktp.length];
            descArr     = new String[arrnoktp.length];
            descArr2    = new String[arrnoktp.length];
            if (arrnoktp.length > 0) {
                lvLISTSURVEY.setVisibility(View.VISIBLE);
                for (cc = 0; cc < arrnoktp.length; cc++) {
                    pil[cc] = arrnoktp[cc];
                    titleArr[cc] = arrnama[cc];
                    descArr[cc] = arralamat[cc];
                    descArr2[cc] = arrket[cc];
                }
                // The adapter gets name as title, address as first description, the composed
                // "NoKtp" text as second description, and the row numbers.
                lAdapterLISTSURVEY = new ListAdapter3a(ListSurveiOffActivity.this, titleArr, descArr,descArr2,nourut);
                lvLISTSURVEY.setAdapter(lAdapterLISTSURVEY);


                lvLISTSURVEY.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view, final int no, long arg3) {
                        // The chosen record code goes into the shared sKODESQL, which delDATA and
                        // hpsFILE2 later read, so a delete acts on the last clicked row.
                        sKODESQL = arrid[no];
                        System.out.println(arrid[no]);
                        System.out.println("Surv : " + arrkodesurv[no]);
                        System.out.println("Sts  : " + arrstskons[no]);
                        System.out.println("------kodesql-----" + sKODESQL);
                        pkons = "Tiada ada";
                        prumaah = "Tidak ada";

                        //cek gambar konsumen
                        File file = new File(strSDCardPathName + ckodecbg + sKODESQL + "_KONSUMEN.jpg");
                        // Only the consumer and house photos are checked, using the same name
                        // pattern insDATA writes, e.g. "dir/XXX123_KONSUMEN.jpg".
                        if (file.exists()) {
                            pkons = "Ada";
                        }
                        //cek gambar rumah
                        file = new File(strSDCardPathName + ckodecbg + sKODESQL + "_RUMAH.jpg");
                        if (file.exists()) {
                            prumaah = "Ada";
                        }

                        // The handler below compares the chosen label text, so renaming an item
                        // here needs the same change in its equals check.
                        final CharSequence[] items = {"Lanjut Survey", "Hapus", "Cancel"};

                        AlertDialog.Builder builder = new AlertDialog.Builder(ListSurveiOffActivity.this);
                        builder.setTitle("Konfirmasi!");
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int item) {
                                        if (items[item].equals("Lanjut Survey")) {
                                            // Passes the row's values at the same index; pemohon
                                            // is "1" when the stored pemohon was empty, and
                                            // kodedown is "D", "E" or "".
                                            Intent intent = new Intent(ListSurveiOffActivity.this, Survei2OffActivity.class);
                                            intent.putExtra("kode", arrid[no]);
                                            intent.putExtra("noktp", arrnoktp[no]);
                                            intent.putExtra("nama", arrnama[no]);
                                            intent.putExtra("kodecbg", ckodecbg);
                                            intent.putExtra("alamat", arralamat[no]);
                                            intent.putExtra("pemohon", arrpemohon[no]);
                                            intent.putExtra("stscoll", arrcoll[no]);
                                            intent.putExtra("stskons", arrstskons[no]);
                                            intent.putExtra("kodesurv", arrkodesurv[no]);
                                            intent.putExtra("kodedown", arrdown[no]);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        } else if (items[item].equals("Hapus")) {
                                            // With chr03 not "T" the delete is refused with a
                                            // toast.
                                            if (chr03.equals("T")) {
                                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        switch (which){
                                                            case DialogInterface.BUTTON_POSITIVE:
                                                                //Yes button clicked
                                                                deleteDATA dlDATA = new deleteDATA();
                                                                dlDATA.execute();
                                                                break;

                                                            case DialogInterface.BUTTON_NEGATIVE:
                                                                break;
                                                        }
                                                    }
                                                };
                                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ListSurveiOffActivity.this);
                                                // The confirmation shows the KTP number, the name
                                                // and whether the two checked photos exist, so the
                                                // user sees what will be removed.
                                                builder.setMessage("Yakin akan menghapus data ini?\n\nNO.KTP  : " + arrnoktp[no] + "\nNama     : " + arrnama[no]+ "\nFoto Konsumen : " + pkons
                                                        +"\nFoto Rumah        : " + prumaah)
                                                        .setPositiveButton("Ya", dialogClickListener)
                                                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();

                                            } else {
                                                Toast.makeText(ListSurveiOffActivity.this, "Maaf,\nFasilitas Hapus belum dapat digunakan.", Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                            }
                                        } else if (items[item].equals("Cancel")) {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                        );
                        builder.setCancelable(false).show();
                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Shows a horizontal progress dialog, runs getData in the background, and on success reloads
     * the list through init.
     */
    public class loadData extends AsyncTask<String,String,String> {
        /**
         * These fields hide the activity's z and isSuccess, so this task's outcome does not touch
         * the shared flags.
         */
        String z = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(ListSurveiOffActivity.this);
            mProgressDialog.setMessage("waiting process..");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog window animation comes from R.style.DialogTheme.
            mProgressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            // The dialog is closed first so the toast and the reload are not covered by it.
            mProgressDialog.dismiss();
            try{
                if (!r.equals(""))
                    Toast.makeText(ListSurveiOffActivity.this, r, Toast.LENGTH_LONG).show();
                if (isSuccess) {
                    init();
                }
            }catch (Exception ex){
                Toast.makeText(ListSurveiOffActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The callback turns each progress number into a string for publishProgress;
                // onProgressUpdate parses it back.
                getData(new UpdateResult() {
                    @Override
                    public void updateStatus(Integer result) {
                        String progress = ""+result;
                        publishProgress(progress);
                    }
                });

                // getData catches its own errors and reports them in pesan, so this is reached
                // even after a failed merge and the list still reloads.
                isSuccess = true;
                z = pesan;

            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }

            return z;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Values below 10 show "Connection to server.."; getData reports 1, then 6, then 100,
            // so the text changes only at the end.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
            if (Integer.parseInt(progress[0]) < 10){
                mProgressDialog.setMessage("Connection to server..");
            }else{
                mProgressDialog.setMessage("Downloading data..");
            }
        }
    }

    /**
     * Callback through which getData reports progress without knowing about the dialog.
     */
    public abstract class UpdateResult {
        public abstract void updateStatus(Integer result);
    }


    /**
     * Merges every datasurveioff row into datasurvei2off by kode: missing codes are inserted and
     * existing ones updated; failures set pesan and are not rethrown.
     */
    public void getData(UpdateResult result) {
        pesan = "";
        int progress = 1;
        // Reports 1, then 6 just inside the try; the final 100 is sent after the try, even when it
        // failed.
        result.updateStatus(progress);
        progress += 5;

        try {
            result.updateStatus(progress);

            dbcenter = new DataHelper(this);
            dbcenter2 = new DataHelper(this);
            dbcenter3 = new DataHelper(this);
            // db reads datasurveioff and does the writes; db2 serves only the per-row lookup in
            // datasurvei2off.
            SQLiteDatabase db = dbcenter.getWritableDatabase();
            SQLiteDatabase db2 = dbcenter2.getWritableDatabase();
            dbcenter3.getWritableDatabase();
            ArrayList<String> xidulang = new ArrayList<String>();

            int cc = 0;
            String query = "exec mp_getSURVEI '" + ckodeao + "','" + ckodecbg + "','7'";
            String tmpCair = "0";

            // Ordered by kode, so rows are merged in code order; every column is trimmed below, so
            // a NULL value throws and ends the merge in the catch.
            Cursor cursor2 = db.rawQuery("select kode, kodeao, noktp, nama, alamat, jk, stspemohon, kodecbg, stskons, nopk2 from datasurveioff order by kode", null);
            cursor2.moveToFirst();
            if (cursor2.getCount() > 0) {
                Integer id1 = 0;
                Integer isp = 0;
                for (int i = 0; i < cursor2.getCount(); i++) {
                    cursor2.moveToPosition(i);
                    System.out.println(id1.toString());
                    System.out.println(isp.toString());
                    System.out.println(cursor2.getString(0).trim());
                    // Decides insert versus update for this kode; with no match, the row is new to
                    // datasurvei2off.
                    cursor = db2.rawQuery("select kode, tglupload, noktp from datasurvei2off where kode = ?", new String[]{cursor2.getString(0).trim()});
                    cursor.moveToFirst();
                    if (cursor.getCount() < 1) {
                        System.out.println(cursor2.getString(2).trim());
                        String tgldown = "";
                        // Both tgldown and tgl_ini end up holding today's date as yyyy-MM-dd.
                        tgldown = (tgldown.equals("")) ? dateFormat_us.format(new Date()) : dateFormat_us.format(new Date());
                        Date now = new Date();
                        String tgl_ini = dateFormat_us.format(now);

                        // Values map by position: stspemohon feeds pemohon and kodeao feeds both
                        // kodeao and kodesurv; nilaicair, denda and spokok start as "0", and
                        // survei and tglupload get today's date.
                        db.execSQL("insert into datasurvei2off(kode, kodeao, noktp, nama, alamat, jk, pemohon, kodecbg, nilaicair," +
                                "stskons, nopk2, denda, spokok, kodesurv, survei, tglupload)" +
                                " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                new Object[]{cursor2.getString(0).trim(), cursor2.getString(1).trim(), cursor2.getString(2).trim(), cursor2.getString(3).trim(),
                                cursor2.getString(4).trim(), cursor2.getString(5).trim(), cursor2.getString(6).trim(), cursor2.getString(7).trim(),
                                tmpCair, cursor2.getString(8).trim(), cursor2.getString(9).trim(), id1.toString(), isp.toString(), cursor2.getString(1).trim(),
                                tgldown, tgl_ini});
                        System.out.println("sts kons : "+cursor2.getString(8).trim());
                        System.out.println("kdorder : ");
                        System.out.println("----Update yes----");
                    }else{
                        Date now = new Date();
                        String tgl_ini = dateFormat_us.format(now);

                        // The update keeps noktp, nilaicair, denda, spokok and survei, and clears
                        // tglsurvei to '', which listSURVEY then shows as "Coll : - ".
                        db.execSQL("update datasurvei2off set tglsurvei = '',kodeao = ?,nama = ?," +
                                "alamat = ?,jk = ?,pemohon = ?," +
                                "stskons = ?,nopk2 = ?,kodesurv = ?," +
                                "tglupload = ?" +
                                " where kode = ?",
                                new Object[]{cursor2.getString(1).trim(), cursor2.getString(3).trim(),
                                cursor2.getString(4).trim(), cursor2.getString(5).trim(), cursor2.getString(6).trim(),
                                cursor2.getString(8).trim(), cursor2.getString(9).trim(), cursor2.getString(1).trim(),
                                tgl_ini,
                                cursor2.getString(0).trim()});
                        System.out.println("up");
                        System.out.println("--------noktp----------: " +cursor.getString(2));
                        System.out.println("-------tgl upload------: " +cursor.getString(1));
                    }
                    progress+=1;
                    // Closed each pass because the next pass reassigns the shared cursor field.
                    cursor.close();
                }
            }
            cursor2.close();
            idulang = new String[xidulang.size()];
            if (cc > 0){
                idulang = xidulang.toArray(idulang);
            }

            // All three helpers are closed only on the success path; after an exception they are
            // left as they are.
            dbcenter.close();
            dbcenter2.close();
            dbcenter3.close();
        } catch (Exception e) {
            // The exception text goes to the user through loadData's toast.
            pesan = "Proses data gagal!\n"+e;
            e.printStackTrace();
        }
        result.updateStatus(100);
    }

    /**
     * Reads datasurvei2off into the parallel arrays while a spinner shows, then shows either the
     * list or the empty-state image.
     */
    public class listSURVEY extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides both the list and the empty image so only the spinner shows while loading.
            lvLISTSURVEY.setVisibility(View.GONE);
            bgImageLISTSURVEY.setVisibility(View.GONE);
            aviLISTSURVEY.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                aviLISTSURVEY.hide();
                if (!r.equals(""))
                    Toast.makeText(ListSurveiOffActivity.this, r, Toast.LENGTH_SHORT).show();
                // The list is shown only when the read succeeded and found rows; both a failure
                // and an empty table show the background image.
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
            } catch(Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            // The shared flags are reset first so values left by an earlier run or a delete do not
            // leak into onPostExecute.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            try {
                dbcenter = new DataHelper(ListSurveiOffActivity.this);
                SQLiteDatabase db = dbcenter.getWritableDatabase();

                // The column order here fixes the getString indexes below: 0 kode, 1 noktp, 2
                // nama, 3 alamat, 5 pemohon, 7 tglsurvei, 8 stskons, 9 kodesurv, 10 survei.
                cursor = db.rawQuery("select kode, noktp, nama, alamat, jk, pemohon, nilaicair, tglsurvei, stskons, kodesurv, survei from datasurvei2off", null);
                if (cursor.getCount() > 0) {
                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xnoktp = new ArrayList<String>();
                    ArrayList<String> xnama = new ArrayList<String>();
                    ArrayList<String> xalamat = new ArrayList<String>();
                    ArrayList<String> xket = new ArrayList<String>();
                    ArrayList<String> xid = new ArrayList<String>();
                    ArrayList<String> xpemohon = new ArrayList<String>();
                    ArrayList<String> xstskons= new ArrayList<String>();
                    ArrayList<String> xkodesurv= new ArrayList<String>();
                    ArrayList<String> xcoll= new ArrayList<String>();
                    ArrayList<String> xdown= new ArrayList<String>();

                    int cc = 0;
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        // cc counts rows already added, so the first row is "1" and the 1000th is
                        // "1,000".
                        xnourut.add(intFormat.format(cc + 1));
                        xnoktp.add(cursor.getString(1));
                        xnama.add(cursor.getString(2).trim());
                        xalamat.add(cursor.getString(3).trim());
                        xstskons.add(cursor.getString(8).trim());
                        xkodesurv.add(cursor.getString(9).trim());
                        xid.add(cursor.getString(0));

                        String tmp_hasil_ket = "",tmpekstensi="";
                        // An empty pemohon means "Penjamin" with "1" passed on as pemohon;
                        // otherwise the label is "Tunggal" and the stored value is passed
                        // unchanged.
                        if (cursor.getString(5).equals("")) {
                            tmp_hasil_ket = "Penjamin";
                            tmpekstensi = "1";
                        } else {
                            tmp_hasil_ket = "Tunggal";
                            tmpekstensi = cursor.getString(5);
                        }
                        // The Coll part shows tglsurvei, e.g. pemohon "" with tglsurvei "" gives
                        // "NoKtp : 123 / Penjamin / Coll : - ".
                        tmp_hasil_ket = (cursor.getString(7) == null || cursor.getString(7).trim().equals("")) ?  tmp_hasil_ket + " / Coll : - " :  tmp_hasil_ket + " / Coll : " + cursor.getString(7);
                        xket.add("NoKtp : " + cursor.getString(1) + " / " + tmp_hasil_ket);
                        xpemohon.add(tmpekstensi);
                        xcoll.add(cursor.getString(7));

                        String sdown = cursor.getString(10).trim();
                        Log.d("Data Survei ", "Survei down : "+sdown);
                        // Only "D" or "E" survive; any other survei value, such as the date
                        // getData writes for new rows, becomes "".
                        sdown = (sdown.equals("D") || sdown.equals("E")) ? sdown : "";
                        xdown.add(sdown);
                        Log.d("Data Survei ", "Survei : " + cursor.getString(10));

                        cc++;
                    }
                    // The arrays are replaced only when rows were read, so an empty table leaves
                    // the previous arrays but isAdadata false.
                    if (cc > 0) {
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);
                        arrnoktp = new String[xnoktp.size()];
                        arrnoktp = xnoktp.toArray(arrnoktp);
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
                        arrid = new String[xid.size()];
                        // arrid gets its own array and is filled by index from the list copy.
                        String[] paket = xid.toArray(new String[xid.size()]);

                        for (int n = 0; n < xid.size(); n++){
                            arrid[n] = paket[n];
                        }

                        isAdadata = true;
                    }
                } else {
                    isAdadata = false;
                }

                cursor.close();
                // isSuccess is set only after the cursor closes, so a failure in the loop leaves
                // it false and shows the empty image.
                isSuccess = true;
                dbcenter.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
                // The fixed message is shown as a toast by onPostExecute.
                pesan = "proses cari data gagal";
                isSuccess = false;
            }
            z = pesan;
            return z;
        }

    }


    /**
     * Fetches one survey by kodesql from the server and saves it locally. Each photo stream is
     * written to a .jpg file, and the row goes into survei2, but only if survei2off does not
     * already have that kodesql. When the survey date is empty, the server's ulang flag is then
     * cleared. Any exception is reported through pesan.
     */
    public void insDATA(String pkodesql) {
        // Both are declared outside the try so the finally block can close whichever one was
        // opened.
        Connection Conn = null;
        SQLiteDatabase db3 = null;
        try{
            DBSQLConnection dbConn=new DBSQLConnection();
            // A null connection is handled below by setting pesan and skipping all work.
            Conn = dbConn.openConnection();
            dbcenter4 = new DataHelper(ListSurveiOffActivity.this);
            db3 = dbcenter4.getWritableDatabase();

            Boolean fotokonsumen = false;
            ByteArrayOutputStream streamfotokonsumen = null;

            Boolean fotopln = false;
            ByteArrayOutputStream streamfotopln = null;

            Boolean fotorumah = false;
            ByteArrayOutputStream streamfotorumah = null;

            Boolean fotoktp = false;
            ByteArrayOutputStream streamfotoktp = null;

            Boolean fotokk = false;
            ByteArrayOutputStream streamfotokk = null;

            Boolean fotostnk = false;
            ByteArrayOutputStream streamfotostnk = null;

            Boolean peta = false;
            ByteArrayOutputStream streampeta = null;

            // These arrays stay null and are stored as the photo columns of survei2, so the images
            // exist only as the .jpg files written below.
            byte[] bkonsumen = null;
            byte[] bpln = null;
            byte[] brumah = null;
            byte[] bktp = null;
            byte[] bkk = null;
            byte[] bstnk = null;
            byte[] bpeta = null;

            if (Conn == null) {
                pesan = "Check Your Internet Access!";
            } else {
                System.out.println(pkodesql);
                String query = "delete from survei2 where kodesql = '" + pkodesql + "';";
                Boolean ada = false;
                // ada becomes true when survei2off already holds this kodesql; in that case
                // nothing is downloaded or written.
                Cursor cursor2 = db3.rawQuery("select kodesql from survei2off where kodesql = ?", new String[]{String.valueOf(pkodesql)});
                cursor2.moveToFirst();
                if (cursor2.getCount() < 1) {
                } else {
                    ada = true;
                }
                cursor2.close();
                Date now = new Date();
                String tgl_ini = dateFormat_us.format(now);

                System.out.println("ada : " + ada);
                System.out.println("del" + ckodecbg);
                // Mode '3' of the stored procedure, with the branch code and the survey code bound
                // as parameters 1 and 2.
                query = "exec mp_GETSURVEI '',?,'3','',?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, pkodesql);
                ResultSet rs = stmt.executeQuery();
                // Only the first result row is used; an empty result leaves the method without a
                // message.
                if (rs.next()) {
                    if (!ada) {
                        System.out.println("pl#0 : ");

                        String stglsurvey;
                        // The flag only marks whether the server survey date is NULL; the check
                        // before the server update reads it.
                        if (rs.getDate("tglsurvey") == null){
                            stglsurvey = "";
                        }else{
                            stglsurvey = "a";
                        }
                        System.out.println("tgls : " + stglsurvey);
                        System.out.println("kodesql : " + pkodesql);

                        //GET IMAGE GAMBAR
                        imKONSUMEN  = rs.getBinaryStream("ftkendaraan");
                        // getBinaryStream returns null for a NULL column, and each photo below is
                        // written only when its stream is not null.
                        imRUMAH     = rs.getBinaryStream("ftrumah");
                        imPLN       = rs.getBinaryStream("ftpln");
                        imKTP       = rs.getBinaryStream("ftktp");
                        imKK        = rs.getBinaryStream("ftkk");
                        imSTNK      = rs.getBinaryStream("ftstnk");
                        imINTERVIEW = rs.getBinaryStream("ftpeta");
                        imTEMPATUSAHA = rs.getBinaryStream("fttempatusaha");
                        imTTD = rs.getBinaryStream("ttd_penjamin");
                        System.out.println("pl#1 : "+imPLN);

                        String NewPath;
                        // e.g. directory "dir/", branch "XXX" and code "123" give
                        // "dir/XXX123_KONSUMEN.jpg"; hpsFILE2 matches the same names.
                        if (imKONSUMEN != null) {
                            NewPath = strSDCardPathName + ckodecbg + pkodesql + "_KONSUMEN.jpg";
                            try {
                                // The stream is read to its end before the file is written.
                                byte[] buf = FUNCTION_A.readAll(imKONSUMEN);
                                File f = new File(NewPath);
                                // createNewFile does nothing if the file exists, and
                                // FileOutputStream then truncates it, so an older photo is
                                // replaced.
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception ex) {
                                // Each photo has its own try, so one failed write does not stop
                                // the others or the row insert.
                                ex.printStackTrace();
                            }
                        }

                        if (imRUMAH != null) {
                            NewPath = strSDCardPathName + ckodecbg + pkodesql + "_RUMAH.jpg";
                            try {
                                byte[] buf = FUNCTION_A.readAll(imRUMAH);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // The PLN photo goes to "_PLN.jpg" with the same read-then-write steps.
                        if (imPLN != null) {
                            NewPath = strSDCardPathName + ckodecbg + pkodesql + "_PLN.jpg";
                            try {
                                byte[] buf = FUNCTION_A.readAll(imPLN);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        System.out.println("pl#2 : "+imPLN);

                        if (imKTP != null) {
                            NewPath = strSDCardPathName + ckodecbg + pkodesql + "_KTP.jpg";
                            try {
                                byte[] buf = FUNCTION_A.readAll(imKTP);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (imKK != null) {
                            NewPath = strSDCardPathName + ckodecbg + pkodesql + "_KK.jpg";
                            try {
                                byte[] buf = FUNCTION_A.readAll(imKK);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (imSTNK != null) {
                            NewPath = strSDCardPathName + ckodecbg + pkodesql + "_STNK.jpg";
                            try {
                                byte[] buf = FUNCTION_A.readAll(imSTNK);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // The ftpeta column, held in imINTERVIEW, is saved as "_PETA.jpg".
                        if (imINTERVIEW != null) {
                            NewPath = strSDCardPathName + ckodecbg + pkodesql + "_PETA.jpg";
                            try {
                                byte[] buf = FUNCTION_A.readAll(imINTERVIEW);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // The ttd_penjamin signature column is saved as "_TTD.jpg".
                        if (imTTD != null) {
                            NewPath = strSDCardPathName + ckodecbg + pkodesql + "_TTD.jpg";
                            try {
                                byte[] buf = FUNCTION_A.readAll(imTTD);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // The fttempatusaha column is saved as "_TMPUSAHA.jpg".
                        if (imTEMPATUSAHA != null) {
                            NewPath = strSDCardPathName + ckodecbg + pkodesql + "_TMPUSAHA.jpg";
                            try {
                                byte[] buf = FUNCTION_A.readAll(imTEMPATUSAHA);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        System.out.println("pl#3 : " + imPLN);

                        //get Lat Long
                        lat     = rs.getDouble("latitude");
                        // JDBC getDouble returns 0 for a NULL column, so a missing coordinate is
                        // stored as "0.0".
                        lat     = (lat == null) ? 0.000000 : lat;
                        lng     = rs.getDouble("longitude");
                        lng     = (lng == null) ? 0.000000 : lng;
                        lat2    = rs.getDouble("lattakepic");
                        lat2    = (lat2 == null) ? 0.000000 : lat2;
                        lng2    = rs.getDouble("lngtakepic");
                        lng2    = (lng2 == null) ? 0.000000 : lng2;

                        // Double.toString gives text like "-6.2", but a magnitude under 0.001
                        // comes out in exponent form, e.g. 0.0001 becomes "1.0E-4".
                        String tempLat      = lat.toString();
                        String tempLng      = lng.toString();
                        String tempLat2     = lat2.toString();
                        String tempLng2     = lng2.toString();

                        System.out.println("step#1");
                        // Only stskons is trimmed here, so a nopk2 of "PK01 " counts as present
                        // and a kdorder of spaces is not treated as empty.
                        String stskons     = (rs.getString("stskons") == null) ? "" : rs.getString("stskons").trim();
                        String xnopk       = (rs.getString("nopk2") == null) ? "" : rs.getString("nopk2");
                        String xkdorder   = (rs.getString("kdorder") == null) ? "" : rs.getString("kdorder");
                        // default order code from the consumer status when a PK number exists
                        xkdorder = (stskons.equals("2") && !xnopk.equals("") && xkdorder.equals("")) ? "201" : xkdorder;
                        // Example: stskons "3", nopk2 "PK01" and kdorder NULL give "" first, left
                        // alone because stskons is not "2", then "200".
                        xkdorder = (stskons.equals("3") && !xnopk.equals("") && xkdorder.equals("")) ? "200" : xkdorder;

                        ContentValues cv = new ContentValues();
                        cv.put("kodecbg", ckodecbg);
                        cv.put("kodeao", ckodeao);
                        cv.put("noktp", rs.getString("noktp"));
                        cv.put("nama", rs.getString("nama").trim());
                        cv.put("alamat", rs.getString("alamat").trim());
                        System.out.println("step#2");
                        // The next put replaces this value, so the stored kdorder is always
                        // xkdorder.
                        cv.put("kdorder", (rs.getString("kdorder") == null) ? "" : rs.getString("kdorder"));
                        cv.put("kdorder", xkdorder);
                        cv.put("type", (rs.getString("type") == null) ? "" : rs.getString("type"));
                        System.out.println("step#3");
                        cv.put("jnskendaraan", (rs.getString("jnskendaraan") == null) ? "" : rs.getString("jnskendaraan").trim());
                        cv.put("tahun", (rs.getString("tahun") == null) ? "" : rs.getString("tahun").trim());
                        System.out.println("step#4");
                        // Dates are stored as yyyy-MM-dd text, and a NULL date becomes "".
                        cv.put("tglpstnk", (rs.getDate("tglpstnk") == null) ? "" : dateFormat_us.format(rs.getDate("tglpstnk")));
                        cv.put("kepemilikan", (rs.getString("kepemilikan") == null) ? "" : rs.getString("kepemilikan"));
                        System.out.println("step#5");
                        // getInt returns 0 for NULL, so these numeric columns store "0" then;
                        // values are plain digits with no grouping, e.g. "15000000".
                        cv.put("nilaicair", (String.valueOf(rs.getInt("nilaicair")) == null) ? "0" : String.valueOf(rs.getInt("nilaicair")));
                        cv.put("tenor", (rs.getString("tenor") == null) ? "" : rs.getString("tenor"));
                        cv.put("ang", (String.valueOf(rs.getInt("ang")) == null) ? "0" : String.valueOf(rs.getInt("ang")));
                        cv.put("ph", (String.valueOf(rs.getInt("ph")) == null) ? "0" : String.valueOf(rs.getInt("ph")));
                        cv.put("keperluan", (rs.getString("keperluan") == null) ? "" : rs.getString("keperluan").trim());
                        cv.put("kodekerja", (rs.getString("kodekerja") == null) ? "" : rs.getString("kodekerja"));
                        cv.put("pekerjaan", (rs.getString("pekerjaan") == null) ? "" : rs.getString("pekerjaan").trim());
                        cv.put("lamabekerja", (rs.getString("lamabekerja") == null) ? "" : rs.getString("lamabekerja"));
                        cv.put("penghasilan", (String.valueOf(rs.getInt("penghasilan")) == null) ? "0" : String.valueOf(rs.getInt("penghasilan")));
                        cv.put("penjamin", (rs.getString("penjamin") == null) ? "" : rs.getString("penjamin").trim());
                        cv.put("hubpenjamin", (rs.getString("hubpenjamin") == null) ? "" : rs.getString("hubpenjamin"));
                        cv.put("alamatpenjamin", (rs.getString("alamatpenjamin") == null) ? "" : rs.getString("alamatpenjamin").trim());
                        cv.put("stsrumah", (rs.getString("stsrumah") == null) ? "" : rs.getString("stsrumah"));
                        cv.put("lamamenempati", (rs.getString("lamamenempati") == null) ? "" : rs.getString("lamamenempati"));
                        cv.put("daya", (rs.getString("daya") == null) ? "" : rs.getString("daya"));
                        cv.put("ceklingkungan", (rs.getString("ceklingkungan") == null) ? "" : rs.getString("ceklingkungan").trim());
                        String svalue = (rs.getString("stskons") == null) ? "" : rs.getString("stskons").trim();
                        System.out.println("sts kons : "+svalue);
                        cv.put("stskons", svalue);
                        // Unlike xnopk above, the stored nopk2 is trimmed.
                        svalue = (rs.getString("nopk2") == null) ? "" : rs.getString("nopk2").trim();
                        System.out.println("nopk : "+svalue);
                        cv.put("nopk2", svalue);
                        cv.put("kodesurv", (rs.getString("kodesurv") == null) ? "" : rs.getString("kodesurv").trim());
                        cv.put("denda", (String.valueOf(rs.getInt("denda")) == null) ? "0" : String.valueOf(rs.getInt("denda")));
                        cv.put("spokok", (String.valueOf(rs.getInt("spokok")) == null) ? "0" : String.valueOf(rs.getInt("spokok")));
                        cv.put("lat", tempLat);
                        cv.put("lng", tempLng);
                        cv.put("lattakepic", tempLat2);
                        cv.put("lngtakepic", tempLng2);
                        cv.put("fotokonsumen", bkonsumen);
                        cv.put("fotopln", bpln);
                        cv.put("fotorumah", brumah);
                        cv.put("fotoktp", bktp);
                        cv.put("fotokk", bkk);
                        cv.put("fotostnk", bstnk);
                        cv.put("peta", bpeta);
                        // kodesql ties the local row to the server record and to the photo file
                        // names; kirim holds today's date.
                        cv.put("kodesql", pkodesql);
                        cv.put("kirim", tgl_ini);
                        cv.put("sfoto", (rs.getString("sfoto") == null) ? "" : rs.getString("sfoto"));
                        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so a
                        // rejected row leaves pesan unchanged.
                        db3.insert("survei2", null, cv);
                        System.out.println("xxx");

                        if (fotorumah) {
                            streamfotorumah.close();
                        }
                        if (fotokonsumen) {
                            streamfotokonsumen.close();
                        }
                        if (fotopln) {
                            streamfotopln.close();
                        }
                        if (fotoktp) {
                            streamfotoktp.close();
                        }
                        if (fotokk) {
                            streamfotokk.close();
                        }
                        if (fotostnk) {
                            streamfotostnk.close();
                        }
                        if (peta) {
                            streampeta.close();
                        }

                        // The server's ulang flag is cleared only when the survey date was NULL,
                        // on the same connection before finally closes it.
                        if (stglsurvey.equals("")){
                            System.out.println("step#6");
                            String update = "Update dt_survey set ulang = '' where kode = ?";
                            PreparedStatement prep = Conn.prepareStatement(update);
                            prep.setString(1, pkodesql);
                            prep.executeUpdate();
                        }
                        System.out.println("step#7");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing result column, ends here and stops the remaining
            // steps for this code.
            pesan = "Proses data gagal!\n"+e;
            e.printStackTrace();
        } finally {
            // Local handles close first, then the server connection; an error while closing it is
            // only printed.
            if (db3 != null) {
                db3.close();
                dbcenter4.close();
            }
            if (Conn != null) {
                try {
                    Conn.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes the record chosen last in the list (sKODESQL) from the local tables and removes its
     * photo files.
     */
    public void delDATA(){
        try{
            Date xsTglLihat = new Date();
            String stglhapus = dateFormat_us2.format(xsTglLihat);
            System.out.println("-----tgl hapus-----"+stglhapus);
            dbcenter2 = new DataHelper(ListSurveiOffActivity.this);
            SQLiteDatabase db = dbcenter2.getWritableDatabase();
            db.execSQL("delete from datasurvei2off where kode = ?;", new Object[]{sKODESQL});
            // Runs after the first delete so that record's noktp no longer counts; survei2off rows
            // survive if another datasurvei2off row still has the same noktp.
            db.execSQL("delete from survei2off where noktp not in (select noktp from datasurvei2off);");
            db.execSQL("delete from datasurveioff where kode = ?;", new Object[]{sKODESQL});
            // File removal has its own try, so a missing folder does not change the success
            // message.
            hpsFILE2();
            pesan = "Data berhasil dihapus";
            isSuccess = true;
            dbcenter2.close();
            db.close();
        }catch (Exception e){
            e.printStackTrace();
            // isSuccess is not set on this path, so the result handler reads whatever value it
            // already held.
            pesan = "Data gagal dihapus";
        }
    }


    /**
     * Runs delDATA in the background behind a timed progress dialog and reloads the list on
     * success.
     */
    public class deleteDATA extends AsyncTask<String, String, String> {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar2();
            // The screen stays on during the delete; onPostExecute clears the flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Dismissing also stops the ticking thread, which checks isShowing before each step.
            if (progressDialog2.isShowing() == true) {
                progressDialog2.dismiss();
            }
            try {
                Toast.makeText(ListSurveiOffActivity.this, r, Toast.LENGTH_SHORT).show();
                // The shared isSuccess, last set by delDATA, decides between reloading and the
                // failure toast.
                if (isSuccess) {
                    init();
                } else {
                    Toast.makeText(ListSurveiOffActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                delDATA();
                // delDATA catches its own errors, so its outcome reaches the toast as pesan text.
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Runs insDATA once per code in idulang, behind a modal dialog, and shows the last message
     * left in pesan.
     */
    public class listULANG extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ListSurveiOffActivity.this);
            pDialog.setMessage("Proses Ambil Data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(String r) {
            pDialog.dismiss();
            try {

                if (!r.equals(""))
                    Toast.makeText(ListSurveiOffActivity.this, r, Toast.LENGTH_LONG).show();
                if (isSuccess) {
                }
            } catch (Exception ex) {
                Toast.makeText(ListSurveiOffActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // idulang must already be set; a null array throws into the catch, which sets
                // isSuccess false.
                if (idulang.length > 0){
                    for (int cc=0; cc < idulang.length; cc++){
                        String kode = idulang[cc];
                        // insDATA sets pesan only on a missing connection or a failure and never
                        // clears it, so z carries the last such message.
                        insDATA(kode);
                    }
                }
                isSuccess = true;
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }

            return z;
        }

    }


    /**
     * The progress bar is time based, not tied to real work. It adds 1 every 700 ms, so it fills
     * in about 70 s. The thread stops once progress reaches max or the dialog is dismissed.
     */
    private void ShowProgressBar2() {
        // Creating progress dialog.
        // Sending message to update progressbar by calling sendMessage function.
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message mesg) {
                super.handleMessage(mesg); // Increment by 1 progressbar value.
                // The Handler was built on the thread that called ShowProgressBar2, the main
                // thread when called from onPreExecute, so the dialog is updated only on that
                // thread.
                progressDialog2.incrementProgressBy(1);
            }
        };

        progressDialog2 = new ProgressDialog(ListSurveiOffActivity.this);
        // With max 100 and one step per tick, the bar fills after 100 ticks.
        progressDialog2.setMax(100);
        progressDialog2.setTitle("Please Wait");
        progressDialog2.setMessage("\nHapus data...");
        //Set the progress dialog to display a horizontal progress bar.
        progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog2.show();
        progressDialog2.setCancelable(false);
        //Here we will create a new single thread and inside the thread using mesage we will update progressbar value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop ends when the dialog is dismissed or full; a tick queued just
                    // before dismissal can still reach handleMessage.
                    while (progressDialog2.isShowing() && progressDialog2.getProgress() < progressDialog2.getMax()) {
                        // Sleep thread for 700 ms.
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
     * Deletes the photo files of the selected record from strSDCardPathName; any error, such as a
     * missing folder, is only printed.
     */
    private void hpsFILE2(){
        try{
            String PATH;
            String tmpFILE;
            PATH = strSDCardPathName;
            new File(PATH);
            File folder = new File(PATH);
            // Only .jpg files are listed.
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            };
            // listFiles returns null when the path is not a readable directory, and the loop then
            // throws into the catch, so nothing is deleted.
            File[] files = folder.listFiles(filter);
            // Names must match exactly, so code "12" removes "XXX12_KTP.jpg" but not
            // "XXX123_KTP.jpg".
            tmpFILE = ckodecbg + sKODESQL;
            for (File file : files) {
                System.out.println("file : "+file.getName());
                // These nine suffixes are the ones insDATA writes; adding a photo type there needs
                // a matching branch here.
                if  (file.getName().equals(tmpFILE + "_KONSUMEN.jpg")){
                    file.delete();
                }else if  (file.getName().equals(tmpFILE + "_PLN.jpg")){
                    file.delete();
                }else if  (file.getName().equals(tmpFILE + "_RUMAH.jpg")){
                    file.delete();
                }else if  (file.getName().equals(tmpFILE + "_KTP.jpg")){
                    file.delete();
                }else if  (file.getName().equals(tmpFILE + "_KK.jpg")){
                    file.delete();
                }else if  (file.getName().equals(tmpFILE + "_STNK.jpg")){
                    file.delete();
                }else if  (file.getName().equals(tmpFILE + "_PETA.jpg")){
                    file.delete();
                }else if  (file.getName().equals(tmpFILE + "_TMPUSAHA.jpg")){
                    file.delete();
                }else if  (file.getName().equals(tmpFILE + "_TTD.jpg")){
                    file.delete();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Only the Up button is handled here; it behaves like Back, and other items go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Depth-first search from the given view for the first androidx Toolbar; it returns null when
     * none is found or a lookup throws.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;

                // Only androidx.appcompat Toolbar matches, per the import, so a framework Toolbar
                // would be passed over.
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                }

                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    ViewGroup actionBar = getActionBar(viewGroup.getChildAt(i));
                    if (null != actionBar) {
                        return actionBar;
                    }
                }
            }

        } catch (Exception ex) {

        }

        return null;
    }

    /**
     * Hides the soft keyboard for the focused view; with no focus it does nothing.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("ref");
        // Set from outside, this flag makes returning to the screen reload the list; it stays true
        // until onCreate clears it.
        if (bswip) {
            System.out.println("ref2");
            init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only asks the runtime for a collection; it does not force one.
        Runtime.getRuntime().gc();
    }


}
