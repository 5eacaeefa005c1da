/*
 * Shows a list of survey results for one branch, read over JDBC by calling stored procedures with
 * "exec", and opens a detail screen for a tapped row. onCreate loads session values from
 * SharedPreferences and starts Daftarcabang; its result fills the branch spinner through
 * listCabang. Each spinner selection sets ckodecab and runs listSURVEY through init, as do
 * pull-to-refresh and onResume when bswip is true. listSURVEY fills parallel per-row arrays held
 * in fields, and displSURVEY builds the adapter and click handler from them by shared index. Both
 * tasks write the same isSuccess, isAdadata, pesan and nTugasJalan fields, so loads are kept from
 * overlapping.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.CekStatus;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter1;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Results of the background tasks live in the fields below, so each list load replaces them as a
 * whole before the UI reads them.
 */
public class ListHasilSurvey2Activity extends AppCompatActivity {
    ListAdapter1 lAdapterLISTSURVEY;
    @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * Session branch code and name; the name is only used for the single spinner entry shown to
     * users whose level is not "1".
     */
    String ckodecbg = "";
    String cnamacbg = "";
    String clevel = "";
    String cuserid = "";
    String ckodeao = "";
    String cimei = "";
    /**
     * Branch code sent to the list query; it starts as the session branch and becomes "xxx" when
     * the spinner placeholder is picked.
     */
    String ckodecab = "";
    /**
     * Written by whichever task ran last in doInBackground and read in its onPostExecute, so the
     * two tasks must not run at the same time.
     */
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    String z = "";
    String pesan = "";
    /**
     * Spinner entries built by Daftarcabang, with the placeholder as item 0 for level "1" users.
     */
    String[] cmbCabang;
    ListView lvLISTSURVEY;
    Spinner cmbkodecbg;
    int[] img;
    String[] pil;
    /**
     * Parallel arrays indexed by list position; every array filled in one listSURVEY run has one
     * entry per result row.
     */
    String[] titleArr,arrnama, arrlp,descArr,descArr2,arrcoll,arrulang,arrnopk,nourut,stskons;
    String[] arrnoktp,arrket;
    Integer[] nilcair;
    /**
     * Set false in onCreate; onResume reloads the list whenever it is true.
     */
    public static Boolean bswip;
    /**
     * Number of tasks between onPreExecute and onPostExecute; the refresh listener refuses to
     * start a load while it is above zero.
     */
    int nTugasJalan = 0;
    int[] arrid;
    private ShimmerFrameLayout shimmerFrameLayout;
    private AVLoadingIndicatorView aviLISTSURVEY;
    ImageView bgImageLISTSURVEY;
    SwipeRefreshLayout swipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_hasil_survey2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Each value is copied only if its key exists, so a missing key leaves the field as an
        // empty string.
        SharedPreferences pref2 =getSharedPreferences("mysession",MODE_PRIVATE);
        if (pref2.contains("xkodecbg")){ckodecbg=pref2.getString("xkodecbg","");}
        if (pref2.contains("xnamacbg")){cnamacbg=pref2.getString("xnamacbg","");}
        if (pref2.contains("xlevel")){clevel=pref2.getString("xlevel","");}
        if (pref2.contains("xkodeao")){ckodeao=pref2.getString("xkodeao","");}
        if (pref2.contains("xuserid")){cuserid=pref2.getString("xuserid","");}
        if (pref2.contains("ximei")){cimei=pref2.getString("ximei","");}
        // Until the spinner fires a selection, the list query would use the user's own branch.
        ckodecab = ckodecbg;
        bswip = false;
        cmbkodecbg=(Spinner) findViewById(R.id.cmbkodecbg);

        // Level "1" users get an enabled spinner listing every branch returned for their userid;
        // other levels get a disabled spinner that listCabang later fills with their session
        // branch only.
        if (clevel.equals("1")){
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            // get List Kode Cabang
            Daftarcabang tmp=new Daftarcabang();
            tmp.execute(cuserid,"0");
        }else{
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);

