/*
 * Drives OCR of an ID-card photo from the applicant form reached through
 * ApplicantTest.applicantForm. It checks which screen opens, the text read, the form fields filled
 * and the per-user photo count kept in DBPERMATA.OCR_USER.
 */
package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import id.rudy.mypfi_mobilesurvey.activity.FotoOCRActivity;
import id.rudy.mypfi_mobilesurvey.activity.NasabahOcrActivity;
import id.rudy.mypfi_mobilesurvey.activity.ViewImageActivity;
import sqlserver.TdsServer;

/** The KTP photo read by OCR, from the applicant form; the camera photographs the host's made-up card. */
@RunWith(RobolectricTestRunner.class)
public class OcrTest {

    @Test
    public void ktpPhotoIsReadAndFillsTheApplicant() throws Exception {
        AppHost host = ApplicantTest.applicantForm();
        host.click("btocr");
        assertEquals(FotoOCRActivity.class, host.activity().getClass());
        // fab with 'Camera' takes the card photo, and ivfoto opens it in ViewImageActivity.
        host.click("fab").dialog("Camera");
        host.click("ivfoto");
        assertEquals(ViewImageActivity.class, host.activity().getClass());
        // btCEKOCR with 'Ya' reads the photo, and the screen then shows the card number and
        // 'UPLOAD DATA'. A second btCEKOCR click carries the number into NasabahOcrActivity's
        // etKTP.
        host.back().click("btCEKOCR").dialog("Ya");
        assertTrue(host.texts().toString(), host.texts().contains("3275011111900011"));
        assertTrue(host.texts().contains("UPLOAD DATA"));
        host.click("btCEKOCR");
        assertEquals(NasabahOcrActivity.class, host.activity().getClass());
        assertEquals("3275011111900011", ((android.widget.EditText) host.view("etKTP")).getText().toString());

        // Looking up the number fills etNAMA, and the OCR_USER row for SURVEYOR now counts 1
        // photo.
        host.click("ceknoktp");
        assertEquals("RUDI HARTONO", ((android.widget.EditText) host.view("etNAMA")).getText().toString());
        assertEquals("1", AppHost.firstValue("SELECT fotoke FROM DBPERMATA.OCR_USER WHERE userid = 'SURVEYOR'"));
    }

    @Test
    public void theDailyOcrQuotaIsKept() throws Exception {
        AppHost host = ApplicantTest.applicantForm();
        // A row already counting 2 photos today for this user makes btocr skip FotoOCRActivity. It
        // opens NasabahOcrActivity directly with the repeat-photo toast.
        TdsServer.update("INSERT INTO DBPERMATA.OCR_USER (kodecbg, userid, fotoke, tanggal) VALUES ('001', 'SURVEYOR', 2, CURRENT_DATE)");
        host.click("btocr");
        assertEquals(NasabahOcrActivity.class, host.activity().getClass());
        assertEquals("Pernah melakukan Foto yang sama\nLebih dari 1X", ShadowToast.getTextOfLatestToast());
    }
}
