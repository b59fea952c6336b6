package com.rd.motherbaby.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title, a message and up to two buttons, set up in a chain: builder(), then the parts, then
 * show(). A button runs its listener and closes the dialog. Parts that are not set stay hidden.
 */
public class PublicAlertDialog {

	private final Context context;
	private Dialog dialog;
	private TextView titleView;
	private TextView msgView;
	private Button negativeButton;
	private Button positiveButton;

	public PublicAlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * Both callers pass 1; nothing in the code says what it would change, so it changes nothing.
	 */
	public PublicAlertDialog(Context context, int type) {
		this(context);
	}

	public PublicAlertDialog builder() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		titleView = addText(layout, 18);
		msgView = addText(layout, 15);
		LinearLayout buttons = new LinearLayout(context);
		layout.addView(buttons);
		negativeButton = addButton(buttons);
		positiveButton = addButton(buttons);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		return this;
	}

	private TextView addText(LinearLayout layout, int size) {
		TextView text = new TextView(context);
		text.setTextSize(size);
		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.CENTER);
		text.setVisibility(View.GONE);
		layout.addView(text);
		return text;
	}

	private Button addButton(LinearLayout buttons) {
		Button button = new Button(context);
		button.setVisibility(View.GONE);
		buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		return button;
	}

	public PublicAlertDialog setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public PublicAlertDialog setMsg(String msg) {
		msgView.setText(msg);
		msgView.setVisibility(View.VISIBLE);
		return this;
	}

	public PublicAlertDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public PublicAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(positiveButton, text, listener);
		return this;
	}

	public PublicAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(negativeButton, text, listener);
		return this;
	}

	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
