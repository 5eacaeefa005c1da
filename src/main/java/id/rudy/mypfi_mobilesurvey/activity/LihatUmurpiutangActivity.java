/*
 * Loads one contract's receivable card over JDBC on a background thread and shows it as a block of
 * header details above a table of penalty amounts, one row per installment. onCreate reads the
 * contract number and branch code from the launching intent, hides the content, starts the loading
 * indicator and runs CheckData. CheckData.doInBackground calls getData, which writes its results
 * into the activity's fields: header strings, the ArrData rows, the totals, isSuccess, isAdadata
 * and pesan. onPostExecute then runs on the UI thread, reads those same fields, calls loadData to
 * build the table and fills the header TextViews, so the fields must be fully written before the
 * task completes.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds both the views and the data fields that getData fills off the UI thread and that
 * CheckData's onPostExecute reads back once the task finishes.
 */
public class LihatUmurpiutangActivity extends AppCompatActivity implements OnMapReadyCallback {
    private TableLayout mTableLayout;
    ScrollView sv1;
    TableLayout datakons;
    private AVLoadingIndicatorView avi;
    ImageView bgImage;

    /**
     * Detail rows, one per installment; stays null until getData finds the contract header, then
     * is sized from the tenor value.
     */
    ArrData[] data;
    TextView tvnopk,tvnama,tvalamat,tvnotlp,tvnohp,tvalamattagih,tvtenor,tvang,tvunit,tvnopolisi,tvposisiar,
    tvtglcair,tvtotaldenda,tvtotalbyrdenda,tvtotalsisadenda,tvtotalspokok;
    String nopk="",nama="",alamat="",notlp="",nohp="",alamattagih="",tenor="",ang="",unit="",nopolisi="",
    posisiar="",tglcair="";
    /**
     * Totals summed in getData over the detail rows; totsisadenda is totdenda minus totbyrdenda
     * floored at zero, so 50000 owed and 70000 paid gives 0, not -20000.
     */
    Integer totdenda=0,totbyrdenda=0,totspokok=0,totsisadenda=0;
    /**
     * isSuccess ends false on a short nopk, no connection or any caught exception; isAdadata is
     * true only when the header query returned a row.
     */
    Boolean isSuccess=true,isAdadata=false;
    /**
     * pesan is the message getData leaves; resultMessage is what doInBackground returns, and
     * onPostExecute shows it as a toast when it is not empty.
     */
    String resultMessage = "",pesan="";
    /**
     * Two-digit day, two-digit month and four-digit year, dash separated; used for the header's
     * tglcair and each row's due and payment dates.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Whole numbers with a grouping separator taken from the default locale and no decimals;
     * format(double) rounds half-even, so 1500000.5 shows as 1,500,000 under an English locale.
     */
    DecimalFormat intFormat= new DecimalFormat("###,##0");
    /**
     * ckodecbg comes from the saved session and kodecbg from the intent; only kodecbg is passed to
     * the stored procedure.
     */
    String ckodecbg="",kodecbg="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lihat_umurpiutang);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle("Detail Informasi");
        // The Toolbar is found by searching the window's view tree; its children at index 0 and 2
        // are cast to TextView as title and subtitle, so a Toolbar with a different child order
        // would make these casts fail or style the wrong view.
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        TextView mainToolbarTitle = (TextView) actionBar.getChildAt(0); //main title
        mainToolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        TextView secondToobarTitle = (TextView) actionBar.getChildAt(2); //subtitle
        secondToobarTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));


        // Session preferences are private to the app; the branch code is read only when the key
        // exists, otherwise ckodecbg keeps its empty default.
        SharedPreferences mSettings = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (mSettings.contains("xkodecbg")) {
            ckodecbg = mSettings.getString("xkodecbg", "");
        }
        // getData requires this value to have at least 9 characters before it queries anything.
        nopk = getIntent().getStringExtra("nopk");
        kodecbg = getIntent().getStringExtra("kodecbg");

        mTableLayout = (TableLayout) findViewById(R.id.tabelkp);
        mTableLayout.setStretchAllColumns(true);
        sv1 = (ScrollView) findViewById(R.id.sv1);
        // Both content areas start hidden and become visible only in onPostExecute when the
        // contract was found.
        sv1.setVisibility(View.INVISIBLE);
        datakons = (TableLayout) findViewById(R.id.datakons);
        datakons.setVisibility(View.INVISIBLE);
        tvnopk= (TextView) findViewById(R.id.tvnopk);
        tvnama = (TextView) findViewById(R.id.tvnama);
        tvalamat = (TextView) findViewById(R.id.tvalamat);
        tvnotlp = (TextView) findViewById(R.id.tvnotlp);
        tvnohp = (TextView) findViewById(R.id.tvnohp);
        tvalamattagih = (TextView) findViewById(R.id.tvalamattagih);
        tvtenor = (TextView) findViewById(R.id.tvtenor);
        tvang = (TextView) findViewById(R.id.tvang);
        tvtglcair = (TextView) findViewById(R.id.tvtglcair);
        tvunit = (TextView) findViewById(R.id.tvunit);
        tvnopolisi = (TextView) findViewById(R.id.tvnopolisi);
        tvposisiar = (TextView) findViewById(R.id.tvposisiar);
        tvtotaldenda = (TextView) findViewById(R.id.tvtotaldenda);
        tvtotalbyrdenda = (TextView) findViewById(R.id.tvtotalbyrdenda);
        tvtotalsisadenda = (TextView) findViewById(R.id.tvtotalsisadenda);
        tvtotalspokok = (TextView) findViewById(R.id.tvtotalspokok);

        // The indicator style name is passed through the intent and handed to the loading view as
        // is.
        String indicator = getIntent().getStringExtra("indicator");
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.setVisibility(View.VISIBLE);
        avi.show();
        bgImage = (ImageView) findViewById(R.id.bgImage);
        // Runs the load on a worker thread; the views are updated only after it finishes, in
        // onPostExecute.
        CheckData checkData = new CheckData();
        checkData.execute("");
    }

    /**
     * Depth-first search that returns the first Toolbar met in pre-order, checking a group itself
     * before its children; returns null when no Toolbar exists or when an exception is thrown
     * during the walk.
     */
    public ViewGroup getActionBar(View view){
        try{
            if(view instanceof ViewGroup){
                ViewGroup viewGroup = (ViewGroup)view;
                if(viewGroup instanceof Toolbar){
                    return viewGroup;
                }
                for(int i = 0; i < viewGroup.getChildCount(); i++){
                    ViewGroup actionBar = getActionBar(viewGroup.getChildAt(i));
                    if(actionBar != null){
                        return actionBar;
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds the installment table from data and must run on the UI thread; column order is Ke,
     * due date, payment date, penalty and penalty paid, with a header row first.
     */
    public void loadData() {
        int leftRowMargin=0;
        int topRowMargin=0;
        int rightRowMargin=0;
        int bottomRowMargin = 0;

        TextView tv,tv1,tv2,tv3,tv4;
        // getDimension returns pixels and the cast truncates; the sizes are later applied with
        // COMPLEX_UNIT_PX so they are not scaled a second time.
        int textSize = (int)getResources().getDimension(R.dimen.font_size_verysmall);
        int smallersize = (int)getResources().getDimension(R.dimen.font_size_small);
        int fontsize = (int)getResources().getDimension(R.dimen.font_size_medium);
        ArrData tmp;

        // no detail rows loaded (e.g. nopk not found)
        if (data == null) {
            return;
        }
        int rows = data.length;
        // Clearing first keeps a repeated call from stacking a second header and duplicate rows.
        mTableLayout.removeAllViews();
        // The i == -1 pass builds the header row; each later pass builds one data row plus a
        // separator, so three entries give seven table rows.
        for (int i = -1; i < rows; i++) {
            tmp=null;
            if (i>-1) {
                tmp = data[i];
            } else {
                TextView tv12 = new TextView(this);
                tv12.setText("");
            }

            // Bagian Ke
            tv = new TextView(this);
            tv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            tv.setGravity(Gravity.LEFT);
            tv.setWidth(1);
            tv.setPadding(15, 15, 15, 15);
            if (i==-1) {
                tv.setText("Ke");
                // Header cells alternate #f0f0f0 and #f7f7f7 and data cells alternate #f8f8f8 and
                // white, giving striped columns.
                tv.setBackgroundColor(Color.parseColor("#f0f0f0"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallersize);
            } else {
                tv.setBackgroundColor(Color.parseColor("#f8f8f8"));
                if (tmp.ke==null) {
                    tv.setText("");
                } else {
                    tv.setText(tmp.ke);
                }
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            // Bagian Tanggal Jatuh Tempo
            tv1 = new TextView(this);
            if (i==-1) {
                tv1.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallersize);
            } else {
                tv1.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.MATCH_PARENT));
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            tv1.setWidth(10);
            tv1.setGravity(Gravity.LEFT);
            tv1.setPadding(15, 15, 15, 15);
            if (i==-1) {
                tv1.setText("Tgl. JT");
                tv1.setBackgroundColor(Color.parseColor("#f7f7f7"));
            } else {
                tv1.setBackgroundColor(Color.parseColor("#ffffff"));
                tv1.setTextColor(Color.parseColor("#000000"));

                 // A null due date shows as an empty cell rather than calling format on null.
                 if (tmp.tgljt==null) tv1.setText("");
                else tv1.setText(dateFormat.format(tmp.tgljt));
            }

            // Bagian Tanggal Bayar
            tv2 = new TextView(this);
            if (i==-1) {
                tv2.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallersize);
            } else {
                tv2.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.MATCH_PARENT));
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            tv2.setWidth(10);
            tv2.setGravity(Gravity.LEFT);
            tv2.setPadding(15, 15, 15, 15);
            if (i==-1) {
                tv2.setText("Tgl. Byr");
                tv2.setBackgroundColor(Color.parseColor("#f0f0f0"));
            } else {
                tv2.setBackgroundColor(Color.parseColor("#f8f8f8"));
                tv2.setTextColor(Color.parseColor("#000000"));
                 if (tmp.tglbyr==null) tv2.setText("");
                else tv2.setText(dateFormat.format(tmp.tglbyr));
            }

            // Bagian Denda
            tv3 = new TextView(this);
            if (i==-1) {
                tv3.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallersize);
            } else {
                tv3.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.MATCH_PARENT));
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            tv3.setWidth(10);
            tv3.setGravity(Gravity.RIGHT);
            tv3.setPadding(15, 15, 15, 15);
            if (i==-1) {
                tv3.setText("Denda");
                tv3.setBackgroundColor(Color.parseColor("#f7f7f7"));
            } else {
                tv3.setBackgroundColor(Color.parseColor("#ffffff"));
                 tv3.setTextColor(Color.parseColor("#000000"));
                // Penalty amounts are plain ints, so the grouped format shows them without
                // decimals.
                tv3.setText(intFormat.format(tmp.denda));
            }

            // Bagian Bayar Denda
            tv4 = new TextView(this);
            if (i==-1) {
                tv4.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallersize);
            } else {
                tv4.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.MATCH_PARENT));
                tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            tv4.setWidth(15);
            tv4.setGravity(Gravity.RIGHT);
            tv4.setPadding(15, 15, 15, 15);
            if (i==-1) {
                tv4.setText("Byr Denda");
                tv4.setBackgroundColor(Color.parseColor("#f0f0f0"));
            } else {
                tv4.setBackgroundColor(Color.parseColor("#f8f8f8"));
                tv4.setTextColor(Color.parseColor("#000000"));
                tv4.setText(intFormat.format(tmp.byrdenda));
            }

            TableRow tr = new TableRow(this);
            // The header row gets id 0 and data rows get 1 up to the row count.
            tr.setId(i + 1);
            TableLayout.LayoutParams trParams = new TableLayout.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            trParams.setMargins(leftRowMargin, topRowMargin, rightRowMargin,
                    bottomRowMargin);

            tr.setPadding(0, 0, 0, 0);
            tr.setLayoutParams(trParams);

            tr.addView(tv);
            tr.addView(tv1);
            tr.addView(tv2);
            tr.addView(tv3);
            tr.addView(tv4);

            // The click listener is attached only to data rows, never to the header.
            if (i>-1) {
                tr.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TableRow tr = (TableRow) v;
                    }
                });
            }
            mTableLayout.addView(tr, trParams);

            if (i>-1) {
                // Bagian Horizontal Line
                TableRow trSep = new TableRow(this);
                TableLayout.LayoutParams trParamsSep= new TableLayout.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                trParamsSep.setMargins(leftRowMargin, topRowMargin, rightRowMargin,
                        bottomRowMargin);
                trSep.setLayoutParams(trParamsSep);

                TextView tvSep= new TextView(this);
                TableRow.LayoutParams tvSepLay = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                // Spanning all five columns makes the one-pixel grey cell draw a line across the
                // full table width.
                tvSepLay.span=5;
                tvSep.setLayoutParams(tvSepLay);
                tvSep.setBackgroundColor(Color.parseColor("#d9d9d9"));
                tvSep.setHeight(1);

                trSep.addView(tvSep);
                mTableLayout.addView(trSep, trParamsSep);
            }
        }
    }

    /**
     * Runs on the worker thread from doInBackground and reports only through fields: it first
     * calls the stored procedure in mode '1' for the contract header, then in mode '2' with an AR
     * code for the installment rows.
     */
    public void getData() {
        String sql,ketar="";
        pesan="";
        Integer i=0;
        isSuccess=false;
        isAdadata=false;

        // A short contract number skips the database; the image is shown through runOnUiThread
        // because this runs off the UI thread, and isSuccess stays false, so onPostExecute shows
        // both this message and the connection-failed toast.
        if (nopk.length()<9) {
            pesan = "Nopk harus 9 digit";
            runOnUiThread(() -> bgImage.setVisibility(ImageView.VISIBLE));
        } else {
            try
                {
                    DBSQLConnection dbsqlCon = new DBSQLConnection();
                    Connection Conn = dbsqlCon.openConnection();
                    // A null connection is treated as no network; isSuccess stays false.
                    if (Conn == null)
                    {
                        pesan = "Check Your Internet Access!";
                        isSuccess = false;
                    }
                    else
                    {
                        sql = "exec mp_getKartuPiutang ?,?,'1'";
                        PreparedStatement stmt1 = Conn.prepareStatement(sql);
                        stmt1.setString(1, kodecbg);
                        stmt1.setString(2, nopk);
                        ResultSet rs1 = stmt1.executeQuery();
                        if (rs1.next())
                        {
                            // trim is called on each text column, so a null column throws and
                            // falls to the catch, giving "Proses data gagal!".
                            nama=rs1.getString("nama").trim();
                            alamat=rs1.getString("alrum").trim();
                            notlp=rs1.getString("telprumah").trim();
                            nohp=rs1.getString("nohp").trim();
                            alamattagih=rs1.getString("altagih").trim();
                            tenor=rs1.getString("tenor");
                            ang=intFormat.format(rs1.getDouble("ang"));
                            unit=rs1.getString("kbrg").trim();
                            nopolisi=rs1.getString("nopolisi").trim();
                            posisiar=rs1.getString("posisiar").trim();
                            tglcair=dateFormat.format(rs1.getDate("tglcair"));
                            // posisiar AR2 maps to "2" and AR3 to "3"; any other value leaves
                            // ketar empty, and the empty string is still sent as the fourth
                            // parameter.
                            if (posisiar.equals("AR2")) {
                                ketar="2";
                            } else if (posisiar.equals("AR3")) {
                                ketar="3";
                            }

                            // The array length is the tenor parsed as an int, so tenor "24" gives
                            // 24 slots filled in result order; a non-numeric tenor throws
                            // NumberFormatException, which the catch turns into the failure
                            // message.
                            data=new ArrData[Integer.parseInt(tenor)];
                            // data detail
                            //cbg    ,nopk   ,jenis   ,ar(if any)
                            sql = "exec mp_getKartuPiutang ?,?,'2',?";
                            PreparedStatement stmt = Conn.prepareStatement(sql);
                            stmt.setString(1, kodecbg);
                            stmt.setString(2, nopk);
                            stmt.setString(3, ketar);
                            ResultSet rs = stmt.executeQuery();
                            i=0;
                            totdenda=0;
                            totbyrdenda=0;
                            // Each result row becomes an ArrData with a 1-based id, and its
                            // penalty, penalty paid and principal are added to the running totals.
                            while (rs.next())
                            {
                                ArrData tmp = new ArrData();
                                tmp.id=i+1;
                                tmp.ke=rs.getString("ke");
                                tmp.tgljt=rs.getDate("tgljt");
                                tmp.tglbyr=rs.getDate("tglby");
                                tmp.denda=rs.getInt("denda");
                                tmp.byrdenda=rs.getInt("byrdenda");
                                totdenda=totdenda+rs.getInt("denda");
                                totbyrdenda=totbyrdenda+rs.getInt("byrdenda");
                                totspokok=totspokok+rs.getInt("spokok");
                                data[i]=tmp;
                                i=i+1;
                            }
                            totsisadenda=totdenda-totbyrdenda;
                            if (totsisadenda<0) {
                                totsisadenda=0;
                            }

                            stmt.close();
                            rs.close();
                            isAdadata = true;
                        } else {
                            // A missing contract still counts as a successful query, so
                            // onPostExecute shows this message as a toast and displays the
                            // background image.
                            pesan="Nopk tidak ditemukan";
                            isAdadata = false;
                        }
                        stmt1.close();
                        rs1.close();
                        Conn.close();
                        isSuccess = true;
                    }
                    Conn.close();
                }
                catch (Exception ex)
                {
                    // Any exception, whether from the connection, a query, parsing or formatting,
                    // lands here with a generic message and isSuccess false.
                    pesan = "Proses data gagal!";
                    isSuccess = false;
                }

        }


    }

    /**
     * Wraps getData in a background task; the String parameters and progress are unused, and the
     * result string is the message to toast.
     */
    public class CheckData extends AsyncTask<String, String, String>
    {

        @Override
        protected void onPreExecute()
        {
            // Hides the content and shows the loader before the worker starts, so old data is not
            // visible during a reload.
            sv1.setVisibility(View.INVISIBLE);
            datakons.setVisibility(View.INVISIBLE);
            super.onPreExecute();
            avi.show();
            bgImage.setVisibility(ImageView.INVISIBLE);
        }

        @Override
        protected void onPostExecute(String r)
        {
            avi.hide();
            try
            {
                // A non-empty message is shown first, whatever the outcome, before the success
                // branch is checked.
                if (!r.equals(""))
                {
                    Toast.makeText(LihatUmurpiutangActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    // loadData runs before the header fields are filled; when the contract was not
                    // found, data is still null and it returns without building rows.
                    loadData();
                    if (isAdadata) {
                        sv1.setVisibility(ScrollView.VISIBLE);
                        datakons.setVisibility(TableLayout.VISIBLE);
                        tvnopk.setText(nopk);
                        tvnama.setText(nama);
                        tvalamat.setText(alamat);
                        tvnotlp.setText(notlp);
                        tvnohp.setText(nohp);
                        tvalamattagih.setText(alamattagih);
                        tvtenor.setText(tenor);
                        tvang.setText(ang);
                        tvtglcair.setText(tglcair);
                        tvunit.setText(unit);
                        tvnopolisi.setText(nopolisi);
                        tvposisiar.setText(posisiar);
                        tvtotaldenda.setText(intFormat.format(totdenda));
                        tvtotalbyrdenda.setText(intFormat.format(totbyrdenda));
                        tvtotalsisadenda.setText(intFormat.format(totsisadenda));
                        tvtotalspokok.setText(intFormat.format(totspokok));
                    } else {
                        // No contract found: the content stays hidden and the background image
                        // takes its place.
                        sv1.setVisibility(ScrollView.INVISIBLE);
                        datakons.setVisibility(TableLayout.INVISIBLE);
                        bgImage.setVisibility(ImageView.VISIBLE);
                    }
                } else {
                    Toast.makeText(LihatUmurpiutangActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }
            catch(Exception ex)
            {

            }
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {

                // getData catches its own exceptions, so this catch only sees what escapes it, and
                // then the exception message is returned instead of pesan.
                getData();
                resultMessage=pesan;
            }
            catch (Exception ex)
            {
                isSuccess = false;
                resultMessage = ex.getMessage();
            }
            return resultMessage;
        }
    }

    /**
     * One installment row for the table; id is its 1-based position in the query result.
     */
    public class ArrData {
        public int id;
        public String ke;
        public Date tgljt;
        public Date tglbyr;
        public int denda;
        public int byrdenda;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow enabled in onCreate, closes this screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

}
