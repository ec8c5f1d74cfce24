/*
 * Typed reply envelope of return code, error description and body, exposed only through getters.
 */
package ixrano.platform6.core.rest.msg;

public class ResponseMsg<T> {
	private String retCode;
	private String errorDesc;
	private T responseBody;

	public String getRetCode() {
		return retCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public T getResponseBody() {
		return responseBody;
	}
}
