/*
 * Callback that, when run, opens the fragment's camera manager. It passes ready and error
 * callbacks that both hold the same fragment.
 */
package app.classify.flow;

import app.callback.Callback;

import com.telvotor.identify.camera.CameraManager;
import com.telvotor.identify.main.module.classify.PictureTakeFragment;

public final class TakeCameraOpener extends Callback {
    public final PictureTakeFragment fragment;

    public TakeCameraOpener(PictureTakeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        PictureTakeFragment fragment = this.fragment;
        CameraManager manager = fragment.cameraManager;
        // The manager is read when run fires. If it is null then, nothing is opened and no
        // callbacks are made.
        if (manager != null) {
            TakeCameraReadyCallback readyCallback = new TakeCameraReadyCallback(fragment);
            TakeCameraErrorCallback errorCallback = new TakeCameraErrorCallback(fragment);
            manager.open(readyCallback, errorCallback);
        }
    }
}
