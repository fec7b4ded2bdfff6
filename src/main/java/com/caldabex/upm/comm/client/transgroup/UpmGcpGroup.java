/*
 * Turns a component reply into Component objects stored under body/componentlist. No request
 * wrapper is given. The body is decoded as UTF-8 and read as a BDL script whose component entry is
 * an array of string arrays.
 */
package com.caldabex.upm.comm.client.transgroup;

import abu.bdl.BDLScript;
import abu.pool.net.message.Message;
import abu.systemutil.SystemUtil;

import com.caldabex.base.comm.client.transgroup.ClientParser;
import com.caldabex.base.comm.client.transgroup.TransGroup;
import com.caldabex.upm.comm.entity.Component;

import java.util.ArrayList;

public class UpmGcpGroup extends TransGroup {

    public UpmGcpGroup() {
        super(null, new ClientParser() {
            public void parse(byte[] body, Message message) throws Exception {
                String res = SystemUtil.byte2String(body, "UTF-8");
                BDLScript bdl = new BDLScript(res);
                Object obj = bdl.getObj("component");
                // A reply with no component entry returns without setting componentlist, so
                // callers must allow for its absence.
                if(obj==null)
                    return;
                Object[] compInfoList = (Object[])obj;
                String[] compInfo = null;
                ArrayList<Component> compList = new ArrayList<Component>();
                Component comp = null;
                // Each entry needs eight strings. Fields 0, 5, 6 and 7 must be numeric, otherwise
                // valueOf throws NumberFormatException and no list is stored.
                for(Object item : compInfoList){
                    compInfo = (String[])item;
                    comp = new Component();
                    comp.setId(Long.valueOf(compInfo[0]));
                    comp.setComponentID(compInfo[1]);
                    comp.setComponentName(compInfo[2]);
                    comp.setComponentUrl(compInfo[3]);
                    comp.setComponentHost(compInfo[4]);
                    comp.setComponentPort(Integer.valueOf(compInfo[5]));
                    comp.setProtocol(Integer.valueOf(compInfo[6]));
                    comp.setBackupid(Long.valueOf(compInfo[7]));
                    compList.add(comp);
                }
                message.set("body", "componentlist", compList);
            }
        });
    }

}
