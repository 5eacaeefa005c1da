/*
 * Looks up a contract by number and sale date on a SQL server, shows its debt details, and lets
 * the user enter buyer data and a sale price to submit, delete, or approve or reject a sale. The
 * lookup button starts cekERR, which runs getDATA off the UI thread; getDATA fills many instance
 * fields that cekERR's onPostExecute then copies into the views, choosing which panels and buttons
 * to show. The submit button works in two passes: the first computes the discount and the amount
 * payable, and the second confirms and runs saveDATA. Delete and approve/reject also go through
 * saveDATA, which calls simpanDATA. The shared sKODE field selects which stored-procedure call
 * simpanDATA makes, so it is set just before each saveDATA starts.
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
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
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

public class AjuTBActivity extends AppCompatActivity {

    /**
     * Display format for dates shown to the user; dates sent to the stored procedure use
     * dateFormat_US instead.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
    DateFormat dateTime = new SimpleDateFormat("HH:mm:ss");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Groups thousands and drops decimals, e.g. 1500000 becomes "1,500,000" with the default
     * locale's grouping symbol. The parsers strip both ',' and '.' so either symbol reads back.
     */
    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");
    DateFormat dftime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * yyyy-MM-dd form used for values passed to mp_TB and for parsing the session's "current"
     * date.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Session values read in onCreate; ckodecbg is replaced by the "kodecab" intent extra right
     * after.
     */
    String cuserid = "", ckodecbg = "", clevel = "", cnamaposko = "", cnamacabang = "";
    /**
     * Result flags written by getDATA and simpanDATA on a background thread and read in the
     * AsyncTasks' onPostExecute.
     */
    Boolean isSuccess = true, isAdadata = false;
    /**
     * pesan carries the message set by getDATA or simpanDATA; z is what each AsyncTask returns to
     * onPostExecute, where an empty z means the lookup found nothing to report.
     */
    String z = "", pesan = "";
    /**
     * yyyy-MM-dd string from the session key "xcurrent"; showDateDialog uses its distance from
     * today to set the earliest date the picker allows.
     */
    String current;
    private DatePickerDialog datePickerDialog;
    EditText etNOPK, etNAMA, etJENISTYPE, etTAHUN, etTGLJUAL, etTGLLUNAS, etTGLTARIK, etAR, etBAYAR, etDISCOUNT, etDISCOUNT2;
    EditText etSISAPB, etKETSISAPB, etDENDA, etDENDAHIT, etHARGAJUAL, etTITIPAN, etPENCAIRAN;
    EditText etNAMAPEMBELI, etALAMAT, etNOHP, etKETERANGAN;
    EditText etANG, etANGJTP, etKRONO, etPENALTY, etTENOR;
    TextView  tvKETACC, tvSPASI;
    TextView tv1, tv2, tvket1, tvket2, tvket3, tvSISAHP, tvPENALTY, tvANGTUNGGAK, tvANGTERAKHIR;
    LinearLayout llACC, llAJU;
    Context context;
    RadioGroup rgACCREG;
    RadioButton rbACCREG, rbTOLAK, rbACCPUSAT;
    Button btCEKNOPK, btAJU, btHAPUS, btHITUNG;
    TextInputLayout tilNOPK;
    CheckBox cbTITIPAN;
    ProgressDialog progressDialog;
    Date dtgljt, dtglnext;
    FUNCTION_A fnc = new FUNCTION_A();
    /**
     * Amounts read from the lookup row; itotalpb is the remaining debt and the base for the
     * discount, and ititipan is the deposit that can be subtracted from the payment.
     */
    int itotalpb, ititipan, isisapb, itunggak, iangjtp, ibunga, ibungajt, ibungajt2, ipokok, iniltunggak, ibyadm;
    String sjenistype, stahun, stgljual, stgltarik, ctgljual, ctgltarik, skejtp, sketpokok, sketpb2, sketerangan, skejtp2, snama, snamapembeli, salamat, snohp, stnr, skrono, sar, sketar, sACC, sACCREG, sTOLAK;
    String sTGLACC, sKETACC;
    String  ssh_ke1, ssh_ke2;
    String skejtp3, sketsisapb, skettunggak, stenor, stke1, stke2;
    /**
     * ihargajual, idnd, idisc and ibayar hold the sale price, paid penalty, discount and payable
     * total computed by the submit button and sent on save.
     */
    int ikejtp2, idenda, itdisc, iniljtp, ikejtp3, iajtp, iajtp2, idiscount, ibayar, idisc, idisc2, ihargajual, ipen, idnd, ipencairan, ipb2, iang, ipb3, ipenalty;
    Double lnilpenalty, lpenalty;
    Long nnilpenalty;
    /**
     * sTITIPAN is "Y" when the deposit box is ticked and "" otherwise; sADA holds the row's "ada"
     * column, which cekERR uses to tell whether the contract was already submitted.
     */
    String sTITIPAN, sADA;
    /**
     * sKODE is the operation passed to mp_TB: "1" save, "2" delete, "3" approve/reject; lookup
     * uses "0". sADD is the "add" intent extra that picks the opening mode.
     */
    String nopk, cTGLLUNAS, cTGLLUNAS2, sKODE, sADD;
    String saccreg, stolak;


    /**
     * Set to the application context in onCreate so code holding no activity reference can reach
     * it.
     */
    public static Context contextOfApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aju_tb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final String toolbartitle = getIntent().getStringExtra("toolbartitle");

        getSupportActionBar().setTitle("");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        // Keeps the screen on while this activity is showing; saveDATA clears the same flag when a
        // save ends.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        contextOfApplication = getApplicationContext();

        // Each session key is read only if present, so missing keys leave the defaults ("" or
        // null) in place.
        SharedPreferences prfs = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        context = this;
        if ((prfs.contains("xuserid"))) {
            cuserid = prfs.getString("xuserid", "");
        }
        if ((prfs.contains("xkodecbg"))) {
            ckodecbg = prfs.getString("xkodecbg", "");
        }
        if ((prfs.contains("xlevel"))) {
            clevel = prfs.getString("xlevel", "");
        }
        if ((prfs.contains("xnamaposko"))) {
            cnamaposko = prfs.getString("xnamaposko", "");
        }
        if ((prfs.contains("xnamacbg"))) {
            cnamacabang = prfs.getString("xnamacbg", "");
        }
        if ((prfs.contains("xcurrent"))) {
            // If "xcurrent" is absent, current stays null; showDateDialog then fails to parse it
            // and falls back to a minimum date of today.
            current = prfs.getString("xcurrent","" + dateFormat_US.format(new Date()));
        }

        nopk = getIntent().getStringExtra("snopk");
        ckodecbg = getIntent().getStringExtra("kodecab");
        sACC = getIntent().getStringExtra("acc");
        // Two forms of the same date: "tgllunas" for display and "tgllunas_us" (yyyy-MM-dd) for
        // the server.
        cTGLLUNAS2 = getIntent().getStringExtra("tgllunas");
        cTGLLUNAS = getIntent().getStringExtra("tgllunas_us");
        // sADD is compared with equals below without a null check, so callers pass the "add"
        // extra.
        sADD = getIntent().getStringExtra("add");

        System.out.println("---nopk---" + nopk);
        System.out.println("---ada---" + sADD);

        final Animation shake = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);
        etNOPK = findViewById(R.id.etNOPK);
        etTGLLUNAS = findViewById(R.id.etTGLLUNAS);
        etAR = findViewById(R.id.etAR);

        etNAMAPEMBELI = findViewById(R.id.etNAMAPEMBELI);
        etALAMAT = findViewById(R.id.etALAMAT);
        etNOHP = findViewById(R.id.etHP);
        etKETERANGAN = findViewById(R.id.etKETERANGAN);

        etNAMA = findViewById(R.id.etNAMA);
        etTGLJUAL = findViewById(R.id.etTGLJUAL);
        etTGLTARIK = findViewById(R.id.etTGLTARIK);
        etJENISTYPE = findViewById(R.id.etJENISTYPE);
        etTAHUN = findViewById(R.id.etTAHUN);
        etSISAPB = findViewById(R.id.etSISAPB);
        etKETSISAPB = findViewById(R.id.etKETSISAPB);
        etDENDA = findViewById(R.id.etDENDA);
        etTITIPAN = findViewById(R.id.etTITIPAN);
        etHARGAJUAL = findViewById(R.id.etHARGAJUAL);
        etDISCOUNT = findViewById(R.id.etPOTONGAN);
        etBAYAR = findViewById(R.id.etBAYAR);
        etDENDAHIT = findViewById(R.id.etDENDAHIT);

        cbTITIPAN = findViewById(R.id.cbTITIPAN);
        btAJU = findViewById(R.id.btAJU);
        btCEKNOPK = findViewById(R.id.ceknopk);
        btHAPUS = findViewById(R.id.btHAPUS);

        tvSPASI = findViewById(R.id.tvSPASI);
        tvKETACC = findViewById(R.id.tvKETACC);

        rbACCREG = findViewById(R.id.oACCREG);
        rbTOLAK = findViewById(R.id.oTOLAK);
        rgACCREG = findViewById(R.id.rgACCREG);
        llACC = findViewById(R.id.llACC);
        llAJU = findViewById(R.id.llAJU);
        tilNOPK = findViewById(R.id.tilNOPK);

        // Kode 0 also blanks the number, date and cTGLLUNAS, putting every field and button in its
        // starting state.
        CLEARTEXT(0);
        // Reset here and set to true only after a successful save, so ListTBActivity can tell
        // whether this screen changed data.
        ListTBActivity.bpro = false;
        if (sADD.equals("T")) {
            // Re-read because CLEARTEXT(0) just blanked cTGLLUNAS; in this mode the number and
            // date come fixed from the caller.
            cTGLLUNAS = getIntent().getStringExtra("tgllunas_us");
            etNOPK.setText(nopk);
            etTGLLUNAS.setText(cTGLLUNAS2);
            btCEKNOPK.setVisibility(View.GONE);
        }

        // Toggles between a lookup and a reset: the label is "CEK" at start and cekERR sets it to
        // "X" after a lookup. Lookup checks that the number is present and at least 9 characters
        // long, and that a date is chosen.
        btCEKNOPK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nopk = etNOPK.getText().toString().trim();
                if (btCEKNOPK.getText().equals("CEK")) {
                    if (nopk.length() < 1) {
                        etNOPK.setError("No PK harus diisi");
                    } else if (nopk.length() < 9) {
                        etNOPK.setError("No PK harus 9 digit");
                    } else if (etTGLLUNAS.getText().toString().trim().equals("")) {
                        Toast.makeText(AjuTBActivity.this, "Tgl Jual TB harus diisi", Toast.LENGTH_SHORT).show();
                    } else {
                        // Locks the number and date while the lookup runs but enables the entry
                        // fields; cekERR's onPostExecute then decides what stays enabled.
                        ofTEXT(true, 1);
                        cekNOPK();
                    }
                } else {
                    btCEKNOPK.setText("CEK");
                    // Kode 1 clears the details but keeps the typed number and date; ofTEXT(false,
                    // 2) then disables entry and unlocks the number and date for a new lookup.
                    CLEARTEXT(1);
                    ofTEXT(false, 2);
                    etNOPK.requestFocus();
                }
            }
        });

        etNOPK.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clears the validation error on any focus change, so the message disappears once
                // the user returns to the field.
                etNOPK.setError(null);
            }
        });

        tilNOPK.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                tilNOPK.setError(null);
            }
        });

        etTGLLUNAS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        // The flag is read when the total is computed, where "Y" subtracts the deposit, and is
        // sent as the "pakai titipan" parameter on save.
        cbTITIPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    sTITIPAN = "Y";
                } else {
                    sTITIPAN = "";
                }
                System.out.println("---titipan---" + sTITIPAN);
            }
        });

        // Reformats the penalty with thousands grouping as the user types.
        etDENDA.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is removed before setText and added back at the end; otherwise
                // setText would call afterTextChanged again without end.
                etDENDA.removeTextChangedListener(this);

                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(",")) {
                            // Both checks strip every ',' and '.', so "1,500.000" and "1500000"
                            // both become 1500000 before formatting.
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if (givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }

                        Long longval;
                        // Input too long for a long, or containing other characters, throws here;
                        // the exception is printed and the text stays as typed.
                        longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etDENDA.setText(formattedString);
                        // Moves the cursor to the end, since replacing the text would otherwise
                        // leave it at the start.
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
                // A bare "0" is left as is; any other non-empty text is stripped of separators and
                // parsed.
                if (etDENDA.getText().toString().equals("0")) {
                    etDENDA.setText("0");
                } else if (!etDENDA.getText().toString().trim().equals("")) {
                    String scair = etDENDA.getText().toString();
                    scair = scair.replaceAll("[,.]", "");
                    int hasil = Integer.parseInt(scair);
                    final DecimalFormat formatter = new DecimalFormat("###,###,###");
                }
            }
        });

        // Same grouping formatter as the penalty field, applied to the sale price; e.g. typing
        // "8000000" shows "8,000,000".
        etHARGAJUAL.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                etHARGAJUAL.removeTextChangedListener(this);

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
                        etHARGAJUAL.setText(formattedString);
                        etHARGAJUAL.setSelection(etHARGAJUAL.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etHARGAJUAL.addTextChangedListener(this);
            }
        });

        etHARGAJUAL.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etHARGAJUAL.getText().toString().equals("0")) {
                    etHARGAJUAL.setText("0");
                } else if (!etHARGAJUAL.getText().toString().trim().equals("")) {
                    String scair = etHARGAJUAL.getText().toString();
                    scair = scair.replaceAll("[,.]", "");
                    int hasil = Integer.parseInt(scair);
                    final DecimalFormat formatter = new DecimalFormat("###,###,###");
                }
            }
        });

        // Maps the radio choice to the two flags, keeping them mutually exclusive. clearCheck
        // reports no selected id, which matches neither case, so CLEARTEXT also blanks both flags
        // itself.
        rgACCREG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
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

        // Two-pass button. With the label "CEK" it validates the buyer fields and price, computes
        // the discount and payable total, and locks the amounts; with the label "AJUkan" it asks
        // for confirmation and saves with sKODE "1". Parse errors in either pass are caught and
        // printed, leaving the form as it was.
        btAJU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (btAJU.getText().equals("CEK")) {
                        if (etNAMAPEMBELI.getText().toString().trim().equals("")) {
                            Toast.makeText(AjuTBActivity.this, "Nama pembeli tidak boleh kosong", Toast.LENGTH_SHORT).show();
                        } else if (etALAMAT.getText().toString().trim().equals("")) {
                            Toast.makeText(AjuTBActivity.this, "Alamat tidak boleh kosong", Toast.LENGTH_SHORT).show();
                        } else if (etNOHP.getText().toString().trim().equals("")) {
                            Toast.makeText(AjuTBActivity.this, "No HP tidak boleh kosong", Toast.LENGTH_SHORT).show();
                        } else if (etKETERANGAN.getText().toString().trim().equals("")) {
                            Toast.makeText(AjuTBActivity.this, "Keterangan tidak boleh kosong", Toast.LENGTH_SHORT).show();
                        } else if (etHARGAJUAL.getText().toString().trim().equals("") || etHARGAJUAL.getText().toString().trim().equals("0")) {
                            Toast.makeText(AjuTBActivity.this, "Harga Jual tidak boleh kosong", Toast.LENGTH_SHORT).show();
                        } else {
                            String sHARGAJUAL, sDND;

                            if (etHARGAJUAL.getText().toString().trim().equals("")) {
                                ihargajual = 0;
                            } else {
                                sHARGAJUAL = etHARGAJUAL.getText().toString().replaceAll("[,.]", "");
                                // Separators are stripped before parsing; a value beyond int range
                                // throws and is caught by the outer handler.
                                ihargajual = Integer.parseInt(sHARGAJUAL);
                            }

                            if (etDENDA.getText().toString().trim().equals("")) {
                                idnd = 0;
                            } else {
                                sDND = etDENDA.getText().toString().replaceAll("[,.]", "");
                                idnd = Integer.parseInt(sDND);
                            }
                            // Worked example: price 8,000,000 and penalty 250,000 give 8,250,000
                            // payable; with remaining debt 10,000,000 the discount is 2,000,000.
                            ibayar = ihargajual + idnd;
                            idisc = itotalpb - ihargajual;
                            // A price above the remaining debt would give a negative discount, so
                            // it is clamped to zero.
                            if (idisc < 0) {
                                idisc = 0;
                            }
                            if (sTITIPAN.equals("Y")) {
                                // With the box ticked and a deposit of 500,000, the 8,250,000
                                // above becomes 7,750,000.
                                ibayar = ibayar - ititipan;
                            }

                            etDISCOUNT.setText("" + intFormat.format(idisc));
                            etBAYAR.setText("" + intFormat.format(ibayar));
                            // The inputs that feed the totals are locked so the shown discount and
                            // total match what will be saved; answering "Tidak" in the next pass
                            // unlocks them.
                            cbTITIPAN.setEnabled(false);
                            etDENDA.setEnabled(false);
                            etHARGAJUAL.setEnabled(false);
                            btAJU.setText("AJUkan");

                        }
                    } else if (etKETERANGAN.getText().toString().trim().equals("")) {
                        Toast.makeText(AjuTBActivity.this, "Keterangan harus diisi", Toast.LENGTH_SHORT).show();
                    } else {

                        // Disables every input, including the number and date, while the
                        // confirmation dialog is open.
                        ofTEXT(false, 0);
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // sKODE must be set before execute, because simpanDATA
                                        // reads it on the background thread to choose the
                                        // 30-parameter save call.
                                        sKODE = "1";
                                        AjuTBActivity.saveDATA svData = new AjuTBActivity.saveDATA();
                                        svData.execute();

                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        btAJU.setText("CEK");
                                        // Going back re-enables entry but keeps the number and
                                        // date locked, and restores the "CEK" label so the totals
                                        // are recomputed.
                                        ofTEXT(true, 1);
                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(AjuTBActivity.this);
                        builder.setMessage("Potongan : " + intFormat.format(idisc) + "\nDibayar Konsumen : " + intFormat.format(ibayar) + "\n\nData sudah benar ?").setPositiveButton("Ya", dialogClickListener)
                                .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The label decides the action: "HAPUS" deletes the submission (sKODE "2"); "SIMPAN", set
        // by cekERR for level "1" users, records the approve or reject choice (sKODE "3").
        btHAPUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btHAPUS.getText().equals("HAPUS")) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    sKODE = "2";
                                    AjuTBActivity.saveDATA svData = new AjuTBActivity.saveDATA();
                                    svData.execute();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:

                                    break;
                            }

                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(AjuTBActivity.this);
                    builder.setMessage("Yakin Hapus Data ?").setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                } else {
                    // Both flags start as "" from CLEARTEXT, so this blocks saving until one radio
                    // button is chosen.
                    if (sACCREG.equals("") && sTOLAK.equals("")) {
                        Toast.makeText(AjuTBActivity.this, "Acc/Tolak belum di pilih", Toast.LENGTH_SHORT).show();
                    } else {
                        String sKETx;
                        // sKETx only words the confirmation; the choice itself reaches the server
                        // through sACCREG and sTOLAK.
                        sKETx = "ACC";
                        if(sTOLAK.equals("Y")){
                            sKETx = "TOLAK";
                        }
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        sKODE = "3";
                                        AjuTBActivity.saveDATA svData = new AjuTBActivity.saveDATA();
                                        svData.execute();
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:

                                        break;
                                }

                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(AjuTBActivity.this);
                        builder.setMessage("Yakin " + sKETx + " Penjualan TB ?").setPositiveButton("Ya", dialogClickListener)
                                .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                    }
                }
            }
        });

        // Runs the lookup automatically when the number and date came from the caller; it has to
        // come after the listeners above are set.
        if (sADD.equals("T")) {
            btCEKNOPK.callOnClick();
        }
    }

    /**
     * Re-reads the number from the field and starts cekERR with it; an empty number returns
     * without a lookup.
     */
    public void cekNOPK() {
        nopk = etNOPK.getText().toString().trim();
        if (nopk.isEmpty()) {
            return;
        }
        AjuTBActivity.cekERR cekerr = new AjuTBActivity.cekERR();
        cekerr.execute(nopk);
    }

    /**
     * Resets the detail fields, buttons, radio choice and flags. Kode 0 also clears the number,
     * date and cTGLLUNAS; any other value keeps them. It also restores the "CEK" and "HAPUS"
     * labels the click handlers compare against, and sets sTITIPAN, sACCREG and sTOLAK to "" so
     * later equals calls see non-null values.
     */
    public void CLEARTEXT(int kode) {
        if (kode == 0) {
            etNOPK.setText("");
            etTGLLUNAS.setText("");
            cTGLLUNAS = "";
        }
        etNAMAPEMBELI.setText("");
        etALAMAT.setText("");
        etNOHP.setText("");
        etKETERANGAN.setText("");

        etNAMAPEMBELI.setEnabled(false);
        etALAMAT.setEnabled(false);
        etNOHP.setEnabled(false);
        etKETERANGAN.setEnabled(false);

        etNAMA.setText("");
        etJENISTYPE.setText("");
        etTAHUN.setText("");
        etTGLJUAL.setText("");
        etTGLTARIK.setText("");
        etSISAPB.setText("");
        etKETSISAPB.setText("");
        etDENDAHIT.setText("");
        etDENDA.setText("");
        etHARGAJUAL.setText("");
        etDISCOUNT.setText("");
        etBAYAR.setText("");

        etAR.setText("");
        etTITIPAN.setText("");
        cbTITIPAN.setChecked(false);

        btAJU.setVisibility(View.VISIBLE);

        btAJU.setEnabled(false);
        tvSPASI.setVisibility(View.GONE);
        btHAPUS.setVisibility(View.GONE);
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
        sTITIPAN = "";
    }

    /**
     * Sets which inputs are editable. The number and date follow bVAL when kode is 0, are disabled
     * when kode is 1, and are enabled for any other kode. The buyer fields, amounts, deposit box
     * and submit button always follow bVAL.
     */
    public void ofTEXT(boolean bVAL, int kode) {
        if (kode == 0) {
            etNOPK.setEnabled(bVAL);
            etTGLLUNAS.setEnabled(bVAL);
        } else if(kode == 1) {
            etNOPK.setEnabled(false);
            etTGLLUNAS.setEnabled(false);
        } else {
            etNOPK.setEnabled(true);
            etTGLLUNAS.setEnabled(true);
        }
        etNAMAPEMBELI.setEnabled(bVAL);
        etALAMAT.setEnabled(bVAL);
        etNOHP.setEnabled(bVAL);
        etKETERANGAN.setEnabled(bVAL);
        etDENDA.setEnabled(bVAL);
        etHARGAJUAL.setEnabled(bVAL);
        cbTITIPAN.setEnabled(bVAL);
        btAJU.setEnabled(bVAL);

    }

    /**
     * Runs on cekERR's background thread. Clears the flags and message first so values from an
     * earlier lookup cannot leak into this one.
     */
    public void getDATA() {

        pesan = "";
        isSuccess = false;
        isAdadata = false;
        Connection Conn = null;
        try {
            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                // A null connection means no lookup ran; isSuccess stays false and this message is
                // what cekERR shows.
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                System.out.println(ckodecbg);
                System.out.println(nopk);
                // 1. cek data sudah di ajukan atau belum
                String query1 = "{call mp_TB(?,?,?,?)}";
                PreparedStatement stmt1 = Conn.prepareStatement(query1);
                stmt1.setString(1, ckodecbg);
                stmt1.setString(2, "0");
                stmt1.setString(3, nopk);
                stmt1.setString(4, cTGLLUNAS);
                ResultSet rs1 = stmt1.executeQuery();
                if (rs1.next()) {
                    snama = rs1.getString("nama");
                    sADA = rs1.getString("ada").trim();
                    sjenistype = rs1.getString("kbrg").trim();
                    stahun = rs1.getString("tahun").trim();
                    // A null tgljual or tgltarik makes format throw, and a null text column makes
                    // trim throw; both land in the catch with the generic failure message.
                    stgljual = dateFormat.format(rs1.getDate("tgljual"));
                    stgltarik = dateFormat.format(rs1.getDate("tgltarik"));
                    ctgljual = dateFormat_US.format(rs1.getDate("tgljual"));
                    ctgltarik = dateFormat_US.format(rs1.getDate("tgltarik"));
                    itotalpb = rs1.getInt("sisahutang");
                    isisapb = itotalpb;
                    // Builds the instalment range label, e.g. columns ke=5 and kesd=12 give "Angs
                    // ke : 5 s/d 12".
                    sketsisapb = "Angs ke : " + rs1.getString("ke") + " s/d " + rs1.getString("kesd");
                    itunggak = rs1.getInt("tunggak");
                    ipokok = rs1.getInt("pokok");
                    ibunga = rs1.getInt("bunga");
                    ibungajt = rs1.getInt("bungajtp");
                    ibungajt2 = rs1.getInt("bungajtp2");
                    System.out.println("---1----");
                    snamapembeli = rs1.getString("nmpembeli");
                    salamat = rs1.getString("alamat");
                    snohp = rs1.getString("nohp");
                    saccreg = rs1.getString("accreg").trim();
                    stolak = rs1.getString("tolak").trim();
                    skrono = rs1.getString("krono");
                    sar = rs1.getString("ar").trim();
                    System.out.println("----2-----");
                    idenda = rs1.getInt("denda");
                    ititipan = rs1.getInt("titipan");
                    idnd = rs1.getInt("dendadibyr");
                    idiscount = rs1.getInt("pot");
                    ibayar = rs1.getInt("totalbyr");
                    // The sale price is not stored on its own, so it is derived: totalbyr
                    // 8,250,000 minus dendadibyr 250,000 gives 8,000,000.
                    ihargajual = ibayar - idnd;

                    ssh_ke1 = rs1.getString("ke");
                    ssh_ke2 = rs1.getString("kesd");

                    System.out.println("----3----");
                    // Copies the server's approve/reject flags into the fields that the radio
                    // group, cekERR and simpanDATA all use.
                    sACCREG = saccreg;
                    sTOLAK = stolak;
                    sTGLACC = "";
                    if (rs1.getDate("tglacc_reg") != null) {
                        // Joins the approval date with its time of day for the label cekERR shows
                        // under the radio buttons.
                        sTGLACC = dateFormat.format(rs1.getDate("tglacc_reg")) + " " + dateTime.format(rs1.getTime("tglacc_reg"));
                    }
                    System.out.println("----acc----" + sACCREG);
                    System.out.println("----tolak----" + sTOLAK);
                    // An empty "ke" means no instalment is left; the message is set and isAdadata
                    // stays false, so cekERR shows the message instead of the form.
                    if(ssh_ke1.equals("")) {
                        pesan = "Nopk sudah lunas";
                        isAdadata = false;
                    } else {
                        isAdadata = true;
                    }
                } else {
                    pesan = "No PK tidak ditemukan";
                    isAdadata = false;
                }
                stmt1.close();
                rs1.close();
                Conn.close();
                // Reached only when the query ran; isSuccess true with isAdadata false means the
                // query worked but no usable contract was found.
                isSuccess = true;
            }
        } catch (Exception e) {
            pesan = "Proses cari data gagal!";
            isSuccess = false;
        } finally {
            try {
                // Closing again is harmless because JDBC close on an already closed connection
                // does nothing.
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a date picker defaulting to today and limited to dates from today minus the day
     * distance to "current" up to today.
     */
    private void showDateDialog() {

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
                    // Only year, month and day are set; the time of day stays at now, but only the
                    // date part is formatted.
                    newDate.set(year, monthOfYear, dayOfMonth);

                    /**
                     * Update TextView dengan tanggal yang kita pilih
                     */
                    etTGLLUNAS.setText(dateFormat.format(newDate.getTime()));
                    // Stores the server form separately so the lookup and save send yyyy-MM-dd
                    // whatever the display shows.
                    cTGLLUNAS = dateFormat_US.format(newDate.getTime());

                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

            String sTGLINI = dateFormat_US.format(new Date());
            Long lSEL = new Long(0);
            try {
                String sTGLPARAM = current;
                Date dTGLINI = dateFormat_US.parse(sTGLINI);
                Date dTGLPARAM = dateFormat_US.parse(sTGLPARAM);
                lSEL = dTGLINI.getTime() - dTGLPARAM.getTime();
                lSEL = lSEL / DateUtils.DAY_IN_MILLIS ;

                Long diff = Math.abs(dTGLINI.getTime() - dTGLPARAM.getTime());
                // The final distance is the absolute whole-day difference; if current is 3 days
                // before today, lSEL is 3. A parse failure leaves it at 0.
                lSEL = TimeUnit.MILLISECONDS.toDays(diff);
                System.out.println("---sel---"+lSEL);

            } catch (Exception e) {

            }
            Integer iSEL2 = lSEL.intValue();

            /**
             * Calendar untuk date awal
             */
            Calendar cal = Calendar.getInstance();
            // Subtracting lSEL days sets the earliest allowed date; with lSEL 3 the picker starts
            // 3 days back, and with 0 only today can be picked.
            cal.add(Calendar.DATE, (iSEL2 * -1));
            /**
             * Tampilkan DatePicker dialog
             */
            datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
            // The latest allowed date is today, taken from the calendar created when the dialog
            // was built.
            datePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
            datePickerDialog.show();
    }

    /**
     * Runs on saveDATA's background thread. isSuccess starts false and becomes true only when the
     * procedure returns sts true.
     */
    public void simpanDATA() {
        isSuccess = false;
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    PreparedStatement prep;
                    System.out.println("---dnd---:"+idenda);
                    // Saving (sKODE "1") sends the full record in 30 parameters; delete and
                    // approve/reject send only the first 7.
                    if (sKODE.equals("1")) {
                        prep = Conn.prepareStatement("{call mp_TB(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    } else {
                        prep = Conn.prepareStatement("{call mp_TB(?,?,?,?,?,?,?)}");
                    }
                    
                    prep.setString(1, ckodecbg); 
                    prep.setString(2, sKODE); //kode 1=save
                    prep.setString(3, nopk); 
                    prep.setString(4, cTGLLUNAS); 
                    prep.setString(5, sACCREG); 
                    prep.setString(6, cuserid);
                    prep.setString(7, sTOLAK); //tolak 

                    if (sKODE.equals("1")) {
                        prep.setString(8, etNAMA.getText().toString().trim()); //nama
                        prep.setString(9, ctgljual); //tgljual
                        prep.setString(10, etJENISTYPE.getText().toString().trim()); //jenis
                        prep.setString(11, etTAHUN.getText().toString().trim()); //tahun
                        prep.setString(12, ctgltarik); //tgltarik
                        prep.setInt(13, isisapb); //sisahutang
                        prep.setInt(14, ipokok); //pokok
                        prep.setInt(15, ibunga); //bunga
                        prep.setInt(16, ibungajt); //bungajtp
                        prep.setInt(17, idenda); //denda
                        prep.setInt(18, ititipan); //titipan
                        // "Y" or "", matching the deposit box.
                        prep.setString(19, sTITIPAN); //pakai titipan
                        prep.setString(20, ssh_ke1); //ke
                        prep.setString(21, ssh_ke2); //kesd
                        // idisc, idnd and ibayar come from the submit button's CEK pass, so a save
                        // always follows that calculation.
                        prep.setInt(22,  idisc); //pot
                        prep.setInt(23,  idnd); //dendabyr
                        prep.setInt(24,  ibayar); //totalbyr
                        prep.setString(25, sar); //ar
                        // Buyer name, address and note are sent in upper case; the phone number is
                        // sent as typed.
                        prep.setString(26, etNAMAPEMBELI.getText().toString().trim().toUpperCase());
                        prep.setString(27, etALAMAT.getText().toString().trim().toUpperCase());
                        prep.setString(28, etNOHP.getText().toString().trim());
                        prep.setString(29, etKETERANGAN.getText().toString().trim().toUpperCase());
                        prep.setInt(30, ibungajt2); //bungajtp2
                    } 

                    try {
                        ResultSet resultSet = prep.executeQuery();
                        // The loop overwrites pesan and isSuccess for each row, so the last row
                        // decides the result.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts") == true) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                // When sts is false, the server's message is replaced by a fixed
                                // save or delete failure text chosen by sKODE.
                                if (sKODE.equals("1") || sKODE.equals("3")) {
                                    pesan = "Data gagal disimpan!";
                                } else {
                                    pesan = "Data gagal dihapus!";
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Errors while running the call keep isSuccess false; the connection is
                        // still closed below.
                        pesan = "Proses update data gagal";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pesan = "Proses update data gagal";
                }
            }
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses update data gagal";
        }
    }

    /**
     * Shows a horizontal progress dialog that a background thread advances every 700 ms. The bar
     * is time-based, not tied to the save, and stops when dismissed or at 100 ticks (about 70 s).
     */
    private void ShowProgressBar() {
        // Made on the thread that calls ShowProgressBar, the UI thread via onPreExecute, so
        // increments reach the dialog on that thread.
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
     * Makes the toolbar's up arrow act like the back button.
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
     * Depth-first search for the first Toolbar in the view tree below the given view; returns null
     * if none is found or a lookup fails.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                } else {
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        ViewGroup child = getActionBar(viewGroup.getChildAt(i));
                        if (child != null) {
                            return child;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    /**
     * Shows progress, runs simpanDATA in the background and returns its message for display.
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
            // This also removes the keep-screen-on flag that onCreate set.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                Toast.makeText(AjuTBActivity.this, r, Toast.LENGTH_SHORT).show();
                // On success, clears the number and date and sets bpro for ListTBActivity. After a
                // save (sKODE "1") it hides the lookup button and entry panel so the form cannot
                // be submitted twice; after delete or approve/reject it closes the screen.
                if (isSuccess) {

                    etNOPK.setText("");
                    etTGLLUNAS.setText("");
                    cTGLLUNAS = "";
                    ListTBActivity.bpro = true;
                    if (sKODE.equals("1")) {
                        btCEKNOPK.setVisibility(View.GONE);
                        llAJU.setVisibility(View.GONE);
                    } else {
                        finish();
                    }
                } else {
                    // A failure shows two toasts: the message from simpanDATA, then this fixed
                    // text.
                    Toast.makeText(AjuTBActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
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

    /**
     * Shows a spinner, runs getDATA for the number in params[0], and in onPostExecute fills the
     * form and chooses the mode from the server flags and the user's level.
     */
    public class cekERR extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AjuTBActivity.this);
            pDialog.setMessage("Cek No. PK ....");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                // Whatever the outcome, the number is shown and locked, and the lookup button
                // becomes "X" so the next tap resets the form.
                etNOPK.setText(nopk);
                btCEKNOPK.setText("X");
                etNOPK.setEnabled(false);

                // An empty result means getDATA set no message, so the contract was found and
                // still has instalments due.
                if (r.equals("")) {

                    if (isSuccess && isAdadata) {
                        sketar = "AR-1";
                        // Maps the ar code to a label: "2" gives AR-2, "3" gives AR-3, and any
                        // other value gives AR-1.
                        if (sar.equals("2")) {
                            sketar = "AR-2";
                        } else if (sar.equals("3")) {
                            sketar = "AR-3";
                        }

                        etNAMAPEMBELI.setText(snamapembeli);
                        etALAMAT.setText(salamat);
                        etNOHP.setText(snohp);
                        etKETERANGAN.setText(skrono);

                        etAR.setText(sketar);
                        etNAMA.setText(snama);

                        // A non-numeric level makes parseInt throw, which lands in the catch below
                        // and disables the form.
                        int iclevel = Integer.parseInt(clevel);

                        etJENISTYPE.setText(sjenistype);
                        etTAHUN.setText(stahun);
                        etTGLJUAL.setText(stgljual);
                        etTGLTARIK.setText(stgltarik);
                        etSISAPB.setText("" + intFormat.format(isisapb));
                        etKETSISAPB.setText(sketsisapb);
                        etDENDAHIT.setText("" + intFormat.format(idenda));
                        etTITIPAN.setText("" + intFormat.format(ititipan));
                        etKETERANGAN.setText(skrono);

                        // "Y" means a submission exists, so its saved amounts are shown and every
                        // input is disabled.
                        if (sADA.equals("Y")) {
                            etDENDA.setText(intFormat.format(idnd));
                            etHARGAJUAL.setText(intFormat.format(ihargajual));
                            etDISCOUNT.setText(intFormat.format(idiscount));
                            etBAYAR.setText(intFormat.format(ibayar));
                            ofTEXT(false, 0);
                        }

                        // With no deposit, the deposit box is disabled and cannot be ticked.
                        if(ititipan == 0) {
                            cbTITIPAN.setEnabled(false);
                        }
                        // sudah diajukan
                        if (!(sADA.equals("")) && !(sADA.equals("T"))) {
                            // With sADD "Y", an existing submission is only reported and the entry
                            // panel hidden; otherwise the screen moves on to delete or
                            // approve/reject.
                            if(sADD.equals("Y")) {
                                Toast.makeText(AjuTBActivity.this, "Nopk sudah pernah diajukan..!", Toast.LENGTH_SHORT).show();
                                llAJU.setVisibility(View.GONE);
                            } else {
                                // Not yet decided: level "1" users get the approve/reject choice
                                // with the button relabeled "SIMPAN" (sKODE "3"); other levels
                                // only get "HAPUS" (sKODE "2").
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
                                    // sudah di Acc / di tolak
                                    if (sACCREG.equals("Y")) {
                                        // Already decided: the stored choice and its time are
                                        // shown read-only, and the entry panel is hidden.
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
                        } else {
                            // jika belum di pake
                            btAJU.setEnabled(true);
                            etNAMAPEMBELI.requestFocus();
                        }

                    }

                } else {
                    // On a lookup message the name field shows snama, which getDATA fills only
                    // when a row was read, and entry stays locked until the user taps "X".
                    etNAMA.setText(snama);
                    Toast.makeText(AjuTBActivity.this, r, Toast.LENGTH_SHORT).show();
                    ofTEXT(false, 1);
                }

            } catch (Exception ex) {
                // Any error while filling the form locks entry and hides the submit button.
                ofTEXT(false, 1);
                btAJU.setVisibility(View.GONE);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String sNOPK = params[0];
            // Reset first so an empty return means getDATA produced no message.
            z = "";
            System.out.println(sNOPK + " " + ckodecbg);
            try {
                if (sNOPK.isEmpty()) {
                    z = "Error...";
                } else {
                    getDATA();
                    z = pesan;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return z;

        }
    }

}
