/*
 * Shows a short toast centred vertically with enlarged 30 sp text, using the context given at
 * construction.
 */
package hank.tool.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastHelper {
	Context context;

	public ToastHelper(Context context2) {
		this.context = context2;
	}

	public final void showToast(String msg) {
		Toast toast = Toast.makeText(this.context, msg, Toast.LENGTH_SHORT);
		// Assumes the toast's default view is a LinearLayout whose first child is a TextView; any
		// other layout throws ClassCastException here.
		TextView v = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
		v.setTextSize(30.0F);
		// No offset.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}
}
