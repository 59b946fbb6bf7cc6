/*
 * Callback with one method each for dismiss, confirm and cancel.
 */
package cn.org.bjca.anysign.android.R2.api.Interface;

public interface OnConfirmListener{
	public void onDismiss();
	public void onConfirm();
	public void onCancel();
}
