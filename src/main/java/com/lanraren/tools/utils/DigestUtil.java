/*
 * Hashes a file's contents with any algorithm MessageDigest knows, reading it in 8 KiB blocks, and
 * returns the digest as lower-case hex. An unknown algorithm name surfaces as an IOException, so
 * callers handle a single exception type.
 */
package com.lanraren.tools.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * Digest of the file's bytes with the given algorithm ("MD5", "SHA1" ...), as lower-case hex.
	 */
	public static String getFileDigest(File file, String algorithm) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				digest.update(buf, 0, len);
			}
		} finally {
			// The stream is closed in finally, so it is released even when a read throws.
			in.close();
		}
		byte[] bytes = digest.digest();
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The masks undo the byte's sign extension. For 0xA3, the high nibble gives 0xA and
			// the low nibble gives 3, producing "a3".
			out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
			out[i * 2 + 1] = HEX[bytes[i] & 0xf];
		}
		return new String(out);
	}
}
