/*
 * Requests, approves or deletes a discount on the unpaid late-payment penalty of one contract
 * number, with the allowed actions set by the session level read from shared preferences. The user
 * types the number and presses the check button, which runs cekERR. Its getDATA step fills shared
 * fields (name, penalty, stored discounts, approval flags), and onPostExecute copies them into the
 * form, computes a discount cap, and locks or unlocks inputs. Submit and delete each confirm in a
 * dialog, set sKODE, and run saveDATA, whose simpanDATA sends the form to a stored procedure.
 * Background work reports through the shared fields pesan, isSuccess and isAdadata, so a task must
 * read them before the next task resets them.
 */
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Owns the UI state and the values shared between the background tasks and the UI-thread
 * callbacks, so fields written in doInBackground are read later in onPostExecute.
 */
public class AjuDiscDenda2Activity extends AppCompatActivity {
    Context context;
    EditText etNOPK, etNAMA, etDENDA, etDISCDENDA, etDISCDENDABM, etDISCDENDASUPV, etKRONO;

    CheckBox cbBM, cbREG;
    LinearLayout llREG;
    Button btAJU, btHAPUS, btCEKNOPK;
    TextInputLayout tilNOPK;
    Spinner cmbkodecbg;
    /**
     * Values of the last lookup. saccbm and saccreg hold "Y" when that approval is set and ""
     * otherwise; they are also changed by the checkboxes and sent unchanged by simpanDATA.
     */
    String snama;String sADA;String saccbm;String saccreg;String sar;String skrono;
    String[] cmbCabang;

    ProgressDialog progressDialog;

    TextView tvSPASI;
    DecimalFormat dec = new DecimalFormat("0.00");
    /**
     * Whole-number display format with grouping. For example, 1234567 becomes "1,234,567", or uses
     * "." as separator under a locale that groups with dots. That is why every parse below strips
     * both "," and ".".
     */
    DecimalFormat frmt = new DecimalFormat("##,###,###,##0");
    String sKODE;
    public static Context contextOfApplication;
    String cuserid="",ckodecbg="",clevel="",cnamaposko="",cnamacabang="";

    /**
     * Status fields shared by getDATA, simpanDATA and Daftarcabang. Each of these resets them at
     * its start, and onPostExecute reads them afterwards.
     */
    Boolean isSuccess = true;Boolean isAdadata = false;
    String z="";String pesan="";String nopk;int idendadibyr,idenda,idiscdenda_bm,idiscdenda_supv,iselisih,ipokokhutang,ilunas;
    /**
     * iMAX is the absolute ceiling for the discount. iMAXDISC is the per-contract cap computed in
     * cekERR.onPostExecute, and it stays 0 until a lookup with a nonzero penalty runs.
     */
    int iMAX=300000,iMAXDISC=0;
    FUNCTION_A fnc = new FUNCTION_A();
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aju_disc_denda2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String scaption = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        contextOfApplication = getApplicationContext();

        // Session values are read only when present, so a missing key keeps the empty-string
        // default. An empty clevel matches no level and hides every level-specific control.
        SharedPreferences pref = getSharedPreferences("mysession", android.content.Context.MODE_PRIVATE);
        context = this;
        if (pref.contains("xuserid")) {
            cuserid = pref.getString("xuserid","");
        }
        if (pref.contains("xkodecbg")) {
            ckodecbg = pref.getString("xkodecbg","");
        }
        if (pref.contains("xlevel")) {
            clevel = pref.getString("xlevel","");
        }
        if (pref.contains("xnamaposko")) {
            cnamaposko = pref.getString("xnamaposko","");
        }
        if (pref.contains("xnamacbg")) {
            cnamacabang = pref.getString("xnamacbg","");
        }

