/*
 * Builds the runtime version record on request: getRuntimeVersionInfo passes a fixed selector into
 * buildVersionInfo, which returns the record only when the selector's remainder hits the matching
 * case and null otherwise.
 */
package com.belnevio;

import app.di.Arithmetic;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class InMobileRuntimeVersionService implements InMobileVersionInfoService {
   // Only the selector that matches the runtime key yields the version info.
   private Object buildVersionInfo(int selector, Object... args) {
      Object result = null;
      switch(selector % (Arithmetic.nextInt2() ^ 0x8ee9ef5c)) {
      case 1040:
         return new InMobileVersionInfo("inmobile-runtime", "2023.10.1", "InMobile-Android-ST-2023.10.1", MapsKt.mapOf(TuplesKt.to("buildFlavor", "ST")));
      default:
         return result;
      }
   }

   @Override
   public InMobileVersionInfo getRuntimeVersionInfo() {
      // No case may match, so the cast can be of null and callers may get null back.
      return (InMobileVersionInfo)this.buildVersionInfo(176504);
   }

   public Object invokeBuildVersionInfo(int selector, Object... args) {
      return this.buildVersionInfo(selector, args);
   }
}
