package com.ixderia.sgsdk.tgsdklib.ad;

import java.util.HashMap;
import java.util.List;

/**
 * Ad flows keyed by adapter name; each adapter picks its placements from its own list.
 */
public class TGSDKADFlow {

    public static class AdFlow {
        public String placement;
        public TGAdType type;
    }

    public HashMap<String, List<AdFlow>> adflow = new HashMap<>();
}
