/*
 * Holds one game role: its id, name and level, the server id and server name, and an ext string.
 * Its fields are private, so other code in the package must use the accessors, unlike the
 * package-private fields of the other beans. The accessors store and return values unchanged.
 */
package com.games.bean;

public class RoleInfo  extends BaseBean{
	private static final long serialVersionUID = 612931006581118012L;
	
	private String ext;
	private String roleid;
	private int rolelevel;
	private String rolename;
	private String serverid;
	private String servername;
	public String getExt() {
		return ext;
	}
	public String getRoleid() {
		return roleid;
	}
	public int getRolelevel() {
		return rolelevel;
	}
	public String getRolename() {
		return rolename;
	}
	public String getServerid() {
		return serverid;
	}
	public String getServername() {
		return servername;
	}
	public void setExt(String ext) {
		this.ext = ext;
	}
	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}
	public void setRolelevel(int rolelevel) {
		this.rolelevel = rolelevel;
	}
	public void setRolename(String rolename) {
		this.rolename = rolename;
	}
	public void setServerid(String serverid) {
		this.serverid = serverid;
	}
	public void setServername(String servername) {
		this.servername = servername;
	}
	

}
