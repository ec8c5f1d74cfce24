/*
 * Declares the remote validate contract taking user name, key and target URL.
 */
package ixrano.platform6.core.Authentication;

public interface AuthenticationInterFace4Rest {
	// 返回"1"表示有权访问restUrl
	String validate(String userName, String baseKey, String restUrl);
}
