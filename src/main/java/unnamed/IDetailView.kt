/*
 * Defines a detail view that is attached to an activity, handed a presenter, and then driven
 * through lifecycle calls.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity

/** 详情页的视图, 随 DetailActivity 的生命周期走 */
interface IDetailView {
    fun attach(activity: AppCompatActivity)
    fun setPresenter(presenter: BasePresenter)
    fun onStart()
    fun onResume()
    fun onStop()
    fun onDestroy()
}
