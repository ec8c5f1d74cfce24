// 宿主Web应用的替身：把Spring中的AuthenticationFilter装进RESTEasy Netty服务(8080)

import ixrano.platform6.core.rest.resteasy.AuthenticationFilter;

import java.util.Arrays;

import javax.ws.rs.GET;
import javax.ws.rs.Path;

import org.jboss.resteasy.plugins.server.netty.NettyJaxrsServer;
import org.springframework.context.support.ClassPathXmlApplicationContext;

@Path("/hello")
public class Host {
	@GET
	public String hello() {
		return "hello";
	}

	public static void main(String[] args) {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
		serve(8090, new Restmanage());
		serve(8080, new Host(), context.getBean(AuthenticationFilter.class));
	}

	private static void serve(int port, Object resource, Object... providers) {
		NettyJaxrsServer server = new NettyJaxrsServer();
		server.getDeployment().getResources().add(resource);
		server.getDeployment().getProviders().addAll(Arrays.asList(providers));
		server.setPort(port);
		server.start();
	}
}
