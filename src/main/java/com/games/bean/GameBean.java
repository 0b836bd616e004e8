/*
 * Describes one game entry on top of ResultBean's code and message. It holds text fields such as
 * name, icon, url and version name, five preview slots, an int version code, an int ismust value
 * and a discount. Every accessor stores or returns its value unchanged, so strings start null and
 * ints start at 0.
 */
package com.games.bean;

public class GameBean  extends ResultBean{

	String ext;
	String icon;
	int ismust;
	String name;
	/**
	 * The five preview slots are separate fields rather than an array, so a sixth image would need
	 * another field and accessor pair.
	 */
	String preview_1;
	
	String preview_2;
	String preview_3;
	String preview_4;
	String preview_5;

	String publicity;
	String type;
	String update_log;
	String url;
	/**
	 * version_code is an int kept apart from the version_name string, and nothing here keeps the
	 * two consistent.
	 */
	int version_code;
	String version_name;
	
	/**
	 * Defaults to 1.0 rather than 0, so an entry whose discount is never set reports 1.0. The
	 * setter accepts any double.
	 */
	double discount = 1.0;
	
	public double getDiscount() {
		return discount;
	}
	public String getExt() {
		return ext;
	}
	public String getIcon() {
		return icon;
	}
	public int getIsmust() {
		return ismust;
	}
	public String getName() {
		return name;
	}
	public String getPreview_1() {
		return preview_1;
	}
	public String getPreview_2() {
		return preview_2;
	}
	public String getPreview_3() {
		return preview_3;
	}
	public String getPreview_4() {
		return preview_4;
	}
	public String getPreview_5() {
		return preview_5;
	}
	public String getPublicity() {
		return publicity;
	}
	public String getType() {
		return type;
	}
	public String getUpdate_log() {
		return update_log;
	}
	public String getUrl() {
		return url;
	}
	public int getVersion_code() {
		return version_code;
	}
	public String getVersion_name() {
		return version_name;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public void setExt(String ext) {
		this.ext = ext;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setIsmust(int ismust) {
		this.ismust = ismust;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPreview_1(String preview_1) {
		this.preview_1 = preview_1;
	}
	public void setPreview_2(String preview_2) {
		this.preview_2 = preview_2;
	}
	public void setPreview_3(String preview_3) {
		this.preview_3 = preview_3;
	}
	public void setPreview_4(String preview_4) {
		this.preview_4 = preview_4;
	}
	public void setPreview_5(String preview_5) {
		this.preview_5 = preview_5;
	}
	public void setPublicity(String publicity) {
		this.publicity = publicity;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUpdate_log(String update_log) {
		this.update_log = update_log;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}
	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}
	
	
	
	
	
}
