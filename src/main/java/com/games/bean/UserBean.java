/*
 * Holds a user account record on top of ResultBean's code, debug and msg. It carries identity
 * fields, contact and third-party login strings, a token, a sign, a login time and a login flag.
 * Most accessors pass values through unchanged. NotNullSet merges a later reply into an existing
 * instance, so a partial reply updates only the fields it carries and leaves the rest as they
 * were.
 */
package com.games.bean;

public class UserBean extends ResultBean {

	private static final long serialVersionUID = -4482906324245234581L;

	String avatar;

	String email;

	String fastid;

	int gender;

	/**
	 * Starts false, and within this class only setLogin changes it.
	 */
	boolean isLogin = false;

	long logintime;
	String mobile;

	String mobile_valid;
	String nickname;
	String orgPassword;

	String password;
	String qq;
	String qqpassword;
	/**
	 * LoginInfo copies this value as its sign, through getSgin.
	 */
	String sgin;
	String smsValid;

	String token;
	int uid;
	String username;
	int usid;
	String wechat;
	String wechatpassword;

	/**
	 * Static accessor that returns the constant and reads no instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getEmail() {
		return email;
	}

	public String getFastid() {
		return fastid;
	}

	public int getGender() {
		return gender;
	}

	public long getLogintime() {
		return logintime;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMobile_valid() {
		return mobile_valid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOrgPassword() {
		return orgPassword;
	}

	public String getPassword() {
		return password;
	}

	public String getQq() {
		return qq;
	}

	public String getQqpassword() {
		return qqpassword;
	}

	public String getSgin() {
		return sgin;
	}

	public String getSmsValid() {
		return smsValid;
	}

	public String getToken() {
		return token;
	}

	public int getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public int getUsid() {
		return usid;
	}

	public String getWechat() {
		return wechat;
	}

	public String getWechatpassword() {
		return wechatpassword;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFastid(String fastid) {
		this.fastid = fastid;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * This setter pairs with the isLogin getter, so JavaBeans tools treat the two as one property
	 * named login.
	 */
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public void setLogintime(long logintime) {
		this.logintime = logintime;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMobile_valid(String mobile_valid) {
		this.mobile_valid = mobile_valid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOrgPassword(String orgPassword) {
		this.orgPassword = orgPassword;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setQqpassword(String qqpassword) {
		this.qqpassword = qqpassword;
	}

	public void setSgin(String sgin) {
		this.sgin = sgin;
	}

	public void setSmsValid(String smsValid) {
		this.smsValid = smsValid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUsid(int usid) {
		this.usid = usid;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public void setWechatpassword(String wechatpassword) {
		this.wechatpassword = wechatpassword;
	}

	/**
	 * Copies each field the reply carries (non-null strings, non-zero numbers) into this user.
	 * The login flag is left to the caller.
	 */
	public void NotNullSet(UserBean reply) {
		// A null reply throws NullPointerException on this first field read, before anything has
		// been copied.
		if (reply.avatar != null) avatar = reply.avatar;
		if (reply.email != null) email = reply.email;
		if (reply.fastid != null) fastid = reply.fastid;
		// Because zero counts as absent, a reply cannot reset gender to 0. For example, a stored
		// gender of 2 and a reply gender of 0 leaves gender at 2.
		if (reply.gender != 0) gender = reply.gender;
		// The same rule applies to logintime: a reply with logintime 0 keeps the stored time.
		if (reply.logintime != 0) logintime = reply.logintime;
		if (reply.mobile != null) mobile = reply.mobile;
		if (reply.mobile_valid != null) mobile_valid = reply.mobile_valid;
		// Strings follow only the null rule. For example, a stored nickname "a" and a reply
		// nickname of null keeps "a", while a reply nickname of "b" replaces it.
		if (reply.nickname != null) nickname = reply.nickname;
		if (reply.orgPassword != null) orgPassword = reply.orgPassword;
		if (reply.password != null) password = reply.password;
		if (reply.qq != null) qq = reply.qq;
		if (reply.qqpassword != null) qqpassword = reply.qqpassword;
		if (reply.sgin != null) sgin = reply.sgin;
		if (reply.smsValid != null) smsValid = reply.smsValid;
		if (reply.token != null) token = reply.token;
		if (reply.uid != 0) uid = reply.uid;
		if (reply.username != null) username = reply.username;
		if (reply.usid != 0) usid = reply.usid;
		if (reply.wechat != null) wechat = reply.wechat;
		if (reply.wechatpassword != null) wechatpassword = reply.wechatpassword;
		// The inherited ResultBean fields are merged as well, read directly because both classes
		// share a package. A reply code of 0 leaves the previous code in place.
		if (reply.code != 0) code = reply.code;
		if (reply.debug != null) debug = reply.debug;
		if (reply.msg != null) msg = reply.msg;
	}

}
