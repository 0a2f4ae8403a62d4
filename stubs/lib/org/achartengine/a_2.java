// Stand-in for the chart library's chart factory.
package org.achartengine;

import android.content.Context;

public class a_2 {
	// View of a bar chart of the dataset.
	public static b_2 a(Context context, org.achartengine.b.g dataset, org.achartengine.c.f renderer,
			org.achartengine.a.c type) {
		return new b_2(context, new org.achartengine.a.p(dataset, renderer, type));
	}
}
