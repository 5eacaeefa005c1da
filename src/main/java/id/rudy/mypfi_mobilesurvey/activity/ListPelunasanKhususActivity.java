/*
 * Lists the rows returned by the stored procedure mp_PELUNASANKHUSUS for one branch code, and
 * opens AjuPelunasanKhususMblActivity either for a tapped row or, from the floating button, for a
 * new entry. onCreate reads the session from the "mysession" preferences and starts Daftarcabang,
 * whose result fills the branch spinner through listCabang. Selecting a spinner item sets ckodecab
 * and calls init, which runs the listP task. listP queries on a background thread and stores the
 * rows in parallel array fields, which displBATAL turns into the ListView adapter. Both tasks
 * write the shared fields isSuccess, isAdadata, pesan and z, and the search view, swipe refresh
 * and onResume (when bpro is true) all reload through init.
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
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Holds the list state as fields, so both background tasks and the UI callbacks read and write the
 * same values; bpro is public and static and is cleared here only in onCreate.
 */
public class ListPelunasanKhususActivity extends AppCompatActivity {

    /**
     * dateFormat produces the display text and the tgllunas extra; dateFormat_us produces the
     * tgllunas_us extra in year-month-day order.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat_us = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Row numbers use grouping, so row 1234 shows as 1,234 under an English locale and single
     * digits show unchanged.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    Context context;
    ProgressDialog progressDialog;
    private AVLoadingIndicatorView aviLISTP;

    /**
     * The session fields start as empty strings, so the equals checks below never see null when a
     * preference key is absent.
     */
    String cuserid="", ckodecbg="", clevel="", cnamaposko="", cnamacabang="", ckodecab="", cdivmobil = "";
    /**
     * Starts as "T" and is overwritten by the divmobil column of each row listP reads, so after a
     * load it holds the last row's value.
     */
    String sDIVMOBIL = "T";
    Spinner cmbkodecbg;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Filled by Daftarcabang with a placeholder at index 0; for users whose level is not "1",
     * listCabang replaces it with a single entry.
     */
    String cmbCabang[];
    ListView lvLISTP;
    ListAdapter3a lAdapterLISTP;
    String[] nourut;
    /**
     * Parallel arrays: index i of each describes the same result row. They are replaced only when
     * a query returns at least one row, so an empty or failed load keeps the previous contents.
     */
    String arrnoktp[],arrnama[],arrnama2[],arrket[], arrtgllunas[],arrtgllunas_us[];
    int img[];
    private ShimmerFrameLayout shimmerFrameLayout;
    private FloatingActionButton fabGetData;
    ImageView bgImageLISTP;
    String[] pil;
    String[] titleArr;
    String[] descArr;
    String[] descArr2;
    String[] arracc, arraccpusat;
    Integer[] arrid;
    MenuItem menuItemCariNopk;
    SearchView svCariNopk;
    String sketcari;
    public static Context contextOfApplication;

