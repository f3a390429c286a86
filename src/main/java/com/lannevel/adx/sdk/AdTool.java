package com.lannevel.adx.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The union ad core's tool: the application context and the app id of each ad source.
 */
public class AdTool {

    private static final AdTool adTool = new AdTool();
    private Context context;
    private Map<String, String> appIds = new HashMap<>();

    public static AdTool getAdTool() {
        return adTool;
    }

    /**
     * The app's start call, with the app id of each source, e.g. "mp" and "tj".
     */
    public void init(Context context, Map<String, String> appIds) {
        this.context = context.getApplicationContext();
        this.appIds = new HashMap<>(appIds);
    }

    public Context getContext() {
        return context;
    }

    public String getAppId(String source) {
        return appIds.get(source);
    }
}
