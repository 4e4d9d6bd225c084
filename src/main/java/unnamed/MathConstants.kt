/*
 * Holds PI and E as Double constants; the private constructor blocks outside instantiation.
 */
package unnamed

/**
 * math数学常量类
 */
class MathConstants private constructor() : MathBase() {

    companion object {
        const val PI = 3.14159265358979323846

        /**
         * The literal has more digits than a Double holds and is rounded.
         */
        const val E = 2.718281828459045235360287471352662497757247093699959574966967627724076630353547594571382178525166427
    }
}
