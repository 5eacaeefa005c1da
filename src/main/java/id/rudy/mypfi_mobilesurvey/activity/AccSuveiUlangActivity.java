/*
 * Loads one survey record by its numeric code from a remote SQL database and fills a read-only
 * form with it. It plots two stored coordinates on a map, and lets the user record one choice from
 * a radio group, which a background task sends back through a second stored procedure. onCreate
 * reads session values and intent extras and binds the views. It then calls listDATA, which fills
 * the form and sets the shared fields sACCBM, sULANG, lat, lng, lat2 and lng2. onMapReady places
 * its markers from the coordinate fields. The save button reads the choice flags, and SendData
 * sends them along with ckodecbg, iKODESQL, cuserid and clevel. ShowProgressBar drives a timed
 * progress dialog while the send runs, and SendData.onPostExecute dismisses it.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.function.CustomMapView;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.network.GoogleMapV2Direction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Document;

/**
 * Screen state lives in instance fields shared by onCreate, listDATA, the radio listener,
 * onMapReady and the SendData task, so the order in which those run decides what each one sees.
 */
public class AccSuveiUlangActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Holds the application context, not the activity, and is assigned in every onCreate, so it
     * outlives this screen.
     */
    public static Context contextOfApplication;
    /**
     * Formats the tglpstnk date with the full month name.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * Formats the computed distance with grouping and exactly two decimals. Separators follow the
     * default locale.
     */
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formats money and count columns with grouping and no decimals, for example 1500000 becomes
     * 1,500,000 in an English locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    /**
     * Session values read from the "mysession" preferences. ckodecbg is later replaced by the
     * "kodecab" intent extra. clevel "3" makes the screen read-only in listDATA.
     */
    String cuserid = "", ckodecbg = "", clevel = "";
    DataHelper dbcenter;
    protected Cursor cursor;
    Context context;
    private LocationManager locationManager;
    Location location;

    RadioGroup rgBM;
    RadioButton rbACC, rbULANG;
    /**
     * Defaults to true, so FLAG_SECURE stays on unless the session explicitly stores false.
     */
    Boolean cflagsecure = true;
    ProgressDialog progressDialog;
    Button btSIMPAN;
    Marker mCurrLocationMarker;

    /**
     * sACCBM and sULANG are the two flags sent as parameters 11 and 12 of mp_surveiulang. listDATA
     * resets them to "", then seeds them from the row, and the radio listener overwrites them.
     */
    String sKODE, sNAMA, sNOKTP, sHSURVEY,
            sNOPK, sACC, sACCBM, sULANG, sNOPK2;

    Location mLastLocation;
    private Handler mHandler;
    private Runnable mRunnable = null;

    GoogleMapV2Direction md;
    LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    Boolean isSuccess = true, isAdadata = false;
    /**
     * pesan is written by listDATA on errors and by SendData from the server row.
     * SendData.onPostExecute shows it on failure, so it can still hold an older message.
     */
    String z = "", pesan = "";
    /**
     * Parsed from the "kode" extra in onCreate. A missing or non-numeric extra makes parseInt
     * throw and onCreate fail.
     */
    int iKODESQL;
    TextView tvnama, tvnoktp, tvcoll5, tvpemohon, tvalamat, tvalamatlain, tvpenjamin, tvalamatpenjamin, tvhubpenjamin,
            tvorder, tvtype, tvkendaraan, tvtglpstnk, tvtahun, tvkepemilikan,
            tvcair, tvtenor, tvang, tvph, tvkeperluan,
            tvpekerjaan, tvlmkerja, tvgaji, tvstsrumah, tvlmtempat,
            tvdaya, tvclingkungan, tvkatkons,
            tvnopk, tvdenda, tvspokok, tvktp2, tvkk2, tvhsurvei;
    private TextView tvlat, tvlng;
    TextView tvlat2, tvlng2, tvjarak;
    LinearLayout llnopk, llspokok;
    /**
     * lat/lng hold the lattakepic/lngtakepic columns and lat2/lng2 hold the lat2/lng2 columns.
     * They stay 0.0 until listDATA reads a row.
     */
    private String clat = "0", clng = "0";
    Double lat = 0.0, lng = 0.0, lat2 = 0.0, lng2 = 0.0;
    String sLAT, sLNG, sLAT2, sLNG2;

    private CustomMapView mapView;
    /**
     * onMapReady assigns the same GoogleMap object to both, so they are two names for one map.
     */
    private GoogleMap mMap, mMap2;
    /**
     * mMarker is the "Lokasi Geser" marker at lat/lng and mMarker2 is the "Lokasi Foto" marker at
     * lat2/lng2. Each is removed before it is re-added.
     */
    private Marker mMarker, mMarker2;
    FUNCTION_A fnc = new FUNCTION_A();

    /**
     * Steps run in a fixed order: session, secure flag, extras, views, map, listeners, then
     * listDATA. The click listener relies on listDATA having set both flags to non-null strings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_suvei_ulang);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent i = getIntent();
        String toolbartitle = i.getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("Survei Ulang");

        android.view.View decorView = getWindow().getDecorView();
        decorView.setBackgroundColor(Color.WHITE);

        // Stores the application context rather than this activity, so the static field does not
        // hold on to the activity.
        AccSuveiUlangActivity.contextOfApplication = getApplicationContext();
        SharedPreferences pref = getSharedPreferences("mysession", MODE_PRIVATE);

        // Each key is read only when present, so a missing key keeps the field's initial value.
        if (pref.contains("xkodecbg")) ckodecbg = pref.getString("xkodecbg", "");
        if (pref.contains("xuserid")) cuserid = pref.getString("xuserid", "");
        if (pref.contains("xlevel")) clevel = pref.getString("xlevel", "");
        if (pref.contains("xflagsecure")) cflagsecure = pref.getBoolean("xflagsecure", true);

        // FLAG_SECURE stops screenshots and screen recording and blanks the window in the
        // recent-apps view.
        if (cflagsecure) {
            getWindow().setFlags(LayoutParams.FLAG_SECURE, LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(LayoutParams.FLAG_SECURE);
        }

        context = this;
        sKODE = getIntent().getStringExtra("kode");
        sACC = getIntent().getStringExtra("acc");
        // The intent's branch code replaces the session value, so both stored procedure calls use
        // the code passed by the caller. A missing extra leaves ckodecbg null.
        ckodecbg = getIntent().getStringExtra("kodecab");
        System.out.println("-----kodesql----" + sKODE);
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
        tvlat2 = (TextView) findViewById(R.id.tvlat2);
        tvlng2 = (TextView) findViewById(R.id.tvlng2);
        tvlat = (TextView) findViewById(R.id.tvlat);
        tvlng = (TextView) findViewById(R.id.tvlng);
        tvjarak = (TextView) findViewById(R.id.tvjarak);
        tvhsurvei = (TextView) findViewById(R.id.tvhsurvei);


        rgBM = (RadioGroup) findViewById(R.id.rgACCBM);
        rbACC = (RadioButton) findViewById(R.id.oACC);
        rbULANG = (RadioButton) findViewById(R.id.oULANG);

        llnopk = (LinearLayout) findViewById(R.id.llnopk);
        llspokok = (LinearLayout) findViewById(R.id.llspokok);
        // Both rows start hidden. listDATA reveals llnopk for order codes 200 and 201, and
        // llspokok only for 200.
        llnopk.setVisibility(android.view.View.GONE);
        llspokok.setVisibility(android.view.View.GONE);

        btSIMPAN = (Button) findViewById(R.id.btnsimpan);

        // A MapView needs the activity lifecycle forwarded by hand. onCreate gets the saved state
        // here, and onResume, onPause and onDestroy forward the rest below.
        mapView = (CustomMapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);

        LocationManager manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Each case sets one flag and clears the other, so only one meaning is sent. For example,
        // checking oULANG leaves sACCBM "" and sULANG "Y". Programmatic setChecked calls in
        // listDATA also pass through here.
        rgBM.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.oACC:
                        sACCBM = "Y";
                        sULANG = "";
                        break;

                    // Reject sends "T" in the approval flag and clears repeat, so the server
                    // records a rejection.
                    case R.id.oTOLAK:
                        sACCBM = "T";
                        sULANG = "";
                        break;

                    case R.id.oULANG:
                        sACCBM = "";
                        sULANG = "Y";
                        break;
                }
            }
        });

        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Blocks sending when no choice is held. Both flags start as "" from listDATA, and
                // they stay that way when no row was found or the row held neither value.
                if (sACCBM.trim().equals("") && sULANG.trim().equals("")) {
                    Toast.makeText(AccSuveiUlangActivity.this, "Acc/Ulang belum dilakukan..!", Toast.LENGTH_SHORT).show();
                } else {
                    // A new AsyncTask is created per click, because an AsyncTask instance can
                    // execute only once.
                    SendData sdDATA = new SendData();
                    sdDATA.execute();
                }
            }
        });

        listDATA();
    }

    /**
     * Runs synchronously on the calling thread, which is the main thread when called from
     * onCreate. It opens a connection, runs mp_GETSURVEI for the branch and record code, and fills
     * every view from the first row only. It also seeds the choice flags and the coordinate
     * fields. With a null connection it only stores a message in pesan and leaves the form
     * untouched.
     */
    private void listDATA() {
        Connection Conn = null;
        PreparedStatement stmt = null;
        try {
            // Reset before the query, so an empty result or an early failure still leaves non-null
            // flags for the save button check.
            sACCBM = "";
            sULANG = "";

            DBSQLConnection dbpool = new DBSQLConnection();
            Conn = dbpool.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
            } else {
                // Only the branch code and the record code are bound. The other procedure
                // arguments are fixed literals in the query text.
                String query = "exec mp_GETSURVEI '',?,'D','',?";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setInt(2, iKODESQL);
                ResultSet rs = stmt.executeQuery();
                // Only the first row is read. If there is no row, every view keeps its layout
                // default.
                if (rs.next()) {
                    String sket="PENJAMIN";
                    // Only pemohon "2" gives TUNGGAL. Every other value, including "1", shows
                    // PENJAMIN.
                    if (rs.getString("pemohon").equals("2")) sket="TUNGGAL";
                    sNOKTP=rs.getString("noktp");
                    sNAMA=rs.getString("nama");

                    tvnoktp.setText(sNOKTP);
                    tvnama.setText(sNAMA);
                    tvpemohon.setText(sket);
                    tvktp2.setText(rs.getString("noktp2").trim());
                    tvkk2.setText(rs.getString("nokk").trim());
                    tvalamat.setText(rs.getString("alamat").trim());
                    // Blank text after trimming is shown as "-". The same rule applies to penjamin
                    // and alamatpenjamin below.
                    if (rs.getString("alamatlain").trim().equals("")) {
                        tvalamatlain.setText("-");
                    } else {
                        tvalamatlain.setText(rs.getString("alamatlain").trim());
                    }

                    if (rs.getString("penjamin").trim().equals("")) {
                        tvpenjamin.setText("-");
                    } else {
                        tvpenjamin.setText(rs.getString("penjamin").trim());
                    }

                    if (rs.getString("alamatpenjamin").trim().equals("")) {
                        tvalamatpenjamin.setText("-");
                    } else {
                        tvalamatpenjamin.setText(rs.getString("alamatpenjamin").trim());
                    }
                    // Codes 1 to 3 map to a relationship label, and any other code shows "-".
                    String pj = rs.getString("hubpenjamin");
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
                    }
                    String sorder = rs.getString("kdorder");
                    // The order code is resolved to a description via fnc.getFIELDSTRLITE against
                    // TBLORDER. The code is embedded in quotes inside the condition string.
                    tvorder.setText(fnc.getFIELDSTRLITE("TBLORDER", "kode = '" + sorder + "'", "keterangan", context));
                    // Orders 200 and 201 both show the nopk2 number and the denda amount. Only 200
                    // also shows spokok.
                    if (sorder.equals("200") || sorder.equals("201")) {
                        llnopk.setVisibility(android.view.View.VISIBLE);
                        sNOPK2 = rs.getString("nopk2");
                        tvnopk.setText(sNOPK2);
                        tvdenda.setText(intFormat.format(rs.getInt("denda")));
                        if (sorder.equals("200")) {
                            llspokok.setVisibility(android.view.View.VISIBLE);
                            tvspokok.setText(intFormat.format(rs.getInt("spokok")));
                        }
                    }

                    String type = rs.getString("type");
                    tvtype.setText(fnc.getFIELDSTRLITE("TBLTYPE", "kode = '" + type + "'", "keterangan", context));

                    tvkendaraan.setText(rs.getString("jnskendaraan").trim());
                    // tglpstnk is read as a java.sql.Date and shown with dateFormat_US, for
                    // example a day, then the full month name, then the year.
                    Date tgl = rs.getDate("tglpstnk");
                    tvtahun.setText(rs.getString("tahun"));
                    tvtglpstnk.setText(dateFormat_US.format(tgl));
                    String kk = rs.getString("kepemilikan");
                    // Only codes "1" and "2" are mapped. Any other code leaves the view's previous
                    // text in place, and the switches below behave the same way.
                    switch (kk) {
                        case "1":
                            tvkepemilikan.setText("A/N SENDIRI");
                            break;
                        case "2":
                            tvkepemilikan.setText("ORANG LAIN");
                            break;
                    }
                    tvcair.setText(intFormat.format(rs.getInt("nilaicair")));
                    tvtenor.setText(rs.getString("tenor"));
                    tvang.setText(intFormat.format(rs.getInt("ang")));
                    tvph.setText(intFormat.format(rs.getInt("ph")));
                    tvkeperluan.setText(rs.getString("keperluan"));

                    String kerja = rs.getString("kodekerja");
                    String ketkerja = fnc.getFIELDSTRLITE("TBLPEKERJAAN", "kode = '" + kerja + "'", "keterangan", context);
                    // For kodekerja "099" the lookup description is shown, followed by the
                    // free-text pekerjaan in parentheses. Any other code shows only the free text,
                    // and the lookup result is not displayed.
                    if (kerja.equals("099")) {
                        tvpekerjaan.setText(ketkerja.trim() + " (" + rs.getString("pekerjaan").trim() + ")");
                    } else {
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
                    // Maps daya codes 1 to 4 to fixed wattage labels. An unknown code leaves the
                    // text unchanged.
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
                    // A blank katkons is replaced by "-" before display.
                    String skatkons = rs.getString("katkons").trim();
                    if (skatkons.equals("")) skatkons = "-";
                    tvkatkons.setText(skatkons);

                    tvcoll5.setText(rs.getString("stscoll"));
                    tvhsurvei.setText(rs.getString("hasilsurvei"));

                    sACCBM = rs.getString("accbm2");
                    sULANG = rs.getString("ulang");
                    if (sACCBM.equals("Y")) rbACC.setChecked(true);
                    if (sULANG.equals("Y")) rbULANG.setChecked(true);
                    // A stored "Y" in either flag hides save, so this screen cannot send a second
                    // decision for the record.
                    if (sACCBM.equals("Y") || sULANG.equals("Y")) {
                        btSIMPAN.setVisibility(android.view.View.GONE);
                    }
                    // Level "3" is view-only: both radios are disabled and save is hidden whatever
                    // the row holds.
                    if (clevel.equals("3")) {
                        rbACC.setEnabled(false);
                        rbULANG.setEnabled(false);
                        btSIMPAN.setVisibility(android.view.View.GONE);
                    }

                    // JDBC getDouble returns 0 for a SQL NULL, so a missing coordinate becomes 0.0
                    // rather than an error.
                    lat = rs.getDouble("lattakepic");
                    lng = rs.getDouble("lngtakepic");
                    lat2 = rs.getDouble("lat2");
                    lng2 = rs.getDouble("lng2");
                    System.out.println("---------1----------");
                    sLAT = lat.toString();
                    sLNG = lng.toString();
                    sLAT2 = lat2.toString();
                    sLNG2 = lng2.toString();

                    if (mMarker != null) {
                        mMarker.remove();
                    }
                    // The labels are crossed: tvlat/tvlng show the lat2/lng2 pair, and
                    // tvlat2/tvlng2 show the lattakepic pair.
                    tvlat.setText(sLAT2);
                    tvlng.setText(sLNG2);
                    tvlat2.setText(sLAT);
                    tvlng2.setText(sLNG);
                    // tvlat holds Double.toString output, which is never blank, so the distance is
                    // computed whenever a row was read.
                    if (!tvlat.getText().toString().trim().equals("")) {
                        // The distance is rounded to hundredths. For example, 123.456 m times 100
                        // is 12345.6, Math.round gives 12346, and dividing by 100f gives 123.46,
                        // shown as "123.46 Meter".
                        tvjarak.setText(desimalFormat.format(Math.round(fnc.meterDistanceBetweenPoints(lat2, lng2, lat, lng) * 100.0) / 100f) + " Meter");
                    }
                }
                stmt.close();
            }
            // The finally block closes the statement and connection again. Under JDBC, closing an
            // already closed Statement or Connection has no effect.
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            pesan = "Error Display #2 : " + ex;
            // Any exception while reading, including a missing column or a null value hitting trim
            // or a switch, ends the fill where it happened and is shown as a long toast.
            Toast.makeText(AccSuveiUlangActivity.this, pesan, Toast.LENGTH_LONG).show();
        } finally {
            try { if (stmt != null) stmt.close(); } catch (Exception e) { e.printStackTrace(); }
            try { if (Conn != null) Conn.close(); } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Adds the two markers and frames the camera around them. It reads lat/lng/lat2/lng2 as they
     * are when the callback runs, so if they were still unset the markers would sit at 0,0.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        System.out.println("2");

        try{
            mMap = googleMap;
            // mMap2 is the same map object as mMap, so both zoom-control calls act on one map.
            mMap2 = googleMap;
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            mMap2.getUiSettings().setZoomControlsEnabled(true);

            LatLng lokasi=new LatLng(lat, lng);
            LatLng lokasi2=new LatLng(lat2, lng2);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(lokasi);
            markerOptions.title("Lokasi Geser");
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));

            MarkerOptions markerOptions2 = new MarkerOptions();
            markerOptions2.position(lokasi2);
            markerOptions2.title("Lokasi Foto");
            markerOptions2.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));

            if (mMarker != null) {
                mMarker.remove();
            }
            if (mMarker2 != null) {
                mMarker2.remove();
            }

            mMarker = mMap.addMarker(markerOptions);
            mMarker.setPosition(lokasi);
            mMarker2 = mMap.addMarker(markerOptions2);
            mMarker2.setPosition(lokasi2);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(lokasi)
                    .zoom(16)
                    .build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);

            CameraPosition cameraPosition2 = new CameraPosition.Builder()
                    .target(lokasi2)
                    .zoom(16)
                    .build();
            CameraUpdate cameraUpdate2 = CameraUpdateFactory.newCameraPosition(cameraPosition2);

            LatLngBounds.Builder latLongBuilder = new LatLngBounds.Builder();
            latLongBuilder.include(lokasi);
            latLongBuilder.include(lokasi2);

            LatLngBounds bounds = latLongBuilder.build();
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            // Padding is 20% of screen width on each side of the bounds, for example 216 px on a
            // 1080 px wide screen.
            int paddingMap = (int) (width * 0.20);

            // The overload that takes explicit width and height does not need the map view to have
            // been laid out, unlike the padding-only overload.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, paddingMap);
            mMap.animateCamera(cu);
            // The bounds animation is issued first, and then the camera is moved straight to the
            // "Lokasi Geser" point at zoom 16.
            mMap.moveCamera(cameraUpdate);

            try {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Packs origin and destination into a two-element array, because LongOperation reads exactly
     * params[0] and params[1].
     */
    private void getDirectionMap(@NonNull LatLng origin, @NonNull LatLng dest) {
        LatLng[] fromto = {origin, dest};
        LongOperation asyncTask = new LongOperation();
        asyncTask.execute(fromto);
    }

    /**
     * Runs on the main thread from LongOperation.onPostExecute. It draws the points returned by
     * md.getDirection as a red polyline 3 px wide on mMap. An empty list adds an empty polyline.
     */
    public void setResult(Document doc) {
        System.out.println(doc);
        int duration = md.getDurationValue(doc);
        String distance = md.getDistanceText(doc);
        String start_address = md.getStartAddress(doc);

        String copy_rights = md.getCopyRights(doc);
        // Get directions
        ArrayList<LatLng> directionPoint = md.getDirection(doc);
        PolylineOptions rectLine = new PolylineOptions().width(3).color(Color.RED);
        for (int i = 0; i < directionPoint.size(); i++) {
            rectLine.add(directionPoint.get(i));
        }
        // Adding route on the map
        mMap.addPolyline(rectLine);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Fetches the route document off the main thread with md.getDocument in "driving" mode, then
     * hands it to setResult on the main thread.
     */
    private class LongOperation extends AsyncTask<LatLng, Void, Document> {
        @Override
        protected Document doInBackground(@NonNull LatLng... params) {
            Document doc = md.getDocument(params[0], params[1], "driving");
            return doc;
        }

        @Override
        protected void onPostExecute(@NonNull Document result) {
            setResult(result);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Shows a horizontal dialog whose progress is driven by time, not by the send. A background
     * thread posts one message every 700 ms, and the handler adds 1 on the thread that created it.
     * The loop stops only when progress reaches the maximum of 100, which takes about 70 s.
     */
    private void ShowProgressBar() {
        // The no-argument Handler binds to the looper of the calling thread, which is the main
        // thread when called from SendData.onPreExecute, so the increments touch the dialog on the
        // UI thread.
        final Handler handle = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };
        progressDialog = new ProgressDialog(AccSuveiUlangActivity.this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nKirim data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // Not cancelable, so the back key cannot dismiss the dialog while the send is running.
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Declares its own z and isSuccess, which hide the activity fields of the same names. Only
     * these copies decide the outcome in onPostExecute. pesan is the activity field and is shared.
     */
    private class SendData extends AsyncTask<String, Integer, String> {
        private ProgressDialog pDialog;
        String z = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            // Keeps the screen on during the send. onPostExecute clears the flag.
            getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                DBSQLConnection dbpool = new DBSQLConnection();
                Connection Conn = dbpool.openConnection();

                if (Conn == null) {
                    z = "Check Your Internet Access!";
                } else {
                    Statement stmt = Conn.createStatement();
                    String vkodecbg = ckodecbg;
                    // Uses JDBC call escape syntax through prepareStatement. Parameter 1 is the
                    // branch code, 7 the record code, 8 and 9 the user and level, 11 and 12 the
                    // two choice flags. Parameter 2 is the fixed "3", and the rest are empty
                    // strings.
                    String sz = "{call mp_surveiulang (?,?,?,?,?,?,?,?,?,?,?,?)}";
                    PreparedStatement prep = Conn.prepareStatement(sz);
                    prep.setString(1, vkodecbg);
                    prep.setString(2, "3");
                    prep.setString(3, "");
                    prep.setString(4, "");
                    prep.setString(5, "");
                    prep.setString(6, "");
                    prep.setInt(7, iKODESQL);

                    prep.setString(8, cuserid);
                    prep.setString(9, clevel);
                    prep.setString(10, "");
                    prep.setString(11, sACCBM);
                    prep.setString(12, sULANG);

                    try {
                        ResultSet resultSet = prep.executeQuery();
                        // Every returned row overwrites pesan and isSuccess, so with several rows
                        // the last one decides.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                            }
                            System.out.println("Simpan");
                            System.out.println(pesan);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        z = "Proses Kirim data gagal #0...!" + e;
                        isSuccess = false;
                    }
                    stmt.close();
                    prep.close();
                    Conn.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("GAGALLLLLL");
                z = "Proses Kirim data gagal...!\n" + ex;
                isSuccess = false;
            }
            return z;
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // A non-empty r means a connection or exception failure. isSuccess is then false,
                // so a second toast shows pesan as it stands.
                if (!r.equals("")) Toast.makeText(AccSuveiUlangActivity.this, r, Toast.LENGTH_LONG).show();
                if (isSuccess) {
                    try{
                        // Sets the static bswip flag on ListAccSurveiUlangActivity, guarded so an
                        // exception there cannot stop the success dialog.
                        ListAccSurveiUlangActivity.bswip=true;
                    }catch (Exception ep){ep.printStackTrace();}
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // Only the positive button is handled. It hides save so the same
                                // choice cannot be sent again until the screen is rebuilt and
                                // listDATA reads the row again.
                                case DialogInterface.BUTTON_POSITIVE:
                                    btSIMPAN.setVisibility(android.view.View.GONE);
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(AccSuveiUlangActivity.this);
                    builder.setMessage("Simpan data berhasil.").setPositiveButton("Ok", dialogClickListener).setCancelable(false).show();
                } else {
                    Toast.makeText(AccSuveiUlangActivity.this, pesan, Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                Toast.makeText(AccSuveiUlangActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the map view, as its lifecycle requires.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity's own onPause, and destroyed before
        // super.onDestroy below.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's home/up button behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Depth-first search for the first androidx Toolbar in a view tree. It returns null when none
     * is found or when an exception is thrown. A plain android.widget.Toolbar does not match this
     * type.
     */
    public ViewGroup getActionBar(android.view.View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;

                if (vg instanceof Toolbar) {
                    return vg;
                }
                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup viewgroup = getActionBar(vg.getChildAt(i));
                    if (viewgroup != null) {
                        return viewgroup;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Hides the soft keyboard using the focused view's window token. It does nothing when no view
     * has focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }
}
