/*
 * Lists the rows stored in the local SQLite table outbox2, shows one row's details in a dialog
 * when it is tapped, and uploads rows to a remote SQL server when the send button is pressed.
 * onCreateView reads session values from shared preferences, wires the button and calls
 * RefreshList, which fills a set of parallel arrays indexed by list position that both the adapter
 * and the item click listener read. SendData runs the upload off the UI thread by executing a
 * stored procedure once per row, and deletes the local rows only after every row was executed. On
 * success its completion dialog calls RefreshList again on the view kept in viewpendingitem.
 */
package id.rudy.mypfi_mobilesurvey.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.function.DetectConnection;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter1;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class SettingsFragment_pendingitem extends Fragment {
    /**
     * Popup text views, looked up again from a freshly inflated layout on every item tap, so they
     * only ever point at the latest dialog.
     */
    TextView tvcopyke,tvnopk,tvke, tvtglprint, tvtitipan,tvbyrdenda,tvbyrtitipan,tvkodeao,tvkodetrans,tvar,tvlat,tvlng,tvclose;
    Button btnkirim;
    /**
     * Session values; each stays an empty string when its key is absent from the "mysession"
     * preferences.
     */
    String cuserid= "", ckodecbg="",ckodeao="",ckodeao2="";
    DataHelper dbcenter;
    protected Cursor cursor;
    ListAdapter1 lAdapter;
    ListView lView;
    View viewpendingitem;
    private AVLoadingIndicatorView avi;
    ImageView bgImage;
    int[] img;
    /**
     * Parallel arrays holding one entry per outbox2 row, where index cc is both the cursor
     * position and the list position.
     */
    String[] arry_nopk,arry_ke,arry_titipan,arry_byrdenda,arry_byrtitipan,arry_tglprint,arry_copyke,arry_kodetrans,arry_ar,arry_kodeao,ketpaid;
    Double[] arry_lat,arry_lng;
    String[] titleArr,descArr,descArr2,nourut;
    private View popupInputDialogView = null;
    String[] pil,daftar,arry;
    Boolean isSuccess = true,isAdadata = false;
    String z = "", pesan="";
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Formats whole amounts with grouping, e.g. 1500000 becomes "1,500,000" under a locale using
     * comma grouping and 0 becomes "0".
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_pendingitem,container,false);

        // Session values are read before RefreshList and before any send, because SendData filters
        // and tags rows with them.
        SharedPreferences preferences = getActivity().getSharedPreferences("mysession",Context.MODE_PRIVATE);
        if (preferences.contains("xuserid")) {
            cuserid = preferences.getString("xuserid","");
        }
        if (preferences.contains("xkodecbg")) {
            ckodecbg = preferences.getString("xkodecbg","");
        }
        if (preferences.contains("xkodeao")) {
            ckodeao = preferences.getString("xkodeao","");
        }
        if (preferences.contains("xkodeao2")) {
            ckodeao2 = preferences.getString("xkodeao2","");
        }

        lView = (ListView) v.findViewById(R.id.itemListdata);
        // The loading indicator style comes from the hosting activity's intent; the indicator
        // starts hidden.
        String indicator = getActivity().getIntent().getStringExtra("indicator");
        avi = (AVLoadingIndicatorView) v.findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();

        bgImage = (ImageView) v.findViewById(R.id.bgImage);
        btnkirim = (Button) v.findViewById(R.id.btnkirim);
        // A new SendData is created per click because an AsyncTask instance can be executed only
        // once.
        btnkirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendData sendData = new SendData();
                sendData.execute();
            }
        });

        // Fills the list from outbox2; the root view is then kept so SendData's completion dialog
        // can refresh the same layout later.
        RefreshList(v);
        viewpendingitem = v;
        return v;
    }

    /**
     * Queries every outbox2 row ordered by nopk, rebuilds all display and detail arrays, then
     * either shows the list and send button or, when the table is empty, shows the background
     * image instead. Any exception is swallowed, leaving the previous list and visibility
     * unchanged.
     */
    public void RefreshList(View vw){

        try {
            dbcenter = new DataHelper(getActivity());
            SQLiteDatabase db = dbcenter.getReadableDatabase();
            cursor = db.rawQuery("select nopk,ke,tglprint,titipan,byrdenda,byrtitipan,kodeao,copyke,kodetrans,ar,lat,lng from outbox2 order by nopk",null);
            // Every array is sized to the row count so the loop can write each index without
            // bounds checks.
            pil = new String[cursor.getCount()];
            titleArr =new String[cursor.getCount()];
            descArr =new String[cursor.getCount()];
            descArr2 =new String[cursor.getCount()];
            img = new int[cursor.getCount()];
            nourut = new String[cursor.getCount()];
            arry_nopk = new String[cursor.getCount()];
            arry_ke = new String[cursor.getCount()];
            arry_tglprint = new String[cursor.getCount()];
            arry_titipan = new String[cursor.getCount()];
            arry_byrdenda = new String[cursor.getCount()];
            arry_byrtitipan = new String[cursor.getCount()];
            arry_kodeao = new String[cursor.getCount()];
            arry_copyke = new String[cursor.getCount()];
            arry_kodetrans = new String[cursor.getCount()];
            arry_ar = new String[cursor.getCount()];
            arry_lat = new Double[cursor.getCount()];
            arry_lng = new Double[cursor.getCount()];

            if (cursor.getCount() > 0){
                bgImage.setVisibility(View.INVISIBLE);
                lView.setVisibility(View.VISIBLE);
                btnkirim.setVisibility(View.VISIBLE);
                cursor.moveToFirst();
                for (int cc = 0; cc < cursor.getCount(); cc++) {
                    cursor.moveToPosition(cc);
                    pil[cc] = cursor.getString(0);
                    // Title joins columns 0 and 1, e.g. nopk "A1" and ke "3" give "A1 - 3".
                    titleArr[cc] = cursor.getString(0)+" - "+cursor.getString(1);
                    descArr[cc] = cursor.getString(2);
                    // The three amounts are read as integers and grouped, e.g. titipan 25000,
                    // byrdenda 0, byrtitipan 5000 give "Titipan : 25,000 , Byr Denda : 0 , Byr
                    // Titipan : 5,000".
                    descArr2[cc] = "Titipan : "+intFormat.format(cursor.getInt(3))+" , Byr Denda : "+intFormat.format(cursor.getInt(4))+" , Byr Titipan : "+intFormat.format(cursor.getInt(5));
                    // Row number shown in the list is one-based: cc 0 gives "1".
                    nourut[cc] = intFormat.format(cc + 1);
                    img[cc] = R.drawable.ic_user_ao2;
                    arry_nopk[cc] = cursor.getString(0);
                    arry_ke[cc] = cursor.getString(1);
                    arry_tglprint[cc] = cursor.getString(2);
                    // Detail values keep the same formatted strings as the description, so the
                    // popup shows "25,000" rather than the raw number.
                    arry_titipan[cc] = intFormat.format(cursor.getInt(3));
                    arry_byrdenda[cc] = intFormat.format(cursor.getInt(4));
                    arry_byrtitipan[cc] = intFormat.format(cursor.getInt(5));
                    arry_kodeao[cc] = cursor.getString(6);
                    arry_copyke[cc] = cursor.getString(7);
                    arry_kodetrans[cc] = cursor.getString(8);
                    arry_ar[cc] = cursor.getString(9);
                    arry_lat[cc] = cursor.getDouble(10);
                    arry_lng[cc] = cursor.getDouble(11);
                }

                // The list is looked up inside the given view, so callers must pass the layout
                // inflated in onCreateView.
                lView = (ListView) vw.findViewById(R.id.itemListdata);
                lAdapter = new ListAdapter1(getActivity(), titleArr, descArr , descArr2 , img, nourut);
                lView.setAdapter(lAdapter);
                // The listener reads the fields at click time, so after a refresh it uses the
                // newly built arrays.
                lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> arg0, View view,
                                            int position, long arg3) {
                        String s = pil[position];
                        String snopk = arry_nopk[position];
                        String ske = arry_ke[position];
                        String stglprint = arry_tglprint[position];
                        String stitipan = arry_titipan[position];
                        String sbyrdenda = arry_byrdenda[position];
                        String sbyrtitipan = arry_byrtitipan[position];
                        String skodeao = arry_kodeao[position];
                        String scopyke = arry_copyke[position];
                        String skodetrans = arry_kodetrans[position];
                        String sar = arry_ar[position];
                        Double slat = arry_lat[position];
                        Double slng = arry_lng[position];

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle("Detail Informasi");
                        alertDialogBuilder.setIcon(R.drawable.ic_info);
                        alertDialogBuilder.setCancelable(false);

                        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                        // A new popup view is inflated on every tap and passed to setView below;
                        // the dialog builder needs a view without a parent.
                        popupInputDialogView = layoutInflater.inflate(R.layout.popup_dtl_pendingitem_dialog, null);

                        tvnopk = (TextView) popupInputDialogView.findViewById(R.id.tvnopk);
                        tvke = (TextView) popupInputDialogView.findViewById(R.id.tvke);
                        tvtglprint = (TextView) popupInputDialogView.findViewById(R.id.tvtglprint);
                        tvtitipan = (TextView) popupInputDialogView.findViewById(R.id.tvtitipan);
                        tvbyrdenda = (TextView) popupInputDialogView.findViewById(R.id.tvbyrdenda);
                        tvbyrtitipan = (TextView) popupInputDialogView.findViewById(R.id.tvbyrtitipan);
                        tvkodeao = (TextView) popupInputDialogView.findViewById(R.id.tvkodeao);
                        tvcopyke = (TextView) popupInputDialogView.findViewById(R.id.tvcopyke);
                        tvkodetrans = (TextView) popupInputDialogView.findViewById(R.id.tvkodetrans);
                        tvar = (TextView) popupInputDialogView.findViewById(R.id.tvar);
                        tvlat = (TextView) popupInputDialogView.findViewById(R.id.tvlat);
                        tvlng = (TextView) popupInputDialogView.findViewById(R.id.tvlng);
                        tvclose = (TextView) popupInputDialogView.findViewById(R.id.tvclose);

                        tvnopk.setText(snopk);
                        tvke.setText(ske);
                        tvtglprint.setText(stglprint);
                        tvtitipan.setText(stitipan);
                        tvbyrdenda.setText(sbyrdenda);
                        tvbyrtitipan.setText(sbyrtitipan);
                        tvkodeao.setText(skodeao);
                        tvcopyke.setText(scopyke);
                        tvkodetrans.setText(skodetrans);
                        tvar.setText(sar);
                        // Latitude and longitude are shown through Double.toString, e.g. -6.2
                        // prints as "-6.2".
                        tvlat.setText(slat.toString());
                        tvlng.setText(slng.toString());

                        alertDialogBuilder.setView(popupInputDialogView);

                        // The dialog is not cancelable by back press or outside touch, so the
                        // close text view is the way to dismiss it.
                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        tvclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.cancel();
                            }
                        });
                    }
                });
            }
            else {
                bgImage.setVisibility(View.VISIBLE);
                lView.setVisibility(View.INVISIBLE);
                btnkirim.setVisibility(View.INVISIBLE);
            }
            // The arrays hold copies of the values, so the cursor and database can be closed while
            // the adapter keeps working.
            cursor.close();
            db.close();
        }catch (Exception e){}
    }

    /**
     * Background upload of the pending rows for the current session's two kodeao values; the
     * result message returned by doInBackground is shown by onPostExecute.
     */
    private class SendData extends AsyncTask<String,String,String>
    {
        /**
         * Created and shown in onPreExecute and dismissed in onPostExecute, blocking input while
         * the upload runs.
         */
        private ProgressDialog pDialog;
        /**
         * Message for the user; it stays empty when nothing failed, and onPostExecute then shows
         * no toast. isSuccess decides whether the completion dialog appears.
         */
        String z = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Sending data...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params){
            isSuccess = false;
            try {
                // Without network the connection is never attempted and only the "not connected"
                // message is returned.
                if (DetectConnection.checkInternetConnection(getActivity())) {
                    DBSQLConnection dbsqlconnection = new DBSQLConnection();
                    Connection Conn = dbsqlconnection.openConnection();
                    // The statement is created only when the connection is open, so a null
                    // connection reaches the "Koneksi ke server gagal!" branch below.
                    Statement stmt = Conn == null ? null : Conn.createStatement();
                    // openConnection returning null means the server could not be reached.
                    if (Conn == null) {
                        z = "Koneksi ke server gagal!";
                    } else {
                        // One writable handle for the final delete and one readable handle for the
                        // query, both from the same helper.
                        dbcenter = new DataHelper(getActivity());
                        SQLiteDatabase db = dbcenter.getWritableDatabase();
                        SQLiteDatabase db2 = dbcenter.getReadableDatabase();

                        // Selects only rows whose kodeao matches either session value, so rows of
                        // other kodeao values stay in outbox2 and remain listed. Rows are grouped
                        // on the concatenation of nopk, ke and kodetrans, so two rows sharing all
                        // three values are sent once. A null tglprint is replaced by the fixed
                        // placeholder text shown.
                        cursor = db2.rawQuery("SELECT nopk,ke,titipan,byrdenda,byrtitipan,ifnull(tglprint,'1900-00-00 00:00'),copyke,kodetrans,ar,kodeao,lat,lng,ketcopy FROM outbox2 where kodeao=? or kodeao=? group by (nopk || ke || kodetrans) order by (nopk || ke)", new String[]{ckodeao, ckodeao2});

                        // With no matching rows nothing is sent, z stays empty and isSuccess stays
                        // false, so neither a toast nor the completion dialog appears.
                        if (cursor.getCount()>0){
                            try {
                                if (DetectConnection.checkInternetConnection(getActivity())) {
                                    if (Conn == null) {
                                        z = "Koneksi ke server gagal!";
                                    } else {
                                        try {
                                            int jmlrec = cursor.getCount();
                                            int cjml=0;
                                            cursor.moveToFirst();

                                            // One prepared statement is reused for every row; its
                                            // 14 parameters are the branch code, kodeao (column
                                            // 9), columns 0 to 8 in order, then lat, lng and
                                            // ketcopy (columns 10 to 12), all bound as strings.
                                            PreparedStatement pstmt = Conn.prepareStatement("exec mp_insertTertagih ?,?,?,?,?,?,?,?,?,?,?,?,?,?");
                                            for (int cc = 0; cc < cursor.getCount(); cc++) {
                                                cursor.moveToPosition(cc);
                                                pstmt.setString(1, ckodecbg);
                                                pstmt.setString(2, cursor.getString(9));
                                                pstmt.setString(3, cursor.getString(0));
                                                pstmt.setString(4, cursor.getString(1));
                                                pstmt.setString(5, cursor.getString(2));
                                                pstmt.setString(6, cursor.getString(3));
                                                pstmt.setString(7, cursor.getString(4));
                                                pstmt.setString(8, cursor.getString(5));
                                                pstmt.setString(9, cursor.getString(6));
                                                pstmt.setString(10, cursor.getString(7));
                                                pstmt.setString(11, cursor.getString(8));
                                                pstmt.setString(12, cursor.getString(10));
                                                pstmt.setString(13, cursor.getString(11));
                                                pstmt.setString(14, cursor.getString(12));
                                                // An exception here leaves the loop for the catch
                                                // below, skipping the delete; rows already executed
                                                // in this batch stay executed on the server while
                                                // all local rows are kept, so a later send submits
                                                // them again.
                                                pstmt.executeUpdate();
                                                // Counts completed rows, e.g. with 5 rows all
                                                // succeeding cjml ends at 5 and equals jmlrec.
                                                cjml = cc + 1;
                                            }
                                            pstmt.close();
                                            // only clear the outbox once every row reached the server
                                            if (jmlrec == cjml) {
                                                // Uses the same kodeao filter as the query, so only
                                                // rows of this session are removed.
                                                String sql = "delete from outbox2 where kodeao=? or kodeao=?;";
                                                db.execSQL(sql, new Object[]{ckodeao, ckodeao2});
                                            }
                                            // Reached only when every executeUpdate and the delete
                                            // succeeded.
                                            isSuccess = true;
                                        }catch (Exception ex) {
                                            ex.printStackTrace();
                                            z = "Sending data gagal!";
                                        }
                                    }
                                    // Closes the local handles and the server connection on this
                                    // path; the isOpen checks below keep the shared cleanup from
                                    // closing the handles a second time.
                                    db.close();
                                    db2.close();
                                    stmt.close();
                                    Conn.close();
                                }
                            }catch (Exception ex) {
                                ex.printStackTrace();
                                z = "Proses gagal!\n"+ex.toString();
                            }
                        }
                        // Cleanup shared by the empty and non-empty cases.
                        cursor.close();
                        if (db.isOpen()) db.close();
                        if (db2.isOpen()) db2.close();
                    }
                    if (Conn != null) {
                        stmt.close();
                        Conn.close();
                    }
                } else {
                    // No network detected before any server work.
                    z = "Tidak terkoneksi dengan server!";
                }
            }catch (Exception ex) {
                ex.printStackTrace();
                z = "Sending data gagal!";
            }
            // Passed to onPostExecute as its argument.
            return z;
        }

        @Override
        protected void onPostExecute(String z) {
            try {
                // Dismissed first so the toast and dialog are not hidden behind it.
                pDialog.dismiss();
                // Empty means no error message was set, so no toast is shown.
                if (!z.equals("")){
                    Toast.makeText(getActivity(), z, Toast.LENGTH_SHORT).show();
                }

                // The completion dialog refreshes the list on "Ok" after a successful send.
                if (isSuccess){
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener(){
                        @Override public void onClick(DialogInterface dialog,int which){
                            // Only the positive button is wired, and it triggers RefreshList so
                            // the sent rows disappear from the list.
                            switch(which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    try {
                                        RefreshList(viewpendingitem);
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    };
                    // Not cancelable, so the user must press Ok, which is what refreshes the list.
                    new AlertDialog.Builder(getActivity())
                            .setMessage("Proses send data selesai.").setPositiveButton("Ok",dialogClickListener)
                            .setCancelable(false)
                            .show();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
