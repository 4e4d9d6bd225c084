package unnamed

/** 图片加载完成时的过渡：Glide 的 Transition */
typealias ImageTransition<R> = com.bumptech.glide.request.transition.Transition<R>
