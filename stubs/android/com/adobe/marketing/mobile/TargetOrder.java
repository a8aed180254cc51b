/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no reachable registry serves: only the members the app calls. */
package com.adobe.marketing.mobile;

import java.util.List;

public class TargetOrder {
    public TargetOrder(String id, double total, List<String> purchasedProductIds) {
    }
}
