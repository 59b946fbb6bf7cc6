/*
 * Runs one signing session on Android. Signature, data, media, photo and cachet objects, plus a
 * template, are registered in a shared DocumentElements store, and then commit() is called. After
 * commit, input dialogs, audio recording and camera capture fill those objects. The committed,
 * inProgress and recording flags decide which calls may start. The store can be written to
 * CacheStore under keys built from a business session id and read back later. getUploadDataGram
 * checks that every required item is present and then builds the upload payload. The order of
 * calls matters: add objects before commit, set a template before showing dialogs, and call
 * reset() before reconfiguring.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.R2.api.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.R2.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.R2.api.Interface.RecordStatusListener;
import cn.org.bjca.anysign.android.R2.api.Interface.SignatureAPIInterface;
import cn.org.bjca.anysign.android.R2.api.beans.ApiConfigExtras;
import cn.org.bjca.anysign.android.R2.api.beans.DeviceInfo;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.DataObjDescripter;
import cn.org.bjca.anysign.android.R2.api.storage.CacheStore;
import cn.org.bjca.anysign.android.R2.api.camera.CameraControlHolder;
import cn.org.bjca.anysign.android.R2.api.camera.PhotoManager;
import cn.org.bjca.anysign.android.R2.api.config.ActivityWhitelist;
import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;
import cn.org.bjca.anysign.android.R2.api.config.PermissionWhitelist;
import cn.org.bjca.anysign.android.R2.api.security.crypto.CryptoUtil;
import cn.org.bjca.anysign.android.R2.api.exceptions.ApiNotInitializedException;
import cn.org.bjca.anysign.android.R2.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R2.api.exceptions.ConfigNotFoundException;
import cn.org.bjca.anysign.android.R2.api.exceptions.DataFormErrorException;
import cn.org.bjca.anysign.android.R2.api.exceptions.DocumentNotSpecifiedException;
import cn.org.bjca.anysign.android.R2.api.exceptions.Logger;
import cn.org.bjca.anysign.android.R2.api.exceptions.SignatureNotGeneratedException;
import cn.org.bjca.anysign.android.R2.api.exceptions.WrongContextIdException;
import cn.org.bjca.anysign.android.R2.api.preview.AlignedImageSpan;
import cn.org.bjca.anysign.android.R2.api.preview.DescriptionCodec;
import cn.org.bjca.anysign.android.R2.api.draw.stroke.DocumentElements;
import cn.org.bjca.anysign.android.R2.api.core.location.LocationController;
import cn.org.bjca.anysign.android.R2.api.core.record.AudioRecorder;

import com.fenvavia.xinshoushu.utils.EncryptEngine;

import lib.json.core.JsonMapper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * One instance holds one session's state. Only the two showInputDialog overloads are synchronized,
 * so the other methods rely on callers to serialize access to the flags and the store.
 */
public class SignatureAPI implements SignatureAPIInterface {

	// The lower byte of signMode holds the sign mode.
	private static final int MODE_NONE = 0;
	/**
	 * The mode is fixed by whichever signature or template call comes first, and every check masks
	 * signMode with MODE_MASK. For example, signMode 0 becomes 0 & ~0xFF | 2 = 2 on the first
	 * batch call, and a later default-sign call then sees 2 and throws.
	 */
	private static final int MODE_SINGLE = 1;
	private static final int MODE_BATCH = 2;
	private static final int MODE_MASK = 0x000000FF;
	/**
	 * These base sizes go through configManager.getFlexablePxSize once in the constructor, and the
	 * resulting pixel values are handed to every dialog this class opens.
	 */
	private static final int FLEX_WIDTH = 164;
	private static final int FLEX_HEIGHT = 41;

	/**
	 * Set only by setBusinessSessionID or restoreBusiness. Its bytes encrypt signature records in
	 * saveToBuffer. If it is null there, the getBytes call throws inside the try block, so the
	 * save is tagged as failed and returns false.
	 */
	private String encryptKey;
	/**
	 * Set by setTemplate. The hash is CryptoUtil.hash of the business id's bytes. Both are saved
	 * in the _variables record and restored from it, and takePictureEvidence treats a null
	 * workOrderNo as "no template set".
	 */
	private String workOrderNo;
	private String workOrderHash;

	/**
	 * These fields hold the item currently being worked on and its listeners. They are
	 * package-private, so helper objects constructed with this (DialogListener,
	 * RecordStatusAdapter and the others) can reach them.
	 */
	SignatureObj currentSignature;
	PhotoObj currentPhoto;
	MassInputDialog currentDialog;
	ISingleInputApi singleInputApi;
	RecordStatusListener recordStatusListener;
	DataObj currentMedia;
	OnSignatureResultListener secondResultListener;
	OnSignatureResultListener resultListener;

	/**
	 * Prefix for every cache key, for example "S1" gives "S1_signature", "S1_extras" and so on.
	 */
	private String businessSessionId;
	private int signMode = MODE_NONE;

	/**
	 * Holds four lists (signatures, data, templates, cachets), all looked up by their Cid. reset()
	 * and restoreBusiness clear it.
	 */
	protected DocumentElements signatureStore = new DocumentElements();

	/**
	 * inProgress blocks new dialogs and camera captures; recording blocks new recordings and
	 * single-input dialogs. Neither is cleared by reset(); they go back to false only through
	 * clearInProgress and clearRecording.
	 */
	boolean inProgress = false;
	private boolean committed = false;
	boolean useBusinessSession = false;
	boolean recording = false;
	private boolean templateSetFlag = false;

	/**
	 * Read per context id when a mass-input dialog opens. It is cleared by reset() and
	 * restoreBusiness.
	 */
	SparseArray<AlignedImageSpan[]> attachmentBuffers = new SparseArray<>();
	private int dialogAnimation = 0;

	Context context;
	private DeviceInfo deviceInfo;
	ConfigManager configManager;
	private int flexWidthPx;
	private int flexHeightPx;
	/**
	 * Schedules the geo-location listeners, always with a delay argument of 15000.
	 */
	private LocationController timer;
	private AudioRecorder mediaRecorder;
	private String channel;

