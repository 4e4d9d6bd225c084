/*
 * A data holder whose two public string fields pair a product id with a position id.
 */
package com.talratra.guang.adcore.ad.loader.config;

/** One entry of the server's map from a product id to the ad position it shows on (parsed with fastjson). */
public class AdProdID2PosAdIDBean {

    public String productID;

    public String positionId;
}
