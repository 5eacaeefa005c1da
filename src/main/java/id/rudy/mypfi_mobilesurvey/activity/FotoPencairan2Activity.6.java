/*
 * Uploads up to nine locally stored JPEG photos for one record, together with coordinates and
 * identifiers, to a SQL database through a single stored procedure, and shows two survey locations
 * on a Google map. The two save methods build the file names from nopk, bind each photo as a
 * binary stream beside the text fields, and report back only through the pesan and isSuccess
 * fields. ShowProgressBar shows a horizontal dialog that a background thread advances through a
 * Handler once every 700 ms. Helpers check Wi-Fi and mobile data state and convert coordinates to
 * address text and address text to coordinates. onMapReady places markers from lat/lng and
 * lat2/lng2, which must be set before the map becomes ready.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Locale;

// Saves photo and survey data to the server, shows the progress dialog during saving,
// checks network connectivity, looks up addresses from coordinates and sets up the map.
public class FotoPencairan2Activity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Result flag of the last save. simpanDATA3 and simpanDATA4 set it to false first, and it
     * becomes true only when the procedure's last returned row has sts true; as a boxed Boolean it
     * is null until a save has run.
     */
    Boolean isSuccess;

    /**
     * A new dialog is created by each ShowProgressBar call; the background thread and Handler
     * there read and advance whichever dialog this field holds at the time.
     */
    ProgressDialog progressDialog;
    /**
     * Static, so every instance shares it; getLOCATION2 builds its Geocoder from it, so it must be
     * set before that method runs.
     */
    private static Context context;

    /**
     * Free-text address that getLOCATION2 turns into lat3 and lng3.
     */
    String sALAMAT;
    /**
     * Used both as procedure parameter 2 and inside every photo file name, e.g. nopk "123" gives
     * PFI_123A.jpg through PFI_123I.jpg under strSDCardPathName.
     */
    String nopk;
    String ckodecbg;
    String cuserid;
    String tanggal2;

    /**
     * Position of the red marker in onMapReady and the camera target; it must be non-null by then,
     * because LatLng takes primitives and unboxing null throws.
     */
    Double lat, lng;
    /**
     * Position of the green marker in onMapReady, with the same non-null need as lat and lng.
     */
    Double lat2, lng2;
    /**
     * Output of getLOCATION2; both are 0.0 when the address finds no match.
     */
    Double lat3, lng3;
    /**
     * Snippets shown on the red and green markers respectively.
     */
    String addressText, addressText2;

    /**
     * Kept so that a repeated onMapReady can remove the old pair before adding new ones.
     */
    private Marker mMarker;
    private Marker mMarker2;

    private GoogleMap mMap;

    /**
     * Their displayed text, not the Double fields, is what the save methods send as parameters 14
     * and 15.
     */
    TextView tvlatitude,tvlongitude;
    /**
     * Message from the last save: either the procedure's pesan column or a fixed text set on
     * failure. It stays empty when the procedure returned no rows or the query threw.
     */
    String pesan;


    /**
     * Sends one record to procedure mp_CS with third argument "4" and returns nothing; the outcome
     * is read from pesan and isSuccess. It differs from simpanDATA4 only in that third argument.
     */
    public void simpanDATA3() {
        // Reset first, so a result from an earlier call never carries into this one.
        pesan = "";
        isSuccess = false;

        try {
            DBSQLConnection db= new DBSQLConnection();
            Connection Conn = db.openConnection();
            // A null connection is treated as missing network access; the save is skipped and only
            // the message is set.
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                // Each photo has a length and a stream. A missing file keeps its stream null and
                // its length 0, and both are still bound to the procedure as they are.
                int lenfotokonsumen = 0;
                int lenfotorumah = 0;
                int lenfotokendaraan = 0;
                int lenfototransaksi = 0;
                int lenfotostnk = 0;
                int lenfotoktp = 0;
                int lenfotokk = 0;
                int lenfotorangka = 0;
                int lenfotomesin = 0;

                FileInputStream fisfotokonsumen = null;
                FileInputStream fisfotorumah = null;
                FileInputStream fisfotokendaraan = null;
                FileInputStream fisfototransaksi = null;
                FileInputStream fisfotostnk = null;
                FileInputStream fisfotoktp = null;
                FileInputStream fisfotokk = null;
                FileInputStream fisfotorangka = null;
                FileInputStream fisfotomesin = null;
                // Any exception from opening files, binding or reading views lands in the matching
                // catch, which only prints it; pesan then stays empty, isSuccess stays false, and
                // the connection is still closed afterwards.
                try {
                    File pfotokonsumen = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "A.jpg");
                    if (pfotokonsumen.exists()) {
                        fisfotokonsumen = new FileInputStream(pfotokonsumen);
                        // The long file length is cast to int to fit the setBinaryStream overload
                        // that takes an int length.
                        lenfotokonsumen = (int) pfotokonsumen.length();
                        System.out.println("kons");
                    }
                    File pfotorumah = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "B.jpg");
                    if (pfotorumah.exists()) {
                        fisfotorumah = new FileInputStream(pfotorumah);
                        lenfotorumah = (int) pfotorumah.length();
                        System.out.println("rumah");
                    }
                    File pfotokendaraan = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "C.jpg");
                    if (pfotokendaraan.exists()) {
                        fisfotokendaraan = new FileInputStream(pfotokendaraan);
                        lenfotokendaraan = (int) pfotokendaraan.length();
                        System.out.println("kendaraan");
                    }
                    File pfototransaksi = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "D.jpg");
                    if (pfototransaksi.exists()) {
                        fisfototransaksi = new FileInputStream(pfototransaksi);
                        lenfototransaksi = (int) pfototransaksi.length();
                        System.out.println("trans");
                    }
                    File pfotostnk = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "E.jpg");
                    if (pfotostnk.exists()) {
                        fisfotostnk = new FileInputStream(pfotostnk);
                        lenfotostnk = (int) pfotostnk.length();
                        System.out.println("stnk");
                    }
                    File pfotoktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "F.jpg");
                    if (pfotoktp.exists()) {
                        fisfotoktp = new FileInputStream(pfotoktp);
                        lenfotoktp = (int) pfotoktp.length();
                        System.out.println("ktp");
                    }
                    File pfotokk = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "G.jpg");
                    if (pfotokk.exists()) {
                        fisfotokk = new FileInputStream(pfotokk);
                        lenfotokk = (int) pfotokk.length();
                        System.out.println("kk");
                    }
                    File pfotorangka = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "H.jpg");
                    if (pfotorangka.exists()) {
                        fisfotorangka = new FileInputStream(pfotorangka);
                        lenfotorangka = (int) pfotorangka.length();
                        System.out.println("rangka");
                    }
                    File pfotomesin = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "I.jpg");
                    if (pfotomesin.exists()) {
                        fisfotomesin = new FileInputStream(pfotomesin);
                        lenfotomesin = (int) pfotomesin.length();
                        System.out.println("mesin");
                    }

                    // If tvlatitude is null, this throws and the inner catch ends the save before
                    // any query runs.
                    System.out.println(tvlatitude.getText().toString());
                    System.out.println(tanggal2);

                    // JDBC call escape syntax with 16 placeholders. Positions must follow the
                    // procedure's parameter order, so inserting a value means renumbering every
                    // index after it.
                    PreparedStatement prep = Conn.prepareStatement("{call mp_CS(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1, ckodecbg);
                    prep.setString(2, nopk);
                    // The only value that differs from simpanDATA4, which passes "5" here.
                    prep.setString(3, "4");
                    prep.setString(4, tanggal2);
                    // Each stream is read using the length given beside it, so the length must
                    // come from the same file as the stream.
                    prep.setBinaryStream(5,fisfotokonsumen,lenfotokonsumen);
                    prep.setBinaryStream(6,fisfotorumah,lenfotorumah);
                    prep.setBinaryStream(7,fisfotokendaraan,lenfotokendaraan);
                    prep.setBinaryStream(8,fisfototransaksi,lenfototransaksi);
                    prep.setBinaryStream(9,fisfotostnk,lenfotostnk);
                    prep.setBinaryStream(10,fisfotoktp,lenfotoktp);
                    prep.setBinaryStream(11,fisfotokk,lenfotokk);
                    prep.setBinaryStream(12,fisfotorangka,lenfotorangka);
                    prep.setBinaryStream(13,fisfotomesin,lenfotomesin);
                    prep.setString(14,tvlatitude.getText().toString());
                    prep.setString(15,tvlongitude.getText().toString());
                    prep.setString(16, cuserid);

                    try{
                        // Each returned row overwrites the previous one, so the last row decides
                        // the outcome. Example: rows with sts true and then sts false leave
                        // isSuccess false with the fixed failure text.
                        ResultSet resultSet = prep.executeQuery();
                        while (resultSet.next()) {
                            pesan=resultSet.getString("pesan");
                            if(resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                // A false sts replaces the server's message with a fixed one, so
                                // the server text is kept only on success.
                                pesan = "Data gagal disimpan!";
                            }
                        }
                    }catch (Exception e) {e.printStackTrace();}
                } catch (Exception e) {e.printStackTrace();}
            }
            // Reached whether or not the inner work threw, because the inner catches absorb every
            // exception.
            if (Conn != null) {
                Conn.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Only failures outside the inner try come here, such as creating DBSQLConnection,
            // opening the connection or closing it. isSuccess is not changed here.
            pesan = "Proses simpan data gagal";
        }
    }


    /**
     * Same flow as simpanDATA3, with the same files, bindings and result handling; only the third
     * procedure argument differs.
     */
    public void simpanDATA4() {
        pesan = "";
        isSuccess = false;

        try {
            DBSQLConnection db= new DBSQLConnection();
            Connection Conn = db.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                int lenfotokonsumen = 0;
                int lenfotorumah = 0;
                int lenfotokendaraan = 0;
                int lenfototransaksi = 0;
                int lenfotostnk = 0;
                int lenfotoktp = 0;
                int lenfotokk = 0;
                int lenfotorangka = 0;
                int lenfotomesin = 0;

                FileInputStream fisfotokonsumen = null;
                FileInputStream fisfotorumah = null;
                FileInputStream fisfotokendaraan = null;
                FileInputStream fisfototransaksi = null;
                FileInputStream fisfotostnk = null;
                FileInputStream fisfotoktp = null;
                FileInputStream fisfotokk = null;
                FileInputStream fisfotorangka = null;
                FileInputStream fisfotomesin = null;
                try {
                    File pfotokonsumen = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "A.jpg");
                    if (pfotokonsumen.exists()) {
                        fisfotokonsumen = new FileInputStream(pfotokonsumen);
                        lenfotokonsumen = (int) pfotokonsumen.length();
                        System.out.println("kons");
                    }
                    File pfotorumah = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "B.jpg");
                    if (pfotorumah.exists()) {
                        fisfotorumah = new FileInputStream(pfotorumah);
                        lenfotorumah = (int) pfotorumah.length();
                        System.out.println("rumah");
                    }
                    File pfotokendaraan = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "C.jpg");
                    if (pfotokendaraan.exists()) {
                        fisfotokendaraan = new FileInputStream(pfotokendaraan);
                        lenfotokendaraan = (int) pfotokendaraan.length();
                        System.out.println("kendaraan");
                    }
                    File pfototransaksi = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "D.jpg");
                    if (pfototransaksi.exists()) {
                        fisfototransaksi = new FileInputStream(pfototransaksi);
                        lenfototransaksi = (int) pfototransaksi.length();
                        System.out.println("trans");
                    }
                    File pfotostnk = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "E.jpg");
                    if (pfotostnk.exists()) {
                        fisfotostnk = new FileInputStream(pfotostnk);
                        lenfotostnk = (int) pfotostnk.length();
                        System.out.println("stnk");
                    }
                    File pfotoktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "F.jpg");
                    if (pfotoktp.exists()) {
                        fisfotoktp = new FileInputStream(pfotoktp);
                        lenfotoktp = (int) pfotoktp.length();
                        System.out.println("ktp");
                    }
                    File pfotokk = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "G.jpg");
                    if (pfotokk.exists()) {
                        fisfotokk = new FileInputStream(pfotokk);
                        lenfotokk = (int) pfotokk.length();
                        System.out.println("kk");
                    }
                    File pfotorangka = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "H.jpg");
                    if (pfotorangka.exists()) {
                        fisfotorangka = new FileInputStream(pfotorangka);
                        lenfotorangka = (int) pfotorangka.length();
                        System.out.println("rangka");
                    }
                    File pfotomesin = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "I.jpg");
                    if (pfotomesin.exists()) {
                        fisfotomesin = new FileInputStream(pfotomesin);
                        lenfotomesin = (int) pfotomesin.length();
                        System.out.println("mesin");
                    }

                    System.out.println(tvlatitude.getText().toString());
                    System.out.println(tanggal2);

                    PreparedStatement prep = Conn.prepareStatement("{call mp_CS(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1, ckodecbg);
                    prep.setString(2, nopk);
                    // "5" here against "4" in simpanDATA3; everything else sent is identical.
                    prep.setString(3, "5");
                    prep.setString(4, tanggal2);
                    prep.setBinaryStream(5,fisfotokonsumen,lenfotokonsumen);
                    prep.setBinaryStream(6,fisfotorumah,lenfotorumah);
                    prep.setBinaryStream(7,fisfotokendaraan,lenfotokendaraan);
                    prep.setBinaryStream(8,fisfototransaksi,lenfototransaksi);
                    prep.setBinaryStream(9,fisfotostnk,lenfotostnk);
                    prep.setBinaryStream(10,fisfotoktp,lenfotoktp);
                    prep.setBinaryStream(11,fisfotokk,lenfotokk);
                    prep.setBinaryStream(12,fisfotorangka,lenfotorangka);
                    prep.setBinaryStream(13,fisfotomesin,lenfotomesin);
                    prep.setString(14,tvlatitude.getText().toString());
                    prep.setString(15,tvlongitude.getText().toString());
                    prep.setString(16, cuserid);

                    try{
                        ResultSet resultSet = prep.executeQuery();
                        while (resultSet.next()) {
                            pesan=resultSet.getString("pesan");
                            if(resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }
                        }
                    }catch (Exception e) {e.printStackTrace();}
                } catch (Exception e) {e.printStackTrace();}
            }
            if (Conn != null) {
                Conn.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses simpan data gagal";
        }
    }








    /**
     * Shows a non-cancelable horizontal dialog with maximum 100 and starts a thread that asks a
     * Handler every 700 ms to add one step, so the bar fills in about 100 × 700 ms = 70 s. ikode
     * picks the message: 0 gives the plain text, 1 gives 2/4, 2 gives 3/4, and any other value
     * gives 4/4. Nothing in this method dismisses the dialog.
     */
    private void ShowProgressBar(int ikode) {
        //Initialize a new Handler.
        final Handler handle = new Handler() {
            // The no-argument Handler binds to the calling thread's Looper, so each increment runs
            // there; this method therefore needs to be called from a thread with a Looper,
            // normally the UI thread.
            @Override
            public void handleMessage(Message msg) {
                // Advance the progress bar by one step
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };
        //Initialize the progressDialog
        progressDialog = new ProgressDialog(FotoPencairan2Activity.this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        // Only the message text depends on ikode; the maximum and the pace are the same for every
        // value.
        if (ikode == 0) {
            progressDialog.setMessage("\nSimpan data ke server...");
        }else if (ikode == 1){
            progressDialog.setMessage("\nSimpan data ke server 2/4...");
        }else if (ikode == 2){
            progressDialog.setMessage("\nSimpan data ke server 3/4...");
        }else{
            progressDialog.setMessage("\nSimpan data ke server 4/4...");
        }
        //Set the progress style horizontal
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Display the progress bar
        progressDialog.show();
        // Keep the user from dismissing the dialog
        progressDialog.setCancelable(false);
        // The below code help to update the progress bar
        new Thread(new Runnable() {
            // The loop reads progressDialog afresh at each check, so after a later ShowProgressBar
            // call this older thread also advances the newer dialog.
            @Override
            public void run() {
                try {
                    while (progressDialog.getProgress()
                            <= progressDialog.getMax()) {
                        // The sleep comes first, so the first step lands 700 ms after the dialog
                        // appears.
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The action-bar Up button, android.R.id.home, is handled as Back; other items go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Hides the soft keyboard using the window token of the activity's focused view; with no
     * focused view it does nothing.
     */
    public void dismissKeyboard(Activity act){
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (act.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

    /**
     * Calls ConnectivityManager's hidden getMobileDataEnabled through reflection, since it is not
     * public API. Any failure, including the method being absent from the runtime class, leaves
     * the answer false.
     */
    public boolean isMobileDataEnabled(){
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Resolves to the runtime class of cm; getDeclaredMethod then searches only the
            // methods declared on that exact class, not on its superclasses.
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean)method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessible private API
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    /**
     * Reports whether the Wi-Fi radio is switched on, not whether it is connected. WifiManager
     * comes from the application context, and any exception yields false.
     */
    public boolean isWifiEnabled(){
        boolean mobileDataEnabled = false;
        WifiManager mng = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            mobileDataEnabled = mng.isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    /**
     * Reverse-geocodes one coordinate pair into at most one address and joins all of its lines
     * with a newline after each, e.g. lines "L0" and "L1" give "L0\nL1\n". An IOException or no
     * result gives an empty string. The call blocks while the geocoder looks up, and a null xlat
     * or xlng throws on unboxing without being caught.
     */
    public String getLOCATION(Double xlat,Double xlng){
        Geocoder geocoder = new Geocoder(FotoPencairan2Activity.this, Locale.getDefault());
        List<Address> addresses = null;
        String caddressText = "";
        try {
            addresses = geocoder.getFromLocation(xlat, xlng, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            StringBuilder strReturnedAddress = new StringBuilder("");
            // getMaxAddressLineIndex is inclusive, hence <=; it is -1 when there are no lines, so
            // the loop is skipped and the result stays empty.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                strReturnedAddress.append(address.getAddressLine(i)).append("\n");
            }
            caddressText = strReturnedAddress.toString();
        }
        System.out.println(caddressText);
        return caddressText;
    }

    /**
     * Forward-geocodes sALAMAT, asking for up to five matches but using only the first, and stores
     * its coordinates in lat3 and lng3. No match sets both to 0.0, and an IOException leaves them
     * as they were.
     */
    public void getLOCATION2(){
        Geocoder coder = new Geocoder(context);
        try {
            List<Address> address = coder.getFromLocationName(sALAMAT, 5);

            if (address == null || address.isEmpty()) {
                lat3 = 0.0;
                lng3 = 0.0;
            } else {
                Address location = address.get(0);
                lat3 = location.getLatitude();
                lng3 = location.getLongitude();

            }
            System.out.println("lat3 : " + lat3);
            System.out.println("lng3 : " + lng3);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Places a red marker at lat/lng with addressText and a green marker at lat2/lng2 with
     * addressText2, then moves the camera to the red one at zoom 16. Any exception, such as a null
     * coordinate, is printed and stops the drawing partway; mMap and the zoom controls are already
     * set by then.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap)
    {
        System.out.println("2");
        try {
            mMap = googleMap;
            mMap.getUiSettings().setZoomControlsEnabled(true);
            LatLng lokasi = new LatLng(lat, lng);
            LatLng lokasi2 = new LatLng(lat2, lng2);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(lokasi);
            markerOptions.title("Lokasi Geser");
            markerOptions.snippet(addressText);
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));

            MarkerOptions markerOptions2 = new MarkerOptions();
            markerOptions2.position(lokasi2);
            markerOptions2.snippet(addressText2);
            markerOptions2.title("Lokasi Foto");
            markerOptions2.icon((BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));

            // Removing the previous markers keeps repeated calls from stacking duplicates on the
            // map.
            if (mMarker != null) {
                mMarker.remove();
            }
            if (mMarker2 != null) {
                mMarker2.remove();
            }

            mMarker = mMap.addMarker(markerOptions);
            mMarker.setPosition(lokasi);
            mMarker2 = mMap.addMarker(markerOptions2);
            mMarker2.setPosition(lokasi2);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(lokasi).zoom(16).build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            // moveCamera jumps straight to the position without animation.
            mMap.moveCamera(cameraUpdate);

            try {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
