/*
 * Tests the contract screens against seeded server data. For the collector, these are the
 * receivable card found by search and the customer information with its survey photos. For the
 * supervisor, they are the aging and SLIK screens reached from a repeat-order survey, and the
 * follow-up of a loan application. Collector tests sign in on COLLECTOR_DEVICE. Supervisor tests
 * reuse ResultsTest.SUPERVISOR_DEVICE and KorwilTest.andisSurveys to reach the survey list. Photos
 * are checked as files under the session's xpathdir.
 */
package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import id.rudy.mypfi_mobilesurvey.activity.LihatUmurpiutangActivity;
import id.rudy.mypfi_mobilesurvey.activity.Slik_Activity;
import sqlserver.TdsServer;

/** The collector's receivable card and customer information, the contract aging and the SLIK check. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {
    /** The collector's registered phone (data.sql). */
    static final String COLLECTOR_DEVICE = "a1b2c3d4e5f60002";

    @Test
    public void theCollectorFindsAContractAndReadsItsCard() throws Exception {
        AppHost host = SignInTest.signIn(COLLECTOR_DEVICE, "kolektor", "rahasia").item("action_kartupiutang");
        // A fragment goes into the action bar's search box and Enter submits it. Row 0 of the
        // results fills the contract number, which ceknopk then looks up.
        host.item("action_search").type("search_src_text", "b4321").enter("search_src_text");
        host.row("itemListCariNopk", 0).click("ceknopk");
        assertTrue(host.texts().toString(), host.texts().contains("RINA MARLINA"));
        assertTrue(host.texts().contains("JOKO KOLEKTOR"));
        assertTrue(host.texts().contains("75,000"));
    }

    @Test
    public void customerInformationShowsTheContractWithItsSurvey() throws Exception {
        AppHost host = SignInTest.signIn(COLLECTOR_DEVICE, "kolektor", "rahasia").item("nav_infonasabah");
        host.type("txtNopk", "001200101").click("ceknopk");
        assertTrue(host.texts().toString(), host.texts().contains("RINA MARLINA"));
        assertTrue(host.texts().stream().anyMatch(t -> t.contains("KOPERASI SEJAHTERA")));
        // Photo names are 001, then the contract number, then the kind: contract 001200101 with
        // RUMAH gives 001001200101RUMAH.jpg under xpathdir.
        String photos = host.activity().getSharedPreferences("mysession", android.content.Context.MODE_PRIVATE).getString("xpathdir", "") + "001001200101";
        for (String photo : new String[] {"RUMAH", "KENDARAAN", "TRANSAKSI", "STNK", "KTP", "KK"}) {
            assertTrue(photo, new java.io.File(photos + photo + ".jpg").exists());
        }
        // Tapping the document card opens the image viewer.
        host.click("cvdocimg");
        assertEquals(id.rudy.mypfi_mobilesurvey.activity.ViewImageActivity.class, host.activity().getClass());
        // a second contract, one with no photos; then the first again, and signing out while its photos move on
        host.back().click("ceknopk").type("txtNopk", "001200103").click("ceknopk");
        assertTrue(host.texts().toString(), host.texts().contains("BAMBANG SUTRISNO"));
        // Nothing is asserted after the 8-second wait past sign-out, so this step only needs the
        // photo loading for the reopened contract to finish without an error once the session
        // ends.
        host.click("ceknopk").type("txtNopk", "001200101").click("ceknopk").item("nav_log_out").dialog("Ya").waitFor(8000);
    }

    @Test
    public void theContractOfARepeatOrderShowsItsAgingAndTheApplicantsSlik() throws Exception {
        AppHost host = SignInTest.signIn(ResultsTest.SUPERVISOR_DEVICE, "supervisor", "rahasia");
        // Makes survey 3 a repeat order on contract 001200101, so the detail row opened next leads
        // through tvnopk to that contract's aging.
        TdsServer.update("UPDATE DBPERMATA.DT_SURVEY SET kdorder = '200', nopk2 = '001200101' WHERE kode = 3");
        KorwilTest.andisSurveys(host).row("itemListkwitdtl", 0);
        host.click("tvnopk");
        assertEquals(LihatUmurpiutangActivity.class, host.activity().getClass());
        assertTrue(host.texts().contains("RINA MARLINA"));
        assertTrue(host.texts().contains("50,000"));
        host.back().click("btnslik");
        assertEquals(Slik_Activity.class, host.activity().getClass());
        assertTrue(host.texts().contains("BANK MAJU"));
        // The COLL5 box is expected ticked from the applicant's seeded SLIK record.
        assertTrue(((CheckBox) host.view("cbxCOLL5")).isChecked());
    }

    @Test
    public void aLoanApplicationGetsItsFollowUpNoteAndTheApplicantIsMessaged() throws Exception {
        AppHost host = SignInTest.signIn(ResultsTest.SUPERVISOR_DEVICE, "supervisor", "rahasia");
        // Tile 3 of the survey grid opens the loan application list, and row 0 is the applicant
        // checked next.
        host.item("nav_survei").row("grid_view_image_text", 3).row("lvListPencairan", 0);
        assertTrue(host.texts().contains("LINA MARLINA"));
        host.click("ivwa");
        // The WhatsApp icon is checked through the last intent the host recorded, which must
        // target the com.whatsapp package.
        assertEquals("com.whatsapp", host.fired.get(host.fired.size() - 1).getComponent().getPackageName());
        host.type("etKET", "sudah dihubungi, survei besok").click("btSUBMIT");
        assertEquals("Submit Berhasil", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        host.back();
        // Back in the list, a check mark (U+221A) is expected on the application that now has a
        // note.
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.contains("\u221a")));
    }
}
