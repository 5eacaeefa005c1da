package id.rudy.mypfi_mobilesurvey.activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.List;

import pl.aprilapps.easyphotopicker.EasyImage;

// Activity that handles photo capture, gallery selection and loading of stored
// survey photos and data for a disbursement record.
public class FotoPencairan2Activity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Coordinates for the record: loaded from the "latitude" and "longitude" columns in getData,
     * reset to 0.0 when selectImage runs with sKODE "B", and copied into lat and lng once a record
     * is found.
     */
    Double dlatitude;
    Double dlongitude;
    /**
     * Holds the "legal" column of the loaded record and is logged after loading.
     */
    boolean bLEGAL;
    /**
     * Holds the "sfoto" column, trimmed, so a NULL value there throws inside getData and ends in
     * its generic failure message.
     */
    String sFOTO;
    /**
     * Holds the integer "efoto" column of the loaded record.
     */
    int iEFOTO;

    /**
     * Shared across instances because it is static; CLEAR_ reads its theme, so it must be assigned
     * before CLEAR_ runs or the calls on API 21 and later fail.
     */
    private static Context context;

    /**
     * Record key sent to the stored procedure and used in every downloaded file name; getData
     * rejects values shorter than 9 characters but accepts longer ones.
     */
    String nopk;
    /**
     * Integer amounts read from the "cair" and "ang" columns; cair is logged after loading.
     */
    int cair, ang2;
    /**
     * Second coordinate pair, read from the "LATTAKEPIC" and "lNGTAKEPIC" columns and kept
     * separate from dlatitude and dlongitude.
     */
    Double lat2,lng2;

    /**
     * Both formatters are applied to the same "tanggal" date to produce tanggal and tanggal2, so
     * both must be initialized before getData is called.
     */
    SimpleDateFormat dateFormat,dateFormat2;

    /**
     * Outcome flags for getData: isSuccess means the connection and query ran without an
     * exception, isAdadata means a matching row was found; both are reset to false at the start of
     * every call.
     */
    Boolean isSuccess,isAdadata;
    /**
     * Message for the caller, empty after a successful lookup and set to a short error text on
     * each failure path.
     */
    String pesan;
    /**
     * Made visible by getData when the key is too short.
     */
    ImageView bgImage;

    /**
     * The twelve photo buttons that CLEAR_ resets to the camera icon.
     */
    FloatingActionButton fab0,fab1,fab2,fab3,fab4,fab5,fab6,fab7,fab8,fab9,fab10,fab11;
    /**
     * Puts the plain camera icon back on all twelve buttons, giving every photo slot the same
     * empty look again.
     */
    private void CLEAR_()
    {
        // On API 21 and later the two-argument getDrawable applies the theme; the one-argument
        // form is kept for older devices where that overload does not exist.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab5.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab5.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab6.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab6.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab7.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab7.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab8.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab8.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab9.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab9.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab10.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab10.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        { fab11.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));}
        else {fab11.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));}

    }
    /**
     * Clears the preview that matches the current sKODE, then offers camera, gallery or cancel;
     * both the camera and the gallery return their result under request code 1.
     */
    private void selectImage()
    {
        // sKODE must be non-null here because equals is called on it; only "B" and "J" clear a
        // preview, and any other code goes straight to the dialog.
        if (sKODE.equals("B"))
        {
            ivRUMAH.setImageResource(0);
            // The coordinates are cleared together with the "B" photo, so the shown location stops
            // belonging to a photo that is no longer displayed.
            dlatitude = new Double("0.0");
            dlongitude = new Double("0.0");
            tvlatitude.setText(String.valueOf(dlatitude));
            tvlongitude.setText(String.valueOf(dlongitude));
        }
        else if (sKODE.equals("J"))
        {
            ivINTERVIEW.setImageResource(0);
        }
        // The click handler matches these labels by their text, so a renamed label must also be
        // changed in the comparisons below.
        final CharSequence[] items = {"Camera", "Gallery","Cancel"};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {

                    // If no app can handle image capture, resolveActivity returns null and the
                    // choice does nothing.
                    Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                        File photoFile = null;
                        try {

                            // An IOException is swallowed and leaves photoFile null, so the camera
                            // is simply not started.
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                        }
                        if (photoFile != null) {

                            Uri ImageCaptureUri;
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                ImageCaptureUri = FileProvider.getUriForFile(FotoPencairan2Activity.this, "id.rudy.mypfi_mobilesurvey.provider", photoFile);
                            } else {
                                ImageCaptureUri = Uri.fromFile(photoFile);
                            }

                            // With EXTRA_OUTPUT set, the camera writes the full image to this URI
                            // instead of returning it in the result intent.
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);

                            // The list is non-empty because resolveActivity succeeded above;
                            // pinning the first package starts that camera directly, with no app
                            // chooser.
                            List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                            takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                            // Request code 1 is also used for the gallery branch, so the result
                            // arrives under the same code whichever source was picked.
                            startActivityForResult(takePictureIntent, 1);
                        }
                    }
                } else if (items[item].equals("Gallery")) {
                    // Opens a picker over the images in shared external storage; the chosen image
                    // comes back as a URI in the result intent.
                    Intent takePictureIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        try {

                            createImageFile();
                        } catch (IOException ex) {
                        }
                        startActivityForResult(takePictureIntent, 1);
                    }
                } else if (items[item].equals("Cancel")) {
                    // Cancel only closes the dialog, but any preview cleared above stays cleared.
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Alternative picker that hands both sources to EasyImage, passing 1 for camera and 2 for
     * gallery as the type value that EasyImage gives back with its result.
     */
    private void selectImage2()
    {
        final CharSequence[] items = {"Take Photo", "Choose from Library","Cancel"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Index 2, Cancel, has no case and falls through; clicking a list item closes the
                // dialog anyway.
                switch (item) {
                    case 0: // kamera
                        EasyImage.openCamera(FotoPencairan2Activity.this, 1);
                        break;
                    case 1: // gallery
                        EasyImage.openGallery(FotoPencairan2Activity.this, 2);
                        break;
                }
            }
        });
        builder.create();
        builder.show();
    }


    /**
     * Looks up one record by ckodecbg and nopk, fills the text, number and coordinate fields, and
     * writes each stored photo to local storage; it blocks on the network and file I/O and reports
     * only through pesan, isSuccess and isAdadata.
     */
    public void getData()
    {
        pesan="";
        isSuccess = false;
        isAdadata = false;
        // For example, a 7-character nopk stops here with a message, and no connection is opened.
        if (nopk.length() < 9)
        {
            pesan="Nopk harus 9 digit";
            bgImage.setVisibility(View.VISIBLE);
        }
        else
        {
            try {
                // A null connection means the database could not be reached; this is reported as a
                // connectivity problem rather than thrown.
                Connection Conn = new DBSQLConnection().openConnection();

                if (Conn==null)
                {
                    pesan="Check Your Internet Access!";
                    isSuccess = false;
                }
                else {
                    System.out.println(ckodecbg);

                    // Calls the stored procedure with the branch code first and the record key
                    // second, bound as parameters below.
                    String query1 = "exec mp_CS ?,?";

                    PreparedStatement stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    stmt1.setString(2, nopk);
                    ResultSet rs1 = stmt1.executeQuery();
                    // Only the first row is used; when there is none, the "not found" branch runs.
                    if (rs1.next())
                    {
                        System.out.println(rs1.getString("penerima"));
                        // trim is applied to several string columns, so a NULL in any of them
                        // throws and lands in the outer catch with the generic failure message.
                        nama=rs1.getString("penerima").trim();
                        // The same date column is formatted twice, once with each formatter.
                        tanggal=dateFormat.format(rs1.getDate("tanggal"));
                        tanggal2=dateFormat2.format(rs1.getDate("tanggal"));
                        cair=rs1.getInt("cair");
                        ang2=rs1.getInt("ang");
                        tenor=rs1.getString("tenor");
                        kendaraan=rs1.getString("kendaraan").trim();
                        warnatahun=rs1.getString("warnatahun").trim();
                        bpkbpolisi=rs1.getString("bpkbpolisi").trim();
                        rangkamesin=rs1.getString("rangkamesin");
                        // The twelve photo columns are kept as streams and written to files below
                        // while the result set is still open.
                        imKONSUMEN = rs1.getBinaryStream("ikonsumen");
                        imRUMAH = rs1.getBinaryStream("irumah");
                        imKENDARAAN = rs1.getBinaryStream("ikendaraan");
                        imTRANSAKSI = rs1.getBinaryStream("itransaksi");
                        imSTNK = rs1.getBinaryStream("istnk");
                        imKTP = rs1.getBinaryStream("iktp");
                        imKK = rs1.getBinaryStream("ikk");
                        imRANGKA = rs1.getBinaryStream("irangka");
                        imMESIN = rs1.getBinaryStream("imesin");
                        imINTERVIEW = rs1.getBinaryStream("iinterview");
                        imLAIN = rs1.getBinaryStream("ilain");
                        imTMPUSAHA = rs1.getBinaryStream("tmpusaha");
                        // getDouble returns a primitive that is boxed here, so the null guards
                        // just below keep these fields non-null before they are used later.
                        dlatitude=rs1.getDouble("latitude");
                        dlongitude=rs1.getDouble("longitude");
                        lat2=rs1.getDouble("LATTAKEPIC");
                        lng2=rs1.getDouble("lNGTAKEPIC");
                        sALAMAT=rs1.getString("alamat");
                        bLEGAL=rs1.getBoolean("legal");
                        sFOTO=rs1.getString("sfoto").trim();
                        iEFOTO=rs1.getInt("efoto");


                        dlatitude = (dlatitude == null) ? 0D : dlatitude.doubleValue();
                        dlongitude = (dlongitude == null) ? 0D : dlongitude.doubleValue();

                        lat2 = (lat2 == null) ? 0D : lat2.doubleValue();
                        lng2 = (lng2 == null) ? 0D : lng2.doubleValue();

                        System.out.println("cair : "+cair);
                        System.out.println("lat2 : "+lat2);
                        System.out.println("ing2 : "+lng2);
                        System.out.println(sALAMAT);
                        System.out.println("Legal : "+bLEGAL);
                        System.out.println("eFOTO : "+iEFOTO);

                        // Each photo is saved as "PFI_" + nopk + a slot letter + ".jpg" under
                        // LoginActivity.strSDCardPathName; for nopk "123456789" this one becomes
                        // PFI_123456789A.jpg.
                        if (imKONSUMEN!=null)
                        {
                            String strNewName = "PFI_" + nopk +"A.jpg";
                            String NewPath = LoginActivity.strSDCardPathName + strNewName;
                            try {
                                // The buffer is sized from available() and filled with a single
                                // read, and the bytes are then written to the file in one go.
                                int size = imKONSUMEN.available();
                                byte[] buf = new byte[size];
                                imKONSUMEN.read(buf);
                                File f = new File(NewPath);

                                // createNewFile does nothing if the file already exists, and
                                // FileOutputStream truncates it, so an earlier copy with the same
                                // name is overwritten.
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                // A failure on one photo is only logged; the other photos are
                                // still written and the lookup still counts as successful.
                                ex.printStackTrace();
                            }
                        }

                        if (imRUMAH!=null)
                        {
                            // Slot letter B matches the sKODE value for which selectImage clears
                            // ivRUMAH and the coordinates.
                            String strNewName = "PFI_" + nopk +"B.jpg";
                            String NewPath = LoginActivity.strSDCardPathName + strNewName;
                            try {
                                int size = imRUMAH.available();
                                byte[] buf = new byte[size];
                                imRUMAH.read(buf);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (imTMPUSAHA!=null)
                        {
                            // This slot uses letter L even though it sits between B and C in the
                            // code; the letters, not the order, decide the file names.
                            String strNewName = "PFI_" + nopk +"L.jpg";
                            String NewPath = LoginActivity.strSDCardPathName + strNewName;
                            try {
                                int size = imTMPUSAHA.available();
                                byte[] buf = new byte[size];
                                imTMPUSAHA.read(buf);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (imKENDARAAN!=null)
                        {
                            String strNewName2 = "PFI_" + nopk +"C.jpg";
                            String NewPath2 = LoginActivity.strSDCardPathName + strNewName2;
                            try {
                                int size = imKENDARAAN.available();
                                byte[] buf = new byte[size];
                                imKENDARAAN.read(buf);
                                File f = new File(NewPath2);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (imTRANSAKSI!=null)
                        {
                            String strNewName3 = "PFI_" + nopk +"D.jpg";
                            String NewPath3 = LoginActivity.strSDCardPathName + strNewName3;
                            try {
                                int size = imTRANSAKSI.available();
                                byte[] buf = new byte[size];
                                imTRANSAKSI.read(buf);
                                File f = new File(NewPath3);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (imSTNK!=null)
                        {
                            String strNewName4 = "PFI_" + nopk +"E.jpg";
                            String NewPath4 = LoginActivity.strSDCardPathName + strNewName4;
                            try {
                                int size = imSTNK.available();
                                byte[] buf = new byte[size];
                                imSTNK.read(buf);
                                File f = new File(NewPath4);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (imKTP!=null)
                        {
                            String strNewName5 = "PFI_" + nopk +"F.jpg";
                            String NewPath5 = LoginActivity.strSDCardPathName + strNewName5;
                            try {
                                int size = imKTP.available();
                                byte[] buf = new byte[size];
                                imKTP.read(buf);
                                File f = new File(NewPath5);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (imKK!=null)
                        {
                            String strNewName6 = "PFI_" + nopk +"G.jpg";
                            String NewPath6 = LoginActivity.strSDCardPathName + strNewName6;
                            try {
                                int size = imKK.available();
                                byte[] buf = new byte[size];
                                imKK.read(buf);
                                File f = new File(NewPath6);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (imLAIN!=null)
                        {
                            String strNewName10 = "PFI_" + nopk +"K.jpg";
                            String NewPath10 = LoginActivity.strSDCardPathName + strNewName10;
                            try {
                                int size = imLAIN.available();
                                byte[] buf = new byte[size];
                                imLAIN.read(buf);
                                File f = new File(NewPath10);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (imRANGKA!=null)
                        {
                            String strNewName7 = "PFI_" + nopk +"H.jpg";
                            String NewPath7 = LoginActivity.strSDCardPathName + strNewName7;
                            try {
                                int size = imRANGKA.available();
                                byte[] buf = new byte[size];
                                imRANGKA.read(buf);
                                File f = new File(NewPath7);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (imMESIN!=null)
                        {
                            String strNewName8 = "PFI_" + nopk +"I.jpg";
                            String NewPath8 = LoginActivity.strSDCardPathName + strNewName8;
                            try {
                                int size = imMESIN.available();
                                byte[] buf = new byte[size];
                                imMESIN.read(buf);
                                File f = new File(NewPath8);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (imINTERVIEW!=null)
                        {
                            System.out.println("-----interview------");
                            // Slot letter J matches the sKODE value for which selectImage clears
                            // ivINTERVIEW.
                            String strNewName9 = "PFI_" + nopk +"J.jpg";
                            String NewPath9 = LoginActivity.strSDCardPathName + strNewName9;
                            try {
                                int size = imINTERVIEW.available();
                                byte[] buf = new byte[size];
                                imINTERVIEW.read(buf);
                                File f = new File(NewPath9);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // lat and lng get the coordinates only after every photo has been written,
                        // and only when a row was found.
                        lat=dlatitude;
                        lng=dlongitude;


                        // Set only on the found-row path, so callers can tell "no such record"
                        // apart from a failed query.
                        isAdadata =true;
                    }
                    else {
                        // The query itself succeeded here, so isSuccess still becomes true below
                        // while isAdadata stays false.
                        pesan="Nopk tidak ditemukan";
                        isAdadata = false;
                    }

                    stmt1.close();
                    rs1.close();

                    Conn.close();
                    // Means the query ran; whether data exists is carried separately in isAdadata.
                    isSuccess = true;
                }
                Conn.close();
            } catch (Exception e) {
                // Every exception in the lookup, including NULL columns hit by trim and SQL
                // errors, collapses into this one message with isSuccess false.
                pesan="Proses data gagal!";
                isSuccess = false;
            }
        }
    }

    /**
     * Preview images for the "B" and "J" slots, cleared by selectImage before a new photo is
     * chosen.
     */
    ImageView ivRUMAH,ivINTERVIEW;

    /**
     * Show dlatitude and dlongitude; selectImage sets them to "0.0" when the "B" photo is cleared.
     */
    TextView tvlatitude,tvlongitude;

    /**
     * Record text filled by getData; tanggal and tanggal2 hold the same date in the two formats.
     */
    String kendaraan,warnatahun,bpkbpolisi,rangkamesin,nama,tenor,tanggal,sALAMAT,tanggal2;
    /**
     * ckodecbg is the first procedure parameter and is logged before the query; sKODE picks which
     * preview selectImage clears and must be set before it is called.
     */
    String ckodecbg,sKODE;

    /**
     * Final coordinates, copied from dlatitude and dlongitude only when getData finds a row.
     */
    Double lat,lng;

    /**
     * One stream per stored photo column, each written to its lettered file by getData; a stream
     * stays null when the column held no image.
     */
    InputStream imKONSUMEN,imRUMAH,imKENDARAAN,imTRANSAKSI,imSTNK,imKTP,imKK,imRANGKA,imMESIN,imINTERVIEW,imLAIN,imTMPUSAHA;

}
