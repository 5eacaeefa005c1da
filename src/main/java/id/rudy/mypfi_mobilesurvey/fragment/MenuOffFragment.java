/*
 * Shows a dated menu grid and sends each tap to a screen chosen by the grid position and by the
 * user's level from the "mysession" preferences. onCreateView loads five session values, sets a
 * header image and today's date, and installs a click handler. The handler's switch either starts
 * an activity, with a shared-element transition on API 21 and later, or replaces the fragment in
 * flFRAGMENT and adds a back-stack entry. The public statics navItemIndex and CURRENT_TAG are
 * shared by all instances: the handler writes them and getSURVEI reads navItemIndex. Detaching the
 * fragment starts LoginActivity.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import id.rudy.mypfi_mobilesurvey.activity.Korwil_SurveiDetail_Activity;
import id.rudy.mypfi_mobilesurvey.activity.ListAccSurveiUlangActivity;
import id.rudy.mypfi_mobilesurvey.activity.ListPengajuanPinjamanActivity;
import id.rudy.mypfi_mobilesurvey.activity.ListPenyimpanganActivity;
import id.rudy.mypfi_mobilesurvey.activity.ListSurveiActivity;
import id.rudy.mypfi_mobilesurvey.activity.LoginActivity;
import id.rudy.mypfi_mobilesurvey.activity.NasabahOcrActivity;
import id.rudy.mypfi_mobilesurvey.activity.SurveiUlangActivity;
import id.rudy.mypfi_mobilesurvey.function.CustomGridViewAdapter;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MenuOffFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MenuOffFragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * newInstance writes its two strings under these keys and onCreate reads them back, so both
     * must stay the same.
     */
    private static final String ARG_PARAM2 = "param2";

    private static final String TAG_FRAGMENT = "TAG_FRAGMENT";
    /**
     * Both are static, so a value set by one instance is seen by every other instance and by other
     * classes until it is changed. Case 1 of the click handler sets navItemIndex to 1 and resets
     * CURRENT_TAG to TAG_FRAGMENT.
     */
    public static String CURRENT_TAG = TAG_FRAGMENT;
    public static int navItemIndex = 0;

    /**
     * Copies of the factory arguments, set in onCreate; they stay null when no arguments bundle
     * was supplied.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Session values filled in onCreateView. Each starts as the empty string, and a missing key
     * leaves it that way, so the equals calls in the click handler are made on a non-null string.
     */
    String ckodecbg = "";
    String ckodeao = "";
    String ckodeao2 = "";
    String clevel = "";
    String ckodeposko = "";

    /**
     * Replaced in onCreateView before they reach the adapter; keep them in step, with one label
     * and one icon per entry.
     */
    String[] gridViewString = {};
    int[] gridViewImageId = {
    };

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Formats the date in tvcurrentdate as a two-digit day, a month abbreviation in the default
     * locale and a four-digit year.
     */
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy");

    TextView tvcurrentdate;
    CustomGridViewAdapter customGridView;
    GridView androidGridView;
    ImageView bgImage;
    LinearLayout llprofile;
    /**
     * Used by case 2 to look up the value passed on as "namaao".
     */
    FUNCTION_A fnc = new FUNCTION_A();

    /**
     * Target of onButtonPressed; onDetach sets it back to null.
     */
    private OnFragmentInteractionListener mListener;

    public MenuOffFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MenuOffFragment.
     */
    public static MenuOffFragment newInstance(String param1, String param2) {
        MenuOffFragment fragment = new MenuOffFragment();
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
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(id.rudy.mypfi_mobilesurvey.R.layout.fragment_menu_off, container, false);

        // get preferences value
        SharedPreferences preferences = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        // Each key is read only when present; an absent key keeps the field at its current value.
        if (preferences.contains("xkodecbg"))
            ckodecbg = preferences.getString("xkodecbg", "");
        if (preferences.contains("xkodeposko"))
            ckodeposko = preferences.getString("xkodeposko", "");
        if (preferences.contains("xkodeao"))
            ckodeao = preferences.getString("xkodeao", "");
        if (preferences.contains("xkodeao2"))
            ckodeao2 = preferences.getString("xkodeao2", "");
        if (preferences.contains("xlevel"))
            clevel = preferences.getString("xlevel", "");

        llprofile = (LinearLayout) v.findViewById(id.rudy.mypfi_mobilesurvey.R.id.llprofile);

        // Loads bg_header7 asynchronously as a 600 by 195 bitmap and makes it llprofile's
        // background once it arrives. View.setBackground exists only from API 16, so older devices
        // keep the layout's background.
        Glide.with(getActivity())
                .load(id.rudy.mypfi_mobilesurvey.R.drawable.bg_header7)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(600, 195) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = new BitmapDrawable(getActivity().getResources(), resource);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            llprofile.setBackground(drawable);
                        }
                    }
                });

        // Position 0 is "Debitur" and position 1 is "Data Survei"; the icons follow in the same
        // order.
        gridViewString = new String[]{
                "Debitur",
                "Data Survei"
        };
        gridViewImageId = new int[]{
                id.rudy.mypfi_mobilesurvey.R.drawable.ic_user2,
                id.rudy.mypfi_mobilesurvey.R.drawable.ic_acc3,
        };

        tvcurrentdate = (TextView) v.findViewById(id.rudy.mypfi_mobilesurvey.R.id.tvcurrentdate);
        // The date is set once each time the view is created and is not refreshed while the view
        // stays on screen.
        tvcurrentdate.setText(dateFormat2.format(Calendar.getInstance().getTime()));

        customGridView = new CustomGridViewAdapter(getActivity(), gridViewString, gridViewImageId);
        androidGridView = (GridView) v.findViewById(id.rudy.mypfi_mobilesurvey.R.id.grid_view_image_text);
        androidGridView.setAdapter(customGridView);
        // The position passed to onItemClick selects a case below. Cases 0 and 2 to 5 also check
        // clevel, and case 3 additionally compares ckodecbg with ckodeposko.
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long itemId) {

                switch (position) {
                    case 0:
                        // Any exception from building the transaction or starting the activity is
                        // printed. It is then shown as a short toast reading "Error #0 : "
                        // followed by the exception text, instead of propagating out of the click
                        // handler.
                        try {
                            // Level "x" swaps in Manager_SurveiFragment inside flFRAGMENT. The
                            // transaction goes on the back stack so Back returns to this menu.
                            // Every other level opens NasabahOcrActivity.
                            if (clevel.equals("x")) {
                                Manager_SurveiFragment fragment = new Manager_SurveiFragment();
                                final FragmentManager fragmentManager = getFragmentManager();
                                // replace removes the fragment currently in flFRAGMENT and adds
                                // the new one, tagged with its simple class name so it can be
                                // found again by tag. getFragmentManager returns the manager that
                                // holds this fragment.
                                fragmentManager.beginTransaction().replace(id.rudy.mypfi_mobilesurvey.R.id.flFRAGMENT, fragment, Manager_SurveiFragment.class.getSimpleName()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();

                            } else {
                                Intent intent = new Intent(getActivity(), NasabahOcrActivity.class);
                                startActivity(intent);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(getActivity(), "Error #0 : " + ex, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        // Records survey mode in the shared statics before opening the list.
                        // getSURVEI maps index 1 to Survei2Fragment.
                        navItemIndex = 1;
                        CURRENT_TAG = TAG_FRAGMENT;
                        // navItemIndex and CURRENT_TAG are set before the activity starts, so any
                        // code that reads them once the list opens sees index 1.
                        Intent intent = new Intent(getActivity(), ListSurveiActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        // Level "4" opens the detail activity directly with ckodeao, the looked-up
                        // name, ckodecbg and clevel as extras. Level "3" swaps in
                        // Korwil_SurveiFragment. Any other level, including an empty one, swaps in
                        // Manager_SurveiFragment.
                        if (clevel.equals("4")) {
                            String xnamaao = "";
                            try {
                                // The condition is built from ckodeao; e.g. a code of A01 gives
                                // kdao = 'A01'. The table name, the column "keterangan" and
                                // ckodecbg are passed alongside it.
                                xnamaao = fnc.getFIELDSTRCAB("TBLAO", "kdao = '" + ckodeao + "'", "keterangan", ckodecbg);
                            } catch (Exception ex) {
                                // the name is optional; an empty one is passed on
                            }
                            Intent intentDetail = new Intent(getActivity(), Korwil_SurveiDetail_Activity.class);
                            intentDetail.putExtra("kodeao", ckodeao);
                            intentDetail.putExtra("namaao", xnamaao);
                            intentDetail.putExtra("kodecbg", ckodecbg);
                            intentDetail.putExtra("level", clevel);
                            startActivity(intentDetail);
                        } else if (clevel.equals("3")) {
                            Korwil_SurveiFragment korwilFragment = new Korwil_SurveiFragment();
                            final FragmentManager fragmentManager = getFragmentManager();
                            // Added to the back stack, so Back pops the survey fragment and brings
                            // this menu back.
                            fragmentManager.beginTransaction().replace(id.rudy.mypfi_mobilesurvey.R.id.flFRAGMENT, korwilFragment, Korwil_SurveiFragment.class.getSimpleName()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
                        } else {
                            Manager_SurveiFragment managerFragment = new Manager_SurveiFragment();
                            final FragmentManager fragmentManager = getFragmentManager();
                            fragmentManager.beginTransaction().replace(id.rudy.mypfi_mobilesurvey.R.id.flFRAGMENT, managerFragment, Manager_SurveiFragment.class.getSimpleName()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
                        }
                        break;
                    case 3:
                        // For example, level "1" opens ListAccSurveiUlangActivity. Level "2" or
                        // "3" opens ListPengajuanPinjamanActivity only when ckodecbg equals
                        // ckodeposko, e.g. both "01"; with "01" and "02" the tap does nothing.
                        if (!clevel.equals("3") && !clevel.equals("2")) {
                            Intent intent2 = new Intent(getActivity(), ListAccSurveiUlangActivity.class);
                            startActivity(intent2);
                        } else if (ckodecbg.equals(ckodeposko)) {
                            Intent intentC = new Intent(getContext(), ListPengajuanPinjamanActivity.class);
                            // The toolbar title is the label at the tapped position.
                            intentC.putExtra("toolbartitle", gridViewString[position]);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                String transitionName1 = "tvtrans1";
                                // Sends the label's transition name under "tvtrans1" and an empty
                                // list under "ts". The pair built below uses the same view and
                                // name, so the label animates into the new screen.
                                intentC.putExtra(transitionName1, view.findViewById(id.rudy.mypfi_mobilesurvey.R.id.android_gridview_text).getTransitionName());
                                intentC.putExtra("ts", ts);
                                Pair<View, String> p = Pair.create(
                                        view.findViewById(id.rudy.mypfi_mobilesurvey.R.id.android_gridview_text),
                                        view.findViewById(id.rudy.mypfi_mobilesurvey.R.id.android_gridview_text).getTransitionName()

                                );
                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                                startActivity(intentC, options.toBundle());
                                // Passing 0 for both animations turns off the default window
                                // animation, leaving only the shared-element transition.
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(intentC);
                            }
                        }
                        break;
                    case 4:
                        // Splits on the same test as case 3. Levels other than "2" and "3" open
                        // ListPenyimpanganActivity. Levels "2" and "3" open SurveiUlangActivity
                        // with the tapped label as its title.
                        if (!clevel.equals("3") && !clevel.equals("2")) {
                            Intent intentPenyimpangan = new Intent(getActivity(), ListPenyimpanganActivity.class);
                            startActivity(intentPenyimpangan);
                        } else {
                            Intent intentUlang = new Intent(getContext(), SurveiUlangActivity.class);
                            intentUlang.putExtra("toolbartitle", gridViewString[position]);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                ArrayList<Object> ts2 = new ArrayList<>();

                                String transitionName1 = "tvtrans1";
                                // Same hand-off as case 3: the transition name goes under
                                // "tvtrans1", an empty list goes under "ts", and the label view is
                                // the shared element.
                                intentUlang.putExtra(transitionName1, view.findViewById(id.rudy.mypfi_mobilesurvey.R.id.android_gridview_text).getTransitionName());
                                intentUlang.putExtra("ts", ts2);

                                Pair<View, String> p = Pair.create(
                                        view.findViewById(id.rudy.mypfi_mobilesurvey.R.id.android_gridview_text),
                                        view.findViewById(id.rudy.mypfi_mobilesurvey.R.id.android_gridview_text).getTransitionName()

                                );
                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                                startActivity(intentUlang, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);

                            } else {
                                startActivity(intentUlang);
                            }
                        }
                        break;

                    case 5:
                        // Only levels "2" and "3" open ListAccSurveiUlangActivity here; for any
                        // other level the tap has no effect.
                        if (clevel.equals("2") || clevel.equals("3")) {
                            Intent intentAcc = new Intent(getContext(), ListAccSurveiUlangActivity.class);
                            intentAcc.putExtra("toolbartitle", gridViewString[position]);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                ArrayList<Object> ts3 = new ArrayList<>();

                                String transitionName1 = "tvtrans1";
                                intentAcc.putExtra(transitionName1, view.findViewById(id.rudy.mypfi_mobilesurvey.R.id.android_gridview_text).getTransitionName());
                                intentAcc.putExtra("ts", ts3);

                                Pair<View, String> p = Pair.create(
                                        view.findViewById(id.rudy.mypfi_mobilesurvey.R.id.android_gridview_text),
                                        view.findViewById(id.rudy.mypfi_mobilesurvey.R.id.android_gridview_text).getTransitionName()

                                );
                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                                startActivity(intentAcc, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);

                            } else {
                                startActivity(intentAcc);
                            }
                        }
                        break;
                    // Positions without a case are ignored.
                    default:
                        break;
                }
            }
        });

        return v;
    }

    /**
     * Picks the fragment for the current navItemIndex. Index 1 gives Survei2Fragment, and any
     * other value gives HomeFragment.
     */
    private Fragment getSURVEI() {
        // The switch reads the static navItemIndex, so the result depends on the last value any
        // instance or class wrote there. Each call builds a new fragment instance.
        switch (navItemIndex) {
            case 1:
                System.out.println("fr");
                Survei2Fragment surveiFragment = new Survei2Fragment();

                return surveiFragment;

            default:
                return new HomeFragment();
        }
    }

    public void onButtonPressed(Uri uri) {
        // Forwards uri to mListener only when one is set; otherwise the call does nothing.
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
        // After clearing the listener, each detach prints a marker line and starts LoginActivity
        // with an intent built from getContext().
        System.out.println("----out----");
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Hides the soft keyboard using the window token of the view that has focus in activity; with
     * no focused view there is no token, so nothing is hidden.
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
