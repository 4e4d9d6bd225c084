/*
 * Static helpers for OpenGL ES 2.0 on Android that load shader text from assets, compile and link
 * it into a program, and build 4x4 matrices for drawing an image quad on a canvas. Each matrix
 * builder combines an orthographic box, sized from the image and canvas aspect ratios, with a
 * fixed camera, and writes the product into the caller's 16-element array. Compile and link
 * failures go to logError and are signalled by a returned handle of 0.
 */
package unnamed;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.io.InputStream;

public class GlUtils {
    /**
     * Scale modes read by computeModeMatrix; each value picks a different orthographic box for the
     * image quad.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_FIT_WIDTH = 1;
    public static final int MODE_FIT_CENTER = 2;
    public static final int MODE_FIT_HEIGHT = 3;
    public static final int MODE_FILL = 4;

    public static final String LOG_TAG = StringDecoder.decode("");
    /**
     * Global switch read by logError; setting it to false silences every error message.
     */
    public static boolean loggingEnabled = true;

    private GlUtils() {}

    /**
     * Returns a linked program handle. It returns 0 if either shader fails to compile, if
     * glCreateProgram yields 0, or if linking fails, and a program that fails to link is deleted
     * before returning.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }

        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            return 0;
        }

        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);

            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                logError(GLES20.GL_TRUE, StringDecoder.decode("") + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }

        return program;
    }

    public static float[] identityMatrix() {
        return new float[] {
                1.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        };
    }

    /**
     * Keeps the image's aspect ratio and fits it wholly inside the canvas. For a 1920x1080 image
     * on a 1080x1920 canvas, imageRatio 1.78 exceeds canvasRatio 0.5625, so the y bounds become
     * ±3.16 and the quad fills the width but only about a third of the height. A non-positive
     * dimension returns early and leaves result untouched.
     */
    public static void computeFitMatrix(float[] result, int imageWidth, int imageHeight, int canvasWidth, int canvasHeight) {
        if (imageHeight <= 0 || imageWidth <= 0 || canvasWidth <= 0 || canvasHeight <= 0) {
            return;
        }

        float canvasRatio = (float)canvasWidth / canvasHeight;
        float imageRatio = (float)imageWidth / imageHeight;

        float[] projectionMatrix = new float[16];
        float[] viewMatrix = new float[16];

        if (imageRatio > canvasRatio) {
            Matrix.orthoM(projectionMatrix, 0, -1.0f, 1.0f, -imageRatio / canvasRatio, imageRatio / canvasRatio, 1.0f, 3.0f);
        } else {
            Matrix.orthoM(projectionMatrix, 0, -canvasRatio / imageRatio, canvasRatio / imageRatio, -1.0f, 1.0f, 1.0f, 3.0f);
        }

        // The eye at z=1 looking at the origin puts the z=0 quad at distance 1, inside the near 1
        // to far 3 range given to orthoM.
        Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        Matrix.multiplyMM(result, 0, projectionMatrix, 0, viewMatrix, 0);
    }

    /**
     * Logs only when loggingEnabled is true and condition is non-zero. Every caller here passes
     * GL_TRUE, so output depends on the flag alone.
     */
    public static void logError(int condition, Object message) {
        if (!loggingEnabled || condition == 0) {
            return;
        }
        Log.e(LOG_TAG, StringDecoder.decode("") + condition + StringDecoder.decode("") + message);
    }

    public static float[] rotateMatrix(float[] matrix, float degrees) {
        Matrix.rotateM(matrix, 0, degrees, 0.0f, 0.0f, 1.0f);
        return matrix;
    }

    /**
     * Mirrors the matrix in place by scaling x and/or y by -1; with both flags false it is
     * returned unchanged.
     */
    public static float[] flipMatrix(float[] matrix, boolean horizontal, boolean vertical) {
        if (horizontal || vertical) {
            float scaleX = horizontal ? -1.0f : 1.0f;
            float scaleY = vertical ? -1.0f : 1.0f;
            Matrix.scaleM(matrix, 0, scaleX, scaleY, 1.0f);
        }
        return matrix;
    }

