package id.rudy.mypfi_mobilesurvey.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

public class PencairanActivity2 extends AppCompatActivity implements DatePickerDialog.OnDateSetListener  {
    EditText etPENERIMA, etPOLISI,etBPKB,etESEK,etJENIS,
            etDEALER,etADM,etOTR1,etOTR2,etWARNA,etNILAICAIR,etANGKE,etANGSURAN,
            etTENOR,etSORDER,etSURVEYOR,etMERK,etTYPE,etSILINDER,etTAHUN,etMESIN,etRANGKA,
            etSUBSIDI,etPASANGAN,etKTPPASANGAN,etTANGGUNGAN,etSTATUSPEND,etDATI,
            etKERJA,etTEMPATKERJA,etBIDANGUSAHA,etALAMATKERJA, etSUMBERHASIL,etJENISIDEN,etAGEN;
    String sMYT, sKODESTATUS, sTGLLAHIR, cTGLSTNK,cTGLPSTNK;
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");
    int iKODESQL;
    String pesan, nopk;
    Boolean isSuccess;
    private String TAG = "MyActivity";
    static String strSDCardPathName = "";
    String ckodecbg = "", ckodeposko = "", cuserid="", cnamacab="", cnamaposko="";
    FUNCTION_A fnc = new FUNCTION_A();
    ProgressDialog progressDialog;
    int iPLADM=0;
    int icurADM2=400000,icurADM3=500000;
    /**
     * Looks up the branch code that already holds the typed BPKB number. Returns "*" when the
     * connection fails or any error occurs, an empty string when no row matches, and otherwise the
     * branch code of the first row.
     */
    public String cekBPKB(){
        Connection Conn;
        String ket="";
        try {
            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                ket="*";
            } else {
                // Mode '6' of the procedure is used for the BPKB lookup; the branch code and BPKB
                // number fill the two placeholders.
                String query = "exec mp_PENCAIRAN ?,'6','','','','','',?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, etBPKB.getText().toString());
                ResultSet rs = stmt.executeQuery();
                if (rs.next()) {
                    ket = rs.getString("kodecbg");
                }
                rs.close();stmt.close();
            }
            Conn.close();
        } catch (Exception e) {
            ket="*";
        }
        return ket;
    }

    /**
     * Saves the disbursement to the branch server selected by ckodecbg. Results come back through
     * pesan and isSuccess rather than a return value, so callers must read those after it
     * finishes.
     */
    public void simpanDATA(){
        Connection ConnCBG;
        pesan="";
        isSuccess = false;
        try {
            // The connection goes to the branch database, not the central one used by cekBPKB.
            ConnCBG =  new DBSQLConnection().openConnectionCBG(ckodecbg,null);
            if (ConnCBG == null) {
                pesan="Check Your Internet Access!";
                isSuccess = false;
            } else {
                int lenfotokonsumen=0;
                try {
                    FileInputStream fisfotokonsumen = null;
                    // Photo and signature files are found by the branch code, the contract number
                    // and a fixed suffix under strSDCardPathName.
                    File pfotokonsumen = new File(strSDCardPathName + ckodecbg+nopk+"KONSUMEN.jpg");
                    if (pfotokonsumen.exists()) {
                        fisfotokonsumen = new FileInputStream(pfotokonsumen);
                        lenfotokonsumen = (int) pfotokonsumen.length();
                    }
                    int lenfotottdkonsumen=0;
                    FileInputStream fisfotottdkonsumen = null;
                    File pfotottdkonsumen = new File(strSDCardPathName + ckodecbg+nopk+"TTDKONSUMEN.jpg");
                    if (pfotottdkonsumen.exists()) {
                        fisfotottdkonsumen = new FileInputStream(pfotottdkonsumen);
                        lenfotottdkonsumen = (int) pfotottdkonsumen.length();
                    }
                    int lenfotottdkonsumen2=0;
                    FileInputStream fisfotottdkonsumen2 = null;
                    File pfotottdkonsumen2 = new File(strSDCardPathName + ckodecbg+nopk+"TTDKONSUMEN2.jpg");
                    if (pfotottdkonsumen2.exists()) {
                        fisfotottdkonsumen2 = new FileInputStream(pfotottdkonsumen2);
                        lenfotottdkonsumen2 = (int) pfotottdkonsumen2.length();
                    }
                    int lenfotottdcs=0;
                    FileInputStream fisfotottdcs = null;
                    File pfotottdcs = new File(strSDCardPathName + ckodecbg+nopk+"TTDCS.jpg");
                    if (pfotottdcs.exists()) {
                        fisfotottdcs = new FileInputStream(pfotottdcs);
                        lenfotottdcs = (int) pfotottdcs.length();
                    }
                    // Amounts are typed with thousand separators; stripping both commas and dots
                    // turns "1.500.000" into "1500000" before parsing. An empty or non-numeric
                    // field throws, which the inner catch swallows, so nothing is saved and
                    // isSuccess stays false.
                    String nilaicair = etNILAICAIR.getText().toString().replaceAll("[,.]","");
                    String angsuran = etANGSURAN.getText().toString().replaceAll("[,.]","");
                    String otr = etOTR1.getText().toString().replaceAll("[,.]","");
                    String otr2 = etOTR2.getText().toString().replaceAll("[,.]","");
                    String subsidi = etSUBSIDI.getText().toString().replaceAll("[,.]","");
                    // The fee field holds a code before the amount; the first four characters are
                    // skipped here, and only the first one is sent as the fee code in parameter
                    // 30.
                    String adm = etADM.getText().toString().substring(4).replaceAll("[,.]","");
                    // The tenor field must start with two digits; the same two characters are sent
                    // as text in parameter 6.
                    int itenor =Integer.parseInt( etTENOR.getText().toString().substring(0, 2));
                    Long lnilaicair = Long.parseLong(nilaicair);Long langsuran = Long.parseLong(angsuran);
                    Long lotr = Long.parseLong(otr);Long lotr2 = Long.parseLong(otr2);Long lsubsidi = Long.parseLong(subsidi);
                    Long ladm = Long.parseLong(adm);
                    // A blank dependants field counts as zero; any other text must be a plain
                    // integer.
                    int itanggungan = (etTANGGUNGAN.getText().toString().trim().equals(""))?0:Integer.parseInt(etTANGGUNGAN.getText().toString().trim());
                    Long lgadm=ladm;
                    // when sMYT is "T", the admin fee gets an extra amount by tenor and withdrawal amount
                    if (sMYT.equals("T")) {
                        // With tenor of six months or less the base fee stands; from seven months
                        // iPLADM is added first, then may be replaced below.
                        lgadm = (itenor<7)?ladm:ladm+iPLADM;
                        // For tenor above six the withdrawal amount picks the surcharge, replacing
                        // the iPLADM one: 2,500,000 to 3,000,000 inclusive adds icurADM2, above
                        // 3,000,000 adds icurADM3, below 2,500,000 keeps ladm+iPLADM. Example:
                        // tenor 12, withdrawal 2,800,000, fee 150,000 gives 550,000.
                        if (itenor>6) {
                            lgadm = (lnilaicair>=2500000 && lnilaicair<=3000000)?ladm+icurADM2:
                                    (lnilaicair>3000000)?ladm+icurADM3:lgadm;
                        }
                    }

                    // The call has 69 placeholders; every index below must be set, and their order
                    // must match the procedure's parameter list.
                    PreparedStatement prep = ConnCBG.prepareStatement("{call savePENCAIRAN(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    // The save date comes from the branch server, not the device clock.
                    prep.setString(1, dateFormat_US.format(fnc.getTGLSERVER(ckodecbg)));
                    prep.setString(2, etPENERIMA.getText().toString().trim());
                    prep.setString(3, nopk);
                    prep.setLong(4, lnilaicair);
                    prep.setLong(5, langsuran);
                    prep.setString(6, etTENOR.getText().toString().substring(0, 2));
                    prep.setString(7, etSORDER.getText().toString().substring(0, 3));
                    // The first five characters of the surveyor field are its code; parameter 34
                    // takes the text from position 8 onward.
                    prep.setString(8, etSURVEYOR.getText().toString().substring(0, 5));
                    prep.setString(9, etTYPE.getText().toString().trim());
                    prep.setString(10, etMERK.getText().toString().trim());
                    prep.setString(11, etTAHUN.getText().toString());
                    prep.setString(12, etWARNA.getText().toString().trim());
                    prep.setString(13, etSILINDER.getText().toString().trim());
                    prep.setLong(14, lotr);
                    prep.setLong(15, lotr2);
                    prep.setLong(16, 0);
                    prep.setString(17, etPOLISI.getText().toString().trim());
                    prep.setString(18, etBPKB.getText().toString().trim());
                    prep.setString(19, etMESIN.getText().toString().trim());
                    prep.setString(20, etRANGKA.getText().toString().trim());
                    prep.setString(21, etESEK.getText().toString().trim());
                    prep.setString(22, cTGLSTNK);
                    prep.setString(23, cTGLPSTNK);
                    prep.setString(24, cnamacab);
                    prep.setString(25, cnamaposko);
                    prep.setString(26, cuserid);
                    prep.setString(27, etDEALER.getText().toString().substring(0, 6));
                    prep.setString(28, etJENIS.getText().toString().substring(0, 1));
                    prep.setLong(29, lsubsidi);
                    prep.setString(30, etADM.getText().toString().substring(0, 1));
                    prep.setLong(31, lgadm);
                    // An absent photo file leaves a null stream with length zero. File lengths are
                    // cast to int, so each image must stay under 2 GB.
                    prep.setBinaryStream(32, fisfotokonsumen,lenfotokonsumen );
                    prep.setString(33, ckodeposko);
                    prep.setString(34, etSURVEYOR.getText().toString().substring(8));
                    prep.setString(35, etANGKE.getText().toString());
                    prep.setString(36, sKODESTATUS);
                    prep.setString(37, etPASANGAN.getText().toString().trim());
                    prep.setString(38, etKTPPASANGAN.getText().toString().trim());
                    prep.setString(39, sTGLLAHIR);
                    prep.setString(40, etJENISIDEN.getText().toString().substring(0, 1));
                    prep.setString(41, etSTATUSPEND.getText().toString().substring(0, 2));
                    prep.setString(42, etDATI.getText().toString().substring(0, 4));
                    prep.setString(43, etKERJA.getText().toString().substring(0, 3));
                    prep.setString(44, etTEMPATKERJA.getText().toString().trim());
                    prep.setString(45, etBIDANGUSAHA.getText().toString().substring(0, 6));
                    prep.setString(46, etALAMATKERJA.getText().toString().trim());
                    prep.setString(47, etSUMBERHASIL.getText().toString().substring(0, 1));
                    prep.setInt(48, itanggungan);
                    prep.setString(49, ckodecbg);
                    prep.setInt(50, iKODESQL);
                    prep.setString(51, "0");
                    prep.setString(52, "");
                    prep.setInt(53, 0);
                    prep.setBinaryStream(54, fisfotottdkonsumen,lenfotottdkonsumen );
                    prep.setBinaryStream(55, fisfotottdkonsumen2,lenfotottdkonsumen2 );
                    prep.setString(56, "Mobile");
                    prep.setString(57, sMYT);
                    prep.setBinaryStream(58, fisfotottdcs,lenfotottdcs );
                    prep.setString(59, "");
                    prep.setString(60, "");
                    prep.setString(61, "");
                    prep.setString(62, "");
                    prep.setInt(63, 0);
                    prep.setFloat(64, 0);
                    prep.setFloat(65, 0);
                    prep.setString(66, "");
                    prep.setString(67, "");
                    prep.setString(68, "");
                    prep.setString(69, etAGEN.getText().toString().substring(0, 6));

                    try {
                        ResultSet resultSet=prep.executeQuery();
                        // If the procedure returns several rows, the last one decides the message
                        // and the success flag.
                        while (resultSet.next()) {
                            pesan=resultSet.getString("pesan");
                            // On a false status the server message is replaced by a fixed failure
                            // text.
                            if (resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan="Data gagal disimpan!";
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // The connection is closed whether or not the save worked, but only when it was
            // opened.
            if (ConnCBG != null) {
                ConnCBG.close();
            }
        }catch(Exception ex){
            ex.printStackTrace();
            pesan="Proses simpan data gagal";
        }
    }
    private void ShowProgressBar(){
        // The handler belongs to the thread that calls this method, so progress updates reach the
        // dialog on that thread while the worker only sleeps and posts.
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\n"+ "Simpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // The dialog cannot be dismissed by the user; only the worker thread below closes it.
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each tick adds one step every 700 ms, so reaching the maximum of 100 takes
                    // about 70 seconds no matter how long the save itself runs.
                    while (progressDialog.getProgress() <= progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                    // Dismissing must happen on the UI thread, hence the post back from the
                    // worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Log.i(TAG, ".....");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
