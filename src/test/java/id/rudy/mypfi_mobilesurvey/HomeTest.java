/*
 * Exercises the surveyor's home screen: the bill progress ring and pending-data snackbar, the
 * profile photo from camera, gallery or server, and the sign-out on a new day. Local tables are
 * seeded through DataHelper before sign-in, so the dashboard reads them when it opens. Server rows
 * are changed with TdsServer.update. jpeg compresses AppHost's test picture into bytes that can be
 * stored in the user table's wajah column.
 */
package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import at.grabner.circleprogress.CircleProgressView;
import id.rudy.mypfi_mobilesurvey.activity.LoginActivity;
import id.rudy.mypfi_mobilesurvey.activity.SettingsActivity;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import sqlserver.TdsServer;

/** The home dashboard, the profile photo and the daily sign-in, for a surveyor signed in from the start. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void dashboardCountsBillsAndOpensThePendingData() throws Exception {
        SQLiteDatabase db = new DataHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Of the four bills, only the three for officer 12001 count, and only one of those is paid
        // Y. The ring therefore shows 1 of 3, 33.3, and the T and null rows both count as unpaid.
        db.execSQL("insert into tagihan(nopk, ke, nopkke, kodeao, paid) values ('001100001','1','001100001-1','12001','Y')");
        db.execSQL("insert into tagihan(nopk, ke, nopkke, kodeao, paid) values ('001100001','2','001100001-2','12001','T')");
        db.execSQL("insert into tagihan(nopk, ke, nopkke, kodeao, paid) values ('001100002','1','001100002-1','12001',null)");
        db.execSQL("insert into tagihan(nopk, ke, nopkke, kodeao, paid) values ('001100003','1','001100003-1','99999','Y')");
        // One outbox2 row gives the "Pending data 1 items" text.
        db.execSQL("insert into outbox2(nopk, ke, tglprint) values ('001100001','1','2026-01-01 10:00')");

        AppHost host = SignInTest.signIn(AppHost.DEVICE_ID, "surveyor", "rahasia");
        CircleProgressView progress = (CircleProgressView) host.view("pieProgressTagihan");
        assertEquals(100f / 3, progress.getValue(), 0.01f);
        assertTrue(host.texts().contains("Pending data 1 items"));
        host.click("snackbar_action");
        assertEquals(SettingsActivity.class, host.activity().getClass());
        // The snackbar opens the settings screen on its pending-items page through the FRAGMENT_ID
        // extra.
        assertEquals(SettingsActivity.PENDING_ITEMS, host.activity().getIntent().getIntExtra("FRAGMENT_ID", 0));
    }

    @Test
    public void profilePhotoComesFromTheCameraTheGalleryOrTheServer() throws Exception {
        AppHost host = SignInTest.signIn(AppHost.DEVICE_ID, "surveyor", "rahasia");
        // The profile photo lives at profile/001SURVEYOR.jpg under the session's xpathdir.
        String profile = host.activity().getSharedPreferences("mysession", Context.MODE_PRIVATE).getString("xpathdir", "")
                + "profile/001SURVEYOR.jpg";
        host.click("fabfotoprofile").click("fabcamera");
        assertTrue(new File(profile).length() > 0);
        // Each source is tested on its own: the file is deleted before the next one writes it.
        new File(profile).delete();
        host.click("fabgallery");
        assertTrue(new File(profile).length() > 0);
        new File(profile).delete();

        host.click("fabsync");
        // With no wajah stored for the user, sync reports nothing found; once a JPEG is stored,
        // sync writes the file again.
        assertEquals("Data foto tidak ditemukan!", ShadowToast.getTextOfLatestToast());
        TdsServer.update("UPDATE DBPERMATA.TBLUSER SET wajah = ? WHERE userid = 'SURVEYOR'", (Object) jpeg());
        host.click("fabsync");
        assertEquals("Sync foto selesai!", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(profile).length() > 0);
    }

    @Test
    public void aNewDaySignsTheUserOutAgain() throws Exception {
        AppHost host = SignInTest.signIn(AppHost.DEVICE_ID, "surveyor", "rahasia");
        SQLiteDatabase db = new DataHelper(host.activity()).getWritableDatabase();
        // Backdating the last sign-in to an earlier day means a fresh launch ends on LoginActivity
        // after its 4-second wait, with the session preferences cleared.
        db.execSQL("update parameter2 set tgllogin = '2020-01-01 07:00'");
        AppHost nextDay = new AppHost().launch();
        nextDay.waitFor(4000);
        assertEquals(LoginActivity.class, nextDay.activity().getClass());
        assertTrue(host.activity().getSharedPreferences("mysession", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    static byte[] jpeg() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // AppHost's picture as a JPEG at quality 80.
        AppHost.picture().compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
