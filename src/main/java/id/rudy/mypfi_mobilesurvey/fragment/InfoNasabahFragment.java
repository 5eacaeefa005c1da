/*
 * Shows one customer's financing record for the branch picked in a spinner, with a map pin and a
 * carousel of six document photos, and lets the user search the server for a record number.
 * Session values from SharedPreferences set the user, branch and level. Level "1" users load a
 * branch list through Daftarcabang; other users get one fixed branch. Pressing GO runs GetData,
 * which fills String fields from a stored-procedure row and, when the row flags documents, chains
 * GetDataFoto to write the photos to files and feed their paths to the carousel. The server tasks
 * share isSuccess, isAdadata and pesan, resetting them in doInBackground and reading them in
 * onPostExecute. The location code writes into the same lat and lng fields that GetData fills.
 */
package id.rudy.mypfi_mobilesurvey.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.activity.MainActivity;
import id.rudy.mypfi_mobilesurvey.activity.ViewImageActivity;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.function.CheckPermission;
import id.rudy.mypfi_mobilesurvey.function.CustomMapView;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter1;
import id.rudy.mypfi_mobilesurvey.service.GPSTracker;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is its own map-ready callback, GoogleApiClient connection and failure listener, and
 * fused-location listener. getMapAsync, buildGoogleApiClient, EnableGPSAutoMatically and
 * requestLocationUpdates all pass this, so their results come back to the overridden methods
 * further down.
 */
