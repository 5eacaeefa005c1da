/*
 * Lets a user choose a branch and an AO code from two spinners, lists the matching survey records,
 * opens one record's checklist of 35 paired checkboxes, and saves the answers back through a
 * stored procedure. Session values from the "mysession" preferences decide which spinners are
 * enabled and seed the branch and AO codes. Daftarcabang fills the spinners; a spinner selection
 * or a swipe calls init, whose listSP task runs getData and then RefreshList. Tapping a row sets
 * iKODESQL and calls displayDATA, and btSIMPAN runs saveDATA, which calls simpanDATA. All these
 * tasks share isSuccess, isAdadata, pesan and z, so each caller reads whatever the last writer
 * left.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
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
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Holds all state for one screen session in plain fields. The list arrays, the selected record and
 * the answer codes are read and written by the UI thread and by background AsyncTasks without
 * locking, so the order of task completion decides what the next reader sees.
 */
public class CheckListActivity extends AppCompatActivity {
    /**
     * Static, so it outlives any single instance of the activity. onCreate stores the application
     * context here, not the activity itself.
     */
    public static Context contextOfApplication;
    /**
     * Formats the 1-based row numbers shown in the list with the default locale's grouping
     * separator: in an English locale row 1234 becomes "1,234", and row 7 stays "7".
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Session values read in onCreate. ckodecab and ckodeao start from the session but are
     * overwritten by spinner selections, and every list, AO and survey query sends their current
     * values.
     */
    String cuserid = "", ckodecbg = "", clevel = "", cnamaposko = "", cnamacabang = "", ckodecab = "", ckodeao = "", cnamaao = "";
    /**
     * Shared result flags. Each background task resets or sets them in doInBackground, and its
     * onPostExecute then reads them to decide whether to rebuild a spinner or the list.
     */
    Boolean isSuccess = true, isAdadata = false;
    /**
     * pesan collects the user-facing message from getData, simpanDATA and the spinner tasks; z is
     * the copy each task returns to its onPostExecute, where a non-empty value is shown as a
     * toast.
     */
    String z = "", pesan = "";
    FUNCTION_A fnc = new FUNCTION_A();

    /**
     * Key of the record the user tapped, parsed from pil. displayDATA uses it to load stored
     * answers and simpanDATA sends it as the first procedure argument.
     */
    int iKODESQL;
    Context context;

    /**
     * Each sXn holds one answer code: "" when unanswered, "T" or "Y" from a checkbox, or whatever
     * the DT_CHECKLIST column held. The sXKETn fields receive the matching remark columns. snama,
     * salamat, sktp and sket are the header texts of the tapped row. All stay null until
     * displayDATA first runs.
     */
    String salamat,sktp,sket,snama,sA1,sA2,sA3,sA4,sA5,sA6,sAKET1,sAKET2,sAKET3,sAKET4,sAKET5,sAKET6,sB1,sB2,sB3,sB4,sB5,sB6,sB7,sBKET1,
            sBKET2,sBKET3,sBKET4,sBKET5,sBKET6,sBKET7,sC1,sC2,sC3,sC4,sC5,sCKET1,sCKET2,sCKET3,sCKET4,sCKET5,sD1,sD2,sD3,sD4,sD5,sD6,sD7,sD8,sDKET1,
            sDKET2,sDKET3,sDKET4,sDKET5,sDKET6,sDKET7,sDKET8,sE1,sE2,sE3,sE4,sE5,sE6,sE7,sE8,sE9,sEKET1,sEKET2,sEKET3,sEKET4,sEKET5,sEKET6,sEKET7,
            sEKET8,sEKET9,sPOINT1,sPOINT2,sPOINT3,sPOINT4,sPOINT5,sPOINT6;
    private AVLoadingIndicatorView aviLISTSP;
    ImageView bgImageLISTSP;
    private ShimmerFrameLayout shimmerFrameLayout;
    SwipeRefreshLayout swipeRefreshLayout;

    Spinner cmbkodecbg,cbmkodeao;
    ProgressDialog progressDialog;

    /**
     * Header views filled by displayDATA with name, address, identity number and the vehicle text
     * built in getData.
     */
    TextView tvNAMA,tvALAMAT,tvKTP,tvKET;
    /**
     * Only etAKET1 is bound to a view in onCreate and is the only remark read on save; the other
     * EditText fields are never assigned.
     */
    EditText etAKET1,etAKET2,etAKET3,etAKET4,etAKET5,etAKET6,
            etBKET1,etBKET2,etBKET3,etBKET4,etBKET5,etBKET6,etBKET7,etCKET1,etCKET2,etCKET3,etCKET4,etCKET5,
            etDKET1,etDKET2,etDKET3,etDKET4,etDKET5,etDKET6,etDKET7,etDKET8,etEKET1,etEKET2,etEKET3,etEKET4,
            etEKET5,etEKET6,etEKET7,etEKET8,etEKET9;

    /**
     * Naming is section letter, question number, then 1 or 2 for the box within the pair. Each
     * pair writes only the matching sXn field, for example cbC41 and cbC42 both write sC4.
     */
    CheckBox cbA11,cbA12,cbA21,cbA22,cbA31,cbA32,cbA41,cbA42,cbA51,cbA52,cbA61,cbA62,
             cbB11,cbB12,cbB21,cbB22,cbB31,cbB32,cbB41,cbB42,cbB51,cbB52,cbB61,cbB62,cbB71,cbB72,
             cbC11,cbC12,cbC21,cbC22,cbC31,cbC32,cbC41,cbC42,cbC51,cbC52,
             cbD11,cbD12,cbD21,cbD22,cbD31,cbD32,cbD41,cbD42,cbD51,cbD52,cbD61,cbD62,cbD71,cbD72,cbD81,cbD82,
             cbE11,cbE12,cbE21,cbE22,cbE31,cbE32,cbE41,cbE42,cbE51,cbE52,cbE61,cbE62,cbE71,cbE72,cbE81,cbE82,cbE91,cbE92;
    Button btSIMPAN,btCANCEL;

    /**
     * pil, titleArr, descArr, descArr2, arrktp, arralamat, arrket and nourut are parallel arrays
     * indexed by list position, all rebuilt together in getData. cmbCabang and cmbAo hold spinner
     * entries whose first item is a placeholder.
     */
    String [] descArr,descArr2,pil,titleArr,cmbAo,cmbCabang,nourut,arrktp,arrket,arralamat;
    ListView lView,lvLISTSP;
    ListAdapter3a lAdapter;
    ScrollView sv;
    CardView cvLIST,cvLISTCAB;


