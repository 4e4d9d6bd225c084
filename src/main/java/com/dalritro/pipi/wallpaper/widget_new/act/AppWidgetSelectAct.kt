/*
 * Hosts one widget-picking fragment, chosen from the incoming intent, and closes itself once a
 * matching widget has been added. Each launch or new intent runs handleIntent, which reads a type
 * and a title, shows a title derived from them, and swaps the container's fragment in a single
 * transaction. The activity listens on the default EventBus from onInitData until onDestroy. When
 * a WidgetAddedEvent carries the same type, it starts an intent built from a fixed action and
 * category, then finishes.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.Navigator
import unnamed.StringDecoder
import unnamed.WidgetAddedEvent
import unnamed.WidgetSizeHelper

/**
 * Description : 小组件应用内选择
 */
class AppWidgetSelectAct : BaseActivity() {

    companion object {
        @JvmField
        val extraTitle = StringDecoder.decode("")

        /**
         * Builds the intent with the type and title extras; FLAG_ACTIVITY_NEW_TASK lets callers
         * start it from a context that is not an activity.
         */
        fun createIntent(context: Context, type: Int, title: String) : Intent {
            val intent = Intent(context, AppWidgetSelectAct::class.java)
            intent.putExtra(StringDecoder.decode(""), type)
            intent.putExtra(StringDecoder.decode(""), title)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

    private var currentFragment: BaseFragment? = null

    /**
     * Stays -1 until the first intent is handled. After that it holds that intent's type (0 when
     * the extra is missing), and incoming WidgetAddedEvent types are compared with it.
     */
    private var _type: Int = -1

    override fun getLayoutId() = R.layout.activity_app_widget_select

    private fun handleIntent(intent: Intent) {
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")))
        _type = intent.getIntExtra(StringDecoder.decode(""), 0)
        val title = intent.getStringExtra(extraTitle) ?: StringDecoder.decode("")
        findViewById<TextView>(R.id.tvTitle).text = WidgetSizeHelper.getAppKey(title)
        // The old fragment is removed and the new one added in this same transaction, so after
        // each intent the container holds one fragment.
        val transaction = supportFragmentManager.beginTransaction()
        currentFragment?.let {
            transaction.remove(it)
        }
        // A title equal to one fixed value selects WidgetCategoryFragment, with _type as its
        // selected position. Any other title selects MyWidgetFragment in pick mode, tagged with
        // the title and using _type as its widget id.
        val fragment: BaseFragment = if (title == StringDecoder.decode("")) {
            WidgetCategoryFragment().apply {
                setCategoryCode(StringDecoder.decode(""))
                setSuperWidget(true)
                setSelectedPosition(_type)
            }
        } else {
            MyWidgetFragment().apply {
                sourceTag = title
                widgetId = _type
                switchToPickMode()
            }
        }
        currentFragment = fragment
        currentFragment?.let {
            transaction.add(R.id.flContainer, it)
        }
        transaction.commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetAddedEvent) {
        // Events for any other type are ignored, so only adding the requested widget closes this
        // screen.
        if (event.type == _type) {
            val intent = Intent(StringDecoder.decode(""))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(StringDecoder.decode(""))
            startActivity(intent)
            finish()
        }
    }

    /**
     * Running handleIntent again replaces both the shown fragment and _type with values from the
     * new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent ?: return
        handleIntent(intent)
    }

    override fun handleLaunchIntent() {
        super.handleLaunchIntent()
        val i = intent ?: return
        handleIntent(i)
    }

    override fun initClickListeners() {
        super.initClickListeners()
        findViewById<ImageView>(R.id.close).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""),
                EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")))
            finish()
        }
        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""),
                EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")))
            Navigator.openGuide(this)
        }
    }

    override fun onInitData() {
        super.onInitData()
        // Paired with the unregister in onDestroy; the @Subscribe handler receives nothing before
        // this call.
        EventBus.getDefault().register(this)
    }
}
