/*
 * Shows one survey record from the database, lets the user accept or reject its deviation, and
 * saves that decision back. onCreate reads session preferences and intent extras, binds the views
 * and listeners, then calls listDATA on the main thread to fill every field from the stored
 * procedure mp_GETSURVEI. If the record already holds a decision, listDATA locks the radio buttons
 * and hides the save button. Otherwise the save button asks for confirmation and starts saveDATA,
 * whose background step simpanDATA calls mp_PENYIMPANGAN. simpanDATA reports through the shared
 * fields pesan and isSuccess, which onPostExecute reads to show the outcome.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AccPenyimpanganActivity extends AppCompatActivity {

    /**
     * Runs simpanDATA off the main thread; the String it returns is the message toasted in
     * onPostExecute. No params are read, so execute() is called without arguments.
     */
    public class saveDATA extends AsyncTask<String,String,String> {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the main thread before doInBackground and creates the progressDialog
            // that onPostExecute later dismisses, so the two steps must stay paired.
            ShowProgressBar();
            // Keeps the display awake while the server call runs; onPostExecute clears the same
            // flag on every outcome.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }
        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try{
                // r is pesan or an exception message. On success the save button is hidden so the
                // same decision cannot be sent twice. The connection-failure toast follows for
                // every failed outcome, including a refusal reported by the server.
                Toast.makeText(AccPenyimpanganActivity.this, r, Toast.LENGTH_SHORT).show();
                if(isSuccess) {
                    btSIMPAN.setVisibility(View.GONE);
                }else{
                    Toast.makeText(AccPenyimpanganActivity.this,"Koneksi ke server gagal",Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ignored){

            }
        }

        @Override
        protected String doInBackground(String... params){
            try{
                // simpanDATA catches its own exceptions, so z normally ends up as whatever text
                // simpanDATA left in pesan.
                simpanDATA();
                z = pesan;
            }catch (Exception ex){
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * sACCREG and sTOLAKREG each hold "Y" or "". After the user picks an option exactly one of
     * them is "Y", and their values are sent as the accept and reject flags.
     */
    String sNOPK2,sACC,sACCREG,sTOLAKREG,sKP,sKODE,sKETx,sNOKTP,sNAMA;
    TextView tvspokok, tvdenda, tvpekerjaan, tvcoll5, tvnama, tvnoktp, tvkk2, tvktp2,     tvtahun,  tvpemohon,tvcair,tvtenor,tvstsrumah,tvgaji,tvang,tvph,tvtglpstnk,
            tvdaya,tvkendaraan,tvkepemilikan,tvclingkungan,tvkeperluan,tvlmtempat,tvhubpenjamin,    tvnopk,tvkatkons,tvhsurvey,tvhsurvey2,tvalamat,tvalamatlain,tvpenjamin,
            tvalamatpenjamin,tvtype,tvorder,tvotr,tvcairmax,tvoph,tvocair,tvkrono,tvlmkerja,tvpenyimpangan;
    LinearLayout llspokok,llnopk,llp1;
    Button btSIMPAN,btSLIK;
    RadioGroup rgACCREG;
    RadioButton rbACCREG, rbTOLAKREG;
    /**
     * Formats the vehicle registration date, for example "05 March 2024" in an English locale.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("dd MMMM yyyy");
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formats whole amounts with grouping, so 1500000 prints as "1,500,000" where the default
     * locale uses commas.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    String skatkons;
    /**
     * cuserid and clevel come from the session and are passed to the save call. ckodecbg is
     * replaced in onCreate by the "kodecab" extra.
     */
    String cuserid = "", ckodecbg = "" ,clevel = "", cnamaposko = "", cnamacabang = "";
    /**
     * isSuccess starts true, is written by simpanDATA on the background thread, and is read by
     * onPostExecute on the main thread.
     */
    Boolean isSuccess = true, isAdadata =false;
    String z = "";
    /**
     * iKODESQL is the record key parsed from the "kodesql" extra; both the load and the save calls
     * use it.
     */
    int iKODESQL,iph,iang,icair,igaji,ispokok,idenda;
    /**
     * Message text shared between listDATA, simpanDATA and the toasts; an empty value means no
     * message was set.
     */
    String pesan = "";
    FUNCTION_A fnc = new FUNCTION_A();
    ProgressDialog progressDialog;
    /**
     * Static reference set to the application context in onCreate, so it stays valid beyond this
     * activity.
     */
    public static Context contextOfApplication;
    Context context;
    /**
     * Defaults to true, so screen protection is on unless the session says otherwise.
     */
    Boolean cflagsecure = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_penyimpangan);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String toolbarTitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("Penyimpangan");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        contextOfApplication = getApplicationContext();

        // Each key is read only when present, so a missing key keeps the field's initial value.
        SharedPreferences xsession = getSharedPreferences("mysession", MODE_PRIVATE);
        if (xsession.contains("xuserid")) {
            cuserid = xsession.getString("xuserid", "");
        }
        if (xsession.contains("xlevel")) {
            clevel = xsession.getString("xlevel", "");
        }

        if (xsession.contains("xflagsecure")) {
            cflagsecure = xsession.getBoolean("xflagsecure", true);
        }

        // cflagsecure stays true when "xflagsecure" was never stored.
        if (cflagsecure){
            // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure
            // displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        this.context = this;

        sKODE = getIntent().getStringExtra("kodesql");
        ckodecbg = getIntent().getStringExtra("kodecab");
        sACC = getIntent().getStringExtra("acc");
        System.out.println("-----kodesql----" + sKODE);
        // parseInt throws NumberFormatException for a null or non-numeric "kodesql" extra, and
        // onCreate does not catch it.
        iKODESQL = Integer.parseInt(sKODE);
        tvnoktp = (TextView)  findViewById(R.id.tvktp);
        tvnama = (TextView)  findViewById(R.id.tvnama);
        tvcoll5 = (TextView)  findViewById(R.id.tvcoll);
        tvktp2 = (TextView)  findViewById(R.id.tvktp2);
        tvkk2 = (TextView)  findViewById(R.id.tvkk2);
        tvpemohon = (TextView)  findViewById(R.id.tvpemohon);
        tvalamat = (TextView)  findViewById(R.id.tvalamat);
        tvalamatlain = (TextView)  findViewById(R.id.tvalamatlain);
        tvpenjamin = (TextView)  findViewById(R.id.tvpenjamin);
        tvalamatpenjamin = (TextView)  findViewById(R.id.tvalamatpenjamin);
        tvhubpenjamin = (TextView)  findViewById(R.id.tvhubungan);
        tvorder = (TextView)  findViewById(R.id.tvsorder);
        tvtype = (TextView)  findViewById(R.id.tvtype);
        tvkendaraan = (TextView)  findViewById(R.id.tvkendaraan);
        tvtahun = (TextView)  findViewById(R.id.tvtahun);
        tvtglpstnk = (TextView)  findViewById(R.id.tvtglpstnk);
        tvkepemilikan = (TextView)  findViewById(R.id.tvkepemilikan);
        tvcair = (TextView)  findViewById(R.id.tvcair);
        tvtenor = (TextView)  findViewById(R.id.tvtenor);
        tvang = (TextView)  findViewById(R.id.tvang);
        tvph = (TextView)  findViewById(R.id.tvph);
        tvkeperluan = (TextView)  findViewById(R.id.tvkeperluan);
        tvpekerjaan = (TextView)  findViewById(R.id.tvpekerjaan);
        tvlmkerja = (TextView)  findViewById(R.id.tvlmkerja);
        tvgaji = (TextView)  findViewById(R.id.tvgaji);
        tvstsrumah = (TextView)  findViewById(R.id.tvstsrumah);
        tvlmtempat = (TextView)  findViewById(R.id.tvlmtempat);
        tvdaya = (TextView)  findViewById(R.id.tvdaya);
        tvclingkungan = (TextView)  findViewById(R.id.tvclingkungan);
        tvkatkons = (TextView)  findViewById(R.id.tvkatkons);
        tvnopk = (TextView)  findViewById(R.id.tvnopk);
        tvdenda = (TextView)  findViewById(R.id.tvdenda);
        tvspokok = (TextView)  findViewById(R.id.tvspokok);
        tvpenyimpangan = (TextView)  findViewById(R.id.tvpenyimpangan);
        tvotr = (TextView)  findViewById(R.id.tvotr);
        tvcairmax = (TextView)  findViewById(R.id.tvcairmax);
        tvoph = (TextView)  findViewById(R.id.tvoph);
        tvocair = (TextView)  findViewById(R.id.tvocair);
        tvkrono = (TextView)  findViewById(R.id.tvkrono);
        tvhsurvey = (TextView)  findViewById(R.id.tvhsurvey);
        tvhsurvey2 = (TextView)  findViewById(R.id.tvhsurvey2);

        rgACCREG = (RadioGroup)  findViewById(R.id.rgACCREG);
        rbACCREG = (RadioButton)  findViewById(R.id.oACCREG);
        rbTOLAKREG = (RadioButton)  findViewById(R.id.oTOLAKREG);
        btSLIK = (Button)  findViewById(R.id.btnslik);
        btSIMPAN = (Button)  findViewById(R.id.btnSIMPAN);
        llnopk = (LinearLayout)  findViewById(R.id.llnopk);
        llspokok = (LinearLayout)  findViewById(R.id.llspokok);
        llp1= (LinearLayout)  findViewById(R.id.llp1);
        // Both rows stay hidden unless listDATA finds order code 200 or 201.
        llnopk.setVisibility(View.GONE);
        llspokok.setVisibility(View.GONE);

        // Each choice sets one flag to "Y" and clears the other. listDATA's setChecked calls also
        // fire this listener, which writes the same values it just loaded.
        rgACCREG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.oACCREG: // radio 1 checked
                        sACCREG = "Y"; sTOLAKREG = "" ;
                        break;
                    case R.id.oTOLAKREG: // radio 2 checked
                        sACCREG = ""; sTOLAKREG = "Y" ;
                        break;
                }

            }
        });

        // sNOKTP and sNAMA are null until listDATA has loaded a row, so the SLIK screen then
        // receives null extras.
        btSLIK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent(AccPenyimpanganActivity.this, Slik_Activity.class);
                    intent.putExtra("noktp", sNOKTP);
                    intent.putExtra("nama", sNAMA);
                    intent.putExtra("kodecbg", ckodecbg);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        });

        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are "" until the user picks an option or listDATA loads a saved
                // decision, so this check blocks saving with no choice.
                if (sACCREG.equals("") && sTOLAKREG.equals("")) {
                    Toast.makeText(AccPenyimpanganActivity.this, "Acc/Tolak belum di pilih", Toast.LENGTH_SHORT).show();
                } else {
                    // Label for the confirmation text; choosing reject gives "Yakin TOLAK
                    // Penyimpangan ?".
                    sKETx="ACC";
                    if(sTOLAKREG.equals("Y")){
                        sKETx="TOLAK";
                    }

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:

                                    // A fresh task is built on each confirmation because an
                                    // AsyncTask instance can be executed only once.
                                    saveDATA savedata = new saveDATA();
                                    savedata.execute();


                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(AccPenyimpanganActivity.this);
                    // Not cancelable, so the dialog closes only through Ya or Tidak, and only Ya
                    // starts the save.
                    builder.setMessage("Yakin "+sKETx+" Penyimpangan ?").setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                }

            }
        });
        // Clears the flags before listDATA runs, so a record with no saved decision keeps both
        // empty and the save check still works.
        sACCREG = "";sTOLAKREG="";
        ListPenyimpanganActivity.bpro=true;
        // Runs synchronously inside onCreate, so the fields are filled before the first frame
        // unless an exception stops the fill partway.
        listDATA();
    }

    /**
     * Loads one survey row for branch ckodecbg and code iKODESQL and fills every field. Any
     * exception, including a null column hitting trim() or equals(), stops the fill, leaving the
     * remaining fields blank, and is shown in a toast.
     */
    public void listDATA(){
        // Hides any open keyboard before loading, and does nothing when no view has focus.
        dismissKeyboard(this);
        Connection Conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            DBSQLConnection conStr = new DBSQLConnection();
            Conn = conStr.openConnection();
            // No exception is thrown here. Conn.close() below then throws NullPointerException on
            // the null connection, and the catch toasts this pesan text.
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
            } else {
                System.out.println(sKODE);
                // The branch code and record key fill the two placeholders; the other procedure
                // arguments are fixed literals.
                String sQuery = "exec mp_GETSURVEI '',?,'D','',?";
                stmt = Conn.prepareStatement(sQuery);
                stmt.setString(1, ckodecbg);
                stmt.setInt(2, iKODESQL);
                rs = stmt.executeQuery();
                // Only the first returned row is used. If no row comes back, the fields keep their
                // layout defaults and the flags stay empty.
                if (rs.next()) {
                    // A pemohon value of "2" shows TUNGGAL; any other value shows PENJAMIN.
                    String sket = "PENJAMIN";
                    if(rs.getString("pemohon").equals("2")){
                        sket = "TUNGGAL";
                    }
                    // Kept in fields so the SLIK button can pass them on.
                    sNOKTP = rs.getString("noktp");
                    sNAMA = rs.getString("nama");
                    tvnoktp.setText(rs.getString("noktp"));
                    tvnama.setText(rs.getString("nama"));
                    tvpemohon.setText(sket);
                    tvktp2.setText(rs.getString("noktp2").trim());
                    tvkk2.setText(rs.getString("nokk").trim());
                    tvalamat.setText(rs.getString("alamat").trim());
                    // Blank text after trimming is shown as "-". The same rule applies to the
                    // guarantor name and guarantor address.
                    if(rs.getString("alamatlain").trim().equals("")){
                        tvalamatlain.setText("-");
                    }else{
                        tvalamatlain.setText(rs.getString("alamatlain").trim());
                    }
                    if(rs.getString("penjamin").trim().equals("")){
                        tvpenjamin.setText("-");
                    }else{
                        tvpenjamin.setText(rs.getString("penjamin").trim());
                    }
                    if(rs.getString("alamatpenjamin").trim().equals("")){
                        tvalamatpenjamin.setText("-");
                    }else{
                        tvalamatpenjamin.setText(rs.getString("alamatpenjamin").trim());
                    }
                    String pj = rs.getString("hubpenjamin");
                    // A switch on a null String throws NullPointerException. Unknown codes show
                    // "-" here, while the later switches have no default and leave the layout text
                    // unchanged.
                    switch (pj) {
                        case "1":
                            tvhubpenjamin.setText("Suami/Istri");
                            break;
                        case "2":
                            tvhubpenjamin.setText("Orang Tua");
                            break;
                        case "3":
                            tvhubpenjamin.setText("Orang Lain");
                            break;

                        default:
                            tvhubpenjamin.setText("-");;
                    }
                    String sorder = rs.getString("kdorder");
                    // The order description is fetched through fnc.getFIELDSTR, using a condition
                    // quoted by sqlLiteral.
                    tvorder.setText(fnc.getFIELDSTR("TBLORDER", "kode = " + sqlLiteral(sorder),"keterangan",""));

                    // Orders 200 and 201 reveal the nopk2 and penalty row; only order 200 also
                    // reveals the principal row.
                    if (rs.getString("kdorder").equals("200") || rs.getString("kdorder").equals("201")){
                        llnopk.setVisibility(View.VISIBLE);
                        sNOPK2 = rs.getString("nopk2");
                        tvnopk.setText(rs.getString("nopk2"));
                        tvdenda.setText(intFormat.format(rs.getInt("denda")));
                        if (rs.getString("kdorder").equals("200")){
                            llspokok.setVisibility(View.VISIBLE);
                            tvspokok.setText(intFormat.format(rs.getInt("spokok")));
                        }
                    }

                    String type = rs.getString("type");
                    tvtype.setText(fnc.getFIELDSTR("TBLTYPE", "kode = " + sqlLiteral(type),"keterangan",""));
                    tvkendaraan.setText(rs.getString("jnskendaraan").trim());
                    Date tgl = rs.getDate("tglpstnk");
                    tvtahun.setText(rs.getString("tahun"));
                    tvtglpstnk.setText(dateFormat_US.format(tgl));
                    String kk = rs.getString("kepemilikan");
                    switch (kk) {
                        case "1":
                            tvkepemilikan.setText("A/N SENDIRI");
                            break;
                        case "2":
                            tvkepemilikan.setText("ORANG LAIN");
                            break;
                    }

                    tvcair.setText(intFormat.format(rs.getInt("nilaicair")));
                    icair = rs.getInt("nilaicair");
                    tvtenor.setText(rs.getString("tenor"));
                    tvang.setText(intFormat.format(rs.getInt("ang")));
                    tvph.setText(intFormat.format(rs.getInt("ph")));
                    iph = rs.getInt("ph");
                    tvkeperluan.setText(rs.getString("keperluan"));

                    String kerja = rs.getString("kodekerja");
                    String ketkerja = fnc.getFIELDSTR("TBLPEKERJAAN", "kode = " + sqlLiteral(kerja),"keterangan","");
                    // For work code "099" the looked-up description is joined with the free-text
                    // job. A description X and job Y show as "X (Y)"; other codes show only the
                    // free-text job.
                    if(kerja.equals("099")){
                        tvpekerjaan.setText(ketkerja.trim()+" ("+rs.getString("pekerjaan").trim()+")");
                    }else{
                        tvpekerjaan.setText(rs.getString("pekerjaan").trim());
                    }
                    String lmkerja = rs.getString("lamabekerja");
                    switch (lmkerja) {
                        case "1":
                            tvlmkerja.setText(" < 1 THN");
                            break;
                        case "2":
                            tvlmkerja.setText(" < 2 THN");
                            break;
                        case "3":
                            tvlmkerja.setText(" >= 2 THN");
                            break;
                    }
                    tvgaji.setText(intFormat.format(rs.getInt("penghasilan")));
                    String srumah = rs.getString("stsrumah");
                    switch (srumah) {
                        case "1":
                            tvstsrumah.setText("Milik Sendiri");
                            break;
                        case "2":
                            tvstsrumah.setText("Orang Tua");
                            break;
                        case "3":
                            tvstsrumah.setText("Kontrak");
                            break;
                    }
                    String lmtempat = rs.getString("lamamenempati");
                    switch (lmtempat) {
                        case "1":
                            tvlmtempat.setText("< 1 THN");
                            break;
                        case "2":
                            tvlmtempat.setText("< 2 THN");
                            break;
                        case "3":
                            tvlmtempat.setText(">= 2 THN");
                            break;
                    }

                    String daya = rs.getString("daya");
                    switch (daya) {
                        case "1":
                            tvdaya.setText("450 WATT");
                            break;
                        case "2":
                            tvdaya.setText("900 WATT");
                            break;
                        case "3":
                            tvdaya.setText("1300 WATT");
                            break;
                        case "4":
                            tvdaya.setText("> 1300 WATT");
                            break;
                    }

                    tvclingkungan.setText(rs.getString("ceklingkungan"));
                    // A blank category after trimming is shown as "-".
                    skatkons = rs.getString("katkons").trim();
                    if(skatkons.equals("")){skatkons = "-";}
                    tvkatkons.setText(skatkons);
                    tvcoll5.setText(rs.getString("stscoll"));
                    tvpenyimpangan.setText(rs.getString("ketp"));
                    tvotr.setText(intFormat.format(rs.getInt("otr")));
                    tvcairmax.setText(intFormat.format(rs.getInt("cairmax")));
                    tvoph.setText(intFormat.format(rs.getInt("oph")));
                    tvocair.setText(intFormat.format(rs.getInt("ocair")));
                    tvkrono.setText(rs.getString("pkrono"));
                    tvhsurvey.setText(rs.getString("phsurvey"));

                    String sket2 = "-";
                    if(!rs.getString("hasilsurvei").trim().equals("")){
                        sket2 = rs.getString("hasilsurvei").trim();
                    }
                    tvhsurvey2.setText(sket2);

                    sKP = rs.getString("kp");
                    // A saved decision locks the screen: the matching radio is checked, both
                    // radios are disabled, and save is hidden. If both flags are "Y", accept wins.
                    sACCREG = rs.getString("paccreg").trim();
                    sTOLAKREG = rs.getString("ptolakreg").trim();
                    if(sACCREG.equals("Y") || sTOLAKREG.equals("Y")) {
                        if(sACCREG.equals("Y")) {
                            rbACCREG.setChecked(true);
                        }else{
                            rbTOLAKREG.setChecked(true);
                        }
                        rbACCREG.setEnabled(false);
                        rbTOLAKREG.setEnabled(false);
                        btSIMPAN.setVisibility(View.GONE);

                    }
                }
                // The statement and connection are closed here after a row loop without
                // exceptions; on an exception the catch below closes them instead.
                stmt.close();
                rs.close();
                Conn.close();
            }
            // After the close calls above this is a no-op, because closing a closed JDBC
            // Connection does nothing. When Conn is null it throws, which routes the internet
            // message to the toast.
            Conn.close();
        } catch (Exception e) {
            // pesan takes priority over the exception text. String.valueOf turns a null message,
            // such as one from a bare NullPointerException, into "null".
            Toast.makeText(this, pesan.equals("") ? String.valueOf(e.getMessage()) : pesan, Toast.LENGTH_SHORT).show();
            // Any of the three resources may still be null here, depending on how far the method
            // got.
            FUNCTION_A.closeQuietly(rs, stmt, Conn);
        }
    }

    /**
     * Wraps the value in single quotes and doubles any embedded quote, so O'Neil becomes
     * 'O''Neil'. String.valueOf turns a null value into the text 'null'.
     */
    private static String sqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Runs on saveDATA's background thread and reports only through pesan and isSuccess. It does
     * not touch any view.
     */
    public void simpanDATA(){
        try {
            DBSQLConnection conStr = new DBSQLConnection();
            Connection Conn = conStr.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try
                {
                    // JDBC escape syntax for a 14-argument procedure. Positions 4 to 10 get empty
                    // strings and zeros; the level, both flags and the user id follow.
                    PreparedStatement prep = Conn.prepareStatement("{call mp_PENYIMPANGAN(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1, ckodecbg);
                    prep.setString(2, "4");
                    prep.setInt(3, iKODESQL);
                    prep.setString(4, "");
                    prep.setInt(5, 0);
                    prep.setInt(6, 0);
                    prep.setInt(7, 0);
                    prep.setInt(8, 0);
                    prep.setString(9, "");
                    prep.setString(10, "");
                    prep.setString(11, clevel);
                    prep.setString(12, sACCREG);
                    prep.setString(13, sTOLAKREG);
                    prep.setString(14, cuserid);
                    try{
                        ResultSet resultSet = prep.executeQuery();
                        // Each row overwrites pesan and isSuccess, so the last row decides the
                        // result. With no rows, both keep their earlier values.
                        while(resultSet.next()){
                            pesan = resultSet.getString("pesan");
                            if(resultSet.getBoolean("sts")){
                                isSuccess = true;
                            }else{
                                isSuccess = false;
                                // This screen only saves, so every value of sKODE gets the save
                                // failure text.
                                if(sKODE.equals("1"))
                                {
                                    pesan = "Data gagal disimpan!";
                                }else{
                                    pesan = "Data gagal disimpan!";
                                }
                            }
                        }
                    }catch (Exception ignored)
                    {
                        ignored.printStackTrace();
                        isSuccess = false;
                        pesan = "Proses update data gagal";
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // When Conn is null this throws NullPointerException, and the outer catch replaces the
            // internet message with the update-failed text. isSuccess has already been set to
            // false by then.
            Conn.close();
        }catch(Exception ex){
            ex.printStackTrace();
            pesan = "Proses update data gagal";
        }

    }

    /**
     * Called from onPreExecute on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage can update the dialog. The worker thread sends one message every
     * 700 ms and each adds 1 of 100, so an undismissed bar fills in about 70 seconds.
     */
    private void ShowProgressBar() {
        @SuppressLint("HandlerLeak") Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1); //-> Increment the progress bar
            }
        };
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show(); //-> show the dialog
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The thread ends once progress reaches max or the dialog is dismissed.
                    while (progressDialog.isShowing() && progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700); //-> Sleep for 700 milliseconds
                        handle.sendMessage(handle.obtainMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Sets the list screen's static flag again and asks the runtime for a garbage collection.
        super.onDestroy();
        ListPenyimpanganActivity.bpro=true;
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Depth-first search of the view tree that returns the first androidx Toolbar it finds, or
     * null if none is found or if any exception occurs.
     */
    public ViewGroup getActionBar (View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup)view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                }

                for (int i=0; i<viewGroup.getChildCount(); i++) {
                    ViewGroup actionBar = getActionBar (viewGroup.getChildAt(i));
                    if (actionBar != null) {
                        return actionBar;
                    }
                }
            }
        }catch (Exception ignored) {
        }

        return null;
    }

    /**
     * The token comes from the focused view, so the keyboard is hidden only when some view
     * currently has focus.
     */
    public void dismissKeyboard( Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }
}
