/*
 * The post-login home screen: it reads the session saved in the "mysession" preferences and
 * derives a menu code from level and department when none is stored. It then builds a bottom bar,
 * a navigation drawer and a drawer header whose items and visibility depend on that role. Screen
 * switching runs through the shared static fields navItemIndex and CURRENT_TAG: a click handler
 * sets both, then loadHomeFragment picks the drawer item and title and posts a fragment swap built
 * by getHomeFragment. Marketing users at levels 1 to 3 also get AppService started. An idle
 * handler plus onPause, onResume and every navigation click keep the static AppService.isCekNotif
 * flag true while the user is away or idle and false while they are active.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.navigation.NavigationView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.fragment.BlacklistFragment;
import id.rudy.mypfi_mobilesurvey.fragment.Cs2Fragment;
import id.rudy.mypfi_mobilesurvey.fragment.HomeFragment;
import id.rudy.mypfi_mobilesurvey.fragment.InfoNasabahFragment;
import id.rudy.mypfi_mobilesurvey.fragment.KartupiutangFragment;
import id.rudy.mypfi_mobilesurvey.fragment.MapFragment;
import id.rudy.mypfi_mobilesurvey.fragment.Survei2Fragment;
import id.rudy.mypfi_mobilesurvey.fragment.UtilityFragment;
import id.rudy.mypfi_mobilesurvey.function.CekStatus;
import id.rudy.mypfi_mobilesurvey.function.CircleTransform;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.FixScreenDisplay;
import id.rudy.mypfi_mobilesurvey.service.AppService;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    /**
     * Base storage directory, always ending in "/". onCreate fills it from the xpathdir preference
     * or builds it from external storage, and createFolder reads it, so it must be set before
     * createFolder runs.
     */
    private static String strSDCardPathName="";
    /**
     * Profile subfolder built in onCreate as the base path plus "profile/". loadNavHeader looks
     * for the user's photo here.
     */
    private static String strSDCardPathNameProfile="";
    public static MainActivity mainActivity;

    private Toolbar tabbarbottom;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private DrawerLayout drawer;
    private View navHeader;
    /**
     * Public static, so other classes can reach the header image views without an activity
     * reference. Each onCreate overwrites them with the newest instance's views.
     */
    public static ImageView imgNavHeaderBg, imgProfile;
    private TextView txtName, txtWebsite;
    private Timer timer;

    // urls to load navigation header background image
    // and profile image
    private static final Uri bg_nav_user = Uri.parse("android.resource://id.rudy.mypfi_mobilesurvey/" + R.drawable.ic_nav_user);
    /**
     * String form of an android.resource URI that points at a bundled drawable. Glide loads it as
     * the drawer header background.
     */
    private static final String urlNavHeaderBg = bg_nav_user.toString();

    /**
     * Bundled fallback picture, loaded into the header's profile image when no photo file exists
     * for the current branch and user.
     */
    private static final Uri lg_nav_user = Uri.parse("android.resource://id.rudy.mypfi_mobilesurvey/" + R.drawable.lg_nav_icon);
    private static final String urlProfileImg = lg_nav_user.toString();

    // index to identify current nav menu item
    public static int navItemIndex = 0;

    // tags used to attach the fragments
    private static final String TAG_HOME = "home";
    private static final String TAG_SURVEI = "survei";
    private static final String TAG_CS = "Cs";
    private static final String TAG_MAP = "map";
    private static final String TAG_KARTUPIUTANG = "kartupiutang";
    private static final String TAG_SALESCHART = "saleschart";
    private static final String TAG_INFONASABAH = "infonasabah";
    private static final String TAG_CETAK = "cetak";
    private static final String TAG_TAGIHAN = "tagihan";
    private static final String TAG_PERMINTAANKWIT = "permintaankwit";
    private static final String TAG_APPROVALKWIT = "approvalkwit";
    private static final String TAG_TAGIHANKOLEKTOR = "tagihankolektor";
    private static final String TAG_HTK = "htk";
    private static final String TAG_PELUNASANKHUSUS = "pelunsasan khusus";
    private static final String TAG_UMURPIUTANG = "umurpiutang";
    private static final String TAG_TEMPORARY = "datatemporary";
    private static final String TAG_DISCDENDA = "disc denda";

    private static final String TAG_UTILITY = "utility";
    private static final String TAG_BLACKLIST = "blacklist";
    /**
     * Static tag of the screen currently chosen. It names the fragment in the replace transaction,
     * and loadHomeFragment looks it up to see whether that screen is already showing.
     */
    public static String CURRENT_TAG = TAG_HOME;

    static final Integer PHONESTATS=0x1;

    // toolbar titles respected to selected nav menu item
    private String[] activityTitles;

    // flag to load home fragment when user presses back key
    private boolean shouldLoadHomeFragOnBackPress = true;
    /**
     * Main-thread handler for the 300 ms delayed fragment swap in loadHomeFragment. It is created
     * in onCreate before the first loadHomeFragment call, which relies on it.
     */
    private Handler mHandler;
    /**
     * The activity itself, kept as a Context so the about dialog can be built from inside
     * anonymous listeners.
     */
    final Context context = this;

    /**
     * Session values, copied once in onCreate from the "mysession" preferences. Any key that is
     * absent leaves its empty-string default.
     */
    String cuserid="";
    String ckodecbg="";
    String ckodeao="",ckodeao2="";
    String clevel="";
    String cdept="";
    String ckodeakses="";
    String ckodemenu="";
    String ckodeposko="";
    String cdivmobil="";

    /**
     * Version code and name read from the session. A code above 50 triggers the new-version dialog
     * at the end of onCreate.
     */
    int cversioncode;
    String cversionname;

    String imei;

    Boolean btnflag=false;
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult handles only results
     * that carry this code.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    /**
     * Idle timer: handlerRunnable runs 60 seconds after the last post. onUserInteraction removes
     * it and posts it again, so it only fires after a full minute without input.
     */
    Handler handler;
    Runnable handlerRunnable;

    /**
     * Static badge text views. mCount2 is created in onCreate only for MKT users at level 2 or 3,
     * inside the fourth bottom-bar item.
     */
    public static TextView mCount;
    public static TextView mCount2;

    Intent mServiceIntent;
    /**
     * The instance serves only to supply its class, both for the running-service check and for the
     * Intent that starts the service.
     */
    private AppService mAppService;

    /**
     * Static notification count. onCreate resets it to 0 just before getNOTIF2 is called, then
     * reads it to fill the badge.
     */
    public  static int iCOUNT=0;

    /**
     * Helper whose getNOTIF2 is called with branch, department, level and code before the badge
     * count is read.
     */
    FUNCTION_A fnc=new FUNCTION_A();

    DataHelper dbcenter;

    /**
     * The bottom bar. Its menu resource and click listener differ for MKT and non-MKT departments,
     * and onBackPressed resets its selection to home.
     */
    private BottomNavigationView bottomNavigationView;

    /**
     * Setup runs in two guarded stages. The first reads the session, the storage path and the menu
     * code; if it throws, a toast shows and onCreate returns before any navigation is built. The
     * second builds the bars, header and drawer, loads the home fragment on a fresh start, starts
     * AppService where the role needs it, sets item visibility, may show the update dialog, and
     * finally starts the idle timer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FixScreenDisplay.initScreenDisplay(this);

        // Clearing FLAG_SECURE lets the window content appear in screenshots and in the
        // recent-apps preview.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_main);

        try {
            getWindow().getDecorView().setBackgroundColor(Color.WHITE);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            // The toolbar must become the support action bar before setToolbarTitle, which calls
            // getSupportActionBar, runs through loadHomeFragment.
            setSupportActionBar(toolbar);

            // Stores the application context in a static field on LoginActivity so code without an
            // activity reference can use it. onDestroy assigns it again.
            LoginActivity.contextOfApplication = getApplicationContext();

            SharedPreferences prefs=getSharedPreferences("mysession",MODE_PRIVATE);

            // Each key is read only when present. Missing keys keep the field defaults: empty
            // strings, 0 for cversioncode and null for cversionname.
            if(prefs.contains("xuserid"))
                cuserid = prefs.getString("xuserid", "");
            if(prefs.contains("xkodecbg"))
                ckodecbg = prefs.getString("xkodecbg", "");
            if(prefs.contains("xkodeao"))
                ckodeao = prefs.getString("xkodeao", "");
            if(prefs.contains("xkodeao2"))
                ckodeao2 = prefs.getString("xkodeao2", "");
            if(prefs.contains("xlevel"))
                clevel = prefs.getString("xlevel", "");
            if(prefs.contains("xkodeposko"))
                ckodeposko = prefs.getString("xkodeposko", "");
            if(prefs.contains("xversioncode"))
                cversioncode = prefs.getInt("xversioncode", 0);
            if(prefs.contains("xversionname"))
                cversionname = prefs.getString("xversionname", "");
            if(prefs.contains("xdept"))
                cdept = prefs.getString("xdept", "");
            if(prefs.contains("xdivmobil"))
                cdivmobil = prefs.getString("xdivmobil", "T");
            if(prefs.contains("xkodeakses"))
                ckodeakses = prefs.getString("xkodeakses", "");
            if(prefs.contains("xkodemenu"))
                ckodemenu = prefs.getString("xkodemenu", "");

            System.out.println("-----div mobil----" + cdivmobil);

            try {
                if (prefs.contains("xpathdir")) {
                    // A stored path is kept only when it is non-empty and is not the literal text
                    // "xpathdir". Anything else is rebuilt below.
                    if((prefs.getString("xpathdir", "") != null) && (!prefs.getString("xpathdir", "").equals("")) && (!prefs.getString("xpathdir", "").equals("xpathdir"))) {
                        strSDCardPathName = prefs.getString("xpathdir", "");
                    } else { 
                        // Rebuilds the path as the external storage root, a slash, the dir_app
                        // string resource and a trailing slash. commit() writes it synchronously,
                        // so later reads in this session see the same value.
                        strSDCardPathName = Environment.getExternalStorageDirectory() + "/" + getString(R.string.dir_app) + "/";
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("xpathdir", strSDCardPathName);
                        editor.commit();
                    }
                } else {
                    strSDCardPathName = Environment.getExternalStorageDirectory() + "/" + getString(R.string.dir_app) + "/";
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("xpathdir", strSDCardPathName);
                    editor.commit();
                }

                // An empty access code is replaced by a fixed 30-character string of zeros, so
                // later code always receives a non-empty value.
                if (ckodeakses==null || ckodeakses.equals(""))
                    ckodeakses="000000000000000000000000000000";

                // A menu code is derived only when the session holds none. Later code reads three
                // positions of it: index 6 shows the receivables card for non-MKT users, index 11
                // shows the survey item for MKT users, and index 12 shows customer info.
                if (ckodemenu==null || ckodemenu.equals(""))                
                {
                    // These blocks form one chain keyed on level and department; any level not
                    // matched falls through to "0100000000001".
                    if(clevel.equals("4") && cdept.equals("FIN")){
                        // Example: level "4" in "FIN" gets "0000001000101". Index 6 is '1', index
                        // 11 is '0' and index 12 is '1', so the card and customer info show but
                        // the survey bit is off.
                        ckodemenu = "0000001000101";
                    } else if (clevel.equals("4")) {
                        ckodemenu = "0001001111001";
                    } else if(clevel.equals("3") && cdept.equals("FIN")){
                        ckodemenu = "0000001000101";
                    } else if (clevel.equals("3")) {
                        ckodemenu = "0000111000001";
                    } else if(clevel.equals("2") && cdept.equals("FIN")){
                        ckodemenu = "0100011000101";
                    } else if (clevel.equals("2")) {
                        // Example: level "2" outside FIN gets "0100111000001". Index 6 is '1',
                        // index 11 is '0' and index 12 is '1'.
                        ckodemenu = "0100111000001";
                    } else if(clevel.equals("1") && cdept.equals("FIN")){
                        ckodemenu = "0100000000001";
                    } else {
                        ckodemenu = "0100000000001";
                    }   
                }
            } catch (Exception bj) {
                bj.printStackTrace();
            }
        }
        catch (Exception e) {
            // A failure in the first stage stops onCreate here, so no navigation, service or idle
            // timer is set up for this instance.
            Toast.makeText(MainActivity.this, e.toString(), Toast.LENGTH_LONG).show();
            return;}

        try {
            // Derived only after strSDCardPathName is final for this run, so it always sits inside
            // the base directory.
            strSDCardPathNameProfile=strSDCardPathName+"profile/";
            // Creates the base directory only. The profile subfolder is not created here.
            createFolder();

            // Reset before getNOTIF2 so the badge below cannot show a count left over from an
            // earlier instance.
            iCOUNT=0;
            // Created before any loadHomeFragment call, because loadHomeFragment posts its
            // fragment swap on this handler.
            mHandler = new Handler();
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);

            // MKT users get the bottom_navigation menu here. Everyone else gets
            // bottom_navigation_finance in the else branch further down.
            if (cdept.equals("MKT")){
                bottomNavigationView.inflateMenu(R.menu.bottom_navigation);
                // The badge is attached only for levels 2 and 3, so mCount2 is assigned only for
                // those roles.
                if(clevel.equals("2") || clevel.equals("3")){
                    BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
                    View v = bottomNavigationMenuView.getChildAt(3); //0:home, 1:kartu piutang, 2;notif create survey baru, 3:notif approve survey

                    BottomNavigationItemView itemView = (BottomNavigationItemView) v;

                    // Inflated with the menu view as parent for layout parameters but not
                    // attached, then added to the single item view on the next lines.
                    View badge = LayoutInflater.from(this)
                            .inflate(R.layout.notif_layout, bottomNavigationMenuView, false);

                    mCount2 = (TextView) badge.findViewById(R.id.notifications_count);
                    itemView.addView(badge);
                }
            }

            try {
                if (cdept.equals("MKT")) {
                    // Level 4 marketing users lose the notification item entirely. Levels 2 and 3
                    // fetch a count for the badge.
                    if (clevel.equals("4"))
                        bottomNavigationView.getMenu().removeItem(R.id.action_notif);
                    else {
                        if("2".equals(clevel) || "3".equals(clevel)){
                            try {
                                fnc.getNOTIF2(ckodecbg, cdept, clevel, ckodeao);
                                // A zero count shows an empty badge. The notification click
                                // handler below treats empty badge text as "nothing to open".
                                if (iCOUNT == 0) mCount2.setText("");
                                else mCount2.setText("" + iCOUNT);
                            } catch (Exception e){
                                mCount2.setText("" + iCOUNT);
                            }
                        }
                    }

                    // The bar takes no focus, so it does not capture focus or key navigation from
                    // the content above it.
                    bottomNavigationView.setFocusable(false);
                    bottomNavigationView.setFocusableInTouchMode(false);
                    // Bottom-bar clicks for MKT users. Home and card items set the shared index
                    // and tag, and every path ends in loadHomeFragment.
                    bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.action_home:
                                    navItemIndex = 0;
                                    CURRENT_TAG = TAG_HOME;
                                    // Each navigation action clears isCekNotif, marking the user
                                    // as active inside the app.
                                    AppService.isCekNotif = false;
                                    // The returned fragment is discarded here. loadHomeFragment
                                    // builds its own instance when the delayed swap runs.
                                    getHomeFragment();
                                    break;
                                case R.id.action_kartupiutang:
                                    navItemIndex = 1;
                                    CURRENT_TAG = TAG_KARTUPIUTANG;
                                    AppService.isCekNotif = false;
                                    getHomeFragment();
                                    break;
                                case R.id.action_aboutus:
                                    popupAboutapp();
                                    break;
                                case R.id.action_notif:
                                    // Level 1 always opens ListHasilSurvey2Activity. Other levels
                                    // open ListHasilSurveyActivity only when the badge text is
                                    // non-blank, which means the count was non-zero.
                                    if (clevel.equals("1"))
                                        startActivity(new Intent(MainActivity.this, ListHasilSurvey2Activity.class));
                                    else {
                                        if (!mCount2.getText().toString().trim().equals(""))
                                            startActivity(new Intent(MainActivity.this, ListHasilSurveyActivity.class));
                                    }
                                    break;
                                // Unknown items fall back to index 0 but leave CURRENT_TAG
                                // unchanged, so loadHomeFragment finds that tag and may skip the
                                // swap.
                                default:
                                    navItemIndex = 0;
                                    AppService.isCekNotif = false;
                                    break;
                            }

                            // Whatever the toggle does, the setChecked(true) that follows leaves
                            // the tapped item checked in every case.
                            if (menuItem.isChecked()) {
                                menuItem.setChecked(false);
                            } else {
                                menuItem.setChecked(true);
                            }

                            menuItem.setChecked(true);
                            // Runs for every item, including about and notifications. In those
                            // cases the index is unchanged, the current tag's fragment already
                            // exists, and loadHomeFragment only closes the drawer.
                            loadHomeFragment();
                            return true;
                        }
                    });
                } else {
                    // Non-MKT users get the finance menu. Its listener mirrors the MKT one except
                    // that it has no notification item.
                    bottomNavigationView.inflateMenu(R.menu.bottom_navigation_finance);
                    bottomNavigationView.setFocusable(false);
                    bottomNavigationView.setFocusableInTouchMode(false);
                    bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.action_home:
                                    navItemIndex = 0;
                                    CURRENT_TAG = TAG_HOME;
                                    AppService.isCekNotif = false;
                                    getHomeFragment();
                                    break;
                                case R.id.action_kartupiutang:
                                    navItemIndex = 1;
                                    CURRENT_TAG = TAG_KARTUPIUTANG;
                                    AppService.isCekNotif = false;
                                    getHomeFragment();
                                    break;
                                case R.id.action_aboutus:
                                    popupAboutapp();
                                    break;
                                default:
                                    navItemIndex = 0;
                                    AppService.isCekNotif = false;
                                    break;
                            }

                            if (menuItem.isChecked()) {
                                menuItem.setChecked(false);
                            } else {
                                menuItem.setChecked(true);
                            }

                            menuItem.setChecked(true);
                            loadHomeFragment();
                            return true;
                        }
                    });
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            // Labels stay visible on every item, whatever the item count.
            bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

            // Navigation view header
            navHeader = navigationView.getHeaderView(0);
            // Header views are looked up on the first header view of the drawer. loadNavHeader
            // needs these four fields, so they must be assigned before it runs.
            txtName = (TextView) navHeader.findViewById(R.id.name);
            txtWebsite = (TextView) navHeader.findViewById(R.id.website);
            imgNavHeaderBg = (ImageView) navHeader.findViewById(R.id.img_header_bg);
            imgProfile = (ImageView) navHeader.findViewById(R.id.img_profile);

            // load toolbar titles from string resources
            activityTitles = getResources().getStringArray(R.array.nav_item_activity_titles);

            // load nav menu header data
            loadNavHeader();

            // initializing navigation menu
            setUpNavigationView();

            // On a fresh start the screen resets to home. On recreation the fragment manager
            // restores the previous fragment, and the static index keeps its last value.
            if (savedInstanceState == null) {
                navItemIndex = 0;
                CURRENT_TAG = TAG_HOME;
                loadHomeFragment();
            }

            // The background service runs only for marketing levels 1, 2 and 3. onDestroy stops it
            // for every MKT user.
            if((cdept.equals("MKT")) && (clevel.equals("2") || clevel.equals("3") || clevel.equals("1"))) {
                mAppService = new AppService();
                mServiceIntent = new Intent(this, mAppService.getClass());
                // Skips starting when the service class is already running, so an instance that is
                // already active does not get its static flags and extras reset.
                if (!isMyServiceRunning(mAppService.getClass())) {
                    if ((clevel.equals("2")) || (clevel.equals("3")) || (clevel.equals("1"))){
                        AppService.CekService=true;
                    } else AppService.CekService=false;

                    // Static AppService flags are set before the start request: logged in, and not
                    // in the away state.
                    AppService.isLogin=true;
                    AppService.isCekNotif=false;

                    // Session values are passed as extras. skodeao2 and sstatus are sent as empty
                    // strings.
                    mServiceIntent.putExtra("skodecbg", ckodecbg);
                    mServiceIntent.putExtra("skodeao", ckodeao);
                    mServiceIntent.putExtra("skodeao2", "");
                    mServiceIntent.putExtra("slevel", clevel);
                    mServiceIntent.putExtra("sstatus", "");
                    mServiceIntent.putExtra("sdept", cdept);
                    mServiceIntent.putExtra("ckodeposko",ckodeposko);

                    mServiceIntent.putExtra("suserid",cuserid);
                    
                    startService(mServiceIntent);
                }
            }

            try {
                // A local variable that refers to the same drawer view as the field. The menu is
                // read from it by position.
                NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                final Menu menu = navigationView.getMenu();

                // Positional lookups: positions 0 to 11 must match the order of items in the
                // drawer menu resource. A shorter menu throws here, the catch below takes it, and
                // none of the visibility rules that follow are applied.
                MenuItem nav_home = menu.getItem(0);
                MenuItem nav_kartupiutang = menu.getItem(1);
                MenuItem nav_cs = menu.getItem(2);
                MenuItem nav_survei = menu.getItem(3);
                MenuItem nav_map = menu.getItem(4);
                MenuItem nav_infonasabah = menu.getItem(5);
                MenuItem nav_discdenda = menu.getItem(6);
                MenuItem nav_pelunasankhusus = menu.getItem(7);
                MenuItem nav_tb = menu.getItem(8);
                MenuItem nav_utility = menu.getItem(9);
                MenuItem nav_temporary = menu.getItem(10);
                MenuItem nav_intensifbjt = menu.getItem(11);
                MenuItem nav_Settings = menu.findItem(R.id.nav_settings);
                // This variable holds the privacy-policy item, found by its id, and is hidden
                // below.
                MenuItem nav_AboutUs = menu.findItem(R.id.nav_privacy_policy);

                MenuItem nav_Logout = menu.findItem(R.id.nav_log_out);

                // MKT users never see the receivables card in the drawer. For other departments,
                // index 6 of the menu code decides.
                if (cdept.equals("MKT")){
                    nav_kartupiutang.setVisible(false);
                }
                else {
                    boolean hasmap = Character.toString(ckodemenu.charAt(6)).equals("1") ? true : false;
                    nav_kartupiutang.setVisible(hasmap);
                }

                System.out.println("level :" + clevel);
                System.out.println("dept  :" + cdept);
                System.out.println("menu  :" + ckodemenu);

                System.out.println("survey  :" + Character.toString(ckodemenu.charAt(11)));

                // Customer service, discount and special settlement start hidden. Only the level
                // rules below switch them back on.
                nav_cs.setVisible(false);
                nav_discdenda.setVisible(false);
                nav_pelunasankhusus.setVisible(false);

                nav_tb.setVisible(false);
                if (cdept.equals("MKT")) {
                    // For MKT, the survey item stays hidden unless the code ckodeao starts with
                    // "1" or the level is 1 or 2. Levels 1 and 2 always see it; others follow
                    // index 11 of the menu code.
                    if (!ckodeao.startsWith("1") && !clevel.equals("2") && !clevel.equals("1")){
                        nav_survei.setVisible(false);
                    }
                    else {
                        nav_survei.setVisible(Character.toString(ckodemenu.charAt(11)).equals("1") ? true : false);

                        if (clevel.equals("1") || clevel.equals("2"))
                            nav_survei.setVisible(true);
                    }

                    nav_utility.setVisible(false);
                    nav_temporary.setVisible(false);

                    // MKT levels 1 and 2 get discount, utility, temporary, special settlement and
                    // the item held in nav_tb.
                    if (clevel.equals("1") || clevel.equals("2")){
                        nav_discdenda.setVisible(true);
                        nav_utility.setVisible(true);
                        nav_temporary.setVisible(true);

                        nav_pelunasankhusus.setVisible(true);
                        nav_tb.setVisible(true);
                    }

                    // Level 2 and 3 marketing users see customer service. Level 3 also gets the
                    // discount item.
                    if (clevel.equals("2") || clevel.equals("3"))
                        nav_cs.setVisible(true);

                    if (clevel.equals("3"))
                        nav_discdenda.setVisible(true);
                }
                else {
                    // Outside MKT, only levels 1 and 2 see survey, utility, temporary, discount,
                    // special settlement and the nav_tb item. Both levels get the same set.
                    nav_utility.setVisible(false);
                    nav_survei.setVisible(false);
                    nav_temporary.setVisible(false);

                    if (clevel.equals("1")) {
                        nav_survei.setVisible(true);
                        nav_utility.setVisible(true);
                        nav_temporary.setVisible(true);
                        nav_discdenda.setVisible(true);

                        nav_pelunasankhusus.setVisible(true);
                        nav_tb.setVisible(true);
                    }
                    else if (clevel.equals("2")) {
                        nav_survei.setVisible(true);
                        nav_utility.setVisible(true);
                        nav_temporary.setVisible(true);
                        nav_discdenda.setVisible(true);

                        nav_pelunasankhusus.setVisible(true);
                        nav_tb.setVisible(true);
                    }
                }

                // Customer info follows index 12 of the menu code for every department. A code
                // shorter than 13 characters throws here, and the remaining lines are skipped.
                nav_infonasabah.setVisible(Character.toString(ckodemenu.charAt(12)).equals("1") ? true : false);
                nav_Settings.setVisible(true);
                nav_AboutUs.setVisible(false);

                // Temporary data is hidden last, so it ends hidden no matter what the level rules
                // above set.
                nav_temporary.setVisible(false);
            } catch (Exception e){
                e.printStackTrace();
            }

            // A stored version code above 50 shows an update prompt. "Lanjut" opens
            // SettingsActivity and "Tidak" only closes the prompt.
            if (cversioncode>50) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:

                                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                                drawer.closeDrawers();
                                AppService.isCekNotif=false;
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Versi " + cversionname + " telah tersedia.").setPositiveButton("Lanjut", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).show();
            }

            // The idle runnable sets both AppService flags true and posts itself again every 60
            // seconds. It keeps doing so until the user interacts or the activity is destroyed.
            handler = new Handler();
            handlerRunnable = new Runnable() {
                @Override
                public void run() {
                    AppService.isCekNotif = AppService.isLogin = true;
                    handler.postDelayed(handlerRunnable, 60000);
                }
            };
            // Starts the first 60-second countdown. Each later touch restarts it through
            // onUserInteraction.
            startHandler();
        }
        catch (Exception e) {
            // Errors in the second stage only show a toast, so the screen may be left partly
            // configured.
            Toast.makeText(MainActivity.this, e.toString(), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Replaces the stored intent, so a later getIntent returns the newest one delivered to this
     * activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Shows the about dialog with a fixed version label and the current year in two places. The
     * follow button is hidden and the "X" text closes the dialog.
     */
    public void popupAboutapp() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_aboutapp);

            final TextView txtclose =  (TextView) dialog.findViewById(R.id.txtclose);
            txtclose.setText("X");

            TextView tvversion =  (TextView) dialog.findViewById(R.id.tvversion);
            tvversion.setText("2.2.9J-4");

            TextView tvfooter =  (TextView) dialog.findViewById(R.id.tvfooter);
            // The year comes from the device clock at the moment the dialog opens.
            tvfooter.setText("All Rights Reserved\nCopyright\n\u00A9 " + Calendar.getInstance().get(Calendar.YEAR));

            TextView tvyear =  (TextView) dialog.findViewById(R.id.tvyear);
            tvyear.setText("\u00A9 " + Calendar.getInstance().get(Calendar.YEAR));

            Button btnfollow = (Button) dialog.findViewById(R.id.btnfollow);
            btnfollow.setVisibility(View.GONE);

            txtclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // A transparent window background lets the layout's own background shape show. The
            // DialogTheme animation style applies when the dialog opens and closes.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            dialog.show();

        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it can run without an instance, but it depends on strSDCardPathName having been
     * set first.
     */
    public static void createFolder() {
        File folder = new File(strSDCardPathName);
        try {
            // mkdir creates only the last path segment, so nothing is created when a parent
            // directory is missing. Exceptions are ignored.
            if (!folder.exists()) {folder.mkdir();}
        }
        catch(Exception ex) {
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Removing before posting keeps at most one idle runnable pending at a time.
        stopHandler();//stop first and then start
        // Any touch or key press marks the user as active again.
        AppService.isCekNotif = false;
        startHandler();
    }

    public void stopHandler() {
        // Removes every pending post of the idle runnable from this handler.
        handler.removeCallbacks(handlerRunnable);
    }

    public void startHandler() {
        // Posts the idle runnable once, 60 seconds from now. Calling this without stopHandler
        // first would queue a second copy.
        handler.postDelayed(handlerRunnable, 60000);
    }

    /**
     * Entry point for other screens to switch content. Example: callFromOther(1, "kartupiutang")
     * sets the card index and tag, then loadHomeFragment swaps in KartupiutangFragment if no
     * fragment with that tag is showing.
     */
    public void callFromOther(int index,String tag){
        navItemIndex = index;
        CURRENT_TAG = tag;
        getHomeFragment();
        loadHomeFragment();
    }

    /**
     * Scans the running services reported by ActivityManager and compares their class names with
     * the given class. It returns true on the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i ("Service status", "Running");
                return true;
            }
        }
        Log.i ("Service status", "Not running");
        return false;
    }

    @Override
    public void onDestroy() {
        // Stores the application context in LoginActivity's static field again before teardown.
        LoginActivity.contextOfApplication = getApplicationContext();

        // The handler is null when onCreate returned early, so the check avoids touching it in
        // that case.
        if (handler != null)
            handler.removeCallbacks(handlerRunnable);

        // Stops AppService for every MKT user, which covers all the roles for which onCreate may
        // have started it.
        if (cdept.equals("MKT")) {
            Intent serviceIntent = new Intent(this, AppService.class);
            stopService(serviceIntent);
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the activity is paused the user counts as away, so isCekNotif is set true.
        AppService.isCekNotif = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the foreground marks the user active again.
        AppService.isCekNotif = false;
    }

    /** Check if all permission is granted */
    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context or a null array returns true. Otherwise it returns false at the first
        // permission not granted, and true when all pass, including for an empty list.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Collects which of fine location, coarse location, storage write and camera are missing and
     * requests them together under REQUEST_ID_MULTIPLE_PERMISSIONS. It returns true only when
     * nothing had to be requested.
     */
    private boolean checkAndRequestPermissions() {
        int permissionLocation = ContextCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionLocation2 = ContextCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionStorage = ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionLocation2 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissionCAMERA != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    /**
     * Handles only the combined request. An empty result array, as when the request is
     * interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Every permission starts as granted, so any permission not included in the result
                // arrays counts as granted in the check below.
                Map<String, Integer> perms = new HashMap<String, Integer>();

                // Initialize the map with all permissions
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION,PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION,PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // Actual results overwrite the defaults. permissions and grantResults are read
                    // in step by the same index.
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    if ((perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
                            (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
                            (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                            (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                        ) {
                        // When the platform still allows a rationale for any of the four
                        // permissions, a dialog explains the need and OK asks again. Otherwise the
                        // user is told to enable them in settings.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                            ) {
                            showDialogOK("Access Location,Storage and Camera Services Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // Only the positive button asks again. Cancel shares
                                                    // this listener but matches no case.
                                                    checkAndRequestPermissions();
                                                    break;
                                            }
                                        }
                                    });
                        }else {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        }

                    }

                }
            }
        }

    }

    /**
     * One listener serves both buttons, so the caller decides by the button code.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", okListener).create().show();
    }

    /**
     * Requests the single permission under the given code when it is missing. When it is already
     * granted, it stores the device identifier in imei instead.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(MainActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {

            //This is called if user has denied the permission before
            //In this case I am just asking the permission again
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permission)) {

                ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, requestCode);

            } else {

                ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, requestCode);

            }
        } else {
            imei = getImeiNumber();
        }
    }

    /**
     * On Android Q and newer it returns Settings.Secure.ANDROID_ID. On older versions it returns
     * the TelephonyManager device id. Any exception is printed and leaves the result as an empty
     * string.
     */
    private String getImeiNumber() {
        final TelephonyManager telephonyManager=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        String im="";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                im = Settings.Secure.getString(
                        getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                im = telephonyManager.getDeviceId();
            } else {
                im = telephonyManager.getDeviceId();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return im;
    }

    /***
     * Load navigation menu header information
     * like background image, profile image,
     * name and branch name
     */
    private void loadNavHeader() {
        SharedPreferences prefs=getSharedPreferences("mysession", MODE_PRIVATE);

        if(prefs.contains("xnama")) {
            String nmuser = prefs.getString("xnama", "").toLowerCase();
            // Title case on the first letter only. For example, "ABC DEF" becomes "Abc def". An
            // empty stored value makes charAt(0) throw, and that reaches onCreate's outer catch.
            nmuser = Character.toUpperCase(nmuser.charAt(0)) + nmuser.substring(1);
            txtName.setText(nmuser);
        }
        if(prefs.contains("xnamacbg")) {
            String nmcbguser = prefs.getString("xnamacbg", "").toLowerCase();
            nmcbguser = Character.toUpperCase(nmcbguser.charAt(0)) + nmcbguser.substring(1);
            txtWebsite.setText(nmcbguser);
        }

        // loading header background image
        Glide.with(this).load(urlNavHeaderBg)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgNavHeaderBg);

        try {
            // The photo file name is the branch code followed by the user id. For example, branch
            // "01" and user "X9" give "profile/01X9.jpg" under the base path.
            File photo=new File(strSDCardPathNameProfile+ckodecbg+cuserid+".jpg");
            if (photo.exists()) {
                Uri imgPhoto;
                // From Android N onward the photo is exposed through a content URI from
                // FileProvider. The authority string must match the provider declared for the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    imgPhoto = FileProvider.getUriForFile(this, "id.rudy.mypfi_mobilesurvey.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }

                // loading profile image
                Glide.with(this).load(imgPhoto)
                        .crossFade()
                        .thumbnail(0.5f)
                        .bitmapTransform(new CircleTransform(this))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgProfile);
            } else {
                // loading default profile image
                Glide.with(this).load(urlProfileImg)
                        .crossFade()
                        .thumbnail(0.5f)
                        .bitmapTransform(new CircleTransform(this))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgProfile);
            }

        } catch (Exception e) {
            // Image load errors are only printed, so the header keeps whatever the image views
            // showed before.
            e.printStackTrace();
        }
    }

    /***
     * Loads the fragment for the item
     * selected from navigation menu
     */
    private void loadHomeFragment() {
        // selecting appropriate nav menu item
        selectNavMenu();

        // set toolbar title
        setToolbarTitle();

        // show or hide the fab button
        toggleFab();

        // Closing drawer on item click
        drawer.closeDrawers();

        // refresh toolbar menu
        invalidateOptionsMenu();

        // if user select the current navigation menu again, don't do anything
        // just close the navigation drawer
        if (getSupportFragmentManager().findFragmentByTag(CURRENT_TAG) != null) {
            // The requested screen is already showing, so nothing is replaced.
            drawer.closeDrawers();

            // show or hide the fab button
            toggleFab();
            return;
        }

        // Sometimes, when fragment has huge data, screen seems hanging
        // when switching between navigation menus
        // So using runnable, the fragment is loaded with cross fade effect
        Runnable mPendingRunnable = new Runnable() {
            // The runnable reads navItemIndex and CURRENT_TAG when it runs, not when it is posted.
            // A second selection within the 300 ms therefore decides what gets built.
            @Override
            public void run() {
                // update the main content by replacing fragments
                Fragment fragment = getHomeFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
                fragmentTransaction.replace(R.id.frame, fragment, CURRENT_TAG);
                // The commit runs 300 ms later and may land after the state has been saved.
                // commitAllowingStateLoss lets it go ahead instead of throwing.
                fragmentTransaction.commitAllowingStateLoss();
            }
        };

        // The delay lets the drawer start closing before the new fragment is inflated.
        mHandler.postDelayed(mPendingRunnable, 300);
    }

    /**
     * Maps navItemIndex to a new fragment: 0 home, 1 receivables card, 2 customer service, 3
     * survey, 4 map, 5 customer info, 8 utility, 9 blacklist.
     */
    private Fragment getHomeFragment() {
        switch (navItemIndex) {
            case 0:
                // home
                HomeFragment homeFragment = new HomeFragment();
                return homeFragment;
            case 2:
                // Cs
                Cs2Fragment cs2Fragment = new Cs2Fragment();
                return cs2Fragment;
            case 3:
                // survei
                Survei2Fragment survei2Fragment = new Survei2Fragment();
                return survei2Fragment;
            case 4:
                // map
                MapFragment mapFragment = new MapFragment();
                return mapFragment;
            case 1:
                // kartu piutang
                KartupiutangFragment kartupiutangFragment = new KartupiutangFragment();
                return kartupiutangFragment;
            case 5:
                //info nasabah
                InfoNasabahFragment infoNasabahFragment = new InfoNasabahFragment();
                return infoNasabahFragment;
            case 8:
                //utility
                UtilityFragment utilityFragment = new UtilityFragment();
                return utilityFragment;
            case 9:
                //blacklist
                BlacklistFragment blacklistFragment = new BlacklistFragment();
                return blacklistFragment;
            // Indexes 6 and 7, and any other unmapped value, fall back to HomeFragment.
            default:
                return new HomeFragment();
        }
    }

    private void setToolbarTitle() {
        // Indexes activityTitles directly, so the title array must have more entries than the
        // highest index in use, which is 9.
        getSupportActionBar().setTitle(activityTitles[navItemIndex]);
        // The subtitle is always the namapt string, whatever screen is showing.
        getSupportActionBar().setSubtitle(R.string.namapt);
    }

    /**
     * Plain positions require the drawer menu to have more items than navItemIndex.
     */
    private void selectNavMenu() {
        // Uses navItemIndex as a menu position, except indexes 8 and 9, which are looked up by id
        // as utility and blacklist.
        if (navItemIndex == 8)
            navigationView.getMenu().findItem(R.id.nav_utility).setChecked(true);
        else if (navItemIndex == 9)
            navigationView.getMenu().findItem(R.id.nav_blacklist).setChecked(true);
        else
            navigationView.getMenu().getItem(navItemIndex).setChecked(true);
    }

    /**
     * Registers the drawer click handler and the toggle that links the drawer to the toolbar's
     * menu button. Content items set the index and tag and then fall through to loadHomeFragment,
     * while items that open another activity return early.
     */
    private void setUpNavigationView() {
        //Setting Navigation View Item Selected Listener to handle the item click of the navigation menu
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                //Check to see which item was being clicked and perform appropriate action
                switch (menuItem.getItemId()) {
                    // The toolbar's home id is treated the same as the drawer's home item.
                    case R.id.home:
                        navItemIndex = 0;
                        CURRENT_TAG = TAG_HOME;
                        AppService.isCekNotif = false;
                        break;
                    case R.id.nav_home:
                        navItemIndex = 0;
                        CURRENT_TAG = TAG_HOME;
                        AppService.isCekNotif = false;
                        break;
                    case R.id.nav_kartupiutang:
                        navItemIndex = 1;
                        CURRENT_TAG = TAG_KARTUPIUTANG;
                        AppService.isCekNotif = false;
                        break;
                    case R.id.nav_cs:
                        navItemIndex = 2;
                        CURRENT_TAG = TAG_CS;

                        AppService.isCekNotif = false;
                        break;
                    case R.id.nav_survei:
                        // Survey opens only when GPS is on. Otherwise the index stays unchanged,
                        // and loadHomeFragment finds the current screen and only closes the
                        // drawer.
                        if (CekStatus.isGPSEnable(MainActivity.this)){
                            navItemIndex = 3;
                            CURRENT_TAG = TAG_SURVEI;

                            AppService.isCekNotif = false;
                        }
                        else Toast.makeText(MainActivity.this, "GPS harus diaktifkan terlebih dahulu !", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.nav_map:
                        navItemIndex = 4;
                        CURRENT_TAG = TAG_MAP;
                        AppService.isCekNotif = false;

                        break;
                    case R.id.nav_infonasabah:
                        navItemIndex = 5;
                        CURRENT_TAG = TAG_INFONASABAH;
                        AppService.isCekNotif = false;
                        break;
                    case R.id.nav_utility:
                        navItemIndex = 8;
                        CURRENT_TAG = TAG_UTILITY;
                        AppService.isCekNotif = false;
                        break;
                    case R.id.nav_blacklist:
                        navItemIndex = 9;
                        CURRENT_TAG = TAG_BLACKLIST;
                        AppService.isCekNotif = false;
                        break;

                    // Items that launch a separate activity close the drawer and return at once,
                    // so the content fragment and the shared index stay as they were.
                    case R.id.nav_about_us:
                        drawer.closeDrawers();
                        startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
                        AppService.isCekNotif = false;
                        return true;
                    case R.id.nav_settings:
                        drawer.closeDrawers();
                        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                        AppService.isCekNotif = false;
                        return true;
                    case R.id.nav_privacy_policy:
                        drawer.closeDrawers();
                        startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
                        AppService.isCekNotif = false;
                        return true;
                    case R.id.nav_discdenda:
                        drawer.closeDrawers();
                        // Level 3 goes straight to the submission screen, level 2 picks between
                        // approval and submission, and any other level opens the approval list.
                        if (clevel.equals("3")) {
                            startActivity(new Intent(MainActivity.this, AjuDiskonDendaActivity.class));
                        } else if (clevel.equals("2")) {
                            final CharSequence[] items = {"Acc disc denda","Pengajuan disc denda","Cancel"};

                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.this);
                            builder.setTitle("Konfirmasi!");
                            builder.setIcon(R.mipmap.ic_launcher);

                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int item) {
                                    // The choice is matched by its label text, so the labels here
                                    // must stay identical to the entries of items.
                                    if (items[item].equals("Acc disc denda")) {
                                        startActivity(new Intent(MainActivity.this, ListDiscDendaActivity.class)); dialog.dismiss();
                                    } else if (items[item].equals("Pengajuan disc denda")) {
                                        startActivity(new Intent(MainActivity.this, AjuDiskonDendaActivity.class));
                                        dialog.dismiss();
                                    } else if (items[item].equals("Cancel")) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            // The dialog cannot be dismissed by back or an outside tap, only
                            // through one of its three entries.
                            builder.setCancelable(false).show();
                        } else startActivity(new Intent(MainActivity.this, ListDiscDendaActivity.class));
                        AppService.isCekNotif = false;
                        return true;
                    case R.id.nav_pelunasankhusus:
                        drawer.closeDrawers();
                        startActivity(new Intent(MainActivity.this, ListPelunasanKhususActivity.class));
                        AppService.isCekNotif = false;
                        return true;
                    case R.id.nav_tb:
                        drawer.closeDrawers();
                        startActivity(new Intent(MainActivity.this, ListTBActivity.class));
                        AppService.isCekNotif = false;
                        return true;
                    // Logout only asks for confirmation here. "Ya" calls exitApp, and the break
                    // continues to loadHomeFragment with the screen unchanged.
                    case R.id.nav_log_out:
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setMessage("Log Out aplikasi ?");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                exitApp();
                            }
                        });
                        builder.setNegativeButton("Tidak", null);
                        AlertDialog alertDialog = builder.create();
                        // The animation style is set on the created dialog's window before show,
                        // so it applies when the dialog opens.
                        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                        alertDialog.show();
                        break;
                    case R.id.nav_temporary:
                        drawer.closeDrawers();
                        startActivity(new Intent(MainActivity.this, ListTemporaryActivity.class));
                        AppService.isCekNotif = false;
                        return true;
                    // An unknown item resets the index to home but keeps the current tag.
                    default:
                        navItemIndex = 0;
                        AppService.isCekNotif = false;
                }

                //Checking if the item is in checked or not, if not making it in checked state
                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }
                menuItem.setChecked(true);

                // Runs for content items and logout alike. It checks the drawer item, sets the
                // title and posts the swap if needed.
                loadHomeFragment();
                return true;
            }
        });


        //Setting the actionbarToggle to drawer layout
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                // Code here will be triggered once the drawer closes as we don't want anything to happen so we leave this blank
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Code here will be triggered once the drawer open as we don't want anything to happen so we leave this blank
                super.onDrawerOpened(drawerView);
            }
        };

        //calling sync state is necessary or else your hamburger icon wont show up
        drawer.setDrawerListener(actionBarDrawerToggle);
        // Sets the drawer icon to match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }

    /**
     * From any screen other than home, back returns to home and resets the bottom bar selection.
     * From home it closes this task's activities and marks the user as away.
     */
    @Override
    public void onBackPressed() {
        // This code loads home fragment when back key is pressed
        // when user is in other fragment than home
        if (shouldLoadHomeFragOnBackPress) {
            // checking if user is on other navigation menu
            // rather than home
            if (navItemIndex != 0) {
                navItemIndex = 0;
                CURRENT_TAG = TAG_HOME;
                loadHomeFragment();
                // Selecting home in the bottom bar keeps the bar in step with the content after
                // the back press.
                bottomNavigationView.setSelectedItemId(R.id.action_home);
                AppService.isCekNotif = false;
                return;
            } else {
                finish();
                // finishAffinity also closes the activities below this one that share its
                // affinity, such as a login screen still in the back stack.
                finishAffinity();
                AppService.isCekNotif = true;
                return;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a resource, so the options menu has no items of its own.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    /**
     * Reacts to logout, mark-read and clear item ids with a toast, and logout also signs out.
     * Every id is then passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();


        if (id == R.id.action_logout) {
            Toast.makeText(getApplicationContext(), "Log Out user!", Toast.LENGTH_LONG).show();
            exitApp();
        }

        // selected 'Mark all as Read'
        if (id == R.id.action_mark_all_read) {
            Toast.makeText(getApplicationContext(), "All notifications marked as read!", Toast.LENGTH_LONG).show();
        }

        // selected 'Clear All'
        if (id == R.id.action_clear_notifications) {
            Toast.makeText(getApplicationContext(), "Clear all notifications!", Toast.LENGTH_LONG).show();
        }

        return super.onOptionsItemSelected(item);
    }

    private void toggleFab() {
    }

    private void exitApp() {
        // Sign-out is handed to CekStatus with this activity as the context.
        CekStatus.signOut(this);
    }

    private class LogOutTimerTask extends TimerTask {
        @Override
        public void run() {
        }
    }
}
