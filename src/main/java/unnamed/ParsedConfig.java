/*
 * Reads three values from a string map by decoded keys, splits one of them into pieces, and keeps
 * the text after each of four decoded prefixes. Each kept piece is optionally trimmed of a leading
 * and a trailing marker. All parsing happens in the constructor, and the getters just return
 * fields, which stay null when the map is null or a prefix never appears.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class ParsedConfig {

    /**
     * z is passed to stripAffixes for every extracted piece; false keeps each piece exactly as
     * cut.
     */
    public ParsedConfig(Map<String, String> map, boolean z) {
        if (map == null) {
            return;
        }
        for (String next : map.keySet()) {
            if (TextUtils.equals(next, StringDecoder.decode(""))) {
                this.baseValue = map.get(next);
            } else if (TextUtils.equals(next, StringDecoder.decode(""))) {
                this.rawValues = map.get(next);
            } else if (TextUtils.equals(next, StringDecoder.decode(""))) {
                this.extraValue = map.get(next);
            }
        }
        // String.split takes a regular expression, so the decoded separator is matched as a
        // pattern, and trailing empty pieces are dropped.
        String[] split = this.rawValues.split(StringDecoder.decode(""));
        // Prefixes are tested in order and the first match wins; if two pieces share a prefix, the
        // later piece overwrites the field.
        for (String str : split) {
            if (str.startsWith(StringDecoder.decode(""))) {
                this.primaryValue = stripAffixes(substringAfterPrefix(StringDecoder.decode(""), str), z);
            } else if (str.startsWith(StringDecoder.decode(""))) {
                this.secondaryValue = stripAffixes(substringAfterPrefix(StringDecoder.decode(""), str), z);
            } else if (str.startsWith(StringDecoder.decode(""))) {
                this.tertiaryValue = stripAffixes(substringAfterPrefix(StringDecoder.decode(""), str), z);
            } else if (str.startsWith(StringDecoder.decode(""))) {
                this.quaternaryValue = stripAffixes(substringAfterPrefix(StringDecoder.decode(""), str), z);
            }
        }
    }

    /**
     * Drops the first str.length() characters of originStr without checking them; e.g. a
     * 3-character prefix on "abcXYZ" gives "XYZ", so callers test startsWith first.
     */
    private String substringAfterPrefix(String str, String originStr) {
        String result = originStr.substring(str.length(), originStr.length());
        return result;
    }

    private String stripAffixes(String str, boolean z) {
        // TextUtils.isEmpty is also true for null, so null input is returned unchanged.
        if (!z || TextUtils.isEmpty(str)) {
            return str;
        }
        if (str.startsWith(StringDecoder.decode(""))) {
            str = str.replaceFirst(StringDecoder.decode(""), "");
        }
        if (str.endsWith(StringDecoder.decode(""))) {
            // 末尾character少一位
            str = str.substring(0, str.length() - 1);
        }

        return str;
    }

    @Override
    public String toString() {
        // Includes only the tertiary, base, extra and raw values; the primary, secondary and
        // quaternary values are left out.
        String str = StringDecoder.decode("") + this.tertiaryValue + StringDecoder.decode("") + this.baseValue + StringDecoder.decode("") + this.extraValue + StringDecoder.decode("") + this.rawValues + StringDecoder.decode("");

        return str;
    }

    public String getPrimaryValue() {
        String str = this.primaryValue;

        return str;
    }

    public String getBaseValue() {
        String str = this.baseValue;

        return str;
    }

    public String getRawValues() {
        String str = this.rawValues;

        return str;
    }

    public String getExtraValue() {
        String str = this.extraValue;

        return str;
    }

    public String getSecondaryValue() {
        String str = this.secondaryValue;

        return str;
    }

    public String getTertiaryValue() {
        String str = this.tertiaryValue;

        return str;
    }

    public String getQuaternaryValue() {
        String str = this.quaternaryValue;

        return str;
    }

    private String extraValue;
    private String primaryValue;
    private String secondaryValue;
    private String tertiaryValue;
    private String quaternaryValue;
    private String baseValue;
    private String rawValues;
}
