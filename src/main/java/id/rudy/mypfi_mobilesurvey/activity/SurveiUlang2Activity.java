/*
 * Lets a field officer pick a survey by ID number, pull its full record from a remote SQL server
 * and copy it into the local SQLite table surveiulang. On start, the session values are read from
 * preferences and the listKTP task fills the ID field's suggestion list for the branch and
 * officer. Choosing a suggestion or pressing GO runs listDATA, which loads one record into the
 * many s* and i* fields and shows a few of them. The upload button appears only when no local row
 * with the same kodesql exists. Tapping it runs saveTEMP, which writes those same fields. Both
 * tasks share the pesan, isSuccess and isAdadata fields, and saveTEMP depends on listDATA having
 * filled the record first.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.function.CheckPermission;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The s* and i* fields hold the record most recently loaded by listDATA, and saveTEMP inserts
 * exactly these values, so uploading is only meaningful after a successful fetch.
 */
public class SurveiUlang2Activity extends AppCompatActivity {
    AutoCompleteTextView atKTP;
    protected Cursor cursor, cursor2;
    DataHelper dbcenter;
    EditText etNAMA, etNILAICAIR, etALAMAT, etKENDARAAN, etTENOR;

    SimpleDateFormat dateFormat_US = new SimpleDateFormat("dd MMMM yyyy");
    SimpleDateFormat dateFormat_US2 = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Turns the fetched tglpstnk date into the year-month-day text stored in the local table.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    /**
     * Formats whole amounts with grouping and no decimals for display, using the default locale's
     * separator; for example 15000000 shows as 15,000,000 in an English locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * Session values read in onCreate; each one stays an empty string when its preference key is
     * absent.
     */
    String ckodecbg = "", cnamacbg = "", clevel = "", cuserid = "", ckodeao = "";
    Button btnCEKKTP, btUPLOAD;
    /**
     * Suggestion texts of the form "nama - noktp", built by the listKTP task.
     */
    String[] arrKTP;
    /**
     * Row kode values, kept at the same index as the matching entry in arrKTP.
     */
    Integer[] arrKODE;

    String sNOKTP, sNAMA, sJNSMOTOR, sTAHUN, sKK,  sKEPERLUAN, sPEKERJAAN, sLMKERJA, sPENJAMIN, sPJ, sSTSRUMAH, sLAMATEMPAT, sDAYA, sNOPK
            , sKODESQL, sLAT, sLNG, sSTATUSKONS, sCEKLINGKUNGAN, sKODEAO, sKODETENOR, sTGLPSTNK, sNOPK2, sALAMAT, sKETAO, sKODEORDER, sKODETYPE, sKODEKERJA
            , sLATPIC, sLNGPIC,sPEMOHON, sNOKTP2, sNOKK, sALAMATLAIN, sALTPENJAMIN, sCOLL;
    /**
     * Whole-number amounts read from the fetched record; iDENDA2 and iPOKOK2 are only filled for
     * order codes 200 and 201.
     */
    int iNILCAIR, iANG, iPH, iGAJI, iSPOKOK, iDENDA, iDENDA2, iPOKOK2;
    Integer iKODESQL;
    /**
     * isSuccess and isAdadata are reset at the start of each task's background work and read back
     * in its onPostExecute, so they always describe the task that ran last; bADA records whether a
     * local copy already exists.
     */
    Boolean isSuccess = true, isAdadata = false, bADA;
    /**
     * pesan collects the background message, which is returned as the task result and shown as a
     * toast when it is not empty.
     */
    String taskResult = "", pesan = "";
    FUNCTION_A fnc = new FUNCTION_A();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_survei_ulang2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle("Upload Data Survei Ulang");

