/*
 * Holds string values, each produced by a single call to StringDecoder.decrypt, spread across
 * nested interfaces, along with one small group of int constants. Every field is implicitly public
 * static final, so each value is computed once and then shared by every reader. The decrypt calls
 * are not constant expressions, so the first read of any string field in a group initializes that
 * group alone and runs all of its decrypt calls in declaration order. The outer interface and each
 * nested interface initialize independently of one another. The IntConstants values are
 * compile-time constants and never trigger a decrypt call.
 */
package unnamed;

/**
 * String and integer constants, decoded through {@link StringDecoder} when each group is first used.
 */
public interface StringConstants {
    /**
     * This is the only string field at the outer level. Reading it initializes StringConstants
     * itself and no nested group. A class that implements StringConstants can use the simple name
     * encryptedString01 and will get this field, because fields of nested interfaces are not
     * inherited through the outer one. If the decrypt call throws, the first read fails with
     * ExceptionInInitializerError, and every later read of the same interface fails with
     * NoClassDefFoundError.
     */
    String encryptedString01 = StringDecoder.decrypt("");

    /**
     * Four fields. The names restart at encryptedString01 in every group, so callers must qualify
     * them. StringGroupA.encryptedString01 is a separate field from the outer encryptedString01
     * and from StringGroupB.encryptedString01, and each is filled by its own decrypt call.
     */
    interface StringGroupA {
        String encryptedString01 = StringDecoder.decrypt("");
        String encryptedString02 = StringDecoder.decrypt("");
        String encryptedString03 = StringDecoder.decrypt("");
        String encryptedString04 = StringDecoder.decrypt("");
    }

    /**
     * Eight fields. A read is never limited to the one field it asks for. For example, reading
     * StringGroupB.encryptedString05 first runs all eight decrypt calls, from 01 through 08, and
     * only then returns the fifth result. Later reads of any field in this group run no further
     * decrypt calls.
     */
    interface StringGroupB {
        String encryptedString01 = StringDecoder.decrypt("");
        String encryptedString02 = StringDecoder.decrypt("");
        String encryptedString03 = StringDecoder.decrypt("");
        String encryptedString04 = StringDecoder.decrypt("");
        String encryptedString05 = StringDecoder.decrypt("");
        String encryptedString06 = StringDecoder.decrypt("");
        String encryptedString07 = StringDecoder.decrypt("");
        String encryptedString08 = StringDecoder.decrypt("");
    }

    /**
     * Three fields, the fewest of any group. Its decrypt calls run only when code first reads one
     * of them, not when StringConstants or any sibling group is initialized.
     */
    interface StringGroupC {
        String encryptedString01 = StringDecoder.decrypt("");
        String encryptedString02 = StringDecoder.decrypt("");
        String encryptedString03 = StringDecoder.decrypt("");
    }

    /**
     * Five fields. Moving a field from this group to another changes which group's first read pays
     * for its decrypt call, and callers must then change the qualifier they use.
     */
    interface StringGroupD {
        String encryptedString01 = StringDecoder.decrypt("");
        String encryptedString02 = StringDecoder.decrypt("");
        String encryptedString03 = StringDecoder.decrypt("");
        String encryptedString04 = StringDecoder.decrypt("");
        String encryptedString05 = StringDecoder.decrypt("");
    }

    /**
     * Four fields, the same count as StringGroupA and StringGroupF. Equal counts and identical
     * field names do not make the values equal, because each field has its own decrypt call and
     * argument.
     */
    interface StringGroupE {
        String encryptedString01 = StringDecoder.decrypt("");
        String encryptedString02 = StringDecoder.decrypt("");
        String encryptedString03 = StringDecoder.decrypt("");
        String encryptedString04 = StringDecoder.decrypt("");
    }

    /**
     * Another group of four with its own initialization. The first read of StringGroupF runs these
     * four decrypt calls even if StringGroupE has never been touched.
     */
    interface StringGroupF {
        String encryptedString01 = StringDecoder.decrypt("");
        String encryptedString02 = StringDecoder.decrypt("");
        String encryptedString03 = StringDecoder.decrypt("");
        String encryptedString04 = StringDecoder.decrypt("");
    }

    /**
     * Sixteen fields. The first read anywhere in this group costs sixteen decrypt calls, in order
     * from 01 to 16.
     */
    interface StringGroupG {
        String encryptedString01 = StringDecoder.decrypt("");
        String encryptedString02 = StringDecoder.decrypt("");
        String encryptedString03 = StringDecoder.decrypt("");
        String encryptedString04 = StringDecoder.decrypt("");
        String encryptedString05 = StringDecoder.decrypt("");
        String encryptedString06 = StringDecoder.decrypt("");
        String encryptedString07 = StringDecoder.decrypt("");
        String encryptedString08 = StringDecoder.decrypt("");
        String encryptedString09 = StringDecoder.decrypt("");
        String encryptedString10 = StringDecoder.decrypt("");
        String encryptedString11 = StringDecoder.decrypt("");
        String encryptedString12 = StringDecoder.decrypt("");
        String encryptedString13 = StringDecoder.decrypt("");
        String encryptedString14 = StringDecoder.decrypt("");
        String encryptedString15 = StringDecoder.decrypt("");
        String encryptedString16 = StringDecoder.decrypt("");
    }

