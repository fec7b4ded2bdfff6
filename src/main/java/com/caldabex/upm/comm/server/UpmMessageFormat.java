package com.caldabex.upm.comm.server;

import abu.pool.net.message.Message;

import com.caldabex.base.comm.server.message.DefaultMessageFormat;
import com.caldabex.upm.comm.UpmMessageDef;
import com.caldabex.upm.comm.server.transgroup.UpmGcpGroup;
import com.caldabex.upm.comm.server.transgroup.UpmGonGroup;
import com.caldabex.upm.comm.server.transgroup.UpmGrlGroup;
import com.caldabex.upm.comm.server.transgroup.UpmGrsGroup;
import com.caldabex.upm.comm.server.transgroup.UpmGrsMnuGroup;
import com.caldabex.upm.comm.server.transgroup.UpmGusGroup;
import com.caldabex.upm.comm.server.transgroup.UpmSofGroup;
import com.caldabex.upm.comm.server.transgroup.UpmSonGroup;
import com.caldabex.upm.comm.server.transgroup.UpmUsoGroup;

/**
 * Maps each fid to a label and a TransGroup, and decides in transCheck which messages go on to
 * their group.
 */
public class UpmMessageFormat extends DefaultMessageFormat implements UpmMessageDef{
	/**
	 * Construct a upm message format instance which is responsible for 
	 * message transformation
	 */
	public UpmMessageFormat(){
		//Add FID and LABEL relation into FID maps
		fidMap.put(SOT_UPM_SON, "iSoftao:UPM:sign on");
		fidMap.put(SOT_UPM_SOF, "iSoftao:UPM:sign off");
		fidMap.put(SOT_UPM_USO, "iSoftao:UPM:user signing on");
		fidMap.put(SOT_UPM_GCP, "iSoftao:UPM:getting components");
		fidMap.put(SOT_UPM_GRS, "iSoftao:UPM:getting resource");
		// Each fid in fidMap needs a matching transMap entry below, or it gets a label with no
		// handler.
		fidMap.put(SOT_UPM_GRS_MNU, "iSoftao:UPM:getting menu resource");
		fidMap.put(SOT_UPM_GUS, "iSoftao:UPM:getting users");
		fidMap.put(SOT_UPM_GON, "iSoftao:UPM:getting organization");
		fidMap.put(SOT_UPM_GRL, "iSoftao:UPM:getting roles");
		//Add FID and TRANS relation into TRANS maps
		transMap.put(SOT_UPM_SON, new UpmSonGroup());
		transMap.put(SOT_UPM_SOF, new UpmSofGroup());
		transMap.put(SOT_UPM_USO, new UpmUsoGroup());
		transMap.put(SOT_UPM_GCP, new UpmGcpGroup());
		transMap.put(SOT_UPM_GRS, new UpmGrsGroup());
		transMap.put(SOT_UPM_GRS_MNU, new UpmGrsMnuGroup());
		transMap.put(SOT_UPM_GUS, new UpmGusGroup());
		transMap.put(SOT_UPM_GON, new UpmGonGroup());
		transMap.put(SOT_UPM_GRL, new UpmGrlGroup());
	}
	
	//检查消息的合法性：登录消息直接放行，其他消息需要校验token
	public boolean transCheck(Object... args){
		// args[2] 为 Message
		
		boolean result=false;
		Message message = (Message)args[2];
		// Unboxing cast: a head without an integer fid throws here instead of returning false.
		int fid = (Integer) message.get("head", "fid");
		
		//情况1：检查消息协议，通过fid来检查，如果是登录消息的话，放行，如果不是，则进入第二步检查
		if (fid == SOT_UPM_SON){
			result = true;
		}else{
		
			//情况2：检查token是否合法，根据token标识来到map表中检索是否存在，
			//如果过期还需要删除map中的token对应的key value对
			int token = (Integer) message.get("head", "token");
			UpmToken upmToken = UpmToken.getUpmToken(token);
			if ( upmToken != null){
				// isExpired also drops an expired token from the map; an expired token gets E002 as
				// an unknown one does.
				if (!upmToken.isExpired()){
					result = true;
					// Refreshing on each accepted message makes the one-day limit count from last
					// use, not from sign-on.
					upmToken.refreshToken();
				}else{
					message.set("head", "resultcode", "E002");
				}
			}else{
				//token不存在时设置错误码E002
				message.set("head", "resultcode", "E002");
			}
		}
		return result;
	}
}
