/*
 * Declares a transaction group whose request wrapper and reply parser are both null.
 */
package com.caldabex.upm.comm.client.transgroup;

import com.caldabex.base.comm.client.transgroup.TransGroup;

public class UpmSofGroup extends TransGroup {
    public UpmSofGroup(){
        super(null, null);
    }
}
