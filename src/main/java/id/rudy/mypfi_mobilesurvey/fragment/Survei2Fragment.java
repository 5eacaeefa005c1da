/*
 * Builds a survey menu screen whose grid of actions depends on the user level stored in the
 * "mysession" shared preferences. onCreate restores the two factory arguments. onCreateView then
 * reads the session codes, loads the header background with Glide, picks the label and icon arrays
 * for the level, and binds them to the grid through CustomGridViewAdapter. The click listener maps
 * a grid position and the same level string to either an activity launch or a replacement of the
 * flFRAGMENT container, so the per-level arrays and the listener's position switch must stay in
 * step. The static navItemIndex and CURRENT_TAG are shared by every instance and are written when
 * the survey list is opened.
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

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.activity.Korwil_SurveiDetail_Activity;
import id.rudy.mypfi_mobilesurvey.activity.ListAccSurveiUlangActivity;
import id.rudy.mypfi_mobilesurvey.activity.ListPengajuanPinjamanActivity;
import id.rudy.mypfi_mobilesurvey.activity.ListPenyimpanganActivity;
import id.rudy.mypfi_mobilesurvey.activity.ListSurveiActivity;
import id.rudy.mypfi_mobilesurvey.activity.NasabahOcrActivity;
import id.rudy.mypfi_mobilesurvey.activity.SurveiUlangActivity;
import id.rudy.mypfi_mobilesurvey.function.CustomGridViewAdapter;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Survey menu fragment showing a grid of actions depending on the user level.
 * Use the {@link Survei2Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Survei2Fragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG_FRAGMENT = "TAG_FRAGMENT";

    /**
     * Static, so these values outlive any single fragment instance and are seen by all of them.
     * Position 1 of the grid sets navItemIndex to 1, and getSURVEI reads it to choose which
     * fragment to build.
     */
    public static String CURRENT_TAG = TAG_FRAGMENT;
    public static int navItemIndex = 0;

    ImageView bgImage;
    TextView tvcurrentdate;

    private String mParam1;
    private String mParam2;
    /**
     * Session values copied from shared preferences in onCreateView. Each one stays "" when its
     * key is absent. clevel chooses both the menu contents and the branch taken on each click, and
     * ckodecbg is compared with ckodeposko to gate the credit application list.
     */
    String ckodecbg = "",ckodeao = "",ckodeao2 = "",clevel = "",ckodeposko = "";

    // Empty until filled per user level in onCreateView
    String[] gridViewString = new String[0];
    /**
     * Parallel to gridViewString: the icon at index k belongs to the label at index k, so both
     * arrays must be assigned together with the same length.
     */
    int[] gridViewImageId = new int[0];
    CustomGridViewAdapter customGridView;
    GridView androidGridView;

    /**
     * dateFormat2 formats the date shown in the header as day, abbreviated month and four-digit
     * year. The month abbreviation follows the device's default locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy");

    LinearLayout llprofile;

    private OnFragmentInteractionListener mListener;

    /**
     * Used only when a level "4" user taps position 2, to look up a name for the officer code
     * before the detail screen opens.
     */
    FUNCTION_A fnc = new FUNCTION_A();
    /**
     * The framework recreates fragments through this no-argument constructor, so any input has to
     * travel through setArguments as newInstance does.
     */
    public Survei2Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Survei2Fragment.
     */
    public static Survei2Fragment newInstance(String param1, String param2) {
        // Stores both strings in the arguments Bundle rather than in fields, so they survive the
        // fragment being recreated and can be read back in onCreate.
        Survei2Fragment fragment = new Survei2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the bare constructor has no arguments, so the guard leaves mParam1
        // and mParam2 null instead of failing.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment2survei, container, false);

        // Each key is read only if present, so a missing key keeps the field's "" default. A
        // session without "xlevel" therefore leaves clevel empty, which matches no menu case.
        SharedPreferences settings = getActivity().getSharedPreferences("mysession", Activity.MODE_PRIVATE);
        if (settings.contains("xkodecbg")) {
            ckodecbg = settings.getString("xkodecbg", "");
        }
        if (settings.contains("xkodeposko")) {
            ckodeposko = settings.getString("xkodeposko", "");
        }
        if (settings.contains("xkodeao")) {
            ckodeao = settings.getString("xkodeao", "");
        }
        if (settings.contains("xkodeao2")) {
            ckodeao2 = settings.getString("xkodeao2", "");
        }
        if (settings.contains("xlevel")) {
            clevel = settings.getString("xlevel", "");
        }

        llprofile = (LinearLayout) v.findViewById(R.id.llprofile);

        // Loads the header drawable as a bitmap sized 600 by 195 and applies it asynchronously.
        // The profile header may briefly show its layout background before the callback runs.
        Glide.with(getActivity()).load(R.drawable.bg_header7).asBitmap().into(new SimpleTarget<Bitmap>(600, 195) {
            @Override
            public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> anim) {
                // Use the loaded bitmap as background of the profile header

                Drawable bitmapDrawable = new BitmapDrawable(llprofile.getResources(), loadedImage);

                //This code works for setting background of a view since JellyBean
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // setBackground exists only from API 16. On older devices the loaded bitmap is
                    // discarded and the header keeps whatever background the layout gives it.
                    llprofile.setBackground(bitmapDrawable);
                }
            }
        });

        //SET MENU PER LEVEL
        switch (clevel) {
            // Level "1" gets five entries (positions 0 to 4), levels "2" and "3" get six, and
            // level "4" gets three. Any other value matches no case, so both arrays stay empty and
            // the grid shows no items.
            case "1":
                gridViewString = new String[]{
                        "Debitur", "Survei", "Hasil Survey", "ACC Survei Ulang", "Penyimpangan"
                };
                gridViewImageId = new int[]{
                        R.drawable.ic_user2, R.drawable.ic_acc3, R.drawable.ic_acc2, R.drawable.ic_acc2, R.drawable.ic_acc2
                };
                break;
            // Levels "2" and "3" share positions 0, 1, 3 and 4 in the click handler. The label at
            // position 2 differs, and so does the screen it opens: Manager_SurveiFragment for "2"
            // and Korwil_SurveiFragment for "3".
            case "2":
                gridViewString = new String[]{
                        "Debitur", "Survei", "Hasil Survey", "List Pengajuan Kredit", "Survei Ulang", "ACC Survei Ulang"
                };
                gridViewImageId = new int[]{
                        R.drawable.ic_user2, R.drawable.ic_acc3, R.drawable.ic_acc2, R.drawable.ic_debitur2, R.drawable.ic_acc, R.drawable.ic_acc2
                };
                break;
            case "3":
                gridViewString = new String[]{
                        "Debitur", "Survei", "Acc Survei", "List Pengajuan Kredit", "Survei Ulang", "List Survei Ulang"
                };
                gridViewImageId = new int[]{
                        R.drawable.ic_user2, R.drawable.ic_acc3, R.drawable.ic_acc, R.drawable.ic_debitur2, R.drawable.ic_acc, R.drawable.ic_acc
                };
                break;
            case "4":
                gridViewString = new String[]{
                        "Debitur", "Data Survei", "Hasil Survey"
                };
                gridViewImageId = new int[]{
                        R.drawable.ic_user2, R.drawable.ic_acc3, R.drawable.ic_acc2
                };
                break;
        }

        tvcurrentdate = (TextView) v.findViewById(R.id.tvcurrentdate);
        // Shows today's date once, when the view is created; the text is not refreshed if the
        // fragment stays on screen across midnight.
        tvcurrentdate.setText(dateFormat2.format(Calendar.getInstance().getTime()));

        // The adapter receives the arrays chosen above, so the number of grid cells equals
        // gridViewString.length.
        customGridView = new CustomGridViewAdapter(getActivity(), gridViewString, gridViewImageId);
        androidGridView = (GridView) v.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(customGridView);
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            // Position i is the index into gridViewString, so the same position means a different
            // action per level. For example, position 3 is "ACC Survei Ulang" for level "1" but
            // "List Pengajuan Kredit" for levels "2" and "3".
            switch (i) {
                case 0:
                    try {
                        // A level of exactly "x" replaces the container with
                        // Manager_SurveiFragment. Every other level opens NasabahOcrActivity with
                        // no extras.
                        if (clevel.equals("x")) {
                            Fragment manager_surveiFragment = new Manager_SurveiFragment();
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                                    .replace(R.id.flFRAGMENT, manager_surveiFragment, manager_surveiFragment.getClass().getSimpleName())
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack(null).commit();
                        } else {
                            Intent intent = new Intent(getContext(), NasabahOcrActivity.class);
                            startActivity(intent);
                        }
                    } catch (Exception ex) {
                        // Any failure while starting the screen is printed and shown as a short
                        // toast beginning "Error #0 : ", followed by the exception text, instead
                        // of propagating out of the click handler.
                        ex.printStackTrace();
                        Toast.makeText(getActivity(), "Error #0 : " + ex, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    // Records that the survey list was opened, in static state that getSURVEI
                    // later reads; CURRENT_TAG is reset to its initial tag.
                    navItemIndex = 1;
                    CURRENT_TAG = TAG_FRAGMENT;
                    Intent intent = new Intent(getActivity(), ListSurveiActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    // Level "4" labels position 2 "Hasil Survey" and goes straight to a detail
                    // activity. It passes its own officer code, the looked-up name, the branch
                    // code and the level as extras.
                    if (clevel.equals("4")) {
                        String snamaao = "";
                        try {
                            // The condition string is built from ckodeao and the call also
                            // receives ckodecbg. Any exception is swallowed, so on failure the
                            // detail screen receives an empty "namaao".
                            snamaao = fnc.getFIELDSTRCAB("TBLAO", "kdao = '" + ckodeao + "'", "keterangan", ckodecbg);
                        } catch (Exception ex) {
                        }
                        Intent intent2 = new Intent(getActivity(), Korwil_SurveiDetail_Activity.class);
                        intent2.putExtra("kodeao", ckodeao);
                        intent2.putExtra("namaao", snamaao);
                        intent2.putExtra("kodecbg", ckodecbg);
                        intent2.putExtra("level", clevel);
                        startActivity(intent2);
                    } else if (clevel.equals("3")) {
                        // Replaces the content of flFRAGMENT in this fragment's FragmentManager
                        // and adds the transaction to the back stack. Pressing back therefore pops
                        // back to this menu instead of leaving the host.
                        Fragment korwil_surveiFragment = new Korwil_SurveiFragment();
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                                .replace(R.id.flFRAGMENT, korwil_surveiFragment, korwil_surveiFragment.getClass().getSimpleName())
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.addToBackStack(null).commit();
                    } else {
                        // Levels "1" and "2" (and any other level that reaches position 2) open
                        // Manager_SurveiFragment in the same back-stacked way.
                        Fragment manager_surveiFragment = new Manager_SurveiFragment();
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                                .replace(R.id.flFRAGMENT, manager_surveiFragment, manager_surveiFragment.getClass().getSimpleName())
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.addToBackStack(null).commit();
                    }
                    break;
                case 3:
                    if(clevel.equals("4x")) {
                        Intent intent3 = new Intent(getContext(), NasabahOcrActivity.class);
                        intent3.putExtra("toolbartitle", gridViewString[i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> transitionList = new ArrayList<>();
                            intent3.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            intent3.putExtra("ts", transitionList);

                            Pair<View, String> p = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                            startActivity(intent3, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(intent3);
                        }
                    }
                    else if(clevel.equals("3") || clevel.equals("2")) {
                        // For levels "2" and "3" the credit application list opens only when the
                        // branch code equals the posko code. Otherwise the tap does nothing and
                        // gives no feedback.
                        if (ckodecbg.equals(ckodeposko)) {
                            Intent i3 = new Intent(getContext(), ListPengajuanPinjamanActivity.class);
                            i3.putExtra("toolbartitle", gridViewString[i]);
                            // From API 21 the tapped cell's text view is paired with its
                            // transition name for a shared-element scene transition, and that name
                            // is also sent as "tvtrans1". The empty list sent as "ts" travels as a
                            // Serializable extra. Calling overridePendingTransition(0, 0) right
                            // after the start suppresses the default window animation so only the
                            // shared-element transition plays.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> transitionList = new ArrayList<>();
                                i3.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                i3.putExtra("ts", transitionList);

                                Pair<View, String> p = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                                startActivity(i3, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(i3);
                            }
                        }
                    }else {
                        // Reached by level "1" at position 3 ("ACC Survei Ulang"), which opens the
                        // list without a title extra or transition. The same branch is taken by
                        // level "4" if it ever reports position 3.
                        Intent intent3 = new Intent(getActivity(), ListAccSurveiUlangActivity.class);
                        startActivity(intent3);
                    }
                    break;
                case 4:
                    // Position 4 is "Survei Ulang" for levels "2" and "3" and opens
                    // SurveiUlangActivity with the same shared-element handling as above.
                    if(clevel.equals("3") || clevel.equals("2")) {
                        Intent intent5 = new Intent(getContext(), SurveiUlangActivity.class);
                        intent5.putExtra("toolbartitle", gridViewString[i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> transitionList = new ArrayList<>();
                            intent5.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            intent5.putExtra("ts", transitionList);

                            Pair<View, String> p = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                            startActivity(intent5, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(intent5);
                        }
                    }else {
                        // For level "1", position 4 is "Penyimpangan", so this plain launch of the
                        // deviation list is that entry's action.
                        Intent intent5 = new Intent(getActivity(), ListPenyimpanganActivity.class);
                        startActivity(intent5);
                    }
                    break;
                case 5:
                    // Position 5 exists only in the six-item menus of levels "2" and "3" and opens
                    // the ACC list with a title and transition. Any other level falls through and
                    // does nothing.
                    if(clevel.equals("2") || clevel.equals("3")) {
                        Intent intent6 = new Intent(getContext(), ListAccSurveiUlangActivity.class);
                        intent6.putExtra("toolbartitle", gridViewString[i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> transitionList = new ArrayList<>();
                            intent6.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            intent6.putExtra("ts", transitionList);

                            Pair<View, String> p = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                            startActivity(intent6, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(intent6);
                        }
                    }
                    break;
                case 6 :
                    if(clevel.equals("2") || clevel.equals("3")) {
                        Intent intent6 = new Intent(getContext(), NasabahOcrActivity.class);
                        intent6.putExtra("toolbartitle", gridViewString[i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> transitionList = new ArrayList<>();
                            intent6.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            intent6.putExtra("ts", transitionList);

                            Pair<View, String> p = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                            startActivity(intent6, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(intent6);
                        }
                    }
                    break;
            }
            }
        });
        return v;
        }

    /**
     * Returns a new HomeFragment unless navItemIndex is 1, in which case it prints "fr" and
     * returns a fresh Survei2Fragment. Because navItemIndex is static, the result depends on
     * whether any instance has handled a tap on position 1.
     */
    private Fragment getSURVEI() {
        Fragment fragment;
        if (navItemIndex != 1) {
            fragment = new HomeFragment();
            return fragment;
        }
        else{
            System.out.println("fr");
            fragment = new Survei2Fragment();
            return fragment;
        }
    }

    /**
     * Forwards the URI only while a listener is set; with none set, the call is silently ignored.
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
        // Drops the listener reference when the fragment leaves its activity, so later calls to
        // onButtonPressed do nothing.
        mListener = null;
    }

    /**
     * Hides the soft keyboard using the window token of the activity's focused view. When nothing
     * has focus there is no token to use, so the keyboard is left as it is.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Host-side callback that receives the URI passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