    /**
     * This group has 144 fields, by far the most. The first read of any one of them runs all 144
     * decrypt calls on the thread that touched the group first. Other threads that read the group
     * at the same time block until that initialization finishes. The suffixes are padded to two
     * digits up to 99 and then run from 100 to 144, so a plain text sort of the names puts
     * encryptedString100 before encryptedString11.
     */
    interface StringGroupH {
        String encryptedString01 = StringDecoder.decrypt("");
        String encryptedString02 = StringDecoder.decrypt("");
        String encryptedString03 = StringDecoder.decrypt("");
        String encryptedString04 = StringDecoder.decrypt("");
        String encryptedString05 = StringDecoder.decrypt("");
        String encryptedString06 = StringDecoder.decrypt("");
        String encryptedString07 = StringDecoder.decrypt("");
        String encryptedString08 = StringDecoder.decrypt("");
        String encryptedString09 = StringDecoder.decrypt("");
        String encryptedString10 = StringDecoder.decrypt("");
        String encryptedString11 = StringDecoder.decrypt("");
        String encryptedString12 = StringDecoder.decrypt("");
        String encryptedString13 = StringDecoder.decrypt("");
        String encryptedString14 = StringDecoder.decrypt("");
        String encryptedString15 = StringDecoder.decrypt("");
        String encryptedString16 = StringDecoder.decrypt("");
        String encryptedString17 = StringDecoder.decrypt("");
        String encryptedString18 = StringDecoder.decrypt("");
        String encryptedString19 = StringDecoder.decrypt("");
        String encryptedString20 = StringDecoder.decrypt("");
        String encryptedString21 = StringDecoder.decrypt("");
        String encryptedString22 = StringDecoder.decrypt("");
        String encryptedString23 = StringDecoder.decrypt("");
        String encryptedString24 = StringDecoder.decrypt("");
        String encryptedString25 = StringDecoder.decrypt("");
        String encryptedString26 = StringDecoder.decrypt("");
        String encryptedString27 = StringDecoder.decrypt("");
        String encryptedString28 = StringDecoder.decrypt("");
        String encryptedString29 = StringDecoder.decrypt("");
        String encryptedString30 = StringDecoder.decrypt("");
        String encryptedString31 = StringDecoder.decrypt("");
        String encryptedString32 = StringDecoder.decrypt("");
        String encryptedString33 = StringDecoder.decrypt("");
        String encryptedString34 = StringDecoder.decrypt("");
        String encryptedString35 = StringDecoder.decrypt("");
        String encryptedString36 = StringDecoder.decrypt("");
        String encryptedString37 = StringDecoder.decrypt("");
        String encryptedString38 = StringDecoder.decrypt("");
        String encryptedString39 = StringDecoder.decrypt("");
        String encryptedString40 = StringDecoder.decrypt("");
        String encryptedString41 = StringDecoder.decrypt("");
        String encryptedString42 = StringDecoder.decrypt("");
        String encryptedString43 = StringDecoder.decrypt("");
        String encryptedString44 = StringDecoder.decrypt("");
        String encryptedString45 = StringDecoder.decrypt("");
        String encryptedString46 = StringDecoder.decrypt("");
        String encryptedString47 = StringDecoder.decrypt("");
        String encryptedString48 = StringDecoder.decrypt("");
        String encryptedString49 = StringDecoder.decrypt("");
        String encryptedString50 = StringDecoder.decrypt("");
        String encryptedString51 = StringDecoder.decrypt("");
        String encryptedString52 = StringDecoder.decrypt("");
        String encryptedString53 = StringDecoder.decrypt("");
        String encryptedString54 = StringDecoder.decrypt("");
        String encryptedString55 = StringDecoder.decrypt("");
        String encryptedString56 = StringDecoder.decrypt("");
        String encryptedString57 = StringDecoder.decrypt("");
        String encryptedString58 = StringDecoder.decrypt("");
        String encryptedString59 = StringDecoder.decrypt("");
        String encryptedString60 = StringDecoder.decrypt("");
        String encryptedString61 = StringDecoder.decrypt("");
        String encryptedString62 = StringDecoder.decrypt("");
        String encryptedString63 = StringDecoder.decrypt("");
        String encryptedString64 = StringDecoder.decrypt("");
        String encryptedString65 = StringDecoder.decrypt("");
        String encryptedString66 = StringDecoder.decrypt("");
        String encryptedString67 = StringDecoder.decrypt("");
        String encryptedString68 = StringDecoder.decrypt("");
        String encryptedString69 = StringDecoder.decrypt("");
        String encryptedString70 = StringDecoder.decrypt("");
        String encryptedString71 = StringDecoder.decrypt("");
        String encryptedString72 = StringDecoder.decrypt("");
        String encryptedString73 = StringDecoder.decrypt("");
        String encryptedString74 = StringDecoder.decrypt("");
        String encryptedString75 = StringDecoder.decrypt("");
        String encryptedString76 = StringDecoder.decrypt("");
        String encryptedString77 = StringDecoder.decrypt("");
        String encryptedString78 = StringDecoder.decrypt("");
        String encryptedString79 = StringDecoder.decrypt("");
        String encryptedString80 = StringDecoder.decrypt("");
        String encryptedString81 = StringDecoder.decrypt("");
        String encryptedString82 = StringDecoder.decrypt("");
        String encryptedString83 = StringDecoder.decrypt("");
        String encryptedString84 = StringDecoder.decrypt("");
        String encryptedString85 = StringDecoder.decrypt("");
        String encryptedString86 = StringDecoder.decrypt("");
        String encryptedString87 = StringDecoder.decrypt("");
        String encryptedString88 = StringDecoder.decrypt("");
        String encryptedString89 = StringDecoder.decrypt("");
        String encryptedString90 = StringDecoder.decrypt("");
        String encryptedString91 = StringDecoder.decrypt("");
        String encryptedString92 = StringDecoder.decrypt("");
        String encryptedString93 = StringDecoder.decrypt("");
        String encryptedString94 = StringDecoder.decrypt("");
        String encryptedString95 = StringDecoder.decrypt("");
        String encryptedString96 = StringDecoder.decrypt("");
        String encryptedString97 = StringDecoder.decrypt("");
        String encryptedString98 = StringDecoder.decrypt("");
        String encryptedString99 = StringDecoder.decrypt("");
        String encryptedString100 = StringDecoder.decrypt("");
        String encryptedString101 = StringDecoder.decrypt("");
        String encryptedString102 = StringDecoder.decrypt("");
        String encryptedString103 = StringDecoder.decrypt("");
        String encryptedString104 = StringDecoder.decrypt("");
        String encryptedString105 = StringDecoder.decrypt("");
        String encryptedString106 = StringDecoder.decrypt("");
        String encryptedString107 = StringDecoder.decrypt("");
        String encryptedString108 = StringDecoder.decrypt("");
        String encryptedString109 = StringDecoder.decrypt("");
        String encryptedString110 = StringDecoder.decrypt("");
        String encryptedString111 = StringDecoder.decrypt("");
        String encryptedString112 = StringDecoder.decrypt("");
        String encryptedString113 = StringDecoder.decrypt("");
        String encryptedString114 = StringDecoder.decrypt("");
        String encryptedString115 = StringDecoder.decrypt("");
        String encryptedString116 = StringDecoder.decrypt("");
        String encryptedString117 = StringDecoder.decrypt("");
        String encryptedString118 = StringDecoder.decrypt("");
        String encryptedString119 = StringDecoder.decrypt("");
        String encryptedString120 = StringDecoder.decrypt("");
        String encryptedString121 = StringDecoder.decrypt("");
        String encryptedString122 = StringDecoder.decrypt("");
        String encryptedString123 = StringDecoder.decrypt("");
        String encryptedString124 = StringDecoder.decrypt("");
        String encryptedString125 = StringDecoder.decrypt("");
        String encryptedString126 = StringDecoder.decrypt("");
        String encryptedString127 = StringDecoder.decrypt("");
        String encryptedString128 = StringDecoder.decrypt("");
        String encryptedString129 = StringDecoder.decrypt("");
        String encryptedString130 = StringDecoder.decrypt("");
        String encryptedString131 = StringDecoder.decrypt("");
        String encryptedString132 = StringDecoder.decrypt("");
        String encryptedString133 = StringDecoder.decrypt("");
        String encryptedString134 = StringDecoder.decrypt("");
        String encryptedString135 = StringDecoder.decrypt("");
        String encryptedString136 = StringDecoder.decrypt("");
        String encryptedString137 = StringDecoder.decrypt("");
        String encryptedString138 = StringDecoder.decrypt("");
        String encryptedString139 = StringDecoder.decrypt("");
        String encryptedString140 = StringDecoder.decrypt("");
        String encryptedString141 = StringDecoder.decrypt("");
        String encryptedString142 = StringDecoder.decrypt("");
        String encryptedString143 = StringDecoder.decrypt("");
        /**
         * Last field of StringGroupH. If a field is added after it, the decrypt call for that
         * field runs last, after the other 144, during the group's first read.
         */
        String encryptedString144 = StringDecoder.decrypt("");
    }

