/*
 * Builds a short text receipt from the session's branch name, branch address and user id plus the
 * current time. It shows the receipt in the preview and offers it through the system share
 * chooser, so whichever app the user picks receives the plain text.
 */
package id.rudy.mypfi_mobilesurvey.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.activity.LoginActivity;

/**
 * Settings tab "Test Print": a sample receipt with the user's branch, shown on screen and handed
 * to the device's printing or sharing app (the printer itself is a device this app does not drive).
 */
public class SettingsFragment_testprint extends Fragment {

    public SettingsFragment_testprint() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_testprint, container, false);
        TextView preview = (TextView) v.findViewById(R.id.tvpreview);
        ((Button) v.findViewById(R.id.btnprint)).setOnClickListener(view -> {
            // Rebuilt on every tap, so the time and the session values are current. Missing
            // session keys become empty lines.
            String receipt = testReceipt(getActivity().getSharedPreferences(LoginActivity.mysession, Context.MODE_PRIVATE));
            preview.setText(receipt);
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, receipt);
            startActivity(Intent.createChooser(send, "Test Print"));
        });
        return v;
    }

    static String testReceipt(SharedPreferences p) {
        // Six lines: the title, the branch name, the branch address, "User : " with the id, the
        // time as dd-MM-yyyy HH:mm in the device locale, and a rule of 32 dashes.
        return "TEST PRINT\n"
                + p.getString("xnamacbg", "") + "\n"
                + p.getString("xalamatcabang", "") + "\n"
                + "User : " + p.getString("xuserid", "") + "\n"
                + new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(new Date()) + "\n"
                + "--------------------------------";
    }
}