	/**
	 * Besides loading the device info and config, this publishes the config's lists of unsupported
	 * permissions and undeclared activities to the two whitelists. Later isGranted and isDeclared
	 * checks in takePicture and the recording methods consult those lists.
	 */
	private SignatureAPI(Context context, String configName) throws IllegalArgumentException {
		if (context == null) {
			throw new IllegalArgumentException("Argument context must not be null.");
		}
		this.context = context;
		deviceInfo = DeviceInfo.getDeviceInfo(this.context);
		configManager = ConfigManager.getInstance(this.context, configName);
		configManager.clearBuffer();
		flexWidthPx = configManager.getFlexablePxSize(FLEX_WIDTH);
		flexHeightPx = configManager.getFlexablePxSize(FLEX_HEIGHT);
		timer = LocationController.getInstance(this.context);
		// On a new instance this field is still null here, so the shared recorder is always
		// fetched.
		if (this.mediaRecorder == null) {
			this.mediaRecorder = AudioRecorder.getInstance();
		}
		ArrayList<String> unsupportedPermissions = configManager.getUnsupportedPermissions();
		if (unsupportedPermissions != null && unsupportedPermissions.size() != 0) {
			Log.w("AnySignLogger", "--------------------------------------------------------");
			Log.w("AnySignLogger", String.format("%-55s|\n", "| AnySign requires permissions:"));
			Log.w("AnySignLogger", String.format("%-55s|\n", "| (lack of any one of those may cause function loss)"));
			Log.w("AnySignLogger", "--------------------------------------------------------");
			// Each entry is padded to 55 characters and closed with "|", so "|
			// android.permission.CAMERA" becomes a fixed-width boxed row followed by a newline.
			String message = "";
			for (String permission : unsupportedPermissions) {
				message = new StringBuilder(String.valueOf(message)).append(String.format("%-55s|\n", "| " + permission)).toString();
			}
			Log.w("AnySignLogger", message);
			Log.w("AnySignLogger", "--------------------------------------------------------");
			Logger.warn(message, true);
		}
		// This runs even when the list is null or empty, so a later config's list replaces any
		// list set earlier.
		PermissionWhitelist.setUnsupportedPermissions(unsupportedPermissions);
		ArrayList<String> undeclaredActivities = configManager.getUndeclaredActivities();
		if (undeclaredActivities != null && undeclaredActivities.size() != 0) {
			Log.w("AnySignLogger", "--------------------------------------------------------");
			Log.w("AnySignLogger", String.format("%-55s|\n", "| AnySign requires activities in manifest:"));
			Log.w("AnySignLogger", String.format("%-55s|\n", "| (lack of any one of those may cause function loss)"));
			Log.w("AnySignLogger", "--------------------------------------------------------");
			String message = "";
			for (String activity : undeclaredActivities) {
				message = new StringBuilder(String.valueOf(message)).append(String.format("%-55s|\n", "| " + activity)).toString();
			}
			Log.w("AnySignLogger", message);
			Log.w("AnySignLogger", "--------------------------------------------------------");
			Logger.warn(message, true);
		}
		ActivityWhitelist.setUndeclaredActivities(undeclaredActivities);
	}

	/**
	 * The channel check runs only after the private constructor has already loaded config and
	 * published the whitelists. The channel is stored in the _variables record and passed to both
	 * upload-datagram builders.
	 */
	public SignatureAPI(Context context, String configName, String channel) throws IllegalArgumentException {
		this(context, configName);
		if (channel == null || channel.length() == 0) {
			throw new IllegalArgumentException("Argument channel must not be null or empty.");
		}
		this.channel = channel;
		if (this.mediaRecorder == null) {
			this.mediaRecorder = AudioRecorder.getInstance();
		}
	}

	/**
	 * Opens the multi-signer dialog for a signature already in the store. When a dialog is already
	 * in progress the call returns quietly; an unknown id throws WrongContextIdException.
	 */
	private void showMassInputDialog(int contextId) throws ConfigNotFoundException, BadFormatException,
			ApiNotInitializedException, WrongContextIdException {
		if (!committed) {
			throw new ApiNotInitializedException("call commit() first.");
		}
		if (!inProgress) {
			currentSignature = null;
			for (SignatureObj obj : signatureStore.getSignatures()) {
				if (obj.Cid == contextId) {
					currentSignature = obj;
					break;
				}
			}
			if (currentSignature == null) {
				throw new WrongContextIdException("context_id: " + contextId + " not found");
			}
			// attachmentBuffers.get returns null for an id that was never buffered, and that null
			// is passed through to the dialog as is.
			currentDialog = new MassInputDialog(currentSignature.mass_dlg_type, context, currentSignature, configManager,
					attachmentBuffers.get(contextId), flexWidthPx, flexHeightPx);
			currentDialog.setAnimation(dialogAnimation);
			currentDialog.show();
			// The confirm listener is attached after show(). A confirm can only reach this
			// instance through that DialogListener.
			currentDialog.setOnConfirmListener(new DialogListener(this));
			// Stays true until clearInProgress runs, so every other dialog or camera request is
			// ignored until then.
			inProgress = true;
		}
	}

	/**
	 * Unlike the mass dialog, this one is also refused while recording. A custom ISingleInputApi
	 * on the signature object takes precedence over the default implementation.
	 */
	private void showSingleInputDialog(int contextId, SignatureObj.Parameters parameters) throws ConfigNotFoundException,
			BadFormatException, ApiNotInitializedException, WrongContextIdException {
		if (!committed) {
			throw new ApiNotInitializedException("call commit() first.");
		}
		if (!inProgress && !recording) {
			currentSignature = null;
			for (SignatureObj obj : signatureStore.getSignatures()) {
				if (obj.Cid == contextId) {
					currentSignature = obj;
					break;
				}
			}
			if (currentSignature == null) {
				throw new WrongContextIdException("context_id: " + contextId + " not found");
			}
			if (currentSignature.customSignature != null) {
				this.singleInputApi = currentSignature.customSignature;
			} else {
				this.singleInputApi = new DefaultSignatureApi(context, signatureStore, currentSignature, configManager,
						flexWidthPx, flexHeightPx);
			}
			ISingleInputApi singleInputApi = this.singleInputApi;
			singleInputApi.setAnimation(dialogAnimation);
			// Any Throwable, including errors, is logged when it has a message and then rethrown
			// as BadFormatException. The caller therefore sees a single exception type, and
			// inProgress stays false.
			try {
				singleInputApi.showSignatureDialog(parameters);
			} catch (Throwable e) {
				String message = e.getMessage();
				if (message != null) {
					Log.e("AnySignLogger", message);
				}
				throw new BadFormatException("out of memory, please clean up memory space");
			}
			singleInputApi.setRecordStatusListener(recordStatusListener);
			singleInputApi.setOnConfirmListener(new SingleInputConfirmListener(this));
			// With geo enabled, a location lookup for this signature is scheduled once per dialog
			// opening.
			if (currentSignature.geoEnabled) {
				SignatureObj signature = currentSignature;
				timer.schedule(new GeoLocationListener(this, signature), 15000);
			}
			inProgress = true;
		}
	}

	/**
	 * Replaces the entry with the same Cid or appends one. For example, with Cids [20, 51], an
	 * object with Cid 51 overwrites index 1 and one with Cid 52 is added as index 2. setTemplate
	 * stores its Template in the data list through this.
	 */
	private void putDataObj(DataObj obj) {
		ArrayList<DataObj> dataObjs = signatureStore.getData();
		int size = dataObjs.size();
		for (int i = 0; i < size; i++) {
			if (dataObjs.get(i).Cid == obj.Cid) {
				dataObjs.set(i, obj);
				return;
			}
		}
		dataObjs.add(obj);
	}

	private void setSecondResultListener(OnSignatureResultListener listener) {
		this.secondResultListener = listener;
	}

