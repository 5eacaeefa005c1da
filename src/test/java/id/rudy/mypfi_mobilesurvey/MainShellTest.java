/*
 * Drives the main screen and the sign-in screen through an AppHost and checks each step by the
 * screen class shown, the latest toast, dialog text, saved shared preferences or files written.
 * Each test starts a fresh host. SignInTest.toSignIn leaves it on the sign-in screen, and
 * SignInTest.signIn signs in with a given device id and account, so the device and account decide
 * which menus are there. TdsServer.update changes server rows between steps. The app sees a change
 * at the next click that makes it query the server, so each assertion follows a click that reads
 * again.
 */
package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import id.rudy.mypfi_mobilesurvey.activity.AboutUsActivity;
import id.rudy.mypfi_mobilesurvey.activity.ListSurveiOffActivity;
import id.rudy.mypfi_mobilesurvey.activity.LoginActivity;
import id.rudy.mypfi_mobilesurvey.activity.MainActivity;
import id.rudy.mypfi_mobilesurvey.activity.NasabahOffActivity;
import id.rudy.mypfi_mobilesurvey.activity.SettingsActivity;
import id.rudy.mypfi_mobilesurvey.activity.TblKorwilActivity;
import id.rudy.mypfi_mobilesurvey.fragment.Korwil_BelumSurveiFragment;
import id.rudy.mypfi_mobilesurvey.fragment.Manager_SurveiFragment;
import sqlserver.TdsServer;

