/*
 * Shows one survey record's Penyimpangan details and lets the signed-in user save an accept or
 * reject decision for the DEP, REG or DIREKSI pair. onCreate reads session values from shared
 * preferences and intent extras. It then shows approval panels based on the division extra and the
 * access level, and calls listDATA, which queries the database, fills the views, restores stored
 * decisions and locks the tiers that are already decided. Each radio listener keeps its pair of
 * flag fields as one "Y" and one empty string. The save button checks the pair that the user's
 * role decides, asks for confirmation, and runs saveDATA, which calls simpanDATA off the UI thread
 * and hides the button when the save succeeds.
 */
package id.rudy.mypfi_mobilesurvey.activity;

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
import android.widget.CheckBox;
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
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AccPenyimpangan3Activity extends AppCompatActivity {
    TextView tvnoktp,tvnama,tvpemohon,tvktp2,tvkk2,tvalamat,tvalamatlain,tvpenjamin,tvalamatpenjamin,tvhubpenjamin,tvorder,tvproduk,tvjenis,tvmerk,tvtype,tvkendaraan,
            tvtahun,tvtglpstnk,tvkepemilikan,tvcair,tvtenor,tvang,tvph,tvkeperluan,tvpekerjaan,tvlmkerja,tvgaji,tvstsrumah,tvlmtempat,tvdaya,tvclingkungan,tvkatkons,
            tvnopk,tvdenda,tvspokok,tvpenyimpangan,tvotr,tvcairmax,tvoph,tvocair,tvkrono,tvhsurvey,tvhsurvey2;
    TextView tvcoll5;
    CheckBox cbP1,cbP2,cbP3,cbP4,cbP5;
    LinearLayout lldep;
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("dd MMMM yyyy");
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");

    DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Groups thousands and drops decimals, using the default locale's symbols. Under a
     * comma-grouping locale, 15000000 becomes "15,000,000".
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    Button btSLIK,btSIMPAN;
    Context context;
    /**
     * Only the groups inside visible panels can be used, because onCreate hides lldep, llreg and
     * lldireksi unless the user's levels allow them.
     */
    RadioGroup rgACCDEP, rgACCREG, rgACCDIREKSI;
    RadioButton rbACCDEP, rbACCREG, rbACCDIREKSI, rbTOLAKDEP, rbTOLAKREG, rbTOLAKDIREKSI;
    /**
     * Each ACC/TOLAK pair is either both empty or has exactly one "Y". The radio listeners and
     * listDATA keep it that way, and simpanDATA sends all six flags.
     */
    String sP1,sP2,sP3,sP4,sP5,sKP,sACCDEP,sTOLAKDEP,sACCREG,sTOLAKREG,sACCDIREKSI,sTOLAKDIREKSI;

    LinearLayout llnopk,llspokok,llp1,lldireksi,llreg;

    /**
     * iKODESQL is the numeric form of the kodesql extra. listDATA and simpanDATA both use it as
     * the survey key, together with ckodecbg.
     */
    String sNOPK2,skatkons,sKODE,ckodecbg,sACC,sDIV,sNOKTP,sNAMA,sKETx;
    int iKODESQL,icair,iph,iang,ispokok,idenda,igaji;
    /**
     * Static, so it outlives this screen. onCreate sets it to the application context, not to the
     * activity.
     */
    public static Context contextOfApplication;

    String cuserid="",clevel="",cnamaposko="",cnamacabang="",clevelacc="",cdivmobil="";
    /**
     * isSuccess is written by simpanDATA on the background thread and read by onPostExecute on the
     * UI thread. cflagsecure defaults to true, so FLAG_SECURE is on unless the preference
     * explicitly stores false.
     */
    Boolean isSuccess = true,isAdadata=false,cflagsecure=true;
    /**
     * Result text that doInBackground returns and onPostExecute shows as a toast.
     */
    String   z  = "";
    FUNCTION_A fnc = new FUNCTION_A();
    /**
     * Status text for the user, set by listDATA and simpanDATA. After a save it becomes z.
     */
    String pesan="";
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_penyimpangan3);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String titl = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("Penyimpangan");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        contextOfApplication = getApplicationContext();
        // Each session key is read only if it exists. Otherwise the field keeps its initial value,
        // which is "" for the user and level strings.
        SharedPreferences id = getSharedPreferences("mysession", MODE_PRIVATE);
        if (id.contains("xuserid")) {
            cuserid = id.getString("xuserid", "");
        }
        if (id.contains("xlevel")) {
            clevel = id.getString("xlevel", "");
        }
        if (id.contains("xlevelacc")) {
            clevelacc = id.getString("xlevelacc", "");
        }
        if (id.contains("xdivmobil")) {
            cdivmobil = id.getString("xdivmobil", "T");
        }
        if (id.contains("xflagsecure")) {
            cflagsecure = id.getBoolean( "xflagsecure", true);
        }
        // FLAG_SECURE stops screenshots and screen recording of this window and blanks it in the
        // recent-apps view.
        if (cflagsecure) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Trimmed because every later check compares clevelacc exactly, both with "1A", "1B" or
        // "1C" and with clevel.
        clevelacc = clevelacc.trim();
        context = this;
        // The kodesql extra must be a decimal integer string, because Integer.parseInt below
        // throws on null or other text. The div extra must be present too, because its equals
        // calls assume it is non-null.
        sKODE  = getIntent().getStringExtra("kodesql");
        ckodecbg  = getIntent().getStringExtra("kodecab");
        sACC  = getIntent().getStringExtra("acc");
        sDIV  = getIntent().getStringExtra("div");
        System.out.println("-----kodesql----"+sKODE);
        System.out.println("-----level----"+clevel);
        System.out.println("-----levelacc----"+clevelacc);
        System.out.println("-----div----"+cdivmobil);
        System.out.println("-----div2---"+sDIV);
        iKODESQL = Integer.parseInt(sKODE);

        tvnoktp = (TextView) findViewById(R.id.tvktp);
        tvnama = (TextView) findViewById(R.id.tvnama);
        tvcoll5 = (TextView) findViewById(R.id.tvcoll);
        tvktp2 = (TextView) findViewById(R.id.tvktp2);
        tvkk2 = (TextView) findViewById(R.id.tvkk2);
        tvpemohon = (TextView) findViewById(R.id.tvpemohon);
        tvalamat = (TextView) findViewById(R.id.tvalamat);

        tvalamatlain = (TextView) findViewById(R.id.tvalamatlain);
        tvpenjamin = (TextView) findViewById(R.id.tvpenjamin);
        tvalamatpenjamin = (TextView) findViewById(R.id.tvalamatpenjamin);
        tvhubpenjamin = (TextView) findViewById(R.id.tvhubungan);
        tvorder = (TextView) findViewById(R.id.tvsorder);
        tvproduk = (TextView) findViewById(R.id.tvproduk);
        tvjenis = (TextView) findViewById(R.id.tvjenis);
        tvmerk = (TextView) findViewById(R.id.tvmerk);
        tvtype = (TextView) findViewById(R.id.tvtype);
        tvkendaraan = (TextView) findViewById(R.id.tvkendaraan);
        tvtahun = (TextView) findViewById(R.id.tvtahun);
        tvtglpstnk = (TextView) findViewById(R.id.tvtglpstnk);
        tvkepemilikan = (TextView) findViewById(R.id.tvkepemilikan);
        tvcair = (TextView) findViewById(R.id.tvcair);
        tvtenor = (TextView) findViewById(R.id.tvtenor);
        tvang = (TextView) findViewById(R.id.tvang);
        tvph = (TextView) findViewById(R.id.tvph);
        tvkeperluan = (TextView) findViewById(R.id.tvkeperluan);
        tvpekerjaan = (TextView) findViewById(R.id.tvpekerjaan);
        tvlmkerja = (TextView) findViewById(R.id.tvlmkerja);
        tvgaji = (TextView) findViewById(R.id.tvgaji);
        tvstsrumah = (TextView) findViewById(R.id.tvstsrumah);
        tvlmtempat = (TextView) findViewById(R.id.tvlmtempat);
        tvdaya = (TextView) findViewById(R.id.tvdaya);
        tvclingkungan = (TextView) findViewById(R.id.tvclingkungan);
        tvkatkons = (TextView) findViewById(R.id.tvkatkons);

        tvnopk = (TextView) findViewById(R.id.tvnopk);
        tvdenda = (TextView) findViewById(R.id.tvdenda);
        tvspokok = (TextView) findViewById(R.id.tvspokok);
        tvpenyimpangan = (TextView) findViewById(R.id.tvpenyimpangan);
        tvotr = (TextView) findViewById(R.id.tvotr);
        tvcairmax = (TextView) findViewById(R.id.tvcairmax);
        tvoph = (TextView) findViewById(R.id.tvoph);
        tvocair = (TextView) findViewById(R.id.tvocair);
        cbP1 = (CheckBox) findViewById(R.id.cbP1);
        cbP2 = (CheckBox) findViewById(R.id.cbP2);
        cbP3 = (CheckBox) findViewById(R.id.cbP3);
        cbP4 = (CheckBox) findViewById(R.id.cbP4);
        cbP5 = (CheckBox) findViewById(R.id.cbP5);

        tvkrono = (TextView) findViewById(R.id.tvkrono);
        tvhsurvey = (TextView) findViewById(R.id.tvhsurvey);
        tvhsurvey2 = (TextView) findViewById(R.id.tvhsurvey2);

        rgACCREG = (RadioGroup) findViewById(R.id.rgACCREG);
        rbACCREG = (RadioButton) findViewById(R.id.oACCREG);
        rbTOLAKREG = (RadioButton) findViewById(R.id.oTOLAKREG);
        rgACCDEP = (RadioGroup) findViewById(R.id.rgACCDEP);
        rbACCDEP = (RadioButton) findViewById(R.id.oACCDEP);
        rbTOLAKDEP = (RadioButton) findViewById(R.id.oTOLAKDEP);
        rgACCDIREKSI = (RadioGroup) findViewById(R.id.rgACCDIREKSI);
        rbACCDIREKSI = (RadioButton) findViewById(R.id.oACCDIREKSI);
        rbTOLAKDIREKSI = (RadioButton) findViewById(R.id.oTOLAKDIREKSI);
        btSLIK = (Button) findViewById(R.id.btnslik);
        btSIMPAN = (Button) findViewById(R.id.btnSIMPAN);

        llnopk = (LinearLayout) findViewById(R.id.llnopk);
        llspokok = (LinearLayout) findViewById(R.id.llspokok);
        llp1 = (LinearLayout) findViewById(R.id.llp1);
        lldep = (LinearLayout) findViewById(R.id.lldep);
        llreg = (LinearLayout) findViewById(R.id.llreg);
        lldireksi = (LinearLayout) findViewById(R.id.lldireksi);

        // All optional panels start hidden. The block below shows only the ones the user's levels
        // allow.
        llnopk.setVisibility(View.GONE);
        llspokok.setVisibility(View.GONE);
        lldep.setVisibility(View.GONE);
        llreg.setVisibility(View.GONE);
        lldireksi.setVisibility(View.GONE);

        // Panel rule. When div is "T", REG is shown, and DIREKSI is added for "1C". Otherwise,
        // equal clevel and clevelacc show DEP and REG; "1A" shows DEP; "1B" shows DEP and REG;
        // "1C" shows all three; any other level shows none. Example: div "Y", clevel "2",
        // clevelacc "1B" shows DEP and REG.
        if(sDIV.equals("T")){
            llreg.setVisibility(View.VISIBLE);
            if(clevelacc.equals("1C")){
                lldireksi.setVisibility(View.VISIBLE);
            }
        }else{
            System.out.println("-----1----");
            if(clevel.equals(clevelacc.trim())){
                lldep.setVisibility(View.VISIBLE);
                llreg.setVisibility(View.VISIBLE);
                System.out.println("-----alkses----");
            }else{
                if(clevelacc.equals("1A")){
                    lldep.setVisibility(View.VISIBLE);
                }else if(clevelacc.equals("1B")){
                    lldep.setVisibility(View.VISIBLE);
                    llreg.setVisibility(View.VISIBLE);
                }else if(clevelacc.equals("1C")){
                    lldep.setVisibility(View.VISIBLE);
                    llreg.setVisibility(View.VISIBLE);
                    lldireksi.setVisibility(View.VISIBLE);
                }
            }
        }

        // These listeners are registered before listDATA runs. So when listDATA checks a stored
        // decision's radio button, the listener fires and sets the same pair values again.
        rgACCDEP.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rgroup, int checkedId) {
                switch (checkedId){
                    case R.id.oACCDEP:
                        sACCDEP="Y";
                        sTOLAKDEP ="";
                        break;

                    case R.id.oTOLAKDEP:
                        sACCDEP="";
                        sTOLAKDEP ="Y";
                        break;
                }
            }
        });

        // Same pairing as the DEP group, applied to the REG flags.
        rgACCREG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rgroup, int checkedId) {
                switch (checkedId){
                    case R.id.oACCREG:
                        sACCREG="Y";
                        sTOLAKREG ="";
                        break;

                    case R.id.oTOLAKREG:
                        sACCREG="";
                        sTOLAKREG ="Y";
                        break;
                }
            }
        });

        // Same pairing, applied to the DIREKSI flags, which simpanDATA sends as the last two
        // parameters.
        rgACCDIREKSI.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rgroup, int checkedId) {
                switch (checkedId){
                    case R.id.oACCDIREKSI:
                        sACCDIREKSI="Y";
                        sTOLAKDIREKSI ="";
                        break;

                    case R.id.oTOLAKDIREKSI:
                        sACCDIREKSI="";
                        sTOLAKDIREKSI ="Y";
                        break;
                }
            }
        });

        // Opens Slik_Activity for the loaded applicant. sNOKTP and sNAMA are filled by listDATA,
        // which runs synchronously at the end of onCreate, so they are set before any click if the
        // record loaded.
        btSLIK.setOnClickListener(v -> {
            try {
                Intent newForm = new Intent(AccPenyimpangan3Activity.this, Slik_Activity.class);
                newForm.putExtra("noktp", sNOKTP);
                newForm.putExtra("nama", sNAMA);
                newForm.putExtra("kodecbg", ckodecbg);
                startActivity(newForm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Checks that the pair the user's role decides has a choice. Equal levels check REG. With
        // div "T", only "1C" checks DIREKSI, and other levels pass unchecked. Otherwise "1A"
        // checks DEP, "1B" checks REG and "1C" checks DIREKSI. Example: div "Y", clevelacc "1A",
        // nothing chosen leaves both DEP flags empty, so the toast shows and the save stops.
        btSIMPAN.setOnClickListener(v -> {
            if(sDIV.equals("T")){
                if(clevel.equals(clevelacc)){
                    if(sACCREG.equals("") && sTOLAKREG.equals("")){
                        Toast.makeText(AccPenyimpangan3Activity.this, "Acc/Tolak belum di pilih", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else{
                    if(clevelacc.equals("1C")){
                        if(sACCDIREKSI.equals("") && sTOLAKDIREKSI.equals("")){
                            Toast.makeText(AccPenyimpangan3Activity.this, "Acc/Tolak belum di pilih", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }else{
                if(clevel.equals(clevelacc)){
                    if(sACCREG.equals("") && sTOLAKREG.equals("")){
                        Toast.makeText(AccPenyimpangan3Activity.this, "Acc/Tolak belum di pilih", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else{
                    if(clevelacc.equals("1A")){
                        if(sACCDEP.equals("") && sTOLAKDEP.equals("")){
                            Toast.makeText(AccPenyimpangan3Activity.this, "Acc/Tolak belum di pilih", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }else if(clevelacc.equals("1B")){
                        if(sACCREG.equals("") && sTOLAKREG.equals("")){
                            Toast.makeText(AccPenyimpangan3Activity.this, "Acc/Tolak belum di pilih", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }else if(clevelacc.equals("1C")){
                        if(sACCDIREKSI.equals("") && sTOLAKDIREKSI.equals("")){
                            Toast.makeText(AccPenyimpangan3Activity.this, "Acc/Tolak belum di pilih", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }

            // The wording in the confirmation asks about TOLAK when the reject flag of the pair
            // that the user's role decides is set.
            sKETx = "ACC";
            // Example: clevel "2", clevelacc "1C", sTOLAKDIREKSI "Y" picks the DIREKSI flag, so
            // the message reads "TOLAK". For "1A" when div is "T", the REG flag stays in use.
            String sTOLAKx = sTOLAKREG;
            if(!clevel.equals(clevelacc)){
                if(clevelacc.equals("1A") && !sDIV.equals("T")){
                    sTOLAKx = sTOLAKDEP;
                }else if(clevelacc.equals("1C")){
                    sTOLAKx = sTOLAKDIREKSI;
                }
            }
            if(sTOLAKx.equals("Y")){
                sKETx = "TOLAK";
            }

            // Only the positive button starts a save. "Tidak" just closes the dialog. A new
            // saveDATA is created on each confirmation because an AsyncTask instance can be
            // executed only once.
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        saveDATA savedata = new saveDATA();
                        savedata.execute();
                        break;
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(AccPenyimpangan3Activity.this);
            // Not cancelable, so the dialog closes only through "Ya" or "Tidak".
            builder.setMessage("Yakin " + sKETx + " Penyimpangan ?").setPositiveButton("Ya", dialogClickListener)
                    .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
        });

        // Must run before listDATA. It turns the initial nulls into empty strings, so the equals
        // checks in the save handler never see null. listDATA then overwrites these with stored
        // decisions; in the reverse order, those decisions would be lost.
        sACCREG = "";
        sTOLAKREG = "";
        sACCDEP = "";
        sTOLAKDEP = "";
        sACCDIREKSI = "";
        sTOLAKDIREKSI = "";

        ListPenyimpanganActivity.bpro=true;
        listDATA();
    }

    /**
     * Loads a single survey by branch code and survey code with mode 'D', then fills every field.
     * It also restores any earlier decisions and locks them. If there is no connection, pesan is
     * set and shown. Any exception is reported with a message, and the screen may be partly filled.
     */
    public void listDATA() {
        // Hides the soft keyboard only when some view in the activity has focus.
        dismissKeyboard(this);
        Connection Conn = null;
        try {
            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                Toast.makeText(this, pesan, Toast.LENGTH_SHORT).show();
            } else {
                System.out.println(sKODE);
                // Runs the stored procedure with mode 'D', the branch code and the survey code.
                // Only the first returned row is read.
                String query = "exec mp_GETSURVEI '',?,'D','',?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setInt(2, iKODESQL);
                ResultSet rs = stmt.executeQuery();
                if (rs.next()) {
                    String sket = "PENJAMIN";
                    // A pemohon of "2" shows TUNGGAL; any other value shows PENJAMIN.
                    if(rs.getString("pemohon").equals("2")){
                        sket = "TUNGGAL";
                    }

                    sNOKTP = rs.getString("noktp");
                    sNAMA = rs.getString("nama");
                    tvnoktp.setText(rs.getString("noktp"));
                    tvnama.setText(rs.getString("nama"));
                    tvpemohon.setText(sket);
                    tvktp2.setText(rs.getString("noktp2").trim());
                    tvkk2.setText(rs.getString("nokk").trim());
                    tvalamat.setText(rs.getString("alamat").trim());

                    // Blank values after trimming show "-", so the row never looks empty. The
                    // guarantor fields below follow the same rule.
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

                    // Codes 1 to 3 map to the relationship labels. Any other code shows "-".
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
                            tvhubpenjamin.setText("-");
                            break;
                    }

                    String sorder = rs.getString("kdorder");
                    // Uses the same open connection for the order description, so this must happen
                    // before Conn is closed at the end of this method.
                    tvorder.setText(getKeteranganOrder(Conn, sorder));

                    // Order codes 200 and 201 show the PK number and the denda. Only 200 also
                    // shows spokok. Example: "201" makes llnopk visible, and llspokok stays GONE
                    // from onCreate.
                    if(rs.getString("kdorder").equals("200") || rs.getString("kdorder").equals("201")){
                        llnopk.setVisibility(View.VISIBLE);
                        sNOPK2 = rs.getString("nopk2");
                        tvnopk.setText(rs.getString("nopk2"));
                        tvdenda.setText(intFormat.format(rs.getInt("denda")));
                        if(rs.getString("kdorder").equals("200")){
                            llspokok.setVisibility(View.VISIBLE);
                            tvspokok.setText(intFormat.format(rs.getInt("spokok")));
                        }
                    }

                    rs.getString("type");
                    tvproduk.setText(rs.getString("ketproduk"));
                    tvjenis.setText(rs.getString("ketjenis"));
                    tvmerk.setText(rs.getString("ketmerk"));
                    tvtype.setText(rs.getString("kettype"));
                    tvkendaraan.setText(rs.getString("jnskendaraan").trim());
                    Date tgl = rs.getDate("tglpstnk");
                    tvtahun.setText(rs.getString("tahun"));
                    tvtglpstnk.setText(dateFormat_US.format(tgl));
                    String kk = rs.getString("kepemilikan");
                    // This switch has no default, so a code other than 1 or 2 leaves the view's
                    // layout text in place. The lamabekerja, stsrumah, lamamenempati and daya
                    // switches below work the same way.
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
                    String ketkerja = rs.getString("ketkerja");
                    // The "099" work code shows the category description followed by the free-text
                    // job in parentheses. Any other code shows only the free-text job.
                    if(kerja.equals("099")){
                        tvpekerjaan.setText(ketkerja.trim() + " ("+rs.getString("pekerjaan").trim()+")");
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
                    skatkons = rs.getString("katkons").trim();
                    // A blank category shows "-".
                    if(skatkons.equals("")){skatkons = "-";}
                    tvkatkons.setText(skatkons);
                    tvcoll5.setText(rs.getString("stscoll"));
                    tvpenyimpangan.setText(rs.getString("ketp"));

                    tvpenyimpangan.setText("");
                    tvotr.setText(intFormat.format(rs.getInt("otr")));
                    tvcairmax.setText(intFormat.format(rs.getInt("cairmax")));
                    tvoph.setText(intFormat.format(rs.getInt("oph")));
                    tvocair.setText(intFormat.format(rs.getInt("ocair")));
                    sP1 = rs.getString("P1").trim();
                    sP2 = rs.getString("P2").trim();
                    sP3 = rs.getString("P3").trim();
                    sP4 = rs.getString("P4").trim();
                    sP5 = rs.getString("P5").trim();
                    String sKP = rs.getString("kp").trim();
                    // The kp code picks a checkbox only when no P flag is stored. Example: all P
                    // empty and kp "3" sets sP3 to "Y" and ticks cbP3. If any P flag is "Y", kp is
                    // ignored. Boxes are only ever checked here, never unchecked.
                    if(sP1.equals("") && sP2.equals("") && sP3.equals("") && sP4.equals("") && sP5.equals("")){
                        if(sKP.equals("1")){sP1="Y";}
                        else if(sKP.equals("2")){sP2="Y";}
                        else if(sKP.equals("3")){sP3="Y";}
                        else if(sKP.equals("4")){sP4="Y";}
                        else if(sKP.equals("5")){sP5="Y";}
                    }
                    if(sP1.equals("Y")){cbP1.setChecked(true);}
                    if(sP2.equals("Y")){cbP2.setChecked(true);}
                    if(sP3.equals("Y")){cbP3.setChecked(true);}
                    if(sP4.equals("Y")){cbP4.setChecked(true);}
                    if(sP5.equals("Y")){cbP5.setChecked(true);}

                    tvkrono.setText(rs.getString("pkrono"));

                    tvhsurvey.setText(rs.getString("phsurvey"));

                    String sket2 = "-";
                    // A blank survey result shows "-".
                    if(!rs.getString("hasilsurvei").trim().equals("")){
                        sket2 = rs.getString("hasilsurvei").trim();
                    }
                    tvhsurvey2.setText(sket2);

                    rs.getString("kp");

                    // Stored decisions replace the empty placeholders set in onCreate. The
                    // paccpusat and ptolakpusat columns fill the DIREKSI pair.
                    sACCREG = rs.getString("paccreg").trim();
                    sTOLAKREG = rs.getString("ptolakreg").trim();
                    sACCDEP = rs.getString("paccdep").trim();
                    sTOLAKDEP = rs.getString("ptolakdep").trim();
                    sACCDIREKSI = rs.getString("paccpusat").trim();
                    sTOLAKDIREKSI = rs.getString("ptolakpusat").trim();

                    // A stored DEP decision is shown and locked. A "1A" user has nothing left to
                    // decide, so the save button is hidden.
                    if(sACCDEP.equals("Y") || sTOLAKDEP.equals("Y")){
                        if(sACCDEP.equals("Y")){
                            rbACCDEP.setChecked(true);
                        }else{
                            rbTOLAKDEP.setChecked(true);
                        }
                        rbACCDEP.setEnabled(false);
                        rbTOLAKDEP.setEnabled(false);

                        if(clevelacc.equals("1A")){
                            btSIMPAN.setVisibility(View.GONE);
                        }
                    }

                    // A stored REG decision is locked. The save button is hidden for "1B" and for
                    // users whose two levels match, which are the roles that decide REG.
                    if(sACCREG.equals("Y") || sTOLAKREG.equals("Y")){
                        if(sACCREG.equals("Y")){
                            rbACCREG.setChecked(true);
                        }else{
                            rbTOLAKREG.setChecked(true);
                        }
                        rbACCREG.setEnabled(false);
                        rbTOLAKREG.setEnabled(false);

                        if(clevelacc.equals("1B") || clevel.equals(clevelacc)){
                            btSIMPAN.setVisibility(View.GONE);
                        }
                    }

                    // A stored DIREKSI decision is locked, and the save button is hidden for "1C"
                    // and for users whose two levels match.
                    if(sACCDIREKSI.equals("Y") || sTOLAKDIREKSI.equals("Y")){
                        if(sACCDIREKSI.equals("Y")){
                            rbACCDIREKSI.setChecked(true);
                        }else{
                            rbTOLAKDIREKSI.setChecked(true);
                        }
                        rbACCDIREKSI.setEnabled(false);
                        rbTOLAKDIREKSI.setEnabled(false);
                        if(clevelacc.equals("1C") || clevel.equals(clevelacc)){
                            btSIMPAN.setVisibility(View.GONE);
                        }
                    }

                    // Locks tiers below the user's own even when undecided. With div "Y", "1B" or
                    // equal levels lock DEP, and "1C" locks DEP and REG. With any other div, "1C"
                    // locks REG. Example: div "T" and "1C" leave only DIREKSI editable.
                    if(sDIV.equals("Y")){
                        if(clevelacc.equals("1B") || clevel.equals(clevelacc)){
                            rbACCDEP.setEnabled(false);
                            rbTOLAKDEP.setEnabled(false);
                        }else{
                            if(clevelacc.equals("1C")){
                                rbACCDEP.setEnabled(false);
                                rbTOLAKDEP.setEnabled(false);
                                rbACCREG.setEnabled(false);
                                rbTOLAKREG.setEnabled(false);
                            }
                        }
                    }else{
                        if(clevelacc.equals("1C")){
                            rbACCREG.setEnabled(false);
                            rbTOLAKREG.setEnabled(false);
                        }
                    }
                }
                // On the success path the statement, result set and connection are closed here.
                // finally closes the connection again on every path, which is a no-op for a JDBC
                // connection that is already closed.
                stmt.close();
                rs.close();
                Conn.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Gagal memuat data", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                if (Conn != null) Conn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns TBLORDER's keterangan for the code, or "" when there is no row or the column is
     * null. Try-with-resources closes the statement and result set but not conn, which the caller
     * owns. SQLException goes up to listDATA's catch.
     */
    private String getKeteranganOrder(Connection conn, String kode) throws SQLException {
        String hasil = "";
        try (PreparedStatement ps = conn.prepareStatement("select keterangan from TBLORDER where kode = ?")) {
            ps.setString(1, kode);
            try (ResultSet r = ps.executeQuery()) {
                if (r.next() && r.getString("keterangan") != null) {
                    hasil = r.getString("keterangan");
                }
            }
        }
        return hasil;
    }

    /**
     * The UI is touched only in onPreExecute and onPostExecute, which run on the UI thread.
     * doInBackground runs simpanDATA on a worker thread and hands back its message.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            // Keeps the screen on while the save runs. onPostExecute clears this flag first.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Dismisses the dialog only if it is still showing, so a dialog that is already closed
            // is not dismissed twice.
            if (progressDialog.isShowing()) { progressDialog.dismiss(); }

            try {
                // The returned text is always shown first. On failure a second toast about the
                // connection follows, and the save button stays visible so the user can try again.
                Toast.makeText(AccPenyimpangan3Activity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    btSIMPAN.setVisibility(View.GONE);
                } else {
                    Toast.makeText(AccPenyimpangan3Activity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e){}
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                simpanDATA();
                // simpanDATA reports through pesan and isSuccess rather than a return value, so
                // the message is copied into z here.
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Sets pesan and isSuccess for onPostExecute. isSuccess is reset to false first, so only a
     * returned row with sts true marks success. Example: a null connection sets pesan to "Check
     * Your Internet Access!", and onPostExecute shows it followed by the connection-failure toast.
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
                    System.out.println("---levelacc---"+clevelacc);
                    PreparedStatement prep = Conn.prepareStatement(
                            "{call mp_PENYIMPANGAN(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");

                    // Positions 1 to 3 carry the branch code, mode "4" and the survey key.
                    // Positions 4 to 10 are fixed zero or empty values. Position 11 is clevel.
                    // Positions 12 to 19 carry the REG pair, the user id, clevelacc, the DEP pair
                    // and the DIREKSI pair.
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
                    prep.setString(15, clevelacc);
                    prep.setString(16,sACCDEP);
                    prep.setString(17, sTOLAKDEP);
                    prep.setString(18,sACCDIREKSI);
                    prep.setString(19, sTOLAKDIREKSI);

                    try {
                        ResultSet resultSet = prep.executeQuery();
                        // Each row overwrites pesan and isSuccess, so the last row decides.
                        // Example: rows with sts true and then false end as a failure with "Data
                        // gagal disimpan!".
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            boolean sukses = resultSet.getBoolean("sts");
                            if (sukses) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                // On failure, every survey code gets the save-failed text.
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
            // This is also reached after the null branch above, so close only runs on an open
            // connection.
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Catches failures outside the inner blocks, such as opening or closing the
            // connection, and replaces the message.
            pesan = "Proses update data gagal";
        }
    }

    /**
     * Called from onPreExecute, so the no-argument Handler binds to the UI thread's looper, and
     * each increment runs there. The worker thread posts one tick every 700 ms until progress
     * reaches 100, so a full bar takes 70 seconds.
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
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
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
    protected void onDestroy() {
        super.onDestroy();
        // Sets the list screen's static bpro flag again when this screen is destroyed, as onCreate
        // also does.
        ListPenyimpanganActivity.bpro=true;
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate behaves like Back. Other items go to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Depth-first search of the view tree for the first androidx Toolbar. A ViewGroup is checked
     * itself before its children. Returns null when none is found or when the traversal throws.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg instanceof Toolbar) {
                    return vg;
                }
                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup viewGroup = getActionBar(vg.getChildAt(i));
                    if (viewGroup != null) return viewGroup;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void dismissKeyboard(Activity activity) {
        // Uses the focused view's application window token, so nothing happens when no view has
        // focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }
}
