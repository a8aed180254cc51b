/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no reachable registry serves: only the members the app calls. */
package com.adobe.marketing.mobile;

import java.util.Map;

public final class CampaignClassic {
    private CampaignClassic() {
    }

    public static void registerExtension() throws InvalidInitException {
    }

    public static void trackNotificationClick(Map<String, String> trackInfo) {
    }

    /** No campaign server answers here, so the registration is reported as not done. */
    public static void registerDevice(String token, String userKey, Map<String, Object> additionalParameters,
                                      AdobeCallback<Boolean> callback) {
        if (callback != null) {
            callback.call(false);
        }
    }
}
