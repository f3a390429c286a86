/*
 * Abstract ITGSDKAD base; version() returns one fixed string, subclasses supply the rest.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

abstract public class TGSDKADApplovinVersion implements ITGSDKAD{

    @Override
    public String version() {
        return "1.8.9";
    }
}
