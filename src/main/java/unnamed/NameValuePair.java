package unnamed;

public class NameValuePair {
    private String name = "";
    private String value = "";

    public NameValuePair(String str, String str2) {
        name = str;
        value = str2;
    }

    public String getValue() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = value;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1758610041672L) {
            System.out.println(l + "ms)");
        }
        return str;
    }

    public void setName(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        name = str;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1758610041672L) {
            System.out.println(l + "ms)");
        }
    }

    public void setValue(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        value = str;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1758610041672L) {
            System.out.println(l + "ms)");
        }
    }

    public String getName() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = name;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1758610041672L) {
            System.out.println(l + "ms)");
        }
        return str;
    }
}