    /**
     * Reads the session, configures the spinners by level, starts Daftarcabang to fill them, binds
     * every view and installs one click listener per checkbox. It then wires save and cancel, and
     * for level "4" loads the list at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String toolbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        // Keeps the screen on for the whole activity; saveDATA.onPostExecute clears this same
        // flag, so after the first save the screen may turn off again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CheckListActivity.contextOfApplication = getApplicationContext();
        SharedPreferences prefs = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        context = this;
        // Each key is read only if present, so a missing key leaves the field at its "" default
        // instead of overwriting it.
        if (prefs.contains("xuserid")) {
            cuserid = (prefs.getString("xuserid", ""));
        }
        if (prefs.contains("xkodecbg")) {
            ckodecbg = (prefs.getString("xkodecbg", ""));
        }
        if (prefs.contains("xlevel")) {
            clevel = (prefs.getString("xlevel", ""));
        }
        if (prefs.contains("xnamaposko")) {
            cnamaposko = (prefs.getString("xnamaposko", ""));
        }
        if (prefs.contains("xnamacbg")) {
            cnamacabang = (prefs.getString("xnamacbg", ""));
        }

        if (prefs.contains("xkodeao")) {ckodeao = (prefs.getString("xkodeao", ""));}
        if (prefs.contains("xnama")) {cnamaao = (prefs.getString("xnama", ""));}

        // Queries use ckodecab; it starts equal to the session branch and changes only when the
        // branch spinner reports a selection.
        ckodecab = ckodecbg;
        System.out.println("----nama ao x------" + cnamaao);


        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

        cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);
        cbmkodeao = (Spinner) findViewById(R.id.cmbkodeao);

        // Level "1" gets both spinners enabled, levels "2" and "3" get only the AO spinner, and
        // any other level, including "", gets neither. Example: clevel "2" disables the branch
        // spinner but still lets the AO code change.
        if(clevel.equals("1") || clevel.equals("2") || clevel.equals("3") ) {
            if(clevel.equals("1")) {
                cmbkodecbg.setEnabled(true);
                cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            } else {
                cmbkodecbg.setEnabled(false);
                cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);
            }
            cbmkodeao.setEnabled(true);
            cbmkodeao.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            Daftarcabang daftarcabang = new Daftarcabang();
            // The second argument is only printed inside Daftarcabang; both branches of this if
            // run the same two queries.
            daftarcabang.execute(cuserid,"0");
        } else {
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);
            cbmkodeao.setEnabled(false);
            cbmkodeao.setBackgroundResource(R.drawable.bg_spinner_background);
            Daftarcabang daftarcabang = new Daftarcabang();
            daftarcabang.execute(cuserid,"1");
        }
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Pull-to-refresh reruns the list query with the current branch and AO codes;
        // listSP.onPostExecute stops the refresh indicator.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                init();
            }
        });
        // The shimmer and the loading indicator stay hidden until listSP.onPreExecute shows them.
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTSP = (ListView) findViewById(R.id.lvListSP);
        // The indicator name comes from the launching intent; a null extra is passed to
        // setIndicator unchanged.
        String indicator = getIntent().getStringExtra("indicator");
        aviLISTSP = findViewById(R.id.aviListSP);
        aviLISTSP.setIndicator(indicator);
        aviLISTSP.hide();
        aviLISTSP.setVisibility(View.GONE);
        // Background image that listSP.onPostExecute shows when loading fails and hides when a
        // list is displayed.
        bgImageLISTSP = (ImageView) findViewById(R.id.bgImageListSP);
        bgImageLISTSP.setVisibility(View.GONE);

        tvNAMA = (TextView) findViewById(R.id.tvnama);
        tvALAMAT = (TextView) findViewById(R.id.tvalamat);
        tvKTP = (TextView) findViewById(R.id.tvktp);
        tvKET = (TextView) findViewById(R.id.tvtype);

        cbA11 = (CheckBox) findViewById(R.id.cbA11);    cbA12 = (CheckBox) findViewById(R.id.cbA12);
        etAKET1 = (EditText) findViewById(R.id.etAKET1);
        cbA21 = (CheckBox) findViewById(R.id.cbA21);    cbA22 = (CheckBox) findViewById(R.id.cbA22);
        cbA31 = (CheckBox) findViewById(R.id.cbA31);    cbA32 = (CheckBox) findViewById(R.id.cbA32);
        cbA41 = (CheckBox) findViewById(R.id.cbA41);    cbA42 = (CheckBox) findViewById(R.id.cbA42);
        cbA51 = (CheckBox) findViewById(R.id.cbA51);    cbA52 = (CheckBox) findViewById(R.id.cbA52);
        cbA61 = (CheckBox) findViewById(R.id.cbA61);    cbA62 = (CheckBox) findViewById(R.id.cbA62);

        cbB11 = (CheckBox) findViewById(R.id.cbB11);    cbB12 = (CheckBox) findViewById(R.id.cbB12);
        cbB21 = (CheckBox) findViewById(R.id.cbB21);    cbB22 = (CheckBox) findViewById(R.id.cbB22);
        cbB31 = (CheckBox) findViewById(R.id.cbB31);    cbB32 = (CheckBox) findViewById(R.id.cbB32);
        cbB41 = (CheckBox) findViewById(R.id.cbB41);    cbB42 = (CheckBox) findViewById(R.id.cbB42);
        cbB51 = (CheckBox) findViewById(R.id.cbB51);    cbB52 = (CheckBox) findViewById(R.id.cbB52);
        cbB61 = (CheckBox) findViewById(R.id.cbB61);    cbB62 = (CheckBox) findViewById(R.id.cbB62);
        cbB71 = (CheckBox) findViewById(R.id.cbB71);    cbB72 = (CheckBox) findViewById(R.id.cbB72);

        cbC11 = (CheckBox) findViewById(R.id.cbC11);    cbC12 = (CheckBox) findViewById(R.id.cbC12);
        cbC21 = (CheckBox) findViewById(R.id.cbC21);    cbC22 = (CheckBox) findViewById(R.id.cbC22);
        cbC31 = (CheckBox) findViewById(R.id.cbC31);    cbC32 = (CheckBox) findViewById(R.id.cbC32);
        cbC41 = (CheckBox) findViewById(R.id.cbC41);    cbC42 = (CheckBox) findViewById(R.id.cbC42);
        cbC51 = (CheckBox) findViewById(R.id.cbC51);    cbC52 = (CheckBox) findViewById(R.id.cbC52);

        cbD11 = (CheckBox) findViewById(R.id.cbD11);    cbD12 = (CheckBox) findViewById(R.id.cbD12);
        cbD21 = (CheckBox) findViewById(R.id.cbD21);    cbD22 = (CheckBox) findViewById(R.id.cbD22);
        cbD31 = (CheckBox) findViewById(R.id.cbD31);    cbD32 = (CheckBox) findViewById(R.id.cbD32);
        cbD41 = (CheckBox) findViewById(R.id.cbD41);    cbD42 = (CheckBox) findViewById(R.id.cbD42);
        cbD51 = (CheckBox) findViewById(R.id.cbD51);    cbD52 = (CheckBox) findViewById(R.id.cbD52);
        cbD61 = (CheckBox) findViewById(R.id.cbD61);    cbD62 = (CheckBox) findViewById(R.id.cbD62);
        cbD71 = (CheckBox) findViewById(R.id.cbD71);    cbD72 = (CheckBox) findViewById(R.id.cbD72);
        cbD81 = (CheckBox) findViewById(R.id.cbD81);    cbD82 = (CheckBox) findViewById(R.id.cbD82);

        cbE11 = (CheckBox) findViewById(R.id.cbE11);    cbE12 = (CheckBox) findViewById(R.id.cbE12);
        cbE21 = (CheckBox) findViewById(R.id.cbE21);    cbE22 = (CheckBox) findViewById(R.id.cbE22);
        cbE31 = (CheckBox) findViewById(R.id.cbE31);    cbE32 = (CheckBox) findViewById(R.id.cbE32);
        cbE41 = (CheckBox) findViewById(R.id.cbE41);    cbE42 = (CheckBox) findViewById(R.id.cbE42);
        cbE51 = (CheckBox) findViewById(R.id.cbE51);    cbE52 = (CheckBox) findViewById(R.id.cbE52);
        cbE61 = (CheckBox) findViewById(R.id.cbE61);    cbE62 = (CheckBox) findViewById(R.id.cbE62);
        cbE71 = (CheckBox) findViewById(R.id.cbE71);    cbE72 = (CheckBox) findViewById(R.id.cbE72);
        cbE81 = (CheckBox) findViewById(R.id.cbE81);    cbE82 = (CheckBox) findViewById(R.id.cbE82);
        cbE91 = (CheckBox) findViewById(R.id.cbE91);    cbE92 = (CheckBox) findViewById(R.id.cbE92);

        sv = (ScrollView) findViewById(R.id.sv);
        cvLIST = (CardView) findViewById(R.id.cvListSP);
        cvLISTCAB = (CardView) findViewById(R.id.cvListCABANG);
        btSIMPAN = (Button) findViewById(R.id.btSIMPAN);
        btCANCEL = (Button) findViewById(R.id.btCANCEL);

        // The screen starts on the record list; the checklist scroll view appears only after a row
        // is tapped and disappears again on cancel, on a spinner change or after a successful
        // save.
        sv.setVisibility(View.GONE);
        cvLIST.setVisibility(View.VISIBLE);

        // each question has a pair of exclusive checkboxes: the first stores "T", the second "Y"
        cbA11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    // Only a user tap reaches this listener. displayDATA sets sA1 directly from
                    // the database and its setChecked calls do not fire OnClickListener.
                    sA1 = "T";
                    // Unchecking the partner box programmatically does not run the partner's
                    // listener, so sA1 keeps the value just set here instead of being cleared.
                    cbA12.setChecked(false);
                } else {
                    // Unticking the only ticked box of a pair leaves the question unanswered
                    // again, and "" is what simpanDATA sends.
                    sA1 = "";
                }
            }
        });

        cbA12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sA1 = "Y";
                    cbA11.setChecked(false);
                } else {
                    sA1 = "";
                }
            }
        });

        cbA21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sA2 = "T";
                    cbA22.setChecked(false);
                } else {
                    sA2 = "";
                }
            }
        });

        cbA22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sA2 = "Y";
                    cbA21.setChecked(false);
                } else {
                    sA2 = "";
                }
            }
        });

        cbA31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sA3 = "T";
                    cbA32.setChecked(false);
                } else {
                    sA3 = "";
                }
            }
        });

        cbA32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sA3 = "Y";
                    cbA31.setChecked(false);
                } else {
                    sA3 = "";
                }
            }
        });

        cbA41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sA4 = "T";
                    cbA42.setChecked(false);
                } else {
                    sA4 = "";
                }
            }
        });

        cbA42.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sA4 = "Y";
                    cbA41.setChecked(false);
                } else {
                    sA4 = "";
                }
            }
        });

        cbA51.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sA5 = "T";
                    cbA52.setChecked(false);
                } else {
                    sA5 = "";
                }
            }
        });

        cbA52.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sA5 = "Y";
                    cbA51.setChecked(false);
                } else {
                    sA5 = "";
                }
            }
        });

        cbA61.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sA6 = "T";
                    cbA62.setChecked(false);
                } else {
                    sA6 = "";
                }
            }
        });

        cbA62.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sA6 = "Y";
                    cbA61.setChecked(false);
                } else {
                    sA6 = "";
                }
            }
        });


        cbB11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sB1 = "T";
                    cbB12.setChecked(false);
                } else {
                    sB1 = "";
                }
            }
        });

        cbB12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sB1 = "Y";
                    cbB11.setChecked(false);
                } else {
                    sB1 = "";
                }
            }
        });

        cbB21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sB2 = "T";
                    cbB22.setChecked(false);
                } else {
                    sB2 = "";
                }
            }
        });

        cbB22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sB2 = "Y";
                    cbB21.setChecked(false);
                } else {
                    sB2 = "";
                }
            }
        });

        cbB31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sB3 = "T";
                    cbB32.setChecked(false);
                } else {
                    sB3 = "";
                }
            }
        });

        cbB32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sB3 = "Y";
                    cbB31.setChecked(false);
                } else {
                    sB3 = "";
                }
            }
        });

        cbB41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sB4 = "T";
                    cbB42.setChecked(false);
                } else {
                    sB4 = "";
                }
            }
        });

        cbB42.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sB4 = "Y";
                    cbB41.setChecked(false);
                } else {
                    sB4 = "";
                }
            }
        });

        cbB51.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sB5 = "T";
                    cbB52.setChecked(false);
                } else {
                    sB5 = "";
                }
            }
        });

        cbB52.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sB5 = "Y";
                    cbB51.setChecked(false);
                } else {
                    sB5 = "";
                }
            }
        });

        cbB61.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sB6 = "T";
                    cbB62.setChecked(false);
                } else {
                    sB6 = "";
                }
            }
        });

        cbB62.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sB6 = "Y";
                    cbB61.setChecked(false);
                } else {
                    sB6 = "";
                }
            }
        });

        cbB71.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sB7 = "T";
                    cbB72.setChecked(false);
                } else {
                    sB7 = "";
                }
            }
        });

        cbB72.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sB7 = "Y";
                    cbB71.setChecked(false);
                } else {
                    sB7 = "";
                }
            }
        });


        cbC11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sC1 = "T";
                    cbC12.setChecked(false);
                } else {
                    sC1 = "";
                }
            }
        });

        cbC12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sC1 = "Y";
                    cbC11.setChecked(false);
                } else {
                    sC1 = "";
                }
            }
        });

        cbC21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sC2 = "T";
                    cbC22.setChecked(false);
                } else {
                    sC2 = "";
                }
            }
        });

        cbC22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sC2 = "Y";
                    cbC21.setChecked(false);
                } else {
                    sC2 = "";
                }
            }
        });

        cbC31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sC3 = "T";
                    cbC32.setChecked(false);
                } else {
                    sC3 = "";
                }
            }
        });

        cbC32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sC3 = "Y";
                    cbC31.setChecked(false);
                } else {
                    sC3 = "";
                }
            }
        });

        cbC41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sC4 = "T";
                    cbC42.setChecked(false);
                } else {
                    sC4 = "";
                }
            }
        });

        cbC42.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sC4 = "Y";
                    cbC41.setChecked(false);
                } else {
                    sC4 = "";
                }
            }
        });

        cbC51.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sC5 = "T";
                    cbC52.setChecked(false);
                } else {
                    sC5 = "";
                }
            }
        });

        cbC52.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sC5 = "Y";
                    cbC51.setChecked(false);
                } else {
                    sC5 = "";
                }
            }
        });


        cbD11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    // D1 is one of the two answers the save button checks: it must end up "Y", so
                    // ticking this first box blocks saving.
                    sD1 = "T";
                    cbD12.setChecked(false);
                } else {
                    sD1 = "";
                }
            }
        });

        cbD12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    // With this box ticked, sD1 becomes "Y", which satisfies half of the save
                    // check in the btSIMPAN listener.
                    sD1 = "Y";
                    cbD11.setChecked(false);
                } else {
                    sD1 = "";
                }
            }
        });

        cbD21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sD2 = "T";
                    cbD22.setChecked(false);
                } else {
                    sD2 = "";
                }
            }
        });

        cbD22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sD2 = "Y";
                    cbD21.setChecked(false);
                } else {
                    sD2 = "";
                }
            }
        });

        cbD31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sD3 = "T";
                    cbD32.setChecked(false);
                } else {
                    sD3 = "";
                }
            }
        });

        cbD32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sD3 = "Y";
                    cbD31.setChecked(false);
                } else {
                    sD3 = "";
                }
            }
        });

        cbD41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sD4 = "T";
                    cbD42.setChecked(false);
                } else {
                    sD4 = "";
                }
            }
        });

        cbD42.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sD4 = "Y";
                    cbD41.setChecked(false);
                } else {
                    sD4 = "";
                }
            }
        });

        cbD51.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sD5 = "T";
                    cbD52.setChecked(false);
                } else {
                    sD5 = "";
                }
            }
        });

        cbD52.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sD5 = "Y";
                    cbD51.setChecked(false);
                } else {
                    sD5 = "";
                }
            }
        });

        cbD61.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sD6 = "T";
                    cbD62.setChecked(false);
                } else {
                    sD6 = "";
                }
            }
        });

        cbD62.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sD6 = "Y";
                    cbD61.setChecked(false);
                } else {
                    sD6 = "";
                }
            }
        });

        cbD71.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sD7 = "T";
                    cbD72.setChecked(false);
                } else {
                    sD7 = "";
                }
            }
        });

        cbD72.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sD7 = "Y";
                    cbD71.setChecked(false);
                } else {
                    sD7 = "";
                }
            }
        });

        cbD81.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    // D8 is the other answer gated by btSIMPAN; an "T" here, or no answer, stops
                    // the save with a toast.
                    sD8 = "T";
                    cbD82.setChecked(false);
                } else {
                    sD8 = "";
                }
            }
        });

        cbD82.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sD8 = "Y";
                    cbD81.setChecked(false);
                } else {
                    sD8 = "";
                }
            }
        });

        cbE11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sE1 = "T";
                    cbE12.setChecked(false);
                } else {
                    sE1 = "";
                }
            }
        });

        cbE12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sE1 = "Y";
                    cbE11.setChecked(false);
                } else {
                    sE1 = "";
                }
            }
        });

        cbE21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sE2 = "T";
                    cbE22.setChecked(false);
                } else {
                    sE2 = "";
                }
            }
        });

        cbE22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sE2 = "Y";
                    cbE21.setChecked(false);
                } else {
                    sE2 = "";
                }
            }
        });

        cbE31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sE3 = "T";
                    cbE32.setChecked(false);
                } else {
                    sE3 = "";
                }
            }
        });

        cbE32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sE3 = "Y";
                    cbE31.setChecked(false);
                } else {
                    sE3 = "";
                }
            }
        });

        cbE41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sE4 = "T";
                    cbE42.setChecked(false);
                } else {
                    sE4 = "";
                }
            }
        });

        cbE42.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sE4 = "Y";
                    cbE41.setChecked(false);
                } else {
                    sE4 = "";
                }
            }
        });

        cbE51.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sE5 = "T";
                    cbE52.setChecked(false);
                } else {
                    sE5 = "";
                }
            }
        });

        cbE52.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sE5 = "Y";
                    cbE51.setChecked(false);
                } else {
                    sE5 = "";
                }
            }
        });

        cbE61.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sE6 = "T";
                    cbE62.setChecked(false);
                } else {
                    sE6 = "";
                }
            }
        });

        cbE62.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sE6 = "Y";
                    cbE61.setChecked(false);
                } else {
                    sE6 = "";
                }
            }
        });

        cbE71.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sE7 = "T";
                    cbE72.setChecked(false);
                } else {
                    sE7 = "";
                }
            }
        });

        cbE72.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sE7 = "Y";
                    cbE71.setChecked(false);
                } else {
                    sE7 = "";
                }
            }
        });

        cbE81.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sE8 = "T";
                    cbE82.setChecked(false);
                } else {
                    sE8 = "";
                }
            }
        });

        cbE82.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sE8 = "Y";
                    cbE81.setChecked(false);
                } else {
                    sE8 = "";
                }
            }
        });

        cbE91.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sE9 = "T";
                    cbE92.setChecked(false);
                } else {
                    sE9 = "";
                }
            }
        });

        cbE92.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    sE9 = "Y";
                    cbE91.setChecked(false);
                } else {
                    sE9 = "";
                }
            }
        });

        // Saving needs only D1 and D8 to be "Y"; every other question may stay empty. Example: sD1
        // "Y" and sD8 "" shows the incomplete toast, while sD1 "Y" and sD8 "Y" starts saveDATA.
        // The button is reachable only after displayDATA has set both fields to non-null strings.
        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(sD1.equals("") || sD1.equals("T") || sD8.equals("") || sD8.equals("T")) {
                    Toast.makeText(CheckListActivity.this,"Check list belum lengkap....!", Toast.LENGTH_SHORT).show();
                } else {
                    saveDATA logincek = new saveDATA();
                    logincek.execute();
                }


            }
        });

        // Leaves without saving; the unsaved answers stay in the fields until the next displayDATA
        // resets them.
        btCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cvLIST.setVisibility(View.VISIBLE);
                cvLISTCAB.setVisibility(View.VISIBLE);
                sv.setVisibility(View.GONE);
            }
        });

        // Only level "4" loads the list here; for other levels the list loads when the AO
        // spinner's listener calls init.
        if (clevel.equals("4")) {
            init();
        }


    }

    /**
     * Each call starts a fresh listSP task; calls from the swipe, the AO spinner and a successful
     * save can overlap and write the same shared arrays and flags.
     */
    public void init() {
        listSP taskList = new listSP();
        taskList.execute();
    }

