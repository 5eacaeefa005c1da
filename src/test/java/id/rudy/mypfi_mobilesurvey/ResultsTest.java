package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertTrue(host.texts().contains("1"));
        host.item("action_notif");
        assertEquals(ListHasilSurveyActivity.class, host.activity().getClass());
        assertTrue(host.texts().contains("SITI AMINAH"));
        host.row("lvListSurvey", 0).dialog("Ya");
        assertEquals(Korwil_SurveiDetail3_Activity.class, host.activity().getClass());
        assertTrue(host.texts().contains("SITI AMINAH"));
    }

    @Test
    public void regionSeesTheResultsOfTheBranchItChooses() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "regional", "rahasia");
        host.item("action_notif");
        assertEquals(ListHasilSurvey2Activity.class, host.activity().getClass());
        host.row("cmbkodecbg", 1);
        assertTrue(host.texts().contains("AGUS PRASETYO"));
    }

    @Test
    public void aSurveyedApplicantIsFetchedForReSurvey() throws Exception {
        AppHost host = SignInTest.signIn(SUPERVISOR_DEVICE, "supervisor", "rahasia");
        host.item("nav_survei").row("grid_view_image_text", 4).click("fabGetData");
        host.type("txtKTP", "3275014502850002").click("ceknoktp");
        assertTrue(host.texts().contains("SITI AMINAH"));
        host.click("btnUPLOAD").back();
        assertEquals(1, ((android.widget.ListView) host.view("lvListSurvey")).getAdapter().getCount());
    }

    @Test
    public void managerSeesSurveysPerSupervisorThenPerSurveyor() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia");
        host.item("nav_survei").row("grid_view_image_text", 2);
        android.widget.ListView supervisors = (android.widget.ListView) host.view("itemListdata");
        assertTrue(AppHost.texts(supervisors.getAdapter().getView(0, null, supervisors)).contains("12000 - SARI SUPERVISOR"));
        host.row("itemListdata", 0);
        assertEquals(id.rudy.mypfi_mobilesurvey.activity.Manager_Survei2Activity.class, host.activity().getClass());
        assertTrue(host.texts().contains("12001 - ANDI SURVEYOR"));
    }
}
