/*
 * Looks up a financing contract by number and settlement date, works out a special
 * early-settlement amount, submits it, and lets a later viewer delete it or record an
 * approve/reject decision. The CEK button runs cekERR, whose background call to getDATA fills many
 * shared instance fields from a stored procedure; onPostExecute copies them into the views and
 * picks which panels and buttons show. HITUNG turns the entered penalty percentage and
 * trailing-installment count into a breakdown using schedule queries. AJU first checks the
 * discount, then confirms and runs saveDATA/simpanDATA with sKODE 1 (submit), 2 (delete) or 3
 * (decision). The steps depend on this order, because each one reads fields the previous one
 * wrote.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Keeps every lookup result, computed amount and mode flag in instance fields rather than passing
 * values between methods. The background tasks write these fields and the UI-thread callbacks read
 * them afterwards.
 */
public class AjuPelunasanKhususMblActivity extends AppCompatActivity {
    Context context;

    TextView tvSPASI, tv1,tv2,tv3, tvANGTUNGGAK, tvANGTERAKHIR, tvSISAHP, tvPENALTY, tvKETACC;
    TextView tvket1, tvket2, tvket3;
    EditText etNOPK, etTGLLUNAS, etNAMA, etTAHUN, etTGLJUAL, etANG, etTENOR, etSISAPB, etKETSISAPB, etKRONO, etDENDAHIT;
    EditText etPENALTY, etANGJTP, etTITIPAN, etDENDA, etDISCOUNT, etDISCOUNT2, etBAYAR, etJENISTYPE, etPENCAIRAN, etAR, etBYADM;
    Button btAJU, btCEKNOPK, btHAPUS, btHITUNG;
    LinearLayout llACC, llAJU;
    RadioButton rbACCREG, rbTOLAK;
    RadioGroup rgACCREG;
    TextInputLayout tilNOPK;
    /**
     * String copies of the installment keys (sh_ke1/sh_ke2 remaining range, tke1/tke2 arrears
     * range, kejtp due key) as returned by the procedure. An empty string means the range or key
     * is absent, and the code checks for that before any Integer.parseInt.
     */
    String snama, sketsisapb, sACC, ssh_ke1, ssh_ke2, stenor, sACCREG, sTGLACC, sKETACC, skrono;
    String sjenistype, skejtp, skejtp2, skejtp3, skejtpini, sketpb2, sketpokok, stnr, stke1, stke2, sTOLAK, stolak, saccreg;
    String stgljual, cTGLLUNAS, cTGLLUNAS2, sKODE, stahun, sADA , sADD, sketar, sar, nopk, skettunggak;
    /**
     * Amounts are whole currency units held in int, parsed from text after the grouping separators
     * are stripped. itotalpb set to 0 is the "nothing computed" marker that makes AJU's CEK step
     * return early.
     */
    int itunggak, iang, iajtp, ibayar, iniljtp, idisc0, idisc2, idnd, ipokok, ihrsbyr, inonacc, iDEFPENALTY;
    int iangjtp, isang, ike, idenda, idiscount, idiscount2, ish_ke1, ish_ke2, iajtp2, ititipan, itdisc, ibyadm, itjtp;
    int isisapb, ipb2, ipb3, itotalpb, iniltunggak, idisc, ikejtp2, ikejtp3,ikejtp0;
    int itenor, itke1, itke2, ipencairan, ipen;
    Long nnilpenalty;
    /**
     * isSuccess and isAdadata are written by getDATA/simpanDATA on the background thread and read
     * in onPostExecute on the UI thread. bPENALTY decides whether the penalty field is editable
     * after a lookup.
     */
    Boolean bLANJUT, isSuccess=true, isAdadata = false, bPENALTY = true;
    Date dtgljt, dtglnext;
    /**
     * lpenalty is a percentage applied to the remaining principal (see the HITUNG calculation);
     * lnilpenalty is the resulting penalty amount.
     */
    Double lpenalty, lnilpenalty;
    String current, resultMessage="", pesan="";
    /**
     * Static reference to the application context, assigned in onCreate.
     */
    public static Context contextOfApplication;
    FUNCTION_A fnc = new FUNCTION_A();

    /**
     * dd-MM-yyyy strings are for display. dateFormat_US (yyyy-MM-dd) produces the date strings
     * bound to the stored procedure, such as cTGLLUNAS and ctgljual.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
    DateFormat dateTime = new SimpleDateFormat("HH:mm:ss");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Formats whole numbers with grouping and no decimals, so 1234567 shows as 1,234,567. The
     * separator comes from the device locale, which is why every parse below strips both ',' and
     * '.'.
     */
    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");
    DateFormat dftime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");
    String cuserid = "", ckodecbg = "", clevel = "", cnamaposko = "", cnamacabang = "";

    ProgressDialog progressDialog;
    String ctgljual;
    private DatePickerDialog datePickerDialog;

