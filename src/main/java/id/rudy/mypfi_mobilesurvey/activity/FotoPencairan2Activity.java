/*
 * Holds the per-screen state of an activity that is registered as a Google Maps ready callback and
 * tracks location, consumer details and a set of photo slots. Each slot pairs a Button, an
 * ImageView and an InputStream, and three markers with coordinate pairs hold map positions.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;
import id.rudy.mypfi_mobilesurvey.function.CustomMapView;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.ImageUtils;
import id.rudy.mypfi_mobilesurvey.service.GPSTracker;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import com.google.android.material.textfield.TextInputLayout;
import id.rudy.mypfi_mobilesurvey.R;
import java.io.File;
import java.io.IOException;
import java.util.List;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import pl.aprilapps.easyphotopicker.EasyImage;
import android.database.Cursor;
import android.location.Location;
import java.io.ByteArrayOutputStream;
import java.io.FilenameFilter;
import java.util.Date;
import android.graphics.Matrix;
import androidx.appcompat.widget.Toolbar;
import androidx.exifinterface.media.ExifInterface;
import java.io.FileInputStream;
import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import java.lang.reflect.Method;
import java.util.Locale;
import android.os.AsyncTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;

public class FotoPencairan2Activity extends AppCompatActivity implements OnMapReadyCallback {
    String pesan = "";
    Uri fileUri;
    private AVLoadingIndicatorView avi;
    ProgressDialog progressDialog;
    /**
     * Static, so one Context and View are shared by every instance and outlive any single
     * activity.
     */
    private static Context context;
    private static View vv;
    /**
     * REQUEST_TAKE_PHOTO, REQUEST_CODE_CAMERA and SELECT_FILE all equal 1, so a result with code 1
     * matches each of them.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_GALLERY = 2;
    static String getStrSDCardPathName = "";
    /**
     * Computed once at class load as the external storage root plus "/Pfi/"; the trailing slash
     * lets a file name be appended directly.
     */
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    ImageView imageView;
    FloatingActionButton fab0;
    FloatingActionButton fab1;
    FloatingActionButton fab2;
    FloatingActionButton fab3;
    FloatingActionButton fab4;
    FloatingActionButton fab5;
    FloatingActionButton fab6;
    FloatingActionButton fab7;
    FloatingActionButton fab8;
    FloatingActionButton fab9;
    FloatingActionButton fab10;
    FloatingActionButton fab11;
    ImageView bgImage;


    CardView cv1,cv2,cv3;
    TableLayout datakons;
    Intent intent;
    GPSTracker gps;
    private GoogleMap mMap;
    private Marker mMarker;
    private Marker mMarker2;
    private Marker mMarker3;
    private CustomMapView mapView;
    /**
     * Boxed and uninitialised, so b1 to b4 start as null and unboxing them before assignment
     * throws NullPointerException.
     */
    Boolean b1,b2,b3,b4;
    boolean bLEGAL;
    Button ceknopk;
    EditText txtnopk;
    RadioGroup rgFOTO;
    RadioButton rbFTPBB,rbFTREKAIR,rbFTREKLISTRIK,rbFTREKTELP;
    TextView tvang,tvbpkbpolisi,tvkendaraan,tvlatitude,tvlongitude,tvnama,tvncair,tvrangkamesin,tvtanggal,tvwarnatahun;

    /**
     * Instance constants rather than static ones, so they are only reachable through an activity
     * object.
     */
    public final int REQUEST_CAMERA = 0;
    public final int SELECT_FILE = 1;

    /**
     * Day-first patterns for display; dateFormat2 puts the year first, so its strings sort in date
     * order.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    /**
     * decimalFormat turns 3.14159 into "3.14"; intFormat groups thousands with no decimals, so
     * 1500000 becomes "1,500,000", using the grouping symbol of the default locale.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    /**
     * Like isSuccess, cflagsecure starts true, the session flag's default, until assigned.
     */
    Boolean cflagsecure = true;
    String clevel = "";
    String ckodecbg = "";
    String cstatus = "";
    String ckodeposko = "";
    String cuserid = "";
    String nopk = "";
    String sKODE = "";
    String z = "";
    String nama="";
    String tanggal="";
    String tanggal2="";
    String ncair="";
    String kendaraan="";
    String warnatahun="";
    String bpkbpolisi="";
    String rangkamesin="";
    String ang="";
    String tenor="";
    String sALAMAT = "";
    String sHR08 = "";
    String sFOTO = "";
    byte baru = 0;
    int cair=0;
    int ang2=0;
    int iEFOTO =0;
    /**
     * Every coordinate starts at 0.0 rather than null, so an unset position reads as 0,0.
     */
    Double dlatitude = new Double(0.0);
    Double dlongitude = new Double(0.0);
    Double lat=0.0,lng=0.0,lat2=0.0,lng2=0.0,lat3=0.0,lng3=0.0,latA=0.0,lngA=0.0;
    String mCurrentPhotoPath ;

    Button btKTP,btKK,btRANGKA,btKENDARAAN,btTELP,btRUMAH,btRUMAH2,btKONSUMEN,btSTNK,btBPKB,btMESIN,btLISTRIK,btPBB,btTRANSAKSI,btSUBMIT;
    /**
     * Each stream stays null until its photo slot is filled.
     */
    InputStream imKTP,imKK,imRANGKA,imKENDARAAN,imSTNK,imMESIN,imTELP,imLISTRIK,imPBB,imRUMAH,imKONSUMEN,imINTERVIEW,imLAIN,imTRANSAKSI,imTMPUSAHA;
    ImageView ivKTP,ivKK,ivRANGKA,ivKENDARAAN,ivSTNK,ivBPKB,ivMESIN,ivTELP,ivLISTRIK,ivPBB,ivRUMAH,ivKONSUMEN,ivINTERVIEW,ivLAIN,ivTRANSAKSI,ivTMPUSAHA;
    Uri picUri;
    Bitmap myBitmap;
    String addressText ="";
    String addressText2 ="";
    String addressText3 ="";
    /**
     * Helper objects are created once per activity instance.
     */
    FUNCTION_A fncB = new FUNCTION_A();

    ImageUtils imu = new ImageUtils();


    /*
     * Collects a set of photos for one record, keyed by the nopk typed into txtnopk, and submits them.
     * onCreate reads session values from the "mysession" preferences, binds every view, starts the map
     * and then wires the listeners. The GO button checks nopk and runs CheckData. Each floating button
     * stores a one-letter code in sKODE and then either opens the camera or calls selectImage. Each
     * image view opens ViewImageActivity on the file "PFI_" + nopk + letter + ".jpg", and the submit
     * button walks a fixed chain of checks before offering to run saveDATA; the listeners share state
     * only through fields such as nopk, sKODE, sFOTO, nama, mCurrentPhotoPath and the coordinates.
     */
    /**
     * Implements OnMapReadyCallback so that mapView.getMapAsync(this) in onCreate can hand the map
     * back to this activity, through its onMapReady callback, once the map is ready.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView and before any getSupportActionBar call;
        // the action bar is null until the content view exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foto_pencairan2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("cs");
        // Title and subtitle are resized by position. Children 0 and 2 of the returned group are
        // cast to TextView, so a different child order would throw ClassCastException here.
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        ((TextView) actionBar.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((TextView) actionBar.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        context = this;

        // Only warns. The screen keeps loading when neither mobile data nor Wi-Fi is on.
        if (!isMobileDataEnabled() && !isWifiEnabled()) {
            Toast.makeText(FotoPencairan2Activity.this, "Internet/Mobile data/Wifi tidak aktif!", Toast.LENGTH_SHORT).show();
        }
        // Each key is read only when present. A missing key leaves the field at its previous
        // value, which for these instance fields is null.
        SharedPreferences sharedPref = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (sharedPref.contains("xkodecbg")) {
            ckodecbg = sharedPref.getString("xkodecbg", "");
        }
        if (sharedPref.contains("xlevel")) {
            clevel = sharedPref.getString("xlevel", "");
        }
        if (sharedPref.contains("xstatus")) {
            cstatus = sharedPref.getString("xstatus", "");
        }
        if (sharedPref.contains("xkodeposko")) {
            ckodeposko = sharedPref.getString("xkodeposko", "");
        }
        if (sharedPref.contains("xuserid")) {
            cuserid = sharedPref.getString("xuserid", "");
        }
        // The shared path on LoginActivity is overwritten from the session. If the stored value is
        // empty, the next step falls back to strSDCardPathName2, so every later file path is built
        // on a non-empty directory.
        if (sharedPref.contains("xpathdir")) {
            LoginActivity.strSDCardPathName = sharedPref.getString("xpathdir", "");
        }
        if (LoginActivity.strSDCardPathName.equals("")) {
            LoginActivity.strSDCardPathName = strSDCardPathName2;
        }
        if (sharedPref.contains("xflagsecure")) {
            cflagsecure = sharedPref.getBoolean("xflagsecure", true);
        }
        // FLAG_SECURE stops the window's content from appearing in screenshots or on non-secure
        // displays. It is applied or cleared here, before any content is shown, based on the
        // session flag.
        if (cflagsecure) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        System.out.println(LoginActivity.strSDCardPathName);

        datakons = (TableLayout) findViewById(R.id.datakons);
        // The record table stays INVISIBLE, not GONE, so it keeps its layout space until data is
        // shown.
        datakons.setVisibility(View.INVISIBLE);
        tvnama = (TextView) findViewById(R.id.tvnama);
        tvtanggal = (TextView) findViewById(R.id.tvtanggal);
        tvncair = (TextView) findViewById(R.id.tvncair);
        tvkendaraan = (TextView) findViewById(R.id.tvkendaraan);
        tvwarnatahun = (TextView) findViewById(R.id.tvwarnatahun);
        tvbpkbpolisi = (TextView) findViewById(R.id.tvbpkbpolisi);
        tvrangkamesin = (TextView) findViewById(R.id.tvrangkamesin);
        tvang = (TextView) findViewById(R.id.tvang);
        tvlatitude = findViewById(R.id.tvlatitude);
        tvlongitude = findViewById(R.id.tvlongitude);
        rgFOTO = (RadioGroup) findViewById(R.id.rgFOTO);
        rbFTREKLISTRIK = (RadioButton) findViewById(R.id.oFTREKLISTRIK);
        rbFTREKAIR = (RadioButton) findViewById(R.id.oFTREKAIR);
        rbFTREKTELP = (RadioButton) findViewById(R.id.oFTREKTELP);
        rbFTPBB = (RadioButton) findViewById(R.id.oFTPBB);

        btSUBMIT = (Button) findViewById(R.id.btnSUBMIT);
        ivKONSUMEN = (ImageView) findViewById(R.id.imKONSUMEN);
        ivRUMAH = (ImageView) findViewById(R.id.imRUMAH);
        ivKENDARAAN = (ImageView) findViewById(R.id.imKENDARAAN);
        ivTRANSAKSI = (ImageView) findViewById(R.id.imTRANSAKSI);
        ivSTNK = (ImageView) findViewById(R.id.imSTNK);
        ivKTP = (ImageView) findViewById(R.id.imKTP);
        ivKK = (ImageView) findViewById(R.id.imKK);
        ivRANGKA = (ImageView) findViewById(R.id.imRANGKA);
        ivMESIN = (ImageView) findViewById(R.id.imMESIN);
        ivINTERVIEW = (ImageView) findViewById(R.id.imINTERVIEW);
        ivLAIN = (ImageView) findViewById(R.id.imLAIN);
        ivTMPUSAHA = (ImageView) findViewById(R.id.imTMPUSAHA);
        cv1 = (CardView) findViewById(R.id.cv1);
        cv2 = (CardView) findViewById(R.id.cv2);
        cv3 = (CardView) findViewById(R.id.cv3);
        // Start state: the first two cards are shown and cv3 is removed from layout. cv3 is hidden
        // again on every GO-button click.
        cv1.setVisibility(View.VISIBLE);
        cv2.setVisibility(View.VISIBLE);
        cv3.setVisibility(View.GONE);
        fab0 = (FloatingActionButton) findViewById(R.id.fab0);
        fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        fab3 = (FloatingActionButton) findViewById(R.id.fab3);
        fab4 = (FloatingActionButton) findViewById(R.id.fab4);
        fab5 = (FloatingActionButton) findViewById(R.id.fab5);
        fab6 = (FloatingActionButton) findViewById(R.id.fab6);
        fab7 = (FloatingActionButton) findViewById(R.id.fab7);
        fab8 = (FloatingActionButton) findViewById(R.id.fab8);
        fab9 = (FloatingActionButton) findViewById(R.id.fab9);
        fab10 = (FloatingActionButton) findViewById(R.id.fab10);
        fab11 = (FloatingActionButton) findViewById(R.id.fab11);

        mapView = (CustomMapView) findViewById(R.id.map);
        // A MapView needs its host's lifecycle calls forwarded to it. onCreate gets the saved
        // state and onResume is called at once. getMapAsync then delivers the map later, on the
        // main thread, through onMapReady.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);

        // Runs before the listeners are wired. hpsFILE is called for both the configured directory
        // and the default one, which are the same path when the session gave no xpathdir.
        createFolder();
        hpsFILE(LoginActivity.strSDCardPathName);
        hpsFILE(strSDCardPathName2);

        final TextInputLayout inputLayout = (TextInputLayout) findViewById(R.id.layoutnopk);
        // Setting a message, enabling errors and then clearing the message leaves the error area
        // switched on but empty. With errors enabled, TextInputLayout keeps room for the message,
        // so later messages do not shift the layout.
        inputLayout.setError("(nopk harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // An empty field shows the required message. Any text clears it but leaves errors
                // enabled, keeping the reserved space. Length is the only test here; the
                // nine-character rule is applied only on GO.
                if (s.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus diisi)");
                }
                if (s.length() > 0) {
                    inputLayout.setError("");
                    inputLayout.setErrorEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The loading indicator's style name comes from the launching intent's "indicator" extra.
        // It stays hidden until later code shows it.
        final String indicator = getIntent().getStringExtra("indicator");
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();

        bgImage = (ImageView) findViewById(R.id.bgImage);

        ceknopk = (Button) findViewById(R.id.ceknopk);
        ceknopk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is stored in the static field before anything else runs.
                vv = v;
                nopk = txtnopk.getText().toString();
                cv3.setVisibility(View.GONE);
                // The button text picks the branch. With "GO" it starts a new lookup. With any
                // other text, the else branch below restores "GO", unlocks txtnopk and hides the
                // record views.
                if (ceknopk.getText().equals("GO")) {
                    // setImageResource(0) leaves the view with no drawable. That empties each slot
                    // for the null checks in the viewer and submit listeners.
                    ivKONSUMEN.setImageResource(0);
                    ivRUMAH.setImageResource(0);
                    ivKENDARAAN.setImageResource(0);
                    ivTRANSAKSI.setImageResource(0);
                    ivSTNK.setImageResource(0);
                    ivKTP.setImageResource(0);
                    ivKK.setImageResource(0);
                    ivLAIN.setImageResource(0);
                    ivRANGKA.setImageResource(0);
                    ivMESIN.setImageResource(0);
                    ivTMPUSAHA.setImageResource(0);
                    btSUBMIT.setEnabled(true);
                    b1 = false;
                    b2 = false;
                    b3 = false;
                    b4 = false;
                    iEFOTO = 0;
                    // Length rules: 0 characters shows the required message, and 1 to 8 shows the
                    // nine-digit message. Nine or more proceeds, so "12345" (length 5) is
                    // rejected, while both "123456789" and a longer entry run CheckData.
                    if (nopk.length() < 1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus diisi)");
                    } else if ((nopk.length() >= 1) && (nopk.length() < 9)) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus 9 digit)");
                    } else {
                        // The keyboard is dismissed before CheckData starts, so it does not cover
                        // the result area.
                        dismissKeyboard(FotoPencairan2Activity.this);
                        CheckData checkData = new CheckData();
                        checkData.execute("");
                    }
                } else {
                    ceknopk.setText("GO");
                    txtnopk.setEnabled(true);
                    cv3.setVisibility(View.GONE);
                    datakons.setVisibility(View.INVISIBLE);
                    CLEAR_();
                }
            }
        });
        txtnopk = (EditText) findViewById(R.id.txtNopk);
        // Enter acts like a GO press. Only ACTION_DOWN is handled and consumed, so one press
        // triggers one click. Other keys return false and keep their default behaviour.
        txtnopk.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            ceknopk.callOnClick();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        // Starts with a search icon at the right end. The watcher below swaps it for a close icon
        // while there is text, and removes the icon when the field is empty.
        txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);
        txtnopk.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0)
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                else
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        txtnopk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The tap hits the right-hand icon when its X within the view reaches the
                    // view's width minus its total right padding, the strip where the icon sits.
                    // With width 1000 and padding 80, taps at X 920 or more clear the text and are
                    // consumed.
                    if (event.getX() >= (txtnopk.getWidth() - txtnopk.getTotalPaddingRight())) {
                        txtnopk.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        rgFOTO.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the chosen bill-type button to a code from "1" to "4". The submit handler
                // refuses to continue while sFOTO equals "".
                switch (checkedId) {
                    case R.id.oFTREKLISTRIK:
                        sFOTO = "1";
                        break;
                    case R.id.oFTREKAIR:
                        sFOTO = "2";
                        break;
                    case R.id.oFTREKTELP:
                        sFOTO = "3";
                        break;
                    case R.id.oFTPBB:
                        sFOTO = "4";
                        break;
                }
            }
        });

        fab0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "B" is the same letter the ivRUMAH viewer appends when it builds its file path,
                // so this button fills that slot through selectImage.
                sKODE = "B";
                selectImage();
            }
        });

        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "C" matches the ivKENDARAAN file letter. The camera flow below is only attempted
                // when some activity can handle ACTION_IMAGE_CAPTURE.
                sKODE = "C";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        // A failure to create the file is only printed. photoFile then stays null
                        // and the camera is not launched.
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // Stored before the camera starts, so the path is still known when the
                        // result comes back through request code 1.
                        mCurrentPhotoPath = photoFile.getAbsolutePath();
                        Uri ImageCaptureUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ImageCaptureUri = FileProvider.getUriForFile(FotoPencairan2Activity.this, "id.rudy.mypfi_mobilesurvey.provider", photoFile);
                        } else {
                            ImageCaptureUri = Uri.fromFile(photoFile);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);
                        // Pins the intent to the first activity that answers the capture query, so
                        // no app chooser is shown. The capture lands in the file named in
                        // EXTRA_OUTPUT.
                        List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                        takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "D" matches the ivTRANSAKSI file letter. The rest repeats fab1's camera flow,
                // including the shared request code 1.
                sKODE = "D";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCurrentPhotoPath = photoFile.getAbsolutePath();
                        Uri ImageCaptureUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ImageCaptureUri = FileProvider.getUriForFile(FotoPencairan2Activity.this, "id.rudy.mypfi_mobilesurvey.provider", photoFile);
                        } else {
                            ImageCaptureUri = Uri.fromFile(photoFile);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);
                        List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                        takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });

        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "E" matches the ivSTNK file letter. As in every camera button, sKODE is set
                // before launching, because the shared request code 1 alone does not tell slots
                // apart.
                sKODE = "E";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCurrentPhotoPath = photoFile.getAbsolutePath();
                        Uri ImageCaptureUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ImageCaptureUri = FileProvider.getUriForFile(FotoPencairan2Activity.this, "id.rudy.mypfi_mobilesurvey.provider", photoFile);
                        } else {
                            ImageCaptureUri = Uri.fromFile(photoFile);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);
                        List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                        takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });

        fab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "F" matches the ivKTP file letter. It uses the same camera steps and the same
                // FileProvider authority as the other camera buttons.
                sKODE = "F";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCurrentPhotoPath = photoFile.getAbsolutePath();
                        Uri ImageCaptureUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ImageCaptureUri = FileProvider.getUriForFile(FotoPencairan2Activity.this, "id.rudy.mypfi_mobilesurvey.provider", photoFile);
                        } else {
                            ImageCaptureUri = Uri.fromFile(photoFile);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);
                        List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                        takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });

        fab5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "G" matches the ivKK file letter. mCurrentPhotoPath is overwritten on each
                // launch, so only the latest capture's path is kept.
                sKODE = "G";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCurrentPhotoPath = photoFile.getAbsolutePath();
                        Uri ImageCaptureUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ImageCaptureUri = FileProvider.getUriForFile(FotoPencairan2Activity.this, "id.rudy.mypfi_mobilesurvey.provider", photoFile);
                        } else {
                            ImageCaptureUri = Uri.fromFile(photoFile);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);
                        List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                        takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });

        fab6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "H" matches the ivRANGKA file letter, and that slot is filled through
                // selectImage rather than a direct camera intent.
                sKODE = "H";
                selectImage();
            }
        });

        fab7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "I" matches the ivMESIN file letter and goes through selectImage.
                sKODE = "I";
                selectImage();
            }
        });

        fab8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "J" matches the ivINTERVIEW file letter and goes through selectImage.
                sKODE = "J";
                selectImage();
            }
        });

        fab9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "A" matches the ivKONSUMEN file letter. This is the last of the direct camera
                // buttons and repeats fab1's flow.
                sKODE = "A";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCurrentPhotoPath = photoFile.getAbsolutePath();
                        Uri ImageCaptureUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ImageCaptureUri = FileProvider.getUriForFile(FotoPencairan2Activity.this, "id.rudy.mypfi_mobilesurvey.provider", photoFile);
                        } else {
                            ImageCaptureUri = Uri.fromFile(photoFile);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);
                        List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                        takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });

        fab10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "K" matches the ivLAIN file letter. This is the slot the submit check pairs with
                // the bill-type choice in rgFOTO.
                sKODE = "K";
                selectImage();
            }
        });

        fab11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "L" matches the ivTMPUSAHA file letter and goes through selectImage.
                sKODE = "L";
                selectImage();
            }
        });

        ivKONSUMEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is rebuilt from the current nopk on each tap. With nopk "123456789" and
                // the default directory, the viewer gets the external root +
                // "/Pfi/PFI_123456789A.jpg". The viewer opens only when the slot already shows a
                // drawable.
                String snopk = "PFI_" + nopk + "A";
                if (!(ivKONSUMEN.getDrawable() == null)) {
                    Intent intent = new Intent(FotoPencairan2Activity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO KONSUMEN");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", nama.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", LoginActivity.strSDCardPathName + snopk + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivRUMAH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the ivKONSUMEN viewer with letter "B". Each viewer passes the
                // branch code, nopk and trimmed name along with the file path.
                String snopk = "PFI_" + nopk + "B";
                if (!(ivRUMAH.getDrawable() == null)) {
                    Intent intent = new Intent(FotoPencairan2Activity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO RUMAH");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", nama.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", LoginActivity.strSDCardPathName + snopk + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivTMPUSAHA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Letter "L" for this slot. The viewer opens even though submit never checks this
                // slot.
                String snopk = "PFI_" + nopk + "L";
                if (!(ivTMPUSAHA.getDrawable() == null)) {
                    Intent intent = new Intent(FotoPencairan2Activity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO TEMPAT USAHA");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", nama.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", LoginActivity.strSDCardPathName + snopk + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivKENDARAAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Letter "C", the code fab1 sets before its camera launch.
                String snopk = "PFI_" + nopk + "C";
                if (!(ivKENDARAAN.getDrawable() == null)) {
                    Intent intent = new Intent(FotoPencairan2Activity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO KENDARAAN");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", nama.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", LoginActivity.strSDCardPathName + snopk + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivTRANSAKSI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Letter "D", the code fab2 sets.
                String snopk = "PFI_" + nopk + "D";
                if (!(ivTRANSAKSI.getDrawable() == null)) {
                    Intent intent = new Intent(FotoPencairan2Activity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO TRANSAKSI");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", nama.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", LoginActivity.strSDCardPathName + snopk + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivSTNK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Letter "E", the code fab3 sets.
                String snopk = "PFI_" + nopk + "E";
                if (!(ivSTNK.getDrawable() == null)) {
                    Intent intent = new Intent(FotoPencairan2Activity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO STNK");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", nama.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", LoginActivity.strSDCardPathName + snopk + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Letter "F", the code fab4 sets.
                String snopk = "PFI_" + nopk + "F";
                if (!(ivKTP.getDrawable() == null)) {
                    Intent intent = new Intent(FotoPencairan2Activity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO KTP");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", nama.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", LoginActivity.strSDCardPathName + snopk + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivKK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Letter "G", the code fab5 sets.
                String snopk = "PFI_" + nopk + "G";
                if (!(ivKK.getDrawable() == null)) {
                    Intent intent = new Intent(FotoPencairan2Activity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO KK");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", nama.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", LoginActivity.strSDCardPathName + snopk + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivRANGKA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Letter "H", the code fab6 sets.
                String snopk = "PFI_" + nopk + "H";
                if (!(ivRANGKA.getDrawable() == null)) {
                    Intent intent = new Intent(FotoPencairan2Activity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO NO.RANGKA");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", nama.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", LoginActivity.strSDCardPathName + snopk + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivMESIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Letter "I", the code fab7 sets.
                String snopk = "PFI_" + nopk + "I";
                if (!(ivMESIN.getDrawable() == null)) {
                    Intent intent = new Intent(FotoPencairan2Activity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO NO.MESIN");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", nama.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", LoginActivity.strSDCardPathName + snopk + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivINTERVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Letter "J", the code fab8 sets.
                String snopk = "PFI_" + nopk + "J";
                if (!(ivINTERVIEW.getDrawable() == null)) {
                    Intent intent = new Intent(FotoPencairan2Activity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO INTERVIEW");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", nama.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", LoginActivity.strSDCardPathName + snopk + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivLAIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Letter "K", the code fab10 sets.
                String snopk = "PFI_" + nopk + "K";
                if (!(ivLAIN.getDrawable() == null)) {
                    Intent intent = new Intent(FotoPencairan2Activity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO LAIN");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", nama.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", LoginActivity.strSDCardPathName + snopk + ".jpg");
                    startActivity(intent);
                }
            }
        });

        btSUBMIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and stop at the first failure with a toast. The
                // order is konsumen, rumah, kendaraan, transaksi, STNK, KTP, KK, the bill photo,
                // the bill-type choice, rangka, mesin and interview. ivTMPUSAHA is not among them,
                // so submission does not wait for it.
                if (ivKONSUMEN.getDrawable() == null) {
                    Toast.makeText(FotoPencairan2Activity.this, "Foto Wajah Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                } else {
                    if (ivRUMAH.getDrawable() == null) {
                        Toast.makeText(FotoPencairan2Activity.this, "Foto Rumah Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                    } else {
                        if (ivKENDARAAN.getDrawable() == null) {
                            Toast.makeText(FotoPencairan2Activity.this, "Foto Kendaraan Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                        } else {
                            if (ivTRANSAKSI.getDrawable() == null) {
                                Toast.makeText(FotoPencairan2Activity.this, "Foto Transaksi Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                            } else {
                                if (ivSTNK.getDrawable() == null) {
                                    Toast.makeText(FotoPencairan2Activity.this, "Foto STNK Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (ivKTP.getDrawable() == null) {
                                        Toast.makeText(FotoPencairan2Activity.this, "Foto KTP Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if(ivKK.getDrawable() == null){
                                            Toast.makeText(FotoPencairan2Activity.this, "Foto KK Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                                        } else {
                                            if(ivLAIN.getDrawable() == null){
                                                Toast.makeText(FotoPencairan2Activity.this, "Foto REK LISTRIK/AIR/TELP/PBB masih kosong", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Checked after the bill photo itself, so a user who
                                                // has the photo but no radio choice gets the "harus
                                                // dipilih" message.
                                                if((sFOTO.equals(""))){
                                                    Toast.makeText(FotoPencairan2Activity.this, "Foto REK LISTRIK/AIR/TELP/PBB harus dipilih", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    if (ivRANGKA.getDrawable() == null) {
                                                        Toast.makeText(FotoPencairan2Activity.this, "Foto No.Rangka Kendaraan Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        if (ivMESIN.getDrawable() == null) {
                                                            Toast.makeText(FotoPencairan2Activity.this, "Foto No.Mesin Kendaraan Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            if (ivINTERVIEW.getDrawable() == null) {
                                                                Toast.makeText(FotoPencairan2Activity.this, "Foto Interview Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                // Only the case where both are exactly 0 gets the
                                                                // location warning. For example, latitude 0 and
                                                                // longitude 106.8 is not both zero, so the normal
                                                                // confirmation is shown.
                                                                if ((dlatitude == 0) && (dlongitude == 0)) {
                                                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            switch (which) {
                                                                                case DialogInterface.BUTTON_POSITIVE:
                                                                                    // saveDATA starts only on "Ya". "Tidak" closes the
                                                                                    // dialog and leaves all slots as they are.
                                                                                    saveDATA savedata = new saveDATA();
                                                                                    savedata.execute();
                                                                                    break;
                                                                                case DialogInterface.BUTTON_NEGATIVE:
                                                                                    break;
                                                                            }
                                                                        }
                                                                    };
                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(FotoPencairan2Activity.this);
                                                                    // setCancelable(false) means the dialog cannot be
                                                                    // dismissed with back or an outside tap; the user
                                                                    // must answer "Ya" or "Tidak".
                                                                    builder.setMessage("Warning...\nLokasi Latitude dan\nLongitude kosong\nTetap dilanjutkan?").setPositiveButton("Ya", dialogClickListener).setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                                                } else {
                                                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            switch (which) {
                                                                                case DialogInterface.BUTTON_POSITIVE:
                                                                                    saveDATA savedata = new saveDATA();
                                                                                    savedata.execute();
                                                                                    break;
                                                                                case DialogInterface.BUTTON_NEGATIVE:
                                                                                    break;
                                                                            }
                                                                        }
                                                                    };
                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(FotoPencairan2Activity.this);
                                                                    // Same two-button flow as the warning dialog, but
                                                                    // with a plain confirmation message because
                                                                    // coordinates are present.
                                                                    builder.setMessage("Yakin Foto sudah benar?").setPositiveButton("Ya", dialogClickListener).setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }


    // Activity that handles photo capture, gallery selection and loading of stored
    // survey photos and data for a disbursement record.
    /**
     * Puts the plain camera icon back on all twelve buttons, giving every photo slot the same
     * empty look again.
     */
    private void CLEAR_()
    {
        // On API 21 and later the two-argument getDrawable applies the theme; the one-argument
        // form is kept for older devices where that overload does not exist.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab5.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab5.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab6.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab6.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab7.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab7.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab8.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab8.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab9.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab9.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab10.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab10.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab11.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab11.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}

    }
    /**
     * Clears the preview that matches the current sKODE, then offers camera, gallery or cancel;
     * both the camera and the gallery return their result under request code 1.
     */
    private void selectImage()
    {
        // sKODE must be non-null here because equals is called on it; only "B" and "J" clear a
        // preview, and any other code goes straight to the dialog.
        if (sKODE.equals("B"))
        {
            ivRUMAH.setImageResource(0);
            // The coordinates are cleared together with the "B" photo, so the shown location stops
            // belonging to a photo that is no longer displayed.
            dlatitude = new Double("0.0");
            dlongitude = new Double("0.0");
            tvlatitude.setText(String.valueOf(dlatitude));
            tvlongitude.setText(String.valueOf(dlongitude));
        }
        else if (sKODE.equals("J"))
        {
            ivINTERVIEW.setImageResource(0);
        }
        // The click handler matches these labels by their text, so a renamed label must also be
        // changed in the comparisons below.
        final CharSequence[] items = {"Camera", "Gallery","Cancel"};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {

                    // If no app can handle image capture, resolveActivity returns null and the
                    // choice does nothing.
                    Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                        File photoFile = null;
                        try {

                            // An IOException is swallowed and leaves photoFile null, so the camera
                            // is simply not started.
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                        }
                        if (photoFile != null) {

                            Uri ImageCaptureUri;
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                ImageCaptureUri = FileProvider.getUriForFile(FotoPencairan2Activity.this, "id.rudy.mypfi_mobilesurvey.provider", photoFile);
                            } else {
                                ImageCaptureUri = Uri.fromFile(photoFile);
                            }

                            // With EXTRA_OUTPUT set, the camera writes the full image to this URI
                            // instead of returning it in the result intent.
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);

                            // The list is non-empty because resolveActivity succeeded above;
                            // pinning the first package starts that camera directly, with no app
                            // chooser.
                            List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                            takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                            // Request code 1 is also used for the gallery branch, so the result
                            // arrives under the same code whichever source was picked.
                            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                        }
                    }
                } else if (items[item].equals("Gallery")) {
                    // Opens a picker over the images in shared external storage; the chosen image
                    // comes back as a URI in the result intent.
                    Intent takePictureIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        try {

                            createImageFile();
                        } catch (IOException ex) {
                        }
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                } else if (items[item].equals("Cancel")) {
                    // Cancel only closes the dialog, but any preview cleared above stays cleared.
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Alternative picker that hands both sources to EasyImage, passing 1 for camera and 2 for
     * gallery as the type value that EasyImage gives back with its result.
     */
    private void selectImage2()
    {
        final CharSequence[] items = {"Take Photo", "Choose from Library","Cancel"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Index 2, Cancel, has no case and falls through; clicking a list item closes the
                // dialog anyway.
                switch (item) {
                    case 0: // kamera
                        EasyImage.openCamera(FotoPencairan2Activity.this, 1);
                        break;
                    case 1: // gallery
                        EasyImage.openGallery(FotoPencairan2Activity.this, 2);
                        break;
                }
            }
        });
        builder.create();
        builder.show();
    }


    /**
     * Looks up one record by ckodecbg and nopk, fills the text, number and coordinate fields, and
     * writes each stored photo to local storage; it blocks on the network and file I/O and reports
     * only through pesan, isSuccess and isAdadata.
     */
    public void getData()
    {
        pesan="";
        isSuccess = false;
        isAdadata = false;
        // For example, a 7-character nopk stops here with a message, and no connection is opened.
        if (nopk.length() < 9)
        {
            pesan="Nopk harus 9 digit";
            bgImage.setVisibility(View.VISIBLE);
        }
        else
        {
            try {
                // A null connection means the database could not be reached; this is reported as a
                // connectivity problem rather than thrown.
                Connection Conn = new DBSQLConnection().openConnection();

                if (Conn==null)
                {
                    pesan="Check Your Internet Access!";
                    isSuccess = false;
                }
                else {
                    System.out.println(ckodecbg);

                    // Calls the stored procedure with the branch code first and the record key
                    // second, bound as parameters below.
                    String query1 = "exec mp_CS ?,?";

                    PreparedStatement stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    stmt1.setString(2, nopk);
                    ResultSet rs1 = stmt1.executeQuery();
                    // Only the first row is used; when there is none, the "not found" branch runs.
                    if (rs1.next())
                    {
                        System.out.println(rs1.getString("penerima"));
                        // trim is applied to several string columns, so a NULL in any of them
                        // throws and lands in the outer catch with the generic failure message.
                        nama=rs1.getString("penerima").trim();
                        // The same date column is formatted twice, once with each formatter.
                        tanggal=dateFormat.format(rs1.getDate("tanggal"));
                        tanggal2=dateFormat2.format(rs1.getDate("tanggal"));
                        cair=rs1.getInt("cair");
                        ang2=rs1.getInt("ang");
                        tenor=rs1.getString("tenor");
                        kendaraan=rs1.getString("kendaraan").trim();
                        warnatahun=rs1.getString("warnatahun").trim();
                        bpkbpolisi=rs1.getString("bpkbpolisi").trim();
                        rangkamesin=rs1.getString("rangkamesin");
                        // The twelve photo columns are kept as streams and written to files below
                        // while the result set is still open.
                        imKONSUMEN = rs1.getBinaryStream("ikonsumen");
                        imRUMAH = rs1.getBinaryStream("irumah");
                        imKENDARAAN = rs1.getBinaryStream("ikendaraan");
                        imTRANSAKSI = rs1.getBinaryStream("itransaksi");
                        imSTNK = rs1.getBinaryStream("istnk");
                        imKTP = rs1.getBinaryStream("iktp");
                        imKK = rs1.getBinaryStream("ikk");
                        imRANGKA = rs1.getBinaryStream("irangka");
                        imMESIN = rs1.getBinaryStream("imesin");
                        imINTERVIEW = rs1.getBinaryStream("iinterview");
                        imLAIN = rs1.getBinaryStream("ilain");
                        imTMPUSAHA = rs1.getBinaryStream("tmpusaha");
                        // getDouble returns a primitive that is boxed here, so the null guards
                        // just below keep these fields non-null before they are used later.
                        dlatitude=rs1.getDouble("latitude");
                        dlongitude=rs1.getDouble("longitude");
                        lat2=rs1.getDouble("LATTAKEPIC");
                        lng2=rs1.getDouble("lNGTAKEPIC");
                        sALAMAT=rs1.getString("alamat");
                        bLEGAL=rs1.getBoolean("legal");
                        sFOTO=rs1.getString("sfoto").trim();
                        iEFOTO=rs1.getInt("efoto");


                        dlatitude = (dlatitude == null) ? 0D : dlatitude.doubleValue();
                        dlongitude = (dlongitude == null) ? 0D : dlongitude.doubleValue();

                        lat2 = (lat2 == null) ? 0D : lat2.doubleValue();
                        lng2 = (lng2 == null) ? 0D : lng2.doubleValue();

                        System.out.println("cair : "+cair);
                        System.out.println("lat2 : "+lat2);
                        System.out.println("ing2 : "+lng2);
                        System.out.println(sALAMAT);
                        System.out.println("Legal : "+bLEGAL);
                        System.out.println("eFOTO : "+iEFOTO);

                        // Each photo is saved as "PFI_" + nopk + a slot letter + ".jpg" under
                        // LoginActivity.strSDCardPathName; for nopk "123456789" this one becomes
                        // PFI_123456789A.jpg.
                        if (imKONSUMEN!=null)
                        {
                            String strNewName = "PFI_" + nopk +"A.jpg";
                            String NewPath = LoginActivity.strSDCardPathName + strNewName;
                            try {
                                // The stream is read to its end, and the bytes are then written to
                                // the file in one go.
                                byte[] buf = FUNCTION_A.readAll(imKONSUMEN);
                                File f = new File(NewPath);

                                // createNewFile does nothing if the file already exists, and
                                // FileOutputStream truncates it, so an earlier copy with the same
                                // name is overwritten.
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                // A failure on one photo is only logged; the other photos are
                                // still written and the lookup still counts as successful.
                                ex.printStackTrace();
                            }
                        }

                        if (imRUMAH!=null)
                        {
                            // Slot letter B matches the sKODE value for which selectImage clears
                            // ivRUMAH and the coordinates.
                            String strNewName = "PFI_" + nopk +"B.jpg";
                            String NewPath = LoginActivity.strSDCardPathName + strNewName;
                            try {
                                byte[] buf = FUNCTION_A.readAll(imRUMAH);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (imTMPUSAHA!=null)
                        {
                            // This slot uses letter L even though it sits between B and C in the
                            // code; the letters, not the order, decide the file names.
                            String strNewName = "PFI_" + nopk +"L.jpg";
                            String NewPath = LoginActivity.strSDCardPathName + strNewName;
                            try {
                                byte[] buf = FUNCTION_A.readAll(imTMPUSAHA);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (imKENDARAAN!=null)
                        {
                            String strNewName2 = "PFI_" + nopk +"C.jpg";
                            String NewPath2 = LoginActivity.strSDCardPathName + strNewName2;
                            try {
                                byte[] buf = FUNCTION_A.readAll(imKENDARAAN);
                                File f = new File(NewPath2);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (imTRANSAKSI!=null)
                        {
                            String strNewName3 = "PFI_" + nopk +"D.jpg";
                            String NewPath3 = LoginActivity.strSDCardPathName + strNewName3;
                            try {
                                byte[] buf = FUNCTION_A.readAll(imTRANSAKSI);
                                File f = new File(NewPath3);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (imSTNK!=null)
                        {
                            String strNewName4 = "PFI_" + nopk +"E.jpg";
                            String NewPath4 = LoginActivity.strSDCardPathName + strNewName4;
                            try {
                                byte[] buf = FUNCTION_A.readAll(imSTNK);
                                File f = new File(NewPath4);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (imKTP!=null)
                        {
                            String strNewName5 = "PFI_" + nopk +"F.jpg";
                            String NewPath5 = LoginActivity.strSDCardPathName + strNewName5;
                            try {
                                byte[] buf = FUNCTION_A.readAll(imKTP);
                                File f = new File(NewPath5);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (imKK!=null)
                        {
                            String strNewName6 = "PFI_" + nopk +"G.jpg";
                            String NewPath6 = LoginActivity.strSDCardPathName + strNewName6;
                            try {
                                byte[] buf = FUNCTION_A.readAll(imKK);
                                File f = new File(NewPath6);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (imLAIN!=null)
                        {
                            String strNewName10 = "PFI_" + nopk +"K.jpg";
                            String NewPath10 = LoginActivity.strSDCardPathName + strNewName10;
                            try {
                                byte[] buf = FUNCTION_A.readAll(imLAIN);
                                File f = new File(NewPath10);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (imRANGKA!=null)
                        {
                            String strNewName7 = "PFI_" + nopk +"H.jpg";
                            String NewPath7 = LoginActivity.strSDCardPathName + strNewName7;
                            try {
                                byte[] buf = FUNCTION_A.readAll(imRANGKA);
                                File f = new File(NewPath7);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (imMESIN!=null)
                        {
                            String strNewName8 = "PFI_" + nopk +"I.jpg";
                            String NewPath8 = LoginActivity.strSDCardPathName + strNewName8;
                            try {
                                byte[] buf = FUNCTION_A.readAll(imMESIN);
                                File f = new File(NewPath8);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (imINTERVIEW!=null)
                        {
                            System.out.println("-----interview------");
                            // Slot letter J matches the sKODE value for which selectImage clears
                            // ivINTERVIEW.
                            String strNewName9 = "PFI_" + nopk +"J.jpg";
                            String NewPath9 = LoginActivity.strSDCardPathName + strNewName9;
                            try {
                                byte[] buf = FUNCTION_A.readAll(imINTERVIEW);
                                File f = new File(NewPath9);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // lat and lng get the coordinates only after every photo has been written,
                        // and only when a row was found.
                        lat=dlatitude;
                        lng=dlongitude;


                        // Set only on the found-row path, so callers can tell "no such record"
                        // apart from a failed query.
                        isAdadata =true;
                    }
                    else {
                        // The query itself succeeded here, so isSuccess still becomes true below
                        // while isAdadata stays false.
                        pesan="Nopk tidak ditemukan";
                        isAdadata = false;
                    }

                    stmt1.close();
                    rs1.close();

                    Conn.close();
                    // Means the query ran; whether data exists is carried separately in isAdadata.
                    isSuccess = true;
                }
                Conn.close();
            } catch (Exception e) {
                // Every exception in the lookup, including NULL columns hit by trim and SQL
                // errors, collapses into this one message with isSuccess false.
                pesan="Proses data gagal!";
                isSuccess = false;
            }
        }
    }


    /*
     * Handles the photo a camera or gallery pick returns for one document slot, chosen by the letter
     * in sKODE. onActivityResult loads and rotates the bitmap and settles the coordinates from the
     * image geotag or a fresh GPS fix. It then resizes the photo, stamps a date, time and address
     * caption on camera shots, and writes it under a fixed name in LoginActivity.strSDCardPathName.
     * Finally it deletes the camera's temp file and shows the recompressed result in that slot's
     * ImageView. createImageFile must run before the camera starts, because it sets mCurrentPhotoPath,
     * which onActivityResult reads; createFolder must have made the folder first.
     */
    // This file is an excerpt of FotoPencairan2Activity. It covers handling the result of a
    // camera or gallery pick: reading the photo, geotagging it, adding an address caption,
    // saving the resized copy and showing it in the matching image slot. It also holds
    // small helpers for creating the photo folder, clearing old JPG files and naming photos.
    // Members used here and declared in other parts of the class:
    //   private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException
    //   public Bitmap getResizedBitmap(Bitmap image, int maxSize)
    //   public Location readGeoTagImage(String imagePath)
    //   public void onMapReady(GoogleMap googleMap)

    /**
     * mkdir creates only the last path level, so the parent must already exist; its boolean result
     * is ignored and any exception is swallowed.
     */
    public static void createFolder() {

        File mydir = new File(LoginActivity.strSDCardPathName);
        try{
            if (!mydir.exists()) {
                mydir.mkdir();
            }
        }catch (Exception e){

        }

    }

    /**
     * Removes every ".jpg" file directly inside spath; names are matched case-sensitively, so
     * ".JPG" files stay.
     */
    private void hpsFILE (String spath) {

        try
        {
            String PATH = spath;
            File file = new File(PATH);
            File folder = new File(PATH);
            // listFiles returns null when spath is not a readable directory, which is why the null
            // check follows.
            File[] listOfFiles = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            });
            if(listOfFiles != null) {
                for (File file2 : listOfFiles) {
                    // A failed delete is only reported on stderr; the loop goes on with the
                    // remaining files.
                    if (!file2.delete()) {
                        System.err.println("Can't remove " + file2.getAbsolutePath());
                    } else {
                        file2.delete();
                    }
                }
            }
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Builds the temp file the camera writes into, named from "PFI_", nopk and sKODE.
     * createTempFile inserts random digits before ".jpg", so nopk "123" with code "B" gives
     * "PFI_123B" plus digits plus ".jpg", and repeated calls never collide. It throws IOException
     * if the storage folder does not exist.
     */
    private File createImageFile() throws IOException {
        // Create an image file name

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "PFI_"+nopk+sKODE;
        File storageDir = new File(LoginActivity.strSDCardPathName);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Saved in a field because onActivityResult runs later and needs this path to find the
        // photo.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Every failure inside is caught: IOException is printed and any other exception is dropped
     * silently, leaving the slot as far as it got. super is still called at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // bCAMERA stays true unless a gallery image is used and decides whether the caption is
        // drawn; bpro records whether the photo is portrait or square.
        Boolean bCAMERA =true,bpro;

        try {
            try {
                // A new tracker is made on every result; if its constructor throws, gps keeps its
                // earlier value, and if that is null the later canGetLocation call throws and the
                // outer catch ends the handling.
                gps = new GPSTracker(FotoPencairan2Activity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                System.out.println("okk");
                // Cancelled or failed results skip all processing and only reach the super call.
                if (resultCode == RESULT_OK ) {

                    // Without a fix latA/lngA keep whatever they held before, which is null before
                    // the first fix.
                    if (gps.canGetLocation()) {
                        latA = gps.getLatitude();
                        lngA = gps.getLongitude();
                        System.out.println("-------------------- lat "+lat);
                        System.out.println("-------------------- lng "+lng);
                    }
                    //------------ untuk ganti nama file---------------------
                    String strNewName = "PFI_"+ nopk + sKODE+".jpg";
                    // Plain concatenation, so strSDCardPathName must end with a separator. The
                    // name has no random part, so a retake for the same nopk and slot overwrites
                    // the earlier saved photo.
                    String NewPath = LoginActivity.strSDCardPathName + strNewName ;
                    File file = new File (mCurrentPhotoPath);
                    System.out.println(strNewName);
                    System.out.println(file);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        picUri =  FileProvider.getUriForFile(this, "id.rudy.mypfi_mobilesurvey.provider", file);
                    } else {
                        picUri =  Uri.fromFile (file);
                    }
                    try {

                        // Only slots B, H, I, J, K and L accept a gallery image; all other letters
                        // always read the camera file.
                        if (sKODE.equals("B")
                                || sKODE.equals("J") || sKODE.equals("H")
                                || sKODE.equals("I") || sKODE.equals("K")
                                || sKODE.equals("L")) {

                            // A gallery pick is recognised by request code 1 together with a
                            // non-null data Uri.
                            if (requestCode == REQUEST_TAKE_PHOTO && null != data && null != data.getData()) {

                                // Get the Image from data

                                myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                                myBitmap = rotateImageIfRequired(myBitmap,data.getData());

                                Uri imgUri = data.getData();
                                // Gallery images are saved without the date and address caption.
                                bCAMERA = false;

                                // The DATA column gives the filesystem path, which readGeoTagImage
                                // needs in place of a content Uri; a null cursor throws and ends
                                // the handling through the outer catch.
                                String[] filepathColum = {MediaStore.Images.Media.DATA};

                                // Get the cursor
                                Cursor cursor = getContentResolver()
                                        .query(imgUri, filepathColum, null, null, null);
                                cursor.moveToFirst();
                                // get column index
                                int columIndex = cursor.getColumnIndex(filepathColum[0]);

                                // get the image path from column index
                                String imgDecodableString = cursor.getString(columIndex);
                                System.out.println("cr : "+imgDecodableString);
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                // Only slot B takes its coordinates from the picked image's
                                // geotag; this branch has no GPS fallback.
                                if (sKODE.equals("B")) {


                                    System.out.println("crx : "+Environment.getExternalStorageDirectory().getPath());
                                    Location loc = readGeoTagImage (imgDecodableString);
                                    dlatitude = loc.getLatitude();
                                    dlongitude = loc.getLongitude();
                                    tvlatitude.setText(String.valueOf(dlatitude));
                                    tvlongitude.setText(String.valueOf(dlongitude));
                                    lat = dlatitude;
                                    lng = dlongitude;

                                    // Re-invokes the map callback with the stored map once lat/lng
                                    // have changed.
                                    onMapReady(mMap);
                                }



                            } else {

                                // Camera path: the photo is read from the temp file through
                                // picUri.
                                myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
                                myBitmap = rotateImageIfRequired(myBitmap,picUri);
                                //============================

                                Location loc = readGeoTagImage (mCurrentPhotoPath);

                                if (sKODE.equals("B")) {
                                    dlatitude = loc.getLatitude();
                                    dlongitude = loc.getLongitude();
                                    // A geotag of exactly (0,0) counts as missing, and the GPS fix
                                    // taken above replaces it.
                                    if (dlatitude == 0 && dlongitude == 0) {
                                        dlatitude = latA;
                                        dlongitude = lngA;
                                    }
                                    tvlatitude.setText(String.valueOf(dlatitude));
                                    tvlongitude.setText(String.valueOf(dlongitude));
                                    lat = dlatitude;
                                    lng = dlongitude;
                                    onMapReady(mMap);
                                } else {
                                    // Slots other than B always take the live GPS fix for the
                                    // caption.
                                    lat = latA;
                                    lng = lngA;
                                }
                            }


                        } else {

                            // Slots A, C, D, E, F and G always come from the camera, whatever the
                            // request code.
                            myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
                            myBitmap = rotateImageIfRequired(myBitmap,picUri);

                            //============================

                            Location loc = readGeoTagImage (mCurrentPhotoPath);

                            if (sKODE.equals("B")) {
                                dlatitude = loc.getLatitude();
                                dlongitude = loc.getLongitude();
                                if (dlatitude == 0 && dlongitude == 0) {
                                    dlatitude = latA;
                                    dlongitude = lngA;
                                }
                                tvlatitude.setText(String.valueOf(dlatitude));
                                tvlongitude.setText(String.valueOf(dlongitude));
                                lat = dlatitude;
                                lng = dlongitude;
                                onMapReady(mMap);
                            } else {
                                lat = latA;
                                lng = lngA;
                            }
                        }

                        //============================

                        myBitmap = getResizedBitmap(myBitmap, 1000);

                        // bpro is false only when the width is strictly greater than the height,
                        // so a 1000 by 750 photo gives false and a square one gives true; it is
                        // passed to the caption drawer.
                        if (myBitmap.getWidth() > myBitmap.getHeight()) {
                            bpro = false;
                        } else {
                            bpro = true;
                        }

                        File f = new File(NewPath);
                        // The address is looked up from latA/lngA, while the numbers in brackets
                        // come from lat/lng, which for slot B may be the geotag values.
                        if (bCAMERA) {
                            // caption with date, time, address and coordinates
                            String alamatgps = FUNCTION_A.getCompleteAddressString(context,latA,lngA);


                            SimpleDateFormat dateFormatter1 =
                                    new SimpleDateFormat("dd-MM-yyyy");
                            SimpleDateFormat dateFormatter2 =
                                    new SimpleDateFormat("HH:mm:ss");
                            dateFormatter1.setLenient(false);
                            dateFormatter2.setLenient(false);
                            Date today = new Date();
                            String d =  dateFormatter1.format(today);
                            String t =  dateFormatter2.format(today);
                            // The caption is the date as dd-MM-yyyy, a comma, the time as
                            // HH:mm:ss, a newline, then the address followed by "(lat,lng)".
                            String gText = d+", "+t+"\n"+alamatgps+"("+lat+","+lng+")";
                            myBitmap = fncB.drawMultilineTextToBitmap(this, myBitmap, gText,bpro,100);
                        }

                        // The final image is encoded as JPEG at quality 100 before it is written.
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                        if(bytes.toByteArray().length/1024>1000)
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        else
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        FileOutputStream fo;
                        // createNewFile does nothing when the file exists, and FileOutputStream
                        // truncates it, so the new photo replaces the old bytes.
                        f.createNewFile();
                        // write the bytes in file
                        fo = new FileOutputStream(f);

                        fo.write(bytes.toByteArray());
                        fo.close();

                        // The temp file is no longer needed once the renamed copy exists; the
                        // delete result is ignored.
                        File file1 = new File (mCurrentPhotoPath);
                        boolean deleted = file1.delete();
                        file = new File(NewPath);
                        // The preview shows the bitmap compressImage returns for the saved file,
                        // not the in-memory bitmap.
                        myBitmap = ImageUtils.compressImage(file.getPath(), this, NewPath,0);

                        // Each case fills its slot's preview and switches its button to the edit
                        // icon, marking the slot as done.
                        switch (sKODE) {
                            case "A":
                                ivKONSUMEN.setImageBitmap(myBitmap);
                                ivKONSUMEN.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivKONSUMEN.setPadding(8, 8, 8, 8);
                                // getDrawable with a Theme exists only from API 21 on, so older
                                // devices use the one-argument form.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab9.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab9.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "B":
                                ivRUMAH.setImageBitmap(myBitmap);
                                ivRUMAH.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivRUMAH.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "C":
                                ivKENDARAAN.setImageBitmap(myBitmap);
                                ivKENDARAAN.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivKENDARAAN.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "D":
                                ivTRANSAKSI.setImageBitmap(myBitmap);
                                ivTRANSAKSI.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivTRANSAKSI.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "E":
                                ivSTNK.setImageBitmap(myBitmap);
                                ivSTNK.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivSTNK.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "F":
                                ivKTP.setImageBitmap(myBitmap);
                                ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivKTP.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "G":
                                ivKK.setImageBitmap(myBitmap);
                                ivKK.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivKK.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab5.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab5.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "H":
                                ivRANGKA.setImageBitmap(myBitmap);
                                ivRANGKA.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivRANGKA.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab6.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab6.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "I":
                                ivMESIN.setImageBitmap(myBitmap);
                                ivMESIN.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivMESIN.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab7.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab7.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "J":
                                ivINTERVIEW.setImageBitmap(myBitmap);
                                ivINTERVIEW.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivINTERVIEW.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab8.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab8.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "K":
                                ivLAIN.setImageBitmap(myBitmap);
                                ivLAIN.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivLAIN.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab10.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab10.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "L":
                                ivTMPUSAHA.setImageBitmap(myBitmap);
                                ivTMPUSAHA.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivTMPUSAHA.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab11.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab11.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            // An unknown letter still saves the file but updates no preview.
                            default:
                                break;
                        }

                    }catch(IOException e){
                        e.printStackTrace();
                    }

                }
            }catch (Exception e){
                // other errors are silently ignored
            }

        } catch (Exception e) {
        }

        // Called after the handling on every path, including cancelled and failed ones.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Resolves a content Uri to its filesystem path through the DATA column; managedQuery ties the
     * cursor to this activity's lifecycle. getColumnIndexOrThrow throws IllegalArgumentException
     * when the column is missing, and a null cursor throws NullPointerException.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }



    /*
     * Uploads up to twelve JPEG photos for the record nopk to a stored procedure over JDBC, along with
     * the coordinates shown in two text views, the user id and a date, and leaves the outcome in
     * isSuccess and pesan. simpanDATA opens a branch connection chosen by ckodecbg and fills twenty
     * parameters, including sFOTO and the photos lettered J to L. simpanDATA2 opens the default
     * connection and sends only the photos lettered A to I, in a sixteen-parameter call. Helper
     * methods rotate a bitmap to match its EXIF orientation, scale a bitmap to a maximum side, read
     * GPS tags from a file and search a view tree for a Toolbar. The string fields, text views and
     * ivTMPUSAHA must be set before either upload runs, and the static context must be set before
     * rotateImageIfRequired is called.
     */
    /**
     * Activity that also implements OnMapReadyCallback. The upload methods block on network and file
     * I/O, and they report results only through the shared fields pesan and isSuccess.
     */
    /**
     * Opens the Uri through the content resolver, reads the EXIF orientation, and returns a new
     * rotated bitmap for 90, 180 or 270 degrees. The input bitmap is recycled in those cases. Any
     * other orientation value, including the mirrored ones, returns the input bitmap unchanged.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        ExifInterface ei = null;
        try {

            InputStream ii;
            // Failures while opening the stream or parsing EXIF are swallowed by the empty catch
            // below.
            ii = context.getContentResolver().openInputStream(selectedImage);
            System.out.println("ii : " + ii);
            ei = new ExifInterface(ii);
        } catch (Exception e) {

        }
        // When EXIF could not be read, or the tag is absent (the default ORIENTATION_NORMAL), the
        // bitmap is returned as is.
        if (ei == null) return img;
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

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
     * Copies the whole bitmap through a rotation matrix with filtering on. Rotating a 400x300
     * bitmap by 90 degrees yields a 300x400 one.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        // The source pixels are freed here, so callers must use only the returned bitmap and never
        // touch img again.
        img.recycle();
        return rotatedImg;
    }

    /**
     * Fixes one side at maxSize and derives the other from the width-to-height ratio, truncating
     * it to an int. For any bitmap with positive sides the ratio is above zero, so width becomes
     * maxSize. For example, 4000x3000 with maxSize 1024 gives a ratio of 1.333 and a result of
     * 1024x768. A 3000x4000 bitmap gives a ratio of 0.75 and a result of 1024x1365.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        System.out.println(width);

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
     * Returns a Location with an empty provider string. Latitude and longitude are filled only
     * when the file carries EXIF GPS tags; otherwise they keep the Location defaults of zero. An
     * IOException is printed, and the same Location is still returned.
     */
    public Location readGeoTagImage(String imagePath) {
        Location loc = new Location("");
        try {
            ExifInterface exif = new ExifInterface(imagePath);

            float[] latlong = new float[2];
            // getLatLong writes latitude into index 0 and longitude into index 1, and returns
            // false when the GPS tags are missing or unreadable.
            if (exif.getLatLong(latlong)) {
                loc.setLatitude(latlong[0]);
                loc.setLongitude(latlong[1]);
            }

            String date = exif.getAttribute(ExifInterface.TAG_DATETIME);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");


        } catch (IOException e) {
            e.printStackTrace();
        }

        return loc;
    }


    /**
     * Depth-first search that checks each node before its children, so it returns the first
     * Toolbar found along the earliest child branch, or the view itself if it is one. Leaf views,
     * trees without a Toolbar, and any exception during the walk all give null.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                }
                for (int i = 0; i < viewGroup.getChildCount(); i++) {

                    // Recurses into each child in index order and stops at the first non-null hit.
                    ViewGroup actionBar = getActionBar(viewGroup.getChildAt(i));
                    if (actionBar != null) {
                        return actionBar;
                    }

                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Collects the twelve photo files lettered A to L, binds them with the text fields to the
     * procedure call, then reads the result rows into pesan and isSuccess. Both fields are reset
     * first so that earlier state never leaks into this run.
     */
    public void simpanDATA() {
        pesan = "";
        isSuccess = false;

        Connection Conn=null;
        try {
            // A null connection is reported as a connectivity message, and no statement is
            // prepared.
            Conn = new DBSQLConnection().openConnectionCBG(ckodecbg, "");
            if (Conn==null) {
                pesan = "Check Your Internet Access!";
                isSuccess=false;
            }
            else {

                // A photo whose file is missing keeps a null stream and a length of 0, and is
                // bound that way to its slot.
                int lenfotokonsumen = 0;
                int lenfotorumah = 0;
                int lenfotokendaraan = 0;
                int lenfototransaksi = 0;
                int lenfotostnk = 0;
                int lenfotoktp = 0;
                int lenfotokk = 0;
                int lenfotorangka = 0;
                int lenfotomesin = 0;
                int lenfotointerview = 0;
                int lenfotolain = 0;
                int lenfototmpusaha = 0;
                FileInputStream fisfotokonsumen = null;
                FileInputStream fisfotorumah = null;
                FileInputStream fisfotokendaraan = null;
                FileInputStream fisfototransaksi = null;
                FileInputStream fisfotostnk = null;
                FileInputStream fisfotoktp = null;
                FileInputStream fisfotokk = null;
                FileInputStream fisfotorangka = null;
                FileInputStream fisfotomesin = null;
                FileInputStream fisfotointerview = null;
                FileInputStream fisfotolain = null;
                FileInputStream fisfototmpusaha = null;
                try {
                    // Files live under LoginActivity.strSDCardPathName and are named PFI_ + nopk +
                    // a letter. For nopk "123", this one is PFI_123A.jpg. Letters A to L map, in
                    // order, to the variables declared above.
                    File pfotokonsumen = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "A.jpg");
                    if (pfotokonsumen.exists()) {
                        fisfotokonsumen = new FileInputStream(pfotokonsumen);
                        // File.length returns a long, but this setBinaryStream overload takes an
                        // int, so the length is cast. A file of 2 GB or more would give a wrong
                        // length.
                        lenfotokonsumen = (int) pfotokonsumen.length();
                        System.out.println("kons");
                    }

                    File pfotorumah = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "B.jpg");
                    if (pfotorumah.exists()) {
                        fisfotorumah = new FileInputStream(pfotorumah);
                        lenfotorumah = (int) pfotorumah.length();
                        System.out.println("rumah");
                    }

                    File pfotokendaraan = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "C.jpg");
                    if (pfotokendaraan.exists()) {
                        fisfotokendaraan = new FileInputStream(pfotokendaraan);
                        lenfotokendaraan = (int) pfotokendaraan.length();
                        System.out.println("kendaraan");
                    }

                    File pfototransaksi = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "D.jpg");
                    if (pfototransaksi.exists()) {
                        fisfototransaksi = new FileInputStream(pfototransaksi);
                        lenfototransaksi = (int) pfototransaksi.length();
                        System.out.println("trans");
                    }
                    File pfotostnk = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "E.jpg");
                    if (pfotostnk.exists()) {
                        fisfotostnk = new FileInputStream(pfotostnk);
                        lenfotostnk = (int) pfotostnk.length();
                        System.out.println("stnk");
                    }

                    File pfotoktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "F.jpg");
                    if (pfotoktp.exists()) {
                        fisfotoktp = new FileInputStream(pfotoktp);
                        lenfotoktp = (int) pfotoktp.length();
                        System.out.println("ktp");
                    }

                    File pfotokk = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "G.jpg");
                    if (pfotokk.exists()) {
                        fisfotokk = new FileInputStream(pfotokk);
                        lenfotokk = (int) pfotokk.length();
                        System.out.println("kk");
                    }

                    File pfotorangka = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "H.jpg");
                    if (pfotorangka.exists()) {
                        fisfotorangka = new FileInputStream(pfotorangka);
                        lenfotorangka = (int) pfotorangka.length();
                        System.out.println("rangka");
                    }

                    File pfotomesin = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "I.jpg");
                    if (pfotomesin.exists()) {
                        fisfotomesin = new FileInputStream(pfotomesin);
                        lenfotomesin = (int) pfotomesin.length();
                        System.out.println("mesin");
                    }

                    File pfotointerview = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "J.jpg");
                    if (pfotointerview.exists()) {
                        fisfotointerview = new FileInputStream(pfotointerview);
                        lenfotointerview = (int) pfotointerview.length();
                        System.out.println("interview");
                    }

                    File pfotolain = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "K.jpg");
                    if (pfotolain.exists()) {
                        fisfotolain = new FileInputStream(pfotolain);
                        lenfotolain = (int) pfotolain.length();
                        System.out.println("lain");
                    }

                    File pfototmpusaha = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "L.jpg");
                    if (pfototmpusaha.exists()) {
                        // A file left on disk from an earlier capture is ignored unless ivTMPUSAHA
                        // currently shows an image. In that case slot 20 stays null with length 0.
                        if(ivTMPUSAHA.getDrawable()!=null) {
                            fisfototmpusaha = new FileInputStream(pfototmpusaha);
                            lenfototmpusaha = (int) pfototmpusaha.length();
                            System.out.println("lain");
                        }
                    }


                    System.out.println(tvlatitude.getText().toString());
                    System.out.println(tanggal2);
                    System.out.println(ckodecbg);
                    PreparedStatement cs;
                    // Parameter order must match the procedure: 1 branch, 2 nopk, 3 the constant
                    // "1", 4 date, 5 to 13 photos A to I, 14 and 15 coordinates, 16 user, 17 and
                    // 18 photos J and K, 19 sFOTO, 20 photo L.
                    cs = Conn.prepareStatement("{call mp_FOTOPENCAIRAN(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    cs.setString(1, ckodecbg);
                    cs.setString(2, nopk);
                    cs.setString(3, "1");
                    cs.setString(4, tanggal2);
                    cs.setBinaryStream(5, fisfotokonsumen, lenfotokonsumen);
                    cs.setBinaryStream(6, fisfotorumah, lenfotorumah);
                    cs.setBinaryStream(7, fisfotokendaraan, lenfotokendaraan);
                    cs.setBinaryStream(8, fisfototransaksi, lenfototransaksi);
                    cs.setBinaryStream(9, fisfotostnk, lenfotostnk);
                    cs.setBinaryStream(10, fisfotoktp, lenfotoktp);
                    cs.setBinaryStream(11, fisfotokk, lenfotokk);
                    cs.setBinaryStream(12, fisfotorangka, lenfotorangka);
                    cs.setBinaryStream(13, fisfotomesin, lenfotomesin);
                    cs.setString(14, tvlatitude.getText().toString());
                    cs.setString(15, tvlongitude.getText().toString());
                    cs.setString(16, cuserid);
                    cs.setBinaryStream(17, fisfotointerview, lenfotointerview);
                    cs.setBinaryStream(18, fisfotolain, lenfotolain);
                    cs.setString(19, sFOTO);
                    cs.setBinaryStream(20, fisfototmpusaha, lenfototmpusaha);

                    try {
                        // Each row overwrites pesan, so the last row decides the outcome. A row
                        // with sts false replaces the server text with a fixed failure message. If
                        // no rows come back, pesan stays empty and isSuccess stays false.
                        ResultSet rs = cs.executeQuery();
                        while (rs.next()) {
                            pesan = rs.getString("pesan");
                            if (rs.getBoolean("sts")) {
                                isSuccess = true;

                            } else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";

                            }

                        }
                    } catch (Exception ex) {
                        // Errors from executing or reading the query are only printed, so pesan
                        // and isSuccess keep the values from the rows already read.
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    // Errors while opening files or binding parameters are only printed as well.
                    // The method then goes on to close the connection without a result.
                    ex.printStackTrace();

                }

            }

            Conn.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Any exception from opening or closing the connection lands here and overwrites
            // pesan. isSuccess keeps whatever value it already had.
            pesan="Proses simpan data gagal";
        }
    }

    /**
     * Follows the same steps as simpanDATA, but uses the default connection and a
     * sixteen-parameter procedure. It sends only photos A to I, the constant "3" and no sFOTO, so
     * photos J, K and L are never read here.
     */
    public void simpanDATA2() {
        pesan = "";
        isSuccess = false;

        Connection Conn = null;
        try {
            // Unlike simpanDATA, the connection does not depend on ckodecbg, although ckodecbg is
            // still sent as parameter 1.
            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                // As above, a missing file leaves its slot bound as a null stream of length 0.
                int lenfotokonsumen = 0;
                int lenfotorumah = 0;
                int lenfotokendaraan = 0;
                int lenfototransaksi = 0;
                int lenfotostnk = 0;
                int lenfotoktp = 0;
                int lenfotokk = 0;
                int lenfotorangka = 0;
                int lenfotomesin = 0;
                FileInputStream fisfotokonsumen = null;
                FileInputStream fisfotorumah = null;
                FileInputStream fisfotokendaraan = null;
                FileInputStream fisfototransaksi = null;
                FileInputStream fisfotostnk = null;
                FileInputStream fisfotoktp = null;
                FileInputStream fisfotokk = null;
                FileInputStream fisfotorangka = null;
                FileInputStream fisfotomesin = null;
                try {
                    File pfotokonsumen = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "A.jpg");
                    if (pfotokonsumen.exists()) {
                        fisfotokonsumen = new FileInputStream(pfotokonsumen);
                        lenfotokonsumen = (int) pfotokonsumen.length();
                        System.out.println("kons");
                    }

                    File pfotorumah = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "B.jpg");
                    if (pfotorumah.exists()) {
                        fisfotorumah = new FileInputStream(pfotorumah);
                        lenfotorumah = (int) pfotorumah.length();
                        System.out.println("rumah");
                    }

                    File pfotokendaraan = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "C.jpg");
                    if (pfotokendaraan.exists()) {
                        fisfotokendaraan = new FileInputStream(pfotokendaraan);
                        lenfotokendaraan = (int) pfotokendaraan.length();
                        System.out.println("kendaraan");
                    }

                    File pfototransaksi = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "D.jpg");
                    if (pfototransaksi.exists()) {
                        fisfototransaksi = new FileInputStream(pfototransaksi);
                        lenfototransaksi = (int) pfototransaksi.length();
                        System.out.println("trans");
                    }
                    File pfotostnk = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "E.jpg");
                    if (pfotostnk.exists()) {
                        fisfotostnk = new FileInputStream(pfotostnk);
                        lenfotostnk = (int) pfotostnk.length();
                        System.out.println("stnk");
                    }

                    File pfotoktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "F.jpg");
                    if (pfotoktp.exists()) {
                        fisfotoktp = new FileInputStream(pfotoktp);
                        lenfotoktp = (int) pfotoktp.length();
                        System.out.println("ktp");
                    }

                    File pfotokk = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "G.jpg");
                    if (pfotokk.exists()) {
                        fisfotokk = new FileInputStream(pfotokk);
                        lenfotokk = (int) pfotokk.length();
                        System.out.println("kk");
                    }

                    File pfotorangka = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "H.jpg");
                    if (pfotorangka.exists()) {
                        fisfotorangka = new FileInputStream(pfotorangka);
                        lenfotorangka = (int) pfotorangka.length();
                        System.out.println("rangka");
                    }

                    File pfotomesin = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "I.jpg");
                    if (pfotomesin.exists()) {
                        fisfotomesin = new FileInputStream(pfotomesin);
                        lenfotomesin = (int) pfotomesin.length();
                        System.out.println("mesin");
                    }

                    System.out.println(tvlatitude.getText().toString());
                    System.out.println(tanggal2);
                    PreparedStatement cs;
                    // Parameter order: 1 branch, 2 nopk, 3 the constant "3", 4 date, 5 to 13
                    // photos A to I, 14 and 15 coordinates, 16 user. Any change must match the
                    // procedure's signature.
                    cs = Conn.prepareStatement("{call mp_CS(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    cs.setString(1, ckodecbg);
                    cs.setString(2, nopk);
                    cs.setString(3, "3");
                    cs.setString(4, tanggal2);
                    cs.setBinaryStream(5, fisfotokonsumen, lenfotokonsumen);
                    cs.setBinaryStream(6, fisfotorumah, lenfotorumah);
                    cs.setBinaryStream(7, fisfotokendaraan, lenfotokendaraan);
                    cs.setBinaryStream(8, fisfototransaksi, lenfototransaksi);
                    cs.setBinaryStream(9, fisfotostnk, lenfotostnk);
                    cs.setBinaryStream(10, fisfotoktp, lenfotoktp);
                    cs.setBinaryStream(11, fisfotokk, lenfotokk);
                    cs.setBinaryStream(12, fisfotorangka, lenfotorangka);
                    cs.setBinaryStream(13, fisfotomesin, lenfotomesin);
                    cs.setString(14, tvlatitude.getText().toString());
                    cs.setString(15, tvlongitude.getText().toString());
                    cs.setString(16, cuserid);


                    try {
                        // The same row rules as simpanDATA apply: the last row wins, sts false
                        // substitutes the fixed failure text, and no rows leaves an empty pesan
                        // with isSuccess false.
                        ResultSet rs = cs.executeQuery();
                        while (rs.next()) {
                            pesan = rs.getString("pesan");
                            if (rs.getBoolean("sts")) {
                                isSuccess = true;

                            } else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";

                            }

                        }
                    } catch (Exception ex) {
                        // Query failures are only printed and leave the result fields as they are.
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                }

            }

            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Failures in opening or closing the connection replace pesan with this generic
            // message, and isSuccess is not changed here.
            pesan = "Proses simpan data gagal";
        }
    }


    /*
     * Uploads up to nine locally stored JPEG photos for one record, together with coordinates and
     * identifiers, to a SQL database through a single stored procedure, and shows two survey locations
     * on a Google map. The two save methods build the file names from nopk, bind each photo as a
     * binary stream beside the text fields, and report back only through the pesan and isSuccess
     * fields. ShowProgressBar shows a horizontal dialog that a background thread advances through a
     * Handler once every 700 ms. Helpers check Wi-Fi and mobile data state and convert coordinates to
     * address text and address text to coordinates. onMapReady places markers from lat/lng and
     * lat2/lng2, which must be set before the map becomes ready.
     */
    // Saves photo and survey data to the server, shows the progress dialog during saving,
    // checks network connectivity, looks up addresses from coordinates and sets up the map.


    /**
     * Sends one record to procedure mp_CS with third argument "4" and returns nothing; the outcome
     * is read from pesan and isSuccess. It differs from simpanDATA4 only in that third argument.
     */
    public void simpanDATA3() {
        // Reset first, so a result from an earlier call never carries into this one.
        pesan = "";
        isSuccess = false;

        try {
            DBSQLConnection db= new DBSQLConnection();
            Connection Conn = db.openConnection();
            // A null connection is treated as missing network access; the save is skipped and only
            // the message is set.
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                // Each photo has a length and a stream. A missing file keeps its stream null and
                // its length 0, and both are still bound to the procedure as they are.
                int lenfotokonsumen = 0;
                int lenfotorumah = 0;
                int lenfotokendaraan = 0;
                int lenfototransaksi = 0;
                int lenfotostnk = 0;
                int lenfotoktp = 0;
                int lenfotokk = 0;
                int lenfotorangka = 0;
                int lenfotomesin = 0;

                FileInputStream fisfotokonsumen = null;
                FileInputStream fisfotorumah = null;
                FileInputStream fisfotokendaraan = null;
                FileInputStream fisfototransaksi = null;
                FileInputStream fisfotostnk = null;
                FileInputStream fisfotoktp = null;
                FileInputStream fisfotokk = null;
                FileInputStream fisfotorangka = null;
                FileInputStream fisfotomesin = null;
                // Any exception from opening files, binding or reading views lands in the matching
                // catch, which only prints it; pesan then stays empty, isSuccess stays false, and
                // the connection is still closed afterwards.
                try {
                    File pfotokonsumen = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "A.jpg");
                    if (pfotokonsumen.exists()) {
                        fisfotokonsumen = new FileInputStream(pfotokonsumen);
                        // The long file length is cast to int to fit the setBinaryStream overload
                        // that takes an int length.
                        lenfotokonsumen = (int) pfotokonsumen.length();
                        System.out.println("kons");
                    }
                    File pfotorumah = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "B.jpg");
                    if (pfotorumah.exists()) {
                        fisfotorumah = new FileInputStream(pfotorumah);
                        lenfotorumah = (int) pfotorumah.length();
                        System.out.println("rumah");
                    }
                    File pfotokendaraan = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "C.jpg");
                    if (pfotokendaraan.exists()) {
                        fisfotokendaraan = new FileInputStream(pfotokendaraan);
                        lenfotokendaraan = (int) pfotokendaraan.length();
                        System.out.println("kendaraan");
                    }
                    File pfototransaksi = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "D.jpg");
                    if (pfototransaksi.exists()) {
                        fisfototransaksi = new FileInputStream(pfototransaksi);
                        lenfototransaksi = (int) pfototransaksi.length();
                        System.out.println("trans");
                    }
                    File pfotostnk = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "E.jpg");
                    if (pfotostnk.exists()) {
                        fisfotostnk = new FileInputStream(pfotostnk);
                        lenfotostnk = (int) pfotostnk.length();
                        System.out.println("stnk");
                    }
                    File pfotoktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "F.jpg");
                    if (pfotoktp.exists()) {
                        fisfotoktp = new FileInputStream(pfotoktp);
                        lenfotoktp = (int) pfotoktp.length();
                        System.out.println("ktp");
                    }
                    File pfotokk = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "G.jpg");
                    if (pfotokk.exists()) {
                        fisfotokk = new FileInputStream(pfotokk);
                        lenfotokk = (int) pfotokk.length();
                        System.out.println("kk");
                    }
                    File pfotorangka = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "H.jpg");
                    if (pfotorangka.exists()) {
                        fisfotorangka = new FileInputStream(pfotorangka);
                        lenfotorangka = (int) pfotorangka.length();
                        System.out.println("rangka");
                    }
                    File pfotomesin = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "I.jpg");
                    if (pfotomesin.exists()) {
                        fisfotomesin = new FileInputStream(pfotomesin);
                        lenfotomesin = (int) pfotomesin.length();
                        System.out.println("mesin");
                    }

                    // If tvlatitude is null, this throws and the inner catch ends the save before
                    // any query runs.
                    System.out.println(tvlatitude.getText().toString());
                    System.out.println(tanggal2);

                    // JDBC call escape syntax with 16 placeholders. Positions must follow the
                    // procedure's parameter order, so inserting a value means renumbering every
                    // index after it.
                    PreparedStatement prep = Conn.prepareStatement("{call mp_CS(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1, ckodecbg);
                    prep.setString(2, nopk);
                    // The only value that differs from simpanDATA4, which passes "5" here.
                    prep.setString(3, "4");
                    prep.setString(4, tanggal2);
                    // Each stream is read using the length given beside it, so the length must
                    // come from the same file as the stream.
                    prep.setBinaryStream(5,fisfotokonsumen,lenfotokonsumen);
                    prep.setBinaryStream(6,fisfotorumah,lenfotorumah);
                    prep.setBinaryStream(7,fisfotokendaraan,lenfotokendaraan);
                    prep.setBinaryStream(8,fisfototransaksi,lenfototransaksi);
                    prep.setBinaryStream(9,fisfotostnk,lenfotostnk);
                    prep.setBinaryStream(10,fisfotoktp,lenfotoktp);
                    prep.setBinaryStream(11,fisfotokk,lenfotokk);
                    prep.setBinaryStream(12,fisfotorangka,lenfotorangka);
                    prep.setBinaryStream(13,fisfotomesin,lenfotomesin);
                    prep.setString(14,tvlatitude.getText().toString());
                    prep.setString(15,tvlongitude.getText().toString());
                    prep.setString(16, cuserid);

                    try{
                        // Each returned row overwrites the previous one, so the last row decides
                        // the outcome. Example: rows with sts true and then sts false leave
                        // isSuccess false with the fixed failure text.
                        ResultSet resultSet = prep.executeQuery();
                        while (resultSet.next()) {
                            pesan=resultSet.getString("pesan");
                            if(resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                // A false sts replaces the server's message with a fixed one, so
                                // the server text is kept only on success.
                                pesan = "Data gagal disimpan!";
                            }
                        }
                    }catch (Exception e) {e.printStackTrace();}
                } catch (Exception e) {e.printStackTrace();}
            }
            // Reached whether or not the inner work threw, because the inner catches absorb every
            // exception.
            if (Conn != null) {
                Conn.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Only failures outside the inner try come here, such as creating DBSQLConnection,
            // opening the connection or closing it. isSuccess is not changed here.
            pesan = "Proses simpan data gagal";
        }
    }


    /**
     * Same flow as simpanDATA3, with the same files, bindings and result handling; only the third
     * procedure argument differs.
     */
    public void simpanDATA4() {
        pesan = "";
        isSuccess = false;

        try {
            DBSQLConnection db= new DBSQLConnection();
            Connection Conn = db.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                int lenfotokonsumen = 0;
                int lenfotorumah = 0;
                int lenfotokendaraan = 0;
                int lenfototransaksi = 0;
                int lenfotostnk = 0;
                int lenfotoktp = 0;
                int lenfotokk = 0;
                int lenfotorangka = 0;
                int lenfotomesin = 0;

                FileInputStream fisfotokonsumen = null;
                FileInputStream fisfotorumah = null;
                FileInputStream fisfotokendaraan = null;
                FileInputStream fisfototransaksi = null;
                FileInputStream fisfotostnk = null;
                FileInputStream fisfotoktp = null;
                FileInputStream fisfotokk = null;
                FileInputStream fisfotorangka = null;
                FileInputStream fisfotomesin = null;
                try {
                    File pfotokonsumen = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "A.jpg");
                    if (pfotokonsumen.exists()) {
                        fisfotokonsumen = new FileInputStream(pfotokonsumen);
                        lenfotokonsumen = (int) pfotokonsumen.length();
                        System.out.println("kons");
                    }
                    File pfotorumah = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "B.jpg");
                    if (pfotorumah.exists()) {
                        fisfotorumah = new FileInputStream(pfotorumah);
                        lenfotorumah = (int) pfotorumah.length();
                        System.out.println("rumah");
                    }
                    File pfotokendaraan = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "C.jpg");
                    if (pfotokendaraan.exists()) {
                        fisfotokendaraan = new FileInputStream(pfotokendaraan);
                        lenfotokendaraan = (int) pfotokendaraan.length();
                        System.out.println("kendaraan");
                    }
                    File pfototransaksi = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "D.jpg");
                    if (pfototransaksi.exists()) {
                        fisfototransaksi = new FileInputStream(pfototransaksi);
                        lenfototransaksi = (int) pfototransaksi.length();
                        System.out.println("trans");
                    }
                    File pfotostnk = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "E.jpg");
                    if (pfotostnk.exists()) {
                        fisfotostnk = new FileInputStream(pfotostnk);
                        lenfotostnk = (int) pfotostnk.length();
                        System.out.println("stnk");
                    }
                    File pfotoktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "F.jpg");
                    if (pfotoktp.exists()) {
                        fisfotoktp = new FileInputStream(pfotoktp);
                        lenfotoktp = (int) pfotoktp.length();
                        System.out.println("ktp");
                    }
                    File pfotokk = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "G.jpg");
                    if (pfotokk.exists()) {
                        fisfotokk = new FileInputStream(pfotokk);
                        lenfotokk = (int) pfotokk.length();
                        System.out.println("kk");
                    }
                    File pfotorangka = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "H.jpg");
                    if (pfotorangka.exists()) {
                        fisfotorangka = new FileInputStream(pfotorangka);
                        lenfotorangka = (int) pfotorangka.length();
                        System.out.println("rangka");
                    }
                    File pfotomesin = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "I.jpg");
                    if (pfotomesin.exists()) {
                        fisfotomesin = new FileInputStream(pfotomesin);
                        lenfotomesin = (int) pfotomesin.length();
                        System.out.println("mesin");
                    }

                    System.out.println(tvlatitude.getText().toString());
                    System.out.println(tanggal2);

                    PreparedStatement prep = Conn.prepareStatement("{call mp_CS(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1, ckodecbg);
                    prep.setString(2, nopk);
                    // "5" here against "4" in simpanDATA3; everything else sent is identical.
                    prep.setString(3, "5");
                    prep.setString(4, tanggal2);
                    prep.setBinaryStream(5,fisfotokonsumen,lenfotokonsumen);
                    prep.setBinaryStream(6,fisfotorumah,lenfotorumah);
                    prep.setBinaryStream(7,fisfotokendaraan,lenfotokendaraan);
                    prep.setBinaryStream(8,fisfototransaksi,lenfototransaksi);
                    prep.setBinaryStream(9,fisfotostnk,lenfotostnk);
                    prep.setBinaryStream(10,fisfotoktp,lenfotoktp);
                    prep.setBinaryStream(11,fisfotokk,lenfotokk);
                    prep.setBinaryStream(12,fisfotorangka,lenfotorangka);
                    prep.setBinaryStream(13,fisfotomesin,lenfotomesin);
                    prep.setString(14,tvlatitude.getText().toString());
                    prep.setString(15,tvlongitude.getText().toString());
                    prep.setString(16, cuserid);

                    try{
                        ResultSet resultSet = prep.executeQuery();
                        while (resultSet.next()) {
                            pesan=resultSet.getString("pesan");
                            if(resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }
                        }
                    }catch (Exception e) {e.printStackTrace();}
                } catch (Exception e) {e.printStackTrace();}
            }
            if (Conn != null) {
                Conn.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses simpan data gagal";
        }
    }








    /**
     * Shows a non-cancelable horizontal dialog with maximum 100 and starts a thread that asks a
     * Handler every 700 ms to add one step, so the bar fills in about 100 × 700 ms = 70 s. ikode
     * picks the message: 0 gives the plain text, 1 gives 2/4, 2 gives 3/4, and any other value
     * gives 4/4. Nothing in this method dismisses the dialog.
     */
    private void ShowProgressBar(int ikode) {
        //Initialize a new Handler.
        final Handler handle = new Handler() {
            // The no-argument Handler binds to the calling thread's Looper, so each increment runs
            // there; this method therefore needs to be called from a thread with a Looper,
            // normally the UI thread.
            @Override
            public void handleMessage(Message msg) {
                // Advance the progress bar by one step
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };
        //Initialize the progressDialog
        progressDialog = new ProgressDialog(FotoPencairan2Activity.this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        // Only the message text depends on ikode; the maximum and the pace are the same for every
        // value.
        if (ikode == 0) {
            progressDialog.setMessage("\nSimpan data ke server...");
        }else if (ikode == 1){
            progressDialog.setMessage("\nSimpan data ke server 2/4...");
        }else if (ikode == 2){
            progressDialog.setMessage("\nSimpan data ke server 3/4...");
        }else{
            progressDialog.setMessage("\nSimpan data ke server 4/4...");
        }
        //Set the progress style horizontal
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Display the progress bar
        progressDialog.show();
        // Keep the user from dismissing the dialog
        progressDialog.setCancelable(false);
        // The below code help to update the progress bar
        new Thread(new Runnable() {
            // The loop reads progressDialog afresh at each check, so after a later ShowProgressBar
            // call this older thread also advances the newer dialog.
            @Override
            public void run() {
                try {
                    while (progressDialog.getProgress()
                            <= progressDialog.getMax()) {
                        // The sleep comes first, so the first step lands 700 ms after the dialog
                        // appears.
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
     * The action-bar Up button, android.R.id.home, is handled as Back; other items go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Hides the soft keyboard using the window token of the activity's focused view; with no
     * focused view it does nothing.
     */
    public void dismissKeyboard(Activity act){
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (act.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

    /**
     * Calls ConnectivityManager's hidden getMobileDataEnabled through reflection, since it is not
     * public API. Any failure, including the method being absent from the runtime class, leaves
     * the answer false.
     */
    public boolean isMobileDataEnabled(){
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Resolves to the runtime class of cm; getDeclaredMethod then searches only the
            // methods declared on that exact class, not on its superclasses.
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean)method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessible private API
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    /**
     * Reports whether the Wi-Fi radio is switched on, not whether it is connected. WifiManager
     * comes from the application context, and any exception yields false.
     */
    public boolean isWifiEnabled(){
        boolean mobileDataEnabled = false;
        WifiManager mng = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            mobileDataEnabled = mng.isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    /**
     * Reverse-geocodes one coordinate pair into at most one address and joins all of its lines
     * with a newline after each, e.g. lines "L0" and "L1" give "L0\nL1\n". An IOException or no
     * result gives an empty string. The call blocks while the geocoder looks up, and a null xlat
     * or xlng throws on unboxing without being caught.
     */
    public String getLOCATION(Double xlat,Double xlng){
        Geocoder geocoder = new Geocoder(FotoPencairan2Activity.this, Locale.getDefault());
        List<Address> addresses = null;
        String caddressText = "";
        try {
            addresses = geocoder.getFromLocation(xlat, xlng, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            StringBuilder strReturnedAddress = new StringBuilder("");
            // getMaxAddressLineIndex is inclusive, hence <=; it is -1 when there are no lines, so
            // the loop is skipped and the result stays empty.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                strReturnedAddress.append(address.getAddressLine(i)).append("\n");
            }
            caddressText = strReturnedAddress.toString();
        }
        System.out.println(caddressText);
        return caddressText;
    }

    /**
     * Forward-geocodes sALAMAT, asking for up to five matches but using only the first, and stores
     * its coordinates in lat3 and lng3. No match sets both to 0.0, and an IOException leaves them
     * as they were.
     */
    public void getLOCATION2(){
        Geocoder coder = new Geocoder(context);
        try {
            List<Address> address = coder.getFromLocationName(sALAMAT, 5);

            if (address == null || address.isEmpty()) {
                lat3 = 0.0;
                lng3 = 0.0;
            } else {
                Address location = address.get(0);
                lat3 = location.getLatitude();
                lng3 = location.getLongitude();

            }
            System.out.println("lat3 : " + lat3);
            System.out.println("lng3 : " + lng3);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Places a red marker at lat/lng with addressText and a green marker at lat2/lng2 with
     * addressText2, then moves the camera to the red one at zoom 16. Any exception, such as a null
     * coordinate, is printed and stops the drawing partway; mMap and the zoom controls are already
     * set by then.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap)
    {
        System.out.println("2");
        try {
            mMap = googleMap;
            mMap.getUiSettings().setZoomControlsEnabled(true);
            LatLng lokasi = new LatLng(lat, lng);
            LatLng lokasi2 = new LatLng(lat2, lng2);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(lokasi);
            markerOptions.title("Lokasi Geser");
            markerOptions.snippet(addressText);
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));

            MarkerOptions markerOptions2 = new MarkerOptions();
            markerOptions2.position(lokasi2);
            markerOptions2.snippet(addressText2);
            markerOptions2.title("Lokasi Foto");
            markerOptions2.icon((BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));

            // Removing the previous markers keeps repeated calls from stacking duplicates on the
            // map.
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
                    .target(lokasi).zoom(16).build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            // moveCamera jumps straight to the position without animation.
            mMap.moveCamera(cameraUpdate);

            try {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    /*
     * Runs a photo-upload screen whose work is split across nested AsyncTask classes that share the
     * outer fields isSuccess, pesan and z. CheckData resets the photo slots and controls for a fresh
     * check. Each save task keeps the screen on while it runs, calls one simpanDATA method off the UI
     * thread and reports the outcome in onPostExecute. saveDATA2 starts saveDATA3, and saveDATA3
     * starts saveDATA4, each only after the previous batch succeeds, so the shared fields are never
     * written by two tasks of that chain at once. The b1 to b4 flags record which batches finished.
     */

    // Resets the photo views and controls before the data is checked
    public class CheckData extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {

            // Hides datakons while the loading indicator runs.
            datakons.setVisibility(View.INVISIBLE);

            super.onPreExecute();
            avi.refreshDrawableState();
            avi.setVisibility(View.VISIBLE);
            avi.show();

            bgImage.setVisibility(View.INVISIBLE);
            // Resource id 0 leaves each of the twelve photo slots empty, so no picture from an
            // earlier record stays on screen.
            ivKONSUMEN.setImageResource(0);
            ivRUMAH.setImageResource(0);
            ivKENDARAAN.setImageResource(0);
            ivTRANSAKSI.setImageResource(0);
            ivSTNK.setImageResource(0);
            ivKTP.setImageResource(0);
            ivKK.setImageResource(0);
            ivRANGKA.setImageResource(0);
            ivMESIN.setImageResource(0);
            ivINTERVIEW.setImageResource(0);
            ivLAIN.setImageResource(0);
            ivTMPUSAHA.setImageResource(0);

            // Leaves no photo-type radio button selected.
            rgFOTO.clearCheck();

            rbFTREKLISTRIK.setEnabled(true);
            rbFTREKAIR.setEnabled(true);
            rbFTREKTELP.setEnabled(true);
            rbFTPBB.setEnabled(true);


            fab0.setVisibility(View.VISIBLE);
            fab1.setVisibility(View.VISIBLE);
            fab2.setVisibility(View.VISIBLE);
            fab3.setVisibility(View.VISIBLE);
            fab4.setVisibility(View.VISIBLE);
            fab5.setVisibility(View.VISIBLE);
            fab6.setVisibility(View.VISIBLE);
            fab7.setVisibility(View.VISIBLE);
            fab8.setVisibility(View.VISIBLE);
            fab9.setVisibility(View.VISIBLE);
            fab10.setVisibility(View.VISIBLE);
            fab11.setVisibility(View.VISIBLE);

            // Re-enables submit, which saveDATA and saveDATA4 disable after a successful upload.
            btSUBMIT.setEnabled(true);
            System.out.println("#1");
        }


        /**
         * Runs on the main thread after doInBackground has returned, so it may touch views, and it
         * sees the fields as getData and doInBackground left them.
         */
        @Override
        protected void onPostExecute(String message) {
            // Placed outside the try so the loading indicator always stops, even when a later step
            // throws.
            avi.hide();
            // Any exception below, for example from a null message, a null flag, a null sFOTO in
            // the switch or a FileProvider lookup, lands in the catch at the end, which does
            // nothing, so every later step is skipped.
            try {
                // An empty message shows no toast; a message from doInBackground's catch is shown
                // here and is then followed by the failure toast below.
                if (!message.equals("")) {
                    Toast.makeText(FotoPencairan2Activity.this, message, Toast.LENGTH_SHORT).show();
                }

                // Example: getData throws with message "timeout", so isSuccess is false and z is
                // "timeout"; the user sees a "timeout" toast, then the fixed toast in the else
                // branch.
                if (isSuccess) {
                    if (isAdadata) {
                        cv3.setVisibility(View.VISIBLE);
                        datakons.setVisibility(View.VISIBLE);

                        // Once data is shown, the check button reads X and the number can't be
                        // edited, so nopk stays the number whose files are loaded below.
                        ceknopk.setText("X");
                        txtnopk.setEnabled(false);

                        tvnama.setText(nama);
                        // tvncair shows cair through intFormat; tvang shows the formatted ang2,
                        // then " / ", then tenor exactly as it came.
                        tvncair.setText(intFormat.format(cair));
                        tvtanggal.setText(tanggal);
                        tvkendaraan.setText(kendaraan);
                        tvwarnatahun.setText(warnatahun);
                        tvbpkbpolisi.setText(bpkbpolisi);
                        tvrangkamesin.setText(rangkamesin);
                        tvang.setText(intFormat.format(ang2) + " / " + tenor);
                        // String.valueOf on a null Double yields the text "null" rather than
                        // throwing.
                        tvlatitude.setText(String.valueOf(dlatitude));
                        tvlongitude.setText(String.valueOf(dlongitude));

                        // A switch on a String compares with equals; a null sFOTO throws
                        // NullPointerException here.
                        switch (sFOTO) {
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

                            default:
                                break;
                        }

                        // Example: with nopk "123" the file is strSDCardPathName + "PFI_123A.jpg";
                        // every photo below uses the same scheme with its own letter: B RUMAH, L
                        // TMPUSAHA, C KENDARAAN, D TRANSAKSI, E STNK, F KTP, G KK, K LAIN, H
                        // RANGKA, I MESIN, J INTERVIEW.
                        if (imKONSUMEN != null) {
                            // Hidden here and shown again below with the edit icon, so the net
                            // result is a visible edit button; it is hidden again later when all
                            // five main photos exist.
                            fab9.setVisibility(View.GONE);
                            File ktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "A.jpg");

                            Uri imgPhoto;
                            // Below API 24 a plain file URI is used; from API 24 a content URI
                            // comes from the FileProvider authority, and getUriForFile throws
                            // IllegalArgumentException if the file lies outside the provider's
                            // configured paths.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhoto = Uri.fromFile(ktp);
                            } else {
                                imgPhoto = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", ktp);
                            }

                            // The signature is the current time, so every load gets a new cache
                            // key and a photo retaken under the same file name is decoded again
                            // instead of served from cache. Under DiskCacheStrategy.ALL each load
                            // also writes a new cache entry. The bg_layout colour shows until
                            // decoding ends.
                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhoto)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKONSUMEN);
                            // Padding is 8 px on each side; FIT_XY stretches the drawable to the
                            // view bounds without keeping its aspect ratio; only this view also
                            // sets adjustViewBounds.
                            ivKONSUMEN.setPadding(8, 8, 8, 8);
                            ivKONSUMEN.setAdjustViewBounds(true);
                            ivKONSUMEN.setScaleType(ImageView.ScaleType.FIT_XY);

                            fab9.setVisibility(View.VISIBLE);
                            // On Lollipop and later the drawable is resolved against the static
                            // context's theme; earlier releases use the one-argument overload,
                            // which takes no theme.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                fab9.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                            } else {
                                fab9.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                            }
                        }

                        // RUMAH, KENDARAAN and TRANSAKSI always hide their button when their photo
                        // is present, whatever iEFOTO is.
                        if (imRUMAH != null) {
                            fab0.setVisibility(View.GONE);
                            File rmh = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "B.jpg");

                            Uri imgPhotow;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotow = Uri.fromFile(rmh);
                            } else {
                                imgPhotow = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", rmh);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotow)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivRUMAH);
                            ivRUMAH.setPadding(8, 8, 8, 8);
                            ivRUMAH.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        // Unlike the other photos, a missing TMPUSAHA photo also hides fab11 when
                        // iEFOTO is 0; for every other photo a missing file leaves its button
                        // untouched.
                        if (imTMPUSAHA != null) {
                            if (iEFOTO == 0) {
                                fab11.setVisibility(View.GONE);
                            } else {
                                fab11.setVisibility(View.VISIBLE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab11.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                } else {
                                    fab11.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                            }
                            File tmp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "L.jpg");

                            Uri imgPhotos;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotos = Uri.fromFile(tmp);
                            } else {
                                imgPhotos = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", tmp);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivTMPUSAHA);
                            ivTMPUSAHA.setPadding(8, 8, 8, 8);
                            ivTMPUSAHA.setScaleType(ImageView.ScaleType.FIT_XY);
                        } else {
                            if (iEFOTO == 0) {
                                fab11.setVisibility(View.GONE);
                            }
                        }

                        if (imKENDARAAN != null) {
                            fab1.setVisibility(View.GONE);
                            File knd = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "C.jpg");

                            Uri imgPhotok;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotok = Uri.fromFile(knd);
                            } else {
                                imgPhotok = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", knd);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotok)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKENDARAAN);
                            ivKENDARAAN.setPadding(8, 8, 8, 8);
                            ivKENDARAAN.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        if (imTRANSAKSI != null) {
                            fab2.setVisibility(View.GONE);
                            File transaksi = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "D.jpg");

                            Uri imgPhotot;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotot = Uri.fromFile(transaksi);
                            } else {
                                imgPhotot = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", transaksi);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotot)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivTRANSAKSI);
                            ivTRANSAKSI.setPadding(8, 8, 8, 8);
                            ivTRANSAKSI.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        // STNK, KTP and KK follow the iEFOTO rule and also make their button
                        // visible when iEFOTO is not 0.
                        if (imSTNK != null) {
                            if (iEFOTO == 0) {
                                fab3.setVisibility(View.GONE);
                            } else {
                                fab3.setVisibility(View.VISIBLE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                } else {
                                    fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                            }
                            File stnk = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "E.jpg");

                            Uri imgPhotos;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotos = Uri.fromFile(stnk);
                            } else {
                                imgPhotos = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", stnk);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivSTNK);
                            ivSTNK.setPadding(8, 8, 8, 8);
                            ivSTNK.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        if (imKTP != null) {
                            if (iEFOTO == 0) {
                                fab4.setVisibility(View.GONE);
                            } else {
                                fab4.setVisibility(View.VISIBLE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                } else {
                                    fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                            }
                            File ktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "F.jpg");

                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotoj = Uri.fromFile(ktp);
                            } else {
                                imgPhotoj = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", ktp);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKTP);
                            ivKTP.setPadding(8, 8, 8, 8);
                            ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        if (imKK != null) {
                            if (iEFOTO == 0) {
                                fab5.setVisibility(View.GONE);
                            } else {
                                fab5.setVisibility(View.VISIBLE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab5.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                } else {
                                    fab5.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                            }
                            File ktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "G.jpg");

                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotoj = Uri.fromFile(ktp);
                            } else {
                                imgPhotoj = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", ktp);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKK);
                            ivKK.setPadding(8, 8, 8, 8);
                            ivKK.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        // For LAIN, RANGKA and MESIN a non-zero iEFOTO only swaps the icon; the
                        // button keeps whatever visibility it already had.
                        if (imLAIN != null) {
                            if (iEFOTO == 0) {
                                fab10.setVisibility(View.GONE);
                            } else {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab10.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                } else {
                                    fab10.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                            }
                            File ktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "K.jpg");

                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotoj = Uri.fromFile(ktp);
                            } else {
                                imgPhotoj = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", ktp);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivLAIN);
                            ivLAIN.setPadding(8, 8, 8, 8);
                            ivLAIN.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        if (imRANGKA != null) {
                            if (iEFOTO == 0) {
                                fab6.setVisibility(View.GONE);
                            } else {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab6.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                } else {
                                    fab6.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                            }
                            File ktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "H.jpg");

                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotoj = Uri.fromFile(ktp);
                            } else {
                                imgPhotoj = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", ktp);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivRANGKA);
                            ivRANGKA.setPadding(8, 8, 8, 8);
                            ivRANGKA.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        if (imMESIN != null) {
                            if (iEFOTO == 0) {
                                fab7.setVisibility(View.GONE);
                            } else {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab7.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                } else {
                                    fab7.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                            }
                            File ktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "I.jpg");

                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotoj = Uri.fromFile(ktp);
                            } else {
                                imgPhotoj = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", ktp);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivMESIN);
                            ivMESIN.setPadding(8, 8, 8, 8);
                            ivMESIN.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        // The INTERVIEW button follows clevel instead of iEFOTO: "1" or "2" gives
                        // it the edit icon without changing its visibility, and any other level
                        // hides it.
                        if (imINTERVIEW != null) {
                            if (clevel.equals("1") || clevel.equals("2")) {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab8.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                } else {
                                    fab8.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                            } else {
                                fab8.setVisibility(View.GONE);
                            }
                            File ktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "J.jpg");

                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotoj = Uri.fromFile(ktp);
                            } else {
                                imgPhotoj = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", ktp);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivINTERVIEW);
                            ivINTERVIEW.setPadding(8, 8, 8, 8);
                            ivINTERVIEW.setScaleType(ImageView.ScaleType.FIT_XY);
                        }


                        // Only these five photos decide the lock; TMPUSAHA, STNK, KTP, KK, LAIN,
                        // RANGKA and MESIN have no effect here. When all five exist, submit and
                        // the radios are locked and fab9 is hidden.
                        if (imKONSUMEN != null && imRUMAH != null && imKENDARAAN != null && imTRANSAKSI != null && imINTERVIEW != null) {
                            btSUBMIT.setEnabled(false);

                            fab9.setVisibility(View.GONE);
                            rbFTREKLISTRIK.setEnabled(false);
                            rbFTREKAIR.setEnabled(false);
                            rbFTREKTELP.setEnabled(false);
                            rbFTPBB.setEnabled(false);
                            // Levels "1" and "2" get only the submit button back; fab9 stays
                            // hidden and the radios stay locked for them unless iEFOTO is 1.
                            if (clevel.equals("1") || clevel.equals("2")) {
                                btSUBMIT.setEnabled(true);
                            }
                        }

                        // Runs last, so it overrides the lock above. Example: clevel "3" with all
                        // five photos first disables submit, then iEFOTO 1 enables it and the
                        // radios again. An iEFOTO of 2 shows edit buttons but unlocks nothing
                        // here.
                        if (iEFOTO == 1) {
                            btSUBMIT.setEnabled(true);

                            rbFTREKLISTRIK.setEnabled(true);
                            rbFTREKAIR.setEnabled(true);
                            rbFTREKTELP.setEnabled(true);
                            rbFTPBB.setEnabled(true);
                        }

                        // Both addresses are resolved on the main thread before onMapReady is
                        // called, so they already hold this load's values when it runs.
                        addressText = getLOCATION(lat, lng);
                        addressText2 = getLOCATION(lat2, lng2);

                        // A direct call with the current value of mMap, not a callback from the
                        // map fragment.
                        onMapReady(mMap);
                    } else {
                        datakons.setVisibility(View.INVISIBLE);
                        bgImage.setVisibility(View.VISIBLE);
                        cv3.setVisibility(View.GONE);
                    }
                } else {
                    // Reached both when doInBackground caught an exception and when isSuccess was
                    // false after getData returned normally.
                    Toast.makeText(FotoPencairan2Activity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {

            }
        }

        /**
         * The params passed to execute are ignored; the work depends only on fields of the
         * activity.
         */
        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread; fields written here or by getData are read afterwards by
            // onPostExecute.
            try {
                getData();
                // pesan becomes the message only when getData returns normally.
                z = pesan;
            } catch (Exception ex) {
                // Any exception forces the failure branch, and its message, which may be null, is
                // shown instead of pesan.
                isSuccess = false;
                z = ex.getMessage();
            }

            // z is a field, so a value from an earlier run stays in it until overwritten; both
            // paths above always overwrite it before this return.
            return z;
        }
    }

    /**
     * Uploads the first batch on its own and ends the flow there, without starting another task.
     */
    public class saveDATA extends AsyncTask<String,String,String> {

        View vw;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The index passed to ShowProgressBar is 0 here, and saveDATA2 to saveDATA4 pass 1, 2
            // and 3.
            ShowProgressBar(0);
            // Keeps the display awake for the upload. The flag is cleared first thing in
            // onPostExecute, so every outcome removes it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Dismisses the dialog only if it is still showing.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                // Shows r, which is either pesan or the exception message. After a failure, the
                // fixed connection message appears as a second toast.
                Toast.makeText(FotoPencairan2Activity.this,r,Toast.LENGTH_SHORT).show();

                if (isSuccess) {
                    // Disabling submit after success stops the same batch from being sent again
                    // until CheckData enables the button.
                    btSUBMIT.setEnabled(false);
                    b1 = true;
                }
                else {
                    Toast.makeText(FotoPencairan2Activity.this,"Koneksi ke server gagal",Toast.LENGTH_SHORT).show();
                }


            }
            catch (Exception ignored)
            {

            }
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                // If simpanDATA throws with the message "timeout", isSuccess becomes false, z
                // becomes "timeout", and onPostExecute shows "timeout" followed by the
                // connection-failure toast.
                simpanDATA();
                z = pesan;
            }
            catch (Exception ex)
            {
                isSuccess = false;
                z = ex.getMessage();
            }

            return z;
        }
    }

    // Uploads the second batch, then starts the third on success
    public class saveDATA2 extends AsyncTask<String,String,String> {

        View vw;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            ShowProgressBar(1);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                // Unlike saveDATA, this stage shows no toast of r. Only a failure produces a
                // message.
                if (isSuccess) {
                    b2 = true;

                    // Creates a new task object, because an AsyncTask instance can execute only
                    // once. Running it from onPostExecute starts it on the UI thread after this
                    // stage is done.
                    saveDATA3 sDATA = new saveDATA3();
                    sDATA.execute();



                }
                else {
                    Toast.makeText(FotoPencairan2Activity.this,"Koneksi ke server gagal",Toast.LENGTH_SHORT).show();
                }


            }
            catch (Exception ignored)
            {

            }
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                simpanDATA2();
                z = pesan;
            }
            catch (Exception ex)
            {
                isSuccess = false;
                z = ex.getMessage();
            }

            return z;
        }
    }

    // Uploads the third batch, then starts the fourth on success
    public class saveDATA3 extends AsyncTask<String,String,String> {

        View vw;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            ShowProgressBar(2);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                if (isSuccess) {


                    // Marks the third batch as done before the fourth starts, so b3 stays true
                    // even if saveDATA4 fails.
                    b3 = true;

                    saveDATA4 sDATA = new saveDATA4();
                    sDATA.execute();

                }
                else {
                    Toast.makeText(FotoPencairan2Activity.this,"Koneksi ke server gagal",Toast.LENGTH_SHORT).show();
                }


            }
            catch (Exception ignored)
            {

            }
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                simpanDATA3();
                z = pesan;
            }
            catch (Exception ex)
            {
                isSuccess = false;
                z = ex.getMessage();
            }

            return z;
        }
    }

    /**
     * Final stage of the chain, which reports the server message and locks submit once the fourth
     * batch succeeds.
     */
    public class saveDATA4 extends AsyncTask<String,String,String> {

        View vw;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            ShowProgressBar(3);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
              // Shows the result of the last batch, which is either pesan or the exception
              // message.
              Toast.makeText(FotoPencairan2Activity.this,r,Toast.LENGTH_SHORT).show();

                if (isSuccess) {

                    // b4 being true means batches two to four all succeeded in sequence.
                    b4 = true;
                    btSUBMIT.setEnabled(false);

                }
                else {
                    Toast.makeText(FotoPencairan2Activity.this,"Koneksi ke server gagal",Toast.LENGTH_SHORT).show();
                }


            }
            catch (Exception ignored)
            {

            }
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                // Any exception is caught here, so a failure reaches onPostExecute as isSuccess
                // false with the exception message in z.
                simpanDATA4();
                z = pesan;
            }
            catch (Exception ex)
            {
                isSuccess = false;
                z = ex.getMessage();
            }

            return z;
        }
    }


}
