/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no reachable registry serves: only the members the app calls. */
package com.adobe.marketing.mobile;

import java.util.Map;

public class TargetParameters {
    private TargetParameters() {
    }

    public static class Builder {
        public Builder parameters(Map<String, String> parameters) {
            return this;
        }

        public Builder profileParameters(Map<String, String> profileParameters) {
            return this;
        }

        public Builder product(TargetProduct product) {
            return this;
        }

        public Builder order(TargetOrder order) {
            return this;
        }

        public TargetParameters build() {
            return new TargetParameters();
        }
    }
}
