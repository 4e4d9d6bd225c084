/*
 * A mutable name and value pair. The empty-string defaults are replaced by whatever the
 * constructor receives, null included.
 */
package unnamed;

public class NameValuePair {
    private String name = "";
    private String value = "";

    public NameValuePair(String str, String str2) {
        name = str;
        value = str2;
    }

    public String getValue() {
        String str = value;
        return str;
    }

    public void setName(String str) {
        name = str;
    }

    public void setValue(String str) {
        value = str;
    }

    public String getName() {
        String str = name;
        return str;
    }
}
