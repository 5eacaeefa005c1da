/*
 * Builds a menu screen. When the view is created, it reads session values from the "mysession"
 * preferences, loads a header image into the profile strip in the background, shows today's date
 * and fills a grid with one labelled icon. Tapping a grid cell starts an activity chosen by the
 * cell's position. On devices that support it, the cell's label is animated into the new screen as
 * a shared element. The click handler reads gridViewString as onCreateView set it, so it depends
 * on onCreateView having run first.
 */
package id.rudy.mypfi_mobilesurvey.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.activity.CheckListActivity;
import id.rudy.mypfi_mobilesurvey.activity.ListCheckListActivity;
import id.rudy.mypfi_mobilesurvey.activity.MainActivity;
import id.rudy.mypfi_mobilesurvey.function.CustomGridViewAdapter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MapFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class MapFragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * newInstance stores its two strings under these keys and onCreate reads them back, so both
     * methods must use the same keys.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copies of the factory arguments, set in onCreate; they stay null when the fragment was
     * created without an arguments bundle.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Target of onButtonPressed; onDetach resets it to null so nothing is forwarded after the
     * fragment leaves its host.
     */
    private OnFragmentInteractionListener mListener;

    private AVLoadingIndicatorView avi;

    /**
     * Session values copied from preferences in onCreateView; each one keeps the empty string when
     * its key is absent.
     */
    String ckodecbg = "";

    String clevel = "";

    String ckwitmanual = "";

    String nopk = "";

    Boolean isSuccess = true;

    Boolean isAdadata = false;

    String z = "";

    String pesan = "";

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Formats the date shown in tvcurrentdate as a two-digit day, a month abbreviation in the
     * default locale and a four-digit year.
     */
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Two fixed decimals, e.g. 3.456 becomes "3.46"; intFormat groups thousands, e.g. 1234567
     * becomes "1,234,567" where the locale's grouping separator is a comma.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    EditText txtnopk;
    TextView tvtotkwit,tvtotang,tvcurrentdate;
    /**
     * Both arrays start empty and onCreateView replaces them before they reach the adapter; keep
     * them in step, with one label and one icon per entry.
     */
    String[] gridViewString = {};
    int[] gridViewImageId = {

    };
    CustomGridViewAdapter customGridView;
    GridView androidGridView;

    ImageView bgImage;

    LinearLayout llprofile;

    public MapFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MapFragment.
     */
    public static MapFragment newInstance(String param1, String param2) {
        MapFragment fragment = new MapFragment();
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
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("");
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View v = inflater.inflate(id.rudy.mypfi_mobilesurvey.R.layout.fragment_map, container, false);

        // get preferences value
        SharedPreferences preferences = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        // Each key is read only when present, so a missing key keeps the field's current value
        // instead of overwriting it.
        if (preferences.contains("xkodecbg"))
            ckodecbg = preferences.getString("xkodecbg", "");

        if (preferences.contains("xlevel"))
            clevel = preferences.getString("xlevel", "");
        if (preferences.contains("xkwitmanual"))
            ckwitmanual = preferences.getString("xkwitmanual", "");
        System.out.println("kwt : " + ckwitmanual);

        llprofile = (LinearLayout) v.findViewById(id.rudy.mypfi_mobilesurvey.R.id.llprofile);

        // Loads bg_header7 asynchronously as a 600 by 195 bitmap. When it is ready, it becomes
        // llprofile's background. View.setBackground exists only from API 16 (JELLY_BEAN), so on
        // older devices the strip keeps the background from its layout.
        Glide.with(getActivity())
                .load(id.rudy.mypfi_mobilesurvey.R.drawable.bg_header7)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(600, 195) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = new BitmapDrawable(llprofile.getResources(), resource);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            llprofile.setBackground(drawable);
                        }
                    }
                });

        // The grid gets one label and one icon, both at position 0.
        gridViewString = new String[] {
                "Check List",
        };
        gridViewImageId = new int[] {
                id.rudy.mypfi_mobilesurvey.R.drawable.ic_cek_slik
        };

        tvcurrentdate = (TextView) v.findViewById(id.rudy.mypfi_mobilesurvey.R.id.tvcurrentdate);
        // The date is set once each time the view is created and is not refreshed while the view
        // stays on screen.
        tvcurrentdate.setText(dateFormat2.format(Calendar.getInstance().getTime()));

        customGridView = new CustomGridViewAdapter(getActivity(), gridViewString, gridViewImageId);
        androidGridView = (GridView) v.findViewById(id.rudy.mypfi_mobilesurvey.R.id.grid_view_image_text);
        androidGridView.setAdapter(customGridView);
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long itemId) {

                // position is the index of the tapped cell in the adapter's data.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getContext(), CheckListActivity.class);
                        // The toolbar title is the tapped label, e.g. "Check List" for position 0.
                        intent.putExtra("toolbartitle", gridViewString[position]);
                        // Scene transitions need API 21 (LOLLIPOP); older devices start the
                        // activity with no shared element.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            ArrayList<Object> ts = new ArrayList<>();
                            String transitionName1 = "tvtrans1";

                            // Sends the label's transition name under "tvtrans1" and an empty list
                            // under "ts"; the pair built below uses the same view and name, so the
                            // label is what animates into the new screen.
                            intent.putExtra(transitionName1, view.findViewById(id.rudy.mypfi_mobilesurvey.R.id.android_gridview_text).getTransitionName());
                            intent.putExtra("ts", ts);

                            // shared element transition on the grid item label
                            Pair<View, String> p = Pair.create(
                                    view.findViewById(id.rudy.mypfi_mobilesurvey.R.id.android_gridview_text),
                                    view.findViewById(id.rudy.mypfi_mobilesurvey.R.id.android_gridview_text).getTransitionName()

                            );
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                            startActivity(intent, options.toBundle());
                            // Passing 0 for both animations turns off the default window
                            // animation, leaving only the shared-element transition.
                            getActivity().overridePendingTransition(0, 0);

                        }
                        else {
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        Intent checklistForm = new Intent(getActivity(), CheckListActivity.class);
                        startActivity(checklistForm);
                        break;
                    case 2:
                        Intent checklist = new Intent(getActivity(), ListCheckListActivity.class);
                        startActivity(checklist);
                        break;
                    default:
                        // Any other position shows a long toast that names the tapped label.
                        Toast.makeText(getActivity(),
                                "Menu " + gridViewString[position] + " belum tersedia ", Toast.LENGTH_LONG)
                                .show();
                        break;
                }
            }
        });

        return v;
    }

    /**
     * Forwards uri to mListener only when one is set; otherwise the call does nothing.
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
        // Cleared on detach so onButtonPressed becomes a no-op from then on.
        mListener = null;
    }

    /**
     * Hides the soft keyboard using the window token of the view that has focus in activity; when
     * no view has focus there is no token, so it returns without hiding anything.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    /**
     * Callback that a host can implement to receive the uri passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