    /**
     * Every initializer here is an int literal, which makes each field a compile-time constant.
     * The compiler copies the value into each class that reads it. Reading these fields therefore
     * never initializes IntConstants and never calls the decoder, and changing a value requires
     * recompiling every class that reads it.
     */
    interface IntConstants {
        /**
         * The seven fields cover every value from 0 to 6 exactly once. Their declaration order
         * does not follow numeric order, but because each is a literal, the order has no effect.
         */
        int value0 = 0x0;
        /**
         * The hex literals equal their decimal values, and each name's digit matches its value.
         * For example, value5 holds 0x5, which is 5, and value6 holds 0x6, which is 6.
         */
        int value5 = 0x5;
        int value3 = 0x3;
        int value2 = 0x2;
        int value6 = 0x6;
        int value1 = 0x1;
        /**
         * Last int constant, 0x4, which is 4. With value4 included, the set 0, 5, 3, 2, 6, 1, 4
         * has no gaps and no duplicates.
         */
        int value4 = 0x4;
    }

    /**
     * Twenty-seven fields. This group is declared after IntConstants, but textual position among
     * the nested interfaces does not set initialization order. StringGroupI initializes only when
     * one of its own fields is first read.
     */
    interface StringGroupI {
        String encryptedString01 = StringDecoder.decrypt("");
        String encryptedString02 = StringDecoder.decrypt("");
        String encryptedString03 = StringDecoder.decrypt("");
        String encryptedString04 = StringDecoder.decrypt("");
        String encryptedString05 = StringDecoder.decrypt("");
        String encryptedString06 = StringDecoder.decrypt("");
        String encryptedString07 = StringDecoder.decrypt("");
        String encryptedString08 = StringDecoder.decrypt("");
        String encryptedString09 = StringDecoder.decrypt("");
        String encryptedString10 = StringDecoder.decrypt("");
        String encryptedString11 = StringDecoder.decrypt("");
        String encryptedString12 = StringDecoder.decrypt("");
        String encryptedString13 = StringDecoder.decrypt("");
        String encryptedString14 = StringDecoder.decrypt("");
        String encryptedString15 = StringDecoder.decrypt("");
        String encryptedString16 = StringDecoder.decrypt("");
        String encryptedString17 = StringDecoder.decrypt("");
        String encryptedString18 = StringDecoder.decrypt("");
        String encryptedString19 = StringDecoder.decrypt("");
        String encryptedString20 = StringDecoder.decrypt("");
        String encryptedString21 = StringDecoder.decrypt("");
        String encryptedString22 = StringDecoder.decrypt("");
        String encryptedString23 = StringDecoder.decrypt("");
        String encryptedString24 = StringDecoder.decrypt("");
        String encryptedString25 = StringDecoder.decrypt("");
        String encryptedString26 = StringDecoder.decrypt("");
        String encryptedString27 = StringDecoder.decrypt("");
    }

