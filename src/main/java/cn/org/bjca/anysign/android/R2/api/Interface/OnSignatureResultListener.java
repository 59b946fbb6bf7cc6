/*
 * Callback for a result bitmap per cid, the outcome of a deletion, dialog dismiss or cancel by
 * type, buffer saving and low memory.
 */
package cn.org.bjca.anysign.android.R2.api.Interface;

import android.graphics.Bitmap;

public interface OnSignatureResultListener {
	public void onSignatureResult(int cid, Bitmap b);
	public void onDataDeleted(int cid, boolean success);
	public void onDialogDismiss(int type);
	public void onDialogCancel(int type);
	public void onBufferSaved(boolean isSuccess);
	public void onLowMemory();
}
