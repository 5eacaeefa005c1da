/*
 * Shows one survey record's checklist as read-only answers. onCreate reads the session values from
 * shared preferences and takes a numeric code from the launching intent. It then binds the header
 * text views and the paired check boxes of sections A to E, wires each pair so that at most one of
 * its boxes is checked, and finally calls displayDATA. displayDATA clears every answer string and
 * box, disables the boxes, runs a stored procedure over JDBC with the branch code and the numeric
 * code, copies the returned row into the answer strings, and marks the boxes from them. The answer
 * strings are the state shared by the click handlers and displayDATA: "T" selects the first box of
 * a pair, "Y" the second, and "" neither.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * The fields hold both the bound views and a plain string copy of each answer. displayDATA fills
 * the strings from the database first and only then updates the boxes from them, so the strings,
 * not the boxes, carry the loaded state.
 */
public class ListCheckListActivity extends AppCompatActivity {

    ListView lView;
    ListView lvLISTSP;
    Button btSIMPAN, btCANCEL;
    CardView cvLIST;
    ImageView bgImageLISTSP;
    /**
     * Remark inputs for each question. Of all these fields, only etAKET1 is bound to a view in
     * onCreate, and only etAKET1 is cleared, disabled and refilled by displayDATA.
     */
    EditText etAKET1, etAKET2, etAKET3, etAKET4, etAKET5, etAKET6;
    EditText etBKET1, etBKET2, etBKET3, etBKET4, etBKET5, etBKET6, etBKET7;
    EditText etCKET1, etCKET2, etCKET3, etCKET4, etCKET5;
    EditText etDKET1, etDKET2, etDKET3, etDKET4, etDKET5, etDKET6, etDKET7, etDKET8;
    EditText etEKET1, etEKET2, etEKET3, etEKET4, etEKET5, etEKET6, etEKET7, etEKET8, etEKET9;

    /**
     * The three header views receive the name, the ID column and the combined vehicle text built
     * in displayDATA. tvKET is bound to the view id tvtype.
     */
    TextView tvNAMA, tvKTP, tvKET;
    TextView tvALAMAT;
    ListAdapter3a lAdapter;
    ScrollView sv;
    SwipeRefreshLayout swipeRefreshLayout;
    Spinner cmbkodecbg,cbmkodeao;
    /**
     * Each question has two boxes. The box whose name ends in 1 stands for answer "T" and the box
     * ending in 2 stands for "Y". The click handlers and the restore step at the end of
     * displayDATA both follow this mapping.
     */
    CheckBox cbA11, cbA12, cbA21, cbA22, cbA31, cbA32, cbA41, cbA42, cbA51, cbA52, cbA61, cbA62;
    CheckBox cbB11, cbB12, cbB21, cbB22, cbB31, cbB32, cbB41, cbB42, cbB51, cbB52, cbB61, cbB62, cbB71, cbB72;
    CheckBox cbC11, cbC12, cbC21, cbC22, cbC31, cbC32, cbC41, cbC42, cbC51, cbC52;
    CheckBox cbD11, cbD12, cbD21, cbD22, cbD31, cbD32, cbD41, cbD42, cbD51, cbD52, cbD61, cbD62, cbD71,cbD72, cbD81, cbD82;
    CheckBox cbE11, cbE12, cbE21, cbE22, cbE31,cbE32,cbE41, cbE42, cbE51, cbE52, cbE61, cbE62, cbE71, cbE72, cbE81, cbE82, cbE91, cbE92;

    /**
     * One answer string per question, named by section letter and question number. Each holds "T",
     * "Y" or "" and is kept in step with its pair of boxes. The KET strings hold the remark column
     * read alongside each answer.
     */
    String sA1, sA2, sA3, sA4, sA5, sA6, sAKET1, sAKET2, sAKET3, sAKET4, sAKET5, sAKET6;
    String sB1, sB2, sB3, sB4, sB5, sB6, sB7, sBKET1, sBKET2, sBKET3, sBKET4, sBKET5, sBKET6, sBKET7;
    String sC1, sC2, sC3, sC4, sC5, sCKET1, sCKET2, sCKET3, sCKET4, sCKET5;
    String sD1, sD2, sD3, sD4, sD5, sD6, sD7, sD8, sDKET1, sDKET2, sDKET3, sDKET4, sDKET5, sDKET6, sDKET7, sDKET8;
    String sE1, sE2, sE3, sE4, sE5, sE6, sE7, sE8, sE9, sEKET1, sEKET2, sEKET3, sEKET4, sEKET5, sEKET6, sEKET7, sEKET8, sEKET9;

    /**
     * These are filled from the query row and shown in the three header text views. displayDATA
     * resets them to "" first, so they are empty when no row comes back.
     */
    String snama, sktp, sket;
    String salamat;

    String[] nourut;
    String[] pil;
    String[] descArr, descArr2;
    String[] titleArr;
    String[] arrktp, arrket, arralamat;
    String[] cmbCabang;
    String[] cmbAo;

    /**
     * Groups thousands and always shows at least one digit. With a comma grouping symbol, 1234567
     * gives "1,234,567" and 0 gives "0". The actual separator follows the default locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * Formats a date as a four-digit year, a two-digit month and a two-digit day joined by
     * hyphens, using the default time zone.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Context context;
    FUNCTION_A fnc = new FUNCTION_A();
    /**
     * Session values copied from shared preferences in onCreate. Each stays an empty string when
     * its key is absent. ckodecbg is the branch value bound as the first parameter of the query in
     * displayDATA.
     */
    String cuserid = "", ckodecbg = "", clevel = "", cnamaposko = "", cnamacabang = "", ckodecab = "", ckodeao = "", cnamaao = "";

    /** Alert Message **/
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    ProgressDialog progressDialog;
    String z = "", pesan = "";

    private ShimmerFrameLayout shimmerFrameLayout;
    private AVLoadingIndicatorView aviLISTSP;
    /**
     * iKODESQL is the integer parsed from the intent extra "kodesql" and is bound as the second
     * query parameter. sKODESQL keeps the raw extra string.
     */
    int iKODESQL;
    String sKODESQL;

