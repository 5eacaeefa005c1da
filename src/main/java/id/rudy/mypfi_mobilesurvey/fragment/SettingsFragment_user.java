/*
 * Lets the signed-in user change their password and shows their profile photo. onCreateView reads
 * the session values from the "mysession" preferences, binds the views and loads the photo. The
 * button checks both password fields, then starts ProsesData with the encrypted new password.
 * ProsesData calls a stored procedure over a database connection in the background. On success it
 * writes the plain new password back to the preferences. newpass, set before the task starts, and
 * the task's own z and isSuccess fields carry state from the click to onPostExecute.
 */
package id.rudy.mypfi_mobilesurvey.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.function.CircleTransform;
import id.rudy.mypfi_mobilesurvey.function.Encryption;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;

public class SettingsFragment_user extends Fragment {

    EditText etpasswordlama, etpasswordbaru;
    /**
     * These default to empty strings, so a missing preference key still gives a usable photo file
     * name and query parameters.
     */
    String cuserid = "", ckodecbg = "", ckodeao = "", ckodeao2 = "";
    Button btn;
    /**
     * cpassword has no initializer, so it stays null when "xpassword" is absent. The old-password
     * comparison then always fails with "Password tidak sesuai".
     */
    String cpassword, cimei, newpass;
    private ProgressDialog mProgressDialog;
    protected Cursor cursor;
    DataHelper dbcenter;
    FloatingActionButton fabfotoprofile;
    Bitmap myBitmap;
    Encryption encrypt = new Encryption();
    AVLoadingIndicatorView avifotoprofile;
    ImageView ivpopupfotoprofile, ivfotonavheader, ivfotoprofileuser, ivfotohome;
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Static fields are shared by every instance of this fragment and are overwritten each time
     * onCreateView runs.
     */
    static String strSDCardPathName = "", strSDCardPathNameProfile = "";
    private static Context context;
    String mCurrentPhotoPath;
    private static final int GALLERY_REQUEST_CODE = 100;
    Uri picUri;
    static int width = 1280, length = 720;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_user, container, false);
        // Each key is read only when present; otherwise the field keeps its default.
        SharedPreferences preferences = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (preferences.contains("xuserid"))
            cuserid = preferences.getString("xuserid", "");
        if (preferences.contains("xkodecbg"))
            ckodecbg = preferences.getString("xkodecbg", "");
        if (preferences.contains("xpassword"))
            cpassword = preferences.getString("xpassword", "");
        if (preferences.contains("ximei"))
            cimei = preferences.getString("ximei", "");
        if (preferences.contains("xpathdir"))
            strSDCardPathName = preferences.getString("xpathdir", "");
        // No separator is inserted here, so xpathdir must already end with one. For example,
        // "/sdcard/app/" gives "/sdcard/app/profile/".
        strSDCardPathNameProfile = strSDCardPathName + "profile/";
        context = getActivity().getApplicationContext();

        etpasswordlama = (EditText) v.findViewById(R.id.etpasslama);
        etpasswordbaru = (EditText) v.findViewById(R.id.etpassbaru);

        btn = (Button) v.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer guard passes when either field is non-empty. The new-password length
                // is then checked before the old password is compared with the stored one.
                if ((etpasswordlama.getText() != null && !etpasswordlama.getText().toString().equals("")) || (etpasswordbaru.getText() != null && !etpasswordbaru.getText().toString().equals(""))) {
                    // Fewer than four characters is rejected: "abc" fails and "abcd" passes.
                    if (etpasswordbaru.getText().length() < 4) {
                        Toast.makeText(getActivity(), "Password baru minimal 4 digit", Toast.LENGTH_LONG).show();
                    } else if (!etpasswordlama.getText().toString().equals(cpassword)) {
                        Toast.makeText(getActivity(), "Password tidak sesuai", Toast.LENGTH_LONG).show();
                    } else {
                        newpass = etpasswordbaru.getText().toString();
                        try {
                            ProsesData prosesData = new ProsesData();
                            // The task receives only the encrypted form, while newpass keeps the
                            // plain text for onPostExecute. If encryptAndEncode throws, the
                            // exception is only printed, so no task runs and no message is shown.
                            prosesData.execute(encrypt.encryptAndEncode(newpass));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Password harus diisi", Toast.LENGTH_LONG).show();
                }
            }
        });

        ivfotoprofileuser = (ImageView) v.findViewById(R.id.ivfotoprofileuser);
        ivfotoprofileuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        fabfotoprofile = (FloatingActionButton) v.findViewById(R.id.fabfotoprofile);
        fabfotoprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // This must run after ivfotoprofileuser is bound, because setFotoProfile loads into that
        // view.
        setFotoProfile();

        return v;
    }

    private void setFotoProfile() {
        try {
            // The file name joins the branch code and the user id. With ckodecbg "01" and cuserid
            // "u7", it is the profile directory plus "01u7.jpg".
            File photo = new File(strSDCardPathNameProfile + ckodecbg + cuserid + ".jpg");
            if (photo.exists()) {
                Uri imgPhoto = Uri.fromFile(photo);
                // On API 24 and above, the file URI is replaced by a content URI from FileProvider
                // under the app's provider authority.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(getActivity(),
                            "id.rudy.mypfi_mobilesurvey.provider", photo);
                }
                // Memory and disk caching are both turned off, so a photo replaced at the same
                // path is read fresh rather than from the cache.
                Glide.with(getActivity())
                        .load(imgPhoto)
                        .crossFade()
                        .thumbnail(0.5f)
                        .bitmapTransform(new CircleTransform(getActivity()))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivfotoprofileuser);
            } else {
                Glide.with(getActivity()).load(R.drawable.logo_user)
                        .crossFade()
                        .centerCrop()
                        .into(ivfotoprofileuser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * z holds the message to show and isSuccess the outcome. Both are set in doInBackground and
     * read in onPostExecute.
     */
    public class ProsesData extends AsyncTask<String, String, String> {
        String z = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("waiting process..");
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            mProgressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            mProgressDialog.dismiss();
            try {
                // r is z, which stays empty on the success path. So a toast here appears only for
                // a failure message.
                if (!r.equals("")) {
                    Toast.makeText(getActivity(), r, Toast.LENGTH_LONG).show();
                }
                if (isSuccess) {
                    SharedPreferences sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("mysession", Context.MODE_PRIVATE);
                    // The plain new password replaces the stored one, so the next change is
                    // compared against it.
                    sharedPreferences.edit().putString("xpassword", newpass).apply();
                    Toast.makeText(getActivity(), "Password berhasil diubah", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String spass = params[0];
            try {
                DBSQLConnection DbSG = new DBSQLConnection();
                Connection Conn = DbSG.openConnection();
                // A null connection is reported as a failed server connection and no query is run.
                if (Conn == null) {
                    z = "Koneksi ke server gagal";
                    isSuccess = false;
                } else {
                    try {
                        // The procedure takes six parameters: branch code, user id, the literal
                        // "6", the stored IMEI, an empty string and the encrypted password.
                        String query = "exec mp_cekStatusUser ?,?,?,?,?,?";
                        PreparedStatement stmt = Conn.prepareStatement(query);
                        try {
                            stmt.setString(1, ckodecbg);
                            stmt.setString(2, cuserid);
                            stmt.setString(3, "6");
                            stmt.setString(4, cimei);
                            stmt.setString(5, "");
                            stmt.setString(6, spass);
                            stmt.executeUpdate();
                        } finally {
                            stmt.close();
                        }
                    } finally {
                        Conn.close();
                    }
                    // Success is set only after the call and both closes finish without an
                    // exception. Any exception instead sets the "Proses gagal!" message.
                    isSuccess = true;
                }
            } catch (Exception ex) {
                isSuccess = false;
                z = "Proses gagal!\n" + ex.getMessage();
                ex.printStackTrace();
            }
            return z;
        }
    }
}