            // get List Kode Cabang
            Daftarcabang tmp=new Daftarcabang();
            tmp.execute(cuserid,"1");

        }
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // implement setOnRefreshListener event on SwipeRefreshLayout
        swipeRefreshLayout.setEnabled(true);
        // Pull-to-refresh reruns the list query for the branch currently in ckodecab.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A task is still running, so the spinner indicator is stopped and no second load
                // starts that would overwrite the shared result fields.
                if (nTugasJalan > 0) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                listSURVEY tmp=new listSURVEY();
                tmp.execute();
            }
        });

        shimmerFrameLayout = ( ShimmerFrameLayout ) findViewById( R.id.shimmerFrameLayout ) ;
        shimmerFrameLayout.setVisibility(View.GONE);
        lvLISTSURVEY=(ListView)findViewById(R.id.lvListSurvey);

        // The indicator style comes from the launching Intent; the loading view stays hidden until
        // listSURVEY starts.
        String indicator = getIntent().getStringExtra("indicator");
        aviLISTSURVEY = findViewById(R.id.aviListSurvey);
        aviLISTSURVEY.setIndicator(indicator);
        aviLISTSURVEY.hide();
        aviLISTSURVEY.setVisibility(View.GONE);
        bgImageLISTSURVEY = findViewById(R.id.bgImageListSurvey);
        bgImageLISTSURVEY.setVisibility(View.GONE);
    }

    /**
     * Starts one list load; called from spinner selection and from onResume.
     */
    public void init(){
        listSURVEY tmp=new listSURVEY();
        tmp.execute();
    }
    /**
     * Copies the fetched rows into the arrays the adapter displays; only reached when isAdadata is
     * true, which listSURVEY sets after all row arrays are assigned.
     */
    private void displSURVEY(){
        pil = new String[arrnoktp.length];
        titleArr   = new String[arrnoktp.length];
        descArr  = new String[arrnoktp.length];
        descArr2 = new String[arrnoktp.length];
        if(arrnoktp.length > 0 ) {
            lvLISTSURVEY.setVisibility(View.VISIBLE);
            for (int cc=0; cc < arrnoktp.length;cc++){
                pil[cc] = arrnoktp[cc];
                titleArr[cc] = arrnoktp[cc];
                descArr[cc]  = arrnama[cc];
                descArr2[cc] = arrket[cc];
            }
            // Shows the number-and-collectibility title, the name and the amount/AO line for each
            // row, with its icon and running number.
            lAdapterLISTSURVEY = new ListAdapter1(ListHasilSurvey2Activity.this, titleArr, descArr,descArr2, img,nourut);
            lvLISTSURVEY.setAdapter(lAdapterLISTSURVEY);
            lvLISTSURVEY.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // position indexes the same arrays filled by listSURVEY, so they must still
                    // match the adapter's data.
                    String sulang = arrulang[position];
                    String sstskons = stskons[position];
                    Integer inilcair = nilcair[position];
                    String snopk = arrnopk[position];
                    System.out.println(arrid[position]);
                    // Today's device date as yyyy-MM-dd goes with branch, AO code and imei to
                    // CekStatus.cekImeiUser, which decides whether this device may open the row.
                    String stgldevice = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    Boolean sdevice = CekStatus.cekImeiUser(ckodecbg,ckodeao,cimei, stgldevice);
                    // A level "1" user opens rows even when the device check returns false.
                    if (sdevice || clevel.equals("1")){

                        // Rows whose ulang value is "Y" only show a toast and never open the
                        // detail screen.
                        if (sulang.equals("Y")) {
                            Toast.makeText(ListHasilSurvey2Activity.this, "Data lagi di survey ulang", Toast.LENGTH_SHORT).show();
                        } else {
                            // Both dialog answers start Korwil_SurveiDetail3_Activity with the
                            // same set of extras taken from this row.
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            Intent i2 = new Intent(ListHasilSurvey2Activity.this, Korwil_SurveiDetail3_Activity.class);
                                            // titleArr holds the display text "noktp / Coll : ..."
                                            // rather than the bare noktp; only the number before
                                            // " / " is sent as "noktp".
                                            i2.putExtra("kode", String.valueOf(arrid[position]));
                                            i2.putExtra("noktp", titleArr[position].split(" / ")[0]);
                                            i2.putExtra("nama", descArr[position]);
                                            // The selected spinner branch is sent here, not the
                                            // session branch.
                                            i2.putExtra("kodecbg", ckodecab);
                                            i2.putExtra("jk", arrlp[position]);
                                            i2.putExtra("level", clevel);
                                            i2.putExtra("stscoll", arrcoll[position]);
                                            i2.putExtra("stskons", sstskons);
                                            // nilcair is sent as an Integer extra holding the
                                            // row's amount.
                                            i2.putExtra("nilcair",inilcair);
                                            i2.putExtra("snopk", snopk);
                                            startActivity(i2);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:

                                            Intent i1 = new Intent(ListHasilSurvey2Activity.this, Korwil_SurveiDetail3_Activity.class);
                                            i1.putExtra("kode", String.valueOf(arrid[position]));
                                            i1.putExtra("noktp", titleArr[position].split(" / ")[0]);
                                            i1.putExtra("nama", descArr[position]);
                                            i1.putExtra("kodecbg", ckodecab);
                                            i1.putExtra("jk", arrlp[position]);
                                            i1.putExtra("level", clevel);
                                            i1.putExtra("stscoll", arrcoll[position]);
                                            i1.putExtra("stskons", sstskons);
                                            i1.putExtra("nilcair",inilcair);
                                            i1.putExtra("snopk", snopk);
                                            startActivity(i1);
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(ListHasilSurvey2Activity.this);
                            // setCancelable(false) makes the user pick one of the two buttons
                            // before the dialog closes.
                            builder.setMessage("Tampilkan Foto Survey ?").setPositiveButton("Ya", dialogClickListener)
                                    .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                        }

                    }
                    else{
                        Toast.makeText(ListHasilSurvey2Activity.this, "Device tidak sesuai\ndengan kodeao terdaftar\n/tgldevice tidak sesuai", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
    /**
     * Builds the spinner adapter; for users whose level is not "1" the list fetched by
     * Daftarcabang is replaced by one entry from the session.
     */
    private void listCabang(){
        if (!clevel.equals("1")){
            cmbCabang = new String[] {ckodecbg + " - " + cnamacbg};
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(dataAdapter);
        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The branch code is the first three characters of the entry, so every entry must
                // be at least three characters long; "-- Pilih Cabang --" gives "-- ", which
                // becomes "xxx" and makes listSURVEY skip the query.
                ckodecab =  parent.getItemAtPosition(position).toString().substring(0,3);
                if (ckodecab.equals("-- ")){
                    ckodecab = "xxx";
                }
                // Android also calls this for the initial selection after the adapter is set, so
                // the first list load starts here.
                init();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Hides the soft keyboard only when some view in the activity has focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }
    /**
     * Loads the survey list for ckodecab, showing the shimmer placeholder while the query runs.
     */
    @SuppressLint("StaticFieldLeak")
    public class listSURVEY extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Counted here so the refresh listener sees a load in progress until onPostExecute.
            nTugasJalan++;

            lvLISTSURVEY.setVisibility(View.GONE);
            bgImageLISTSURVEY.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTSURVEY.show();
        }
        @Override
        protected void onPostExecute(String r) {
            // Decremented before the UI work, so an exception below still lets later refreshes
            // start.
            nTugasJalan--;
            try{
                aviLISTSURVEY.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // An empty message means no connection or query error was recorded.
                if (!r.equals("")){
                    Toast.makeText(ListHasilSurvey2Activity.this, r, Toast.LENGTH_SHORT).show();
                }
                // The list is shown only for a successful query with rows; a failure, the "xxx"
                // placeholder or zero rows all show the background image.
                if (isSuccess) {
                    if (isAdadata){
                        displSURVEY();
                        bgImageLISTSURVEY.setVisibility(View.GONE);
                        lvLISTSURVEY.setVisibility(View.VISIBLE);
                    }else {
                        bgImageLISTSURVEY.setVisibility(View.VISIBLE);
                        lvLISTSURVEY.setVisibility(View.GONE);
                    }
                }else{
                    bgImageLISTSURVEY.setVisibility(View.VISIBLE);
                    lvLISTSURVEY.setVisibility(View.GONE);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Column name for the amount, read once for the display text and once for the nilcair
            // array.
            String sX = "nilaicair";
            pesan = "";
            // Reset first so values from an earlier run of either task do not leak into this
            // result.
            isSuccess = false;
            isAdadata = false;
            ArrayList<String> nourut;
            ArrayList<String> noktp;
            ArrayList<String> nama;
            ArrayList<String> ket;
            ArrayList<String> lp;
            ArrayList<String> coll;
            ArrayList<String> ulang;
            ArrayList<Integer> xid;
            ArrayList<Integer> xicon;
            ArrayList<Integer> xarrnilcair;
            ArrayList<String> xarrnopk;
            ArrayList<String> xarrstskons;
            Connection Conn = null;

            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                }
                else {
                    // The placeholder branch is selected, so no query runs and isSuccess stays
                    // false, which shows the background image.
                    if (ckodecab.equals("xxx")){
                        isSuccess = false;
                    }else{
                        String query;
                        nourut = new ArrayList<>();
                        noktp = new ArrayList<>();
                        nama = new ArrayList<>();
                        ket = new ArrayList<>();
                        lp = new ArrayList<>();
                        coll = new ArrayList<>();
                        ulang = new ArrayList<>();
                        xarrstskons = new ArrayList<>();
                        xarrnilcair = new ArrayList<>();
                        xarrnopk = new ArrayList<>();
                        xid = new ArrayList<>();
                        xicon= new ArrayList<>();
                        // Arguments are branch code, a fixed '0', the AO code and the user level.
                        query = "exec mp_getLISTSURVEY ?,'0',?,?";

                        PreparedStatement stmt =Conn.prepareStatement(query);
                        stmt.setString(1, ckodecab);
                        stmt.setString(2, ckodeao);
                        stmt.setString(3, clevel);
                        ResultSet rs = stmt.executeQuery();
                        int cc = 0;

                        while (rs.next()) {
                            // Running numbers start at 1 and use grouping, so row index 1233
                            // becomes "1,234".
                            nourut.add(intFormat.format(cc + 1));
                            String s_coll = "";
                            // A null or blank stscoll shows as "Coll : - " instead of an empty
                            // value.
                            if (rs.getString("stscoll")==null || rs.getString("stscoll").trim().equals("")){
                                s_coll = "Coll : - ";
                            }else{
                                s_coll = "Coll : " + rs.getString("stscoll");
                            }
                            // For noktp "123" and stscoll "B" the title becomes "123 / Coll : B",
                            // which the click handler splits back to "123".
                            noktp.add(rs.getString("noktp")+ " / "+s_coll);
                            // A null nama or ketao makes trim throw, which ends in the catch and
                            // the failure message.
                            nama.add(rs.getString("nama").trim());

                            // An amount of 15000000 with ketao "X" reads "Cair : 15,000,000 / AO :
                            // X".
                            ket.add("Cair : " + intFormat.format(rs.getInt(sX)) + " / " + "AO : " +rs.getString("ketao").trim());
                            xid.add(rs.getInt("id2"));
                            lp.add(rs.getString("lp"));
                            coll.add(rs.getString("stscoll"));
                            ulang.add(rs.getString("ulang"));
                            xarrstskons.add(rs.getString("stskons"));
                            xarrnilcair.add(rs.getInt(sX));
                            xarrnopk.add(rs.getString("nopk"));
                            // Every row gets the same icon.
                            xicon.add(R.drawable.ic_pencairan5);
                            cc++;
                        }
                        // Row arrays are assigned only when rows came back; with zero rows the old
                        // arrays stay, but isAdadata false keeps the list hidden.
                        if (cc > 0){
                            // The fields are named through the outer instance because local lists
                            // with the same names hide them.
                            nourut.toArray(ListHasilSurvey2Activity.this.nourut = new String[nourut.size()]);
                            noktp.toArray(arrnoktp = new String[noktp.size()]);
                            nama.toArray(arrnama = new String[nama.size()]);
                            ket.toArray(arrket = new String[ket.size()]);
                            lp.toArray(arrlp = new String[lp.size()]);
                            coll.toArray(arrcoll = new String[coll.size()]);
                            ulang.toArray(arrulang = new String[ulang.size()]);
                            xarrstskons.toArray(ListHasilSurvey2Activity.this.stskons = new String[xarrstskons.size()]);
                            xarrnilcair.toArray(ListHasilSurvey2Activity.this.nilcair = new Integer[xarrnilcair.size()]);
                            xarrnopk.toArray(ListHasilSurvey2Activity.this.arrnopk = new String[xarrnopk.size()]);

                            // Unboxes ids and icons into int arrays; both lists got one entry per
                            // row, so a single loop covers both.
                            arrid = new int[xid.size()];
                            img = new int[xicon.size()];
                            Integer [] temp = xicon.toArray(new Integer[xicon.size()]);
                            Integer [] tempid = xid.toArray(new Integer[xid.size()]);
                            for (int n = 0; n < xicon.size(); n++) {
                                arrid[n] = tempid[n];
                                img[n] = temp[n];
                            }
                            isAdadata = true;
                        }else{
                            isAdadata = false;
                        }

                        stmt.close();
                        rs.close();
                        Conn.close();

                        // Reached only when the query and every column read succeeded.
                        isSuccess = true;
                    }
                }
                if (Conn != null) {
                    Conn.close();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = "proses cari data gagal";
            } finally {
                // Runs on every path, including after an exception before the explicit closes.
                FUNCTION_A.closeQuietly(Conn);
            }
            // The returned message is shown as a toast by onPostExecute when it is not empty.
            z = pesan;
            return z;
        }
    }
    @SuppressLint("StaticFieldLeak")
    private class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            nTugasJalan++;
            // Not cancelable, so the user waits until the branch list has been loaded or has
            // failed.
            pDialog = new ProgressDialog(ListHasilSurvey2Activity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected void onPostExecute(String r) {
            nTugasJalan--;
            try {
                pDialog.dismiss();
                if (!r.equals("")){
                    Toast.makeText(ListHasilSurvey2Activity.this, r, Toast.LENGTH_SHORT).show();
                }
                // The spinner is only built when the fetch completed; after a connection failure
                // or an exception it stays empty.
                if (isSuccess) {
                    if (isAdadata){
                        listCabang();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(ListHasilSurvey2Activity.this, "proses ambil data cabang gagal", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            // params[0] is the userid passed from onCreate; the local name hides the field of the
            // same name.
            String cuserid = params[0];
            String ckd = params[1];
            Connection Conn = null;

            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                }
                else {
                    System.out.println(ckd);
                    String query;

                    // Asks the procedure for the branch rows of this userid.
                    query="exec mp_getInfo '','3',?";
                    PreparedStatement stmt =Conn.prepareStatement(query);
                    stmt.setString(1, cuserid);
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;
                    System.out.println("xxx");
                    ArrayList<String> xcmbcabang = new ArrayList<> ();
                    // The placeholder is always item 0 and maps to "xxx" on selection.
                    xcmbcabang.add("-- Pilih Cabang --");
                    while (rs.next()) {
                        xcmbcabang.add(rs.getString("kodecbg")+" - "+rs.getString("namacbg"));
                        cc = cc + 1;
                    }
                    // With zero rows cmbCabang holds only the placeholder; the later assignment
                    // sets isSuccess true, so the spinner still shows that single entry.
                    if (cc > 0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    }else{
                        cmbCabang = xcmbcabang.toArray(new String[0]);
                        isSuccess = false;
                        isAdadata =true;
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // The exception text is appended so the toast shows why the branch fetch failed.
                pesan = "proses ambil data cabang gagal \n" + ex.toString();
            } finally {
                FUNCTION_A.closeQuietly(Conn);
            }
            z = pesan;
            return z;
        }
    }
    /**
     * onResume also runs right after onCreate, when bswip is false, so the first load comes from
     * the spinner selection instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("ref");

        System.out.println("---swip---"+bswip);
        if (bswip == true){
            init();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the runtime for a garbage collection as the activity is destroyed.
        Runtime.getRuntime().gc();
    }
}