	/**
	 * The second arguments are ignored. Each of these only clears or resets the named field.
	 */
	static void clearSingleInputApi(SignatureAPI api, ISingleInputApi singleInputApi) {
		api.singleInputApi = null;
	}

	static void clearCurrentDialog(SignatureAPI api, MassInputDialog dialog) {
		api.currentDialog = null;
	}

	/**
	 * Whatever value is passed, recording becomes false, which lets recordings, single-input
	 * dialogs and evidence photos start again.
	 */
	static void clearRecording(SignatureAPI api, boolean value) {
		api.recording = false;
	}

	/**
	 * Checked in order: the config must accept the id as a signature type, and any id that is not
	 * single-input must carry a non-empty commitment. Only then is the object replaced or appended
	 * by Cid.
	 */
	private void putSignatureObj(SignatureObj obj) throws BadFormatException, WrongContextIdException {
		ConfigManager configManager = this.configManager;
		if (configManager == null || !configManager.isSignDataType(obj.Cid)) {
			throw new WrongContextIdException(String.format("obj.context_id=%d is illigal, expect value \u2208 [20,39] or [200,399]",
					Integer.valueOf(obj.Cid)));
		}
		if (!ContextID.isSingleInput(obj.Cid) && (obj.commitment == null || obj.commitment.length() == 0)) {
			throw new BadFormatException("could not add multi-sign object, please set commitment first.");
		}
		ArrayList<SignatureObj> signatureObjs = signatureStore.getSignatures();
		int size = signatureObjs.size();
		for (int i = 0; i < size; i++) {
			if (signatureObjs.get(i).Cid == obj.Cid) {
				signatureObjs.set(i, obj);
				return;
			}
		}
		signatureObjs.add(obj);
	}

	/**
	 * Writes the whole store for businessSessionId in a fixed order: encrypted signatures,
	 * templates, extras, cachets, then one variables record. The success tag is written last, so
	 * only a run that reaches the end is marked as successful. Any exception marks the session as
	 * failed and returns false.
	 */
	final boolean saveToBuffer() {
		CacheStore cacheStore = CacheStore.getInstance(context);
		DocumentElements store = signatureStore;
		ArrayList<SignatureObj> signatureObjs = store.getSignatures();
		try {
			JsonMapper mapper = new JsonMapper();
			String sessionId = this.businessSessionId;
			cacheStore.isValid(sessionId, true, false);
			int size = signatureObjs.size();
			for (int i = 0; i < size; i++) {
				SignatureObj obj = signatureObjs.get(i);
				// Image encoding runs only for objects that hold a live bitmap, and it happens
				// before the object is turned into JSON.
				if (obj.signature != null) {
					obj.encodeSignatureImage();
				}
				// The class code is stored so that restoreBusiness can pick the concrete subclass
				// to deserialize into.
				int description = DataObjDescripter.getDescriptionFromClass(obj.getClass());
				byte[] encrypted = EncryptEngine.bjcaEncrypt(mapper.toJson(obj).getBytes(), encryptKey.getBytes());
				String key = new StringBuilder(String.valueOf(sessionId)).append("_signature").toString();
				// Each record is written as a description entry followed by its content.
				if (-1L != cacheStore.appendRecord(key, DescriptionCodec.toBytes(description), false, false)) {
					// The content is appended only when the description append did not return -1.
					// This keeps records in description/content pairs, which restoreBusiness reads
					// two at a time.
					cacheStore.appendRecord(key, encrypted, false, false);
				}
			}
			ArrayList<Template> templates = store.getTemplates();
			int templateCount = templates.size();
			for (int i = 0; i < templateCount; i++) {
				// Unlike signatures, templates are stored as plain JSON without encryption.
				String json = mapper.toJson(templates.get(i));
				cacheStore.appendRecord(new StringBuilder(String.valueOf(sessionId)).append("_templates").toString(), json.getBytes(),
						false, false);
			}
			ArrayList<DataObj> dataObjs = store.getData();
			int dataCount = dataObjs.size();
			for (int i = 0; i < dataCount; i++) {
				DataObj obj = dataObjs.get(i);
				String data = obj.Data;
				// Unless the object asks for its content to be saved, Data is blanked for
				// serialization only. It is put back at the end of the loop, so the in-memory
				// store keeps its content.
				if (!obj.saveContentToRom) {
					obj.Data = null;
				}
				int description = DataObjDescripter.getDescriptionFromClass(obj.getClass());
				String json = mapper.toJson(obj);
				String key = new StringBuilder(String.valueOf(sessionId)).append("_extras").toString();
				if (-1L != cacheStore.appendRecord(key, DescriptionCodec.toBytes(description), false, false)) {
					cacheStore.appendRecord(key, json.getBytes(), false, false);
				}
				obj.Data = data;
			}
			ArrayList<CachetObj> cachets = store.getCachets();
			int cachetCount = cachets.size();
			for (int i = 0; i < cachetCount; i++) {
				String json = mapper.toJson(cachets.get(i));
				// Each cachet is appended as its own record under this key.
				cacheStore.appendRecord(new StringBuilder(String.valueOf(sessionId)).append("_cachets").toString(), json.getBytes(), false, false);
			}
			ApiConfigExtras extras = new ApiConfigExtras();
			extras.flags = signMode;
			extras.woNo = workOrderNo;
			extras.woHash = workOrderHash;
			extras.channel = channel;
			String json = mapper.toJson(extras);
			// writeRecord is used here instead of appendRecord, so the variables form a single
			// record, which restoreBusiness reads with readFirstRecord.
			cacheStore.writeRecord(new StringBuilder(String.valueOf(sessionId)).append("_variables").toString(), json.getBytes(), false, false);
			cacheStore.setSuccessTag(sessionId, true, false, true);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			cacheStore.setSuccessTag(this.businessSessionId, false, true, true);
			return false;
		}
	}

	/**
	 * With a business session set, the save runs on a new thread through BufferSaveTask. Otherwise
	 * both listeners are told on the caller's thread that nothing was saved.
	 */
	private void saveBufferAsync() {
		if (useBusinessSession) {
			new Thread(new BufferSaveTask(this)).start();
		} else {
			if (resultListener != null) {
				resultListener.onBufferSaved(false);
			}
			if (secondResultListener != null) {
				secondResultListener.onBufferSaved(false);
			}
		}
	}

	/**
	 * Whatever value is passed, inProgress becomes false, which lets dialogs and camera captures
	 * start again.
	 */
	static void clearInProgress(SignatureAPI api, boolean value) {
		api.inProgress = false;
	}

	private void clearListeners() {
		secondResultListener = null;
		resultListener = null;
		recordStatusListener = null;
	}

	private void clearContext() {
		context = null;
	}

	private void releaseResources() {
		if (configManager != null) {
			configManager.recycle();
		}
		PhotoManager.getInstance(context);
		PhotoManager.clearConfigs();
	}

