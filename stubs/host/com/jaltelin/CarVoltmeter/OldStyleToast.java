// The phone's toasts for the host under Robolectric: an app that targets an SDK before 30 gets a
// toast with the framework's text view, as on a phone (Robolectric's own toast has no view).
package com.jaltelin.CarVoltmeter;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class OldStyleToast extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		// The view is set whatever SDK the app targets; Android gives a text toast no view from
		// target 30 on.
		toast.setView(ToastPresenter.getTextToastView(context, text));
		return toast;
	}
}
