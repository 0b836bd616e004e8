/*
 * Keeps two switches, floatView and autoLogin, both true by default, and a usid that starts at 0.
 * The setters store values unchanged.
 */
package com.games.bean;

public class SettingBean extends BaseBean {

	boolean floatView = true;
	boolean autoLogin = true;
	int usid = 0;

	public int getUsid() {
		return usid;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public boolean isFloatView() {
		return floatView;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void setFloatView(boolean floatView) {
		this.floatView = floatView;
	}

	public void setUsid(int usid) {
		this.usid = usid;
	}

}