	/**
	 * Does the same as saveBufferAsync for callers that hold only the api reference.
	 */
	static void saveBufferInBackground(SignatureAPI api) {
		if (api.useBusinessSession) {
			new Thread(new BufferSaveTask(api)).start();
		} else {
			if (api.resultListener != null) {
				api.resultListener.onBufferSaved(false);
			}
			if (api.secondResultListener != null) {
				api.secondResultListener.onBufferSaved(false);
			}
		}
	}

	/**
	 * Allowed only before commit. The first batch object switches the mode from none to batch, an
	 * object added in default mode throws, and an object added in batch mode keeps batch mode.
	 */
	@Override
	public void addBatchSignatureObj(BatchSignatureObj obj) throws WrongContextIdException, BadFormatException,
			RuntimeException {
		if (committed) {
			throw new RuntimeException("api is already initialized. call after reset().");
		}
		switch (signMode & MODE_MASK) {
			case MODE_NONE:
				signMode = signMode & ~MODE_MASK | MODE_BATCH;
				break;
			case MODE_SINGLE:
				throw new RuntimeException("SignatureAPI is in default sign mode, could not support batch sign.");
			default:
				break;
		}
		putSignatureObj(obj);
	}

	/**
	 * Cachets are appended without any Cid check, so adding the same cachet twice stores it twice.
	 */
	@Override
	public void addChachetObj(CachetObj obj) {
		if (committed) {
			throw new RuntimeException("api is already initialized. call after reset()");
		}
		signatureStore.getCachets().add(obj);
	}

	/**
	 * The id must be a data-input or public-evidence id. An existing entry with the same Cid is
	 * replaced, so each Cid holds at most one data object.
	 */
	@Override
	public void addDataObj(DataObj obj) throws WrongContextIdException, RuntimeException {
		if (committed) {
			throw new RuntimeException("api is already initialized. call after reset()");
		}
		if (!ContextID.isDataInput(obj.Cid) && !ContextID.isPubEvidence(obj.Cid)) {
			throw new WrongContextIdException("context_id: " + obj.Cid + " not supported");
		}
		ArrayList<DataObj> dataObjs = signatureStore.getData();
		int size = dataObjs.size();
		for (int i = 0; i < size; i++) {
			if (dataObjs.get(i).Cid == obj.Cid) {
				dataObjs.set(i, obj);
				return;
			}
		}
		dataObjs.add(obj);
	}

	/**
	 * The format and type checks are exact, case-sensitive string matches, and they run before
	 * addDataObj applies its commit and id checks.
	 */
	@Override
	public void addMediaObj(MediaObj obj) throws WrongContextIdException, BadFormatException {
		if (obj.mediaFormat == null) {
			throw new BadFormatException("addMediaObj():mediaFormat can't be null");
		}
		if (obj.mediaType == null) {
			throw new BadFormatException("addMediaObj():mediaType can't be null");
		}
		if (!"3gp".equals(obj.mediaFormat) && !"mpeg4".equals(obj.mediaFormat) && !"wav".equals(obj.mediaFormat)) {
			throw new BadFormatException("addMediaObj():mediaFormat not supported");
		}
		if (!"audio".equals(obj.mediaType) && !"video".equals(obj.mediaType)) {
			throw new BadFormatException("addMediaObj():mediaType not supported");
		}
		if (mediaRecorder == null) {
			mediaRecorder = AudioRecorder.getInstance();
		}
		addDataObj(obj);
	}

	@Override
	public void addPhotoObj(PhotoObj obj) throws WrongContextIdException, BadFormatException {
		// Registering first means a committed API or a bad id throws before the photo reaches
		// PhotoManager.
		addDataObj(obj);
		PhotoManager.getInstance(context).savePhoto(obj);
	}

	/**
	 * Builds a multi-signer object from the id, rule and commitment. Unlike
	 * addSignatureObj(SignatureObj), this overload leaves signMode untouched.
	 */
	@Override
	public void addSignatureObj(int contextId, SignRule rule, String commitment) throws WrongContextIdException,
			BadFormatException, RuntimeException {
		if (committed) {
			throw new RuntimeException("api is already initialized. call after reset().");
		}
		if (rule == null) {
			throw new BadFormatException("parameter signRule could not be null.");
		}
		if (!ContextID.isMassInput(contextId)) {
			throw new WrongContextIdException("context_id: " + contextId
					+ " not supported, should be valued at [30,39] or [300,399].");
		}
		ArrayList<SignatureObj> signatureObjs = signatureStore.getSignatures();
		int size = signatureObjs.size();
		for (int i = 0; i < size; i++) {
			if (signatureObjs.get(i).Cid == contextId) {
				signatureObjs.set(i, new SignatureObj(contextId, rule, commitment));
				return;
			}
		}
		signatureObjs.add(new SignatureObj(contextId, rule, commitment));
	}

	/**
	 * Builds a single-signer object with the given size, replacing any object with the same id.
	 * Like the commitment overload, it does not change signMode.
	 */
	@Override
	public void addSignatureObj(int contextId, SignRule rule, String signer, int width, int height)
			throws WrongContextIdException, BadFormatException, RuntimeException {
		if (committed) {
			throw new RuntimeException("api is already initialized. call after reset().");
		}
		if (rule == null) {
			throw new BadFormatException("parameter signRule could not be null.");
		}
		if (!ContextID.isSingleInput(contextId)) {
			throw new WrongContextIdException("context_id: " + contextId
					+ " not supported, should be valued at [20,29] or [200,299].");
		}
		ArrayList<SignatureObj> signatureObjs = signatureStore.getSignatures();
		int size = signatureObjs.size();
		for (int i = 0; i < size; i++) {
			if (signatureObjs.get(i).Cid == contextId) {
				signatureObjs.set(i, new SignatureObj(contextId, rule, signer, width, height));
				return;
			}
		}
		signatureObjs.add(new SignatureObj(contextId, rule, signer, width, height));
	}

	@Override
	public void addSignatureObj(SignatureObj obj) throws WrongContextIdException, BadFormatException, RuntimeException {
		if (committed) {
			throw new RuntimeException("api is already initialized. call after reset().");
		}
		switch (signMode & MODE_MASK) {
			case MODE_NONE:
				signMode = signMode & ~MODE_MASK | MODE_SINGLE;
				break;
			case MODE_BATCH:
				throw new RuntimeException("SignatureAPI is in batch sign mode, could not support default sign.");
			default:
				break;
		}
		putSignatureObj(obj);
	}

	/**
	 * Only sets the flag. Whether the added objects are complete is checked later, by
	 * getUploadDataGram and isReadyToUpload.
	 */
	@Override
	public void commit() {
		committed = true;
	}

	@Override
	public boolean deleteBusinessSession(String sessionId) {
		return CacheStore.getInstance(context).isValid(sessionId, true, true);
	}

	@Override
	public boolean deleteBusinessSessionWithSub(String sessionId) {
		return CacheStore.getInstance(context).isAllValid(sessionId);
	}

