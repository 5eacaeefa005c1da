/*
 * Drives the "History Pembayaran" screen: the user picks a branch, types a nopk of at least nine
 * characters, and the CheckData task runs getData against the SQL server before loadData redraws
 * the instalment table and the header text views. For level "1" users the branch spinner is filled
 * by Daftarcabang. For other levels, listCabang fills it at once with one entry built from session
 * preferences. The action-bar search runs CariNopk, then ListCariNopk lists the matching rows, and
 * tapping one copies its nopk into the input field. All three AsyncTasks share the fields pesan,
 * z, isSuccess and isAdadata: each doInBackground resets them and each onPostExecute reads
 * whatever the latest background run left there.
 */
package id.rudy.mypfi_mobilesurvey.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.activity.MainActivity;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter1;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class KartupiutangFragment extends Fragment {
    /**
     * Header values are filled by getData on the background thread and copied into the text views
     * by CheckData.onPostExecute. ang and snilaicair are stored already formatted, and tglcair is
     * already a dd-MM-yyyy string.
     */
    String nopk = "", nama = "", alamat = "", notlp = "", nohp = "", alamattagih = "", tenor = "", ang = "",
            unit = "", nopolisi = "", posisiar = "", tglcair = "", ketao = "", snilaicair = "", nobpkb = "",
            sbpkb = "", ketkolektor = "";
    /**
     * Running sums of the denda and byrdenda columns over every instalment row. getData resets
     * both to zero before the second query.
     */
    Integer totdenda = 0, totbyrdenda = 0;
    ImageView bgImage, bgImageCariNopk;
    /**
     * Static view handed to listCabang when Daftarcabang finishes. onCreateView sets it to the
     * root view, the check button handler sets it to the clicked view, and onDestroyView sets it
     * to null.
     */
    private static View vv;
    /**
     * Stays null unless the session holds xflagsecure; onCreateView treats null the same as true.
     */
    Boolean cflagsecure;
    CardView cv1, cv2, cvCariNopk;
    /**
     * Parallel arrays for search results, where index n in each array describes the same row.
     * CariNopk fills them and ListCariNopk turns them into list text.
     */
    String[] nourutCariNopk, arrnopkCariNopk, arrnamaCariNopk, arralamatCariNopk,
            arrnopolisiCariNopk, arrangCariNopk, titleArrCariNopk, descArrCariNopk,
            descArr2CariNopk, pilCariNopk;
    int[] imgCariNopk;
    ListView lViewCariNopk;
    MenuItem menuItemCariNopk;
    RelativeLayout rl1, rlkodecbg;
    ScrollView sv1;
    SearchView svCariNopk;
    TextView tvnama, tvalamat, tvnotlp, tvnohp, tvalamattagih, tvtenor, tvang, tvtglcair,
            tvunit, tvnopolisi, tvposisiar, tvketao, tvnilaicair, tvnobpkb, tvsbpkb,
            tvketkolektor, tvtotaldenda, tvtotalbyrdenda;
    ProgressBar toolbarprogress;
    ListAdapter1 lAdapterCariNopk;

    /**
     * Status shared by the three tasks. isSuccess means the connection opened and the queries
     * completed. isAdadata means rows came back. pesan is the message from the background step,
     * and z is the value handed to onPostExecute.
     */
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    String z = "", pesan = "";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    TableLayout mTableLayout, datakons;
    /**
     * One pattern serves the tglcair header field and both date columns of the table.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Formats whole amounts with grouping and no decimals: 1500000 becomes 1,500,000 where the
     * default locale groups with commas.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    EditText txtnopk;
    /**
     * Session values read from the "mysession" preferences. Selecting a spinner entry overwrites
     * ckodecbg, and ckodecbg is the branch parameter of the contract and search queries.
     */
    String cuserid = "", ckodecbg = "", ckodeao = "", ckodeao2 = "", clevel = "",
            cnamacbg = "";
    /**
     * Spinner entries. For level "1", Daftarcabang puts a "-- Pilih Cabang --" placeholder at
     * index 0 ahead of the real branches. For other levels, listCabang stores a single "kodecbg -
     * namacbg" entry.
     */
    String[] cmbCabang;
    /**
     * Holds one slot per tenor month, sized in getData. Slots the second query leaves unfilled
     * stay null, and loadData skips them.
     */
    ArrData[] data;

    private String mParam1;
    private String mParam2;
    private ShimmerFrameLayout shimmerFrameLayout;
    private AVLoadingIndicatorView avi, aviCariNopk;

    private OnFragmentInteractionListener mListener;


    public KartupiutangFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings into the argument bundle, and onCreate reads them back into mParam1 and
     * mParam2.
     */
    public static KartupiutangFragment newInstance(String param1, String param2) {
        KartupiutangFragment fragment = new KartupiutangFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked, so the search action would not
        // appear in the toolbar.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Inflates the layout, applies the session settings, fills or starts filling the branch
     * spinner, hides the result areas, and wires the input field, the check button and the dial
     * links. It keeps the root view in vv.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainActivity) Objects.requireNonNull(getActivity())).getSupportActionBar().setSubtitle(
                "History Pembayaran");


        View v = inflater.inflate(R.layout.fragment_kartupiutang, container,
                false);
        // Each key is read only when present, so a missing key keeps the empty-string default
        // declared on the field.
        SharedPreferences pref = getActivity().getSharedPreferences("mysession",
                Context.MODE_PRIVATE);
        if (pref.contains("xkodecbg")) {
            ckodecbg = pref.getString("xkodecbg", "");
        }
        if (pref.contains("xnamacbg")) {
            cnamacbg = pref.getString("xnamacbg", "");
        }
        if (pref.contains("xlevel")) {
            clevel = pref.getString("xlevel", "");
        }
        if (pref.contains("xuserid")) {
            cuserid = pref.getString("xuserid", "");
        }
        if (pref.contains("xflagsecure")) {
            cflagsecure = pref.getBoolean("xflagsecure", true);
        }
        // Boolean.FALSE.equals keeps FLAG_SECURE set when the stored flag is true or was never
        // stored. Only an explicit false clears it.
        if (!Boolean.FALSE.equals(cflagsecure)) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager
                            .LayoutParams
                            .FLAG_SECURE);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        rlkodecbg = v.findViewById(R.id.rlkodecbg);
        final Spinner cmbkodecbg = v.findViewById(R.id.cmbkodecbg);
        // Level "1" users get an enabled spinner filled asynchronously by Daftarcabang for their
        // user id. Every other level gets a disabled spinner filled synchronously with the session
        // branch.
        if (clevel.equals("1")) {
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            Daftarcabang daftarcabang = new Daftarcabang();
            daftarcabang.execute(cuserid);
        } else {
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);
            listCabang(v);
        }

        mTableLayout = v.findViewById(R.id.tabelkp);
        mTableLayout.setColumnStretchable(0, true);

        rl1 = v.findViewById(R.id.rl1);

        sv1 = v.findViewById(R.id.sv1);

        // The results area and the header table stay invisible until CheckData finds a nopk.
        sv1.setVisibility(View.INVISIBLE);

        datakons = v.findViewById(R.id.datakons);
        datakons.setVisibility(View.INVISIBLE);

        tvnama = v.findViewById(R.id.tvnama);
        tvalamat = v.findViewById(R.id.tvalamat);
        tvnotlp = v.findViewById(R.id.tvnotlp);
        tvnotlp.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Tapping the underlined number opens the dialer with "tel:" plus the shown text
        // prefilled; ACTION_DIAL does not place the call.
        tvnotlp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + tvnotlp.getText().toString()));
                startActivity(intent);
            }
        });
        tvnohp = v.findViewById(R.id.tvnohp);
        tvnohp.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvnohp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + tvnohp.getText().toString()));
                startActivity(intent);
            }
        });

        tvalamattagih = v.findViewById(R.id.tvalamattagih);
        tvtenor = v.findViewById(R.id.tvtenor);
        tvang = v.findViewById(R.id.tvang);
        tvtglcair = v.findViewById(R.id.tvtglcair);
        tvunit = v.findViewById(R.id.tvunit);
        tvnopolisi = v.findViewById(R.id.tvnopolisi);
        tvposisiar = v.findViewById(R.id.tvposisiar);
        tvketao = v.findViewById(R.id.tvketao);
        tvnilaicair = v.findViewById(R.id.tvnilaicair);
        tvnobpkb = v.findViewById(R.id.tvnobpkb);
        tvsbpkb = v.findViewById(R.id.tvsbpkb);
        tvketkolektor = v.findViewById(R.id.tvketkolektor);
        tvtotaldenda = v.findViewById(R.id.tvtotaldenda);
        tvtotalbyrdenda = v.findViewById(R.id.tvtotalbyrdenda);

        cv1 = v.findViewById(R.id.cv1);
        cv2 = v.findViewById(R.id.cv2);
        cvCariNopk = v.findViewById(R.id.cvCariNopk);
        cv1.setVisibility(View.VISIBLE);
        cv2.setVisibility(View.VISIBLE);
        // The search card stays hidden until the search action expands; the expand and collapse
        // listener in onCreateOptionsMenu swaps the cards.
        cvCariNopk.setVisibility(View.GONE);
        lViewCariNopk = v.findViewById(R.id.itemListCariNopk);
        // Both loading indicators take their style from the hosting activity's "indicator" intent
        // extra.
        String indicator = getActivity().getIntent().getStringExtra("indicator");
        aviCariNopk = v.findViewById(R.id.aviCariNopk);
        aviCariNopk.setIndicator(indicator);
        aviCariNopk.hide();
        aviCariNopk.setVisibility(View.GONE);
        bgImageCariNopk = v.findViewById(R.id.bgImageCariNopk);
        bgImageCariNopk.setVisibility(View.GONE);

        final TextInputLayout inputLayout = v.findViewById(R.id.layoutnopk);
        // The error slot is enabled but left empty at start; the watcher below fills it only while
        // the field is empty.
        inputLayout.setError("(nopk harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text shows the required message, and any text clears it while keeping the
                // error slot enabled.
                if (charSequence.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus diisi)");
                }

                if (charSequence.length() > 0) {
                    inputLayout.setError("");
                    inputLayout.setErrorEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        avi = v.findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();


        bgImage = v.findViewById(R.id.bgImage);


        final Button ceknopk = v.findViewById(R.id.ceknopk);
        ceknopk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view goes into vv, the same field Daftarcabang later passes to
                // listCabang.
                vv = v;
                nopk = txtnopk.getText().toString();
                // Checks run in order. First, a level "1" user must pick a real branch, since
                // position 0 is the placeholder. Next, the nopk must be non-empty and at least
                // nine characters long. For example, "12345" gets the 9-digit message, while nine
                // or more characters dismiss the keyboard and start CheckData.
                if (cmbkodecbg.getSelectedItemPosition() == 0 && clevel.equals("1")) {
                    Toast.makeText(getActivity(), "Cabang belum dipilih!",
                            Toast.LENGTH_SHORT).show();
                } else if (nopk.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus diisi)");

                } else if (nopk.length() >= 1 && nopk.length() < 9) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus 9 digit)");
                } else {
                    dismissKeyboard(getActivity());
                    CheckData checkData = new CheckData();
                    checkData.execute("");
                }
            }
        });
        // The button listener above reads txtnopk only on click, which happens after this
        // assignment.
        txtnopk = v.findViewById(R.id.txtNopk);
        // The Enter key reuses the button's validation by calling its click handler. Only
        // ACTION_DOWN is handled, so one press runs the check once.
        txtnopk.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_ENTER) {
                    ceknopk.callOnClick();
                    return true;
                }
                return false;
            }
        });

        txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.ic_search_edittext, 0);
        txtnopk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon while there is text and no icon when the field is empty;
                // the touch listener below clears on taps in the right padding, where this icon
                // sits.
                if (s.length() > 0)
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_close_edittext, 0);
                else
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        txtnopk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release inside the right padding empties the field and consumes the event; any
                // other touch returns false so normal editing continues.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getX is relative to the field itself, so the icon area is measured from
                    // the field's own width.
                    if (event.getX() >= (txtnopk.getWidth() - txtnopk
                            .getTotalPaddingRight())) {
                        txtnopk.setText("");
                        return true;
                    }
                }
                return false;
            }

        });
        // Search loading visuals stay hidden until CariNopk starts them.
        shimmerFrameLayout = v.findViewById(R.id.shimmerFrameLayout);
        toolbarprogress = v.findViewById(R.id.toolbarprogress);
        shimmerFrameLayout.setVisibility(View.GONE);
        toolbarprogress.setVisibility(View.GONE);

        // Keeping the root view here lets listCabang find the spinner when Daftarcabang finishes
        // after this method has returned.
        vv = v;

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.options_menu, menu);
        menuItemCariNopk = menu.findItem(R.id.action_search);
        // Builds a SearchView with the toolbar's themed context, restyles its internal plate,
        // close button and text field by their ids, then installs it as the action view of the
        // search item.
        SearchView sv = new SearchView(((MainActivity) Objects.requireNonNull(getActivity())).getSupportActionBar().getThemedContext());
        sv.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.search_plate);
        ImageView closeButton = sv.findViewById(R.id.search_close_btn);
        closeButton.setColorFilter(getResources().getColor(R.color.black));

        SearchView.SearchAutoComplete searchAutoComplete = sv
                .findViewById(R.id.search_src_text);
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color
                .colorDivinder));
        searchAutoComplete.setTextColor(getResources().getColor(R.color.black));
        searchAutoComplete.setTextSize(14f);
        searchAutoComplete.setPadding(25, 0, 25, 0);
        MenuItemCompat.setShowAsAction(menuItemCariNopk, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(menuItemCariNopk, sv);
        sv.setQueryHint("Cari nopk,nama,alamat,nopol,norangka..");
        // The spinner is found through the activity's view tree, so the search guard checks the
        // same selection as the check button.
        final Spinner cmbkodecbg = getActivity().findViewById(R.id.cmbkodecbg);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String katapencarian) {
                // Uses the same branch guard as the check button; otherwise the submitted term
                // goes to CariNopk together with the current ckodecbg. Returning false leaves the
                // SearchView's default submit handling in place.
                if (cmbkodecbg.getSelectedItemPosition() == 0 && clevel.equals("1")) {
                    Toast.makeText(getActivity(), "Cabang belum dipilih!",
                            Toast.LENGTH_SHORT).show();
                } else {
                    CariNopk cariNopk = new CariNopk();
                    cariNopk.execute(katapencarian);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                newText.length();
                return false;
            }
        });
        // Expanding the search swaps the two contract cards for the search card. Collapsing, which
        // also happens after a result is picked, swaps them back. Returning true lets the expand
        // or collapse go ahead.
        MenuItemCompat.setOnActionExpandListener(menuItemCariNopk,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        cv1.setVisibility(View.VISIBLE);
                        cv2.setVisibility(View.VISIBLE);
                        cvCariNopk.setVisibility(View.GONE);
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        cv1.setVisibility(View.GONE);
                        cv2.setVisibility(View.GONE);
                        cvCariNopk.setVisibility(View.VISIBLE);
                        bgImageCariNopk.setVisibility(View.VISIBLE);
                        avi.hide();
                        return true;
                    }
                });
    }

    /**
     * Binds cmbCabang to the branch spinner. For level "1", Daftarcabang must have filled
     * cmbCabang before this runs. For other levels a one-entry array is built here from the
     * session code and name.
     */
    private void listCabang(View v) {

        Spinner cmbkodecbg = v.findViewById(R.id.cmbkodecbg);
        if (!clevel.equals("1")) {
            cmbCabang = new String[]{(ckodecbg + " - " + cnamacbg)};
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item,
                cmbCabang);
        adapter.setDropDownViewResource(R.layout.spinner_list);
        cmbkodecbg.setAdapter(adapter);
        cmbkodecbg
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // The branch code is the first three characters of the entry, so "001 -
                        // Pusat" gives "001". On the level "1" placeholder this yields "-- ", but
                        // the check and search guards reject position 0 before any query runs.
                        ckodecbg = parent.getItemAtPosition(position).toString().substring(0,
                                3);
                        ((TextView) parent.getChildAt(0)).setTextSize(14);
                        // Switching branch hides the previous results and shows the empty-state
                        // image, so no table from another branch stays on screen.
                        sv1.setVisibility(View.INVISIBLE);
                        datakons.setVisibility(View.INVISIBLE);
                        bgImage.setVisibility(View.VISIBLE);
                        mTableLayout.setVisibility(View.GONE);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });

    }

    /**
     * Clears mTableLayout and rebuilds it. It adds a header row, then for each non-null ArrData a
     * five-column row (Ke, Tgl. JT, Tgl. Byr, Denda, Byr Denda) followed by a one-pixel grey
     * separator row. Call it only after getData has filled data.
     */
    public void loadData() {
        int leftRowMargin = 0;
        int topRowMargin = 0;
        int rightRowMargin = 0;
        int bottomRowMargin = 0;
        TableRow trSep;

        int textSize = (int) (getResources().getDimension(R.dimen.font_size_verysmall));
        int smallTextSize = (int) (getResources()
                .getDimension(R.dimen.font_size_small));
        int mediumTextSize = (int) (getResources()
                .getDimension(R.dimen.font_size_medium));
        // rows comes from the array length, which is the tenor; empty slots are skipped, so the
        // table draws at most tenor rows.
        int rows = data.length;
        TextView tv;
        mTableLayout.removeAllViews();
        // Starting at -1 makes the first pass produce the header row before data[0]. Header cells
        // use the small font size and data cells the very small one.
        for (int i = -1; i < rows; i++) {
            ArrData row = null;
            if (i > -1) {
                row = data[i];
                if (row == null) continue;
            } else {
                TextView textSpacer = new TextView(getActivity());
                textSpacer.setText("");
            }

            // data columns
            tv = new TextView(getActivity());
            // Zero width with weight 1 gives each of the five cells an equal share of the row
            // width; the same applies to tv2 through tv5.
            tv.setLayoutParams(new TableRow.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            tv.setGravity(Gravity.LEFT);
            tv.setWidth(0);
            tv.setPadding(15, 15, 15, 15);
            if (i == -1) {
                tv.setText("Ke");
                // Cell backgrounds alternate by column, #f0f0f0 and #f7f7f7 in the header and
                // #f8f8f8 and #ffffff in data rows, which stripes the columns.
                tv.setBackgroundColor(Color.parseColor("#f0f0f0"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            } else {
                tv.setBackgroundColor(Color.parseColor("#f8f8f8"));
                if (row.ke == null) {
                    tv.setText("");
                } else {
                    tv.setText(row.ke);
                }
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            TextView tv2 = new TextView(getActivity());
            if (i == -1) {
                tv2.setLayoutParams(new TableRow.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            } else {
                tv2.setLayoutParams(new TableRow.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            tv2.setWidth(0);
            tv2.setGravity(Gravity.LEFT);
            tv2.setPadding(15, 15, 15, 15);
            if (i == -1) {
                tv2.setText("Tgl. JT");
                tv2.setBackgroundColor(Color.parseColor("#f7f7f7"));
            } else {
                tv2.setBackgroundColor(Color.parseColor("#ffffff"));
                tv2.setTextColor(Color.parseColor("#000000"));
                // A null date prints as blank, because SimpleDateFormat.format cannot take null.
                if (row.tgljt == null) {
                    tv2.setText("");
                } else {
                    tv2.setText(dateFormat.format(row.tgljt));
                }

            }

            TextView tv3 = new TextView(getActivity());
            if (i == -1) {
                tv3.setLayoutParams(new TableRow.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            } else {
                tv3.setLayoutParams(new TableRow.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            tv3.setWidth(0);
            tv3.setGravity(Gravity.LEFT);
            tv3.setPadding(15, 15, 15, 15);
            if (i == -1) {
                tv3.setText("Tgl. Byr");
                tv3.setBackgroundColor(Color.parseColor("#f0f0f0"));
            } else {
                tv3.setBackgroundColor(Color.parseColor("#f8f8f8"));
                tv3.setTextColor(Color.parseColor("#000000"));
                if (row.tglbyr == null) {
                    tv3.setText("");
                } else {
                    tv3.setText(dateFormat.format(row.tglbyr));
                }
            }

            TextView tv4 = new TextView(getActivity());
            if (i == -1) {
                tv4.setLayoutParams(new TableRow.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            } else {
                tv4.setLayoutParams(new TableRow.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            tv4.setWidth(0);
            tv4.setGravity(Gravity.RIGHT);
            tv4.setPadding(15, 15, 15, 15);
            if (i == -1) {
                tv4.setText("Denda");
                tv4.setBackgroundColor(Color.parseColor("#f7f7f7"));
            } else {
                tv4.setBackgroundColor(Color.parseColor("#ffffff"));
                tv4.setTextColor(Color.parseColor("#000000"));
                // denda is an int formatted with grouping, so 25000 shows as 25,000 in a
                // comma-grouping locale; the Byr Denda column below uses the same format.
                tv4.setText(intFormat.format(row.denda));

            }

            TextView tv5 = new TextView(getActivity());
            if (i == -1) {
                tv5.setLayoutParams(new TableRow.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            } else {
                tv5.setLayoutParams(new TableRow.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            tv5.setWidth(0);
            tv5.setGravity(Gravity.RIGHT);
            tv5.setPadding(15, 15, 15, 15);
            if (i == -1) {
                tv5.setText("Byr Denda");
                tv5.setBackgroundColor(Color.parseColor("#f0f0f0"));
            } else {
                tv5.setBackgroundColor(Color.parseColor("#f8f8f8"));
                tv5.setTextColor(Color.parseColor("#000000"));
                tv5.setText(intFormat.format(row.byrdenda));
            }

            // add table row
            final TableRow tr = new TableRow(getActivity());
            // The header row gets id 0 and data row i gets id i+1.
            tr.setId(i + 1);
            TableLayout.LayoutParams trParams = new TableLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            trParams.setMargins(leftRowMargin, topRowMargin, rightRowMargin,
                    bottomRowMargin);
            tr.setPadding(0, 0, 0, 0);
            tr.setLayoutParams(trParams);
            tr.addView(tv);
            tr.addView(tv2);
            tr.addView(tv3);
            tr.addView(tv4);
            tr.addView(tv5);

            if (i > -1) {
                tr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TableRow tr = (TableRow) v;

                    }
                });
            }

            mTableLayout.addView(tr, trParams);

            if (i > -1) {
                // add separator row
                trSep = new TableRow(getActivity());
                TableLayout.LayoutParams trParamsSep = new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                trParamsSep.setMargins(leftRowMargin, topRowMargin,
                        rightRowMargin, bottomRowMargin);
                trSep.setLayoutParams(trParamsSep);
                TextView tvSep = new TextView(getActivity());
                TableRow.LayoutParams tvSepLay = new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // span 5 stretches the single separator cell across all five columns, and
                // setHeight(1) makes it a one-pixel line.
                tvSepLay.span = 5;
                tvSep.setLayoutParams(tvSepLay);
                tvSep.setBackgroundColor(Color.parseColor("#d9d9d9"));
                tvSep.setHeight(1);
                trSep.addView(tvSep);
                mTableLayout.addView(trSep, trParamsSep);
            }
        }

    }

    /**
     * Called from CheckData's background thread. Query mode '1' loads the header fields for
     * ckodecbg and nopk. Query mode '2' then loads the instalment rows into data and sums denda
     * and byrdenda. isSuccess ends true whenever both steps complete, even when the nopk is
     * unknown; isAdadata tells CheckData whether a header row was found.
     */
    public void getData() {
        int i = 0;
        String ketar = "";
        pesan = "";
        isSuccess = isAdadata = false;


        // Repeats the button's nine-character rule, and pesan carries the message back as the task
        // result.
        if (nopk.length() < 9) {
            pesan = "Nopk harus 9 digit";
            bgImage.setVisibility(View.VISIBLE);
        } else {
            Connection Conn = null;
            try {
                DBSQLConnection dbSqlConnection = new DBSQLConnection();
                Conn = dbSqlConnection.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    String query1 = "exec mp_getKartuPiutang ?,?,'1'";
                    PreparedStatement stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    stmt1.setString(2, nopk);
                    ResultSet rs1 = stmt1.executeQuery();
                    // Only the first header row is used, and no row gives "Nopk tidak ditemukan".
                    // trim() on a null column throws, so the catch reports "Proses data gagal!".
                    if (rs1.next()) {
                        nama = rs1.getString("nama").trim();
                        alamat = rs1.getString("alrum").trim();
                        notlp = rs1.getString("telprumah").trim();
                        nohp = rs1.getString("nohp").trim();
                        alamattagih = rs1.getString("altagih").trim();
                        tenor = rs1.getString("tenor");
                        ang = intFormat.format(rs1.getDouble("ang"));
                        unit = rs1.getString("kbrg").trim();
                        nopolisi = rs1.getString("nopolisi").trim();
                        posisiar = rs1.getString("posisiar").trim();
                        tglcair = dateFormat.format(rs1.getDate("tglcair"));
                        ketao = rs1.getString("ketao").trim();
                        snilaicair = intFormat.format(rs1.getDouble("nilaicair"));
                        nobpkb = rs1.getString("nobpkb").trim();
                        sbpkb = rs1.getString("sbpkb").trim();
                        ketkolektor = rs1.getString("ketkolektor").trim();

                        // A posisiar of AR2 or AR3 is passed to the second query as "2" or "3";
                        // any other value sends an empty string.
                        if (posisiar.equals("AR2")) {
                            ketar = "2";
                        } else if (posisiar.equals("AR3")) {
                            ketar = "3";
                        }
                        // tenor must parse as an integer and becomes the array size, so tenor "24"
                        // gives 24 slots. A non-numeric tenor throws NumberFormatException into
                        // the catch.
                        data = new ArrData[Integer.parseInt(tenor)];

                        String query = "exec mp_getKartuPiutang ?,?,'2',?";
                        PreparedStatement stmt = Conn.prepareStatement(query);
                        stmt.setString(1, ckodecbg);
                        stmt.setString(2, nopk);
                        stmt.setString(3, ketar);
                        ResultSet rs = stmt.executeQuery();
                        totdenda = 0;
                        totbyrdenda = 0;
                        // Rows fill data from index 0 in result order and carry 1-based ids. The
                        // second query must return at most tenor rows, because a further row
                        // throws ArrayIndexOutOfBoundsException into the catch. Fewer rows leave
                        // trailing null slots that loadData skips.
                        while (rs.next()) {
                            ArrData row = new ArrData();
                            row.id = i + 1;
                            row.ke = rs.getString("ke");
                            row.tgljt = rs.getDate("tgljt");
                            row.tglbyr = rs.getDate("tglby");
                            row.denda = rs.getInt("denda");
                            row.byrdenda = rs.getInt("byrdenda");

                            // For example, rows with denda 5000, 2000 and 0 and byrdenda 5000, 0
                            // and 0 give totdenda 7000 and totbyrdenda 5000.
                            totdenda = totdenda + rs.getInt("denda");
                            totbyrdenda = totbyrdenda + rs.getInt("byrdenda");

                            this.data[i] = row;
                            i++;
                        }
                        stmt.close();
                        rs.close();
                        isAdadata = true;
                    } else {
                        pesan = "Nopk tidak ditemukan";
                        isAdadata = false;
                    }
                    stmt1.close();
                    rs1.close();
                    Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                pesan = "Proses data gagal!";
                isSuccess = false;
                FUNCTION_A.closeQuietly(Conn);
            }
        }
    }

    /**
     * Builds list text from the parallel search arrays. The title is "nopk - No.Pol : nopolisi",
     * the first description "nama - Ang : ang" and the second description the address. pilCariNopk
     * keeps the bare nopk for selection. Call it only after CariNopk has set the arrays with at
     * least one row.
     */
    private void ListCariNopk() {
        pilCariNopk = new String[arrnopkCariNopk.length];
        titleArrCariNopk = new String[arrnopkCariNopk.length];
        descArrCariNopk = new String[arrnopkCariNopk.length];
        descArr2CariNopk = new String[arrnopkCariNopk.length];
        int cc;
        if (arrnopkCariNopk.length > 0) {
            lViewCariNopk.setVisibility(View.VISIBLE);
            for (cc = 0; cc < arrnopkCariNopk.length; cc++) {
                pilCariNopk[cc] = arrnopkCariNopk[cc];
                titleArrCariNopk[cc] = arrnopkCariNopk[cc] + " - No.Pol : " +
                        arrnopolisiCariNopk[cc];
                // ang arrives as a string and must parse as an int, so "1250000" shows as
                // "1,250,000". A decimal or null value throws, and CariNopk.onPostExecute catches
                // it and prints the stack trace.
                descArrCariNopk[cc] = arrnamaCariNopk[cc] + " - Ang : " + intFormat.format(Integer.parseInt(arrangCariNopk[cc]));
                descArr2CariNopk[cc] = arralamatCariNopk[cc];
            }
            lAdapterCariNopk = new ListAdapter1(getActivity(),
                    titleArrCariNopk,
                    descArrCariNopk,
                    descArr2CariNopk,
                    imgCariNopk,
                    nourutCariNopk);

            lViewCariNopk.setAdapter(lAdapterCariNopk);

            // Picking a row collapses the search, which brings back the contract cards, and writes
            // that row's nopk into the field. The lookup itself still needs the check button or
            // Enter.
            lViewCariNopk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                    menuItemCariNopk.collapseActionView();
                    txtnopk.setText(pilCariNopk[i]);
                }
            });
        }
    }

    /**
     * Forwards the uri only while mListener is set; onDetach resets it to null.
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
        // Clearing the static vv stops it from holding the destroyed view hierarchy after the view
        // is gone.
        super.onDestroyView();
        isRemoving();
        vv = null;
    }

    /**
     * Hides the soft keyboard using the window token of the focused view; with no focused view
     * nothing happens.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Loads the branch list for the given user id on a background thread behind a non-cancelable
     * progress dialog, then fills the spinner through listCabang(vv).
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Fetching data cabang...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                // A non-empty message from doInBackground is toasted. The spinner is filled only
                // when branches came back, and any exception raised here is swallowed.
                if (!r.equals("")) {
                    Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT)
                            .show();
                }
                if (isSuccess) {
                    if (isAdadata) {
                        listCabang(vv);
                    }
                }
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... param) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            String suserid = param[0];
            Connection Conn = null;
            try {
                DBSQLConnection dbSqlConnection = new DBSQLConnection();
                Conn = dbSqlConnection.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    String query = "exec mp_getInfo '','3',?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, suserid);
                    ResultSet rs = stmt.executeQuery();

                    // The placeholder goes in first, so real branches start at position 1. cc
                    // counts only real rows, so cmbCabang is replaced only when at least one
                    // branch was returned.
                    int cc = 0;
                    ArrayList<String> xcmbcabang = new ArrayList<>();

                    xcmbcabang.add("-- Pilih Cabang --");
                    while (rs.next()) {
                        xcmbcabang.add(rs.getString("kodecbg") + " - " +
                                rs.getString("namacbg"));
                        cc++;
                    }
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
                    // isSuccess ends true whenever the query completed, so onPostExecute relies on
                    // isAdadata to decide whether to fill the spinner.
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                FUNCTION_A.closeQuietly(Conn);
                // On failure the toast shows the exception's text on a second line under the
                // message.
                pesan = "proses ambil data cabang gagal" + "\n" + e.toString();
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Runs getData off the main thread and shows the outcome. When the nopk is found it fills the
     * table and header views; when it is not found it shows the empty image; when isSuccess is
     * false it toasts a connection message.
     */
    public class CheckData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Hides the previous results and starts the progress indicator before the query
            // begins.
            sv1.setVisibility(View.INVISIBLE);
            datakons.setVisibility(View.INVISIBLE);
            super.onPreExecute();
            avi.show();
            bgImage.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            avi.hide();
            try {
                if (!r.equals("")) {
                    Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT)
                            .show();
                }
                if (isSuccess) {
                    // The table is rebuilt on every successful run that found the contract.
                    if (isAdadata) {
                        loadData();
                        sv1.setVisibility(View.VISIBLE);
                        datakons.setVisibility(View.VISIBLE);
                        mTableLayout.setVisibility(View.VISIBLE);
                        tvnama.setText(nama);
                        tvalamat.setText(alamat);
                        tvnotlp.setText(notlp);
                        tvnohp.setText(nohp);
                        tvalamattagih.setText(alamattagih);
                        tvtenor.setText(tenor);
                        tvang.setText(ang);
                        tvtglcair.setText(tglcair);
                        tvunit.setText(unit);
                        tvnopolisi.setText(nopolisi);
                        tvposisiar.setText(posisiar);
                        tvketao.setText(ketao);
                        tvnilaicair.setText(snilaicair);
                        tvnobpkb.setText(nobpkb);
                        tvsbpkb.setText(sbpkb);
                        tvketkolektor.setText(ketkolektor);
                        tvtotaldenda.setText(intFormat.format(totdenda));
                        tvtotalbyrdenda.setText(intFormat.format(totbyrdenda));
                    } else {
                        sv1.setVisibility(View.INVISIBLE);
                        datakons.setVisibility(View.INVISIBLE);
                        bgImage.setVisibility(View.VISIBLE);

                    }

                } else {
                    // Reached when isSuccess is false, which covers a missing connection and
                    // errors caught inside getData. This toast follows any message already shown
                    // from r.
                    Toast.makeText(getActivity(), "Koneksi ke server gagal",
                            Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
                // An exception while showing results only toasts while the fragment still has an
                // activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Proses data gagal!",
                            Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                getData();
                // getData catches database errors itself and leaves the message in pesan, which
                // becomes the task result shown by onPostExecute.
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Searches rows in the current branch by a free-text term and fills the search list. The
     * shimmer placeholder and the toolbar progress bar show while it runs.
     */
    public class CariNopk extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lViewCariNopk.setVisibility(View.GONE);
            bgImageCariNopk.setVisibility(View.GONE);
            // The shimmer starts here and stops in onPostExecute, whatever the result.
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            toolbarprogress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                toolbarprogress.setVisibility(View.GONE);
                if (!r.equals("")) {
                    Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT)
                            .show();
                }
                // The list shows only when the search returned rows. Otherwise, including on
                // failure, the empty-state image shows instead.
                if (isSuccess) {
                    if (isAdadata) {
                        ListCariNopk();
                        bgImageCariNopk.setVisibility(View.GONE);
                        lViewCariNopk.setVisibility(View.VISIBLE);
                    } else {
                        bgImageCariNopk.setVisibility(View.VISIBLE);
                        lViewCariNopk.setVisibility(View.GONE);
                    }
                } else {
                    bgImageCariNopk.setVisibility(View.VISIBLE);
                    lViewCariNopk.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... param) {
            String skatapencarian = param[0];
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            Connection Conn = null;
            try {
                DBSQLConnection dbSqlConnection = new DBSQLConnection();
                Conn = dbSqlConnection.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

                    ArrayList<String> xnourutCariNopk = new ArrayList<>();
                    ArrayList<String> xnopkCariNopk = new ArrayList<>();
                    ArrayList<String> xnamaCariNopk = new ArrayList<>();
                    ArrayList<String> xalamatCariNopk = new ArrayList<>();
                    ArrayList<String> xnopolisiCariNopk = new ArrayList<>();
                    ArrayList<String> xangCariNopk = new ArrayList<>();
                    ArrayList<Integer> xiconCariNopk = new ArrayList<>();

                    // Mode '1' of mp_getInfo takes the branch code and the term; the search hint
                    // lists nopk, name, address, plate and frame number as terms.
                    String query = "exec mp_getInfo ?,'1',?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, skatapencarian);
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;
                    while (rs.next()) {
                        // nourut holds 1-based display numbers such as "1" and "2", and every row
                        // gets the same ic_user_pinned icon.
                        xnourutCariNopk.add(intFormat.format(cc + 1));
                        xnopkCariNopk.add(rs.getString("nopk"));
                        xnamaCariNopk.add(rs.getString("nama").trim());
                        xalamatCariNopk.add(rs.getString("alamat").trim());
                        xnopolisiCariNopk.add(rs.getString("nopolisi"));
                        xangCariNopk.add(rs.getString("ang"));
                        xiconCariNopk.add(R.drawable.ic_user_pinned);
                        cc++;
                    }
                    // The arrays are replaced only when rows came back. With none, the previous
                    // results stay in the fields, but isAdadata false keeps the list hidden.
                    if (cc > 0) {
                        nourutCariNopk = new String[xnourutCariNopk.size()];
                        nourutCariNopk = xnourutCariNopk.toArray(nourutCariNopk);
                        arrnopkCariNopk = new String[xnopkCariNopk.size()];
                        arrnopkCariNopk = xnopkCariNopk.toArray(arrnopkCariNopk);
                        arrnamaCariNopk = new String[xnamaCariNopk.size()];
                        arrnamaCariNopk = xnamaCariNopk.toArray(arrnamaCariNopk);
                        arralamatCariNopk = new String[xalamatCariNopk.size()];
                        arralamatCariNopk = xalamatCariNopk.toArray
                                (arralamatCariNopk);
                        arrnopolisiCariNopk = new String[xnopolisiCariNopk.size()];
                        arrnopolisiCariNopk = xnopolisiCariNopk.toArray(arrnopolisiCariNopk);
                        arrangCariNopk = new String[xangCariNopk.size()];
                        arrangCariNopk = xangCariNopk.toArray(arrangCariNopk);
                        // ListAdapter1 is given an int[], so the Integer list is unboxed element
                        // by element into imgCariNopk.
                        imgCariNopk = new int[xiconCariNopk.size()];
                        final Integer[] temp = xiconCariNopk.toArray
                                (new Integer[xiconCariNopk.size()]);
                        for(int n = 0; n < xiconCariNopk.size(); ++n){
                            imgCariNopk[n] = temp[n];
                        }
                        isAdadata = true;
                    } else {
                        isAdadata = false;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                FUNCTION_A.closeQuietly(Conn);
                pesan = "proses cari data gagal";
            }
            z = pesan;
            return z;
        }
    }

    /**
     * One instalment row for loadData. id is its 1-based position in query order. ke, tgljt,
     * tglbyr, denda and byrdenda feed the Ke, Tgl. JT, Tgl. Byr, Denda and Byr Denda columns.
     */
    public class ArrData {
        public int id;
        public String ke;
        public String angke;
        public Date tgljt;
        public Date tglbyr;
        public int denda, byrdenda;
    }

}
