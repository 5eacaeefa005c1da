/*
 * Starts the app through AppHost on a given device id, waits out the splash, and drives the
 * sign-in screen. toSignIn and signIn are the shared entry points that the other test classes use.
 * The tests check where sign-in leads: the activity shown, the session stored in shared
 * preferences, the local lookup tables, the refusal toasts and which menu items each user's level
 * and department get.
 */
package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import id.rudy.mypfi_mobilesurvey.activity.LoginActivity;
import id.rudy.mypfi_mobilesurvey.activity.MainActivity;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.fragment.HomeFragment;

/** Start and sign-in, through the splash and the sign-in screen, against the SQL Server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /** A phone no seeded user has registered. */
    static final String OTHER_DEVICE = "ffff0000ffff0000";

    /**
     * The four-second wait lets the splash hand over. The assertion guarantees that every caller
     * starts on the sign-in screen.
     */
    static AppHost toSignIn(String deviceId) throws Exception {
        AppHost host = new AppHost(deviceId).launch();
        host.waitFor(4000);
        assertEquals(LoginActivity.class, host.activity().getClass());
        return host;
    }

    static AppHost signIn(String deviceId, String user, String password) throws Exception {
        // Returns the host right after cpButton is pressed, whether sign-in succeeded or not, so
        // callers check the outcome themselves.
        return toSignIn(deviceId).type("userid", user).type("pass", password).click("cpButton");
    }

    @Test
    public void surveyorSignsInToTheHomeScreen() throws Exception {
        AppHost host = signIn(AppHost.DEVICE_ID, "surveyor", "rahasia");
        assertEquals(MainActivity.class, host.activity().getClass());
        // The signed-in user id is kept upper case under xuserid in the mysession preferences.
        assertEquals("SURVEYOR", host.activity().getSharedPreferences("mysession", Context.MODE_PRIVATE)
                .getString("xuserid", ""));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ANDI SURVEYOR"));
        assertNotNull(((MainActivity) host.activity()).getSupportFragmentManager().findFragmentByTag("home"));
        // The home screen shows the surveyor's own code.
        assertTrue(host.texts().contains("12001"));
        // the sign-in refills the lookup lists the offline applicant form picks from
        android.database.Cursor c = new DataHelper(host.activity()).getReadableDatabase().rawQuery("select d.keterangan,"
                + " l.kodepos, a.keterangan from tbldati d, tbllurah l, tblao a where d.kode = '3201' and a.kode = '12001'", null);
        // All three lookup tables must be filled for this cross join to return a row at all.
        assertTrue(c.moveToFirst());
        assertEquals("BEKASI TIMUR 17111 ANDI SURVEYOR", c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
        c.close();
    }

    @Test
    public void aSurveyorWithPaymentsStillToSendSignsInAgain() throws Exception {
        AppHost host = signIn(AppHost.DEVICE_ID, "surveyor", "rahasia");
        host.item("nav_log_out").dialog("Ya");
        new DataHelper(host.activity()).getWritableDatabase()
                .execSQL("insert into outbox2(nopk, ke, tglprint, kodeao) values ('001100001','1','2026-01-01 10:00','12001')");
        host.type("userid", "surveyor").type("pass", "rahasia").click("cpButton");
        assertEquals(MainActivity.class, host.activity().getClass());
    }

    @Test
    public void refusedSignInsStayWithTheCodesMessage() throws Exception {
        AppHost host = signIn(AppHost.DEVICE_ID, "surveyor", "salah");
        assertEquals(LoginActivity.class, host.activity().getClass());
        // Each refusal keeps the sign-in screen open and shows its own message: wrong password,
        // unknown user and empty password.
        assertEquals("Login Gagal ! \nUsername/Password tidak ditemukan/Salah", ShadowToast.getTextOfLatestToast());

        host.type("userid", "nobody").type("pass", "rahasia").click("cpButton");
        assertEquals("User tidak terdaftar !\n/Posko user belum diregister", ShadowToast.getTextOfLatestToast());

        host.type("userid", "surveyor").type("pass", "").click("cpButton");
        assertEquals("Masukkan Username dan Password", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, host.activity().getClass());
    }

    @Test
    public void staffOnAnotherUsersPhoneIsRefused() throws Exception {
        AppHost host = signIn(OTHER_DEVICE, "surveyor", "rahasia");
        assertEquals(LoginActivity.class, host.activity().getClass());
        // The surveyor is tied to a registered phone, so the same credentials are refused on the
        // unregistered one. The manager and regional users are let in on that phone.
        assertEquals("Login Gagal ! (REG_DEV) \nImei belum terdaftar", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menusFollowLevelAndDepartment() throws Exception {
        AppHost manager = signIn(OTHER_DEVICE, "manager", "rahasia");
        assertEquals(MainActivity.class, manager.activity().getClass());
        Menu drawer = ((NavigationView) manager.activity().findViewById(R.id.nav_view)).getMenu();
        assertTrue(drawer.findItem(R.id.nav_utility).isVisible());
        assertTrue(drawer.findItem(R.id.nav_cs).isVisible());
        Menu bottom = ((BottomNavigationView) manager.activity().findViewById(R.id.bottom_navigation)).getMenu();
        // The manager gets the utility and CS drawer items and the notification item in the bottom
        // bar.
        assertNotNull(bottom.findItem(R.id.action_notif));

        manager.item("nav_log_out").dialog("Ya");
        assertEquals(LoginActivity.class, manager.activity().getClass());
        AppHost cashier = manager.type("userid", "kasir").type("pass", "rahasia").click("cpButton");
        Menu finance = ((BottomNavigationView) cashier.activity().findViewById(R.id.bottom_navigation)).getMenu();
        assertNull(finance.findItem(R.id.action_notif));
        // The cashier's bottom bar has three items and no notification item, and the utility
        // drawer item is hidden.
        assertEquals(3, finance.size());
        assertFalse(((NavigationView) cashier.activity().findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_utility).isVisible());
    }

    @Test
    public void splashGoesToTheHomeScreenWhenASessionIsStored() throws Exception {
        AppHost first = signIn(AppHost.DEVICE_ID, "surveyor", "rahasia");
        assertEquals(MainActivity.class, first.activity().getClass());
        // The session stored by the first sign-in is still there at the second launch, so the
        // splash goes straight to the home screen without the sign-in screen.
        AppHost again = new AppHost().launch();
        again.waitFor(4000);
        assertEquals(MainActivity.class, again.activity().getClass());
        assertTrue(((MainActivity) again.activity()).getSupportFragmentManager().findFragmentByTag("home") instanceof HomeFragment);
    }
}
