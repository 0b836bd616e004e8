/*
 * An immutable pair of a numeric code and a message, serializable and convertible to JSON through
 * BaseBean.
 */
package com.games.bean;

public class ErrorInfo extends BaseBean {
	private static final long serialVersionUID = 1L;

	int code;
	String msg;

	public ErrorInfo(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
