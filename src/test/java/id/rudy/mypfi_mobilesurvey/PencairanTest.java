/*
 * Exercises the manager's cashier grid. Cell 0 holds the disbursement queue and form, cell 1 the
 * photo set and cell 2 the receipt. A map checklist and a supervisor's read-only view of it are
 * also covered. Server rows are seeded with TdsServer.update and read back over JDBC on
 * TdsServer.H2_URL. disbursed() writes the PENCAIRAN row that the form would save, so the photo
 * and receipt tests don't go through the form. Steps are checked by toast, screen class and stored
 * columns.
 */
package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import id.rudy.mypfi_mobilesurvey.activity.MySignature3;
import id.rudy.mypfi_mobilesurvey.activity.PencairanActivity2;
import sqlserver.TdsServer;

/** The cashier menu's disbursement jobs: the queue, the disbursement form, the photo set and the receipt. */
@RunWith(RobolectricTestRunner.class)
public class PencairanTest {

    /**
     * Signs in as manager on OTHER_DEVICE and opens the cashier grid. Callers pick the cell with
     * row().
     */
    static AppHost cashierMenu() throws Exception {
        return SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia").item("nav_cs");
    }

    @Test
    public void anApprovedSurveyIsDisbursedFromTheQueue() throws Exception {
        AppHost host = cashierMenu().row("grid_view_image_text", 0);
        // The queue's second entry is refused with the unapproved-deviation toast, and the first
        // opens PencairanActivity2.
        host.row("lvListPencairan", 1);
        assertEquals("Penyimpangan blm di acc reg", ShadowToast.getTextOfLatestToast());
        host.row("lvListPencairan", 0);
        assertEquals(PencairanActivity2.class, host.activity().getClass());
        // An order number already in AR is refused. 001300200 is new and loads the applicant's
        // name.
        host.type("txtNopk", "001200101").click("ceknopk");
        assertEquals("Nopk sudah ada di AR", ShadowToast.getTextOfLatestToast());
        host.type("txtNopk", "001300200").click("ceknopk");
        assertTrue(host.texts().contains("EKO SAPUTRA"));
        host.click("oMTidak");
        // Each lookup field is filled with the first entry of its itemListCariKode list.
        for (String picker : new String[] {"etdealer", "etagen", "etjenis", "etadm", "etstatuspend", "etbidangusaha", "etsumberhasil"}) {
            host.click(picker).row("itemListCariKode", 0);
        }
        host.type("etwarna", "HITAM").type("etbpkb", "N12345678").type("etrangka", "MH1JM1234");
        host.type("etmesin", "JM1E1234").type("etsilinder", "110").type("etotr1", "18500000").type("etesek", "E0001");
        host.type("ettempatkerja", "PT MAJU").type("etalamatkerja", "JL. INDUSTRI 1");
        // A '-' in the plate number fails verification. With spaces it passes after 'Ya', but the
        // save is then refused until the applicant's signature exists.
        host.type("etpolisi", "B 1234-XYZ").click("btnverifikasi");
        assertEquals("Penulisan No. Polisi tidak boleh ada Char : -", ShadowToast.getTextOfLatestToast());
        host.type("etpolisi", "B 1234 XYZ").click("btnverifikasi").dialog("Ya").click("btnsimpan");
        assertEquals("Tanda Tangan Pemohon masih Kosong..!", ShadowToast.getTextOfLatestToast());
        // fab2 and fab4 each open MySignature3, where drawing on flsignature and btnsave returns a
        // signature. The one from fab4 shows in ivfotottdcs.
        host.click("fab2");
        assertEquals(MySignature3.class, host.activity().getClass());
        host.draw("flsignature").click("btnsave");
        host.click("fab4").draw("flsignature").click("btnsave");
        assertNotNull(((ImageView) host.view("ivfotottdcs")).getDrawable());
        host.click("ivfotottdcs");
        assertEquals(id.rudy.mypfi_mobilesurvey.activity.ViewImageActivity.class, host.activity().getClass());
        host.back();
        // fab takes the consumer photo, which the save stores in fotokonsumen next to the
        // signature in ttdkonsumen.
        host.click("fab");
        host.click("btnsimpan");
        assertEquals("Data pencairan berhasil disimpan", ShadowToast.getTextOfLatestToast());
        assertEquals(id.rudy.mypfi_mobilesurvey.activity.ListPencairanActivity.class, host.activity().getClass());
        // The disbursed order no longer appears in the queue list.
        assertTrue(!host.texts().contains("EKO SAPUTRA"));
        // The saved row is checked in the database for kode 4, the administration fee, and
        // non-empty signature and photo blobs.
        try (Connection c = DriverManager.getConnection(TdsServer.H2_URL, "sa", "")) {
            ResultSet rs = c.createStatement().executeQuery(
                    "SELECT kode, nilaiadm, ttdkonsumen, fotokonsumen FROM DBCBG.PENCAIRAN WHERE nopk = '001300200'");
            assertTrue(rs.next());
            assertEquals(4, rs.getInt(1));
            assertEquals(350000 + 500000, rs.getLong(2)); // the 24-month fee plus the code's surcharge over 3,000,000
            assertTrue(rs.getBytes(3).length > 0 && rs.getBytes(4).length > 0);
        }
    }

