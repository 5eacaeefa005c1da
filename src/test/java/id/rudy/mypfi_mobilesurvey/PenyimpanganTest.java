/*
 * Drives the deviation (PENYIMPANGAN) request screens through AppHost as the supervisor, manager,
 * regional, deputy and director users, and checks each step against the latest toast, the views
 * shown and the DBPERMATA tables read back through AppHost.firstValue. Some tests create their
 * request through the form and others insert it with TdsServer.update after sign-in. The deviation
 * and stages helpers each read one fixed row, kode 2 and kode 5. headOffice repeats the sign-in
 * and navigation that every head-office stage needs, so one test can log out and sign in again
 * between the stages of a single request.
 */
package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import id.rudy.mypfi_mobilesurvey.activity.AccPenyimpangan3Activity;
import id.rudy.mypfi_mobilesurvey.activity.FormPenyimpangan3Activity;
import id.rudy.mypfi_mobilesurvey.activity.Slik_Activity;
import sqlserver.TdsServer;

/** Deviation requests from the survey decision screen, their approval chain, and the supervisor table. */
@RunWith(RobolectricTestRunner.class)
public class PenyimpanganTest {
    /** The manager's registered phone (data.sql). */
    static final String MANAGER_DEVICE = "a1b2c3d4e5f60005";

    /**
     * The column text is pasted into the SELECT as it is, so callers can pass any expression,
     * including || concatenations. Only the row with kode 2 is read, and the delete test expects
     * null once that row is gone.
     */
    static String deviation(String columns) throws Exception {
        return AppHost.firstValue("SELECT " + columns + " FROM DBPERMATA.PENYIMPANGAN WHERE kode = 2");
    }

    @Test
    public void theSupervisorSubmitsADeviationRequestAndDeletesIt() throws Exception {
        AppHost host = SignInTest.signIn(ResultsTest.SUPERVISOR_DEVICE, "supervisor", "rahasia");
        // Confirming row 1 of the list reached by KorwilTest.andisSurveys leads to the decision
        // screen that holds btpenyimpangan.
        KorwilTest.andisSurveys(host).row("itemListkwitdtl", 1).dialog("Ya");
        host.click("btpenyimpangan");
        assertEquals(FormPenyimpangan3Activity.class, host.activity().getClass());
        assertFalse("no BM or region choice for the supervisor", host.view("oACCBM").isShown() || host.view("oACCREG").isShown());
        // Clicking a hidden view fails with an IllegalStateException whose message names the view
        // and the activity, so this proves oACCBM is absent for the supervisor, not merely left
        // unused.
        assertEquals("oACCBM is not shown on FormPenyimpangan3Activity",
                assertThrows(IllegalStateException.class, () -> host.click("oACCBM")).getMessage());
        // The empty form is rejected first for its missing deviation code; once cbP2 is ticked and
        // both amounts are typed, the next missing field reported is the chronology.
        host.click("btAJU");
        assertEquals("Kode Penyimpangan harus diisi.", ShadowToast.getTextOfLatestToast());
        host.click("cbP2").type("etOTR", "20000000").type("etCAIRMAX", "11000000").click("btAJU");
        assertEquals("Kronologis harus diisi", ShadowToast.getTextOfLatestToast());
        host.type("etKRONO", "pernah coll 5").type("etHSURVEY", "usaha lancar").click("btAJU");
        // A valid submit raises a confirmation that covers the form, so btAJU cannot be clicked
        // again until the dialog is answered.
        assertThrows("the form lies under the confirmation", IllegalStateException.class, () -> host.click("btAJU"));
        host.dialog("Ya");
        assertEquals("Data penyimpangan berhasil disimpan", ShadowToast.getTextOfLatestToast());
        // The chronology typed in lower case comes back upper case, and levelawal and onilaicair
        // are set by the app, not typed.
        assertEquals("3 PERNAH COLL 5 1000000", deviation("levelawal || ' ' || kronologis || ' ' || onilaicair"));

        // Opening the form again from the decision screen loads the stored request, which is why
        // btHAPUS here deletes the row created above.
        host.back().click("btpenyimpangan").click("btHAPUS").dialog("Ya");
        assertEquals("Data penyimpangan berhasil dihapus", ShadowToast.getTextOfLatestToast());
        assertEquals(null, deviation("kode"));
    }

