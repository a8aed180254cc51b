/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no reachable registry serves: only the members the app calls. */
package com.adobe.marketing.mobile;

public final class Identity {
    private Identity() {
    }

    public static void registerExtension() throws InvalidInitException {
    }

    /** No visitor service answers here, so the callback is told there is no id. */
    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        if (callback != null) {
            callback.call(null);
        }
    }
}
