/*
 * Describes where a signature image is placed in a PDF, using one of three ways fixed when the
 * rule is created: by keyword, by a page rectangle, or by a server-side rule string. getInstance
 * sets the type and its numeric RuleType code. Each setter accepts data only for that type. It
 * throws IllegalStateException for the wrong type and IllegalArgumentException for bad values. All
 * stored fields except mSignRuleType carry Gson's Expose annotation, so the numeric RuleType is
 * what carries the type among them. scaleXYZRule later converts a pixel size into the rectangle's
 * unit and derives Right and Bottom from Left and Top.
 */
package cn.org.bjca.anysign.android.R2.api;

import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;

import java.io.Serializable;

/**
 * 该类主要说明签名图片在pdf中的位置，该类实现了java.io.Serializable,
 * 通过<code>SignRule.getInstance(SignRuleType.TYPE_KEY_WORD)</code>等方式获取实例.
 * 支持的定位方式有"按照关键字定位"，"按照XYZ坐标定位","通过服务器配置定位".
 * 分别应该调用SignRule.getInstance方法
 * 传入参数SignRuleType.TYPE_KEY_WORD,
 * SignRuleType.TYPE_XYZ,
 * SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG.
 * 获取instance后需要按照如下的方法设置属性，
 * 按照关键字定位需要调用setKWRule();
 * 按照XYZ坐标定位，需要调用setXYZRule();
 * 通过服务器配置定位需要调用setServerConfigRule().
 * 
 */
public class SignRule implements Serializable {

	/**
	 * Fixed so that serialized rules stay compatible as long as this value is unchanged.
	 */
	private static final long serialVersionUID = -977463391317413602L;

	/**
	 * Private, so instances come only from getInstance, which always sets the type.
	 */
	private SignRule() {

	}

	/**
	 * 该方法用来获取SignRule的实例
	 * 
	 * @param type
	 *            定位方式有"按照关键字定位(SignRuleType.TYPE_KEY_WORD)"，
	 *            "按照XYZ坐标定位(SignRuleType.TYPE_XYZ)",
	 *            "通过服务器配置定位(SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG)"
	 * @return SignRule实例
	 */
	public static SignRule getInstance(SignRuleType type) {
		// The codes are: keyword "0", XYZ "1", server config "2". A null type throws
		// NullPointerException at the switch.
		SignRule sr = new SignRule();
		sr.mSignRuleType = type;
		switch (type) {
		case TYPE_XYZ:
			sr.RuleType = "1";
			break;
		case TYPE_USE_SERVER_SIDE_CONFIG:
			sr.RuleType = "2";
			break;
		case TYPE_KEY_WORD:
			sr.RuleType = "0";
			break;
		}
		return sr;
	}

	/**
	 * 得到关键字信息
	 * 
	 * @return KWRule 关键字定位信息,如果调用此方法前没有调用setKWRule(KWRule)方法，会返回null.
	 */
	public KWRule getKWRule() {
		// The rule object itself is returned, so changes to it also change this SignRule.
		return kwRule;
	}

	/**
	 * 得到服务器配置信息， 调用此方法前应该确保调用setServerConfigRule()方法
	 * 
	 * @return 如果调用此方法前没有调用setServerConfigRule(String)方法，返回null.
	 */
	public String getServerConfigRule() {
		// The server-side rule string is kept in the Tid field.
		return Tid;
	}

	public SignRuleType getSignRuleType() {
		return mSignRuleType;
	}

	/**
	 * 获取签名的位置信息
	 * 
	 * @return 签名的位置信息，如果调用此方法前没有调用setXYZRule(XYZRule)方法，会返回null
	 */
	public XYZRule getXYZRule() {
		return XYZRule;
	}

