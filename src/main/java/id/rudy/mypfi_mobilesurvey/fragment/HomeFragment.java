/*
 * Builds the home screen from the logged-in user's session in the "mysession" preferences. The
 * user's level and department decide the header, labels and tiles, and a progress ring and pie
 * chart compare paid with unpaid rows of the local tagihan table. Those counts come from
 * CheckData, which runs getData off the UI thread, then redraws the charts and starts MyService
 * when outbox2 rows are waiting. A popup replaces the profile photo from the camera, the gallery
 * or a remote SQL server, and each of these ends in saveImgFile. saveImgFile writes one JPEG per
 * branch code and user id, then refreshes the three views that show it. Session codes, the profile
 * folder path and the cursor are fields shared by many methods, so onCreateView must fill them
 * before anything else runs.
 */
package id.rudy.mypfi_mobilesurvey.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import at.grabner.circleprogress.CircleProgressView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.nightonke.boommenu.BoomMenuButton;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.activity.MainActivity;
import id.rudy.mypfi_mobilesurvey.activity.SettingsActivity;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.function.CekStatus;
import id.rudy.mypfi_mobilesurvey.function.CircleTransform;
import id.rudy.mypfi_mobilesurvey.function.DecimalRemover;
import id.rudy.mypfi_mobilesurvey.service.AppService;
import id.rudy.mypfi_mobilesurvey.service.MyService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

