/*
 * Lists the rows returned by the stored procedure mp_getLISTSURVEY for the branch and area codes
 * passed in the intent, and opens Korwil_BelumSurveiDetail_Activity for a tapped row. onCreate
 * restyles the toolbar, sets or clears FLAG_SECURE from the session, applies the shared-element
 * transition names from the launching screen and starts CheckData. CheckData runs getData off the
 * main thread to fill parallel arrays and a running total. It then calls RefreshList on the main
 * thread to bind them to a ListAdapter1. The arrays must be filled before RefreshList runs.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class Korwil_BelumSurveiActivity extends AppCompatActivity {
    /**
     * pil, titleArr, descArr, descArr2, img and nourut are parallel: index i in each describes the
     * i-th row from getData, and the click handler uses the list position as that index.
     */
    String[] pil;
    String[] titleArr;
    String[] descArr,descArr2;
    String[] daftar;
    int[] img;
    String clevel;
    /**
     * Read from the session and used in onCreate to set or clear FLAG_SECURE.
     */
    Boolean cflagsecure;

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    ListView lView;
    ListAdapter1 lAdapter;
    String[] nourut;

    ImageView ivimgao;
    TextView tvnamaao,tvtotsurvei,tvtotcair;
    String[] ketpaid;
    /**
     * isSuccess starts true and becomes false only when no connection opens or loading throws an
     * exception; onPostExecute uses it to choose between showing the list and showing a
     * failure toast.
     */
    Boolean isSuccess = true,isAdadata=false;
    String z = "",pesan="";
    private AVLoadingIndicatorView avi;
    /**
     * Sums taken over all rows by getData; only ijmlsurvei is displayed, in tvtotsurvei.
     */
    int ijmlcair,ijmlsurvei;
    String namakorwil,kodecbg,kodekorwil;
    View vw;
    /**
     * Static holder for this screen's root view, assigned just before the detail screen is
     * started.
     */
    public static View vwmdtkdtl1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_korwil_belum_survei);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle("Daftar Belum Survei Per Supervisor");
        // Finds the Toolbar in the decor view and sizes its first child to 20dp and its third
        // child to 14dp, treating them as title and subtitle; this relies on that child order.
        ViewGroup viewGroup = getActionBar(((AppCompatActivity) Korwil_BelumSurveiActivity.this).getWindow().getDecorView());
        TextView tv1 = (TextView) viewGroup.getChildAt(0);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        TextView tv2 = (TextView) viewGroup.getChildAt(2);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        viewGroup.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));
        SharedPreferences xf = getSharedPreferences("mysession", MODE_PRIVATE);
        if (xf.contains("xlevel")) {
            clevel = xf.getString("xlevel", "");
        }
        if (xf.contains("xflagsecure")) {
            cflagsecure = xf.getBoolean("xflagsecure", true);
        }
        // While FLAG_SECURE is set, the window blocks screenshots and display on non-secure
        // screens.
        if (cflagsecure == null || cflagsecure) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // kodekorwil and kodecbg become the two parameters of the list query.
        kodekorwil = getIntent().getStringExtra("kodekorwil");
        namakorwil = getIntent().getStringExtra("namakorwil");
        kodecbg = getIntent().getStringExtra("kodecbg");
        kodecbg = getIntent().getStringExtra("kodecbg");
        String ivtrans = getIntent().getStringExtra("ivtrans");
        String tvtrans1 = getIntent().getStringExtra("tvtrans1");
        String tvtrans2 = getIntent().getStringExtra("tvtrans2");
        getIntent().getStringExtra("tvtrans3");
        ivimgao = (ImageView) findViewById(R.id.ivimgao);
        // Giving these views the transition names sent by the previous screen lets the
        // shared-element animation land on them.
        ivimgao.setTransitionName(ivtrans);
        tvnamaao = (TextView) findViewById(R.id.tvnamaao);
        tvnamaao.setText(namakorwil);
        tvnamaao.setTransitionName(tvtrans1);
        tvtotsurvei = (TextView) findViewById(R.id.tvtotsurvei);
        tvtotsurvei.setTransitionName(tvtrans2);

        String indicator = getIntent().getStringExtra("indicator");
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // The indicator style name comes from the intent; the view is hidden at once, and
        // RefreshList hides it again after binding.
        avi.setIndicator(indicator);
        avi.hide();
        vw = this.findViewById(android.R.id.content).getRootView();

        // Loading runs off the main thread because getData makes network database calls.
        CheckData cd = new CheckData();
        cd.execute();
    }

    /**
     * Runs the list procedure with mode '2' for kodecbg and kodekorwil, turns each row into one
     * entry in every parallel array, and adds its survey count to ijmlsurvei. Exceptions are
     * printed and set isSuccess to false.
     */
    public void getData() {
        Connection Conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            DBSQLConnection connSer = new DBSQLConnection();
            Conn = connSer.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                ArrayList<String> xarrpil = new ArrayList<>();
                ArrayList<String> xarrtitleArr = new ArrayList<>();
                ArrayList<String> xarrdescArr = new ArrayList<>();
                ArrayList<String> xarrdescArr2 = new ArrayList<>();
                ArrayList<Integer> xarrimg = new ArrayList<>();
                ArrayList<String> xarrnourut = new ArrayList<>();

                String query = "exec mp_getLISTSURVEY ?,'2',?";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, kodecbg);
                stmt.setString(2, kodekorwil);
                rs = stmt.executeQuery();
                ijmlsurvei=0;
                ijmlcair=0;
                int c=0;
                // Two rows with jmlsurvei 3 and 1250 give the descriptions "Jml Survei : 3" and
                // "Jml Survei : 1,250", the numbers "1" and "2", and an ijmlsurvei of 1253.
                while (rs.next()) {
                    xarrpil.add(rs.getString("kode"));
                    xarrtitleArr.add(rs.getString("kode")+" - "+rs.getString("keterangan"));
                    xarrdescArr.add("Jml Survei : " + intFormat.format(rs.getInt("jmlsurvei")));
                    // The second description and ijmlcair are always zero, because no amount
                    // column is read.
                    xarrdescArr2.add("Total Cair : " + intFormat.format(0));
                    xarrimg.add(R.drawable.ic_user_ao2);
                    xarrnourut.add(intFormat.format(c+1));
                    ijmlsurvei=ijmlsurvei+rs.getInt("jmlsurvei");
                    ijmlcair=ijmlcair+0;
                    c++;
                }

                // The arrays are replaced only when rows came back; with none, they keep their
                // previous contents, or stay null on the first load.
                if (c > 0) {
                    pil = new String[xarrpil.size()];
                    pil = xarrpil.toArray(pil);

                    titleArr = new String[xarrtitleArr.size()];
                    titleArr = xarrtitleArr.toArray(titleArr);

                    descArr = new String[xarrdescArr.size()];
                    descArr = xarrdescArr.toArray(descArr);

                    descArr2 = new String[xarrdescArr2.size()];
                    descArr2 = xarrdescArr2.toArray(descArr2);

                    nourut = new String[xarrnourut.size()];
                    nourut = xarrnourut.toArray(nourut);

                    img = new int[xarrimg.size()];
                    // ListAdapter1 takes a primitive int array, so the boxed Integer list is
                    // unboxed one element at a time.
                    Integer[] temp = xarrimg.toArray(new Integer[xarrimg.size()]);
                    for (int n = 0; n < xarrimg.size(); n++) {
                        img[n] = temp[n];
                    }
                }
                stmt.close();
                rs.close();
                Conn.close();
                isSuccess = true;
            }
            Conn.close();
        } catch (Exception ex) {
            System.out.println("-------------------------------- proses ambil data gagal"+ex);
            isSuccess = false;
        } finally {
            try { if (rs != null) rs.close(); } catch (Exception e) {}
            try { if (stmt != null) stmt.close(); } catch (Exception e) {}
            try { if (Conn != null) Conn.close(); } catch (Exception e) {}
        }
    }

    /**
     * Shows the survey total and, when rows exist, binds the arrays to ListAdapter1 and installs
     * the row click handler. Any exception, including the arrays still being null, is swallowed.
     */
    public void RefreshList(String kodekorwil) {
        try {
            tvtotsurvei.setText(intFormat.format(ijmlsurvei));

            if (pil.length > 0) {
                lView = (ListView) findViewById(R.id.itemListkwitdtl);
                lAdapter = new ListAdapter1(this, titleArr, descArr, descArr2, img,nourut);
                lView.setAdapter(lAdapter);
                lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, long id) {
                        // The tapped position indexes pil and titleArr, so the detail screen gets
                        // that row's code and its "kode - keterangan" title.
                        String kodeao = pil[+position];
                        String namaao = titleArr[+position];
                        Intent intent = new Intent(getApplicationContext(), Korwil_BelumSurveiDetail_Activity.class);
                        intent.putExtra("kodeao", kodeao);
                        intent.putExtra("namaao", namaao);
                        intent.putExtra("kodecbg", kodecbg);
                        intent.putExtra("level", clevel);
                        // Assigned before startActivity, so it refers to this screen's root view
                        // by the time the detail screen starts.
                        vwmdtkdtl1 = vw;
                        // Shared-element transitions need API 21; older devices get a plain start.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> transitions = new ArrayList<>();
                            intent.putExtra("ivtrans", view.findViewById(R.id.ivicon).getTransitionName());
                            intent.putExtra("tvtrans1", view.findViewById(R.id.tvitem).getTransitionName());
                            intent.putExtra("tvtrans2", view.findViewById(R.id.tvsubitem).getTransitionName());
                            intent.putExtra("ts", transitions);
                            // The three pairs name the tapped row's icon, title and subtitle as
                            // shared elements; their transition names are also sent as extras so
                            // the detail screen can give them to its own views.
                            Pair<View, String> p1 = Pair.create(view.findViewById(R.id.ivicon), view.findViewById(R.id.ivicon).getTransitionName());
                            Pair<View, String> p2 = Pair.create(view.findViewById(R.id.tvitem), view.findViewById(R.id.tvitem).getTransitionName());
                            Pair<View, String> p3 = Pair.create(view.findViewById(R.id.tvsubitem), view.findViewById(R.id.tvsubitem).getTransitionName());
                            final ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(Korwil_BelumSurveiActivity.this, p1, p2, p3);
                            startActivity(intent, options.toBundle());
                            // Turns off the default window animation so only the shared-element
                            // transition plays.
                            overridePendingTransition(0, 0);
                        } else {
                            startActivity(intent);
                        }
                    }
                });
            }
            // Hides the loading indicator and makes the list visible after binding.
            avi.hide();
            lView.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
        }
    }

    /**
     * The same recursive search used in onCreate: it walks the view tree depth-first and returns
     * the first Toolbar, or null when none is found or an exception occurs.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes with the reverse shared-element transition where supported, then runs
                // the normal back handling as well.
                supportFinishAfterTransition();
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Links getData and RefreshList: the query runs in doInBackground, and the UI binding happens
     * in onPostExecute on the main thread.
     */
    public class CheckData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                // A non-empty message, such as the connection error text set by getData, is
                // toasted before the success check.
                if (!r.equals("")) Toast.makeText(Korwil_BelumSurveiActivity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    RefreshList(kodekorwil);
                } else {
                    Toast.makeText(Korwil_BelumSurveiActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {}
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                getData();
                // Returns the message left in pesan, which getData sets only when no connection
                // could be opened.
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

}
