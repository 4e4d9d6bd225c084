// Stand-in for the JPush core SDK (cn.jiguang.api), not served by any registry: accepts and drops.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    public static void setImLBSEnable(Context context, boolean enable) {}
}
