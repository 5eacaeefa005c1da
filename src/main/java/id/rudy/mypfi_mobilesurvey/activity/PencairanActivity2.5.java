package id.rudy.mypfi_mobilesurvey.activity;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Form screen for a loan disbursement keyed by nopk. The three public methods all write their
 * outcome into fields (pesan, isSuccess, isAdadata and the form widgets) instead of returning it,
 * so callers must read those fields after each call.
 */
public class PencairanActivity2 extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    EditText etPOLISI, etBPKB, etRANGKA, etMESIN, etSILINDER, etTYPE, etWARNA, etTAHUN, etOTR1, etOTR2,
            etDEALER, etSORDER, etNILAICAIR, etTENOR, etANGSURAN, etMERK, etSUBSIDI, etADM, etANGKE, etSTATUS,
            etJENIS, etSURVEYOR, etSTATUSPEND, etTGLSTNK, etPENERIMA, etPASANGAN, etKTPPASANGAN, etTGLLAHIR, etJENISIDEN,
            etDATI, etKERJA, etTEMPATKERJA, etBIDANGUSAHA, etALAMATKERJA, etSUMBERHASIL, etTANGGUNGAN;
    RadioButton rbMT, rbMY;
    Boolean isSuccess, isAdadata;
    String pesan, nopk, kode, sHUBUNGAN, sNOKTP, sTGLLAHIR, sMYT, sOPENERIMA, sSTS, sKODESTATUS, sPASANGAN;
    String sOKDORDER, sOTENOR, sOTAHUN, sOSTNK;
    int iOCAIR, iOANG, iKODESQL;
    Date dOSTNK;
    ImageView bgImage;
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
    DecimalFormat intFormat = new DecimalFormat("#,###,###,##0");
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");

    DataHelper dbcenter;
    String ckodecbg = "";
    String cuserid = "";
    String cTGLSTNK;
    int iBLACKLIST = 0, iPLADM = 0, iSUBDLR = 0;
    static String strSDCardPathName = "";
    InputStream imTTDCS, imTTDP;
    String sNOPOLISIOCR, sNOBPKBOCR, sNORANGKAOCR, sNOMESINOCR, sSILINDEROCR, sTYPEOCR, sWARNAOCR;
    String sTGLSTNKOCR;

    // Checks the loan number against the server and stores the result in pesan / isAdadata.
    public void getDATA() {
        this.pesan = "";
        this.isSuccess = false;
        this.isAdadata = false;

        // Only the length's lower bound is checked, so any string of 9 or more characters passes.
        // The message appears only on this branch, because the image is made visible here and
        // nowhere else in the method.
        if (this.nopk.length() < 9) {
            this.pesan = "Nopk harus 9 digit";
            this.bgImage.setVisibility(View.VISIBLE);
        } else {
            try {
                System.out.println("#1");
                DBSQLConnection conn = new DBSQLConnection();
                Connection Conn = conn.openConnection();

                if (Conn == null) {
                    this.pesan = "Check Your Internet Access!";
                    this.isSuccess = false;
                } else {
                    //check_nopk
                    String query1 = "exec mp_PENCAIRAN ?,'0',?,'','','','',?";
                    PreparedStatement stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, this.ckodecbg);
                    stmt1.setString(2, this.nopk);
                    stmt1.setString(3, this.cuserid);
                    ResultSet rs1 = stmt1.executeQuery();
                    if (rs1.next()) {
                        // A non-blank nopk2 means the receipt was already printed. That check wins
                        // over every other check below.
                        if ((rs1.getString("nopk2") == null) || (rs1.getString("nopk2").trim().equals(""))) {
                            String scair = "";
                            if (rs1.getDate("tglcair") == null) {
                                scair = "";
                            } else {
                                scair = "a";
                            }
                            String sket = (rs1.getString("keterangan") == null) ? "" : rs1.getString("keterangan").trim();
                            String nopkar = (rs1.getString("nopkar") == null) ? "" : rs1.getString("nopkar");
                            String nopkkhs = (rs1.getString("nopkkhs") == null) ? "" : rs1.getString("nopkkhs");
                            String nopkcs = (rs1.getString("nopkcs") == null) ? "" : rs1.getString("nopkcs");
                            String cabcs = (rs1.getString("cabcs") == null) ? "" : rs1.getString("cabcs");
                            String nopkar2 = (rs1.getString("nopkar2") == null) ? "" : rs1.getString("nopkar2");
                            String cabar2 = (rs1.getString("cabar2") == null) ? "" : rs1.getString("cabar2");
                            this.iBLACKLIST = rs1.getInt("blacklist");
                            this.iPLADM = rs1.getInt("pladm");
                            this.iSUBDLR = rs1.getInt("subdlr");

                            // The assignment inside the condition keeps the stream in imTTDCS. It
                            // is written to a file only when the column is not SQL NULL.
                            if ((this.imTTDCS = rs1.getBinaryStream("ttd")) != null) {
                                // The file name is the branch code plus nopk plus a fixed suffix,
                                // so a repeated lookup of the same loan overwrites the same file.
                                String strNewName = this.ckodecbg + this.nopk + "TTDCS.jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                System.out.println(NewPath);
                                try {
                                    // available() is used as the whole image size and a single
                                    // read() fills the buffer. Both assume the driver returns the
                                    // full blob at once. A larger or streamed blob could produce a
                                    // truncated file without any error.
                                    int size = this.imTTDCS.available();
                                    byte[] buf = new byte[size];
                                    this.imTTDCS.read(buf);
                                    File f = new File(NewPath);
                                    f.createNewFile(); //create new file
                                    FileOutputStream fo = new FileOutputStream(f);
                                    fo.write(buf);
                                    fo.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            System.out.println("#2");
                            // This condition is false only when tglcair is set and keterangan is
                            // non-empty, which is the "Batal" branch below. Inside it, the first
                            // test catches a disbursed row with no note. The remaining checks run
                            // in a fixed order (AR, KHS, branch AR2, branch CS), and only the
                            // first match decides the message.
                            if ((!scair.equals("a")) || (sket.equals(""))) {
                                if ((scair.equals("a")) && (sket.equals(""))) {
                                    this.pesan = "Nopk sudah pernah terpakai";
                                    this.isAdadata = false;
                                } else if (!nopkar.equals("")) {
                                    this.pesan = "Nopk sudah ada di AR";
                                    this.isAdadata = false;
                                } else if (!nopkkhs.equals("")) {
                                    this.pesan = "Nopk sudah ada di KHS";
                                    this.isAdadata = false;
                                } else if (!nopkar2.equals("")) {
                                    this.pesan = "Nopk sudah ada dicabang : " + cabar2;
                                    this.isAdadata = false;
                                } else if (!nopkcs.equals("")) {
                                    this.pesan = "Nopk sudah ada dicabang : " + cabcs;
                                    this.isAdadata = false;
                                } else {
                                    this.isAdadata = true;
                                }
                            } else {
                                this.pesan = "Nopk sudah diinput Batal";
                                this.isAdadata = false;
                            }
                        } else {
                            this.pesan = "Nopk : " + this.nopk + ", TT Pencairan sudah pernah dicetak";
                            this.isAdadata = false;
                        }
                    }
                    else {
                        this.pesan = "Nopk tidak ditemukan di daftar Map";
                        this.isAdadata = false;
                    }
                    stmt1.close();
                    rs1.close();
                    Conn.close();

                    // isSuccess means the server answered. It does not mean the loan is usable;
                    // isAdadata carries that.
                    this.isSuccess = true;
                }
                // This runs again after the close inside the else branch. When Conn is null it
                // throws, and the catch replaces pesan with "Proses data gagal!".
                Conn.close();
            } catch (Exception e) {
                this.pesan = "Proses data gagal!";
                this.isSuccess = false;
            }
        }
    }

    // Loads the survey data of the loan number from the server into the form.
    public void loadSURVEY() {
        try {
            DBSQLConnection conn = new DBSQLConnection();
            Connection Conn = conn.openConnection();

            if (Conn == null) {
                this.pesan = "Check Your Internet Access!";
            } else {
                // Every saved value is reset before the query, so a missing row leaves blanks
                // instead of the previous loan's data.
                this.sOPENERIMA = "";
                this.sOKDORDER = "";
                this.sOTENOR = "";
                this.sOTAHUN = "";
                this.sOSTNK = "";
                this.iOCAIR = 0;
                this.iOANG = 0;
                this.dOSTNK = null;

                this.sTYPEOCR = "";
                this.sWARNAOCR = "";
                this.sNOPOLISIOCR = "";
                this.sNOBPKBOCR = "";
                this.sNORANGKAOCR = "";
                this.sNOMESINOCR = "";
                this.sSILINDEROCR = "";
                this.sTGLSTNKOCR = "";

                //check_nopk
                String query1 = "exec mp_PENCAIRAN ?,'9',?,'','','','','',?,?";

                PreparedStatement stmt = Conn.prepareStatement(query1);
                stmt.setString(1, this.ckodecbg);
                stmt.setString(2, this.nopk);
                stmt.setString(3, this.sNOKTP);
                stmt.setString(4, this.kode);
                ResultSet rs = stmt.executeQuery();
                if (rs.next())
                {
                    // trim() throws when nama is NULL. The silent catch at the end then stops the
                    // load partway, leaving the form half-filled.
                    this.sOPENERIMA = rs.getString("nama").trim();
                    etPENERIMA.setText(rs.getString("nama"));

                    // getInt returns 0 for a NULL column, so missing amounts show as "0".
                    Integer iNILAICAIR = rs.getInt("nilaicair");
                    this.iOCAIR = iNILAICAIR;
                    Integer iANG = rs.getInt("ang");
                    this.iOANG = iANG;
                    String sKODEORDER = rs.getString("kdorder");
                    this.sOKDORDER = sKODEORDER;
                    String sKETORDER = rs.getString("ketorder");
                    etNILAICAIR.setText(intFormat.format(iNILAICAIR));
                    etANGSURAN.setText(intFormat.format(iANG));
                    etSORDER.setText(sKODEORDER + " - " + sKETORDER);
                    this.sOTENOR = rs.getString("tenor");
                    etTENOR.setText(rs.getString("tenor") + " Bulan");

                    etMERK.setText(rs.getString("jnskendaraan"));
                    this.sOTAHUN = rs.getString("tahun");
                    etTAHUN.setText(rs.getString("tahun"));

                    // The code becomes "0" plus characters 2 to 5 of kodeao. For example, "A1234X"
                    // becomes "01234". kodeao must be at least 5 characters long, or substring
                    // throws.
                    String sKODEAO = "0" + rs.getString("kodeao").substring(1, 5);
                    System.out.println(sKODEAO);
                    String sKETAO = rs.getString("ketao");
                    if (sKETAO == null) {
                        sKETAO = "";
                    }
                    if (!sKETAO.equals("")) {
                        etSURVEYOR.setText(sKODEAO + " - " + sKETAO);
                    }

                    // The same STNK date is kept in three formats: dd/MM/yyyy in sOSTNK,
                    // dd-MM-yyyy on screen, and yyyy-MM-dd in cTGLSTNK. A NULL date throws here.
                    this.sOSTNK = this.dateFormat2.format(rs.getDate("tglpstnk"));
                    etTGLSTNK.setText(dateFormat.format(rs.getDate("tglpstnk")));
                    this.cTGLSTNK = this.dateFormat_US.format(rs.getDate("tglpstnk"));

                    // Both fields hold the same marital-status code. The original value stays in
                    // sKODESTATUS, so sSTS can be changed later without losing it.
                    this.sKODESTATUS = this.sSTS = rs.getString("statuskawin");
                    String sKETSTS = rs.getString("ketstskawin");
                    etSTATUS.setText(sSTS + " - " + sKETSTS);

                    // The identity type is always shown as "1", whatever the server returns. Only
                    // its description comes from the row.
                    String sJNSIDEN = "1";
                    String sKETJNSIDEN = rs.getString("ketidentitas");
                    etJENISIDEN.setText(sJNSIDEN + " - " + sKETJNSIDEN);

                    String sKODECAMAT = rs.getString("kodecamat");
                    String sKETCAMAT = rs.getString("ketcamat");
                    this.etDATI.setText(sKODECAMAT + " - " + sKETCAMAT);

                    String sKERJA = rs.getString("kodekerja");
                    String sKETKERJA = rs.getString("ketkerja");
                    this.etKERJA.setText(sKERJA + " - " + sKETKERJA);

                    this.iKODESQL = rs.getInt("kode");
                    this.sHUBUNGAN = rs.getString("hubpenjamin");
                    this.sPASANGAN = rs.getString("penjamin");
                    this.sTYPEOCR = rs.getString("typeocr");
                    this.sWARNAOCR = rs.getString("warnaocr");
                    this.sNOPOLISIOCR = rs.getString("nopolisiocr");
                    this.sNOBPKBOCR = rs.getString("nobpkbocr");
                    this.sNORANGKAOCR = rs.getString("norangkaocr");
                    this.sNOMESINOCR = rs.getString("nomesinocr");
                    this.sSILINDEROCR = rs.getString("silinderocr");

                    this.etTYPE.setText(this.sTYPEOCR);
                    this.etWARNA.setText(this.sWARNAOCR);
                    this.etBPKB.setText(this.sNOBPKBOCR);
                    this.etPOLISI.setText(this.sNOPOLISIOCR);
                    this.etRANGKA.setText(this.sNORANGKAOCR);
                    this.etMESIN.setText(this.sNOMESINOCR);
                    this.etSILINDER.setText(this.sSILINDEROCR);

                    // Spouse fields are enabled only for status "1". The guarantor name is copied
                    // in only when the guarantor's relation is also "1".
                    if (this.sSTS.equals("1")) {
                        System.out.println("1");
                        this.etPASANGAN.setEnabled(true);
                        this.etKTPPASANGAN.setEnabled(true);
                        this.etTGLLAHIR.setEnabled(true);
                        if (this.sHUBUNGAN.equals("1")) {
                            this.etPASANGAN.setText(this.sPASANGAN);
                        }
                    } else {
                        this.etPASANGAN.setEnabled(false);
                        this.etKTPPASANGAN.setEnabled(false);
                        this.etTGLLAHIR.setEnabled(false);
                    }

                    //simpen gambar ttd penjamin di file
                    if ((this.imTTDP = rs.getBinaryStream("ttd_penjamin")) != null) {
                        // The guarantor signature uses the same single-read write as the CS
                        // signature and has the same size limit.
                        String strNewName = this.ckodecbg + this.nopk + "TTDKONSUMEN2.jpg";
                        String NewPath = strSDCardPathName + strNewName;
                        System.out.println(NewPath);
                        try {
                            int size = this.imTTDP.available();
                            byte[] buf = new byte[size];
                            this.imTTDP.read(buf);
                            File f = new File(NewPath);
                            f.createNewFile(); //create new file
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                } else {
                    // When no row is returned, the status codes are cleared so later checks on
                    // sSTS see an empty string instead of null.
                    this.sSTS = "";
                    this.sKODESTATUS = "";
                }
                rs.close();
                stmt.close();
            }
            Conn.close();
        } catch (Exception e) {
        }
    }

    // Loads the locally saved disbursement data and fills the form, looking up the descriptions on the server.
    public void loadTEMP() throws Exception {
        try {
            DBSQLConnection sqlCon = new DBSQLConnection();
            Connection Conn = sqlCon.openConnection();

            // The server connection is needed only for the description lookup, yet without it the
            // local data is not shown either.
            if (Conn == null) {
                this.pesan = "Check Your Internet Access!";
            } else {
                dbcenter = new DataHelper(this);
                SQLiteDatabase db = dbcenter.getWritableDatabase();
                Cursor cursor = db.rawQuery("select penerima, nilaicair, ang, tenor, sorder, ao, type, merk, tahun, warna, silinder, otr, otr2," +
                        "polisi, bpkb, mesin, rangka, esek, tglstnk, tglpstnk, dealer, jenis, subsidi, adm, nilaiadm, nmsurvey, angke, kodestatus," +
                        "pasangan, ktppasangan, tgllahir, jenisiden, statuspend, dati, kerja, tempatkerja, bidangusaha, alamatkerja, sumberhasil," +
                        "tanggungan, jeniskredit, kodesql from pencairan where nopk = ? limit 1", new String[]{String.valueOf(this.nopk)});
                cursor.moveToFirst();
                // moveToFirst() is called first but its result is ignored. The row count guards
                // the reads.
                if (cursor.getCount() > 0) {
                    String sKODEORDER = cursor.getString(4);
                    String sDEALER = cursor.getString(20);
                    String sAO = cursor.getString(5);
                    String sJENIS = cursor.getString(21);
                    this.sSTS = cursor.getString(27);
                    String sJNSIDEN = cursor.getString(31);
                    String sPEN = cursor.getString(32);
                    String sDATI = cursor.getString(33);
                    String sKERJA = cursor.getString(34);
                    String sBIDUSAHA = cursor.getString(36);
                    String sSUMBER = cursor.getString(38);

                    String sKETORDER = "";
                    String sKETDEALER = "";
                    String sKETAO = "";
                    String sKETJENIS = "";
                    String sKETSTATUS = "";
                    String sKETIDEN = "";
                    String sKETPEN = "";
                    String sKETDATI = "";
                    String sKETKERJA = "";
                    String sKETBIDUSAHA = "";
                    String sKETSUMBER = "";

                    // The twelve codes are sent in one call, and all descriptions come back in a
                    // single row. With no row, every description stays empty and only the codes
                    // are shown.
                    String query1 = "exec mp_GETKET ?,?,?,?,?,?,?,?,?,?,?,?";

                    PreparedStatement stmt = Conn.prepareStatement(query1);
                    stmt.setString(1, this.ckodecbg);
                    stmt.setString(2, sKODEORDER);
                    stmt.setString(3, sDEALER);
                    stmt.setString(4, sAO);
                    stmt.setString(5, sJENIS);
                    stmt.setString(6, this.sSTS);
                    stmt.setString(7, sJNSIDEN);
                    stmt.setString(8, sPEN);
                    stmt.setString(9, sDATI);
                    stmt.setString(10, sKERJA);
                    stmt.setString(11, sBIDUSAHA);
                    stmt.setString(12, sSUMBER);

                    ResultSet rs = stmt.executeQuery();
                    if (rs.next()) {
                        sKETORDER = rs.getString("ketorder");
                        sKETDEALER = rs.getString("ketsupplier");
                        sKETAO = rs.getString("ketao");
                        sKETJENIS = rs.getString("ketjenis");
                        sKETSTATUS = rs.getString("ketstskawin");
                        sKETIDEN = rs.getString("ketiden");
                        sKETPEN = rs.getString("ketstspend");
                        sKETDATI = rs.getString("ketdati");
                        sKETKERJA = rs.getString("ketkerja");
                        sKETBIDUSAHA = rs.getString("ketbidusaha");
                        sKETSUMBER = rs.getString("ketsumberpengh");
                    }
                    rs.close();
                    stmt.close();

                    // Column 0 is penerima, but it is written to etPASANGAN and then overwritten
                    // by column 28 further down.
                    etPASANGAN.setText(cursor.getString(0));
                    // The amounts are stored as text and parsed with parseInt. An empty or
                    // non-numeric value throws and stops the fill.
                    int iNILAICAIR = Integer.parseInt(cursor.getString(1));
                    int iANG = Integer.parseInt(cursor.getString(2));
                    etNILAICAIR.setText(intFormat.format(iNILAICAIR));
                    etANGSURAN.setText(intFormat.format(iANG));
                    etTENOR.setText(cursor.getString(3) + " Bulan");

                    // These re-read the same columns as the lookup codes above, so the screen and
                    // the lookup use the same values.
                    sKODEORDER = cursor.getString(4);
                    this.sOKDORDER = sKODEORDER;
                    etSORDER.setText(sKODEORDER + " - " + sKETORDER);

                    String sDEALERCODE = cursor.getString(20);
                    etDEALER.setText(sDEALERCODE + " - " + sKETDEALER);
                    String sAOCODE = cursor.getString(5);
                    etSURVEYOR.setText(sAOCODE + " - " + sKETAO);

                    String sJENISCODE = cursor.getString(21);
                    etJENIS.setText(sJENISCODE + " - " + sKETJENIS);

                    etTYPE.setText(cursor.getString(6));
                    etMERK.setText(cursor.getString(7));
                    etTAHUN.setText(cursor.getString(8));
                    this.sOTAHUN = cursor.getString(8);
                    etWARNA.setText(cursor.getString(9));
                    etPOLISI.setText(cursor.getString(13));
                    etBPKB.setText(cursor.getString(14));
                    etRANGKA.setText(cursor.getString(16));
                    etMESIN.setText(cursor.getString(15));
                    etSILINDER.setText(cursor.getString(10));
                    // Only otr (column 11) is read, and it fills both OTR fields. otr2 (column 12)
                    // is not used.
                    int iOTR = Integer.parseInt(cursor.getString(11));
                    etOTR1.setText(intFormat.format(iOTR));
                    etOTR2.setText(intFormat.format(iOTR));
                    String sTGLSTNK = cursor.getString(18);
                    // The STNK date is stored as yyyy-MM-dd and displayed as dd/MM/yyyy. The raw
                    // string is kept in cTGLSTNK for writing back.
                    Date tglstnk = dateFormat_US.parse(sTGLSTNK);
                    etTGLSTNK.setText(dateFormat2.format(tglstnk));
                    this.cTGLSTNK = cursor.getString(18);
                    int iADM = Integer.parseInt(cursor.getString(24));
                    etADM.setText(cursor.getString(23) + " - " + intFormat.format(iADM));

                    String sSUBSIDI = cursor.getString(22);
                    // An empty value or "0" means no subsidy and leaves the field blank instead of
                    // showing "0".
                    if (sSUBSIDI.equals("") || sSUBSIDI.equals("0")) {
                        etSUBSIDI.setText("");
                    } else {
                        int iSUBSIDI = Integer.parseInt(cursor.getString(22));
                        etSUBSIDI.setText(intFormat.format(iSUBSIDI));
                    }

                    etANGKE.setText(cursor.getString(26));

                    this.sKODESTATUS = cursor.getString(27);
                    this.sSTS = cursor.getString(27);
                    etSTATUS.setText(this.sSTS + " - " + sKETSTATUS);

                    etPASANGAN.setText(cursor.getString(28));
                    etKTPPASANGAN.setText(cursor.getString(29));

                    this.sTGLLAHIR = cursor.getString(30);
                    // A single apostrophe marks an empty birth date in the stored row. Any other
                    // value must parse as yyyy-MM-dd.
                    if (!this.sTGLLAHIR.equals("'")) {
                        Date tgllahir = dateFormat_US.parse(this.sTGLLAHIR);
                        etTGLLAHIR.setText(dateFormat2.format(tgllahir));
                    }

                    String sJNSIDENCODE = cursor.getString(31);
                    etJENISIDEN.setText(sJNSIDENCODE + " - " + sKETIDEN);
                    String sPENCODE = cursor.getString(32);
                    etSTATUSPEND.setText(sPENCODE + " - " + sKETPEN);
                    String sDATICODE = cursor.getString(33);
                    etDATI.setText(sDATICODE + " - " + sKETDATI);
                    String sKERJACODE = cursor.getString(34);
                    etKERJA.setText(sKERJACODE + " - " + sKETKERJA);
                    etTEMPATKERJA.setText(cursor.getString(35));
                    String sBIDUSAHACODE = cursor.getString(36);
                    etBIDANGUSAHA.setText(sBIDUSAHACODE + " - " + sKETBIDUSAHA);
                    etALAMATKERJA.setText(cursor.getString(37));
                    String sSUMBERCODE = cursor.getString(38);
                    etSUMBERHASIL.setText(sSUMBERCODE + " - " + sKETSUMBER);

                    // A blank dependants count shows as "0". A NULL column throws at trim().
                    if (cursor.getString(39).trim().equals("")) {
                        etTANGGUNGAN.setText("0");
                    } else {
                        int iTANGGUNGAN = Integer.parseInt(cursor.getString(39));
                        etTANGGUNGAN.setText(intFormat.format(iTANGGUNGAN));
                    }

                    this.sMYT = cursor.getString(40);
                    // Credit type "T" checks rbMT. Every other value, including an empty one,
                    // checks rbMY.
                    if (this.sMYT.equals("T")) {
                        rbMT.setChecked(true);
                    } else {
                        rbMY.setChecked(true);
                    }

                    // The spouse fields follow the same status "1" rule as in loadSURVEY.
                    if (this.sSTS.equals("1")) {
                        this.etPASANGAN.setEnabled(true);
                        this.etKTPPASANGAN.setEnabled(true);
                        this.etTGLLAHIR.setEnabled(true);
                    } else {
                        this.etPASANGAN.setEnabled(false);
                        this.etKTPPASANGAN.setEnabled(false);
                        this.etTGLLAHIR.setEnabled(false);
                    }

                    this.etPENERIMA.requestFocus();
                }

                // These closes are skipped when an exception is thrown earlier, leaving the cursor
                // and database open.
                cursor.close();
                db.close();
                dbcenter.close();
            }
            Conn.close();
        } catch (Exception ep) {
            ep.printStackTrace();
        }
    }
}
