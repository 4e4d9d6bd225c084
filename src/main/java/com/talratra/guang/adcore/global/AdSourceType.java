/*
 * The fixed set of ad kinds a source can deliver.
 */
package com.talratra.guang.adcore.global;

/** The kind of ad a source delivers. */
public enum AdSourceType {
    FEED,
    INTERACTION,
    SPLASH,
    FULL_VIDEO,
    REWARD_VIDEO
}
