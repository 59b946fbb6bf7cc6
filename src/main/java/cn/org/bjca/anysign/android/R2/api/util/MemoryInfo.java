/*
 * Reports Java heap figures through a softly held Runtime and native heap figures straight from
 * Debug.
 */
package cn.org.bjca.anysign.android.R2.api.util;

import android.os.Debug;

import java.lang.ref.SoftReference;

public final class MemoryInfo {

	private static SoftReference<Runtime> runtimeRef = null;

	public MemoryInfo() {
	}

	public static final long getTotalMemory() {
		ensureRuntime();
		return runtimeRef.get().totalMemory();
	}

	public static final long getUsedMemory() {
		ensureRuntime();
		Runtime runtime = runtimeRef.get();
		// Used memory is total minus free, so 64 MB total with 20 MB free gives 44 MB.
		return runtime.totalMemory() - runtime.freeMemory();
	}

	public static final long getMaxMemory() {
		ensureRuntime();
		return runtimeRef.get().maxMemory();
	}

	public static final long getNativeAllocated() {
		return Debug.getNativeHeapAllocatedSize();
	}

	public static final long getNativeFree() {
		return Debug.getNativeHeapFreeSize();
	}

	/**
	 * Every Java heap getter calls this first, so the reference is rebuilt when it is unset or has
	 * been cleared.
	 */
	private static void ensureRuntime() {
		if (runtimeRef == null || runtimeRef.get() == null) {
			runtimeRef = new SoftReference<Runtime>(Runtime.getRuntime());
		}
	}

}
