/*
 * Lists the entries that a stored procedure returns for the identity number passed in the
 * launching intent, showing lender, amount, contract end date and status, and ticks a checkbox
 * when any entry has status "5". onCreate reads noktp, nama and kodecbg from the intent, applies
 * the session's secure-window setting, and starts loadSLIK. loadSLIK shows a progress dialog, runs
 * listDATASLIK on a worker thread to fill parallel arrays and the iCOLL5 flag, then on the UI
 * thread dismisses the dialog and calls ListDSLIK to build the rows. The dialog field is shared
 * between the task and onDestroy.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter1;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class Slik_Activity extends AppCompatActivity {

    private ProgressDialog pDialog;
    DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * doInBackground resets both flags; isSuccess becomes true only once listDATASLIK has finished
     * its query handling.
     */
    Boolean isSuccess = true, isAdadata=false;
    String z="";
    /**
     * pesan carries a message from the worker thread to onPostExecute; when it is empty, no toast
     * is shown.
     */
    String noktp, nama, pesan = "", kodecbg;
    TextView tvnoktp, tvnama;
    CheckBox cbxCOLL5;
    ListView lViewSLIK;
    /**
     * Left null if "xflagsecure" is not stored. The check below then treats it as set.
     */
    Boolean cflagsecure;

    // 1 when any entry has collectibility status 5
    int iCOLL5=0;

    ListAdapter1 lAdapterSLIK;
    /**
     * Display arrays built by ListDSLIK from the raw arrays below; all of them share one index per
     * entry.
     */
    String[] pilurutDSLIK, titleArrDSLIK, descArrDSLIK, descArr2DSLIK, nourutDSLIK;
    /**
     * Raw per-entry values filled by listDATASLIK, each sized to the row count.
     */
    String[] arrtempatDSLIK, arrnominalDSLIK, arrtglakhirDLISK, arrscollDSLIK;

    int[] imgDSLIK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slik);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SLIK");
        getSupportActionBar().setSubtitle("CEK SLIK");

        // Resize the toolbar title and subtitle and apply the custom background
        ViewGroup vg = getActionBar(getWindow().getDecorView());
        ((android.widget.TextView) vg.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((android.widget.TextView) vg.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        vg.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        noktp = getIntent().getStringExtra("noktp");
        nama = getIntent().getStringExtra("nama");
        kodecbg = getIntent().getStringExtra("kodecbg");

        SharedPreferences settings = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (settings.contains("xflagsecure")) {
            cflagsecure = settings.getBoolean("xflagsecure", true);
        }

        // Block screenshots and screen recording when the secure flag is set
        if (cflagsecure == null || cflagsecure) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        }else
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        tvnoktp = (TextView) findViewById(R.id.tvnoktp);
        tvnama = (TextView) findViewById(R.id.tvnama);

        cbxCOLL5 = (CheckBox) findViewById(R.id.cbxCOLL5);

        lViewSLIK = (ListView)findViewById(R.id.itemListSLIK);

        tvnoktp.setText(noktp);
        tvnama.setText(nama);

        // The load starts only after the list and the checkbox are bound, because both are written
        // when it finishes.
        loadSLIK ldSLIK = new loadSLIK();
        ldSLIK.execute();
    }


    /**
     * Runs on the worker thread. A null connection only sets pesan and leaves isSuccess false, as
     * doInBackground reset it, so no list is built; otherwise the raw arrays and iCOLL5 are
     * replaced from the query rows.
     */
    public void listDATASLIK() {
        Connection Conn = null;
        try {
            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
            } else {

                ArrayList<String> xnourutDSLIK = new ArrayList<>();
                ArrayList<String> xtempatDSLIK = new ArrayList<>();
                ArrayList<String> xnominalDSLIK = new ArrayList<>();
                ArrayList<String> xtglakhirDSLIK = new ArrayList<>();
                ArrayList<String> xscollDSLIK = new ArrayList<>();
                ArrayList<Integer> xiconDSLIK = new ArrayList<>();

                int cc = 0;

                // Passes kodecbg and the identity number with the literal '7' between them; each
                // row supplies kode, tempatpinjam, nominal, tglakhir_kontrak and stscoll.
                String query = "exec mp_getInfo ?,'7',?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, kodecbg);
                stmt.setString(2, noktp);
                ResultSet rs = stmt.executeQuery();

                // Reset before reading so that an earlier load's flag does not carry over; any
                // matching row sets it to 1, and nothing sets it back during the same load.
                iCOLL5 = 0;
                while(rs.next()) {
                    // The entry number is the kode column as text, e.g. 12 gives "12".
                    xnourutDSLIK.add(String.valueOf(rs.getInt("kode")));

                    String ctempatpinj = "-";
                    // A blank or NULL lender name is shown as "-".
                    String ctp = rs.getString("tempatpinjam");
                    if (ctp != null && !ctp.equals("")) ctempatpinj = ctp;
                    xtempatDSLIK.add(ctempatpinj.trim());

                    // The amount is grouped by thousands, e.g. 2500000 becomes "2,500,000".
                    xnominalDSLIK.add(intFormat.format(rs.getInt("nominal")));

                    String ctglk = "-";
                    // A NULL end date is shown as "-".
                    if (rs.getDate("tglakhir_kontrak") != null) {
                        ctglk = dateFormat2.format(rs.getDate("tglakhir_kontrak"));
                    }
                    xtglakhirDSLIK.add(ctglk);

                    xscollDSLIK.add(rs.getString("stscoll"));

                    xiconDSLIK.add(R.drawable.ic_maney1);

                    // Calling equals on the literal keeps a NULL stscoll from throwing here.
                    if ("5".equals(rs.getString("stscoll"))) {
                        iCOLL5=1;
                    }


                    cc++;
                }


                // With rows, each list becomes an array of exactly its size.
                if (cc > 0) {
                    nourutDSLIK = xnourutDSLIK.toArray(nourutDSLIK = new String[xnourutDSLIK.size()]);
                    arrtempatDSLIK = xtempatDSLIK.toArray(arrtempatDSLIK = new String[xtempatDSLIK.size()]);
                    arrnominalDSLIK = xnominalDSLIK.toArray(arrnominalDSLIK = new String[xnominalDSLIK.size()]);
                    arrtglakhirDLISK = xtglakhirDSLIK.toArray(arrtglakhirDLISK = new String[xtglakhirDSLIK.size()]);
                    arrscollDSLIK = xscollDSLIK.toArray(arrscollDSLIK = new String[xscollDSLIK.size()]);

                    imgDSLIK = new int[xiconDSLIK.size()];
                    Integer temp[] = xiconDSLIK.toArray(new Integer[xiconDSLIK.size()]);
                    for (int n = 0; n < xiconDSLIK.size(); n++) {
                        imgDSLIK[n] = temp[n];
                    }
                } else {
                    // With no rows only nourutDSLIK is set, to a zero-length array, which
                    // ListDSLIK reads as no entries; the other arrays keep their earlier values.
                    nourutDSLIK = new String[xnourutDSLIK.size()];
                }

                // Reached only when the query and row reading succeed; an exception skips it and
                // leaves isSuccess false.
                isSuccess = true;

                stmt.close();
                rs.close();

                Conn.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A short message for the toast; isSuccess stays false.
            pesan = "proses cari data gagal";
        } finally {
            // Closes the connection on every path, which also releases its statement and result set.
            if (Conn != null) {
                try {
                    Conn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Runs on the UI thread after a successful load. It clears the current adapter and sizes the
     * display arrays to the entry count; when there are entries, it sets the checkbox from iCOLL5
     * and builds each row's text. With zero entries the list stays empty and the checkbox is left
     * as it was.
     */
    private void ListDSLIK() {
        try {
            lViewSLIK.setAdapter(null);
            pilurutDSLIK = new String[nourutDSLIK.length];
            titleArrDSLIK = new String[nourutDSLIK.length];
            descArrDSLIK = new String[nourutDSLIK.length];
            descArr2DSLIK = new String[nourutDSLIK.length];

            if (nourutDSLIK.length > 0) {
                // Cleared first so that the checkbox reflects only the current load.
                cbxCOLL5.setChecked(false);
                if (iCOLL5 == 1){
                    cbxCOLL5.setChecked(true);
                }

                for (int cc = 0; cc < nourutDSLIK.length; cc++) {
                    pilurutDSLIK[cc] = nourutDSLIK[cc];
                    titleArrDSLIK[cc] = arrtempatDSLIK[cc];
                    descArrDSLIK[cc] = "Nominal : " + arrnominalDSLIK[cc];
                    // E.g. an end date shown as "-" with status "1" gives "Tgl Akhir Kontrak : -,
                    // Sts Coll : 1".
                    descArr2DSLIK[cc] = "Tgl Akhir Kontrak : " + arrtglakhirDLISK[cc] + ", Sts Coll : " + arrscollDSLIK[cc];
                }

                // imgDSLIK and nourutDSLIK come straight from listDATASLIK; the three text arrays
                // were built just above.
                lAdapterSLIK = new ListAdapter1(this, titleArrDSLIK, descArrDSLIK, descArr2DSLIK, imgDSLIK, nourutDSLIK);
                lViewSLIK.setAdapter(lAdapterSLIK);
                lViewSLIK.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Recursively searches the view tree for the first Toolbar
    public ViewGroup getActionBar(View view) {
        // Searches depth-first through children in order and returns the first Toolbar found; a
        // view that is not a group, or any exception, gives null.
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg instanceof Toolbar) {
                    return vg;
                } else {
                    for (int i = 0; i < vg.getChildCount(); i++) {
                        ViewGroup innerCh = getActionBar(vg.getChildAt(i));
                        if (innerCh != null)
                            return innerCh;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow behaves the same as the system Back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps it from outliving the window if the activity ends while
        // loading.
        super.onDestroy();
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    private class loadSLIK extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            pDialog = new ProgressDialog(Slik_Activity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                if (pDialog != null) {
                    pDialog.dismiss();
                } else {
                    pDialog = null;
                }
                // r is pesan as copied in doInBackground; a non-empty message is shown whether or
                // not the load succeeded.
                if (!r.equals("")) {
                    Toast.makeText(Slik_Activity.this, r, Toast.LENGTH_SHORT).show();
                }

                if (isSuccess) {
                    ListDSLIK();
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(String... param1) {
            // Each run resets the message and flags first, so isSuccess turns true only if
            // listDATASLIK completes.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            try {
                listDATASLIK();

            } catch (Exception ex) {
                ex.printStackTrace();
                isSuccess = false;
                pesan = "proses ambil data cabang gagal \n"+ex.toString();

            }

            z = pesan;
            return z;
        }
    }
}
