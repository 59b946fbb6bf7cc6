/*
 * Passes each content-change callback from the segmented input field to the dialog, which then
 * recalculates its progress hint.
 */
package cn.org.bjca.anysign.android.R2.api;

import cn.org.bjca.anysign.android.R2.api.preview.SegmentedEditText;

/**
 * A character was removed from the input field: the hint follows.
 */
final class InputChangeListener implements SegmentedEditText.DeleteListener {
	private final MassInputDialog dialog;

	InputChangeListener(MassInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onContentChanged() {
		dialog.updateProgress();
	}
}
