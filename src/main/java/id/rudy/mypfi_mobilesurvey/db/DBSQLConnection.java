package id.rudy.mypfi_mobilesurvey.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;

import id.rudy.mypfi_mobilesurvey.BuildConfig;
import id.rudy.mypfi_mobilesurvey.activity.LoginActivity;

/**
 * Opens the JDBC (jTDS) connections to the company's SQL Server. Where the server is comes from
 * the build's settings (BuildConfig). Each method returns null when the server can't be reached,
 * and callers test for that. Several callers run on the UI thread, so network use on the calling
 * thread is permitted here.
 */
public class DBSQLConnection {
    private static final String TAG = "DBSQLConnection";

    public DBSQLConnection() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }

    /** The central database. */
    public Connection openConnection() {
        return open(BuildConfig.SQL_HOST, BuildConfig.SQL_DB_CENTRAL);
    }

    /**
     * The sign-in server at ipserver, or the configured host when ipserver is blank or "null".
     * The address used is kept in the session (LoginActivity.xipsvr) for the next sign-in.
     */
    public Connection openConnectionLogin(String ipserver) {
        String host = ipserver == null || ipserver.trim().isEmpty() || ipserver.trim().equals("null")
                ? BuildConfig.SQL_HOST : ipserver.trim();
        Connection conn = open(host, BuildConfig.SQL_DB_CENTRAL);
        Context ctx = LoginActivity.contextOfApplication;
        if (conn != null && ctx != null) {
            SharedPreferences.Editor editor = ctx.getSharedPreferences(LoginActivity.mysession, Context.MODE_PRIVATE).edit();
            editor.putString(LoginActivity.xipsvr, host);
            editor.commit();
        }
        return conn;
    }

    /** The database of branch kodecbg; ar (the arrears bucket) is kept in the same database. */
    public Connection openConnectionCBG(String kodecbg, String ar) {
        return open(BuildConfig.SQL_HOST, BuildConfig.SQL_DB_BRANCH_PREFIX + (kodecbg == null ? "" : kodecbg.trim()));
    }

    /** The blacklist database. */
    public Connection openConnectionBLACKLIST() {
        return open(BuildConfig.SQL_HOST, BuildConfig.SQL_DB_BLACKLIST);
    }

    private Connection open(String host, String database) {
        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            String url = "jdbc:jtds:sqlserver://" + host + ":" + BuildConfig.SQL_PORT + "/" + database;
            return DriverManager.getConnection(url, BuildConfig.SQL_USER, BuildConfig.SQL_PASSWORD);
        } catch (Exception e) {
            Log.e(TAG, "connection to " + host + "/" + database + " failed: " + e.getMessage());
            return null;
        }
    }
}
