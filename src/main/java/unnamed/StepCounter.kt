/*
 * Stores the step count for a day as one preference string, with the day and the count joined by a
 * separator. It reads the count back only when that day is today.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

object StepCounter {
    private val spName = StringDecoder.decode("")
    private val stepKey = StringDecoder.decode("")
    private val separator = StringDecoder.decode("")

    @JvmStatic
    fun getTodaySteps():Int{
        val sf= SimpleDateFormat(StringDecoder.decode(""),Locale.getDefault())
        val today = SPUtils.getInstance(spName).getString(stepKey)?:return 0
        val data = today.split(separator)
        // A value with no separator yields 0, as does a count below that does not parse as an
        // integer.
        if(data.size<2){
            return 0
        }
        return if(TimeUtils.isToday(data[0],sf)){
            data[1].toIntOrNull() ?: 0
        }else{
            0
        }
    }
    @JvmStatic
    fun saveSteps(day:String,step:Int){
        val content = "$day$separator$step"
        SPUtils.getInstance(spName).put(stepKey,content)
    }
}
