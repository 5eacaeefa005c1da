/*
 * Runs its poll loop on the main thread's Handler and runs the count query as a background task,
 * with at most one query in flight. onStartCommand stores the branch, officer and level when the
 * intent carries them, then restarts the loop. The loop reschedules itself every minute whether or
 * not it queried. The three static flags are shared with the rest of the app and gate each tick.
 */
package id.rudy.mypfi_mobilesurvey.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.activity.MainActivity;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;

/**
 * Background notifier for marketing levels 1-3. While the user is signed in (isLogin), idle
 * (isCekNotif) and the service is wanted (CekService), it asks the server every POLL_MS how many
 * surveys wait for this user (mp_getLISTSURVEY mode '4', as the bottom bar's badge does) and posts a
 * notification that opens MainActivity when that number is above zero. When it is destroyed it asks
 * Restarter to start it again.
 */
public class AppService extends Service {
    /**
     * Static flags set elsewhere in the app; a tick queries only when all three are true. isLogin
     * also decides whether onDestroy asks for a restart.
     */
    public static boolean CekService = false;
    public static boolean isLogin = false;
    public static boolean isCekNotif = false;

    static final long POLL_MS = 60_000;
    static final String CHANNEL_ID = "survey_notif";
    static final int NOTIFICATION_ID = 7001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Empty until an intent carrying skodecbg arrives; a start without that extra keeps the
     * current values.
     */
    private String skodecbg = "", skodeao = "", slevel = "";
    private CheckSurveys checking;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // A new query starts only when none has run yet or the last one has finished, so slow
            // replies never pile up.
            if (isLogin && isCekNotif && CekService && (checking == null || checking.getStatus() == AsyncTask.Status.FINISHED)) {
                checking = new CheckSurveys();
                checking.execute();
            }
            // Rescheduled on every tick, even when the flags block the query, so the loop runs
            // until removeCallbacks stops it.
            handler.postDelayed(this, POLL_MS);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("skodecbg")) {
            skodecbg = intent.getStringExtra("skodecbg");
            skodeao = intent.getStringExtra("skodeao");
            slevel = intent.getStringExtra("slevel");
        }
        // Removing first keeps repeated starts from running two loops; the post runs the first
        // tick at once.
        handler.removeCallbacks(poll);
        handler.post(poll);
        return START_STICKY;
    }

    /** One count from the server, then a notification when it is above zero. */
    class CheckSurveys extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... none) {
            int total = 0;
            // try-with-resources closes the connection. A null connection is allowed there and
            // returns 0, so no notification is posted.
            try (Connection conn = new DBSQLConnection().openConnection()) {
                if (conn == null) {
                    return 0;
                }
                try (PreparedStatement st = conn.prepareStatement("exec mp_getLISTSURVEY ?,'4',?,?")) {
                    st.setString(1, skodecbg);
                    st.setString(2, skodeao);
                    st.setString(3, slevel);
                    try (ResultSet rs = st.executeQuery()) {
                        // Only the first row's total column is used; no row, an error or no
                        // connection all give 0.
                        if (rs.next()) {
                            total = rs.getInt("total");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return total;
        }

        @Override
        protected void onPostExecute(Integer total) {
            // A count of zero posts nothing and leaves any earlier notification in place.
            if (total > 0) {
                notifySurveys(total);
            }
        }
    }

    private void notifySurveys(int total) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists is harmless, so this runs on every
            // notification.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Survey", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE is required when targeting Android 12 and later; FLAG_UPDATE_CURRENT
        // refreshes the intent of a pending notification.
        PendingIntent pi = PendingIntent.getActivity(this, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The fixed id replaces the previous notification instead of adding another: counts of 3
        // and then 5 leave one notification reading 5.
        nm.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Data survei")
                .setContentText(total + " data survei menunggu")
                .setAutoCancel(true)
                .setContentIntent(pi)
                .build());
    }

    @Override
    public void onDestroy() {
        // Stops the loop first, so no tick runs on a destroyed service.
        handler.removeCallbacks(poll);
        super.onDestroy();
        // A restart is requested only while the user is signed in, and the flag is passed along as
        // the text "true".
        if (isLogin) {
            Intent restart = new Intent(this, Restarter.class);
            restart.putExtra("slogin", String.valueOf(isLogin));
            sendBroadcast(restart);
        }
    }
}
