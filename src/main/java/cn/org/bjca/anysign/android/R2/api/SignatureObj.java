/*
 * Holds one signature's data on its way to serialization. This covers its Cid, placement rule,
 * captured Bitmap and that Bitmap's Base64 PNG, image size, signer, time tag, key pair, and
 * display settings for the single and mass input dialogs. Evidence from photos, sound, video and
 * location is collected under Points.CertOID.BioFeature, and each record method first creates any
 * missing level of that chain. encodeSignatureImage turns the Bitmap into the Image string and
 * then drops the Bitmap, so each captured image is encoded once. prepareLocalSignature starts a
 * background key pair task when a local key pair is requested and uploading is false.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Base64;

import cn.org.bjca.anysign.android.R2.api.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.ImageSize;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.signature.BioFeature;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.signature.CertOID;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.signature.KeyPair;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.signature.PlainData;
import cn.org.bjca.anysign.android.R2.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R2.api.exceptions.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 
 * 该类包含电子签名数据信息，如签名图像、轨迹数据和KeyPair等。
 * 
 */
public class SignatureObj implements Cloneable {

	/**
	 * Defaults for single_dialog_width and single_dialog_height.
	 */
	private static final int DEFAULT_DIALOG_WIDTH = 800;

	private static final int DEFAULT_DIALOG_HEIGHT = 600;

	@Deprecated
	private static final int LEGACY_DIALOG_WIDTH = 150;

	@Deprecated
	private static final int LEGACY_DIALOG_HEIGHT = 1100;

	/**
	 * A 150 by 120 default, used for both ImageSize and the single_width and single_height fields.
	 */
	private static final int DEFAULT_IMAGE_HEIGHT = 120;

	private static final int DEFAULT_IMAGE_WIDTH = 150;

	/**
	 * Defaults for mass_word_height and mass_word_width.
	 */
	protected static final int DEFAULT_MASS_WORD_HEIGHT = 75;

	protected static final int DEFAULT_MASS_WORD_WIDTH = 50;

	/**
	 * Camera capture options for a signing session. The three numeric setters reject zero or
	 * negative values, log a warning and keep the previous value.
	 */
	public static class Parameters {
		protected boolean savePicture = false;
		protected boolean takePicOnShowDlg = false;
		protected boolean takePicOnComfirmSig = false;
		protected boolean takePicDuringSig = false;
		protected boolean showPreviewUI = false;

		/**
		 * Defaults: start time 2, span 2, at most 1 picture.
		 */
		protected int takePicDuringSigStartTime = 2;
		protected int takePicDuringSigSpan = 2;
		protected int takePicDuringSigMaxNum = 1;

		/**
		 * Set the number maximum number of pictures to be taken. Default is 1.
		 * @param max
		 */
		public void setTakePicDuringSigMaxNum(int max) {
			// For example, passing 0 logs a warning and the maximum stays 1.
			if (max <= 0) {
				Logger.warn("max number must be > 0 , ignore setting");
			} else {
				takePicDuringSigMaxNum = max;
			}
		}

		/**
		 * Set the span of two takings. Default is 2.
		 * @param spanInSec
		 */
		public void setTakePicDuringSigSpan(int spanInSec) {
			if (spanInSec <= 0) {
				Logger.warn("span time must be > 0 , ignore setting");
			} else {
				takePicDuringSigSpan = spanInSec;
			}
		}

		/**
		 * Set the start time of taking pictures. Default is 2.
		 * @param time
		 */
		public void setTakePicDuringSigStartTime(int time) {
			if (time <= 0) {
				Logger.warn("start time must be > 0 , ignore setting");
			} else {
				takePicDuringSigStartTime = time;
			}
		}

		public void setTakePicDuringSig(boolean takePicDuringSig) {
			this.takePicDuringSig = takePicDuringSig;
		}

		public void setTakePicOnComfirmSig(boolean takePicOnComfirmSig) {
			this.takePicOnComfirmSig = takePicOnComfirmSig;
		}

		public void setTakePicOnShowDlg(boolean takePicOnShowDlg) {
			this.takePicOnShowDlg = takePicOnShowDlg;
		}

		public void setSavePicture(boolean savePicture) {
			this.savePicture = savePicture;
		}

