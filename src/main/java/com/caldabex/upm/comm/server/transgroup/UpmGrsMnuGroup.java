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
import com.caldabex.upm.comm.entity.Resource;
import com.caldabex.upm.comm.server.UpmServer;

import java.sql.ResultSet;
import java.util.ArrayList;

public class UpmGrsMnuGroup extends TransGroup {

	public UpmGrsMnuGroup() {
		super(new DefaultTransParser(),
				new TransProcess() {
					@Override
					public int process(Object... args) {
						Message message = (Message)args[2];
						BDLScript bdl = (BDLScript) message.get("body", "bdl");
						String resid = bdl.get("resource");
						String scope = bdl.get("scope");
						String searchkey = bdl.get("searchkey");
						ArrayList<String> roleList = bdl.getAllValuesByKey("role");
						
						if (resid == null || scope == null) {
							String error = new StringBuilder("Parameter resid[")
																.append(resid)
																.append("] or scope[")
																.append(scope)
																.append("] missing")
																.toString();
							message.set("body", "error", error);
							System.out.println(error);
							return -1;
						} else if ("suber".equals(scope) || "subrs".equals(scope)) {
							if (searchkey == null) {
								String error = new StringBuilder("Parameter searchkey[")
																	.append(searchkey)
																	.append("] missing")
																	.toString();
								message.set("body", "error", error);
								System.out.println(error);
								return -2;
							}
						}
						
						long id = Long.valueOf(resid);
						
						int condition = 0;
						DBParameter[] dbParamList = new DBParameter[2+roleList.size()];
						StringBuffer sql = new StringBuffer("SELECT A.id,A.RESOURCE_ID,A.RESOURCE_NAME,B.RESOURCE_TYPE_ID,"
												+ "A.PARENT_ID,A.LEVEL,A.SEARCH_KEY,A.PERM_ID,A.COMPONENT_id,A.URL,"
												+ "A.TARGET,A.IS_OPEN,A.IS_SHOW,A.ICON_IMG,A.ICON_OPEN_IMG,A.IS_ROOT "
												+ "FROM T_RESOURCE A "
												+ "INNER JOIN T_RESOURCE_TYPE B ON A.RESOURCE_TYPE_id=B.id");
						if (roleList.size() > 0) {
							sql.append(" INNER JOIN (SELECT DISTINCT RESOURCE_id FROM T_ROLE_RESOURCE WHERE 1<>1");
							for (String role : roleList) {
								sql.append(" OR ROLE_id=?");
								dbParamList[condition++] = new DBParameter(2, Long.valueOf(role));
							}
							sql.append(") E ON A.id=E.RESOURCE_id");
						}
						if ("super".equals(scope)) {
							sql.append(" INNER JOIN T_RESOURCE C "
									+ "ON A.id=C.PARENT_id WHERE C.id=? AND B.RESOURCE_TYPE_ID='RID_MENU'");
							dbParamList[condition++] = new DBParameter(2, id);
						} else if ("suber".equals(scope)) {
							sql.append(" INNER JOIN (SELECT D.LEVEL FROM T_RESOURCE D WHERE D.id=?) C "
									+ "ON A.LEVEL=C.LEVEL+1 WHERE SEARCH_KEY LIKE ? AND B.RESOURCE_TYPE_ID='RID_MENU'");
							dbParamList[condition++] = new DBParameter(2, id);
							dbParamList[condition++] = new DBParameter(3, searchkey+"%");
						} else if ("subrs".equals(scope)) {
							sql.append(" WHERE SEARCH_KEY LIKE ? AND A.id<>? AND B.RESOURCE_TYPE_ID='RID_MENU'");
							dbParamList[condition++] = new DBParameter(3, searchkey+"%");
							dbParamList[condition++] = new DBParameter(2, id);
						}
						
						DBConnection db = new DBConnection(UpmServer.dbDriver,
												UpmServer.dbUrl,
												UpmServer.dbUser,
												UpmServer.dbPass);
						final ArrayList<Resource> resList = new ArrayList<Resource>();
						try {
							db.query(sql.toString(), dbParamList, new DBProcess() {
								@Override
								public void process(ResultSet rs)
										throws Exception {
									Resource res = null;
									while (rs.next()) {
										res = new Resource();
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
							
							message.set("body", "response", assemble(resList));
							message.set("head", "resultcode", "0000");
						} catch (Exception e) {
							e.printStackTrace();
							message.set("body", "error", e.getMessage());
							return -3;
						}
						return 0;
					}
				},
				new DefaultTransWrapper());
	}

	private static String assemble(ArrayList<Resource> resList) {
		StringBuffer data = new StringBuffer();
		data.append("FS1=").append("\\x02");
		data.append("&&FS2=").append("\\x03");
		data.append("&&resource=");
		for (Resource res : resList) {
			data.append(res.getId()).append("\u0003");
			data.append(res.getResID()).append("\u0003");
			data.append(res.getResName()).append("\u0003");
			data.append(res.getResType()).append("\u0003");
			data.append(res.getPid()).append("\u0003");
			data.append(res.getLevel()).append("\u0003");
			data.append(BDLScript.encodeString(res.getSearchKey())).append("\u0003");
			data.append(res.getPermID()).append("\u0003");
			data.append(res.getComponentid()).append("\u0003");
			data.append(res.getUrl()).append("\u0003");
			data.append(res.getTarget()).append("\u0003");
			data.append(res.getIsOpen()).append("\u0003");
			data.append(res.getIsShow()).append("\u0003");
			data.append(res.getIcon()).append("\u0003");
			data.append(res.getOpenIcon()).append("\u0003");
			data.append(res.getIsRoot()).append("\u0002");
		}
		return data.toString();
	}
}
