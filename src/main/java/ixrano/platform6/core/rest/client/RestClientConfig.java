/*
 * Reads a named REST host from the restHosts resource bundle; a missing key throws
 * MissingResourceException.
 */
package ixrano.platform6.core.rest.client;

import java.util.ResourceBundle;

public class RestClientConfig {
	public static String getRestHost(String name) {
		return ResourceBundle.getBundle("restHosts").getString(name);
	}
}
