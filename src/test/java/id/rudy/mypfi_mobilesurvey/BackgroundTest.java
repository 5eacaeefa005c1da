/*
 * Covers payments left in the phone's outbox2 table and the two background services.
 * pendingPayment seeds a receipt straight into the local SQLite database before sign-in. rows
 * counts a local table and collected counts the server's TERTAGIH rows for a contract, so each
 * test can compare the phone with the server after a send. Payments are sent from the pending list
 * or by MyService once simulated time passes. For the supervisor, AppService's notification and
 * its return after being destroyed are checked.
 */
package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.service.AppService;
import id.rudy.mypfi_mobilesurvey.service.MyService;

/** Pending payments and the background services, from the start. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * Inserts one receipt for the given contract and officer, with fixed amounts, print time and
     * location. Callers run it before signing in.
     */
    static void pendingPayment(String nopk, String kodeao) {
        SQLiteDatabase db = new DataHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // as an earlier install's collection screens left it: nothing in this program writes there
        db.execSQL("insert into outbox2(nopk, ke, titipan, byrdenda, byrtitipan, tglprint, kodeao, copyke, kodetrans, ar, lat, lng, ketcopy)"
                + " values (?, '3', 50000, 10000, 0, '2026-12-18 09:30', ?, 1, 'K1', '1', -6.24, 106.99, 'asli')", new Object[]{nopk, kodeao});
    }

    static int rows(String table) {
        // Counts by reading every row and closes the cursor before returning. The table name is
        // pasted into the SQL as given.
        Cursor c = new DataHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery("select * from " + table, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    static int collected(String nopk) throws Exception {
        // firstValue returns COUNT(*) as a string, which is parsed here; the contract number is
        // quoted into the SQL directly.
        return Integer.parseInt(AppHost.firstValue("SELECT COUNT(*) FROM DBPERMATA.TERTAGIH WHERE nopk = '" + nopk + "'"));
    }

    @Test
    public void pendingPaymentsAreListedAndSent() throws Exception {
        pendingPayment("001200777", "12001");
        AppHost host = SignInTest.signIn(AppHost.DEVICE_ID, "surveyor", "rahasia");
        // The dashboard snackbar opens the pending list, and row 0 is the seeded receipt.
        host.click("snackbar_action");
        host.row("itemListdata", 0);
        assertTrue(host.texts().contains("001200777"));
        host.click("tvclose");
        // After the send, the receipt is expected once on the server and no longer in outbox2.
        host.click("btnkirim");
        assertTrue(host.texts().contains("Proses send data selesai."));
        host.dialog("Ok");
        assertEquals(1, collected("001200777"));
        assertEquals(0, rows("outbox2"));
    }

    @Test
    public void serviceSendsPendingPaymentsOnItsOwn() throws Exception {
        pendingPayment("001200888", "12001");
        AppHost host = SignInTest.signIn(AppHost.DEVICE_ID, "surveyor", "rahasia");
        assertTrue(host.services.containsKey(MyService.class.getName()));
        // Moves the clock 11 seconds. That is enough here for MyService to have sent the receipt
        // and stored the promo text under xpromo in the mysession preferences.
        host.waitFor(11_000);
        assertEquals(1, collected("001200888"));
        assertEquals(0, rows("outbox2"));
        assertEquals("Promo cair cepat bulan ini",
                host.activity().getSharedPreferences("mysession", Context.MODE_PRIVATE).getString("xpromo", ""));
    }

    @Test
    public void aPaymentTheServiceCannotSendStaysOnThePhone() throws Exception {
        pendingPayment("001200999", "12001");
        // a receipt not yet copied: the service sends its empty copy number as the text "null", which the server refuses
        new DataHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("update outbox2 set copyke = null");
        // The refused send leaves the row in outbox2 and nothing in TERTAGIH.
        SignInTest.signIn(AppHost.DEVICE_ID, "surveyor", "rahasia").waitFor(11_000);
        assertEquals(0, collected("001200999"));
        assertEquals(1, rows("outbox2"));
    }

    @Test
    public void supervisorIsNotifiedOfSurveysAndTheNotifierComesBack() throws Exception {
        // For the supervisor on the other registered device, AppService is the service expected to
        // be running.
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "supervisor", "rahasia");
        assertTrue(host.services.containsKey(AppService.class.getName()));
        // Two steps of just over a minute each pass before the first notification is read; its
        // text carries the count of waiting surveys, here 1.
        host.waitFor(61_000);
        host.waitFor(61_000);
        NotificationManager nm = (NotificationManager) host.activity().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("1 data survei menunggu", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));

        // The service is removed from host.services and destroyed; after the host settles, it is
        // expected to be registered as started again.
        host.services.remove(AppService.class.getName()).destroy();
        host.settle();
        assertTrue(host.services.containsKey(AppService.class.getName()));
    }
}
