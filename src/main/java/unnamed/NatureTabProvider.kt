/*
 * Builds the bottom tabs (title, fragment, selected and unselected icon) for the main screen and
 * remembers which tab to reopen. getTabs picks one of four layouts by checking login state,
 * AnalyticsConfig.currentValue() and DeviceInfo3.isEnabled() in that order. The factory helpers
 * either create a local fragment or get one through ARouter, and fall back to a placeholder
 * Fragment. setSelectedFragmentClassName stores a class name, and findSelectedTabIndex uses it
 * once to turn it into a tab position.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.fingertip.zjbz.nature.page.FingerTipFTFragment
import com.fingertip.zjbz.nature.page.FingerTipWallpaperFragment
import com.evnenor.mk.R
import com.dalritro.pipi.route.service.INatureTabHelper
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureAvatarFragment
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

object NatureTabProvider {
    
    /**
     * This is a one-shot value: empty means no tab was requested, and findSelectedTabIndex clears
     * it every time it reads it.
     */
    private var selectedFragmentClassName: String = ""

    /**
     * Each call creates new TabItem and fragment instances, so fragments are not shared between
     * calls. When the login check and the value match both hold, the first branch wins, ahead of
     * the DeviceInfo3 check.
     */
    fun getTabs(): ArrayList<TabItem> {
        return if (AppSettings.isLoggedIn() && StringDecoder.decode("") == AnalyticsConfig.currentValue()) {
            createDefaultTabs()
        } else if (AppSettings.isLoggedIn() && DeviceInfo3.isEnabled()) {
            getTabsFromHelper()
        } else if (AppSettings.isLoggedIn()) {
            // Logged-in layout: the home and mine tabs are always added. A middle tab is added
            // only when currentValue matches one of the when branches, so the list has two or
            // three items.
            ArrayList<TabItem>().apply {
                add(TabItem().apply {
                    title = StringDecoder.decode("")
                    fragment = createNatureHomeFragment()
                    selectedIcon = R.mipmap.cm9vi_
                    unselectedIcon = R.mipmap.cm9vt5
                })

                // Two values share the avatar tab, one value selects a routed tab, and any other
                // value adds nothing. For example, an unmatched value gives [home, mine].
                when (AnalyticsConfig.currentValue()) {
                    StringDecoder.decode(""), StringDecoder.decode("") -> {
                        add(TabItem().apply {
                            title = StringDecoder.decode("")
                            fragment = createNatureAvatarFragment()
                            selectedIcon = R.mipmap.cm9vr4
                            unselectedIcon = R.mipmap.cm9v2b
                        })
                    }
                    StringDecoder.decode("") -> {
                        add(TabItem().apply {
                            title = StringDecoder.decode("")
                            fragment = createRouterFragment()
                            selectedIcon = R.mipmap.cm9vr4
                            unselectedIcon = R.mipmap.cm9v2b
                        })
                    }
                }

                add(TabItem().apply {
                    title = StringDecoder.decode("")
                    fragment = createNatureMineFragment()
                    selectedIcon = R.mipmap.cm9vk1
                    unselectedIcon = R.mipmap.cm9vwy
                })
            }
        } else {
            // Logged-out layout: five fixed tabs built directly, with no routing and no fallbacks.
            ArrayList<TabItem>().apply {
                add(TabItem().apply {
                    title = StringDecoder.decode("")
                    fragment = MainFragment()
                    selectedIcon = R.mipmap.wvcc
                    unselectedIcon = R.mipmap.wvyb
                })

                add(TabItem().apply {
                    title = StringDecoder.decode("")
                    fragment = InteractFragment()
                    selectedIcon = R.mipmap.wv9v
                    unselectedIcon = R.mipmap.wvf4
                })

                add(TabItem().apply {
                    title = StringDecoder.decode("")
                    fragment = WidgetFragment()
                    selectedIcon = R.mipmap.jvi_
                    unselectedIcon = R.mipmap.jvt5
                })

                add(TabItem().apply {
                    title = StringDecoder.decode("")
                    fragment = ThemeFragment()
                    selectedIcon = R.mipmap.wv00
                    unselectedIcon = R.mipmap.wvhh
                })

                add(TabItem().apply {
                    title = StringDecoder.decode("")
                    fragment = MineFragment()
                    selectedIcon = R.mipmap.wvb0
                    unselectedIcon = R.mipmap.wvv6
                })
            }
        }
    }

    private fun createDefaultTabs(): ArrayList<TabItem> {
        return ArrayList<TabItem>().apply {
            add(TabItem().apply {
                title = StringDecoder.decode("")
                // A null navigation result falls back to the local fragment. The third tab falls
                // back to an empty Fragment.
                fragment = ARouter.getInstance().build(StringDecoder.decode("")).navigation() as Fragment?
                    ?: FingerTipWallpaperFragment()
                selectedIcon = R.mipmap.cm9vi_
                unselectedIcon = R.mipmap.cm9vt5
            })

            add(TabItem().apply {
                title = StringDecoder.decode("")
                fragment = ARouter.getInstance().build(StringDecoder.decode("")).navigation() as Fragment?
                    ?: FingerTipFTFragment()
                selectedIcon = R.mipmap.cm9vr4
                unselectedIcon = R.mipmap.cm9v2b
            })

            add(TabItem().apply {
                title = StringDecoder.decode("")
                fragment = ARouter.getInstance().build(StringDecoder.decode("")).navigation() as Fragment?
                    ?: Fragment()
                selectedIcon = R.mipmap.cm9vk1
                unselectedIcon = R.mipmap.cm9vwy
            })
        }
    }

    private fun createNatureHomeFragment(): Fragment {
        return if (AnalyticsConfig.currentValue() == StringDecoder.decode("")) {
            NatureHomeFragment().withCurrentPage(0)
        } else {
            // as? turns a null or non-Fragment result into null. That null falls back to an empty
            // Fragment, so the tab never gets a null fragment.
            ARouter.getInstance().build(StringDecoder.decode("")).navigation() as? Fragment 
                ?: Fragment()
        }
    }

    private fun createNatureAvatarFragment(): Fragment {
        return if (AnalyticsConfig.currentValue() == StringDecoder.decode("")) {
            NatureAvatarFragment()
        } else {
            ARouter.getInstance().build(StringDecoder.decode("")).navigation() as? Fragment 
                ?: Fragment()
        }
    }

    private fun createNatureMineFragment(): Fragment {
        return if (AnalyticsConfig.currentValue() == StringDecoder.decode("")) {
            NatureMineFragment()
        } else {
            ARouter.getInstance().build(StringDecoder.decode("")).navigation() as? Fragment 
                ?: Fragment()
        }
    }
    
    private fun createRouterFragment(): Fragment {
        return ARouter.getInstance().build(StringDecoder.decode("")).navigation() as? Fragment ?: Fragment()
    }

    private fun getTabsFromHelper(): ArrayList<TabItem> {
        // With no registered helper the result is an empty tab list. Null entries from the helper
        // are dropped and the rest are copied into a new ArrayList.
        val helper: INatureTabHelper = NatureTabHelperHolder.helper() ?: return ArrayList()
        return ArrayList(helper.getTabs().filterNotNull())
    }

    fun setSelectedFragmentClassName(className: String) {
        selectedFragmentClassName = className
    }

    fun findSelectedTabIndex(tabs: List<TabItem>): Int {
        // Reads and clears the name in one step. A second call without a new
        // setSelectedFragmentClassName finds nothing and returns 0.
        val className = selectedFragmentClassName.also {
            selectedFragmentClassName = ""
        }

        // Matches the exact runtime class name, so subclasses do not match. If several tabs share
        // a class, the first one wins, and tabs with a null fragment never match.
        val index = tabs.indexOfFirst { tab ->
            tab.fragment?.javaClass?.name == className
        }

        // A name that is unknown or already cleared maps to the first tab. For example, an
        // InteractFragment name with the logged-out tabs gives 1, and calling again gives 0.
        return if (index >= 0) index else 0
    }
}
