package com.caldabex.upm.comm.server.transgroup;

import abu.bdl.BDLScript;
import abu.pool.db.DBConnection;
import abu.pool.db.DBParameter;
import abu.pool.db.DBProcess;
import abu.pool.net.message.Message;

import com.caldabex.base.comm.server.transgroup.DefaultTransParser;
import com.caldabex.base.comm.server.transgroup.DefaultTransWrapper;
import com.caldabex.base.comm.server.transgroup.TransGroup;
import com.caldabex.base.comm.server.transgroup.TransProcess;
import com.caldabex.base.crypto.password.RandooAdvancedPassword;
import com.caldabex.upm.comm.entity.Component;
import com.caldabex.upm.comm.entity.Resource;
import com.caldabex.upm.comm.entity.Role;
import com.caldabex.upm.comm.entity.UserSignOn;
import com.caldabex.upm.comm.server.UpmServer;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;

public class UpmUsoGroup extends TransGroup {

	public UpmUsoGroup() {
		super(new DefaultTransParser(), new TransProcess(){

			public int process(Object... args) {
				Message message = (Message)args[2];
				BDLScript bdl = (BDLScript)message.get("body","bdl");
				String user = bdl.get("user");
				String pass = bdl.get("pass");

				DBConnection db=new DBConnection(UpmServer.dbDriver,UpmServer.dbUrl,UpmServer.dbUser,UpmServer.dbPass);

				final UserSignOn uso = new UserSignOn();
				final ArrayList<Role> roleList = new ArrayList<Role>();
				final ArrayList<Component> componentList = new ArrayList<Component>();
				final ArrayList<Resource> resList = new ArrayList<Resource>();

				try {
					db.open();
					
					// 1. 根据用户ID或别名查询用户信息
					db.query("SELECT A.id,A.USER_ID,A.ALIAS,A.USER_PWD,A.USER_NAME,A.USER_TYPE,A.STATUS,A.EXPIRE_DATE,A.USER_CORP_id,B.CORP_ID,B.CORP_NAME,B.LEVEL,B.SEARCH_KEY FROM T_USER A INNER JOIN T_CORP B ON A.USER_CORP_ID = B.id WHERE (A.USER_ID=? OR A.ALIAS=?) AND A.IS_DELETED='N'",new DBParameter[]{
							new DBParameter(3, user),
							new DBParameter(3, user)
					},new DBProcess(){

						public void process(ResultSet rs) throws Exception {

							if (rs.next()) {
								uso.addRow(); 
								uso.setId(rs.getLong("id"));
								uso.setUserID(rs.getString("USER_ID"));
								uso.setAlias(rs.getString("ALIAS"));
								uso.setPwd(rs.getString("USER_PWD"));
								uso.setName(rs.getString("USER_NAME"));
								uso.setUserType(rs.getInt("USER_TYPE"));
								uso.setStatus(rs.getInt("STATUS"));
								uso.setExpireDate(rs.getTimestamp("EXPIRE_DATE"));
								uso.setCorpid(rs.getLong("USER_CORP_id"));
								uso.setCorpID(rs.getString("CORP_ID"));
								uso.setCorpName(rs.getString("CORP_NAME"));
								uso.setLevel(rs.getInt("LEVEL"));
								uso.setSearchKey(rs.getString("SEARCH_KEY"));
							}
						}

					});
					
					if (uso.getRow() == 0) {
						message.set("head", "resultcode", "U001");//用户不存在
						return -1;
					}
					
					// 2. 检查登录密码
					RandooAdvancedPassword password = new RandooAdvancedPassword();
					pass = password.password(pass,"UTF-8");
					if (pass == null || !pass.equals(uso.getPwd())) {
						message.set("head", "resultcode", "U002");//密码不正确
						return -2;
					}
					
					// 3.检查用户是否被销毁
					if (uso.getStatus() == -1) {
						message.set("head", "resultcode", "U003");//用户已停用
						return -3;
					}
					
					// 4.检查口令是否被锁定
					if (uso.getStatus() == 0) {
						message.set("head", "resultcode", "U004");//口令已锁定
						return -4;
					}
					
					// 5.检查用户是否过期
					if (uso.getExpireDate() != null) {
						long now = Calendar.getInstance().getTimeInMillis();
						if (now > uso.getExpireDate().getTime()) {
							db.update("UPDATE T_USER SET STATUS=-1 WHERE id=?",new DBParameter[]{
									new DBParameter(2, uso.getId())
							});
							message.set("head", "resultcode", "U003");//用户已停用
							return -5;
						}
					}
	
					// 6. 根据用户分配的角色，获取角色信息
					db.query("SELECT A.id,A.ROLE_ID,A.ROLE_NAME,C.TYPE_ID,A.LEVEL,A.PRIORITY FROM T_ROLE A INNER JOIN (SELECT ROLE_id FROM T_USER_ROLE WHERE USER_id=?) B ON A.id=B.ROLE_id LEFT JOIN T_ROLE_TYPE C ON A.ROLE_TYPE_id=C.id WHERE A.IS_USED='Y'",new DBParameter[]{
							new DBParameter(2, uso.getId())
					}, new DBProcess(){

						public void process(ResultSet rs) throws Exception {			
							Role role = null;
							while (rs.next()) {
								role = new Role();
								role.setId(rs.getLong("id"));
								role.setRoleID(rs.getString("ROLE_ID"));
								role.setName(rs.getString("ROLE_NAME"));
								role.setTypeID(rs.getString("TYPE_ID"));
								role.setLevel(rs.getInt("LEVEL"));
								role.setPriority(rs.getInt("PRIORITY"));
								roleList.add(role);
							}
						}
						
					});
					
					// 7. 根据分配的组件，得到组件信息
					db.query("SELECT A.id,A.COMPONENT_ID,A.COMPONENT_NAME,A.COMPONENT_URL,A.COMPONENT_HOST,A.COMPONENT_PORT,A.PROTOCOL,A.COMPONENT_BACKUP FROM T_COMPONENT A INNER JOIN (SELECT COMPONENT_id FROM T_COMPONENT_USER WHERE USER_id=?) B ON A.id=B.COMPONENT_id",new DBParameter[]{
							new DBParameter(2, uso.getId())
					},new DBProcess(){

						public void process(ResultSet rs) throws Exception {
							
							Component component=null;
							while(rs.next()){
								component=new Component();
								component.setId(rs.getLong("id"));
								component.setComponentID(rs.getString("COMPONENT_ID"));
								component.setComponentName(rs.getString("COMPONENT_NAME"));
								component.setComponentUrl(rs.getString("COMPONENT_URL"));
								component.setComponentHost(rs.getString("COMPONENT_HOST"));
								component.setComponentPort(rs.getInt("COMPONENT_PORT"));
								component.setProtocol(rs.getInt("PROTOCOL"));
								component.setBackupid(rs.getLong("COMPONENT_BACKUP"));
								componentList.add(component);
							}
						}

					});
					
					// 8. 根据分配的角色，得到对应的一级菜单资源
					db.query("SELECT A.id,A.RESOURCE_ID,RESOURCE_NAME,D.RESOURCE_TYPE_ID,PARENT_ID,A.LEVEL,A.SEARCH_KEY,PERM_ID,A.COMPONENT_id,A.URL,TARGET,IS_OPEN,IS_SHOW,ICON_IMG,ICON_OPEN_IMG,IS_ROOT FROM T_RESOURCE A INNER JOIN (SELECT COMPONENT_id FROM T_COMPONENT_USER WHERE USER_id=?) B ON A.COMPONENT_id=B.COMPONENT_id INNER JOIN (SELECT DISTINCT RESOURCE_id FROM T_ROLE_RESOURCE WHERE ROLE_id IN (SELECT K.id FROM T_ROLE K INNER JOIN (SELECT ROLE_id FROM T_USER_ROLE WHERE USER_id=?) L ON K.id=L.ROLE_id WHERE K.IS_USED='Y')) C ON A.id=C.RESOURCE_id INNER JOIN T_RESOURCE_TYPE D ON A.RESOURCE_TYPE_id=D.id WHERE A.LEVEL=1 AND PARENT_id=0 AND IS_SHOW='Y' AND D.RESOURCE_TYPE_ID='RID_MENU'",new DBParameter[]{
							new DBParameter(2, uso.getId()),
							new DBParameter(2, uso.getId())
					},new DBProcess() {

						public void process(ResultSet rs) throws Exception {
							Resource res=null;
							while(rs.next()){
								res=new Resource();
								res.setId(rs.getLong("id"));
								res.setResID(rs.getString("RESOURCE_ID"));
								res.setResName(rs.getString("RESOURCE_NAME"));
								res.setResType(rs.getString("RESOURCE_TYPE_ID"));
								res.setPid(rs.getLong("PARENT_ID"));
								res.setLevel(rs.getInt("LEVEL"));
								res.setSearchKey(rs.getString("SEARCH_KEY"));
								res.setPermID(rs.getString("PERM_ID"));
								res.setComponentid(rs.getLong("COMPONENT_id"));
								res.setUrl(rs.getString("URL"));
								res.setTarget(rs.getString("TARGET"));
								res.setIsOpen(rs.getString("IS_OPEN"));
								res.setIsShow(rs.getString("IS_SHOW"));
								res.setIcon(rs.getString("ICON_IMG"));
								res.setOpenIcon(rs.getString("ICON_OPEN_IMG"));
								res.setIsRoot(rs.getString("IS_ROOT"));
								resList.add(res);
							}
						}
					});
					
					// 9.返回用户登录信息和角色信息
					message.set("body", "response", assemble(uso,roleList,componentList,resList));
					message.set("head", "resultcode", "0000");
				} catch (Exception e) {
					e.printStackTrace();
					message.set("body", "error", e.getMessage());
					return -6;
				} finally {
					try {
						db.close();
					} catch (Exception e2) {
					}
				}

				return 0;
			}
			
		}, new DefaultTransWrapper());
	}
	
