package id.rudy.mypfi_mobilesurvey.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class PencairanActivity2 extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    DataHelper dbcenter;

    private String TAG = "MyActivity";
    private ProgressDialog pDialog;
    Boolean isAdadata;
    ProgressDialog progressDialog;
    String z;
    Boolean isSuccess;
    String pesan;

    String[] arrSTATUS;
    String[] arrKETSTATUS;
    String[] arrKODESTATUS;
    String[] arrIDENTITAS;
    String[] arrKETIDENTITAS;
    String[] arrKODEIDENTITAS;
    String[] arrCAMAT;
    String[] arrKETCAMAT;
    String[] arrKODECAMAT;
    String[] arrKERJA;
    String[] arrKETKERJA;
    String[] arrKODEKERJA;
    String[] arrGELAR;
    String[] arrKETGELAR;
    String[] arrKODEGELAR;
    String[] arrSEKTOR;
    String[] arrKETSEKTOR;
    String[] arrKODESEKTOR;
    String[] arrHASIL;
    String[] arrKETHASIL;
    String[] arrKODEHASIL;
    EditText etNOKTP;
    String nopk;
    String noktp;
    static String strSDCardPathName="";
    ImageView ivTTDCS,ivTTDKONS,ivTTDKONS2;

    String ckodecbg="";

    Button btnNOPK, btnSIMPAN;
    EditText etNOPK;
    /**
     * Loads the lookup lists for the form from the server, one stored procedure call per list, all
     * filtered by the branch code in ckodecbg. Each list fills three parallel arrays: the code,
     * its description and a "code - description" label, so equal indexes refer to the same row.
     */
    public void listTABLE()
    {
        pesan = "";
        isSuccess = false;
        isAdadata = false;

        try {

                Connection Conn = new DBSQLConnection().openConnection();
                // With no connection, pesan says so and every array keeps its previous value;
                // Conn.close() below then throws on null, and that exception is caught and
                // printed.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    ArrayList<String> xarrSTATUS = new ArrayList<>();
                    ArrayList<String> xarrKETSTATUS = new ArrayList<>();
                    ArrayList<String> xarrKODESTATUS = new ArrayList<>();
                    String query = "exec mp_INFOTBL ?,'7'";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    ResultSet rs = stmt.executeQuery();
                    int cc=0;
                    while(rs.next()){
                        xarrSTATUS.add(rs.getString("kode"));
                        xarrKETSTATUS.add(rs.getString("Keterangan"));
                        xarrKODESTATUS.add(rs.getString("kode")+" - "+rs.getString("Keterangan"));
                        cc++;
                    }
                    // An empty result leaves the previous arrays as they were, and they may still
                    // be null, so callers must check them before use.
                    if(cc>0)
                    {
                        arrSTATUS = xarrSTATUS.toArray(new String[xarrSTATUS.size()]);
                        arrKETSTATUS = xarrKETSTATUS.toArray(new String[xarrKETSTATUS.size()]);
                        arrKODESTATUS = xarrKODESTATUS.toArray(new String[xarrKODESTATUS.size()]);

                    }
                    stmt.close();
                    rs.close();

                    ArrayList<String> xarrIDENTITAS = new ArrayList<>();
                    ArrayList<String> xarrKETIDENTITAS = new ArrayList<>();
                    ArrayList<String> xarrKODEIDENTITAS = new ArrayList<>();
                    String query1 = "exec mp_INFOTBL ?,'6'";
                    PreparedStatement stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    ResultSet rs1 = stmt1.executeQuery();
                    int cc1=0;
                    while(rs1.next()){
                        xarrIDENTITAS.add(rs1.getString("kode"));
                        xarrKETIDENTITAS.add(rs1.getString("Keterangan"));
                        xarrKODEIDENTITAS.add(rs1.getString("kode")+" - "+rs1.getString("Keterangan"));
                        cc1++;
                    }
                    if(cc1>0)
                    {
                        arrIDENTITAS = xarrIDENTITAS.toArray(new String[xarrIDENTITAS.size()]);
                        arrKETIDENTITAS = xarrKETIDENTITAS.toArray(new String[xarrKETIDENTITAS.size()]);
                        arrKODEIDENTITAS = xarrKODEIDENTITAS.toArray(new String[xarrKODEIDENTITAS.size()]);

                    }
                    stmt1.close();
                    rs1.close();

                    ArrayList<String> xarrCAMAT = new ArrayList<>();
                    ArrayList<String> xarrKETCAMAT = new ArrayList<>();
                    ArrayList<String> xarrKODECAMAT = new ArrayList<>();
                    // The icon lists here and below are filled for some lists but never copied
                    // into a field, so they are discarded when the method returns.
                    ArrayList<Integer> xiconCAMAT = new ArrayList<>();
                    String query2 = "exec mp_INFOTBL ?,'1'";
                    PreparedStatement stmt2 = Conn.prepareStatement(query2);
                    stmt2.setString(1, ckodecbg);
                    rs1 = stmt2.executeQuery();
                    cc1=0;
                    while(rs1.next()){
                        xarrCAMAT.add(rs1.getString("kode"));
                        xarrKETCAMAT.add(rs1.getString("Keterangan"));
                        xarrKODECAMAT.add(rs1.getString("kode")+" - "+rs1.getString("Keterangan"));
                        cc1++;
                    }
                    if(cc1>0)
                    {
                        arrCAMAT = xarrCAMAT.toArray(new String[xarrCAMAT.size()]);
                        arrKETCAMAT = xarrKETCAMAT.toArray(new String[xarrKETCAMAT.size()]);
                        arrKODECAMAT = xarrKODECAMAT.toArray(new String[xarrKODECAMAT.size()]);

                    }
                    stmt2.close();
                    rs1.close();

                    ArrayList<String> xarrKERJA = new ArrayList<>();
                    ArrayList<String> xarrKETKERJA = new ArrayList<>();
                    ArrayList<String> xarrKODEKERJA = new ArrayList<>();
                    ArrayList<Integer> xiconKERJA = new ArrayList<>();
                    String query3 = "exec mp_INFOTBL ?,'2'";
                    PreparedStatement stmt3 = Conn.prepareStatement(query3);
                    stmt3.setString(1, ckodecbg);
                    rs1 = stmt3.executeQuery();
                    cc1=0;
                    while(rs1.next()){
                        xarrKERJA.add(rs1.getString("kode"));
                        xarrKETKERJA.add(rs1.getString("Keterangan"));
                        xarrKODEKERJA.add(rs1.getString("kode")+" - "+rs1.getString("Keterangan"));
                        xiconKERJA.add(R.drawable.ic_no_avatar);
                        cc1++;
                    }
                    if(cc1>0)
                    {
                        arrKERJA = xarrKERJA.toArray(new String[xarrKERJA.size()]);
                        arrKETKERJA = xarrKETKERJA.toArray(new String[xarrKETKERJA.size()]);
                        arrKODEKERJA = xarrKODEKERJA.toArray(new String[xarrKODEKERJA.size()]);

                    }
                    stmt3.close();
                    rs1.close();

                    ArrayList<String> xarrGELAR = new ArrayList<>();
                    ArrayList<String> xarrKETGELAR = new ArrayList<>();
                    ArrayList<String> xarrKODEGELAR = new ArrayList<>();
                    ArrayList<Integer> xiconGELAR = new ArrayList<>();
                    String query4 = "exec mp_INFOTBL ?,'8'";
                    PreparedStatement stmt4 = Conn.prepareStatement(query4);
                    stmt4.setString(1, ckodecbg);
                    rs1 = stmt4.executeQuery();
                    cc1=0;
                    while(rs1.next()){
                        xarrGELAR.add(rs1.getString("kode"));
                        xarrKETGELAR.add(rs1.getString("Keterangan"));
                        xarrKODEGELAR.add(rs1.getString("kode")+" - "+rs1.getString("Keterangan"));
                        xiconGELAR.add(R.drawable.ic_no_avatar);
                        cc1++;
                    }
                    if(cc1>0)
                    {
                        arrGELAR = xarrGELAR.toArray(new String[xarrGELAR.size()]);
                        arrKETGELAR = xarrKETGELAR.toArray(new String[xarrKETGELAR.size()]);
                        arrKODEGELAR = xarrKODEGELAR.toArray(new String[xarrKODEGELAR.size()]);

                    }
                    stmt4.close();
                    rs1.close();

                    ArrayList<String> xarrSEKTOR = new ArrayList<>();
                    ArrayList<String> xarrKETSEKTOR = new ArrayList<>();
                    ArrayList<String> xarrKODESEKTOR = new ArrayList<>();
                    ArrayList<Integer> xiconSEKTOR = new ArrayList<>();
                    String query5 = "exec mp_INFOTBL ?,'9'";
                    PreparedStatement stmt5 = Conn.prepareStatement(query5);
                    stmt5.setString(1, ckodecbg);
                    rs1 = stmt5.executeQuery();
                    cc1=0;
                    while(rs1.next()){
                        xarrSEKTOR.add(rs1.getString("kode"));
                        xarrKETSEKTOR.add(rs1.getString("Keterangan"));
                        xarrKODESEKTOR.add(rs1.getString("kode")+" - "+rs1.getString("Keterangan"));
                        xiconSEKTOR.add(R.drawable.ic_no_avatar);
                        cc1++;
                    }
                    if(cc1>0)
                    {
                        arrSEKTOR = xarrSEKTOR.toArray(new String[xarrSEKTOR.size()]);
                        arrKETSEKTOR = xarrKETSEKTOR.toArray(new String[xarrKETSEKTOR.size()]);
                        arrKODESEKTOR = xarrKODESEKTOR.toArray(new String[xarrKODESEKTOR.size()]);

                    }
                    stmt5.close();
                    rs1.close();

                    ArrayList<String> xarrHASIL = new ArrayList<>();
                    ArrayList<String> xarrKETHASIL = new ArrayList<>();
                    ArrayList<String> xarrKODEHASIL = new ArrayList<>();
                    ArrayList<Integer> xiconHASIL = new ArrayList<>();
                    String query6 = "exec mp_INFOTBL ?,'10'";
                    PreparedStatement stmt6 = Conn.prepareStatement(query6);
                    stmt6.setString(1, ckodecbg);
                    ResultSet rs2 = stmt6.executeQuery();
                    int cc2=0;
                    while(rs2.next()){
                        xarrHASIL.add(rs2.getString("kode"));
                        xarrKETHASIL.add(rs2.getString("Keterangan"));
                        xarrKODEHASIL.add(rs2.getString("kode")+" - "+rs2.getString("Keterangan"));
                        xiconHASIL.add(R.drawable.ic_no_avatar);
                        cc2++;
                    }
                    if(cc2>0)
                    {
                        arrHASIL = xarrHASIL.toArray(new String[xarrHASIL.size()]);
                        arrKETHASIL = xarrKETHASIL.toArray(new String[xarrKETHASIL.size()]);
                        arrKODEHASIL = xarrKODEHASIL.toArray(new String[xarrKODEHASIL.size()]);

                    }
                    stmt6.close();
                    rs2.close();

                }

                // Statements and result sets are closed one by one only on the normal path; an
                // exception part way through skips the remaining closes and Conn.close().
                Conn.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "....1");
        if (progressDialog!= null && progressDialog.isShowing())
        {progressDialog.cancel();}
        if (pDialog!= null && pDialog.isShowing())
        {
            pDialog.cancel();
        }
        System.out.println("des");
        // Tells the list screen to reload when it comes back into view, whether or not anything
        // was saved.
        ListPencairanActivity.bswip=true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a signature image in its ImageView: "0" shows the first consumer signature, "1" the
     * second, and any other value the TTDCS image. The file name is the storage path, then
     * ckodecbg, then nopk, then a fixed suffix, so nopk must be set before this is called.
     */
    public void uploadTTD(String kodeft)
    {
            if (kodeft.equals("0"))
            {
                File photo = new File(strSDCardPathName + ckodecbg + nopk + "TTDKONSUMEN.jpg");
                Uri imgPhoto = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(this, "id.rudy.mypfi_mobilesurvey.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                // A new timestamp signature on every load makes Glide treat the file as a new
                // image, so a signature redrawn under the same file name is not served from the
                // cache.
                Glide.with(this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature( String.valueOf(System.currentTimeMillis()) ))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTDKONS);
                ivTTDKONS.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            else if (kodeft.equals("1"))
            {
                File photo = new File(strSDCardPathName+ckodecbg+nopk+"TTDKONSUMEN2.jpg");
                Uri imgPhoto = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(this, "id.rudy.mypfi_mobilesurvey.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature( String.valueOf(System.currentTimeMillis()) ))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTDKONS2);
                ivTTDKONS2.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            else
            {
                File photo = new File(strSDCardPathName+ckodecbg+nopk+"TTDCS.jpg");
                Uri imgPhoto = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(this, "id.rudy.mypfi_mobilesurvey.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature( String.valueOf(System.currentTimeMillis()) ))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTDCS);
                ivTTDCS.setScaleType(ImageView.ScaleType.FIT_XY);
            }
    }

    /**
     * Deletes every .jpg file directly inside spath and leaves subfolders alone. listFiles returns
     * null when the path is missing or is not a directory, and then nothing happens.
     */
    private void hpsFILE(String spath) {
        try {

            String PATH = spath;
            new File(PATH);
            File folder = new File(PATH);
            File[] files = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            });
            if (files != null) {
                for (File file2 : files) {
                    // A file that cannot be deleted is reported and skipped so the rest are still
                    // removed; the second delete below runs only after a delete that already
                    // succeeded.
                    if (!file2.delete()) {
                        System.err.println("Can't remove " + file2.getAbsolutePath());
                        continue;
                    }

                    file2.delete();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as hpsFILE, but for .pdf files.
     */
    private void hpsFILEPDF(String spath) {
        try {

            String PATH = spath;
            new File(PATH);
            File folder = new File(PATH);
            File[] files = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".pdf");
                }
            });
            if (files != null) {
                for (File file2 : files) {
                    if (!file2.delete()) {
                        System.err.println("Can't remove " + file2.getAbsolutePath());
                        continue;
                    }

                    file2.delete();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void dismissKeyboard(Activity activity)
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard from, so the call
        // is skipped.
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    public boolean isMobileDataEnabled() {
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // getMobileDataEnabled is a hidden ConnectivityManager method reached through
            // reflection; if it is not found or cannot be called, the exception is printed and
            // false is returned.
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean)method.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mobileDataEnabled;
    }

    /**
     * Returns false if the WifiManager call throws.
     */
    public boolean isWifiEnabled() {
        boolean wifiEnabled = false;
        WifiManager mng = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            wifiEnabled = mng.isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiEnabled;
    }

    /**
     * Runs simpanDATA off the UI thread, keeps the screen on and shows a progress dialog while it
     * runs, then clears the form and the local row on success.
     */
    public class saveDATA extends AsyncTask<String,String,String> {
        View vw;
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // A dialog left over from an earlier run is dismissed and dropped first so
            // ShowProgressBar does not stack a second one on top of it.
            try {
                if (progressDialog!= null && progressDialog.isShowing())
                {progressDialog.dismiss();progressDialog=null;}
            } catch (Exception e) {
                e.printStackTrace();
            }

            ShowProgressBar();
            // The screen stays on during the save so the device does not sleep while the network
            // call is in progress; onPostExecute removes the flag again.
            PencairanActivity2.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r){
            PencairanActivity2.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // progressDialog is only ever assigned to null in this class (in onPreExecute), so
            // this line relies on ShowProgressBar having set it again before the task finishes;
            // otherwise it throws a NullPointerException outside the try block.
            if(progressDialog.isShowing())
                progressDialog.dismiss();

            try {
                Toast.makeText(PencairanActivity2.this, r, Toast.LENGTH_SHORT).show();
                // isSuccess is read on the UI thread after doInBackground wrote it on a worker
                // thread; AsyncTask publishes the background result before onPostExecute, so the
                // flag written by simpanDATA or the catch block is visible here.
                if (isSuccess) {
                    dbcenter = new DataHelper(PencairanActivity2.this);
                    SQLiteDatabase db = dbcenter.getWritableDatabase();
                    // The local row is deleted only after the save succeeds, so a failed upload
                    // keeps the record in the pencairan table for another attempt; nopk is bound
                    // as a parameter rather than concatenated.
                    db.execSQL("delete from pencairan where nopk = ?;", new Object[]{nopk});
                    db.close();
                    dbcenter.close();

                    btnSIMPAN.setEnabled(false);
                    clearTEXT();
                    keyTEXT(false);
                    btnNOPK.setText("GO");
                    etNOPK.setEnabled(true);
                    etNOPK.setText("");
                    etNOPK.requestFocus();
                    etNOKTP.setText("");
                    ListPencairanActivity.bswip = true;

                    // When noktp was set, the screen closes after a successful save instead of
                    // resetting for another entry, and the list is refreshed because bswip was set
                    // just above.
                    if (noktp!=null)
                    {
                        finish();
                    }
                } else {
                    // This toast follows the server message already shown above, so a failure
                    // shows two toasts in a row.
                    Toast.makeText(PencairanActivity2.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e){}
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                simpanDATA();
                // z takes whatever simpanDATA left in pesan; onPostExecute shows it as a toast,
                // and on an exception the exception message is shown instead.
                z=pesan;
            } catch (Exception ex)
            {
                isSuccess=false;
                z=ex.getMessage();
            }
            return z;
        }
    }

}
