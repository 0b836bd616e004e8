/*
 * Base reply type that holds a numeric code, a debug string and a message, starting as 0, null and
 * null. Subclasses add their payload fields and inherit these three.
 */
package com.games.bean;

public class ResultBean extends BaseBean{
	private static final long serialVersionUID = 1345818027907981321L;
	int code;
	String debug;
	String msg;
	
	public int getCode() {
		return code;
	}
	public String getDebug() {
		return debug;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setDebug(String debug) {
		this.debug = debug;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	
}
