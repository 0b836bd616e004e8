/*
 * Holds a token reply: access and pay tokens, an openid, pf and pfkey strings, an expires_in
 * string, a ret code with its msg, and three int cost values. Each accessor passes its value
 * through unchanged, so strings start null and ints start at 0.
 */
package com.games.bean;

public class QQTokenBean extends BaseBean{

	private static final long serialVersionUID = 14762762822022639L;
	
	String access_token;
	int authority_cost;
	public String getAccess_token() {
		return access_token;
	}
	public int getAuthority_cost() {
		return authority_cost;
	}
	/**
	 * expires_in is kept as a String, so it has to be parsed before it can be used in any time
	 * arithmetic.
	 */
	public String getExpires_in() {
		return expires_in;
	}
	public int getLogin_cost() {
		return login_cost;
	}
	public String getMsg() {
		return msg;
	}
	public String getOpenid() {
		return openid;
	}
	public String getPay_token() {
		return pay_token;
	}
	public String getPf() {
		return pf;
	}
	public String getPfkey() {
		return pfkey;
	}
	public int getQuery_authority_cost() {
		return query_authority_cost;
	}
	/**
	 * This class extends BaseBean rather than ResultBean, so ret and msg here are its own status
	 * fields, not ResultBean's code and msg.
	 */
	public int getRet() {
		return ret;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	public void setAuthority_cost(int authority_cost) {
		this.authority_cost = authority_cost;
	}
	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}
	public void setLogin_cost(int login_cost) {
		this.login_cost = login_cost;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public void setPay_token(String pay_token) {
		this.pay_token = pay_token;
	}
	public void setPf(String pf) {
		this.pf = pf;
	}
	public void setPfkey(String pfkey) {
		this.pfkey = pfkey;
	}
	public void setQuery_authority_cost(int query_authority_cost) {
		this.query_authority_cost = query_authority_cost;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
	/**
	 * These fields are declared after the accessors that use them, which Java allows because field
	 * order does not limit method access.
	 */
	String expires_in;
	int login_cost;
	String msg;
	String openid;
	String pay_token;
	String pf;
	String pfkey;
	int query_authority_cost;
	int ret;
	
	
	
}
