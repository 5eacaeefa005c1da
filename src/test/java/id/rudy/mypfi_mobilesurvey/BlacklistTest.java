/*
 * Searches the blacklist from the drawer as the manager. It first checks the three-character
 * minimum on the search text, then a full KTP number that finds a seeded record. That record's
 * detail screen shows its plate and an amount formatted with thousands separators.
 */
package id.rudy.mypfi_mobilesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import id.rudy.mypfi_mobilesurvey.activity.LihatBlacklistActivity;

/** The drawer's blacklist search and a record's details. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

    @Test
    public void aBlacklistedDebtorIsFoundAndShown() throws Exception {
        AppHost host = SignInTest.signIn(SignInTest.OTHER_DEVICE, "manager", "rahasia");
        host.item("nav_blacklist");
        host.type("etcari", "jo").click("btncari");
        assertEquals("Masukkan minimal 3 huruf/angka", ShadowToast.getTextOfLatestToast());
        host.type("etcari", "3201070707770007").click("btncari");
        assertTrue(host.texts().contains("JOKO WIDODO SANTOSA"));
        // Row 0 of the results opens LihatBlacklistActivity for the found record.
        host.row("itemListdata", 0);
        assertEquals(LihatBlacklistActivity.class, host.activity().getClass());
        assertTrue(host.texts().contains("F 1234 AB"));
        assertTrue(host.texts().contains("950,000"));
    }
}
