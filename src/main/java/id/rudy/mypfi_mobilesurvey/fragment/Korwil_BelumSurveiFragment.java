/*
 * Lists coordinator groups and their pending-survey counts for one branch, read from a database
 * stored procedure on background AsyncTasks. onCreateView reads the session values from the
 * "mysession" preferences and wires the views. For level "1" users, Daftarcabang first fills the
 * branch spinner and the list loads only after a branch is picked; other users get their own
 * branch fixed in the spinner and an immediate load. CheckData runs getData off the UI thread,
 * which fills shared parallel arrays, a total and the isSuccess/pesan flags; its onPostExecute
 * reads them back and calls RefreshList to bind the ListView. Tapping a row opens
 * Korwil_BelumSurveiActivity for that group.
 */
package id.rudy.mypfi_mobilesurvey.fragment;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.activity.Korwil_BelumSurveiActivity;
import id.rudy.mypfi_mobilesurvey.activity.MainActivity;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter1;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class Korwil_BelumSurveiFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout rldatasurvei, rlkodecbg;
    ListView lView;
    TextView tvtotsurvei, tvtotcair;
    ImageView bgImage;
    ShimmerFrameLayout shimmerFrameLayout;
    ProgressBar toolbarprogress;
    private AVLoadingIndicatorView avi;
    ListAdapter1 lAdapter;
    /**
     * Set in onCreateView to the current instance and its inflated root; the tasks' onPostExecute
     * pass vvmdtkf to RefreshList and listCabang, so those methods always work on the most
     * recently created view.
     */
    public static Korwil_BelumSurveiFragment mdtkf;
    public static View vvmdtkf;
    /**
     * pil, titleArr, descArr, descArr2, nourut and img are parallel arrays indexed by list row
     * position, rebuilt by getData; cmbCabang holds the spinner entries.
     */
    String[] pil, titleArr, descArr, descArr2, cmbCabang, nourut, ketpaid;
    int[] img;
    /**
     * ijmlsurvei is the sum of jmlsurvei over all rows of the last query; ijmlcair is only reset
     * to zero.
     */
    int ijmlsurvei, ijmlcair;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Groups thousands with no decimals, so in an English locale 1234 becomes "1,234"; separators
     * follow the default locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    /**
     * Session values default to empty strings and stay empty when a preference key is absent.
     */
    String cuserid = "", ckodecbg = "", ckodeao = "", ckodeao2 = "", clevel = "", cnamacbg = "";
    /**
     * Written by the background tasks and read in their onPostExecute, so only one task's results
     * are meaningful at a time.
     */
    Boolean isSuccess = true, isAdadata = false;
    String resultMessage = "", pesan = "";

    /**
     * Both parameters go into the arguments bundle so they survive recreation and are read back in
     * onCreate.
     */
    public static Korwil_BelumSurveiFragment newInstance(String param1, String param2) {
        Korwil_BelumSurveiFragment fragment = new Korwil_BelumSurveiFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Korwil_BelumSurveiFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("Daftar Belum Survei");
        View v = inflater.inflate(R.layout.fragment_korwil_belum_survei, container, false);

        // Each key is read only if present, so a missing key leaves the matching field as an empty
        // string.
        SharedPreferences preferences = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if(preferences.contains("xuserid")){
            cuserid = preferences.getString("xuserid", "");
        }
        if(preferences.contains("xkodecbg")){
            ckodecbg = preferences.getString("xkodecbg", "");
        }
        if(preferences.contains("xkodeao")){
            ckodeao = preferences.getString("xkodeao", "");
        }
        if(preferences.contains("xkodeao2")){
            ckodeao2 = preferences.getString("xkodeao2", "");
        }
        if(preferences.contains("xlevel")){
            clevel = preferences.getString("xlevel", "");
        }
        if(preferences.contains("xnamacbg")){
            cnamacbg = preferences.getString("xnamacbg", "");
        }

        rldatasurvei = v.findViewById(R.id.rldatasurvei);
        rlkodecbg = v.findViewById(R.id.rlkodecbg);
        lView = (ListView) v.findViewById(R.id.itemListdata);
        tvtotsurvei=(TextView)v.findViewById(R.id.tvtotsurvei);
        tvtotsurvei.setText("0");

        // The indicator style name comes from the host activity's intent; the indicator is hidden
        // straight after being set.
        String indicator=getActivity().getIntent().getStringExtra("indicator");
        avi=(AVLoadingIndicatorView)v.findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();

        bgImage = (ImageView) v.findViewById(R.id.bgImage);

        mdtkf = this;
        vvmdtkf = v;

        swipeRefreshLayout = (SwipeRefreshLayout)v.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // A pull-to-refresh reruns the query for whatever branch code is currently in ckodecbg.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                init();
            }
        });

        shimmerFrameLayout = v.findViewById(R.id.shimmerFrameLayout);
        toolbarprogress = v.findViewById(R.id.toolbarprogress);
        shimmerFrameLayout.setVisibility(View.GONE);
        toolbarprogress.setVisibility(View.GONE);

        Spinner cmbkodecbg = (Spinner) v.findViewById(R.id.cmbkodecbg);
        // Only level "1" may choose a branch; the spinner is filled once Daftarcabang finishes,
        // and no list query runs here.
        if (clevel.equals("1")) {
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            Daftarcabang daftarcabang = new Daftarcabang();
            daftarcabang.execute(cuserid);
        }
        else {
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);
            // listCabang builds a single-entry spinner from the session branch, then init loads
            // that branch's data at once.
            listCabang(v);
            init();
        }

        lView = (ListView) v.findViewById(R.id.itemListdata);
        lView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                // The top of the first child view is 0 when the list is fully scrolled up;
                // scrolled 10px down it is -10.
                int topRowVerticalPosition =
                        (lView == null || lView.getChildCount() == 0) ?
                                0 : lView.getChildAt(0).getTop();
                // Swipe-to-refresh is enabled only at the very top of the list, so an upward drag
                // inside a scrolled list scrolls it instead of refreshing.
                swipeRefreshLayout.setEnabled((firstVisibleItem == 0) &&  (topRowVerticalPosition >= 0));
            }
        });

        return v;
    }

    /**
     * Queries with the current field values; CheckData reads the parameters in this order: branch
     * code, level, ao code.
     */
    public void init() {
        CheckData checkData = new CheckData();
        checkData.execute(ckodecbg, clevel, ckodeao);
    }

    private void formBersih() {
        tvtotsurvei.setText("0");
    }

    /**
     * For level "1" cmbCabang must already hold the entries loaded by Daftarcabang; otherwise a
     * single entry "code - name" is built here.
     */
    private void listCabang(View v) {
        Spinner cmbkodecbg = (Spinner) v.findViewById(R.id.cmbkodecbg);

        if (clevel.equals("1")) {

        } else {
            cmbCabang = new String[1];
            cmbCabang[0] = ckodecbg + " - " + cnamacbg;
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getActivity(), android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(adapter);
        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The total is reset on every selection, including the automatic position-0
                // selection that fires when the adapter is set.
                formBersih();
                // Position 0 is the "-- Pilih Cabang --" placeholder in a level-1 list, or the
                // only entry otherwise, so it never starts a query.
                if(position!=0) {
                    // Takes the first three characters as the branch code, e.g. "012 - Name" gives
                    // "012"; a label shorter than three characters throws
                    // StringIndexOutOfBoundsException.
                    ckodecbg = parent.getItemAtPosition(position).toString().substring(0, 3);
                    CheckData checkData = new CheckData();
                    checkData.execute(ckodecbg, clevel, ckodeao);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Runs on the background thread and returns nothing: results go into the shared arrays,
     * ijmlsurvei, isSuccess and pesan for onPostExecute to read.
     */
    public void getData(String mkodecbg, String mlevel, String mkodeao) {
        Connection Conn = null;
        pesan = "";
        try {
            DBSQLConnection sqlcon = new DBSQLConnection();
            Conn = sqlcon.openConnection();
            if (Conn == null) {
                pesan="Check Your Internet Access!";
                isSuccess=false;
            } else {
                // ------------------- Ambil data survey by Korwil -------------------
                String query1 = "";
                // The branch code is bound as the only placeholder parameter; the second argument
                // is fixed at '1'.
                query1="exec mp_getLISTSURVEY ?,'1'";
                ArrayList<String> xarrpil = new ArrayList<String>();
                ArrayList<String> xarrtitleArr = new ArrayList<String>();
                ArrayList<String> xarrdescArr = new ArrayList<String>();
                ArrayList<String> xarrdescArr2 = new ArrayList<String>();
                ArrayList<Integer> xarrimg = new ArrayList<Integer>();
                ArrayList<String> xarrnourut = new ArrayList<String>();
                System.out.println(query1);
                PreparedStatement stmt = Conn.prepareStatement(query1);
                stmt.setString(1, mkodecbg);
                ResultSet rs = stmt.executeQuery();

                // Totals are reset before reading so a reload never adds to the previous query's
                // sum.
                ijmlsurvei = 0;
                ijmlcair = 0;
                int cc = 0;
                // Each row appends one entry to every list, keeping them aligned by index; nourut
                // is 1-based, so the third row shows "3".
                while (rs.next()) {
                    xarrpil.add(rs.getString("kodekoor"));
                    xarrtitleArr.add(rs.getString("kodekoor") + " - " + rs.getString("namakoor"));
                    xarrdescArr.add("Surveyor : " + intFormat.format(rs.getInt("jmlao")));
                    xarrdescArr2.add("Jumlah Belum Survei : " + intFormat.format(rs.getInt("jmlsurvei")));
                    xarrimg.add(R.drawable.ic_user_ao2);
                    xarrnourut.add(intFormat.format(cc + 1));

                    // Rows with jmlsurvei 3 and 5 give ijmlsurvei 8, the number shown in
                    // tvtotsurvei.
                    ijmlsurvei += rs.getInt("jmlsurvei");
                    cc += 1;
                }

                // toArray with a correctly sized array fills and returns that array; img is
                // unboxed element by element because toArray cannot produce an int[].
                if (cc > 0) {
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
                    Integer[] temp;
                    temp = xarrimg.toArray(new Integer[xarrimg.size()]);
                    for (int n = 0; n < xarrimg.size(); n++) {
                        img[n] = temp[n];
                    }
                } else {
                    // With zero rows pil becomes an empty array, and pil.length == 0 is what
                    // RefreshList and onPostExecute treat as "no data"; the other arrays keep
                    // their previous contents.
                    pil = new String[xarrpil.size()];
                }
                stmt.close();
                rs.close();
                Conn.close();
                isSuccess = true;
            }
            Conn.close();
        } catch (Exception ex) {
            // Any exception marks failure while pesan stays empty, so onPostExecute shows only its
            // generic failure toast.
            isSuccess = false;
            if (Conn != null) {
                try { Conn.close(); } catch (Exception e) { }
            }
        }
    }

    /**
     * Binds the arrays filled by getData to the list; it is called from CheckData.onPostExecute on
     * the UI thread.
     */
    public void RefreshList(View vw) {
        try {

            // The old adapter is detached first and the total is updated even when the result is
            // empty, so stale rows never remain.
            lView.setAdapter(null);
            tvtotsurvei.setText(intFormat.format(ijmlsurvei));

            if (pil.length > 0){
                lView = (ListView) vw.findViewById(R.id.itemListdata);
                lAdapter = new ListAdapter1(getActivity(), titleArr, descArr, descArr2, img, nourut);
                lView.setAdapter(lAdapter);
                lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String snamakorwil;
                        // pil and titleArr are read when the row is clicked, so the values come
                        // from whatever the latest query stored.
                        String selection = pil[position];
                        snamakorwil = titleArr[position];
                        Intent i = new Intent(getContext(), Korwil_BelumSurveiActivity.class);
                        i.putExtra("kodekorwil", selection);
                        i.putExtra("namakorwil", snamakorwil);
                        i.putExtra("kodecbg", ckodecbg);
                        i.putExtra("posisi", position);
                        vvmdtkf=vw;
                        // On Lollipop and later the transition names of the icon and three text
                        // views are passed as extras and paired with their views for a
                        // shared-element transition.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> objectArrayList = new ArrayList<>();
                            i.putExtra("ivtrans", view.findViewById(R.id.ivicon).getTransitionName());
                            i.putExtra("tvtrans1", view.findViewById(R.id.tvitem).getTransitionName());
                            i.putExtra("tvtrans2", view.findViewById(R.id.tvsubitem).getTransitionName());
                            i.putExtra("tvtrans3", view.findViewById(R.id.tvsubitem2).getTransitionName());
                            i.putExtra("ts", objectArrayList);
                            Pair<View, String> p1 = Pair.create(view.findViewById(R.id.ivicon), view.findViewById(R.id.ivicon).getTransitionName());
                            Pair<View, String> p2 = Pair.create(view.findViewById(R.id.tvitem), view.findViewById(R.id.tvitem).getTransitionName());
                            Pair<View, String> p3 = Pair.create(view.findViewById(R.id.tvsubitem), view.findViewById(R.id.tvsubitem).getTransitionName());
                            Pair<View, String> p4 = Pair.create(view.findViewById(R.id.tvsubitem2), view.findViewById(R.id.tvsubitem2).getTransitionName());
                            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1,  p2,p3,p4);
                            startActivity(i, activityOptions.toBundle());
                            // Passing 0 for both animations suppresses the default window
                            // animation so only the shared-element transition plays.
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(i);
                        }
                    }
                });
            }
            else{
                System.out.println("mmmmmm");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Forwards the URI only when a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Shows a shimmer placeholder while getData runs, then restores the list or the empty-state
     * image according to isSuccess and pil.
     */
    public class CheckData extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list area and background image are hidden so only the shimmer and toolbar
            // progress are visible during loading.
            rldatasurvei.setVisibility(View.INVISIBLE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            toolbarprogress.setVisibility(View.VISIBLE);
            bgImage.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            shimmerFrameLayout.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmerAnimation();
            toolbarprogress.setVisibility(View.GONE);
            // Stops the swipe spinner when the load was started by a pull-to-refresh.
            if(swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(false);
            }

            try{
                // A non-empty message, such as the no-connection text set by getData, is shown as
                // a toast.
                if(r.equals("")) {

                } else{
                    Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT).show();
                }
                if(isSuccess) {
                    RefreshList(vvmdtkf);
                    // The list area is shown either way; bgImage is visible only when the query
                    // returned no rows.
                    if (pil.length > 0) {
                        rldatasurvei.setVisibility(View.VISIBLE);
                        bgImage.setVisibility(View.INVISIBLE);
                    } else {
                        rldatasurvei.setVisibility(View.VISIBLE);
                        bgImage.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    // On failure the list area and background image are both shown along with a
                    // fixed toast.
                    Toast.makeText(getActivity(), "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                    rldatasurvei.setVisibility(View.VISIBLE);
                    bgImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Parameters arrive in the order init and onItemSelected pass them.
            String skodecbg    = params[0];
            String slevel      = params[1];
            String skodeao     = params[2];
            try {
                getData(skodecbg, slevel, skodeao);
                // resultMessage takes pesan, which is empty after a successful query.
                resultMessage = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                resultMessage = ex.getMessage();
            }
            return resultMessage;
        }
    }

    // ------------------- Ambil daftar cabang berdasarkan user -------------------
    private class Daftarcabang extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute; it is not cancelable, so the
         * user waits for the branch list.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try{
                pDialog.dismiss();
                if(r.equals("")) {

                } else{
                    Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT).show();
                }
                if(isSuccess && isAdadata) {
                    listCabang(vvmdtkf);
                }
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Flags are reset before the query so values from an earlier CheckData run never
            // decide this result.
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            String suserid    = params[0];
            try {
                DBSQLConnection sqlcon = new DBSQLConnection();
                Connection conn = sqlcon.openConnection();
                if (conn == null) {
                    pesan="Check Your Internet Access!";
                    isSuccess=false;
                } else {
                    // The user id is bound as the third procedure argument; the first two are
                    // fixed.
                    String query="exec mp_getInfo '','3',?";
                    PreparedStatement stmt    = conn.prepareStatement(query);
                    stmt.setString(1, suserid);
                    ResultSet rs      = stmt.executeQuery();
                    int cc = 0;
                    ArrayList<String> xcmbcabang=new ArrayList<String>();
                    // The placeholder sits at index 0, so branch rows start at position 1,
                    // matching the position check in listCabang.
                    xcmbcabang.add("-- Pilih Cabang --");
                    while(rs.next()) {
                        xcmbcabang.add(rs.getString("kodecbg")+" - "+rs.getString("namacbg"));
                        cc += 1;
                    }
                    // cmbCabang is replaced and isAdadata set only when at least one branch row
                    // came back; onPostExecute calls listCabang only then.
                    if(cc>0){
                        cmbCabang=new String[xcmbcabang.size()];
                        cmbCabang=xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    }
                    else{
                        isSuccess = false;
                    }
                    stmt.close();
                    rs.close();
                    conn.close();
                    // isSuccess ends true after any completed query, even with zero rows; in that
                    // case isAdadata stays false and the spinner is left unfilled.
                    isSuccess = true;
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                // The exception text is appended to the message so onPostExecute shows it as a
                // toast; isSuccess stays false from the reset.
                pesan ="proses ambil data cabang gagal \n" + e.toString();
            }
            resultMessage=pesan;
            return resultMessage;
        }
    }

}
