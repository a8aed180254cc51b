package com.valvovia.tsal;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Shadows of the host that every run gets (named in robolectric.properties), the start command and the tests alike. */
public final class HostShadows {
    private HostShadows() {
    }

    /** Robolectric's TabHost shadow finds the tab row only through an activity's window (null in a fragment's new view): TabHost runs its own code. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
