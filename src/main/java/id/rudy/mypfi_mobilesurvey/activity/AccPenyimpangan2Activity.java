/*
 * Shows one record, picked by a numeric code and a branch code from the launching intent, as
 * read-only text on a single screen, and can send its accept/reject flags back to the server.
 * onCreate reads session values and intent extras, binds the views and calls listDATA, which runs
 * one stored-procedure query and turns its first row into formatted text. It also fills the shared
 * fields sACCREG, sTOLAKREG, icair and iph. simpanDATA later passes those flags, with the branch,
 * record code, level and user id, to a second procedure and reports through the shared fields
 * isSuccess and pesan. The saveDATA task wraps simpanDATA with a progress dialog and a toast.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

public class AccPenyimpangan2Activity extends AppCompatActivity {
    /**
     * Static, so after onCreate it holds the application context and can be reached without an
     * instance of this activity.
     */
    public static Context contextOfApplication;
    /**
     * Pattern with MMMM prints the full month name in the default locale. listDATA uses it for the
     * tglpstnk date.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * Fixed two decimal places with grouping, so 1234.5 prints as 1,234.50 when the default locale
     * groups with commas.
     */
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Whole-number format with thousands grouping, e.g. 1500000 prints as 1,500,000 under a
     * comma-grouping locale. It is used for every money field shown.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * cuserid and clevel come from the session preferences, and ckodecbg from the intent. Both
     * simpanDATA and the query in listDATA send them to the server.
     */
    String cuserid = "", ckodecbg = "", clevel = "", cnamaposko = "", cnamacabang = "";
    ProgressDialog progressDialog;
    /**
     * isSuccess is written by simpanDATA, which can run on a background thread, and read by
     * saveDATA.onPostExecute. It starts true, and a save that returns no rows leaves it unchanged.
     */
    Boolean isSuccess = true, isAdadata = false;
    /**
     * pesan holds the last user-facing message and is never cleared. Once it is set, the catch
     * block in listDATA shows it in place of any later exception text.
     */
    String z = "", pesan = "";
    TextView tvnoktp, tvnama, tvcoll5, tvktp2, tvkk2, tvalamat, tvalamatlain, tvpemohon,
            tvpenjamin, tvalamatpenjamin, tvhubpenjamin, tvorder,  tvtype, tvkendaraan, tvtahun, tvtglpstnk,
            tvkepemilikan, tvcair, tvtenor, tvang, tvph, tvkeperluan, tvpekerjaan,
            tvlmkerja, tvgaji, tvstsrumah, tvlmtempat, tvdaya, tvclingkungan, tvkatkons,
            tvnopk, tvdenda, tvspokok, tvpenyimpangan, tvotr, tvcairmax, tvoph, tvocair, tvkrono,
            tvhsurvey, tvhsurvey2;
    /**
     * Loaded from the paccreg and ptolakreg columns and sent back unchanged as procedure
     * parameters 12 and 13.
     */
    String sACCREG, sTOLAKREG;
    Button btSLIK, btSIMPAN;
    LinearLayout llnopk, llspokok, llp1;
    Context context;
    String sACC, sKODE, sNOKTP, sNAMA, sKP, skatkons, sKETx, sNOPK2;
    /**
     * iKODESQL is the parsed kodesql extra and identifies the record in both the query and the
     * save. icair and iph keep the raw ints behind the nilaicair and ph text.
     */
    int iKODESQL, icair, iph, iang, idenda, ispokok, igaji;
    /**
     * Starts true, so the window is marked secure unless the session explicitly stores false.
     */
    Boolean cflagsecure = true;
    /**
     * Used for single-value lookups: getFIELDSTR is called with a table, a filter, a column and a
     * fallback argument.
     */
    FUNCTION_A fnc = new FUNCTION_A();
    RadioButton rbACCREG, rbTOLAKREG;
    RadioGroup rgACCREG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_penyimpangan2);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("Penyimpangan");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        contextOfApplication = getApplicationContext();
        // Session values live in the private preferences file "mysession". Each key is read only
        // if present, so missing keys keep the field defaults.
        SharedPreferences pref = this.getSharedPreferences("mysession", MODE_PRIVATE);
        if (pref.contains("xuserid"))
            cuserid = pref.getString("xuserid", "");
        if (pref.contains("xlevel"))
            clevel = pref.getString("xlevel", "");
        // The default true only applies if the key exists with another type; the contains() guard
        // means an absent key leaves the field at its initial true.
        if (pref.contains("xflagsecure"))
            cflagsecure = pref.getBoolean("xflagsecure", true);
        // cflagsecure stays true when the session has no "xflagsecure" key.
        if (cflagsecure)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

        context = this;
        // All three extras come from the launching intent. kodesql must hold a decimal integer
        // string, because the parseInt below throws on a missing or non-numeric extra and onCreate
        // then fails.
        sKODE = getIntent().getStringExtra("kodesql");
        ckodecbg = getIntent().getStringExtra("kodecab");
        sACC = getIntent().getStringExtra("acc");

        System.out.println("-----kodesql----" + sKODE);
        iKODESQL = Integer.parseInt(sKODE);
        tvnoktp = (TextView) findViewById(R.id.tvktp);
        tvnama = (TextView) findViewById(R.id.tvnama);
        tvcoll5 = (TextView) findViewById(R.id.tvcoll);
        tvktp2 = (TextView) findViewById(R.id.tvktp2);
        tvkk2= (TextView) findViewById(R.id.tvkk2);
        tvpemohon = (TextView) findViewById(R.id.tvpemohon);
        tvalamat = (TextView) findViewById(R.id.tvalamat);
        tvalamatlain = (TextView) findViewById(R.id.tvalamatlain);
        tvpenjamin = (TextView) findViewById(R.id.tvpenjamin);
        tvalamatpenjamin = (TextView) findViewById(R.id.tvalamatpenjamin);
        tvhubpenjamin = (TextView) findViewById(R.id.tvhubungan);
        tvorder = (TextView) findViewById(R.id.tvsorder);
        tvtype = (TextView) findViewById(R.id.tvtype);
        tvkendaraan = (TextView) findViewById(R.id.tvkendaraan);
        tvtahun = (TextView) findViewById(R.id.tvtahun);
        tvtglpstnk = (TextView) findViewById(R.id.tvtglpstnk);
        tvkepemilikan = (TextView) findViewById(R.id.tvkepemilikan);
        tvcair = (TextView) findViewById(R.id.tvcair);
        tvtenor = (TextView) findViewById(R.id.tvtenor);
        tvang = (TextView) findViewById(R.id.tvang);
        tvph= (TextView) findViewById(R.id.tvph);
        tvkeperluan = (TextView)findViewById(R.id.tvkeperluan);
        tvpekerjaan = (TextView) findViewById(R.id.tvpekerjaan);
        tvlmkerja = (TextView) findViewById(R.id.tvlmkerja);
        tvgaji = (TextView) findViewById(R.id.tvgaji);
        tvstsrumah = (TextView) findViewById(R.id.tvstsrumah);
        tvlmtempat = (TextView) findViewById(R.id.tvlmtempat);
        tvdaya = (TextView) findViewById(R.id.tvdaya);
        tvclingkungan = (TextView)findViewById(R.id.tvclingkungan);
        tvkatkons=(TextView)findViewById(R.id.tvkatkons);
        tvnopk = (TextView) findViewById(R.id.tvnopk);
        tvdenda = (TextView) findViewById(R.id.tvdenda);
        tvspokok = (TextView) findViewById(R.id.tvspokok);
        tvpenyimpangan= (TextView) findViewById(R.id.tvpenyimpangan);
        tvotr=(TextView) findViewById(R.id.tvotr);
        tvcairmax=(TextView) findViewById(R.id.tvcairmax);
        tvoph = (TextView) findViewById(R.id.tvoph);
        tvocair = (TextView) findViewById(R.id.tvocair);
        tvkrono = (TextView) findViewById(R.id.tvkrono);
        tvhsurvey = (TextView) findViewById(R.id.tvhsurvey);
        tvhsurvey2 = (TextView) findViewById(R.id.tvhsurvey2);
        rgACCREG = (RadioGroup) findViewById(R.id.rgACCREG);
        rbACCREG = (RadioButton)findViewById(R.id.oACCREG);
        rbTOLAKREG = (RadioButton)findViewById(R.id.oTOLAKREG);
        llnopk = (LinearLayout) findViewById(R.id.llnopk);
        llspokok = (LinearLayout) findViewById(R.id.llspokok);
        llp1 = (LinearLayout) findViewById(R.id.llp1);
        // Order-specific rows start hidden. listDATA reveals them only for order codes 200 and
        // 201.
        llnopk.setVisibility(View.GONE);
        llspokok.setVisibility(View.GONE);
        // Cleared before loading, so that if the query finds no row simpanDATA sends empty flags.
        sACCREG = ""; sTOLAKREG = "";

        // Must come after every findViewById, because listDATA writes straight into these views.
        listDATA();
    }

    /**
     * Runs a blocking database query on the calling thread; from onCreate that is the main thread.
     * A failed lookup leaves the screen with its layout defaults or half filled, and a message is
     * shown.
     */
    public void listDATA(){
        // No view has focus yet while onCreate runs, so the keyboard call normally has nothing to
        // hide at this point.
        dismissKeyboard(this);
        Connection Conn = null;
        try {
            DBSQLConnection Koneksi = new DBSQLConnection();
            Conn = Koneksi.openConnection();
            // With no connection only pesan is set. The catch block then shows pesan in preference
            // to the exception text.
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
            } else {
                String sketio = "";
                System.out.println(sKODE);
                // The two placeholders are the branch code and the integer record code. The other
                // procedure arguments are fixed literals.
                String query = "exec mp_GETSURVEI '',?,'D','',?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setInt(2, iKODESQL);
                ResultSet rs = stmt.executeQuery();
                // Only the first row is read. With no row every view keeps its layout text and no
                // message is shown.
                if (rs.next()) {
                    String sket="PENJAMIN";
                    // A pemohon value of "2" shows TUNGGAL and any other value shows PENJAMIN. A
                    // NULL column makes equals throw, which ends the filling and shows the
                    // exception message.
                    if (rs.getString("pemohon").equals("2")){
                        sket="TUNGGAL";
                    }
                    sNOKTP=rs.getString("noktp");
                    sNAMA=rs.getString("nama");
                    tvnoktp.setText(rs.getString("noktp"));
                    tvnama.setText(rs.getString("nama"));
                    tvpemohon.setText( sket);
                    // These columns are trimmed directly, so each must be non-NULL. A NULL stops
                    // the filling at that point, and the views after it keep their defaults.
                    tvktp2.setText(rs.getString("noktp2").trim());
                    tvkk2.setText(rs.getString("nokk").trim());
                    tvalamat.setText(rs.getString("alamat").trim());
                    // A blank after trimming, including all-space text, is shown as "-", and so
                    // are the two guarantor fields below.
                    if (rs.getString("alamatlain").trim().equals("")){
                        tvalamatlain.setText("-");
                    }
                    else {
                        tvalamatlain.setText(rs.getString("alamatlain").trim());
                    }
                    if (rs.getString("penjamin").trim().equals("")){
                        tvpenjamin.setText("-");
                    }
                    else {
                        tvpenjamin.setText(rs.getString("penjamin").trim());
                    }
                    if (rs.getString("alamatpenjamin").trim().equals("")){
                        tvalamatpenjamin.setText("-");
                    }
                    else {
                        tvalamatpenjamin.setText(rs.getString("alamatpenjamin").trim());
                    }

                    String pj = rs.getString("hubpenjamin");
                    // A switch on a String throws on null. Codes 1 to 3 map to labels and any
                    // other code shows "-".
                    switch (pj){
                        case "1" :
                            tvhubpenjamin.setText("Suami/Istri");
                            break;
                        case "2" :
                            tvhubpenjamin.setText("Orang Tua");
                            break;
                        case "3" :
                            tvhubpenjamin.setText("Orang Lain");
                            break;
                        default:
                            tvhubpenjamin.setText("-");
                    }
                    String sorder = rs.getString("kdorder");
                    // Lookup values are passed through escapeQuotes so a single quote in a code is
                    // doubled, e.g. O'X becomes O''X, keeping the built filter a valid literal.
                    tvorder.setText(fnc.getFIELDSTR("TBLORDER", "kode = '"+ escapeQuotes(sorder) +"'", "keterangan", ""));
                    // Orders 200 and 201 both show nopk2 and the fine, and only 200 also shows the
                    // spokok amount. For other codes both rows stay hidden from onCreate.
                    if ((rs.getString("kdorder").equals("200")) || (rs.getString("kdorder").equals("201"))){
                        llnopk.setVisibility(View.VISIBLE);
                        sNOPK2=rs.getString("nopk2");
                        tvnopk.setText(rs.getString("nopk2"));
                        // JDBC getInt returns 0 for SQL NULL, so a missing amount prints as 0.
                        tvdenda.setText(intFormat.format(rs.getInt("denda")));
                        if (rs.getString("kdorder").equals("200")) {
                            llspokok.setVisibility(View.VISIBLE);
                            tvspokok.setText(intFormat.format(rs.getInt("spokok")));
                        }
                    }

                    String type = rs.getString("type");
                    tvtype.setText(fnc.getFIELDSTR("TBLTYPE", "kode = '"+ escapeQuotes(type) +"'", "keterangan", ""));
                    tvkendaraan.setText(rs.getString("jnskendaraan").trim());
                    // format throws on a null Date, so a NULL tglpstnk ends the filling here.
                    Date tgl = rs.getDate("tglpstnk");
                    tvtahun.setText(rs.getString("tahun"));
                    tvtglpstnk.setText(dateFormat_US.format(tgl));

                    String kk = rs.getString("kepemilikan");
                    // Only codes 1 and 2 are mapped. Any other value leaves the view's layout
                    // text, and the same holds for the later code switches that have no default
                    // branch.
                    switch (kk){
                        case "1" :
                            tvkepemilikan.setText("A/N SENDIRI");
                            break;
                        case "2" :
                            tvkepemilikan.setText("ORANG LAIN");
                            break;
                    }

                    tvcair.setText(intFormat.format(rs.getInt("nilaicair")));
                    // Kept as a raw int next to its formatted text, and likewise iph.
                    icair = rs.getInt("nilaicair");
                    tvtenor.setText(rs.getString("tenor"));
                    tvang.setText(intFormat.format(rs.getInt("ang")));
                    tvph.setText(intFormat.format(rs.getInt("ph")));
                    iph = rs.getInt("ph");
                    tvkeperluan.setText(rs.getString("keperluan"));
                    String kerja = rs.getString("kodekerja");
                    String ketkerja=fnc.getFIELDSTR("TBLPEKERJAAN", "kode = '"+ escapeQuotes(kerja) +"'", "keterangan", "");
                    // Code 099 joins the lookup description with the free text: a lookup of "A"
                    // and text "B" shows "A (B)". Every other code shows only the free-text
                    // pekerjaan.
                    if (kerja.equals("099")){
                        tvpekerjaan.setText(ketkerja.trim() + " (" + rs.getString("pekerjaan").trim() + ")");
                    }
                    else {
                        tvpekerjaan.setText(rs.getString("pekerjaan").trim());
                    }

                    String lmkerja = rs.getString("lamabekerja");
                    // Codes 1, 2 and 3 map to under one year, under two years and two years or
                    // more. lamamenempati below uses the same scale.
                    switch (lmkerja){
                        case "1" :
                            tvlmkerja.setText(" < 1 THN");
                            break;
                        case "2" :
                            tvlmkerja.setText(" < 2 THN");
                            break;
                        case "3" :
                            tvlmkerja.setText(" >= 2 THN");
                            break;
                    }

                    tvgaji.setText(intFormat.format(rs.getInt("penghasilan")));

                    String srumah = rs.getString("stsrumah");
                    switch (srumah){
                        case "1" :
                            tvstsrumah.setText("Milik Sendiri");
                            break;
                        case "2" :
                            tvstsrumah.setText("Orang Tua");
                            break;
                        case "3" :
                            tvstsrumah.setText("Kontrak");
                            break;
                    }

                    String lmtempat = rs.getString("lamamenempati");
                    switch (lmtempat){
                        case "1" :
                            tvlmtempat.setText("< 1 THN");
                            break;
                        case "2" :
                            tvlmtempat.setText("< 2 THN");
                            break;
                        case "3" :
                            tvlmtempat.setText(">= 2 THN");
                            break;
                    }

                    String daya = rs.getString("daya");
                    // Codes 1 to 4 map to the electrical power labels, with 4 meaning above 1300
                    // watt.
                    switch (daya){
                        case "1" :
                            tvdaya.setText("450 WATT");
                            break;
                        case "2" :
                            tvdaya.setText("900 WATT");
                            break;
                        case "3" :
                            tvdaya.setText("1300 WATT");
                            break;
                        case "4" :
                            tvdaya.setText("> 1300 WATT");
                            break;
                    }

                    tvclingkungan.setText(rs.getString("ceklingkungan"));
                    // katkons is trimmed before the blank check, so whitespace-only text is also
                    // shown as "-".
                    skatkons=rs.getString("katkons").trim();
                    if (skatkons.equals("")){
                        skatkons="-";
                    }
                    tvkatkons.setText(skatkons);
                    tvcoll5.setText(rs.getString("stscoll"));
                    tvpenyimpangan.setText(rs.getString("ketp"));
                    tvotr.setText(intFormat.format(rs.getInt("otr")));
                    tvcairmax.setText(intFormat.format(rs.getInt("cairmax")));
                    tvoph.setText(intFormat.format(rs.getInt("oph")));
                    tvocair.setText(intFormat.format(rs.getInt("ocair")));
                    tvkrono.setText(rs.getString("pkrono"));
                    tvhsurvey.setText(rs.getString("phsurvey"));
                    sketio="-";
                    // Blank survey results fall back to the "-" that sketio was set to just
                    // before.
                    if (!(rs.getString("hasilsurvei").trim().equals(""))){
                        sketio=rs.getString("hasilsurvei").trim();
                    }
                    tvhsurvey2.setText(sketio);
                    sKP = rs.getString("kp");
                    // If both flags are Y, the accept button wins. These trimmed values are the
                    // ones simpanDATA later sends.
                    sACCREG=rs.getString("paccreg").trim();
                    sTOLAKREG=rs.getString("ptolakreg").trim();
                    if ((sACCREG.equals("Y")) || (sTOLAKREG.equals("Y"))) {
                        if (sACCREG.equals("Y")) {
                            rbACCREG.setChecked(true);
                        }
                        else {
                            rbTOLAKREG.setChecked(true);
                        }

                        rbACCREG.setEnabled(false);
                        rbTOLAKREG.setEnabled(false);
                    }
                    // Both buttons end up disabled whether or not a flag was Y, so the decision
                    // shown cannot be changed on this screen.
                    rbACCREG.setEnabled(false);
                    rbTOLAKREG.setEnabled(false);

                }
                // The statement, result set and connection are closed here, and the connection is
                // closed again just after; the finally block closes the connection when an
                // exception skips these.
                stmt.close();
                rs.close();
                Conn.close();
            }
            Conn.close();
        } catch (Exception ex) {
            // String.valueOf turns a null exception message into the text "null" rather than
            // throwing inside the catch.
            Toast.makeText(this, pesan.equals("") ? String.valueOf(ex.getMessage()) : pesan, Toast.LENGTH_SHORT).show();
        } finally {
            try {
                // Closing an already closed JDBC connection is a no-op by the Connection contract.
                // Errors here are ignored so that they cannot mask the toast.
                if (Conn != null) Conn.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * A null code stays null, and concatenation then puts the text null into the filter, giving
     * kode = 'null'. An input of it's becomes it''s.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Runs a blocking network call, so it belongs on a worker thread, and saveDATA calls it from
     * doInBackground. Its only outputs are the shared isSuccess and pesan fields.
     */
    public void simpanDATA(){
        try {
            DBSQLConnection Koneksi = new DBSQLConnection();
            Connection Conn = Koneksi.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    // The procedure takes 14 positional parameters: the branch, the fixed action
                    // "4", the record code, placeholder zeros and empty strings, then the level,
                    // the two flags and the user id.
                    String query = "{call mp_PENYIMPANGAN(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";
                    PreparedStatement prep = Conn.prepareStatement(query);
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

                    try {
                        ResultSet resultSet = prep.executeQuery();
                        // Every returned row overwrites pesan and isSuccess, so the last row
                        // decides the outcome. With no rows both keep their previous values.
                        while (resultSet.next()){
                            pesan = resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                // On failure the server message is replaced: action "4" is an
                                // update, so a save failure is reported.
                                pesan = "Data gagal disimpan!";
                            }
                        }
                    } catch (Exception e2) {
                        // Both inner catches set the same failure state, whether the error came
                        // from preparing the statement or from running it.
                        e2.printStackTrace();
                        isSuccess = false;
                        pesan = "Proses update data gagal";
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    isSuccess = false;
                    pesan = "Proses update data gagal";
                }
            }
            // Closed only when a connection opened, so the connection message stays.
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses update data gagal";
        }
    }

    /**
     * Must run on the main thread, because the Handler binds to the calling thread's looper and
     * progressDialog is touched from it. saveDATA calls it from onPreExecute.
     */
    private void ShowProgressBar() {
        @SuppressLint("HandlerLeak") Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs on the main thread, the only thread that updates the dialog. Each message
                // adds 1 toward the maximum of 100.
                progressDialog.incrementProgressBy(1);
            }
        };
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // Back and outside touches cannot close the dialog; only onPostExecute dismisses it.
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop stops once progress reaches the maximum or the dialog is dismissed.
                    while (progressDialog.isShowing() && progressDialog.getProgress() < progressDialog.getMax()) {
                        // At one message every 700 ms the bar reaches 100 after about 70 seconds
                        // (100 × 0.7 s). The loop then stops, even if the save is still running.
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
        // Every time this screen is destroyed, the static bpro flag of ListPenyimpanganActivity is
        // set to true.
        ListPenyimpanganActivity.bpro=true;
        // Only asks the runtime to collect garbage; the JVM may ignore the request.
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void dismissKeyboard(Activity activity){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hide the keyboard only when some view currently has focus
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    /**
     * Searches the view tree depth first and returns the first androidx Toolbar it meets. It
     * returns null for non-group views, for trees with no toolbar, or when any exception is
     * swallowed.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup topContainer = (ViewGroup) view;
                // Matches only androidx.appcompat.widget.Toolbar as imported, not the framework
                // Toolbar class.
                if (topContainer instanceof Toolbar) {
                    return topContainer;
                }
                for (int i = 0; i < topContainer.getChildCount(); i++) {
                    ViewGroup result = getActionBar(topContainer.getChildAt(i));
                    if (result != null) {
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            /* ignore */
        }
        return null;
    }

    /**
     * Its String arguments are ignored; all inputs come from the enclosing activity's fields set
     * by listDATA and onCreate.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            // Keeps the screen awake during the save, and onPostExecute clears the flag again.
            AccPenyimpangan2Activity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            AccPenyimpangan2Activity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Dismissed here in case the progress thread's time-based loop has not finished.
            if (progressDialog.isShowing()) progressDialog.dismiss();
            try {
                Toast.makeText(AccPenyimpangan2Activity.this, r, Toast.LENGTH_SHORT).show();
                // A failure shows two toasts: first the message returned by doInBackground, then
                // the fixed connection text.
                if (isSuccess) {
                    // btSIMPAN is hidden after a successful save. Exceptions in this block, such
                    // as btSIMPAN being null, are swallowed.
                    btSIMPAN.setVisibility(View.GONE);
                }
                else {
                    Toast.makeText(AccPenyimpangan2Activity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // simpanDATA catches its own errors, so this catch mostly covers runtime errors. z
                // then carries the exception message, which may be null.
                simpanDATA();
                // z takes pesan as set by simpanDATA, and onPostExecute receives it as r.
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z =  ex.getMessage();
            }
            return z;
        }

    }

}