	/**
	 * Before commit, both listeners get a failure callback, and the DeleteDataTask thread is still
	 * started in every case.
	 */
	@Override
	public void deleteData(int contextId) {
		if (!committed) {
			if (resultListener != null) {
				resultListener.onDataDeleted(contextId, false);
			}
			if (secondResultListener != null) {
				secondResultListener.onDataDeleted(contextId, false);
			}
		}
		new Thread(new DeleteDataTask(this, contextId)).start();
	}

	/**
	 * Calls reset() and then drops the listeners and context. This instance is not meant to be
	 * used again afterwards.
	 */
	@Override
	public void finalizeAPI() {
		reset();
		secondResultListener = null;
		resultListener = null;
		recordStatusListener = null;
		context = null;
		if (configManager != null) {
			configManager.recycle();
		}
		PhotoManager.getInstance(context);
		PhotoManager.clearConfigs();
	}

	/**
	 * Returns null before commit or if the scan throws. Otherwise it maps each attachment id to
	 * its Data, which setData stores as a Base64 string.
	 */
	@Override
	public SparseArray<String> getAttachments() {
		SparseArray<String> attachments;
		if (!committed) {
			attachments = null;
		} else {
			try {
				attachments = new SparseArray<>();
				for (DataObj obj : signatureStore.getData()) {
					if (ContextID.isAttachment(obj.Cid)) {
						attachments.put(obj.Cid, obj.Data);
					}
				}
				return attachments;
			} catch (Exception e) {
				e.printStackTrace();
				attachments = null;
			}
		}
		return attachments;
	}

	/**
	 * Prefers the live bitmap and returns an immutable ARGB_8888 copy of it, so the caller cannot
	 * alter the stored one. Without a bitmap it decodes the Base64 Image, and it returns null when
	 * neither exists, the id is unknown, or commit has not been called.
	 */
	@Override
	public Bitmap getSignatureBitmap(int contextId) {
		if (committed) {
			for (SignatureObj obj : signatureStore.getSignatures()) {
				if (obj.Cid != contextId) {
					continue;
				}
				if (obj.signature == null) {
					if (obj.Image == null) {
						return null;
					}
					byte[] bytes = Base64.decode(obj.Image, Base64.NO_WRAP);
					return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				}
				return obj.signature.copy(Bitmap.Config.ARGB_8888, false);
			}
			return null;
		}
		return null;
	}

	/**
	 * Three checks run before the payload is built: every required signature has an Image, at
	 * least one signature has an Image, and every required data object has Data. For example,
	 * signatures A (signed) and B (unsigned, not required) pass; if B were required, it would
	 * throw for B's id.
	 */
	@Override
	public Object getUploadDataGram() throws SignatureNotGeneratedException, ConfigNotFoundException,
			BadFormatException {
		if (!committed) {
			throw new SignatureNotGeneratedException("SignatureAPI is not initialized or is not configurated correctly");
		}
		DocumentElements store = signatureStore;
		ArrayList<SignatureObj> signatureObjs = store.getSignatures();
		boolean hasSignature = false;
		for (SignatureObj obj : signatureObjs) {
			if (obj.Image == null && obj.nessesary) {
				throw new SignatureNotGeneratedException("signature not generated in SignatureObj : context_id="
						+ obj.Cid);
			}
			if (obj.Image != null) {
				hasSignature = true;
			}
		}
		if (!hasSignature) {
			throw new SignatureNotGeneratedException("at least one signature is required to get signed, currently none.");
		}
		ArrayList<DataObj> dataObjs = store.getData();
		for (DataObj obj : dataObjs) {
			if (obj.Data == null && obj.nessesary) {
				throw new SignatureNotGeneratedException("please attach " + obj.Name);
			}
		}
		// Only the single mode uses the V2 builder with work order fields. Both batch and none go
		// to the batch builder.
		return (signMode & MODE_MASK) == MODE_SINGLE
				? Util.getUploadDataGramV2(context, configManager, signatureObjs, dataObjs, store.getCachets(),
						workOrderNo, workOrderHash, deviceInfo, channel)
				: Util.getUploadDataGramV2Batch(context, configManager, store, deviceInfo, channel);
	}

	@Override
	public boolean hasBufferedRecord(String sessionId) {
		return CacheStore.getInstance(context).hasAnyRecords(sessionId);
	}

