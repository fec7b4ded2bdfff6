/*
 * Holds one resource record as plain fields with a getter and setter for each, and no method
 * checks, converts or links values. Besides the numeric componentid it keeps a Component reference
 * in comp. The user sign-on test expects comp to be the component whose id equals componentid and
 * whose resource list holds this resource. Because the two setters are independent, whoever fills
 * the object must keep them in step.
 */
package com.caldabex.upm.comm.entity;

/**
 * 资源数据对象
 * 
 *
 */
public class Resource {
	
	public void setId(long id) { this.id = id; }
	public long getId() { return id; }
	
	public void setResID(String id) { this.resID = id; }
	public String getResID() { return resID; }
	
	public void setResName(String name) { this.resName = name; }
	public String getResName() { return resName; }
	
	public void setResType(String type) { this.resType = type; }
	public String getResType() { return resType; }
	
	public void setPid(long pid) { this.pid = pid; }
	public long getPid() { return pid; }
	
	public void setLevel(int level) { this.level = level; }
	public int getLevel() { return level; }
	
	public void setSearchKey(String key) { this.searchKey = key; }
	public String getSearchKey() { return searchKey; }
	
	public void setPermID(String id) { this.permID = id; }
	public String getPermID() { return permID; }
	
	public void setComponentid(long id) { this.componentid = id; }
	public long getComponentid() { return componentid; }
	
	public void setUrl(String url) { this.url = url; }
	public String getUrl() { return url; }
	
	public void setTarget(String target) { this.target = target; }
	public String getTarget() { return target; }
	
	/**
	 * isOpen, isShow and isRoot are kept as text, not booleans, so what any flag value means is
	 * left to the code that reads it.
	 */
	public void setIsOpen(String isOpen) { this.isOpen = isOpen; }
	public String getIsOpen() { return isOpen; }
	
	public void setIsShow(String isShow) { this.isShow = isShow; }
	public String getIsShow() { return isShow; }
	
	public void setIcon(String icon) { this.icon = icon; }
	public String getIcon() { return icon; }
	
	public void setOpenIcon(String icon) { this.openIcon = icon; }
	public String getOpenIcon() { return openIcon; }
	
	public void setIsRoot(String isRoot) { this.isRoot = isRoot; }
	public String getIsRoot() { return isRoot; }
	
	public void setComp(Component comp) { this.comp = comp; }
	public Component getComp() { return comp; }

	private long id;
	private String resID;
	private String resName;
	private String resType;
	private long pid;
	private int level;
	private String searchKey;
	private String permID;
	private long componentid;
	private String url;
	private String target;
	private String isOpen;
	private String isShow;
	private String icon;
	private String openIcon;
	private String isRoot;
	
	private Component comp;
}
