/*
 * Maps each int transaction code from UpmMessageDef to the group that builds its request and
 * parses its reply, filling the inherited transMap in the constructor. UpmClient passes a new
 * instance to its base class, and UpmSonGroup later reads one from a reply to store the token.
 */
package com.caldabex.upm.comm.client;

import com.caldabex.base.comm.client.message.DefaultMessageFormat;
import com.caldabex.upm.comm.UpmMessageDef;
import com.caldabex.upm.comm.client.transgroup.UpmGcpGroup;
import com.caldabex.upm.comm.client.transgroup.UpmGonGroup;
import com.caldabex.upm.comm.client.transgroup.UpmGrlGroup;
import com.caldabex.upm.comm.client.transgroup.UpmGrsGroup;
import com.caldabex.upm.comm.client.transgroup.UpmGrsMnuGroup;
import com.caldabex.upm.comm.client.transgroup.UpmGusGroup;
import com.caldabex.upm.comm.client.transgroup.UpmSofGroup;
import com.caldabex.upm.comm.client.transgroup.UpmSonGroup;
import com.caldabex.upm.comm.client.transgroup.UpmUsoGroup;

public class UpmMessageFormat extends DefaultMessageFormat implements UpmMessageDef{
    
    public UpmMessageFormat(){
        
        // Each put keys one group by its code. A repeated key would replace the earlier group.
        transMap.put(SOT_UPM_SON, new UpmSonGroup());
        transMap.put(SOT_UPM_SOF, new UpmSofGroup());
        transMap.put(SOT_UPM_USO, new UpmUsoGroup());
        transMap.put(SOT_UPM_GCP, new UpmGcpGroup());
        transMap.put(SOT_UPM_GRS, new UpmGrsGroup());
        // (SOT_UPM_GRS << 16) | 1 is 327681, a key distinct from SOT_UPM_GRS (5), so the menu
        // variant of the resource query gets its own group.
        transMap.put(SOT_UPM_GRS_MNU, new UpmGrsMnuGroup());
        transMap.put(SOT_UPM_GUS, new UpmGusGroup());
        transMap.put(SOT_UPM_GON, new UpmGonGroup());
        transMap.put(SOT_UPM_GRL, new UpmGrlGroup());
    }

}
