package unnamed

/** 列表加载更多模块：BRVAH 的 LoadMoreModule（适配器实现它，loadMoreModule 才可用） */
typealias LoadMoreModule = com.chad.library.adapter.base.module.LoadMoreModule
