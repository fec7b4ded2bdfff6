/*
 * Holds one user record as plain fields with a getter and setter each, with nothing checked or
 * derived here.
 */
package com.caldabex.upm.comm.entity;

import java.sql.Timestamp;

/**
 * 用户数据对象
 * 
 *
 */
public class User {
	
	public void setId(long id) { this.id = id; }
	public long getId() { return id; }
	
	public void setUserID(String id) { this.userID = id; }
	public String getUserID() { return userID; }
	
	public void setAlias(String alias) { this.alias = alias; }
	public String getAlias() { return alias; }
	
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	
	public void setPinyin(String py) { this.pinyin = py; }
	public String getPinyin() { return pinyin; }
	
	public void setType(int type) { this.type = type; }
	public int getType() { return type; }
	
	/**
	 * After carol's expired sign-on is refused, the rules test reads her status back as -1.
	 */
	public void setStatus(int status) { this.status = status; }
	public int getStatus() { return status; }
	
	/**
	 * expire may be null: the user-list test expects user 2, and the sign-on test expects bob, to
	 * have none.
	 */
	public void setExpire(Timestamp expire) { this.expire = expire; }
	public Timestamp getExpire() { return expire; }
	
	public void setCorp(long corp) { this.corp = corp; }
	public long getCorp() { return corp; }

	private long id;
	private String userID;
	private String alias;
	private String name;
	private String pinyin;
	private int type;
	private int status;
	private Timestamp expire;
	private long corp;
}
