/*
 * Keeps a single first-launch flag in an app-private SharedPreferences file. The constructor opens
 * the file and one editor, which every later write reuses. The flag reads as true until
 * setFirstTimeLaunch(false) has been committed.
 */
package id.rudy.mypfi_mobilesurvey.function;

import android.content.Context;
import android.content.SharedPreferences;

//untuk first time login
public class PrefManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    // shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "mobilecoll-welcome";



    /**
     * Preference key under which the flag is stored.
     */
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    public PrefManager(Context context) {
        this._context = context;
        // Mode 0 equals Context.MODE_PRIVATE, so only this app can read the file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes to disk synchronously on the calling thread before returning.
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true when the key has never been written, so a fresh install counts as a
        // first launch.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
