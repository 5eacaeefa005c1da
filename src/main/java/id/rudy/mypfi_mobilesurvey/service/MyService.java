/*
 * Periodically pushes rows from the local outbox2 SQLite table to a remote SQL server and stores a
 * promo text it fetches back. Each start takes three codes from the intent extras, or from the
 * mysession preferences when there are no extras, and posts a Runnable to one shared
 * HandlerThread, first after 10 seconds. When ckodecbg is non-empty, a run sends each outbox2 row
 * for the two kodeao values through mp_insertTertagih, reads mp_getInfo into xpromo and deletes
 * the rows once all were sent. The run then reposts itself every 60 seconds while the static jalan
 * flag stays true.
 */
package id.rudy.mypfi_mobilesurvey.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import id.rudy.mypfi_mobilesurvey.activity.LoginActivity;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.function.DetectConnection;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class MyService extends Service {

    protected Cursor cursor;
    DataHelper dbcenter;

    /**
     * Cleared after a pass that reached the server, which ends the repost chain on the following
     * run; each onStartCommand sets it back to true.
     */
    public static Boolean jalan = true;
    /**
     * Holds the Runnable of the latest start; run() reads it when reposting, so after several
     * starts every live chain reposts that latest Runnable.
     */
    public Runnable mRunnable = null;
    public Runnable mRunnable2 = null;

    /**
     * Static so the codes survive between runs; when extras are absent, a key missing from the
     * preferences leaves the previous value in place.
     */
    private static String ckodecbg;
    private static String ckodeao2;
    private static String ckodeao;
    // One worker for every start, so passes run one after another as they did on the main looper.
    private static HandlerThread mThread;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        LoginActivity.contextOfApplication = getApplicationContext();
        jalan = true;
        try {
            final Bundle extras = intent.getExtras();
            if (mThread == null) {
                mThread = new HandlerThread("MyService");
                mThread.start();
            }
            Handler mHandler = new Handler(mThread.getLooper());

            mHandler.postDelayed(mRunnable = new Runnable() {
                @Override
                public void run() {
                    // Once jalan is false the run returns without reposting, which is how the
                    // chain ends.
                    if (jalan == true) {


                        if (extras == null) {
                            System.out.println("--------------------------------extras null");
                            SharedPreferences sharedPreferences = getSharedPreferences("mysession", Context.MODE_PRIVATE);
                            if (sharedPreferences.contains("xkodecbg")) {
                                ckodecbg = sharedPreferences.getString("xkodecbg", "");
                            }
                            if (sharedPreferences.contains("xkodeao")) {
                                ckodeao = sharedPreferences.getString("xkodeao", "");
                            }
                            if (sharedPreferences.contains("xkodeao2")) {
                                ckodeao2 = sharedPreferences.getString("xkodeao2", "");
                            }
                        } else {
                            // getString returns null for an absent key; a null ckodecbg then
                            // throws at the equals check, which sits outside any try in run().
                            ckodecbg = extras.getString("skodecbg");
                            ckodeao = extras.getString("skodeao");
                            ckodeao2 = extras.getString("skodeao2");

                        }

                        // An empty ckodecbg skips the sync entirely, but the run still reposts
                        // after 60 seconds.
                        if (!ckodecbg.equals("")) {
                            dbcenter = new DataHelper(MyService.this);
                            SQLiteDatabase db = dbcenter.getReadableDatabase();
                            // Rows whose concatenated nopk, ke and kodetrans match collapse into
                            // one, and a null tglprint becomes a fixed text; a null code is bound
                            // as the text null by String.valueOf.
                            cursor = db.rawQuery("SELECT nopk,ke,titipan,byrdenda,byrtitipan,ifnull(tglprint,'1900-00-00 00:00'),copyke,kodetrans,ar,kodeao,lat,lng,ketcopy FROM outbox2 where kodeao=? or kodeao=? group by (nopk || ke || kodetrans)",
                                    new String[]{String.valueOf(ckodeao), String.valueOf(ckodeao2)});
                            // With no pending rows the server is not contacted, so the promo is
                            // not refreshed either.
                            if (cursor.getCount() > 0) {
                                Connection Conn = null;
                                try {
                                    // Without a connection nothing changes, and the next try comes
                                    // 60 seconds later.
                                    if (DetectConnection.checkInternetConnection(getApplicationContext())) {
                                        DBSQLConnection con = new DBSQLConnection();
                                        Conn = con.openConnection();
                                        if (Conn == null) {
                                            System.out.println("--MyService------------------------------------------null connection DBSQL");
                                        } else {
                                            System.out.println("--MyService------------------------------------------insert ke server");
                                            String query;
                                            // Counts rows sent: it becomes cc + 1 only after
                                            // executeUpdate returns, so if the third of five rows
                                            // fails, ct stays 2 and the outbox is kept.
                                            int ct = 0;
                                            try {
                                                if (cursor.getCount() > 0) {
                                                    cursor.moveToFirst();
                                                    query = "exec mp_insertTertagih ?,?,?,?,?,?,?,?,?,?,?,?,?,?";
                                                    PreparedStatement insertStmt = Conn.prepareStatement(query);
                                                    for (int cc = 0; cc < cursor.getCount(); cc++) {
                                                        cursor.moveToPosition(cc);
                                                        // Fourteen values in parameter order: ckodecbg, then
                                                        // kodeao, nopk, ke, titipan, byrdenda, byrtitipan,
                                                        // tglprint, copyke, kodetrans, ar, lat, lng and
                                                        // ketcopy; lat and lng are read as doubles.
                                                        String[] values = {ckodecbg, cursor.getString(9), cursor.getString(0), cursor.getString(1), cursor.getString(2),
                                                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                                                cursor.getString(7), cursor.getString(8),
                                                                String.valueOf(cursor.getDouble(10)), String.valueOf(cursor.getDouble(11)), cursor.getString(12)};
                                                        for (int i = 0; i < values.length; i++) {
                                                            // String.valueOf sends a null cell as the text null
                                                            // rather than a SQL NULL.
                                                            insertStmt.setString(i + 1, String.valueOf(values[i]));
                                                        }
                                                        insertStmt.executeUpdate();
                                                        ct = cc + 1;
                                                    }
                                                    insertStmt.close();
                                                }
                                            } catch (Exception ex) {
                                                // A failed insert is only logged, so the promo query
                                                // below still runs on the same connection.
                                                System.out.println("--------------------------------------------auto update QUERY ke server gagal" + ex);
                                            }

                                            query = "exec mp_getInfo ?";
                                            PreparedStatement infoStmt = Conn.prepareStatement(query);
                                            infoStmt.setString(1, ckodecbg);
                                            ResultSet rs = infoStmt.executeQuery();
                                            // Only the first result row is read, and its PROMO
                                            // column replaces xpromo in the preferences.
                                            if (rs.next()) {
                                                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("mysession", Context.MODE_PRIVATE);
                                                sharedPreferences.edit().putString("xpromo", rs.getString("PROMO")).apply();
                                            }
                                            rs.close();
                                            infoStmt.close();

                                            // only clear the outbox when every row was sent
                                            if (ct == cursor.getCount()) {
                                                String sql = "delete from outbox2 where kodeao=? or kodeao=?;";
                                                db.execSQL(sql, new Object[]{String.valueOf(ckodeao), String.valueOf(ckodeao2)});
                                            }
                                            // Set whether or not every row was sent; this run
                                            // still reposts once, and that next run sees false and
                                            // stops.
                                            jalan = false;

                                            Conn.close();
                                        }
                                        Conn.close();
                                    }
                                } catch (Exception ex) {
                                    System.out.println("--------------------------------------------auto update ke server gagal" + ex);
                                    FUNCTION_A.closeQuietly(Conn);
                                }


                            }
                            cursor.close();
                            db.close();
                            dbcenter = new DataHelper(MyService.this);

                        }
                        mHandler.postDelayed(mRunnable, 60000);
                    }

                }
            }, 10000);
        } catch (Exception ex) {
            // Failures before posting, such as a null intent, leave this start with no scheduled
            // run.
            System.out.println("--------------------------------------------proses auto update" + ex);
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
