package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import id.rudy.mypfi_mobilesurvey.activity.LoginActivity;
import id.rudy.mypfi_mobilesurvey.activity.MainActivity;

/** Sign-in from the start: the splash, then the sign-in screen, against the SQL Server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    static AppHost toSignIn() throws Exception {
        AppHost host = new AppHost().launch();
        host.waitFor(4000);
        assertEquals(LoginActivity.class, host.activity().getClass());
        return host;
    }

    @Test
    public void surveyorSignsInToTheHomeScreen() throws Exception {
        AppHost host = toSignIn();
        host.type("userid", "surveyor").type("pass", "rahasia").click("cpButton");
        assertEquals(MainActivity.class, host.activity().getClass());
        assertEquals("SURVEYOR", host.activity().getSharedPreferences("mysession", Context.MODE_PRIVATE)
                .getString("xuserid", ""));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ANDI SURVEYOR"));
    }

    @Test
    public void wrongPasswordStaysOnSignIn() throws Exception {
        AppHost host = toSignIn();
        host.type("userid", "surveyor").type("pass", "salah").click("cpButton");
        assertEquals(LoginActivity.class, host.activity().getClass());
        assertEquals("Login Gagal ! \nUsername/Password tidak ditemukan/Salah", ShadowToast.getTextOfLatestToast());
    }
}
