/*
 * Refreshes the camera preview when run. ToggleCheckListener posts it to the preview after an
 * accepted toggle while face detection is on.
 */
package cn.org.bjca.anysign.android.R2.api;

import cn.org.bjca.anysign.android.R2.api.camera.CameraPreviewView;

final class PostRefreshTask implements Runnable
{
  private final CameraPreviewView controller;
  private ToggleCheckListener owner;

  PostRefreshTask(ToggleCheckListener owner, CameraPreviewView controller) {
    this.controller = controller;
  }

  @Override
  public final void run() {
    controller.refreshPreview();
  }
}
