/*
 * Holds shared constants for the program: the platform path separator, strings produced by
 * StringDecoder.decode, and many small groups of integer codes, each group being its own nested
 * interface. There are no methods, so callers read values by qualified name, such as
 * PathConstants.IntGroup06.C04, or by implementing the interface. The int fields are compile-time
 * constants that javac copies into each class that reads them, so a changed number reaches a
 * caller only after that caller is recompiled. The string fields are not compile-time constants
 * and are read from the interface at run time once it has been initialized.
 */
package unnamed;

import java.io.File;

/**
 * Every field here is implicitly public static final and every nested interface implicitly public
 * static, so the written modifiers add nothing. Reading C01, C02 or C03 initializes only this
 * outer interface, running its initializers in textual order: the two decode calls and then the
 * separator read. Reading a nested group initializes only that group.
 */
public interface PathConstants {
    /**
     * C01 and C02 take whatever StringDecoder.decode returns at initialization, so they are not
     * compile-time constants and cannot be used as case labels in a switch.
     */
    static final String C01 = StringDecoder.decode("");
    static final String C02 = StringDecoder.decode("");
    /**
     * File.separator is "/" on Unix-like systems and "\" on Windows, and because it is read at run
     * time it reflects the machine running the code, not the one that compiled it.
     */
    static final String C03 = File.separator;

    /**
     * The groups reuse the names C01, C03 and so on, so a class implementing both PathConstants
     * and a group that also declares C01 cannot use the bare name C01, because the reference is
     * ambiguous and will not compile; qualify it with the group name.
     */
    interface StringGroup01 {
        static final String C01 = StringDecoder.decode("");
        static final String C03 = StringDecoder.decode("");
    }

    /**
     * The numeric suffix does not give the value here: C03 is 2 and C02 is 3. IntGroup03,
     * IntGroup05, IntGroup28 and IntGroup33 repeat exactly this 1, 2, 3 layout.
     */
    interface IntGroup01 {
        static final int C01 = 1;
        static final int C02 = 3;
        static final int C03 = 2;
    }

    interface StringGroup02 {
        static final String C01 = StringDecoder.decode("");
        static final String C03 = StringDecoder.decode("");
    }

    interface IntGroup02 {
        static final int C01 = 1;
        static final int C03 = 2;
    }

    interface IntGroup03 {
        static final int C01 = 1;
        static final int C02 = 3;
        static final int C03 = 2;
    }

    interface IntGroup04 {
        static final int C01 = 1;
    }

    interface IntGroup05 {
        static final int C01 = 1;
        static final int C02 = 3;
        static final int C03 = 2;
    }

    /**
     * The values run C01=1, C03=2, C02=3, C05=4, C07=5, C04=6, C06=9, so no member holds 7 or 8; a
     * range check from 1 to 9 would admit values that match no name.
     */
    interface IntGroup06 {
        static final int C01 = 1;
        static final int C04 = 6;
        static final int C05 = 4;
        static final int C02 = 3;
        static final int C06 = 9;
        static final int C03 = 2;
        static final int C07 = 5;
    }

    interface IntGroup07 {
        static final int C01 = 1;
        static final int C04 = 12;
        static final int C05 = 4;
        static final int C02 = 3;
        static final int C03 = 2;
        static final int C07 = 8;
    }

    interface IntGroup08 {
        static final int C01 = 1;
        static final int C04 = 6;
        static final int C05 = 4;
        static final int C02 = 3;
        static final int C06 = 12;
        static final int C03 = 2;
        static final int C07 = 5;
    }

    interface IntGroup09 {
        static final int C01 = 1;
        static final int C04 = 10;
        static final int C05 = 4;
        static final int C02 = 3;
        static final int C06 = 8;
        static final int C03 = 2;
        static final int C07 = 9;
    }

    interface IntGroup10 {
        static final int C01 = 1;
        static final int C02 = 4;
        static final int C03 = 2;
    }