    @Test
    public void theManagerAcceptsTheRequestAndTheSurveyDecisionFollows() throws Exception {
        AppHost host = SignInTest.signIn(MANAGER_DEVICE, "manager", "rahasia");
        // The row has the same shape as the supervisor's submission but no accbm value, so the
        // manager's acceptance is the first write to that column.
        TdsServer.update("INSERT INTO DBPERMATA.PENYIMPANGAN (kode, kodecbg, kp, otr, cairmax, kronologis, hasilsurvey, levelawal,"
                + " coll5) VALUES (2, '001', '2', 20000000, 11000000, 'PERNAH COLL 5', 'USAHA LANCAR', '3', 'Y')");
        host.item("nav_survei").row("grid_view_image_text", 2).row("itemListdata", 0).row("itemListkwitdtl", 0);
        host.row("itemListkwitdtl", 1).dialog("Ya").click("fab").dialog("Camera");
        host.click("btpenyimpangan");
        // Unlike the supervisor, the manager is offered the BM approval on the same form.
        assertTrue(host.view("oACCBM").isShown());
        host.click("oACCBM").click("btAJU").dialog("Ya");
        assertEquals("Y", deviation("accbm"));
        host.back();
        // After the acceptance, the decision screen comes back with oACC already checked.
        assertTrue(((RadioButton) host.view("oACC")).isChecked());
    }