    /**
     * Builds the screen in a fixed order: layout, action bar and window, session values, intent
     * code, view binding, click handlers, and finally displayDATA. displayDATA must come last
     * because it dereferences every bound view and overwrites the answer strings that the handlers
     * also write.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_check_list);

        // Shows the up arrow. Tapping it arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getIntent().getStringExtra("toolbartitle");
        // Leaves the action bar title blank; the record's details appear in the header text views
        // instead.
        getSupportActionBar().setTitle("");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        // Keeps the display from turning off for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Stores the application context in the static field, so it outlives this activity
        // instance. The activity itself is kept separately in context below.
        contextOfApplication = getApplicationContext();

        // Mode 0 is Context.MODE_PRIVATE. "mysession" is the preferences file that all the session
        // keys below are read from.
        SharedPreferences preferences = getSharedPreferences("mysession", MODE_PRIVATE);
        context = this;

        // Each key is read only when present. An absent key leaves the field's initial empty
        // string, which is the same value the getString fallback would give.
        if (preferences.contains("xuserid")) {
            cuserid = preferences.getString("xuserid", "");
        }
        if (preferences.contains("xkodecbg")) {
            ckodecbg = preferences.getString("xkodecbg", "");
        }
        if (preferences.contains("xlevel")) {
            clevel = preferences.getString("xlevel", "");
        }
        if (preferences.contains("xnamaposko")) {
            cnamaposko = preferences.getString("xnamaposko", "");
        }
        if (preferences.contains("xnamacbg")) {
            cnamacabang = preferences.getString("xnamacbg", "");
        }
        if (preferences.contains("xkodeao")) {
            ckodeao = preferences.getString("xkodeao", "");
        }
        if (preferences.contains("xnama")) {
            cnamaao = preferences.getString("xnama", "");
        }
        // ckodecab simply mirrors the branch code read above.
        ckodecab = ckodecbg;

        System.out.println("----nama ao x------"+cnamaao);

        AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

        getIntent().getStringExtra("indicator");
        // This literal is replaced two lines later, so the value that reaches the query comes from
        // the intent extra.
        iKODESQL = 39533;
        sKODESQL = getIntent().getStringExtra("kodesql");
        // The intent must carry "kodesql" as a decimal integer string. A missing extra passes null
        // and a non-numeric one cannot be parsed; in both cases Integer.parseInt throws
        // NumberFormatException before any view is bound.
        iKODESQL = Integer.parseInt(sKODESQL);
        System.out.println("----nama kode sql------"+ iKODESQL);

        // The header views must be bound before displayDATA writes to them at the end of onCreate.
        tvNAMA = (TextView) findViewById(R.id.tvnama);
        tvKTP = (TextView) findViewById(R.id.tvktp);
        tvKET = (TextView) findViewById(R.id.tvtype);

        //Evaluasi Komponen
        cbA11 = (CheckBox) findViewById(R.id.cbA11);
        cbA12 = (CheckBox) findViewById(R.id.cbA12);
        // This is the only remark input bound here. displayDATA clears it, disables it and then
        // fills it with sAKET1.
        etAKET1 = (EditText) findViewById(R.id.etAKET1);

        cbA21 = (CheckBox) findViewById(R.id.cbA21);
        cbA22 = (CheckBox) findViewById(R.id.cbA22);

        cbA31 = (CheckBox) findViewById(R.id.cbA31);
        cbA32 = (CheckBox) findViewById(R.id.cbA32);

        cbA41 = (CheckBox) findViewById(R.id.cbA41);
        cbA42 = (CheckBox) findViewById(R.id.cbA42);

        cbA51 = (CheckBox) findViewById(R.id.cbA51);
        cbA52 = (CheckBox) findViewById(R.id.cbA52);

        cbA61 = (CheckBox) findViewById(R.id.cbA61);
        cbA62 = (CheckBox) findViewById(R.id.cbA62);

        //Surat Surat Berharga/Jaminan
        cbB11 = (CheckBox) findViewById(R.id.cbB11);
        // Section B uses the same pairing as section A: boxes x1 and x2 of one question share a
        // single answer string.
        cbB12 = (CheckBox) findViewById(R.id.cbB12);

        cbB21 = (CheckBox) findViewById(R.id.cbB21);
        cbB22 = (CheckBox) findViewById(R.id.cbB22);

        cbB31 = (CheckBox) findViewById(R.id.cbB31);
        cbB32 = (CheckBox) findViewById(R.id.cbB32);

        cbB41 = (CheckBox) findViewById(R.id.cbB41);
        cbB42 = (CheckBox) findViewById(R.id.cbB42);

        cbB51 = (CheckBox) findViewById(R.id.cbB51);
        cbB52 = (CheckBox) findViewById(R.id.cbB52);

        cbB61 = (CheckBox) findViewById(R.id.cbB61);
        cbB62 = (CheckBox) findViewById(R.id.cbB62);

        cbB71 = (CheckBox) findViewById(R.id.cbB71);
        cbB72 = (CheckBox) findViewById(R.id.cbB72);

        // Sections C, D and E continue the same pattern. Each pair has a box ending in 1 and a box
        // ending in 2 that must exist in the layout, or the listener setup below fails on null.
        cbC11 = (CheckBox) findViewById(R.id.cbC11);
        cbC12 = (CheckBox) findViewById(R.id.cbC12);

        cbC21 = (CheckBox) findViewById(R.id.cbC21);
        cbC22 = (CheckBox) findViewById(R.id.cbC22);

        cbC31 = (CheckBox) findViewById(R.id.cbC31);
        cbC32 = (CheckBox) findViewById(R.id.cbC32);

        cbC41 = (CheckBox) findViewById(R.id.cbC41);
        cbC42 = (CheckBox) findViewById(R.id.cbC42);

        cbC51 = (CheckBox) findViewById(R.id.cbC51);
        cbC52 = (CheckBox) findViewById(R.id.cbC52);

        cbD11 = (CheckBox) findViewById(R.id.cbD11);
        cbD12 = (CheckBox) findViewById(R.id.cbD12);

        cbD21 = (CheckBox) findViewById(R.id.cbD21);
        cbD22 = (CheckBox) findViewById(R.id.cbD22);

        cbD31 = (CheckBox) findViewById(R.id.cbD31);
        cbD32 = (CheckBox) findViewById(R.id.cbD32);

        cbD41 = (CheckBox) findViewById(R.id.cbD41);
        cbD42 = (CheckBox) findViewById(R.id.cbD42);

        cbD51 = (CheckBox) findViewById(R.id.cbD51);
        cbD52 = (CheckBox) findViewById(R.id.cbD52);

        cbD61 = (CheckBox) findViewById(R.id.cbD61);
        cbD62 = (CheckBox) findViewById(R.id.cbD62);

        cbD71 = (CheckBox) findViewById(R.id.cbD71);
        cbD72 = (CheckBox) findViewById(R.id.cbD72);

        cbD81 = (CheckBox) findViewById(R.id.cbD81);
        cbD82 = (CheckBox) findViewById(R.id.cbD82);

        cbE11 = (CheckBox) findViewById(R.id.cbE11);
        cbE12 = (CheckBox) findViewById(R.id.cbE12);

        cbE21 = (CheckBox) findViewById(R.id.cbE21);
        cbE22 = (CheckBox) findViewById(R.id.cbE22);

        cbE31 = (CheckBox) findViewById(R.id.cbE31);
        cbE32 = (CheckBox) findViewById(R.id.cbE32);

        cbE41 = (CheckBox) findViewById(R.id.cbE41);
        cbE42 = (CheckBox) findViewById(R.id.cbE42);

        cbE51 = (CheckBox) findViewById(R.id.cbE51);
        cbE52 = (CheckBox) findViewById(R.id.cbE52);

        cbE61 = (CheckBox) findViewById(R.id.cbE61);
        cbE62 = (CheckBox) findViewById(R.id.cbE62);

        cbE71 = (CheckBox) findViewById(R.id.cbE71);
        cbE72 = (CheckBox) findViewById(R.id.cbE72);

        cbE81 = (CheckBox) findViewById(R.id.cbE81);
        cbE82 = (CheckBox) findViewById(R.id.cbE82);

        cbE91 = (CheckBox) findViewById(R.id.cbE91);
        cbE92 = (CheckBox) findViewById(R.id.cbE92);

        // Handler for the first box of question A1. Checking it sets sA1 to "T" and unchecks its
        // partner; unchecking it leaves no answer. setChecked on the partner does not fire the
        // partner's OnClickListener, which reacts only to clicks, so sA1 ends up with the value of
        // the box actually touched. Example: with cbA12 checked and sA1 equal to "Y", tapping
        // cbA11 leaves cbA11 checked, cbA12 cleared and sA1 equal to "T".
        cbA11.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because this listener is attached only to a CheckBox. By the time
                // onClick runs, the box has already toggled, so isChecked reports its new state.
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sA1 = "T";
                    cbA12.setChecked(false);
                } else {
                    sA1 = "";
                }
            }
        });
        // Mirror of the handler above, for answer "Y". Tapping cbA12 while it is checked unchecks
        // it and resets sA1 to "", leaving A1 unanswered rather than falling back to "T".
        cbA12.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sA1 = "Y";
                    cbA11.setChecked(false);
                } else {
                    sA1 = "";
                }
            }
        });

        // Question A2 pair: cbA21 writes "T" into sA2 and clears cbA22. Unchecking it empties sA2.
        cbA21.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sA2 = "T";
                    cbA22.setChecked(false);
                } else {
                    sA2 = "";
                }
            }
        });
        // cbA22 writes "Y" into sA2 and clears cbA21, so the two boxes never stay checked together
        // after a click.
        cbA22.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sA2 = "Y";
                    cbA21.setChecked(false);
                } else {
                    sA2 = "";
                }
            }
        });

        // Question A3 pair: cbA31 gives sA3 "T" and unchecks cbA32. Unchecking it clears the
        // answer.
        cbA31.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sA3 = "T";
                    cbA32.setChecked(false);
                } else {
                    sA3 = "";
                }
            }
        });
        // cbA32 gives sA3 "Y" and unchecks cbA31.
        cbA32.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sA3 = "Y";
                    cbA31.setChecked(false);
                } else {
                    sA3 = "";
                }
            }
        });

        // Question A4 pair: cbA41 sets sA4 to "T" and clears its partner cbA42. Deselecting it
        // sets sA4 to "".
        cbA41.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sA4 = "T";
                    cbA42.setChecked(false);
                } else {
                    sA4 = "";
                }
            }
        });
        // cbA42 sets sA4 to "Y" and clears cbA41.
        cbA42.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sA4 = "Y";
                    cbA41.setChecked(false);
                } else {
                    sA4 = "";
                }
            }
        });

        // Question A5 pair: cbA51 stores "T" in sA5 and unchecks cbA52. Deselecting it stores "".
        cbA51.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sA5 = "T";
                    cbA52.setChecked(false);
                } else {
                    sA5 = "";
                }
            }
        });
        // cbA52 stores "Y" in sA5 and unchecks cbA51.
        cbA52.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sA5 = "Y";
                    cbA51.setChecked(false);
                } else {
                    sA5 = "";
                }
            }
        });

        // Question A6 pair, the last in section A: cbA61 means "T" in sA6 and clears cbA62.
        cbA61.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sA6 = "T";
                    cbA62.setChecked(false);
                } else {
                    sA6 = "";
                }
            }
        });
        // cbA62 means "Y" in sA6 and clears cbA61. Unchecking either box empties sA6.
        cbA62.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sA6 = "Y";
                    cbA61.setChecked(false);
                } else {
                    sA6 = "";
                }
            }
        });

        // Question B1 pair: cbB11 sets sB1 to "T" and clears cbB12. Unchecking it sets sB1 to "".
        cbB11.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sB1 = "T";
                    cbB12.setChecked(false);
                } else {
                    sB1 = "";
                }
            }
        });
        // cbB12 sets sB1 to "Y" and clears cbB11.
        cbB12.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sB1 = "Y";
                    cbB11.setChecked(false);
                } else {
                    sB1 = "";
                }
            }
        });

        // Question B2 pair: cbB21 writes "T" into sB2 and unchecks cbB22.
        cbB21.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sB2 = "T";
                    cbB22.setChecked(false);
                } else {
                    sB2 = "";
                }
            }
        });
        // cbB22 writes "Y" into sB2 and unchecks cbB21. A second tap on the same box empties sB2.
        cbB22.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sB2 = "Y";
                    cbB21.setChecked(false);
                } else {
                    sB2 = "";
                }
            }
        });

        // Question B3 pair: cbB31 gives sB3 "T" and clears cbB32.
        cbB31.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sB3 = "T";
                    cbB32.setChecked(false);
                } else {
                    sB3 = "";
                }
            }
        });
        // cbB32 gives sB3 "Y" and clears cbB31.
        cbB32.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sB3 = "Y";
                    cbB31.setChecked(false);
                } else {
                    sB3 = "";
                }
            }
        });

        // Question B4 pair: cbB41 sets sB4 to "T" and unchecks cbB42. Unchecking it empties sB4.
        cbB41.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sB4 = "T";
                    cbB42.setChecked(false);
                } else {
                    sB4 = "";
                }
            }
        });
        // cbB42 sets sB4 to "Y" and unchecks cbB41.
        cbB42.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sB4 = "Y";
                    cbB41.setChecked(false);
                } else {
                    sB4 = "";
                }
            }
        });

        // Question B5 pair: cbB51 stores "T" in sB5 and clears cbB52.
        cbB51.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sB5 = "T";
                    cbB52.setChecked(false);
                } else {
                    sB5 = "";
                }
            }
        });
        // cbB52 stores "Y" in sB5 and clears cbB51.
        cbB52.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sB5 = "Y";
                    cbB51.setChecked(false);
                } else {
                    sB5 = "";
                }
            }
        });

        // Question B6 pair: cbB61 means "T" in sB6 and unchecks cbB62.
        cbB61.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sB6 = "T";
                    cbB62.setChecked(false);
                } else {
                    sB6 = "";
                }
            }
        });
        // cbB62 means "Y" in sB6 and unchecks cbB61.
        cbB62.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sB6 = "Y";
                    cbB61.setChecked(false);
                } else {
                    sB6 = "";
                }
            }
        });

        // Question B7 pair, the last in section B: cbB71 gives sB7 "T" and clears cbB72.
        cbB71.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sB7 = "T";
                    cbB72.setChecked(false);
                } else {
                    sB7 = "";
                }
            }
        });
        // cbB72 gives sB7 "Y" and clears cbB71. Unchecking either box sets sB7 to "".
        cbB72.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sB7 = "Y";
                    cbB71.setChecked(false);
                } else {
                    sB7 = "";
                }
            }
        });

        // Question C1 pair: cbC11 sets sC1 to "T" and unchecks cbC12. Unchecking it empties the
        // answer.
        cbC11.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sC1 = "T";
                    cbC12.setChecked(false);
                } else {
                    sC1 = "";
                }
            }
        });
        // cbC12 sets sC1 to "Y" and unchecks cbC11.
        cbC12.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sC1 = "Y";
                    cbC11.setChecked(false);
                } else {
                    sC1 = "";
                }
            }
        });

        // Question C2 pair: cbC21 writes "T" into sC2 and clears cbC22.
        cbC21.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sC2 = "T";
                    cbC22.setChecked(false);
                } else {
                    sC2 = "";
                }
            }
        });
        // cbC22 writes "Y" into sC2 and clears cbC21.
        cbC22.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sC2 = "Y";
                    cbC21.setChecked(false);
                } else {
                    sC2 = "";
                }
            }
        });

        // Question C3 pair: cbC31 gives sC3 "T" and unchecks cbC32.
        cbC31.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sC3 = "T";
                    cbC32.setChecked(false);
                } else {
                    sC3 = "";
                }
            }
        });
        // cbC32 gives sC3 "Y" and unchecks cbC31.
        cbC32.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sC3 = "Y";
                    cbC31.setChecked(false);
                } else {
                    sC3 = "";
                }
            }
        });

        // Question C4 pair: cbC41 stores "T" in sC4 and clears cbC42.
        cbC41.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sC4 = "T";
                    cbC42.setChecked(false);
                } else {
                    sC4 = "";
                }
            }
        });
        // cbC42 stores "Y" in sC4 and clears cbC41.
        cbC42.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sC4 = "Y";
                    cbC41.setChecked(false);
                } else {
                    sC4 = "";
                }
            }
        });

        // Question C5 pair, the last in section C: cbC51 means "T" in sC5 and unchecks cbC52.
        cbC51.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sC5 = "T";
                    cbC52.setChecked(false);
                } else {
                    sC5 = "";
                }
            }
        });
        // cbC52 means "Y" in sC5 and unchecks cbC51. Unchecking either box empties sC5.
        cbC52.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sC5 = "Y";
                    cbC51.setChecked(false);
                } else {
                    sC5 = "";
                }
            }
        });

        // Question D1 pair: cbD11 sets sD1 to "T" and clears cbD12.
        cbD11.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sD1 = "T";
                    cbD12.setChecked(false);
                } else {
                    sD1 = "";
                }
            }
        });
        // cbD12 sets sD1 to "Y" and clears cbD11.
        cbD12.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sD1 = "Y";
                    cbD11.setChecked(false);
                } else {
                    sD1 = "";
                }
            }
        });

        // Question D2 pair: cbD21 writes "T" into sD2 and unchecks cbD22.
        cbD21.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sD2 = "T";
                    cbD22.setChecked(false);
                } else {
                    sD2 = "";
                }
            }
        });
        // cbD22 writes "Y" into sD2 and unchecks cbD21.
        cbD22.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sD2 = "Y";
                    cbD21.setChecked(false);
                } else {
                    sD2 = "";
                }
            }
        });

        // Question D3 pair: cbD31 gives sD3 "T" and clears cbD32.
        cbD31.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sD3 = "T";
                    cbD32.setChecked(false);
                } else {
                    sD3 = "";
                }
            }
        });
        // cbD32 gives sD3 "Y" and clears cbD31.
        cbD32.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sD3 = "Y";
                    cbD31.setChecked(false);
                } else {
                    sD3 = "";
                }
            }
        });

        // Question D4 pair: cbD41 stores "T" in sD4 and unchecks cbD42.
        cbD41.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sD4 = "T";
                    cbD42.setChecked(false);
                } else {
                    sD4 = "";
                }
            }
        });
        // cbD42 stores "Y" in sD4 and unchecks cbD41.
        cbD42.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sD4 = "Y";
                    cbD41.setChecked(false);
                } else {
                    sD4 = "";
                }
            }
        });

        // Question D5 pair: cbD51 sets sD5 to "T" and clears cbD52.
        cbD51.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sD5 = "T";
                    cbD52.setChecked(false);
                } else {
                    sD5 = "";
                }
            }
        });
        // cbD52 sets sD5 to "Y" and clears cbD51.
        cbD52.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sD5 = "Y";
                    cbD51.setChecked(false);
                } else {
                    sD5 = "";
                }
            }
        });

        // Question D6 pair: cbD61 means "T" in sD6 and unchecks cbD62.
        cbD61.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sD6 = "T";
                    cbD62.setChecked(false);
                } else {
                    sD6 = "";
                }
            }
        });
        // cbD62 means "Y" in sD6 and unchecks cbD61.
        cbD62.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sD6 = "Y";
                    cbD61.setChecked(false);
                } else {
                    sD6 = "";
                }
            }
        });

        // Question D7 pair: cbD71 writes "T" into sD7 and clears cbD72.
        cbD71.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sD7 = "T";
                    cbD72.setChecked(false);
                } else {
                    sD7 = "";
                }
            }
        });
        // cbD72 writes "Y" into sD7 and clears cbD71.
        cbD72.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sD7 = "Y";
                    cbD71.setChecked(false);
                } else {
                    sD7 = "";
                }
            }
        });

        // Question D8 pair, the last in section D: cbD81 gives sD8 "T" and unchecks cbD82.
        cbD81.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sD8 = "T";
                    cbD82.setChecked(false);
                } else {
                    sD8 = "";
                }
            }
        });
        // cbD82 gives sD8 "Y" and unchecks cbD81. Unchecking either box empties sD8.
        cbD82.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sD8 = "Y";
                    cbD81.setChecked(false);
                } else {
                    sD8 = "";
                }
            }
        });

        // Question E1 pair: cbE11 sets sE1 to "T" and clears cbE12.
        cbE11.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sE1 = "T";
                    cbE12.setChecked(false);
                } else {
                    sE1 = "";
                }
            }
        });
        // cbE12 sets sE1 to "Y" and clears cbE11.
        cbE12.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sE1 = "Y";
                    cbE11.setChecked(false);
                } else {
                    sE1 = "";
                }
            }
        });

        // Question E2 pair: cbE21 stores "T" in sE2 and unchecks cbE22.
        cbE21.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sE2 = "T";
                    cbE22.setChecked(false);
                } else {
                    sE2 = "";
                }
            }
        });
        // cbE22 stores "Y" in sE2 and unchecks cbE21.
        cbE22.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sE2 = "Y";
                    cbE21.setChecked(false);
                } else {
                    sE2 = "";
                }
            }
        });

        // Question E3 pair: cbE31 writes "T" into sE3 and clears cbE32.
        cbE31.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sE3 = "T";
                    cbE32.setChecked(false);
                } else {
                    sE3 = "";
                }
            }
        });
        // cbE32 writes "Y" into sE3 and clears cbE31.
        cbE32.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sE3 = "Y";
                    cbE31.setChecked(false);
                } else {
                    sE3 = "";
                }
            }
        });

        // Question E4 pair: cbE41 gives sE4 "T" and unchecks cbE42.
        cbE41.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sE4 = "T";
                    cbE42.setChecked(false);
                } else {
                    sE4 = "";
                }
            }
        });
        // cbE42 gives sE4 "Y" and unchecks cbE41.
        cbE42.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sE4 = "Y";
                    cbE41.setChecked(false);
                } else {
                    sE4 = "";
                }
            }
        });

        // Question E5 pair: cbE51 means "T" in sE5 and clears cbE52.
        cbE51.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sE5 = "T";
                    cbE52.setChecked(false);
                } else {
                    sE5 = "";
                }
            }
        });
        // cbE52 means "Y" in sE5 and clears cbE51.
        cbE52.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sE5 = "Y";
                    cbE51.setChecked(false);
                } else {
                    sE5 = "";
                }
            }
        });

        // Question E6 pair: cbE61 sets sE6 to "T" and unchecks cbE62.
        cbE61.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sE6 = "T";
                    cbE62.setChecked(false);
                } else {
                    sE6 = "";
                }
            }
        });
        // cbE62 sets sE6 to "Y" and unchecks cbE61.
        cbE62.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sE6 = "Y";
                    cbE61.setChecked(false);
                } else {
                    sE6 = "";
                }
            }
        });

        // Question E7 pair: cbE71 stores "T" in sE7 and clears cbE72.
        cbE71.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sE7 = "T";
                    cbE72.setChecked(false);
                } else {
                    sE7 = "";
                }
            }
        });
        // cbE72 stores "Y" in sE7 and clears cbE71.
        cbE72.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sE7 = "Y";
                    cbE71.setChecked(false);
                } else {
                    sE7 = "";
                }
            }
        });

        // Question E8 pair: cbE81 writes "T" into sE8 and unchecks cbE82.
        cbE81.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sE8 = "T";
                    cbE82.setChecked(false);
                } else {
                    sE8 = "";
                }
            }
        });
        // cbE82 writes "Y" into sE8 and unchecks cbE81.
        cbE82.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sE8 = "Y";
                    cbE81.setChecked(false);
                } else {
                    sE8 = "";
                }
            }
        });

        // Question E9 pair, the last handler pair: cbE91 gives sE9 "T" and clears cbE92.
        cbE91.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sE9 = "T";
                    cbE92.setChecked(false);
                } else {
                    sE9 = "";
                }
            }
        });
        // cbE92 gives sE9 "Y" and clears cbE91. Unchecking either box empties sE9.
        cbE92.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sE9 = "Y";
                    cbE91.setChecked(false);
                } else {
                    sE9 = "";
                }
            }
        });

        //------------------------------------------------------------------------------------------
        //Proses Get Data Using SQL
        //------------------------------------------------------------------------------------------
        displayDATA();  //Display Data
    }

    /**
     * Resets, loads and shows the saved checklist. Every answer and remark string is set to ""
     * first, so a query that returns no row, or that raises an exception caught below, leaves
     * blank values rather than earlier ones. Then every box is cleared and disabled, the stored
     * procedure runs, and at the end the header texts and boxes are set from the strings.
     */
    private void displayDATA(){
        snama = "";
        sktp = "";
        sket = "";
        // Giving every answer string a non-null value here is what lets the restore step at the
        // end call equals on each one even when no row was read.
        sA1 = ""; sA2 = ""; sA3 = ""; sA4 = ""; sA5 = ""; sA6 = "";
        sB1 = ""; sB2 = ""; sB3 = ""; sB4 = ""; sB5 = ""; sB6 = ""; sB7 = "";
        sC1 = ""; sC2 = ""; sC3 = ""; sC4 = ""; sC5 = "";
        sD1 = ""; sD2 = ""; sD3 = ""; sD4 = ""; sD5 = ""; sD6 = ""; sD7 = ""; sD8 = "";
        sE1 = ""; sE2 =""; sE3 = ""; sE4 = ""; sE5 = ""; sE6 = ""; sE7 = ""; sE8 = ""; sE9 = "";

        sAKET1 = ""; sAKET2 = ""; sAKET3 = ""; sAKET4 = ""; sAKET5 = ""; sAKET6 = "";
        sBKET1 = ""; sBKET2 = ""; sBKET3 = ""; sBKET4 = ""; sBKET5 = ""; sBKET6 = ""; sBKET7 = "";
        sCKET1 = ""; sCKET2 = ""; sCKET3 = ""; sCKET4 = ""; sCKET5 = "";
        sDKET1 = ""; sDKET2 = ""; sDKET3 = ""; sDKET4 = ""; sDKET5 = ""; sDKET6 = ""; sDKET7 = ""; sDKET8 = "";
        sEKET1 = ""; sEKET2 =""; sEKET3 = ""; sEKET4 = ""; sEKET5 = ""; sEKET6 = ""; sEKET7 = ""; sEKET8 = ""; sEKET9 = "";

        //Setting Semua Comp - untuk tiap reset
        cbA11.setChecked(false); cbA12.setChecked(false);
        cbA21.setChecked(false); cbA22.setChecked(false);
        cbA31.setChecked(false); cbA32.setChecked(false);
        cbA41.setChecked(false); cbA42.setChecked(false);
        cbA51.setChecked(false); cbA52.setChecked(false);
        cbA61.setChecked(false); cbA62.setChecked(false);
        // etAKET1 is cleared along with the boxes because it is refilled from sAKET1 after the
        // query.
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

        // Every box and etAKET1 are disabled, so the screen displays answers rather than
        // collecting them. A disabled box receives no clicks, so the pair handlers from onCreate
        // do not fire while the boxes stay disabled.
        cbA11.setEnabled(false); cbA12.setEnabled(false);
        cbA21.setEnabled(false); cbA22.setEnabled(false);
        cbA31.setEnabled(false); cbA32.setEnabled(false);
        cbA41.setEnabled(false); cbA42.setEnabled(false);
        cbA51.setEnabled(false); cbA52.setEnabled(false);
        cbA61.setEnabled(false); cbA62.setEnabled(false);
        etAKET1.setEnabled(false);
        cbB11.setEnabled(false); cbB12.setEnabled(false);
        cbB21.setEnabled(false); cbB22.setEnabled(false);
        cbB31.setEnabled(false); cbB32.setEnabled(false);
        cbB41.setEnabled(false); cbB42.setEnabled(false);
        cbB51.setEnabled(false); cbB52.setEnabled(false);
        cbB61.setEnabled(false); cbB62.setEnabled(false);
        cbB71.setEnabled(false); cbB72.setEnabled(false);
        cbC11.setEnabled(false); cbC12.setEnabled(false);
        cbC21.setEnabled(false); cbC22.setEnabled(false);
        cbC31.setEnabled(false); cbC32.setEnabled(false);
        cbC41.setEnabled(false); cbC42.setEnabled(false);
        cbC51.setEnabled(false); cbC52.setEnabled(false);
        cbD11.setEnabled(false); cbD12.setEnabled(false);
        cbD21.setEnabled(false); cbD22.setEnabled(false);
        cbD31.setEnabled(false); cbD32.setEnabled(false);
        cbD41.setEnabled(false); cbD42.setEnabled(false);
        cbD51.setEnabled(false); cbD52.setEnabled(false);
        cbD61.setEnabled(false); cbD62.setEnabled(false);
        cbD71.setEnabled(false); cbD72.setEnabled(false);
        cbD81.setEnabled(false); cbD82.setEnabled(false);
        cbE11.setEnabled(false); cbE12.setEnabled(false);
        cbE21.setEnabled(false); cbE22.setEnabled(false);
        cbE31.setEnabled(false); cbE32.setEnabled(false);
        cbE41.setEnabled(false); cbE42.setEnabled(false);
        cbE51.setEnabled(false); cbE52.setEnabled(false);
        cbE61.setEnabled(false); cbE62.setEnabled(false);
        cbE71.setEnabled(false); cbE72.setEnabled(false);
        cbE81.setEnabled(false); cbE82.setEnabled(false);
        cbE91.setEnabled(false); cbE92.setEnabled(false);

        //------------------------------------------------------------------------------------------
        //Proses Get Data Using SQL
        //------------------------------------------------------------------------------------------
        Connection Conn = null;
        try {
            // A new connection is opened on each call. When openConnection yields null, the query
            // block is skipped and the fields keep the empty values set above.
            DBSQLConnection dbsqlcon = new DBSQLConnection();
            Conn = dbsqlcon.openConnection();

            if (Conn != null) {
                // Select record
                String query = "exec mp_tblSURVEI2 '',?,'3','',?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                // The intent code is sent as an integer parameter, matching the int parsed in
                // onCreate.
                stmt.setInt(2, iKODESQL);
                ResultSet rs = stmt.executeQuery();
                //-------------------------------------------------------------
                while (rs.next()) {
                    snama = rs.getString("nama");
                    sktp = rs.getString("noktp");
                    // Joins three columns with slashes and trims the first two only. For example,
                    // column values "A  ", " B" and "C" give "A/B/C".
                    sket = trimOrEmpty(rs.getString("JNSKENDARAAN")) + "/" + trimOrEmpty(rs.getString("TYPE")) + "/" + rs.getString("TAHUN");
                    //-------------------------------------- A ---------------------------------------------
                    sA1 = rs.getString("A1"); if (rs.wasNull()){ sA1 = "";}
                    // wasNull reports on the column read just before it, so each check must
                    // directly follow its getString. A null column becomes "", which keeps null
                    // away from the equals calls and setText further down.
                    sAKET1 = rs.getString("A1_KET"); if (rs.wasNull()) {sAKET1 = "";}
                    sA2 = rs.getString("A2"); if (rs.wasNull()){ sA2 = "";}
                    sAKET2 = rs.getString("A2_KET"); if (rs.wasNull()) {sAKET2 = "";}
                    sA3 = rs.getString("A3"); if (rs.wasNull()){ sA3 = "";}
                    sAKET3 = rs.getString("A3_KET"); if (rs.wasNull()) {sAKET3 = "";}
                    sA4 = rs.getString("A4"); if (rs.wasNull()){ sA4 = "";}
                    sAKET4 = rs.getString("A4_KET"); if (rs.wasNull()) {sAKET4 = "";}
                    sA5 = rs.getString("A5"); if (rs.wasNull()){ sA5 = "";}
                    sAKET5 = rs.getString("A5_KET"); if (rs.wasNull()) {sAKET5 = "";}
                    sA6 = rs.getString("A6"); if (rs.wasNull()){ sA6 = "";}
                    sAKET6 = rs.getString("A6_KET"); if (rs.wasNull()) {sAKET6 = "";}
                    //-------------------------------------- B ---------------------------------------------
                    sB1 = rs.getString("B1"); if (rs.wasNull()){ sB1 = "";}
                    // Section B columns follow the same answer-then-remark pattern, from B1
                    // through B7.
                    sBKET1 = rs.getString("B1_KET"); if (rs.wasNull()) {sBKET1 = "";}
                    sB2 = rs.getString("B2"); if (rs.wasNull()){ sB2 = "";}
                    sBKET2 = rs.getString("B2_KET"); if (rs.wasNull()) {sBKET2 = "";}
                    sB3 = rs.getString("B3"); if (rs.wasNull()){ sB3 = "";}
                    sBKET3 = rs.getString("B3_KET"); if (rs.wasNull()) {sBKET3 = "";}
                    sB4 = rs.getString("B4"); if (rs.wasNull()){ sB4 = "";}
                    sBKET4 = rs.getString("B4_KET"); if (rs.wasNull()) {sBKET4 = "";}
                    sB5 = rs.getString("B5"); if (rs.wasNull()){ sB5 = "";}
                    sBKET5 = rs.getString("B5_KET"); if (rs.wasNull()) {sBKET5 = "";}
                    sB6 = rs.getString("B6"); if (rs.wasNull()){ sB6 = "";}
                    sBKET6 = rs.getString("B6_KET"); if (rs.wasNull()) {sBKET6 = "";}
                    sB7 = rs.getString("B7"); if (rs.wasNull()){ sB7 = "";}
                    sBKET7 = rs.getString("B7_KET"); if (rs.wasNull()) {sBKET7 = "";}
                    //-------------------------------------- C ---------------------------------------------
                    sC1 = rs.getString("C1"); if (rs.wasNull()){ sC1 = "";}
                    // Section C columns, C1 through C5, each read with a null check that turns a
                    // database null into "".
                    sCKET1 = rs.getString("C1_KET"); if (rs.wasNull()) {sCKET1 = "";}
                    sC2 = rs.getString("C2"); if (rs.wasNull()){ sC2 = "";}
                    sCKET2 = rs.getString("C2_KET"); if (rs.wasNull()) {sCKET2 = "";}
                    sC3 = rs.getString("C3"); if (rs.wasNull()){ sC3 = "";}
                    sCKET3 = rs.getString("C3_KET"); if (rs.wasNull()) {sCKET3 = "";}
                    sC4 = rs.getString("C4"); if (rs.wasNull()){ sC4 = "";}
                    sCKET4 = rs.getString("C4_KET"); if (rs.wasNull()) {sCKET4 = "";}
                    sC5 = rs.getString("C5"); if (rs.wasNull()){ sC5 = "";}
                    sCKET5 = rs.getString("C5_KET"); if (rs.wasNull()) {sCKET5 = "";}
                    //-------------------------------------- D ---------------------------------------------
                    sD1 = rs.getString("D1"); if (rs.wasNull()){ sD1 = "";}
                    // Section D columns, D1 through D8, with the same null-to-empty conversion.
                    sDKET1 = rs.getString("D1_KET"); if (rs.wasNull()) {sDKET1 = "";}
                    sD2 = rs.getString("D2"); if (rs.wasNull()){ sD2 = "";}
                    sDKET2 = rs.getString("D2_KET"); if (rs.wasNull()) {sDKET2 = "";}
                    sD3 = rs.getString("D3"); if (rs.wasNull()){ sD3 = "";}
                    sDKET3 = rs.getString("D3_KET"); if (rs.wasNull()) {sDKET3 = "";}
                    sD4 = rs.getString("D4"); if (rs.wasNull()){ sD4 = "";}
                    sDKET4 = rs.getString("D4_KET"); if (rs.wasNull()) {sDKET4 = "";}
                    sD5 = rs.getString("D5"); if (rs.wasNull()){ sD5 = "";}
                    sDKET5 = rs.getString("D5_KET"); if (rs.wasNull()) {sDKET5 = "";}
                    sD6 = rs.getString("D6"); if (rs.wasNull()){ sD6 = "";}
                    sDKET6 = rs.getString("D6_KET"); if (rs.wasNull()) {sDKET6 = "";}
                    sD7 = rs.getString("D7"); if (rs.wasNull()){ sD7 = "";}
                    sDKET7 = rs.getString("D7_KET"); if (rs.wasNull()) {sDKET7 = "";}
                    sD8 = rs.getString("D8"); if (rs.wasNull()){ sD8 = "";}
                    sDKET8 = rs.getString("D8_KET"); if (rs.wasNull()) {sDKET8 = "";}
                    //-------------------------------------- E ---------------------------------------------
                    sE1 = rs.getString("E1"); if (rs.wasNull()){ sE1 = "";}
                    // Section E columns, E1 through E9. This is the last group read from the row.
                    sEKET1 = rs.getString("E1_KET"); if (rs.wasNull()) {sEKET1 = "";}
                    sE2 = rs.getString("E2"); if (rs.wasNull()){ sE2 = "";}
                    sEKET2 = rs.getString("E2_KET"); if (rs.wasNull()) {sEKET2 = "";}
                    sE3 = rs.getString("E3"); if (rs.wasNull()){ sE3 = "";}
                    sEKET3 = rs.getString("E3_KET"); if (rs.wasNull()) {sEKET3 = "";}
                    sE4 = rs.getString("E4"); if (rs.wasNull()){ sE4 = "";}
                    sEKET4 = rs.getString("E4_KET"); if (rs.wasNull()) {sEKET4 = "";}
                    sE5 = rs.getString("E5"); if (rs.wasNull()){ sE5 = "";}
                    sEKET5 = rs.getString("E5_KET"); if (rs.wasNull()) {sEKET5 = "";}
                    sE6 = rs.getString("E6"); if (rs.wasNull()){ sE6 = "";}
                    sEKET6 = rs.getString("E6_KET"); if (rs.wasNull()) {sEKET6 = "";}
                    sE7 = rs.getString("E7"); if (rs.wasNull()){ sE7 = "";}
                    sEKET7 = rs.getString("E7_KET"); if (rs.wasNull()) {sEKET7 = "";}
                    sE8 = rs.getString("E8"); if (rs.wasNull()){ sE8 = "";}
                    sEKET8 = rs.getString("E8_KET"); if (rs.wasNull()) {sEKET8 = "";}
                    sE9 = rs.getString("E9"); if (rs.wasNull()){ sE9 = "";}
                    sEKET9 = rs.getString("E9_KET"); if (rs.wasNull()) {sEKET9 = "";}
                }

                // The statement and result set are closed only on the path where the connection
                // was not null.
                stmt.close();
                rs.close();
            }

            // The connection is closed at the end of every load, since each call to displayDATA
            // opens its own.
            Conn.close();

        } catch (Exception e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        } finally {
            try { if (Conn != null) Conn.close(); } catch (Exception ignored) { }
        }

        // The header texts are written even when no row came back; in that case they show empty
        // strings.
        tvNAMA.setText(snama);
        tvKTP.setText(sktp);
        tvKET.setText(sket);

        //------------------------------------------------------------------------------------------
        //Impelement ke Objek CheckBox
        //------------------------------------------------------------------------------------------
        if (!sA1.equals("")){
            // This mapping applies to every question below. "T" checks the box ending in 1, "Y"
            // checks the box ending in 2, and any other non-empty value, such as a lowercase "t",
            // leaves both unchecked because equals is exact and case-sensitive. Because all boxes
            // were cleared earlier, at most one box of each pair ends up checked.
            if (sA1.equals("T")) { cbA11.setChecked(true); } else if (sA1.equals("Y")) { cbA12.setChecked(true); }
        }
        // Only the first A remark is placed in a view. The other remark strings stay in their
        // fields after loading.
        etAKET1.setText(sAKET1);

        if (!sA2.equals("")){
            if (sA2.equals("T")) { cbA21.setChecked(true); } else if (sA2.equals("Y")) { cbA22.setChecked(true); }
        }

        if (!sA3.equals("")){
            if (sA3.equals("T")) { cbA31.setChecked(true); } else if (sA3.equals("Y")) { cbA32.setChecked(true); }
        }

        if (!sA4.equals("")){
            if (sA4.equals("T")) { cbA41.setChecked(true); } else if (sA4.equals("Y")) { cbA42.setChecked(true); }
        }

        if (!sA5.equals("")){
            if (sA5.equals("T")) { cbA51.setChecked(true); } else if (sA5.equals("Y")) { cbA52.setChecked(true); }
        }

        if (!sA6.equals("")){
            if (sA6.equals("T")) { cbA61.setChecked(true); } else if (sA6.equals("Y")) { cbA62.setChecked(true); }
        }

        // Section B answers are restored the same way, question by question, from sB1 through sB7.
        if (!sB1.equals("")){
            if (sB1.equals("T")) { cbB11.setChecked(true); } else if (sB1.equals("Y")) { cbB12.setChecked(true); }
        }

        if (!sB2.equals("")){
            if (sB2.equals("T")) { cbB21.setChecked(true); } else if (sB2.equals("Y")) { cbB22.setChecked(true); }
        }

        if (!sB3.equals("")){
            if (sB3.equals("T")) { cbB31.setChecked(true); } else if (sB3.equals("Y")) { cbB32.setChecked(true); }
        }

        if (!sB4.equals("")){
            if (sB4.equals("T")) { cbB41.setChecked(true); } else if (sB4.equals("Y")) { cbB42.setChecked(true); }
        }

        if (!sB5.equals("")){
            if (sB5.equals("T")) { cbB51.setChecked(true); } else if (sB5.equals("Y")) { cbB52.setChecked(true); }
        }

        if (!sB6.equals("")){
            if (sB6.equals("T")) { cbB61.setChecked(true); } else if (sB6.equals("Y")) { cbB62.setChecked(true); }
        }

        if (!sB7.equals("")){
            if (sB7.equals("T")) { cbB71.setChecked(true); } else if (sB7.equals("Y")) { cbB72.setChecked(true); }
        }

        // Section C answers, sC1 through sC5, checked against "T" and "Y" as above.
        if (!sC1.equals("")){
            if (sC1.equals("T")) { cbC11.setChecked(true); } else if (sC1.equals("Y")) { cbC12.setChecked(true); }
        }

        if (!sC2.equals("")){
            if (sC2.equals("T")) { cbC21.setChecked(true); } else if (sC2.equals("Y")) { cbC22.setChecked(true); }
        }

        if (!sC3.equals("")){
            if (sC3.equals("T")) { cbC31.setChecked(true); } else if (sC3.equals("Y")) { cbC32.setChecked(true); }
        }

        if (!sC4.equals("")){
            if (sC4.equals("T")) { cbC41.setChecked(true); } else if (sC4.equals("Y")) { cbC42.setChecked(true); }
        }

        if (!sC5.equals("")){
            if (sC5.equals("T")) { cbC51.setChecked(true); } else if (sC5.equals("Y")) { cbC52.setChecked(true); }
        }

        // Section D answers, sD1 through sD8, use the same exact-match rule.
        if (!sD1.equals("")){
            if (sD1.equals("T")) { cbD11.setChecked(true); } else if (sD1.equals("Y")) { cbD12.setChecked(true); }
        }

        if (!sD2.equals("")){
            if (sD2.equals("T")) { cbD21.setChecked(true); } else if (sD2.equals("Y")) { cbD22.setChecked(true); }
        }

        if (!sD3.equals("")){
            if (sD3.equals("T")) { cbD31.setChecked(true); } else if (sD3.equals("Y")) { cbD32.setChecked(true); }
        }

        if (!sD4.equals("")){
            if (sD4.equals("T")) { cbD41.setChecked(true); } else if (sD4.equals("Y")) { cbD42.setChecked(true); }
        }

        if (!sD5.equals("")){
            if (sD5.equals("T")) { cbD51.setChecked(true); } else if (sD5.equals("Y")) { cbD52.setChecked(true); }
        }

        if (!sD6.equals("")){
            if (sD6.equals("T")) { cbD61.setChecked(true); } else if (sD6.equals("Y")) { cbD62.setChecked(true); }
        }

        if (!sD7.equals("")){
            if (sD7.equals("T")) { cbD71.setChecked(true); } else if (sD7.equals("Y")) { cbD72.setChecked(true); }
        }

        if (!sD8.equals("")){
            if (sD8.equals("T")) { cbD81.setChecked(true); } else if (sD8.equals("Y")) { cbD82.setChecked(true); }
        }

        // Section E answers, sE1 through sE9, are the last restored. Unmatched values again leave
        // the pair blank.
        if (!sE1.equals("")){
            if (sE1.equals("T")) { cbE11.setChecked(true); } else if (sE1.equals("Y")) { cbE12.setChecked(true); }
        }

        if (!sE2.equals("")){
            if (sE2.equals("T")) { cbE21.setChecked(true); } else if (sE2.equals("Y")) { cbE22.setChecked(true); }
        }

        if (!sE3.equals("")){
            if (sE3.equals("T")) { cbE31.setChecked(true); } else if (sE3.equals("Y")) { cbE32.setChecked(true); }
        }

        if (!sE4.equals("")){
            if (sE4.equals("T")) { cbE41.setChecked(true); } else if (sE4.equals("Y")) { cbE42.setChecked(true); }
        }

        if (!sE5.equals("")){
            if (sE5.equals("T")) { cbE51.setChecked(true); } else if (sE5.equals("Y")) { cbE52.setChecked(true); }
        }

        if (!sE6.equals("")){
            if (sE6.equals("T")) { cbE61.setChecked(true); } else if (sE6.equals("Y")) { cbE62.setChecked(true); }
        }

        if (!sE7.equals("")){
            if (sE7.equals("T")) { cbE71.setChecked(true); } else if (sE7.equals("Y")) { cbE72.setChecked(true); }
        }

        if (!sE8.equals("")){
            if (sE8.equals("T")) { cbE81.setChecked(true); } else if (sE8.equals("Y")) { cbE82.setChecked(true); }
        }

        if (!sE9.equals("")){
            if (sE9.equals("T")) { cbE91.setChecked(true); } else if (sE9.equals("Y")) { cbE92.setChecked(true); }
        }


    }

    private static String trimOrEmpty(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * Handles the up arrow enabled in onCreate by running the normal back navigation and reporting
     * the event as consumed. Any other item falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Depth-first search for the first androidx Toolbar in the tree under view, checking each
     * group before its children and the children in index order. It returns the view itself when
     * it is such a Toolbar, and null for a non-group leaf, when no descendant matches, or when any
     * exception occurs during the walk. A framework android.widget.Toolbar does not match, since
     * the instanceof test is against the imported androidx class.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                }
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    // Recursion returns the first match found in child index order, so an earlier
                    // child's subtree wins over later siblings. For example, if children 0 and 2
                    // both hold a Toolbar, the one under child 0 is returned.
                    ViewGroup viewGroup1 = getActionBar(viewGroup.getChildAt(i));
                    if (viewGroup1 != null) {
                        return viewGroup1;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Static, so it is shared by all instances and reassigned on every onCreate. It holds the
     * application context, not an activity, so it stays usable after this activity ends.
     */
    public static Context contextOfApplication;

    /**
     * Hides the soft keyboard for the view that currently has focus in the given activity, using
     * that view's application window token and no extra hide flags. When nothing has focus, it
     * does nothing.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

}
