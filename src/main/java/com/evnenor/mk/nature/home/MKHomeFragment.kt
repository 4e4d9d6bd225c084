/*
 * Builds the home screen from three entry points: feature images, a three-image banner and a child
 * list fragment. Clicks either start MKShellActivity with a type constant or post a SwitchTabEvent
 * on the default EventBus. The list fragment is added only after MKHomeVM resolves a category over
 * the network, so it appears after a delay. The TYPE_ constants serve both as banner item tags and
 * as launch arguments, and the two uses map differently.
 */
package com.evnenor.mk.nature.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.evnenor.mk.R
import com.evnenor.mk.nature.MKShellActivity
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.databinding.MkFragmentHomeBinding
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.nature.NatureHomeItemFragment
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.ResourceRef
import unnamed.SwitchTabEvent

class MKHomeFragment : BaseVBFragment<MkFragmentHomeBinding, MKHomeVM>() {

    companion object {
        const val TYPE_FIRST = 0x00
        const val TYPE_SECOND = 0x01
        const val TYPE_THIRD = 0x02
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): MkFragmentHomeBinding = MkFragmentHomeBinding.inflate(inflater, container, false)

    override fun initView() {
        binding.apply {
            // The couple-avatar feature starts the shell with TYPE_FIRST; the banner reaches the
            // same launch from its TYPE_SECOND item.
            ivFeatureCoupleAvatar.setOnClickListener { MKShellActivity.LAUNCHER.start(root.context, TYPE_FIRST) }
            ivFeatureInteractWp.setOnClickListener { postEvent(it) }
            ivFeatureCustomWp.setOnClickListener { postSecondEvent(it) }
        }
        initWpList()
        initBanner()
    }

    private fun postSecondEvent(view: View?) {
        EventBus.getDefault().post(SwitchTabEvent(2))
    }

    private fun postEvent(view: View?) {
        EventBus.getDefault().post(SwitchTabEvent(1))
    }

    private fun initWpList() {
        // The coroutine runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed and does not touch a stale binding.
        viewLifecycleOwner.lifecycleScope.launch {
            // Passing true asks for the second category; with fewer than two categories the view
            // model falls back to the first.
            val vc = getViewModel().obtainCategory(true)
            // A null result means the request failed or returned no categories, and the container
            // stays empty.
            vc ?: return@launch
            getChildFragmentManager().beginTransaction().add(
                binding.fragmentContainer.id,
                NatureHomeItemFragment().apply {
                    withCategory(vc)
                    withTabIndex(TYPE_FIRST)
                }
            ).commit()
        }
    }

    private fun initBanner() {
        val dList = arrayListOf(
            ResourceRef(R.mipmap.cmf42b, TYPE_FIRST),
            ResourceRef(R.mipmap.cmf4r4, TYPE_SECOND),
            ResourceRef(R.mipmap.cmf4wy, TYPE_THIRD)
        )
        binding.banner.setAdapter(object : BannerImageAdapter<ResourceRef>(dList) {
            override fun onBindView(holder: BannerImageHolder?, data: ResourceRef?, position: Int, size: Int) {
                // The holder may be null, so the cast keeps the ImageView nullable and the block
                // below is skipped when it is missing.
                val imageView = holder?.itemView as ImageView?
                data ?: return
                imageView?.let {
                    it.setImageResource(data.resourceId)
                    // setOnClickListener replaces any earlier listener, so rebinding a recycled
                    // view leaves only the current item's click.
                    it.setOnClickListener { onBannerItemClick(data, this@MKHomeFragment, it) }
                }
            }
        })
    }

    private fun onBannerItemClick(
        item: ResourceRef,
        fragment: MKHomeFragment,
        view: View?
    ) {
        // With no else branch, a type other than the three constants does nothing. For example,
        // the TYPE_FIRST item opens the shell with TYPE_THIRD, and the TYPE_THIRD item switches to
        // tab 1.
        when (item.type) {
            TYPE_FIRST -> MKShellActivity.LAUNCHER.start(fragment.binding.root.context, TYPE_THIRD)
            TYPE_SECOND -> MKShellActivity.LAUNCHER.start(fragment.binding.root.context, TYPE_FIRST)
            TYPE_THIRD -> EventBus.getDefault().post(SwitchTabEvent(1))
        }
    }
}
