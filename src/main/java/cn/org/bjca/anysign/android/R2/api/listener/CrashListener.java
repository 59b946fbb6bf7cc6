package cn.org.bjca.anysign.android.R2.api.listener;

/**
 * Listener that CrashHandler can hold for uncaught exceptions.
 */
public interface CrashListener {
}
