package id.rudy.mypfi_mobilesurvey.activity;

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
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * Record values, session values and task results are all plain instance fields. A background
 * method writes them and the matching onPostExecute reads them after doInBackground returns.
 */
public class FormPenyimpanganActivity extends AppCompatActivity {

    /**
     * Set to the application context in onCreate, so other code can reach a Context without
     * holding this activity.
     */
    public static Context contextOfApplication;
    Context context;

    ProgressDialog progressDialog;

    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Groups digits in threes with no decimals, for example 1500000 becomes "1,500,000". The
     * separator comes from the default locale, which is why every parser here strips both ',' and
     * '.'.
     */
    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");

    EditText etOTR, etCAIRMAX, etOPH, etONILAICAIR, etKRONO, etHSURVEY;
    Button btAJU, btHAPUS;
    RadioButton rbACCBM, rbTOLAKBM, rbACCREG, rbTOLAKREG;
    RadioGroup rgACCBM, rgACCREG;
    LinearLayout ll01, llbm, llreg;
    Spinner cmbkodep;
    TextView tvNAMA, tvNOKTP, tvPH, tvCAIR, tvSPASI;

    String[] cmbPenyimpangan;

    /**
     * Session values from the "mysession" preferences. Each keeps its empty default when its key
     * is absent.
     */
    String cuserid = "", ckodecbg = "", clevel = "", cnamaposko = "", cnamacabang = "";
    /**
     * When no "xflagsecure" preference is stored, this default of true keeps FLAG_SECURE on.
     */
    Boolean cflagsecure = true;

    /**
     * sKD is the operation code sent as the second procedure argument: "1" for save, "2" for
     * delete. The other fields hold the loaded record and are reset by getDATA and CLEARDATA.
     */
    String sKODE, sKD, sNOKTP, sNAMA, sKODEACC, sLEVELAWAL, sKP, sACCBM, sACCREG, sTOLAKBM, sTOLAKREG, sKRONO, sHSURVEY;

    /**
     * iPH and iNILAICAIR come from the intent. iONILAICAIR is the amount by which iNILAICAIR
     * exceeds the cair-max value, or 0 when it does not exceed it. iPOS is the spinner index of
     * the stored category.
     */
    int iPH, iNILAICAIR, iKODESQL, iOTR, iCAIRMAX, iOPH, iONILAICAIR, iPOS;
    
