/*
 * Opens MMKV stores by id; open is another name for getStore.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

/** The SDK's named key-value stores (MMKV), one per name. */
public final class KeyValueStore {

    private KeyValueStore() {
    }

    public static MMKV getStore(String name) {
        return MMKV.mmkvWithID(name);
    }

    public static MMKV open(String name) {
        return getStore(name);
    }
}
