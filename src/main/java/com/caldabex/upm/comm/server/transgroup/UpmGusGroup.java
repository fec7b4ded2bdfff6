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
import com.caldabex.upm.comm.entity.User;
import com.caldabex.upm.comm.server.UpmServer;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;

public class UpmGusGroup extends TransGroup {

	public UpmGusGroup() {
		super(new DefaultTransParser(),
				new TransProcess() {
					@Override
					public int process(Object... args) {
						Message message = (Message)args[2];
						BDLScript bdl = (BDLScript) message.get("body", "bdl");
						String userID = bdl.get("code");
						String alias = bdl.get("alias");
						String name = bdl.get("name");
						String pinyin = bdl.get("pinyin");
						String type = bdl.get("type");
						String status = bdl.get("status");
						String expire = bdl.get("expire");
						String corp = bdl.get("corp");
						
						int condition = 0;
						DBParameter[] dbParamList = new DBParameter[8];	// 8 == count of conditions
						StringBuffer sql = new StringBuffer("SELECT id,USER_ID,ALIAS,USER_NAME,USER_NAME_PINYIN,"
												+ "USER_TYPE,STATUS,EXPIRE_DATE,USER_CORP_ID "
												+ "FROM T_USER WHERE IS_DELETED='N'");
						if (userID != null) {
							sql.append(" AND USER_ID LIKE ?");
							dbParamList[condition ++] = new DBParameter(3, new StringBuilder("%").append(userID).append("%").toString());
						}
						if (alias != null) {
							sql.append(" AND ALIAS LIKE ?");
							dbParamList[condition ++] = new DBParameter(3, new StringBuilder("%").append(alias).append("%").toString());
						}
						if (name != null) {
							sql.append(" AND USER_NAME LIKE ?");
							dbParamList[condition ++] = new DBParameter(3, new StringBuilder("%").append(name).append("%").toString());
						}
						if (pinyin != null) {
							sql.append(" AND USER_NAME_PINYIN LIKE ?");
							dbParamList[condition ++] = new DBParameter(3, new StringBuilder("%").append(pinyin).append("%").toString());
						}
						if (type != null) {
							sql.append(" AND USER_TYPE=?");
							dbParamList[condition ++] = new DBParameter(1, Integer.valueOf(type));
						}
						if (status != null) {
							sql.append(" AND STATUS=?");
							dbParamList[condition ++] = new DBParameter(1, Integer.valueOf(status));
						}
						if (expire != null) {
							sql.append(" AND EXPIRE_DATE<=?");
							dbParamList[condition ++] = new DBParameter(4, Timestamp.valueOf(expire));
						}
						if (corp != null) {
							sql.append(" AND USER_CORP_id=?");
							dbParamList[condition ++] = new DBParameter(2, Long.valueOf(corp));
						}
						
						DBConnection db = new DBConnection(UpmServer.dbDriver,
												UpmServer.dbUrl,
												UpmServer.dbUser,
												UpmServer.dbPass);
						final ArrayList<User> userList = new ArrayList<User>();
						try {
							db.query(sql.toString(), dbParamList, new DBProcess() {
								@Override
								public void process(ResultSet rs)
										throws Exception {
									User user = null;
									while (rs.next()) {
										user = new User();
										user.setId(rs.getLong("id"));
										user.setUserID(rs.getString("USER_ID"));
										user.setAlias(rs.getString("ALIAS"));
										user.setName(rs.getString("USER_NAME"));
										user.setPinyin(rs.getString("USER_NAME_PINYIN"));
										user.setType(rs.getInt("USER_TYPE"));
										user.setStatus(rs.getInt("STATUS"));
										user.setExpire(rs.getTimestamp("EXPIRE_DATE"));
										user.setCorp(rs.getLong("USER_CORP_id"));
										userList.add(user);
									}
								}
							});
							
							message.set("body", "response", assemble(userList));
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

	private static String assemble(ArrayList<User> userList) {
		StringBuffer data = new StringBuffer();
		data.append("FS1=").append("\\x02");
		data.append("&&FS2=").append("\\x03");
		data.append("&&user=");
		for (User u : userList) {
			data.append(u.getId()).append("\u0003");
			data.append(u.getUserID()).append("\u0003");
			data.append(u.getAlias()).append("\u0003");
			data.append(u.getName()).append("\u0003");
			data.append(u.getPinyin()).append("\u0003");
			data.append(u.getType()).append("\u0003");
			data.append(u.getStatus()).append("\u0003");
			data.append(u.getExpire()).append("\u0003");
			data.append(u.getCorp()).append("\u0002");
		}
		return data.toString();
	}
}
