/*
 * Computes the MD5 digest of a string and returns it as 32 hex characters, using one shared,
 * lazily created instance whose state, count and buffer arrays carry the hash between steps.
 * md5Hex resets that state and feeds the string's bytes to update. update cuts them into 64-byte
 * blocks for processBlock, which mixes each block with the round helpers and adds the result into
 * state. md5Hex then appends the padding and the 8-byte bit length and writes the four state words
 * out as bytes. md5Hex and getInstance are static synchronized and so share the class lock.
 */
package com.ixranor.digest;

/**
 * Md5 计算器
 * 
 */
public final class Md5Digest {

	/**
	 * Padding appended after the message: one byte with only the high bit set, then zeros. update
	 * reads the first 1 to 64 bytes of it and never writes to it.
	 */
	static final byte PADDING[];
	static {
		PADDING = new byte[64];
		PADDING[0] = -128;
	}

	/**
	 * The four chaining words, set by resetState and added to after each block. Only the low 32
	 * bits of each long matter, because the round helpers cast to int and encodeLongs masks out
	 * bytes, so carries above bit 31 are dropped.
	 */
	private long state[];
	/**
	 * count[0] holds the number of message bits fed so far, and (count[0] >>> 3) & 0x3f is how
	 * many bytes are waiting in buffer. count[1] receives the high part of large lengths.
	 */
	private long count[];
	/**
	 * Bytes of a block that is not yet full; they are processed once 64 have been gathered.
	 */
	private byte buffer[];
	private byte[] digest; // 128 bits 数据签名
	private String hexDigest; // 32 bytes HEX 字符签名

	private Md5Digest() {
		state = new long[4];
		count = new long[2];
		buffer = new byte[64];
		digest = new byte[16];
		resetState();
	}

	private static Md5Digest instance = null;

	/**
	 * 获取实例化类（单例模式）
	 * 
	 * @return Md5Digest :静态实例
	 */
	private static synchronized Md5Digest getInstance() {
		if (instance == null) {
			synchronized (Md5Digest.class) {
				if (instance == null)
					instance = new Md5Digest();
			}
		}
		return instance;
	}

