package com.caldabex.upm.comm;

public interface UpmMessageDef {
    public static final String FS1_VALUE = "\u0002";
    public static final String FS1_NAME = "\\x02";
    public static final String FS2_VALUE = "\u0003";
    public static final String FS2_NAME = "\\x03";
    public static final String FS3_VALUE = "\u0004";
    public static final String FS3_NAME = "\\x04";
    
    public static final int SOT_UPM_SON = 1;
    public static final int SOT_UPM_SOF = 2;
    public static final int SOT_UPM_USO = 3;
    public static final int SOT_UPM_GCP = 4;
    public static final int SOT_UPM_GRS = 5;
    public static final int SOT_UPM_GRS_MNU = (SOT_UPM_GRS << 16) | 1;
    public static final int SOT_UPM_GUS = 6;
    public static final int SOT_UPM_GON = 7;
    public static final int SOT_UPM_GRL = 8;
}
