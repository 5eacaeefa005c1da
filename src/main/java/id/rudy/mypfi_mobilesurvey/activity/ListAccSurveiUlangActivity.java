/*
 * Shows a list of repeat-survey records for one branch and opens the approval screen for the
 * record the user taps. onCreate reads the session from the "mysession" preferences, then
 * Daftarcabang loads the branch list into the spinner through listCabang. Selecting a branch,
 * pulling to refresh, or resuming while bswip is true runs listSURVEY, which fills the parallel
 * row arrays that displSURVEY hands to the list adapter. Both background tasks write the shared
 * isSuccess, isAdadata, pesan and z fields in doInBackground, and their onPostExecute reads them
 * back, so those flags always belong to the task that last ran.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter3a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListAccSurveiUlangActivity extends AppCompatActivity {
    Context context;
    /**
     * Parallel arrays that listSURVEY fills row by row, so index i in each one refers to the same
     * record and to list position i; cmbCabang instead holds the spinner entries.
     */
    String[] cmbCabang,nourut,arrnoktp,arrnama,arrket,arracc;
    Integer[] arrid;
    Spinner cmbkodecbg;
    String[] pil,titleArr,descArr,descArr2;
    int[] img;
    ProgressDialog progressDialog;
    /**
     * Application context kept in a static field; onCreate sets it on every creation.
     */
    public static Context contextOfApplication;
    /**
     * Reload flag checked in onResume; it is static and public, so it keeps its value across
     * instances of this screen.
     */
    public static Boolean bswip;
    ListAdapter3a lAdapterLISTSURVEY;

    CardView cvLISTCABANG,cvLISTDISCDENDA;

    ListView lvLISTSURVEY;
    /**
     * Holds the id of the last tapped record, as text.
     */
    String sKODESQL;
    private AVLoadingIndicatorView aviLISTSURVEY;
    private ShimmerFrameLayout shimmerFrameLayout;
    ImageView bgImageLISTSURVEY;
    SwipeRefreshLayout swipeRefreshLayout;
    ScrollView sv;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat_us = new SimpleDateFormat("yyyy-MM-dd");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Formats whole numbers with grouping, e.g. 1500000 becomes "1,500,000" in an English locale;
     * it is also used for the row numbers.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    String cuserid = "";
    String ckodecbg = "";
    String clevel = "";
    String cnamaposko = "";
    String cnamacabang = "";
    String ckodecab = "";
    String ckodeao = "";
    /**
     * Results of the last background task; each doInBackground resets both to false before
     * querying.
     */
    Boolean isSuccess = true,isAdadata = false;
    /**
     * pesan is the message built during a task and z is the copy returned to onPostExecute, where
     * any non-empty value is shown as a toast.
     */
    String z = "",pesan = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_acc_survei_ulang);
        // Shows the up arrow; onOptionsItemSelected turns the tap into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String toolbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // The static context is replaced each time the activity is created.
        contextOfApplication = this.getApplicationContext();

        SharedPreferences sharedPrefs =
                getSharedPreferences("mysession", MODE_PRIVATE);
        context = this;
        if (sharedPrefs.contains("xuserid")) {
            cuserid = sharedPrefs.getString("xuserid","");
        }
        if (sharedPrefs.contains("xkodecbg")) {
            ckodecbg = sharedPrefs.getString("xkodecbg","");
        }
        if (sharedPrefs.contains("xlevel")) {
            clevel = sharedPrefs.getString("xlevel","");
        }
        if (sharedPrefs.contains("xnamaposko")) {
            cnamaposko = sharedPrefs.getString("xnamaposko","");
        }
        if (sharedPrefs.contains("xnamacbg")) {
            cnamacabang = sharedPrefs.getString("xnamacbg","");
        }
        if (sharedPrefs.contains("xkodeao")) {
            ckodeao = sharedPrefs.getString("xkodeao","");
        }

        // onCreate clears the flag, so the first onResume after creation does not reload the list;
        // the first load comes from the spinner selection instead.
        bswip = false;

        // set animation
        Animation animFadeIn = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

        cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);
        // Only level "1" users may pick a branch. The branch list is queried for every level, but
        // for other levels listCabang later replaces it with the session's own branch as the
        // single entry.
        if (clevel.equals("1")){
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            Daftarcabang lhsls = new Daftarcabang();
            lhsls.execute(cuserid,"0");
        }else{
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);
            Daftarcabang lhsls = new Daftarcabang();
            lhsls.execute(cuserid,"1");
        }

        swipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // A pull gesture reruns the survey query for the branch in ckodecab;
        // listSURVEY.onPostExecute turns the refresh spinner off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                init();

            }
        });

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTSURVEY = (ListView) findViewById(R.id.lvListSURVEY);

        // The loading indicator's style name comes from the launching intent.
        String indikators = getIntent().getStringExtra("indicator");
        aviLISTSURVEY=(AVLoadingIndicatorView) findViewById(R.id.aviListSURVEY);
        aviLISTSURVEY.setIndicator(indikators);
        aviLISTSURVEY.hide();
        aviLISTSURVEY.setVisibility(View.GONE);
        bgImageLISTSURVEY = (ImageView) findViewById(R.id.bgImageListSURVEY);


        bgImageLISTSURVEY.setVisibility(View.GONE);
    }

    /**
     * Starts a new listSURVEY task each time it is called; AsyncTask instances cannot be executed
     * twice, so a fresh one is needed.
     */
    public void init(){
        listSURVEY lidd = new listSURVEY();
        lidd.execute();
    }
    /**
     * Called only after listSURVEY reported rows, so arrnoktp and the other arrays hold at least
     * one element here. The title, description and second description arrays are copied from the
     * query arrays in the same order, which keeps adapter positions matching the indexes used in
     * the click handler.
     */
    private void displSURVEY() {
        pil = new String[arrnoktp.length];
        titleArr = new String[arrnoktp.length];
        descArr = new String[arrnoktp.length];
        descArr2 = new String[arrnoktp.length];

        if(arrnoktp.length>0) {
            lvLISTSURVEY.setVisibility(View.VISIBLE);

            for (int cc = 0; cc < arrnoktp.length; cc++) {
                pil[cc] = arrnoktp[cc];
                titleArr[cc] = arrnoktp[cc];
                descArr[cc] = arrnama[cc];
                descArr2[cc] = arrket[cc];
            }
            // The adapter receives nourut directly, so row i shows the running number i+1 next to
            // its ID number, name and status line.
            lAdapterLISTSURVEY = new ListAdapter3a(ListAccSurveiUlangActivity.this, titleArr, descArr,descArr2,nourut);
            lvLISTSURVEY.setAdapter(lAdapterLISTSURVEY);

            lvLISTSURVEY.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    System.out.println(arrnoktp[position]);
                    String sacc;
                    sacc = arracc[position];
                    System.out.println("-----acc----"+sacc);
                    // The position indexes arrid and arracc, so a tap on row 0 sends the first
                    // record's kode together with its acc flag.
                    sKODESQL = String.valueOf(arrid[position]);
                    Intent a = new Intent(ListAccSurveiUlangActivity.this,AccSuveiUlangActivity.class);
                    a.putExtra("kode",String.valueOf(arrid[position]));
                    a.putExtra("acc",arracc[position]);
                    // The selected branch code goes along as well, so the next screen knows which
                    // branch the list came from.
                    a.putExtra("kodecab",ckodecab);
                    startActivity(a);


                }
            });
        }

    }

    /**
     * For level "1" the spinner keeps the list Daftarcabang built, starting with the "-- Pilih
     * Cabang --" placeholder; for other levels it shows one entry built from the session, e.g.
     * "012 - NAME".
     */
    private void listCabang(){
        if (clevel.equals("1")) {
        }else{
            cmbCabang = new String[]{ckodecbg + " - " + cnamacabang};;
        }
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                cmbCabang);
        cmbkodecbg.setAdapter(adapter2);

        // The spinner reports its initial selection once the adapter is set, so a list load starts
        // automatically: the placeholder for level "1", or the only entry for other levels.
        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                // The branch code is the first three characters of the entry, so "012 - NAME"
                // gives "012" and the placeholder gives "-- ".
                ckodecab = parent.getItemAtPosition(position).toString().substring(0,3);
                System.out.println("------xxxxx------"+ckodecab);


                // the "-- Pilih Cabang --" placeholder entry is selected
                if (ckodecab.equals("-- ")) {
                    // "xxx" is then passed to the survey query as the branch code.
                    ckodecab = "xxx";
                }
                init();

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }
    /**
     * A background thread posts a message every 700 ms, and the handler, created on the calling
     * thread, adds one step on that thread, so the 100-step bar fills in about 70 seconds.
     */
    private void ShowProgressBar() {
        final Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };

        progressDialog = new ProgressDialog(ListAccSurveiUlangActivity.this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // Taps outside the dialog do not close it.
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            public void run() {
                try {
                    while (progressDialog.isShowing() && progressDialog.getProgress() < progressDialog.getMax()) {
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
     * Loads the branches available to the user id and stores them in cmbCabang, with the
     * placeholder always at index 0.
     */
    private class Daftarcabang extends AsyncTask<String,String,String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A blocking dialog that cannot be cancelled stays up until onPostExecute dismisses
            // it.
            pDialog = new ProgressDialog(ListAccSurveiUlangActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            // The dialog is dismissed first. Any exception, for example from a null r, is logged and
            // reported with a toast, and in that case the spinner is not filled.
            try {
                pDialog.dismiss();
                if (!r.equals(""))
                    Toast.makeText(ListAccSurveiUlangActivity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess){
                    if (isAdadata){
                        listCabang();
                    }
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();
                Toast.makeText(ListAccSurveiUlangActivity.this, "proses ambil data cabang gagal", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected String doInBackground(final String... params) {
            // Resets the shared result fields before the query, so flags left by a previous
            // listSURVEY run are not read as this task's result.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            final String suserid = params[0];
            // The second argument is "0" for level "1" users and "1" otherwise; only suserid is
            // bound into the query.
            final String ckd = params[1];

            Connection conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                conn = (new DBSQLConnection()).openConnection();
                if (conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println(ckd);
                    // The stored procedure receives the user id as its only bound parameter; the
                    // other arguments are fixed text.
                    String query = "exec mp_getInfo '','3',?" ;

                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, suserid);
                    rs = stmt.executeQuery();
                    int cc=0;
                    System.out.println("xxx");
                    ArrayList<String> xcmbcabang = new ArrayList<String>();

                    // The placeholder is added before the rows, so the branch rows start at
                    // spinner position 1.
                    xcmbcabang.add("-- Pilih Cabang --");
                    while (rs.next()) {
                        xcmbcabang.add(rs.getString("kodecbg") + " - " + rs.getString("namacbg"));
                        cc=cc+1;
                    }
                    // When no row came back, cmbCabang holds only the placeholder, and isAdadata
                    // is still set true.
                    if (cc>0) {
                        cmbCabang = new String[xcmbcabang.size()];;
                        cmbCabang = xcmbcabang.toArray(cmbCabang);


                        isAdadata = true;
                    }else{
                        cmbCabang = xcmbcabang.toArray(new String[0]);
                        isSuccess = false;
                        isAdadata = true;
                    }
                    stmt.close();
                    rs.close();
                    conn.close();

                    // Reached whenever the connection opened and the query ran without throwing,
                    // so the earlier isSuccess = false in the empty case is overwritten here.
                    isSuccess = true;
                }
            }

            catch (Exception ex)
            {
                ex.printStackTrace();
                // A failure leaves isSuccess false, so onPostExecute shows the message and skips
                // listCabang.
                pesan = "proses ambil data cabang gagal " + "\n" + ex.toString();
            }
            finally {
                try { if (rs != null) rs.close(); } catch (Exception e) { }
                try { if (stmt != null) stmt.close(); } catch (Exception e) { }
                try { if (conn != null) conn.close(); } catch (Exception e) { }
            }

            z = pesan;
            return z;

        }
    }
    /**
     * Loads the repeat-survey rows for ckodecab using the session's level and officer code, and
     * fills the parallel arrays that displSURVEY reads.
     */
    public class listSURVEY extends AsyncTask<String,String,String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides both the list and the empty-state image and shows the shimmer placeholder
            // while the query runs.
            lvLISTSURVEY.setVisibility(View.GONE);
            bgImageLISTSURVEY.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTSURVEY.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                aviLISTSURVEY.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();

                // Stops the swipe indicator whether this run came from a pull or from the spinner.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (!r.equals(""))
                    Toast.makeText(ListAccSurveiUlangActivity.this, r, Toast.LENGTH_SHORT).show();
                // The empty-state image replaces the list both when the query failed and when it
                // returned no rows.
                if (isSuccess){
                    if (isAdadata) {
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
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        @Override
        protected String doInBackground(final String... params) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            // Column name and comparison value for the collectibility check: a status that is
            // blank after trimming is shown as "-".
            final String stsnilai1 = "stscoll";
            final String stsnilai2 = "";

            Connection conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {

                conn = (new DBSQLConnection()).openConnection();
                if (conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xnoktp = new ArrayList<String>();
                    ArrayList<String> xnama = new ArrayList<String>();
                    ArrayList<String> xket = new ArrayList<String>();
                    ArrayList<String> xacc = new ArrayList<String>();
                    ArrayList<Integer> xid = new ArrayList<Integer>();
                    ArrayList<Integer> xicon = new ArrayList<Integer>();

                    // The branch code, level and officer code fill the three placeholders in that
                    // order; the other arguments are fixed.
                    String query = "exec mp_SURVEIULANG ?,'2','','','','',0,'',?,?" ;
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, ckodecab);
                    stmt.setString(2, clevel);
                    stmt.setString(3, ckodeao);
                    rs = stmt.executeQuery();
                    int cc=0;
                    while (rs.next()) {
                        // Row numbers start at 1 and use the grouped format, so row 1000 shows as
                        // "1,000" in an English locale.
                        xnourut.add(intFormat.format(cc+1));
                        int iCAIR = rs.getInt("nilaicair");
                        String sCOLL = "-";
                        String sACC = "";
                        if (rs.getString(stsnilai1).trim().equals(stsnilai2)){

                        }else{
                            sCOLL = rs.getString(stsnilai1);
                        }
                        // Example: nilaicair 1500000 with a blank stscoll gives "CAIR : 1,500,000
                        // / COLL : -".
                        String sKET = "CAIR : "+intFormat.format(iCAIR)+" / COLL : "+sCOLL ;
                        String sACCBM = rs.getString("accbm");
                        String sTOLAKBM = rs.getString("tolakbm");
                        String sULANG = rs.getString("ulang");

                        // Each flag equal to "Y" appends its own checkmark segment, e.g. accbm "Y"
                        // extends the example to "CAIR : 1,500,000 / COLL : - / ACC BM : √".
                        if (sACCBM.equals("Y")){
                            sKET = sKET + " / ACC BM : \u221a";
                        }
                        if (sTOLAKBM.equals("Y")){
                            sKET = sKET + " / TOLAK BM : \u221a";
                        }
                        if (sULANG.equals("Y")){
                            sKET = sKET + " / SURVEI ULANG LAGI : \u221a";
                        }

                        // The acc value is "Y" if any of the three flags is "Y" and empty
                        // otherwise; it is sent to the approval screen as the "acc" extra.
                        if (sACCBM.equals("Y") || sTOLAKBM.equals("Y") || sULANG.equals("Y")){
                            sACC = "Y";
                        }

                        xnoktp.add(rs.getString("noktp"));
                        xnama.add(rs.getString("nama").trim());
                        xket.add(sKET);
                        xacc.add(sACC);

                        xid.add(rs.getInt("kode"));
                        xicon.add(R.drawable.ic_pencairan3);
                        cc=cc+1;

                    }
                    // The arrays are replaced only when rows came back. With zero rows they keep
                    // their previous contents, but isAdadata is false, so displSURVEY is not
                    // called.
                    if (cc>0) {

                        nourut = new String[xnourut.size()];;
                        nourut = xnourut.toArray(nourut);

                        arrnoktp = new String[xnoktp.size()];;
                        arrnoktp = xnoktp.toArray(arrnoktp);

                        arrnama = new String[xnama.size()];;
                        arrnama = xnama.toArray(arrnama);

                        arrket = new String[xket.size()];;
                        arrket = xket.toArray(arrket);

                        arracc = new String[xacc.size()];;
                        arracc = xacc.toArray(arracc);

                        arrid = new Integer[xid.size()];;
                        arrid = xid.toArray(arrid);

                        img = new int[xicon.size()];
                        Integer[] xiconx = xicon.toArray(new Integer[ xicon.size() ]);
                        Integer[] xidx = xid.toArray(new Integer[ xid.size() ]);

                        // Copies the boxed icon ids into the primitive img array one by one.
                        for (int n=0;n<xicon.size();n++)
                        {
                            img[n]=xiconx[n];
                        }

                        isAdadata = true;
                    }else{
                        isAdadata = false;
                    }
                    stmt.close();
                    rs.close();
                    conn.close();

                    // Set only after the query and closes finished without throwing; on an
                    // exception pesan is set instead and isSuccess stays false.
                    isSuccess = true;
                }
            }

            catch (Exception ex)
            {
                ex.printStackTrace();
                pesan = "proses cari data gagal";
            }
            finally {
                try { if (rs != null) rs.close(); } catch (Exception e) { }
                try { if (stmt != null) stmt.close(); } catch (Exception e) { }
                try { if (conn != null) conn.close(); } catch (Exception e) { }
            }

            z = pesan;
            return z;

        }
    }
    @Override
    public void onResume(){
        super.onResume();
        System.out.println("ref");

        // Reloads on return to this screen only while bswip is true; onCreate sets it false.
        if(bswip==true){
            System.out.println("ref2");
            init();
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Searches the view tree depth first and returns the first androidx Toolbar it finds, or null
     * when there is none or an exception occurs during the walk.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vgCasted = (ViewGroup) view;
                if (vgCasted instanceof Toolbar) {
                    return vgCasted;
                }
                for (int vgTagCnt = 0; vgTagCnt < vgCasted.getChildCount(); vgTagCnt++) {
                    ViewGroup vgThere = getActionBar(vgCasted.getChildAt(vgTagCnt));
                    if (vgThere != null) {
                        return vgThere;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Hides the soft keyboard only when the activity has a focused view to take the window token
     * from.
     */
    public void dismissKeyboard(Activity act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (act.getCurrentFocus()!=null)
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getApplicationWindowToken(), 0);
    }
}