    FUNCTION_A fnc;
    /**
     * Written by both background tasks and read in their onPostExecute methods to choose between
     * showing the list and showing the empty image.
     */
    Boolean isSuccess = true, isAdadata = false;
    String z = "",pesan = "";
    /**
     * Hold the disc and potpok values of the row currently being read in listP.doInBackground.
     */
    Double ddisc;
    int ipotpok;
    public static ListPelunasanKhususActivity fr_fref;
    /**
     * When true, onResume reloads the list; onCreate sets it to false.
     */
    public static Boolean bpro;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pelunasan_khusus);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fnc = new FUNCTION_A();

        String toolbarTitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        contextOfApplication = getApplicationContext();

        //get sharedpreferences
        SharedPreferences pref = getSharedPreferences("mysession",MODE_PRIVATE);
        context = this;
        // Each value is read only when its key exists; otherwise the empty default set on the
        // field stays.
        if(pref.contains("xuserid")){cuserid = pref.getString("xuserid","");}
        if(pref.contains("xkodecbg")){ckodecbg = pref.getString("xkodecbg","");}
        if(pref.contains("xlevel")){clevel = pref.getString("xlevel","");}
        if(pref.contains("xnamaposko")){cnamaposko = pref.getString("xnamaposko","");}
        if(pref.contains("xnamacbg")){cnamacabang = pref.getString("xnamacbg","");}
        if(pref.contains("xdivmobil")){cdivmobil = pref.getString("xdivmobil","T");}

        // ckodecab starts as the session branch and is later replaced by the spinner selection;
        // ckodecbg itself is not changed.
        ckodecab = ckodecbg;

        System.out.println("---divmobil---"+cdivmobil);

        //buat animasi
        AnimationUtils.loadAnimation(this,R.anim.anim_alfa);

        cmbkodecbg = (Spinner)findViewById(R.id.cmbkodecbg);
        // Level "1" users get an enabled spinner to choose any branch; everyone else gets a
        // disabled one. Either way Daftarcabang loads the branches for this user id. The second
        // argument is only printed by the task, so the query depends on the user id alone.
        if (clevel.equals("1")){
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);

            //execute load cabang
            Daftarcabang daftar = new Daftarcabang();

            daftar.execute(cuserid,"0");


        }else {
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);

            //execute load cabang
            Daftarcabang daftar = new Daftarcabang();

            daftar.execute(cuserid,"1");
        }

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Pull-to-refresh reloads with whatever search text sketcari currently holds.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                init("");
            }
        });

        shimmerFrameLayout = (ShimmerFrameLayout)findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTP = (ListView) findViewById(R.id.lvListP);
        // The loading indicator's style comes from the "indicator" extra of the starting intent.
        String indiKatorview = getIntent().getStringExtra("indicator");
        aviLISTP = (AVLoadingIndicatorView)findViewById(R.id.aviListP);
        aviLISTP.setIndicator(indiKatorview);
        aviLISTP.hide();
        aviLISTP.setVisibility(View.GONE);

        bgImageLISTP = (ImageView) findViewById(R.id.bgImageListP);
        bgImageLISTP.setVisibility(View.GONE);

        sketcari = "";

        fabGetData = (FloatingActionButton)findViewById(R.id.fabGetData);

            System.out.println("2");
            fabGetData.setAlpha(0.75f);
            fabGetData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a connection only a toast is shown and nothing is started.
                    if (!DetectConnection.checkInternetConnection(ListPelunasanKhususActivity.this)) {
                        Toast.makeText(ListPelunasanKhususActivity.this, "Internet Data Tidak Tersedia!", Toast.LENGTH_SHORT).show();
                    }else{

                        String lns = "T";

                        // Reads hr_24 through fnc.getFIELDSTR using the session branch ckodecbg,
                        // not the selected ckodecab. Any exception is ignored and lns keeps "T",
                        // and a null result is also turned into "T".
                        try{
                            lns = fnc.getFIELDSTR("hrscr","kodecbg = '"+ckodecbg+"'","hr_24","");
                        }
                        catch(Exception e){
                        }
                        lns =  (lns == null) ? "T" : lns;
                        System.out.println("---kode lns---"+lns);
                        Intent intent;
                        // Only when divmobil is "Y" and hr_24 is "T" does a new request open
                        // AjuPelunasanKhususMblActivity. All other cases use
                        // AjuPelunasanKhususMblActivity.
                        if (cdivmobil.equals("Y")) {
                            if (lns.equals("T")) {
                                intent = new Intent(ListPelunasanKhususActivity.this, AjuPelunasanKhususMblActivity.class);
                            } else {
                                intent = new Intent(ListPelunasanKhususActivity.this, AjuPelunasanKhususMblActivity.class);
                            }
                        }else {
                            intent = new Intent(ListPelunasanKhususActivity.this,
                                    AjuPelunasanKhususMblActivity.class);
                        }
                        // Empty snopk, acc and dates with add "Y" ask the next screen for a new
                        // entry; kodecab passes on the branch chosen in the spinner.
                        intent.putExtra("snopk", "");
                        intent.putExtra("kodecab", ckodecab);
                        intent.putExtra("acc","");
                        intent.putExtra("tgllunas","");
                        intent.putExtra("tgllunas_us","");
                        intent.putExtra("add","Y");
                        startActivity(intent);
                    }
                }
            });

        // Level "1" users never see the button, so they can only open existing rows.
        if (clevel.equals("1")){
            fabGetData.setVisibility(View.GONE);
        }

        bpro = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Builds the search view in code and attaches it to the action_search item instead of
        // taking one from the menu XML, then styles its plate, close button and text field.
        getMenuInflater().inflate(R.menu.options_menu, menu);

        menuItemCariNopk = menu.findItem(R.id.action_search);
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.search_plate);

        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setColorFilter(getResources().getColor(R.color.black));

        SearchView.SearchAutoComplete searchTextView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchTextView.setHintTextColor(getResources().getColor(R.color.colorDivinder));
        searchTextView.setTextColor(getResources().getColor(R.color.black));
        searchTextView.setTextSize(14);
        searchTextView.setPadding(25,0,25,0);

        // The item shows in the bar if there is room and collapses back to an icon when the search
        // closes.
        MenuItemCompat.setShowAsAction(menuItemCariNopk, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(menuItemCariNopk, searchView);
        searchView.setQueryHint("Cari nopk,nama,tgl aju...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Position 0 is the placeholder added by Daftarcabang, so level "1" users must
                // pick a real branch before a search runs. Other users have a single-entry spinner
                // and are never blocked.
                if ((cmbkodecbg.getSelectedItemPosition() == 0) && clevel.equals("1")) {
                    Toast.makeText(ListPelunasanKhususActivity.this,
                            "Cabang belum dipilih!",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Stores the text and reloads; returning false leaves the SearchView's default
                    // submit handling in place.
                    sketcari = s;
                    init(s);
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the text only resets sketcari and does not reload; the next submit,
                // refresh or spinner change searches with the empty text.
                if (s.length()<1){
                    sketcari = "";
                    System.out.println("---ketcari---"+sketcari);
                }else{
                    sketcari = s;
                }
                return false;
            }
        });

        // Both callbacks return true so the search item is allowed to expand and collapse.
        MenuItemCompat.setOnActionExpandListener(menuItemCariNopk, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                System.out.println("---xx---");
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                System.out.println("---x---");
                return true;
            }
        });

        return true;

    }

    /**
     * Starts a new listP task with the field sketcari, which the search listeners keep current;
     * the cari argument is not what gets sent, so init("") still uses the last typed text.
     */
    public void init(String cari){
        listP lP = new listP();
        lP.execute(sketcari);

    }

    /**
     * Called only after listP reported rows, so arrnoktp is set here. It copies the row number,
     * nopk, display name and status line into the arrays ListAdapter3a draws, one entry per row.
     */
    private void displBATAL(){
        pil = new String[arrnoktp.length];
        titleArr = new String[arrnoktp.length];
        descArr = new String[arrnoktp.length];
        descArr2 = new String[arrnoktp.length];

        if(arrnoktp.length >0 ){
            lvLISTP.setVisibility(View.VISIBLE);

            for (int cc=0; cc < arrnoktp.length; cc++){
                pil[cc] =  arrnoktp[cc];
                titleArr[cc] =  arrnoktp[cc];
                descArr[cc] =  arrnama[cc];
                descArr2[cc] =  arrket[cc];
            }

            // The title is the nopk, the two descriptions are the name with its AR tag and the
            // status line, and nourut supplies the 1-based row numbers.
            lAdapterLISTP = new ListAdapter3a(ListPelunasanKhususActivity.this, titleArr, descArr, descArr2, nourut);
            lvLISTP.setAdapter(lAdapterLISTP);

            // The click position indexes the same parallel arrays, so the nopk and both date forms
            // sent belong to the tapped row.
            lvLISTP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    System.out.println(arrnoktp[position]);
                    Intent intent;

                    String sacc = "";
                    System.out.println("-----acc----"+sacc);
                    System.out.println("-----tgl----"+arrtgllunas[position]);
                    System.out.println("-----tgl2----"+arrtgllunas_us[position]);

                    // sacc is set to the empty string just above, so this check passes on every
                    // click. Either branch below sends the row's nopk, branch and dates with add
                    // "T" to open an existing entry.
                    if(sacc.equals("") || sacc.equals("Y")) {
                        if (cdivmobil.equals("Y") || sDIVMOBIL.equals("Y")) {
                            intent = new Intent(ListPelunasanKhususActivity.this, AjuPelunasanKhususMblActivity.class);
                            intent.putExtra("snopk", arrnoktp[position]);
                            intent.putExtra("kodecab", ckodecab);
                            intent.putExtra("tgllunas", arrtgllunas[position]);
                            intent.putExtra("tgllunas_us", arrtgllunas_us[position]);
                            intent.putExtra("add", "T");
                        } else {
                            intent = new Intent(ListPelunasanKhususActivity.this, AjuPelunasanKhususMblActivity.class);
                            intent.putExtra("snopk", arrnoktp[position]);
                            intent.putExtra("kodecab", ckodecab);
                            intent.putExtra("tgllunas", arrtgllunas[position]);
                            intent.putExtra("tgllunas_us", arrtgllunas_us[position]);
                            intent.putExtra("add", "T");
                        }

                        startActivity(intent);
                    }


                }
            });
        }
    }

    /**
     * Level "1" users keep the list Daftarcabang built; others get one entry from their session,
     * such as "123 - Name" for branch code 123. Setting the adapter makes the spinner report its
     * first selection, which triggers the first load.
     */
    private void listCabang(){
        if(clevel.equals("1")){

        }else{
            cmbCabang = new String[]{ckodecbg + " - " + cnamacabang};
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(adapter);
        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the branch code is the first three characters of the item; the placeholder item maps to "xxx"
                ckodecab = parent.getItemAtPosition(position).toString();
                ckodecab = ckodecab.substring(0,3);
                if (ckodecab.equals("-- ")) {ckodecab = "xxx";}
                // Every selection, the placeholder included, reloads the list; for the placeholder
                // the procedure receives "xxx" as the branch.
                init("");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Takes the search text as its single argument and returns a message for a toast, which is
     * empty when nothing went wrong.
     */
    public class listP extends AsyncTask<String, String, String>{
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides both the list and the empty image and shows the shimmer placeholder until
            // onPostExecute runs.
            lvLISTP.setVisibility(View.GONE);
            bgImageLISTP.setVisibility(View.GONE);

            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();

            aviLISTP.show();

        }

        @Override
        protected void onPostExecute(String r) {
            try {
                // Stops every loading indicator first, including the swipe spinner when the load
                // came from a pull, so none stays visible whichever branch follows.
                aviLISTP.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // r is the pesan value from doInBackground, which starts as "" on each run, so a
                // toast appears only for a connection or query failure.
                if (!r.equals("")) {
                    Toast.makeText(ListPelunasanKhususActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                // A failed query and a successful one with no rows both end on the empty image;
                // only a successful query that found rows rebuilds the list.
                if ( isSuccess ) {
                    if (isAdadata) {
                        displBATAL();
                        bgImageLISTP.setVisibility(View.GONE);
                        lvLISTP.setVisibility(View.VISIBLE);


                    } else {
                        bgImageLISTP.setVisibility(View.VISIBLE);
                        lvLISTP.setVisibility(View.GONE);
                    }

                }else{
                    bgImageLISTP.setVisibility(View.VISIBLE);
                    lvLISTP.setVisibility(View.GONE);
                }

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            String skatapencarian = strings[0];
            // Resetting the flags first means a failure before the query completes leaves
            // isSuccess false and the empty image shown.
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xnoktp = new ArrayList<String>();
                    ArrayList<String> listNama = new ArrayList<String>();
                    ArrayList<String> listNama2 = new ArrayList<String>();
                    ArrayList<String> xtgllunas = new ArrayList<String>();
                    ArrayList<String> listTgllunasUs = new ArrayList<String>();
                    ArrayList<String> listKet = new ArrayList<String>();
                    ArrayList<Integer> xid = new ArrayList<Integer>();
                    ArrayList listIcon = new ArrayList();

                    System.out.println("------kodecab-----" + ckodecab);

                    // Only the branch code and the search text are parameters; the other arguments
                    // to the procedure are fixed in the query text.
                    String query = "exec mp_PELUNASANKHUSUS ?,'','','4','',?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecab);
                    stmt.setString(2, skatapencarian);
                    ResultSet rs = stmt.executeQuery();

                    int cc = 0;

                    // Any exception inside the loop, such as a column the result does not have,
                    // jumps to the catch, so the arrays are not replaced and pesan is set to the
                    // failure text.
                    while (rs.next()) {
                        String tglaju = dateFormat.format(rs.getDate("tglaju"));
                        String sTGLCETAK = rs.getString("stglcetak");

                        // cc counts rows from zero, so the first row is numbered "1".
                        xnourut.add(intFormat.format(cc + 1));

                        String sKET2 = "";
                        ddisc = rs.getDouble("disc");
                        ipotpok = rs.getInt("potpok");

                        // An ar value of "2" or "3" gives " / AR-2" or " / AR-3"; "1" and any
                        // other value give " / AR-1".
                        String sAR = rs.getString("ar").trim();
                        String sKETAR = " / AR-1";
                        if (rs.getString("ar").trim().equals("2")) sKETAR = " / AR-2";
                        else if (rs.getString("ar").trim().equals("3")) sKETAR = " / AR-3";

                        // Only when cdivmobil is "T", a "  **" mark is added for AR 1 with disc
                        // above 20.5, or AR 2 or 3 with potpok above 0. For example AR "1" with
                        // disc 25.0 gives " / AR-1  **", while disc 20.5 adds nothing.
                        if (cdivmobil.equals("T")) {
                            if ((sAR.equals("1") && ddisc > 20.5) || ((sAR.equals("2") || sAR.equals("3")) && ipotpok > 0)) {
                                sKETAR += "  **";
                            }
                        }

                        // When either accpusat or tolakpusat is "Y" a non-blank print date is
                        // labelled "CTK", otherwise "CETAK"; a blank stglcetak adds no print part.
                        if (rs.getString("accpusat").trim().equals("Y") || rs.getString("tolakpusat").trim().equals("Y")) {
                            if (!sTGLCETAK.trim().equals("")) {
                                sKET2 = " / CTK : " + sTGLCETAK;
                            }
                        } else{
                            if (!sTGLCETAK.trim().equals("")) {
                                sKET2=" / CETAK : " + sTGLCETAK;
                            }
                        }

                        // The nopk is kept untrimmed because it is both the row title and the
                        // snopk extra sent on click.
                        xnoktp.add(rs.getString("nopk"));
                        // listNama holds the trimmed name plus the AR tag for display; listNama2
                        // keeps the raw name.
                        listNama.add(rs.getString("nama").trim() + sKETAR);
                        listNama2.add(rs.getString("nama"));

                        // Each "Y" flag appends its own part in a fixed order, then the print
                        // part. For example accreg "Y" and accpusat "Y" with print date D give
                        // "Pengajuan : <tglaju> / ACC REG : √ / ACC PST : √ / CTK : D".
                        String sKET = "Pengajuan : " + tglaju;
                        String sACCREG = rs.getString("accreg").trim();
                        String sTOLAKREG = rs.getString("tolak").trim();
                        String sACCPUSAT = rs.getString("accpusat").trim();
                        String sTOLAKPUSAT = rs.getString("tolakpusat").trim();

                        // Every row gets the same icon.
                        Integer iconid = R.drawable.ic_pencairan3;

                        if(sACCREG.equals("Y")){ sKET += " / ACC REG : \u221A"; }
                        if(sTOLAKREG.equals("Y")){ sKET += " / TOLAK REG : \u221A"; }
                        if(sACCPUSAT.equals("Y")){ sKET += " / ACC PST : \u221A"; }
                        if(sTOLAKPUSAT.equals("Y")){ sKET += " / TOLAK PST : \u221A"; }

                        sKET += sKET2;

                        listKet.add(sKET);

                        // tgllunas is formatted twice so displBATAL can pass both the display form
                        // and the year-month-day form to the next screen.
                        xtgllunas.add(dateFormat.format(rs.getDate("tgllunas")));

                        String tgllunasUs = dateFormat_us.format(rs.getDate("tgllunas"));
                        listTgllunasUs.add(tgllunasUs);

                        listIcon.add(iconid);

                        sDIVMOBIL = rs.getString("divmobil");

                        System.out.println("--tgllunas--"+dateFormat.format(rs.getDate("tgllunas")));

                        cc++;
                    }

                    // The arrays are replaced only when rows were read; toArray fills the presized
                    // arrays so each gets exactly cc entries.
                    if (cc > 0) {
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);

                        arrnoktp = new String[xnoktp.size()];
                        arrnoktp = xnoktp.toArray(arrnoktp);

                        arrnama = new String[listNama.size()];
                        arrnama = listNama.toArray(arrnama);

                        arrnama2 = new String[listNama2.size()];
                        arrnama2 = listNama2.toArray(arrnama2);

                        arrtgllunas = new String[xtgllunas.size()];
                        arrtgllunas = xtgllunas.toArray(arrtgllunas);

                        arrtgllunas_us = new String[listTgllunasUs.size()];
                        arrtgllunas_us = listTgllunasUs.toArray(arrtgllunas_us);

                        arrket = new String[listKet.size()];
                        arrket = listKet.toArray(arrket);

                        img = new int[listIcon.size()];

                        Integer[] temp = (Integer[]) listIcon.toArray(new Integer[listIcon.size()]);
                        Integer[] integers = xid.toArray(new Integer[xid.size()]);

                        // Copies the boxed icon ids into the primitive array img, one per row.
                        for (int n = 0; n < listIcon.size(); n++) {
                            img[n] = temp[n].intValue();
                        }

                        isAdadata = true;

                    } else {
                        isAdadata = false;
                    }
                    // isSuccess becomes true only after the statement, result set and connection
                    // close without error.
                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                }
                // The connection may be closed again here and in finally; JDBC makes close on an
                // already closed connection a no-op.
                if (Conn != null) {
                    Conn.close();
                }
            }catch (Exception ex){
                ex.printStackTrace();
                // On any exception isSuccess stays false, so onPostExecute shows this text and the
                // empty image.
                pesan = "proses cari data gagal";
            } finally {
                if (Conn != null) {
                    try { Conn.close(); } catch (Exception e) { }
                }
            }

            z = pesan;
            return z;
        }
    }

    /**
     * Loads the branch list for the spinner behind a progress dialog that cannot be cancelled, so
     * the user cannot act until it finishes.
     */
    private class Daftarcabang extends AsyncTask<String, String, String>
    {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ListPelunasanKhususActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(String r) {
            try {
                // listCabang runs only when both flags are true. Both the rows and no-rows paths
                // set isAdadata to true and end with isSuccess true once closing succeeds, so the
                // spinner is filled whenever the query completes.
                pDialog.dismiss();
                if(!r.equals("")){
                    Toast.makeText(ListPelunasanKhususActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess && isAdadata){
                    listCabang();
                }

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                Toast.makeText(ListPelunasanKhususActivity.this, "proses ambil data cabang gagal", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... str) {
            // These are the same fields listP uses, reset here for this task's own outcome.
            pesan ="";
            isSuccess = false;
            isAdadata = false;

            String suserid = str[0];
            String ckd = str[1];

            try {
                Connection Conn = new DBSQLConnection().openConnection();
                if (Conn == null)
                {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                }
                else
                {
                    System.out.println(ckd);

                    // The user id is the only parameter; the other arguments to the procedure are
                    // fixed in the query text.
                    String query = "exec mp_getInfo '','3',?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, suserid);
                    ResultSet rs = stmt.executeQuery();

                    ArrayList<String> xcmbcabang = new ArrayList<String>();
                    int cc = 0;

                    System.out.println("xxx");

                    // The placeholder always sits at position 0, which the search check and the
                    // "xxx" mapping in listCabang depend on.
                    xcmbcabang.add("-- Pilih Cabang --");
                    while(rs.next()){

                        // Items use the "kodecbg - namacbg" format that listCabang cuts back to
                        // the code.
                        xcmbcabang.add(rs.getString("kodecbg")+" - "+rs.getString("namacbg"));
                        cc += 1;
                    }

                    // cc counts only database rows. The placeholder is not included, so an empty
                    // result leaves only the placeholder in cmbCabang.
                    if(cc>0){
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    }else{
                        cmbCabang = xcmbcabang.toArray(new String[xcmbcabang.size()]);
                        isSuccess = false;
                        isAdadata = true;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();

                    isSuccess=true;

                }
                if (Conn != null) {
                    Conn.close();
                }
            }
            catch (Exception ex)
            {
                // The exception text is appended to the message, and isSuccess stays false so the
                // spinner is not filled.
                ex.printStackTrace();
                pesan = "proses ambil data cabang gagal \n"+ex.toString();
            }

            z = pesan;

            return z;
        }

    }

    @Override
    public void onResume(){
        super.onResume();
        System.out.println("-----re------"+bpro);
        // onCreate sets bpro to false, so the first resume after creation does not load; that
        // first load comes from the spinner selection.
        if (bpro){
                init("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }else{}
        return super.onOptionsItemSelected(item);
    }

    /**
     * Searches the view tree depth-first and returns the first Toolbar found. It returns null if
     * there is none, if the view is not a ViewGroup, or if any exception occurs.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewgroup = (ViewGroup) view;
                if (viewgroup instanceof Toolbar) {
                    return viewgroup;
                }
                for (int i = 0; i < viewgroup.getChildCount(); i++) {
                    ViewGroup child = getActionBar(viewgroup.getChildAt(i));
                    if (child != null) {
                        return child;
                    }
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus, since the window
     * token comes from that view.
     */
    public void dismissKeyboard(Activity aCtx) {
        InputMethodManager imm = (InputMethodManager) aCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (aCtx.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(aCtx.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }
}
