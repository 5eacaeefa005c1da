package id.rudy.mypfi_mobilesurvey.activity;

import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * The survey form offline (ListSurveiOffActivity "Lanjut Survey"): the same form as
 * Survei2DOCR_Activity, kept in the local survei2off table until the device is back online.
 */
public class Survei2OffActivity extends Survei2DOCR_Activity {

    @Override
    protected String table() {
        return "survei2off";
    }

    /** The folder ListSurveiOffActivity, which opens this form, looks in and deletes from. */
    @Override
    protected String photoDir(SharedPreferences prefs) {
        return ListSurveiOffActivity.strSDCardPathName;
    }

    @Override
    protected void send() {
        Toast.makeText(this, "Data survei tersimpan", Toast.LENGTH_SHORT).show();
        ListSurveiOffActivity.bswip = true;
        finish();
    }
}
