/*
 * A view that draws tap-to-focus and face rectangles over a camera preview. When a tap is
 * released, it moves the shared focus rect, starts its animation and asks the CameraController to
 * focus there; FocusCallback later returns the state to idle. Faces arrive through updateFaces and
 * are mapped by FaceRectOverlay. onDraw unions the dirty area of each overlay and schedules
 * another redraw of that area, so drawing repeats at about 30 frames a second.
 */
package cn.org.bjca.anysign.android.R2.api.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 该类继承自View,主要负责计算当前显示的内容
 */
public final class FaceFocusView extends View implements FaceListener {

    private CameraController controller;

    public FaceFocusView(Context context) {
        super(context);
        init();
    }

    private FaceFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private FaceFocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Overlays are created later on the UI thread, so faceOverlay and focusOverlay stay null
        // until that task runs.
        post(new InitOverlaysTask(this));
    }

    private void startFocus() {
        Rect rect = FocusRectOverlay.getDefaultRect();
        // The focus area is the shared default rect, which centerAt has just moved to the tap.
        controller.autoFocus(rect, new FocusCallback(this));
    }

    @Override
    public final void setController(CameraController pCtr) {
        this.controller = pCtr;
    }

    @Override
    public final void updateFaces(Camera.Face[] faces) { // 顶层接口FaceListener 的实现方法
        // Faces that arrive before the overlays exist are dropped.
        if (faceOverlay != null) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Front cameras need mirroring, so the facing is looked up on each call; controller
            // must already be set.
            Camera.getCameraInfo(controller.getCameraId(), info);
            faceOverlay.updateFaces(faces, (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT));
            invalidate();
        }
    }

    private static final int DEFAULT_FLAG_UNUSED = 30; // 此字段无效
    private static final int STATE_IDLE = 0;
    private static final int STATE_FOCUSING = 1;
    private static final int STATE_MASK = 255; // 0b11111111
    private static final int FRAME_INTERVAL_MS = 33; // 30帧每秒

    /**
     * The low 8 bits (STATE_MASK) hold the focus state; each update keeps the higher bits.
     */
    int state = STATE_IDLE;
    FaceRectOverlay faceOverlay;
    FocusRectOverlay focusOverlay;
    ArrayList<OverlayDrawable> overlays = new ArrayList<OverlayDrawable>();
    private Rect dirtyRect = new Rect();

    @Override
    protected final void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        Rect uiRect = dirtyRect;
        uiRect.setEmpty();
        ArrayList<OverlayDrawable> list = overlays;

        for (int i = 0, size = list.size(); i < size; i += 1) {
            Rect dirty = list.get(i).draw(canvas);
            if (dirty != null) {
                uiRect.union(dirty);
            }
        }
        // 按帧间隔重绘本次绘制涉及的区域
        postInvalidateDelayed(FRAME_INTERVAL_MS, uiRect.left, uiRect.top, uiRect.right, uiRect.bottom);
    }

    //用户触屏聚焦焦点
    @Override
    public final boolean onTouchEvent(MotionEvent event) { // 顶层抽象类View 的实现方法

        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int x = Math.round(event.getX());
            int y = Math.round(event.getY());
            int currentState = state;
            // Only a tap while idle, with a controller set, starts focusing; taps during focusing
            // just redraw.
            if ((currentState & STATE_MASK) == STATE_IDLE && controller != null) {
                state = currentState & ~STATE_MASK | STATE_FOCUSING;
                FocusRectOverlay overlay = focusOverlay;
                overlay.centerAt(x, y);
                overlay.start();
                startFocus();
            }
        }
        invalidate();
        return true;
    }
}