	private static String assemble(UserSignOn uso,ArrayList<Role> roleList,ArrayList<Component> componentList,ArrayList<Resource> resList){
		StringBuffer data = new StringBuffer();
		
		data.append("FS1=").append("\\x02");
		data.append("&&FS2=").append("\\x03");
		data.append("&&FS3=").append("\\x04");
		//用户信息：id + FS3 + USER_ID + FS3 + ALIAS + FS3 + USER_NAME + FS3 + USER_TYPE + FS3 + STATUS + FS3 + EXPIRE_DATE + FS3 + USER_CORP_id + FS1 + CORP_ID + FS3 + CORP_NAME + FS3 + LEVEL + FS3 + SEARCH_KEY + FS1
		data.append("&&user=").append(uso.getId()).append("\u0004");
		data.append(uso.getUserID()).append("\u0004");
		data.append(uso.getAlias()).append("\u0004");
		data.append(uso.getName()).append("\u0004");
		data.append(uso.getUserType()).append("\u0004");
		data.append(uso.getStatus()).append("\u0004");
		data.append(uso.getExpireDate()).append("\u0004");
		data.append(uso.getCorpid()).append("\u0002");
		data.append(uso.getCorpID()).append("\u0004");
		data.append(uso.getCorpName()).append("\u0004");
		data.append(uso.getLevel()).append("\u0004");
		data.append(BDLScript.encodeString(uso.getSearchKey())).append("\u0002");
		
		//角色数据格式：id + FS3 + ROLE_ID + FS3 + ROLE_NAME + FS3 + TYPE_ID + 
		// FS3 + LEVEL + FS3 + PRIORITY + FS2
		for(Role r : roleList){
			data.append(r.getId()).append("\u0004");
			data.append(r.getRoleID()).append("\u0004");
			data.append(r.getName()).append("\u0004");
			data.append(r.getTypeID()).append("\u0004");
			data.append(r.getLevel()).append("\u0004");
			data.append(r.getPriority()).append("\u0003");
		}
		
		data.append("\u0002");
		//组件数据格式：id + FS3 + COMPONENT_ID + FS3 + COMPONENT_NAME + FS3 + COMPONENT_URL + 
		// FS3 + COMPONENT_HOST + FS3 + COMPONENT_PORT + FS3 +PROTOCOL + FS3 + COMPONENT_BACKUP + FS2 
		for(Component c : componentList){
			data.append(c.getId()).append("\u0004");
			data.append(c.getComponentID()).append("\u0004");
			data.append(c.getComponentName()).append("\u0004");
			data.append(c.getComponentUrl()).append("\u0004");
			data.append(c.getComponentHost()).append("\u0004");
			data.append(c.getComponentPort()).append("\u0004");
			data.append(c.getProtocol()).append("\u0004");
			data.append(c.getBackupid()).append("\u0003");
		}
		data.append("\u0002");
		//资源数据格式：id + FS3 + RESOURCE_ID + FS3 + RESOURCE_NAME + FS3 + RESOURCE_TYPE_ID + FS3 + PARENT_ID +
		//FS3 + LEVEL + FS3 + SEARCH_KEY + FS3 + PERM_ID + FS3 + COMPONENT_id + FS3 + URL + FS3 + TARGET + 
		//FS3 + IS_OPEN + FS3 + IS_SHOW + FS3 + ICON_IMG + FS3 + ICON_OPEN_IMG + FS3 + IS_ROOT + FS2
		for(Resource r : resList){
			data.append(r.getId()).append("\u0004");
			data.append(r.getResID()).append("\u0004");
			data.append(r.getResName()).append("\u0004");
			data.append(r.getResType()).append("\u0004");
			data.append(r.getPid()).append("\u0004");
			data.append(r.getLevel()).append("\u0004");
			data.append(BDLScript.encodeString(r.getSearchKey())).append("\u0004");
			data.append(r.getPermID()).append("\u0004");
			data.append(r.getComponentid()).append("\u0004");
			data.append(r.getUrl()).append("\u0004");
			data.append(r.getTarget()).append("\u0004");
			data.append(r.getIsOpen()).append("\u0004");
			data.append(r.getIsShow()).append("\u0004");
			data.append(r.getIcon()).append("\u0004");
			data.append(r.getOpenIcon()).append("\u0004");
			data.append(r.getIsRoot()).append("\u0003");
		}
		return data.toString();
	}
	
}
