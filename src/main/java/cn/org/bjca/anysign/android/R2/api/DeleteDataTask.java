/*
 * Clears stored data for one context id and reports the outcome through both result listeners,
 * secondary first. A signature id clears the signature's image, points and bitmap, plus the data
 * of each item it owns. An attachment id clears that item's data. With a business session the
 * buffer is saved again and that result is reported; otherwise true is reported, and an id
 * matching nothing reports false.
 */
package cn.org.bjca.anysign.android.R2.api;

import java.util.ArrayList;

final class DeleteDataTask implements Runnable {
	private SignatureAPI api;
	private final int cid;

	DeleteDataTask(SignatureAPI api, int cid) {
		this.api = api;
		this.cid = cid;
	}

	@Override
	public final void run() {
		// This branch covers only the two-digit signature ranges, 20 through 39; other ids go on
		// to the attachment test.
		if (this.cid >= ContextID.SIGNATURE_SINGLE_
				&& this.cid <= ContextID.SIGNATURE_MASS_ + 9) {
			ArrayList<SignatureObj> sigList = api.signatureStore.getSignatures();
			ArrayList<DataObj> dataObjList = api.signatureStore.getData();
			int signatureCount = sigList.size();
			for (int i = 0; i < signatureCount; i++) {
				SignatureObj sigObj = sigList.get(i);
				if (cid == sigObj.Cid) {
					sigObj.Image = null;
					sigObj.Points = null;
					if (sigObj.signature != null) {
						sigObj.signature.recycle();
						sigObj.signature = null;
					}

					int attachCount = dataObjList.size();
					for (int j = 0; j < attachCount; j++) {
						DataObj photoObj = dataObjList.get(j);
						if (photoObj.OwnerCid == this.cid) {
							photoObj.Data = null;
							if (ContextID.isPriEvidence(photoObj.Cid)) {
								// Private evidence owned by the signature is removed outright.
								// Stepping j and attachCount back keeps the loop on the element
								// that shifted into this slot: removing index 2 of 5 rechecks
								// index 2 with 4 items left.
								dataObjList.remove(j);
								j--;
								attachCount--;
							}
						}
					}

					if (api.useBusinessSession) {
						boolean ret = api.saveToBuffer();
						if (api.secondResultListener != null) {
							api.secondResultListener.onDataDeleted(cid, ret);
						}
						if (api.resultListener != null) {
							api.resultListener.onDataDeleted(cid, ret);
						}
					} else {
						if (api.secondResultListener != null) {
							api.secondResultListener.onDataDeleted(cid, true);
						}
						if (api.resultListener != null) {
							api.resultListener.onDataDeleted(cid, true);
						}
					}

					// Only the first signature with this cid is handled, and returning here skips
					// the failure report below.
					return;
				}
			}

		} else if (ContextID.isAttachment(this.cid)) {
			ArrayList<DataObj> photoObjList = api.signatureStore.getData();
			int attachCount = photoObjList.size();
			for (int i = 0; i < attachCount; i++) {
				DataObj photoObj = photoObjList.get(i);
				if (cid == photoObj.Cid) {
					photoObj.Data = null;
					if (api.useBusinessSession) {
						boolean ret = api.saveToBuffer();
						if (api.secondResultListener != null) {
							api.secondResultListener.onDataDeleted(cid, ret);
						}
						if (api.resultListener != null) {
							api.resultListener.onDataDeleted(cid, ret);
						}
					} else {
						if (api.secondResultListener != null) {
							api.secondResultListener.onDataDeleted(cid, true);
						}
						if (api.resultListener != null) {
							api.resultListener.onDataDeleted(cid, true);
						}
					}
					return;
				}
			}
		}
		if (api.secondResultListener != null) {
			api.secondResultListener.onDataDeleted(cid, false);
		}
		if (api.resultListener != null) {
			api.resultListener.onDataDeleted(cid, false);
		}
	}

}
