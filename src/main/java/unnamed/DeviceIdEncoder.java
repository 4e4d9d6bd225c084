package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;

/** Encodes a device id for a bid request: its lower-case MD5, or "" when there is none. */
public final class DeviceIdEncoder {

    private DeviceIdEncoder() {
    }

    public static String encode(String deviceId) {
        return TextUtils.isEmpty(deviceId) ? "" : EncryptUtils.encryptMD5ToString(deviceId).toLowerCase();
    }
}
