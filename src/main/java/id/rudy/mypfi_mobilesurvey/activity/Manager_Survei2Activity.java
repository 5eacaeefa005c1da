/*
 * Shows survey totals for the kodekorwil and kodecbg passed in by the launching intent, one list
 * row per code returned by a stored procedure, plus header totals and a combined coll/bad label.
 * onCreate reads the session level and current period from shared preferences, gives the header
 * views the transition names handed over by the caller, and starts CheckData. CheckData runs
 * getData on a worker thread, which fills the array fields and totals, then calls RefreshList on
 * the UI thread to display them. Tapping a row opens the detail screen with a shared-element
 * animation and publishes this screen's root view in a static field that onDestroy clears.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter1;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Manager_Survei2Activity extends AppCompatActivity {

    ListView lView;
    ListAdapter1 lAdapter;
    /**
     * Parallel arrays filled by getData, one element per result row at the same index; pil holds
     * the raw kode used when a row is tapped, titleArr the displayed title.
     */
    String[] pil, titleArr, descArr, descArr2, nourut, daftar, ketpaid;
    int[] img;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Two fixed decimals for the coll and bad values, e.g. 1.5 becomes "1.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Thousands grouping with no decimals, e.g. 1234567 becomes "1,234,567", with separators taken
     * from the default locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * isSuccess is written by getData on the worker thread and read in onPostExecute to choose
     * between RefreshList and a failure toast.
     */
    Boolean isSuccess = true, isAdadata=false;
    /**
     * z carries the message returned by doInBackground; sKODEBLN is built in onCreate and passed
     * to the second query.
     */
    String z="", kodecbg, clevel, kodekorwil, namakorwil, cxcurrent, sKODEBLN;
    String pesan = "";

    /**
     * ijmlcair and ltotcair both sum the nilaicair column, but RefreshList displays only the long
     * total.
     */
    int ijmlsurvei, ijmlcair;
    private long ltotcair;
    /**
     * Filled from the second query in getData; sKETCOLLBAD joins them into the header label.
     */
    String sCOLL, sBAD, sKETCOLLBAD;

    private AVLoadingIndicatorView avi;
    /**
     * A static field, cleared when this activity is destroyed. It is
     * assigned just before the detail screen starts.
     */
    public static View vwmdtkdtl1;
    /**
     * Root view of this window, captured in onCreate; a row tap copies it into the static field so
     * onDestroy can tell whether that field still belongs to this instance.
     */
    View vw;

    ImageView ivimgao;
    TextView tvnamaao, tvtotsurvei, tvtotcair, tvcollbad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_survei2);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle("Daftar Survei Per Supervisor");

        // Resize the toolbar title and subtitle and apply the custom background
        ViewGroup vg = getActionBar(getWindow().getDecorView());
        ((android.widget.TextView) vg.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((android.widget.TextView) vg.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        vg.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        SharedPreferences settings = getSharedPreferences("mysession", Context.MODE_PRIVATE);

        // Each session value is read only if its key is present, so clevel and cxcurrent stay null
        // when the key is missing.
        if (settings.contains("xlevel")) {
            clevel = settings.getString("xlevel", "");
        }
        if (settings.contains("xcurrent")) {
            cxcurrent = settings.getString("xcurrent", "");
        }

        System.out.println("----kode bln---" + cxcurrent);

        // Month code: year followed by month, taken from the current period string
        if (!cxcurrent.trim().equals("")) {
            // Takes characters 0–3 and then 5–6, skipping index 4, so a value laid out as
            // yyyy-MM... yields yyyyMM.
            sKODEBLN = cxcurrent.substring(0, 4) + cxcurrent.substring(5,7);
        }

        System.out.println("----kode bln---" + sKODEBLN);

        // These extras supply the parameters for both stored-procedure calls in getData.
        kodekorwil = getIntent().getStringExtra("kodekorwil");
        namakorwil = getIntent().getStringExtra("namakorwil");
        kodecbg = getIntent().getStringExtra("kodecbg");

        kodecbg = getIntent().getStringExtra("kodecbg");

        // Transition names from the previous screen are set on the matching header views so the
        // shared-element animation can land on them; they must equal the names used on the
        // caller's side.
        String ivtrans = getIntent().getStringExtra("ivtrans");
        String tvtrans1 = getIntent().getStringExtra("tvtrans1");
        String tvtrans2 = getIntent().getStringExtra("tvtrans2");
        String tvtrans3 = getIntent().getStringExtra("tvtrans3");
        String tvtrans4 = getIntent().getStringExtra("tvtrans4");

        ivimgao = (ImageView)findViewById(R.id.ivimgao);
        ivimgao.setTransitionName(ivtrans);
        tvnamaao = (TextView)findViewById(R.id.tvnamaao);
        tvnamaao.setText(namakorwil);
        tvnamaao.setTransitionName(tvtrans1);
        tvtotsurvei = (TextView)findViewById(R.id.tvtotsurvei);
        tvtotsurvei.setTransitionName(tvtrans2);
        tvtotcair = (TextView)findViewById(R.id.tvtotcair);
        tvtotcair.setTransitionName(tvtrans3);
        tvcollbad = (TextView)findViewById(R.id.tvcollbad);
        tvcollbad.setTransitionName(tvtrans4);

        // The caller chooses the indicator style; the spinner starts hidden and RefreshList hides
        // it again.
        String indicator = getIntent().getStringExtra("indicator");
        avi = (AVLoadingIndicatorView)findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();
        // This root view is what a row tap publishes through vwmdtkdtl1.
        vw =  findViewById(android.R.id.content).getRootView();

        // Loading starts only after every view is bound, because onPostExecute writes into them.
        CheckData ld = new CheckData();
        ld.execute();
    }

    /**
     * Runs on the AsyncTask worker thread and fills the fields that RefreshList later reads on the
     * UI thread. Any SQL failure is printed and sets isSuccess to false.
     */
    public void getData()  {
        // Declared outside the try so that the finally block can close it.
        Connection Conn = null;
        try {
            Conn = new DBSQLConnection().openConnection();
            // A null connection sets a message and marks failure without throwing; doInBackground
            // passes the message on as the toast text.
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                // Rows go into lists first because the row count is unknown until the cursor is
                // exhausted.
                ArrayList<String> xarrpil = new ArrayList<>();
                ArrayList<String> xarrtitleArr = new ArrayList<>();
                ArrayList<String> xarrdescArr = new ArrayList<>();
                ArrayList<String> xarrdescArr2 = new ArrayList<>();
                ArrayList<Integer> xarrimg = new ArrayList<>();
                ArrayList<String> xarrnourut = new ArrayList<>();

                String query = "";

                // This call passes the literal '1' between kodecbg and clevel; its rows are read
                // for kode, keterangan, jmlsurvei and nilaicair.
                query = "exec mp_GETSURVEI ?,?,'1',?";

                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, kodekorwil);
                stmt.setString(2, kodecbg);
                stmt.setString(3, clevel);
                ResultSet rs = stmt.executeQuery();

                int cc =0;

                // Totals are reset before summing so that a repeated run does not add to earlier
                // figures.
                ijmlsurvei = 0;
                ijmlcair = 0;
                ltotcair = 0;
                while(rs.next()) {

                    xarrpil.add(rs.getString("kode"));
                    // The title is the code and its description, e.g. kode "A01" with keterangan
                    // "X" gives "A01 - X".
                    xarrtitleArr.add( rs.getString("kode") + " - " +rs.getString("keterangan"));
                    xarrdescArr.add("Jml Survei : " +intFormat.format(rs.getInt("jmlsurvei")));
                    xarrdescArr2.add("Total Cair : " + intFormat.format(rs.getInt("nilaicair")));
                    xarrimg.add(R.drawable.ic_user_ao2);

                    // Row numbers are 1-based and grouped, so the thousandth row shows "1,000".
                    xarrnourut.add(intFormat.format(cc+1));

                    ijmlsurvei += rs.getInt("jmlsurvei");
                    ijmlcair += rs.getInt("nilaicair");
                    ltotcair += rs.getLong("nilaicair");

                    cc++;
                }

                // The arrays are replaced only when rows came back; with zero rows the fields keep
                // their earlier values.
                if (cc > 0) {
                    pil = xarrpil.toArray(pil = new String[xarrpil.size()]);
                    titleArr = xarrtitleArr.toArray(titleArr = new String[xarrtitleArr.size()]);
                    descArr = xarrdescArr.toArray(descArr = new String[xarrdescArr.size()]);
                    descArr2 = xarrdescArr2.toArray(descArr2 = new String[xarrdescArr2.size()]);
                    nourut = xarrnourut.toArray(nourut = new String[xarrnourut.size()]);
                    // Values are unboxed one by one because toArray cannot produce an int[].
                    img = new int[xarrimg.size()];
                    Integer temp[] = xarrimg.toArray(new Integer[xarrimg.size()]);
                    for (int n = 0; n < xarrimg.size(); n++) {
                        img[n] = temp[n];
                    }
                }

                stmt.close();
                rs.close();

                // Reset before the second query so that when it returns no row the label ends up
                // empty.
                sKETCOLLBAD = "";
                sCOLL = "";
                sBAD = "";
                // The second call passes the literal 'H', fixed 0, '' and null arguments, and the
                // month code as the last parameter; only its first row is read.
                query = "exec mp_GETSURVEI ?,?,'H',?,0,'',null,?";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, kodekorwil);
                stmt.setString(2, kodecbg);
                stmt.setString(3, clevel);
                stmt.setString(4, sKODEBLN);
                rs = stmt.executeQuery();

                // Only the first row is used; when there is no row, both strings stay empty.
                if (rs.next()) {
                    sCOLL = decimalFormat.format(rs.getFloat("coll"));
                    sBAD = decimalFormat.format(rs.getFloat("bad"));
                }

                stmt.close();
                rs.close();

                // Builds the label: both values give "1.50 / 0.25", only coll gives "1.50 / -",
                // only bad gives " - / 0.25", and neither leaves it empty.
                if (!sCOLL.equals("")) {
                    if (!sBAD.equals("")) {
                        sKETCOLLBAD = sCOLL + " / " + sBAD;
                    } else {
                        sKETCOLLBAD = sCOLL + " / -";
                    }
                } else {
                    if (!sBAD.equals("")) {
                        sKETCOLLBAD = " - / " + sBAD;
                    }
                }

                Conn.close();

                isSuccess = true;
            }
            Conn.close();
        } catch (Exception ex) {
            // Any exception marks failure without changing pesan, so onPostExecute shows the
            // generic failure toast.
            isSuccess = false;
            System.out.println("-------------------------------- proses ambil data gagal" +ex );
        } finally {
            // Errors on close are ignored because the connection may already have been closed
            // above.
            try {
                if (Conn != null) Conn.close();
            } catch (Exception e) {
            }
        }
    }
    /**
     * Runs on the UI thread after a successful load. It sets the header totals first and builds
     * the list only when rows exist; exceptions are swallowed, so header values already set stay
     * on screen. The kodekorwil parameter is not read.
     */
    public void RefreshList(String kodekorwil) {
        try {
            tvtotsurvei.setText(intFormat.format(ijmlsurvei));
            tvtotcair.setText(intFormat.format(ltotcair));
            tvcollbad.setText(sKETCOLLBAD);

            if (pil.length > 0) {
                lView = (ListView)findViewById(R.id.itemListkwitdtl);
                // The adapter receives the parallel arrays, so index i in each array describes the
                // same row.
                lAdapter = new ListAdapter1(this, titleArr, descArr, descArr2, img, nourut);
                lView.setAdapter(lAdapter);
                lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view, int position,
                                            long id) {
                        // position indexes the same arrays, so pil gives the raw code and titleArr
                        // the "kode - keterangan" label of the tapped row.
                        String selection = pil[position];
                        String snamaao = titleArr[position];

                        Intent intent = new Intent(getApplicationContext(), Korwil_SurveiDetail_Activity.class);
                        intent.putExtra("kodeao", selection);
                        intent.putExtra("namaao", snamaao);
                        intent.putExtra("kodecbg", kodecbg);
                        intent.putExtra("level", clevel);

                        vwmdtkdtl1 = vw;

                        // Shared element transition for the icon and both text rows
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            List<Object> ts = new ArrayList<>();
                            // Each transition name comes from the tapped row's own views and is
                            // sent along so the detail screen can give its views the same names.
                            intent.putExtra("ivtrans", view.findViewById(R.id.ivicon).getTransitionName());
                            intent.putExtra("tvtrans1", view.findViewById(R.id.tvitem).getTransitionName());
                            intent.putExtra("tvtrans2", view.findViewById(R.id.tvsubitem).getTransitionName());
                            // ts is an empty ArrayList passed as a Serializable extra.
                            intent.putExtra("ts", (Serializable) ts);

                            Pair<View, String> p1 = Pair.create(view.findViewById(R.id.ivicon), view.findViewById(R.id.ivicon).getTransitionName());
                            Pair<View, String> p2 = Pair.create(view.findViewById(R.id.tvitem), view.findViewById(R.id.tvitem).getTransitionName());
                            Pair<View, String> p3 = Pair.create(view.findViewById(R.id.tvsubitem), view.findViewById(R.id.tvsubitem).getTransitionName());

                            // The three pairs link the row's icon, title and subtitle views to the
                            // detail screen's views that carry the same names.
                            ActivityOptions aktivitiyOtn = ActivityOptions.makeSceneTransitionAnimation(Manager_Survei2Activity.this, p1, p2, p3);
                            startActivity(intent, aktivitiyOtn.toBundle());
                            // Passing 0, 0 removes the default window animation so that only the
                            // shared-element transition plays.
                            overridePendingTransition(0, 0);
                        } else {
                            // Scene transitions need Lollipop, so on older versions the detail
                            // screen starts without them.
                            startActivity(intent);
                        }
                    }
                });
            }

            // Hides the indicator and shows the list once the data is bound.
            avi.hide();
            lView.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    /**
     * doInBackground calls getData off the UI thread; onPostExecute, back on the UI thread, shows
     * any message and then either refreshes the list or reports failure.
     */
    public class CheckData extends AsyncTask<String, String, String> {
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String r)
        {
            try {
                // r is pesan as copied in doInBackground, or the exception message; a non-empty r
                // is shown before the success check, so a null connection produces both its own
                // toast and the failure toast.
                if (!r.equals("")){
                    Toast.makeText(Manager_Survei2Activity.this, r, Toast.LENGTH_SHORT).show();
                }

                if (isSuccess) {
                    RefreshList(kodekorwil);
                } else {
                    Toast.makeText(Manager_Survei2Activity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
            }
        }

        protected String doInBackground(String... param1)
        {
            try {
                getData();
                // Copying pesan into z sends the message to onPostExecute as the task result.
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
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
            // supportFinishAfterTransition lets the shared-element transition run in reverse when
            // leaving.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The static is cleared only while it still holds this instance's root view, so a value
        // set by another instance is left alone.
        if (vwmdtkdtl1 == vw) {
            vwmdtkdtl1 = null;
        }
        super.onDestroy();
    }
}
