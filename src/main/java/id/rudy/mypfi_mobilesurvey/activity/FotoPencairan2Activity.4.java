/*
 * Handles the photo a camera or gallery pick returns for one document slot, chosen by the letter
 * in sKODE. onActivityResult loads and rotates the bitmap and settles the coordinates from the
 * image geotag or a fresh GPS fix. It then resizes the photo, stamps a date, time and address
 * caption on camera shots, and writes it under a fixed name in LoginActivity.strSDCardPathName.
 * Finally it deletes the camera's temp file and shows the recompressed result in that slot's
 * ImageView. createImageFile must run before the camera starts, because it sets mCurrentPhotoPath,
 * which onActivityResult reads; createFolder must have made the folder first.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.ImageUtils;
import id.rudy.mypfi_mobilesurvey.service.GPSTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

// This file is an excerpt of FotoPencairan2Activity. It covers handling the result of a
// camera or gallery pick: reading the photo, geotagging it, adding an address caption,
// saving the resized copy and showing it in the matching image slot. It also holds
// small helpers for creating the photo folder, clearing old JPG files and naming photos.
// Members used here and declared in other parts of the class:
//   private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException
//   public Bitmap getResizedBitmap(Bitmap image, int maxSize)
//   public Location readGeoTagImage(String imagePath)
//   public void onMapReady(GoogleMap googleMap)
public class FotoPencairan2Activity extends AppCompatActivity implements
        OnMapReadyCallback {


    /**
     * Uri for the file at mCurrentPhotoPath, rebuilt on every result; it is used to load the
     * camera bitmap and to decide rotation.
     */
    Uri picUri;
    /**
     * One preview per sKODE letter; the switch near the end of onActivityResult maps each letter
     * to its view.
     */
    ImageView ivINTERVIEW,ivTMPUSAHA,ivLAIN,ivKONSUMEN,ivKTP
            ,ivRUMAH,ivKENDARAAN,ivSTNK,ivTRANSAKSI,ivKK,ivRANGKA,ivMESIN;
    TextView tvlatitude,tvlongitude;

    GPSTracker gps;
    /**
     * Path of the temp file from createImageFile that the camera writes into; it is deleted once
     * the renamed copy has been saved.
     */
    String mCurrentPhotoPath;
    Bitmap myBitmap;
    /**
     * Static, and read in onActivityResult for the address lookup and the drawable theme, so it
     * must be set before a result arrives.
     */
    private static Context context;
    private GoogleMap mMap;
    /**
     * Button order does not follow the letter order: A uses fab9, B fab0, C to J use fab1 to fab8,
     * K fab10 and L fab11.
     */
    FloatingActionButton fab0,fab1,fab2,fab3,fab4,fab5,fab6,fab7,fab8,fab9,fab10,fab11;
    /**
     * Slot letter A to L; it chooses the branch, the preview view and the file name suffix.
     */
    String sKODE;

    /**
     * latA/lngA hold the GPS fix taken at result time, dlatitude/dlongitude hold the geotag read
     * for code B, and lat/lng are the final values written into the caption.
     */
    Double lat,lng,latA,lngA,dlatitude,dlongitude;
    /**
     * Combined with sKODE into every photo file name.
     */
    String nopk;
    FUNCTION_A fncB;

    /**
     * mkdir creates only the last path level, so the parent must already exist; its boolean result
     * is ignored and any exception is swallowed.
     */
    public static void createFolder() {

        File mydir = new File(LoginActivity.strSDCardPathName);
        try{
            if (!mydir.exists()) {
                mydir.mkdir();
            }
        }catch (Exception e){

        }

    }

    /**
     * Removes every ".jpg" file directly inside spath; names are matched case-sensitively, so
     * ".JPG" files stay.
     */
    private void hpsFILE (String spath) {

        try
        {
            String PATH = spath;
            File file = new File(PATH);
            File folder = new File(PATH);
            // listFiles returns null when spath is not a readable directory, which is why the null
            // check follows.
            File[] listOfFiles = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            });
            if(listOfFiles != null) {
                for (File file2 : listOfFiles) {
                    // A failed delete is only reported on stderr; the loop goes on with the
                    // remaining files.
                    if (!file2.delete()) {
                        System.err.println("Can't remove " + file2.getAbsolutePath());
                    } else {
                        file2.delete();
                    }
                }
            }
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Builds the temp file the camera writes into, named from "PFI_", nopk and sKODE.
     * createTempFile inserts random digits before ".jpg", so nopk "123" with code "B" gives
     * "PFI_123B" plus digits plus ".jpg", and repeated calls never collide. It throws IOException
     * if the storage folder does not exist.
     */
    private File createImageFile() throws IOException {
        // Create an image file name

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "PFI_"+nopk+sKODE;
        File storageDir = new File(LoginActivity.strSDCardPathName);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Saved in a field because onActivityResult runs later and needs this path to find the
        // photo.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Every failure inside is caught: IOException is printed and any other exception is dropped
     * silently, leaving the slot as far as it got. super is still called at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // bCAMERA stays true unless a gallery image is used and decides whether the caption is
        // drawn; bpro records whether the photo is portrait or square.
        Boolean bCAMERA =true,bpro;

        try {
            try {
                // A new tracker is made on every result; if its constructor throws, gps keeps its
                // earlier value, and if that is null the later canGetLocation call throws and the
                // outer catch ends the handling.
                gps = new GPSTracker(FotoPencairan2Activity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                System.out.println("okk");
                // Cancelled or failed results skip all processing and only reach the super call.
                if (resultCode == RESULT_OK ) {

                    // Without a fix latA/lngA keep whatever they held before, which is null before
                    // the first fix.
                    if (gps.canGetLocation()) {
                        latA = gps.getLatitude();
                        lngA = gps.getLongitude();
                        System.out.println("-------------------- lat "+lat);
                        System.out.println("-------------------- lng "+lng);
                    }
                    //------------ untuk ganti nama file---------------------
                    String strNewName = "PFI_"+ nopk + sKODE+".jpg";
                    // Plain concatenation, so strSDCardPathName must end with a separator. The
                    // name has no random part, so a retake for the same nopk and slot overwrites
                    // the earlier saved photo.
                    String NewPath = LoginActivity.strSDCardPathName + strNewName ;
                    File file = new File (mCurrentPhotoPath);
                    System.out.println(strNewName);
                    System.out.println(file);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        picUri =  FileProvider.getUriForFile(this, "id.rudy.mypfi_mobilesurvey.provider", file);
                    } else {
                        picUri =  Uri.fromFile (file);
                    }
                    try {

                        // Only slots B, H, I, J, K and L accept a gallery image; all other letters
                        // always read the camera file.
                        if (sKODE.equals("B")
                                || sKODE.equals("J") || sKODE.equals("H")
                                || sKODE.equals("I") || sKODE.equals("K")
                                || sKODE.equals("L")) {

                            // A gallery pick is recognised by request code 1 together with a
                            // non-null data Uri.
                            if (requestCode == 1 && null != data && null != data.getData()) {

                                // Get the Image from data

                                myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                                myBitmap = rotateImageIfRequired(myBitmap,picUri);

                                Uri imgUri = data.getData();
                                // Gallery images are saved without the date and address caption.
                                bCAMERA = false;

                                // The DATA column gives the filesystem path, which readGeoTagImage
                                // needs in place of a content Uri; a null cursor throws and ends
                                // the handling through the outer catch.
                                String[] filepathColum = {MediaStore.Images.Media.DATA};

                                // Get the cursor
                                Cursor cursor = getContentResolver()
                                        .query(imgUri, filepathColum, null, null, null);
                                cursor.moveToFirst();
                                // get column index
                                int columIndex = cursor.getColumnIndex(filepathColum[0]);

                                // get the image path from column index
                                String imgDecodableString = cursor.getString(columIndex);
                                System.out.println("cr : "+imgDecodableString);
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                // Only slot B takes its coordinates from the picked image's
                                // geotag; this branch has no GPS fallback.
                                if (sKODE.equals("B")) {


                                    System.out.println("crx : "+Environment.getExternalStorageDirectory().getPath());
                                    Location loc = readGeoTagImage (imgDecodableString);
                                    dlatitude = loc.getLatitude();
                                    dlongitude = loc.getLongitude();
                                    tvlatitude.setText(String.valueOf(dlatitude));
                                    tvlongitude.setText(String.valueOf(dlongitude));
                                    lat = dlatitude;
                                    lng = dlongitude;

                                    // Re-invokes the map callback with the stored map once lat/lng
                                    // have changed.
                                    onMapReady(mMap);
                                }



                            } else {

                                // Camera path: the photo is read from the temp file through
                                // picUri.
                                myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
                                myBitmap = rotateImageIfRequired(myBitmap,picUri);
                                //============================

                                Location loc = readGeoTagImage (mCurrentPhotoPath);

                                if (sKODE.equals("B")) {
                                    dlatitude = loc.getLatitude();
                                    dlongitude = loc.getLongitude();
                                    // A geotag of exactly (0,0) counts as missing, and the GPS fix
                                    // taken above replaces it.
                                    if (dlatitude == 0 && dlongitude == 0) {
                                        dlatitude = latA;
                                        dlongitude = lngA;
                                    }
                                    tvlatitude.setText(String.valueOf(dlatitude));
                                    tvlongitude.setText(String.valueOf(dlongitude));
                                    lat = dlatitude;
                                    lng = dlongitude;
                                    onMapReady(mMap);
                                } else {
                                    // Slots other than B always take the live GPS fix for the
                                    // caption.
                                    lat = latA;
                                    lng = lngA;
                                }
                            }


                        } else {

                            // Slots A, C, D, E, F and G always come from the camera, whatever the
                            // request code.
                            myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
                            myBitmap = rotateImageIfRequired(myBitmap,picUri);

                            //============================

                            Location loc = readGeoTagImage (mCurrentPhotoPath);

                            if (sKODE.equals("B")) {
                                dlatitude = loc.getLatitude();
                                dlongitude = loc.getLongitude();
                                if (dlatitude == 0 && dlongitude == 0) {
                                    dlatitude = latA;
                                    dlongitude = lngA;
                                }
                                tvlatitude.setText(String.valueOf(dlatitude));
                                tvlongitude.setText(String.valueOf(dlongitude));
                                lat = dlatitude;
                                lng = dlongitude;
                                onMapReady(mMap);
                            } else {
                                lat = latA;
                                lng = lngA;
                            }
                        }

                        //============================

                        myBitmap = getResizedBitmap(myBitmap, 1000);

                        // bpro is false only when the width is strictly greater than the height,
                        // so a 1000 by 750 photo gives false and a square one gives true; it is
                        // passed to the caption drawer.
                        if (myBitmap.getWidth() > myBitmap.getHeight()) {
                            bpro = false;
                        } else {
                            bpro = true;
                        }

                        File f = new File(NewPath);
                        // The address is looked up from latA/lngA, while the numbers in brackets
                        // come from lat/lng, which for slot B may be the geotag values.
                        if (bCAMERA) {
                            // caption with date, time, address and coordinates
                            String alamatgps = FUNCTION_A.getCompleteAddressString(context,latA,lngA);


                            SimpleDateFormat dateFormatter1 =
                                    new SimpleDateFormat("dd-MM-yyyy");
                            SimpleDateFormat dateFormatter2 =
                                    new SimpleDateFormat("HH:mm:ss");
                            dateFormatter1.setLenient(false);
                            dateFormatter2.setLenient(false);
                            Date today = new Date();
                            String d =  dateFormatter1.format(today);
                            String t =  dateFormatter2.format(today);
                            // The caption is the date as dd-MM-yyyy, a comma, the time as
                            // HH:mm:ss, a newline, then the address followed by "(lat,lng)".
                            String gText = d+", "+t+"\n"+alamatgps+"("+lat+","+lng+")";
                            myBitmap = fncB.drawMultilineTextToBitmap(this, myBitmap, gText,bpro,100);
                        }

                        // The final image is encoded as JPEG at quality 100 before it is written.
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                        if(bytes.toByteArray().length/1024>1000)
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        else
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        FileOutputStream fo;
                        // createNewFile does nothing when the file exists, and FileOutputStream
                        // truncates it, so the new photo replaces the old bytes.
                        f.createNewFile();
                        // write the bytes in file
                        fo = new FileOutputStream(f);

                        fo.write(bytes.toByteArray());
                        fo.close();

                        // The temp file is no longer needed once the renamed copy exists; the
                        // delete result is ignored.
                        File file1 = new File (mCurrentPhotoPath);
                        boolean deleted = file1.delete();
                        file = new File(NewPath);
                        // The preview shows the bitmap compressImage returns for the saved file,
                        // not the in-memory bitmap.
                        myBitmap = ImageUtils.compressImage(file.getPath(), this, NewPath,0);

                        // Each case fills its slot's preview and switches its button to the edit
                        // icon, marking the slot as done.
                        switch (sKODE) {
                            case "A":
                                ivKONSUMEN.setImageBitmap(myBitmap);
                                ivKONSUMEN.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivKONSUMEN.setPadding(8, 8, 8, 8);
                                // getDrawable with a Theme exists only from API 21 on, so older
                                // devices use the one-argument form.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab9.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab9.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "B":
                                ivRUMAH.setImageBitmap(myBitmap);
                                ivRUMAH.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivRUMAH.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "C":
                                ivKENDARAAN.setImageBitmap(myBitmap);
                                ivKENDARAAN.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivKENDARAAN.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "D":
                                ivTRANSAKSI.setImageBitmap(myBitmap);
                                ivTRANSAKSI.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivTRANSAKSI.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "E":
                                ivSTNK.setImageBitmap(myBitmap);
                                ivSTNK.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivSTNK.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "F":
                                ivKTP.setImageBitmap(myBitmap);
                                ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivKTP.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "G":
                                ivKK.setImageBitmap(myBitmap);
                                ivKK.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivKK.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab5.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab5.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "H":
                                ivRANGKA.setImageBitmap(myBitmap);
                                ivRANGKA.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivRANGKA.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab6.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab6.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "I":
                                ivMESIN.setImageBitmap(myBitmap);
                                ivMESIN.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivMESIN.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab7.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab7.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "J":
                                ivINTERVIEW.setImageBitmap(myBitmap);
                                ivINTERVIEW.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivINTERVIEW.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab8.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab8.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "K":
                                ivLAIN.setImageBitmap(myBitmap);
                                ivLAIN.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivLAIN.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab10.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab10.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            case "L":
                                ivTMPUSAHA.setImageBitmap(myBitmap);
                                ivTMPUSAHA.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivTMPUSAHA.setPadding(8, 8, 8, 8);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab11.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                                } else {
                                    fab11.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            // An unknown letter still saves the file but updates no preview.
                            default:
                                break;
                        }

                    }catch(IOException e){
                        e.printStackTrace();
                    }

                }
            }catch (Exception e){
                // other errors are silently ignored
            }

        } catch (Exception e) {
        }

        // Called after the handling on every path, including cancelled and failed ones.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Resolves a content Uri to its filesystem path through the DATA column; managedQuery ties the
     * cursor to this activity's lifecycle. getColumnIndexOrThrow throws IllegalArgumentException
     * when the column is missing, and a null cursor throws NullPointerException.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


}
