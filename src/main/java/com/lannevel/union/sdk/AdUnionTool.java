package com.lannevel.union.sdk;

import com.lannevel.adx.sdk.AdTool;

/**
 * The union core's name for the one AdTool.
 */
public class AdUnionTool {

    public static AdTool getAdTool() {
        return AdTool.getAdTool();
    }
}
