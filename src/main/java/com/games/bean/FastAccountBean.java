/*
 * Adds a fastid and password pair to the inherited ResultBean fields. Both start null and are
 * stored as given.
 */
package com.games.bean;

public class FastAccountBean extends ResultBean{
	private static final long serialVersionUID = 1345818027907981321L;
	String fastid;
	String password;
	public String getFastid() {
		return fastid;
	}
	public String getPassword() {
		return password;
	}
	public void setFastid(String fastid) {
		this.fastid = fastid;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
}
