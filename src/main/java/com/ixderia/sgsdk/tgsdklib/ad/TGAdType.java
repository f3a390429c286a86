/*
 * The ad kinds a TGSDKADConfig can request; each adapter is preloaded and checked per kind.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public enum TGAdType {
    TGAdType3rdAward,
    TGAdType3rdVideo,
    TGAdType3rdCP,
    TGAdType3rdPop,
    TGAdType3rdBanner
}
