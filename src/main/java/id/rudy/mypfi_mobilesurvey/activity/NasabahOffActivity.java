/*
 * Runs an offline customer-entry form. The user checks a 16-digit KTP number, and the form is
 * filled from the local datasurveioff row for that number when one exists. A VERIFIKASI pass then
 * validates and locks the inputs, and a SIMPAN pass replaces the row in the local SQLite database.
 * Lookup arrays for kelurahan, kecamatan and AO are loaded once in onCreate by getDATA. Many
 * fields act as one shared record buffer: getDATA2 fills them on a background task,
 * cekERR.onPostExecute copies them into the views, and simpanDATA reads views and fields back out.
 * The button labels CEK/X and VERIFIKASI/SIMPAN hold the form's current step.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter_simple;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter_simple2;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Implements OnDateSetListener so showDateDialog2 can pass the activity itself as the picker's
 * callback; onDateSet further down is that callback.
 */
public class NasabahOffActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{
    private static final String TAG = "MyActivity";
    private Toolbar toolbar;
    private CharSequence title;
    Context context;
    /**
     * Today's year, month (0-based, as Calendar gives it) and day, taken once in onCreate.
     */
    int year, month, day;
    int ilmeks;
    int imineks;
    /**
     * Session values read from the mysession preferences in onCreate. A missing key leaves its
     * field null until onCreate normalizes it: ckodecbg becomes XXX when absent or empty, and
     * cuserid and ckodeao become empty strings.
     */
    String cuserid, ckodecbg, ckodeao, clevel;
    /**
     * Defaults to true, so the window gets FLAG_SECURE unless the session stores false under
     * xflagsecure.
     */
    Boolean cflagsecure = true;
    Calendar c;
    protected DatePickerDialog dialog;
    private DatePickerDialog datePickerDialog;
    DatePickerDialog.OnDateSetListener mListerner;

    /**
     * No Locale is passed, so the month names in dd MMMM yyyy follow the device's default locale.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * Storage format for dates. sTGLLAHIR and the tgllahir and tglsurvei columns are written with
     * it, and typed dates are parsed back through it.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * Display format matching the dd/MM/yyyy shape that the etTGLLAHIR watcher produces; used when
     * a stored birth date is put back into the form.
     */
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Groups thousands, so 1500000 prints as 1,500,000 in a locale whose grouping sign is a comma.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    // kelurahan
    String[] arrKODELURAH, arrKETLURAH, arrKODEKETLURAH;
    /**
     * Parallel arrays filled by getDATA. Index i of the code, description and "code - description"
     * arrays describes the same table row, and the icon array holds one drawable id per row.
     */
    int[] imgLURAH;
    // kecamatan
    String[] arrKODECAMAT, arrKETCAMAT, arrKODEKETCAMAT;
    int[] imgCAMAT;
    // kodepos
    String[] arrKODEPOS, arrKETKODEPOS, arrKODEKETKODEPOS;
    int[] imgKODEPOS;
    // ao
    String[] arrKODEAO, arrKETAO, arrKODEKETAO;
    int[] imgAO;
    // pekerjaan
    String[] arrKODEKERJA, arrKETKERJA, arrKODEKETKERJA;
    int[] imgKERJA;


    String [] arrkodeCari;
    /**
     * Its context is what the list* methods hand to the list adapters, so it has to be set before
     * any of them runs.
     */
    private View popupSearchDialogView = null;
    ListAdapter_simple2 lAdapterCariKode2;
    ListAdapter_simple lAdapterCariKode;
    ListView lViewCarikode;
    TextView tvKETLIST;
    /**
     * The lookup popup; each item click in a list* method dismisses it after storing the chosen
     * code.
     */
    AlertDialog alertDialogPopUp;
    /**
     * Filtered code and description arrays behind the list that a list* method shows in search
     * mode. Item clicks index into them, so they must stay in step with the adapter built from
     * them.
     */
    String [] svkode, svnama;

    /**
     * dbcenter is created in getDATA2 and reused by simpanDATA, so a save depends on a KTP check
     * having run first. dbcenter2 serves only getDATA.
     */
    DataHelper dbcenter;
    protected Cursor cursor;
    protected Cursor cursor2;
    DataHelper dbcenter2;

    RadioGroup rgJK, rgKW, rgPEMOHON, rgSTATUSKONS;
    RadioButton rbPRIA, rbWANITA, rbKAWIN, rbBKAWIN, rbCERAI, rbPENJAMIN,  rbTUNGGAL, rbKONSBARU,  rbKONSEKS, rbKONSRO;
    EditText etKTP, etKTP2, etNAMA, etALAMAT, etALAMATLAIN, etRT, etRW,  etTEMPATLAHIR, etTGLLAHIR, etHP, etAO,  etNOPK, etDENDA, etSPOKOK, etKK, etKATKONS;
    EditText etKELURAHAN, etKECAMATAN, etKODEPOSLAIN, etPEKERJAAN;
    Button btSIMPAN, btCEKKTP, btCEKNOPK;
    RelativeLayout rlcoordinatorlayout;
    TextInputLayout tilNOKTP;
    LinearLayout llnopk, llspokok;
    ProgressDialog progressDialog;
    /**
     * z carries the string a background task hands to its onPostExecute. pesan holds the error
     * text of the last step, and an empty pesan means success.
     */
    String z = "";
    String pesan="";
    Boolean bDOWN;
    String tgllunas="";
    /**
     * Record buffer for one customer. getDATA2 fills these from datasurveioff, the radio listeners
     * and pickers update them, and simpanDATA writes them out.
     */
    String noktp, sTEMPAT_LAHIR, sTGLLAHIR, sJENIKELAMIN, sALAMAT, sALAMATLAIN, sKODEKERJA, sKELURAHAN, sKECAMATAN,
            sRT, sRW, sJK, sKW, sPEMOHON;
    String sNOHP, sKODEAO, sNOPK, sKODELURAH, sKODECAMAT, sKODEPOS, sKODEPOSLAIN, sKODECAB,  sKETAO, sKODEPOSKO, sKETPOSKO;
    /**
     * sSTATUSKONS2 and sPEMOHON2 hold the stored codes read by getDATA2. cekERR.onPostExecute maps
     * them onto sSTATUSKONS, sPEMOHON and the matching radio buttons.
     */
    String sNAMA, sSURVEI, sKODE, sSTATUSKONS, sSTATUSKONS2,  sSTATUSKAWIN,  sPEMOHON2,  sTOLAK2;
    /**
     * Set by getDATA2: isSuccess means the lookup ran without an exception, and isAdadata means a
     * row was found. cekERR fills the form only when both are true, and it clears the form for new
     * entry when only isSuccess is.
     */
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    FUNCTION_A fncA = new FUNCTION_A();
    String sACC1, sACC2, sTOLAK, sKETSTATUS, sULANG;
    Date tglacc2;

    String sADASRUVEI;
    Date tgllahir;

    String sNOPK2, sNOPK3;
    String sKTP2, sKTP3, sKK;
    String sKETKONS, sKETACC2;

    /**
     * iDENDA and iSPOKOK are the amounts for the current entry and are what simpanDATA saves.
     * iDENDA2 and iSPOKOK2 are the stored amounts that cekERR displays; getDATA2 sets both to 0.
     */
    Integer iDENDA, iDENDA2, iSPOKOK, iSPOKOK2;
    String sKETKODEPOSLAIN;
    String sKD;
    String sKODESURV;

