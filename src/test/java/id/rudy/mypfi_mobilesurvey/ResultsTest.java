/*
 * Follows survey results from the bottom bar's notification item to the lists that each level
 * reviews. It also follows a re-survey from fetching an applicant by ID number through to the
 * manager's accept, reject or send-back. Each test signs in with SignInTest.signIn and walks the
 * screens by view id through AppHost. It then checks the activity class, the texts shown, the
 * latest toast and, where a decision is stored, the DBPERMATA tables.
 */
package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import id.rudy.mypfi_mobilesurvey.activity.AccSuveiUlangActivity;
import id.rudy.mypfi_mobilesurvey.activity.SurveiUlang3Activity;
import sqlserver.TdsServer;

import id.rudy.mypfi_mobilesurvey.activity.Korwil_SurveiDetail3_Activity;
import id.rudy.mypfi_mobilesurvey.activity.ListHasilSurvey2Activity;
import id.rudy.mypfi_mobilesurvey.activity.ListHasilSurveyActivity;

/** The survey results waiting for a decision, from the bottom bar's badge. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    /** The supervisor's registered phone (data.sql). */
    static final String SUPERVISOR_DEVICE = "a1b2c3d4e5f60004";

    @Test
    public void supervisorOpensTheResultsAwaitingHim() throws Exception {
        AppHost host = SignInTest.signIn(SUPERVISOR_DEVICE, "supervisor", "rahasia");
        // The bottom bar's badge counts one result waiting for the supervisor.
        assertTrue(host.texts().contains("1"));
        host.item("action_notif");
        assertEquals(ListHasilSurveyActivity.class, host.activity().getClass());
        assertTrue(host.texts().contains("SITI AMINAH"));
        host.row("lvListSurvey", 0).dialog("Ya");
        assertEquals(Korwil_SurveiDetail3_Activity.class, host.activity().getClass());
        assertTrue(host.texts().contains("SITI AMINAH"));
        // fab with the Camera choice attaches a photo before the acceptance is saved.
        host.click("fab").dialog("Camera").click("oACC").click("btsimpan");
        assertEquals("Berhasil", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void regionSeesTheResultsOfTheBranchItChooses() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "regional", "rahasia");
        host.item("action_notif");
        assertEquals(ListHasilSurvey2Activity.class, host.activity().getClass());
        // The region sees nothing until a branch is chosen from cmbkodecbg.
        host.row("cmbkodecbg", 1);
        assertTrue(host.texts().contains("AGUS PRASETYO"));
    }

    @Test
    public void aSurveyedApplicantIsFetchedForReSurvey() throws Exception {
        AppHost host = SignInTest.signIn(SUPERVISOR_DEVICE, "supervisor", "rahasia");
        host.item("nav_survei").row("grid_view_image_text", 4).click("fabGetData");
        host.type("txtKTP", "3275014502850002").click("ceknoktp");
        assertTrue(host.texts().contains("SITI AMINAH"));
        // ceknoktp looks the applicant up by ID number, and btnUPLOAD adds them to the re-survey
        // list, which then holds exactly one row.
        host.click("btnUPLOAD").back();
        assertEquals(1, ((android.widget.ListView) host.view("lvListSurvey")).getAdapter().getCount());

        host.row("lvListSurvey", 0).dialog("Lanjut Survey");
        assertEquals(SurveiUlang3Activity.class, host.activity().getClass());
        host.click("btnsimpan");
        // Saving before a location is picked on the map is refused first, before any other field
        // is checked.
        assertEquals("Lokasi belum dipilih", ShadowToast.getTextOfLatestToast());
        host.map(-6.2383, 106.9756).type("etHSURVEY", "RUMAH SESUAI, USAHA ADA");
        // The 23-second wait gives the map's location polling time to run at least once, so the
        // next assertion can show that it raised no error toast.
        host.waitFor(23000);
        assertFalse("the map's own location is polled", String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error OnLocationchanged"));
        host.click("btnsimpan");
        assertFalse(host.texts().toString(), host.texts().stream().anyMatch(t -> t.contains("Error")));
        host.click("btnsimpan");
        // The second save is the one expected to end with the sent message.
        assertTrue(host.texts().toString(), host.texts().contains("Kirim data berhasil."));
        host.dialog("Ok").back();
        // Once the only applicant has been sent, the list is hidden.
        assertEquals(android.view.View.GONE, host.view("lvListSurvey").getVisibility());
    }

    @Test
    public void theManagerApprovesOrSendsBackAReSurvey() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia");
        // Empty accbm, tolakbm and ulang values mean no decision is stored yet.
        TdsServer.update("INSERT INTO DBPERMATA.SURVEIULANG (kode, kodecbg, noktp, lat2, lng2, hasilsurvei, usersurvei,"
                + " accbm, tolakbm, ulang) VALUES (2, '001', '3275014502850002', -6.2383, 106.9756, 'RUMAH SESUAI',"
                + " 'SUPERVISOR', '', '', '')");
        host.item("nav_survei").row("grid_view_image_text", 5);
        host.row("lvListSURVEY", 0);
        assertEquals(AccSuveiUlangActivity.class, host.activity().getClass());
        assertTrue(host.texts().contains("RUMAH SESUAI"));
        host.click("btnsimpan");
        // Saving with no choice made is refused.
        assertEquals("Acc/Ulang belum dilakukan..!", ShadowToast.getTextOfLatestToast());
        // Clicking oACC and then oTOLAK leaves only the rejection, as the two list assertions that
        // follow show.
        host.click("oACC").click("oTOLAK").click("btnsimpan").dialog("Ok").back();
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.contains("TOLAK BM : \u221a")));
        assertFalse(host.texts().toString(), host.texts().stream().anyMatch(t -> t.contains("ACC BM")));
        host.row("lvListSURVEY", 0).click("oULANG").click("btnsimpan").dialog("Ok").back();
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.contains("SURVEI ULANG LAGI")));
        // Sending a survey back writes ulang to DT_SURVEY for kode 2, a different table from the
        // SURVEIULANG row inserted above.
        assertEquals("Y", AppHost.firstValue("SELECT ulang FROM DBPERMATA.DT_SURVEY WHERE kode = 2"));
    }

    @Test
    public void managerSeesSurveysPerSupervisorThenPerSurveyor() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia");
        host.item("nav_survei").row("grid_view_image_text", 2);
        android.widget.ListView supervisors = (android.widget.ListView) host.view("itemListdata");
        // Builds row 0's view straight from the adapter, so its text can be read whether or not
        // the row is on screen.
        assertTrue(AppHost.texts(supervisors.getAdapter().getView(0, null, supervisors)).contains("12000 - SARI SUPERVISOR"));
        host.row("itemListdata", 0);
        assertEquals(id.rudy.mypfi_mobilesurvey.activity.Manager_Survei2Activity.class, host.activity().getClass());
        assertTrue(host.texts().contains("12001 - ANDI SURVEYOR"));
    }
}
