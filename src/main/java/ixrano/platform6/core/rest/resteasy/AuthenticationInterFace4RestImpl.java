/*
 * Runs the remote form of the credential check: it posts the user name, key and URL to the
 * restmanage service and returns the response body. The filter reaches this class only when no DAO
 * check bean is registered.
 */
package ixrano.platform6.core.rest.resteasy;

import ixrano.platform6.core.Authentication.AuthenticationInterFace4Rest;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti3Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import javax.ws.rs.core.GenericType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AuthenticationInterFace4RestImpl implements AuthenticationInterFace4Rest {
	protected final Logger logger = LoggerFactory.getLogger(AuthenticationInterFace4RestImpl.class);

	@Override
	public String validate(String userName, String baseKey, String restUrl) {
		Muti3Bean<String, String, String> mb = new Muti3Bean<String, String, String>(userName, baseKey, restUrl);
		// The host is looked up in RestClientConfig under the name "restmanage", and the fixed
		// path is appended to it.
		String url = RestClientConfig.getRestHost("restmanage") + "/api/platform6/restmanage/AuthenticationRest/validate/v1";
		logger.debug("rest验证服务地址：" + url);
		ResponseMsg<String> responseMsg = RestClient.doPost(url, mb, new GenericType<ResponseMsg<String>>() {
		});
		// Only a retCode of "200" passes the body through. Any other code is logged and becomes
		// "0", which the filter treats as denial.
		if (responseMsg.getRetCode().equals("200"))
			return responseMsg.getResponseBody();
		else {
			logger.error("调用rest服务验证出错：" + responseMsg.getErrorDesc());
			return "0";
		}
	}

}
