/*
 * Callback that, when run, asks the fragment's camera manager to open. It passes ready and error
 * callbacks bound to the same fragment.
 */
package app.classify.flow;

import app.callback.Callback;

import com.telvotor.identify.camera.CameraManager;
import com.telvotor.identify.main.module.classify.PictureRangingFragment;

public final class RangingCameraOpener extends Callback {
    public final PictureRangingFragment fragment;

    public RangingCameraOpener(PictureRangingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        PictureRangingFragment fragment = this.fragment;
        CameraManager manager = fragment.cameraManager;
        // The manager is read at run time. If it is still null, the camera is not opened and
        // neither callback is created.
        if (manager != null) {
            RangingCameraReadyCallback readyCallback = new RangingCameraReadyCallback(fragment);
            RangingCameraErrorCallback errorCallback = new RangingCameraErrorCallback(fragment);
            manager.open(readyCallback, errorCallback);
        }
    }
}
