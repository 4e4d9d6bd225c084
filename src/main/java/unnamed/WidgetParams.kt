package unnamed

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.blankj.utilcode.util.GsonUtils

/**
 * 动态widget样式
 *
 * @param id
 * @param code 动态widget样式类型id
 * @param name 动态widget样式名
 * @param category 动态widget样式分类
 * @param config 配置json
 * @param vipStatus VIP状态
 * @param status 状态
 */
@Entity
data class WidgetParams(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,

    var code: String = "",

    var name: String = "",

    var category: String = "",

    var config: String = "",

    var vipStatus: Int = IntConstants.TYPE_TWO,

    var status: Int = IntConstants.TYPE_ZERO
) : ExecAuthor {

    // Room 使用主构造函数，此构造函数仅供代码中创建默认对象
    @Ignore
    constructor() : this(0)

    /**
     * Used as defaults: vipStatus starts at TYPE_TWO and status at TYPE_ZERO.
     */
    object IntConstants{
        const val TYPE_ZERO=0
        const val TYPE_ONE=1
        const val TYPE_TWO=2
    }
    object StringConstants {
        @JvmField
        val constantOne = StringDecoder.decode("")
        @JvmField
        val constantTwo = StringDecoder.decode("")
        @JvmField
        val constantThree = StringDecoder.decode("")
        @JvmField
        val constantFour = StringDecoder.decode("")
        @JvmField
        val constantFive = StringDecoder.decode("")
        @JvmField
        val constantSix = StringDecoder.decode("")
        @JvmField
        val constantSeven = StringDecoder.decode("")
    }

    /**
     * The same code string serves as both the exec id and the widget code.
     */
    override fun getExecId(): String = code

    override fun getExecVipFeatures(): Int = vipStatus

    fun getWidgetCode(): String = code

    /**
     * 将config字段反序列化为对应的对象
     *
     * @param [clazz] 所需要的class（例如 TypeAClass、TypeBClass）
     * @return 返回clazz类型的对象（例如 TypeAClass、TypeBClass对象），解析失败时返回null
     */
    fun <T> parseConfig(clazz: Class<T>): T? {
        return try {
            // Any parsing exception is logged and turned into a null result, so callers must
            // supply their own fallback.
            GsonUtils.fromJson(config, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Overwrites config completely; Gson serializes a null object as the text "null".
     */
    fun <T> setConfigFromObject(obj: T) {
        // 使用Gson将对象转换为JSON字符串
        val json: String = GsonUtils.toJson(obj)
        config = json
    }

    fun hasConfig(): Boolean {
        return config != StringDecoder.decode("")
    }

    override fun toString(): String {
        return StringDecoder.decode("") + id +
                StringDecoder.decode("") + code +
                StringDecoder.decode("") + name +
                StringDecoder.decode("") + category +
                StringDecoder.decode("") + config +
                StringDecoder.decode("") + vipStatus +
                StringDecoder.decode("") + status + ")"
    }
}
