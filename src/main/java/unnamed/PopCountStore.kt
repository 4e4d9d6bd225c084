/*
 * Keeps a count of pops per key for the current date in shared preferences, stored as a PopRecord
 * serialized to JSON. recordPop reads the stored record and writes it back. If the record's date
 * differs from today's formatted date, the count restarts at 1; otherwise it goes up by one.
 * readPopCount returns the stored count only when its date matches today. Both methods format the
 * date with the same pattern, so the string comparison matches only while the formatted current
 * date is unchanged.
 */
package unnamed

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PopCountStore {

    data class PopRecord(
        var date: String = "",
        var popCount: Int = 0
    )

    @JvmField
    val TAG = StringDecoder.decode("")

    fun readPopCount(key: String): Int {
        val json = SPUtils.getInstance().getString(key)
        if (TextUtils.isEmpty(json)) {
            return 0
        }
        val record = GsonUtils.fromJson(json, PopRecord::class.java)
        val currentDate = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(Date())
        Tag.printTagged(StringDecoder.decode("") + record + StringDecoder.decode("") + currentDate)
        /**
         * A record from an earlier date reads as zero but is not rewritten here; the reset happens
         * only in recordPop.
         */
        return if (record.date == currentDate) {
            record.popCount
        } else {
            0
        }
    }

    fun recordPop(key: String) {
        val json = SPUtils.getInstance().getString(key)
        val currentDate = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(Date())
        var record: PopRecord? = if (TextUtils.isEmpty(json)) {
            PopRecord(currentDate, 1)
        } else {
            GsonUtils.fromJson(json, PopRecord::class.java)?.let { nonNullRecord ->
                Tag.printTagged(StringDecoder.decode("") + nonNullRecord + StringDecoder.decode("") + currentDate)
                if (nonNullRecord.date == currentDate) {
                    nonNullRecord.popCount += 1
                    nonNullRecord
                } else {
                    nonNullRecord.date = currentDate
                    nonNullRecord.popCount = 1
                    nonNullRecord
                }
            }
        }
        // Covers stored JSON that Gson parses to null, so a fresh record with a count of 1 is
        // written in that case too.
        if (record == null) {
            record = PopRecord(currentDate, 1)
        }
        SPUtils.getInstance().put(key, GsonUtils.toJson(record))
    }
}
