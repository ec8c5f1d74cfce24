/*
 * Integration tests of the authentication filter guarding a hello resource. Both stub servers
 * start once per class, and the local Redis database is flushed before each test so cached
 * verdicts don't leak between tests. The tests call the remote validate directly, then send
 * requests with a Basic user header plus Sign, standard Basic authorization, a token header, or no
 * credentials, checking status and body together. The last test also reads and plants cache
 * entries.
 */
import static org.junit.Assert.assertEquals;

import ixrano.platform6.commons.utils.EncryptUtil;
import ixrano.platform6.core.rest.resteasy.AuthenticationInterFace4RestImpl;

import java.util.Base64;

import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.core.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

public class AuthenticationFilterTest {
	/**
	 * SIGN is the MD5 hex of "user:password", the value the stub service compares against.
	 */
	static final String HELLO = "http://localhost:8080/hello", SIGN = EncryptUtil.MD5("alice:secret");
	final Jedis jedis = new Jedis();

	@BeforeClass
	public static void start() {
		Host.main(null);
	}

	@Before
	public void flush() {
		jedis.flushDB();
	}

	static String get(String header, String value, String sign) {
		Response response = ClientBuilder.newClient().target(HELLO).request().header(header, value).header("Sign", sign).get();
		// Status and body joined, e.g. "200hello", or just "401" when the body is empty.
		return response.getStatus() + response.readEntity(String.class);
	}

	@Test
	public void restmanageChecksSignAndUrl() {
		AuthenticationInterFace4RestImpl rest = new AuthenticationInterFace4RestImpl();
		assertEquals("1", rest.validate("alice", SIGN, HELLO));
		assertEquals("0", rest.validate("alice", "wrong", HELLO));
		assertEquals("0", rest.validate("alice", SIGN, "http://localhost:8080/admin"));
	}

	@Test
	public void basicAndSign() {
		assertEquals("200hello", get("Basic", "alice", SIGN));
		assertEquals("401", get("Basic", "alice", "wrong"));
	}

	@Test
	public void authorizationBasic() {
		assertEquals("200hello", get("Authorization", "Basic " + Base64.getEncoder().encodeToString("alice:secret".getBytes()), null));
		assertEquals("401", get("Authorization", "Basic " + Base64.getEncoder().encodeToString("alice:wrong".getBytes()), null));
	}

	@Test
	public void tokenOrNothing() {
		assertEquals("200hello", get("X-Access-Token", "any", null));
		assertEquals("401", get("Accept", "*/*", null));
	}

	@Test
	public void verdictsCached() {
		get("Basic", "alice", SIGN);
		get("Basic", "alice", "wrong");
		// Verdicts are cached under user:sign:url keys; the denial's TTL must lie within 9 seconds
		// of 600.
		assertEquals("1", jedis.get("alice:" + SIGN + ":" + HELLO));
		assertEquals("0", jedis.get("alice:wrong:" + HELLO));
		assertEquals(600, jedis.ttl("alice:wrong:" + HELLO), 9);
		// A planted key with an unknown sign still admits bob, showing the cache is read before
		// the remote service.
		jedis.set("bob:cached:" + HELLO, "1");
		assertEquals("200hello", get("Basic", "bob", "cached"));
	}
}
