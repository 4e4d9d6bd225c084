/*
 * Holds 44 string values, each produced by StringDecoder.decode when the object StringLabels is
 * first used. The initializers run once, top to bottom in declaration order. If one decode throws,
 * the whole object fails to initialize and no label is available. Every label except constant07 is
 * marked @JvmField, so Java code reads it as a plain static field of StringLabels with no getter
 * call. All fields are val, so each value is fixed for the life of the process once it has been
 * computed.
 */
package unnamed

object StringLabels {

    @JvmField
    val constant01 = StringDecoder.decode("")
    @JvmField
    val constant02 = StringDecoder.decode("")
    @JvmField
    val constant03 = StringDecoder.decode("")
    @JvmField
    val constant04 = StringDecoder.decode("")
    @JvmField
    val constant05 = StringDecoder.decode("")
    @JvmField
    val constant06 = StringDecoder.decode("")

    private val constant07 = StringDecoder.decode("")
    @JvmField
    val constant08 = StringDecoder.decode("")
    @JvmField
    val constant09 = StringDecoder.decode("")
    @JvmField
    val constant10 = StringDecoder.decode("")
    @JvmField
    val constant11 = StringDecoder.decode("")
    @JvmField
    val constant12 = StringDecoder.decode("")
    @JvmField
    val constant13 = StringDecoder.decode("")
    @JvmField
    val constant14 = StringDecoder.decode("")
    @JvmField
    val constant15 = StringDecoder.decode("")
    @JvmField
    val constant16 = StringDecoder.decode("")
    @JvmField
    val constant17 = StringDecoder.decode("")
    @JvmField
    val constant18 = StringDecoder.decode("")
    @JvmField
    val constant19 = StringDecoder.decode("")
    @JvmField
    val constant20 = StringDecoder.decode("")
    @JvmField
    val constant21 = StringDecoder.decode("")
    @JvmField
    val constant22 = StringDecoder.decode("")
    @JvmField
    val constant23 = StringDecoder.decode("")
    @JvmField
    val constant24 = StringDecoder.decode("")
    @JvmField
    val constant25 = StringDecoder.decode("")
    @JvmField
    val constant26 = StringDecoder.decode("")
    @JvmField
    val constant27 = StringDecoder.decode("")
    @JvmField
    val constant28 = StringDecoder.decode("")
    @JvmField
    val constant29 = StringDecoder.decode("")
    @JvmField
    val constant30 = StringDecoder.decode("")
    @JvmField
    val constant31 = StringDecoder.decode("")
    @JvmField
    val constant32 = StringDecoder.decode("")
    @JvmField
    val constant33 = StringDecoder.decode("")
    @JvmField
    val constant34 = StringDecoder.decode("")
    @JvmField
    val constant35 = StringDecoder.decode("")
    @JvmField
    val constant36 = StringDecoder.decode("")
    @JvmField
    val constant37 = StringDecoder.decode("")
    @JvmField
    val constant38 = StringDecoder.decode("")
    @JvmField
    val constant39 = StringDecoder.decode("")
    @JvmField
    val constant40 = StringDecoder.decode("")
    @JvmField
    val constant41 = StringDecoder.decode("")
    @JvmField
    val constant42 = StringDecoder.decode("")
    @JvmField
    val constant43 = StringDecoder.decode("")
    /**
     * Any new label that reads another label must be declared after it, because a field declared
     * later is still null while earlier initializers run.
     */
    @JvmField
    val constant44 = StringDecoder.decode("")
}
