/*
 * Shadows Toast.makeText so that a null text becomes an empty string before Robolectric's own
 * makeText runs; it only applies where a test's configuration lists it as a shadow.
 */
package com.rd.motherbaby.articles;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A toast made with null text shows an empty toast, as on a device (the app toasts the reply's
 * rspDesc, which it reads under a hidden key, so null); Robolectric's own shadow throws.
 */
@Implements(Toast.class)
public class NullTextToast extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		return ShadowToast.makeText(context, text == null ? "" : text, duration);
	}
}
