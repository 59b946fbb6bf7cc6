/*
 * Runnable that replaces the view's snapshot with a copy transformed by the matrix and recycles
 * the old bitmap; an identity matrix or missing snapshot leaves it untouched, and saving is
 * cleared either way.
 */
package cn.org.bjca.anysign.android.R2.api.preview;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Applies the canvas matrix to the snapshot taken by saveSignature, then clears the saving flag.
 */
final class SaveTask implements Runnable {
	private final DoodleView view;
	private final Matrix matrix;

	SaveTask(DoodleView view, Matrix matrix) {
		this.view = view;
		this.matrix = matrix;
	}

	@Override
	public void run() {
		Bitmap snapshot = view.snapshot;
		if (snapshot != null && !matrix.isIdentity()) {
			view.snapshot = Bitmap.createBitmap(snapshot, 0, 0, snapshot.getWidth(), snapshot.getHeight(), matrix, true);
			snapshot.recycle();
		}
		view.saving = false;
	}
}
