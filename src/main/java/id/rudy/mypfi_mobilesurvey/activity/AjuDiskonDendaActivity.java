/*
 * Runs a screen for requesting, reviewing and deleting a discount on the outstanding late-payment
 * penalty of one contract number. The check button validates the number and starts cekERR, whose
 * background step getDATA reads the contract through mp_BPKBKELUAR2 into activity fields. Its
 * onPostExecute then fills the form and enables controls according to the session level and any
 * approval flags already saved. The submit and delete buttons each ask for confirmation, set
 * sKODE, and start saveDATA, whose background step simpanDATA sends the form to mp_DISCDENDA.
 * Results pass between threads only through shared fields such as pesan, isSuccess, isAdadata and
 * z, so one task should finish before another starts.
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
 * Holds all form and lookup state in instance fields, so listeners, helper methods and the
 * AsyncTask inner classes all read and write the same values.
 */
public class AjuDiskonDendaActivity extends AppCompatActivity {
    EditText etNOPK, etNAMA, etPOKOKHUTANG, etDENDA, etDISCDENDA, etDISCDENDASUPV, etDISCDENDABM, etKRONO;
    TextView tvSPASI;
    Button btAJU, btCEKNOPK, btHAPUS;
    CheckBox cbBM, cbREG;
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Formats amounts as grouped whole numbers with no decimals, for example 1500000 becomes
     * "1,500,000" when the default locale groups with commas; the amounts are later parsed back by
     * stripping ',' and '.'.
     */
    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");
    TextInputLayout tilNOPK;
    Spinner cmbkodecbg;
    LinearLayout llREG;
    /**
     * Filled by Daftarcabang with entries of the form "kodecbg - namacbg"; listCabang takes the
     * first three characters of the chosen entry as the branch code.
     */
    String[] cmbCabang;
    //session
    String cuserid = "";
    String ckodecbg= "";
    String clevel = "";
    String cnamaposko= "";
    String cnamacabang  = "";
    /**
     * Written by getDATA, simpanDATA and Daftarcabang on a background thread and read in
     * onPostExecute; AsyncTask runs doInBackground before onPostExecute, so the UI step sees the
     * values that were just written.
     */
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    String z = "";
    /**
     * nopk is taken from the number field in the click handler and in cekNOPK, and both database
     * methods send it; pesan stays "" when a lookup finds a row, and holds a message otherwise.
     */
    String nopk, pesan="";
    /**
     * saccbm and saccreg are either "Y" or "", set by checkbox clicks or loaded from the row;
     * sKODE is "1" for submit and "3" for delete and is sent as the second procedure parameter.
     */
    String snama, skrono, sADA, saccreg, saccbm, sar, sKODE;
    int ilunas, ipokokhutang, idenda, idendadibyr;
    /**
     * iselisih is the penalty still owed, total penalty minus penalty paid, floored at 0.
     */
    int idiscdenda_supv, idiscdenda_bm, iselisih;
    /**
     * iMAX caps the allowed discount; iMAXDISC is computed per contract in cekERR.onPostExecute
     * and stays 0 until a contract with a nonzero outstanding penalty is loaded.
     */
    int iMAX = 300000;
    int iMAXDISC = 0;

    /**
     * Set in onCreate to the application context, so this static refers to an object that outlives
     * the activity.
     */
    public static Context contextOfApplication;
    Context context;
    ProgressDialog progressDialog;