@SuppressLint("WrongConstant")
public class InfoNasabahFragment extends Fragment implements
        OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * newInstance stores its two strings under these keys and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so every instance shares it; onCreateView sets it from getContext() and openWhatsApp
     * starts its activity through it.
     */
    private static Context context;
    /**
     * Holds the root view at the end of onCreateView, but the GO click handler overwrites it with
     * the clicked button; Daftarcabang passes whatever vv holds at that moment to listCabang.
     */
    private static View vv;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private AVLoadingIndicatorView avi, avi2;
    private Button btn;
    static final int REQUEST_TAKE_PHOTO = 1;

    byte[] byteArray;
    ExifInterface exif;

    private ExifInterface exifObject;
    protected Cursor cursor;
    DataHelper dbcenter;
    /**
     * Request code used when onMapReady and checkLocationPermission ask for location access, and
     * matched again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    Marker mCurrLocationMarker;
    /**
     * Parallel arrays filled by CariNopk: index n in every arr...CariNopk array describes the nth
     * search hit. ListCariNopk derives pilCariNopk, titleArrCariNopk and descArrCariNopk from
     * them.
     */
    String[] sImages, arrnopkCariNopk, arrnamaCariNopk, arralamatCariNopk, arrnopolisiCariNopk, arrangCariNopk, pilCariNopk, titleArrCariNopk, descArrCariNopk;
    String[] descArr2CariNopk;
    int[] imgCariNopk;
    String[] nourutCariNopk;
    LocationRequest mLocationRequest;
    String mCurrentPhotoPath;
    Bitmap myBitmap;
    Intent intent;
    Uri picUri;
    RelativeLayout rl1, rlkodecbg;
    FrameLayout flfoto;
    String sfotorumah;
    /**
     * Directory prefix read from session key xpathdir. File names are appended to it with no
     * separator, so it must end in one for the photo files to land inside the folder.
     */
    static String strSDCardPathName = "";
    static int width = 1280;
    static int length = 720;
    private CustomMapView mapView;
    ImageView bgImage, ivwa, bgImageCariNopk;

    private GoogleMap mMap;
    private Marker mMarker;
    CarouselView cvdocimg;

    private TextView tvlat, tvlng, tvlatpin, tvlngpin;
    private AVLoadingIndicatorView aviCariNopk;
    private ShimmerFrameLayout shimmerFrameLayout;
    ProgressBar toolbarprogress;
    private LocationManager locationManager;
    private String addr;
    Activity activity;
    Location location;
    static Double dlat = 0.0;
    static Double dlng = 0.0;

    TextView tvnopk, tvnama, tvtgljt, tvang, tvalamat, tvnotlp, tvnohp, tvpekerjaan, tvlmkerja, tvkeperluan,
            tvclingkungan, tvke, tvtglcair, tvgaji, tvlmtempat, tvstsrumah, tvktp2, tvalamatpenjamin, tvpenjamin, tvhubungan, tvunit,
             tvnopolisi, tvcoll;
    Button btnceknopk;
    EditText txtnopk;
    CardView cv1, cv2, cvCariNopk;
    ListView lViewCariNopk;
    ListAdapter1 lAdapterCariNopk;
    MenuItem menuItemCariNopk;
    SearchView svCariNopk;
    /**
     * Replaces the single red marker with one at each reported position and animates the camera
     * there at zoom 16.
     */
    private GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location arg0) {
            LatLng loc = new LatLng(arg0.getLatitude(), arg0.getLongitude());
            if (mMarker != null) {
                mMarker.remove();
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(loc);
            markerOptions.title("Current Position");
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));

            mMarker = mMap.addMarker(markerOptions);
            if (mMap != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 16));
            }
        }
    };
    Toolbar toolbar;
    /**
     * Patterns with grouping; under an English default locale 1234.5 formats as "1,234.50" with
     * desimalFormat and 1500000 as "1,500,000" with intFormat.
     */
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * Record fields written by GetData.doInBackground on the worker thread and copied into the
     * text views by its onPostExecute on the UI thread. A row overwrites every one of them, so a
     * successful load never shows values from an earlier record.
     */
    String nopk = "", nama = "", alamat = "", notlp = "", nohp = "", alamattagih = "",
            tenor = "", ang = "", unit = "",  nopolisi = "", posisiar = "", tglcair = "", ktp2 = "", penjamin = "",
            alamatpenjamin = "", hubpenjamin = "", keperluan = "", pekerjaan = "", lmkerja = "", stsrumah = "", lmtempat = "",
            clingkungan = "", coll = "";
    /**
     * JDBC getInt returns 0 for SQL NULL, and GetData shows "-" for 0, so a missing salary and a
     * zero salary look the same.
     */
    int gaji = 0;
    String encodedImage;
    Integer totdenda = 0, totbyrdenda = 0;
    /**
     * In-memory copies of the six picture columns, made by bufferStream while the result row is
     * current and written to files later in GetDataFoto.
     */
    InputStream isImgTransaksi, isImgRumah, isImgKendaraan, isImgSTNK, isImgKTP, isImgKK;
    /**
     * Session values read in onCreateView. ckodecbg is also rewritten by the branch spinner and is
     * sent as the first procedure parameter by GetData, GetDataFoto and CariNopk.
     */
    String cuserid = "", ckodecbg = "", ckodeao = "", ckodeao2 = "", clevel = "",
            cnamacbg="", ckodeposko = "";
    /**
     * Spinner entries in "code - name" form; for level "1" users index 0 is the "-- Pilih Cabang
     * --" placeholder added by Daftarcabang.
     */
    String[] cmbCabang;
    /**
     * Written by the GO handler (reset to zero), by GetData (from the row), and by the location
     * listeners; the last writer wins.
     */
    Double lat = 0.0, lng = 0.0;
    String cnopk = "";
    /**
     * isSuccess means the query ran, isAdadata means it returned rows, and isDokumenkons means the
     * record row carried "Y" in isDokumenkons.
     */
    Boolean isSuccess = true, isAdadata = false, isDokumenkons;
    Boolean cflagsecure = true;
    /**
     * pesan collects the user-facing error text in doInBackground; z copies it as the task result,
     * and onPostExecute toasts it when it is not empty.
     */
    String z = "", pesan = "";
    private String clatpin = "0", clngpin = "0";
    /**
     * File paths shown by the carousel, in the order GetDataFoto writes them; the GO handler
     * replaces the list before each search.
     */
    ArrayList<String> mylist = new ArrayList<>();
    GPSTracker gps;

    public InfoNasabahFragment() {
    }

    public static InfoNasabahFragment newInstance(String param1, String param2) {
        InfoNasabahFragment fragment = new InfoNasabahFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for the fragment and the search item
        // never appears.
        setHasOptionsMenu(true);
        // Arguments exist only when the fragment was built through newInstance; otherwise mParam1
        // and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        ((MainActivity)getActivity()).getSupportActionBar().setSubtitle("Informasi Nasabah");

        View v = inflater.inflate(R.layout.fragment_info_nasabah, container, false);

        // Runtime location permission exists only from API 23; earlier versions grant it at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
        }

        // Each contains check keeps the field's initial value when the key is absent, so a missing
        // xlevel leaves clevel "" and the user is treated as non-level-1.
        SharedPreferences preferences =
                getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);

        if (preferences.contains("xkodecbg")) {
            ckodecbg = preferences.getString("xkodecbg", "");
        }
        if (preferences.contains("xnamacbg")) {
            cnamacbg = preferences.getString("xnamacbg", "");
        }

        if (preferences.contains("xlevel")) {
            clevel = preferences.getString("xlevel", "");
        }

        if (preferences.contains("xuserid")) {
            cuserid = preferences.getString("xuserid", "");
        }

        if (preferences.contains("xkodeao")) {
            ckodeao = preferences.getString("xkodeao", "");
        }

        if (preferences.contains("xkodeposko")) {
            ckodeposko = preferences.getString("xkodeposko", "");
        }

        if (preferences.contains("xpathdir")) {
            strSDCardPathName = preferences.getString("xpathdir", "");
        }
        // Defaults to true, so the secure flag is applied unless the session explicitly stores
        // false.
        if (preferences.contains("xflagsecure")) {
            cflagsecure = preferences.getBoolean("xflagsecure", true);
        }

        // manage layar
        if (cflagsecure) {
            // FLAG_SECURE stops screenshots and hides the window content from the recent-apps
            // preview. It is set on the activity's window, so it stays in force for anything else
            // that window shows until cleared.
            getActivity().getWindow().
                    setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }


        // Requests the app's permission set through CheckPermission before any camera, storage or
        // location work starts.
        CheckPermission.checkAndRequestPermissions(getActivity());


        dbcenter = new DataHelper(getActivity());

        rlkodecbg = (RelativeLayout) v.findViewById(R.id.rlkodecbg);

        Spinner cmbkodecbg = (Spinner) v.findViewById(R.id.cmbkodecbg);
        // Level "1" users can pick any branch from a server list, which Daftarcabang fills later.
        // Other users get a disabled spinner holding only their session branch, built at once by
        // listCabang.
        if (clevel.equals("1")) {
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            Daftarcabang daftarcabang = new Daftarcabang();
            daftarcabang.execute(cuserid);
        } else {
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);
            listCabang(v);
        }

        // Stored before any click handler runs, since openWhatsApp relies on it.
        context = getContext();

        rl1 = (RelativeLayout) v.findViewById(R.id.rl1);
        // rl1 is the record panel and bgImage the placeholder. Every path in this file shows
        // exactly one of them, starting with the placeholder.
        rl1.setVisibility(View.GONE);

        flfoto = (FrameLayout) v.findViewById(R.id.flfoto);

        bgImage = (ImageView) v.findViewById(R.id.bgImage);
        bgImage.setVisibility(View.VISIBLE);

        mapView = (CustomMapView) v.findViewById(R.id.map);

        // The MapView must receive the host's lifecycle calls. getMapAsync delivers the map later
        // through onMapReady, and until then mMap is null.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();// needed to get the map to display immediately

        mapView.getMapAsync(this);


        tvnopk = (TextView) v.findViewById(R.id.tvnopk);
        tvnama = (TextView) v.findViewById(R.id.tvnama);
        tvtgljt = (TextView) v.findViewById(R.id.tvtgljt);
        tvang = (TextView) v.findViewById(R.id.tvang);
        tvalamat = (TextView) v.findViewById(R.id.tvalamat);
        tvnotlp = (TextView) v.findViewById(R.id.tvnotlp);
        tvnohp = (TextView) v.findViewById(R.id.tvnohp);
        tvunit = (TextView) v.findViewById(R.id.tvunit);
        tvnopolisi = (TextView) v.findViewById(R.id.tvnopolisi);
        tvtglcair = (TextView) v.findViewById(R.id.tvtglcair);
        // Underlined to show it is tappable. ACTION_DIAL only opens the dialer with the number
        // filled in, so no call permission is needed.
        tvnotlp.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvnotlp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + tvnotlp.getText().toString()));
                startActivity(intent);
            }
        });

        // Same dial behaviour for the mobile number field.
        tvnohp.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvnohp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + tvnohp.getText().toString()));
                startActivity(intent);
            }
        });

        tvpenjamin = (TextView) v.findViewById(R.id.tvpenjamin);
        tvktp2 = (TextView) v.findViewById(R.id.tvktp2);
        tvalamatpenjamin = (TextView) v.findViewById(R.id.tvalamatpenjamin);
        tvhubungan = (TextView) v.findViewById(R.id.tvhubungan);
        tvkeperluan = (TextView) v.findViewById(R.id.tvkeperluan);
        tvpekerjaan = (TextView) v.findViewById(R.id.tvpekerjaan);
        tvlmkerja = (TextView) v.findViewById(R.id.tvlmkerja);
        tvgaji = (TextView) v.findViewById(R.id.tvgaji);
        tvstsrumah = (TextView) v.findViewById(R.id.tvstsrumah);
        tvlmtempat = (TextView) v.findViewById(R.id.tvlmtempat);
        tvclingkungan = (TextView) v.findViewById(R.id.tvclingkungan);
        tvcoll = (TextView) v.findViewById(R.id.tvcoll);

        // Runs after xpathdir has been read above, since createFolder uses strSDCardPathName.
        createFolder();
        cv1 = v.findViewById(R.id.cv1);
            cv2 = v.findViewById(R.id.cv2);
        cvCariNopk = v.findViewById(R.id.cvCariNopk);
        // cv1 and cv2 hold the record view and cvCariNopk the search results; the search action's
        // expand and collapse listeners swap between them.
        cv1.setVisibility(View.VISIBLE);
        cv2.setVisibility(View.VISIBLE);
        cvCariNopk.setVisibility(View.GONE);

        lViewCariNopk = v.findViewById(R.id.itemListCariNopk);
        // Animation style name passed by the hosting activity's intent and applied to every
        // loading indicator here.
        String indicator = getActivity().getIntent().getStringExtra("indicator");

        aviCariNopk = (AVLoadingIndicatorView) v.findViewById(R.id.aviCariNopk);
        aviCariNopk.setIndicator(indicator);
        aviCariNopk.hide();
        aviCariNopk.setVisibility(View.GONE);

        bgImageCariNopk = (ImageView) v.findViewById(R.id.bgImageCariNopk);
        bgImageCariNopk.setVisibility(View.GONE);

        TextInputLayout inputLayout = v.findViewById(R.id.layoutnopk);
        // Sets the message, then clears the text, leaving the error area enabled but empty until
        // the watcher below reacts to input.
        inputLayout.setError("("+"nopk harus diisi"+")");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the required-field message only while the box is empty, and clears it as
                // soon as one character is typed.
                if (s.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("("+"nopk harus diisi"+")");
                }
                if (s.length() > 0) {
                    inputLayout.setError("");
                    inputLayout.setErrorEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        avi = (AVLoadingIndicatorView) v.findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();

        avi2 = (AVLoadingIndicatorView) v.findViewById(R.id.avi2);
        avi2.setIndicator(indicator);
        avi2.hide();

        cvdocimg = (CarouselView) v.findViewById(R.id.cvdocimg);
        bgImage = (ImageView) v.findViewById(R.id.bgImage);

        // The handler is attached through a final local copy, because the anonymous listener also
        // reads the button's label.
        btnceknopk = (Button) v.findViewById(R.id.ceknopk);
        // button cek NOPK
        final Button ceknopk = v.findViewById(R.id.ceknopk);
        ceknopk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites the root view kept in vv with the clicked button.
                vv = v;
                cnopk = txtnopk.getText().toString();
                // The "GO" label starts a lookup; any other label resets the screen to the
                // placeholder and unlocks the input.
                if (ceknopk.getText().equals("GO")) {
                    // Checks run in order: branch chosen (level "1" only), then non-empty, then
                    // length. For example "12345" has 5 characters and gets the 9-digit message,
                    // while "123456789" or anything longer passes.
                    if (cmbkodecbg.getSelectedItemPosition() == 0
                            && clevel.equals("1")) {
                        Toast.makeText(getActivity(), "Cabang belum dipilih!", Toast.LENGTH_SHORT).show();
                    } else if (cnopk.length() < 1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("("+"nopk harus diisi"+")");
                    } else if (cnopk.length() >= 1 && cnopk.length() < 9) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("("+"nopk harus 9 digit"+")");
                    } else {
                        dismissKeyboard(getActivity());

                        // Per-search state is cleared before GetData runs. isDokumenkons is only
                        // ever set to true by a row, zero coordinates keep the map hidden if the
                        // row has none, and the fresh list makes viewfoto drop the previous photos
                        // by setting the page count to 0.
                        isDokumenkons = false;
                        lat = 0.0;
                        lng = 0.0;
                        mylist = new ArrayList<>();
                        viewfoto();

                        // Removes the previous record's pin so only the new one can appear.
                        if (mMarker != null) {
                            mMarker.remove();
                        }

                        // GetData runs the record query off the UI thread and chains GetDataFoto
                        // itself when documents exist.
                        try {
                            GetData getData = new GetData();
                            getData.execute(cnopk);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    bgImage.setVisibility(View.VISIBLE);
                    rl1.setVisibility(View.GONE);
                    txtnopk.setEnabled(true);
                    ceknopk.setText("GO");
                }
            }
        });




        // Assigned after the GO listener is built; that is in time because the listener only reads
        // txtnopk when clicked.
        txtnopk = (EditText) v.findViewById(R.id.txtNopk);
        txtnopk.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Reacts only to the key-down half of Enter, so one press triggers one lookup, and
                // returns true so the key does not also reach the field.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    ceknopk.callOnClick();

                    return true;
                }
                return false;
            }

        });

        // The search icon shown until the first text change; after that the watcher below switches
        // between the close icon and no icon.
        txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);
        txtnopk.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the close icon whenever there is text, which the touch listener below uses
                // as the clear button.
                if (s.length() > 0)
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                else
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        });

        // A finger lift inside the right padding zone clears the text. For example, with a width
        // of 600 px and total right padding of 80 px, taps at x ≥ 520 clear it.
        txtnopk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // tap on the right drawable clears the text
                if (event.getAction() == MotionEvent.ACTION_UP)
                    if (event.getX() >= (txtnopk.getWidth() - txtnopk.getTotalPaddingRight())) {
                        txtnopk.setText("");
                        return true;
                    }
                return false;
            }

        });

        // cek lokasi
        CheckLokasi checkLokasi = new CheckLokasi();
        // Starts the background location lookup once for each view that is created.
        checkLokasi.execute();


        ivwa = v.findViewById(R.id.ivwa);
        ivwa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns a local number into an international one by replacing its leading digit,
                // for example "08123456789" becomes "628123456789". GetData shows this icon only
                // for numbers that start with "0".
                if (! nohp.trim().equals("")) {
                    openWhatsApp("62"+nohp.trim().substring(1));
                }
            }
        });

        // Both stay hidden until CariNopk starts a search, and CariNopk hides them again when it
        // ends.
        shimmerFrameLayout = (ShimmerFrameLayout) v.findViewById(R.id.shimmerFrameLayout);
        toolbarprogress = (ProgressBar) v.findViewById(R.id.toolbarprogress);
        shimmerFrameLayout.setVisibility(View.GONE);
        toolbarprogress.setVisibility(View.GONE);

        // Keeps the root view so Daftarcabang can find the spinner in it when the branch list
        // arrives.
        vv = v;
        return v;
    }

    /**
     * Opens a chat by starting the com.whatsapp Conversation activity directly. The number,
     * stripped of spaces, "+" and phone separators, becomes a jid at s.whatsapp.net, and any
     * failure such as the activity being absent is printed and ignored.
     */
    private void openWhatsApp(String number) {

        try {
            String toNumber = number;
            toNumber = toNumber.replace(" ", "").replace("+", "");
            Intent sendIntent = new Intent("android.intent.action.MAIN");
            sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(toNumber) + "@s.whatsapp.net");
            context.startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the package manager knows the package; NameNotFoundException, thrown when it
     * is absent, gives false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Rebinds the carousel to the current mylist. It is called empty by the GO handler to clear
     * old photos and again by GetDataFoto after the files are written. A tap opens
     * ViewImageActivity with the tapped file path, the record number and this fragment's name.
     */
    private void viewfoto() {
        // Looked up through the activity's view tree, so the fragment's layout must be attached at
        // call time.
        cvdocimg = getActivity().findViewById(R.id.cvdocimg);
        cvdocimg.setImageListener(imageListener);
        // The page count comes from mylist's size at this moment; paths added later appear only
        // after the next viewfoto call.
        cvdocimg.setPageCount(mylist.size());
        cvdocimg.setImageListener(imageListener);
        cvdocimg.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getActivity(), ViewImageActivity.class);
                intent.putExtra("file", mylist.get(position));
                intent.putExtra("nopk", cnopk);
                intent.putExtra("activity", "InfoNasabahFragment");
                startActivity(intent);
            }
        });

        // close progress bar
        avi.setVisibility(View.GONE);
    }

    /**
     * Glide loads each file path into its page. The signature changes with the current time, so
     * every bind misses the cache and reloads files that were rewritten under the same name for
     * another record.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            Glide.with(getActivity())
                    .load(mylist.get(position))
                    .placeholder(R.color.bg_layout)
                    .centerCrop()
                    .crossFade()
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    };

    /**
     * Tries the last known fix from the best provider and turns it into coordinates through the
     * Geocoder; with no fix it falls back to getLocation2. It runs on CheckLokasi's worker thread
     * and writes only the shared lat and lng.
     */
    public void getLocation() {
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Criteria crta = new Criteria();
        // The false argument lets the best provider be chosen even if it is currently disabled.
        String provider = lm.getBestProvider(crta, false);
        // Either permission is enough for the last-known query; without both, location keeps its
        // previous value, which is null on first use.
        if(ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            location = lm.getLastKnownLocation(provider);
        }
        if (location == null) {
            getLocation2();
        }  else {
            Geocoder geocoder = new Geocoder(getActivity());
            try {
                // On API 22 and below, geocoding runs on another new thread, so lat and lng change
                // after the print below. On newer versions it runs directly on the current worker
                // thread.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    final Geocoder gc = new Geocoder(getActivity(), Locale.getDefault());
                    Thread x1 = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Asks for at most one address. An empty list makes get(0) throw;
                                // the exception is caught and lat and lng stay unchanged.
                                List<Address> addresses = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                lat = addresses.get(0).getLatitude();
                                lng = addresses.get(0).getLongitude();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } });
                    x1.start();
                } else {
                    List<Address> user = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    lat = user.get(0).getLatitude();
                    lng = user.get(0).getLongitude();
                }

                System.out.println("----------------------------- DDD lat: "+ lat + ",  longitude: " +lng);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the GPS provider for updates no more than every 2000 ms or 1 m. The listener removes
     * itself after the first fix, so it yields one position. Callbacks go to the main looper
     * because the caller runs on a worker thread, and a missing permission surfaces as the caught
     * SecurityException.
     */
    @SuppressLint("WrongConstant")
    void getLocation2() {
        try {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    2000,
                    1, new android.location.LocationListener() {
                        @Override
                        public void onLocationChanged(Location loc) {
                            lat = loc.getLatitude();
                            lng = loc.getLongitude();
                            locationManager.removeUpdates(this);
                        }

                        @Override
                        public void onStatusChanged(String s, int i, Bundle bundle) {

                        }

                        @Override
                        public void onProviderEnabled(String s) {

                        }

                        @Override
                        public void onProviderDisabled(String s) {

                        }
                    }, Looper.getMainLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }




    /**
     * Builds the search action: a custom-styled SearchView whose submit runs CariNopk, and expand
     * and collapse handlers that swap the record cards for the result card.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.options_menu, menu);

        menuItemCariNopk = menu.findItem(R.id.action_search);
        // The action bar's themed context keeps the view's styling consistent with the toolbar it
        // sits in.
        SearchView sv = new SearchView(((MainActivity) getActivity()).getSupportActionBar()
                .getThemedContext());
        // These ids are the SearchView's own inner views (plate, close button, text field),
        // restyled here.
        sv.findViewById(R.id.search_plate)
                .setBackgroundResource(R.drawable.search_plate);

        // changing the close (x) icon
        ImageView closeBtn = (ImageView) sv.findViewById(R.id.search_close_btn);
        closeBtn.setColorFilter(ContextCompat.getColor(getActivity(), R.color.black));

        // changing drawable color
        SearchView.SearchAutoComplete searchAutoComplete  = (SearchView.SearchAutoComplete) sv
                .findViewById(R.id.search_src_text);

        searchAutoComplete.setHintTextColor(getResources()
                .getColor(R.color.colorDivinder));
        searchAutoComplete.setTextColor(getResources().getColor(R.color.black));
        searchAutoComplete.setTextSize(14);
        searchAutoComplete.setPadding(25, 0, 25, 0);

        // The collapse flag makes the menu item expand into the search field and fold back, which
        // drives the expand listener below.
        MenuItemCompat.setShowAsAction(menuItemCariNopk,
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(menuItemCariNopk, sv);

        sv.setQueryHint("Cari nopk,nama,alamat,nopol..");
        // Captured once here, so submit checks the spinner that exists when the menu is created.
        final Spinner cmbkodecbg = (Spinner) getActivity().findViewById(R.id.cmbkodecbg);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String katapencarian) {
                // Searching needs a branch for level "1" users, because CariNopk sends ckodecbg as
                // the branch parameter.
                if (cmbkodecbg.getSelectedItemPosition() == 0
                        && clevel.equals("1")) {
                    Toast.makeText(getActivity(), "Cabang belum dipilih!", Toast.LENGTH_SHORT).show();
                } else {
                    CariNopk cariNopk = new CariNopk();
                    cariNopk.execute(katapencarian);
                }

                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Expanding hides the record cards and shows the result card with its empty-state image;
        // collapsing restores the record view. Both return true so the expand or collapse goes
        // ahead.
        MenuItemCompat.setOnActionExpandListener(menuItemCariNopk,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        cv1.setVisibility(View.VISIBLE);
                            cv2.setVisibility(View.VISIBLE);
                        cvCariNopk.setVisibility(View.GONE);
                        return true;  // Return true to collapse action view
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        cv1.setVisibility(View.GONE);
                            cv2.setVisibility(View.GONE);
                        cvCariNopk.setVisibility(View.VISIBLE);
                        bgImageCariNopk.setVisibility(View.VISIBLE);
                        avi.hide();

                        return true;  // Return true to expand action view
                    }
                });

    }

    /**
     * Fills the branch spinner from cmbCabang and keeps ckodecbg in step with the selection.
     * Non-level-1 users get a single "code - name" entry built from the session.
     */
    private void listCabang (View view) {
        Spinner cmbkodecbg = (Spinner) view.findViewById(R.id.cmbkodecbg);
        if (! clevel.equals("1")) {
            cmbCabang = new String[]{ckodecbg + " - " + cnamacbg};
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getActivity(),
                android.R.layout.simple_spinner_dropdown_item,
                cmbCabang
        );
        cmbkodecbg.setAdapter(adapter);

        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Takes the first three characters as the branch code, for example "012 - Cabang
                // A" gives "012". The placeholder gives "-- ", which the position-0 check blocks
                // from being searched, and an entry shorter than three characters would throw.
                ckodecbg = adapterView.getItemAtPosition(i).toString().substring(0,3);
                // Any branch change hides the loaded record, since it belonged to the previous
                // branch.
                rl1.setVisibility(View.GONE);
                bgImage.setVisibility(View.VISIBLE);
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    /**
     * MapView needs the host's pause, resume and destroy forwarded to it to manage its rendering
     * and resources.
     */
    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Shows the last fused-location fix on resume if one has been received.
        if (mLastLocation != null) {
            tvlat.setText(String.valueOf(mLastLocation.getLatitude()));
            tvlng.setText(String.valueOf(mLastLocation.getLongitude()));
        }
    }


    /**
     * Loads the branches the user may access with procedure mode '3' and rebuilds the spinner with
     * them. It runs only for level "1" users.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until the list arrives
            // or fails.
            pDialog = new ProgressDialog(getActivity());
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
                    Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    if (isAdadata) {
                        listCabang(vv);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Clears the shared flags so that onPostExecute sees only this run's outcome.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            String suserid = strings[0];

            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                // A null connection means no database connection could be made; onPostExecute
                // shows the message.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    String query = "exec mp_getInfo '','3',?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, suserid);
                    ResultSet rs = stmt.executeQuery();

                    ArrayList<String> xcmbcabang = new ArrayList<String>();

                    int cc = 0;
                    // The placeholder takes index 0, so the array has one more entry than there
                    // are rows; 3 branches give 4 entries.
                    xcmbcabang.add("-- Pilih Cabang --");
                    while (rs.next()) {

                        xcmbcabang.add(rs.getString("kodecbg")+" - "+rs.getString("namacbg"));
                        cc++;
                    }

                    // cmbCabang is replaced only when at least one row arrived; otherwise it keeps
                    // its previous contents.
                    if (cc > 0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);

                        isAdadata = true;
                    } else {
                        isSuccess = false;
                    }


                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                }
                // On the normal path the connection is already closed; on an exception,
                // closeQuietly in finally handles it.
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = "proses ambil data cabang gagal" + "\n" + ex.toString();
            } finally {
                FUNCTION_A.closeQuietly(Conn);
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Loads one record with procedure mode '5' and flag 'a', stores it in the record fields, and
     * then shows it. When documents exist it chains GetDataFoto, so the photo query always follows
     * a successful record load.
     */
    public class GetData extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shows the loader and hides both the placeholder and the panel while the query runs.
            avi.setVisibility(View.VISIBLE);
            bgImage.setVisibility(View.GONE);
            rl1.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                avi.setVisibility(View.GONE);
                if (!r.equals("")) {
                    Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    if (isAdadata) {
                        tvnopk.setText(nopk);
                        tvnama.setText(nama);
                        tvalamat.setText(alamat);
                        tvnotlp.setText(notlp);
                        tvnohp.setText(nohp);
                        // The chat icon needs a number of at least 5 characters that starts with
                        // "0" plus the installed app, so "0812..." can show it while "+62..." or
                        // "" hides it.
                        if (nohp == null || nohp.equals("") || nohp.length() < 5 || ! nohp.substring(0, 1).equals("0")){
                            ivwa.setVisibility(View.GONE);
                        } else {
                            if (appInstalledOrNot("com.whatsapp")) {
                                ivwa.setVisibility(View.VISIBLE);
                            } else {
                                ivwa.setVisibility(View.GONE);
                            }
                        }
                        tvang.setText(ang);
                        tvunit.setText(unit);
                        tvnopolisi.setText(nopolisi);
                        tvtglcair.setText(tglcair);

                        tvktp2.setText(ktp2);
                        tvpenjamin.setText(penjamin);
                        tvalamatpenjamin.setText(alamatpenjamin);
                        tvhubungan.setText(hubpenjamin);
                        tvkeperluan.setText(keperluan);
                        tvpekerjaan.setText(pekerjaan);
                        tvlmkerja.setText(lmkerja);
                        if (gaji == 0) {
                            tvgaji.setText("-");
                        } else {
                            tvgaji.setText(intFormat.format(gaji));
                        }
                        tvstsrumah.setText(stsrumah);
                        tvlmtempat.setText(lmtempat);
                        tvclingkungan.setText(clingkungan);

                        tvcoll.setText(coll);
                        // The photo frame and map appear only for records flagged with documents;
                        // others hide both.
                        if (isDokumenkons) {
                            flfoto.setVisibility(View.VISIBLE);

                            // A pin is drawn only when both coordinates are non-zero, replacing
                            // any earlier pin. This needs mMap, which is set in onMapReady.
                            if (lat != 0.0 && lng != 0.0) {
                                mapView.setVisibility(View.VISIBLE);
                                LatLng lokasi = new LatLng(lat, lng);
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.position(lokasi);
                                markerOptions.title("Lokasi");
                                markerOptions.icon(
                                        BitmapDescriptorFactory
                                                .defaultMarker(BitmapDescriptorFactory.HUE_RED));
                                if (mMarker != null) {
                                    mMarker.remove();
                                }
                                mMarker = mMap.addMarker(markerOptions);
                                mMarker.setPosition(lokasi);

                                mMap.animateCamera(CameraUpdateFactory.newLatLng(lokasi));
                            } else {
                                mapView.setVisibility(View.GONE);
                            }

                            // The photo query is chained here, after the record has been shown,
                            // and reuses cnopk from the GO handler.
                            GetDataFoto getDataFoto = new GetDataFoto();
                            getDataFoto.execute(cnopk);

                        } else {
                            flfoto.setVisibility(View.GONE);
                            mapView.setVisibility(View.GONE);
                        }

                        // Swaps the placeholder for the filled panel only after every field has
                        // been set.
                        rl1.setVisibility(View.VISIBLE);
                        bgImage.setVisibility(View.GONE);
                    } else {
                        rl1.setVisibility(View.GONE);
                        bgImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    bgImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String snopk = strings[0];
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    // Parameters are the branch code and the record number. Mode '5' with 'a'
                    // returns the record columns; GetDataFoto uses 'b' for pictures.
                    String query = "exec mp_getInfo ?,'5',?,'a'";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, snopk);
                    ResultSet rs = stmt.executeQuery();
                    // isBeforeFirst is false only when the result has no rows, which leaves
                    // isAdadata false and the placeholder shown.
                    if (!rs.isBeforeFirst()) {
                        isAdadata = false;
                    } else {
                        // If several rows come back, each overwrites the fields, so the last row
                        // is the one shown.
                        while (rs.next()) {
                            nopk        = rs.getString("nopk");
                            nama        = rs.getString("nama");
                            alamat      = rs.getString("alamat");
                            nopolisi    = rs.getString("nopolisi");
                            notlp       = rs.getString("telprumah");
                            nohp        = rs.getString("nohp");
                            // The instalment arrives as a number and is stored already formatted,
                            // for example 1500000.0 becomes "1,500,000" under an English locale.
                            ang         = intFormat.format(rs.getDouble("ang"));
                            unit        = rs.getString("unit");
                            nopolisi    = rs.getString("nopolisi");

                            ktp2        = rs.getString("ktp2");
                            penjamin    = rs.getString("nmpenjamin");
                            alamatpenjamin = rs.getString("alamatpenjamin");
                            hubpenjamin = rs.getString("hubpenjamin");
                            keperluan   = rs.getString("keperluan");
                            pekerjaan   = rs.getString("pekerjaan");
                            lmkerja     = rs.getString("lmkerja");
                            gaji        = rs.getInt("gaji");
                            stsrumah    = rs.getString("stsrumah");
                            lmtempat    = rs.getString("lmtempat");
                            clingkungan = rs.getString("ceklingkungan");
                            // "-" unless stscoll is non-blank, in which case it shows as "stscoll
                            // (tmppinjam)" with both values trimmed.
                            coll        = "-";
                            if (! rs.getString("stscoll").trim().equals("")) {
                                coll = rs.getString("stscoll").trim() + " (" + rs.getString("tmppinjam").trim() + ")";
                            }

                            // Reorders the date from year-month-day to day-month-year. A
                            // ParseException keeps the previous tglcair, while a null column
                            // throws a different exception, which the outer catch turns into the
                            // failure message.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                            Date date = null;
                            try {
                                date = format.parse(rs.getString("tglcair"));
                                tglcair = dateFormat.format(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                            // Only switches the flag on; the GO handler switched it off before the
                            // query.
                            if (rs.getString("isDokumenkons").equals("Y")) {
                                isDokumenkons = true;
                            }

                            // Coordinates are taken only when both are non-zero; otherwise lat and
                            // lng stay at the zeros set by the GO handler and the map stays
                            // hidden.
                            if (! (rs.getDouble("lat") == 0.0) && ! (rs.getDouble("lng") == 0.0)) {
                                lat = rs.getDouble("lat");
                                lng = rs.getDouble("lng");
                            }

                        }
                        isAdadata = true;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = "proses ambil data gagal" + "\n" + ex.toString();
            } finally {
                FUNCTION_A.closeQuietly(Conn);
            }
            z = pesan;
            return z;
        }
    }


    /**
     * Downloads the six document pictures for the current record with procedure mode '5' and flag
     * 'b'. It writes them as JPEG files under strSDCardPathName, adds their paths to mylist, and
     * refreshes the carousel.
     */
    public class GetDataFoto extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avi2.setVisibility(View.VISIBLE);

            // Keeps the screen on for the download; onPostExecute clears the flag.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {

            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            try {
                avi2.setVisibility(View.GONE);
                // The carousel is refreshed only when the picture query succeeded and returned
                // rows.
                if (isSuccess) {
                    if (isAdadata) {
                        File photo = new File(strSDCardPathName + ckodecbg+cnopk + "RUMAH.jpg");
                        Uri photoUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            photoUri = FileProvider.getUriForFile(
                                    getActivity(),
                                    "id.rudy.mypfi_mobilesurvey.provider",
                                    photo);
                        } else {
                            photoUri = Uri.fromFile(photo);
                        }

                        viewfoto();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String snopk = strings[0];
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {

                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    // Same branch and record parameters as GetData, but flag 'b' selects the
                    // picture columns.
                    String query = "exec mp_getInfo ?,'5',?,'b'";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, snopk);
                    ResultSet rs = stmt.executeQuery();
                    if (!rs.isBeforeFirst()) {
                        isAdadata = false;
                    } else {
                        while (rs.next()) {
                            // Each binary stream is copied while its row is current, because JDBC
                            // closes a column stream when the next getter is called.
                            isImgRumah = bufferStream(rs.getBinaryStream("picture1"));
                            isImgKendaraan = bufferStream(rs.getBinaryStream("picture2"));
                            isImgTransaksi = bufferStream(rs.getBinaryStream("picture3"));
                            isImgSTNK = bufferStream(rs.getBinaryStream("picture4"));
                            isImgKTP = bufferStream(rs.getBinaryStream("picture5"));
                            isImgKK = bufferStream(rs.getBinaryStream("picture6"));
                        }
                        isAdadata = true;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                    if (isAdadata) {
                        // Names combine branch, record number and document type, for example "012"
                        // + "123456789" + "RUMAH.jpg" gives "012123456789RUMAH.jpg".
                        String strNewName = ckodecbg+cnopk + "RUMAH.jpg";
                        String NewPath = strSDCardPathName + strNewName;
                        try {
                            // available() on a ByteArrayInputStream is the full remaining length,
                            // so one read fills buf. A null column gives a null stream, and the
                            // exception it throws stops the remaining writes, leaving only the
                            // earlier paths in mylist.
                            int size = isImgRumah.available();
                            byte[] buf = new byte[size];
                            isImgRumah.read(buf);
                            File f = new File(NewPath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();


                            // Paths are added only after their file is written, so carousel
                            // positions run house, vehicle, transaction, STNK, KTP, KK.
                            mylist.add(NewPath);


                            strNewName = ckodecbg+cnopk + "KENDARAAN.jpg";
                            NewPath = strSDCardPathName + strNewName;
                            size = isImgKendaraan.available();
                            buf = new byte[size];
                            isImgKendaraan.read(buf);
                            f = new File(NewPath);
                            f.createNewFile();
                            fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();

                            mylist.add(NewPath);

                            strNewName = ckodecbg+cnopk + "TRANSAKSI.jpg";
                            NewPath = strSDCardPathName + strNewName;
                            size = isImgTransaksi.available();
                            buf = new byte[size];
                            isImgTransaksi.read(buf);
                            f = new File(NewPath);
                            f.createNewFile();
                            fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();

                            mylist.add(NewPath);

                            strNewName = ckodecbg+cnopk + "STNK.jpg";
                            NewPath = strSDCardPathName + strNewName;
                            size = isImgSTNK.available();
                            buf = new byte[size];
                            isImgSTNK.read(buf);
                            f = new File(NewPath);
                            f.createNewFile();
                            fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();

                            mylist.add(NewPath);

                            strNewName = ckodecbg+cnopk + "KTP.jpg";
                            NewPath = strSDCardPathName + strNewName;
                            size = isImgKTP.available();
                            buf = new byte[size];
                            isImgKTP.read(buf);
                            f = new File(NewPath);
                            f.createNewFile();
                            fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();

                            mylist.add(NewPath);

                            strNewName = ckodecbg+cnopk + "KK.jpg";
                            NewPath = strSDCardPathName + strNewName;
                            size = isImgKK.available();
                            buf = new byte[size];
                            isImgKK.read(buf);
                            f = new File(NewPath);
                            f.createNewFile();
                            fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();

                            mylist.add(NewPath);


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                FUNCTION_A.closeQuietly(Conn);
            }
            // pesan is never set on failures in this task, so errors leave it empty and no message
            // reaches the user.
            z = pesan;
            return z;
        }
    }

    /**
     * Searches the branch's records with procedure mode '1' and the typed keyword, fills the
     * parallel result arrays, and shows them through ListCariNopk.
     */
    public class CariNopk extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lViewCariNopk.setVisibility(View.GONE);
            bgImageCariNopk.setVisibility(View.GONE);

            // A shimmer placeholder and the toolbar progress bar stand in for the list while the
            // query runs.
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            toolbarprogress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                toolbarprogress.setVisibility(View.GONE);

                if (!r.equals("")) {
                    Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT).show();
                }

                if (isSuccess) {
                    if (isAdadata) {
                        ListCariNopk();
                        bgImageCariNopk.setVisibility(View.GONE);
                        lViewCariNopk.setVisibility(View.VISIBLE);
                    } else {
                        bgImageCariNopk.setVisibility(View.VISIBLE);
                        lViewCariNopk.setVisibility(View.GONE);
                    }
                } else {
                    bgImageCariNopk.setVisibility(View.VISIBLE);
                    lViewCariNopk.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String skatapencarian = strings[0];
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    ArrayList<String> xnourutCariNopk = new ArrayList<String>();
                    ArrayList<String> xnopkCariNopk = new ArrayList<String>();
                    ArrayList<String> xnamaCariNopk = new ArrayList<String>();
                    ArrayList<String> xalamatCariNopk = new ArrayList<String>();
                    ArrayList<String> xnopolisiCariNopk = new ArrayList<String>();
                    ArrayList<String> xangCariNopk = new ArrayList<String>();
                    ArrayList<Integer> xiconCariNopk = new ArrayList<Integer>();

                    // Parameters are the branch code and the raw keyword; the search hint suggests
                    // that number, name, address and plate are all matched server-side.
                    String query = "exec mp_getInfo ?,'1',?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, skatapencarian);
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;
                    while (rs.next()) {
                        // Row numbers start at 1 and are formatted, so the tenth hit shows "10".
                        xnourutCariNopk.add(intFormat.format(cc + 1));
                        xnopkCariNopk.add(rs.getString("nopk"));
                        // Names and addresses are trimmed. A null value throws, which the catch
                        // below turns into "proses cari data gagal".
                        xnamaCariNopk.add(rs.getString("nama").trim());
                        xalamatCariNopk.add(rs.getString("alamat").trim());
                        xnopolisiCariNopk.add(rs.getString("nopolisi"));
                        xangCariNopk.add(rs.getString("ang"));
                        xiconCariNopk.add(R.drawable.ic_user_pinned);
                        cc++;
                    }

                    // The arrays are replaced only when there were hits, so a search with no
                    // results keeps the old arrays but hides the list.
                    if (cc > 0) {
                        nourutCariNopk = new String[xnourutCariNopk.size()];
                        nourutCariNopk = xnourutCariNopk.toArray(nourutCariNopk);
                        arrnopkCariNopk = new String[xnopkCariNopk.size()];
                        arrnopkCariNopk = xnopkCariNopk.toArray(arrnopkCariNopk);
                        arrnamaCariNopk = new String[xnamaCariNopk.size()];
                        arrnamaCariNopk = xnamaCariNopk.toArray(arrnamaCariNopk);
                        arralamatCariNopk = new String[xalamatCariNopk.size()];
                        arralamatCariNopk = xalamatCariNopk.toArray(arralamatCariNopk);
                        arrnopolisiCariNopk = new String[xnopolisiCariNopk.size()];
                        arrnopolisiCariNopk = xnopolisiCariNopk.toArray(arrnopolisiCariNopk);
                        arrangCariNopk = new String[xangCariNopk.size()];
                        arrangCariNopk = xangCariNopk.toArray(arrangCariNopk);
                        imgCariNopk = new int[xiconCariNopk.size()];
                        // Unboxes the icon ids into the int[] that ListAdapter1 takes.
                        Integer[] temp = xiconCariNopk.toArray(new Integer[xiconCariNopk.size()]);

                        for (int n = 0; n < xiconCariNopk.size(); n++) {
                            imgCariNopk[n] = temp[n];
                        }

                        isAdadata = true;
                    } else {
                        isAdadata = false;
                    }


                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = "proses cari data gagal";
            } finally {
                FUNCTION_A.closeQuietly(Conn);
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Builds the display text for each hit and binds the list. A tap collapses the search and puts
     * the chosen record number into txtnopk; the lookup still needs GO or Enter.
     */
    private void ListCariNopk() {
        int cc = 0;
        pilCariNopk = new String[arrnopkCariNopk.length];
        titleArrCariNopk = new String[arrnopkCariNopk.length];
        descArrCariNopk = new String[arrnopkCariNopk.length];
        descArr2CariNopk = new String[arrnopkCariNopk.length];
        if (arrnopkCariNopk.length > 0) {
            lViewCariNopk.setVisibility(View.VISIBLE);

            cc = 0;
            while (cc < arrnopkCariNopk.length) {
                pilCariNopk[cc] = arrnopkCariNopk[cc];
                // Title reads "nopk - No.Pol : plate"; the second line reads "name - Ang :
                // amount".
                titleArrCariNopk[cc] = arrnopkCariNopk[cc] + " - No.Pol : " + arrnopolisiCariNopk[cc];
                // parseInt needs the instalment as plain integer text, so "1500000" formats to
                // "1,500,000" under an English locale. A decimal or empty value throws, and
                // CariNopk's onPostExecute catches it.
                descArrCariNopk[cc] = arrnamaCariNopk[cc] + " - Ang : " + intFormat.format(Integer.parseInt(arrangCariNopk[cc]));
                descArr2CariNopk[cc] = arralamatCariNopk[cc];
                cc++;
            }

            lAdapterCariNopk = new ListAdapter1(getActivity(), titleArrCariNopk, descArrCariNopk
                    , descArr2CariNopk
                    , imgCariNopk, nourutCariNopk);
            lViewCariNopk.setAdapter(lAdapterCariNopk);

            lViewCariNopk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Collapsing first fires the collapse listener, which brings the record cards
                    // back before the number is filled in.
                    menuItemCariNopk.collapseActionView();
                    txtnopk.setText(pilCariNopk[position]);
                }
            });
        }
    }

    /**
     * Depth-first search of the view tree for the first Toolbar. It returns null when there is
     * none or when anything throws.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg instanceof Toolbar) {
                    return vg;
                }

                for (int i = 0; i < vg.getChildCount(); i++) {

                    ViewGroup innerChild = getActionBar(vg.getChildAt(i));
                    if (innerChild != null) {
                        return innerChild;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null stays null; otherwise the bytes from FUNCTION_A.readAll are wrapped in a
     * ByteArrayInputStream, whose available() reports their full length.
     */
    private static InputStream bufferStream(InputStream is) throws IOException {
        return is == null ? null : new ByteArrayInputStream(FUNCTION_A.readAll(is));
    }

    /**
     * Creates the photo directory and any missing parents; failures are ignored.
     */
    public static void createFolder() {
        File folder = new File(strSDCardPathName);
        try {
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Repeats the MapView create, resume and getMapAsync sequence on the view returned by
     * onCreateView; any exception is printed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // Gets the MapView from the XML layout and creates it
            mapView = (CustomMapView) view.findViewById(R.id.map);



            mapView.onCreate(savedInstanceState);
            mapView.onResume();// needed to get the map to display immediately

            mapView.getMapAsync(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        //check whether GPS is turned on or not
        manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Keeps the map in mMap, turns on zoom buttons and moves the camera to fixed starting
     * coordinates at zoom 16. It enables the my-location layer only when location permission is
     * already held; otherwise it asks for fine location and returns.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            mMap = googleMap;

            mMap.getUiSettings().setZoomControlsEnabled(true);

            LatLng lokasi = new LatLng(-6.173514, 106.81519800000001);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(lokasi)      // Sets the center of the map to location user
                    .zoom(16)                   // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            // moveCamera jumps without animation, so the map opens already at that spot.
            mMap.moveCamera(cameraUpdate);


            try {
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Requires location permission; the check above returns early without it.
            mMap.setMyLocationEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Non-cancellable prompt whose only button starts EnableGPSAutoMatically.
     */
    private void showDialogGPS(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("Enable GPS");
        builder.setMessage("Please enable GPS");
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                EnableGPSAutoMatically();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }


    /**
     * Builds a client for the location API with this fragment as its callbacks and connects;
     * onConnected starts requesting updates once the connection is ready.
     */
    protected synchronized void buildGoogleApiClient(){
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Requests a fix every 1000 ms at balanced accuracy. Updates start only with fine-location
     * permission and an existing client, and any exception is ignored.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        try {
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(1000);
            mLocationRequest.setFastestInterval(1000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

            if(ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && mGoogleApiClient != null){
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
        } catch (Exception ea) {
        };
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Stores the fix, moves the camera to it at zoom 16 and copies the coordinates into lat and
     * lng and the labels.
     */
    @Override
    public void onLocationChanged(Location location) {

        mLastLocation = location;

        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }

        //Place current location marker
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("Current Position");
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        mCurrLocationMarker = mMap.addMarker(markerOptions);

        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }

    //move map camera
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(16));
        mMap.getUiSettings().setMyLocationButtonEnabled(true);


        // Removing updates after the first callback makes the fused request deliver a single
        // position.
        if(mGoogleApiClient != null){
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, (com.google.android.gms.location.LocationListener) this);
        }

        if (mLastLocation != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
            tvlat.setText(String.valueOf(location.getLatitude()));
            tvlng.setText(String.valueOf(location.getLongitude()));
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Requests fine location when it is missing and returns false; both branches make the same
     * request. It returns true when permission is already held.
     */
    public boolean checkLocationPermission(){

        if (ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                // No explanation needed can request the permission
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;

        }
    }
    /**
     * Handles the answer to MY_PERMISSIONS_REQUEST_LOCATION: a grant builds the fused client once
     * and turns on the map's location layer, and a denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // The null check keeps a second grant from building a second client.
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        mMap.setMyLocationEnabled(true);
                    }
                } else {
                    // permission denied
                    Toast.makeText(getActivity(), "permission denied", Toast.LENGTH_LONG).show();

                }
            }
        }
    }


    /**
     * Checks the device location settings against a high-accuracy request. When they fall short
     * and can be fixed, it shows the system dialog to turn location on.
     */
    private void EnableGPSAutoMatically() {
        GoogleApiClient googleApiClient = null;
        final int REQ_CODE_REQUEST_PERMISION = 1000;
        if (googleApiClient == null) {
            try {
                googleApiClient = new GoogleApiClient.Builder(getActivity())
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener((com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener) this).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Asks for updates every 30 s and accepts them as often as every 5 s; this request is
            // only used for the settings check.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            builder.setAlwaysShow(true); // always show the resolution dialog

            PendingResult <LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback < LocationSettingsResult > () {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final com.google.android.gms.common.api.Status status = result.getStatus();
                    final LocationSettingsStates state = result.getLocationSettingsStates();
                    // SUCCESS and SETTINGS_CHANGE_UNAVAILABLE do nothing. RESOLUTION_REQUIRED
                    // shows the dialog, whose result goes to the activity under request code 1000.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied. The client can initialize location
                            // requests here.
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Ask to turn on GPS automatically
                                status.startResolutionForResult(getActivity(),
                                        REQ_CODE_REQUEST_PERMISION);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.
                            break;
                    }
                }
            });
        } catch (Exception ex) {
        }
    }
}

    /**
     * Runs getLocation on a worker thread so the geocoder call stays off the UI thread. Any
     * exception is swallowed, and the empty result is not used.
     */
    public class CheckLokasi extends AsyncTask < String, String, String > {
        String z = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                getLocation();


            } catch (Exception ex) {

            }

            return z;
        }
    }

    /**
     * Reads the mobile-data switch by invoking ConnectivityManager's non-public
     * getMobileDataEnabled through reflection; any failure is printed and the result stays false.
     */
    public boolean isMobileDataEnabled() {

        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses the runtime class of the manager so the method is looked up on the actual
        // implementation.
        try { Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm); }
        catch (Exception e) {
            // Some problem accessing the private API
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    /**
     * Asks the application-context WifiManager whether Wi-Fi is on; any exception leaves the
     * answer false.
     */
    public boolean isWifiEnabled() {
        boolean wifiEnabled = false;
        WifiManager mng = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            wifiEnabled = mng.isWifiEnabled();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return wifiEnabled;
    }

    /**
     * Forwards the URI to the listener only while one is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * The single callback through which onButtonPressed reports a URI to whoever implements
         * it.
         */
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Hides the soft keyboard using the window token of the focused view; with no focused view it
     * does nothing.
     */
    public void dismissKeyboard(Activity activity) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
//Find the currently focused view, so we can grab the correct window token from it. 

        View view = activity.getCurrentFocus();

        if (view != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }
}
