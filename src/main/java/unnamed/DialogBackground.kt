package unnamed

import com.lxj.xpopup.interfaces.SimpleCallback

/** The main page's dialog callback: keeps the popup library's default background handling. */
class DialogBackground : SimpleCallback()