	/**
	 * Precondition: byte0 holds at least 64 bytes, and only the first 64 are read. The block is
	 * mixed into local copies so the final additions can chain it onto state.
	 */
	private void processBlock(byte byte0[]) {
		long l = state[0];
		long l1 = state[1];
		long l2 = state[2];
		long l3 = state[3];

		long x[] = new long[16];
		int i = 0;
		for (int k = 0; k < 64; k += 4) {
			// Reads each 4-byte group little-endian, so bytes 01 02 03 04 give the word
			// 0x04030201. toUnsigned stops a negative byte from spreading sign bits over the word.
			x[i] = toUnsigned(byte0[k]) | toUnsigned(byte0[k + 1]) << 8
					| toUnsigned(byte0[k + 2]) << 16
					| toUnsigned(byte0[k + 3]) << 24;
			i++;
		}
		// Four rounds of sixteen steps. Each step updates the next local in the order l, l3, l2,
		// l1, and each round uses its own helper, message-word order and shift amounts.
		l = roundF(l, l1, l2, l3, x[0], 7L, 0xd76aa478L);
		l3 = roundF(l3, l, l1, l2, x[1], 12L, 0xe8c7b756L);
		l2 = roundF(l2, l3, l, l1, x[2], 17L, 0x242070dbL);
		l1 = roundF(l1, l2, l3, l, x[3], 22L, 0xc1bdceeeL);
		l = roundF(l, l1, l2, l3, x[4], 7L, 0xf57c0fafL);
		l3 = roundF(l3, l, l1, l2, x[5], 12L, 0x4787c62aL);
		l2 = roundF(l2, l3, l, l1, x[6], 17L, 0xa8304613L);
		l1 = roundF(l1, l2, l3, l, x[7], 22L, 0xfd469501L);
		l = roundF(l, l1, l2, l3, x[8], 7L, 0x698098d8L);
		l3 = roundF(l3, l, l1, l2, x[9], 12L, 0x8b44f7afL);
		l2 = roundF(l2, l3, l, l1, x[10], 17L, 0xffff5bb1L);
		l1 = roundF(l1, l2, l3, l, x[11], 22L, 0x895cd7beL);
		l = roundF(l, l1, l2, l3, x[12], 7L, 0x6b901122L);
		l3 = roundF(l3, l, l1, l2, x[13], 12L, 0xfd987193L);
		l2 = roundF(l2, l3, l, l1, x[14], 17L, 0xa679438eL);
		l1 = roundF(l1, l2, l3, l, x[15], 22L, 0x49b40821L);
		l = roundG(l, l1, l2, l3, x[1], 5L, 0xf61e2562L);
		l3 = roundG(l3, l, l1, l2, x[6], 9L, 0xc040b340L);
		l2 = roundG(l2, l3, l, l1, x[11], 14L, 0x265e5a51L);
		l1 = roundG(l1, l2, l3, l, x[0], 20L, 0xe9b6c7aaL);
		l = roundG(l, l1, l2, l3, x[5], 5L, 0xd62f105dL);
		l3 = roundG(l3, l, l1, l2, x[10], 9L, 0x2441453L);
		l2 = roundG(l2, l3, l, l1, x[15], 14L, 0xd8a1e681L);
		l1 = roundG(l1, l2, l3, l, x[4], 20L, 0xe7d3fbc8L);
		l = roundG(l, l1, l2, l3, x[9], 5L, 0x21e1cde6L);
		l3 = roundG(l3, l, l1, l2, x[14], 9L, 0xc33707d6L);
		l2 = roundG(l2, l3, l, l1, x[3], 14L, 0xf4d50d87L);
		l1 = roundG(l1, l2, l3, l, x[8], 20L, 0x455a14edL);
		l = roundG(l, l1, l2, l3, x[13], 5L, 0xa9e3e905L);
		l3 = roundG(l3, l, l1, l2, x[2], 9L, 0xfcefa3f8L);
		l2 = roundG(l2, l3, l, l1, x[7], 14L, 0x676f02d9L);
		l1 = roundG(l1, l2, l3, l, x[12], 20L, 0x8d2a4c8aL);
		l = roundH(l, l1, l2, l3, x[5], 4L, 0xfffa3942L);
		l3 = roundH(l3, l, l1, l2, x[8], 11L, 0x8771f681L);
		l2 = roundH(l2, l3, l, l1, x[11], 16L, 0x6d9d6122L);
		l1 = roundH(l1, l2, l3, l, x[14], 23L, 0xfde5380cL);
		l = roundH(l, l1, l2, l3, x[1], 4L, 0xa4beea44L);
		l3 = roundH(l3, l, l1, l2, x[4], 11L, 0x4bdecfa9L);
		l2 = roundH(l2, l3, l, l1, x[7], 16L, 0xf6bb4b60L);
		l1 = roundH(l1, l2, l3, l, x[10], 23L, 0xbebfbc70L);
		l = roundH(l, l1, l2, l3, x[13], 4L, 0x289b7ec6L);
		l3 = roundH(l3, l, l1, l2, x[0], 11L, 0xeaa127faL);
		l2 = roundH(l2, l3, l, l1, x[3], 16L, 0xd4ef3085L);
		l1 = roundH(l1, l2, l3, l, x[6], 23L, 0x4881d05L);
		l = roundH(l, l1, l2, l3, x[9], 4L, 0xd9d4d039L);
		l3 = roundH(l3, l, l1, l2, x[12], 11L, 0xe6db99e5L);
		l2 = roundH(l2, l3, l, l1, x[15], 16L, 0x1fa27cf8L);
		l1 = roundH(l1, l2, l3, l, x[2], 23L, 0xc4ac5665L);
		l = roundI(l, l1, l2, l3, x[0], 6L, 0xf4292244L);
		l3 = roundI(l3, l, l1, l2, x[7], 10L, 0x432aff97L);
		l2 = roundI(l2, l3, l, l1, x[14], 15L, 0xab9423a7L);
		l1 = roundI(l1, l2, l3, l, x[5], 21L, 0xfc93a039L);
		l = roundI(l, l1, l2, l3, x[12], 6L, 0x655b59c3L);
		l3 = roundI(l3, l, l1, l2, x[3], 10L, 0x8f0ccc92L);
		l2 = roundI(l2, l3, l, l1, x[10], 15L, 0xffeff47dL);
		l1 = roundI(l1, l2, l3, l, x[1], 21L, 0x85845dd1L);
		l = roundI(l, l1, l2, l3, x[8], 6L, 0x6fa87e4fL);
		l3 = roundI(l3, l, l1, l2, x[15], 10L, 0xfe2ce6e0L);
		l2 = roundI(l2, l3, l, l1, x[6], 15L, 0xa3014314L);
		l1 = roundI(l1, l2, l3, l, x[13], 21L, 0x4e0811a1L);
		l = roundI(l, l1, l2, l3, x[4], 6L, 0xf7537e82L);
		l3 = roundI(l3, l, l1, l2, x[11], 10L, 0xbd3af235L);
		l2 = roundI(l2, l3, l, l1, x[2], 15L, 0x2ad7d2bbL);
		l1 = roundI(l1, l2, l3, l, x[9], 21L, 0xeb86d391L);

		// Adding instead of assigning chains this block onto all previous ones.
		state[0] += l;
		state[1] += l1;
		state[2] += l2;
		state[3] += l3;
	}

