/*
 * Holds one subsystem row: its numeric id, code, name, URL, host, port, protocol and backup id,
 * plus the resources attached to it. The reply parser fills the fields and appends resources
 * through addRes. Equality depends on the numeric id alone.
 */
package com.caldabex.upm.comm.entity;

import java.util.ArrayList;

/**
 * 子系统数据对象
 * 
 *
 */
public class Component {
	
	public void setId(long id) { this.id = id; }
	public long getId() { return id; }

	public void setComponentID(String id) { this.componentID = id; }
	public String getComponentID() { return componentID; }

	public void setComponentName(String name) { this.componentName = name; }
	public String getComponentName() { return componentName; }

	public void setComponentUrl(String url) { this.componentUrl = url; }
	public String getComponentUrl() { return componentUrl; }

	public void setComponentHost(String host) { this.componentHost = host; }
	public String getComponentHost() { return componentHost; }

	public void setComponentPort(int port) { this.componentPort = port; }
	public int getComponentPort() { return componentPort; }

	public void setProtocol(int p) { this.protocol = p; }
	public int getProtocol() { return protocol; }

	public void setBackupid(long bId) { this.backupid = bId; }
	public long getBackupid() { return backupid; }

	/**
	 * Replaces the whole list; later addRes calls append to the list passed in here.
	 */
	public void setResList(ArrayList<Resource> list) { this.resList = list; }
	public ArrayList<Resource> getResList() { return resList; }
	
	public void addRes(Resource r) { resList.add(r); }
	
	/**
	 * Only the numeric id is compared, so two components with different names but the same id are
	 * equal; a null argument gives false.
	 */
	public boolean equals(Object o) {
		Component other = (Component)o;
		
		return other == null ? false : other.id == id;
	}

	private long id;
	private String componentID;
	private String componentName;
	private String componentUrl;
	private String componentHost;
	private int componentPort;
	private int protocol;
	private long backupid;

	/**
	 * The instance initializer runs for every new Component, so addRes works without a prior
	 * setResList.
	 */
	private ArrayList<Resource> resList;
	{
		resList = new ArrayList<Resource>();
	}
}
