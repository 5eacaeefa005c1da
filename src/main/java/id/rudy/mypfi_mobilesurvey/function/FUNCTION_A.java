/*
 * Gathers the app's shared helper routines: single-value lookups against a server database reached
 * through DBSQLConnection and against a local SQLite database from DataHelper, text padding and
 * slicing, date and time formatting, reverse-geocoded address text, caption stamping and JPEG
 * recompression for photos, device location capture, and status strings built from blacklist and
 * checklist tables. Most database methods open their own connection per call, read at most the
 * first row, and close the connection before returning. The location methods cooperate through
 * shared state: cekGPS calls cekLOK, which stores the activity in a static field and calls
 * getLOCATION1, which falls back to getLocation2. All four of these write the lat1a, lng1a, lat2a
 * and lng2a fields. The SQLite and server lookups also share the cursor and mySQL fields.
 */
package id.rudy.mypfi_mobilesurvey.function;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.activity.MainActivity;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.service.GPSTracker;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;

public class FUNCTION_A {

    /**
     * Reused by getFIELDSTRLITE, getFIELDNUMLITE and cekSTR2; each query replaces the previous
     * cursor held here.
     */
    protected Cursor cursor;
    DataHelper dbcenter;
    /**
     * Holds the last SQL text built by any query method; every call overwrites it, so one instance
     * should not run queries on two threads at once.
     */
    private String mySQL;
    /**
     * SimpleDateFormat keeps internal state while formatting, so this shared instance, and
     * dateFormat below, should not be used from several threads at the same time.
     */
    DateFormat toTIME = new SimpleDateFormat("HH:mm:ss");
    /**
     * Formats the kettgl dates that getBLACKLIST writes into its result, as two-digit day, month
     * and four-digit year joined by dashes.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    GPSTracker gps;
    private LocationManager locationManager;
    /**
     * Coordinates shared by cekGPS, getLOCATION1 and getLocation2; they stay 0.0 until one of
     * those paths writes them, and the location paths set all four together.
     */
    Double lat1a=0.0,lng1a=0.0,lat2a=0.0,lng2a=0.0;
    /**
     * Static, so it is shared by every instance; cekLOK must set it before getLOCATION1 or
     * getLocation2 runs, otherwise their getSystemService call on a null activity throws.
     */
    private static Activity activity;
    private static final String TAG = "MyActivity";
    /**
     * Last known GPS fix read by getLOCATION1; it keeps its value between calls, and it stays null
     * if the location permissions were never granted.
     */
    Location location;


    // HITUNG JUMLAH DATA DAN DATA TERHAKHIR------------------------------------------------------------------------------------------//
    public String getFIELDSTR(String TBL, String kondisi, String FLD, String kdcab) throws Exception{
        String sFIELD="";
        DBSQLConnection sconn = new DBSQLConnection();
        Connection Conn  = sconn.openConnection();
        // The SFLD alias lets the value be read by a fixed column name, whatever expression FLD
        // holds.
        mySQL = "SELECT " + FLD + " AS 'SFLD' FROM " + TBL + " WHERE " + kondisi;
        Statement  st = Conn.createStatement();
        ResultSet  rs;
        rs = st.executeQuery(mySQL);
        if (rs.next()){
            sFIELD = rs.getString("SFLD");
        }
        rs.close();
        st.close();
        Conn.close();

        return sFIELD;
    }

    /**
     * Same lookup as getFIELDSTR but read with getInt, so both a missing row and a SQL NULL give
     * 0.
     */
    public Integer getFIELDINT(String TBL, String kondisi, String FLD, String kdcab) throws Exception{
        Integer iFIELD=0;
        DBSQLConnection sconn = new DBSQLConnection();
        Connection Conn  = sconn.openConnection();
        mySQL = "SELECT " + FLD + " AS 'SFLD' FROM " + TBL + " WHERE " + kondisi;
        Statement  st = Conn.createStatement();
        ResultSet  rs;
        rs = st.executeQuery(mySQL);
        if (rs.next()){
            iFIELD = rs.getInt("SFLD");
        }
        rs.close();
        st.close();
        Conn.close();

        return iFIELD;
    }

    /**
     * Returns the field from the matching row with the highest KODE, or 0 when nothing matches;
     * the table must have a KODE column for the ORDER BY to run.
     */
    public Integer getFIELDKODE(String TBL, String kondisi, String FLD, String kdcab) throws Exception{
        Integer sFIELD=0;
        DBSQLConnection sconn = new DBSQLConnection();
        Connection Conn  = sconn.openConnection();
        // TOP 1 combined with ORDER BY KODE DESC picks that single row on the server, so only one
        // row is sent back.
        mySQL = "SELECT TOP 1 " + FLD + " AS 'SFLD' FROM " + TBL + " WHERE " + kondisi + " ORDER BY KODE DESC";
        Statement  st = Conn.createStatement();
        ResultSet  rs;
        rs = st.executeQuery(mySQL);
        if (rs.next()){
            sFIELD = rs.getInt("SFLD");
        }
        rs.close();
        st.close();
        Conn.close();

        return sFIELD;
    }

    /**
     * Same as getFIELDSTR, except that the connection comes from openConnectionCBG with kdcab, so
     * kdcab decides which database is read.
     */
    public String getFIELDSTRCAB(String TBL, String kondisi, String FLD, String kdcab) throws Exception{

        String sFIELD="";
        DBSQLConnection sconn = new DBSQLConnection();
        Connection Conn  = sconn.openConnectionCBG(kdcab,null);
        mySQL = "SELECT " + FLD + " AS 'SFLD' FROM " + TBL + " WHERE " + kondisi;
        Statement  st = Conn.createStatement();
        ResultSet  rs;
        rs = st.executeQuery(mySQL);
        if (rs.next()){
            sFIELD = rs.getString("SFLD");
        }
        rs.close();
        st.close();
        Conn.close();

        return sFIELD;
    }

