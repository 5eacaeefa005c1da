/*
 * Builds a menu screen. When the view is created, it reads the branch code, level and
 * manual-receipt flag from the "mysession" preferences, loads a header image asynchronously into
 * the profile layout, shows today's date, and fills a grid from two parallel arrays of labels and
 * icons. Tapping a grid cell does one of two things, chosen by the cell's position: it swaps
 * another fragment into the host's R.id.flFRAGMENT container on the back stack, or it starts a
 * separate activity. The host must be MainActivity, because the view setup casts to it to clear
 * the support action bar's subtitle. The listener field is read by onButtonPressed and cleared on
 * detach.
 */
package id.rudy.mypfi_mobilesurvey.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.activity.AjuDiskonDendaActivity;
import id.rudy.mypfi_mobilesurvey.activity.MainActivity;
import id.rudy.mypfi_mobilesurvey.activity.TblKorwilActivity;
import id.rudy.mypfi_mobilesurvey.activity.TblSurveyorlamaActivity;
import id.rudy.mypfi_mobilesurvey.function.CustomGridViewAdapter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link UtilityFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UtilityFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back
     * into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host callback. onButtonPressed forwards to it only while it is non-null, and onDetach resets
     * it to null so a detached fragment keeps no reference to the host.
     */
    private OnFragmentInteractionListener mListener;
    private AVLoadingIndicatorView avi;
    ImageView bgImage;
    LinearLayout llprofile;

    /**
     * Session values copied in onCreateView. Each one stays an empty string when its preference
     * key is absent.
     */
    String ckodecbg="",clevel="",ckwitmanual="",nopk = "";
    TextView tvcurrentdate,tvtotang,tvtotkwit;
    EditText txtnopk;
    Boolean isSuccess=true, isAdadata = false;
    String z=""; String pesan="";

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Formats the header date as two-digit day, short month name and four-digit year, using the
     * default locale's month names.
     */
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Fixed two-decimal pattern: 3.5 formats as 3.50, and 2.456 rounds to 2.46.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Groups thousands with no decimals: 1234567 becomes 1,234,567 under a locale whose grouping
     * separator is a comma.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    CustomGridViewAdapter customGridView;
    GridView androidGridView;
    /**
     * Parallel arrays: the label and icon at the same index describe one grid cell, and that index
     * is the position passed to the click listener.
     */
    String[] gridViewString = {};
    int[] gridViewImageId = {};

    public UtilityFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment UtilityFragment.
     */
    public static UtilityFragment newInstance(String param1, String param2) {
        // Stores both strings in the argument bundle so they survive the framework recreating the
        // fragment. onCreate reads them back.
        UtilityFragment fragment = new UtilityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance. Both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("");
        View v = inflater.inflate(R.layout.fragment_utility, container, false);
        // CekStatus.signOut empties this same "mysession" file, so after a sign-out these fields
        // fall back to their empty-string defaults.
        SharedPreferences myprefs = getActivity().getSharedPreferences("mysession",Context.MODE_PRIVATE);
        if(myprefs.contains("xkodecbg")){ ckodecbg = myprefs.getString("xkodecbg",""); }
        if(myprefs.contains("xlevel")){ clevel = myprefs.getString("xlevel",""); }
        if(myprefs.contains("xkwitmanual")){ ckwitmanual = myprefs.getString("xkwitmanual",""); }
        System.out.println("kwt : "+ ckwitmanual);

        llprofile = (LinearLayout) v.findViewById(R.id.llprofile);
        // Glide decodes the header drawable off the UI thread, scaled to a 600 by 195 bitmap, and
        // delivers it to the SimpleTarget callback later.
        Glide.with(getActivity()).load(R.drawable.bg_header7)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(600,195) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The callback can arrive after the fragment has left its activity.
                        // Without this check, getActivity().getResources() would throw a
                        // NullPointerException.
                        if (getActivity() == null) {
                            return;
                        }
                        Drawable d = new BitmapDrawable(getActivity().getResources(), resource);
                        // View.setBackground exists only from API 16, so on older devices the
                        // layout keeps its own background.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                            llprofile.setBackground(d);
                        }
                    }
                });

        // Three cells: index 0 leads to Manager_SurveiFragment, index 1 to
        // Korwil_BelumSurveiFragment and index 2 to TblKorwilActivity. Both arrays must keep the
        // same length because the adapter pairs them by index.
        gridViewString = new String[] {
                "Data Survey", "Data Belum Survey" ,"Data Supervisor" };
        gridViewImageId = new int[] {
                R.drawable.ic_cek_slik , R.drawable.ic_acc3, R.drawable.ic_no_avatar };

        tvcurrentdate = (TextView) v.findViewById(R.id.tvcurrentdate);
        // Calendar.getInstance gives the current time in the device's default time zone. It is
        // formatted once, when the view is built, and is not refreshed afterwards.
        tvcurrentdate.setText(dateFormat2.format(Calendar.getInstance().getTime()));
        customGridView = new CustomGridViewAdapter(getActivity(), gridViewString, gridViewImageId);
        androidGridView = (GridView) v.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(customGridView);
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is the index into gridViewString and gridViewImageId, so each case
                // must match the cell at that index.
                switch (position)
                {
                    case 0:
                        Manager_SurveiFragment fragSurvei3 = new Manager_SurveiFragment();
                        FragmentManager fmpopup  = getFragmentManager();
                        FragmentTransaction ftpop = fmpopup.beginTransaction()
                            .replace(R.id.flFRAGMENT, fragSurvei3,
                            Manager_SurveiFragment.class.getSimpleName())
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        // Adding the replace transaction to the back stack lets Back return to
                        // this menu instead of leaving the activity.
                        ftpop.addToBackStack(null) .commit();
                        break;
                    case 1:
                        Korwil_BelumSurveiFragment kb_fragment = new Korwil_BelumSurveiFragment();
                        FragmentManager fmkw  = getFragmentManager();
                        FragmentTransaction ftkw = fmkw.beginTransaction()
                                .replace(R.id.flFRAGMENT, kb_fragment,
                                        Korwil_BelumSurveiFragment.class.getSimpleName())
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ftkw.addToBackStack(null) .commit();
                        break;
                    case 2:
                        // Starts a separate activity rather than replacing the fragment, so this
                        // menu stays underneath and shows again when that activity finishes.
                        Intent intent2 = new Intent(getActivity(), TblKorwilActivity.class);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(getActivity(), AjuDiskonDendaActivity.class);
                        startActivity(intent3);
                        break;
                    case 4:
                        Intent intent4 = new Intent(getActivity(), TblSurveyorlamaActivity.class);
                        startActivity(intent4);
                        break;
                    default:
                        // Any position without its own case shows that cell's label in a
                        // not-yet-available message. The label lookup needs the position to be
                        // within gridViewString.
                        Toast.makeText(getActivity(), "Menu "+gridViewString[position]+" belum tersedia ", Toast.LENGTH_LONG).show();
                }
            }
        });

        return v;
    }

    /**
     * Forwards a Uri to the host only while a listener is set. With no listener the call does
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

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Hides the soft keyboard for whichever view in the given activity holds focus. With no
     * focused view there is no window token to pass, so nothing is done.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //hide the keyboard
        if (activity.getCurrentFocus() != null)
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    /**
     * Callback the host can implement to receive a Uri from this fragment through onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
