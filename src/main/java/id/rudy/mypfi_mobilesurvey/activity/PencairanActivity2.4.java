package id.rudy.mypfi_mobilesurvey.activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter_simple3;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PencairanActivity2 extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{

    static int length = 720;
    EditText etTGLLAHIR,etBIDANGUSAHA,etSTATUSPEND,etSUMBERHASIL,etKERJA,etDATI,etTGLSTNK,etTGLPSTNK,etJENISIDEN;
    String cTGLSTNK,sTGLLAHIR,cTGLPSTNK;
    String[] arrKODECAMAT, arrCAMAT, arrKETCAMAT,arrIDENTITAS,arrKETIDENTITAS;
    String[] arrKODEGELAR, arrGELAR, arrKETGELAR;
    String[] arrKODESEKTOR, arrSEKTOR, arrKETSEKTOR,arrHASIL,arrKETHASIL;
    String[] arrKODEKERJA, arrKERJA, arrKETKERJA;

    // search popup
    AlertDialog alertDialogPopUp;
    String[] arrkodeCari;
    String[] svkode;
    String[] svket;
    ListAdapter_simple3 lAdapterCariKode3;
    ListView lViewCarikode;
    /**
     * Two formats are kept: dd-MM-yyyy is what the user sees in the EditTexts, and yyyy-MM-dd is
     * the value stored in the c/s date strings.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");

    private String TAG = "MyActivity";
    private View popupSearchDialogView = null;

    private DatePickerDialog datePickerDialog;
    // "0" sends the picked date to the STNK date, anything else to the birth date
    String sKODETGL="";
    DatePickerDialog.OnDateSetListener mListerner;
    protected DatePickerDialog dialog3;
    String tt;
    FUNCTION_A fnc = new FUNCTION_A();




    /**
     * Only the empty-search case is handled here. A non-empty search leaves the popup list as it
     * was.
     */
    public void listJENISIDEN(String xsearch) {
        if (xsearch.equals("") || xsearch == null) {
            // An empty search shows the full list. The code array and the description array are
            // indexed together, so they must have the same length. When the list is empty, no
            // adapter is set and the previous list stays visible.
            arrkodeCari = new String[arrIDENTITAS.length];
            if (arrIDENTITAS.length > 0) {
                // The adapter is built from the popup view's context, so popupSearchDialogView and
                // lViewCarikode must already be inflated before any list method is called.
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrIDENTITAS,arrKETIDENTITAS);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The field is filled with "code - description", the same layout the
                        // filtered search later splits by fixed offsets.
                        String cKODEISI = arrIDENTITAS[i] + " - " + arrKETIDENTITAS[i];
                        etJENISIDEN.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    public void listSTATUSPEND(String xsearch) {
        if (xsearch.equals("") || xsearch == null) {
            arrkodeCari = new String[arrGELAR.length];
            if (arrGELAR.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrGELAR,arrKETGELAR);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = arrGELAR[i] + " - " + arrKETGELAR[i];
                        String cKET=arrKETGELAR[i];

                        etSTATUSPEND.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else if (!xsearch.equals("") && xsearch != null) {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            xkode.clear();
            xket.clear();
            if (xsearch != null || !xsearch.trim().equals("")) {
                for (String xken : arrKODEGELAR) {
                    // The match is a case-insensitive substring test on the whole "code -
                    // description" text, so typing part of either the code or the description
                    // finds the entry.
                    if (xken.toLowerCase().contains(xsearch.toLowerCase())) {
                        // Each entry must be the code, then " - ", then the description, so the
                        // description starts at code length plus 3: "01 - X" gives code "01" and
                        // description "X". An entry shorter than 5 characters throws
                        // StringIndexOutOfBoundsException.
                        xkode.add(xken.substring(0, 2));
                        xket.add(xken.substring(5));
                    }
                }
                // svkode and svket are fields, not locals, because the click listener below reads
                // them when an item is tapped. A later search replaces them, and the index i
                // always refers to the list that is currently shown.
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svket = new String[xket.size()];
                svket = xket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The position i indexes the filtered arrays, not the full master arrays,
                        // so this must read svkode/svket rather than arrKODEGELAR.
                        String cKODEISI = svkode[i] + " - " + svket[i];
                        String cKET=svket[i];
                        etSTATUSPEND.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }

    }

    public void listDATI(String xsearch) {
        if (xsearch.equals("") || xsearch == null) {
            arrkodeCari = new String[arrCAMAT.length];
            if (arrCAMAT.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrCAMAT,arrKETCAMAT);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = arrCAMAT[i] + " - " + arrKETCAMAT[i];
                        String cKET=arrKETCAMAT[i];
                        etDATI.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else if (!xsearch.equals("") && xsearch != null) {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            xkode.clear();
            xket.clear();
            if (xsearch != null || !xsearch.trim().equals("")) {
                for (String xken : arrKODECAMAT) {
                    if (xken.toLowerCase().contains(xsearch.toLowerCase())) {
                        // Same layout with a 4-character code: the description starts at index 7
                        // (4 + 3). Every entry in arrKODECAMAT must be at least 7 characters long.
                        xkode.add(xken.substring(0, 4));
                        xket.add(xken.substring(7));
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svket = new String[xket.size()];
                svket = xket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = svkode[i] + " - " + svket[i];
                        String cKET=svket[i];
                        etDATI.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }

    }

    public void listKERJA(String xsearch) {
        if (xsearch.equals("") || xsearch == null) {
            arrkodeCari = new String[arrKERJA.length];
            if (arrKERJA.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrKERJA, arrKETKERJA);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = arrKERJA[i] + " - " + arrKETKERJA[i];
                        String cKET=arrKETKERJA[i];
                        etKERJA.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else if (!xsearch.equals("") && xsearch != null) {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            xkode.clear();
            xket.clear();
            if (xsearch != null || !xsearch.trim().equals("")) {
                for (String xken : arrKODEKERJA) {
                    if (xken.toLowerCase().contains(xsearch.toLowerCase())) {
                        // Same layout with a 3-character code: the description starts at index 6
                        // (3 + 3). Every entry in arrKODEKERJA must be at least 6 characters long.
                        xkode.add(xken.substring(0, 3));
                        xket.add(xken.substring(6));
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svket = new String[xket.size()];
                svket = xket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = svkode[i] + " - " + svket[i];
                        String cKET=svket[i];
                        etKERJA.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }

    }

    public void listSEKTOR(String xsearch) {
        if (xsearch.equals("") || xsearch == null) {
            arrkodeCari = new String[arrSEKTOR.length];
            if (arrSEKTOR.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrSEKTOR,arrKETSEKTOR);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = arrSEKTOR[i] + " - " + arrKETSEKTOR[i];
                        String cKET=arrKETSEKTOR[i];
                        etBIDANGUSAHA.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else if (!xsearch.equals("") && xsearch != null) {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            xkode.clear();
            xket.clear();
            if (xsearch != null || !xsearch.trim().equals("")) {
                for (String xken : arrKODESEKTOR) {
                    if (xken.toLowerCase().contains(xsearch.toLowerCase())) {
                        // Same layout with a 6-character code: the description starts at index 9
                        // (6 + 3). Every entry in arrKODESEKTOR must be at least 9 characters
                        // long.
                        xkode.add(xken.substring(0, 6));
                        xket.add(xken.substring(9));
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svket = new String[xket.size()];
                svket = xket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = svkode[i] + " - " + svket[i];
                        String cKET=svket[i];
                        etBIDANGUSAHA.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }

    }

    public void listHASIL(String xsearch) {
        if (xsearch.equals("") || xsearch == null) {
            arrkodeCari = new String[arrHASIL.length];
            if (arrHASIL.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrHASIL,arrKETHASIL);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = arrHASIL[i] + " - " + arrKETHASIL[i];
                        String cKET=arrKETHASIL[i];
                        etSUMBERHASIL.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else if (!xsearch.equals("") && xsearch != null) {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            xkode.clear();
            xket.clear();
            if (xsearch != null || !xsearch.trim().equals("")) {
                for (String xken : arrKODEHASIL) {
                    if (xken.toLowerCase().contains(xsearch.toLowerCase())) {
                        // Same layout with a 1-character code: the description starts at index 4
                        // (1 + 3). Every entry must be at least 4 characters long.
                        xkode.add(xken.substring(0, 1));
                        xket.add(xken.substring(4));
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svket = new String[xket.size()];
                svket = xket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String cKODEISI = svkode[i] + " - " + svket[i];
                        String cKET=svket[i];
                        etSUMBERHASIL.setText(cKODEISI);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }

    }



    private void showDateDialog() {

        /**
         * Calendar untuk mendapatkan tanggal sekarang
         */
        Calendar newCalendar = Calendar.getInstance();

        /**
         * Initiate DatePicker dialog
         */
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {


                /**
                 * Tanggal yang di pilih akan tampil di EditText
                 */
                Calendar newDate = Calendar.getInstance();
                // Calendar.set with three arguments keeps the current time of day. Both formats
                // print only the date, so that time never appears.
                newDate.set(year, month, day);
                // The DatePicker month is zero-based, and Calendar.set expects that same base, so
                // no +1 is needed here, unlike the string-building listeners below.
                etTGLSTNK.setText(dateFormat.format(newDate.getTime()));
                cTGLSTNK=dateFormat_US.format(newDate.getTime());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        /**
         * Tampilkan DatePicker dialog
         */
        datePickerDialog.show();
    }

    private void showDateDialog2() {

        /**
         * Calendar untuk mendapatkan tanggal sekarang
         */
        Calendar newCalendar = Calendar.getInstance();

        /**
         * Initiate DatePicker dialog
         */
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {


                /**
                 * Tanggal yang di pilih akan tampil di EditText
                 */
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, month, day);
                etTGLPSTNK.setText(dateFormat.format(newDate.getTime()));
                cTGLPSTNK=dateFormat_US.format(newDate.getTime());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        /**
         * Tampilkan DatePicker dialog
         */
        datePickerDialog.show();
    }

    private void showDateDialog3() {

        /**
         * Calendar untuk mendapatkan tanggal sekarang
         */
        Calendar newCalendar = Calendar.getInstance();

        /**
         * Initiate DatePicker dialog
         */
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {


                /**
                 * Tanggal yang di pilih akan tampil di EditText
                 */
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, month, day);
                etTGLLAHIR.setText(dateFormat.format(newDate.getTime()));
                sTGLLAHIR=dateFormat_US.format(newDate.getTime());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        /**
         * Tampilkan DatePicker dialog
         */
        datePickerDialog.show();
    }

    private void showDateDialog3a() {
        /*
         * Calendar untuk mendapatkan tanggal sekarang
         */
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        /**
         * Initiate DatePicker dialog
         */
        dialog3 = new DatePickerDialog(this,
                DatePickerDialog.THEME_HOLO_LIGHT, this, year, month, day) {
            @Override
            protected void onCreate(Bundle savedInstanceState){
                super.onCreate(savedInstanceState);
                Context ctx = getContext();
                // getIdentifier returns 0 when the resource name is not found, which is why the
                // lookup result is checked before it is used.
                int layoutid = ctx.getResources().getIdentifier("android:id/day", null, null);
                if(layoutid!=0){
                    findViewById(layoutid);
                }
                tt=layoutid+"/"+ month+"/"+year;
            }

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                super.onDateChanged(view, year, monthOfYear, dayOfMonth);
                // The picker month is zero-based, so 1 is added and single digits are zero-padded.
                // For example, month 2 and day 5 become "03" and "05", which gives "2024-03-05"
                // for yyyy-MM-dd.
                String sBLTH= String.valueOf(monthOfYear+1);
                sBLTH=sBLTH.length()>1?sBLTH:"0"+sBLTH;
                String sTGL= String.valueOf(dayOfMonth);
                sTGL=sTGL.length()>1?sTGL:"0"+sTGL;
                tt=year+"-"+sBLTH+"-"+sTGL;
                Log.i(TAG,tt);
                Date dtgl = new Date();
                // If parsing fails, dtgl keeps the current date from new Date(), so the title
                // shows today instead of an error.
                try{
                    dtgl=dateFormat_US.parse(tt);
                }catch (Exception e){}
                Log.i(TAG,dateFormat_US.format(dtgl));
                // The title follows the wheels as they turn, shown in the dd-MM-yyyy display
                // format.
                dialog3.setTitle(dateFormat.format(dtgl));
            }
        };
        /*
         * kode untuk set maximum date di DatePicker
         */
        if (sKODETGL.equals("1")) {
            c.add(Calendar.YEAR,-10);
        }
        // setMaxDate must run after the calendar shift above, since it reads c at this moment.
        dialog3.getDatePicker().setMaxDate(c.getTimeInMillis());
        // ColorDrawable(0) is fully transparent, so only the holo picker content is drawn, with no
        // window background.
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The title starts at the max date, which matches the wheels only when the code is not
        // "1".
        dialog3.setTitle(dateFormat.format(c.getTime()));
        dialog3.show();
        // This listener is only stored in mListerner. The dialog was built with this activity as
        // its listener, so the picked date arrives in onDateSet below.
        mListerner=new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String sBLTH= String.valueOf(month+1);
                sBLTH=sBLTH.length()>1?sBLTH:"0"+sBLTH;
                String sTGL= String.valueOf(day);
                sTGL=sTGL.length()>1?sTGL:"0"+sTGL;
                tt=year+"-"+sBLTH+"-"+sTGL;
                Date dtgl = new Date();
                try{
                    dtgl=dateFormat_US.parse(tt);
                }catch (Exception e){}
                // Code "0" routes the date to the STNK fields. Every other value, including "1",
                // routes it to the birth-date fields.
                if (sKODETGL.equals("0")) {
                    etTGLSTNK.setText(dateFormat.format(dtgl));
                    cTGLSTNK=dateFormat_US.format(dtgl);
                }
                else {
                    etTGLLAHIR.setText(dateFormat.format(dtgl));
                    sTGLLAHIR=dateFormat_US.format(dtgl);
                }
                Log.i(TAG,"set");
            }
        };
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String sBLTH= String.valueOf(month+1);
        sBLTH=sBLTH.length()>1?sBLTH:"0"+sBLTH;
        String sTGL= String.valueOf(day);
        sTGL=sTGL.length()>1?sTGL:"0"+sTGL;
        tt=year+"-"+sBLTH+"-"+sTGL;
        Date dtgl = new Date();
        try{
            dtgl=dateFormat_US.parse(tt);
        }catch (Exception e){}
        // Writing to the EditText is wrapped separately, so an exception from fnc.getTGL still
        // lets the stored yyyy-MM-dd value below be updated.
        try {
            if (sKODETGL.equals("0")) {
                etTGLSTNK.setText(dateFormat.format(dtgl));
            } else {
                // The birth date is displayed through fnc.getTGL rather than dateFormat, so its
                // shown format is whatever that method returns.
                etTGLLAHIR.setText(fnc.getTGL(dtgl));
            }
        }catch (Exception e){}
        // The stored value always uses yyyy-MM-dd, whatever text the EditText shows.
        if (sKODETGL.equals("0")) {
            cTGLSTNK = dateFormat_US.format(dtgl);
        }
        else {
            sTGLLAHIR = dateFormat_US.format(dtgl);
        }
        Log.i(TAG,"x");
    }

}
