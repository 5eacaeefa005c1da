/*
 * A settings screen that loads session codes from shared preferences and offers two buttons. The
 * fix button starts an AsyncTask that calls the server procedure mp_fixer with the stored ckodecbg
 * and ckodeao values. The task runs the returned SQL text against the local SQLite database,
 * either as a write statement or as a query whose first value is shown in a toast. The test button
 * fills the isi and menu lists with fixed sample entries and posts them as grouped notifications
 * through showNotification.
 */
package id.rudy.mypfi_mobilesurvey.fragment;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.activity.MainActivity;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * The fragment's fields are shared between the click handlers, showNotification and the ProsesData
 * task, so values such as ckodecbg must be loaded in onCreateView before either button is used.
 */
public class SettingsFragment_fixer extends Fragment {
    DataHelper dbcenter;
    protected Cursor cursor;
    Button btnfix;
    Button btntest;
    /**
     * Each session field defaults to an empty string, and that empty string is also what gets sent
     * to the server when the preference key is absent.
     */
    String cuserid="";
    String ckodecbg="";
    String ckodeao="";
    String ckodeao2="";
    private ProgressDialog mProgressDialog;
    /**
     * All notifications use this channel id, and on Android 8 and later the channel must exist
     * before notify is called or the notification is dropped.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "my_notification_channel";
    private static final int NOTIFICATION_ID = 1;
    NotificationManager notificationManager;
    NotificationCompat.Builder summaryNotificationBuilder;
    public ArrayList<String> isi;
    public ArrayList<String> menu;
    /**
     * bundleNotificationId stays 1, so every summary is posted with id 1 and group
     * "bundle_notification_1". singleNotificationId moves upward so that each single notification
     * gets its own id.
     */
    int bundleNotificationId=1;
    int singleNotificationId=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_fixer, container, false);

        SharedPreferences prefs = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (prefs.contains("xuserid")) {
            cuserid = prefs.getString("xuserid", "");}
        if (prefs.contains("xkodecbg")) {
            ckodecbg = prefs.getString("xkodecbg", "");}
        if (prefs.contains("xkodeao")) {
            ckodeao = prefs.getString("xkodeao", "");}
        if (prefs.contains("xkodeao2")) {
            ckodeao2 = prefs.getString("xkodeao2", "");}

        btnfix = (Button) v.findViewById(R.id.btnfixer);
        btnfix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {

                ProsesData prosesData = new ProsesData();
                prosesData.execute();

            }
        });

        // Both counters are reset here, so each newly created view starts the numbering again.
        // Repeated test clicks on the same view keep counting upward.
        notificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        bundleNotificationId=1;
        singleNotificationId=1;

        btntest = (Button) v.findViewById(R.id.btntest);
        btntest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                // isi and menu are parallel lists: index i of isi is the notification text and
                // index i of menu is the menuFragment extra for the same entry.
                isi = new ArrayList<>();
                menu = new ArrayList<>();
                isi.add("ini nopk : 000000001");
                isi.add("ini nopk : 000000002");
                isi.add("ini nopk : 000000003");
                menu.add("000000001");
                menu.add("000000002");
                menu.add("000000003");
                showNotification("3");
            }
        });

        return v;
    }


    /**
     * Posts one single notification and reposts the group summary for each entry in isi. If isi is
     * still null, or menu is shorter than isi, the exception is caught below and only printed.
     */
    public void showNotification(String level) {
        try {
            for (int ii = 0; ii < isi.size(); ii++) {

                String pesan = isi.get(ii);
                String bukamenu = menu.get(ii);

                String bundle_notification_id = "bundle_notification_" + bundleNotificationId;
                Intent mIntent = new Intent(getActivity(), MainActivity.class);
                mIntent.putExtra("menuFragment",bukamenu);
                mIntent.putExtra("notification", "Summary Notification Clicked");
                mIntent.putExtra("notification_id", bundleNotificationId);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The request code is part of the PendingIntent's identity. With a fixed code of 1
                // and FLAG_UPDATE_CURRENT, every loop overwrites the summary's extras, so the
                // summary ends up opening the last entry's menu.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(getActivity(),
                        bundleNotificationId,
                        mIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                // Initialize summary notification builder
                summaryNotificationBuilder = new NotificationCompat.Builder(getActivity(), NOTIFICATION_CHANNEL_ID)
                        .setGroup(bundle_notification_id)
                        .setGroupSummary(true)
                        .setContentTitle("Informasi ")
                        .setContentText(
                                pesan)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setAutoCancel(true)
                        .setVibrate(new long[]{100, 200, 100, 200})
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(resultPendingIntent);

                // Keeps the single id clear of the summary id. On the first pass 1 equals 1, so
                // the single id becomes 2. Later passes give 3 and 4, so three entries use ids 2,
                // 3 and 4 while the summary keeps id 1.
                if (singleNotificationId==bundleNotificationId) {
                    singleNotificationId = bundleNotificationId + 1;
                } else {
                    singleNotificationId = singleNotificationId + 1;
                }
                mIntent = new Intent(getActivity(), MainActivity.class);
                mIntent.putExtra("menuFragment",bukamenu);
                mIntent.putExtra("notification", "Single notification clicked");
                mIntent.putExtra("notification_id", singleNotificationId);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Each single notification uses its own request code, so the notifications do not
                // share one PendingIntent and each keeps its own menuFragment extra.
                PendingIntent resultPendingIntent1 = PendingIntent.getActivity(getActivity(),
                        singleNotificationId,
                        mIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


                // The channel is created on every pass. Creating a channel with an existing id
                // does not replace its importance or other settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel =
                            new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                                    "My Notifications", NotificationManager.IMPORTANCE_MAX);
                    notificationChannel.setDescription("Channel description");
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.RED);
                    notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                    notificationChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getActivity(), NOTIFICATION_CHANNEL_ID)
                        .setGroup(bundle_notification_id)
                        .setContentTitle("Informasi ")
                        .setContentText(
                                pesan)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setGroupSummary(false)
                        .setVibrate(new long[]{100, 200, 100, 200})
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setAutoCancel(true)
                        .setContentIntent(resultPendingIntent1);

                // The child is posted before the summary so that the summary is always posted for
                // a group that already holds a member.
                notificationManager.notify(singleNotificationId, notificationBuilder.build());
                notificationManager.notify(bundleNotificationId, summaryNotificationBuilder.build());
            }
        } catch (Exception mx) {
            mx.printStackTrace();
        }
    }

    /**
     * z carries the message that doInBackground returns to onPostExecute, and isSuccess records
     * whether the server call completed.
     */
    public class ProsesData extends AsyncTask<String,String,String> {
        String z = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work starts. The dialog cannot be
            // cancelled, so it stays up until onPostExecute dismisses it.
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("waiting process..");
            mProgressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            mProgressDialog.dismiss();
            try {
                // An empty result shows no toast. Every path through doInBackground sets z, so a
                // message is normally shown.
                if (!r.equals("")){
                    Toast.makeText(getActivity(), r, Toast.LENGTH_LONG).show();
                }
                if (isSuccess) {

                }
            } catch (Exception ex) {
                Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            Connection Conn = null;
            try {
                // cek koneksi ke server
                DBSQLConnection sdb = new DBSQLConnection();
                // The connection is null when the server cannot be reached, and that case is
                // reported through z instead of an exception.
                Conn = sdb.openConnection();

                //jika koneksi ke server gagal
                if (Conn == null) {
                    z = "Koneksi ke server gagal";
                    isSuccess = false;
                } else {//jika koneksi berhasil

                    // Parameters are bound by position: the first is ckodecbg and the second is
                    // ckodeao, matching the order of the two placeholders.
                    PreparedStatement pernyataan = Conn.prepareStatement("exec mp_fixer ?,?");
                    pernyataan.setString(1, ckodecbg);
                    pernyataan.setString(2, ckodeao);

                    ResultSet rs = pernyataan.executeQuery();
                    // Only the first row is used, and it must have the columns kode and perintah.
                    if (rs.next()) {

                            dbcenter = new DataHelper(getActivity());
                            // A kode of "1" means perintah is a statement with no result, run
                            // through execSQL. Any other kode value means perintah is a query. A
                            // null kode throws an exception here, which the outer catch turns into
                            // a message.
                            if (rs.getString("kode").equals("1")){
                                SQLiteDatabase db_execute = dbcenter.getWritableDatabase();
                                db_execute.execSQL(rs.getString("perintah"));
                                db_execute.close();
                                z = "Proses Selesai";

                            } else {
                                SQLiteDatabase db = dbcenter.getReadableDatabase();
                                cursor = null;
                                try {
                                cursor = db.rawQuery(rs.getString("perintah"), null);
                                cursor.moveToFirst();
                                // Only column 0 of the first row becomes the message. For example,
                                // a count query that returns 12 shows "12" in the toast, while an
                                // empty result shows "0 Result".
                                if (cursor.getCount() > 0) {
                                    cursor.moveToPosition(0);
                                    z = cursor.getString(0);
                                } else {
                                    z= "0 Result";
                                }
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                    db.close();
                                }
                            }
                    } else {
                        z = "No process found";
                    }
                    rs.close();
                    pernyataan.close();
                    Conn.close();
                    // The task is marked successful even when z says no process was found, because
                    // the server call itself completed.
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception ex) {
                isSuccess = false;
                // The message joins a fixed text and the exception message with a newline. When
                // the exception has no message, the text "null" follows the newline.
                z = "Tidak ada yg diproses" + '\n' + ex.getMessage();
            } finally {
                // This block closes the connection on the exception path as well. Calling close on
                // a JDBC connection that is already closed has no effect.
                if (Conn != null) {
                    try {
                        Conn.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            return z;
        }
    }

}
