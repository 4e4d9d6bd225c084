package unnamed

import com.scwang.smart.refresh.layout.api.RefreshLayout

/** The pull-to-refresh layout that a refresh listener is handed (SmartRefreshLayout's RefreshLayout). */
typealias RefreshEvent2 = RefreshLayout
