/*
 * Holds what a caller asks of the union helpers: a slot id and a unit id from the constructor,
 * with the other public fields left at their defaults unless set, and adCount starting at 1.
 */
package com.lannevel.union.sdk;

/**
 * The caller's ad request.
 */
public class UnionAdSlot {

    public int slotId;
    public String unitId;
    public String appId;
    public boolean force;
    public int adCount = 1;
    public String appInfo;
    public String webInfo;
    public String template;
    public float expressViewWidth;
    public float expressViewHeight;

    /**
     * Nothing is checked here; an empty or null unit id, such as the empty one the example passes,
     * is kept as given.
     */
    public UnionAdSlot(int slotId, String unitId) {
        this.slotId = slotId;
        this.unitId = unitId;
    }

    public int getSlotId() {
        return slotId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isForce() {
        return force;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public String getWebInfo() {
        return webInfo;
    }

    public String getTemplate() {
        return template;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    @Override
    public String toString() {
        // Only the slot id and the unit id are printed.
        return "UnionAdSlot{slotId=" + slotId + ", unitId='" + unitId + "'}";
    }
}
