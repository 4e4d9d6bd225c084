/*
 * Keeps the label settings in one map keyed by setting name, one setter per key; the two labels
 * are rebuilt from prefix, title or subtitle, and suffix each time they are read.
 */
package unnamed

/**
 * The settings of the case-number label that the mine pages show, set once by the application
 * (MainApplication.configureUiDefaults), and the label texts made from them: the default one from
 * the title, the special one (special channel, company account) from the subtitle.
 */
object LabelText {
    /**
     * Holds values of mixed types: Strings for the text keys, a Boolean for enabled and an Int for
     * maxLength.
     */
    private val settings = HashMap<String, Any>()

    /**
     * Computed on every read, so a later setter changes the next label; e.g. prefix "A", title "B"
     * and no suffix give "AB".
     */
    val defaultLabel: String get() = text("prefix") + text("title") + text("suffix")
    val specialLabel: String get() = text("prefix") + text("subtitle") + text("suffix")

    /**
     * A logged-in user gets the subtitle-based label and a guest gets the title-based one.
     */
    fun loggedInLabel(): String = specialLabel
    fun guestLabel(): String = defaultLabel

    /**
     * A missing key, or one holding a non-String such as maxLength, reads as empty, so an unset
     * part drops out of the label.
     */
    private fun text(key: String): String = settings[key] as? String ?: ""

    fun setEnabled(enabled: Boolean) { settings["enabled"] = enabled }
    fun setTargetActivity(className: String) { settings["targetActivity"] = className }
    fun setTitle(title: String) { settings["title"] = title }
    fun setMaxLength(maxLength: Int) { settings["maxLength"] = maxLength }
    fun setHint(hint: String) { settings["hint"] = hint }
    fun setSubtitle(subtitle: String) { settings["subtitle"] = subtitle }
    fun setFooter(footer: String) { settings["footer"] = footer }
    fun setPrefix(prefix: String) { settings["prefix"] = prefix }
    fun setSuffix(suffix: String) { settings["suffix"] = suffix }
    fun setColor(color: String) { settings["color"] = color }
    fun setBackground(background: String) { settings["background"] = background }
    fun setIcon(icon: String) { settings["icon"] = icon }
    fun setFont(font: String) { settings["font"] = font }
    fun setTextSize(textSize: String) { settings["textSize"] = textSize }
    fun setTextColor(textColor: String) { settings["textColor"] = textColor }
    fun setStyle(style: String) { settings["style"] = style }
    fun setAlign(align: String) { settings["align"] = align }
    fun setWeight(weight: String) { settings["weight"] = weight }
    fun setShadow(shadow: String) { settings["shadow"] = shadow }
    fun setDecoration(decoration: String) { settings["decoration"] = decoration }
    fun setPadding(padding: String) { settings["padding"] = padding }
}