    interface IntGroup11 {
        static final int C01 = 1;
        static final int C04 = 12;
        static final int C05 = 8;
        static final int C02 = 4;
        static final int C03 = 2;
        static final int C07 = 9;
    }

    interface IntGroup12 {
        static final int C01 = 1;
        static final int C04 = 6;
        static final int C05 = 2;
        static final int C02 = 5;
        static final int C06 = 3;
        /**
         * Deprecated, so any use draws a compiler warning; -1 lies outside the 1 to 6 covered by
         * the other members of this group and is the only negative value in the file.
         */
        @Deprecated
        static final int C03 = -1;
        static final int C07 = 4;
    }

    interface IntGroup13 {
        static final int C01 = 1;
        static final int C04 = 9;
        static final int C05 = 5;
        static final int C02 = 4;
        static final int C06 = 12;
        static final int C03 = 2;
        static final int C07 = 8;
    }

    /**
     * Only three members with values 1, 6 and 8, so this group is not contiguous like most others.
     */
    interface IntGroup14 {
        static final int C01 = 1;
        static final int C02 = 8;
        static final int C03 = 6;
    }

    interface IntGroup15 {
        static final int C01 = 1;
        static final int C02 = 4;
        static final int C03 = 2;
    }

    interface IntGroup16 {
        static final int C01 = 1;
        static final int C04 = 6;
        static final int C05 = 4;
        static final int C02 = 3;
        static final int C06 = 7;
        static final int C03 = 2;
        static final int C07 = 5;
    }

    /**
     * The four decode calls run once, when this group is first accessed, independently of the
     * outer interface and of every other group.
     */
    interface StringGroup03 {
        static final String C01 = StringDecoder.decode("");
        static final String C03 = StringDecoder.decode("");
        static final String C02 = StringDecoder.decode("");
        static final String C05 = StringDecoder.decode("");
    }

    interface StringGroup04 {
        static final String C01 = StringDecoder.decode("");
        static final String C03 = StringDecoder.decode("");
        static final String C02 = StringDecoder.decode("");
    }

    interface IntGroup17 {
        static final int C01 = 1;
        static final int C05 = 4;
        static final int C02 = 3;
        static final int C03 = 2;
    }

    /**
     * The only group whose C01 is 0; every other group gives C01 the value 1, except IntGroup37
     * (2) and IntGroup39 (3).
     */
    interface IntGroup18 {
        static final int C01 = 0;
        static final int C03 = 1;
    }

    interface IntGroup19 {
        static final int C01 = 1;
        static final int C04 = 8;
        static final int C05 = 5;
        static final int C02 = 4;
        static final int C03 = 3;
        static final int C07 = 6;
    }

    interface IntGroup20 {
        static final int C01 = 1;
    }

    interface IntGroup21 {
        static final int C01 = 1;
    }

    interface IntGroup22 {
        static final int C01 = 1;
        static final int C05 = 4;
        static final int C02 = 3;
        static final int C03 = 2;
    }

    interface IntGroup23 {
        static final int C01 = 1;
        static final int C04 = 6;
        static final int C05 = 4;
        static final int C02 = 3;
        static final int C06 = 7;
        static final int C03 = 2;
        static final int C07 = 5;
    }

    interface IntGroup24 {
        static final int C01 = 1;
        static final int C05 = 4;
        static final int C02 = 3;
        static final int C03 = 2;
    }

    interface IntGroup25 {
        static final int C01 = 1;
        static final int C04 = 6;
        static final int C05 = 4;
        static final int C02 = 3;
        static final int C03 = 2;
        static final int C07 = 5;
    }

    interface IntGroup26 {
        static final int C01 = 1;
        static final int C05 = 4;
        static final int C02 = 3;
        static final int C03 = 2;
    }

