package id.rudy.mypfi_mobilesurvey.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import id.rudy.mypfi_mobilesurvey.BuildConfig;
import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.service.GPSTracker;

/**
 * The survey form of one applicant from the worklist (ListSurveiActivity "Lanjut Survey"). It
 * fills the local survei2 row of the survey (kodesql = kode), takes the photos the coordinator
 * screens show, and sends the result to the server (mp_SIMPANSURVEI) so that they list it.
 * Extras: kode, noktp, nama, kodecbg, alamat, pemohon, stscoll, stskons, kodesurv, kodedown, noktp2.
 */
public class Survei2DOCR_Activity extends AppCompatActivity {
    /** The survei2 columns the surveyor fills, in the order of the form and of mp_SIMPANSURVEI. */
    static final String[] FIELDS = {"kdorder", "type", "jnskendaraan", "merk", "tahun", "tglpstnk", "kepemilikan",
            "otr", "nilaicair", "tenor", "ang", "ph", "keperluan", "kodekerja", "pekerjaan", "lamabekerja",
            "penghasilan", "penjamin", "hubpenjamin", "alamatpenjamin", "stsrumah", "lamamenempati", "daya",
            "ceklingkungan"};
    static final int[] FIELD_IDS = {R.id.etkdorder, R.id.ettype, R.id.etjnskendaraan, R.id.etmerk, R.id.ettahun,
            R.id.ettglpstnk, R.id.etkepemilikan, R.id.etotr, R.id.etnilaicair, R.id.ettenor, R.id.etang, R.id.etph,
            R.id.etkeperluan, R.id.etkodekerja, R.id.etpekerjaan, R.id.etlamabekerja, R.id.etpenghasilan,
            R.id.etpenjamin, R.id.ethubpenjamin, R.id.etalamatpenjamin, R.id.etstsrumah, R.id.etlamamenempati,
            R.id.etdaya, R.id.etceklingkungan};
    /** Numbers the server keeps as numbers: they must be given. */
    static final String[] REQUIRED = {"nilaicair", "tenor", "ang"};
    static final String[] PHOTOS = {"KONSUMEN", "RUMAH", "KTP"};
    static final int[] PHOTO_IDS = {R.id.ivkonsumen, R.id.ivrumah, R.id.ivktp};

    final EditText[] inputs = new EditText[FIELDS.length];
    String kode, noktp, nama, kodecbg, alamat, stskons, kodesurv, kodeao, pathdir;
    double lat, lng;
    int photoIndex;

    /** The local table this form keeps the survey in. */
    protected String table() {
        return "survei2";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survei2_form);
        Intent in = getIntent();
        kode = in.getStringExtra("kode");
        noktp = in.getStringExtra("noktp");
        nama = in.getStringExtra("nama");
        kodecbg = in.getStringExtra("kodecbg");
        alamat = in.getStringExtra("alamat");
        stskons = in.getStringExtra("stskons");
        kodesurv = in.getStringExtra("kodesurv");
        SharedPreferences prefs = getSharedPreferences(LoginActivity.mysession, Context.MODE_PRIVATE);
        kodeao = prefs.getString("xkodeao", "");
        pathdir = photoDir(prefs);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(nama);
        getSupportActionBar().setSubtitle("Survei " + noktp);
        ((TextView) findViewById(R.id.tvalamat)).setText(alamat);

