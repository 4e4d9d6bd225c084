/*
 * Draws textured items with OpenGL ES 2.0 and shifts them according to accelerometer tilt.
 * onSurfaceCreated sets up blending, creates the renderers and loads textures, then builds the
 * items from LandingCache. onSurfaceChanged rebuilds the matrices, lays the items out and
 * registers the sensor listener. onDrawFrame prepares the picture and light renderers, then draws
 * each item. The elements list is used by both GL and sensor callbacks, so every pass over it
 * locks the list.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class SensorGlRenderer(val context: Context) : GLSurfaceView.Renderer, SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var backgroundRenderer: BackgroundRenderer? = null
    private var pictureRenderer: PictureRenderer? = null
    private var lightRenderer: LightRenderer? = null
    private var particleRenderer: QuadRenderer? = null
    private var scene = SceneGraph()
    private val projectionMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)
    private var textureId = 0
    private var textureIdsByMaterial = hashMapOf<String, Int>()
    private val elements = arrayListOf<DragItem>()
    private val modelMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)


    /**
     * Called before updateViewMatrix, so mvpMatrix uses the projection without the view shift. The
     * model moves items down 1.5 units and back 5 units.
     */
    private fun updateModelMatrix() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, 0f, -1.5f, -5f)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
    }


    /**
     * Multiplies the view into projectionMatrix in place. The product is written to temp first and
     * then copied back, so the output never overlaps an input of multiplyMM.
     */
    private fun updateViewMatrix() {
        android.opengl.Matrix.setIdentityM(viewMatrix, 0)
        android.opengl.Matrix.translateM(viewMatrix, 0, 0f, 0f, -2.4f)
        // projectionMatrix = projectionMatrix * viewMatrix
        val temp = FloatArray(16)
        android.opengl.Matrix.multiplyMM(temp, 0, projectionMatrix, 0, viewMatrix, 0)
        System.arraycopy(temp, 0, projectionMatrix, 0, 16)
    }


    /**
     * For each item, in order: the item is updated in the cleared scene, its quad vertices are
     * refreshed, the background is rendered for it, and its texture is bound and drawn.
     */
    private fun drawElements() = synchronized(elements) {
        scene.clear()
        backgroundRenderer?.update()
        for (element in elements) {
            scene.update(element)
            particleRenderer?.updateVertices(element)
            backgroundRenderer?.render(mvpMatrix, element.itemId)
            particleRenderer?.bindTexture(backgroundRenderer!!)
            particleRenderer?.draw()
        }
    }


    /**
     * Each material number loads its texture only once. An item's position comes from its index
     * across all widgets. For example, with counts 2 and 3, the second widget's items get indices
     * 2, 3 and 4.
     */
    private fun buildElements() = synchronized(elements) {
        elements.clear()
        textureIdsByMaterial.clear()
        for (widget in LandingCache.getElements2(ShowType.setUp)) {
            var key = widget.materialNo.toString()
            if (!textureIdsByMaterial.containsKey(key)) {
                textureIdsByMaterial[key] = TextureLoader.load(LandingCache.buildPath(key))
            }
            repeat(widget.count) {
                val index = elements.size
                val x = LandingCache.getCycledStep(index)
                val y = LandingCache.getGroupedStep(index)
                val item = DragItem(x, y, textureIdsByMaterial[key]!!)
                elements.add(item)

            }
        }
    }


    /**
     * The picture renderer must be set up before lightRenderer takes its camera from it.
     */
    private fun prepareRenderers() {
        pictureRenderer?.update()
        pictureRenderer?.setup(projectionMatrix, textureId)
        lightRenderer?.setCamera(pictureRenderer!!)
        lightRenderer?.prepare()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Sensor accuracy changed
    }

    private fun loadBackgroundTexture() {
        textureId = TextureLoader.load(LandingCache.getPath(ShowType.setUp))
    }


    override fun onDrawFrame(gl: GL10?) {
        prepareRenderers()
        drawElements()
    }

    /**
     * The x and y readings are scaled by 3.5, and x is negated. For example, ax = 2 and ay = 1
     * give applyTilt(-7, 3.5).
     */
    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) {
            return
        }
        val ax = event.values[0]
        val ay = event.values[1]
        val strengthX = ax * 3.5f
        val strengthY = ay * 3.5f
        synchronized(elements) {
            for (element in elements) {
                scene.applyTilt(-strengthX, strengthY, element)
            }
        }
    }


    /**
     * The aspect ratio is width / height. The listener is unregistered while the scene is laid out
     * for the new size, then registered again at UI delay.
     */
    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        ProjectionUtils.perspective(projectionMatrix, 45f, width.toFloat() / height, 1f, 10f)
        updateModelMatrix()
        updateViewMatrix()
        sensorManager?.unregisterListener(this)
        synchronized(elements) {
            scene.setViewport(width, height)
            elements.forEach { scene.layout(it) }
        }
        sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * The blend function expects premultiplied alpha, and the clear color is fully transparent.
     * The renderers and textures are created here because a GL context exists at this point.
     */
    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        scene.setDensity(context.resources.displayMetrics.density)
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        lightRenderer = LightRenderer()
        pictureRenderer = PictureRenderer(context)
        loadBackgroundTexture()
        backgroundRenderer = BackgroundRenderer(context)
        particleRenderer = QuadRenderer()
        buildElements()

        // getDefaultSensor returns null on a device without an accelerometer.
        sensorManager = context.getSystemService(StringDecoder.decode("")) as SensorManager?
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

}