    /**
     * Returns the shader handle, or 0 when compilation fails, after logging the type and info log
     * and deleting the shader. A 0 from glCreateShader is returned as is.
     */
    public static int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);

            int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            if (compileStatus[0] == 0) {
                logError(GLES20.GL_TRUE, StringDecoder.decode("") + shaderType);
                logError(GLES20.GL_TRUE, StringDecoder.decode("") + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                return 0;
            }
        }
        return shader;
    }

    /**
     * Crops so that the canvas is covered. With the same 1920x1080 image on a 1080x1920 canvas,
     * the x bounds become ±0.316, so roughly the middle third of the image width fills the whole
     * canvas.
     */
    public static void computeFillMatrix(float[] result, int imageWidth, int imageHeight, int canvasWidth, int canvasHeight) {
        if (imageHeight <= 0 || imageWidth <= 0 || canvasWidth <= 0 || canvasHeight <= 0) {
            return;
        }

        float canvasRatio = (float)canvasWidth / canvasHeight;
        float imageRatio = (float)imageWidth / imageHeight;

        float[] projectionMatrix = new float[16];
        float[] viewMatrix = new float[16];

        if (imageRatio > canvasRatio) {
            Matrix.orthoM(projectionMatrix, 0, -canvasRatio / imageRatio, canvasRatio / imageRatio, -1.0f, 1.0f, 1.0f, 3.0f);
        } else {
            Matrix.orthoM(projectionMatrix, 0, -1.0f, 1.0f, -imageRatio / canvasRatio, imageRatio / canvasRatio, 1.0f, 3.0f);
        }

        Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        Matrix.multiplyMM(result, 0, projectionMatrix, 0, viewMatrix, 0);
    }

    public static int createProgramFromAssets(Resources resources, String vertexPath, String fragmentPath) {
        return createProgram(
                readAssetText(resources, vertexPath),
                readAssetText(resources, fragmentPath)
        );
    }

    public static void computeModeMatrix(float[] result, int scaleMode,
                                         int imageWidth, int imageHeight,
                                         int canvasWidth, int canvasHeight) {
        if (imageHeight <= 0 || imageWidth <= 0 || canvasWidth <= 0 || canvasHeight <= 0) {
            return;
        }

        float[] projectionMatrix = new float[16];
        float[] viewMatrix = new float[16];

        // Maps the quad straight onto the canvas with a ±1 box. No switch case below matches 0, so
        // this box is kept and result is written again at the end.
        if (scaleMode == MODE_NONE) {
            Matrix.orthoM(projectionMatrix, 0, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f, 3.0f);
            Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
            Matrix.multiplyMM(result, 0, projectionMatrix, 0, viewMatrix, 0);
        }

        float canvasRatio = (float)canvasWidth / canvasHeight;
        float imageRatio = (float)imageWidth / imageHeight;

        // Image wider than canvas, with k = imageRatio/canvasRatio > 1. For k = 2, MODE_FILL gives
        // y bounds [-1, 3] (quad in the bottom half), MODE_FIT_HEIGHT gives [-3, 1] (top half) and
        // MODE_FIT_CENTER gives [-2, 2] (middle half). MODE_FIT_WIDTH gives x bounds [-0.5, 0.5],
        // showing the central half of the width at full height.
        if (imageRatio > canvasRatio) {
            switch (scaleMode) {
                case MODE_FILL:
                    Matrix.orthoM(projectionMatrix, 0, -1.0f, 1.0f, -1, -1 + 2 * imageRatio / canvasRatio, 1.0f, 3.0f);
                    break;
                case MODE_FIT_HEIGHT:
                    Matrix.orthoM(projectionMatrix, 0, -1.0f, 1.0f, 1 - 2 * imageRatio / canvasRatio, 1, 1.0f, 3.0f);
                    break;
                case MODE_FIT_CENTER:
                    Matrix.orthoM(projectionMatrix, 0, -1.0f, 1.0f, -imageRatio / canvasRatio, imageRatio / canvasRatio, 1.0f, 3.0f);
                    break;
                case MODE_FIT_WIDTH:
                    Matrix.orthoM(projectionMatrix, 0, -canvasRatio / imageRatio, canvasRatio / imageRatio, -1.0f, 1.0f, 1.0f, 3.0f);
            }
        } else {
            // Image no wider than canvas, with c = canvasRatio/imageRatio ≥ 1. MODE_FILL puts the
            // quad at the right edge, MODE_FIT_HEIGHT at the left edge and MODE_FIT_CENTER in the
            // horizontal centre. MODE_FIT_WIDTH crops top and bottom to y bounds ±1/c.
            switch (scaleMode) {
                case MODE_FILL:
                    Matrix.orthoM(projectionMatrix, 0, 1 - 2 * canvasRatio / imageRatio, 1, -1.0f, 1.0f, 1.0f, 3.0f);
                    break;
                case MODE_FIT_HEIGHT:
                    Matrix.orthoM(projectionMatrix, 0, -1.0f, -1 + 2 * canvasRatio / imageRatio, -1.0f, 1.0f, 1.0f, 3.0f);
                    break;
                case MODE_FIT_CENTER:
                    Matrix.orthoM(projectionMatrix, 0, -canvasRatio / imageRatio, canvasRatio / imageRatio, -1.0f, 1.0f, 1.0f, 3.0f);
                    break;
                case MODE_FIT_WIDTH:
                    Matrix.orthoM(projectionMatrix, 0, -1.0f, 1.0f, -imageRatio / canvasRatio, imageRatio / canvasRatio, 1.0f, 3.0f);
            }
        }

        // A scaleMode outside 0 to 4 matches no case above, so projectionMatrix stays all zeros
        // and result becomes all zeros too.
        Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        Matrix.multiplyMM(result, 0, projectionMatrix, 0, viewMatrix, 0);
    }

    /**
     * Reads the asset in 1024-byte chunks decoded with the platform default charset and returns
     * null if opening or reading throws. It then replaces each match of a decoded regular
     * expression with a newline.
     */
    public static String readAssetText(Resources resources, String assetPath) {
        StringBuilder textBuilder = new StringBuilder();
        try {
            InputStream inputStream = resources.getAssets().open(assetPath);
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                textBuilder.append(new String(buffer, 0, bytesRead));
            }
        } catch (Exception e) {
            return null;
        }
        return textBuilder.toString().replaceAll(StringDecoder.decode(""), "\n");
    }
}
