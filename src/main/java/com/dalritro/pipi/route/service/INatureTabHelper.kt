package com.dalritro.pipi.route.service

import com.alibaba.android.arouter.facade.template.IProvider
import unnamed.TabItem

/** The router service that gives the nature-style home its tabs (a flavour registers one). */
interface INatureTabHelper : IProvider {
    fun getTabs(): ArrayList<TabItem?>
}
