package unnamed

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import java.io.File

/**
 * 准备宠物的动画: 缓存目录里已有四个方向的动画即成功, 否则下载动画包解压到缓存目录.
 */
class PetLoader(private val pet: PetBean, private val callback: PayCallback2<PetBean, PetBean>) {

    fun load() {
        if (isReady()) {
            callback.onSuccess(pet)
            return
        }
        val dir = PetManager.getPetCacheDir(pet)
        val zip = File(dir).parent + File.separator + "${pet.id}.zip"
        DownloadHelper.download(pet.downloadUrl, zip, object : DownloadCallback2<String> {
            override fun onSuccess(t: String) {
                val unzipped = try {
                    FileUtils.createOrExistsDir(dir) && ZipUtils.unzipFile(t, dir) != null
                } catch (e: Exception) {
                    false
                }
                FileUtils.delete(t)
                if (unzipped && isReady()) callback.onSuccess(pet) else callback.onFailure(pet)
            }

            override fun onFailure() = callback.onFailure(pet)
        })
    }

    private fun isReady(): Boolean = PetAnimLottie.values().all { PetManager.getAnimationFile(pet, it).exists() }
}
