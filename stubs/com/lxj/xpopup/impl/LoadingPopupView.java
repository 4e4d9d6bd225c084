// Stand-in for the XPopup library (com.lxj:xpopup), which no registry serves: a centred loading popup with a custom layout.
package com.lxj.xpopup.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private final int layoutId;

    public LoadingPopupView(@NonNull Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
        isDismissOnTouchOutside = false;
    }

    @Override
    protected int getImplLayoutId() {
        return layoutId;
    }
}
