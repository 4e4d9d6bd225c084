package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalritro.pipi.wallpaper.base.net.okhttp.download.Progress
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver

/** A file download whose result, progress and error can be observed (for ever, or while [LifecycleOwner] lives), and cancelled. */
interface DownloadCall<T> {
    fun observeSuccessForever(observer: Observer<T>): DownloadCall<T>
    fun observeProgressForever(observer: NetworkObserver<Progress>): DownloadCall<T>
    fun observeErrorForever(observer: Observer<NetworkError>): DownloadCall<T>
    fun observeSuccess(owner: LifecycleOwner, observer: Observer<T>): DownloadCall<T>
    fun observeProgress(owner: LifecycleOwner, observer: NetworkObserver<Progress>): DownloadCall<T>
    fun observeError(owner: LifecycleOwner, observer: Observer<NetworkError>): DownloadCall<T>
    fun cancel()
}
