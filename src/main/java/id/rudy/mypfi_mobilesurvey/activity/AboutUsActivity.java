package id.rudy.mypfi_mobilesurvey.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import id.rudy.mypfi_mobilesurvey.BuildConfig;
import id.rudy.mypfi_mobilesurvey.R;

/** The drawer's "About Us": the app's name, version and copyright, as the about popup shows them. */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("About Us");
        ((TextView) findViewById(R.id.tvversion)).setText("Versi " + BuildConfig.VERSION_NAME);
        ((TextView) findViewById(R.id.tvfooter)).setText("All Rights Reserved\nCopyright\n\u00A9 "
                + Calendar.getInstance().get(Calendar.YEAR));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