	/**
	 * 设置此签名按照关键字签名，必须为之设置关键字信息, 调用此方法前应该确保getInstance(mSignRuleType)的方法传的参数是SignRuleType.TYPE_KEY_WORD
	 * 
	 * @param kw
	 *            按照关键字签名的信息
	 */
	public void setKWRule(KWRule kw) throws IllegalStateException,
			IllegalArgumentException {

		// The type is checked before the argument, so the wrong type throws IllegalStateException
		// even when kw is null.
		if (SignRuleType.TYPE_KEY_WORD != mSignRuleType) {
			throw new IllegalStateException(
					"SignRuleType mis-match, only TYPE_KEY_WORD is permitted. See if getInstance(SignRuleType) is correctly called.");
		}

		// Only the keyword text is checked; KWPos, KWOffset and Pageno are taken as they are.
		if (kw == null || kw.KW == null || kw.KW.length() == 0) {
			throw new IllegalArgumentException(
					"parameter KWRule could not be null and KWRule's KW field could not be null or empty, see KWRule's construsor.");
		}

		this.kwRule = kw;
	}

	/**
	 * 设置此签名的位置按照服务器配置签名，调用此方法之前,必须确保调用getInstance(mSignRuleType)的方法传的参数是SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG
	 * 
	 * @param configURL
	 *            服务器配置规则
	 */
	public void setServerConfigRule(String configURL)
			throws IllegalStateException, IllegalArgumentException {
		if (SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG != mSignRuleType) {
			throw new IllegalStateException(
					"SignRuleType mis-match, only TYPE_USE_SERVER_SIDE_CONFIG is permitted. See if getInstance(SignRuleType) is correctly called.");
		}

		// An empty string is rejected just like null.
		if (configURL == null || configURL.length() == 0) {
			throw new IllegalArgumentException(
					"parameter rule could not be null or empty.");
		}
		this.Tid = configURL;
	}

	/**
	 * 设置此签名按照XYZ格式定位签名，必须为之设置定位信息, 调用此方法前应该确保getInstance(mSignRuleType)方法传的参数是SignRuleType.TYPE_XYZ
	 * 
	 * @param xyz
	 *            此签名图片的定位信息
	 */
	public void setXYZRule(XYZRule xyz) throws IllegalStateException,
			IllegalArgumentException {

		if (SignRuleType.TYPE_XYZ != mSignRuleType) {
			throw new IllegalStateException(
					"SignRuleType mis-match, only TYPE_XYZ is permitted. See if getInstance(SignRuleType) is correctly called.");
		}
		if (xyz == null) {
			throw new IllegalArgumentException(
					"parameter XYZRule could not be null.");
		}
		// Zero is allowed despite the message, and so are zero-size boxes. For example, Left 10,
		// Right 110, Top 200, Bottom 80 passes, while swapping Top and Bottom fails.
		if ((xyz.Bottom < 0 || xyz.Left < 0 || xyz.Top < 0 || xyz.Right < 0)
				|| xyz.Top < xyz.Bottom || xyz.Right < xyz.Left) {
			throw new IllegalArgumentException(
					"XYZRule's Bottom, Right, Left, Top should be positive "
							+ "and Top >= Bottom, Right >= Left");
		}
		// The reference is stored, not copied, so later changes to xyz also change this rule.
		this.XYZRule = xyz;
	}

	/**
	 * Keyword placement: the keyword text, a position code from 1 to 4 taken from SigAlignMethod,
	 * an offset percentage and a page number.
	 */
	public static class KWRule implements Serializable {

		private static final long serialVersionUID = -1031136544507814433L;

		/**
		 * 关键字的定位方式. 可以为如下前面定义的参数类型: overlap, below_keyword,
		 * to_right_of_keyword, at_right_bottom_corner_of_keyword.
		 * <ol>
		 * <strong>overlap 覆盖<br>
		 * below_keyword 关键字下方<br>
		 * to_right_of_keyword 关键字右侧<br>
		 * at_right_bottom_corner_of_key 关键字右下角对齐</strong>
		 * </ol>
		 * 
		 */
		public static enum SigAlignMethod {
			/**
			 * 1
			 */
			overlap,
			/**
			 * 2
			 */
			below_keyword,
			/**
			 * 3
			 */
			to_right_of_keyword,
			/**
			 * 4
			 */
			at_right_bottom_corner_of_keyword
		}

		/**
		 * Must be non-null and non-empty for setKWRule to accept this rule.
		 */
		@com.google.gson.annotations.Expose
		public String KW;