    /** EKO's order as the disbursement form saves it. */
    static void disbursed() throws Exception {
        // Matches what the form test saved, including kode 4 and nilaiadm 850000, so lookups find
        // a disbursed order.
        TdsServer.update("INSERT INTO DBCBG.PENCAIRAN (nopk, kodecbg, kode, tglcair, penerima, nilaicair, angsuran, tenor, sorder,"
                + " kodeao, type, merk, tahun, warna, polisi, bpkb, mesin, rangka, esek, otr, dealer, agen, jenis, kodeadm, nilaiadm,"
                + " userid) VALUES ('001300200', '001', 4, CURRENT_DATE, 'EKO SAPUTRA', 10000000, 720000, '24', '001', '02002',"
                + " 'BEAT', 'MOTOR', '2023', 'HITAM', 'B 1234 XYZ', 'N12345678', 'JM1E1234', 'MH1JM1234', 'E0001', 18500000,"
                + " 'DL0001', 'AG0001', '1', 'A', 850000, 'MANAGER')");
    }

    @Test
    public void theDisbursementPhotoSetIsCheckedSentAndComesBack() throws Exception {
        AppHost host = cashierMenu();
        disbursed();
        host.row("grid_view_image_text", 1).type("txtNopk", "001300200").click("ceknopk");
        assertTrue(host.texts().contains("EKO SAPUTRA"));
        // Submitting with no photos names the first one missing, the face photo.
        host.click("btnSUBMIT");
        assertEquals("Foto Wajah Konsumen masih kosong", ShadowToast.getTextOfLatestToast());
        // The first six buttons are clicked alone, and the other six need the 'Camera' choice.
        // After these twelve, the submit only lacks the bill-type choice.
        for (String fab : new String[] {"fab9", "fab1", "fab2", "fab3", "fab4", "fab5"}) {
            host.click(fab);
        }
        for (String fab : new String[] {"fab0", "fab6", "fab7", "fab8", "fab10", "fab11"}) {
            host.click(fab).dialog("Camera");
        }
        host.click("btnSUBMIT");
        assertEquals("Foto REK LISTRIK/AIR/TELP/PBB harus dipilih", ShadowToast.getTextOfLatestToast());
        // Choosing the electricity-bill option lets the submit go through after 'Ya'.
        host.click("oFTREKLISTRIK").click("btnSUBMIT").dialog("Ya");
        assertEquals("Foto pencairan berhasil dikirim", ShadowToast.getTextOfLatestToast());

        // Reopening the same order shows the sent photos again, for example in imTMPUSAHA.
        host.back().row("grid_view_image_text", 1).type("txtNopk", "001300200").click("ceknopk");
        assertNotNull(((ImageView) host.view("imTMPUSAHA")).getDrawable());
    }

