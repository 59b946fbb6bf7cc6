/*
 * Shows a modal dialog in which the user hand-writes a given commitment text one large character
 * at a time, then turns the writing into a bitmap. The constructor keeps only Scrollable or
 * WhiteBoard from its type argument, repairs invalid per-word sizes and converts every base size
 * to pixels through ConfigManager. show() picks one of four layouts by inputType. The Normal
 * layout is built here from a hint line, a segmented input field, a doodle canvas and buttons; the
 * other layouts hand drawing to board views. Listener objects built with this instance call back
 * into package-private members such as updateProgress, getSignatureBitmap, applyBitmaps and
 * closeDialog, and composeBitmap returns the final image.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.R2.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.R2.api.preview.AlignedImageSpan;
import cn.org.bjca.anysign.android.R2.api.preview.BoardView;
import cn.org.bjca.anysign.android.R2.api.preview.DoodleView;
import cn.org.bjca.anysign.android.R2.api.preview.HintTextView;
import cn.org.bjca.anysign.android.R2.api.preview.SegmentedEditText;
import cn.org.bjca.anysign.android.R2.api.preview.SignatureHolder;
import cn.org.bjca.anysign.android.R2.api.preview.TwoScreenView;
import cn.org.bjca.anysign.android.R2.api.preview.draw.base.BrushSizeObj;
import cn.org.bjca.anysign.android.R2.api.draw.crypto.KeyPairGenerator;
import cn.org.bjca.anysign.android.R2.api.draw.crypto.KeyPairHolder;
import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;
import cn.org.bjca.anysign.android.R2.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R2.api.exceptions.ConfigNotFoundException;
import cn.org.bjca.anysign.android.R2.api.exceptions.Logger;

/**
 * 大字输入控件
 *
 */
public class MassInputDialog {
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;
    private static final int FLAG_THREE = 3;
    private static final int FLAG_FOUR = 4;
    private static final int FLAG_FIVE = 5;
    /**
     * Base size of the hint text, turned into pixels by getFitPxSize before it is applied.
     */
    private static final int HINT_TEXT_SIZE = 20;
    private static final int PADDING_SMALL = 12;
    /**
     * Passed straight to TextView.setTextSize, so it is read in scaled pixels, not through
     * getFitPxSize.
     */
    private static final int CURRENT_CHAR_TEXT_SIZE = 75;
    private static final int STROKE_WIDTH = 4;
    /**
     * Factor of the RelativeSizeSpan that enlarges the character to be written next inside the
     * hint line.
     */
    private static final float HINT_SCALE = 1.8f;
    /**
     * Base sizes from here down are not used directly; applyFitSizes converts each one into the
     * matching pixel field below.
     */
    private static final int BASE_CANVAS_WIDTH = 600;
    private static final int BASE_SPACER = 15;
    private static final int BASE_HINT_WIDTH = 500;
    private static final int BASE_HINT_HEIGHT = 105;
    private static final int BASE_INPUT_WIDTH = 500;
    private static final int BASE_INPUT_ROW = 180;
    private static final int BASE_BAR_HEIGHT = 55;
    private static final int BASE_FOOTER_HEIGHT = 100;
    private static final int BASE_HINT_VIEW_WIDTH = 300;
    private static final int BASE_CANVAS_HEIGHT = 300;
    private static final int BASE_DELETE_WIDTH = 50;
    private static final int BASE_DELETE_HEIGHT = 50;

    /**
     * Pixel sizes filled by applyFitSizes; they are valid only after the full constructor has run.
     */
    private int canvasWidth;
    private int spacerHeight;
    private int hintWidth;
    private int hintHeight;
    private int inputWidth;
    private int inputRowHeight;
    private int hintViewWidth;
    private int canvasHeight;
    private int bottomBarHeight;
    private int buttonRowHeight;
    private int deleteButtonWidth;
    private int deleteButtonHeight;
    /**
     * Starts at 200 in the constructor and is converted in place by applyFitSizes. WhiteBoard and
     * Scrollable use it as the spacer width between bottom buttons.
     */
    private int wordSize;
    /**
     * Chooses the branch in show() and in composeBitmap; stays null with the no-argument
     * constructor.
     */
    private MassInputType inputType;
    /**
     * Pixel width and height of one written word plus words per line, built from the SignatureObj
     * in the constructor and handed to the board views.
     */
    private BrushSizeObj sizeSpec;
    BoardView boardView;
    DoodleView penCanvas;
    SegmentedEditText inputField;
    TwoScreenView twoScreenView;
    Context context;
    ConfigManager config;
    private SignatureHolder signatureHolder;
    Dialog dialog;
    private SignatureObj signature;
    /**
     * Defaults to 40 and is reset to the hint content length when the Normal layout is built.
     */
    int wordCount;
    /**
     * Hint text as returned by HintTextView; updateProgress and addFaceSpans index it by character
     * to mark progress.
     */
    CharSequence content;
    TextView currentCharView;
    public boolean enabled;


    boolean finished = false;

