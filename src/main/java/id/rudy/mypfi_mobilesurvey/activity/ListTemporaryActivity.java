/*
 * Lists the rows of the local survei2 table, loading them off the UI thread. CheckData runs
 * getData in the background, which reads the rows ordered by kodesql into parallel array fields.
 * Its onPostExecute then hides the shimmer and progress views and calls RefreshList to bind those
 * arrays to a ListAdapter3. A load runs once on creation, on each swipe-to-refresh, and on resume
 * whenever the static bpro flag is true. The isSuccess field carries the load's outcome from the
 * worker thread to onPostExecute.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.fragment.Korwil_SurveiFragment;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter2;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter3;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListTemporaryActivity extends AppCompatActivity {
    DataHelper dbcenter;
    DataHelper dbcenter2;
    protected Cursor cursor, cursor2;

    ListView lView;
    ProgressBar toolbarprogress;
    TextView aoNameView, totalSurveyView, totalCairView;
    ImageView aoImageView;
    SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout shimmerFrameLayout;
    private AVLoadingIndicatorView loadingIndicator;

    /**
     * Parallel arrays: index i in each refers to the same cursor row, and the length of
     * selectionKeys decides whether the list is shown at all.
     */
    String[] selectionKeys,titleArr,descArr,descArr2,descArr3,descArr4,descArr5,nourut;
    int[] img;
    String cbgCode;
    String level;
    /**
     * Groups thousands with no decimals, so 2500000 becomes "2,500,000" under an English locale;
     * the separator follows the default locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    int ttl=0,cair=0;
    /**
     * Written by getData on the worker thread and read in onPostExecute on the UI thread to pick
     * between showing the list and the failure toast.
     */
    Boolean isSuccess=true;
    Boolean isAdadata=false;

    String resultMessage="";
    String pesan="";
    public static Boolean bpro;
    public static Korwil_SurveiDetail_Activity fr_fref;
    public static View detailView;

    ListAdapter2 lAdapter2;
    ListAdapter3 lAdapter;

    FUNCTION_A functions = new FUNCTION_A();
    private String kodeao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_temporary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Survei");
        getSupportActionBar().setSubtitle("Data Temporary");

        // getActionBar returns the first Toolbar in the decor view; its child 0 is sized as the
        // title and child 2 as the subtitle, at 20dp and 14dp.
        final ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        TextView textView = (TextView) actionBar.getChildAt(0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        textView = (TextView) actionBar.getChildAt(2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        detailView = Korwil_SurveiFragment.vvdtkf2;

        String ivtrans=this.getIntent().getStringExtra("ivtrans");
        String tvtrans1=this.getIntent().getStringExtra("tvtrans1");
        String tvtrans2=this.getIntent().getStringExtra("tvtrans2");
        String indicator=this.getIntent().getStringExtra("indicator");

        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // The indicator style name comes from the launching intent's "indicator" extra.
        loadingIndicator.setIndicator(indicator);
        loadingIndicator.hide();

        lView   = (ListView)findViewById(R.id.itemListkwitdtl);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);

        toolbarprogress = (ProgressBar)findViewById(R.id.toolbarprogress);
        toolbarprogress.setVisibility(View.GONE);

        // Each pull starts a new CheckData, whose onPostExecute clears the refreshing spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CheckData checkData = new CheckData();
                checkData.execute();
            }
        });

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        // With bpro false, the onResume that follows onCreate does not start a second load on top
        // of the one init starts here.
        bpro=false;
        init();
    }
    public void init(){
        CheckData checkData = new CheckData();
        checkData.execute();
    }

    public void getData(){
        try {
            dbcenter = new DataHelper(this);
            // Column indices used below: 0 kodesql, 1 kodeao, 2 noktp, 3 nama, 4 nilaicair, 5
            // kirim, 6 alamat.
            cursor = dbcenter.getWritableDatabase().rawQuery("select kodesql, kodeao, noktp, nama, nilaicair, kirim, alamat from survei2 order by kodesql",null);
            cursor.moveToFirst();
            // An empty table is a successful load with no rows. The row keys are cleared, so the
            // list stays hidden and no failure toast is shown.
            if(cursor.getCount()>0){
                int cc=0;
                ArrayList<String> xarrpil=new ArrayList<String>();
                ArrayList<String> xarrtitleArr=new ArrayList<String>();
                ArrayList<String> xarrdescArr=new ArrayList<String>();
                ArrayList<String> xarrdescArr2=new ArrayList<String>();
                ArrayList<String> xarrdescArr3=new ArrayList<String>();
                ArrayList<String> xarrdescArr4=new ArrayList<String>();
                ArrayList<String> xarrdescArr5=new ArrayList<String>();
                ArrayList<Integer> xarrimg=new ArrayList<Integer>();
                ArrayList<String> xarrnourut=new ArrayList<String>();

                // Each row maps to key=kodesql, title=noktp, desc=nama, desc2="Cair : amount /
                // kodeao", desc3="STS : kirim", desc4=alamat. For example, nilaicair "2500000" and
                // kodeao "A01" give "Cair : 2,500,000 / A01", and the third row gets row number
                // "3".
                for(int i=0;i<cursor.getCount();i++){
                    cursor.moveToPosition(i);

                    xarrpil.add(cursor.getString(0));
                    xarrtitleArr.add(cursor.getString(2));
                    xarrdescArr.add(cursor.getString(3));
                    // A null or non-integer nilaicair throws here; the catch below sets isSuccess
                    // false. The arrays are only replaced after every row parses, so the fields
                    // keep their earlier contents.
                    int inilaicair = Integer.parseInt(cursor.getString(4));
                    xarrdescArr2.add("Cair : "+intFormat.format(inilaicair)+" / "+cursor.getString(1));
                    xarrdescArr3.add("STS : "+cursor.getString(5));
                    xarrdescArr4.add(cursor.getString(6));
                    xarrnourut.add(intFormat.format(cc+1));
                    xarrimg.add(R.drawable.ic_acc2);
                    cc++;
                }

                if(cc>0){
                    selectionKeys=new String[xarrpil.size()];
                    selectionKeys = xarrpil.toArray(selectionKeys);

                    titleArr=new String[xarrtitleArr.size()];
                    titleArr = xarrtitleArr.toArray(titleArr);

                    descArr=new String[xarrdescArr.size()];
                    descArr = xarrdescArr.toArray(descArr);

                    descArr2=new String[xarrdescArr2.size()];
                    descArr2 = xarrdescArr2.toArray(descArr2);

                    descArr3=new String[xarrdescArr3.size()];
                    descArr3 = xarrdescArr3.toArray(descArr3);

                    descArr4=new String[xarrdescArr4.size()];
                    descArr4 = xarrdescArr4.toArray(descArr4);

                    descArr5=new String[xarrdescArr5.size()];
                    descArr5 = xarrdescArr5.toArray(descArr5);

                    nourut=new String[xarrnourut.size()];
                    nourut = xarrnourut.toArray(nourut);

                    // The adapter takes a primitive int[], so the boxed icon ids are copied over
                    // one by one.
                    img=new int[xarrimg.size()];
                    Integer[] temp = xarrimg.toArray(new Integer[xarrimg.size()]);
                    for (int xx = 0; xx < xarrimg.size(); xx++) {
                        img[xx] = temp[xx].intValue();
                    }
                }

                isSuccess=true;
            }else{
                // A zero-length key array makes RefreshList skip binding, so the list stays
                // hidden.
                selectionKeys=new String[0];
                isSuccess=true;
            }
            // The cursor and the helper are also closed in the finally block below, so an
            // exception does not leave them open.
            dbcenter.close();
        } catch (Exception e) {
            isSuccess=false;
        } finally {
            if (cursor != null) cursor.close();
            if (dbcenter != null) dbcenter.close();
        }
    }

    public void RefreshList(String kodeao){
        try {
            // If no load has succeeded yet, selectionKeys is null and the NullPointerException is
            // discarded by the catch. With zero rows the list keeps the GONE state set in
            // onPreExecute.
            if (selectionKeys.length > 0) {
                System.out.println("x");
                lView = (ListView)findViewById(R.id.itemListkwitdtl);
                lAdapter=new ListAdapter3(ListTemporaryActivity.this,titleArr,descArr,descArr2,img,nourut,descArr3,descArr4);
                lView.setAdapter(lAdapter);

                // Looks up the clicked row's key, noktp, name and address by position in the same
                // parallel arrays the adapter was built from.
                lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String itmval = selectionKeys[position];
                        String itmval3 = titleArr[position];
                        String itmval4 = descArr[position];
                        String tstsdata = descArr4[position];

                    }
                });
                lView.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){}
    }

    /**
     * Searches the view tree depth-first in child order and returns the first Toolbar found. It
     * returns null when none exists or when any step throws.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar)
                    return viewGroup;

                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    ViewGroup childBar = getActionBar(viewGroup.getChildAt(i));
                    if (childBar != null)
                        return childBar;
                }
            }
        }catch (Exception e){}
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button shown by setDisplayHomeAsUpEnabled behaves exactly like the back button.
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return only while bpro is true; onCreate sets it false.
        if(bpro==true){
            init();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs getData on a
     * worker thread. Each execute needs a new instance.
     */
    public class CheckData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //start Shimmer
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            toolbarprogress.setVisibility(View.VISIBLE);

            // The list is hidden for the whole load and only RefreshList makes it visible again.
            lView.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(String r) {
            //stop Shimmer
            shimmerFrameLayout.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmerAnimation();
            toolbarprogress.setVisibility(View.GONE);

            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            try {
                // r is any message returned by doInBackground; a non-empty one is toasted before
                // the success check.
                if (!r.equals("")) {
                    Toast.makeText(ListTemporaryActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                // isSuccess is false when the query or parsing threw, and then the fixed failure
                // toast is shown instead of refreshing the list.
                if (isSuccess) {
                    RefreshList(kodeao);
                }else {
                    Toast.makeText(ListTemporaryActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){}
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                getData();
                // pesan is never reassigned in this class, so a normal load returns it unchanged
                // and onPostExecute shows no message toast.
                resultMessage=pesan;
            } catch (Exception ex) {
                // getData catches its own exceptions, so this path only sets the message when
                // something outside it throws.
                isSuccess = false;
                resultMessage = ex.getMessage();
            }
            return resultMessage;
        }
    }
}
