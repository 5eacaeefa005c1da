/*
 * Searches the BLACKLIST table for a typed key and lists the matches; tapping a match opens the
 * detail screen with that row's full map. The search button checks the key length on the main
 * thread and then runs Search in the background. Search fills its own found list, and only
 * onPostExecute copies it into rows. Both the adapter arrays and the item click read rows by
 * position, so the clicked position maps to the record that was listed.
 */
package id.rudy.mypfi_mobilesurvey.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.activity.LihatBlacklistActivity;
import id.rudy.mypfi_mobilesurvey.activity.MainActivity;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter3a;

/**
 * The drawer's Blacklist: searches the blacklist database by name, KTP or contract number and
 * opens a record in LihatBlacklistActivity.
 */
public class BlacklistFragment extends Fragment {
    /**
     * The key fills five placeholders: a substring match on nama and exact matches on the three
     * KTP columns and nopk. TOP 50 caps the list, and kodecbg is renamed so the row map carries
     * the key kodecabang.
     */
    static final String SEARCH_SQL = "SELECT TOP 50 nopk, nama, noktp1, pasangan, noktp2, penjamin, noktp3, alamat, "
            + "tempattgllahir, ibukandung, notlp, nohp, barang, nopolisi, nobpkb, norangka, nomesin, tgljual, "
            + "angsuran, tahun, otr, kodecbg AS kodecabang, ket FROM BLACKLIST "
            + "WHERE nama LIKE ? OR noktp1 = ? OR noktp2 = ? OR noktp3 = ? OR nopk = ? ORDER BY nama";

    EditText etcari;
    ListView itemListdata;
    TextView tvkosong;
    /**
     * Results of the last successful search, in list order. The list is replaced as a whole in
     * onPostExecute, so a failed search leaves the previous list and its click targets in place.
     */
    final ArrayList<HashMap<String, String>> rows = new ArrayList<>();

    public BlacklistFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_blacklist, container, false);
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("");
        etcari = (EditText) v.findViewById(R.id.etcari);
        itemListdata = (ListView) v.findViewById(R.id.itemListdata);
        tvkosong = (TextView) v.findViewById(R.id.tvkosong);
        ((Button) v.findViewById(R.id.btncari)).setOnClickListener(view -> {
            String key = etcari.getText().toString().trim();
            // Keys shorter than three characters after trimming are refused before any query: "ab"
            // only shows the toast, while " abc " is trimmed to "abc" and searched.
            if (key.length() < 3) {
                Toast.makeText(getActivity(), "Masukkan minimal 3 huruf/angka", Toast.LENGTH_SHORT).show();
            } else {
                new Search().execute(key);
            }
        });
        itemListdata.setOnItemClickListener((parent, view, position, id) -> {
            Intent i = new Intent(getActivity(), LihatBlacklistActivity.class);
            // The extra is the row map itself, keyed by lower-cased column names such as "nama",
            // "noktp1" and "kodecabang".
            i.putExtra("map", rows.get(position));
            startActivity(i);
        });
        return v;
    }

    class Search extends AsyncTask<String, Void, String> {
        /**
         * Written on the worker thread and read only in onPostExecute, so rows is changed only on
         * the main thread.
         */
        final ArrayList<HashMap<String, String>> found = new ArrayList<>();

        @Override
        protected String doInBackground(String... key) {
            Connection conn = null;
            try {
                conn = new DBSQLConnection().openConnectionBLACKLIST();
                if (conn == null) {
                    return "Koneksi ke server gagal";
                }
                PreparedStatement ps = conn.prepareStatement(SEARCH_SQL);
                // Only the name check gets wildcards: the key "123" becomes "%123%" for nama,
                // while the KTP and contract columns must equal "123" exactly.
                ps.setString(1, "%" + key[0] + "%");
                for (int i = 2; i <= 5; i++) {
                    ps.setString(i, key[0]);
                }
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    HashMap<String, String> row = new HashMap<>();
                    for (int c = 1; c <= md.getColumnCount(); c++) {
                        String value = rs.getString(c);
                        // Column names are lower-cased and nulls become empty strings, so readers
                        // can call get(...) and string methods without null checks.
                        row.put(md.getColumnName(c).toLowerCase(), value == null ? "" : value.trim());
                    }
                    found.add(row);
                }
                rs.close();
                ps.close();
                conn.close();
                return "";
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
        protected void onPostExecute(String error) {
            // The fragment may have been detached while the query ran; without this check the
            // toast and the adapter would get a null context.
            if (getActivity() == null) {
                return;
            }
            if (!error.isEmpty()) {
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                return;
            }
            rows.clear();
            rows.addAll(found);
            // Four parallel arrays with one entry per row; for example, 3 rows give arrays of
            // length 3 and the numbers "1", "2", "3".
            String[] nama = new String[rows.size()], ktp = new String[rows.size()];
            String[] ket = new String[rows.size()], no = new String[rows.size()];
            for (int i = 0; i < rows.size(); i++) {
                nama[i] = rows.get(i).get("nama");
                // The second line joins the first KTP and the contract number: noktp1 "A" and nopk
                // "B" give "A / B".
                ktp[i] = rows.get(i).get("noktp1") + " / " + rows.get(i).get("nopk");
                ket[i] = rows.get(i).get("ket");
                no[i] = String.valueOf(i + 1);
            }
            itemListdata.setAdapter(new ListAdapter3a(getActivity(), nama, ktp, ket, no));
            tvkosong.setText(rows.isEmpty() ? "Data tidak ditemukan" : rows.size() + " data");
        }
    }
}
