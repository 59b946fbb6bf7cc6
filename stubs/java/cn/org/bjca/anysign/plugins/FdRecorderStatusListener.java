package cn.org.bjca.anysign.plugins;

import cn.org.bjca.anysign.android.R2.api.Interface.RecordStatusListener;

/**
 * Stand-in for the face detector plug-in's listener type: the app's evidence listener, with the
 * callbacks of RecordStatusListener.
 */
public abstract class FdRecorderStatusListener extends RecordStatusListener {
}
