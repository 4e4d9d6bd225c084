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
long job;
job=System.currentTimeMillis();

        Boolean object = initSdk(context);
if(System.currentTimeMillis() - job > 1758610039812L){
System.out.println(System.currentTimeMillis() - job + "");
}
return object;
    }

    @Override
    @NonNull
    public List<Class<? extends Initializer<?>>> dependencies() {
long job;
job=System.currentTimeMillis();

        List<Class<? extends Initializer<?>>> object = Collections.emptyList();
if(System.currentTimeMillis() - job > 1758610039811L){
System.out.println(System.currentTimeMillis() - job + "");
}
return object;
    }

    @NonNull
    public Boolean initSdk(@NonNull Context context) {
long job;
job=System.currentTimeMillis();

        ConfigAdapterManager.registerConfig(createSdkConfig());
        Boolean object = true;
if(System.currentTimeMillis() - job > 1758610039811L){
System.out.println(System.currentTimeMillis() - job + "");
}
return object;
    }

    private MethodSpec createSdkConfig() {
long job;
job=System.currentTimeMillis();

        MethodSpec sdkConfig = new MethodSpec();
        sdkConfig.valueName = StringDecoder.decode("");
        sdkConfig.ownerClass = PrivacyAdInitializer.class;
        sdkConfig.valueClass = BuildInfo.class;
        sdkConfig.memberIndex = 30931;
        sdkConfig.memberName = StringDecoder.decode("");
if(System.currentTimeMillis() - job > 1758610039811L){
System.out.println(System.currentTimeMillis() - job + "");
}
return sdkConfig;
    }
}
