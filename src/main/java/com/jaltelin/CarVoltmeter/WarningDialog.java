/*
 * Builds and shows a dialog with a one-shot warning animation, a status text and an OK button
 * wired to the caller's listener. If requested, it also shows a cancel button that dismisses the
 * dialog. A DelayedUpdateTask thread then hands the status text and content layout to the UI
 * thread about one second later, so the context must be an Activity.
 */
package com.jaltelin.CarVoltmeter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hank.tool.ScreenScaler;

public final class WarningDialog extends Dialog {

	public WarningDialog(final Context context, final String status,
                         final View.OnClickListener clickListener) {
		this(context, status, clickListener, false);
	}

	public WarningDialog(final Context context, final String status,
                         final View.OnClickListener clickListener, boolean cancelable) {
		super(context, R.style.CuNoBgDialog);
		setContentView(R.layout.dialog_warning);

		// find views.
		final RelativeLayout warningView = (RelativeLayout) findViewById(R.id.warning_animation);
		final TextView statusView = (TextView) findViewById(R.id.textView);
		final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.linearLayout);
		final View okView = findViewById(R.id.ok);
		final View cancelView = findViewById(R.id.cancel);

		statusView.setText(status);

		new ScreenScaler(context, warningView, statusView,
				okView, cancelView);

		// The cancelable argument only controls the cancel button. Back presses and outside
		// touches never close this dialog.
		setCancelable(false);

		// setOneShot makes the animation play once and stop on its last frame instead of looping.
		okView.setOnClickListener(clickListener);
		((AnimationDrawable) warningView.getBackground()).setOneShot(true);
		((AnimationDrawable) warningView.getBackground()).start();

		// When cancelable is false, the cancel view keeps its visibility from the layout and gets
		// no listener.
		if (cancelable) {
			cancelView.setVisibility(View.VISIBLE);
			cancelView.setOnClickListener(new DismissClickListener(this));
		}

		// Constructing the dialog also shows it. The worker thread starts just before show, and
		// its UI update is posted about one second later.
		final Thread thread = new Thread(new DelayedUpdateTask(this, context,
				statusView, contentLayout));
		thread.start();
		show();
	}
}
