/*
 * Posted from FaceFocusView's init rather than run in the constructor, so width and height are
 * read later on the UI thread. It creates both overlays, sets the view's fields and appends them:
 * focus first, then faces.
 */
package cn.org.bjca.anysign.android.R2.api.camera;

final class InitOverlaysTask implements Runnable {

    private FaceFocusView view;


    InitOverlaysTask(FaceFocusView pView)
    {
        view = pView;
    }

    @Override
    public final void run() {

        int w = view.getWidth();
        int h = view.getHeight();

        view.overlays.add(view.focusOverlay = new FocusRectOverlay(w, h));
        view.overlays.add(view.faceOverlay = new FaceRectOverlay(w));

    }

}
