/*
 * Supplies a fixed list of ten placeholder rows to a collection app widget. onCreate fills labels
 * "0!" through "9!" and then blocks for three seconds. getViewAt builds one row and attaches a
 * fill-in Intent carrying that row's position, which the host merges into the collection's click
 * template. onDestroy empties the list.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.evnenor.mk.R

class WidgetListFactory(private val context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {

    companion object {
        //我们没有使用真实的数据，所以我们设定我们的item总数为10，并为每个item设置对应的标题("0!"，"1!"，"2!"... )
        private const val ITEM_COUNT = 10
    }

    private val items = mutableListOf<ListItem>()

    //小部件id
    private val appWidgetId: Int

    init {
        // Widget id taken from the launching intent; 0 when the extra is absent.
        appWidgetId = intent.getIntExtra(StringDecoder.decode(""), 0)
    }

    /**
     * 创建视图
     */
    override fun getViewAt(position: Int): RemoteViews {
        val rv = RemoteViews(context.packageName, R.layout.test_widget_item)
        // Depends on onCreate having filled items, because getCount reports ITEM_COUNT whatever
        // the list's actual size.
        rv.setTextViewText(R.id.widget_item, items[position].text)

        // 设置填充凭证，以便用来设置处理用户交互（的PendingIntent）
        val fillIntent = Intent()
        val bundle = Bundle()
        // The row position travels in the fill-in extras, so the click handler can tell which row
        // was tapped.
        bundle.putInt(StringDecoder.decode(""), position)
        fillIntent.putExtras(bundle)
        rv.setOnClickFillInIntent(R.id.widget_item, fillIntent)
        return rv
    }

    override fun getItemId(index: Int): Long {
        // Ids equal positions; this agrees with hasStableIds returning true because the list never
        // changes.
        return index.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getCount(): Int {
        return ITEM_COUNT
    }

    override fun getViewTypeCount(): Int {
        return 1
    }



    /**
     * 加载视图
     */
    override fun getLoadingView(): RemoteViews? {
        // Returning null makes the host show its default loading view.
        return null
    }

    override fun onCreate() {
        for (i in 0 until ITEM_COUNT) {
            items.add(ListItem("$i!"))
        }

        // 我们暂时处于一个长时间运行的操作当中，此例中减速3s。
        try {
            // Blocks the calling thread for 3 s; if interrupted, it logs the exception and stops
            // waiting.
            Thread.sleep(3000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * 绑定数据
     */
    override fun onDataSetChanged() {
        //此处可以重新获取数据进行同步更新
    }

    override fun onDestroy() {
        // After this, getViewAt has no items to read until onCreate runs again.
        items.clear()
    }


}
