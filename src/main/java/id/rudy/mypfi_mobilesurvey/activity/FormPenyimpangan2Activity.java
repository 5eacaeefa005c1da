/*
 * Shows a form for one record, picked by the "kodesql" extra, loads its values from the database
 * in the background, and lets the user submit or delete it. On start, cekDATA runs getDATA off the
 * main thread to fill the spinner list and the record fields. Its onPostExecute copies those
 * fields into the views and decides which approval sections and buttons are shown or locked, from
 * the session level and the flags already stored. Both buttons set the action code sKD after a
 * confirmation dialog and start saveDATA, whose simpanDATA sends the form to the same stored
 * procedure. Background methods and UI callbacks share instance fields instead of passing values,
 * so those fields are only valid once the matching task has finished.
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

public class FormPenyimpangan2Activity extends AppCompatActivity {

    /**
     * Set in onCreate to the application context; being static, it holds whatever the most
     * recently created instance assigned.
     */
    public static Context contextOfApplication;
    Context context;
    TextView tvNAMA, tvNOKTP, tvPH, tvCAIR, tvSPASI;
    Spinner cmbkodep;
    EditText etCAIRMAX, etOTR, etOPH, etONILAICAIR, etKRONO, etHSURVEY;
    Button btAJU, btHAPUS;

    ProgressDialog progressDialog;

    RadioGroup rgACCBM, rgACCREG;
    RadioButton rbACCBM, rbTOLAKBM,rbACCREG, rbTOLAKREG;
    LinearLayout ll01, llbm, llreg;

    /**
     * intFormat groups digits with the default locale's separator, e.g. 15000000 becomes
     * "15,000,000" or "15.000.000", which is why every parse below strips both ',' and '.'.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");

    /**
     * Session values copied from the "mysession" preferences in onCreate; each keeps its default
     * when its key is absent.
     */
    String cuserid="", ckodecbg="", clevel="", cnamaposko = "", cnamacabang = "";
    /**
     * Defaults to true, so the window is flagged secure unless the preference explicitly says
     * false.
     */
    Boolean cflagsecure = true;

    /**
     * Written by getDATA and simpanDATA on a worker thread and read by the tasks' onPostExecute on
     * the main thread; getDATA resets all three at its start, while simpanDATA only assigns
     * isSuccess and pesan on the paths it reaches.
     */
    Boolean isSuccess = true, isAdadata= false;
    /**
     * sKD is the action code passed to the procedure: "1" from the submit dialog, "2" from the
     * delete dialog; it must be set before saveDATA starts because simpanDATA and onPostExecute
     * both read it.
     */
    String sKODE, sKD, result="", pesan="";
    /**
     * Record values loaded by getDATA; the approval fields hold "Y" when set and are compared with
     * equals, so they must not be null when cekDATA's onPostExecute runs.
     */
    String sKP, sKRONO, sHSURVEY, sACCBM, sACCREG, sTOLAKBM, sTOLAKREG, sLEVELAWAL, sKODEACC, sACCDEP, sTOLAKDEP;
    /**
     * iPOS is the spinner index derived from the stored kp as kp minus one, so kp "3" selects
     * position 2.
     */
    int iOTR, iOPH, iONILAICAIR, iPOS, iNILAICAIR, iPH, iCAIRMAX, iKODESQL;
    String sNAMA, sNOKTP;
    /**
     * Entries shaped as "kode - keterangan", filled by getDATA and handed to the spinner by listP.
     */
    String[] cmbPenyimpangan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_penyimpangan2);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String vtTitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        this.getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        contextOfApplication = getApplicationContext();

        SharedPreferences preferences = getSharedPreferences("mysession", Context.MODE_PRIVATE);

        context = this;

        // The caller must pass a numeric "kodesql" string; a missing or non-numeric value makes
        // the parseInt below throw and onCreate fails.
        sKODE = getIntent().getStringExtra("kodesql");
        sNOKTP = getIntent().getStringExtra("noktp");
        sNAMA = getIntent().getStringExtra("nama");
        // Both amounts default to 0 when the extra is absent, which makes every derived value in
        // this screen 0 too.
        iPH = getIntent().getIntExtra("ph", 0);
        iNILAICAIR =  getIntent().getIntExtra("nilaicair", 0);
        sKODEACC = getIntent().getStringExtra("kodeacc");
        // Normalised to "" so the equals checks in saveDATA's onPostExecute cannot throw on a
        // missing extra.
        sKODEACC = (sKODEACC == null) ? "" : sKODEACC;
        iKODESQL = Integer.parseInt(sKODE);
        System.out.println("-----nama-----"+ sNAMA);
        System.out.println("-----noktp-----"+ sNOKTP);
        System.out.println("----KODEACC----"+ sKODEACC);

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

        if (preferences.contains("xflagsecure")) {
            cflagsecure = preferences.getBoolean("xflagsecure", true);
        }
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view;
        // clearing it restores normal capture.
        if(cflagsecure) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

        tvNAMA = (TextView)findViewById(R.id.tvnama);
        tvNOKTP = (TextView)findViewById(R.id.tvktp);
        tvPH = (TextView)findViewById(R.id.tvph);
        tvCAIR = (TextView)findViewById(R.id.tvcair);
        tvSPASI = (TextView)findViewById(R.id.tvSPASI);
        cmbkodep = (Spinner) findViewById(R.id.cmbkodep);
        etOTR = (EditText)findViewById(R.id.etOTR);
        etCAIRMAX = (EditText)findViewById(R.id.etCAIRMAX);
        etOPH = (EditText)findViewById(R.id.etOPH);
        etONILAICAIR = (EditText)findViewById(R.id.etOCAIR);
        etKRONO = (EditText)findViewById(R.id.etKRONO);
        etHSURVEY = (EditText)findViewById(R.id.etHSURVEY);
        btAJU = (Button)findViewById(R.id.btAJU);
        btHAPUS = (Button)findViewById(R.id.btHAPUS);
        ll01 = (LinearLayout)findViewById(R.id.ll01);
        llbm = (LinearLayout)findViewById(R.id.llbm);
        llreg = (LinearLayout)findViewById(R.id.llreg);
        rgACCBM = (RadioGroup)findViewById(R.id.rgACCBM) ;
        rgACCREG = (RadioGroup)findViewById(R.id.rgACCREG) ;
        rbACCBM = (RadioButton)findViewById(R.id.oACCBM) ;
        rbTOLAKBM = (RadioButton)findViewById(R.id.oTOLAKBM) ;
        rbACCREG = (RadioButton)findViewById(R.id.oACCREG) ;
        rbTOLAKREG = (RadioButton)findViewById(R.id.oTOLAKREG) ;

        tvNAMA.setText(sNAMA);
        tvNOKTP.setText(sNOKTP);
        tvPH.setText(intFormat.format(iPH));
        tvCAIR.setText(intFormat.format(iNILAICAIR));

        // Both approval sections start hidden; only cekDATA's onPostExecute decides whether to
        // reveal them.
        llbm.setVisibility(View.GONE);
        llreg.setVisibility(View.GONE);

        // Reformats the typed amount with grouping separators, e.g. "1234567" becomes "1,234,567"
        // in an English locale.
        etOTR.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself before calling setText, because setText would
                // otherwise call afterTextChanged again and recurse.
                etOTR.removeTextChangedListener(this);
                if(!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        // Both branches strip ',' and '.' together, so a mix like "1.234,5" turns
                        // into "12345" before parsing.
                        if(givenstring.contains(","))
                        {
                            givenstring =  givenstring.replaceAll("[,.]", "");
                        }
                        if(givenstring.contains("."))
                        {
                            givenstring =  givenstring.replaceAll("[,.]", "");
                        }

                        // Text that is still non-numeric after stripping makes parseLong throw;
                        // the exception is printed and the field is left as typed.
                        Long longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);

                        etOTR.setText(formattedString);
                        // setText puts the cursor at the start, so it is moved to the end to let
                        // typing continue naturally.
                        etOTR.setSelection(etOTR.getText().length());

                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Re-attached on every path, including the exception path, so the next edit is
                // formatted again.
                etOTR.addTextChangedListener(this);
            }
        });
        // Called both when the field gains focus and when it loses it; a lone "0" is set back to
        // itself, and any other non-blank text has its separators stripped and is parsed as an
        // int.
        etOTR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etOTR.getText().toString().equals("0")){
                    etOTR.setText("0");
                }
                else if(!etOTR.getText().toString().trim().equals("")){
                    String sph = etOTR.getText().toString().replaceAll("[,.]","");
                    int nph = Integer.parseInt(sph);
                    DecimalFormat formatter = new DecimalFormat("###,###,###");
                }
            }
        });

        // Same reformatting as the OTR watcher, applied to the PH amount.
        etOPH.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                etOPH.removeTextChangedListener(this);
                if(!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if(givenstring.contains(","))
                        {
                            givenstring =  givenstring.replaceAll("[,.]", "");
                        }
                        if(givenstring.contains("."))
                        {
                            givenstring =  givenstring.replaceAll("[,.]", "");
                        }

                        Long longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);

                        etOPH.setText(formattedString);
                        etOPH.setSelection(etOPH.getText().length());

                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etOPH.addTextChangedListener(this);
            }
        });
        // Same focus handling as the OTR field, applied to the PH amount.
        etOPH.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etOPH.getText().toString().equals("0")){
                    etOPH.setText("0");
                }
                else if(!etOPH.getText().toString().trim().equals("")){
                    String sph = etOPH.getText().toString().replaceAll("[,.]","");
                    int nph = Integer.parseInt(sph);
                    DecimalFormat formatter = new DecimalFormat("###,###,###");
                }
            }
        });

        // Besides reformatting, keeps etONILAICAIR in step: nilaicair minus cair max when
        // nilaicair is larger, otherwise 0.
        etCAIRMAX.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                etCAIRMAX.removeTextChangedListener(this);
                if(!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if(givenstring.contains(","))
                        {
                            givenstring =  givenstring.replaceAll("[,.]", "");
                        }
                        if(givenstring.contains("."))
                        {
                            givenstring =  givenstring.replaceAll("[,.]", "");
                        }

                        Long longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);

                        etCAIRMAX.setText(formattedString);
                        etCAIRMAX.setSelection(etCAIRMAX.getText().length());

                        // Worked example: nilaicair 50,000,000 with cair max 45,000,000 gives
                        // 5,000,000; cair max 60,000,000 gives 0.
                        iONILAICAIR = 0;
                        if(iNILAICAIR > longval){
                            iONILAICAIR = iNILAICAIR - longval.intValue();
                        }
                        // etONILAICAIR has no watcher, so this setText triggers nothing further.
                        etONILAICAIR.setText(formatter.format(iONILAICAIR));

                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etCAIRMAX.addTextChangedListener(this);
            }
        });

        // An empty field becomes "0" on focus change; that setText runs the watcher above, which
        // sets etONILAICAIR to the full nilaicair because nilaicair is larger than 0.
        etCAIRMAX.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etCAIRMAX.getText().toString().equals("")){
                    etCAIRMAX.setText("0");
                }else{
                    String scairmax = etCAIRMAX.getText().toString().replaceAll("[,.]","");
                    int icairmax = Integer.parseInt(scairmax);
                    DecimalFormat formatter = new DecimalFormat("###,###,###");

                    // iONILAICAIR only changes when nilaicair is larger; otherwise it keeps the
                    // value the watcher last set, which is 0 for the same text.
                    if(iNILAICAIR > icairmax){
                        iONILAICAIR = iNILAICAIR - icairmax;
                    }
                    etONILAICAIR.setText(formatter.format(iONILAICAIR));
                }
            }
        });

        // The two BM flags are kept mutually exclusive: exactly one holds "Y" and the other "",
        // and both are sent by simpanDATA.
        rgACCBM.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch(checkedId)
                {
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
            public void onClick(View v) {
                // Checks run in order and the first failure shows a toast and returns; a blank or
                // "0" amount is rejected, but other values such as "0,000" pass.
                if(etOTR.getText().toString().trim().equals("") || etOTR.getText().toString().trim().equals("0")){
                    Toast.makeText(FormPenyimpangan2Activity.this, "Nilai OTR harus diisi", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(etCAIRMAX.getText().toString().trim().equals("") || etCAIRMAX.getText().toString().trim().equals("0")){
                    Toast.makeText(FormPenyimpangan2Activity.this, "Cair Max harus diisi", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(etKRONO.getText().toString().trim().equals("")){
                    Toast.makeText(FormPenyimpangan2Activity.this, "Kronologis harus diisi", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(etHSURVEY.getText().toString().trim().equals("")){
                    Toast.makeText(FormPenyimpangan2Activity.this, "Hasil Survey harus diisi", Toast.LENGTH_SHORT).show();
                    return;
                }

                System.out.println("----kp-----"+ sKP);

                // The dialog cannot be dismissed by tapping outside it, so only "Ya" or "Tidak"
                // closes it; only "Ya" sets sKD and starts the save.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                sKD = "1";
                                saveDATA vp = new FormPenyimpangan2Activity.saveDATA();
                                vp.execute();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(FormPenyimpangan2Activity.this);
                builder.setMessage("Yakin Inputan sudah benar ?").setPositiveButton("Ya", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
            }
        });

        // Delete skips the field validation and only asks for confirmation before running the
        // procedure with action code "2".
        btHAPUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                sKD = "2";
                                saveDATA vp = new FormPenyimpangan2Activity.saveDATA();
                                vp.execute();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(FormPenyimpangan2Activity.this);
                builder.setMessage("Yakin Hapus Data ?").setPositiveButton("Ya", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();

            }
        });

        // Started last so that every view and listener is in place before its onPostExecute writes
        // to them; those setText calls also pass through the watchers.
        FormPenyimpangan2Activity.cekDATA vb = new FormPenyimpangan2Activity.cekDATA();
        vb.execute();

    }

    /**
     * Runs on cekDATA's worker thread. Outcomes: a null connection sets pesan and isSuccess false;
     * a query or parse error sets the fixed failure message; otherwise pesan stays "" and
     * isSuccess becomes true. cekDATA uses an empty pesan to mean that the loaded fields are
     * usable.
     */
    public void getDATA() {
        pesan = "";
        isSuccess = false;
        isAdadata = false;
        Connection Conn = null;
        try {
            DBSQLConnection dbconnect = new DBSQLConnection();
            Conn = dbconnect.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                // The first query builds the spinner list for the user's branch code; each row
                // becomes "kode - keterangan", with keterangan trimmed.
                String query = "exec mp_INFOTBL ?,'32'";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                ResultSet rs = stmt.executeQuery();
                int cc = 0;
                ArrayList<String> xcmbpenyimpangan = new ArrayList<String>();
                while (rs.next()) {
                    xcmbpenyimpangan.add(rs.getString("kode") + ' ' + '-' + ' ' + rs.getString("keterangan").trim());
                    System.out.println("---------xxxx--------"+ rs.getString("kode") + ' ' +'-' + ' ' + rs.getString("keterangan"));
                    cc++;
                }
                // When the branch returns no rows, three built-in entries are used, so the spinner
                // is never empty after a successful load.
                if(cc > 0){
                    cmbPenyimpangan = xcmbpenyimpangan.toArray(cmbPenyimpangan = new String[xcmbpenyimpangan.size()]);
                }
                else{
                    xcmbpenyimpangan.add("1 - OVER PH DAN CAIR");
                    xcmbpenyimpangan.add("2 - COLL 5");
                    xcmbpenyimpangan.add("3 - BADDEBT");
                    cmbPenyimpangan = xcmbpenyimpangan.toArray(cmbPenyimpangan = new String[xcmbpenyimpangan.size()]);
                }
                stmt.close();
                rs.close();

                // Reset before the record query so that a missing row leaves empty strings and
                // zeros, not values from an earlier load.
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

                // The same procedure as simpanDATA with action '0', keyed by branch and iKODESQL;
                // only the first row is read.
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
                    // The stored onilaicair is replaced by a value recomputed from the stored cair
                    // max, using the same rule as the cair max watcher.
                    if(iNILAICAIR > iCAIRMAX){
                        iONILAICAIR = iNILAICAIR - iCAIRMAX;
                    }else{
                        iONILAICAIR = 0;
                    }

                    System.out.println("---OTR----"+ iOTR);
                    System.out.println("---CAIRMAX----"+ iCAIRMAX);

                    sKRONO = rs.getString("kronologis");
                    sHSURVEY = rs.getString("hasilsurvey");
                    sACCBM = rs.getString("accbm");
                    sACCDEP= rs.getString("accdep");
                    sACCREG = rs.getString("accreg");
                    sLEVELAWAL = rs.getString("levelawal");

                    sTOLAKBM = rs.getString("tolakbm");
                    sTOLAKDEP = rs.getString("tolakdep");
                    sTOLAKREG = rs.getString("tolakreg");
                    // Ties the spinner position to kp, so the list order must match the kp
                    // numbering; a null or non-numeric kp throws here and the load counts as
                    // failed.
                    iPOS = Integer.parseInt(sKP) - 1;

                    isAdadata = true;
                }
                else{
                    // Set in both branches, so a record that does not exist still fills the form,
                    // with the blank defaults above.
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

        } catch (Exception e) {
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
     * Must run after getDATA has filled cmbPenyimpangan; the adapter is rebuilt on each call.
     */
    private void listP(){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cmbPenyimpangan);
        cmbkodep.setAdapter(adapter);
        cmbkodep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps only the first character of the entry, e.g. "2 - COLL 5" gives "2". A
                // Spinner also reports its initial selection here, so sKP takes the first entry's
                // code even before the user picks.
                sKP = parent.getItemAtPosition(position).toString().substring(0, 1);
                System.out.println("----xKP-----"+ sKP);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Runs on saveDATA's worker thread and reads the current form. Blank amounts become 0,
     * separators are stripped, and every amount must fit in an int for parseInt.
     */
    public void simpanDATA() {
        int xOTR, xPH, xCAIR;
        try {
            DBSQLConnection dbconnect = new DBSQLConnection();
            Connection Conn = dbconnect.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    if(etOTR.getText().toString().trim().equals("")){
                        xOTR = 0;
                    }else{
                        xOTR = Integer.parseInt(etOTR.getText().toString().replaceAll("[,.]", ""));
                    }

                    if(etOPH.getText().toString().trim().equals("")){
                        xPH = 0;
                    }else{
                        xPH = Integer.parseInt(etOPH.getText().toString().replaceAll("[,.]", ""));
                    }

                    if(etCAIRMAX.getText().toString().trim().equals("")){
                        xCAIR = 0;
                    }else{
                        xCAIR = Integer.parseInt(etCAIRMAX.getText().toString().replaceAll("[,.]", ""));
                    }

                    // Recomputes the derived amount from the cair max text rather than trusting
                    // etONILAICAIR, using the same rule as the watcher.
                    iONILAICAIR = 0;
                    if(iNILAICAIR > xCAIR){
                        iONILAICAIR = iNILAICAIR - xCAIR;
                    }

                    System.out.println("---kodesql---"+ iKODESQL);

                    // The fourteen parameters must stay in this order: branch, action code, record
                    // id, kp, OTR, PH, derived amount, cair max, the two upper-cased text fields,
                    // user level, the two BM flags and user id.
                    String query = "{call mp_PENYIMPANGAN(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";
                    PreparedStatement prep = Conn.prepareStatement(query);
                    prep.setString(1, ckodecbg);
                    prep.setString(2, sKD);
                    prep.setInt(3, iKODESQL);
                    prep.setString(4, sKP);
                    prep.setInt(5, xOTR);
                    prep.setInt(6, xPH);
                    prep.setInt(7, iONILAICAIR);
                    prep.setInt(8, xCAIR);
                    prep.setString(9, etKRONO.getText().toString().trim().toUpperCase());
                    prep.setString(10, etHSURVEY.getText().toString().trim().toUpperCase());
                    prep.setString(11, clevel);
                    prep.setString(12, sACCBM);
                    prep.setString(13, sTOLAKBM);
                    prep.setString(14, cuserid);

                    try {
                        ResultSet resultSet = prep.executeQuery();
                        // When several rows come back, the last row decides both pesan and
                        // isSuccess; on a false "sts" the server's message is replaced by a fixed
                        // text chosen from sKD.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts")) {
                                isSuccess = true;

                            } else {
                                isSuccess = false;
                                if(sKD.equals("1")){
                                    pesan = "Data gagal disimpan!";
                                }else{
                                    pesan = "Data gagal dihapus!";
                                }
                            }
                        }
                    } catch (Exception exx) {
                        exx.printStackTrace();
                        isSuccess = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isSuccess = false;
                }

            }
            if (Conn != null) {
                Conn.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses update data gagal";
        }
    }

    /**
     * Shows a timed progress dialog and keeps the screen on while simpanDATA runs, then applies
     * the result on the main thread.
     */
    public class saveDATA extends AsyncTask<String, String, String>
    {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        @Override
        protected void onPostExecute(String r) {
            // The keep-screen-on flag is cleared before anything else, so an exception in the code
            // below cannot leave it set.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try
            {
                Toast.makeText(FormPenyimpangan2Activity.this, r, Toast.LENGTH_SHORT).show();
                // A successful submit hides the submit button; delete is hidden as well when a
                // record already existed, detected by a non-empty sLEVELAWAL.
                if (isSuccess)
                {
                    if(sKD.equals("1")){
                        btAJU.setVisibility(View.GONE);
                        if(!sLEVELAWAL.equals("")){
                            btHAPUS.setVisibility(View.GONE);
                        }

                        // Only when the screen was opened with a kodeacc of "1" or "2": the BM
                        // decision is written to a static field of Korwil_SurveiDetail3_Activity
                        // as "A" or "T", so that screen can read it later.
                        if(!sKODEACC.equals("")){
                            if (sACCBM.equals("Y")){
                                if(sKODEACC.equals("1")){
                                    Korwil_SurveiDetail3_Activity.sACCP = "A";
                                }
                                else if(sKODEACC.equals("2")){
                                    Korwil_SurveiDetail3_Activity.sACCP = "A";
                                }
                            }
                            else if(sTOLAKBM.equals("Y")){
                                if(sKODEACC.equals("1")){
                                    Korwil_SurveiDetail3_Activity.sACCP = "T";
                                }
                                else if(sKODEACC.equals("2")){
                                    Korwil_SurveiDetail3_Activity.sACCP = "T";
                                }

                            }
                        }
                    }
                    else{
                        // A successful delete returns the form to its new-entry state.
                        CLEARDATA();
                    }

                }
                else
                {
                    // This second toast appears after the one showing r, so a failed save shows
                    // two messages.
                    Toast.makeText(FormPenyimpangan2Activity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored)
            {
            }
        }
        @Override
        protected String doInBackground(String... params) {
            // simpanDATA handles its own exceptions, so result is normally pesan; the catch here
            // only covers exceptions that escape it.
            try {
                simpanDATA();
                result=pesan;
            } catch (Exception ex) {
                isSuccess = false;
                result=ex.getMessage();
            }

            return result;
        }
    }

    /**
     * Loads the record with a non-cancelable dialog shown, then fills the form and applies the
     * visibility and lock rules for the current level.
     */
    public class cekDATA extends  AsyncTask <String,String,String>{
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(FormPenyimpangan2Activity.this);
            pDialog.setMessage("Cek Data ....");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            // Cleared first so that an exception in getDATA still returns "", which onPostExecute
            // reads as "no error".
            result = "";
            try {
                getDATA();
                result=pesan;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(final String r){
            try {
                pDialog.dismiss();
                // An empty r means getDATA set no error message; any other text is shown as a
                // toast and the form stays as onCreate left it.
                if (r.equals("")) {

                    if (isSuccess && isAdadata) {

                        // These setText calls go through the watchers, so setting etCAIRMAX also
                        // recomputes etONILAICAIR before the stored value is written just after
                        // it.
                        etOTR.setText(intFormat.format(iOTR));
                        etCAIRMAX.setText(intFormat.format(iCAIRMAX));
                        etOPH.setText(intFormat.format(iOPH));
                        etONILAICAIR.setText(intFormat.format(iONILAICAIR));
                        etKRONO.setText(sKRONO);
                        etHSURVEY.setText(sHSURVEY);

                        if (sACCBM.equals("Y")) {
                            rbACCBM.setChecked(true);
                            rbTOLAKBM.setChecked(false);
                        } else if (sTOLAKBM.equals("Y")) {
                            rbACCBM.setChecked(false);
                            rbTOLAKBM.setChecked(true);
                        }

                        // The REG radios reflect either the REG flags or the DEP flags, with
                        // acceptance taking priority over rejection.
                        if (sACCREG.equals("Y") || sACCDEP.equals("Y")) {
                            rbACCREG.setChecked(true);
                            rbTOLAKREG.setChecked(false);
                        } else if (sTOLAKREG.equals("Y") || sTOLAKDEP.equals("Y")) {
                            rbACCREG.setChecked(false);
                            rbTOLAKREG.setChecked(true);
                        }

                        // The adapter is attached only after a successful load; the stored kp is
                        // selected only when a row supplied one.
                        listP();

                        if(!sKP.equals("")){
                            cmbkodep.setSelection(iPOS);
                        }

                        // A non-empty sLEVELAWAL marks an existing record, so delete is offered
                        // and the submit button reads "SIMPAN".
                        if (!sLEVELAWAL.equals("")) {
                            tvSPASI.setVisibility(View.VISIBLE);
                            btHAPUS.setVisibility(View.VISIBLE);
                            btAJU.setText("SIMPAN");
                        }

                        // Level "3" with a BM decision already recorded shows both sections
                        // read-only and hides every action button.
                        if (clevel.equals("3") && (sACCBM.equals("Y") || sTOLAKBM.equals("Y")) ) {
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

                        // For levels "2" and "1", any REG or DEP decision locks everything and
                        // hides the buttons. Otherwise, when sLEVELAWAL is "3" or "2", the BM
                        // section is shown, and a recorded BM decision locks its radios while the
                        // buttons are set from the REG and DEP flags.
                        if (clevel.equals("2") || clevel.equals("1")) {
                            if (sACCREG.equals("Y") || sTOLAKREG.equals("Y") || sACCDEP.equals("Y") || sTOLAKDEP.equals("Y")) {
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
                            else if (sLEVELAWAL.equals("3") || sLEVELAWAL.equals("2")){
                                llbm.setVisibility(View.VISIBLE);
                                if (sACCBM.equals("Y") || sTOLAKBM.equals("Y")) {
                                    rbACCBM.setEnabled(false);
                                    rbTOLAKBM.setEnabled(false);
                                    if (sACCREG.equals("Y") || sACCDEP.equals("Y")){
                                        btAJU.setVisibility(View.GONE);
                                        tvSPASI.setVisibility(View.GONE);
                                        btHAPUS.setVisibility(View.GONE);
                                    }
                                    else{
                                        btAJU.setText("SIMPAN");
                                        tvSPASI.setVisibility(View.GONE);
                                        btHAPUS.setVisibility(View.GONE);
                                        btAJU.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    Toast.makeText(FormPenyimpangan2Activity.this, r, Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception ex){
            }
        }
    }

    /**
     * Resets the cached record values and the form to the new-entry state: amounts are shown as 0,
     * the spinner returns to its first entry, the button reads "AJUKAN", and delete and both
     * approval sections are hidden.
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
        iOPH = 0;
        iONILAICAIR = 0;
        iOTR = 0;
        iPOS = 0;
        iCAIRMAX = 0;

        // Setting etOTR runs its watcher, which reformats "0" to itself.
        etOTR.setText(intFormat.format(0));
        etOPH.setText(intFormat.format(iOPH));
        etONILAICAIR.setText(intFormat.format(iONILAICAIR));
        rbACCREG.setChecked(false);
        rbTOLAKBM.setChecked(false);
        etKRONO.setText(sKRONO);
        etHSURVEY.setText(sHSURVEY);
        cmbkodep.setSelection(0);

        tvSPASI.setVisibility(View.GONE);
        btHAPUS.setVisibility(View.GONE);
        btAJU.setText("AJUKAN");

        llbm.setVisibility(View.GONE);
        llreg.setVisibility(View.GONE);
    }

    /**
     * Must be called on the main thread (saveDATA calls it from onPreExecute) because the Handler
     * binds to the calling thread's looper. The progress is time-based and not tied to the save.
     */
    private void ShowProgressBar() {
        @SuppressLint("HandlerLeak")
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
        progressDialog.setCancelable(false);
        // A worker thread posts one message every 700 ms and each message adds 1, so the bar
        // reaches its maximum of 100 after about 70 seconds unless the dialog is dismissed first.
        new Thread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                try {
                    // The loop stops as soon as onPostExecute dismisses the dialog, so no further
                    // increments are posted after the save completes.
                    while (progressDialog.isShowing() && progressDialog.getProgress() < progressDialog.getMax()) {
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
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The toolbar's up arrow, enabled in onCreate, behaves the same as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Searches the view tree depth-first and returns the first androidx Toolbar found, checking
     * the given view before its children. It returns null when no Toolbar exists or when an
     * exception occurs during the search.
     */
    public ViewGroup getActionBar(View view) {
        try{
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;

                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                }

                for (int i=0; i < viewGroup.getChildCount(); i++) {
                    ViewGroup actionBar = getActionBar(viewGroup.getChildAt(i));
                    if (actionBar != null) {
                        return actionBar;
                    }
                }
            }
        }catch (Exception ex){}

        return null;
    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus; otherwise there is no
     * window token to pass and nothing is done.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

}
