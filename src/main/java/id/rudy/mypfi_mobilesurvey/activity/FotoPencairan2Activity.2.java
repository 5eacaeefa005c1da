/*
 * Collects a set of photos for one record, keyed by the nopk typed into txtnopk, and submits them.
 * onCreate reads session values from the "mysession" preferences, binds every view, starts the map
 * and then wires the listeners. The GO button checks nopk and runs CheckData. Each floating button
 * stores a one-letter code in sKODE and then either opens the camera or calls selectImage. Each
 * image view opens ViewImageActivity on the file "PFI_" + nopk + letter + ".jpg", and the submit
 * button walks a fixed chain of checks before offering to run saveDATA; the listeners share state
 * only through fields such as nopk, sKODE, sFOTO, nama, mCurrentPhotoPath and the coordinates.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.function.CustomMapView;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Implements OnMapReadyCallback so that mapView.getMapAsync(this) in onCreate can hand the map
 * back to this activity, through its onMapReady callback, once the map is ready.
 */
public class FotoPencairan2Activity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Fallback storage directory, built once when the class loads from the external storage root
     * plus "/Pfi/". The trailing slash matters: file names such as "PFI_123456789A.jpg" are
     * appended directly, with no separator added.
     */
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    /**
     * One image view per photo slot. A slot counts as filled exactly when its view holds a
     * drawable: the viewer listeners and the submit checks both test getDrawable() against null.
     */
    ImageView ivKONSUMEN, ivRUMAH, ivKENDARAAN, ivTRANSAKSI, ivSTNK, ivKTP, ivKK, ivLAIN, ivTMPUSAHA, ivRANGKA, ivMESIN, ivINTERVIEW;
    Button btSUBMIT, ceknopk;
    EditText txtnopk;
    TextView tvnama, tvtanggal, tvncair, tvkendaraan, tvwarnatahun, tvbpkbpolisi, tvrangkamesin, tvang, tvlatitude, tvlongitude;
    InputStream imKONSUMEN, imRUMAH, imKENDARAAN, imTRANSAKSI, imSTNK, imKTP, imKK, imRANGKA, imLAIN, imMESIN, imTMPUSAHA, imINTERVIEW;
    private static View vv;
    /**
     * Shared between listeners. nopk is captured on each GO click and used in every file path;
     * sKODE holds the slot letter of the last floating-button press; sFOTO holds "1" to "4" from
     * rgFOTO; nama is trimmed when a viewer opens, so it must be non-null by then.
     */
    String cuserid, nopk, sKODE, cstatus, ckodeposko, ckodecbg, clevel, sFOTO,nama;
    /**
     * cflagsecure is read from preferences and unboxed in onCreate, so it must have a value by
     * then; b1 to b4 are only reset to false in the shown code.
     */
    Boolean cflagsecure, b1, b2, b3, b4;
    TableLayout datakons;
    /**
     * Boxed coordinates compared against 0 in the submit handler. Auto-unboxing there means both
     * must hold a value before submit reaches that check.
     */
    Double dlatitude, dlongitude;
    Intent intent;
    /**
     * Absolute path of the file most recently created for a camera capture. It is kept in a field
     * so that it outlives the click listener that launched the camera.
     */
    String mCurrentPhotoPath;
    /**
     * Reset to 0 on every GO click, along with the slot images.
     */
    int iEFOTO;
    RadioGroup rgFOTO;
    RadioButton rbFTREKLISTRIK, rbFTREKAIR, rbFTREKTELP, rbFTPBB;
    CardView cv1, cv2, cv3;
    /**
     * Static, so it is shared by every instance of this activity. It is set to the current
     * activity in onCreate.
     */
    private static Context context;
    private AVLoadingIndicatorView avi;

    // MAP
    private CustomMapView mapView;
    ImageView bgImage;
    /**
     * fab0 to fab11 each choose a slot letter. The camera buttons are fab1 to fab5 and fab9 (C, D,
     * E, F, G, A). The selectImage buttons are fab0, fab6, fab7, fab8, fab10 and fab11 (B, H, I,
     * J, K, L).
     */
    FloatingActionButton fab0, fab1, fab2, fab3, fab4, fab5, fab6, fab7, fab8, fab9, fab10, fab11;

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
                    // The tap hits the right-hand icon when its raw X reaches the view's right
                    // edge minus its total right padding, the strip where the icon sits. With
                    // getRight() 1000 and padding 80, taps at X 920 or more clear the text and are
                    // consumed.
                    if (event.getRawX() >= (txtnopk.getRight() - txtnopk.getTotalPaddingRight())) {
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
                        startActivityForResult(takePictureIntent, 1);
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
                        startActivityForResult(takePictureIntent, 1);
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
                        startActivityForResult(takePictureIntent, 1);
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
                        startActivityForResult(takePictureIntent, 1);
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
                        startActivityForResult(takePictureIntent, 1);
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
                        startActivityForResult(takePictureIntent, 1);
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

}
