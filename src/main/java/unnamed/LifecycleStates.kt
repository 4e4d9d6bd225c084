/*
 * Three string constants, each equal to its own name, for lifecycle states.
 */
package unnamed

/**
 * 状态名称常量
 */
object LifecycleStates {

    const val CREATED: String = "CREATED"

    const val SUSPENDED: String = "SUSPENDED"

    const val RUNNING: String = "RUNNING"
}
