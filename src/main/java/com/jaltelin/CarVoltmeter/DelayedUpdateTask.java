/*
 * Runs on a worker thread started by WarningDialog. It sleeps one second, then posts a
 * VisibilityRunnable to the UI thread of the activity behind the context, passing along the
 * dialog's status text and content layout, so the view changes happen only on the UI thread.
 */
package com.jaltelin.CarVoltmeter;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.TextView;

  /**
   * Background task that waits one second and then continues on the UI thread.
   */
  final class DelayedUpdateTask implements Runnable {

    final WarningDialog dialog;
    private final Context context;
    private final TextView statusView;
    private final LinearLayout contentLayout;

    DelayedUpdateTask(WarningDialog dialog, Context context, TextView statusView, LinearLayout contentLayout) {
      this.dialog = dialog;
      this.context = context;
      this.statusView = statusView;
      this.contentLayout = contentLayout;
    }

    @Override
    public final void run() {
      // The blocking sleep is acceptable only because run executes off the UI thread. The cast
      // below requires the context to be an Activity, or it throws ClassCastException.
      SystemClock.sleep(1000);
      ((Activity) context).runOnUiThread(new VisibilityRunnable(this, statusView, contentLayout));
    }
  }
