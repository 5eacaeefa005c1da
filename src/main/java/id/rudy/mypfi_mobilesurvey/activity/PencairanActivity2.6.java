package id.rudy.mypfi_mobilesurvey.activity;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PencairanActivity2 extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
	SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");
	DecimalFormat intFormat = new DecimalFormat("#,###,###,##0");
	
	String   pesan;
	
	String[] arrKODEADM,arrKODEAGEN;
	String[] arrADM , arrKETADM , arrAGEN , arrKETAGEN ;
	
	EditText etADM, etAGEN, etALAMATKERJA, etANGSURAN, etBIDANGUSAHA, etBPKB, etDATI, etDEALER;
	EditText etJENIS, etJENISIDEN, etKERJA, etKTPPASANGAN, etMERK, etMESIN, etNILAICAIR, etOTR1, etOTR2;
	EditText etPASANGAN, etPENERIMA, etPOLISI, etRANGKA, etSILINDER, etSORDER, etSTATUS, etSTATUSPEND;
	EditText etSUBSIDI, etSUMBERHASIL, etSURVEYOR, etTAHUN, etTEMPATKERJA, etTENOR, etTGLLAHIR, etTGLSTNK;
	EditText etTYPE, etWARNA;
	
	String sMYT;
	String sOPENERIMA;
	String cTGLSTNK, sTGLLAHIR;
    String tt;
    String sKODESTATUS;
    String ckodecbg = "";
    String cpenerima = "";
    int isubdlr0;
    int iBLACKLIST = 0;
    int iSUBDLR = 0;
    int isubdp2 = 150000;
    FUNCTION_A fnc = new FUNCTION_A();

    private String TAG = "MyActivity";

    public void getKODEADM() {
        String sTENOR  = etTENOR.getText().toString().trim();
        String sJENIS  = etJENIS.getText().toString().trim();

        // Only the first two tenor characters and the first vehicle-type character are sent to the
        // query. A non-empty tenor shorter than 2 characters throws, and the exception is caught
        // below.
        sTENOR = (sTENOR != null && !sTENOR.equals(""))?sTENOR.substring(0,2):"";
        sJENIS = (sJENIS != null && !sJENIS.equals(""))?sJENIS.substring(0,1):"";
        if (!sTENOR.equals("") && !sJENIS.equals("")) {
            try {
                etADM.setEnabled(true);
                DBSQLConnection dbconn = new DBSQLConnection();
                Connection Conn = dbconn.openConnection();
                if (Conn == null) {
                    // The toast text is empty, so a failed connection shows no visible message.
                    // Conn.close() below is then called on null, and that exception is swallowed
                    // by the catch.
                    Toast.makeText(PencairanActivity2.this, "", Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList<String> xarrADM = new ArrayList<String>();
                    ArrayList<String> xarrKETADM = new ArrayList<String>();
                    ArrayList<String> xarrKODEADM = new ArrayList<String>();

                    String query = "exec mp_PENCAIRAN ?,'5','',?,?";
                    PreparedStatement stmt2 = Conn.prepareStatement(query);
                    stmt2.setString(1, ckodecbg);
                    stmt2.setString(2, sJENIS);
                    stmt2.setString(3, sTENOR);
                    ResultSet rs2 = stmt2.executeQuery();
                    int cc = 0;
                    while (rs2.next()) {

                        xarrADM.add(rs2.getString("kdadm") );
                        xarrKETADM.add(intFormat.format(rs2.getInt("badm")));
                        xarrKODEADM.add(rs2.getString("kdadm") + " - " + intFormat.format(rs2.getInt("badm")));

                        cc++;
                    }
                    // The arrays are replaced only when rows came back. With no rows, the lists
                    // from the previous call stay in place.
                    if (cc > 0) {
                        // The three arrays are filled in the same loop, so index i refers to the
                        // same row in all of them.
                        xarrADM.toArray(arrADM = new String[xarrADM.size()]);
                        xarrKETADM.toArray(arrKETADM = new String[xarrKETADM.size()]);
                        xarrKODEADM.toArray(arrKODEADM = new String[xarrKODEADM.size()]);
                    }
                    // The statement is closed before its result set. Anything thrown before this
                    // point leaves the statement and connection open.
                    stmt2.close();
                    rs2.close();
                }
                Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void getKODEAGEN() {

        String sORDER = etSORDER.getText().toString().trim();
        String sDEALER = etDEALER.getText().toString().trim();

        // A non-empty order code shorter than 3 characters, or a dealer code shorter than 6,
        // throws here. This happens outside the try, so the exception reaches the caller.
        sORDER = (sORDER != null && !sORDER.equals("")) ? sORDER.substring(0, 3) : "";
        sDEALER = (sDEALER != null && !sDEALER.equals("")) ? sDEALER.substring(0, 6) : "";

        System.out.println("----sorder----" + sORDER);
        System.out.println("----dealer----" + sDEALER);

        ArrayList<String> xarrAGEN = new ArrayList<String>();
        ArrayList<String> xarrKETAGEN = new ArrayList<String>();
        ArrayList<String> xarrKODEAGEN = new ArrayList<String>();

        // start from empty agent lists
        xarrAGEN.toArray(arrAGEN = new String[xarrAGEN.size()]);
        xarrKETAGEN.toArray(arrKETAGEN = new String[xarrKETAGEN.size()]);
        xarrKODEAGEN.toArray(arrKODEAGEN = new String[xarrKODEAGEN.size()]);
        if (!sORDER.equals("") && !sDEALER.equals("")) {
            try {
                DBSQLConnection dbconn = new DBSQLConnection();
                Connection Conn = dbconn.openConnection();
                if (Conn == null) {
                    Toast.makeText(PencairanActivity2.this, "", Toast.LENGTH_SHORT).show();
                } else {
                    String query = "exec mp_INFOTBL ?,'37',?,?";
                    PreparedStatement stmt2 = Conn.prepareStatement(query);
                    stmt2.setString(1, ckodecbg);
                    stmt2.setString(2, sDEALER);
                    stmt2.setString(3, sORDER);
                    ResultSet rs2 = stmt2.executeQuery();
                    int cc = 0;
                    while (rs2.next()) {

                        xarrAGEN.add(rs2.getString("kode"));
                        xarrKETAGEN.add(rs2.getString("keterangan") );
                        xarrKODEAGEN.add(rs2.getString("kode") + " - " + rs2.getString("keterangan"));
                        cc++;
                    }
                    if (cc > 0) {
                        xarrAGEN.toArray(arrAGEN = new String[xarrAGEN.size()]);
                        xarrKETAGEN.toArray(arrKETAGEN = new String[xarrKETAGEN.size()]);
                        xarrKODEAGEN.toArray(arrKODEAGEN = new String[xarrKODEAGEN.size()]);
                    }
                    stmt2.close();
                    rs2.close();
                }
                Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void checkDATA() {

        Long lnilaicair;

        pesan = "";
        String s1 = etTGLSTNK.getText().toString().trim();
        // date digits taken from "dd?MM?yyyy" text; D/M/Y mark a missing part
        String d1 = "D";
        String d2 = "D";
        String m1 = "M";
        String m2 = "M";
        String y1 = "Y";
        String y2 = "Y";
        String y3 = "Y";
        String y4 = "Y";
        String ld1 = "D";
        String ld2 = "D";
        String lm1 = "M";
        String lm2 = "M";
        String ly1 = "Y";
        String ly2 = "Y";
        String ly3 = "Y";
        String ly4 = "Y";
        // The STNK text is read by fixed positions 0-1, 3-4 and 6-9, so it must be at least 10
        // characters long, e.g. "05-03-2021". Shorter non-empty text throws
        // StringIndexOutOfBoundsException. When the field is empty, the D/M/Y markers stay in
        // place and the validation below rejects the date.
        if (s1.length() > 0) {
            d1 = Character.toString(s1.charAt(0));
            d2 = Character.toString(s1.charAt(1));
            m1 = Character.toString(s1.charAt(3));
            m2 = Character.toString(s1.charAt(4));
            y1 = Character.toString(s1.charAt(6));
            y2 = Character.toString(s1.charAt(7));
            y3 = Character.toString(s1.charAt(8));
            y4 = Character.toString(s1.charAt(9));

        }

        // The spouse birth date is read only when sKODESTATUS is "1". Otherwise its markers stay
        // D/M/Y, and the date built from them later fails to parse.
        if (sKODESTATUS.equals("1")){
            String s2 = etTGLLAHIR.getText().toString().trim();
            System.out.println("TGL : "+s2);
            if (s2.length() > 0) {
                ld1 = Character.toString(s2.charAt(0));
                ld2 = Character.toString(s2.charAt(1));
                lm1 = Character.toString(s2.charAt(3));
                lm2 = Character.toString(s2.charAt(4));
                ly1 = Character.toString(s2.charAt(6));
                ly2 = Character.toString(s2.charAt(7));
                ly3 = Character.toString(s2.charAt(8));
                ly4 = Character.toString(s2.charAt(9));
            }
        }
        cpenerima = etPENERIMA.getText().toString().trim();
        System.out.println("--------0---------");
        // Each stage runs only while pesan is still empty, so the user sees only the first failing
        // rule. saveTEMP runs only when no stage set a message.
        if (sMYT.equals("")) {
            pesan = "Jenis kredit Musiman harus dipilih..!";
        }
        if (pesan.equals("") && etPENERIMA.getText().toString().trim().equals("") ) {
            System.out.println("--------0.1-------");
            // Both branches set the same message, so sOPENERIMA does not change the outcome, but
            // it must not be null.
            if (sOPENERIMA.equals("")) {
                pesan = "Penerima tidak boleh Kosong..!";
            } else {
                pesan = "Penerima tidak boleh Kosong..!";
            }
        }
        System.out.println("--------1---------");
        if (pesan.equals("")) {
            if (etNILAICAIR.getText().toString().trim().equals("")) {
                pesan = "Nilai Pencairan tidak boleh kosong..!";
            } else if (etANGSURAN.getText().toString().trim().equals("")) {
                pesan = "Angsuran tidak boleh Kosong..!";
            } else if (etSORDER.getText().toString().trim().equals("")) {
                pesan = "Sumber Order tidak boleh Kosong..!";
            } else if (etTENOR.getText().toString().trim().equals("")) {
                pesan = "Tenor tidak boleh Kosong..!";
            } else if (etDEALER.getText().toString().trim().equals("")) {
                pesan = "Dealer tidak boleh Kosong..!";
            } else if (etAGEN.getText().toString().trim().equals("")) {
                pesan = "Agen tidak boleh Kosong..!";
            } else if (etSURVEYOR.getText().toString().trim().equals("")) {
                pesan = "Ao Survey tidak boleh Kosong..!";
            } else if (etJENIS.getText().toString().trim().equals("")) {
                pesan = "Jenis Kendaraan tidak boleh Kosong..!";
            } else if (etTYPE.getText().toString().trim().equals("")) {
                pesan = "Type Kendaraan tidak boleh Kosong..!";
            } else if (etMERK.getText().toString().trim().equals("")) {
                pesan = "Merk Kendaraan tidak boleh Kosong..!";
            } else if (etTAHUN.getText().toString().trim().equals("") || etTAHUN.getText().toString().trim().length() < 4) {
                pesan = "Tahun Kendaraan tidak boleh Kosong/Harus 4 digit..!";
            } else if (etWARNA.getText().toString().trim().equals("")) {
                pesan = "Warna Kendaraan tidak boleh Kosong..!";
            } else if (etPOLISI.getText().toString().trim().equals("")) {
                pesan = "No. Polisi tidak boleh Kosong..!";
            } else if (etBPKB.getText().toString().trim().equals("")) {
                pesan = "No. Bpkb tidak boleh Kosong..!";
            } else if (etRANGKA.getText().toString().trim().equals("") || etMESIN.getText().toString().trim().equals("")) {
                pesan = "No Rangka/Mesin tidak boleh Kosong..!";
            } else if (etSILINDER.getText().toString().trim().equals("")) {
                pesan = "Silinder tidak boleh Kosong..!";
            } else if (etOTR1.getText().toString().trim().equals("")) {
                pesan = "Nilai OTR tidak boleh Kosong..!";
            } else if (etTGLSTNK.getText().toString().trim().equals("") ||
                    d1.equals("D") || d2.equals("D") || m1.equals("M") || m2.equals("M") || y1.equals("Y") || y2.equals("Y") ||
                    y3.equals("Y") || y4.equals("Y")) {
                pesan = "Tanggal STNK tidak boleh Kosong/tidak valid..!";
            } else if (etADM.getText().toString().trim().equals("")) {
                pesan = "Kode ADM tidak boleh Kosong..!";
            }
            else if (etSTATUS.getText().toString().trim().equals("")){
                pesan = "Status tidak boleh kosong..!";
            }
            else if (sKODESTATUS.equals("1")){
                if (etPASANGAN.getText().toString().trim().equals("")){
                    pesan = "Pasangan tidak boleh kosong..!";
                }
                else if (etKTPPASANGAN.getText().toString().trim().equals("")){
                    pesan = "No. KTP Pasangan tidak boleh kosong..!";
                }
                else if (etKTPPASANGAN.getText().toString().trim().length() < 16){
                    pesan = "No. KTP Harus 16 Digit..!";
                }
                else if (etTGLLAHIR.getText().toString().trim().equals("") ||
                        ld1.equals("D") || ld2.equals("D") || lm1.equals("M") || lm2.equals("M") || ly1.equals("Y") || ly2.equals("Y") ||
                        ly3.equals("Y") || ly4.equals("Y")) {
                    pesan = "Tgl Lahir Pasangan tidak boleh kosong/tidak valid..!";
                }
            }
        }
        if (pesan.equals("")){
            if (etJENISIDEN.getText().toString().trim().equals("")){
                pesan = "Jenis Identitas tidak boleh kosong..!";
            }
            else if (etSTATUSPEND.getText().toString().trim().equals("")){
                pesan = "Status Pendidikan/Gelar tidak boleh kosong..!";
            }
            else if (etDATI.getText().toString().trim().equals("")){
                pesan = "Kabupaten/Kota tidak boleh kosong..!";
            }
            else if (etKERJA.getText().toString().trim().equals("")){
                pesan = "Pekerjaan tidak boleh kosong..!";
            }
            else if (etTEMPATKERJA.getText().toString().trim().equals("")){
                pesan = "Tempat Bekerja tidak boleh kosong..!";
            }
            else if (etBIDANGUSAHA.getText().toString().trim().equals("")){
                pesan = "Bidang Usaha Tempat Kerja tidak boleh kosong..!";
            }
            else if (etALAMATKERJA.getText().toString().trim().equals("")){
                pesan = "Alamat Tempat Bekerja tidak boleh kosong..!";
            }
            else if (etSUMBERHASIL.getText().toString().trim().equals("")){
                pesan = "Sumber Penghasilan tidak boleh kosong..!";
            }
        }
        Log.i(TAG, "SKIP 1");
        if (pesan.equals("")) {
            try {
                // A failure inside cekSTR is only logged and does not set pesan, so the check is
                // skipped rather than blocking the save. A non-empty result holds the disallowed
                // characters that were found.
                String cek = fnc.cekSTR(etPENERIMA.getText().toString(), 0, ckodecbg);
                if (!cek.equals("")) {
                    pesan = "Penulisan Nama Penerima tidak boleh ada Char : " + cek;
                }
            } catch (Exception e) {
                Log.i(TAG, "1");
            }
            if (pesan.equals("")) {
                try {
                    String cek = fnc.cekSTR(etPOLISI.getText().toString(), 2, ckodecbg);
                    if (!cek.equals("")) {
                        pesan = "Penulisan No. Polisi tidak boleh ada Char : " + cek;
                    }
                } catch (Exception e) {
                    Log.i(TAG, "2");
                }
            }
            if (pesan.equals("")) {
                try {
                    String cek = fnc.cekSTR(etBPKB.getText().toString(), 2, ckodecbg);
                    if (!cek.equals("")) {
                        pesan = "Penulisan No. Bpkb tidak boleh ada Char : " + cek;
                    }
                } catch (Exception e) {
                    Log.i(TAG, "3");
                }
            }
            if (pesan.equals("")) {
                String cekb = cekBPKB();
                System.out.println(cekb);
                if (!cekb.equals("")) {
                    // cekBPKB returns "*" for a connection error. Any other non-empty value is a
                    // branch code, but it blocks saving only when iBLACKLIST is 1.
                    if (cekb.equals("*")) {
                        pesan = "Internet error...!";
                    } else if (iBLACKLIST == 1) {
                        pesan = "No. Bpkb pernah di jual TB di cab : " + cekb;
                    }
                }
            }
        }
        Log.i(TAG, "SKIP 2");
        if (pesan.equals("")) {
            // Commas and dots are stripped before Long.parseLong, so "15.000.000" parses as
            // 15000000. This step runs only when every earlier check has left pesan empty, and by
            // then the payout field is known to be non-empty. Any other non-digit character still
            // throws, and nothing in this method catches it.
            String nilaicair = etNILAICAIR.getText().toString().replaceAll("[,.]", "");
            lnilaicair = Long.parseLong(nilaicair);
            Log.i(TAG, "SKIP 2.1");
            String s  = etTENOR.getText().toString();
            // The parsed tenor is discarded. The call only makes the method throw when the first
            // two tenor characters are not digits.
            Integer.parseInt(s.substring(0, 2));
            String sorder = etSORDER.getText().toString().substring(0, 3);
            String otr = etOTR1.getText().toString().replaceAll("[,.]", "");
            String otr2 = etOTR2.getText().toString().replaceAll("[,.]", "");
            Log.i(TAG,"SKIP 2.2");
            // Unlike the first OTR field, the second one is never checked for emptiness. An empty
            // etOTR2 makes Long.parseLong throw here.
            Long lotr = Long.parseLong(otr);
            Long lotr2 = Long.parseLong(otr2);
            Log.i(TAG,"SKIP 2.2.1");
            Log.i(TAG,sorder);
            // For order source "201" the second OTR value is overwritten with the first. Both
            // fields are then rewritten with thousands separators, e.g. "12500000" becomes
            // "12,500,000".
            if (sorder.equals("201")) {
                lotr = lotr + 0;
                lotr2 = lotr;
            }
            Log.i(TAG,"SKIP 2.2.2");
            Log.i(TAG,intFormat.format(lotr));
            Log.i(TAG,intFormat.format(lotr2));
            setTEXT(etOTR1, intFormat.format(lotr));
            setTEXT(etOTR2, intFormat.format(lotr2));
            Log.i(TAG,"SKIP 2.3");
            isubdlr0 = iSUBDLR;
            if (lnilaicair <= 1500000) {
                isubdlr0 = isubdp2;
            }
            // isubdlr0 is forced to 0 here, so the two assignments above never survive. For
            // example, a payout of 1,000,000 still ends with isubdlr0 = 0, and the subsidy field
            // is always set to "0".
            isubdlr0 = 0;
            setTEXT(etSUBSIDI, intFormat.format(0));
            Log.i(TAG,"SKIP 2.4");
        }

        Log.i(TAG, "SKIP 3");
        if (pesan.equals("")) {
            String sday = d1 + d2;
            String smonth = m1 + m2;
            String syear = y1 + y2 + y3 + y4;
            smonth = smonth.trim();
            if (smonth.length() > 1) {
                smonth = smonth;
            } else {
                smonth = "0" + smonth;
            }
            sday = sday.trim();
            if (sday.length() > 1) {
                sday = sday;
            } else {
                sday = "0" + sday;
            }
            // Builds "yyyy-MM-dd" from the picked characters, e.g. "05-03-2021" gives
            // "2021-03-05". If parsing fails, x keeps the current date, so cTGLSTNK silently
            // becomes today.
            tt = syear + "-" + smonth + "-" + sday;
            Date x = new Date();
            try {
                x = dateFormat_US.parse(tt);
            } catch (Exception e) {
            }
            cTGLSTNK = dateFormat_US.format(x);
            String lsday = ld1 + ld2;
            String sday1 = lm1;
            String lm11 = lm2;
            String lsmonth = sday1 + lm11;
            String m11 = ly1;
            String ly11 = ly2;
            String ly21 = ly3;
            String ly31 = ly4;
            String lsyear = m11 + ly11 + ly21 + ly31;
            lsmonth = lsmonth.trim();
            if (lsmonth.length() > 1) {
                lsmonth = lsmonth;
            } else {
                lsmonth = "0" + lsmonth;
            }
            lsday = lsday.trim();
            if (lsday.length() > 1) {
                lsday = lsday;
            } else {
                lsday = "0" + lsday;
            }
            // For a status other than "1", this text is "YYYY-MM-DD", which does not parse.
            // sTGLLAHIR then falls back to today's date.
            tt = lsyear + "-" + lsmonth + "-" + lsday;
            Date x1 = new Date();
            try {
                x1 = dateFormat_US.parse(tt);
            } catch (Exception e) {
            }
            sTGLLAHIR = dateFormat_US.format(x1);

            Log.i(TAG, cTGLSTNK);
            Log.i(TAG, sTGLLAHIR);
        }
        Log.i(TAG, "SKIP 4");
        if (pesan.equals("")) {
            Log.i(TAG, "save TEMP");
            saveTEMP();
        }
    }

}
