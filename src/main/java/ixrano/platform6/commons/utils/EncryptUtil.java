/*
 * Hashes text to a lowercase hex MD5 digest via Commons Codec.
 */
package ixrano.platform6.commons.utils;

import org.apache.commons.codec.digest.DigestUtils;

public class EncryptUtil {
	public static String MD5(String text) {
		return DigestUtils.md5Hex(text);
	}
}
