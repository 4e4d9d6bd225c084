/*
 * Single-method callback that receives one boolean result, the isVideo flag.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(boolean isVideo);
}
