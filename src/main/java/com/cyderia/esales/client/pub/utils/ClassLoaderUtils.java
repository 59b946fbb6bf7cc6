/*
 * Resolves a class by name, trying each loader in turn and moving on whenever one throws
 * ClassNotFoundException.
 */
package com.cyderia.esales.client.pub.utils;

/**
 * Loads a class through the thread's context class loader, then this class's loader, then the
 * calling class's loader (which may be null).
 */
public class ClassLoaderUtils {

	public static Class loadClass(String className, Class callingClass) throws ClassNotFoundException {
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		if (context != null) {
			try {
				return context.loadClass(className);
			} catch (ClassNotFoundException e) {
			}
		}
		try {
			// Only the failure of this fallback, or of the last loader, reaches the caller;
			// earlier failures are swallowed.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			if (callingClass == null) {
				throw e;
			}
			return callingClass.getClassLoader().loadClass(className);
		}
	}
}
