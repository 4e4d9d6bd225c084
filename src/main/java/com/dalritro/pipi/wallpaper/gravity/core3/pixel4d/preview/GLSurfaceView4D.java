/*
 * Shows a 4D preview through OpenGL ES 2.0, drawing only when asked rather than continuously. A
 * java.util.Timer supplies those requests at a fixed period once startRendering is called, and
 * pause, detach, hiding, surface changes and surface loss all cancel it. At construction the view
 * also attaches a device sensor listener to the renderer, preferring the primary sensor and
 * falling back to a second kind when the primary one is absent.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.RendererCallbacks;
import unnamed.FrameSettings;
import unnamed.Renderer4D;
import unnamed.FallbackSensorListener;
import unnamed.PrimarySensorListener;
import unnamed.SensorSupport;
import unnamed.StringDecoder;

public class GLSurfaceView4D extends GLSurfaceView implements Renderer4D.RenderRequestListener {

    private SurfaceHolder surfaceHolder;
    private final Renderer4D renderer;
    private MySensorEventListener sensorListener = null;
    private Timer timer;

    public GLSurfaceView4D(Context context, ThemesListObject user,
                           RendererCallbacks.Callback listener) {
        super(context);
        // Must precede setRenderer, since GLSurfaceView fixes the context version when the
        // renderer is set.
        this.setEGLContextClientVersion(2);
        this.renderer = new Renderer4D(context, listener);
        this.renderer.setRenderRequestListener(this);
        this.setRenderer(this.renderer);
        // Must follow setRenderer; in this mode frames are drawn only on requestRender, so without
        // the timer nothing redraws.
        this.setRenderMode(RENDERMODE_WHEN_DIRTY);
        this.setupSensor();
    }

    /**
     * Replaces any current listener: it stops the old one, detaches it from the renderer, then
     * picks primary, else fallback, else none. If start or attach throws, the exception is
     * swallowed and rendering goes on without sensor input.
     */
    private void setupSensor(){
        if (sensorListener != null) {
            try {
                this.sensorListener.stop();
                this.sensorListener = null;
            } catch (Exception ignored) {}
        }

        try {
            if (this.renderer != null) {
                this.renderer.setSensorListener(null);
            }
        } catch (Exception ignored) {}

        SensorSupport sensorHelper = new SensorSupport((SensorManager) this.getContext().getSystemService(StringDecoder.decode("")));
        if (sensorHelper.hasPrimarySensor()) {
            this.sensorListener = new PrimarySensorListener((SensorManager) this.getContext().getSystemService(StringDecoder.decode("")),
                    this.getContext());
            if (this.sensorListener != null && this.renderer != null) {
                try {
                    this.sensorListener.start();
                    this.renderer.setSensorListener(this.sensorListener);
                } catch (Exception e) {
                    String t = e.getMessage();
                }
            }
            return;
        }
        // With neither sensor kind present, sensorListener stays null and the renderer keeps the
        // null listener set above.
        if (!sensorHelper.hasFallbackSensor()) {
            return;
        }

        this.sensorListener = new FallbackSensorListener((SensorManager) this.getContext().getSystemService(StringDecoder.decode("")),
                this.getContext());
        if (this.sensorListener != null && this.renderer != null) {
            try {
                this.sensorListener.start();
                this.renderer.setSensorListener(this.sensorListener);
            } catch (Exception e) {
                String t2 = e.getMessage();
            }
        }
    }

    // 1 only stops the timer; any other value restarts periodic render requests.
    private void updateRenderTimer(int renderMode) {
        // Cancelling first keeps at most one timer thread issuing render requests.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (renderMode == 1) {
            return;
        }
        this.timer = new Timer();
        // The timer task runs on its own thread, so each tick only calls requestRender instead of
        // drawing.
        this.timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                GLSurfaceView4D.this.requestRender();
            }
        }, 0L, FrameSettings.INSTANCE.getFrameCost());
    }

    @Override
    public void onDetachedFromWindow() {
        this.updateRenderTimer(1);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(this.getMeasuredWidth(), this.getMeasuredHeight());
    }

    @Override
    public void onPause() {
        this.updateRenderTimer(1);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Does not restart the timer; only startRendering does.
        super.onResume();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // 4 and 8 are View.INVISIBLE and View.GONE; on becoming visible again the timer stays off.
        if (visibility == 4 || visibility == 8) {
            this.updateRenderTimer(1);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        this.updateRenderTimer(1);
        super.surfaceChanged(holder, format, w, h);
        String t = StringDecoder.decode("") + w +
                StringDecoder.decode("") + h;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stopping the timer before releasing the renderer means no timer tick requests a frame
        // after release.
        this.updateRenderTimer(1);
        if (this.renderer != null) {
            this.renderer.release();
        }
        super.surfaceDestroyed(holder);
    }

    @Override
    public void startRendering() {
        // Called through the RenderRequestListener registered in the constructor; any mode other
        // than 1 starts periodic rendering.
        this.updateRenderTimer(0);
    }

    public void release() {
        // Reuses the holder saved in surfaceCreated, which is null if that callback has not yet
        // run.
        this.surfaceDestroyed(surfaceHolder);
    }
}
