/*
 * Lets a user open a survey record from a server list, edit its checklist, lookup codes and fee,
 * and save it through SQL stored procedures over JDBC. At start a Daftarcabang task loads the
 * branch and AO spinners and the lookup tables. A spinner pick or pull-to-refresh runs listSP,
 * whose getData fills parallel row arrays that RefreshList binds. A row tap runs displayDATA,
 * which resets the form, loads the saved answers and KTP photo, and swaps the list cards for the
 * form. btSIMPAN validates, then saveDATA runs simpanDATA. isSuccess, pesan and z are shared
 * result fields that each task sets before its onPostExecute reads them.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter3a;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter_simple2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Holds all form and lookup state as instance fields. The views are bound once in onCreate. The
 * lookup and row arrays are replaced as whole arrays by the loading methods and tasks, so a reader
 * holding an older array keeps seeing consistent contents.
 */
public class Map_sp1_activity extends AppCompatActivity {


    Context context;
    /**
     * Static, so it holds the application context rather than the activity for code outside this
     * class; it is set again on every onCreate.
     */
    public static Context contextOfApplication;

    /**
     * Form state for the selected record. sCEK is "Y" or "T" from the radio group and sCEKKTP is
     * "Y" or "". sAREA, sCBYR, sPOSKO and sPOSSALES hold the chosen lookup codes, not their
     * descriptions. All of them stay null until displayDATA first runs, and the btSIMPAN checks
     * call equals on them.
     */
    String sCEK, sCEKKTP, sket, sCBYR, sALAMATKTR, sTELPKTR, sALAMATTGH2, sAREA, sPOSKO;
    /**
     * Descriptions shown in the lookup fields, resolved from the codes in displayDATA; they are
     * display text only and are never sent by simpanDATA.
     */
    String sKETAREA,sKETPOSKO,sKETPOSSALES,sKETCBYR;
    /**
     * Checklist flags, each "Y" when its checkbox is ticked and "" otherwise. sPOINT5 also gates
     * the fee field etBIAYA, both in the click listener and in the btSIMPAN checks.
     */
    String sPOINT1, sPOINT2, sPOINT3, sPOINT4, sPOINT5, sPOINT6;
    String sPOSSALES;
    EditText etAREA,etCBYR,etPOSKO,etPOSSALES;
    CheckBox cbPOINT1, cbPOINT2, cbPOINT3, cbPOINT4, cbPOINT5, cbPOINT6,cbCEKKTP;
    EditText etBIAYA,etALAMATKTR,etTELPKTR,etALAMATTGH2;
    RadioButton rbCEK1, rbCEK2;
    RadioGroup rgCEK;
    private AVLoadingIndicatorView aviLISTSP;
    ImageView bgImageLISTSP;
    private ShimmerFrameLayout shimmerFrameLayout;
    ListView lvLISTSP;

    TextView tvNAMA, tvALAMAT, tvKTP, tvKET,tvKETLIST;
    InputStream imFOTO;
    ImageView ivFOTO;
    ScrollView sv;
    CardView cvLIST,cvLISTCAB;
    Button btSIMPAN, btCANCEL;

    /**
     * Thousands grouping with at least one digit: 1234 becomes "1,234" and 0 becomes "0". Used for
     * the row numbers and for the loaded fee.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    String cuserid = "";
    String snama, sktp, salamat;
    /**
     * Parallel arrays filled by getData. Index i of pil, titleArr, descArr, descArr2, arrktp,
     * arrket, arralamat and nourut all describe the same result row, and the row tap handler in
     * RefreshList relies on that alignment.
     */
    String[] descArr2,descArr,titleArr,pil,arrktp,arrket,arralamat,nourut;
    /**
     * ckodecab is the branch code actually used in the queries. It starts as the session's
     * ckodecbg and is replaced by the branch spinner, where "xxx" stands for the placeholder
     * entry. ckodeao is handled the same way by the AO spinner, using "xxxxx" for the placeholder.
     */
    String ckodecbg = "", clevel = "", cnamaposko = "", cnamacabang = "", ckodecab = "",ckodeao="",cnamaao="",ckdcab ="";
    String[] cmbCabang,cmbAo;
    String cstatus= "";
    /**
     * z and pesan carry a task's message back to onPostExecute. An empty string means there is
     * nothing to toast.
     */
    String z = "", pesan = "";
    /**
     * iKODESQL is the numeric kode of the tapped row. It is the key for both the mp_SPK2 read and
     * the mp_SPK save, so both calls act on the same record.
     */
    int iBIAYA, iKODESQL;
    FUNCTION_A fnc = new FUNCTION_A();
    /**
     * Rebound every time a picker popup opens. The list methods read it, lViewCarikode and
     * alertDialogPopUp, so only the most recently opened popup is driven.
     */
    private View popupSearchDialogView = null;
    Spinner cmbkodecbg,cbmkodeao;
    ListView lView, lViewCarikode;
    /**
     * Public and static, so code outside this activity can set it. onCreate resets it to false,
     * and onResume shows the form instead of the list when it is true.
     */
    public static Boolean bview;
    SwipeRefreshLayout swipeRefreshLayout;
    ListAdapter3a lAdapter;
    ListAdapter_simple2 lAdapterCariKode2;
    /**
     * Created in ShowProgressBar. Both saveDATA's onPostExecute and the ticking thread read it, so
     * it must exist before saveDATA finishes.
     */
    ProgressDialog progressDialog;
    /**
     * isAdadata only tells the spinner tasks that their queries ran. Both branches of their
     * row-count checks set it true, so an empty result still lets the spinners bind.
     */
    Boolean isSuccess = true,isAdadata=false;
    AlertDialog alertDialogPopUp;
    String noktp, penerima, nopk;
    /**
     * Lookup tables stored in triples: arrKODE* holds the codes, arrKET* holds the descriptions at
     * the same index, and arrKODEKET* holds the combined "kode - Keterangan" text that the search
     * filters match against. They start empty, so a picker opened before loading shows nothing.
     */
    String[] arrKODEAREA = {}, arrKETAREA = {},arrkodeCari = {}, svkode = {}, svnama = {},arrKODECBYR = {}, arrKETCBYR = {},
            arrKODEKETCBYR = {},arrKODEKETAREA = {},arrKODEPOSKO = {},arrKETPOSKO = {},arrKODEKETPOSKO = {},arrKODEPOSSALES = {},
            arrKETPOSSALES = {},arrKODEKETPOSSSALES = {};
    /**
     * strSDCardPathName is the photo directory. It comes from the session's xpathdir when present
     * and otherwise from the default built from external storage plus "/Pfi/". Photo paths are
     * made by appending the KTP number and "_KTP.jpg", so the directory string must end with a
     * separator.
     */
    static String strSDCardPathName = "",strSDCardPathName2= Environment.getExternalStorageDirectory()+"/Pfi/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_sp1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        contextOfApplication = getApplicationContext();
        SharedPreferences sh;
        // Each session value is read only when its key exists, so a missing key keeps the field's
        // initial "" value.
        sh = getSharedPreferences("mysession", MODE_PRIVATE);
        context = this;
        if (sh.contains("xuserid")) {
            cuserid = sh.getString("xuserid", "");
        }
        if (sh.contains("xkodecbg")) {
            ckodecbg = sh.getString("xkodecbg", "");
        }
        if (sh.contains("xkodecab")) {
            ckdcab = sh.getString("xkodecab", "");
        }
        if (sh.contains("xlevel")) {
            clevel = sh.getString("xlevel", "");
        }
        if (sh.contains("xnamaposko")) {
            cnamaposko = sh.getString("xnamaposko", "");
        }
        if (sh.contains("xnamacbg")) {
            cnamacabang = sh.getString("xnamacbg", "");
        }
        if (sh.contains("xkodeao")) {
            ckodeao = sh.getString("xkodeao", "");
        }
        if (sh.contains("xnama")) {
            cnamaao = sh.getString("xnama", "");
        }
        if (sh.contains("xstatus")) {
            cstatus = sh.getString("xstatus", "");
        }
        if (sh.contains("xpathdir")) {
            strSDCardPathName = sh.getString("xpathdir", "");
        }
        // An empty stored path falls back to the default directory, so that hpsFILE and the photo
        // writes get a real folder.
        if(strSDCardPathName.equals("")){
            strSDCardPathName = strSDCardPathName2;
        }
        bview = false;
        // Queries use ckodecab. It matches the session branch until the branch spinner chooses
        // another one.
        ckodecab = ckodecbg;