    /**
     * Twelve members covering 1 through 13 with 8 absent, for example C07=5 and C08=9, so no name
     * corresponds to the value 8.
     */
    interface IntGroup27 {
        static final int C01 = 1;
        static final int C04 = 6;
        static final int C05 = 4;
        static final int C08 = 9;
        static final int C10 = 11;
        static final int C12 = 13;
        static final int C02 = 3;
        static final int C09 = 10;
        static final int C06 = 7;
        static final int C03 = 2;
        static final int C07 = 5;
        static final int C11 = 12;
    }

    interface IntGroup28 {
        static final int C01 = 1;
        static final int C02 = 3;
        static final int C03 = 2;
    }

    interface IntGroup29 {
        static final int C01 = 1;
        static final int C04 = 7;
        static final int C05 = 4;
        static final int C02 = 3;
        static final int C06 = 6;
        static final int C03 = 2;
        static final int C07 = 5;
    }

    interface IntGroup30 {
        static final int C01 = 1;
        static final int C04 = 6;
        static final int C05 = 4;
        static final int C02 = 3;
        static final int C03 = 2;
        static final int C07 = 5;
    }

    interface IntGroup31 {
        static final int C01 = 1;
        static final int C04 = 6;
        static final int C05 = 4;
        static final int C02 = 3;
        static final int C03 = 2;
        static final int C07 = 5;
    }

    interface IntGroup32 {
        static final int C01 = 1;
        static final int C04 = 6;
        static final int C05 = 4;
        static final int C02 = 3;
        static final int C03 = 2;
        static final int C07 = 5;
    }

    interface IntGroup33 {
        static final int C01 = 1;
        static final int C02 = 3;
        static final int C03 = 2;
    }

    interface IntGroup34 {
        static final int C01 = 1;
        static final int C03 = 2;
    }

    interface IntGroup35 {
        static final int C01 = 1;
        static final int C05 = 4;
        static final int C02 = 3;
        static final int C03 = 2;
        static final int C07 = 5;
    }

    /**
     * C04 and the deprecated C07 both hold 5, so a value of 5 matches either name, and the two
     * cannot both be case labels in one switch.
     */
    interface IntGroup36 {
        static final int C01 = 1;
        static final int C04 = 5;
        static final int C05 = 4;
        /**
         * C08, C02 and C07 are deprecated and warn on use, but they keep their values and still
         * compile into callers.
         */
        @Deprecated
        static final int C08 = 7;
        static final int C10 = 9;
        static final int C12 = 11;
        @Deprecated
        static final int C02 = 3;
        static final int C09 = 8;
        static final int C06 = 6;
        static final int C03 = 2;
        @Deprecated
        static final int C07 = 5;
        static final int C11 = 10;
    }

    /**
     * Starts at 2 rather than 1 and reaches 18, with 16 and 17 unused; C02 (9) and C06 (7) are
     * deprecated.
     */
    interface IntGroup37 {
        static final int C01 = 2;
        static final int C04 = 6;
        static final int C05 = 4;
        static final int C08 = 8;
        static final int C13 = 14;
        static final int C10 = 11;
        static final int C12 = 13;
        @Deprecated
        static final int C02 = 9;
        static final int C09 = 10;
        @Deprecated
        static final int C06 = 7;
        static final int C03 = 3;
        static final int C15 = 18;
        static final int C14 = 15;
        static final int C07 = 5;
        static final int C11 = 12;
    }

    /**
     * The largest int group: 19 members spread over 1 to 29, with 3, 9, 10, 11, 13, 14, 18, 19, 24
     * and 28 unused. Suffixes are far from values, for example C06=22 while C07=6, so look each
     * value up by name.
     */
    interface IntGroup38 {
        static final int C01 = 1;
        static final int C04 = 7;
        static final int C05 = 5;
        static final int C08 = 8;
        static final int C13 = 20;
        static final int C16 = 26;
        static final int C10 = 15;
        static final int C12 = 17;
        static final int C02 = 4;
        static final int C18 = 27;
        static final int C09 = 12;
        static final int C06 = 22;
        static final int C03 = 2;
        static final int C17 = 25;
        static final int C15 = 23;
        static final int C14 = 21;
        static final int C07 = 6;
        static final int C19 = 29;
        static final int C11 = 16;
    }

