package id.rudy.mypfi_mobilesurvey.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

// Disbursement screen. onCreate reads the session and intent data, binds the input
// fields and buttons, and attaches the click, touch, focus and text-change listeners
// that open the search popups and the image and signature screens.
public class PencairanActivity2 extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    FUNCTION_A fnc = new FUNCTION_A();

    ImageView bgImage;
    Button btnNOPK, btnSIMPAN, btnVERIFIKASI;
    public static PencairanActivity2 ac_akf;

    private static Context context;
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat intFormat = new DecimalFormat("#,###,###,##0");

    ListView lViewCarikode;
    EditText etNOKTP, etNOPK, etPENERIMA, etNILAICAIR, etANGSURAN, etSORDER, etTENOR, etDEALER, etAGEN, etSURVEYOR, etJENIS,
            etTYPE, etMERK, etTAHUN, etWARNA, etPOLISI, etBPKB, etRANGKA, etMESIN, etSILINDER,
            etESEK, etOTR1, etOTR2, etTGLSTNK, etADM, etPASANGAN, etKTPPASANGAN, etTGLLAHIR, etTEMPATKERJA, etALAMATKERJA,
            etSTATUS, etJENISIDEN, etSTATUSPEND, etDATI, etKERJA, etBIDANGUSAHA, etSUMBERHASIL, etTANGGUNGAN,
            etSUBSIDI, etANGKE;
    AlertDialog alertDialogPopUp;
    private View popupSearchDialogView = null;

    RadioGroup rgMYT;
    RadioButton rbMY, rbMT;
    ImageView ivKONSUMEN, ivTTDKONS, ivTTDKONS2, ivTTDCS;

    FloatingActionButton fab, fab2, fab3, fab4;

    private AVLoadingIndicatorView avi;

    String sMYT, sNOKTP, nopk, sOPENERIMA, sOTAHUN;
    String kode, noktp, kodecbg, sHR08;

    String ckodecbg = "", clevel = "", cstatus = "", ckodeposko = "", cuserid = "", ckodenposko = "",
            cnamacab = "", cnamaposko="";
    static String strSDCardPathName = "";
    private static View vv;
    int iSUBDLR=0, isubdlr0, isubdp2=150000, iOCAIR, iOANG;
    String sKODETGL="";

    String mCurrentPhotoPath;
    static int length = 720;
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory()+"/Pfi/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pencairan2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("Pencairan Konsumen");
        final ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        ((TextView) actionBar.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((TextView) actionBar.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        Boolean b = false;
        if (isMobileDataEnabled() == false && isWifiEnabled() == false) {
            Toast.makeText(PencairanActivity2.this, "Internet/Mobile data/Wifi tidak aktif!", Toast.LENGTH_SHORT).show();
        }

        final SharedPreferences preferences = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (preferences.contains("xkodecbg")) ckodecbg = preferences.getString("xkodecbg", "");
        if (preferences.contains("xlevel")) clevel = preferences.getString("xlevel", "");
        if (preferences.contains("xstatus")) cstatus = preferences.getString("xstatus", "");
        if (preferences.contains("xkodeposko")) ckodeposko = preferences.getString("xkodeposko", "");
        if (preferences.contains("xkodenposko")) ckodenposko = preferences.getString("xkodenposko", "");
        if (preferences.contains("xuserid")) cuserid = preferences.getString("xuserid", "");
        if (preferences.contains("xnamacbg")) cnamacab = preferences.getString("xnamacbg", "");
        if (preferences.contains("xnamaposko")) cnamaposko = preferences.getString("xnamaposko", "");
        if (preferences.contains("xpathdir2")) strSDCardPathName = preferences.getString("xpathdir2", "");

        // An empty or missing stored path falls back to the Pfi folder on external storage. All
        // image file paths below are built from this value.
        if (strSDCardPathName.equals("")) strSDCardPathName = strSDCardPathName2;

        context = this;
        ac_akf = this;

        System.out.println(cstatus +" - "+ ckodenposko+" "+strSDCardPathName);

        String indicator = getIntent().getStringExtra("indicator");
        kode = getIntent().getStringExtra("kode");
        noktp = getIntent().getStringExtra("noktp");
        kodecbg = getIntent().getStringExtra("kodecbg");

        sHR08 = "T";
        try {
            sHR08 = fnc.getFIELDSTR("hrscr", "kodecbg = '"+ckodecbg+"'", "HR_08", ckodecbg);
            // A lookup that returns null or empty falls back to "T". A thrown exception also
            // leaves the "T" set just before the try.
            if (sHR08==null || sHR08.equals("")) {
                sHR08 = "T";
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("Kode sql : "+kode);

        avi = (AVLoadingIndicatorView) findViewById(R.id_2.avi);
        avi.setIndicator(indicator);
        avi.hide();

        bgImage = (ImageView) findViewById(R.id_2.bgImage);
        bgImage.setVisibility(View.INVISIBLE);

        etNOKTP = (EditText)findViewById(R.id_2.etNOKTP);
        etPENERIMA = (EditText)findViewById(R.id_2.etpenerima);
        etNILAICAIR = (EditText)findViewById(R.id_2.etnilaicair);
        etANGSURAN = (EditText)findViewById(R.id_2.etangsuran);

        etSORDER = (EditText)findViewById(R.id_2.etsorder);
        etTENOR = (EditText)findViewById(R.id_2.ettenor);
        etDEALER = (EditText)findViewById(R.id_2.etdealer);
        etAGEN = (EditText)findViewById(R.id_2.etagen);
        etSURVEYOR = (EditText)findViewById(R.id_2.etsurveyor);
        etJENIS = (EditText)findViewById(R.id_2.etjenis);
        etTYPE = (EditText)findViewById(R.id_2.ettype);
        etMERK = (EditText)findViewById(R.id_2.etmerk);
        etTAHUN = (EditText)findViewById(R.id_2.ettahun);
        etWARNA = (EditText)findViewById(R.id_2.etwarna);
        etPOLISI = (EditText)findViewById(R.id_2.etpolisi);
        etBPKB = (EditText)findViewById(R.id_2.etbpkb);
        etRANGKA = (EditText)findViewById(R.id_2.etrangka);
        etMESIN = (EditText)findViewById(R.id_2.etmesin);
        etSILINDER = (EditText)findViewById(R.id_2.etsilinder);
        etESEK = (EditText)findViewById(R.id_2.etesek);
        etOTR1 = (EditText)findViewById(R.id_2.etotr1);
        etOTR2 = (EditText)findViewById(R.id_2.etotr2);
        etTGLSTNK = (EditText)findViewById(R.id_2.ettglstnk);
        etADM = (EditText)findViewById(R.id_2.etadm);
        etSUBSIDI = (EditText)findViewById(R.id_2.etsubsidi);
        etANGKE = (EditText)findViewById(R.id_2.etangke);

        etPASANGAN = (EditText)findViewById(R.id_2.etpasangan);
        etKTPPASANGAN = (EditText)findViewById(R.id_2.etktppasangan);
        etTGLLAHIR = (EditText)findViewById(R.id_2.etTGLLAHIR);
        etTEMPATKERJA = (EditText)findViewById(R.id_2.ettempatkerja);
        etALAMATKERJA = (EditText)findViewById(R.id_2.etalamatkerja);

        etSTATUS = (EditText)findViewById(R.id_2.etstatus);
        etJENISIDEN = (EditText)findViewById(R.id_2.etjenisiden);
        etSTATUSPEND = (EditText)findViewById(R.id_2.etstatuspend);
        etDATI = (EditText)findViewById(R.id_2.etdati);
        etKERJA = (EditText)findViewById(R.id_2.etkerja);
        etBIDANGUSAHA = (EditText)findViewById(R.id_2.etbidangusaha);
        etSUMBERHASIL = (EditText)findViewById(R.id_2.etsumberhasil);
        etTANGGUNGAN = (EditText)findViewById(R.id_2.ettangguan);

        rgMYT = (RadioGroup)findViewById(R.id_2.rgMYT);
        rbMY = (RadioButton)findViewById(R.id_2.oMYa);
        rbMT = (RadioButton)findViewById(R.id_2.oMTidak);

        ivKONSUMEN = (ImageView) findViewById(R.id_2.ivfotokonsumen);
        ivTTDKONS = (ImageView) findViewById(R.id_2.ivfotottdkonsumen);
        ivTTDKONS2 = (ImageView) findViewById(R.id_2.ivfotottdkonsumen2);
        ivTTDCS = (ImageView) findViewById(R.id_2.ivfotottdcs);

        fab = (FloatingActionButton) findViewById(R.id_2.fab);
        fab2 = (FloatingActionButton) findViewById(R.id_2.fab2);
        fab3 = (FloatingActionButton) findViewById(R.id_2.fab3);
        fab4 = (FloatingActionButton) findViewById(R.id_2.fab4);
        btnSIMPAN = (Button) findViewById(R.id_2.btnsimpan);
        btnVERIFIKASI = (Button) findViewById(R.id_2.btnverifikasi);
        btnNOPK = (Button) findViewById(R.id_2.ceknopk);

        hpsFILE(strSDCardPathName);
        hpsFILEPDF(strSDCardPathName);

        clearTEXT();
        keyTEXT(false);
        listTABLE();

        ListPencairanActivity.bswip = b;

        etNOKTP.setText(noktp);

        final TextInputLayout inputLayout = (TextInputLayout) findViewById(R.id_2.layoutnopk);
        // Setting and then clearing the error keeps the error line enabled, so the layout does not
        // jump when the error text appears later.
        inputLayout.setError("(nopk harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus diisi)");
                }
                if (s.length() > 0) {
                    inputLayout.setError("");
                    inputLayout.setErrorEnabled(true);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        final Button ceknopk = (Button) findViewById(R.id_2.ceknopk);
        ceknopk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PencairanActivity2.vv = v;
                nopk = etNOPK.getText().toString();
                sNOKTP = noktp;
                // The button toggles between two modes. With the label "GO" it looks up the
                // entered number; with any other label it resets the form for a new entry.
                if (ceknopk.getText().equals("GO")) {

                    if (nopk.length() < 1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus diisi)");
                    }else if (nopk.length() >= 1 && nopk.length() < 9) {// cek kode selain 9
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus 9 digit)");
                    } else {
                        dismissKeyboard(PencairanActivity2.this);
                        CheckData  checkData = new CheckData();
                        checkData.execute("");
                    }
                }else{
                    // Resets the label to GO, clears the fields, locks them through
                    // keyTEXT(false), and re-enables the number field for new input.
                    ceknopk.setText("GO");
                    clearTEXT();
                    keyTEXT(false);
                    etNOPK.setEnabled(true);
                    etNOPK.setText("");
                    etNOPK.requestFocus();
                }
            }
        });

        etNOPK = (EditText)findViewById(R.id_2.txtNopk);
        etNOPK.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Pressing Enter in the number field runs the same path as tapping the button.
                // Returning true stops the key from also inserting a newline.
                if(event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER)){
                    ceknopk.callOnClick();
                    return true;
                }
                return false;
            }
        });
        etNOPK.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_search_edittext,0);
        etNOPK.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the close icon only while there is text. Without text no icon is shown, so
                // the clear-on-touch area does nothing visible.
                if(s.length()>0)
                    etNOPK.setCompoundDrawablesWithIntrinsicBounds(0,0,  R.drawable.ic_close_edittext,0);
                else
                    etNOPK.setCompoundDrawablesWithIntrinsicBounds( 0,0,0,0 );
            }
        });
        etNOPK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap released inside the right drawable area clears the field. This makes
                    // the close icon act as a clear button.
                    if(event.getRawX() >= (etNOPK.getRight() - etNOPK.getTotalPaddingRight())) {
                        etNOPK.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        etNOKTP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                }
            }
        });

        rgMYT.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id_2.oMTidak:
                        sMYT = "T";
                        break;
                    case R.id_2.oMYa:
                        sMYT = "Y";
                        break;
                    default:
                        break;
                }
            }
        });

        etSORDER = (EditText)findViewById(R.id_2.etsorder);
        etSORDER.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Stops the soft keyboard from opening, because the value comes from the popup
                    // list. Before Lollipop, a selectable text setting is used instead.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etSORDER.setShowSoftInputOnFocus(false);
                    } else {
                        etSORDER.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                    final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id_2.tvKETLIST);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id_2.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    // Each opening inflates a new dialog view and replaces alertDialogPopUp and
                    // lViewCarikode. The list methods fill whichever list was inflated last.
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    tvket.setText("LIST DATA SUMBER ORDER");
                    ListSORDER("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            ListSORDER(query);
                            return false;
                        }

                        // An empty query reloads the full list. Any other text filters it on every
                        // keystroke.
                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                ListSORDER("");
                            } else {
                                ListSORDER(newText);
                            }
                            return false;
                        }
                    });
                }

                // Returning true consumes every touch event on the field. The popup therefore
                // opens on ACTION_UP from this listener, and the click listener below serves other
                // ways of activating the field.
                return true;
            }
        });
        etSORDER.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    etSORDER.setShowSoftInputOnFocus(false);
                } else {
                    etSORDER.setTextIsSelectable(true);
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                alertDialogBuilder.setCancelable(true);
                LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id_2.tvKETLIST);
                lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id_2.svcarikode);
                alertDialogBuilder.setView(popupSearchDialogView);
                alertDialogPopUp = alertDialogBuilder.create();

                alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                alertDialogPopUp.show();

                tvket.setText("LIST DATA SUMBER ORDER");
                ListSORDER("");

                tvclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogPopUp.dismiss();
                    }
                });

                svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                        ListSORDER(query);
                        return false;
                    }

                    public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                        if (newText.length() < 1) {
                            ListSORDER("");
                        } else {
                            ListSORDER(newText);
                        }
                        return false;
                    }
                });
            }
        });

        etTENOR.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etTENOR.setShowSoftInputOnFocus(false);
                    } else {
                        etTENOR.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                    final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id_2.tvKETLIST);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    tvket.setText("TENOR ANGSURAN");
                    ListTENOR("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                }

                return true;
            }
        });
        etTENOR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    etTENOR.setShowSoftInputOnFocus(false);
                } else {
                    etTENOR.setTextIsSelectable(true);
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                alertDialogBuilder.setCancelable(true);
                LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id_2.tvKETLIST);
                lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                alertDialogBuilder.setView(popupSearchDialogView);
                alertDialogPopUp = alertDialogBuilder.create();

                alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                alertDialogPopUp.show();

                tvket.setText("TENOR ANGSURAN");
                ListTENOR("");

                tvclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        });

        etDEALER.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etDEALER.setShowSoftInputOnFocus(false);
                    } else {
                        etDEALER.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                    final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id_2.tvKETLIST);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id_2.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    tvket.setText("LIST DATA DEALER");

                    // Opening the dealer list by touch clears the agent field. The click path
                    // below does not clear it.
                    etAGEN.setText("");
                    ListDEALER("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            ListDEALER(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                ListDEALER("");
                            } else {
                                ListDEALER(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });
        etDEALER.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    etDEALER.setShowSoftInputOnFocus(false);
                } else {
                    etDEALER.setTextIsSelectable(true);
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                alertDialogBuilder.setCancelable(true);
                LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id_2.tvKETLIST);
                lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id_2.svcarikode);
                alertDialogBuilder.setView(popupSearchDialogView);
                alertDialogPopUp = alertDialogBuilder.create();

                alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                alertDialogPopUp.show();

                tvket.setText("LIST DATA DEALER");

                ListDEALER("");

                tvclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogPopUp.dismiss();
                    }
                });

                svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                        ListDEALER(query);
                        return false;
                    }

                    public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                        if (newText.length() < 1) {
                            ListDEALER("");
                        } else {
                            ListDEALER(newText);
                        }
                        return false;
                    }
                });
            }
        });

        etAGEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    etAGEN.setShowSoftInputOnFocus(false);
                } else {
                    etAGEN.setTextIsSelectable(true);
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                alertDialogBuilder.setCancelable(true);
                LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id_2.tvKETLIST);
                lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id_2.svcarikode);
                alertDialogBuilder.setView(popupSearchDialogView);
                alertDialogPopUp = alertDialogBuilder.create();

                alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                alertDialogPopUp.show();

                tvket.setText("LIST DATA AGEN");
                ListAGEN("");

                tvclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogPopUp.dismiss();
                    }
                });

                svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                        ListAGEN(query);
                        return false;
                    }

                    public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                        if (newText.length() < 1) {
                            ListAGEN("");
                        } else {
                            ListAGEN(newText);
                        }
                        return false;
                    }
                });
            }
        });

        etSURVEYOR.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etSURVEYOR.setShowSoftInputOnFocus(false);
                    } else {
                        etSURVEYOR.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                    final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id_2.tvKETLIST);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id_2.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    tvket.setText("LIST DATA SURVEYOR");
                    ListSURVEYOR("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            ListSURVEYOR(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                ListSURVEYOR("");
                            } else {
                                ListSURVEYOR(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });
        etSURVEYOR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    etSURVEYOR.setShowSoftInputOnFocus(false);
                } else {
                    etSURVEYOR.setTextIsSelectable(true);
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                alertDialogBuilder.setCancelable(true);
                LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id_2.tvKETLIST);
                lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id_2.svcarikode);
                alertDialogBuilder.setView(popupSearchDialogView);
                alertDialogPopUp = alertDialogBuilder.create();

                alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                alertDialogPopUp.show();

                tvket.setText("LIST DATA SURVEYOR");
                ListSURVEYOR("");

                tvclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogPopUp.dismiss();
                    }
                });

                svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                        ListSURVEYOR(query);
                        return false;
                    }

                    public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                        if (newText.length() < 1) {
                            ListSURVEYOR("");
                        } else {
                            ListSURVEYOR(newText);
                        }
                        return false;
                    }
                });
            }
        });

        etJENIS.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etJENIS.setShowSoftInputOnFocus(false);
                    } else {
                        etJENIS.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                    final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id_2.tvKETLIST);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id_2.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    tvket.setText("LIST DATA JENIS KENDARAAN");
                    ListJENIS("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            ListJENIS(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                ListJENIS("");
                            } else {
                                ListJENIS(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });
        etJENIS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    etJENIS.setShowSoftInputOnFocus(false);
                } else {
                    etJENIS.setTextIsSelectable(true);
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                alertDialogBuilder.setCancelable(true);
                LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id_2.tvKETLIST);
                lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id_2.svcarikode);
                alertDialogBuilder.setView(popupSearchDialogView);
                alertDialogPopUp = alertDialogBuilder.create();

                alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                alertDialogPopUp.show();

                tvket.setText("LIST DATA JENIS KENDARAAN");
                ListJENIS("");

                tvclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogPopUp.dismiss();
                    }
                });

                svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                        ListJENIS(query);
                        return false;
                    }

                    public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                        if (newText.length() < 1) {
                            ListJENIS("");
                        } else {
                            ListJENIS(newText);
                        }
                        return false;
                    }
                });
            }
        });

        etADM.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etADM.setShowSoftInputOnFocus(false);
                    } else {
                        etADM.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                    final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id_2.tvKETLIST);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    tvket.setText("LIST DATA ADM");
                    ListADM("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                }

                return true;
            }
        });
        etADM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    etADM.setShowSoftInputOnFocus(false);
                } else {
                    etADM.setTextIsSelectable(true);
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                alertDialogBuilder.setCancelable(true);
                LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id_2.tvKETLIST);
                lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                alertDialogBuilder.setView(popupSearchDialogView);
                alertDialogPopUp = alertDialogBuilder.create();

                alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                alertDialogPopUp.show();

                tvket.setText("LIST DATA ADM");
                ListADM("");

                tvclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        });


        etNILAICAIR.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void afterTextChanged(Editable s) {
                // The watcher removes itself before calling setText and re-adds itself at the end.
                // Without this, the reformatting setText would call afterTextChanged again and
                // recurse.
                etNILAICAIR.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();

                        //hapus tanda baca apapun
                        if(givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if(givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }

                        // Grouping marks were stripped above, so typing "1.500.000" or "1,500,000"
                        // parses as 1500000. Any other non-digit character throws
                        // NumberFormatException, which is caught, and the text is left as typed.
                        Long longval = Long.parseLong(givenstring);

                        // When iOCAIR is non-zero, the disbursement amount is pinned to it.
                        // Whatever the user types is overwritten with iOCAIR, so the field only
                        // ever shows that value.
                        if (iOCAIR!=0) {
                            if (longval != iOCAIR) {
                                longval = Long.parseLong(String.valueOf(iOCAIR));
                            }
                        }

                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etNILAICAIR.setText(formattedString);
                        // setText puts the caret at the start, so it is moved back to the end for
                        // the next keystroke.
                        etNILAICAIR.setSelection(etNILAICAIR.getText().length());

                        if (longval<=1500000) {
                            isubdlr0 = isubdp2;
                        }else {
                            isubdlr0 = iSUBDLR;
                        }
                        // The branch above is overwritten here, so the subsidy field is always set
                        // to 0 on every change of this field.
                        isubdlr0 = 0;
                        etSUBSIDI.setText(intFormat.format(isubdlr0));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etNILAICAIR.addTextChangedListener(this);
            }
        });
        etNILAICAIR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etNILAICAIR.getText().toString().equals("0")) {
                    etNILAICAIR.setText("");
                }else{
                    if (!etNILAICAIR.getText().toString().trim().equals("")) {
                        // The stored text is formatted with grouping marks, so they are removed
                        // before parsing. The else branch ensures an empty field never reaches
                        // parseInt.
                        String scair = etNILAICAIR.getText().toString().replaceAll("[,.]", "");
                        int icair = Integer.parseInt(scair);

                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        // On focus change, the same iOCAIR pin is applied again, covering text
                        // that got past the watcher.
                        if (iOCAIR != 0) {
                            if (icair != iOCAIR) {
                                icair = iOCAIR;
                                etNILAICAIR.setText(formatter.format(icair));
                            }
                        }
                    }
                }
            }
        });

        etANGSURAN.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void afterTextChanged(Editable s) {
                etANGSURAN.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();

                        //hapus tanda baca apapun
                        if(givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if(givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }

                        Long longval = Long.parseLong(givenstring);

                        // The installment amount is pinned to iOANG in the same way, when iOANG is
                        // non-zero.
                        if (iOANG!=0) {
                            if (longval != iOANG) {
                                longval = Long.parseLong(String.valueOf(iOANG));
                            }
                        }

                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etANGSURAN.setText(formattedString);
                        etANGSURAN.setSelection(etANGSURAN.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etANGSURAN.addTextChangedListener(this);
            }
        });
        etANGSURAN.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etANGSURAN.getText().toString().equals("0")) {
                    etANGSURAN.setText("");
                }else{
                    if (!etANGSURAN.getText().toString().trim().equals("")) {
                        String sang = etANGSURAN.getText().toString().replaceAll("[,.]", "");
                        int iang = Integer.parseInt(sang);

                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        if (iOANG != 0) {
                            if (iang != iOANG) {
                                iang = iOANG;
                                etANGSURAN.setText(formatter.format(iang));
                            }
                        }
                    }
                }
            }
        });

        etOTR1.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void afterTextChanged(Editable s) {
                etOTR1.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();

                        //hapus tanda baca apapun
                        if(givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if(givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }

                        Long longval = Long.parseLong(givenstring);

                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etOTR1.setText(formattedString);
                        etOTR1.setSelection(etOTR1.getText().length());

                        // OTR2 mirrors OTR1 on every valid change, and it is cleared when OTR1 is
                        // emptied.
                        etOTR2.setText(etOTR1.getText());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    etOTR2.setText("");
                }
                etOTR1.addTextChangedListener(this);
            }
        });
        etOTR1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A lone "0" is cleared on focus change so the user can type without deleting it
                // first. OTR2 is cleared with it.
                if (etOTR1.getText().toString().equals("0")) {
                    etOTR1.setText("");
                    etOTR2.setText("");
                }
            }
        });

        etESEK.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!etESEK.getText().toString().trim().equals("")) {
                        // Entries shorter than 7 characters are treated as a short code and
                        // expanded through getESEK. If the lookup throws, the field becomes empty.
                        if (etESEK.getText().toString().trim().length()<7) {
                            String noesek = "";
                            try {
                                noesek = fnc.getESEK(etESEK.getText().toString().trim(), ckodecbg);
                            } catch (Exception e) {
                            }
                            etESEK.setText(noesek);
                        }

                        String snoesek = etESEK.getText().toString().trim();
                        String ada = "";
                        try {
                            // Single quotes are doubled so the number stays inside the SQL string
                            // literal. If the lookup throws or finds nothing, ada stays empty and
                            // the number is accepted as not yet printed.
                            ada = dateFormat.format(fnc.getFIELDDATE("DATACS", "noesek = '"+snoesek.replace("'", "''")+"'", "tglprint", ckodecbg));
                        }catch (Exception e) {

                        }
                        // A number that already has a print date is rejected: the user is told the
                        // date and the field is cleared.
                        if (!ada.equals("")) {
                            Toast.makeText(PencairanActivity2.this, "No. Esek sudah pernah dicetak\nTanggal : "+ada, Toast.LENGTH_SHORT).show();
                            etESEK.setText("");
                        }
                    }
                }
            }
        });

        etTGLSTNK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sKODETGL records which date field was touched last: "0" here, "1" for the birth
                // date.
                sKODETGL = "0";
            }
        });
        etTGLSTNK.addTextChangedListener(new TextWatcher() {
            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // current holds the last text this watcher wrote. The check skips the callback
                // caused by its own setText, which would otherwise loop.
                if (!s.toString().equals(current)) {
                    // Keeps digits only. Slashes, placeholder letters and dots are all removed, so
                    // "12/03/YYYY" becomes "1203".
                    String clean = s.toString().replaceAll("[^\\d.]|\\.","");
                    String cleanC = current.replaceAll("[^\\d.]|\\.","");

                    int cl = clean.length();
                    int sel = cl;
                    // Moves the caret past one slash for each complete day or month pair. For
                    // example, 4 digits give sel = 4 + 2 = 6, which is just after "12/03/".
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // Partial input is padded with placeholder letters to 8 characters: "1203"
                    // becomes "1203YYYY". The substring calls below therefore always have 8
                    // characters to work with.
                    if (clean.length() < 8){
                        clean = clean + ddmmyyyy.substring(clean.length());
                    }else{
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day  = Integer.parseInt(clean.substring(0,2));
                        int mon  = Integer.parseInt(clean.substring(2,4));
                        int year = Integer.parseInt(clean.substring(4,8));

                        // The month is clamped to 1..12 and the year to 1900..2100. The day is
                        // then limited to the real length of that month, so 31022012 becomes
                        // 29/02/2012.
                        mon = mon < 1 ? 1 : mon > 12 ? 12 : mon;
                        cal.set(Calendar.MONTH, mon-1);
                        year = (year<1900)?1900:(year>2100)?2100:year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                        // "%02d" on a 4-digit year still prints all 4 digits, so the result is 8
                        // characters long.
                        clean = String.format("%02d%02d%02d",day, mon, year);
                    }

                    // Builds dd/mm/yyyy, for example "12/03/YYYY" or "29/02/2012". This is always
                    // 10 characters.
                    clean = String.format("%s/%s/%s", clean.substring(0, 2),clean.substring(2, 4),clean.substring(4, 8));
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    etTGLSTNK.setText(current);
                    etTGLSTNK.setSelection(sel < current.length() ? sel : current.length());
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                String d1 = "D";
                String d2 = "D";
                String m1 = "M";
                String m2 = "M";
                String y1 = "Y";
                String y2 = "Y";
                String y3 = "Y";
                String y4 = "Y";
                String sd = etTGLSTNK.getText().toString().trim();
                // Indices up to 9 are safe only because onTextChanged always rewrites non-empty
                // text to the 10-character dd/mm/yyyy form.
                if (sd.length() > 0) {
                    d1 = Character.toString(sd.charAt(0));
                    d2 = Character.toString(sd.charAt(1));
                    m1 = Character.toString(sd.charAt(3));
                    m2 = Character.toString(sd.charAt(4));
                    y1 = Character.toString(sd.charAt(6));
                    y2 = Character.toString(sd.charAt(7));
                    y3 = Character.toString(sd.charAt(8));
                    y4 = Character.toString(sd.charAt(9));
                }
                // Focus moves on to the subsidy field only once every placeholder letter has been
                // replaced by a digit.
                if (!etTGLSTNK.getText().toString().trim().equals("") && !d1.equals("D") && !d2.equals("D") && !m1.equals("M") && !m2.equals("M") && !y1.equals("Y") && !y2.equals("Y") && !y3.equals("Y") && !y4.equals("Y")) {
                    etSUBSIDI.requestFocus();
                }
            }
        });

        etSUBSIDI.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void afterTextChanged(Editable s) {
                etSUBSIDI.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();

                        //hapus tanda baca apapun
                        if(givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if(givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }

                        Long longval = Long.parseLong(givenstring);

                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etSUBSIDI.setText(formattedString);
                        etSUBSIDI.setSelection(etSUBSIDI.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etSUBSIDI.addTextChangedListener(this);
            }
        });
        etSUBSIDI.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A lone "0" in the subsidy field is cleared on focus change so the user can type
                // a new value directly.
                if (etSUBSIDI.getText().toString().equals("0")) {
                    etSUBSIDI.setText("");
                }
            }
        });

        etTGLLAHIR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sKODETGL = "1";
            }
        });
        etTGLLAHIR.addTextChangedListener(new TextWatcher() {
            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(current)) {
                    // The birth date uses the same mask and clamping rules as the registration
                    // date above. The only difference is that it does not move focus when
                    // complete.
                    String clean = s.toString().replaceAll("[^\\d.]|\\.","");
                    String cleanC = current.replaceAll("[^\\d.]|\\.","");

                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    if (clean.length() < 8){
                        clean = clean + ddmmyyyy.substring(clean.length());
                    }else{
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day  = Integer.parseInt(clean.substring(0,2));
                        int mon  = Integer.parseInt(clean.substring(2,4));
                        int year = Integer.parseInt(clean.substring(4,8));

                        mon = mon < 1 ? 1 : mon > 12 ? 12 : mon;
                        cal.set(Calendar.MONTH, mon-1);
                        year = (year<1900)?1900:(year>2100)?2100:year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                        clean = String.format("%02d%02d%02d",day, mon, year);
                    }

                    clean = String.format("%s/%s/%s", clean.substring(0, 2),clean.substring(2, 4),clean.substring(4, 8));
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    etTGLLAHIR.setText(current);
                    etTGLLAHIR.setSelection(sel < current.length() ? sel : current.length());
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });

        etSTATUS.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etSTATUS.setShowSoftInputOnFocus(false);
                    } else {
                        etSTATUS.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id_2.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    listSTATUS("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            listSTATUS(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                listSTATUS("");
                            } else {
                                listSTATUS(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });

        etJENISIDEN.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etJENISIDEN.setShowSoftInputOnFocus(false);
                    } else {
                        etJENISIDEN.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id_2.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    listJENISIDEN("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            listJENISIDEN(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                listJENISIDEN("");
                            } else {
                                listJENISIDEN(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });

        etSTATUSPEND.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etSTATUSPEND.setShowSoftInputOnFocus(false);
                    } else {
                        etSTATUSPEND.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id_2.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    listSTATUSPEND("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            listSTATUSPEND(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                listSTATUSPEND("");
                            } else {
                                listSTATUSPEND(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });

        etDATI.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etDATI.setShowSoftInputOnFocus(false);
                    } else {
                        etDATI.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id_2.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    listDATI("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            listDATI(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                listDATI("");
                            } else {
                                listDATI(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });

        etKERJA.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etKERJA.setShowSoftInputOnFocus(false);
                    } else {
                        etKERJA.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id_2.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    listKERJA("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            listKERJA(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                listKERJA("");
                            } else {
                                listKERJA(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });

        etBIDANGUSAHA.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etBIDANGUSAHA.setShowSoftInputOnFocus(false);
                    } else {
                        etBIDANGUSAHA.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id_2.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    listSEKTOR("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            listSEKTOR(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                listSEKTOR("");
                            } else {
                                listSEKTOR(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });

        etSUMBERHASIL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etSUMBERHASIL.setShowSoftInputOnFocus(false);
                    } else {
                        etSUMBERHASIL.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id_2.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id_2.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id_2.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    listHASIL("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            listHASIL(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                listHASIL("");
                            } else {
                                listHASIL(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });

        ivKONSUMEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = ckodecbg + nopk + "KONSUMEN";
                // The viewer opens only when an image is already shown in the view.
                if (ivKONSUMEN.getDrawable() != null) {
                    Intent intent = new Intent(PencairanActivity2.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO KONSUMEN");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    // Image file names follow the pattern path + branch code + nopk + suffix +
                    // ".jpg". They must match the names written by the capture and signature
                    // screens.
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "KONSUMEN.jpg");
                    startActivity(intent);
                }
            }
        });

        ivTTDKONS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = ckodecbg + nopk + "TTDKONSUMEN";
                if (ivTTDKONS.getDrawable() != null) {
                    Intent intent = new Intent(PencairanActivity2.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW TANDA TANGAN PEMOHON");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "TTDKONSUMEN.jpg");
                    startActivity(intent);
                }
            }
        });
        ivTTDKONS2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = ckodecbg + nopk + "TTDKONSUMEN2";
                if (ivTTDKONS2.getDrawable() != null) {
                    Intent intent = new Intent(PencairanActivity2.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW TANDA TANGAN PENJAMIN");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "TTDKONSUMEN2.jpg");
                    startActivity(intent);
                }
            }
        });
        ivTTDCS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = ckodecbg + nopk + "TTDCS";
                if (ivTTDCS.getDrawable() != null) {
                    Intent intent = new Intent(PencairanActivity2.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW TANDA TANGAN CS");
                    intent.putExtra("kodecbg", ckodecbg);
                    // The CS signature passes "CS" as nopk and the user id as the name. The file
                    // path still uses the real nopk.
                    intent.putExtra("nopk", "CS");
                    intent.putExtra("namakons", cuserid.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "TTDCS.jpg");
                    startActivity(intent);
                }
            }
        });

        createFolder();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                    if (photoFile != null) {
                        mCurrentPhotoPath = photoFile.getAbsolutePath();

                        Uri ImageCaptureUri;

                        if (Build.VERSION.SDK_INT >= 24) {
                            ImageCaptureUri = FileProvider.getUriForFile(PencairanActivity2.this, "id.rudy.mypfi_mobilesurvey.provider", photoFile);
                        } else {
                            ImageCaptureUri = Uri.fromFile(photoFile);
                        }

                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);

                        // The capture intent is bound to the first activity that can handle it.
                        // resolveActivity above has already confirmed that this list is not empty.
                        List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                        takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);

                        // Request code 1 identifies the camera result. The photo itself is written
                        // to mCurrentPhotoPath, not returned in the result intent.
                        startActivityForResult(takePictureIntent, 1);
                    }
                }
            }
        });

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String snopt = nopk;
                Intent i = new Intent(PencairanActivity2.this, MySignature3.class);
                i.putExtra("toolbartitle", "TANDA TANGAN PEMOHON");
                i.putExtra("nopk", snopt);
                i.putExtra("kode", ckodecbg);
                // kodeft selects which signature is captured: "0" for the applicant, "1" for the
                // guarantor, "2" for CS.
                i.putExtra("kodeft", "0");
                startActivity(i);
            }
        });

        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String snopt = nopk;
                Intent i = new Intent(PencairanActivity2.this, MySignature3.class);
                i.putExtra("toolbartitle", "TANDA TANGAN PENJAMIN");
                i.putExtra("nopk", snopt);
                i.putExtra("kode", ckodecbg);
                i.putExtra("kodeft", "1");
                startActivity(i);
            }
        });

        fab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String snopt = nopk;
                Intent i = new Intent(PencairanActivity2.this, MySignature3.class);
                i.putExtra("toolbartitle", "TANDA TANGAN CS");
                i.putExtra("nopk", snopt);
                i.putExtra("kode", ckodecbg);
                i.putExtra("kodeft", "2");
                startActivity(i);
            }
        });

        etPENERIMA.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Locks the receiver field to sOPENERIMA: any non-empty text that differs is
                // replaced. The setText call fires this watcher again, but the text then matches
                // sOPENERIMA, so the loop stops after one pass. Clearing the field to empty is
                // allowed.
                if (!s.toString().trim().equals("") && !s.toString().trim().equals(sOPENERIMA)) {
                    etPENERIMA.setText(sOPENERIMA);
                }
            }
        });
        etPENERIMA.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                }
            }
        });

        etTAHUN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same lock for the year field against sOTAHUN. Empty text is accepted, and the
                // second watcher pass stops because the values match.
                if (!s.toString().trim().equals("") && !s.toString().trim().equals(sOTAHUN)) {
                    etTAHUN.setText(sOTAHUN);
                }
            }
        });

        btnVERIFIKASI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckVERIFIKASI checkver = new CheckVERIFIKASI();
                checkver.execute("");
            }
        });

        btnSIMPAN = (Button) findViewById(R.id_2.btnsimpan);
        btnSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label decides its action. With "Verifikasi" it runs verification;
                // otherwise it saves.
                if (btnSIMPAN.getText().toString().equals("Verifikasi")) {
                    CheckVERIFIKASI checkver = new CheckVERIFIKASI();
                    checkver.execute("");
                }else{
                    // Saving requires both the applicant and CS signatures to be present. The
                    // guarantor signature is not checked.
                    if (ivTTDKONS.getDrawable() == null) {
                        Toast.makeText(PencairanActivity2.this, "Tanda Tangan Pemohon masih Kosong..!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (ivTTDCS.getDrawable() == null) {
                        Toast.makeText(PencairanActivity2.this, "Tanda Tangan CS masih Kosong..!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    saveDATA savedata = new saveDATA();
                    savedata.execute();
                }
            }
        });

    }

}
