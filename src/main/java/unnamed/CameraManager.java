/*
 * Wraps one android.hardware.Camera and tracks whether its preview is running. Each time preview
 * starts it creates an AutoFocusManager with the configured interval, and it stops that manager
 * again on stop or release. setCamera must run before the preview, size and capability methods,
 * because they use the camera or the CameraSizeHelper that setCamera builds. Preview start, stop
 * and release are synchronized, and start and stop notify an optional PreviewStateListener.
 */
package unnamed;

import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * 管理摄像头操作（相机特性）
 */
public final class CameraManager {
    private static final String TAG = "wv3";
    /**
     * 自动聚焦时间间隔
     *   auto focus interval
     */
    private long autoFocusInterval = 2000L;

    private Camera camera = null;
    private boolean previewing;
    private PreviewStateListener previewListener;
    private AutoFocusManager autoFocusManager;
    private Camera.Size pictureSize = null;
    private CameraSizeHelper cameraConfig;

    public CameraManager() {
    }

    public CameraManager(Camera camera) {
        setCamera(camera);
    }

    public CameraManager(Camera camera, long autoFocusInterval) {
        this.autoFocusInterval = autoFocusInterval;
        setCamera(camera);
    }

    public static boolean isCameraAvailable() {
        return CameraUtils.hasCamera();
    }


    /**
     * Runs whether or not preview is active, and errors are only logged. The finally block clears
     * the field, so later calls see no camera even after a failed release.
     */
    private void freeCameraResource() {
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
            }
        } catch (Exception e) {
            Logger2.error(TAG,e,"freeCameraResource");
        } finally {
            camera = null;
        }
    }

    /**
     * Stops and drops the autofocus manager before freeing the camera. Unlike stopPreview it never
     * calls onPreviewStop, and previewing is reset even if freeing the camera threw.
     */
    public synchronized void release() {
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        freeCameraResource();
        previewing = false;
    }

    /**
     * Reads getParameters twice and returns null when no camera is set.
     */
    public Camera.Size getPreviewSize2() {
        if (camera != null && camera.getParameters() != null) {
            return camera.getParameters().getPreviewSize();
        } else {
            return null;
        }
    }

    public Camera.Size getPictureSize() {
        // Throws NullPointerException if setCamera was never called, since cameraConfig is only
        // assigned there. A null result is not cached, so the helper is asked again on the next
        // call.
        if (pictureSize == null) {
            pictureSize = cameraConfig.getPictureSize();
        }
        return pictureSize;
    }

    public boolean isSupported() {
        return CameraUtils.getInstance().isSupported(camera);
    }

    public CameraManager setCamera(final Camera camera) {
        // Replaces the camera without releasing the old one or resetting previewing, and builds a
        // new size helper for the new camera.
        this.camera = camera;
        cameraConfig = new CameraSizeHelper(this.camera);
        return this;
    }

    /**
     * 预览状态通知
     *
     * @param previewNotify
     */
    public CameraManager setPreviewListener(final PreviewStateListener previewNotify) {
        previewListener = previewNotify;
        return this;
    }

    /**
     * 设置预览Holder
     *
     * @param holder
     */
    public synchronized CameraManager setPreviewDisplay(final SurfaceHolder holder) throws Exception {
        // Throws NullPointerException when no camera is set.
        camera.setPreviewDisplay(holder);
        return this;
    }

    /**
     * 设置自动聚焦时间间隔
     *
     * @param autoInterval
     */
    public CameraManager setAutoFocusInterval(final long autoInterval) {
        // Only affects the next startPreview, because the interval is read only when the
        // AutoFocusManager is created.
        autoFocusInterval = autoInterval;
        return this;
    }

    public Camera getCamera() {
        return camera;
    }

    public synchronized void stopPreview() {
        // Autofocus is stopped even if preview was not running, but the listener fires only on a
        // real change from running to stopped.
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
            if (previewListener != null) {
                previewListener.onPreviewStop();
            }
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public synchronized void startPreview() {
        // Calls made while already previewing, or with no camera, do nothing, so at most one
        // AutoFocusManager exists at a time.
        if (camera != null && !previewing) {
            camera.startPreview();

            previewing = true;
            autoFocusManager = new AutoFocusManager(camera, autoFocusInterval);
            if (previewListener != null) {
                previewListener.onPreviewStart();
            }
        }
    }

    public boolean isFrontFacing() {
        return CameraUtils.getInstance().isFrontFacing(camera);
    }

    public boolean isFlashSupported() {
        return CameraUtils.getInstance().isFlashSupported(camera);
    }

    public CameraSizeHelper getCameraConfig() {
        return cameraConfig;
    }

    public CameraManager setAutoFocus(final boolean autoFocus) {
        // Takes effect only while previewing, because the AutoFocusManager exists only between
        // startPreview and stopPreview or release. The setting is not kept for the next start.
        if (autoFocusManager != null) {
            autoFocusManager.setAutoFocus(autoFocus);
        }
        return this;
    }

    public interface PreviewStateListener {
        /**
         * 预览开始
         */
        void onPreviewStart();

        /**
         * 预览中止
         */
        void onPreviewStop();
    }
}
