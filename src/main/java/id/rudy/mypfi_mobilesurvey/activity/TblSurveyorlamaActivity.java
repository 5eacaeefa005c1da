/*
 * Maintains a per-branch list of old AO surveyor entries under a chosen supervisor, using stored
 * procedures called over a JDBC connection opened by DBSQLConnection. onCreate reads the session
 * from the "mysession" preferences and starts Daftarcabang, which loads the branch, supervisor and
 * collector choices into parallel arrays and then fills the branch spinner through listCabang.
 * Picking a supervisor in the search popup sets cKODESUPV and runs init, whose listKOLEKTOR task
 * lists that supervisor's entries. Tapping an entry offers to delete it through hpsDATA, and the
 * floating button opens an entry card whose save runs saveDATA. All tasks share the fields pesan,
 * z, isSuccess and isAdadata: each background step resets and fills them and each onPostExecute
 * reads them, so a post-execute step sees whatever the most recent writer left there.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter_simple;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TblSurveyorlamaActivity extends AppCompatActivity {

    /**
     * Log tag, used only by the progress thread in ShowProgressBar when it dismisses the dialog.
     */
    private String TAG = "myACTIVITY";

    /**
     * Set true after the first spinner selection for level "1" users. listCabang uses it to ignore
     * the selection the spinner reports when its adapter is first attached, so only later branch
     * changes clear the screen and reload through listCAB.
     */
    Boolean bCAB;
    /**
     * Spinner entries in "code - name" form. Daftarcabang fills it for level "1", with the "--
     * Pilih Cabang --" placeholder at position 0. For other levels listCabang replaces it with a
     * single entry built from the session branch.
     */
    String[] cmbCabang;
    String tootbartitle;

    EditText etSUPERVISOR, etKOLEKTOR;
    /**
     * arrSUPV, arrNamaSUPV and arrKODESUPV are parallel: index i holds a supervisor's code, name,
     * and the joined "code - name" text that the search filters on. arrKOL, arrNamaKOL and
     * arrKODEKOL do the same for collectors, so every array in a group must be rebuilt together.
     */
    String[] pil, titleArr, descArr2, descArr3,arrSUPV,arrNamaSUPV, arrNamaKOL, arrKODEKOL,arrkodeCari;
    /**
     * arrKET, arrKODE and nourut are parallel arrays for the listed entries, written by
     * listKOLEKTOR and read by displKOLEKTOR and its click handler. svkode and svket hold the
     * latest filtered search result, so the popup's click handler indexes the list it is actually
     * showing.
     */
    String[] arrKET, arrKODE, svkode, svket, nourut;
    String[] arrKOL, arrKODESUPV;
    /**
     * Icon resource per row, one ic_no_avatar per row, with the same length as the arrays it is
     * passed with to an adapter.
     */
    int[] img, imgSUPV, imgKOL;
    ListAdapter lAdapterLISTKOLEKTOR;
    ListAdapter_simple lAdapterCariKode;
    CardView cv1, cvLISTKOLEKTOR, cvipKOLEKTOR;
    ListView lvLISTKOLEKTOR;

    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    /**
     * Result state shared by every task: each background step resets it, the work fills it in, and
     * onPostExecute reads it. z carries pesan back as the task result.
     */
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    String z = "";
    String pesan = "";

    /**
     * Copied from the "mysession" preferences in onCreate, and a missing key keeps the empty
     * default. clevel "1" is the only level that may pick a different branch.
     */
    String ckodecbg = "";
    String cnamacbg = "";
    String clevel = "";
    String cuserid = "";
    String ckodeposko = "";
    /**
     * Branch code passed to every list query and to the save and delete procedure. It starts as
     * the session branch and follows the spinner selection.
     */
    String ckodecab = "";

    ProgressDialog progressDialog;
    /**
     * View of the most recently opened search popup. listSUPV and listKOL take their adapter
     * context from it, so they can only run after one of the touch handlers has inflated it.
     */
    private View popupSearchDialogView = null;
    AlertDialog alertDialogPopUp;


    SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout shimmerFrameLayout;
    private AVLoadingIndicatorView aviLISTKOLEKTOR;


    FloatingActionButton fab;
    Button btSIMPAN, btCANCEL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tblsurveyorlama);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both the toolbar title and the loading-indicator name come from the launching intent;
        // getStringExtra gives null when an extra is absent.
        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("");


        // Each key is read only when present, so a missing entry leaves the field at its empty
        // default.
        SharedPreferences prefs = getSharedPreferences("mysession", MODE_PRIVATE);
        if (prefs.contains("xkodecbg")) {
            ckodecbg = prefs.getString("xkodecbg", "");
        }
        if (prefs.contains("xnamacbg")) {
            cnamacbg = prefs.getString("xnamacbg", "");
        }
        if (prefs.contains("xlevel")) {
            clevel = prefs.getString("xlevel", "");
        }
        if (prefs.contains("xuserid")) {
            cuserid = prefs.getString("xuserid", "");
        }
        if (prefs.contains("xkodeposko")) {
            ckodeposko = prefs.getString("xkodeposko", "");
        }

        // Until the spinner reports a selection, every query uses the session branch.
        ckodecab = ckodecbg;
        System.out.println("cab : "+ckodecab);

        bCAB=false;
        etSUPERVISOR = (EditText) findViewById(R.id.etSUPV);
        etKOLEKTOR = (EditText) findViewById(R.id.etKOL);
        Spinner cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);
        // Level "1" users get an enabled spinner and a full branch list (mode "0"). Everyone else
        // gets a disabled spinner, and mode "1" skips the branch query, so listCabang shows only
        // the session branch.
        if (clevel.equals("1")) {
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);

            Daftarcabang d_CAB = new Daftarcabang();
            d_CAB.execute(cuserid, "0");
        } else {
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);

            Daftarcabang d_CAB = new Daftarcabang();
            d_CAB.execute(cuserid, "1");
        }

        lvLISTKOLEKTOR = (ListView) findViewById(R.id.lvListKolektor);

        cvLISTKOLEKTOR = (CardView) findViewById(R.id.cvListKolektor);
        cvipKOLEKTOR = (CardView) findViewById(R.id.cvipKolektor);
        cv1 = (CardView) findViewById(R.id.cv1);

        // The two cards swap places. The list card shows first, the input card stays hidden until
        // the floating button is pressed, and cancel or a successful save or delete swaps them
        // back.
        cvLISTKOLEKTOR.setVisibility(View.VISIBLE);
        cvipKOLEKTOR.setVisibility(View.GONE);

        btSIMPAN = (Button) findViewById(R.id.btnSIMPAN);
        btCANCEL = (Button) findViewById(R.id.btnCANCEL);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Pull-to-refresh reloads the entry list for the current branch and supervisor.
        // listKOLEKTOR turns the refresh indicator off when it finishes.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                init();
            }
        });

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        // The indicator style named in the intent is applied once here; the view stays hidden
        // until listKOLEKTOR shows it.
        String indicator = getIntent().getStringExtra("indicator");
        aviLISTKOLEKTOR = (AVLoadingIndicatorView) findViewById(R.id.aviListKolektor);
        aviLISTKOLEKTOR.setIndicator(indicator);
        aviLISTKOLEKTOR.hide();
        aviLISTKOLEKTOR.setVisibility(View.GONE);
        bgImageLISTKOLEKTOR = (ImageView) findViewById(R.id.bgImageListKolektor);
        bgImageLISTKOLEKTOR.setVisibility(View.GONE);
        fab = (FloatingActionButton) findViewById(R.id.fabKOLEKTOR);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the input card locks the supervisor field, so the new entry is saved
                // under the supervisor whose list is showing, and it clears any earlier collector
                // text.
                cvLISTKOLEKTOR.setVisibility(View.GONE);
                cvipKOLEKTOR.setVisibility(View.VISIBLE);
                etSUPERVISOR.setEnabled(false);

                CLEARTEXT();
            }
        });

        // The field acts as a picker: on finger-up it opens a search popup instead of the
        // keyboard. Returning true consumes every touch event, so the EditText never handles the
        // touch itself.
        etSUPERVISOR.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // setShowSoftInputOnFocus exists from API 21 on; older devices fall back to
                    // making the text selectable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etSUPERVISOR.setShowSoftInputOnFocus(false);
                    } else {
                        etSUPERVISOR.setTextIsSelectable(true);
                    }

                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TblSurveyorlamaActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(TblSurveyorlamaActivity.this);
                    // Each tap inflates a new popup and overwrites popupSearchDialogView and
                    // lViewCarikode, which listSUPV reads, so the list is filled into the dialog
                    // now on screen.
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                    TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);

                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    // An empty query shows every supervisor loaded by Daftarcabang or listCAB.
                    // Nothing appears if none has loaded yet.
                    listSUPV("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    // Both submit and every text change rerun the filter, and clearing the box
                    // (length 0) shows the full list again. Returning false leaves the
                    // SearchView's default handling in place.
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            listSUPV(query);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if (newText.length() < 1) {
                                listSUPV("");
                            } else {
                                listSUPV(newText);
                            }

                            return false;
                        }
                    });
                }
                return true;
            }
        });

        // Same picker as the supervisor field, but it is filled from the collector arrays by
        // listKOL and sets cKODEKOL.
        etKOLEKTOR.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etKOLEKTOR.setShowSoftInputOnFocus(false);
                    } else {
                        etKOLEKTOR.setTextIsSelectable(true);
                    }

                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TblSurveyorlamaActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(TblSurveyorlamaActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                    TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);

                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    listKOL("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            listKOL(query);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if (newText.length() < 1) {
                                listKOL("");
                            } else {
                                listKOL(newText);
                            }

                            return false;
                        }
                    });

                }
                return true;
            }
        });

        // pesan is cleared before checkDATA because checkDATA only writes it on an error; without
        // the reset, a message left by an earlier task would block the save.
        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pesan="";
                checkDATA();

                if (!pesan.equals("")) {
                    Toast.makeText(TblSurveyorlamaActivity.this, pesan, Toast.LENGTH_LONG).show();
                } else {
                    // Only the positive button starts saveDATA. The dialog cannot be cancelled, so
                    // the user must answer Ya or Tidak.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    saveDATA sDATA = new saveDATA();
                                    sDATA.execute();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(TblSurveyorlamaActivity.this);
                    builder.setMessage("Yakin simpan data?").setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                }
            }
        });
        // Cancel returns to the list card and unlocks the supervisor field. It keeps the collector
        // text and cKODEKOL; the floating button clears the text on the next open.
        btCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvLISTKOLEKTOR.setVisibility(View.VISIBLE);
                cvipKOLEKTOR.setVisibility(View.GONE);
                etSUPERVISOR.setEnabled(true);
            }
        });

        CLEARTEXT();
    }

    /**
     * Builds a fresh listKOLEKTOR on each call because an AsyncTask instance can execute only
     * once. Refresh, both pickers, the spinner for non-level-1 users, and a successful save or
     * delete all call it.
     */
    public void init() {
        listKOLEKTOR t_LISTKOLEKTOR = new listKOLEKTOR();
        t_LISTKOLEKTOR.execute();
    }

    ListView lViewCarikode;
    ImageView bgImageLISTKOLEKTOR;
    /**
     * Only the visible text is cleared and cKODEKOL keeps its last value. Because checkDATA looks
     * only at the text, the user must pick a collector again before saving.
     */
    public void CLEARTEXT() {
        etKOLEKTOR.setText("");
    }

    /**
     * Codes sent to the stored procedure. cKODEKOL is set by the collector picker and also by
     * tapping a listed entry for deletion, so it holds whichever of the two happened last.
     */
    String cKODESUPV,cKODEKOL;
    /**
     * Leaves pesan unchanged when the collector field has text after trimming; input of only
     * whitespace counts as empty.
     */
    public void checkDATA() {

        if (etKOLEKTOR.getText().toString().trim().equals("")) {
            pesan = "AO Surveyor lama tidak boleh kosong..";
        }

    }

    /**
     * Runs simpanDATA off the UI thread while the stepped progress dialog shows and the screen is
     * kept awake. On success it returns to the list card and reloads the list.
     */
    public class saveDATA extends AsyncTask<String, String, String> {

        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Any dialog still open from an earlier run is dismissed first, because
            // ShowProgressBar replaces the progressDialog reference and the old dialog could not
            // be reached after that.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ShowProgressBar();
            TblSurveyorlamaActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            // The keep-awake flag set in onPreExecute is cleared first, before any of the steps
            // below that could throw.
            TblSurveyorlamaActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // The procedure's own message is shown first. When isSuccess is false, a second
                // toast reporting a connection failure follows it.
                Toast.makeText(TblSurveyorlamaActivity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    CLEARTEXT();
                    cvLISTKOLEKTOR.setVisibility(View.VISIBLE);
                    cvipKOLEKTOR.setVisibility(View.GONE);
                    etSUPERVISOR.setEnabled(true);
                    init();
                } else {
                    Toast.makeText(TblSurveyorlamaActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // simpanDATA records its outcome in pesan and isSuccess; the message becomes the
                // task result that onPostExecute shows.
                simpanDATA();
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }
    /**
     * Follows the same flow as saveDATA but runs hapusDATA, removing the entry that was tapped in
     * the list.
     */
    public class hpsDATA extends AsyncTask<String, String, String> {

        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ShowProgressBar();
            TblSurveyorlamaActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            TblSurveyorlamaActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                Toast.makeText(TblSurveyorlamaActivity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {

                    CLEARTEXT();
                    cvLISTKOLEKTOR.setVisibility(View.VISIBLE);
                    cvipKOLEKTOR.setVisibility(View.GONE);
                    etSUPERVISOR.setEnabled(true);
                    init();
                } else {
                    Toast.makeText(TblSurveyorlamaActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // hapusDATA uses cKODEKOL from the tapped row and cKODESUPV from the supervisor
                // picker.
                hapusDATA();
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Calls mp_TBLSURVEYORLAMA with branch, supervisor and collector codes and a fourth argument
     * of "0"; hapusDATA passes "1" to the same procedure. isSuccess starts false and only the
     * returned sts column sets it, so no rows, no connection or an exception all end as failure.
     */
    public void simpanDATA() {
        Connection Conn = null;
        pesan = "";
        isSuccess = false;
        try {

            DBSQLConnection con = new DBSQLConnection();
            Conn = con.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    PreparedStatement prep = Conn.prepareStatement("{call mp_TBLSURVEYORLAMA(?,?,?,?)}");
                    prep.setString(1, ckodecab);
                    prep.setString(2, cKODESUPV);
                    prep.setString(3, cKODEKOL);
                    prep.setString(4, "0");
                    ResultSet rs=null;
                    try {
                        rs = prep.executeQuery();
                        // Each returned row overwrites pesan and isSuccess, so the last row
                        // decides. A row whose sts is false replaces the message with a fixed
                        // failure text.
                        while (rs.next()){
                            pesan=rs.getString("pesan");
                            if (rs.getBoolean("sts")){
                                isSuccess=true;
                            }else{
                                isSuccess=false;
                                pesan="Data gagal disimpan!";
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        pesan = "Proses simpan data gagal";
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The connection opened above is closed here on the normal path; an exception before
            // this point leaves it to the outer catch.
            if (Conn != null) {
                Conn.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses simpan data gagal";
        }
    }
    /**
     * Same procedure call as simpanDATA with the fourth argument "1". A row whose sts is false
     * sets the fixed "Data gagal dihapus!" message.
     */
    public void hapusDATA() {
        Connection Conn = null;
        pesan = "";
        isSuccess = false;
        try {

            DBSQLConnection con = new DBSQLConnection();
            Conn = con.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    PreparedStatement prep = Conn.prepareStatement("{call mp_TBLSURVEYORLAMA(?,?,?,?)}");
                    prep.setString(1, ckodecab);
                    prep.setString(2, cKODESUPV);
                    prep.setString(3, cKODEKOL);
                    prep.setString(4, "1");
                    ResultSet rs=null;
                    try {
                        rs = prep.executeQuery();
                        while (rs.next()){
                            pesan=rs.getString("pesan");
                            if (rs.getBoolean("sts")){
                                isSuccess=true;
                            }else{
                                isSuccess=false;
                                pesan="Data gagal dihapus!";
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (Conn != null) {
                Conn.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses simpan data gagal";
        }
    }




    /**
     * Loads the choice lists over one connection in up to three queries: branches for the user
     * (mode "0" only), then supervisors through mp_INFOTBL type '20' and collectors through type
     * '3', both for ckodecab.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The modal, non-cancellable dialog blocks the screen until the choice lists have
            // loaded.
            pDialog = new ProgressDialog(TblSurveyorlamaActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            // listCabang runs only when the queries completed and at least one list returned rows.
            // Otherwise the spinner stays empty, and the pickers stay blank because listSUPV and
            // listKOL return while their arrays are null.
            try {
                pDialog.dismiss();
                if (!r.equals("")) {
                    Toast.makeText(TblSurveyorlamaActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    if (isAdadata) {
                        listCabang();
                    }
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... args) {
            Connection Conn = null;
            pesan = "";
            isSuccess = false;
            isAdadata=false;
            // args[0] is the user id for the branch query. args[1] is the mode: "0" loads the
            // branch list, and any other value skips it.
            String suserid = args[0];
            String ckd = args[1];
            try {
                DBSQLConnection con = new DBSQLConnection();
                Conn = con.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println(ckd);
                    String query = "exec mp_getInfo '','3',?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, suserid);
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;
                    if (ckd.equals("0")) {
                        System.out.println("xxx");
                        ArrayList<String> xcmbcabang = new ArrayList<String>();
                        // The placeholder goes in first, so with two branch rows cmbCabang holds
                        // three entries and position 0 is always the placeholder.
                        xcmbcabang.add("-- Pilih Cabang --");
                        while (rs.next()) {
                            xcmbcabang.add(rs.getString("kodecbg") + " - " + rs.getString("namacbg"));
                            cc++;
                        }
                        // With no branch rows cmbCabang keeps its previous value and isSuccess is
                        // marked false here, although the assignment after the collector query
                        // sets it true again.
                        if (cc > 0) {
                            cmbCabang = new String[xcmbcabang.size()];
                            cmbCabang = xcmbcabang.toArray(cmbCabang);
                            isAdadata = true;
                        } else {
                            isSuccess = false;
                        }
                    }
                    query = "exec mp_INFOTBL ?,'20'";
                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecab);
                    rs = stmt.executeQuery();
                    ipos = 0;
                    cc = 0;

                    ArrayList<String> xarrSUPV = new ArrayList<String>();
                    ArrayList<String> xarrKETSUPV = new ArrayList<String>();
                    ArrayList<String> xarrKODESUPV = new ArrayList<String>();
                    ArrayList<Integer> xiconSUPV = new ArrayList<Integer>();

                    // Each supervisor row adds one item to each of four lists at the same index
                    // (code, name, "code - name" and icon), which keeps the arrays built from them
                    // parallel.
                    while (rs.next()) {
                        xarrSUPV.add(rs.getString("kode"));
                        xarrKETSUPV.add(rs.getString("Keterangan"));

                        xarrKODESUPV.add(rs.getString("kode") + " - " + rs.getString("Keterangan"));

                        xiconSUPV.add(R.drawable.ic_no_avatar);
                        cc++;
                    }
                    // The arrays are replaced only when rows came back; an empty result keeps
                    // whatever a previous load put there.
                    if (cc > 0) {
                        arrSUPV = new String[xarrSUPV.size()];
                        arrSUPV = xarrSUPV.toArray(arrSUPV);

                        arrNamaSUPV = new String[xarrKETSUPV.size()];
                        arrNamaSUPV = xarrKETSUPV.toArray(arrNamaSUPV);

                        arrKODESUPV = new String[xarrKODESUPV.size()];
                        arrKODESUPV = xarrKODESUPV.toArray(arrKODESUPV);

                        imgSUPV = new int[xiconSUPV.size()];
                        // The boxed Integer list is copied element by element into the int[] that
                        // the adapter takes.
                        Integer[] temp = xiconSUPV.toArray(new Integer[xiconSUPV.size()]);
                        for (int n = 0; n < xiconSUPV.size(); n++) {
                            imgSUPV[n] = temp[n];
                        }
                        isAdadata = true;
                    } else {
                        isSuccess = false;
                    }



                    String query1 = "exec mp_INFOTBL ?,'3'";
                    PreparedStatement stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecab);
                    ResultSet rs1 = stmt1.executeQuery();
                    ipos = 0;
                    int cc1 = 0;

                    ArrayList<String> xarrKOL = new ArrayList<String>();
                    ArrayList<String> xarrKETKOL = new ArrayList<String>();
                    ArrayList<String> xarrKODEKOL = new ArrayList<String>();
                    ArrayList<Integer> xiconKOL = new ArrayList<Integer>();

                    while (rs1.next()) {
                        xarrKOL.add(rs1.getString("kode"));
                        xarrKETKOL.add(rs1.getString("Keterangan"));

                        xarrKODEKOL.add(rs1.getString("kode") + " - " + rs1.getString("Keterangan"));

                        xiconKOL.add(R.drawable.ic_no_avatar);
                        cc1++;
                    }
                    if (cc1 > 0) {
                        arrKOL = new String[xarrKOL.size()];
                        arrKOL = xarrKOL.toArray(arrKOL);

                        arrNamaKOL = new String[xarrKETKOL.size()];
                        arrNamaKOL = xarrKETKOL.toArray(arrNamaKOL);

                        arrKODEKOL = new String[xarrKODEKOL.size()];
                        arrKODEKOL = xarrKODEKOL.toArray(arrKODEKOL);

                        imgKOL = new int[xiconKOL.size()];
                        Integer[] temp = xiconKOL.toArray(new Integer[xiconKOL.size()]);
                        for (int n = 0; n < xiconKOL.size(); n++) {
                            imgKOL[n] = temp[n];
                        }
                        isAdadata = true;
                    } else {
                        isSuccess = false;
                    }

                    stmt1.close();
                    rs1.close();
                    Conn.close();

                    // Reaching this line means the connection opened and no query threw, so
                    // isSuccess ends true whatever the row counts were. isAdadata then decides
                    // whether the spinner is filled.
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception ex) {
                // Any query failure puts the exception text into pesan and hands the connection to
                // FUNCTION_A.closeQuietly.
                ex.printStackTrace();
                pesan = "proses ambil data cabang gagal \n" + ex.toString();
                FUNCTION_A.closeQuietly(Conn);
            }
            z = pesan;
            return z;
        }
    }
    int ipos;

    /**
     * Fills the popup's list with supervisors: all of them for an empty query, or else those whose
     * "code - name" text contains the query, ignoring case. While arrSUPV is still null it returns
     * without touching the popup.
     */
    public void listSUPV(String str) {
        if (arrSUPV == null) {
            return;
        }
        if (str.equals("") || str == null) {
            arrkodeCari=new String[arrSUPV.length];
            if (arrSUPV.length>0) {
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(),
                        arrSUPV, arrNamaSUPV, imgSUPV
                );
                lViewCarikode.setAdapter(lAdapterCariKode);
                // Picking a supervisor stores its code, shows "code - name" in the field, reloads
                // the entry list for that supervisor and closes the popup.
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selection=arrSUPV[position] + " - " + arrNamaSUPV[position];
                        String nm = arrNamaSUPV[position];
                        etSUPERVISOR.setText(selection);
                        cKODESUPV = arrSUPV[position];
                        System.out.println(cKODESUPV);
                        init();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            xkode.clear();
            xket.clear();
            xicon.clear();

            // Matching runs over arrKODESUPV, so a query can hit either the code or the name. With
            // entries "AB123 - ALPHA" and "CD456 - BETA", the query "bet" keeps only the second.
            if (str != null || !str.trim().equals("")) {
                for (String kodes : arrKODESUPV) {
                    if (kodes.toLowerCase().contains(str.toLowerCase())) {
                        // entries have the form "kode - keterangan"
                        xkode.add(kodes.substring(0, 5));
                        // Characters 0 to 4 are taken as the code and index 8 onward as the name,
                        // skipping the three-character " - " separator: "AB123 - ALPHA" gives
                        // "AB123" and "ALPHA". The split lines up only for five-character codes.
                        xket.add(kodes.substring(8));

                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }
                // svkode and svket are fields rather than locals so the click handler below reads
                // the filtered arrays, where position 0 is the first match and not the first
                // supervisor.
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);

                svket = new String[xket.size()];
                svket = xket.toArray(svket);

                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0; n < xicon.size(); n++) {
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(),
                        svkode, svket, imgsvkode
                );
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selection=svkode[position] + " - " + svket[position];
                        String nm=svket[position];
                        etSUPERVISOR.setText(selection);
                        cKODESUPV = svkode[position];
                        System.out.println(cKODESUPV);
                        init();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Works like listSUPV over the collector arrays. A pick sets cKODEKOL and the collector field,
     * and also reloads the entry list for the current supervisor.
     */
    public void listKOL(String str) {
        if (arrKOL == null) {
            return;
        }
        if (str.equals("") || str == null) {
            arrkodeCari=new String[arrKOL.length];
            if (arrKOL.length>0) {
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(),
                        arrKOL, arrNamaKOL, imgKOL
                );
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selection=arrKOL[position] + " - " + arrNamaKOL[position];
                        String nm = arrNamaKOL[position];
                        etKOLEKTOR.setText(selection);
                        cKODEKOL = arrKOL[position];
                        System.out.println(cKODEKOL);
                        init();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            xkode.clear();
            xket.clear();
            xicon.clear();

            if (str != null || !str.trim().equals("")) {
                // Filters on the joined collector text in arrKODEKOL, case-insensitively, just as
                // the supervisor search does.
                for (String kodes : arrKODEKOL) {
                    if (kodes.toLowerCase().contains(str.toLowerCase())) {
                        // entries have the form "kode - keterangan"
                        xkode.add(kodes.substring(0, 5));
                        // The same fixed split as the supervisor search: code from characters 0 to
                        // 4, name from index 8, which suits five-character codes.
                        xket.add(kodes.substring(8));

                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);

                svket = new String[xket.size()];
                svket = xket.toArray(svket);

                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0; n < xicon.size(); n++) {
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(),
                        svkode, svket, imgsvkode
                );
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selection=svkode[position] + " - " + svket[position];
                        String nm=svket[position];
                        etKOLEKTOR.setText(selection);
                        cKODEKOL = svkode[position];
                        System.out.println(cKODEKOL);
                        init();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }



    /**
     * Loads the entries for ckodecab and cKODESUPV through mp_INFOTBL type '21' and shows them,
     * running the shimmer placeholder and the loading indicator in the meantime.
     */
    public class listKOLEKTOR extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The old adapter is removed first so stale rows are not on screen while the new load
            // runs.
            lvLISTKOLEKTOR.setAdapter(null);
            bgImageLISTKOLEKTOR.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTKOLEKTOR.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                aviLISTKOLEKTOR.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                // The refresh spinner is stopped only when pull-to-refresh started this load;
                // other callers never set it running.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (!r.equals("")) {
                    Toast.makeText(TblSurveyorlamaActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                // A failed load and a successful load with no rows both show the background image
                // in place of the list.
                if (isSuccess) {
                    if (isAdadata) {

                        displKOLEKTOR();

                        bgImageLISTKOLEKTOR.setVisibility(View.GONE);
                        lvLISTKOLEKTOR.setVisibility(View.VISIBLE);

                    } else {
                        bgImageLISTKOLEKTOR.setVisibility(View.VISIBLE);
                        lvLISTKOLEKTOR.setVisibility(View.GONE);
                    }
                } else {
                    bgImageLISTKOLEKTOR.setVisibility(View.VISIBLE);
                    lvLISTKOLEKTOR.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... args) {
            Connection Conn = null;
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            try {
                DBSQLConnection con = new DBSQLConnection();
                Conn = con.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xKET = new ArrayList<String>();
                    ArrayList<String> xKODE = new ArrayList<String>();
                    ArrayList<Integer> xicon = new ArrayList<Integer>();

                    String query = "exec mp_INFOTBL ?,'21',?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecab);
                    // String.valueOf turns a null cKODESUPV into the text "null", so until a
                    // supervisor is picked the query runs with that literal value.
                    stmt.setString(2, String.valueOf(cKODESUPV));
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;
                    while (rs.next()) {
                        // Row numbers are one-based and formatted with intFormat: the first row
                        // shows "1", and the thousandth shows "1,000" in a locale that uses a
                        // comma for grouping.
                        xnourut.add(intFormat.format(cc + 1));
                        xKET.add(rs.getString("keterangan"));
                        xKODE.add(rs.getString("kode"));
                        xicon.add(R.drawable.ic_no_avatar);
                        cc++;
                    }

                    // With no rows the arrays keep their earlier contents, but isAdadata false
                    // stops onPostExecute from calling displKOLEKTOR.
                    if (cc > 0) {
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);

                        arrKET = new String[xKET.size()];
                        arrKET = xKET.toArray(arrKET);

                        arrKODE = new String[xKODE.size()];
                        arrKODE = xKODE.toArray(arrKODE);

                        img = new int[xicon.size()];
                        Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                        for (int n = 0; n < xicon.size(); n++) {
                            img[n] = temp[n];
                        }
                        isAdadata = true;
                    } else {
                        isAdadata = false;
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
                pesan = "proses cari data gagal";
                FUNCTION_A.closeQuietly(Conn);
            }
            z = pesan;
            return z;
        }
    }


    /**
     * Binds the loaded entries to the list with codes as titles, names as descriptions, plus icons
     * and row numbers, and turns each row into a delete prompt.
     */
    private void displKOLEKTOR() {
        pil = new String[arrKET.length];

        titleArr = new String[arrKODE.length];
        descArr2 = new String[arrKET.length];

        if (arrKODE.length > 0) {
            lvLISTKOLEKTOR.setVisibility(View.VISIBLE);
            for (int cc = 0; cc < arrKODE.length; cc++) {
                pil[cc] = arrKODE[cc];

                titleArr[cc] = arrKODE[cc];
                descArr2[cc] = arrKET[cc];
            }

            lAdapterLISTKOLEKTOR = new ListAdapter(TblSurveyorlamaActivity.this, titleArr, descArr2, img, nourut);
            lvLISTKOLEKTOR.setAdapter(lAdapterLISTKOLEKTOR);
            lvLISTKOLEKTOR.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a row overwrites cKODEKOL with that entry's code, so hapusDATA
                    // removes it under the current supervisor and branch. The prompt shows the
                    // trimmed name with the code in parentheses.
                    cKODEKOL = arrKODE[position];
                    String nm=arrKET[position];
                    System.out.println(cKODEKOL);

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    hpsDATA h_D=new hpsDATA();
                                    h_D.execute();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(TblSurveyorlamaActivity.this);
                    builder.setMessage("Yakin Hapus Ao Surveyor lama \n"+nm.trim()+" ("+cKODEKOL+")").setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                }
            });
        }
    }
    /**
     * Attaches cmbCabang to the branch spinner. For users whose level is not "1", the list is
     * first replaced by the single session branch, so the loaded branch list is used only at level
     * "1".
     */
    private void listCabang() {
        Spinner cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);

        if (!clevel.equals("1")) {
            String[] cabang = {ckodecbg + " - " + cnamacbg};
            cmbCabang = cabang;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(TblSurveyorlamaActivity.this, android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(adapter);
        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The branch code is the first three characters of the selected "code - name"
                // entry, so branch codes are expected to be three characters; the placeholder
                // yields "-- ".
                ckodecab = adapterView.getItemAtPosition(i).toString().substring(0, 3);
                // the "-- Pilih Cabang --" entry falls back to the session branch
                if (ckodecab.equals("-- ")) {
                    ckodecab = ckodecbg;
                }

                // Attaching the adapter makes the spinner report its first position once. Level
                // "1" ignores that first report through bCAB, and each later change clears the
                // list and the supervisor field and reloads the choices for the new branch. Other
                // levels reload the entry list at once.
                if (clevel.equals("1")) {
                    if (bCAB) {
                        lvLISTKOLEKTOR.setAdapter(null);
                        etSUPERVISOR.setText("");
                        listCAB();
                    }
                    bCAB = true;
                } else {
                    init();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Reruns Daftarcabang's supervisor ('20') and collector ('3') queries for the newly selected
     * branch, replacing the picker arrays when rows come back. It leaves the branch list alone,
     * shows no dialog, and is called from the spinner callback.
     */
    private void listCAB() {
        Connection Conn = null;
        try {
            DBSQLConnection con = new DBSQLConnection();
            Conn = con.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
            } else {
                    String query = "exec mp_INFOTBL ?,'20'";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecab);
                    ResultSet rs = stmt.executeQuery();
                    int   cc = 0;

                ArrayList<String> xarrSUPV = new ArrayList<String>();
                ArrayList<String> xarrKETSUPV = new ArrayList<String>();
                ArrayList<String> xarrKODESUPV = new ArrayList<String>();
                ArrayList<Integer> xiconSUPV = new ArrayList<Integer>();

                    while (rs.next()) {
                        xarrSUPV.add(rs.getString("kode"));
                        xarrKETSUPV.add(rs.getString("Keterangan"));

                        xarrKODESUPV.add(rs.getString("kode") + " - " + rs.getString("Keterangan"));

                        xiconSUPV.add(R.drawable.ic_no_avatar);
                        cc++;
                    }
                    // An empty supervisor result leaves the previous branch's supervisor arrays in
                    // place, so the picker can still offer them.
                    if (cc > 0) {
                        arrSUPV = new String[xarrSUPV.size()];
                        arrSUPV = xarrSUPV.toArray(arrSUPV);

                        arrNamaSUPV = new String[xarrKETSUPV.size()];
                        arrNamaSUPV = xarrKETSUPV.toArray(arrNamaSUPV);

                        arrKODESUPV = new String[xarrKODESUPV.size()];
                        arrKODESUPV = xarrKODESUPV.toArray(arrKODESUPV);

                        imgSUPV = new int[xiconSUPV.size()];
                        Integer[] temp = xiconSUPV.toArray(new Integer[xiconSUPV.size()]);
                        for (int n = 0; n < xiconSUPV.size(); n++) {
                            imgSUPV[n] = temp[n];
                        }
                        isAdadata = true;
                    } else {
                        isSuccess = false;
                    }



                String query1 = "exec mp_INFOTBL ?,'3'";
                PreparedStatement stmt1 = Conn.prepareStatement(query1);
                stmt1.setString(1, ckodecab);
                ResultSet rs1 = stmt1.executeQuery();
                ipos = 0;
                cc = 0;

                ArrayList<String> xarrKOL = new ArrayList<String>();
                ArrayList<String> xarrKETKOL = new ArrayList<String>();
                ArrayList<String> xarrKODEKOL = new ArrayList<String>();
                ArrayList<Integer> xiconKOL = new ArrayList<Integer>();

                while (rs1.next()) {
                    xarrKOL.add(rs1.getString("kode"));
                    xarrKETKOL.add(rs1.getString("Keterangan"));

                    xarrKODEKOL.add(rs1.getString("kode") + " - " + rs1.getString("Keterangan"));

                    xiconKOL.add(R.drawable.ic_no_avatar);
                    cc++;
                }
                if (cc > 0) {
                    arrKOL = new String[xarrKOL.size()];
                    arrKOL = xarrKOL.toArray(arrKOL);

                    arrNamaKOL = new String[xarrKETKOL.size()];
                    arrNamaKOL = xarrKETKOL.toArray(arrNamaKOL);

                    arrKODEKOL = new String[xarrKODEKOL.size()];
                    arrKODEKOL = xarrKODEKOL.toArray(arrKODEKOL);

                    imgKOL = new int[xiconKOL.size()];
                    Integer[] temp = xiconKOL.toArray(new Integer[xiconKOL.size()]);
                    for (int n = 0; n < xiconKOL.size(); n++) {
                        imgKOL[n] = temp[n];
                    }
                    isAdadata = true;
                } else {
                    isSuccess = false;
                }

                stmt1.close();
                rs1.close();
                Conn.close();

                isSuccess = true;
            }
            if (Conn != null) {
                Conn.close();
            }
        } catch (Exception ex) {
            // Failures are printed and recorded in pesan, and the picker arrays keep their earlier
            // contents.
            ex.printStackTrace();
            pesan = "proses ambil data cabang gagal \n"+ex.toString();
            FUNCTION_A.closeQuietly(Conn);
            System.out.println("-------------------------------- proses ambil data gagal" + ex);
        }

    }

    /**
     * Shows a horizontal progress dialog that a background thread steps by one every 700 ms; at
     * 100 steps that is about 70 seconds before the thread closes the dialog itself, and
     * onPostExecute dismisses it earlier once the task ends.
     */
    private void ShowProgressBar() {
        // A Handler built with no arguments binds to the looper of the thread that creates it,
        // here the UI thread, so the counting thread's messages step the dialog on the UI thread.
        @SuppressLint("HandlerLeak") final Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };

        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop runs while progress is below the maximum, so it stops once the
                    // dialog's progress reaches 100.
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                    // Dismissal is posted to the UI thread because the dialog may only be touched
                    // from there, and this code runs on the counting thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Log.i(TAG, ".....");
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }



    /**
     * The action bar's up arrow, enabled in onCreate, acts as the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard for whichever view of the given activity has focus, and does nothing
     * when no view has focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }
}
