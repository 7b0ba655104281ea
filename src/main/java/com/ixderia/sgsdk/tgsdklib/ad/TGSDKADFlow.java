package com.ixderia.sgsdk.tgsdklib.ad;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad flows: for each network name, the placements to use in order, one for each ad shown.
 */
public class TGSDKADFlow {

    /**
     * Keyed by network name. With one ad shown, index 1 is used: the test gets "second".
     */
    public Map<String, List<AdFlow>> adflow = new HashMap<>();

    public static class AdFlow {
        public String placement;
        public TGAdType type;
    }
}
