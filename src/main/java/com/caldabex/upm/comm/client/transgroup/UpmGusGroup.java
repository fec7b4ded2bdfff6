/*
 * Builds the user query from eight optional positional arguments and parses the reply into User
 * objects under body/userlist. The wrapper writes only the non-null arguments, in the order code,
 * alias, name, pinyin, type, status, expire, corp, and sends the text as UTF-8. The parser reads
 * the user entry of the BDL reply and converts the numbers and the expiry time field by field.
 */
package com.caldabex.upm.comm.client.transgroup;

import abu.bdl.BDLScript;
import abu.pool.net.message.Message;
import abu.systemutil.SystemUtil;

import com.caldabex.base.comm.client.transgroup.ClientParser;
import com.caldabex.base.comm.client.transgroup.ClientWrapper;
import com.caldabex.base.comm.client.transgroup.TransGroup;
import com.caldabex.upm.comm.entity.User;

import java.sql.Timestamp;
import java.util.ArrayList;

public class UpmGusGroup extends TransGroup {

    public UpmGusGroup() {
        super(new ClientWrapper() {
            public byte[] wrap(int fid, Object... args) {
                // At least eight entries are needed. type and status are Integers, corpid is a
                // Long and the rest are Strings. A wrong type throws ClassCastException.
                String userID = (String)args[0];
                String alias = (String)args[1];
                String name = (String)args[2];
                String pinyin = (String)args[3];
                Integer type = (Integer)args[4];
                Integer status = (Integer)args[5];
                String expire = (String)args[6];
                Long corpid = (Long)args[7];
                
                StringBuffer request = new StringBuffer();
                
                // Each present field is written as key=value with a trailing comma: type 1 and
                // corp 3 give "type=1,corp=3,". The code, alias, name and pinyin are escaped.
                if(userID!=null){
                    request.append("code=").append(BDLScript.encodeString(userID));
                    request.append(",");
                }
                if(alias!=null){
                    request.append("alias=").append(BDLScript.encodeString(alias));
                    request.append(",");
                }
                if(name!=null){
                    request.append("name=").append(BDLScript.encodeString(name));
                    request.append(",");
                }
                if(pinyin!=null){
                    request.append("pinyin=").append(BDLScript.encodeString(pinyin));
                    request.append(",");
                }
                if(type!=null){
                    request.append("type=").append(type);
                    request.append(",");
                }
                if(status!=null){
                    request.append("status=").append(status);
                    request.append(",");
                }
                if(expire!=null){
                    // expire is written as the given string without escaping, so its format is
                    // entirely up to the caller.
                    request.append("expire=").append(expire);
                    request.append(",");
                }
                if(corpid!=null){
                    request.append("corp=").append(corpid);
                    request.append(",");
                }
                
                return SystemUtil.string2Byte(request.toString(), "UTF-8");
            }            
        }, new ClientParser() {
            public void parse(byte[] body, Message message) throws Exception {
                String res = SystemUtil.byte2String(body, "UTF-8");
                BDLScript bdl = new BDLScript(res);
                Object obj = bdl.getObj("user");
                // When the reply has no user entry, userlist is not set.
                if(obj==null)
                    return;
                Object[] userInfoList = (Object[])obj;
                String[] userInfo = null;
                ArrayList<User> userList = new ArrayList<User>();
                User user = null;
                for(Object item : userInfoList){
                    // Entries need nine fields. Field 7 is the text "null" for no expiry, else it
                    // goes through Timestamp.valueOf. Id, type, status and corp must be numeric.
                    userInfo = (String[])item;
                    user = new User();
                    // Field order is id, code, alias, name, pinyin, type, status, expire, corp.
                    user.setId(Long.valueOf(userInfo[0]));
                    user.setUserID(userInfo[1]);
                    user.setAlias(userInfo[2]);
                    user.setName(userInfo[3]);
                    user.setPinyin(userInfo[4]);
                    user.setType(Integer.valueOf(userInfo[5]));
                    user.setStatus(Integer.valueOf(userInfo[6]));
                    // Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] form. Any
                    // other text, such as a date with no time part, throws
                    // IllegalArgumentException.
                    user.setExpire("null".equals(userInfo[7]) ? null : Timestamp.valueOf(userInfo[7]));
                    user.setCorp(Long.valueOf(userInfo[8]));
                    userList.add(user);
                }
                message.set("body", "userlist", userList);
            }});
    }

}
