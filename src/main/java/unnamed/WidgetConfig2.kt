package unnamed

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.Gson

/**
 * A widget style the user made (Room entity of AppWidgetDatabase, read and written by RecordDaoImpl):
 * [code] is a WidgetType code, [category] the size bucket that picks the provider, [config] the
 * style's settings as JSON.
 */
@Keep
@Entity
data class WidgetConfig2(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var code: String = "",
    var name: String = "",
    var category: String = "",
    var config: String = "",
    var disabled: Int = 0,
    var status: Int = 0,
) : ExecAuthor {

    /** 0 free, 1 VIP, 2 free for now: set from the catalogue, not stored. */
    @Ignore
    var vipStatus: Int = 2

    fun getWidgetCode(): String = code

    override fun getExecId(): String = code

    override fun getExecVipFeatures(): Int = vipStatus

    fun <T> setConfigFromObject(obj: T) {
        config = Gson().toJson(obj)
    }

    fun hasConfig(): Boolean = config != StringDecoder.decode("")

    /** The settings of [config] as [clazz], or null while none are saved or they don't parse. */
    fun <T> parseConfig(clazz: Class<T>): T? {
        if (config.isBlank()) return null
        return try {
            Gson().fromJson(config, clazz)
        } catch (e: Exception) {
            null
        }
    }
}

/** Other names the widget edit panels give the same style record. */
typealias WidgetConfig = WidgetConfig2
typealias WidgetConfigParams = WidgetConfig2
typealias WidgetEditParams = WidgetConfig2
/** WidgetParams.kt, a second copy of this entity, stays out of the build (README). */
typealias WidgetParams = WidgetConfig2
