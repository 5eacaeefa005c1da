/*
 * Encrypts strings with Blowfish and turns the ciphertext into text with the Base64u encoder, and
 * reverses both steps to recover the plaintext. Each static method builds its key, cipher and
 * encoder inside the call, so calls share no state. The instance methods only forward to the
 * static ones with the built-in key. A string can be decrypted only with the same key and the same
 * algorithm constant it was encrypted with.
 */
package id.rudy.mypfi_mobilesurvey.function;

import com.mindprod.base64.Base64u;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class which performs the encryption and decryption
 */
public class Encryption {
    /**
     * Used both to build the key spec and to look up the cipher, so encryption and decryption stay
     * paired only while both use this one value.
     */
    private static final String ALGORITHM = "Blowfish";
    // Character encoding which must be used for the secret data
    private static final String STRING_ENCODING = "UTF-8";
    /**
     * Key used by the instance overloads; changing it makes strings encrypted earlier with it
     * impossible to decrypt through those overloads.
     */
    private static final String DEFAULT_KEY = "<ENCRYPTION_KEY>";
    /**
     * Encrypts and encodes a string
     * @param secret - the secret data to be encrypted and encoded
     * @return - secret data encrypted and encoded to string
     */



    public String encryptAndEncode(final String secret)
            throws BadPaddingException,
            NoSuchAlgorithmException,
            IllegalBlockSizeException,
            UnsupportedEncodingException,
            InvalidKeyException,
            NoSuchPaddingException {

        // Forwards to the static overload with the built-in key.
        return encryptAndEncode(secret, DEFAULT_KEY);
    }
    /**
     * The key's UTF-8 bytes are used directly as key material, with no derivation, so Blowfish's
     * allowed key lengths (32 to 448 bits) apply to that byte count, and init rejects other
     * lengths with InvalidKeyException.
     */
    public static String encryptAndEncode(final String secret, final String encryptionKey)
            throws NoSuchPaddingException,
            NoSuchAlgorithmException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException,
            UnsupportedEncodingException
    {
        final byte[] kbytes = encryptionKey.getBytes(STRING_ENCODING);
        final SecretKeySpec key = new SecretKeySpec(kbytes, ALGORITHM);
        // No mode or padding is named, so the provider's defaults for Blowfish apply, and the
        // decrypting side must run under the same defaults.
        final Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        final Base64u base = new Base64u();
        final byte[] secretBytes = secret.getBytes(STRING_ENCODING);
        // A single doFinal call encrypts the whole input at once; no streaming is done.
        final byte[] secretEncryptedBytes = cipher.doFinal(secretBytes);
        // The result is only readable by the matching Base64u decode in decodeAndDecrypt, not
        // necessarily by other Base64 decoders.
        final String secretEncryptedAndEncoded = base.encode(secretEncryptedBytes);
        return secretEncryptedAndEncoded;
    }
    /**
     * Decrypts an encoded and encrypted string representing a secret data
     * @param secretEncryptedAndEncoded - string representing encoded and encrypted secret data
     * @return - character array representing secret data
     */
    public char[] decodeAndDecrypt(final String secretEncryptedAndEncoded)
            throws BadPaddingException,
            NoSuchAlgorithmException,
            IllegalBlockSizeException,
            UnsupportedEncodingException,
            InvalidKeyException,
            NoSuchPaddingException {
        // Forwards to the static overload with the built-in key.
        return decodeAndDecrypt(secretEncryptedAndEncoded, DEFAULT_KEY);
    }
    /**
     * Mirrors encryptAndEncode step by step in reverse; a wrong key or altered text usually fails
     * in doFinal with BadPaddingException.
     */
    public static char[] decodeAndDecrypt(final String secretEncryptedAndEncoded, final String encryptionKey)
            throws NoSuchPaddingException,
            NoSuchAlgorithmException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException,
            UnsupportedEncodingException
    {
        final byte[] kbytes = encryptionKey.getBytes(STRING_ENCODING);
        final SecretKeySpec key = new SecretKeySpec(kbytes, ALGORITHM);
        final Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);
        final Base64u base = new Base64u();

        final byte[] secretEncryptedBytes = base.decode(secretEncryptedAndEncoded);

        final byte[] secretBytes = cipher.doFinal(secretEncryptedBytes);

        // Decoded as UTF-8 to match the encoding used before encryption.
        final String secret = new String(secretBytes, STRING_ENCODING);

        // Returned as a char array rather than the String itself.
        final char[] secretChars = secret.toCharArray();
        return secretChars;
    }
}
