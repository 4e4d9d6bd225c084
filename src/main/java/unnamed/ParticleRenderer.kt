/*
 * Draws an OpenGL ES 2.0 scene: a picture with a light layer over it, then textured particles that
 * the accelerometer tilts. onSurfaceCreated builds the renderers and the particles,
 * onSurfaceChanged sets the matrices and lays particles out for the new size, and onDrawFrame
 * draws the picture layer first and the particles on top. The particle list is shared by the
 * sensor callback and the draw calls.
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

class ParticleRenderer(val context: Context) : GLSurfaceView.Renderer, SensorEventListener {

    private var sensorManager: SensorManager? = null

    private var rotationSensor: Sensor? = null

    private var camera: PictureRenderer? = null

    private var spriteRenderer: BackgroundRenderer? = null

    private var overlayRenderer: LightRenderer? = null

    private var particleBatch: QuadRenderer? = null

    private var particleModel = SceneGraph()

    private val mvpMatrix = FloatArray(16)

    private val modelMatrix = FloatArray(16)

    private val viewMatrix = FloatArray(16)

    private val projectionMatrix = FloatArray(16)

    private var textureId = 0

    private var textureIds = hashMapOf<String, Int>()

    private val particles = arrayListOf<DragItem>()

    /**
     * Each axis value is scaled by 3.5 and x is negated, so a reading of x = 2, y = 1 passes (-7,
     * 3.5) to applyTilt for every particle.
     */
    override fun onSensorChanged(event: SensorEvent) {
        // Tilt the particles with the accelerometer
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            val dx = event.values[0] * 3.5f
            val dy = event.values[1] * 3.5f
            particles.forEach { item ->
                particleModel.applyTilt(-dx, dy, item)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        //do noting
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {

        particleModel.setDensity(context.resources.displayMetrics.density)
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        // Blending with GL_ONE and GL_ONE_MINUS_SRC_ALPHA expects colors already multiplied by
        // alpha; the clear color is fully transparent.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        overlayRenderer = LightRenderer()
        camera = PictureRenderer(context)
        loadTexture()

        spriteRenderer = BackgroundRenderer(context)
        particleBatch = QuadRenderer()
        rebuildParticles()

        sensorManager = context.getSystemService(StringDecoder.decode("")) as SensorManager?
        rotationSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    }

    private fun rebuildParticles() {
        particles.clear()
        textureIds.clear()
        // Each distinct materialNo loads its texture once and is then reused. particles.size acts
        // as a running index across all elements, so counts of 2 and 3 give steps 0 to 4.
        LandingCache.getElements2(ShowType.preview).forEach { element ->
            val vector = element.materialNo.toString()
            if (!textureIds.containsKey(vector)) {
                val key = LandingCache.buildPath(vector)
                textureIds[vector] = TextureLoader.load(key)
            }
            repeat(element.count) {
                particles.add(
                    DragItem(
                        LandingCache.getCycledStep(particles.size),
                        LandingCache.getGroupedStep(particles.size),
                        itemId = textureIds[vector]!!
                    )
                )
            }
        }
    }

    private fun loadTexture() {
        val key = LandingCache.getPath(ShowType.preview)
        textureId = TextureLoader.load(key)
    }

    private fun updateModelMatrix() {
        Matrix.setIdentityM(modelMatrix, 0)
        // mvpMatrix is the projection times this model translation only; it is built before
        // updateViewMatrix, so particles never get the view shift of -2.4.
        Matrix.translateM(modelMatrix, 0, 0.0f, -1.5f, -5.0f)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // The aspect ratio is width over height, so 1080 by 1920 gives 0.5625; near and far planes
        // are 1 and 10.
        ProjectionUtils.perspective(
            projectionMatrix, 
            45.0f, 
            width.toFloat() / height.toFloat(), 
            1.0f, 
            10f
        )
        updateModelMatrix()
        updateViewMatrix()
        
        // The listener is removed while particles are laid out for the new viewport and registered
        // again afterwards, so tilting starts here and not in onSurfaceCreated.
        sensorManager?.unregisterListener(this)
        particleModel.setViewport(width, height)
        particles.forEach { item ->
            particleModel.layout(item)
        }
        sensorManager?.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_UI)
    }

    private fun updateViewMatrix() {
        Matrix.setIdentityM(viewMatrix, 0)
        Matrix.translateM(viewMatrix, 0, 0.0f, 0.0f, -2.4f)
        val result = FloatArray(16)
        Matrix.multiplyMM(result, 0, projectionMatrix, 0, viewMatrix, 0)
        // The product is copied back into projectionMatrix, so the picture layer renders with
        // projection times view; perspective rebuilds the matrix on each resize, so the shift is
        // not applied twice.
        System.arraycopy(result, 0, projectionMatrix, 0, 16)
    }

    private fun drawOverlay() {
        camera?.update()
        camera?.render(projectionMatrix, textureId)
        // camera!! relies on onSurfaceCreated having set it before any frame is drawn.
        overlayRenderer?.setCamera(camera!!)
        overlayRenderer?.render()
    }

    private fun drawParticles() {
        // For each particle the order is: update its state, upload its vertices, draw with its
        // texture id, bind, then draw the batch.
        particleModel.clear()
        spriteRenderer?.update()
        particles.forEach {
            particleModel.update(it)
            particleBatch?.updateVertices(it)
            spriteRenderer?.draw(mvpMatrix, it.itemId)
            particleBatch?.bindTexture(spriteRenderer!!)
            particleBatch?.draw()
        }
    }

    override fun onDrawFrame(gl: GL10?) {
        drawOverlay()
        drawParticles()
    }
}
