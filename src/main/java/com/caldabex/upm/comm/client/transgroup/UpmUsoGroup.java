/*
 * Sends a user name and password and turns the reply into user, corp, role, component and resource
 * objects stored in the message under "body". The wrapper builds the request text and the parser
 * reads the reply. The parser treats the reply's "user" value as a five-slot nested array and
 * fills one section per slot. Lists and id-keyed maps are stored as each section is finished. A
 * final pass links each resource to the component whose id matches its component id.
 */
package com.caldabex.upm.comm.client.transgroup;

import abu.bdl.BDLScript;
import abu.pool.net.message.Message;
import abu.systemutil.SystemUtil;

import com.caldabex.base.comm.client.transgroup.ClientParser;
import com.caldabex.base.comm.client.transgroup.ClientWrapper;
import com.caldabex.base.comm.client.transgroup.TransGroup;
import com.caldabex.upm.comm.entity.Component;
import com.caldabex.upm.comm.entity.Corp;
import com.caldabex.upm.comm.entity.Resource;
import com.caldabex.upm.comm.entity.Role;
import com.caldabex.upm.comm.entity.User;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

public class UpmUsoGroup extends TransGroup {

	
	public UpmUsoGroup() {
		
		super(new ClientWrapper(){

			@Override
			public byte[] wrap(int fid, Object... value) {
				
				String user = (String) value[0];
				String pass = (String) value[1];

				StringBuffer sb = new StringBuffer();
				sb.append("user=");
				sb.append(BDLScript.encodeString(user));
				sb.append(",pass=");
				sb.append(BDLScript.encodeString(pass));

				// The body is the UTF-8 text "user=<user>,pass=<pass>", both values escaped.
				return SystemUtil.string2Byte(sb.toString(), "UTF-8");
			}}, new ClientParser(){

				@Override
				public void parse(byte[] body, Message message) throws Exception {
					String res = SystemUtil.byte2String(body, "UTF-8");

					BDLScript bdl = new BDLScript(res);
					// A missing "user" entry means no such account; the parser then returns having
					// set nothing, so callers see no "user" key in the body.
					Object obj = bdl.getObj("user");
					
					// 表示对象不存在
					if (obj == null) {
						return;
					}
					
					// Slots 0 and 1 wrap their row one level deeper: each is an array whose first
					// element is the String[] row. Slots 2 to 4 are arrays whose items are
					// String[] rows.
					String[] userInfo = (String[])((Object[])((Object[])obj)[0])[0];
					String[] corpInfo = (String[])((Object[])((Object[])obj)[1])[0];
					Object[] roleInfoList = ((Object[])((Object[])obj)[2]);			// role
					Object[] compInfoList = ((Object[])((Object[])obj)[3]);			// component
					Object[] resInfoList = ((Object[])((Object[])obj)[4]);			// resource
					
					User user = new User();

					// Numeric fields go through Long.valueOf and Integer.valueOf, so a non-numeric
					// value throws and ends parsing at that point.
					user.setId(Long.valueOf(userInfo[0]));
					user.setUserID(userInfo[1]);
					user.setAlias(userInfo[2]);
					user.setName(userInfo[3]);
					user.setType(Integer.valueOf(userInfo[4]));
					user.setStatus(Integer.valueOf(userInfo[5]));
					// The literal text "null" means no expiry; any other value must follow
					// Timestamp's "yyyy-mm-dd hh:mm:ss" form or an IllegalArgumentException
					// escapes parse.
					user.setExpire("null".equals(userInfo[6]) ? null : Timestamp.valueOf(userInfo[6]));
					user.setCorp(Long.valueOf(userInfo[7]));
					
					// The user is stored before the corp row is read, so a failure in a later
					// section still leaves "user" and any earlier keys set.
					message.set("body", "user", user);
					
					Corp corp = new Corp();			// 关联对象
					
					// The corp's numeric id comes from the user row's column 7, because the corp
					// row starts at its string code.
					corp.setId(Long.valueOf(userInfo[7]));
					corp.setCorpID(corpInfo[0]);
					corp.setName(corpInfo[1]);
					corp.setLevel(Integer.valueOf(corpInfo[2]));
					corp.setSearchkey(corpInfo[3]);
					
					message.set("body", "corp", corp);
					
					
					// 角色数据处理
					ArrayList<Role> roleList = new ArrayList<Role>();
					Role role = null;
					String[] roleInfo = null;
					for (Object item : roleInfoList) {
						roleInfo = (String[])item;
						
						role = new Role();
						
						role.setId(Long.valueOf(roleInfo[0]));
						role.setRoleID(roleInfo[1]);
						role.setName(roleInfo[2]);
						role.setTypeID(roleInfo[3]);
						role.setLevel(Integer.valueOf(roleInfo[4]));
						role.setPriority(Integer.valueOf(roleInfo[5]));
						
						roleList.add(role);
					}
					
					message.set("body", "rolelist", roleList);
					
					// 子系统数据处理
					ArrayList<Component> compList = new ArrayList<Component>();
					Component comp = null;
					String[] compInfo = null;
					// Components with a repeated id are all kept in the list, but the map keeps
					// only the last one seen.
					HashMap<Long, Component> comMap = new HashMap<Long, Component>();
					for (Object item : compInfoList) {
						compInfo = (String[])item;
						
						comp = new Component();
						
						comp.setId(Long.valueOf(compInfo[0]));
						comp.setComponentID(compInfo[1]);
						comp.setComponentName(compInfo[2]);
						comp.setComponentUrl(compInfo[3]);
						comp.setComponentHost(compInfo[4]);
						comp.setComponentPort(Integer.valueOf(compInfo[5]));
						comp.setProtocol(Integer.valueOf(compInfo[6]));
						comp.setBackupid(Long.valueOf(compInfo[7]));
						
						compList.add(comp);
						comMap.put(comp.getId(), comp);
					}
					
					message.set("body", "componentlist", compList);
					message.set("body", "componentmap", comMap);
					
					// 资源数据处理
					ArrayList<Resource> resList = new ArrayList<Resource>();
					Resource resource = null;
					String[] resourceInfo = null;
					HashMap<Long, Resource> resMap = new HashMap<Long, Resource>();
					for (Object item : resInfoList) {
						resourceInfo = (String[])item;
						
						resource = new Resource();
						
						resource.setId(Long.valueOf(resourceInfo[0]));
						resource.setResID(resourceInfo[1]);
						resource.setResName(resourceInfo[2]);
						resource.setResType(resourceInfo[3]);
						resource.setPid(Long.valueOf(resourceInfo[4]));
						resource.setLevel(Integer.valueOf(resourceInfo[5]));
						resource.setSearchKey(resourceInfo[6]);
						resource.setPermID(resourceInfo[7]);
						resource.setComponentid(Long.valueOf(resourceInfo[8]));
						resource.setUrl(resourceInfo[9]);
						resource.setTarget(resourceInfo[10]);
						resource.setIsOpen(resourceInfo[11]);
						resource.setIsShow(resourceInfo[12]);
						resource.setIcon(resourceInfo[13]);
						resource.setOpenIcon(resourceInfo[14]);
						resource.setIsRoot(resourceInfo[15]);
						
						resList.add(resource);
						resMap.put(resource.getId(), resource);
					}
					
					message.set("body", "resourcelist", resList);
					message.set("body", "resourcemap", resMap);
					
					/*
					 * 数据二次处理
					 */
					for (Resource r : resList) {
						// Example: with components 5 and 7 loaded, a resource whose component id
						// is 5 is attached to component 5, and one with id 9 finds no entry and
						// stays unlinked.
						long compid = r.getComponentid();
						comp = comMap.get(compid);
						
						// 如果在子系统中获取不到数据，证明该资源不是当前的子系统资源
						if (comp == null) {
							continue;
						}
						
						r.setComp(comp);
						// Resources are appended in resource-list order, so each component's list
						// keeps the reply's order.
						comp.addRes(r);
					}
				}
		});
	}

}
