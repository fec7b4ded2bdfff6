/*
 * Builds the menu-style resource query, which requires a resource id and a scope, and parses the
 * reply into Resource objects under body/resourcelist. The request always starts with resource and
 * scope, then an escaped search key if one is given, then one clause per role id. The reply is
 * read the same way as in the plain resource query, with sixteen fields per resource entry.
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

public class UpmGrsMnuGroup extends TransGroup {

    public UpmGrsMnuGroup() {
        super(new ClientWrapper() {
            @SuppressWarnings("unchecked")
            public byte[] wrap(int fid, Object... args) throws Exception{
                // args must hold four entries. The role list at index 3 is iterated, so it must
                // not be null.
                Long resid = (Long)args[0];
                String scope = (String)args[1];
                String searchkey = (String)args[2];
                ArrayList<Long> roleList = (ArrayList<Long>)args[3];
                
                // The check runs before any text is built, so a missing resource id or scope
                // prints the message and throws instead of producing a partial request.
                if(resid==null || scope==null){
                    String error = "resid or scope is missed";
                    System.out.println(error);
                    throw new Exception(error);
                }
                
                StringBuffer request = new StringBuffer();
                // Resource 12, scope s, no search key and role 4 give
                // "resource=12,scope=s,role=4||". The scope is written without escaping.
                request.append("resource=").append(resid).append(",");
                request.append("scope=").append(scope).append(",");
                if(searchkey!=null){
                    request.append("searchkey=").append(BDLScript.encodeString(searchkey));
                    request.append(",");
                }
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
                
                // With no resource entry, resourcelist is left unset.
                if(obj==null)
                    return;
                Object[] resourceInfoList = (Object[])obj;
                String[] resourceInfo = null;
                ArrayList<Resource> resourceList = new ArrayList<Resource>();
                Resource resource = null;
                // Indexes 0, 4 and 8 must parse as Long and index 5 as Integer. A bad value stops
                // the parse with NumberFormatException before any list is stored.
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
