/*
 * Registered as shadows, these empty classes replace Robolectric's own TabHost and TabSpec
 * shadows, so every call reaches the framework's real code. Host extends ShadowViewGroup to keep
 * Robolectric's view-group handling.
 */
package com.rd.motherbaby.start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their real code under Robolectric, whose own shadows keep the
 * tabs in a list and add no indicator views to the TabWidget (the main tabs read those views).
 */
public final class RealTabHost {

	private RealTabHost() {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
