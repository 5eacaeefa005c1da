/*
 * Covers special settlement requests and repossessed-unit (TB) sales. The manager creates or
 * deletes a request, the region accepts or rejects it, and the resulting amounts and decisions are
 * read back from the DBPERMATA tables. The region and delete tests first insert a request row with
 * settlementRequested or saleRequested after signing in. They then open it from the branch list,
 * act on it with btHAPUS, and expect to land back on the list activity. value reads one row by
 * contract number, so each assertion sees only the contract its test touched.
 */
package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import id.rudy.mypfi_mobilesurvey.activity.AjuPelunasanKhususMblActivity;
import id.rudy.mypfi_mobilesurvey.activity.AjuTBActivity;
import id.rudy.mypfi_mobilesurvey.activity.ListPelunasanKhususActivity;
import id.rudy.mypfi_mobilesurvey.activity.ListTBActivity;
import sqlserver.TdsServer;

/** Special settlements of a contract and sales of repossessed units (TB): request, the region's decision, delete. */
@RunWith(RobolectricTestRunner.class)
public class SettlementTest {

    /**
     * Table, column expression and quoted contract number are all pasted into the SQL, so the
     * column text may be a || expression.
     */
    static String value(String table, String columns, String nopk) throws Exception {
        return AppHost.firstValue("SELECT " + columns + " FROM DBPERMATA." + table + " WHERE nopk = '" + nopk + "'");
    }

    /** BAMBANG's car contract with a request for today, as the manager stored it (after sign-in, which reloads the data). */
    static void settlementRequested() throws Exception {
        // The instalment range '06' to '24' and the remaining debt of 57,000,000 are the figures
        // the region sees in the accept test.
        TdsServer.update("INSERT INTO DBPERMATA.PELUNASANKHUSUS (kodecbg, nopk, tgllunas, nama, sisahutang, sh_ke1, sh_ke2, ygdibayar,"
                + " kronologis, ar) VALUES ('001', '001200103', CURRENT_DATE, 'BAMBANG SUTRISNO', 57000000, '06', '24', 57050000,"
                + " 'NASABAH MAMPU', '1')");
    }

    /** RINA's repossessed motorcycle sold today, as the manager stored it. */
    static void saleRequested() throws Exception {
        TdsServer.update("INSERT INTO DBPERMATA.PENJUALANTB (kodecbg, nopk, tgljual_tb, nama, tgltarik, ke, kesd, nmpembeli, totalbyr,"
                + " keterangan, ar) VALUES ('001', '001200101', CURRENT_DATE, 'RINA MARLINA', CURRENT_DATE, '09', '12',"
                + " 'ADI PEMBELI', 1400000, 'LELANG', '1')");
    }

    @Test
    public void theManagerRequestsASettlementWithThePenaltyOnTheRemainingPrincipal() throws Exception {
        // fabGetData on the special-settlement list opens an empty request form.
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia").item("nav_pelunasankhusus").click("fabGetData");
        assertEquals(AjuPelunasanKhususMblActivity.class, host.activity().getClass());
        // OK takes the date picker's preset date, and ceknopk then loads the contract for that
        // date.
        host.type("etNOPK", "001200103").click("etTGLLUNAS").dialog("OK").click("ceknopk");
        assertTrue(host.texts().contains("BAMBANG SUTRISNO"));
        assertTrue(host.texts().contains("10"));
        host.click("btHITUNG");
        // 5% of the principal of instalments 16-24 (21,111,102), rounded to hundreds; the interest waived less the penalty
        assertTrue(host.texts().toString(), host.texts().contains("1,055,600"));
        assertTrue(host.texts().contains("4,833,300"));
        // 57,000,000 remaining debt less the 4,833,300 shown above gives the 52,166,700 to pay.
        assertTrue(host.texts().contains("52,166,700"));
        // The chronology is typed between the two btAJU presses. The second press asks for
        // confirmation before anything is stored.
        host.click("btAJU").type("etKRONO", "nasabah mampu").click("btAJU").dialog("Ya");
        assertEquals("Pengajuan pelunasan khusus tersimpan", ShadowToast.getTextOfLatestToast());
        // The stored amount to pay, 52,216,700, is 50,000 above the 52,166,700 shown on screen.
        // The chronology is stored upper case, and instalment 16, the first one in the penalty's
        // range, is kept in pke1.
        assertEquals("52216700 1055600 06 15 16 NASABAH MAMPU",
                value("PELUNASANKHUSUS", "ygdibayar || ' ' || nilpenalty || ' ' || kejtp || ' ' || jtke2 || ' ' || pke1 || ' ' || kronologis", "001200103"));
        // After a successful request the submit area is hidden, so the same request cannot be sent
        // twice.
        assertEquals(View.GONE, host.view("llAJU").getVisibility());
    }

