/*
 * Holds a name, an int usid and two long values, cdt and lastlogintime, each stored and returned
 * unchanged. The longs start at 0 and the name starts null.
 */
package com.games.bean;

public class SmallBean extends BaseBean{

	long cdt;
	long lastlogintime;
	String name;
	int usid;
	
	public long getCdt() {
		return cdt;
	}
	public long getLastlogintime() {
		return lastlogintime;
	}
	public String getName() {
		return name;
	}
	public int getUsid() {
		return usid;
	}
	public void setCdt(long cdt) {
		this.cdt = cdt;
	}
	public void setLastlogintime(long lastlogintime) {
		this.lastlogintime = lastlogintime;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUsid(int usid) {
		this.usid = usid;
	}
	
	
	
}
