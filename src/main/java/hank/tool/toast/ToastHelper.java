package hank.tool.toast;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastHelper {
	Context context;

	public ToastHelper(Context context2) {
		this.context = context2;
	}

	public final void showToast(String msg) {
		// 0 is Toast.LENGTH_SHORT.
		Toast toast = Toast.makeText(this.context, msg, 0);
		// Relies on the toast's default view being a LinearLayout whose first child is the message
		// TextView.
		TextView v = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
		v.setTextSize(30.0F);
		// 16 is Gravity.CENTER_VERTICAL, with no offset.
		toast.setGravity(16, 0, 0);
		toast.show();
	}
}
