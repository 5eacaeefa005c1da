/*
 * Shows one survey record fetched from a SQL database through the mp_GETSURVEI procedure and, for
 * users whose level lets them decide, records an accept or reject decision together with an
 * interview photo. onCreate reads the session preferences and intent extras, wires the views, then
 * calls listDATA on the main thread. listDATA fills the text views, writes each returned photo
 * blob to a jpg named from kodecbg and noktp under the session folder, and sets the coordinates
 * that onMapReady turns into two markers. The fab runs selectImage, whose camera or gallery result
 * onActivityResult scales and saves as the INTERVIEW jpg; saveDATA uploads that file with the
 * decision held in sACC and then calls listDATA again. The decision and lock state lives in shared
 * fields (sACC, sTOLAK1, cACC1 and the radio buttons), and onDestroy deletes the photo files named
 * for this record.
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
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.CheckPermission;
import id.rudy.mypfi_mobilesurvey.function.CustomMapView;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers itself as the map view's OnMapReadyCallback, so getMapAsync(this) in onCreate hands
 * the map to onMapReady. The fields below are shared by main-thread code, the AsyncTask subclasses
 * and the activity callbacks, with no locking between them.
 */
public class Korwil_SurveiDetail3_Activity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * tvlat and tvlng are bound to the pin latitude and longitude views in onCreate and show the
     * stored survey coordinates as plain Double strings.
     */
    private TextView tvlat, tvlng, tvlatpin, tvlngpin;
    TextView tvalamat, tvalamatlain, tvpenjamin, tvalamatpenjamin, tvhubpenjamin, tvorder, tvproduk, tvjenis, tvmerk, tvtype,
            tvkendaraan, tvtahun, tvtglpstnk, tvkepemilikan, tvotr, tvcair, tvtenor, tvang, tvph, tvkeperluan, tvpekerjaan, tvlmkerja,
            tvgaji, tvstsrumah, tvlmtempat, tvdaya, tvclingkungan, tvnopk, tvdenda, tvkk2, tvktp2, tvpemohon,
            tvnama, tvnoktp, tvcoll5,tvspokok, tvkatkons;
    /**
     * Static so that the static rotateImageIfRequired can reach a ContentResolver; it holds
     * whichever instance of this screen ran onCreate last, and the FileProvider calls in the
     * loaders also go through it.
     */
    private static Context context;
    /** The deviation decision ("A" accepted, "T" refused) that the FormPenyimpangan screens write back. */
    public static String sACCP = "";
    /**
     * Computed once in onCreate before any view reads it. It decides whether the save and
     * deviation buttons, the fab and the lower decision radios may be shown or enabled.
     */
    boolean decides;
    ImageView ivfotorumah, ivfotokonsumen, ivfotopln, ivfotoktp, ivfotokk, ivfotostnk,
            ivimgao, ivfotointerview, ivttdpenjamin, ivfototempatusaha;
    FloatingActionButton fab;
    /**
     * kode, noktp, nama, kodecbg, jk, level and stscoll come from intent extras. kodecbg followed
     * by noktp is the prefix of every photo file name that listDATA writes, the viewers open and
     * hpsFILE2 deletes.
     */
    String kode, nama, cekLINGKUNGAN, kodecbg, noktp, jk,skatkons,level,stscoll;
    Location location;
    Marker mCurrLocationMarker;
    Button btslik, btchecklist, btsimpan;
    /**
     * ll02 holds the rejection reason and appears when oTOLAK is picked or a stored rejection
     * exists. llnopk and llspokok stay hidden unless the order code read by listDATA is "200" or
     * "201", with llspokok only for "200".
     */
    LinearLayout ll01, ll02,llnopk,llspokok;
    /**
     * The decision sent as the sixth procedure parameter by saveDATA: "Y" once oACC is accepted,
     * "T" after oTOLAK, and "" before any choice, after selectImage, or after an accept refused
     * for a missing photo.
     */
    String sACC = "";
    private GoogleMap mMap;
    private CustomMapView mapView;
    /**
     * mMarker marks lat/lng in red and mMarker2 marks lat2/lng2 in azure; onMapReady removes both
     * before adding new ones, so repeated calls leave one of each on the map.
     */
    private Marker mMarker, mMarker2;
    /**
     * The nopk2 value of the loaded record; the click on tvnopk passes it to
     * LihatUmurpiutangActivity.
     */
    String sNOPK2 = "";
    /**
     * Defaults to true when the session lacks "xflagsecure", so the window is secured unless the
     * session turns it off.
     */
    Boolean cflagsecure = true;
    /**
     * Folder prefix from the session key "xpathdir", static so createFolder can read it. File
     * names are appended to it directly with no separator, so "/a/b/" yields
     * "/a/b/<kodecbg><noktp>KTP.jpg" while "/a/b" would put a file named
     * "b<kodecbg><noktp>KTP.jpg" into "/a".
     */
    static String strSDCardPathName = "";
    private LocationManager locationManager;
    /**
     * Boxed Doubles starting at 0.0. onMapReady builds its markers from them, so a map drawn
     * before any row is loaded puts both markers at 0,0.
     */
    Double lat = 0.0, lng = 0.0, lat2 = 0.0, lng2 = 0.0;
    RadioGroup rgACC,rgACC2,rfFOTO;
    RadioButton rbACC, rbTOLAK, rbACC2, rbTOLAK2,rbFTREKLISTRIK,
            rbFTREKAIR,rbFTREKTELP,rbFTPBB;
    /**
     * Raw acc1, acc2, tolak and tolak2 column values and the kettolak text from the last loaded
     * row; the loaders compare the flags with "Y".
     */
    String  cACC1, cACC2, cTOLAK1, cTOLAK2, sKETTOLAK,sfoto,sketcoll;
    EditText etKETTOLAK;
    /**
     * Holds the most recently decoded photo; onActivityResult replaces it with the rotated and
     * scaled version before writing it out.
     */
    Bitmap myBitmap;
    Uri picUri;
    String sINTV;
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    LocationRequest mLocationRequest;
    String ckodeao="";

    /**
     * Both the camera and the gallery intent are started with this code, so onActivityResult tells
     * them apart by whether the result carries a URI.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    String mCurrentPhotoPath;
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_GALLERY = 2;
    public  final int SELECT_FILE = 1;

    /**
     * Set to "B" by the fab before selectImage; onActivityResult takes the gallery branch only
     * when it is "B" and the returned Intent has a data URI.
     */
    String sKODE;
    /**
     * Each is "TOLAK" when the stored tolak or tolak2 column is "Y" and "" otherwise; a non-empty
     * value keeps the rejection box visible and its text locked.
     */
    String sTOLAK1 = "", sTOLAK2 = "";

    /**
     * Filled by displayDATA.doInBackground and read by its onPostExecute, so they carry one row
     * from the background thread to the main thread.
     */
    String salamat, salamatlain, spenjamin, salamatpenjamin, shubpenjamin, skdorder, skendaraan,
            skepemilikan, skeperluan, skodekerja, spekerjaan, slmkerja,
            sstsrumah, slmtempat, sceklingkungan, stenor, stahun, sktp2,
            skk2, spemohon, snopk2;
    int idenda, ispokok, icair, iang, iph, igaji;
    Date tglpstnk;
    /**
     * Binary streams of the photo columns from the last loaded row; null means the column was SQL
     * NULL. The signature and fttempatusaha viewers open only when their stream is non-null.
     */
    InputStream imKONSUMEN, imRUMAH, imPLN, imKTP, imKK, imSTNK, imINTERVIEW, imTTD, imTEMPATUSAHA;
    /**
     * Set false at the start of displayDATA.doInBackground and true only after a row was read;
     * onPostExecute fills views only when it is true.
     */
    Boolean bSUKSES;
    String stype;
    /**
     * Status text shared by several paths: listDATA sets it when no connection opens, dispDATA
     * returns it, and saveDATA sets "OK" for each result row.
     */
    String pesan="";
    String sdaya;
    String skettolak;
    /**
     * Its getFIELDSTR reads the keterangan column for a code from TBLORDER, TBLTYPE or
     * TBLPEKERJAAN, taking the WHERE clause as a ready-built string.
     */
    FUNCTION_A fnc = new FUNCTION_A();

    /**
     * Day, full month name and four-digit year, with the month name taken from the device's
     * default locale.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * Both decimal formats use the default locale's symbols; intFormat groups thousands with no
     * fraction, so 1500000 prints as 1,500,000 where the grouping symbol is a comma.
     */
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    /**
     * Reads the session settings first, because the secure flag, the photo folder and the user
     * code must be known before views and files are set up. It then binds views and listeners and
     * ends with a synchronous listDATA call, so the screen is filled before its first frame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_korwil_survei_detail3);

        // The theme must provide a support action bar; without one getSupportActionBar() returns
        // null and these calls throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Survei");
        getSupportActionBar().setSubtitle("Hasil Survei");
        // getActionBar finds the first Toolbar under the decor view. The next lines cast its child
        // 0 and child 2 to TextView, so they rely on title and subtitle sitting at those indexes;
        // a null result makes them throw before the rest of onCreate runs.
        ViewGroup viewGroup = getActionBar(getWindow().getDecorView());
        ((TextView) viewGroup.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((TextView) viewGroup.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        viewGroup.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        // Each key is read only if present, so the field initialisers remain the defaults for a
        // session that lacks it.
        final SharedPreferences sp = getSharedPreferences("mysession", android.content.Context.MODE_PRIVATE);
        if (sp.contains("xkodeao")) {
            ckodeao = sp.getString("xkodeao", "");
        }
        if (sp.contains("xpathdir")) {
            strSDCardPathName = sp.getString("xpathdir", "");
        }
        if (sp.contains("xflagsecure")) {
            cflagsecure = sp.getBoolean("xflagsecure", true);
        }
        // FLAG_SECURE keeps the window out of screenshots, screen recordings and non-secure
        // displays; clearing it allows them again.
        if (cflagsecure) getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // The permission request is asynchronous; onCreate carries on without waiting for the
        // user's answer.
        CheckPermission.checkAndRequestPermissions(this);
        // Assigned before any FileProvider call or image rotation reads the static field.
        context = Korwil_SurveiDetail3_Activity.this;
        kode = getIntent().getStringExtra("kode");
        noktp = getIntent().getStringExtra("noktp");
        nama = getIntent().getStringExtra("nama");
        kodecbg = getIntent().getStringExtra("kodecbg");
        jk = getIntent().getStringExtra("jk");
        level = getIntent().getStringExtra("level");
        stscoll = getIntent().getStringExtra("stscoll");
        String ivtrans = getIntent().getStringExtra("ivtrans");
        String tvtrans1 = getIntent().getStringExtra("tvtrans1");
        String tvtrans2 = getIntent().getStringExtra("tvtrans2");

        System.out.println("lvl : "+level);
        // Levels 1-3 decide here (the screens the lists open for them); the AO's level 4 only views.
        decides = "1".equals(level) || "2".equals(level) || "3".equals(level);

        ivimgao = (ImageView) findViewById(R.id.ivimgao);

        // jk must be non-null here; "P" selects ic_user2 and any other value selects ic_user3.
        if (jk.equals("P")) ivimgao.setImageResource(R.drawable.ic_user2);
        else ivimgao.setImageResource(R.drawable.ic_user3);

        // The transition names come from the caller, so the shared-element animation pairs these
        // views with the views in the list that opened this screen.
        ivimgao.setTransitionName(ivtrans);
        tvnoktp = (TextView) findViewById(R.id.tvnoktp);
        tvnoktp.setText(noktp);
        tvnoktp.setTransitionName(tvtrans1);
        tvnama = (TextView) findViewById(R.id.tvnama);
        tvnama.setText(nama);
        tvnama.setTransitionName(tvtrans2);

        // Null becomes "", and the check below turns a blank or whitespace-only status into "-";
        // for example " " shows "-", while "5" shows "5".
        stscoll = (stscoll==null ? "" : stscoll);
        sketcoll = "-";
        tvcoll5 = (TextView) findViewById(R.id.tvcoll5);
        if (!stscoll.trim().equals("") && stscoll != null) {
            sketcoll = stscoll;
        } else {
            sketcoll = "-";
        }
        tvcoll5.setText(sketcoll);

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
        tvotr = (TextView) findViewById(R.id.tvotr);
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

        ivfotorumah = (ImageView) findViewById(R.id.ivfotorumah);
        ivfotokonsumen = (ImageView) findViewById(R.id.ivfotokonsumen);
        ivfotopln = (ImageView) findViewById(R.id.ivfotopln);
        ivfotoktp = (ImageView) findViewById(R.id.ivfotoktp);
        ivfotokk = (ImageView) findViewById(R.id.ivfotokk);
        ivfotostnk = (ImageView) findViewById(R.id.ivfotostnk);
        ivfotointerview = (ImageView) findViewById(R.id.ivfotointerview);
        ivttdpenjamin = (ImageView) findViewById(R.id.ivttdpenjamin);
        ivfototempatusaha = (ImageView) findViewById(R.id.ivfototempatusaha);

        btslik = (Button) findViewById(R.id.btnslik);
        btchecklist = (Button) findViewById(R.id.btnchecklist);

        rgACC = (RadioGroup) findViewById(R.id.rgACC);
        rgACC2 = (RadioGroup) findViewById(R.id.rgACC2);
        rfFOTO = (RadioGroup) findViewById(R.id.rgFOTO);
        rbACC = (RadioButton) findViewById(R.id.oACC);
        rbTOLAK = (RadioButton) findViewById(R.id.oTOLAK);
        rbACC2 = (RadioButton) findViewById(R.id.oACC2);
        rbTOLAK2 = (RadioButton) findViewById(R.id.oTOLAK2);
        rbFTREKLISTRIK = (RadioButton) findViewById(R.id.oFTREKLISTRIK);
        rbFTREKAIR = (RadioButton) findViewById(R.id.oFTREKAIR);
        rbFTREKTELP = (RadioButton) findViewById(R.id.oFTREKTELP);
        rbFTPBB = (RadioButton) findViewById(R.id.oFTPBB);

        etKETTOLAK = (EditText) findViewById(R.id.etKETTOLAK);

        ll01 = (LinearLayout) findViewById(R.id.ll01);
        ll02 = (LinearLayout) findViewById(R.id.ll02);
        llnopk = (LinearLayout) findViewById(R.id.llnopk);
        llspokok = (LinearLayout) findViewById(R.id.llspokok);

        // The rejection box, the nopk row and the spokok row start hidden; listDATA shows them
        // when the loaded row calls for it.
        ll01.setVisibility(View.VISIBLE);
        ll02.setVisibility(View.GONE);
        llnopk.setVisibility(View.GONE);
        llspokok.setVisibility(View.GONE);

        // The map view needs the activity lifecycle forwarded by hand, here and in onResume,
        // onPause and onDestroy. getMapAsync hands the map to onMapReady, which plots whatever
        // lat/lng and lat2/lng2 hold at that moment.
        mapView = (CustomMapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);

        tvlat = (TextView) findViewById(R.id.tvlatpin);
        tvlng = (TextView) findViewById(R.id.tvlngpin);

        fab = (FloatingActionButton) findViewById(R.id.fab);

        // The underline marks the number as clickable; the click opens the aging screen only when
        // a number is actually shown.
        tvnopk.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        tvnopk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tvnopk.getText().toString().trim().equals("")) {
                    Intent i = new Intent(Korwil_SurveiDetail3_Activity.this, LihatUmurpiutangActivity.class);
                    i.putExtra("nopk", sNOPK2);
                    i.putExtra("kodecbg", kodecbg);
                    startActivity(i);
                }
            }
        });

        // Runs after the preferences set strSDCardPathName, so the folder created is the session's
        // photo folder; mkdirs also creates missing parents.
        createFolder();

        // sKODE is set before selectImage so onActivityResult can recognise a gallery pick that
        // started from this button.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sKODE = "B";
                selectImage();
            }
        });

        // Each photo viewer gets the same file name listDATA wrote for that photo, prefix +
        // kodecbg + noktp + suffix; noktp is sent under the "nopk" extra and the caller tag is
        // "InfoNasabahFragment".
        ivfotokonsumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Korwil_SurveiDetail3_Activity.this,
                        ViewImageActivity.class);
                intent.putExtra("kodecbg", kodecbg);
                intent.putExtra("nopk", noktp);
                intent.putExtra("namakons", nama);
                intent.putExtra("activity", "InfoNasabahFragment");
                intent.putExtra("file", strSDCardPathName + kodecbg + noktp
                        + "KONSUMEN.jpg");
                startActivity(intent);
            }
        });

        ivfotorumah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Korwil_SurveiDetail3_Activity.this,
                        ViewImageActivity.class);
                intent.putExtra("kodecbg", kodecbg);
                intent.putExtra("nopk", noktp);
                intent.putExtra("namakons", nama);
                intent.putExtra("activity", "InfoNasabahFragment");
                intent.putExtra("file", strSDCardPathName + kodecbg + noktp
                        + "RUMAH.jpg");
                startActivity(intent);
                }
        });

        ivfotopln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Korwil_SurveiDetail3_Activity.this,
                        ViewImageActivity.class);
                intent.putExtra("kodecbg", kodecbg);
                intent.putExtra("nopk", noktp);
                intent.putExtra("namakons", nama);
                intent.putExtra("activity", "InfoNasabahFragment");
                intent.putExtra("file", strSDCardPathName + kodecbg + noktp
                        + "PLN.jpg");
                startActivity(intent);
            }
        });

        ivfotoktp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Korwil_SurveiDetail3_Activity.this,
                        ViewImageActivity.class);
                intent.putExtra("kodecbg", kodecbg);
                intent.putExtra("nopk", noktp);
                intent.putExtra("namakons", nama);
                intent.putExtra("activity", "InfoNasabahFragment");
                intent.putExtra("file", strSDCardPathName + kodecbg + noktp
                        + "KTP.jpg");
                startActivity(intent);
            }
        });

        ivfotokk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Korwil_SurveiDetail3_Activity.this,
                        ViewImageActivity.class);
                intent.putExtra("kodecbg", kodecbg);
                intent.putExtra("nopk", noktp);
                intent.putExtra("namakons", nama);
                intent.putExtra("activity", "InfoNasabahFragment");
                intent.putExtra("file", strSDCardPathName + kodecbg + noktp
                        + "KK.jpg");
                startActivity(intent);
            }
        });

        ivfotostnk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Korwil_SurveiDetail3_Activity.this,
                        ViewImageActivity.class);
                intent.putExtra("kodecbg", kodecbg);
                intent.putExtra("nopk", noktp);
                intent.putExtra("namakons", nama);
                intent.putExtra("activity", "InfoNasabahFragment");
                intent.putExtra("file", strSDCardPathName + kodecbg + noktp
                        + "STNK.jpg");
                startActivity(intent);
            }
        });

        // Opens only when the last listDATA read a signature blob, because the TTD file is written
        // only in that case.
        ivttdpenjamin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imTTD!=null){
                    Intent intent = new Intent(Korwil_SurveiDetail3_Activity.this,
                            ViewImageActivity.class);
                    intent.putExtra("kodecbg", kodecbg);
                    intent.putExtra("nopk", noktp);
                    intent.putExtra("namakons", nama);
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + kodecbg + noktp
                            + "TTD.jpg");
                    startActivity(intent);
                }
            }
        });

        // Both conditions are needed: the view can still hold a photo while the file is gone, and
        // a fresh capture writes this same file name before showing it.
        ivfotointerview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File photo = new File(strSDCardPathName + kodecbg + noktp
                        + "INTERVIEW.jpg");
                if(ivfotointerview.getDrawable()!=null){
                    if(photo.exists()){
                        Intent intent = new Intent(Korwil_SurveiDetail3_Activity.this,
                                ViewImageActivity.class);
                        intent.putExtra("kodecbg", kodecbg);
                        intent.putExtra("nopk", noktp);
                        intent.putExtra("namakons", nama);
                        intent.putExtra("activity", "InfoNasabahFragment");
                        intent.putExtra("file", strSDCardPathName + kodecbg + noktp
                                + "INTERVIEW.jpg");
                        startActivity(intent);
                    }
                }
            }
        });

        // Like the signature, the TMPUSAHA file exists only when the last load returned an
        // fttempatusaha blob.
        ivfototempatusaha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imTEMPATUSAHA!=null){
                    Intent intent = new Intent(Korwil_SurveiDetail3_Activity.this,
                            ViewImageActivity.class);
                    intent.putExtra("kodecbg", kodecbg);
                    intent.putExtra("nopk", noktp);
                    intent.putExtra("namakons", nama);
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + kodecbg + noktp
                            + "TMPUSAHA.jpg");
                    startActivity(intent);
                }
            }
        });


        btsimpan = (Button) findViewById(R.id.btsimpan);
        // Initial visibility from decides; listDATA later narrows it to whether rbACC stayed
        // enabled after the lock rules.
        btsimpan.setVisibility(decides ? View.VISIBLE : View.GONE);
        // A new task per click, because an AsyncTask instance can be executed only once.
        btsimpan.setOnClickListener(v -> new saveDATA().execute());
        Button btpenyimpangan = (Button) findViewById(R.id.btpenyimpangan);
        btpenyimpangan.setVisibility(decides ? View.VISIBLE : View.GONE);
        // Sends the record code, noktp, nama and the ph and nilaicair values stored by listDATA,
        // with kodeacc "1". The decision made on that screen comes back through the static sACCP,
        // which onResume applies.
        btpenyimpangan.setOnClickListener(v -> startActivity(new Intent(this, FormPenyimpangan3Activity.class)
                .putExtra("kodesql", kode).putExtra("noktp", noktp).putExtra("nama", nama)
                .putExtra("ph", iph).putExtra("nilaicair", icair).putExtra("kodeacc", "1")));

        // Opens Slik_Activity with noktp, nama and kodecbg; a failure to start it is only printed.
        btslik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Korwil_SurveiDetail3_Activity.this, Slik_Activity.class);
                    i.putExtra("noktp", noktp);
                    i.putExtra("nama", nama);
                    i.putExtra("kodecbg", kodecbg);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The checklist screen receives only the record code under "kodesql".
        btchecklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Korwil_SurveiDetail3_Activity.this, ListCheckListActivity.class);
                    i.putExtra("kodesql",kode);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Accepting needs an interview photo in ivfotointerview; without one the choice is undone.
        // clearCheck calls this listener again with -1, which matches no case, so the undo does
        // not recurse.
        rgACC.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.oACC:
                        // The test is on the view's drawable, not on the file, so a photo decoded
                        // by listDATA or set by onActivityResult both count; setChecked(true) on
                        // rbACC from code passes through this same check.
                        if (ivfotointerview.getDrawable() == null) {
                            Toast.makeText(Korwil_SurveiDetail3_Activity.this, "Foto Interview masih kosong",
                                    Toast.LENGTH_SHORT).show();
                            rgACC.clearCheck();
                            sACC = "";
                            // sTOLAK1 is set only when listDATA reads a row. Before that it is
                            // empty.
                            if (sTOLAK1.equals("")) {
                                etKETTOLAK.setText("");
                                ll02.setVisibility(View.GONE);
                            }
                        } else {
                            sACC = "Y";
                            if (sTOLAK1.equals("")) ll02.setVisibility(View.GONE);
                        }
                        break;
                    // Picking reject shows the reason box so the text can be typed before saving;
                    // it is not hidden again when accept is picked afterwards if a stored
                    // rejection exists.
                    case R.id.oTOLAK:
                        sACC = "T";
                        ll02.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Runs the database query on the main thread as the last step of onCreate, after every
        // view and listener is in place.
        listDATA();

    }

    /**
     * Clears the interview preview and any accept first, so a new photo has to be in place before
     * accept can be chosen again; the chosen item then starts the camera or the gallery.
     */
    private void selectImage() {
        ivfotointerview.setImageResource(0);
        rgACC.clearCheck();
        sACC = "";
        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Camera")) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        // An IOException leaves photoFile null, and the camera is then not started
                        // at all.
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                        }
                        if (photoFile != null) {
                            Uri photoURI;
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                photoURI = FileProvider.getUriForFile(context,
                                        "id.rudy.mypfi_mobilesurvey.provider",
                                        photoFile);
                            }else{
                                photoURI = Uri.fromFile(photoFile);
                            }
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                        }
                    }
                } else if (items[item].equals("Gallery")) {
                    // The gallery returns its image in data.getData(). createImageFile still runs
                    // so mCurrentPhotoPath names a temp file, which onActivityResult turns into a
                    // URI and later deletes.
                    Intent takePictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                        }
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                } else if (items[item].equals("Cancel")) {
                    // Cancel puts the camera icon back on the fab before closing the dialog.
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Loads survey mode 'K' into the views and rewrites every photo blob to the picture folder. On
     * a failed connection it sets pesan, and any exception is shown in a toast.
     */
    public void listDATA() {
        dismissKeyboard(this);
        // The upper decision radios start disabled, so if no connection opens they stay that way
        // and nothing can be decided.
        rbACC.setEnabled(false);
        rbTOLAK.setEnabled(false);
        fab.setVisibility(View.VISIBLE);

        // The old marker goes before any reload; onMapReady adds a fresh one from the new
        // coordinates.
        if (mMarker != null) mMarker.remove();
        try {
            Connection Conn = new DBSQLConnection().openConnection();

            if (Conn == null) pesan = "Check Your Internet Access!";
            else {
                // rbACC and rbTOLAK follow decides, while rbACC2 and rbTOLAK2 are always off here,
                // so that pair only displays the earlier decision.
                rbACC.setEnabled(decides); rbTOLAK.setEnabled(decides);
                rbACC2.setEnabled(false); rbTOLAK2.setEnabled(false);
                // The four photo-type radios are cleared and locked; the sfoto switch below checks
                // at most one of them, for display only.
                rbFTREKLISTRIK.setChecked(false);
                rbFTREKAIR.setChecked(false);
                rbFTREKTELP.setChecked(false);
                rbFTPBB.setChecked(false);
                rbFTREKLISTRIK.setEnabled(false);
                rbFTREKAIR.setEnabled(false);
                rbFTREKTELP.setEnabled(false);
                rbFTPBB.setEnabled(false);
                fab.setVisibility(decides ? View.VISIBLE : View.GONE);

                // The two placeholders take kodecbg and then kode; the other arguments are fixed
                // literals in the query text.
                String query = "exec mp_GETSURVEI '',?,'K','',?";

                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, kodecbg);
                stmt.setString(2, kode);
                ResultSet rs = stmt.executeQuery();
                // Only the first row is read; with no row the views keep whatever they showed
                // before.
                if (rs.next()) {
                    String sket = "PENJAMIN";
                    // pemohon "2" shows "TUNGGAL" and every other value shows "PENJAMIN".
                    if (rs.getString("pemohon").equals("2")) sket = "TUNGGAL";
                    tvpemohon.setText(sket);
                    tvktp2.setText(rs.getString("noktp2").trim());
                    tvkk2.setText(rs.getString("nokk").trim());
                    tvalamat.setText(rs.getString("alamat").trim());
                    tvalamatlain.setText(rs.getString("alamatlain").trim());
                    if (rs.getString("alamatlain").trim().equals("")) tvalamatlain.setText("-");

                    if(rs.getString("penjamin").trim().equals(""))  tvpenjamin.setText("-");
                    else tvpenjamin.setText(rs.getString("penjamin").trim());

                    if (rs.getString("alamatpenjamin").trim().equals(""))
                        tvalamatpenjamin.setText("-");
                    else tvalamatpenjamin.setText(rs.getString("alamatpenjamin").trim());

                    // A code outside "1" to "3" shows "-". A NULL column makes the string switch
                    // throw, which ends the whole load in the outer catch with a toast.
                    switch (rs.getString("hubpenjamin")) {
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
                    // escapeQuotes doubles single quotes before the code goes into the WHERE text,
                    // so a code a'b becomes kode = 'a''b'.
                    tvorder.setText(fnc.getFIELDSTR("TBLORDER","kode = '" + escapeQuotes(sorder) + "'",
                            "keterangan",""));

                    // Order codes "200" and "201" show the nopk number and denda; "200" also shows
                    // spokok. Other codes leave those rows hidden as set in onCreate.
                    if (rs.getString("kdorder").equals("200") ||
                            rs.getString("kdorder").equals("201")) {
                        llnopk.setVisibility(View.VISIBLE);
                        sNOPK2 = rs.getString("nopk2");
                        tvnopk.setText(rs.getString("nopk2"));
                        tvdenda.setText(intFormat.format(rs.getInt("denda")));

                        if(rs.getString("kdorder").equals("200")) {
                            llspokok.setVisibility(View.VISIBLE);
                            tvspokok.setText(intFormat.format(rs.getInt("spokok")));
                        }
                    }

                    rs.getString("type");
                    String sket1 = rs.getString("kettype");
                    tvproduk.setText(rs.getString("ketproduk"));
                    tvjenis.setText(rs.getString("ketjenis"));
                    tvmerk.setText(rs.getString("ketmerk"));
                    tvtype.setText(sket1);
                    tvkendaraan.setText(rs.getString("jnskendaraan").trim());
                    // A NULL tglpstnk makes format throw, which sends the rest of the load to the
                    // catch.
                    Date tgl = rs.getDate("tglpstnk");
                    tvtahun.setText(rs.getString("tahun"));
                    tvtglpstnk.setText(dateFormat_US.format(tgl));

                    // Codes other than "1" and "2" leave the view's previous text; the
                    // lamabekerja, stsrumah, lamamenempati and daya switches below behave the same
                    // for their unlisted codes.
                    switch (rs.getString("kepemilikan")) {
                        case "1":
                            tvkepemilikan.setText("A/N SENDIRI");
                            break;
                        case "2":
                            tvkepemilikan.setText("ORANG LAIN");
                            break;
                    }

                    // Zero, which getInt also returns for SQL NULL, shows "-".
                    if (rs.getInt("otr2") == 0) {
                        tvotr.setText("-");
                    } else {
                        tvotr.setText(intFormat.format(rs.getInt("otr2")));
                    }

                    // icair and iph are stored while being formatted, because the deviation button
                    // sends them as extras.
                    tvcair.setText(intFormat.format(icair = rs.getInt("nilaicair")));
                    tvtenor.setText(rs.getString("tenor"));
                    tvang.setText(intFormat.format(rs.getInt("ang")));
                    tvph.setText(intFormat.format(iph = rs.getInt("ph")));

                    tvkeperluan.setText(rs.getString("keperluan"));

                    String sket2 = rs.getString("kodekerja");
                    String ketkerja = fnc.getFIELDSTR("TBLPEKERJAAN","kode = '" + escapeQuotes(sket2) + "'", "keterangan",
                            "");

                    // Code "099" shows the looked-up description followed by the free-text
                    // pekerjaan in parentheses, as "<keterangan> (<pekerjaan>)"; other codes show
                    // only the free text.
                    if (sket2.equals("099")) tvpekerjaan.setText(ketkerja.trim() + " ("+rs.getString("pekerjaan").trim()+")");
                    else tvpekerjaan.setText(rs.getString("pekerjaan").trim());

                    switch (rs.getString("lamabekerja")) {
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

                    switch (rs.getString("stsrumah")) {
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

                    switch (rs.getString("lamamenempati")) {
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

                    switch (rs.getString("daya")) {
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

                    // Kept in cekLINGKUNGAN because dispDATA's onPostExecute sets the view from it
                    // again.
                    cekLINGKUNGAN = rs.getString("ceklingkungan");
                    tvclingkungan.setText(rs.getString("ceklingkungan"));

                    // A blank katkons shows "-".
                    skatkons = rs.getString("katkons").trim();
                    skatkons = (rs.getString("katkons").trim().equals("")) ? "-" : skatkons;
                    tvkatkons.setText(skatkons);

                    sfoto = rs.getString("sfoto").trim();

                    switch (sfoto) {
                        case "1":
                            rbFTREKLISTRIK.setChecked(true);
                            break;
                        case "2":
                            rbFTREKAIR.setChecked(true);
                            break;
                        case "3":
                            rbFTREKTELP.setChecked(true);
                            break;
                        case "4":
                            rbFTPBB.setChecked(true);
                            break;
                    }

                    // Kept in fields so the viewers and dispDATA can test which photos the row
                    // had. The KONSUMEN file is written from the ftkendaraan column, and
                    // ttd_penjamin and fttempatusaha feed TTD.jpg and TMPUSAHA.jpg.
                    imKONSUMEN = rs.getBinaryStream("ftkendaraan");
                    imRUMAH = rs.getBinaryStream("ftrumah");
                    imPLN = rs.getBinaryStream("ftpln");
                    imKTP = rs.getBinaryStream("ftktp");
                    imKK = rs.getBinaryStream("ftkk");
                    imSTNK = rs.getBinaryStream("ftstnk");
                    imTTD = rs.getBinaryStream("ttd_penjamin");
                    imINTERVIEW = rs.getBinaryStream("ftinterview");
                    imTEMPATUSAHA = rs.getBinaryStream("fttempatusaha");

                    if (imKONSUMEN != null) {
                        String NewPath = strSDCardPathName + kodecbg + (noktp) + "KONSUMEN.jpg";
                        byte[] buf;
                        try {
                            // The stream is read to its end, and the file gets all of its bytes.
                            buf = FUNCTION_A.readAll(imKONSUMEN);
                            File f = new File(NewPath);
                            // createNewFile only creates a missing file; FileOutputStream then
                            // truncates, so a file left by an earlier load is overwritten.
                            f.createNewFile();

                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The file is reopened by name; if writing failed, whatever file is
                        // already there, or none, is what Glide loads.
                        File photo = new File(strSDCardPathName + kodecbg + (noktp) + "KONSUMEN.jpg");
                        Uri imgPhoto;
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhoto = FileProvider.getUriForFile(context,
                                    "id.rudy.mypfi_mobilesurvey.provider", (photo));
                        }else{
                            imgPhoto = Uri.fromFile(photo);
                        }

                        // The time-based signature gives each load a fresh cache key, since the
                        // same URI holds new content after every reload.
                        Glide.with(this)
                                .load(imgPhoto)
                                .placeholder(R.color.bg_layout)
                                .fitCenter()
                                .crossFade()
                                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivfotokonsumen);
                        ivfotokonsumen.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    if (imRUMAH != null) {
                        String NewPath = strSDCardPathName + kodecbg + (noktp) + "RUMAH.jpg";
                        byte[] buf;
                        try {
                            buf = FUNCTION_A.readAll(imRUMAH);
                            File f = new File(NewPath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                            File photo = new File(strSDCardPathName + kodecbg + (noktp) + "RUMAH.jpg");

                        Uri imgPhoto;
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhoto = FileProvider.getUriForFile(context,
                                    "id.rudy.mypfi_mobilesurvey.provider", (photo));
                        }else{
                            imgPhoto = Uri.fromFile(photo);
                        }

                        Glide.with(this)
                                .load(imgPhoto)
                                .placeholder(R.color.bg_layout)
                                .fitCenter()
                                .crossFade()
                                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivfotorumah);
                            ivfotorumah.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    if (imPLN != null) {
                        String NewPath = strSDCardPathName + kodecbg + (noktp) + "PLN.jpg";
                        byte[] buf;
                        try {
                            buf = FUNCTION_A.readAll(imPLN);
                            File f = new File(NewPath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        File photo = new File(strSDCardPathName + kodecbg + (noktp) + "PLN.jpg");

                        Uri imgPhoto;
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhoto = FileProvider.getUriForFile(context,
                                    "id.rudy.mypfi_mobilesurvey.provider", (photo));
                        }else{
                            imgPhoto = Uri.fromFile(photo);
                        }

                        Glide.with(this)
                                .load(imgPhoto)
                                .placeholder(R.color.bg_layout)
                                .fitCenter()
                                .crossFade()
                                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivfotopln);
                        ivfotopln.setScaleType(ImageView.ScaleType.FIT_XY);
                     }

                    if (imKTP != null) {
                        String NewPath = strSDCardPathName + kodecbg + (noktp) + "KTP.jpg";
                        byte[] buf;
                        try {
                            buf = FUNCTION_A.readAll(imKTP);
                            File f = new File(NewPath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        File photo = new File(strSDCardPathName + kodecbg + (noktp) + "KTP.jpg");

                        Uri imgPhoto;
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhoto = FileProvider.getUriForFile(context,
                                    "id.rudy.mypfi_mobilesurvey.provider", (photo));
                        }else{
                            imgPhoto = Uri.fromFile(photo);
                        }

                        Glide.with(this)
                                .load(imgPhoto)
                                .placeholder(R.color.bg_layout)
                                .fitCenter()
                                .crossFade()
                                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivfotoktp);
                        ivfotoktp.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    if (imKK != null) {
                        String NewPath = strSDCardPathName + kodecbg + (noktp) + "KK.jpg";
                        byte[] buf;
                        try {
                            buf = FUNCTION_A.readAll(imKK);
                            File f = new File(NewPath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        File photo = new File(strSDCardPathName + kodecbg + (noktp) + "KK.jpg");

                        Uri imgPhoto;
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhoto = FileProvider.getUriForFile(context,
                                    "id.rudy.mypfi_mobilesurvey.provider", (photo));
                        }else{
                            imgPhoto = Uri.fromFile(photo);
                        }

                        Glide.with(this)
                                .load(imgPhoto)
                                .placeholder(R.color.bg_layout)
                                .fitCenter()
                                .crossFade()
                                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivfotokk);
                        ivfotokk.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    if (imSTNK != null) {
                        String NewPath = strSDCardPathName + kodecbg + (noktp) + "STNK.jpg";
                        byte[] buf;
                        try {
                            buf = FUNCTION_A.readAll(imSTNK);
                            File f = new File(NewPath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        File photo = new File(strSDCardPathName + kodecbg + (noktp) + "STNK.jpg");

                        Uri imgPhoto;
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhoto = FileProvider.getUriForFile(context,
                                    "id.rudy.mypfi_mobilesurvey.provider", (photo));
                        }else{
                            imgPhoto = Uri.fromFile(photo);
                        }

                        Glide.with(this)
                                .load(imgPhoto)
                                .placeholder(R.color.bg_layout)
                                .fitCenter()
                                .crossFade()
                                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivfotostnk);
                        ivfotostnk.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    if (imTTD != null) {
                        String NewPath = strSDCardPathName + kodecbg + (noktp) + "TTD.jpg";
                        byte[] buf;
                        try {
                            buf = FUNCTION_A.readAll(imTTD);
                            File f = new File(NewPath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        File photo = new File(strSDCardPathName + kodecbg + (noktp) + "TTD.jpg");

                        Uri imgPhoto;
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhoto = FileProvider.getUriForFile(context,
                                    "id.rudy.mypfi_mobilesurvey.provider", (photo));
                        }else{
                            imgPhoto = Uri.fromFile(photo);
                        }
                        Glide.with(this)
                                .load(imgPhoto)
                                .placeholder(R.color.bg_layout)
                                .fitCenter()
                                .crossFade()
                                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivttdpenjamin);
                        ivttdpenjamin.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    if (imINTERVIEW != null){
                        String NewPath = strSDCardPathName + kodecbg + (noktp) + "INTERVIEW.jpg";
                        byte[] buf;
                        try {
                            buf = FUNCTION_A.readAll(imINTERVIEW);
                            File f = new File(NewPath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        File photo = new File(strSDCardPathName + kodecbg + (noktp) + "INTERVIEW.jpg");
                        Uri imgPhoto;
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhoto = FileProvider.getUriForFile(context,
                                    "id.rudy.mypfi_mobilesurvey.provider", (photo));
                        }else{
                            imgPhoto = Uri.fromFile(photo);
                        }
                        // Decoded synchronously instead of through Glide, so ivfotointerview has a
                        // drawable at once; the accept check in the rgACC listener, run by
                        // setChecked further down, depends on it.
                        myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imgPhoto);
                        ivfotointerview.setImageBitmap(myBitmap);
                        ivfotointerview.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    if (imTEMPATUSAHA != null){
                        String NewPath = strSDCardPathName + kodecbg + (noktp) + "TMPUSAHA.jpg";
                        byte[] buf;
                        try {
                            buf = FUNCTION_A.readAll(imTEMPATUSAHA);
                            File f = new File(NewPath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        File photo = new File(strSDCardPathName + kodecbg + (noktp) + "TMPUSAHA.jpg");

                        Uri imgPhoto;
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhoto = FileProvider.getUriForFile(context,
                                    "id.rudy.mypfi_mobilesurvey.provider", (photo));
                        }else{
                            imgPhoto = Uri.fromFile(photo);
                        }
                        Glide.with(this)
                                .load(imgPhoto)
                                .placeholder(R.color.bg_layout)
                                .fitCenter()
                                .crossFade()
                                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivfototempatusaha);
                        ivfototempatusaha.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    System.out.println("#1");
                    // getDouble returns 0 for SQL NULL. The labels here differ in case from those
                    // in displayDATA; JDBC matches column labels case-insensitively.
                    lat = rs.getDouble("latitude"); lng = rs.getDouble("longitude");
                    lat2 = rs.getDouble("LATTAKEPIC"); lng2 = rs.getDouble("lNGTAKEPIC");

                    lat2 = (lat2 == null ? 0.0 : lat2);
                    lng2 = (lng2 == null ? 0.0 : lng2);

                    // Double.toString is used, so -6.2 shows as "-6.2" and magnitudes below 0.001
                    // show in E notation.
                    String slat = lat.toString();
                    String slng = lng.toString();

                    tvlat.setText(slat);
                    tvlng.setText(slng);

                    cACC1 = rs.getString("acc1"); cACC2 = rs.getString("acc2");
                    cTOLAK1 = rs.getString("tolak"); cTOLAK2 = rs.getString("tolak2");
                    sKETTOLAK = rs.getString("kettolak");
                    // Converted to "TOLAK" or "" so the rgACC listener and the checks below
                    // compare against a single value.
                    sTOLAK1 = (rs.getString("tolak").equals("Y") ? "TOLAK" : "");
                    sTOLAK2 = (rs.getString("tolak2").equals("Y") ? "TOLAK" : "");
                    // The upper pair shows acc1/tolak and the lower pair acc2/tolak2. Checking
                    // rbACC runs the rgACC listener, so when ivfotointerview holds no image it
                    // toasts and clears the check again.
                    if (rs.getString("ACC1").equals("Y")) rbACC2.setChecked(true);
                    else if (rs.getString("tolak").equals("Y")) rbTOLAK2.setChecked(true);

                    if (rs.getString("ACC2").equals("Y")) rbACC.setChecked(true);
                    else if (rs.getString("tolak2").equals("Y")) rbTOLAK.setChecked(true);

                    // Level "3" locks the lower pair and hides the fab once any of the four flags
                    // is "Y". Other levels always lock the upper pair, hide the fab when acc1 is
                    // "Y", and also lock the lower pair when acc2 or tolak2 is "Y". For example,
                    // level "2" with acc1 "Y" and neither acc2 nor tolak2 "Y" keeps the lower
                    // radios but loses the fab.
                    if (level.equals("3")){
                        if (rs.getString("ACC1").equals("Y") ||
                                rs.getString("TOLAK").equals("Y") ||
                                rs.getString("ACC2").equals("Y") || rs.getString
                                ("TOLAK2").equals("Y")) {
                            rbACC.setEnabled(false); rbTOLAK.setEnabled(false);
                            fab.setVisibility(View.GONE);
                        }
                    }else{
                        rbACC2.setEnabled(false); rbTOLAK2.setEnabled(false);

                        if (rs.getString("ACC1").equals("Y")) fab.setVisibility(View.GONE);
                        if (rs.getString("ACC2").equals("Y") || rs.getString("TOLAK2").equals("Y")){
                            rbACC.setEnabled(false); rbTOLAK.setEnabled(false);
                            fab.setVisibility(View.GONE);
                        }
                    }

                    // A stored rejection at either step shows the reason box and locks its text.
                    if (sTOLAK1.equals("TOLAK") || sTOLAK2.equals("TOLAK")) {
                        ll02.setVisibility(View.VISIBLE);
                        etKETTOLAK.setEnabled(false);
                    }

                    etKETTOLAK.setText(rs.getString("kettolak"));
                    // For the AO every radio button ends up disabled and the fab hidden, so this
                    // screen shows the result read-only.
                    if (!decides) {
                        rbACC.setEnabled(false); rbTOLAK.setEnabled(false);
                        rbACC2.setEnabled(false); rbTOLAK2.setEnabled(false);
                        fab.setVisibility(View.GONE);
                    }
                    // Save is offered only when rbACC is still enabled after all the lock rules
                    // above.
                    btsimpan.setVisibility(rbACC.isEnabled() ? View.VISIBLE : View.GONE);
                }

                // The statement, result set and connection are closed only on this path; an
                // exception above skips them and goes to the catch.
                stmt.close();
                rs.close();
                Conn.close();
            }
            // The connection is closed again here after the close inside the else. On the null
            // path this call is made on null and lands in the catch, which toasts.
            Conn.close();
        } catch (Exception e) {
            Toast.makeText(this, "proses cari data gagal", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the decision in sACC, the interview photo and the upper-cased rejection reason under
     * mode "4" with the user level. The result text z, "Gagal" unless the server answers, is shown
     * in a toast.
     */
    public class saveDATA extends AsyncTask<String, Integer, String> {
        /**
         * The dialog is cancelable, but cancelling only closes it; nothing cancels the task, so
         * the upload continues.
         */
        private ProgressDialog pDialog;
        /**
         * "Gagal" stays the result when an exception occurs or no row comes back.
         */
        String z="Gagal";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Korwil_SurveiDetail3_Activity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Update progressbar
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgress(progress[0]);

            String msg = "Saving Data... " + progress[0] + "%";
            if(progress[0]>99) msg = "Finishing... ";
            pDialog.setMessage(msg);

        }

        @Override
        protected void onPostExecute(String r) {
            try{
                pDialog.dismiss();
            } catch (Exception ex) {

            }
            Toast.makeText(Korwil_SurveiDetail3_Activity.this, r, Toast.LENGTH_SHORT).show();
            Korwil_SurveiDetail_Activity.bpro = true;
            listDATA();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                Connection Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    z = "Check Your Internet Access!";
                } else {
                    int lenfotointerview = 0;
                    FileInputStream fisfotointerview = null;

                    File photo = new File(strSDCardPathName + kodecbg + noktp
                            + "INTERVIEW.jpg");
                    if (photo.exists()) {
                        fisfotointerview = new FileInputStream(photo);
                        // The length is cast to int; it tells setBinaryStream how many bytes to
                        // read from the stream.
                        lenfotointerview = (int) photo.length();
                    }

                    // Eight positional parameters in this order: "", kodecbg, "4", level, kode,
                    // sACC, the photo stream and the reason text.
                    String sQuery = "{call mp_GETSURVEI(?,?,?,?,?,?,?,?)}";
                    PreparedStatement prep = Conn.prepareStatement(sQuery);

                    prep.setString(1, "");
                    prep.setString(2, kodecbg);
                    prep.setString(3, "4");
                    prep.setString(4, level);
                    prep.setString(5, kode);
                    prep.setString(6, sACC);

                    prep.setBinaryStream(7, fisfotointerview, lenfotointerview);

                    // Upper-cased with the default locale, so "abc def" is sent as "ABC DEF".
                    prep.setString(8, etKETTOLAK.getText().toString().toUpperCase());


                    // A failing query is caught here, so the statement, connection and stream are
                    // still closed below.
                    try {
                        ResultSet resultSet = prep.executeQuery();

                        // Each row overwrites z, so the NILAI of the last row decides between
                        // "Berhasil" and "Gagal".
                        while (resultSet.next()) {
                            pesan = "OK";
                            if (resultSet.getBoolean("NILAI")) {
                                z = "Berhasil";
                            } else {
                                z = "Gagal";
                            }
                        }
                        resultSet.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Closes the statement, connection and photo stream together; the stream may
                    // be null when no photo file existed.
                    FUNCTION_A.closeQuietly(prep, Conn, fisfotointerview);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return z;

        }

    }

    /**
     * Loads the record with the fixed mode argument '3' in the background into plain fields;
     * onPostExecute then copies them into the views, shows the photos and finally locks every
     * decision control. Its photo files are named kodecbg + kode + "_" + suffix, unlike the
     * noktp-based names the viewers and hpsFILE2 use.
     */
    public class displayDATA extends AsyncTask<String, Integer, String> {
        private ProgressDialog pDialog;
        String z = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Korwil_SurveiDetail3_Activity.this);
            pDialog.setMessage("Process loading Data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                // An empty r means doInBackground hit no error; the views are filled only when a
                // row was also found.
                if (r.equals("")) {
                    if (bSUKSES) {
                        tvktp2.setText(sktp2);
                        tvkk2.setText(skk2);
                        tvpemohon.setText(spemohon);
                        tvalamat.setText(salamat);
                        tvalamatlain.setText(salamatlain);
                        tvpenjamin.setText(spenjamin);
                        tvalamatpenjamin.setText(salamatpenjamin);
                        tvhubpenjamin.setText(shubpenjamin);

                        String sorder = skdorder;
                        tvorder.setText(fnc.getFIELDSTR("TBLORDER","kode = '" + escapeQuotes(sorder) + "'",
                                "keterangan",""));

                        // Same order-code rule as in listDATA, with the values prepared by
                        // doInBackground.
                        if (skdorder.equals("200") || skdorder.equals("201")) {
                            llnopk.setVisibility(View.VISIBLE);
                            tvnopk.setText(snopk2);
                            tvdenda.setText(intFormat.format(idenda));

                            if (skdorder.equals("200")) {
                                llspokok.setVisibility(View.VISIBLE);
                                tvspokok.setText(intFormat.format(ispokok));
                            }
                        }

                        // The type text comes from TBLTYPE using the type code stored in stype.
                        tvtype.setText(fnc.getFIELDSTR("TBLTYPE","kode = '" + escapeQuotes(stype) + "'","keterangan",""));

                        tvkendaraan.setText(skendaraan);
                        tvtahun.setText(stahun);
                        tvtglpstnk.setText(dateFormat_US.format(tglpstnk));
                        tvkepemilikan.setText(skepemilikan);

                        tvcair.setText(intFormat.format(icair));

                        tvtenor.setText(stenor);
                        tvang.setText(intFormat.format(iang));
                        tvph.setText(intFormat.format(iph));

                        tvkeperluan.setText(skeperluan);

                        String ketkerja = fnc.getFIELDSTR("TBLPEKERJAAN","kode = '" + escapeQuotes(skodekerja) + "'",
                                "keterangan","");
                        // Code "099" shows the description plus the free-text pekerjaan; other
                        // codes show only the looked-up description, where listDATA shows the free
                        // text.
                        if (skodekerja.equals("099")) tvpekerjaan.setText(ketkerja.trim() + " ("+spekerjaan+")");
                        else tvpekerjaan.setText(ketkerja.trim());

                        switch (slmkerja) {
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

                        tvgaji.setText(intFormat.format(igaji));

                        switch (sstsrumah) {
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

                        switch (slmtempat) {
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

                        switch (sdaya) {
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

                        tvclingkungan.setText(sceklingkungan);

                        // Each photo is shown from the file doInBackground wrote under the
                        // kode-based name; a missing file leaves the placeholder colour.
                        if (imKONSUMEN != null) {
                            File photo = new File(strSDCardPathName + kodecbg
                                    + kode + "_KONSUMEN.jpg");
                            Uri imgPhoto;
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhoto = FileProvider.getUriForFile(context,
                                        "id.rudy.mypfi_mobilesurvey.provider", (photo));
                            }else{
                                imgPhoto = Uri.fromFile(photo);
                            }

                            Glide.with(Korwil_SurveiDetail3_Activity.this)
                                    .load(imgPhoto)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivfotokonsumen);
                            ivfotokonsumen.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        if (imRUMAH != null) {
                            File photo = new File(strSDCardPathName + kodecbg
                                    + kode + "_RUMAH.jpg");
                            Uri imgPhoto;
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhoto = FileProvider.getUriForFile(context,
                                        "id.rudy.mypfi_mobilesurvey.provider", (photo));
                            }else{
                                imgPhoto = Uri.fromFile(photo);
                            }
                            Glide.with(Korwil_SurveiDetail3_Activity.this)
                                    .load(imgPhoto)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivfotorumah);
                            ivfotorumah.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        if (imKTP != null) {
                            File photo = new File(strSDCardPathName + kodecbg
                                    + kode + "_KTP.jpg");
                            Uri imgPhoto;
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhoto = FileProvider.getUriForFile(context,
                                        "id.rudy.mypfi_mobilesurvey.provider", (photo));
                            }else{
                                imgPhoto = Uri.fromFile(photo);
                            }
                            Glide.with(Korwil_SurveiDetail3_Activity.this)
                                    .load(imgPhoto)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivfotoktp);
                            ivfotoktp.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        if (imKK != null) {
                            File photo = new File(strSDCardPathName + kodecbg
                                    + kode + "_KK.jpg");
                            Uri imgPhoto;
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhoto = FileProvider.getUriForFile(context,
                                        "id.rudy.mypfi_mobilesurvey.provider", (photo));
                            }else{
                                imgPhoto = Uri.fromFile(photo);
                            }
                            Glide.with(Korwil_SurveiDetail3_Activity.this)
                                    .load(imgPhoto)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivfotokk);
                            ivfotokk.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        if (imSTNK != null) {
                            File photo = new File(strSDCardPathName + kodecbg
                                    + kode + "_STNK.jpg");
                            Uri imgPhoto;
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhoto = FileProvider.getUriForFile(context,
                                        "id.rudy.mypfi_mobilesurvey.provider", (photo));
                            }else{
                                imgPhoto = Uri.fromFile(photo);
                            }
                            Glide.with(Korwil_SurveiDetail3_Activity.this)
                                    .load(imgPhoto)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivfotostnk);
                            ivfotostnk.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        if (imINTERVIEW != null) {
                            // sINTV becomes "Y" only when this load found an interview blob.
                            sINTV = "Y";
                            File photo = new File(strSDCardPathName + kodecbg
                                    + kode + "_INTERVIEW.jpg");
                            Uri imgPhoto;
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhoto = FileProvider.getUriForFile(context,
                                        "id.rudy.mypfi_mobilesurvey.provider", (photo));
                            }else{
                                imgPhoto = Uri.fromFile(photo);
                            }
                            myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imgPhoto);
                            ivfotointerview.setImageBitmap(myBitmap);
                            ivfotointerview.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        String slat = lat.toString();
                        String slng = lng.toString();

                        tvlat.setText(slat);
                        tvlng.setText(slng);

                        // For level "3" the acc1/tolak decision is shown on the lower pair; for
                        // other levels it goes to the upper pair and acc2/tolak2 goes to the lower
                        // pair.
                        if (level.equals("3")) {
                            if (cACC1.equals("Y")) {
                                rbACC.setChecked(true);
                            } else {
                                if (cTOLAK1.equals("Y")) {
                                    rbTOLAK.setChecked(true);
                                }
                            }
                        } else {
                            if (cACC1.equals("Y")) {
                                rbACC2.setChecked(true);
                            } else {
                                if (cTOLAK1.equals("Y")) {
                                    rbTOLAK2.setChecked(true);
                                }
                            }

                            if (cACC2.equals("Y")) {
                                rbACC.setChecked(true);
                            } else {
                                if (cTOLAK2.equals("Y")) {
                                    rbTOLAK.setChecked(true);
                                }
                            }
                        }

                        // Same lock rules as in listDATA, driven by the raw flag strings.
                        if (level.equals("3")) {
                            if (cACC1.equals("Y") || cTOLAK1.equals("Y") || cACC2.equals("Y")
                                    || cTOLAK2.equals("Y")) {
                                rbACC.setEnabled(false);
                                rbTOLAK.setEnabled(false);
                                fab.setVisibility(View.GONE);
                            }
                        } else {
                            rbACC2.setEnabled(false);
                            rbTOLAK2.setEnabled(false);

                            if (cACC1.equals("Y")) fab.setVisibility(View.GONE);
                            if (cACC2.equals("Y") || cTOLAK2.equals("Y")) {
                                rbACC.setEnabled(false);
                                rbTOLAK.setEnabled(false);
                                fab.setVisibility(View.GONE);
                            }
                        }

                        if (sTOLAK1.equals("TOLAK") || sTOLAK2.equals("TOLAK")) {
                            ll02.setVisibility(View.VISIBLE);
                            etKETTOLAK.setEnabled(false);
                        }

                        etKETTOLAK.setText(skettolak);
                        // Every decision control is disabled afterwards whatever the rules above
                        // decided, so a screen loaded this way is view-only.
                        rbACC.setEnabled(false);
                        rbTOLAK.setEnabled(false);
                        rbACC2.setEnabled(false);
                        rbTOLAK2.setEnabled(false);
                        fab.setVisibility(View.GONE);
                        // Replots the markers with the new coordinates; when no map has arrived
                        // yet, mMap is null and onMapReady catches and prints the exception.
                        onMapReady(mMap);
                    }
                } else {
                    Toast.makeText(Korwil_SurveiDetail3_Activity.this, r, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... params) {

            // sINTV is cleared so it ends up "Y" only if this load finds an interview blob.
            sINTV = "";
            rbACC.setEnabled(true);
            rbTOLAK.setEnabled(true);
            fab.setVisibility(View.VISIBLE);
            System.out.println("one");
            if (mMarker != null) mMarker.remove();

            try {
                // Cleared first so a failed query cannot leave an earlier true behind.
                bSUKSES = false;
                Connection Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    z = "Check Your Internet Access!";
                } else {


                    System.out.println(kode);

                    String query = "exec mp_GETSURVEI '',?,'3','',?";

                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, kodecbg);
                    stmt.setString(2, kode);
                    ResultSet rs = stmt.executeQuery();

                    if (rs.next()) {
                        String sket = "PENJAMIN";
                        if (rs.getString("pemohon").equals("2")) sket = "TUNGGAL";
                        spemohon = sket;
                        sktp2 = rs.getString("noktp2").trim();
                        skk2 = rs.getString("noktp2").trim();
                        salamat = rs.getString("alamat").trim();
                        salamatlain = rs.getString("alamatlain").trim();
                        if (salamatlain.equals("")) salamatlain = "-";
                        spenjamin = rs.getString("penjamin").trim();
                        if (spenjamin.equals("")) spenjamin = "-";
                        salamatpenjamin = rs.getString("alamatpenjamin").trim();
                        if (salamatpenjamin.equals("")) salamatpenjamin = "-";
                        switch (rs.getString("hubpenjamin")) {
                            case "1":
                                shubpenjamin = "Suami/Istri";
                                break;
                            case "2":
                                shubpenjamin = "Orang Tua";
                                break;
                            case "3":
                                shubpenjamin = "Orang Lain";
                                break;
                            default:
                                shubpenjamin = "-";
                        }

                        skdorder = rs.getString("kdorder");
                        // snopk2, idenda and ispokok are reset first, so a record outside codes
                        // "200" and "201" carries "" and zeros into onPostExecute.
                        snopk2 = "";
                        idenda = 0;
                        ispokok = 0;
                        if (rs.getString("kdorder").equals("200") || rs.getString("kdorder").equals("201")) {
                            snopk2 = rs.getString("nopk2");
                            sNOPK2 = rs.getString("nopk2");
                            idenda = rs.getInt("denda");
                            tvdenda.setText(intFormat.format(rs.getInt("denda")));
                            if(rs.getString("kdorder").equals("200")) ispokok = rs.getInt("spokok");
                        }

                        stype = rs.getString("type");
                        skendaraan = rs.getString("jnskendaraan").trim();
                        tglpstnk = rs.getDate("tglpstnk");
                        stahun = rs.getString("tahun");

                        switch (rs.getString("kepemilikan")) {
                            case "1":
                                skepemilikan = "A/N SENDIRI";
                                break;
                            case "2":
                                skepemilikan = "ORANG LAIN";
                                break;
                        }

                        icair = rs.getInt("nilaicair");
                        stenor = rs.getString("tenor");
                        iang = rs.getInt("ang");
                        iph = rs.getInt("ph");
                        skeperluan = rs.getString("keperluan");
                        skodekerja = rs.getString("kodekerja");
                        spekerjaan = rs.getString("pekerjaan").trim();
                        slmkerja = rs.getString("lamabekerja");
                        igaji = rs.getInt("penghasilan");
                        sstsrumah = rs.getString("stsrumah");
                        slmtempat = rs.getString("lamamenempati");
                        sdaya = rs.getString("daya");
                        sceklingkungan = rs.getString("ceklingkungan");

                        imKONSUMEN = rs.getBinaryStream("ftkendaraan");
                        imRUMAH = rs.getBinaryStream("ftrumah");
                        imPLN = rs.getBinaryStream("ftpln");
                        imKTP = rs.getBinaryStream("ftktp");
                        imKK = rs.getBinaryStream("ftkk");
                        imSTNK = rs.getBinaryStream("ftstnk");
                        imINTERVIEW = rs.getBinaryStream("ftinterview");

                        // Only the files are written here; decoding and display wait for
                        // onPostExecute on the main thread.
                        if (imKONSUMEN != null) {
                            String NewPath = strSDCardPathName + kodecbg + (kode) + "_KONSUMEN.jpg";
                            byte[] buf;
                            try {
                                buf = FUNCTION_A.readAll(imKONSUMEN);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (imRUMAH != null) {
                            String NewPath = strSDCardPathName + kodecbg + (kode) + "_RUMAH.jpg";
                            byte[] buf;
                            try {
                                buf = FUNCTION_A.readAll(imRUMAH);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (imPLN != null) {
                            String NewPath = strSDCardPathName + kodecbg + (kode) + "_PLN.jpg";
                            byte[] buf;
                            try {
                                buf = FUNCTION_A.readAll(imPLN);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (imKTP != null) {
                            String NewPath = strSDCardPathName + kodecbg + (kode) + "_KTP.jpg";
                            byte[] buf;
                            try {
                                buf = FUNCTION_A.readAll(imKTP);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (imKK != null) {
                            String NewPath = strSDCardPathName + kodecbg + (kode) + "_KK.jpg";
                            byte[] buf;
                            try {
                                buf = FUNCTION_A.readAll(imKK);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (imSTNK != null) {
                            String NewPath = strSDCardPathName + kodecbg + (kode) + "_STNK.jpg";
                            byte[] buf;
                            try {
                                buf = FUNCTION_A.readAll(imSTNK);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (imINTERVIEW != null) {
                            sINTV = "Y";
                            String NewPath = strSDCardPathName + kodecbg + (kode) + "_INTERVIEW.jpg";
                            byte[] buf;
                            try {
                                buf = FUNCTION_A.readAll(imINTERVIEW);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // getDouble gives 0.0 for NULL, so missing coordinates put the markers at
                        // 0,0.
                        lat = rs.getDouble("latitude"); lng = rs.getDouble("longitude");
                        lat2 = rs.getDouble("lattakepic"); lng2 = rs.getDouble("lngtakepic");
                        cACC1 = rs.getString("acc1"); cACC2 = rs.getString("acc2");
                        cTOLAK1 = rs.getString("tolak"); cTOLAK2 = rs.getString("tolak2");
                        sTOLAK1 = (rs.getString("tolak").equals("Y") ? "TOLAK" : "");
                        sTOLAK2 = (rs.getString("tolak2").equals("Y") ? "TOLAK" : "");
                        skettolak = rs.getString("kettolak");

                        bSUKSES = true;

                    }

                    stmt.close();
                    rs.close();

                    Conn.close();
                }
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                // Any exception reports "Load Data Error", which onPostExecute shows in a toast
                // instead of filling views.
                z = "Load Data Error";
                bSUKSES = false;
            }
            return z;
        }
    }

    /**
     * Runs listDATA from doInBackground, then in onPostExecute shows the noktp-named photo files,
     * sets the decision radios from the stored flags and locks them all.
     */
    public class dispDATA extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Korwil_SurveiDetail3_Activity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {

            if (pDialog != null) {
                pDialog.dismiss();
            } else {
                pDialog = null;
            }
            try {
                // cekLINGKUNGAN was stored by listDATA.
                tvclingkungan.setText(cekLINGKUNGAN);
                if (imKONSUMEN != null) {
                    File photo = new File(strSDCardPathName + kodecbg
                            + noktp + "KONSUMEN.jpg");
                    Uri imgPhoto;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                         imgPhoto = FileProvider.getUriForFile(context,
                                "id.rudy.mypfi_mobilesurvey.provider", (photo));
                    }else{
                        imgPhoto = Uri.fromFile(photo);
                    }
                    System.out.println("#2.0.2");
                    // KONSUMEN and INTERVIEW are decoded synchronously with getBitmap here; the
                    // other photos go through Glide.
                    myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imgPhoto);
                    ivfotokonsumen.setImageBitmap(myBitmap);
                    ivfotokonsumen.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                if (imRUMAH != null) {
                    File photo = new File(strSDCardPathName + kodecbg
                            + noktp + "RUMAH.jpg");
                    Uri imgPhoto;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgPhoto = FileProvider.getUriForFile(context,
                                "id.rudy.mypfi_mobilesurvey.provider", (photo));
                    }else{
                        imgPhoto = Uri.fromFile(photo);
                    }
                    Glide.with(Korwil_SurveiDetail3_Activity.this)
                            .load(imgPhoto)
                            .placeholder(R.color.bg_layout)
                            .fitCenter()
                            .crossFade()
                            .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivfotorumah);
                    ivfotorumah.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                if (imKTP != null) {
                    File photo = new File(strSDCardPathName + kodecbg
                            + noktp + "KTP.jpg");
                    Uri imgPhoto;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgPhoto = FileProvider.getUriForFile(context,
                                "id.rudy.mypfi_mobilesurvey.provider", (photo));
                    }else{
                        imgPhoto = Uri.fromFile(photo);
                    }
                    Glide.with(Korwil_SurveiDetail3_Activity.this)
                            .load(imgPhoto)
                            .placeholder(R.color.bg_layout)
                            .fitCenter()
                            .crossFade()
                            .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivfotoktp);
                    ivfotoktp.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                if (imKK != null) {
                    File photo = new File(strSDCardPathName + kodecbg
                            + noktp + "KK.jpg");
                    Uri imgPhoto;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgPhoto = FileProvider.getUriForFile(context,
                                "id.rudy.mypfi_mobilesurvey.provider", (photo));
                    }else{
                        imgPhoto = Uri.fromFile(photo);
                    }
                    Glide.with(Korwil_SurveiDetail3_Activity.this)
                            .load(imgPhoto)
                            .placeholder(R.color.bg_layout)
                            .fitCenter()
                            .crossFade()
                            .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivfotokk);
                    ivfotokk.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                if (imSTNK != null) {
                    File photo = new File(strSDCardPathName + kodecbg
                            + noktp + "STNK.jpg");
                    Uri imgPhoto;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgPhoto = FileProvider.getUriForFile(context,
                                "id.rudy.mypfi_mobilesurvey.provider", (photo));
                    }else{
                        imgPhoto = Uri.fromFile(photo);
                    }
                    Glide.with(Korwil_SurveiDetail3_Activity.this)
                            .load(imgPhoto)
                            .placeholder(R.color.bg_layout)
                            .fitCenter()
                            .crossFade()
                            .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivfotostnk);
                    ivfotostnk.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                if (imINTERVIEW != null) {
                    File photo = new File(strSDCardPathName + kodecbg
                            + noktp + "INTERVIEW.jpg");
                    Uri imgPhoto;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgPhoto = FileProvider.getUriForFile(context,
                                "id.rudy.mypfi_mobilesurvey.provider", (photo));
                    }else{
                        imgPhoto = Uri.fromFile(photo);
                    }
                    myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imgPhoto);
                    ivfotointerview.setImageBitmap(myBitmap);
                    ivfotointerview.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                if (imTEMPATUSAHA != null) {
                    File photo = new File(strSDCardPathName + kodecbg
                            + noktp + "TMPUSAHA.jpg");
                    Uri imgPhoto;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgPhoto = FileProvider.getUriForFile(context,
                                "id.rudy.mypfi_mobilesurvey.provider", (photo));
                    }else{
                        imgPhoto = Uri.fromFile(photo);
                    }
                    Glide.with(Korwil_SurveiDetail3_Activity.this)
                            .load(imgPhoto)
                            .placeholder(R.color.bg_layout)
                            .fitCenter()
                            .crossFade()
                            .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivfototempatusaha);
                    ivfototempatusaha.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                // Same placement rules as in displayDATA: level "3" uses only the lower pair.
                if (level.equals("3")) {
                    if (cACC1.equals("Y")) {
                        rbACC.setChecked(true);
                        System.out.println("#3.2");
                    } else {
                        if (cTOLAK1.equals("Y")) {
                            rbTOLAK.setChecked(true);
                        }
                    }
                } else {
                    if (cACC1.equals("Y")) {
                        rbACC2.setChecked(true);
                    } else {
                        if (cTOLAK1.equals("Y")) {
                            rbTOLAK2.setChecked(true);
                        }
                    }

                    if (cACC2.equals("Y")) {
                        rbACC.setChecked(true);
                    } else {
                        if (cTOLAK2.equals("Y")) {
                            rbTOLAK.setChecked(true);
                        }
                    }
                }

                System.out.println("#4");

                if (level.equals("3")) {
                    if (cACC1.equals("Y") || cTOLAK1.equals("Y") ||
                            cACC2.equals("Y") || cTOLAK2.equals("Y")) {
                        rbACC.setEnabled(false);
                        rbTOLAK.setEnabled(false);
                        fab.setVisibility(View.GONE);
                        System.out.println("#4.1");
                    }
                } else {

                    rbACC2.setEnabled(false);
                    rbTOLAK2.setEnabled(false);

                    if (cACC1.equals("Y")) fab.setVisibility(View.GONE);
                    if (cACC2.equals("Y") || cTOLAK2.equals("Y")) {
                        rbACC.setEnabled(false);
                        rbTOLAK.setEnabled(false);
                        fab.setVisibility(View.GONE);
                    }
                }

                if (sTOLAK1.equals("TOLAK") || sTOLAK2.equals("TOLAK")) {
                    ll02.setVisibility(View.VISIBLE);
                    etKETTOLAK.setEnabled(false);
                }

                etKETTOLAK.setText(sKETTOLAK);
                // All decision controls end disabled and the fab hidden, so this path is
                // view-only.
                rbACC.setEnabled(false);
                rbTOLAK.setEnabled(false);
                rbACC2.setEnabled(false);
                rbTOLAK2.setEnabled(false);
                fab.setVisibility(View.GONE);
                onMapReady(mMap);
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            // pesan is emptied so a non-empty return can only come from listDATA's connection
            // check.
            pesan = "";
            try {
                listDATA();
            } catch (Exception ex) {
            }
            return pesan;
        }
    }

    @Override
    public void onResume() {
        // The map view gets its resume first; then a decision coming back from the deviation
        // screen is applied.
        super.onResume();
        mapView.onResume();
        // The BM's decision on this survey's deviation (FormPenyimpangan3Activity) shows as the decision.
        if (sACCP.equals("A")) rbACC.setChecked(true);
        else if (sACCP.equals("T")) rbTOLAK.setChecked(true);
        // Cleared so the same decision is not applied again on the next resume. Applying "A"
        // checks rbACC, which still passes through the interview-photo check in the rgACC
        // listener.
        sACCP = "";
        if(mLastLocation!=null){
            tvlat.setText(String.valueOf(mLastLocation.getLatitude()));
            tvlng.setText(String.valueOf(mLastLocation.getLongitude()));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        System.out.println("2");
        try{
            // Kept so the loaders can call this method again with the same map.
            mMap = googleMap;
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            LatLng lokasi = new LatLng(lat, lng);
            LatLng lokasi2 = new LatLng(lat2, lng2);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(lokasi);
            markerOptions.title("Lokasi Geser");
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));

            MarkerOptions markerOptions2 = new MarkerOptions();
            markerOptions2.position(lokasi2);
            markerOptions2.title("Lokasi Foto");
            markerOptions2.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));

            // The previous markers are removed first, so repeated calls never stack duplicates.
            if(mMarker!=null) mMarker.remove();
            if(mMarker2!=null) mMarker2.remove();

            mMarker = mMap.addMarker(markerOptions);
            mMarker.setPosition(lokasi);
            mMarker2 = mMap.addMarker(markerOptions2);
            mMarker2.setPosition(lokasi2);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(lokasi)
                    .zoom(16)
                    .build();

            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            mMap.moveCamera(cameraUpdate);

            try {
                // The permission check is the last step, so a missing permission only ends the
                // method early after the markers are drawn.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Depth-first search from the given view for the first androidx Toolbar; returns null when
     * none is found or an exception occurs while walking the tree.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg instanceof Toolbar)
                    return vg;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup viewGroup = getActionBar(vg.getChildAt(i));
                    if (viewGroup != null)
                        return viewGroup;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow in the action bar behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the photo folder with any missing parents; a failure is ignored, and later file
     * writes then fail inside their own catches.
     */
    public static void createFolder() {
        File folder = new File(strSDCardPathName);
        try {
            if (!folder.exists()) folder.mkdirs(); // --> Creating Folder
        } catch (Exception ex) { }
    }

    /**
     * createTempFile inserts a generated number between prefix and suffix, giving
     * <kodecbg><noktp>INTERVIEW_TEMP<digits>.jpg, a name distinct from the final INTERVIEW.jpg.
     * The prefix always exceeds the three-character minimum because of the literal part. The path
     * is kept in mCurrentPhotoPath for onActivityResult.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = kodecbg + noktp + "INTERVIEW_TEMP";
        System.out.println("img : "+imageFileName);
        File storageDir = new File(strSDCardPathName);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This local pesan hides the field of the same name; only the toast at the end reads it.
        String pesan="";
        if (requestCode == REQUEST_TAKE_PHOTO) {
            try {
                if (resultCode == RESULT_OK) {
                    String strNewName = kodecbg + noktp + "INTERVIEW.jpg";
                    String NewPath = strSDCardPathName + strNewName;

                    System.out.println("path : "+NewPath);

                    try{
                        // A missing temp file is noted in the message, but processing continues,
                        // since a gallery pick does not need it.
                        File a = new File(mCurrentPhotoPath);
                        System.out.println("a :"+a);
                        if(a.exists()) System.out.println("-------------------- file temp img exist ");
                        else {
                            System.out.println("-------------------- file temp img not exist ");
                            pesan = "file temp img not exist ";
                        }

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            picUri = FileProvider.getUriForFile(this,
                                    "id.rudy.mypfi_mobilesurvey.provider", (a));
                        }else{
                            picUri = Uri.fromFile(a);
                        }

                        try {

                            // The gallery branch is taken when the fab started the pick and the
                            // result has a URI; otherwise the image is decoded from the temp file
                            // the camera filled, via picUri.
                            if(sKODE.equals("B")&&requestCode==REQUEST_TAKE_PHOTO&&data!=null&&data.getData()!=null) {
                                //data.getData return the content URI for the selected Image
                                myBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());

                                // The rotation is decided from the EXIF of the picked gallery image.
                                myBitmap = rotateImageIfRequired(myBitmap, data.getData());
                                // Get the cursor
                                Uri imgUri = data.getData();
                                String[] filepathColum = {MediaStore.Images.Media.DATA};
                                Cursor cursor = getContentResolver().query(imgUri, filepathColum, null, null, null);
                                cursor.moveToFirst();
                                int columIndex = cursor.getColumnIndex(filepathColum[0]);
                                String imgDecodableString = cursor.getString(columIndex);
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                            }else{
                                myBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), picUri);
                                myBitmap = rotateImageIfRequired(myBitmap, picUri);
                            }

                            // Scales to a width of 1000 pixels, as traced in getResizedBitmap.
                            myBitmap = getResizedBitmap(myBitmap, 1000);

                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            if ((bytes.toByteArray().length / 1024) > 1000) {
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
                            } else {
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            }

                            // Written under the fixed name kodecbg + noktp + INTERVIEW.jpg, which
                            // the interview viewer and saveDATA read.
                            File f = new File(NewPath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(bytes.toByteArray());
                            fo.close();

                            // The temp file is removed once the final file exists.
                            File file = new File(mCurrentPhotoPath);
                            file.delete();

                            ivfotointerview.setImageBitmap(myBitmap);
                            ivfotointerview.setScaleType(ImageView.ScaleType.FIT_XY);
                            // From Lollipop on, the themed getDrawable overload is used.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp, context.getTheme()));
                            } else {
                                fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
                            pesan = "Proses capture gagal! silakan ulangi kembali";
                        }

                        if (mCurrentPhotoPath == null) {
                            Toast.makeText(this, "Proses capture gagal! ulangi kembali", Toast.LENGTH_SHORT).show();
                        }
                    }catch(Exception ex1){
                        ex1.printStackTrace();
                        pesan = ex1.toString();
                    }
                } else {
                    // A cancelled or failed result puts the camera icon back on the fab.
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
                }
            } catch (Exception e) {
                e.printStackTrace();
                pesan = e.toString();
            }
        }

        // Any message collected above is shown once, in a long toast.
        if (!pesan.equals("")) {
            Toast.makeText(this, pesan, Toast.LENGTH_LONG).show();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the EXIF orientation from the image's stream and rotates clockwise by 90, 180 or 270
     * degrees; any other value, including mirrored orientations, returns the image unchanged.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        ExifInterface ei = null;
        try {
            InputStream ii = context.getContentResolver().openInputStream(selectedImage);
            System.out.println("ii : "+ii);
            ei = new ExifInterface(ii);
        } catch (Exception e) {

        }
        // If opening the stream or reading EXIF failed above, ei stays null and the image is kept
        // as it is.
        if (ei == null) return img;
        int orientation = ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        System.out.println(orientation);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    /**
     * The source bitmap is recycled, so callers must use only the returned bitmap afterwards.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * For any image with positive dimensions the ratio is positive, so the width becomes maxSize
     * and the height follows the ratio: 4000x3000 becomes 1000x750, 3000x4000 becomes 1000x1333,
     * and 500x400 is enlarged to 1000x800.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 0) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Deletes every file ending in .jpg in the photo folder, whichever record it belongs to;
     * listFiles returns null for a missing folder, which is checked.
     */
    private void hpsFILE() {
        try {
            String PATH = strSDCardPathName;
            File fileo = new File(PATH);
            File folder = new File(PATH);
            File[] files = folder.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            });

            if (files != null) {
                for (File f : files) {
                    if (!f.delete()) {
                        System.err.println("Can't remove " + f.getAbsolutePath());
                    } else {
                        f.delete();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Hides the soft keyboard only when a view has focus, since the window token is taken from
     * that view.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus()) {
            imm.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

    /**
     * Doubles each single quote so a value can sit inside a quoted SQL literal; null passes
     * through unchanged.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    protected void onPause() {
        // Forwards the pause to the map view before the activity pauses.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
        hpsFILE2();
        Runtime.getRuntime().gc();
    }

    /**
     * Deletes only the files named kodecbg + noktp with the KONSUMEN, PLN, RUMAH, KTP, KK, STNK,
     * PETA, INTERVIEW, TTD or TMPUSAHA suffix. Temp files and the kode-based files written by
     * displayDATA stay. When the folder is missing, listFiles gives null, and the loop's exception
     * is caught and printed.
     */
    private void hpsFILE2() {
        try {
            String PATH = strSDCardPathName;
            File fileo = new File(PATH);
            File folder = new File(PATH);
            File[] files = folder.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            });

            String tmpFILE = kodecbg + noktp;
            System.out.println("----hps file----");
            for (File f : files) {
                System.out.println("file : " + f.getName());
                if (f.getName().equals(tmpFILE + "KONSUMEN.jpg")) {
                    f.delete();
                } else if (f.getName().equals(tmpFILE + "PLN.jpg")) {
                    f.delete();
                } else if (f.getName().equals(tmpFILE + "RUMAH.jpg")) {
                    f.delete();
                } else if (f.getName().equals(tmpFILE + "KTP.jpg")) {
                    f.delete();
                } else if (f.getName().equals(tmpFILE + "KK.jpg")) {
                    f.delete();
                } else if (f.getName().equals(tmpFILE + "STNK.jpg")) {
                    f.delete();
                } else if (f.getName().equals(tmpFILE + "PETA.jpg")) {
                    f.delete();
                } else if (f.getName().equals(tmpFILE + "INTERVIEW.jpg")) {
                    f.delete();
                } else if (f.getName().equals(tmpFILE + "TTD.jpg")) {
                    f.delete();
                } else if (f.getName().equals(tmpFILE + "TMPUSAHA.jpg")) {
                    f.delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
