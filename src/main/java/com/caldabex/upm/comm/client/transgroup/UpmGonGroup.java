/*
 * Builds the corp query from seven optional positional arguments and turns the reply into Corp
 * objects stored under body/corplist. The wrapper writes only the non-null arguments, in the fixed
 * order id, code, name, pinyin, level, search key, scope, and encodes the text as UTF-8. The
 * parser reads the corp entry of the BDL reply and maps it field by field.
 */
package com.caldabex.upm.comm.client.transgroup;

import abu.bdl.BDLScript;
import abu.pool.net.message.Message;
import abu.systemutil.SystemUtil;

import com.caldabex.base.comm.client.transgroup.ClientParser;
import com.caldabex.base.comm.client.transgroup.ClientWrapper;
import com.caldabex.base.comm.client.transgroup.TransGroup;
import com.caldabex.upm.comm.entity.Corp;

import java.util.ArrayList;

public class UpmGonGroup extends TransGroup {
    public UpmGonGroup(){ 
        super(new ClientWrapper() {
            public byte[] wrap(int fid, Object... args) {
                // args must hold at least seven entries of the cast types. A shorter array throws
                // ArrayIndexOutOfBoundsException and a wrong type throws ClassCastException. With
                // all seven null, the request is empty.
                Long id = (Long)args[0];
                String corpID = (String)args[1];
                String name = (String)args[2];
                String pinyin = (String)args[3];
                Integer level = (Integer)args[4];
                String searchkey = (String)args[5];
                String scope = (String)args[6];

                StringBuffer request = new StringBuffer();

                // Every present field is written as key=value followed by a comma, including a
                // trailing one: id 5 and level 2 give "id=5,level=2,". The code, name, pinyin and
                // search key are escaped with BDLScript.encodeString; the rest go as given.
                if(id !=null){
                    request.append("id=").append(id);
                    request.append(",");
                }
                if(corpID!=null){
                    request.append("code=").append(BDLScript.encodeString(corpID));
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
                if(level!=null){
                    request.append("level=").append(level);
                    request.append(",");
                }
                if(searchkey!=null){
                    request.append("searchkey=").append(BDLScript.encodeString(searchkey));
                    request.append(",");
                }
                if(scope!=null){
                    // scope is not passed through BDLScript.encodeString, so it is sent exactly as
                    // given.
                    request.append("scope=").append(scope);
                    request.append(",");
                }
                return SystemUtil.string2Byte(request.toString(), "UTF-8");
            }
        }, new ClientParser() {
            public void parse(byte[] body, Message message) throws Exception {
                String res = SystemUtil.byte2String(body, "UTF-8");
                BDLScript bdl = new BDLScript(res);
                Object obj = bdl.getObj("corp");
                // With no corp entry, corplist is left unset rather than set to an empty list.
                if(obj==null)
                    return;
                Object[] corpInfoList = (Object[])obj;
                String[] corpInfo = null;
                ArrayList<Corp> corpList = new ArrayList<Corp>();
                Corp corp = null;
                // Each entry needs seven strings: id, code, name, pinyin, parent id, level, search
                // key. Id, parent id and level must parse as numbers.
                for(Object item : corpInfoList){
                    corpInfo = (String[])item;
                    corp = new Corp();
                    corp.setId(Long.valueOf(corpInfo[0]));
                    corp.setCorpID(corpInfo[1]);
                    corp.setName(corpInfo[2]);
                    corp.setPinyin(corpInfo[3]);
                    corp.setPid(Long.valueOf(corpInfo[4]));
                    corp.setLevel(Integer.valueOf(corpInfo[5]));
                    corp.setSearchkey(corpInfo[6]);
                    corpList.add(corp);
                }
                message.set("body", "corplist", corpList);
            }
        });
    }
    
}
