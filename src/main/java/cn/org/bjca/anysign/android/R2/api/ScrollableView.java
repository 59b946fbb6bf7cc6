/*
 * A BoardView subtype with no code of its own. Every constructor argument passes straight to
 * BoardView, so its behaviour comes from BoardView and the given MassInputType.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.content.Context;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;
import cn.org.bjca.anysign.android.R2.api.preview.BoardView;
import cn.org.bjca.anysign.android.R2.api.preview.draw.base.BrushSizeObj;

/**
 * Copy-out board written one character at a time into a scrolling row of word cells.
 */
final class ScrollableView extends BoardView {
	ScrollableView(MassInputDialog dialog, MassInputType type, Context context, ViewGroup.LayoutParams params,
			ConfigManager config, SignatureObj signature, BrushSizeObj size) {
		super(dialog, type, context, params, config, signature, size);
	}
}
