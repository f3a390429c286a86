/*
 * Turns union ad events into debug log lines under tag UAD_LOG, each written as "track", the event
 * name and space-separated key=value pairs. Events about a request carry the slot's ids. Events
 * about a loaded ad read the source, slot, unit id and payload from its AdInfo, and exposure adds
 * a duration. The example reads these lines back from ShadowLog.
 */
package com.lannevel.union.sdk.tracker;

import android.util.Log;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.model.AdInfo;

/**
 * Writes each union ad event to the log; there is no tracking server.
 */
public class UnionAdTracker {

    private static void track(String event, String values) {
        Log.d("UAD_LOG", "track " + event + " " + values);
    }

    private static void track(String event, AdInfo adInfo) {
        // For example, an AdInfo with source "gg", slot 1, unit "admob-reward" and no payload logs
        // "track fill source=gg slotId=1 unitId=admob-reward payload=null".
        track(event, "source=" + adInfo.getSource() + " slotId=" + adInfo.getSlotId() + " unitId=" + adInfo.getUnitId() + " payload=" + adInfo.payload);
    }

    public static void init(String source, int code, String message) {
        track("init", "source=" + source + " code=" + code + " message=" + message);
    }

    public static void realSlot(UnionAdSlot adSlot, String source) {
        // This form logs an empty payload, so the line ends in "payload=" with nothing after it.
        realSlot(adSlot, source, "");
    }

    public static void realSlot(UnionAdSlot adSlot, String source, String payload) {
        track("realSlot", "source=" + source + " slotId=" + adSlot.getSlotId() + " unitId=" + adSlot.getUnitId() + " payload=" + payload);
    }

    public static void fill(AdInfo adInfo) {
        track("fill", adInfo);
    }

    public static void show(AdInfo adInfo) {
        track("show", adInfo);
    }

    public static void impress(AdInfo adInfo) {
        track("impress", adInfo);
    }

    public static void click(AdInfo adInfo) {
        track("click", adInfo);
    }

    public static void complete(AdInfo adInfo) {
        track("complete", adInfo);
    }

    public static void close(AdInfo adInfo) {
        track("close", adInfo);
    }

    public static void reward(AdInfo adInfo) {
        track("reward", adInfo);
    }

    public static void exposure(AdInfo adInfo, long duration) {
        track("exposure", "source=" + adInfo.getSource() + " slotId=" + adInfo.getSlotId() + " duration=" + duration);
    }

    public static void error(int slotId, String source, int code, String message) {
        error(slotId, source, code, message, "");
    }

    public static void error(int slotId, String source, int code, String message, String payload) {
        track("error", "source=" + source + " slotId=" + slotId + " code=" + code + " message=" + message + " payload=" + payload);
    }
}