    /**
     * isSuccess, isAdadata and pesan are written by getDATA or simpanDATA. z carries pesan back as
     * the task result.
     */
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    String z = "", pesan = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_penyimpangan);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The returned extra is discarded, and the title is set to an empty string on the next
        // line.
        getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        FormPenyimpanganActivity.contextOfApplication = getApplicationContext();

        final SharedPreferences spf = getSharedPreferences("mysession",MODE_PRIVATE);

        context=this;

        sKODE = getIntent().getStringExtra("kodesql");
        sNOKTP = getIntent().getStringExtra("noktp");
        sNAMA = getIntent().getStringExtra("nama");
        iPH = getIntent().getIntExtra("ph",0);
        iNILAICAIR = getIntent().getIntExtra("nilaicair",0);
        sKODEACC = getIntent().getStringExtra("kodeacc");
        // A missing "kodeacc" extra becomes "", so the equals calls in saveDATA.onPostExecute do
        // not meet null.
        if (sKODEACC==null)
        {
            sKODEACC="";
        }
        // Integer.parseInt throws NumberFormatException when "kodesql" is missing or not numeric,
        // and nothing here catches it.
        iKODESQL = Integer.parseInt(sKODE);

        System.out.println("-----nama-----"+ sNAMA);
        System.out.println("-----noktp-----"+ sNOKTP);
        System.out.println("----KODEACC----"+ sKODEACC);

        if (spf.contains("xuserid")) {
            cuserid = spf.getString("xuserid", "");
        }
        if (spf.contains("xkodecbg")) {
            ckodecbg = spf.getString("xkodecbg", "");
        }
        if (spf.contains("xlevel")) {
            clevel = spf.getString("xlevel", "");
        }
        if (spf.contains("xnamaposko")) {
            cnamaposko = spf.getString("xnamaposko", "");
        }
        if (spf.contains("xnamacbg")) {
            cnamacabang = spf.getString("xnamacbg", "");
        }
        if (spf.contains("xflagsecure")) {
            cflagsecure = spf.getBoolean("xflagsecure", true);
        }

        // FLAG_SECURE stops screenshots and blanks the window in the recent-apps view. Clearing it
        // makes sure the flag is off when the session preference disables it.
        if (cflagsecure) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

        tvNAMA = (TextView) findViewById(R.id.tvnama);
        tvNOKTP = (TextView) findViewById(R.id.tvktp);
        tvPH = (TextView) findViewById(R.id.tvph);
        tvCAIR = (TextView) findViewById(R.id.tvcair);
        tvSPASI = (TextView) findViewById(R.id.tvSPASI);
        cmbkodep = (Spinner) findViewById(R.id.cmbkodep);
        etOTR = (EditText) findViewById(R.id.etOTR);
        etCAIRMAX = (EditText) findViewById(R.id.etCAIRMAX);
        etOPH = (EditText) findViewById(R.id.etOPH);
        etONILAICAIR = (EditText) findViewById(R.id.etOCAIR);
        etKRONO = (EditText) findViewById(R.id.etKRONO);
        etHSURVEY = (EditText) findViewById(R.id.etHSURVEY);
        btAJU = (Button) findViewById(R.id.btAJU);
        btHAPUS = (Button) findViewById(R.id.btHAPUS);
        ll01 = (LinearLayout) findViewById(R.id.ll01);
        llbm = (LinearLayout) findViewById(R.id.llbm);
        llreg = (LinearLayout) findViewById(R.id.llreg);

        rgACCBM = (RadioGroup) findViewById(R.id.rgACCBM);
        rgACCREG = (RadioGroup) findViewById(R.id.rgACCREG);
        rbACCBM = (RadioButton) findViewById(R.id.oACCBM);
        rbTOLAKBM = (RadioButton) findViewById(R.id.oTOLAKBM);
        rbACCREG = (RadioButton) findViewById(R.id.oACCREG);
        rbTOLAKREG = (RadioButton) findViewById(R.id.oTOLAKREG);

        // The header values come straight from the intent. The two amounts are shown with
        // intFormat grouping.
        tvNAMA.setText(sNAMA);
        tvNOKTP.setText(sNOKTP);
        tvPH.setText(intFormat.format(iPH));
        tvCAIR.setText(intFormat.format(iNILAICAIR));

        // Both approval sections stay hidden until cekDATA.onPostExecute chooses what the current
        // level may see.
        llbm.setVisibility(View.GONE);
        llreg.setVisibility(View.GONE);

        // Reformats the OTR amount with grouping separators while it is typed.
        etOTR.addTextChangedListener (new TextWatcher () {

            public void beforeTextChanged (CharSequence s, int start, int count, int after) {}
            public void onTextChanged (CharSequence s, int start, int before, int count) {}

            public void afterTextChanged (Editable s) {
                // The watcher detaches itself before calling setText, because setText would
                // otherwise call afterTextChanged again without end. It is re-attached at the end
                // in every case.
                etOTR.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        // Both separator kinds are stripped so text formatted under either locale
                        // parses. For example, "1.250.000" becomes "1250000" and is shown again as
                        // "1,250,000" or "1.250.000", depending on the default locale.
                        if (givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[\\,\\.]", "");
                        }
                        if (givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[\\,\\.]", "");
                        }
                        // Text that is not digits throws NumberFormatException. The exception is
                        // printed and the field keeps what the user typed.
                        Long longval = Long.parseLong(givenstring);
                        DecimalFormat formatter2 = new DecimalFormat("###,###,###");
                        String formattedString = formatter2.format(longval);
                        etOTR.setText(formattedString);
                        // The cursor moves to the end, because the new text can be longer than the
                        // old one once separators are added.
                        etOTR.setSelection(etOTR.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                etOTR.addTextChangedListener (this);
            }
        });

        etOTR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                // The boolean focus flag is not checked, so this runs both when the field gains
                // focus and when it loses it.
                if (etOTR.getText().toString().equals("0")) {
                    etOTR.setText("0");
                } else if (!etOTR.getText().toString().trim().equals("")) {
                    String sph = etOTR.getText().toString().replaceAll("[\\,\\.]", "");
                    Integer.parseInt(sph);
                    new DecimalFormat("###,###,###");
                }
            }
        });

        // Same reformatting as the OTR watcher, applied to the OPH field.
        etOPH.addTextChangedListener (new TextWatcher () {

            public void beforeTextChanged (CharSequence s, int start, int count, int after) {}
            public void onTextChanged (CharSequence s, int start, int before, int count) {}

            public void afterTextChanged (Editable s) {
                etOPH.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[\\,\\.]", "");
                        }
                        if (givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[\\,\\.]", "");
                        }
                        Long longval = Long.parseLong(givenstring);
                        DecimalFormat formatter2 = new DecimalFormat("###,###,###");
                        String formattedString = formatter2.format(longval);
                        etOPH.setText(formattedString);
                        etOPH.setSelection(etOPH.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                etOPH.addTextChangedListener (this);
            }
        });

        etOPH.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (etOPH.getText().toString().equals("0")) {
                    etOPH.setText("0");
                } else if (!etOPH.getText().toString().trim().equals("")) {
                    String sph = etOPH.getText().toString().replaceAll("[\\,\\.]", "");
                    Integer.parseInt(sph);
                    new DecimalFormat("###,###,###");
                }
            }
        });

        // Besides reformatting, this recomputes the excess over the disbursement value on every
        // change and writes it to etONILAICAIR.
        etCAIRMAX.addTextChangedListener (new TextWatcher () {

            public void beforeTextChanged (CharSequence s, int start, int count, int after) {}
            public void onTextChanged (CharSequence s, int start, int before, int count) {}

            public void afterTextChanged (Editable s) {
                etCAIRMAX.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    DecimalFormat formatter = new DecimalFormat("###,###,###");
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[\\,\\.]", "");
                        }
                        if (givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[\\,\\.]", "");
                        }
                        Long longval = Long.parseLong(givenstring);
                        DecimalFormat formatter2 = new DecimalFormat("###,###,###");
                        String formattedString = formatter2.format(longval);
                        etCAIRMAX.setText(formattedString);
                        etCAIRMAX.setSelection(etCAIRMAX.getText().length());

                        // The excess is reset before the comparison, so it never goes negative.
                        // With iNILAICAIR 10,000,000, a cair max of 8,000,000 gives 2,000,000 and
                        // a cair max of 12,000,000 gives 0.
                        iONILAICAIR=0;
                        if (iNILAICAIR > longval)
                        {
                            iONILAICAIR = iNILAICAIR - longval.intValue();
                        }
                        etONILAICAIR.setText(formatter.format(iONILAICAIR));

                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                etCAIRMAX.addTextChangedListener (this);
            }
        });

        etCAIRMAX.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                // An empty field is set to "0", which runs the watcher above. With any positive
                // iNILAICAIR, that makes the excess equal to the full iNILAICAIR.
                if (etCAIRMAX.getText().toString().equals("")) {
                    etCAIRMAX.setText("0");
                } else {
                    String scairmax = etCAIRMAX.getText().toString().replaceAll("[\\,\\.]", "");
                    int icairmax = Integer.parseInt(scairmax);
                    DecimalFormat formatter = new DecimalFormat("###,###,###");

                    if (iNILAICAIR>icairmax) {
                        iONILAICAIR = iNILAICAIR - icairmax;
                    }
                    etONILAICAIR.setText(formatter.format(iONILAICAIR));
                }
            }
        });

        // Keeps sACCBM and sTOLAKBM mutually exclusive as "Y" and "". simpanDATA sends them as
        // procedure arguments 12 and 13.
        rgACCBM.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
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

        btAJU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, and the first one that fails shows its toast and stops
                // the submit. OTR and cair max must be neither blank nor exactly "0", while
                // kronologis and hasil survey must be non-blank. OPH is not checked.
                if (etOTR.getText().toString().trim().equals("") || etOTR.getText().toString().trim().equals("0"))
                {
                    Toast.makeText(FormPenyimpanganActivity.this,"Nilai OTR harus diisi",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etCAIRMAX.getText().toString().trim().equals("") || etCAIRMAX.getText().toString().trim().equals("0"))
                {
                    Toast.makeText(FormPenyimpanganActivity.this,"Cair Max harus diisi",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etKRONO.getText().toString().trim().equals(""))
                {
                    Toast.makeText(FormPenyimpanganActivity.this,"Kronologis harus diisi",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etHSURVEY.getText().toString().trim().equals(""))
                {
                    Toast.makeText(FormPenyimpanganActivity.this,"Hasil Survey harus diisi",Toast.LENGTH_SHORT).show();
                    return;
                }

                System.out.println("----kp-----"+ sKP);

                // Only the positive button sets sKD to "1" and starts saveDATA. The negative
                // button just closes the dialog.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                sKD="1";
                                saveDATA savedata = new saveDATA();
                                savedata.execute();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(FormPenyimpanganActivity.this);
                // setCancelable(false) means only the two buttons can close the dialog. A tap
                // outside or the back key does not.
                builder.setMessage("Yakin Inputan sudah benar ?").setPositiveButton("Ya", dialogClickListener).setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
            }
        });

        btHAPUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Delete uses the same saveDATA path as submit. Only the sKD value
                                // "2" tells the procedure to delete.
                                sKD="2";
                                saveDATA savedata = new saveDATA();
                                savedata.execute();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(FormPenyimpanganActivity.this);
                builder.setMessage("Yakin Hapus Data ?").setPositiveButton("Ya", dialogClickListener).setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
            }
        });

        // The load starts after every watcher is attached. The setText calls in
        // cekDATA.onPostExecute therefore pass through the watchers and are reformatted, and the
        // CAIRMAX watcher recalculates etONILAICAIR.
        cekDATA cekDT = new cekDATA();
        cekDT.execute();

    }

    public void getDATA() {
        pesan = "";
        isSuccess = false;
        isAdadata = false;
        Connection Conn = null;

        try {
            DBSQLConnection conx = new DBSQLConnection();
            Conn = conx.openConnection();
            // A null connection is reported with a message. The query steps are skipped and
            // isSuccess stays false.
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                String query;
                PreparedStatement stmt;
                ResultSet rs;

                // The branch code fills the first parameter and the second is fixed in the query
                // text. Each row becomes a spinner item in the form "kode - keterangan".
                query = "exec mp_INFOTBL ?,'32'";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                rs = stmt.executeQuery();

                ArrayList<String> xcmbpenyimpangan = new ArrayList<String>();

                int cc=0;
                while (rs.next())
                {
                    xcmbpenyimpangan.add(rs.getString("kode")+" - "+rs.getString("keterangan").trim());
                    System.out.println("---------xxxx--------"+ rs.getString("kode")+" - "+rs.getString("keterangan"));
                    cc++;
                }
                // When the query returns no rows, three built-in items are used, so the spinner is
                // never empty after a successful load.
                if (cc>0)
                {
                    cmbPenyimpangan = xcmbpenyimpangan.toArray(new String[xcmbpenyimpangan.size()]);
                }
                else {
                    xcmbpenyimpangan.add("1 - OVER PH DAN CAIR");
                    xcmbpenyimpangan.add("2 - COLL 5");
                    xcmbpenyimpangan.add("3 - BADDEBT");
                    cmbPenyimpangan = xcmbpenyimpangan.toArray(new String[xcmbpenyimpangan.size()]);
                }
                stmt.close();
                rs.close();

                // The record fields are reset before the lookup, so a code with no stored row
                // shows blank, zero values instead of values left from an earlier load.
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
                iONILAICAIR=0;
                iOTR=0;
                iPOS=0;

                // The '0' mode looks up the stored row for the branch code and iKODESQL.
                query = "exec mp_PENYIMPANGAN ?,'0',?";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setInt(2, iKODESQL);
                rs = stmt.executeQuery();

                if (rs.next()) {
                    sKP = rs.getString("kp");
                    iOTR = rs.getInt("otr");
                    iCAIRMAX = rs.getInt("cairmax");
                    iOPH = rs.getInt("oph");
                    iONILAICAIR = rs.getInt("onilaicair");

                    // The stored onilaicair is replaced by a value recomputed from the intent's
                    // iNILAICAIR. For example, 10,000,000 against a cair max of 9,500,000 gives
                    // 500,000.
                    if (iNILAICAIR > iCAIRMAX)
                    {
                        iONILAICAIR = iNILAICAIR - iCAIRMAX;
                    } else {
                        iONILAICAIR = 0;
                    }

                    System.out.println("---OTR----" + iOTR);
                    System.out.println("---CAIRMAX----" + iCAIRMAX);

                    sKRONO = rs.getString("kronologis");
                    sHSURVEY = rs.getString("hasilsurvey");
                    sACCBM = rs.getString("accbm");
                    sACCREG = rs.getString("accreg");
                    sLEVELAWAL = rs.getString("levelawal");
                    sTOLAKBM = rs.getString("tolakbm");
                    sTOLAKREG = rs.getString("tolakreg");
                    // The stored category code becomes a zero-based spinner index, so "2" selects
                    // position 1. This matches the list only when its items are in code order
                    // starting at 1. A null or non-numeric kp throws, and the catch below reports
                    // the load as failed.
                    iPOS = Integer.parseInt(sKP) - 1;

                    isAdadata=true;
                }
                else{
                    // A missing row still counts as data, so onPostExecute fills the form with the
                    // reset defaults and shows it as a new entry.
                    isAdadata=true;
                }

                stmt.close();
                rs.close();
                Conn.close();
                isSuccess = true;
            }
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            pesan = "Proses Cari Data Gagal !";
            isSuccess = false;
            try { if (Conn != null) Conn.close(); } catch (Exception ignored) { }
        }
    }

    /**
     * Binds the category array to the spinner. It is called only after a successful load, because
     * cmbPenyimpangan is filled in getDATA.
     */
    private void listP() {
        ArrayAdapter<String> objAdapter = new ArrayAdapter<String>(FormPenyimpanganActivity.this, android.R.layout.simple_spinner_dropdown_item, cmbPenyimpangan);
        cmbkodep.setAdapter(objAdapter);
        cmbkodep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // sKP is the first character of the selected item, so "3 - BADDEBT" gives "3".
                // Whatever is selected when saving is the code that gets sent.
                sKP = parent.getItemAtPosition(position).toString().substring(0,1);
                System.out.println("----xKP-----"+ sKP);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Runs on saveDATA's background thread. It reads the form, sends all 14 procedure arguments by
     * position, and reports through isSuccess and pesan.
     */
    public void simpanDATA() {
        Connection Conn = null;

        try {
            DBSQLConnection conx = new DBSQLConnection();
            Conn = conx.openConnection();

            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try
                {
                    // Each amount is parsed after its separators are stripped, and a blank field
                    // counts as 0. A value above the int maximum of 2,147,483,647 throws, and the
                    // catch below marks the save as failed.
                    int nOTR = 0, nCAIR = 0, nPH = 0;
                    if (etOTR.getText().toString().trim().equals(""))
                    {
                        nOTR = 0;
                    }
                    else
                    {
                        String sOTR = etOTR.getText().toString().replaceAll("[\\,\\.]", "");
                        nOTR = Integer.parseInt(sOTR);
                    }
                    if (etOPH.getText().toString().trim().equals(""))
                    {
                        nPH = 0;
                    }
                    else
                    {
                        String sPH = etOPH.getText().toString().replaceAll("[\\,\\.]", "");
                        nPH = Integer.parseInt(sPH);
                    }
                    if (etCAIRMAX.getText().toString().trim().equals(""))
                    {
                        nCAIR = 0;
                    }
                    else
                    {
                        String sCAIR = etCAIRMAX.getText().toString().replaceAll("[\\,\\.]", "");
                        nCAIR = Integer.parseInt(sCAIR);
                    }

                    // The excess is recomputed from the entered cair max, not taken from the field
                    // the watcher filled. Both follow the same rule of iNILAICAIR minus cair max,
                    // floored at 0.
                    iONILAICAIR = 0;
                    if (iNILAICAIR > nCAIR)
                    {
                        iONILAICAIR = iNILAICAIR - nCAIR;
                    }

                    // The argument order must match the procedure: the operation code sKD is
                    // second, and the session level and BM decision flags come before the user id.
                    PreparedStatement prep = Conn.prepareStatement("{call mp_PENYIMPANGAN(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1,ckodecbg);
                    prep.setString(2,sKD);
                    prep.setInt(3,iKODESQL);
                    prep.setString(4,sKP);
                    prep.setInt(5,nOTR);
                    prep.setInt(6,nPH);
                    prep.setInt(7,iONILAICAIR);
                    prep.setInt(8,nCAIR);
                    // Kronologis and hasil survey are trimmed and uppercased before they are sent.
                    prep.setString(9,etKRONO.getText().toString().trim().toUpperCase());
                    prep.setString(10,etHSURVEY.getText().toString().trim().toUpperCase());
                    prep.setString(11,clevel);
                    prep.setString(12,sACCBM);
                    prep.setString(13,sTOLAKBM);
                    prep.setString(14,cuserid);


                    try
                    {
                        // Each returned row overwrites pesan and isSuccess, so the last row
                        // decides. A false sts replaces the server text with a local save or
                        // delete failure message chosen by sKD.
                        ResultSet resultSet = prep.executeQuery();
                        boolean RS;
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            RS = resultSet.getBoolean("sts");
                            if (RS) {isSuccess = true;}
                            else {
                                isSuccess = false;
                                if (sKD.equals("1")) {pesan = "Data gagal disimpan!";} else {pesan = "Data gagal dihapus!";}
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        isSuccess = false;
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                    isSuccess = false;
                }
            }

            if (Conn != null) Conn.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses update data gagal";
        }
    }

    /**
     * Shows a progress dialog while simpanDATA runs. After it finishes, the task updates the
     * buttons, the static result flag or the form, depending on the operation and the outcome.
     */
    public class saveDATA extends  AsyncTask<String, String, String> {

        View vw;

        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            // Keeps the screen on during the server call, and onPostExecute clears the flag again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {
                // The message is always shown first. On failure, a second connection-failure toast
                // follows it.
                Toast.makeText(FormPenyimpanganActivity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    // After a successful submit, the submit button is hidden. The delete button is
                    // hidden too when the record already existed, meaning sLEVELAWAL is non-empty.
                    if (sKD.equals("1")) {
                        btAJU.setVisibility(View.GONE);
                        if (!sLEVELAWAL.equals("")) {
                            btHAPUS.setVisibility(View.GONE);
                        }
                        // Only when launched with kodeacc "1" or "2" does this write "A" or "T"
                        // into the static sACCP of Korwil_SurveiDetail3_Activity, taken from the
                        // BM decision. Both codes give the same result.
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
                        // A successful delete returns the form to its new-entry state.
                        CLEARDATA();
                    }
                } else {
                    Toast.makeText(FormPenyimpanganActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... args) {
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
     * Resets the record fields and widgets after a delete, so the same code can be entered again.
     */
    private void CLEARDATA() {
        sKP = "";
        sKRONO = "";
        sHSURVEY = "";
        sACCBM = "";
        sACCREG = "";
        sTOLAKBM = "";
        sTOLAKREG = "";
        sLEVELAWAL = "";
        iOPH = 0;
        iONILAICAIR=0;
        iOTR=0;
        iPOS=0;
        iCAIRMAX=0;
        // Each setText passes through the watchers. When etCAIRMAX becomes "0", its watcher sets
        // iONILAICAIR back to iNILAICAIR, so the next line shows the full disbursement value
        // instead of 0. For example, 10,000,000 displays as 10,000,000.
        etOTR.setText(intFormat.format(0));
        etCAIRMAX.setText(intFormat.format(iCAIRMAX));
        etOPH.setText(intFormat.format(iOPH));
        etONILAICAIR.setText(intFormat.format(iONILAICAIR));

        rbACCREG.setChecked(false);
        rbTOLAKBM.setChecked(false);
        rgACCBM.clearCheck();
        etKRONO.setText(sKRONO);
        etHSURVEY.setText(sHSURVEY);
        // Selecting position 0 also resets sKP, through the spinner listener, to the first item's
        // code.
        cmbkodep.setSelection(0);

        // This restores the new-entry layout: delete is hidden and submit is labelled "AJUKAN"
        // again.
        tvSPASI.setVisibility(View.GONE);
        btHAPUS.setVisibility(View.GONE);
        btAJU.setText("AJUKAN");

        llbm.setVisibility(View.GONE);
        llreg.setVisibility(View.GONE);
    }

    /**
     * Shows a horizontal progress dialog. A timed background thread advances it, since the server
     * call reports no progress of its own.
     */
    private void ShowProgressBar() {
        // Created while onPreExecute runs on the UI thread, so this Handler runs handleMessage
        // there. The dialog is only updated on that thread.
        final Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };

        progressDialog = new ProgressDialog(FormPenyimpanganActivity.this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // Cancelling is turned off after the dialog is shown, so it cannot be dismissed until
        // onPostExecute does it.
        progressDialog.setCancelable(false);

        Thread background = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The bar advances one step every 700 ms. Reaching 100 takes about 70 seconds,
                    // and the loop stops once progress reaches the maximum.
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        // Each message adds 1 through handleMessage on the UI thread. The
                        // background thread itself only sleeps and polls.
                        handle.sendMessage(handle.obtainMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        background.start();
    }

    /**
     * Loads the record in the background with getDATA. onPostExecute then fills the form and
     * applies the visibility and lock rules for the session level.
     */
    public class cekDATA extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(FormPenyimpanganActivity.this);
            pDialog.setMessage("Cek Data ....");
            pDialog.setIndeterminate(false);
            // A non-cancelable dialog keeps the form from being used while the load runs.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                // An empty result means getDATA set no message. A non-empty one is shown as a
                // toast, and the form is left unfilled.
                if (r.equals(""))
                {
                    if (isSuccess) {
                        if (isAdadata) {
                            // These setText calls run the watchers, which reformat each amount and
                            // recompute etONILAICAIR from the loaded cair max.
                            etOTR.setText(intFormat.format(iOTR));
                            etCAIRMAX.setText(intFormat.format(iCAIRMAX));
                            etOPH.setText(intFormat.format(iOPH));
                            etONILAICAIR.setText(intFormat.format(iONILAICAIR));
                            etKRONO.setText(sKRONO);
                            etHSURVEY.setText(sHSURVEY);

                            // A radio button is only set when its stored flag is "Y". With neither
                            // flag set, both stay unchecked.
                            if (sACCBM.equals("Y")) {
                                rbACCBM.setChecked(true);
                                rbTOLAKBM.setChecked(false);
                            } else if (sTOLAKBM.equals("Y")) {
                                rbACCBM.setChecked(false);
                                rbTOLAKBM.setChecked(true);
                            }
                            if (sACCREG.equals("Y")) {
                                rbACCREG.setChecked(true);
                                rbTOLAKREG.setChecked(false);
                            } else if (sTOLAKREG.equals("Y")) {
                                rbACCREG.setChecked(false);
                                rbTOLAKREG.setChecked(true);
                            }

                            // The spinner is bound only here. The stored category is selected only
                            // when the row supplied a kp.
                            listP();
                            if (!sKP.equals("")) {cmbkodep.setSelection(iPOS);};

                            // A non-empty sLEVELAWAL marks a record that already exists. The
                            // delete button then shows and submit is relabelled "SIMPAN".
                            if (!sLEVELAWAL.equals("")) {
                                tvSPASI.setVisibility(View.VISIBLE);
                                btHAPUS.setVisibility(View.VISIBLE);
                                btAJU.setText("SIMPAN");
                            }
                            // For session level "3", a BM decision that is already made shows both
                            // sections read-only and hides every action button.
                            if (clevel.equals("3")) {
                                if (sACCBM.equals("Y") || sTOLAKBM.equals("Y")) {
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
                            // For levels "2" and "1", a regional decision locks everything the
                            // same way. If there is none, a record started at level "3" or "2"
                            // shows only the BM section, which is locked once BM has decided.
                            if (clevel.equals("2") || clevel.equals("1")) {
                                if (sACCREG.equals("Y") || sTOLAKREG.equals("Y")) {
                                    llbm.setVisibility(View.VISIBLE);
                                    rbACCBM.setEnabled(false);
                                    rbTOLAKBM.setEnabled(false);
                                    llreg.setVisibility(View.VISIBLE);
                                    rbACCREG.setEnabled(false);
                                    rbTOLAKREG.setEnabled(false);
                                    btAJU.setVisibility(View.GONE);
                                    tvSPASI.setVisibility(View.GONE);
                                    btHAPUS.setVisibility(View.GONE);
                                } else if (sLEVELAWAL.equals("3") || sLEVELAWAL.equals("2")) {
                                    llbm.setVisibility(View.VISIBLE);
                                    if (sACCBM.equals("Y") || sTOLAKBM.equals("Y")) {
                                        rbACCBM.setEnabled(false);
                                        rbTOLAKBM.setEnabled(false);
                                        btAJU.setVisibility(View.GONE);
                                        tvSPASI.setVisibility(View.GONE);
                                        btHAPUS.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }

                else {Toast.makeText(FormPenyimpanganActivity.this, r, Toast.LENGTH_SHORT).show();}
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // z is cleared first, so a load that sets no message returns "".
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
     * The toolbar's up arrow behaves like the back key. Other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Does a depth-first search of the view tree and returns the first Toolbar found. It returns
     * null when the view is not a ViewGroup, when no Toolbar exists, or when an exception is
     * thrown.
     */
    public ViewGroup getActionBar(final View view) {
        try {
            if (view instanceof ViewGroup) {
                final ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                }
                // Call the method recursively on all children, return if not null
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    final ViewGroup actionBar = getActionBar(viewGroup.getChildAt(i));
                    if (actionBar != null) {
                        return actionBar;
                    }
                }
            }
        } catch (Exception ex) {
            // ignored; falls through to null
        }
        return null;
    }

    /**
     * Hides the soft keyboard for the given activity's focused view. It does nothing when no view
     * has focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
    }

}
