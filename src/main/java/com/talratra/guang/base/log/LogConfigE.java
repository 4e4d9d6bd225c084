package com.talratra.guang.base.log;

/** One log setting the host app hands the SDK through its config. */
public interface LogConfigE {
}
