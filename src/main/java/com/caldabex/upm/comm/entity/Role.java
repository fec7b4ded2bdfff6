/*
 * Holds one role row: numeric id, code, name, description, type id, level, priority and search
 * key. The reply parser in the transgroup package fills all of these except description and search
 * key. Equality depends on the numeric id alone.
 */
package com.caldabex.upm.comm.entity;

/**
 * 角色数据对象
 * 
 *
 */
public class Role {
	
	public void setId(long id) { this.id = id; }
	public long getId() { return id; }
	
	public void setRoleID(String id) { this.roleID = id; }
	public String getRoleID() { return roleID; }
	
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	
	public void setDesc(String desc) { this.desc = desc; }
	public String getDesc() { return desc; }
	
	public void setTypeID(String id) { this.typeID = id; }
	public String getTypeID() { return typeID; }
	
	public void setLevel(int level) { this.level = level; }
	public int getLevel() { return level; }

	public void setPriority(int priority) { this.priority = priority; }
	public int getPriority() { return priority; }
	
	public void setSearchkey(String key) { this.searchkey = key; }
	public String getSearchkey() { return searchkey; }
	
	/**
	 * Only the numeric id is compared, so roles that differ in name or priority but share an id
	 * are equal; null gives false.
	 */
	public boolean equals(Object o) {
		Role other = (Role)o;
		
		return other == null ? false : other.id == id;
	}

	private long id;
	private String roleID;
	private String name;
	private String desc;
	private String typeID;
	private int level;
	private int priority;
	private String searchkey;
	
}