    /**
     * Package-visible so the touch and dismiss listeners built with this instance can reach it.
     */
    OnConfirmListener confirmListener;

    /**
     * 0 means Dialog is created with the platform default theme.
     */
    private int dialogTheme = 0;
    /**
     * 0 means no window animation is set.
     */
    int animation = 0;

    boolean ready=false;
    /**
     * Image spans given to the constructor; in Normal mode composeBitmap replaces them with the
     * collected spans sorted by offset.
     */
    private AlignedImageSpan[] spans;
    /**
     * Used as-is in pixels for the OK, cancel and eraser buttons; they are not passed through
     * getFitPxSize.
     */
    private int buttonWidth;
    private int buttonHeight;
    Handler handler;
    HintTextView hintText;

    /**
     * Leaves every field at its default, so inputType stays null and show() builds nothing.
     */
    public MassInputDialog() {
    }

    /**
     * 构造函数必须输入信息
     *
     * @param massInputType 大字输入的类型，滚动输入，白板输入
     * @param context       上下文
     * @param signatureObj  SignatureObj对象
     * @param configManager 配置管理对象
     */
    public MassInputDialog(MassInputType massInputType,Context context,SignatureObj signatureObj,ConfigManager configManager,
                           AlignedImageSpan[] spans,int buttonWidth,int buttonHeight){
        // Defaults set before the argument checks; wordSize must be set here because applyFitSizes
        // converts it.
        this.inputType = MassInputType.Scrollable;
        this.wordSize = 200;
        this.wordCount = 40;
        this.handler = new MassHandler(this);

        // Only Scrollable and WhiteBoard are taken from the argument; null or any other type
        // leaves Scrollable.
        if(massInputType != null && (massInputType == MassInputType.Scrollable || massInputType == MassInputType.WhiteBoard)){
            this.inputType = massInputType;
        }

        this.context = context;
        this.buttonWidth = buttonWidth;
        this.buttonHeight = buttonHeight;
        this.spans = spans;
        this.config = configManager;
        this.signature = signatureObj;
        // Called before any size is read from config below.
        this.config.checkNeedReConfig();
        // One non-positive value resets all three fields to 50, 75 and 25, and it writes into the
        // caller's SignatureObj. For example, a width of 0 with a height of 80 still ends with a
        // height of 75.
        if(signatureObj.mass_word_width <= 0||signatureObj.mass_word_height <= 0 || signatureObj.mass_words_in_single_line <= 0){
            Logger.warn("mass_word_width, mass_word_height, mass_words_in_single_line must be > 0, ignoring your value");
            signatureObj.mass_word_width = 50;
            signatureObj.mass_word_height = 75;
            signatureObj.mass_words_in_single_line = 25;
        }
        // Width and height go from dip to pixels; the words-per-line count is passed unchanged.
        this.sizeSpec = new BrushSizeObj(this.config.dipToPixel(signatureObj.mass_word_width),
                this.config.dipToPixel(signatureObj.mass_word_height),
                signatureObj.mass_words_in_single_line);
        applyFitSizes();
    }

    /**
     * Converts base sizes to screen-fitted pixels. It must run only once, because wordSize is
     * converted in place and a second call would convert the fitted value again.
     */
    private void applyFitSizes() {
        canvasWidth = config.getFitPxSize(BASE_CANVAS_WIDTH);
        spacerHeight = config.getFitPxSize(BASE_SPACER);
        hintWidth = config.getFitPxSize(BASE_HINT_WIDTH);
        hintHeight = config.getFitPxSize(BASE_HINT_HEIGHT);
        inputWidth = config.getFitPxSize(BASE_INPUT_WIDTH);
        inputRowHeight = config.getFitPxSize(BASE_INPUT_ROW);
        hintViewWidth = config.getFitPxSize(BASE_HINT_VIEW_WIDTH);
        canvasHeight = config.getFitPxSize(BASE_CANVAS_HEIGHT);
        bottomBarHeight = config.getFitPxSize(BASE_BAR_HEIGHT);
        buttonRowHeight = config.getFitPxSize(BASE_FOOTER_HEIGHT);
        deleteButtonWidth = config.getFitPxSize(BASE_DELETE_WIDTH);
        deleteButtonHeight = config.getFitPxSize(BASE_DELETE_HEIGHT);
        wordSize = config.getFitPxSize(wordSize);
    }