    /**
     * Starts at 3 and has twelve members: 3 and 5 through 13, then 22 for C04 and 23 for C12; 4 is
     * unused.
     */
    interface IntGroup39 {
        static final int C01 = 3;
        static final int C04 = 22;
        static final int C05 = 7;
        static final int C08 = 10;
        static final int C10 = 12;
        static final int C12 = 23;
        static final int C02 = 6;
        static final int C09 = 11;
        static final int C06 = 9;
        static final int C03 = 5;
        static final int C07 = 8;
        static final int C11 = 13;
    }

    /**
     * The 27 decode calls run in the listed order (C01, C03, C02, C05, C07, C04, C06, then C08
     * onward), not in suffix order. If any call throws, the group fails with
     * ExceptionInInitializerError, the remaining fields stay unset, and later reads throw
     * NoClassDefFoundError.
     */
    interface StringGroup05 {
        static final String C01 = StringDecoder.decode("");
        static final String C03 = StringDecoder.decode("");
        /**
         * Deprecated, so reads warn at compile time, but its decode call still runs whenever this
         * group is initialized.
         */
        @Deprecated
        static final String C02 = StringDecoder.decode("");
        static final String C05 = StringDecoder.decode("");
        static final String C07 = StringDecoder.decode("");
        static final String C04 = StringDecoder.decode("");
        static final String C06 = StringDecoder.decode("");
        static final String C08 = StringDecoder.decode("");
        static final String C09 = StringDecoder.decode("");
        static final String C10 = StringDecoder.decode("");
        static final String C11 = StringDecoder.decode("");
        static final String C12 = StringDecoder.decode("");
        static final String C13 = StringDecoder.decode("");
        static final String C14 = StringDecoder.decode("");
        static final String C15 = StringDecoder.decode("");
        static final String C16 = StringDecoder.decode("");
        static final String C17 = StringDecoder.decode("");
        static final String C18 = StringDecoder.decode("");
        static final String C19 = StringDecoder.decode("");
        static final String C20 = StringDecoder.decode("");
        static final String C21 = StringDecoder.decode("");
        static final String C22 = StringDecoder.decode("");
        static final String C23 = StringDecoder.decode("");
        static final String C24 = StringDecoder.decode("");
        static final String C25 = StringDecoder.decode("");
        static final String C26 = StringDecoder.decode("");
        static final String C27 = StringDecoder.decode("");
    }

    /**
     * This group and the next each hold two members and initialize separately, so reading
     * StringGroup06.C01 does not run the decode calls of StringGroup07.
     */
    interface StringGroup06 {
        static final String C01 = StringDecoder.decode("");
        static final String C03 = StringDecoder.decode("");
    }

    interface StringGroup07 {
        static final String C01 = StringDecoder.decode("");
        static final String C03 = StringDecoder.decode("");
    }

    /**
     * Eighteen members, C01 to C18, each declared once and initialized in the listed order, with
     * C03 before C02 and C07 before C04, like StringGroup05.
     */
    interface StringGroup08 {
        static final String C01 = StringDecoder.decode("");
        static final String C03 = StringDecoder.decode("");
        static final String C02 = StringDecoder.decode("");
        static final String C05 = StringDecoder.decode("");
        static final String C07 = StringDecoder.decode("");
        static final String C04 = StringDecoder.decode("");
        static final String C06 = StringDecoder.decode("");
        static final String C08 = StringDecoder.decode("");
        static final String C09 = StringDecoder.decode("");
        static final String C10 = StringDecoder.decode("");
        static final String C11 = StringDecoder.decode("");
        static final String C12 = StringDecoder.decode("");
        static final String C13 = StringDecoder.decode("");
        static final String C14 = StringDecoder.decode("");
        static final String C15 = StringDecoder.decode("");
        static final String C16 = StringDecoder.decode("");
        static final String C17 = StringDecoder.decode("");
        static final String C18 = StringDecoder.decode("");
    }
}
