/*
 * Toggles the layout between visible and invisible on each click; a gone layout is not invisible,
 * so it becomes invisible.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.view.View;
import android.widget.FrameLayout;

final class VisibilityToggleListener implements View.OnClickListener {
	private final FrameLayout layout;
	private CameraActivity cameraActivity;

	VisibilityToggleListener(CameraActivity cameraActivity, FrameLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		if (layout.getVisibility() == View.INVISIBLE)
			layout.setVisibility(View.VISIBLE);
		else
			layout.setVisibility(View.INVISIBLE);
	}
}
