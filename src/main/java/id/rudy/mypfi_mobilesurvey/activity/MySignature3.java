package id.rudy.mypfi_mobilesurvey.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;

import id.rudy.mypfi_mobilesurvey.R;

/**
 * Signature pad of the disbursement form. Extras: toolbartitle, nopk, kode (the branch) and kodeft
 * ("0" applicant, "1" guarantor, "2" CS). SIMPAN writes the drawing as the JPEG the form reads
 * (kode + nopk + TTDKONSUMEN / TTDKONSUMEN2 / TTDCS .jpg in its folder) and shows it there.
 */
public class MySignature3 extends AppCompatActivity {
    SignaturePad pad;
    String nopk, kode, kodeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_signature3);
        String title = getIntent().getStringExtra("toolbartitle");
        nopk = getIntent().getStringExtra("nopk");
        kode = getIntent().getStringExtra("kode");
        kodeft = getIntent().getStringExtra("kodeft");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title != null ? title : "TANDA TANGAN");

        pad = new SignaturePad(this);
        ((FrameLayout) findViewById(R.id.flsignature)).addView(pad);
        ((Button) findViewById(R.id.btnclear)).setOnClickListener(v -> pad.clear());
        ((Button) findViewById(R.id.btnsave)).setOnClickListener(v -> save());
    }

    static String fileSuffix(String kodeft) {
        return "0".equals(kodeft) ? "TTDKONSUMEN.jpg" : "1".equals(kodeft) ? "TTDKONSUMEN2.jpg" : "TTDCS.jpg";
    }

    void save() {
        if (pad.isEmpty()) {
            Toast.makeText(this, "Tanda tangan masih kosong", Toast.LENGTH_SHORT).show();
            return;
        }
        File folder = new File(PencairanActivity2.strSDCardPathName);
        folder.mkdirs();
        File out = new File(folder, kode + nopk + fileSuffix(kodeft));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            pad.toBitmap().compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            Toast.makeText(this, "Simpan tanda tangan gagal", Toast.LENGTH_SHORT).show();
            return;
        }
        if (PencairanActivity2.ac_akf != null) {
            PencairanActivity2.ac_akf.uploadTTD(kodeft);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Draws the strokes of a finger on a white sheet. */
    static class SignaturePad extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean empty = true;

        SignaturePad(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6f);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(e.getX(), e.getY());
            } else if (e.getAction() == MotionEvent.ACTION_MOVE || e.getAction() == MotionEvent.ACTION_UP) {
                path.lineTo(e.getX(), e.getY());
                empty = false;
            }
            invalidate();
            return true;
        }

        boolean isEmpty() {
            return empty;
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        Bitmap toBitmap() {
            Bitmap b = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawColor(Color.WHITE);
            c.drawPath(path, paint);
            return b;
        }
    }
}
