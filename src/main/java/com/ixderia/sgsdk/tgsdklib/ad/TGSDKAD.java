package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's ad configuration: its SGPROMO parameters and its optional ad flows.
 */
public class TGSDKAD {

    private final Map<String, String> sgpromo;
    public TGSDKADFlow adflow;

    public TGSDKAD(Map<String, String> sgpromo) {
        this.sgpromo = new HashMap<>(sgpromo);
    }

    public String getFromSGPROMO(String key) {
        String value = sgpromo.get(key);
        return value == null ? "" : value;
    }

    /**
     * Puts the banner at the bottom of the activity's content.
     */
    public void setBannerView(Activity activity, View view, String scene) {
        TGSDKUtil.debug("setBannerView [" + scene + "]");
        activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