		public void setShowPreviewUI(boolean showPreviewUI) {
			this.showPreviewUI = showPreviewUI;
		}

		public int getTakePicDuringSigMaxNum() {
			return takePicDuringSigMaxNum;
		}

		public int getTakePicDuringSigSpan() {
			return takePicDuringSigSpan;
		}

		public int getTakePicDuringSigStartTime() {
			return takePicDuringSigStartTime;
		}

		public boolean isShowPreviewUI() {
			return showPreviewUI;
		}

		public boolean isTakePicDuringSig() {
			return takePicDuringSig;
		}

		public boolean isTakePicOnComfirmSig() {
			return takePicOnComfirmSig;
		}

		public boolean isTakePicOnShowDlg() {
			return takePicOnShowDlg;
		}


	}

	/**
	 * 签名的名字
	 */
	public String name;

	/**
	 * 电子签名图片的Bitmap对象
	 */
	protected Bitmap signature = null;

	/**
	 * 电子签名图片的PNG格式的Base64编码数据，由signature压缩得到
	 */
	@com.google.gson.annotations.Expose
	protected String Image = null;

	/**
	 * 电子签名的宽高，单位可以是pt,dp
	 */
	@com.google.gson.annotations.Expose
	protected ImageSize ImageSize = new ImageSize(DEFAULT_IMAGE_WIDTH,
			DEFAULT_IMAGE_HEIGHT);

	/**
	 * 签名图片的格式，目前固定为image/png
	 */
	@com.google.gson.annotations.Expose
	protected String ImageFMT = "image/png";

	/**
	 * 是否需要盖时间章
	 */
	@com.google.gson.annotations.Expose
	public boolean IsTSS = false;

	/**
	 * 此签名是必须签的，不可跳过
	 */
	public boolean nessesary = true;

	/**
	 * 相对偏移的XYZ位置设定，偏移量默认都设置为0
	 */
	public int xoffset = 0;
	public int yoffset = 0;

	/**
	 * 在现场签名时是否记录地理位置信息
	 */
	public boolean geoEnabled = false;
	/**
	 * 在签名时是否启用抗锯齿，默认不启用。
	 */
	public boolean antialias = false;

	/**
	 * 是否记录轨迹，默认记录
	 */
	public boolean enableSignatureRecording = true;

	/**
	 * 轨迹数据，证据及地理位置信息记录在其CertOID的BioFeature中
	 */
	@com.google.gson.annotations.Expose
	protected PlainData Points = null;

	/**
	 * 签名唯一索引
	 */
	@com.google.gson.annotations.Expose
	public int Cid;

	/**
	 * 签名位置规则
	 */
	@com.google.gson.annotations.Expose
	public SignRule SignRule;

	/**
	 * 密钥对
	 */
	@com.google.gson.annotations.Expose
	protected KeyPair KeyPair;

	/**
	 * Signer's constructor rejects a null or empty name or id, so any Signer built that way
	 * carries both.
	 */
	@com.google.gson.annotations.Expose
	public Signer Signer;

	@com.google.gson.annotations.Expose
	public TimeTag TimeTag;

	/**
	 * 标志是否使用一次免证书签名密钥对，false时不使用，true时使用
	 */
	public boolean useLocalKeyPair = false;

	public ISingleInputApi customSignature;

	/**
	 * Android paint color of signature.
	 */
	public int penColor = 0xff000000;

	/**
	 * 渲染区域宽度，是指本控件的像素宽度, 而不是签名图的像素宽度. By default, this is 0.
	 */
	public int doodleAreaWidth = 0;

	/**
	 * 渲染区域高度，是指本控件的像素高度, 而不是签名图的像素高度. By default, this is 0.
	 */
	public int doodleAreaHeight = 0;

	/**
	 * 设置签名对话框窗体的宽度
	 * 默认值为800，请根据机体的屏幕窗口大小指定合适值。
	 */
	public int single_dialog_width = DEFAULT_DIALOG_WIDTH;

	/**
	 * 设置签名对话框窗体的高度
	 * 默认值为600，请根据机体的屏幕窗口大小指定合适值。
	 */
	public int single_dialog_height = DEFAULT_DIALOG_HEIGHT;

	/**
	 * 设置单字签名的宽度
	 */
	public float single_width = DEFAULT_IMAGE_WIDTH;