    /**
     * Reads the session and intent extras, binds every view, resets the form, and registers all
     * listeners. In "T" add mode it triggers the lookup as its last step, so every listener
     * already exists when results arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aju_pelunasan_khususmbl);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        contextOfApplication = getApplicationContext();
        // The "mysession" preferences hold the logged-in user's id, branch, level and names.
        // cuserid is sent as the acting user and clevel decides who may record a decision.
        SharedPreferences prefs = this.getSharedPreferences("mysession",MODE_PRIVATE);
        context = this;

        if (prefs.contains("xuserid")) {
            cuserid =  prefs.getString("xuserid", "");
        }
        if (prefs.contains("xkodecbg")) {
            ckodecbg = prefs.getString("xkodecbg", "");
        }
        if (prefs.contains("xlevel")) {
            clevel = prefs.getString("xlevel", "");
        }
        if (prefs.contains("xnamaposko")) {
            cnamaposko = prefs.getString("xnamaposko", "");
        }
        if (prefs.contains("xnamacbg")) {
            cnamacabang = prefs.getString("xnamacbg", "");
        }
        // If "xcurrent" is missing, current stays null; showDateDialog then fails to parse it,
        // catches the failure, and limits the picker to today only.
        if (prefs.contains("xcurrent")) {
            current = prefs.getString("xcurrent", dateFormat_US.format(new Date()));
        }

        nopk = this.getIntent().getStringExtra("snopk");
        // The branch code from the intent replaces the one from the session; this value is what
        // every query and save call binds.
        ckodecbg = this.getIntent().getStringExtra("kodecab");
        sACC = this.getIntent().getStringExtra("acc");
        cTGLLUNAS2 = this.getIntent().getStringExtra("tgllunas");
        // tgllunas_us is the yyyy-MM-dd settlement date bound to the procedure, while tgllunas is
        // the dd-MM-yyyy form shown in the field.
        cTGLLUNAS = this.getIntent().getStringExtra("tgllunas_us");
        sADD = this.getIntent().getStringExtra("add");
        System.out.println("---nopk---"+nopk);
        System.out.println("---ada---"+sADD);

        AnimationUtils.loadAnimation(this, R.anim.anim_alfa);
        etNOPK = (EditText)findViewById(R.id.etNOPK);
        etTGLLUNAS = (EditText)findViewById(R.id.etTGLLUNAS);
        etNAMA = (EditText)findViewById(R.id.etNAMA);
        etJENISTYPE = (EditText)findViewById(R.id.etJENISTYPE);
        etPENCAIRAN = (EditText)findViewById(R.id.etPENCAIRAN);
        etTAHUN = (EditText)findViewById(R.id.etTAHUN);
        etTGLJUAL = (EditText)findViewById(R.id.etTGLJUAL);
        etANG = (EditText)findViewById(R.id.etANG);
        etTENOR = (EditText)findViewById(R.id.etTENOR);
        etSISAPB = (EditText)findViewById(R.id.etSISAPB);
        etKETSISAPB = (EditText)findViewById(R.id.etKETSISAPB);
        etPENALTY = (EditText)findViewById(R.id.etPENALTY);
        etANGJTP = (EditText)findViewById(R.id.etANGJTP);
        etTITIPAN = (EditText)findViewById(R.id.etTITIPAN);
        etDENDA = (EditText)findViewById(R.id.etDENDA);
        etDISCOUNT = (EditText)findViewById(R.id.etDISCOUNT);
        etDISCOUNT2 = (EditText)findViewById(R.id.etDISCOUNT2);
        etBAYAR = (EditText)findViewById(R.id.etBAYAR);
        etKRONO = (EditText)findViewById(R.id.etKRONO);
        etDENDAHIT = (EditText)findViewById(R.id.etDENDAHIT);
        etAR = (EditText)findViewById(R.id.etAR);
        etBYADM = (EditText)findViewById(R.id.etBYADM);

        btAJU = (Button)findViewById(R.id.btAJU);
        btCEKNOPK = (Button)findViewById(R.id.ceknopk);
        btHAPUS = (Button)findViewById(R.id.btHAPUS);
        btHITUNG = (Button)findViewById(R.id.btHITUNG);

        tvSPASI = (TextView)findViewById(R.id.tvSPASI);
        tv1 = (TextView)findViewById(R.id.tv1);
        tvANGTUNGGAK = (TextView)findViewById(R.id.tvANGTUNGGAK);
        tvket1 = (TextView)findViewById(R.id.tvKET1);
        tv2 = (TextView)findViewById(R.id.tv2);
        tvANGTERAKHIR = (TextView)findViewById(R.id.tvANGTERAKHIR);
        tvket2 = (TextView)findViewById(R.id.tvKET2);
        tv3 = (TextView)findViewById(R.id.tv3);
        tvSISAHP = (TextView)findViewById(R.id.tvSISAHP);
        tvket3 = (TextView)findViewById(R.id.tvKET3);
        tvPENALTY = (TextView)findViewById(R.id.tvPENALTY);

        tvKETACC = (TextView)findViewById(R.id.tvKETACC);
        rbACCREG = (RadioButton)findViewById(R.id.oACCREG);
        rbTOLAK = (RadioButton)findViewById(R.id.oTOLAK);
        rgACCREG = (RadioGroup)findViewById(R.id.rgACCREG);

        llACC = (LinearLayout) findViewById(R.id.llACC);
        llAJU = (LinearLayout) findViewById(R.id.llAJU);
        tilNOPK  = (TextInputLayout) findViewById(R.id.tilNOPK);

        // CLEARTEXT(0) also empties cTGLLUNAS, which is why the add-mode block below reads
        // tgllunas_us from the intent a second time after the reset.
        CLEARTEXT(0);
        // The flag is set back to true by saveDATA only when a save, delete or decision succeeds,
        // so the list screen can tell that data changed.
        ListPelunasanKhususActivity.bpro = false;

        // In "T" mode the contract number and date come prefilled from the caller and the manual
        // CEK button is hidden. callOnClick at the end of onCreate still runs its listener
        // directly.
        if (sADD.equals("T")) {
            cTGLLUNAS = this.getIntent().getStringExtra("tgllunas_us");
            etNOPK.setText(nopk);
            etTGLLUNAS.setText(cTGLLUNAS2);
            btCEKNOPK.setVisibility(View.GONE);
        }

        // The button toggles between "CEK" and "X". CEK validates the inputs and starts the
        // lookup, and cekERR.onPostExecute relabels it "X". Pressing X clears the results but
        // keeps the number and date (CLEARTEXT(1)), then unlocks those two fields for a new
        // search.
        btCEKNOPK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nopk = etNOPK.getText().toString().trim();
                if (btCEKNOPK.getText().equals("CEK")) {
                    // Each failing check ends before cekNOPK runs. The short-number branch only
                    // sets the field error, and because of the else-if chain the lookup is still
                    // skipped.
                    if (nopk.length() < 1) {
                        etNOPK.setError("No PK harus diisi");
                        return;
                    } else if (nopk.length() < 9) {
                        etNOPK.setError("No PK harus 9 digit");
                    } else if (etTGLLUNAS.getText().toString().trim().equals("")) {
                        Toast.makeText(AjuPelunasanKhususMblActivity.this, "Tgl Lunas harus diisi", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Enables the calculation inputs but locks the number and date (kode 1)
                        // while the lookup runs and its results are on screen.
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

        // Any focus change clears the validation error set by the CEK handler.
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

        // The date field is filled through showDateDialog, which also sets cTGLLUNAS in the
        // database format.
        etTGLLUNAS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });

        // Recomputes the settlement from the penalty percentage and the trailing-installment count
        // against the branch database's jadwal schedule, then fills the breakdown, the discount
        // and the payable amount. It returns early, with nothing computed, whenever the entered
        // count fails a rule.
        btHITUNG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A recalculation always resets AJU to its CEK step and reopens denda and
                // discount, so the discount split must be checked again before submitting.
                btAJU.setText("CEK");
                etDENDA.setEnabled(true);
                etDISCOUNT.setEnabled(true);
                etDISCOUNT2.setText("");

                System.out.println("---AR----" + sar);

                // An empty penalty field counts as 0%, which selects the no-penalty path further
                // down.
                if (etPENALTY.getText().toString().trim().equals("")) {
                    lpenalty = 0.00;
                } else {
                    lpenalty = Double.parseDouble(etPENALTY.getText().toString().trim());
                }

                if (lpenalty == 0) {
                    etANGJTP.setText("");
                } else {
                    // With no due-installment key, or tjtp equal to 0, a penalty cannot apply, so
                    // both fields are forced to 0 and the no-penalty path is taken.
                    if ((skejtp.equals("")) || (itjtp == 0)) {
                        lpenalty = 0.00;
                        iangjtp = 0;
                        etPENALTY.setText(intFormat.format(lpenalty));
                        etANGJTP.setText(intFormat.format(iangjtp));
                    } else {
                        // A penalty needs a trailing-installment count. When it is empty or 0, the
                        // breakdown is wiped and the field is prefilled with ihrsbyr, the minimum
                        // that getDATA worked out.
                        if (etANGJTP.getText().toString().trim().equals("") || etANGJTP.getText().toString().trim().equals("0")) {
                            Toast.makeText(AjuPelunasanKhususMblActivity.this, "Angs jtp/lebih yg dibayar harus diisi", Toast.LENGTH_SHORT).show();
                            tv1.setText("- Angsuran tunggak");
                            tvANGTUNGGAK.setText("");
                            tvket1.setText("");
                            tv2.setText("- Angsuran terakhir");
                            tvANGTERAKHIR.setText("");
                            tvket2.setText("");
                            tvSISAHP.setText("");
                            tvket3.setText("");
                            tvPENALTY.setText("");
                            etDENDA.setText("");
                            etDISCOUNT.setText("");
                            etDISCOUNT2.setText("");
                            etANGJTP.setText(intFormat.format(ihrsbyr));
                            return;
                        } else {
                            // isisake counts the installments from a start key to the tenor
                            // inclusive; for example, tenor 24 and key 20 give 24 − 20 + 1 = 5.
                            int i = Integer.parseInt(ssh_ke2) - Integer.parseInt(ssh_ke1);
                            int isisake = i;
                            if ((skejtp.trim().equals(""))) {
                                iangjtp = 0;
                                etANGJTP.setText(intFormat.format(iangjtp));
                                isisake = (Integer.parseInt(stenor) - Integer.parseInt(stke1) + 1);
                            } else {
                                // The etANGJTP watcher never rewrites its text, so the field still
                                // holds plain digits that Integer.parseInt can read.
                                iangjtp = Integer.parseInt(etANGJTP.getText().toString().trim());
                                isisake = (Integer.parseInt(stenor) - Integer.parseInt(skejtp) + 1);
                            }
                            System.out.println("---sisa ke---" + isisake);

                            // Penalty cases are refused when no range remains, or when six or
                            // fewer installments remain (keys 13..18 give 6, which is refused).
                            // They are also refused when the due installment is the last one
                            // (tenor equals the due key).
                            if (ssh_ke1.equals("")) {
                                Toast.makeText(AjuPelunasanKhususMblActivity.this, "Penginputan Angs jtp/lebih yg dibayar salah", Toast.LENGTH_SHORT).show();
                                return;
                            } else if ((Integer.parseInt(ssh_ke2) - Integer.parseInt(ssh_ke1) + 1) <= 6) {
                                Toast.makeText(AjuPelunasanKhususMblActivity.this, "Sisa Angsuran harus > 6", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (itenor == ikejtp0) {
                                Toast.makeText(AjuPelunasanKhususMblActivity.this, "Penginputan hrs tanpa penalty.", Toast.LENGTH_SHORT).show();
                                return;
                            } else if ((iangjtp < ihrsbyr) || ((iangjtp > ihrsbyr) && (iangjtp > itjtp))) {
                                etANGJTP.setText(intFormat.format(ihrsbyr));
                                return;
                            }
                        }
                    }
                }

                if (lpenalty != 0) {
                    if (skejtp.trim().equals("")) {
                        skejtp2 = "";
                        skejtp3 = "";
                        stnr = "";
                    } else {
                        // Spans the trailing installments and the first key after them. For
                        // example, due key 10 with 3 installments gives keys 10..12 and a next key
                        // of 13.
                        ikejtp2 = Integer.parseInt(skejtp) + iangjtp - 1;
                        ikejtp3 = Integer.parseInt(skejtp) + iangjtp;

                        skejtp2 = String.valueOf(ikejtp2).trim();
                        skejtp3 = String.valueOf(ikejtp3).trim();
                        // Pads single-digit keys to two characters (7 becomes "07") before they
                        // are bound as strings in the schedule queries and shown in the labels.
                        if (skejtp2.length() < 2) skejtp2 = "0" + skejtp2;
                        if (skejtp3.length() < 2) skejtp3 = "0" + skejtp3;

                        stnr = stenor;
                        // Counts the installments left after the trailing ones; for example, tenor
                        // 24 and next key 13 give 12. If the trailing range already passes the
                        // tenor, there is no remaining range and the count is 0.
                        iajtp2 = Integer.parseInt(stenor) - ikejtp3 + 1;
                        if (ikejtp3 > itenor) {
                            skejtp3 = "";
                            stnr = "";
                            iajtp2 = 0;
                        }
                    }
                } else /* ---- Penalty = 0 ---- */ {
                    if (skejtp.equals("")) {
                        skejtp2 = "";
                        skejtp3 = "";
                        stnr = "";
                    } else {
                        skejtp3 = skejtp;
                        ikejtp2 = Integer.parseInt(stenor) - Integer.parseInt(skejtp) + 1;
                        skejtp2 = String.valueOf(ikejtp2).trim();
                        stnr = stenor;
                    }
                    skejtp2 = "";
                    skejtp3 = "";
                    stnr = "";

                    iajtp2 = Integer.parseInt(stenor) - Integer.parseInt(ssh_ke1) + 1;
                }

