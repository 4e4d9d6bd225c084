/*
 * Contract for vetting a download model and computing a delay from a URL and a retry count.
 */
package unnamed;

import com.liulishuo.filedownloader.model.FileDownloadModel;

/**
 * 下载拦截器接口。
 */
public interface DownloadInterceptor {
	/**
	 * @param model 下载数据模型
	 */
	boolean isDownloadAllowed(FileDownloadModel model);

	int computeDelay(String url, int retryCount);
}