	/**
	 * Appends the first i bytes of byte0 to the running message: it tops up buffer, hashes every
	 * full 64-byte block and keeps the remainder in buffer for the next call.
	 */
	private void update(byte byte0[], int i) {
		int j = 0;
		byte blk[] = new byte[64];
		// k is read before count is raised, so it counts only the bytes from earlier calls.
		int k = (int) (count[0] >>> 3) & 0x3f;
		if ((count[0] += i << 3) < (long) (i << 3))
			count[1]++;
		count[1] += i >>> 29;
		int l = 64 - k;

		// Example: with 10 bytes buffered and i = 100, l = 54 completes buffer, which is then
		// processed. The loop test 117 < 100 fails, so the remaining 46 bytes go to buffer[0..45],
		// matching 110 mod 64 = 46.
		if (i >= l) {
			copyBytes(buffer, byte0, k, 0, l);
			processBlock(buffer);
			for (; l + 63 < i; l += 64) {
				copyBytes(blk, byte0, 0, l, 64);
				processBlock(blk);
			}

			k = 0;
			j = l;
		}
		// When i < l, this just appends all i bytes at offset k.
		copyBytes(buffer, byte0, k, j, i - j);
	}

	/**
	 * Must run before each new hash because the instance is reused across calls. buffer needs no
	 * clearing, since k restarts at 0 and each byte is written before it is processed.
	 */
	private void resetState() {
		count[0] = count[1] = 0L;
		state[0] = 0x67452301L;
		state[1] = 0xefcdab89L;
		state[2] = 0x98badcfeL;
		state[3] = 0x10325476L;
	}

	/**
	 * Adds to l the bitwise choice between l2 and l3, steered by l1, together with the message
	 * word l4 and the constant l6. It then rotates the sum and adds l1.
	 */
	private static long roundF(long l, long l1, long l2, long l3, long l4,
			long l5, long l6) {
		l += (l1 & l2 | l3 & ~l1) + l4 + l6;
		// Rotates the low 32 bits left by l5: the int casts drop the upper bits, and >>> brings
		// the high bits round to the bottom; the int result is then sign-extended back into the
		// long.
		l = (int) l << (int) l5 | (int) l >>> (int) (32L - l5);
		l += l1;
		return l;
	}

	private static long roundG(long l, long l1, long l2, long l3, long l4,
			long l5, long l6) {
		l += (l1 & l3 | l2 & ~l3) + l4 + l6;
		l = (int) l << (int) l5 | (int) l >>> (int) (32L - l5);
		l += l1;
		return l;
	}

