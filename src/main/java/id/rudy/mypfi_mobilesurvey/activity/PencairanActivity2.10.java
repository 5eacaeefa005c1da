package id.rudy.mypfi_mobilesurvey.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

// This file shows one part of the PencairanActivity2 class: the background tasks that verify
// the entered data and that load the survey and lookup lists. It uses
// these members declared elsewhere in the class:
//   public void getDATA()
//   public void loadSURVEY()
//   public void loadTEMP() throws Exception
//   public void checkDATA()
//   public void clearTEXT()
//   public void keyTEXT(Boolean val)
public class PencairanActivity2 extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Background task that runs checkDATA off the UI thread and, when it reports no message, asks
     * the user to confirm the entered data before saving is enabled.
     */
    public class CheckVERIFIKASI extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try
            {
                // Any dialog left over from a previous run is closed first so that dismissing in
                // onPostExecute does not leave an orphaned dialog on screen.
                if (pDialog!=null&&pDialog.isShowing())
                {
                    pDialog.dismiss();pDialog = null;
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            pDialog = new ProgressDialog(PencairanActivity2.this);
            pDialog.setMessage("Verifikasi Data...");
            pDialog.setIndeterminate(false);
            // The dialog can be cancelled by the user, but that does not stop the background
            // check.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            String ys="Ya";String no="Tidak";
            try {
                pDialog.dismiss();
                // An empty result means checkDATA found nothing to report; any text is shown as a
                // toast and the confirmation dialog is not offered. If r is null the exception is
                // swallowed and nothing is shown.
                if(!r.equals(""))
                {
                    Toast.makeText(PencairanActivity2.this, r, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //pop up data yang diinputkan sudah benar
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only confirming locks the inputs and enables saving; declining
                            // leaves the form editable and the verify button still active.
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    keyTEXT(false);

                                    btnSIMPAN.setVisibility(View.VISIBLE);
                                    btnSIMPAN.setEnabled(true);
                                    btnSIMPAN.setText("Simpan");
                                    // Verify is disabled once confirmed so the same data cannot be
                                    // re-verified while the save button is active.
                                    btnVERIFIKASI.setEnabled(false);
                                    fab.setEnabled(true);fab2.setEnabled(true);fab3.setEnabled(true);
                                    fab4.setEnabled(true);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(PencairanActivity2.this);
                    builder.setMessage("Yakin data yang diinput sudah benar?").setPositiveButton(ys, dialogClickListener)
                            .setNegativeButton(no, dialogClickListener).setCancelable(false).show();
                }
            }
            catch (Exception ex)
            {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The shared flags are reset before checking so results from an earlier run do not
            // leak into this one.
            pesan="";
            isAdadata=false;
            isSuccess=false;
            try
            {
                checkDATA();
                // The outcome is handed back through the shared field z, so onPostExecute reads
                // whatever message checkDATA left in pesan.
                z=pesan;
            }
            catch (Exception ex)
            {
                isSuccess=false;
                z=ex.getMessage();
                Log.i(TAG, "Error");
            }
            return z;
        }
    }

    /**
     * Background task that fetches the application by getDATA, then fills the form and the lookup
     * lists for orders, tenors, dealers, AOs and types.
     */
    public class CheckData extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avi.setVisibility(View.VISIBLE);avi.show();
            bgImage.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            avi.hide();
            try {
                // A non-empty message is always shown, even when loading succeeded, so it can
                // appear before the form is filled.
                if(!r.equals(""))
                {
                    Toast.makeText(PencairanActivity2.this, r, Toast.LENGTH_SHORT).show();
                }

                if (isSuccess)
                {
                    // Success with no matching record clears and unlocks the form for new input
                    // instead of loading anything.
                    if (isAdadata)
                    {
                        System.out.println("p1");
                        //muncul data permohonan
                        loadSURVEY();

                        try
                        {
                            // This opens a database connection and runs every lookup query on the
                            // UI thread inside onPostExecute, so the screen is blocked until all
                            // lists are loaded.
                            DBSQLConnection kt=new DBSQLConnection();
                            Connection Conn = kt.openConnection();

                            if (Conn != null) {
                                // Once a record is loaded the KTP and PK number fields are locked,
                                // and the PK button is relabelled so it serves to clear the loaded
                                // record.
                                etNOKTP.setEnabled(false);etNOPK.setEnabled(false);btnNOPK.setText("X");
                                keyTEXT(true);etADM.setEnabled(false);
                                fab.setEnabled(false);fab2.setEnabled(false);
                                fab4.setEnabled(false);
                                // The customer signature button is hidden only when a signature
                                // stream exists and sHR08 is "T".
                                if(imTTDCS!=null&&sHR08.equals("T")) fab4.setVisibility(View.GONE);
                                // When sSTS is empty the spouse fields stay disabled.
                                if (sSTS.equals("")) {etPASANGAN.setEnabled(false);etKTPPASANGAN.setEnabled(false);etTGLLAHIR.setEnabled(false);}
                                // sMYT is set to "T" together with checking the matching radio
                                // button so the stored value and the UI agree.
                                sMYT="T";rbMT.setChecked(true);etPENERIMA.requestFocus();

                                if(imTTDCS!=null)
                                {
                                    Uri imgPhotos;
                                    // The file name is the storage path, branch code and nopk
                                    // joined with no separator, so it must match the name used
                                    // when the signature image was saved.
                                    File photos = new File(strSDCardPathName + ckodecbg+nopk+"TTDCS.jpg");
                                    if (Build.VERSION.SDK_INT >= 24) {imgPhotos = FileProvider.getUriForFile(getApplicationContext(), "id.rudy.mypfi_mobilesurvey.provider", photos);}
                                    else {imgPhotos=Uri.fromFile(photos);}
                                    // A signature built from the current time gives Glide a new
                                    // cache key on every load, so a re-captured signature file is
                                    // shown instead of a cached older image.
                                    Glide.with(PencairanActivity2.this).load(imgPhotos).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTDCS);
                                    ivTTDCS.setPadding(8,8,8,8);
                                    ivTTDCS.setScaleType(ImageView.ScaleType.FIT_XY);
                                }
                                if (imTTDP!=null)
                                {
                                    Uri imgPhotos;
                                    File photos = new File(strSDCardPathName + ckodecbg+nopk+"TTDKONSUMEN2.jpg");
                                    if (Build.VERSION.SDK_INT >= 24) {imgPhotos = FileProvider.getUriForFile(getApplicationContext(), "id.rudy.mypfi_mobilesurvey.provider", photos);}
                                    else {imgPhotos=Uri.fromFile(photos);}
                                    Glide.with(PencairanActivity2.this).load(imgPhotos).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTDKONS2);
                                    ivTTDKONS2.setPadding(8,8,8,8);
                                    ivTTDKONS2.setScaleType(ImageView.ScaleType.FIT_XY);
                                }

                                //isi SORDER
                                ArrayList<String> xarrSorder = new ArrayList<String>();ArrayList<String> xarrNamaSorder = new ArrayList<String>();ArrayList<String> xarrKodeSorder = new ArrayList<String>();ArrayList<Integer> xiconSorder=new ArrayList<Integer>();
                                // Each lookup list runs on the same connection in turn, closing
                                // its statement before the next query reuses the stmt and rs
                                // variables; an exception in any step skips the remaining lists
                                // and loadTEMP, and the connection is then never closed.
                                String query = "exec mp_PENCAIRAN ?,'1'";
                                PreparedStatement stmt = Conn.prepareStatement(query);
                                stmt.setString(1, ckodecbg);
                                ResultSet rs = stmt.executeQuery();
                                int cc=0;
                                while (rs.next())
                                {
                                    xarrSorder.add(rs.getString("kdorder"));
                                    xarrNamaSorder.add(rs.getString("Keterangan"));
                                    xarrKodeSorder.add(rs.getString("kdorder")+" - "+rs.getString("Keterangan"));
                                    xiconSorder.add(R.drawable.ic_no_avatar);cc++;
                                }
                                if(cc>0)
                                {
                                    arrSORDER=new String[xarrSorder.size()];arrSORDER=xarrSorder.toArray(arrSORDER);
                                    arrNamaSORDER=new String[xarrNamaSorder.size()];arrNamaSORDER=xarrNamaSorder.toArray(arrNamaSORDER);
                                    arrKodeSORDER=new String[xarrKodeSorder.size()];arrKodeSORDER=xarrKodeSorder.toArray(arrKodeSORDER);
                                    imgSORDER=new int[xiconSorder.size()];Integer[] temp=xiconSorder.toArray(new Integer[xiconSorder.size()]);
                                    for (int i=0;i<xiconSorder.size();i++){imgSORDER[i]=temp[i];}
                                }

                                stmt.close();rs.close();

                                //isi TENOR
                                ArrayList<String> xarrTENOR = new ArrayList<String>();ArrayList<String> xarrKETTENOR = new ArrayList<String>();ArrayList<String> xarrKETTENOR2 = new ArrayList<String>();
                                query="exec mp_INFOTBL ?,'34'";
                                stmt = Conn.prepareStatement(query);
                                stmt.setString(1, ckodecbg);
                                rs = stmt.executeQuery();cc=0;
                                while (rs.next())
                                {
                                    xarrTENOR.add(rs.getString("kode"));
                                    // The label uses the column "Kode" while the value uses
                                    // "kode"; column labels are matched case-insensitively by
                                    // JDBC, so both read the same field, e.g. a code of "12" gives
                                    // "12 Bulan".
                                    xarrKETTENOR.add(rs.getString("Kode").trim()+" Bulan");
                                    // The second tenor description is always empty, kept only so
                                    // the three tenor arrays stay the same length.
                                    xarrKETTENOR2.add("");cc++;
                                }

                                if (cc>0)
                                {
                                    arrTENOR=new String[xarrTENOR.size()];arrTENOR=xarrTENOR.toArray(arrTENOR);
                                    arrKETTENOR=new String[xarrKETTENOR.size()];arrKETTENOR=xarrKETTENOR.toArray(arrKETTENOR);
                                    arrKETTENOR2=new String[xarrKETTENOR2.size()];arrKETTENOR2=xarrKETTENOR2.toArray(arrKETTENOR2);
                                }

                                stmt.close();rs.close();

                                //isi DEALER
                                ArrayList<String> xarrDEALER = new ArrayList<String>();ArrayList<String> xarrKETDEALER = new ArrayList<String>();ArrayList<String> xarrKODEDEALER = new ArrayList<String>();
                                query="exec mp_PENCAIRAN ?,'2'";
                                stmt = Conn.prepareStatement(query);
                                stmt.setString(1, ckodecbg);
                                rs = stmt.executeQuery();cc=0;
                                while (rs.next())
                                {
                                    xarrDEALER.add(rs.getString("kdsupplier"));
                                    xarrKETDEALER.add(rs.getString("Keterangan"));
                                    xarrKODEDEALER.add(rs.getString("kdsupplier")+" - "+rs.getString("Keterangan"));cc++;
                                }

                                if (cc>0)
                                {
                                    arrDEALER=new String[xarrDEALER.size()];arrDEALER=xarrDEALER.toArray(arrDEALER);
                                    arrKETDEALER=new String[xarrKETDEALER.size()];arrKETDEALER=xarrKETDEALER.toArray(arrKETDEALER);
                                    arrKODEDEALER=new String[xarrKODEDEALER.size()];arrKODEDEALER=xarrKODEDEALER.toArray(arrKODEDEALER);
                                }

                                stmt.close();rs.close();

                                //isi AO
                                ArrayList<String> xarrAO = new ArrayList<String>();ArrayList<String> xarrKETAO = new ArrayList<String>();ArrayList<String> xarrKODEAO = new ArrayList<String>();ArrayList<Integer> xiconAO=new ArrayList<Integer>();
                                // The AO list is filtered by branch, status and posko code; the
                                // three empty string literals fill the procedure's unused
                                // positional parameters.
                                query="exec mp_PENCAIRAN ?,'3','','','',?,?";
                                stmt = Conn.prepareStatement(query);
                                stmt.setString(1, ckodecbg);
                                stmt.setString(2, cstatus);
                                stmt.setString(3, ckodenposko);
                                rs = stmt.executeQuery();cc=0;
                                while (rs.next())
                                {
                                    xarrAO.add(rs.getString("kdsurveyor"));
                                    xarrKETAO.add(rs.getString("Keterangan"));
                                    xarrKODEAO.add(rs.getString("kdsurveyor")+" - "+rs.getString("Keterangan"));
                                    xiconAO.add(R.drawable.ic_no_avatar);cc++;
                                }

                                if (cc>0)
                                {
                                    arrAO=new String[xarrAO.size()];arrAO=xarrAO.toArray(arrAO);
                                    arrKETAO=new String[xarrKETAO.size()];arrKETAO=xarrKETAO.toArray(arrKETAO);
                                    arrKODEAO=new String[xarrKODEAO.size()];arrKODEAO=xarrKODEAO.toArray(arrKODEAO);
                                    imgAO=new int[xiconAO.size()];Integer[] temp=xiconAO.toArray(new Integer[xiconAO.size()]);
                                    for (int i=0;i<xiconAO.size();i++){imgAO[i]=temp[i];}
                                }

                                stmt.close();rs.close();

                                //isi JENIS
                                ArrayList<String> xarrJENIS = new ArrayList<String>();ArrayList<String> xarrKETJENIS = new ArrayList<String>();ArrayList<String> xarrKODEJENIS = new ArrayList<String>();
                                query="exec mp_PENCAIRAN ?,'4'";
                                stmt = Conn.prepareStatement(query);
                                stmt.setString(1, ckodecbg);
                                rs = stmt.executeQuery();cc=0;
                                while (rs.next())
                                {
                                    xarrJENIS.add(rs.getString("kdjenis"));
                                    xarrKETJENIS.add(rs.getString("Keterangan"));
                                    xarrKODEJENIS.add(rs.getString("kdjenis")+" - "+rs.getString("Keterangan"));cc++;
                                }

                                if (cc>0)
                                {
                                    arrJENIS=new String[xarrJENIS.size()];arrJENIS=xarrJENIS.toArray(arrJENIS);
                                    arrKETJENIS=new String[xarrKETJENIS.size()];arrKETJENIS=xarrKETJENIS.toArray(arrKETJENIS);
                                    arrKODEJENIS=new String[xarrKODEJENIS.size()];arrKODEJENIS=xarrKODEJENIS.toArray(arrKODEJENIS);
                                }

                                stmt.close();rs.close();

                                //muncul data temp
                                loadTEMP();
                            }
                            else
                            {
                                // The toast text here is empty, so a failed connection gives no
                                // readable message.
                                Toast.makeText(PencairanActivity2.this, "", Toast.LENGTH_SHORT).show();
                            }

                            Conn.close();
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                    else
                    {
                        clearTEXT();
                        keyTEXT(false);
                    }
                }
                else
                {
                    // A false isSuccess is reported as a server connection failure whatever the
                    // actual cause was.
                    Toast.makeText(PencairanActivity2.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception ex)
            {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            try
            {
                getDATA();
                z=pesan;
            }
            catch (Exception ex)
            {
                // Exceptions from getDATA are turned into a message instead of crashing the task,
                // and onPostExecute then shows it.
                isSuccess=false;
                z=ex.getMessage();
            }
            return z;
        }
    }

    private AVLoadingIndicatorView avi;ImageView bgImage;
    int[] imgAO;int[] imgSORDER;String[] arrAO;String[] arrKETAO; String[] arrKODEAO;
    String[] arrTENOR;String[] arrKETTENOR; String[] arrKETTENOR2;
    String[] arrDEALER;String[] arrKETDEALER; String[] arrKODEDEALER;
    String[] arrSORDER;String[] arrNamaSORDER;String[] arrKodeSORDER;
    String[] arrJENIS;String[] arrKETJENIS; String[] arrKODEJENIS;
    EditText etNOKTP;EditText etNOPK;EditText etPASANGAN;EditText etKTPPASANGAN;EditText etTGLLAHIR;EditText etADM;EditText etPENERIMA;ImageView ivTTDCS; ImageView ivTTDKONS2;
    FloatingActionButton fab2; FloatingActionButton fab3; FloatingActionButton fab; FloatingActionButton fab4;Button btnSIMPAN;Button btnNOPK;Button btnVERIFIKASI;
    String sHR08;String sSTS;String sMYT;InputStream imTTDCS;InputStream imTTDP;
    RadioButton rbMT;
    static String strSDCardPathName = "";
    private ProgressDialog pDialog;private String TAG = "MyActivity";String nopk;
    String z;Boolean isSuccess;Boolean isAdadata;String pesan;
    String ckodecbg=""; String cstatus=""; String ckodenposko="";
}
