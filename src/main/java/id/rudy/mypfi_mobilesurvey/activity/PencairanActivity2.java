package id.rudy.mypfi_mobilesurvey.activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.ImageUtils;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter_simple;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter_simple2;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter_simple3;
import id.rudy.mypfi_mobilesurvey.service.GPSTracker;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

// Pencairan (disbursement) screen: field declarations with their initial values.
public class PencairanActivity2 extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    ProgressDialog progressDialog;
    DataHelper dbcenter;
    private AVLoadingIndicatorView avi;
    TableLayout tlpencairan;
    RelativeLayout rlpencairan;
    private static View vv;
    private ProgressDialog pDialog;
    private ProgressDialog dialog;
    public static PencairanActivity2 ac_akf;
    private static Context context;
    private ProgressDialog dialog2;
    Handler workHandler;
    private DatePickerDialog datePickerDialog;
    protected DatePickerDialog dialog3;
    private String TAG = "MyActivity";
    private View popupSearchDialogView = null;
    AlertDialog alertDialogPopUp;
    /**
     * SimpleDateFormat keeps mutable parse state, so these per-activity instances must not be
     * shared across threads without locking.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Grouped with exactly two decimals and at least one integer digit, so 1234.5 formats as
     * "1,234.50" and 0 as "0.00" under an English-style locale.
     */
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    /**
     * Whole numbers with grouping; 400000 formats as "400,000", and fractions are rounded away
     * rather than shown.
     */
    DecimalFormat intFormat = new DecimalFormat("#,###,###,##0");
    /**
     * Uses HH (0-23), so 14:05 stays "14:05" with no AM/PM marker.
     */
    DateFormat dftime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * ISO-style year-month-day, so values sort correctly as plain strings.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");
    DatePickerDialog.OnDateSetListener mListerner;
    EditText etNOKTP, etKTPPASANGAN, etNOPK, etDATI, etTGLLAHIR, etTENOR,
            etPENERIMA, etSORDER, etSTATUS, etSTATUSPEND, etPASANGAN, etTANGGUNGAN, etALAMATKERJA, etTEMPATKERJA,
            etOTR1, etOTR2, etJENIS, etTYPE, etMERK, etTAHUN, etPOLISI, etRANGKA, etMESIN, etWARNA, etSILINDER,
            etBPKB, etSURVEYOR, etBIDANGUSAHA,etJENISIDEN, etSUMBERHASIL, etNILAICAIR, etANGSURAN, etANGKE, etDEALER, etAGEN, etADM, etKERJA, etESEK, etSUBSIDI,
            etTGLSTNK, etTGLPSTNK;
    Button btnNOPK, btnSIMPAN, btnVERIFIKASI;
    ImageView bgImage, ivTTDCS, ivTTDKONS, ivTTDKONS2, ivKONSUMEN;
    FloatingActionButton fab, fab2, fab3, fab4;
    RadioButton rbMT, rbMY;
    RadioGroup rgMYT;
    InputStream imTTDCS, imTTDP;
    static final int REQUEST_TAKE_PHOTO = 1;
    String mCurrentPhotoPath, noktp, cTGLSTNK, cTGLPSTNK, nopk, pesan, cnopk;
    String sOTENOR, sOTAHUN, sPASANGAN, sMYT, sTGLLAHIR, sSTS, sOPENERIMA, sOSTNK, sHR08, sHUBUNGAN, sNOKTP;
    String sOKDORDER, sKODESTATUS;
    String sNOPOLISIOCR, sNORANGKAOCR, sNOMESINOCR, sWARNAOCR, sTYPEOCR, sSILINDEROCR, sNOBPKBOCR, sTGLSTNKOCR;
    Boolean isAdadata, cflagsecure, isSuccess;
    Date dOSTNK;
    GPSTracker gps;
    String[] arrNamaSORDER, arrKodeSORDER, arrSORDER, arrJENIS, arrKODEJENIS, arrDEALER, arrKODEDEALER, arrTENOR;
    String[] arrKETTENOR2, arrKODETENOR, arrKETSTATUS, arrKODESTATUS, arrADM, arrKETADM, arrSTATUS;
    String[] arrSEKTOR, arrKODESEKTOR, arrAGEN, arrKETAGEN, arrKERJA, arrKETKERJA, arrKODEKERJA, arrAO, arrKETAO, arrKODEAO;
    String[] arrCAMAT, arrKETCAMAT, arrKODECAMAT, arrHASIL, arrKETHASIL, arrKODEHASIL, arrIDENTITAS, arrKETIDENTITAS, arrKODEIDENTITAS, arrGELAR, arrKETGELAR, arrKODEGELAR;
    String[] arrKETJENIS, arrKETDEALER, arrKETTENOR, arrKETSEKTOR, arrKODEADM, arrKODEAGEN;
    /**
     * Assignment runs right to left, so lat and lng both start at 0.0 instead of null, and
     * unboxing them before a GPS fix gives 0.0 rather than an exception.
     */
    Double lat, lng = lat = 0.0;
    int[] imgAO, imgSORDER, imgTENOR;
    /**
     * These start as empty strings so they can be compared or concatenated before being filled;
     * kodecbg has no initializer and stays null until assigned.
     */
    String kodecbg, clevel = "", cstatus = "", ckodeposko = "", cuserid = "", cpenerima = "";
    /**
     * Only the fields given a value start there; iOANG, iOCAIR and isubdlr0 default to 0 because
     * they are instance fields.
     */
    int iBLACKLIST = 0, iOANG, iOCAIR, iPLADM = 0, iSUBDLR = 0, isubdp2 = 150000, isubdp3 = 0, isubdp4 = 0, icurADM2 = 400000, icurADM3 = 500000, iBUNGA = 0, isubdlr0;
    String kode, sKODETGL = "";
    FUNCTION_A fnc = new FUNCTION_A();
    ImageUtils imu = new ImageUtils();

    static String strSDCardPathName = "";
    /**
     * Built once when the class loads, from the external storage root plus "/Pfi/".
     */
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    Bitmap myBitmap;
    Uri picUri;
    /**
     * Static and shared by every instance of this screen, so a change here affects them all.
     */
    static int width = 1280, length = 720;
    String ckodenposko = "", ckodecbg = "", cnamacab = "", cnamaposko = "", sKODE = "", tt, z;
    String[] svket, svkode, arrkodeCari;
    ListAdapter_simple lAdapterCariKode;
    ListAdapter_simple2 lAdapterCariKode2;
    ListAdapter_simple3 lAdapterCariKode3;
    ListView lViewCarikode;
    int iKODESQL;
}
