/*
 * Bean with an openid and a nickname, each with a getter and setter, serializable and convertible
 * to JSON through BaseBean.
 */
package com.games.bean;

/**
 * WeChat user handed back by the companion app.
 */
public class WechatBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	String openid;
	String nickname;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