	private static long roundH(long l, long l1, long l2, long l3, long l4,
			long l5, long l6) {
		l += (l1 ^ l2 ^ l3) + l4 + l6;
		l = (int) l << (int) l5 | (int) l >>> (int) (32L - l5);
		l += l1;
		return l;
	}

	private static long roundI(long l, long l1, long l2, long l3, long l4,
			long l5, long l6) {
		l += (l2 ^ (l1 | ~l3)) + l4 + l6;
		l = (int) l << (int) l5 | (int) l >>> (int) (32L - l5);
		l += l1;
		return l;
	}

	/**
	 * Writes the low 32 bits of each long as 4 little-endian bytes, so i bytes take i/4 words.
	 */
	private static void encodeLongs(byte abyte0[], long al[], int i) {

		int l = 0;
		for (int k = 0; k < i; k += 4) {
			abyte0[k] = (byte) (int) (al[l] & 255L);
			abyte0[k + 1] = (byte) (int) (al[l] >>> 8 & 255L);
			abyte0[k + 2] = (byte) (int) (al[l] >>> 16 & 255L);
			abyte0[k + 3] = (byte) (int) (al[l] >>> 24 & 255L);
			l++;
		}
	}

	private static void copyBytes(byte target[], byte source[], int j, int k,
			int i) {

		for (int l = 0; l < i; l++)
			target[j + l] = source[k + l];
	}

	/**
	 * Maps a byte to 0..255, so -128 becomes 128 and -1 becomes 255.
	 */
	private static long toUnsigned(byte byte0) {
		int i = byte0;
		return (long) (i >= 0 ? i : i & 0xff);
	}

	/**
	 * 计算字符串的HEX签名
	 * 
	 * @param str
	 *            : 待计算的字符串
	 * @return String : 32 位大写 HEX 签名
	 */
	public static synchronized String md5Hex(String str) {

		Md5Digest hs = Md5Digest.getInstance();
		hs.resetState();
		// Uses String.getBytes() with the platform default charset, so the digest of non-ASCII
		// text depends on that charset. A null str throws here.
		byte abyte0[] = str.getBytes();
		hs.update(abyte0, abyte0.length);
		byte abyte1[] = new byte[8];
		// The bit length is captured before padding, because the padding updates below raise count
		// further.
		encodeLongs(abyte1, hs.count, 8);
		int i = (int) (hs.count[0] >>> 3) & 0x3f;
		// Padding brings the buffered byte count to 56 so that the 8 length bytes end a block. For
		// example, 3 bytes give j = 53, 56 bytes give j = 64, and 60 bytes give j = 60, which
		// makes two final blocks.
		int j = i < 56 ? 56 - i : 120 - i;
		hs.update(PADDING, j);
		hs.update(abyte1, 8);
		encodeLongs(hs.digest, hs.state, 16);
		hs.hexDigest = "";
		// Each byte becomes two characters, high nibble first, for 32 in all.
		for (int k = 0; k < 16; k++) {
			hs.hexDigest = (new StringBuilder(String.valueOf(hs.hexDigest)))
					.append(byte2HexDigest(hs.digest[k])).toString();
		}
		return hs.hexDigest;
	}

	/**
	 * 转换16进制 byte->char[]
	 * 
	 * @param b
	 * @return
	 */
	private static String byte2HexDigest(byte b) {
		// Maps each 4-bit value from 0 to 15 to one character by index.
		char[] digits = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67,
				68, 69, 70 };
		char ob[] = new char[2];
		// b is sign-extended to int before the shift, and & 0xf masks that away, so b = -1 gives
		// index 15 for both characters.
		ob[0] = digits[b >>> 4 & 0xf];
		ob[1] = digits[b & 0xf];
		String s = new String(ob);
		return s;
	}

	/**
	 * 清空实例 单例模式
	 */
	public static void clearInstance() {
		// The next md5Hex call then creates a fresh instance through getInstance.
		instance = null;
	}
}
