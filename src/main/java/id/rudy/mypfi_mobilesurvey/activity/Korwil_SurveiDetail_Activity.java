/*
 * Shows the survey rows for the kodeao passed in the intent, with a row count and a nilaicair
 * total in the header, and routes a tapped row to Korwil_SurveiDetail3_Activity according to the
 * session level and the row's approval, ulang and clist values. onCreate reads session values from
 * the "mysession" preferences and the intent extras, then init starts a CheckData task. CheckData
 * hides the list behind a shimmer and runs getData on a worker thread, which fills a set of
 * index-aligned arrays and the totals. When it finishes, RefreshList binds those arrays to a
 * ListAdapter3 and installs the click rules. Pull-to-refresh, and onResume while bpro is true,
 * repeat the same load, and RefreshList2 is a separate path that queries and binds a ListAdapter2
 * in one call.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.ActivityOptions;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.fragment.Korwil_SurveiFragment;
import id.rudy.mypfi_mobilesurvey.function.CekStatus;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter2;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter3;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Activity whose fields hold the session values, the per-row arrays filled by getData or
 * RefreshList2, and the views those loads update; the background load and the main-thread binding
 * talk only through these fields.
 */
public class Korwil_SurveiDetail_Activity extends AppCompatActivity {
    public static View vwdtkdtl2;
    TextView tvnamaao,tvtotsurvei,tvtotcair;
    ImageView ivimgao;
    /**
     * Formats counts, totals and row numbers with digit grouping and no decimals. Under an English
     * locale 1234567 becomes "1,234,567" and 0 becomes "0"; other default locales may use a
     * different grouping mark.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Session values read from the "mysession" preferences in onCreate; each stays "" when its key
     * is absent. clevel, the session level, drives the click rules and is separate from the level
     * field taken from the intent.
     */
    String ckodecbg="",ckodeao="",ckodeao2="",clevel="";
    /**
     * chr19 decides whether the "Tampilkan Foto Survey ?" dialog appears before a row opens, and
     * cdivmobil selects sKODECEK.
     */
    String cimei="",clft="",chr19="",cdivmobil="";
    /**
     * Display arrays built one entry per result row; entry i of each belongs to list position i,
     * so a load must replace them together and keep them the same length.
     */
    String[] titleArr,descArr,descArr2,descArr3,descArr4,descArr5;
    /**
     * Per-row values read back by the click handler: pil holds kode, ulang the ulang column,
     * acckons and acckons2 the second- and first-level status ("ACC", "TOLAK" or "-"), and arrcek
     * the raw clist value.
     */
    String[] nourut,pil,ulang,scoll,arrktp,stskons,acckons,acckons2,arrnopk,arrcek;
    /**
     * Each row's nilaicair as read by getInt, forwarded as the "nilcair" extra.
     */
    Integer[] nilcair;
    String sLENGKAP="";
    /**
     * ttl counts rows and cair sums nilaicair for the last load; getData resets both once the
     * query has returned.
     */
    int ttl=0,cair=0;

    /**
     * Drawable resource ids, one per row: ic_user2 when jeniskelamin is "P", ic_user3 otherwise.
     */
    int[] img;
    SwipeRefreshLayout swipeRefreshLayout;
    ListView lView;
    ListAdapter2 lAdapter2;
    ListAdapter3 lAdapter;
    /**
     * isSuccess is written by getData on the worker thread and read in onPostExecute to choose
     * between binding the list and showing the failure toast.
     */
    Boolean isSuccess=true,cflagsecure;
    Boolean isAdadata=false;
    /**
     * Checked in onResume to trigger a reload; onCreate sets it false. It is public and static, so
     * it can be set without a reference to this activity instance.
     */
    public static Boolean bpro;
    /**
     * z is the string doInBackground returns: pesan after getData, or the exception message if
     * getData itself throws.
     */
    String z = "";
    /**
     * pesan is cleared at the start of each getData and is set only when no connection could be
     * opened.
     */
    String pesan = "";
    private String kodeao;
    /**
     * kodecbg and level come from the intent, go to the stored procedure and are forwarded to the
     * next screen. sKODECEK is "01", or "02" when cdivmobil is "Y".
     */
    String kodecbg,level,sKODECEK;
    private ShimmerFrameLayout shimmerFrameLayout;
    private AVLoadingIndicatorView avi;
    public static Korwil_SurveiDetail_Activity fr_fref;


    /**
     * Helper whose getTGL formats the tgljual date inside each row's descArr5 text.
     */
    FUNCTION_A fnc = new FUNCTION_A();

    /**
     * Sets up the toolbar, reads session and intent values, finds the views and wires
     * pull-to-refresh, then starts the first load. The order matters: shimmerFrameLayout, lView
     * and swipeRefreshLayout must be found before init, because CheckData.onPreExecute touches
     * them during execute.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_korwil_survei_detail);
        // getSupportActionBar is dereferenced directly, so the activity needs a support action bar
        // attached when this runs.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Survei");
        getSupportActionBar().setSubtitle("Daftar Survei Per Surveyor");
        // getActionBar returns the first Toolbar in the decor view. Children 0 and 2 are cast to
        // TextView and resized, so this step depends on the toolbar's child order after the title
        // and subtitle are set. A null result or a different child type throws here.
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        ((TextView) actionBar.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((TextView) actionBar.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));
        // Each key is read only if present, so a missing key leaves the field at its ""
        // initializer.
        SharedPreferences preferences = getSharedPreferences("mysession", MODE_PRIVATE);
        if (preferences.contains("xkodecbg")) {
            ckodecbg = preferences.getString("xkodecbg", "");
        }
        if (preferences.contains("xkodeao")) {
            ckodeao = preferences.getString("xkodeao", "");
        }
        if (preferences.contains("xkodeao2")) {
            ckodeao2 = preferences.getString("xkodeao2", "");
        }
        if (preferences.contains("xlevel")) {
            clevel = preferences.getString("xlevel", "");
        }
        if (preferences.contains("ximei")) {
            cimei = preferences.getString("ximei", "");
        }
        // The "Y" default is never used because contains was checked first. When xihr19 is absent,
        // chr19 stays "", and the click handler then opens rows without the photo dialog.
        if (preferences.contains("xihr19")) {
            chr19 = preferences.getString("xihr19", "Y");
        }
        if (preferences.contains("xdivmobil")) {
            cdivmobil = preferences.getString("xdivmobil", "");
        }

        // Example: xdivmobil "Y" gives "02", which also makes getData send "2" instead of "4" as
        // cjns; any other value, absent included, gives "01".
        sKODECEK = "01";
        if (cdivmobil.equals("Y")) {
            sKODECEK = "02";
        }

        vwdtkdtl2 = Korwil_SurveiFragment.vvdtkf2;
        // kodeao, kodecbg and level are the query keys getData binds; namaao only fills the header
        // name.
        kodeao = getIntent().getStringExtra("kodeao");
        String namaao = getIntent().getStringExtra("namaao");
        kodecbg = getIntent().getStringExtra("kodecbg");
        level = getIntent().getStringExtra("level");
        try {
            clft="Y";
        } catch (Exception e) {
        }
        // The three transition names are set on the header views so a shared-element transition
        // started by the caller can land on them. RefreshList sends its own row views' names under
        // these same keys.
        String ivtrans=getIntent().getStringExtra("ivtrans");
        String tvtrans1 = getIntent().getStringExtra("tvtrans1");
        String tvtrans2 = getIntent().getStringExtra("tvtrans2");

        // The header views keep the caller's transition names; tvtotsurvei later shows ttl, and
        // tvtotcair is looked up only when the totals are written.
        ivimgao = (ImageView) findViewById(R.id.ivimgao);
        ivimgao.setTransitionName(ivtrans);
        tvnamaao = (TextView) findViewById(R.id.tvnamaao);
        tvnamaao.setText(namaao);
        tvnamaao.setTransitionName(tvtrans1);
        tvtotsurvei = (TextView) findViewById(R.id.tvtotsurvei);
        tvtotsurvei.setTransitionName(tvtrans2);
        // The indicator extra picks the AVLoadingIndicatorView style. The indicator starts hidden,
        // and RefreshList2 is the other place that hides it.
        String indicator=getIntent().getStringExtra("indicator");
        avi= (AVLoadingIndicatorView)findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();
        lView = (ListView) findViewById(R.id.itemListkwitdtl);
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Each pull creates and starts a new CheckData, since an AsyncTask instance can execute
        // only once; the spinner is turned off in onPostExecute.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CheckData loadData = new CheckData();
                loadData.execute();
            }
        });

        // The shimmer starts hidden and bpro starts false; CheckData shows the shimmer only while
        // a load runs.
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        bpro=false;

        // init comes last, after every view that CheckData uses has been found.
        init();

    }
    /**
     * Starts one CheckData load. It is called from onCreate and from onResume while bpro is true,
     * and each call makes a new task.
     */
    public void init(){
        CheckData loadData = new CheckData();
        loadData.execute();

    }


