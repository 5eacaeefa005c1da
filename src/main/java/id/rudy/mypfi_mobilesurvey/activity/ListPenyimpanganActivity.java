/*
 * Shows a searchable list of deviation records for one branch and opens an approval screen for the
 * row the user taps. onCreate reads the logged-in user's id, branch and level from the "mysession"
 * preferences and starts Daftarcabang. That task loads the branch list, and listCabang then fills
 * the branch spinner. Choosing a branch, submitting a search, swiping to refresh or resuming while
 * bpro is true all go through init, which runs listP. listP queries the database and fills the
 * parallel row arrays, and displBATAL binds them to the ListView. Both background tasks write the
 * same isSuccess, isAdadata and pesan fields, and their onPostExecute methods read those fields
 * back.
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
import android.view.Menu;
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
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter3a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListPenyimpanganActivity extends AppCompatActivity {

    /**
     * Static field that onCreate sets to the application context, so it stays reachable without an
     * instance of this activity.
     */
    public static Context contextOfApplication;


    /**
     * Per-row icon ids that listP fills with one drawable per row.
     */
    int[] img;
    /**
     * Database "kode" of each row, at the same index as the row in the ListView; it becomes the
     * "kodesql" extra when a row is opened.
     */
    Integer[] arrid;
    /**
     * Parallel per-row arrays filled by listP, all the same length and indexed by list position.
     * arrnama holds the name plus the formatted date, arrnama2 holds the raw name, arrket holds
     * the status text, and arracc and arrdiv hold the values passed to the approval screen.
     * cmbCabang holds the spinner entries instead.
     */
    String[] nourut ,arrnoktp,pil,arrnama2,arrnama,arrket,titleArr,descArr,descArr2,
            arracc,arrdiv,cmbCabang;
    /**
     * Current search text, kept in step with the SearchView by onQueryTextChange; init always
     * sends this field to listP.
     */
    String sketcari;
    ListAdapter3a lAdapterLISTP;
    ListView lvLISTP ;
    ImageView bgImageLISTP;
    private AVLoadingIndicatorView aviLISTP;
    Spinner cmbkodecbg;
    private ShimmerFrameLayout shimmerFrameLayout ;

    SearchView svCariNopk;
    MenuItem menuItemCariNopk;
    SwipeRefreshLayout swipeRefreshLayout;

    public static ListPenyimpanganActivity fr_fref;
    /**
     * When true, onResume reloads the list; onCreate sets it to false.
     */
    public static Boolean bpro;
    Context context;

    /**
     * dateFormat turns the row date into day-month-year for display. intFormat groups digits, so a
     * row number of 1000 shows as "1,000" in a locale that uses comma grouping.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat_us = new SimpleDateFormat("yyyy-MM-dd");
    DecimalFormat intFormat = new DecimalFormat("###,##0");


    /**
     * Session values read in onCreate. ckodecab is the branch code actually sent to the list
     * query; it starts as the user's own branch and later follows the spinner.
     */
    String cuserid="" ,ckodecbg ="",clevel="",cnamaposko="",cnamacabang="",ckodecab="";
    ProgressDialog progressDialog ;
    /**
     * Result flags shared by both AsyncTasks. Each doInBackground resets them to false and sets
     * them again; onPostExecute uses them to choose between the list and the empty-state image.
     */
    Boolean isSuccess = true,isAdadata=false ;
    /**
     * pesan collects the error text and z carries it out as the task result; an empty string means
     * there is nothing to toast.
     */
    String z = "", pesan = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_penyimpangan);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String toolbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");

        //==== set background ======
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //==== end set background ======
        contextOfApplication=getApplicationContext();
        // untuk mengambil nilai global
        final SharedPreferences sessPref = getSharedPreferences("mysession", Context.MODE_PRIVATE);

        context = this;
        // Each key that is missing from the session leaves its field at the empty-string default
        // set in the declarations.
        if (sessPref.contains("xuserid")) {
            cuserid = sessPref.getString("xuserid", "");
        }

        if (sessPref.contains("xkodecbg")) {
            ckodecbg = sessPref.getString("xkodecbg", "");
        }

        if (sessPref.contains("xlevel")) {
            clevel = sessPref.getString("xlevel", "");
        }

        if (sessPref.contains("xnamaposko")) {
            cnamaposko = sessPref.getString("xnamaposko", "");
        }

        if (sessPref.contains("xnamacbg")) {
            cnamacabang = sessPref.getString("xnamacbg", "");
        }
        // Until the user picks a branch, list queries use the user's own branch code.
        ckodecab = ckodecbg;

        final Animation animalpha = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

        cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);
        // Only level "1" users may choose a branch, so only they get an enabled spinner. Every
        // level loads the branch list. The second argument to Daftarcabang is only printed and
        // does not change the query.
        if (clevel.equals("1")){
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            Daftarcabang dftrcbg = new Daftarcabang();
            dftrcbg.execute(cuserid,"0");
        } else {
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);
            Daftarcabang dftrcbg = new Daftarcabang();
            dftrcbg.execute(cuserid,"1");
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // A pull to refresh reloads the list. Because init reads sketcari, the refresh repeats the
        // last typed search, not an empty one.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        String cstratus="";
                        init(cstratus);
                    }
                }
        );
        // The shimmer placeholder stays hidden until listP starts a load.
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTP = findViewById(R.id.lvListP);
        // cari indicator
        String indicator=getIntent().getStringExtra("indicator");
        // init aviLIST
        aviLISTP = (AVLoadingIndicatorView) findViewById(R.id.aviListP);
        // The indicator style name comes from the launching intent's "indicator" extra.
        aviLISTP.setIndicator(indicator);
        aviLISTP.hide();
        aviLISTP.setVisibility(View.GONE);
        bgImageLISTP=(ImageView)findViewById(R.id.bgImageListP);
        bgImageLISTP.setVisibility(View.GONE);

        // insialisasi variable global
        sketcari="";
        bpro=false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_menu, menu);
        // Builds the SearchView in code and attaches it as the action view of the search menu
        // item.
        menuItemCariNopk = menu.findItem(R.id.action_search);

        //search view
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        View vSearchPlate = searchView.findViewById(R.id.search_plate);
        // ubah backgroundnya
        vSearchPlate.setBackgroundResource(R.drawable.search_plate);

        // search close icon color
        ImageView searchClose = (ImageView) searchView.findViewById(R.id.search_close_btn);
        searchClose.setColorFilter(getResources().getColor(R.color.black));

        // ganti warna text pencarian
        SearchView.SearchAutoComplete theTextArea = (SearchView.SearchAutoComplete)searchView.findViewById(R.id.search_src_text);
        theTextArea.setHintTextColor(getResources().getColor(R.color.colorDivinder));
        theTextArea.setTextColor(getResources().getColor(R.color.black));
        theTextArea.setTextSize(14);
        theTextArea.setPadding(25,0,25,0);
        // The search item shows in the action bar when there is room, and collapses back to an
        // icon when closed.
        MenuItemCompat.setShowAsAction(menuItemCariNopk,
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        MenuItemCompat.setActionView(menuItemCariNopk, searchView);
        searchView.setQueryHint("Cari noktp,nama,tgl aju...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String katapencarian) {
                // A level "1" user who still has the placeholder at position 0 has no branch
                // chosen, so the search is refused. Other users always have their own branch as
                // the only entry.
                if ((cmbkodecbg.getSelectedItemPosition() == 0) && (clevel.equals("1"))) {
                    Toast.makeText(ListPenyimpanganActivity.this,"Cabang belum dipilih!",Toast.LENGTH_SHORT).show();
                } else {
                    sketcari = katapencarian;
                    init(katapencarian);
                }
                // Returning false lets the SearchView also handle the submit in its default way.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Keeps sketcari equal to the typed text on every change, so a later refresh or
                // branch change filters with it even if it was never submitted.
                if (newText.length()<1) {
                    sketcari = "";
                    System.out.println("---ketcari---"+sketcari);
                } else {
                    sketcari = newText;
                }
                return false;
            }
        });

        MenuItemCompat.setOnActionExpandListener(menuItemCariNopk, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                System.out.println("---xx---");
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                System.out.println("---x---");
                return true;
            }
        });
        return true;
    }


    /**
     * Starts a new listP load. It passes the sketcari field, not the cari argument, so every
     * caller searches with the current SearchView text.
     */
    public void init(String cari){
        listP cPAC = new listP();
        cPAC.execute(sketcari);
    }

    /**
     * Copies the arrays from listP into the adapter's title and description arrays and binds them
     * to the ListView. It expects arrnoktp, arrnama, arrket, nourut, arracc, arrdiv and arrid to
     * have the same length, which listP ensures by filling them in one loop. If there are zero
     * rows, nothing is bound.
     */
    private void displBATAL() {
        pil = new String[arrnoktp.length];
        titleArr = new String[arrnoktp.length];
        descArr = new String[arrnoktp.length];
        descArr2 = new String[arrnoktp.length];

        if (arrnoktp.length>0) {
            lvLISTP.setVisibility(View.VISIBLE);
            for (int cc = 0; cc < arrnoktp.length; cc++) {
                pil[cc] = arrnoktp[cc];
                titleArr[cc] = arrnoktp[cc];
                descArr[cc] = arrnama[cc];
                descArr2[cc] = arrket[cc];
            }
            // Each row shows the KTP number as its title, the name with its date as the first
            // line, the status text as the second line, and the row number.
            lAdapterLISTP = new ListAdapter3a(this, titleArr, descArr,descArr2, nourut);

            lvLISTP.setAdapter(lAdapterLISTP);

            lvLISTP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
                    System.out.println(arrnoktp[pos]);

                    // The tapped position indexes the same arrays listP filled, so the approval
                    // flag, division and record id all belong to the tapped row.
                    String sacc=arracc[pos],sdiv=arrdiv[pos],sid=String.valueOf(arrid[pos]);
                    System.out.println("-----acc----"+sacc);
                    System.out.println("-----id----"+sid);

                    // listP only ever stores "" or "Y" in arracc. "Y" means the region level has
                    // approved or rejected the record. In either case the approval screen opens
                    // with the record id, the chosen branch, the flag and the division.
                    if ((sacc.equals("")) || (sacc.equals("Y"))){
                        Intent intent = new Intent(ListPenyimpanganActivity.this, AccPenyimpangan3Activity.class);
                        intent.putExtra("kodesql", sid);
                        intent.putExtra("kodecab", ckodecab);
                        intent.putExtra("acc", sacc);
                        intent.putExtra("div", sdiv);
                        startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * Binds cmbCabang to the branch spinner. Daftarcabang calls it only after a successful load
     * that produced entries.
     */
    private void listCabang() {
        // Users who are not level "1" get only their own branch, as "code - name", in place of the
        // loaded list. This single entry is at position 0.
        if (!clevel.equals("1")){
            cmbCabang = new String[] {
                    ckodecbg + " - " + cnamacabang} ;
        }
        ArrayAdapter<String> adapterampas = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(adapterampas);

        cmbkodecbg
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    // Android normally reports the first selection after the adapter is set, so
                    // this also triggers the first list load. For a level "1" user, that first
                    // load uses the "xxx" placeholder code.
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        // 3 karakter pertama = kode cabang; "-- Pilih Cabang --" jadi "xxx"
                        ckodecab = parent.getItemAtPosition(position).toString().substring(0, 3);
                        if (ckodecab.equals("-- ")) {
                            ckodecab = "xxx";
                        }
                        init("");
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("-----re------"+bpro);
        // The reload on return happens only when bpro is true; onCreate leaves it false.
        if(bpro) {
            init("");
        }
    }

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
     * Loads the branches visible to the user into cmbCabang while a modal "Processing..." dialog
     * blocks the screen. It returns an error message, or an empty string.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ListPenyimpanganActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Closes the dialog, toasts any error, and fills the spinner only when both shared flags
         * say the load produced entries; any exception here is swallowed.
         */
        protected void onPostExecute(final String result) {
            try {
                pDialog.dismiss();
                if (!result.equals("")){
                    Toast.makeText(ListPenyimpanganActivity.this,result,Toast.LENGTH_SHORT).show();
                }
                if ((isSuccess) && (isAdadata)) {
                    listCabang();
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Clears the shared flags first, so a failure before the query leaves isSuccess false
            // and the spinner unfilled.
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            String suserid = params[0];
            String ckd = params[1];
            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                // A null connection is treated as no network and reported as a message, not as an
                // exception.
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println(ckd);
                    // Runs the mp_getInfo procedure with the user id as its only bound parameter;
                    // each result row gives one "kodecbg - namacbg" spinner entry.
                    String query = "exec mp_getInfo '','3',?";
                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, suserid);
                    rs = stmt.executeQuery();
                    int cc = 0;
                    System.out.println("xxx");
                    ArrayList<String> xcmbcabang = new ArrayList<String>();

                    // The placeholder always takes position 0, so branch entries start at 1. The
                    // position-0 check in onQueryTextSubmit and the "-- " check in the selection
                    // listener both rely on this.
                    xcmbcabang.add("-- Pilih Cabang --");
                    while (rs.next()) {
                        xcmbcabang.add(rs.getString("kodecbg") + " - " + rs.getString("namacbg"));
                        cc = cc + 1;
                    }
                    // With no branches returned, isAdadata is still set true and isSuccess is
                    // later set true, so listCabang runs with only the placeholder entry.
                    if (cc > 0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    } else {
                        cmbCabang = xcmbcabang.toArray(new String[0]);
                        isSuccess = false;
                        isAdadata = true;
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    // Reaching this line means the query ran without an exception, so isSuccess
                    // ends true even when no branches were returned.
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception, the result set, statement and connection are closed through
                // the helper, and the message with the exception text becomes the task result.
                FUNCTION_A.closeQuietly(rs, stmt, Conn);
                pesan = "proses ambil data cabang gagal \n" + e.toString();
            }
            // The returned message is what onPostExecute toasts when it is not empty.
            z = pesan;	// set pesan jadi nilai balik
            return z;
        }
    }

    /**
     * Loads the deviation rows for ckodecab that match the search text. While the query runs, a
     * shimmer and a loading indicator show in place of the list.
     */
    public class listP extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides both the list and the empty-state image while loading, so old rows are not
            // shown during a reload.
            lvLISTP.setVisibility(View.GONE);
            bgImageLISTP.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTP.show();
        }

        /**
         * Stops all loading indicators, including the swipe spinner when the load came from a
         * pull, and toasts any error. It then shows the list only when the query succeeded and
         * returned rows; otherwise it shows the empty-state image.
         */
        protected void onPostExecute(final String result) {
            try {
                aviLISTP.hide();

                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();

                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                if (!result.equals("")){
                    Toast.makeText(ListPenyimpanganActivity.this,result,Toast.LENGTH_SHORT).show();
                }
                // A failed query and an empty result both end with the image, but only a failure
                // has a message to toast.
                if (isSuccess) {
                    if (isAdadata) {
                        displBATAL();
                        bgImageLISTP.setVisibility(View.GONE);
                        lvLISTP.setVisibility(View.VISIBLE);
                    } else {
                        bgImageLISTP.setVisibility(View.VISIBLE);
                        lvLISTP.setVisibility(View.GONE);
                    }
                } else {
                    bgImageLISTP.setVisibility(View.VISIBLE);
                    lvLISTP.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } // end of onPostExecute()

        @Override
        protected String doInBackground(String... params) {
            String skatapencarian = params[0];
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xnoktp = new ArrayList<String>();
                    ArrayList<String> xnama = new ArrayList<String>();
                    ArrayList<String> xnama2 = new ArrayList<String>();
                    ArrayList<String> xket = new ArrayList<String>();
                    ArrayList<String> xacc = new ArrayList<String>();
                    ArrayList<String> xdiv = new ArrayList<String>();
                    ArrayList<Integer> xid = new ArrayList<Integer>();
                    ArrayList<Integer> xicon = new ArrayList<Integer>();
                    // Runs the mp_PENYIMPANGAN procedure with the branch code as the first
                    // parameter and the search text as the last; the other arguments are fixed.
                    String query = "exec mp_PENYIMPANGAN ?,'3',0,'',0,0,0,0,?";
                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecab);
                    stmt.setString(2, skatapencarian);
                    rs = stmt.executeQuery();
                    int cc = 0;
                    while (rs.next()) {
                        // The row date is formatted as day-month-year and added to the name line
                        // as its "Tgl.AJU" part.
                        String tglaju = dateFormat.format(rs.getDate("tanggal"));
                        // Row numbers start at 1: the first row (cc 0) gets "1" and the tenth gets
                        // "10".
                        xnourut.add(intFormat.format(cc + 1));

                        xnoktp.add(rs.getString("noktp"));
                        // The trimmed name is joined to " / Tgl.AJU : " and the formatted date;
                        // arrnama2 keeps the untrimmed name.
                        xnama.add(rs.getString("nama").trim() + " / Tgl.AJU : " + tglaju);
                        xnama2.add(rs.getString("nama"));

                        // The status text starts from "ketp" and gets a check-marked tag for each
                        // approval or rejection flag equal to "Y". Approvals are added in the
                        // order BM, DEP, REG, DIR, then rejections in the order DEP, REG, DIR. For
                        // example, ketp "X" with accbm "Y" and tolakreg "Y" becomes "X / ACC BM :
                        // √ / TOLAK REG : √".
                        String sKET = rs.getString("ketp");
                        String sACCBM = rs.getString("accbm").trim();
                        String sACCREG = rs.getString("accreg").trim();
                        String sACCDEP = rs.getString("accdep").trim();
                        String sACCDIR = rs.getString("accpusat").trim();

                        String sTOLAKREG = rs.getString("tolakreg").trim();
                        String sTOLAKDEP = rs.getString("tolakdep").trim();
                        String sTOLAKDIR = rs.getString("tolakpusat").trim();

                        // ket accbm
                        if (sACCBM.equals("Y")) {
                            sKET = sKET + " / ACC BM : \u221A";
                        }
                        // ket accdep
                        if (sACCDEP.equals("Y")) {
                            sKET = sKET + " / ACC DEP : \u221A";
                        }
                        // ket accreg
                        if (sACCREG.equals("Y")) {
                            sKET = sKET + " / ACC REG : \u221A";
                        }
                        // ket accdir
                        if (sACCDIR.equals("Y")) {
                            sKET = sKET + " / ACC DIR : \u221A";
                        }

                        // ket tolakdep
                        if (sTOLAKDEP.equals("Y")) {
                            sKET = sKET + " / TOLAK DEP : \u221A";
                        }
                        // ket tolakreg
                        if (sTOLAKREG.equals("Y")) {
                            sKET = sKET + " / TOLAK REG : \u221A";
                        }

                        // ket tolakdir
                        if (sTOLAKDIR.equals("Y")) {
                            sKET = sKET + " / TOLAK DIR : \u221A";
                        }
                        // The row flag is "Y" when the region level either approved or rejected
                        // the record, and "" otherwise; displBATAL passes it to the approval
                        // screen as the "acc" extra.
                        String sACC = "";
                        if (sACCREG.equals("Y"))
                            sACC = "Y";
                        else {
                            if (sTOLAKREG.equals("Y"))
                                sACC = "Y";
                        }

                        xket.add(sKET);
                        xacc.add(sACC);
                        xdiv.add(rs.getString("divmobil"));
                        xid.add(rs.getInt("kode"));
                        xicon.add(R.drawable.ic_pencairan3);
                        cc = cc + 1;
                    }
                    // All the arrays are rebuilt together from lists of the same size, so their
                    // indexes line up with the ListView positions used in displBATAL.
                    if (cc > 0) {
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);

                        arrnoktp = new String[xnoktp.size()];
                        arrnoktp = xnoktp.toArray(arrnoktp);

                        arrnama = new String[xnama.size()];
                        arrnama = xnama.toArray(arrnama);

                        arrnama2 = new String[xnama2.size()];
                        arrnama2 = xnama2.toArray(arrnama2);

                        arrket = new String[xket.size()];
                        arrket = xket.toArray(arrket);

                        arracc = new String[xacc.size()];
                        arracc = xacc.toArray(arracc);

                        arrdiv = new String[xdiv.size()];
                        arrdiv = xdiv.toArray(arrdiv);

                        arrid = new Integer[xid.size()];
                        arrid = xid.toArray(arrid);

                        // untuk gambar
                        img = new int[xicon.size()];
                        // The boxed icon ids are copied one by one into the primitive img array.
                        Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                        Integer[] vid = xid.toArray(new Integer[xid.size()]);
                        for (int n=0; n < xicon.size();n++) {
                            img[n] = temp[n];

                        }
                        // Rows were found, so onPostExecute will call displBATAL.
                        isAdadata = true;
                    } else {
                        isAdadata = false;
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    // isSuccess is set only after the result set and connection have been closed
                    // without an exception.
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FUNCTION_A.closeQuietly(rs, stmt, Conn);
                // Any exception, including one from reading a row, ends here. isSuccess stays
                // false and this fixed message is toasted instead of the exception text.
                pesan = "proses cari data gagal";
            }
            z = pesan;	// set pesan jadi nilai balik
            return z;
        }
    }


    /**
     * Depth-first search of the view tree for the first Toolbar: returns the view itself if it is
     * one, otherwise the first match among its children in order. Returns null when none is found
     * or when an exception occurs.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg instanceof Toolbar) {
                    return vg;
                }
                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup resul = getActionBar(vg.getChildAt(i));
                    if (resul != null)
                        return resul;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Hides the soft keyboard for the given activity, but only when some view in it has focus,
     * because the window token comes from the focused view.
     */
    public  void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

}