    /**
     * Scratch yyyy-MM-dd date string shared by the VERIFIKASI step and the date-picker callbacks.
     */
    String tt;

@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_nasabah_off);
            // Shows the up arrow; onOptionsItemSelected turns its click into a back press.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            String tootbartitle = getIntent().getStringExtra("toolbartitle");
            getSupportActionBar().setTitle(tootbartitle);
            getWindow().getDecorView().setBackgroundColor(Color.WHITE);

            // Publishes the application context through a static field of LoginActivity.
            LoginActivity.contextOfApplication = getApplicationContext();

                // Each key is read only if present, so absent keys leave the fields null and they
                // are normalized further down.
                SharedPreferences sp = getSharedPreferences("mysession", Context.MODE_PRIVATE);
                context = this;
                c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                if (sp.contains("xuserid")) {
                    cuserid = sp.getString("xuserid", "");
                }
                if (sp.contains("xkodecbg")) {
                    ckodecbg = sp.getString("xkodecbg", "");
                }
                if (sp.contains("xlevel")) {
                    clevel = sp.getString("xlevel", "");
                }
                if (sp.contains("xkodeao")) {
                    ckodeao = sp.getString("xkodeao", "");
                }
                if (sp.contains("xflagsecure")) {
                    cflagsecure = sp.getBoolean("xflagsecure", true);
                }
                // FLAG_SECURE keeps the window content out of screenshots and off non-secure
                // displays.
                if (cflagsecure) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }

                cuserid = cuserid == null ? "" : cuserid;
                // An empty or absent branch code becomes the literal XXX, which simpanDATA later
                // writes into the kodecbg column.
                ckodecbg = ckodecbg == null ? "XXX" : (ckodecbg.equals("") ? "XXX" : ckodecbg);
                ckodeao = ckodeao == null ? "" : ckodeao;
            System.out.println("------#1------");

                // Played on the save button at every tap, before either step runs.
                final Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

                // nasabah
                etKTP = (EditText) findViewById(R.id.etKTP);
                etNAMA = (EditText) findViewById(R.id.etNAMA);
                etALAMAT = (EditText) findViewById(R.id.etALAMAT);
                etALAMATLAIN = (EditText) findViewById(R.id.etALAMATLAIN);
                etRT = (EditText) findViewById(R.id.etRT);
                etRW = (EditText) findViewById(R.id.etRW);

                etTEMPATLAHIR = (EditText) findViewById(R.id.etTEMPATLAHIR);
                etTGLLAHIR = (EditText) findViewById(R.id.etTGLLAHIR);
                rgJK = (RadioGroup) findViewById(R.id.rgJK);
                rgKW = (RadioGroup) findViewById(R.id.rgKW);
                rgPEMOHON = (RadioGroup) findViewById(R.id.rgPEMOHON);
                rgSTATUSKONS = (RadioGroup) findViewById(R.id.rgSTATUSKONS);
                etKTP2 = (EditText) findViewById(R.id.etKTP2);
                etKK = (EditText) findViewById(R.id.etKK);
                etKATKONS = (EditText) findViewById(R.id.etKATKONS);

                rbPRIA = (RadioButton) findViewById(R.id.oPRIA);
                rbWANITA = (RadioButton) findViewById(R.id.oWANITA);
                rbKAWIN = (RadioButton) findViewById(R.id.oKAWIN);
                rbBKAWIN = (RadioButton) findViewById(R.id.oBKAWIN);
                rbCERAI = (RadioButton) findViewById(R.id.oCERAI);

                rbPENJAMIN = (RadioButton) findViewById(R.id.oPENJAMIN);
                rbTUNGGAL = (RadioButton) findViewById(R.id.oTUNGGAL);

                rbKONSBARU = (RadioButton) findViewById(R.id.oKONSBARU);
                rbKONSEKS = (RadioButton) findViewById(R.id.oKONSEKS);
                rbKONSRO = (RadioButton) findViewById(R.id.oKONSRO);

                etHP = (EditText) findViewById(R.id.etHP);

                etAO = (EditText) findViewById(R.id.etAO);

                etNOPK = (EditText) findViewById(R.id.etNOPK);
                etDENDA = (EditText) findViewById(R.id.etDENDA);
                etSPOKOK = (EditText) findViewById(R.id.etSPOKOK);

                tilNOKTP = (TextInputLayout) findViewById(R.id.tilKTP);
                rlcoordinatorlayout = (RelativeLayout) findViewById(R.id.rlCoordinatorLayout);
                llnopk = (LinearLayout) findViewById(R.id.llnopk);
                llspokok = (LinearLayout) findViewById(R.id.llspokok);

                btSIMPAN = (Button) findViewById(R.id.btSIMPAN);
                btCEKKTP = (Button) findViewById(R.id.ceknoktp);
                btCEKNOPK = (Button) findViewById(R.id.ceknopk);

                // The save button starts at the VERIFIKASI step; its click handler branches on
                // this label text.
                btSIMPAN.setText("VERIFIKASI");
            System.out.println("------#2------");
                // Startup order: empty the form (KTP included), disable everything except the KTP
                // field, then load the lookup tables. ofTEXT with kode 2 keeps etKTP enabled
                // whatever bVAL is.
                CLEARTEXT(0);
                ofTEXT(false, 2);
                getDATA();

                // A click does nothing here; the date is entered by typing and shaped by the
                // watcher below.
                etTGLLAHIR.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Masks the birth date as dd/MM/yyyy while typing. The current field stops the
                // watcher reacting to its own setText, because that second call sees s equal to
                // current and skips the body.
                etTGLLAHIR.addTextChangedListener(new TextWatcher() {
                    private String current = "";
                    private String ddmmyyyy = "DDMMYYYY";
                    private Calendar cal = Calendar.getInstance();

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!s.toString().equals(current)) {
                            // Keeps only digits, since the pattern removes every non-digit, dots
                            // included. It is applied to both the new text and the previous text.
                            String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                            String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                            int cl = clean.length();
                            // Cursor position: one extra place for each slash already passed. For
                            // 3 digits sel is 4 (just after 12/3); for 4 or more digits it is the
                            // digit count plus 2.
                            int sel = cl;
                            for (int i = 2; i <= cl && i < 6; i += 2) {
                                sel++;
                            }
                            // Fix for pressing delete next to a forward slash
                            if (clean.equals(cleanC)) sel--;

                            // pad with the DDMMYYYY placeholder until 8 digits are typed
                            if (clean.length() < 8) {
                                // Pads with the matching tail of DDMMYYYY, so digits 1203 become
                                // 1203YYYY and then 12/03/YYYY. VERIFIKASI later rejects any
                                // placeholder letter left in the date.
                                clean = clean + ddmmyyyy.substring(clean.length());
                            } else {
                                //This part makes sure that when we finish entering numbers the date is correct, fixing it otherwise
                                int day = Integer.parseInt(clean.substring(0, 2));
                                int mon = Integer.parseInt(clean.substring(2, 4));
                                int year = Integer.parseInt(clean.substring(4, 8));

                                // Month is clamped to 1..12 here, and the year to 1900..2100 just
                                // below.
                                mon = mon < 1 ? 1 : mon > 12 ? 12 : mon;
                                // Day is set to 1 before the month so that a current day of 31
                                // cannot roll a February setting into March before
                                // getActualMaximum is read.
                                cal.set(Calendar.DAY_OF_MONTH, 1);
                                cal.set(Calendar.MONTH, mon - 1);
                                year = (year < 1900) ? 1900 : (year > 2100) ? 2100 : year;
                                cal.set(Calendar.YEAR, year);

                                // ^ first set year for the line below to work correctly
                                //with leap years - otherwise, date e.g. 29/02/2012
                                //would be automatically corrected to 28/02/2012

                                day = (day < 1) ? 1 : (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                                // Rebuilds eight digits from the clamped values. For example,
                                // 31022023 becomes 28022023 because February 2023 has 28 days, and
                                // 00131850 becomes 01121900.
                                clean = String.format("%02d%02d%02d", day, mon, year);
                            }

                            // Every text that passes through the watcher leaves as exactly ten
                            // characters in the shape 2/2/4. The fixed character indexes in the
                            // VERIFIKASI step rely on this shape.
                            clean = String.format("%s/%s/%s", clean.substring(0, 2),
                                    clean.substring(2, 4),
                                    clean.substring(4, 8));

                            sel = sel < 0 ? 0 : sel;
                            current = clean;
                            etTGLLAHIR.setText(current);
                            // The cursor is capped at the text length, which is always 10 at this
                            // point.
                            etTGLLAHIR.setSelection(sel < current.length() ? sel : current.length());
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                // Radio choices are stored as codes: P or W for sex, and 1 to 3 for marital
                // status. A clearCheck passes -1, which matches no case and leaves the code alone.
                rgJK.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // checkedId is the RadioButton selected
                        switch (checkedId) {
                            case R.id.oPRIA:
                                sJK = "P";
                                break;
                            case R.id.oWANITA:
                                sJK = "W";
                                break;
                        }
                    }
                });
                rgKW.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // checkedId is the RadioButton selected
                        switch (checkedId) {
                            case R.id.oKAWIN:
                                sKW = "1";
                                break;
                            case R.id.oBKAWIN:
                                sKW = "2";
                                break;
                            case R.id.oCERAI:
                                sKW = "3";
                                break;
                        }
                    }
                });
                // Choosing code 2 copies the applicant KTP into the second KTP field. Switching to
                // code 1 empties that field only if it still holds the copied applicant number, so
                // a separately typed number survives.
                rgPEMOHON.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // checkedId is the RadioButton selected
                        switch (checkedId) {
                            case R.id.oPENJAMIN:
                                sPEMOHON = "1";
                                if (!etKTP2.getText().toString().trim().equals("") && etKTP2.getText().toString().trim().equals(etKTP.getText().toString().trim())) {
                                    etKTP2.setText("");
                                }
                                break;
                            case R.id.oTUNGGAL:
                                sPEMOHON = "2";
                                etKTP2.setText(etKTP.getText().toString());
                                break;
                        }
                    }
                });
                // Each consumer status empties the PK number and the codes tied to it, then
                // reopens the form through ofTEXT2. Code 1 hides both the PK and principal panels
                // and zeroes the amounts. Code 2 shows only the PK panel, and code 3 shows both.
                rgSTATUSKONS.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // checkedId is the RadioButton selected
                        switch (checkedId) {
                            case R.id.oKONSBARU:
                                sSTATUSKONS = "1";
                                llnopk.setVisibility(View.GONE);
                                llspokok.setVisibility(View.GONE);
                                iDENDA = 0;
                                iSPOKOK = 0;
                                etNOPK.setText("");
                                sNOPK2 = "";
                                sKODESURV = "";
                                ofTEXT2(true);
                                etHP.requestFocus();
                                break;
                            case R.id.oKONSEKS:
                                sSTATUSKONS = "2";
                                llnopk.setVisibility(View.VISIBLE);
                                llspokok.setVisibility(View.GONE);
                                etNOPK.setEnabled(true);
                                btCEKNOPK.setEnabled(true);
                                etNOPK.setText("");
                                etDENDA.setText("");
                                etSPOKOK.setText("");
                                sNOPK2 = "";
                                sKODESURV = "";
                                ofTEXT2(true);
                                etNOPK.requestFocus();
                                break;
                            case R.id.oKONSRO:
                                sSTATUSKONS = "3";
                                llnopk.setVisibility(View.VISIBLE);
                                llspokok.setVisibility(View.VISIBLE);
                                etNOPK.setEnabled(true);
                                btCEKNOPK.setEnabled(true);
                                etNOPK.setText("");
                                etDENDA.setText("");
                                etSPOKOK.setText("");
                                sNOPK2 = "";
                                sKODESURV = "";
                                ofTEXT2(true);
                                etNOPK.requestFocus();
                                break;
                        }
                    }
                });

                // Focus changes on these fields only clear their error markers, so a validation
                // message disappears once the user moves on.
                etKTP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        etKTP.setError(null);
                        if (hasFocus) {

                        } else {

                        }
                    }
                });
                tilNOKTP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        tilNOKTP.setError(null);
                    }
                });
                etNAMA.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        etNAMA.setError(null);
                    }
                });
                etALAMAT.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        etALAMAT.setError(null);
                    }
                });
                etRT.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        etRT.setError(null);
                    }
                });
                etRW.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        etRW.setError(null);
                    }
                });
                etTEMPATLAHIR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        etTEMPATLAHIR.setError(null);
                    }
                });
                etKTP2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        etKTP2.setError(null);
                    }
                });
                etKK.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        etKK.setError(null);
                    }
                });
                // The button toggles between CEK and X. On CEK, a KTP of at least 16 characters
                // unlocks the form with the KTP locked and starts the lookup, and cekERR then
                // relabels the button X. On X, the form is reset to its startup state.
                btCEKKTP.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noktp = etKTP.getText().toString().trim();
                        if (btCEKKTP.getText().equals("CEK")) {
                            if (noktp.length() < 1) {
                                etKTP.setError("No KTP harus diisi");
                            } else if (noktp.length() < 16) {
                                etKTP.setError("No KTP harus 16 digit");
                            } else {
                                ofTEXT(true, 1);
                                cekKTP("0");
                            }
                        } else {
                            btCEKKTP.setText("CEK");
                            CLEARTEXT(0);
                            ofTEXT(false, 2);
                            etKTP.requestFocus();
                        }
                    }
                });
                // A PK number needs at least 9 characters. dispDATA then normalizes the amounts
                // and locks the PK entry.
                btCEKNOPK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sNOPK2 = etNOPK.getText().toString().trim();
                        System.out.println(sNOPK2);
                        pesan = "";
                        if (sNOPK2.length()<9){
                            Toast.makeText(NasabahOffActivity.this, "No.PK kurang dari 9 digit", Toast.LENGTH_SHORT).show();
                        }else {
                            dispDATA dpDATA = new dispDATA();
                            dpDATA.execute();
                        }
                    }
                });

                // Two-step save. The VERIFIKASI label validates and derives codes, then locks the
                // form and relabels the button SIMPAN. The SIMPAN label asks for confirmation
                // before running saveDATA.
                btSIMPAN.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        v.startAnimation(animRotate);
                        try {

                            // validate tgl lahir
                            String s1 = etTGLLAHIR.getText().toString().trim();
                            String d1 = "D", d2 = "D", m1 = "M", m2 = "M", y1 = "Y", y2 = "Y", y3 = "Y", y4 = "Y";
                            if (s1.length() > 0) {
                                d1 = Character.toString(s1.charAt(0));
                                d2 = Character.toString(s1.charAt(1));
                                m1 = Character.toString(s1.charAt(3));
                                m2 = Character.toString(s1.charAt(4));
                                y1 = Character.toString(s1.charAt(6));
                                y2 = Character.toString(s1.charAt(7));
                                y3 = Character.toString(s1.charAt(8));
                                y4 = Character.toString(s1.charAt(9));
                            }
                            // cek ktp 1 2 sama atau tidak
                            String cktp = etKTP.getText().toString().trim();
                            String cktp2 = etKTP2.getText().toString().trim();

                            etKK.getText().toString().trim();

                            if (btSIMPAN.getText().equals("VERIFIKASI")) {

                                try {
                                    // RT and RW values come from fncA.getRT; an exception leaves
                                    // whatever values these fields held before.
                                    sRT = fncA.getRT(etRT.getText().toString().trim());
                                    sRW = fncA.getRT(etRW.getText().toString().trim());
                                } catch (Exception e) {
                                }
                                System.out.println(sRT);
                                System.out.println(sRW);

                                // Checks run in order and stop at the first failure, either
                                // focusing the field with an error or showing a toast. Nothing is
                                // locked until all of them pass.
                                if (etKTP.getText().toString().trim().equals("")) {
                                    etKTP.requestFocus();
                                    etKTP.setError("No. KTP harus diisi");
                                    return;
                                } else if (etKTP.getText().toString().trim().length()<16) {
                                    etKTP.requestFocus();
                                    etKTP.setError("No. KTP harus 16 Digit");
                                    return;
                                } else if (etNAMA.getText().toString().trim().equals("")) {
                                    etNAMA.requestFocus();
                                    etNAMA.setError("Nama Harus diisi");
                                    return;
                                } else {
                                    try {
                                        // Any non-empty string from fncA.cekSTR2 is shown as the
                                        // forbidden characters and blocks the step. An exception
                                        // from that call lets the name pass.
                                        String cek = fncA.cekSTR2(etNAMA.getText().toString(), 0, context);
                                        if (!cek.equals("")) {
                                            etNAMA.requestFocus();
                                            etNAMA.setError("Nama tidak boleh ada Char : " + cek);
                                            return;
                                        }
                                    } catch (Exception e) {

                                    }
                                } if (etALAMAT.getText().toString().trim().equals("")) {
                                    // A second chain starts here, so it runs only after the KTP
                                    // and name checks above have passed.
                                    etALAMAT.requestFocus();
                                    etALAMAT.setError("Alamat Harus diisi");
                                    return;
                                } else if (etRT.getText().toString().trim().equals("")) {
                                    etRT.requestFocus();
                                    etRT.setError("RT Harus diisi, isi 0 jidak tidak ada");
                                    return;
                                } else if (etRW.getText().toString().trim().equals("")) {
                                    etRW.requestFocus();
                                    etRW.setError("RW Harus diisi, isi 0 jidak tidak ada");
                                    return;
                                } else if (etTEMPATLAHIR.getText().toString().trim().equals("")) {
                                    etTEMPATLAHIR.requestFocus();
                                    etTEMPATLAHIR.setError("Tempat Lahir Harus diisi");
                                    return;
                                } else if (etTGLLAHIR.getText().toString().trim().equals("") || (d1.equals("D") || d2.equals("D") || m1.equals("M") || m2.equals("M") || y1.equals("Y") || y2.equals("Y") || y3.equals("Y") || y4.equals("Y"))) {
                                    Toast.makeText(NasabahOffActivity.this, "Tanggal Lahir tidak boleh kosong/tidak valid", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (sJK.trim().equals("")) {
                                    Toast.makeText(NasabahOffActivity.this, "Jenis Kelamin harus dipilih!", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (sKW.trim().equals("")) {
                                    Toast.makeText(NasabahOffActivity.this, "Status Perkawinan harus dipilih!", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (sPEMOHON.trim().equals("")) {
                                    Toast.makeText(NasabahOffActivity.this, "Status Pemohon harus dipilih!", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (sPEMOHON.equals("1")) {
                                    if (etKTP2.getText().toString().trim().equals("")) {
                                        etKTP2.requestFocus();
                                        etKTP2.setError("No. KTP Penjamin harus diisi");
                                        return;
                                    }
                                    else if (etKTP2.getText().toString().trim().length()<16) {
                                        etKTP2.requestFocus();
                                        etKTP2.setError("No. KTP Penjamin harus 16 Digit");
                                        return;
                                    }
                                    if (sPEMOHON.trim().equals("1") && cktp2.equals(cktp)) {
                                        etKTP2.requestFocus();
                                        etKTP2.setError("No. KTP Penjamin tidak boleh sama\ndengan No.KTP Pemohon");
                                        return;
                                    }
                                }
                                // Any non-empty second KTP must have at least 16 characters,
                                // whichever applicant status is chosen.
                                if ( (!etKTP2.getText().toString().trim().equals("")) && (etKTP2.getText().toString().trim().length()<16)) {
                                    etKTP2.requestFocus();
                                    etKTP2.setError("No. KTP Penjamin harus 16 Digit");
                                    return;
                                } else if (etKK.getText().toString().trim().equals("")) {
                                    etKK.requestFocus();
                                    etKK.setError("No. KK harus diisi");
                                    return;
                                } else if (sSTATUSKONS.trim().equals("")) {
                                    Toast.makeText(NasabahOffActivity.this, "Status Konsumen harus dipilih!", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (sSTATUSKONS.trim().equals("2") || sSTATUSKONS.trim().equals("3")) {
                                    if (etNOPK.getText().toString().trim().equals("")) {
                                        Toast.makeText(NasabahOffActivity.this, "No.PK tidak boleh kosong..!", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                // The AO code saved is the field's text, upper-cased, replacing
                                // whatever listAO or CLEARTEXT put in sKODEAO.
                                sKODEAO = etAO.getText().toString().trim().toUpperCase();
                                if (etAO.getText().toString().trim().equals("") || sKODEAO.trim().equals("")) {
                                    Toast.makeText(NasabahOffActivity.this, "Ao Survey tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // The postal code is looked up from tbllurah by the chosen
                                // kelurahan code through fncA.getFIELDSTRLITE. On an exception it
                                // stays empty.
                                sKODEPOS = "";
                                sKODEPOSLAIN = "";
                                try {
                                    sKODEPOS = fncA.getFIELDSTRLITE("tbllurah", "kode = '" + sKODELURAH + "'", "kodepos", context);
                                } catch (Exception e) {
                                }
                                System.out.println("----kodepos----" + sKODEPOS);
                                // Rebuilds the date as yyyy-MM-dd, so 05/07/1990 gives 1990-07-05.
                                // Each part already has two characters, so the zero padding below
                                // leaves it unchanged.
                                String sday = d1 + d2;
                                String smonth = m1 + m2;
                                String syear = y1 + y2 + y3 + y4;
                                smonth = smonth.trim();
                                if (smonth.length() > 1) {
                                } else {
                                    smonth = "0" + smonth;
                                }
                                sday = sday.trim();
                                if (sday.length() > 1) {
                                } else {
                                    sday = "0" + sday;
                                }
                                tt = syear + "-" + smonth + "-" + sday;
                                // If parsing fails, x keeps the current date, and that date is
                                // what sTGLLAHIR receives.
                                Date x = new Date();
                                try {
                                    x = dateFormat.parse(tt);
                                } catch (Exception e) {
                                }
                                sTGLLAHIR = dateFormat.format(x);
                                // Locks every input including the KTP, then re-enables only the
                                // button, now labelled SIMPAN.
                                ofTEXT(false, 1);
                                btSIMPAN.setEnabled(true);
                                btSIMPAN.setText("SIMPAN");
                            } else {
                                // Ya hides the button, so it cannot start a second save, and runs
                                // saveDATA. Tidak unlocks the form with the KTP still locked,
                                // keeps the PK entry locked for statuses 2 and 3, and returns the
                                // button to VERIFIKASI.
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                btSIMPAN.setVisibility(View.GONE);
                                                saveDATA savedata = new saveDATA();
                                                savedata.execute();
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                ofTEXT(true, 1);
                                                if (sSTATUSKONS.equals("2") || sSTATUSKONS.equals("3")) {
                                                    etNOPK.setEnabled(false);
                                                    btCEKNOPK.setEnabled(false);
                                                }
                                                btSIMPAN.setText("VERIFIKASI");
                                                break;
                                        }
                                    }
                                };
                                // Not cancelable, so the user has to choose Ya or Tidak.
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOffActivity.this);
                                builder.setMessage("Yakin Data yang diinput \nsudah benar?").setPositiveButton("Ya", dialogClickListener)
                                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                            }
                        } catch (Exception ex) {
                            // An exception in either step is shown as a toast and the activity
                            // stays open.
                            ex.printStackTrace();
                            Toast.makeText(NasabahOffActivity.this, "Error : " + ex, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        } catch (Exception e){
            // An exception while building the screen is shown as a toast; any views and listeners
            // set up after that point stay without their setup.
            e.printStackTrace();
            Toast.makeText(NasabahOffActivity.this, "Error : " + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests focus and, only when it is granted, asks for the soft keyboard to stay visible.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            if (view.requestFocus()) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }

    /**
     * Fills the popup list with kelurahan entries. An empty kode shows every entry of
     * arrKODELURAH. Otherwise it shows the entries whose "code - description" text contains kode,
     * ignoring case, so a match can be in either part. A click stores the code in sKODELURAH and
     * closes the popup.
     */
    public void listKELURAHAN(String kode){
        if (kode.equals("") || kode == null) {
            arrkodeCari = new String[arrKODELURAH.length];
            if (arrKODELURAH.length > 0) {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODELURAH, arrKETLURAH);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String scarikd = arrKODELURAH[i] + " - " + arrKETLURAH[i];
                        String snm  = arrKETLURAH[i].toString();
                        String skd  = arrKODELURAH[i].toString();
                        // The second setText replaces the first, so the field ends up showing just
                        // the description.
                        etKELURAHAN.setText(scarikd);
                        etKELURAHAN.setText(snm);
                        sKODELURAH = skd;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }else{
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            xkode.clear();
            xket.clear();
            xicon.clear();
            if (kode != null || !kode.trim().equals("")) {
                for (String str : arrKODEKETLURAH) {
                    if(str.toLowerCase().contains(kode.toLowerCase())){
                        // Splits the combined text at fixed offsets: the code is the first 11
                        // characters, and the description starts at index 14, after the " - "
                        // separator. The split is correct only when codes are exactly 11
                        // characters long.
                        xkode.add(str.substring(0,11));
                        xket.add(str.substring(14));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svnama = new String[xket.size()];
                svnama = xket.toArray(svnama);
                int [] imgsvkode = new int[xicon.size()] ;
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0 ; n < xicon.size() ; n++) {
                    imgsvkode[n] = temp[n];
                }
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Indexes svkode and svnama, the arrays the current adapter was built
                        // from, not the full arrays.
                        String scarikd = svkode[i] + " - " + svnama[i];
                        String snm  = svnama[i].toString();
                        String skd  = svkode[i].toString();
                        etKELURAHAN.setText(scarikd);
                        etKELURAHAN.setText(snm);
                        sKODELURAH = skd;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Same search-and-pick flow as listKELURAHAN over the kecamatan arrays; a pick is stored in
     * sKODECAMAT and etKECAMATAN shows its description.
     */
    public void listKECAMATAN(String kode){
        if (kode.equals("") || kode == null) {
            arrkodeCari = new String[arrKODECAMAT.length];
            if (arrKODECAMAT.length > 0) {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODECAMAT, arrKETCAMAT);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String scarikd = arrKODECAMAT[i] + " - " + arrKETCAMAT[i];
                        String snm  = arrKETCAMAT[i].toString();
                        String skd  = arrKODECAMAT[i].toString();
                        etKECAMATAN.setText(scarikd);
                        etKECAMATAN.setText(snm);
                        sKODECAMAT = skd;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }else{
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            xkode.clear();
            xket.clear();
            xicon.clear();
            if (kode != null || !kode.trim().equals("")) {
                for (String str : arrKODEKETCAMAT) {
                    if(str.toLowerCase().contains(kode.toLowerCase())){
                        // The code is 4 characters and the description starts at index 7, so 3201
                        // - NAME splits into 3201 and NAME.
                        xkode.add(str.substring(0,4));
                        xket.add(str.substring(7));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svnama = new String[xket.size()];
                svnama = xket.toArray(svnama);
                int [] imgsvkode = new int[xicon.size()] ;
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0 ; n < xicon.size() ; n++) {
                    imgsvkode[n] = temp[n];
                }
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String scarikd = svkode[i] + " - " + svnama[i];
                        String snm  = svnama[i].toString();
                        String skd  = svkode[i].toString();
                        etKECAMATAN.setText(scarikd);
                        etKECAMATAN.setText(snm);
                        sKODECAMAT = skd;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Same flow for postal codes. The pick goes to sKODEPOSLAIN, trimmed, and the field shows code
     * (description), for example 12345 (NAME).
     */
    public void listKODEPOS(String kode){
        if (kode.equals("") || kode == null) {
            arrkodeCari = new String[arrKODEPOS.length];
            if (arrKODEPOS.length > 0) {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODEPOS, arrKETKODEPOS);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String scarikd = arrKODEPOS[i] + " - " + arrKETKODEPOS[i];
                        String snm  = arrKETKODEPOS[i].toString();
                        String skd  = arrKODEPOS[i].toString();
                        sKODEPOSLAIN = skd.trim();
                        etKODEPOSLAIN.setText(scarikd);
                        etKODEPOSLAIN.setText(sKODEPOSLAIN + " ("+ snm.trim() + ")" );
                        sKODEPOSLAIN = skd.trim();
                        alertDialogPopUp.dismiss();
                        System.out.println("---bag1 kodepos---"+ sKODEPOSLAIN);
                    }
                });
            }
        }else{
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            xkode.clear();
            xket.clear();
            xicon.clear();
            if (kode != null || !kode.trim().equals("")) {
                for (String str : arrKODEKETKODEPOS) {
                    if(str.toLowerCase().contains(kode.toLowerCase())){
                        // The code is 7 characters and the description starts at index 10, after
                        // the separator.
                        xkode.add(str.substring(0,7));
                        xket.add(str.substring(10));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svnama = new String[xket.size()];
                svnama = xket.toArray(svnama);
                int [] imgsvkode = new int[xicon.size()] ;
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0 ; n < xicon.size() ; n++) {
                    imgsvkode[n] = temp[n];
                }
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String scarikd = svkode[i] + " - " + svnama[i];
                        String snm  = svnama[i].toString();
                        String skd  = svkode[i].toString();
                        sKODEPOSLAIN = skd.trim();
                        etKODEPOSLAIN.setText(scarikd);
                        etKODEPOSLAIN.setText(sKODEPOSLAIN + " ("+ snm.trim() + ")" );
                        sKODEPOSLAIN = skd.trim();
                        alertDialogPopUp.dismiss();
                        System.out.println("---bag2 kodepos---"+ sKODEPOSLAIN);
                    }
                });
            }
        }
    }

    /**
     * Same flow over the KERJA arrays; a pick is stored in sKODEKERJA and etPEKERJAAN shows its
     * description.
     */
    public void listPEKERJAAN(String kode){
        if (kode.equals("") || kode == null) {
            arrkodeCari = new String[arrKODEKERJA.length];
            if (arrKODEKERJA.length > 0) {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODEKERJA, arrKETKERJA);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String scarikd = arrKODEKERJA[i] + " - " + arrKETKERJA[i];
                        String snm  = arrKETKERJA[i].toString();
                        String skd  = arrKODEKERJA[i].toString();
                        etPEKERJAAN.setText(scarikd);
                        etPEKERJAAN.setText(snm);
                        sKODEKERJA = skd;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }else{
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            xkode.clear();
            xket.clear();
            xicon.clear();
            if (kode != null || !kode.trim().equals("")) {
                for (String str : arrKODEKETKERJA) {
                    if(str.toLowerCase().contains(kode.toLowerCase())){
                        // The code is 3 characters and the description starts at index 6.
                        xkode.add(str.substring(0,3));
                        xket.add(str.substring(6));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svnama = new String[xket.size()];
                svnama = xket.toArray(svnama);
                int [] imgsvkode = new int[xicon.size()] ;
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0 ; n < xicon.size() ; n++) {
                    imgsvkode[n] = temp[n];
                }
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String scarikd = svkode[i] + " - " + svnama[i];
                        String snm  = svnama[i].toString();
                        String skd  = svkode[i].toString();
                        etPEKERJAAN.setText(scarikd);
                        etPEKERJAAN.setText(snm);
                        sKODEKERJA = skd;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Same flow over the AO arrays; a pick sets sKODEAO and shows the description in etAO.
     */
    public void listAO(String kode){
        if (kode.equals("") || kode == null) {
            arrkodeCari = new String[arrKODEAO.length];
            if (arrKODEAO.length > 0) {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODEAO, arrKETAO);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String scarikd = arrKODEAO[i] + " - " + arrKETAO[i];
                        String snm  = arrKETAO[i].toString();
                        String skd  = arrKODEAO[i].toString();
                        etAO.setText(scarikd);
                        etAO.setText(snm);
                        sKODEAO = skd;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }else{
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            xkode.clear();
            xket.clear();
            xicon.clear();
            if (kode != null || !kode.trim().equals("")) {
                for (String str : arrKODEKETAO) {
                    if(str.toLowerCase().contains(kode.toLowerCase())){
                        // The code is 5 characters and the description starts at index 8.
                        xkode.add(str.substring(0,5));
                        xket.add(str.substring(8));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svnama = new String[xket.size()];
                svnama = xket.toArray(svnama);
                int [] imgsvkode = new int[xicon.size()] ;
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0 ; n < xicon.size() ; n++) {
                    imgsvkode[n] = temp[n];
                }
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String scarikd = svkode[i] + " - " + svnama[i];
                        String snm  = svnama[i].toString();
                        String skd  = svkode[i].toString();
                        etAO.setText(scarikd);
                        etAO.setText(snm);
                        sKODEAO = skd;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Loads three lookup tables, tbllurah, tbldati and tblao, into the parallel arrays used by the
     * list methods. Each table is read ordered by kode, with both columns trimmed. It opens its
     * own helper, dbcenter2, which is closed in finally whether or not a query fails.
     */
    public void getDATA(){
        pesan = "";
        // Resets the shared status flags; getDATA2 sets them again on each KTP check.
        isSuccess = isAdadata = false;
        System.out.println("----load data tbl----");
        try {
            SQLiteDatabase db = (dbcenter2 = new DataHelper(this)).getWritableDatabase();
            //====1 - kelurahan===
            ArrayList<String> xarrKODELURAH = new ArrayList<String>();
            ArrayList<String> xarrKETLURAH  = new ArrayList<String>();
            ArrayList<String> xarrKODEKETLURAH  = new ArrayList<String>();
            ArrayList<Integer> xiconLURAH = new ArrayList<Integer>();
            // moveToPosition walks every row. The arrays are replaced only when at least one row
            // was read, so an empty table leaves the previous arrays in place, which are null on
            // the first call.
            Cursor cursor2 = db.rawQuery("select kode, keterangan from tbllurah order by kode", null);
            cursor2.moveToFirst();
            if (cursor2.getCount() > 0) {
                int cc = 0;
                for (int i = 0; i < cursor2.getCount(); i++) {
                    cursor2.moveToPosition(i);
                    xarrKODELURAH.add(cursor2.getString(0).trim());
                    xarrKETLURAH.add(cursor2.getString(1).trim());
                    // This combined kode - keterangan text is what listKELURAHAN searches and
                    // splits at fixed offsets.
                    xarrKODEKETLURAH.add(cursor2.getString(0).trim() + " - " + cursor2.getString(1).trim());
                    xiconLURAH.add(R.drawable.ic_no_avatar);
                    cc++;
                }
                if (cc > 0) {
                    arrKODELURAH = new String[xarrKODELURAH.size()];
                    arrKODELURAH = xarrKODELURAH.toArray(arrKODELURAH);
                    arrKETLURAH = new String[xarrKETLURAH.size()];
                    arrKETLURAH = xarrKETLURAH.toArray(arrKETLURAH);
                    arrKODEKETLURAH = new String[xarrKODEKETLURAH.size()];
                    arrKODEKETLURAH = xarrKODEKETLURAH.toArray(arrKODEKETLURAH);
                    imgLURAH = new int[xiconLURAH.size()];
                    Integer[] temp = xiconLURAH.toArray(new Integer[xiconLURAH.size()]);
                    for (int n = 0; n < xiconLURAH.size(); n++) {
                        imgLURAH[n] = temp[n];
                    }
                }
            }
            cursor2.close();
            //====2 - camat===
            ArrayList<String> xarrKODECAMAT = new ArrayList<String>();
            ArrayList<String> xarrKETCAMAT  = new ArrayList<String>();
            ArrayList<String> xarrKODEKETCAMAT  = new ArrayList<String>();
            ArrayList<Integer> xiconCAMAT = new ArrayList<Integer>();
            // tbldati supplies the kecamatan arrays.
            Cursor cursor2a = db.rawQuery("select kode, keterangan from tbldati order by kode", null);
            cursor2a.moveToFirst();
            if (cursor2a.getCount() > 0) {
                int cc = 0;
                for (int i = 0; i < cursor2a.getCount(); i++) {
                    cursor2a.moveToPosition(i);
                    xarrKODECAMAT.add(cursor2a.getString(0).trim());
                    xarrKETCAMAT.add(cursor2a.getString(1).trim());
                    xarrKODEKETCAMAT.add(cursor2a.getString(0).trim() + " - " + cursor2a.getString(1).trim());
                    xiconCAMAT.add(R.drawable.ic_no_avatar);
                    cc++;
                }
                if (cc > 0) {
                    arrKODECAMAT = new String[xarrKODECAMAT.size()];
                    arrKODECAMAT = xarrKODECAMAT.toArray(arrKODECAMAT);
                    arrKETCAMAT = new String[xarrKETCAMAT.size()];
                    arrKETCAMAT = xarrKETCAMAT.toArray(arrKETCAMAT);
                    arrKODEKETCAMAT = new String[xarrKODEKETCAMAT.size()];
                    arrKODEKETCAMAT = xarrKODEKETCAMAT.toArray(arrKODEKETCAMAT);
                    imgCAMAT = new int[xiconCAMAT.size()];
                    Integer[] temp = xiconCAMAT.toArray(new Integer[xiconCAMAT.size()]);
                    for (int n = 0; n < xiconCAMAT.size(); n++) {
                        imgCAMAT[n] = temp[n];
                    }
                }
            }
            cursor2a.close();

            //====3 - ao===
            ArrayList<String> xarrKODEAO = new ArrayList<String>();
            ArrayList<String> xarrKETAO  = new ArrayList<String>();
            ArrayList<String> xarrKODEKETAO  = new ArrayList<String>();
            ArrayList<Integer> xiconAO = new ArrayList<Integer>();
            // tblao supplies the AO arrays.
            Cursor cursor2c = db.rawQuery("select kode, keterangan from tblao order by kode", null);
            cursor2c.moveToFirst();
            if (cursor2c.getCount() > 0) {
                int cc = 0;
                for (int i = 0; i < cursor2c.getCount(); i++) {
                    cursor2c.moveToPosition(i);
                    xarrKODEAO.add(cursor2c.getString(0).trim());
                    xarrKETAO.add(cursor2c.getString(1).trim());
                    xarrKODEKETAO.add(cursor2c.getString(0).trim() + " - " + cursor2c.getString(1).trim());
                    xiconAO.add(R.drawable.ic_no_avatar);
                    cc++;
                }
                if (cc > 0) {
                    arrKODEAO = new String[xarrKODEAO.size()];
                    arrKODEAO = xarrKODEAO.toArray(arrKODEAO);
                    arrKETAO = new String[xarrKETAO.size()];
                    arrKETAO = xarrKETAO.toArray(arrKETAO);
                    arrKODEKETAO = new String[xarrKODEKETAO.size()];
                    arrKODEKETAO = xarrKODEKETAO.toArray(arrKODEKETAO);
                    imgAO = new int[xiconAO.size()];
                    Integer[] temp = xiconAO.toArray(new Integer[xiconAO.size()]);
                    for (int n = 0; n < xiconAO.size(); n++) {
                        imgAO[n] = temp[n];
                    }
                }
            }
            cursor2c.close();
        }catch (Exception e){
            e.printStackTrace();
            // An exception stops the remaining tables from loading; arrays that were already
            // filled are kept.
            Toast.makeText(this, "Error #3 : " + e, Toast.LENGTH_SHORT).show();
        } finally {
            if (dbcenter2 != null) dbcenter2.close();
        }
    }

    /**
     * Enables or disables the whole form. kode controls the KTP field: 0 makes it follow bVAL, 1
     * locks it, and any other value unlocks it. So ofTEXT(false, 2) leaves only KTP entry open,
     * and ofTEXT(true, 1) opens the form around a fixed KTP.
     */
    public void ofTEXT(boolean bVAL, int kode){
        try {
            if (kode==0) {
                etKTP.setEnabled(bVAL);
            } else if (kode==1) {
                etKTP.setEnabled(false);
            } else {
                etKTP.setEnabled(true);
            }
            etNAMA.setEnabled(bVAL);
            etALAMAT.setEnabled(bVAL);
            etALAMATLAIN.setEnabled(bVAL);
            etRT.setEnabled(bVAL);
            etRW.setEnabled(bVAL);
            etTEMPATLAHIR.setEnabled(bVAL);
            etTGLLAHIR.setEnabled(bVAL);
            rbPRIA.setEnabled(bVAL);
            rbWANITA.setEnabled(bVAL);
            rbKAWIN.setEnabled(bVAL);
            rbBKAWIN.setEnabled(bVAL);
            rbCERAI.setEnabled(bVAL);
            rbPENJAMIN.setEnabled(bVAL);
            rbTUNGGAL.setEnabled(bVAL);
            // All three consumer-status radios are switched here.
            rbKONSBARU.setEnabled(bVAL);
            rbKONSEKS.setEnabled(bVAL);
            rbKONSRO.setEnabled(bVAL);
            etHP.setEnabled(bVAL);
            etKTP2.setEnabled(bVAL);
            etKK.setEnabled(bVAL);
            etNOPK.setEnabled(bVAL);
            btSIMPAN.setEnabled(bVAL);
            System.out.println(bVAL);
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error #2 : " + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Like ofTEXT but leaves the KTP field, the three consumer-status radios and the PK field as
     * they are. This lets the status listener and dispDATA reopen the rest without undoing their
     * own PK locking.
     */
    public void ofTEXT2(boolean bVAL){
        etNAMA.setEnabled(bVAL);
        etALAMAT.setEnabled(bVAL);
        etALAMATLAIN.setEnabled(bVAL);
        etRT.setEnabled(bVAL);
        etRW.setEnabled(bVAL);
        etTEMPATLAHIR.setEnabled(bVAL);
        etTGLLAHIR.setEnabled(bVAL);
        rbPRIA.setEnabled(bVAL);
        rbWANITA.setEnabled(bVAL);
        rbKAWIN.setEnabled(bVAL);
        rbBKAWIN.setEnabled(bVAL);
        rbCERAI.setEnabled(bVAL);
        rbPENJAMIN.setEnabled(bVAL);
        rbTUNGGAL.setEnabled(bVAL);
        etHP.setEnabled(bVAL);
        etKTP2.setEnabled(bVAL);
        etKK.setEnabled(bVAL);
        btSIMPAN.setEnabled(bVAL);
    }

    /**
     * Empties every input and the record buffer. kode 0 also clears the KTP field; any other value
     * keeps it, as cekERR does when no row is found.
     */
    public void CLEARTEXT(int kode){
        try {
            if (kode==0) {
                etKTP.setText("");
            }
            etNAMA.setText("");
            etALAMAT.setText("");
            etALAMATLAIN.setText("");
            etRT.setText("");
            etRW.setText("");
            etTEMPATLAHIR.setText("");
            etTGLLAHIR.setText("");
            // Radio groups are cleared before the codes below are reset, so the codes end up empty
            // whatever the listeners do with the -1 id.
            rgJK.clearCheck();
            rgKW.clearCheck();
            rgPEMOHON.clearCheck();
            rgSTATUSKONS.clearCheck();
            etHP.setText("");
            etAO.setText("");
            etNOPK.setText("");
            etDENDA.setText("");
            etSPOKOK.setText("");
            etKTP2.setText("");
            etKK.setText("");
            etKATKONS.setText("");

            sJK = "";
            sKW = "";
            sPEMOHON = "";
            sSTATUSKONS = "";
            sSTATUSKONS2 = "";

            sKODELURAH = "";
            sKELURAHAN = "";
            sKECAMATAN = "";
            sKODECAMAT = "";
            sKODEPOSLAIN = "";
            sKETKODEPOSLAIN = "";
            sKODEKERJA = "";

            sTGLLAHIR = "";
            sKODEPOS = "";
            sKODEAO = "";
            sKODECAB = "";

            sACC1 = "";
            sACC2 = "";
            sTOLAK = "";
            sTOLAK2 = "";
            sKETSTATUS = "";
            sULANG = "";

            sNOPK = "";

            sKETACC2 = "";
            sKODEPOSKO = "";
            sKETPOSKO = "";
            sNOPK2 = "";
            sNOPK3 = "";
            sKODESURV = "";
            sKTP2 = "";
            sKK = "";
            iDENDA=0;  iSPOKOK=0; iDENDA2=0;  iSPOKOK2=0;
            // sKODEAO is emptied above and then set to the session's AO code, so the session value
            // is what remains.
            sKODEAO = ckodeao;
            System.out.println("----kodeao----"+ sKODEAO);
            System.out.println("----kodecbg----"+ ckodecbg);
                // Restores the startup layout: PK and principal panels hidden, PK entry usable,
                // and the button visible with the VERIFIKASI label.
                etAO.setEnabled(true);
                llnopk.setVisibility(View.GONE);
                llspokok.setVisibility(View.GONE);
                etNOPK.setEnabled(true);
                btCEKNOPK.setEnabled(true);
                btSIMPAN.setVisibility(View.VISIBLE);
                btSIMPAN.setText("VERIFIKASI");
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error #1b : " + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets sKODEAO to the session AO code and shows, in etAO, the text that fncA.getFIELDSTRCAB
     * returns for that code from TBLAO with the branch code. Failures are only printed.
     */
    public void getAO(){
        sKODEAO = ckodeao;
        try {
            etAO.setText(fncA.getFIELDSTRCAB("TBLAO", "kdao = '" + sKODEAO + "'","keterangan", ckodecbg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the background lookup for the KTP in the field, storing kd in sKD for getDATA2. An
     * empty field starts nothing.
     */
    public void cekKTP(String kd){
        noktp = etKTP.getText().toString().trim();
        if(!noktp.isEmpty()){
            sKD = kd;
            cekERR cekerr = new cekERR();
            cekerr.execute(noktp);
        }else{
            return;
        }

    }

    /**
     * Background KTP lookup. A modal progress dialog shows while it runs, doInBackground calls
     * getDATA2 and returns pesan, and onPostExecute copies the filled record buffer into the form.
     */
    public class cekERR extends AsyncTask<String,String,String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NasabahOffActivity.this);
            pDialog.setMessage("Cek No. KTP...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                // The KTP is written back and locked, and the button is relabelled X, so the next
                // tap resets the form.
                etKTP.setText(noktp);
                btCEKKTP.setText("X");
                etKTP.setEnabled(false);
                // An empty r means getDATA2 set no error. With a row found, the form is filled;
                // without one, everything except the KTP is cleared and opened for new entry. A
                // non-empty r leaves the other fields untouched.
                if (r.equals("")) {
                    if (isSuccess) {
                        if (isAdadata) {
                            etNAMA.setText(sNAMA);
                            etALAMAT.setText(sALAMAT);
                            etALAMATLAIN.setText(sALAMATLAIN);
                            etRT.setText(sRT);
                            etRW.setText(sRW);

                            System.out.println("kode : "+ sKELURAHAN  + " - " + sKODECAB);
                            if (sKELURAHAN == null || sKELURAHAN.trim().equals("")) {
                                System.out.println("kel-null");
                            }
                            etTEMPATLAHIR.setText(sTEMPAT_LAHIR);
                            // tgllahir was parsed by getDATA2. The dd/MM/yyyy text then passes
                            // through the date watcher, which keeps it unless its day, month or
                            // year falls outside the watcher's ranges.
                            etTGLLAHIR.setText(dateFormat3.format(tgllahir));
                            // A stored code outside the listed cases leaves the radio group and
                            // its code unchanged; the same holds for the switches below.
                            switch (sJENIKELAMIN) {
                                case "P":
                                    sJK = "P";
                                    rbPRIA.setChecked(true);
                                    break;
                                case "W":
                                    sJK = "W";
                                    rbWANITA.setChecked(true);
                                    break;
                            }

                            switch (sSTATUSKAWIN) {
                                case "1":
                                    sKW = "1";
                                    rbKAWIN.setChecked(true);
                                    break;
                                case "2":
                                    sKW = "2";
                                    rbBKAWIN.setChecked(true);
                                    break;
                                case "3":
                                    sKW = "3";
                                    rbCERAI.setChecked(true);
                                    break;
                            }
                            switch (sPEMOHON2) {
                                case "1":
                                    sPEMOHON = "1";
                                    rbPENJAMIN.setChecked(true);

                                    break;
                                case "2":
                                    sPEMOHON = "2";
                                    rbTUNGGAL.setChecked(true);

                                    break;
                            }
                            etKTP2.setText(sKTP2);
                            etKK.setText(sKK);
                            switch (sSTATUSKONS2) {
                                case "1":
                                    sSTATUSKONS = "1";
                                    rbKONSBARU.setChecked(true);
                                    break;
                                case "2":
                                    sSTATUSKONS = "2";
                                    rbKONSEKS.setChecked(true);
                                    break;
                                case "3":
                                    sSTATUSKONS = "3";
                                    rbKONSRO.setChecked(true);
                                    break;
                            }
                            // Statuses 2 and 3 show the PK panel with the stored PK number and the
                            // denda amount, and status 3 also shows the principal amount. getDATA2
                            // sets both stored amounts to 0, so they display as 0.
                            if (sSTATUSKONS2.equals("2") || sSTATUSKONS2.equals("3")){
                                llnopk.setVisibility(View.VISIBLE);
                                sNOPK2 = sNOPK3;
                                etNOPK.setText(sNOPK3);
                                btCEKNOPK.setEnabled(true);
                                etDENDA.setText(intFormat.format(iDENDA2));
                                if (sSTATUSKONS2.equals("3")){
                                    llspokok.setVisibility(View.VISIBLE);
                                    etSPOKOK.setText(intFormat.format(iSPOKOK2));
                                }
                            }
                            etHP.setText(sNOHP);

                            if (sKETAO == null || sKETAO.trim().equals("")) {
                                sKETAO = "";
                            }
                            // Shows the stored AO code itself, not a description of it.
                            etAO.setText(sKODEAO);
                            sKETPOSKO = "";
                            sKETPOSKO = sKETPOSKO == null ? "" : sKETPOSKO;
                            etKATKONS.setText(sKETKONS);
                            // hanya hak akses read
                            if (sSURVEI.equals("a")) {
                                etAO.setEnabled(false);
                            }
                            System.out.println(sACC1 +" - "+ sACC2);
                            System.out.println(sTOLAK +" - "+ sTOLAK2);
                            // Derives ACC or TOLAK from the approval flags. getDATA2 sets all four
                            // flags to empty, so in this flow neither branch matches and
                            // sKETSTATUS keeps its previous value.
                            if ((sACC1.equals("Y") && sTOLAK2.trim().equals("")) || sACC2.equals("Y")) {
                                sKETSTATUS = "ACC";
                                if (sACC1.trim().equals("Y") && sACC2.trim().equals(""))
                                    sKETSTATUS = "";
                                if (sACC1.trim().equals("") && sACC2.trim().equals("")&& sTOLAK.trim().equals("")&& sTOLAK2.trim().equals(""))
                                    sKETSTATUS = "";
                            } else if ((sTOLAK.equals("Y") && sACC2.trim().equals("")) || sTOLAK2.equals("Y")  ){
                                sKETSTATUS = "TOLAK";
                            }
                            System.out.println(sKETSTATUS);
                            System.out.println("cab   : "+ ckodecbg + " - " + sKODECAB);
                            System.out.println("KTP 3 : "+ sKTP3);
                            System.out.println("KTP   : "+ noktp);
                            System.out.println("KTP 2 : "+ sKTP2);

                            // When survei2off already has a row for this record's kode, the save
                            // button is hidden. The record can then be viewed but not saved again
                            // from this screen.
                            if (sADASRUVEI.equals("Y")){
                                btSIMPAN.setVisibility(View.GONE);
                            }

                        } else {
                            System.out.println("false");
                            // No row found: clear everything except the KTP, then open the form
                            // with the KTP locked for a new entry.
                            CLEARTEXT(1);
                            ofTEXT(true, 1);
                            etKATKONS.setText(sKETKONS);
                            etNAMA.requestFocus();
                        }
                    }
                }
            } catch (Exception e){}
        }

        @Override
        protected String doInBackground(String... args) {
            String sNOKTP = args[0];
            z = "";
            System.out.println(sNOKTP + " " + ckodecbg);
            try {
                if (sNOKTP.isEmpty()){
                    z = "Error...";
                } else {
                    getDATA2();
                    z = pesan;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return z;
        }
    }

    /**
     * Looks up the datasurveioff row whose noktp equals the noktp field and copies its columns, by
     * position in the select list, into the record buffer. Values the table does not hold are set
     * empty, and the amounts are set to 0. It then sets sADASRUVEI to Y when survei2off has a row
     * whose kodesql equals the record's kode. Any exception, including trimming a NULL column or a
     * badly formed tgllahir, sets the failure message and isSuccess false.
     */
    public void getDATA2(){
        pesan = "";
        isSuccess = isAdadata = false;
        try {
            System.out.println(ckodecbg);
            System.out.println("--noktp--:"+ noktp);
            // cek nslik
            if (sKD.equals("0")){
                String sqlN = "exec mp_NSLIK '"+ ckodecbg +"','2','" + noktp + "'";
            }else{
                String sqlN = "exec mp_NSLIK '"+ ckodecbg +"','3','" + noktp + "'";
            }
            sADASRUVEI = "";
            SQLiteDatabase db = (dbcenter = new DataHelper(this)).getWritableDatabase();
            // The KTP is a bound parameter; limit 1 takes the first match if several rows share
            // the number.
            Cursor cursor = db.rawQuery("select kode, kodecbg, nama, noktp2, noktp, nokk, alamat, alamatlain, kabupaten, kelurahan, rt, rw,nohp, tempatlahir, tgllahir, jk, stskawin, stspemohon, stskons, nopk2, kodeao, survei from datasurveioff where noktp = ? limit 1", new String[]{noktp});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                System.out.println("----ada-----");
                System.out.println("----1---" + cursor.getString(2));
                sNOPK = "";
                sKODE = cursor.getString(0).trim();
                System.out.println("----1-----");
                sKODECAB = cursor.getString(1).trim();
                sNAMA = cursor.getString(2).trim();
                System.out.println("---nama----" + sNAMA);
                sKTP2 = cursor.getString(3).trim();
                sKTP3 = cursor.getString(4).trim();
                sKK = cursor.getString(5).trim();
                sALAMAT = cursor.getString(6).trim();
                sALAMATLAIN = cursor.getString(7).trim();
                sKODECAMAT = cursor.getString(8).trim();
                sKODELURAH = cursor.getString(9);
                System.out.println("---lurah----" + sKODELURAH);
                sKELURAHAN = "";
                System.out.println("---ketlurah----" + sKELURAHAN);
                sKECAMATAN = "";
                sRT = cursor.getString(10).trim();
                sRW = cursor.getString(11).trim();
                sNOHP = cursor.getString(12).trim();
                sTEMPAT_LAHIR = cursor.getString(13).trim();
                sTGLLAHIR = cursor.getString(14).trim();
                // Stored dates are expected as yyyy-MM-dd; a value in any other shape throws and
                // ends the lookup as a failure.
                tgllahir = dateFormat.parse(sTGLLAHIR);
                System.out.println("--tgl lahir---" + sTGLLAHIR);
                sJENIKELAMIN = cursor.getString(15).trim();
                sSTATUSKAWIN = cursor.getString(16).trim();
                sPEMOHON2 = cursor.getString(17).trim();
                sSTATUSKONS2 = cursor.getString(18).trim();
                sNOPK3 = cursor.getString(19).trim();
                iDENDA2 = iSPOKOK2 = 0;
                sKODEAO = cursor.getString(20).trim();
                sKETAO = "";
                sKODEPOSLAIN = cursor.getString(21).trim();
                sKETKODEPOSLAIN = "";

                sULANG = "";

                sKODEPOSKO = "";
                sSURVEI = "";
                sACC1 = "";
                sACC2 = "";
                tglacc2 = new Date();
                sKETACC2 = "";
                sTOLAK = "";
                sTOLAK2 = "";
                sKETKONS = "";
                // Formats the parsed date again, so sTGLLAHIR ends up in yyyy-MM-dd form.
                sTGLLAHIR = dateFormat.format(tgllahir);
                System.out.println("----skode----" + sKODE);
                SQLiteDatabase db2 = dbcenter.getWritableDatabase();
                // A row in survei2off with this kode marks the record as already surveyed.
                Cursor cursor2 = db2.rawQuery("select noktp from survei2off where kodesql = ? limit 1", new String[]{sKODE});
                cursor2.moveToFirst();
                if (cursor2.getCount() > 0) {
                    sADASRUVEI = "Y";
                }
                cursor2.close();
                db2.close();
                System.out.println("----0----" + sADASRUVEI);
                isAdadata = true;
            } else {
                sKETKONS = "";
                isAdadata = false;
            }
            // Reached both with and without a row, so isSuccess true together with isAdadata tells
            // cekERR which branch to take.
            isSuccess = true;
            System.out.println("-----pesan-----:"+ pesan);
            cursor.close();
            db.close();
            dbcenter.close();
        }catch (Exception e){
            // On failure, isAdadata keeps whatever value it had when the exception was thrown;
            // cekERR acts only on an empty message, so neither branch runs.
            pesan = "Proses data gagal!";
            isSuccess = false;
            if (dbcenter != null) dbcenter.close();
        }
    }

    /**
     * Opens a date picker on today's date. A chosen date is put into etTGLLAHIR as dd MMMM yyyy,
     * stored in sTGLLAHIR as yyyy-MM-dd and echoed in a toast.
     */
    private void showDateDialog() {

        /**
         * Initiate DatePicker dialog
         */
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                /**
                 * Method ini dipanggil saat kita selesai memilih tanggal di DatePicker
                 */

                /**
                 * Set Calendar untuk menampung tanggal yang dipilih
                 */
                Calendar newDate = Calendar.getInstance();
                // Copies the picked date into a Calendar so it can be formatted; monthOfYear is
                // 0-based, as Calendar expects.
                newDate.set(year, monthOfYear, dayOfMonth);
                int pyear = newDate.get(Calendar.YEAR);
                int pmonth = newDate.get(Calendar.MONTH);
                int pday = newDate.get(Calendar.DAY_OF_MONTH);

                /**
                 * Update TextView dengan tanggal yang kita pilih
                 */
                etTGLLAHIR.setText(dateFormat_US.format(newDate.getTime()));
                sTGLLAHIR = dateFormat.format(newDate.getTime());
                Toast.makeText(NasabahOffActivity.this, sTGLLAHIR, Toast.LENGTH_SHORT).show();

            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Opens a holo-themed picker with the activity's onDateSet as callback. Its latest selectable
     * date is five years before today in GMT, and its title follows the wheels as dd MMMM yyyy.
     */
    private void showDateDialog2(){

        final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Anonymous subclass so that the title can be updated on every wheel change.
        dialog = new DatePickerDialog(NasabahOffActivity.this, AlertDialog.THEME_HOLO_LIGHT, NasabahOffActivity.this, year, month, day) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                int day = getContext().getResources().getIdentifier("android:id/day", null, null);
                if(day != 0){
                    findViewById(day);
                }
                tt = day + "/" + month + "/" + year;
            }

            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                super.onDateChanged(view, year, month, day);
                // DatePicker months are 0-based, so 1 is added and single digits get a leading
                // zero. Year 1990, month 6 and day 5 give 1990-07-05.
                String smonth = String.valueOf(month+1);
                if (smonth.length() >1){
                } else {
                    smonth = "0" + smonth;
                }
                String sday = String.valueOf(day);
                if (sday.length() >1){
                } else {
                    sday = "0" + sday;
                }
                tt = year + "-" + smonth + "-" + sday;
                Log.i(TAG, tt);
                Date dtgl = new Date();
                // A parse failure leaves dtgl at the current time.
                try {dtgl = dateFormat.parse(tt);} catch (Exception e){}
                Log.i(TAG, dateFormat.format(dtgl));
                dialog.setTitle(dateFormat2.format(dtgl));
            }
        };
        // Moved five years back after the dialog was built, so the earlier date is used only for
        // the maximum date and the initial title.
        c.add(Calendar.YEAR, -5);
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setTitle(dateFormat2.format(c.getTime()));
        dialog.show();
        // Formats a picked date the same way as the activity's onDateSet but displays it as dd
        // MMMM yyyy; the listener object is kept in mListerner.
        mListerner = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int month, int day) {
            String smonth = String.valueOf(month+1);
            if (smonth.length() >1){
            } else {
                smonth = "0" + smonth;
            }
            String sday = String.valueOf(day);
            if (sday.length() >1){
            } else {
                sday = "0" + sday;
            }
            tt = year + "-" + smonth + "-" + sday;
            Date dtgl = new Date();
            try {dtgl = dateFormat.parse(tt);} catch (Exception e){}
            etTGLLAHIR.setText(dateFormat_US.format(dtgl));
            sTGLLAHIR = dateFormat.format(dtgl);
            Log.i(TAG, "set");
        }
    };
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String smonth = String.valueOf(month+1);
        if (smonth.length() >1){
        } else {
            smonth = "0" + smonth;
        }
        String sday = String.valueOf(day);
        if (sday.length() >1){
        } else {
            sday = "0" + sday;
        }
        tt = year + "-" + smonth + "-" + sday;
        Date dtgl = new Date();
        try {dtgl = dateFormat.parse(tt);} catch (Exception e){}
        try {
            etTGLLAHIR.setText(fncA.getTGL(dtgl));
        } catch (Exception e) {
        }
        sTGLLAHIR = dateFormat.format(dtgl);
        Log.i(TAG, "x");
    }

    /**
     * Background save. It shows the timed progress bar and keeps the screen on, runs simpanDATA,
     * then reports pesan. When isSuccess is true the form returns to its KTP-only start; otherwise
     * the save button comes back.
     */
    public class saveDATA extends AsyncTask<String,String,String> {

        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            // Keeps the screen awake during the save; onPostExecute clears the flag again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            try {
                Toast.makeText(NasabahOffActivity.this, r, Toast.LENGTH_SHORT).show();
                // When isSuccess is true, the whole form, KTP included, goes back to the startup
                // state with the check button labelled CEK.
                if (isSuccess) {
                    btCEKKTP.setText("CEK");
                    ofTEXT(false, 2);
                    CLEARTEXT(0);
                } else{
                    btSIMPAN.setVisibility(View.VISIBLE);
                    Toast.makeText(NasabahOffActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){}
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                // An exception escaping simpanDATA sets isSuccess false and returns its message as
                // z.
                simpanDATA();
                z = pesan;
            }
            catch (Exception ex){
                isSuccess=false;
                z=ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Replaces this KTP's row in datasurveioff: it deletes any row whose noktp equals the noktp
     * field, then inserts one built from the form and the record buffer. It uses dbcenter, which
     * getDATA2 created during the KTP check.
     */
    public void simpanDATA(){
        try {

            SQLiteDatabase db = dbcenter.getWritableDatabase();
            try {

                String stglini = dateFormat.format(new Date());
                String alamatstr = etALAMAT.getText().toString().trim();
                // Newlines in both address fields become spaces, so each address is stored on one
                // line.
                String alamat = alamatstr.replaceAll("\n", " ");
                String alamatstr2 = etALAMATLAIN.getText().toString().trim();
                String alamatlain = alamatstr2.replaceAll("\n", " ");
                // An empty second address also drops the postal code picked for it.
                if (alamatlain.trim().equals("")){
                    sKODEPOSLAIN = "";
                }
                // Delete-then-insert leaves at most one row per KTP from this path. The etKTP text
                // inserted below matches noktp because the field is locked after the check.
                db.execSQL("delete from datasurveioff where noktp = ?;", new Object[]{noktp});
                ContentValues cv = new ContentValues();
                cv.put("kodecbg", ckodecbg);
                cv.put("kodeao", sKODEAO);
                // The kode column receives the KTP number itself.
                cv.put("kode", noktp);
                cv.put("noktp", etKTP.getText().toString().trim());
                cv.put("nama", etNAMA.getText().toString().trim().toUpperCase());
                cv.put("alamat", alamat.toUpperCase());
                cv.put("rt", sRT);
                cv.put("rw", sRW);
                // kelurahan and kabupaten hold codes (sKODELURAH, sKODECAMAT), the same columns
                // getDATA2 reads back into those fields.
                cv.put("kelurahan", sKODELURAH);
                cv.put("kabupaten", sKODECAMAT);
                cv.put("alamatlain", alamatlain.toUpperCase());
                cv.put("tempatlahir", etTEMPATLAHIR.getText().toString().toUpperCase());
                // sTGLLAHIR is in yyyy-MM-dd form, set by the VERIFIKASI step or a date picker.
                cv.put("tgllahir", sTGLLAHIR);
                cv.put("jk", sJK);
                cv.put("stskawin", sKW);
                cv.put("stspemohon", sPEMOHON);
                cv.put("noktp2", etKTP2.getText().toString().trim());
                cv.put("nokk", etKK.getText().toString().trim());
                cv.put("stskons", sSTATUSKONS);
                cv.put("nohp", etHP.getText().toString().trim());
                cv.put("katkons", etKATKONS.getText().toString().trim().toUpperCase());
                cv.put("nopk2", etNOPK.getText().toString().trim());
                // Amounts come from the fields set by the status listener and dispDATA, not from
                // the displayed text.
                cv.put("denda", iDENDA);
                cv.put("spokok", iSPOKOK);
                // The survei column carries sKODEPOSLAIN, and getDATA2 reads it back into the same
                // field.
                cv.put("survei", sKODEPOSLAIN);
                // The survey date is today, in yyyy-MM-dd form.
                cv.put("tglsurvei", stglini);

                db.insert("datasurveioff", null, cv);
                // The message and the flag are set only once insert has returned.
                pesan = "Data berhasil disimpan";
                isSuccess = true;

            } catch (Exception e) {
                // An exception here is only printed; pesan and isSuccess keep the values they
                // already had.
                e.printStackTrace();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            // Reached when obtaining the writable database throws.
            pesan = "Proses simpan data gagal";
        }
    }

    /**
     * Shows a non-cancelable 0 to 100 bar that a worker thread advances by one step every 700 ms
     * through a Handler. The bar fills after about 70 seconds, however long the save takes.
     */
    private void ShowProgressBar() {
        // Created on the calling thread, which is the main thread from onPreExecute, so
        // handleMessage updates the dialog on the UI thread.
        final Handler handle = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };

        progressDialog = new ProgressDialog(NasabahOffActivity.this);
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
                    // The loop ends only when the bar reaches 100, which takes 100 × 700 ms = 70 s
                    // and still runs after the dialog is dismissed.
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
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
     * Handles the PK check. doInBackground only replaces null amounts with 0 and clears sKODESURV.
     * onPostExecute then shows any non-zero denda, shows the principal only for status 3, locks
     * the PK entry and reopens the rest of the form.
     */
    public class dispDATA extends AsyncTask<String,String,String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NasabahOffActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            if( pDialog != null) {
                pDialog.dismiss();
            } else {
                pDialog = null;
            }
            // An empty pesan means the normalization finished without an exception.
            if (pesan.equals("")) {
                if (iDENDA !=0){
                    etDENDA.setText(intFormat.format(iDENDA));
                }
                // Only status 3 keeps a principal amount; any other status clears the field and
                // zeroes iSPOKOK.
                if (sSTATUSKONS.equals("3")) {
                    if (iSPOKOK !=0){
                        etSPOKOK.setText(intFormat.format(iSPOKOK));
                    }
                } else {
                    etSPOKOK.setText("");
                    iSPOKOK = 0;
                }
                // Locks the PK number so the amounts stay tied to the checked number; choosing a
                // status again unlocks it.
                etNOPK.setEnabled(false);
                btCEKNOPK.setEnabled(false);
                etHP.requestFocus();
                ofTEXT2(true);
            } else {
                Toast.makeText(NasabahOffActivity.this, pesan, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... pams) {

            pesan = "";
            try {
                iDENDA = iDENDA == null ? 0 : iDENDA;
                iSPOKOK = iSPOKOK == null ? 0 : iSPOKOK;
                sKODESURV = "";
            } catch (Exception e) {
                pesan = "Data Error...!";
            }
            return pesan;
        }

    }

    /**
     * The toolbar's up arrow acts as the back button; any other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // find the Toolbar inside a view hierarchy
    public ViewGroup getActionBar(View v) {
        // Searches depth-first through child views and returns the first Toolbar it meets, the
        // root itself included. It returns null when there is none or when an exception occurs.
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                if (vg instanceof Toolbar) return vg;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup tmp = getActionBar(vg.getChildAt(i));
                    if (tmp != null) return tmp;
                }
            }
        }catch (Exception e){}
        return null;
    }
    /**
     * Hides the soft keyboard using the focused view's window token; with no focused view nothing
     * happens.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus()) imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Only suggests a garbage collection to the runtime after the activity is torn down.
        Runtime.getRuntime().gc();
    }

}
