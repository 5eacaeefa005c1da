/*
 * Checks the penalty discount flow on contract 001200101: the supervisor's request and the
 * manager's approval. request reads chosen columns of that contract's DISCDENDA row on the server.
 * Several columns can be joined into one string with H2's || operator and compared at once. The
 * manager test inserts its waiting request directly with TdsServer.update instead of going through
 * the supervisor screen.
 */
package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import id.rudy.mypfi_mobilesurvey.activity.ListDiscDendaActivity;
import sqlserver.TdsServer;

/** Penalty discounts: the supervisor's request within the code's limit, and the manager's approval. */
@RunWith(RobolectricTestRunner.class)
public class DiscountTest {

    static String request(String columns) throws Exception {
        return AppHost.firstValue("SELECT " + columns + " FROM DBPERMATA.DISCDENDA WHERE nopk = '001200101'");
    }

    @Test
    public void theSupervisorRequestsAPenaltyDiscountWithinTheLimit() throws Exception {
        AppHost host = SignInTest.signIn(ResultsTest.SUPERVISOR_DEVICE, "supervisor", "rahasia").item("nav_discdenda");
        host.type("etNOPK", "001200101").click("ceknopk");
        assertTrue(host.texts().contains("RINA MARLINA"));
        assertTrue(host.texts().contains("50,000"));
        // The contract's penalty is 50,000, and a request of 20000 is refused. The second press
        // saves 10000 without any retyping, so the refusal leaves the limit in place of the typed
        // amount.
        host.type("etDISCDENDASUPV", "20000").type("etKRONO", "sakit").click("btAJU");
        assertEquals("Disc denda acc bm melebihi max", ShadowToast.getTextOfLatestToast());
        host.click("btAJU").dialog("Ya");
        assertEquals("Pengajuan disc denda tersimpan", ShadowToast.getTextOfLatestToast());
        // discdenda_supv, kronologis and ar are joined by spaces, expected as 10000, sakit and 1.
        assertEquals("10000 sakit 1", request("discdenda_supv || ' ' || kronologis || ' ' || ar"));
    }

    @Test
    public void theManagerApprovesAWaitingRequest() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia");
        // The request is inserted after sign-in but before the menu opens, so the list read when
        // the approval screen opens includes it.
        TdsServer.update("INSERT INTO DBPERMATA.DISCDENDA (kodecbg, nopk, nama, ar, denda, discdenda_supv, kronologis, level)"
                + " VALUES ('001', '001200101', 'RINA MARLINA', '1', 50000, 10000, 'SAKIT', '3')");
        host.item("nav_discdenda").dialog("Acc disc denda");
        assertEquals(ListDiscDendaActivity.class, host.activity().getClass());
        // The approval form stays hidden until a row is picked; picking row 0 shows it.
        assertFalse("no form before a row is picked", host.view("etDISCDENDABM").isShown());
        host.row("lvListIDISCDENDA", 0);
        assertTrue(host.view("etDISCDENDABM").isShown());
        host.click("cbBM").click("btAJU").dialog("Ya");
        assertEquals("Y", request("accbm"));
        // Once the only request is approved, accbm is Y and the list is expected to be GONE.
        assertEquals(android.view.View.GONE, host.view("lvListIDISCDENDA").getVisibility());
    }
}