        for (int i = 0; i < FIELDS.length; i++) {
            inputs[i] = (EditText) findViewById(FIELD_IDS[i]);
        }
        loadLocal();
        GPSTracker gps = new GPSTracker(this);
        if (gps.canGetLocation()) {
            lat = gps.getLatitude();
            lng = gps.getLongitude();
        }
        ((TextView) findViewById(R.id.tvlokasi)).setText("Lokasi : " + lat + ", " + lng);
        for (int i = 0; i < PHOTOS.length; i++) {
            final int index = i;
            findViewById(PHOTO_IDS[i]).setOnClickListener(v -> takePhoto(index));
            showPhoto(i);
        }
        ((Button) findViewById(R.id.btnsimpan)).setOnClickListener(v -> save());
    }

    /** Where the photos go: the session's folder, else the app's own. */
    protected String photoDir(SharedPreferences prefs) {
        return prefs.getString("xpathdir", getExternalFilesDir("").getPath() + "/");
    }

    File photoFile(int index) {
        return new File(pathdir + kodecbg + kode + "_" + PHOTOS[index] + ".jpg");
    }

    void takePhoto(int index) {
        photoIndex = index;
        File file = photoFile(index);
        file.getParentFile().mkdirs();
        Uri uri = FileProvider.getUriForFile(this, BuildConfig.APPLICATION_ID + ".provider", file);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(camera, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            showPhoto(photoIndex);
        }
    }

    void showPhoto(int index) {
        File file = photoFile(index);
        if (file.exists()) {
            ((ImageView) findViewById(PHOTO_IDS[index])).setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
    }

    /** Fills the form from the local row of this survey, when there is one. */
    void loadLocal() {
        DataHelper helper = new DataHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from " + table() + " where kodesql = ?", new String[]{kode});
        if (c.moveToFirst()) {
            for (int i = 0; i < FIELDS.length; i++) {
                inputs[i].setText(c.getString(c.getColumnIndexOrThrow(FIELDS[i])));
            }
        }
        c.close();
        helper.close();
    }

    /** The form's field for one of FIELDS. */
    EditText input(String field) {
        return inputs[Arrays.asList(FIELDS).indexOf(field)];
    }

    String value(String field) {
        return input(field).getText().toString().trim();
    }

    /** The first rule the form breaks, or null when it can be saved. */
    String check() {
        for (String f : REQUIRED) {
            if (!value(f).matches("\\d+")) {
                return "Isi " + input(f).getHint() + " dengan angka";
            }
        }
        return null;
    }

    void save() {
        String error = check();
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            return;
        }
        saveLocal();
        send();
    }

    /** Keeps the form in the local table: one row per survey. */
    void saveLocal() {
        ContentValues cv = new ContentValues();
        for (String f : FIELDS) {
            cv.put(f, value(f));
        }
        cv.put("kodecbg", kodecbg);
        cv.put("kodeao", kodeao);
        cv.put("noktp", noktp);
        cv.put("nama", nama);
        cv.put("alamat", alamat == null ? "" : alamat);
        cv.put("stskons", stskons == null ? "" : stskons);
        cv.put("kodesurv", kodesurv == null ? "" : kodesurv);
        cv.put("lat", String.valueOf(lat));
        cv.put("lng", String.valueOf(lng));
        cv.put("lattakepic", String.valueOf(lat));
        cv.put("lngtakepic", String.valueOf(lng));
        cv.put("kirim", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        DataHelper helper = new DataHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.update(table(), cv, "kodesql = ?", new String[]{kode}) == 0) {
            cv.put("kodesql", kode);
            cv.put("nopk2", "");
            cv.put("denda", "0");
            cv.put("spokok", "0");
            db.insert(table(), null, cv);
        }
        helper.close();
    }

    /** After the local save: sends the survey to the server. */
    protected void send() {
        new SendSurvey().execute();
    }

    class SendSurvey extends AsyncTask<Void, Void, String> {
        boolean ok;

        @Override
        protected String doInBackground(Void... none) {
            Connection conn = null;
            CallableStatement cs = null;
            try {
                conn = new DBSQLConnection().openConnection();
                if (conn == null) {
                    return "Koneksi ke server gagal\nData tersimpan di HP";
                }
                StringBuilder call = new StringBuilder("{call mp_SIMPANSURVEI(?,?,?,?,?");
                for (int i = 0; i < FIELDS.length + PHOTOS.length; i++) {
                    call.append(",?");
                }
                cs = conn.prepareCall(call.append(")}").toString());
                int p = 1;
                cs.setString(p++, kodecbg);
                cs.setString(p++, kode);
                cs.setString(p++, kodeao);
                cs.setString(p++, String.valueOf(lat));
                cs.setString(p++, String.valueOf(lng));
                for (String f : FIELDS) {
                    cs.setString(p++, value(f));
                }
                for (int i = 0; i < PHOTOS.length; i++) {
                    File file = photoFile(i);
                    cs.setBytes(p++, file.exists() ? Files.readAllBytes(file.toPath()) : null);
                }
                ResultSet rs = cs.executeQuery();
                String pesan = "Proses gagal!";
                if (rs.next()) {
                    pesan = rs.getString("pesan");
                    ok = rs.getBoolean("sts");
                }
                rs.close();
                cs.close();
                conn.close();
                return pesan;
            } catch (Exception e) {
                e.printStackTrace();
                return "Proses gagal!\n" + e.getMessage();
            } finally {
                try {
                    if (cs != null) cs.close();
                } catch (Exception ignored) {
                }
                try {
                    if (conn != null) conn.close();
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        protected void onPostExecute(String pesan) {
            Toast.makeText(Survei2DOCR_Activity.this, pesan, Toast.LENGTH_SHORT).show();
            if (ok) {
                ListSurveiActivity.bswip = true;
                ListSurvei2Activity.bswip = true;
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
