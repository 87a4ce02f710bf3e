/*
 * Converts between Base64 text and bytes: decodeBase64 maps each character of the standard
 * alphabet to a 6-bit value and packs every four values into three bytes, while encodeBase64 works
 * out the output size from a Base64Encoder's padding and chunking flags and lets that encoder fill
 * the buffer.
 */
package cn.domob.ads;

import java.io.UnsupportedEncodingException;

public class Base64Util {
	/**
	 * Private constructor; the class offers only static methods.
	 */
	private Base64Util() {
	}

	/**
	 * 解码
	 * 
	 * @param base64
	 *            即将解码的字符串
	 */
	public static byte[] decodeBase64(String base64) throws UnsupportedEncodingException {
		byte[] raw;
		// An empty string yields null rather than an empty array.
		if (base64.length() == 0)
			raw = null;
		else {
			byte[] base64Bytes = base64.getBytes("iso-8859-1");
			// Upper bound for the output: each four input characters give three bytes, and skipped
			// whitespace only lowers the real count.
			byte[] uuEncodedData = new byte[base64Bytes.length * 3 / 4];

			byte[] fourByteBlock = new byte[4];

			int bytesProcessed = 0;
			int totalBytesProcessed = 0;
			int encodedCharactersCount = 0;
			int paddingCount = 0;

			for (int idxValue = 0; idxValue < base64Bytes.length; idxValue++) {
				// ASCII ranges: A-Z map to 0-25, a-z to 26-51, digits to 52-61, '+' to 62 and '/'
				// to 63.
				if ((base64Bytes[idxValue] >= 65) && (base64Bytes[idxValue] < 91)) {
					fourByteBlock[encodedCharactersCount] = ((byte) (base64Bytes[idxValue] - 65));
					encodedCharactersCount++;
				} else if ((base64Bytes[idxValue] >= 97) && (base64Bytes[idxValue] < 123)) {
					fourByteBlock[encodedCharactersCount] = ((byte) (base64Bytes[idxValue] - 71));
					encodedCharactersCount++;
				} else if ((base64Bytes[idxValue] >= 48) && (base64Bytes[idxValue] < 58)) {
					fourByteBlock[encodedCharactersCount] = ((byte) (base64Bytes[idxValue] + 4));
					encodedCharactersCount++;
				} else if (base64Bytes[idxValue] == 43) {
					fourByteBlock[encodedCharactersCount] = 62;
					encodedCharactersCount++;
				} else if (base64Bytes[idxValue] == 47) {
					fourByteBlock[encodedCharactersCount] = 63;
					encodedCharactersCount++;
				} else if (base64Bytes[idxValue] == 61) {
					fourByteBlock[encodedCharactersCount] = 0;
					paddingCount++;
					encodedCharactersCount++;
				} else if ((base64Bytes[idxValue] != 10) && (base64Bytes[idxValue] != 13)
						&& (base64Bytes[idxValue] != 32)
						&& (base64Bytes[idxValue] != 9)) {
					throw new RuntimeException("Illegal character found in encoded string!");
				}

				// Line breaks, spaces and tabs are skipped without being counted; characters left
				// over after the last full group of four are dropped.
				if (encodedCharactersCount != 4) {
					continue;
				}

				int value = fourByteBlock[0] << 18 | fourByteBlock[1] << 12 | fourByteBlock[2] << 6
						| fourByteBlock[3];

				uuEncodedData[(bytesProcessed++)] = ((byte) (value >> 16));
				uuEncodedData[(bytesProcessed++)] = ((byte) (value >> 8 & 0xFF));
				uuEncodedData[(bytesProcessed++)] = ((byte) (value & 0xFF));

				totalBytesProcessed += 3;

				encodedCharactersCount = 0;
			}

			// Each '=' trims one byte from the tail, e.g. "TWE=" packs three bytes and keeps only
			// the first two.
			raw = new byte[totalBytesProcessed - paddingCount];
			System.arraycopy(uuEncodedData, 0, raw, 0, totalBytesProcessed - paddingCount);
		}

		return raw;

	}

	/**
	 * 编码
	 * 
	 * @param input
	 *            即将编码的数据
	 */
	public static byte[] encodeBase64(byte[] input) {
		int len = input.length;
		Base64Encoder encoder = new Base64Encoder();
		int outputLen = len / 3 * 4;

		// Bytes to be padded.
		if (encoder.padding) {
			if ((len % 3) > 0)
				outputLen += 4;
		} else {
			switch (len % 3) {
			case 1:
				outputLen += 2;
				break;
			case 2:
				outputLen += 3;
				break;
			}
		}

		// one line separator per 57 input bytes
		if (encoder.chunked && len > 0) {
			// For 58 input bytes this adds (57/57+1) = 2 separators, each two bytes long when CRLF
			// is used.
			outputLen += ((len - 1) / 57 + 1) * (encoder.useCrlf ? 2 : 1);
		}

		encoder.buffer = new byte[outputLen];

		// Do it
		encoder.encode(input, len);

		assert encoder.position == outputLen;

		return encoder.buffer;

	}

}
