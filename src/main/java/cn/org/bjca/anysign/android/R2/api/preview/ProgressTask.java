/*
 * Shows an untitled progress dialog with a transparent window background while an AsyncTask runs.
 * The user cannot cancel it. The constructor builds the dialog and stores the starting message.
 * onPreExecute applies that message and shows the dialog. onProgressUpdate replaces the message,
 * and onPostExecute or onCancelled dismisses the dialog. Subclasses supply doInBackground.
 */
package cn.org.bjca.anysign.android.R2.api.preview;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;

public abstract class ProgressTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	private ProgressDialog progressDialog;
	private String message;

	public ProgressTask(Context context, String text) {

		if (null == context) {
			throw new IllegalArgumentException(
					"parameter context could not be null");
		}

		progressDialog = new ProgressDialog(context);
		progressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog cannot be dismissed by the user; only onPostExecute or onCancelled closes it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		message = text;
	}

	private void setProgressMessage(String message) {
		// 只能在主线程调用
		progressDialog.setMessage(message);
	}

	@Override
	protected void onCancelled() {
		progressDialog.dismiss();
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Result result) {
		progressDialog.dismiss();
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setMessage(message);
		progressDialog.show();
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Progress... values) {
		// Progress values must be Strings, and at least one must be published per update. The
		// first value replaces the message and any others are ignored.
		progressDialog.setMessage((String) (values[0]));
		super.onProgressUpdate(values);
	}
}
