/*
 * Sorts a loaded ad into one of two fixed result strings, or null, by searching its text for
 * keywords held in two static sets. checkAd reads the ad data's content first and its description
 * second, logging each. For each non-empty text it calls containsBlockedKeyword before
 * containsSuspiciousKeyword. A blocked match therefore beats a suspicious one within the same
 * text, and any match in the content beats anything in the description. Both helpers read the
 * shared keyword sets, which initKeywords builds the first time either helper finds its set null;
 * the sets then persist for the life of the class.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * All state is static and the class is never instantiated in the shown code, so every caller
 * shares the same keyword sets and result strings.
 */
public class AdContentFilter {

    /**
     * Stays null until initKeywords runs. A substring hit against any member makes checkAd return
     * blockedResult, and this set is consulted before suspiciousKeywords for each text.
     */
    private static CopyOnWriteArraySet<String> blockedKeywords;
    /**
     * Stays null until initKeywords runs. It is consulted only after the blocked set found no hit
     * in the same text, and a hit yields suspiciousResult.
     */
    private static CopyOnWriteArraySet<String> suspiciousKeywords;

    /**
     * Decoded once, when the class is initialized, and returned by checkAd whenever a blocked
     * keyword appears in the content or the description.
     */
    private static final String blockedResult = StringDecoder.decode("");

    /**
     * Decoded once, when the class is initialized. checkAd returns it when a text has no blocked
     * keyword but does contain a suspicious one.
     */
    private static final String suspiciousResult = StringDecoder.decode("");

    /**
     * Returns blockedResult, suspiciousResult or null. It returns null when the loader or its ad
     * data is null, when both texts are empty, or when neither text matches. Worked case: content
     * is empty and the description holds a suspicious keyword but no blocked one. The content
     * block is skipped, the description's blocked check returns false, its suspicious check
     * returns true, and the method returns suspiciousResult.
     */
    public static String checkAd(AdLoader loader) {
        // This guard returns before anything is logged. Both later getAdData calls rely on it
        // having passed.
        if (loader == null || loader.getAdData() == null) {
            return null;
        }

        // The content is logged even when it is null. Java string concatenation then appends the
        // text "null" instead of throwing.
        String content = loader.getAdData().getContent();
        Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + content);

        // TextUtils.isEmpty is true for both null and a zero-length string. Either case skips
        // matching and goes straight to the description.
        if (!TextUtils.isEmpty(content)) {
            try {
                // Blocked is tested first, so a text holding both a blocked and a suspicious
                // keyword yields blockedResult. The suspicious lookup runs only when the blocked
                // lookup returned false.
                if(containsBlockedKeyword(content)){
                    return blockedResult;
                } else if(containsSuspiciousKeyword(content)) {
                    return suspiciousResult;
                }
            } catch (Throwable e) {
                // a failed keyword lookup falls through to the description check
            }
        }
        // Reached only when the content was empty, had no match, or its matching threw. The
        // description is therefore never examined once the content has produced a result.
        String description = loader.getAdData().getDescription();
        // Logged with the same null handling as the content. A null description prints as "null"
        // and is then skipped by the emptiness check.
        Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + description);
        // Same two-step order as for the content, blocked first and then suspicious. An exception
        // here, such as one thrown while initKeywords decodes an entry, ends the lookup for this
        // text.
        if (!TextUtils.isEmpty(description)) {
            try {
                if(containsBlockedKeyword(description)){
                    return blockedResult;
                } else if(containsSuspiciousKeyword(description)) {
                    return suspiciousResult;
                }
            } catch (Throwable e) {
                // a failed keyword lookup counts as no match
            }
        }
        // Null means neither text produced a match, or every lookup that ran threw. Callers cannot
        // tell those cases apart from the return value.
        return null;
    }

    /**
     * Returns true at the first keyword that occurs anywhere inside the text, using
     * String.contains. That is a case-sensitive literal substring test, not a word match. For
     * example, a keyword "XYZ" matches the content "abcXYZdef", but not "abcxyzdef".
     */
    private static boolean containsBlockedKeyword(String content) {
        // Repeats the caller's emptiness guard, so the helper is also correct if called directly
        // with null. Without it, content.contains would throw on null.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        // Lazy setup. initKeywords builds both sets, so a call triggered here also fills
        // suspiciousKeywords for the lookup that follows in checkAd.
        if(blockedKeywords == null){
            initKeywords();
        }

        // The loop runs only over a non-null set. If the set is null, the method falls through and
        // reports no match.
        if(blockedKeywords != null){
            for (String keyword : blockedKeywords) {
                // CopyOnWriteArraySet iterates in insertion order over a snapshot, so the loop
                // sees a stable set even if another thread replaces or adds entries meanwhile.
                if (content.contains(keyword)) {
                    return true;
                }
            }
        }

        // An empty set, or a set with no member found in the text, ends here.
        return false;
    }

    /**
     * Mirrors containsBlockedKeyword but reads the suspicious set. checkAd calls it only after the
     * blocked check on the same text returned false.
     */
    private static boolean containsSuspiciousKeyword(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        // If the blocked check already triggered initKeywords, this field is non-null by now and
        // the sets are not rebuilt.
        if(suspiciousKeywords == null){
            initKeywords();
        }
        if(suspiciousKeywords != null){
            for (String keyword : suspiciousKeywords) {
                // Same case-sensitive substring test as the blocked lookup. The first member found
                // ends the loop with true.
                if (content.contains(keyword)) {
                    return true;
                }
            }
        }

        // Reached when the set is null or no member occurs in the text.
        return false;
    }

    /**
     * Assigns new sets to both fields, replacing any earlier ones, and fills them with decoded
     * entries. Because they are sets, two entries that decode to the same string are stored once.
     * An exception from decode propagates out through the calling helper and is caught by checkAd.
     */
    private static void initKeywords() {
        // The suspicious set is created and filled before the blocked set exists. It receives two
        // entries, or one if both decode alike.
        suspiciousKeywords = new CopyOnWriteArraySet<>();
        suspiciousKeywords.add(StringDecoder.decode(""));
        suspiciousKeywords.add(StringDecoder.decode(""));

        // Entries are added in source order, and iteration follows that order. The order only
        // affects how soon a match is found, not whether one is, since any hit returns true.
        blockedKeywords = new CopyOnWriteArraySet<>();
        blockedKeywords.add(StringDecoder.decode(""));
        // Two adds share this line; each still adds one entry in source order.
        blockedKeywords.add(StringDecoder.decode(""));       blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        // Each add copies the backing array of a CopyOnWriteArraySet, so building this set costs
        // more than a plain HashSet. The cost is paid once per initKeywords call rather than per
        // lookup.
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        // The final entry. Once this returns normally, both fields are non-null, so later lookups
        // skip initialization and reuse these sets.
        blockedKeywords.add(StringDecoder.decode(""));
    }
}
