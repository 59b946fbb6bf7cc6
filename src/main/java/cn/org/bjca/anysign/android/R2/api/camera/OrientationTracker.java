/*
 * Turns a stream of x, y, z sensor readings into discrete rotation events. Each update pushes the
 * values into three-sample windows, averages x and y, and steps a three-state machine: a tilt past
 * 7 on one axis moves IDLE to PENDING, the same tilt on the next update moves to DONE, and a third
 * reports (rotation + k) % 4 to the listener and returns to IDLE. An update that breaks the tilt
 * resets to IDLE, and the direction last reported is not reported again until another one has
 * been.
 */
package cn.org.bjca.anysign.android.R2.api.camera;

public final class OrientationTracker {

	/**
	 * Offset added to every reported value before modulo 4; rotation 1 with a positive x tilt
	 * reports (1 + 3) % 4 = 0.
	 */
	private int rotation = 0;
	
	private static int unusedCounter;
	
	private static int dirLeft = 1;
	private static int dirRight = 2;
	private static int dirUp = 3;
	private static int dirDown = 4;
	
	// 尚未确定方向
	private static int D_NONE = 153;
	
	/**
	 * Starts at D_NONE, which matches no direction code, so the first tilt in any direction can be
	 * reported.
	 */
	private int lastDirection = D_NONE;
	
	/**
	 * Direction awaiting confirmation: dirUp or dirLeft for x tilts, the literal codes 0 and 2 for
	 * y tilts.
	 */
	private int currentDirection;
	
	/**
	 * Newest sample sits at index 0 and the windows start at zero, so a constant x of 9 averages
	 * 3, 6, then 9: past 7 on the third update, confirmed on the fourth and reported on the fifth.
	 */
	private float[] xSamples;
	private float[] ySamples;
	private float[] zSamples;
	
	private static final int STATE_IDLE = 1;
	private static final int STATE_PENDING = 2;
	private static final int STATE_DONE = 3;

	private int state = STATE_IDLE;

	private OnRotateListener listener;
	
	public interface OnRotateListener {
		void onRotate(int dir);
	}
	
	public OrientationTracker(int rotation) {
		xSamples = new float[3];
		ySamples = new float[3];
		zSamples = new float[3];
		this.rotation = rotation;
	}
	
	private static float average(float[] data) {
		float average = 0;
		for (int i = 0; i < data.length; i++) {
			average += data[i];
		}
		average /= data.length;
		return average;
	}
	
	private void notifyDirection(int dir)
	{
		if (this.listener != null) {
			this.listener.onRotate(dir);
		}
	}
	
	private static void pushData(float[] store, float data) {
		for (int i = store.length - 1; i > 0; i--) {
			store[i] = store[i-1];
		}
		store[0] = data;
	}
	
	public final void update(float x, float y, float z)
	{
        pushData(xSamples, x);
        pushData(ySamples, y);
        pushData(zSamples, z);
        
        /*
		 * sensorX
		 * device x
		 * +: 270
		 * -: 90
		 * 
		 * device y
		 * +: 0
		 * -: 180
		 * 
		 */
        
        float sensorX = average(xSamples);
        float sensorY = average(ySamples);
		//切换方向
        
        switch (state) {
		case STATE_IDLE:
			
			// x is tested before y, so when both axes are past 7 the x direction wins; a tilt
			// equal to lastDirection falls through to the next test.
			if (sensorX > 7 && lastDirection != dirUp) {
				currentDirection = dirUp;
				state = STATE_PENDING;
			} else if (sensorX < -7 && lastDirection != dirLeft) {
				currentDirection = dirLeft;
				state = STATE_PENDING;
			}  else if (sensorY > 7 && lastDirection != 0) {
				currentDirection = 0;
				state = STATE_PENDING;
			} else if (sensorY < -7 && lastDirection != 2) {
				currentDirection = 2;
				state = STATE_PENDING;
			}
			break;
		case STATE_PENDING:
			if (sensorX > 7 && currentDirection == dirUp) {
				state = STATE_DONE;
			} else if (sensorX < -7 && currentDirection == dirLeft) {
				state = STATE_DONE;
			}  else if (sensorY > 7 && currentDirection == 0) {
				state = STATE_DONE;
			} else if (sensorY < -7 && currentDirection == 2) {
				state = STATE_DONE;
			} else {
				state = STATE_IDLE;
			}
			break;
		case STATE_DONE:
			if (sensorX > 7 && currentDirection == dirUp) {
				state = STATE_IDLE;
				notifyDirection((rotation + 3) % 4);
				lastDirection = dirUp;
			} else if (sensorX < -7 && currentDirection == dirLeft) {
				state = STATE_IDLE;
				notifyDirection((rotation + 1) % 4);
				lastDirection = dirLeft;
			}  else if (sensorY > 7 && currentDirection == 0) {
				state = STATE_IDLE;
				notifyDirection((rotation +0) % 4);
				lastDirection = 0;
			} else if (sensorY < -7 && currentDirection == 2) {
				state = STATE_IDLE;
				notifyDirection((rotation +2) % 4);
				lastDirection = 2;
			} else {
				state = STATE_IDLE;
			}
			break;
		default:
			break;
		}
    }
	
	/**
	 * 设置输出事件接口
	 * @param listener 事件监听 
	 */
	public final void setListener(OnRotateListener listener) {
		// A null listener stops notifications, since notifyDirection skips a null listener.
		this.listener = listener;
	}
}
