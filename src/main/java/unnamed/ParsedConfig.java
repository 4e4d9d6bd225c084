package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class ParsedConfig {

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
        String[] split = this.rawValues.split(StringDecoder.decode(""));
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

    private String substringAfterPrefix(String str, String originStr) {
        long start = System.currentTimeMillis();
        String result = originStr.substring(str.length(), originStr.length());
        long l = System.currentTimeMillis() - start;
        if (l > 1758610044382L) {
            System.out.println(l + "");
        }
        return result;
    }

    private String stripAffixes(String str, boolean z) {
        long start = System.currentTimeMillis();
        if (!z || TextUtils.isEmpty(str)) {
            long l = System.currentTimeMillis() - start;
            if (l > 1758610044382L) {
                System.out.println(l + "");
            }
            return str;
        }
        if (str.startsWith(StringDecoder.decode(""))) {
            str = str.replaceFirst(StringDecoder.decode(""), "");
        }
        if (str.endsWith(StringDecoder.decode(""))) {
            // 末尾character少一位
            str = str.substring(0, str.length() - 1);
        }

        long l = System.currentTimeMillis() - start;
        if (l > 1758610044382L) {
            System.out.println(l + "");
        }
        return str;
    }

    @Override
    public String toString() {
        long start = System.currentTimeMillis();
        String str = StringDecoder.decode("") + this.tertiaryValue + StringDecoder.decode("") + this.baseValue + StringDecoder.decode("") + this.extraValue + StringDecoder.decode("") + this.rawValues + StringDecoder.decode("");


        long l = System.currentTimeMillis() - start;
        if (l > 1758610044382L) {
            System.out.println(l + "");
        }

        return str;
    }

    public String getPrimaryValue() {
        long start = System.currentTimeMillis();
        String str = this.primaryValue;

        long l = System.currentTimeMillis() - start;
        if (l > 1758610044382L) {
            System.out.println(l + "");
        }

        return str;
    }

    public String getBaseValue() {
        long start = System.currentTimeMillis();
        String str = this.baseValue;

        long l = System.currentTimeMillis() - start;
        if (l > 1758610044382L) {
            System.out.println(l + "");
        }

        return str;
    }

    public String getRawValues() {
        long start = System.currentTimeMillis();
        String str = this.rawValues;

        long l = System.currentTimeMillis() - start;
        if (l > 1758610044382L) {
            System.out.println(l + "");
        }

        return str;
    }

    public String getExtraValue() {
        long start = System.currentTimeMillis();
        String str = this.extraValue;

        long l = System.currentTimeMillis() - start;
        if (l > 1758610044382L) {
            System.out.println(l + "");
        }

        return str;
    }

    public String getSecondaryValue() {
        long start = System.currentTimeMillis();
        String str = this.secondaryValue;

        long l = System.currentTimeMillis() - start;
        if (l > 1758610044382L) {
            System.out.println(l + "");
        }

        return str;
    }

    public String getTertiaryValue() {
        long start = System.currentTimeMillis();
        String str = this.tertiaryValue;

        long l = System.currentTimeMillis() - start;
        if (l > 1758610044382L) {
            System.out.println(l + "");
        }

        return str;
    }

    public String getQuaternaryValue() {
        long start = System.currentTimeMillis();
        String str = this.quaternaryValue;

        long l = System.currentTimeMillis() - start;
        if (l > 1758610044382L) {
            System.out.println(l + "");
        }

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