    @Test
    public void aPaidOffOrUnknownContractIsNotSettled() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia").item("nav_pelunasankhusus").click("fabGetData");
        host.type("etNOPK", "001200100").click("etTGLLUNAS").dialog("OK").click("ceknopk");
        assertEquals("Nopk sudah lunas", ShadowToast.getTextOfLatestToast());
        host.click("ceknopk").type("etNOPK", "001999999").click("ceknopk");
        assertEquals("No PK tidak ditemukan", ShadowToast.getTextOfLatestToast());
        // When the contract lookup fails, the calculation button stays disabled.
        assertFalse(host.view("btHITUNG").isEnabled());
    }

    @Test
    public void theRegionAcceptsASettlementFromTheBranchList() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "regional", "rahasia");
        settlementRequested();
        host.item("nav_pelunasankhusus").row("cmbkodecbg", 1);
        host.row("lvListP", 0);
        assertEquals(AjuPelunasanKhususMblActivity.class, host.activity().getClass());
        // The decision panel is shown to the region and hidden from the manager, as the delete
        // test shows.
        assertEquals(View.VISIBLE, host.view("llACC").getVisibility());
        host.click("oACCREG").click("btHAPUS").dialog("Ya");
        // The expected accreg Y, empty tolak and REGIONAL in useracc show that btHAPUS stores the
        // chosen decision and the deciding user rather than deleting the row.
        assertEquals("YREGIONAL", value("PELUNASANKHUSUS", "accreg || tolak || useracc", "001200103"));
        assertEquals(ListPelunasanKhususActivity.class, host.activity().getClass());
        assertTrue(host.texts().stream().anyMatch(t -> t.contains("ACC REG : \u221a")));
    }

    @Test
    public void theManagerDeletesASettlementRequest() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia");
        settlementRequested();
        host.item("nav_pelunasankhusus").row("lvListP", 0);
        assertEquals(View.GONE, host.view("llACC").getVisibility());
        assertEquals(View.VISIBLE, host.view("btHAPUS").getVisibility());
        host.click("btHAPUS").dialog("Ya");
        // Zero rows left means the only request, the one inserted above, was removed.
        assertEquals("0", AppHost.firstValue("SELECT COUNT(*) FROM DBPERMATA.PELUNASANKHUSUS"));
        assertEquals(ListPelunasanKhususActivity.class, host.activity().getClass());
    }

    @Test
    public void theManagerRequestsASaleOfARepossessedUnitUsingTheDeposit() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia").item("nav_tb").click("fabGetData");
        assertEquals(AjuTBActivity.class, host.activity().getClass());
        host.type("etNOPK", "001200101").click("etTGLLUNAS").dialog("OK").click("ceknopk");
        // The deposit held on the contract is shown once the contract is loaded.
        assertTrue(host.texts().contains("2,000,000"));
        host.type("etNAMAPEMBELI", "adi pembeli").type("etALAMAT", "jl. mawar 3").type("etHP", "0812555").type("etKETERANGAN", "lelang");
        host.type("etHARGAJUAL", "1500000").click("cbTITIPAN").click("btAJU");
        assertTrue(host.texts().contains("500,000"));
        // With cbTITIPAN ticked on a 1,500,000 price, the first btAJU shows a 500,000 cut and
        // 1,400,000 to pay. These are the same pot and totalbyr values stored below.
        assertTrue(host.texts().contains("1,400,000"));
        host.click("btAJU").dialog("Ya");
        assertEquals("Pengajuan penjualan TB tersimpan", ShadowToast.getTextOfLatestToast());
        // The buyer's name is stored upper case, and instalments 09 to 12 come from the contract.
        assertEquals("500000 1400000 Y 09 12 ADI PEMBELI",
                value("PENJUALANTB", "pot || ' ' || totalbyr || ' ' || pakaititipan || ' ' || ke || ' ' || kesd || ' ' || nmpembeli", "001200101"));
    }

    @Test
    public void aSaleStoredMeanwhileIsNotReportedAsSaved() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia").item("nav_tb").click("fabGetData");
        host.type("etNOPK", "001200101").click("etTGLLUNAS").dialog("OK").click("ceknopk");
        host.type("etNAMAPEMBELI", "adi").type("etALAMAT", "jl. mawar 3").type("etHP", "0812555").type("etKETERANGAN", "lelang");
        host.type("etHARGAJUAL", "1500000").click("btAJU");
        // A sale for the same contract is inserted between the calculation and the confirmation.
        saleRequested();
        host.click("btAJU").dialog("Ya");
        // The clash is reported with the connection-failure toast rather than a success, and the
        // form stays open.
        assertEquals("Koneksi ke server gagal", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, host.view("llAJU").getVisibility());
    }

    @Test
    public void theRegionRejectsASaleFromTheBranchList() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "regional", "rahasia");
        saleRequested();
        host.item("nav_tb").row("cmbkodecbg", 1);
        host.row("lvListP", 0);
        assertEquals(AjuTBActivity.class, host.activity().getClass());
        assertTrue(host.texts().contains("ADI PEMBELI"));
        // With oTOLAK chosen, btHAPUS stores the rejection and returns to the list.
        host.click("oTOLAK").click("btHAPUS").dialog("Ya");
        assertEquals("Y", value("PENJUALANTB", "tolak", "001200101"));
        assertEquals(ListTBActivity.class, host.activity().getClass());
        assertTrue(host.texts().stream().anyMatch(t -> t.contains("TOLAK REG : \u221a")));
    }

    @Test
    public void theManagerDeletesASaleRequest() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia");
        saleRequested();
        host.item("nav_tb").row("lvListP", 0);
        // The manager is offered the delete button on their own branch's sale.
        assertEquals(View.VISIBLE, host.view("btHAPUS").getVisibility());
        host.click("btHAPUS").dialog("Ya");
        assertEquals("0", AppHost.firstValue("SELECT COUNT(*) FROM DBPERMATA.PENJUALANTB"));
        assertEquals(ListTBActivity.class, host.activity().getClass());
    }
}