    /**
     * Loads the record list off the UI thread: onPreExecute shows the placeholders, doInBackground
     * runs getData, and onPostExecute either rebuilds the list or shows the background image.
     */
    public class listSP extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bgImageLISTSP.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTSP.show();
        }

        @Override
        protected void onPostExecute(String r) {
            aviLISTSP.hide();
            shimmerFrameLayout.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmerAnimation();
            // Clears the pull-to-refresh spinner when this run was started by a swipe; runs
            // started elsewhere leave it untouched.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            try {
                // r is the pesan that getData left: "" after a successful load, otherwise the
                // connection or failure text.
                if (r.equals("") == false) {
                    Toast.makeText(CheckListActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                // isSuccess is the value getData wrote last, so a failed load keeps the previous
                // list on screen and shows the background image over it.
                if (isSuccess) {
                    RefreshList();
                    bgImageLISTSP.setVisibility(View.GONE);
                } else {
                    bgImageLISTSP.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Cleared first so a message left by an earlier task is not shown again after a
                // successful load.
                pesan = "";
                getData();
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Runs on the listSP worker thread. It queries the survey list for the current AO code, branch
     * and level, and for each row fills the parallel arrays that RefreshList and the row click
     * read. It reports through pesan and isSuccess instead of returning a value.
     */
    public void getData() {
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                ArrayList<String> xarrpil = new ArrayList<String>();
                ArrayList<String> xarrtitleArr = new ArrayList<String>();
                ArrayList<String> xarrdescArr = new ArrayList<String>();
                ArrayList<String> xarrdescArr2 = new ArrayList<String>();
                ArrayList<String> xarrket = new ArrayList<String>();
                ArrayList<String> xarrktp = new ArrayList<String>();
                ArrayList<String> xarralamat = new ArrayList<String>();
                ArrayList<String> xarrstskons = new ArrayList<String>();
                ArrayList<String> xarrnourut = new ArrayList<String>();
                ArrayList<Integer> xarrnilcair = new ArrayList<Integer>();

                // Arguments are AO code, branch code, a fixed '4', then the session level; the
                // same ckodeao and ckodecab set by the spinners are used here.
                String query  = "exec mp_tbLSURVEI2 ?,?,'4',?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodeao);
                stmt.setString(2, ckodecab);
                stmt.setString(3, clevel);
                ResultSet rs = stmt.executeQuery();
                int cc = 0;
                while (rs.next()) {
                    // The second line of each row: nopk alone, nopk plus " / " and the formatted
                    // sale date, or "-" when nopk is blank. Example: blank nopk with a sale date
                    // gives "- / " followed by the fnc.getTGL output.
                    String cket ="-";
                    if(!rs.getString("nopk").trim().equals("")) {cket  = rs.getString("nopk");}
                    if (rs.getDate("tgljual") != null) {cket  = cket  + " / " + fnc.getTGL(rs.getDate("tgljual"));}

                    String spket = "";
                    // Null and blank stscoll both show "Coll : - ", so the title always starts
                    // with the Coll label.
                    if(rs.getString("stscoll") == null || rs.getString("stscoll").trim().equals("")) {
                        spket = "Coll : - ";
                    } else {
                        spket = "Coll : " + rs.getString("stscoll");
                    }
                    // Appends a check mark when any of the 35 answer columns (6 A, 7 B, 5 C, 8 D,
                    // 9 E) is non-blank after trimming. Example: stscoll "1" and only E9 filled
                    // gives "Coll : 1  √".
                    if (!rs.getString("A1").trim().equals("") || !rs.getString("A2").trim().equals("") ||
                            !rs.getString("A3").trim().equals("") || !rs.getString("A4").trim().equals("") ||
                            !rs.getString("A5").trim().equals("") || !rs.getString("A6").trim().equals("") ||

                            !rs.getString("B1").trim().equals("") || !rs.getString("B2").trim().equals("") ||
                            !rs.getString("B3").trim().equals("") || !rs.getString("B4").trim().equals("") ||
                            !rs.getString("B5").trim().equals("") || !rs.getString("B6").trim().equals("") ||
                            !rs.getString("B7").trim().equals("") ||

                            !rs.getString("C1").trim().equals("") || !rs.getString("C2").trim().equals("") ||
                            !rs.getString("C3").trim().equals("") || !rs.getString("C4").trim().equals("") ||
                            !rs.getString("C5").trim().equals("") ||

                            !rs.getString("D1").trim().equals("") || !rs.getString("D2").trim().equals("") ||
                            !rs.getString("D3").trim().equals("") || !rs.getString("D4").trim().equals("") ||
                            !rs.getString("D5").trim().equals("") || !rs.getString("D6").trim().equals("") ||
                            !rs.getString("D7").trim().equals("") || !rs.getString("D8").trim().equals("") ||

                            !rs.getString("E1").trim().equals("") || !rs.getString("E2").trim().equals("") ||
                            !rs.getString("E3").trim().equals("") || !rs.getString("E4").trim().equals("") ||
                            !rs.getString("E5").trim().equals("") || !rs.getString("E6").trim().equals("") ||
                            !rs.getString("E7").trim().equals("") || !rs.getString("E8").trim().equals("") ||
                            !rs.getString("E9").trim().equals("")
                    ){spket = spket +  "  \u221A";}

                    // All lists get exactly one entry per row in the same order, so a list
                    // position indexes the same record in every array built below.
                    xarrpil.add(rs.getString("kode"));
                    xarrktp.add(rs.getString("noktp"));
                    xarrstskons.add(rs.getString("stskons"));
                    xarrnilcair.add(rs.getInt("nilaicair"));
                    xarrtitleArr.add(rs.getString("noktp") + " / " + spket);
                    xarrdescArr.add(rs.getString("nama"));
                    xarrdescArr2.add(cket);
                    // Vehicle text joins jnskendaraan, type and tahun with "/", the first two
                    // trimmed, and is shown as the header's fourth line after a row is tapped.
                    xarrket.add(rs.getString("jnskendaraan").trim() + "/" + rs.getString("type").trim() + "/" + rs.getString("tahun"));
                    xarralamat.add(rs.getString("alamat"));
                    // Row numbers are 1-based and pass through intFormat, so the 1000th row is
                    // labelled "1,000" in an English locale.
                    xarrnourut.add(intFormat.format(cc+1));
                    cc++;
                }


                // Each array is replaced wholesale, so after a reload RefreshList never mixes rows
                // from two queries; an empty result gives zero-length arrays and an empty list.
                if (cc >= 0) {
                    pil = new String[xarrpil.size()];
                    pil = xarrpil.toArray(pil);
                    titleArr = new String[xarrtitleArr.size()];
                    titleArr = xarrtitleArr.toArray(titleArr);
                    descArr = new String[xarrdescArr.size()];
                    descArr = xarrdescArr.toArray(descArr);
                    descArr2 = new String[xarrdescArr2.size()];
                    descArr2 = xarrdescArr2.toArray(descArr2);
                    arrktp = new String[xarrktp.size()];
                    arrktp = xarrktp.toArray(arrktp);
                    arralamat = new String[xarralamat.size()];
                    arralamat = xarralamat.toArray(arralamat);
                    arrket = new String[xarrket.size()];
                    arrket = xarrket.toArray(arrket);
                    nourut = new String[xarrnourut.size()];
                    nourut = xarrnourut.toArray(nourut);
                }


                stmt.close();
                rs.close();
                Conn.close();
                // Set only after every row was read without an exception; any failure above jumps
                // to the catch, which sets it false.
                isSuccess = true;
            }
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            // Any SQL or data error ends here with one generic message, and the arrays from the
            // previous successful load stay as they were.
            isSuccess = false;
            pesan = "proses cari data gagal";
        }
    }

    /**
     * Runs on the UI thread from listSP.onPostExecute. It binds a new ListAdapter3a over the
     * current arrays and installs the row-click handler that opens the checklist.
     */
    public void RefreshList() {
        try {
            // If pil is still null the length access throws and the empty catch leaves the list
            // unchanged.
            if (pil.length >= 0) {
                System.out.println("x");
                lView = (ListView) findViewById(R.id.lvListSP);
                lAdapter = new ListAdapter3a(this, titleArr, descArr, descArr2,nourut);
                lView.setAdapter(lAdapter);
                lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes the parallel arrays built together in getData, so pil,
                        // descArr, arralamat, arrktp and arrket all describe the tapped record.
                        String selection = pil[position];

                        // Switches from the list and branch cards to the checklist before loading,
                        // so the form is visible while displayDATA fills it.
                        cvLIST.setVisibility(View.GONE);
                        cvLISTCAB.setVisibility(View.GONE);
                        sv.setVisibility(View.VISIBLE);

                        snama = descArr[position];
                        salamat = arralamat[position];
                        sktp = arrktp[position];
                        sket = arrket[position];
                        // The kode column must hold an integer string; its value becomes the key
                        // used by displayDATA and simpanDATA.
                        iKODESQL = Integer.parseInt(selection);
                        displayDATA();

                        System.out.println("------1-----"+arralamat[position]);
                        System.out.println("------2-----"+arrket[position]);
                        System.out.println("------3-----"+selection);



                    }
                });


                lView.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
        }
    }


    /**
     * Shows the header of the tapped record, clears every answer, remark and checkbox, then loads
     * the stored answers for iKODESQL and ticks the matching boxes. It runs on the UI thread,
     * called from the row click, and must run before btSIMPAN because it turns the answer fields
     * from null into strings.
     */
    private void displayDATA() {

        tvNAMA.setText(snama);tvALAMAT.setText(salamat);tvKTP.setText(sktp);tvKET.setText(sket);

        // Reset before loading so a record with no stored row, or a failed load, does not show the
        // previous record's answers.
        sA1="";sA2="";sA3="";sA4="";sA5="";sA6="";
        sB1="";sB2="";sB3="";sB4="";sB5="";sB6="";sB7="";
        sC1="";sC2="";sC3="";sC4="";sC5="";
        sD1="";sD2="";sD3="";sD4="";sD5="";sD6="";sD7="";sD8="";
        sE1="";sE2="";sE3="";sE4="";sE5="";sE6="";sE7="";sE8="";sE9="";

        sAKET1="";sAKET2="";sAKET3="";sAKET4="";sAKET5="";sAKET6="";
        sBKET1="";sBKET2="";sBKET3="";sBKET4="";sBKET5="";sBKET6="";sBKET7="";
        sCKET1="";sCKET2="";sCKET3="";sCKET4="";sCKET5="";
        sDKET1="";sDKET2="";sDKET3="";sDKET4="";sDKET5="";sDKET6="";sDKET7="";sDKET8="";
        sEKET1="";sEKET2="";sEKET3="";sEKET4="";sEKET5="";sEKET6="";sEKET7="";sEKET8="";sEKET9="";

        // setChecked does not fire the OnClickListener set in onCreate, so clearing the boxes here
        // leaves the sXn fields at the "" just assigned.
        cbA11.setChecked(false); cbA12.setChecked(false);
        cbA21.setChecked(false); cbA22.setChecked(false);
        cbA31.setChecked(false); cbA32.setChecked(false);
        cbA41.setChecked(false); cbA42.setChecked(false);
        cbA51.setChecked(false); cbA52.setChecked(false);
        cbA61.setChecked(false); cbA62.setChecked(false);
        etAKET1.setText("");

        cbB11.setChecked(false); cbB12.setChecked(false);
        cbB21.setChecked(false); cbB22.setChecked(false);
        cbB31.setChecked(false); cbB32.setChecked(false);
        cbB41.setChecked(false); cbB42.setChecked(false);
        cbB51.setChecked(false); cbB52.setChecked(false);
        cbB61.setChecked(false); cbB62.setChecked(false);
        cbB71.setChecked(false); cbB72.setChecked(false);

        cbC11.setChecked(false); cbC12.setChecked(false);
        cbC21.setChecked(false); cbC22.setChecked(false);
        cbC31.setChecked(false); cbC32.setChecked(false);
        cbC41.setChecked(false); cbC42.setChecked(false);
        cbC51.setChecked(false); cbC52.setChecked(false);

        cbD11.setChecked(false); cbD12.setChecked(false);
        cbD21.setChecked(false); cbD22.setChecked(false);
        cbD31.setChecked(false); cbD32.setChecked(false);
        cbD41.setChecked(false); cbD42.setChecked(false);
        cbD51.setChecked(false); cbD52.setChecked(false);
        cbD61.setChecked(false); cbD62.setChecked(false);
        cbD71.setChecked(false); cbD72.setChecked(false);
        cbD81.setChecked(false); cbD82.setChecked(false);

        cbE11.setChecked(false); cbE12.setChecked(false);
        cbE21.setChecked(false); cbE22.setChecked(false);
        cbE31.setChecked(false); cbE32.setChecked(false);
        cbE41.setChecked(false); cbE42.setChecked(false);
        cbE51.setChecked(false); cbE52.setChecked(false);

        cbE61.setChecked(false); cbE62.setChecked(false);
        cbE71.setChecked(false); cbE72.setChecked(false);
        cbE81.setChecked(false); cbE82.setChecked(false);
        cbE91.setChecked(false); cbE92.setChecked(false);


        try {
            Connection Conn  = new DBSQLConnection().openConnection();
            if (Conn  != null) {
                // Every matching row is read in turn, so if several rows share this KODE the last
                // one's values win, and with no row every answer stays "".
                String query  = "SELECT * FROM DT_CHECKLIST WHERE KODE = "+iKODESQL;
                Statement stmt  = Conn.createStatement();
                ResultSet rs  = stmt.executeQuery(query);
                while (rs.next()) {
                    // Each value is trimmed on load, so a padded "T " still matches the "T" test
                    // below.
                    sA1 = rs.getString("A1").trim();
                    sAKET1 = rs.getString("A1_KET").trim();
                    sA2 = rs.getString("A2").trim();
                    sAKET2 = rs.getString("A2_KET").trim();
                    sA3 = rs.getString("A3").trim();
                    sAKET3 = rs.getString("A3_KET").trim();
                    sA4 = rs.getString("A4").trim();
                    sAKET4 = rs.getString("A4_KET").trim();
                    sA5 = rs.getString("A5").trim();
                    sAKET5 = rs.getString("A5_KET").trim();
                    sA6 = rs.getString("A6").trim();
                    sAKET6 = rs.getString("A6_KET").trim();

                    sB1 = rs.getString("B1").trim();
                    sBKET1 = rs.getString("B1_KET").trim();
                    sB2 = rs.getString("B2").trim();
                    sBKET2 = rs.getString("B2_KET").trim();
                    sB3 = rs.getString("B3").trim();
                    sBKET3= rs.getString("B3_KET").trim();
                    sB4 = rs.getString("B4").trim();
                    sBKET4 = rs.getString("B4_KET").trim();
                    sB5 = rs.getString("B5").trim();
                    sBKET5 = rs.getString("B5_KET").trim();
                    sB6 = rs.getString("B6").trim();
                    sBKET6 = rs.getString("B6_KET").trim();
                    sB7 = rs.getString("B7").trim();
                    sBKET7 = rs.getString("B7_KET").trim();

                    sC1 = rs.getString("C1").trim();
                    sCKET1 = rs.getString("C1_KET").trim();
                    sC2 = rs.getString("C2").trim();
                    sCKET2 = rs.getString("C2_KET").trim();
                    sC3 = rs.getString("C3").trim();
                    sCKET3 = rs.getString("C3_KET").trim();
                    sC4 = rs.getString("C4").trim();
                    sCKET4 = rs.getString("C4_KET").trim();
                    sC5 = rs.getString("C5").trim();
                    sCKET5 = rs.getString("C5_KET").trim();

                    sD1 = rs.getString("D1").trim();
                    sDKET1 = rs.getString("D1_KET").trim();
                    sD2 = rs.getString("D2").trim();
                    sDKET2 = rs.getString("D2_KET").trim();
                    sD3 = rs.getString("D3").trim();
                    sDKET3 = rs.getString("D3_KET").trim();
                    sD4 = rs.getString("D4").trim();
                    sDKET4 = rs.getString("D4_KET").trim();
                    sD5 = rs.getString("D5").trim();
                    sDKET5 = rs.getString("D5_KET").trim();
                    sD6 = rs.getString("D6").trim();
                    sDKET6 = rs.getString("D6_KET").trim();
                    sD7 = rs.getString("D7").trim();
                    sDKET7 = rs.getString("D7_KET").trim();
                    sD8 = rs.getString("D8").trim();
                    sDKET8 = rs.getString("D8_KET").trim();

                    sE1 = rs.getString("E1").trim();
                    sEKET1 = rs.getString("E1_KET").trim();
                    sE2 = rs.getString("E2").trim();
                    sEKET2 = rs.getString("E2_KET").trim();
                    sE3 = rs.getString("E3").trim();
                    sEKET3 = rs.getString("E3_KET").trim();
                    sE4 = rs.getString("E4").trim();
                    sEKET4 = rs.getString("E4_KET").trim();
                    sE5 = rs.getString("E5").trim();
                    sEKET5 = rs.getString("E5_KET").trim();
                    sE6 = rs.getString("E6").trim();
                    sEKET6 = rs.getString("E6_KET").trim();
                    sE7 = rs.getString("E7").trim();
                    sEKET7 = rs.getString("E7_KET").trim();
                    sE8 = rs.getString("E8").trim();
                    sEKET8 = rs.getString("E8_KET").trim();
                    sE9 = rs.getString("E9").trim();
                    sEKET9 = rs.getString("E9_KET").trim();

                }
                stmt.close();
                rs.close();
            }
            Conn.close();
        } catch (Exception ex) {
            // On a failed load the fields read before the error keep their values and the rest
            // stay "", and the checkbox mapping below still runs on whatever was loaded.
            Toast.makeText(this, "proses cari data gagal", Toast.LENGTH_SHORT).show();
        }

        // "T" ticks the first box and "Y" the second. Any other non-empty value ticks neither but
        // stays in sA1 and is sent back on save unless the user taps a box. The same rule applies
        // to every line below.
        if(!sA1.equals("")){if(sA1.equals("T")){cbA11.setChecked(true);}else{if(sA1.equals("Y")){cbA12.setChecked(true);}}}
        // Only the first remark is shown and edited; the other remarks are loaded into fields but
        // have no view.
        etAKET1.setText(sAKET1);
        if(!sA2.equals("")){if(sA2.equals("T")){cbA21.setChecked(true);}else{if(sA2.equals("Y")){cbA22.setChecked(true);}}}
        if(!sA3.equals("")){if(sA3.equals("T")){cbA31.setChecked(true);}else{if(sA3.equals("Y")){cbA32.setChecked(true);}}}
        if(!sA4.equals("")){if(sA4.equals("T")){cbA41.setChecked(true);}else{if(sA4.equals("Y")){cbA42.setChecked(true);}}}
        if(!sA5.equals("")){if(sA5.equals("T")){cbA51.setChecked(true);}else{if(sA5.equals("Y")){cbA52.setChecked(true);}}}
        if(!sA6.equals("")){if(sA6.equals("T")){cbA61.setChecked(true);}else{if(sA6.equals("Y")){cbA62.setChecked(true);}}}

        if(!sB1.equals("")){if(sB1.equals("T")){cbB11.setChecked(true);}else{if(sB1.equals("Y")){cbB12.setChecked(true);}}}
        if(!sB2.equals("")){if(sB2.equals("T")){cbB21.setChecked(true);}else{if(sB2.equals("Y")){cbB22.setChecked(true);}}}
        if(!sB3.equals("")){if(sB3.equals("T")){cbB31.setChecked(true);}else{if(sB3.equals("Y")){cbB32.setChecked(true);}}}
        if(!sB4.equals("")){if(sB4.equals("T")){cbB41.setChecked(true);}else{if(sB4.equals("Y")){cbB42.setChecked(true);}}}
        if(!sB5.equals("")){if(sB5.equals("T")){cbB51.setChecked(true);}else{if(sB5.equals("Y")){cbB52.setChecked(true);}}}
        if(!sB6.equals("")){if(sB6.equals("T")){cbB61.setChecked(true);}else{if(sB6.equals("Y")){cbB62.setChecked(true);}}}
        if(!sB7.equals("")){if(sB7.equals("T")){cbB71.setChecked(true);}else{if(sB7.equals("Y")){cbB72.setChecked(true);}}}

        if(!sC1.equals("")){if(sC1.equals("T")){cbC11.setChecked(true);}else{if(sC1.equals("Y")){cbC12.setChecked(true);}}}
        if(!sC2.equals("")){if(sC2.equals("T")){cbC21.setChecked(true);}else{if(sC2.equals("Y")){cbC22.setChecked(true);}}}
        if(!sC3.equals("")){if(sC3.equals("T")){cbC31.setChecked(true);}else{if(sC3.equals("Y")){cbC32.setChecked(true);}}}
        if(!sC4.equals("")){if(sC4.equals("T")){cbC41.setChecked(true);}else{if(sC4.equals("Y")){cbC42.setChecked(true);}}}
        if(!sC5.equals("")){if(sC5.equals("T")){cbC51.setChecked(true);}else{if(sC5.equals("Y")){cbC52.setChecked(true);}}}

        if(!sD1.equals("")){if(sD1.equals("T")){cbD11.setChecked(true);}else{if(sD1.equals("Y")){cbD12.setChecked(true);}}}
        if(!sD2.equals("")){if(sD2.equals("T")){cbD21.setChecked(true);}else{if(sD2.equals("Y")){cbD22.setChecked(true);}}}
        if(!sD3.equals("")){if(sD3.equals("T")){cbD31.setChecked(true);}else{if(sD3.equals("Y")){cbD32.setChecked(true);}}}
        if(!sD4.equals("")){if(sD4.equals("T")){cbD41.setChecked(true);}else{if(sD4.equals("Y")){cbD42.setChecked(true);}}}
        if(!sD5.equals("")){if(sD5.equals("T")){cbD51.setChecked(true);}else{if(sD5.equals("Y")){cbD52.setChecked(true);}}}
        if(!sD6.equals("")){if(sD6.equals("T")){cbD61.setChecked(true);}else{if(sD6.equals("Y")){cbD62.setChecked(true);}}}
        if(!sD7.equals("")){if(sD7.equals("T")){cbD71.setChecked(true);}else{if(sD7.equals("Y")){cbD72.setChecked(true);}}}
        if(!sD8.equals("")){if(sD8.equals("T")){cbD81.setChecked(true);}else{if(sD8.equals("Y")){cbD82.setChecked(true);}}}

        if(!sE1.equals("")){if(sE1.equals("T")){cbE11.setChecked(true);}else{if(sE1.equals("Y")){cbE12.setChecked(true);}}}
        if(!sE2.equals("")){if(sE2.equals("T")){cbE21.setChecked(true);}else{if(sE2.equals("Y")){cbE22.setChecked(true);}}}
        if(!sE3.equals("")){if(sE3.equals("T")){cbE31.setChecked(true);}else{if(sE3.equals("Y")){cbE32.setChecked(true);}}}
        if(!sE4.equals("")){if(sE4.equals("T")){cbE41.setChecked(true);}else{if(sE4.equals("Y")){cbE42.setChecked(true);}}}
        if(!sE5.equals("")){if(sE5.equals("T")){cbE51.setChecked(true);}else{if(sE5.equals("Y")){cbE52.setChecked(true);}}}

        if(!sE6.equals("")){if(sE6.equals("T")){cbE61.setChecked(true);}else{if(sE6.equals("Y")){cbE62.setChecked(true);}}}
        if(!sE7.equals("")){if(sE7.equals("T")){cbE71.setChecked(true);}else{if(sE7.equals("Y")){cbE72.setChecked(true);}}}
        if(!sE8.equals("")){if(sE8.equals("T")){cbE81.setChecked(true);}else{if(sE8.equals("Y")){cbE82.setChecked(true);}}}
        if(!sE9.equals("")){if(sE9.equals("T")){cbE91.setChecked(true);}else{if(sE9.equals("Y")){cbE92.setChecked(true);}}}
    }

    /**
     * Fills the branch and AO spinner entries in one background run, then lets listCabang and
     * listAo install them; a non-cancelable progress dialog blocks the screen meanwhile.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CheckListActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                pDialog.dismiss();
                if (result.equals("") == false) {
                    Toast.makeText(CheckListActivity.this, result, Toast.LENGTH_SHORT).show();
                }
                // Both spinners are rebuilt only when the run finished and set isAdadata; on a
                // connection failure they keep their previous adapters.
                if (isSuccess && isAdadata) {
                    listCabang();
                    listAo();
                }
            } catch (Exception ex) {
            }
        }
        @Override
        protected String doInBackground(String... params) {
            // Flags and message are reset first, so any path that throws leaves isSuccess false
            // and the catch message in pesan.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            String suserid = params[0];
            String ckd = params[1];
            try {
                final DBSQLConnection koneksi = new DBSQLConnection();
                Connection conn = koneksi.openConnection();

                if (conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

                    System.out.println(ckd);

                    // Branch list for the signed-in user id; the placeholder added below sits at
                    // index 0 before the returned rows.
                    String query = "exec mp_getInfo '','3',?";
                    PreparedStatement stmt = conn.prepareStatement(query);
                    stmt.setString(1, suserid);
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;
                    System.out.println("xxx");

                    ArrayList<String> xcmbcabang = new ArrayList<String>();
                    xcmbcabang.add("-- Pilih Cabang --");
                    // Each entry is "code - name"; listCabang later reads the code back as the
                    // first three characters.
                    while (rs.next()) {
                        xcmbcabang.add(rs.getString("kodecbg") + " - " + rs.getString("namacbg"));
                        cc++;
                    }
                    if (cc > 0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    } else {
                        isSuccess = false;
                        isAdadata = true;
                    }

                    // AO list for the session AO code, the current branch and the level, with the
                    // fixed 'C' as third argument.
                    String query1 = "exec mp_getSURVEI ?,?,'C',?";
                    PreparedStatement stmt1 = conn.prepareStatement(query1);
                    stmt1.setString(1, ckodeao);
                    stmt1.setString(2, ckodecab);
                    stmt1.setString(3, clevel);
                    ResultSet rs1 = stmt1.executeQuery();
                    ArrayList<String> xcmbao = new ArrayList<String>();
                    xcmbao.add("-- Pilih Ao --");
                    // cc is not reset after the branch loop, so cmbAo is rebuilt when either query
                    // returned rows. Example: 3 branches and 0 AO rows give cc 3, and cmbAo
                    // becomes only the placeholder.
                    while (rs1.next()) {
                        xcmbao.add(rs1.getString("kode") + " - " + rs1.getString("keterangan"));
                        cc++;
                    }
                    if (cc > 0) {
                        cmbAo = new String[xcmbao.size()];
                        cmbAo = xcmbao.toArray(cmbAo);
                        isAdadata = true;
                    } else {
                        isSuccess = false;
                        isAdadata = true;
                    }


                    stmt1.close();
                    rs1.close();
                    conn.close();


                    // isSuccess ends true whenever both queries ran without throwing; the row
                    // counts only decide whether the arrays were rebuilt.
                    isSuccess = true;
                }
                if (conn != null) conn.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = "proses ambil data cabang gagal \n" + ex.toString();
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Installs cmbCabang in the branch spinner and reacts to selections by updating ckodecab; for
     * level "1" a real branch pick also reloads the AO list.
     */
    private void listCabang()
    {
        // Levels other than "1" see only their session branch, built as "code - name" like the
        // queried entries.
        if(clevel.equals("1") == false) {
            cmbCabang = new String[]{ckodecbg + " - " + cnamacabang};
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(adapter);
        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The branch code is the first three characters of the entry: "123 - NAME" gives
                // "123". The placeholder starts with "-- " and is turned into "xxx".
                ckodecab = parent.getItemAtPosition(position).toString().substring(0,3);
                if(ckodecab.equals("-- ")) {ckodecab = "xxx";}

                // Only level "1" reloads AO entries on a branch change, and only for a real
                // branch, not the placeholder.
                if(clevel.equals("1")) {
                    cvLIST.setVisibility(View.VISIBLE);
                    sv.setVisibility(View.GONE);
                    if (!ckodecab.equals("xxx")) {
                        DaftarAo dafao = new DaftarAo();
                        dafao.execute();
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * Installs cmbAo in the AO spinner; every selection updates ckodeao, returns to the list view
     * and reloads the list through init.
     */
    private void listAo()
    {
        // Levels outside "1", "2" and "3" see only their session AO code and name.
        if(clevel.equals("1") == false && clevel.equals("2") == false && clevel.equals("3") == false) {
            cmbAo = new String[]{ckodeao + " - " + cnamaao};
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cmbAo);
        cbmkodeao.setAdapter(adapter);
        cbmkodeao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The AO code is the first five characters of the entry: "12345 - NAME" gives
                // "12345". The placeholder gives "-- Pi", so its first three characters are tested
                // instead.
                ckodeao = parent.getItemAtPosition(position).toString().substring(0,5);
                String ckd = parent.getItemAtPosition(position).toString().substring(0,3);
                // Placeholder selection sets "xxxxx", which is still sent to the list query by the
                // init call below.
                if(ckd.equals("-- ")) {ckodeao = "xxxxx";}

                System.out.println("------ao-----: " + ckd);
                System.out.println("------ao-----: " + ckodeao);

                cvLIST.setVisibility(View.VISIBLE);
                sv.setVisibility(View.GONE);

                init();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * Reloads only the AO entries after a branch change at level "1", using the same procedure and
     * arguments as the second query in Daftarcabang, then reinstalls them through listAo.
     */
    private class DaftarAo extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CheckListActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                pDialog.dismiss();
                if (result.equals("") == false) {
                    Toast.makeText(CheckListActivity.this, result, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess && isAdadata) {
                    listAo();
                }
            } catch (Exception ex) {
            }
        }
        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            try {
                final DBSQLConnection koneksi = new DBSQLConnection();
                Connection conn = koneksi.openConnection();

                if (conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

                    // ckodecab already holds the newly picked branch here; ckodeao still holds the
                    // last AO selection or the session value.
                    String query = "exec mp_getSURVEI ?,?,'C',?";
                    PreparedStatement stmt = conn.prepareStatement(query);
                    stmt.setString(1, ckodeao);
                    stmt.setString(2, ckodecab);
                    stmt.setString(3, clevel);
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;

                    ArrayList<String> xcmbao = new ArrayList<String>();
                    xcmbao.add("-- Pilih Ao --");
                    while (rs.next()) {
                        xcmbao.add(rs.getString("kode") + " - " + rs.getString("keterangan") );
                        cc++;
                    }
                    if (cc > 0) {
                        cmbAo = new String[xcmbao.size()];
                        cmbAo = xcmbao.toArray(cmbAo);
                        isAdadata = true;
                    } else {
                        isSuccess = false;
                        isAdadata = true;
                    }

                    stmt.close();
                    rs.close();
                    conn.close();
                    // As in Daftarcabang, a run that completes without an exception ends with
                    // isSuccess true even when no AO rows came back.
                    isSuccess = true;
                }
                if (conn != null) conn.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = "proses ambil data cabang gagal \n" + ex.toString();
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Saves the checklist off the UI thread: onPreExecute shows the timed progress dialog,
     * doInBackground runs simpanDATA, and onPostExecute reports the message and on success returns
     * to a reloaded list.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog must exist before onPostExecute runs, since that method reads
            // progressDialog without a null check.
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
                // The procedure's own message is shown first; a failed save then also shows the
                // connection toast.
                Toast.makeText(CheckListActivity.this, r, Toast.LENGTH_SHORT).show();
                // On success the list is reloaded, so the tapped row's title picks up the check
                // mark added when any answer is stored.
                if (isSuccess) {
                    cvLIST.setVisibility(View.VISIBLE);
                    cvLISTCAB.setVisibility(View.VISIBLE);
                    sv.setVisibility(View.GONE);
                    init();
                } else {
                    Toast.makeText(CheckListActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        protected String doInBackground(String... strings) {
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
     * Calls mp_CHECKLIST with the record key and all 35 answer codes, each followed by its remark,
     * and reads the procedure's status rows. Runs on the saveDATA worker thread and reports only
     * through isSuccess and pesan.
     */
    public void simpanDATA() {
        // Defaults mean failure: if the call throws or returns no rows, saveDATA sees isSuccess
        // false and this message.
        isSuccess = false;
        pesan = "Proses update data gagal";
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    // 71 placeholders: parameter 1 is the record key, then 35 pairs of answer code
                    // and remark in the order A1…A6, B1…B7, C1…C5, D1…D8, E1…E9.
                    PreparedStatement stmt = Conn.prepareStatement("{call mp_CHECKLIST(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    stmt.setInt(1, iKODESQL);
                    stmt.setString(2, sA1);
                    // The only remark taken from the form, trimmed and uppercased: "  ok " becomes
                    // "OK".
                    stmt.setString(3, etAKET1.getText().toString().trim().toUpperCase());
                    stmt.setString(4, sA2);
                    // Every remark after A1's is sent as an empty string, so remarks loaded by
                    // displayDATA are not written back.
                    stmt.setString(5, "");
                    stmt.setString(6, sA3);
                    stmt.setString(7, "");
                    stmt.setString(8, sA4);
                    stmt.setString(9, "");
                    stmt.setString(10, sA5);
                    stmt.setString(11, "");
                    stmt.setString(12, sA6);
                    stmt.setString(13, "");

                    stmt.setString(14, sB1);
                    stmt.setString(15, "");
                    stmt.setString(16, sB2);
                    stmt.setString(17, "");
                    stmt.setString(18, sB3);
                    stmt.setString(19, "");
                    stmt.setString(20, sB4);
                    stmt.setString(21, "");
                    stmt.setString(22, sB5);
                    stmt.setString(23, "");
                    stmt.setString(24, sB6);
                    stmt.setString(25, "");
                    stmt.setString(26, sB7);
                    stmt.setString(27, "");

                    stmt.setString(28, sC1);
                    stmt.setString(29, "");
                    stmt.setString(30, sC2);
                    stmt.setString(31, "");
                    stmt.setString(32, sC3);
                    stmt.setString(33, "");
                    stmt.setString(34, sC4);
                    stmt.setString(35, "");
                    stmt.setString(36, sC5);
                    stmt.setString(37, "");

                    stmt.setString(38, sD1);
                    stmt.setString(39, "");
                    stmt.setString(40, sD2);
                    stmt.setString(41, "");
                    stmt.setString(42, sD3);
                    stmt.setString(43, "");
                    stmt.setString(44, sD4);
                    stmt.setString(45, "");
                    stmt.setString(46, sD5);
                    stmt.setString(47, "");
                    stmt.setString(48, sD6);
                    stmt.setString(49, "");
                    stmt.setString(50, sD7);
                    stmt.setString(51, "");
                    stmt.setString(52, sD8);
                    stmt.setString(53, "");

                    stmt.setString(54, sE1);
                    stmt.setString(55, "");
                    stmt.setString(56, sE2);
                    stmt.setString(57, "");
                    stmt.setString(58, sE3);
                    stmt.setString(59, "");
                    stmt.setString(60, sE4);
                    stmt.setString(61, "");
                    stmt.setString(62, sE5);
                    stmt.setString(63, "");
                    stmt.setString(64, sE6);
                    stmt.setString(65, "");
                    stmt.setString(66, sE7);
                    stmt.setString(67, "");
                    stmt.setString(68, sE8);
                    stmt.setString(69, "");
                    stmt.setString(70, sE9);
                    stmt.setString(71, "");
                    try {
                        // Every returned row overwrites pesan and isSuccess, so with several rows
                        // the last one decides the outcome.
                        ResultSet rstx = stmt.executeQuery();
                        while (rstx.next()) {
                            pesan = rstx.getString("pesan");
                            // A false sts replaces the procedure's message with a fixed failure
                            // text; true keeps the procedure's own message.
                            if (rstx.getBoolean("sts") == true) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }
                        }
                    } catch (Exception ex) {
                        // A failed execute only prints the trace, leaving the default failure
                        // message and isSuccess false.
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Runs after both the success and failure paths whenever a connection was opened.
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses update data gagal";
        }

    }

    /**
     * Creates the horizontal save dialog and a background thread that advances it by 1 every 700
     * ms, so 100 steps fill it in about 70 seconds unless saveDATA dismisses it first.
     */
    private void ShowProgressBar() {
        // Created on the calling thread, which is the UI thread when called from onPreExecute, so
        // handleMessage updates the dialog there while the worker thread only posts messages.
        @SuppressLint("HandlerLeak") Handler handle = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\n" + "Simpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop ends when the dialog is dismissed or the bar reaches its maximum of
                    // 100, so the thread stops soon after the save finishes.
                    while (progressDialog.isShowing() && progressDialog.getProgress() < progressDialog
                            .getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * The toolbar's up arrow, enabled in onCreate, behaves like the back button; other items go to
     * the default handling.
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
     * Depth-first search of the view tree: returns the view itself if it is a Toolbar, otherwise
     * the first Toolbar found among its children in order, or null when none exists or a view is
     * not a ViewGroup.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                }
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    ViewGroup returnedViewGroup = getActionBar(viewGroup.getChildAt(i));
                    if (returnedViewGroup != null) {
                        return returnedViewGroup;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * Hides the soft keyboard of the given activity, doing nothing when no view has focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }
}
