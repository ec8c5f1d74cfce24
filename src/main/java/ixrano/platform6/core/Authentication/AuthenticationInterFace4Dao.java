/*
 * Declares a validate check of user name, key and target REST URL.
 */
package ixrano.platform6.core.Authentication;

public interface AuthenticationInterFace4Dao {
	String validate(String userName, String baseKey, String restUrl);
}
