package id.rudy.mypfi_mobilesurvey.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;

/**
 * The cashier's "Cetak TT Pencairan": the disbursement receipt (tanda terima) of a disbursed
 * contract, built from the branch server's data (mp_CETAKTTP). CETAK records the print there, once,
 * and hands the receipt, in xjmlcetakcopy copies, to the device's printing or sharing app.
 */
public class CetakTTPActivity extends AppCompatActivity {
    EditText etNOPK;
    TextView tvhasil;
    Button btnCETAK;
    String ckodecbg, cuserid, receipt;
    int copies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cetak_ttp);
        String title = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title != null ? title : "Cetak TT Pencairan");
        SharedPreferences prefs = getSharedPreferences(LoginActivity.mysession, Context.MODE_PRIVATE);
        ckodecbg = prefs.getString("xkodecbg", "");
        cuserid = prefs.getString("xuserid", "");
        copies = Math.max(1, prefs.getInt("xjmlcetakcopy", 1));

        etNOPK = (EditText) findViewById(R.id.etNOPK);
        tvhasil = (TextView) findViewById(R.id.tvhasil);
        btnCETAK = (Button) findViewById(R.id.btnCETAK);
        btnCETAK.setVisibility(View.GONE);
        ((Button) findViewById(R.id.btnCARI)).setOnClickListener(v -> {
            String nopk = etNOPK.getText().toString().trim();
            if (nopk.length() < 9) {
                Toast.makeText(this, "No. PK minimal 9 digit", Toast.LENGTH_SHORT).show();
            } else {
                new LoadReceipt("").execute(nopk);
            }
        });
        btnCETAK.setOnClickListener(v -> new LoadReceipt("Y").execute(etNOPK.getText().toString().trim()));
    }

    void print() {
        StringBuilder all = new StringBuilder();
        for (int i = 1; i <= copies; i++) {
            all.append(receipt).append("Copy ke-").append(i).append("\n\n");
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, all.toString());
        startActivity(Intent.createChooser(send, "Cetak TT Pencairan"));
    }

    /** Looks the receipt up; with cetak "Y" the server records the print first. */
    class LoadReceipt extends AsyncTask<String, Void, String> {
        final String cetak;
        String text;
        boolean printed;

        LoadReceipt(String cetak) {
            this.cetak = cetak;
        }

        @Override
        protected String doInBackground(String... nopk) {
            Connection conn = null;
            try {
                conn = new DBSQLConnection().openConnectionCBG(ckodecbg, "");
                if (conn == null) {
                    return "Koneksi ke server gagal";
                }
                PreparedStatement st = conn.prepareStatement("exec mp_CETAKTTP ?,?,?,?");
                st.setString(1, ckodecbg);
                st.setString(2, nopk[0]);
                st.setString(3, cuserid);
                st.setString(4, cetak);
                ResultSet rs = st.executeQuery();
                String pesan = "No. PK tidak ditemukan";
                if (rs.next()) {
                    pesan = rs.getString("pesan");
                    if (rs.getBoolean("sts")) {
                        printed = rs.getString("dicetak").equals("Y");
                        DecimalFormat money = new DecimalFormat("###,###,###");
                        text = "TANDA TERIMA PENCAIRAN\n"
                                + rs.getString("namacbg") + "\n\n"
                                + "No. PK     : " + rs.getString("nopk") + "\n"
                                + "Nama       : " + rs.getString("nama") + "\n"
                                + "Alamat     : " + rs.getString("alamat") + "\n"
                                + "Kendaraan  : " + rs.getString("kendaraan") + "\n"
                                + "Tgl Cair   : " + rs.getString("tglcair") + "\n"
                                + "Nilai Cair : " + money.format(rs.getDouble("nilaicair")) + "\n"
                                + "Tenor      : " + rs.getInt("tenor") + " bulan\n"
                                + "Angsuran   : " + money.format(rs.getDouble("angsuran")) + "\n"
                                + "Dicetak    : " + rs.getString("tglprint") + "\n\n";
                    }
                }
                rs.close();
                st.close();
                conn.close();
                return pesan;
            } catch (Exception e) {
                e.printStackTrace();
                return "Proses gagal!\n" + e.getMessage();
            } finally {
                if (conn != null) {
                    try {
                        conn.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String pesan) {
            Toast.makeText(CetakTTPActivity.this, pesan, Toast.LENGTH_SHORT).show();
            receipt = text;
            tvhasil.setText(text == null ? pesan : text);
            btnCETAK.setVisibility(text == null || printed ? View.GONE : View.VISIBLE);
            if (text != null && cetak.equals("Y")) {
                print();
            }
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
