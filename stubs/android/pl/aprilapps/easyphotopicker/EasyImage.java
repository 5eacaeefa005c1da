/*
 * Stand-in for the EasyImage picker library, which no registry serves: opens the camera or the
 * gallery with the platform's own intents. The result comes back to the activity's
 * onActivityResult with REQ_CAMERA or REQ_GALLERY plus the caller's type in the low bits.
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public final class EasyImage {
    public static final int REQ_CAMERA = 0x3400;
    public static final int REQ_GALLERY = 0x3500;

    private EasyImage() {
    }

    public static void openCamera(Activity activity, int type) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA | (type & 0xff));
    }

    public static void openGallery(Activity activity, int type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, REQ_GALLERY | (type & 0xff));
    }
}