                // Declared outside the try so that the finally block can close it on every path.
                Connection Conn = null;
                try {
                    DBSQLConnection dbCONN = new DBSQLConnection();
                    // The connection is chosen by branch code and by the AR code that getDATA
                    // read, so HITUNG must run after a successful lookup.
                    Conn = dbCONN.openConnectionCBG(ckodecbg, sar);
                    if (Conn == null) {
                        pesan = "Check Your Internet Access!";
                        isSuccess = false;
                    } else {
                        etDENDA.requestFocus();
                        String query;
                        PreparedStatement stmt;
                        ResultSet rs;

                        // Reset before branching so that sums from an earlier calculation cannot
                        // carry into this one when a query returns no row.
                        ipb2 = 0;
                        ipb3 = 0;
                        if (lpenalty != 0) {
                            if (skejtp.trim().equals("")) {
                                ipb2 = 0;
                                ipb3 = 0;
                                ipokok = 0;
                            } else {
                                /* ---- Menghitung angs ke.. s/d ke......... ---- */

                                query = "select sum(pokok+bunga) as pb from jadwal where nopk = ? and ke >= ? and ke <= ?";
                                // Sums installment amounts (pokok+bunga) for the trailing keys
                                // skejtp..skejtp2 inclusive. ipb2 stays 0 when no row comes back.
                                stmt = Conn.prepareStatement(query);
                                stmt.setString(1, nopk);
                                stmt.setString(2, skejtp);
                                stmt.setString(3, skejtp2);
                                rs = stmt.executeQuery();

                                if (rs.next()) {
                                    ipb2 = rs.getInt("pb");
                                }
                                stmt.close();
                                rs.close();

                                /* ---- Hitung Sisa Pokok ---- */
                                ipb3 = 0;
                                ipokok = 0;
                                // Only when a remaining range exists, sums principal and
                                // principal-plus-interest from skejtp3 to the end of the schedule,
                                // giving ipokok and ipb3.
                                if (!skejtp3.equals("")) {
                                    query = "select sum(pokok) as pokok, sum(pokok+bunga) as pb from jadwal where nopk = ? and ke >= ?";
                                    stmt = Conn.prepareStatement(query);
                                    stmt.setString(1, nopk);
                                    stmt.setString(2, skejtp3);
                                    rs = stmt.executeQuery();

                                    if (rs.next()) {
                                        ipb3 = rs.getInt("pb");
                                        ipokok = rs.getInt("pokok");
                                    }
                                    stmt.close();
                                    rs.close();
                                }
                            }

                            System.out.println("-----skejtp3----" + skejtp3);

                            // The penalty is the percentage of the remaining principal, floored,
                            // then passed to getROUND with −2.0. For example, 5% of 12,345,678
                            // floors to 617,283 before that rounding step.
                            lnilpenalty = fnc.getROUND(Math.floor(lpenalty * 0.01 * ipokok), -2.0);
                            // The arrears value is the count times the installment amount; for
                            // example, 2 × 1,500,000 = 3,000,000.
                            iniltunggak = itunggak * iang;
                            iniljtp = iangjtp * iang;

                            if (itunggak != 0) {
                                tv1.setText("- " + String.valueOf(itunggak) + " Angsuran tunggak");
                                tvANGTUNGGAK.setText(intFormat.format(iniltunggak));
                                tvket1.setText(skettunggak);
                            } else {
                                tvket1.setText("");
                            }

                            if (skejtp.equals("")) {
                                sketpb2 = "Angs ke : - s/d -";
                                sketpokok = "Angs ke : - s/d -";
                            } else {
                                sketpb2 = "Angs ke : " + skejtp + " s/d " + skejtp2;
                                sketpokok = "Angs ke : " + skejtp3 + " s/d " + stnr;
                            }
                            tv2.setText("- " + String.valueOf(iangjtp) + " Angsuran terakhir");
                            tvANGTERAKHIR.setText(intFormat.format(iniljtp));
                            tvket2.setText(sketpb2);
                            tvSISAHP.setText(intFormat.format(ipokok));
                            if (ipokok == 0){
                                tvket3.setText("");
                            }else{
                                tvket3.setText(sketpokok);
                            }
                            tvPENALTY.setText(intFormat.format(lnilpenalty));

                            // The total covers arrears, the trailing installments and the whole
                            // remaining schedule. Whatever exceeds arrears + trailing + remaining
                            // principal + penalty becomes the discount. Example: 3,000,000 +
                            // 4,500,000 + 20,000,000 = 27,500,000 total, against 24,300,000 of
                            // kept amounts (principal 16,000,000, penalty 800,000), so the
                            // discount is 3,200,000.
                            itotalpb = iniltunggak + iniljtp + ipb3;
                            idiscount = itotalpb - (iniltunggak + iniljtp + ipokok + lnilpenalty.intValue());
                            // When the penalty exceeds the remaining interest, the difference
                            // would be negative, so no discount is given.
                            if (idiscount < 0) idiscount = 0;

                            // idisc0 keeps the discount from before rounding. AJU's CEK step uses
                            // it to decide how an entered discount is split when the rounded
                            // discount is 0.
                            idisc0 = idiscount;
                            ibayar = itotalpb - idiscount;

                            // The payable amount is rounded through getROUND, then the discount is
                            // recomputed as total minus payable, so payable plus discount still
                            // equals itotalpb exactly.
                            ibayar = fnc.getROUND((double) ibayar, -2.0).intValue();
                            idiscount = itotalpb - ibayar;

                            etDISCOUNT.setText(intFormat.format(idiscount));
                            etBAYAR.setText(intFormat.format(ibayar));
                        } else /* ---- Penalty = 0 ---- */ {
                            if (skejtp.trim().equals("b")) {
                                ipb2 = 0;
                                ipokok = 0;
                            } else {
                                // Sums the full schedule amount and principal from the first
                                // remaining key sh_ke1 to the end.
                                query = "select sum(pokok+bunga) as pb, sum(pokok) as pokok from jadwal where nopk = ? and ke >= ?";
                                stmt = Conn.prepareStatement(query);
                                stmt.setString(1, nopk);
                                stmt.setString(2, ssh_ke1);
                                rs = stmt.executeQuery();
                                if (rs.next()) {
                                    ipb2 = rs.getInt("pb");
                                    ipokok = rs.getInt("pokok");
                                }
                                stmt.close();
                                rs.close();
                            }

                            lnilpenalty = 0.0;
                            iniltunggak = itunggak * iang;
                            skejtp2 = stnr;
                            skejtp3 = skejtp;

                            if (itunggak != 0) {
                                tv1.setText("- " + String.valueOf(itunggak) + " Angsuran tunggak");
                                tvANGTUNGGAK.setText(intFormat.format(iniltunggak));
                                tvket1.setText(skettunggak);
                            } else {
                                tvket1.setText("");
                            }

                            if (skejtp.equals("")) {
                                sketpb2 = "Angs ke : - s/d -";
                                sketpokok = "Angs ke : - s/d -";
                            } else {
                                sketpb2 = "Angs ke : " + skejtp + " s/d " + skejtp2;
                                sketpokok = "Angs ke : " + skejtp3 + " s/d " + stnr;
                            }
                            tv2.setText("- " + String.valueOf(ikejtp2) + " Angsuran terakhir");
                            tvANGTERAKHIR.setText(intFormat.format(ipb2));
                            tvket2.setText(sketpb2);
                            tvSISAHP.setText(intFormat.format(ipokok));
                            tvket3.setText(sketpokok);
                            tvPENALTY.setText(intFormat.format(lnilpenalty));

                            // The breakdown just written is then replaced. In the no-penalty case
                            // the screen shows only the outstanding debt for sh_ke1..sh_ke2, and
                            // the payable equals isisapb with a zero discount.
                            sketpb2 = "Angs ke : " + ssh_ke1 + " s/d " + ssh_ke2;
                            tv1.setText("- Angsuran tunggak");
                            tvANGTUNGGAK.setText("");
                            tvket1.setText("");

                            tv2.setText("- Angsuran terakhir");
                            tvket2.setText("");
                            tvANGTERAKHIR.setText("");

                            tv3.setText("- Sisa Hutang");
                            tvSISAHP.setText(intFormat.format(isisapb));
                            tvket3.setText(sketpb2);
                            tvPENALTY.setText("");

                            itotalpb = isisapb;
                            idiscount = 0;
                            idisc0 = 0;
                            ibayar = itotalpb - idiscount;

                            etDISCOUNT.setText(intFormat.format(idiscount));
                            etBAYAR.setText(intFormat.format(ibayar));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    itotalpb = 0;
                    Toast.makeText(AjuPelunasanKhususMblActivity.this, "Proses hitung gagal!", Toast.LENGTH_SHORT).show();
                } finally {
                    try {
                        if (Conn != null) Conn.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A penalty with no remaining principal has nothing to charge on, so the total is
                // cleared and the user is told to enter the case without a penalty.
                if ((lpenalty != 0) && (ipokok == 0)) {
                    Toast.makeText(AjuPelunasanKhususMblActivity.this, "Penginputan hrs tanpa penalty", Toast.LENGTH_SHORT).show();
                    itotalpb = 0;
                    return;
                }
            }
        });

        // Reformats the fine as the user types. The listener removes itself before setText so the
        // change doesn't re-enter it, then re-attaches itself at the end. For example, "1500000"
        // becomes "1,500,000" with the cursor moved to the end.
        etDENDA.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                etDENDA.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        // Both separators are stripped whichever one appears, because the grouping
                        // symbol depends on the device locale.
                        if (givenstring.contains(",")) givenstring = givenstring.replaceAll("[,.]", "");
                        if (givenstring.contains(".")) givenstring = givenstring.replaceAll("[,.]", "");

                        Long longval;
                        longval = Long.parseLong(givenstring);

                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);