    @Test
    public void theReceiptIsPrintedOnceAndTheFormThenRefusesTheNumber() throws Exception {
        AppHost host = cashierMenu();
        // Before disbursed(), the receipt lookup refuses the number. Afterwards the receipt is
        // ready and shows the amount with thousands separators, so 10000000 appears as
        // '10,000,000'.
        host.row("grid_view_image_text", 2).type("etNOPK", "001300200").click("btnCARI");
        assertEquals("No. PK belum dicairkan", ShadowToast.getTextOfLatestToast());
        disbursed();
        host.click("btnCARI");
        assertEquals("TT Pencairan siap dicetak", ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.contains("Nilai Cair : 10,000,000")));
        host.click("btnCARI");
        assertEquals("a lookup records no print", "TT Pencairan siap dicetak", ShadowToast.getTextOfLatestToast());
        // btnCETAK fires a chooser intent and stamps tglprint and userprint. The query formats
        // them as 'dd-MM-yyyy HH:mm' plus the user, so the first 16 characters are the timestamp
        // that a later lookup shows.
        host.click("btnCETAK");
        assertEquals(android.content.Intent.ACTION_CHOOSER, host.fired.get(host.fired.size() - 1).getAction());
        String printed = AppHost.firstValue("SELECT FORMATDATETIME(tglprint, 'dd-MM-yyyy HH:mm') || ' ' || userprint"
                + " FROM DBCBG.PENCAIRAN WHERE nopk = '001300200'");
        assertTrue(printed, printed.endsWith(" MANAGER"));
        // Once printed, the lookup says so and hides btnCETAK, so a receipt prints only once.
        host.click("btnCARI");
        assertEquals("TT Pencairan sudah pernah dicetak", ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.GONE, host.view("btnCETAK").getVisibility());
        assertTrue(host.texts().stream().anyMatch(t -> t.contains("Dicetak    : " + printed.substring(0, 16))));

        // With deviation kode 5 approved, the queue's first entry opens the form, and the form
        // refuses this already-printed order number.
        TdsServer.update("UPDATE DBPERMATA.PENYIMPANGAN SET accreg = 'Y' WHERE kode = 5");
        host.back().row("grid_view_image_text", 0).row("lvListPencairan", 0);
        host.type("txtNopk", "001300200").click("ceknopk");
        assertEquals("Nopk : 001300200, TT Pencairan sudah pernah dicetak", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMapChecklistIsFilledFromTheMapPage() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia");
        // The map page's first cell, the third AO in cmbkodeao and the first lvListSP entry open
        // the checklist.
        host.item("nav_map").row("grid_view_image_text", 0).row("cmbkodeao", 2).row("lvListSP", 0);
        assertTrue(host.texts().contains("AGUS PRASETYO"));
        // A single ticked box leaves the checklist incomplete.
        host.click("cbD12").click("btSIMPAN");
        assertEquals("Check list belum lengkap....!", ShadowToast.getTextOfLatestToast());
        // a remark longer than the column is refused by the server, and the form stays open
        host.click("cbD82").click("cbA11").type("etAKET1", "lecet ".repeat(20)).click("btSIMPAN");
        assertEquals("Koneksi ke server gagal", ShadowToast.getTextOfLatestToast());
        // With a short remark the save succeeds. The row for KODE 3 holds A1 'T', the remark in
        // upper case, and 'Y' in D1 and D8.
        host.type("etAKET1", "lecet").click("btSIMPAN");
        try (Connection c = DriverManager.getConnection(TdsServer.H2_URL, "sa", "")) {
            ResultSet rs = c.createStatement().executeQuery("SELECT A1, A1_KET, D1, D8 FROM DBPERMATA.DT_CHECKLIST WHERE KODE = 3");
            assertTrue(rs.next());
            assertEquals("T LECET Y Y", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
        }
    }

    @Test
    public void theChecklistIsShownReadOnlyFromTheSurveyResult() throws Exception {
        // Signed in as supervisor, a checklist row for KODE 3 is seeded and opened from the survey
        // result reached through KorwilTest.andisSurveys.
        AppHost host = SignInTest.signIn(ResultsTest.SUPERVISOR_DEVICE, "supervisor", "rahasia");
        TdsServer.update("INSERT INTO DBPERMATA.DT_CHECKLIST (KODE, D1, D8) VALUES (3, 'Y', 'Y')");
        KorwilTest.andisSurveys(host).row("itemListkwitdtl", 0);
        host.click("btnchecklist");
        // The stored D8 'Y' shows as a checked cbD82 that is disabled.
        android.widget.CheckBox d8 = (android.widget.CheckBox) host.view("cbD82");
        assertTrue(d8.isChecked());
        assertTrue(!d8.isEnabled());
    }
}
