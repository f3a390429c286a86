/*
 * Describes one union ad. The slot and unit id are fixed at construction; the source, app id,
 * origin, request details and display text are filled in through setters or the public isForce and
 * payload fields. parse builds an AdInfo from a native ad but takes only its headline and body.
 * UnionAdTracker reads the source, slot, unit id and payload from it for each logged event, and
 * toString prints every field.
 */
package com.lannevel.union.sdk.model;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * One ad as the union core tracks it.
 */
public class AdInfo {

    private final int slotId;
    private final String unitId;
    private String origin;
    private String appId;
    private String source;
    private String title;
    private String description;
    private String appInfo;
    private String webInfo;
    private String template;
    private float expressViewWidth;
    private float expressViewHeight;
    public boolean isForce;
    /**
     * UnionAdTracker and toString read payload directly, and it prints as null when never set.
     */
    public String payload;

    public AdInfo(int slotId, String unitId) {
        this.slotId = slotId;
        this.unitId = unitId;
    }

    /**
     * Only the title and description come from the native ad; the source and the other fields stay
     * null until set.
     */
    public static AdInfo parse(int slotId, String unitId, UnifiedNativeAd ad) {
        AdInfo adInfo = new AdInfo(slotId, unitId);
        adInfo.title = ad.getHeadline();
        adInfo.description = ad.getBody();
        return adInfo;
    }

    public int getSlotId() {
        return slotId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setWebInfo(String webInfo) {
        this.webInfo = webInfo;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setExpressViewWidth(float expressViewWidth) {
        this.expressViewWidth = expressViewWidth;
    }

    public void setExpressViewHeight(float expressViewHeight) {
        this.expressViewHeight = expressViewHeight;
    }

    @Override
    public String toString() {
        // Null fields print as the word null; for example, an ad whose source was never set shows
        // source='null'.
        return "AdInfo{source='" + source + "', slotId=" + slotId + ", unitId='" + unitId + "', appId='" + appId
                + "', origin='" + origin + "', isForce=" + isForce + ", payload='" + payload + "', title='" + title
                + "', description='" + description + "', appInfo='" + appInfo + "', webInfo='" + webInfo
                + "', template='" + template + "', expressView=" + expressViewWidth + "x" + expressViewHeight + "}";
    }
}
