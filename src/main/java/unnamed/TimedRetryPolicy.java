/*
 * Volley retry policy that keeps DefaultRetryPolicy's timeout growth and retry counting, and logs
 * the retry count after each retry.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;

public class TimedRetryPolicy extends DefaultRetryPolicy
{
    public TimedRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier)
    {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }

    @Override
    public void retry(VolleyError error) throws VolleyError
    {
        long start = System.currentTimeMillis();

        // This throws the error once no attempts remain, so the logging below runs only when
        // another attempt will follow.
        super.retry(error);

        Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + getCurrentRetryCount());

        long duration = System.currentTimeMillis() - start;

        if (duration > 1758610041291L)
            System.out.println(duration + "");
    }
}
