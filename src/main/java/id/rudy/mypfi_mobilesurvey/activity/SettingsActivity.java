package id.rudy.mypfi_mobilesurvey.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.fragment.SettingsFragment_pendingitem;
import id.rudy.mypfi_mobilesurvey.function.PagerAdapter;

/**
 * Settings: tabs for the update check, the user's password, (below level 1) the printer test and
 * the remote fixer, from PagerAdapter. Started with FRAGMENT_ID 4 it shows the pending payments instead.
 */
public class SettingsActivity extends AppCompatActivity {
    public static final int PENDING_ITEMS = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");

        TabLayout tabs = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        if (getIntent().getIntExtra("FRAGMENT_ID", 0) == PENDING_ITEMS) {
            getSupportActionBar().setTitle("Pending Data");
            tabs.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame, new SettingsFragment_pendingitem()).commit();
            }
            return;
        }
        SharedPreferences prefs = getSharedPreferences(LoginActivity.mysession, Context.MODE_PRIVATE);
        String level = prefs.getString("xlevel", "");
        String dept = prefs.getString("xdept", "");
        tabs.addTab(tabs.newTab().setText("Update"));
        tabs.addTab(tabs.newTab().setText("User"));
        if (!level.equals("1")) {
            tabs.addTab(tabs.newTab().setText("Test Print"));
        }
        tabs.addTab(tabs.newTab().setText("Fixer"));
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), tabs.getTabCount(), level, dept));
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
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
