/*
 * Test helpers for the article tests: tap waits for a text to show and then clicks it the way a
 * user would, and USER_ID names the user the tests log in.
 */
package com.rd.motherbaby.articles;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.rd.motherbaby.start.AppRun;

/** What the article tests share: a user's tap on a text, the server's rows, a logged-in user. */
final class Screens {
	static final String USER_ID = "1";

	private Screens() {
	}

	/**
	 * Taps the text on screen as a user does, once it shows: the nearest clickable view that holds
	 * it, else the list row that holds it.
	 */
	static void tap(Activity activity, String text) {
		tap(activity.getWindow().getDecorView(), text);
	}

	/** Taps the text that root shows (a screen, a popup's content). */
	static void tap(View root, String text) {
		final View[] found = new View[1];
		// found is a one-element array because the lambda can only assign through a final
		// reference. waitFor polls until find returns a view, so found[0] is set when it returns.
		AppRun.waitFor("a view that shows " + text, () -> (found[0] = AppRun.find(root, text, true)) != null);
		View view = found[0];
		// Walks up from the text's view. The first clickable ancestor gets the click; otherwise
		// the first view sitting directly in a ListView gets an item click. If neither turns up
		// before the root, nothing is clicked.
		for (View v = view; v instanceof View; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isClickable()) {
				v.performClick();
				return;
			}
			if (v.getParent() instanceof ListView) {
				ListView list = (ListView) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
	}
}
