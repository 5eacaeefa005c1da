/*
 * The activity lists the records stored in the local SQLite table surveiulang and lets the user
 * continue a survey on a record or delete it. A floating button opens SurveiUlang2Activity when
 * the connectivity check passes. onCreate reads session values from shared preferences and styles
 * the toolbar, then init() starts listSURVEY. That task loads the rows into parallel field arrays
 * in the background, and on the UI thread displSURVEY binds those arrays to the list and its click
 * handlers. Deletion runs through deleteDATA and delDATA, then reloads the list; the fields
 * isSuccess, isAdadata, pesan and z carry status between the background and UI steps.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.function.DetectConnection;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter3a;

import java.sql.Connection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SurveiUlangActivity extends AppCompatActivity {
    /**
     * Static reference to the most recently created instance, assigned in onCreate; nothing in
     * this class clears it.
     */
    public static SurveiUlangActivity ac_akf;
    /**
     * Filled from the xpathdir preference in onCreate; it is static, so the value is shared by
     * every instance.
     */
    static String strSDCardPathName = "";

    private AVLoadingIndicatorView aviLISTSURVEY;
    ProgressDialog progressDialog, progressDialog2;
    private ProgressDialog mProgressDialog;
    ListAdapter3a lAdapterLISTSURVEY;

    ImageView bgImageLISTSURVEY;
    ListView lvLISTSURVEY;
    /**
     * Parallel arrays filled by listSURVEY with one entry per table row, so the same index in each
     * refers to the same record and to the same list position.
     */
    String[] arrnoktp, arrnama, arralamat, arrket, nourut, arrpemohon, arrstskons, idulang;
    /**
     * kodesql of each row, at the same index as the text arrays; it is the key used both to
     * continue a survey and to delete.
     */
    int[] arrid;
    int[] img;
    String[] pil;
    /**
     * titleArr, descArr and descArr2 are rebuilt in displSURVEY as the name, address and summary
     * columns handed to the adapter.
     */
    String[] titleArr;
    String[] descArr;
    String[] descArr2;

    DataHelper dbcenter;
    protected Cursor cursor;

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat_us = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat_us2  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * Session values read in onCreate; chr03 must equal "Y" for the delete option to work, and it
     * stays "" if the preference key is absent.
     */
    String ckodecbg = "", cnamacbg = "", clevel = "", cuserid = "", ckodeao = "", chr03 = "";

    /**
     * Status shared between each task's background step and its UI step: doInBackground writes
     * these fields and onPostExecute reads them.
     */
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    String z = "";
    String pesan = "";
    private FloatingActionButton fabGetData;
    public static Boolean bswip;
    String[] arrkodesurv, arrcoll, arrnocust, arrdown;

    /**
     * Key of the last tapped row; delDATA deletes by sKODESQL, so a row must be tapped before
     * deleteDATA runs.
     */
    int iKODESQL; String sKODESQL;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survei_ulang);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle("Data yang akan disurvei");
        // getActionBar returns the first Toolbar found in the window's view tree; the casts below
        // rely on its child 0 being the title TextView and child 2 the subtitle.
        final ViewGroup actionBar = getActionBar(getWindow().getDecorView());

        TextView toolbarTitle = (TextView) actionBar.getChildAt(0);
        toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        TextView toolbarSubTitle = (TextView) actionBar.getChildAt(2);
        toolbarSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        // Each value is read only when its key exists; otherwise the field keeps its empty
        // default.
        SharedPreferences preferences = SurveiUlangActivity.this.getSharedPreferences("mysession", MODE_PRIVATE);
        if (preferences.contains("xkodecbg")) {
            ckodecbg     = preferences.getString("xkodecbg", "");
        }
        if (preferences.contains("xnamacbg")) {
            cnamacbg     = preferences.getString("xnamacbg", "");
        }
        if (preferences.contains("xlevel")) {
            clevel     = preferences.getString("xlevel", "");
        }
        if (preferences.contains("xkodeao")) {
            ckodeao     = preferences.getString("xkodeao", "");
        }
        if (preferences.contains("xihr03")) {
            chr03     = preferences.getString("xihr03", "T");
        }
        if (preferences.contains("xuserid")){
            cuserid    = preferences.getString("xuserid","");
        }
        if (preferences.contains("xpathdir")){
            strSDCardPathName     = preferences.getString("xpathdir","");
        }

        ac_akf = this;
        // onResume reloads only while bswip is true; starting it false here keeps the first resume
        // from loading a second time after the init() below.
        bswip = false;

        lvLISTSURVEY                  = (ListView) findViewById(R.id.lvListSurvey);
        System.out.println("!");

        String indicator = getIntent().getStringExtra("indicator");
        aviLISTSURVEY = (AVLoadingIndicatorView) findViewById(R.id.aviListSurvey);
        // The intent extra picks the loading animation style; it stays hidden until
        // listSURVEY.onPreExecute shows it.
        aviLISTSURVEY.setIndicator(indicator);
        aviLISTSURVEY.hide();
        aviLISTSURVEY.setVisibility(View.GONE);
        bgImageLISTSURVEY             = (ImageView) findViewById(R.id.bgImageListSurvey);
        bgImageLISTSURVEY.setVisibility(View.GONE);

        fabGetData = (FloatingActionButton) findViewById(R.id.fabGetData);
        System.out.println("2") ;
        fabGetData.setAlpha(0.75f);
        fabGetData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Only the connectivity check gates this navigation; the intent carries no extras.
                if (!DetectConnection.checkInternetConnection(SurveiUlangActivity.this)) {
                    Toast.makeText(SurveiUlangActivity.this, "Internet Data Tidak Tersedia!", Toast.LENGTH_SHORT).show();
                }else{

                    Intent main = new Intent(SurveiUlangActivity.this, SurveiUlang2Activity.class);
                    startActivity(main);
                }
            }
        });

        init();
    }

    public void init() {

        // A new task object is created on every call because an AsyncTask instance can be executed
        // only once.
        listSURVEY xlistSURVEY = new listSURVEY();
        xlistSURVEY.execute();
    }

    /**
     * Builds the display arrays from the loaded field arrays and wires the item click dialog. It
     * is called only when isAdadata is true, so the arrays hold at least one row; any exception is
     * printed and the list is left as it was.
     */
    private void displSURVEY(){
        try {
            pil         = new String[arrnoktp.length];
            titleArr    = new String[arrnoktp.length];
            descArr     = new String[arrnoktp.length];
            descArr2    = new String[arrnoktp.length];

            if (arrnoktp.length > 0) {
                lvLISTSURVEY.setVisibility(View.VISIBLE);
                for(int cc=0;cc<arrnoktp.length;cc++) {
                    pil[cc]     = arrnoktp[cc];
                    titleArr[cc]= arrnama[cc];
                    descArr[cc] = arralamat[cc];
                    descArr2[cc] = arrket[cc];
                }
                // The adapter gets names as titles, addresses as descriptions, the "NoKtp … / Coll
                // …" summary lines and the formatted row numbers, all of equal length.
                lAdapterLISTSURVEY   = new ListAdapter3a(SurveiUlangActivity.this, titleArr, descArr, descArr2, nourut);
                lvLISTSURVEY.setAdapter(lAdapterLISTSURVEY);

                lvLISTSURVEY.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                        // The key is kept in fields rather than passed along, because deleteDATA
                        // takes no arguments and reads sKODESQL itself.
                        iKODESQL = arrid[i];
                        sKODESQL = String.valueOf(arrid[i]);
                        System.out.println(arrid[i]);
                        System.out.println("------kodesql-----"+sKODESQL);

                        // The position is copied into a final local so the nested dialog listeners
                        // can index the arrays with it.
                        final int no = i;
                        final CharSequence[] items = {"Lanjut Survey","Hapus", "Cancel"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(SurveiUlangActivity.this);
                        builder.setTitle("Konfirmasi!");
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                // Choices are matched by their label text, so changing a label in
                                // items also requires changing the matching comparison.
                                if (items[item].equals("Lanjut Survey")) {
                                    Intent edit = new Intent(SurveiUlangActivity.this, SurveiUlang3Activity.class);
                                    // The continue screen receives kodesql as a string and the
                                    // customer number from the same row.
                                    edit.putExtra("kode", String.valueOf(arrid[no]));
                                    edit.putExtra("nocust", arrnocust[no]);
                                    startActivity(edit);
                                    dialog.dismiss();
                                } else if (items[item].equals("Hapus")) {
                                    // Deletion is allowed only when the session flag read from
                                    // xihr03 equals "Y"; any other value shows a toast instead.
                                    if (chr03.equals("Y")) {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        deleteDATA dlDATA = new deleteDATA();
                                                        dlDATA.execute();
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        break;
                                                }
                                            }
                                        };

                                        // A second, non-cancelable confirmation dialog; only "Ya"
                                        // starts deleteDATA, and "Tidak" does nothing.
                                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(SurveiUlangActivity.this);
                                        builder.setMessage("Yakin akan menghapus data ini?\n\nNO.KTP  : " + arrnoktp[no] + "\nNama     : " + arrnama[no])
                                                .setPositiveButton("Ya", dialogClickListener).setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                    } else {
                                        Toast.makeText(SurveiUlangActivity.this, "Maaf,\nFasilitas Hapus belum dapat digunakan.", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                } else if(items[item].equals("Cancel")){
                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.setCancelable(false).show();
                    }
                });
            }
        }catch (Exception e1){
            e1.printStackTrace();
        }
    }

    /**
     * Loads all surveiulang rows off the UI thread into the field arrays, then chooses between
     * showing the list and showing the empty-state image.
     */
    public class listSURVEY extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // List and image stay hidden while the loading animation runs.
            lvLISTSURVEY.setVisibility(View.GONE);
            bgImageLISTSURVEY.setVisibility(View.GONE);
            aviLISTSURVEY.show();
        }
        @Override
        protected void onPostExecute(String r) {
            try {
                aviLISTSURVEY.hide();
                // r is pesan: "" after a successful load, or an error text after a failure, so a
                // toast appears only on failure.
                if(!r.equals(""))
                    Toast.makeText(SurveiUlangActivity.this, r, Toast.LENGTH_SHORT).show();
                // Rows loaded shows the list; no rows or a failed load shows the background image
                // instead.
                if (isSuccess) {
                    if(isAdadata){
                        displSURVEY();
                        bgImageLISTSURVEY.setVisibility(View.GONE);
                        lvLISTSURVEY.setVisibility(View.VISIBLE);
                    }else{
                        bgImageLISTSURVEY.setVisibility(View.VISIBLE);
                        lvLISTSURVEY.setVisibility(View.GONE);
                    }
                } else {
                    bgImageLISTSURVEY.setVisibility(View.VISIBLE);
                    lvLISTSURVEY.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        @Override
        protected String doInBackground(String... params) {
            // Resetting the shared status first keeps a result from an earlier run from leaking
            // into this one.
            pesan                   = "";
            isSuccess               = false;
            isAdadata               = false;

            try {
                dbcenter        = new DataHelper(SurveiUlangActivity.this);
                SQLiteDatabase db = dbcenter.getWritableDatabase();
                // Column indexes used below follow this select list: 0 kodesql, 1 noktp, 2 nama, 3
                // alamat, 4 pemohon, 6 kodesurv, 8 kirim, 9 nocust.
                cursor = db.rawQuery("select kodesql, noktp, nama, alamat, pemohon, nilaicair, kodesurv, stskons, kirim, nocust from surveiulang order by kodesql", null);
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    ArrayList<String> xnourut = new ArrayList<>();
                    ArrayList<String> xnoktp = new ArrayList<>();
                    ArrayList<String> xnama = new ArrayList<>();
                    ArrayList<String> xalamat = new ArrayList<>();
                    ArrayList<String> xket = new ArrayList<>();
                    ArrayList<String> xnocust = new ArrayList<>();
                    ArrayList<Integer> xid = new ArrayList<>();
                    ArrayList<Integer> xicon = new ArrayList<>();
                    int cc = 0;
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);

                        // Row numbers start at 1 and use grouping, so the first row shows "1" and
                        // the thousandth shows "1,000".
                        xnourut.add(intFormat.format(cc + 1));
                        xnoktp.add(cursor.getString(1));
                        // A null name or address makes trim throw, which ends the load in the
                        // catch block with "proses cari data gagal".
                        xnama.add(cursor.getString(2).trim());
                        xalamat.add(cursor.getString(3).trim());
                        // kodesql is stored as text in the cursor and parsed to int; non-numeric
                        // text also lands in the catch block.
                        xid.add(Integer.parseInt(cursor.getString(0)));
                        xicon.add(R.drawable.ic_user3);

                        // An empty pemohon gives "Penjamin" and any other value gives "Tunggal"; a
                        // null pemohon throws on equals.
                        String spket = "";
                        if (cursor.getString(4).equals("")) {
                            spket = "Penjamin";
                        } else {
                            spket = cursor.getString(4);
                            spket = "Tunggal";
                        }

                        // Example: pemohon "" and kodesurv "A1" give "NoKtp : <noktp> / Penjamin /
                        // Coll : A1"; a null or blank kodesurv shows "Coll : - ".
                        if (cursor.getString(6) != null && !cursor.getString(6).trim().equals("")) {
                            spket += " / Coll : " + cursor.getString(6);
                        } else {
                            spket += " / Coll : - ";
                        }

                        xket.add("NoKtp : " + cursor.getString(1) + " / " + spket);
                        xnocust.add(cursor.getString(9));
                        Log.d("Data Survei ", "Survei : "+cursor.getString(8));
                        cc++;
                    }
                    // The field arrays are replaced only when at least one row was read; otherwise
                    // isAdadata stays false and the old arrays are not shown.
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

                        arrnocust = new String[xnocust.size()];
                        arrnocust = xnocust.toArray(arrnocust);

                        // The int arrays are filled by unboxing each Integer; arrid and img have
                        // the same length because one entry is added to each per row.
                        arrid   = new int[xid.size()];
                        img     = new int[xicon.size()];

                        Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                        Integer[] tempid = xid.toArray(new Integer[xid.size()]);
                        for (int n = 0; n < xicon.size(); n++) {
                            arrid[n] = tempid[n];
                            img[n] = temp[n];
                        }
                        isAdadata = true;
                    }
                } else {
                    isAdadata = false;
                }


                // An empty table still counts as success, so it shows the background image without
                // any toast.
                isSuccess        = true;
                cursor.close();
                dbcenter.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses cari data gagal";
                isSuccess        = false;
                if (cursor != null) cursor.close();
                if (dbcenter != null) dbcenter.close();
            }

            // z mirrors pesan and becomes the result passed to onPostExecute.
            z       = pesan;
            return z;
        }
    }

    /**
     * Deletes the tapped record off the UI thread. A timed progress dialog and keep-screen-on stay
     * active until the result arrives.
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
            // The screen flag and dialog are cleared before the result is checked, so neither
            // outcome leaves them active.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog2.isShowing()) progressDialog2.dismiss();
            try {
                Toast.makeText(SurveiUlangActivity.this, r, Toast.LENGTH_SHORT).show();
                // On success init() reloads the list, so the arrays and positions match the table
                // again after the row is removed.
                if (isSuccess) {
                    init();
                } else {
                    Toast.makeText(SurveiUlangActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {

            }
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                delDATA();
                // delDATA reports through pesan and isSuccess; z copies the message for
                // onPostExecute.
                z = pesan;
            }catch (Exception ex) {
                isSuccess 		    = false;
                z	        = ex.getMessage();
            }return z;
        }
    }

    /**
     * Opens a server connection with DBSQLConnection only as a reachability check: a null
     * connection stops before any deletion, and otherwise the connection is just closed. The row
     * itself is deleted from local SQLite by sKODESQL.
     */
    public void delDATA() {
        isSuccess = false;
        try {
            DBSQLConnection zDB = new DBSQLConnection();
            Connection Conn = zDB.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    // This timestamp is only formatted and printed.
                    String stglhapus = dateFormat_us2.format(new Date());
                    System.out.println("-----tgl hapus-----" + stglhapus);

                    dbcenter        = new DataHelper(SurveiUlangActivity.this);
                    SQLiteDatabase db = dbcenter.getWritableDatabase();
                    // sKODESQL is the decimal form of the tapped row's int key, so a kodesql of 15
                    // gives where kodesql = '15'.
                    db.execSQL("delete from surveiulang where kodesql = '"+sKODESQL+"';");

                    pesan = "Data berhasil dihapus";
                    isSuccess = true;
                    dbcenter.close();
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // isSuccess stays false here because it was cleared at the start of the
                    // method.
                    pesan = "Data gagal dihapus";
                }
            }
            if (Conn != null) {
                Conn.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses hapus data gagal";
        }
    }

    /**
     * Shows a horizontal dialog from 0 to 100 that a background thread advances by one every 700
     * ms, so it fills after 70 seconds no matter how far the delete has actually progressed.
     */
    private void ShowProgressBar2() {
        // Created on the main thread from onPreExecute, so handleMessage updates the dialog on
        // that thread even though the sender is a worker thread.
        final Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog2.incrementProgressBy(1);
            }
        };

        progressDialog2 = new ProgressDialog(SurveiUlangActivity.this);
        progressDialog2.setMax(100);
        progressDialog2.setTitle("Please Wait");
        progressDialog2.setMessage("\nHapus data...");
        progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog2.show();
        progressDialog2.setCancelable(false);

        new Thread(new Runnable() {
            public void run() {
                try {
                    // isShowing is checked on each pass, so dismissing the dialog in onPostExecute
                    // ends this thread within about one 700 ms sleep.
                    while (progressDialog2.isShowing() && progressDialog2.getProgress() < progressDialog2.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Depth-first search that returns the first androidx Toolbar in the view tree, or null when
     * none is found or an exception occurs.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                }
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    ViewGroup tmp = getActionBar(viewGroup.getChildAt(i));
                    if (tmp != null) {
                        return tmp;
                    }
                }
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Hides the soft keyboard for the focused view; when nothing has focus the call does nothing.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("ref");
        // bswip is not reset here, so every resume reloads the list for as long as the flag stays
        // true.
        if(bswip) {
            System.out.println("ref2");
            init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runtime.gc only requests a collection; the runtime may ignore it.
        Runtime.getRuntime().gc();
    }
}