    /**
     * Runs on the CheckData worker thread. It calls the stored procedure for kodeao, kodecbg and
     * level, builds one list per column from each row and copies them into the shared arrays. It
     * posts ttl and cair to the header through runOnUiThread, because views may only be touched
     * from the main thread. Every exception is caught here and only sets isSuccess false.
     */
    public void getData()
    {
        pesan = "";
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            DBSQLConnection connectionClass = new DBSQLConnection();
            con = connectionClass.openConnection();

            // With no connection, pesan becomes the toast text and isSuccess turns false. ttl and
            // cair are not reset on this path, so the header is posted again with the previous
            // totals.
            if (con == null)
            {
                pesan = "Check Your Internet Access!";
                isSuccess=false;
            }
            else
            {
                // cc counts and numbers the rows, and ends equal to ttl; ccek holds the clist mark
                // for the current row.
                int cc=0;
                String ccek="";


                ArrayList<String> xarrpil = new ArrayList<String>();
                ArrayList<String> xarrtitleArr = new ArrayList<String>();
                ArrayList<String> xarrdescArr = new ArrayList<String>();
                ArrayList<String> xarrdescArr2 = new ArrayList<String>();
                ArrayList<String> xarrdescArr3 = new ArrayList<String>();
                ArrayList<String> xarrdescArr4 = new ArrayList<String>();
                ArrayList<String> xarrdescArr5 = new ArrayList<String>();
                ArrayList<String> xarrulang = new ArrayList<String>();
                ArrayList<String> xarrcoll = new ArrayList<String>();
                ArrayList<String> xarrktp = new ArrayList<String>();
                ArrayList<String> xarrstskons = new ArrayList<String>();
                ArrayList<String> xarracckons = new ArrayList<String>();
                ArrayList<String> xarracckons2 = new ArrayList<String>();
                ArrayList<String> xarrnopk = new ArrayList<String>();
                ArrayList<String> xarrcek = new ArrayList<String>();

                ArrayList<Integer> xarrimg = new ArrayList<Integer>();
                ArrayList<String> xarrnourut = new ArrayList<String>();
                ArrayList<Integer> xarrnilcair = new ArrayList<Integer>();
                cc=0;
                // cjns is the fourth procedure argument: "4" normally, "2" when sKODECEK is "02".
                String cjns="4";
                if(sKODECEK.equals("02"))
                {
                    cjns="2";
                }

                // Parameters bind in order: kodeao, kodecbg, level, cjns, sKODECEK; the '2' and
                // the 0 are fixed in the statement text.
                String query = "exec mp_tbLSURVEI2 ?,?,'2',?,0,?,?";
                stmt = con.prepareStatement(query);
                stmt.setString(1, kodeao);
                stmt.setString(2, kodecbg);
                stmt.setString(3, level);
                stmt.setString(4, cjns);
                stmt.setString(5, sKODECEK);
                rs = stmt.executeQuery();

                // If prepare or execute throws, the catch skips the header update, so the old
                // totals stay on screen.
                ttl=0;
                cair=0;

                // Each row adds exactly one entry to every list, which keeps index i aligned
                // across them. A null in acc1, acc2, tolak, tolak2, nopk, clist or jeniskelamin
                // makes equals or trim throw, and the whole load then ends in the catch with
                // isSuccess false.
                while (rs.next())
                {
                    String t1="";
                    String f1 = "-";
                    String t2="";
                    String f2 = "-";
                    String t3="";
                    String t4="";
                    // f1 comes from acc1 and tolak, and f2 from acc2 and tolak2. Each starts as
                    // "-", "ACC" sets it, and "TOLAK" is applied afterwards so it wins. Example:
                    // acc1 "Y" with tolak "Y" gives f1 "TOLAK"; acc1 "N" with tolak "N" leaves f1
                    // "-".
                    if (rs.getString("acc1").equals("Y")) t1="ACC";
                    if (rs.getString("acc2").equals("Y")) t2="ACC";
                    if (rs.getString("tolak").equals("Y")) t3="TOLAK";
                    if (rs.getString("tolak2").equals("Y")) t4="TOLAK";
                    if (t1.equals("ACC")) f1="ACC";
                    if (t2.equals("ACC")) f2="ACC";
                    if (t3.equals("TOLAK")) f1="TOLAK";
                    if (t4.equals("TOLAK")) f2="TOLAK";
                    // cket becomes the descArr5 text: nopk when its trimmed value is not blank,
                    // otherwise "-", then " / " and the formatted tgljual when that date is not
                    // null. Example: a blank nopk with no date gives "-".
                    String cket="-";
                    rs.getString("noktp");
                    if(!rs.getString("nopk").trim().equals(""))
                    {
                        cket=rs.getString("nopk");
                    }
                    if(rs.getDate("tgljual")!=null)
                    {
                        cket=cket+" / "+fnc.getTGL(rs.getDate("tgljual"));
                    }
                    String spket="";
                    // stscoll is null-checked, unlike most columns; a null or blank value shows
                    // "Coll : - ".
                    if(rs.getString("stscoll")!=null&&!rs.getString("stscoll").trim().equals(""))
                        spket="Coll : "+rs.getString("stscoll");
                    else
                        spket="Coll : - ";

                    ccek=" \u221A";
                    if(rs.getString("clist").trim().equals("1")||rs.getString("clist").trim().equals("3"))
                        ccek=" X";

                    // kode, noktp, stskons and nilaicair are kept raw for the click handler; the
                    // title joins noktp with the Coll text.
                    xarrpil.add(rs.getString("kode"));
                    xarrktp.add(rs.getString("noktp"));
                    xarrstskons.add(rs.getString("stskons"));
                    xarrnilcair.add(rs.getInt("nilaicair"));
                    xarrtitleArr.add(rs.getString("noktp")+" / "+spket);
                    xarrdescArr.add(rs.getString("nama"));
                    // Example: nilaicair 2500000 with clist "1" gives "Cair : 2,500,000 / CList :
                    // X" under an English locale.
                    String scr="Cair : "+intFormat.format(rs.getInt("nilaicair"))+" / CList : "+ccek;
                    xarrdescArr2.add(scr);
                    // Uses the intent's level, not clevel. Levels "1" and "2" always show SPV
                    // first. Other levels show only SPV while f2 is "-", otherwise BM/REG first.
                    // Example: level "3", f1 "ACC", f2 "TOLAK" gives "BM/REG : TOLAK   SPV : ACC".
                    if(level.equals("1")||level.equals("2")){
                        scr="SPV : "+f1+"   BM/REG : "+f2;
                    }else{
                        if(f2.equals("-"))
                            scr="SPV : "+f1;
                        else
                            scr="BM/REG : "+f2+"   SPV : "+f1;
                    }
                    xarrdescArr3.add(scr);
                    xarrdescArr4.add(rs.getString("jeniskelamin"));
                    xarrdescArr5.add(cket);

                    // Only jeniskelamin exactly "P" picks ic_user2; any other value, lowercase "p"
                    // included, picks ic_user3.
                    if(rs.getString("jeniskelamin").equals("P"))
                        xarrimg.add(R.drawable.ic_user2);
                    else
                        xarrimg.add(R.drawable.ic_user3);
                    xarrulang.add(rs.getString("ulang"));
                    xarrcoll.add(rs.getString("stscoll"));
                    // acckons gets f2 and acckons2 gets f1, so in the click handler myacc is the
                    // second-level status and myacc2 the first-level one.
                    xarracckons.add(f2);
                    xarracckons2.add(f1);
                    xarrnopk.add(rs.getString("nopk"));
                    xarrcek.add(rs.getString("clist"));

                    // Row numbers are 1-based and go through intFormat, so row 1000 shows as
                    // "1,000" under an English locale.
                    xarrnourut.add(intFormat.format(cc+1));
                    // getInt yields 0 for a SQL NULL, so such a row adds nothing. The sum is an
                    // int and wraps negative past Integer.MAX_VALUE.
                    cair=cair+rs.getInt("nilaicair");
                    ttl=ttl+1;
                    cc=cc+1;
                }

                // The arrays are replaced only when at least one row came back. With zero rows,
                // pil becomes empty so the previous load's rows are not bound again.
                if(cc>0)
                {
                    // Each toArray receives an array of exactly the list's size, so the list is
                    // copied into that array and the same array is returned.
                    pil = new String[xarrpil.size()];
                    pil = xarrpil.toArray(pil);
                    titleArr = new String[xarrtitleArr.size()];
                    titleArr = xarrtitleArr.toArray(titleArr);
                    descArr = new String[xarrdescArr.size()];
                    descArr = xarrdescArr.toArray(descArr);
                    descArr2 = new String[xarrdescArr2.size()];
                    descArr2 = xarrdescArr2.toArray(descArr2);
                    descArr3 = new String[xarrdescArr3.size()];
                    descArr3 = xarrdescArr3.toArray(descArr3);
                    descArr4 = new String[xarrdescArr4.size()];
                    descArr4 = xarrdescArr4.toArray(descArr4);
                    descArr5 = new String[xarrdescArr5.size()];
                    descArr5 = xarrdescArr5.toArray(descArr5);
                    ulang = new String[xarrulang.size()];
                    ulang = xarrulang.toArray(ulang);
                    scoll = new String[xarrcoll.size()];
                    scoll = xarrcoll.toArray(scoll);
                    arrktp = new String[xarrktp.size()];
                    arrktp = xarrktp.toArray(arrktp);
                    stskons = new String[xarrstskons.size()];
                    stskons = xarrstskons.toArray(stskons);
                    acckons = new String[xarracckons.size()];
                    acckons = xarracckons.toArray(acckons);
                    acckons2 = new String[xarracckons2.size()];
                    acckons2 = xarracckons2.toArray(acckons2);
                    arrnopk = new String[xarrnopk.size()];
                    arrnopk = xarrnopk.toArray(arrnopk);
                    arrcek = new String[xarrcek.size()];
                    arrcek = xarrcek.toArray(arrcek);
                    // nilcair stays boxed Integer because it is passed straight to putExtra per
                    // row.
                    nilcair = new Integer[xarrnilcair.size()];
                    nilcair = xarrnilcair.toArray(nilcair);

                    nourut = new String[xarrnourut.size()];
                    nourut = xarrnourut.toArray(nourut);

                    // img is declared int[], so the Integer list is unboxed one element at a time
                    // into it.
                    img = new int[xarrimg.size()];

                    Integer[] temp = xarrimg.toArray(new Integer[xarrimg.size()]);
                    for (int ni=0;ni<xarrimg.size();ni++)
                    {
                        img[ni]=temp[ni];
                    }
                }
                else
                {
                    pil = new String[0];
                }


                // The statement, result set and connection are closed here on the success path,
                // and again in the finally block below on every path.
                stmt.close();
                rs.close();
                con.close();
                isSuccess=true;
            }
            if (con != null) con.close();
            // The lambda reads ttl and cair when it runs on the main thread, not when it is
            // posted. tvtotcair is looked up inside it because onCreate never finds that view.
            runOnUiThread(() -> {
            tvtotsurvei.setText(intFormat.format(ttl));
            tvtotcair = (TextView) findViewById(R.id.tvtotcair);
            tvtotcair.setText(intFormat.format(cair));
            });

        }
        catch (Exception ex)
        {
            // The exception's message is dropped; onPostExecute only shows the generic failure
            // toast, and the header keeps its old totals.
            isSuccess=false;
        }
        finally
        {
            // Each close has its own try, so one failing close does not skip the rest; they run in
            // the order result set, statement, connection.
            try { if (rs != null) rs.close(); } catch (Exception e) {}
            try { if (stmt != null) stmt.close(); } catch (Exception e) {}
            try { if (con != null) con.close(); } catch (Exception e) {}
        }
    }

    /**
     * Runs on the main thread from onPostExecute after a successful getData. It binds the shared
     * arrays to a new ListAdapter3 and sets the click listener that applies the level, ulang,
     * approval and checklist rules before starting Korwil_SurveiDetail3_Activity.
     */
    public void RefreshList(String kodeao){

        try
        {
            // If no load has run, pil is null, and after a zero-row load it is empty. Either way
            // the list stays hidden, because onPreExecute hid it.
            if(pil.length>0)
            {
                System.out.println("x");

                lView = (ListView) findViewById(R.id.itemListkwitdtl);

                // Seven arrays go to the adapter; descArr4 and the arrays used only on click stay
                // here for the listener.
                lAdapter = new ListAdapter3(this, titleArr, descArr, descArr2, img, nourut, descArr3, descArr5);
                lView.setAdapter(lAdapter);
                // The listener reads the activity's array fields at tap time rather than copies
                // taken when it was set, so position always maps into the arrays of the latest
                // load.
                lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> myAdapter, View myView, int position, long mylng)
                    {

                        // Every array is indexed by the same position, which relies on getData
                        // having added one entry per row to each.
                        String selection = pil[position];
                        String snoktp = arrktp[position];
                        String sulang = ulang[position];
                        String snama = descArr[position];
                        String jk = descArr4[position];
                        String stscoll = scoll[position];
                        String sstskons = stskons[position];
                        Integer inilcair = nilcair[position];
                        String myacc = acckons[position];
                        String myacc2 = acckons2[position];
                        String snopk = arrnopk[position];

                        // The device date as yyyy-MM-dd is passed, with the session branch, kodeao
                        // and imei, to CekStatus.cekImeiUser.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String stgldevice = sdf.format(new Date());

                        System.out.println(ckodecbg);
                        System.out.println(ckodeao);
                        System.out.println(cimei);
                        System.out.println(selection);
                        System.out.println(stgldevice);

                        // clevel "4" skips the device check and the approval and checklist rules.
                        // Only a row whose ulang is "Y" is refused, and the intent carries just
                        // seven extras, without stskons, nilcair or snopk.
                        if(clevel.equals("4"))
                        {
                            if(sulang.equals("Y"))
                            {
                                Toast.makeText(Korwil_SurveiDetail_Activity.this, "Data lagi di survey ulang", Toast.LENGTH_SHORT).show();
                            }
                            else {

                                // Both transition paths below start this same intent; only the
                                // options bundle differs.
                                Intent ZIntent = new Intent(Korwil_SurveiDetail_Activity.this, Korwil_SurveiDetail3_Activity.class);
                                ZIntent.putExtra("kode", selection);
                                ZIntent.putExtra("noktp", snoktp);
                                ZIntent.putExtra("nama", snama);
                                ZIntent.putExtra("kodecbg", kodecbg);
                                ZIntent.putExtra("jk", jk);
                                ZIntent.putExtra("level", level);
                                ZIntent.putExtra("stscoll", stscoll);

                                // From Lollipop on, the row's icon, title and subtitle become
                                // shared elements. Their transition names also go as extras under
                                // the same keys onCreate here reads, and the "ts" extra is an
                                // empty list.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                    ArrayList<Object> ts = new ArrayList<Object>();
                                    String t1="ivtrans";
                                    ZIntent.putExtra(t1, myView.findViewById(R.id.ivicon).getTransitionName());
                                    t1="tvtrans1";
                                    ZIntent.putExtra(t1, myView.findViewById(R.id.tvitem).getTransitionName());
                                    t1="tvtrans2";
                                    ZIntent.putExtra(t1, myView.findViewById(R.id.tvsubitem).getTransitionName());
                                    t1="ts";
                                    ZIntent.putExtra(t1, ts);

                                    // Each Pair ties a row view to its own transition name, which
                                    // makeSceneTransitionAnimation matches against views in the
                                    // started activity.
                                    Pair<View, String> p1 = Pair.create(myView.findViewById(R.id.ivicon), myView.findViewById(R.id.ivicon).getTransitionName());
                                    Pair<View, String> p2 = Pair.create(myView.findViewById(R.id.tvitem), myView.findViewById(R.id.tvitem).getTransitionName());
                                    Pair<View, String> p3 = Pair.create(myView.findViewById(R.id.tvsubitem), myView.findViewById(R.id.tvsubitem).getTransitionName());
                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(Korwil_SurveiDetail_Activity.this, p1, p2, p3);
                                    startActivity(ZIntent, options.toBundle());

                                    // overridePendingTransition(0, 0) turns off the default window
                                    // animation that would otherwise play alongside the
                                    // shared-element transition.
                                    overridePendingTransition(0, 0);
                                } else {
                                    startActivity(ZIntent);

                                }
                            }
                        }
                        else{
                            // cekImeiUser is the first operand, so it runs for every level other
                            // than "4". When it returns false, clevel "1" still passes, and clevel
                            // "2" passes only when the row's second-level status is not "-". Any
                            // other failure shows the device toast in the else at the end.
                            if (CekStatus.cekImeiUser(ckodecbg,ckodeao,cimei,stgldevice)||clevel.equals("1")||(clevel.equals("2")&& !myacc.equals("-")))
                            {
                                if(sulang.equals("Y"))
                                {
                                    Toast.makeText(Korwil_SurveiDetail_Activity.this, "Data lagi di survey ulang", Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    // sLENGKAP is the raw clist value, compared without trimming,
                                    // unlike the mark built in getData. "1x" and "3x" block every
                                    // path below; "1" and "3" block only the paths that also test
                                    // them.
                                    sLENGKAP=arrcek[position];
                                    System.out.println("----lengkap----"+sLENGKAP);
                                    System.out.println("----chr19----"+chr19);

                                    if(sLENGKAP.equals("1x")||sLENGKAP.equals("3x"))
                                    {
                                        Toast.makeText(Korwil_SurveiDetail_Activity.this, "Check List belum lengkap", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(clevel.equals("3") && (myacc2.equals("-") && myacc.equals("-")))
                                    {
                                        // Reached only for clevel "3" with both statuses "-". Here
                                        // "1" and "3" also block; otherwise chr19 "Y" shows the
                                        // photo dialog first, and any other chr19 opens the row
                                        // directly.
                                        if(sLENGKAP.equals("1")||sLENGKAP.equals("3"))
                                        {
                                            Toast.makeText(Korwil_SurveiDetail_Activity.this, "Check List belum lengkap", Toast.LENGTH_SHORT).show();
                                        }
                                        else
                                        {
                                            // chr19 is "" when xihr19 was missing from the
                                            // session, which takes the direct-open branch.
                                            if(chr19.equals("Y")) {
                                                // Yes and No both build an intent with the same ten
                                                // extras and start it the same way.
                                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        switch (which) {
                                                            case DialogInterface.BUTTON_POSITIVE:
                                                                //Yes button clicked
                                                                Intent ZIntent;
                                                                // Both sides of this level test create an intent for
                                                                // Korwil_SurveiDetail3_Activity.
                                                                if(level.equals("4"))
                                                                    ZIntent = new Intent(Korwil_SurveiDetail_Activity.this, Korwil_SurveiDetail3_Activity.class);
                                                                else
                                                                    ZIntent = new Intent(Korwil_SurveiDetail_Activity.this, Korwil_SurveiDetail3_Activity.class);
                                                                ZIntent.putExtra("kode", selection);
                                                                ZIntent.putExtra("noktp", snoktp);
                                                                ZIntent.putExtra("nama", snama);
                                                                ZIntent.putExtra("kodecbg", kodecbg);
                                                                ZIntent.putExtra("jk", jk);
                                                                ZIntent.putExtra("level", level);
                                                                ZIntent.putExtra("stscoll", stscoll);
                                                                ZIntent.putExtra("stskons", sstskons);
                                                                ZIntent.putExtra("nilcair", inilcair);
                                                                ZIntent.putExtra("snopk", snopk);
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                                                    ArrayList<Object> ts = new ArrayList<Object>();
                                                                    String t1="ivtrans";
                                                                    ZIntent.putExtra(t1, myView.findViewById(R.id.ivicon).getTransitionName());
                                                                    t1="tvtrans1";
                                                                    ZIntent.putExtra(t1, myView.findViewById(R.id.tvitem).getTransitionName());
                                                                    t1="tvtrans2";
                                                                    ZIntent.putExtra(t1, myView.findViewById(R.id.tvsubitem).getTransitionName());
                                                                    t1="ts";
                                                                    ZIntent.putExtra(t1, ts);

                                                                    Pair<View, String> p1 = Pair.create(myView.findViewById(R.id.ivicon), myView.findViewById(R.id.ivicon).getTransitionName());
                                                                    Pair<View, String> p2 = Pair.create(myView.findViewById(R.id.tvitem), myView.findViewById(R.id.tvitem).getTransitionName());
                                                                    Pair<View, String> p3 = Pair.create(myView.findViewById(R.id.tvsubitem), myView.findViewById(R.id.tvsubitem).getTransitionName());
                                                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(Korwil_SurveiDetail_Activity.this, p1, p2, p3);
                                                                    startActivity(ZIntent, options.toBundle());

                                                                    overridePendingTransition(0, 0);
                                                                } else {
                                                                    startActivity(ZIntent);

                                                                }

                                                                break;

                                                            // ZIntent here is the variable declared in the
                                                            // positive case; switch cases share one scope in
                                                            // Java, and it is assigned before use.
                                                            case DialogInterface.BUTTON_NEGATIVE:
                                                                //No button clicked
                                                                if(level.equals("4"))
                                                                    ZIntent = new Intent(Korwil_SurveiDetail_Activity.this, Korwil_SurveiDetail3_Activity.class);
                                                                else
                                                                    ZIntent = new Intent(Korwil_SurveiDetail_Activity.this, Korwil_SurveiDetail3_Activity.class);
                                                                ZIntent.putExtra("kode", selection);
                                                                ZIntent.putExtra("noktp", snoktp);
                                                                ZIntent.putExtra("nama", snama);
                                                                ZIntent.putExtra("kodecbg", kodecbg);
                                                                ZIntent.putExtra("jk", jk);
                                                                ZIntent.putExtra("level", level);
                                                                ZIntent.putExtra("stscoll", stscoll);
                                                                ZIntent.putExtra("stskons", sstskons);
                                                                ZIntent.putExtra("nilcair", inilcair);
                                                                ZIntent.putExtra("snopk", snopk);

                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                                                    ArrayList<Object> ts = new ArrayList<Object>();
                                                                    String t1="ivtrans";
                                                                    ZIntent.putExtra(t1, myView.findViewById(R.id.ivicon).getTransitionName());
                                                                    t1="tvtrans1";
                                                                    ZIntent.putExtra(t1, myView.findViewById(R.id.tvitem).getTransitionName());
                                                                    t1="tvtrans2";
                                                                    ZIntent.putExtra(t1, myView.findViewById(R.id.tvsubitem).getTransitionName());
                                                                    t1="ts";
                                                                    ZIntent.putExtra(t1, ts);

                                                                    Pair<View, String> p1 = Pair.create(myView.findViewById(R.id.ivicon), myView.findViewById(R.id.ivicon).getTransitionName());
                                                                    Pair<View, String> p2 = Pair.create(myView.findViewById(R.id.tvitem), myView.findViewById(R.id.tvitem).getTransitionName());
                                                                    Pair<View, String> p3 = Pair.create(myView.findViewById(R.id.tvsubitem), myView.findViewById(R.id.tvsubitem).getTransitionName());
                                                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(Korwil_SurveiDetail_Activity.this, p1, p2, p3);
                                                                    startActivity(ZIntent, options.toBundle());

                                                                    overridePendingTransition(0, 0);
                                                                } else {
                                                                    startActivity(ZIntent);

                                                                }

                                                                break;
                                                        }
                                                    }
                                                };

                                                // setCancelable(false) stops Back or an outside tap
                                                // from dismissing the dialog, so it closes only
                                                // through Ya or Tidak.
                                                AlertDialog.Builder builder = new AlertDialog.Builder(Korwil_SurveiDetail_Activity.this);
                                                builder.setMessage("Tampilkan Foto Survey ?").setPositiveButton("Ya", dialogClickListener)
                                                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                            }
                                            else{
                                                // The same ten-extra intent the dialog builds,
                                                // started at once because chr19 is not "Y".
                                                Intent ZIntent;
                                                if(level.equals("4"))
                                                    ZIntent = new Intent(Korwil_SurveiDetail_Activity.this, Korwil_SurveiDetail3_Activity.class);
                                                else
                                                    ZIntent = new Intent(Korwil_SurveiDetail_Activity.this, Korwil_SurveiDetail3_Activity.class);
                                                ZIntent.putExtra("kode", selection);
                                                ZIntent.putExtra("noktp", snoktp);
                                                ZIntent.putExtra("nama", snama);
                                                ZIntent.putExtra("kodecbg", kodecbg);
                                                ZIntent.putExtra("jk", jk);
                                                ZIntent.putExtra("level", level);
                                                ZIntent.putExtra("stscoll", stscoll);
                                                ZIntent.putExtra("stskons", sstskons);
                                                ZIntent.putExtra("nilcair", inilcair);
                                                ZIntent.putExtra("snopk", snopk);
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                                    ArrayList<Object> ts = new ArrayList<Object>();
                                                    String t1="ivtrans";
                                                    ZIntent.putExtra(t1, myView.findViewById(R.id.ivicon).getTransitionName());
                                                    t1="tvtrans1";
                                                    ZIntent.putExtra(t1, myView.findViewById(R.id.tvitem).getTransitionName());
                                                    t1="tvtrans2";
                                                    ZIntent.putExtra(t1, myView.findViewById(R.id.tvsubitem).getTransitionName());
                                                    t1="ts";
                                                    ZIntent.putExtra(t1, ts);

                                                    Pair<View, String> p1 = Pair.create(myView.findViewById(R.id.ivicon), myView.findViewById(R.id.ivicon).getTransitionName());
                                                    Pair<View, String> p2 = Pair.create(myView.findViewById(R.id.tvitem), myView.findViewById(R.id.tvitem).getTransitionName());
                                                    Pair<View, String> p3 = Pair.create(myView.findViewById(R.id.tvsubitem), myView.findViewById(R.id.tvsubitem).getTransitionName());
                                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(Korwil_SurveiDetail_Activity.this, p1, p2, p3);
                                                    startActivity(ZIntent, options.toBundle());

                                                    overridePendingTransition(0, 0);
                                                } else {
                                                    startActivity(ZIntent);

                                                }
                                            }
                                        }
                                    }
                                    else if((!clevel.equals("1") && !clevel.equals("2")) || !myacc.equals("-")) {

                                        // Reached when clist is not "1x" or "3x" and the clevel
                                        // "3" case above did not apply: clevel is neither "1" nor
                                        // "2", or the second-level status is set. Here "1" and "3"
                                        // do not block, and no photo dialog is shown.
                                        Intent ZIntent;
                                        if(level.equals("4"))
                                            ZIntent = new Intent(Korwil_SurveiDetail_Activity.this, Korwil_SurveiDetail3_Activity.class);
                                        else
                                            ZIntent = new Intent(Korwil_SurveiDetail_Activity.this, Korwil_SurveiDetail3_Activity.class);
                                        ZIntent.putExtra("kode", selection);
                                        ZIntent.putExtra("noktp", snoktp);
                                        ZIntent.putExtra("nama", snama);
                                        ZIntent.putExtra("kodecbg", kodecbg);
                                        ZIntent.putExtra("jk", jk);
                                        ZIntent.putExtra("level", level);
                                        ZIntent.putExtra("stscoll", stscoll);
                                        ZIntent.putExtra("stskons", sstskons);
                                        ZIntent.putExtra("nilcair", inilcair);
                                        ZIntent.putExtra("snopk", snopk);

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                            ArrayList<Object> ts = new ArrayList<Object>();
                                            String t1="ivtrans";
                                            ZIntent.putExtra(t1, myView.findViewById(R.id.ivicon).getTransitionName());
                                            t1="tvtrans1";
                                            ZIntent.putExtra(t1, myView.findViewById(R.id.tvitem).getTransitionName());
                                            t1="tvtrans2";
                                            ZIntent.putExtra(t1, myView.findViewById(R.id.tvsubitem).getTransitionName());
                                            t1="ts";
                                            ZIntent.putExtra(t1, ts);

                                            Pair<View, String> p1 = Pair.create(myView.findViewById(R.id.ivicon), myView.findViewById(R.id.ivicon).getTransitionName());
                                            Pair<View, String> p2 = Pair.create(myView.findViewById(R.id.tvitem), myView.findViewById(R.id.tvitem).getTransitionName());
                                            Pair<View, String> p3 = Pair.create(myView.findViewById(R.id.tvsubitem), myView.findViewById(R.id.tvsubitem).getTransitionName());
                                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(Korwil_SurveiDetail_Activity.this, p1, p2, p3);
                                            startActivity(ZIntent, options.toBundle());

                                            overridePendingTransition(0, 0);
                                        } else {
                                            startActivity(ZIntent);

                                        }
                                    }else{
                                        // Reaching this else means clevel is "1" or "2" and myacc
                                        // is "-". Java binds && tighter than ||, so the test reads
                                        // as clevel "1" or (clevel "2" and myacc "-"), which holds
                                        // on every path that gets here.
                                        if(clevel.equals("1") || clevel.equals("2") && myacc.equals("-"))
                                        {
                                            // All four incomplete clist values block here;
                                            // otherwise chr19 chooses between the dialog and a
                                            // direct open, as in the clevel "3" branch.
                                            if(sLENGKAP.equals("1x")||sLENGKAP.equals("3x")||sLENGKAP.equals("1")||sLENGKAP.equals("3"))
                                            {
                                                Toast.makeText(Korwil_SurveiDetail_Activity.this, "Check List belum lengkap", Toast.LENGTH_SHORT).show();
                                            } else if(chr19.equals("Y")) {
                                                // Same two-button handling as the clevel "3" dialog:
                                                // both answers start the same ten-extra intent.
                                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        switch (which){
                                                            case DialogInterface.BUTTON_POSITIVE:

                                                                Intent ZIntent;
                                                                if(level.equals("4"))
                                                                    ZIntent = new Intent(Korwil_SurveiDetail_Activity.this, Korwil_SurveiDetail3_Activity.class);
                                                                else
                                                                    ZIntent = new Intent(Korwil_SurveiDetail_Activity.this, Korwil_SurveiDetail3_Activity.class);
                                                                ZIntent.putExtra("kode", selection);
                                                                ZIntent.putExtra("noktp", snoktp);
                                                                ZIntent.putExtra("nama", snama);
                                                                ZIntent.putExtra("kodecbg", kodecbg);
                                                                ZIntent.putExtra("jk", jk);
                                                                ZIntent.putExtra("level", level);
                                                                ZIntent.putExtra("stscoll", stscoll);
                                                                ZIntent.putExtra("stskons", sstskons);
                                                                ZIntent.putExtra("nilcair", inilcair);
                                                                ZIntent.putExtra("snopk", snopk);
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                                                    ArrayList<Object> ts = new ArrayList<Object>();
                                                                    String t1="ivtrans";
                                                                    ZIntent.putExtra(t1, myView.findViewById(R.id.ivicon).getTransitionName());
                                                                    t1="tvtrans1";
                                                                    ZIntent.putExtra(t1, myView.findViewById(R.id.tvitem).getTransitionName());
                                                                    t1="tvtrans2";
                                                                    ZIntent.putExtra(t1, myView.findViewById(R.id.tvsubitem).getTransitionName());
                                                                    t1="ts";
                                                                    ZIntent.putExtra(t1, ts);

                                                                    Pair<View, String> p1 = Pair.create(myView.findViewById(R.id.ivicon), myView.findViewById(R.id.ivicon).getTransitionName());
                                                                    Pair<View, String> p2 = Pair.create(myView.findViewById(R.id.tvitem), myView.findViewById(R.id.tvitem).getTransitionName());
                                                                    Pair<View, String> p3 = Pair.create(myView.findViewById(R.id.tvsubitem), myView.findViewById(R.id.tvsubitem).getTransitionName());
                                                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(Korwil_SurveiDetail_Activity.this, p1, p2, p3);
                                                                    startActivity(ZIntent, options.toBundle());

                                                                    overridePendingTransition(0, 0);
                                                                } else {
                                                                    startActivity(ZIntent);

                                                                }

                                                                break;

                                                            case DialogInterface.BUTTON_NEGATIVE:
                                                                //No button clicked
                                                                if(level.equals("4"))
                                                                    ZIntent = new Intent(Korwil_SurveiDetail_Activity.this, Korwil_SurveiDetail3_Activity.class);
                                                                else
                                                                    ZIntent = new Intent(Korwil_SurveiDetail_Activity.this, Korwil_SurveiDetail3_Activity.class);
                                                                ZIntent.putExtra("kode", selection);
                                                                ZIntent.putExtra("noktp", snoktp);
                                                                ZIntent.putExtra("nama", snama);
                                                                ZIntent.putExtra("kodecbg", kodecbg);
                                                                ZIntent.putExtra("jk", jk);
                                                                ZIntent.putExtra("level", level);
                                                                ZIntent.putExtra("stscoll", stscoll);
                                                                ZIntent.putExtra("stskons", sstskons);
                                                                ZIntent.putExtra("nilcair", inilcair);
                                                                ZIntent.putExtra("snopk", snopk);
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                                                    ArrayList<Object> ts = new ArrayList<Object>();
                                                                    String t1="ivtrans";
                                                                    ZIntent.putExtra(t1, myView.findViewById(R.id.ivicon).getTransitionName());
                                                                    t1="tvtrans1";
                                                                    ZIntent.putExtra(t1, myView.findViewById(R.id.tvitem).getTransitionName());
                                                                    t1="tvtrans2";
                                                                    ZIntent.putExtra(t1, myView.findViewById(R.id.tvsubitem).getTransitionName());
                                                                    t1="ts";
                                                                    ZIntent.putExtra(t1, ts);

                                                                    Pair<View, String> p1 = Pair.create(myView.findViewById(R.id.ivicon), myView.findViewById(R.id.ivicon).getTransitionName());
                                                                    Pair<View, String> p2 = Pair.create(myView.findViewById(R.id.tvitem), myView.findViewById(R.id.tvitem).getTransitionName());
                                                                    Pair<View, String> p3 = Pair.create(myView.findViewById(R.id.tvsubitem), myView.findViewById(R.id.tvsubitem).getTransitionName());
                                                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(Korwil_SurveiDetail_Activity.this, p1, p2, p3);
                                                                    startActivity(ZIntent, options.toBundle());

                                                                    overridePendingTransition(0, 0);
                                                                } else {
                                                                    startActivity(ZIntent);

                                                                }

                                                                break;
                                                        }
                                                    }
                                                };
                                                AlertDialog.Builder builder = new AlertDialog.Builder(Korwil_SurveiDetail_Activity.this);
                                                builder.setMessage("Tampilkan Foto Survey ?").setPositiveButton("Ya", dialogClickListener)
                                                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                            }
                                            else {
                                                // Direct open with the ten extras when chr19 is not
                                                // "Y".
                                                Intent ZIntent;
                                                if(level.equals("4"))
                                                    ZIntent = new Intent(Korwil_SurveiDetail_Activity.this, Korwil_SurveiDetail3_Activity.class);
                                                else
                                                    ZIntent = new Intent(Korwil_SurveiDetail_Activity.this, Korwil_SurveiDetail3_Activity.class);
                                                ZIntent.putExtra("kode", selection);
                                                ZIntent.putExtra("noktp", snoktp);
                                                ZIntent.putExtra("nama", snama);
                                                ZIntent.putExtra("kodecbg", kodecbg);
                                                ZIntent.putExtra("jk", jk);
                                                ZIntent.putExtra("level", level);
                                                ZIntent.putExtra("stscoll", stscoll);
                                                ZIntent.putExtra("stskons", sstskons);
                                                ZIntent.putExtra("nilcair", inilcair);
                                                ZIntent.putExtra("snopk", snopk);

                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                                    ArrayList<Object> ts = new ArrayList<Object>();
                                                    String t1 = "ivtrans";
                                                    ZIntent.putExtra(t1, myView.findViewById(R.id.ivicon).getTransitionName());
                                                    t1 = "tvtrans1";
                                                    ZIntent.putExtra(t1, myView.findViewById(R.id.tvitem).getTransitionName());
                                                    t1 = "tvtrans2";
                                                    ZIntent.putExtra(t1, myView.findViewById(R.id.tvsubitem).getTransitionName());
                                                    t1 = "ts";
                                                    ZIntent.putExtra(t1, ts);

                                                    Pair<View, String> p1 = Pair.create(myView.findViewById(R.id.ivicon), myView.findViewById(R.id.ivicon).getTransitionName());
                                                    Pair<View, String> p2 = Pair.create(myView.findViewById(R.id.tvitem), myView.findViewById(R.id.tvitem).getTransitionName());
                                                    Pair<View, String> p3 = Pair.create(myView.findViewById(R.id.tvsubitem), myView.findViewById(R.id.tvsubitem).getTransitionName());
                                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(Korwil_SurveiDetail_Activity.this, p1, p2, p3);
                                                    startActivity(ZIntent, options.toBundle());

                                                    overridePendingTransition(0, 0);
                                                } else {
                                                    startActivity(ZIntent);

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                // Shown when cekImeiUser returns false and neither level exception
                                // applies; the row does not open.
                                Toast.makeText(Korwil_SurveiDetail_Activity.this, "Device tidak sesuai\ndengan kodeao terdaftar\n/tgldevice tidak sesuai", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                // The list becomes visible only after the adapter and listener are set, which
                // undoes the GONE from onPreExecute.
                lView.setVisibility(View.VISIBLE);
            }
        }
        catch(Exception ex)
        {

        }
    }

    /**
     * Wraps one load: onPreExecute and onPostExecute run on the main thread around doInBackground
     * on a worker thread. It exchanges data with the activity only through fields, and its result
     * string is just a message to toast.
     */
    public class CheckData extends AsyncTask<String,String,String> {

        /**
         * Shows the shimmer and hides the list, so no row can be tapped while a load runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            lView.setVisibility(View.GONE);
        }
        /**
         * Stops the shimmer, clears the pull spinner, shows any message and then binds the list or
         * reports failure.
         */
        @Override
        protected void onPostExecute(String a) {
            shimmerFrameLayout.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmerAnimation();

            // Only a pull-started load leaves the spinner on; a load started by init has nothing
            // to stop.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            try{
                // A non-empty message is the connection text from pesan or an exception message,
                // so a failed connection shows it and then the failure toast below. A null message
                // makes equals throw, and the catch then skips both toasts and the binding.
                if(!a.equals(""))
                    Toast.makeText(Korwil_SurveiDetail_Activity.this, a, Toast.LENGTH_SHORT).show();
                // isSuccess holds the last value getData wrote.
                if (isSuccess) {
                    RefreshList(kodeao);
                }else{
                    Toast.makeText(Korwil_SurveiDetail_Activity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){}
        }
        /**
         * Runs getData off the main thread and returns pesan; since getData catches its own
         * exceptions, z is normally pesan.
         */
        @Override
        protected String doInBackground(String... strings) {
            try {
                getData();
                z=pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Calls a different procedure with three parameters, then binds a ListAdapter2 and its own
     * click listener in the same call. The query and the view updates both run on the calling
     * thread, and any exception ends in the empty catch with no message.
     */
    public void RefreshList2(String kodeao){
        System.out.println("c");
        try
        {
            // Here the statement and result set are local variables, not fields.
            DBSQLConnection connectionClass = new DBSQLConnection();
            Connection con = connectionClass.openConnection();

            if (con == null)
            {
                pesan = "Check Your Internet Access!";
                isSuccess=false;
            }
            else
            {
                String cc1="";
                String cc2="";
                String cc3="";

                ArrayList<String> xarrpil = new ArrayList<String>();
                ArrayList<String> xarrtitleArr = new ArrayList<String>();
                ArrayList<String> xarrdescArr = new ArrayList<String>();
                ArrayList<String> xarrdescArr2 = new ArrayList<String>();
                ArrayList<String> xarrdescArr3 = new ArrayList<String>();
                ArrayList<String> xarrdescArr4 = new ArrayList<String>();
                ArrayList<Integer> xarrimg = new ArrayList<Integer>();
                ArrayList<String> xarrnourut = new ArrayList<String>();
                int cc=0;

                // Parameters bind in order: kodeao, kodecbg, level, with '2' fixed between the
                // second and third.
                String query="exec mp_tblSURVEI2 ?,?,'2',?";
                PreparedStatement stmt = con.prepareStatement(query);
                stmt.setString(1, kodeao);
                stmt.setString(2, kodecbg);
                stmt.setString(3, level);
                ResultSet rs = stmt.executeQuery();

                ttl=0;

                while (rs.next())
                {
                    String t1="";
                    cc1="";
                    // One status per row: "ACC" when acc1 or acc2 is "Y", replaced by "TOLAK" when
                    // tolak is "Y", else empty. Example: acc2 "Y" with tolak "N" gives "STATUS :
                    // ACC"; nothing set gives "STATUS : ".
                    if (rs.getString("acc1").equals("Y")) cc1="ACC";
                    cc2="";
                    if (rs.getString("acc2").equals("Y")) cc2="ACC";
                    cc3="";
                    if (rs.getString("tolak").equals("Y")) cc3="TOLAK";

                    t1="";
                    if (cc1.equals("ACC") || cc2.equals("ACC")) t1="ACC";
                    if (cc3.equals("TOLAK")) t1="TOLAK";

                    // This path stores the bare noktp as the title, which the click handler reads
                    // back as the ID number.
                    xarrpil.add(rs.getString("kode"));
                    xarrtitleArr.add(rs.getString("noktp"));
                    xarrdescArr.add(rs.getString("nama"));
                    xarrdescArr2.add("Cair : " +intFormat.format(rs.getInt("nilaicair")));
                    xarrdescArr3.add("STATUS : "+t1);
                    xarrdescArr4.add(rs.getString("jeniskelamin"));

                    if(rs.getString("jeniskelamin").equals("P"))
                        xarrimg.add(R.drawable.ic_user2);
                    else
                        xarrimg.add(R.drawable.ic_user3);

                    xarrnourut.add(intFormat.format(cc+1));
                    cair=cair+rs.getInt("nilaicair");
                    ttl=ttl+1;
                    cc=cc+1;
                }

                if(cc>0)
                {
                    pil = new String[xarrpil.size()];
                    pil = xarrpil.toArray(pil);
                    titleArr = new String[xarrtitleArr.size()];
                    titleArr = xarrtitleArr.toArray(titleArr);
                    descArr = new String[xarrdescArr.size()];
                    descArr = xarrdescArr.toArray(descArr);
                    descArr2 = new String[xarrdescArr2.size()];
                    descArr2 = xarrdescArr2.toArray(descArr2);
                    descArr3 = new String[xarrdescArr3.size()];
                    descArr3 = xarrdescArr3.toArray(descArr3);
                    descArr4 = new String[xarrdescArr4.size()];
                    descArr4 = xarrdescArr4.toArray(descArr4);
                    nourut = new String[xarrnourut.size()];
                    nourut = xarrnourut.toArray(nourut);

                    img = new int[xarrimg.size()];

                    Integer[] temp = xarrimg.toArray(new Integer[xarrimg.size()]);
                    for (int ni=0;ni<xarrimg.size();ni++)
                    {
                        img[ni]=temp[ni];
                    }

                }


                stmt.close();
                rs.close();
                con.close();
                isSuccess=true;
            }
            con.close();

            // These view updates run on whichever thread called RefreshList2.
            tvtotsurvei.setText(intFormat.format(ttl));
            tvtotcair = (TextView) findViewById(R.id.tvtotcair);
            tvtotcair.setText(intFormat.format(cair));
            lView = (ListView) findViewById(R.id.itemListkwitdtl);
            // Six arrays go to ListAdapter2, without the descArr5 text that ListAdapter3 receives.
            lAdapter2 = new ListAdapter2(this, titleArr,descArr,descArr2,img,nourut,descArr3);
            lView.setAdapter(lAdapter2);
            lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> myAdapter, View myView, int position, long mylng)
                {

                    // The click sends six extras and applies no device, level, ulang or checklist
                    // check.
                    String selection = pil[position];

                    String snoktp = titleArr[position];
                    String snama = descArr[position];
                    String jk = descArr4[position];

                    Intent ZIntent = new Intent(Korwil_SurveiDetail_Activity.this, Korwil_SurveiDetail3_Activity.class);
                    ZIntent.putExtra("kode", selection);
                    ZIntent.putExtra("noktp", snoktp);
                    ZIntent.putExtra("nama", snama);
                    ZIntent.putExtra("kodecbg", kodecbg);
                    ZIntent.putExtra("jk", jk);
                    ZIntent.putExtra("level", level);


                    // Same shared-element setup as in RefreshList, using the tapped row's icon,
                    // title and subtitle views.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        ArrayList<Object> ts = new ArrayList<Object>();
                        String t1="ivtrans";
                        ZIntent.putExtra(t1, myView.findViewById(R.id.ivicon).getTransitionName());
                        t1="tvtrans1";
                        ZIntent.putExtra(t1, myView.findViewById(R.id.tvitem).getTransitionName());
                        t1="tvtrans2";
                        ZIntent.putExtra(t1, myView.findViewById(R.id.tvsubitem).getTransitionName());
                        t1="ts";
                        ZIntent.putExtra(t1, ts);

                        Pair<View, String> p1 = Pair.create(myView.findViewById(R.id.ivicon), myView.findViewById(R.id.ivicon).getTransitionName());
                        Pair<View, String> p2 = Pair.create(myView.findViewById(R.id.tvitem), myView.findViewById(R.id.tvitem).getTransitionName());
                        Pair<View, String> p3 = Pair.create(myView.findViewById(R.id.tvsubitem), myView.findViewById(R.id.tvsubitem).getTransitionName());
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(Korwil_SurveiDetail_Activity.this, p1, p2, p3);
                        startActivity(ZIntent, options.toBundle());

                        overridePendingTransition(0, 0);
                    } else {
                        startActivity(ZIntent);

                    }
                }
            });

            // Hides the loading indicator and shows the list once binding is done.
            avi.hide();
            lView.setVisibility(View.VISIBLE);
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Depth-first search from view for the first androidx Toolbar: a group is checked before its
     * children, and children in index order. It returns null when none is found or when anything
     * throws during the walk.
     */
    public ViewGroup getActionBar(View view) {
        try {
            // A view that is not a ViewGroup cannot contain a Toolbar and falls through to null.
            if (view instanceof android.view.ViewGroup) {
                android.view.ViewGroup vg = (android.view.ViewGroup) view;
                // Only androidx.appcompat.widget.Toolbar matches here; a platform
                // android.widget.Toolbar is not an instance of it.
                if (vg instanceof Toolbar) {
                    return vg;
                }

                // The first non-null result from a child ends the search, so an earlier sibling's
                // subtree wins over later ones.
                for (int i = 0; i < vg.getChildCount(); i++) {
                    android.view.ViewGroup innerCh = getActionBar(vg.getChildAt(i));
                    if (innerCh != null)
                        return innerCh;
                }
            }
        }catch (Exception e){}
        return null;
    }
    /**
     * The home arrow acts like Back and closes this screen; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Also runs right after onCreate, but bpro is false then, so the first load comes only from
     * init. bpro is not reset here, so every later resume reloads the list while it stays true.
     */
    @Override
    public void onResume(){
        super.onResume();
        if(bpro) {
            init();
        }
    }


}
