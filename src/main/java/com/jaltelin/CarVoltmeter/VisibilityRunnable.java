/*
 * Holds a status text and layout passed in with a DelayedUpdateTask and reveals both at once when
 * run; since it changes views, it must run on the UI thread.
 */
package com.jaltelin.CarVoltmeter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

// 使文本和布局可见
final class VisibilityRunnable implements Runnable {
	private final TextView statusText;
	final DelayedUpdateTask owner;
	private final LinearLayout statusLayout;

	VisibilityRunnable(DelayedUpdateTask paramDelayedUpdateTask,
			TextView paramTextView, LinearLayout paramLinearLayout) {
		this.owner = paramDelayedUpdateTask;
		this.statusText = paramTextView;
		this.statusLayout = paramLinearLayout;
	}

	public final void run() {
		this.statusText.setVisibility(View.VISIBLE);
		this.statusLayout.setVisibility(View.VISIBLE);
	}
}
