/*
 * Drives a two-step customer entry screen built around one KTP number, which is typed in or
 * delivered to loadNIK after the OCR buttons open the camera screen. In onCreate, session values
 * come from the "mysession" preferences and getDATA loads the kecamatan and AO pick lists. The CEK
 * button then starts cekERR, whose background getDATA2 tries a stored application, then identity
 * data, then the local datasurveioff table; its onPostExecute fills the form and decides from
 * branch, survey and approval fields whether the record may be edited. The save button first
 * validates and locks the inputs under the label VERIFIKASI, then after a confirm dialog runs
 * saveDATA, which calls simpanDATA and on success deletes the local draft and clears the form.
 * Button labels ("CEK"/"X", "VERIFIKASI"/"SIMPAN") act as state flags, and values pass between
 * steps only through shared fields, with pesan and isSuccess carrying results from background work
 * to the UI thread.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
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
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter_simple;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter_simple2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The activity is also its own DatePickerDialog.OnDateSetListener, which lets showDateDialog2 pass
 * this instance as the dialog callback. Listeners, helper methods and the three AsyncTask inner
 * classes exchange data only through the instance fields below. A change to what one step writes
 * must therefore be matched in every step that reads that field, since there is no other channel
 * between them.
 */
public class NasabahOcrActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * dateFormat_US and dateFormat2 share the dd MMMM yyyy pattern and take month names from the
     * device's default locale. Under an English locale, 5 January 1990 prints as "05 January
     * 1990"; other locales show their own month name.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * Server and local-table date form, e.g. 1990-01-05. It parses and formats every birth date
     * that leaves the screen, and sTGLLAHIR holds either a value in this form or an empty string.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * Same layout as the mask the birth-date TextWatcher builds. cekERR uses it to write a found
     * tgllahir back into etTGLLAHIR, so the save check still finds digits at the character
     * positions it reads.
     */
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Groups thousands with the default locale's separator and drops decimals, so 1250000 shows as
     * 1,250,000 under an English locale. It formats the denda, spokok and roke fields.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    /**
     * Session values read from the mysession preferences in onCreate. A key that is absent leaves
     * its field null. clevel must hold an integer, because cekERR parses it with Integer.parseInt.
     */
    String cuserid,ckodeao,ckodecbg,clevel;
    /**
     * Defaults to true, so the window gets FLAG_SECURE unless the stored xflagsecure preference is
     * false. That flag blocks screenshots and display on non-secure screens.
     */
    Boolean cflagsecure = true;
    /**
     * Per-user switches read from xihr20 and xihr21. The applicant and guarantor OCR buttons open
     * the camera screen only when the matching value equals "Y".
     */
    String chr20,chr21;

    private Toolbar toolbar;

    private CharSequence title;

    Context context;

    private DatePickerDialog datePickerDialog;

    /**
     * Form inputs bound in onCreate. Which of them accept input is decided centrally by ofTEXT and
     * ofTEXT2, not by the individual listeners.
     */
    EditText etKTP,etNAMA,etALAMAT,etALAMATLAIN,etRT,etRW,etKECAMATAN,etTEMPATLAHIR,etTGLLAHIR,etHP,etAO,etNOPK,etDENDA,etSPOKOK;
    EditText etKTP2,etKK,etKATKONS,etROKE;
    TextInputLayout tilNOKTP;
    LinearLayout llnopk,llspokok;
    RelativeLayout rlcoordinatorlayout;
    Button btOCR,btOCR2,btSIMPAN,btCEKKTP,btCEKNOPK;

    /**
     * Each group's listener turns the checked id into a short code (sJK, sKW, sPEMOHON,
     * sSTATUSKONS). Validation and simpanDATA read these codes instead of querying the buttons
     * themselves.
     */
    RadioGroup rgJK,rgKW,rgPEMOHON,rgSTATUSKONS;
    RadioButton rbPRIA,rbWANITA,rbKAWIN,rbBKAWIN,rbCERAI,rbPENJAMIN,rbTUNGGAL,rbKONSBARU,rbKONSEKS,rbKONSRO;

    /**
     * Calendar and date parts captured once in onCreate from the device clock.
     */
    Calendar c;
    int year,month,day;

    /**
     * Parallel pick-list arrays. A code at index i in an arrKODE array belongs with the name at
     * the same index in the matching arrKET array. The arrKODEKET array holds the joined "kode -
     * Keterangan" text that search filters match against. getDATA fills the kecamatan and AO sets
     * and leaves them null when the server returns no rows.
     */
    String[] arrKODEKETKODEPOS,arrKODEKETLURAH,arrKODEKETCAMAT,arrKETLURAH,arrKODEKETKERJA;
    String[] arrKODELURAH,arrKODECAMAT,arrKETCAMAT,arrKETKERJA,arrKODEPOS,arrKETKODEPOS,arrKODEKERJA;
    String[] arrKODEAO,arrKETAO,arrKODEKETAO;

    /**
     * Local database helpers. They are created and closed around each use in getDATA, getDATA2,
     * loadDATAOFF and saveDATA rather than held open.
     */
    DataHelper dbcenter,dbcenter2;

    /**
     * The popup, list view and title view last inflated by a touch listener. The list methods
     * build adapters from this popup's context and attach them to lViewCarikode, so they have to
     * run after a popup has been inflated.
     */
    private View popupSearchDialogView = null;
    AlertDialog alertDialogPopUp;
    ListView lViewCarikode;
    protected Cursor cursor,cursor2;
    DatePickerDialog.OnDateSetListener mListerner;

    protected DatePickerDialog dialog;

    TextView tvKETLIST;
    /**
     * sKD keeps the argument of the latest cekKTP call. getDATA2 turns it into the lookup mode,
     * and cekERR uses it to decide whether the guarantor dialog may open. sKODENIK picks the field
     * that loadNIK writes into.
     */
    String tt,sKODESURV,sKODEPOSKO,sKTP2,sKODENIK;
    String sKODEKERJA,sKELURAHAN,sKECAMATAN,sTGLLAHIR,sSTATUSKAWIN,sJENIKELAMIN,sALAMAT,sALAMATLAIN,sRT,sRW,sTEMPAT_LAHIR;
    String sACC1,sACC2,sTOLAK,sTOLAK2,sKETSTATUS,sULANG,sOFF;
    /**
     * iDENDA and iSPOKOK belong to the NOPK checked on this screen by dispDATA and are sent by
     * simpanDATA. iDENDA2 and iSPOKOK2 come from a stored record and are only displayed. iROKE is
     * set by dispDATA as well as by getDATA2.
     */
    Integer iSPOKOK,iSPOKOK2,iDENDA,iDENDA2,iROKE;

    String sJK,sKW,sPEMOHON,sPEMOHON2,sSTATUSKONS;
    String sNOPK2,sKETPOSKO,sSTATUSKONS2,sKODELURAH,sKODECAMAT,sKODEPOS,sKODEPOSLAIN,sKODEAO,sKTP2A,sKTP3,sKK,sKETKODEPOSLAIN,sKEC,sKEL;
    String sKODECAB,sKODE,sNOPK,sNAMA,sKETACC2,sKETKONS,sKETAO,sSURVEI;

    Date tglacc2,tgllahir;

    ProgressDialog progressDialog;

    /**
     * pesan carries the result message from background work to onPostExecute; an empty string
     * means success. z is the value the lookup and save tasks return to their onPostExecute.
     */
    String pesan = "",z = "",tgllunas = "",sNOPK3,sNOHP;
    /**
     * isSuccess marks a server call that finished, and isAdadata marks that a record was found.
     * getDATA2 resets both before working, and simpanDATA resets isSuccess.
     */
    Boolean isSuccess = true,isAdadata = false;

    /**
     * Helper from the app's function package. Every lookup made through it in this class sits
     * inside a try block.
     */
    FUNCTION_A fncA = new FUNCTION_A();

    /**
     * Static reference to the latest created instance, set in onCreate, so code outside this class
     * can reach methods such as loadNIK on it.
     */
    public static NasabahOcrActivity ac_akf;

    Boolean bDOWN;
    /**
     * bOCR is set when getDATA2 found identity data through the mp_NSLIK call sent with "6". It
     * prefills the kecamatan search and lets a same-branch, unsurveyed record be edited. bOCRDEB,
     * when true, skips the tbluseronline permission check in the CEK handler.
     */
    public static boolean bOCR,bOCRDEB;
    String noktp;

    static {
        // Starts false at class load; CLEARTEXT sets it false again on every form reset.
        bOCRDEB = false;
    }

    EditText etKODEPOSLAIN,etKELURAHAN,etPEKERJAAN;
    /**
     * Filled by dispDATA from the lmeks and mineks columns. For status konsumen 2, a NOPK is
     * refused when lmeks is larger than mineks.
     */
    int imineks,ilmeks;

    ListAdapter_simple lAdapterCariKode;
    /**
     * svkode and svnama hold the currently filtered codes and names. The item click handlers index
     * into them with the clicked position, so they must be rebuilt together with the adapter that
     * shows them.
     */
    String[] arrkodeCari;
    String[] svkode;
    String[] svnama;
    int[] imgKODEPOS,imgCAMAT,imgLURAH,imgAO,imgKERJA;
    String sKD;

    ListAdapter_simple2 lAdapterCariKode2;

    /**
     * Log tag for the date-dialog and save traces.
     */
    private static final String TAG="MyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything up to the end of onCreate sits in one try block. An exception shows a toast
        // and leaves any listeners after the failing line unattached.
        try {
            setContentView(R.layout.activity_nasabah_ocr);
            // Shows the up arrow, which onOptionsItemSelected maps to Back. The title comes from
            // the caller's "toolbartitle" extra.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            String s=getIntent().getStringExtra("toolbartitle");
            getSupportActionBar().setTitle(s);


            getWindow().getDecorView().setBackgroundColor(Color.WHITE);

            // Stores the application context in LoginActivity's static contextOfApplication field.
            LoginActivity.contextOfApplication = getApplicationContext();
            SharedPreferences prefs = getSharedPreferences("mysession", Context.MODE_PRIVATE);


            context = this;
            c = Calendar.getInstance();
            year   = c.get(Calendar.YEAR);
            month  =c.get(Calendar.MONTH);
            day    = c.get(Calendar.DAY_OF_MONTH);


            // Each key is read only when present. A missing key therefore leaves the field null
            // rather than taking the default given in getString.
            if (prefs.contains("xuserid")) {
                cuserid = prefs.getString("xuserid", "");
            }
            if (prefs.contains("xkodecbg")) {
                ckodecbg = prefs.getString("xkodecbg", "");
            }
            if (prefs.contains("xlevel")) {
                clevel = prefs.getString("xlevel", "");
            }
            if (prefs.contains("xkodeao")) {
                ckodeao = prefs.getString("xkodeao", "");
            }

            if (prefs.contains("xihr20")) {
                chr20 = prefs.getString("xihr20", "T");
            }
            if (prefs.contains("xihr21")) {
                chr21 = prefs.getString("xihr21", "T");
            }


            if (prefs.contains("xflagsecure")) {
                cflagsecure = prefs.getBoolean("xflagsecure", true);
            }
            // The flag is set or cleared explicitly, so the window follows the stored preference
            // whatever state it was in before.
            if(cflagsecure){
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
            }else{
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

            // Published before the form is built, so ac_akf points at this instance even while the
            // rest of onCreate is still running.
            ac_akf = this;

            System.out.println("------#1------");

            // Loaded once and replayed on the save button at each tap.
            Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

            etKTP = findViewById(R.id.etKTP);
            etNAMA = findViewById(R.id.etNAMA);

            etALAMAT = findViewById(R.id.etALAMAT);
            etALAMATLAIN = findViewById(R.id.etALAMATLAIN);
            etRT = findViewById(R.id.etRT);
            etRW = findViewById(R.id.etRW);
            etKECAMATAN = findViewById(R.id.etCAMAT);

            etTEMPATLAHIR = findViewById(R.id.etTEMPATLAHIR);
            etTGLLAHIR = findViewById(R.id.etTGLLAHIR);

            rgJK = findViewById(R.id.rgJK);
            rgKW = findViewById(R.id.rgKW);
            rgPEMOHON = findViewById(R.id.rgPEMOHON);
            rgSTATUSKONS = findViewById(R.id.rgSTATUSKONS);

            etKTP2 = findViewById(R.id.etKTP2);
            etKK = findViewById(R.id.etKK);

            etKATKONS = findViewById(R.id.etKATKONS);
            etROKE = findViewById(R.id.etROKE);


            rbPRIA = findViewById(R.id.oPRIA);
            rbWANITA = findViewById(R.id.oWANITA);

            rbKAWIN = findViewById(R.id.oKAWIN);
            rbBKAWIN = findViewById(R.id.oBKAWIN);
            rbCERAI = findViewById(R.id.oCERAI);

            rbPENJAMIN = findViewById(R.id.oPENJAMIN);
            rbTUNGGAL = findViewById(R.id.oTUNGGAL);

            rbKONSBARU = findViewById(R.id.oKONSBARU);
            rbKONSEKS = findViewById(R.id.oKONSEKS);
            rbKONSRO = findViewById(R.id.oKONSRO);

            etHP = findViewById(R.id.etHP);
            etAO = findViewById(R.id.etAO);

            etNOPK = findViewById(R.id.etNOPK);
            etDENDA = findViewById(R.id.etDENDA);
            etSPOKOK = findViewById(R.id.etSPOKOK);

            // tilNOKTP wraps the KTP input and has its own error state, which the focus listener
            // further down clears separately.
            tilNOKTP = findViewById(R.id.tilKTP);

            rlcoordinatorlayout = findViewById(R.id.rlCoordinatorLayout);

            llnopk = findViewById(R.id.llnopk);
            llspokok = findViewById(R.id.llspokok);

            // btOCR and btOCR2 start the camera for the applicant and the guarantor. btOCR2 is
            // hidden by CLEARTEXT and shown only while the guarantor option is checked.
            btOCR = findViewById(R.id.btocr);
            btOCR2 = findViewById(R.id.btocr2);

            btSIMPAN = findViewById(R.id.btSIMPAN);
            // btCEKKTP and btCEKNOPK start the two server checks: the KTP lookup in cekERR and the
            // NOPK check in dispDATA.
            btCEKKTP = findViewById(R.id.ceknoktp);
            btCEKNOPK = findViewById(R.id.ceknopk);

            // The label is the save button's state. The click handler compares it with
            // "VERIFIKASI" to choose between validation and saving, so changing this text here, in
            // CLEARTEXT or in cekERR means changing that comparison as well.
            btSIMPAN.setText("VERIFIKASI");

            System.out.println("------#2------");

            // CLEARTEXT(0) first empties every field, resets the codes and fills in the AO name.
            // ofTEXT(false,2) then locks the form while leaving etKTP enabled, so a KTP number is
            // the only thing the user can enter at first.
            CLEARTEXT(0);
            ofTEXT(false,2);

            // Pick lists are loaded before the touch listeners that read them are attached.
            getDATA();

            // The kecamatan field is filled from a searchable list instead of by typing.
            // listKECAMATAN shows the choice by name in etKECAMATAN and keeps its code in
            // sKODECAMAT.
            etKECAMATAN.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final android.view.View v, android.view.MotionEvent event) {
                    // Acting only on ACTION_UP opens one popup per tap rather than one per touch
                    // event.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Stops the soft keyboard from appearing for a field that is filled by
                        // selection. Older versions fall back to setTextIsSelectable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            etKECAMATAN.setShowSoftInputOnFocus(false);
                        } else {
                            etKECAMATAN.setTextIsSelectable(true);
                        }

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NasabahOcrActivity.this);
                        alertDialogBuilder.setCancelable(true);
                        LayoutInflater layoutInflater = LayoutInflater.from(NasabahOcrActivity.this);

                        // A fresh popup is inflated for each tap, and the shared view fields are
                        // repointed at it. That is what lets listKECAMATAN find the new list view.
                        popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);
                        tvKETLIST = popupSearchDialogView.findViewById(R.id.tvKETLIST);
                        TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);

                        lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);

                        SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);

                        // For identity data found by getDATA2, sKEC holds the kabupaten name, and
                        // its lowercase form is typed into the search box. The query is set before
                        // the listener below is attached, so the first list shown comes from
                        // listKECAMATAN(""); filtering starts when the text changes.
                        if(bOCR){
                            svcarikode.setQuery(sKEC.toLowerCase(),true);
                        }

                        tvKETLIST.setText("TABLE KECAMATAN");

                        alertDialogBuilder.setView(popupSearchDialogView);

                        alertDialogPopUp = alertDialogBuilder.create();
                        // Applied to the created dialog's window before show so the opening uses
                        // the DialogTheme animation.
                        alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                        alertDialogPopUp.show();

                        // Shows the full list at once; the search box narrows it afterwards.
                        listKECAMATAN("");

                        tvclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialogPopUp.dismiss();
                            }
                        });

                        // Both submitting and each text change refilter the list. Returning false
                        // leaves the SearchView's own default handling in place.
                        svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                listKECAMATAN(query);
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String newText) {

                                // An emptied search box goes back to the full list.
                                if(newText.length()<1){
                                    listKECAMATAN("");
                                } else {
                                    listKECAMATAN(newText);
                                }

                                return false;
                            }
                        });


                    }
                    // Consuming every touch keeps the EditText's own touch handling from running,
                    // so the field is changed only through the popup.
                    return true;
                }
            });

            etTGLLAHIR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            // Masks the birth date as DD/MM/YYYY while typing. Digits replace the placeholder
            // letters from left to right and slashes are inserted automatically. Once eight digits
            // exist, the date is clamped to a real calendar date.
            etTGLLAHIR.addTextChangedListener(new TextWatcher() {
                // Last text written by the watcher. The setText below fires onTextChanged again,
                // and the equality test against current is what stops that from recursing.
                private String current = "";
                // Placeholder template. Missing digits are filled from the same position, so the
                // letters show which part is still to be typed.
                private String ddmmyyyy = "DDMMYYYY";
                private Calendar cal = Calendar.getInstance();

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().equals(current)) {
                        // Keeps only typed digits: placeholder letters, slashes and dots are
                        // removed. For example, "12/MM/YYYY" cleans to "12" and "12/0M/YYYY" to
                        // "120".
                        String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                        String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                        // Cursor target: one position per digit, plus one for each slash already
                        // passed. For 1 digit sel is 1; for 2 or 3 digits it is one more; from 4
                        // digits it is two more. After typing 1203 the cursor therefore sits at 6,
                        // just after "12/03/".
                        int cl = clean.length();
                        int sel = cl;
                        for (int i = 2; i <= cl && i < 6; i += 2) {
                            sel++;
                        }
                        //Fix for pressing delete next to a forward slash
                        if (clean.equals(cleanC)) sel--;

                        // With fewer than eight digits, the rest is padded from the template.
                        // "120" becomes "120MYYYY" and is shown as "12/0M/YYYY".
                        if (clean.length() < 8){
                            clean = clean + ddmmyyyy.substring(clean.length());
                        }else{
                            //This part makes sure that when we finish entering numbers
                            //the date is correct, fixing it otherwise
                            int day  = Integer.parseInt(clean.substring(0,2));
                            // Eight digits are split into day, month and year. Month is clamped to
                            // 1..12 and year to 1900..2100 before the day is checked.
                            int mon  = Integer.parseInt(clean.substring(2,4));
                            int year = Integer.parseInt(clean.substring(4,8));

                            // For example, a typed month 13 becomes 12 and 00 becomes 1.
                            mon = mon < 1 ? 1 : mon > 12 ? 12 : mon;
                            cal.set(Calendar.MONTH, mon-1);
                            year = (year<1900)?1900:(year>2100)?2100:year;
                            cal.set(Calendar.YEAR, year);
                            // ^ first set year for the line below to work correctly
                            //with leap years - otherwise, date e.g. 29/02/2012
                            //would be automatically corrected to 28/02/2012

                            day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                            // The day is first capped at the month's real length, so 31022013 ends
                            // as 28022013 and 30022012 as 29022012. The year is at least 1900
                            // here, so %02d still prints four digits and the string stays eight
                            // characters long.
                            clean = String.format("%02d%02d%02d",day, mon, year);
                        }

                        // Inserts the slashes: characters 0-1, 2-3 and 4-7 become DD/MM/YYYY, the
                        // layout the save check reads by character index.
                        clean = String.format("%s/%s/%s", clean.substring(0, 2),
                                clean.substring(2, 4),
                                clean.substring(4, 8));

                        // The cursor is kept between 0 and the text length. sel can drop below
                        // zero after the delete adjustment when no digits remain, and it can point
                        // past the end.
                        sel = sel < 0 ? 0 : sel;
                        current = clean;
                        etTGLLAHIR.setText(current);
                        etTGLLAHIR.setSelection(sel < current.length() ? sel : current.length());
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void afterTextChanged(Editable s) {}
            });


            // Stores "P" or "W". clearCheck calls this listener with -1, which matches no case, so
            // the old code stays until CLEARTEXT resets it.
            rgJK.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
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

            // Stores marital code 1, 2 or 3 from the three buttons. An unmatched id leaves sKW
            // unchanged.
            rgKW.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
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

            // Applicant type. "1" means a guarantor is involved and shows the second OCR button;
            // "2" hides that button and copies the applicant KTP into etKTP2.
            rgPEMOHON.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.oPENJAMIN:
                            sPEMOHON = "1";
                            btOCR2.setVisibility(View.VISIBLE);

                            // Switching back to guarantor mode clears etKTP2 only if it still
                            // holds the copied applicant number. A guarantor number that was
                            // already typed is kept.
                            if(!etKTP2.getText().toString().trim().equals("")){
                                if(etKTP2.getText().toString().trim().equals(etKTP.getText().toString().trim())){
                                    etKTP2.setText("");
                                }
                            }
                            break;
                        case R.id.oTUNGGAL:
                            sPEMOHON = "2";
                            btOCR2.setVisibility(View.GONE);

                            // With no guarantor, etKTP2 mirrors etKTP, so the 16-character check
                            // on a non-empty etKTP2 sees the applicant's number.
                            etKTP2.setText(etKTP.getText().toString());
                            break;
                    }
                }
            });


            // Status konsumen decides which NOPK parts appear. "1" hides both rows and needs no
            // NOPK, "2" shows the NOPK row, and "3" shows the NOPK row plus the spokok row. Each
            // choice clears the NOPK text, sNOPK2 and sKODESURV.
            rgSTATUSKONS.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.oKONSBARU:
                            sSTATUSKONS = "1";
                            llnopk.setVisibility(View.GONE);
                            llspokok.setVisibility(View.GONE);
                            // Status 1 sends zero denda and spokok to the server.
                            iDENDA = iSPOKOK = 0;
                            etNOPK.setText("");
                            sNOPK2 = "";
                            sKODESURV = "";
                            // A new customer needs no NOPK check, so the rest of the form unlocks
                            // at once.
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

                            // For statuses 2 and 3, the rest of the form stays locked until
                            // dispDATA accepts the NOPK and calls ofTEXT2(true).
                            ofTEXT2(false);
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
                            ofTEXT2(false);
                            etNOPK.requestFocus();
                            break;
                    }
                }
            });


            // Error icons are cleared as soon as focus changes, in either direction. The same
            // pattern repeats for the fields below.
            etKTP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    etKTP.setError(null);
                    if (!hasFocus) {
                        return;
                    }
                }
            });

            // The wrapper layout clears its own error separately from the inner etKTP.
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

            // Same popup pattern as the kecamatan field, fed by listAO. A choice replaces sKODEAO,
            // which validation requires and simpanDATA sends.
            etAO.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final android.view.View v, android.view.MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            etAO.setShowSoftInputOnFocus(false);
                        } else {
                            etAO.setTextIsSelectable(true);
                        }

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NasabahOcrActivity.this);
                        alertDialogBuilder.setCancelable(true);
                        LayoutInflater layoutInflater = LayoutInflater.from(NasabahOcrActivity.this);

                        popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);
                        tvKETLIST = popupSearchDialogView.findViewById(R.id.tvKETLIST);
                        TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);

                        lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);

                        SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);

                        tvKETLIST.setText("TABLE AO");

                        alertDialogBuilder.setView(popupSearchDialogView);

                        alertDialogPopUp = alertDialogBuilder.create();
                        alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                        alertDialogPopUp.show();

                        listAO("");

                        tvclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialogPopUp.dismiss();
                            }
                        });

                        svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                listAO(query);
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String newText) {

                                if(newText.length()<1){
                                    listAO("");
                                } else {
                                    listAO(newText);
                                }

                                return false;
                            }
                        });
                    }
                    return true;
                }
            });

            // One button with two roles, chosen by its label. "CEK" validates and looks up the
            // KTP; "X" abandons the current customer and resets the screen.
            btCEKKTP.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noktp = etKTP.getText().toString().trim();
                            if(btCEKKTP.getText().equals("CEK")){
                                // Only the length is checked here. For example, 15 digits produces
                                // the 16-digit error and the lookup does not start.
                                if(noktp.length()<1){
                                    etKTP.setError("No KTP harus diisi");
                                } else if (noktp.length()<16){
                                    etKTP.setError("No KTP harus 16 digit");
                                } else {
                                    // The OCR button is disabled while a lookup is pending. cekERR
                                    // keeps it disabled after a result and re-enables it only on
                                    // an error.
                                    btOCR.setEnabled(false);
                                    // With bOCRDEB set, the lookup starts at once and the
                                    // tbluseronline check below is skipped.
                                    if(bOCRDEB){
                                        ofTEXT(true,1);
                                        cekKTP("0");
                                    } else {
                                        // Manual entry needs the user's deb column to be "Y".
                                        // Because the default is "T", a missing user row counts as
                                        // refused.
                                        String tdeb = "T";

                                        try {
                                            DBSQLConnection conSQL = new DBSQLConnection();
                                            // This check opens the branch connection through
                                            // openConnectionCBG for ckodecbg. The other queries in
                                            // this class use openConnection.
                                            Connection Conn = conSQL.openConnectionCBG(ckodecbg, "");
                                            if (Conn != null) {
                                                String query = "Select * from tbluseronline where userid = ?";
                                                PreparedStatement stmt = Conn.prepareStatement(query);
                                                stmt.setString(1, cuserid);
                                                ResultSet rs = stmt.executeQuery();

                                                if (rs.next()) {
                                                    tdeb = rs.getString("deb");
                                                }

                                                stmt.close();
                                                rs.close();
                                            }

                                            if (Conn != null) {
                                                Conn.close();
                                            }

                                            // Allowed: everything except the KTP is unlocked, and
                                            // the number is looked up with kd "0".
                                            if (tdeb.equals("Y")) {
                                                ofTEXT(true, 1);
                                                cekKTP("0");
                                            } else {
                                                // Refused: the user is told manual entry is not
                                                // possible, and the OCR button is enabled again,
                                                // leaving scanning as the way in.
                                                Toast.makeText(NasabahOcrActivity.this, "Penginputan Debitur manual\nTidak bisa dilakukan.", Toast.LENGTH_SHORT).show();
                                                btOCR.setEnabled(true);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }else{
                                // Label "X": drops the looked-up customer, restores the label and
                                // returns to the state onCreate sets up.
                                btOCR.setEnabled(true);
                                btCEKKTP.setText("CEK");
                                CLEARTEXT(0);
                                ofTEXT(false,2);
                                etKTP.requestFocus();
                            }


                        }
                    }
            );

            // Checks a previous contract number for status 2 or 3. Fewer than 9 characters is
            // refused without a server call.
            btCEKNOPK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sNOPK2 = etNOPK.getText().toString().trim();
                            System.out.println(sNOPK2);
                            // Cleared so that dispDATA's onPostExecute reads only the message from
                            // this run.
                            pesan = "";
                            if(sNOPK2.length()<9){
                                Toast.makeText(NasabahOcrActivity.this, "No.PK kurang dari 9 digit", Toast.LENGTH_SHORT).show();
                            }else{
                                dispDATA dpDATA = new dispDATA();
                                dpDATA.execute();
                            }

                        }
                    }
            );

            // Two-phase save keyed on the label. "VERIFIKASI" validates the form, derives the
            // stored values and locks the inputs. The renamed "SIMPAN" asks for confirmation and
            // then saves in the background.
            btSIMPAN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(animRotate);
                            try {

                                // The birth date is read by character position from the DD/MM/YYYY
                                // mask. Any position still holding a placeholder letter fails
                                // validation below.
                                String s1 = etTGLLAHIR.getText().toString().trim();

                                String d1 = "D";
                                String d2 = "D";
                                String m1 = "M";
                                String m2 = "M";
                                String y1 = "Y";
                                String y2 = "Y";
                                String y3 = "Y";
                                String y4 = "Y";

                                // For "05/0M/YYYY", d1 is "0", d2 "5", m1 "0" and m2 "M", so the
                                // date counts as incomplete. An empty field keeps every
                                // placeholder and fails the same way.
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

                                String cktp = etKTP.getText().toString().trim();
                                String cktp2 = etKTP2.getText().toString().trim();
                                String ckk = etKK.getText().toString().trim();


                                if (btSIMPAN.getText().equals("VERIFIKASI")) {

                                    try {
                                        // RT and RW are passed through fncA.getRT. If it throws,
                                        // sRT and sRW keep whatever getDATA2 or an earlier pass
                                        // left in them.
                                        sRT = fncA.getRT(etRT.getText().toString().trim());
                                        sRW = fncA.getRT(etRW.getText().toString().trim());
                                    }catch (Exception e){

                                    }

                                    System.out.println(sRT);
                                    System.out.println(sRW);


                                    // Checks run top to bottom and stop at the first failure,
                                    // which is focused and marked. The user therefore sees one
                                    // error at a time.
                                    if (etKTP.getText().toString().trim().equals("")) {
                                        etKTP.requestFocus();
                                        etKTP.setError("No. KTP harus diisi");

                                        return;
                                    }
                                    if (etKTP.getText().toString().trim().length() < 16) {
                                        etKTP.requestFocus();
                                        etKTP.setError("No. KTP harus 16 Digit");

                                        return;
                                    }
                                    if (etNAMA.getText().toString().trim().equals("")) {
                                        etNAMA.requestFocus();
                                        etNAMA.setError("Nama Harus diisi");

                                        return;
                                    }

                                    try {
                                        String cek = "";
                                        // A non-empty result from fncA.cekSTR is shown in the name
                                        // error. If the call throws, the name is let through.
                                        cek = fncA.cekSTR(etNAMA.getText().toString(), 0, ckodecbg);
                                        if (!cek.equals("")) {
                                            etNAMA.requestFocus();
                                            etNAMA.setError("Nama tidak boleh ada Char : " + cek);
                                            return;

                                        }
                                    } catch (Exception e) {

                                    }

                                    if (etALAMAT.getText().toString().trim().equals("")) {
                                        etALAMAT.requestFocus();
                                        etALAMAT.setError("Alamat Harus diisi");

                                        return;
                                    }

                                    if (etRT.getText().toString().trim().equals("")) {
                                        etRT.requestFocus();
                                        etRT.setError("RT Harus diisi, isi 0 jidak tidak ada");

                                        return;
                                    }

                                    if (etRW.getText().toString().trim().equals("")) {
                                        etRW.requestFocus();
                                        etRW.setError("RW Harus diisi, isi 0 jidak tidak ada");

                                        return;
                                    }

                                    if (etKECAMATAN.getText().toString().trim().equals("")) {
                                        Toast.makeText(NasabahOcrActivity.this, "Kabupaten/Kecamatan tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    if (etTEMPATLAHIR.getText().toString().trim().equals("")) {
                                        etTEMPATLAHIR.requestFocus();
                                        etTEMPATLAHIR.setError("Tempat Lahir Harus diisi");

                                        return;
                                    }
                                    // Besides an empty field, a leftover D, M or Y at any read
                                    // position means the mask was not completed.
                                    if (etTGLLAHIR.getText().toString().trim().equals("") || d1.equals("D") || d2.equals("D") || m1.equals("M") || m2.equals("M") || y1.equals("Y") || y2.equals("Y") || y3.equals("Y") || y4.equals("Y") ) {
                                        Toast.makeText(NasabahOcrActivity.this, "Tanggal Lahir tidak boleh kosong/tidak valid", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // These codes are "" after CLEARTEXT. They are set only by the
                                    // radio listeners or by cekERR when it fills in a found
                                    // record.
                                    if (sJK.trim().equals("")) {
                                        Toast.makeText(NasabahOcrActivity.this, "Jenis Kelamin harus dipilih!", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    if (sKW.trim().equals("")) {
                                        Toast.makeText(NasabahOcrActivity.this, "Status Perkawinan harus dipilih!", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    if (sPEMOHON.trim().equals("")) {
                                        Toast.makeText(NasabahOcrActivity.this, "Status Pemohon harus dipilih!", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // With a guarantor, etKTP2 must be filled, 16 characters long
                                    // and different from the applicant's KTP.
                                    if (sPEMOHON.equals("1")) {
                                        if (etKTP2.getText().toString().trim().equals("")) {
                                            etKTP2.requestFocus();
                                            etKTP2.setError("No. KTP Penjamin harus diisi");

                                            return;
                                        }
                                        if (etKTP2.getText().toString().trim().length() < 16) {
                                            etKTP2.requestFocus();
                                            etKTP2.setError("No. KTP Penjamin harus 16 Digit");

                                            return;
                                        }

                                        if (sPEMOHON.trim().equals("1")) {
                                            if (cktp2.equals(cktp)) {
                                                etKTP2.requestFocus();
                                                etKTP2.setError("No. KTP Penjamin tidak boleh sama\ndengan No.KTP Pemohon");

                                                return;
                                            }
                                        }
                                    }

                                    // Any non-empty etKTP2 must be 16 characters long, including
                                    // the copy made for a single applicant.
                                    if(!etKTP2.getText().toString().trim().equals("")){
                                        if (etKTP2.getText().toString().trim().length() < 16) {
                                            etKTP2.requestFocus();
                                            etKTP2.setError("No. KTP Penjamin harus 16 Digit");

                                            return;
                                        }
                                    }


                                    // The KK number is required for every applicant type.
                                    if (etKK.getText().toString().trim().equals("")) {
                                        etKK.requestFocus();
                                        etKK.setError("No. KK harus diisi");

                                        return;
                                    }

                                    if (sSTATUSKONS.trim().equals("")) {
                                        Toast.makeText(NasabahOcrActivity.this, "Status Konsumen harus dipilih!", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Statuses 2 and 3 require the NOPK field to be non-empty.
                                    if(sSTATUSKONS.trim().equals("2")||sSTATUSKONS.trim().equals("3")){
                                        if (etNOPK.getText().toString().trim().equals("")) {
                                            Toast.makeText(NasabahOcrActivity.this, "No.PK tidak boleh kosong..!", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }

                                    // Both the visible AO name and the AO code are required.
                                    // CLEARTEXT and getAO set them from the logged-in user's AO.
                                    if (etAO.getText().toString().trim().equals("") || sKODEAO.trim().equals("")) {
                                        Toast.makeText(NasabahOcrActivity.this, "Ao Survey tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // From this point, simpanDATA sends both postal codes empty.
                                    sKODEPOS = "";
                                    sKODEPOSLAIN = "";

                                    System.out.println("----kode lurah----" + sKODELURAH);
                                    System.out.println("----kode pos----" + sKODEPOS);

                                    // Rebuilds yyyy-MM-dd from the masked digits; 28/02/2013 gives
                                    // tt "2013-02-28".
                                    String sday = d1 + d2;
                                    String smonth = m1 + m2;
                                    String syear = y1 + y2 + y3 + y4;

                                    smonth = smonth.trim();
                                    if (smonth.length() <= 1) smonth = "0" + smonth;
                                    sday = sday.trim();
                                    if (sday.length() <= 1) sday = "0" + sday;

                                    tt = syear + "-" + smonth + "-" + sday;

                                    // x starts as the current time, so a string that fails to
                                    // parse leaves today's date in sTGLLAHIR.
                                    Date x = new Date();
                                    try {
                                        x = dateFormat.parse(tt);
                                    } catch (Exception e) {

                                    }

                                    sTGLLAHIR = dateFormat.format(x);

                                    // Locks every input, the KTP included, while the user reviews
                                    // the data.
                                    ofTEXT(false,1);

                                    // ofTEXT(false,1) disabled the save button too, so it is
                                    // enabled again for the confirming tap. Its new label routes
                                    // that tap to the save branch.
                                    btSIMPAN.setEnabled(true);
                                    btSIMPAN.setText("SIMPAN");

                                } else {

                                    // Yes starts the save. No unlocks the form for correction and
                                    // restores the VERIFIKASI label.
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    //Yes button clicked
                                                    btSIMPAN.setVisibility(View.GONE);

                                                    // The button is hidden first, so a second tap cannot
                                                    // start another save. saveDATA shows it again if
                                                    // saving fails.
                                                    saveDATA savedata = new saveDATA();
                                                    savedata.execute();

                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    //No button clicked
                                                    ofTEXT(true,1);

                                                    // For statuses 2 and 3, the NOPK field and its check
                                                    // button stay locked, keeping the amounts dispDATA
                                                    // already loaded.
                                                    if (sSTATUSKONS.equals("2") || sSTATUSKONS.equals("3")) {
                                                        etNOPK.setEnabled(false);
                                                        btCEKNOPK.setEnabled(false);

                                                    }
                                                    btSIMPAN.setText("VERIFIKASI");
                                                    break;
                                            }
                                        }
                                    };

                                    // The dialog is not cancellable, so one of its two buttons
                                    // must decide the next state.
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                                    builder.setMessage("Yakin Data yang diinput \nsudah benar?").setPositiveButton("Ya", dialogClickListener)
                                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();

                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                                Toast.makeText(NasabahOcrActivity.this, "Error : "+ex, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );

            // Applicant OCR is gated by a per-user limit. ocr_user is read for this branch and
            // user, and a fotoke of 2 or more with a tanggal equal to today blocks the camera.
            btOCR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("---ocr---");
                    System.out.println("---USERID---"+cuserid);
                    System.out.println("---chr20---"+chr20);
                    // Marks the applicant as the OCR target, so loadNIK writes the recognised
                    // number into etKTP.
                    sKODENIK = "1";

                    Integer ierr = 0;

                    try {
                        DBSQLConnection conSQL = new DBSQLConnection();
                        Connection Conn = conSQL.openConnection();
                        if (Conn != null) {
                            Date tglini;
                            // Today's date is taken from fncA.getTGLSERVER for the branch and
                            // compared with the row's tanggal, both formatted as yyyy-MM-dd.
                            tglini = fncA.getTGLSERVER(ckodecbg);

                            String stglini = dateFormat.format(tglini);
                            String query = "Select * from ocr_user where kodecbg = ? and userid = ?";
                            PreparedStatement stmt = Conn.prepareStatement(query);
                            stmt.setString(1, ckodecbg);
                            stmt.setString(2, cuserid);
                            ResultSet rs = stmt.executeQuery();

                            // For example, fotoke 2 with tanggal equal to today sets ierr to 1.
                            // fotoke 2 from an earlier day, or fotoke 1 today, leaves it at 0.
                            if (rs.next()) {
                                int fotoke = rs.getInt("fotoke");
                                String stglocr = dateFormat.format(rs.getDate("tanggal"));

                                if(fotoke>=2){
                                    if(stglini.equals(stglocr)){
                                        ierr = 1;
                                    }
                                }

                            }

                            stmt.close();
                            rs.close();
                        }
                        // Without a connection the limit cannot be checked and no camera screen
                        // opens.
                        if (Conn == null) {
                            Toast.makeText(NasabahOcrActivity.this, "Check Your Internet Access!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Conn.close();

                        System.out.println("-----err---"+ierr);

                        if(ierr==0){
                            //ambil foto baru
                            sKODENIK = "1";
                            // The camera screen opens only when chr20 is "Y". Otherwise nothing
                            // happens and no message is shown.
                            if (chr20.equals("Y")){
                                Intent go = new Intent(NasabahOcrActivity.this, FotoOCRActivity.class);
                                go.putExtra("cdebitur","Pemohon");
                                startActivity(go);
                            }
                        }else{
                            Toast.makeText(NasabahOcrActivity.this, "Pernah melakukan Foto yang sama\nLebih dari 1X", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            // Guarantor OCR: sKODENIK "2" sends the result to etKTP2. This button does not read
            // ocr_user and depends only on chr21.
            btOCR2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("---ocr---");
                    sKODENIK = "2";

                    if (chr21.equals("Y")){
                        Intent go = new Intent(NasabahOcrActivity.this, FotoOCRActivity.class);
                        go.putExtra("cdebitur","Penjamin");
                        startActivity(go);
                    }

                }
            });

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error : "+e, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Focuses the view and, when it accepts focus, asks for the soft keyboard to stay visible for
     * this window.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            if (view.requestFocus()) {
                this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }

    /**
     * Builds the kelurahan list. An empty query lists every entry; any other query keeps the
     * entries whose joined "kode - Keterangan" text contains it, ignoring case.
     */
    public void listKELURAHAN(String query){

        if(query.equals("")||query==null){
            arrkodeCari = new String[arrKODELURAH.length];
            if(arrKODELURAH.length>0){

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(),arrKODELURAH,arrKETLURAH);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = arrKODELURAH[i] + " - " + arrKETLURAH[i];
                        String nama = arrKETLURAH[i];
                        String kode = arrKODELURAH[i];

                        try{
                            // The postal code for the chosen kelurahan is read from VIEW_LURAH
                            // through fncA. A failure or a null result leaves an empty code.
                            sKODEPOS = fncA.getFIELDSTRCAB("VIEW_LURAH","kode = '"+kode+"'","kodepos",ckodecbg);
                        }catch (Exception e){

                        }

                        sKODEPOS = (sKODEPOS==null) ? "" : sKODEPOS;
                        etKELURAHAN.setText(selection);

                        if(sKODEPOS.equals("")){
                            etKELURAHAN.setText(nama);
                        }else{
                            // When a postal code exists, the field shows the name followed by the
                            // code in brackets; otherwise it shows the name alone. The kelurahan
                            // code goes into sKODELURAH.
                            etKELURAHAN.setText(nama.trim()+" ("+sKODEPOS+")");
                        }
                        sKODELURAH = kode;
                        alertDialogPopUp.dismiss();
                    }
                });

            }

        }else{
            ArrayList<String> xkode = new ArrayList<>();
            ArrayList<String> xket = new ArrayList<>();
            ArrayList<Integer> xicon = new ArrayList<>();


            xkode.clear();
            xket.clear();
            xicon.clear();

            if(query!=null || !query.trim().equals("")){
                for(String str : arrKODEKETLURAH){
                    if(str.toLowerCase().contains(query.toLowerCase())){
                        // Entries are split by fixed width: an 11-character code, the 3-character
                        // " - " separator, and then the name from index 14.
                        xkode.add(str.substring(0,11));
                        xket.add(str.substring(14));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);

                int[] imgsvkode = new int[xicon.size()];

                Integer[] properties = xicon.toArray(new Integer[xicon.size()]);
                for(int j = 0; j < xicon.size(); j++){
                    imgsvkode[j] = properties[j] ;
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(),svkode,svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = svkode[i] + " - " + svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];

                        try{
                            sKODEPOS = fncA.getFIELDSTRCAB("VIEW_LURAH","kode = '"+kode+"'","kodepos",ckodecbg);
                        }catch (Exception e){

                        }

                        sKODEPOS = (sKODEPOS==null) ? "" : sKODEPOS;
                        etKELURAHAN.setText(selection);

                        if(sKODEPOS.equals("")){
                            etKELURAHAN.setText(nama);
                        }else{
                            etKELURAHAN.setText(nama.trim()+" ("+sKODEPOS+")");
                        }

                        sKODELURAH = kode;
                        alertDialogPopUp.dismiss();

                    }
                });


            }

        }

    }

    /**
     * Fills the shared list view with kecamatan entries. It does nothing when getDATA left the
     * arrays null.
     */
    public void listKECAMATAN(String query){

        if(arrKODECAMAT == null) return;
        // Empty query: the adapter uses the full code and name arrays, so a clicked position maps
        // straight into arrKODECAMAT and arrKETCAMAT.
        if(query.equals("")||query==null){
            arrkodeCari = new String[arrKODECAMAT.length];
            if(arrKODECAMAT.length>0){

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(),arrKODECAMAT,arrKETCAMAT);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = arrKODECAMAT[i] + " - " + arrKETCAMAT[i];
                        String nama = arrKETCAMAT[i];
                        String kode = arrKODECAMAT[i];

                        // Only the name stays visible, because the second setText replaces the
                        // joined text. The code is kept in sKODECAMAT for simpanDATA.
                        etKECAMATAN.setText(selection);
                        etKECAMATAN.setText(nama);

                        sKODECAMAT = kode;

                        alertDialogPopUp.dismiss();
                    }
                });

            }

        }else{
            ArrayList<String> xkode = new ArrayList<>();
            ArrayList<String> xket = new ArrayList<>();
            ArrayList<Integer> xicon = new ArrayList<>();


            xkode.clear();
            xket.clear();
            xicon.clear();

            // Matching is a case-insensitive substring test on the joined text, so either the code
            // or the name can be searched.
            if(query!=null || !query.trim().equals("")){
                for(String str : arrKODEKETCAMAT){
                    if(str.toLowerCase().contains(query.toLowerCase())){
                        // Kecamatan codes are 4 characters wide: the code is characters 0-3 and
                        // the name starts at index 7, after " - ". A code of another width would
                        // be cut wrongly on both sides.
                        xkode.add(str.substring(0,4));
                        xket.add(str.substring(7));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                // The filtered arrays replace svkode and svnama before the adapter is built on
                // them, which keeps click positions aligned with the rows shown.
                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);

                int[] imgsvkode = new int[xicon.size()];

                Integer[] properties = xicon.toArray(new Integer[xicon.size()]);
                for(int j = 0; j < xicon.size(); j++){
                    imgsvkode[j] = properties[j] ;
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(),svkode,svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Clicks on a filtered list read from svkode and svnama, not from the full
                        // arrays.
                        String selection = svkode[i] + " - " + svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];

                        etKECAMATAN.setText(selection);
                        etKECAMATAN.setText(nama);

                        sKODECAMAT = kode;

                        alertDialogPopUp.dismiss();
                    }
                });


            }

        }

    }

    /**
     * Postal-code list with the same structure as the kecamatan list. A choice sets sKODEPOSLAIN
     * to the trimmed code.
     */
    public void listKODEPOS(String query){

        if(query.equals("")||query==null){
            arrkodeCari = new String[arrKODEPOS.length];
            if(arrKODEPOS.length>0){

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(),arrKODEPOS,arrKETKODEPOS);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = arrKODEPOS[i] + " - " + arrKETKODEPOS[i];
                        String nama = arrKETKODEPOS[i];
                        String kode = arrKODEPOS[i];

                        sKODEPOSLAIN = kode.trim();

                        etKODEPOSLAIN.setText(selection);
                        etKODEPOSLAIN.setText(nama);

                        // A non-empty code is shown as "code (name)", with the name trimmed.
                        if(!sKODEPOSLAIN.equals("")){
                            etKODEPOSLAIN.setText(sKODEPOSLAIN+" ("+nama.trim()+")");
                        }


                        sKODEPOSLAIN = kode.trim();

                        alertDialogPopUp.dismiss();
                    }
                });

            }

        }else{
            ArrayList<String> xkode = new ArrayList<>();
            ArrayList<String> xket = new ArrayList<>();
            ArrayList<Integer> xicon = new ArrayList<>();


            xkode.clear();
            xket.clear();
            xicon.clear();

            if(query!=null || !query.trim().equals("")){
                for(String str : arrKODEKETKODEPOS){
                    if(str.toLowerCase().contains(query.toLowerCase())){
                        // Postal codes take 7 characters, so the name starts at index 10.
                        xkode.add(str.substring(0,7));
                        xket.add(str.substring(10));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);

                int[] imgsvkode = new int[xicon.size()];

                Integer[] properties = xicon.toArray(new Integer[xicon.size()]);
                for(int j = 0; j < xicon.size(); j++){
                    imgsvkode[j] = properties[j] ;
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(),svkode,svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = svkode[i] + " - " + svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];

                        sKODEPOSLAIN = kode.trim();
                        etKODEPOSLAIN.setText(selection);
                        etKODEPOSLAIN.setText(nama);

                        if(!sKODEPOSLAIN.equals("")){
                            etKODEPOSLAIN.setText(sKODEPOSLAIN+" ("+nama.trim()+")");
                        }

                        sKODEPOSLAIN = kode.trim();

                        alertDialogPopUp.dismiss();
                    }
                });


            }

        }

    }

    /**
     * Occupation list with the same structure. A choice shows the name and keeps the code in
     * sKODEKERJA.
     */
    public void listPEKERJAAN(String query){

        if(query.equals("")||query==null){
            arrkodeCari = new String[arrKODEKERJA.length];
            if(arrKODEKERJA.length>0){

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(),arrKODEKERJA,arrKETKERJA);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = arrKODEKERJA[i] + " - " + arrKETKERJA[i];
                        String nama = arrKETKERJA[i];
                        String kode = arrKODEKERJA[i];

                        etPEKERJAAN.setText(selection);
                        etPEKERJAAN.setText(nama);

                        sKODEKERJA = kode;

                        alertDialogPopUp.dismiss();
                    }
                });

            }

        }else{
            ArrayList<String> xkode = new ArrayList<>();
            ArrayList<String> xket = new ArrayList<>();
            ArrayList<Integer> xicon = new ArrayList<>();


            xkode.clear();
            xket.clear();
            xicon.clear();

            if(query!=null || !query.trim().equals("")){
                for(String str : arrKODEKETKERJA){
                    if(str.toLowerCase().contains(query.toLowerCase())){
                        // Occupation codes take 3 characters, so the name starts at index 6.
                        xkode.add(str.substring(0,3));
                        xket.add(str.substring(6));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);

                int[] imgsvkode = new int[xicon.size()];

                Integer[] properties = xicon.toArray(new Integer[xicon.size()]);
                for(int j = 0; j < xicon.size(); j++){
                    imgsvkode[j] = properties[j] ;
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(),svkode,svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = svkode[i] + " - " + svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];

                        etPEKERJAAN.setText(selection);
                        etPEKERJAAN.setText(nama);

                        sKODEKERJA = kode;

                        alertDialogPopUp.dismiss();
                    }
                });


            }

        }

    }

    /**
     * AO list. A choice shows the AO name in etAO and stores its code in sKODEAO, which the save
     * checks require and simpanDATA sends.
     */
    public void listAO(String query){

        if(query.equals("")||query==null){
            arrkodeCari = new String[arrKODEAO.length];
            if(arrKODEAO.length>0){

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(),arrKODEAO,arrKETAO);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = arrKODEAO[i] + " - " + arrKETAO[i];
                        String nama = arrKETAO[i];
                        String kode = arrKODEAO[i];

                        etAO.setText(selection);
                        etAO.setText(nama);

                        sKODEAO = kode;

                        alertDialogPopUp.dismiss();
                    }
                });

            }

        }else{
            ArrayList<String> xkode = new ArrayList<>();
            ArrayList<String> xket = new ArrayList<>();
            ArrayList<Integer> xicon = new ArrayList<>();


            xkode.clear();
            xket.clear();
            xicon.clear();

            if(query!=null || !query.trim().equals("")){
                for(String str : arrKODEKETAO){
                    if(str.toLowerCase().contains(query.toLowerCase())){
                        // AO codes take 5 characters, so the name starts at index 8.
                        xkode.add(str.substring(0,5));
                        xket.add(str.substring(8));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);

                int[] imgsvkode = new int[xicon.size()];

                Integer[] properties = xicon.toArray(new Integer[xicon.size()]);
                for(int j = 0; j < xicon.size(); j++){
                    imgsvkode[j] = properties[j] ;
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(),svkode,svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = svkode[i] + " - " + svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];

                        etAO.setText(selection);
                        etAO.setText(nama);

                        sKODEAO = kode;

                        alertDialogPopUp.dismiss();
                    }
                });


            }

        }

    }

    /**
     * Loads the kecamatan and AO pick lists over one server connection. It calls mp_INFOTBL with
     * the branch and "1", then with the branch and "5". It is called directly from onCreate; a
     * failure shows a toast and leaves the arrays as they were.
     */
    public void getDATA(){
        pesan = "";
        isSuccess = false; isAdadata = false;

        try {
            DBSQLConnection conSQL = new DBSQLConnection();
            Connection Conn = conSQL.openConnection();
            // The local database is opened writable and closed again at once, before any list is
            // read.
            dbcenter2 = new DataHelper(this);
            SQLiteDatabase db = dbcenter2.getWritableDatabase();
            db.close();
            dbcenter2.close();

            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                //------------kecamatan--------------
                ArrayList<String> xarrKODECAMAT = new ArrayList<>();
                ArrayList<String> xarrKETCAMAT = new ArrayList<>();
                ArrayList<String> xarrKODEKETCAMAT = new ArrayList<>();
                ArrayList <String>  xTextInfo = new ArrayList <>();

                String query = "exec mp_INFOTBL ?,?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, "1");
                ResultSet rs = stmt.executeQuery();

                int cc = 0;

                // Each row is added to three parallel lists in the same order, so index i means
                // the same entry in all of them. cc counts the rows.
                while (rs.next()) {
                    xarrKODECAMAT.add(rs.getString("kode"));
                    xarrKETCAMAT.add(rs.getString("Keterangan"));
                    xarrKODEKETCAMAT.add(rs.getString("kode") + " - " + rs.getString("Keterangan"));
                    cc += 1;
                }
                // The arrays are replaced only when rows came back. An empty result keeps the
                // previous arrays, which are null on the first load.
                if (cc > 0) {
                    arrKODECAMAT = xarrKODECAMAT.toArray(new String[xarrKODECAMAT.size()]);
                    arrKETCAMAT = xarrKETCAMAT.toArray(new String[xarrKETCAMAT.size()]);
                    arrKODEKETCAMAT = xarrKODEKETCAMAT.toArray(new String[xarrKODEKETCAMAT.size()]);

                }

                stmt.close();
                rs.close();

                System.out.println("---get AO---");

                ArrayList<String> xarrKODEAO = new ArrayList<>();
                ArrayList<String> xarrKETAO = new ArrayList<>();
                ArrayList<String> xarrKODEKETAO = new ArrayList<>();

                // The statement variable is reused for the AO call after the first statement has
                // been closed.
                query = "exec mp_INFOTBL ?,?";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, "5");
                rs = stmt.executeQuery();

                cc = 0;
                while (rs.next()) {
                    xarrKODEAO.add(rs.getString("kode"));
                    xarrKETAO.add(rs.getString("Keterangan"));
                    xarrKODEKETAO.add(rs.getString("kode") + " - " + rs.getString("Keterangan"));
                    cc += 1;
                }
                if (cc > 0) {
                    arrKODEAO = xarrKODEAO.toArray(new String[xarrKODEAO.size()]);
                    arrKETAO = xarrKETAO.toArray(new String[xarrKETAO.size()]);
                    arrKODEKETAO = xarrKODEKETAO.toArray(new String[xarrKODEKETAO.size()]);
                }
                stmt.close();
                rs.close();

            }
            // With a connection it is closed; without one, the message set above is shown as a
            // toast.
            if (Conn != null) {
                Conn.close();
            } else {
                Toast.makeText(this, pesan, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error #3 : "+e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Enables or disables the whole form with one flag, while kode decides the KTP field. kode 0
     * makes the KTP follow bVAL, kode 1 disables it, and any other value enables it.
     * ofTEXT(false,2) is the start state with only the KTP editable; ofTEXT(true,1) opens
     * everything except the KTP once a number is fixed.
     */
    public void ofTEXT(boolean bVAL,int kode){
        try {

            if(kode==0){
                etKTP.setEnabled(bVAL);
            }else if(kode==1){
                etKTP.setEnabled(false);
            }else{
                etKTP.setEnabled(true);
            }

            etNAMA.setEnabled(bVAL);
            etALAMAT.setEnabled(bVAL);
            etALAMATLAIN.setEnabled(bVAL);
            etRT.setEnabled(bVAL);
            etRW.setEnabled(bVAL);
            etKECAMATAN.setEnabled(bVAL);

            etTEMPATLAHIR.setEnabled(bVAL);
            etTGLLAHIR.setEnabled(bVAL);

            rbPRIA.setEnabled(bVAL);
            rbWANITA.setEnabled(bVAL);

            rbKAWIN.setEnabled(bVAL);
            rbBKAWIN.setEnabled(bVAL);
            rbCERAI.setEnabled(bVAL);

            rbPENJAMIN.setEnabled(bVAL);
            rbTUNGGAL.setEnabled(bVAL);

            rbKONSBARU.setEnabled(bVAL);
            rbKONSEKS.setEnabled(bVAL);
            rbKONSRO.setEnabled(bVAL);

            etHP.setEnabled(bVAL);

            etKTP2.setEnabled(bVAL);
            etKK.setEnabled(bVAL);
            // Unlike ofTEXT2, this also sets the status konsumen radios and the NOPK field.
            etNOPK.setEnabled(bVAL);

            btOCR2.setEnabled(bVAL);

            btSIMPAN.setEnabled(bVAL);

            System.out.println(bVAL);

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error #2 : "+e, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same as ofTEXT but without the KTP field, the status konsumen radios and etNOPK. The user
     * can therefore still pick a status and enter a NOPK while the rest of the form is locked.
     */
    public void ofTEXT2(boolean bVAL){

        etNAMA.setEnabled(bVAL);
        etALAMAT.setEnabled(bVAL);
        etALAMATLAIN.setEnabled(bVAL);
        etRT.setEnabled(bVAL);
        etRW.setEnabled(bVAL);
        etKECAMATAN.setEnabled(bVAL);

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

        btOCR2.setEnabled(bVAL);

        btSIMPAN.setEnabled(bVAL);
    }

    /**
     * Resets the form and every derived value for a new customer. kode 0 also clears etKTP; any
     * other value keeps it, as cekERR does when no record exists for the typed number.
     */
    public void CLEARTEXT(int kode){
        try {
            if(kode==0) etKTP.setText("");

            etNAMA.setText("");
            etALAMAT.setText("");
            etALAMATLAIN.setText("");
            etRT.setText("");
            etRW.setText("");
            etKECAMATAN.setText("");

            etTEMPATLAHIR.setText("");
            etTGLLAHIR.setText("");

            // clearCheck triggers the radio listeners with -1, which none of them handle, so the
            // codes are reset explicitly below.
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
            etROKE.setText("");

            sJK = "";
            sKW = "";
            sPEMOHON = "";
            sSTATUSKONS = "";
            sSTATUSKONS2 = "";

            sKODELURAH = ""; sKELURAHAN = "";
            sKODECAMAT = "";sKODEKERJA = "";

            sTGLLAHIR = "";

            sKODEPOS = "";sKODEPOSLAIN = "";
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
            sKTP2A = "";
            sKK = "";
            sKETKODEPOSLAIN = "";
            sKEL = "";
            sKEC = "";
            // The default OCR target is the applicant field.
            sKODENIK = "1";


            iDENDA = 0;
            iSPOKOK = 0;
            iDENDA2 = 0;
            iSPOKOK2 = 0;
            iROKE = 0;

            sOFF = "";

            // A reset drops both the OCR flag and the bypass flag, so the next lookup starts from
            // a plain state.
            bOCR = false;
            bOCRDEB = false;

            btOCR.setEnabled(true);
            btOCR2.setEnabled(true);
            btOCR2.setVisibility(View.GONE);

            // The AO defaults to the logged-in user's code, and its name is fetched from TBLAO.
            // etAO is then disabled, so this default stays unless a later step changes sKODEAO.
            sKODEAO = ckodeao;
            try {
                etAO.setText(fncA.getFIELDSTRCAB("TBLAO", "kdao = '" + sKODEAO + "'", "keterangan", ckodecbg));
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(this, "Error #1 : "+e, Toast.LENGTH_SHORT).show();
            }

            etAO.setEnabled(false);
            llnopk.setVisibility(View.GONE);
            llspokok.setVisibility(View.GONE);
            etNOPK.setEnabled(true);
            btCEKNOPK.setEnabled(true);

            // The save button comes back visible with the VERIFIKASI label, undoing any hiding
            // done by cekERR or by a save.
            btSIMPAN.setVisibility(View.VISIBLE);
            btSIMPAN.setText("VERIFIKASI");

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error #1b : "+e, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Restores the logged-in user's AO code and name. cekERR calls it each time it reopens a found
     * record for a new entry.
     */
    public void getAO(){

        sKODEAO = ckodeao;
        try {
            etAO.setText(fncA.getFIELDSTRCAB("TBLAO", "kdao = '" + sKODEAO + "'", "keterangan", ckodecbg));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads the KTP from the field, stores kd in sKD and starts cekERR on the number; an empty
     * field does nothing. Callers pass "0" for a first lookup and "1" for the repeat lookup after
     * the guarantor dialog.
     */
    public void cekKTP(String kd){
        noktp = etKTP.getText().toString().trim();
        if(noktp.isEmpty()){
            return;
        }

        sKD = kd;

        cekERR cekerr = new cekERR();
        cekerr.execute(noktp);

    }

    /**
     * Runs on cekERR's background thread and looks a KTP up in three places, stopping at the first
     * hit: mp_NSLIK for a stored application, mp_NSLIK sent "6" for identity data, and then the
     * local datasurveioff table. It fills the shared fields, sets isAdadata when any source
     * matched, and sets isSuccess when the whole lookup finished without an exception.
     */
    public void getDATA2(){

        pesan = "";

        isSuccess = false; isAdadata = false;

        Connection Conn = null;
        try {
            DBSQLConnection conSQL = new DBSQLConnection();
            Conn = conSQL.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                String query1 = "exec mp_NSLIK ?,?,?";

                System.out.println(ckodecbg);
                System.out.println(noktp);

                PreparedStatement stmt1 = Conn.prepareStatement(query1);
                stmt1.setString(1, ckodecbg);
                // sKD "0" sends "2" as the second argument; any other value sends "3".
                if (sKD.equals("0")) {
                    stmt1.setString(2, "2");
                } else {
                    stmt1.setString(2, "3");
                }
                stmt1.setString(3, noktp);
                ResultSet rs1 = stmt1.executeQuery();

                // A stored application was found. Every column of the record is copied, including
                // the approval and survey flags that cekERR uses to choose the form state.
                if (rs1.next()) {

                    System.out.println("----bag1-----");
                    // sNOPK is the record's own contract number. cekERR's new-application prompt
                    // needs it to be non-blank before reopening the form.
                    sNOPK = rs1.getString("nopk");

                    sKODE = rs1.getString("kode");
                    // These columns are trimmed, so a null in any of them throws, and the catch
                    // below reports "Proses data gagal!".
                    sKODECAB = rs1.getString("kodecbg").trim();
                    sNAMA = rs1.getString("nama").trim();
                    // sKTP2 and sKTP2A start out equal. Only sKTP2 is blanked later for single
                    // applicants.
                    sKTP2 = rs1.getString("noktp2").trim(); sKTP2A = sKTP2;
                    sKTP3 = rs1.getString("noktp").trim();
                    sKK = rs1.getString("nokk").trim();

                    sALAMAT = rs1.getString("alamat").trim();
                    sALAMATLAIN = rs1.getString("alamatlain").trim();

                    sKODECAMAT = rs1.getString("kodecamat");
                    sKODELURAH = rs1.getString("kodelurah");
                    sKELURAHAN = rs1.getString("kelurahan");
                    sKECAMATAN = rs1.getString("kecamatan");
                    sKODEPOS = rs1.getString("kodepos").trim();
                    sKODEPOSLAIN = rs1.getString("kodepos2").trim();
                    sKETKODEPOSLAIN = rs1.getString("ketkodepos2").trim();

                    sRT = rs1.getString("rt");
                    sRW = rs1.getString("rw");

                    sNOHP = rs1.getString("nohp");

                    sTEMPAT_LAHIR = rs1.getString("tempat_lahir");
                    tgllahir = rs1.getDate("tgllahir");

                    sJENIKELAMIN = rs1.getString("jeniskelamin");
                    sSTATUSKAWIN = rs1.getString("statuskawin");

                    sPEMOHON2 = rs1.getString("pemohon");
                    // A null stskons is treated as status 1.
                    sSTATUSKONS2 = rs1.getString("stskons") == null ? "1" : rs1.getString("stskons");
                    sNOPK3 = rs1.getString("nopk2");

                    iDENDA2 = rs1.getInt("denda");
                    iSPOKOK2 = rs1.getInt("spokok");

                    // Null codes and flags become empty strings so the later equals tests in
                    // cekERR work. sSURVEI and sKETACC2 record only whether tglsurvey and tglacc2
                    // are set: "a" for a date and "" for none.
                    sKODEAO = rs1.getString("kodeao") == null ? "" : rs1.getString("kodeao");
                    sKETAO = rs1.getString("ketao");
                    sULANG = rs1.getString("ulang");
                    sKODEPOSKO = rs1.getString("kodeposko");
                    sSURVEI = rs1.getDate("tglsurvey") == null ? "" : "a";
                    sACC1 = rs1.getString("acc1") == null ? "" : rs1.getString("acc1");
                    sACC2 = rs1.getString("acc2") == null ? "" : rs1.getString("acc2");
                    tglacc2 = rs1.getDate("tglacc2");
                    sKETACC2 = rs1.getDate("tglacc2") == null ? "" : "a";
                    sTOLAK = rs1.getString("tolak") == null ? "" : rs1.getString("tolak");
                    sTOLAK2 = rs1.getString("tolak2") == null ? "" : rs1.getString("tolak2");

                    sKETKONS = rs1.getString("katkons");
                    iROKE = rs1.getInt("roke");

                    // The stored birth date is reformatted to yyyy-MM-dd.
                    sTGLLAHIR = dateFormat.format(tgllahir);

                    // The second postal code is blanked whatever value was stored.
                    sKODEPOSLAIN = "";
                    // For a single applicant the guarantor KTP is dropped from sKTP2, so cekERR's
                    // guarantor test cannot match. sKTP2A keeps the stored number for etKTP2.
                    if (sPEMOHON2.equals("2")) {
                        sKTP2 = "";
                    }

                    isAdadata = true;
                    System.out.println("-----ketemu----");

                } else {

                    // No stored application: the query runs again with "6". A hit supplies name,
                    // address, birth data and the kelurahan and kabupaten names, and every other
                    // field is reset.
                    String query11 = "exec mp_NSLIK ?,?,?";
                    PreparedStatement stmt2 = Conn.prepareStatement(query11);
                    stmt2.setString(1, ckodecbg);
                    stmt2.setString(2, "6");
                    stmt2.setString(3, noktp);
                    ResultSet rs2 = stmt2.executeQuery();

                    if (rs2.next()) {

                        sNAMA = rs2.getString("nama").trim();
                        sALAMAT = rs2.getString("alamat").trim();

                        sRT = rs2.getString("rt");
                        sRW = rs2.getString("rw");

                        sTEMPAT_LAHIR = rs2.getString("tempat_lahir");
                        tgllahir = rs2.getDate("tgl_lahir");

                        sJENIKELAMIN = rs2.getString("jenis_kelamin");
                        sSTATUSKAWIN = rs2.getString("status_kawin");

                        sKEL = rs2.getString("kelurahan");
                        sKEC = rs2.getString("kabupaten");

                        sTGLLAHIR = dateFormat.format(tgllahir);

                        sNOPK = "";
                        // Branch and AO are set to the user's own, so cekERR treats the match as a
                        // same-branch, unsurveyed record. bOCR then lets the form open for
                        // editing.
                        sKODECAB = ckodecbg;
                        sKODEAO = ckodeao;

                        sKTP2 = "";
                        sKTP3 = "";
                        sKK = "";

                        sKTP2A = "";

                        sALAMATLAIN = "";
                        sKODECAMAT = ""; sKODELURAH = ""; sKODEPOSLAIN = ""; sKETKODEPOSLAIN = "";
                        sKELURAHAN = ""; sKECAMATAN = "";
                        sNOHP = "";

                        sPEMOHON2 = ""; sSTATUSKONS2 = "";

                        sNOPK3 = "";

                        iSPOKOK2 = iDENDA2 = 0;

                        sULANG = ""; sKODEPOSKO = ""; sSURVEI = ""; sACC1 = ""; sACC2 = ""; sKETACC2 = "";
                        sTOLAK = ""; sTOLAK2 = "";

                        sKETKONS = "";

                        try{
                            // The AO name comes from the local TBLAO through fncA.getFIELDSTRLITE.
                            // A failure leaves sKETAO as it was, and cekERR then fetches the name
                            // from the branch.
                            sKETAO = fncA.getFIELDSTRLITE("TBLAO","kode = '"+sKODEAO+"'","keterangan",context);
                        }catch (Exception e){

                        }

                        bOCR = true;
                        isAdadata = true;
                        System.out.println("-----ketemu ocr ktp----");

                    } else {

                        dbcenter = new DataHelper(this);
                        SQLiteDatabase db = dbcenter.getWritableDatabase();
                        // Only existence matters here, so one column and limit 1 are enough; the
                        // full row is read by loadDATAOFF.
                        Cursor cursor = db.rawQuery("select kode from datasurveioff where noktp = ? limit 1", new String[]{noktp});
                        cursor.moveToFirst();

                        if (cursor.getCount() > 0) {
                            loadDATAOFF();
                        } else {
                            isAdadata = false;
                        }

                        cursor.close();

                        db.close();
                        dbcenter.close();

                        // Whatever the local result, sKETKONS is filled by fncA.getBLACKLIST for
                        // this KTP and today's date in yyyy-MM-dd form. cekERR shows it in
                        // etKATKONS.
                        sKETKONS = fncA.getBLACKLIST(noktp, dateFormat.format(new Date()));

                    }

                    stmt2.close();
                    rs2.close();

                }

                stmt1.close();
                rs1.close();

                Conn.close();

                // Reached only when every query finished without an exception. The catch leaves
                // isSuccess false, so cekERR shows the failure message instead of the form.
                isSuccess = true;

            }
            if (Conn != null) {
                Conn.close();
            }
        } catch (Exception e) {
            pesan = "Proses data gagal!";
            isSuccess = false;
            try {
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Loads a locally saved draft for noktp from datasurveioff by column position. Index 0 is
     * kode, 2 nama, 3 and 4 the two KTP numbers, 5 KK, 6-7 the addresses, 8 kabupaten (into
     * sKODECAMAT), 9 kelurahan (into sKODELURAH), 10-11 RT and RW, 12 HP, 13-14 birth place and
     * date, 15-19 the radio codes and NOPK, and 20 AO. Reordering the SELECT list would shift
     * every one of these.
     */
    private void loadDATAOFF() {
        dbcenter = new DataHelper(this);
        SQLiteDatabase db = dbcenter.getWritableDatabase();
        Cursor cursor = db.rawQuery("select kode, kodecbg, nama, noktp2, noktp, nokk, alamat, alamatlain, kabupaten, kelurahan, rt, rw," +
                        "nohp, tempatlahir, tgllahir, jk, stskawin, stspemohon, stskons, nopk2, kodeao, survei from datasurveioff where noktp = ? limit 1",
                new String[]{noktp});
        // moveToFirst is called before the count test. With no rows, the block is skipped and only
        // the cursor and helpers are closed.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            System.out.println("----ada-----");

            System.out.println("----1---"+cursor.getString(2));

            sNOPK = "";
            sKODE = cursor.getString(0).trim();
            System.out.println("----1-----");
            // A local draft is assigned to the user's branch, so cekERR takes the same-branch path
            // for it.
            sKODECAB = ckodecbg;
            sNAMA = cursor.getString(2).trim();
            System.out.println("---nama----"+sNAMA);
            sKTP2A = sKTP2 = cursor.getString(3).trim();
            sKTP3 = cursor.getString(4).trim();
            sKK = cursor.getString(5).trim();
            sALAMAT = cursor.getString(6).trim();
            sALAMATLAIN = cursor.getString(7).trim();

            sKODECAMAT = cursor.getString(8).trim();
            sKODELURAH = cursor.getString(9);
            sKODEPOSLAIN = cursor.getString(21);

            System.out.println("---lurah----"+sKODELURAH);

            try{
                sKELURAHAN = "";
                System.out.println("---ketlurah----"+sKELURAHAN);
                // The kecamatan name is read from the local TBLDATI using the stored code. A
                // failure leaves sKECAMATAN unchanged.
                sKECAMATAN = fncA.getFIELDSTRLITE("TBLDATI","kode = '"+sKODECAMAT+"'","keterangan",context);
            }catch (Exception e){

            }

            sKODEPOSLAIN = ""; sKETKODEPOSLAIN = "";

            sRT = cursor.getString(10).trim();
            sRW = cursor.getString(11).trim();

            sNOHP = cursor.getString(12).trim();

            sTEMPAT_LAHIR = cursor.getString(13).trim();
            // The stored date text is parsed as yyyy-MM-dd and formatted again further down, so
            // sTGLLAHIR ends up in the server form.
            sTGLLAHIR = cursor.getString(14).trim();
            try {
                tgllahir = dateFormat.parse(sTGLLAHIR);
            }catch (Exception e){

            }
            System.out.println("--tgl lahir---"+sTGLLAHIR);
            sJENIKELAMIN = cursor.getString(15).trim();
            sSTATUSKAWIN = cursor.getString(16).trim();

            sPEMOHON2 = cursor.getString(17).trim();
            sSTATUSKONS2 = cursor.getString(18).trim();

            sNOPK3 = cursor.getString(19).trim();

            // Drafts carry no amounts, so both are zero.
            iSPOKOK2 = iDENDA2 = 0;

            sKODEAO = cursor.getString(20).trim();

            try{
                sKETAO = fncA.getFIELDSTRLITE("TBLAO","kode = '"+sKODEAO+"'","keterangan",context);
            }catch (Exception e){

            }
            // Approval and survey fields are cleared, so no approval status is derived for a
            // draft.
            sULANG = ""; sKODEPOSKO = ""; sSURVEI = ""; sACC1 = ""; sACC2 = ""; tglacc2 = new Date(); sKETACC2 = "";
            sTOLAK = ""; sTOLAK2 = "";

            sKETKONS="";

            sTGLLAHIR = dateFormat.format(tgllahir);

            // sOFF "Y" marks a local draft. For a same-branch, unsurveyed record it is one of the
            // two conditions that unlock the form.
            sOFF = "Y";

            if (sPEMOHON2.equals("2")) {
                sKTP2 = "";
            }

            isAdadata = true;
        }

        cursor.close();
        db.close();
        dbcenter.close();
    }

    /**
     * Shows a date picker that starts at today. The chosen date goes into etTGLLAHIR as dd MMMM
     * yyyy and into sTGLLAHIR as yyyy-MM-dd, and is also shown in a toast.
     */
    private void showDateDialog(){

        /**
         * Calendar untuk mendapatkan tanggal sekarang
         */
        Calendar newCalendar = Calendar.getInstance();

        /**
         * Initiate DatePicker dialog
         */
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                /**
                 * Method ini dipanggil saat kita selesai memilih tanggal di DatePicker
                 */

                /**
                 * Set Calendar untuk menampung tanggal yang dipilih
                 */
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                int ty   = newDate.get(Calendar.YEAR);
                int tm  = newDate.get(Calendar.MONTH);
                int td    = newDate.get(Calendar.DAY_OF_MONTH);

                /**
                 * Update TextView dengan tanggal yang kita pilih
                 */
                etTGLLAHIR.setText(dateFormat_US.format(newDate.getTime()));
                sTGLLAHIR = dateFormat.format(newDate.getTime());
                Toast.makeText(NasabahOcrActivity.this, sTGLLAHIR, Toast.LENGTH_SHORT).show();
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        /**
         * Tampilkan DatePicker dialog
         */
        datePickerDialog.show();
    }

    /**
     * Birth-date dialog that uses this activity as its listener. It starts at today's date in GMT,
     * limits the latest selectable date to five years back, and retitles itself with the
     * highlighted date as it changes.
     */
    private void showDateDialog2() {
        /**
         * Get the current date
         */
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);


        dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,this,year,month,day)
        {
            @Override
            protected void onCreate(Bundle savedInstanceState)
            {
                super.onCreate(savedInstanceState);

                int day = getContext().getResources().getIdentifier("android:id/day", null, null);
                if(day != 0){
                    View dayPicker = findViewById(day);
                }
                tt = day+"/"+month+"/"+year;
            }


            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day)
            {

                // Each change rebuilds yyyy-MM-dd from the 0-based month plus one. For example,
                // year 1990, month 0 and day 5 give 1990-01-05, shown in the title as 05 January
                // 1990 under an English locale.
                super.onDateChanged(view, year, month,day);

                String smonth = String.valueOf(month+1);
                smonth = (smonth.length() > 1) ? smonth : "0" + smonth;
                String sday = String.valueOf(day);
                if(sday.length()<=1) sday = "0"+sday;

                tt = year+"-"+smonth+"-"+sday;
                Log.i(TAG,tt);

                Date dtgl = new Date();
                try {
                    dtgl = dateFormat.parse(tt);
                }catch (Exception e){

                }

                Log.i(TAG, dateFormat.format(dtgl));

                dialog.setTitle(dateFormat2.format(dtgl));
            }
        };

        // Set the range of year.
        c.add(Calendar.YEAR, -5);
        // c was moved back five years just above, so dates within the last five years cannot be
        // picked. The same date titles the dialog before the first change.
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        // A transparent window background lets the picker's own theme show without the default
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // set the date in the title.
        dialog.setTitle(dateFormat2.format(c.getTime()));
        dialog.show();

        mListerner = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day){

                String smonth = String.valueOf(month+1);
                smonth = (smonth.length() > 1) ? smonth : "0" + smonth;
                String sday = String.valueOf(day);
                if(sday.length()<=1) sday = "0"+sday;

                tt = year+"-"+smonth+"-"+sday;
                Date dtgl = new Date();
                try {
                    dtgl = dateFormat.parse(tt);

                }catch (Exception e){

                }

                etTGLLAHIR.setText(dateFormat_US.format(dtgl));
                sTGLLAHIR = dateFormat.format(dtgl);
                Log.i(TAG, "set");
            }
        };
    }

    /**
     * Callback for the showDateDialog2 dialog. It converts the picked date to yyyy-MM-dd the same
     * way, fills etTGLLAHIR through fncA.getTGL and stores the server form in sTGLLAHIR. A failed
     * parse leaves the current date in dtgl; a failing getTGL leaves the field text unchanged.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String smonth = String.valueOf(month+1);
        smonth = (smonth.length() > 1) ? smonth : "0" + smonth;
        String sday = String.valueOf(day);
        if(sday.length()<=1) sday = "0"+sday;

        tt = year+"-"+smonth+"-"+sday;

        Date dtgl = new Date();
        try {
            dtgl = dateFormat.parse(tt);
        }catch (Exception e){

        }
        try {
            etTGLLAHIR.setText(fncA.getTGL(dtgl));
        }catch (Exception e){

        }
        sTGLLAHIR = dateFormat.format(dtgl);

        Log.i(TAG, "x");
    }

    /**
     * Sends the form to the server with one mp_NSLIK call and records the outcome in pesan and
     * isSuccess for saveDATA. It reads text straight from the EditTexts, plus the code fields set
     * during verification.
     */
    public void simpanDATA() {
        isSuccess = false;
        pesan = "";
        try {
            DBSQLConnection conSQL = new DBSQLConnection();
            Connection Conn = conSQL.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                try {
                    String alamatstr = etALAMAT.getText().toString().trim();
                    // Line breaks inside the addresses become spaces. Address, name, birth place
                    // and alamat lain are upper-cased before sending.
                    String alamat = alamatstr.replaceAll("\n", " ");

                    String alamatstr2 = etALAMATLAIN.getText().toString().trim();
                    String alamatlain = alamatstr2.replaceAll("\n", " ");

                    // The call takes 49 positional arguments. Their order below must match the
                    // procedure's parameter list, so inserting one shifts every later index.
                    PreparedStatement prep = Conn.prepareStatement("{call mp_NSLIK(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");

                    prep.setString(1,ckodecbg);
                    // The second argument "1" selects this use of mp_NSLIK; the lookups in
                    // getDATA2 send "2", "3" or "6" in the same position.
                    prep.setString(2,"1");
                    prep.setString(3,etKTP.getText().toString());
                    prep.setString(4,etNAMA.getText().toString().toUpperCase());
                    prep.setString(5,alamat.toUpperCase());
                    prep.setString(6,sRT);
                    prep.setString(7,sRW);
                    prep.setString(8,sKODELURAH);
                    prep.setString(9,sKODECAMAT);
                    prep.setString(10,etTEMPATLAHIR.getText().toString().toUpperCase());
                    // sTGLLAHIR is the yyyy-MM-dd string set during verification.
                    prep.setString(11,sTGLLAHIR);
                    prep.setString(12,sJK);
                    prep.setString(13,sKW);
                    prep.setString(14,etHP.getText().toString());
                    prep.setString(15,sKODEAO);
                    prep.setString(16,sKODEPOS);
                    prep.setString(17,cuserid);
                    prep.setString(18,sULANG);
                    prep.setString(19,sPEMOHON);
                    prep.setString(20,sSTATUSKONS);
                    // sNOPK2, iDENDA, iSPOKOK and sKODESURV come from dispDATA for statuses 2 and
                    // 3, and are empty or zero after status 1 is chosen.
                    prep.setString(21,sNOPK2);
                    prep.setInt(22,iDENDA);
                    prep.setInt(23,iSPOKOK);
                    prep.setString(24,"0");
                    prep.setString(25,"");
                    prep.setString(26,"");
                    prep.setString(27,"");
                    prep.setInt(28,0);
                    prep.setString(29,"");
                    prep.setString(30,sKODESURV);
                    prep.setString(31,etKTP2.getText().toString());
                    prep.setString(32,etKK.getText().toString());
                    prep.setString(33,alamatlain.toUpperCase());
                    prep.setString(34,etKATKONS.getText().toString().toUpperCase());
                    prep.setString(35,"1");
                    prep.setString(36,"");
                    prep.setString(37,"");
                    prep.setString(38,sKODEPOSLAIN);
                    prep.setString(39,"");
                    prep.setString(40,"");
                    prep.setString(41,"");
                    prep.setString(42,"");
                    prep.setString(43,"");
                    prep.setString(44,"");
                    prep.setString(45,"");
                    prep.setString(46,"");
                    prep.setString(47,"");
                    prep.setString(48,"");
                    prep.setInt(49,iROKE);

                    try {
                        ResultSet result = prep.executeQuery();
                        Log.i(TAG,"S1");
                        // Every returned row sets pesan. A false sts replaces it with a failure
                        // message, and the last row decides isSuccess.
                        while (result.next()){
                            pesan = result.getString("pesan");

                            if (result.getBoolean("sts")){
                                isSuccess = true;
                            }else{
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }

                        }


                    }catch (Exception e){
                        // An error while running the call leaves isSuccess false and pesan empty.
                        e.printStackTrace();
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            if (Conn != null) {
                Conn.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Only failures outside the inner try reach this catch; pesan becomes a general
            // save-failure message.
            pesan = "Proses simpan data gagal";

        }
    }

    /**
     * This class is an async task
     */
    public class dispDATA extends AsyncTask<String, String, String> {

        /**
         * dispDATA checks the previous contract number from etNOPK against mp_survei2 and, if it
         * is accepted, loads its denda, spokok, survey code and roke. Its progress dialog blocks
         * the screen meanwhile.
         */
        private ProgressDialog pDialog;
        /**
         * The call arguments are "4", the branch, the logged-in AO and the NOPK. Rejections are
         * tested in order: a blank nopk; then, for status 2, an empty tgllunas; then, for status
         * 2, an lmeks larger than mineks. Status 3 skips both payoff tests. An empty pesan is the
         * success signal.
         */
        @Override
        protected String doInBackground(String... params) {

            //get field in tblsurvei
            pesan = "";
            try {
                DBSQLConnection conSQL = new DBSQLConnection();
                Connection Conn = conSQL.openConnection();

                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                } else {

                    String query = "exec mp_survei2 ?,?,?,?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, "4");
                    stmt.setString(2, ckodecbg);
                    stmt.setString(3, ckodeao);
                    stmt.setString(4, sNOPK2);
                    ResultSet rs = stmt.executeQuery();

                    if (rs.next()) {

                        ilmeks = rs.getInt("lmeks");
                        imineks = rs.getInt("mineks");

                        tgllunas = rs.getString("tgllunas");

                        String noktp_ar = rs.getString("noktp_ar");

                        System.out.println(ilmeks);
                        System.out.println(imineks);
                        System.out.println("tgllunas : "+tgllunas);

                        if (rs.getString("nopk").trim().equals("")) {
                            pesan = "NO.PK tidak ketemu!";
                        }else if(sSTATUSKONS.equals("2")&&tgllunas.equals("")){
                            pesan = "No. PK belum lunas";
                        }else if (sSTATUSKONS.equals("2")&&(ilmeks>imineks)){
                            pesan = "Untuk pengajuan Eks Konsumen\nTgl lunas sampai dengan tgl\nsekarang lebih dari 6 Bulan";
                        } else{

                            iDENDA = rs.getInt("denda");
                            iDENDA = iDENDA == null ? 0 : iDENDA;

                            iSPOKOK = rs.getInt("spokok");
                            iSPOKOK = iSPOKOK == null ? 0 : iSPOKOK;

                            sKODESURV = rs.getString("kodesurv");
                            // roke arrives as text and is parsed. A non-numeric value throws, and
                            // the catch reports "Data Error...!".
                            iROKE = Integer.parseInt(rs.getString("roke"));

                        }

                        System.out.println("---roke----"+iROKE);

                    } else {
                        // A missing row is also reported as not found.
                        pesan = "NO.PK tidak ketemu";
                    }

                    rs.close();
                    stmt.close();

                    Conn.close();

                }
                if (Conn != null) {
                    Conn.close();
                }
            }catch (Exception e){
                pesan = "Data Error...!";
            }

            return pesan;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NasabahOcrActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if(pesan.equals("")){
                // A zero denda leaves the field empty rather than showing 0.
                if (iDENDA!=0){
                    etDENDA.setText(intFormat.format(iDENDA));
                }
                // Spokok and roke apply only to status 3. For other statuses, spokok is cleared
                // and zeroed so that simpanDATA sends 0.
                if(sSTATUSKONS.equals("3")){
                    if (iSPOKOK!=0){
                        etSPOKOK.setText(intFormat.format(iSPOKOK));
                    }
                    etROKE.setText(intFormat.format(iROKE));
                }else{
                    etSPOKOK.setText("");
                    iSPOKOK = 0;
                }

                etNOPK.setEnabled(false);
                btCEKNOPK.setEnabled(false);
                etHP.requestFocus();
                ofTEXT2(true);
            }else{
                Toast.makeText(NasabahOcrActivity.this, pesan, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Background KTP lookup started by cekKTP. doInBackground runs getDATA2 and returns its
     * message. onPostExecute fills the form and decides from branch, survey and approval fields
     * whether the record may be edited, viewed or only shown.
     */
    public class cekERR extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected String doInBackground(String... params) {

            // params[0] is the KTP passed by cekKTP. An empty value returns "Error..." without
            // contacting the server.
            String sNOKTP = params[0];
            z = "";
            System.out.println(sNOKTP + " " + ckodecbg);

            try {
                if (sNOKTP.isEmpty()) {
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NasabahOcrActivity.this);
            pDialog.setMessage("Cek No. KTP...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                // The dialog is dismissed and the KTP is fixed: the field shows the looked-up
                // number and is locked, and the CEK button turns into "X" for a reset.
                pDialog.dismiss();

                etKTP.setText(noktp);
                btCEKKTP.setText("X");
                etKTP.setEnabled(false);
                btOCR.setEnabled(false);

                // Success needs both an empty message and isSuccess. Otherwise the message is
                // shown and the screen returns to the KTP-only state.
                if (r.equals("") && isSuccess) {
                    if (isAdadata) {

                        etNAMA.setText(sNAMA);
                        etALAMAT.setText(sALAMAT);
                        etALAMATLAIN.setText(sALAMATLAIN);
                        etRT.setText(sRT);
                        etRW.setText(sRW);
                        System.out.println("kode : "+sKELURAHAN+" - "+sKODECAB);
                        // A missing kelurahan name becomes an empty string when a branch code is
                        // known.
                        if(sKELURAHAN==null || sKELURAHAN.trim().equals("")) {
                            System.out.println("kel-null");
                            if (!sKODECAB.equals("")) {
                                sKELURAHAN = "";
                            }
                        }

                        etKECAMATAN.setText(sKECAMATAN);

                        etTEMPATLAHIR.setText(sTEMPAT_LAHIR);

                        // tgllahir is a Date here, and dateFormat3 puts it into the DD/MM/YYYY
                        // mask the save check reads.
                        etTGLLAHIR.setText(dateFormat3.format(tgllahir));

                        // A code that matches no case leaves its radio group unchecked, which
                        // validation then reports.
                        switch (sJENIKELAMIN){
                            case "P":sJK = "P";  rbPRIA.setChecked(true);break;
                            case "W":sJK = "W";  rbWANITA.setChecked(true);break;
                        }

                        switch (sSTATUSKAWIN){
                            case "1":sKW = "1";  rbKAWIN.setChecked(true);break;
                            case "2":sKW = "2";  rbBKAWIN.setChecked(true);break;
                            case "3":sKW = "3";  rbCERAI.setChecked(true);break;
                        }

                        switch (sPEMOHON2){
                            case "1":sPEMOHON = "1";  rbPENJAMIN.setChecked(true);break;
                            case "2":sPEMOHON = "2";  rbTUNGGAL.setChecked(true);break;
                        }

                        // sKTP2A keeps the stored guarantor number even when sKTP2 was blanked for
                        // a single applicant.
                        etKTP2.setText(sKTP2A);
                        etKK.setText(sKK);

                        switch (sSTATUSKONS2){
                            case "1":sSTATUSKONS = "1";  rbKONSBARU.setChecked(true);break;
                            case "2":sSTATUSKONS = "2";  rbKONSEKS.setChecked(true);break;
                            case "3":sSTATUSKONS = "3";  rbKONSRO.setChecked(true);break;
                        }

                        // Statuses 2 and 3 show the stored NOPK and amounts with the check button
                        // disabled. Spokok and roke appear for status 3 only.
                        if(sSTATUSKONS2.equals("2")||sSTATUSKONS2.equals("3")) {
                            llnopk.setVisibility(View.VISIBLE);
                            etNOPK.setText(sNOPK3);
                            btCEKNOPK.setEnabled(false);

                            etDENDA.setText(intFormat.format((iDENDA2)));
                            if(sSTATUSKONS2.equals("3")){
                                llspokok.setVisibility(View.VISIBLE);
                                etSPOKOK.setText(intFormat.format((iSPOKOK2)));
                                etROKE.setText(intFormat.format((iROKE)));
                            }
                        }

                        etHP.setText(sNOHP);

                        // The AO name is fetched from the record's branch when the local lookup
                        // returned nothing.
                        if((sKETAO==null||sKETAO.trim().equals(""))&&!sKODECAB.equals("")){
                            sKETAO = fncA.getFIELDSTRCAB("TBLAO","kdao = '"+sKODEAO+"'","keterangan",sKODECAB);
                        }
                        etAO.setText(sKETAO);

                        if (!sKODECAB.equals("")){
                            // The posko name is fetched from TBLCABANG of the record's branch. An
                            // empty branch leaves sKETPOSKO as before, and a null result becomes
                            // "".
                            sKETPOSKO = fncA.getFIELDSTRCAB("TBLCABANG","kdcab = '"+sKODEPOSKO+"'","keterangan",sKODECAB);
                        }

                        sKETPOSKO = sKETPOSKO == null ? "" : sKETPOSKO;

                        etKATKONS.setText(sKETKONS);

                        // Users above level 3 get the whole form locked, the KTP included. clevel
                        // is parsed here, so a non-numeric level ends in the catch below.
                        if(Integer.parseInt(clevel) > 3){
                            //lock
                            ofTEXT(false,0);
                        }

                        // A surveyed record keeps its AO.
                        if(sSURVEI.equals("a")){
                            etAO.setEnabled(false);
                        }

                        System.out.println(sACC1 + " - " + sACC2);
                        System.out.println(sTOLAK + " - " + sTOLAK2);

                        // Derives the status text from the approval flags. acc2 "Y" gives ACC.
                        // acc1 "Y" with acc2 "" and tolak2 "" first gives ACC, which is then reset
                        // to "". When the first test fails, tolak "Y" with acc2 "", or tolak2 "Y",
                        // gives TOLAK. With none of these, sKETSTATUS is not assigned here.
                        if ((((sACC1.equals("Y") && sTOLAK2.trim().equals(""))) || sACC2.equals("Y")) ) {
                            sKETSTATUS = "ACC";

                            if(sACC1.trim().equals("Y") && sACC2.trim().equals("")){
                                sKETSTATUS = "";
                            }
                            if(sACC1.trim().equals("")&&sACC2.trim().equals("")&&sTOLAK.trim().equals("")&&sTOLAK2.trim().equals("")){
                                sKETSTATUS = "";
                            }
                        } else if((sTOLAK.equals("Y") && sACC2.trim().equals(""))|| sTOLAK2.equals("Y")){
                            sKETSTATUS = "TOLAK";
                        }

                        System.out.println(sKETSTATUS);
                        System.out.println("cab   : "+ckodecbg+" - "+sKODECAB);
                        System.out.println("KTP 3 : "+sKTP3);
                        System.out.println("KTP   : "+noktp);
                        System.out.println("KTP 2 : "+sKTP2);
                        // The typed number is recorded as the guarantor of the found application
                        // (sKTP2 is blank for single applicants), and this dialog opens only on a
                        // lookup made with kd "0".
                        if(noktp.equals(sKTP2) && sKD.equals("0")){
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            //Yes button clicked
                                            etKTP.setText(sKTP3);
                                            // Yes replaces the KTP with the applicant's number and
                                            // looks that one up instead.
                                            cekKTP("0");
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            //No button clicked
                                            if (sKETSTATUS.equals("TOLAK")) {
                                                // No repeats the lookup for the typed number: with
                                                // "0" for a TOLAK status, otherwise with "1". A
                                                // lookup with "1" cannot reopen this dialog, because
                                                // the test above needs "0".
                                                cekKTP("0");
                                            } else {
                                                cekKTP("1");
                                            }
                                            break;
                                    }
                                }
                            };

                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                            // The message lists the typed number, the applicant's KTP, name,
                            // branch and derived status.
                            builder.setMessage("No. KTP: "+noktp+"\nPernah menjadi Penjamin\nDi No.KTP : "+sKTP3+"\nNama : "+sNAMA+"\nDicabang : "+sKODECAB+"\nStatus : "+sKETSTATUS+"\nCek Data No. KTP : "+sKTP3+" ?").setPositiveButton("Ya", dialogClickListener)
                                    .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();

                        }else if (!ckodecbg.equals(sKODECAB)) {
                            // Record in another branch with a derived status. Whichever button is
                            // pressed, the form reopens when the record is surveyed and not TOLAK,
                            // or when sULANG is set and is not "T"; otherwise save is hidden. Yes
                            // on a surveyed record also opens Korwil_SurveiDetail3_Activity.
                            if (!sKETSTATUS.equals("")) {
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                //Yes button clicked
                                                if (sSURVEI.equals("")) {
                                                    if (!sULANG.trim().equals("") && !sULANG.trim().equals("T")) {
                                                        // The reopen sequence used throughout: show save,
                                                        // unlock everything but the KTP, clear status
                                                        // konsumen and the NOPK amounts, hide their rows,
                                                        // reset the AO to the user's own and restore
                                                        // VERIFIKASI. The user thus starts a fresh entry on
                                                        // the found identity.
                                                        btSIMPAN.setVisibility(View.VISIBLE);
                                                        ofTEXT(true,1);
                                                        rgSTATUSKONS.clearCheck();
                                                        etNOPK.setText("");
                                                        etDENDA.setText("");
                                                        etSPOKOK.setText("");
                                                        sSTATUSKONS = "";
                                                        ofTEXT(true,1);
                                                        llnopk.setVisibility(View.GONE);
                                                        llspokok.setVisibility(View.GONE);
                                                        btSIMPAN.setEnabled(true);
                                                        getAO();
                                                        btSIMPAN.setText("VERIFIKASI");
                                                    } else {
                                                        btSIMPAN.setVisibility(View.GONE);
                                                    }
                                                } else {

                                                    if(sKETSTATUS.equals("TOLAK")){
                                                        if (!sULANG.trim().equals("") && !sULANG.trim().equals("T")) {
                                                            btSIMPAN.setVisibility(View.VISIBLE);
                                                            ofTEXT(true,1);
                                                            rgSTATUSKONS.clearCheck();
                                                            etNOPK.setText("");
                                                            etDENDA.setText("");
                                                            etSPOKOK.setText("");
                                                            sSTATUSKONS = "";
                                                            ofTEXT(true,1);
                                                            llnopk.setVisibility(View.GONE);
                                                            llspokok.setVisibility(View.GONE);
                                                            btSIMPAN.setEnabled(true);
                                                            getAO();
                                                            btSIMPAN.setText("VERIFIKASI");
                                                        } else {
                                                            btSIMPAN.setVisibility(View.GONE);
                                                        }
                                                    }else{
                                                        btSIMPAN.setVisibility(View.VISIBLE);
                                                        ofTEXT(true,1);
                                                        if(sSTATUSKONS2.equals("2")||sSTATUSKONS2.equals("3")){
                                                            btCEKNOPK.setEnabled(true);
                                                            btSIMPAN.setEnabled(false);
                                                        }
                                                        rgSTATUSKONS.clearCheck();
                                                        etNOPK.setText("");
                                                        etDENDA.setText("");
                                                        etSPOKOK.setText("");
                                                        sSTATUSKONS = "";
                                                        ofTEXT(true,1);
                                                        llnopk.setVisibility(View.GONE);
                                                        llspokok.setVisibility(View.GONE);
                                                        btSIMPAN.setEnabled(true);
                                                        getAO();
                                                        btSIMPAN.setText("VERIFIKASI");
                                                    }

                                                    // The detail screen receives the record kode, the
                                                    // KTP, name, branch, gender code and user level as
                                                    // extras.
                                                    Intent i = new Intent(NasabahOcrActivity.this, Korwil_SurveiDetail3_Activity.class);

                                                    i.putExtra("kode", sKODE);
                                                    i.putExtra("noktp", noktp);
                                                    i.putExtra("nama", sNAMA);

                                                    i.putExtra("kodecbg", sKODECAB);
                                                    i.putExtra("jk", sJENIKELAMIN);

                                                    i.putExtra("level", clevel);

                                                    startActivity(i);
                                                }
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                //No button clicked
                                                if (!sSURVEI.equals("") && !sKETSTATUS.equals("TOLAK")) {
                                                    btSIMPAN.setVisibility(View.VISIBLE);
                                                    ofTEXT(true,1);
                                                    if(sSTATUSKONS2.equals("2")||sSTATUSKONS2.equals("3")){
                                                        btCEKNOPK.setEnabled(true);
                                                        btSIMPAN.setEnabled(false);
                                                    }
                                                    rgSTATUSKONS.clearCheck();
                                                    etNOPK.setText("");
                                                    etDENDA.setText("");
                                                    etSPOKOK.setText("");
                                                    sSTATUSKONS = "";
                                                    ofTEXT(true,1);
                                                    llnopk.setVisibility(View.GONE);
                                                    llspokok.setVisibility(View.GONE);
                                                    btSIMPAN.setEnabled(true);
                                                    getAO();
                                                    btSIMPAN.setText("VERIFIKASI");
                                                } else if (!sULANG.trim().equals("") && !sULANG.trim().equals("T")) {
                                                    btSIMPAN.setVisibility(View.VISIBLE);
                                                    ofTEXT(true,1);
                                                    rgSTATUSKONS.clearCheck();
                                                    etNOPK.setText("");
                                                    etDENDA.setText("");
                                                    etSPOKOK.setText("");
                                                    sSTATUSKONS = "";
                                                    ofTEXT(true,1);
                                                    llnopk.setVisibility(View.GONE);
                                                    llspokok.setVisibility(View.GONE);
                                                    btSIMPAN.setEnabled(true);
                                                    getAO();
                                                    btSIMPAN.setText("VERIFIKASI");
                                                } else {
                                                    btSIMPAN.setVisibility(View.GONE);
                                                }
                                                break;
                                        }
                                    }
                                };

                                // The message depends on sSURVEI. An unsurveyed record gets
                                // Lanjut/Batal buttons; a surveyed one is offered a view of the
                                // last survey.
                                if (sSURVEI.equals("")) {
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB + "\nPosko : " + sKETPOSKO + "\nStatus : Belum di Survei").setPositiveButton("Lanjut", dialogClickListener)
                                            .setNegativeButton("Batal", dialogClickListener).setCancelable(false).show();
                                } else {
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB + "\nPosko : " + sKETPOSKO + "\nStatus : "+sKETSTATUS+"\nLihat Survey Terakhir?").setPositiveButton("Ya", dialogClickListener)
                                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                }
                            } else {
                                // Another branch without a derived status: both buttons apply the
                                // sULANG rule, and Yes also opens the survey detail when the
                                // record was surveyed.
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                //Yes button clicked
                                                if (!sULANG.trim().equals("") && !sULANG.trim().equals("T")) {
                                                    btSIMPAN.setVisibility(View.VISIBLE);
                                                    ofTEXT(true,1);
                                                    rgSTATUSKONS.clearCheck();
                                                    etNOPK.setText("");
                                                    etDENDA.setText("");
                                                    etSPOKOK.setText("");
                                                    sSTATUSKONS = "";
                                                    ofTEXT(true,1);
                                                    llnopk.setVisibility(View.GONE);
                                                    llspokok.setVisibility(View.GONE);
                                                    btSIMPAN.setEnabled(true);
                                                    getAO();
                                                    btSIMPAN.setText("VERIFIKASI");
                                                } else {
                                                    btSIMPAN.setVisibility(View.GONE);
                                                }

                                                if(!sSURVEI.equals("")){
                                                    Intent i = new Intent(NasabahOcrActivity.this, Korwil_SurveiDetail3_Activity.class);

                                                    i.putExtra("kode", sKODE);
                                                    i.putExtra("noktp", noktp);
                                                    i.putExtra("nama", sNAMA);

                                                    i.putExtra("kodecbg", sKODECAB);
                                                    i.putExtra("jk", sJENIKELAMIN);

                                                    i.putExtra("level", clevel);

                                                    startActivity(i);
                                                }

                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                //No button clicked
                                                if (!sULANG.trim().equals("") && !sULANG.trim().equals("T")) {
                                                    btSIMPAN.setVisibility(View.VISIBLE);
                                                    ofTEXT(true,1);
                                                    rgSTATUSKONS.clearCheck();
                                                    etNOPK.setText("");
                                                    etDENDA.setText("");
                                                    etSPOKOK.setText("");
                                                    sSTATUSKONS = "";
                                                    ofTEXT(true,1);
                                                    llnopk.setVisibility(View.GONE);
                                                    llspokok.setVisibility(View.GONE);
                                                    btSIMPAN.setEnabled(true);
                                                    getAO();
                                                    btSIMPAN.setText("VERIFIKASI");
                                                } else {
                                                    btSIMPAN.setVisibility(View.GONE);
                                                }
                                                break;
                                        }
                                    }
                                };

                                if (sSURVEI.equals("")) {
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB + "\nPosko : " + sKETPOSKO + "\nStatus : Belum di Survei").setPositiveButton("Lanjut", dialogClickListener)
                                            .setNegativeButton("Batal", dialogClickListener).setCancelable(false).show();
                                } else {
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB + "\nPosko : " + sKETPOSKO + "\nStatus : Belum di ACC \nLihat Hasil Survey?").setPositiveButton("Ya", dialogClickListener)
                                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                }
                            }
                        } else {
                            //sama
                            if( sSURVEI.equals("a")) {
                                // Same branch, surveyed, status ACC: the user is asked whether
                                // this is a new application. Yes reopens the form and sets sULANG
                                // to "Y" when the record has a contract number, otherwise hides
                                // save. No hides save.
                                if (!sKETSTATUS.equals("TOLAK")&&!sKETSTATUS.trim().equals("")) {

                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which){
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    if(sNOPK.trim().equals("")){
                                                        btSIMPAN.setVisibility(View.GONE);
                                                    }else{
                                                        System.out.println("baru");
                                                        // Sent as simpanDATA's 18th argument for the new
                                                        // application.
                                                        sULANG = "Y";
                                                        ofTEXT(true,1);
                                                        if(sSTATUSKONS2.equals("2") || sSTATUSKONS2.equals("3")) {
                                                            btCEKNOPK.setEnabled(true);
                                                            btSIMPAN.setEnabled(false);
                                                        }
                                                        rgSTATUSKONS.clearCheck();
                                                        etNOPK.setText("");
                                                        etDENDA.setText("");
                                                        etSPOKOK.setText("");
                                                        sSTATUSKONS = "";
                                                        ofTEXT(true,1);
                                                        llnopk.setVisibility(View.GONE);
                                                        llspokok.setVisibility(View.GONE);
                                                        btSIMPAN.setEnabled(true);
                                                        getAO();
                                                        btSIMPAN.setVisibility(View.VISIBLE);
                                                    }

                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    //No button clicked
                                                    btSIMPAN.setVisibility(View.GONE);

                                                    break;
                                            }
                                        }
                                    };

                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                                    builder.setMessage("Pengajuan Baru ?").setPositiveButton("Ya", dialogClickListener)
                                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();

                                } else {
                                    // Same branch, surveyed, TOLAK or no status. The form reopens
                                    // only when sULANG is set and not "T", the status is TOLAK and
                                    // tolak2 is "Y"; every other combination hides save. Yes also
                                    // opens the survey detail, since the record is surveyed here.
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which){
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    //Yes button clicked
                                                    if (!sULANG.trim().equals("") && !sULANG.trim().equals("T")) {
                                                        if (sKETSTATUS.equals("TOLAK")) {
                                                            if(sTOLAK2.equals("Y")){
                                                                btSIMPAN.setVisibility(View.VISIBLE);
                                                                ofTEXT(true,1);
                                                                rgSTATUSKONS.clearCheck();
                                                                etNOPK.setText("");
                                                                etDENDA.setText("");
                                                                etSPOKOK.setText("");
                                                                sSTATUSKONS = "";
                                                                ofTEXT(true,1);
                                                                llnopk.setVisibility(View.GONE);
                                                                llspokok.setVisibility(View.GONE);
                                                                btSIMPAN.setEnabled(true);
                                                                getAO();
                                                                btSIMPAN.setText("VERIFIKASI");
                                                            }else{
                                                                btSIMPAN.setVisibility(View.GONE);
                                                            }

                                                        } else {
                                                            btSIMPAN.setVisibility(View.GONE);
                                                        }
                                                    } else {
                                                        btSIMPAN.setVisibility(View.GONE);
                                                    }
                                                    if(!sSURVEI.equals("")){
                                                        Intent i = new Intent(NasabahOcrActivity.this, Korwil_SurveiDetail3_Activity.class);

                                                        i.putExtra("kode", sKODE);
                                                        i.putExtra("noktp", noktp);
                                                        i.putExtra("nama", sNAMA);

                                                        i.putExtra("kodecbg", sKODECAB);
                                                        i.putExtra("jk", sJENIKELAMIN);

                                                        i.putExtra("level", clevel);

                                                        startActivity(i);
                                                    }

                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    //No button clicked
                                                    btSIMPAN.setVisibility(View.GONE);

                                                    // No hides save first and then applies the same
                                                    // reopen rule.
                                                    if (!sULANG.trim().equals("") && !sULANG.trim().equals("T")) {
                                                        if (sKETSTATUS.equals("TOLAK")) {
                                                            if(sTOLAK2.equals("Y")){
                                                                btSIMPAN.setVisibility(View.VISIBLE);
                                                                ofTEXT(true,1);
                                                                rgSTATUSKONS.clearCheck();
                                                                etNOPK.setText("");
                                                                etDENDA.setText("");
                                                                etSPOKOK.setText("");
                                                                sSTATUSKONS = "";
                                                                ofTEXT(true,1);
                                                                llnopk.setVisibility(View.GONE);
                                                                llspokok.setVisibility(View.GONE);
                                                                btSIMPAN.setEnabled(true);
                                                                getAO();
                                                                btSIMPAN.setText("VERIFIKASI");
                                                            }else{
                                                                btSIMPAN.setVisibility(View.GONE);
                                                            }

                                                        } else {
                                                            btSIMPAN.setVisibility(View.GONE);
                                                        }
                                                    } else {
                                                        btSIMPAN.setVisibility(View.GONE);
                                                    }

                                                    break;
                                            }
                                        }
                                    };

                                    // The message says "Belum di ACC" when no status was derived;
                                    // otherwise it shows the status.
                                    if (sKETSTATUS.trim().equals("")) {
                                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                                        builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB + "\nPosko : " + sKETPOSKO + "\nStatus : Belum di ACC\nLihat Hasil Survey?").setPositiveButton("Ya", dialogClickListener)
                                                .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                    } else {
                                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                                        builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB + "\nPosko : " + sKETPOSKO + "\nStatus : " + sKETSTATUS + "\nLihat Hasil Survey?").setPositiveButton("Ya", dialogClickListener)
                                                .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                    }
                                }
                            }else {
                                System.out.println("ao : "+sKODEAO);
                                // Same branch, not surveyed, held by another AO: a one-button
                                // notice names that surveyor, and the save button is hidden.
                                if (!ckodeao.equals(sKODEAO)) {

                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    btSIMPAN.setVisibility(View.GONE);

                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    btSIMPAN.setVisibility(View.GONE);

                                                    break;
                                            }
                                        }
                                    };


                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB + "\nPosko : " + sKETPOSKO + "\nStatus : Belum di survei\nSurveyor : " + sKETAO).setPositiveButton("Batal", dialogClickListener)
                                            .setCancelable(false).show();

                                } else {

                                    // Own, unsurveyed record: only a local draft (sOFF) or
                                    // identity data (bOCR) unlocks the form. Otherwise the save
                                    // button is hidden.
                                    if (sOFF.equals("") && !bOCR) {
                                        btSIMPAN.setVisibility(View.GONE);
                                    } else {
                                        ofTEXT(true,1);
                                    }
                                }
                            }

                        }

                    } else {
                        System.out.println("false");
                        // No match anywhere: everything but the KTP is cleared and the form opens
                        // for a new entry, with OCR still disabled. etKATKONS shows the text from
                        // getBLACKLIST.
                        CLEARTEXT(1);
                        ofTEXT(true,1);
                        btOCR.setEnabled(false);
                        etKATKONS.setText(sKETKONS);
                        etNAMA.requestFocus();
                    }
                } else {
                    // Failure: the message is shown, the CEK label is restored, and the form is
                    // locked except for the KTP so the user can retry.
                    Toast.makeText(NasabahOcrActivity.this, r, Toast.LENGTH_SHORT).show();
                    btCEKKTP.setText("CEK");
                    ofTEXT(false,2);
                    btOCR.setEnabled(true);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(NasabahOcrActivity.this, "Error : "+e, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Background save. It shows a timed progress bar and keeps the screen on while simpanDATA
     * runs, then reports the result and either resets the form or lets the user retry.
     */
    public class saveDATA extends AsyncTask<String, String, String> {

        View vw;

        @Override
        protected String doInBackground(String... params) {

            try {

                simpanDATA();
                // An exception escaping simpanDATA returns its message and clears isSuccess.
                z = pesan;


            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }

            return z;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ShowProgressBar();
            // The screen is kept on during the save and released in onPostExecute.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {
                Toast.makeText(NasabahOcrActivity.this, r, Toast.LENGTH_SHORT).show();

                // On success the matching local draft is deleted, so a later lookup of this KTP
                // will not load it again, and the screen returns to its start state.
                if (isSuccess) {
                    //delete data local
                    dbcenter = new DataHelper(NasabahOcrActivity.this);
                    SQLiteDatabase db = dbcenter.getWritableDatabase();
                    // The delete is keyed on noktp, the number last looked up, which is also what
                    // the locked KTP field shows.
                    db.execSQL("delete from datasurveioff where noktp = ?;", new Object[]{noktp});
                    db.close();
                    dbcenter.close();

                    btCEKKTP.setText("CEK");
                    ofTEXT(false,2);
                    CLEARTEXT(0);
                    etKTP.requestFocus();

                } else {

                    // On failure the save button, hidden when the save was confirmed, is shown
                    // again while the form stays locked.
                    btSIMPAN.setVisibility(View.VISIBLE);

                    //Koneksi ke server gagal
                    Toast.makeText(NasabahOcrActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){

            }
        }

    }

    /**
     * Shows a horizontal progress dialog that fills with time rather than with real progress. A
     * worker thread posts one message every 700 ms and the handler adds 1 each time, so the bar
     * reaches its maximum of 100 after about 70 seconds.
     */
    private void ShowProgressBar() {
        // The Handler is created on the thread calling this method, here the UI thread via
        // onPreExecute, so the increments run where the dialog may be touched.
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };

        progressDialog = new ProgressDialog(NasabahOcrActivity.this);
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
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(100 * 7);
                        handle.sendMessage(handle.obtainMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Routes a recognised NIK to the applicant field when sKODENIK is "1" and to the guarantor
     * field otherwise. The OCR buttons set sKODENIK before opening the camera screen.
     */
    public void loadNIK(String sNIK){
        System.out.println("----bOCR-----"+bOCR);

        if(sKODENIK.equals("1")) {
            etKTP.setText(sNIK);
        }else{
            etKTP2.setText(sNIK);
        }
    }

    /**
     * The action-bar home arrow enabled in onCreate behaves like Back.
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
     * Depth-first search of a view tree for the first Toolbar. It returns null when there is none
     * or when an exception occurs.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar)
                    return viewGroup;

                else
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        ViewGroup v = getActionBar(viewGroup.getChildAt(i));
                        if ((v != null))
                            return v;
                    }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Hides the soft keyboard using the focused view's window token; nothing happens when no view
     * has focus.
     */
    public void dismissKeyboard(Activity activity){
        InputMethodManager imm =(InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);

        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

    /**
     * Requests a garbage collection after the activity is destroyed; the runtime treats the call
     * as a hint.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();

        Runtime.getRuntime().gc();
    }

}
