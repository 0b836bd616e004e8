/*
 * Carries five string values on top of the inherited result fields. Each is stored and returned
 * exactly as given, and each stays null until its setter is called.
 */
package com.games.bean;

public class AppExitBean extends ResultBean{
	 String ad_font_color;//字体颜色
	 String ad_img_link;//图片链接
	 String ad_img_url;//图片
	 String logo;//log图片地址
	 String site;//三个按钮链接地址
	 
	 
	public String getAd_font_color() {
		return ad_font_color;
	}
	public String getAd_img_link() {
		return ad_img_link;
	}
	public String getAd_img_url() {
		return ad_img_url;
	}
	public String getLogo() {
		return logo;
	}
	public String getSite() {
		return site;
	}
	public void setAd_font_color(String ad_font_color) {
		this.ad_font_color = ad_font_color;
	}
	public void setAd_img_link(String ad_img_link) {
		this.ad_img_link = ad_img_link;
	}
	public void setAd_img_url(String ad_img_url) {
		this.ad_img_url = ad_img_url;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setSite(String site) {
		this.site = site;
	}
	 
	 
}