        // Relies on a Toolbar being found in the window and on its children at index 0 and 2 being
        // the title and subtitle TextViews, because both are cast directly.
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        ((TextView) actionBar.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
        ((TextView) actionBar.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);

        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        // A key that is not present leaves the matching field at its empty default instead of
        // overwriting it.
        android.content.SharedPreferences prefs = getSharedPreferences("mysession", android.content.Context.MODE_PRIVATE);
        if (prefs.contains("xkodecbg")) {
            ckodecbg = prefs.getString("xkodecbg", "");
        }
        if (prefs.contains("xnamacbg")) {
            cnamacbg = prefs.getString("xnamacbg", "");
        }
        if (prefs.contains("xlevel")) {
            clevel = prefs.getString("xlevel", "");
        }
        if (prefs.contains("xkodeao")) {
            ckodeao = prefs.getString("xkodeao", "");
        }
        if (prefs.contains("xuserid")) {
            cuserid = prefs.getString("xuserid", "");
        }
        SurveiUlangActivity.bswip=true;

        //check permission
        CheckPermission.checkAndRequestPermissions(this);

        dbcenter = new DataHelper(this);

        atKTP = (AutoCompleteTextView) findViewById(R.id.txtKTP);
        etNAMA = (EditText)findViewById(R.id.etNAMA);
        etALAMAT = (EditText)findViewById(R.id.etALAMAT);
        etKENDARAAN = (EditText)findViewById(R.id.etKENDARAAN);
        etNILAICAIR = (EditText)findViewById(R.id.etNILAICAIR);
        etTENOR = (EditText)findViewById(R.id.etTENOR);

        btnCEKKTP = (Button) findViewById(R.id.ceknoktp);
        btUPLOAD = (Button) findViewById(R.id.btnUPLOAD);

        // Enabling the error slot and then leaving its text empty reserves space for the message,
        // so the layout does not shift when a validation error appears later.
        final TextInputLayout inputLayout = (TextInputLayout) findViewById(R.id.layoutnoktp);
        inputLayout.setError("(no ktp harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");

        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text shows the required-field message and any text clears it; the error
                // slot stays enabled in both cases.
                if (s.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(no ktp harus diisi)");
                }
                if (s.length() > 0) {
                    inputLayout.setError("");
                    inputLayout.setErrorEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final Button ceknoktp2 = (Button) findViewById(R.id.ceknoktp);
        ceknoktp2.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                // One button serves two roles: when its label is "GO" it validates and fetches,
                // and with any other label it unlocks the field and clears the form.
                sNOKTP = atKTP.getText().toString();
                if ( ceknoktp2.getText().equals("GO")) {
                    // Empty input gets the required message and 1 to 15 characters gets the
                    // 16-digit message. For example, "123" fails with the length error. Only the
                    // lower bound is checked, so 16 or more characters pass.
                    if (sNOKTP.length() < 1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(no ktp harus diisi)");
                    } else if (sNOKTP.length() >= 1 && sNOKTP.length() < 16) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(no ktp harus 16 digit)");
                    } else {
                        // The keyboard is hidden before the progress dialog appears, and listDATA
                        // reads the sNOKTP value captured just above.
                        dismissKeyboard(SurveiUlang2Activity.this);
                        listDATA liDATA = new listDATA();
                        liDATA.execute();
                    }
                } else {
                    atKTP.setEnabled(true);
                    CLEARTEXT();
                    ceknoktp2.setText("GO");
                }
            }
        });

        atKTP.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Enter on key-down behaves like tapping the button, and returning true consumes
                // the key so it is not handled any further.
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ceknoktp2.callOnClick();
                    return true;
                }
                return false;
            }
        });

        atKTP.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);
        atKTP.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With text present the trailing icon becomes a close icon. Once the field is
                // emptied, the icon is removed and the displayed record is cleared, which also
                // hides the upload button.
                if(s.length() > 0){
                    atKTP.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                } else {
                    atKTP.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    CLEARTEXT();
                }
            }
        });
        //for button clear text
        atKTP.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release inside the right padding, where the icon is drawn, counts as pressing
                // the clear icon. For example, with width 600 and total right padding 80, any x of
                // 520 or more clears the field, and that triggers the text watcher's clearing.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(event.getX() >= (atKTP.getWidth() - atKTP.getTotalPaddingRight())) {
                        atKTP.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        btUPLOAD.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            saveTEMP();
            }
        });

        // The suggestion list is loaded once, when the activity is created.
        listKTP liKTP = new listKTP();
            liKTP.execute();
        }

    /**
     * Empties the visible fields and hides the upload button; the s* and i* record fields keep
     * their values.
     */
    public void CLEARTEXT() {
        etNAMA.setText("");
        etNILAICAIR.setText("");
        etALAMAT.setText("");
        etKENDARAAN.setText("");
        etNILAICAIR.setText("");
        etTENOR.setText("");
        btUPLOAD.setVisibility(View.GONE);
    }

    private void listKTP() {
        // Builds the suggestions from arrKTP; a threshold of 1 makes them appear after the first
        // typed character.
        atKTP.setAdapter(new ArrayAdapter<String>(SurveiUlang2Activity.this, android.R.layout.simple_list_item_1, arrKTP));
        atKTP.setThreshold(1);
        // Keeps the list closed until the user starts typing.
        atKTP.dismissDropDown();
        atKTP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int i, long l) {
                // The chosen text has the form "nama - noktp". The field receives
                // fnc.getRIGHT(data, 16), and the kode for that ID is then looked up in DT_SURVEY,
                // with each single quote doubled so that a value such as O'Neil becomes O''Neil
                // inside the SQL literal.
                String data = arg0.getItemAtPosition(i).toString();
                try {
                    atKTP.setText(fnc.getRIGHT(data, 16));
                    String ektp = atKTP.getText().toString();
                    iKODESQL = fnc.getFIELDKODE("DT_SURVEY", "noktp = '" + ektp.replace("'", "''") + "'", "kode", "");
                    sKODESQL = iKODESQL.toString().trim();
                    // Runs the GO path, which validates the field and starts listDATA with the
                    // selected ID.
                    btnCEKKTP.callOnClick();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                System.out.println(iKODESQL);
            }
        });
    }

    /**
     * Replaces the local copy for the current kodesql by deleting any existing rows and then
     * inserting one row built from the fetched fields. Exceptions are printed and swallowed, and
     * the upload button is only hidden when every step before it succeeds.
     */
    public void saveTEMP() {
        try {
            SQLiteDatabase db = dbcenter.getWritableDatabase();
            // The delete runs only when at least one row with this kodesql is found.
            cursor = db.rawQuery("select kodecbg, noktp from surveiulang where kodesql ='" + sKODESQL + "'", null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                String sql = "delete from surveiulang where kodesql = '" + sKODESQL + "';";
                db.execSQL(sql);
                System.out.println("---hapus---");
            }
            cursor.close();
            ContentValues cv = new ContentValues();
            cv.put("kodecbg", ckodecbg);
            cv.put("kodeao", sKODEAO);
            cv.put("ketao", sKETAO);
            cv.put("noktp", sNOKTP);
            cv.put("nama", sNAMA);
            cv.put("alamat", sALAMAT);
            cv.put("kdorder", sKODEORDER);
            cv.put("type", sKODETYPE);
            cv.put("jnskendaraan", sJNSMOTOR);
            cv.put("tahun", sTAHUN);
            cv.put("tglpstnk", sTGLPSTNK);
            cv.put("kepemilikan", sKK);
            // Numbers are stored as plain strings without grouping; for example, iNILCAIR 15000000
            // is stored as "15000000", not in the formatted form shown on screen.
            cv.put("nilaicair", String.valueOf(iNILCAIR));
            cv.put("tenor", sKODETENOR);
            cv.put("ang", String.valueOf(iANG));
            cv.put("ph", String.valueOf(iPH));
            cv.put("keperluan", sKEPERLUAN);
            cv.put("kodekerja", sKODEKERJA);
            cv.put("pekerjaan", sPEKERJAAN);
            cv.put("lamabekerja", sLMKERJA);
            cv.put("penghasilan", String.valueOf(iGAJI));
            cv.put("penjamin", sPENJAMIN);
            cv.put("hubpenjamin", sPJ);
            cv.put("alamatpenjamin", sALTPENJAMIN);
            cv.put("stsrumah", sSTSRUMAH);
            cv.put("lamamenempati", sLAMATEMPAT);
            cv.put("daya", sDAYA);
            cv.put("ceklingkungan", sCEKLINGKUNGAN);
            cv.put("stskons", sSTATUSKONS);
            cv.put("nopk2", sNOPK2);
            cv.put("denda", String.valueOf(iDENDA));
            cv.put("spokok", String.valueOf(iSPOKOK));
            cv.put("kodesql", sKODESQL);
            // The stored lat and lng are fixed to "0"; only the picture coordinates come from the
            // fetched record.
            cv.put("lat", "0");
            cv.put("lng", "0");
            cv.put("lattakepic", sLATPIC);
            cv.put("lngtakepic", sLNGPIC);
            cv.put("nocust", "");
            cv.put("pemohon", sPEMOHON);
            cv.put("noktp2", sNOKTP2);
            cv.put("nokk", sNOKK);
            cv.put("alamatlain", sALAMATLAIN);
            // The local kodesurv column takes the record's stscoll value.
            cv.put("kodesurv", sCOLL);
            db.insert("surveiulang", null, cv);
            // Hiding the button after the insert means a later fetch of the same record finds the
            // local row and keeps the button hidden.
            db.close();
            btUPLOAD.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Fetches one survey record from the remote server by the kode that belongs to the entered ID,
     * fills the shared fields, and then shows a summary and decides whether uploading is offered.
     */
    public class listDATA extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancellable dialog blocks the screen while the fetch runs.
            pDialog = new ProgressDialog(SurveiUlang2Activity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            // views may only be touched on the UI thread
            btUPLOAD.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                if (pDialog != null) {
                    pDialog.dismiss();
                } else {
                    pDialog = null;
                }
                // r is the background message; for example, "Noktp tidak ketemu" is shown when the
                // server returns no row.
                if (!r.equals("")) {
                    Toast.makeText(SurveiUlang2Activity.this, r, Toast.LENGTH_SHORT).show();
                }
                // A failed connection or an exception leaves isSuccess false, so the user gets the
                // connection-failure toast in addition to any message toast shown above.
                if (isSuccess) {
                    if (isAdadata) {
                        etNAMA.setText(sNAMA);
                        etALAMAT.setText(sALAMAT);
                        etNILAICAIR.setText(intFormat.format(iNILCAIR));
                        etTENOR.setText(sKODETENOR);
                        etKENDARAAN.setText(sJNSMOTOR);
                        //cari apakah data sudah ada di sqllite
                        bADA = false;
                        // Looks for a local row with the same kodesql; the upload button is only
                        // shown when none exists, so one record is not stored twice from this
                        // screen.
                        SQLiteDatabase db = dbcenter.getWritableDatabase();
                        cursor = db.rawQuery("select kodecbg, noktp from surveiulang where kodesql ='" + sKODESQL + "'", null);
                        cursor.moveToFirst();
                        if (cursor.getCount() > 0) {
                            bADA = true;
                        }
                        cursor.close();
                        db.close();
                        if (!bADA) {
                            btUPLOAD.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    Toast.makeText(SurveiUlang2Activity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {}
        }
        @Override
        protected String doInBackground(String... params) {
            // These values are reset on every run so an earlier record's flags, message and
            // order-specific amounts do not carry over; the other record fields keep their old
            // values when no row is found.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            sNOPK2 = "";
            iDENDA2 = 0;
            iPOKOK2 = 0;
            Connection Conn = null;
            try {
                DBSQLConnection connSTR = new DBSQLConnection();
                Conn = connSTR.openConnection();
                // A null connection means the server could not be reached, and isSuccess then
                // stays false.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                } else {
                    System.out.println(sNOKTP);
                    // The kode is resolved from the ID again here, so typed input works the same
                    // way as a chosen suggestion. If the lookup yields null, unboxing it for
                    // setInt throws, and the catch reports the fetch as failed.
                    iKODESQL = fnc.getFIELDKODE("DT_SURVEY", "noktp = '" + sNOKTP.replace("'", "''") + "'", "kode", "");
                    sKODESQL = iKODESQL.toString().trim();
                    System.out.println(iKODESQL);
                    System.out.println(ckodecbg);
                    // The procedure takes five parameters: empty text, the branch code, "E", empty
                    // text, and the survey kode.
                    String query = "exec mp_GETSURVEI ?,?,?,?,?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, "");
                    stmt.setString(2, ckodecbg);
                    stmt.setString(3, "E");
                    stmt.setString(4, "");
                    stmt.setInt(5, iKODESQL);
                    ResultSet rs = stmt.executeQuery();
                    // Only the first returned row is used.
                    if (rs.next()) {
                        sKODEAO = rs.getString("kodeao");
                        sKETAO = fnc.getFIELDSTRCAB("TBLAO", "kdao = '" + (sKODEAO == null ? null : sKODEAO.replace("'", "''")) + "'", "keterangan", ckodecbg);
                        System.out.println("----ketao----" + sKETAO);
                        // trim is called on katkons and kdorder, so a NULL in either column throws
                        // and the whole fetch is reported as failed.
                        sSTATUSKONS = rs.getString("katkons").trim();
                        sKODEORDER = rs.getString("kdorder").trim();
                        // JDBC getDouble returns 0.0 for SQL NULL, so missing coordinates become
                        // the text "0.0".
                        Double dlat = rs.getDouble("latitude");
                        Double dlng = rs.getDouble("longitude");
                        sLAT = dlat.toString();
                        sLNG = dlng.toString();
                        // A NULL tglpstnk makes format throw, which the catch turns into the
                        // failure message.
                        Date tgl = rs.getDate("tglpstnk");
                        sTGLPSTNK = dateFormat.format(tgl);
                        // JDBC getInt returns 0 for SQL NULL, so missing amounts become zero.
                        iNILCAIR = rs.getInt("nilaicair");
                        iANG = rs.getInt("ang");
                        iPH = rs.getInt("ph");
                        iGAJI = rs.getInt("penghasilan");
                        iDENDA = rs.getInt("denda");
                        iSPOKOK = rs.getInt("spokok");
                        System.out.println("vv");
                        String kodetype = rs.getString("type");
                        sKODETYPE = kodetype;

                        sJNSMOTOR = rs.getString("jnskendaraan");
                        sTAHUN = rs.getString("tahun");
                        sKK = rs.getString("kepemilikan");
                        sKODETENOR = rs.getString("tenor");
                        sKEPERLUAN = rs.getString("keperluan");
                        sKODEKERJA = rs.getString("kodekerja");
                        sPEKERJAAN = rs.getString("pekerjaan");
                        sNAMA = rs.getString("nama");
                        sALAMAT = rs.getString("alamat");
                        sLMKERJA = rs.getString("lamabekerja");
                        sPEMOHON = rs.getString("pemohon");
                        sPENJAMIN = rs.getString("penjamin");
                        sPJ = rs.getString("hubpenjamin");
                        sALTPENJAMIN = rs.getString("alamatpenjamin");
                        sSTSRUMAH = rs.getString("stsrumah");
                        sLAMATEMPAT = rs.getString("lamamenempati");
                        sDAYA = rs.getString("daya");
                        sCEKLINGKUNGAN = rs.getString("ceklingkungan");
                        sNOKTP2 = rs.getString("noktp2");
                        sNOKK = rs.getString("nokk");
                        sALAMATLAIN = rs.getString("alamatlain");
                        sCOLL = rs.getString("stscoll");
                        // Order codes 200 and 201 carry a second contract number and a copy of the
                        // fine, and only 200 also copies the principal. For example, kdorder "201"
                        // sets sNOPK2 and iDENDA2 while iPOKOK2 stays 0.
                        if (rs.getString("kdorder").equals("200") || rs.getString("kdorder").equals("201")) {
                            sNOPK2 = rs.getString("nopk2");
                            iDENDA2 = iDENDA;
                            if (rs.getString("kdorder").equals("200")) {
                                iPOKOK2 = iSPOKOK;
                            }
                        }
                        sNOPK = rs.getString("nopk");
                        Double lat2 = rs.getDouble("lattakepic");
                        Double lng2 = rs.getDouble("lngtakepic");
                        sLATPIC = lat2.toString();
                        sLNGPIC = lng2.toString();
                        // This is the only place isAdadata becomes true, and only when a row was
                        // read without error.
                        isAdadata = true;
                    } else {
                        pesan = "Noktp tidak ketemu";
                        isAdadata = false;
                    }

                    rs.close();
                    stmt.close();
                    Conn.close();

                    //setting success to true
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                // isSuccess stays false here, so the post-execute step also shows the
                // connection-failure toast.
                pesan = "proses ambil data gagal";
            } finally {
                try {
                    // Runs on every path, so the connection is closed even after an exception.
                    if (Conn != null) Conn.close();
                } catch (Exception ignored) {
                }
            }
            taskResult = pesan;
            return taskResult;
        }
    }

    /**
     * Loads the suggestion list of survey names and ID numbers for the current branch and officer,
     * then attaches it to the ID field.
     */
    private class listKTP extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SurveiUlang2Activity.this);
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
                    Toast.makeText(SurveiUlang2Activity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    if (isAdadata) {
                        // The adapter is only built when the background query ran and flagged data
                        // as present.
                        listKTP();
                    }
                }
            } catch (Exception ex) {}
        }
        @Override
        protected String doInBackground(String... params) {
            // Shares the same flag and message fields as listDATA, so the two tasks must not
            // overlap.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            try {
                DBSQLConnection connSTR = new DBSQLConnection();
                Connection Conn = connSTR.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    ArrayList<String> xarrKTP = new ArrayList<>();
                    ArrayList<Integer> xarrKODE = new ArrayList<>();

                    System.out.println("Kode Ao : " + ckodeao);
                    // The procedure takes four parameters: "8", the branch code, the officer code
                    // and empty text.
                    String query = "exec mp_SURVEI2 ?,?,?,?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, "8");
                    stmt.setString(2, ckodecbg);
                    stmt.setString(3, ckodeao);
                    stmt.setString(4, "");
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;
                    // Each row becomes "nama - noktp" with the name trimmed; for example, a name
                    // padded as "BUDI  " gives "BUDI - " followed by the ID. The row's kode goes
                    // into arrKODE at the same index.
                    while (rs.next()) {
                        System.out.println(rs.getString("nama").trim() + " - " + rs.getString("noktp"));
                        xarrKTP.add(rs.getString("nama").trim() + " - " + rs.getString("noktp"));
                        xarrKODE.add(rs.getInt("kode"));
                        cc++;
                    }
                    // The arrays are only replaced when at least one row arrived; otherwise they
                    // keep their previous contents, which are null on the first load.
                    if (cc > 0) {
                        arrKTP = new String[xarrKTP.size()];
                        arrKTP = xarrKTP.toArray(arrKTP);

                        arrKODE = new Integer[xarrKODE.size()];
                        arrKODE = xarrKODE.toArray(arrKODE);
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();

                    //setting success to true
                    isAdadata = true;
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                // The exception text is appended so the toast shows the cause.
                pesan = "proses ambil data cabang gagal \n" + ex.toString();
            }
            taskResult = pesan;
            return taskResult;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Searches the view tree depth-first and returns the first androidx Toolbar it finds. It
     * returns null when there is none or when an exception occurs during the search.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = ((ViewGroup) view);
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                }
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    ViewGroup actionBar = this.getActionBar(viewGroup.getChildAt(i));
                    if (actionBar != null) {
                        return actionBar;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Hides the soft keyboard using the focused view's window token, and does nothing when no view
     * has focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("ref");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This only suggests a garbage collection; the runtime may ignore the request.
        Runtime.getRuntime().gc();
    }
}
