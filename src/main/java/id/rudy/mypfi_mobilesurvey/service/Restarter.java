/*
 * Broadcast receiver that restarts AppService, first setting its login and notification-check
 * flags from the slogin extra, then marking CekService true.
 */
package id.rudy.mypfi_mobilesurvey.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Restarter extends BroadcastReceiver {
    public Restarter() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            // A missing slogin extra makes equals throw NullPointerException, which the catch
            // logs, so the service is not started.
            if (intent.getStringExtra("slogin").equals("true")) {
                AppService.isLogin = true;
                AppService.isCekNotif = true;
            } else {
                AppService.isLogin = false;
                AppService.isCekNotif = false;

            }
            context.startService(new Intent(context, AppService.class).setPackage("id.rudy.mypfi_mobilesurvey"));
            AppService.CekService = true;
        } catch (Exception e) {
            System.out.println("---error restart---");
            e.printStackTrace();
        }
    }
}
