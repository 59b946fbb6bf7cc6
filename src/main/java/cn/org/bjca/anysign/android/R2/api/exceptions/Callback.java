/*
 * Declares a single no-argument notification that implementers run when an operation finishes.
 */
package cn.org.bjca.anysign.android.R2.api.exceptions;

public abstract interface Callback {
	public abstract void onComplete();
}
