/*
 * Runnable base holding a scheduled time and a coroutine TaskContext; the no-argument constructor
 * starts them at zero and NonBlockingContext.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package unnamed

import kotlinx.coroutines.scheduling.NonBlockingContext
import kotlinx.coroutines.scheduling.TaskContext

abstract class DelayedTask(
  @JvmField var scheduledTime: Long,
  @JvmField var dispatcher: TaskContext
) : Runnable {

  /**
   * Reads taskMode from the current dispatcher, so it follows reassignments of that field.
   */
  @Suppress("unused")
  val index get() = dispatcher.taskMode

  constructor() : this(0L, NonBlockingContext)
}
