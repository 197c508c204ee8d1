/*
 * Computes an MD4 digest on top of MessageDigest. The update methods only buffer the bytes.
 * engineDigest then pads the whole buffer, runs three rounds of sixteen steps over each 64-byte
 * block and returns 16 bytes, leaving the buffer empty for the next message.
 */
package fr.pcsoft.wdjava.crypto;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

/**
 * Condensé MD4 (RFC 1320), ancien algorithme que la plate-forme ne fournit pas.
 */
class LegacyDigest extends MessageDigest
{
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();

	public LegacyDigest()
	{
		// Registers under the same name that HashUtils maps HASH_MD4 to for a plain digest.
		super(DigestCalculator.lookupKey);
	}

	@Override
	protected void engineUpdate(byte input)
	{
		data.write(input);
	}

	@Override
	protected void engineUpdate(byte[] input, int offset, int len)
	{
		data.write(input, offset, len);
	}

	@Override
	protected void engineReset()
	{
		data.reset();
	}

	@Override
	protected int engineGetDigestLength()
	{
		return 16;
	}

	@Override
	protected byte[] engineDigest()
	{
		byte[] message = data.toByteArray();
		// Emptied as soon as it is read, so after each digest the next message starts from
		// nothing.
		data.reset();
		long bits = (long) message.length * 8;
		// Leaves room for the data, the 0x80 byte and an 8-byte little-endian bit count, rounded
		// up to 64: 0 bytes gives 64, 55 gives 64, 56 gives 128.
		int padded = ((message.length + 8) / 64 + 1) * 64;
		byte[] m = new byte[padded];
		System.arraycopy(message, 0, m, 0, message.length);
		m[message.length] = (byte) 0x80;
		for (int i = 0; i < 8; i++)
			m[padded - 8 + i] = (byte) (bits >>> (8 * i));
		int a = 0x67452301, b = 0xefcdab89, c = 0x98badcfe, d = 0x10325476;
		int[] x = new int[16];
		for (int bloc = 0; bloc < padded; bloc += 64)
		{
			for (int i = 0; i < 16; i++)
				x[i] = (m[bloc + 4 * i] & 0xff) | (m[bloc + 4 * i + 1] & 0xff) << 8 | (m[bloc + 4 * i + 2] & 0xff) << 16 | (m[bloc + 4 * i + 3] & 0xff) << 24;
			int aa = a, bb = b, cc = c, dd = d;
			int[] s1 = {3, 7, 11, 19};
			for (int i = 0; i < 16; i++)
			{
				int t = a + ((b & c) | (~b & d)) + x[i];
				// Shifting the registers moves the new value into b. After every four steps, a, b,
				// c and d are back in their own roles, as if each step had updated a, d, c, b in
				// turn.
				a = d; d = c; c = b; b = Integer.rotateLeft(t, s1[i % 4]);
			}
			int[] s2 = {3, 5, 9, 13};
			for (int i = 0; i < 16; i++)
			{
				int k = (i % 4) * 4 + i / 4;
				int t = a + ((b & c) | (b & d) | (c & d)) + x[k] + 0x5a827999;
				a = d; d = c; c = b; b = Integer.rotateLeft(t, s2[i % 4]);
			}
			int[] s3 = {3, 9, 11, 15};
			int[] ordre = {0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3, 11, 7, 15};
			for (int i = 0; i < 16; i++)
			{
				int t = a + (b ^ c ^ d) + x[ordre[i]] + 0x6ed9eba1;
				a = d; d = c; c = b; b = Integer.rotateLeft(t, s3[i % 4]);
			}
			a += aa; b += bb; c += cc; d += dd;
		}
		byte[] res = new byte[16];
		int[] h = {a, b, c, d};
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				res[4 * i + j] = (byte) (h[i] >>> (8 * j));
		return res;
	}
}
