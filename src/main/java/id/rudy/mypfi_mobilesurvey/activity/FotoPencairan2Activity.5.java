/*
 * Uploads up to twelve JPEG photos for the record nopk to a stored procedure over JDBC, along with
 * the coordinates shown in two text views, the user id and a date, and leaves the outcome in
 * isSuccess and pesan. simpanDATA opens a branch connection chosen by ckodecbg and fills twenty
 * parameters, including sFOTO and the photos lettered J to L. simpanDATA2 opens the default
 * connection and sends only the photos lettered A to I, in a sixteen-parameter call. Helper
 * methods rotate a bitmap to match its EXIF orientation, scale a bitmap to a maximum side, read
 * GPS tags from a file and search a view tree for a Toolbar. The string fields, text views and
 * ivTMPUSAHA must be set before either upload runs, and the static context must be set before
 * rotateImageIfRequired is called.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.exifinterface.media.ExifInterface;
import com.google.android.gms.maps.OnMapReadyCallback;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

/**
 * Activity that also implements OnMapReadyCallback. The upload methods block on network and file
 * I/O, and they report results only through the shared fields pesan and isSuccess.
 */
public class FotoPencairan2Activity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * In simpanDATA, the L photo is sent only while this view holds a drawable.
     */
    ImageView ivTMPUSAHA;

    /**
     * Boxed flag, reset to false at the start of each upload and set true only by a result row
     * whose sts column is true.
     */
    Boolean isSuccess;

    /**
     * Holds the server message from the last result row, or a fixed local message when there is no
     * connection, a row reports failure, or an outer exception occurs.
     */
    String pesan;

    /**
     * Static so the static rotateImageIfRequired can reach a content resolver. It must be assigned
     * before that method runs.
     */
    private static Context context;
    /**
     * Its text is sent unparsed as parameter 14, and tvlongitude's text as parameter 15, in both
     * uploads.
     */
    TextView tvlatitude;
    TextView tvlongitude;
    /**
     * nopk builds the photo file names, ckodecbg picks the branch connection and is parameter 1,
     * tanggal2 is parameter 4, cuserid is parameter 16, and sFOTO is parameter 19 in simpanDATA
     * only.
     */
    String nopk, ckodecbg, tanggal2, cuserid, sFOTO;
    /**
     * Opens the Uri through the content resolver, reads the EXIF orientation, and returns a new
     * rotated bitmap for 90, 180 or 270 degrees. The input bitmap is recycled in those cases. Any
     * other orientation value, including the mirrored ones, returns the input bitmap unchanged.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        ExifInterface ei = null;
        try {

            InputStream ii;
            // Failures while opening the stream or parsing EXIF are swallowed by the empty catch
            // below.
            ii = context.getContentResolver().openInputStream(selectedImage);
            System.out.println("ii : " + ii);
            ei = new ExifInterface(ii);
        } catch (Exception e) {

        }
        // When the tag is absent, the default ORIENTATION_NORMAL is returned, so control reaches
        // the default branch and the bitmap is returned as is.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    /**
     * Copies the whole bitmap through a rotation matrix with filtering on. Rotating a 400x300
     * bitmap by 90 degrees yields a 300x400 one.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        // The source pixels are freed here, so callers must use only the returned bitmap and never
        // touch img again.
        img.recycle();
        return rotatedImg;
    }

    /**
     * Fixes one side at maxSize and derives the other from the width-to-height ratio, truncating
     * it to an int. For any bitmap with positive sides the ratio is above zero, so width becomes
     * maxSize. For example, 4000x3000 with maxSize 1024 gives a ratio of 1.333 and a result of
     * 1024x768. A 3000x4000 bitmap gives a ratio of 0.75 and a result of 1024x1365.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        System.out.println(width);

        float bitmapRatio = (float) width / (float) height;

        if (bitmapRatio > 0) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }



    /**
     * Returns a Location with an empty provider string. Latitude and longitude are filled only
     * when the file carries EXIF GPS tags; otherwise they keep the Location defaults of zero. An
     * IOException is printed, and the same Location is still returned.
     */
    public Location readGeoTagImage(String imagePath) {
        Location loc = new Location("");
        try {
            ExifInterface exif = new ExifInterface(imagePath);

            float[] latlong = new float[2];
            // getLatLong writes latitude into index 0 and longitude into index 1, and returns
            // false when the GPS tags are missing or unreadable.
            if (exif.getLatLong(latlong)) {
                loc.setLatitude(latlong[0]);
                loc.setLongitude(latlong[1]);
            }

            String date = exif.getAttribute(ExifInterface.TAG_DATETIME);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");


        } catch (IOException e) {
            e.printStackTrace();
        }

        return loc;
    }


    /**
     * Depth-first search that checks each node before its children, so it returns the first
     * Toolbar found along the earliest child branch, or the view itself if it is one. Leaf views,
     * trees without a Toolbar, and any exception during the walk all give null.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                }
                for (int i = 0; i < viewGroup.getChildCount(); i++) {

                    // Recurses into each child in index order and stops at the first non-null hit.
                    ViewGroup actionBar = getActionBar(viewGroup.getChildAt(i));
                    if (actionBar != null) {
                        return actionBar;
                    }

                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Collects the twelve photo files lettered A to L, binds them with the text fields to the
     * procedure call, then reads the result rows into pesan and isSuccess. Both fields are reset
     * first so that earlier state never leaks into this run.
     */
    public void simpanDATA() {
        pesan = "";
        isSuccess = false;

        Connection Conn=null;
        try {
            // A null connection is reported as a connectivity message, and no statement is
            // prepared.
            Conn = new DBSQLConnection().openConnectionCBG(ckodecbg, "");
            if (Conn==null) {
                pesan = "Check Your Internet Access!";
                isSuccess=false;
            }
            else {

                // A photo whose file is missing keeps a null stream and a length of 0, and is
                // bound that way to its slot.
                int lenfotokonsumen = 0;
                int lenfotorumah = 0;
                int lenfotokendaraan = 0;
                int lenfototransaksi = 0;
                int lenfotostnk = 0;
                int lenfotoktp = 0;
                int lenfotokk = 0;
                int lenfotorangka = 0;
                int lenfotomesin = 0;
                int lenfotointerview = 0;
                int lenfotolain = 0;
                int lenfototmpusaha = 0;
                FileInputStream fisfotokonsumen = null;
                FileInputStream fisfotorumah = null;
                FileInputStream fisfotokendaraan = null;
                FileInputStream fisfototransaksi = null;
                FileInputStream fisfotostnk = null;
                FileInputStream fisfotoktp = null;
                FileInputStream fisfotokk = null;
                FileInputStream fisfotorangka = null;
                FileInputStream fisfotomesin = null;
                FileInputStream fisfotointerview = null;
                FileInputStream fisfotolain = null;
                FileInputStream fisfototmpusaha = null;
                try {
                    // Files live under LoginActivity.strSDCardPathName and are named PFI_ + nopk +
                    // a letter. For nopk "123", this one is PFI_123A.jpg. Letters A to L map, in
                    // order, to the variables declared above.
                    File pfotokonsumen = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "A.jpg");
                    if (pfotokonsumen.exists()) {
                        fisfotokonsumen = new FileInputStream(pfotokonsumen);
                        // File.length returns a long, but this setBinaryStream overload takes an
                        // int, so the length is cast. A file of 2 GB or more would give a wrong
                        // length.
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

                    File pfotointerview = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "J.jpg");
                    if (pfotointerview.exists()) {
                        fisfotointerview = new FileInputStream(pfotointerview);
                        lenfotointerview = (int) pfotointerview.length();
                        System.out.println("interview");
                    }

                    File pfotolain = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "K.jpg");
                    if (pfotolain.exists()) {
                        fisfotolain = new FileInputStream(pfotolain);
                        lenfotolain = (int) pfotolain.length();
                        System.out.println("lain");
                    }

                    File pfototmpusaha = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "L.jpg");
                    if (pfototmpusaha.exists()) {
                        // A file left on disk from an earlier capture is ignored unless ivTMPUSAHA
                        // currently shows an image. In that case slot 20 stays null with length 0.
                        if(ivTMPUSAHA.getDrawable()!=null) {
                            fisfototmpusaha = new FileInputStream(pfototmpusaha);
                            lenfototmpusaha = (int) pfototmpusaha.length();
                            System.out.println("lain");
                        }
                    }


                    System.out.println(tvlatitude.getText().toString());
                    System.out.println(tanggal2);
                    System.out.println(ckodecbg);
                    PreparedStatement cs;
                    // Parameter order must match the procedure: 1 branch, 2 nopk, 3 the constant
                    // "1", 4 date, 5 to 13 photos A to I, 14 and 15 coordinates, 16 user, 17 and
                    // 18 photos J and K, 19 sFOTO, 20 photo L.
                    cs = Conn.prepareStatement("{call mp_FOTOPENCAIRAN(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    cs.setString(1, ckodecbg);
                    cs.setString(2, nopk);
                    cs.setString(3, "1");
                    cs.setString(4, tanggal2);
                    cs.setBinaryStream(5, fisfotokonsumen, lenfotokonsumen);
                    cs.setBinaryStream(6, fisfotorumah, lenfotorumah);
                    cs.setBinaryStream(7, fisfotokendaraan, lenfotokendaraan);
                    cs.setBinaryStream(8, fisfototransaksi, lenfototransaksi);
                    cs.setBinaryStream(9, fisfotostnk, lenfotostnk);
                    cs.setBinaryStream(10, fisfotoktp, lenfotoktp);
                    cs.setBinaryStream(11, fisfotokk, lenfotokk);
                    cs.setBinaryStream(12, fisfotorangka, lenfotorangka);
                    cs.setBinaryStream(13, fisfotomesin, lenfotomesin);
                    cs.setString(14, tvlatitude.getText().toString());
                    cs.setString(15, tvlongitude.getText().toString());
                    cs.setString(16, cuserid);
                    cs.setBinaryStream(17, fisfotointerview, lenfotointerview);
                    cs.setBinaryStream(18, fisfotolain, lenfotolain);
                    cs.setString(19, sFOTO);
                    cs.setBinaryStream(20, fisfototmpusaha, lenfototmpusaha);

                    try {
                        // Each row overwrites pesan, so the last row decides the outcome. A row
                        // with sts false replaces the server text with a fixed failure message. If
                        // no rows come back, pesan stays empty and isSuccess stays false.
                        ResultSet rs = cs.executeQuery();
                        while (rs.next()) {
                            pesan = rs.getString("pesan");
                            if (rs.getBoolean("sts")) {
                                isSuccess = true;

                            } else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";

                            }

                        }
                    } catch (Exception ex) {
                        // Errors from executing or reading the query are only printed, so pesan
                        // and isSuccess keep the values from the rows already read.
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    // Errors while opening files or binding parameters are only printed as well.
                    // The method then goes on to close the connection without a result.
                    ex.printStackTrace();

                }

            }

            Conn.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Any exception from opening or closing the connection lands here and overwrites
            // pesan. isSuccess keeps whatever value it already had.
            pesan="Proses simpan data gagal";
        }
    }

    /**
     * Follows the same steps as simpanDATA, but uses the default connection and a
     * sixteen-parameter procedure. It sends only photos A to I, the constant "3" and no sFOTO, so
     * photos J, K and L are never read here.
     */
    public void simpanDATA2() {
        pesan = "";
        isSuccess = false;

        Connection Conn = null;
        try {
            // Unlike simpanDATA, the connection does not depend on ckodecbg, although ckodecbg is
            // still sent as parameter 1.
            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                // As above, a missing file leaves its slot bound as a null stream of length 0.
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
                    PreparedStatement cs;
                    // Parameter order: 1 branch, 2 nopk, 3 the constant "3", 4 date, 5 to 13
                    // photos A to I, 14 and 15 coordinates, 16 user. Any change must match the
                    // procedure's signature.
                    cs = Conn.prepareStatement("{call mp_CS(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    cs.setString(1, ckodecbg);
                    cs.setString(2, nopk);
                    cs.setString(3, "3");
                    cs.setString(4, tanggal2);
                    cs.setBinaryStream(5, fisfotokonsumen, lenfotokonsumen);
                    cs.setBinaryStream(6, fisfotorumah, lenfotorumah);
                    cs.setBinaryStream(7, fisfotokendaraan, lenfotokendaraan);
                    cs.setBinaryStream(8, fisfototransaksi, lenfototransaksi);
                    cs.setBinaryStream(9, fisfotostnk, lenfotostnk);
                    cs.setBinaryStream(10, fisfotoktp, lenfotoktp);
                    cs.setBinaryStream(11, fisfotokk, lenfotokk);
                    cs.setBinaryStream(12, fisfotorangka, lenfotorangka);
                    cs.setBinaryStream(13, fisfotomesin, lenfotomesin);
                    cs.setString(14, tvlatitude.getText().toString());
                    cs.setString(15, tvlongitude.getText().toString());
                    cs.setString(16, cuserid);


                    try {
                        // The same row rules as simpanDATA apply: the last row wins, sts false
                        // substitutes the fixed failure text, and no rows leaves an empty pesan
                        // with isSuccess false.
                        ResultSet rs = cs.executeQuery();
                        while (rs.next()) {
                            pesan = rs.getString("pesan");
                            if (rs.getBoolean("sts")) {
                                isSuccess = true;

                            } else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";

                            }

                        }
                    } catch (Exception ex) {
                        // Query failures are only printed and leave the result fields as they are.
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                }

            }

            Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Failures in opening or closing the connection replace pesan with this generic
            // message, and isSuccess is not changed here.
            pesan = "Proses simpan data gagal";
        }
    }

}
