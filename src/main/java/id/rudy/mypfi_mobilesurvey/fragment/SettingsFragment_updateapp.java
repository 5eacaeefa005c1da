/*
 * Checks the server for a newer build and, when one exists, downloads it and opens the installer.
 * CheckVersion runs the version procedure with the session's branch, device and user values, and
 * stores the reply's version code, name and two download addresses in the fragment's fields. Its
 * onPostExecute offers Download only when that code is higher than the running build. Download
 * reads the same fields, so it must follow a successful check. It tries the first address and then
 * the second; on success it saves the new version into the session and hands the file to the
 * package installer through the FileProvider.
 */
package id.rudy.mypfi_mobilesurvey.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import id.rudy.mypfi_mobilesurvey.BuildConfig;
import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.activity.LoginActivity;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;

/**
 * Settings tab "Update": asks the server for the newest version (mp_cekVersi3, as the sign-in
 * screen does), and when it is newer downloads the APK into the app folder and opens the installer.
 */
public class SettingsFragment_updateapp extends Fragment {
    /**
     * Set by CheckVersion and read by Download. newCode stays 0 until a row arrives, and 0 is
     * never greater than the running version code, so the check then reports the app as up to
     * date.
     */
    int newCode;
    String newName, urlapk, urlapk2;

    public SettingsFragment_updateapp() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_updateapp, container, false);
        ((TextView) v.findViewById(R.id.tvversi)).setText("Versi " + BuildConfig.VERSION_NAME);
        ((Button) v.findViewById(R.id.btncekupdate)).setOnClickListener(view -> new CheckVersion().execute());
        return v;
    }

    /**
     * Session preferences written at sign-in. It needs an attached activity, because getActivity()
     * is dereferenced directly.
     */
    SharedPreferences session() {
        return getActivity().getSharedPreferences(LoginActivity.mysession, Context.MODE_PRIVATE);
    }

    class CheckVersion extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... none) {
            SharedPreferences p = session();
            Connection conn = null;
            PreparedStatement st = null;
            try {
                conn = new DBSQLConnection().openConnection();
                if (conn == null) {
                    return false;
                }
                // Seven parameters in order: branch code, running version code, running version
                // name, device id, user id, department and level.
                st = conn.prepareStatement("exec mp_cekVersi3 ?,?,?,?,?,?,?");
                st.setString(1, p.getString("xkodecbg", ""));
                st.setInt(2, BuildConfig.VERSION_CODE);
                st.setString(3, BuildConfig.VERSION_NAME);
                st.setString(4, p.getString("ximei", ""));
                st.setString(5, p.getString("xuserid", ""));
                st.setString(6, p.getString("xdept", ""));
                st.setString(7, p.getString("xlevel", ""));
                ResultSet rs = st.executeQuery();
                // Only the first row is read. With no row the fields keep their earlier values,
                // yet the check still counts as successful.
                if (rs.next()) {
                    newCode = rs.getInt("s_versioncode");
                    newName = rs.getString("s_versionname");
                    urlapk = rs.getString("urlapk");
                    urlapk2 = rs.getString("urlapk2");
                }
                rs.close();
                st.close();
                conn.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                FUNCTION_A.closeQuietly(st, conn);
            }
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (getActivity() == null) {
                return;
            }
            // false means no connection or an exception. With true, a server code above
            // VERSION_CODE shows the dialog: server 42 against build 41 offers the update, while
            // 41 or lower reports the app as up to date.
            if (!ok) {
                Toast.makeText(getActivity(), "Update gagal!", Toast.LENGTH_SHORT).show();
            } else if (newCode > BuildConfig.VERSION_CODE) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("Update terbaru telah tersedia.")
                        .setPositiveButton("Update", (d, w) -> new Download().execute())
                        .setNegativeButton("Cancel", null)
                        .show();
            } else {
                Toast.makeText(getActivity(), "Aplikasi sudah terupdate", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class Download extends AsyncTask<Void, Void, File> {
        @Override
        protected File doInBackground(Void... none) {
            // The folder is the session's xpathdir, falling back to the app's external files
            // directory plus a slash. mkdirs simply returns false when the folder already exists.
            File folder = new File(session().getString("xpathdir", getActivity().getExternalFilesDir("").getPath() + "/"));
            folder.mkdirs();
            File apk = new File(folder, "appsurvey.apk");
            // Fallback order: urlapk first. Any exception, including one from a null or malformed
            // address, moves on to urlapk2, and null is returned when both attempts fail.
            for (String address : new String[]{urlapk, urlapk2}) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
                    // Each attempt reopens the same file for writing, which truncates whatever an
                    // earlier failed attempt left there.
                    try (InputStream in = c.getInputStream(); FileOutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        c.disconnect();
                    }
                    return apk;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(File apk) {
            if (getActivity() == null) {
                return;
            }
            if (apk == null) {
                Toast.makeText(getActivity(), "Error: Update gagal \n-Silakan coba lagi", Toast.LENGTH_SHORT).show();
                return;
            }
            // The new version is recorded only after the file has been written completely, just
            // before the installer is opened.
            session().edit().putInt("xversioncode", newCode).putString("xversionname", newName).apply();
            // The authority must match the provider declared as APPLICATION_ID + ".provider". The
            // read grant lets the installer open the content URI.
            Uri uri = FileProvider.getUriForFile(getActivity(), BuildConfig.APPLICATION_ID + ".provider", apk);
            Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE).setData(uri)
                    .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
        }
    }
}
