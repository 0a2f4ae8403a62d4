/*
 * Decodes a raw image resource into a bitmap and installs it as a view's background. All the work
 * happens in the constructor, so creating an instance is the whole operation and the object keeps
 * no state afterwards.
 */
package hank.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public final class BackgroundLoader {

	private BackgroundLoader(Activity activity, int background, View layout) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = 1;

		// 背景
		Bitmap backgroundBitmap = null;
		// A resource id of 0 skips decoding, and an IOException while opening or closing the
		// stream is swallowed; in both cases a drawable wrapping a null bitmap is still set as the
		// background.
		if (background != 0) {
			try (InputStream stream = activity.getResources().openRawResource(background)) {
				backgroundBitmap = BitmapFactory.decodeStream(stream, null, options);
			} catch (IOException e) {
			}
		}

		@SuppressWarnings("deprecation")
		BitmapDrawable backgroundDrawable = new BitmapDrawable(backgroundBitmap);
		layout.setBackgroundDrawable(backgroundDrawable);
	}

	// the byte argument is unused
	public BackgroundLoader(Activity activity, int background, View layout, byte unused) {
		this(activity, background, layout);
	}
}
