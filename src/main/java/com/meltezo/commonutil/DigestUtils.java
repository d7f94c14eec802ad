/*
 * Computes SHA-1 digests and renders them as uppercase hex. Null or empty input, or a missing
 * algorithm, yields null at every stage.
 */
package com.meltezo.commonutil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils
{
	private final static char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static String sha1Hex(final String data)
	{
		// Uses the platform default charset, so the hex for non-ASCII text depends on that
		// charset.
		return sha1Hex(data.getBytes());
	}

	public static String sha1Hex(final byte[] data)
	{
		return toHex(sha1(data));
	}

	public static byte[] sha1(final byte[] data)
	{
		return digest(data, "SHA1");
	}

	private static byte[] digest(byte[] data, String algorithm)
	{
		byte[] result = null;
		if (data != null && data.length > 0)
		{
			try
			{
				MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
				messageDigest.update(data);
				result = messageDigest.digest();
			}
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	private static String toHex(byte[] data)
	{
		String result = null;
		if (data != null && data.length > 0)
		{
			final int len = data.length;
			final char[] chars = new char[len << 1];
			for (int index = 0, charIndex = 0; index < len; index++)
			{
				// The shift binds before the mask, so byte 0xAB gives A here and B on the next
				// line. The mask also drops the sign-extension bits of negative bytes.
				chars[charIndex++] = HEX_CHARS[0xF & data[index] >>> 4];
				chars[charIndex++] = HEX_CHARS[0xF & data[index]];
			}

			result = new String(chars);
		}
		return result;
	}

}
