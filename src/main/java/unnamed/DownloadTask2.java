/*
 * Contract for a download task that also acts as an IDownloadSpeed.Lookup. It exposes lifecycle
 * control, byte progress, status, error and path. Nested interfaces split out snapshot
 * classification and listener attachment plus start.
 */
package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.IDownloadSpeed;
import com.liulishuo.filedownloader.message.MessageSnapshot;

public interface DownloadTask2 extends IDownloadSpeed.Lookup {
    boolean pause();

    void reset();

    void prepare();

    byte getStatus();

    long getSoFarBytes();

    long getTotalBytes();

    boolean isInterrupted();

    boolean isRunning();

    boolean isReusable();

    Throwable getThrowable();

    int getId();

    void free();


    /**
     * Lets a handler sort snapshots into progress, warn, completed and pending kinds, and turn a
     * throwable into an error snapshot for the running task.
     */
    interface MessageHandler {
        BaseDownloadTask.IRunningTask getTaskHolder();

        MessageSnapshot toErrorSnapshot(Throwable throwable);

        boolean isProgressMessage(MessageSnapshot snapshot);

        boolean isWarnMessage(MessageSnapshot snapshot);

        boolean isCompletedMessage(MessageSnapshot snapshot);

        boolean isPendingMessage(MessageSnapshot snapshot);
    }

    interface TaskStarter {
        boolean attachTask(FileDownloadListener listener);

        void start();
    }

    String getPath();
}
