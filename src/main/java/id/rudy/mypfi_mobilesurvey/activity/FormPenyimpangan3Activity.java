/*
 * Loads one deviation record for the current branch from a SQL Server database over JDBC, shows it
 * in a form, and lets the user submit or delete it through the same stored procedure. At the end
 * of onCreate, cekDATA runs getDATA on a background thread. getDATA writes the record into the
 * activity's fields. cekDATA.onPostExecute then copies those fields into the widgets and chooses
 * which approval panels and buttons to show from the session level and the stored approvals.
 * Submit and delete both set sKD ("1" or "2") and run saveDATA, which calls simpanDATA with the
 * current widget values. Fields are written on background threads and read back in onPostExecute.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FormPenyimpangan3Activity extends AppCompatActivity {
    /**
     * Amount inputs keep digit-grouped text; every reader strips "," and "." before parsing, so
     * the text in these boxes is the only store of the typed amounts.
     */
    EditText etOTR,etCAIRMAX,etOPH,etONILAICAIR,etKRONO,etHSURVEY;
    TextView tvNAMA,tvNOKTP,tvPH,tvCAIR,tvSPASI;
    /**
     * sKD is the action code sent as the procedure's second parameter: "1" from the submit dialog,
     * "2" from the delete dialog. sKP holds the single-character deviation code.
     */
    String sKD,sKP,sKRONO,sHSURVEY,sACCBM,sACCREG;
    String sTOLAKBM,sTOLAKREG,sACCDEP,sTOLAKDEP,sLEVELAWAL,sACCSUPV,sTOLAKSUPV,sKODE,sNOKTP,sNAMA;
    /**
     * iKODESQL is the record key parsed from the intent, and iPOS is the spinner index, computed
     * as kp minus 1. iONILAICAIR is derived as iNILAICAIR minus the cap when the cap is lower, and
     * 0 otherwise; it is recomputed in the watcher, the focus listener, getDATA and simpanDATA.
     */
    int iKODESQL,iPOS,iOTR,iCAIRMAX,iOPH,iONILAICAIR,iPH,iNILAICAIR;
    Spinner cmbkodep;
    /**
     * Filled by getDATA and consumed by listP, so it is null until a load succeeds.
     */
    String[] cmbPenyimpangan;
    Button btAJU,btHAPUS;
    FrameLayout fl0;
    LinearLayout ll01,llsupv,llbm,llreg;
    RadioGroup rgACCSUPV,rgACCBM,rgACCREG;
    RadioButton rbACCSUPV,rbTOLAKSUPV,rbACCBM,rbTOLAKBM,rbACCREG,rbTOLAKREG;
    CheckBox cbP1,cbP2,cbP3,cbP4,cbP5;
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Groups digits with the default locale's separator, for example 1500000 becomes "1,500,000"
     * under a comma-grouping locale; the watchers strip both separators, so either locale style
     * parses back.
     */
    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");
    /**
     * Session values read from the "mysession" preferences; each stays "" when its key is absent.
     */
    String cuserid="",ckodecbg="",clevel="",cnamaposko="",cnamacabang="",sKODEACC;
    /**
     * Each flag is "Y" or "" when set by a checkbox, or the trimmed database value after a load.
     */
    String sP1="",sP2="",sP3="",sP4="",sP5="";
    Context context;
    ProgressDialog progressDialog;
    /**
     * isSuccess and isAdadata are set by the background methods and read on the UI thread in
     * onPostExecute; cflagsecure stays null when the preference key is missing.
     */
    Boolean isSuccess = true,cflagsecure,isAdadata = false;
    public static Context contextOfApplication;
    /**
     * pesan carries the message from getDATA or simpanDATA; z is what doInBackground returns, and
     * an empty value tells cekDATA the load had no error.
     */
    String z="",pesan="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or the lookups return null.
        setContentView(R.layout.activity_form_penyimpangan3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String sTitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        contextOfApplication = getApplicationContext();
        SharedPreferences settings2 = getSharedPreferences("mysession", MODE_PRIVATE);
        context=this;
        // The key extra arrives as a string and is parsed at the parseInt step below, so the
        // caller must pass a numeric "kodesql"; a missing extra makes Integer.parseInt throw
        // NumberFormatException there.
        sKODE = getIntent().getStringExtra("kodesql");
        sNOKTP = getIntent().getStringExtra("noktp");
        sNAMA = getIntent().getStringExtra("nama");
        iPH = getIntent().getIntExtra("ph",0);
        iNILAICAIR = getIntent().getIntExtra("nilaicair",0);
        sKODEACC = getIntent().getStringExtra("kodeacc");

        cbP1 = (CheckBox)findViewById(R.id.cbP1);
        cbP2 = (CheckBox)findViewById(R.id.cbP2);
        cbP3 = (CheckBox)findViewById(R.id.cbP3);
        cbP4 = (CheckBox)findViewById(R.id.cbP4);
        cbP5 = (CheckBox)findViewById(R.id.cbP5);

        // Normalised to "" so the later equals checks in saveDATA cannot hit a null.
        sKODEACC = sKODEACC==null?"":sKODEACC;

        iKODESQL = Integer.parseInt(sKODE);
        System.out.println("-----nama-----"+sNAMA);
        System.out.println("-----noktp-----"+sNOKTP);
        System.out.println("----KODEACC----"+sKODEACC);

        // Each session value is read only when its key exists, so the "" defaults above survive
        // otherwise.
        if(settings2.contains("xuserid")) cuserid=settings2.getString("xuserid","");
        if(settings2.contains("xkodecbg")) ckodecbg=settings2.getString("xkodecbg","");
        if(settings2.contains("xlevel")) clevel=settings2.getString("xlevel","");
        if(settings2.contains("xnamaposko")) cnamaposko=settings2.getString("xnamaposko","");
        if(settings2.contains("xnamacbg")) cnamacabang=settings2.getString("xnamacbg","");
        if(settings2.contains("xflagsecure")){
            cflagsecure=settings2.getBoolean("xflagsecure",true);
        }

        // FLAG_SECURE blocks screenshots and non-secure displays; it is applied both when the
        // preference is missing (null) and when it is true, so only an explicit false clears it.
        if(cflagsecure == null || cflagsecure){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        Animation animFadein = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

        tvNAMA = (TextView)findViewById(R.id.tvnama);
        tvNOKTP = (TextView)findViewById(R.id.tvktp);
        tvPH = (TextView)findViewById(R.id.tvph);
        tvCAIR = (TextView)findViewById(R.id.tvcair);
        tvSPASI = (TextView)findViewById(R.id.tvSPASI);
        cmbkodep = (Spinner)findViewById(R.id.cmbkodep);
        etOTR = (EditText)findViewById(R.id.etOTR);
        etCAIRMAX = (EditText)findViewById(R.id.etCAIRMAX);
        etOPH = (EditText)findViewById(R.id.etOPH);
        etONILAICAIR = (EditText)findViewById(R.id.etOCAIR);
        etKRONO = (EditText)findViewById(R.id.etKRONO);
        etHSURVEY = (EditText)findViewById(R.id.etHSURVEY);
        btAJU = (Button)findViewById(R.id.btAJU);
        btHAPUS = (Button)findViewById(R.id.btHAPUS);
        fl0 = (FrameLayout)findViewById(R.id.fl0);
        ll01 = (LinearLayout)findViewById(R.id.ll01);
        llsupv = (LinearLayout)findViewById(R.id.llsupv);
        llbm = (LinearLayout)findViewById(R.id.llbm);
        llreg = (LinearLayout)findViewById(R.id.llreg);
        rgACCSUPV = (RadioGroup) findViewById(R.id.rgACCSUPV);
        rgACCBM = (RadioGroup) findViewById(R.id.rgACCBM);
        rgACCREG = (RadioGroup) findViewById(R.id.rgACCREG);
        rbACCSUPV = (RadioButton) findViewById(R.id.oACCSUPV);
        rbTOLAKSUPV = (RadioButton) findViewById(R.id.oTOLAKSUPV);
        rbACCBM = (RadioButton) findViewById(R.id.oACCBM);
        rbTOLAKBM = (RadioButton) findViewById(R.id.oTOLAKBM);
        rbACCREG = (RadioButton) findViewById(R.id.oACCREG);
        rbTOLAKREG = (RadioButton) findViewById(R.id.oTOLAKREG);

        // Header values come straight from the intent; the two amounts use intFormat grouping.
        tvNAMA.setText(sNAMA);
        tvNOKTP.setText(sNOKTP);
        tvPH.setText(intFormat.format(iPH));
        tvCAIR.setText(intFormat.format(iNILAICAIR));

        // The spinner is display-only; the deviation code is chosen through the five checkboxes.
        cmbkodep.setEnabled(false);
        // All approval panels start hidden; cekDATA.onPostExecute decides which to reveal once the
        // record is loaded.
        fl0.setVisibility(View.GONE);
        llsupv.setVisibility(View.GONE);
        llbm.setVisibility(View.GONE);
        llreg.setVisibility(View.GONE);

        // Regroups the amount as the user types. The watcher detaches itself first, because its
        // own setText would otherwise re-enter afterTextChanged without end.
        etOTR.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
                etOTR.removeTextChangedListener(this);
                try {
                    if (!s.toString().equals("")) {
                        String givenstring = s.toString();
                        // Both separators are stripped so partly grouped input regroups cleanly,
                        // for example "1,500,0" becomes "15000" and then "15,000".
                        if(givenstring.contains(",")){
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if(givenstring.contains(".")){
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        // Any non-digit left after stripping makes parseLong throw
                        // NumberFormatException; the catch leaves the text exactly as typed.
                        Long longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etOTR.setText(formattedString);
                        // setText puts the caret at the start, so it is moved back to the end to
                        // keep typing natural.
                        etOTR.setSelection(etOTR.getText().length());
                    }
                } catch (NumberFormatException nfe) {
                    // to prevent crashing from parsing String to Integer
                    nfe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reattached in every case, including after an exception, so formatting continues
                // on the next edit.
                etOTR.addTextChangedListener(this);
            }
        });

        // On focus change, a non-blank value is stripped and parsed to an int, so the stripped
        // text must fit in an int.
        etOTR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(etOTR.getText().toString().equals("0")){
                    etOTR.setText("0");
                } else if(!etOTR.getText().toString().trim().equals("")) {
                    String sph = etOTR.getText().toString().replaceAll("[,.]", "");
                    int iPH = Integer.parseInt(sph);
                    DecimalFormat formatter = new DecimalFormat("###,###,###");
                }
            }
        });


        // Same regrouping watcher as for etOTR, applied to the etOPH amount.
        etOPH.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
                etOPH.removeTextChangedListener(this);
                try {
                    if (!s.toString().equals("")) {
                        String givenstring = s.toString();
                        if(givenstring.contains(",")){
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if(givenstring.contains(".")){
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        Long longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etOPH.setText(formattedString);
                        etOPH.setSelection(etOPH.getText().length());
                    }
                } catch (NumberFormatException nfe) {
                    // to prevent crashing from parsing String to Integer
                    nfe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                etOPH.addTextChangedListener(this);
            }
        });

        etOPH.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(etOPH.getText().toString().equals("0")){
                    etOPH.setText("0");
                } else if(!etOPH.getText().toString().trim().equals("")) {
                    String sph = etOPH.getText().toString().replaceAll("[,.]", "");
                    int iPH = Integer.parseInt(sph);
                    DecimalFormat formatter = new DecimalFormat("###,###,###");
                }
            }
        });

        // Same regrouping as etOTR, plus it recomputes the derived etONILAICAIR from the typed
        // cap.
        etCAIRMAX.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
                etCAIRMAX.removeTextChangedListener(this);
                try {
                    if (!s.toString().equals("")) {
                        String givenstring = s.toString();
                        if(givenstring.contains(",")){
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if(givenstring.contains(".")){
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        Long longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etCAIRMAX.setText(formattedString);
                        etCAIRMAX.setSelection(etCAIRMAX.getText().length());
                        // Reset first so that a cap at or above iNILAICAIR yields 0. For example,
                        // with iNILAICAIR 10,000,000, a cap of 8,000,000 gives 2,000,000 and a cap
                        // of 12,000,000 gives 0.
                        iONILAICAIR = 0;
                        if(iNILAICAIR>longval) {
                            iONILAICAIR = iNILAICAIR - longval.intValue();
                        }
                        etONILAICAIR.setText(formatter.format(iONILAICAIR));
                    }
                } catch (NumberFormatException nfe) {
                    // to prevent crashing from parsing String to Integer
                    nfe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                etCAIRMAX.addTextChangedListener(this);
            }
        });

        // Leaving the box empty writes "0", which fires the watcher above. That sets the derived
        // value to the full iNILAICAIR, for example 10,000,000 minus 0.
        etCAIRMAX.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(etCAIRMAX.getText().toString().equals("")){
                    etCAIRMAX.setText("0");
                } else {
                    String scairmax = etCAIRMAX.getText().toString().replaceAll("[,.]", "");
                    int icairmax = Integer.parseInt(scairmax);
                    DecimalFormat formatter = new DecimalFormat("###,###,###");
                    // When the cap is not below iNILAICAIR, iONILAICAIR keeps the value it already
                    // had, which the watcher normally set to 0.
                    if(iNILAICAIR>icairmax) {
                        iONILAICAIR = iNILAICAIR - icairmax;
                    }
                    etONILAICAIR.setText(formatter.format(iONILAICAIR));
                }
            }
        });

        // Each checkbox sets its own flag and sets sKP to its number. Unchecking clears sKP even
        // when other boxes stay checked, which is why the submit handler recomputes sKP from the
        // flags.
        cbP1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean bCHECK = ((CheckBox) v).isChecked();
                if(bCHECK){
                    sP1 = "Y";
                    sKP = "1";
                } else {
                    sP1 = "";
                    sKP = "";
                }
                System.out.println("---P1----"+sP1);
            }
        });

        cbP2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean bCHECK = ((CheckBox) v).isChecked();
                if(bCHECK){
                    sP2 = "Y";
                    sKP = "2";
                } else {
                    sP2 = "";
                    sKP = "";
                }
                System.out.println("---P2----"+sP2);
            }
        });

        cbP3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean bCHECK = ((CheckBox) v).isChecked();
                if(bCHECK){
                    sP3 = "Y";
                    sKP = "3";
                } else {
                    sP3 = "";
                    sKP = "";
                }
                System.out.println("---P3----"+sP3);
            }
        });

        cbP4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean bCHECK = ((CheckBox) v).isChecked();
                if(bCHECK){
                    sP4 = "Y";
                    sKP = "4";
                } else {
                    sP4 = "";
                    sKP = "";
                }
                System.out.println("---P4----"+sP4);
            }
        });

        cbP5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean bCHECK = ((CheckBox) v).isChecked();
                if(bCHECK){
                    sP5 = "Y";
                    sKP = "5";
                } else {
                    sP5 = "";
                    sKP = "";
                }
                System.out.println("---P5----"+sP5);
            }
        });

        // Only the supervisor and BM radio groups have listeners; the regional group's values come
        // only from the loaded record.
        rgACCSUPV.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected

                switch(checkedId){
                    case R.id.oACCSUPV:
                        sACCSUPV = "Y";
                        sTOLAKSUPV = "";
                        break;
                    case R.id.oTOLAKSUPV:
                        sACCSUPV = "";
                        sTOLAKSUPV = "Y";
                        break;
                }
            }
        });

        rgACCBM.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected

                switch(checkedId){
                    case R.id.oACCBM:
                        sACCBM = "Y";
                        sTOLAKBM = "";
                        break;
                    case R.id.oTOLAKBM:
                        sACCBM = "";
                        sTOLAKBM = "Y";
                        break;
                }
            }
        });

        // Validates in a fixed order: at least one flag, then the two amounts, then the two text
        // fields. The first failing check shows a toast and returns without saving.
        btAJU.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                if(sP1.equals("") && sP2.equals("") && sP3.equals("") && sP4.equals("") && sP5.equals("")){
                    Toast.makeText(FormPenyimpangan3Activity.this, "Kode Penyimpangan harus diisi.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only an empty box or the literal "0" is rejected; any other text passes through
                // to simpanDATA's parse.
                if(etOTR.getText().toString().trim().equals("") || etOTR.getText().toString().trim().equals("0")) {
                    Toast.makeText(FormPenyimpangan3Activity.this, "Nilai OTR harus diisi", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(etCAIRMAX.getText().toString().trim().equals("") || etCAIRMAX.getText().toString().trim().equals("0")) {
                    Toast.makeText(FormPenyimpangan3Activity.this, "Cair Max harus diisi", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(etKRONO.getText().toString().trim().equals("")) {
                    Toast.makeText(FormPenyimpangan3Activity.this, "Kronologis harus diisi", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(etHSURVEY.getText().toString().trim().equals("")) {
                    Toast.makeText(FormPenyimpangan3Activity.this, "Hasil Survey harus diisi", Toast.LENGTH_SHORT).show();
                    return;
                }

                // sKP takes the lowest flag equal to "Y". For example, with P2 and P4 ticked it
                // becomes "2"; it falls to "5" whenever none of sP1 to sP4 equals "Y".
                if(sP1.equals("Y")) {
                    sKP = "1";
                }
                else if(sP2.equals("Y")) {
                    sKP = "2";
                }
                else if(sP3.equals("Y")) {
                    sKP = "3";
                }
                else if(sP4.equals("Y")) {
                    sKP = "4";
                }
                else {
                    sKP = "5";
                }
                System.out.println("----kp-----"+sKP);

                // Only the positive button saves. A new saveDATA is created on each confirmation
                // because an AsyncTask instance can run only once.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        //Yes button clicked
                                        sKD = "1";
                                        saveDATA savedata = new saveDATA();
                                        savedata.execute();
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        break;
                                }
                            }
                        };
                        // The dialog is non-cancelable, so the user must pick one of the two
                        // buttons.
                        AlertDialog.Builder builderdeal = new AlertDialog.Builder(FormPenyimpangan3Activity.this);
                        builderdeal.setMessage("Yakin Inputan sudah benar ?").setPositiveButton("Ya", dialogClickListener)
                                .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                    }
                });

        // Delete uses the same procedure and task as submit; only sKD differs ("2").
        btHAPUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                sKD = "2";
                                saveDATA savedata = new saveDATA();
                                savedata.execute();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };
                AlertDialog.Builder builderdeal = new AlertDialog.Builder(FormPenyimpangan3Activity.this);
                builderdeal.setMessage("Yakin Hapus Data ?").setPositiveButton("Ya", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
            }
        });

        // Started last, after every widget and listener is wired, because its onPostExecute writes
        // to them.
        cekDATA cekDT = new cekDATA();
        cekDT.execute();

    }


    /**
     * Runs on cekDATA's background thread. It first reads the deviation code list for the branch
     * into cmbPenyimpangan, then reads the record for iKODESQL into the fields. On any exception
     * it sets pesan to a failure message, which makes cekDATA show that message instead of filling
     * the form.
     */
    public void getDATA(){
        pesan="";
        isSuccess = false;
        isAdadata = false;
        Connection Conn = null;
        try{
            Conn = new DBSQLConnection().openConnection(); // Connect to database
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                // The branch code is bound as a parameter; the second argument is fixed in the
                // query text.
                String query="exec mp_INFOTBL ?,'32'";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                ResultSet rs = stmt.executeQuery();

                ArrayList<String> xcmbpenyimpangan = new ArrayList<>();
                int cc=0;
                while (rs.next())
                {
                    // Entries are built as "kode - keterangan"; listP later keeps only the first
                    // character as the code, so each code is expected to be one character.
                    xcmbpenyimpangan.add(rs.getString("kode")+" - "+rs.getString("keterangan").trim());
                    System.out.println("---------xxxx--------"+rs.getString("kode")+" - "+rs.getString("keterangan"));
                    cc++;
                }
                // When the branch returns no rows, a fixed three-entry list is used so the spinner
                // is never empty.
                if(cc>0){

                    cmbPenyimpangan = new String[xcmbpenyimpangan.size()];
                    cmbPenyimpangan = xcmbpenyimpangan.toArray(cmbPenyimpangan);

                } else {

                    xcmbpenyimpangan.add("1 - OVER PH DAN CAIR");
                    xcmbpenyimpangan.add("2 - COLL 5");
                    xcmbpenyimpangan.add("3 - BADDEBT");

                    cmbPenyimpangan = new String[xcmbpenyimpangan.size()];
                    cmbPenyimpangan = xcmbpenyimpangan.toArray(cmbPenyimpangan);

                }
                stmt.close();
                rs.close();

                // Cleared before the second query so that a missing record leaves blank defaults
                // rather than values from an earlier load.
                sKP = "";
                sKRONO = "";
                sHSURVEY = "";
                sACCBM = "";
                sACCREG = "";
                sTOLAKBM = "";
                sTOLAKREG = "";
                sLEVELAWAL = "";
                iCAIRMAX = 0;
                iOPH = 0;
                iONILAICAIR = 0;
                iOTR = 0;
                iPOS = 0;
                sACCDEP = "";
                sTOLAKDEP = "";
                sACCSUPV = "";
                sTOLAKSUPV = "";

                // The second argument "0" with the record key selects a read of the existing
                // record.
                query="exec mp_PENYIMPANGAN ?,'0',?";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setInt(2, iKODESQL);
                rs = stmt.executeQuery();

                if ( rs.next()){

                    sKP = rs.getString("kp");
                    iOTR = rs.getInt("otr");
                    iCAIRMAX = rs.getInt("cairmax");
                    iOPH = rs.getInt("oph");
                    iONILAICAIR = rs.getInt("onilaicair");

                    // The five flags are trimmed directly, so a NULL in any of these columns
                    // throws and lands in the catch, reporting the load as failed.
                    sP1 = rs.getString("overph_cair").trim();
                    sP2 = rs.getString("coll5").trim();
                    sP3 = rs.getString("bad_tb").trim();
                    sP4 = rs.getString("otr_thnmotor").trim();
                    sP5 = rs.getString("lain").trim();

                    // The derived amount is recomputed from the intent's iNILAICAIR rather than
                    // taken from the stored column. For example, nilaicair 10,000,000 with cairmax
                    // 7,000,000 gives 3,000,000.
                    if(iNILAICAIR>iCAIRMAX) {
                        iONILAICAIR = iNILAICAIR - iCAIRMAX;
                    } else {
                        iONILAICAIR = 0;
                    }
                    System.out.println("---OTR----"+iOTR);
                    System.out.println("---CAIRMAX----"+iCAIRMAX);
                    sKRONO = rs.getString("kronologis");
                    sHSURVEY = rs.getString("hasilsurvey");
                    sACCSUPV = rs.getString("accsupv");
                    sACCBM = rs.getString("accbm");
                    sACCDEP = rs.getString("accdep");
                    sACCREG = rs.getString("accreg");
                    sLEVELAWAL = rs.getString("levelawal");
                    sTOLAKSUPV = rs.getString("tolaksupv");
                    sTOLAKBM = rs.getString("tolakbm");
                    sTOLAKDEP = rs.getString("tolakdep");
                    sTOLAKREG = rs.getString("tolakreg");

                    // Converts the one-based code to a spinner index, so kp "2" gives index 1.
                    // This matches the spinner only when the list is ordered by code starting at
                    // 1; an empty or non-numeric kp throws into the catch.
                    iPOS = Integer.parseInt(sKP)-1;
                    isAdadata = true;
                } else {

                    // isAdadata is set in both branches, so cekDATA populates the form either way;
                    // with no row, the widgets get the blank defaults set above.
                    isAdadata = true;
                }
                stmt.close();
                rs.close();

                Conn.close();
                isSuccess = true;
            }
            if (Conn != null) {
                Conn.close();
            }
        }
        catch (Exception e)
        {
            // A non-empty pesan is what tells cekDATA.onPostExecute to show an error instead of
            // populating the form.
            pesan = "Proses Cari Data Gagal !";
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
     * Must run only after getDATA has filled cmbPenyimpangan; cekDATA calls it after a successful
     * load.
     */
    private void listP() {
        //Creating the ArrayAdapter instance with the deviation code list
        ArrayAdapter aa = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,cmbPenyimpangan);
        //Setting the ArrayAdapter data on the Spinner
        cmbkodep.setAdapter(aa);
        cmbkodep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Keeps only the first character of the entry, so "3 - BADDEBT" gives "3". The
                // spinner fires this callback after the adapter is set and after setSelection, so
                // it can overwrite sKP; submit recomputes sKP, but delete sends whatever it holds.
                sKP = parentView.getItemAtPosition(position).toString().substring(0,1);
                System.out.println("----xKP-----"+sKP);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /** FUNGSI UNTUK SIMPAN DATABASE */
    public void simpanDATA () {
        // Runs on saveDATA's background thread and reads the widget texts from there. isSuccess
        // starts false and becomes true only when the procedure reports success.
        isSuccess = false;
        try {

            Connection Conn = new DBSQLConnection().openConnection(); // Connect to database
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    int nOTR = 0,nPH = 0,nCAIR = 0;
                    // Each amount is stripped of separators before parseInt, and an empty box
                    // counts as 0. For example, "15,000,000" is sent as 15000000.
                    nOTR = etOTR.getText().toString().trim().equals("")?0:Integer.parseInt(etOTR.getText().toString().replaceAll("[,.]", ""));
                    nPH = etOPH.getText().toString().trim().equals("")?0:Integer.parseInt(etOPH.getText().toString().replaceAll("[,.]", ""));
                    nCAIR = etCAIRMAX.getText().toString().trim().equals("")?0:Integer.parseInt(etCAIRMAX.getText().toString().replaceAll("[,.]", ""));

                    // Recomputed from the cap being sent, so the stored derived amount always
                    // matches it in this call.
                    iONILAICAIR = 0;
                    if(iNILAICAIR>nCAIR) {
                        iONILAICAIR = iNILAICAIR - nCAIR;
                    }

                    System.out.println("---kodesql---"+iKODESQL);
                    // Parameter positions must match the procedure's 26 parameters exactly; the
                    // trailing comments give each field's role.
                    PreparedStatement prep = Conn.prepareStatement("{call mp_PENYIMPANGAN(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1, ckodecbg); //kodecbg
                    prep.setString(2, sKD); //kd
                    prep.setInt(3, iKODESQL); //kodesql
                    prep.setString(4, sKP); //kp
                    prep.setInt(5, nOTR); //otr
                    prep.setInt(6, nPH); //oph
                    prep.setInt(7, iONILAICAIR); //onilaicair
                    prep.setInt(8, nCAIR); //cairmax
                    prep.setString(9, etKRONO.getText().toString().trim().toUpperCase()); //kronologis
                    prep.setString(10, etHSURVEY.getText().toString().trim().toUpperCase()); //hasilsurvey
                    // The session level is sent with the record; the loaded levelawal decides
                    // later which panels appear.
                    prep.setString(11, clevel); //level posisi
                    prep.setString(12, sACCBM); //accbm
                    prep.setString(13, sTOLAKBM); //tolakbm
                    prep.setString(14, cuserid); //userid
                    // Positions 15 to 19 are always sent as empty strings from this screen.
                    prep.setString(15, "");
                    prep.setString(16, "");
                    prep.setString(17, "");
                    prep.setString(18, "");
                    prep.setString(19, "");
                    prep.setString(20, sACCSUPV); //accsupv
                    prep.setString(21, sTOLAKSUPV); //tolaksupv
                    prep.setString(22, sP1); //p1
                    prep.setString(23, sP2); //p2
                    prep.setString(24, sP3); //p3
                    prep.setString(25, sP4); //p4
                    prep.setString(26, sP5); //p5

                    // When several rows come back, the last row's message and status decide the
                    // result. If no rows come back, isSuccess stays false and pesan is not reset
                    // here, so it keeps its earlier value.
                    try {
                        ResultSet resultSet = prep.executeQuery();
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts")){
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                // A false status replaces the server's message with a generic one
                                // chosen by the action code.
                                if(sKD.equals("1")){
                                    pesan = "Data gagal disimpan!";
                                } else {
                                    pesan = "Data gagal dihapus!";
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (Conn != null) {
                Conn.close();
            }
        } catch (Exception e) {
            // isSuccess is already false from the start of the method, so this message pairs with
            // a failed result.
            e.printStackTrace();
            pesan = "Proses update data gagal";
        }
    }

    /**
     * Wraps simpanDATA with a progress dialog and applies the result to the screen on the UI
     * thread.
     */
    public class saveDATA extends AsyncTask<String,String,String> {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            // Keeps the screen on while the save runs; onPostExecute clears the flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // The returned message is always shown, whether the save succeeded or failed.
                Toast.makeText(FormPenyimpangan3Activity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {

                    // After a successful submit, the submit button is hidden. Delete is hidden
                    // only when the loaded record already existed, that is, when levelawal was
                    // non-empty.
                    if (sKD.equals("1")) {
                        btAJU.setVisibility(View.GONE);
                        if (!sLEVELAWAL.equals("")) {
                            btHAPUS.setVisibility(View.GONE);
                        }

                        // Publishes the BM decision to a static field on
                        // Korwil_SurveiDetail3_Activity: "A" for accept, "T" for reject. This
                        // happens only when the caller passed kodeacc "1" or "2" and one BM radio
                        // was chosen.
                        if (!sKODEACC.equals("")) {
                            if (sACCBM.equals("Y")) {
                                if (sKODEACC.equals("1")) {
                                    Korwil_SurveiDetail3_Activity.sACCP = "A";
                                } else if (sKODEACC.equals("2")) {
                                    Korwil_SurveiDetail3_Activity.sACCP = "A";
                                }
                            } else if (sTOLAKBM.equals("Y")) {
                                if (sKODEACC.equals("1")) {
                                    Korwil_SurveiDetail3_Activity.sACCP = "T";
                                } else if (sKODEACC.equals("2")) {
                                    Korwil_SurveiDetail3_Activity.sACCP = "T";
                                }
                            }

                        }

                    } else {
                        // After a successful delete, the form is reset to a blank new entry.
                        CLEARDATA();
                    }
                } else {
                    // On failure, a second toast follows the server or generic message.
                    Toast.makeText(FormPenyimpangan3Activity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex){

            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Melakukan koneksi ke SQL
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
     * Loads the record in the background and then builds the form. Its onPostExecute holds all the
     * rules for which approval panels are visible, editable or locked.
     */
    public class cekDATA extends AsyncTask<String,String,String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog( FormPenyimpangan3Activity.this);
            pDialog.setMessage("Cek Data ....");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try{
                pDialog.dismiss();
                // An empty result means getDATA raised no error; otherwise the message is shown
                // and the form stays untouched.
                if(r.equals("")) {

                    if(isSuccess && isAdadata){
                        etOTR.setText(intFormat.format(iOTR));
                        etCAIRMAX.setText(intFormat.format(iCAIRMAX));
                        etOPH.setText(intFormat.format(iOPH));
                        etONILAICAIR.setText(intFormat.format(iONILAICAIR));

                        // When all five stored flags are blank, the single flag is rebuilt from
                        // kp. For example, kp "3" sets sP3 to "Y", so the matching checkbox gets
                        // ticked.
                        if(sP1.equals("") && sP2.equals("") && sP3.equals("") && sP4.equals("") && sP5.equals("")){
                            if(sKP.equals("1")){
                                sP1 = "Y";
                            }
                            else if(sKP.equals("2")){
                                sP2 = "Y";
                            }
                            else if(sKP.equals("3")){
                                sP3 = "Y";
                            }
                            else if(sKP.equals("4")){
                                sP4 = "Y";
                            } else if(sKP.equals("5")){
                                sP5 = "Y";
                            }
                        }
                        // setChecked does not fire the OnClickListener, so ticking boxes here
                        // leaves sKP as loaded.
                        if(sP1.equals("Y")) {
                            cbP1.setChecked(true);
                        }
                        if(sP2.equals("Y")) {
                            cbP2.setChecked(true);
                        }
                        if(sP3.equals("Y")) {
                            cbP3.setChecked(true);
                        }
                        if(sP4.equals("Y")) {
                            cbP4.setChecked(true);
                        }
                        if(sP5.equals("Y")) {
                            cbP5.setChecked(true);
                        }

                        etKRONO.setText(sKRONO);
                        etHSURVEY.setText(sHSURVEY);

                        // Checking a radio here fires the group listener, which rewrites the same
                        // accept and reject values.
                        if(sACCSUPV.equals("Y")){
                            rbACCSUPV.setChecked(true);
                            rbTOLAKSUPV.setChecked(false);
                        } else if(sTOLAKSUPV.equals("Y")){
                            rbACCSUPV.setChecked(false);
                            rbTOLAKSUPV.setChecked(true);
                        }

                        if(sACCBM.equals("Y")){
                            rbACCBM.setChecked(true);
                            rbTOLAKBM.setChecked(false);
                        } else if(sTOLAKBM.equals("Y")){
                            rbACCBM.setChecked(false);
                            rbTOLAKBM.setChecked(true);
                        }

                        // The regional pair shows accept if either the regional or the dep accept
                        // is "Y", and reject likewise.
                        if(sACCREG.equals("Y") || sACCDEP.equals("Y")){
                            rbACCREG.setChecked(true);
                            rbTOLAKREG.setChecked(false);
                        } else if(sTOLAKREG.equals("Y") || sTOLAKDEP.equals("Y")){
                            rbACCREG.setChecked(false);
                            rbTOLAKREG.setChecked(true);
                        }
                        // The adapter is attached only now, and the stored code is selected only
                        // when the record has one.
                        listP();
                        if(!sKP.equals("")) {
                            cmbkodep.setSelection(iPOS);
                        }
                        // A non-empty levelawal means the record already exists: delete is offered
                        // and the submit label becomes "SIMPAN".
                        if(!sLEVELAWAL.equals("")) {
                            tvSPASI.setVisibility(View.VISIBLE);
                            btHAPUS.setVisibility(View.VISIBLE);
                            btAJU.setText("SIMPAN");
                        }

                        // Level "3" users see a record that BM already decided as read-only, with
                        // the BM and regional panels locked and both buttons hidden.
                        if(clevel.equals("3") && (sACCBM.equals("Y") || sTOLAKBM.equals("Y"))){

                            llbm.setVisibility(View.VISIBLE);
                            rbACCBM.setEnabled(false);
                            rbTOLAKBM.setEnabled(false);
                            llreg.setVisibility(View.VISIBLE);
                            rbACCREG.setEnabled(false);
                            rbTOLAKREG.setEnabled(false);
                            btAJU.setVisibility(View.GONE);
                            tvSPASI.setVisibility(View.GONE);
                            btHAPUS.setVisibility(View.GONE);

                        }

                        // Levels "2" and "1" get the remaining visibility rules below.
                        if (clevel.equals("2") || clevel.equals("1")) {

                                // The supervisor decision is shown, locked, only for records
                                // flagged with P1.
                                if(sP1.equals("Y")){

                                    llsupv.setVisibility(View.VISIBLE);
                                    rbACCSUPV.setEnabled(false);
                                    rbTOLAKSUPV.setEnabled(false);

                                }

                                // This branch applies while neither the regional nor the dep side
                                // has decided.
                                if(!sACCREG.equals("Y") && !sTOLAKREG.equals("Y") && !sACCDEP.equals("Y") && !sTOLAKDEP.equals("Y")) {

                                    // For records started at level "3" or "2", the BM panel is
                                    // shown and stays editable until a BM decision exists.
                                    if (sLEVELAWAL.equals("3") || sLEVELAWAL.equals("2")) {

                                        llbm.setVisibility(View.VISIBLE);

                                        if (sACCBM.equals("Y") || sTOLAKBM.equals("Y")) {

                                            rbACCBM.setEnabled(false);
                                            rbTOLAKBM.setEnabled(false);

                                            if (!sACCREG.equals("Y") && !sACCDEP.equals("Y")) {
                                                // Once BM has decided, only the "SIMPAN" button
                                                // remains and delete is hidden.
                                                btAJU.setText("SIMPAN");
                                                tvSPASI.setVisibility(View.GONE);
                                                btHAPUS.setVisibility(View.GONE);
                                                btAJU.setVisibility(View.VISIBLE);
                                            } else {
                                                btAJU.setVisibility(View.GONE);
                                                tvSPASI.setVisibility(View.GONE);
                                                btHAPUS.setVisibility(View.GONE);
                                            }

                                        }
                                    }
                                    }
                                else {

                                    // Any regional or dep decision makes the whole record
                                    // read-only for these levels.
                                    llbm.setVisibility(View.VISIBLE);
                                    rbACCBM.setEnabled(false);
                                    rbTOLAKBM.setEnabled(false);
                                    llreg.setVisibility(View.VISIBLE);
                                    rbACCREG.setEnabled(false);
                                    rbTOLAKREG.setEnabled(false);
                                    btAJU.setVisibility(View.GONE);
                                    tvSPASI.setVisibility(View.GONE);
                                    btHAPUS.setVisibility(View.GONE);

                                }


                        }

                    }

                } else {
                    Toast.makeText(FormPenyimpangan3Activity.this, r, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex){
                // Any exception while filling the widgets ends here, including a null string read
                // from the database meeting an equals call, and shows a generic failure toast.
                ex.printStackTrace();
                Toast.makeText(FormPenyimpangan3Activity.this, "Proses Cari Data Gagal !", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Cleared first so a message left by an earlier task is not returned when getDATA
            // throws.
            z = "";
            try {
                getDATA();
                z = pesan;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return z;
        }
    }

    /**
     * Resets all record state and widgets to a blank new entry and restores the "AJUKAN" label. It
     * is called after a successful delete.
     */
    private void CLEARDATA(){

        sKP = "";
        sKRONO = "";
        sHSURVEY = "";
        sACCBM = "";
        sACCREG = "";
        sTOLAKBM = "";
        sTOLAKREG = "";
        sLEVELAWAL = "";
        sACCDEP = "";
        sTOLAKDEP = "";
        sACCSUPV = "";
        sTOLAKSUPV = "";
        iOPH = 0;
        iONILAICAIR = 0;
        iOTR = 0;
        iPOS = 0;
        iCAIRMAX = 0;
        sP1 = "";
        sP2 = "";
        sP3 = "";
        sP4 = "";
        sP5 = "";

        etOTR.setText(intFormat.format(0));
        // This setText fires the cap watcher, which sets iONILAICAIR to the full iNILAICAIR. The
        // next line therefore shows, for example, 10,000,000 rather than 0 in the derived box.
        etCAIRMAX.setText(intFormat.format(iCAIRMAX));
        etOPH.setText(intFormat.format(iOPH));
        etONILAICAIR.setText(intFormat.format(iONILAICAIR));

        rbACCSUPV.setChecked(false);
        rbTOLAKSUPV.setChecked(false);
        rbACCBM.setChecked(false);
        rbTOLAKBM.setChecked(false);
        rbACCREG.setChecked(false);
        rbTOLAKREG.setChecked(false);

        etKRONO.setText(sKRONO);
        etHSURVEY.setText(sHSURVEY);

        // The spinner returns to its first entry, and the checkboxes below are cleared without
        // firing their click listeners.
        cmbkodep.setSelection(0);
        cbP1.setChecked(false);
        cbP2.setChecked(false);
        cbP3.setChecked(false);
        cbP4.setChecked(false);
        cbP5.setChecked(false);

        tvSPASI.setVisibility(View.GONE);
        btHAPUS.setVisibility(View.GONE);
        btAJU.setText("AJUKAN");

        llsupv.setVisibility(View.GONE);
        llbm.setVisibility(View.GONE);
        llreg.setVisibility(View.GONE);

    }

    /**
     * Shows a horizontal progress dialog driven by time rather than by real progress. The Handler
     * is bound to the calling thread's looper, which is the main thread because onPreExecute calls
     * this method.
     */
    private void ShowProgressBar() {


        @SuppressLint("HandlerLeak") final Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };

        progressDialog = new ProgressDialog(FormPenyimpangan3Activity.this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        progressDialog.show();
        progressDialog.setCancelable(false);
        // Posts one message every 700 ms and the handler adds 1 each time, so the bar reaches 100
        // after about 70 seconds. The loop stops only when the bar reaches its maximum, and
        // dismissing the dialog does not stop it.
        new Thread(new Runnable() {
            public void run() {
                try {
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate is handled as a back press; other items go to the
        // default handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Searches the view tree depth-first and returns the first androidx Toolbar found. It returns
     * null when the tree has none or when any exception occurs during the walk.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                }
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    ViewGroup result = getActionBar(viewGroup.getChildAt(i));
                    if (result != null) {
                        return result;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public void dismissKeyboard(Activity activity) {
        // Hides the soft keyboard using the focused view's window token; it does nothing when no
        // view has focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }
}
