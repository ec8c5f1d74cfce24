/*
 * Builds a sharded Redis pool whose shards are the master addresses that Sentinel reports for each
 * given master name. Every name is resolved once, in the constructor, so the shard addresses stay
 * fixed for the life of the pool.
 */
package ixrano.platform6.core.redis;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.ShardedJedisPool;
import redis.clients.jedis.exceptions.JedisConnectionException;

// 以Sentinel报告的各master为分片
public class JedisSentinelPool extends ShardedJedisPool {
	public JedisSentinelPool(String[] masterNames, String[] sentinels) {
		// Default pool settings; shard order follows the order of masterNames.
		super(new GenericObjectPoolConfig(), Arrays.stream(masterNames).map(name -> master(name, sentinels)).collect(Collectors.toList()));
	}

	/**
	 * Asks each "host:port" sentinel in turn. A connection failure or a null reply moves on to the
	 * next sentinel. If none knows the name, the constructor fails with IllegalStateException.
	 */
	private static JedisShardInfo master(String masterName, String[] sentinels) {
		for (String sentinel : sentinels) {
			HostAndPort address = HostAndPort.parseString(sentinel);
			try (Jedis jedis = new Jedis(address.getHost(), address.getPort())) {
				List<String> master = jedis.sentinelGetMasterAddrByName(masterName);
				// The reply lists the host first, then the port as text.
				if (master != null)
					return new JedisShardInfo(master.get(0), Integer.parseInt(master.get(1)));
			} catch (JedisConnectionException e) {
			}
		}
		throw new IllegalStateException("unknown master " + masterName);
	}
}
