/*
 * Lets a user photograph or pick an identity-card image, send it to an OCR web service, review the
 * returned fields and store them in a database through a stored procedure. The floating button
 * resets all state and opens a camera/gallery chooser. onActivityResult then writes a rotated JPEG
 * under a fixed name and shows it. The main button's text acts as a mode switch: "CEK OCR" starts
 * CheckOCR, whose result bacaJsonKTP parses before relabelling the button, and any other label
 * runs saveDATA. The fields result, pesan and isSuccess, plus the static context, are shared
 * between the UI thread and both background tasks.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.rudy.mypfi_mobilesurvey.BuildConfig;
import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.ImageUtils;
import id.rudy.mypfi_mobilesurvey.service.GPSTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FotoOCRActivity extends AppCompatActivity {
    /**
     * Request code used for both the camera and the gallery intents; onActivityResult handles only
     * this code, so both sources go through the same branch.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    Button btCEKOCR;
    ImageView ivfoto;
    TextView tvNIK,tvNAMA,tvTTGL,tvJKD,tvALAMAT,tvRTRW,tvKEL,tvKEC,tvAGAMA,tvSTSKAWIN,tvPEKERJAAN;
    /**
     * Absolute path of the temp file made by createImageFile; onActivityResult builds picUri from
     * it and deletes that file once the final JPEG is written.
     */
    String mCurrentPhotoPath;
    /**
     * sKODE picks the temp and final file names and whether the preview is updated; the floating
     * button sets it to "B" before selectImage, because createImageFile and onActivityResult call
     * sKODE.equals on it.
     */
    String ckodecbg,cuserid,cdebitur,sKODE;
    private static final String TAG = "MyActivity";
    ProgressDialog progressDialog;
    /**
     * Static so the static rotateImageIfRequired can reach a ContentResolver; set in onCreate,
     * cleared in onDestroy, and also used by CheckOCR to build its dialogs.
     */
    private static Context context;
    String PROVINSI,KABUPATEN,KECAMATAN,KELURAHAN,WARGANEGARA;
    /**
     * Parsed card fields: bacaJsonKTP fills them, clearDATA resets each to "", and simpanDATA
     * sends them; the preview's click handler trims NAMA, which clearDATA sets before any photo
     * can be shown.
     */
    String NIK,NAMA,TEMPAT_LAHIR,TGL_LAHIR,JENIS_KELAMIN,GOL_DARAH,ALAMAT,RT,RW,AGAMA,STS_KAWIN,PEKERJAAN;

    String sTGLLAHIR;
    SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd");
    /**
     * Directory prefix read from the session preferences; file paths are built by plain
     * concatenation (prefix + "KTPFOTO_OCR.jpg"), so the stored value must end with a path
     * separator.
     */
    static String strSDCardPathName = "";

    public final int SELECT_FILE = 1;
    Double latA = 0.0;
    Double lngA = 0.0;
    FUNCTION_A fnc = new FUNCTION_A();
    /**
     * Coded forms derived in bacaJsonKTP and sent by simpanDATA: sJK is "W" or "P", sSTSKAWIN is
     * "1", "2" or "3", and sTGL_LHR is the converted birth date.
     */
    String sGOLDARAH,sTGL_LHR,sJK,sSTSKAWIN,sAGAMA;

    ImageUtils imu = new ImageUtils();
    /**
     * result, pesan and isSuccess are written on background threads and read in onPostExecute;
     * each task resets them at its start so an earlier run's outcome does not leak in.
     */
    String result = "";
    String pesan = "";
    Boolean isSuccess = false;
    Bitmap myBitmap;
    GPSTracker gps;
    /**
     * ktpFile is the final JPEG that CheckOCR uploads; it is assigned before the preview bitmap is
     * set, so a non-null preview drawable means the confirm dialog can read its path.
     */
    File newFile,ktpFile;
    Uri picUri;
    FloatingActionButton fab;
    private String imagePath;

    /**
     * Original width and height recorded by getResizedBitmap before scaling.
     */
    int iwidth,iheight;
    public String API_URL = "https://reqres.in/api/users/2";
    /**
     * Sent by CheckOCR as the basic-auth user and password and as the x-api-key header value.
     */
    private String  API_USER = "YOUR_API_USER",API_PASS = "YOUR_API_PASS",API_KEY = "YOUR_API_KEY";

    /**
     * responseData keeps the body of the last successful OCR response for bacaJsonKTP; ocrType
     * starts at "1", which selects the card endpoint and is the only type onPostExecute parses.
     */
    String responseData = "",ocrType = "1";

    /**
     * One client shared by every instance: 60 s connect and read timeouts, and 120 s for writing,
     * which covers the multipart image upload.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foto_ocr);

        cdebitur = getIntent().getStringExtra("cdebitur");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Debitur "+cdebitur);
        getSupportActionBar().setSubtitle("Foto KTP OCR");
        // getActionBar returns the first Toolbar in the decor view; its children at index 0 and 2
        // are cast to TextView and resized as the title and subtitle.
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        ((TextView)actionBar.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((TextView)actionBar.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        // Each key is read only when present; otherwise cuserid and ckodecbg stay null and the
        // static directory keeps whatever an earlier instance loaded.
        SharedPreferences pref = getSharedPreferences("mysession", MODE_PRIVATE);
        if (pref.contains("xpathdir2")) strSDCardPathName = pref.getString("xpathdir2", "");
        if (pref.contains("xuserid")) cuserid = pref.getString("xuserid", "");
        if (pref.contains("xkodecbg")) ckodecbg = pref.getString("xkodecbg", "");
        context = this;

        btCEKOCR = (Button) findViewById(R.id.btCEKOCR);
        ivfoto = (ImageView) findViewById(R.id.ivfoto);
        tvNIK = (TextView) findViewById(R.id.tvnik);
        tvNAMA = (TextView) findViewById(R.id.tvnama);
        tvTTGL = (TextView) findViewById(R.id.tvttgl);
        tvJKD = (TextView) findViewById(R.id.tvjkd);
        tvALAMAT = (TextView) findViewById(R.id.tvalamat);
        tvRTRW = (TextView) findViewById(R.id.tvrtrw);
        tvKEL = (TextView) findViewById(R.id.tvkel);
        tvKEC = (TextView) findViewById(R.id.tvkec);
        tvAGAMA = (TextView) findViewById(R.id.tvagama);
        tvSTSKAWIN = (TextView) findViewById(R.id.tvstskawin);
        tvPEKERJAAN = (TextView) findViewById(R.id.tvpekerjaan);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting sKODE, clearing old results and opening the chooser must happen in this
                // order, because the chooser's camera branch needs sKODE to name the temp file.
                sKODE = "B";
                clearDATA();
                selectImage();
            }
        });

        ivfoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the saved JPEG in the viewer only once a photo is shown; the path is the
                // fixed name onActivityResult writes for code "B".
                if (ivfoto.getDrawable() != null) {
                    Intent intent = new Intent(FotoOCRActivity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW KTP");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", NIK);
                    intent.putExtra("namakons", NAMA.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + "KTPFOTO_OCR.jpg");
                    startActivity(intent);
                }

            }
        });

        btCEKOCR.setEnabled(true);
        btCEKOCR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The button label chooses the action: "CEK OCR" asks for confirmation and
                    // runs OCR, while "UPLOAD DATA", set after a successful parse, saves. Any
                    // exception from either path is swallowed.
                    if(btCEKOCR.getText().equals("CEK OCR")){
                        if (ivfoto.getDrawable() != null) {

                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the positive answer starts OCR; the task gets the type,
                                    // the JPEG path, and two empty strings that are used only by
                                    // verification type "0".
                                    if (which==DialogInterface.BUTTON_POSITIVE){
                                        CheckOCR checkOCR = new CheckOCR();
                                        checkOCR.execute(ocrType,ktpFile.getAbsolutePath(),"","");
                                    }
                                }
                            };

                            new AlertDialog.Builder(FotoOCRActivity.this)
                            .setMessage("Yakin Posisi Foto KTP \nsudah benar?")
                            .setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener)
                            .setCancelable(false)
                            .show();
                        }else{
                            Toast.makeText(FotoOCRActivity.this, "Foto KTP belum ada!", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // Upload also requires a shown photo; the save itself runs in saveDATA off
                        // the UI thread.
                        if (ivfoto.getDrawable() != null) {
                            saveDATA svDATA = new saveDATA();
                            svDATA.execute();
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });


    }

    /**
     * Returns the screen to its first state: empties every parsed and coded field and every label,
     * removes the preview, and re-enables the button as "CEK OCR", which also undoes the disabled
     * state CheckOCR leaves after a failed OCR.
     */
    public void clearDATA() {
        NIK = "";NAMA = "";TEMPAT_LAHIR = "";TGL_LAHIR = "";JENIS_KELAMIN = "";GOL_DARAH = "";
        ALAMAT = "";RT = "";RW = "";KELURAHAN = "";KECAMATAN = "";KABUPATEN = "";PROVINSI = "";
        AGAMA = "";STS_KAWIN = "";PEKERJAAN ="";WARGANEGARA = "";
        sGOLDARAH = "";sAGAMA = "";sSTSKAWIN = "";sJK = "";sTGL_LHR = "";
        // Removing the drawable makes the preview, OCR and upload handlers do nothing until a new
        // image is written.
        ivfoto.setImageResource(0);
        btCEKOCR.setEnabled(true);
        btCEKOCR.setText("CEK OCR");

        tvNIK.setText("");
        tvNAMA.setText("");
        tvTTGL.setText("");
        tvJKD.setText("");
        tvALAMAT.setText("");
        tvRTRW.setText("");
        tvKEL.setText("");
        tvKEC.setText("");
        tvAGAMA.setText("");
        tvSTSKAWIN.setText("");
        tvPEKERJAAN.setText("");
    }

    /**
     * Shows a three-item chooser; Camera and Gallery both start REQUEST_TAKE_PHOTO, and Cancel
     * restores the camera icon on the floating button.
     */
    private void selectImage() {
        ivfoto.setImageResource(0);
        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        Uri ImageCaptureUri;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                        }
                        // If createImageFile failed (for example, a missing directory), the
                        // IOException is swallowed and the camera is simply not started.
                        if (photoFile != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                ImageCaptureUri = FileProvider.getUriForFile(FotoOCRActivity.this, BuildConfig.APPLICATION_ID + ".provider", photoFile);
                            } else {
                                ImageCaptureUri = Uri.fromFile(photoFile);
                            }
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);
                            List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                            // Pins the intent to the first app that answers the capture action, so
                            // no chooser appears.
                            takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                        }
                    }
                } else if (items[item].equals("Gallery")) {
                    Intent takePictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // A temp file is created here as well so mCurrentPhotoPath is set; the
                        // picked image itself arrives as data.getData() in onActivityResult.
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                        }
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }

                } else if (items[item].equals("Cancel")) {
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    static String getMimeType(File file){
        String mimeType = null;
        String uri = file.toString();
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri);
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }

        if ( mimeType == null )
        {
            mimeType = "image/*";
        }

        return mimeType;
    }

    /**
     * Expects "status" equal to "SUCCESS" and a "read" object in which each field is an object
     * holding "value". A missing key throws a JSONException that is only printed: fields assigned
     * before it keep their new values, no label is updated, and the button stays "CEK OCR".
     */
    private void bacaJsonKTP(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            if(jsonobject.getString("status").equals("SUCCESS")){
                JSONObject read = jsonobject.getJSONObject("read");
                System.out.println("-----read----"+read);

                NIK = read.getJSONObject("nik").getString("value");
                NAMA = read.getJSONObject("nama").getString("value");
                TEMPAT_LAHIR = read.getJSONObject("tempatLahir").getString("value");
                TGL_LAHIR = read.getJSONObject("tanggalLahir").getString("value");
                JENIS_KELAMIN = read.getJSONObject("jenisKelamin").getString("value");
                GOL_DARAH = read.getJSONObject("golonganDarah").getString("value");
                ALAMAT = read.getJSONObject("alamat").getString("value");
                String sRTRW = read.getJSONObject("rtRw").getString("value");
                KELURAHAN = read.getJSONObject("kelurahanDesa").getString("value");
                KECAMATAN = read.getJSONObject("kecamatan").getString("value");
                KABUPATEN = read.getJSONObject("kotaKabupaten").getString("value");
                PROVINSI = read.getJSONObject("provinsi").getString("value");
                AGAMA = read.getJSONObject("agama").getString("value");
                STS_KAWIN = read.getJSONObject("statusPerkawinan").getString("value");
                PEKERJAAN = read.getJSONObject("pekerjaan").getString("value");
                WARGANEGARA = read.getJSONObject("kewarganegaraan").getString("value");
                String sBERLAKU = read.getJSONObject("berlakuHingga").getString("value");
                // Splits the combined value by position, so "001/002" gives RT "001" and RW "002".
                // A value shorter than three characters throws StringIndexOutOfBoundsException,
                // which is caught by CheckOCR.onPostExecute rather than here.
                RT = sRTRW.substring(0,3); RW = sRTRW.substring(4);
                // Only the exact value "PEREMPUAN" maps to "W"; every other value, including "",
                // maps to "P".
                if(JENIS_KELAMIN.equals("PEREMPUAN")){
                    sJK = "W";
                }else{
                    sJK = "P";
                }
                // The matches are exact: "KAWIN" gives "1", "CERAI" gives "3", and anything else
                // gives "2", so "BELUM KAWIN" or "CERAI HIDUP" both become "2".
                if(STS_KAWIN.equals("KAWIN")){
                    sSTSKAWIN = "1";
                }else if(STS_KAWIN.equals("CERAI")){
                    sSTSKAWIN = "3";
                }else{
                    sSTSKAWIN = "2";
                }
                // If the date conversion fails, sTGL_LHR keeps its previous value, which is ""
                // after clearDATA.
                try {
                    sTGL_LHR = fnc.getTGLVERSI(TGL_LAHIR);
                }catch (Exception ex){}

                tvNIK.setText(NIK);
                tvNAMA.setText(NAMA.trim());
                tvTTGL.setText(TEMPAT_LAHIR.trim()+"/"+TGL_LAHIR);
                tvJKD.setText(JENIS_KELAMIN.trim()+"/"+GOL_DARAH);
                tvALAMAT.setText(ALAMAT.trim());
                tvRTRW.setText(RT.trim()+"/"+RW);
                tvKEL.setText(KELURAHAN.trim());
                tvKEC.setText(KECAMATAN.trim());
                tvAGAMA.setText(AGAMA.trim());
                tvSTSKAWIN.setText(STS_KAWIN.trim());
                tvPEKERJAAN.setText(PEKERJAAN.trim());

                System.out.println("-----noktp-----"+NIK);
                System.out.println("-----nama------"+ALAMAT);
                System.out.println("-----rt------"+RT);
                System.out.println("-----rw------"+RW);
                System.out.println("-----tanggal lahir------"+TGL_LAHIR+" "+sTGL_LHR);


                // Switches the button to upload mode, so the next tap runs saveDATA with these
                // values.
                btCEKOCR.setText("UPLOAD DATA");
            }else{
                Toast.makeText(this, "Baca data OCR gagal !", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the bundled card sample and reads every field without storing it, so its only effects
     * are the logged status and a printed JSONException for the first missing key.
     */
    private void bacaJsonFromAssetKTP() {
        try {
            JSONObject jsonobject = new JSONObject(loadJSONFromAsset(1));
            String status = jsonobject.getString("status");
            System.out.println("------------------------------------------ status : " + status);
            if(status.equals("SUCCESS")){
                JSONObject read = jsonobject.getJSONObject("read");
                read.getJSONObject("nik").getString("value");
                read.getJSONObject("nama").getString("value");
                read.getJSONObject("tempatLahir").getString("value");
                read.getJSONObject("tanggalLahir").getString("value");
                read.getJSONObject("jenisKelamin").getString("value");
                read.getJSONObject("golonganDarah").getString("value");
                read.getJSONObject("alamat").getString("value");
                read.getJSONObject("rtRw").getString("value");
                read.getJSONObject("kelurahanDesa").getString("value");
                read.getJSONObject("kecamatan").getString("value");
                read.getJSONObject("kotaKabupaten").getString("value");
                read.getJSONObject("provinsi").getString("value");
                read.getJSONObject("agama").getString("value");
                read.getJSONObject("statusPerkawinan").getString("value");
                read.getJSONObject("pekerjaan").getString("value");
                read.getJSONObject("kewarganegaraan").getString("value");
                read.getJSONObject("berlakuHingga").getString("value");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * pil selects the asset: 0, 1 or 2 map to three sample responses. The file is decoded as
     * UTF-8, and null is returned on IOException.
     */
    public String loadJSONFromAsset(int pil) {
        String json = null;
        String JSONFILENAME = "";
        try {
            if(pil==0) {JSONFILENAME = "responbv.json";}
            else if (pil==1) {JSONFILENAME = "responktp.json";}
            else if (pil==2) {JSONFILENAME = "responkk.json";}

            InputStream is = getAssets().open(JSONFILENAME);
            // The buffer is sized from available() and filled with a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }



    /**
     * Runs on saveDATA's background thread. It opens a JDBC connection, calls mp_OCRKTP with 20
     * arguments (a fixed "0", the card fields, the codes, branch code and user id), and sets
     * isSuccess and pesan from the returned rows. If the procedure returns no rows, isSuccess
     * stays false and pesan stays "".
     */
    public void simpanDATA(){
        isSuccess = false;
        pesan = "";
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            // A null connection is reported as a connectivity message and no call is attempted.
            if(Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            }else{
                try{

                    // Uses JDBC call escape syntax; the parameter order must match the procedure's
                    // declaration.
                    PreparedStatement prep = Conn.prepareStatement("{call mp_OCRKTP(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1,"0");
                    prep.setString(2,NIK);
                    // Every trim and toUpperCase needs a non-null field; clearDATA or bacaJsonKTP
                    // has set all of them to strings before the upload button can be reached.
                    prep.setString(3,NAMA.trim().toUpperCase());
                    prep.setString(4,TEMPAT_LAHIR.trim().toUpperCase());
                    prep.setString(5,sTGL_LHR);
                    prep.setString(6,sJK);
                    prep.setString(7,GOL_DARAH.toUpperCase());
                    prep.setString(8,ALAMAT.trim().toUpperCase());
                    prep.setString(9,RT.trim());
                    prep.setString(10,RW.trim());
                    prep.setString(11,KELURAHAN.trim().toUpperCase());
                    prep.setString(12,KECAMATAN.trim().toUpperCase());
                    prep.setString(13,KABUPATEN.trim().toUpperCase());
                    prep.setString(14,PROVINSI.trim().toUpperCase());
                    prep.setString(15,AGAMA.trim().toUpperCase());
                    prep.setString(16,sSTSKAWIN);
                    prep.setString(17,PEKERJAAN.trim().toUpperCase());
                    prep.setString(18,WARGANEGARA.trim().toUpperCase());
                    prep.setString(19,ckodecbg);
                    prep.setString(20,cuserid);
                    try {
                        ResultSet resultSet = prep.executeQuery();
                        Log.i(TAG, "S1");
                        // Each row overwrites pesan and isSuccess, so the last row decides; rows
                        // with sts true and then false end with isSuccess false and the generic
                        // failure message.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            System.out.println("-----pesan saveX----"+pesan+" "+TGL_LAHIR);
                            if(resultSet.getBoolean("sts")){
                                isSuccess = true;
                            }else{
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }
                            System.out.println("-----pesan save----"+pesan);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            // Reached even when the call failed, because the inner catches absorb those errors, so
            // the connection is closed in both cases.
            if (Conn != null) {
                Conn.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses simpan data gagal";
        }
    }

    /**
     * Shows a horizontal 0–100 dialog that advances on a timer, not with real work: a thread posts
     * a message every 700 ms and the handler adds 1, reaching 100 after about 70 s.
     * saveDATA.onPostExecute dismisses it.
     */
    private void ShowProgressBar() {

        // The no-argument Handler binds to the calling thread's Looper; this is called from
        // onPreExecute on the main thread, so progress updates run there.
        Handler handle = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1); // Incremental update of the number of values
            }
        };

        progressDialog = new ProgressDialog(this);

        progressDialog.setMax(100); // The maximum value
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false); //agar tidak dismiss sebelum proses selesai
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop checks only the counter, not whether the dialog is still showing,
                    // so the thread keeps ticking after dismissal until the counter hits the
                    // maximum.
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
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
     * Creates an empty JPEG in the configured directory. createTempFile inserts random digits
     * between prefix and suffix (for example "KTPFOTO_TEMP123.jpg"), so repeated captures never
     * collide. It throws IOException if the directory cannot be written.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "";
        if(sKODE.equals("B")){
            imageFileName = "KTPFOTO_TEMP";
        }else{
            imageFileName = "FTWA_TEMP";
        }

        System.out.println("img : "+imageFileName);
        File storageDir = new File(strSDCardPathName);
        File image = File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /**
     * Turns the camera or gallery result into one JPEG at a fixed path, shows it, and changes the
     * floating button icon. Any message collected along the way is shown as a single long toast at
     * the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String pesan = "";
        Boolean zscalX = true;
        if (requestCode == REQUEST_TAKE_PHOTO) {
            try {
                if (resultCode == RESULT_OK) {
                    String strNewName = "";
                    // Code "B" always writes to "KTPFOTO_OCR.jpg", overwriting the previous
                    // capture; this is the name the preview viewer opens.
                    if(sKODE.equals("B")){
                        strNewName = "KTPFOTO_OCR.jpg";
                    }else{
                        strNewName = "FT_WA.jpg";
                    }
                    String NewPath = strSDCardPathName + strNewName;
                    System.out.println("path : "+NewPath);
                    try {
                        File tempFile = new File(mCurrentPhotoPath);
                        System.out.println("a :" + tempFile);
                        // A missing temp file is only logged and reported; processing continues,
                        // and the later bitmap read fails into the IOException catch.
                        if (tempFile.exists()) {
                            System.out.println("-------------------- file temp img exist ");
                        } else {
                            System.out.println("-------------------- file temp img not exist ");
                            pesan = "file temp img not exist ";
                        }
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            picUri = FileProvider.getUriForFile(this,
                                    BuildConfig.APPLICATION_ID + ".provider", tempFile);
                        }else{
                            picUri = Uri.fromFile(tempFile);
                        }

                        try {
                            // A result carrying a URI, typically from the gallery, is decoded from
                            // that URI and not resized. Otherwise the image is the camera's output
                            // in the temp file, read through picUri and scaled to 1000 px wide.
                            if((sKODE.equals("B") || sKODE.equals("C")) && (requestCode == REQUEST_TAKE_PHOTO) && (data!=null) && (data.getData()!=null) ){
                                myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                                myBitmap = rotateImageIfRequired(myBitmap, data.getData());

                                // here uri is general uri like file:///mnt/sdcard/My%20Camera/myImage.jpg | content://media/external/images/....

                                Uri imgUri = data.getData();
                                // Looks up the file path column for the picked URI through the
                                // content resolver.
                                String[] filepathColum = {MediaStore.Images.Media.DATA};
                                Cursor cursor = getContentResolver().query(imgUri, filepathColum,null,null,null);
                                cursor.moveToFirst();
                                int columIndex = cursor.getColumnIndex(filepathColum[0]);
                                String picturePath = cursor.getString(columIndex);
                                cursor.close();

                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                myBitmap.compress(Bitmap.CompressFormat.JPEG,100,bytes);

                                zscalX = false;

                            }else{

                                myBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), picUri);

                                myBitmap = rotateImageIfRequired(myBitmap, picUri);
                                // Camera photos are scaled so the width is 1000 px before saving,
                                // which keeps the upload size bounded.
                                myBitmap = getResizedBitmap(myBitmap, 1000);
                                zscalX = true;
                            }
                            // Both branches compress at quality 100 into a fresh buffer, which is
                            // then written to NewPath.
                            int icompquality = 100;
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            if(bytes.toByteArray().length / 1024 > 1000){
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, icompquality, bytes);
                            }else{
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, icompquality, bytes);
                            }
                            ktpFile = new File(NewPath);
                            // createNewFile does nothing if the file already exists;
                            // FileOutputStream then truncates it, so the old capture is replaced.
                            ktpFile.createNewFile();
                            FileOutputStream fo = new FileOutputStream(ktpFile);
                            fo.write(bytes.toByteArray());
                            fo.close();

                            // Deletes the temp file from createImageFile for both sources; for the
                            // gallery it is the empty placeholder.
                            File file = new File(mCurrentPhotoPath);
                            boolean deleted = file.delete();
                            newFile = new File(NewPath);
                            // Only code "B" updates the preview and switches the floating button
                            // to the edit icon; the preview being set is what later enables OCR
                            // and upload.
                            if(sKODE.equals("B")) {
                                ivfoto.setImageBitmap(myBitmap);
                                ivfoto.setScaleType(ImageView.ScaleType.FIT_XY);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp,context.getTheme()));
                                } else {
                                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp));
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
                            pesan = "Proses capture gagal! silakan ulangi kembali";
                        }
                        if (mCurrentPhotoPath == null) {
                            Toast.makeText(this, "Proses capture gagal! ulangi kembali", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        pesan = ex.toString();
                    }
                } else {
                    // A cancelled capture restores the camera icon for code "B".
                    if(sKODE.equals("B")) {
                        fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
                    }
                    System.out.println("test");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = ex.toString();
            }
        }
        if(!pesan.equals("")){
            Toast.makeText(this, pesan, Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reads the EXIF orientation from the image stream and undoes the common rotations, so a
     * ROTATE_90 photo is turned 90 degrees. If the stream cannot be opened or parsed, the image is
     * returned unchanged, and mirrored orientations also fall through unchanged. It needs the
     * static context to be set.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {

        ExifInterface ei = null;
        try(InputStream ii = context.getContentResolver().openInputStream(selectedImage)){
            System.out.println("ii : "+ii);
            ei = new ExifInterface(ii);
        }catch(Exception ex){
        }

        if (ei == null) return img;
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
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
     * Rotates with a filtered matrix, which swaps the dimensions for 90 and 270 degrees (4000x3000
     * becomes 3000x4000). It recycles the input, so callers must use only the returned bitmap,
     * which is why myBitmap is reassigned.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * For any bitmap with positive dimensions the ratio is positive, so width becomes maxSize and
     * height follows the ratio. For example, 3000x4000 gives ratio 0.75 and 1000x1333, and
     * 4000x3000 gives 1000x750. Smaller images are scaled up, so 800x600 becomes 1000x750.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        iwidth = image.getWidth();
        iheight = image.getHeight();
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
     * Depth-first search for the first androidx Toolbar under the given view; it returns null if
     * none is found or if an exception is thrown.
     */
    public ViewGroup getActionBar(View view) {
        try{
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg instanceof Toolbar) {
                    return vg;
                }
                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup innerCh = getActionBar(vg.getChildAt(i));
                    if (innerCh != null)
                        return innerCh;
                }
            }
        }catch(Exception ex){}

        return null;
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points to this instance, so a newer
        // instance's value is not wiped.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Saves the parsed fields: onPreExecute shows the timed progress dialog and keeps the screen
     * on, doInBackground runs simpanDATA, and onPostExecute toasts its message. On success it then
     * notifies NasabahOcrActivity and closes this screen.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                Toast.makeText(FotoOCRActivity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    // On success, the static flag in NasabahOcrActivity is set and the NIK is
                    // passed to its static ac_akf before finishing; any exception here is
                    // swallowed.
                    NasabahOcrActivity.bOCRDEB = true;

                    NasabahOcrActivity.ac_akf.loadNIK(NIK);
                    finish();
                } else {
                    Toast.makeText(FotoOCRActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                    simpanDATA();
                    // Returns simpanDATA's message, which can be "" when the procedure returned no
                    // rows, giving an empty toast.
                    result = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                result = ex.getMessage();
            }
            return result;
        }
    }


    /**
     * Posts an OCR request off the UI thread. The parameters are the type code, then either a file
     * path or three verification values. On success the raw JSON is left in responseData for
     * onPostExecute.
     */
    private class CheckOCR extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog is built on the static context, which is this activity while it
            // is alive.
            pDialog = new ProgressDialog(context);

            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            // The dialog can be cancelled by the user, but that only hides it; the request keeps
            // running.
            pDialog.setCancelable(true);
            pDialog.show();

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected String doInBackground(String... params) {
            result = "";
            pesan = "";
            isSuccess = false;
            String sid;
            sid = params[0];
            String svalue1 = params[1];
            String svalue2 = params[2];
            String svalue3 = params[3];

            String strUrl = "";
            try {
                System.out.println("------------------------------------background sid : "+sid);
                ocrType = sid;
                // Converts the type string to an index. An unknown type leaves strUrl empty, and
                // OkHttp's url("") then throws IllegalArgumentException, which the inner catch
                // absorbs, leaving isSuccess false.
                int it = -1;
                switch (sid) {
                    case "0": it = 0; break;
                    case "1": it = 1; break;
                    case "2": it = 2; break;
                    case "3": it = 3; break;
                }
                switch (it) {
                    // All endpoints share the OCR_URL base from the build config. Type "1" is the
                    // card endpoint, and it is the only type this activity sends.
                    case 0: strUrl = BuildConfig.OCR_URL + "identity/v1/verification";break;
                    case 1: strUrl = BuildConfig.OCR_URL + "ocr/v1/ktp";break;
                    case 2: strUrl = BuildConfig.OCR_URL + "ocr/v1/kk";break;
                    case 3: strUrl = BuildConfig.OCR_URL + "ocr/v1/stnk";break;
                }

                // Credentials.basic produces the "Basic" header value from user and password; both
                // it and the API key go on every request.
                String credential = Credentials.basic(API_USER, API_PASS);
                String theA = API_KEY;

                System.out.println("------------------------------------endpoint : " + strUrl);

                try {
                    Request.Builder theRequestBuilder = new Request.Builder()
                            .header("Authorization", credential).header("x-api-key", theA)
                            .url(strUrl);
                    MultipartBody.Builder body = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM);

                    // Type "0" sends three text fields; every other type sends the file as an
                    // "image" part with a MIME type from its extension, for example image/jpeg for
                    // .jpg.
                    if (sid.equals("0")) {
                        body.addFormDataPart("nik", svalue1)
                                .addFormDataPart("name", svalue2)
                                .addFormDataPart("date_of_birth", svalue3);
                    } else {
                        File f = new File(svalue1);
                        // The body reads the file when the request is sent, so a missing file
                        // fails during execute and is caught below.
                        RequestBody theFileBody = RequestBody.create(f, MediaType.parse(getMimeType(f)));
                        body.addFormDataPart("image", f.getName(), theFileBody);
                    }

                    RequestBody theRequestBody = body.build();
                    theRequestBuilder.post(theRequestBody);
                    Request theRequest = theRequestBuilder.build();

                    // try-with-resources closes the response. The body is read once as a string; a
                    // non-2xx status is only logged and leaves isSuccess false.
                    try (Response response = client.newCall(theRequest).execute()) {
                        String theResponseString = (response.body() != null) ? response.body().string() : "null";
                        if (response.isSuccessful()) {

                            System.out.println("Response: " + theResponseString);
                            // Parsing here means a 2xx reply that is not valid JSON throws, is
                            // caught, and is treated as failure.
                            JSONObject jsonobject = new JSONObject(theResponseString);
                            System.out.println("------------------------------------Response sukses json : "+jsonobject);
                            System.out.println("------------------------------------Response sukses: " + theResponseString);
                            responseData = theResponseString;
                            isSuccess = true;
                        } else {
                            System.out.println("------------------------------------failure ");
                            System.out.println("Failure: " + theResponseString);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // result is set only by this outer catch; inner failures leave it "", so no toast
                // appears and the failure dialog is shown instead.
                result = "Proses data gagal!\n"+ex;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String r) {
            // Runs on the UI thread after doInBackground; it releases the keep-screen-on flag and
            // dismisses the dialog before acting on the result.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if(pDialog.isShowing()){
                pDialog.dismiss();
            }

            try {
                // The toast is shown only when the outer catch set a message.
                if (!r.equals("")) {
                    Toast.makeText(FotoOCRActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    // A successful card OCR is parsed into the fields and labels; other types are
                    // ignored.
                    if (ocrType.equals("1")) {
                        bacaJsonKTP(responseData);
                    }
                } else {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    System.out.println("----gagal----");
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    };
                    System.out.println("-----step1----");
                    // The dialog shows pesan when it is non-empty, otherwise a fixed message
                    // saying the OCR could not read the data; its button only logs.
                    String xpsn = "OCR gagal baca file Data!";
                    if (!pesan.equals("")) {
                        xpsn = pesan;
                    }
                    // After a failure the button is relabelled and disabled, so neither a retry
                    // nor an upload is possible until the floating button runs clearDATA.
                    btCEKOCR.setText("UPLOAD DATA");
                    btCEKOCR.setEnabled(false);
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setMessage(xpsn)
                            .setPositiveButton("Ok", dialogClickListener)
                            .setCancelable(false)
                            .show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Hides the soft keyboard using the focused view's window token; it does nothing when no view
     * has focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm =  (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if ( activity.getCurrentFocus()!=null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }
}
