/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no reachable registry serves: only the members the app calls. */
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}
