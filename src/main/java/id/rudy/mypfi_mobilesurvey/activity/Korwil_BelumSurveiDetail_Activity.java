/*
 * Loads the people that a stored procedure lists for one surveyor (kodeao) in branch kodecbg,
 * using the fixed middle argument '3', and shows them in a ListView. onCreate reads the intent
 * extras, styles the toolbar, sets or clears FLAG_SECURE from the "mysession" preferences, and
 * starts a CheckData task through init(). Swipe-to-refresh starts the same task again, and so does
 * onResume when the static bpro flag is true. CheckData runs getData off the UI thread, which
 * fills the parallel per-row array fields and isSuccess. onPostExecute then calls RefreshList to
 * bind those arrays to a ListAdapter3. Every array shares one index per result row, so they must
 * stay the same length.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.fragment.Korwil_SurveiFragment;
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

public class Korwil_BelumSurveiDetail_Activity extends AppCompatActivity {

    ListView lView;
    ListAdapter3 lAdapter;
    ListAdapter2 lAdapter2;
    /**
     * Public and static, so any class can set it. onCreate resets it to false, and onResume
     * reloads the list only while it is true.
     */
    public static Boolean bpro;
    /**
     * Parallel arrays indexed by list position, one entry per result row. getData replaces them
     * after each load, with empty arrays when no row comes back.
     */
    String[] pil,ulang,titleArr, descArr, descArr2, descArr3, descArr4, descArr5,arrktp,scoll,nourut;
    int[] img;
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");

    SwipeRefreshLayout swipeRefreshLayout;
    TextView tvnamaao,tvtotsurvei;
    ImageView ivimgao;

    private AVLoadingIndicatorView avi;
    public static Korwil_SurveiDetail_Activity fr_fref;
    String kodecbg,level;
    public static View vwdtkdtl2;
    private String kodeao;
    /**
     * ttl counts the rows of the last load and is shown in tvtotsurvei.
     */
    int ttl=0,cair=0;
    /**
     * getData sets isSuccess. onPostExecute reads it to choose between rebinding the list and
     * showing the connection-failure toast.
     */
    Boolean isSuccess=true,isAdadata=false;
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * pesan holds the message getData sets when no connection is available. z carries it, or an
     * exception message, as the task result that onPostExecute toasts when it is non-empty.
     */
    String z="",pesan = "";
    FUNCTION_A fnc=new FUNCTION_A();
    Boolean cflagsecure;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_korwil_belum_survei_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Survei");
        getSupportActionBar().setSubtitle("Daftar Belum Survei Per Surveyor");
        // getActionBar returns the first Toolbar in the decor view. Its child at index 0 is cast
        // as the title and the child at index 2 as the subtitle, so these casts depend on the
        // toolbar's child order after setTitle and setSubtitle.
        final ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        TextView actionBarTitle = (TextView) actionBar.getChildAt(0);
        actionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        TextView actionBarTitle2 = (TextView) actionBar.getChildAt(2);
        actionBarTitle2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        Drawable drawable=getResources().getDrawable(R.drawable.bg_toolbar);
        actionBar.setBackground(drawable);

        vwdtkdtl2=Korwil_SurveiFragment.vvdtkf2;
        kodeao = getIntent().getStringExtra("kodeao");
        String namaao = getIntent().getStringExtra("namaao");
        kodecbg = getIntent().getStringExtra("kodecbg");
        level = getIntent().getStringExtra("level");

        SharedPreferences pref = getSharedPreferences("mysession",MODE_PRIVATE);
        // The stored flag decides whether FLAG_SECURE is applied, which blocks screenshots and
        // screen recording of this window.
        if (pref.contains("xflagsecure")){cflagsecure= pref.getBoolean("xflagsecure",true);}else{cflagsecure=true;}
        if (cflagsecure){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        String ivtrans=getIntent().getStringExtra("ivtrans");
        String tvtrans1=getIntent().getStringExtra("tvtrans1");
        String tvtrans2=getIntent().getStringExtra("tvtrans2");

        // The transition names come from the launching screen's extras, so the shared-element
        // transition can pair these views with the views it started from.
        ivimgao = (ImageView)findViewById(R.id.ivimgao);
        ivimgao.setTransitionName(ivtrans);
        tvnamaao = (TextView)findViewById(R.id.tvnamaao);
        tvnamaao.setText(namaao);
        tvnamaao.setTransitionName(tvtrans1);
        tvtotsurvei = (TextView)findViewById(R.id.tvtotsurvei);
        tvtotsurvei.setTransitionName(tvtrans2);

        String indicator = getIntent().getStringExtra("indicator");
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // The intent's indicator name picks the spinner style. The spinner stays hidden because
        // loading is shown with the shimmer layout.
        avi.setIndicator(indicator);
        avi.hide();

        lView = (ListView)findViewById(R.id.itemListkwitdtl);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Each pull creates a new CheckData, because an AsyncTask instance can be executed only
        // once.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        CheckData ft=new CheckData();
                        ft.execute();
                    }
                }
        );
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        // Keeps the first onResume after creation from starting a second load next to the one
        // init() starts.
        bpro=false;
        init();
    }

    public void init(){
        CheckData ft=new CheckData();
        ft.execute();
    }

    /**
     * Runs on the CheckData background thread. If DBSQLConnection gives no connection, it sets
     * pesan and marks the load as failed. Otherwise it runs the stored procedure and appends one
     * entry per row to every list, then turns the lists into the array fields that RefreshList
     * binds. Any exception is swallowed here and marks the load as failed.
     */
    public void getData()
    {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            DBSQLConnection DBConn = new DBSQLConnection();
            con = DBConn.openConnection();

            if (con == null)
            {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            }
            else
            {
                ArrayList<String> arr_pil = new ArrayList<>();
                ArrayList<String> arr_title = new ArrayList<>();
                ArrayList<String> arr_desc = new ArrayList<>();
                ArrayList<String> arr_desc2 = new ArrayList<>();
                ArrayList<String> arr_desc3 = new ArrayList<>();
                ArrayList<String> arr_desc4 = new ArrayList<>();
                ArrayList<String> arr_desc5 = new ArrayList<>();
                ArrayList<String> arr_ulang = new ArrayList<>();
                ArrayList<String> arr_coll = new ArrayList<>();
                ArrayList<String> arrayktp = new ArrayList<>();
                ArrayList<Integer> arr_img = new ArrayList<>();
                ArrayList<String> arr_nourut = new ArrayList<>();

                String query="exec mp_getLISTSURVEY '"+kodecbg+"','3','"+kodeao+"'";
                System.out.println(query);
                // kodecbg and kodeao are bound as placeholders, and the middle argument is fixed
                // at '3'.
                stmt=con.prepareStatement("exec mp_getLISTSURVEY ?,'3',?");
                stmt.setString(1, kodecbg);
                stmt.setString(2, kodeao);
                rs = stmt.executeQuery();
                ttl=0;
                cair=0;
                int no=0;
                int n=0;

                // noktp fills both arrktp and titleArr. tglentry is formatted as dd-MM-yyyy after
                // a "Tgl Entry : " prefix. A jeniskelamin of "P" picks ic_user2, and any other
                // value picks ic_user3. descArr3, ulang and scoll get empty strings only to keep
                // every array the same length.
                while(rs.next())
                {
                    arr_pil.add(rs.getString("kode"));
                    arrayktp.add(rs.getString("noktp"));
                    arr_title.add(rs.getString("noktp"));
                    arr_desc.add(rs.getString("nama"));
                    arr_desc2.add("Tgl Entry : "+dateFormat2.format(rs.getDate("tglentry")));
                    arr_desc3.add("");
                    arr_desc4.add(rs.getString("jeniskelamin"));
                    arr_desc5.add(rs.getString("alamat"));
                    if (rs.getString("jeniskelamin").equals("P")){
                        arr_img.add(R.drawable.ic_user2);
                    }else{
                        arr_img.add(R.drawable.ic_user3);
                    }
                    arr_ulang.add("");
                    arr_coll.add("");
                    // Row numbers are 1-based and grouped with the locale's separator. For
                    // example, the 1000th row shows "1,000" in an English locale.
                    arr_nourut.add(intFormat.format(no+1));
                    cair+=n;
                    no++;
                    ++ttl;
                }
                // With zero rows the fields are replaced with empty arrays.
                if (no > 0){
                    pil = arr_pil.toArray(new String[arr_pil.size()]);
                    titleArr = arr_title.toArray(new String[arr_title.size()]);
                    descArr = arr_desc.toArray(new String[arr_desc.size()]);
                    descArr2 = arr_desc2.toArray(new String[arr_desc2.size()]);
                    descArr3 = arr_desc3.toArray(new String[arr_desc3.size()]);
                    descArr4 = arr_desc4.toArray(new String[arr_desc4.size()]);
                    descArr5 = arr_desc5.toArray(new String[arr_desc5.size()]);
                    ulang = arr_ulang.toArray(new String[arr_ulang.size()]);
                    scoll = arr_coll.toArray(new String[arr_coll.size()]);
                    arrktp= arrayktp.toArray(new String[arrayktp.size()]);
                    nourut = arr_nourut.toArray(new String[arr_nourut.size()]);
                    // ListAdapter3 takes an int[], so the boxed Integer list is unboxed element by
                    // element.
                    img = new int[arr_img.size()];
                    Integer[] tempInt = new Integer[arr_img.size()];
                    tempInt = arr_img.toArray(tempInt); // Here tempInt will be filled
                    for (int i = 0; i < tempInt.length; i++) {
                        img[i] = tempInt[i]; // Integer[] to int[]
                    }
                } else {
                    pil = titleArr = descArr = descArr2 = descArr3 = descArr4 = descArr5 = ulang = scoll = arrktp = nourut = new String[0];
                    img = new int[0];
                }
                stmt.close();
                rs.close();
                con.close();
                isSuccess = true;
            }
            con.close();
            // Shows the row count with grouping, for example 1234 as "1,234" in an English locale.
            runOnUiThread(() -> tvtotsurvei.setText(intFormat.format(ttl)));
        }
        catch (Exception ex)
        {
            isSuccess = false;
        }
        finally
        {
            try { if (rs != null) rs.close(); } catch (Exception e) {}
            try { if (stmt != null) stmt.close(); } catch (Exception e) {}
            try { if (con != null) con.close(); } catch (Exception e) {}
        }
    }

    /**
     * Called from onPostExecute after a successful load. It binds titleArr, descArr (name),
     * descArr2 (entry date), img, nourut, descArr3 and descArr5 (address) to a new ListAdapter3.
     * It then makes the list visible again after onPreExecute hid it. It does nothing when pil is
     * empty.
     */
    public void RefreshList(String kodeao){
        try {
            if (pil.length > 0)
            {
                System.out.println ("x");
                lView = (ListView)findViewById(R.id.itemListkwitdtl);
                lAdapter = new ListAdapter3(this,titleArr, descArr, descArr2, img, nourut, descArr3,descArr5/*alamat*/);
                lView.setAdapter(lAdapter);
                // A clicked row's values are read from each parallel array at the same position.
                lView.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String pilval=pil[position];
                                String noktp=arrktp[position];
                                String namacust=descArr[position];
                                String jeniskelamin=descArr4[position];
                                String status=ulang[position];
                                String coll=scoll[position];
                            }
                        });

                lView.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception ex){}
    }

    /**
     * Searches depth-first through the view tree and returns the first androidx Toolbar it finds.
     * It returns null when there is none or when the search throws.
     */
    public ViewGroup getActionBar(View view){
        try{
            if(view instanceof ViewGroup) {
                ViewGroup viewGroup=(ViewGroup)view;
                if(viewGroup instanceof Toolbar) {
                    return viewGroup;
                }
                for(int i=0;i<viewGroup.getChildCount();i++){
                    ViewGroup child = getActionBar(viewGroup.getChildAt(i));
                    if(child!=null){
                        return child;
                    }
                }
            }
        }
        catch (Exception ex){}
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bpro){
            init();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and only getData runs in the
     * background. The list is hidden and the shimmer started before the load. Afterwards the
     * shimmer is stopped, any swipe-refresh spinner is cleared, and the outcome is shown.
     */
    public class CheckData extends AsyncTask<String, String, String>
    {
        // executed before the doInBackground
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            lView.setVisibility(View.GONE);
        }

        // executed after the doInBackground
        @Override
        protected void onPostExecute(final String r) {
            shimmerFrameLayout.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmerAnimation();
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            try {
                // A non-empty result is shown as a toast first. isSuccess then chooses between
                // rebinding the list and the generic failure toast.
                if (!r.equals(""))
                {
                    Toast.makeText(Korwil_BelumSurveiDetail_Activity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess){
                    RefreshList(kodeao);
                }else{
                    Toast.makeText(Korwil_BelumSurveiDetail_Activity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception ex) {}
        }

        @Override
        protected String doInBackground(String... params)
        {
            // An exception that escapes getData marks the load as failed, and its message becomes
            // the result that is toasted.
            try {
                getData();
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

}
