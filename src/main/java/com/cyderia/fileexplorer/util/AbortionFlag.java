package com.cyderia.fileexplorer.util;

/**
 * Lets a running paste be stopped between two files.
 */
public class AbortionFlag {

	private volatile boolean aborted = false;

	public void abort() {
		aborted = true;
	}

	public boolean isAborted() {
		return aborted;
	}
}