    FUNCTION_A fnc = new FUNCTION_A();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aju_diskon_denda);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //---tool bar---
        String toolBarTitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        //---keep screen on---
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        contextOfApplication = getApplicationContext();
        SharedPreferences sharedPreferences = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        context = this;
        // Each session value is read only when its key exists; otherwise the field keeps its
        // initial "".
        if (sharedPreferences.contains("xuserid")) {
            cuserid = sharedPreferences.getString("xuserid","");
        }
        if (sharedPreferences.contains("xkodecbg")) {
            ckodecbg = sharedPreferences.getString("xkodecbg","");
        }
        if (sharedPreferences.contains("xlevel")) {
            clevel = sharedPreferences.getString("xlevel","");
        }
        if (sharedPreferences.contains("xnamaposko")) {
            cnamaposko = sharedPreferences.getString("xnamaposko","");
        }
        if (sharedPreferences.contains("xnamacbg")) {
            cnamacabang = sharedPreferences.getString("xnamacbg","");
        }

        final Animation prgShow = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);


        //---ui Components---
        etNOPK = (EditText) findViewById(R.id.etNOPK);
        etNAMA = (EditText) findViewById(R.id.etNAMA);
        etPOKOKHUTANG = (EditText) findViewById(R.id.etPOKOKHUTANG);
        etDENDA = (EditText) findViewById(R.id.etDENDA);
        etDISCDENDA = (EditText) findViewById(R.id.etDISCDENDA);
        etDISCDENDASUPV = (EditText) findViewById(R.id.etDISCDENDASUPV);
        etDISCDENDABM = (EditText) findViewById(R.id.etDISCDENDABM);
        etKRONO = (EditText) findViewById(R.id.etKRONO);
        cbBM = (CheckBox) findViewById(R.id.cbBM);
        cbREG = (CheckBox) findViewById(R.id.cbREG);
        tilNOPK = (TextInputLayout) findViewById(R.id.tilNOPK);
        llREG = (LinearLayout) findViewById(R.id.llREG);

        btAJU = (Button) findViewById(R.id.btAJU);
        btCEKNOPK = (Button) findViewById(R.id.ceknopk);
        btHAPUS= (Button) findViewById(R.id.btHAPUS);
        tvSPASI = (TextView) findViewById(R.id.tvSPASI);

        // llREG is shown for levels "1" and "2", cbBM only for level "2" and cbREG only for level
        // "1"; CLEARTEXT repeats the same rules, so a reset restores this layout.
        llREG.setVisibility(View.GONE);
        if (clevel.equals("1") || clevel.equals("2")) {
            llREG.setVisibility(View.VISIBLE);
        }
        cbBM.setVisibility(View.GONE);
        cbREG.setVisibility(View.GONE);
        if (clevel.equals("2")) {
            cbBM.setVisibility(View.VISIBLE);
        }
        if (clevel.equals("1")) {
            cbREG.setVisibility(View.VISIBLE);
        }



        // Kode 0 also empties the number field, and every input stays disabled until a contract
        // has been checked.
        CLEARTEXT(0);

        //start process
        btCEKNOPK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nopk = etNOPK.getText().toString().trim();


                if (btCEKNOPK.getText().equals("CEK")) {
                    // An empty number and one shorter than 9 characters get different errors; any
                    // length of 9 or more is accepted.
                    if (nopk.length() < 1 ) {
                        etNOPK.setError("No PK harus diisi");
                    } else if (nopk.length() < 9) {
                        etNOPK.setError("No PK harus 9 digit");
                    } else {
                        // Locks the number field and enables the discount field and submit button
                        // before the lookup starts; onPostExecute then sets the final enabled
                        // states.
                        ofTEXT(true, 1);
                        cekNOPK();
                    }
                } else {
                    btCEKNOPK.setText("CEK");
                    CLEARTEXT(1);
                    ofTEXT(false, 2);
                    etNOPK.requestFocus();
                }

            }
        });

        // Any focus change, gained or lost, clears the error set by the validation above.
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

        // Reformats the discount as the user types, for example "1,2345" after typing a fifth
        // digit is stripped to "12345" and shown as "12,345".
        etDISCDENDASUPV.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                // setText below fires this watcher again, so it is detached first to avoid endless
                // recursion and re-attached at the end.
                etDISCDENDASUPV.removeTextChangedListener(this);


                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();

                        // Both separators are stripped because DecimalFormat uses the device
                        // locale's grouping character, which may be ',' or '.'.
                        if (givenstring.contains(","))
                            givenstring = givenstring.replaceAll("[,.]", "");

                        if (givenstring.contains("."))
                            givenstring = givenstring.replaceAll("[,.]", "");

                        // Any non-digit other than a separator makes parseLong throw; the
                        // exception is only printed, and the text stays as typed.
                        Long longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);


                        etDISCDENDASUPV.setText(formattedString);

                        // setText moves the cursor to the start, so it is put back at the end to
                        // let typing continue naturally.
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

        // Strips separators and parses the value as an int when focus changes; the formatted
        // result is not written back, so the field text stays as the TextWatcher left it.
        etDISCDENDASUPV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etDISCDENDASUPV.getText().toString().equals("0"))
                    etDISCDENDASUPV.setText("0");
                else
                if (!etDISCDENDASUPV.getText().toString().trim().equals(""))
                {
                    String scair = etDISCDENDASUPV.getText().toString().replaceAll("[,.]","");
                    int i = Integer.parseInt(scair);

                    DecimalFormat formatter = new DecimalFormat("###,###,###");
                    String formattedString = formatter.format(i);
                }
            }
        });


        // Same live grouping as the other discount field's watcher, applied to the second discount
        // field.
        etDISCDENDABM.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                etDISCDENDABM.removeTextChangedListener(this);

                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();

                        if (givenstring.contains(","))
                            givenstring = givenstring.replaceAll("[,.]", "");

                        if (givenstring.contains("."))
                            givenstring = givenstring.replaceAll("[,.]", "");

                        Long longval = Long.parseLong(givenstring);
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

        // Same focus handling as the other discount field: it parses the stripped value and leaves
        // the text unchanged.
        etDISCDENDABM.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etDISCDENDABM.getText().toString().equals("0"))
                    etDISCDENDABM.setText("0");
                else
                if (!etDISCDENDABM.getText().toString().trim().equals(""))
                {
                    String scair = etDISCDENDABM.getText().toString().replaceAll("[,.]","");
                    int i = Integer.parseInt(scair);

                    DecimalFormat formatter = new DecimalFormat("###,###,###");
                    String formattedString = formatter.format(i);
                }
            }
        });

        // Checking the box sets saccbm to "Y", zeroes and locks the second discount and the
        // chronology; unchecking unlocks them but does not restore earlier values.
        cbBM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (((CheckBox) v).isChecked())
                {
                    saccbm = "Y";
                    etDISCDENDABM.setText("0");
                    etKRONO.setText("");
                    etDISCDENDABM.setEnabled(false);
                    etKRONO.setEnabled(false);

                }else
                {
                    saccbm = "";
                    etDISCDENDABM.setEnabled(true);
                    etKRONO.setEnabled(true);
                }

            }
        });

        // Only records the flag sent as accreg on save; no fields are changed.
        cbREG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (((CheckBox) v).isChecked())
                {
                    saccreg = "Y";

                }else
                {
                    saccreg = "";
                }

            }
        });

        // Validates by level, fills empty amounts with "0", enforces the discount cap, then asks
        // for confirmation before saving with sKODE "1".
        btAJU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //---ajukan disc denda---
                if (clevel.equals("3")) {

                    if (etDISCDENDASUPV.getText().toString().trim().equals("") || (etDISCDENDASUPV.getText().toString().trim().equals("0"))) {
                        Toast.makeText(AjuDiskonDendaActivity.this, "Disc denda acc bm harus diisi", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                // Empty amounts become "0" so that parseInt here and in simpanDATA receives
                // digits.
                if (etDISCDENDASUPV.getText().toString().equals(""))
                    etDISCDENDASUPV.setText("0");

                if (etDISCDENDABM.getText().toString().equals(""))
                    etDISCDENDABM.setText("0");

                // Separators are removed before parsing, for example "150,000" gives 150000.
                String sdnd = etDISCDENDASUPV.getText().toString().replaceAll("[,.]","");
                int idnd  = Integer.parseInt(sdnd);

                String sdndbm = etDISCDENDABM.getText().toString().replaceAll("[,.]","");
                int idndbm  = Integer.parseInt(sdndbm);


                // Only a positive value is checked against the cap. For example, with iMAXDISC
                // 150000 an entry of "200,000" is reset to "150,000" and the save is not started.
                if (idnd > 0) {
                    if (idnd > iMAXDISC)
                    {
                        Toast.makeText(AjuDiskonDendaActivity.this, "Disc denda acc bm melebihi max", Toast.LENGTH_SHORT).show();
                        etDISCDENDASUPV.setText(intFormat.format(iMAXDISC));
                        return;
                    }
                }

                System.out.println("----level----"+clevel);
                System.out.println("----accbm----"+saccbm);
                // At level "2" without the checkbox accepted, the second discount must be nonzero
                // and the chronology filled; with it accepted, the first discount must be nonzero
                // instead.
                if (clevel.equals("2")) {

                    if (saccbm.trim().equals("")) {

                        System.out.println("----bm----");
                        if (etDISCDENDABM.getText().toString().trim().equals("") || (etDISCDENDABM.getText().toString().trim().equals("0"))) {
                            Toast.makeText(AjuDiskonDendaActivity.this, "Disc denda acc reg harus diisi", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (etKRONO.getText().toString().trim().equals("")) {
                            Toast.makeText(AjuDiskonDendaActivity.this, "Kronologis harus diisi", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }else
                    {
                        //---check supv---
                        if (etDISCDENDASUPV.getText().toString().trim().equals("") || (etDISCDENDASUPV.getText().toString().trim().equals("0"))) {
                            Toast.makeText(AjuDiskonDendaActivity.this, "Disc denda acc bm harus diisi", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }



                }

                if (clevel.equals("2"))
                    if (etDISCDENDABM.getText().toString().equals(""))
                        etDISCDENDABM.setText("0");




                //---confirmation dialog---
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                sKODE = "1";
                                //---do simpan---
                                saveDATA savedata = new saveDATA();
                                savedata.execute();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(AjuDiskonDendaActivity.this);
                builder.setMessage("Yakin Penginputan disc denda\nSudah benar ?").setPositiveButton("Ya", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();



            }
        });

        // Deletion runs no field checks and uses sKODE "3" through the same save path; this button
        // is shown only when the loaded row's "ada" value is "Y".
        btHAPUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //---hapus apply---
                System.out.println("----level----" + clevel);
                System.out.println("----accbm----" + saccbm);

                //---confirmation dialog---
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                sKODE = "3";
                                //---do simpan---
                                saveDATA savedata = new saveDATA();
                                savedata.execute();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(AjuDiskonDendaActivity.this);
                builder.setMessage("Yakin Hapus disc denda?").setPositiveButton("Ya", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();



            }
        });
    }

    /**
     * Re-reads the number and starts cekERR unless it is empty; the click handler has already
     * checked the length.
     */
    public void cekNOPK(){
        nopk = etNOPK.getText().toString().trim();

        if(nopk.isEmpty()){
            // nothing to check
        }else{
            cekERR cekerr = new cekERR();
            cekerr.execute(nopk);
        }
    }

    /**
     * Resets every amount, checkbox and approval flag and disables the inputs. Kode 0 also empties
     * the number field, while any other value keeps it.
     */
    public  void CLEARTEXT(int kode)
    {
        if (kode == 0)
            etNOPK.setText("");

        etNAMA.setText("");
        etPOKOKHUTANG.setText("");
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

        idiscdenda_supv = 0;
        idiscdenda_bm = 0;

        saccbm = "";
        saccreg = "";
        // sar defaults to "1" until a loaded row's "ar" column replaces it; it is sent as the
        // tenth save parameter.
        sar = "1";
        skrono = "";

        // Hides the delete button and spacer, which onPostExecute shows again only for rows whose
        // "ada" value is "Y".
        llREG.setVisibility(View.GONE);
        if (clevel.equals("1") || clevel.equals("2")) {
            llREG.setVisibility(View.VISIBLE);
        }
        cbBM.setVisibility(View.GONE);
        cbREG.setVisibility(View.GONE);
        if (clevel.equals("2")) {
            cbBM.setVisibility(View.VISIBLE);
        }
        if (clevel.equals("1")) {
            cbREG.setVisibility(View.VISIBLE);
        }

        tvSPASI.setVisibility(View.GONE);
        btHAPUS.setVisibility(View.GONE);

    }

    /**
     * Kode 0 sets the number field to bVAL, kode 1 always disables it, and any other kode always
     * enables it; the first discount field and the submit button follow bVAL in every case.
     */
    public  void ofTEXT(boolean bVAL, int kode)
    {
        if (kode == 0)
            etNOPK.setEnabled(bVAL);
        else if (kode == 1)
            etNOPK.setEnabled(false);
        else
            etNOPK.setEnabled(true);

        etDISCDENDASUPV.setEnabled(bVAL);
        btAJU.setEnabled(bVAL);
    }

    /**
     * Runs on cekERR's background thread. It leaves pesan "" when a row is found, sets a message
     * otherwise, and sets isSuccess to true only when the query completed.
     */
    public void getDATA(){
        pesan = "";
        isSuccess = false;
        isAdadata = false;
        Connection Conn = null;
        PreparedStatement stmt1 = null;
        ResultSet rs1 = null;
        try {

            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;


            } else {
                System.out.println(ckodecbg);
                System.out.println(nopk);
                // Sends the session branch code, the contract number and the constant '3' as
                // parameters.
                String query1 = "exec mp_BPKBKELUAR2 ?,?,'3'";
                stmt1 = Conn.prepareStatement(query1);
                stmt1.setString(1, ckodecbg);
                stmt1.setString(2, nopk);
                rs1 = stmt1.executeQuery();

                // Only the first row is read; any further rows are ignored.
                if (rs1.next()) {

                    snama = rs1.getString("nama");
                    ilunas = rs1.getInt("pokokblmbyr");
                    ipokokhutang = rs1.getInt("pokokdibyr");
                    idenda  = rs1.getInt("totaldenda");
                    idendadibyr  = rs1.getInt("dendabayar");


                    idiscdenda_supv = rs1.getInt("discdenda_supv");
                    idiscdenda_bm  = rs1.getInt("discdenda_bm");

                    // JDBC getString returns null for a SQL NULL, so a null in accbm, accreg or
                    // ada makes trim throw, and the catch below reports "Proses cari data gagal!".
                    saccbm = rs1.getString("accbm").trim();
                    saccreg = rs1.getString("accreg").trim();

                    sar = rs1.getString("ar");
                    skrono = rs1.getString("krono");

                    sADA = rs1.getString("ada").trim();


                    // For example, total 1,000,000 with 250,000 paid leaves 750,000; an
                    // overpayment such as 100 owed and 150 paid gives 0 instead of -50.
                    iselisih = idenda - idendadibyr;
                    if (iselisih < 0)
                        iselisih = 0;
                    if (ilunas == 0)
                        isAdadata = true;
                    else
                        isAdadata = false;
                    isAdadata = true;

                } else {
                    pesan = "No PK tidak ditemukan";
                    isAdadata = false;

                }

                stmt1.close();
                rs1.close();
                Conn.close();
                isSuccess = true;
            }

            if (Conn != null)
                Conn.close();

        } catch (Exception ex) {
            pesan = "Proses cari data gagal!";
            isSuccess = false;
            try { if (rs1 != null) rs1.close(); } catch (Exception e) { }
            try { if (stmt1 != null) stmt1.close(); } catch (Exception e) { }
            try { if (Conn != null) Conn.close(); } catch (Exception e) { }
        }
    }

    /**
     * Binds cmbCabang to the spinner; choosing "012 - name" sets ckodecbg to "012".
     */
    private void listCabang() {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(adapter);
        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ckodecbg = parent.getItemAtPosition(position).toString().substring(0, 3);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Runs on saveDATA's background thread. A parse or database failure sets pesan to "Proses
     * update data gagal" and leaves isSuccess false.
     */
    public void simpanDATA(){
        isSuccess = false;

        try{
            Connection Conn = new DBSQLConnection().openConnection();
            if(Conn==null){
                pesan="Check Your Internet Access!";
                isSuccess = false;

            }else{
                try{


                    // Amounts are taken from the form text, not from the loaded fields, so they
                    // reflect what is shown after separators are removed.
                    String sPH = etPOKOKHUTANG.getText().toString().replaceAll("[,.]","");
                    int iPH  = Integer.parseInt(sPH);

                    String sDENDA = etDENDA.getText().toString().replaceAll("[,.]","");
                    int iDND  = Integer.parseInt(sDENDA);

                    String sDENDASPV = etDISCDENDASUPV.getText().toString().replaceAll("[,.]","");
                    int iDNDSUPV  = Integer.parseInt(sDENDASPV);

                    String sDENDABM = etDISCDENDABM.getText().toString().replaceAll("[,.]","");
                    int iDNDBM  = Integer.parseInt(sDENDABM);

                    System.out.println("---dnd---:"+iDNDBM);

                    //cabang, kode, lvl, nopk, nama, pokokhutang, denda, dendasupv, userid, ar, dendabm, accbm, accreg, krono

                    PreparedStatement prep = Conn.prepareStatement("{call mp_DISCDENDA(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1, ckodecbg);
                    prep.setString(2, sKODE);
                    prep.setString(3, clevel);
                    prep.setString(4, nopk);
                    prep.setString(5, etNAMA.getText().toString().trim());
                    prep.setInt(6, iPH);
                    prep.setInt(7, iDND);
                    prep.setInt(8, iDNDSUPV);
                    prep.setString(9, cuserid);
                    prep.setString(10, sar);

                    prep.setInt(11, iDNDBM);
                    prep.setString(12, saccbm);
                    prep.setString(13, saccreg);
                    prep.setString(14,  etKRONO.getText().toString().trim());

                    try {
                        ResultSet resultSet = prep.executeQuery();
                        // Each returned row overwrites pesan, so the last row decides the result;
                        // a false "sts" replaces the message with a save or delete failure chosen
                        // by sKODE.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts"))
                                isSuccess = true;
                            else {
                                isSuccess = false;
                                if (sKODE.equals("1"))
                                    pesan = "Data gagal disimpan!";
                                else
                                    pesan = "Data gagal dihapus!";
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        pesan = "Proses update data gagal";
                    }

                }catch(Exception e){
                    e.printStackTrace();
                    pesan = "Proses update data gagal";
                }
            }
            // Reached after either inner catch as well, so the connection is closed whenever it
            // was opened and no outer exception occurred.
            if (Conn != null) Conn.close();
        }catch(Exception ex){
            ex.printStackTrace();
            pesan = "Proses update data gagal";

        }

    }


    //----------------------------------Asinkron Cek Data------------------------------------
    public class cekERR extends AsyncTask<String, String, String>{
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            pDialog = new ProgressDialog(AjuDiskonDendaActivity.this);
            pDialog.setMessage("Cek No. PK ....");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params){
            // params[0] is the trimmed contract number passed by cekNOPK.
            String sNOPK = params[0];
            z = "";

            System.out.println(sNOPK+" "+ckodecbg);

            try {
                if (sNOPK.isEmpty()) {
                    z = "Error...";
                }else{

                    // getDATA sets pesan, so an empty result string means a row was found.
                    getDATA();
                    z = pesan;
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            return z;
        }

        @Override
        protected void onPostExecute(String r) {
            // Whatever the result, the number is shown again, the button becomes "X" and the
            // number field is locked, so the next press resets the form.
            try{
                pDialog.dismiss();
                etNOPK.setText(nopk);
                btCEKNOPK.setText("X");
                etNOPK.setEnabled(false);

                // A non-empty r is a not-found or failure message: it is shown as a toast and the
                // inputs are disabled by ofTEXT(false, 1).
                if (r.equals("")) {
                    if (isSuccess) {
                        if (isAdadata) {
                            etNAMA.setText(snama);
                            int ilvl = Integer.parseInt(clevel);

                            etPOKOKHUTANG.setText(intFormat.format(ipokokhutang));
                            etDENDA.setText(intFormat.format(iselisih));

                            etKRONO.setText(skrono);

                            // With nothing owed, every discount is "0" and locked.
                            if (iselisih == 0) {
                                etDISCDENDA.setText("0");
                                etDISCDENDASUPV.setText("0");
                                etDISCDENDABM.setText("0");

                                etDISCDENDASUPV.setEnabled(false);
                                etDISCDENDABM.setEnabled(false);
                            }
                            else {
                                // The proposed discount is 20 percent of the amount owed, capped
                                // at iMAX. For example, 750,000 gives 150,000, while 2,000,000
                                // gives 400,000, which is capped to 300,000.
                                double idisc = iselisih * 0.20;
                                iMAXDISC = (int)idisc;

                                etDISCDENDA.setText(intFormat.format(idisc));

                                if (idisc < iMAX)
                                    iMAXDISC = (int)idisc;
                                else
                                    iMAXDISC = iMAX;

                                // When neither discount has been saved yet, the first field is
                                // prefilled with the capped maximum.
                                if (idiscdenda_supv == 0 && idiscdenda_bm == 0)
                                    idiscdenda_supv = iMAXDISC;


                                etDISCDENDASUPV.setText(intFormat.format(idiscdenda_supv));
                                etDISCDENDABM.setText(intFormat.format(idiscdenda_bm));

                                etDISCDENDASUPV.setEnabled(true);
                                etDISCDENDABM.setEnabled(true);
                                etKRONO.setEnabled(true);

                                // An existing approval locks both discounts and the chronology and
                                // shows the approving checkbox ticked and disabled.
                                if (saccbm.equals("Y") || saccreg.equals("Y")) {
                                    etDISCDENDASUPV.setEnabled(false);
                                    etDISCDENDABM.setEnabled(false);
                                    etKRONO.setEnabled(false);

                                    if (saccbm.equals("Y")) {
                                        cbBM.setChecked(true);
                                        cbBM.setEnabled(false);
                                        if (clevel.equals("3"))
                                            cbBM.setVisibility(View.VISIBLE);
                                    }

                                    if (saccreg.equals("Y")) {
                                        cbREG.setChecked(true);
                                        cbREG.setEnabled(false);
                                        cbREG.setVisibility(View.VISIBLE);
                                        if (clevel.equals("3"))
                                            llREG.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Approved rows allow neither submit nor delete; otherwise submit
                                // and both checkboxes are enabled.
                                if (saccbm.equals("Y") || saccreg.equals("Y")) {

                                    btAJU.setEnabled(false);

                                    tvSPASI.setVisibility(View.GONE);
                                    btHAPUS.setVisibility(View.GONE);
                                }
                                else {

                                    btAJU.setEnabled(true);

                                    cbBM.setEnabled(true);
                                    cbREG.setEnabled(true);



                                    // Levels "2" and "3" start on the first discount field, and
                                    // other levels start on the second.
                                    if (clevel.equals("2") || clevel.equals("3"))
                                        etDISCDENDASUPV.requestFocus();
                                    else
                                        etDISCDENDABM.requestFocus();


                                    // At level "3", a saved second discount locks the first field
                                    // and the submit button; otherwise delete appears when "ada"
                                    // is "Y". Other levels show delete on "ada" alone.
                                    if (clevel.equals("3")) {
                                        if (idiscdenda_bm > 0) {
                                            etDISCDENDASUPV.setEnabled(false);
                                            btAJU.setEnabled(false);
                                        }else
                                        {
                                            if (sADA.equals("Y")) {

                                                tvSPASI.setVisibility(View.VISIBLE);
                                                btHAPUS.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    }
                                    else
                                    {
                                        if (sADA.equals("Y")) {

                                            tvSPASI.setVisibility(View.VISIBLE);
                                            btHAPUS.setVisibility(View.VISIBLE);
                                        }
                                    }



                                }

                            }

                        }
                    }
                }else {
                    etNAMA.setText(snama);
                    Toast.makeText(AjuDiskonDendaActivity.this, r, Toast.LENGTH_SHORT).show();
                    ofTEXT(false, 1);
                }
            }catch (Exception e){

                ofTEXT(false, 1);
                btAJU.setVisibility(View.GONE);
            }
        }
    }


    //----------------------------------Asinkron Ambil Cabang------------------------------------
    private class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AjuDiskonDendaActivity.this);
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
                    Toast.makeText(AjuDiskonDendaActivity.this,r, Toast.LENGTH_SHORT).show();
                }

                if (isSuccess) {
                    System.out.println("suce");
                    listCabang();
                }

            }catch (Exception e){

            }
        }

        @Override
        protected String doInBackground(String... params) {

            pesan ="";
            isSuccess = false;
            isAdadata = false;

            String suserid = params[0];
            try {

                Connection Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;

                } else {
                    String query = "exec mp_getInfo '','3',?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, suserid);
                    ResultSet rs = stmt.executeQuery();

                    int cc = 0;
                    ArrayList<String> xcmbcabang = new ArrayList<String>();
                    while(rs.next()) {
                        xcmbcabang.add(rs.getString("kodecbg")+" - "+rs.getString("namacbg"));
                        cc++;
                    }
                    // With no rows, the list falls back to a single entry built from the session
                    // branch code and name.
                    if (cc>0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    }
                    else {
                        isSuccess = false;
                        cmbCabang = new String[] {ckodecbg+" - "+cnamacabang};
                        cmbkodecbg.setEnabled(false);
                    }
                    stmt.close();
                    rs.close();

                    Conn.close();
                    // Reached after any completed query, so isSuccess ends true even when no rows
                    // were found.
                    isSuccess = true;
                }

                if (Conn != null) Conn.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                pesan ="proses ambil data cabang gagal \n"+ex.toString();
            }
            z = pesan;
            return z;

        }


    }

    //---do simpan data---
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

            // Clears the keep-screen-on flag that onPreExecute added.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                Toast.makeText(AjuDiskonDendaActivity.this, r, Toast.LENGTH_SHORT).show();
                // After a successful save the number is emptied and the check button, labelled "X"
                // at this point, is clicked in code, which runs its reset branch: CLEARTEXT(1)
                // followed by unlocking the number field.
                if (isSuccess) {
                    etNOPK.setText("");
                    btCEKNOPK.callOnClick();
                }
                else
                {
                    // On failure the server's message is shown first, followed by this generic
                    // message.
                    Toast.makeText(AjuDiskonDendaActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();

                }

            }catch(Exception ex){

            }
        }

        @Override
        protected String doInBackground(String... params)
        {
            try {
                // simpanDATA catches its own exceptions, so the result usually comes from pesan.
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
     * Shows a horizontal progress bar from 0 to 100 that advances by 1 about every 700 ms, roughly
     * 70 seconds in total, until the dialog is dismissed.
     */
    private void ShowProgressBar() {
        // Created from onPreExecute on the main thread, so this Handler runs its increments on the
        // main thread.
        final Handler handle = new Handler() {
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

        new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // The worker thread stops once the dialog is dismissed or full; it never
                    // updates the dialog itself and only posts a message to the Handler.
                    while (progressDialog.isShowing() && progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The toolbar's up arrow behaves like the back key.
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
     * Searches the view tree depth-first and returns the first androidx Toolbar found, or null
     * when none is found or an exception occurs.
     */
    public ViewGroup getActionBar(View vv) {
        try {
            if (vv instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) vv;
                if(vg instanceof Toolbar)
                    return vg;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup g = getActionBar(vg.getChildAt(i));
                    if(g != null)
                        return g;
                }
            }
        }
        catch (Exception e) {

        }

        return null;
    }


    /**
     * Hides the soft keyboard only when some view in the activity has focus, using that view's
     * window token.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }



}
