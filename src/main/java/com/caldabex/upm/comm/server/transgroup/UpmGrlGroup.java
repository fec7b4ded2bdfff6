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
import com.caldabex.upm.comm.entity.Role;
import com.caldabex.upm.comm.server.UpmServer;

import java.sql.ResultSet;
import java.util.ArrayList;

public class UpmGrlGroup extends TransGroup {

	public UpmGrlGroup(){
		super(new DefaultTransParser(), new TransProcess() {
			@Override
			public int process(Object... args) {
				Message message = (Message)args[2];
				
				//获取解析结果
				BDLScript bdl = (BDLScript)message.get("body", "bdl");
				String id = bdl.get("id");
				String roleID = bdl.get("code");
				String name = bdl.get("name");
				String type = bdl.get("type");
				String level = bdl.get("level");
				String priority = bdl.get("priority");
				
				// 解析条件并组装语句
				int condition = 0;
				DBParameter[] dbParamList = new DBParameter[5];
				StringBuffer sql = new StringBuffer("SELECT A.id,ROLE_ID,ROLE_NAME,ROLE_DESC,TYPE_ID,LEVEL,PRIORITY,SEARCH_KEY,IS_USED " +
						"FROM T_ROLE A LEFT JOIN T_ROLE_TYPE B ON A.ROLE_TYPE_id=B.id WHERE IS_USED='Y'");
				if(id != null){
					sql.append(" AND A.id=?");
					dbParamList[condition++] = new DBParameter(2, Long.valueOf(id));
				}else{
					if(roleID != null){
						sql.append(" AND ROLE_ID LIKE ?");
						dbParamList[condition++] = new DBParameter(3, "%" + roleID + "%");
					}
					if(name != null){
						sql.append(" AND ROLE_NAME LIKE ?");
						dbParamList[condition++] = new DBParameter(3, "%" + name + "%");
					}
					if(type != null){
						sql.append(" AND TYPE_ID=?");
						dbParamList[condition++] = new DBParameter(3, type);
					}
					if(level != null){
						sql.append(" AND LEVEL=?");	
						dbParamList[condition++] = new DBParameter(1, Integer.valueOf(level));
					}
					if(priority != null){
						sql.append(" AND PRIORITY=?");
						dbParamList[condition++] = new DBParameter(1, Integer.valueOf(priority));
					}
				}
				
				// 执行数据库查询
				DBConnection db = new DBConnection(UpmServer.dbDriver,
						UpmServer.dbUrl, UpmServer.dbUser, UpmServer.dbPass);
				ArrayList<Role> roleList = new ArrayList<Role>();
				try {
					db.query(sql.toString(),dbParamList,
					new DBProcess() {
						public void process(ResultSet rs) throws Exception {
							Role role = null;
							while (rs.next()) {
								role = new Role();
								role.setId(rs.getLong("id"));
								role.setRoleID(rs.getString("ROLE_ID"));
								role.setName(rs.getString("ROLE_NAME"));
								role.setDesc(rs.getString("ROLE_DESC"));
								role.setTypeID(rs.getString("TYPE_ID"));
								role.setLevel(rs.getInt("LEVEL"));
								role.setPriority(rs.getInt("PRIORITY"));
								role.setSearchkey(rs.getString("SEARCH_KEY"));
								roleList.add(role);
							}
						}
					});

					// 组装数据
					message.set("body", "response", assemble(roleList));
					message.set("head", "resultcode", "0000");
				} catch (Exception e) {
					e.printStackTrace();
					message.set("body", "error", e.getMessage());
					return -1;
				}

				return 0;
			}
		},
		new DefaultTransWrapper());
	}
	
	private static String assemble(ArrayList<Role> roleList){
		StringBuffer data = new StringBuffer();
		
		data.append("FS1=").append("\\x02");
		data.append("&&FS2=").append("\\x03");
		data.append("&&role=");
		for (Role r : roleList) {
			data.append(r.getId()).append("\u0003");
			data.append(r.getRoleID()).append("\u0003");
			data.append(r.getName()).append("\u0003");
			data.append(r.getDesc()).append("\u0003");
			data.append(r.getTypeID()).append("\u0003");
			data.append(r.getLevel()).append("\u0003");
			data.append(r.getPriority()).append("\u0003");
			data.append(BDLScript.encodeString(r.getSearchkey())).append("\u0002");
		}
		
		return data.toString();
	}
	
}
