/*
 * Runs the surveyor's and supervisor's survey work end to end under Robolectric. Each test signs
 * in through SignInTest.signIn, then drives the screens with AppHost by view id: menu items, grid
 * tiles, list rows, dialog buttons and typed fields. After each step it checks the activity on
 * show, the latest toast and the list counts. Server-side results are read back over JDBC from the
 * H2 database at TdsServer.H2_URL, so the asserts see what the app actually stored, not just what
 * it displayed.
 */
package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import id.rudy.mypfi_mobilesurvey.activity.ListSurveiActivity;
import id.rudy.mypfi_mobilesurvey.activity.Survei2DOCR_Activity;
import sqlserver.TdsServer;

/** The surveyor's jobs from the start: the worklist and the survey form. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    /**
     * Selects the DT_SURVEY row with this kode and moves onto it, so callers can read columns
     * straight away. The kode is joined into the SQL text. If no row matches, next() returns false
     * and the column getters then throw SQLException.
     */
    static ResultSet survey(Connection c, int kode) throws Exception {
        ResultSet rs = c.createStatement().executeQuery("SELECT * FROM DBPERMATA.DT_SURVEY WHERE kode = " + kode);
        rs.next();
        return rs;
    }

    @Test
    public void surveyorDownloadsTheWorklistAndSendsASurvey() throws Exception {
        AppHost host = SignInTest.signIn(AppHost.DEVICE_ID, "surveyor", "rahasia");
        // Tile 1 of the survey grid opens the worklist, and fabGetData downloads it; this data
        // yields two orders.
        host.item("nav_survei").row("grid_view_image_text", 1);
        assertEquals(ListSurveiActivity.class, host.activity().getClass());
        host.click("fabGetData");
        ListView list = (ListView) host.view("lvListSurvey");
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(host.texts().contains("SITI AMINAH"));

        // A tap on a row raises a choice dialog, and Lanjut Survey opens the form for that order.
        host.row("lvListSurvey", 0).dialog("Lanjut Survey");
        assertEquals(Survei2DOCR_Activity.class, host.activity().getClass());
        // A PSTNK date typed as 31/05/2027 is refused by the server. The failure toast carries the
        // server's message after "Proses gagal!", and the form stays open so it can be corrected.
        host.type("etnilaicair", "15000000").type("ettenor", "24").type("etang", "850000")
                .type("etjnskendaraan", "MOTOR").type("etmerk", "HONDA").click("ivkonsumen")
                .type("ettglpstnk", "31/05/2027").click("btnsimpan");
        assertEquals("Proses gagal!\nConversion failed when converting date and/or time from character string.",
                ShadowToast.getTextOfLatestToast());
        assertEquals(Survei2DOCR_Activity.class, host.activity().getClass());
        // With the date left empty the send goes through, and the app returns to the worklist.
        host.type("ettglpstnk", "").click("btnsimpan");
        assertEquals("Data survei terkirim", ShadowToast.getTextOfLatestToast());
        assertEquals(ListSurveiActivity.class, host.activity().getClass());

        try (Connection c = DriverManager.getConnection(TdsServer.H2_URL, "sa", "")) {
            ResultSet rs = survey(c, 1);
            assertNotNull(rs.getTimestamp("tglsurvey"));
            assertEquals(850000, rs.getInt("ang"));
            // The latitude is read back as a double, so it is compared within 1e-6 rather than
            // exactly.
            assertEquals(-6.2383, rs.getDouble("latitude"), 1e-6);
            assertTrue(rs.getBytes("ftkendaraan").length > 0);
        }
        // the phone keeps its copy until the sign-in clean-up; a fresh download no longer brings it
        org.robolectric.RuntimeEnvironment.getApplication().deleteDatabase("mydata.db");
        host.click("fabGetData");
        // After the send only one order comes down. The surveyed order is no longer offered, and
        // BUDI SANTOSO's name goes with it.
        assertEquals(1, ((ListView) host.view("lvListSurvey")).getAdapter().getCount());
        assertTrue(host.texts().contains("RATNA SARI"));
        assertFalse(host.texts().contains("BUDI SANTOSO"));

        host.back().item("nav_log_out").dialog("Ya");
        // The supervisor signs in by hand on a separate device after a 4000 ms wait, rather than
        // through signIn.
        AppHost supervisor = new AppHost(ResultsTest.SUPERVISOR_DEVICE, false).launch();
        supervisor.waitFor(4000);
        supervisor.type("userid", "supervisor").type("pass", "rahasia").click("cpButton");
        supervisor.item("nav_survei").row("grid_view_image_text", 2);
        // For the supervisor, tile 2 shows a count of 3 surveys. Row 0 opens their list, where the
        // third entry is BUDI SANTOSO's.
        assertTrue(supervisor.texts().contains("Jml Survei : 3"));
        supervisor.row("itemListdata", 0);
        ListView surveys = (ListView) supervisor.view("itemListkwitdtl");
        assertEquals(3, surveys.getAdapter().getCount());
        assertTrue(AppHost.texts(surveys.getAdapter().getView(2, null, surveys)).contains("BUDI SANTOSO"));
        supervisor.row("itemListkwitdtl", 2).dialog("Ya");
        // The empty PSTNK date is expected to show as 01 January 1900 and the instalment as
        // 850,000. The texts list is the failure message if this assert fails.
        assertTrue(supervisor.texts().toString(), supervisor.texts().containsAll(java.util.List.of("01 January 1900", "850,000")));
    }

    @Test
    public void theFormRefusesMissingNumbers() throws Exception {
        AppHost host = SignInTest.signIn(AppHost.DEVICE_ID, "surveyor", "rahasia");
        host.item("nav_survei").row("grid_view_image_text", 1).click("fabGetData");
        host.row("lvListSurvey", 0).dialog("Lanjut Survey");
        // An empty tenor is caught on the phone before anything is sent: the toast asks for a
        // number and the form stays open.
        host.type("etnilaicair", "15000000").type("ettenor", "").click("btnsimpan");
        assertEquals("Isi Tenor dengan angka", ShadowToast.getTextOfLatestToast());
        assertEquals(Survei2DOCR_Activity.class, host.activity().getClass());
    }

    @Test
    public void anUnsurveyedOrderIsDeletedHereAndOnTheServer() throws Exception {
        AppHost host = SignInTest.signIn(AppHost.DEVICE_ID, "surveyor", "rahasia");
        host.item("nav_survei").row("grid_view_image_text", 1).click("fabGetData");
        // Hapus, then Ya, removes the order from the list. The server row is kept but marked in
        // userhapus with the user name in upper case.
        host.row("lvListSurvey", 0).dialog("Hapus").dialog("Ya");
        assertEquals("Data berhasil dihapus", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) host.view("lvListSurvey")).getAdapter().getCount());
        try (Connection c = DriverManager.getConnection(TdsServer.H2_URL, "sa", "")) {
            assertEquals("SURVEYOR", survey(c, 1).getString("userhapus"));
        }
    }

    @Test
    public void theSurveyMenuFollowsTheLevel() throws Exception {
        // The same grid tile 2 leads to different screens by level. The surveyor gets
        // Korwil_SurveiDetail_Activity, while the supervisor gets Korwil_SurveiFragment inside
        // flFRAGMENT.
        AppHost staff = SignInTest.signIn(AppHost.DEVICE_ID, "surveyor", "rahasia");
        staff.item("nav_survei");
        assertTrue(staff.texts().containsAll(java.util.Arrays.asList("Debitur", "Data Survei", "Hasil Survey")));
        staff.row("grid_view_image_text", 2);
        assertEquals(id.rudy.mypfi_mobilesurvey.activity.Korwil_SurveiDetail_Activity.class, staff.activity().getClass());
        staff.back().item("nav_log_out").dialog("Ya");

        AppHost supervisor = SignInTest.signIn(SignInTest.OTHER_DEVICE, "supervisor", "rahasia");
        supervisor.item("nav_survei").row("grid_view_image_text", 2);
        assertTrue(((androidx.fragment.app.FragmentActivity) supervisor.activity()).getSupportFragmentManager()
                .findFragmentById(R.id.flFRAGMENT) instanceof id.rudy.mypfi_mobilesurvey.fragment.Korwil_SurveiFragment);
    }
}
