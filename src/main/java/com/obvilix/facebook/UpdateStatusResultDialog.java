package com.obvilix.facebook;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the values that Facebook returned for a post, one "key: value" line each.
 */
public class UpdateStatusResultDialog extends Dialog {

	public UpdateStatusResultDialog(Context context, String title, Bundle values) {
		super(context);
		setTitle(title);
		StringBuilder text = new StringBuilder();
		for (String key : values.keySet()) {
			text.append(key).append(": ").append(values.get(key)).append('\n');
		}
		TextView view = new TextView(context);
		view.setPadding(24, 24, 24, 24);
		view.setText(text);
		setContentView(view);
	}
}
