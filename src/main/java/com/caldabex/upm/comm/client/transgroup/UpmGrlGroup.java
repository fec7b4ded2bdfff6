/*
 * Builds the role query from six optional positional arguments and parses the reply into Role
 * objects under body/rolelist. The wrapper writes the non-null arguments in the order id, code,
 * name, type, level, priority and sends them as UTF-8. The parser reads the role entry of the BDL
 * reply, which has more fields per role than the request can filter on.
 */
package com.caldabex.upm.comm.client.transgroup;

import abu.bdl.BDLScript;
import abu.pool.net.message.Message;
import abu.systemutil.SystemUtil;

import com.caldabex.base.comm.client.transgroup.ClientParser;
import com.caldabex.base.comm.client.transgroup.ClientWrapper;
import com.caldabex.base.comm.client.transgroup.TransGroup;
import com.caldabex.upm.comm.entity.Role;

import java.util.ArrayList;

public class UpmGrlGroup extends TransGroup {

    public UpmGrlGroup() {
        super(new ClientWrapper() {
            public byte[] wrap(int fid, Object... args) {
                // At least six entries are needed: a Long id, four Strings in between is wrong;
                // the code, name and type are Strings, and level and priority are Integers. A
                // wrong type throws ClassCastException.
                Long id = (Long)args[0];
                String roleID = (String)args[1];
                String name = (String)args[2];
                String type = (String)args[3];
                Integer level = (Integer)args[4];
                Integer priority = (Integer)args[5];

                StringBuffer request = new StringBuffer();

                // Each present field becomes key=value plus a trailing comma, so id 7 and priority
                // 1 give "id=7,priority=1,". The code, name and type are escaped.
                if(id !=null){
                    request.append("id=").append(id);
                    request.append(",");
                }
                if(roleID !=null){
                    request.append("code=").append(BDLScript.encodeString(roleID));
                    request.append(",");
                }
                if(name!=null){
                    request.append("name=").append(BDLScript.encodeString(name));
                    request.append(",");
                }
                if(type!=null){
                    request.append("type=").append(BDLScript.encodeString(type));
                    request.append(",");
                }
                if(level!=null){
                    request.append("level=").append(level);
                    request.append(",");
                }
                if(priority!=null){
                    request.append("priority=").append(priority);
                    request.append(",");
                }
                return SystemUtil.string2Byte(request.toString(), "UTF-8");
            }
        }, new ClientParser() {
            public void parse(byte[] body, Message message) throws Exception {

                String res = SystemUtil.byte2String(body, "UTF-8");
                BDLScript bdl = new BDLScript(res);
                Object obj = bdl.getObj("role");
                // With no role entry, rolelist is never set.
                if(obj==null)
                    return;
                Object[] roleInfoList = (Object[])obj;
                String[] roleInfo = null;
                ArrayList<Role> roleList = new ArrayList<Role>();
                Role role = null;
                // Each entry needs eight strings: id, code, name, description, type, level,
                // priority, search key. If id, level or priority is not numeric,
                // NumberFormatException stops the parse and no list is stored.
                for(Object item : roleInfoList){
                    roleInfo = (String[])item;
                    role = new Role();
                    role.setId(Long.valueOf(roleInfo[0]));
                    role.setRoleID(roleInfo[1]);
                    role.setName(roleInfo[2]);
                    role.setDesc(roleInfo[3]);
                    role.setTypeID(roleInfo[4]);
                    role.setLevel(Integer.valueOf(roleInfo[5]));
                    role.setPriority(Integer.valueOf(roleInfo[6]));
                    role.setSearchkey(roleInfo[7]);
                    roleList.add(role);
                }
                message.set("body", "rolelist", roleList);
            }});
    }

}
