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
     * Unlike isSuccess (true) and isAdadata (false), cflagsecure has no initial value and is null
     * until assigned.
     */
    Boolean cflagsecure;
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

}
