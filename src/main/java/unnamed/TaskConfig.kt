/*
 * Stores the server's task A/B group in the default SPUtils preferences.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils

/** The task A/B group the server gives with the user's information. */
object TaskConfig {
    private const val TASK_AB_KEY = "task_ab"

    fun saveTaskAB(taskAB: Int?) {
        // A missing group is stored as 0.
        SPUtils.getInstance().put(TASK_AB_KEY, taskAB ?: 0)
    }

}
