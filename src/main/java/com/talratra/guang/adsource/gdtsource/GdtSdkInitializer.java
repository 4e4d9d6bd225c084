/*
 * A startup initializer that, when run, registers one MethodSpec with ConfigAdapterManager and
 * reports true. The spec pairs PrivacyAdInitializer as the owner class with BuildInfo as the value
 * class, plus a member index and two names from StringDecoder. It declares no dependencies, so the
 * startup library imposes no order between it and other initializers.
 */
package com.talratra.guang.adsource.gdtsource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.ConfigAdapterManager;
import unnamed.MethodSpec;
import unnamed.PrivacyAdInitializer;
import unnamed.StringDecoder;
import unnamed.BuildInfo;

public class GdtSdkInitializer implements Initializer {
    @Override
    @NonNull
    public Object create(@NonNull Context context) {
        // The value the startup library keeps for this initializer is initSdk's result, which is
        // always true.
        Boolean object = initSdk(context);
return object;
    }

    @Override
    @NonNull
    public List<Class<? extends Initializer<?>>> dependencies() {
        List<Class<? extends Initializer<?>>> object = Collections.emptyList();
return object;
    }

    @NonNull
    public Boolean initSdk(@NonNull Context context) {
        ConfigAdapterManager.registerConfig(createSdkConfig());
        Boolean object = true;
return object;
    }

    /**
     * A fresh spec is built on each call, so each registration gets its own object.
     */
    private MethodSpec createSdkConfig() {
        MethodSpec sdkConfig = new MethodSpec();
        sdkConfig.valueName = StringDecoder.decode("");
        sdkConfig.ownerClass = PrivacyAdInitializer.class;
        sdkConfig.valueClass = BuildInfo.class;
        sdkConfig.memberIndex = 30931;
        sdkConfig.memberName = StringDecoder.decode("");
return sdkConfig;
    }
}
