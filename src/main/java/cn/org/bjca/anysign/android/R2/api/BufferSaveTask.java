/*
 * Saves the signature API state to its buffer, then reports the boolean result to the secondary
 * listener first and the primary one second.
 */
package cn.org.bjca.anysign.android.R2.api;

final class BufferSaveTask implements Runnable {
	private SignatureAPI api;

	BufferSaveTask(SignatureAPI api) {
		this.api = api;
	}

	@Override
	public final void run() {
		boolean ret = api.saveToBuffer();
		if (api.secondResultListener != null) {
			api.secondResultListener.onBufferSaved(ret);
		}
		if (api.resultListener != null) {
			api.resultListener.onBufferSaved(ret);
		}
	} 
}
