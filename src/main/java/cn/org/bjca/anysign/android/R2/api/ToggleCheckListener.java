package cn.org.bjca.anysign.android.R2.api;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.org.bjca.anysign.android.R2.api.camera.CameraPreviewView;

final class ToggleCheckListener
        implements CompoundButton.OnCheckedChangeListener {
    private final CheckBox checkBox;
    private final CameraPreviewView controller;
	private CameraActivity activity;
	private boolean reverting;

	ToggleCheckListener(CameraActivity activity, CheckBox checkBox, CameraPreviewView controller) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.controller = controller;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		// The box is disabled while the toggle applies, to stop re-entry.
		checkBox.setEnabled(false);
		if (controller.applyToggle(checked)) {
			if (activity.photoConfig != null && activity.photoConfig.isOpenFaceDetection()) {
				// The refresh is posted to the view so it runs after this callback returns.
				controller.post(new PostRefreshTask(this, controller));
			}
		} else if (!reverting) {
			// Reverts the box once when the controller rejects the change, so the UI matches the
			// real state; a rejected revert is not reverted again.
			reverting = true;
			checkBox.setChecked(!checked);
			reverting = false;
		}

		checkBox.setEnabled(true);
	}
}
