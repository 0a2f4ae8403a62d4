// The phone's activities for the host under Robolectric: finish() on an activity embedded by
// LocalActivityManager tells its parent (Activity.finishFromChild), as on a phone, where
// Robolectric's own finish only marks the embedded activity finished.
package com.jaltelin.CarVoltmeter;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@Implements(Activity.class)
public class EmbeddedFinish extends ShadowActivity {
	@Implementation
	@Override
	protected void finish() {
		Activity parent = ReflectionHelpers.getField(realActivity, "mParent");
		if (parent != null) {
			parent.finishFromChild(realActivity);
		} else {
			super.finish();
		}
	}
}