	/**
	 * 设置单字签名的高度
	 */
	public float single_height = DEFAULT_IMAGE_HEIGHT;

	/**
	 * 批量输入时单个输入框的宽度和高度
	 */
	public int mass_word_width = DEFAULT_MASS_WORD_WIDTH;
	public int mass_word_height = DEFAULT_MASS_WORD_HEIGHT;

	/**
	 * 批量输入窗口的类型
	 */
	public MassInputType mass_dlg_type = MassInputType.Scrollable;

	/**
	 * 批量输入时每行的个数
	 */
	public int mass_words_in_single_line = 25;

	/**
	 * Read by prepareLocalSignature. While it is true, no new LocalKeyPairTask is started. Nothing
	 * in this class sets it.
	 */
	boolean uploading = false;

	/**
	 * Construct a legacy Signature Object
	 */
	protected SignatureObj() {

	}

	/**
	 * Construct a Signature Object.
	 * 
	 * @param cid
	 * 					签名唯一索引
	 * @param signRule
	 * 					SignRule instance
	 * @param signature
	 * 					签名图像
	 * @param name
	 * 					签名的名字
	 * @param nessesary
	 * 					是否是必需要签名的，不可跳过
	 */
	private SignatureObj(int cid,
			SignRule signRule, Bitmap signature, String name, boolean nessesary) {
		// Assigns the arguments without any checks, including a null rule or Bitmap.
		Cid = cid;
		SignRule = signRule;
		this.signature = signature;
		this.name = name;
		this.nessesary = nessesary;
	}

	/**
	 * Construct a Signature Object with a commitment.
	 * 
	 * @param cid
	 *            签名唯一索引
	 * @param xyzRule
	 *            签名位置规则，不能为null
	 * @param sTid
	 *            commitment的内容
	 * @throws BadFormatException
	 */
	public SignatureObj(int cid, SignRule xyzRule, String sTid)
			throws BadFormatException {

		// Throws before any field is assigned, so no object is created from a null rule.
		if(xyzRule == null){
			throw new BadFormatException("parameter signRule could not be null.");
		}

		SignRule = xyzRule;
		Cid = cid;
		// The third argument is stored as commitment; the title stays null.
		this.commitment = sTid;
		this.nessesary = true;
	}

	/**
	 * Construct a Signature Object with a title.
	 * 
	 * @param cid
	 * 						签名唯一索引
	 * @param signRule
	 * 						签名位置规则，不能为null
	 * @param title
	 * 						标题
	 * @param titleSpanFromOffset
	 * 						标题的起始位置
	 * @param titleSpanToOffset
	 * 						标题的结束位置
	 */
	public SignatureObj(int cid, SignRule signRule, String title,int titleSpanFromOffset,int titleSpanToOffset) throws BadFormatException {
		// Cid is assigned before the null check, but a null rule still throws and no object is
		// returned.
		Cid = cid;
		if(signRule ==  null){
			throw new BadFormatException("parameter signRule could not be null.");
		}

		SignRule = signRule;
		this.title =  title;
		this.titleSpanFromOffset = titleSpanFromOffset;
		this.titleSpanToOffset = titleSpanToOffset;
		this.nessesary = true;
		// Spaces are placed around the inclusive span and the offsets shift by one. For example,
		// title "abcdef" with span 1 to 3 becomes "a bcd ef" with span 2 to 4, which still covers
		// "bcd".
		if(isTitleSpanValid()){
			// surround the span with spaces and shift the offsets accordingly
			StringBuffer sb= new StringBuffer(this.title);
			sb.insert(this.titleSpanFromOffset," ");
			// The first insertion pushed the span right by one, so the closing space goes at to
			// plus 2, just after the span's last character.
			sb.insert(titleSpanFromOffset+(titleSpanToOffset - titleSpanFromOffset + 2)," ");
			this.title =  sb.toString();
			this.titleSpanFromOffset = titleSpanFromOffset+1;
			this.titleSpanToOffset =titleSpanToOffset+1;
		}
	}

	/**
	 * 标题
	 */
	public String title;

	public String commitment;

	/**
	 * 标题的起始位置
	 */
	public int titleSpanFromOffset;

