/*
 * Posts an object as JSON to a URL and reads the reply into the requested generic type.
 */
package ixrano.platform6.core.rest.client;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.MediaType;

public class RestClient {
	public static <T> T doPost(String url, Object entity, GenericType<T> type) {
		// A fresh client per call, closed in finally even when the post or read throws.
		Client client = ClientBuilder.newClient();
		try {
			return client.target(url).request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(entity), type);
		} finally {
			client.close();
		}
	}
}
