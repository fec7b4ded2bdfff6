/*
 * Holds a flat user record that combines account fields with the fields of the user's corp. It
 * keeps both a numeric corp id and a string corp code, matching Corp's id and corpID. A row
 * counter, advanced one step at a time, sits beside the record. Each field has a plain setter and
 * getter. Equality is not overridden here, so instances compare by identity.
 */
package com.caldabex.upm.comm.entity;

import java.sql.Timestamp;

/**
 * 用户数据对象
 * 
 *
 */
public class UserSignOn {
	
	/**
	 * Each call adds one to row, which starts at zero, so getRow returns the number of addRow
	 * calls made on this instance.
	 */
	public void addRow() { row++; }
	public long getRow() { return row; }
	
	public void setId(long id) { this.id = id; }
	public long getId() { return id; }
	
	public void setUserID(String id) { this.userID = id; }
	public String getUserID() { return userID; }
	
	public void setAlias(String name) { this.alias = name; }
	public String getAlias() { return alias; }
	
	public void setPwd(String pwd) { this.pwd = pwd; }
	public String getPwd() { return pwd; }
	
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	
	public void setUserType(int type) { this.userType = type; }
	public int getUserType() { return userType; }
	
	public void setStatus(int status) { this.status = status; }
	public int getStatus() { return status; }
	
	/**
	 * The expiry date may be null when the account has none.
	 */
	public void setExpireDate(Timestamp date) { this.expireDate = date; }
	public Timestamp getExpireDate() { return expireDate; }
	
	/**
	 * corpid is the corp's numeric id, while corpID below holds its string code; the two setters
	 * differ only in letter case.
	 */
	public void setCorpid(long id) { this.corpid = id; }
	public long getCorpid() { return corpid; }
	
	public void setCorpID(String corpid) { this.corpID = corpid; }
	public String getCorpID() { return corpID; }

	public void setCorpName(String corpName) { this.corpName = corpName; }
	public String getCorpName() { return corpName; }
	
	/**
	 * The level and search key belong to the corp part of the record.
	 */
	public void setLevel(int level) { this.level = level; }
	public int getLevel() { return level; }
	
	public void setSearchKey(String key) { this.searchKey = key; }
	public String getSearchKey() { return searchKey; }
	
	// 数据行数
	private long row;
	
	// 用户标识
	private long id;
	private String userID;
	private String alias;
	private String pwd;
	private String name;
	private int userType;
	private int status;
	private Timestamp expireDate;
	
	// 单位标识
	private long corpid;
	private String corpID;
	private String corpName;
	private int level;
	private String searchKey;

}