		/**
		 * 设置签名图片相对关键字的定位方式. 可以为如下前面定义的参数类型:
		 * {@linkplain SigAlignMethod#overlap overlap, overlap},
		 * {@linkplain SigAlignMethod#below_keyword below_keyword},
		 * {@linkplain SigAlignMethod#to_right_of_keyword to_right_of_keyword},
		 * {@linkplain SigAlignMethod#at_right_bottom_corner_of_keyword at_right_bottom_corner_of_keyword}.
		 */
		@com.google.gson.annotations.Expose
		public int KWPos;

		/**
		 * 设置签名相对于关键字偏移百分比，默认为0，即不偏移
		 */
		@com.google.gson.annotations.Expose
		public int KWOffset = 0;

		/**
		 * 应该最小为1，默认为第一页
		 */
		@com.google.gson.annotations.Expose
		public int Pageno = 1;;

		/**
		 * Constructor
		 * 
		 * @param keyWord
		 *            关键字
		 * @param a_method
		 *            关键字的定位方式. 可以为如下前面定义的参数类型: overlap, below_keyword,
		 *            to_right_of_keyword, at_right_bottom_corner_of_keyword.
		 *            <ol>
		 *            overlap 覆盖<br>
		 *            below_keyword 关键字下方<br>
		 *            to_right_of_keyword 关键字右侧<br>
		 *            at_right_bottom_corner_of_key 关键字右下角对齐
		 *            </ol>
		 * @param offsetPercentage
		 *            签名相对于关键字偏移百分比，小于0时不设置，保持默认值0.
		 */
		public KWRule(String keyWord, SigAlignMethod a_method,
				int offsetPercentage) {
			this.KW = keyWord;
			// The enum order maps to codes 1 to 4: overlap 1, below 2, right 3, bottom-right
			// corner 4. A null method throws NullPointerException here.
			switch (a_method) {
			case overlap:
				KWPos = 1;
				break;
			case below_keyword:
				KWPos = 2;
				break;
			case to_right_of_keyword:
				KWPos = 3;
				break;
			case at_right_bottom_corner_of_keyword:
				KWPos = 4;
				break;
			}
			// Negative offsets are ignored, so -5 leaves KWOffset at 0 while 20 sets it to 20.
			if (offsetPercentage >= 0) {
				this.KWOffset = offsetPercentage;
			}
		}

		/**
		 * Constructor.
		 * 
		 * @param keyWord
		 *            关键字
		 * @param a_method
		 *            关键字的定位方式. 可以为如下前面定义的参数类型: overlap, below_keyword,
		 *            to_right_of_keyword, at_right_bottom_corner_of_keyword.
		 *            <ol>
		 *            overlap 覆盖<br>
		 *            below_keyword 关键字下方<br>
		 *            to_right_of_keyword 关键字右侧<br>
		 *            at_right_bottom_corner_of_key 关键字右下角对齐
		 *            </ol>
		 * @param offsetPercentage
		 *            签名相对于关键字偏移百分比，小于0时不设置，保持默认值0.
		 * @param pageno
		 *            签名位置出现在PDF的页数，大于0时才设置
		 */
		public KWRule(String keyWord, SigAlignMethod a_method,
				int offsetPercentage, int pageno) {
			this(keyWord, a_method, offsetPercentage);
			// A page of 0 or less leaves Pageno at its default of 1.
			if (pageno > 0) {
				this.Pageno = pageno;
			}
		}
	}

	/**
	 * 本类用来表示电子签名在PDF中XYZ格式的位置，该类实现了java.io.Serializable，
	 * Left、Top、Right、Bottom为电子签名的边框在PDF页面的坐标，
	 * Pageno表示的是电子签名位置在PDF文档的页数，Unit为长度单位(dp或pt).
	 */
	public static class XYZRule implements Serializable {

		private static final long serialVersionUID = -6903920405450598857L;

