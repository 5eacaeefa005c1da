/*
 * Drives the applicant entry screen as the seeded surveyor. It covers the KTP and
 * previous-contract checks, the field checks, the save, and the row that save leaves on the H2
 * database behind TdsServer. Each test starts from applicantForm, which signs in and opens the
 * first tile of the survey menu. Each test then runs the KTP check before touching anything else.
 * Server rows are read over plain JDBC or changed with TdsServer.update, so assertions compare
 * what the screen did with the columns the server holds.
 */
package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import id.rudy.mypfi_mobilesurvey.activity.NasabahOcrActivity;
import sqlserver.TdsServer;

/** The applicant entry (NasabahOcrActivity) from the survey menu, for the seeded surveyor. */
@RunWith(RobolectricTestRunner.class)
public class ApplicantTest {

    /**
     * Signs in on the default device and opens row 0 of the survey grid. The class assertion stops
     * a test at once if that tile no longer leads to NasabahOcrActivity, instead of failing later
     * on a missing view.
     */
    static AppHost applicantForm() throws Exception {
        AppHost host = SignInTest.signIn(AppHost.DEVICE_ID, "surveyor", "rahasia");
        host.item("nav_survei").row("grid_view_image_text", 0);
        assertEquals(NasabahOcrActivity.class, host.activity().getClass());
        return host;
    }

    @Test
    public void aNewApplicantIsVerifiedSavedAndJoinsTheWorklist() throws Exception {
        AppHost host = applicantForm();
        // A 16-digit number passes the KTP check; the 8-digit one in the refusal test does not.
        host.type("etKTP", "3275019999990009").click("ceknoktp");
        host.type("etNAMA", "WAWAN SETIAWAN").type("etALAMAT", "JL. DAHLIA 5").type("etRT", "3").type("etRW", "4");
        // Opens the district picker and takes its first row; the kodecamat of 3201 checked below
        // is expected to come from this pick.
        host.click("etCAMAT").row("itemListCariKode", 0);
        host.type("etTEMPATLAHIR", "BEKASI").type("etTGLLAHIR", "03/02/1990");
        host.click("oPRIA").click("oKAWIN").click("oTUNGGAL").click("oKONSBARU").type("etKK", "3275010000000001");
        // Save is pressed twice. After the first press the screen is expected to show SIMPAN; the
        // second press, confirmed with Ya, produces the saved toast.
        host.click("btSIMPAN");
        assertTrue(host.texts().contains("SIMPAN"));
        host.click("btSIMPAN").dialog("Ya");
        assertEquals("Data debitur tersimpan", ShadowToast.getTextOfLatestToast());

        // Reads the saved row straight from the H2 database with the sa account, outside the app.
        try (Connection c = DriverManager.getConnection(TdsServer.H2_URL, "sa", "")) {
            ResultSet rs = c.createStatement().executeQuery(
                    "SELECT * FROM DBPERMATA.DT_SURVEY WHERE noktp = '3275019999990009'");
            assertTrue(rs.next());
            // Neither code is typed on the form, so these checks show the save supplies them for
            // the signed-in surveyor.
            assertEquals("12001", rs.getString("kodeao"));
            assertEquals("12000", rs.getString("kodekoor"));
            assertEquals("3201", rs.getString("kodecamat"));
            // RW was typed as 4 and comes back as 004, so it is stored left-padded to three
            // digits.
            assertEquals("004", rs.getString("rw"));
        }
    }

    @Test
    public void verificationRefusesAnIllegalNameAndAShortKtp() throws Exception {
        AppHost host = applicantForm();
        // The 8-digit KTP breaks the 16-digit rule, and the rule is reported as an error on the
        // field, not as a toast.
        host.type("etKTP", "32750199").click("ceknoktp");
        assertEquals("No KTP harus 16 digit", host.activity().<android.widget.EditText>findViewById(R.id.etKTP).getError().toString());
        host.type("etKTP", "3275019999990009").click("ceknoktp");
        // A digit in the name is refused on save, and the field's error names the offending
        // character.
        host.type("etNAMA", "WAWAN 2").click("btSIMPAN");
        assertEquals("Nama tidak boleh ada Char : 2",
                host.activity().<android.widget.EditText>findViewById(R.id.etNAMA).getError().toString());
    }

    @Test
    public void previousContractsAreChecked() throws Exception {
        AppHost host = applicantForm();
        host.type("etKTP", "3275019999990009").click("ceknoktp");
        // The existing-customer option enables the contract check. Four contract numbers then walk
        // through its outcomes: not found, not yet paid off, paid off more than six months before,
        // and one accepted whose penalty fills etDENDA.
        host.click("oKONSEKS").type("etNOPK", "001200999").click("ceknopk");
        assertEquals("NO.PK tidak ketemu!", ShadowToast.getTextOfLatestToast());
        host.type("etNOPK", "001200101").click("ceknopk");
        assertEquals("No. PK belum lunas", ShadowToast.getTextOfLatestToast());
        host.type("etNOPK", "001200102").click("ceknopk");
        assertEquals("Untuk pengajuan Eks Konsumen\nTgl lunas sampai dengan tgl\nsekarang lebih dari 6 Bulan",
                ShadowToast.getTextOfLatestToast());
        host.type("etNOPK", "001200100").click("ceknopk");
        // The penalty is shown with a thousands separator, 25000 as 25,000.
        assertEquals("25,000", host.activity().<android.widget.EditText>findViewById(R.id.etDENDA).getText().toString());
    }

    @Test
    public void theLastSurveyOfADebtorOfAnotherBranchCanBeViewed() throws Exception {
        AppHost host = applicantForm();
        // Moves seeded survey 3 to branch 002 before the lookup, so the KTP check finds a debtor
        // of another branch.
        TdsServer.update("UPDATE DBPERMATA.DT_SURVEY SET kodecbg = '002' WHERE kode = 3");
        host.type("etKTP", "3275011203900003").click("ceknoktp");
        // The message is matched by prefix because more text follows the branch code; the full
        // list of texts serves as the failure message.
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.startsWith("Debitur sudah ada di Cabang : 002")));
        // Ya opens that debtor's last survey, which the next two assertions confirm by screen
        // class and debtor name.
        host.dialog("Ya");
        assertEquals(id.rudy.mypfi_mobilesurvey.activity.Korwil_SurveiDetail3_Activity.class, host.activity().getClass());
        assertTrue(host.texts().contains("AGUS PRASETYO"));
    }
}
