/*
 * A plain mutable holder whose public fields become the request body. Nothing is validated or
 * given a default, so anything the caller leaves unset stays null, 0 for numbers, or false for
 * wxInstalled. The nested classes mirror the body's nesting: a session with a list of Imp entries,
 * each with its own video size, then the app, the device with its geo and its extra ids, and the
 * bidder's extras. The caller must fill every level it wants sent, since no nested object is
 * created here.
 */
package unnamed;

import java.util.List;

/** A server-to-server bid request for a GDT position, sent as JSON (fastjson writes the fields). */
public class BidRequest {
    public String sessionId;
    public List<Imp> imps;
    public App app;
    public Device device;
    public Ext ext;

    /** The position bid for, with the video size it shows at. */
    public static class Imp {
        public String id;
        public String posId;
        public String tagId;
        public VideoSize video;

        public static class VideoSize {
            public int width;
            public int height;
        }
    }

    public static class App {
        public String id;
        public String bundle;
        public String name;
    }

    public static class Device {
        public String ua;
        public int width;
        public int height;
        public int connectionType;
        public String imei;
        public String ifa;
        public String ip;
        public Geo geo;
        public String make;
        public String model;
        public String language;
        public String osv;
        public String os;
        public String deviceType;
        public DeviceExt ext;

        public static class Geo {
            public String country;
        }

        public static class DeviceExt {
            public String oaid;
            public String androidId;
        }
    }

    /** The bidder's extras: buyer id, whether WeChat is installed, the open SDK's version, the GDT SDK's info. */
    public static class Ext {
        public String buyerId;
        public boolean wxInstalled;
        public String opensdkVer;
        public String sdkInfo;
    }
}
