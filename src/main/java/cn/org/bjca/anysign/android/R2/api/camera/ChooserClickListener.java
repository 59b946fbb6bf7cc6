/*
 * Handles a choice in the photo source dialog. It tags the given intent with an operation type,
 * then starts it for a result with the stored request code.
 */
package cn.org.bjca.anysign.android.R2.api.camera;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 *<p>对弹出层点击监听</p>
 */
final class ChooserClickListener implements DialogInterface.OnClickListener {

    private static final int PICK_CAMERA = 0;
    private static final int PICK_GALLERY = 1;
    private static final int PICK_CANCEL = 2;

    private PhotoManager owner;
    private final Intent intent;
    private final Activity activity;
    private final int requestCode;

    ChooserClickListener(PhotoManager pOwner, final Intent intent, final Activity activity, final int requestCode) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // which is the item index: 0 (camera) adds BUNDLE_OPER_TYPE 1 and 1 (gallery) adds 2, the
        // same values openCamera uses; other indexes add nothing.
        switch (which) {
        case PICK_CAMERA:
            intent.putExtra("BUNDLE_OPER_TYPE", 1);
            break;
        case PICK_GALLERY:
            intent.putExtra("BUNDLE_OPER_TYPE", 2);
            break;
        case PICK_CANCEL:
            // fall through
        default:
            break;
        }

        activity.startActivityForResult(intent, requestCode);

    }

}
