/*
 * Runs as a JAX-RS request filter that rejects callers without a valid credential signature,
 * unless they send an X-Access-Token header. Credentials come from the Basic and Sign headers or,
 * failing that, from a decoded Authorization header. A Redis key of user, sign and absolute URL
 * holds a cached verdict. On a cache miss, validate asks a DAO-type or REST-type validator bean
 * and caches its answer for 600 seconds. Any verdict other than "1" ends in a 401 JSON response.
 */
package ixrano.platform6.core.rest.resteasy;

import ixrano.platform6.commons.utils.EncryptUtil;
import ixrano.platform6.core.Authentication.AuthenticationInterFace4Dao;
import ixrano.platform6.core.Authentication.AuthenticationInterFace4Rest;
import ixrano.platform6.core.redis.JedisSentinelPool;
import ixrano.platform6.core.spring.SpringFactory;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.annotation.Priority;
import javax.ws.rs.NotAuthorizedException;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import redis.clients.jedis.ShardedJedis;

@Component
@Provider
@Priority(Priorities.AUTHENTICATION+100)
public class AuthenticationFilter implements ContainerRequestFilter {
	protected final Logger logger = LoggerFactory.getLogger(AuthenticationFilter.class);

	@Override
	public void filter(ContainerRequestContext requestContext) throws IOException {
		// 请求带有X-Access-Token时不做签名验证
		String token = requestContext.getHeaderString("X-Access-Token");
		if (StringUtils.isBlank(token))
		{
			boolean authenticationResult = false;
			// A missing property counts as not yet authenticated, so a filter pass on a request
			// already marked true skips the check.
			if (requestContext.getProperty("authenticationResult") != null)
			{
				authenticationResult = (Boolean)requestContext.getProperty("authenticationResult");
			}
			if (!authenticationResult)
			{
				authenticate(requestContext);
				// Reached only when authenticate returns without throwing.
				requestContext.setProperty("authenticationResult", true);
			}
		}
	}
	
	protected void authenticate(ContainerRequestContext ctx) throws IOException {
		//优先读取header中的Basic、Sign；没有Basic时改用Authorization头，Sign=MD5(userName+":"+pass)
		String userName =  ctx.getHeaderString("Basic");
		String sign =  ctx.getHeaderString("Sign");
		if(userName==null||userName.equals(""))
		{
			String basicAuth =  ctx.getHeaderString("Authorization");
			if(basicAuth!=null&&!basicAuth.equals(""))
			{
				// For example, "Basic " followed by the Base64 of "user:pw" decodes to "user:pw",
				// giving userName "user", pass "pw" and sign MD5("user:pw").
				String userAndPass = new String(
						Base64.decodeBase64(StringUtils.substringAfter(basicAuth, " ")));
				// Limit 2 keeps colons inside the password; with no colon at all, the whole string
				// becomes userName and pass is empty.
				userName=userAndPass.split(":", 2)[0];
				String pass=StringUtils.substringAfter(userAndPass, ":");
				sign=EncryptUtil.MD5(userName+":"+pass);
			}
		}
		String url = ctx.getUriInfo().getAbsolutePath().toString();
		JedisSentinelPool pool = SpringFactory.getBean(JedisSentinelPool.class);
		// The connection is borrowed before the null check, so the finally block returns it even
		// when a 401 is thrown.
		ShardedJedis jedis = pool.getResource();
		try{
			if(sign==null||url==null)
				throw new NotAuthorizedException(Response.status(Response.Status.UNAUTHORIZED).type(MediaType.APPLICATION_JSON_TYPE).build());
			else 
			{
				// Including the URL means the same credentials get a separate cached verdict for
				// each endpoint.
				String key=userName+":"+sign+":"+url;
				String redisResult=jedis.get(key);
				if(redisResult==null)
				{
					String dbResult = validate(userName,sign,url);
					jedis.setex(key, 600, dbResult);
					redisResult=dbResult;//无论验证结果如何都缓存10分钟
				}
				// Only the exact string "1" passes; "0", or any other value, is rejected.
				if(!"1".equals(redisResult))
					throw new NotAuthorizedException(Response.status(Response.Status.UNAUTHORIZED).type(MediaType.APPLICATION_JSON_TYPE).build());
			}
		}
		finally{
			pool.returnResource(jedis);
		}
	}
	
	/**
	 * Each loop returns on its first element, so only one bean is asked, picked by the map's
	 * iteration order, and REST-type beans are asked only when no DAO-type bean exists.
	 */
	private String validate(String userName,String baseKey,String restUrl) {
		Collection<AuthenticationInterFace4Dao> authenticationInterFace4Daos = SpringFactory.getApplicationContext().getBeansOfType(AuthenticationInterFace4Dao.class).values();
        if (authenticationInterFace4Daos != null && authenticationInterFace4Daos.size() > 0) {
            for (AuthenticationInterFace4Dao authenticationInterFace4Dao : authenticationInterFace4Daos) {
            	logger.debug("调用dao验证rest服务权限");
            	return authenticationInterFace4Dao.validate(userName, baseKey, restUrl);
            }
        }
        Collection<AuthenticationInterFace4Rest> authenticationInterFace4Rests = SpringFactory.getApplicationContext().getBeansOfType(AuthenticationInterFace4Rest.class).values();
		if (authenticationInterFace4Rests != null && authenticationInterFace4Rests.size() > 0) {
			for (AuthenticationInterFace4Rest authenticationInterFace4Rest : authenticationInterFace4Rests) {
				logger.debug("调用rest验证rest服务权限");
				return authenticationInterFace4Rest.validate(userName, baseKey, restUrl);
			}
		}
		// With no validator beans, "0" is returned, cached and rejected.
		return "0";
	}
}
