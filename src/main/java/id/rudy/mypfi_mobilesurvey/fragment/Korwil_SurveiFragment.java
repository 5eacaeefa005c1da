/*
 * Shows a pull-to-refresh list of survey summaries for the session's user, loaded from a database
 * stored procedure, and opens a detail screen when a row is tapped. onCreateView reads session
 * codes from the "mysession" preferences, wires the views and starts a CheckData task, and each
 * swipe starts another. CheckData runs getData off the UI thread, which fills the parallel arrays
 * and sets isSuccess and pesan. onPostExecute then reads those fields and passes the static view
 * vvdtkf2 to RefreshList, which binds the adapter and the click handler. The session codes must be
 * loaded before the first task starts, because getData binds them as query parameters.
 */
package id.rudy.mypfi_mobilesurvey.fragment;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.activity.Korwil_SurveiDetail_Activity;
import id.rudy.mypfi_mobilesurvey.activity.MainActivity;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter1;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Korwil_SurveiFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Korwil_SurveiFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    public static View vvdtkf2;

    SwipeRefreshLayout swipeRefreshLayout;
    ListView lView;
    /**
     * Parallel arrays filled by getData: index i of each describes the same result row, and pil[i]
     * is the code sent on when row i is tapped.
     */
    String[] pil;
    String[] titleArr, descArr, descArr2, nourut;
    ImageView bgImage;
    int[] img;
    String[] daftar;
    ListAdapter1 lAdapter;
    private ShimmerFrameLayout shimmerFrameLayout;
    private AVLoadingIndicatorView avi;
    DataHelper dbcenter;
    protected Cursor cursor;

    ProgressBar toolbarprogress;
    /**
     * Session values copied from preferences in onCreateView; ckodeao, ckodecbg and clevel become
     * the stored procedure's parameters in getData.
     */
    String ckodecbg = "", ckodeao="", ckodeao2="", clevel="", cimei="";
    String[] ketpaid;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");


    /**
     * Written by getData on the background thread and read by onPostExecute on the UI thread to
     * choose between showing the list and showing the failure toast.
     */
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    /**
     * pesan holds getData's message for the current load, and z is the string doInBackground hands
     * to onPostExecute.
     */
    String z = "", pesan="";

    private OnFragmentInteractionListener mListener;

    public Korwil_SurveiFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Korwil_SurveiFragment.
     */
    public static Korwil_SurveiFragment newInstance(String param1, String param2) {
        Korwil_SurveiFragment fragment = new Korwil_SurveiFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance; the bare
        // constructor leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("Daftar Survei");
        View v = inflater.inflate(R.layout.fragment_korwil_survei, container, false);

        // Each value is copied only when its key exists, so a missing key keeps the field's
        // current value instead of overwriting it.
        SharedPreferences preferences = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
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

        lView = (ListView) v.findViewById(R.id.itemListdata);
        String indicator = getActivity().getIntent().getStringExtra("indicator");

        avi = (AVLoadingIndicatorView) v.findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();

        bgImage = (ImageView) v.findViewById(R.id.bgImage);
        // Stored statically so onPostExecute and the click handler can reach this view; it
        // is cleared in onDestroyView.
        vvdtkf2 = v;

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // A swipe starts a fresh CheckData; the refresh spinner is stopped in onPostExecute once
        // that load ends.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CheckData checkData = new CheckData();
                checkData.execute("");
            }
        });

        shimmerFrameLayout = (ShimmerFrameLayout) v.findViewById(R.id.shimmerFrameLayout);
        toolbarprogress = (ProgressBar) v.findViewById(R.id.toolbarprogress);
        // Both loaders start hidden; CheckData.onPreExecute shows them and onPostExecute hides
        // them again.
        shimmerFrameLayout.setVisibility(View.GONE);
        toolbarprogress.setVisibility(View.GONE);

        // The first load starts only after the views above are bound, because onPreExecute
        // immediately touches shimmerFrameLayout, toolbarprogress and bgImage.
        init();

        lView = (ListView)v.findViewById(R.id.itemListdata);
        lView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            private boolean scrollEnabled;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // only allow pull-to-refresh when the list is scrolled to the very top
                int topRowVerticalPosition = (lView == null || lView.getChildCount() == 0) ? 0 : lView.getChildAt(0).getTop();
                // For example, with row 0 first but its top at -12 pixels the result is false, so
                // a downward swipe scrolls the list back instead of refreshing.
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });

        return v;
    }


    /**
     * An AsyncTask instance can be executed only once, so each load creates a new CheckData.
     */
    public void init() {
        CheckData checkData = new CheckData();
        checkData.execute("");
    }

    /**
     * Runs on the background thread from doInBackground, so it touches no views and only writes
     * fields that onPostExecute reads afterwards.
     */
    public void getData() {
        Connection Conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        pesan = "";
        try {

            DBSQLConnection dbsqlConnection = new DBSQLConnection();
            Conn = dbsqlConnection.openConnection();

            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            }
            else {
                ArrayList<String> xarrpil = new ArrayList<>();
                ArrayList<String> xarrtitleArr = new ArrayList<>();
                ArrayList<String> xarrdescArr = new ArrayList<>();
                ArrayList<String> xarrdescArr2 = new ArrayList<>();
                ArrayList<Integer> xarrimg = new ArrayList<>();
                ArrayList<String> xarrnourut = new ArrayList<>();

                // Calls mp_GETSURVEI with ckodeao, ckodecbg, a fixed '1' and clevel in that order;
                // each result row must carry kode, keterangan, jmlsurvei and nilaicair columns.
                String query = "exec mp_GETSURVEI ?,?,'1',?";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodeao);
                stmt.setString(2, ckodecbg);
                stmt.setString(3, clevel);
                rs = stmt.executeQuery();
                int cc = 0;
                while (rs.next()) {
                    xarrpil.add(rs.getString("kode"));
                    // Example: a row with kode "A01", keterangan "X", jmlsurvei 1500 and nilaicair
                    // 2500000 yields "A01 - X", and with comma grouping in the default locale "Jml
                    // Survei : 1,500" and "Total Cair : 2,500,000".
                    xarrtitleArr.add(rs.getString("kode")+" - "+rs.getString("keterangan"));
                    xarrdescArr.add("Jml Survei : "+intFormat.format(rs.getInt("jmlsurvei")));
                    xarrdescArr2.add("Total Cair : "+intFormat.format(rs.getInt("nilaicair")));
                    xarrimg.add(R.drawable.ic_user_ao2);
                    // nourut is the 1-based row number, so the third row shows "3".
                    xarrnourut.add(intFormat.format(cc+1));
                    cc++;
                }
                // Arrays are replaced when at least one row came back; an empty result empties
                // pil so the list is cleared.
                if (cc>0) {
                    pil = xarrpil.toArray(new String[xarrpil.size()]);
                    titleArr = xarrtitleArr.toArray(new String[xarrtitleArr.size()]);
                    descArr = xarrdescArr.toArray(new String[xarrdescArr.size()]);
                    descArr2 = xarrdescArr2.toArray(new String[xarrdescArr2.size()]);
                    nourut = xarrnourut.toArray(new String[xarrnourut.size()]);
                    // img is an int array, so the boxed Integer list is unboxed element by
                    // element.
                    img = new int[xarrimg.size()];

                    Integer[] temp = xarrimg.toArray(new Integer[xarrimg.size()]);
                    for (int n = 0; n < xarrimg.size(); n++) img[n] = temp[n];
                }
                else {
                    pil = new String[0];
                }

                // When the query throws, the finally block below closes the statement and
                // connection instead.
                stmt.close();
                // Under JDBC, closing a statement also closes its result set, and closing an
                // already closed object has no effect, so the repeated closes here and in finally
                // do no harm.
                rs.close();
                Conn.close();
                isSuccess = true;
            }
            // Runs even when Conn is null, which throws a NullPointerException that the catch
            // below handles, so pesan and isSuccess already set above still decide the result.
            Conn.close();

        }
        catch (Exception ex) {
            // Exceptions stop here and never reach doInBackground's catch, so a failed query
            // marks the load as failed here.
            isSuccess = false;
            System.out.println("-------------------------------- proses ambil data gagal"+ex);
        }
        finally {
            // Each close sits in its own try, so a failure closing one resource still lets the
            // others close.
            try { if (rs != null) rs.close(); } catch (Exception ignored) { }
            try { if (stmt != null) stmt.close(); } catch (Exception ignored) { }
            try { if (Conn != null) Conn.close(); } catch (Exception ignored) { }
        }
    }

    /**
     * Binds the loaded arrays to the list inside vw, which onPostExecute passes as the static
     * vvdtkf2; any exception is caught and left unreported, leaving the list as it was.
     */
    public void RefreshList(View vw) {
        try
        {
            // Called after a successful load; when a query returns no rows pil is empty and the
            // adapter is cleared.
            if (pil.length > 0) {
                lView = (ListView) vw.findViewById(R.id.itemListdata);
                // ListAdapter1 receives the title, two description lines, icon and row-number
                // arrays, all built in the same loop and so the same length as pil.
                lAdapter = new ListAdapter1(getActivity(), titleArr, descArr, descArr2, img, nourut);
                lView.setAdapter(lAdapter);

                lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // i indexes the same row in pil and titleArr, so the tapped row's code and
                        // title go to the detail activity together with ckodecbg and clevel.
                        String selection = pil[i];
                        String snamaao = titleArr[i];
                        Intent intent = new Intent(getContext(), Korwil_SurveiDetail_Activity.class);
                        intent.putExtra("kodeao", selection);
                        intent.putExtra("namaao", snamaao);
                        intent.putExtra("kodecbg", ckodecbg);
                        intent.putExtra("level", clevel);
                        vvdtkf2 = vw;
                        // Shared-element transitions exist only from Lollipop on; older versions
                        // start the detail activity without them.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();

                            // The icon's and two text views' transition names are passed as extras
                            // for the receiving activity and also paired with those views below as
                            // the shared elements.
                            intent.putExtra("ivtrans", view.findViewById(R.id.ivicon).getTransitionName());
                            intent.putExtra("tvtrans1", view.findViewById(R.id.tvitem).getTransitionName());
                            intent.putExtra("tvtrans2", view.findViewById(R.id.tvsubitem).getTransitionName());
                            intent.putExtra("ts", ts);

                            Pair<View, String> p1 = Pair.create(view.findViewById(R.id.ivicon), view.findViewById(R.id.ivicon).getTransitionName());
                            Pair<View, String> p2 = Pair.create(view.findViewById(R.id.tvitem), view.findViewById(R.id.tvitem).getTransitionName());
                            Pair<View, String> p3 = Pair.create(view.findViewById(R.id.tvsubitem), view.findViewById(R.id.tvsubitem).getTransitionName());

                            ActivityOptions options = ActivityOptions
                                    .makeSceneTransitionAnimation(getActivity(), p1, p2, p3);

                            startActivity(intent, options.toBundle());
                            // overridePendingTransition(0, 0) turns off the default window
                            // animation so only the shared-element transition plays.
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(intent);
                        }
                    }
                });
            }
            else {
                lView.setAdapter(null);
            }
        }
        catch (Exception ex) {

        }
    }

    /**
     * Forwards uri to mListener only when one is set; onDetach clears it.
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

    @Override
    public void onDestroyView() {
        // The static reference is cleared only when it still points to this fragment's view, so a
        // view stored by a newer instance stays in place.
        if (vvdtkf2 == getView()) vvdtkf2 = null;
        super.onDestroyView();
    }

    /**
     * Each instance performs one load: onPreExecute shows the loaders on the UI thread,
     * doInBackground calls getData, and onPostExecute hides the loaders and shows either the list
     * or the empty-state image.
     */
    public class CheckData extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            toolbarprogress.setVisibility(View.VISIBLE);
            bgImage.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            shimmerFrameLayout.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmerAnimation();
            toolbarprogress.setVisibility(View.GONE);
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            try {
                // A non-empty message is shown first; for example a null connection gives "Check
                // Your Internet Access!" here and then, since isSuccess is false, a second toast
                // from the else branch below.
                if (!result.equals(""))
                {
                    Toast.makeText(getActivity(),result,Toast.LENGTH_SHORT).show();
                }

                if (isSuccess) {
                    RefreshList(vvdtkf2);
                    // With no rows loaded pil is empty or null, so the empty-state image is shown.
                    if (pil != null && pil.length > 0) bgImage.setVisibility(View.INVISIBLE);
                    else bgImage.setVisibility(View.VISIBLE);

                }
                else {
                    Toast.makeText(getActivity(),"Koneksi ke server gagal",Toast.LENGTH_SHORT).show();
                    bgImage.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                getData();
                // pesan is cleared at the start of each getData call, so it reports only this load.
                z = pesan;
            }
            catch (Exception ex) {
                isSuccess=false;
                z = ex.getMessage();
            }
            // The returned string becomes onPostExecute's result, where an empty string means no
            // message toast.
            return z;
        }
    }

    /**
     * Callback for passing interaction events from this fragment
     * to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