    @Test
    public void theRegionFindsTheRequestAndApprovesItsOwnStage() throws Exception {
        // The regional user signs in on the unregistered phone and is not refused, unlike the
        // surveyor in SignInTest.
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "regional", "rahasia");
        host.item("nav_survei").row("grid_view_image_text", 4).row("cmbkodecbg", 1);
        host.item("action_search").type("search_src_text", "AMINAH").enter("search_src_text");
        // A search for one name leaves the other applicant out of the list, so the second search
        // has to find the target by itself.
        assertFalse(host.texts().stream().anyMatch(t -> t.contains("FITRI")));
        host.type("search_src_text", "FITRI").enter("search_src_text");
        host.row("lvListP", 0);
        assertEquals(AccPenyimpangan3Activity.class, host.activity().getClass());
        host.click("btnslik");
        assertEquals(Slik_Activity.class, host.activity().getClass());
        // SLIK opens on top of the approval screen, and back returns to it so the region's
        // rejection can be saved.
        host.back().click("oTOLAKREG").click("btnSIMPAN").dialog("Ya");
        assertEquals("Data berhasil disimpan", ShadowToast.getTextOfLatestToast());
        // Regional columns come before the slash and the deputy and head-office columns after it,
        // so "Y/" means only tolakreg was set and no other stage was written.
        assertEquals("Y/", AppHost.firstValue(
                "SELECT tolakreg || accreg || '/' || accdep || tolakdep || accpusat || tolakpusat FROM DBPERMATA.PENYIMPANGAN WHERE kode = 5"));
        host.back();
        assertTrue(host.texts().stream().anyMatch(t -> t.contains("TOLAK REG : \u221a")));
    }

    /** Signs the head-office user in and opens FITRI's deviation from branch 001's list. */
    static AppHost headOffice(AppHost host, String user) {
        // Expects the host to be on the sign-in screen, after toSignIn or a log-out. It returns
        // the host on the approval screen for row 0 of branch row 1.
        host.type("userid", user).type("pass", "rahasia").click("cpButton");
        return host.item("nav_survei").row("grid_view_image_text", 4).row("cmbkodecbg", 1).row("lvListP", 0);
    }

    static String stages() throws Exception {
        // Concatenates in the order deputy, region, head office, so the result grows from Y to YY
        // to YYY as each stage of the car-division chain accepts.
        return AppHost.firstValue("SELECT accdep || accreg || accpusat FROM DBPERMATA.PENYIMPANGAN WHERE kode = 5");
    }

    @Test
    public void aCarDivisionDeviationGoesFromTheDeputyToTheRegionToTheDirector() throws Exception {
        AppHost host = SignInTest.toSignIn(SignInTest.OTHER_DEVICE);
        // Marking branch 001 as car division sends its deviation to the deputy before the region
        // and the director.
        TdsServer.update("UPDATE DBPERMATA.HRSCR SET divmobil = 'Y' WHERE kodecbg = '001'");
        headOffice(host, "deputi");
        host.click("oTOLAKDEP").click("btnSIMPAN");
        assertTrue("a rejection is confirmed as one", host.texts().contains("Yakin TOLAK Penyimpangan ?"));
        // Answering Tidak cancels the pending rejection, so only the acceptance that follows is
        // stored.
        host.dialog("Tidak").click("oACCDEP").click("btnSIMPAN").dialog("Ya");
        assertEquals("Data berhasil disimpan", ShadowToast.getTextOfLatestToast());
        host.back();
        assertTrue(host.texts().stream().anyMatch(t -> t.contains("ACC DEP : \u221a")));
        host.row("lvListP", 0);
        // Once the deputy's stage is decided, reopening the request hides the save button.
        assertEquals("a decided stage is not offered again", View.GONE, host.view("btnSIMPAN").getVisibility());
        host.back().back().item("nav_log_out").dialog("Ya");

        // The director cannot act before the region: oACCREG is disabled, saving with no choice
        // made is refused, and stages stays at the deputy's single Y.
        assertFalse("the region's stage is locked for the director", headOffice(host, "direksi").view("oACCREG").isEnabled());
        host.click("btnSIMPAN");
        assertEquals("Acc/Tolak belum di pilih", ShadowToast.getTextOfLatestToast());
        assertEquals("Y", stages());
        host.back().back().item("nav_log_out").dialog("Ya");

        headOffice(host, "regional").click("oACCREG").click("btnSIMPAN").dialog("Ya");
        // The region's acceptance adds the second Y, which unlocks the director's stage.
        assertEquals("YY", stages());
        host.back().back().item("nav_log_out").dialog("Ya");
        headOffice(host, "direksi").click("oACCDIREKSI").click("btnSIMPAN").dialog("Ya");
        host.back();
        // The list row shows all three marks once the director accepts last.
        assertTrue(host.texts().stream().anyMatch(t -> t.contains("ACC DEP : \u221a / ACC REG : \u221a / ACC DIR : \u221a")));
        assertEquals("YYY", stages());
    }

    static int surveyors(AppHost host) {
        // Counts the adapter's rows, not the rows drawn, so rows off screen are included.
        return ((android.widget.ListView) host.view("lvListKolektor")).getAdapter().getCount();
    }

    @Test
    public void theManagerAssignsAndRemovesASupervisorsSurveyor() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia");
        host.item("nav_utility").row("grid_view_image_text", 2).click("etSUPV").row("itemListCariKode", 0);
        // The chosen supervisor starts with two surveyors assigned.
        assertEquals(2, surveyors(host));
        host.click("fabKOLEKTOR").click("btnSIMPAN");
        // Saving a new assignment with no surveyor chosen is refused.
        assertEquals("AO tidak boleh kosong..", ShadowToast.getTextOfLatestToast());
        host.click("etKOL").row("itemListCariKode", 2).click("btnSIMPAN").dialog("Ya");
        assertEquals(3, surveyors(host));
        // Tapping a row and confirming removes that surveyor. The query below shows row 0 was
        // 12001, leaving 12002 and 12003 under supervisor 12000.
        host.row("lvListKolektor", 0).dialog("Ya");
        assertEquals(2, surveyors(host));
        assertEquals("12002,12003", AppHost.firstValue("SELECT LISTAGG(kodeao, ',') WITHIN GROUP (ORDER BY kodeao)"
                + " FROM DBPERMATA.TBLKORWIL WHERE kodekoor = '12000'"));
    }
}
