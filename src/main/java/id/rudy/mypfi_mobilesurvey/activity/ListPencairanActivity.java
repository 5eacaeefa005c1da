/*
 * Loads a list of records from a database stored procedure for the session's branch and user and
 * shows them in a ListView. On a tap it either opens PencairanActivity2 for that record or shows a
 * toast naming the approval still pending, or saying the record was rejected. The nested AsyncTask
 * runs the query in doInBackground and copies each column into parallel arrays held on the
 * activity. onPostExecute then hides the loading views and calls displPENCAIRAN, which binds the
 * adapter and a click listener that read those arrays by row position. A load runs from onCreate,
 * on each swipe refresh, and on resume while the static bswip flag is true.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter1;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListPencairanActivity extends AppCompatActivity {
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Checked in onResume, where null is treated as false; while it is true, every resume reloads
     * the list. Being static, it is shared by every instance of the activity.
     */
    public static Boolean bswip;
    SimpleDateFormat xdate = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat xfmt = new DecimalFormat("0.00");
    /**
     * Formats the running row number and the nilaicair amount with grouping and no decimals, e.g.
     * 1500000 becomes 1,500,000 under a locale that groups with commas.
     */
    DecimalFormat intformat = new DecimalFormat("###,##0");
    /**
     * Points at the most recently created instance; onDestroy clears it only if it still points to
     * the instance being destroyed.
     */
    public static ListPencairanActivity ac_akf;
    /**
     * Session values read from the mysession preferences in onCreate; each stays empty when its
     * key is missing. ckodecbg and cuserid are bound into the query, and ckodecbg is also passed
     * on to PencairanActivity2.
     */
    String ckodecbg = "", cnamacbg = "", clevel = "", cuserid = "", ckodeao = "";
    /**
     * All row arrays share one index: position i in the list view maps to entry i of nourut, every
     * arr* array, arrid and img, all filled together from the same result row.
     */
    String[] nourut;
    String[] arrnoktp;
    String[] arrnama;
    String[] arrket;
    String[] arrket2;
    String[] arracc;
    String[] arraccdep;
    String[] arraccdir;
    String[] arraccbm;
    String[] arrtolakbm;
    String[] arrtolakdep;
    String[] arrtolakreg;
    String[] arrtolakdir;
    /**
     * arrkodep holds the kodep column as a number turned to text, while arrkp holds the kp column;
     * the click handler reads them into ckp and ckodep respectively, so the names cross over.
     */
    String[] arrkodep, arrkp, arrpcair, arrdiv, arrlvl;
    /**
     * arrid holds the id2 column, sent as the kode extra; img holds the drawable id for each row.
     */
    int[] arrid;
    int[] img;
    private AVLoadingIndicatorView aviLISTPENCAIRAN;
    ImageView bgImageLISTPENCAIRAN;
    ListAdapter1 lAdapterLISTPENCAIRAN;
    ListView lvLISTPENCAIRAN;
    /**
     * Written by doInBackground and read afterwards by onPostExecute; isSuccess is true only when
     * the query finished, and isAdadata only when it returned at least one row.
     */
    Boolean isSuccess = true, isAdadata = false;
    /**
     * pesan collects the message for the current load and is returned as the task result; an empty
     * string means no toast is shown.
     */
    String resultMessage = "", pesan = "";
    private ShimmerFrameLayout shimmerFrameLayout;
    String tootbartitle;
    /**
     * Sets the title from the toolbartitle extra, loads the session values, and wires swipe
     * refresh and the loading views. It then starts the first load through init. All loading views
     * start hidden; onPreExecute turns them on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pencairan);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tootbartitle=getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle );
        getSupportActionBar().setSubtitle("Pencairan Konsumen");
        SharedPreferences xprefs = this.getSharedPreferences(
                "mysession", Context.MODE_PRIVATE);
        if (xprefs.contains("xkodecbg")) {
            ckodecbg = xprefs.getString("xkodecbg", "");
        }
        if (xprefs.contains("xnamacbg")) {
            cnamacbg = xprefs.getString("xnamacbg", "");
        }
        if (xprefs.contains("xlevel")) {
            clevel = xprefs.getString("xlevel", "");
        }
        if (xprefs.contains("xkodeao")) {
            ckodeao = xprefs.getString("xkodeao", "");
        }
        if (xprefs.contains("xuserid")) {
            cuserid = xprefs.getString("xuserid", "");
        }
        ac_akf = this;
        swipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Each pull starts a fresh task, since an AsyncTask instance can run only once;
        // onPostExecute stops the refresh spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listPENCAIRAN liPENCAIRAN = new listPENCAIRAN();
                liPENCAIRAN.execute();
            }
        });
        shimmerFrameLayout=(ShimmerFrameLayout)findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        lvLISTPENCAIRAN=(ListView)findViewById(R.id.lvListPencairan) ;

        // The indicator extra names the animation style used by the loading indicator.
        String indicator = getIntent().getStringExtra("indicator");
        aviLISTPENCAIRAN =  findViewById(R.id.aviListPencairan) ;
        aviLISTPENCAIRAN.setIndicator(indicator);
        aviLISTPENCAIRAN.hide();
        aviLISTPENCAIRAN.setVisibility(View.GONE);
        bgImageLISTPENCAIRAN =(ImageView)findViewById(R.id.bgImageListPencairan);
        bgImageLISTPENCAIRAN.setVisibility(View.GONE);
        init();
    }

    /**
     * Starts a new load; called from onCreate and from onResume while bswip is true.
     */
    public void init() {
        listPENCAIRAN liPENCAIRAN=new listPENCAIRAN();
        liPENCAIRAN.execute();
    }

    /**
     * Builds the display arrays from the loaded columns and binds a fresh ListAdapter1 with them,
     * the row images and the row numbers.
     */
    private  void displPENCAIRAN() {
        titleArr = new String[arrnoktp.length];
        descArr = new String[arrnoktp.length];
        descArr2 = new String[arrnoktp.length];
        pil = new String[arrnoktp.length];
        // onPostExecute only calls this when isAdadata is true, so after a successful load there
        // is at least one row here.
        if (arrnoktp.length > 0) {
            lvLISTPENCAIRAN.setVisibility(View.VISIBLE);
            for (int cc = 0; cc < arrnoktp.length; cc++) {
                pil[cc] = arrnoktp[cc];
                titleArr[cc] = arrnoktp[cc];
                descArr[cc] = arrnama[cc];
                descArr2[cc] = arrket[cc];
            }
            // Passes titleArr (noktp), descArr (nama) and descArr2 (the formatted amount and ketao
            // text) along with img and nourut; all have one entry per row.
            lAdapterLISTPENCAIRAN=new ListAdapter1(ListPencairanActivity.this,titleArr,descArr,descArr2,img,nourut);
            lvLISTPENCAIRAN.setAdapter(lAdapterLISTPENCAIRAN);


            // The listener is replaced on every load and reads the arrays at tap time, so position
            // i maps to whatever the latest load stored.
            lvLISTPENCAIRAN.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    System.out.println(arrid[i]);
                    // cket comes from the ket column (stored in arrket2), not from the text shown
                    // under the name. An empty cket sends the tap through the approval checks
                    // below; any other value goes to the status check at the end.
                    String  cket2 = "", cket = arrket2[i].trim();
                    // Every column is trimmed, so values made only of spaces count as empty in the
                    // checks below.
                    String cacc=arracc[i].trim(),ckp=arrkodep[i].trim(),caccbm=arraccbm[i].trim(),ctolakbm=arrtolakbm[i].trim(),ctolakdep=arrtolakdep[i].trim()
                            ,ctolakreg=arrtolakreg[i].trim(),ctolakdir=arrtolakdir[i].trim(),clvl=arrlvl[i].trim(),caccdep=arraccdep[i].trim(),caccdir=arraccdir[i].trim(),ckodep=arrkp[i].trim()
                            ,cpcair=arrpcair[i].trim(),cdiv=arrdiv[i].trim();


                    if (cket.equals("")) {
                       // A kodep of 0, or an empty one, skips the approval-and-rejection branch
                       // and only checks whether pcair still needs an approval request submitted.
                       if (!ckp.equals("0") && !ckp.equals("")) {
                           // div T and any other div value share the same checks while pcair is
                           // empty; they differ once pcair is set, where only the non-T branch
                           // handles the deputy case pcair 2.
                           if (cdiv.equals("T")) {
                            if (cpcair.equals("")) {
                                // With pcair empty the checks run in order. Level 3 with nothing
                                // approved or rejected by bm, reg or dir shows the first toast.
                                // Level 2 or 3 still missing reg and dir approval and reg and dir
                                // rejection shows the second. Example: lvlawal 3, accbm filled,
                                // accreg empty and nothing else set fails the first test but
                                // matches the second.
                                if (clvl.equals("3") && caccbm.equals("") && cacc.equals("") && caccdir.equals("") && ctolakbm.equals("") && ctolakreg.equals("") && ctolakdir.equals("")) {
                                    Toast.makeText(ListPencairanActivity.this, "Penyimpangan blm di acc bm/reg", Toast.LENGTH_SHORT).show();
                                }
                                else if ((clvl.equals("3") || clvl.equals("2")) && (cacc.equals("") && caccdir.equals("") &&  ctolakreg.equals("") && ctolakdir.equals(""))) {
                                    Toast.makeText(ListPencairanActivity.this, "Penyimpangan blm di acc reg", Toast.LENGTH_SHORT).show();
                                } else {

                                   // Reached only once the approvals are in; any bm, reg or dir
                                   // rejection blocks opening the record.
                                   if (ctolakbm.equals("")  && ctolakreg.equals("") && ctolakdir.equals("")) {

                                        // Each branch that opens the record sends the same extras:
                                        // the toolbar title, id2 as kode, noktp, and the branch
                                        // code.
                                        Intent intent = new Intent(ListPencairanActivity.this, PencairanActivity2.class);
                                        intent.putExtra("toolbartitle",tootbartitle);
                                        intent.putExtra("kode", String.valueOf(arrid[i]));
                                        intent.putExtra("noktp", titleArr[i]);
                                        intent.putExtra("kodecbg", ckodecbg);
                                        startActivity(intent);
                                    }else  {

                                        Toast.makeText(ListPencairanActivity.this, "Penyimpangan telah ditolak", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // With pcair set, only kp equal to 1 can lead to opening the
                                // record; otherwise the tap ends in the not-ticked toast.
                                if(  ckodep.equals("1") ){
                                // pcair 3 waits for reg or dir approval, and pcair 1 waits only
                                // for dir. A rejection at those levels also gets past this check,
                                // and the rejection test below then stops the tap.
                                if (cpcair.equals("3") && cacc.equals("") && caccdir.equals("") &&  ctolakreg.equals("") && ctolakdir.equals("")) {
                                    Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm diacc reg", Toast.LENGTH_SHORT).show();
                                }
                                    else if (cpcair.equals("1") && caccdir.equals("") && ctolakdir.equals("")) {
                                    Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm diacc reg", Toast.LENGTH_SHORT).show();
                                }
                                else {

                                     // This branch checks only reg and dir rejections; the bm
                                     // rejection is not tested here.
                                     if (  ctolakreg.equals("") && ctolakdir.equals("")) {

                                        Intent intent = new Intent(ListPencairanActivity.this, PencairanActivity2.class);
                                        intent.putExtra("toolbartitle",tootbartitle);
                                        intent.putExtra("kode", String.valueOf(arrid[i]));
                                        intent.putExtra("noktp", titleArr[i]);
                                        intent.putExtra("kodecbg", ckodecbg);
                                        startActivity(intent);
                                    }else  {

                                        Toast.makeText(ListPencairanActivity.this, "Penyimpangan telah ditolak", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                            else{
                                    // cpcair is always non-empty here, because this sits in the
                                    // else of the empty-pcair test, so the toast always shows.
                                    if (!cpcair.equals("")) {
                                        Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm dicentang.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }} else {
                            // Same checks as the div T branch above when pcair is empty.
                            if (cpcair.equals("")) {
                                if (clvl.equals("3") && caccbm.equals("") && cacc.equals("") && caccdir.equals("") && ctolakbm.equals("") && ctolakreg.equals("") && ctolakdir.equals("")) {
                                    Toast.makeText(ListPencairanActivity.this, "Penyimpangan blm di acc bm/reg", Toast.LENGTH_SHORT).show();
                                }
                                else if ((clvl.equals("3") || clvl.equals("2")) && cacc.equals("") &&  caccdir.equals("") &&  ctolakreg.equals("") && ctolakdir.equals("")) {
                                    Toast.makeText(ListPencairanActivity.this, "Penyimpangan blm di acc reg", Toast.LENGTH_SHORT).show();
                                }

                                else {
                                  if (ctolakbm.equals("")  &&  ctolakreg.equals("") && ctolakdir.equals("")){

                                        Intent intent = new Intent(ListPencairanActivity.this, PencairanActivity2.class);
                                        intent.putExtra("toolbartitle",tootbartitle);
                                        intent.putExtra("kode", String.valueOf(arrid[i]));
                                        intent.putExtra("noktp", titleArr[i]);
                                        intent.putExtra("kodecbg", ckodecbg);
                                        startActivity(intent);
                                    }else {

                                        Toast.makeText(ListPencairanActivity.this, "Penyimpangan telah ditolak", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            else {

                                if(  ckodep.equals("1") ){

                                // pcair picks the approver needed: 2 needs deputy, 3 needs reg, 1
                                // needs dir. Approval at a higher level also satisfies the check,
                                // e.g. pcair 2 with accreg filled skips the deputy toast. Any
                                // other pcair value falls through to the rejection test.
                                if (cpcair.equals("2") && (caccdep.equals("") &&  cacc.equals("") && caccdir.equals("") && ( ctolakdep.equals("") &&  ctolakreg.equals("") && ctolakdir.equals("")))) {
                                    Toast.makeText(ListPencairanActivity.this, "Penyimpangan blm di acc deputy", Toast.LENGTH_SHORT).show();
                                }
                                else if (cpcair.equals("3") && cacc.equals("") &&  caccdir.equals("") &&  ctolakreg.equals("") && ctolakdir.equals(""))  {
                                    Toast.makeText(ListPencairanActivity.this, "Penyimpangan blm di acc reg", Toast.LENGTH_SHORT).show();
                                }
                                    else if (cpcair.equals("1") &&  caccdir.equals("") && ctolakdir.equals(""))  {
                                    Toast.makeText(ListPencairanActivity.this, "Penyimpangan blm di acc dir", Toast.LENGTH_SHORT).show();
                                }

                                else {

                                    // Checks deputy, reg and dir rejections; the bm rejection is
                                    // not part of this test.
                                    if (ctolakdep.equals("")  && ctolakreg.equals("") && ctolakdir.equals("")) {

                                        Intent intent = new Intent(ListPencairanActivity.this, PencairanActivity2.class);
                                        intent.putExtra("toolbartitle",tootbartitle);
                                        intent.putExtra("kode", String.valueOf(arrid[i]));
                                        intent.putExtra("noktp", titleArr[i]);
                                        intent.putExtra("kodecbg", ckodecbg);
                                        startActivity(intent);
                                    } else {

                                        Toast.makeText(ListPencairanActivity.this, "Penyimpangan telah ditolak", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                                else{
                                    if (!cpcair.equals("")) {
                                        Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm dicentang.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                       } else {
                           // With no kodep, a pcair of 3 or 1 (and also 2 outside div T) means the
                           // approval request was not yet submitted. Any other value opens the
                           // record with no rejection check. Example: div T with pcair 2 opens the
                           // record, while a div other than T with pcair 2 shows the deputy toast.
                           if (cdiv.equals("T")) {
                               if (cpcair.equals("3")) {
                                   Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm diajukan\nHarus acc reg", Toast.LENGTH_SHORT).show();
                               } else if (cpcair.equals("1")) {
                                   Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm diajukan\nHarus acc dir", Toast.LENGTH_SHORT).show();
                               } else {
                                   Intent intent = new Intent(ListPencairanActivity.this, PencairanActivity2.class);
                                   intent.putExtra("toolbartitle",tootbartitle);
                                   intent.putExtra("kode", String.valueOf(arrid[i]));
                                   intent.putExtra("noktp", titleArr[i]);
                                   intent.putExtra("kodecbg", ckodecbg);
                                   startActivity(intent);
                               }
                           } else if (cpcair.equals("2")) {
                               Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm diajukan\nHarus acc deputy", Toast.LENGTH_SHORT).show();
                           } else if (cpcair.equals("3")) {
                               Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm diajukan\nHarus acc reg", Toast.LENGTH_SHORT).show();
                           } else if (cpcair.equals("1")) {
                               Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm diajukan\nHarus acc dir", Toast.LENGTH_SHORT).show();
                           } else {
                               Intent intent = new Intent(ListPencairanActivity.this, PencairanActivity2.class);
                               intent.putExtra("toolbartitle",tootbartitle);
                               intent.putExtra("kode", String.valueOf(arrid[i]));
                               intent.putExtra("noktp", titleArr[i]);
                               intent.putExtra("kodecbg", ckodecbg);
                               startActivity(intent);
                           }
                       }


                    } else {
                        // A status code of A, T, J, S or W blocks the tap while accreg is empty or
                        // equals T. Any other code, or those codes with a different accreg value,
                        // opens the record. Example: ket S with accreg empty shows the sita
                        // message.
                        if ((cket.equals("A") || cket.equals("T") ||cket.equals("J") || cket.equals("S") || cket.equals("W")  ) && (cacc.equals("") || cacc.equals("T")   ) ) {
                            // W has no message of its own and falls to the generic one.
                            if (cket.equals("A")) {
                                cket2 = "Status Baddebt blm di acc";
                            } else if (cket.equals("T")) {
                                cket2 = "Status Tarik blm di acc";
                            } else if (cket.equals("J")) {
                                cket2 = "Status TB Jual blm di acc";
                            } else if (cket.equals("S")) {
                                cket2 = "Status sita blm di acc";
                            } else {
                                cket2 = "Status blm di acc";
                            }
                            Toast.makeText(ListPencairanActivity.this,cket2 , Toast.LENGTH_SHORT).show();

                        } else {
                            Intent intent = new Intent(ListPencairanActivity.this, PencairanActivity2.class);
                            intent.putExtra("toolbartitle",tootbartitle);
                            intent.putExtra("kode", String.valueOf(arrid[i]));
                            intent.putExtra("noktp", titleArr[i]);
                            intent.putExtra("kodecbg", ckodecbg);
                            startActivity(intent);
                        }
                    }
                }
            });

        }
    }

    /**
     * Display arrays rebuilt by displPENCAIRAN; titleArr also supplies the noktp extra on tap.
     */
    String[] titleArr;
    String[] descArr;
    String[] descArr2;
    String[] pil;

    /**
     * The home arrow enabled in onCreate acts like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard only when some view in the given activity holds focus, since the
     * window token comes from that view.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    /**
     * Runs after onCreate too and on each return to this screen; a reload happens only while bswip
     * is true.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println(bswip);
        if(bswip==null){
            bswip=false;
        }
        if(bswip){
            System.out.println("res" );
            init();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing only when it still points here keeps an older instance being destroyed from
        // wiping a newer instance's reference.
        if (ac_akf == this) {
            ac_akf = null;
        }
        super.onDestroy();
    }

    /**
     * Runs one load: onPreExecute and onPostExecute run on the UI thread around doInBackground on
     * a worker thread, sharing state through the activity fields.
     */
    public class listPENCAIRAN extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        /**
         * Hides the list and the empty-state image and shows the shimmer placeholder and indicator
         * until the result arrives.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lvLISTPENCAIRAN.setVisibility(View.GONE);
            bgImageLISTPENCAIRAN.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            // start shimmer after setting visibility
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTPENCAIRAN.show();
        }

        /**
         * result is the message from doInBackground. A failed load and an empty load both show the
         * background image instead of the list. The whole body is wrapped so an exception from the
         * views is only logged.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                aviLISTPENCAIRAN.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                // Stops the pull-to-refresh spinner when the load came from a swipe.
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (!result.equals("")) {
                    Toast.makeText(ListPencairanActivity.this, result, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    if (isAdadata) {
                        displPENCAIRAN();
                        bgImageLISTPENCAIRAN.setVisibility(View.GONE);
                        lvLISTPENCAIRAN.setVisibility(View.VISIBLE);
                    } else {
                        bgImageLISTPENCAIRAN.setVisibility(View.VISIBLE);
                        lvLISTPENCAIRAN.setVisibility(View.GONE);
                    }
                } else {
                    bgImageLISTPENCAIRAN.setVisibility(View.VISIBLE);
                    lvLISTPENCAIRAN.setVisibility(View.GONE);
                }
            }  catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Flags are reset first, so any failure after this point leaves isSuccess false and
            // onPostExecute shows the empty state.
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs1 = null;
            try {
                // A null connection is reported as a network problem and the query is skipped.
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null)
                {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                }
                else
                {
                    // One list per column, filled in step so the same index refers to the same row
                    // in all of them.
                    ArrayList<String> nomor=new ArrayList<String>();
                    ArrayList<String> nokontrak=new ArrayList<String>();
                    ArrayList<String> nama=new ArrayList<String>();
                    ArrayList<String> ket=new ArrayList<String>();
                    ArrayList<String> ketao=new ArrayList<String>();
                    ArrayList<String> acc=new ArrayList<String>();
                    ArrayList<String> accdep=new ArrayList<String>();
                    ArrayList<String> accdir=new ArrayList<String>();
                    ArrayList<String> accbm=new ArrayList<String>();
                    ArrayList<String> tolakbm=new ArrayList<String>();
                    ArrayList<String> tolakdep=new ArrayList<String>();
                    ArrayList<String> tolakreg=new ArrayList<String>();
                    ArrayList<String> tolakdir=new ArrayList<String>();
                    ArrayList<String> kodep=new ArrayList<String>();
                    ArrayList<String> kp=new ArrayList<String>();
                    ArrayList<String> pcair=new ArrayList<String>();
                    ArrayList<String> div=new ArrayList<String>();
                    ArrayList<String> lvl=new ArrayList<String>();
                    ArrayList<String> salesSave=new ArrayList<String>();
                    ArrayList<Integer> id2=new ArrayList<Integer>();
                    ArrayList<Integer> image=new ArrayList<Integer>();

                    // Both placeholders are bound from session values: the first with the branch
                    // code, the second with the user id.
                    String  sQuery ="exec mp_getSURVEI '',?,'6A','',0,'',null,?";
                    int nomer=0;
                    stmt = Conn.prepareStatement(sQuery);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, cuserid);
                    rs1 = stmt.executeQuery();
                    while (rs1.next()){
                        nomer=nomer+1;
                        // Row numbers start at 1 and use the amount format, so row 1000 shows as
                        // 1,000 under comma grouping.
                        nomor.add(intformat.format(nomer));
                        nokontrak.add(rs1.getString("noktp"));
                        nama.add(rs1.getString("nama").trim());
                        // The text shown under each name combines nilaicair and the ketao column,
                        // e.g. nilaicair 2500000 and ketao X give Cair : 2,500,000 / AO : X. The
                        // ket column itself goes into the ketao list and drives the tap checks.
                        ket.add("Cair : " + intformat.format(rs1.getInt("nilaicair"))+ " / AO : " + rs1.getString("ketao").trim());
                        ketao.add(rs1.getString("ket").trim());
                        acc.add(rs1.getString("accreg").trim());
                        accbm.add(rs1.getString("accbm").trim());
                        accdep.add(rs1.getString("accdep").trim());
                        accdir.add(rs1.getString("accdir").trim());
                        tolakbm.add(rs1.getString("tolakbm").trim());
                        tolakdep.add(rs1.getString("tolakdep").trim());
                        tolakreg.add(rs1.getString("tolakreg").trim());
                        tolakdir.add(rs1.getString("tolakdir").trim());
                        // kodep is read with getInt, so a database null becomes 0 and then the
                        // text 0, which the tap handler treats as no kodep.
                        kodep.add(String.valueOf(rs1.getInt("kodep")));
                        // kp, pcair and div are stored untrimmed; the click handler trims them.
                        kp.add(rs1.getString("kp"));
                        pcair.add(rs1.getString("pcair"));
                        div.add(rs1.getString("div"));
                        lvl.add(rs1.getString("lvlawal").trim());
                        id2.add(rs1.getInt("id2"));
                        // Every row gets the same drawable.
                        image.add(R.drawable.ic_pencairan3);

                    }

                    // The arrays are replaced only when at least one row came back. With zero rows
                    // the old arrays stay, but isAdadata false keeps the list hidden.
                    if (nomer > 0){
                        nourut=new String[nomer];
                        nourut = nomor.toArray(nourut);
                        arrnoktp=new String[nokontrak.size()];
                        arrnoktp=nokontrak.toArray(arrnoktp);
                        arrnama=new String[nama.size()];
                        arrnama=nama.toArray(arrnama);
                        arrket=new String[ket.size()];
                        arrket=ket.toArray(arrket);
                        arrket2=new String[ketao.size()];
                        arrket2=ketao.toArray(arrket2);
                        arracc=new String[acc.size()];
                        arracc=acc.toArray(arracc);
                        arraccdep=new String[accdep.size()];
                        arraccdep=accdep.toArray(arraccdep);
                        arraccdir=new String[accdir.size()];
                        arraccdir=accdir.toArray(arraccdir);
                        arraccbm=new String[accbm.size()];
                        arraccbm=accbm.toArray(arraccbm);
                        arrtolakbm=new String[tolakbm.size()];
                        arrtolakbm=tolakbm.toArray(arrtolakbm);
                        arrtolakdep=new String[tolakdep.size()];
                        arrtolakdep=tolakdep.toArray(arrtolakdep);
                        arrtolakreg=new String[tolakreg.size()];
                        arrtolakreg=tolakreg.toArray(arrtolakreg);
                        arrtolakdir=new String[tolakdir.size()];
                        arrtolakdir=tolakdir.toArray(arrtolakdir);
                        arrkodep=new String[kodep.size()];
                        arrkodep=kodep.toArray(arrkodep);
                        arrkp=new String[kp.size()];
                        arrkp=kp.toArray(arrkp);
                        arrpcair=new String[pcair.size()];
                        arrpcair=pcair.toArray(arrpcair);
                        arrdiv=new String[div.size()];
                        arrdiv=div.toArray(arrdiv);
                        arrlvl=new String[lvl.size()];
                        arrlvl=lvl.toArray(arrlvl);

                        // img is handed to ListAdapter1 as an int array and arrid feeds the kode
                        // extra, so the Integer lists are unboxed element by element; id2 and
                        // image always have the same size, so one loop fills both.
                        arrid=new int[id2.size()];
                        img=new int[image.size()];
                        Integer[] images=image.toArray(new Integer[image.size()]);
                        Integer[] id2s=id2.toArray(new Integer[id2.size()]);
                        for(int cc=0;cc<image.size();cc++) {
                            arrid[cc]=id2s[cc];
                            img[cc]=images[cc];
                        }
                        isAdadata=true;
                    }
                    else
                    {
                        isAdadata =false;
                    }
                    // isSuccess is set only after the rows are read and the resources closed, so
                    // any exception above leaves it false.
                    stmt.close();
                    rs1.close();
                    Conn.close();
                    isSuccess =true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            }
            catch (Exception e)
            {
                // Any failure, including a SQL error, replaces the message with a generic one; the
                // flags stay as they were reset at the start.
                e.printStackTrace();
                pesan = "proses cari data gagal";
            }
            finally
            {
                // Runs on every path, so resources are released even when reading throws; each
                // close is guarded on its own so one failure does not skip the others.
                try { if (rs1 != null) rs1.close(); } catch (Exception ignored) { }
                try { if (stmt != null) stmt.close(); } catch (Exception ignored) { }
                try { if (Conn != null) Conn.close(); } catch (Exception ignored) { }
            }
            resultMessage=pesan;
            return resultMessage;
        }
    }
}
