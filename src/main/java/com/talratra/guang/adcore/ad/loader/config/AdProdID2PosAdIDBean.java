package com.talratra.guang.adcore.ad.loader.config;

/** One entry of the product-to-position mapping (read with fastjson): a product id and the ad position id it uses. */
public class AdProdID2PosAdIDBean {
    public String productID;
    public String positionId;
}
