package id.rudy.mypfi_mobilesurvey.activity;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.function.ImageUtils;
import id.rudy.mypfi_mobilesurvey.service.GPSTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PencairanActivity2 extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    FloatingActionButton fab;
    FloatingActionButton fab2;
    FloatingActionButton fab3;
    FloatingActionButton fab4;

    EditText etNOKTP, etPENERIMA, etNILAICAIR, etANGSURAN, etTENOR, etSORDER, etDEALER, etAGEN, etSURVEYOR;
    EditText etJENIS, etTYPE, etMERK, etTAHUN, etWARNA, etPOLISI, etBPKB, etRANGKA, etMESIN, etSILINDER, etESEK;
    EditText etOTR1, etOTR2, etTGLSTNK, etADM, etSUBSIDI, etANGKE, etSTATUS, etPASANGAN, etKTPPASANGAN, etTGLLAHIR;
    EditText etTEMPATKERJA, etALAMATKERJA, etJENISIDEN, etSTATUSPEND, etDATI, etKERJA, etBIDANGUSAHA, etSUMBERHASIL, etTANGGUNGAN;
    ImageView ivKONSUMEN, ivTTDKONS, ivTTDKONS2, ivTTDCS;
    Button btnSIMPAN, btnVERIFIKASI;

    RadioButton rbMY, rbMT;
    RadioGroup rgMYT;

    String cTGLSTNK, cTGLPSTNK, sMYT, sSTS;
    String sKODESTATUS, sTGLLAHIR, sOPENERIMA, sOTAHUN, sOTENOR, sOSTNK;
    int iOCAIR, isubdlr0, iOANG, iKODESQL;

    static String strSDCardPathName = "";
    String nopk, ckodecbg = "";

    Uri picUri;
    String mCurrentPhotoPath;
    Bitmap myBitmap;
    Double lat;
    Double lng = lat = 0.0;
    FUNCTION_A fnc = new FUNCTION_A();
    GPSTracker gps;

    private static Context context;

    DataHelper dbcenter;

    int iBUNGA = 0;

    /**
     * Builds one row of the local pencairan table from the form, keyed by nopk. Any parse or
     * substring failure is caught at the bottom, so the row is either written whole or not written
     * at all.
     */
    private void saveTEMP() {
    //save temp
        try {
    //nilai cair
            int iNILAICAIR;
            if (!etNILAICAIR.getText().toString().trim().equals("")) {
                // Thousand separators are stripped before parsing, so "1.500.000" or "1,500,000"
                // becomes 1500000. Amounts above 2147483647 overflow int and throw, which skips
                // the whole save.
                String sNILAICAIR = etNILAICAIR.getText().toString().replaceAll("[,.]", "");
                iNILAICAIR = Integer.parseInt(sNILAICAIR);
            } else {
                iNILAICAIR = 0;
            }

    //angsuran
            int iANG;
            if (!etANGSURAN.getText().toString().trim().equals("")) {
                String sANG = etANGSURAN.getText().toString().replaceAll("[,.]", "");
                iANG = Integer.parseInt(sANG);
            } else {
                iANG = 0;
            }

    //otr1
            int iOTR;
            if (!etOTR1.getText().toString().trim().equals("")) {
                String sOTR = etOTR1.getText().toString().replaceAll("[,.]", "");
                iOTR = Integer.parseInt(sOTR);
            } else {
                iOTR = 0;
            }

    //otr2
            int iOTR2;
            if (!etOTR2.getText().toString().trim().equals("")) {
                String sOTR2 = etOTR2.getText().toString().replaceAll("[,.]", "");
                iOTR2 = Integer.parseInt(sOTR2);
            } else {
                iOTR2 = 0;
            }
    //subsidi
            int iSUBSIDI;
            if (!etSUBSIDI.getText().toString().trim().equals("")) {
                String sSUBSIDI = etSUBSIDI.getText().toString().replaceAll("[,.]", "");
                iSUBSIDI = Integer.parseInt(sSUBSIDI);
            } else {
                iSUBSIDI = 0;
            }
            //adm
            int iADM;
            // The first four characters of the ADM text are a prefix and are ignored here. Its
            // first character alone is stored as the ADM code further down, so text shorter than
            // four characters throws and nothing is saved.
            if (!etADM.getText().toString().substring(4).trim().equals("")) {
                String sADM = etADM.getText().toString().substring(4).replaceAll("[,.]", "");
                iADM = Integer.parseInt(sADM);
            } else {
                iADM = 0;
            }
    //tanggungan
            int iTANGGUNGAN;
            if (!etTANGGUNGAN.getText().toString().trim().equals("")) {
                iTANGGUNGAN = Integer.parseInt(etTANGGUNGAN.getText().toString().trim());
            } else {
                iTANGGUNGAN = 0;
            }

            // Only the first six characters of the dealer and agent text form the stored code. The
            // code is trimmed, so a shorter code padded with spaces still works. Text shorter than
            // six characters throws.
            String cdealer = etDEALER.getText().toString().substring(0,6);
            cdealer = cdealer.trim();
            String cagen = etAGEN.getText().toString().substring(0,6);
            cagen = cagen.trim();

    //insert into database
            System.out.println("------adm-----: " + etADM.getText().toString());
            System.out.println("------kode adm-----: " + etADM.getText().toString().substring(0,1));
            System.out.println("------nilai adm-----: " + iADM);

            dbcenter = new DataHelper(this);
            SQLiteDatabase db = dbcenter.getWritableDatabase();
            // The existing row for this nopk is removed first, so every save replaces it rather
            // than adding a duplicate.
            db.execSQL("delete from pencairan where nopk = ?;", new Object[]{String.valueOf(nopk)});
            //cek nopk apakah sudah pernah insert
            Cursor cursor = db.rawQuery("select nopk from pencairan where nopk = ?", new String[]{String.valueOf(nopk)});

            cursor.moveToFirst();
            // Because the delete just above ran on the same connection, this count is zero and the
            // insert runs on every save.
            if (cursor.getCount() <= 0) {
                ContentValues values = new ContentValues();
                values.put("nopk", nopk);
                values.put("penerima", etPENERIMA.getText().toString().trim().toUpperCase());
                values.put("nilaicair", String.valueOf(iNILAICAIR));
                values.put("ang", String.valueOf(iANG));
                // These fixed-width prefixes take the code part of each field's text, for example
                // two characters for tenor and three for sorder. Each field must hold at least
                // that many characters, or the save is skipped.
                values.put("tenor", etTENOR.getText().toString().substring(0,2));
                values.put("sorder", etSORDER.getText().toString().substring(0,3));
                values.put("ao", etSURVEYOR.getText().toString().substring(0,5));
                values.put("type", etTYPE.getText().toString().trim().toUpperCase());
                values.put("merk", etMERK.getText().toString().trim().toUpperCase());
                values.put("tahun", etTAHUN.getText().toString().trim().toUpperCase());
                values.put("warna", etWARNA.getText().toString().trim().toUpperCase());
                values.put("silinder", etSILINDER.getText().toString().trim().toUpperCase());
                values.put("otr", String.valueOf(iOTR));
                values.put("otr2", String.valueOf(iOTR2));
                values.put("polisi", etPOLISI.getText().toString().trim().toUpperCase());
                values.put("bpkb", etBPKB.getText().toString().trim().toUpperCase());
                values.put("mesin", etMESIN.getText().toString().trim().toUpperCase());
                values.put("rangka", etRANGKA.getText().toString().trim().toUpperCase());
                values.put("esek", etESEK.getText().toString().trim().toUpperCase());
                values.put("tglstnk", cTGLSTNK);
                values.put("tglpstnk", cTGLSTNK);
                values.put("dealer", cdealer);
                values.put("agen", cagen);
                values.put("jenis", etJENIS.getText().toString().substring(0,1));
                values.put("subsidi", String.valueOf(iSUBSIDI));
                values.put("adm", etADM.getText().toString().substring(0,1));
                values.put("nilaiadm", String.valueOf(iADM));
                // Text from the ninth character on is taken as the surveyor name, after the
                // five-character code taken for "ao" above.
                values.put("nmsurvey", etSURVEYOR.getText().toString().substring(8));
                values.put("angke", etANGKE.getText().toString());
                values.put("kodestatus", sKODESTATUS);
                values.put("pasangan", etPASANGAN.getText().toString().trim().toUpperCase());
                values.put("ktppasangan", etKTPPASANGAN.getText().toString().trim().toUpperCase());
                values.put("tgllahir", sTGLLAHIR);
                values.put("jenisiden", etJENISIDEN.getText().toString().substring(0,1));
                values.put("statuspend", etSTATUSPEND.getText().toString().substring(0,2));
                values.put("dati", etDATI.getText().toString().substring(0,4));
                values.put("kerja", etKERJA.getText().toString().substring(0,3));
                values.put("tempatkerja", etTEMPATKERJA.getText().toString().trim().toUpperCase());
                values.put("bidangusaha", etBIDANGUSAHA.getText().toString().substring(0,6));
                values.put("alamatkerja", etALAMATKERJA.getText().toString().trim().toUpperCase());
                values.put("sumberhasil", etSUMBERHASIL.getText().toString().substring(0,1));
                values.put("tanggungan", String.valueOf(iTANGGUNGAN));
                values.put("jeniskredit", sMYT);
                values.put("kodesql",String.valueOf(iKODESQL));
                db.insert("pencairan", null, values);
                System.out.println("-----end insert------");
            }
            cursor.close();
            db.close();
            dbcenter.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Posts the update to the UI thread, so it can be called from any thread.
     */
    private void setTEXT(final TextView text, final String value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                text.setText(value);
            }
        });
    }


    //--find actionbar/toolbar
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg instanceof Toolbar) {
                    return (ViewGroup) vg;
                }

                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup viewGroup = getActionBar(vg.getChildAt(i));
                    if (viewGroup != null) return (ViewGroup) viewGroup;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Resets the form for a new entry. The angsuran-ke and tanggungan fields go back to "0", not
     * blank, and the spouse fields are left disabled.
     */
    public void clearTEXT(){
            etPENERIMA.setText("");
            etNILAICAIR.setText("");
            etANGSURAN.setText("");
            etSORDER.setText("");
            etDEALER.setText("");
            etTENOR.setText("");
            etAGEN.setText("");
            etSURVEYOR.setText("");
            etJENIS.setText("");
            etTYPE.setText("");
            etMERK.setText("");
            etTAHUN.setText("");
            etWARNA.setText("");
            etPOLISI.setText("");
            etBPKB.setText("");
            etRANGKA.setText("");
            etMESIN.setText("");
            etSILINDER.setText("");
            etESEK.setText("");
            etOTR1.setText("");
            etOTR2.setText("");
            etTGLSTNK.setText("", null);
            etTGLSTNK.setText("");

            etADM.setText("");
            etSUBSIDI.setText("");
            etANGKE.setText("0");
            etSTATUS.setText("");
            etPASANGAN.setText("");
            etKTPPASANGAN.setText("");
            etTGLLAHIR.setText("");
            etTEMPATKERJA.setText("");
            etALAMATKERJA.setText("");
            etJENISIDEN.setText("");
            etSTATUSPEND.setText("");
            etDATI.setText("");
            etKERJA.setText("");
            etBIDANGUSAHA.setText("");
            etSUMBERHASIL.setText("");
            etTANGGUNGAN.setText("0");

            ivKONSUMEN.setImageResource(0);
            ivTTDKONS.setImageResource(0);
            ivTTDKONS2.setImageResource(0);
            ivTTDCS.setImageResource(0);

        //var
            isubdlr0 = 0;
            iBUNGA = 0;
            cTGLSTNK = "";
            cTGLPSTNK= "";
            sTGLLAHIR="";
            sKODESTATUS="";
            iKODESQL = 0;

        //defaulting
            etPASANGAN.setEnabled(false);
            etKTPPASANGAN.setEnabled(false);
            etTGLLAHIR.setEnabled(false);

            sSTS="";
            rgMYT.clearCheck();
            sMYT ="";

            btnSIMPAN.setVisibility(View.GONE);
            btnVERIFIKASI.setEnabled(true);

            // Each action button goes back to its initial icon, replacing the edit icon set after
            // a capture.
            fab4.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp, context.getTheme()));
            } else {
                fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan, context.getTheme()));
            } else {
                fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan, context.getTheme()));
            } else {
                fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan, context.getTheme()));
            } else {
                fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan));
            }

    //cek angke
            Double dangke = 0.00;
            int iangke = dangke.intValue();
            System.out.println(ckodecbg);
            System.out.println(iangke);

            if (iangke != 0 ) {
                String sangke = String.valueOf(iangke);
                etANGKE.setText(sangke);
            }

    //var lagi
            sOPENERIMA="";
            sOTAHUN="";
            sOTENOR ="";
            sOSTNK="";
            iOCAIR=0;
            iOANG =0;

    }

    /**
     * Enables or disables editing of the whole form. The KTP number is always locked, whatever val
     * is.
     */
    public void keyTEXT(Boolean val){
        etNOKTP.setEnabled(false);
        etPENERIMA.setEnabled(val);
        etNILAICAIR.setEnabled(val);
        etANGSURAN.setEnabled(val);
        etSORDER.setEnabled(val);
        etDEALER.setEnabled(val);
        etTENOR.setEnabled(val);
        etAGEN.setEnabled(val);
        etSURVEYOR.setEnabled(val);
        etJENIS.setEnabled(val);
        etTYPE.setEnabled(val);
        etMERK.setEnabled(val);
        etTAHUN.setEnabled(val);
        etWARNA.setEnabled(val);
        etPOLISI.setEnabled(val);
        etBPKB.setEnabled(val);
        etRANGKA.setEnabled(val);
        etMESIN.setEnabled(val);
        etSILINDER.setEnabled(val);
        etESEK.setEnabled(val);
        etOTR1.setEnabled(val);
        etTGLSTNK.setEnabled(val);
        etADM.setEnabled(val);
        etSUBSIDI.setEnabled(val);
        etANGKE.setEnabled(val);
        etSTATUS.setEnabled(val);
        // The spouse fields follow val only while sSTS is empty. Otherwise they keep their current
        // enabled state.
        if (sSTS.equals("")){
            etPASANGAN.setEnabled(val);
            etKTPPASANGAN.setEnabled(val);
            etTGLLAHIR.setEnabled(val);
        }
        etTEMPATKERJA.setEnabled(val);
        etALAMATKERJA.setEnabled(val);
        etJENISIDEN.setEnabled(val);
        etSTATUSPEND.setEnabled(val);
        etDATI.setEnabled(val);
        etKERJA.setEnabled(val);
        etBIDANGUSAHA.setEnabled(val);
        etSUMBERHASIL.setEnabled(val);
        etTANGGUNGAN.setEnabled(val);
        rbMY.setEnabled(val);
        rbMT.setEnabled(val);

        fab.setEnabled(val);
        fab2.setEnabled(val);
        fab3.setEnabled(val);
        fab4.setEnabled(val);

        btnSIMPAN.setEnabled(val);

    }

    // save to folder
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = ckodecbg + nopk + "KONSUMEN";
        File storageDir = new File(strSDCardPathName);
        // createTempFile adds a unique number between the prefix and ".jpg". The path is kept in
        // mCurrentPhotoPath so onActivityResult can find the capture later.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }



    //capture konsumen
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        String errmsg = "";
        // Request code 1 is the customer photo capture.
        if (requestCode == 1) {
            try {
                gps = new GPSTracker(PencairanActivity2.this);
            } catch (Exception e){
                e.printStackTrace();
            }
            // If no location fix is available, lat and lng keep their previous values, which start
            // at 0.0, and those values are stamped on the image.
            if (resultCode == RESULT_OK) {
                try {
                    // The final file name has no random part, so a new capture for the same branch
                    // and nopk overwrites the earlier photo.
                    String strNewName = ckodecbg + nopk + "KONSUMEN.jpg";
                    String NewPath = strSDCardPathName + strNewName;

                    try {
                        // check if GPS enabled
                        if(gps.canGetLocation()){
                            lat = gps.getLatitude();
                            lng = gps.getLongitude();

                            System.out.println("-------------------- lat " + lat);
                            System.out.println("-------------------- lng " + lng);
                        }

                        File file = new File(mCurrentPhotoPath);
                        if (file.exists()) {
                            System.out.println("-------------------- file temp img exist ");
                        } else {
                            System.out.println("-------------------- file temp img not exist ");
                            errmsg = "file temp img not exist ";
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            picUri = FileProvider.getUriForFile(this, "id.rudy.mypfi_mobilesurvey.provider", file);
                        } else {
                            picUri = Uri.fromFile(file);
                        }

                        try {

                            myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);

                            // Rotation is read from the EXIF data of the captured file, so it has
                            // to happen before resizing, which creates a new bitmap.
                            myBitmap = rotateImageIfRequired(myBitmap, picUri);
                            // Scales so the longer side is 1000 px, for example 4000x3000 becomes
                            // 1000x750.
                            myBitmap = getResizedBitmap(myBitmap, 1000);


                            //--logo portrait
                            Bitmap logo = myBitmap;
                            // Portrait is the default. Only an image wider than it is tall counts
                            // as landscape, so a square image is treated as portrait.
                            Boolean bpro = true;
                            if (logo.getWidth() > logo.getHeight()){
                                bpro = false;
                            }


                            //gps/long
                            String alamatgps = FUNCTION_A.getCompleteAddressString(context, lat, lng);

                            DateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                            DateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
                            dateFormatter.setLenient(false);
                            timeFormatter.setLenient(false);
                            Date today = new Date();
                            String d = dateFormatter.format(today);
                            String t = timeFormatter.format(today);
                            // The stamp reads as date and time on one line, then the address with
                            // the coordinates in brackets, for example "05-03-2020, 14:02:11".
                            String gText = d + ", " + t + "\n" + alamatgps + "(" + lat + "," + lng + ")";
                            myBitmap = fnc.drawMultilineTextToBitmap(this, myBitmap, gText, bpro, 100);

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            byte[] imagesize = stream.toByteArray();
                            int sizeval = imagesize.length/1024;
                            if (sizeval >1000)
                            {
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            }
                            else {
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            }
                            byte[] byteArray = stream.toByteArray();

                            // The stamped JPEG is written to the final path before the temp file
                            // is deleted, so the temp file is only removed once a full copy
                            // exists.
                            File con = new File(NewPath);
                            con.createNewFile();
                            FileOutputStream fo = new FileOutputStream(con);
                            fo.write(byteArray);
                            fo.close();

                            //di hapus yg temp
                            file = new File(mCurrentPhotoPath);
                            file.delete();

                            //compress
                            File imgFile = new File(NewPath);
                            // The saved file is passed through ImageUtils.compressImage, and the
                            // bitmap it returns is what the preview shows.
                            myBitmap = ImageUtils.compressImage(imgFile.getPath(), this, NewPath, 0);

                            ivKONSUMEN.setImageBitmap(myBitmap);
                            ivKONSUMEN.setScaleType(ImageView.ScaleType.CENTER_CROP);

                            // After a successful capture the camera button switches to an edit
                            // icon, showing that a photo already exists.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp, context.getTheme()));
                            } else {
                                fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp));
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
                            errmsg = "Proses capture gagal! silakan ulangi kembali";
                        }
                        if (mCurrentPhotoPath == null) {
                            Toast.makeText(this, "Proses capture gagal! ulangi kembali", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        errmsg = e.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errmsg = e.toString();
                }

            }
        }

        // Every error collected above ends in a single long toast.
        if (!errmsg.equals("")) {
            Toast.makeText(this, errmsg, Toast.LENGTH_LONG).show();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reads the EXIF orientation through the static context, so context must be set before this
     * runs. Only 90, 180 and 270 degrees are handled; any other value returns the bitmap
     * unchanged.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {

        ExifInterface ei = null;

        try {
            InputStream is = context.getContentResolver().openInputStream(selectedImage);
            ei = new ExifInterface(is);
        } catch (Exception e) {
        }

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
     * The input bitmap is recycled, so callers must use only the returned bitmap afterwards.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Keeps the aspect ratio and can also scale up, for example 500x400 with maxSize 1000 becomes
     * 1000x800. A ratio of exactly 1 takes the height branch.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        // landscape: limit the width, otherwise limit the height
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Creates the storage folder, including any missing parent folders. Failures are ignored.
     */
    public static void createFolder() {
        File mediaStorageDir = new File(strSDCardPathName);
        try {
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
        } catch (Exception e) {

        }
    }

}
