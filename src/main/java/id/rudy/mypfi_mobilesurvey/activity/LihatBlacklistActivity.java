/*
 * Shows one blacklist record read-only. The record arrives as a HashMap<String, String> in the
 * serializable extra "map", and each value is copied by key into its TextView. Toolbar text sizes
 * and background are set through the same Toolbar search as the survey list screen. FLAG_SECURE is
 * set or cleared from the "mysession" preferences. Selecting any menu item closes the screen.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.function.FixScreenDisplay;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Objects;

public class LihatBlacklistActivity extends AppCompatActivity {
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    TextView tvnopk,tvnama,tvnoktp1,tvpasangan,tvnoktp2,tvpenjamin,tvnoktp3,tvalamat,tvtempattgllahir,tvibukandung;
    TextView tvnotlp,tvnohp,tvbarang,tvnopolisi,tvnobpkb,tvnorangka,tvnomesin,tvtgljual,tvangsuran,tvtahun,tvotr,tvkodecabang,tvket;
    Boolean cflagsecure;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so it runs before the layout is inflated.
        FixScreenDisplay.initScreenDisplay(LihatBlacklistActivity.this);
        setContentView(R.layout.activity_lihat_blacklist);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle("Detail Informasi");
        // The Toolbar's child at index 0 is treated as the title and the child at index 2 as the
        // subtitle.
        final ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        TextView actionBarTitle = (TextView) actionBar.getChildAt(0);
        actionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        TextView actionBarTitle2 = (TextView) actionBar.getChildAt(2);
        actionBarTitle2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        Drawable drawable=getResources().getDrawable(R.drawable.bg_toolbar);
        actionBar.setBackground(drawable);

        // Values are read by key. A key missing from the map gives null, which sets that
        // TextView's text to null.
        HashMap<String, String> data = (HashMap<String, String>)getIntent().getSerializableExtra("map");

        SharedPreferences pref = getSharedPreferences("mysession",MODE_PRIVATE);
        // The stored flag decides whether FLAG_SECURE blocks screenshots and screen recording of
        // this window.
        if (pref.contains("xflagsecure")){cflagsecure= pref.getBoolean("xflagsecure",true);}else{cflagsecure=true;}
        if (cflagsecure){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        tvnopk=(TextView)findViewById(R.id.tvnopk);
        tvnama=(TextView)findViewById(R.id.tvnama);
        tvnoktp1=(TextView)findViewById(R.id.tvnoktp1);
        tvpasangan=(TextView)findViewById(R.id.tvpasangan);
        tvnoktp2=(TextView)findViewById(R.id.tvnoktp2);
        tvpenjamin=(TextView)findViewById(R.id.tvpenjamin);
        tvnoktp3=(TextView)findViewById(R.id.tvnoktp3);
        tvalamat=(TextView)findViewById(R.id.tvalamat);
        tvtempattgllahir=(TextView)findViewById(R.id.tvtempattgllahir);
        tvibukandung=(TextView)findViewById(R.id.tvibukandung);
        tvnotlp=(TextView)findViewById(R.id.tvnotlp);
        tvnohp=(TextView)findViewById(R.id.tvnohp);
        tvbarang=(TextView)findViewById(R.id.tvbarang);
        tvnopolisi=(TextView)findViewById(R.id.tvnopolisi);
        tvnobpkb=(TextView)findViewById(R.id.tvnobpkb);
        tvnorangka=(TextView)findViewById(R.id.tvnorangka);
        tvnomesin=(TextView)findViewById(R.id.tvnomesin);
        tvtgljual=(TextView)findViewById(R.id.tvtgljual);
        tvangsuran=(TextView)findViewById(R.id.tvangsuran);
        tvtahun=(TextView)findViewById(R.id.tvtahun);
        tvotr=(TextView)findViewById(R.id.tvotr);
        tvkodecabang=(TextView)findViewById(R.id.tvkodecabang);
        tvket=(TextView)findViewById(R.id.tvket);

        tvnopk.setText(data.get("nopk"));
        tvnama.setText(data.get("nama"));
        tvnoktp1.setText(data.get("noktp1"));
        tvpasangan.setText(data.get("pasangan"));
        tvnoktp2.setText(data.get("noktp2"));
        tvpenjamin.setText(data.get("penjamin"));
        tvnoktp3.setText(data.get("noktp3"));
        tvalamat.setText(data.get("alamat"));
        tvtempattgllahir.setText(data.get("tempattgllahir"));
        tvibukandung.setText(data.get("ibukandung"));
        tvnotlp.setText(data.get("notlp"));
        tvnohp.setText(data.get("nohp"));
        tvbarang.setText(data.get("barang"));
        tvnopolisi.setText(data.get("nopolisi"));
        tvnobpkb.setText(data.get("nobpkb"));
        tvnorangka.setText(data.get("norangka"));
        tvnomesin.setText(data.get("nomesin"));
        tvtgljual.setText(data.get("tgljual"));
        // angsuran and otr must be decimal integer strings within int range, or Integer.parseInt
        // throws a NumberFormatException. For example, "12500000" is shown as "12,500,000" in an
        // English locale.
        tvangsuran.setText(intFormat.format(Integer.parseInt(data.get("angsuran"))));
        tvtahun.setText(data.get("tahun"));
        tvotr.setText(intFormat.format(Integer.parseInt(data.get("otr")))    );
        tvkodecabang.setText(data.get("kodecabang"));
        tvket.setText(data.get("ket"));

    }
    /**
     * Searches depth-first through the view tree and returns the first androidx Toolbar it finds.
     * It returns null, after printing the stack trace, when nothing is found or the search throws.
     */
    public ViewGroup getActionBar(View view){
        try{
            if(view instanceof ViewGroup) {
                ViewGroup viewGroup=(ViewGroup)view;
                if(viewGroup instanceof Toolbar) {
                    return viewGroup;
                }
                for(int i=0;i<viewGroup.getChildCount();i++){
                    ViewGroup child = getActionBar(viewGroup.getChildAt(i));
                    if(child!=null){
                        return child;
                    }
                }
            }
        }
        catch (Exception ex){ex.printStackTrace();}
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the up arrow included, finishes the activity before the call is passed
        // on to the superclass.
        finish();
        return super.onOptionsItemSelected(item);
    }

}
