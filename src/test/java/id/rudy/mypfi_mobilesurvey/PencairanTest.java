package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import id.rudy.mypfi_mobilesurvey.activity.MySignature3;
import id.rudy.mypfi_mobilesurvey.activity.PencairanActivity2;
import sqlserver.TdsServer;

/** The cashier menu's disbursement jobs: the queue, the disbursement form, the photo set and the receipt. */
@RunWith(RobolectricTestRunner.class)
public class PencairanTest {

    static AppHost cashierMenu() throws Exception {
        return SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia").item("nav_cs");
    }

    /** A stroke across the signature pad, then its save button. */
    static void sign(AppHost host) {
        assertEquals(MySignature3.class, host.activity().getClass());
        View pad = ((FrameLayout) host.view("flsignature")).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 90, 70, 0));
        host.click("btnsave");
    }

    @Test
    public void anApprovedSurveyIsDisbursedFromTheQueue() throws Exception {
        AppHost host = cashierMenu().row("grid_view_image_text", 0);
        host.row("lvListPencairan", 1);
        assertEquals("Penyimpangan blm di acc reg", ShadowToast.getTextOfLatestToast());
        host.row("lvListPencairan", 0);
        assertEquals(PencairanActivity2.class, host.activity().getClass());
        host.type("txtNopk", "001200101").click("ceknopk");
        assertEquals("Nopk sudah ada di AR", ShadowToast.getTextOfLatestToast());
        host.type("txtNopk", "001300200").click("ceknopk");
        assertTrue(host.texts().contains("EKO SAPUTRA"));
        host.click("oMTidak");
        for (String picker : new String[] {"etdealer", "etagen", "etjenis", "etadm", "etstatuspend", "etbidangusaha", "etsumberhasil"}) {
            host.click(picker).row("itemListCariKode", 0);
        }
        host.type("etwarna", "HITAM").type("etbpkb", "N12345678").type("etrangka", "MH1JM1234");
        host.type("etmesin", "JM1E1234").type("etsilinder", "110").type("etotr1", "18500000").type("etesek", "E0001");
        host.type("ettempatkerja", "PT MAJU").type("etalamatkerja", "JL. INDUSTRI 1");
        host.type("etpolisi", "B 1234-XYZ").click("btnverifikasi");
        assertEquals("Penulisan No. Polisi tidak boleh ada Char : -", ShadowToast.getTextOfLatestToast());
        host.type("etpolisi", "B 1234 XYZ").click("btnverifikasi").dialog("Ya").click("btnsimpan");
        assertEquals("Tanda Tangan Pemohon masih Kosong..!", ShadowToast.getTextOfLatestToast());
        host.click("fab2");
        sign(host);
        host.click("fab4");
        sign(host);
        assertNotNull(((ImageView) host.view("ivfotottdcs")).getDrawable());
        host.click("fab");
        host.click("btnsimpan");
        assertEquals("Data pencairan berhasil disimpan", ShadowToast.getTextOfLatestToast());
        try (Connection c = DriverManager.getConnection(TdsServer.H2_URL, "sa", "")) {
            ResultSet rs = c.createStatement().executeQuery(
                    "SELECT kode, nilaiadm, ttdkonsumen, fotokonsumen FROM DBCBG.PENCAIRAN WHERE nopk = '001300200'");
            assertTrue(rs.next());
            assertEquals(4, rs.getInt(1));
            assertEquals(350000 + 500000, rs.getLong(2)); // the 24-month fee plus the code's surcharge over 3,000,000
            assertTrue(rs.getBytes(3).length > 0 && rs.getBytes(4).length > 0);
        }
    }
}
