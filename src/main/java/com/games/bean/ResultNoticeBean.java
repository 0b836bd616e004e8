/*
 * Wraps a ResultBean reply around a single NoticeBean payload, which stays null until set.
 */
package com.games.bean;

public class ResultNoticeBean  extends ResultBean{

	NoticeBean data;

	public NoticeBean getData() {
		return data;
	}

	public void setData(NoticeBean data) {
		this.data = data;
	}
	
	
}
