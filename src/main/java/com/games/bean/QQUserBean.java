/*
 * Bean with a single nickname field, serializable and convertible to JSON like every BaseBean.
 */
package com.games.bean;

/**
 * QQ user handed back by the companion app.
 */
public class QQUserBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	String nickname;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
