// Stands in for PictureSelector's OnResultCallbackListener (the picked-media callback), under the name the code uses.
package unnamed

import java.util.ArrayList

interface ResultCallback3<T> {
    fun onResult(result: ArrayList<T>?)

    fun onCancel()
}
