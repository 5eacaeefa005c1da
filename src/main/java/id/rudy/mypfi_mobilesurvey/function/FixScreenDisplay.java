package id.rudy.mypfi_mobilesurvey.function;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** Keeps the screens at the device's standard density and font size, whatever display size the user chose. */
public class FixScreenDisplay {
    public static void initScreenDisplay(Activity activity) {
        Configuration config = activity.getResources().getConfiguration();
        config.fontScale = 1.0f;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        config.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        metrics.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        metrics.density = DisplayMetrics.DENSITY_DEVICE_STABLE / (float) DisplayMetrics.DENSITY_DEFAULT;
        metrics.scaledDensity = metrics.density * config.fontScale;
        activity.getResources().updateConfiguration(config, metrics);
    }
}
