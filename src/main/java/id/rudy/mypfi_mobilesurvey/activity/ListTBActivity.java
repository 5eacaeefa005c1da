/*
 * Loads a branch list and then a searchable list of records from SQL Server stored procedures, and
 * opens AjuTBActivity to add a record or to open a tapped one. onCreate reads the session
 * preferences and starts Daftarcabang, whose result fills the branch spinner. Each spinner
 * selection sets ckodecab and starts listP. listP fills parallel row arrays, and displBATAL binds
 * them to the ListView. Both tasks write the same isSuccess, isAdadata, pesan and z fields, and
 * the search term sent is always the field sketcari. Level "1" users pick a branch; other users
 * are fixed to their own branch.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.DetectConnection;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter3a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListTBActivity extends AppCompatActivity {
    /**
     * Adapter built anew by displBATAL on every successful load.
     */
    ListAdapter3a lAdapterLISTP;
    /**
     * Declared but never filled in this class.
     */
    Integer[] arrid;
    /**
     * Per-row "Y" or "" flag, filled by listP; its index matches the other row arrays and the
     * ListView position.
     */
    String[] arracc;

    /**
     * Display format, day first; dateFormat_us keeps the year-first form that is passed to
     * AjuTBActivity as tgllunas_us.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat_us = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Grouped integer format used for row numbers, e.g. 1234 becomes "1,234".
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    Spinner cmbkodecbg;

    String cuserid = "",ckodecbg = "",clevel = "";
    String cnamaposko = "",cnamacabang = "";
    /**
     * ckodecab is the branch code sent to mp_TB; it starts as the user's own branch and is
     * replaced by the spinner selection, with "xxx" meaning no branch chosen.
     */
    String ckodecab = "",cdivmobil = "",sDIVMOBIL = "T";
    Context context;
    public static Context contextOfApplication;

    private AVLoadingIndicatorView aviLISTP;
    ListView lvLISTP;
    ImageView bgImageLISTP;
    MenuItem menuItemCariNopk;
    SearchView svCariNopk;
    /**
     * Current search text, kept in step with the SearchView by onQueryTextChange and sent by every
     * listP run.
     */
    String sketcari;
    private FloatingActionButton fabGetData;
    public static ListTBActivity fr_fref;

    Boolean isSuccess = true;
    Boolean isAdadata = false;

    private ShimmerFrameLayout shimmerFrameLayout;

    String z = "";
    String pesan = "";

    /**
     * Parallel arrays filled together by listP; index i in each describes the same row, so they
     * must keep the same length.
     */
    String[] nourut,arrnoktp,arrnama,arrnama2,arrtgllunas,arrtgllunas_us;

    /**
     * cmbCabang holds the spinner entries in the form "code - name"; Daftarcabang puts the "--
     * Pilih Cabang --" placeholder at index 0.
     */
    String[] arrket,cmbCabang;
    String[] pil,titleArr,descArr,descArr2;
    int[] img;
    SwipeRefreshLayout swipeRefreshLayout;

    ProgressDialog progressDialog;
    /**
     * onCreate sets this false, so onResume reloads the list only after something sets it true.
     */
    public static Boolean bpro;

    FUNCTION_A fnc = new FUNCTION_A();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_tb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The returned title is not stored, and the action bar title is cleared on the next line.
        getIntent().getStringExtra("toolbartitle");

        getSupportActionBar().setTitle("");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        contextOfApplication = getApplicationContext();

        // Session values saved at login; each is read only if present, so a missing key keeps the
        // field's initial "" (or "T" for divmobil).
        SharedPreferences pref = getSharedPreferences("mysession", Context.MODE_PRIVATE); // 0 - for private mode
        context = this;

        if (pref.contains("xuserid")) {
            cuserid = pref.getString("xuserid", "");
        }
        if (pref.contains("xkodecbg")) {
            ckodecbg = pref.getString("xkodecbg", "");
        }
        if (pref.contains("xlevel")) {
            clevel = pref.getString("xlevel", "");
        }
        if (pref.contains("xnamaposko")) {
            cnamaposko = pref.getString("xnamaposko", "");
        }
        if (pref.contains("xnamacbg")) {
            cnamacabang = pref.getString("xnamacbg", "");
        }
        if (pref.contains("xdivmobil")) {
            cdivmobil = pref.getString("xdivmobil", "T");
        }
        // Until the spinner reports a selection, searches use the user's own branch code.
        ckodecab = ckodecbg;
        System.out.println("---divmobil---" + cdivmobil);

        AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

        cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);
        // Level "1" gets an enabled spinner to choose any branch; other levels get a disabled
        // spinner that listCabang later reduces to the user's own branch.
        if(clevel.equals("1")) {
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);

            Daftarcabang dftrcbg = new Daftarcabang();
            //-------ada 2 parameter-----------------------
            dftrcbg.execute(cuserid,"0");
        }else{
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);

            Daftarcabang dftrcbg = new Daftarcabang();
            //-------ada 2 parameter-----------------------
            dftrcbg.execute(cuserid,"1");
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setEnabled(true);

        // Pull-to-refresh calls init, which sends the current sketcari rather than the ""
        // argument, so a refresh repeats the last typed search.
        swipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                init("");
            }

        });

        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTP = (ListView) findViewById(R.id.lvListP);
        // The loading indicator style comes from the launching intent's "indicator" extra.
        String vindicator = getIntent().getStringExtra("indicator");
        aviLISTP = (AVLoadingIndicatorView) findViewById(R.id.aviListP);
        aviLISTP.setIndicator(vindicator);
        aviLISTP.hide();
        aviLISTP.setVisibility(View.GONE);

        bgImageLISTP = (ImageView) findViewById(R.id.bgImageListP);
        bgImageLISTP.setVisibility(View.GONE);

        sketcari = "";

        fabGetData = (FloatingActionButton) findViewById(R.id.fabGetData);
        System.out.println("2");
        fabGetData.setAlpha(0.75f);
        fabGetData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No record form opens without a connection; the toast says internet data is
                // unavailable.
                if(!DetectConnection.checkInternetConnection(ListTBActivity.this)) {
                    Toast.makeText(ListTBActivity.this,"Internet Data Tidak Tersedia!", Toast.LENGTH_SHORT).show();
                    return;
                }

                String slns = "T";
                System.out.println("---kode lns---" + slns);
                // Opens the form in add mode: empty record key, empty dates and acc, with add "Y"
                // and the current branch.
                Intent i = new Intent(ListTBActivity.this, AjuTBActivity.class);
                i.putExtra("snopk","");
                i.putExtra("kodecab",ckodecab);
                i.putExtra("acc","");
                i.putExtra("tgllunas","");
                i.putExtra("tgllunas_us","");
                i.putExtra("add","Y");
                startActivity(i);
            }
        });

        // Level "1" users cannot add records, so the add button is hidden for them.
        if(clevel.equals("1")) {
            fabGetData.setVisibility(View.GONE);
        }

        bpro = false;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);

        menuItemCariNopk = menu.findItem(R.id.action_search);

        // The SearchView is built in code with the action bar's themed context, then styled by
        // reaching into its internal views by their androidx ids.
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.search_plate);
        ImageView searchClose = (ImageView)searchView.findViewById(R.id.search_close_btn);
        searchClose.setColorFilter(getResources().getColor(R.color.black));
        SearchView.SearchAutoComplete theTextArea = (SearchView.SearchAutoComplete )searchView.findViewById(R.id.search_src_text);
        theTextArea.setHintTextColor(getResources().getColor(R.color.colorDivinder));
        theTextArea.setTextColor(getResources().getColor(R.color.black));
        theTextArea.setTextSize(14);
        theTextArea.setPadding(25,0,25,0);

        MenuItemCompat.setShowAsAction(menuItemCariNopk,MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(menuItemCariNopk, searchView);
        searchView.setQueryHint("Cari nopk,nama,tgl aju...");
        // Submitting a query loads the list; typing alone only updates sketcari.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // For level "1", position 0 is the "-- Pilih Cabang --" placeholder, so a search
                // is refused until a real branch is chosen. Other levels have only their own
                // branch at position 0.
                if(cmbkodecbg.getSelectedItemPosition() == 0) {
                    if(clevel.equals("1")) {
                        Toast.makeText(ListTBActivity.this, "Cabang belum dipilih!", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }

                sketcari = query;
                init(sketcari);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Clearing the box resets sketcari to "", so the next refresh lists every record
                // for the branch.
                if(query.length() < 1) {
                    sketcari = "";
                    System.out.println("---ketcari---" + sketcari);
                } else {
                    sketcari = query;
                }
                return false;
            }
        });

        // Both handlers return true, so the search item may expand and collapse; neither changes
        // sketcari or reloads.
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
     * Starts a new listP run each call. The search term sent is the field sketcari; the cari
     * argument is not read.
     */
    public void init(String cari) {
        listP liP = new listP();
        // kata pencarian
        liP.execute(sketcari);
    }

    /**
     * Binds the arrays from the last successful listP run to the ListView. It is called only when
     * isAdadata is true, so arrnoktp is non-null here. Titles are record keys, first descriptions
     * are name plus AR suffix, and second descriptions are the status lines.
     */
    private void displBATAL(){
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

            lAdapterLISTP = new ListAdapter3a(this,titleArr, descArr,descArr2,nourut);
            lvLISTP.setAdapter(lAdapterLISTP);

            // The click position indexes straight into the parallel arrays, which works because
            // the adapter rows were built in the same order.
            lvLISTP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    System.out.println(arrnoktp[position]);
                    String sacc = arracc[position];
                    System.out.println("-----acc----" + sacc);
                    System.out.println("-----tgl----" + arrtgllunas[position]);
                    System.out.println("-----tgl2----" + arrtgllunas_us[position]);
                    // Opens the record in edit mode (add "T"), passing its key, branch, acc flag
                    // and both date forms.
                    if (sacc.equals("") || sacc.equals("Y")) {
                        Intent i = new Intent(ListTBActivity.this, AjuTBActivity.class);
                        i.putExtra("snopk", arrnoktp[position]);
                        i.putExtra("kodecab", ckodecab);
                        i.putExtra("acc", sacc);
                        i.putExtra("tgllunas", arrtgllunas[position]);
                        i.putExtra("tgllunas_us", arrtgllunas_us[position]);
                        i.putExtra("add", "T");
                        startActivity(i);
                    }
                }
            });
        }

    }

    /**
     * For level "1" the list from Daftarcabang is used as loaded; for every other level it is
     * replaced by a single entry for the user's own branch. setAdapter makes the spinner report a
     * selection, which triggers the first listP load.
     */
    private void listCabang() {
        if(!clevel.equals("1")) {
            cmbCabang = new String[1];
            cmbCabang[0] = ckodecbg + " - " + cnamacabang;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(adapter);

        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int posisi, long id) {
                // The branch code is taken as the entry's first three characters, e.g. "ABC -
                // Name" gives "ABC". Each entry must be at least three characters long, or
                // substring throws.
                ckodecab = arg0.getItemAtPosition(posisi).toString().substring(0,3);
                // the "-- Pilih Cabang --" placeholder means no branch is selected
                if(ckodecab.equals("-- ")) {
                    ckodecab = "xxx";
                }
                init("");
            }

            public void onNothingSelected(AdapterView<?> arg0) {

                return;
            }

        });
    }

    @Override
    public void onResume(){
        super.onResume();
        System.out.println("-----re------" + bpro);

        // A reload on resume lets the list reflect changes made in the form only when bpro has
        // been set true.
        if(bpro == true) {
            init("");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow enabled in onCreate acts as Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Depth-first search of the view tree that returns the first androidx Toolbar found. It
     * returns null when there is none, when view is not a ViewGroup, or when an exception is
     * raised on the way.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg_2 = (ViewGroup) view;
                if (vg_2 instanceof Toolbar) {
                    return vg_2;
                }

                for (int i = 0; i < vg_2.getChildCount(); i++) {

                    ViewGroup innerCh = getActionBar(vg_2.getChildAt(i));
                    if (innerCh != null)
                        return innerCh;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Hides the soft keyboard using the focused view's window token; with nothing focused it does
     * nothing.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService( Activity.INPUT_METHOD_SERVICE);

        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }



    /**
     * Loads the branch list on a background thread, with params being the user id and a second
     * flag. onPostExecute calls listCabang only after a successful load.
     */
    private class Daftarcabang extends AsyncTask<String,String,String>
    {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks the screen until the branch list arrives, so the
            // spinner cannot be used half-filled.
            pDialog = new ProgressDialog(ListTBActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();

                // A non-empty result is an error message from doInBackground and is shown as a
                // toast.
                if(!r.equals("")) {
                    Toast.makeText(ListTBActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                if(isSuccess) {
                    if(isAdadata) {
                        listCabang();
                    }
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... params) {

            // The shared flags are reset first, so a failure before the query leaves isSuccess
            // false and listCabang is not called.
            pesan = "";
//            isSucces akan diganti jadi true jika berhasil
            isSuccess = false;
            isAdadata = false;


            String suserid = params[0];
            String ckd = params[1];
            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println(ckd);

                    // The user id is bound as the third procedure argument. Each returned row must
                    // carry kodecbg and namacbg columns.
                    String query = "exec mp_getInfo '','3',?";

                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, suserid);
                    rs = stmt.executeQuery();
                    int cc = 0;
                    System.out.println("xxx");
                    ArrayList<String> xcmbcabang = new ArrayList<>();
                    // The placeholder is always at index 0, before any branch; the position-0
                    // checks in the search handler and spinner rely on this.
                    xcmbcabang.add("-- Pilih Cabang --");
                    while (rs.next()) {
                        xcmbcabang.add(rs.getString("kodecbg") + " - " + rs.getString("namacbg"));
                        cc++;
                    }

                    // Both branches set isAdadata true, and isSuccess ends true below. So once the
                    // query runs, listCabang is called even with zero branches, which leaves only
                    // the placeholder.
                    if (cc > 0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    } else {
                        cmbCabang = xcmbcabang.toArray(new String[xcmbcabang.size()]);
                        isSuccess = false;
                        isAdadata = true;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = "proses ambil data cabang gagal \n" + ex.toString();
            } finally {
                try { if (rs != null) rs.close(); } catch (Exception e) { }
                try { if (stmt != null) stmt.close(); } catch (Exception e) { }
                try { if (Conn != null) Conn.close(); } catch (Exception e) { }
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Loads the record list for ckodecab and a search term in params[0]. It shows a shimmer while
     * it runs, then either the list or the empty-state image.
     */
    public class listP extends AsyncTask<String,String,String>
    {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The old list and image are hidden while loading, so stale rows are not shown during
            // a search.
            lvLISTP.setVisibility(View.GONE);
            bgImageLISTP.setVisibility(View.GONE);

            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();

            aviLISTP.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                aviLISTP.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                // Stops the pull-to-refresh spinner when this load was started by a swipe.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if(!r.equals("")) {
                    Toast.makeText(ListTBActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                // The empty-state image covers both a failed load and a successful load with no
                // rows.
                if(isSuccess) {
                    if(isAdadata) {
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

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String skatapencarian;

            skatapencarian = params[0];
            // Reset before the query so a failure or an empty result leaves the flags false.
            pesan = "";
            isSuccess = false;
            isAdadata = false;


            final String colTgl = "tgljual_tb";
            final String colAr = "ar";
            final String yes = "Y";

            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try
            {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null)
                {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                }
                else

                {

                    ArrayList<String> xnourut = new ArrayList<>();
                    ArrayList<String> xnoktp = new ArrayList<>();
                    ArrayList<String> xnama = new ArrayList<>();
                    ArrayList<String> xnama2 = new ArrayList<>();
                    ArrayList<String> xtgllunas = new ArrayList<>();
                    ArrayList<String> xtgllunas_us = new ArrayList<>();
                    ArrayList<String> xket = new ArrayList<>();
                    ArrayList<String> xacc = new ArrayList<>();
                    ArrayList<Integer> xid = new ArrayList<>();
                    ArrayList<Integer> xicon = new ArrayList<>();

                    System.out.println("-----kodecab-----" + ckodecab);
                    // Binds the branch code and the search term. Each row must supply tglaju,
                    // stglcetak, ar, nopk, nama, accreg, tolak, tgljual_tb and divmobil.
                    String query = "exec mp_TB ?,'4','','',?";

                    int cc = 0;

                    // "xxx" means no branch has been selected yet
                    if (!(ckodecab.equals("xxx"))) {
                        stmt = Conn.prepareStatement(query);
                        stmt.setString(1, ckodecab);
                        stmt.setString(2, skatapencarian);
                        rs = stmt.executeQuery();

                        while (rs.next()) {
                            String sKET = "";
                            // AR suffix for the name: a trimmed ar of "2" or "3" gives " / AR-2"
                            // or " / AR-3", and any other value keeps " / AR-1".
                            String sKETAR = " / AR-1";

                            String stglaju = dateFormat.format(rs.getDate("tglaju"));
                            String sTGLCETAK = rs.getString("stglcetak");
                            // Row numbers start at 1, so the third row is labelled "3".
                            xnourut.add(intFormat.format(cc + 1));

                            if (rs.getString(colAr).trim().equals("2")) {
                                sKETAR = " / AR-2";
                            } else if (rs.getString(colAr).trim().equals("3")) {
                                sKETAR = " / AR-3";
                            }

                            // A non-blank print date is appended as " / CETAK : " plus that date;
                            // a blank one adds nothing.
                            if (!sTGLCETAK.trim().equals("")) {
                                sTGLCETAK = " / CETAK : " + sTGLCETAK;
                            }

                            xnoktp.add(rs.getString("nopk"));
                            xnama.add(rs.getString("nama").trim() + sKETAR);
                            xnama2.add(rs.getString("nama"));

                            sKET = "Pengajuan : " + stglaju;

                            // These columns are trimmed, so a null value throws and the whole load
                            // ends in the "proses cari data gagal" message.
                            String sACCREG = rs.getString("accreg").trim();
                            String sTOLAKREG = rs.getString("tolak").trim();
                            // Status line example: accreg "Y" and tolak "N" with no print date
                            // gives "Pengajuan : <date> / ACC REG : √".
                            if(sACCREG.equals(yes))
                                sKET += " / ACC REG : \u221A";
                            if(sTOLAKREG.equals(yes))
                                sKET += " / TOLAK REG : \u221A";

                            sKET = sKET + sTGLCETAK;
                            String sACC = "";
                            // A row gets acc "Y" when either its accreg or its tolak flag is "Y";
                            // otherwise acc is "".
                            if(sACCREG.equals(yes) || sTOLAKREG.equals(yes))
                                sACC = "Y";
                            xket.add(sKET);
                            xacc.add(sACC);
                            xtgllunas.add(dateFormat.format(rs.getDate(colTgl)));
                            xtgllunas_us.add(dateFormat_us.format(rs.getDate(colTgl)));

                            Integer iR;
                            iR = R.drawable.ic_pencairan3;
                            xicon.add(iR);
                            // Overwritten on every row, so after the loop it holds the last row's
                            // value.
                            sDIVMOBIL = rs.getString("divmobil");

                            cc++;
                        }

                        stmt.close();
                        rs.close();

                    }

                    // With no rows, the arrays from the previous load stay in place, but isAdadata
                    // false keeps displBATAL from showing them.
                    if (cc > 0) {
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);

                        arrnoktp = new String[xnoktp.size()];
                        arrnoktp = xnoktp.toArray(arrnoktp);

                        arrnama = new String[xnama.size()];
                        arrnama = xnama.toArray(arrnama);

                        arrnama2 = new String[xnama2.size()];
                        arrnama2 = xnama2.toArray(arrnama2);

                        arrtgllunas = new String[xtgllunas.size()];
                        arrtgllunas = xtgllunas.toArray(arrtgllunas);

                        arrtgllunas_us = new String[xtgllunas_us.size()];
                        arrtgllunas_us = xtgllunas_us.toArray(arrtgllunas_us);

                        arrket = new String[xket.size()];
                        arrket = xket.toArray(arrket);

                        arracc = new String[xacc.size()];
                        arracc = xacc.toArray(arracc);

                        // Copies the boxed icon ids into the primitive img array, one per row.
                        img = new int[xicon.size()];
                        Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                        Integer[] temp2 = xid.toArray(new Integer[xid.size()]);
                        for(int i=0;i < xicon.size();i++)
                        {
                            img[i] = temp[i];
                        }

                        isAdadata = true;
                    } else {
                        isAdadata = false;
                    }

                    Conn.close();
                    isSuccess = true;
                }
            }
            catch (Exception ex)
            {
                // Errors leave isSuccess false, so onPostExecute shows this message and the
                // empty-state image.
                ex.printStackTrace();
                pesan = "proses cari data gagal";
            }
            finally
            {
                try { if (rs != null) rs.close(); } catch (Exception e) { }
                try { if (stmt != null) stmt.close(); } catch (Exception e) { }
                try { if (Conn != null) Conn.close(); } catch (Exception e) { }
            }
            z = pesan;



            return z;
        }
    }
}