	/**
	 * Applies the same three checks as getUploadDataGram but returns false instead of throwing,
	 * and returns false before commit.
	 */
	@Override
	public boolean isReadyToUpload() {
		if (committed) {
			boolean hasSignature = false;
			for (SignatureObj obj : signatureStore.getSignatures()) {
				if (obj.Image == null && obj.nessesary) {
					return false;
				}
				if (obj.Image != null) {
					hasSignature = true;
				}
			}
			if (hasSignature) {
				for (DataObj obj : signatureStore.getData()) {
					if (obj.Data == null && obj.nessesary) {
						return false;
					}
				}
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Returns to the pre-commit state so objects and templates can be added again. Listeners,
	 * businessSessionId, encryptKey, channel, inProgress and recording are kept.
	 * useBusinessSession goes back to false, so buffer saves report failure until
	 * setBusinessSessionID is called again.
	 */
	@Override
	public void reset() {
		committed = false;
		signMode = MODE_NONE;
		signatureStore.clear();
		attachmentBuffers.clear();
		PhotoManager.getInstance(context);
		PhotoManager.clearConfigs();
		currentSignature = null;
		workOrderNo = null;
		workOrderHash = null;
		configManager.setBitmapBuffer(null);
		configManager.setHintSerial(null);
		useBusinessSession = false;
		templateSetFlag = false;
	}

	/**
	 * Nothing changes unless signature records exist for the session. When they do, the store is
	 * cleared, rebuilt from all five key groups, and marked committed, and the method returns
	 * true. Exceptions are printed and give false.
	 */
	@Override
	public boolean restoreBusiness(String sessionId, String key) {
		boolean restored = false;
		try {
			if (sessionId != null && key != null) {
				CacheStore cacheStore = CacheStore.getInstance(context);
				JsonMapper mapper = new JsonMapper();
				byte[][] signatureRecords = cacheStore.readAllRecords(new StringBuilder(String.valueOf(sessionId)).append("_signature").toString());
				if (signatureRecords != null) {
					byte[] keyBytes = key.getBytes();
					DocumentElements store = signatureStore;
					store.clear();
					attachmentBuffers.clear();
					currentSignature = null;
					configManager.setBitmapBuffer(null);
					configManager.setHintSerial(null);
					ArrayList<SignatureObj> signatureObjs = store.getSignatures();
					// The records come in description/content pairs. Length 4 gives i = 0 and 2,
					// while length 5 leaves its last, unpaired record unread. Each content record
					// is decrypted with the given key before being parsed as JSON.
					for (int i = 0; i < signatureRecords.length - 1; i += 2) {
						int description = DescriptionCodec.toInt(signatureRecords[i]);
						signatureObjs.add((SignatureObj) mapper.fromJson(new String(EncryptEngine.bjcaDecrypt(signatureRecords[i + 1], keyBytes)),
								DataObjDescripter.getClassFromDescription(description)));
					}
					byte[][] templateRecords = cacheStore.readAllRecords(new StringBuilder(String.valueOf(sessionId)).append("_templates").toString());
					ArrayList<Template> templates = store.getTemplates();
					// Each template is one record, so every template record is restored.
					int templateCount = templateRecords == null ? 0 : templateRecords.length;
					for (int i = 0; i < templateCount; i++) {
						templates.add(mapper.fromJson(new String(templateRecords[i]), Template.class));
					}
					byte[][] extraRecords = cacheStore.readAllRecords(new StringBuilder(String.valueOf(sessionId)).append("_extras").toString());
					ArrayList<DataObj> dataObjs = store.getData();
					// Subtracting one keeps i + 1 in range, and a null result counts as no
					// records.
					int extraCount = extraRecords == null ? 0 : extraRecords.length - 1;
					for (int i = 0; i < extraCount; i += 2) {
						int description = DescriptionCodec.toInt(extraRecords[i]);
						dataObjs.add((DataObj) mapper.fromJson(new String(extraRecords[i + 1]), DataObjDescripter.getClassFromDescription(description)));
					}
					byte[][] cachetRecords = cacheStore.readAllRecords(new StringBuilder(String.valueOf(sessionId)).append("_cachets").toString());
					ArrayList<CachetObj> cachets = store.getCachets();
					for (int i = 0; i < (cachetRecords == null ? 0 : cachetRecords.length); i++) {
						cachets.add(mapper.fromJson(new String(cachetRecords[i]), CachetObj.class));
					}
					byte[] variables = cacheStore.readFirstRecord(new StringBuilder(String.valueOf(sessionId)).append("_variables").toString());
					if (variables != null) {
						ApiConfigExtras extras = mapper.fromJson(new String(variables), ApiConfigExtras.class);
						channel = extras.channel;
						workOrderHash = extras.woHash;
						workOrderNo = extras.woNo;
						// Restoring flags brings back the sign mode saved by saveToBuffer, so
						// getUploadDataGram picks the same builder as before.
						signMode = extras.flags;
					}
					this.businessSessionId = sessionId;
					encryptKey = key;
					committed = true;
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return restored;
	}

	/**
	 * Both values are required; if either is null, the call changes nothing and buffer saving
	 * stays off.
	 */
	@Override
	public void setBusinessSessionID(String sessionId, String key) {
		if (sessionId != null && key != null) {
			this.businessSessionId = sessionId;
			encryptKey = key;
			useBusinessSession = true;
		}
	}

	/**
	 * A null context is ignored, and the config manager is switched to the same context.
	 */
	@Override
	public void setContext(Context context) {
		if (context != null) {
			this.context = context;
			configManager.setContext(context);
		}
	}

	/**
	 * The branch depends on the runtime type. A Bitmap for a mass-input id is stored on the
	 * signature. A String is UTF-8 encoded and then Base64, so "ab" becomes "YWI=". A byte[] is
	 * Base64-encoded directly. A Bitmap for any other id falls through to the last branch and is
	 * rejected because it is not a byte array.
	 */
	@Override
	public void setData(int contextId, Object data) throws WrongContextIdException {
		if (data instanceof Bitmap && ContextID.isMassInput(contextId)) {
			SignatureObj target = null;
			for (SignatureObj obj : signatureStore.getSignatures()) {
				if (obj.Cid == contextId) {
					target = obj;
					break;
				}
			}
			if (target == null) {
				throw new WrongContextIdException("context_id not found in config:" + contextId);
			}
			if (data instanceof Bitmap) {
				target.signature = (Bitmap) data;
			}
		} else if (data instanceof String) {
			DataObj target = null;
			for (DataObj obj : signatureStore.getData()) {
				if (obj.Cid == contextId) {
					target = obj;
					break;
				}
			}
			if (target == null) {
				throw new WrongContextIdException("context_id not found in config:" + contextId);
			}
			// The lookup runs first, so an unknown id reports "not found" before this check can
			// report that the id may not be modified.
			if (ContextID.isTemplateTypeID(contextId) || ContextID.isPriEvidence(contextId)) {
				throw new WrongContextIdException(String.format("context_id: %d could not be modified.",
						Integer.valueOf(contextId)));
			}
			try {
				target.Data = Base64.encodeToString(((String) data).getBytes("utf-8"), Base64.NO_WRAP);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			if (!(data instanceof byte[])) {
				throw new WrongContextIdException("data class:" + (data == null ? "null"
						: new StringBuilder(String.valueOf(data.getClass().toString())).append(", not supported.")
						.toString()));
			}
			DataObj target = null;
			for (DataObj obj : signatureStore.getData()) {
				if (obj.Cid == contextId) {
					target = obj;
					break;
				}
			}
			if (target == null) {
				throw new WrongContextIdException("context_id not found in config:" + contextId);
			}
			if (ContextID.isTemplateTypeID(contextId) || ContextID.isPriEvidence(contextId)) {
				throw new WrongContextIdException(String.format("context_id: %d could not be modified.",
						Integer.valueOf(contextId)));
			}
			target.Data = Base64.encodeToString((byte[]) data, Base64.NO_WRAP);
		}
	}

	@Override
	public void setDialogAnimation(int animation) {
		dialogAnimation = animation;
	}

	/**
	 * The evidence is encoded and attached to the signature according to its type; types not
	 * listed are skipped without error. With saveOriginal, the raw content is also written as
	 * Base64 to the data object originalContextId. The evidence is already recorded even when that
	 * id turns out to be missing and the call throws.
	 */
	@Override
	public void setEvidence(int contextId, int evidenceId, BioType type, byte[] content, boolean saveOriginal,
			int originalContextId) throws WrongContextIdException {
		SignatureObj signature = null;
		for (SignatureObj obj : signatureStore.getSignatures()) {
			if (obj.Cid == contextId) {
				signature = obj;
				break;
			}
		}
		if (signature == null) {
			throw new WrongContextIdException("context_id not found in config:" + contextId);
		}
		if (content == null || content.length <= 0) {
			throw new WrongContextIdException("parameter content could not be null or empty");
		}
		String evidence = CryptoUtil.encodeEvidence(content);
		switch (type) {
			case PHOTO_SIGNER_IDENTITY_CARD_FRONT:
				signature.recordPhotoEvidence(evidenceId, evidence, type);
				break;
			case PHOTO_SIGNER_IDENTITY_CARD_BACK:
				signature.recordPhotoEvidence(evidenceId, evidence, type);
				break;
			case VIDEO_SIGNER_ACTIVE:
				signature.recordVideoEvidence(evidenceId, evidence, type);
				break;
			case VIDEO_SIGNER_ACTIVE_OTHER:
				signature.recordVideoEvidence(evidenceId, evidence, type);
				break;
			case SOUND_SIGNER_RETELL:
				signature.recordSoundEvidence(evidenceId, evidence, type);
				break;
			case SOUND_SIGNER_OTHER:
				signature.recordSoundEvidence(evidenceId, evidence, type);
				break;
			default:
				break;
		}
		if (saveOriginal) {
			DataObj original = null;
			for (DataObj obj : signatureStore.getData()) {
				if (obj.Cid == originalContextId) {
					original = obj;
					original.Data = Base64.encodeToString(content, Base64.NO_WRAP);
					break;
				}
			}
			if (original == null) {
				throw new WrongContextIdException("context_id_if_save_orignal not found in config:" + originalContextId);
			}
		}
	}

	@Override
	public void setOnSignatureResultListener(OnSignatureResultListener listener) {
		this.resultListener = listener;
	}

	@Override
	public void setRecordStatusListener(RecordStatusListener listener) {
		recordStatusListener = listener;
	}

	/**
	 * Same as the four-argument form with no template serial.
	 */
	@Override
	public void setTemplate(int templateType, byte[] contentUtf8, String businessId) throws WrongContextIdException,
			DataFormErrorException, RuntimeException {
		setTemplate(templateType, contentUtf8, businessId, null);
	}

	/**
	 * Only one template call is allowed per session, and batch mode is refused. The work order
	 * fields are assigned before the type check, so a rejected template type still leaves them
	 * set. The template goes into the data list and fixes the mode to single.
	 */
	@Override
	public void setTemplate(int templateType, byte[] contentUtf8, String businessId, String templateSerial)
			throws WrongContextIdException, DataFormErrorException, RuntimeException {
		if (templateSetFlag) {
			throw new RuntimeException("template has already been speciafied.");
		}
		if (contentUtf8 == null || contentUtf8.length == 0 || businessId == null || businessId.length() == 0) {
			throw new DataFormErrorException("contentUtf8 or businessId can not be null or empty.");
		}
		if ((signMode & MODE_MASK) == MODE_BATCH) {
			throw new RuntimeException("SignatureAPI is in batch sign mode, could not support default sign.");
		}
		workOrderNo = businessId;
		workOrderHash = CryptoUtil.hash(businessId.getBytes());
		if (!ContextID.isTemplateTypeID(templateType)) {
			throw new WrongContextIdException("template_type not supported, see ContextID for detail.");
		}
		putDataObj(new Template(templateType, contentUtf8, businessId, templateSerial));
		templateSetFlag = true;
		signMode = signMode & ~MODE_MASK | MODE_SINGLE;
	}

	/**
	 * Appends every template in order to the templates list and fixes the mode to batch. Calling
	 * it after setTemplate fails on templateSetFlag.
	 */
	@Override
	public void setTemplates(TemplateList templateList) throws DataFormErrorException, RuntimeException {
		if (templateSetFlag) {
			throw new RuntimeException("template has already been speciafied.");
		}
		if (templateList == null || templateList.getSize() == 0) {
			throw new DataFormErrorException("parameter TemplateList can't be null or empty.");
		}
		if ((signMode & MODE_MASK) == MODE_SINGLE) {
			throw new RuntimeException("SignatureAPI is in default sign mode, could not support batch sign.");
		}
		ArrayList<Template> templates = signatureStore.getTemplates();
		int size = templateList.getSize();
		for (int i = 0; i < size; i++) {
			templates.add(templateList.getTemplateAt(i));
		}
		templateSetFlag = true;
		signMode = signMode & ~MODE_MASK | MODE_BATCH;
	}

	/**
	 * The id range chooses the dialog type. An id that is neither mass nor single input passes the
	 * template check and then does nothing.
	 */
	@Override
	public synchronized void showInputDialog(int contextId) throws ConfigNotFoundException, BadFormatException,
			ApiNotInitializedException, WrongContextIdException, DocumentNotSpecifiedException {
		if (!templateSetFlag) {
			throw new DocumentNotSpecifiedException("please call setTemplate() or setTemplates() first.");
		}
		if (ContextID.isMassInput(contextId)) {
			showMassInputDialog(contextId);
		} else if (ContextID.isSingleInput(contextId)) {
			showSingleInputDialog(contextId, null);
		}
	}

	@Override
	public synchronized void showInputDialog(int contextId, SignatureObj.Parameters parameters)
			throws ConfigNotFoundException, BadFormatException, ApiNotInitializedException, WrongContextIdException,
			DocumentNotSpecifiedException {
		if (!templateSetFlag) {
			throw new DocumentNotSpecifiedException("please call setTemplate() or setTemplates() first.");
		}
		// The front-camera check applies only when parameters ask for a photo, whether on showing
		// the dialog, during signing, or on confirm.
		if (!PhotoManager.hasFrontCamera() && parameters != null
				&& (parameters.isTakePicOnComfirmSig() || parameters.isTakePicDuringSig() || parameters.isTakePicOnShowDlg())) {
			throw new BadFormatException("front camera not found, can not take photo of signer");
		}
		if (ContextID.isMassInput(contextId)) {
			showMassInputDialog(contextId);
		} else if (ContextID.isSingleInput(contextId)) {
			showSingleInputDialog(contextId, parameters);
		}
	}

	/**
	 * Returns false without effect while a recording or dialog is active. The id must belong to a
	 * MediaObj registered with addMediaObj, which becomes currentMedia, the object
	 * stopMediaRecording checks against.
	 */
	@Override
	public boolean startMediaRecording(int contextId, boolean preview) throws BadFormatException,
			ApiNotInitializedException, WrongContextIdException {
		if (!committed) {
			throw new ApiNotInitializedException("call commit() first.");
		}
		if (!PermissionWhitelist.isGranted("android.permission.RECORD_AUDIO")) {
			throw new BadFormatException("Permission denied, please add android.permission.RECORD_AUDIO in AndroidManifest.xml.");
		}
		if (!recording && !inProgress) {
			currentMedia = null;
			for (DataObj obj : signatureStore.getData()) {
				if (obj.Cid == contextId && obj instanceof MediaObj) {
					currentMedia = obj;
					break;
				}
			}
			if (currentMedia == null) {
				throw new WrongContextIdException("context_id: " + contextId + " not found, call addMediaObj() first.");
			}
			mediaRecorder.setStatusListener(new RecordStatusAdapter(this));
			mediaRecorder.setShowDialog(preview);
			mediaRecorder.start(context, (MediaObj) currentMedia);
			recording = true;
			return true;
		}
		return false;
	}

	/**
	 * The recording is tied to a signature, which must not already carry script data. When no
	 * media object is passed, a new MediaObj with the signature's Cid is used, and that Cid is
	 * then the one stopMediaRecording expects.
	 */
	@Override
	public boolean startMediaRecordingEvidence(int contextId, MediaObj media, boolean preview, int evidenceId,
			BioType type, boolean withLocation) throws BadFormatException, ApiNotInitializedException,
			WrongContextIdException, DocumentNotSpecifiedException {
		if (!committed) {
			throw new ApiNotInitializedException("call commit() first.");
		}
		if (!PermissionWhitelist.isGranted("android.permission.RECORD_AUDIO")) {
			throw new BadFormatException("Permission denied, please add android.permission.RECORD_AUDIO in AndroidManifest.xml.");
		}
		if (!templateSetFlag) {
			throw new DocumentNotSpecifiedException("please call setTemplate() first.");
		}
		if (!recording && !inProgress) {
			currentSignature = null;
			this.currentMedia = null;
			for (SignatureObj obj : signatureStore.getSignatures()) {
				if (obj.Cid == contextId) {
					currentSignature = obj;
					break;
				}
			}
			if (currentSignature == null) {
				throw new WrongContextIdException("context_id: " + contextId
						+ " not found, please check if addSignatureObj is correctly called.");
			}
			if (currentSignature.Points != null && currentSignature.Points.CertOID != null
					&& currentSignature.Points.CertOID.BioFeature != null
					&& currentSignature.Points.CertOID.BioFeature.Script != null) {
				throw new WrongContextIdException("signature is already signed, can not add more evidences");
			}
			mediaRecorder.setStatusListener(new RecordingListener(this, contextId, evidenceId, type));
			if (media != null) {
				this.currentMedia = media;
			} else {
				this.currentMedia = new MediaObj(currentSignature.Cid, false);
			}
			mediaRecorder.setShowDialog(preview);
			mediaRecorder.start(context, (MediaObj) this.currentMedia);
			// With withLocation, one location lookup is scheduled for this evidence id and media
			// object.
			if (withLocation) {
				MediaObj recordedMedia = (MediaObj) this.currentMedia;
				SignatureObj signature = currentSignature;
				timer.schedule(new MediaGeoListener(this, signature, evidenceId, recordedMedia), 15000);
			}
			recording = true;
			return true;
		}
		return false;
	}

	/**
	 * Returns false when nothing is recording. Otherwise the id must match currentMedia, and the
	 * recorder's stop result is returned. The recording flag is not cleared here but through
	 * clearRecording.
	 */
	@Override
	public boolean stopMediaRecording(int contextId) throws BadFormatException, ApiNotInitializedException,
			WrongContextIdException {
		if (!committed) {
			throw new ApiNotInitializedException("call commit() first.");
		}
		boolean stopped;
		if (!recording) {
			stopped = false;
		} else {
			if (currentMedia == null || currentMedia.Cid != contextId) {
				throw new WrongContextIdException("wrong MediaObj context_id: " + contextId
						+ ", make sure context_id is the same as in startMediaRecording()");
			}
			stopped = mediaRecorder.stop();
		}
		return stopped;
	}

	/**
	 * Needs an Activity context, a granted camera permission and a declared CameraActivity. An id
	 * that matches a data object that is not a PhotoObj throws instead of searching further. The
	 * callback is registered before the camera opens, so the capture result has somewhere to go.
	 */
	@Override
	public boolean takePicture(int contextId) throws BadFormatException, WrongContextIdException,
			ApiNotInitializedException {
		if (!committed) {
			throw new ApiNotInitializedException("call commit() first.");
		}
		if (!inProgress && !recording) {
			if (!(context instanceof Activity)) {
				throw new BadFormatException("Context is not instance of Activity, can not take picture.");
			}
			if (!PermissionWhitelist.isGranted("android.permission.CAMERA")) {
				throw new BadFormatException("Permission denied, please add android.permission.CAMERA in AndroidManifest.xml.");
			}
			if (!ActivityWhitelist.isDeclared(CameraActivity.class.getName())) {
				throw new BadFormatException(String.format("CameraActivity not found, please add <activity>%s</activity> in AndroidManifest.xml.",
						CameraActivity.class.getName()));
			}
			currentPhoto = null;
			for (DataObj obj : signatureStore.getData()) {
				if (obj.Cid != contextId) {
					continue;
				}
				if (!(obj instanceof PhotoObj)) {
					throw new BadFormatException(String.format("DataObj %d is not instance of PhotoObj, please check if method addPhotoObj is properly called.",
							Integer.valueOf(contextId)));
				}
				currentPhoto = (PhotoObj) obj;
				break;
			}
			if (currentPhoto == null) {
				throw new WrongContextIdException("context_id: " + contextId + " not found.");
			}
			PhotoCaptureCallback callback = new PhotoCaptureCallback(this);
			CameraControlHolder.getInstance().setControl(callback);
			PhotoManager.getInstance(context).openCamera((Activity) context, currentPhoto.Cid);
			inProgress = true;
			return true;
		}
		return false;
	}

	/**
	 * A null workOrderNo stands for "no template". Only inProgress blocks this call, so a photo
	 * can be taken while a recording runs.
	 */
	@Override
	public boolean takePictureEvidence(int contextId, PhotoObj photo, int evidenceId, BioType type, boolean withLocation)
			throws BadFormatException, WrongContextIdException, ApiNotInitializedException,
			DocumentNotSpecifiedException {
		if (!committed) {
			throw new ApiNotInitializedException("call commit() first.");
		}
		if (workOrderNo == null) {
			throw new DocumentNotSpecifiedException("please call setTemplate() first.");
		}
		if (!inProgress) {
			if (!(context instanceof Activity)) {
				throw new BadFormatException("Context is not instance of Activity, can not take picture.");
			}
			if (!PermissionWhitelist.isGranted("android.permission.CAMERA")) {
				throw new BadFormatException("Permission denied, please add android.permission.CAMERA in AndroidManifest.xml.");
			}
			if (!ActivityWhitelist.isDeclared(CameraActivity.class.getName())) {
				throw new BadFormatException(String.format("CameraActivity not found, please add <activity>%s</activity> in AndroidManifest.xml.",
						CameraActivity.class.getName()));
			}
			currentSignature = null;
			for (SignatureObj obj : signatureStore.getSignatures()) {
				if (obj.Cid == contextId) {
					currentSignature = obj;
					break;
				}
			}
			if (currentSignature == null) {
				throw new WrongContextIdException("context_id: " + contextId
						+ " not found, please check if addSignatureObj is correctly called.");
			}
			if (currentSignature.Points != null && currentSignature.Points.CertOID != null
					&& currentSignature.Points.CertOID.BioFeature != null
					&& currentSignature.Points.CertOID.BioFeature.Script != null) {
				throw new WrongContextIdException("signature is already signed, can not add more evidences");
			}
			RecordCameraControl callback = new RecordCameraControl(this, photo, evidenceId, contextId, type);
			PhotoManager photoManager = PhotoManager.getInstance(context);
			// A supplied photo is configured for camera capture and registered under the
			// signature's Cid, the same key passed to openCamera.
			if (photo != null) {
				photo.openFromGallary = false;
				PhotoManager.putConfig(currentSignature.Cid, photo);
			}
			CameraControlHolder.getInstance().setControl(callback);
			photoManager.openCamera((Activity) context, currentSignature.Cid);
			if (withLocation) {
				SignatureObj signature = currentSignature;
				timer.schedule(new GeoListener(this, signature, evidenceId), 15000);
			}
			inProgress = true;
			return true;
		}
		return false;
	}
}
