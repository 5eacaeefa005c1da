/*
 * Loads a list of records for the session's branch from a SQL stored procedure on a background
 * task, shows them in a ListView, and opens a detail screen when a row is tapped. onCreate reads
 * session values from the "mysession" preferences, wires the views and calls init. init starts a
 * listPENCAIRAN task only when no earlier task is still running, and swipe-to-refresh and onResume
 * (when bswip is true) use the same guard. The task fills the activity's parallel arrays and the
 * isSuccess, isAdadata and pesan fields off the main thread. onPostExecute reads those fields and
 * calls displPENCAIRAN, which builds the adapter; index n in every array belongs to the same row.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter1;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListPengajuanPinjamanActivity extends AppCompatActivity {
    SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout shimmerFrameLayout;
    private AVLoadingIndicatorView aviLISTPENCAIRAN;
    ImageView bgImageLISTPENCAIRAN;
    ListView lvLISTPENCAIRAN;
    ListAdapter1 lAdapterLISTPENCAIRAN;
    /**
     * Read in onResume, where a null value is treated as false; when true, every resume reloads
     * the list.
     */
    public static Boolean bswip;
    String tootbartitle;
    /**
     * Parallel arrays filled by doInBackground, one entry per returned row in query order; list
     * positions index into them.
     */
    int[] img, arrid;
    String[] nourut, pil, titleArr, descArr, descArr2, arrnohp, arrnama, arrket, arrlp;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * Each value stays "" when its key is absent from the preferences; three of them are bound as
     * query parameters.
     */
    String ckodecbg = "", cnamacbg = "", clevel = "", cuserid = "", ckodeao = "", ckodeposko = "";

    /**
     * doInBackground resets these at its start, so the initial values only matter before the first
     * load.
     */
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    String z = "";
    String pesan = "";
    listPENCAIRAN taskPENCAIRAN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pengajuan_pinjaman);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getSupportActionBar().setSubtitle("Pengajuan Kredit Konsumen");

        SharedPreferences sp = getSharedPreferences("mysession", Activity.MODE_PRIVATE);
        if (sp.contains("xkodecbg")) ckodecbg = sp.getString("xkodecbg", "");
        if (sp.contains("xkodeposko")) ckodeposko = sp.getString("xkodeposko", "");
        if (sp.contains("xnamacbg")) cnamacbg = sp.getString("xnamacbg", "");
        if (sp.contains("xlevel")) clevel = sp.getString("xlevel", "");
        if (sp.contains("xkodeao")) ckodeao = sp.getString("xkodeao", "");
        if (sp.contains("xuserid")) cuserid = sp.getString("xuserid", "");

        swipeRefreshLayout = findViewById (R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled (true);
        swipeRefreshLayout.setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener () {
            @Override
            public void onRefresh() {

                // Same guard as init: a pull while a load is running is ignored, and the running
                // task's onPostExecute then stops the refresh spinner.
                if (taskPENCAIRAN != null && taskPENCAIRAN.getStatus () != AsyncTask.Status.FINISHED) {
                    return;
                }
                listPENCAIRAN liPENCAIRAN = new listPENCAIRAN();
                taskPENCAIRAN = liPENCAIRAN;
                liPENCAIRAN.execute ();
            }
        });
        shimmerFrameLayout = findViewById (R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility (View.GONE);

        lvLISTPENCAIRAN = findViewById (R.id.lvListPencairan);

        String indicator = getIntent ().getStringExtra ("indicator");
        aviLISTPENCAIRAN = findViewById (R.id.aviListPencairan);
        // The indicator style name comes from the launching intent; it stays hidden until
        // onPreExecute shows it.
        aviLISTPENCAIRAN.setIndicator (indicator);
        aviLISTPENCAIRAN.hide ();
        aviLISTPENCAIRAN.setVisibility (View.GONE);

        bgImageLISTPENCAIRAN = findViewById (R.id.bgImageListPencairan);
        bgImageLISTPENCAIRAN.setVisibility (View.GONE);

        init ();
    }

    /**
     * Every call starts a new task unless an earlier load has not finished yet, so two loads never
     * share the same fields at the same time.
     */
    public void init(){
        if (taskPENCAIRAN != null && taskPENCAIRAN.getStatus () != AsyncTask.Status.FINISHED) {
            return;
        }
        listPENCAIRAN liPENCAIRAN = new listPENCAIRAN();
        taskPENCAIRAN = liPENCAIRAN;
        liPENCAIRAN.execute ();
    }
    @SuppressLint("StaticFieldLeak")
    public class listPENCAIRAN extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute ();
            // Hides both the list and the empty-state image and shows the shimmer placeholder, so
            // only the loading state is visible during the query.
            lvLISTPENCAIRAN.setVisibility (View.GONE);
            bgImageLISTPENCAIRAN.setVisibility (View.GONE);
            shimmerFrameLayout.setVisibility (View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation ();
            aviLISTPENCAIRAN.show ();
        }

        @Override
        protected void onPostExecute(String r) {
            try{
                aviLISTPENCAIRAN.hide ();
                shimmerFrameLayout.setVisibility (View.GONE);
                shimmerFrameLayout.stopShimmerAnimation ();
                if(swipeRefreshLayout.isRefreshing ()){
                    swipeRefreshLayout.setRefreshing (false);
                }
                // r is pesan from doInBackground; "" means no message, while a connection or query
                // failure shows its text as a toast.
                if(!r.equals ("")){
                    Toast.makeText (ListPengajuanPinjamanActivity.this, r, Toast.LENGTH_SHORT).show ();
                }

                // A list appears only when the query succeeded and returned at least one row; an
                // empty result or a failure both show the background image instead.
                if(isSuccess){
                    if(isAdadata){
                        displPENCAIRAN ();
                        bgImageLISTPENCAIRAN.setVisibility (View.GONE);
                        lvLISTPENCAIRAN.setVisibility (View.VISIBLE);
                    }else{
                        bgImageLISTPENCAIRAN.setVisibility (View.VISIBLE);
                        lvLISTPENCAIRAN.setVisibility (View.GONE);
                    }
                }else{
                    bgImageLISTPENCAIRAN.setVisibility (View.VISIBLE);
                    lvLISTPENCAIRAN.setVisibility (View.GONE);
                }
            }catch (Exception ex){
                ex.printStackTrace ();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Clearing the flags first keeps a result from an earlier run from being reported if
            // this run fails.
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                Conn = new DBSQLConnection ().openConnection();
                // With no connection the query is skipped, and the message plus isSuccess false
                // lead onPostExecute to the empty-state image.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                }else{
                    ArrayList<String> xnourut = new ArrayList<> ();
                    ArrayList<String> xnohp = new ArrayList<> ();
                    ArrayList<String> xnama = new ArrayList<> ();
                    ArrayList<String> xket = new ArrayList<> ();
                    ArrayList<String> xlp = new ArrayList<> ();
                    ArrayList<Integer> xid = new ArrayList<> ();
                    ArrayList<Integer> xicon = new ArrayList<> ();
                    int cc = 0;

                    // The three placeholders are bound in order to the branch code, the posko code
                    // and the level; the second argument is a fixed literal.
                    String query = "exec mp_getINFOKET ?,'3',?,?";
                    stmt = Conn.prepareStatement (query);
                    stmt.setString (1, ckodecbg);
                    stmt.setString (2, ckodeposko);
                    stmt.setString (3, clevel);
                    rs = stmt.executeQuery ();
                    while (rs.next ()) {
                        // Row numbers are 1-based and use the grouping pattern, so the 1000th row
                        // shows "1,000" in a locale whose grouping separator is a comma.
                        xnourut.add (intFormat.format (cc+1));
                        xnohp.add (rs.getString ("notelp"));
                        xnama.add (emptyIfNull (rs.getString ("nama")).toUpperCase ().trim ());

                        // Example: merk " honda " and nominal 5000000 give "HONDA - Pinj.
                        // 5,000,000", and a non-blank keterangan appends " √".
                        String cket = emptyIfNull (rs.getString ("merk")).toUpperCase ().trim () + " - Pinj. " +intFormat.format (rs.getInt ("nominal"));
                        if(!emptyIfNull (rs.getString ("keterangan")).trim ().equals ("")){
                            cket += " "+"\u221A";
                        }
                        xket.add (cket);

                        xid.add (rs.getInt ("id"));
                        xicon.add (R.drawable.ic_customer);
                        cc++;
                    }
                    // The arrays are replaced only when rows came back; with zero rows the old
                    // arrays remain, but isAdadata false keeps onPostExecute from showing them.
                    if(cc>0){
                        nourut = new String[xnourut.size ()];
                        nourut = xnourut.toArray (nourut);

                        arrnohp = new String[xnohp.size ()];
                        arrnohp = xnohp.toArray (arrnohp);

                        arrnama = new String[xnama.size ()];
                        arrnama = xnama.toArray (arrnama);

                        arrket = new String[xket.size ()];
                        arrket = xket.toArray (arrket);

                        // Unboxes the id and icon lists into int arrays; both lists received one
                        // entry per row, so they have the same size and one loop covers both.
                        arrid = new int[xid.size ()];
                        img = new int[xicon.size ()];
                        Integer[] temp = xicon.toArray (new Integer[xicon.size ()]);
                        Integer[] tempid = xid.toArray (new Integer[xid.size ()]);
                        for(int n=0; n<xicon.size (); n++){
                            arrid[n] = tempid[n];
                            img[n] = temp[n];
                        }
                        isAdadata = true;
                    }else{
                        isAdadata = false;
                    }
                    stmt.close();
                    rs.close ();
                    Conn.close ();
                    // isSuccess becomes true only after the whole result set was read; an
                    // exception earlier leaves it false from the reset above.
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close ();
                }
            } catch (Exception e) {
                e.printStackTrace ();
                // Any exception, including SQL errors, ends here with a generic message; isAdadata
                // may still be false, and isSuccess stays false.
                pesan = "proses cari data gagal";
            } finally {
                // Each close runs in its own try, so a failure closing one resource does not skip
                // the others.
                try { if (rs != null) rs.close (); } catch (Exception ignored) { }
                try { if (stmt != null) stmt.close (); } catch (Exception ignored) { }
                try { if (Conn != null) Conn.close (); } catch (Exception ignored) { }
            }
            z = pesan;
            return z;
        }

    }
    /**
     * Lets nullable columns go through toUpperCase and trim without a NullPointerException.
     */
    private static String emptyIfNull(String s){
        return s == null ? "" : s;
    }
    /**
     * Runs on the main thread from onPostExecute; the phone number becomes each row's title, the
     * name its first description and the built keterangan text its second, while img and nourut
     * pass through unchanged.
     */
    private void displPENCAIRAN(){
        pil = new String[arrnohp.length];
        titleArr = new String[arrnohp.length];
        descArr = new String[arrnohp.length];
        descArr2 = new String[arrnohp.length];
        if (arrnohp.length > 0) {
            lvLISTPENCAIRAN.setVisibility (View.VISIBLE);
            for (int cc = 0; cc < arrnohp.length; cc++) {
                pil[cc] = arrnohp[cc];
                titleArr[cc] = arrnohp[cc];
                descArr[cc] = arrnama[cc];
                descArr2[cc] = arrket[cc];
            }
            lAdapterLISTPENCAIRAN = new ListAdapter1 (ListPengajuanPinjamanActivity.this, titleArr, descArr,descArr2,img,nourut);
            lvLISTPENCAIRAN.setAdapter (lAdapterLISTPENCAIRAN);
            // The clicked position indexes arrid, which holds ids in the order the rows were read;
            // the id goes to the detail screen as the "kode" extra together with the toolbar
            // title.
            lvLISTPENCAIRAN.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    System.out.println (arrid[position]);
                    Intent intent = new Intent(ListPengajuanPinjamanActivity.this, HasilPengajuanPinjamanActivity.class);
                    intent.putExtra("toolbartitle",tootbartitle);
                    intent.putExtra("kode",arrid[position]);
                    startActivity(intent);
                }
            });
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's Up arrow behaves like the back button; other items fall through to the
        // default handling.
        switch (item.getItemId ()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Hides the soft keyboard for the view that currently has focus, and does nothing when no view
     * has focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE
        );
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getApplicationWindowToken(),
                    0
            );
    }
    @Override
    public void onResume(){
        super.onResume();
        System.out.println(bswip);
        // Normalises a null flag to false before the check, so the reload happens only after bswip
        // has been set to true.
        bswip = bswip == null ? bswip = false : bswip;
        if(bswip){
            System.out.println ("res");
            init ();
        }
    }
}
