/*
 * Runs the disbursement entry for one loan number (nopk) against a remote database and a local
 * SQLite draft table. onCreate reads the session preferences and intent extras, wipes the local
 * .jpg and .pdf files, loads seven reference lists and wires up the form. The GO button runs
 * CheckData: getDATA checks the number, then loadSURVEY, further list loads and loadTEMP fill the
 * form. Verifikasi runs CheckVERIFIKASI, where checkDATA validates the fields and saveTEMP
 * rewrites the draft; confirming the dialog shows Simpan, whose saveDATA task calls simpanDATA to
 * send the fields and images to a stored procedure. Background steps report back only through the
 * shared fields pesan, isSuccess and isAdadata.
 */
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
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import com.google.android.material.textfield.TextInputLayout;
import id.rudy.mypfi_mobilesurvey.R;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import android.widget.AdapterView;
import java.util.ArrayList;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.widget.DatePicker;
import java.util.TimeZone;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import android.content.ContentValues;
import android.graphics.Matrix;
import androidx.appcompat.widget.Toolbar;
import androidx.exifinterface.media.ExifInterface;
import java.io.ByteArrayOutputStream;
import android.os.Message;
import java.io.FileInputStream;
import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import android.content.DialogInterface;

// Pencairan (disbursement) screen: field declarations with their initial values.
public class PencairanActivity2 extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Horizontal dialog built by ShowProgressBar for the save task. saveDATA.onPreExecute
     * dismisses any earlier one before building a new one, and saveDATA.onPostExecute dismisses it
     * when the save returns.
     */
    ProgressDialog progressDialog;
    /**
     * Helper for the local SQLite database that holds the draft pencairan rows. loadTEMP, saveTEMP
     * and saveDATA each create a fresh instance and close it after use, so no open handle is kept
     * between steps.
     */
    DataHelper dbcenter;
    /**
     * Loading spinner shown while CheckData looks up a number. It is hidden in onCreate and again
     * when the lookup finishes.
     */
    private AVLoadingIndicatorView avi;
    TableLayout tlpencairan;
    RelativeLayout rlpencairan;
    private static View vv;
    /**
     * Progress dialog of CheckVERIFIKASI. It is replaced on each verification, and onDestroy
     * cancels it if it is still showing.
     */
    private ProgressDialog pDialog;
    private ProgressDialog dialog;
    /**
     * Static reference to the running screen, set in onCreate. Because it is static, it points at
     * the most recently created instance.
     */
    public static PencairanActivity2 ac_akf;
    /**
     * Static context set in onCreate. The static rotateImageIfRequired reads the content resolver
     * through it, and clearTEXT passes its theme to getDrawable, so it must be assigned before
     * either of them runs.
     */
    private static Context context;
    private ProgressDialog dialog2;
    Handler workHandler;
    private DatePickerDialog datePickerDialog;
    protected DatePickerDialog dialog3;
    private String TAG = "MyActivity";
    /**
     * Inflated view of the currently open lookup popup. Every List* and list* method takes its
     * adapter context from it, so they may only run after a popup has been inflated.
     */
    private View popupSearchDialogView = null;
    /**
     * The open lookup popup. Each field handler replaces it with a new dialog and each item click
     * dismisses it, so only the latest popup is reachable.
     */
    AlertDialog alertDialogPopUp;
    /**
     * Display form for dates, e.g. 5 January 2023 gives "05-01-2023". When such text goes into a
     * masked date field, the mask watcher drops the dashes and shows "05/01/2023".
     */
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Slash form of the date, the same shape the mask watchers produce. loadTEMP uses it to fill
     * the date fields and loadSURVEY uses it for sOSTNK.
     */
    DateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Two-decimal amount format. The shown code never calls it.
     */
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    /**
     * Whole amounts are shown with grouping, e.g. 1500000 becomes "1,500,000" (the grouping symbol
     * follows the default locale). Every reader strips both ',' and '.' before parsing, so either
     * symbol reads back to the same number.
     */
    DecimalFormat intFormat = new DecimalFormat("#,###,###,##0");
    DateFormat dftime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * The yyyy-MM-dd form used for every date stored in SQLite or sent to the server: cTGLSTNK,
     * sTGLLAHIR and the date parameter of simpanDATA.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");
    DatePickerDialog.OnDateSetListener mListerner;
    /**
     * Form fields. Most code fields hold "code - description" text, and later code recovers the
     * code by a fixed-length prefix (3 characters for order, 5 for surveyor, 6 for dealer and
     * agent, and so on). The text written by the list pickers therefore has to keep that layout.
     */
    EditText etNOKTP, etKTPPASANGAN, etNOPK, etDATI, etTGLLAHIR, etTENOR,
            etPENERIMA, etSORDER, etSTATUS, etSTATUSPEND, etPASANGAN, etTANGGUNGAN, etALAMATKERJA, etTEMPATKERJA,
            etOTR1, etOTR2, etJENIS, etTYPE, etMERK, etTAHUN, etPOLISI, etRANGKA, etMESIN, etWARNA, etSILINDER,
            etBPKB, etSURVEYOR, etBIDANGUSAHA,etJENISIDEN, etSUMBERHASIL, etNILAICAIR, etANGSURAN, etANGKE, etDEALER, etAGEN, etADM, etKERJA, etESEK, etSUBSIDI,
            etTGLSTNK, etTGLPSTNK;
    /**
     * btnNOPK and the local ceknopk in onCreate both refer to the same button, whose text switches
     * between "GO" (look up) and "X" (reset).
     */
    Button btnNOPK, btnSIMPAN, btnVERIFIKASI;
    /**
     * Views for the consumer photo and the three signatures. A view without a drawable means the
     * image is absent; the Simpan button and the image-viewer clicks both test for that.
     */
    ImageView bgImage, ivTTDCS, ivTTDKONS, ivTTDKONS2, ivKONSUMEN;
    /**
     * fab opens the camera. fab2, fab3 and fab4 open the signature screen for the applicant, the
     * guarantor and the CS, passing kodeft "0", "1" and "2".
     */
    FloatingActionButton fab, fab2, fab3, fab4;
    /**
     * Radio buttons for the credit type. Their listener writes "Y" or "T" into sMYT.
     */
    RadioButton rbMT, rbMY;
    RadioGroup rgMYT;
    /**
     * Blob streams read in getDATA (CS signature) and loadSURVEY (guarantor signature). A non-null
     * value tells CheckData that the file was written and should be shown.
     */
    InputStream imTTDCS, imTTDP;
    /**
     * Request code that ties the camera result in onActivityResult to the fab camera button.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * mCurrentPhotoPath is the camera's temporary file and cTGLSTNK is the STNK date as
     * yyyy-MM-dd. nopk is the loan number typed by the user, and pesan carries the message that
     * each background step hands to its onPostExecute.
     */
    String mCurrentPhotoPath, noktp, cTGLSTNK, cTGLPSTNK, nopk, pesan, cnopk;
    /**
     * Fields starting with sO are the server copies loaded by loadSURVEY; the text watchers on the
     * recipient and year fields push any differing non-empty text back to them. sMYT is "Y" or "T"
     * from the radio group. sSTS and sKODESTATUS hold the statuskawin code, where "1" enables the
     * spouse fields.
     */
    String sOTENOR, sOTAHUN, sPASANGAN, sMYT, sTGLLAHIR, sSTS, sOPENERIMA, sOSTNK, sHR08, sHUBUNGAN, sNOKTP;
    /**
     * sOKDORDER is the order code from the survey row. Picking a different order in the popup
     * shows this code again.
     */
    String sOKDORDER, sKODESTATUS;
    /**
     * Vehicle values read from the *ocr columns in loadSURVEY and copied into the vehicle fields.
     */
    String sNOPOLISIOCR, sNORANGKAOCR, sNOMESINOCR, sWARNAOCR, sTYPEOCR, sSILINDEROCR, sNOBPKBOCR, sTGLSTNKOCR;
    /**
     * Results handed from a background step to its onPostExecute. isSuccess means the server call
     * completed; isAdadata means the loan number passed every check in getDATA.
     */
    Boolean isAdadata, cflagsecure, isSuccess;
    Date dOSTNK;
    /**
     * Created fresh for each camera result. lat and lng are read only when it reports that a
     * location is available.
     */
    GPSTracker gps;
    /**
     * Lookup lists are held as parallel arrays: arrX holds codes, arrKETX or arrNamaX holds
     * descriptions, and arrKODEX (or arrKodeSORDER) holds "code - description" strings that the
     * filtered searches match against. Entries at the same index belong together.
     */
    String[] arrNamaSORDER, arrKodeSORDER, arrSORDER, arrJENIS, arrKODEJENIS, arrDEALER, arrKODEDEALER, arrTENOR;
    String[] arrKETTENOR2, arrKODETENOR, arrKETSTATUS, arrKODESTATUS, arrADM, arrKETADM, arrSTATUS;
    String[] arrSEKTOR, arrKODESEKTOR, arrAGEN, arrKETAGEN, arrKERJA, arrKETKERJA, arrKODEKERJA, arrAO, arrKETAO, arrKODEAO;
    String[] arrCAMAT, arrKETCAMAT, arrKODECAMAT, arrHASIL, arrKETHASIL, arrKODEHASIL, arrIDENTITAS, arrKETIDENTITAS, arrKODEIDENTITAS, arrGELAR, arrKETGELAR, arrKODEGELAR;
    String[] arrKETJENIS, arrKETDEALER, arrKETTENOR, arrKETSEKTOR, arrKODEADM, arrKODEAGEN;
    /**
     * Both start at 0.0: the chained assignment sets lat first and copies it into lng. They keep
     * their last values whenever GPS gives no location.
     */
    Double lat, lng = lat = 0.0;
    /**
     * Icon ids, one per list entry, built next to the order and surveyor lists with the same
     * length as their code arrays.
     */
    int[] imgAO, imgSORDER, imgTENOR;
    /**
     * Session values from the mysession preferences. cstatus and ckodenposko filter the surveyor
     * list, cuserid is sent as the entering user, and ckodeposko is sent with the save.
     */
    String kodecbg, clevel = "", cstatus = "", ckodeposko = "", cuserid = "", cpenerima = "";
    /**
     * Amounts used by the fee rules. isubdp2 is 150000, while icurADM2 (400000) and icurADM3
     * (500000) are the extra admin fees added in simpanDATA. iPLADM, iSUBDLR and iBLACKLIST are
     * read from the server in getDATA. iOCAIR and iOANG hold the server amounts that lock the
     * amount and instalment fields.
     */
    int iBLACKLIST = 0, iOANG, iOCAIR, iPLADM = 0, iSUBDLR = 0, isubdp2 = 150000, isubdp3 = 0, isubdp4 = 0, icurADM2 = 400000, icurADM3 = 500000, iBUNGA = 0, isubdlr0;
    /**
     * kode comes from the intent and is passed to the survey lookup. sKODETGL chooses which date
     * field the shared date callbacks fill: "0" for the STNK date (set by tapping etTGLSTNK) and
     * "1" for the spouse birth date (set by tapping etTGLLAHIR).
     */
    String kode, sKODETGL = "";
    FUNCTION_A fnc = new FUNCTION_A();
    ImageUtils imu = new ImageUtils();

    /**
     * Folder for photos and signatures, taken from the xpathdir2 preference or else the
     * external-storage Pfi folder. File names are appended straight to it, so it has to end with a
     * separator, as the fallback does.
     */
    static String strSDCardPathName = "";
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    Bitmap myBitmap;
    Uri picUri;
    static int width = 1280, length = 720;
    /**
     * ckodecbg is the branch code. It is passed to the server calls and forms the first part of
     * every image file name, followed by nopk.
     */
    String ckodenposko = "", ckodecbg = "", cnamacab = "", cnamaposko = "", sKODE = "", tt, z;
    /**
     * Arrays of the current filtered search results. The filtered item clicks index into them, so
     * they must always match the adapter currently shown.
     */
    String[] svket, svkode, arrkodeCari;
    /**
     * Adapters for the popup list. ListAdapter_simple takes codes, descriptions and icons, and
     * ListAdapter_simple3 takes codes and descriptions; a new one is built on every search.
     */
    ListAdapter_simple lAdapterCariKode;
    ListAdapter_simple2 lAdapterCariKode2;
    ListAdapter_simple3 lAdapterCariKode3;
    /**
     * The list inside the current popup, replaced each time a popup opens. The List* methods
     * attach adapters and item clicks to it.
     */
    ListView lViewCarikode;
    /**
     * Value of the survey row's kode column. It goes into the draft and into parameter 50 of the
     * save call.
     */
    int iKODESQL;

    // Disbursement screen. onCreate reads the session and intent data, binds the input
    // fields and buttons, and attaches the click, touch, focus and text-change listeners
    // that open the search popups and the image and signature screens.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pencairan2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title comes from the caller's toolbartitle extra; the subtitle is fixed.
        String tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("Pencairan Konsumen");
        // getActionBar walks the decor view to find the Toolbar. Its children 0 and 2 are then
        // cast to TextView for the title and subtitle sizes, which relies on that child order.
        final ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        ((TextView) actionBar.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((TextView) actionBar.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        // b stays false and is handed to ListPencairanActivity.bswip below. onDestroy and a
        // successful save set bswip back to true.
        Boolean b = false;
        // This only warns. Loading continues without a network, and the later server calls report
        // the failure through pesan.
        if (isMobileDataEnabled() == false && isWifiEnabled() == false) {
            Toast.makeText(PencairanActivity2.this, "Internet/Mobile data/Wifi tidak aktif!", Toast.LENGTH_SHORT).show();
        }

        // Each key is read only when present, so a missing key keeps the "" default given at
        // declaration.
        final SharedPreferences preferences = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (preferences.contains("xkodecbg")) ckodecbg = preferences.getString("xkodecbg", "");
        if (preferences.contains("xlevel")) clevel = preferences.getString("xlevel", "");
        if (preferences.contains("xstatus")) cstatus = preferences.getString("xstatus", "");
        if (preferences.contains("xkodeposko")) ckodeposko = preferences.getString("xkodeposko", "");
        if (preferences.contains("xkodenposko")) ckodenposko = preferences.getString("xkodenposko", "");
        if (preferences.contains("xuserid")) cuserid = preferences.getString("xuserid", "");
        if (preferences.contains("xnamacbg")) cnamacab = preferences.getString("xnamacbg", "");
        if (preferences.contains("xnamaposko")) cnamaposko = preferences.getString("xnamaposko", "");
        // xpathdir2, when stored, overrides the folder used for every photo and signature file.
        if (preferences.contains("xpathdir2")) strSDCardPathName = preferences.getString("xpathdir2", "");

        // An empty folder preference falls back to the external-storage path, which ends with "/".
        if (strSDCardPathName.equals("")) strSDCardPathName = strSDCardPathName2;

        // Both statics must be set before clearTEXT runs below, because clearTEXT calls
        // context.getTheme(). rotateImageIfRequired also reads the content resolver through
        // context later.
        context = this;
        ac_akf = this;

        System.out.println(cstatus +" - "+ ckodenposko+" "+strSDCardPathName);

        // The extras come from the calling screen. noktp fills the read-only KTP field and, when
        // non-null, makes a successful save close this screen; kode is sent to the survey lookup
        // in loadSURVEY.
        String indicator = getIntent().getStringExtra("indicator");
        kode = getIntent().getStringExtra("kode");
        noktp = getIntent().getStringExtra("noktp");
        kodecbg = getIntent().getStringExtra("kodecbg");

        // sHR08 defaults to "T" and is replaced by the HR_08 field of hrscr for this branch. A
        // null, empty or failed lookup keeps "T". CheckData reads it to decide whether to hide the
        // CS signature button.
        sHR08 = "T";
        try {
            sHR08 = fnc.getFIELDSTR("hrscr", "kodecbg = '"+ckodecbg+"'", "HR_08", ckodecbg);
            if (sHR08==null || sHR08.equals("")) {
                sHR08 = "T";
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("Kode sql : "+kode);

        // The spinner style is named by the indicator extra. The spinner stays hidden until
        // CheckData starts.
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();

        // Shown again by getDATA when the typed number is too short, and hidden when CheckData
        // starts.
        bgImage = (ImageView) findViewById(R.id.bgImage);
        bgImage.setVisibility(View.INVISIBLE);

        // Every field has to be found before clearTEXT and keyTEXT run below, because both touch
        // these fields.
        etNOKTP = (EditText)findViewById(R.id.etNOKTP);
        etPENERIMA = (EditText)findViewById(R.id.etpenerima);
        etNILAICAIR = (EditText)findViewById(R.id.etnilaicair);
        etANGSURAN = (EditText)findViewById(R.id.etangsuran);

        etSORDER = (EditText)findViewById(R.id.etsorder);
        etTENOR = (EditText)findViewById(R.id.ettenor);
        etDEALER = (EditText)findViewById(R.id.etdealer);
        etAGEN = (EditText)findViewById(R.id.etagen);
        etSURVEYOR = (EditText)findViewById(R.id.etsurveyor);
        etJENIS = (EditText)findViewById(R.id.etjenis);
        etTYPE = (EditText)findViewById(R.id.ettype);
        etMERK = (EditText)findViewById(R.id.etmerk);
        etTAHUN = (EditText)findViewById(R.id.ettahun);
        etWARNA = (EditText)findViewById(R.id.etwarna);
        etPOLISI = (EditText)findViewById(R.id.etpolisi);
        etBPKB = (EditText)findViewById(R.id.etbpkb);
        etRANGKA = (EditText)findViewById(R.id.etrangka);
        etMESIN = (EditText)findViewById(R.id.etmesin);
        etSILINDER = (EditText)findViewById(R.id.etsilinder);
        etESEK = (EditText)findViewById(R.id.etesek);
        etOTR1 = (EditText)findViewById(R.id.etotr1);
        etOTR2 = (EditText)findViewById(R.id.etotr2);
        etTGLSTNK = (EditText)findViewById(R.id.ettglstnk);
        etADM = (EditText)findViewById(R.id.etadm);
        etSUBSIDI = (EditText)findViewById(R.id.etsubsidi);
        etANGKE = (EditText)findViewById(R.id.etangke);

        etPASANGAN = (EditText)findViewById(R.id.etpasangan);
        etKTPPASANGAN = (EditText)findViewById(R.id.etktppasangan);
        etTGLLAHIR = (EditText)findViewById(R.id.etTGLLAHIR);
        etTEMPATKERJA = (EditText)findViewById(R.id.ettempatkerja);
        etALAMATKERJA = (EditText)findViewById(R.id.etalamatkerja);

        etSTATUS = (EditText)findViewById(R.id.etstatus);
        etJENISIDEN = (EditText)findViewById(R.id.etjenisiden);
        etSTATUSPEND = (EditText)findViewById(R.id.etstatuspend);
        etDATI = (EditText)findViewById(R.id.etdati);
        etKERJA = (EditText)findViewById(R.id.etkerja);
        etBIDANGUSAHA = (EditText)findViewById(R.id.etbidangusaha);
        etSUMBERHASIL = (EditText)findViewById(R.id.etsumberhasil);
        etTANGGUNGAN = (EditText)findViewById(R.id.ettangguan);

        // The credit-type radio group. Its listener below keeps sMYT in step with the checked
        // button.
        rgMYT = (RadioGroup)findViewById(R.id.rgMYT);
        rbMY = (RadioButton)findViewById(R.id.oMYa);
        rbMT = (RadioButton)findViewById(R.id.oMTidak);

        ivKONSUMEN = (ImageView) findViewById(R.id.ivfotokonsumen);
        ivTTDKONS = (ImageView) findViewById(R.id.ivfotottdkonsumen);
        ivTTDKONS2 = (ImageView) findViewById(R.id.ivfotottdkonsumen2);
        ivTTDCS = (ImageView) findViewById(R.id.ivfotottdcs);

        // fab4 may be hidden later by CheckData; clearTEXT shows it again.
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        fab3 = (FloatingActionButton) findViewById(R.id.fab3);
        fab4 = (FloatingActionButton) findViewById(R.id.fab4);
        btnSIMPAN = (Button) findViewById(R.id.btnsimpan);
        btnVERIFIKASI = (Button) findViewById(R.id.btnverifikasi);
        btnNOPK = (Button) findViewById(R.id.ceknopk);

        // Every start deletes all .jpg and .pdf files in the image folder, so no file from an
        // earlier session is left. getDATA and loadSURVEY write the downloaded signatures again
        // when a number is looked up.
        hpsFILE(strSDCardPathName);
        hpsFILEPDF(strSDCardPathName);

        // clearTEXT must run before keyTEXT: keyTEXT calls sSTS.equals, and sSTS is null until
        // clearTEXT sets it to "".
        clearTEXT();
        keyTEXT(false);
        // Loads the seven reference lists (status, identity, dati, work, education status,
        // business sector, income source) once per screen. Their popups read the arrays it fills.
        listTABLE();

        // Sets the list screen's static bswip to false while this screen is open.
        ListPencairanActivity.bswip = b;

        // The KTP number from the intent is shown in a field that keyTEXT always disables.
        etNOKTP.setText(noktp);

        // After these three calls, error display is enabled with an empty message. The watcher
        // below shows the "(nopk harus diisi)" hint whenever the field becomes empty.
        final TextInputLayout inputLayout = (TextInputLayout) findViewById(R.id.layoutnopk);
        inputLayout.setError("(nopk harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows the required hint, and any text clears it.
                if (s.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus diisi)");
                }
                if (s.length() > 0) {
                    inputLayout.setError("");
                    inputLayout.setErrorEnabled(true);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // The button works as a toggle. With text "GO" it checks the typed number and starts the
        // lookup; with any other text (CheckData sets "X") it resets the form so a new number can
        // be entered.
        final Button ceknopk = (Button) findViewById(R.id.ceknopk);
        ceknopk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the last clicked view in a static field.
                PencairanActivity2.vv = v;
                // etNOPK is assigned further down in onCreate; this listener only runs on a click
                // after onCreate has finished, so the field is set by then.
                nopk = etNOPK.getText().toString();
                sNOKTP = noktp;
                if (ceknopk.getText().equals("GO")) {

                    // Length rules: 0 characters gives "(nopk harus diisi)", 1 to 8 characters
                    // gives "(nopk harus 9 digit)", and 9 or more starts the lookup. For example
                    // "12345678" is rejected and "123456789" runs CheckData.
                    if (nopk.length() < 1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus diisi)");
                    }else if (nopk.length() >= 1 && nopk.length() < 9) {// cek kode selain 9
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus 9 digit)");
                    } else {
                        // The keyboard is hidden before the background lookup starts.
                        dismissKeyboard(PencairanActivity2.this);
                        CheckData  checkData = new CheckData();
                        checkData.execute("");
                    }
                }else{
                    // Reset path: the button returns to "GO", the form is cleared and locked, and
                    // the number field is emptied and focused for a new entry.
                    ceknopk.setText("GO");
                    clearTEXT();
                    keyTEXT(false);
                    etNOPK.setEnabled(true);
                    etNOPK.setText("");
                    etNOPK.requestFocus();
                }
            }
        });

        // The loan-number field. Its listeners below give it an Enter shortcut and a clear icon.
        etNOPK = (EditText)findViewById(R.id.txtNopk);
        etNOPK.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter on the number field acts like pressing the GO/X button.
                if(event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER)){
                    ceknopk.callOnClick();
                    return true;
                }
                return false;
            }
        });
        // The field starts with a search icon on the right. The watcher swaps it for a close icon
        // while text is present and removes it when empty.
        etNOPK.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_search_edittext,0);
        etNOPK.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0)
                    etNOPK.setCompoundDrawablesWithIntrinsicBounds(0,0,  R.drawable.ic_close_edittext,0);
                else
                    etNOPK.setCompoundDrawablesWithIntrinsicBounds( 0,0,0,0 );
            }
        });
        etNOPK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap that ends in the right padding area (where the icon sits) clears the
                // field. For example, with width 600 and total right padding 80, any x of 520 or
                // more clears. Other touches pass through.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(event.getX() >= (etNOPK.getWidth() - etNOPK.getTotalPaddingRight())) {
                        etNOPK.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        etNOKTP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                }
            }
        });

        rgMYT.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to sMYT ("T" or "Y"). clearCheck reports id -1, which
                // falls into default and leaves sMYT unchanged.
                switch (checkedId) {
                    case R.id.oMTidak:
                        sMYT = "T";
                        break;
                    case R.id.oMYa:
                        sMYT = "Y";
                        break;
                    default:
                        break;
                }
            }
        });

        // Looks up the same view again; it replaces the reference with an identical one.
        etSORDER = (EditText)findViewById(R.id.etsorder);
        // Pattern shared by the lookup fields: the touch listener consumes every event and opens a
        // search popup on ACTION_UP, so taps never reach the EditText's own handling. The click
        // listener opens the same popup when reached through a click, such as callOnClick from the
        // previous picker.
        etSORDER.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Keeps the soft keyboard from appearing for a field filled only by the popup;
                    // setShowSoftInputOnFocus is available from API 21, and older versions use
                    // setTextIsSelectable.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etSORDER.setShowSoftInputOnFocus(false);
                    } else {
                        etSORDER.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    // Every lookup uses the same popup layout. Only the heading text and the list
                    // placed into itemListCariKode differ.
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    // The animation style is set on the window before show() so the popup opens
                    // with DialogTheme's animation.
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    tvket.setText("LIST DATA SUMBER ORDER");
                    // Fills the popup with the full order list. The order arrays are loaded by
                    // CheckData only after a number has been accepted.
                    ListSORDER("");

                    // The close text only dismisses the popup; the field keeps its value.
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    // Both submit and each text change refilter the list. Empty text brings back
                    // the full list, and any other text runs the filtered branch of ListSORDER.
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            ListSORDER(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                ListSORDER("");
                            } else {
                                ListSORDER(newText);
                            }
                            return false;
                        }
                    });
                }

                // Returning true marks every touch as handled, including the down and move events.
                return true;
            }
        });
        // Click path for the order field; it opens the same popup as the touch handler.
        etSORDER.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    etSORDER.setShowSoftInputOnFocus(false);
                } else {
                    etSORDER.setTextIsSelectable(true);
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                alertDialogBuilder.setCancelable(true);
                LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                alertDialogBuilder.setView(popupSearchDialogView);
                alertDialogPopUp = alertDialogBuilder.create();

                alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                alertDialogPopUp.show();

                tvket.setText("LIST DATA SUMBER ORDER");
                ListSORDER("");

                tvclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogPopUp.dismiss();
                    }
                });

                svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                        ListSORDER(query);
                        return false;
                    }

                    public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                        if (newText.length() < 1) {
                            ListSORDER("");
                        } else {
                            ListSORDER(newText);
                        }
                        return false;
                    }
                });
            }
        });

        // The tenor popup has no search listener. ListTENOR handles only an empty filter, so it
        // always shows every tenor.
        etTENOR.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etTENOR.setShowSoftInputOnFocus(false);
                    } else {
                        etTENOR.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    tvket.setText("TENOR ANGSURAN");
                    // Shows the tenor list. Picking one reloads the ADM options and may open the
                    // dealer popup.
                    ListTENOR("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                }

                return true;
            }
        });
        // Click path used by ListSORDER's callOnClick when the tenor is still empty after choosing
        // an order.
        etTENOR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    etTENOR.setShowSoftInputOnFocus(false);
                } else {
                    etTENOR.setTextIsSelectable(true);
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                alertDialogBuilder.setCancelable(true);
                LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                alertDialogBuilder.setView(popupSearchDialogView);
                alertDialogPopUp = alertDialogBuilder.create();

                alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                alertDialogPopUp.show();

                tvket.setText("TENOR ANGSURAN");
                ListTENOR("");

                tvclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        });

        // Dealer popup opened by touch. It has a search box that filters the dealer list.
        etDEALER.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etDEALER.setShowSoftInputOnFocus(false);
                    } else {
                        etDEALER.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    tvket.setText("LIST DATA DEALER");

                    // Touching the dealer field clears the agent first, because the agent list
                    // depends on the dealer.
                    etAGEN.setText("");
                    ListDEALER("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            ListDEALER(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                ListDEALER("");
                            } else {
                                ListDEALER(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });
        // Click path used by ListTENOR's callOnClick when no dealer is set yet. Choosing a dealer
        // clears the agent anyway.
        etDEALER.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    etDEALER.setShowSoftInputOnFocus(false);
                } else {
                    etDEALER.setTextIsSelectable(true);
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                alertDialogBuilder.setCancelable(true);
                LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                alertDialogBuilder.setView(popupSearchDialogView);
                alertDialogPopUp = alertDialogBuilder.create();

                alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                alertDialogPopUp.show();

                tvket.setText("LIST DATA DEALER");

                ListDEALER("");

                tvclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogPopUp.dismiss();
                    }
                });

                svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                        ListDEALER(query);
                        return false;
                    }

                    public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                        if (newText.length() < 1) {
                            ListDEALER("");
                        } else {
                            ListDEALER(newText);
                        }
                        return false;
                    }
                });
            }
        });

        // The agent field has only a click listener, so a tap on it reaches the normal click
        // handling and opens this popup.
        etAGEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    etAGEN.setShowSoftInputOnFocus(false);
                } else {
                    etAGEN.setTextIsSelectable(true);
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                alertDialogBuilder.setCancelable(true);
                LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                alertDialogBuilder.setView(popupSearchDialogView);
                alertDialogPopUp = alertDialogBuilder.create();

                alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                alertDialogPopUp.show();

                tvket.setText("LIST DATA AGEN");
                // The agent list comes from getKODEAGEN, which runs after a dealer is picked;
                // before that the arrays may still be null or empty.
                ListAGEN("");

                tvclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogPopUp.dismiss();
                    }
                });

                svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                        ListAGEN(query);
                        return false;
                    }

                    public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                        if (newText.length() < 1) {
                            ListAGEN("");
                        } else {
                            ListAGEN(newText);
                        }
                        return false;
                    }
                });
            }
        });

        // Surveyor popup opened by touch, with a search box over the surveyor list.
        etSURVEYOR.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etSURVEYOR.setShowSoftInputOnFocus(false);
                    } else {
                        etSURVEYOR.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    tvket.setText("LIST DATA SURVEYOR");
                    // The full surveyor list comes with ic_no_avatar icons built alongside it in
                    // CheckData.
                    ListSURVEYOR("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            ListSURVEYOR(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                ListSURVEYOR("");
                            } else {
                                ListSURVEYOR(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });
        // Click path used by ListAGEN's callOnClick when the surveyor is still empty.
        etSURVEYOR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    etSURVEYOR.setShowSoftInputOnFocus(false);
                } else {
                    etSURVEYOR.setTextIsSelectable(true);
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                alertDialogBuilder.setCancelable(true);
                LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                alertDialogBuilder.setView(popupSearchDialogView);
                alertDialogPopUp = alertDialogBuilder.create();

                alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                alertDialogPopUp.show();

                tvket.setText("LIST DATA SURVEYOR");
                ListSURVEYOR("");

                tvclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogPopUp.dismiss();
                    }
                });

                svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                        ListSURVEYOR(query);
                        return false;
                    }

                    public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                        if (newText.length() < 1) {
                            ListSURVEYOR("");
                        } else {
                            ListSURVEYOR(newText);
                        }
                        return false;
                    }
                });
            }
        });

        // Vehicle-type popup opened by touch, with a search box.
        etJENIS.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etJENIS.setShowSoftInputOnFocus(false);
                    } else {
                        etJENIS.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    tvket.setText("LIST DATA JENIS KENDARAAN");
                    // Shows the full vehicle-type list; picking one reloads the ADM options.
                    ListJENIS("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            ListJENIS(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                ListJENIS("");
                            } else {
                                ListJENIS(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });
        // Click path used by ListSURVEYOR's callOnClick when the vehicle type is still empty.
        etJENIS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    etJENIS.setShowSoftInputOnFocus(false);
                } else {
                    etJENIS.setTextIsSelectable(true);
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                alertDialogBuilder.setCancelable(true);
                LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                alertDialogBuilder.setView(popupSearchDialogView);
                alertDialogPopUp = alertDialogBuilder.create();

                alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                alertDialogPopUp.show();

                tvket.setText("LIST DATA JENIS KENDARAAN");
                ListJENIS("");

                tvclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogPopUp.dismiss();
                    }
                });

                svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                        ListJENIS(query);
                        return false;
                    }

                    public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                        if (newText.length() < 1) {
                            ListJENIS("");
                        } else {
                            ListJENIS(newText);
                        }
                        return false;
                    }
                });
            }
        });

        // The ADM popup has no search box. ListADM handles only the full list.
        etADM.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etADM.setShowSoftInputOnFocus(false);
                    } else {
                        etADM.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    tvket.setText("LIST DATA ADM");
                    // ListADM reloads from the server when its list is empty, and returns without
                    // filling when no list was ever loaded.
                    ListADM("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                }

                return true;
            }
        });
        // Click path for the ADM field; it opens the same ADM popup.
        etADM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    etADM.setShowSoftInputOnFocus(false);
                } else {
                    etADM.setTextIsSelectable(true);
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                alertDialogBuilder.setCancelable(true);
                LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                final TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                alertDialogBuilder.setView(popupSearchDialogView);
                alertDialogPopUp = alertDialogBuilder.create();

                alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                alertDialogPopUp.show();

                tvket.setText("LIST DATA ADM");
                ListADM("");

                tvclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        });


        // Formats the disbursement amount as the user types and keeps it equal to the server
        // amount once one is loaded.
        etNILAICAIR.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void afterTextChanged(Editable s) {
                // The watcher removes itself before calling setText so the reformatting does not
                // call itself again. It is re-added at the end even when parsing fails, so later
                // edits are still formatted.
                etNILAICAIR.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();

                        //hapus tanda baca apapun
                        if(givenstring.contains(",")) {
                            // Both separators are removed, e.g. "2,500,000" and "2.500.000" both
                            // become "2500000".
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if(givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }

                        // Text with any other character, or more digits than a long holds, throws
                        // NumberFormatException; the catch leaves the text exactly as typed.
                        Long longval = Long.parseLong(givenstring);

                        // A non-zero iOCAIR (set by loadSURVEY) wins over any typed value. With
                        // iOCAIR 2500000, typing "2,500,0001" parses as 25000001 and the field is
                        // reset to "2,500,000". A zero iOCAIR lets any value stand.
                        if (iOCAIR!=0) {
                            if (longval != iOCAIR) {
                                longval = Long.parseLong(String.valueOf(iOCAIR));
                            }
                        }

                        // Formats with grouping every three digits; the cursor is then moved to
                        // the end of the new text.
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etNILAICAIR.setText(formattedString);
                        etNILAICAIR.setSelection(etNILAICAIR.getText().length());

                        if (longval<=1500000) {
                            isubdlr0 = isubdp2;
                        }else {
                            isubdlr0 = iSUBDLR;
                        }
                        isubdlr0 = 0;
                        etSUBSIDI.setText(intFormat.format(isubdlr0));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Re-attached so the next edit is formatted again.
                etNILAICAIR.addTextChangedListener(this);
            }
        });
        etNILAICAIR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus. A lone "0" is cleared so the user types
                // on an empty field; other text is forced back to iOCAIR when that is non-zero.
                if (etNILAICAIR.getText().toString().equals("0")) {
                    etNILAICAIR.setText("");
                }else{
                    if (!etNILAICAIR.getText().toString().trim().equals("")) {
                        String scair = etNILAICAIR.getText().toString().replaceAll("[,.]", "");
                        int icair = Integer.parseInt(scair);

                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        if (iOCAIR != 0) {
                            if (icair != iOCAIR) {
                                icair = iOCAIR;
                                etNILAICAIR.setText(formatter.format(icair));
                            }
                        }
                    }
                }
            }
        });

        // Same formatting and locking as the amount field, using the server instalment iOANG.
        etANGSURAN.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void afterTextChanged(Editable s) {
                etANGSURAN.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();

                        //hapus tanda baca apapun
                        if(givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if(givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }

                        Long longval = Long.parseLong(givenstring);

                        // A non-zero iOANG replaces any different typed instalment with the server
                        // value.
                        if (iOANG!=0) {
                            if (longval != iOANG) {
                                longval = Long.parseLong(String.valueOf(iOANG));
                            }
                        }

                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etANGSURAN.setText(formattedString);
                        etANGSURAN.setSelection(etANGSURAN.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etANGSURAN.addTextChangedListener(this);
            }
        });
        // On focus change a lone "0" is cleared, and otherwise the text is forced back to iOANG
        // when that is non-zero.
        etANGSURAN.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etANGSURAN.getText().toString().equals("0")) {
                    etANGSURAN.setText("");
                }else{
                    if (!etANGSURAN.getText().toString().trim().equals("")) {
                        String sang = etANGSURAN.getText().toString().replaceAll("[,.]", "");
                        int iang = Integer.parseInt(sang);

                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        if (iOANG != 0) {
                            if (iang != iOANG) {
                                iang = iOANG;
                                etANGSURAN.setText(formatter.format(iang));
                            }
                        }
                    }
                }
            }
        });

        // Formats the OTR value and mirrors it into etOTR2, which is never enabled by keyTEXT and
        // gets its text only from here, loadTEMP and checkDATA.
        etOTR1.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void afterTextChanged(Editable s) {
                etOTR1.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();

                        //hapus tanda baca apapun
                        if(givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if(givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }

                        Long longval = Long.parseLong(givenstring);

                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etOTR1.setText(formattedString);
                        etOTR1.setSelection(etOTR1.getText().length());

                        // The formatted text is copied so both OTR fields show the same value.
                        etOTR2.setText(etOTR1.getText());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // Emptying OTR1 also empties OTR2.
                    etOTR2.setText("");
                }
                etOTR1.addTextChangedListener(this);
            }
        });
        // A lone "0" in OTR1 clears both OTR fields on focus change.
        etOTR1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etOTR1.getText().toString().equals("0")) {
                    etOTR1.setText("");
                    etOTR2.setText("");
                }
            }
        });

        // When the ESEK field loses focus, short entries are expanded by a server lookup and the
        // number is checked for an earlier print.
        etESEK.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!etESEK.getText().toString().trim().equals("")) {
                        // Entries under 7 characters are passed with the branch code to
                        // fnc.getESEK and the field is replaced by what it returns. If that call
                        // throws, noesek stays "" and the field is emptied.
                        if (etESEK.getText().toString().trim().length()<7) {
                            String noesek = "";
                            try {
                                noesek = fnc.getESEK(etESEK.getText().toString().trim(), ckodecbg);
                            } catch (Exception e) {
                            }
                            etESEK.setText(noesek);
                        }

                        String snoesek = etESEK.getText().toString().trim();
                        String ada = "";
                        try {
                            // Single quotes are doubled because the number is embedded in a quoted
                            // SQL literal. If tglprint is missing or the lookup throws, ada stays
                            // "".
                            ada = dateFormat.format(fnc.getFIELDDATE("DATACS", "noesek = '"+snoesek.replace("'", "''")+"'", "tglprint", ckodecbg));
                        }catch (Exception e) {

                        }
                        // A print date means this ESEK was already printed: the date is shown in a
                        // toast and the field is cleared.
                        if (!ada.equals("")) {
                            Toast.makeText(PencairanActivity2.this, "No. Esek sudah pernah dicetak\nTanggal : "+ada, Toast.LENGTH_SHORT).show();
                            etESEK.setText("");
                        }
                    }
                }
            }
        });

        // Marks the STNK date as the target of the shared date callback.
        etTGLSTNK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sKODETGL = "0";
            }
        });
        // Input mask for the STNK date: only digits are kept, missing positions show placeholder
        // letters, and a complete entry is corrected into a real date.
        etTGLSTNK.addTextChangedListener(new TextWatcher() {
            // current is the last text this watcher wrote. Comparing against it stops the setText
            // below from reprocessing its own output.
            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(current)) {
                    // Removes every character that is not a digit, placeholder letters included,
                    // so "01/MM/YYYY" cleans to "01".
                    String clean = s.toString().replaceAll("[^\\d.]|\\.","");
                    String cleanC = current.replaceAll("[^\\d.]|\\.","");

                    // The cursor goes after the typed digits plus one slash for each full group.
                    // Typing "0" gives "0D/MM/YYYY" with the cursor at 1, and "01" gives
                    // "01/MM/YYYY" with the cursor at 3, after the slash.
                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // Fewer than 8 digits are padded from "DDMMYYYY", so the text always has 10
                    // characters once it is non-empty.
                    if (clean.length() < 8){
                        clean = clean + ddmmyyyy.substring(clean.length());
                    }else{
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day  = Integer.parseInt(clean.substring(0,2));
                        int mon  = Integer.parseInt(clean.substring(2,4));
                        int year = Integer.parseInt(clean.substring(4,8));

                        // Month is clamped to 1-12 and year to 1900-2100. For example "01131850"
                        // becomes "01/12/1900".
                        mon = mon < 1 ? 1 : mon > 12 ? 12 : mon;
                        cal.set(Calendar.MONTH, mon-1);
                        year = (year<1900)?1900:(year>2100)?2100:year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                        // Rebuilds the 8 digits after correction; the day is cut to the month's
                        // length.
                        clean = String.format("%02d%02d%02d",day, mon, year);
                    }

                    // Inserts the slashes at positions 2 and 5, giving the dd/MM/yyyy shape that
                    // checkDATA reads by character position.
                    clean = String.format("%s/%s/%s", clean.substring(0, 2),clean.substring(2, 4),clean.substring(4, 8));
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    // current is updated first, so the onTextChanged caused by this setText sees
                    // equal text and does nothing.
                    etTGLSTNK.setText(current);
                    // The cursor position is kept within the new text length.
                    etTGLSTNK.setSelection(sel < current.length() ? sel : current.length());
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
            // When all eight digit positions hold digits, e.g. "28/02/2023" but not "28/02/20YY",
            // focus moves on to the subsidy field.
            @Override
            public void afterTextChanged(Editable s) {
                String d1 = "D";
                String d2 = "D";
                String m1 = "M";
                String m2 = "M";
                String y1 = "Y";
                String y2 = "Y";
                String y3 = "Y";
                String y4 = "Y";
                // Reads fixed positions 0-1, 3-4 and 6-9. A non-empty text has 10 characters
                // because of the mask above.
                String sd = etTGLSTNK.getText().toString().trim();
                if (sd.length() > 0) {
                    d1 = Character.toString(sd.charAt(0));
                    d2 = Character.toString(sd.charAt(1));
                    m1 = Character.toString(sd.charAt(3));
                    m2 = Character.toString(sd.charAt(4));
                    y1 = Character.toString(sd.charAt(6));
                    y2 = Character.toString(sd.charAt(7));
                    y3 = Character.toString(sd.charAt(8));
                    y4 = Character.toString(sd.charAt(9));
                }
                if (!etTGLSTNK.getText().toString().trim().equals("") && !d1.equals("D") && !d2.equals("D") && !m1.equals("M") && !m2.equals("M") && !y1.equals("Y") && !y2.equals("Y") && !y3.equals("Y") && !y4.equals("Y")) {
                    etSUBSIDI.requestFocus();
                }
            }
        });

        // Same grouping format as the amount fields, without a server lock.
        etSUBSIDI.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void afterTextChanged(Editable s) {
                etSUBSIDI.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();

                        //hapus tanda baca apapun
                        if(givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if(givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }

                        Long longval = Long.parseLong(givenstring);

                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etSUBSIDI.setText(formattedString);
                        etSUBSIDI.setSelection(etSUBSIDI.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etSUBSIDI.addTextChangedListener(this);
            }
        });
        // A lone "0" in the subsidy field is cleared on focus change.
        etSUBSIDI.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etSUBSIDI.getText().toString().equals("0")) {
                    etSUBSIDI.setText("");
                }
            }
        });

        // Marks the spouse birth date as the target of the shared date callback.
        etTGLLAHIR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sKODETGL = "1";
            }
        });
        // Same date mask as the STNK field, applied to the spouse birth date.
        etTGLLAHIR.addTextChangedListener(new TextWatcher() {
            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(current)) {
                    String clean = s.toString().replaceAll("[^\\d.]|\\.","");
                    String cleanC = current.replaceAll("[^\\d.]|\\.","");

                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    if (clean.length() < 8){
                        clean = clean + ddmmyyyy.substring(clean.length());
                    }else{
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day  = Integer.parseInt(clean.substring(0,2));
                        int mon  = Integer.parseInt(clean.substring(2,4));
                        int year = Integer.parseInt(clean.substring(4,8));

                        mon = mon < 1 ? 1 : mon > 12 ? 12 : mon;
                        cal.set(Calendar.MONTH, mon-1);
                        year = (year<1900)?1900:(year>2100)?2100:year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                        clean = String.format("%02d%02d%02d",day, mon, year);
                    }

                    clean = String.format("%s/%s/%s", clean.substring(0, 2),clean.substring(2, 4),clean.substring(4, 8));
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    etTGLLAHIR.setText(current);
                    etTGLLAHIR.setSelection(sel < current.length() ? sel : current.length());
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Status popup opened by touch. The chosen code decides whether the spouse fields are
        // enabled.
        etSTATUS.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etSTATUS.setShowSoftInputOnFocus(false);
                    } else {
                        etSTATUS.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    // listSTATUS fills the list only for empty search text, so typing in this
                    // popup's search box leaves the full list in place.
                    listSTATUS("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            listSTATUS(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                listSTATUS("");
                            } else {
                                listSTATUS(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });

        // Identity-type popup, filled by listJENISIDEN; it handles only an empty filter.
        etJENISIDEN.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etJENISIDEN.setShowSoftInputOnFocus(false);
                    } else {
                        etJENISIDEN.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    listJENISIDEN("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            listJENISIDEN(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                listJENISIDEN("");
                            } else {
                                listJENISIDEN(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });

        // Education-status popup; its search box filters by the "code - description" strings.
        etSTATUSPEND.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etSTATUSPEND.setShowSoftInputOnFocus(false);
                    } else {
                        etSTATUSPEND.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    // The full list comes from the arrays that listTABLE loaded in onCreate.
                    listSTATUSPEND("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            listSTATUSPEND(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                listSTATUSPEND("");
                            } else {
                                listSTATUSPEND(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });

        // Dati popup, filtered through listDATI.
        etDATI.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etDATI.setShowSoftInputOnFocus(false);
                    } else {
                        etDATI.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    listDATI("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            listDATI(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                listDATI("");
                            } else {
                                listDATI(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });

        // Work popup, filtered through listKERJA.
        etKERJA.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etKERJA.setShowSoftInputOnFocus(false);
                    } else {
                        etKERJA.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    listKERJA("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            listKERJA(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                listKERJA("");
                            } else {
                                listKERJA(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });

        // Business-sector popup, filled and filtered by listSEKTOR.
        etBIDANGUSAHA.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etBIDANGUSAHA.setShowSoftInputOnFocus(false);
                    } else {
                        etBIDANGUSAHA.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    listSEKTOR("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            listSEKTOR(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                listSEKTOR("");
                            } else {
                                listSEKTOR(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });

        // Income-source popup, filled and filtered by listHASIL.
        etSUMBERHASIL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etSUMBERHASIL.setShowSoftInputOnFocus(false);
                    } else {
                        etSUMBERHASIL.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanActivity2.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();

                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    listHASIL("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {   //ini ada enternya
                            listHASIL(query);
                            return false;
                        }

                        public boolean onQueryTextChange(String newText) {//ini ketika text berubah
                            if (newText.length() < 1) {
                                listHASIL("");
                            } else {
                                listHASIL(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });

        // Opens the full-screen viewer for the consumer photo.
        ivKONSUMEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = ckodecbg + nopk + "KONSUMEN";
                // The viewer opens only when the view holds an image; taps on an empty view are
                // ignored.
                if (ivKONSUMEN.getDrawable() != null) {
                    Intent intent = new Intent(PencairanActivity2.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO KONSUMEN");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    // Passes the full file path, built exactly as onActivityResult writes it:
                    // folder + branch + nopk + "KONSUMEN.jpg".
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "KONSUMEN.jpg");
                    startActivity(intent);
                }
            }
        });

        // Opens the viewer for the applicant signature file TTDKONSUMEN.jpg.
        ivTTDKONS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = ckodecbg + nopk + "TTDKONSUMEN";
                if (ivTTDKONS.getDrawable() != null) {
                    Intent intent = new Intent(PencairanActivity2.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW TANDA TANGAN PEMOHON");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "TTDKONSUMEN.jpg");
                    startActivity(intent);
                }
            }
        });
        // Opens the viewer for the guarantor signature file TTDKONSUMEN2.jpg.
        ivTTDKONS2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = ckodecbg + nopk + "TTDKONSUMEN2";
                if (ivTTDKONS2.getDrawable() != null) {
                    Intent intent = new Intent(PencairanActivity2.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW TANDA TANGAN PENJAMIN");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "TTDKONSUMEN2.jpg");
                    startActivity(intent);
                }
            }
        });
        // Opens the viewer for the CS signature.
        ivTTDCS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = ckodecbg + nopk + "TTDCS";
                if (ivTTDCS.getDrawable() != null) {
                    Intent intent = new Intent(PencairanActivity2.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW TANDA TANGAN CS");
                    intent.putExtra("kodecbg", ckodecbg);
                    // The viewer gets "CS" as its nopk and the user id as its name, while the file
                    // path still uses the loan number.
                    intent.putExtra("nopk", "CS");
                    intent.putExtra("namakons", cuserid.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "TTDCS.jpg");
                    startActivity(intent);
                }
            }
        });

        // Makes sure the image folder exists before the camera tries to write a temporary file
        // into it.
        createFolder();

        // Starts the camera with a temporary file as output; the result is handled in
        // onActivityResult under REQUEST_TAKE_PHOTO.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Nothing happens when no camera app can handle the intent.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        // If the temporary file cannot be created, photoFile stays null and the
                        // camera is not started.
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                    if (photoFile != null) {
                        mCurrentPhotoPath = photoFile.getAbsolutePath();

                        Uri ImageCaptureUri;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ImageCaptureUri = FileProvider.getUriForFile(PencairanActivity2.this, "id.rudy.mypfi_mobilesurvey.provider", photoFile);
                        } else {
                            ImageCaptureUri = Uri.fromFile(photoFile);
                        }

                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);

                        // Pins the intent to the first app the package manager lists for image
                        // capture.
                        List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                        takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);

                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });

        // Opens the signature screen for the applicant with kodeft "0"; uploadTTD uses the same
        // code to pick TTDKONSUMEN.jpg.
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String snopt = nopk;
                Intent i = new Intent(PencairanActivity2.this, MySignature3.class);
                i.putExtra("toolbartitle", "TANDA TANGAN PEMOHON");
                i.putExtra("nopk", snopt);
                i.putExtra("kode", ckodecbg);
                // The kodeft values "0", "1" and "2" match the branches of uploadTTD.
                i.putExtra("kodeft", "0");
                startActivity(i);
            }
        });

        // Opens the signature screen for the guarantor with kodeft "1" (TTDKONSUMEN2.jpg).
        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String snopt = nopk;
                Intent i = new Intent(PencairanActivity2.this, MySignature3.class);
                i.putExtra("toolbartitle", "TANDA TANGAN PENJAMIN");
                i.putExtra("nopk", snopt);
                i.putExtra("kode", ckodecbg);
                i.putExtra("kodeft", "1");
                startActivity(i);
            }
        });

        // Opens the signature screen for the CS with kodeft "2" (TTDCS.jpg).
        fab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String snopt = nopk;
                Intent i = new Intent(PencairanActivity2.this, MySignature3.class);
                i.putExtra("toolbartitle", "TANDA TANGAN CS");
                i.putExtra("nopk", snopt);
                i.putExtra("kode", ckodecbg);
                i.putExtra("kodeft", "2");
                startActivity(i);
            }
        });

        // Locks the recipient name to the server name sOPENERIMA.
        etPENERIMA.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text different from sOPENERIMA is replaced by it; the replacement
                // triggers the watcher again, now with equal text, so it stops. Empty text is
                // allowed and is caught by checkDATA. While sOPENERIMA is "", any typed text is
                // turned back into "".
                if (!s.toString().trim().equals("") && !s.toString().trim().equals(sOPENERIMA)) {
                    etPENERIMA.setText(sOPENERIMA);
                }
            }
        });
        etPENERIMA.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                }
            }
        });

        // Locks the vehicle year to the server value sOTAHUN in the same way.
        etTAHUN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text that differs from sOTAHUN is replaced by sOTAHUN.
                if (!s.toString().trim().equals("") && !s.toString().trim().equals(sOTAHUN)) {
                    etTAHUN.setText(sOTAHUN);
                }
            }
        });

        // Runs the field validation in the background; a clean result asks for confirmation.
        btnVERIFIKASI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckVERIFIKASI checkver = new CheckVERIFIKASI();
                checkver.execute("");
            }
        });

        btnSIMPAN = (Button) findViewById(R.id.btnsimpan);
        // Simpan runs verification while its text is "Verifikasi", and otherwise saves.
        btnSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnSIMPAN.getText().toString().equals("Verifikasi")) {
                    CheckVERIFIKASI checkver = new CheckVERIFIKASI();
                    checkver.execute("");
                }else{
                    // The applicant and CS signatures are required before saving; the guarantor
                    // signature and the photo are optional here.
                    if (ivTTDKONS.getDrawable() == null) {
                        Toast.makeText(PencairanActivity2.this, "Tanda Tangan Pemohon masih Kosong..!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (ivTTDCS.getDrawable() == null) {
                        Toast.makeText(PencairanActivity2.this, "Tanda Tangan CS masih Kosong..!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Sends the form to the server in the background through simpanDATA.
                    saveDATA savedata = new saveDATA();
                    savedata.execute();
                }
            }
        });

    }


    /**
     * Fills the order popup. An empty filter shows the full list with icons; any other text shows
     * entries whose "code - description" contains it.
     */
    @SuppressWarnings("Convert2Lambda")


    public void ListSORDER(String filter) {
        // arrSORDER is filled by CheckData after a number is accepted.
        if (filter.equals("") || filter == null) {
            arrkodeCari = new String[arrSORDER.length];
            if (arrSORDER.length > 0) {
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), arrSORDER, arrNamaSORDER, imgSORDER);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A pick first shows "code - description" for the chosen row.
                        String sUkur = arrSORDER[position] + " - " + arrNamaSORDER[position];
                        String sketer = arrNamaSORDER[position];
                        etSORDER.setText(sUkur);
                        // A code different from the server's sOKDORDER is replaced by the server
                        // code and its TBLORDER description, so the order field ends at the
                        // surveyed value; an equal pick keeps the chosen text.
                        if (!sOKDORDER.equals(arrSORDER[position])) {
                            try {
                                sketer = fnc.getFIELDSTRCAB("TBLORDER", "kdorder = '" + sOKDORDER + "'", "keterangan", ckodecbg);
                                etSORDER.setText(sOKDORDER + " - " + sketer);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        alertDialogPopUp.dismiss();
                        // The pickers chain: after the order, the tenor popup opens when tenor is
                        // still empty, and tenor in turn opens the dealer popup.
                        if (etTENOR.getText().toString().trim().equals("")) {
                            etTENOR.callOnClick();
                        }
                    }
                });
            }
        } else {
            // Filtered branch: matching entries are collected into fresh lists each call.
            ArrayList<String> xkode = new ArrayList();
            ArrayList<String> xket = new ArrayList();
            ArrayList<Integer> xicon = new ArrayList();
            xkode.clear();
            xket.clear();
            xicon.clear();

            if (filter != null || !filter.trim().equals("")) {
                String[] sourceList = arrKodeSORDER;
                int count = sourceList.length;

                for (int idx = 0; idx < count; ++idx) {
                    String val = sourceList[idx];
                    // Matches anywhere in the "code - description" string and ignores case, so
                    // "10" finds code 101 and any description containing "10".
                    if (val.toLowerCase().contains(filter.toLowerCase())) {
                        // Splits by fixed positions: characters 0-2 are the code and text from
                        // index 6 follows " - ", e.g. "101 - ABC" gives "101" and "ABC". This
                        // assumes three-character order codes.
                        xkode.add(val.substring(0, 3));
                        xket.add(val.substring(6));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                // The filtered arrays replace svkode and svket, and the item click below reads
                // them, so positions refer to the filtered list, not to arrSORDER.
                this.svkode = xkode.toArray(this.svkode = new String[xkode.size()]);
                this.svket = xket.toArray(this.svket = new String[xket.size()]);
                // The boxed Integer icons are copied into a primitive int[] because the adapter
                // takes int[].
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);

                for (int n = 0; n < xicon.size(); ++n) {
                    imgsvkode[n] = temp[n];
                }

                this.lAdapterCariKode = new ListAdapter_simple(this.popupSearchDialogView.getContext(), this.svkode, this.svket, imgsvkode);
                this.lViewCarikode.setAdapter(this.lAdapterCariKode);
                this.lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String sUkur = PencairanActivity2.this.svkode[position] + " - " + PencairanActivity2.this.svket[position];
                        String sketer = PencairanActivity2.this.svket[position];
                        PencairanActivity2.this.etSORDER.setText(sUkur);
                        // The same rule as the full list: a code other than sOKDORDER is shown as
                        // the server code with its description.
                        if (!PencairanActivity2.this.sOKDORDER.equals(PencairanActivity2.this.svkode[position])) {
                            try {
                                sketer = PencairanActivity2.this.fnc.getFIELDSTRCAB("TBLORDER", "kdorder = '" + PencairanActivity2.this.sOKDORDER + "'", "keterangan", PencairanActivity2.this.ckodecbg);
                                PencairanActivity2.this.etSORDER.setText(PencairanActivity2.this.sOKDORDER + " - " + sketer);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }

                        PencairanActivity2.this.alertDialogPopUp.dismiss();
                        // Opens the tenor popup next when tenor is still empty.
                        if (PencairanActivity2.this.etTENOR.getText().toString().trim().equals("")) {
                            PencairanActivity2.this.etTENOR.callOnClick();
                        }

                    }
                });
            }

        }
    }

    /**
     * Fills the tenor popup from arrKETTENOR (e.g. "12 Bulan") with an empty second column. Only
     * an empty filter is handled; other text leaves the list unchanged.
     */
    public void ListTENOR(String filter) {
        if (filter.equals("") || filter == null) {
            arrkodeCari = new String[arrTENOR.length];
            if (arrTENOR.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrKETTENOR, arrKETTENOR2);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // arrKETTENOR holds the display text and arrTENOR the plain code at the
                        // same position.
                        String sUkur = arrKETTENOR[position];
                        String stenor = arrTENOR[position];
                        System.out.println("------tenor-----" + stenor);
                        etTENOR.setText(sUkur);
                        // A tenor different from sOTENOR is replaced by the server tenor, so the
                        // field ends at the surveyed value.
                        if (!stenor.equals(sOTENOR)) {
                            etTENOR.setText(sOTENOR + " Bulan");
                        }
                        alertDialogPopUp.dismiss();
                        // Changing the tenor clears the ADM and reloads its list, because the ADM
                        // options depend on tenor and vehicle type. getKODEADM re-enables the
                        // field once both are set.
                        etADM.setText("");
                        etADM.setEnabled(false);
                        getKODEADM();
                        // Opens the dealer popup next when no dealer is set.
                        if (etDEALER.getText().toString().trim().equals("")) {
                            etDEALER.callOnClick();
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills the dealer popup. An empty filter shows every dealer; other text filters the "code -
     * description" strings.
     */
    public void ListDEALER(String filter) {
        if (filter.equals("") || filter == null) {
            arrkodeCari = new String[arrDEALER.length];
            if (arrDEALER.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrDEALER, arrKETDEALER);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen dealer is shown as "code - description".
                        String sUkur = arrDEALER[position] + " - " + arrKETDEALER[position];
                        String sketer = arrKETDEALER[position];
                        etDEALER.setText(sUkur);
                        alertDialogPopUp.dismiss();
                        // A new dealer clears the agent and reloads the agent list for this dealer
                        // and the current order.
                        etAGEN.setText("");
                        getKODEAGEN();
                    }
                });
            }
        } else {
            ArrayList<String> xkode = new ArrayList();
            ArrayList<String> xket = new ArrayList();
            xkode.clear();
            xket.clear();
            if (filter != null || !filter.trim().equals("")) {
                String[] sourceList = arrKODEDEALER;
                int count = sourceList.length;

                for (int idx = 0; idx < count; ++idx) {
                    String val = sourceList[idx];
                    if (val.toLowerCase().contains(filter.toLowerCase())) {
                        // Dealer entries split into a 6-character code and a description starting
                        // at index 9 ("ABCDEF - name").
                        xkode.add(val.substring(0, 6));
                        xket.add(val.substring(9));
                    }
                }

                this.svkode = xkode.toArray(this.svkode = new String[xkode.size()]);
                this.svket = xket.toArray(this.svket = new String[xket.size()]);
                this.lAdapterCariKode3 = new ListAdapter_simple3(this.popupSearchDialogView.getContext(), this.svkode, this.svket);
                this.lViewCarikode.setAdapter(this.lAdapterCariKode3);
                this.lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String sUkur = PencairanActivity2.this.svkode[position] + " - " + PencairanActivity2.this.svket[position];
                        String sketer = PencairanActivity2.this.svket[position];
                        // The filtered pick behaves like a full-list pick: the agent is cleared
                        // and reloaded.
                        PencairanActivity2.this.etDEALER.setText(sUkur);
                        PencairanActivity2.this.alertDialogPopUp.dismiss();
                        PencairanActivity2.this.etAGEN.setText("");
                        PencairanActivity2.this.getKODEAGEN();
                    }
                });
            }
        }
    }

    /**
     * Fills the agent popup. The agent arrays are null before any dealer was picked and may be
     * empty after getKODEAGEN; the null checks leave the popup empty then.
     */
    public void ListAGEN(String filter) {
        if (filter.equals("") || filter == null) {
            // Nothing is shown when no agent list was ever loaded.
            if (arrAGEN != null) {
                arrkodeCari = new String[arrAGEN.length];
                if (arrAGEN.length > 0) {
                    lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrAGEN, arrKETAGEN);
                    lViewCarikode.setAdapter(lAdapterCariKode3);
                    lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String sUkur = arrAGEN[position] + " - " + arrKETAGEN[position];
                            String sketer = arrKETAGEN[position];
                            etAGEN.setText(sUkur);
                            alertDialogPopUp.dismiss();
                            // After an agent, the surveyor popup opens when the surveyor is still
                            // empty.
                            if (etSURVEYOR.getText().toString().trim().equals("")) {
                                etSURVEYOR.callOnClick();
                            }
                        }
                    });
                }
            }
        } else {
            ArrayList<String> xkode = new ArrayList();
            ArrayList<String> xket = new ArrayList();
            xkode.clear();
            xket.clear();
            if (filter != null || !filter.trim().equals("")) {
                if (arrAGEN != null) {
                    // The search runs over arrKODEAGEN; the check is on arrAGEN because
                    // getKODEAGEN replaces all three arrays together.
                    String[] sourceList = arrKODEAGEN;
                    int count = sourceList.length;

                    for (int idx = 0; idx < count; ++idx) {
                        String val = sourceList[idx];
                        if (val.toLowerCase().contains(filter.toLowerCase())) {
                            // Agent entries use a 6-character code and a description from index 9.
                            xkode.add(val.substring(0, 6));
                            xket.add(val.substring(9));
                        }
                    }

                    this.svkode = xkode.toArray(this.svkode = new String[xkode.size()]);
                    this.svket = xket.toArray(this.svket = new String[xket.size()]);
                    this.lAdapterCariKode3 = new ListAdapter_simple3(this.popupSearchDialogView.getContext(), this.svkode, this.svket);
                    this.lViewCarikode.setAdapter(this.lAdapterCariKode3);
                    this.lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String sUkur = PencairanActivity2.this.svkode[position] + " - " + PencairanActivity2.this.svket[position];
                            String sketer = PencairanActivity2.this.svket[position];
                            PencairanActivity2.this.etAGEN.setText(sUkur);
                            PencairanActivity2.this.alertDialogPopUp.dismiss();
                            if (PencairanActivity2.this.etSURVEYOR.getText().toString().trim().equals("")) {
                                PencairanActivity2.this.etSURVEYOR.callOnClick();
                            }

                        }
                    });
                }
            }
        }
    }

    /**
     * Fills the surveyor popup, with icons for the full list and the filtered list alike.
     */
    public void ListSURVEYOR(String filter) {
        if (filter.equals("") || filter == null) {
            arrkodeCari = new String[arrAO.length];
            if (arrAO.length > 0) {
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), arrAO, arrKETAO, imgAO);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String sUkur = arrAO[position] + " - " + arrKETAO[position];
                        String sketer = arrKETAO[position];
                        etSURVEYOR.setText(sUkur);
                        alertDialogPopUp.dismiss();
                        // After a surveyor, the vehicle-type popup opens when it is still empty.
                        if (etJENIS.getText().toString().trim().equals("")) {
                            etJENIS.callOnClick();
                        }
                    }
                });
            }
        } else {
            ArrayList<String> xkode = new ArrayList();
            ArrayList<String> xket = new ArrayList();
            ArrayList<Integer> xicon = new ArrayList();
            xkode.clear();
            xket.clear();
            xicon.clear();

            if (filter != null || !filter.trim().equals("")) {
                String[] sourceList = arrKODEAO;
                int count = sourceList.length;

                for (int idx = 0; idx < count; ++idx) {
                    String val = sourceList[idx];
                    if (val.toLowerCase().contains(filter.toLowerCase())) {
                        // Surveyor entries use a 5-character code and a description from index 8,
                        // as loadSURVEY builds them ("01234 - name").
                        xkode.add(val.substring(0, 5));
                        xket.add(val.substring(8));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                this.svkode = xkode.toArray(this.svkode = new String[xkode.size()]);
                this.svket = xket.toArray(this.svket = new String[xket.size()]);
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);

                for (int n = 0; n < xicon.size(); ++n) {
                    imgsvkode[n] = temp[n];
                }

                this.lAdapterCariKode = new ListAdapter_simple(this.popupSearchDialogView.getContext(), this.svkode, this.svket, imgsvkode);
                this.lViewCarikode.setAdapter(this.lAdapterCariKode);
                this.lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String sUkur = PencairanActivity2.this.svkode[position] + " - " + PencairanActivity2.this.svket[position];
                        String sketer = PencairanActivity2.this.svket[position];
                        PencairanActivity2.this.etSURVEYOR.setText(sUkur);
                        PencairanActivity2.this.alertDialogPopUp.dismiss();
                        if (PencairanActivity2.this.etJENIS.getText().toString().trim().equals("")) {
                            PencairanActivity2.this.etJENIS.callOnClick();
                        }

                    }
                });
            }
        }
    }

    /**
     * Fills the vehicle-type popup; an empty filter shows the full list.
     */
    public void ListJENIS(String filter) {
        if (filter.equals("") || filter == null) {
            arrkodeCari = new String[arrJENIS.length];

            if (arrJENIS.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrJENIS, arrKETJENIS);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String sUkur = arrJENIS[position] + " - " + arrKETJENIS[position];
                        String sketer = arrKETJENIS[position];
                        etJENIS.setText(sUkur);
                        alertDialogPopUp.dismiss();
                        // A full-list pick clears the ADM, disables it and reloads its options for
                        // the new type, then moves focus to the type field.
                        etADM.setText("");
                        etADM.setEnabled(false);
                        getKODEADM();
                        etTYPE.requestFocus();

                    }
                });
            }

        } else {
            ArrayList<String> xkode = new ArrayList();
            ArrayList<String> xket = new ArrayList();
            xkode.clear();
            xket.clear();
            if (filter != null || !filter.trim().equals("")) {
                String[] sourceList = arrKODEJENIS;
                int count = sourceList.length;

                for (int idx = 0; idx < count; ++idx) {
                    String val = sourceList[idx];
                    if (val.toLowerCase().contains(filter.toLowerCase())) {
                        // Vehicle-type entries use a 1-character code and a description from index
                        // 4.
                        xkode.add(val.substring(0, 1));
                        xket.add(val.substring(4));
                    }
                }

                this.svkode = xkode.toArray(this.svkode = new String[xkode.size()]);
                this.svket = xket.toArray(this.svket = new String[xket.size()]);
                this.lAdapterCariKode3 = new ListAdapter_simple3(this.popupSearchDialogView.getContext(), this.svkode, this.svket);
                this.lViewCarikode.setAdapter(this.lAdapterCariKode3);
                this.lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String sUkur = PencairanActivity2.this.svkode[position] + " - " + PencairanActivity2.this.svket[position];
                        String sketer = PencairanActivity2.this.svket[position];
                        PencairanActivity2.this.etJENIS.setText(sUkur);
                        PencairanActivity2.this.alertDialogPopUp.dismiss();
                        // The filtered pick moves focus to the type field.
                        PencairanActivity2.this.etTYPE.requestFocus();
                    }
                });
            }
        }
    }

    /**
     * Fills the ADM popup with code and formatted-amount columns; there is no text filter.
     */
    public void ListADM(String filter) {
        if (filter.equals("") || filter == null) {
            // Returns quietly when getKODEADM never produced a list.
            if (arrADM == null) {
                return;
            }
            arrkodeCari = new String[arrADM.length];
            // An empty list asks the server again. getKODEADM replaces arrADM only when rows come
            // back, so the length check after it decides whether the popup gets a list.
            if (Integer.valueOf(arrADM.length) == 0) {
                getKODEADM();
            }
            if (Integer.valueOf(arrADM.length) > 0 && arrADM.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrADM, arrKETADM);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The field text becomes "code - amount", e.g. "1 - 400,000"; saveTEMP and
                        // simpanDATA read the amount from index 4.
                        String sUkur = arrADM[position] + " - " + arrKETADM[position];
                        etADM.setText(sUkur);
                        alertDialogPopUp.dismiss();
                        System.out.println("ad1");
                        // Focus moves to the subsidy field when it is still empty.
                        if (etSUBSIDI.getText().toString().trim().equals("")) {
                            etSUBSIDI.requestFocus();
                        }

                    }
                });
            }
        }

    }

    /**
     * Fills the status popup with the list loaded by listTABLE; only the full list is shown.
     */
    public void listSTATUS(String filter) {
        if (filter.equals("") || filter == null) {
            arrkodeCari = new String[arrSTATUS.length];

            if (arrSTATUS.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrSTATUS, arrKETSTATUS);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String sUkur = arrSTATUS[position] + " - " + arrKETSTATUS[position];

                        etSTATUS.setText(sUkur);
                        // The status code is the first character of the chosen text.
                        sKODESTATUS = etSTATUS.getText().toString().substring(0, 1);

                        System.out.println("Kode : " + sUkur);
                        System.out.println("Kode : " + sKODESTATUS);
                        // Code "1" enables the spouse name, KTP and birth-date fields.
                        if (sKODESTATUS.equals("1")) {
                            etPASANGAN.setEnabled(true);
                            etKTPPASANGAN.setEnabled(true);
                            etTGLLAHIR.setEnabled(true);
                        } else {
                            // Any other code empties and disables the spouse fields and clears
                            // sTGLLAHIR, so no spouse data from an earlier choice reaches the
                            // draft or the save.
                            etPASANGAN.setText("");
                            etKTPPASANGAN.setText("");
                            etTGLLAHIR.setText("");
                            sTGLLAHIR = "";
                            etPASANGAN.setEnabled(false);
                            etKTPPASANGAN.setEnabled(false);
                            etTGLLAHIR.setEnabled(false);
                        }
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }





    /**
     * Identity-type popup filled from the listTABLE arrays; only an empty search shows anything.
     */
    public void listJENISIDEN(String xsearch) {
        if (xsearch.equals("") || xsearch == null) {
            arrkodeCari = new String[arrIDENTITAS.length];
            if (arrIDENTITAS.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrIDENTITAS,arrKETIDENTITAS);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = arrIDENTITAS[i] + " - " + arrKETIDENTITAS[i];
                        etJENISIDEN.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Education-status popup; an empty search shows the full list and other text filters it.
     */
    public void listSTATUSPEND(String xsearch) {
        if (xsearch.equals("") || xsearch == null) {
            arrkodeCari = new String[arrGELAR.length];
            if (arrGELAR.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrGELAR,arrKETGELAR);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = arrGELAR[i] + " - " + arrKETGELAR[i];
                        String cKET=arrKETGELAR[i];

                        etSTATUSPEND.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else if (!xsearch.equals("") && xsearch != null) {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            xkode.clear();
            xket.clear();
            // Matching is case-insensitive over the "code - description" strings.
            if (xsearch != null || !xsearch.trim().equals("")) {
                for (String xken : arrKODEGELAR) {
                    if (xken.toLowerCase().contains(xsearch.toLowerCase())) {
                        // Entries use a 2-character code and a description from index 5.
                        xkode.add(xken.substring(0, 2));
                        xket.add(xken.substring(5));
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svket = new String[xket.size()];
                svket = xket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = svkode[i] + " - " + svket[i];
                        String cKET=svket[i];
                        etSTATUSPEND.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }

    }

    /**
     * Dati popup; an empty search shows the full list and other text filters it.
     */
    public void listDATI(String xsearch) {
        if (xsearch.equals("") || xsearch == null) {
            arrkodeCari = new String[arrCAMAT.length];
            if (arrCAMAT.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrCAMAT,arrKETCAMAT);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = arrCAMAT[i] + " - " + arrKETCAMAT[i];
                        String cKET=arrKETCAMAT[i];
                        etDATI.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else if (!xsearch.equals("") && xsearch != null) {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            xkode.clear();
            xket.clear();
            if (xsearch != null || !xsearch.trim().equals("")) {
                for (String xken : arrKODECAMAT) {
                    if (xken.toLowerCase().contains(xsearch.toLowerCase())) {
                        // Dati entries use a 4-character code and a description from index 7.
                        xkode.add(xken.substring(0, 4));
                        xket.add(xken.substring(7));
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svket = new String[xket.size()];
                svket = xket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = svkode[i] + " - " + svket[i];
                        String cKET=svket[i];
                        etDATI.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }

    }

    /**
     * Work popup; an empty search shows the full list and other text filters it.
     */
    public void listKERJA(String xsearch) {
        if (xsearch.equals("") || xsearch == null) {
            arrkodeCari = new String[arrKERJA.length];
            if (arrKERJA.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrKERJA, arrKETKERJA);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = arrKERJA[i] + " - " + arrKETKERJA[i];
                        String cKET=arrKETKERJA[i];
                        etKERJA.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else if (!xsearch.equals("") && xsearch != null) {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            xkode.clear();
            xket.clear();
            if (xsearch != null || !xsearch.trim().equals("")) {
                for (String xken : arrKODEKERJA) {
                    if (xken.toLowerCase().contains(xsearch.toLowerCase())) {
                        // Work entries use a 3-character code and a description from index 6.
                        xkode.add(xken.substring(0, 3));
                        xket.add(xken.substring(6));
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svket = new String[xket.size()];
                svket = xket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = svkode[i] + " - " + svket[i];
                        String cKET=svket[i];
                        etKERJA.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }

    }

    /**
     * Business-sector popup; the chosen entry fills etBIDANGUSAHA.
     */
    public void listSEKTOR(String xsearch) {
        if (xsearch.equals("") || xsearch == null) {
            arrkodeCari = new String[arrSEKTOR.length];
            if (arrSEKTOR.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrSEKTOR,arrKETSEKTOR);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = arrSEKTOR[i] + " - " + arrKETSEKTOR[i];
                        String cKET=arrKETSEKTOR[i];
                        etBIDANGUSAHA.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else if (!xsearch.equals("") && xsearch != null) {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            xkode.clear();
            xket.clear();
            if (xsearch != null || !xsearch.trim().equals("")) {
                for (String xken : arrKODESEKTOR) {
                    if (xken.toLowerCase().contains(xsearch.toLowerCase())) {
                        // Sector entries use a 6-character code and a description from index 9.
                        xkode.add(xken.substring(0, 6));
                        xket.add(xken.substring(9));
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svket = new String[xket.size()];
                svket = xket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = svkode[i] + " - " + svket[i];
                        String cKET=svket[i];
                        etBIDANGUSAHA.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }

    }

    /**
     * Income-source popup; the chosen entry fills etSUMBERHASIL.
     */
    public void listHASIL(String xsearch) {
        if (xsearch.equals("") || xsearch == null) {
            arrkodeCari = new String[arrHASIL.length];
            if (arrHASIL.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrHASIL,arrKETHASIL);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = arrHASIL[i] + " - " + arrKETHASIL[i];
                        String cKET=arrKETHASIL[i];
                        etSUMBERHASIL.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else if (!xsearch.equals("") && xsearch != null) {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            xkode.clear();
            xket.clear();
            if (xsearch != null || !xsearch.trim().equals("")) {
                for (String xken : arrKODEHASIL) {
                    if (xken.toLowerCase().contains(xsearch.toLowerCase())) {
                        // Income-source entries use a 1-character code and a description from
                        // index 4.
                        xkode.add(xken.substring(0, 1));
                        xket.add(xken.substring(4));
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svket = new String[xket.size()];
                svket = xket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = svkode[i] + " - " + svket[i];
                        String cKET=svket[i];
                        etSUMBERHASIL.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }

    }



    private void showDateDialog() {

        /**
         * Calendar untuk mendapatkan tanggal sekarang
         */
        Calendar newCalendar = Calendar.getInstance();

        /**
         * Initiate DatePicker dialog
         */
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {


                /**
                 * Tanggal yang di pilih akan tampil di EditText
                 */
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, month, day);
                etTGLSTNK.setText(dateFormat.format(newDate.getTime()));
                cTGLSTNK=dateFormat_US.format(newDate.getTime());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        /**
         * Tampilkan DatePicker dialog
         */
        datePickerDialog.show();
    }

    private void showDateDialog2() {

        /**
         * Calendar untuk mendapatkan tanggal sekarang
         */
        Calendar newCalendar = Calendar.getInstance();

        /**
         * Initiate DatePicker dialog
         */
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {


                /**
                 * Tanggal yang di pilih akan tampil di EditText
                 */
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, month, day);
                etTGLPSTNK.setText(dateFormat.format(newDate.getTime()));
                cTGLPSTNK=dateFormat_US.format(newDate.getTime());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        /**
         * Tampilkan DatePicker dialog
         */
        datePickerDialog.show();
    }

    private void showDateDialog3() {

        /**
         * Calendar untuk mendapatkan tanggal sekarang
         */
        Calendar newCalendar = Calendar.getInstance();

        /**
         * Initiate DatePicker dialog
         */
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {


                /**
                 * Tanggal yang di pilih akan tampil di EditText
                 */
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, month, day);
                etTGLLAHIR.setText(dateFormat.format(newDate.getTime()));
                sTGLLAHIR=dateFormat_US.format(newDate.getTime());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        /**
         * Tampilkan DatePicker dialog
         */
        datePickerDialog.show();
    }

    private void showDateDialog3a() {
        /*
         * Calendar untuk mendapatkan tanggal sekarang
         */
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        /**
         * Initiate DatePicker dialog
         */
        dialog3 = new DatePickerDialog(this,
                DatePickerDialog.THEME_HOLO_LIGHT, this, year, month, day) {
            @Override
            protected void onCreate(Bundle savedInstanceState){
                super.onCreate(savedInstanceState);
                Context ctx = getContext();
                int layoutid = ctx.getResources().getIdentifier("android:id/day", null, null);
                if(layoutid!=0){
                    findViewById(layoutid);
                }
                tt=layoutid+"/"+ month+"/"+year;
            }

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                super.onDateChanged(view, year, monthOfYear, dayOfMonth);
                String sBLTH= String.valueOf(monthOfYear+1);
                sBLTH=sBLTH.length()>1?sBLTH:"0"+sBLTH;
                String sTGL= String.valueOf(dayOfMonth);
                sTGL=sTGL.length()>1?sTGL:"0"+sTGL;
                tt=year+"-"+sBLTH+"-"+sTGL;
                Log.i(TAG,tt);
                Date dtgl = new Date();
                try{
                    dtgl=dateFormat_US.parse(tt);
                }catch (Exception e){}
                Log.i(TAG,dateFormat_US.format(dtgl));
                dialog3.setTitle(dateFormat.format(dtgl));
            }
        };
        /*
         * kode untuk set maximum date di DatePicker
         */
        if (sKODETGL.equals("1")) {
            c.add(Calendar.YEAR,-10);
        }
        dialog3.getDatePicker().setMaxDate(c.getTimeInMillis());
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog3.setTitle(dateFormat.format(c.getTime()));
        dialog3.show();
        mListerner=new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String sBLTH= String.valueOf(month+1);
                sBLTH=sBLTH.length()>1?sBLTH:"0"+sBLTH;
                String sTGL= String.valueOf(day);
                sTGL=sTGL.length()>1?sTGL:"0"+sTGL;
                tt=year+"-"+sBLTH+"-"+sTGL;
                Date dtgl = new Date();
                try{
                    dtgl=dateFormat_US.parse(tt);
                }catch (Exception e){}
                if (sKODETGL.equals("0")) {
                    etTGLSTNK.setText(dateFormat.format(dtgl));
                    cTGLSTNK=dateFormat_US.format(dtgl);
                }
                else {
                    etTGLLAHIR.setText(dateFormat.format(dtgl));
                    sTGLLAHIR=dateFormat_US.format(dtgl);
                }
                Log.i(TAG,"set");
            }
        };
    }

    /**
     * Callback for date dialogs built with this activity as the listener. It formats the picked
     * date as yyyy-MM-dd and routes it by sKODETGL: "0" fills the STNK field and cTGLSTNK, any
     * other value fills the birth-date field and sTGLLAHIR.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String sBLTH= String.valueOf(month+1);
        sBLTH=sBLTH.length()>1?sBLTH:"0"+sBLTH;
        String sTGL= String.valueOf(day);
        sTGL=sTGL.length()>1?sTGL:"0"+sTGL;
        // Month arrives zero-based, so year 2023, month 0 and day 5 give "2023-01-05".
        tt=year+"-"+sBLTH+"-"+sTGL;
        Date dtgl = new Date();
        try{
            // If parsing fails, dtgl keeps the current date.
            dtgl=dateFormat_US.parse(tt);
        }catch (Exception e){}
        try {
            if (sKODETGL.equals("0")) {
                etTGLSTNK.setText(dateFormat.format(dtgl));
            } else {
                // The birth-date text comes from fnc.getTGL. If that throws, the field is left
                // unchanged, but sTGLLAHIR is still set below.
                etTGLLAHIR.setText(fnc.getTGL(dtgl));
            }
        }catch (Exception e){}
        if (sKODETGL.equals("0")) {
            cTGLSTNK = dateFormat_US.format(dtgl);
        }
        else {
            sTGLLAHIR = dateFormat_US.format(dtgl);
        }
        Log.i(TAG,"x");
    }



    // Checks the loan number against the server and stores the result in pesan / isAdadata.
    public void getDATA() {
        // The three result fields are reset first, so a failure part way through leaves isSuccess
        // and isAdadata false.
        this.pesan = "";
        this.isSuccess = false;
        this.isAdadata = false;

        // Numbers shorter than 9 characters are rejected without a server call.
        if (this.nopk.length() < 9) {
            this.pesan = "Nopk harus 9 digit";
            this.bgImage.setVisibility(View.VISIBLE);
        } else {
            Connection Conn = null;
            PreparedStatement stmt1 = null;
            ResultSet rs1 = null;
            try {
                System.out.println("#1");
                DBSQLConnection conn = new DBSQLConnection();
                Conn = conn.openConnection();

                // A null connection is reported as no internet access. isSuccess stays false, so
                // CheckData shows the connection toast.
                if (Conn == null) {
                    this.pesan = "Check Your Internet Access!";
                    this.isSuccess = false;
                } else {
                    //check_nopk
                    String query1 = "exec mp_PENCAIRAN ?,'0',?,'','','','',?";
                    // Mode '0' of mp_PENCAIRAN takes the branch, the loan number and the user id;
                    // the empty literals fill the positions it does not use.
                    stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, this.ckodecbg);
                    stmt1.setString(2, this.nopk);
                    stmt1.setString(3, this.cuserid);
                    rs1 = stmt1.executeQuery();
                    // No row means the number is not in the map list. The call still counts as
                    // completed (isSuccess true) with isAdadata false.
                    if (rs1.next()) {
                        // A non-empty nopk2 means the disbursement receipt was already printed;
                        // only an empty nopk2 leads to the other checks.
                        if ((rs1.getString("nopk2") == null) || (rs1.getString("nopk2").trim().equals(""))) {
                            String scair = "";
                            // scair is "a" when tglcair has a date. It is combined with keterangan
                            // in the checks below.
                            if (rs1.getDate("tglcair") == null) {
                                scair = "";
                            } else {
                                scair = "a";
                            }
                            String sket = (rs1.getString("keterangan") == null) ? "" : rs1.getString("keterangan").trim();
                            String nopkar = (rs1.getString("nopkar") == null) ? "" : rs1.getString("nopkar");
                            String nopkkhs = (rs1.getString("nopkkhs") == null) ? "" : rs1.getString("nopkkhs");
                            String nopkcs = (rs1.getString("nopkcs") == null) ? "" : rs1.getString("nopkcs");
                            String cabcs = (rs1.getString("cabcs") == null) ? "" : rs1.getString("cabcs");
                            String nopkar2 = (rs1.getString("nopkar2") == null) ? "" : rs1.getString("nopkar2");
                            String cabar2 = (rs1.getString("cabar2") == null) ? "" : rs1.getString("cabar2");
                            // These three values feed later steps: blacklist the BPKB check in
                            // checkDATA, pladm the admin surcharge in simpanDATA, and subdlr the
                            // subsidy variable.
                            this.iBLACKLIST = rs1.getInt("blacklist");
                            this.iPLADM = rs1.getInt("pladm");
                            this.iSUBDLR = rs1.getInt("subdlr");

                            if ((this.imTTDCS = rs1.getBinaryStream("ttd")) != null) {
                                // The CS signature blob is saved as branch + nopk + "TTDCS.jpg" in
                                // the image folder, the name that CheckData displays and
                                // simpanDATA uploads.
                                String strNewName = this.ckodecbg + this.nopk + "TTDCS.jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                System.out.println(NewPath);
                                try {
                                    // The whole blob is read to its end before the file is
                                    // written.
                                    byte[] buf = FUNCTION_A.readAll(this.imTTDCS);
                                    File f = new File(NewPath);
                                    // createNewFile leaves an existing file in place, and the
                                    // stream then overwrites its contents.
                                    f.createNewFile(); //create new file
                                    FileOutputStream fo = new FileOutputStream(f);
                                    fo.write(buf);
                                    fo.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            System.out.println("#2");
                            // Outcomes: date set with no keterangan means already used; date set
                            // with keterangan means entered as cancelled. With no date, the number
                            // is checked against AR, KHS, another branch (nopkar2) and a CS branch
                            // (nopkcs); the first hit gives the message, and with no hit isAdadata
                            // becomes true.
                            if ((!scair.equals("a")) || (sket.equals(""))) {
                                if ((scair.equals("a")) && (sket.equals(""))) {
                                    this.pesan = "Nopk sudah pernah terpakai";
                                    this.isAdadata = false;
                                } else if (!nopkar.equals("")) {
                                    this.pesan = "Nopk sudah ada di AR";
                                    this.isAdadata = false;
                                } else if (!nopkkhs.equals("")) {
                                    this.pesan = "Nopk sudah ada di KHS";
                                    this.isAdadata = false;
                                } else if (!nopkar2.equals("")) {
                                    // These messages name the branch where the number was found.
                                    this.pesan = "Nopk sudah ada dicabang : " + cabar2;
                                    this.isAdadata = false;
                                } else if (!nopkcs.equals("")) {
                                    this.pesan = "Nopk sudah ada dicabang : " + cabcs;
                                    this.isAdadata = false;
                                } else {
                                    this.isAdadata = true;
                                }
                            } else {
                                this.pesan = "Nopk sudah diinput Batal";
                                this.isAdadata = false;
                            }
                        } else {
                            this.pesan = "Nopk : " + this.nopk + ", TT Pencairan sudah pernah dicetak";
                            this.isAdadata = false;
                        }
                    }
                    else {
                        this.pesan = "Nopk tidak ditemukan di daftar Map";
                        this.isAdadata = false;
                    }
                    stmt1.close();
                    rs1.close();
                    Conn.close();

                    // Set only after the query and every check have finished; an exception above
                    // leaves it false with "Proses data gagal!".
                    this.isSuccess = true;
                }
                Conn.close();
            } catch (Exception e) {
                this.pesan = "Proses data gagal!";
                this.isSuccess = false;
            } finally {
                try { if (rs1 != null) rs1.close(); } catch (Exception ignored) { }
                try { if (stmt1 != null) stmt1.close(); } catch (Exception ignored) { }
                try { if (Conn != null) Conn.close(); } catch (Exception ignored) { }
            }
        }
    }

    // Loads the survey data of the loan number from the server into the form.
    public void loadSURVEY() {
        // Called from CheckData.onPostExecute, so it runs on the UI thread and can show its own
        // toast.
        try {
            DBSQLConnection conn = new DBSQLConnection();
            Connection Conn = conn.openConnection();

            // With no connection only pesan is set; the form keeps what it had.
            if (Conn == null) {
                this.pesan = "Check Your Internet Access!";
            } else {
                // The baselines are emptied before the query, so values from a previous number
                // never survive into this one.
                this.sOPENERIMA = "";
                this.sOKDORDER = "";
                this.sOTENOR = "";
                this.sOTAHUN = "";
                this.sOSTNK = "";
                this.iOCAIR = 0;
                this.iOANG = 0;
                this.dOSTNK = null;

                // The *ocr values are reset for the same reason.
                this.sTYPEOCR = "";
                this.sWARNAOCR = "";
                this.sNOPOLISIOCR = "";
                this.sNOBPKBOCR = "";
                this.sNORANGKAOCR = "";
                this.sNOMESINOCR = "";
                this.sSILINDEROCR = "";
                this.sTGLSTNKOCR = "";

                //check_nopk
                String query1 = "exec mp_PENCAIRAN ?,'9',?,'','','','','',?,?";

                // Mode '9' takes the branch, the loan number, the KTP number and the kode extra
                // from the caller.
                PreparedStatement stmt = Conn.prepareStatement(query1);
                stmt.setString(1, this.ckodecbg);
                stmt.setString(2, this.nopk);
                stmt.setString(3, this.sNOKTP);
                stmt.setString(4, this.kode);
                ResultSet rs = stmt.executeQuery();
                // Only the first row is used.
                if (rs.next())
                {
                    // sOPENERIMA is set before the field, so the recipient watcher compares the
                    // new text against the new baseline and keeps it. The same order holds for
                    // iOCAIR, iOANG and sOTAHUN below.
                    this.sOPENERIMA = rs.getString("nama").trim();
                    etPENERIMA.setText(rs.getString("nama"));

                    // getInt returns 0 for a NULL amount, and a 0 baseline switches off the
                    // locking in the amount watchers.
                    Integer iNILAICAIR = rs.getInt("nilaicair");
                    this.iOCAIR = iNILAICAIR;
                    Integer iANG = rs.getInt("ang");
                    this.iOANG = iANG;
                    String sKODEORDER = rs.getString("kdorder");
                    this.sOKDORDER = sKODEORDER;
                    String sKETORDER = rs.getString("ketorder");
                    // Setting the formatted text runs the amount watchers, which format it again
                    // and keep it equal to the baseline.
                    etNILAICAIR.setText(intFormat.format(iNILAICAIR));
                    etANGSURAN.setText(intFormat.format(iANG));
                    etSORDER.setText(sKODEORDER + " - " + sKETORDER);
                    // sOTENOR is the plain code that ListTENOR compares with the picked tenor.
                    this.sOTENOR = rs.getString("tenor");
                    etTENOR.setText(rs.getString("tenor") + " Bulan");

                    etMERK.setText(rs.getString("jnskendaraan"));
                    this.sOTAHUN = rs.getString("tahun");
                    etTAHUN.setText(rs.getString("tahun"));

                    // The surveyor code is "0" plus characters 1-4 of kodeao, e.g. "31234" becomes
                    // "01234"; kodeao needs at least five characters.
                    String sKODEAO = "0" + rs.getString("kodeao").substring(1, 5);
                    System.out.println(sKODEAO);
                    String sKETAO = rs.getString("ketao");
                    // The surveyor field is filled only when a description came back.
                    if (sKETAO == null) {
                        sKETAO = "";
                    }
                    if (!sKETAO.equals("")) {
                        etSURVEYOR.setText(sKODEAO + " - " + sKETAO);
                    }

                    // tglpstnk supplies three forms: sOSTNK as dd/MM/yyyy, the field text as
                    // dd-MM-yyyy (which the mask watcher turns from "05-01-2023" into
                    // "05/01/2023"), and cTGLSTNK as yyyy-MM-dd.
                    this.sOSTNK = this.dateFormat2.format(rs.getDate("tglpstnk"));
                    etTGLSTNK.setText(dateFormat.format(rs.getDate("tglpstnk")));
                    this.cTGLSTNK = this.dateFormat_US.format(rs.getDate("tglpstnk"));

                    // Both status variables take the statuskawin code; checkDATA and saveTEMP read
                    // sKODESTATUS.
                    this.sKODESTATUS = this.sSTS = rs.getString("statuskawin");
                    String sKETSTS = rs.getString("ketstskawin");
                    etSTATUS.setText(sSTS + " - " + sKETSTS);

                    // The identity type is always shown with code "1" and the returned
                    // description.
                    String sJNSIDEN = "1";
                    String sKETJNSIDEN = rs.getString("ketidentitas");
                    etJENISIDEN.setText(sJNSIDEN + " - " + sKETJNSIDEN);

                    String sKODECAMAT = rs.getString("kodecamat");
                    String sKETCAMAT = rs.getString("ketcamat");
                    this.etDATI.setText(sKODECAMAT + " - " + sKETCAMAT);

                    String sKERJA = rs.getString("kodekerja");
                    String sKETKERJA = rs.getString("ketkerja");
                    this.etKERJA.setText(sKERJA + " - " + sKETKERJA);

                    // The kode column is kept as iKODESQL for the draft and the save.
                    this.iKODESQL = rs.getInt("kode");
                    this.sHUBUNGAN = rs.getString("hubpenjamin");
                    this.sPASANGAN = rs.getString("penjamin");
                    this.sTYPEOCR = rs.getString("typeocr");
                    this.sWARNAOCR = rs.getString("warnaocr");
                    this.sNOPOLISIOCR = rs.getString("nopolisiocr");
                    this.sNOBPKBOCR = rs.getString("nobpkbocr");
                    this.sNORANGKAOCR = rs.getString("norangkaocr");
                    this.sNOMESINOCR = rs.getString("nomesinocr");
                    this.sSILINDEROCR = rs.getString("silinderocr");

                    // The vehicle fields are prefilled from the *ocr columns and stay editable.
                    this.etTYPE.setText(this.sTYPEOCR);
                    this.etWARNA.setText(this.sWARNAOCR);
                    this.etBPKB.setText(this.sNOBPKBOCR);
                    this.etPOLISI.setText(this.sNOPOLISIOCR);
                    this.etRANGKA.setText(this.sNORANGKAOCR);
                    this.etMESIN.setText(this.sNOMESINOCR);
                    this.etSILINDER.setText(this.sSILINDEROCR);

                    // Status "1" enables the spouse fields. The guarantor's name fills the spouse
                    // field only when hubpenjamin is "1".
                    if (this.sSTS.equals("1")) {
                        System.out.println("1");
                        this.etPASANGAN.setEnabled(true);
                        this.etKTPPASANGAN.setEnabled(true);
                        this.etTGLLAHIR.setEnabled(true);
                        if (this.sHUBUNGAN.equals("1")) {
                            this.etPASANGAN.setText(this.sPASANGAN);
                        }
                    } else {
                        this.etPASANGAN.setEnabled(false);
                        this.etKTPPASANGAN.setEnabled(false);
                        this.etTGLLAHIR.setEnabled(false);
                    }

                    //simpen gambar ttd penjamin di file
                    if ((this.imTTDP = rs.getBinaryStream("ttd_penjamin")) != null) {
                        // The guarantor signature is written the same way as the CS signature.
                        String strNewName = this.ckodecbg + this.nopk + "TTDKONSUMEN2.jpg";
                        // Saved as branch + nopk + "TTDKONSUMEN2.jpg", the file that the guarantor
                        // image view and simpanDATA use.
                        String NewPath = strSDCardPathName + strNewName;
                        System.out.println(NewPath);
                        try {
                            byte[] buf = FUNCTION_A.readAll(this.imTTDP);
                            File f = new File(NewPath);
                            f.createNewFile(); //create new file
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                } else {
                    // With no survey row the status stays empty, so keyTEXT toggles the spouse
                    // fields with the rest and CheckData disables them.
                    this.sSTS = "";
                    this.sKODESTATUS = "";
                }
                rs.close();
                stmt.close();
            }
            Conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            this.pesan = "Proses data gagal!";
            Toast.makeText(PencairanActivity2.this, "Proses data gagal!", Toast.LENGTH_SHORT).show();
        }
    }

    // Loads the locally saved disbursement data and fills the form, looking up the descriptions on the server.
    public void loadTEMP() throws Exception {
        // Restores a saved draft for nopk from the local pencairan table and fetches all
        // descriptions in one server call. Nothing changes when no draft exists.
        Connection Conn = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            DBSQLConnection sqlCon = new DBSQLConnection();
            Conn = sqlCon.openConnection();

            if (Conn == null) {
                this.pesan = "Check Your Internet Access!";
            } else {
                // A fresh helper is opened for this read and closed below or in the finally block.
                dbcenter = new DataHelper(this);
                db = dbcenter.getWritableDatabase();
                // Column positions follow this select list (0 penerima through 42 agen). Every
                // getString index below depends on it, so the list and the indexes have to change
                // together.
                cursor = db.rawQuery("select penerima, nilaicair, ang, tenor, sorder, ao, type, merk, tahun, warna, silinder, otr, otr2," +
                        "polisi, bpkb, mesin, rangka, esek, tglstnk, tglpstnk, dealer, jenis, subsidi, adm, nilaiadm, nmsurvey, angke, kodestatus," +
                        "pasangan, ktppasangan, tgllahir, jenisiden, statuspend, dati, kerja, tempatkerja, bidangusaha, alamatkerja, sumberhasil," +
                        "tanggungan, jeniskredit, kodesql, agen from pencairan where nopk = ? limit 1", new String[]{String.valueOf(this.nopk)});
                cursor.moveToFirst();
                // The count check guards every read; an empty cursor skips the whole restore.
                if (cursor.getCount() > 0) {
                    // The codes at positions 4, 20, 5, 21, 27, 31-34, 36 and 38 are sent to
                    // mp_GETKET for their descriptions.
                    String sKODEORDER = cursor.getString(4);
                    String sDEALER = cursor.getString(20);
                    String sAO = cursor.getString(5);
                    String sJENIS = cursor.getString(21);
                    this.sSTS = cursor.getString(27);
                    String sJNSIDEN = cursor.getString(31);
                    String sPEN = cursor.getString(32);
                    String sDATI = cursor.getString(33);
                    String sKERJA = cursor.getString(34);
                    String sBIDUSAHA = cursor.getString(36);
                    String sSUMBER = cursor.getString(38);

                    String sKETORDER = "";
                    String sKETDEALER = "";
                    String sKETAO = "";
                    String sKETJENIS = "";
                    String sKETSTATUS = "";
                    String sKETIDEN = "";
                    String sKETPEN = "";
                    String sKETDATI = "";
                    String sKETKERJA = "";
                    String sKETBIDUSAHA = "";
                    String sKETSUMBER = "";

                    // One call returns the description for every saved code; without a row they
                    // stay "".
                    String query1 = "exec mp_GETKET ?,?,?,?,?,?,?,?,?,?,?,?";

                    PreparedStatement stmt = Conn.prepareStatement(query1);
                    stmt.setString(1, this.ckodecbg);
                    stmt.setString(2, sKODEORDER);
                    stmt.setString(3, sDEALER);
                    stmt.setString(4, sAO);
                    stmt.setString(5, sJENIS);
                    stmt.setString(6, this.sSTS);
                    stmt.setString(7, sJNSIDEN);
                    stmt.setString(8, sPEN);
                    stmt.setString(9, sDATI);
                    stmt.setString(10, sKERJA);
                    stmt.setString(11, sBIDUSAHA);
                    stmt.setString(12, sSUMBER);

                    ResultSet rs = stmt.executeQuery();
                    if (rs.next()) {
                        sKETORDER = rs.getString("ketorder");
                        sKETDEALER = rs.getString("ketsupplier");
                        sKETAO = rs.getString("ketao");
                        sKETJENIS = rs.getString("ketjenis");
                        sKETSTATUS = rs.getString("ketstskawin");
                        sKETIDEN = rs.getString("ketiden");
                        sKETPEN = rs.getString("ketstspend");
                        sKETDATI = rs.getString("ketdati");
                        sKETKERJA = rs.getString("ketkerja");
                        sKETBIDUSAHA = rs.getString("ketbidusaha");
                        sKETSUMBER = rs.getString("ketsumberpengh");
                    }
                    rs.close();
                    stmt.close();

                    etPASANGAN.setText(cursor.getString(0));
                    // Amounts are stored as digit strings and shown again with grouping.
                    int iNILAICAIR = Integer.parseInt(cursor.getString(1));
                    int iANG = Integer.parseInt(cursor.getString(2));
                    etNILAICAIR.setText(intFormat.format(iNILAICAIR));
                    etANGSURAN.setText(intFormat.format(iANG));
                    etTENOR.setText(cursor.getString(3) + " Bulan");

                    // The restored order code becomes the new sOKDORDER, so later order picks fall
                    // back to it.
                    sKODEORDER = cursor.getString(4);
                    this.sOKDORDER = sKODEORDER;
                    etSORDER.setText(sKODEORDER + " - " + sKETORDER);

                    String sDEALERCODE = cursor.getString(20);
                    etDEALER.setText(sDEALERCODE + " - " + sKETDEALER);
                    // getKODEAGEN reads the order and dealer fields restored just above, then the
                    // saved agent code is looked up in the fresh list. Without a match the text is
                    // the code followed by " - ".
                    String sAGENCODE = cursor.getString(42);
                    getKODEAGEN();
                    String sAGENTEXT = sAGENCODE + " - ";
                    // The last matching entry wins. After getKODEAGEN, arrAGEN is at least an
                    // empty array, so the loop never sees null.
                    for (int i = 0; i < arrAGEN.length; i++) {
                        if (arrAGEN[i] != null && arrAGEN[i].trim().equals(sAGENCODE)) {
                            sAGENTEXT = arrAGEN[i] + " - " + arrKETAGEN[i];
                        }
                    }
                    etAGEN.setText(sAGENTEXT);
                    String sAOCODE = cursor.getString(5);
                    etSURVEYOR.setText(sAOCODE + " - " + sKETAO);

                    String sJENISCODE = cursor.getString(21);
                    etJENIS.setText(sJENISCODE + " - " + sKETJENIS);

                    etTYPE.setText(cursor.getString(6));
                    etMERK.setText(cursor.getString(7));
                    etTAHUN.setText(cursor.getString(8));
                    this.sOTAHUN = cursor.getString(8);
                    etWARNA.setText(cursor.getString(9));
                    etPOLISI.setText(cursor.getString(13));
                    etBPKB.setText(cursor.getString(14));
                    etRANGKA.setText(cursor.getString(16));
                    etMESIN.setText(cursor.getString(15));
                    etSILINDER.setText(cursor.getString(10));
                    // OTR is shown in both OTR fields from the one stored value.
                    int iOTR = Integer.parseInt(cursor.getString(11));
                    etOTR1.setText(intFormat.format(iOTR));
                    etOTR2.setText(intFormat.format(iOTR));
                    // The stored yyyy-MM-dd date is shown as dd/MM/yyyy, which the mask watcher
                    // keeps unchanged; cTGLSTNK keeps the stored form.
                    String sTGLSTNK = cursor.getString(18);
                    Date tglstnk = dateFormat_US.parse(sTGLSTNK);
                    etTGLSTNK.setText(dateFormat2.format(tglstnk));
                    this.cTGLSTNK = cursor.getString(18);
                    // ADM is shown as "code - amount", the layout that saveTEMP and simpanDATA
                    // read from index 4.
                    int iADM = Integer.parseInt(cursor.getString(24));
                    etADM.setText(cursor.getString(23) + " - " + intFormat.format(iADM));

                    String sSUBSIDI = cursor.getString(22);
                    // A subsidy of "" or "0" is shown as an empty field.
                    if (sSUBSIDI.equals("") || sSUBSIDI.equals("0")) {
                        etSUBSIDI.setText("");
                    } else {
                        int iSUBSIDI = Integer.parseInt(cursor.getString(22));
                        etSUBSIDI.setText(intFormat.format(iSUBSIDI));
                    }

                    etANGKE.setText(cursor.getString(26));

                    this.sKODESTATUS = cursor.getString(27);
                    this.sSTS = cursor.getString(27);
                    etSTATUS.setText(this.sSTS + " - " + sKETSTATUS);

                    etPASANGAN.setText(cursor.getString(28));
                    etKTPPASANGAN.setText(cursor.getString(29));

                    this.sTGLLAHIR = cursor.getString(30);
                    // The birth date is parsed and shown only when the stored value is not a
                    // single apostrophe.
                    if (!this.sTGLLAHIR.equals("'")) {
                        Date tgllahir = dateFormat_US.parse(this.sTGLLAHIR);
                        etTGLLAHIR.setText(dateFormat2.format(tgllahir));
                    }

                    String sJNSIDENCODE = cursor.getString(31);
                    etJENISIDEN.setText(sJNSIDENCODE + " - " + sKETIDEN);
                    String sPENCODE = cursor.getString(32);
                    etSTATUSPEND.setText(sPENCODE + " - " + sKETPEN);
                    String sDATICODE = cursor.getString(33);
                    etDATI.setText(sDATICODE + " - " + sKETDATI);
                    String sKERJACODE = cursor.getString(34);
                    etKERJA.setText(sKERJACODE + " - " + sKETKERJA);
                    etTEMPATKERJA.setText(cursor.getString(35));
                    String sBIDUSAHACODE = cursor.getString(36);
                    etBIDANGUSAHA.setText(sBIDUSAHACODE + " - " + sKETBIDUSAHA);
                    etALAMATKERJA.setText(cursor.getString(37));
                    String sSUMBERCODE = cursor.getString(38);
                    etSUMBERHASIL.setText(sSUMBERCODE + " - " + sKETSUMBER);

                    // Blank dependents show "0"; otherwise the number is shown with grouping.
                    if (cursor.getString(39).trim().equals("")) {
                        etTANGGUNGAN.setText("0");
                    } else {
                        int iTANGGUNGAN = Integer.parseInt(cursor.getString(39));
                        etTANGGUNGAN.setText(intFormat.format(iTANGGUNGAN));
                    }

                    // Credit type "T" checks rbMT and anything else checks rbMY; the radio
                    // listener then sets sMYT to match the checked button.
                    this.sMYT = cursor.getString(40);
                    if (this.sMYT.equals("T")) {
                        rbMT.setChecked(true);
                    } else {
                        rbMY.setChecked(true);
                    }

                    // The spouse fields follow the restored status: enabled only for "1".
                    if (this.sSTS.equals("1")) {
                        this.etPASANGAN.setEnabled(true);
                        this.etKTPPASANGAN.setEnabled(true);
                        this.etTGLLAHIR.setEnabled(true);
                    } else {
                        this.etPASANGAN.setEnabled(false);
                        this.etKTPPASANGAN.setEnabled(false);
                        this.etTGLLAHIR.setEnabled(false);
                    }

                    // Focus goes to the recipient field once the draft is shown.
                    this.etPENERIMA.requestFocus();
                }

                // When an exception is thrown earlier these closes are skipped, and the finally
                // block below closes the cursor and database instead.
                cursor.close();
                db.close();
                dbcenter.close();
            }
            Conn.close();
        } catch (Exception ep) {
            ep.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
                dbcenter.close();
            }
            try {
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Loads the ADM options for the chosen tenor and vehicle type with mp_PENCAIRAN mode '5'. It
     * runs on the calling thread, which here is the UI thread of a picker.
     */
    public void getKODEADM() {
        String sTENOR  = etTENOR.getText().toString().trim();
        String sJENIS  = etJENIS.getText().toString().trim();

        // The tenor code is the first two characters ("12 Bulan" gives "12") and the vehicle type
        // is the first character. An empty field gives an empty code and skips the query.
        sTENOR = (sTENOR != null && !sTENOR.equals(""))?sTENOR.substring(0,2):"";
        sJENIS = (sJENIS != null && !sJENIS.equals(""))?sJENIS.substring(0,1):"";
        if (!sTENOR.equals("") && !sJENIS.equals("")) {
            try {
                // The ADM field is enabled as soon as both codes are present, before the query
                // returns.
                etADM.setEnabled(true);
                DBSQLConnection dbconn = new DBSQLConnection();
                Connection Conn = dbconn.openConnection();
                if (Conn == null) {
                    // With no connection a toast with empty text is shown and the lists stay as
                    // they were.
                    Toast.makeText(PencairanActivity2.this, "", Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList<String> xarrADM = new ArrayList<String>();
                    ArrayList<String> xarrKETADM = new ArrayList<String>();
                    ArrayList<String> xarrKODEADM = new ArrayList<String>();

                    String query = "exec mp_PENCAIRAN ?,'5','',?,?";
                    PreparedStatement stmt2 = Conn.prepareStatement(query);
                    stmt2.setString(1, ckodecbg);
                    stmt2.setString(2, sJENIS);
                    stmt2.setString(3, sTENOR);
                    ResultSet rs2 = stmt2.executeQuery();
                    int cc = 0;
                    // Each row adds the code, the formatted amount, and "code - amount" text.
                    while (rs2.next()) {

                        xarrADM.add(rs2.getString("kdadm") );
                        xarrKETADM.add(intFormat.format(rs2.getInt("badm")));
                        xarrKODEADM.add(rs2.getString("kdadm") + " - " + intFormat.format(rs2.getInt("badm")));

                        cc++;
                    }
                    // The arrays are replaced only when rows came back; with no rows the previous
                    // ADM list stays.
                    if (cc > 0) {
                        xarrADM.toArray(arrADM = new String[xarrADM.size()]);
                        xarrKETADM.toArray(arrKETADM = new String[xarrKETADM.size()]);
                        xarrKODEADM.toArray(arrKODEADM = new String[xarrKODEADM.size()]);
                    }
                    stmt2.close();
                    rs2.close();
                }
                Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reloads the agent list for the current order and dealer with mp_INFOTBL mode '37'. Because
     * the arrays are emptied first, a missing order or dealer, a failed call or an empty result
     * all leave an empty agent list rather than the previous dealer's agents.
     */
    public void getKODEAGEN() {

        String sORDER = etSORDER.getText().toString().trim();
        String sDEALER = etDEALER.getText().toString().trim();

        // The order code is the first 3 characters and the dealer code the first 6 characters of
        // their field text.
        sORDER = (sORDER != null && !sORDER.equals("")) ? sORDER.substring(0, 3) : "";
        sDEALER = (sDEALER != null && !sDEALER.equals("")) ? sDEALER.substring(0, 6) : "";

        System.out.println("----sorder----" + sORDER);
        System.out.println("----dealer----" + sDEALER);

        ArrayList<String> xarrAGEN = new ArrayList<String>();
        ArrayList<String> xarrKETAGEN = new ArrayList<String>();
        ArrayList<String> xarrKODEAGEN = new ArrayList<String>();

        // start from empty agent lists
        xarrAGEN.toArray(arrAGEN = new String[xarrAGEN.size()]);
        xarrKETAGEN.toArray(arrKETAGEN = new String[xarrKETAGEN.size()]);
        xarrKODEAGEN.toArray(arrKODEAGEN = new String[xarrKODEAGEN.size()]);
        // Both codes are needed; otherwise the list stays empty.
        if (!sORDER.equals("") && !sDEALER.equals("")) {
            try {
                DBSQLConnection dbconn = new DBSQLConnection();
                Connection Conn = dbconn.openConnection();
                if (Conn == null) {
                    Toast.makeText(PencairanActivity2.this, "", Toast.LENGTH_SHORT).show();
                } else {
                    String query = "exec mp_INFOTBL ?,'37',?,?";
                    PreparedStatement stmt2 = Conn.prepareStatement(query);
                    stmt2.setString(1, ckodecbg);
                    stmt2.setString(2, sDEALER);
                    stmt2.setString(3, sORDER);
                    ResultSet rs2 = stmt2.executeQuery();
                    int cc = 0;
                    while (rs2.next()) {

                        xarrAGEN.add(rs2.getString("kode"));
                        xarrKETAGEN.add(rs2.getString("keterangan") );
                        xarrKODEAGEN.add(rs2.getString("kode") + " - " + rs2.getString("keterangan"));
                        cc++;
                    }
                    // Non-empty results replace the emptied arrays.
                    if (cc > 0) {
                        xarrAGEN.toArray(arrAGEN = new String[xarrAGEN.size()]);
                        xarrKETAGEN.toArray(arrKETAGEN = new String[xarrKETAGEN.size()]);
                        xarrKODEAGEN.toArray(arrKODEAGEN = new String[xarrKODEAGEN.size()]);
                    }
                    stmt2.close();
                    rs2.close();
                }
                Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Validates the whole form in the background for CheckVERIFIKASI. The first failure message
     * goes into pesan; when everything passes it normalises the amounts and dates and writes the
     * local draft through saveTEMP.
     */
    public void checkDATA() {

        Long lnilaicair;

        // An empty pesan means "no failure yet", and each later group runs only while it stays
        // empty.
        pesan = "";
        String s1 = etTGLSTNK.getText().toString().trim();
        // date digits taken from "dd?MM?yyyy" text; D/M/Y mark a missing part
        String d1 = "D";
        String d2 = "D";
        String m1 = "M";
        String m2 = "M";
        String y1 = "Y";
        String y2 = "Y";
        String y3 = "Y";
        String y4 = "Y";
        String ld1 = "D";
        String ld2 = "D";
        String lm1 = "M";
        String lm2 = "M";
        String ly1 = "Y";
        String ly2 = "Y";
        String ly3 = "Y";
        String ly4 = "Y";
        // Reads the characters at positions 0-1, 3-4 and 6-9 of the mask text. A placeholder
        // letter left in any of them, e.g. "05/01/20YY", makes the date check below fail.
        if (s1.length() > 0) {
            d1 = Character.toString(s1.charAt(0));
            d2 = Character.toString(s1.charAt(1));
            m1 = Character.toString(s1.charAt(3));
            m2 = Character.toString(s1.charAt(4));
            y1 = Character.toString(s1.charAt(6));
            y2 = Character.toString(s1.charAt(7));
            y3 = Character.toString(s1.charAt(8));
            y4 = Character.toString(s1.charAt(9));

        }

        // The spouse birth date is read only when the status code is "1"; otherwise its parts stay
        // as the letters "D", "M" and "Y".
        if (sKODESTATUS.equals("1")){
            String s2 = etTGLLAHIR.getText().toString().trim();
            System.out.println("TGL : "+s2);
            if (s2.length() > 0) {
                ld1 = Character.toString(s2.charAt(0));
                ld2 = Character.toString(s2.charAt(1));
                lm1 = Character.toString(s2.charAt(3));
                lm2 = Character.toString(s2.charAt(4));
                ly1 = Character.toString(s2.charAt(6));
                ly2 = Character.toString(s2.charAt(7));
                ly3 = Character.toString(s2.charAt(8));
                ly4 = Character.toString(s2.charAt(9));
            }
        }
        cpenerima = etPENERIMA.getText().toString().trim();
        System.out.println("--------0---------");
        // sMYT is "" until a radio button is chosen or CheckData or loadTEMP sets it.
        if (sMYT.equals("")) {
            pesan = "Jenis kredit Musiman harus dipilih..!";
        }
        // An empty recipient stops validation here. The recipient watcher allows an empty field,
        // so only this check catches it.
        if (pesan.equals("") && etPENERIMA.getText().toString().trim().equals("") ) {
            System.out.println("--------0.1-------");
            if (sOPENERIMA.equals("")) {
                pesan = "Penerima tidak boleh Kosong..!";
            } else {
                pesan = "Penerima tidak boleh Kosong..!";
            }
        }
        System.out.println("--------1---------");
        // Required fields are checked in a fixed order and only the first failure is reported.
        if (pesan.equals("")) {
            if (etNILAICAIR.getText().toString().trim().equals("")) {
                pesan = "Nilai Pencairan tidak boleh kosong..!";
            } else if (etANGSURAN.getText().toString().trim().equals("")) {
                pesan = "Angsuran tidak boleh Kosong..!";
            } else if (etSORDER.getText().toString().trim().equals("")) {
                pesan = "Sumber Order tidak boleh Kosong..!";
            } else if (etTENOR.getText().toString().trim().equals("")) {
                pesan = "Tenor tidak boleh Kosong..!";
            } else if (etDEALER.getText().toString().trim().equals("")) {
                pesan = "Dealer tidak boleh Kosong..!";
            } else if (etAGEN.getText().toString().trim().equals("")) {
                pesan = "Agen tidak boleh Kosong..!";
            } else if (etSURVEYOR.getText().toString().trim().equals("")) {
                pesan = "Ao Survey tidak boleh Kosong..!";
            } else if (etJENIS.getText().toString().trim().equals("")) {
                pesan = "Jenis Kendaraan tidak boleh Kosong..!";
            } else if (etTYPE.getText().toString().trim().equals("")) {
                pesan = "Type Kendaraan tidak boleh Kosong..!";
            } else if (etMERK.getText().toString().trim().equals("")) {
                pesan = "Merk Kendaraan tidak boleh Kosong..!";
            } else if (etTAHUN.getText().toString().trim().equals("") || etTAHUN.getText().toString().trim().length() < 4) {
                pesan = "Tahun Kendaraan tidak boleh Kosong/Harus 4 digit..!";
            } else if (etWARNA.getText().toString().trim().equals("")) {
                pesan = "Warna Kendaraan tidak boleh Kosong..!";
            } else if (etPOLISI.getText().toString().trim().equals("")) {
                pesan = "No. Polisi tidak boleh Kosong..!";
            } else if (etBPKB.getText().toString().trim().equals("")) {
                pesan = "No. Bpkb tidak boleh Kosong..!";
            } else if (etRANGKA.getText().toString().trim().equals("") || etMESIN.getText().toString().trim().equals("")) {
                pesan = "No Rangka/Mesin tidak boleh Kosong..!";
            } else if (etSILINDER.getText().toString().trim().equals("")) {
                pesan = "Silinder tidak boleh Kosong..!";
            } else if (etOTR1.getText().toString().trim().equals("")) {
                // OTR1 must be filled; OTR2 follows it automatically.
                pesan = "Nilai OTR tidak boleh Kosong..!";
            } else if (etTGLSTNK.getText().toString().trim().equals("") ||
                    d1.equals("D") || d2.equals("D") || m1.equals("M") || m2.equals("M") || y1.equals("Y") || y2.equals("Y") ||
                    y3.equals("Y") || y4.equals("Y")) {
                // An empty STNK date or any placeholder left in it gives this message.
                pesan = "Tanggal STNK tidak boleh Kosong/tidak valid..!";
            } else if (etADM.getText().toString().trim().equals("")) {
                pesan = "Kode ADM tidak boleh Kosong..!";
            }
            else if (etSTATUS.getText().toString().trim().equals("")){
                pesan = "Status tidak boleh kosong..!";
            }
            else if (sKODESTATUS.equals("1")){
                if (etPASANGAN.getText().toString().trim().equals("")){
                    pesan = "Pasangan tidak boleh kosong..!";
                }
                else if (etKTPPASANGAN.getText().toString().trim().equals("")){
                    pesan = "No. KTP Pasangan tidak boleh kosong..!";
                }
                else if (etKTPPASANGAN.getText().toString().trim().length() < 16){
                    pesan = "No. KTP Harus 16 Digit..!";
                }
                else if (etTGLLAHIR.getText().toString().trim().equals("") ||
                        ld1.equals("D") || ld2.equals("D") || lm1.equals("M") || lm2.equals("M") || ly1.equals("Y") || ly2.equals("Y") ||
                        ly3.equals("Y") || ly4.equals("Y")) {
                    pesan = "Tgl Lahir Pasangan tidak boleh kosong/tidak valid..!";
                }
            }
        }
        // Second group of required fields, checked only when the first group passed.
        if (pesan.equals("")){
            if (etJENISIDEN.getText().toString().trim().equals("")){
                pesan = "Jenis Identitas tidak boleh kosong..!";
            }
            else if (etSTATUSPEND.getText().toString().trim().equals("")){
                pesan = "Status Pendidikan/Gelar tidak boleh kosong..!";
            }
            else if (etDATI.getText().toString().trim().equals("")){
                pesan = "Kabupaten/Kota tidak boleh kosong..!";
            }
            else if (etKERJA.getText().toString().trim().equals("")){
                pesan = "Pekerjaan tidak boleh kosong..!";
            }
            else if (etTEMPATKERJA.getText().toString().trim().equals("")){
                pesan = "Tempat Bekerja tidak boleh kosong..!";
            }
            else if (etBIDANGUSAHA.getText().toString().trim().equals("")){
                pesan = "Bidang Usaha Tempat Kerja tidak boleh kosong..!";
            }
            else if (etALAMATKERJA.getText().toString().trim().equals("")){
                pesan = "Alamat Tempat Bekerja tidak boleh kosong..!";
            }
            else if (etSUMBERHASIL.getText().toString().trim().equals("")){
                pesan = "Sumber Penghasilan tidak boleh kosong..!";
            }
        }
        Log.i(TAG, "SKIP 1");
        // Server-side checks run only on a form that passed every local check.
        if (pesan.equals("")) {
            try {
                // fnc.cekSTR returns text that is appended to the message, with "" meaning the
                // text passed; mode 0 is used for the name and mode 2 for the plate and BPKB
                // numbers. If the call throws, the check is skipped and only a log line is
                // written.
                String cek = fnc.cekSTR(etPENERIMA.getText().toString(), 0, ckodecbg);
                if (!cek.equals("")) {
                    pesan = "Penulisan Nama Penerima tidak boleh ada Char : " + cek;
                }
            } catch (Exception e) {
                Log.i(TAG, "1");
            }
            if (pesan.equals("")) {
                try {
                    String cek = fnc.cekSTR(etPOLISI.getText().toString(), 2, ckodecbg);
                    if (!cek.equals("")) {
                        pesan = "Penulisan No. Polisi tidak boleh ada Char : " + cek;
                    }
                } catch (Exception e) {
                    Log.i(TAG, "2");
                }
            }
            if (pesan.equals("")) {
                try {
                    String cek = fnc.cekSTR(etBPKB.getText().toString(), 2, ckodecbg);
                    if (!cek.equals("")) {
                        pesan = "Penulisan No. Bpkb tidak boleh ada Char : " + cek;
                    }
                } catch (Exception e) {
                    Log.i(TAG, "3");
                }
            }
            if (pesan.equals("")) {
                String cekb = cekBPKB();
                System.out.println(cekb);
                if (!cekb.equals("")) {
                    // cekBPKB returns "*" on connection failure, a branch code when the BPKB
                    // number is found, and "" otherwise. A found number blocks only when getDATA
                    // read blacklist = 1; with any other blacklist value it passes.
                    if (cekb.equals("*")) {
                        pesan = "Internet error...!";
                    } else if (iBLACKLIST == 1) {
                        pesan = "No. Bpkb pernah di jual TB di cab : " + cekb;
                    }
                }
            }
        }
        Log.i(TAG, "SKIP 2");
        if (pesan.equals("")) {
            // The amount parses here because the required-field checks passed and the amount
            // watcher keeps the field to digits and separators.
            String nilaicair = etNILAICAIR.getText().toString().replaceAll("[,.]", "");
            lnilaicair = Long.parseLong(nilaicair);
            Log.i(TAG, "SKIP 2.1");
            String s  = etTENOR.getText().toString();
            // The first two tenor characters are parsed only as a check; a non-numeric prefix
            // throws out of checkDATA, and CheckVERIFIKASI reports the exception message.
            Integer.parseInt(s.substring(0, 2));
            String sorder = etSORDER.getText().toString().substring(0, 3);
            String otr = etOTR1.getText().toString().replaceAll("[,.]", "");
            String otr2 = etOTR2.getText().toString().replaceAll("[,.]", "");
            Log.i(TAG,"SKIP 2.2");
            Long lotr = Long.parseLong(otr);
            Long lotr2 = Long.parseLong(otr2);
            Log.i(TAG,"SKIP 2.2.1");
            Log.i(TAG,sorder);
            // For order code "201" the second OTR value is made equal to the first.
            if (sorder.equals("201")) {
                lotr = lotr + 0;
                lotr2 = lotr;
            }
            Log.i(TAG,"SKIP 2.2.2");
            Log.i(TAG,intFormat.format(lotr));
            Log.i(TAG,intFormat.format(lotr2));
            // checkDATA runs in doInBackground, so the values are posted to the UI thread through
            // setTEXT instead of being set directly.
            setTEXT(etOTR1, intFormat.format(lotr));
            setTEXT(etOTR2, intFormat.format(lotr2));
            Log.i(TAG,"SKIP 2.3");
            isubdlr0 = iSUBDLR;
            if (lnilaicair <= 1500000) {
                isubdlr0 = isubdp2;
            }
            isubdlr0 = 0;
            setTEXT(etSUBSIDI, intFormat.format(0));
            Log.i(TAG,"SKIP 2.4");
        }

        Log.i(TAG, "SKIP 3");
        // Rebuilds the stored dates from the characters read at the start.
        if (pesan.equals("")) {
            // The STNK date is assembled as yyyy-MM-dd, e.g. "05/01/2023" gives "2023-01-05".
            String sday = d1 + d2;
            String smonth = m1 + m2;
            String syear = y1 + y2 + y3 + y4;
            smonth = smonth.trim();
            if (smonth.length() > 1) {
                smonth = smonth;
            } else {
                smonth = "0" + smonth;
            }
            sday = sday.trim();
            if (sday.length() > 1) {
                sday = sday;
            } else {
                sday = "0" + sday;
            }
            tt = syear + "-" + smonth + "-" + sday;
            Date x = new Date();
            // If parsing fails, the Date keeps the current time, so cTGLSTNK falls back to today's
            // date.
            try {
                x = dateFormat_US.parse(tt);
            } catch (Exception e) {
            }
            cTGLSTNK = dateFormat_US.format(x);
            // The birth date is rebuilt the same way. When the status is not "1" its parts are
            // still the letters, "YYYY-MM-DD" fails to parse, and sTGLLAHIR becomes today's date.
            String lsday = ld1 + ld2;
            String sday1 = lm1;
            String lm11 = lm2;
            String lsmonth = sday1 + lm11;
            String m11 = ly1;
            String ly11 = ly2;
            String ly21 = ly3;
            String ly31 = ly4;
            String lsyear = m11 + ly11 + ly21 + ly31;
            lsmonth = lsmonth.trim();
            if (lsmonth.length() > 1) {
                lsmonth = lsmonth;
            } else {
                lsmonth = "0" + lsmonth;
            }
            lsday = lsday.trim();
            if (lsday.length() > 1) {
                lsday = lsday;
            } else {
                lsday = "0" + lsday;
            }
            tt = lsyear + "-" + lsmonth + "-" + lsday;
            Date x1 = new Date();
            try {
                x1 = dateFormat_US.parse(tt);
            } catch (Exception e) {
            }
            sTGLLAHIR = dateFormat_US.format(x1);

            Log.i(TAG, cTGLSTNK);
            Log.i(TAG, sTGLLAHIR);
        }
        Log.i(TAG, "SKIP 4");
        // Only a form with no message is written to the local draft; with a message the draft
        // keeps its previous content.
        if (pesan.equals("")) {
            Log.i(TAG, "save TEMP");
            saveTEMP();
        }
    }


    /**
     * Writes the form as one row of the local pencairan table keyed by nopk, the row that loadTEMP
     * restores. Amounts are stored as plain digit strings and code fields as their fixed-length
     * code prefixes.
     */
    private void saveTEMP() {
    //save temp
        try {
    //nilai cair
            int iNILAICAIR;
            // Amounts drop both ',' and '.' before parsing, e.g. "1,500,000" is stored as
            // "1500000". Empty fields become 0.
            if (!etNILAICAIR.getText().toString().trim().equals("")) {
                String sNILAICAIR = etNILAICAIR.getText().toString().replaceAll("[,.]", "");
                iNILAICAIR = Integer.parseInt(sNILAICAIR);
            } else {
                iNILAICAIR = 0;
            }

    //angsuran
            int iANG;
            if (!etANGSURAN.getText().toString().trim().equals("")) {
                String sANG = etANGSURAN.getText().toString().replaceAll("[,.]", "");
                iANG = Integer.parseInt(sANG);
            } else {
                iANG = 0;
            }

    //otr1
            int iOTR;
            if (!etOTR1.getText().toString().trim().equals("")) {
                String sOTR = etOTR1.getText().toString().replaceAll("[,.]", "");
                iOTR = Integer.parseInt(sOTR);
            } else {
                iOTR = 0;
            }

    //otr2
            int iOTR2;
            if (!etOTR2.getText().toString().trim().equals("")) {
                String sOTR2 = etOTR2.getText().toString().replaceAll("[,.]", "");
                iOTR2 = Integer.parseInt(sOTR2);
            } else {
                iOTR2 = 0;
            }
    //subsidi
            int iSUBSIDI;
            if (!etSUBSIDI.getText().toString().trim().equals("")) {
                String sSUBSIDI = etSUBSIDI.getText().toString().replaceAll("[,.]", "");
                iSUBSIDI = Integer.parseInt(sSUBSIDI);
            } else {
                iSUBSIDI = 0;
            }
            //adm
            int iADM;
            // The ADM text is "code - amount", so the amount starts at index 4: "1 - 400,000"
            // yields 400000. This relies on a one-character ADM code.
            if (!etADM.getText().toString().substring(4).trim().equals("")) {
                String sADM = etADM.getText().toString().substring(4).replaceAll("[,.]", "");
                iADM = Integer.parseInt(sADM);
            } else {
                iADM = 0;
            }
    //tanggungan
            int iTANGGUNGAN;
            // The dependents field is parsed without removing separators, so it has to hold plain
            // digits.
            if (!etTANGGUNGAN.getText().toString().trim().equals("")) {
                iTANGGUNGAN = Integer.parseInt(etTANGGUNGAN.getText().toString().trim());
            } else {
                iTANGGUNGAN = 0;
            }

            // Dealer and agent codes are the first six characters of their "code - description"
            // text, trimmed.
            String cdealer = etDEALER.getText().toString().substring(0,6);
            cdealer = cdealer.trim();
            String cagen = etAGEN.getText().toString().substring(0,6);
            cagen = cagen.trim();

    //insert into database
            System.out.println("------adm-----: " + etADM.getText().toString());
            System.out.println("------kode adm-----: " + etADM.getText().toString().substring(0,1));
            System.out.println("------nilai adm-----: " + iADM);

            dbcenter = new DataHelper(this);
            SQLiteDatabase db = dbcenter.getWritableDatabase();
            // Deleting any earlier row first keeps one draft per nopk. The count check that
            // follows then finds no row, so the insert runs.
            db.execSQL("delete from pencairan where nopk = ?;", new Object[]{String.valueOf(nopk)});
            //cek nopk apakah sudah pernah insert
            Cursor cursor = db.rawQuery("select nopk from pencairan where nopk = ?", new String[]{String.valueOf(nopk)});

            cursor.moveToFirst();
            if (cursor.getCount() <= 0) {
                ContentValues values = new ContentValues();
                values.put("nopk", nopk);
                values.put("penerima", etPENERIMA.getText().toString().trim().toUpperCase());
                values.put("nilaicair", String.valueOf(iNILAICAIR));
                values.put("ang", String.valueOf(iANG));
                // Codes are stored with the same prefix lengths the pickers produce: tenor 2,
                // order 3, surveyor 5, dealer and agent 6, vehicle type 1, identity 1, education
                // status 2, dati 4, work 3, sector 6 and income source 1.
                values.put("tenor", etTENOR.getText().toString().substring(0,2));
                values.put("sorder", etSORDER.getText().toString().substring(0,3));
                values.put("ao", etSURVEYOR.getText().toString().substring(0,5));
                values.put("type", etTYPE.getText().toString().trim().toUpperCase());
                values.put("merk", etMERK.getText().toString().trim().toUpperCase());
                values.put("tahun", etTAHUN.getText().toString().trim().toUpperCase());
                values.put("warna", etWARNA.getText().toString().trim().toUpperCase());
                values.put("silinder", etSILINDER.getText().toString().trim().toUpperCase());
                values.put("otr", String.valueOf(iOTR));
                values.put("otr2", String.valueOf(iOTR2));
                values.put("polisi", etPOLISI.getText().toString().trim().toUpperCase());
                values.put("bpkb", etBPKB.getText().toString().trim().toUpperCase());
                values.put("mesin", etMESIN.getText().toString().trim().toUpperCase());
                values.put("rangka", etRANGKA.getText().toString().trim().toUpperCase());
                values.put("esek", etESEK.getText().toString().trim().toUpperCase());
                // Both STNK columns get cTGLSTNK, the yyyy-MM-dd value that checkDATA rebuilt just
                // before.
                values.put("tglstnk", cTGLSTNK);
                values.put("tglpstnk", cTGLSTNK);
                values.put("dealer", cdealer);
                values.put("agen", cagen);
                values.put("jenis", etJENIS.getText().toString().substring(0,1));
                values.put("subsidi", String.valueOf(iSUBSIDI));
                values.put("adm", etADM.getText().toString().substring(0,1));
                values.put("nilaiadm", String.valueOf(iADM));
                // The surveyor name is the text from index 8, after the five-character code and "
                // - ".
                values.put("nmsurvey", etSURVEYOR.getText().toString().substring(8));
                values.put("angke", etANGKE.getText().toString());
                values.put("kodestatus", sKODESTATUS);
                values.put("pasangan", etPASANGAN.getText().toString().trim().toUpperCase());
                values.put("ktppasangan", etKTPPASANGAN.getText().toString().trim().toUpperCase());
                values.put("tgllahir", sTGLLAHIR);
                values.put("jenisiden", etJENISIDEN.getText().toString().substring(0,1));
                values.put("statuspend", etSTATUSPEND.getText().toString().substring(0,2));
                values.put("dati", etDATI.getText().toString().substring(0,4));
                values.put("kerja", etKERJA.getText().toString().substring(0,3));
                values.put("tempatkerja", etTEMPATKERJA.getText().toString().trim().toUpperCase());
                values.put("bidangusaha", etBIDANGUSAHA.getText().toString().substring(0,6));
                values.put("alamatkerja", etALAMATKERJA.getText().toString().trim().toUpperCase());
                values.put("sumberhasil", etSUMBERHASIL.getText().toString().substring(0,1));
                values.put("tanggungan", String.valueOf(iTANGGUNGAN));
                values.put("jeniskredit", sMYT);
                values.put("kodesql",String.valueOf(iKODESQL));
                db.insert("pencairan", null, values);
                System.out.println("-----end insert------");
            }
            cursor.close();
            db.close();
            dbcenter.close();

        } catch (Exception e) {
            // A failure here is only printed; verification still reports success, and the draft
            // may be missing or out of date.
            e.printStackTrace();
        }

    }



    /**
     * Posts a text change to the UI thread. It is used by checkDATA, which runs inside
     * doInBackground.
     */
    private void setTEXT(final TextView text, final String value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                text.setText(value);
            }
        });
    }


    //--find actionbar/toolbar
    public ViewGroup getActionBar(View view) {
        // Depth-first search of the view tree for the first androidx Toolbar.
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                // A Toolbar is returned as soon as it is found, without searching its children.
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

        // Returns null when no Toolbar exists or a lookup throws.
        return null;
    }

    /**
     * Resets the form to its empty state. Besides the field text it resets the state the rest of
     * the class tests: the image views, the date and status variables, the spouse fields' disabled
     * state, the radio choice and the server baselines.
     */
    public void clearTEXT(){
            etPENERIMA.setText("");
            etNILAICAIR.setText("");
            etANGSURAN.setText("");
            etSORDER.setText("");
            etDEALER.setText("");
            etTENOR.setText("");
            etAGEN.setText("");
            etSURVEYOR.setText("");
            etJENIS.setText("");
            etTYPE.setText("");
            etMERK.setText("");
            etTAHUN.setText("");
            etWARNA.setText("");
            etPOLISI.setText("");
            etBPKB.setText("");
            etRANGKA.setText("");
            etMESIN.setText("");
            etSILINDER.setText("");
            etESEK.setText("");
            etOTR1.setText("");
            etOTR2.setText("");
            // Because of the date mask watcher, clearing a field that showed a date leaves
            // "DD/MM/YYYY" in it, which checkDATA treats as empty through its placeholder test.
            etTGLSTNK.setText("", null);
            etTGLSTNK.setText("");

            etADM.setText("");
            etSUBSIDI.setText("");
            // Instalment number and dependents start at "0".
            etANGKE.setText("0");
            etSTATUS.setText("");
            etPASANGAN.setText("");
            etKTPPASANGAN.setText("");
            etTGLLAHIR.setText("");
            etTEMPATKERJA.setText("");
            etALAMATKERJA.setText("");
            etJENISIDEN.setText("");
            etSTATUSPEND.setText("");
            etDATI.setText("");
            etKERJA.setText("");
            etBIDANGUSAHA.setText("");
            etSUMBERHASIL.setText("");
            etTANGGUNGAN.setText("0");

            // setImageResource(0) leaves the views without a drawable, which the Simpan button and
            // the image-click handlers read as "no image".
            ivKONSUMEN.setImageResource(0);
            ivTTDKONS.setImageResource(0);
            ivTTDKONS2.setImageResource(0);
            ivTTDCS.setImageResource(0);

        //var
            isubdlr0 = 0;
            // The subsidy variable and the date and status holders are emptied so nothing carries
            // over to the next number.
            iBUNGA = 0;
            cTGLSTNK = "";
            cTGLPSTNK= "";
            sTGLLAHIR="";
            sKODESTATUS="";
            iKODESQL = 0;

        //defaulting
            etPASANGAN.setEnabled(false);
            // Spouse fields start disabled and are enabled only by status "1".
            etKTPPASANGAN.setEnabled(false);
            etTGLLAHIR.setEnabled(false);

            // sSTS must be "" (not null) before keyTEXT runs.
            sSTS="";
            // clearCheck fires the radio listener with id -1, which leaves sMYT as it was; the
            // next line then empties it.
            rgMYT.clearCheck();
            sMYT ="";

            // Simpan stays hidden until the verification dialog is confirmed, and verification is
            // available again.
            btnSIMPAN.setVisibility(View.GONE);
            btnVERIFIKASI.setEnabled(true);

            // fab4 may have been hidden by CheckData when a CS signature was downloaded; it is
            // shown again here.
            fab4.setVisibility(View.VISIBLE);
            // The getDrawable overload that takes a theme is used on API 21 and newer; context
            // must already point at this activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp, context.getTheme()));
            } else {
                fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan, context.getTheme()));
            } else {
                fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan, context.getTheme()));
            } else {
                fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan, context.getTheme()));
            } else {
                fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan));
            }

    //cek angke
            Double dangke = 0.00;
            int iangke = dangke.intValue();
            System.out.println(ckodecbg);
            System.out.println(iangke);

            if (iangke != 0 ) {
                String sangke = String.valueOf(iangke);
                etANGKE.setText(sangke);
            }

    //var lagi
            sOPENERIMA="";
            // The server baselines are emptied last. With empty baselines, the recipient and year
            // watchers turn any typed text back into "" until loadSURVEY fills them.
            sOTAHUN="";
            sOTENOR ="";
            sOSTNK="";
            iOCAIR=0;
            iOANG =0;

    }

    /**
     * Enables or disables the editable form in one step: false after clearing, true once a number
     * has been accepted. etOTR2 is not toggled here; its text comes from etOTR1's watcher.
     */
    public void keyTEXT(Boolean val){
        // The KTP field is always read-only and only shows the noktp extra.
        etNOKTP.setEnabled(false);
        etPENERIMA.setEnabled(val);
        etNILAICAIR.setEnabled(val);
        etANGSURAN.setEnabled(val);
        etSORDER.setEnabled(val);
        etDEALER.setEnabled(val);
        etTENOR.setEnabled(val);
        etAGEN.setEnabled(val);
        etSURVEYOR.setEnabled(val);
        etJENIS.setEnabled(val);
        etTYPE.setEnabled(val);
        etMERK.setEnabled(val);
        etTAHUN.setEnabled(val);
        etWARNA.setEnabled(val);
        etPOLISI.setEnabled(val);
        etBPKB.setEnabled(val);
        etRANGKA.setEnabled(val);
        etMESIN.setEnabled(val);
        etSILINDER.setEnabled(val);
        etESEK.setEnabled(val);
        etOTR1.setEnabled(val);
        etTGLSTNK.setEnabled(val);
        etADM.setEnabled(val);
        etSUBSIDI.setEnabled(val);
        etANGKE.setEnabled(val);
        etSTATUS.setEnabled(val);
        // The spouse fields follow val only while no status is set. Once a status is known, their
        // state comes from listSTATUS, loadSURVEY or loadTEMP and is left alone. sSTS must not be
        // null here.
        if (sSTS.equals("")){
            etPASANGAN.setEnabled(val);
            etKTPPASANGAN.setEnabled(val);
            etTGLLAHIR.setEnabled(val);
        }
        etTEMPATKERJA.setEnabled(val);
        etALAMATKERJA.setEnabled(val);
        etJENISIDEN.setEnabled(val);
        etSTATUSPEND.setEnabled(val);
        etDATI.setEnabled(val);
        etKERJA.setEnabled(val);
        etBIDANGUSAHA.setEnabled(val);
        etSUMBERHASIL.setEnabled(val);
        etTANGGUNGAN.setEnabled(val);
        rbMY.setEnabled(val);
        rbMT.setEnabled(val);

        // The camera and signature buttons follow val too; CheckData then turns some of them back
        // off until verification is confirmed.
        fab.setEnabled(val);
        fab2.setEnabled(val);
        fab3.setEnabled(val);
        fab4.setEnabled(val);

        // Simpan's enabled state follows val, while its visibility is set separately by clearTEXT
        // and the verification dialog.
        btnSIMPAN.setEnabled(val);

    }

    // save to folder
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = ckodecbg + nopk + "KONSUMEN";
        // The temporary file goes into the image folder, which createFolder made in onCreate.
        File storageDir = new File(strSDCardPathName);
        // createTempFile inserts generated characters between the prefix and ".jpg", so this name
        // differs from the final KONSUMEN file that onActivityResult writes.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // Stored so onActivityResult can find the temporary file after the camera returns.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }



    //capture konsumen
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Collects a message to show at the end; an empty message shows nothing.
        String errmsg = "";
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // A fresh GPSTracker is made for every photo result, including a cancelled one.
            try {
                gps = new GPSTracker(PencairanActivity2.this);
            } catch (Exception e){
                e.printStackTrace();
            }
            // A cancelled capture leaves the existing photo and the temporary file untouched.
            if (resultCode == RESULT_OK) {
                try {
                    // The final name is fixed per loan, e.g. branch "01" and nopk "123456789" give
                    // "01123456789KONSUMEN.jpg"; simpanDATA reads the same name.
                    String strNewName = ckodecbg + nopk + "KONSUMEN.jpg";
                    String NewPath = strSDCardPathName + strNewName;

                    try {
                        // check if GPS enabled
                        if(gps.canGetLocation()){
                            // Coordinates are taken only when GPS can give a location; otherwise
                            // lat and lng keep their previous values (0.0 at first).
                            lat = gps.getLatitude();
                            lng = gps.getLongitude();

                            System.out.println("-------------------- lat " + lat);
                            System.out.println("-------------------- lng " + lng);
                        }

                        // A missing temporary file is only logged here; the decode below then
                        // fails and lands in a catch block.
                        File file = new File(mCurrentPhotoPath);
                        if (file.exists()) {
                            System.out.println("-------------------- file temp img exist ");
                        } else {
                            System.out.println("-------------------- file temp img not exist ");
                            errmsg = "file temp img not exist ";
                        }

                        // Reading back through a content Uri on API 24 and newer matches how the
                        // file was handed to the camera.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            picUri = FileProvider.getUriForFile(this, "id.rudy.mypfi_mobilesurvey.provider", file);
                        } else {
                            picUri = Uri.fromFile(file);
                        }

                        try {

                            // Decodes the full-size capture, then corrects its EXIF rotation and
                            // scales the longer side to 1000 pixels.
                            myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);

                            myBitmap = rotateImageIfRequired(myBitmap, picUri);
                            myBitmap = getResizedBitmap(myBitmap, 1000);


                            //--logo portrait
                            Bitmap logo = myBitmap;
                            // bpro is true for portrait or square images and false when the image
                            // is wider than tall; it is passed to the text-drawing call.
                            Boolean bpro = true;
                            if (logo.getWidth() > logo.getHeight()){
                                bpro = false;
                            }


                            //gps/long
                            String alamatgps = FUNCTION_A.getCompleteAddressString(context, lat, lng);

                            // Non-lenient formatters for the stamp: the date as dd-MM-yyyy and the
                            // time as HH:mm:ss, from the device clock.
                            DateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                            DateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
                            dateFormatter.setLenient(false);
                            timeFormatter.setLenient(false);
                            Date today = new Date();
                            String d = dateFormatter.format(today);
                            String t = timeFormatter.format(today);
                            // The stamp text has two lines: date and time, then the address and
                            // the coordinates. Without a GPS fix it ends with "(0.0,0.0)".
                            String gText = d + ", " + t + "\n" + alamatgps + "(" + lat + "," + lng + ")";
                            // myBitmap is replaced by the stamped bitmap returned from fnc.
                            myBitmap = fnc.drawMultilineTextToBitmap(this, myBitmap, gText, bpro, 100);

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            byte[] imagesize = stream.toByteArray();
                            int sizeval = imagesize.length/1024;
                            if (sizeval >1000)
                            {
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            }
                            else {
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            }
                            // The JPEG bytes are written to the final KONSUMEN file, replacing any
                            // earlier photo for this loan.
                            byte[] byteArray = stream.toByteArray();

                            File con = new File(NewPath);
                            con.createNewFile();
                            FileOutputStream fo = new FileOutputStream(con);
                            fo.write(byteArray);
                            fo.close();

                            //di hapus yg temp
                            file = new File(mCurrentPhotoPath);
                            // The camera's temporary file is deleted once the stamped copy exists.
                            file.delete();

                            //compress
                            File imgFile = new File(NewPath);
                            // ImageUtils.compressImage is given the final file as both source and
                            // target path, and the bitmap it returns is what the view shows.
                            myBitmap = ImageUtils.compressImage(imgFile.getPath(), this, NewPath, 0);

                            // CENTER_CROP fills the thumbnail and cuts off whatever does not fit.
                            ivKONSUMEN.setImageBitmap(myBitmap);
                            ivKONSUMEN.setScaleType(ImageView.ScaleType.CENTER_CROP);

                            // The camera button switches to an edit icon once a photo exists;
                            // clearTEXT switches it back.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp, context.getTheme()));
                            } else {
                                fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp));
                            }

                        } catch (IOException e) {
                            // A failed decode or write shows a toast here and the same text again
                            // at the end.
                            e.printStackTrace();
                            Toast.makeText(this, "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
                            errmsg = "Proses capture gagal! silakan ulangi kembali";
                        }
                        if (mCurrentPhotoPath == null) {
                            Toast.makeText(this, "Proses capture gagal! ulangi kembali", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any other failure, such as a null gps, ends here and its text is shown
                        // at the end.
                        e.printStackTrace();
                        errmsg = e.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errmsg = e.toString();
                }

            }
        }

        // Shown as a long toast after all handling.
        if (!errmsg.equals("")) {
            Toast.makeText(this, errmsg, Toast.LENGTH_LONG).show();
        }

        // The superclass still receives every result, including other request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reads the EXIF orientation of the captured file through the static context's content
     * resolver and rotates to match. If EXIF cannot be read, the image is returned unchanged.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {

        ExifInterface ei = null;
        InputStream is = null;

        try {
            is = context.getContentResolver().openInputStream(selectedImage);
            // ExifInterface reads from an input stream here, so content Uris work without a file
            // path.
            ei = new ExifInterface(is);
        } catch (Exception e) {
        } finally {
            // The stream is closed whether or not EXIF parsing succeeded.
            FUNCTION_A.closeQuietly(is);
        }

        if (ei == null) return img;
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // Only the 90, 180 and 270 degree tags rotate; every other value, mirrored ones included,
        // returns the image as it is.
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
     * Returns a rotated copy and recycles the input bitmap, so callers must use only the returned
     * bitmap, as onActivityResult does by reassigning myBitmap.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The matrix swaps the dimensions for 90 and 270 degrees, e.g. 3000x2000 becomes
        // 2000x3000; filtering is on.
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Scales the image so its longer side equals maxSize while keeping the aspect ratio: 3000x2000
     * gives 1000x666 and 2000x3000 gives 666x1000 (fractions are cut off). Smaller images are
     * enlarged the same way, e.g. 500x250 becomes 1000x500.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        // A square image has ratio 1 and takes the height branch, giving maxSize on both sides.
        float bitmapRatio = (float) width / (float) height;
        // landscape: limit the width, otherwise limit the height
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Creates the image folder, with its parents, when missing; errors are ignored. Being static,
     * it reads the static path that onCreate sets before calling it.
     */
    public static void createFolder() {
        File mediaStorageDir = new File(strSDCardPathName);
        try {
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Looks up the entered BPKB number with procedure mode '6'. It returns the kodecbg column of
     * the first row, "" when there is no row, and "*" when no connection opens or anything throws.
     */
    public String cekBPKB(){
        Connection Conn;
        String ket="";
        try {
            Conn = new DBSQLConnection().openConnection();
            // With no connection an empty toast is shown and "*" is returned, which checkDATA
            // reports as an internet error.
            if (Conn == null) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                ket="*";
            } else {
                String query = "exec mp_PENCAIRAN ?,'6','','','','','',?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, etBPKB.getText().toString());
                ResultSet rs = stmt.executeQuery();
                if (rs.next()) {
                    ket = rs.getString("kodecbg");
                }
                rs.close();stmt.close();
            }
            Conn.close();
        } catch (Exception e) {
            ket="*";
        }
        return ket;
    }

    /**
     * Sends the verified form to the branch database in one stored-procedure call, attaching up to
     * four image files. It runs in saveDATA's background thread; the outcome is left in pesan and
     * isSuccess, and isSuccess starts false so any early exit counts as a failure.
     */
    public void simpanDATA(){
        Connection ConnCBG;
        pesan="";
        isSuccess = false;
        try {
            // Uses the branch-specific connection from openConnectionCBG, not the connection the
            // lookups use.
            ConnCBG =  new DBSQLConnection().openConnectionCBG(ckodecbg,null);
            if (ConnCBG == null) {
                pesan="Check Your Internet Access!";
                isSuccess = false;
            } else {
                // Each image that exists is opened as a stream with its length. A missing file
                // leaves a null stream and length 0 for its parameter.
                int lenfotokonsumen=0;
                FileInputStream fisfotokonsumen = null;
                FileInputStream fisfotottdkonsumen = null;
                FileInputStream fisfotottdkonsumen2 = null;
                FileInputStream fisfotottdcs = null;
                try {
                    // The file names match those written by the camera, the signature screen and
                    // the blob downloads: KONSUMEN, TTDKONSUMEN, TTDKONSUMEN2 and TTDCS after the
                    // branch and nopk.
                    File pfotokonsumen = new File(strSDCardPathName + ckodecbg+nopk+"KONSUMEN.jpg");
                    if (pfotokonsumen.exists()) {
                        fisfotokonsumen = new FileInputStream(pfotokonsumen);
                        lenfotokonsumen = (int) pfotokonsumen.length();
                    }
                    int lenfotottdkonsumen=0;
                    File pfotottdkonsumen = new File(strSDCardPathName + ckodecbg+nopk+"TTDKONSUMEN.jpg");
                    if (pfotottdkonsumen.exists()) {
                        fisfotottdkonsumen = new FileInputStream(pfotottdkonsumen);
                        lenfotottdkonsumen = (int) pfotottdkonsumen.length();
                    }
                    int lenfotottdkonsumen2=0;
                    File pfotottdkonsumen2 = new File(strSDCardPathName + ckodecbg+nopk+"TTDKONSUMEN2.jpg");
                    if (pfotottdkonsumen2.exists()) {
                        fisfotottdkonsumen2 = new FileInputStream(pfotottdkonsumen2);
                        lenfotottdkonsumen2 = (int) pfotottdkonsumen2.length();
                    }
                    int lenfotottdcs=0;
                    File pfotottdcs = new File(strSDCardPathName + ckodecbg+nopk+"TTDCS.jpg");
                    if (pfotottdcs.exists()) {
                        fisfotottdcs = new FileInputStream(pfotottdcs);
                        lenfotottdcs = (int) pfotottdcs.length();
                    }
                    // Amounts are parsed after removing separators. An empty field makes
                    // Long.parseLong throw, and the save ends with "Proses simpan data gagal".
                    String nilaicair = etNILAICAIR.getText().toString().replaceAll("[,.]","");
                    String angsuran = etANGSURAN.getText().toString().replaceAll("[,.]","");
                    String otr = etOTR1.getText().toString().replaceAll("[,.]","");
                    String otr2 = etOTR2.getText().toString().replaceAll("[,.]","");
                    String subsidi = etSUBSIDI.getText().toString().replaceAll("[,.]","");
                    // The ADM amount is read from index 4 of "code - amount", the same layout that
                    // saveTEMP relies on.
                    String adm = etADM.getText().toString().substring(4).replaceAll("[,.]","");
                    // Tenor months come from the first two characters of the tenor text, e.g. "12
                    // Bulan" gives 12.
                    int itenor =Integer.parseInt( etTENOR.getText().toString().substring(0, 2));
                    Long lnilaicair = Long.parseLong(nilaicair);Long langsuran = Long.parseLong(angsuran);
                    Long lotr = Long.parseLong(otr);Long lotr2 = Long.parseLong(otr2);Long lsubsidi = Long.parseLong(subsidi);
                    Long ladm = Long.parseLong(adm);
                    // Blank dependents count as 0.
                    int itanggungan = (etTANGGUNGAN.getText().toString().trim().equals(""))?0:Integer.parseInt(etTANGGUNGAN.getText().toString().trim());
                    // lgadm is the admin fee actually sent; it starts as the selected ADM amount.
                    Long lgadm=ladm;
                    // when sMYT is "T", the admin fee gets an extra amount by tenor and withdrawal amount
                    if (sMYT.equals("T")) {
                        // Only credit type "T" changes the fee. With tenor 6 or less, the fee
                        // stays the ADM amount. With a longer tenor, the fee starts as ADM plus
                        // iPLADM; an amount from 2,500,000 to 3,000,000 instead gets ADM plus
                        // 400,000, and above 3,000,000 ADM plus 500,000. For example, ADM 300,000,
                        // tenor 12 and amount 2,800,000 give 700,000.
                        lgadm = (itenor<7)?ladm:ladm+iPLADM;
                        if (itenor>6) {
                            lgadm = (lnilaicair>=2500000 && lnilaicair<=3000000)?ladm+icurADM2:
                                    (lnilaicair>3000000)?ladm+icurADM3:lgadm;
                        }
                    }

                    // The placeholders are bound by position, 1 to 69; their order has to match
                    // the procedure's parameter list exactly.
                    PreparedStatement prep = ConnCBG.prepareStatement("{call savePENCAIRAN(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    // Parameter 1 is the date returned by fnc.getTGLSERVER for the branch,
                    // formatted as yyyy-MM-dd.
                    prep.setString(1, dateFormat_US.format(fnc.getTGLSERVER(ckodecbg)));
                    prep.setString(2, etPENERIMA.getText().toString().trim());
                    prep.setString(3, nopk);
                    prep.setLong(4, lnilaicair);
                    prep.setLong(5, langsuran);
                    prep.setString(6, etTENOR.getText().toString().substring(0, 2));
                    prep.setString(7, etSORDER.getText().toString().substring(0, 3));
                    prep.setString(8, etSURVEYOR.getText().toString().substring(0, 5));
                    prep.setString(9, etTYPE.getText().toString().trim());
                    prep.setString(10, etMERK.getText().toString().trim());
                    prep.setString(11, etTAHUN.getText().toString());
                    prep.setString(12, etWARNA.getText().toString().trim());
                    prep.setString(13, etSILINDER.getText().toString().trim());
                    prep.setLong(14, lotr);
                    prep.setLong(15, lotr2);
                    prep.setLong(16, 0);
                    prep.setString(17, etPOLISI.getText().toString().trim());
                    prep.setString(18, etBPKB.getText().toString().trim());
                    prep.setString(19, etMESIN.getText().toString().trim());
                    prep.setString(20, etRANGKA.getText().toString().trim());
                    prep.setString(21, etESEK.getText().toString().trim());
                    // cTGLSTNK holds the yyyy-MM-dd date that checkDATA rebuilt during
                    // verification.
                    prep.setString(22, cTGLSTNK);
                    prep.setString(23, cTGLPSTNK);
                    prep.setString(24, cnamacab);
                    prep.setString(25, cnamaposko);
                    prep.setString(26, cuserid);
                    prep.setString(27, etDEALER.getText().toString().substring(0, 6));
                    prep.setString(28, etJENIS.getText().toString().substring(0, 1));
                    prep.setLong(29, lsubsidi);
                    prep.setString(30, etADM.getText().toString().substring(0, 1));
                    prep.setLong(31, lgadm);
                    // A missing photo is sent as a null stream with length 0.
                    prep.setBinaryStream(32, fisfotokonsumen,lenfotokonsumen );
                    prep.setString(33, ckodeposko);
                    // The surveyor name is the text after the five-character code and " - ", as in
                    // saveTEMP.
                    prep.setString(34, etSURVEYOR.getText().toString().substring(8));
                    prep.setString(35, etANGKE.getText().toString());
                    prep.setString(36, sKODESTATUS);
                    prep.setString(37, etPASANGAN.getText().toString().trim());
                    prep.setString(38, etKTPPASANGAN.getText().toString().trim());
                    prep.setString(39, sTGLLAHIR);
                    prep.setString(40, etJENISIDEN.getText().toString().substring(0, 1));
                    prep.setString(41, etSTATUSPEND.getText().toString().substring(0, 2));
                    prep.setString(42, etDATI.getText().toString().substring(0, 4));
                    prep.setString(43, etKERJA.getText().toString().substring(0, 3));
                    prep.setString(44, etTEMPATKERJA.getText().toString().trim());
                    prep.setString(45, etBIDANGUSAHA.getText().toString().substring(0, 6));
                    prep.setString(46, etALAMATKERJA.getText().toString().trim());
                    prep.setString(47, etSUMBERHASIL.getText().toString().substring(0, 1));
                    prep.setInt(48, itanggungan);
                    prep.setString(49, ckodecbg);
                    prep.setInt(50, iKODESQL);
                    prep.setString(51, "0");
                    prep.setString(52, "");
                    prep.setInt(53, 0);
                    prep.setBinaryStream(54, fisfotottdkonsumen,lenfotottdkonsumen );
                    prep.setBinaryStream(55, fisfotottdkonsumen2,lenfotottdkonsumen2 );
                    // Marks the record's source as "Mobile".
                    prep.setString(56, "Mobile");
                    prep.setString(57, sMYT);
                    prep.setBinaryStream(58, fisfotottdcs,lenfotottdcs );
                    prep.setString(59, "");
                    prep.setString(60, "");
                    prep.setString(61, "");
                    prep.setString(62, "");
                    prep.setInt(63, 0);
                    prep.setFloat(64, 0);
                    prep.setFloat(65, 0);
                    prep.setString(66, "");
                    prep.setString(67, "");
                    prep.setString(68, "");
                    prep.setString(69, etAGEN.getText().toString().substring(0, 6));

                    // Errors from the call itself are only printed: pesan keeps "" and isSuccess
                    // stays false.
                    try {
                        ResultSet resultSet=prep.executeQuery();
                        // Each returned row overwrites pesan, so with several rows the last one
                        // decides. A row whose sts is false replaces its message with "Data gagal
                        // disimpan!".
                        while (resultSet.next()) {
                            pesan=resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan="Data gagal disimpan!";
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    // A failure while reading files or binding parameters sets the generic failure
                    // message.
                    e.printStackTrace();
                    pesan="Proses simpan data gagal";
                } finally {
                    // The image streams are closed whether the call succeeded or not.
                    FUNCTION_A.closeQuietly(fisfotokonsumen, fisfotottdkonsumen, fisfotottdkonsumen2, fisfotottdcs);
                }
            }
            if (ConnCBG != null) {
                ConnCBG.close();
            }
        }catch(Exception ex){
            // A failure opening or closing the connection also sets the generic failure message.
            ex.printStackTrace();
            pesan="Proses simpan data gagal";
        }
    }
    /**
     * Shows a non-cancelable horizontal progress dialog that moves on a timer, not with the real
     * save progress. A worker thread posts one message every 700 ms and each message adds 1, so
     * the bar reaches 100 after about 70 seconds and closes itself unless saveDATA dismisses it
     * first.
     */
    private void ShowProgressBar(){
        // The Handler is created on the calling thread; onPreExecute runs on the UI thread, so
        // handleMessage updates the dialog there.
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
        progressDialog.setMessage("\n"+ "Simpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop reads the dialog's progress from the worker thread and stops once
                    // it reaches the maximum of 100.
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                    // Dismissal is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Log.i(TAG, ".....");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Loads seven reference lists for the branch with mp_INFOTBL: mode 7 for etSTATUS, 6 for
     * etJENISIDEN, 1 for etDATI, 2 for etKERJA, 8 for etSTATUSPEND, 9 for etBIDANGUSAHA and 10 for
     * etSUMBERHASIL. A list is assigned only when its query returns rows, so an empty or failed
     * query leaves that array unset.
     */
    public void listTABLE()
    {
        // Resets the shared result fields; only pesan and isSuccess are set further on.
        pesan = "";
        isSuccess = false;
        isAdadata = false;

        try {

                // Opens its connection on the calling thread, which is onCreate's.
                Connection Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    ArrayList<String> xarrSTATUS = new ArrayList<>();
                    ArrayList<String> xarrKETSTATUS = new ArrayList<>();
                    ArrayList<String> xarrKODESTATUS = new ArrayList<>();
                    String query = "exec mp_INFOTBL ?,'7'";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    ResultSet rs = stmt.executeQuery();
                    int cc=0;
                    while(rs.next()){
                        xarrSTATUS.add(rs.getString("kode"));
                        xarrKETSTATUS.add(rs.getString("Keterangan"));
                        xarrKODESTATUS.add(rs.getString("kode")+" - "+rs.getString("Keterangan"));
                        cc++;
                    }
                    // Arrays are replaced only when the query returned rows.
                    if(cc>0)
                    {
                        arrSTATUS = xarrSTATUS.toArray(new String[xarrSTATUS.size()]);
                        arrKETSTATUS = xarrKETSTATUS.toArray(new String[xarrKETSTATUS.size()]);
                        arrKODESTATUS = xarrKODESTATUS.toArray(new String[xarrKODESTATUS.size()]);

                    }
                    stmt.close();
                    rs.close();

                    ArrayList<String> xarrIDENTITAS = new ArrayList<>();
                    ArrayList<String> xarrKETIDENTITAS = new ArrayList<>();
                    ArrayList<String> xarrKODEIDENTITAS = new ArrayList<>();
                    String query1 = "exec mp_INFOTBL ?,'6'";
                    PreparedStatement stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    ResultSet rs1 = stmt1.executeQuery();
                    int cc1=0;
                    while(rs1.next()){
                        xarrIDENTITAS.add(rs1.getString("kode"));
                        xarrKETIDENTITAS.add(rs1.getString("Keterangan"));
                        xarrKODEIDENTITAS.add(rs1.getString("kode")+" - "+rs1.getString("Keterangan"));
                        cc1++;
                    }
                    if(cc1>0)
                    {
                        arrIDENTITAS = xarrIDENTITAS.toArray(new String[xarrIDENTITAS.size()]);
                        arrKETIDENTITAS = xarrKETIDENTITAS.toArray(new String[xarrKETIDENTITAS.size()]);
                        arrKODEIDENTITAS = xarrKODEIDENTITAS.toArray(new String[xarrKODEIDENTITAS.size()]);

                    }
                    stmt1.close();
                    rs1.close();

                    ArrayList<String> xarrCAMAT = new ArrayList<>();
                    ArrayList<String> xarrKETCAMAT = new ArrayList<>();
                    ArrayList<String> xarrKODECAMAT = new ArrayList<>();
                    ArrayList<Integer> xiconCAMAT = new ArrayList<>();
                    // rs1 is reused for the following queries; each is closed before the next one
                    // opens.
                    String query2 = "exec mp_INFOTBL ?,'1'";
                    PreparedStatement stmt2 = Conn.prepareStatement(query2);
                    stmt2.setString(1, ckodecbg);
                    rs1 = stmt2.executeQuery();
                    cc1=0;
                    while(rs1.next()){
                        xarrCAMAT.add(rs1.getString("kode"));
                        xarrKETCAMAT.add(rs1.getString("Keterangan"));
                        xarrKODECAMAT.add(rs1.getString("kode")+" - "+rs1.getString("Keterangan"));
                        cc1++;
                    }
                    if(cc1>0)
                    {
                        arrCAMAT = xarrCAMAT.toArray(new String[xarrCAMAT.size()]);
                        arrKETCAMAT = xarrKETCAMAT.toArray(new String[xarrKETCAMAT.size()]);
                        arrKODECAMAT = xarrKODECAMAT.toArray(new String[xarrKODECAMAT.size()]);

                    }
                    stmt2.close();
                    rs1.close();

                    ArrayList<String> xarrKERJA = new ArrayList<>();
                    ArrayList<String> xarrKETKERJA = new ArrayList<>();
                    ArrayList<String> xarrKODEKERJA = new ArrayList<>();
                    ArrayList<Integer> xiconKERJA = new ArrayList<>();
                    String query3 = "exec mp_INFOTBL ?,'2'";
                    PreparedStatement stmt3 = Conn.prepareStatement(query3);
                    stmt3.setString(1, ckodecbg);
                    rs1 = stmt3.executeQuery();
                    cc1=0;
                    while(rs1.next()){
                        xarrKERJA.add(rs1.getString("kode"));
                        xarrKETKERJA.add(rs1.getString("Keterangan"));
                        xarrKODEKERJA.add(rs1.getString("kode")+" - "+rs1.getString("Keterangan"));
                        xiconKERJA.add(R.drawable.ic_no_avatar);
                        cc1++;
                    }
                    if(cc1>0)
                    {
                        arrKERJA = xarrKERJA.toArray(new String[xarrKERJA.size()]);
                        arrKETKERJA = xarrKETKERJA.toArray(new String[xarrKETKERJA.size()]);
                        arrKODEKERJA = xarrKODEKERJA.toArray(new String[xarrKODEKERJA.size()]);

                    }
                    stmt3.close();
                    rs1.close();

                    ArrayList<String> xarrGELAR = new ArrayList<>();
                    ArrayList<String> xarrKETGELAR = new ArrayList<>();
                    ArrayList<String> xarrKODEGELAR = new ArrayList<>();
                    ArrayList<Integer> xiconGELAR = new ArrayList<>();
                    String query4 = "exec mp_INFOTBL ?,'8'";
                    PreparedStatement stmt4 = Conn.prepareStatement(query4);
                    stmt4.setString(1, ckodecbg);
                    rs1 = stmt4.executeQuery();
                    cc1=0;
                    while(rs1.next()){
                        xarrGELAR.add(rs1.getString("kode"));
                        xarrKETGELAR.add(rs1.getString("Keterangan"));
                        xarrKODEGELAR.add(rs1.getString("kode")+" - "+rs1.getString("Keterangan"));
                        xiconGELAR.add(R.drawable.ic_no_avatar);
                        cc1++;
                    }
                    if(cc1>0)
                    {
                        arrGELAR = xarrGELAR.toArray(new String[xarrGELAR.size()]);
                        arrKETGELAR = xarrKETGELAR.toArray(new String[xarrKETGELAR.size()]);
                        arrKODEGELAR = xarrKODEGELAR.toArray(new String[xarrKODEGELAR.size()]);

                    }
                    stmt4.close();
                    rs1.close();

                    ArrayList<String> xarrSEKTOR = new ArrayList<>();
                    ArrayList<String> xarrKETSEKTOR = new ArrayList<>();
                    ArrayList<String> xarrKODESEKTOR = new ArrayList<>();
                    ArrayList<Integer> xiconSEKTOR = new ArrayList<>();
                    String query5 = "exec mp_INFOTBL ?,'9'";
                    PreparedStatement stmt5 = Conn.prepareStatement(query5);
                    stmt5.setString(1, ckodecbg);
                    rs1 = stmt5.executeQuery();
                    cc1=0;
                    while(rs1.next()){
                        xarrSEKTOR.add(rs1.getString("kode"));
                        xarrKETSEKTOR.add(rs1.getString("Keterangan"));
                        xarrKODESEKTOR.add(rs1.getString("kode")+" - "+rs1.getString("Keterangan"));
                        xiconSEKTOR.add(R.drawable.ic_no_avatar);
                        cc1++;
                    }
                    if(cc1>0)
                    {
                        arrSEKTOR = xarrSEKTOR.toArray(new String[xarrSEKTOR.size()]);
                        arrKETSEKTOR = xarrKETSEKTOR.toArray(new String[xarrKETSEKTOR.size()]);
                        arrKODESEKTOR = xarrKODESEKTOR.toArray(new String[xarrKODESEKTOR.size()]);

                    }
                    stmt5.close();
                    rs1.close();

                    ArrayList<String> xarrHASIL = new ArrayList<>();
                    ArrayList<String> xarrKETHASIL = new ArrayList<>();
                    ArrayList<String> xarrKODEHASIL = new ArrayList<>();
                    ArrayList<Integer> xiconHASIL = new ArrayList<>();
                    // Income sources use their own result set and counter.
                    String query6 = "exec mp_INFOTBL ?,'10'";
                    PreparedStatement stmt6 = Conn.prepareStatement(query6);
                    stmt6.setString(1, ckodecbg);
                    ResultSet rs2 = stmt6.executeQuery();
                    int cc2=0;
                    while(rs2.next()){
                        xarrHASIL.add(rs2.getString("kode"));
                        xarrKETHASIL.add(rs2.getString("Keterangan"));
                        xarrKODEHASIL.add(rs2.getString("kode")+" - "+rs2.getString("Keterangan"));
                        xiconHASIL.add(R.drawable.ic_no_avatar);
                        cc2++;
                    }
                    if(cc2>0)
                    {
                        arrHASIL = xarrHASIL.toArray(new String[xarrHASIL.size()]);
                        arrKETHASIL = xarrKETHASIL.toArray(new String[xarrKETHASIL.size()]);
                        arrKODEHASIL = xarrKODEHASIL.toArray(new String[xarrKODEHASIL.size()]);

                    }
                    stmt6.close();
                    rs2.close();

                }

                // One connection serves all seven queries.
                Conn.close();

        } catch (Exception e) {
            // A failure part way keeps the lists already loaded and leaves the rest unset.
            e.printStackTrace();
        }

    }
    /**
     * Cancels any dialog still showing so none is attached to a destroyed screen, then releases
     * the list screen's flag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "....1");
        if (progressDialog!= null && progressDialog.isShowing())
        {progressDialog.cancel();}
        if (pDialog!= null && pDialog.isShowing())
        {
            pDialog.cancel();
        }
        System.out.println("des");
        // Sets the list screen's flag back to true, the counterpart of the false set in onCreate.
        ListPencairanActivity.bswip=true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a signature file in its image view: kodeft "0" loads TTDKONSUMEN into ivTTDKONS, "1"
     * loads TTDKONSUMEN2 into ivTTDKONS2, and any other value loads TTDCS into ivTTDCS. The codes
     * match the kodeft extras that the signature buttons pass.
     */
    public void uploadTTD(String kodeft)
    {
            if (kodeft.equals("0"))
            {
                File photo = new File(strSDCardPathName + ckodecbg + nopk + "TTDKONSUMEN.jpg");
                Uri imgPhoto = null;
                // A FileProvider Uri is used on API 24 and newer, a file Uri before.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(this, "id.rudy.mypfi_mobilesurvey.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                // The signature uses the current time, so each call gets a new cache key and Glide
                // reloads the file even though its path is unchanged.
                Glide.with(this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature( String.valueOf(System.currentTimeMillis()) ))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTDKONS);
                // FIT_XY stretches the signature to the view's bounds.
                ivTTDKONS.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            else if (kodeft.equals("1"))
            {
                File photo = new File(strSDCardPathName+ckodecbg+nopk+"TTDKONSUMEN2.jpg");
                Uri imgPhoto = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(this, "id.rudy.mypfi_mobilesurvey.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature( String.valueOf(System.currentTimeMillis()) ))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTDKONS2);
                ivTTDKONS2.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            else
            {
                File photo = new File(strSDCardPathName+ckodecbg+nopk+"TTDCS.jpg");
                Uri imgPhoto = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(this, "id.rudy.mypfi_mobilesurvey.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature( String.valueOf(System.currentTimeMillis()) ))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTDCS);
                ivTTDCS.setScaleType(ImageView.ScaleType.FIT_XY);
            }
    }

    /**
     * Deletes every file ending in ".jpg" directly inside the folder; subfolders are not visited.
     * A missing folder makes listFiles return null and nothing happens.
     */
    private void hpsFILE(String spath) {
        try {

            String PATH = spath;
            new File(PATH);
            File folder = new File(PATH);
            File[] files = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            });
            if (files != null) {
                for (File file2 : files) {
                    // A file that cannot be deleted is reported on stderr and skipped.
                    if (!file2.delete()) {
                        System.err.println("Can't remove " + file2.getAbsolutePath());
                        continue;
                    }

                    file2.delete();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as hpsFILE, for files ending in ".pdf".
     */
    private void hpsFILEPDF(String spath) {
        try {

            String PATH = spath;
            new File(PATH);
            File folder = new File(PATH);
            File[] files = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".pdf");
                }
            });
            if (files != null) {
                for (File file2 : files) {
                    if (!file2.delete()) {
                        System.err.println("Can't remove " + file2.getAbsolutePath());
                        continue;
                    }

                    file2.delete();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard for whichever view has focus.
     */
    public void dismissKeyboard(Activity activity)
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when no view has focus.
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    /**
     * Reads the mobile-data switch by calling ConnectivityManager's hidden getMobileDataEnabled
     * through reflection. If the method is missing or blocked, the result is false.
     */
    public boolean isMobileDataEnabled() {
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            // setAccessible makes the non-public method callable.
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
     * True when the Wi-Fi radio is switched on, which alone does not mean a connection exists; a
     * failure yields false.
     */
    public boolean isWifiEnabled() {
        boolean wifiEnabled = false;
        WifiManager mng = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            wifiEnabled = mng.isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiEnabled;
    }

    /**
     * Background task for Simpan. onPreExecute shows the timed progress dialog and keeps the
     * screen on; doInBackground runs simpanDATA and returns its message; onPostExecute shows the
     * message and, on success, removes the draft and resets the screen.
     */
    public class saveDATA extends AsyncTask<String,String,String> {
        View vw;
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            try {
                // Any earlier progress dialog is dismissed and dropped before a new one is made.
                if (progressDialog!= null && progressDialog.isShowing())
                {progressDialog.dismiss();progressDialog=null;}
            } catch (Exception e) {
                e.printStackTrace();
            }

            ShowProgressBar();
            // Keeps the screen awake during the upload; onPostExecute clears the flag.
            PencairanActivity2.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r){
            // The screen-on flag is cleared first, so it is removed even if later steps throw.
            PencairanActivity2.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // progressDialog was created by ShowProgressBar in onPreExecute, so it is non-null
            // here.
            if(progressDialog.isShowing())
                progressDialog.dismiss();

            try {
                Toast.makeText(PencairanActivity2.this, r, Toast.LENGTH_SHORT).show();
                // isSuccess was set by simpanDATA from the procedure's sts column.
                if (isSuccess) {
                    dbcenter = new DataHelper(PencairanActivity2.this);
                    SQLiteDatabase db = dbcenter.getWritableDatabase();
                    // The draft row for this nopk is deleted only after the server confirmed the
                    // save.
                    db.execSQL("delete from pencairan where nopk = ?;", new Object[]{nopk});
                    db.close();
                    dbcenter.close();

                    // The screen goes back to the state of a fresh start: cleared, locked and
                    // waiting for a new number.
                    btnSIMPAN.setEnabled(false);
                    clearTEXT();
                    keyTEXT(false);
                    btnNOPK.setText("GO");
                    etNOPK.setEnabled(true);
                    etNOPK.setText("");
                    etNOPK.requestFocus();
                    etNOKTP.setText("");
                    ListPencairanActivity.bswip = true;

                    // When opened with a noktp extra the screen closes; otherwise it stays ready
                    // for a new number.
                    if (noktp!=null)
                    {
                        finish();
                    }
                } else {
                    // An unsuccessful save shows this text after the server's own message.
                    Toast.makeText(PencairanActivity2.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e){}
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // simpanDATA leaves its message in pesan, which is returned to onPostExecute.
                simpanDATA();
                z=pesan;
            } catch (Exception ex)
            {
                isSuccess=false;
                z=ex.getMessage();
            }
            return z;
        }
    }


    // This file shows one part of the PencairanActivity2 class: the background tasks that verify
    // the entered data and that load the survey and lookup lists. It uses
    // these members declared elsewhere in the class:
    //   public void getDATA()
    //   public void loadSURVEY()
    //   public void loadTEMP() throws Exception
    //   public void checkDATA()
    //   public void clearTEXT()
    //   public void keyTEXT(Boolean val)
    public class CheckVERIFIKASI extends AsyncTask<String,String,String>
    {
        /**
         * Replaces any visible verification dialog with a new cancelable one.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try
            {
                if (pDialog!=null&&pDialog.isShowing())
                {
                    pDialog.dismiss();pDialog = null;
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            pDialog = new ProgressDialog(PencairanActivity2.this);
            pDialog.setMessage("Verifikasi Data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * r is the first validation message, or "" when every check passed.
         */
        @Override
        protected void onPostExecute(String r) {
            String ys="Ya";String no="Tidak";
            try {
                pDialog.dismiss();
                // A message is only shown; the form stays editable for corrections.
                if(!r.equals(""))
                {
                    Toast.makeText(PencairanActivity2.this, r, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //pop up data yang diinputkan sudah benar
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        // Yes locks the form with keyTEXT(false), shows and enables Simpan,
                        // disables Verifikasi, and turns the four camera and signature buttons
                        // back on so the photo and signatures can still be taken. No leaves the
                        // form as it is.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    keyTEXT(false);

                                    btnSIMPAN.setVisibility(View.VISIBLE);
                                    btnSIMPAN.setEnabled(true);
                                    btnSIMPAN.setText("Simpan");
                                    btnVERIFIKASI.setEnabled(false);
                                    fab.setEnabled(true);fab2.setEnabled(true);fab3.setEnabled(true);
                                    fab4.setEnabled(true);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };

                    // The confirmation dialog cannot be dismissed without choosing.
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(PencairanActivity2.this);
                    builder.setMessage("Yakin data yang diinput sudah benar?").setPositiveButton(ys, dialogClickListener)
                            .setNegativeButton(no, dialogClickListener).setCancelable(false).show();
                }
            }
            catch (Exception ex)
            {

            }
        }

        /**
         * Clears the shared result fields, then runs checkDATA, whose outcome is in pesan. An
         * exception returns its message instead.
         */
        @Override
        protected String doInBackground(String... params) {
            pesan="";
            isAdadata=false;
            isSuccess=false;
            try
            {
                checkDATA();
                z=pesan;
            }
            catch (Exception ex)
            {
                isSuccess=false;
                z=ex.getMessage();
                Log.i(TAG, "Error");
            }
            return z;
        }
    }

    /**
     * Background task for the GO button. doInBackground runs getDATA; onPostExecute, on the UI
     * thread, loads the survey, the remaining lookup lists and any draft, then unlocks the form.
     */
    public class CheckData extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner and hides the background image while the lookup runs.
            avi.setVisibility(View.VISIBLE);avi.show();
            bgImage.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            avi.hide();
            try {
                // Any message from getDATA is shown first, whatever the outcome.
                if(!r.equals(""))
                {
                    Toast.makeText(PencairanActivity2.this, r, Toast.LENGTH_SHORT).show();
                }

                // Three outcomes: the call failed (connection toast), the number was rejected
                // (form cleared and locked), or it was accepted (form loaded below).
                if (isSuccess)
                {
                    if (isAdadata)
                    {
                        // Loads the survey row first, which also sets sSTS, the sO baselines and
                        // the guarantor signature stream used below.
                        System.out.println("p1");
                        //muncul data permohonan
                        loadSURVEY();

                        try
                        {
                            // A second connection is opened here for the lookup lists.
                            DBSQLConnection kt=new DBSQLConnection();
                            Connection Conn = kt.openConnection();

                            if (Conn != null) {
                                // Locks the number and KTP fields and turns the button into "X" so
                                // the next press resets. The form is then enabled, with ADM off
                                // until tenor and vehicle type let getKODEADM fill it.
                                etNOKTP.setEnabled(false);etNOPK.setEnabled(false);btnNOPK.setText("X");
                                keyTEXT(true);etADM.setEnabled(false);
                                // The camera and the applicant and CS signature buttons stay off
                                // until the verification dialog is confirmed; fab3 keeps the state
                                // keyTEXT(true) gave it.
                                fab.setEnabled(false);fab2.setEnabled(false);
                                fab4.setEnabled(false);
                                // With sHR08 "T" and a CS signature already downloaded, the CS
                                // signature button is hidden.
                                if(imTTDCS!=null&&sHR08.equals("T")) fab4.setVisibility(View.GONE);
                                // With no status loaded, the spouse fields stay disabled.
                                if (sSTS.equals("")) {etPASANGAN.setEnabled(false);etKTPPASANGAN.setEnabled(false);etTGLLAHIR.setEnabled(false);}
                                // The credit type defaults to "T"; checking rbMT also fires the
                                // radio listener, which sets the same value.
                                sMYT="T";rbMT.setChecked(true);etPENERIMA.requestFocus();

                                // The downloaded CS signature file is shown only when getDATA read
                                // a blob for it.
                                if(imTTDCS!=null)
                                {
                                    Uri imgPhotos;
                                    File photos = new File(strSDCardPathName + ckodecbg+nopk+"TTDCS.jpg");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {imgPhotos = FileProvider.getUriForFile(getApplicationContext(), "id.rudy.mypfi_mobilesurvey.provider", photos);}
                                    else {imgPhotos=Uri.fromFile(photos);}
                                    Glide.with(PencairanActivity2.this).load(imgPhotos).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTDCS);
                                    ivTTDCS.setPadding(8,8,8,8);
                                    ivTTDCS.setScaleType(ImageView.ScaleType.FIT_XY);
                                }
                                // The guarantor signature file is shown only when loadSURVEY read
                                // a blob for it.
                                if (imTTDP!=null)
                                {
                                    Uri imgPhotos;
                                    File photos = new File(strSDCardPathName + ckodecbg+nopk+"TTDKONSUMEN2.jpg");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {imgPhotos = FileProvider.getUriForFile(getApplicationContext(), "id.rudy.mypfi_mobilesurvey.provider", photos);}
                                    else {imgPhotos=Uri.fromFile(photos);}
                                    Glide.with(PencairanActivity2.this).load(imgPhotos).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTDKONS2);
                                    ivTTDKONS2.setPadding(8,8,8,8);
                                    ivTTDKONS2.setScaleType(ImageView.ScaleType.FIT_XY);
                                }

                                //isi SORDER
                                ArrayList<String> xarrSorder = new ArrayList<String>();ArrayList<String> xarrNamaSorder = new ArrayList<String>();ArrayList<String> xarrKodeSorder = new ArrayList<String>();ArrayList<Integer> xiconSorder=new ArrayList<Integer>();
                                // Order sources come from procedure mode '1', each with the
                                // ic_no_avatar icon.
                                String query = "exec mp_PENCAIRAN ?,'1'";
                                PreparedStatement stmt = Conn.prepareStatement(query);
                                stmt.setString(1, ckodecbg);
                                ResultSet rs = stmt.executeQuery();
                                int cc=0;
                                while (rs.next())
                                {
                                    xarrSorder.add(rs.getString("kdorder"));
                                    xarrNamaSorder.add(rs.getString("Keterangan"));
                                    xarrKodeSorder.add(rs.getString("kdorder")+" - "+rs.getString("Keterangan"));
                                    xiconSorder.add(R.drawable.ic_no_avatar);cc++;
                                }
                                // Arrays are replaced only when rows came back; otherwise the
                                // previous lists remain.
                                if(cc>0)
                                {
                                    arrSORDER=new String[xarrSorder.size()];arrSORDER=xarrSorder.toArray(arrSORDER);
                                    arrNamaSORDER=new String[xarrNamaSorder.size()];arrNamaSORDER=xarrNamaSorder.toArray(arrNamaSORDER);
                                    arrKodeSORDER=new String[xarrKodeSorder.size()];arrKodeSORDER=xarrKodeSorder.toArray(arrKodeSORDER);
                                    imgSORDER=new int[xiconSorder.size()];Integer[] temp=xiconSorder.toArray(new Integer[xiconSorder.size()]);
                                    for (int i=0;i<xiconSorder.size();i++){imgSORDER[i]=temp[i];}
                                }

                                stmt.close();rs.close();

                                //isi TENOR
                                ArrayList<String> xarrTENOR = new ArrayList<String>();ArrayList<String> xarrKETTENOR = new ArrayList<String>();ArrayList<String> xarrKETTENOR2 = new ArrayList<String>();
                                // Tenors come from mp_INFOTBL mode '34'. Each display text is the
                                // trimmed code plus " Bulan" (e.g. "12 Bulan"), and the second
                                // column is empty.
                                query="exec mp_INFOTBL ?,'34'";
                                stmt = Conn.prepareStatement(query);
                                stmt.setString(1, ckodecbg);
                                rs = stmt.executeQuery();cc=0;
                                while (rs.next())
                                {
                                    xarrTENOR.add(rs.getString("kode"));
                                    xarrKETTENOR.add(rs.getString("Kode").trim()+" Bulan");
                                    xarrKETTENOR2.add("");cc++;
                                }

                                if (cc>0)
                                {
                                    arrTENOR=new String[xarrTENOR.size()];arrTENOR=xarrTENOR.toArray(arrTENOR);
                                    arrKETTENOR=new String[xarrKETTENOR.size()];arrKETTENOR=xarrKETTENOR.toArray(arrKETTENOR);
                                    arrKETTENOR2=new String[xarrKETTENOR2.size()];arrKETTENOR2=xarrKETTENOR2.toArray(arrKETTENOR2);
                                }

                                stmt.close();rs.close();

                                //isi DEALER
                                ArrayList<String> xarrDEALER = new ArrayList<String>();ArrayList<String> xarrKETDEALER = new ArrayList<String>();ArrayList<String> xarrKODEDEALER = new ArrayList<String>();
                                // Dealers come from procedure mode '2' as kdsupplier codes with
                                // descriptions.
                                query="exec mp_PENCAIRAN ?,'2'";
                                stmt = Conn.prepareStatement(query);
                                stmt.setString(1, ckodecbg);
                                rs = stmt.executeQuery();cc=0;
                                while (rs.next())
                                {
                                    xarrDEALER.add(rs.getString("kdsupplier"));
                                    xarrKETDEALER.add(rs.getString("Keterangan"));
                                    xarrKODEDEALER.add(rs.getString("kdsupplier")+" - "+rs.getString("Keterangan"));cc++;
                                }

                                if (cc>0)
                                {
                                    arrDEALER=new String[xarrDEALER.size()];arrDEALER=xarrDEALER.toArray(arrDEALER);
                                    arrKETDEALER=new String[xarrKETDEALER.size()];arrKETDEALER=xarrKETDEALER.toArray(arrKETDEALER);
                                    arrKODEDEALER=new String[xarrKODEDEALER.size()];arrKODEDEALER=xarrKODEDEALER.toArray(arrKODEDEALER);
                                }

                                stmt.close();rs.close();

                                //isi AO
                                ArrayList<String> xarrAO = new ArrayList<String>();ArrayList<String> xarrKETAO = new ArrayList<String>();ArrayList<String> xarrKODEAO = new ArrayList<String>();ArrayList<Integer> xiconAO=new ArrayList<Integer>();
                                // Surveyors come from mode '3', filtered by the session status and
                                // posko code.
                                query="exec mp_PENCAIRAN ?,'3','','','',?,?";
                                stmt = Conn.prepareStatement(query);
                                stmt.setString(1, ckodecbg);
                                stmt.setString(2, cstatus);
                                stmt.setString(3, ckodenposko);
                                rs = stmt.executeQuery();cc=0;
                                while (rs.next())
                                {
                                    xarrAO.add(rs.getString("kdsurveyor"));
                                    xarrKETAO.add(rs.getString("Keterangan"));
                                    xarrKODEAO.add(rs.getString("kdsurveyor")+" - "+rs.getString("Keterangan"));
                                    xiconAO.add(R.drawable.ic_no_avatar);cc++;
                                }

                                if (cc>0)
                                {
                                    arrAO=new String[xarrAO.size()];arrAO=xarrAO.toArray(arrAO);
                                    arrKETAO=new String[xarrKETAO.size()];arrKETAO=xarrKETAO.toArray(arrKETAO);
                                    arrKODEAO=new String[xarrKODEAO.size()];arrKODEAO=xarrKODEAO.toArray(arrKODEAO);
                                    imgAO=new int[xiconAO.size()];Integer[] temp=xiconAO.toArray(new Integer[xiconAO.size()]);
                                    for (int i=0;i<xiconAO.size();i++){imgAO[i]=temp[i];}
                                }

                                stmt.close();rs.close();

                                //isi JENIS
                                ArrayList<String> xarrJENIS = new ArrayList<String>();ArrayList<String> xarrKETJENIS = new ArrayList<String>();ArrayList<String> xarrKODEJENIS = new ArrayList<String>();
                                // Vehicle types come from mode '4'.
                                query="exec mp_PENCAIRAN ?,'4'";
                                stmt = Conn.prepareStatement(query);
                                stmt.setString(1, ckodecbg);
                                rs = stmt.executeQuery();cc=0;
                                while (rs.next())
                                {
                                    xarrJENIS.add(rs.getString("kdjenis"));
                                    xarrKETJENIS.add(rs.getString("Keterangan"));
                                    xarrKODEJENIS.add(rs.getString("kdjenis")+" - "+rs.getString("Keterangan"));cc++;
                                }

                                if (cc>0)
                                {
                                    arrJENIS=new String[xarrJENIS.size()];arrJENIS=xarrJENIS.toArray(arrJENIS);
                                    arrKETJENIS=new String[xarrKETJENIS.size()];arrKETJENIS=xarrKETJENIS.toArray(arrKETJENIS);
                                    arrKODEJENIS=new String[xarrKODEJENIS.size()];arrKODEJENIS=xarrKODEJENIS.toArray(arrKODEJENIS);
                                }

                                // loadTEMP runs last, so a saved draft overwrites the survey
                                // values and its agent lookup can read the order and dealer it
                                // restores.
                                stmt.close();rs.close();

                                //muncul data temp
                                loadTEMP();
                            }
                            else
                            {
                                // With no connection only an empty toast appears and the form
                                // stays locked.
                                Toast.makeText(PencairanActivity2.this, "", Toast.LENGTH_SHORT).show();
                            }

                            Conn.close();
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                    else
                    {
                        // A rejected number leaves the form cleared and locked; the reason was
                        // already shown.
                        clearTEXT();
                        keyTEXT(false);
                    }
                }
                else
                {
                    // Shown when getDATA could not complete its server call.
                    Toast.makeText(PencairanActivity2.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception ex)
            {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            try
            {
                // getDATA writes pesan, isSuccess and isAdadata, which onPostExecute reads.
                getDATA();
                z=pesan;
            }
            catch (Exception ex)
            {
                isSuccess=false;
                z=ex.getMessage();
            }
            return z;
        }
    }
}