        Animation anm = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);
        etNOPK = (EditText) findViewById(R.id.etNOPK);
        etNAMA = (EditText) findViewById(R.id.etNAMA);
        etDENDA = (EditText) findViewById(R.id.etDENDA);
        etDISCDENDA = (EditText) findViewById(R.id.etDISCDENDA);
        etDISCDENDASUPV = (EditText) findViewById(R.id.etDISCDENDASUPV);
        etDISCDENDABM = (EditText) findViewById(R.id.etDISCDENDABM);
        etKRONO = (EditText) findViewById(R.id.etKRONO);

        cbBM = (CheckBox) findViewById(R.id.cbBM);
        cbREG = (CheckBox) findViewById(R.id.cbREG);

        tilNOPK =(TextInputLayout) findViewById(R.id.tilNOPK);
        llREG = (LinearLayout) findViewById(R.id.llREG);

        btAJU = (Button) findViewById(R.id.btAJU);
        btCEKNOPK = (Button) findViewById(R.id.ceknopk);
        btHAPUS = (Button) findViewById(R.id.btHAPUS);

        tvSPASI =(TextView) findViewById(R.id.tvSPASI);

        // Level "1" and level "2" show the approval row. Only level "2" sees the BM checkbox and
        // only level "1" sees the REG checkbox. CLEARTEXT repeats this same rule on each reset.
        llREG.setVisibility(View.GONE);
        if(clevel.equals("1") || clevel.equals("2")){
            llREG.setVisibility(View.VISIBLE);
        }

        cbBM.setVisibility(View.GONE);
        cbREG.setVisibility(View.GONE);
        if(clevel.equals("2")){
            cbBM.setVisibility(View.VISIBLE);
        }
        if(clevel.equals("1")){
            cbREG.setVisibility(View.VISIBLE);
        }

        // Kode 0 also clears the contract number, giving a fully empty, locked form until a lookup
        // succeeds.
        CLEARTEXT(0);

        btCEKNOPK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nopk = etNOPK.getText().toString().trim();
                // The button works as a toggle. With the label "CEK" it validates and looks up the
                // number. With any other label (cekERR sets it to "X") it resets the form so a new
                // number can be entered.
                if(btCEKNOPK.getText().equals("CEK")){
                    if(nopk.length() < 1){
                        etNOPK.setError("No PK harus diisi");
                    }
                    else if(nopk.length() < 9){
                        etNOPK.setError("No PK harus 9 digit");
                    }
                    else{
                        // Locks the number field and enables the supervisor discount field and the
                        // submit button while the lookup runs. onPostExecute then sets their final
                        // state.
                        ofTEXT(true,1);
                        cekNOPK();
                    }
                }
                else{
                    btCEKNOPK.setText("CEK");
                    CLEARTEXT(1);
                    ofTEXT(false,2);
                    etNOPK.requestFocus();
                }
            }
        });

        etNOPK.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etNOPK.setError(null);
            }
        });
        tilNOPK.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                tilNOPK.setError(null);
            }
        });

        // Reformats the field with thousands grouping as the user types. For example, typing 12345
        // shows "12,345", and the cursor moves to the end.
        etDISCDENDASUPV.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself before setText, because setText would otherwise call
                // afterTextChanged again recursively. It reattaches at the end whether or not
                // parsing succeeded.
                etDISCDENDASUPV.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if (givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        Long longval;
                        // Input that is not a number after the separators are stripped, such as a
                        // lone "-", throws here. The catch leaves the text as typed.
                        longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etDISCDENDASUPV.setText(formattedString);
                        etDISCDENDASUPV.setSelection(etDISCDENDASUPV.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etDISCDENDASUPV.addTextChangedListener(this);
            }
        });

        etDISCDENDASUPV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etDISCDENDASUPV.getText().toString().equals("0")) {
                    etDISCDENDASUPV.setText("0");
                } else {
                    if (!etDISCDENDASUPV.getText().toString().trim().equals("")) {
                        String scair = etDISCDENDASUPV.getText().toString().replaceAll("[,.]", "");
                        int idisc = Integer.parseInt(scair);
                        DecimalFormat de = new DecimalFormat("###,###,###");
                    }
                }
            }
        });

        // Same grouping formatter as the supervisor field, with the same detach-then-reattach step
        // to avoid recursion.
        etDISCDENDABM.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) {
                etDISCDENDABM.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if (givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        Long longval;
                        longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etDISCDENDABM.setText(formattedString);
                        etDISCDENDABM.setSelection(etDISCDENDABM.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etDISCDENDABM.addTextChangedListener(this);
            }
        });

        etDISCDENDABM.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etDISCDENDABM.getText().toString().equals("0")) {
                    etDISCDENDABM.setText("0");
                } else {
                    if (!etDISCDENDABM.getText().toString().trim().equals("")) {
                        String scair = etDISCDENDABM.getText().toString().replaceAll("[,.]", "");
                        int idisc = Integer.parseInt(scair);
                        DecimalFormat de = new DecimalFormat("###,###,###");
                    }
                }
            }
        });
        //--checkBM
        cbBM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(((CheckBox) view).isChecked()) {
                    saccbm="Y";
                    etDISCDENDABM.setText("0");
                    etKRONO.setText("");
                    etDISCDENDABM.setEnabled(false);
                    etKRONO.setEnabled(false);
                }
                else{
                    saccbm="";
                    etDISCDENDABM.setEnabled(true);
                    etKRONO.setEnabled(true);
                }
            }
        });
        //--checkREG
        cbREG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(((CheckBox) view).isChecked()) {
                    saccreg="Y";
                }
                else{
                    saccreg="";
                }
            }
        });

        btAJU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Level "3" must always enter a nonzero supervisor discount.
                if(clevel.equals("3") && (etDISCDENDASUPV.getText().toString().trim().equals("") || etDISCDENDASUPV.getText().toString().trim().equals("0")) ){
                    Toast.makeText(AjuDiscDenda2Activity.this, "Disc denda acc bm harus diisi", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Empty fields become "0" so the Integer.parseInt calls below always receive
                // digits.
                if(etDISCDENDASUPV.getText().toString().equals("")){
                    etDISCDENDASUPV.setText("0");
                }
                if(etDISCDENDABM.getText().toString().equals("")){
                    etDISCDENDABM.setText("0");
                }
                String sdnd = etDISCDENDASUPV.getText().toString().replaceAll("[,.]", "");
                int idnd = Integer.parseInt(sdnd);
                String sdndbm = etDISCDENDABM.getText().toString().replaceAll("[,.]", "");
                int idndbm = Integer.parseInt(sdndbm);
                // A discount above the cap is replaced by the cap, and the submit is dropped. For
                // example, with iMAXDISC 200,000 an entry of 250,000 becomes "200,000", and the
                // user must press submit again.
                if(idnd > 0){
                    if(idnd > iMAXDISC){
                        Toast.makeText(AjuDiscDenda2Activity.this, "Disc denda acc bm melebihi max", Toast.LENGTH_SHORT).show();
                        etDISCDENDASUPV.setText(frmt.format(iMAXDISC));
                        return;
                    }
                }
                System.out.println("----level----"+clevel);
                System.out.println("----accbm----"+saccbm);
                // For level "2" the rule depends on the BM checkbox. Unchecked, a nonzero BM
                // discount and a chronology are required. Checked, a nonzero supervisor discount
                // is required instead.
                if(clevel.equals("2")) {
                    if(saccbm.trim().equals("")) {
                        System.out.println("----bm----");
                        if (etDISCDENDABM.getText().toString().trim().equals("") || etDISCDENDABM.getText().toString().trim().equals("0")) {
                            Toast.makeText(AjuDiscDenda2Activity.this, "Disc denda acc reg harus diisi", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (etKRONO.getText().toString().trim().equals("")) {
                            Toast.makeText(AjuDiscDenda2Activity.this, "Kronologis harus diisi", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }else{
                        if (etDISCDENDASUPV.getText().toString().trim().equals("") || etDISCDENDASUPV.getText().toString().trim().equals("0")) {
                            Toast.makeText(AjuDiscDenda2Activity.this, "Disc denda acc bm harus diisi", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                if(clevel.equals("2")) {
                    if (etDISCDENDABM.getText().toString().equals("")) {
                        etDISCDENDABM.setText("0");
                    }
                }
                // Nothing is saved until the user confirms. "Ya" sets sKODE to "1", which marks a
                // save, and starts saveDATA. "Tidak" does nothing. The dialog cannot be dismissed
                // by tapping outside it.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                sKODE="1";
                                saveDATA savedata = new saveDATA();
                                savedata.execute();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(AjuDiscDenda2Activity.this);
                builder.setMessage("Yakin Penginputan disc denda\nSudah benar ?").setPositiveButton("Ya", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
            }
        });

        // Delete reuses saveDATA with sKODE "3". It skips the discount validation and sends the
        // current field contents as they are.
        btHAPUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("----level----"+clevel);
                System.out.println("----accbm----"+saccbm);
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                sKODE="3";
                                saveDATA savedata = new saveDATA();
                                savedata.execute();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(AjuDiscDenda2Activity.this);
                builder.setMessage("Yakin Hapus disc denda?").setPositiveButton("Ya", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
            }
        });
    }

    /**
     * Reads the number again from the field and starts the lookup task only when it is not empty.
     */
    public void cekNOPK() {
        nopk = etNOPK.getText().toString().trim();
        if (nopk.isEmpty()) {
            return;
        } else {
            cekERR cekerr = new cekERR();
            cekerr.execute(nopk);
        }
    }

    /**
     * Resets the form to a locked state. Kode 0 also clears the contract number, and any other
     * value keeps it. It also resets the lookup fields, with sar back to "1" and both approval
     * flags back to "". Submit stays visible but disabled, and the delete button is hidden.
     */
    public void CLEARTEXT(int kode){
        if(kode==0) {
            etNOPK.setText("");
        }
        etNAMA.setText("");
        etDENDA.setText("");
        etDISCDENDA.setText("");
        etDISCDENDASUPV.setText("");
        etDISCDENDABM.setText("");
        etKRONO.setText("");
        cbBM.setChecked(false);
        cbREG.setChecked(false);
        cbBM.setEnabled(false);
        cbREG.setEnabled(false);
        etDISCDENDASUPV.setEnabled(false);
        etDISCDENDABM.setEnabled(false);
        etKRONO.setEnabled(false);
        btAJU.setVisibility(View.VISIBLE);
        btAJU.setEnabled(false);

        idiscdenda_supv=0;
        idiscdenda_bm=0;
        saccbm="";
        saccreg="";
        sar="1";
        skrono="";

        llREG.setVisibility(View.GONE);
        if(clevel.equals("1") || clevel.equals("2")){
            llREG.setVisibility(View.VISIBLE);
        }
        cbBM.setVisibility(View.GONE);
        cbREG.setVisibility(View.GONE);
        if(clevel.equals("2")){
            cbBM.setVisibility(View.VISIBLE);
        }
        if(clevel.equals("1")){
            cbREG.setVisibility(View.VISIBLE);
        }
        tvSPASI.setVisibility(View.GONE);
        btHAPUS.setVisibility(View.GONE);
    }

    /**
     * Kode 0 sets the number field to bVAL, kode 1 always locks it, and any other kode always
     * unlocks it. The supervisor discount field and submit button always follow bVAL.
     */
    public void ofTEXT(boolean bVAL,int kode){
        if(kode==0){
            etNOPK.setEnabled(bVAL);
        }
        else if(kode==1){
            etNOPK.setEnabled(false);
        }
        else {
            etNOPK.setEnabled(true);
        }
        etDISCDENDASUPV.setEnabled(bVAL);
        btAJU.setEnabled(bVAL);
    }

    /**
     * Runs on the cekERR background thread and writes only shared fields. pesan stays "" on
     * success, and onPostExecute relies on this to take the success path.
     */
    public void getDATA() {
        pesan="";
        isSuccess=false;isAdadata=false;
        Connection Conn = null;
        try {
            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan="Check Your Internet Access!";
                isSuccess = false;
            } else {
                System.out.println(ckodecbg);
                System.out.println(nopk);
                // The procedure is called with the session branch code, the contract number and
                // mode "3". Only the first returned row is read.
                PreparedStatement stmt1 = Conn.prepareStatement("{call mp_BPKBKELUAR2(?,?,?)}");
                stmt1.setString(1, ckodecbg);
                stmt1.setString(2, nopk);
                stmt1.setString(3, "3");
                ResultSet rs1 = stmt1.executeQuery();
                if(rs1.next()) {
                    snama = rs1.getString("nama");
                    ilunas = rs1.getInt("pokokblmbyr");
                    ipokokhutang = rs1.getInt("pokokdibyr");
                    idenda = rs1.getInt("totaldenda");
                    idendadibyr = rs1.getInt("dendabayar");
                    idiscdenda_supv = rs1.getInt("discdenda_supv");
                    idiscdenda_bm = rs1.getInt("discdenda_bm");
                    saccbm = rs1.getString("accbm").trim();
                    saccreg = rs1.getString("accreg").trim();
                    sar = rs1.getString("ar");
                    skrono = rs1.getString("krono");
                    sADA = rs1.getString("ada").trim();

                    // The outstanding penalty is the total minus what has been paid, floored at 0.
                    // For example, 500,000 - 650,000 gives 0, which later disables the discount
                    // fields.
                    iselisih = idenda - idendadibyr;
                    if(iselisih < 0){
                        iselisih = 0;
                    }
                    if (ilunas == 0) {
                        isAdadata = true;
                    } else {
                        isAdadata=false;
                    }
                    isAdadata = true;
                }else{
                    pesan = "No PK tidak ditemukan";
                    isAdadata=false;
                }
                stmt1.close();
                rs1.close();
                Conn.close();
                // isSuccess is true whenever the query ran, even when no row matched. isAdadata
                // and pesan are what tell those two cases apart.
                isSuccess=true; 
            }
            if (Conn != null) Conn.close();
        } catch (Exception e) {
            pesan="Proses cari data gagal!";
            isSuccess=false;
        } finally {
            try { if (Conn != null) Conn.close(); } catch (Exception e) { }
        }
    }

    /**
     * Each spinner entry has the form "kodecbg - namacbg". Selecting one takes its first three
     * characters as the branch code, so this relies on codes being exactly three characters long.
     */
    private void listCabang() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(adapter);
        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ckodecbg = adapterView.getItemAtPosition(i).toString().substring(0,3);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
    }

    /**
     * Runs on the saveDATA background thread. It sends the form values and sKODE to the discount
     * procedure and reports through pesan and isSuccess, which stay at "failed" unless a returned
     * row has a true sts.
     */
    public void simpanDATA() {
        isSuccess=false;
        pesan="Proses update data gagal";
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan="Check Your Internet Access!";
                isSuccess=false;
            } else {
                try {
                    // Values are read from the views after stripping the separators. Parameter 6
                    // is always 0, and etDENDA carries the outstanding penalty, not the total.
                    String sDENDA = etDENDA.getText().toString().replaceAll("[,.]", "");
                    int iDND = Integer.parseInt(sDENDA);
                    String sDENDASPV = etDISCDENDASUPV.getText().toString().replaceAll("[,.]", "");
                    int iDNDSUPV = Integer.parseInt(sDENDASPV);
                    String sDENDABM = etDISCDENDABM.getText().toString().replaceAll("[,.]", "");
                    int iDNDBM = Integer.parseInt(sDENDABM);

                    System.out.println("---dnd---:"+iDNDBM);

                    PreparedStatement prep = Conn.prepareStatement("{call mp_DISCDENDA(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1, ckodecbg);
                    prep.setString(2, sKODE);
                    prep.setString(3, clevel);
                    prep.setString(4, nopk);
                    prep.setString(5, etNAMA.getText().toString().trim());
                    prep.setInt(6, 0);
                    prep.setInt(7, iDND);
                    prep.setInt(8, iDNDSUPV);
                    prep.setString(9, cuserid);
                    prep.setString(10, sar);
                    prep.setInt(11, iDNDBM);
                    prep.setString(12, saccbm);
                    prep.setString(13, saccreg);
                    prep.setString(14, etKRONO.getText().toString().trim());
                    try {
                        ResultSet resultSet = prep.executeQuery();
                        // Each row overwrites pesan, so the last row decides the outcome. A false
                        // sts replaces the server message with a save-failed or delete-failed
                        // text, chosen by sKODE.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                if(sKODE.equals("1")) {
                                    pesan="Data gagal disimpan!";
                                }
                                else{
                                    pesan="Data gagal dihapus!";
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
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses update data gagal";
        }
    }

    /**
     * Shows a horizontal progress dialog that advances on a timer instead of tracking real work. A
     * helper thread posts one message every 700 ms until the dialog closes or reaches 100. The
     * Handler is created on the UI thread, so its increments run there. A full bar takes about 70
     * seconds (100 × 700 ms).
     */
    private void ShowProgressBar(){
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
        // Made non-cancelable after show so the user cannot leave the save in progress.
        // saveDATA.onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            public void run() {
                try {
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

    /**
     * Looks up the contract given as the single argument. doInBackground returns pesan, and
     * onPostExecute fills and locks the form from the shared fields. An empty result string means
     * the lookup succeeded.
     */
    public class cekERR extends AsyncTask<String,String,String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AjuDiscDenda2Activity.this);
            pDialog.setMessage("Cek No. PK ....");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected void onPostExecute(String r){
            try {
                pDialog.dismiss();
                // The number field is locked and the toggle label becomes "X" whatever the
                // outcome, so the next click on the check button resets the form.
                etNOPK.setText(nopk);
                btCEKNOPK.setText("X");
                etNOPK.setEnabled(false);
                if (r.equals("")) {
                    if (isSuccess && isAdadata) {
                        etNAMA.setText(snama);
                        // a non-numeric level throws here and is handled below
                        Integer.parseInt(clevel);
                        etDENDA.setText(frmt.format(iselisih));
                        etKRONO.setText(skrono);
                        // With nothing outstanding, all discounts show 0 and the discount fields
                        // stay locked.
                        if(iselisih==0){
                            etDISCDENDA.setText("0");
                            etDISCDENDASUPV.setText("0");
                            etDISCDENDABM.setText("0");
                            etDISCDENDASUPV.setEnabled(false);
                            etDISCDENDABM.setEnabled(false);
                        }
                        else{
                            // discount is 20% of the outstanding penalty, capped at iMAX
                            double disc = iselisih * 0.20;
                            // Worked cap: an outstanding 1,000,000 gives a disc of 200,000, which
                            // is below 300,000, so iMAXDISC is 200,000. An outstanding 2,000,000
                            // gives 400,000, so iMAXDISC is clamped to iMAX, 300,000. The
                            // displayed discount shows the unclamped 20%.
                            iMAXDISC = (int) disc;
                            //--FORMAT RIBUAN
                            etDISCDENDA.setText(frmt.format(disc));

                            if(disc < iMAX){
                                iMAXDISC = (int)disc;
                            }
                            else{
                                iMAXDISC = iMAX;
                            }

                            // When no discount has been stored yet, the supervisor field is
                            // pre-filled with the cap.
                            if(idiscdenda_supv == 0 && idiscdenda_bm == 0){
                                idiscdenda_supv = iMAXDISC;
                            }

                            etDISCDENDASUPV.setText(frmt.format(idiscdenda_supv));
                            etDISCDENDABM.setText(frmt.format(idiscdenda_bm));

                            etDISCDENDASUPV.setEnabled(true);
                            etDISCDENDABM.setEnabled(true);
                            etKRONO.setEnabled(true);

                            // If either approval is already "Y", every discount input is locked.
                            // The approved checkboxes show checked and disabled, and level "3" is
                            // also shown the approval row and checkboxes.
                            if(saccbm.equals("Y") || saccreg.equals("Y")){
                                etDISCDENDASUPV.setEnabled(false);
                                etDISCDENDABM.setEnabled(false);
                                etKRONO.setEnabled(false);

                                if(saccbm.equals("Y")){
                                    cbBM.setChecked(true);
                                    cbBM.setEnabled(false);
                                    if(clevel.equals("3")) {
                                        cbBM.setVisibility(View.VISIBLE);
                                    }
                                }
                                if(saccreg.equals("Y")){
                                    cbREG.setChecked(true);
                                    cbREG.setEnabled(false);
                                    cbREG.setVisibility(View.VISIBLE);

                                    if(clevel.equals("3")) {
                                        llREG.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            // With no approvals, submit and both checkboxes are enabled. Focus
                            // goes to the supervisor field for levels "2" and "3", and to the BM
                            // field otherwise.
                            if(!saccbm.equals("Y") && !saccreg.equals("Y")) {
                                btAJU.setEnabled(true);

                                cbBM.setEnabled(true);
                                cbREG.setEnabled(true);

                                if (clevel.equals("2") || clevel.equals("3")) {
                                    etDISCDENDASUPV.requestFocus();
                                } else {
                                    etDISCDENDABM.requestFocus();
                                }
                                // For level "3", a BM discount already set locks the supervisor
                                // field and submit. Otherwise, a server flag ada of "Y" reveals
                                // the delete button. Other levels check only ada.
                                if(clevel.equals("3")) {
                                    if(idiscdenda_bm>0){
                                        etDISCDENDASUPV.setEnabled(false);
                                        btAJU.setEnabled(false);
                                    }
                                    else if(sADA.equals("Y") ) {
                                        tvSPASI.setVisibility(View.VISIBLE);
                                        btHAPUS.setVisibility(View.VISIBLE);
                                    }
                                } else{
                                    if(sADA.equals("Y") ) {
                                        tvSPASI.setVisibility(View.VISIBLE);
                                        btHAPUS.setVisibility(View.VISIBLE);
                                    }
                                }
                            }else{
                                btAJU.setEnabled(false);
                                tvSPASI.setVisibility(View.GONE);
                                btHAPUS.setVisibility(View.GONE);
                            }

                        }
                    }
                } else {
                    etNAMA.setText(snama);
                    Toast.makeText(AjuDiscDenda2Activity.this, r, Toast.LENGTH_SHORT).show();
                    ofTEXT(false,1);
                }

            } catch (Exception ex) {
                ofTEXT(false,1);
                btAJU.setVisibility(View.GONE);
            }
        }
        @Override
        protected String doInBackground(String... var) {
            String sNOPK = var[0];
            // z and pesan are shared fields. An empty argument gives "Error...", and otherwise the
            // task returns whatever message getDATA left.
            z = "";
            System.out.println(sNOPK + " " + ckodecbg);
            try {
                if (sNOPK.isEmpty()) {
                    z = "Error...";
                } else {
                    getDATA();
                    z = pesan;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return z;
        }
    }

    /**
     * Loads the branch list for a user id argument and fills cmbCabang, then onPostExecute binds
     * it through listCabang. Any non-empty message is shown as a toast.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AjuDiscDenda2Activity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r ){
            try {
                pDialog.dismiss();
                if(!r.equals("")){
                    Toast.makeText(AjuDiscDenda2Activity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    System.out.println("suce");
                    listCabang();
                }
            } catch (Exception ex) { }
        }

        @Override
        protected String doInBackground(String... uid) {
            pesan = "";
            isSuccess = false;
            isAdadata=false;
            String suserid= uid[0];
            try {
                Connection Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan="Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    PreparedStatement stmt = Conn.prepareStatement("{call mp_getInfo(?,?,?)}");
                    stmt.setString(1, "");
                    stmt.setString(2, "3");
                    stmt.setString(3, suserid);
                    ResultSet rs = stmt.executeQuery();
                    int cc=0;
                    ArrayList<String> xcmbcabang = new ArrayList<>();
                    // Each row becomes a "kodecbg - namacbg" entry, the format whose first three
                    // characters listCabang reads as the code.
                    while (rs.next()) {
                        xcmbcabang.add(rs.getString("kodecbg")+" - "+rs.getString("namacbg"));
                        cc++;
                    }
                    if (cc > 0) {
                        cmbCabang=new String[xcmbcabang.size()];
                        cmbCabang=xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    }
                    else{
                        isSuccess=false;
                        cmbCabang=new String[]{ckodecbg + " - " + cnamacabang};
                        cmbkodecbg.setEnabled(false);
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    // isSuccess ends true whenever a connection opened, even when the fallback
                    // list is used.
                    isSuccess=true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                pesan="proses ambil data cabang gagal \n"+e.toString();
            }
            z=pesan;
            return z;
        }
    }

    /**
     * Runs simpanDATA for the action chosen by sKODE ("1" save, "3" delete), with the timed
     * progress dialog and the screen kept on while it runs.
     */
    public class saveDATA extends AsyncTask<String,String,String> {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        @Override
        protected void onPostExecute(String r){
            // The screen-on flag is cleared here, although onCreate also set it for the whole
            // activity.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // The server or failure message is always shown. On failure a second, generic
                // connection toast follows.
                Toast.makeText(AjuDiscDenda2Activity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    // Success clears the number and replays the check button. Its label is "X"
                    // after a lookup, so the click takes the reset branch, which clears and
                    // unlocks the form for a new entry.
                    etNOPK.setText("");
                    btCEKNOPK.callOnClick();
                }
                else{
                    Toast.makeText(AjuDiscDenda2Activity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception xx) {
            }
        }
        @Override
        protected String doInBackground(String... var) {
            try {
                simpanDATA();
                z = pesan;
            } catch (Exception e) {
                // A failure that escapes simpanDATA is reported by its exception message, and
                // isSuccess is forced to false.
                isSuccess = false;
                z = e.getMessage();
            }
            return z;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the system back button.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Depth-first search for the first Toolbar in the view tree under v. It returns null when v is
     * not a ViewGroup or none is found, and any exception also gives null.
     */
    public ViewGroup getActionBar(View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                if (vg instanceof Toolbar) {
                    return vg;
                }
                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup result = getActionBar(vg.getChildAt(i));
                    if (result != null) {
                        return result;
                    }
                }
            }
        } catch (Exception e) { }
        return null;
    }

    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard only when some view in the activity has focus, because the
        // window token comes from that view.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }
}
