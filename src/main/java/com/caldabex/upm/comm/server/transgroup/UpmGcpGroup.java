package com.caldabex.upm.comm.server.transgroup;

import abu.pool.db.DBConnection;
import abu.pool.db.DBProcess;
import abu.pool.net.message.Message;

import com.caldabex.base.comm.server.transgroup.DefaultTransWrapper;
import com.caldabex.base.comm.server.transgroup.TransGroup;
import com.caldabex.base.comm.server.transgroup.TransProcess;
import com.caldabex.upm.comm.entity.Component;
import com.caldabex.upm.comm.server.UpmServer;

import java.sql.ResultSet;
import java.util.ArrayList;

public class UpmGcpGroup extends TransGroup {

	public UpmGcpGroup(){
		super(null, new TransProcess() {
			@Override
			public int process(Object... args) {
				Message message = (Message)args[2];
				
				DBConnection db = new DBConnection(UpmServer.dbDriver,
						UpmServer.dbUrl, UpmServer.dbUser, UpmServer.dbPass);
				ArrayList<Component> comList = new ArrayList<Component>();
				try {
					db.query("SELECT id,COMPONENT_ID,COMPONENT_NAME,COMPONENT_URL,COMPONENT_HOST,COMPONENT_PORT,PROTOCOL,COMPONENT_BACKUP " +
							"FROM T_COMPONENT",
					new DBProcess() {
						public void process(ResultSet rs) throws Exception {
							Component component = null;
							while (rs.next()) {
								component = new Component();
								component.setId(rs.getLong("id"));
								component.setComponentID(rs.getString("COMPONENT_ID"));
								component.setComponentName(rs.getString("COMPONENT_NAME"));
								component.setComponentUrl(rs.getString("COMPONENT_URL"));
								component.setComponentHost(rs.getString("COMPONENT_HOST"));
								component.setComponentPort(rs.getInt("COMPONENT_PORT"));
								component.setProtocol(rs.getInt("PROTOCOL"));
								component.setBackupid(rs.getLong("COMPONENT_BACKUP"));
								comList.add(component);
							}
						}
					});

					// 组装数据
					message.set("body", "response", assemble(comList));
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
	
	private static String assemble(ArrayList<Component> comList){
		StringBuffer data = new StringBuffer();
		
		data.append("FS1=").append("\\x02");
		data.append("&&FS2=").append("\\x03");
		data.append("&&component=");
		for (Component c : comList) {
			data.append(c.getId()).append("\u0003");
			data.append(c.getComponentID()).append("\u0003");
			data.append(c.getComponentName()).append("\u0003");
			data.append(c.getComponentUrl()).append("\u0003");
			data.append(c.getComponentHost()).append("\u0003");
			data.append(c.getComponentPort()).append("\u0003");
			data.append(c.getProtocol()).append("\u0003");
			data.append(c.getBackupid()).append("\u0002");
		}
		
		return data.toString();
	}
	
}
