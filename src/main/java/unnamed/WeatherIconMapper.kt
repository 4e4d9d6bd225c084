/*
 * Turns a weather text into mipmap resource IDs for small, day and night icons, and into
 * normalized display text. Each method is a when over decoded string constants. Branches are
 * tested from top to bottom, so only the first one whose text equals the input applies, and later
 * constants are decoded only if earlier ones did not match. Input that matches no branch gets a
 * fixed default icon, or, for text, the caller's fallback. The object keeps no state, so its
 * results depend only on the arguments.
 */
package unnamed

import com.evnenor.mk.R

object WeatherIconMapper {
    /**
     * Several conditions share one icon: yq_z, yq63 and yqj6 each appear more than once. The
     * default yqj6 is also returned by explicit branches, so the result alone does not show
     * whether the input was recognised.
     */
    fun getSmallIconRes(weather: String): Int {
        return when (weather) {
            StringDecoder.decode("") -> R.mipmap.yq44
            StringDecoder.decode("") -> R.mipmap.yqcc
            StringDecoder.decode("") -> R.mipmap.yqv6
            StringDecoder.decode("") -> R.mipmap.yqb0
            StringDecoder.decode("") -> R.mipmap.yq63
            StringDecoder.decode("") -> R.mipmap.yqp4
            StringDecoder.decode("") -> R.mipmap.yqs0
            StringDecoder.decode("") -> R.mipmap.yq_z
            StringDecoder.decode("") -> R.mipmap.yq_z
            StringDecoder.decode("") -> R.mipmap.yq63
            StringDecoder.decode("") -> R.mipmap.yqhh
            StringDecoder.decode("") -> R.mipmap.yqe4
            StringDecoder.decode("") -> R.mipmap.yqj6
            StringDecoder.decode("") -> R.mipmap.yq34
            StringDecoder.decode("") -> R.mipmap.yqyb
            StringDecoder.decode("") -> R.mipmap.yqj6
            StringDecoder.decode("") -> R.mipmap.yq63
            StringDecoder.decode("") -> R.mipmap.yq00
            StringDecoder.decode("") -> R.mipmap.yqgc
            StringDecoder.decode("") -> R.mipmap.yqzz
            else -> R.mipmap.yqj6
        }
    }

    /**
     * Day icons use the cm5g set. Unmatched input returns cm5gnp, which is also the result of one
     * explicit branch.
     */
    fun getDayIconRes(weather: String): Int {
        return when (weather) {
            StringDecoder.decode("") -> R.mipmap.cm5gs0
            StringDecoder.decode("") -> R.mipmap.cm5gj6
            StringDecoder.decode("") -> R.mipmap.cm5g9v
            StringDecoder.decode("") -> R.mipmap.cm5gf4
            StringDecoder.decode("") -> R.mipmap.cm5gxb
            StringDecoder.decode("") -> R.mipmap.cm5gnp
            StringDecoder.decode("") -> R.mipmap.cm5gzz
            StringDecoder.decode("") -> R.mipmap.cm5g_z
            StringDecoder.decode("") -> R.mipmap.cm5gb0
            StringDecoder.decode("") -> R.mipmap.cm5ggc
            StringDecoder.decode("") -> R.mipmap.cm5ge4
            StringDecoder.decode("") -> R.mipmap.cm5gv6
            StringDecoder.decode("") -> R.mipmap.cm5gyb
            StringDecoder.decode("") -> R.mipmap.cm5gcc
            else -> R.mipmap.cm5gnp
        }
    }

    /**
     * Night icons mix the cm7x and cm5g sets. Some results, such as cm5g00 and cm7xu_, come from
     * more than one condition, and unmatched input gets cm7xoq.
     */
    fun getNightIconRes(weather: String): Int {
        return when (weather) {
            StringDecoder.decode("") -> R.mipmap.cm7xr4
            StringDecoder.decode("") -> R.mipmap.cm7xk1
            StringDecoder.decode("") -> R.mipmap.cm7xwy
            StringDecoder.decode("") -> R.mipmap.cm5gp4
            StringDecoder.decode("") -> R.mipmap.cm7xu_
            StringDecoder.decode("") -> R.mipmap.cm5ghh
            StringDecoder.decode("") -> R.mipmap.cm7x8r
            StringDecoder.decode("") -> R.mipmap.cm5g00
            StringDecoder.decode("") -> R.mipmap.cm5g00
            StringDecoder.decode("") -> R.mipmap.cm7xu_
            StringDecoder.decode("") -> R.mipmap.cm7xms
            StringDecoder.decode("") -> R.mipmap.cm7xls
            StringDecoder.decode("") -> R.mipmap.cm7xoq
            StringDecoder.decode("") -> R.mipmap.cm7xt5
            StringDecoder.decode("") -> R.mipmap.cm7xi_
            StringDecoder.decode("") -> R.mipmap.cm7xoq
            StringDecoder.decode("") -> R.mipmap.cm7xu_
            StringDecoder.decode("") -> R.mipmap.cm5g44
            StringDecoder.decode("") -> R.mipmap.cm7xa_
            StringDecoder.decode("") -> R.mipmap.cm5g34
            else -> R.mipmap.cm7xoq
        }
    }

    /**
     * The first branch maps three different inputs to one output, and each of the other branches
     * maps a single input. Unmatched input returns fallback unchanged, so the caller decides what
     * to show for unknown weather.
     */
    fun normalizeText(weather: String, fallback: String): String {
        return when (weather) {
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> fallback
        }
    }
}
