package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import jp.wasabeef.glide.transformations.BitmapTransformation;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * GpuFilterTransformation
 * 使用 GPUImage 对位图进行滤镜处理的转换类。
 */
public class GpuFilterTransformation extends BitmapTransformation {

    private GPUImageFilter filter;
    private static final String ID = "jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation.1";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);
    private static final int VERSION = 1;

    /**
     * 构造函数
     *
     * @param filter 要应用的 GPU 滤镜
     */
    public GpuFilterTransformation(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * 滤镜相同的对象视为相等
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GpuFilterTransformation && ((GpuFilterTransformation) o).filter == filter;
    }

    /**
     * 返回对象的字符串表示
     */
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    /**
     * 获取当前设置的滤镜
     *
     * @param <T> 滤镜类型
     * @return 滤镜实例
     */
    public <T> T getFilter() {
        return (T) filter;
    }

    /**
     * 使用 GPUImage 对位图应用滤镜
     *
     * @param context     应用上下文
     * @param pool        Bitmap 缓存池
     * @param toTransform 待处理的原始 Bitmap
     * @param outWidth    输出宽度
     * @param outHeight   输出高度
     * @return 应用了滤镜后的新 Bitmap
     */
    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
                               @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        GPUImage mGPUImage = new GPUImage(context); // 初始化 GPUImage 对象
        mGPUImage.setImage(toTransform); // 设置待处理的图片
        mGPUImage.setFilter(filter); // 设置滤镜
        return mGPUImage.getBitmapWithFilterApplied(); // 返回应用滤镜后的图片
    }

    /**
     * 更新磁盘缓存键
     *
     * @param messageDigest 消息摘要，用于生成缓存键
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES); // 使用静态 ID 和滤镜更新缓存键
        messageDigest.update(String.valueOf(filter).getBytes(Key.CHARSET));
    }

    /**
     * 获取对象的哈希码
     *
     * @return 随滤镜变化的哈希码
     */
    @Override
    public int hashCode() {
        return 1751294359 + filter.hashCode();
    }
}