    /**
     * 弹出大字框
     *
     * @throws ConfigNotFoundException 配置未找到
     * @throws BadFormatException      例如内存不足之类的
     */
    public final void show() throws ConfigNotFoundException, BadFormatException {
        // Any Throwable from building the UI is rethrown as BadFormatException, including a
        // ConfigNotFoundException or BadFormatException raised inside. The caller only ever sees
        // BadFormatException.
        try{
            if (inputType != null) {
                switch (inputType) {
                    case Normal:
                        // Normal layout: a vertical column, top to bottom, of a hidden focus
                        // holder, a spacer, the hint line, the input row, the drawing area and the
                        // button bar.
                        LinearLayout overall = new LinearLayout(context);
                        overall.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                        overall.setGravity(Gravity.CENTER_HORIZONTAL);
                        overall.setOrientation(LinearLayout.VERTICAL);
                        Drawable bg = config.getMultipleBackground();

                        overall.setBackgroundDrawable(bg);

                        FrameLayout canvasRenderArea = new FrameLayout(context);
                        canvasRenderArea.setLayoutParams(new FrameLayout.LayoutParams(canvasWidth, canvasHeight));

                        RelativeLayout hintArea = new RelativeLayout(context);
                        hintArea.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        hintArea.setGravity(Gravity.RIGHT);

                        // A 0x0 EditText with TYPE_NULL that requests focus. Initial focus
                        // therefore sits on a field that takes no typing and not on inputField.
                        EditText placeholderInput = new EditText(context);
                        placeholderInput.setFocusable(true);
                        placeholderInput.setFocusableInTouchMode(true);
                        placeholderInput.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                        placeholderInput.setInputType(InputType.TYPE_NULL);
                        placeholderInput.requestFocus();

                        currentCharView = new TextView(context);
                        currentCharView.setLayoutParams(new ViewGroup.LayoutParams(hintViewWidth, canvasHeight));
                        currentCharView.setBackgroundDrawable(config.getDoodleFrameWork());
                        currentCharView.setTextSize(CURRENT_CHAR_TEXT_SIZE);
                        currentCharView.setGravity(Gravity.CENTER);
                        currentCharView.setTextColor(Color.parseColor("#5b7b7e80"));
                        try {
                            // A failure here, such as OutOfMemoryError, becomes
                            // BadFormatException, which the outer catch wraps again.
                            penCanvas = new DoodleView(context, config, canvasWidth, canvasHeight, false, 2, signature.antialias, true);
                        } catch (Throwable e) {
                            throw new BadFormatException("out of memory error, please clean up memory space");
                        }

                        penCanvas.setPenColor(signature.penColor);

                        // The current-character preview is added before penCanvas. In a
                        // FrameLayout later children draw on top, so strokes appear over the large
                        // hint character.
                        hintArea.addView(currentCharView);
                        canvasRenderArea.addView(hintArea);
                        canvasRenderArea.addView(penCanvas);

                        LinearLayout inputRow = new LinearLayout(context);
                        inputRow.setGravity(Gravity.CENTER);
                        inputRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                        inputRow.setOrientation(LinearLayout.HORIZONTAL);
                        inputRow.setPadding(config.getFitPxSize(50), 0, 0, 0);

                        ImageButton delete = new ImageButton(context);
                        delete.setLayoutParams(new LinearLayout.LayoutParams(deleteButtonWidth, deleteButtonHeight));
                        delete.setBackgroundDrawable(config.getDelete());

                        inputField = new SegmentedEditText(context);
                        inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        inputField.setBackgroundDrawable(null);
                        inputField.setLayoutParams(new ViewGroup.LayoutParams(inputWidth, inputRowHeight));
                        inputField.setSingleLine(false);
                        // Grows the field text by 23 over its current size so the inserted image
                        // spans and text have room in three lines.
                        inputField.setTextSize(inputField.getTextSize() + 6 * 3+5);
                        inputField.setLines(3);
                        inputField.setHorizontallyScrolling(false);
                        inputField.setLongClickable(false);
                        // InputChangeListener and DeleteClickListener receive this instance and
                        // drive updateProgress and the canvas callbacks from field changes.
                        inputField.setListener(new InputChangeListener(this));
                        inputField.setOnClickListener(new DeleteClickListener(this));

                        inputRow.addView(inputField);
                        inputRow.addView(delete);

                        // Asks the input method manager to keep the soft keyboard hidden for
                        // inputField.
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        hintText = new HintTextView(context, hintWidth, hintHeight);
                        hintText.setContent(signature.commitment);
                        hintText.setContentColor(Color.parseColor("#7b7e80"));
                        hintText.setSpacing(config.getFitPxSize(16), 1.0f);
                        hintText.setContentTextSize((float)config.getFitPxSize(HINT_TEXT_SIZE));
                        // content must not be empty: the span over 0..1 and subSequence(0, 1)
                        // below would throw, and the outer catch would report it as
                        // BadFormatException.
                        content=hintText.getContent();
                        wordCount = content.length();
                        SpannableString ss = new SpannableString(content);
                        // The first character is enlarged at the start; updateProgress and
                        // addFaceSpans move the enlargement as words are added.
                        ss.setSpan(new RelativeSizeSpan(HINT_SCALE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        hintText.setContent(ss);
                        currentCharView.setText(content.subSequence(0, 1));
                        penCanvas.setListener(new CanvasChangeListener(this));

                        ImageButton ok = new ImageButton(context);
                        ImageButton cancel = new ImageButton(context);
                        LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
                        ok.setLayoutParams(lp);
                        cancel.setLayoutParams(lp);
                        ok.setBackgroundDrawable(config.getOK());
                        cancel.setBackgroundDrawable(config.getCancel());
                        LinearLayout buttonBar = new LinearLayout(context);
                        buttonBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                        buttonBar.setGravity(Gravity.CENTER);
                        LinearLayout spacer = new LinearLayout(context);
                        spacer.setLayoutParams(new LayoutParams(config.getFitPxSize(100), LayoutParams.MATCH_PARENT));
                        buttonBar.addView(ok);
                        buttonBar.addView(spacer);
                        buttonBar.addView(cancel);

                        overall.addView(placeholderInput);
                        overall.addView(new TextView(context), canvasWidth, spacerHeight);
                        overall.addView(hintText, hintWidth, hintHeight);
                        overall.addView(inputRow, canvasWidth, inputRowHeight);
                        overall.addView(canvasRenderArea, canvasWidth, canvasHeight);
                        overall.addView(buttonBar, canvasWidth, buttonRowHeight);

                        // One listener serves OK, cancel and delete and tells them apart by the
                        // view references it is given.
                        NormalTouchListener listener = new NormalTouchListener(this, ok, cancel, delete);
                        ok.setOnTouchListener(listener);
                        cancel.setOnTouchListener(listener);
                        delete.setOnTouchListener(listener);
                        if (dialogTheme != 0) {
                            dialog = new Dialog(context, dialogTheme);
                        } else {
                            dialog = new Dialog(context);
                        }

                        dialog.setOnDismissListener(new NormalDismissListener(this));
                        // Must run after inputField, hintText, content and currentCharView exist,
                        // since it fills the field and rewrites the hint.
                        addFaceSpans();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        // requestWindowFeature has to happen before content is set on the window,
                        // which is why setContentView comes after show().
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCanceledOnTouchOutside(false);
                        // Neither back nor outside touches close the dialog; closing goes through
                        // the button listeners.
                        dialog.setCancelable(false);
                        if (animation != 0) dialog.getWindow().setWindowAnimations(animation);
                        dialog.show();
                        dialog.getWindow().setContentView(overall);
                        // Clears the flags so the dialog window can take focus and interact with
                        // the input method.
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        break;
                    case WhiteBoard:
                        showWhiteBoardDialog();
                        break;
                    case Scrollable:
                        showScrollableDialog();
                        break;
                    case TwoScreen:
                        showTwoScreenDialog();
                        break;
                }
            }
        }catch(Throwable e){
            throw new BadFormatException("out of memory, please clean up memory space");
        }
    }

    /**
     * 按算法名创建加密对象，目前只支持RSA
     *
     * @param algorithm 加密算法名
     * @return 加密对象（KeyPairHolder对象），不支持的算法返回null
     */
    public static KeyPairHolder newCipherFor(String algorithm) {
        // Matching ignores case, so "rsa" also yields a KeyPairGenerator. A null algorithm throws
        // NullPointerException, and any other name returns null.
        if (algorithm.equalsIgnoreCase("RSA")) {
            return new KeyPairGenerator();
        }
        return null;
    }

    /**
     * 将输入的字符串转成全角
     *
     * @param s 输入的字符串
     * @return 全角化的结果
     */
    static String toFullWidth(CharSequence s) {
        // Works on a copy of the characters; the input CharSequence is left untouched.
        char[] after = s.toString().toCharArray();
        for (int i = 0; i < after.length; i++) {
            // An ASCII space maps to the ideographic space U+3000.
            if (after[i] == ' ') {
                after[i] = '\u3000';
            } else if (after[i] < '\177' && after[i] > ' ') {
                after[i] += 65248;
            }
        }
        return new String(after);
    }

    /**
     * 将两个图片span的图片缩放到画布的尺寸后交给画布
     *
     * @param signBitmap 第一个图片span，可为null
     * @param stampBitmap 第二个图片span，可为null
     */
    void applyBitmaps(AlignedImageSpan signBitmap, AlignedImageSpan stampBitmap) {
        // Needs penCanvas, so it is only usable while a Normal dialog is open. Each span's
        // drawable is cast to BitmapDrawable, which throws ClassCastException for other drawable
        // types, and is scaled with filtering to the canvas view size.
        penCanvas.overlayImages(
                signBitmap == null ? null : Bitmap.createScaledBitmap(((BitmapDrawable) signBitmap.getDrawable()).getBitmap(), penCanvas.viewWidth, penCanvas.viewHeight, true),
                stampBitmap == null ? null : Bitmap.createScaledBitmap(((BitmapDrawable) stampBitmap.getDrawable()).getBitmap(), penCanvas.viewWidth, penCanvas.viewHeight, true)
        );
    }

    /**
     * 创建双屏输入对话框
     * @throws Throwable 创建界面失败时
     */
    private void showTwoScreenDialog() throws Throwable {
        Context ctx = this.context;
        ConfigManager configManager=this.config;
        // Nine-patch padding is read so the content area can exclude the background border; other
        // drawables leave hasPadding at zero.
        Drawable background=configManager.getTwoScreenMainBg();
        Rect hasPadding = new Rect();
        LinearLayout container = new LinearLayout(ctx);
        container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundDrawable(background);
        if (background instanceof NinePatchDrawable) {
            NinePatchDrawable bg = (NinePatchDrawable) background;
            bg.getPadding(hasPadding);
        }
        ImageButton ok = new ImageButton(ctx);
        ImageButton cancel = new ImageButton(ctx);
        // Width is screen width minus horizontal padding. Height is the usable app height minus
        // the bottom bar and the top and bottom padding, with the vertical padding first passed
        // through dipToPixel.
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(
                configManager.getScreenWidthPixals() - hasPadding.left - hasPadding.right,
                configManager.getAppUsableAreaHeight() - bottomBarHeight - configManager.dipToPixel(hasPadding.bottom) - configManager.dipToPixel(hasPadding.top));
        twoScreenView=new TwoScreenView(ctx,params,configManager,signature.commitment,this.sizeSpec);

        LayoutParams buttonParams=new LinearLayout.LayoutParams(buttonWidth,buttonHeight);
        ok.setLayoutParams(buttonParams);
        cancel.setLayoutParams(buttonParams);
        ok.setBackgroundDrawable(configManager.getOK());
        cancel.setBackgroundDrawable(configManager.getCancel());
        LinearLayout bottomBar=new LinearLayout(ctx);
        bottomBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bottomBar.setGravity(Gravity.CENTER);
        LinearLayout spacer1=new LinearLayout(ctx);
        LinearLayout spacer2=new LinearLayout(ctx);
        LinearLayout spacer3=new LinearLayout(ctx);
        LayoutParams spacerLayoutParams=new LayoutParams(configManager.getFitPxSize(200),LayoutParams.MATCH_PARENT);
        spacer1.setLayoutParams(spacerLayoutParams);
        spacer2.setLayoutParams(spacerLayoutParams);
        spacer3.setLayoutParams(spacerLayoutParams);
        bottomBar.addView(ok);
        bottomBar.addView(spacer1);
        bottomBar.addView(cancel);

        // The view goes first and the bar second, so the bottom bar sits below the writing area at
        // full width and bottomBarHeight tall.
        container.addView(twoScreenView);
        container.addView(bottomBar,LayoutParams.MATCH_PARENT,bottomBarHeight);
        // Same construction of the dialog as in Normal mode, with a TwoScreen-specific touch
        // listener and dismiss listener reading twoScreenView.
        TwoScreenTouchListener twoScreenTouchListener=new TwoScreenTouchListener(this,ok,configManager,cancel);
        ok.setOnTouchListener(twoScreenTouchListener);
        cancel.setOnTouchListener(twoScreenTouchListener);

        if(dialogTheme!=0){
            dialog=new Dialog(ctx,dialogTheme);
        }else{
            dialog=new Dialog(ctx);
        }
        dialog.setOnDismissListener(new TwoScreenDismissListener(this));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (animation != 0) dialog.getWindow().setWindowAnimations(animation);
        dialog.show();
        dialog.getWindow().setContentView(container);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * 创建白板输入对话框
     */
    private void showWhiteBoardDialog() {
        Context ctx = this.context;
        ConfigManager configManager=this.config;
        Drawable background=configManager.getMultiBackgroundScroll();
        Rect hasPadding = new Rect();
        // Starts as the fitted wordSize and may shrink below so the bottom bar fits the view
        // width.
        int padding = this.wordSize;
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundDrawable(background);

        if (background instanceof NinePatchDrawable) {
            NinePatchDrawable bg = (NinePatchDrawable) background;
            bg.getPadding(hasPadding);
        }
        ImageButton ok = new ImageButton(ctx);
        ImageButton eraser = new ImageButton(context);
        ImageButton cancel = new ImageButton(ctx);

        // Same area calculation as the two-screen layout: screen width minus horizontal nine-patch
        // padding, and height minus bar and converted vertical padding.
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(
                configManager.getScreenWidthPixals() - hasPadding.left - hasPadding.right,
                configManager.getAppUsableAreaHeight() - bottomBarHeight - configManager.dipToPixel(hasPadding.bottom) - configManager.dipToPixel(hasPadding.top));
        // WhiteBoardView receives this instance so it can call back into the dialog.
        boardView=new WhiteBoardView(this,MassInputType.WhiteBoard,ctx,params,configManager,signature,this.sizeSpec);

        LayoutParams buttonParams=new LinearLayout.LayoutParams(buttonWidth,buttonHeight);
        ok.setLayoutParams(buttonParams);
        eraser.setLayoutParams(buttonParams);
        cancel.setLayoutParams(buttonParams);
        ok.setBackgroundDrawable(configManager.getOK());
        eraser.setBackgroundDrawable(config.getEraser());
        cancel.setBackgroundDrawable(configManager.getCancel());
        LinearLayout bottomBar=new LinearLayout(ctx);
        bottomBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bottomBar.setGravity(Gravity.CENTER);
        LinearLayout spacer1=new LinearLayout(ctx);
        LinearLayout spacer2=new LinearLayout(ctx);
        // Three buttons with two spacers of width padding between them. If that overflows, each
        // spacer becomes half the leftover width, never below 0. For example, buttons of 150,
        // padding 200 and width 800 give 450 + 400 > 800, so padding becomes (800 - 450) >> 1 =
        // 175.
        int buttonWidthNeedAndMarginBetweenButton = buttonWidth * 3;
        if (buttonWidthNeedAndMarginBetweenButton + (padding << 1) > params.width) {
            padding = Math.max((params.width - buttonWidthNeedAndMarginBetweenButton) >> 1, 0);
        }
        LayoutParams spacerLayoutParams=new LayoutParams(padding,LayoutParams.MATCH_PARENT);
        spacer1.setLayoutParams(spacerLayoutParams);
        spacer2.setLayoutParams(spacerLayoutParams);
        bottomBar.addView(ok);
        bottomBar.addView(spacer1);
        bottomBar.addView(eraser);
        bottomBar.addView(spacer2);
        bottomBar.addView(cancel);

        container.addView(boardView);
        container.addView(bottomBar, LayoutParams.MATCH_PARENT, bottomBarHeight);
        // One listener handles OK, eraser and cancel, told apart by the views passed in.
        WhiteBoardTouchListener touchListener=new WhiteBoardTouchListener(this,ok,configManager,eraser,cancel);
        ok.setOnTouchListener(touchListener);
        cancel.setOnTouchListener(touchListener);
        eraser.setOnTouchListener(touchListener);
        if(dialogTheme!=0){
            dialog=new Dialog(ctx,dialogTheme);
        }else{
            dialog=new Dialog(ctx);
        }
        dialog.setOnDismissListener(new WhiteBoardDismissListener(this));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (animation != 0) dialog.getWindow().setWindowAnimations(animation);
        dialog.show();
        dialog.getWindow().setContentView(container);
    }

    /**
     * 创建滚动输入环境
     */
    private void showScrollableDialog() {
        Context ctx = this.context;
        ConfigManager configManager=this.config;
        Drawable background=configManager.getMultiBackgroundScroll();
        // Starts as the fitted wordSize and may shrink below so two buttons and one spacer fit.
        int padding = this.wordSize;
        Rect hasPadding = new Rect();
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundDrawable(background);

        if (background instanceof NinePatchDrawable) {
            NinePatchDrawable bg = (NinePatchDrawable) background;
            bg.getPadding(hasPadding);
        }
        ImageButton ok = new ImageButton(ctx);
        ImageButton cancel = new ImageButton(ctx);

        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(
                configManager.getScreenWidthPixals() - hasPadding.left - hasPadding.right,
                configManager.getAppUsableAreaHeight() - bottomBarHeight - configManager.dipToPixel(hasPadding.bottom) - configManager.dipToPixel(hasPadding.top));
        // ScrollableView receives this instance; getBoardBitmap reads its scrolled bitmap later.
        boardView = new ScrollableView(this,MassInputType.Scrollable,ctx,params,configManager,signature,this.sizeSpec);

        LayoutParams buttonParams=new LinearLayout.LayoutParams(buttonWidth,buttonHeight);
        ok.setLayoutParams(buttonParams);
        cancel.setLayoutParams(buttonParams);
        ok.setBackgroundDrawable(configManager.getOK());
        cancel.setBackgroundDrawable(configManager.getCancel());
        LinearLayout bottomBar=new LinearLayout(ctx);
        bottomBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bottomBar.setGravity(Gravity.CENTER);
        LinearLayout spacer1=new LinearLayout(ctx);
        // Two buttons and one spacer. If they overflow, the spacer takes what is left, floored at
        // 0. For example, buttons of 150, padding 200 and width 450 give 300 + 200 > 450, so
        // padding becomes 150.
        int buttonTotalWidth = (buttonWidth << 1);
        if (buttonTotalWidth + padding > params.width) {
            padding = Math.max(params.width - buttonTotalWidth, 0);
        }
        spacer1.setLayoutParams(new LayoutParams(padding,LayoutParams.MATCH_PARENT));
        bottomBar.addView(ok);
        bottomBar.addView(spacer1);
        bottomBar.addView(cancel);
        container.addView(boardView);
        container.addView(bottomBar, LayoutParams.MATCH_PARENT, bottomBarHeight);
        ScrollableTouchListener touchListener=new ScrollableTouchListener(this,ok,configManager,cancel);
        ok.setOnTouchListener(touchListener);
        cancel.setOnTouchListener(touchListener);

        if(dialogTheme!=0){
            dialog=new Dialog(ctx,dialogTheme);
        }else{
            dialog=new Dialog(ctx);
        }

        dialog.setOnDismissListener(new ScrollableDismissListener(this));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (animation != 0) dialog.getWindow().setWindowAnimations(animation);
        dialog.show();
        dialog.getWindow().setContentView(container);
    }


    /**
     * 将已有的图片span填入输入框，并按已填入的个数更新提示文字
     */
    private void addFaceSpans() {
        // Each span is attached to a four-character "face" placeholder, so one image counts as
        // four characters in the field. updateProgress relies on this when it divides by 4.
        if (this.spans != null) {
            for(AlignedImageSpan span:spans){
                SpannableString temp = new SpannableString("face");
                temp.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputField.appendText(temp);
            }
            SpannableString ss = new SpannableString(content);
            // The next character to write is the one after the prefilled images. For example, 3
            // spans with a 10-character hint enlarge index 3; 10 or more spans show the finished
            // message instead.
            int offset = spans.length;
            if (offset >= 0 && offset < content.length()) {
                ss.setSpan(new RelativeSizeSpan(HINT_SCALE), offset, offset + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hintText.setContent(ss);
            } else {
                hintText.setContent("您已输入完毕！");
                currentCharView.setText("");
            }
        }
    }

    /**
     * 释放penCanvas并置空
     */
    private void releasePenCanvas() {
        // Sets the field to null after release, so a second call does nothing.
        if (penCanvas != null) {
            penCanvas.release();
            penCanvas = null;
        }
    }

    /**
     * 文字标识，即大字时显示当前是第几个字，突出显示当前进度
     */
    void updateProgress() {
        // Maps the field back to hint positions using four characters per image. A cursor at 8
        // selects hint index 2, and a field of 40 characters counts as 10 written words.
        SpannableString ss = new SpannableString(content);
        int offset = inputField.getUnformattedCursor() / 4;
        int realCount = inputField.getContent().length() / 4;
        // Completion is judged by the total number of images in the field, not by the cursor
        // position.
        if (realCount == content.length()) {
            hintText.setContent("您已输入完毕！");
            currentCharView.setText("");
        } else if (offset >= 0 && offset < content.length()) {
            ss.setSpan(new RelativeSizeSpan(HINT_SCALE), offset, offset + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            currentCharView.setText(content.subSequence(offset, offset + 1));
            hintText.setContent(ss);
        }
    }

    /**
     * 取出画布上的图片，超出单字尺寸时按比例缩小
     * @return 缩放后的图片，取图失败时为null
     */
    final Bitmap getSignatureBitmap() {
        // Crops the drawing, clears the canvas for the next word, and returns either the crop or a
        // copy scaled down to fit the word size. It returns null when cropping throws or yields
        // nothing.
        Bitmap bitmap = null;
        BrushSizeObj sizeSpec = this.sizeSpec;
        Bitmap old;
        try{
            old = penCanvas.cropSignature(null);
        }catch(Throwable e){
            return bitmap;
        }
        // Reached only when cropping succeeded, so a failed crop leaves the strokes on the canvas.
        penCanvas.clear();
        if (old != null) {
            float imv = (float) old.getWidth();
            float imh = (float) old.getHeight();
            float wv = sizeSpec.wordWidth / sizeSpec.wordHeight;
            float wh = imv / imh;
            // Compares the word's aspect value with the crop's width-to-height ratio to choose
            // whether height or width limits the scaling.
            if (wv >= wh) {
                // Crops already smaller than the limit are returned unchanged and not recycled.
                if (imh < sizeSpec.wordHeight) {
                    bitmap = old;
                } else {
                    Rect src = new Rect(0, 0, old.getWidth(), old.getHeight());
                    // Scales height to wordHeight and width by the same factor; the source bitmap
                    // is recycled once drawn.
                    float scale = (float) sizeSpec.wordHeight / imh;
                    Rect target = new Rect(0, 0, (int) (imv * scale), sizeSpec.wordHeight);
                    bitmap = Bitmap.createBitmap(target.width(), target.height(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(bitmap);
                    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                    c.drawBitmap(old, src, target, p);
                    old.recycle();
                }
            } else {
                if (imv < sizeSpec.wordWidth) {
                    bitmap = old;
                } else {
                    Rect src = new Rect(0, 0, old.getWidth(), old.getHeight());
                    // Scales width to wordWidth and height by the same factor. For example, a
                    // 300x200 crop with wordWidth 75 gives scale 0.25 and a 75x50 result.
                    float scale = (float) sizeSpec.wordWidth / imv;
                    Rect target = new Rect(0, 0, sizeSpec.wordWidth, (int) (imh * scale));
                    bitmap = Bitmap.createBitmap(target.width(), target.height(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(bitmap);
                    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                    c.drawBitmap(old, src, target, p);
                    old.recycle();
                }
            }
        }
        return bitmap;
    }

    /**
     * 设定监听对象
     *
     * @param listener 监听对象
     */
    public final void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * 设置对话框主题
     *
     * @param theme 具体主题定义文件
     */
    public final void setDialogTheme(int theme) {
        this.dialogTheme = theme;
    }

    /**
     * 设置对话框弹出动画，0表示不使用动画
     */
    public final void setAnimation(int animation) {
        this.animation = animation;
    }

    /**
     * 关闭对话框，并释放penCanvas
     */
    void closeDialog() {
        dialog.dismiss();
        releasePenCanvas();
    }

    /**
     * 滚动输入时返回滚动画布的图片，其他输入方式返回null
     */
    public final Bitmap getBoardBitmap() {
        // Any mode other than Scrollable returns null without touching boardView.
        return inputType == MassInputType.Scrollable ? boardView.getScrolledBitmap() : null;
    }

    /**
     * 按输入方式（Normal，WhiteBoard，Scrollable，TwoScreen）合成输入结果图片；
     * Normal方式下同时保存排好序的图片span
     * @return 输入合成结果
     */
    public final Bitmap composeBitmap() {
        // Normal mode lays the word images out in rows of mass_words_in_single_line; the other
        // modes ask their board view for the result.
        Bitmap newBitmap = null;
        if (inputType == MassInputType.Normal) {
            Editable eb = inputField.getEditableText();
            AlignedImageSpan[] allSpans = eb.getSpans(0, eb.length(), AlignedImageSpan.class);
            // Exchange sort by span offset ascending: for each i, any later span with a smaller
            // offset is swapped into place, so the images follow their order in the text.
            for (int i = 0; i < allSpans.length; i++) {
                for (int j = i; j < allSpans.length; j++) {
                    if (allSpans[j].offset < allSpans[i].offset) {
                        AlignedImageSpan temp = allSpans[i];
                        allSpans[i] = allSpans[j];
                        allSpans[j] = temp;
                    }
                }
            }
            Paint p = new Paint(Paint.DITHER_FLAG);
            int now_height_offset = 0;
            int now_width_offset = 0;
            // The constructor has already ensured this value is above 0, so the modulo below never
            // divides by zero.
            short mass_words_in_single_line = (short) this.signature.mass_words_in_single_line;
            int current_height = 0;
            Bitmap prev = null;
            // Trace with 3 per line and five 50x75 images: i=1 and i=2 widen the first row to
            // 150x75; i=3 adds a row (150x150) with the image at (0,75); i=4 is drawn at (50,75).
            for (int i = 0; i < allSpans.length; i++) {
                // The first image seeds the result and fixes current_height, which every new row
                // then uses as its height. A null first bitmap aborts with null.
                if (prev == null) {
                    prev = ((BitmapDrawable) allSpans[i].getDrawable()).getBitmap();
                    if (prev == null) {
                        return null;
                    }
                    current_height = prev.getHeight();
                    continue;
                }
                Bitmap current = ((BitmapDrawable) allSpans[i].getDrawable()).getBitmap();
                // Every multiple of the per-line count starts a row below. The new bitmap keeps
                // the current width and adds current_height, and the row's x offset resumes after
                // the first image.
                if ((i % mass_words_in_single_line) == 0) {
                    newBitmap = Bitmap.createBitmap(prev.getWidth(), prev.getHeight() + current_height, Bitmap.Config.ARGB_8888);
                    Canvas cv = new Canvas();
                    cv.setBitmap(newBitmap);
                    cv.drawBitmap(prev, 0, 0, p);
                    cv.drawBitmap(current, 0, prev.getHeight(), p);
                    now_height_offset += current_height;
                    prev = newBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    now_width_offset = current.getWidth();
                } else {
                    // Once a second row exists, images are drawn into a copy at the running x
                    // offset. On the first row the bitmap grows wider instead.
                    if (now_height_offset != 0) {
                        newBitmap = prev.copy(Bitmap.Config.ARGB_8888, true);
                        Canvas cv = new Canvas();
                        cv.setBitmap(newBitmap);
                        cv.drawBitmap(current, now_width_offset, now_height_offset, p);
                        now_width_offset += current.getWidth();
                        prev = newBitmap.copy(Bitmap.Config.ARGB_8888, false);
                    } else {
                        newBitmap = Bitmap.createBitmap(prev.getWidth() + current.getWidth(), prev.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas cv = new Canvas();
                        cv.setBitmap(newBitmap);
                        cv.drawBitmap(prev, 0, 0, p);
                        cv.drawBitmap(current, 0 + prev.getWidth(), now_height_offset, p);
                        now_width_offset = current.getWidth();
                        prev = newBitmap.copy(Bitmap.Config.ARGB_8888, false);
                    }
                }
            }
            // Stores the sorted spans so getSpans returns them in text order. With no spans, prev
            // stays null and null is returned.
            this.spans = allSpans;
            return prev;
        } else if (inputType == MassInputType.Scrollable || inputType == MassInputType.WhiteBoard) {
            newBitmap = this.boardView.getResultBitmap();
        } else if (inputType == MassInputType.TwoScreen) {
            newBitmap = twoScreenView.getResultBitmap();
        }
        return newBitmap;
    }

    /**
     * 获取图片span列表【大字内容】
     *
     * @return Span列表
     */
    public final AlignedImageSpan[] getSpans() {
        // Returns the constructor's spans until composeBitmap runs in Normal mode and replaces
        // them with the sorted list.
        return this.spans;
    }
}