    /**
     * Returns the last batas characters of ket, built by walking backwards from the end and
     * prepending each character; for example "ABCDE" with batas 2 takes index 4 and then index 3,
     * giving "DE". A batas at or above the length returns the whole string.
     */
    public String getRIGHT(String ket, int batas) throws Exception{

        int len = ket.trim().length();

        String sCHAR= "";
        int j = 0;
        String schr = "";
        for (int i = 1; i <= len; i++) {
            j = len - i;
            // Positions beyond batas are still visited by the loop but skipped, so the result is
            // capped at batas characters.
            if (i <= batas) {
                try {
                    schr = Character.toString(ket.charAt(j));
                    sCHAR = schr + sCHAR;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        return sCHAR;
    }

    /**
     * Returns the first batas characters of ket; for example "ABCDE" with batas 3 gives "ABC".
     */
    public String getLEFT(String ket, int batas) throws Exception{

        int len = ket.trim().length();

        String sCHAR= "";
        String schr = "";
        // The loop runs to len inclusive, so when batas exceeds the length, charAt(len) throws;
        // the catch prints the trace and breaks, leaving the whole string as the result (for
        // example "AB" with batas 5 gives "AB").
        for (int i = 0; i <= len; i++) {
            if (i < batas) {
                try {
                    schr = Character.toString(ket.charAt(i));
                    sCHAR = sCHAR + schr;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        return sCHAR;
    }


    // CEK STRING------------------------------------------------------------------------------------------------------------//
    public String cekSTR(String str, int kode, String kdcab) throws Exception{

        String sSTR;
        String sCHR = "";
        // kode 0 passes a class of capital letters and space; any other kode also allows digits
        // and the asterisk.
        if (kode==0){
            sSTR = "[A-Z ]";
        }
        else{
            sSTR = "[A-Z 0-9*]";
        }
        DBSQLConnection sconn = new DBSQLConnection();
        Connection Conn  = sconn.openConnectionCBG(kdcab,null);
        mySQL = "EXEC cekCHAR ?,?";

        // Both values are bound as parameters, so quotes inside str need no escaping here.
        PreparedStatement   st = Conn.prepareStatement(mySQL);
        st.setString(1, str);
        st.setString(2, sSTR);
        ResultSet   rs;
        rs = st.executeQuery();
        if (rs.next()){
            sCHR = rs.getString("hasil");
        }
        rs.close();
        st.close();
        Conn.close();

        return sCHR;
    }

    /**
     * Returns the characters of str that fall outside capital A to Z and space, in their original
     * order, by testing each character with a GLOB query on the local SQLite database; an empty
     * result means every character passed. For example "AB1c" gives "1c".
     */
    public String cekSTR2(String str, int kode, Context context) throws Exception{

        int len = str.trim().length();
        String sCHR = "";
        String schar = "";
        dbcenter = new DataHelper(context);
        SQLiteDatabase db = dbcenter.getWritableDatabase();
        // Only the trimmed length is used as the bound, so the loop visits that many characters
        // counted from the start of str.
        for (int i = 0; i <= len-1; i++) {
            try {

                schar = Character.toString(str.charAt(i));

                // A single quote would end the SQL literal early, so it is doubled; a rejected
                // quote therefore shows up twice in the result.
                if (schar.equals("'")) schar = schar + "'";

                // GLOB is case-sensitive and [A-Z ] matches one character, so lowercase letters,
                // digits and punctuation give no row.
                mySQL = "SELECT 'Y' AS FLD WHERE ('" + schar + "' GLOB '[A-Z ]') ";
                System.out.println("----sql----" +mySQL);

                cursor = db.rawQuery(mySQL + " limit 1",null);
                cursor.moveToFirst();
                // No row means the character failed the pattern, so it is appended to the result.
                if (cursor.getCount()<1) sCHR = sCHR + schar;
                cursor.close();

                System.out.println("----cekstr----" +schar);

            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the characters collected so far are returned at once, and the
                // database is not closed on this path.
                return sCHR;
            }
        }
        db.close();

        return sCHR;
    }


    //GET TGL------------------------------------------------------------------------------------------//
    public String getTGL(Date dtgl) throws Exception{

        Calendar cal = Calendar.getInstance();
        cal.setTime(dtgl);

        Integer iDAY = cal.get(Calendar.DAY_OF_MONTH);
        Integer iMONTH = cal.get(Calendar.MONTH);
        Integer iYEAR = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to match the case labels 1 to 12.
        iMONTH = iMONTH+1;

        String sKET="";
        String sDAY = String.valueOf(iDAY);
        // Single-digit days get a leading zero, so 5 becomes "05".
        if (sDAY.length()<=1) sDAY = "0" + sDAY;
        String sYEAR = String.valueOf(iYEAR);
        try{

            switch(iMONTH)
            {
                case 1:
                    sKET = "Jan";
                    break;
                case 2:
                    sKET = "Peb";
                    break;
                case 3:
                    sKET = "Mar";
                    break;
                case 4:
                    sKET = "Apr";
                    break;
                case 5:
                    sKET = "Mei";
                    break;
                case 6:
                    sKET = "Jun";
                    break;
                case 7:
                    sKET = "Jul";
                    break;
                case 8:
                    sKET = "Ags";
                    break;
                case 9:
                    sKET = "Sep";
                    break;
                case 10:
                    sKET = "Okt";
                    break;
                case 11:
                    sKET = "Nov";
                    break;
                case 12:
                    sKET = "Des";
                    break;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        String sTGL = sDAY + " " + sKET + " " + sYEAR;
        return sTGL;
    }


    /**
     * Counts entries through the mp_getLISTSURVEY procedure and shows the count on
     * MainActivity.mCount2, or a blank text when the count is zero; all exceptions are caught and
     * printed, so callers get no error signal.
     */
    public void getNOTIF2(String ckdcab, String sdept, String slevel, String skodeao) {

        try{

            boolean bconn = true;
            DBSQLConnection sconn = new DBSQLConnection();
            Connection Conn  = sconn.openConnection();



            // The shared count is reset before querying, so a failed or skipped query leaves it at
            // 0.
            MainActivity.iCOUNT = 0;
            // A null connection only clears bconn, and the label is then not touched.
            if (Conn==null) bconn = false;
            else if (sdept.equals("MKT") && (slevel.equals("1") || slevel.equals("2") || slevel.equals("3"))){
                mySQL = "";
                if (slevel.equals("3")){
                    mySQL = "SELECT COUNT(*) AS TOTAL FROM M_NOTIFSURVEY " +
                            "WHERE baca_spv=0 AND baca_bm=0 AND kodekoor = '" + skodeao + "'";
                }
                // Parameter order is kdcab, the literal '4', the kode value and the level; only
                // the last mySQL assignment is executed.
                mySQL = "exec mp_getLISTSURVEY ?,'4',?,?";
                PreparedStatement   st = Conn.prepareStatement(mySQL);
                st.setString(1, ckdcab);
                st.setString(2, skodeao);
                st.setString(3, slevel);
                ResultSet   rs;
                rs = st.executeQuery();
                if (rs.next()){
                    // Reads the total column of the first row only.
                    MainActivity.iCOUNT = rs.getInt("total");
                }
                rs.close();
                st.close();
                System.out.println("-------------app service - ceknotif kodecbg   : " + sdept);
            }
            Conn.close();

            // A count of 3 shows "3", while 0 shows an empty label rather than "0".
            if (bconn){
                if (MainActivity.iCOUNT > 0){
                    MainActivity.mCount2.setText(MainActivity.iCOUNT+"");
                }
                else{
                    MainActivity.mCount2.setText("");
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the id paired with noktp by position in the two parallel arrays, or 0 when there is
     * no match; arrnoktp must be at least as long as arrid.
     */
    public int getID(Integer[] arrid, String[] arrnoktp, String noktp){

        int id=0;
        int len = arrid.length;

        if (len>0){
            for (int i = 0; i < len; i++) {
                // The loop has no break, so with duplicate noktp values the last match wins.
                if (arrnoktp[i].equals(noktp)) id = arrid[i];
            }
        }
        return id;
    }

    /**
     * SQLite counterpart of getFIELDSTR: it reads the first column of the first matching row from
     * a fresh DataHelper, or returns "" when no row matches.
     */
    public String getFIELDSTRLITE(String TBL, String kondisi, String FLD, Context context) throws Exception{
        String sFIELD="";
        dbcenter = new DataHelper(context);
        SQLiteDatabase db = dbcenter.getWritableDatabase();
        mySQL = "SELECT " + FLD + " as 'SFLD' FROM " + TBL + " WHERE " + kondisi;
        // "limit 1" is appended after the caller's condition, so kondisi must not end with its own
        // ORDER BY or LIMIT clause.
        cursor = db.rawQuery(mySQL + " limit 1",null);
        cursor.moveToFirst();
        if (cursor.getCount()>0){
            sFIELD = cursor.getString(0);
        }
        // The database and its helper are closed before returning, so every call opens a new
        // helper.
        db.close();
        dbcenter.close();

        return sFIELD;
    }

    /**
     * Same lookup as getFIELDSTRLITE but read with getInt; no row gives 0.
     */
    public Integer getFIELDNUMLITE(String TBL, String kondisi, String FLD, Context context) throws Exception{
        int sFIELD=0;
        dbcenter = new DataHelper(context);
        SQLiteDatabase db = dbcenter.getWritableDatabase();
        mySQL = "SELECT " + FLD + " as 'SFLD' FROM " + TBL + " WHERE " + kondisi;
        cursor = db.rawQuery(mySQL + " limit 1",null);
        cursor.moveToFirst();
        if (cursor.getCount()>0){
            sFIELD = cursor.getInt(0);
        }
        db.close();
        dbcenter.close();

        return sFIELD;
    }

    /**
     * Left-pads the trimmed value with zeros to three characters: "5" becomes "005" and "12"
     * becomes "012"; longer values and the empty string come back unchanged apart from trimming.
     */
    public String getRT(String srt) throws Exception{
        String crt = srt.trim();
        System.out.println(crt);
        int len = crt.length();

        if (len==1) crt = "00" + crt;
        else if (len==2) crt = "0" + crt;

        return crt;
    }

    /**
     * Returns a mutable copy of bitmap with gText stamped near its bottom-right corner in white
     * with a dark grey shadow; the text size is picked from bpro and from the JPEG size of the
     * copy at compressquality.
     */
    public Bitmap drawMultilineTextToBitmap(Context gContext, Bitmap bitmap, String gText, Boolean bpro, int compressquality){
        // prepare canvas
        Resources resources = gContext.getResources();
        // Sizes are given in density-independent units and multiplied by this factor; at a density
        // of 2.0, size 14 becomes 28 pixels.
        float scale = resources.getDisplayMetrics().density;
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(bitmap);

        // new antialised Paint
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        //default
        paint.setColor(Color.WHITE);

        System.out.println("Bpro 2: " + bpro);

        try {
            ByteArrayOutputStream bmpStream;

            bmpStream = new ByteArrayOutputStream();
            // The JPEG bytes are produced only to measure the size and are thrown away afterwards.
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressquality, bmpStream);


            byte[] bmpPicByteArray = bmpStream.toByteArray();

            // bpro true always uses size 14; otherwise an encoding over 500 KB uses 12 and a
            // smaller one 13, so a 600 KB photo gets size 12.
            if (bpro == true) {
                paint.setTextSize((int) (14 * scale));
                Log.d("compressBitmap", "Size 14: " + bmpPicByteArray.length / 1024 + " kb");

            }// bukan compress (resize foto)
            else{
                if (bmpPicByteArray.length/1024 > 500){
                    paint.setTextSize((int) (12 * scale));
                    Log.d("compressBitmap", "Size 12: " + bmpPicByteArray.length/1024 + " kb");
                }
                else{
                    paint.setTextSize((int) (13 * scale));
                    Log.d("compressBitmap", "Size 13: " + bmpPicByteArray.length/1024 + " kb");
                }
            }

            // If the size check throws, the catch leaves the text size at the TextPaint default.
            bmpStream.close();
        }
        catch (Exception exe) {
        }

        ResourcesCompat.getFont(gContext, R.font.alegreya_sc_regular);
        // Right alignment makes each line end at the x position chosen by the translate below, so
        // the text hugs the right edge.
        paint.setTextAlign(Paint.Align.RIGHT);
        // text shadow
        paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);
        paint.setAntiAlias(true);

        //MULTILINE
        int textWidth = canvas.getWidth() - (int) (16 * scale);
        // Line width is the canvas width minus 16 density units, and the 0.8 spacing multiplier
        // draws the lines closer together than normal.
        StaticLayout mTextLayout = new StaticLayout(gText, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 0.8f, 0.0f, false);
        // get height of multiline text
        int textHeight = mTextLayout.getHeight();

        //Position Text ujung kanan bawah
        // save canvas dimension
        canvas.save();
        // translate x and y - position is using top left corner
        canvas.translate(canvas.getWidth() - 8, canvas.getHeight() - textHeight - 5);
        mTextLayout.draw(canvas);
        // restore canvas position
        canvas.restore();

        return bitmap;

    }

    /**
     * Closes each non-null item in the order given; a failing close is printed and the rest still close.
     */
    public static void closeQuietly(AutoCloseable... items) {
        // Closes the items in argument order, so a caller listing a result set, statement and
        // connection releases them from inner to outer.
        for (AutoCloseable item : items) {
            try {
                // Null entries are skipped without error, so resources that were never opened can
                // be passed too.
                if (item != null) item.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads a stream to its end; available() and a single read() may give only part of a blob.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8192-byte chunks until read returns -1; the stream itself is left open for the
        // caller to close.
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Reverse-geocodes a coordinate into a multi-line address with title-cased parts, each line
     * ending in a newline; it returns "" for a zero latitude or longitude, when the geocoder
     * returns null, or when anything throws.
     */
    public static String getCompleteAddressString(Context context, double latitude, double longitude) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

        // A coordinate with either part exactly 0 is treated as no fix and never geocoded.
        if (latitude!=0 && longitude!=0) {
            try {

                // Only one result is requested; an empty list makes get(0) throw, which the catch
                // turns into "".
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null) {
                    Address address = addresses.get(0);

                    StringBuilder strReturnedAddress = new StringBuilder("");
                    //GET BASIC
                    String alamat = addresses.get(0).getAddressLine(0).trim();
                    int ikoma = StringUtils.countMatches(alamat,",");
                    int x = 1;
                    // The limit equals the comma count, so the last piece keeps the remaining
                    // commas: "A, B, C, D" has 3 commas and splits into "A", " B" and " C, D".
                    String[] arralamat = alamat.split(",",ikoma);
                    for (String ky : arralamat) {
                        if (x < ikoma) x++;
                    }
                    arralamat = alamat.split(",",ikoma);
                    // Reading three pieces requires at least three commas in the first address
                    // line; with fewer, the index throws and the method returns "".
                    String almt = arralamat[0].trim();
                    String almt2 = arralamat[1];
                    String almt3 = arralamat[2];

                    if (almt2==null) almt2 = "";else {almt2 = WordUtils.capitalizeFully(almt2.trim());}
                    if (almt3==null) almt3 = "";else {almt3 = WordUtils.capitalizeFully(almt3.trim());}
                    int iK2 = StringUtils.countMatches(almt2," ");
                    int iK3 = StringUtils.countMatches(almt3," ");
                    // WordUtils.capitalizeFully returns null for null input, so the null checks
                    // apply to the capitalised values.
                    String desa = WordUtils.capitalizeFully(addresses.get(0).getSubLocality()); if (desa==null) desa = ""; else desa = desa.trim();
                    String kec = WordUtils.capitalizeFully(addresses.get(0).getLocality()); if (kec==null) kec = ""; else kec = kec.trim();
                    String kab = WordUtils.capitalizeFully(addresses.get(0).getSubAdminArea()); if (kab==null) kab = ""; else kab = kab.trim();
                    String prop = WordUtils.capitalizeFully(addresses.get(0).getAdminArea()); if (prop==null) prop = ""; else prop = prop.trim();
                    String kodepos = addresses.get(0).getPostalCode(); if (kodepos==null) kodepos = "";
                    System.out.println(iK2);
                    System.out.println(iK3);

                    int IKD = StringUtils.countMatches(desa," ");
                    almt2.split(",",iK2);
                    almt3.split(",",iK3);
                    desa.split(",",IKD);
                    // A non-empty postal code is attached to the province line after a space.
                    if (!kodepos.equals("")) prop = prop.trim() + " " + kodepos;

                    // A first piece shorter than 8 characters is replaced by the second piece, and
                    // only when that piece is non-empty and differs from the sub-locality.
                    if (almt.length()<8){
                        if (!almt2.equals("") && !almt2.equals(desa)) {
                            strReturnedAddress.append(almt2.trim());
                            strReturnedAddress.append("\n");
                        }
                    }
                    else{
                        strReturnedAddress.append(almt.trim());
                        strReturnedAddress.append("\n");
                    }
                    // The sub-locality is skipped when it equals the locality, so the same name is
                    // not printed twice.
                    if (!desa.equals("") && !desa.equals(kec)) {
                        strReturnedAddress.append(desa.trim());
                        strReturnedAddress.append("\n");
                    }

                    if (!kec.equals("")) {
                        strReturnedAddress.append(kec.trim());
                        strReturnedAddress.append("\n");
                    }

                    if (!kab.equals("")) {
                        strReturnedAddress.append(kab.trim());
                        strReturnedAddress.append("\n");
                    }
                    if (!prop.equals("")) {
                        strReturnedAddress.append(prop.trim());
                        strReturnedAddress.append("\n");
                    }
                    // Each line, including the last, ends with a newline.
                    strAdd = strReturnedAddress.toString();
                } else strAdd = "";
            } catch (Exception e) {
                // strAdd is assigned only after the whole address is built, so any exception
                // returns "".
                e.printStackTrace();
            }
            return strAdd;
        }
        else {
            return strAdd;
        }
    }



    /**
     * Simpler caption stamp: fixed size 14 in the Alegreya SC font, left-aligned, placed 30 pixels
     * from the left edge and 50 pixels above the bottom; it returns a mutable copy and leaves the
     * input bitmap unchanged.
     */
    public Bitmap drawMultilineTextToBitmapX(Context gContext, Bitmap bitmap, String  gText){
        // prepare canvas
        Resources resources = gContext.getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(bitmap);

        // new antialised Paint
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        //default
        paint.setColor(Color.WHITE);
        paint.setTextSize((int) (14 * scale));

        Typeface myfont = ResourcesCompat.getFont(gContext, R.font.alegreya_sc_regular);
        paint.setTypeface(myfont);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        // text shadow
        paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);

        //MULTILINE
        int textWidth = canvas.getWidth() - (int) (16 * scale);
        // Full line width minus 16 density units, with normal line spacing of 1.0.
        StaticLayout mTextLayout = new StaticLayout(gText, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        // get height of multiline text
        int textHeight = mTextLayout.getHeight();

        // save canvas dimension
        canvas.save();
        // translate x and y - position is using top left corner
        canvas.translate(30, canvas.getHeight() - textHeight - 50);
        mTextLayout.draw(canvas);
        // restore canvas position
        canvas.restore();

        return bitmap;

    }

    /**
     * Reverse-geocodes a coordinate and joins every address line of the first result, each
     * followed by a newline; zero coordinates, a null list or any exception give "".
     */
    public static String getCompleteAddressStringX(Context context, double latitude, double longitude) {

        String strAdd = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        if (latitude!=0 && longitude!=0) {
            try {
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null) {
                    Address returnedAddress = addresses.get(0);
                    StringBuilder strReturnedAddress = new StringBuilder("");

                    // getMaxAddressLineIndex is inclusive, hence the less-or-equal test; an
                    // address with no lines returns -1 and adds nothing.
                    for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                        strReturnedAddress.append(returnedAddress.getAddressLine(i));
                        strReturnedAddress.append("\n");
                    }

                    strAdd = strReturnedAddress.toString();
                    System.out.println(strReturnedAddress.toString());
                } else strAdd = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return strAdd;
        }
        else {
            return strAdd;
        }
    }



    /**
     * Asks the server for its current date and time with getdate() on the default connection and
     * returns it through getDate, or null if no row comes back.
     */
    public Date getTGLSERVER(String kdcab) throws Exception{

        Date dTGL = null;
        DBSQLConnection sconn = new DBSQLConnection();
        Connection Conn;
        Conn = sconn.openConnection();
        mySQL = "SELECT getdate() AS 'TGL'";
        Statement  st = Conn.createStatement();
        ResultSet  rs;
        rs = st.executeQuery(mySQL);
        if (rs.next()){
            dTGL = rs.getDate("TGL");
        }
        rs.close();
        st.close();
        Conn.close();

        return dTGL;
    }


    /**
     * Returns the server's current time of day as HH:mm:ss text, formatted with the shared toTIME
     * field, or "" if no row comes back.
     */
    public String getTIMESERVER(String kdcab) throws Exception{

        String sTIME = "";

        DBSQLConnection sconn = new DBSQLConnection();
        Connection Conn  = sconn.openConnection();
        mySQL = "SELECT getdate() AS 'TGL'";
        Statement   st = Conn.createStatement();
        ResultSet   rs;
        rs = st.executeQuery(mySQL);
        if (rs.next()){
            sTIME = toTIME.format(rs.getTime("TGL"));
        }
        rs.close();
        st.close();
        Conn.close();
        return sTIME;

    }



    /**
     * Stores the activity in the static field that getLOCATION1 and getLocation2 depend on, then
     * starts the location lookup.
     */
    public void cekLOK(Activity c) {

                activity = c;
                getLOCATION1();

    }


    /**
     * Fills the shared coordinate fields, either from the last known GPS fix or, when there is
     * none, by handing over to getLocation2 for a live update.
     */
    public void getLOCATION1() {
        LocationManager lm =  (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Criteria c = new Criteria();
        lm.getBestProvider(c, false);

            // Either fine or coarse permission is enough to ask for the last GPS fix; without
            // both, location keeps whatever value an earlier call left in it.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                System.out.println("lok1");
            }

        // No stored fix means there is nothing to geocode, so a one-shot GPS listener is
        // registered instead.
        if (location==null){
            getLocation2();
        }
        else {
            Geocoder geocoder = new Geocoder(activity);
            try {
                // On API 22 and below the geocoding runs inside runOnUiThread, which calls the
                // Thread object's run method on the UI thread rather than starting a new thread.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    final Geocoder gc = new Geocoder(activity, Locale.getDefault());
                    activity.runOnUiThread(new Thread(new Runnable() {
                        public void run() {
                            try {
                                List<Address> addresses = gc.getFromLocation(lat1a, lng1a, 1);
                                lat1a = addresses.get(0).getLatitude();
                                lng1a = addresses.get(0).getLongitude();
                                lat2a = addresses.get(0).getLatitude();
                                lng2a = addresses.get(0).getLongitude();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }));
                } else {
                    // On newer versions the geocoder runs on the calling thread, and the stored
                    // coordinates are those of the returned address rather than the raw fix.
                    List<Address> user = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    lat1a = user.get(0).getLatitude();
                    lng1a = user.get(0).getLongitude();
                    lat2a = user.get(0).getLatitude();
                    lng2a = user.get(0).getLongitude();
                }

                System.out.println(location.getLatitude());
                System.out.println("----------------------------- DDD lat: " + lat2a + ",  longitude: " + lng2a );

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers a GPS listener asking for updates every 2000 ms or 1 metre; the first fix sets all
     * four coordinate fields and the listener removes itself, so only one update is used.
     */
    void getLocation2() {
        System.out.println("location2");
        try {
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 1, new LocationListener()  {
                public void onLocationChanged(Location location)
                {
                    lat1a = location.getLatitude();
                    lng1a = location.getLongitude();
                    lat2a = location.getLatitude();
                    lng2a = location.getLongitude();
                    locationManager.removeUpdates(this);
                }
                public void onStatusChanged(String s, int i, Bundle b) { }
                public void onProviderDisabled(String s) { }
                public void onProviderEnabled(String s) { }
            });
        } catch(SecurityException e) {  e.printStackTrace(); }

    }



    /**
     * Does nothing unless CekStatus.isGPSEnable returns true for the activity; otherwise it reads
     * coordinates through GPSTracker and then refines them through cekLOK.
     */
    public void cekGPS(Activity  c) {
            if (CekStatus.isGPSEnable(c)) {
                try {
                    gps = new GPSTracker(c);
                    if (gps.canGetLocation()) {
                        // GPSTracker sets only lat1a and lng1a; the cekLOK call that follows may
                        // overwrite all four fields.
                        lat1a = gps.getLatitude();
                        lng1a = gps.getLongitude();
                        System.out.println("----------------------------- EEE lat: " + lat2a + ",  longitude: " + lng2a );
                        cekLOK(c);
                    } else {
                        // When GPSTracker cannot get a location, the first pair is reset to 0.0
                        // while lat2a and lng2a keep their earlier values.
                        lat1a = 0.0;
                        lng1a = 0.0;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    public void hpsDATATEMP() {
        try {
            System.out.println("Hps data temp");
        }    catch (Exception f) {
        }
    }


    /**
     * Finds a JPEG quality that brings the photo at sPath below a size limit, rewrites the file at
     * that quality, and returns the quality it chose.
     */
    public int getCOMPRESSQUALITY(String sPath) {

        String filePath = sPath;
        Bitmap bitmap;
        int       compressQuality = 100;
        int       streamLength    = 104;
        ByteArrayOutputStream    bmpStream;

        try{
            bitmap = BitmapFactory.decodeFile(filePath, null);
            // Starting at 104 makes the first pass of the loop try 99, because the step runs
            // before each compression.
            compressQuality = 104;
            int MAX_IMAGE_SIZE;

            // The limit is 90000 bytes on Android 10 (API 29) and newer, and 60000 bytes on older
            // versions.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                MAX_IMAGE_SIZE = 90000; // 90KB
            }
            else{
                MAX_IMAGE_SIZE = 60000;
            }
            streamLength    = MAX_IMAGE_SIZE;
            bmpStream = new ByteArrayOutputStream();
            // Quality drops by 5 per pass (99, 94, 89 and so on) until the JPEG fits under the
            // limit or the quality falls below 5, so the lowest quality tried is 4.
            while (streamLength >= MAX_IMAGE_SIZE && compressQuality >= 5) {
                bmpStream       = new ByteArrayOutputStream();
                compressQuality -= 5;

                Log.d("ACT", "Quality: " + compressQuality);

                bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, bmpStream);
                byte[] bmpPicByteArray = bmpStream.toByteArray();
                streamLength = bmpPicByteArray.length;
                Log.d("ACT", "Size : " + streamLength);
                Log.d("ACT", "Size Byte : " + streamLength / 1024);
            }
        }
        catch(Exception e)
        {
            // Any exception while decoding or compressing returns the quality reached so far and
            // leaves the file untouched.
            return compressQuality;
        }

        try{
            // The original file is overwritten in place with the chosen quality, so the
            // full-quality image is not kept.
            FileOutputStream bmpFile = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, bmpFile);
            bmpFile.flush();
            bmpFile.close();
        }
        catch (Exception e)
        {
            try{
                Log.e("ACT", "Error on saving file");
            }
            catch(Exception err){
                return compressQuality;
            }
        }

        try{
            bmpStream.close();
        }catch(Exception err){
            return compressQuality;
        }
        return compressQuality;
    }



    //BLACKLIST----------------------------------------------------------------------------------------------------------//
    public String getBLACKLIST(String noktp, String sTGL) throws Exception{
        String sket="";
        DBSQLConnection sconn = new DBSQLConnection();
        // Two connections are held at once: Conn for the blacklist lookup and Conn2 for the
        // follow-up procedure call.
        Connection Conn  = sconn.openConnectionBLACKLIST();
        Connection Conn2  = sconn.openConnection();
            // The number is compared with all three ID columns, and TOP 1 with ascending tglupdate
            // keeps the matching row with the lowest tglupdate.
            mySQL = "SELECT TOP 1 nopk, nama, pasangan, penjamin, keterangan, ket, kettgl, kodecbg, posko, kodests FROM BLACKLIST WHERE " +
                    "noktp1 = ? OR " +
                    "noktp2 = ? OR " +
                    "noktp3 = ? ORDER BY tglupdate";
            PreparedStatement  st = Conn.prepareStatement(mySQL);
            st.setString(1, noktp);
            st.setString(2, noktp);
            st.setString(3, noktp);
            ResultSet  rs;
            rs = st.executeQuery();
            if (rs.next()){
                // kodests 0 uses keterangan as it is; 1 and 2 give "1-PENDING" or "2-BATAL"
                // followed by "/keterangan" when that is non-blank; any other value gives
                // "3-TOLAK".
                if (rs.getString("kodests").equals("0")) sket = rs.getString("keterangan");
                else if (rs.getString("kodests").equals("1")){
                    sket = "1-PENDING";
                    if (!rs.getString("keterangan").trim().equals("")) sket = sket + "/" + rs.getString("keterangan").trim();
                }
                else if (rs.getString("kodests").equals("2")){
                    sket = "2-BATAL";
                    if (!rs.getString("keterangan").trim().equals("")) sket = sket + "/" + rs.getString("keterangan").trim();
                }
                else sket = "3-TOLAK";
                // The kodecbg value is appended in brackets, so kodests 1 with keterangan X and
                // kodecbg 01 gives "1-PENDING/X (01)".
                sket = sket + " (" + rs.getString("kodecbg") + ")";

                String cnopk = rs.getString("nopk");
                String ckdcab = rs.getString("kodecbg");

                System.out.println("-----nopk-----" + cnopk);
                System.out.println("-----cab-----" + ckdcab);
                System.out.println("-----tgl-----" + sTGL);

                // The follow-up passes kodecbg, nopk and sTGL to the procedure; when it returns no
                // row, the text from the blacklist row stands.
                String query   = "exec  mp_CEKBLACKLIST ?,?,?";
                PreparedStatement   stmt = Conn2.prepareStatement(query);
                stmt.setString(1, ckdcab);
                stmt.setString(2, cnopk);
                stmt.setString(3, sTGL);
                ResultSet   rs2;
                rs2 = stmt.executeQuery();
                if (rs2.next()) {
                    System.out.println("-----bbb-----");
                    // A ket of T, J, S or W replaces the text with its label, the kettgl date, the
                    // kodecbg value and AR; any other non-blank ket other than A keeps the earlier
                    // text.
                    if (!rs2.getString("ket").trim().equals("") && !rs2.getString("ket").trim().equals("A")) {
                        if (rs2.getString("ket").trim().equals("T"))
                            sket = "T-TARIK (" + dateFormat.format(rs2.getDate("kettgl")) + "/" + ckdcab + " - AR : " + rs2.getString("AR") + ")";
                        else if (rs2.getString("ket").trim().equals("J"))
                            sket = "J-TB JUAL (" + dateFormat.format(rs2.getDate("kettgl")) + "/" + ckdcab + " - AR : " + rs2.getString("AR") + ")";
                        else if (rs2.getString("ket").trim().equals("S"))
                            sket = "S-SITA (" + dateFormat.format(rs2.getDate("kettgl")) + "/" + ckdcab + " - AR : " + rs2.getString("AR") + ")";
                        else if (rs2.getString("ket").trim().equals("W"))
                            sket = "W-KLAIM (" + dateFormat.format(rs2.getDate("kettgl")) + "/" + ckdcab + " - AR : " + rs2.getString("AR") + ")";
                    } else {
                        // A blank or A ket gives the bad-debt text when tunggak is 3 or more, and
                        // otherwise clears the result to "", so a customer below that threshold is
                        // reported as clean.
                        if (rs2.getInt("tunggak") >= 3) {
                            sket = "A-BADDEBT ( TGK : " + String.valueOf(rs2.getInt("tunggak")) + "/" + ckdcab + " - AR : " + rs2.getString("AR") + ")";
                        } else {
                            sket = "";
                        }
                    }


                }

                stmt.close();
                rs2.close();
                Conn2.close();
            }

            rs.close();
            st.close();

        Conn.close();

        return sket;
    }


    /**
     * Zero-pads inputs shorter than seven characters to six: "123" becomes "000123". Inputs of
     * seven or more characters come back unchanged.
     */
    public String getESEK(String noesek, String kdcab) throws Exception{
        if (noesek.length()<7){
            // The switch uses the untrimmed length, so "12 " counts as three and gives "000" plus
            // "12", which is "00012".
            switch (noesek.length()) {
                case (1):
                    noesek = "00000" + noesek.trim();
                    break;
                case (2):
                    noesek = "0000" + noesek.trim();
                    break;
                case (3):
                    noesek = "000" + noesek.trim();
                    break;
                case (4):
                    noesek = "00" + noesek.trim();
                    break;
                case (5):
                    noesek = "0" + noesek.trim();
                    break;
                case (6):
                    noesek = noesek.trim();
                    break;
                // Only an empty string reaches this branch, and substring(0,6) throws for it.
                default:
                    noesek = noesek.substring(0,6);

            }
        }
        return noesek;
    }

    /**
     * Same lookup as getFIELDSTRCAB but read with getDate; no row or a SQL NULL gives null.
     */
    public java.sql.Date getFIELDDATE(String TBL, String kondisi, String FLD, String kdcab) throws Exception{

        java.sql.Date sFIELD = null;
        DBSQLConnection sconn = new DBSQLConnection();
        Connection Conn  = sconn.openConnectionCBG(kdcab,null);
        mySQL = "SELECT " + FLD + " AS 'SFLD' FROM " + TBL + " WHERE " + kondisi;
        Statement  st = Conn.createStatement();
        ResultSet  rs;
        rs = st.executeQuery(mySQL);
        if (rs.next()){
            sFIELD = rs.getDate("SFLD");
        }
        rs.close();
        st.close();
        Conn.close();

        return sFIELD;
    }

    /**
     * Runs procCEKSISAKERTAS for posko on the database picked by kdcab and returns the sisa column
     * of the first row, or 0 when no row comes back.
     */
    public double getCEKSISAKERTAS(String kdcab, String posko) throws Exception{

        Double sisa = new Double(0);
        DBSQLConnection sconn = new DBSQLConnection();
        Connection Conn  = sconn.openConnectionCBG(kdcab,null);
        mySQL = "EXEC procCEKSISAKERTAS ?";
        PreparedStatement  st = Conn.prepareStatement(mySQL);
        st.setString(1, posko);
        ResultSet  rs;
        rs = st.executeQuery();
        if (rs.next()){
            sisa = rs.getDouble("sisa");
        }
        rs.close();
        st.close();
        Conn.close();

        return sisa;
    }

    /**
     * Same procedure as getCEKSISAKERTAS but returns the aktif column, or "" when no row comes
     * back; each of these four methods runs the procedure again on its own connection.
     */
    public String getCEKSISAKERTAS2(String kdcab, String posko) throws Exception{

        String aktif = "";
        DBSQLConnection sconn = new DBSQLConnection();
        Connection Conn  = sconn.openConnectionCBG(kdcab,null);
        mySQL = "EXEC procCEKSISAKERTAS ?";
        PreparedStatement  st = Conn.prepareStatement(mySQL);
        st.setString(1, posko);
        ResultSet  rs;
        rs = st.executeQuery();
        if (rs.next()){
            aktif = rs.getString("aktif");
        }
        rs.close();
        st.close();
        Conn.close();

        return aktif;
    }

    /**
     * Same procedure, returning the aktifcab column, or "" when no row comes back.
     */
    public String getCEKSISAKERTAS3(String kdcab, String posko) throws Exception{

        String aktifcab = "";
        DBSQLConnection sconn = new DBSQLConnection();
        Connection Conn  = sconn.openConnectionCBG(kdcab,null);
        mySQL = "EXEC procCEKSISAKERTAS ?";
        PreparedStatement  st = Conn.prepareStatement(mySQL);
        st.setString(1, posko);
        ResultSet  rs;
        rs = st.executeQuery();
        if (rs.next()){
            aktifcab = rs.getString("aktifcab");
        }
        rs.close();
        st.close();
        Conn.close();

        return aktifcab;
    }

    /**
     * Same procedure, returning the sisakertas column as a double, or 0 when no row comes back.
     */
    public double getCEKSISAKERTAS4(String kdcab, String posko) throws Exception{

        Double sisakertas = new Double(0);
        DBSQLConnection sconn = new DBSQLConnection();
        Connection Conn  = sconn.openConnectionCBG(kdcab,null);
        mySQL = "EXEC procCEKSISAKERTAS ?";
        PreparedStatement  st = Conn.prepareStatement(mySQL);
        st.setString(1, posko);
        ResultSet  rs;
        rs = st.executeQuery();
        if (rs.next()){
            sisakertas = rs.getDouble("sisakertas");
        }
        rs.close();
        st.close();
        Conn.close();

        return sisakertas;
    }

    /**
     * Returns a string of iVAL spaces; zero or a negative count gives "".
     */
    public String getSPACE(int iVAL){

        String sPACE = "";
        for (int k =0; k<iVAL;k++) {
            sPACE = sPACE + " ";
        }
        return sPACE;
    }

    /**
     * Returns the great-circle distance in metres between two points given in degrees, using the
     * spherical law of cosines on a sphere of radius 6366000 m.
     */
    public double meterDistanceBetweenPoints(double lat_a, double lng_a, double lat_b, double lng_b) {

        // Dividing by 180/pi turns degrees into radians; the values are held as float, so they
        // carry only about seven significant digits.
        float pk = (float) (180.f / Math.PI);

        float a1 = (float) (lat_a / pk);
        float a2 = (float) (lng_a / pk);
        float b1 = (float) (lat_b / pk);
        float b2 = (float) (lng_b / pk);

        // t1 plus t2 simplifies to cos(lat_a)·cos(lat_b)·cos(lng_a − lng_b), and adding t3 gives
        // the cosine of the central angle that acos turns back into an angle.
        double t1 = Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2);
        double t2 = Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2);
        double t3 = Math.sin(a1) * Math.sin(b1);
        double tt = Math.acos(t1 + t2 + t3);

        Location selected_location=new Location("locationA");
        selected_location.setLatitude(lat_a);
        selected_location.setLongitude(lng_a);

        Location near_locations = new Location("locationB");

        near_locations.setLatitude(lat_b);
        near_locations.setLongitude(lng_b);

        double d = selected_location.distanceTo(near_locations);

        // The angle in radians times the radius gives the arc length: points one degree of
        // latitude apart give about 0.01745 × 6366000 ≈ 111100 m.
        return (6366000 * tt);
    }



    /**
     * Sends both numbers to the getROUND procedure on the default connection and returns its hasil
     * column, or 0.0 when no row comes back; the values are written into the SQL through Double's
     * text form, such as 1234.0.
     */
    public Double getROUND(Double   nilai, Double nr) throws Exception{

        Double   value = 0.0;

        DBSQLConnection sconn = new DBSQLConnection();
        Connection Conn  = sconn.openConnection();
        mySQL = "EXEC getROUND " + nilai + "," + nr;
        Statement  st = Conn.createStatement();
        ResultSet  rs;
        rs = st.executeQuery(mySQL);
        if (rs.next()){
            value = rs.getDouble("hasil");
        }
        rs.close();
        st.close();
        Conn.close();

        return   value;

    }


    /**
     * Rounds to the nearest hundred with halves going up: 1249 gives 1200 and 1250 gives 1300. For
     * negative input Java's remainder is negative and always below 50, so -170 gives -100.
     */
    public Double getROUND2(Double iVAL) throws Exception{

        Double sisa = iVAL%100;
        Double nilai = 0.0;

        if (sisa<50) {
            nilai = iVAL-sisa;
        }
        else{
            nilai = iVAL-sisa+100;
        }
        return  nilai;

    }


    /**
     * Rounds to the nearest thousand in the same way: 12499 gives 12000 and 12500 gives 13000.
     */
    public Double getROUND3(Double iVAL) throws Exception{

        Double sisa = iVAL%1000;
        Double nilai = 0.0;

        if (sisa<500) {
            nilai = iVAL-sisa;
        }
        else{
            nilai = iVAL-sisa+1000;
        }
        return  nilai;

    }



    /**
     * Returns "Y" when DT_CHECKLISTVIEW has a row for kode and jenis in which at least one of the
     * listed A to E columns is non-empty, and "" otherwise.
     */
    public String cekCHECKLIST(String kode, String jenis) throws Exception{

        String sAda="";

        DBSQLConnection sconn = new DBSQLConnection();
        Connection Conn  = sconn.openConnection();
        mySQL = "SELECT * FROM DT_CHECKLISTVIEW WHERE " +
                "(A1 <> '' OR A2 <> '' OR A3 <> '' OR A4 <> '' OR A5 <> '' OR A6 <> '' OR " +
                "B1 <> '' OR B2 <> '' OR B3 <> '' OR B4 <> '' OR B5 <> '' OR B6 <> '' OR B7 <> '' OR " +
                "C1 <> '' OR C2 <> '' OR C3 <> '' OR C4 <> '' OR C5 <> '' OR " +
                "D1 <> '' OR D2 <> '' OR D3 <> '' OR D4 <> '' OR D5 <> '' OR D6 <> '' OR D7 <> '' OR D8 <> '' OR " +
                "E1 <> '' OR E2 <> '' OR E3 <> '' OR E4 <> '' OR E5 <> '' OR E6 <> '' OR E7 <> '' OR E8 <> '' OR E9 <> '')" +
                " AND kode = ? AND jenis = ?";

        PreparedStatement  st = Conn.prepareStatement(mySQL);
        st.setString(1, kode);
        st.setString(2, jenis);
        ResultSet  rs;
        rs = st.executeQuery();
        if (rs.next()){
            sAda = "Y";
        }
        rs.close();
        st.close();
        Conn.close();

        return sAda;
    }

    /**
     * Compares the template row in DT_CHECKLIST (found by kodesql) with the filled-in row in
     * DT_CHECKLISTVIEW (found by kode and jenis) and returns "" when they agree, "1" when there is
     * no template but filled data exists, "2" when there is a template but no filled row, and "3"
     * when a filled column has an empty template column.
     */
    public String getCHECKLIST(String kode, String jenis, String kodesql) throws Exception{

        String sERR = "";
        String sLENGKAP = "";
        // cekCHECKLIST opens and closes its own connection before this method opens its own, so
        // two connections are used in turn.
        String sVIEW = cekCHECKLIST(kode, jenis);
        System.out.println("----view check----" + sVIEW);
        System.out.println("----kode sql----" + kodesql);
        DBSQLConnection sconn = new DBSQLConnection();
        Connection Conn  = sconn.openConnection();
        mySQL = "SELECT * FROM DT_CHECKLIST WHERE kode = ?";
        String sSQL = "";

        PreparedStatement  st = Conn.prepareStatement(mySQL);
        st.setString(1, kodesql);
        ResultSet  rs;
        rs = st.executeQuery();
        // The view query repeats cekCHECKLIST's condition, so a view row only counts when at least
        // one listed column is non-empty.
        if (rs.next()) {
                sSQL = "SELECT * FROM DT_CHECKLISTVIEW WHERE " +
                        "(A1 <> '' OR A2 <> '' OR A3 <> '' OR A4 <> '' OR A5 <> '' OR A6 <> '' OR " +
                        "B1 <> '' OR B2 <> '' OR B3 <> '' OR B4 <> '' OR B5 <> '' OR B6 <> '' OR B7 <> '' OR " +
                        "C1 <> '' OR C2 <> '' OR C3 <> '' OR C4 <> '' OR C5 <> '' OR " +
                        "D1 <> '' OR D2 <> '' OR D3 <> '' OR D4 <> '' OR D5 <> '' OR D6 <> '' OR D7 <> '' OR D8 <> '' OR " +
                        "E1 <> '' OR E2 <> '' OR E3 <> '' OR E4 <> '' OR E5 <> '' OR E6 <> '' OR E7 <> '' OR E8 <> '' OR E9 <> '')" +
                        " AND kode = ? AND jenis = ?";

                PreparedStatement st1 = Conn.prepareStatement(sSQL);
                st1.setString(1, kode);
                st1.setString(2, jenis);
                ResultSet rs2;
                rs2 = st1.executeQuery();
                if (rs2.next()) {
                    // Each pair reads the same column from the template row (rs) and the filled
                    // row (rs2); a SQL NULL in either makes trim throw, and the exception
                    // propagates to the caller.
                    String A1 = rs.getString("A1").trim();
                    String A1V = rs2.getString("A1").trim();
                    String A2 = rs.getString("A2").trim();
                    String A2V = rs2.getString("A2").trim();
                    String A3 = rs.getString("A3").trim();
                    String A3V = rs2.getString("A3").trim();
                    String A4 = rs.getString("A4").trim();
                    String A4V = rs2.getString("A4").trim();
                    String A5 = rs.getString("A5").trim();
                    String A5V = rs2.getString("A5").trim();
                    String A6 = rs.getString("A6").trim();
                    String A6V = rs2.getString("A6").trim();

                    String B1 = rs.getString("B1").trim();
                    String B1V = rs2.getString("B1").trim();
                    String B2 = rs.getString("B2").trim();
                    String B2V = rs2.getString("B2").trim();
                    String B3 = rs.getString("B3").trim();
                    String B3V = rs2.getString("B3").trim();
                    String B4 = rs.getString("B4").trim();
                    String B4V = rs2.getString("B4").trim();
                    String B5 = rs.getString("B5").trim();
                    String B5V = rs2.getString("B5").trim();
                    String B6 = rs.getString("B6").trim();
                    String B6V = rs2.getString("B6").trim();
                    String B7 = rs.getString("B7").trim();
                    String B7V = rs2.getString("B7").trim();

                    String C1 = rs.getString("C1").trim();
                    String C1V = rs2.getString("C1").trim();
                    String C2 = rs.getString("C2").trim();
                    String C2V = rs2.getString("C2").trim();
                    String C3 = rs.getString("C3").trim();
                    String C3V = rs2.getString("C3").trim();
                    String C4 = rs.getString("C4").trim();
                    String C4V = rs2.getString("C4").trim();
                    String C5 = rs.getString("C5").trim();
                    String C5V = rs2.getString("C5").trim();

                    String D1 = rs.getString("D1").trim();
                    String D1V = rs2.getString("D1").trim();
                    String D2 = rs.getString("D2").trim();
                    String D2V = rs2.getString("D2").trim();
                    String D3 = rs.getString("D3").trim();
                    String D3V = rs2.getString("D3").trim();
                    String D4 = rs.getString("D4").trim();
                    String D4V = rs2.getString("D4").trim();
                    String D5 = rs.getString("D5").trim();
                    String D5V = rs2.getString("D5").trim();
                    String D6 = rs.getString("D6").trim();
                    String D6V = rs2.getString("D6").trim();
                    String D7 = rs.getString("D7").trim();
                    String D7V = rs2.getString("D7").trim();
                    String D8 = rs.getString("D8").trim();
                    String D8V = rs2.getString("D8").trim();

                    String E1 = rs.getString("E1").trim();
                    String E1V = rs2.getString("E1").trim();
                    String E2 = rs.getString("E2").trim();
                    String E2V = rs2.getString("E2").trim();
                    String E3 = rs.getString("E3").trim();
                    String E3V = rs2.getString("E3").trim();
                    String E4 = rs.getString("E4").trim();
                    String E4V = rs2.getString("E4").trim();
                    String E5 = rs.getString("E5").trim();
                    String E5V = rs2.getString("E5").trim();
                    String E6 = rs.getString("E6").trim();
                    String E6V = rs2.getString("E6").trim();
                    String E7 = rs.getString("E7").trim();
                    String E7V = rs2.getString("E7").trim();
                    String E8 = rs.getString("E8").trim();
                    String E8V = rs2.getString("E8").trim();
                    String E9 = rs.getString("E9").trim();
                    String E9V = rs2.getString("E9").trim();

                    // Any column that is filled in the view but empty in the template sets the
                    // flag; one such column is enough to return "3".
                    if (!A1V.equals("") && A1.equals("")) sLENGKAP = "x";
                    if (!A2V.equals("") && A2.equals("")) sLENGKAP = "x";
                    if (!A3V.equals("") && A3.equals("")) sLENGKAP = "x";
                    if (!A4V.equals("") && A4.equals("")) sLENGKAP = "x";
                    if (!A5V.equals("") && A5.equals("")) sLENGKAP = "x";
                    if (!A6V.equals("") && A6.equals("")) sLENGKAP = "x";

                    if (!B1V.equals("") && B1.equals("")) sLENGKAP = "x";
                    if (!B2V.equals("") && B2.equals("")) sLENGKAP = "x";
                    if (!B3V.equals("") && B3.equals("")) sLENGKAP = "x";
                    if (!B4V.equals("") && B4.equals("")) sLENGKAP = "x";
                    if (!B5V.equals("") && B5.equals("")) sLENGKAP = "x";
                    if (!B6V.equals("") && B6.equals("")) sLENGKAP = "x";
                    if (!B7V.equals("") && B7.equals("")) sLENGKAP = "x";

                    if (!C1V.equals("") && C1.equals("")) sLENGKAP = "x";
                    if (!C2V.equals("") && C2.equals("")) sLENGKAP = "x";
                    if (!C3V.equals("") && C3.equals("")) sLENGKAP = "x";
                    if (!C4V.equals("") && C4.equals("")) sLENGKAP = "x";
                    if (!C5V.equals("") && C5.equals("")) sLENGKAP = "x";

                    if (!D1V.equals("") && D1.equals("")) sLENGKAP = "x";
                    if (!D2V.equals("") && D2.equals("")) sLENGKAP = "x";
                    if (!D3V.equals("") && D3.equals("")) sLENGKAP = "x";
                    if (!D4V.equals("") && D4.equals("")) sLENGKAP = "x";
                    if (!D5V.equals("") && D5.equals("")) sLENGKAP = "x";
                    if (!D6V.equals("") && D6.equals("")) sLENGKAP = "x";
                    if (!D7V.equals("") && D7.equals("")) sLENGKAP = "x";
                    if (!D8V.equals("") && D8.equals("")) sLENGKAP = "x";

                    if (!E1V.equals("") && E1.equals("")) sLENGKAP = "x";
                    if (!E2V.equals("") && E2.equals("")) sLENGKAP = "x";
                    if (!E3V.equals("") && E3.equals("")) sLENGKAP = "x";
                    if (!E4V.equals("") && E4.equals("")) sLENGKAP = "x";
                    if (!E5V.equals("") && E5.equals("")) sLENGKAP = "x";
                    if (!E6V.equals("") && E6.equals("")) sLENGKAP = "x";
                    if (!E7V.equals("") && E7.equals("")) sLENGKAP = "x";
                    if (!E8V.equals("") && E8.equals("")) sLENGKAP = "x";
                    if (!E9V.equals("") && E9.equals("")) sLENGKAP = "x";

                    if (!sLENGKAP.equals("")) sERR = "3";
                    else sERR = "";

                }
                else{
                    sERR = "2";
                }
                rs2.close();
                st1.close();
        }
        else{
                // With no template row, filled data alone gives "1"; with neither, the result is
                // "".
                if (sVIEW.equals("Y")) sERR = "1";
                else sERR = "";

            System.out.println("----not eof---");

        }
        rs.close();
        st.close();
        Conn.close();

        return sERR;
    }


    /**
     * Returns ket with every space removed, for example "A B C" gives "ABC"; inputs whose trimmed
     * length is 0 or 1 return "".
     */
    public String getNOBLANK(String ket) throws Exception{
        int len = ket.trim().length();
        String sCHAR= "";
        int j = 0;
        String schr = "";
        if (len>1) {
            for (int i = 0; i < len; i++) {
                j = i;
                try {
                    schr = Character.toString(ket.charAt(j));
                    if (!schr.equals(" ")) sCHAR = sCHAR + schr;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        return sCHAR;
    }

    /**
     * Turns day, month and year text separated by - or / into year-month-day joined by dashes,
     * without zero padding: "40/7/yyyy" gives "yyyy-7-01". Inputs of trimmed length 0 or 1 return
     * "".
     */
    public String getTGLVERSI(String ket) throws Exception{

        int len = ket.trim().length();
        int j = 0;
        int k = 1;
        String schr = "";
        String sCHAR= "";
        String sday="", sbln="", sthn="";
        if (len>1) {
            try {
                for (int i = 0; i < len; i++) {
                    j = i;
                    schr = Character.toString(ket.charAt(j));
                    // The first separator closes the day and the second closes the month; anything
                    // after a third separator continues to build the year.
                    if (schr.equals("-") || schr.equals("/")) {
                        if (k==1) sday = sCHAR; else if(k==2) sbln = sCHAR;
                        k= k + 1;
                        sCHAR = "";
                    } else sCHAR = sCHAR + schr;
                }

                // Whatever follows the last separator becomes the year and is never checked as a
                // number.
                sthn = sCHAR;
                // A day outside 1 to 31 or a month outside 1 to 12 becomes "01"; with fewer than
                // two separators parseInt fails on an empty part, and the text collected since the
                // last separator is returned instead.
                if ((Integer.parseInt(sday)>31) || Integer.parseInt(sday)<=0) sday = "01";
                if ((Integer.parseInt(sbln)>12) || Integer.parseInt(sbln)<=0) sbln = "01";

                System.out.println(sthn + "-" + sbln + "-" + sday);

                sCHAR = sthn + "-" + sbln + "-" + sday;

                System.out.println("---conv---" + sCHAR);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sCHAR;
    }

    /**
     * Maps a two-digit type code to its label from the chain below, with "" for any other code; a
     * null code throws.
     */
    public String getKETTYPE(String kode) throws Exception {
        String ket = "";
        if (kode.equals("01")) ket = "BEBEK";
        else if (kode.equals("02")) ket = "MATIC";
        else if (kode.equals("03")) ket = "SPORT";
        else if (kode.equals("20")) ket = "SEDAN";
        else if (kode.equals("21")) ket = "MINIBUS";
        else if (kode.equals("22")) ket = "PICK UP";
        else if (kode.equals("23")) ket = "JEEP";

        return ket;
    }

    /**
     * Maps the occupation code "013" or "099" to its label, and any other code to "".
     */
    public String getKETPEKERJAAN(String kode) throws Exception {
        String ket = "";
        if (kode.equals("013")) ket = "WIRASWASTA";
        else if (kode.equals("099")) ket = "LAIN - LAIN";

        return ket;
    }


}
