/*
 * Builds a dashboard screen from the login session stored in the "mysession" shared preferences.
 * It shows the user's name, branch name and level label in header text views, then fills a grid of
 * four menu tiles. Tapping a tile opens one of four activities and passes the tile title as the
 * toolbar title. On Lollipop and later, the tile's label view is shared with the opened activity
 * through a scene transition. Glide also loads a header bitmap in the background. The fragment
 * must be hosted by MainActivity, because onCreateView casts its activity to that type.
 */
package id.rudy.mypfi_mobilesurvey.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.activity.CetakTTPActivity;
import id.rudy.mypfi_mobilesurvey.activity.FotoPencairan2Activity;
import id.rudy.mypfi_mobilesurvey.activity.ListPencairanActivity;
import id.rudy.mypfi_mobilesurvey.activity.MainActivity;
import id.rudy.mypfi_mobilesurvey.activity.Map_sp1_activity;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.function.CustomGridViewAdapter;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter1;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Dashboard fragment hosted by MainActivity. Most state lives in fields that are filled once per
 * call to onCreateView, not in saved instance state.
 */
public class Cs2Fragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static View vvapproval;
    String[] nourut, daftar, pil, ketpaid;
    protected Cursor cursor;
    DataHelper dbcenter;
    ListView lView;
    ListAdapter1 lAdapter;
    ImageView bgImage;
    TextView tvnamacbg, tvnamauser, tvlevel, tvcurrentdate, tvtotang, tvtotkwit;
    LinearLayout llprofile;
    RelativeLayout rldatakwit;
    EditText txtnopk;
    /**
     * Session values copied from shared preferences. Each keeps its initial "" when the matching
     * key is absent.
     */
    String ckodecbg = "", ckodeao = "", ckodeao2 = "", clevel = "", cstatus = "", ckwitmanual = "", cnamauser = "", nopk = "";
    Boolean isSuccess = true, isAdadata = false;
    String result = "", pesan = "";
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    CardView cardView1;
    String[] descArr, titleArr, descArr2;
    /**
     * Replaced in onCreateView by the four tile titles. The click handler reads titles from this
     * array by grid position.
     */
    String[] gridViewString = {
    };
    int[] gridViewImageId = {

    };
    CustomGridViewAdapter customGridView;
    int[] img;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    GridView androidGridView;
    private AVLoadingIndicatorView avi;

    public Cs2Fragment() {
        // Required empty public constructor
    }


    /**
     * Factory that puts both strings into the arguments bundle. The framework keeps arguments when
     * it re-creates the fragment, so onCreate can read them again.
     */
    public static Cs2Fragment newInstance(String param1, String param2) {
        Cs2Fragment fragment = new Cs2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the host to route options-menu callbacks to this fragment.
        setHasOptionsMenu(true);

        // Arguments are null when the fragment is built with the bare constructor instead of
        // newInstance. In that case mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Inflates the layout, then reads session values. Next it fills the name, branch and level
     * labels, starts the header image load, and wires the menu grid. Any earlier call's values are
     * overwritten because every field is assigned again here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("");

        View v = inflater.inflate(R.layout.fragment_kasir, container, false);

        // Opens the private "mysession" preferences. Its keys include xkodecbg, xlevel, xnama,
        // xstatus, xkwitmanual and xnamacbg.
        SharedPreferences preferences = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        // Each contains check guards a read whose default is also "". A missing key therefore
        // leaves the field at "".
        if (preferences.contains("xkodecbg")) {
            ckodecbg = preferences.getString("xkodecbg", "");
        }
        if (preferences.contains("xlevel")) {
            clevel = preferences.getString("xlevel", "");
        }

        if (preferences.contains("xnama")) {
            cnamauser = preferences.getString("xnama", "");
        }

        if (preferences.contains("xstatus")) {
            cstatus = preferences.getString("xstatus", "");
        }

        if (preferences.contains("xkwitmanual")) {
            ckwitmanual = preferences.getString("xkwitmanual", "");
        }

        System.out.println("kwt : " + ckwitmanual);

        tvnamauser = (TextView) v.findViewById(R.id.tvnamauser);
        tvnamacbg = (TextView) v.findViewById(R.id.tvnamacab);
        // The level label is written into the view whose id is tvcurrentdate.
        tvlevel = (TextView) v.findViewById(R.id.tvcurrentdate);


        String nmuser = preferences.getString("xnama", "").toLowerCase();
        // An empty or missing "xnama" is shown as is, since the default is "". Only the first
        // character is upper-cased; the rest stays lower
        // case, so "BUDI SANTOSO" shows as "Budi santoso".
        if (!nmuser.isEmpty()) nmuser = Character.toUpperCase(nmuser.charAt(0)) + nmuser.substring(1);
        tvnamauser.setText(nmuser);
        String nmcbguser = preferences.getString("xnamacbg", "").toLowerCase();
        // Same capitalisation as the user name: an empty "xnamacbg" value is shown as is.
        if (!nmcbguser.isEmpty()) nmcbguser = Character.toUpperCase(nmcbguser.charAt(0)) + nmcbguser.substring(1);
        tvnamacbg.setText(nmcbguser);

        llprofile = (LinearLayout) v.findViewById(R.id.llprofile);
        // Loads the bundled header drawable as a bitmap scaled to a 600 by 195 target. Loading
        // runs asynchronously, so onCreateView returns before onResourceReady is called.
        Glide.with(getActivity()).load(R.drawable.bg_header7)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(600, 195) {
                    // Runs after the load finishes, possibly after the fragment has left its
                    // activity. The null check stops getResources from being called on a missing
                    // activity.
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The drawable is built but not applied to any view
                        if (getActivity() == null) return;
                        new BitmapDrawable(getActivity().getResources(), resource);
                    }
                });

        String leveluser = "";

        // Maps the stored level code to a label, for example "3" gives "Supervisor". Any other
        // value, including "" when xlevel is missing, matches no case and leaves the label empty.
        switch (clevel) {
            case "1":
                leveluser = "Regional";
                break;
            case "2":
                leveluser = "Manager";
                break;
            case "3":
                leveluser = "Supervisor";
                break;
            case "4":
                leveluser = "Staff";
                break;
        }
        tvlevel.setText(leveluser);

        // Titles and icons are paired by index, so title i is shown with icon i. The click switch
        // also uses position i, so the titles, the icons and the case numbers must be reordered
        // together.
        gridViewString = new String[]{
                "Pencairan", "Foto Konsumen", "Cetak TT Pencairan", "Kelengkapan MAP"
        };
        gridViewImageId = new int[]{
                R.drawable.ic_pencairan3,R.drawable.ic_foto_konsumen3,R.drawable.ic_print_tt2, R.drawable.ic_cek_slik
        };


        // The adapter gets the activity context plus both arrays, and builds one tile per title.
        customGridView = new CustomGridViewAdapter(getActivity(), gridViewString, gridViewImageId);
        androidGridView = (GridView) v.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(customGridView);
        // The clicked position selects the target activity. The tile view is used as the source of
        // the shared transition.
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                   @Override
                                                   public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

                                                       Intent intent;
                                                       // Position 0 opens the disbursement list, 1 the
                                                       // customer photo screen, 2 the receipt printing
                                                       // screen and 3 the MAP checklist. Each case uses the
                                                       // same launch steps.
                                                       switch (i) {
                                                           case 0:
                                                               intent = new Intent(getContext(), ListPencairanActivity.class);
                                                               // The tapped tile's title becomes the toolbar title
                                                               // of the opened activity.
                                                               intent.putExtra("toolbartitle", gridViewString[i]);
                                                               // getTransitionName and makeSceneTransitionAnimation
                                                               // exist only from API 21. Older devices start the
                                                               // activity without a shared-element transition.
                                                               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                   // An empty list is sent under "ts". The tile label's
                                                                   // transition name is sent under "tvtrans1", and the
                                                                   // same view and name pair drives the scene
                                                                   // transition.
                                                                   ArrayList<Object> buatpengajuan_view_traans = new ArrayList<>();
                                                                   intent.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                                                   intent.putExtra("ts", buatpengajuan_view_traans);
                                                                   Pair<View, String> p1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                                                   // Builds transition options that share only the
                                                                   // tile's label view with the new activity.
                                                                   ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                                                                   startActivity(intent, options.toBundle());
                                                                   // Passing 0 for both animations turns off the
                                                                   // default window enter and exit animations.
                                                                   getActivity().overridePendingTransition(0, 0);
                                                               } else {
                                                                   startActivity(intent);
                                                               }

                                                               break;
                                                           // Same launch pattern as position 0, opening
                                                           // FotoPencairan2Activity.
                                                           case 1:
                                                               intent = new Intent(getContext(), FotoPencairan2Activity.class);
                                                               intent.putExtra("toolbartitle", gridViewString[i]);
                                                               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                   ArrayList<Object> buatpengajuan_view_traans = new ArrayList<>();
                                                                   intent.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                                                   intent.putExtra("ts", buatpengajuan_view_traans);
                                                                   Pair<View, String> p1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                                                   ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                                                                   startActivity(intent, options.toBundle());
                                                                   getActivity().overridePendingTransition(0, 0);
                                                               } else {
                                                                   startActivity(intent);
                                                               }
                                                               break;
                                                           // Same launch pattern as position 0, opening
                                                           // CetakTTPActivity.
                                                           case 2:
                                                               intent = new Intent(getContext(), CetakTTPActivity.class);
                                                               intent.putExtra("toolbartitle", gridViewString[i]);
                                                               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                   ArrayList<Object> buatpengajuan_view_traans = new ArrayList<>();
                                                                   intent.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                                                   intent.putExtra("ts", buatpengajuan_view_traans);
                                                                   Pair<View, String> p1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                                                   ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                                                                   startActivity(intent, options.toBundle());
                                                                   getActivity().overridePendingTransition(0, 0);
                                                               } else {
                                                                   startActivity(intent);
                                                               }
                                                               break;
                                                           // Same launch pattern as position 0, opening
                                                           // Map_sp1_activity.
                                                           case 3:
                                                               intent = new Intent(getContext(), Map_sp1_activity.class);
                                                               intent.putExtra("toolbartitle", gridViewString[i]);
                                                               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                   ArrayList<Object> buatpengajuan_view_traans = new ArrayList<>();
                                                                   intent.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                                                   intent.putExtra("ts", buatpengajuan_view_traans);
                                                                   Pair<View, String> p1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                                                   ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                                                                   startActivity(intent, options.toBundle());
                                                                   getActivity().overridePendingTransition(0, 0);
                                                               } else {
                                                                   startActivity(intent);
                                                               }
                                                               break;
                                                           // Any position without a case shows a long toast
                                                           // naming that tile's title.
                                                           default:
                                                               Toast.makeText(getActivity(), "Menu " + gridViewString[i] + " belum tersedia ", Toast.LENGTH_LONG).show();
                                                               break;
                                                       }
                                                   }
                                               }

        );

        return v;

    }

    /**
     * Required by View.OnClickListener; the body is empty, so any click routed here does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Forwards the uri to the listener only while one is set. When mListener is null the call does
     * nothing.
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

    /**
     * Clearing the listener on detach keeps the fragment from holding a reference to a host it no
     * longer belongs to.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Hides the soft keyboard using the window token of the activity's focused view. When no view
     * has focus, nothing is hidden. A flag value of 0 requests no special hide behaviour.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    /**
     * Callback contract for a host that wants Uri events from this fragment through
     * onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


}
