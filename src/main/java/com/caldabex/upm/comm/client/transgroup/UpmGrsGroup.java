/*
 * Builds the resource query and parses its reply into Resource objects under body/resourcelist.
 * The wrapper writes an optional component id and an escaped type, then one clause per role id.
 * The parser maps each resource entry of the BDL reply field by field.
 */
package com.caldabex.upm.comm.client.transgroup;

import abu.bdl.BDLScript;
import abu.pool.net.message.Message;
import abu.systemutil.SystemUtil;

import com.caldabex.base.comm.client.transgroup.ClientParser;
import com.caldabex.base.comm.client.transgroup.ClientWrapper;
import com.caldabex.base.comm.client.transgroup.TransGroup;
import com.caldabex.upm.comm.entity.Resource;

import java.util.ArrayList;

public class UpmGrsGroup extends TransGroup {

    public UpmGrsGroup() {
        super(new ClientWrapper() {
            public byte[] wrap(int fid, Object... args) {
                // args must hold three entries: the component id, the type code (such as
                // RID_MENU) and the role list. The first two may be null, but the role list may not.
                Long comid = (Long)args[0];
                String typeid = (String)args[1];
                ArrayList<Long> roleList = (ArrayList<Long>)args[2];
                
                // Component 2, no type and roles 3 and 9 give "component=2,role=3||role=9||".
                // Keyed fields end in a comma and each role ends in "||". An empty role list adds
                // nothing.
                StringBuffer request = new StringBuffer();
                if(comid!=null){
                    request.append("component=").append(comid);
                    request.append(",");
                }
                if(typeid!=null){
                    request.append("type=").append(BDLScript.encodeString(typeid));
                    request.append(",");
                }
                // Role ids are written in plain decimal form, without escaping.
                for(Long role : roleList){
                    request.append("role=").append(role);
                    request.append("||");
                }
                return SystemUtil.string2Byte(request.toString(), "UTF-8");
            }
        }, new ClientParser() {
            public void parse(byte[] body, Message message) throws Exception {
                String res = SystemUtil.byte2String(body, "UTF-8");
                BDLScript bdl = new BDLScript(res);
                Object obj = bdl.getObj("resource");
                
                // Without a resource entry, the parser returns and resourcelist stays unset.
                if(obj==null)
                    return;
                Object[] resourceInfoList = (Object[])obj;
                String[] resourceInfo = null;
                ArrayList<Resource> resourceList = new ArrayList<Resource>();
                Resource resource = null;
                // Each entry needs sixteen strings. Indexes 0, 4 and 8 (id, parent id, component
                // id) parse as Long and index 5 (level) as Integer. The other twelve, including
                // the open, show and root flags, are copied as text.
                for(Object item : resourceInfoList){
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
                    resourceList.add(resource);
                }
                
                message.set("body", "resourcelist", resourceList);
            }});
    }

}
