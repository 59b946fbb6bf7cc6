/*
 * A process-wide singleton that only stores one CameraControl for other code to read. getInstance
 * creates it lazily under a class lock, and the control stays null until setControl is called.
 */
package cn.org.bjca.anysign.android.R2.api.camera;

public class CameraControlHolder {
    private static CameraControlHolder instance;
    private CameraControlHolder(){}

    /**
     * 获取实例对象.
     *
     * @return CameraControlHolder
     */
    public static CameraControlHolder getInstance() {
        synchronized (CameraControlHolder.class) {
            if (instance == null) {
                instance = new CameraControlHolder();
            }
            return instance;
        }
    }

    // 对照相机的全局控制.
    private CameraControl control;

    public final void setControl(CameraControl control)
    {
        this.control = control;
    }

    public final CameraControl getControl()
    {
        return control;
    }
}
