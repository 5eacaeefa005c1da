/*
 * Static helpers for session checks and cleanup around a logged-in user. Three methods run the
 * stored procedure mp_cekStatusUser over a JDBC connection from DBSQLConnection, each with a
 * different mode literal, and report whether it returned any row. Two methods read device
 * settings: automatic time and the GPS provider. signOut sends the user to LoginActivity, empties
 * the "mysession" preferences, stops AppService and resets its static flags. hapusTagihan reads
 * the saved login date from the local SQLite table parameter2; when that date is not today, it
 * deletes appsurvey APK files and may call signOut. removeDirectory deletes a folder tree
 * recursively.
 */
package id.rudy.mypfi_mobilesurvey.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import id.rudy.mypfi_mobilesurvey.activity.LoginActivity;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.service.AppService;

import java.io.File;
import java.io.FilenameFilter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CekStatus extends Activity{

    /**
     * Returns true when mode '1' of the procedure returns at least one row for this branch and
     * user; the row's columns are never read. Any exception, including a failed query, leaves the
     * result false, and a null connection skips the query.
     */
    public static boolean cekAktif(String ckodecbg, String cuserid) {
        boolean isOk = false;
        String query;
        Connection Conn = null;
        try {
            Conn = new DBSQLConnection().openConnection();

            if (Conn != null) {
                query = "exec mp_cekStatusUser ?,?,'1'";  // 1 = cek status aktif
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, cuserid);
                ResultSet rs = stmt.executeQuery();
                // Only the existence of a first row matters. An empty result set means the check
                // failed.
                if (rs.next()) {
                    isOk = true;

                }
                rs.close();
                stmt.close();
            }
        } catch (Exception e) {
        } finally {
            // Hands the connection to FUNCTION_A.closeQuietly on every path, even when it is null
            // or the query threw.
            FUNCTION_A.closeQuietly(Conn);
        }
        return isOk;
    }

    /**
     * Same pattern as cekAktif, but with mode '2' and keyed by ckodeao instead of the user id.
     * Returns true only when a row comes back.
     */
    public static boolean cekAbsen(String ckodecbg, String ckodeao) {
        boolean isOk = false;
        String query;
        Connection Conn = null;
        try {
            Conn = new DBSQLConnection().openConnection();

            if (Conn != null) {
                query = "exec mp_cekStatusUser ?,?,'2'"; // 2 = cek absen
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, ckodeao);
                ResultSet rs = stmt.executeQuery();
                if (rs.next()) {
                    isOk = true;

                }
                rs.close();
                stmt.close();
            }
        } catch (Exception e) {
        } finally {
            FUNCTION_A.closeQuietly(Conn);
        }
        return isOk;
    }

    /**
     * Mode '3' takes two extra inputs. The mode literal sits between the placeholders and is not a
     * bound parameter, so index 3 is cimei and index 4 is stgldevice. Returns true only if the
     * procedure returns a row.
     */
    public static boolean cekImeiUser(String ckodecbg, String ckodeao,String cimei,String stgldevice) {
        boolean isOk = false;
        String query;
        Connection Conn = null;
        try {
            Conn = new DBSQLConnection().openConnection();
            if (Conn != null) {
                query = "exec mp_cekStatusUser ?,?,'3',?,?"; // 3 = cek imei device
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, ckodeao);
                stmt.setString(3, cimei);
                stmt.setString(4, stgldevice);
                ResultSet rs = stmt.executeQuery();
                if (rs.next()) {
                    isOk = true;

                }
                rs.close();
                stmt.close();
            }
        } catch (Exception e) {
        } finally {
            FUNCTION_A.closeQuietly(Conn);
        }
        return isOk;
    }

    public static void signOut(Activity activity) {
        // An exception at any step ends the method silently and skips the steps after it.
        try {
            Intent intent = new Intent(activity, LoginActivity.class);
            // Starts LoginActivity as a fresh task and clears the existing task's activities, so
            // Back cannot return into the app. The calling activity is then finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
            // Removes each listed session key with its own asynchronous apply(). Readers such as
            // UtilityFragment then fall back to their empty defaults.
            SharedPreferences myprefs = activity.getSharedPreferences("mysession",Context.MODE_PRIVATE);
            myprefs.edit().remove("xuserid").apply();
            myprefs.edit().remove("xpassword").apply();
            myprefs.edit().remove("xnama").apply();
            myprefs.edit().remove("xkodecbg").apply();
            myprefs.edit().remove("xnamacbg").apply();
            myprefs.edit().remove("xlevel").apply();
            myprefs.edit().remove("xkodeao").apply();
            myprefs.edit().remove("xkodeao2").apply();
            myprefs.edit().remove("xnotlpcabang").apply();
            myprefs.edit().remove("xalamatcabang").apply();
            myprefs.edit().remove("xpromo").apply();
            myprefs.edit().remove("xversioncode").apply();
            myprefs.edit().remove("xlokasi").apply();
            myprefs.edit().remove("xversionname").apply();
            myprefs.edit().remove("xdept").apply();
            myprefs.edit().remove("xkodeakses").apply();
            myprefs.edit().remove("xkodemenu").apply();
            myprefs.edit().remove("xkodeposko").apply();
            myprefs.edit().remove("xnamaposko").apply();
            myprefs.edit().remove("xjmlcetakcopy").apply();
            myprefs.edit().remove("xkwitmanual").apply();
            myprefs.edit().remove("xnomorcbg").apply();
            myprefs.edit().remove("xinfo").apply();
            myprefs.edit().remove("xinfo1").apply();
            myprefs.edit().remove("xinfo2").apply();
            myprefs.edit().remove("xinfo3").apply();
            myprefs.edit().remove("xinfo4").apply();
            myprefs.edit().remove("xwebcek").apply();
            myprefs.edit().remove("xipsvr").apply();
            myprefs.edit().remove("ximei").apply();
            myprefs.edit().remove("xpathdir").apply();

            // Clearing the whole file also drops any session key not named in the removals above.
            SharedPreferences settings = activity.getSharedPreferences("mysession", Context.MODE_PRIVATE);
            settings.edit().clear().apply();

            // Stopping AppService and setting its three static flags to false marks the process as
            // logged out for code that reads those flags.
            Intent serviceIntent = new Intent(activity, AppService.class);
            activity.stopService(serviceIntent);
            AppService.CekService = false;
            AppService.isLogin = false;
            AppService.isCekNotif = false;
            System.out.println("----------lo--------");

        }catch(Exception e){
        }
    }

    // fungsi ini buat mengecek apakah user sudah merubah jam atau enggak
    public static boolean isTimeAutomatic(Context c) {
        // API 17 moved AUTO_TIME to Settings.Global; older releases read it from Settings.System.
        // A missing setting reads as 0, so the result is false unless automatic time is switched
        // on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1
                : Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
    }

    public static boolean isGPSEnable(Context c){
        // Checks only the GPS provider. Network-based location being on does not make this true.
        LocationManager locationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        boolean status = locationManager.isProviderEnabled (LocationManager.GPS_PROVIDER);
        return status;
    }

    // bila tanggal login bukan hari ini: hapus apk lama, lalu sign out atau update tanggal login
    public static void hapusTagihan(Activity activity, String clevel) {
        SharedPreferences myprefs = activity.getSharedPreferences("mysession",Context.MODE_PRIVATE);
        String strSDCardPathName="";
        // The APK folder comes from the "xpathdir" session key. When the key is absent the path
        // stays an empty string.
        if(myprefs.contains("xpathdir")){ strSDCardPathName = myprefs.getString("xpathdir",""); }

        String mtglupdatetagihan="",mtgllogin="";
        System.out.println("-----hps tghan-----");
        DataHelper dbcenter = new DataHelper(activity);
        SQLiteDatabase db2 = dbcenter.getReadableDatabase();
        // ifnull turns a null column into an empty string, so the later checks can compare with
        // equals("") instead of testing for null.
        Cursor cursor = db2.rawQuery("select ifnull(tglupdatetagihan,''),ifnull(tgllogin,'') from parameter2",null);
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            // With several rows, each pass overwrites the two values, so the last row's values are
            // the ones used.
            for (int cc = 0; cc < cursor.getCount(); cc++) {
                cursor.moveToPosition(cc);
                mtglupdatetagihan = cursor.getString(0);
                mtgllogin = cursor.getString(1);
            }
            cursor.close();

            try {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Date today, tglupdatetagihan;
                Calendar c = Calendar.getInstance();
                // Formatting and re-parsing drops the time of day, so today is midnight. Stored
                // dates parsed with the same pattern are also midnight, so before or after means a
                // different calendar day: a login saved yesterday makes tgllogin.before(today)
                // true.
                String ctoday = df.format(c.getTime());
                today = df.parse(ctoday); //today= tanggal hari ini
                c.add(Calendar.DAY_OF_YEAR, 1);
                String ctomorrow = df.format(c.getTime());
                Date tomorrow = df.parse(ctomorrow);

                if (!mtglupdatetagihan.equals("")) {
                    tglupdatetagihan = df.parse(mtglupdatetagihan); //tanggal update tagihan
                    if (tglupdatetagihan.before(today) || tglupdatetagihan.after(today)) {
                        SQLiteDatabase db = dbcenter.getWritableDatabase();
                        db.close();
                    }
                }

                // hapus apk bila tanggal login bukan hari ini
                if (!mtgllogin.equals("")) {
                    // A stored string that does not match yyyy-MM-dd throws ParseException, which
                    // skips the rest of the method.
                    Date tgllogin = df.parse(mtgllogin); //tanggal login
                    // Everything below runs only when the saved login date is a different day from
                    // today.
                    if (tgllogin.before(today) || tgllogin.after(today)) {

                        File deletnya, folderapk;
                        String namafolder;
                        namafolder = strSDCardPathName;
                        folderapk = new File(namafolder);
                        try {
                            File xdir = new File(strSDCardPathName);
                            File folder = new File(strSDCardPathName);
                            // Matches only files whose names start with appsurvey and end in .apk.
                            // Other files in the folder are left alone.
                            FilenameFilter filter = new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String name) {
                                    return (name.startsWith("appsurvey") && name.endsWith(".apk"));
                                }
                            };
                            // listFiles returns null when the path is not a readable directory,
                            // which includes an empty path. The loop then throws, and the catch
                            // below skips this folder.
                            File[] files = folder.listFiles(filter);
                            for (File file : files) {
                                if (!file.delete()) {
                                    System.err.println("Can't remove " + file.getAbsolutePath());
                                } else {
                                    deletnya = new File(file.getAbsolutePath());
                                    deletnya.delete();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SQLiteDatabase db = dbcenter.getWritableDatabase();
                        db.close();

                        // This block only runs when the login date differs from today, so a
                        // non-null clevel other than "0" leads to signOut. A clevel of "0" or null
                        // keeps the session open.
                        if(clevel!=null){
                            if(!clevel.equals("0")) {
                                if (tgllogin.before(today) || tgllogin.after(today)) {
                                    signOut(activity);
                                }else{
                                    db = dbcenter.getWritableDatabase();
                                    String cupdate = "update parameter set tgllogin='" + today + "';";
                                    db.execSQL(cupdate);
                                    db.close();
                                }
                            }
                        }

                        // hapus apk pada folder download pada device android
                        try {
                            File deletnya1, folderapk1;
                            String namafolder1;
                            // Repeats the same APK sweep in the shared Download folder on external
                            // storage. A missing folder is skipped through the same null-list
                            // catch.
                            namafolder1 = Environment.getExternalStorageDirectory() + "/Download/";
                            folderapk1 = new File(namafolder1);
                            File xdir1 = new File(namafolder1);
                            File folder1 = new File(namafolder1);
                            File[] files1 = folder1.listFiles(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String name) {
                                    return (name.startsWith("appsurvey") && name.endsWith(".apk"));
                                }
                            });

                            for (File file1 : files1) {
                                if (!file1.delete()) {
                                    System.err.println("Can't remove " + file1.getAbsolutePath());
                                } else {
                                    deletnya1 = new File(file1.getAbsolutePath());
                                    deletnya1.delete();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // hapus apk pada folder download pada device android
                        try {
                            File deletnya1, folderapk1;
                            String namafolder1;
                            // Same sweep with the lower-case folder name. On case-sensitive
                            // storage this is a separate path from the one above.
                            namafolder1 = Environment.getExternalStorageDirectory() + "/download/";
                            folderapk1 = new File(namafolder1);
                            File xdir1 = new File(namafolder1);
                            File folder1 = new File(namafolder1);
                            File[] files1 = folder1.listFiles(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String name) {
                                    return (name.startsWith("appsurvey") && name.endsWith(".apk"));
                                }
                            });

                            for (File file1 : files1) {
                                if (!file1.delete()) {
                                    System.err.println("Can't remove " + file1.getAbsolutePath());
                                } else {
                                    deletnya1 = new File(file1.getAbsolutePath());
                                    deletnya1.delete();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                db2.close();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // An empty parameter2 table means there are no dates to check, so only the cursor is
            // closed.
            cursor.close();
        }
    }

    // hapus folder beserta seluruh isinya
    public static boolean removeDirectory(File directory) {
        // Null input fails, a path that does not exist counts as already removed, and a plain file
        // is refused rather than deleted.
        if (directory == null)
            return false;
        if (!directory.exists())
            return true;
        if (!directory.isDirectory())
            return false;

        // list() returns null on an I/O error. In that case no children are deleted and only the
        // final delete of the directory itself is tried, which fails if the directory is not
        // empty.
        String[] list = directory.list();

        // list() bisa bernilai null
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                File entry = new File(directory, list[i]);

                // Depth first: subfolders are emptied and removed before their parent. The first
                // entry that cannot be deleted stops the walk with false, and whatever was already
                // removed stays gone.
                if (entry.isDirectory()) {
                    if (!removeDirectory(entry))
                        return false;
                } else {
                    if (!entry.delete())
                        return false;
                }
            }
        }

        // Succeeds only once every entry is gone, because File.delete refuses a non-empty
        // directory.
        return directory.delete();
    }
}
