/*
 * Derives a request signature from a parameter string, a URL and an app key. sign packs the last
 * four bytes of the parameter and the URL's byte length into a 10-byte buffer, folds the key into
 * its tail with mixBytes and hashes the result with MD5. The first four digest bytes are replaced
 * by the seconds timestamp XORed with a random nonce, xorChain spreads them across the rest, and
 * the hex form gets the "01" prefix. The caller receives the millisecond timestamp and the nonce
 * with the signature.
 */
package cn.domob.ads;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

final class Signer {

	private static LogTag logger = new LogTag(Signer.class.getSimpleName());

	private static String prefix = "01";

	/**
	 * Reading past the end gives 0, which pads short inputs in mixBytes and xorChain.
	 */
	private static byte byteAt(int index, byte[] bytes) {
		if (index >= bytes.length)
			return 0;
		return bytes[index];
	}

	/**
	 * Builds the timestamp, a random nonce and a signature derived from the
	 * given values, the current time and the nonce.
	 */
	static SignedParams sign(String param, String url, String appkey) {
		// The padding keeps the four-byte copy below from going under index zero; for example,
		// "abc" becomes "abcaaaaaa".
		if (param.length() < 5) {
			param = param + "aaaaaa";
		}
		SignedParams signedParams = new SignedParams();
		try {
			byte[] code = param.getBytes("UTF-8");
			byte[] urla = url.getBytes("UTF-8");
			byte[] urlb = appkey.getBytes("UTF-8");
			byte[] buf = new byte[10];
			for (int i = code.length - 1, j = 3; i >= code.length - 4; i--, j--) {
				buf[j] = code[i];
			}
			int temp = urla.length;
			// Only the low 16 bits of the URL byte length are kept; for example, a length of 300
			// gives 0x01 and 0x2C.
			buf[4] = (byte) ((temp & 0xFF00) >> 8);
			buf[5] = (byte) (temp & 0x00FF);
			byte[] md5temp = md5(new String(mixBytes(urlb, buf)));
			long now = System.currentTimeMillis();
			signedParams.setTimestamp(String.valueOf(now));
			// The nonce lies in the range 0 to 2147483646.
			int nonce = (int) (Math.random() * 2147483647);
			signedParams.setNonce(String.valueOf(nonce));
			int timestamp = (int) (now / 1000) ^ nonce;
			byte[] timebyte = new byte[4];
			timebyte[0] = (byte) (timestamp & 0x000000FF);
			timebyte[1] = (byte) ((timestamp & 0x0000FF00) >> 8);
			timebyte[2] = (byte) ((timestamp & 0x00FF0000) >> 16);
			// The shift is arithmetic, but the cast to byte keeps only the low 8 bits, so the top
			// byte is correct whatever the sign.
			timebyte[3] = (byte) ((timestamp & 0xFF000000) >> 24);
			for (int i = 0; i < 4; i++) {
				// The four bytes go into the digest reversed, most significant first.
				md5temp[3 - i] = timebyte[i];
			}
			byte[] b = xorChain(md5temp);
			String sigal = prefix + toHex(b);
			signedParams.setSignature(sigal);
		} catch (UnsupportedEncodingException e) {
		}
		return signedParams;
	}

	private static byte[] md5(String content) {
		byte[] b = null;
		if (content.length() != 0) {
			try {
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				messageDigest.reset();
				messageDigest.update(content
						.getBytes("UTF-8"));
				b = messageDigest.digest();
			} catch (Exception e) {

			}
		}
		return b;
	}

	// XORs every following 4-byte block with the first block, in place
	private static byte[] xorChain(byte[] bytes) {
		// For a 16-byte digest, bytes 4 to 7, 8 to 11 and 12 to 15 are each XORed with bytes 0 to
		// 3.
		int i = 4;
		while (i <= bytes.length - 4) {
			int j = 3;
			for (; j >= 0; j--) {
				bytes[(i + 3 - j)] = (byte) (bytes[(3 - j)] ^ byteAt(
						i + 3 - j, bytes));
			}
			i += 4;
		}
		return bytes;
	}

	// Folds the source in 4-byte blocks into bytes 6..9 of the target
	private static byte[] mixBytes(byte[] source,
			byte[] target) {
		// For a 10-byte key, i takes the values 3, 7 and 11: the first block is copied into
		// target[6..9] and the next two are XORed in, with bytes past the end counting as 0.
		for (int i = 3; i < source.length + 3; i += 4) {
			if (i < 4) {
				for (int k = 3; k >= 0; k--) {
					target[(9 - k)] = byteAt(i - k, source);
				}
			} else {
				for (int k = 3; k >= 0; k--) {
					target[(9 - k)] = (byte) (target[(9 - k)] ^ byteAt(
							i - k, source));
				}
			}
		}
		return target;

	}

	/**
	 * Each byte becomes two uppercase hex digits, so a 16-byte digest gives 32 characters and the
	 * signature 34 with its prefix.
	 */
	private static String toHex(byte[] bytes) {
		StringBuilder builder = new StringBuilder("");
		for (int i = 0; i < bytes.length; i++) {
			int j = bytes[i];
			if (j < 0)
				j &= 255;
			String str = Integer.toHexString(j);
			if (str.length() == 1)
				str = "0" + str;
			builder.append(str);
		}
		return builder.toString().toUpperCase().trim();
	}
}
