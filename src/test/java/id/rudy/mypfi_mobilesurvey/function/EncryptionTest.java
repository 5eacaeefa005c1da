package id.rudy.mypfi_mobilesurvey.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The sign-in password check: what encryptAndEncode stores, decodeAndDecrypt gives back, and only with its key. */
public class EncryptionTest {

    @Test
    public void passwordRoundTripsAndAnotherKeyFails() throws Exception {
        Encryption enc = new Encryption();
        String stored = enc.encryptAndEncode("rahasia123");
        assertNotEquals("rahasia123", stored);
        assertEquals("rahasia123", new String(enc.decodeAndDecrypt(stored)));
        try {
            String other = new String(Encryption.decodeAndDecrypt(stored, "another-key-1234"));
            assertNotEquals("rahasia123", other);
        } catch (javax.crypto.BadPaddingException expected) {
            // a wrong key usually breaks the padding
        }
        try {
            enc.decodeAndDecrypt("not-a-stored-password");
            fail("garbage must not decrypt");
        } catch (Exception expected) {
        }
    }
}
