package unnamed;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The card payment page's form encryption: the message is AES-encrypted (CBC, PKCS5 padding) with
 * the vendor's key as key and initialisation vector, and sent as "@" and upper-case hex.
 */
public class CryptUtils {

	public static String encrypt(String charset, String key, String message) throws Exception {
		// The key's bytes are also the IV, so in this charset they must be exactly 16 bytes.
		byte[] keyBytes = key.getBytes(charset);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
		return "@" + toHex(cipher.doFinal(message.getBytes(charset)));
	}

	/**
	 * MD5 of the message followed by the key, in hex.
	 */
	public static String computeMac(String charset, String key, String message) throws Exception {
		return toHex(MessageDigest.getInstance("MD5").digest((message + key).getBytes(charset)));
	}

	public static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// Two upper-case digits per byte, taken unsigned: byte -1 gives "FF", byte 10 gives
			// "0A".
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}
}
