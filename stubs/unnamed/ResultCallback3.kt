// Stands in for PictureSelector's OnResultCallbackListener (the picked-media callback), under the name the code uses.
package unnamed

typealias ResultCallback3<T> = com.luck.picture.lib.interfaces.OnResultCallbackListener<T>