/** The main shell's jobs, from the start: update, offline menu, drawer and bottom bar, settings. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * With no TBLVERSI row newer than the app, the update check toasts that the app is current.
     * Once version 51 is inserted, the same check offers the update, downloads the APK and fires
     * an install intent.
     */
    @Test
    public void updateCheckDownloadsTheNewVersionAndOpensTheInstaller() throws Exception {
        AppHost host = SignInTest.toSignIn(AppHost.DEVICE_ID);
        host.click("tvupdate");
        assertEquals("Aplikasi sudah terupdate", ShadowToast.getTextOfLatestToast());

        // versioncode 51 is the value expected later as xversioncode in mysession. The urlapk
        // points the download at a server on the loopback address.
        TdsServer.update("INSERT INTO DBPERMATA.TBLVERSI (versioncode, versionname, minversion, urlapk, urlapk2, tglrilis) "
                + "VALUES (51, '2.3.0', 50, 'http://127.0.0.1:18080/apk/appsurvey.apk', '', CURRENT_DATE)");
        host.click("tvupdate");
        assertTrue(host.texts().contains("Update terbaru telah tersedia."));
        host.dialog("Update");
        File apk = new File(host.activity().getExternalFilesDir("") + "/Pfi/appsurvey.apk");
        assertTrue(apk.exists() && apk.length() > 0);
        // The install step's intent is the latest one fired. Either the package-install action or
        // the unknown-app-sources settings action is accepted, since Android shows the latter
        // while installing from this app is not yet allowed.
        Intent last = host.fired.get(host.fired.size() - 1);
        assertTrue(last.getAction(), Intent.ACTION_INSTALL_PACKAGE.equals(last.getAction())
                || Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(last.getAction()));
        assertEquals(51, host.activity().getSharedPreferences("mysession", Context.MODE_PRIVATE).getInt("xversioncode", 0));
    }

    @Test
    public void aNewerVersionIsRemindedAtEachStartAndLeadsToSettings() throws Exception {
        // This test starts from a bare host and seeds the newer version before launch, so the
        // reminder appears during the first sign-in and not on a menu click.
        AppHost host = new AppHost();
        TdsServer.update("INSERT INTO DBPERMATA.TBLVERSI (versioncode, versionname, minversion, urlapk, urlapk2, tglrilis) "
                + "VALUES (51, '2.3.0', 50, 'http://127.0.0.1:18080/apk/appsurvey.apk', '', CURRENT_DATE)");
        // Gives the launch 4000 ms before the sign-in fields are typed.
        host.launch().waitFor(4000);
        host.type("userid", "surveyor").type("pass", "rahasia").click("cpButton");
        assertTrue(host.texts().contains("Versi 2.3.0 telah tersedia."));
        host.dialog("Lanjut");
        // Accepting the reminder with 'Lanjut' lands on SettingsActivity, not the main screen.
        assertEquals(SettingsActivity.class, host.activity().getClass());
    }

    @Test
    public void offlineMenuOpensTheOfflineScreens() throws Exception {
        // The offline menu is opened from the sign-in screen without signing in.
        AppHost host = SignInTest.toSignIn(AppHost.DEVICE_ID);
        host.click("btmenu").item("debitur");
        assertEquals(NasabahOffActivity.class, host.activity().getClass());
        // back() returns to the sign-in screen so btmenu can be clicked again.
        host.back();
        host.click("btmenu").item("dtsurvei");
        assertEquals(ListSurveiOffActivity.class, host.activity().getClass());
    }

    @Test
    public void drawerAndBottomBarOpenTheirScreensAndSignOutEndsTheSession() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia");
        host.item("action_aboutus");
        // The about action shows a dialog containing the version name. It is dismissed through
        // ShadowDialog because it is not answered through host.dialog.
        assertTrue(host.texts().contains("2.2.9J-4"));
        ShadowDialog.getLatestDialog().dismiss();

        host.item("nav_about_us");
        assertEquals(AboutUsActivity.class, host.activity().getClass());
        host.back();
        host.item("nav_settings");
        assertEquals(SettingsActivity.class, host.activity().getClass());
        // The settings screen's ViewPager holds four pages. Other tests reach its 'Fixer' and
        // 'User' tabs by name.
        assertEquals(4, ((ViewPager) host.view("pager")).getAdapter().getCount());
        host.back();

        // The utility grid's first two cells swap the fragment in MainActivity's flFRAGMENT, and
        // the third starts TblKorwilActivity. Each check reopens the utility page after back().
        host.item("nav_utility").row("grid_view_image_text", 0);
        assertTrue(((MainActivity) host.activity()).getSupportFragmentManager()
                .findFragmentById(R.id.flFRAGMENT) instanceof Manager_SurveiFragment);
        host.back().item("nav_utility").row("grid_view_image_text", 1);
        assertTrue(((MainActivity) host.activity()).getSupportFragmentManager()
                .findFragmentById(R.id.flFRAGMENT) instanceof Korwil_BelumSurveiFragment);
        host.back().item("nav_utility").row("grid_view_image_text", 2);
        assertEquals(TblKorwilActivity.class, host.activity().getClass());
        host.back();

        // Confirming sign-out with 'Ya' returns to LoginActivity and removes xuserid from
        // mysession.
        host.item("nav_log_out").dialog("Ya");
        assertEquals(LoginActivity.class, host.activity().getClass());
        assertFalse(host.activity().getSharedPreferences("mysession", Context.MODE_PRIVATE).contains("xuserid"));
    }

    @Test
    public void theBranchsFixerCommandRunsFromSettings() throws Exception {
        // The fixer row inserted below carries kodecbg '001' and kodeao '12001', which match this
        // surveyor's sign-in on DEVICE_ID. With no row, the fixer answers 'No process found'.
        AppHost host = SignInTest.signIn(AppHost.DEVICE_ID, "surveyor", "rahasia").item("nav_settings").tab("Fixer");
        host.click("btnfixer");
        assertEquals("No process found", ShadowToast.getTextOfLatestToast());
        // With kode '1', the stored insert is executed and the fixer toasts 'Proses Selesai'.
        TdsServer.update("INSERT INTO DBPERMATA.TBLFIXER (kodecbg, kodeao, kode, perintah)"
                + " VALUES ('001', '12001', '1', 'insert into tbloff (kode, keterangan) values (''99'', ''DIPERBAIKI'')')");
        host.click("btnfixer");
        assertEquals("Proses Selesai", ShadowToast.getTextOfLatestToast());
        // With no WHERE clause this changes every TBLFIXER row, which here is the single row just
        // inserted. With kode '2', the stored select runs, and its result in the toast shows that
        // the earlier insert took effect.
        TdsServer.update("UPDATE DBPERMATA.TBLFIXER SET kode = '2', perintah = 'select keterangan from tbloff where kode = ''99'''");
        host.click("btnfixer");
        assertEquals("DIPERBAIKI", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChangeTakesEffectAtTheNextSignIn() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia");
        host.item("nav_settings").tab("User");
        // A 3-character new password gets the minimum-length toast. A wrong old password with a
        // valid new one gets the mismatch toast. The right old password with 'baru123' succeeds.
        host.type("etpasslama", "rahasia").type("etpassbaru", "abc").click("btn");
        assertEquals("Password baru minimal 4 digit", ShadowToast.getTextOfLatestToast());
        host.type("etpasslama", "keliru").type("etpassbaru", "baru123").click("btn");
        assertEquals("Password tidak sesuai", ShadowToast.getTextOfLatestToast());
        host.type("etpasslama", "rahasia").type("etpassbaru", "baru123").click("btn");
        assertEquals("Password berhasil diubah", ShadowToast.getTextOfLatestToast());

        // After signing out, the old password leaves the app on LoginActivity, and only 'baru123'
        // reaches MainActivity.
        host.back().item("nav_log_out").dialog("Ya");
        host.type("userid", "manager").type("pass", "rahasia").click("cpButton");
        assertEquals(LoginActivity.class, host.activity().getClass());
        host.type("pass", "baru123").click("cpButton");
        assertEquals(MainActivity.class, host.activity().getClass());
    }
}
