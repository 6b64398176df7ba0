/*
 * The shadows declare no methods of their own, so TabHost and TabSpec methods run their framework
 * code while ViewGroup behavior comes from ShadowViewGroup.
 */
package com.solraDor;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost run its own framework code, as on a phone, in place of Robolectric's partial shadow. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
