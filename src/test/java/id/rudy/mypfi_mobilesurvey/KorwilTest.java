/*
 * Tests the supervisor's and manager's monitoring screens and the survey decision against the
 * seeded server. andisSurveys is also used by CollectionsTest: it opens tile 2 of the survey grid
 * and then the first surveyor's list, whose rows are AGUS, already decided, and SITI, still
 * waiting. The decision test must take the interview photo before accepting. The checklist test
 * walks the form's refusals one by one, then reads the saved MAPSPK row over JDBC.
 */
package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import id.rudy.mypfi_mobilesurvey.activity.Korwil_BelumSurveiDetail_Activity;
import id.rudy.mypfi_mobilesurvey.activity.Korwil_SurveiDetail3_Activity;
import id.rudy.mypfi_mobilesurvey.activity.Korwil_SurveiDetail_Activity;
import sqlserver.TdsServer;

/** The supervisor's and the manager's monitoring, and the survey decision. */
@RunWith(RobolectricTestRunner.class)
public class KorwilTest {

    /** The supervisor's list of his surveyor ANDI's surveys: row 0 AGUS (decided), row 1 SITI (waiting). */
    static AppHost andisSurveys(AppHost host) {
        // Tile 2 of the survey grid, then row 0; callers carry on from the list screen this
        // returns on.
        return host.item("nav_survei").row("grid_view_image_text", 2).row("itemListdata", 0);
    }

    @Test
    public void supervisorDecidesASurveyOnceTheInterviewPhotoIsTaken() throws Exception {
        AppHost host = SignInTest.signIn(ResultsTest.SUPERVISOR_DEVICE, "supervisor", "rahasia");
        andisSurveys(host);
        assertEquals(Korwil_SurveiDetail_Activity.class, host.activity().getClass());
        assertTrue(host.texts().contains("21,000,000"));
        // Row 1 is the waiting survey, and Ya opens its decision screen.
        host.row("itemListkwitdtl", 1).dialog("Ya");
        assertEquals(Korwil_SurveiDetail3_Activity.class, host.activity().getClass());
        host.click("oACC");
        assertEquals("Foto Interview masih kosong", ShadowToast.getTextOfLatestToast());
        // The floating button's Camera choice takes the interview photo, which is later found in
        // ftinterview.
        host.click("fab").dialog("Camera");
        // a rejection reason longer than the server keeps is refused, and the screen says so
        host.click("oTOLAK").type("etKETTOLAK", "ALASAN ".repeat(30)).click("btsimpan");
        assertEquals("Gagal", ShadowToast.getTextOfLatestToast());
        // With the long reason refused, accepting instead saves.
        host.click("oACC").click("btsimpan");
        assertEquals("Berhasil", ShadowToast.getTextOfLatestToast());
        host.back();
        android.widget.ListView list = (android.widget.ListView) host.view("itemListkwitdtl");
        // Builds row 1's view straight from the adapter to read its status line.
        assertTrue(AppHost.texts(list.getAdapter().getView(1, null, list)).contains("SPV : ACC"));
        try (Connection c = DriverManager.getConnection(TdsServer.H2_URL, "sa", "")) {
            ResultSet rs = c.createStatement().executeQuery(
                    "SELECT acc1, ftinterview FROM DBPERMATA.DT_SURVEY WHERE kode = 2");
            assertTrue(rs.next());
            assertEquals("Y", rs.getString(1));
            // acc1 of Y and a non-empty photo column show that both the decision and the picture
            // reached survey 2.
            assertTrue(rs.getBytes(2).length > 0);
        }
    }

    @Test
    public void managerDrillsDownToTheApplicantsNotYetSurveyed() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia");
        // Tile 1 of the utility menu shows the count of applicants not yet surveyed. The first
        // area and its first applicant lead to the detail.
        host.item("nav_utility").row("grid_view_image_text", 1);
        assertTrue(host.texts().contains("Jumlah Belum Survei : 2"));
        host.row("itemListdata", 0).row("itemListkwitdtl", 0);
        assertEquals(Korwil_BelumSurveiDetail_Activity.class, host.activity().getClass());
        assertTrue(host.texts().contains("BUDI SANTOSO"));
    }

    @Test
    public void theDocumentFolderChecklistIsFilledAndSaved() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia");
        // Tile 3 of the CS menu, entry 2 of the officer drop-down and the first contract open the
        // checklist form.
        host.item("nav_cs").row("grid_view_image_text", 3).row("cmbkodeao", 2).row("lvListSP", 0);
        assertTrue(host.texts().contains("AGUS PRASETYO"));
        host.click("btSIMPAN");
        assertEquals("Wilayah Tagih harus diisi..!", ShadowToast.getTextOfLatestToast());
        // Each picker opens a list. Row 0 of each gives the codes checked at the end: area 01,
        // cbyr 1, posko P01, pos sales S01.
        host.click("etWILAYAH").row("itemListCariKode", 0).click("etCBYR").row("itemListCariKode", 0);
        host.click("etPOSKO").row("itemListCariKode", 0).click("etPOSSALES").row("itemListCariKode", 0);
        // a posko with no pos sales leaves none of the last posko's to pick
        host.click("etPOSKO").row("itemListCariKode", 1).click("etPOSSALES");
        // The latest dialog being closed shows that no pos sales list opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        host.click("etPOSKO").row("itemListCariKode", 0).click("etPOSSALES").row("itemListCariKode", 0);
        host.click("oCEK1").click("btSIMPAN");
        assertEquals("List Point harus dipilih.", ShadowToast.getTextOfLatestToast());
        // an amount past the int range fails the save, and the form stays open
        host.click("cbPOINT1").click("cbPOINT5").type("etBIAYA", "3000000000").click("btSIMPAN");
        assertEquals("Koneksi ke server gagal", ShadowToast.getTextOfLatestToast());
        host.type("etBIAYA", "1500000").click("btSIMPAN");
        assertEquals("Data berhasil disimpan", ShadowToast.getTextOfLatestToast());
        // Reopening the contract shows the area name saved with it.
        host.row("lvListSP", 0);
        assertTrue(host.texts().contains("BEKASI KOTA"));
        try (Connection c = DriverManager.getConnection(TdsServer.H2_URL, "sa", "")) {
            ResultSet rs = c.createStatement().executeQuery(
                    "SELECT point1, area, cbyr, posko, possales, cekhp FROM DBPERMATA.MAPSPK WHERE kode = 3");
            assertTrue(rs.next());
            // Six columns are joined by spaces. point1 and cekhp are Y, between them the codes
            // picked above.
            assertEquals("Y 01 1 P01 S01 Y", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " "
                    + rs.getString(4) + " " + rs.getString(5) + " " + rs.getString(6));
        }
    }
}
