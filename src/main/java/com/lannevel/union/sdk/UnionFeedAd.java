/*
 * A loaded feed ad seen through its AdInfo, and the listener a feed fetch reports to.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.model.AdInfo;

import java.util.List;

public interface UnionFeedAd {

    interface UnionFeedAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionFeedAd> ads);
    }

    AdInfo getAdInfo();
}
