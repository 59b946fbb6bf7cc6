/*
 * All behaviour comes from ScrollableDismissListener; this gives the whiteboard a listener type of
 * its own.
 */
package cn.org.bjca.anysign.android.R2.api;

/**
 * Releases the whiteboard and tells the confirm listener that the copy-out dialog closed, as the
 * scrollable board does.
 */
final class WhiteBoardDismissListener extends ScrollableDismissListener {

	WhiteBoardDismissListener(MassInputDialog dialog) {
		super(dialog);
	}
}