	/**
	 * 标题的结束位置
	 */
	public int titleSpanToOffset;

	/**
	 * 检查标题的起始位置
	 */
	protected final boolean isTitleSpanValid() {
		// The span is inclusive: from may equal to, and to must point at an existing character. A
		// null title or a negative from fails the check.
		return title != null && titleSpanFromOffset >= 0
				&& titleSpanFromOffset <= titleSpanToOffset
				&& titleSpanToOffset < title.length();
	}

	/**
	 * 压缩图片
	 */
	protected final void encodeSignatureImage() {
		// With no Bitmap, nothing happens and Image keeps its earlier value.
		if (signature != null) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				signature.compress(Bitmap.CompressFormat.PNG, 100, baos);
				baos.flush();
				// The Bitmap is recycled only after its PNG bytes are in the stream. Setting
				// signature to null makes a second call do nothing.
				signature.recycle();
				signature = null;
				byte[] bytes = baos.toByteArray();
				// NO_WRAP produces one Base64 line without line breaks.
				Image = Base64.encodeToString(bytes, Base64.NO_WRAP);
				baos.close();
			} catch (IOException e) {
				// On an IOException the stack trace is printed and no exception reaches the
				// caller.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 签名对象XYZ改变时刷新ImageSize的长宽
	 * @param xyzRule
	 */
	public void onXYZRuleChangedIfExists(SignRule.XYZRule xyzRule) {
		// Null is ignored. Otherwise the size is rounded from the edges: Left 10, Right 160.4, Top
		// 200, Bottom 79.6 gives 150 by 120.
		if(xyzRule!=null){
			int x = Math.round(xyzRule.Right - xyzRule.Left);
			int y = Math.round(xyzRule.Top - xyzRule.Bottom);
			// The rectangle is written into the rule directly, without SignRule's type or range
			// checks. ImageSize is updated even when there is no rule.
			if(SignRule!=null){
				SignRule.XYZRule = xyzRule;
			}
			ImageSize.Unit = xyzRule.Unit;
			ImageSize.set(x, y);
		}
	}

	/**
	 * 记录音频证据，在Points的CertOID的BioFeature中记录
	 */
	protected final void recordSoundEvidence(int Cid, String PointHash, BioType bioType) {
		// The Cid parameter hides the field of the same name and is the evidence index to store
		// under.
		if (this.Points == null) {
			this.Points = new PlainData();
		}
		if (this.Points.CertOID == null) {
			this.Points.CertOID = new CertOID();
		}
		if (this.Points.CertOID.BioFeature == null) {
			this.Points.CertOID.BioFeature = new BioFeature();
		}
		// The format is fixed here: "3gp" for sound and "mpeg4" for video in recordVideoEvidence.
		this.Points.CertOID.BioFeature.addSoundEvidence(Cid, PointHash, bioType,
				"3gp");
	}

	/**
	 * 记录视频证据，在Points的CertOID的BioFeature中记录
	 */
	protected final void recordVideoEvidence(int Cid, String PointHash, BioType bioType) {
		if (this.Points == null) {
			this.Points = new PlainData();
		}
		if (this.Points.CertOID == null) {
			this.Points.CertOID = new CertOID();
		}
		if (this.Points.CertOID.BioFeature == null) {
			this.Points.CertOID.BioFeature = new BioFeature();
		}
		this.Points.CertOID.BioFeature.addVideoEvidence(Cid, PointHash, bioType,
				"mpeg4");
	}

	private void removeSoundEvidence(int Cid, int CaptureIndex) {
		if (this.Points != null && this.Points.CertOID != null
				&& this.Points.CertOID.BioFeature != null) {
			this.Points.CertOID.BioFeature.deleteSoundEvidence(Cid, CaptureIndex);
		}
	}

	private void removeVideoEvidence(int Cid, int CaptureIndex) {
		if (this.Points != null && this.Points.CertOID != null
				&& this.Points.CertOID.BioFeature != null) {
			this.Points.CertOID.BioFeature.deleteVideoEvidence(Cid, CaptureIndex);
		}
	}

	/**
	 * When the evidence chain is missing, removal does nothing and does not create the chain.
	 */
	protected final void removePhotoEvidence(int Cid, int CaptureIndex) {
		if (this.Points != null && this.Points.CertOID != null
				&& this.Points.CertOID.BioFeature != null) {
			this.Points.CertOID.BioFeature.deletePhotoEvidence(Cid, CaptureIndex);
		}
	}

	/**
	 * 记录照片证据，在Points的CertOID的BioFeature中记录
	 */
	protected final void recordPhotoEvidence(int Cid, String PointHash,
			BioType bioType) {
		if (this.Points == null) {
			this.Points = new PlainData();
		}
		if (this.Points.CertOID == null) {
			this.Points.CertOID = new CertOID();
		}
		if (this.Points.CertOID.BioFeature == null) {
			this.Points.CertOID.BioFeature = new BioFeature();
		}
		// RecordCameraControl passes its evidence index here as Cid, together with the JPEG
		// digest.
		this.Points.CertOID.BioFeature.addPhotoEvidence(Cid, PointHash, bioType);
	}

	/**
	 * The format comes from the media object. If it is neither audio nor video, the chain is still
	 * created but nothing is added. A null MediaObj throws after the chain is created.
	 */
	protected final void recordMediaEvidence(int Cid, String PointHash, BioType bioType, MediaObj MediaObj) {
		if (this.Points == null) {
			this.Points = new PlainData();
		}
		if (this.Points.CertOID == null) {
			this.Points.CertOID = new CertOID();
		}
		if (this.Points.CertOID.BioFeature == null) {
			this.Points.CertOID.BioFeature = new BioFeature();
		}

		if (MediaObj.isAudioObj()) {
			this.Points.CertOID.BioFeature.addSoundEvidence(Cid, PointHash, bioType,
					MediaObj.mediaFormat);
		} else if (MediaObj.isVideoObj()) {
			this.Points.CertOID.BioFeature.addVideoEvidence(Cid, PointHash, bioType,
					MediaObj.mediaFormat);
		}
	}

	/**
	 * GeoListener calls this with its evidence index once a location arrives.
	 */
	protected final void recordPhotoGeo(int Cid, Location location) {

		if (this.Points == null) {
			this.Points = new PlainData();
		}
		if (this.Points.CertOID == null) {
			this.Points.CertOID = new CertOID();
		}
		if (this.Points.CertOID.BioFeature == null) {
			this.Points.CertOID.BioFeature = new BioFeature();
		}
		this.Points.CertOID.BioFeature.addPhotoGeo(Cid, location);
	}

	protected final void recordMediaGeo(int Cid, Location location, MediaObj MediaObj) {

		if (this.Points == null) {
			this.Points = new PlainData();
		}
		if (this.Points.CertOID == null) {
			this.Points.CertOID = new CertOID();
		}
		if (this.Points.CertOID.BioFeature == null) {
			this.Points.CertOID.BioFeature = new BioFeature();
		}
		// Like recordMediaEvidence, a media object that is neither audio nor video records
		// nothing.
		if (MediaObj.isAudioObj()) {
			this.Points.CertOID.BioFeature.addSoundGeo(Cid, location);
		} else if (MediaObj.isVideoObj()) {
			this.Points.CertOID.BioFeature.addVideoGeo(Cid, location);
		}
	}

	/**
	 * Unlike the other location records, this one takes no index; the location applies to the
	 * handwriting itself.
	 */
	protected final void recordScriptGeo(Location location) {

		if (this.Points == null) {
			this.Points = new PlainData();
		}
		if (this.Points.CertOID == null) {
			this.Points.CertOID = new CertOID();
		}
		if (this.Points.CertOID.BioFeature == null) {
			this.Points.CertOID.BioFeature = new BioFeature();
		}
		this.Points.CertOID.BioFeature.setScriptGeo(location);
	}

	/**
	 * Synchronized on this object, so concurrent calls read uploading one at a time. The result
	 * tells whether local key pair mode is on, not whether a task was started.
	 */
	protected final synchronized boolean prepareLocalSignature() {

		final boolean status;
		if (useLocalKeyPair) {
			// start a new task only when none is running
			if (!uploading) {
				// The task is handed this signature object; the call returns without waiting for
				// it.
				new LocalKeyPairTask(SignatureObj.this).execute("");
			}
			status = true;
		} else {
			status = false;
		}
		return status;
	}
}
