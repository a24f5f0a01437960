/*
 * Gives Facebook dialog listeners an empty onCancel, so subclasses need not implement it.
 */
package com.obvilix.facebook;

import com.facebook.android.Facebook;

public abstract class BaseDialogListener implements Facebook.DialogListener {

	@Override
	public void onCancel() {
	}
}
