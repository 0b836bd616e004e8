/*
 * Takes a fixed snapshot of a UserBean's id, login time and sign. It has no setters, so the values
 * cannot change after construction.
 */
package com.games.bean;

public class LoginInfo   extends BaseBean{
	private static final long serialVersionUID = -1494914997449802260L;
	
	int userid;
	long logintime;
	String sign;
	
	/**
	 * Passing a null user throws NullPointerException. The sign is read through getSgin.
	 */
	public LoginInfo(UserBean user){
		this.userid=user.getUsid();
		this.logintime=user.getLogintime();
		this.sign = user.getSgin();
	}
	public long getLogintime() {
		return logintime;
	}
	public String getSign() {
		return sign;
	}
	public int getUserid() {
		return userid;
	}
	
	

}
