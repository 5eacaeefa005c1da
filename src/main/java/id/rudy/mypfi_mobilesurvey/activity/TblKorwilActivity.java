/*
 * Shows the collectors (called AO in messages) assigned to a chosen cabang and supervisor, and
 * adds or removes one such assignment through the stored procedure mp_TBLKORWIL. onCreate reads
 * the login session, Daftarcabang loads the spinner entries and the supervisor and collector pick
 * lists, and listCabang binds the spinner; later cabang changes reload the pick lists through
 * listCAB. Choosing a supervisor runs init, whose listKOLEKTOR task fills the main list via
 * displKOLEKTOR. Saving runs checkDATA, a confirm dialog, saveDATA and simpanDATA; deleting runs a
 * confirm dialog, hpsDATA and hapusDATA, and both then call init. The steps pass results through
 * shared fields such as pesan, isSuccess, isAdadata, ckodecab, cKODESUPV and cKODEKOL.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class TblKorwilActivity extends AppCompatActivity {
    /**
     * Log tag used by the progress thread in ShowProgressBar when it dismisses the dialog.
     */
    private String TAG = "myACTIVITY";
    FloatingActionButton fab;

    /**
     * Spinner entries: for level "1" users the "-- Pilih Cabang --" placeholder followed by one
     * "kodecbg - namacbg" entry per row from mp_getInfo; for other users listCabang replaces it
     * with a single entry built from the session.
     */
    String[] cmbCabang;

    /**
     * lvLISTKOLEKTOR is the main list of assigned collectors; lViewCarikode is the list inside
     * whichever search popup was inflated last, and is reassigned on every tap of a pick field.
     */
    ListView lvLISTKOLEKTOR, lViewCarikode;

    private AVLoadingIndicatorView aviLISTKOLEKTOR;
    ImageView bgImageLISTKOLEKTOR;

    ListAdapter_simple lAdapterCariKode;

    /**
     * arrKET and arrKODE hold the names and codes from the mode '18' query and stay index-aligned;
     * titleArr, descArr2 and pil are copies made in displKOLEKTOR for the adapter.
     */
    String[] arrKET, arrkodeCari, titleArr, pil;
    /**
     * nourut holds the one-based row numbers shown beside each main-list entry, formatted with
     * intFormat.
     */
    String[] descArr2, descArr3, nourut;
    /**
     * Results of the last filtered search in either popup; they are fields so the item-click
     * listener can index the same filtered arrays the adapter shows.
     */
    String[] svkode, svket;

    private ShimmerFrameLayout shimmerFrameLayout;

    /**
     * Icon resource ids for the main list, one per row, all set to the same no-avatar drawable.
     */
    int[] img;

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
    /**
     * Whole-number pattern with grouping, used for the row numbers; 1234 becomes "1,234" under an
     * English default locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Session values copied from SharedPreferences in onCreate; any key that is absent leaves the
     * field as "".
     */
    String tootbartitle, ckodecbg = "", cnamacbg = "", clevel = "", cuserid = "", ckodeposko = "";

    /**
     * cvLISTKOLEKTOR (the list) and cvipKOLEKTOR (the input form) are toggled so that only one of
     * them is visible at a time.
     */
    CardView cvLISTKOLEKTOR, cvipKOLEKTOR, cv1;

    EditText etKOLEKTOR, etSUPERVISOR;
    Button btSIMPAN, btCANCEL;
    /**
     * The currently open search popup; item clicks and the close label dismiss it through this
     * field, so it must refer to the popup that was inflated last.
     */
    AlertDialog alertDialogPopUp;
    /**
     * Shared by saveDATA, hpsDATA and ShowProgressBar; each onPreExecute dismisses any dialog
     * still showing before ShowProgressBar creates a new one.
     */
    ProgressDialog progressDialog;

    /**
     * Root of the last inflated search popup; listSUPV and listKOL take their adapter context from
     * it, so they are only called after a popup has been inflated.
     */
    private View popupSearchDialogView = null;

    /**
     * Cabang code used by every query and by the save and delete calls; it starts as the session
     * cabang and is replaced by the first three characters of the spinner selection.
     */
    String ckodecab = "";

    /**
     * Message text shared between the background work and the UI; a non-empty value is shown as a
     * toast, and checkDATA uses it to report a validation error.
     */
    String pesan = "";
    /**
     * Becomes true after the first spinner selection event for level "1" users, so the automatic
     * selection that fires when the adapter is set does not clear the screen or reload the lists.
     */
    Boolean bCAB;

    ListAdapter lAdapterLISTKOLEKTOR;
    int ipos;

    /**
     * Codes chosen in the popups (or from a main-list row for cKODEKOL) and sent as parameters 2
     * and 3 of mp_TBLKORWIL; cKODESUPV is also the filter of the mode '18' list query.
     */
    String cKODEKOL, cKODESUPV;

    /**
     * Outcome flags set by each background step and read by the matching onPostExecute: isSuccess
     * means the server call finished, isAdadata means rows came back.
     */
    Boolean isSuccess = true;
    Boolean isAdadata = false;

    /**
     * Holds the string each doInBackground returns, which onPostExecute shows as a toast.
     */
    String z = "";

    /**
     * Pick-list data from modes '19' and '20': arrSUPV and arrKOL hold codes, arrNamaSUPV and
     * arrNamaKOL hold names, and arrKODESUPV and arrKODEKOL hold "kode - Keterangan" strings used
     * for searching; every array in a set is index-aligned.
     */
    String[] arrKODE, arrKODEKOL, arrKODESUPV, arrNamaKOL, arrNamaSUPV, arrSUPV, arrKOL;
    int[] imgSUPV, imgKOL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The session must be read before the spinner is configured, because clevel decides
        // whether the spinner is enabled and which Daftarcabang mode runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbl_korwil);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("");

        // Values are read from the private "mysession" preferences file written at login.
        SharedPreferences getSavedData = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (getSavedData.contains("xkodecbg")) {
            ckodecbg = getSavedData.getString("xkodecbg", "");
        }
        if (getSavedData.contains("xnamacbg")) {
            cnamacbg = getSavedData.getString("xnamacbg", "");
        }
        if (getSavedData.contains("xlevel")) {
            clevel = getSavedData.getString("xlevel", "");
        }
        if (getSavedData.contains("xuserid")) {
            cuserid = getSavedData.getString("xuserid", "");
        }
        if (getSavedData.contains("xkodeposko")) {
            ckodeposko = getSavedData.getString("xkodeposko", "");
        }

        // Seeding ckodecab with the session cabang lets Daftarcabang fetch supervisor and
        // collector lists before any spinner choice is made.
        ckodecab = ckodecbg;
        System.out.println("cab : " + ckodecab);
        bCAB = false;

        etSUPERVISOR = (EditText) findViewById(R.id.etSUPV);
        etKOLEKTOR = (EditText) findViewById(R.id.etKOL);

        Spinner cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);
        // Level "1" users may change the cabang, so the branch list is fetched (mode "0"); other
        // users get a locked spinner and Daftarcabang skips the branch query (mode "1").
        if (clevel.equals("1")) {
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            Daftarcabang Dcb = new Daftarcabang();
            Dcb.execute(cuserid, "0");
        } else {
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);
            Daftarcabang Dcb = new Daftarcabang();
            Dcb.execute(cuserid, "1");
        }

        lvLISTKOLEKTOR = (ListView) findViewById(R.id.lvListKolektor);
        cvLISTKOLEKTOR = (CardView) findViewById(R.id.cvListKolektor);
        cvipKOLEKTOR = (CardView) findViewById(R.id.cvipKolektor);
        cv1 = (CardView) findViewById(R.id.cv1);
        // The screen opens on the list card; the input card appears only after the floating button
        // is pressed.
        cvLISTKOLEKTOR.setVisibility(View.VISIBLE);
        cvipKOLEKTOR.setVisibility(View.GONE);

        btSIMPAN = findViewById(R.id.btnSIMPAN);
        btCANCEL = findViewById(R.id.btnCANCEL);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Pull-to-refresh reloads the collector list for the current cabang and supervisor;
        // listKOLEKTOR.onPostExecute stops the refresh spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                init();
            }
        });

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        String indicator = getIntent().getStringExtra("indicator");
        aviLISTKOLEKTOR = (AVLoadingIndicatorView) findViewById(R.id.aviListKolektor);
        // The indicator style name comes from the launching intent.
        aviLISTKOLEKTOR.setIndicator(indicator);
        aviLISTKOLEKTOR.hide();
        aviLISTKOLEKTOR.setVisibility(View.GONE);

        bgImageLISTKOLEKTOR = (ImageView) findViewById(R.id.bgImageListKolektor);
        bgImageLISTKOLEKTOR.setVisibility(View.GONE);

        fab = (FloatingActionButton) findViewById(R.id.fabKOLEKTOR);
        // Switches to the input form and locks the supervisor field, so a new assignment goes to
        // the supervisor already selected; only the collector text is cleared.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cvLISTKOLEKTOR.setVisibility(View.GONE);
                cvipKOLEKTOR.setVisibility(View.VISIBLE);
                etSUPERVISOR.setEnabled(false);
                CLEARTEXT();
            }
        });


        // The supervisor field acts as a picker: each finger lift opens a search popup instead of
        // the keyboard.
        etSUPERVISOR.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On API 21 and later the soft keyboard is suppressed for this field; older
                    // versions only mark the text selectable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etSUPERVISOR.setShowSoftInputOnFocus(false);
                    } else {
                        etSUPERVISOR.setTextIsSelectable(true);
                    }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TblKorwilActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(TblKorwilActivity.this);
                    // A new popup view is inflated on every tap, and the fields
                    // popupSearchDialogView, lViewCarikode and alertDialogPopUp are overwritten so
                    // listSUPV works on this popup.
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                    TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    // Fills the popup with the full supervisor list; if Daftarcabang has not
                    // finished yet, arrSUPV is still null and the list stays empty.
                    listSUPV("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    // Both submitting and typing refilter the list; clearing the query shows the
                    // full list again. Returning false leaves default SearchView handling in
                    // place.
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
                // Returning true consumes every touch event, so the field never takes focus or
                // shows a cursor from a touch.
                return true;
            }
        });

        // Same picker behaviour as the supervisor field, but it opens the collector list through
        // listKOL.
        etKOLEKTOR.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etKOLEKTOR.setShowSoftInputOnFocus(false);
                    } else {
                        etKOLEKTOR.setTextIsSelectable(true);
                    }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TblKorwilActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(TblKorwilActivity.this);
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


        // Validates first; only when checkDATA leaves pesan empty is the confirmation dialog
        // shown, and only the positive button starts saveDATA.
        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pesan is reset here because checkDATA only ever sets it and never clears it.
                pesan = "";
                checkDATA();
                if (!pesan.equals("")) {
                    Toast.makeText(TblKorwilActivity.this, pesan, Toast.LENGTH_LONG).show();
                } else {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    saveDATA saveDATA = new saveDATA();
                                    saveDATA.execute();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    break;
                            }
                        }
                    };
                    // The dialog cannot be cancelled, so the user must answer Ya or Tidak.
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(TblKorwilActivity.this);
                    builder.setMessage("Yakin simpan data?")
                            .setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener)
                            .setCancelable(false)
                            .show();
                }
            }
        });

        // Returns to the list card without saving and unlocks the supervisor field again.
        btCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvLISTKOLEKTOR.setVisibility(View.VISIBLE);
                cvipKOLEKTOR.setVisibility(View.GONE);
                etSUPERVISOR.setEnabled(true);
            }
        });

        // Starts with an empty collector field.
        CLEARTEXT();
    }

    /**
     * Reloads the main list for the current ckodecab and cKODESUPV; each call starts a fresh
     * listKOLEKTOR task, since an AsyncTask instance can run only once.
     */
    public void init() {
        listKOLEKTOR liKOLEKTOR = new listKOLEKTOR();
        liKOLEKTOR.execute();
    }

    /**
     * Only the collector field is cleared; the supervisor text and cKODESUPV stay as they are.
     */
    public void CLEARTEXT() {
        etKOLEKTOR.setText("");
    }

    /**
     * Only the collector text is tested, after trimming; a value of spaces alone counts as empty.
     */
    public void checkDATA() {
        if (etKOLEKTOR.getText().toString().trim().equals("")) {
            pesan = "AO tidak boleh kosong..";
        }
    }

    /**
     * Background load run once from onCreate: params[0] is the user id, params[1] is "0" to build
     * the cabang list or any other value to skip it; it then loads the supervisor and collector
     * pick lists for ckodecab.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {
        /**
         * Blocking spinner dialog shown for the whole load and dismissed in onPostExecute.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TblKorwilActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            // Exceptions here are swallowed so a failed UI update does not crash the screen.
            try {
                pDialog.dismiss();
                if (!r.equals("")) {
                    Toast.makeText(TblKorwilActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                // The spinner is bound only when the load finished and at least one list had rows.
                if (isSuccess) {
                    if (isAdadata) {
                        listCabang();
                    }
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<String> xcmbcabang;
            Connection Conn = null;

            // The shared flags are reset so a value left over from an earlier task cannot be read
            // as this task's result.
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            String suserid = params[0];
            String ckd = params[1];

            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println(ckd);
                    // The user id is bound as a parameter; the other two arguments are fixed in
                    // the statement text.
                    PreparedStatement stmt = Conn.prepareStatement("exec mp_getInfo '','3',?");
                    stmt.setString(1, suserid);
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;
                    // With mode "0" the placeholder comes first; two returned rows produce three
                    // spinner entries, and the placeholder sits at position 0.
                    if (ckd.equals("0")) {
                        System.out.println("xxx");
                        xcmbcabang = new ArrayList<>();
                        xcmbcabang.add("-- Pilih Cabang --");
                        while (rs.next()) {
                            xcmbcabang.add(rs.getString("kodecbg") + " - " + rs.getString("namacbg"));
                            cc = cc + 1;
                        }
                        // If no cabang rows came back, cmbCabang is left as it was and isSuccess
                        // is cleared.
                        if (cc > 0) {
                            cmbCabang = new String[xcmbcabang.size()];
                            cmbCabang = xcmbcabang.toArray(cmbCabang);
                            isAdadata = true;
                        } else {
                            isSuccess = false;
                        }
                    }

                    //-- mendptkan data supv berdasar cabang
                    stmt = Conn.prepareStatement("exec mp_INFOTBL ?,'19'");
                    // Mode '19' returns the supervisors for ckodecab; each row supplies the
                    // columns kode and Keterangan.
                    stmt.setString(1, ckodecab);
                    rs = stmt.executeQuery();
                    ipos = 0;
                    cc = 0;
                    // Four parallel lists are built so that position i in every resulting array
                    // describes the same row.
                    ArrayList<String> xarrSUPV = new ArrayList<>();
                    ArrayList<String> xarrKETSUPV = new ArrayList<>();
                    ArrayList<String> xarrKODESUPV_ = new ArrayList<>();
                    ArrayList<Integer> xiconSUPV = new ArrayList<>();
                    while (rs.next()) {
                        xarrSUPV.add(rs.getString("kode"));
                        xarrKETSUPV.add(rs.getString("Keterangan"));
                        // The combined "kode - Keterangan" string is what the popup search matches
                        // against.
                        xarrKODESUPV_.add(rs.getString("kode") + " - " + rs.getString("Keterangan"));
                        xiconSUPV.add(R.drawable.ic_no_avatar);
                        cc = cc + 1;
                    }
                    // The pick-list arrays are replaced only when rows came back; with no rows the
                    // arrays from the previous load remain.
                    if (cc > 0) {
                        arrSUPV = new String[xarrSUPV.size()];
                        arrSUPV = xarrSUPV.toArray(arrSUPV);
                        arrNamaSUPV = new String[xarrKETSUPV.size()];
                        arrNamaSUPV = xarrKETSUPV.toArray(arrNamaSUPV);
                        arrKODESUPV = new String[xarrKODESUPV_.size()];
                        arrKODESUPV = xarrKODESUPV_.toArray(arrKODESUPV);
                        // The boxed icon ids are copied element by element into the int array the
                        // adapter takes.
                        imgSUPV = new int[xiconSUPV.size()];
                        Integer[] temp = xiconSUPV.toArray(new Integer[xiconSUPV.size()]);
                        for (int n = 0; n < xiconSUPV.size(); n++) {
                            imgSUPV[n] = temp[n];
                        }
                        isAdadata = true;
                    } else {
                        isSuccess = false;
                    }

                    //-- mendptkan data kolektor berdasar cabang
                    stmt = Conn.prepareStatement("exec mp_INFOTBL ?,'20'");
                    // Mode '20' returns the collectors for the same cabang, built the same way as
                    // the supervisor lists.
                    stmt.setString(1, ckodecab);
                    rs = stmt.executeQuery();
                    ipos = 0;
                    cc = 0;
                    ArrayList<String> xarrKOL = new ArrayList<>();
                    ArrayList<String> xarrKETKOL = new ArrayList<>();
                    ArrayList<String> xarrKODEKOL_ = new ArrayList<>();
                    ArrayList<Integer> xiconKOL = new ArrayList<>();
                    while (rs.next()) {
                        xarrKOL.add(rs.getString("kode"));
                        xarrKETKOL.add(rs.getString("Keterangan"));
                        xarrKODEKOL_.add(rs.getString("kode") + " - " + rs.getString("Keterangan"));
                        xiconKOL.add(R.drawable.ic_no_avatar);
                        cc = cc + 1;
                    }
                    if (cc > 0) {
                        arrKOL = new String[xarrKOL.size()];
                        arrKOL = xarrKOL.toArray(arrKOL);
                        arrNamaKOL = new String[xarrKETKOL.size()];
                        arrNamaKOL = xarrKETKOL.toArray(arrNamaKOL);
                        arrKODEKOL = new String[xarrKODEKOL_.size()];
                        arrKODEKOL = xarrKODEKOL_.toArray(arrKODEKOL);
                        imgKOL = new int[xiconKOL.size()];
                        Integer[] temp = xiconKOL.toArray(new Integer[xiconKOL.size()]);
                        for (int n = 0; n < xiconKOL.size(); n++) {
                            imgKOL[n] = temp[n];
                        }
                        isAdadata = true;
                    } else {
                        isSuccess = false;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();

                    // Reached only when every statement ran; setting isSuccess true here means an
                    // empty supervisor or collector list alone does not stop listCabang.
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure in the queries ends up in the toast text returned to onPostExecute.
                pesan = "proses ambil data cabang gagal \n" + ex.toString();
            } finally {
                FUNCTION_A.closeQuietly(Conn);
            }
            // The returned string is what onPostExecute toasts when it is not empty.
            z = pesan;

            return z;
        }
    }

    /**
     * Binds the rows loaded by listKOLEKTOR to the main list; it is only called when isAdadata is
     * true, so arrKODE and arrKET are filled and of equal length.
     */
    private void displKOLEKTOR() {

        // The display arrays are copied from arrKODE and arrKET so the adapter keeps its own
        // arrays even when a later load replaces the originals.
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
            // The adapter receives code as title, name as description, the icon ids and the
            // one-based row numbers, all of the same length.
            lAdapterLISTKOLEKTOR = new ListAdapter(this, titleArr, descArr2, img, nourut);
            lvLISTKOLEKTOR.setAdapter(lAdapterLISTKOLEKTOR);
            // Tapping a row selects that collector for deletion: cKODEKOL is overwritten and a
            // confirm dialog starts hpsDATA, which deletes with the current ckodecab and
            // cKODESUPV.
            lvLISTKOLEKTOR.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    cKODEKOL = arrKODE[i];
                    // The name comes from arrKET, which lists the supervisor's assigned
                    // collectors in step with arrKODE.
                    String nm = arrKET[i];
                    System.out.println(cKODEKOL);
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    hpsDATA hpDATA = new hpsDATA();
                                    hpDATA.execute();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    break;
                            }
                        }
                    };
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(TblKorwilActivity.this);
                    // The prompt shows the trimmed name followed by the code in parentheses so the
                    // user can check the row before deleting.
                    builder.setMessage("Yakin Hapus Ao \n" + nm.trim() + " (" + cKODEKOL + ")")
                            .setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener)
                            .setCancelable(false)
                            .show();

                }
            });
        }
    }

    /**
     * Fills the open popup's list from the supervisor pick list: an empty query shows every entry,
     * any other query shows only the entries whose "kode - Keterangan" text contains it.
     */
    public void listSUPV(String queryy) {
        // Returns early when Daftarcabang has not loaded the supervisor list yet, leaving the
        // popup empty.
        if (arrSUPV == null) {
            return;
        }
        if (queryy.equals("") || queryy == null) {
            arrkodeCari = new String[arrSUPV.length];
            if (arrSUPV.length > 0) {
                // The adapter uses the popup's context because the list lives inside the dialog
                // view.
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), arrSUPV, arrNamaSUPV, imgSUPV);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The field shows "kode - Keterangan" while only the code goes into
                        // cKODESUPV.
                        String selection = arrSUPV[i] + " - " + arrNamaSUPV[i];
                        String xketalmt = arrNamaSUPV[i];
                        etSUPERVISOR.setText(selection);
                        cKODESUPV = arrSUPV[i];
                        System.out.println(cKODESUPV);
                        // Choosing a supervisor immediately reloads the main list for that
                        // supervisor, then closes the popup.
                        init();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            // Filter path: matching is case-insensitive, so the query "abc" matches an entry
            // containing "ABC".
            ArrayList<String> xkode = new ArrayList<>();
            ArrayList<String> xket = new ArrayList<>();
            ArrayList<Integer> xicon = new ArrayList<>();
            xkode.clear();
            xket.clear();
            xicon.clear();
            if (queryy != null || !queryy.trim().equals("")) {
                // Searching the combined string lets the user find a supervisor by either code or
                // name.
                for (String str : arrKODESUPV) {
                    if (str.toLowerCase().contains(queryy.toLowerCase())) {
                        // The entry is split by position and relies on five-character codes:
                        // "12345 - XYZ" gives "12345" from characters 0 to 4 and "XYZ" from index
                        // 8 onward, skipping " - ".
                        xkode.add(str.substring(0, 5));
                        xket.add(str.substring(8));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }
                // Stored in fields so the click listener below can index the same filtered results
                // the adapter shows.
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svket = new String[xket.size()];
                svket = xket.toArray(svket);
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0; n < xicon.size(); n++) {
                    imgsvkode[n] = temp[n];
                }
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), svkode, svket, imgsvkode);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Positions here refer to the filtered arrays, not to arrSUPV.
                        String selection = svkode[i] + " - " + svket[i];
                        String xketalmt = svket[i];
                        etSUPERVISOR.setText(selection);
                        cKODESUPV = svkode[i];
                        System.out.println(cKODESUPV);
                        init();
                        alertDialogPopUp.dismiss();
                    }
                });
            }

        }
    }

    /**
     * Collector counterpart of listSUPV; it uses arrKOL, arrNamaKOL and arrKODEKOL and writes the
     * chosen code to cKODEKOL and the field etKOLEKTOR.
     */
    public void listKOL(String queryy) {
        if (arrKOL == null) {
            return;
        }
        if (queryy.equals("") || queryy == null) {
            arrkodeCari = new String[arrKOL.length];
            if (arrKOL.length > 0) {
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), arrKOL, arrNamaKOL, imgKOL);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = arrKOL[i] + " - " + arrNamaKOL[i];
                        String xketalmt = arrNamaKOL[i];
                        etKOLEKTOR.setText(selection);
                        // The chosen collector code is what simpanDATA sends; the main list is
                        // also reloaded with init.
                        cKODEKOL = arrKOL[i];
                        System.out.println(cKODEKOL);
                        init();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            ArrayList<String> xkode = new ArrayList<>();
            ArrayList<String> xket = new ArrayList<>();
            ArrayList<Integer> xicon = new ArrayList<>();
            xkode.clear();
            xket.clear();
            xicon.clear();
            if (queryy != null || !queryy.trim().equals("")) {
                // Same position-based split as in listSUPV, so the same five-character code layout
                // applies.
                for (String str : arrKODEKOL) {
                    if (str.toLowerCase().contains(queryy.toLowerCase())) {
                        xkode.add(str.substring(0, 5));
                        xket.add(str.substring(8));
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
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), svkode, svket, imgsvkode);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = svkode[i] + " - " + svket[i];
                        String xketalmt = svket[i];
                        etKOLEKTOR.setText(selection);
                        // Positions refer to the filtered svkode and svket arrays.
                        cKODEKOL = svkode[i];
                        System.out.println(cKODEKOL);
                        init();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Binds cmbCabang to the spinner and reacts to selections; called from
     * Daftarcabang.onPostExecute after a load that returned rows.
     */
    private void listCabang() {
        Spinner cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);
        // Users below level "1" always see exactly one entry built from the session cabang code
        // and name.
        if (!clevel.equals("1")) {
            cmbCabang = new String[]{ckodecbg + " - " + cnamacbg};
        }
        // Setting the adapter makes the spinner report its first entry as selected, which fires
        // onItemSelected once without any user action.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(adapter);
        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The cabang code is taken as the first three characters of the entry, so "123 -
                // NAME" yields "123".
                ckodecab = adapterView.getItemAtPosition(i).toString().substring(0, 3);
                // The placeholder "-- Pilih Cabang --" yields "-- ", which is mapped back to the
                // session cabang.
                if (ckodecab.equals("-- ")) {
                    ckodecab = ckodecbg;
                }
                // For level "1" the automatic first selection only sets bCAB; each later selection
                // clears the main list, the supervisor field and cKODESUPV, then reloads the pick
                // lists for the new cabang.
                if (clevel.equals("1")) {
                    if (bCAB) {
                        lvLISTKOLEKTOR.setAdapter(null);
                        etSUPERVISOR.setText("");
                        cKODESUPV = null;
                        // listCAB runs synchronously on the calling thread and reports only
                        // through the shared fields.
                        listCAB();
                    }
                    bCAB = true;
                } else {
                    // Users below level "1" load the main list right away, with cKODESUPV still
                    // unset unless a supervisor was picked.
                    init();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Reloads the supervisor and collector pick lists for the current ckodecab, with the same
     * queries and array handling as Daftarcabang but without a dialog or result toast.
     */
    private void listCAB() {
        Connection Conn;
        try {
            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
            } else {
                //-- mendptkan data supv berdasar cabang
                PreparedStatement stmt = Conn.prepareStatement("exec mp_INFOTBL ?,'19'");
                // Mode '19' for the newly selected cabang; when no rows come back, the previous
                // supervisor arrays stay in place.
                stmt.setString(1, ckodecab);
                ResultSet rs = stmt.executeQuery();
                int cc = 0;
                ArrayList<String> xarrSUPV = new ArrayList<>();
                ArrayList<String> xarrKETSUPV = new ArrayList<>();
                ArrayList<String> xarrKODESUPV_ = new ArrayList<>();
                ArrayList<Integer> xiconSUPV = new ArrayList<>();
                while (rs.next()) {
                    xarrSUPV.add(rs.getString("kode"));
                    xarrKETSUPV.add(rs.getString("Keterangan"));
                    xarrKODESUPV_.add(rs.getString("kode") + " - " + rs.getString("Keterangan"));
                    xiconSUPV.add(R.drawable.ic_no_avatar);
                    cc = cc + 1;
                }
                if (cc > 0) {
                    arrSUPV = new String[xarrSUPV.size()];
                    arrSUPV = xarrSUPV.toArray(arrSUPV);
                    arrNamaSUPV = new String[xarrKETSUPV.size()];
                    arrNamaSUPV = xarrKETSUPV.toArray(arrNamaSUPV);
                    arrKODESUPV = new String[xarrKODESUPV_.size()];
                    arrKODESUPV = xarrKODESUPV_.toArray(arrKODESUPV);
                    imgSUPV = new int[xiconSUPV.size()];
                    Integer[] temp = xiconSUPV.toArray(new Integer[xiconSUPV.size()]);
                    for (int n = 0; n < xiconSUPV.size(); n++) {
                        imgSUPV[n] = temp[n];
                    }
                    isAdadata = true;
                } else {
                    isSuccess = false;
                }

                //-- mendptkan data kolektor berdasar cabang
                stmt = Conn.prepareStatement("exec mp_INFOTBL ?,'20'");
                // Mode '20' for the same cabang; as above, an empty result leaves the earlier
                // collector arrays unchanged.
                stmt.setString(1, ckodecab);
                rs = stmt.executeQuery();
                ipos = 0;
                cc = 0;
                ArrayList<String> xarrKOL = new ArrayList<>();
                ArrayList<String> xarrKETKOL = new ArrayList<>();
                ArrayList<String> xarrKODEKOL_ = new ArrayList<>();
                ArrayList<Integer> xiconKOL = new ArrayList<>();
                while (rs.next()) {
                    xarrKOL.add(rs.getString("kode"));
                    xarrKETKOL.add(rs.getString("Keterangan"));
                    xarrKODEKOL_.add(rs.getString("kode") + " - " + rs.getString("Keterangan"));
                    xiconKOL.add(R.drawable.ic_no_avatar);
                    cc = cc + 1;
                }
                if (cc > 0) {
                    arrKOL = new String[xarrKOL.size()];
                    arrKOL = xarrKOL.toArray(arrKOL);
                    arrNamaKOL = new String[xarrKETKOL.size()];
                    arrNamaKOL = xarrKETKOL.toArray(arrNamaKOL);
                    arrKODEKOL = new String[xarrKODEKOL_.size()];
                    arrKODEKOL = xarrKODEKOL_.toArray(arrKODEKOL);
                    imgKOL = new int[xiconKOL.size()];
                    Integer[] temp = xiconKOL.toArray(new Integer[xiconKOL.size()]);
                    for (int n = 0; n < xiconKOL.size(); n++) {
                        imgKOL[n] = temp[n];
                    }
                    isAdadata = true;
                } else {
                    isSuccess = false;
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
            // pesan is set but not shown here, since no toast follows this call.
            pesan = "proses ambil data cabang gagal \n" + ex.toString();
            System.out.println("-------------------------------- proses ambil data gagal" + ex);
        }
    }

    /**
     * Loads the main list for ckodecab and cKODESUPV; onPreExecute clears the list and starts the
     * loading effects, and onPostExecute decides between the list and the empty-state image.
     */
    public class listKOLEKTOR extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The old adapter is removed first so stale rows are not visible while the shimmer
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

                // Stops the pull-to-refresh indicator when the load was started by a swipe.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (!r.equals("")) {
                    Toast.makeText(TblKorwilActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                // The list is shown only when the call succeeded and returned rows; both a failure
                // and an empty result show the background image instead.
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
        protected String doInBackground(String... params) {
            Connection Conn = null;

            // The shared flags are reset before the query runs.
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

                    ArrayList<String> xnourut;
                    ArrayList<String> xKET;
                    ArrayList<String> xKODE;
                    ArrayList<Integer> xicon;
                    xnourut = new ArrayList<>();
                    xKET = new ArrayList<>();
                    xKODE = new ArrayList<>();
                    xicon = new ArrayList<>();

                    // Mode '18' takes the cabang code and the supervisor code; cKODESUPV is null
                    // until a supervisor is chosen.
                    PreparedStatement stmt = Conn.prepareStatement("exec mp_INFOTBL ?,'18',?");
                    stmt.setString(1, ckodecab);
                    stmt.setString(2, cKODESUPV);
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;
                    while (rs.next()) {
                        // Row numbers start at 1: the first row gets cc + 1 = 1 and the 1234th row
                        // gets "1,234" under an English default locale.
                        xnourut.add(intFormat.format(cc + 1));
                        xKET.add(rs.getString("keterangan"));
                        xKODE.add(rs.getString("kode"));
                        xicon.add(R.drawable.ic_no_avatar);
                        cc = cc + 1;
                    }
                    // When rows come back, the row numbers, names, codes and icons are replaced
                    // together, keeping them the same length.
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
                        // With no rows the previous arrays are left in place, but isAdadata false
                        // keeps displKOLEKTOR from being called.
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
                // A generic message replaces the exception text in the toast.
                pesan = "proses cari data gagal";
            } finally {
                FUNCTION_A.closeQuietly(Conn);
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Runs simpanDATA off the UI thread behind the horizontal progress dialog, keeping the screen
     * on until it finishes.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Any dialog left from an earlier save or delete is closed before ShowProgressBar
                // replaces the field.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ShowProgressBar();
            // The screen stays on while the save runs; onPostExecute clears the flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            // Clears the screen-on flag and closes the progress dialog before any result is shown.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // The server message, or an error text, is shown first in every case.
                Toast.makeText(TblKorwilActivity.this, r, Toast.LENGTH_SHORT).show();
                // On success the form is cleared, the list card returns, the supervisor field is
                // unlocked and the main list reloads to show the new assignment.
                if (isSuccess) {

                    CLEARTEXT();
                    cvLISTKOLEKTOR.setVisibility(View.VISIBLE);
                    cvipKOLEKTOR.setVisibility(View.GONE);
                    etSUPERVISOR.setEnabled(true);
                    init();
                } else {
                    Toast.makeText(TblKorwilActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Any exception escaping simpanDATA is turned into a failed result whose message
            // becomes the toast.
            try {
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
     * Saves one assignment by calling mp_TBLKORWIL with flag "0"; the outcome is left in pesan and
     * isSuccess for saveDATA to read.
     */
    public void simpanDATA() {
        pesan = "";
        Connection Conn;
        isSuccess = false;
        try {
            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    // Parameters in order: cabang code, supervisor code, collector code and the
                    // action flag, where "0" saves and hapusDATA passes "1" to delete.
                    PreparedStatement prep = Conn.prepareStatement("{call mp_TBLKORWIL(?,?,?,?)}");
                    prep.setString(1, ckodecab);
                    prep.setString(2, cKODESUPV);
                    prep.setString(3, cKODEKOL);
                    prep.setString(4, "0");
                    try {
                        ResultSet resultSet = prep.executeQuery();
                        // The procedure answers with rows carrying pesan and sts; with several
                        // rows the last one decides the result, and with none pesan stays empty
                        // and isSuccess stays false.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                // A row with sts false replaces the server text with a fixed
                                // failure message.
                                pesan = "Data gagal disimpan!";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure while executing the call is reported with its exception text.
                        pesan = "Proses simpan data gagal \n" + e.toString();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The connection is closed once the call is done, whether or not it succeeded.
            if (Conn != null) {
                Conn.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses simpan data gagal";
        }
    }

    /**
     * Delete counterpart of saveDATA: same dialog and screen-on handling, running hapusDATA and
     * refreshing the list on success.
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                Toast.makeText(TblKorwilActivity.this, r, Toast.LENGTH_SHORT).show();
                // After a delete the same reset as after a save runs, and init reloads the list
                // without the removed row.
                if (isSuccess) {

                    CLEARTEXT();
                    cvLISTKOLEKTOR.setVisibility(View.VISIBLE);
                    cvipKOLEKTOR.setVisibility(View.GONE);
                    etSUPERVISOR.setEnabled(true);
                    init();
                } else {
                    Toast.makeText(TblKorwilActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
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
     * Deletes the assignment for ckodecab, cKODESUPV and the cKODEKOL of the tapped row by calling
     * mp_TBLKORWIL with flag "1".
     */
    public void hapusDATA() {
        pesan = "";
        Connection Conn;
        isSuccess = false;
        try {
            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    PreparedStatement prep = Conn.prepareStatement("{call mp_TBLKORWIL(?,?,?,?)}");
                    prep.setString(1, ckodecab);
                    prep.setString(2, cKODESUPV);
                    prep.setString(3, cKODEKOL);
                    prep.setString(4, "1");
                    try {
                        ResultSet resultSet = prep.executeQuery();
                        while (resultSet.next()) {
                            // As in simpanDATA, the last returned row sets pesan and isSuccess.
                            pesan = resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan = "Data gagal dihapus!";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pesan = "Proses hapus data gagal \n" + e.toString();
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
     * Shows a horizontal progress dialog that advances by itself until it is dismissed or full; it
     * is called from onPreExecute, so it runs on the UI thread.
     */
    private void ShowProgressBar() {
        // The no-argument Handler is tied to the calling thread's Looper, so progress updates
        // posted from the worker thread run on the UI thread.
        Handler handle = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };

        progressDialog = new ProgressDialog(TblKorwilActivity.this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // Made non-cancellable right after showing, so a back press cannot close it while the work
        // runs.
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // One step every 700 ms up to the maximum of 100 takes at most about 70
                    // seconds; the loop also ends as soon as onPostExecute dismisses the dialog.
                    while (progressDialog.isShowing() && progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }

                    // Dismissal is posted to the UI thread, because dialogs may only be changed
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Log.i(TAG, ".....");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The toolbar home arrow, enabled in onCreate, behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard only when the activity has a focused view, because the window token
     * is taken from that view.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

}
