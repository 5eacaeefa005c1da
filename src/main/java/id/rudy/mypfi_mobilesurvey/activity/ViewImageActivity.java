package id.rudy.mypfi_mobilesurvey.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.rudy.mypfi_mobilesurvey.R;

/**
 * Shows one saved photo full screen. Extras: file (the image's path), toolbartitle, namakons and
 * nopk for the bar; the other extras callers send (kodecbg, activity, noktp, kview) only say where
 * it was opened from.
 */
public class ViewImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        String title = getIntent().getStringExtra("toolbartitle");
        String nama = getIntent().getStringExtra("namakons");
        String nopk = getIntent().getStringExtra("nopk");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title != null ? title : "VIEW FOTO");
        getSupportActionBar().setSubtitle((nopk != null ? nopk : "") + (nama != null ? " - " + nama : ""));

        ImageView image = (ImageView) findViewById(R.id.ivimage);
        TextView empty = (TextView) findViewById(R.id.tvkosong);
        String file = getIntent().getStringExtra("file");
        Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            empty.setText("Foto tidak ditemukan");
        }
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
