/*
 * Shows one loan application's details, loaded from the stored procedure mp_getINFOKET, and lets
 * the user dial or WhatsApp the applicant and send a note back. onCreate reads the branch code,
 * level and user id from the "mysession" preferences and binds the views. displayDATA then fills
 * the views synchronously and keeps the phone number in nohp, which the dial link and the WhatsApp
 * icon both use. The submit button runs saveSUBMIT in the background with the same branch code and
 * kode. The static flag isCekNotif decides whether anything after session setup runs.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class HasilPengajuanPinjamanActivity extends AppCompatActivity {
    String cuserid, clevel, ckodecbg;
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    TextView tvnama, tvalamat, tvkendaraan, tvnominal, tvtglaju, tvhp;
    EditText etKET;
    Button btSUMBIT;
    int kode;
    /**
     * When false, onCreate returns right after reading the session, so no views are bound, no data
     * is loaded and no click handlers exist.
     */
    public static Boolean isCekNotif = true;
    /**
     * Set to this activity in onCreate; openWhatsApp starts the WhatsApp intent through it, so it
     * must be assigned before the icon can be tapped.
     */
    private static Context context;
    ImageView ivWA;

    String nohp = "", pesan = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hasil_pengajuan_pinjaman);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LoginActivity.contextOfApplication = getApplicationContext();
        // A key missing from the preferences leaves its field null, and ckodecbg is passed
        // straight into both stored procedure calls.
        SharedPreferences xf = getSharedPreferences("mysession", MODE_PRIVATE);
        if (xf.contains("xkodecbg")) {
            ckodecbg = xf.getString("xkodecbg", "");
        }
        if (xf.contains("xlevel")) {
            clevel = xf.getString("xlevel", "");
        }
        if (xf.contains("xuserid")) {
            cuserid = xf.getString("xuserid", "");
        }
        context = this;
        ListPengajuanPinjamanActivity.bswip = true;
        System.out.println("cek notif : "+isCekNotif);
        if (!isCekNotif) return;

        // Record key from the launching intent, or 0 when absent; both the load and the submit use
        // it, so they address the same record.
        kode = getIntent().getIntExtra("kode", 0);

        tvnama = (TextView) findViewById(R.id.tvnama);
        tvalamat = (TextView) findViewById(R.id.tvalamat);
        tvkendaraan = (TextView) findViewById(R.id.tvkendaraan);
        tvnominal = (TextView) findViewById(R.id.tvnominal);
        tvtglaju = (TextView) findViewById(R.id.tvtglaju);
        tvhp = (TextView) findViewById(R.id.tvhp);
        etKET = (EditText) findViewById(R.id.etKET);
        ivWA = (ImageView) findViewById(R.id.ivwa);
        btSUMBIT = (Button) findViewById(R.id.btSUBMIT);

        // Must run after the findViewById calls because it writes into those views; it also sets
        // the WhatsApp icon's visibility before any tap is possible.
        displayDATA();
        tvhp.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvhp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
                callIntent.setData(Uri.parse("tel:" + tvhp.getText().toString()));
                startActivity(callIntent);
            }
        });

        // The icon is shown only for numbers that start with 0 or are shorter than five
        // characters, so dropping the first character fits the normal case: "0812 3456" becomes
        // "62812 3456", and openWhatsApp then removes the space.
        ivWA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace the leading 0 with the country code 62
                openWhatsApp("62" + nohp.trim().substring(1));
            }
        });

        btSUMBIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only note is rejected here, before any network work
                // starts.
                if (etKET.getText().toString().trim().equals("")) {
                    Toast.makeText(HasilPengajuanPinjamanActivity.this, "Keterangan tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    etKET.requestFocus();
                    return;
                }
                // A new task is created on every click because an AsyncTask instance can be
                // executed only once.
                saveSUBMIT svSUBMIT = new saveSUBMIT();
                svSUBMIT.execute();
            }
        });
    }

    /**
     * Loads the record for ckodecbg and kode with the fixed mode '4' and an empty third argument,
     * and copies name, address, vehicle, amount, date, note and phone into the views. Any
     * exception, including a null text value, is swallowed, so the views stay filled only as far
     * as the copy got.
     */
    private void displayDATA() {
        try {
            DBSQLConnection connSer = new DBSQLConnection();
            Connection Conn = connSer.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
            } else {
                String query = "exec mp_getINFOKET ?,'4','',?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setInt(2, kode);
                ResultSet rs = stmt.executeQuery();
                // Only the first row is read; if none comes back, the views keep their layout text
                // and nohp stays empty.
                if (rs.next()) {
                    tvnama.setText(rs.getString("nama").toUpperCase().trim());
                    tvalamat.setText(rs.getString("alamat").toUpperCase().trim());
                    tvkendaraan.setText(rs.getString("merk").toUpperCase().trim());
                    // Shows a grouped whole number: 1500000 appears as 1,500,000 under a
                    // comma-grouping locale.
                    tvnominal.setText(intFormat.format(rs.getInt("nominal")));
                    tvtglaju.setText(dateFormat2.format(rs.getDate("tanggal")));
                    etKET.setText(rs.getString("keterangan"));
                    tvhp.setText(rs.getString("notelp"));

                    nohp = rs.getString("notelp");
                    // The icon is hidden for a null or empty number, and for numbers of five or
                    // more characters that don't start with 0, such as "+62812...". Otherwise it
                    // is shown only when the com.whatsapp package is installed.
                    if (nohp == null || nohp.equals("") || (nohp.length() >= 5 && !nohp.substring(0, 1).equals("0")))
                        ivWA.setVisibility(View.GONE);
                    else if (appInstalledOrNot("com.whatsapp"))
                        ivWA.setVisibility(View.VISIBLE);
                    else
                        ivWA.setVisibility(View.GONE);
                }
                stmt.close();
                rs.close();
            }
            Conn.close();
        } catch (Exception e) {
        }
    }

    /**
     * Opens the WhatsApp conversation screen directly through an explicit component and passes the
     * chat id as the "jid" extra. Failures, such as the component not being found, are caught and
     * only printed.
     */
    private void openWhatsApp(String number) {
        try {
            Intent sendIntent = new Intent("android.intent.action.MAIN");
            number = number.replace(" ", "").replace("+", "");
            sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(number) + "@s.whatsapp.net");
            context.startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether a package is installed by asking PackageManager for its info;
     * NameNotFoundException counts as not installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Sends the note with mode "5" on a background thread while a progress dialog shows, then
     * toasts the resulting status text.
     */
    public class saveSUBMIT extends AsyncTask<String, Integer, String> {
        private ProgressDialog pDialog;
        String z = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(HasilPengajuanPinjamanActivity.this);
            pDialog.setMessage("Submit...");
            pDialog.setIndeterminate(false);
            // Cancelling the dialog only closes it; the background submit keeps running and its
            // toast still appears.
            pDialog.setCancelable(true);
            pDialog.show();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                Toast.makeText(HasilPengajuanPinjamanActivity.this, r, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                DBSQLConnection connSer = new DBSQLConnection();
                Connection Conn = connSer.openConnection();
                if (Conn == null) {
                    z = "Check Your Internet Access!";
                } else {
                    // Calls the same procedure as the load, with a fifth argument that carries the
                    // note, uppercased and trimmed.
                    PreparedStatement cstmt = Conn.prepareStatement("{call mp_getINFOKET(?,?,?,?,?)}");
                    cstmt.setString(1, ckodecbg);
                    cstmt.setString(2, "5");
                    cstmt.setString(3, "");
                    cstmt.setInt(4, kode);
                    cstmt.setString(5, etKET.getText().toString().toUpperCase().trim());
                    try {
                        ResultSet rs = cstmt.executeQuery();
                        // Each row overwrites z, so the last row's sts flag decides between
                        // success and failure; with no rows, z stays empty and an empty toast is
                        // shown.
                        while (rs.next()) {
                            pesan = "OK";
                            if (rs.getBoolean("sts")) z = "Submit Berhasil";
                            else z = "Submit Gagal";
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // This handler covers query failures, and the outer one covers connection
                        // and statement preparation; both give the same message prefix.
                        z = "Data gagal di simpan : " + e.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                z = "Data gagal di simpan : " + e.toString();
            }
            return z;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("TAG", "....1");
        System.out.println("des");
        // Sets ListPengajuanPinjamanActivity.bswip to true again when this screen is destroyed, as
        // onCreate did at the start.
        ListPengajuanPinjamanActivity.bswip = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Searches the view tree depth-first for the first Toolbar and returns null when none is found
     * or any exception occurs.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg instanceof Toolbar) {
                    return vg;
                }
                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup viewGroup = getActionBar(vg.getChildAt(i));
                    if (viewGroup != null) return viewGroup;
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Hides the soft keyboard for the focused view; does nothing when no view has focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }
}
