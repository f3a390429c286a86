package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * One ad request from the core to an adapter.
 */
public class TGSDKADConfig {

    public enum TGBannerType {
        TGBannerNormal,
        TGBannerLarge,
        TGBannerMediumRectangle
    }

    public TGAdType type;
    public String scene;
    /**
     * Banner refresh period in seconds.
     */
    public int bannerInterval;
    public TGBannerType bannerType = TGBannerType.TGBannerNormal;
}
