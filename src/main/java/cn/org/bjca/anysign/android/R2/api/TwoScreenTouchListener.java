/*
 * Same drawables and OK/cancel handling as ScrollableTouchListener; this gives the two-screen
 * board a listener type of its own.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.widget.ImageButton;

import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;

/**
 * The two-screen board's OK and cancel buttons behave as the scrollable board's.
 */
final class TwoScreenTouchListener extends ScrollableTouchListener {

	TwoScreenTouchListener(MassInputDialog dialog, ImageButton ok, ConfigManager config, ImageButton cancel) {
		super(dialog, ok, config, cancel);
	}
}