public class HomeFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two arguments; onCreate reads them back with
     * the same keys, so both places must change together.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Request code handed to requestPermissions in checkLocationPermission and matched in
     * onRequestPermissionsResult; any distinct int works as long as both sides use this constant.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    private String mParam1;
    private String mParam2;

    ImageView ivimg1,ivimg2,ivimg3,ivimg4,ivfotoprofile,ivpopupfotoprofile;
    TextView tvnamauser,tvnamacbg,tvkodeao,tvlevel,tvfooter,tvjudultengah;
    /**
     * Number of rows in the local outbox2 table, written by getData on the background thread and
     * read by CheckData.onPostExecute to choose between showing the pending snackbar with starting
     * MyService and clearing MyService.jalan.
     */
    int dtoutbox;
    private ProgressDialog Pdialog;

    private OnFragmentInteractionListener mListener;

    private static String TAG = "ChartActivity";

    private Marker mMarker;
    Marker mCurrLocationMarker;
    CarouselView carouselView;
    LinearLayout ll1a,ll1b,ll2a,ll2b,llprofile;
    PieChart pieChart;
    CircleProgressView pieProgress;
    private MapView mapView;

    AVLoadingIndicatorView avifotoprofile;
    View iclayout1;
    FloatingActionButton fabfotoprofile;
    private BoomMenuButton bmb;

    /**
     * Root view of the most recently inflated layout, kept so CheckData.onPostExecute can pass it
     * to RefreshList. Being static, it is shared by every instance, and the latest onCreateView
     * overwrites it.
     */
    public static View vv;
    /**
     * Set in onCreateView; the static rotateImageIfRequired opens image streams through it, so
     * photo handling depends on at least one onCreateView having run first.
     */
    private static Context context;
    private GoogleMap mMap;

    /**
     * The integer format groups thousands and keeps at least one digit, so pieChartTagihan shows
     * 1234 as "1,234" (the separator follows the default locale) and 0 as "0".
     */
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * Row counts filled by getData: all tagihan rows for the user's two AO codes, and the subset
     * whose paid column is "Y". They start at 0, and for levels other than 3 and 4 they are never
     * recounted.
     */
    int totkwittagihan = 0;
    int totkwitdibayar = 0;
    String vname;
    private ArrayList<Pair> piecesAndButtons = new ArrayList<>();
    private ActionBar actionbar;
    private static final int GALLERY_REQUEST_CODE = 100;
    static final int REQUEST_TAKE_PHOTO = 1;


    /**
     * Factory that puts both strings into the arguments bundle rather than constructor fields,
     * because the framework re-creates fragments through the empty constructor and only restores
     * the bundle.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    //cek ip device
    public String getLocalIpAddress() {
        // Walks the interfaces in the order the system lists them and returns the first
        // non-loopback address of the first interface that has one, which may be IPv4 or IPv6.
        // Null is returned both when no such address exists and when enumeration throws.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("IP Address", ex.toString());
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Restores the camera temp-file path. If the fragment is re-created while the camera
        // activity is in front, onActivityResult can still find the file that was passed as
        // EXTRA_OUTPUT.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the temp-file path that captureFromCamera recorded, so the restore in onCreate has
        // something to read.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    /**
     * Calls getMobileDataEnabled on the ConnectivityManager's runtime class through reflection,
     * with setAccessible so a non-public method can be invoked. Any failure (method absent, access
     * refused, wrong return type) is printed and the result stays false.
     */
    public boolean isMobileDataEnabled(){
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean)method.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    /**
     * isWifiEnabled reports whether the Wi-Fi radio is switched on, not whether a network is
     * reachable; an exception is printed and gives false.
     */
    public boolean isWifiEnabled(){
        boolean mWifiEnabled=false;
        WifiManager mng = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        try {
            mWifiEnabled = mng.isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  mWifiEnabled;
    }

    /**
     * Session values default to empty strings, so the equals and startsWith calls below never meet
     * null when a preference key is missing.
     */
    String ckodecbg = "",ckodeao = "", ckodeao2 = "", cuserid = "", cnamauser = "", clevel="";
    String cdept = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runtime permission prompts exist only from Android 6.0 (API 23) on; below that, location
        // permission is granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
        }
        // The warning appears only when both checks return false; either radio being on is enough
        // to skip it.
        if (isMobileDataEnabled() == false && isWifiEnabled() == false) {
            Toast.makeText(getActivity(), "Internet/Mobile data/Wifi tidak aktif!", Toast.LENGTH_SHORT).show();
        }

        // Each key is copied only if present, so a missing key leaves the field at the empty
        // default declared above.
        SharedPreferences sp = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (sp.contains("xkodecbg")) {
            ckodecbg = sp.getString("xkodecbg", "");
        }
        if (sp.contains("xkodeao")) {
            ckodeao = sp.getString("xkodeao", "");
        }
        if (sp.contains("xkodeao2")) {
            ckodeao2 = sp.getString("xkodeao2", "");
        }
        if (sp.contains("xlevel")) {
            clevel = sp.getString("xlevel", "");
        }
        if (sp.contains("xuserid")) {
            cuserid = sp.getString("xuserid", "");
        }
        if (sp.contains("xnama")) {
            cnamauser = sp.getString("xnama", "");
        }
        if (sp.contains("xdept")) {
            cdept = sp.getString("xdept", "");
        }
        // Any user whose level is not "1" must have both a branch code and an AO code. For
        // example, level "4" with xkodeao empty triggers sign-out, while level "1" with both empty
        // does not.
        if (clevel.equals("1")==false && (ckodecbg.equals("")==true || ckodeao.equals("")==true)){
            CekStatus.signOut(getActivity());
        }

        // strSDCardPathName is static, so without an xpathdir key it keeps the value from an
        // earlier instance, or "" on first use. In the "" case the profile folder becomes the
        // relative path "profile/".
        if (sp.contains("xpathdir")) {
            strSDCardPathName = sp.getString("xpathdir", "");
        }

        View v = inflater.inflate(R.layout.fragment_home, container, false);
        context = getContext();

        // The profile folder must be set before createFolder, setFotoProfile and createImageFile,
        // which all build paths from it.
        strSDCardPathNameProfile = strSDCardPathName + "profile/";
        createFolder();

        dbcenter = new DataHelper(getActivity());

        ll1a = (LinearLayout)v.findViewById(R.id.ll1a);
        ll1b = (LinearLayout)v.findViewById(R.id.ll1b);
        ll2a = (LinearLayout)v.findViewById(R.id.ll2a);
        ll2b = (LinearLayout)v.findViewById(R.id.ll2b);
        ivimg1 = (ImageView)v.findViewById(R.id.ivimg1);
        ivimg2 = (ImageView)v.findViewById(R.id.ivimg2);
        ivimg3 = (ImageView)v.findViewById(R.id.ivimg3);
        ivimg4 = (ImageView)v.findViewById(R.id.ivimg4);
        ivfotoprofile = (ImageView) v.findViewById(R.id.ivfotoprofile);
        ivfotoprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Gives the profile image the transition name from resources, so a shared-element
        // transition using the same name can match it.
        ivfotoprofile.setTransitionName(getString(R.string.ivtransition));

        fabfotoprofile = (FloatingActionButton)v.findViewById(R.id.fabfotoprofile);
        fabfotoprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupfotoprofile();
            }
        });

        llprofile = (LinearLayout) v.findViewById(R.id.llprofile);

        // The header background depends on the device hour: 6–10 and 15–17 use bg_header6, 11–14
        // uses bg_header_siang, and 18–5 uses bg_header_malam. At 16:00 the third branch loads
        // bg_header6, and at 05:00 the final else applies.
        int jam = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (jam >= 6 && jam <= 10) {
            Glide.with(getActivity())
                    .load(R.drawable.bg_header6)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(600, 195) {
                        // The bitmap is decoded at 600×195 and wrapped in a BitmapDrawable.
                        // View.setBackground exists only from API 16 (JELLY_BEAN), so on older
                        // devices the header keeps its layout background.
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = new BitmapDrawable(llprofile.getResources(), resource);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                llprofile.setBackground(drawable);
                            }
                        }
                    });
        } else if (jam >= 11 && jam <= 14) {
            Glide.with(getActivity())
                    .load(R.drawable.bg_header_siang)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(600, 195) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = new BitmapDrawable(llprofile.getResources(), resource);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                llprofile.setBackground(drawable);
                            }
                        }
                    });
        } else if (jam >= 15 && jam <= 17) {
            Glide.with(getActivity())
                    .load(R.drawable.bg_header6)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(600, 195) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = new BitmapDrawable(llprofile.getResources(), resource);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                llprofile.setBackground(drawable);
                            }
                        }
                    });
        } else {
            Glide.with(getActivity())
                    .load(R.drawable.bg_header_malam)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(600, 195) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = new BitmapDrawable(llprofile.getResources(), resource);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                llprofile.setBackground(drawable);
                            }
                        }
                    });
        }

        // The middle caption and value depend on the department: MKT shows the AO code, while
        // every other department, including an empty one, shows the user id.
        tvnamauser = (TextView) v.findViewById(R.id.tvnamauser);
        tvnamacbg = (TextView) v.findViewById(R.id.tvnamacbg);
        tvkodeao = (TextView) v.findViewById(R.id.tvkodeao);
        tvlevel = (TextView) v.findViewById(R.id.tvlevel);
        tvjudultengah = (TextView) v.findViewById(R.id.tvjudultengah);

        // cdept is only assigned when xdept exists in the session. Without that key it stays empty
        // at this call.
        if (cdept.equals("MKT")==true) {
            tvjudultengah.setText("Kode AO");
            tvkodeao.setText(ckodeao);
        }else {
            tvjudultengah.setText("User ID");
            tvkodeao.setText(cuserid);
        }

        String nmuser = (sp.getString("xnama", "")).toLowerCase();
        // The name is lowercased and then only its first letter is capitalised. An empty stored
        // name is left as it is, and the same holds for xnamacbg below.
        if (!nmuser.isEmpty()) nmuser = Character.toUpperCase(nmuser.charAt(0)) + nmuser.substring(1);
        tvnamauser.setText(nmuser);
        String nmcbguser = sp.getString("xnamacbg", "").toLowerCase();
        if (!nmcbguser.isEmpty()) nmcbguser = Character.toUpperCase(nmcbguser.charAt(0)) + nmcbguser.substring(1);
        tvnamacbg.setText(nmcbguser);

        // Maps the level code to a label. Level "3" is split by the AO code's first character, so
        // "3" with kodeao "2…" reads Korwil and "3" with any other code reads Supervisor. An
        // unknown level leaves the label empty.
        String leveluser = "";
        switch (clevel) {
            case "1": leveluser = "Regional"; break;
            case "2": leveluser = "Manager"; break;
            case "3": if(ckodeao.startsWith("2")){leveluser = "Korwil";}else {leveluser = "Supervisor";} break;
            case "4": leveluser = "Staff"; break;
        }
        tvlevel.setText(leveluser);

        vv = v;

        // Background data loading runs only when the device uses automatic time. Otherwise
        // CheckData never starts, the counts stay 0 and the charts are not drawn.
        if (CekStatus.isTimeAutomatic(getActivity()) == false) {
            Toast.makeText(getActivity(), "Tanggal device tidak sesuai/otomatis!", Toast.LENGTH_SHORT).show();
        } else {
            CheckData getdata = new CheckData();
            getdata.execute("");
            System.out.println("-------CEK STATUS : OK--------");
        }

        // Only level "4" in department "MKTX" gets the ll1a/ll2a tiles; every other level or
        // department gets ll1b/ll2b. The four images are loaded the same way in both branches.
        if (clevel.equals("4")==true) {
            if (cdept.equals("MKTX")==true){
                ll1a.setVisibility(View.VISIBLE);
                ll1b.setVisibility(View.GONE);
                ll2a.setVisibility(View.VISIBLE);
                ll2b.setVisibility(View.GONE);
            }else {
                ll1a.setVisibility(View.GONE);
                ll1b.setVisibility(View.VISIBLE);
                ll2a.setVisibility(View.GONE);
                ll2b.setVisibility(View.VISIBLE);
            }
            Glide.with(getActivity()).load(R.drawable.img_box_home1b)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivimg1);
            Glide.with(getActivity()).load(R.drawable.img_box_home2b)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivimg2);
            Glide.with(getActivity()).load(R.drawable.img_box_home1b)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivimg3);
            Glide.with(getActivity()).load(R.drawable.img_box_home2b)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivimg4);
        }else {
            ll1a.setVisibility(View.GONE);
            ll1b.setVisibility(View.VISIBLE);
            ll2a.setVisibility(View.GONE);
            ll2b.setVisibility(View.VISIBLE);

            Glide.with(getActivity()).load(R.drawable.img_box_home1b)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivimg1);
            Glide.with(getActivity()).load(R.drawable.img_box_home2b)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivimg2);
            Glide.with(getActivity()).load(R.drawable.img_box_home1b)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivimg3);
            Glide.with(getActivity()).load(R.drawable.img_box_home2b)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivimg4);
        }

        // For levels 3 and 4 in department MKT, this decides ivimg1 and the static AppService
        // flags. On the first pass (CekService false), level 4 gets img_box_home2b and sets
        // CekService true, while level 3 gets img_box_home1b and leaves it false. Later passes
        // show img_box_home1b. Levels 3 and 4 outside MKT keep the tile loaded above.
        if (clevel.equals("4") || clevel.equals("3")==true) {
            if (cdept.equals("MKT") == true) {
                if (AppService.CekService == false) {
                    if (clevel.equals("4")) {
                        Glide.with(getActivity()).load(R.drawable.img_box_home2b)
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(ivimg1);

                        AppService.CekService = true;
                    } else {
                        Glide.with(getActivity()).load(R.drawable.img_box_home1b)
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(ivimg1);

                        AppService.CekService = false;
                    }
                    AppService.isLogin = true;
                } else {
                    Glide.with(getActivity()).load(R.drawable.img_box_home1b)
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(ivimg1);
                    // This branch is entered only for levels 3 and 4, so the condition holds and
                    // CekService is set to true here.
                    if (clevel.equals("4") || clevel.equals("3")) AppService.CekService = true;
                    else AppService.CekService = false;
                    AppService.isLogin = true;
                }
            }
        }else {//level selain 3 dan 4
            Glide.with(getActivity()).load(R.drawable.img_box_home1b)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivimg1);
        }

        // The map view starts hidden and the included layout is shown instead; nothing in
        // onCreateView makes the map visible.
        mapView = (MapView) v.findViewById(R.id.map);
        iclayout1 = v.findViewById(R.id.iclayout1);
        mapView.setVisibility(View.GONE);
        iclayout1.setVisibility(View.VISIBLE);

        // The page count is taken from sampleImages, so adding a drawable there adds a page.
        // Tapping a page pauses auto-scrolling until onResume restarts it.
        carouselView = (CarouselView) v.findViewById(R.id.carouselView);
        carouselView.setPageCount(sampleImages.length);
        carouselView.setImageListener(imageListener);
        carouselView.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(int position) {
                carouselView.pauseCarousel();
            }
        });

        // The footer joins the build label in vname with the current year read from the device
        // calendar.
        vname = "2.2.9J-4";
        tvfooter = (TextView) v.findViewById(R.id.tvfooter);
        tvfooter.setText("All Rights Reserved | " + vname + " | Copyright \u00a9 " + Calendar.getInstance().get(Calendar.YEAR));

        //FOTO PROFILE
        setFotoProfile();

        bmb = (BoomMenuButton) v.findViewById(R.id.bmb);

        return v;
    }


    /**
     * Builds the profile-photo dialog and binds its buttons: sync pulls the photo from the server,
     * while camera and gallery start activities whose results arrive in onActivityResult.
     * avifotoprofile and ivpopupfotoprofile are fields the photo tasks and setPopupFotoProfile
     * write to. An exception anywhere is printed, and the dialog is not shown if it happens before
     * show().
     */
    public void popupfotoprofile() {
        try {
            final Dialog dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.popup_fotoprofile);

            final TextView txtclose = (TextView) dialog.findViewById(R.id.txtclose);
            txtclose.setText("X");

            avifotoprofile = (AVLoadingIndicatorView) dialog.findViewById(R.id.avifotoprofile);

            ivpopupfotoprofile = (ImageView) dialog.findViewById(R.id.ivpopupfotoprofile);

            FloatingActionButton fabsync = (FloatingActionButton) dialog.findViewById(R.id.fabsync);
            fabsync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SyncPopupFotoProfile proseskirim = new SyncPopupFotoProfile();
                    proseskirim.execute();
                }
            });

            FloatingActionButton fabcamera = (FloatingActionButton)dialog.findViewById(R.id.fabcamera);
            fabcamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    captureFromCamera();
                }
            });

            FloatingActionButton fabgallery = (FloatingActionButton)dialog.findViewById(R.id.fabgallery);
            fabgallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickFromGallery();
                }
            });

            // Runs only after ivpopupfotoprofile has been bound to this dialog's view, because
            // setPopupFotoProfile writes into that field.
            setPopupFotoProfile();

            TextView tvsync = (TextView) dialog.findViewById(R.id.tvsync);
            tvsync.setText("Sync");
            // The indicator name is read from the host activity's launch intent; if the extra is
            // absent, the value passed on is null.
            String indicator = getActivity().getIntent().getStringExtra("indicator");
            avifotoprofile.setIndicator(indicator);
            avifotoprofile.hide();
            avifotoprofile.setVisibility(View.GONE);

            // Both the FAB and the row around the "Sync" label start a fresh SyncPopupFotoProfile,
            // because an AsyncTask instance can be executed only once.
            LinearLayout llbtnsync = (LinearLayout)dialog.findViewById(R.id.llbtnsync);
            llbtnsync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SyncPopupFotoProfile proseskirim = new SyncPopupFotoProfile();
                    proseskirim.execute();
                }
            });

            txtclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The transparent window background lets the popup layout's own shape show through,
            // and the dialog opens and closes with DialogTheme's animations.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            dialog.show();

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks for any image through ACTION_PICK, narrowed by EXTRA_MIME_TYPES to JPEG and PNG; the
     * result is routed to onActivityResult under GALLERY_REQUEST_CODE.
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        String[] mimeTypes = {"image/jpeg", "image/png"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * Starts the camera only if some activity can handle ACTION_IMAGE_CAPTURE. The full-size photo
     * is written to a temp file in the profile folder, whose path is kept in mCurrentPhotoPath for
     * onActivityResult.
     */
    private void captureFromCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                mCurrentPhotoPath = photoFile.getAbsolutePath();
                Uri ImageCaptureUri; //photoURI
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ImageCaptureUri = FileProvider.getUriForFile(getActivity(), "id.rudy.mypfi_mobilesurvey.provider", photoFile);
                } else {
                    ImageCaptureUri = Uri.fromFile(photoFile);
                }

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);

            }
        }
    }

    InputStream isImg;
    Bitmap myBitmap;
    Uri picUri;
    protected Cursor cursor;
    DataHelper dbcenter;
    static String strSDCardPathName = "";
    static String strSDCardPathNameProfile = "";
    static  int width = 1280;
    static  int length= 720;

    /**
     * Handles both photo sources once the user confirms. Any other result code is ignored. The
     * camera branch rebuilds a URI from mCurrentPhotoPath, and the gallery branch uses the
     * returned URI. Both then decode, fix the orientation, resize to 500 pixels wide and hand the
     * bitmap to saveImgFile.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode,
                                 Intent data) {
        String strNewName = ckodecbg + cuserid + ".jpg";
        String newPath = strSDCardPathNameProfile + strNewName;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                try {
                    String path = mCurrentPhotoPath;
                    File imgFile = new File(path);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        picUri = FileProvider.getUriForFile(getActivity(), "id.rudy.mypfi_mobilesurvey.provider", imgFile);
                    }
                    else {
                        picUri = Uri.fromFile(imgFile);
                    }

                    try {
                        myBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), picUri);
                        // EXIF rotation is applied before resizing, so the width cap of 500
                        // applies to the upright image. A landscape-tagged 4000×3000 photo rotated
                        // by 90 becomes 3000×4000 and then 500×666.
                        myBitmap = rotateImageIfRequired(myBitmap, picUri);
                        myBitmap = getResizedBitmap(myBitmap,500);
                        saveImgFile(myBitmap);
                    }catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Proses capture gagal! silakan ulangi kembali",Toast.LENGTH_SHORT).show();
                    }

                    if (mCurrentPhotoPath == null)
                        Toast.makeText(getActivity(), "Proses capture gagal! ulangi kembali", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if (requestCode == GALLERY_REQUEST_CODE) {
                // Reads the picked image's URI from the returned intent. The MediaStore DATA
                // lookup only reads a path; the bitmap itself is decoded straight from the URI
                // below.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        String picturePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }

                try {
                    myBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                    myBitmap = rotateImageIfRequired(myBitmap, selectedImage);
                    myBitmap = getResizedBitmap(myBitmap,500);
                    saveImgFile(myBitmap);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the bitmap as a quality-100 JPEG blob in the local user table, updating the row for
     * this branch code and user id if it exists, otherwise inserting one. It then reloads both the
     * popup and the header image from that table.
     */
    private void saveImgToDB(Bitmap myBitmap){
        try {
            //fotoprofile
            ByteArrayOutputStream streamfotoprofile = new ByteArrayOutputStream();
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, streamfotoprofile);
            byte[] bfotoprofile = streamfotoprofile.toByteArray();

            SQLiteDatabase db = dbcenter.getWritableDatabase();
            // The select only tests whether the row exists; its count decides between update and
            // insert, so the key pair stays unique as long as every write goes through here.
            cursor = db.rawQuery("select userid from user where kodecbg=? and userid=?", new String[]{ckodecbg, cuserid});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                ContentValues cv = new ContentValues();
                cv.put("fotoprofile", bfotoprofile);

                String where = "kodecbg=? and userid=?";
                String[] whereArgs = {ckodecbg, cuserid};
                db.update("user", cv, where, whereArgs);
            } else {
                ContentValues cv = new ContentValues();
                cv.put("kodecbg", ckodecbg);
                cv.put("userid", cuserid);
                cv.put("fotoprofile", bfotoprofile);
                db.insert("user", null, cv);
            }
            db.close();
            streamfotoprofile.close();

            LoadPopupFotoProfile loadpopup = new LoadPopupFotoProfile();
            loadpopup.execute();

            LoadFotoProfile loadimg = new LoadFotoProfile();
            loadimg.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as <profile folder><kodecbg><userid>.jpg, replacing any earlier file under
     * that name, so every photo source ends in the same single file per branch and user.
     */
    private void saveImgFile(Bitmap myBitmap){
        try{
            String strNewName = ckodecbg + cuserid + ".jpg";
            String NewPath = strSDCardPathNameProfile + strNewName;

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int imageSize = bytes.toByteArray().length / 1024; //convert to kb
            if (imageSize > 1000) myBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
            else myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            File imageFile = new File(NewPath);
            imageFile.createNewFile();
            FileOutputStream fileOutput = new FileOutputStream(imageFile);
            try {
                fileOutput.write(bytes.toByteArray());
            } finally {
                fileOutput.close();
            }

            //hapus file temp
            if (mCurrentPhotoPath != null) {
                File fileTemp = new File(mCurrentPhotoPath);
                if (fileTemp.exists()) fileTemp.delete();
            }

            // Refreshes every place that shows the photo: the header image, the popup image and
            // the navigation-drawer image in MainActivity.
            setFotoProfile();
            setPopupFotoProfile();
            setFotoProfileNavHeader();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the saved profile file as a circle in the header, or logo_user when the file does not
     * exist.
     */
    private void setFotoProfile(){
        try {
            File photo = new File(strSDCardPathNameProfile + ckodecbg + cuserid + ".jpg");
            if (photo.exists()) {
                Uri imgPhoto;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(getActivity(), "id.rudy.mypfi_mobilesurvey.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                // Both caches are skipped because each new photo reuses the same file name; a
                // cached copy under that URI would keep showing the earlier picture.
                Glide.with(getActivity()).load(imgPhoto)
                        .crossFade()
                        .thumbnail(0.5f)
                        .bitmapTransform(new CircleTransform(getActivity())) // applying the transformation
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivfotoprofile);
            } else {
                Glide.with(getActivity())
                        .load(R.drawable.logo_user)
                        .crossFade()
                        .centerCrop()
                        .into(ivfotoprofile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes the saved file synchronously into the popup image with center-crop, or shows a
     * centered placeholder when the file is missing. If the popup was never opened,
     * ivpopupfotoprofile is null, and the exception is caught and printed.
     */
    private void setPopupFotoProfile(){
        try {
            File photo = new File(strSDCardPathNameProfile + ckodecbg + cuserid + ".jpg");
            if (photo.exists()) {
                Uri imgPhoto;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(getActivity(), "id.rudy.mypfi_mobilesurvey.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }

                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imgPhoto);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.toByteArray();
                ivpopupfotoprofile.setImageBitmap(bitmap);

                ivpopupfotoprofile.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                ivpopupfotoprofile.setImageResource(R.drawable.ic_placeholder_64dp);
                ivpopupfotoprofile.setScaleType(ImageView.ScaleType.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as setFotoProfile, but it targets the static MainActivity.imgProfile, so that
     * view must exist before this runs. Both branches bypass the caches.
     */
    private void setFotoProfileNavHeader(){
        try {
            File photo = new File(strSDCardPathNameProfile + ckodecbg + cuserid + ".jpg");
            if (photo.exists()) {
                Uri imgPhoto;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(getActivity(), "id.rudy.mypfi_mobilesurvey.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(getActivity()).load(imgPhoto)
                        .crossFade()
                        .thumbnail(0.5f)
                        .bitmapTransform(new CircleTransform(getActivity())) // applying the transformation
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(MainActivity.imgProfile);
            } else {
                Glide.with(getActivity())
                        .load(R.drawable.logo_user)
                        .crossFade()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(MainActivity.imgProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the profile photo from the remote SQL Server database on a background thread, then
     * saves it through saveImgFile on the UI thread. isSuccess means the query completed, and
     * isAdadata means a non-null photo column came back.
     */
    public class SyncPopupFotoProfile extends AsyncTask<String, String, String> {
        String z = "";
        Boolean isSuccess = false;
        String pesan = "";
        Bitmap btfotoprofile;
        Boolean isAdadata = false;

        /**
         * Shows the spinner in place of the popup image while the download runs; onPostExecute
         * restores both.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avifotoprofile.show();
            avifotoprofile.setVisibility(View.VISIBLE);
            ivpopupfotoprofile.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                avifotoprofile.hide();
                avifotoprofile.setVisibility(View.GONE);
                ivpopupfotoprofile.setVisibility(View.VISIBLE);

                r.equals("");
                // Three outcomes reach the user: photo saved, query succeeded but no photo found,
                // or connection or query failed. Any exception here is swallowed, so the spinner
                // is hidden first.
                if (isSuccess) {
                    if(isAdadata){
                        saveImgFile(btfotoprofile);

                        Toast.makeText(getActivity(), "Sync foto selesai!", Toast.LENGTH_SHORT).show();
                    }else
                        Toast.makeText(getActivity(), "Data foto tidak ditemukan!", Toast.LENGTH_SHORT).show();
                }else
                    Toast.makeText(getActivity(), "Sync data foto gagal!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) { }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan= "";
            isSuccess = false;
            isAdadata = false;
            try {
                DBSQLConnection objkoneksi = new DBSQLConnection();
                Connection Conn = objkoneksi.openConnection();
                // openConnection returning null is treated as having no network; z carries the
                // message and isSuccess stays false.
                if(Conn == null){
                    z = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    try {
                    // Calls the stored procedure with the branch code and user id bound as
                    // parameters, with the middle argument fixed in the query text.
                    String query="exec mp_getInfo ?,'4',?";
                    PreparedStatement stmt=Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, cuserid);
                    ResultSet rs=stmt.executeQuery();

                    // isBeforeFirst is false for an empty result set, which is how "no rows" is
                    // told apart from rows whose photo is null.
                    if (!rs.isBeforeFirst()) {
                        isAdadata = false;
                    }else {
                        // Every row is read, and each non-null photo column overwrites the
                        // previous one, so with several rows the last one wins.
                        while (rs.next()) {
                            if (rs.getBinaryStream("wajah") != null) {
                                byte[] buffer = rs.getBytes("wajah");
                                btfotoprofile = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                                isAdadata = true;
                            }
                        }
                    }
                    rs.close();
                    stmt.close();
                    Conn.close();
                    isSuccess = true;
                    } finally {
                        Conn.close();
                    }
                }
            }
            catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
                ex.printStackTrace();
            }
            return z;
        }
    }

    /**
     * Reads the photo blob from the local user table off the UI thread and shows it in the popup
     * image. A missing row, a null blob or an error falls back to the person icon.
     */
    public class LoadPopupFotoProfile extends AsyncTask<String, String, String> {
        String z = "";
        Boolean isSuccess = false;
        byte[] byfotoprofile;
        Bitmap btfotoprofile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avifotoprofile.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                avifotoprofile.hide();

                r.equals("");
                if (isSuccess) {
                    ivpopupfotoprofile.setImageBitmap(btfotoprofile);
                    ivpopupfotoprofile.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }else {
                    ivpopupfotoprofile.setImageResource(R.drawable.ic_person_64dp);
                    ivpopupfotoprofile.setScaleType(ImageView.ScaleType.CENTER);
                }
            } catch (Exception e) { }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                SQLiteDatabase db = dbcenter.getWritableDatabase();
                cursor = db.rawQuery("select fotoprofile from user where kodecbg=? and userid=?", new String[]{ckodecbg, cuserid});
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    if (cursor.getBlob(0) != null) {
                        byte[] byfotoprofile = cursor.getBlob(0);
                        btfotoprofile = BitmapFactory.decodeByteArray(byfotoprofile, 0, byfotoprofile.length);
                        isSuccess = true;
                    } else {
                        isSuccess = false;
                    }
                }
                db.close();
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }

    }

    /**
     * Reads the same blob as LoadPopupFotoProfile, but keeps the raw bytes so Glide can decode
     * them for the header image. Without a stored blob it shows logo_user.
     */
    public class LoadFotoProfile extends AsyncTask<String, String, String> {
        String z = "";
        Boolean isSuccess = false;
        byte[] byfotoprofile;
        Bitmap btfotoprofile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                r.equals("");
                if (isSuccess) {
                    // Glide decodes the bytes to 300×300 with center-crop, and setResource is
                    // overridden to wrap the result in a circular RoundedBitmapDrawable instead of
                    // setting the square bitmap.
                    Glide.with(getActivity()).load(byfotoprofile).asBitmap().override(300, 300).centerCrop().into(new BitmapImageViewTarget(ivfotoprofile) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ivfotoprofile.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                }else
                    Glide.with(getActivity())
                            .load(R.drawable.logo_user)
                            .crossFade()
                            .centerCrop()
                            .into(ivfotoprofile);
            } catch (Exception e) { }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                SQLiteDatabase db = dbcenter.getWritableDatabase();
                cursor = db.rawQuery("select fotoprofile from user where kodecbg=? and userid=?", new String[]{ckodecbg, cuserid});
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    if (cursor.getBlob(0) != null) {
                        byfotoprofile = cursor.getBlob(0);
                        btfotoprofile = BitmapFactory.decodeByteArray(byfotoprofile, 0, byfotoprofile.length);
                        isSuccess = true;
                    }
                }
                db.close();
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * For any image with positive width and height the ratio is positive, so the width becomes
     * maxSize and the height follows the ratio. For example, 4000×3000 gives ratio 1.333 and a
     * 500×375 result, and 3000×4000 gives ratio 0.75 and 500×666. Images narrower than maxSize are
     * scaled up.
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
     * Reads the EXIF orientation from the image's content stream and rotates the bitmap by 90, 180
     * or 270 degrees to match. Any other tag value, including flips and normal, returns the bitmap
     * unchanged.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        ExifInterface ei = null;
        try (InputStream inputStream = context.getContentResolver().openInputStream(selectedImage)) {
            ei = new ExifInterface(inputStream);
        } catch (Exception e){
        }
        // If opening the stream or reading EXIF fails, ei is still null and the bitmap is returned
        // as is.
        if (ei == null) return img;
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                return TransformationUtils.rotateImage(img, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return TransformationUtils.rotateImage(img, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return TransformationUtils.rotateImage(img, 270);

            default:
                return img;
        }
    }


    /**
     * Creates the profile folder and any missing parents. It reads the static path, so it must run
     * after onCreateView has set strSDCardPathNameProfile.
     */
    public static void createFolder(){
        File folder = new File(strSDCardPathNameProfile);
        try{
            if (!folder.exists())
                folder.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    String mCurrentPhotoPath;
    /**
     * Creates a fresh empty file in the profile folder for the camera to fill, and records its
     * path in mCurrentPhotoPath.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName =ckodecbg + cuserid + "_" + "TEMP";
        File storageDir = new File(strSDCardPathNameProfile);
        // createTempFile needs a prefix of at least three characters; the "_TEMP" part guarantees
        // that even when both codes are empty. A random number is inserted before ".jpg", so
        // repeated captures never collide.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Runs on CheckData's background thread. After the automatic-time check it calls
     * CekStatus.hapusTagihan, then for levels 3 and 4 recounts tagihan and outbox2 into the fields
     * the charts and CheckData.onPostExecute read. Errors are printed, and the helper is closed
     * afterwards.
     */
    public void getData() {
        if (CekStatus.isTimeAutomatic(getActivity()) == false) {
            Toast.makeText(getActivity(), "Tanggal device tidak sesuai/otomatis!", Toast.LENGTH_SHORT).show();
        } else {
            CekStatus.hapusTagihan(getActivity(),clevel);

            dbcenter = new DataHelper(getActivity());
            try {
                if (clevel.equals("4") || clevel.equals("3")) {
                        SQLiteDatabase db = dbcenter.getReadableDatabase();
                        // Rows match either AO code. With 10 matching rows of which 4 have paid =
                        // "Y", totkwittagihan becomes 10 and totkwitdibayar 4. A null paid value
                        // counts toward the total only.
                        cursor = db.rawQuery("SELECT nopk,paid FROM tagihan where kodeao = ? or kodeao = ?", new String[]{ckodeao, ckodeao2});

                        totkwittagihan = 0;
                        totkwitdibayar = 0;
                        cursor.moveToFirst();
                        for (int cc = 0; cc < cursor.getCount(); cc++) {
                            cursor.moveToPosition(cc);

                            totkwittagihan = totkwittagihan + 1;

                            if (cursor.getString(1) != null) {
                                if (cursor.getString(1).equals("Y")) {
                                    totkwitdibayar = totkwitdibayar + 1;
                                }
                            }
                        }
                        cursor.close();
                        db.close();
                }

                if (clevel.equals("4") || clevel.equals("3")) {
                    dtoutbox = 0;
                    SQLiteDatabase db = dbcenter.getReadableDatabase();
                    // Only the number of rows is needed. Stepping through every position gives the
                    // same value as cursor.getCount(), and 0 for an empty table.
                    cursor = db.rawQuery("SELECT * FROM outbox2" ,null);
                    cursor.moveToFirst();
                    for (int cc = 0; cc < cursor.getCount(); cc++) {
                        cursor.moveToPosition(cc);
                        dtoutbox = dtoutbox + 1;
                    }
                    cursor.close();
                    db.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dbcenter.close();
        }
    }

    /**
     * On each location update, removes the previous marker, adds an azure "Current Position"
     * marker at the new point and animates the camera there at zoom 16.
     */
    private GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {
            LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
            if (mMarker != null) {
                mMarker.remove();
            }
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(loc);
            markerOptions.title("Current Position");
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
            mMarker = mMap.addMarker(markerOptions);
            if (mMap != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 16f));
            }
        }
    };

    /**
     * Carousel pages in display order; imageListener indexes this array by page position, and its
     * length sets the page count.
     */
    int[] sampleImages =
            {
                    R.drawable.img_carousel_1b,
                    R.drawable.img_carousel_2b,
                    R.drawable.img_carousel_3b,
                    R.drawable.img_carousel_4b,
                    R.drawable.img_carousel_5b,
            };

    /**
     * Called by the carousel for each page; the image is loaded without disk caching because it
     * comes from a bundled drawable.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            Glide.with(getContext()).load(sampleImages[position])
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }
    };


    /**
     * Runs getData off the UI thread, then acts on the counts for levels 3 and 4 only. With
     * pending outbox2 rows it shows a snackbar that opens the pending-items settings screen and
     * starts MyService with the branch and AO codes. With none it sets MyService.jalan to false.
     */
    public class CheckData extends AsyncTask<String, String, String> {
        String z = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                r.equals("");

                if (clevel.equals("4") || clevel.equals("3")) {
                    if (dtoutbox > 0) {
                    Snackbar snackBar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Pending data " + dtoutbox + " items", Snackbar.LENGTH_LONG);
                    snackBar.setAction("Open", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent i = new Intent(getActivity(), SettingsActivity.class);
                                i.putExtra("FRAGMENT_ID", SettingsActivity.PENDING_ITEMS);
                                startActivity(i);
                            } catch (Exception ec) {
                                ec.printStackTrace();
                            }
                        }
                    });
                    snackBar.setActionTextColor(Color.GREEN);
                    snackBar.show();

                    // MyService receives the three codes as extras, so it does not depend on the
                    // session preferences.
                    Intent i = new Intent(getActivity(), MyService.class);
                    i.putExtra("skodecbg",ckodecbg);
                    i.putExtra("skodeao",ckodeao);
                    i.putExtra("skodeao2",ckodeao2);
                    getActivity().startService(i);
                    }else{
                        MyService.jalan = false;
                    }

                    // The charts are redrawn only after a successful getData, on the UI thread,
                    // using the root view saved in vv.
                    if (isSuccess) {
                        RefreshList(vv);
                    }
                }
            } catch (Exception ex) {
            }

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                getData();
                isSuccess = true;
                z = "";
            } catch (Exception ex) {
                z = ex.getMessage();
                isSuccess = false;
            }
            return z;
        }
    }

    /**
     * Redraws the progress ring first and then the pie chart; both read the two counts that
     * getData last wrote.
     */
    public void RefreshList(View vvw) {
        pieTagihan(vvw);
        pieChartTagihan(vvw);
    }

    /**
     * Draws the paid versus remaining split, with the total in the centre. With 10 rows and 4
     * paid, the slices are 4 "Tertagih" and 6 "Sisa". When everything is paid, the second slice is
     * 0 with an empty label, and when nothing is paid, the first slice is 0 with an empty label.
     */
    public void pieChartTagihan(View v) {
        pieChart = (PieChart) v.findViewById(R.id.idPieChartTagihan);
        pieChart.getDescription().setEnabled(false);
        pieChart.setRotationEnabled(true);
        pieChart.setHoleColor(Color.TRANSPARENT);
        pieChart.setHoleRadius(70f);
        pieChart.animateY(1000);
        pieChart.setCenterText(""+intFormat.format(totkwittagihan));
        pieChart.setCenterTextSize(8f);

        pieChart.setExtraOffsets(-5, 10, -5, -5);

        ArrayList<PieEntry> yvalues = new ArrayList<>();
        if (totkwitdibayar > 0) {
            if (totkwittagihan - totkwitdibayar == 0) {
                yvalues.add(new PieEntry((float) totkwitdibayar, "Tertagih"));
                yvalues.add(new PieEntry((float) (totkwittagihan - totkwitdibayar), ""));//Lunas
            } else {
                yvalues.add(new PieEntry((float) totkwitdibayar, "Tertagih"));
                yvalues.add(new PieEntry((float) (totkwittagihan - totkwitdibayar), "Sisa"));
            }
        } else {
            if (totkwittagihan > 0) {
                yvalues.add(new PieEntry((float) totkwitdibayar, ""));
                yvalues.add(new PieEntry((float) (totkwittagihan - totkwitdibayar), "Sisa"));
            } else {
                // With no rows at all, a single tiny slice is added so the chart draws a full ring
                // rather than its "No Data" text.
                yvalues.add(new PieEntry((float) 0.1, "")); //sengaja no data
            }
        }

        PieDataSet pieDataSet = new PieDataSet(yvalues, "");
        pieDataSet.setSliceSpace(2f);
        pieDataSet.setValueTextSize(8);
        pieDataSet.setValueFormatter(new DecimalRemover(new DecimalFormat("###,###")));
        //change color
        ArrayList<Integer> colors = new ArrayList<>();
        // Two colours for the paid and remaining slices when there is at least one row. The empty
        // case uses a single light colour, hides the legend and shifts the offsets to fill the
        // space the legend would take.
        if (totkwittagihan >= 1) {
            Legend legend = pieChart.getLegend();
            legend.setEnabled(true);

            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

            colors.add(getResources().getColor(R.color.progressSpinner_primary));
            colors.add(getResources().getColor(R.color.progressSpinner_primary_light));

            pieDataSet.setColors(colors);
            pieChart.setExtraOffsets(-5, 10, -5, -5);
        } else {
            Legend legend = pieChart.getLegend();
            legend.setEnabled(false);

            colors.add(getResources().getColor(R.color.progressSpinner_primary_light));

            pieDataSet.setColors(colors);
            pieChart.setExtraOffsets(-5, 9, -5, 2);
        }

        PieData pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);
        pieChart.setDrawEntryLabels(false);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(8f);
        pieChart.setNoDataText("No Data");
        pieChart.invalidate();

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Shows the paid share as a percentage. For example, 4 paid out of 10 sets the value to 40.
     * The zero-total branch avoids 0/0, which in float arithmetic would give NaN. Seek mode is
     * turned off so the user cannot drag the value.
     */
    private void pieTagihan(View v) {
        pieProgress = (CircleProgressView) v.findViewById(R.id.pieProgressTagihan);
        pieProgress.spin();

        if(totkwittagihan == 0){
            pieProgress.setValue(0);
            pieProgress.setValue(0);
        }else {
            pieProgress.setValue(((float) totkwitdibayar / (float) totkwittagihan) * 100);
            pieProgress.setValueAnimated(((float) totkwitdibayar / (float) totkwittagihan) * 100);
        }
        pieProgress.stopSpinning();
        pieProgress.setSeekModeEnabled(false);
    }

    /**
     * Level "4" users are warned when the GPS provider is off; the warning does not stop the
     * screen from loading.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (clevel.equals("4")==true) {
            final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            Boolean GPS_ENABLED = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (GPS_ENABLED == false) {
                Toast.makeText(getActivity(), "GPS harus diaktifkan!!", Toast.LENGTH_LONG).show();
            }
        }
    }


    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    LocationRequest mLocationRequest;

    /**
     * Forwards a URI to the host listener; it does nothing while mListener is null, which onDetach
     * restores.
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
     * The carousel is paused while the fragment is not visible and restarted in onResume, so
     * auto-scrolling does not run in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        carouselView.pauseCarousel();
    }

    @Override
    public void onResume () {
        super.onResume();
        carouselView.playCarousel();
    }

    /**
     * Returns true only if fine location is already granted. Otherwise it asks for it and returns
     * false, without waiting for the answer. Both rationale branches make the same request,
     * through the host activity with code 99.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Asking user if explanation is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                // No explanation needed, we can request the permission.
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
     * On a grant, it checks the permission again before enabling the my-location layer on mMap, as
     * the Maps API requires the permission at that call. A denial or a cancelled request shows a
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted.
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        mMap.setMyLocationEnabled(true);
                    }
                } else {
                    // Permission denied
                    Toast.makeText(getActivity(), "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Callback the host can implement to receive a URI from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
