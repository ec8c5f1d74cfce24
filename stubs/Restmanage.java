// restmanage服务的替身(8090)，用户见users.txt(用户名 密码 URL前缀)

import ixrano.platform6.commons.utils.EncryptUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javax.ws.rs.POST;
import javax.ws.rs.Path;

@Path("/api/platform6/restmanage/AuthenticationRest/validate/v1")
public class Restmanage {
	@POST
	public String validate(Map<String, String> bean) throws IOException {
		boolean allowed = Files.readAllLines(Paths.get("stubs/users.txt")).stream().map(line -> line.split(" "))
				.anyMatch(user -> user[0].equals(bean.get("first")) && EncryptUtil.MD5(user[0] + ":" + user[1]).equals(bean.get("second"))
						&& bean.get("third").startsWith(user[2]));
		return "{\"retCode\":\"200\",\"responseBody\":\"" + (allowed ? "1" : "0") + "\"}";
	}
}
