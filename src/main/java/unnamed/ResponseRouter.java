/*
 * Turns a sign-in platform response into a Document and hands it to the waiting listeners.
 * getQueue picks the list to answer from the source. Queue.onResp copies the code, message and any
 * auth code, and deliver empties that list and then drains the shared RequestQueue2. Both lists
 * are held by reference, so they are shared with whoever built the router.
 */
package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes the sign-in platform's answers: a sign-in asked with source 1 is answered to the one-off
 * listeners, any other to the app's own ones; the submitted tasks get every answer.
 */
public class ResponseRouter {

    private final List<AdListener> mainTasks;
    private final List<AdListener> tempTasks;
    private final RequestQueue2 taskQueue;

    public ResponseRouter(List<AdListener> mainTasks, List<AdListener> tempTasks, RequestQueue2 taskQueue) {
        this.mainTasks = mainTasks;
        this.tempTasks = tempTasks;
        this.taskQueue = taskQueue;
    }

    public Queue getQueue(int source) {
        // Any source other than 1, including 0 or a negative one, selects mainTasks. Each call
        // builds a new Queue over the same list.
        return new Queue(source == 1 ? tempTasks : mainTasks);
    }

    /** The listeners waiting for one source's answer. */
    public final class Queue {
        private final List<AdListener> listeners;

        Queue(List<AdListener> listeners) {
            this.listeners = listeners;
        }

        /** The platform's response: its code (0 = signed in) and, for a sign-in, the auth code. */
        public void onResp(BaseResp response) {
            Document result = new Document();
            result.setVersion(response.errCode);
            result.setDescription(response.errStr);
            if (response instanceof SendAuth.Resp) {
                result.setNote(((SendAuth.Resp) response).code);
            }
            // Only code 0 enables the answer; any other code, positive or negative, marks it as
            // failed.
            result.setEnabled(response.errCode == 0);
            deliver(result);
        }

        /** Hands the answer to each waiting listener once. */
        public void deliver(Document result) {
            // The list is copied and cleared before anyone is called. A listener that re-adds
            // itself therefore waits for the next answer, and the loop never sees its list change.
            List<AdListener> waiting = new ArrayList<>(listeners);
            listeners.clear();
            for (AdListener listener : waiting) {
                listener.onResult(result);
            }
            for (AdListener task : taskQueue.drain()) {
                task.onResult(result);
            }
        }
    }
}
