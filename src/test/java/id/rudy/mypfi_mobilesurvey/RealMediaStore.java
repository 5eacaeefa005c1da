package id.rudy.mypfi_mobilesurvey;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * MediaStore.Images.Media.getBitmap as Android does it: the picture at the uri, decoded. (Robolectric's
 * own shadow answers a blank bitmap, which would hide the photos the host's camera takes.)
 */
@Implements(MediaStore.Images.Media.class)
public class RealMediaStore {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream in = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
