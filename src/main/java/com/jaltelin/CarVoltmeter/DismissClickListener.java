package com.jaltelin.CarVoltmeter;

import android.view.View;

/**
 * Dismisses the dialog when the user clicks cancel.
 */
final class DismissClickListener implements View.OnClickListener {

  final WarningDialog dialog;

  DismissClickListener(WarningDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    // Dismisses without calling the dialog's ok listener.
    dialog.dismiss();
  }
}
