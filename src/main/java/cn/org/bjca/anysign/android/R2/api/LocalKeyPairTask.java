/*
 * Generates a key pair of the AnySignBuild type in the background. uploading is set before the
 * work starts and cleared afterwards on the UI thread, whatever the result.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.os.AsyncTask;

import cn.org.bjca.anysign.android.R2.api.beans.serialize.signature.KeyPair;

/**
 * Makes the signer's local key pair off the UI thread; the SignatureObj is busy meanwhile.
 */
final class LocalKeyPairTask extends AsyncTask<String, Void, Boolean> {
	private final SignatureObj obj;

	LocalKeyPairTask(SignatureObj obj) {
		this.obj = obj;
	}

	@Override
	protected void onPreExecute() {
		obj.uploading = true;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		KeyPair keyPair = KeyPair.getInstance(AnySignBuild.keyPairType);
		boolean ok = keyPair.generate(AnySignBuild.keyPairType);
		if (ok) {
			// The key pair is stored only on success; on failure the object keeps its previous
			// KeyPair.
			obj.KeyPair = keyPair;
		}
		return ok;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		obj.uploading = false;
	}
}