    /**
     * Twenty-five fields, in the last group. Like every other string group, its first read runs
     * all of its decrypt calls before any of its values can be used.
     */
    interface StringGroupJ {
        String encryptedString01 = StringDecoder.decrypt("");
        String encryptedString02 = StringDecoder.decrypt("");
        String encryptedString03 = StringDecoder.decrypt("");
        String encryptedString04 = StringDecoder.decrypt("");
        String encryptedString05 = StringDecoder.decrypt("");
        String encryptedString06 = StringDecoder.decrypt("");
        String encryptedString07 = StringDecoder.decrypt("");
        String encryptedString08 = StringDecoder.decrypt("");
        String encryptedString09 = StringDecoder.decrypt("");
        String encryptedString10 = StringDecoder.decrypt("");
        String encryptedString11 = StringDecoder.decrypt("");
        String encryptedString12 = StringDecoder.decrypt("");
        String encryptedString13 = StringDecoder.decrypt("");
        String encryptedString14 = StringDecoder.decrypt("");
        String encryptedString15 = StringDecoder.decrypt("");
        String encryptedString16 = StringDecoder.decrypt("");
        String encryptedString17 = StringDecoder.decrypt("");
        String encryptedString18 = StringDecoder.decrypt("");
        String encryptedString19 = StringDecoder.decrypt("");
        String encryptedString20 = StringDecoder.decrypt("");
        String encryptedString21 = StringDecoder.decrypt("");
        String encryptedString22 = StringDecoder.decrypt("");
        String encryptedString23 = StringDecoder.decrypt("");
        String encryptedString24 = StringDecoder.decrypt("");
        /**
         * Last field of the last group. Adding a field after it adds one more decrypt call to the
         * first read of StringGroupJ and does not change any other group.
         */
        String encryptedString25 = StringDecoder.decrypt("");
    }
}
