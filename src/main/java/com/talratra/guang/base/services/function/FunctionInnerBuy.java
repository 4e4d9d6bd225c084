/*
 * Declares the purchase calls the host app makes. Each call reports asynchronously through a
 * success listener or an error listener. The request, result and membership types are nested in
 * the interface, which makes them public and static, so callers build them without an instance of
 * the service.
 */
package com.talratra.guang.base.services.function;

import android.app.Activity;

import unnamed.ErrorListener;
import unnamed.SuccessListener;

/**
 * The SDK's in-app purchase service as the host app calls it: sign an auto-renewal
 * ({@link #想玩玩转转转玩玩畅玩}), pay for a product ({@link #想玩转玩转玩想想畅转}) and sync the user's
 * token. Its request and result types keep the names the app's callers use.
 */
public interface FunctionInnerBuy {

    /** Signs the auto-renewal of the request's product (the quick pay). */
    void 想玩玩转转转玩玩畅玩(u8f6cu60f3u73a9u7545u60f3 request,
                    SuccessListener<u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c> successListener,
                    ErrorListener errorListener);

    /** Pays for the request's product the given way (payType). */
    void 想玩转玩转玩想想畅转(Activity activity, int payType, u8f6cu60f3u73a9u7545u60f3 request,
                    SuccessListener<u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c> successListener,
                    ErrorListener errorListener);

    /** Hands the user's token url to the purchase server. */
    void syncToken(String tokenUrl, SuccessListener successListener, ErrorListener errorListener);

    /** A pay request: the product, and the flag the caller sets on it. */
    class u8f6cu60f3u73a9u7545u60f3 {
        /**
         * productId is set only through 转畅转畅玩玩玩想畅. productName and extra have getters but no
         * setter in this class.
         */
        private String productId;
        private String productName;
        private String extra;
        /**
         * flag is 0 until 想玩畅玩想想玩玩畅玩 sets it.
         */
        private int flag;

        /** Sets the product (the goods id) to pay for. */
        public void 转畅转畅玩玩玩想畅(String goodsId) {
            // The goods id is stored as the productId as given, with no null or empty check.
            this.productId = goodsId;
        }

        /**
         * This overwrites any earlier flag and stores the value without a range check.
         */
        public void 想玩畅玩想想玩玩畅玩(int flag) {
            this.flag = flag;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getExtra() {
            return extra;
        }

        /** The flag the caller set (the count the pay request carries). */
        public int getFlag() {
            return flag;
        }
    }

    /** A pay result: the server's order id, and the membership it gave. */
    class u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c {
        /**
         * Of the result's fields, only orderId is read back here, through 转想玩畅想. expireTime and
         * activationCode have setters only.
         */
        private String orderId;
        private long expireTime;
        private String activationCode;

        /** The order id. */
        public String 转想玩畅想() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setActivationCode(String activationCode) {
            this.activationCode = activationCode;
        }
    }

    /** The user's membership: until when it runs (0 or less: none) and the code that activated it. */
    class MemberInfo {
        /**
         * A new MemberInfo has expireTime 0, so it counts as no membership until setExpireTime
         * gives it a positive value.
         */
        private long expireTime;
        private String activationCode;

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public String getActivationCode() {
            return activationCode;
        }

        public void setActivationCode(String activationCode) {
            this.activationCode = activationCode;
        }
    }

    /** An order's state as the purchase server answers it. */
    class OrderStatus {
    }
}
