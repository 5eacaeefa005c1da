/*
 * Lists survey results for the signed-in user's branch and AO, and opens a chosen record's detail
 * screen. onCreate reads the session values from the "mysession" preferences and calls init, which
 * runs the listSURVEY task. That task calls the mp_getLISTSURVEY stored procedure off the UI
 * thread and fills the activity's parallel arrays, one slot per result row. Its onPostExecute
 * switches between the shimmer placeholder, the list and the empty-state image, and calls
 * displSURVEY to bind the adapter and the click handler. A swipe gesture, or a true bswip flag at
 * onResume, reruns the same task.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.CekStatus;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter1;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ListHasilSurveyActivity extends AppCompatActivity {
    SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout shimmerFrameLayout;

    ListView lvLISTSURVEY;
    ImageView bgImageLISTSURVEY;
    private AVLoadingIndicatorView aviLISTSURVEY;
    ListAdapter1 lAdapterLISTSURVEY;
    /**
     * Parallel arrays filled by listSURVEY: index i in each holds a field of the i-th returned
     * row, so they must stay equal in length. nourut holds the shown row number, and arrnoktp the
     * ID number joined with the collectability label.
     */
    String[] nourut, arrnoktp, arrnama, arrket, arrlp, arrcoll, arrulang, stskons, arrnopk;
    /**
     * Copies built by displSURVEY for the adapter: the titles, then the first and second
     * description lines; pil mirrors the titles.
     */
    String[] pil, titleArr, descArr, descArr2;
    /**
     * arrid and img are unboxed from the task's Integer lists, while nilcair keeps boxed values
     * that go straight into the intent extra.
     */
    int[] arrid;
    Integer[] nilcair;
    int[] img;

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    /**
     * Session values loaded in onCreate; each stays an empty string when its key is absent. They
     * become the query parameters and the inputs of the device check.
     */
    String ckodecbg = "", cnamacbg = "", clevel = "", cuserid = "", ckodeao = "";
    String cimei = "";

    // when set, the list is reloaded on resume
    public static Boolean bswip;

    /**
     * Result flags written by doInBackground and read by onPostExecute. doInBackground resets both
     * to false before each run, so a failed run leaves isSuccess false.
     */
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    /**
     * pesan carries the message shown as a toast; an empty string means no toast.
     */
    String z = "", pesan = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_hasil_survey);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences xprefall = getSharedPreferences("mysession", Context.MODE_PRIVATE);

        if(xprefall.contains("xkodecbg")) ckodecbg = xprefall.getString("xkodecbg", "");
        if(xprefall.contains("xnamacbg")) cnamacbg = xprefall.getString("xnamacbg", "");
        if(xprefall.contains("xlevel")) clevel = xprefall.getString("xlevel", "");
        if(xprefall.contains("xkodeao")) ckodeao = xprefall.getString("xkodeao", "");
        if(xprefall.contains("xuserid")) cuserid = xprefall.getString("xuserid", "");
        if(xprefall.contains("ximei")) cimei = xprefall.getString("ximei", "");

        // Starts false, so the onResume that follows creation does not load a second time on top
        // of init.
        bswip = false;

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Each pull-to-refresh builds a new task instance, because an AsyncTask can execute only
        // once.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listSURVEY listsurvey = new listSURVEY();
                listsurvey.execute();
            }
        });

        // Hidden until the task's onPreExecute shows it.
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTSURVEY = findViewById(R.id.lvListSurvey);
        // The loading indicator's style comes from the "indicator" extra set by the starting
        // screen.
        String indicatotype = getIntent().getStringExtra("indicator");
        aviLISTSURVEY = findViewById(R.id.aviListSurvey);
        aviLISTSURVEY.setIndicator(indicatotype);
        aviLISTSURVEY.hide();
        aviLISTSURVEY.setVisibility(View.GONE);
        bgImageLISTSURVEY = findViewById(R.id.bgImageListSurvey);
        bgImageLISTSURVEY.setVisibility(View.GONE);

        init();
    }

    /**
     * Starts one load; called from onCreate, and from onResume when bswip is set.
     */
    public void init() {

        listSURVEY task = new listSURVEY();
        task.execute();
    }

    /**
     * Binds the last loaded rows to the list. onPostExecute calls this only after a successful
     * load with rows, so arrnoktp and the other parallel arrays are set and equal in length.
     */
    private void displSURVEY() {
        pil = new String[arrnoktp.length];
        titleArr = new String[arrnoktp.length];
        descArr = new String[arrnoktp.length];
        descArr2 = new String[arrnoktp.length];

        if (arrnoktp.length > 0) {
            lvLISTSURVEY.setVisibility(View.VISIBLE);
            for (int cc = 0; cc < arrnoktp.length; cc++) {
                pil[cc] = arrnoktp[cc];
                titleArr[cc] = arrnoktp[cc];
                descArr[cc] = arrnama[cc];
                descArr2[cc] = arrket[cc];
            }

            // ListAdapter1 receives the titles, two description lines, one icon per row and the
            // running numbers.
            lAdapterLISTSURVEY = new ListAdapter1(ListHasilSurveyActivity.this, titleArr, descArr, descArr2, img, nourut);

            lvLISTSURVEY.setAdapter(lAdapterLISTSURVEY);

            lvLISTSURVEY.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                    // Values are read by click position, which equals the array index because the
                    // adapter is built from the same row order.
                    String sulang = arrulang[position];
                    String sstskons = stskons[position];
                    Integer inilcair = nilcair[position];
                    String snopk = arrnopk[position];
                    int xid = arrid[position];
                    System.out.println(xid);

                    // Today's device date as year-month-day with dashes, passed to CekStatus with
                    // the branch code, the AO code and the stored IMEI.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String stgldevice = sdf.format(new Date());

                    // cekImeiUser is evaluated first; if it fails, a level of "1" still lets the
                    // user through. Any other level with a failed check gets only the mismatch
                    // toast.
                    if(CekStatus.cekImeiUser(ckodecbg, ckodeao, cimei, stgldevice) || clevel.equals("1")) {
                        // Rows flagged ulang = "Y" do not open and only show a toast.
                        if(sulang.equals("Y")) {
                            Toast.makeText(ListHasilSurveyActivity.this, "Data lagi di survey ulang", Toast.LENGTH_SHORT).show();
                        } else {
                            // "Ya" opens the detail with photos, "Tidak" the one without
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both buttons start Korwil_SurveiDetail3_Activity with the
                                    // same extras, so the answer does not change what the detail
                                    // screen receives.
                                    Intent intent;
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            intent = new Intent(ListHasilSurveyActivity.this, Korwil_SurveiDetail3_Activity.class);

                                            intent.putExtra("kode", String.valueOf(arrid[position]));
                                            // titleArr holds "noktp / Coll : x". Splitting on " /
                                            // " and taking part 0 gives back the bare noktp: for
                                            // example, "A / Coll : 2" gives "A".
                                            intent.putExtra("noktp", titleArr[position].split(" / ")[0]);
                                            intent.putExtra("nama", descArr[position]);
                                            intent.putExtra("kodecbg", ckodecbg);
                                            intent.putExtra("jk", arrlp[position]);
                                            intent.putExtra("level", clevel);
                                            intent.putExtra("stscoll", arrcoll[position]);

                                            intent.putExtra("stskons", sstskons);
                                            // nilcair goes in as an Integer extra, not a String.
                                            intent.putExtra("nilcair", inilcair);
                                            intent.putExtra("snopk", snopk);

                                            startActivity(intent);

                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            intent = new Intent(ListHasilSurveyActivity.this, Korwil_SurveiDetail3_Activity.class);

                                            intent.putExtra("kode", String.valueOf(arrid[position]));
                                            intent.putExtra("noktp", titleArr[position].split(" / ")[0]);
                                            intent.putExtra("nama", descArr[position]);
                                            intent.putExtra("kodecbg", ckodecbg);
                                            intent.putExtra("jk", arrlp[position]);
                                            intent.putExtra("level", clevel);
                                            intent.putExtra("stscoll", arrcoll[position]);

                                            intent.putExtra("stskons", sstskons);
                                            intent.putExtra("nilcair", inilcair);
                                            intent.putExtra("snopk", snopk);

                                            startActivity(intent);

                                            break;
                                    }
                                }
                            };

                            // The dialog is not cancelable, so back or an outside tap cannot
                            // dismiss it; the user has to pick Ya or Tidak.
                            AlertDialog.Builder builder = new AlertDialog.Builder(ListHasilSurveyActivity.this);
                            builder.setMessage("Tampilkan Foto Survey ?")
                                    .setPositiveButton("Ya", dialogClickListener)
                                    .setNegativeButton("Tidak", dialogClickListener)
                                    .setCancelable(false)
                                    .show();
                        }
                    } else {
                        Toast.makeText(ListHasilSurveyActivity.this, "Device tidak sesuai\ndengan kodeao terdaftar\n/tgldevice tidak sesuai", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Loads the survey list. onPreExecute shows the loading state on the UI thread, doInBackground
     * runs the query and fills the activity arrays, and onPostExecute sets the views from the
     * flags. The returned string is the toast message.
     */
    public class listSURVEY extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // While loading, the list and the empty image are hidden and the shimmer placeholder
            // shows.
            lvLISTSURVEY.setVisibility(View.GONE);
            bgImageLISTSURVEY.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();

            aviLISTSURVEY.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            Connection Conn = null;
            try {
                DBSQLConnection dbc = new DBSQLConnection();
                Conn = dbc.openConnection();

                // A null connection is reported as no internet access. isSuccess stays false, so
                // onPostExecute shows the background image and this message.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    // These locals share names with the activity fields; results reach the fields
                    // only through ListHasilSurveyActivity.this below.
                    String query1, nourut, noktp, nama, ket, icon, lp, coll, ulang, nopk, stskons;
                    Integer nilcair = 0, id2 = 0;

                    ArrayList<String> arrnourut = new ArrayList<String>();
                    ArrayList<String> arrnoktp = new ArrayList<String>();
                    ArrayList<String> arrnama = new ArrayList<String>();
                    ArrayList<String> arrket = new ArrayList<String>();
                    ArrayList<String> arrlp = new ArrayList<String>();
                    ArrayList<String> arrcoll = new ArrayList<String>();
                    ArrayList<String> arrulang = new ArrayList<String>();
                    ArrayList<String> arrstskons = new ArrayList<String>();
                    ArrayList<String> arrnopk = new ArrayList<String>();
                    ArrayList<Integer> arrid = new ArrayList<Integer>();
                    ArrayList<Integer> list = new ArrayList<Integer>();
                    ArrayList<Integer> arrnilcair = new ArrayList<Integer>();

                    // A stored procedure with four parameters, bound in order: branch code, a
                    // fixed "0", AO code and level.
                    query1 = "exec mp_getLISTSURVEY ?,?,?,?";

                    int cc = 0;

                    PreparedStatement stmt = Conn.prepareStatement(query1);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, "0");
                    stmt.setString(3, ckodeao);
                    stmt.setString(4, clevel);
                    ResultSet rs = stmt.executeQuery();
                    while (rs.next()) {
                        // Row number with grouping: for example, cc = 999 gives "1,000" under an
                        // English locale, since the separator follows the default locale.
                        nourut = intFormat.format((cc + 1)); arrnourut.add(nourut);
                        // A null or blank stscoll becomes "Coll : - " in the title.
                        if(rs.getString("stscoll") != null && !rs.getString("stscoll").trim().equals("")) {
                            coll = "Coll : " + rs.getString("stscoll");
                        } else {
                            coll = "Coll : - ";
                        }
                        noktp = rs.getString("noktp") + " / " + coll; arrnoktp.add(noktp);
                        // trim on a null nama or ketao throws a NullPointerException. The catch
                        // below turns that into the failed-search message and drops the whole
                        // load.
                        nama = rs.getString("nama").trim(); arrnama.add(nama);
                        // Second line: for example, nilaicair 1500000 gives "Cair : 1,500,000 / AO
                        // : " plus the trimmed AO name. A NULL nilaicair reads as 0 through
                        // getInt.
                        ket  = "Cair : " + intFormat.format(rs.getInt("nilaicair")) + " / AO : " + rs.getString("ketao").trim(); arrket.add(ket);
                        id2  = rs.getInt("id2"); arrid.add(id2);
                        lp   =  rs.getString("lp"); arrlp.add(lp);

                        // coll is reused here for the raw stscoll value, which is what the detail
                        // screen receives as stscoll.
                        coll   =  rs.getString("stscoll"); arrcoll.add(coll);
                        ulang   =  rs.getString("ulang"); arrulang.add(ulang);

                        stskons   =  rs.getString("stskons"); arrstskons.add(stskons);
                        nilcair     =  rs.getInt("nilaicair"); arrnilcair.add(nilcair);
                        nopk        =  rs.getString("nopk"); arrnopk.add(nopk);

                        // Every row gets the same drawable. The resource id is turned into a
                        // string and parsed back, which gives the same int.
                        icon = String.valueOf(R.drawable.ic_pencairan5);
                        list.add(Integer.parseInt(icon));

                        cc++;
                    }

                    // With zero rows the activity arrays keep whatever the previous load left.
                    // isAdadata false makes onPostExecute show the empty image instead of binding
                    // them.
                    if (cc > 0) {
                        // toArray fills the presized array when it fits, so each field ends up
                        // exactly as long as the row count.
                        ListHasilSurveyActivity.this.nourut = new String[arrnourut.size()];
                        ListHasilSurveyActivity.this.nourut = arrnourut.toArray(ListHasilSurveyActivity.this.nourut);

                        ListHasilSurveyActivity.this.arrnoktp = new String[arrnoktp.size()];
                        ListHasilSurveyActivity.this.arrnoktp = arrnoktp.toArray(ListHasilSurveyActivity.this.arrnoktp);

                        ListHasilSurveyActivity.this.arrnama = new String[arrnama.size()];
                        ListHasilSurveyActivity.this.arrnama = arrnama.toArray(ListHasilSurveyActivity.this.arrnama);

                        ListHasilSurveyActivity.this.arrket = new String[arrket.size()];
                        ListHasilSurveyActivity.this.arrket = arrket.toArray(ListHasilSurveyActivity.this.arrket);

                        ListHasilSurveyActivity.this.arrlp = new String[arrlp.size()];
                        ListHasilSurveyActivity.this.arrlp = arrlp.toArray(ListHasilSurveyActivity.this.arrlp);

                        ListHasilSurveyActivity.this.arrcoll = new String[arrcoll.size()];
                        ListHasilSurveyActivity.this.arrcoll = arrcoll.toArray(ListHasilSurveyActivity.this.arrcoll);
                        ListHasilSurveyActivity.this.arrulang = new String[arrulang.size()];
                        ListHasilSurveyActivity.this.arrulang = arrulang.toArray(ListHasilSurveyActivity.this.arrulang);

                        ListHasilSurveyActivity.this.stskons = new String[arrstskons.size()];
                        ListHasilSurveyActivity.this.stskons = arrstskons.toArray(ListHasilSurveyActivity.this.stskons);

                        ListHasilSurveyActivity.this.arrnopk = new String[arrnopk.size()];
                        ListHasilSurveyActivity.this.arrnopk = arrnopk.toArray(ListHasilSurveyActivity.this.arrnopk);

                        ListHasilSurveyActivity.this.nilcair = new Integer[arrnilcair.size()];
                        ListHasilSurveyActivity.this.nilcair = arrnilcair.toArray(ListHasilSurveyActivity.this.nilcair);

                        // An int array cannot come from toArray, so arrid and img are unboxed in
                        // the loop below. list and arrid both grew once per row, so list.size()
                        // bounds both.
                        ListHasilSurveyActivity.this.arrid = new int[arrid.size()];

                        ListHasilSurveyActivity.this.img = new int[list.size()];

                        Integer[] temp = list.toArray(new Integer[list.size()]);
                        Integer[] tempid = arrid.toArray(new Integer[arrid.size()]);

                        for (int n = 0; n < list.size(); n++) {
                            ListHasilSurveyActivity.this.arrid[n] = tempid[n];
                            ListHasilSurveyActivity.this.img[n] = temp[n];
                        }

                        isAdadata = true;
                    } else {
                        isAdadata = false;
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception e) {
                // Any SQL or data error lands here: pesan becomes the failure text, and isSuccess
                // stays false from the reset at the start.
                e.printStackTrace();
                pesan = "proses cari data gagal";
                try {
                    if (Conn != null) Conn.close();
                } catch (Exception ignored) {
                }
            }

            // The message is also kept in z; an empty string means success with no toast.
            z = pesan;
            return z;
        }

        @Override
        protected void onPostExecute(String r) {
            // Any exception while updating the views is printed and otherwise ignored.
            try {
                aviLISTSURVEY.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                // The refresh spinner is stopped only when a swipe started this run.
                if(swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if(!r.equals("")) Toast.makeText(ListHasilSurveyActivity.this, r, Toast.LENGTH_SHORT).show();

                // Three outcomes: success with rows binds and shows the list; success with no
                // rows, or a failure, shows the background image.
                if (isSuccess) {
                    if (isAdadata) {
                        displSURVEY();

                        bgImageLISTSURVEY.setVisibility(View.GONE);
                        lvLISTSURVEY.setVisibility(View.VISIBLE);
                    } else {
                        bgImageLISTSURVEY.setVisibility(View.VISIBLE);

                        lvLISTSURVEY.setVisibility(View.GONE);
                    }
                } else {
                    bgImageLISTSURVEY.setVisibility(View.VISIBLE);

                    lvLISTSURVEY.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow enabled in onCreate acts as back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard for the given activity. This happens only when a view in it has
     * focus, since the window token comes from that view.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity
                    .getCurrentFocus().getApplicationWindowToken(), 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        // bswip is public and static, so other code can set it. It is cleared before reloading, so
        // one set causes one reload.
        if(bswip == true) {
            bswip = false;
            init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the runtime for a garbage collection, which the VM may ignore.
        Runtime.getRuntime().gc();
    }
}
