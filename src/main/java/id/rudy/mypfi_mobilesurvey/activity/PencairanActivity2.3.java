package id.rudy.mypfi_mobilesurvey.activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter_simple;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter_simple3;
import java.util.ArrayList;

/**
 * Screen for entering disbursement data. Each List* method fills the shared popup list
 * lViewCarikode with one lookup and sets what a tap does. Most taps write "code - description"
 * into a field, close alertDialogPopUp and move on to the next empty field, so the user is walked
 * through order, tenor, dealer, agent, surveyor and type in turn. popupSearchDialogView,
 * lViewCarikode and alertDialogPopUp must be set up before any List* method runs.
 */
@SuppressWarnings("Convert2Lambda")
public class PencairanActivity2 extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    FUNCTION_A fnc = new FUNCTION_A();
    EditText etSTATUS;
    EditText etPASANGAN;
    EditText etKTPPASANGAN;
    EditText etTGLLAHIR;
    EditText etSORDER;

    EditText etTENOR;
    EditText etJENIS;
    EditText etTYPE;
    EditText etSUBSIDI;
    EditText etDEALER;
    EditText etAGEN;
    EditText etSURVEYOR;
    EditText etADM;

    AlertDialog alertDialogPopUp;

    private View popupSearchDialogView = null;
    ListAdapter_simple3 lAdapterCariKode3;
    ListAdapter_simple lAdapterCariKode;

    String[] arrSTATUS;
    String[] arrKETSTATUS;

    String ckodecbg = "";
    String sKODESTATUS;

    String[] arrTENOR;
    String[] arrKETTENOR;
    String[] arrKETTENOR2;
    String sOKDORDER;
    String sOTENOR;

    String[] arrKodeSORDER;
    String[] arrSORDER;
    String[] arrNamaSORDER;
    int[] imgSORDER;

    String sTGLLAHIR;

    ListView lViewCarikode;

    String[] arrJENIS;
    String[] arrKETJENIS;
    String[] arrKODEJENIS;
    String[] arrkodeCari;

    String[] arrDEALER ;
    String[] arrKETDEALER;
    String[] arrKODEDEALER;

    String[] arrADM;
    String[] arrKETADM;
    String[] arrAGEN ;
    String[] arrKETAGEN;
    String[] arrKODEAGEN;
    String[] arrAO ;
    int[] imgAO;
    String[] arrKETAO;
    String[] arrKODEAO;
    /**
     * Filtered results from the most recent search. Each filtered listener reads these fields at
     * tap time rather than keeping its own copy. A new search replaces them, and the position
     * tapped must index into the arrays built for the list currently shown.
     */
    String[] svket;
    String[] svkode;


    /**
     * filter must not be null, because equals runs on it first. An empty string shows the full
     * order list. Any other text narrows arrKodeSORDER by a case-insensitive substring match.
     */
    public void ListSORDER(String filter) {
        if (filter.equals("") || filter == null) {
            arrkodeCari = new String[arrSORDER.length];
            if (arrSORDER.length > 0) {
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), arrSORDER, arrNamaSORDER, imgSORDER);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String sUkur = arrSORDER[position] + " - " + arrNamaSORDER[position];
                        String sketer = arrNamaSORDER[position];
                        etSORDER.setText(sUkur);
                        // When the picked code differs from sOKDORDER, the field is rewritten to
                        // show sOKDORDER instead, with its description read from TBLORDER for
                        // branch ckodecbg. sOKDORDER must be non-null here. If the lookup throws,
                        // the picked "code - description" text set just above stays.
                        if (!sOKDORDER.equals(arrSORDER[position])) {
                            try {
                                sketer = fnc.getFIELDSTRCAB("TBLORDER", "kdorder = '" + sOKDORDER + "'", "keterangan", ckodecbg);
                                etSORDER.setText(sOKDORDER + " - " + sketer);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        alertDialogPopUp.dismiss();
                        // Chains to the tenor picker only while tenor is still blank. This means
                        // changing the order later does not reopen it.
                        if (etTENOR.getText().toString().trim().equals("")) {
                            etTENOR.callOnClick();
                        }
                    }
                });
            }
        } else {
            ArrayList<String> xkode = new ArrayList();
            ArrayList<String> xket = new ArrayList();
            ArrayList<Integer> xicon = new ArrayList();
            xkode.clear();
            xket.clear();
            xicon.clear();

            if (filter != null || !filter.trim().equals("")) {
                // Each entry of arrKodeSORDER is taken to be a 3-character code, " - ", then the
                // description. For example, "A01 - Motor" gives "A01" from substring(0, 3) and
                // "Motor" from substring(6). An entry shorter than 6 characters throws
                // StringIndexOutOfBoundsException.
                String[] sourceList = arrKodeSORDER;
                int count = sourceList.length;

                for (int idx = 0; idx < count; ++idx) {
                    String val = sourceList[idx];
                    if (val.toLowerCase().contains(filter.toLowerCase())) {
                        xkode.add(val.substring(0, 3));
                        xket.add(val.substring(6));
                        // Every filtered row gets the same placeholder icon, because the per-row
                        // images in imgSORDER are not carried into the search result.
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                this.svkode = xkode.toArray(this.svkode = new String[xkode.size()]);
                this.svket = xket.toArray(this.svket = new String[xket.size()]);
                // ListAdapter_simple takes a primitive int[], so the boxed list is unboxed one
                // element at a time.
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);

                for (int n = 0; n < xicon.size(); ++n) {
                    imgsvkode[n] = temp[n];
                }

                this.lAdapterCariKode = new ListAdapter_simple(this.popupSearchDialogView.getContext(), this.svkode, this.svket, imgsvkode);
                this.lViewCarikode.setAdapter(this.lAdapterCariKode);
                this.lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String sUkur = PencairanActivity2.this.svkode[position] + " - " + PencairanActivity2.this.svket[position];
                        String sketer = PencairanActivity2.this.svket[position];
                        PencairanActivity2.this.etSORDER.setText(sUkur);
                        if (!PencairanActivity2.this.sOKDORDER.equals(PencairanActivity2.this.svkode[position])) {
                            try {
                                sketer = PencairanActivity2.this.fnc.getFIELDSTRCAB("TBLORDER", "kdorder = '" + PencairanActivity2.this.sOKDORDER + "'", "keterangan", PencairanActivity2.this.ckodecbg);
                                PencairanActivity2.this.etSORDER.setText(PencairanActivity2.this.sOKDORDER + " - " + sketer);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }

                        PencairanActivity2.this.alertDialogPopUp.dismiss();
                        if (PencairanActivity2.this.etTENOR.getText().toString().trim().equals("")) {
                            PencairanActivity2.this.etTENOR.callOnClick();
                        }

                    }
                });
            }

        }
    }

    /**
     * Only an empty filter does anything. Any other text leaves the list as it was. The rows show
     * arrKETTENOR and arrKETTENOR2, but a tap reads arrTENOR at the same position, so the three
     * arrays must line up.
     */
    public void ListTENOR(String filter) {
        if (filter.equals("") || filter == null) {
            arrkodeCari = new String[arrTENOR.length];
            if (arrTENOR.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrKETTENOR, arrKETTENOR2);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String sUkur = arrKETTENOR[position];
                        String stenor = arrTENOR[position];
                        System.out.println("------tenor-----" + stenor);
                        etTENOR.setText(sUkur);
                        // When the picked tenor differs from sOTENOR, the field shows sOTENOR
                        // followed by " Bulan" instead of the picked row.
                        if (!stenor.equals(sOTENOR)) {
                            etTENOR.setText(sOTENOR + " Bulan");
                        }
                        alertDialogPopUp.dismiss();
                        // The ADM field is cleared and disabled and its list is rebuilt by
                        // getKODEADM. This keeps an ADM chosen under the previous tenor from
                        // carrying over. The same reset follows a type pick from the full list.
                        etADM.setText("");
                        etADM.setEnabled(false);
                        getKODEADM();
                        if (etDEALER.getText().toString().trim().equals("")) {
                            etDEALER.callOnClick();
                        }
                    }
                });
            }
        }
    }

    /**
     * filter must not be null. An empty filter lists arrDEALER with arrKETDEALER, and any other
     * text searches arrKODEDEALER.
     */
    public void ListDEALER(String filter) {
        if (filter.equals("") || filter == null) {
            arrkodeCari = new String[arrDEALER.length];
            if (arrDEALER.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrDEALER, arrKETDEALER);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String sUkur = arrDEALER[position] + " - " + arrKETDEALER[position];
                        String sketer = arrKETDEALER[position];
                        etDEALER.setText(sUkur);
                        alertDialogPopUp.dismiss();
                        // Choosing a dealer clears the agent and reloads the agent lists through
                        // getKODEAGEN. Unlike the other pickers, it does not open the agent picker
                        // itself.
                        etAGEN.setText("");
                        getKODEAGEN();
                    }
                });
            }
        } else {
            ArrayList<String> xkode = new ArrayList();
            ArrayList<String> xket = new ArrayList();
            xkode.clear();
            xket.clear();
            if (filter != null || !filter.trim().equals("")) {
                // Entries are a 6-character code, " - ", then the name. For example, "123456 -
                // Jaya" splits at 6 and 9. An entry shorter than 9 characters throws.
                String[] sourceList = arrKODEDEALER;
                int count = sourceList.length;

                for (int idx = 0; idx < count; ++idx) {
                    String val = sourceList[idx];
                    if (val.toLowerCase().contains(filter.toLowerCase())) {
                        xkode.add(val.substring(0, 6));
                        xket.add(val.substring(9));
                    }
                }

                this.svkode = xkode.toArray(this.svkode = new String[xkode.size()]);
                this.svket = xket.toArray(this.svket = new String[xket.size()]);
                this.lAdapterCariKode3 = new ListAdapter_simple3(this.popupSearchDialogView.getContext(), this.svkode, this.svket);
                this.lViewCarikode.setAdapter(this.lAdapterCariKode3);
                this.lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String sUkur = PencairanActivity2.this.svkode[position] + " - " + PencairanActivity2.this.svket[position];
                        String sketer = PencairanActivity2.this.svket[position];
                        PencairanActivity2.this.etDEALER.setText(sUkur);
                        PencairanActivity2.this.alertDialogPopUp.dismiss();
                        PencairanActivity2.this.etAGEN.setText("");
                        PencairanActivity2.this.getKODEAGEN();
                    }
                });
            }
        }
    }

    /**
     * arrAGEN stays null until an agent list is loaded. In that case both the full list and the
     * search do nothing, and the popup keeps its previous adapter.
     */
    public void ListAGEN(String filter) {
        if (filter.equals("") || filter == null) {
            if (arrAGEN != null) {
                arrkodeCari = new String[arrAGEN.length];
                if (arrAGEN.length > 0) {
                    lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrAGEN, arrKETAGEN);
                    lViewCarikode.setAdapter(lAdapterCariKode3);
                    lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String sUkur = arrAGEN[position] + " - " + arrKETAGEN[position];
                            String sketer = arrKETAGEN[position];
                            etAGEN.setText(sUkur);
                            alertDialogPopUp.dismiss();
                            if (etSURVEYOR.getText().toString().trim().equals("")) {
                                etSURVEYOR.callOnClick();
                            }
                        }
                    });
                }
            }
        } else {
            ArrayList<String> xkode = new ArrayList();
            ArrayList<String> xket = new ArrayList();
            xkode.clear();
            xket.clear();
            if (filter != null || !filter.trim().equals("")) {
                if (arrAGEN != null) {
                    // The null check is on arrAGEN, but the search reads arrKODEAGEN, so both are
                    // expected to be loaded together. Entries are split like the dealer entries,
                    // with the code at 0 to 6 and the name from 9.
                    String[] sourceList = arrKODEAGEN;
                    int count = sourceList.length;

                    for (int idx = 0; idx < count; ++idx) {
                        String val = sourceList[idx];
                        if (val.toLowerCase().contains(filter.toLowerCase())) {
                            xkode.add(val.substring(0, 6));
                            xket.add(val.substring(9));
                        }
                    }

                    this.svkode = xkode.toArray(this.svkode = new String[xkode.size()]);
                    this.svket = xket.toArray(this.svket = new String[xket.size()]);
                    this.lAdapterCariKode3 = new ListAdapter_simple3(this.popupSearchDialogView.getContext(), this.svkode, this.svket);
                    this.lViewCarikode.setAdapter(this.lAdapterCariKode3);
                    this.lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String sUkur = PencairanActivity2.this.svkode[position] + " - " + PencairanActivity2.this.svket[position];
                            String sketer = PencairanActivity2.this.svket[position];
                            PencairanActivity2.this.etAGEN.setText(sUkur);
                            PencairanActivity2.this.alertDialogPopUp.dismiss();
                            if (PencairanActivity2.this.etSURVEYOR.getText().toString().trim().equals("")) {
                                PencairanActivity2.this.etSURVEYOR.callOnClick();
                            }

                        }
                    });
                }
            }
        }
    }

    /**
     * The full list shows surveyor codes with their per-row images in imgAO. A tap chains to the
     * type picker while type is still blank.
     */
    public void ListSURVEYOR(String filter) {
        if (filter.equals("") || filter == null) {
            arrkodeCari = new String[arrAO.length];
            if (arrAO.length > 0) {
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), arrAO, arrKETAO, imgAO);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String sUkur = arrAO[position] + " - " + arrKETAO[position];
                        String sketer = arrKETAO[position];
                        etSURVEYOR.setText(sUkur);
                        alertDialogPopUp.dismiss();
                        if (etJENIS.getText().toString().trim().equals("")) {
                            etJENIS.callOnClick();
                        }
                    }
                });
            }
        } else {
            ArrayList<String> xkode = new ArrayList();
            ArrayList<String> xket = new ArrayList();
            ArrayList<Integer> xicon = new ArrayList();
            xkode.clear();
            xket.clear();
            xicon.clear();

            if (filter != null || !filter.trim().equals("")) {
                // Entries are a 5-character code, " - ", then the name. For example, "AB123 -
                // Budi" gives "AB123" and "Budi" from index 8. Shorter entries throw.
                String[] sourceList = arrKODEAO;
                int count = sourceList.length;

                for (int idx = 0; idx < count; ++idx) {
                    String val = sourceList[idx];
                    if (val.toLowerCase().contains(filter.toLowerCase())) {
                        xkode.add(val.substring(0, 5));
                        xket.add(val.substring(8));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                this.svkode = xkode.toArray(this.svkode = new String[xkode.size()]);
                this.svket = xket.toArray(this.svket = new String[xket.size()]);
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);

                for (int n = 0; n < xicon.size(); ++n) {
                    imgsvkode[n] = temp[n];
                }

                this.lAdapterCariKode = new ListAdapter_simple(this.popupSearchDialogView.getContext(), this.svkode, this.svket, imgsvkode);
                this.lViewCarikode.setAdapter(this.lAdapterCariKode);
                this.lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String sUkur = PencairanActivity2.this.svkode[position] + " - " + PencairanActivity2.this.svket[position];
                        String sketer = PencairanActivity2.this.svket[position];
                        PencairanActivity2.this.etSURVEYOR.setText(sUkur);
                        PencairanActivity2.this.alertDialogPopUp.dismiss();
                        if (PencairanActivity2.this.etJENIS.getText().toString().trim().equals("")) {
                            PencairanActivity2.this.etJENIS.callOnClick();
                        }

                    }
                });
            }
        }
    }

    /**
     * Choosing from the full list resets ADM and moves focus to etTYPE. A pick from the filtered
     * list only sets the type and moves focus, and leaves ADM as it was.
     */
    public void ListJENIS(String filter) {
        if (filter.equals("") || filter == null) {
            arrkodeCari = new String[arrJENIS.length];

            if (arrJENIS.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrJENIS, arrKETJENIS);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String sUkur = arrJENIS[position] + " - " + arrKETJENIS[position];
                        String sketer = arrKETJENIS[position];
                        etJENIS.setText(sUkur);
                        alertDialogPopUp.dismiss();
                        etADM.setText("");
                        etADM.setEnabled(false);
                        getKODEADM();
                        etTYPE.requestFocus();

                    }
                });
            }

        } else {
            ArrayList<String> xkode = new ArrayList();
            ArrayList<String> xket = new ArrayList();
            xkode.clear();
            xket.clear();
            if (filter != null || !filter.trim().equals("")) {
                // Entries are a 1-character code, " - ", then the description. For example, "B -
                // Baru" gives "B" and "Baru" from index 4.
                String[] sourceList = arrKODEJENIS;
                int count = sourceList.length;

                for (int idx = 0; idx < count; ++idx) {
                    String val = sourceList[idx];
                    if (val.toLowerCase().contains(filter.toLowerCase())) {
                        xkode.add(val.substring(0, 1));
                        xket.add(val.substring(4));
                    }
                }

                this.svkode = xkode.toArray(this.svkode = new String[xkode.size()]);
                this.svket = xket.toArray(this.svket = new String[xket.size()]);
                this.lAdapterCariKode3 = new ListAdapter_simple3(this.popupSearchDialogView.getContext(), this.svkode, this.svket);
                this.lViewCarikode.setAdapter(this.lAdapterCariKode3);
                this.lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String sUkur = PencairanActivity2.this.svkode[position] + " - " + PencairanActivity2.this.svket[position];
                        String sketer = PencairanActivity2.this.svket[position];
                        PencairanActivity2.this.etJENIS.setText(sUkur);
                        PencairanActivity2.this.alertDialogPopUp.dismiss();
                        PencairanActivity2.this.etTYPE.requestFocus();
                    }
                });
            }
        }
    }

    /**
     * Only an empty filter is handled. When arrADM is empty, getKODEADM is called and the length
     * is checked again, so the list appears only if that call replaces arrADM before it returns.
     */
    public void ListADM(String filter) {
        if (filter.equals("") || filter == null) {
            arrkodeCari = new String[arrADM.length];
            if (Integer.valueOf(arrADM.length) == 0) {
                getKODEADM();
            }
            if (Integer.valueOf(arrADM.length) > 0 && arrADM.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrADM, arrKETADM);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String sUkur = arrADM[position] + " - " + arrKETADM[position];
                        etADM.setText(sUkur);
                        alertDialogPopUp.dismiss();
                        System.out.println("ad1");
                        // When subsidy is still blank, the flow ends by moving focus to it. No
                        // further picker is opened.
                        if (etSUBSIDI.getText().toString().trim().equals("")) {
                            etSUBSIDI.requestFocus();
                        }

                    }
                });
            }
        }

    }

    /**
     * Only an empty filter is handled. The first character of the chosen row decides whether the
     * spouse fields apply.
     */
    public void listSTATUS(String filter) {
        if (filter.equals("") || filter == null) {
            arrkodeCari = new String[arrSTATUS.length];

            if (arrSTATUS.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrSTATUS, arrKETSTATUS);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String sUkur = arrSTATUS[position] + " - " + arrKETSTATUS[position];

                        etSTATUS.setText(sUkur);
                        // The status code is read back from the field text, so it depends on
                        // arrSTATUS codes being a single character. For example, "1 - Kawin" gives
                        // "1".
                        sKODESTATUS = etSTATUS.getText().toString().substring(0, 1);

                        System.out.println("Kode : " + sUkur);
                        System.out.println("Kode : " + sKODESTATUS);
                        // Code "1" enables spouse name, spouse ID and birth date. Any other code
                        // clears them, including sTGLLAHIR, and disables them, so stale spouse
                        // data is not kept.
                        if (sKODESTATUS.equals("1")) {
                            etPASANGAN.setEnabled(true);
                            etKTPPASANGAN.setEnabled(true);
                            etTGLLAHIR.setEnabled(true);
                        } else {
                            etPASANGAN.setText("");
                            etKTPPASANGAN.setText("");
                            etTGLLAHIR.setText("");
                            sTGLLAHIR = "";
                            etPASANGAN.setEnabled(false);
                            etKTPPASANGAN.setEnabled(false);
                            etTGLLAHIR.setEnabled(false);
                        }
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    static int length = 720;

}
