package cn.org.bjca.anysign.android.R2.api;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;

/**
 * Button listener with only OK and cancel. Every view that is not OK gets the cancel drawables,
 * and MassButtonListener does the OK and cancel handling. TwoScreenTouchListener reuses it
 * unchanged.
 */
class ScrollableTouchListener extends MassButtonListener {
	private final ImageButton ok;
	private final ConfigManager config;

	ScrollableTouchListener(MassInputDialog dialog, ImageButton ok, ConfigManager config, ImageButton cancel) {
		super(dialog, ok, cancel);
		this.ok = ok;
		this.config = config;
	}

	@Override
	Drawable pressed(View v) {
		return v == ok ? config.getOKP() : config.getCancelP();
	}

	@Override
	Drawable normal(View v) {
		return v == ok ? config.getOK() : config.getCancel();
	}
}
