/*
 * Loads per-coordinator survey counts for one branch from the database and shows them as a list
 * with overall totals and a combined two-value ratio line. onCreateView first reads the session
 * values stored in the "mysession" preferences. At level "1" it starts Daftarcabang, which fills
 * cmbCabang and then builds the spinner through listCabang. At any other level it builds a
 * one-entry spinner from the session branch and calls init straight away. init, pull-to-refresh
 * and spinner picks all start CheckData; its background step calls getData, which writes the
 * result arrays, totals and flags into fields that onPostExecute hands to RefreshList on the UI
 * thread. Tapping a row opens Manager_Survei2Activity for that coordinator.
 */
package id.rudy.mypfi_mobilesurvey.fragment;

import android.app.Activity;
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
import android.view.inputmethod.InputMethodManager;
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
import id.rudy.mypfi_mobilesurvey.activity.MainActivity;
import id.rudy.mypfi_mobilesurvey.activity.Manager_Survei2Activity;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter1;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Shows a branch selector plus a per-coordinator survey list with totals, loaded from the database
 * on background tasks. The static fields expose the current instance and its root view while
 * that view exists.
 */
public class Manager_SurveiFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Root view of the latest onCreateView; cleared again when that view is destroyed.
     */
    public static View vvmdtkf;
    /**
     * Set in onCreateView. onDestroyView clears it only while it still points at the instance
     * being torn down, so an older view's teardown cannot wipe a newer instance.
     */
    public static Manager_SurveiFragment mdtkf;
    private AVLoadingIndicatorView avi;
    ListView lView;
    RelativeLayout rldatasurvei, rlkodecbg;
    /**
     * Parallel arrays filled by getData, one slot per result row in query order, so index i of
     * each describes the same coordinator. pil is replaced even when no rows come back, and its
     * length decides whether the list or the empty-state image is shown.
     */
    String[] pil;
    String[] titleArr, descArr, descArr2;
    int[] img;
    String[] nourut;
    ListAdapter1 lAdapter;
    ImageView bgImage;
    TextView tvtotcair, tvtotsurvei, tvcollbad;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Two decimals for the two ratio values, e.g. 1.5f gives "1.50"; intFormat groups thousands
     * with no decimals, e.g. 12345 gives "12,345" in an English locale.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * Session fields default to "" so checks like clevel.equals("1") still work when a preference
     * key is missing.
     */
    String sCOLL, sBAD, sKETCOLLBAD, cuserid = "", ckodecbg = "", ckodeao = "", ckodeao2 = "", clevel = "", cnamacbg = "";
    /**
     * Sums of jmlcair and jmlsurvei over every row of the last query; reset to 0 at the start of
     * each query.
     */
    int ijmlcair, ijmlsurvei;
    /**
     * Spinner entries; filled by Daftarcabang with a placeholder first at level "1", otherwise a
     * single "code - name" entry built in listCabang.
     */
    String[] cmbCabang;
    /**
     * Written by the background tasks and read by their onPostExecute, so both tasks share these
     * flags.
     */
    Boolean isSuccess = true, isAdadata = false;
    /**
     * pesan carries a message out of the database step; z is what doInBackground returns and
     * onPostExecute toasts when non-empty.
     */
    String z = "", pesan = "";
    private Manager_SurveiFragment.OnFragmentInteractionListener mListener;
    SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout shimmerFrameLayout;
    ProgressBar toolbarprogress;


    private String mParam1;
    private String mParam2;

    public Manager_SurveiFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are stored in the fragment's Bundle so they come back after re-creation; onCreate
     * copies them into the fields.
     */
    public static Manager_SurveiFragment newInstance(String param1, String param2) {
        Manager_SurveiFragment fragment = new Manager_SurveiFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("Daftar Survei");
        View v = inflater.inflate(R.layout.fragment_manager_survei, container, false);

        SharedPreferences preferences = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);

        // Each field is overwritten only when its key exists, so absent keys keep the "" default.
        if (preferences.contains("xuserid")) {
            cuserid = preferences.getString("xuserid", "");
        }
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
        if (preferences.contains("xnamacbg")) {
            cnamacbg = preferences.getString("xnamacbg", "");
        }

        rldatasurvei = (RelativeLayout) v.findViewById(R.id.rldatasurvei);
        rlkodecbg = (RelativeLayout) v.findViewById(R.id.rlkodecbg);

        lView = (ListView) v.findViewById(R.id.itemListdata);

        tvtotsurvei = (TextView) v.findViewById(R.id.tvtotsurvei);
        // Totals show zero placeholders until a load finishes and RefreshList sets them.
        tvtotsurvei.setText("0");
        tvtotcair = (TextView) v.findViewById(R.id.tvtotcair);
        tvtotcair.setText("0");
        tvcollbad = (TextView) v.findViewById(R.id.tvcollbad);
        tvcollbad.setText("");

        // The loading indicator's style name comes from the host activity's "indicator" extra; it
        // is hidden at once.
        String indicator = getActivity().getIntent().getStringExtra("indicator");

        avi = (AVLoadingIndicatorView) v.findViewById(R.id.avi);
        avi.setIndicator(indicator);

        avi.hide();

        bgImage = (ImageView) v.findViewById(R.id.bgImage);

        // Published while this view exists; cleared in onDestroyView.
        mdtkf = this;
        vvmdtkf = v;

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // A pull reloads with the current ckodecbg, which a spinner pick may already have changed.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                init();
            }
        });

        shimmerFrameLayout = (ShimmerFrameLayout) v.findViewById(R.id.shimmerFrameLayout);
        toolbarprogress = (ProgressBar) v.findViewById(R.id.toolbarprogress);
        // Both stay hidden until CheckData.onPreExecute shows them.
        shimmerFrameLayout.setVisibility(View.GONE);
        toolbarprogress.setVisibility(View.GONE);

        Spinner cmbkodecbg = (Spinner) v.findViewById(R.id.cmbkodecbg);
        // At level "1" the spinner is enabled and survey data only loads once the user picks a
        // branch, since the listener skips the placeholder at position 0. At other levels the
        // spinner is disabled and the session branch loads right away via init.
        if (clevel.equals("1")) {
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            Daftarcabang daftarcabang = new Daftarcabang();
            daftarcabang.execute(cuserid);
        } else {
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);
            listCabang(v);
            init();
        }

        // Looked up again from the same view before the scroll listener is attached.
        lView = (ListView) v.findViewById(R.id.itemListdata);
        lView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean scrollEnabled;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            // Example: first visible item 0 whose top is at -12 px disables refresh; top at 0
            // enables it; an empty list enables it when the first index is 0.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Pull-to-refresh only when the list is scrolled to its very top
                if (lView == null || lView.getChildCount() == 0)
                    scrollEnabled = firstVisibleItem == 0;
                else
                    scrollEnabled = firstVisibleItem == 0 && lView.getChildAt(0).getTop() >= 0;
                swipeRefreshLayout.setEnabled(scrollEnabled);
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mdtkf == this) {
            mdtkf = null;
            vvmdtkf = null;
        }
    }

    /**
     * Passes branch, level and officer code in the order CheckData.doInBackground reads them; each
     * call starts a new task.
     */
    public void init() {
            CheckData checkData = new CheckData();
            checkData.execute(ckodecbg,clevel,ckodeao);
    }

    /**
     * Clears only the totals and ratio labels; the list keeps its adapter until RefreshList runs.
     */
    private void formBersih() {
        tvtotsurvei.setText("0");
        tvtotcair.setText("0");
        tvcollbad.setText("");
    }

    /**
     * At level "1", cmbCabang must already be filled by Daftarcabang; other levels get a single
     * entry such as "012 - Name".
     */
    private void listCabang(View v) {
        Spinner cmbkodecbg = (Spinner) v.findViewById(R.id.cmbkodecbg);
        if (!clevel.equals("1")) {
            cmbCabang = new String[]{ckodecbg + " - " + cnamacbg};
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(adapter);
        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                formBersih();
                // Position 0 is the "-- Pilih Cabang --" placeholder at level "1", and at other
                // levels the only entry, whose data init already loads, so only the totals are
                // cleared.
                if (position != 0) {
                    String scmb = parent.getItemAtPosition(position).toString();
                    // The first three characters of "kodecbg - namacbg" are taken as the branch
                    // code, e.g. "012 - Name" gives "012", so codes are read as three characters
                    // long.
                    ckodecbg = scmb.substring(0, 3);
                    CheckData checkData = new CheckData();
                    checkData.execute(ckodecbg,clevel,ckodeao);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Runs one survey load: placeholders on the UI thread, getData in the background, then results
     * bound through RefreshList.
     */
    public class CheckData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The list area and empty-state image are hidden while the shimmer placeholder and
            // toolbar progress show.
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

            // Stops the pull-to-refresh spinner when this load came from a pull.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            // Any exception raised here ends the UI update silently.
            try {
                if (!r.equals("")) {
                    Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT).show();
                }
                // isSuccess is the value getData left after both queries.
                if (isSuccess) {
                    RefreshList(getView());
                    // Either way the list area is shown; with no rows the background image is also
                    // shown as the empty state.
                    if (pil.length > 0) {
                        rldatasurvei.setVisibility(View.VISIBLE);
                        bgImage.setVisibility(View.INVISIBLE);
                    } else {
                        rldatasurvei.setVisibility(View.VISIBLE);
                        bgImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getActivity(), "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                    rldatasurvei.setVisibility(View.VISIBLE);
                    bgImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Parameter order matches the execute calls: branch code, level, officer code.
            String skodecbg = params[0];
            String slevel = params[1];
            String skodeao = params[2];
            try {
                getData(skodecbg,slevel,skodeao);
                // getData catches its own exceptions and sets isSuccess itself, so z usually takes
                // pesan, which is non-empty only when no connection was opened.
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Runs on the background thread and writes the result arrays, totals, ratio text and
     * isSuccess, which RefreshList and onPostExecute then read. It calls one stored procedure
     * twice on a single connection: once for the rows and once for the ratio values.
     */
    public void getData(String mkodecbg,String mlevel, String mkodeao) {
        pesan = "";
        Connection Conn = null;
        try {
            DBSQLConnection dbc = new DBSQLConnection();
            Conn = dbc.openConnection();
            // With no connection the result fields are left as the previous load set them, and
            // isSuccess is false.
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                ArrayList<String> xarrpil = new ArrayList<String>();
                ArrayList<String> xarrtitleArr = new ArrayList<String>();
                ArrayList<String> xarrdescArr = new ArrayList<String>();
                ArrayList<String> xarrdescArr2 = new ArrayList<String>();
                ArrayList<Integer> xarrimg = new ArrayList<Integer>();
                ArrayList<String> xarrnourut = new ArrayList<String>();

                // The first two placeholders take the officer code and branch code; the third
                // argument is a fixed literal.
                String query = "exec mp_GETSURVEI ?," +
                        "?," +
                        "'5'";

                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, mkodeao);
                stmt.setString(2, mkodecbg);
                ResultSet rs = stmt.executeQuery();
                int cc = 0;
                ijmlsurvei = 0;
                ijmlcair = 0;
                // Example row with jmlao 3, jmlsurvei 1200 and jmlcair 45 gives "Surveyor : 3 /
                // Jml Survei : 1,200" and "Total Cair : 45", adds 1200 and 45 to the totals, and
                // gets a 1-based row number.
                while (rs.next()) {
                    xarrpil.add(rs.getString("kodekoor"));
                    xarrtitleArr.add(rs.getString("kodekoor") + " - " + rs.getString("namakoor"));
                    xarrdescArr.add("Surveyor : " + intFormat.format(rs.getInt("jmlao")) + " / " + "Jml Survei : " + intFormat.format(rs.getInt("jmlsurvei")));
                    xarrdescArr2.add("Total Cair : " + intFormat.format(rs.getInt("jmlcair")));
                    xarrimg.add(R.drawable.ic_user_ao2);
                    xarrnourut.add(intFormat.format(cc + 1));
                    ijmlsurvei = ijmlsurvei + rs.getInt("jmlsurvei");
                    ijmlcair = ijmlcair + rs.getInt("jmlcair");
                    cc = cc + 1;

                }
                // With no rows only pil is replaced, by an empty array; the other arrays keep
                // older contents, but RefreshList binds them only when pil is non-empty.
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
                    // List.toArray cannot produce a primitive int[], so the boxed values are
                    // unboxed one by one.
                    Integer[] temp = xarrimg.toArray(new Integer[xarrimg.size()]);
                    for (int n = 0; n < xarrimg.size(); n++) {
                        img[n] = temp[n];
                    }
                } else {
                    pil = new String[xarrpil.size()];
                }
                stmt.close();
                rs.close();

                sKETCOLLBAD = "";
                sCOLL = "";
                sBAD = "";
                // Same two leading parameters plus the session level, then fixed trailing
                // arguments; only the first result row is read.
                String query1 = "exec mp_GETSURVEI ?," +
                        "?," +
                        "'I',?," +
                        "0,'',null,''";

                PreparedStatement stmt1 = Conn.prepareStatement(query1);
                stmt1.setString(1, mkodeao);
                stmt1.setString(2, mkodecbg);
                stmt1.setString(3, clevel);
                ResultSet rs1 = stmt1.executeQuery();
                if (rs1.next()) {
                    sCOLL = decimalFormat.format(rs1.getFloat("coll"));
                    sBAD = decimalFormat.format(rs1.getFloat("bad"));
                }
                stmt1.close();
                rs1.close();

                // A result row sets both values, giving e.g. "1.25 / 0.40". Without one both stay
                // empty and the label shows "".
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
                // Success is recorded only after both queries have run.
                isSuccess = true;
            }
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            isSuccess = false;
        } finally {
            // FUNCTION_A.closeQuietly is called on every path, including after an exception.
            FUNCTION_A.closeQuietly(Conn);
        }
    }

    /**
     * Called from CheckData.onPostExecute with the fragment's root view. Totals and ratio text are
     * written even when there are no rows.
     */
    public void RefreshList(View vw) {
        try {
            // Detaching the old adapter first means an empty result leaves no stale rows behind.
            lView.setAdapter(null);
            tvtotsurvei.setText(String.valueOf(intFormat.format(ijmlsurvei)));
            tvtotcair.setText(String.valueOf(intFormat.format(ijmlcair)));
            tvcollbad.setText(sKETCOLLBAD);
            if (pil.length > 0) {
                lView = (ListView) vw.findViewById(R.id.itemListdata);
                lAdapter = new ListAdapter1(getActivity(), titleArr, descArr, descArr2, img, nourut);
                lView.setAdapter(lAdapter);
                lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i indexes the arrays directly because the adapter was built
                        // from them in the same order.
                        String selection = pil[i];
                        String snamakorwil = titleArr[i];
                        Intent mIntent = new Intent(getContext(), Manager_Survei2Activity.class);
                        mIntent.putExtra("kodekorwil", selection);
                        mIntent.putExtra("namakorwil", snamakorwil);
                        mIntent.putExtra("kodecbg", ckodecbg);
                        mIntent.putExtra("posisi", i);
                        // vvmdtkf is set to the view passed in here before navigating.
                        vvmdtkf = vw;
                        // On API 21 and up the four row views are shared with the next screen.
                        // Their transition names go in as extras and are paired with the views for
                        // the scene transition.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> objects = new ArrayList<>();
                            mIntent.putExtra("ivtrans", view.findViewById(R.id.ivicon).getTransitionName());
                            mIntent.putExtra("tvtrans1", view.findViewById(R.id.tvitem).getTransitionName());
                            mIntent.putExtra("tvtrans2", view.findViewById(R.id.tvsubitem).getTransitionName());
                            mIntent.putExtra("tvtrans3", view.findViewById(R.id.tvsubitem2).getTransitionName());
                            mIntent.putExtra("ts", objects);

                            Pair<View, String> p1 = Pair.create(
                                    view.findViewById(R.id.ivicon), view.findViewById(R.id.ivicon).getTransitionName());
                            Pair<View, String> p2 = Pair.create(
                                    view.findViewById(R.id.tvitem), view.findViewById(R.id.tvitem).getTransitionName());
                            Pair<View, String> p3 = Pair.create(
                                    view.findViewById(R.id.tvsubitem), view.findViewById(R.id.tvsubitem).getTransitionName());
                            Pair<View, String> p4 = Pair.create(
                                    view.findViewById(R.id.tvsubitem2), view.findViewById(R.id.tvsubitem2).getTransitionName());
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1, p2, p3, p4);
                            startActivity(mIntent, options.toBundle());
                            // Zero animation resources turn off the default window animation,
                            // leaving only the scene transition.
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(mIntent);
                        }
                    }
                });
            } else {
                System.out.println("mmmmmm");
            }
        }
        catch (Exception ex1){

        }
    }

    /**
     * Forwards only when a listener is set; onDetach sets it back to null.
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

    /**
     * Hides the soft keyboard only when the activity has a focused view, because the window token
     * is taken from that view.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Fetches the branches available to a user id while a modal, non-cancelable progress dialog
     * blocks the screen.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {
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
            try {
                pDialog.dismiss();
                if (!r.equals("")) {
                    Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    if (isAdadata) {
                        listCabang(getView());
                    }
                }
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Resets the shared flags and message before querying, so values from an earlier task
            // do not carry over.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            String suserid = params[0];
            Connection Conn = null;
            try {
                DBSQLConnection dbc = new DBSQLConnection();
                Conn = dbc.openConnection();

                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    // The user id is the only bound parameter; the leading arguments are fixed
                    // literals.
                    String query = "exec mp_getInfo '','3',?";

                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, suserid);
                    ResultSet rs = stmt.executeQuery();
                    ArrayList<String> xcmbcabang = new ArrayList<>();
                    int cc = 0;
                    // The placeholder goes first so that index 0 never stands for a real branch.
                    xcmbcabang.add("-- Pilih Cabang --");
                    while (rs.next()) {
                        xcmbcabang.add(rs.getString("kodecbg") + " - " + rs.getString("namacbg"));
                        cc = cc + 1;
                    }
                    // With no rows cmbCabang is left unchanged and isAdadata stays false, so
                    // onPostExecute does not rebuild the spinner; isSuccess ends up true after the
                    // close either way.
                    if (cc > 0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    } else {
                        isSuccess = false;
                    }
                    stmt.close();
                    rs.close();

                    Conn.close();
                    isSuccess = true;

                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                // The exception text is added to the toast message; isSuccess keeps whatever value
                // it had when the failure happened.
                pesan = "proses ambil data cabang gagal \n" + ex.toString();
            } finally {
                FUNCTION_A.closeQuietly(Conn);
            }
            // The message goes back through the shared z, so onPostExecute shows it as a toast
            // when it is not empty.
            z = pesan;
            return z;
        }
    }
}
