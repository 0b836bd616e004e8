/*
 * Holds a set of on/off feature and menu switches plus a default menu index, each with a plain
 * getter and setter that apply no checks. A fresh instance starts with the defaults given on the
 * fields, so a reader that never calls a setter sees those values. The switches share no state,
 * and nothing links one switch to another, so they can be set in any order.
 */
package com.games.bean;

public class AppBean  extends BaseBean{
	 /**
	  * Defaults: nine switches start true (this one through showWelcome, then menuAccount,
	  * menuNews and menuGift) and five start false (otherRegister, menuServer, menuApp,
	  * menuSetting and gameSpeed).
	  */
	 boolean smallAccount = true;
	 boolean fastRegister = true;
	 boolean floatView = true;
	 boolean supportPtb = true;
	 boolean supportConpons = true;
	 boolean showWelcome = true;
	 boolean otherRegister = false;
	 boolean menuAccount = true;
	 boolean menuNews = true;
	 boolean menuServer = false;
	 boolean menuGift = true;
	 boolean menuApp = false;
	 boolean menuSetting = false;
	 boolean gameSpeed = false;
	 /**
	  * Starts at 1, not at the int default of 0.
	  */
	 int defaultMenu = 1;
	 
	 
	public int getDefaultMenu() {
		return defaultMenu;
	}
	public boolean isFastRegister() {
		return fastRegister;
	}
	public boolean isFloatView() {
		return floatView;
	}
	public boolean isGameSpeed() {
		return gameSpeed;
	}
	public boolean isMenuAccount() {
		return menuAccount;
	}
	public boolean isMenuApp() {
		return menuApp;
	}
	public boolean isMenuGift() {
		return menuGift;
	}
	public boolean isMenuNews() {
		return menuNews;
	}
	public boolean isMenuServer() {
		return menuServer;
	}
	public boolean isMenuSetting() {
		return menuSetting;
	}
	public boolean isOtherRegister() {
		return otherRegister;
	}
	public boolean isShowWelcome() {
		return showWelcome;
	}
	public boolean isSmallAccount() {
		return smallAccount;
	}
	public boolean isSupportConpons() {
		return supportConpons;
	}
	public boolean isSupportPtb() {
		return supportPtb;
	}
	/**
	 * Stores any int, including zero or negative values, with no range check.
	 */
	public void setDefaultMenu(int defaultMenu) {
		this.defaultMenu = defaultMenu;
	}
	public void setFastRegister(boolean fastRegister) {
		this.fastRegister = fastRegister;
	}
	public void setFloatView(boolean floatView) {
		this.floatView = floatView;
	}
	public void setGameSpeed(boolean gameSpeed) {
		this.gameSpeed = gameSpeed;
	}
	public void setMenuAccount(boolean menuAccount) {
		this.menuAccount = menuAccount;
	}
	public void setMenuApp(boolean menuApp) {
		this.menuApp = menuApp;
	}
	public void setMenuGift(boolean menuGift) {
		this.menuGift = menuGift;
	}
	public void setMenuNews(boolean menuNews) {
		this.menuNews = menuNews;
	}
	public void setMenuServer(boolean menuServer) {
		this.menuServer = menuServer;
	}
	public void setMenuSetting(boolean menuSetting) {
		this.menuSetting = menuSetting;
	}
	public void setOtherRegister(boolean otherRegister) {
		this.otherRegister = otherRegister;
	}
	public void setShowWelcome(boolean showWelcome) {
		this.showWelcome = showWelcome;
	}
	public void setSmallAccount(boolean smallAccount) {
		this.smallAccount = smallAccount;
	}
	public void setSupportConpons(boolean supportConpons) {
		this.supportConpons = supportConpons;
	}
	public void setSupportPtb(boolean supportPtb) {
		this.supportPtb = supportPtb;
	}
	 
	 
}
