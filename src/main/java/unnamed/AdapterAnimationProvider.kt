package unnamed

/** BRVAH 的 LoadMoreModule 的另一名字（适配器实现它，loadMoreModule 才可用） */
typealias AdapterAnimationProvider = com.chad.library.adapter.base.module.LoadMoreModule