                        etDENDA.setText(formattedString);
                        etDENDA.setSelection(etDENDA.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etDENDA.addTextChangedListener(this);
            }
        });

        etDENDA.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etDENDA.getText().toString().equals("0")) {
                    etDENDA.setText("0");
                } else if (!etDENDA.getText().toString().trim().equals("")) {
                    String scair = etDENDA.getText().toString().replaceAll("[,.]", "");
                    int icair = Integer.parseInt(scair);
                    DecimalFormat df2 = new DecimalFormat("###,###,###");
                }
            }
        });

        // Same grouping-reformat watcher as the fine field. Its text is parsed again with
        // separators stripped in AJU's CEK step.
        etDISCOUNT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                etDISCOUNT.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(",")) givenstring = givenstring.replaceAll("[,.]", "");
                        if (givenstring.contains(".")) givenstring = givenstring.replaceAll("[,.]", "");

                        Long longval;
                        longval = Long.parseLong(givenstring);

                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);

                        etDISCOUNT.setText(formattedString);
                        etDISCOUNT.setSelection(etDISCOUNT.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etDISCOUNT.addTextChangedListener(this);
            }
        });

        etDISCOUNT.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etDISCOUNT.getText().toString().equals("0")) {
                    etDISCOUNT.setText("0");
                } else if (!etDISCOUNT.getText().toString().trim().equals("")) {
                    String scair = etDISCOUNT.getText().toString().replaceAll("[,.]", "");
                    int icair = Integer.parseInt(scair);
                    DecimalFormat df2 = new DecimalFormat("###,###,###");
                }
            }
        });

        // Any nonzero penalty the user enters is replaced by iDEFPENALTY from the lookup, so only
        // 0 or the default can stand. Typing 7 when the default is 5 shows 5.
        etPENALTY.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                etPENALTY.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(",")) givenstring = givenstring.replaceAll("[,.]", "");
                        if (givenstring.contains(".")) givenstring = givenstring.replaceAll("[,.]", "");

                        Long longval;
                        longval = Long.parseLong(givenstring);

                        System.out.println("---pen---"+longval);
                        if (longval != 0) {
                            System.out.println("---pen1---"+longval);
                            System.out.println("---defpen1---"+iDEFPENALTY);
                            if (longval != iDEFPENALTY) longval = (long) iDEFPENALTY;
                        }
                        System.out.println("---pen2---"+longval);

                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);

                        etPENALTY.setText(formattedString);
                        etPENALTY.setSelection(etPENALTY.getText().length());

                        // Editing the penalty invalidates the previous breakdown. CLEARDATA wipes
                        // it and resets itotalpb, so HITUNG must run again before AJU will act.
                        CLEARDATA();     //hapus isi tvPENALTY, etDENDA, dll

                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etPENALTY.addTextChangedListener(this);
            }
        });

        // Focus entering or leaving the penalty field also clears the computed results.
        etPENALTY.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                CLEARDATA();     //hapus isi tvPENALTY, etDENDA, dll
            }
        });

        // Unlike the other watchers, this one leaves the text unchanged. A non-empty numeric edit
        // only clears the computed results, while non-numeric text skips CLEARDATA through the
        // caught parse error.
        etANGJTP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                etANGJTP.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(",")) givenstring = givenstring.replaceAll("[,.]", "");
                        if (givenstring.contains(".")) givenstring = givenstring.replaceAll("[,.]", "");

                        Long longval;
                        longval = Long.parseLong(givenstring);

                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);

                        CLEARDATA();     //hapus isi tvPENALTY, etDENDA, dll
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etANGJTP.addTextChangedListener(this);
            }
        });

        // Focus changes on the trailing-installment count clear the computed results as well.
        etANGJTP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                CLEARDATA();     //hapus isi tvPENALTY, etDENDA, dll
            }
        });

        // Sets exactly one of sACCREG/sTOLAK to "Y" and the other to "". These become procedure
        // parameters 5 and 7 when the decision is saved with sKODE 3.
        rgACCREG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.oACCREG:
                        sACCREG = "Y";
                        sTOLAK = "";
                        break;
                    case R.id.oTOLAK:
                        sACCREG = "";
                        sTOLAK = "Y";
                        break;
                }
            }
        });

        // A two-phase button. Under "CEK" it checks the entered discount and fine and fixes the
        // final payable amount. Under "AJUkan" it asks for confirmation and submits. CLEARDATA and
        // HITUNG put it back to "CEK".
        btAJU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if (btAJU.getText().equals("CEK")) {
                        // Nothing has been calculated, or the last calculation was refused, so
                        // there is nothing to check.
                        if (itotalpb == 0) return;

                        if (etPENALTY.getText().toString().trim().equals("")) {
                            ipen = 0;
                        } else {
                            // Separators from the grouping watchers are stripped before parsing;
                            // an empty field counts as 0.
                            String sPEN = etPENALTY.getText().toString().replaceAll("[,.]", "");
                            ipen = Integer.parseInt(sPEN);
                        }

                        if (etANGJTP.getText().toString().trim().equals("")) {
                            iajtp = 0;
                        } else {
                            String sAJTP = etANGJTP.getText().toString().replaceAll("[,.]", "");
                            iajtp = Integer.parseInt(sAJTP);
                        }

                        if (etDISCOUNT.getText().toString().trim().equals("")) {
                            idisc = 0;
                        } else {
                            String sDISC = etDISCOUNT.getText().toString().replaceAll("[,.]", "");
                            idisc = Integer.parseInt(sDISC);
                        }

                        if (etDENDA.getText().toString().trim().equals("")) {
                            idnd = 0;
                        } else {
                            String sDND = etDENDA.getText().toString().replaceAll("[,.]", "");
                            idnd = Integer.parseInt(sDND);
                        }

                        // Splits the entered discount: up to the computed idiscount goes to idisc
                        // and the excess goes to idisc2. For example, computed 3,200,000 with
                        // 3,500,000 entered gives idisc 3,200,000 and idisc2 300,000. When the
                        // computed discount is 0 under a penalty with idisc0 at 0, the whole entry
                        // goes to idisc2.
                        idisc2 = 0;
                        if (idiscount != 0) {
                            if (idisc > idiscount) {
                                idisc2 = idisc - idiscount;
                                idisc = idiscount;
                            }
                        } else {
                            if ((lpenalty != 0) && (idisc0 == 0))
                                if (idisc > 0) {
                                    idisc2 = idisc;
                                    idisc = idisc0;
                                }
                        }
                        itdisc = idisc + idisc2;

                        bLANJUT = false;
                        if (ipen != 0) {
                            // With a penalty, the payable amount is total + fine − discount,
                            // passed through getROUND. The combined discount may not exceed ipb3,
                            // the remaining schedule sum.
                            ibayar = fnc.getROUND((double) (itotalpb + idnd - itdisc), -2.0).intValue();
                            if (itdisc > ipb3) {
                                Toast.makeText(AjuPelunasanKhususMblActivity.this, "Warning, Discount > Sisa Hutang", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                // Reached when the computed discount is 0 but part of the entry
                                // stayed in idisc. The split above leaves that only when idisc0
                                // was nonzero.
                                if ((idiscount == 0) && (idisc > 0)) {
                                    Toast.makeText(AjuPelunasanKhususMblActivity.this, "Error, Discount yg diberikan salah..!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        } else {
                            // Without a penalty there is no rounding. The discount is capped by
                            // the outstanding debt when there is no due key, and by the trailing
                            // sum ipb2 when there is one.
                            ibayar = itotalpb + idnd - itdisc;

                            if (skejtp.equals("")) {
                                if (itdisc > isisapb) {
                                    Toast.makeText(AjuPelunasanKhususMblActivity.this, "Discount > Sisa Hutang", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                if (itdisc > ipb2) {
                                    Toast.makeText(AjuPelunasanKhususMblActivity.this, "Discount > Sisa Hutang", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        System.out.println("---titipan----"+ititipan);
                        System.out.println("---ipb3----"+ipb3);
                        // Adds the admin fee and subtracts ititipan; for example, 24,300,000 +
                        // 50,000 − 200,000 = 24,150,000. ibayar is rebuilt from itotalpb on each
                        // press, so repeated CEK presses do not stack.
                        ibayar = ibayar + ibyadm - ititipan;

                        etBAYAR.setText(intFormat.format(ibayar));
                        etDISCOUNT.setText(intFormat.format(idisc));
                        etDISCOUNT2.setText(intFormat.format(idisc2));

                        // Locks the fine and discount so the amounts shown in the confirmation
                        // dialog are the ones submitted.
                        etDENDA.setEnabled(false);
                        etDISCOUNT.setEnabled(false);
                        btAJU.setText("AJUkan");
                    } else if (etKRONO.getText().toString().trim().equals("")) {
                        Toast.makeText(AjuPelunasanKhususMblActivity.this, "Kronologis harus diisi", Toast.LENGTH_SHORT).show();
                    } else {
                        // Locks every input while the dialog is open. Answering "Tidak" reopens
                        // the inputs (PK and date stay locked) and returns the button to its CEK
                        // step.
                        btHITUNG.setEnabled(false);
                        ofTEXT(false, 0);
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // sKODE "1" makes simpanDATA call the procedure with the
                                        // full 41-parameter submission.
                                        sKODE = "1";
                                        saveDATA saveDATA = new saveDATA();
                                        saveDATA.execute();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        btAJU.setText("CEK");
                                        ofTEXT(true, 1);
                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(AjuPelunasanKhususMblActivity.this);
                        builder.setMessage("Discount : " + intFormat.format(itdisc) + "\nDibayar Konsumen : " + intFormat.format(ibayar) + "\n\nData sudah benar ?")
                                .setPositiveButton("Ya", dialogClickListener)
                                .setNegativeButton("Tidak", dialogClickListener)
                                .setCancelable(false)
                                .show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Labelled "HAPUS", the button deletes the submission (sKODE 2). When onPostExecute
        // relabels it "SIMPAN" for level-1 users, it saves the approve/reject choice instead
        // (sKODE 3).
        btHAPUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btHAPUS.getText().equals("HAPUS")) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    sKODE = "2";
                                    saveDATA saveDATA = new saveDATA();
                                    saveDATA.execute();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(AjuPelunasanKhususMblActivity.this);
                    builder.setMessage("Yakin Hapus Data ?")
                            .setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener)
                            .setCancelable(false)
                            .show();
                } else {
                    // Neither radio option has been chosen, so there is no decision to save.
                    if (sACCREG.equals("") && sTOLAK.equals("")) {
                        Toast.makeText(AjuPelunasanKhususMblActivity.this, "Acc/Tolak belum di pilih", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String sKETx = "ACC";
                    if (sTOLAK.equals("Y")) sKETx = "TOLAK";

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    sKODE = "3";
                                    saveDATA saveDATA = new saveDATA();
                                    saveDATA.execute();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(AjuPelunasanKhususMblActivity.this);
                    builder.setMessage("Yakin " + sKETx + " Pelunasan Khusus ?")
                            .setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener)
                            .setCancelable(false)
                            .show();
                }
            }
        });

        // Add mode starts the lookup automatically, once every listener above is registered.
        if (sADD.equals("T")) {
            btCEKNOPK.callOnClick();
        }
    }

    /**
     * Reads the number again from the field so that cekERR and getDATA use the value currently
     * shown; an empty field starts nothing.
     */
    public void cekNOPK() {
        nopk = etNOPK.getText().toString().trim();
        if (nopk.isEmpty()) return;

        cekERR oCEK = new cekERR();
        oCEK.execute(nopk);
    }

    /**
     * Clears only the computed breakdown and outputs, keeping the lookup data and the entered
     * penalty and count. Emptying etDENDA and etDISCOUNT fires their watchers, which skip empty
     * text.
     */
    public void CLEARDATA() {
        tv1.setText("- Angsuran tunggak");
        tvANGTUNGGAK.setText("");
        tvket1.setText("");
        tv2.setText("- Angsuran terakhir");
        tvANGTERAKHIR.setText("");
        tvket2.setText("");
        tvSISAHP.setText("");
        tvket3.setText("");
        tvPENALTY.setText("");
        etDENDA.setText("");
        etDISCOUNT.setText("");
        etDISCOUNT2.setText("");
        etBAYAR.setText("");
        // With itotalpb at 0, AJU's CEK step returns at once until HITUNG runs again.
        itotalpb = 0;

        btAJU.setText("CEK");
        etDENDA.setEnabled(true);
        etDISCOUNT.setEnabled(true);
    }

    /**
     * kode 0 also clears the number, the date and cTGLLUNAS; any other kode keeps them for a new
     * lookup. Afterwards AJU is visible but disabled, HITUNG is disabled, HAPUS is hidden, and the
     * decision panel is hidden with no choice selected.
     */
    public void CLEARTEXT(int kode) {
        if (kode == 0) {
            etNOPK.setText("");
            etTGLLUNAS.setText("");
            cTGLLUNAS = "";
        }
        etNAMA.setText("");
        etJENISTYPE.setText("");
        etPENCAIRAN.setText("");
        etTAHUN.setText("");
        etTGLJUAL.setText("");
        etANG.setText("");
        etTENOR.setText("");
        etSISAPB.setText("");
        etKETSISAPB.setText("");
        etTITIPAN.setText("");
        etDENDAHIT.setText("");
        etPENALTY.setText("");
        etANGJTP.setText("");
        etDENDA.setText("");
        etDISCOUNT.setText("");
        etDISCOUNT2.setText("");
        etBAYAR.setText("");
        etKRONO.setText("");
        etAR.setText("");
        etBYADM.setText("");

        tvANGTUNGGAK.setText("");
        tvket1.setText("");
        tvANGTERAKHIR.setText("");
        tvket2.setText("");
        tvSISAHP.setText("");
        tvket3.setText("");
        tvPENALTY.setText("");

        tv1.setText("- Angsuran tunggak");
        tv2.setText("- Angsuran terakhir");

        btAJU.setVisibility(View.VISIBLE);
        btAJU.setEnabled(false);
        tvSPASI.setVisibility(View.GONE);
        btHAPUS.setVisibility(View.GONE);
        btHITUNG.setEnabled(false);
        btAJU.setText("CEK");
        btHAPUS.setText("HAPUS");

        llACC.setVisibility(View.GONE);
        llAJU.setVisibility(View.VISIBLE);
        rbACCREG.setChecked(false);
        rbTOLAK.setChecked(false);
        rbACCREG.setEnabled(true);
        rbTOLAK.setEnabled(true);
        rgACCREG.clearCheck();
        tvKETACC.setText("");

        sKETACC = "";
        sACCREG = "";
        sTOLAK = "";

        itotalpb = 0;
        ititipan = 0;
        inonacc = 0;
        idisc0 = 0;
    }

    /**
     * kode 0 applies bVAL to the number and date fields too, kode 1 locks them, and any other kode
     * unlocks them. The calculation inputs, AJU and HITUNG always follow bVAL.
     */
    public void ofTEXT(boolean bVAL, int kode) {
        if (kode == 0) {
            etNOPK.setEnabled(bVAL);
            etTGLLUNAS.setEnabled(bVAL);
        } else if (kode == 1) {
            etNOPK.setEnabled(false);
            etTGLLUNAS.setEnabled(false);
        } else {
            etNOPK.setEnabled(true);
            etTGLLUNAS.setEnabled(true);
        }
        etPENALTY.setEnabled(bVAL);
        etANGJTP.setEnabled(bVAL);
        etDENDA.setEnabled(bVAL);
        etDISCOUNT.setEnabled(bVAL);
        etKRONO.setEnabled(bVAL);

        btAJU.setEnabled(bVAL);
        btHITUNG.setEnabled(bVAL);
    }

    /**
     * Runs getDATA on a background thread behind a non-cancellable progress dialog. It returns
     * pesan, where an empty string means the contract was found and still has installments left.
     */
    public class cekERR extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AjuPelunasanKhususMblActivity.this);
            pDialog.setMessage("Cek No. PK ....");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String ... params) {
            String sNOPK = params[0];
            // resultMessage is shared with saveDATA and is reset here so that an earlier save
            // message cannot leak into this lookup.
            resultMessage = "";
            System.out.println(sNOPK + " " + ckodecbg);

            try{
                if (!sNOPK.isEmpty()) {
                    getDATA();
                    resultMessage = pesan;
                } else {
                    resultMessage = "Error...";
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return resultMessage;
        }

        @Override
        protected void onPostExecute(String r) {
            try{

            pDialog.dismiss();
            // The button becomes "X" whatever the result, so the user can always clear the form
            // and search again.
            etNOPK.setText(nopk);
            btCEKNOPK.setText("X");
            etNOPK.setEnabled(false);

            // An empty message goes down the display path, but data is shown only when both flags
            // are true. A connection failure puts a non-empty pesan on the error branch instead.
            if (r.equals("")) {
                if (isSuccess && isAdadata) {
                    // AR codes "2" and "3" get their own labels; any other value shows AR-1.
                    sketar = "AR-1";
                    if (sar.equals("2")) sketar = "AR-2";
                    else if (sar.equals("3")) sketar = "AR-3";
                    etAR.setText(sketar);

                    etNAMA.setText(snama);
                    // The parsed level is only checked for form here. A non-numeric clevel throws
                    // and lands in the catch at the end, which locks the fields and hides AJU.
                    int ID = Integer.parseInt(clevel);

                    etJENISTYPE.setText(sjenistype);
                    etPENCAIRAN.setText(intFormat.format(ipencairan));
                    etTAHUN.setText(stahun);
                    etTGLJUAL.setText(stgljual);
                    etANG.setText(intFormat.format(iang));
                    etTENOR.setText(stenor);
                    etSISAPB.setText(intFormat.format(isisapb));
                    etKETSISAPB.setText(sketsisapb);
                    etDENDAHIT.setText(intFormat.format(idenda));
                    etDENDA.setText(intFormat.format(idenda));
                    etTITIPAN.setText(intFormat.format(ititipan));
                    etKRONO.setText(skrono);

                    // "Y" marks an existing submission, which is shown as stored and read-only.
                    // The penalty and count are written first because their watchers run
                    // CLEARDATA, which would empty anything written earlier; that is why the fine
                    // is written again further down.
                    if (sADA.equals("Y")) {
                        etPENALTY.setText(intFormat.format(lpenalty));
                        etANGJTP.setText(intFormat.format(iajtp));

                        if (lpenalty != 0) {
                            iniltunggak = itunggak * iang;
                            if (itunggak != 0) {
                                tv1.setText("- " + String.valueOf(itunggak) + " Angsuran tunggak");
                                tvANGTUNGGAK.setText(intFormat.format(iniltunggak));
                                tvket1.setText(skettunggak);
                            } else {
                                tvket1.setText("Angs ke : - s/d -");
                            }

                            // A stored angjtp count, when nonzero, replaces angjtp2 for the
                            // trailing-installment label and value.
                            if (iajtp != 0) ikejtp2 = iajtp;

                            iniljtp = ikejtp2 * iang;
                            if (skejtp.equals("")) stnr = "";
                            else stnr = stenor;

                            tv2.setText("- " + String.valueOf(ikejtp2) + " Angsuran terakhir");
                            tvANGTERAKHIR.setText(intFormat.format(iniljtp));
                            if (skejtp.equals("")) {
                                sketpb2 = "Angs ke : - s/d -";
                                sketpokok = "Angs ke : - s/d -";
                            } else {
                                sketpb2 = "Angs ke : " + skejtp + " s/d " + skejtp2;
                                sketpokok = "Angs ke : " + skejtp3 + " s/d " + stnr;
                            }
                            tvket2.setText(sketpb2);
                            tvSISAHP.setText(intFormat.format(ipokok));
                            tvket3.setText(sketpokok);
                            tvPENALTY.setText(intFormat.format(lnilpenalty));
                        } else {
                            sketpb2 = "Angs ke : " + ssh_ke1 + " s/d " + ssh_ke2;
                            tv3.setText("- Sisa Hutang");
                            tvSISAHP.setText(intFormat.format(isisapb));
                            tvket3.setText(sketpb2);
                        }
                        etDENDA.setText(intFormat.format(idnd));
                        etDISCOUNT.setText(intFormat.format(idiscount));
                        etDISCOUNT2.setText(intFormat.format(idiscount2));
                        etBAYAR.setText(intFormat.format(ibayar));

                        ofTEXT(false, 0);
                    } else {
                        // A new submission prefills the penalty: 0 with no count when tjtp is 0,
                        // otherwise 5 with the minimum count ihrsbyr. The penalty watcher replaces
                        // 5 with iDEFPENALTY when they differ. bPENALTY from the lookup decides
                        // whether the user may change it.
                        if (itjtp == 0) {
                            etPENALTY.setText(intFormat.format(0));
                            etANGJTP.setText("");
                            etPENALTY.setEnabled(bPENALTY);
                        } else {
                            etPENALTY.setText(intFormat.format(5));
                            etANGJTP.setText(intFormat.format(ihrsbyr));
                            etPENALTY.setEnabled(bPENALTY);
                        }
                    }
                    etBYADM.setText(intFormat.format(ibyadm));
                    // HITUNG is enabled only when no submission exists ("" or "T"). Otherwise the
                    // screen is in view mode: add mode warns that the contract is already
                    // submitted and hides the submission panel. An undecided submission shows the
                    // decision panel with SIMPAN to level "1" users and a delete button to other
                    // levels. A decided one shows the read-only choice and its timestamp.
                    if ((sADA.equals("")) || (sADA.equals("T"))) {
                        btHITUNG.setEnabled(true);
                    } else {
                        btHITUNG.setEnabled(false);
                        if (sADD.equals("Y")) {
                            Toast.makeText(AjuPelunasanKhususMblActivity.this, "Nopk sudah pernah diajukan..!", Toast.LENGTH_SHORT).show();
                            llAJU.setVisibility(View.GONE);
                        } else {
                            if (sACCREG.equals("") && sTOLAK.equals("")) {
                                btAJU.setVisibility(View.GONE);
                                if (clevel.equals("1")) {
                                    llACC.setVisibility(View.VISIBLE);
                                    btHAPUS.setVisibility(View.VISIBLE);
                                    btHAPUS.setText("SIMPAN");
                                } else {
                                    llACC.setVisibility(View.GONE);
                                    btHAPUS.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (sACCREG.equals("Y")) {
                                    rbACCREG.setChecked(true);
                                    rbTOLAK.setChecked(false);
                                    sKETACC = "TANGGAL ACC : " + sTGLACC;
                                    System.out.println("----oke acc----");
                                } else {
                                    rbACCREG.setChecked(false);
                                    rbTOLAK.setChecked(true);
                                    sKETACC = "TANGGAL TOLAK : " + sTGLACC;
                                }
                                rbACCREG.setEnabled(false);
                                rbTOLAK.setEnabled(false);
                                tvKETACC.setText(sKETACC);
                                llACC.setVisibility(View.VISIBLE);
                                llAJU.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } else {
                // Error path: shows getDATA's message and keeps the number and date locked until X
                // is pressed.
                etNAMA.setText(snama);
                Toast.makeText(AjuPelunasanKhususMblActivity.this, r, Toast.LENGTH_SHORT).show();
                ofTEXT(false, 1);
            }
            }catch (Exception e){
                ofTEXT(false, 1);
                btAJU.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on cekERR's background thread. It calls mp_PELUNASANKHUSUS with the branch, contract
     * number, settlement date and a fixed '0', reads the single row into the shared fields, and
     * derives the counts used by HITUNG. pesan and the two flags report the outcome to
     * onPostExecute.
     */
    public void getDATA() {
        pesan="";
        // Both flags start false, so an exception or a missing row cannot reuse the state of an
        // earlier lookup.
        isSuccess = false; isAdadata = false;
        Connection Conn = null;
        try {
            DBSQLConnection dbCONN = new DBSQLConnection();
            Conn = dbCONN.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                String query;
                PreparedStatement stmt;
                ResultSet rs;

                System.out.println(ckodecbg);
                System.out.println(nopk);

                // ---- Mencari tunggakan ----
                query = "exec mp_PELUNASANKHUSUS ?,?,?,'0'";

                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, nopk);
                stmt.setString(3, cTGLLUNAS);
                rs = stmt.executeQuery();
                if (rs.next()) {
                    snama = rs.getString("nama");                  //nama
                    sADA = rs.getString("ada").trim();
                    sjenistype = rs.getString("kbrg").trim();                  //kbrg
                    ipencairan = rs.getInt("nilaicair");                    //nilaicair
                    stahun = rs.getString("tahun").trim();                     //tahun
                    // The sale date is kept in two forms: dd-MM-yyyy for display and yyyy-MM-dd
                    // for submission parameter 9.
                    stgljual = dateFormat.format(rs.getDate("tgljual"));       //tgljual
                    ctgljual = dateFormat_US.format(rs.getDate("tgljual"));       //tgljual
                    iang = rs.getInt("ang");                    //ang
                    stenor = rs.getString("tenor");                            //tenor
                    isisapb = rs.getInt("sisahutang");                        //sisahutang
                    // Label strings are built from the untrimmed columns, and the trimmed copies
                    // below are the ones parsed as numbers.
                    sketsisapb = "Angs ke : " + rs.getString("sh_ke1") + " s/d " + rs.getString("sh_ke2");                            //sh_ke1, sh_ke2
                    ssh_ke1 = rs.getString("sh_ke1").trim();                            //sh_ke1
                    ssh_ke2 = rs.getString("sh_ke2").trim();                            //sh_ke2
                    itunggak = rs.getInt("tunggak");                            //tunggak
                    skettunggak = "Angs ke : " + rs.getString("tke1") + " s/d " + rs.getString("tke2");                            // tke1, tke2
                    stke1 = rs.getString("tke1").trim();                            //tke1
                    stke2 = rs.getString("tke2").trim();                            //tke2
                    saccreg = rs.getString("accreg").trim();
                    stolak = rs.getString("tolak").trim();
                    skrono = rs.getString("krono");

                    skejtp = rs.getString("kejtp").trim();                            //kejtp
                    skejtpini = rs.getString("kejtpini").trim();
                    sar = rs.getString("ar").trim();

                    dtgljt = rs.getDate("tgljt");                            //tgljt
                    ititipan = rs.getInt("titipan");                            //titipan
                    idenda = rs.getInt("denda");                            //denda
                    idnd = rs.getInt("dendadibayar");
                    idiscount = rs.getInt("discount");
                    idiscount2 = rs.getInt("discount2");
                    ibayar = rs.getInt("ygdibayar");

                    iajtp = rs.getInt("angjtp");
                    ikejtp2 = rs.getInt("angjtp2");
                    ibyadm = rs.getInt("byadm");
                    itjtp = rs.getInt("tjtp");

                    skejtp2 = rs.getString("jtke2").trim();
                    skejtp3 = rs.getString("pke1").trim();
                    ipokok = rs.getInt("nilpokok");
                    // lpenalty, the count and the range keys are only used to prefill the screen
                    // when an existing submission ("Y") is shown.
                    lpenalty = rs.getDouble("penalty");
                    lnilpenalty = rs.getDouble("nilpenalty");
                    bPENALTY = rs.getBoolean("bPENALTY");
                    iDEFPENALTY = rs.getInt("defPENALTY");

                    sACCREG = saccreg;
                    sTOLAK = stolak;
                    sTGLACC = "";
                    // The decision timestamp combines the date and time parts of tglacc_reg; it
                    // stays empty when there has been no decision yet.
                    if (rs.getDate("tglacc_reg") != null)
                        sTGLACC = dateFormat.format(rs.getDate("tglacc_reg")) + " " + dateTime.format(rs.getTime("tglacc_reg"));
                    System.out.println("----acc----" + sACCREG);
                    System.out.println("----tolak----" + sTOLAK);

                    ikejtp0 = 0;
                    // The numeric due key, 0 when there is none. HITUNG refuses a penalty when it
                    // equals the tenor.
                    if (!skejtp.trim().equals("")) ikejtp0 = Integer.parseInt(skejtp);

                    itenor = Integer.parseInt(stenor);
                    // With no remaining range, ish_ke1 defaults to the tenor and ish_ke2 to 0.
                    // Otherwise isang counts the remaining installments, so keys 13..24 give 12.
                    ish_ke1 = itenor;
                    ish_ke2 = 0;
                    if (!ssh_ke1.equals("")) {
                        ish_ke1 = Integer.parseInt(ssh_ke1);
                        ish_ke2 = Integer.parseInt(ssh_ke2);
                    }
                    isang = ish_ke2 - ish_ke1 + 1;

                    // ike is the installment just past the midpoint, using integer division: tenor
                    // 24 gives 13 and tenor 25 also gives 13. inonacc becomes 1 when the remaining
                    // range starts after it, for example at sh_ke1 14, and is sent as submission
                    // parameter 41.
                    ike = itenor / 2 + 1;
                    if (ish_ke1 > ike) inonacc = 1;

                    itke1 = 0;
                    itke2 = 0;
                    if (!stke1.equals("")) {
                        itke1 = Integer.parseInt(stke1);
                        itke2 = Integer.parseInt(stke2);
                    }

                    // hitung jumlah angsuran yang harus dibayar
                    ihrsbyr = 0;
                    // The minimum trailing count ihrsbyr is computed only when more than six
                    // installments remain; otherwise it stays 0.
                    if (!ssh_ke1.equals("") && (Integer.parseInt(ssh_ke2) - Integer.parseInt(ssh_ke1) + 1) > 6)
                        if (stke1.equals("")) {    //tdk ada tunggakan
                            // No arrears and the remaining range starts before the midpoint: the
                            // count is (ike − sh_ke1) + 3, so tenor 24 and sh_ke1 8 give 13 − 8 +
                            // 3 = 8.
                            if (ish_ke1 < ike) {     //ish_ke1 < itenor/2 + 1
                                ihrsbyr = (ike - ish_ke1) + 3;
                            } else {
                                // At or after the midpoint, the count is 2 when there is no
                                // current due key. Otherwise it is 3, capped at the installments
                                // left from that key to the tenor: tenor 24 and key 23 give 24 −
                                // 23 + 1 = 2.
                                if (skejtpini.equals("")) {
                                    ihrsbyr = 2;
                                } else {
                                    if ((itenor - (Integer.parseInt(skejtpini)) + 1) < 3)
                                        ihrsbyr = (itenor - (Integer.parseInt(skejtpini))) + 1;
                                    else ihrsbyr = 3;
                                }
                            }
                        } else {                  //TLH ADA TUNGGAKAN
                            // With arrears, the last arrears key is used instead: tenor 24 and
                            // tke2 10 give 13 − 10 + 2 = 5. Past the midpoint with no due key, the
                            // count is 0 when tjtp is 0 or the arrears reach the final
                            // installment, and 2 otherwise.
                            if (itke2 < ike) {
                                ihrsbyr = (ike - itke2) + 2;
                            } else {
                                if (skejtpini.equals("")) {
                                    if ((itjtp == 0) || (itenor == itke2)) ihrsbyr = 0;
                                    else ihrsbyr = 2;
                                } else {
                                    if ((itenor - (Integer.parseInt(skejtpini)) + 1) < 3)
                                        ihrsbyr = (itenor - (Integer.parseInt(skejtpini))) + 1;
                                    else ihrsbyr = 3;
                                }
                            }
                        }

                    System.out.println("--tenor---" + itenor);
                    System.out.println("--ke1---" + ish_ke1);
                    System.out.println("--bagi ke---" + ike);
                    System.out.println("--tunggak ke 1---" + stke1);
                    System.out.println("--tunggak ke 2---" + stke2);
                    System.out.println("--hrsbayar---" + ihrsbyr);
                    System.out.println("--jtp ini---" + skejtpini);

                    // An empty remaining range means the contract is already paid off, which is
                    // reported as a message rather than shown as data.
                    if (ssh_ke1.equals("")) {
                        pesan = "Nopk sudah lunas";
                        isAdadata = false;
                    } else {
                        isAdadata = true;
                    }
                } else {
                    pesan = "No PK tidak ditemukan";
                    isAdadata = false;
                }
                // isSuccess is set only after the query completes. pesan can still carry the "not
                // found" or "paid off" text, which sends onPostExecute to its error branch.
                stmt.close();
                rs.close();
                Conn.close();
                isSuccess = true;
            }
            if (Conn != null) Conn.close();
        } catch (Exception e) {
            // Any failure, including a null column reached by trim(), ends up here with a generic
            // message.
            pesan = "Proses cari data gagal!";
            isSuccess = false;
        } finally {
            try {
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a picker that starts at today and limits choices to the range from today back by the
     * number of days between today and the session date in current. For example, if current lies 3
     * days before today, the earliest selectable day is 3 days back.
     */
    private void showDateDialog(){
        Calendar newCalendar = Calendar.getInstance();

        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                etTGLLUNAS.setText(dateFormat.format(newDate.getTime()));
                // cTGLLUNAS gets the yyyy-MM-dd form that is bound to the procedure; the field
                // shows dd-MM-yyyy.
                cTGLLUNAS = dateFormat_US.format(newDate.getTime());
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        String sTGLINI = dateFormat_US.format(new Date());
        Long lSEL = new Long(0);
        try{
            String sTGLPARAM = current;
            Date dTGLINI = dateFormat_US.parse(sTGLINI);
            Date dTGLPARAM = dateFormat_US.parse(sTGLPARAM);

            lSEL = dTGLINI.getTime() - dTGLPARAM.getTime();
            lSEL = lSEL /(24*60*60*1000);

            // The absolute difference is used, so a session date after today widens the range
            // backwards by the same number of days.
            long different = Math.abs(dTGLINI.getTime() - dTGLPARAM.getTime());

            lSEL = TimeUnit.MILLISECONDS.toDays(different);
            System.out.println("---sel---"+lSEL);
        }catch (Exception e){

        }
        // lSEL stays 0 if current is missing or cannot be parsed, which limits the choice to
        // today.
        Integer iSEL = lSEL.intValue();

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, iSEL * -1);
        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
        datePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Shows a timed progress dialog, runs simpanDATA in the background, then reports the
     * procedure's message. On success it clears the number and date and flags the list screen. A
     * submission (sKODE 1) stays open with its panels hidden; a delete or decision closes the
     * activity.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View view;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected String doInBackground(String ... params) {
            try {
                simpanDATA();
                // pesan holds the procedure's message, or the error text simpanDATA put there.
                resultMessage = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                resultMessage = ex.getMessage();
            }
            return resultMessage;
        }

        @Override
        protected void onPostExecute(String r) {
            // The screen-on flag added in onPreExecute is cleared here before the result is shown.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try{
            Toast.makeText(AjuPelunasanKhususMblActivity.this, r, Toast.LENGTH_SHORT).show();
            if (isSuccess) {
                etNOPK.setText("");
                etTGLLUNAS.setText("");
                cTGLLUNAS = "";
                ListPelunasanKhususActivity.bpro = true;

                if (sKODE.equals("1")) {
                    btCEKNOPK.setVisibility(View.GONE);
                    llAJU.setVisibility(View.GONE);
                } else {
                    finish();
                }
            } else {
                // Shown after the procedure's own message whenever isSuccess is false.
                Toast.makeText(AjuPelunasanKhususMblActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
            }
            }catch (Exception e){

            }
        }
    }

    /**
     * Sends the current action to mp_PELUNASANKHUSUS. sKODE "1" passes the full settlement data,
     * while "2" and "3" pass only the seven leading parameters. The last result row's sts flag
     * sets isSuccess, and pesan carries the text that saveDATA shows.
     */
    public void simpanDATA() {
        isSuccess = false;
        Connection Conn;
        try{
            DBSQLConnection dbCONN = new DBSQLConnection();
            Conn = dbCONN.openConnection();
            if (Conn == null) {
                isSuccess = false;
                pesan ="Check Your Internet Access!";
            } else {
                try{
                    System.out.println("---dnd---:"+idenda);

                    // Without a penalty (ipen 0), the arrears and trailing fields are zeroed and
                    // the remaining range is sent as sh_ke1 to the tenor.
                    if (ipen == 0) {
                        itunggak = 0;
                        iajtp = 0;
                        ikejtp2 = 0;
                        stke1 = "";
                        stke2 = "";
                        skejtp = "";
                        skejtp2 = "";
                        skejtp3 = ssh_ke1;
                        stnr = stenor;
                    } else if (skejtp3.equals("")) {
                        if (!stke1.equals("")) skejtp3 = stke1;
                        else if (!skejtp.equals("")) skejtp3 = skejtp;
                        else skejtp3 = ssh_ke1;
                        stnr = stenor;
                    }

                    String pSQL;
                    PreparedStatement prep;
                    if (sKODE.equals("1")) {
                        pSQL = "{call mp_PELUNASANKHUSUS(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";
                        prep = Conn.prepareStatement(pSQL);
                    } else {
                        pSQL = "{call mp_PELUNASANKHUSUS(?,?,?,?,?,?,?)}";
                        prep= Conn.prepareStatement(pSQL);
                    }

                    // The first seven parameters are shared by every action: branch, contract
                    // number, settlement date, action code, approve flag, user and reject flag.
                    prep.setString(1, ckodecbg);       //KODE CABANG
                    prep.setString(2, nopk);           //NOPK
                    prep.setString(3, cTGLLUNAS);      //TGL LUNAS
                    prep.setString(4, sKODE);          //KODE
                    prep.setString(5, sACCREG);        //ACC
                    prep.setString(6, cuserid);        //USER
                    prep.setString(7, sTOLAK);         //TOLAK

                    if (sKODE.equals("1")) {
                        prep.setString(8, etNAMA.getText().toString().trim());
                        prep.setString(9, ctgljual);
                        prep.setString(10, etTENOR.getText().toString().trim());
                        prep.setInt(11, iang);
                        prep.setInt(12, ipencairan);
                        prep.setString(13, etTAHUN.getText().toString().trim());
                        prep.setString(14, etJENISTYPE.getText().toString().trim());
                        prep.setInt(15, isisapb);
                        prep.setString(16, ssh_ke1);
                        prep.setString(17, ssh_ke2);
                        prep.setInt(18, idenda);
                        prep.setInt(19, idnd);
                        prep.setInt(20, idisc);
                        prep.setInt(21, ipen);
                        // The penalty amount is truncated to int for the procedure.
                        prep.setInt(22, lnilpenalty.intValue());
                        prep.setInt(23, ibayar);
                        prep.setInt(24, itunggak);
                        prep.setString(25, stke1);
                        prep.setString(26, stke2);
                        prep.setInt(27, iajtp);
                        prep.setInt(28, iajtp2);
                        prep.setString(29, skejtp);
                        prep.setString(30, skejtp2);
                        prep.setString(31, skejtp3);
                        prep.setString(32, stnr);
                        prep.setInt(33, ipokok);
                        prep.setString(34, etKRONO.getText().toString().trim().toUpperCase());
                        prep.setString(35, cuserid);
                        prep.setString(36, sar);
                        prep.setInt(37, idisc2);
                        prep.setInt(38, ibyadm);
                        prep.setInt(39, ititipan);
                        prep.setString(40, skejtpini);
                        prep.setInt(41, inonacc);
                    }

                    boolean results;
                    try{
                        // Every returned row is read, and the last one decides the outcome. A
                        // false sts replaces the message with a failed-save text for codes 1 and 3
                        // and a failed-delete text for code 2.
                        ResultSet rs = prep.executeQuery();
                        while (rs.next()) {
                            pesan = rs.getString("pesan");
                            results = rs.getBoolean("sts");

                            if (results) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                if ((sKODE.equals("1")) || (sKODE.equals("3"))) pesan="Data gagal disimpan!";
                                else pesan="Data gagal dihapus!";
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        isSuccess = false;
                        pesan ="Proses update data gagal";
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            if (Conn != null) Conn.close();
        }catch (Exception ex) {
            ex.printStackTrace();
            pesan ="Proses update data gagal";
        }
    }

    /**
     * Shows a horizontal dialog from 0 to 100. A background thread posts a message every 700 ms,
     * and the Handler, created on the UI thread that calls this method, adds 1 each time. The loop
     * stops once the dialog is dismissed or reaches 100, so the bar measures elapsed time rather
     * than save progress.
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

        String scaption = "\nSimpan data ke server...";
        progressDialog.setMessage(scaption);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();

        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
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
     * The toolbar's home arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Searches the view tree depth-first and returns the first Toolbar it finds. It returns null
     * when there is none or when the walk throws.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;

                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                } else {
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        ViewGroup returnedValue = getActionBar(viewGroup.getChildAt(i));

                        if (returnedValue != null) {
                            return returnedValue;
                        }
                    }
                }
            }
        }catch (Exception e){

        }
        return null;
    }

    /**
     * Hides the soft keyboard for the focused view and does nothing when no view has focus.
     */
    public void dismissKeyboard (Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus()) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

    /**
     * After normal teardown, requests a garbage collection through Runtime.gc, which the VM may
     * treat only as a hint.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }
}
