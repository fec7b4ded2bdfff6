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
import com.caldabex.upm.comm.entity.Corp;
import com.caldabex.upm.comm.server.UpmServer;

import java.sql.ResultSet;
import java.util.ArrayList;

public class UpmGonGroup extends TransGroup {

	public UpmGonGroup(){
		super(new DefaultTransParser(), new TransProcess() {
			@Override
			public int process(Object... args) {
				Message message = (Message)args[2];
				
				//获取解析结果
				BDLScript bdl = (BDLScript)message.get("body", "bdl");
				String id = bdl.get("id");
				String corpID = bdl.get("code");
				String name = bdl.get("name");
				String pinyin = bdl.get("pinyin");
				String level = bdl.get("level");
				String searchkey = bdl.get("searchkey");
				String scope = bdl.get("scope");
				
				// 解析条件并组装语句
				int condition = 0;
				DBParameter[] dbParamList = new DBParameter[512];
				StringBuffer sql = new StringBuffer("SELECT id,CORP_ID,CORP_NAME,CORP_NAME_PINYIN,PARENT_ID,LEVEL,SEARCH_KEY " +
						"FROM T_CORP WHERE IS_DELETED='N'");
				if(id != null){
					sql.append(" AND id=?");
					dbParamList[condition++] = new DBParameter(2, Long.valueOf(id));
				}else{
					if(corpID != null){
						sql.append(" AND CORP_ID LIKE ?");
						dbParamList[condition++] = new DBParameter(3, corpID);
					}
					if(name != null){
						sql.append(" AND CORP_NAME LIKE ?");
						dbParamList[condition++] = new DBParameter(3, name);
					}
					if(pinyin != null){
						sql.append(" AND CORP_NAME_PINYIN LIKE ?");
						dbParamList[condition++] = new DBParameter(3, pinyin);
					}
					if(level != null){
						sql.append(" AND LEVEL=?");	
						dbParamList[condition++] = new DBParameter(1, Integer.valueOf(level));
					}
					
					//加上上下级关系的判断
					if(searchkey != null && scope != null){
						if("own".equals(scope)){	//当前
							sql.append(" AND SEARCH_KEY=?");
							dbParamList[condition++] = new DBParameter(3, searchkey);
						}else if ("openup".equals(scope)){	//向上(开放式)
							sql.append(" AND id IN (");
							String[] keyList = searchkey.split(",");
							for(String s : keyList){
								sql.append("?,");
								dbParamList[condition++] = new DBParameter(3, s);
							}
							sql.append("0) AND SEARCH_KEY<>?");
							dbParamList[condition++] = new DBParameter(3, searchkey);
						}else if ("closeup".equals(scope)){	//向上(闭合式)
							sql.append(" AND id IN (");
							String[] keyList = searchkey.split(",");
							for(String s : keyList){
								sql.append("?,");
								dbParamList[condition++] = new DBParameter(3, s);
							}
							sql.append("0)");
						}else if ("directup".equals(scope)){	//向上(直接上级)
							String pid = "n/a";
							int lastIndex = searchkey.lastIndexOf(',');
							lastIndex = searchkey.lastIndexOf(',', lastIndex-1);
							if(lastIndex >= 0){
								pid = searchkey.substring(0, lastIndex+1);
							}
							sql.append(" AND SEARCH_KEY=?");
							dbParamList[condition++] = new DBParameter(3, pid);
						}else if ("opendown".equals(scope)){	//向下(开放式)
							sql.append(" AND SEARCH_KEY LIKE ? AND SEARCH_KEY<>?");
							dbParamList[condition++] = new DBParameter(3, searchkey+"%");
							dbParamList[condition++] = new DBParameter(3, searchkey);
						}else if ("closedown".equals(scope)){	//向下(闭合式)
							sql.append(" AND SEARCH_KEY LIKE ?");
							dbParamList[condition++] = new DBParameter(3, searchkey+"%");
						}else if ("directdown".equals(scope)){	//向下(直接下级)
							//组织是某种类似树的层级关系，在同一个层级的父
							// 下属节点所拥有的searchKey应该是与其父节点的searchKey
							// 前置部分是相同的，而后续追加。
							sql.append(" AND SEARCH_KEY LIKE ? " +
									"AND LEVEL=(SELECT LEVEL+1 FROM T_CORP WHERE SEARCH_KEY=?)");
							dbParamList[condition++] = new DBParameter(3, searchkey+"%");
							dbParamList[condition++] = new DBParameter(3, searchkey);
						}
					}
				}
				
				// 执行数据库查询
				DBConnection db = new DBConnection(UpmServer.dbDriver,
						UpmServer.dbUrl, UpmServer.dbUser, UpmServer.dbPass);
				ArrayList<Corp> corpList = new ArrayList<Corp>();
				try {
					db.query(sql.toString(),dbParamList,
					new DBProcess() {
						public void process(ResultSet rs) throws Exception {
							Corp corp = null;
							while (rs.next()) {
								corp = new Corp();
								corp.setId(rs.getLong("id"));
								corp.setCorpID(rs.getString("CORP_ID"));
								corp.setName(rs.getString("CORP_NAME"));
								corp.setPinyin(rs.getString("CORP_NAME_PINYIN"));
								corp.setPid(rs.getLong("PARENT_ID"));
								corp.setLevel(rs.getInt("LEVEL"));
								corp.setSearchkey(rs.getString("SEARCH_KEY"));
								corpList.add(corp);
							}
						}
					});

					// 组装数据
					message.set("body", "response", assemble(corpList));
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
	
	private static String assemble(ArrayList<Corp> corpList){
		StringBuffer data = new StringBuffer();
		
		data.append("FS1=").append("\\x02");
		data.append("&&FS2=").append("\\x03");
		data.append("&&corp=");
		for (Corp c : corpList) {
			data.append(c.getId()).append("\u0003");
			data.append(c.getCorpID()).append("\u0003");
			data.append(c.getName()).append("\u0003");
			data.append(c.getPinyin()).append("\u0003");
			data.append(c.getPid()).append("\u0003");
			data.append(c.getLevel()).append("\u0003");
			data.append(BDLScript.encodeString(c.getSearchkey())).append("\u0002");
		}
		
		return data.toString();
	}
	
}
