/*
 * Covers the offline path. Data is kept in the phone's SQLite database through DataHelper while
 * signed out, then either sent later from the online applicant form or surveyed, stored and
 * deleted from the offline list. The tests query the local tables through DataHelper to confirm
 * that rows were stored, moved or removed, and check the photo file on external storage.
 */
package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import id.rudy.mypfi_mobilesurvey.activity.ListSurveiOffActivity;
import id.rudy.mypfi_mobilesurvey.activity.Survei2OffActivity;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;

/** The offline survey list and form, from the sign-in screen's offline menu. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Test
    public void anApplicantEnteredOfflineIsSentLaterFromTheApplicantForm() throws Exception {
        // The applicant is entered from the sign-in screen's offline 'debitur' menu without
        // signing in.
        AppHost host = SignInTest.toSignIn(AppHost.DEVICE_ID);
        host.click("btmenu").item("debitur");
        host.type("etKTP", "3275016666660006").click("ceknoktp");
        host.type("etNAMA", "DEWI 1").type("etALAMAT", "JL. MAWAR 9").type("etRT", "1").type("etRW", "2");
        host.type("etTEMPATLAHIR", "BEKASI").type("etTGLLAHIR", "01/02/1990");
        host.click("oWANITA").click("oBKAWIN").click("oTUNGGAL").click("oKONSBARU");
        // The name typed above contains the digit '1', so the save is refused with an error on
        // etNAMA that names that character.
        host.type("etKK", "3275010101010001").type("etAO", "12001").click("btSIMPAN");
        assertEquals("Nama tidak boleh ada Char : 1",
                host.activity().<android.widget.EditText>findViewById(R.id.etNAMA).getError().toString());
        // After the name is corrected, two btSIMPAN clicks and 'Ya' store the record offline.
        host.type("etNAMA", "DEWI LESTARI").click("btSIMPAN").click("btSIMPAN").dialog("Ya");
        assertEquals("Data berhasil disimpan", ShadowToast.getTextOfLatestToast());

        host.back();
        host.type("userid", "surveyor").type("pass", "rahasia").click("cpButton");
        // After signing in, the online applicant form's lookup of the same KTP number finds the
        // offline entry and shows its name.
        host.item("nav_survei").row("grid_view_image_text", 0);
        host.type("etKTP", "3275016666660006").click("ceknoktp");
        assertTrue(host.texts().contains("DEWI LESTARI"));
        // Picking the first etCAMAT entry completes the form before it is saved and sent.
        host.click("etCAMAT").row("itemListCariKode", 0).click("btSIMPAN").click("btSIMPAN").dialog("Ya");
        assertEquals("Data debitur tersimpan", ShadowToast.getTextOfLatestToast());
        // Sending the applicant leaves datasurveioff empty, so no offline copy of it remains.
        Cursor c = new DataHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select * from datasurveioff", null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void anOfflineApplicantIsSurveyedAndKeptOnThePhone() throws Exception {
        // Seeds one offline applicant directly. kode and noktp both hold the KTP number, which
        // later appears as kodesql in survei2off and in the photo file name.
        SQLiteDatabase db = new DataHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("insert into datasurveioff(kodecbg, kodeao, kode, noktp, nama, alamat, stspemohon, stskons)"
                + " values ('001', '12001', '3275017777770007', '3275017777770007', 'YANTI SUSANTI', 'JL. SEROJA 7', '2', '1')");
        // a new process: the list's photo folder (a static) starts empty, as no earlier test's sandbox left it
        java.lang.reflect.Field folder = ListSurveiOffActivity.class.getDeclaredField("strSDCardPathName");
        folder.setAccessible(true);
        folder.set(null, "");
        AppHost host = SignInTest.toSignIn(AppHost.DEVICE_ID);
        host.click("btmenu").item("dtsurvei");
        assertEquals(ListSurveiOffActivity.class, host.activity().getClass());
        // fabGetData loads the list from the local table, and the single seeded row gives one
        // item.
        host.click("fabGetData");
        assertEquals(1, ((ListView) host.view("lvListSurvey")).getAdapter().getCount());

        host.row("lvListSurvey", 0).dialog("Lanjut Survey");
        assertEquals(Survei2OffActivity.class, host.activity().getClass());
        // With amount, tenor and instalment filled and the consumer photo taken, btnsimpan stores
        // the survey and returns to the list. The instalment is read back below as the text
        // '800000'.
        host.type("etnilaicair", "8000000").type("ettenor", "12").type("etang", "800000").click("ivkonsumen").click("btnsimpan");
        assertEquals("Data survei tersimpan", ShadowToast.getTextOfLatestToast());
        assertEquals(ListSurveiOffActivity.class, host.activity().getClass());
        Cursor c = db.rawQuery("select ang from survei2off where kodesql = '3275017777770007'", null);
        assertTrue(c.moveToFirst());
        assertEquals("800000", c.getString(0));
        c.close();

        // The consumer photo is written under external storage's Pfi folder, named from the KTP
        // number with a _KONSUMEN suffix.
        java.io.File photo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Pfi/XXX3275017777770007_KONSUMEN.jpg");
        assertTrue(photo.length() > 0);
        // 'Hapus' first shows a summary noting that the consumer photo exists. Confirming with
        // 'Ya' empties datasurvei2off and deletes the photo file.
        host.row("lvListSurvey", 0).dialog("Hapus");
        assertTrue(host.texts().stream().anyMatch(t -> t.contains("Foto Konsumen : Ada")));
        host.dialog("Ya");
        c = db.rawQuery("select * from datasurvei2off", null);
        assertEquals(0, c.getCount());
        c.close();
        assertFalse(photo.exists());
    }
}
