/*
 * Holds one corp (unit) row: numeric id, code, name, pinyin, parent id, level and search key. It
 * also holds an optional attribute text that is parsed into a BDLScript. Equality depends on the
 * numeric id alone.
 */
package com.caldabex.upm.comm.entity;

import abu.bdl.BDLScript;

/**
 * 单位信息数据对象
 * 
 *
 */
public class Corp {
	
	public void setId(long id) { this.id = id; }
	public long getId() { return id; }
	
	public void setCorpID(String id) { this.corpID = id; }
	public String getCorpID() { return corpID; }
	
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	
	public void setPinyin(String py) { this.pinyin = py; }
	public String getPinyin() { return pinyin; }
	
	public void setPid(long pid) { this.pid = pid; }
	public long getPid() { return pid; }

	public void setLevel(int level) { this.level = level; }
	public int getLevel() { return level; }

	public void setSearchkey(String searchKey) { this.searchkey = searchKey; }
	public String getSearchkey() { return searchkey; }
	
	/**
	 * If parsing throws, the stack trace is printed and corpAttr keeps its earlier value, which is
	 * null if none was ever set.
	 */
	public void setCorpAttr(String attr) {
		try {
			corpAttr = new BDLScript(attr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns an empty string while no script is held, otherwise the text the script was built
	 * from.
	 */
	public String getCorpAttr() { return corpAttr == null ? "" : corpAttr.getSource(); }
	/**
	 * Looks up one attribute by key in the parsed script, giving an empty string when no script is
	 * held.
	 */
	public String findCorpAttrByName(String key) { return corpAttr == null ? "" : corpAttr.get(key); }
	
	/**
	 * Only the numeric id is compared; a null argument gives false.
	 */
	public boolean equals(Object o) {
		Corp other = (Corp)o;
		
		return other == null ? false : other.id == id;
	}

	private long id;
	private String corpID;
	private String name;
	private String pinyin;
	private long pid;
	private int level;
	private String searchkey;
	
	private BDLScript corpAttr;
}
