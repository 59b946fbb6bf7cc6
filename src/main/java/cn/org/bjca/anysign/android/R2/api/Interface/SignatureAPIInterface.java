/*
 * Declares the public signing API. Signature, media, photo, data, cachet and batch objects are
 * added per context ID, and input dialogs, camera capture and media recording are started per
 * context ID. Templates, plain data and raw evidence are attached, and commit, isReadyToUpload and
 * getUploadDataGram cover the upload data. Business sessions can be named, restored, checked for
 * buffered records and deleted. Callers receive results and recording events through
 * OnSignatureResultListener and RecordStatusListener.
 */
package cn.org.bjca.anysign.android.R2.api.Interface;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.R2.api.BatchSignatureObj;
import cn.org.bjca.anysign.android.R2.api.BioType;
import cn.org.bjca.anysign.android.R2.api.CachetObj;
import cn.org.bjca.anysign.android.R2.api.DataObj;
import cn.org.bjca.anysign.android.R2.api.MediaObj;
import cn.org.bjca.anysign.android.R2.api.PhotoObj;
import cn.org.bjca.anysign.android.R2.api.SignRule;
import cn.org.bjca.anysign.android.R2.api.SignatureObj;
import cn.org.bjca.anysign.android.R2.api.TemplateList;
import cn.org.bjca.anysign.android.R2.api.exceptions.ApiNotInitializedException;
import cn.org.bjca.anysign.android.R2.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R2.api.exceptions.ConfigNotFoundException;
import cn.org.bjca.anysign.android.R2.api.exceptions.DataFormErrorException;
import cn.org.bjca.anysign.android.R2.api.exceptions.DocumentNotSpecifiedException;
import cn.org.bjca.anysign.android.R2.api.exceptions.SignatureNotGeneratedException;
import cn.org.bjca.anysign.android.R2.api.exceptions.WrongContextIdException;

public interface SignatureAPIInterface{
	public void setContext(Context context);
	/**
	 * RuntimeException in these throws clauses is unchecked, so callers are forced to handle only
	 * the checked exceptions listed beside it.
	 */
	public void addSignatureObj(SignatureObj obj) throws WrongContextIdException, BadFormatException, RuntimeException;
	/**
	 * These overloads take the context ID, SignRule and title directly instead of a SignatureObj;
	 * the next overload also takes cX and cY.
	 */
	public void addSignatureObj(int contextID,SignRule rule,String title) throws WrongContextIdException, BadFormatException, RuntimeException;
	public void addSignatureObj(int contextID,SignRule rule,String title, int cX, int cY) throws WrongContextIdException, BadFormatException, RuntimeException;
	public void addMediaObj(MediaObj obj) throws WrongContextIdException, BadFormatException, RuntimeException;
	public void addPhotoObj(PhotoObj obj) throws WrongContextIdException, BadFormatException;
	public void addDataObj(DataObj obj) throws WrongContextIdException, RuntimeException;
	/**
	 * Unlike the other add methods, this one declares no exceptions.
	 */
	public void addChachetObj(CachetObj obj);
	public void addBatchSignatureObj(BatchSignatureObj obj) throws WrongContextIdException, BadFormatException, RuntimeException;
	public void reset();
	
	public void commit();
	/**
	 * The return type is Object, so callers must cast the result to the concrete type the
	 * implementation returns.
	 */
	public Object getUploadDataGram() throws SignatureNotGeneratedException, ConfigNotFoundException, BadFormatException;
	public void finalizeAPI();
	public boolean isReadyToUpload();
	public void setDialogAnimation(int resId);
	/**
	 * The overload with SignatureObj.Parameters and the overload without it declare the same five
	 * checked exceptions.
	 */
	public void showInputDialog(int cId, SignatureObj.Parameters p) throws ConfigNotFoundException, BadFormatException, ApiNotInitializedException, WrongContextIdException, DocumentNotSpecifiedException;
	public void showInputDialog(int cId) throws ConfigNotFoundException, BadFormatException, ApiNotInitializedException, WrongContextIdException, DocumentNotSpecifiedException;
	public boolean takePicture(int contextId) throws BadFormatException, WrongContextIdException, ApiNotInitializedException;
	/**
	 * The evidence variants take the object, cX, BioType and a persist flag, and add
	 * DocumentNotSpecifiedException to the exceptions of takePicture and startMediaRecording.
	 */
	public boolean takePictureEvidence(int contextId, PhotoObj obj, int cX, BioType type, boolean persist) throws BadFormatException, WrongContextIdException, ApiNotInitializedException, DocumentNotSpecifiedException;
	public boolean startMediaRecording(int contextId, boolean record) throws BadFormatException, ApiNotInitializedException, WrongContextIdException;
	public boolean startMediaRecordingEvidence(int contextId, MediaObj obj, boolean record, int cX, BioType t, boolean persist) throws BadFormatException, ApiNotInitializedException, WrongContextIdException, DocumentNotSpecifiedException;
	public boolean stopMediaRecording(int contextId) throws BadFormatException, ApiNotInitializedException, WrongContextIdException;
	
	public void setRecordStatusListener(RecordStatusListener l);
	public void setData(int contextID, Object plainText) throws WrongContextIdException;
	/**
	 * Deprecated overload without the template_version argument; callers that use it get a
	 * deprecation warning.
	 */
	@Deprecated
	public void setTemplate(int contextID, byte[] tmpl, String name) throws WrongContextIdException, DataFormErrorException, RuntimeException;
	public void setTemplate(int contextID, byte[] tmpl, String name, String template_version) throws WrongContextIdException, DataFormErrorException, RuntimeException;
	public void setTemplates(TemplateList tmplList) throws DataFormErrorException, RuntimeException;
	/**
	 * Takes raw evidence bytes for a context ID, cX and BioType, and declares only
	 * WrongContextIdException.
	 */
	public void setEvidence(int contextID, int cX, BioType type, byte[] data, boolean isTsaEnless, int extra) throws WrongContextIdException;
	
	public SparseArray<String> getAttachments();
	public void setBusinessSessionID(String id, String activityName);
	public boolean restoreBusiness(String sessionID, String activityName);
	public boolean hasBufferedRecord(String name);
	public boolean deleteBusinessSessionWithSub(String sesId);
	public boolean deleteBusinessSession(String name);
	public void setOnSignatureResultListener(OnSignatureResultListener l);//供调用者实现的回调接口，当签名数据被成功生成时将调用（用于自定义的界面展示）。
	public Bitmap getSignatureBitmap(int cId);
	public void deleteData(int contextID);
}