        System.out.println("----nama ao x------" + cnamaao);
        AnimationUtils.loadAnimation(Map_sp1_activity.this, R.anim.anim_alfa);

        cmbkodecbg = findViewById(R.id.cmbkodecbg);
        cbmkodeao = findViewById(R.id.cmbkodeao);
        // Access depends on clevel. Level "1" may choose both branch and AO. Levels "2" and "3"
        // may only choose the AO, with the branch spinner locked. Any other level sees both
        // spinners locked to its own session values. The second argument to Daftarcabang is only
        // printed by the task, so both paths load the same data.
        if(clevel.equals("1")||clevel.equals("2")||clevel.equals("3")){
            if(clevel.equals("1")){
                cmbkodecbg.setEnabled(true);
                cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            }else{
                cmbkodecbg.setEnabled(false);
                cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);
            }
            cbmkodeao.setEnabled(true);
            cbmkodeao.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            Daftarcabang daftarcabang = new Daftarcabang();
            daftarcabang.execute(cuserid,"0");
        }else{
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);
            cbmkodeao.setEnabled(false);
            cbmkodeao.setBackgroundResource(R.drawable.bg_spinner_background);
            Daftarcabang daftarcabang = new Daftarcabang();
            daftarcabang.execute(cuserid,"1");
        }

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Pull-to-refresh reloads the list. listSP's onPostExecute stops the refresh spinner when
        // the load ends, whether it succeeded or failed.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Map_sp1_activity.this.init();
            }
        });

        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        lvLISTSP = findViewById(R.id.lvListSP);

        // The launching intent names the loading animation style for the indicator. The indicator
        // stays hidden until listSP shows it.
        String indicator = getIntent().getStringExtra("indicator");
        aviLISTSP = findViewById(R.id.aviListSP);
        aviLISTSP.setIndicator(indicator);
        aviLISTSP.hide();
        aviLISTSP.setVisibility(View.GONE);
        bgImageLISTSP = findViewById(R.id.bgImageListSP);
        bgImageLISTSP.setVisibility(View.GONE);

        tvNAMA = findViewById(R.id.tvnama);
        tvALAMAT = findViewById(R.id.tvalamat);
        tvKTP = findViewById(R.id.tvktp);
        tvKET = findViewById(R.id.tvtype);

        cbPOINT1 = findViewById(R.id.cbPOINT1);
        cbPOINT2 = findViewById(R.id.cbPOINT2);
        cbPOINT3 = findViewById(R.id.cbPOINT3);
        cbPOINT4 = findViewById(R.id.cbPOINT4);
        cbPOINT5 = findViewById(R.id.cbPOINT5);
        cbPOINT6 = findViewById(R.id.cbPOINT6);
        cbCEKKTP = findViewById(R.id.cbCEKKTP);
        etBIAYA = findViewById(R.id.etBIAYA);

        etALAMATKTR = findViewById(R.id.etALAMATKTR);
        etTELPKTR = findViewById(R.id.etTELPKTR);
        etAREA = findViewById(R.id.etWILAYAH);
        etCBYR = findViewById(R.id.etCBYR);
        etPOSKO = findViewById(R.id.etPOSKO);
        etPOSSALES = findViewById(R.id.etPOSSALES);
        etALAMATTGH2 = findViewById(R.id.etALAMATTGH2);

        rgCEK = findViewById(R.id.rgCEK);
        rbCEK1 = findViewById(R.id.oCEK1);
        rbCEK2 = findViewById(R.id.oCEK2);
        ivFOTO = findViewById(R.id.ivfoto);
        sv     = findViewById(R.id.sv);
        cvLIST = findViewById(R.id.cvListSP);
        cvLISTCAB = findViewById(R.id.cvListCABANG);

        btSIMPAN = findViewById(R.id.btSIMPAN);
        btCANCEL = findViewById(R.id.btCANCEL);


        // The screen starts in list mode: the scroll form sv stays hidden until a row tap or
        // onResume shows it.
        sv.setVisibility(View.GONE);
        cvLIST.setVisibility(View.VISIBLE);
        cvLISTCAB.setVisibility(View.VISIBLE);
        // The field acts as a picker. Only ACTION_UP opens the popup, and returning true consumes
        // every touch, so the field's own handling never places a cursor or raises the keyboard.
        // Each tap inflates a fresh popup and overwrites popupSearchDialogView, lViewCarikode and
        // alertDialogPopUp, which listAREA then uses.
        etAREA.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    // setShowSoftInputOnFocus exists from API 21 (LOLLIPOP). Older versions fall
                    // back to making the text selectable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etAREA.setShowSoftInputOnFocus(false);
                    } else {
                        etAREA.setTextIsSelectable(true);
                    }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Map_sp1_activity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(Map_sp1_activity.this);
                    popupSearchDialogView = layoutInflater
                            .inflate(R.layout.popup_search_dialog, null);
                    tvKETLIST = popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    // The full list is shown first. Typing or submitting then filters it, and
                    // clearing the search text restores the full list.
                    listAREA("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            listAREA(query);

                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if(newText.length()<1){
                                listAREA("");
                            }else{
                                listAREA(newText);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        // Same picker pattern as etAREA, here driving listCBYR and writing the result to sCBYR.
        etCBYR.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etCBYR.setShowSoftInputOnFocus(false);
                    } else {
                        etCBYR.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Map_sp1_activity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(Map_sp1_activity.this);
                    popupSearchDialogView = layoutInflater
                            .inflate(R.layout.popup_search_dialog, null);
                    tvKETLIST = popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    listCBYR("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            listCBYR(query);

                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if(newText.length()<1){
                                listCBYR("");
                            }else{
                                listCBYR(newText);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        // Same picker pattern, here driving listPOSKO. Choosing a posko there clears the pos sales
        // choice and reloads the pos sales list.
        etPOSKO.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etPOSKO.setShowSoftInputOnFocus(false);
                    } else {
                        etPOSKO.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Map_sp1_activity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(Map_sp1_activity.this);
                    popupSearchDialogView = layoutInflater
                            .inflate(R.layout.popup_search_dialog, null);
                    tvKETLIST = popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    listPOSKO("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            listPOSKO(query);

                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if(newText.length()<1){
                                listPOSKO("");
                            }else{
                                listPOSKO(newText);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        etPOSSALES.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The pos sales picker only opens once DafPOSSALES has loaded at least one entry
                // for the chosen posko. Before that, a tap is consumed and nothing happens.
                if(arrKODEPOSSALES.length >0){
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            etPOSSALES.setShowSoftInputOnFocus(false);
                        } else {
                            etPOSSALES.setTextIsSelectable(true);
                        }
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Map_sp1_activity.this);
                        alertDialogBuilder.setCancelable(true);
                        LayoutInflater layoutInflater = LayoutInflater.from(Map_sp1_activity.this);
                        popupSearchDialogView = layoutInflater
                                .inflate(R.layout.popup_search_dialog, null);
                        tvKETLIST = popupSearchDialogView.findViewById(R.id.tvKETLIST);
                        final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                        lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);
                        final SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);
                        alertDialogBuilder.setView(popupSearchDialogView);
                        alertDialogPopUp = alertDialogBuilder.create();
                        alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                        alertDialogPopUp.show();
                        listPOSSALES("");
                        tvclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialogPopUp.dismiss();
                            }
                        });
                        svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                listPOSSALES(query);

                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String newText) {
                                if(newText.length()<1){
                                    listPOSSALES("");
                                }else{
                                    listPOSSALES(newText);
                                }
                                return false;
                            }
                        });
                    }
                }
                return true;
            }
        });
        // Sets sCEK to "Y" or "T". clearCheck in displayDATA fires this listener with -1, which
        // matches neither case, so sCEK keeps the value displayDATA gave it.
        rgCEK.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.oCEK1:
                        sCEK = "Y";
                        break;
                    case R.id.oCEK2:
                        sCEK = "T";
                        break;
                }
            }
        });
        // Click listeners, not checked-change listeners, set the flags. As a result, the
        // setChecked calls in displayDATA do not fire them, and displayDATA writes the flags
        // itself.
        cbPOINT1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CheckBox) v).isChecked())
                {
                    sPOINT1 = "Y";
                } else{sPOINT1 = "";}
            }
        });
        cbPOINT2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CheckBox) v).isChecked())
                {
                    sPOINT2 = "Y";
                } else{sPOINT2 = "";}
            }
        });
        cbPOINT3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CheckBox) v).isChecked())
                {
                    sPOINT3 = "Y";
                } else{sPOINT3 = "";}
            }
        });
        cbPOINT4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CheckBox) v).isChecked())
                {
                    sPOINT4 = "Y";
                } else{sPOINT4 = "";}
            }
        });
        // Unticking point 5 also disables and clears the fee. simpanDATA turns an empty fee into
        // 0, so a record saved with point 5 blank stores a fee of 0.
        cbPOINT5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CheckBox) v).isChecked())
                {
                    sPOINT5 = "Y";
                    etBIAYA.setEnabled(true);
                } else{
                    sPOINT5 = "";
                    etBIAYA.setEnabled(false);
                    etBIAYA.setText("");
                }
            }
        });
        cbPOINT6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CheckBox) v).isChecked())
                {
                    sPOINT6 = "Y";
                } else{sPOINT6 = "";}
            }
        });
        cbCEKKTP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CheckBox) v).isChecked())
                {
                    sCEKKTP = "Y";
                } else{sCEKKTP = "";}
            }
        });

        // Reformats the fee with grouping while it is typed. Entering "1500000" shows "1,500,000",
        // and the cursor is moved to the end.
        etBIAYA.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    if(s.toString().equals("0")){
                    }
                }
                // detach while reformatting so setText does not retrigger this watcher
                etBIAYA.removeTextChangedListener(this);
                if(!s.toString().equals("")){
                    try {
                        String givenstring = s.toString();
                        // Both separators are stripped before parsing. For example, "1,500,0001"
                        // re-parses as 15000001 and is regrouped as "15,000,001".
                        if (givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if (givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        // Input that is not all digits makes parseLong throw. The text is then
                        // left as typed, and the listener is still attached again afterwards.
                        Long longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etBIAYA.setText(formattedString);
                        int n  = etBIAYA.getText().length();
                        etBIAYA.setSelection(n);

                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etBIAYA.addTextChangedListener(this);
            }
        });
        // Clears a lone "0" whenever focus is gained or lost, so the user does not have to delete
        // it before typing.
        etBIAYA.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(etBIAYA.getText().toString().equals("0")){
                    etBIAYA.setText("");
                }
            }
        });
        // Opens the viewer only while the image view holds a drawable, passing the file path that
        // displayDATA writes. penerima is trimmed here, so a row must have been tapped first.
        ivFOTO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivFOTO.getDrawable() != null) {
                    Intent imageIntent = new Intent(Map_sp1_activity.this, ViewImageActivity.class);
                    imageIntent.putExtra("kodecbg", ckodecbg);
                    imageIntent.putExtra("nopk", nopk);
                    imageIntent.putExtra("namakons", penerima.trim());
                    imageIntent.putExtra("noktp", noktp);
                    imageIntent.putExtra("kview","1");
                    imageIntent.putExtra("activity", "InfoNasabahFragment");
                    imageIntent.putExtra("file",strSDCardPathName + noktp + "_KTP.jpg");
                    startActivity(imageIntent);
                }
            }
        });

        // Validation runs in a fixed order and stops at the first problem, showing one toast. The
        // order is sAREA, sCBYR, sPOSKO, sPOSSALES, sCEK, then at least one ticked point, then a
        // fee other than empty or "0" when point 5 is ticked. For example, ticking only point 5
        // with fee "0" stops at the fee check.
        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sAREA.equals("")) {
                    Toast.makeText(Map_sp1_activity.this, "Wilayah Tagih harus diisi..!",
                            Toast.LENGTH_SHORT).show();
                }else if (sCBYR.equals("")) {
                    Toast.makeText(Map_sp1_activity.this, "Cara Bayar harus diisi..!",
                            Toast.LENGTH_SHORT).show();
                }else if (sPOSKO.equals("")) {
                    Toast.makeText(Map_sp1_activity.this, "Posko harus diisi..!",
                            Toast.LENGTH_SHORT).show();
                }else if (sPOSSALES.equals("")) {
                    Toast.makeText(Map_sp1_activity.this, "Pos Sales harus diisi..!",
                            Toast.LENGTH_SHORT).show();
                }else if (sCEK.equals("")) {
                    Toast.makeText(Map_sp1_activity.this, "Cek NO HP harus diisi..!",
                            Toast.LENGTH_SHORT).show();
                }else {
                    if (sPOINT1.equals("") && sPOINT2.equals("") && sPOINT3.equals("") && sPOINT4.equals("") && sPOINT5.equals("") && sPOINT6.equals("")) {
                        Toast.makeText(Map_sp1_activity.this, "List Point harus dipilih.",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (sPOINT5.equals("Y") && (etBIAYA.getText().toString().trim().equals("") || etBIAYA.getText().toString().trim().equals("0"))) {
                            Toast.makeText(Map_sp1_activity.this, "Biaya harus diisi.",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // A new task is created for every tap, because an AsyncTask instance
                            // can be executed only once.
                            saveDATA savebg = new saveDATA();
                            savebg.execute();
                        }
                    }
                }
            }
        });


        // Returns to list mode without clearing the form. The next row tap resets it in
        // displayDATA.
        btCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvLIST.setVisibility(View.VISIBLE);
                cvLISTCAB.setVisibility(View.VISIBLE);
                sv.setVisibility(View.GONE);
            }
        });

        // Deletes the .jpg files left in the photo directory before any row's photo is written in
        // this session.
        hpsFILE(strSDCardPathName);
        // Level "4" loads its list at once. Other levels wait for a spinner selection to call
        // init.
        if(clevel.equals("4")){
            init();
        }
    }

    /**
     * Each call starts a new listSP task. execute queues it on AsyncTask's default serial
     * executor, so overlapping refreshes run one after another.
     */
    public void init() {
        listSP lisp = new listSP();
        lisp.execute();

    }

    /**
     * Runs on listSP's worker thread and loads the rows for the current ckodeao, ckodecab and
     * clevel. A null connection or any exception sets isSuccess to false, puts a message in pesan
     * and leaves the previous arrays as they were. A completed query replaces every row array.
     */
    public void getData() {
        try {
            String query;
            Statement stmt;
            ResultSet rs;
            DBSQLConnection sql = new DBSQLConnection();
            Connection Conn = sql.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {


                ArrayList<String> xarrpil = new ArrayList<String>();
                ArrayList<String> xarrtitleArr = new ArrayList<String>();
                ArrayList<String> xarrdescArr = new ArrayList<String>();
                ArrayList<String> xarrdescArr2 = new ArrayList<String>();
                ArrayList<String> xarrdescArr3 = new ArrayList<String>();
                ArrayList<String> xarrktp = new ArrayList<String>();
                ArrayList<String> xarralamat = new ArrayList<String>();
                ArrayList<String> xarrstskons = new ArrayList<String>();
                ArrayList<String> xarrnourut = new ArrayList<String>();
                ArrayList<Integer> xarrnilcair = new ArrayList<Integer>();

                // The third procedure argument is fixed at '2'. The AO, branch and level are bound
                // as parameters.
                query = "exec mp_tbLSURVEI2 ?,?,'2',?";
                PreparedStatement pstmt = Conn.prepareStatement(query);
                pstmt.setString(1, ckodeao);
                pstmt.setString(2, ckodecab);
                pstmt.setString(3, clevel);
                stmt = pstmt;
                rs = pstmt.executeQuery();
                int cc = 0;
                String cket;
                String spket="";
                // For each row, descArr2 gets "nopk / date", with "-" in place of a blank nopk.
                // titleArr gets "noktp / Coll : stscoll", using "Coll : - " when the status is
                // missing, plus a check mark when any of point1 to point6 is "Y". For stscoll "2"
                // and point3 "Y", the title is the KTP number followed by " / Coll : 2  √".
                while (rs.next()) {
                    cket = "-";
                    if(! rs.getString("nopk").trim().equals("")){
                        cket = rs.getString("nopk");
                    }
                    if (rs.getDate("tgljual") != null) {
                        cket = cket + " / " + fnc.getTGL(rs.getDate("tgljual"));
                    }
                    spket = "";
                    String stscoll = rs.getString("stscoll");
                    if (stscoll != null && !stscoll.trim().equals("")) {
                        spket = "Coll : " + stscoll;
                    }else{
                        spket = "Coll : - ";
                    }
                    if (rs.getString("point1").equals("Y")||rs.getString("point2").equals("Y")||rs.getString("point3").equals("Y")
                            ||rs.getString("point4").equals("Y")||rs.getString("point5").equals("Y")||rs.getString("point6").equals("Y")) {
                        spket =spket + "  " + "\u221A";
                    }

                    xarrpil.add(rs.getString("kode"));
                    xarrktp.add(rs.getString("noktp"));
                    xarrstskons.add(rs.getString("stskons"));
                    xarrnilcair.add(rs.getInt("nilaicair"));
                    xarrtitleArr.add(rs.getString("noktp") + " / " + spket );
                    xarrdescArr.add(rs.getString("nama"));
                    xarrdescArr2.add(cket);
                    // arrket receives jnskendaraan, type and tahun joined by "/". This is the text
                    // later shown in tvKET.
                    String kendaraan = rs.getString("jnskendaraan").trim() + "/" +rs.getString("type").trim()+ "/" +rs.getString("tahun");
                    xarrdescArr3.add(kendaraan);
                    xarralamat.add(rs.getString("alamat"));
                    // Row numbers are 1-based and grouped, so the 1000th row shows "1,000".
                    xarrnourut.add(intFormat.format(cc + 1));
                    cc++;
                }
                // cc is never negative, so this block runs after every completed query. An empty
                // result therefore yields empty arrays and an empty list.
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
                    arrket = new String[xarrdescArr3.size()];
                    arrket = xarrdescArr3.toArray(arrket);
                    nourut = new String[xarrnourut.size()];
                    nourut = xarrnourut.toArray(nourut);
                }
                stmt.close();
                rs.close();
                Conn.close();
                isSuccess = true;
            }
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            isSuccess = false;
            pesan = "proses cari data gagal";
        }
    }

    /**
     * Binds the arrays from getData to the list and installs the row tap handler. Any exception
     * while binding, such as pil still being null before the first load, is swallowed and leaves
     * the list as it was.
     */
    public void RefreshList() {
        try {
            if (pil.length >= 0) {
                System.out.println("x");
                lView = (ListView) findViewById(R.id.lvListSP);
                lAdapter = new ListAdapter3a(Map_sp1_activity.this, titleArr, descArr, descArr2, nourut);
                lView.setAdapter(lAdapter);

                lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tap copies the row's name, address, KTP number and arrket text into
                        // the fields that displayDATA shows, using the same position in every
                        // array.
                        final String selection = pil[position];
                        cvLIST.setVisibility(View.GONE);
                        cvLISTCAB.setVisibility(View.GONE);
                        sv.setVisibility(View.VISIBLE);

                        snama = descArr[position];
                        penerima = snama;
                        salamat = arralamat[position];
                        sktp = arrktp[position];
                        noktp = sktp;
                        sket = arrket[position];
                        // pil holds the row's kode, which must parse as an int. It becomes the
                        // record key for both the read and the save.
                        iKODESQL = Integer.parseInt(selection);
                        // displayDATA queries the database directly, so the form fills in on the
                        // thread that handles this tap.
                        displayDATA();
                        System.out.println("------1-----" + arralamat[position]);
                        System.out.println("------2-----" + arrket[position]);
                        System.out.println("------3-----" + selection);
                    }
                });
                lView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resets the form fields and flags, so nothing from the previously tapped row remains. It then
     * reads the saved answers for iKODESQL with mp_SPK2 and fills the views. If several rows come
     * back, the last row's values win. Runs synchronously on the calling thread.
     */
    private void displayDATA() {
        tvNAMA.setText(snama);
        tvALAMAT.setText(salamat);
        tvKTP.setText(sktp);
        tvKET.setText(sket);
        iBIAYA =0;
        etBIAYA.setText("");
        etBIAYA.setEnabled(false);
        sPOINT1 = "";
        sPOINT2 = "";
        sPOINT3 = "";
        sPOINT4 = "";
        sPOINT5 = "";
        sPOINT6 = "";
        sCEKKTP = "";

        // clearCheck and the setChecked(false) calls only change the views. The click listeners do
        // not fire, which is why the flag strings are reset here by hand.
        rgCEK.clearCheck();
        sPOSKO = "";
        sPOSSALES = "";
        sCBYR = "";
        sAREA = "";
        sCEK = "";
        cbPOINT1.setChecked(false);
        cbPOINT2.setChecked(false);
        cbPOINT3.setChecked(false);
        cbPOINT4.setChecked(false);
        cbPOINT5.setChecked(false);
        cbPOINT6.setChecked(false);
        cbCEKKTP.setChecked(false);

        sALAMATKTR = "";
        sKETAREA = "";
        sKETCBYR = "";
        sKETPOSKO = "";
        sKETPOSSALES = "";

        sTELPKTR = "";
        sALAMATTGH2 = "";
        nopk = "";
        System.out.println("-----cek-----"+ sCEK);
        try {
            String xparam = "0", query;
            Statement stmt;
            ResultSet rs;
            DBSQLConnection sql = new DBSQLConnection();
            Connection Conn = sql.openConnection();
            if (Conn != null) {
                // xparam "0" is passed as the first procedure argument, and ckodecab with iKODESQL
                // selects the record.
                query = "exec mp_SPK2 ?,?,?";
                PreparedStatement pstmt = Conn.prepareStatement(query);
                pstmt.setString(1, xparam);
                pstmt.setString(2, ckodecab);
                pstmt.setInt(3, iKODESQL);
                stmt = pstmt;
                rs = pstmt.executeQuery();
                while (rs.next()) {
                    sPOINT1 = rs.getString("point1").trim();
                    sPOINT2 = rs.getString("point2").trim();
                    sPOINT3 = rs.getString("point3").trim();
                    sPOINT4 = rs.getString("point4").trim();
                    sPOINT5 = rs.getString("point5").trim();
                    sPOINT6 = rs.getString("point6").trim();
                    iBIAYA = rs.getInt("Biaya");
                    sALAMATKTR = rs.getString("ALKTR");
                    sTELPKTR = rs.getString("TELPKTR");
                    sALAMATTGH2 = rs.getString("ALTGH2");
                    sAREA = rs.getString("AREA");
                    sCBYR = rs.getString("CBYR");
                    sPOSKO = rs.getString("POSKO");
                    sPOSSALES = rs.getString("POSSALES");
                    sCEK = rs.getString("CEKHP");
                    sCEKKTP = rs.getString("CEK_KTP");
                    nopk = rs.getString("NOPK");

                    // A non-null photo stream is written to strSDCardPathName + noktp +
                    // "_KTP.jpg", so the viewer activity and Glide can load it from a file. A
                    // write failure is only logged.
                    imFOTO = rs.getBinaryStream("FTKTP");

                    if(imFOTO != null){
                        System.out.println("---foto ada----");
                        String NewPath = strSDCardPathName + noktp + "_KTP.jpg";

                        try {
                            // The stream is read to its end before the file is written.
                            byte[] buf = FUNCTION_A.readAll(imFOTO);
                            File f = new File(NewPath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                stmt.close();
                rs.close();
            }
            Conn.close();

        } catch (Exception ex) {
            Toast.makeText(this, "proses cari data gagal", Toast.LENGTH_SHORT).show();
        }

        // Descriptions are looked up by code in the branch's tables, with each code quoted by
        // sqlLiteral. If a lookup throws, the remaining lookups are skipped and their fields keep
        // the "" set by the reset.
        try {
            sKETAREA = fnc.getFIELDSTRCAB("TBLAREA","kdarea = "+ sqlLiteral(sAREA) , "keterangan",ckodecbg);
            sKETCBYR = fnc.getFIELDSTRCAB("TBLCBAYAR","kdcbyr = "+ sqlLiteral(sCBYR) , "keterangan",ckodecbg);
            sKETPOSKO = fnc.getFIELDSTRCAB("TBLCABANG","kdcab = "+ sqlLiteral(sPOSKO) , "keterangan",ckodecbg);
            sKETPOSSALES = fnc.getFIELDSTRCAB("TBLCABANG","kdcab = "+ sqlLiteral(sPOSSALES) , "keterangan",ckodecbg);
        }catch (Exception ex){

        }
        etALAMATKTR.setText(sALAMATKTR);
        etTELPKTR.setText(sTELPKTR);
        etALAMATTGH2.setText(sALAMATTGH2);
        etAREA.setText(sKETAREA);
        etCBYR.setText(sKETCBYR);
        etPOSKO.setText(sKETPOSKO);
        etPOSSALES.setText(sKETPOSSALES);

        System.out.println("-----cek-----"+ sCEK);
        // A sCEK other than "Y" or "T" leaves both radio buttons clear, as clearCheck left them.
        if (sCEK.equals("Y")) {
            rbCEK1.setChecked(true);
        } else if (sCEK.equals("T")) {
            rbCEK2.setChecked(true);
        }
        if (sPOINT1.equals("Y")) {
            cbPOINT1.setChecked(true);
        }
        if (sPOINT2.equals("Y")) {
            cbPOINT2.setChecked(true);
        }
        if (sPOINT3.equals("Y")) {
            cbPOINT3.setChecked(true);
        }
        if (sPOINT4.equals("Y")) {
            cbPOINT4.setChecked(true);
        }
        // A fee of 0 leaves the field empty rather than showing "0", but point 5 still enables the
        // field.
        if (sPOINT5.equals("Y")) {
            cbPOINT5.setChecked(true);
            if(iBIAYA !=0){
                etBIAYA.setText(intFormat.format(iBIAYA));
            }
            etBIAYA.setEnabled(true);
        }
        if (sPOINT6.equals("Y")) {
            cbPOINT6.setChecked(true);
        }
        etALAMATKTR.requestFocus();

        if (sCEKKTP.equals("Y")) {
            cbCEKKTP.setChecked(true);
        }

        // On API 24 (N) and above the file is wrapped in a FileProvider content URI; older
        // versions use a plain file URI. The timestamp signature gives each load a new Glide cache
        // key, so a new photo written to the same path is not served from the cache.
        if (imFOTO != null){
            File photo = new File(strSDCardPathName + noktp + "_KTP.jpg");
            Uri imgPhoto;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imgPhoto = FileProvider.getUriForFile(Map_sp1_activity.this,
                        "id.rudy.mypfi_mobilesurvey.provider", photo);
            } else {
                imgPhoto = Uri.fromFile(photo);
            }
            Glide.with(Map_sp1_activity.this)
                    .load(imgPhoto)
                    .placeholder(R.color.bg_layout)
                    .fitCenter()
                    .crossFade()
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivFOTO);
            ivFOTO.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Quotes a value as a SQL string literal by doubling any embedded single quotes, so A'B
     * becomes 'A''B'. String.valueOf turns null into the text null, so a null code is quoted as
     * 'null' instead of throwing.
     */
    private static String sqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Loads the pos sales entries for the chosen sPOSKO within ckodecbg, using mp_INFOTBL with
     * code '31', and replaces the three POSSALES arrays. It is called from the posko picker's row
     * tap, so it runs before that popup closes. On an exception a failure toast is shown and the
     * arrays keep their earlier contents.
     */
    private void DafPOSSALES() {
        try {
            String query;
            Statement stmt;
            ResultSet rs;
            DBSQLConnection sql = new DBSQLConnection();
            Connection Conn = sql.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                query = "exec mp_INFOTBL ?,'31',?";
                PreparedStatement pstmt = Conn.prepareStatement(query);
                pstmt.setString(1, ckodecbg);
                pstmt.setString(2, sPOSKO);
                stmt = pstmt;
                rs = pstmt.executeQuery();
                int cc = 0;
                ArrayList<String> xarrKODEPOSSALES = new ArrayList<String>();
                ArrayList<String> xarrKETPOSSALES = new ArrayList<String>();
                ArrayList<String> xarrKODEKETPOSSALES = new ArrayList<String>();

                while (rs.next()) {
                    xarrKODEPOSSALES.add(rs.getString("kode"));
                    xarrKETPOSSALES.add(rs.getString("Keterangan"));
                    xarrKODEKETPOSSALES.add(rs.getString("kode") + " - " + rs.getString("Keterangan") );
                    cc ++;
                }
                // When the query returns no rows the arrays are emptied, so no pos sales of the
                // previous posko can be picked.
                if (cc > 0) {
                    arrKODEPOSSALES = new String[xarrKODEPOSSALES.size()];
                    arrKODEPOSSALES = xarrKODEPOSSALES.toArray(arrKODEPOSSALES);
                    arrKETPOSSALES = new String[xarrKETPOSSALES.size()];
                    arrKETPOSSALES = xarrKETPOSSALES.toArray(arrKETPOSSALES);
                    arrKODEKETPOSSSALES = new String[xarrKODEKETPOSSALES.size()];
                    arrKODEKETPOSSSALES = xarrKODEKETPOSSALES.toArray(arrKODEKETPOSSSALES);
                    isAdadata = true;


                } else {
                    arrKODEPOSSALES = arrKETPOSSALES = arrKODEKETPOSSSALES = new String[0];
                    isSuccess = false;
                    isAdadata = true;
                }
                stmt.close();
                rs.close();
                isSuccess = true;
            }
            Conn.close();
        } catch (Exception ex) {
            Toast.makeText(this, "proses cari data gagal", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the branch spinner. Level "1" keeps the list loaded by Daftarcabang, whose first entry
     * is the placeholder. Every other level gets a single entry built from its session code and
     * name.
     */
    private void listCabang() {
        if(clevel.equals("1")) {
        }else{
            cmbCabang = new String[]{ckodecbg + " - " + cnamacabang};
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(adapter);
        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first three characters of the chosen entry become ckodecab, so "K01 - NAME"
                // gives "K01". Branch codes must be three characters long for this to match.
                ckodecab = parent.getItemAtPosition(position).toString().substring(0, 3);
                // "-- " marks the "-- Pilih Cabang --" placeholder entry
                if(ckodecab.equals("-- ")){
                    ckodecab = "xxx";
                }
                // Only level "1" reloads the AO spinner on a branch change, and the placeholder
                // does not trigger a reload. Spinner also reports its initial selection here after
                // the adapter is set, and for level "1" that selection is the placeholder.
                if(clevel.equals("1")){
                    cvLIST.setVisibility(View.VISIBLE);
                    sv.setVisibility(View.GONE);
                    if(! ckodecab.equals("xxx")){
                        DaftarAo dafao = new DaftarAo();
                        dafao.execute();
                    }
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapter) {
            }
        });
    }

    /**
     * Binds the AO spinner. Levels "1" to "3" use the list loaded by a task; other levels get a
     * single entry from the session.
     */
    private void listAo() {
        if(clevel.equals("1")||clevel.equals("2")||clevel.equals("3")) {
        }else{
            cmbAo = new String[]{ckodeao + " - " + cnamaao};
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, cmbAo);
        cbmkodeao.setAdapter(adapter);
        cbmkodeao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first five characters of the chosen entry become ckodeao, so "A0001 - NAME"
                // gives "A0001". The placeholder is detected by its first three characters, "-- ",
                // and becomes "xxxxx".
                ckodeao = parent.getItemAtPosition(position).toString().substring(0, 5);
                String ckd = parent.getItemAtPosition(position).toString().substring(0, 3);
                if(ckd.equals("-- ")){
                    ckodeao = "xxxxx";
                }
                System.out.println("------ao-----: " + ckd);
                System.out.println("------ao-----: " + ckodeao);

                // Every selection reloads the list, including the initial one that Spinner reports
                // after binding and the placeholder. For level "4" this reload comes after the
                // init call already made in onCreate.
                cvLIST.setVisibility(View.VISIBLE);
                sv.setVisibility(View.GONE);
                init();

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapter) {
            }
        });
    }

    /**
     * Fills the popup list for the area picker. A non-empty query keeps the entries of
     * arrKODEKETAREA whose combined text contains it, ignoring case, so either the code or the
     * description can match. An empty query shows arrKODEAREA and arrKETAREA unchanged. The popup
     * must already be inflated, and query must not be null, because equals is called before the
     * null check.
     */
    public void listAREA(String query) {

        if(!query.equals("") && query != null){
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket   = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            int icon = R.drawable.ic_no_avatar;
            xkode.clear();
            xket.clear();
            xicon.clear();
            if (query != null || !query.trim().equals("")){
                for(String str: arrKODEKETAREA){
                    if(str.toLowerCase().contains(query.toLowerCase())) {
                        // Entries are split at fixed offsets: a two-character code, then " - ".
                        // For example, "01 - X" gives the code "01" and the description "X".
                        xkode.add(str.substring(0,2));
                        xket.add(str.substring(5));
                        xicon.add(icon);
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svnama = new String[xket.size()];
                svnama = xket.toArray(svnama);
                final int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for(int n=0;n<xicon.size();n++){
                    imgsvkode[n]=temp[n];
                }
                // svkode and svnama hold the filtered pairs. The tap handler reads them by
                // position, so they must match the adapter's order.
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final String selection = svkode[position] +" - "+svnama[position];
                        final String nama = svnama[position];
                        final String kode =   svkode[position];
                        // The second setText wins, so the field shows only the description. The
                        // code goes to sAREA, which is the value that gets saved.
                        etAREA.setText(selection);
                        etAREA.setText(nama);
                        sAREA = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }

        }else{
            arrkodeCari = new String[arrKODEAREA.length];
            if(arrKODEAREA.length >0)
            {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODEAREA, arrKETAREA);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final String selection = arrKODEAREA[position] +" - "+arrKETAREA[position];
                        final String nama = arrKETAREA[position];
                        final String kode =   arrKODEAREA[position];
                        etAREA.setText(selection);
                        etAREA.setText(nama);
                        sAREA = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Same filter and selection logic as listAREA, applied to the CBYR arrays and writing the
     * chosen code to sCBYR.
     */
    public void listCBYR(String query) {

        if(!query.equals("") && query != null){
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket   = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            int icon = R.drawable.ic_no_avatar;
            xkode.clear();
            xket.clear();
            xicon.clear();
            if (query != null || !query.trim().equals("")){
                for(String str: arrKODEKETCBYR){
                    if(str.toLowerCase().contains(query.toLowerCase())) {
                        // CBYR entries are split with a one-character code, so "A - X" gives "A"
                        // and "X".
                        xkode.add(str.substring(0,1));
                        xket.add(str.substring(4));
                        xicon.add(icon);
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svnama = new String[xket.size()];
                svnama = xket.toArray(svnama);
                final int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for(int n=0;n<xicon.size();n++){
                    imgsvkode[n]=temp[n];
                }
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final String selection = svkode[position] +" - "+svnama[position];
                        final String nama = svnama[position];
                        final String kode =   svkode[position];
                        etCBYR.setText(selection);
                        etCBYR.setText(nama);
                        sCBYR = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }

        }else{
            arrkodeCari = new String[arrKODECBYR.length];
            if(arrKODECBYR.length >0)
            {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODECBYR, arrKETCBYR);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final String selection = arrKODECBYR[position] +" - "+arrKETCBYR[position];
                        final String nama = arrKETCBYR[position];
                        final String kode =   arrKODECBYR[position];
                        etCBYR.setText(selection);
                        etCBYR.setText(nama);
                        sCBYR = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Same as listAREA, applied to the posko arrays with three-character codes, so "P01 - X" gives
     * "P01" and "X". Both the filtered and the full list use the same tap steps.
     */
    public void listPOSKO(String query) {

        if(!query.equals("") && query != null){
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket   = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            int icon = R.drawable.ic_no_avatar;
            xkode.clear();
            xket.clear();
            xicon.clear();
            if (query != null || !query.trim().equals("")){
                for(String str: arrKODEKETPOSKO){
                    if(str.toLowerCase().contains(query.toLowerCase())) {
                        xkode.add(str.substring(0,3));
                        xket.add(str.substring(6));
                        xicon.add(icon);
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svnama = new String[xket.size()];
                svnama = xket.toArray(svnama);
                final int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for(int n=0;n<xicon.size();n++){
                    imgsvkode[n]=temp[n];
                }
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final String selection = svkode[position] +" - "+svnama[position];
                        final String nama = svnama[position];
                        final String kode =   svkode[position];
                        etPOSKO.setText(selection);
                        etPOSKO.setText(nama);
                        sPOSKO = kode;
                        // A new posko clears the pos sales field and code, then reloads the pos
                        // sales list through DafPOSSALES before the popup closes. This way a pos
                        // sales code from another posko cannot stay selected.
                        etPOSSALES.setText("");
                        sPOSSALES = "";
                        DafPOSSALES();
                        alertDialogPopUp.dismiss();
                    }
                });
            }

        }else{
            arrkodeCari = new String[arrKODEPOSKO.length];
            if(arrKODEPOSKO.length >0)
            {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODEPOSKO, arrKETPOSKO);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final String selection = arrKODEPOSKO[position] +" - "+arrKETPOSKO[position];
                        final String nama = arrKETPOSKO[position];
                        final String kode =   arrKODEPOSKO[position];
                        etPOSKO.setText(selection);
                        etPOSKO.setText(nama);
                        sPOSKO = kode;
                        etPOSSALES.setText("");
                        sPOSSALES = "";
                        DafPOSSALES();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Same filtering as listPOSKO, applied to the pos sales arrays with three-character codes. It
     * does nothing while arrKODEPOSSALES is empty, and the chosen code goes to sPOSSALES.
     */
    public void listPOSSALES(String query) {
        if(arrKODEPOSSALES.length >0)
        {
            if(!query.equals("") && query != null){
                ArrayList<String> xkode = new ArrayList<String>();
                ArrayList<String> xket   = new ArrayList<String>();
                ArrayList<Integer> xicon = new ArrayList<Integer>();
                int icon = R.drawable.ic_no_avatar;
                xkode.clear();
                xket.clear();
                xicon.clear();
                if (query != null || !query.trim().equals("")){
                    for(String str: arrKODEKETPOSSSALES){
                        if(str.toLowerCase().contains(query.toLowerCase())) {
                            xkode.add(str.substring(0,3));
                            xket.add(str.substring(6));
                            xicon.add(icon);
                        }
                    }
                    svkode = new String[xkode.size()];
                    svkode = xkode.toArray(svkode);
                    svnama = new String[xket.size()];
                    svnama = xket.toArray(svnama);
                    final int[] imgsvkode = new int[xicon.size()];
                    Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                    for(int n=0;n<xicon.size();n++){
                        imgsvkode[n]=temp[n];
                    }
                    lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                    lViewCarikode.setAdapter(lAdapterCariKode2);
                    lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            final String selection = svkode[position] +" - "+svnama[position];
                            final String nama = svnama[position];
                            final String kode =   svkode[position];
                            etPOSSALES.setText(selection);
                            etPOSSALES.setText(nama);
                            sPOSSALES = kode;
                            alertDialogPopUp.dismiss();
                        }
                    });
                }

            }else{
                arrkodeCari = new String[arrKODEPOSSALES.length];
                if(arrKODEPOSSALES.length >0)
                {
                    lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODEPOSSALES, arrKETPOSSALES);
                    lViewCarikode.setAdapter(lAdapterCariKode2);
                    lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            final String selection = arrKODEPOSSALES[position] +" - "+arrKETPOSSALES[position];
                            final String nama = arrKETPOSSALES[position];
                            final String kode =   arrKODEPOSSALES[position];
                            etPOSSALES.setText(selection);
                            etPOSSALES.setText(nama);
                            sPOSSALES = kode;
                            alertDialogPopUp.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * Saves the form through the mp_SPK procedure on the calling thread, which is saveDATA's
     * worker thread. It starts from failure: isSuccess becomes true only when a result row reports
     * sts true, and pesan then carries that row's own message. A false sts replaces the message
     * with a fixed failure text. With no result row, or an exception before the first row, the
     * default failure message stays.
     */
    public void simpanDATA() {
        isSuccess = false;
        pesan = "Proses update data gagal";
        try {
            PreparedStatement prep;

            DBSQLConnection sql = new DBSQLConnection();
            Connection Conn = sql.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    // An empty fee field is saved as 0. This is the case whenever point 5 is
                    // unticked, because unticking clears the field.
                    if (etBIAYA.getText().toString().trim().equals("")) {
                        iBIAYA = 0;
                    } else {
                        // Strips the same "," and "." separators that the watcher adds, so
                        // "1,500,000" is stored as 1500000. Integer.parseInt throws above
                        // 2,147,483,647; that exception is logged below and the save fails.
                        String sBIAYA = etBIAYA.getText().toString().replaceAll("[,.]", "");
                        iBIAYA = Integer.parseInt(sBIAYA);
                    }
                    // Nineteen parameters, bound in the procedure's order: the key, the six point
                    // flags, the fee and the user id. Then come etALAMATKTR and etTELPKTR
                    // upper-cased and trimmed, the four lookup codes, sCEK, etALAMATTGH2
                    // upper-cased and trimmed, an empty string, and sCEKKTP.
                    prep = Conn.prepareStatement("{call mp_SPK(?,?,?,?,?,?,?,?,?," +
                            "?,?,?,?,?,?,?,?,?,?)}");

                    prep.setInt(1, iKODESQL);
                    prep.setString(2, sPOINT1);
                    prep.setString(3, sPOINT2);
                    prep.setString(4, sPOINT3);
                    prep.setString(5, sPOINT4);
                    prep.setString(6, sPOINT5);
                    prep.setString(7, sPOINT6);
                    prep.setInt(8, iBIAYA);
                    prep.setString(9, cuserid);
                    prep.setString(10, etALAMATKTR.getText().toString().toUpperCase().trim());
                    prep.setString(11, etTELPKTR.getText().toString().toUpperCase().trim());
                    prep.setString(12, sAREA);
                    prep.setString(13, sCBYR);
                    prep.setString(14, sPOSKO);
                    prep.setString(15, sPOSSALES);
                    prep.setString(16, sCEK);
                    prep.setString(17, etALAMATTGH2.getText().toString().toUpperCase().trim());
                    prep.setString(18, "");
                    prep.setString(19, sCEKKTP);
                    try {
                        ResultSet resultSet = prep.executeQuery();
                        // If several rows come back, the last one decides isSuccess and pesan.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses update data gagal";
        }
    }

    /**
     * Shows a horizontal progress dialog that advances with time, not with the save itself. A
     * background thread posts a message every 700 ms, and the Handler, bound to the calling
     * thread's looper, adds 1 each time, so the bar needs about 70 s to reach 100. saveDATA's
     * onPostExecute dismisses it, which also ends the thread's loop.
     */
    private void ShowProgressBar() {
        Handler handle = new Handler() {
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
        // Set after show, so the dialog cannot be cancelled by the back button while the save
        // runs.
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            public void run() {
                try {
                    // The loop ends once progress reaches the maximum or the dialog is dismissed.
                    while (progressDialog.isShowing() && progressDialog.getProgress() < progressDialog
                            .getMax()) {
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
     * Deletes every file ending in ".jpg" directly inside spath, without descending into
     * subfolders. listFiles returns null when the path is not a readable directory, and then
     * nothing is deleted. A failed delete is only reported on standard error.
     */
    private  void hpsFILE(String spath){
        try {

            final String PATH = spath;
            File myDir  = new File(PATH);
            File folder = new File(PATH);
            FilenameFilter filter = new FilenameFilter() {


                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            };
            File[] files = folder.listFiles(filter);
            if (files != null) {
                for(File file2: files) {
                    if (!file2.delete()) {
                        System.err.println("Can't remove " + file2.getAbsolutePath());

                    }else{
                        file2.delete();
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The up arrow enabled in onCreate behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Searches a view tree depth-first for the first androidx Toolbar and returns it. It returns
     * null when none is found or when any exception occurs, and a view that is not a ViewGroup
     * ends its branch of the search.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg instanceof Toolbar)
                {
                    return vg;
                }
                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup vcr = getActionBar(vg.getChildAt(i));
                    if(null!=vcr)
                        return vcr;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Hides the soft keyboard using the window token of the currently focused view. With no
     * focused view it does nothing.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    /**
     * Loads the survey list in the background. onPreExecute starts the shimmer and the indicator,
     * and doInBackground runs getData with pesan cleared. onPostExecute stops the loaders and the
     * pull-to-refresh spinner, toasts any message, and rebinds the list on success or shows the
     * empty-state image on failure.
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
            if(swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(false);
            }

            try {
                // r is pesan, which getData leaves empty on success, so a toast appears only on
                // failure.
                if (!r.equals("")) {
                    Toast.makeText(Map_sp1_activity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    RefreshList();
                    bgImageLISTSP.setVisibility(View.GONE);
                }else{
                    bgImageLISTSP.setVisibility(View.VISIBLE);
                }

            }catch (Exception e) {

            }
        }
        @Override
        protected String doInBackground(String... params) {

            try {
                pesan="";
                getData();

                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                // getData catches its own exceptions, so this branch only covers errors that
                // happen outside it.
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Runs at startup and loads every picker source over one connection, in this order: the branch
     * spinner list, the AO spinner list, then the area ('28'), CBYR ('29') and posko ('30')
     * tables. Finally it empties the pos sales codes. A non-cancellable dialog stays up until
     * onPostExecute, which binds both spinners when the load succeeded.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(Map_sp1_activity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                if (!r.equals("")) {
                    Toast.makeText(Map_sp1_activity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    if(isAdadata){
                        listCabang();
                        listAo();
                    }
                }
            }catch (Exception ex){

            }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            // params[0] is the user id for the branch query; params[1] is only printed.
            String suserid = params[0];
            String ckd  = params[1];

            try {
                DBSQLConnection sql = new DBSQLConnection();
                Connection Conn = sql.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    String query;
                    System.out.println(ckd);
                        query = "exec mp_getInfo '','3',?";

                    PreparedStatement pstmt = Conn.prepareStatement(query);
                    pstmt.setString(1, suserid);
                    Statement stmt = pstmt;
                    ResultSet rs = pstmt.executeQuery();
                    int cc = 0;
                    System.out.println("xxx");
                    ArrayList<String> xcmbcabang = new ArrayList<String>();
                    // The placeholder goes first, so index 0 of cmbCabang never holds a real
                    // branch.
                    xcmbcabang.add("-- Pilih Cabang --");
                    while (rs.next()) {
                        xcmbcabang.add(rs.getString("kodecbg") + " - " + rs.getString("namacbg"));
                        cc ++;
                    }
                    if (cc > 0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    }else{
                        isSuccess = false;
                        isAdadata = true;
                    }
                    // cc is not reset before the AO loop, so cmbAo is assigned when either query
                    // returned rows. The AO query uses the session ckodeao and the starting
                    // ckodecab.
                    query = "exec mp_getSURVEI ?,?,'C1',?";
                    PreparedStatement stmt1 = Conn.prepareStatement(query);
                    stmt1.setString(1, ckodeao);
                    stmt1.setString(2, ckodecab);
                    stmt1.setString(3, clevel);
                    ResultSet rs1 = stmt1.executeQuery();
                    ArrayList<String> xcmbao = new ArrayList<String>();
                    xcmbao.add("-- Pilih Ao --");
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

                    ArrayList<String> xarrKODEAREA = new ArrayList<String>();
                    ArrayList<String> xarrKETAREA = new ArrayList<String>();
                    ArrayList<String> xarrKODEKETAREA = new ArrayList<String>();
                    query = "exec mp_INFOTBL ?,'28'";
                    pstmt = Conn.prepareStatement(query);
                    pstmt.setString(1, ckodecbg);
                    stmt = pstmt;
                    rs = pstmt.executeQuery();
                    int cc1 = 0;
                    while (rs.next()) {
                        xarrKODEAREA.add(rs.getString("kode"));
                        xarrKETAREA.add(rs.getString("Keterangan"));
                        xarrKODEKETAREA.add(rs.getString("kode") + " - " + rs.getString("Keterangan"));
                        cc1++;
                    }
                    // A lookup query with no rows leaves that table's arrays as they were, which
                    // means empty on a first load.
                    if (cc1 > 0) {
                        arrKODEAREA = new String[xarrKODEAREA.size()];
                        arrKODEAREA = xarrKODEAREA.toArray(arrKODEAREA);
                        arrKETAREA = new String[xarrKETAREA.size()];
                        arrKETAREA = xarrKETAREA.toArray(arrKETAREA);
                        arrKODEKETAREA = new String[xarrKODEKETAREA.size()];
                        arrKODEKETAREA = xarrKODEKETAREA.toArray(arrKODEKETAREA);
                    }
                    stmt.close();
                    rs.close();

                    System.out.println("-------CARA BAYAR---------");
                    ArrayList<String> xarrKODECBYR = new ArrayList<String>();
                    ArrayList<String> xarrKETCBYR = new ArrayList<String>();
                    ArrayList<String> xarrKODEKETCBYR = new ArrayList<String>();
                    query = "exec mp_INFOTBL ?,'29'";
                    pstmt = Conn.prepareStatement(query);
                    pstmt.setString(1, ckodecbg);
                    stmt = pstmt;
                    rs = pstmt.executeQuery();
                    int cc2 = 0;
                    while (rs.next()) {
                        xarrKODECBYR.add(rs.getString("kode"));
                        xarrKETCBYR.add(rs.getString("Keterangan"));
                        xarrKODEKETCBYR.add(rs.getString("kode") + " - " + rs.getString("Keterangan"));
                        cc2++;
                    }
                    if (cc2 > 0) {
                        arrKODECBYR = new String[xarrKODECBYR.size()];
                        arrKODECBYR = xarrKODECBYR.toArray(arrKODECBYR);
                        arrKETCBYR = new String[xarrKETCBYR.size()];
                        arrKETCBYR = xarrKETCBYR.toArray(arrKETCBYR);
                        arrKODEKETCBYR = new String[xarrKODEKETCBYR.size()];
                        arrKODEKETCBYR = xarrKODEKETCBYR.toArray(arrKODEKETCBYR);
                    }
                    stmt.close();
                    rs.close();

                    ArrayList<String> xarrKODEPOSKO = new ArrayList<String>();
                    ArrayList<String> xarrKETPOSKO = new ArrayList<String>();
                    ArrayList<String> xarrKODEKETPOSKO = new ArrayList<String>();
                    query = "exec mp_INFOTBL ?,'30'";
                    pstmt = Conn.prepareStatement(query);
                    pstmt.setString(1, ckodecbg);
                    stmt = pstmt;
                    rs = pstmt.executeQuery();
                    int cc3 = 0;
                    while (rs.next()) {
                        xarrKODEPOSKO.add(rs.getString("kode"));
                        xarrKETPOSKO.add(rs.getString("Keterangan"));
                        xarrKODEKETPOSKO.add(rs.getString("kode") + " - " + rs.getString("Keterangan"));
                        cc3++;
                    }
                    if (cc3 > 0) {
                        arrKODEPOSKO = new String[xarrKODEPOSKO.size()];
                        arrKODEPOSKO = xarrKODEPOSKO.toArray(arrKODEPOSKO);
                        arrKETPOSKO = new String[xarrKETPOSKO.size()];
                        arrKETPOSKO = xarrKETPOSKO.toArray(arrKETPOSKO);
                        arrKODEKETPOSKO = new String[xarrKODEKETPOSKO.size()];
                        arrKODEKETPOSKO = xarrKODEKETPOSKO.toArray(arrKODEKETPOSKO);
                    }
                    stmt.close();
                    rs.close();

                    // pos sales list stays empty until a posko is picked
                    ArrayList<String> xarrKODEPOSSALES = new ArrayList<String>();

                    // Only arrKODEPOSSALES is emptied here, and it alone gates the pos sales
                    // picker.
                    arrKODEPOSSALES = new String[xarrKODEPOSSALES.size()];
                    arrKODEPOSSALES = xarrKODEPOSSALES.toArray(arrKODEPOSSALES);
                    Conn.close();
                    // Reaching this point means every query completed, so isSuccess ends true even
                    // if a row-count check above set it false.
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = "proses ambil data cabang gagal \n" + ex.toString();
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Reloads the AO spinner list for the newly chosen ckodecab, using the current ckodeao and
     * clevel, with the "-- Pilih Ao --" placeholder first. onPostExecute rebinds the spinner
     * through listAo, and the spinner's new initial selection then reloads the survey list.
     */
    private class DaftarAo extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(Map_sp1_activity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {

                pDialog.dismiss();
                if (!r.equals("")) {
                    Toast.makeText(Map_sp1_activity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    if(isAdadata){
                        listAo();
                    }
                }
            }catch (Exception ex){

            }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            try {


                DBSQLConnection sql = new DBSQLConnection();
                Connection Conn = sql.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    String query;
                    query = "exec mp_getSURVEI ?,?,'C1',?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodeao);
                    stmt.setString(2, ckodecab);
                    stmt.setString(3, clevel);
                    ResultSet rs = stmt.executeQuery();

                    System.out.println("--XX--" + query);

                    int cc = 0;
                    ArrayList<String> xcmbao = new ArrayList<String>();
                    xcmbao.add("-- Pilih Ao --");
                    while (rs.next()) {
                        xcmbao.add(rs.getString("kode") + " - " + rs.getString("keterangan"));
                        cc++;
                    }
                    // An empty result leaves cmbAo unchanged, so listAo rebinds the spinner with
                    // the entries it already had.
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
                    Conn.close();
                    isSuccess = true;

                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = "proses ambil data cabang gagal \n" + ex.toString();
            }
            z = pesan;
            return z;
        }
    }



    /**
     * Runs on every resume, including after the photo viewer closes. When bview is true, the list
     * cards are hidden and the form is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("-----re------"+bview);
        if (bview) {
            cvLIST.setVisibility(View.GONE);
            cvLISTCAB.setVisibility(View.GONE);
            sv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs simpanDATA in the background behind the timed progress dialog and keeps the screen on
     * meanwhile. onPostExecute clears FLAG_KEEP_SCREEN_ON, which also removes the flag set in
     * onCreate, and toasts pesan. On success it returns to list mode and reloads; on failure a
     * second toast follows.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try{
                Toast.makeText(Map_sp1_activity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    cvLIST.setVisibility(View.VISIBLE);
                    cvLISTCAB.setVisibility(View.VISIBLE);
                    sv.setVisibility(View.GONE);
                    init();
                } else {
                    Toast.makeText(Map_sp1_activity.this, "Koneksi ke server gagal",
                            Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){

            }
        }

        @Override
        protected String doInBackground(String... params) {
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

}
