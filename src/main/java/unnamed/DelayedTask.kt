package unnamed

abstract class DelayedTask(
  @JvmField var scheduledTime: Long,
  @JvmField var dispatcher: TaskQueue
) : Runnable {

  @Suppress("unused")
  val index get() = dispatcher.index

  constructor() : this(0L, defaultTaskQueue)
}