		/**
		 * 签名的左边框在PDF页面的坐标
		 */
		@com.google.gson.annotations.Expose
		public float Left = 0;
		/**
		 * 签名的上边框在PDF页面的坐标
		 */
		@com.google.gson.annotations.Expose
		public float Top = 0;
		/**
		 * 签名的右边框在PDF页面的坐标
		 */
		@com.google.gson.annotations.Expose
		public float Right = 0;
		/**
		 * 签名的底边框在PDF页面的坐标
		 */
		@com.google.gson.annotations.Expose
		public float Bottom = 0;
		/**
		 * 签名位置出现在PDF的页数
		 */
		@com.google.gson.annotations.Expose
		public int Pageno = 1;
		/**
		 * 长度单位，pt或者dp.
		 */
		@com.google.gson.annotations.Expose
		public String Unit = "dp";

		/**
		 * Do not use this constructor
		 */
		@Deprecated
		public XYZRule(float left, float top, float right, float bottom,
				int pageno) {
			// Nothing is checked here, and Unit stays "dp".
			this.Left = left;
			this.Top = top;
			this.Right = right;
			this.Bottom = bottom;
			this.Pageno = pageno;
		}

		/**
		 * Constructor
		 *
		 * @param left
		 *            左边框位置
		 * @param top
		 *            上边框位置
		 * @param right
		 *            右边框位置
		 * @param bottom
		 *            下边框位置
		 * @param pageno
		 *            签名图片出现的页数, 应该最小为1
		 * @param unit
		 *            长度单位，pt或者dp.
		 */
		public XYZRule(float left, float top, float right, float bottom,
				int pageno, String unit) {
			this.Left = left;
			this.Top = top;
			this.Right = right;
			this.Bottom = bottom;
			this.Pageno = pageno;
			// Any other unit, including null or "DP" in a different case, is ignored and the
			// default "dp" stays.
			if ("dp".equals(unit) || "pt".equals(unit)) {
				this.Unit = unit;
			}
		}

		/**
		 * Left and Top stay fixed and the other edges are derived from them. With Left 20, Top
		 * 300, width 100 and height 60, the result is Right 120 and Bottom 240.
		 */
		protected final void setSize(int width, int height) {
			Right = Left + width;
			Bottom = Top - height;
		}

		/**
		 * Unlike setXYZRule, this performs no range or order checks.
		 */
		public final void set(float left, float top, float right, float bottom, int pageno) {
			Left = left;
			Top = top;
			Right = right;
			Bottom = bottom;
			this.Pageno = pageno;
		}
	}

	public static enum SignRuleType implements Serializable {
		TYPE_KEY_WORD, TYPE_XYZ, TYPE_USE_SERVER_SIDE_CONFIG;
	}

	/**
	 * Not exposed for serialization. It is set only in getInstance and is checked by every setter.
	 */
	protected SignRuleType mSignRuleType;

	@com.google.gson.annotations.Expose
	protected KWRule kwRule;

	@com.google.gson.annotations.Expose
	protected String Tid;

	/**
	 * The numeric string code of the type, assigned in getInstance.
	 */
	@com.google.gson.annotations.Expose
	protected String RuleType;

	/**
	 * Can also be replaced directly from this package, as SignatureObj.onXYZRuleChangedIfExists
	 * does, which skips the setter's checks.
	 */
	@com.google.gson.annotations.Expose
	protected XYZRule XYZRule;

	/**
	 * 
	 * 根据以像素为单位的宽度和高度，按XYZRule的单位(dp或pt)换算后，根据XYZRule的Left和Top的值
	 * 计算出XYZRule的Right和Bottom的值， Right=Left+width,Bottom=Top-height
	 * 
	 * @param manager
	 *            用于单位换算
	 * 
	 * @param width
	 *            像素宽度
	 * 
	 * @param height
	 *            像素高度
	 */
	protected final void scaleXYZRule(ConfigManager manager, int width,
			int height) {

		final XYZRule rule = this.XYZRule;
		// Does nothing unless the type is XYZ and a rectangle is set.
		if (SignRuleType.TYPE_XYZ == mSignRuleType && rule != null) {
			// The pixel sizes are converted by the ConfigManager into the rule's unit. If the unit
			// is neither "dp" nor "pt", the rule is left unchanged.
			if ("dp".equals(rule.Unit)) {
				rule.setSize(manager.pixelToDp(width), manager.pixelToDp(height));
			} else if ("pt".equals(rule.Unit)) {
				rule.setSize(manager.pixelToPt(width), manager.pixelToPt(height));
			}
		}
	}

}
