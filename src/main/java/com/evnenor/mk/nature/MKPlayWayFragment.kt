/*
 * Fragment with three image buttons. Each button starts `MKShellActivity` through its `LAUNCHER`,
 * passing a different integer (1, 2 or 3) that the launcher receives along with the context.
 */
package com.evnenor.mk.nature

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.ViewModel

import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.databinding.MkFragmentPlayWayBinding

class MKPlayWayFragment: BaseVBFragment<MkFragmentPlayWayBinding, ViewModel>() {
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MkFragmentPlayWayBinding = MkFragmentPlayWayBinding.inflate(inflater, container, false)


    override fun initView() {
        // Uses the root view's context to start the activity, and each button passes its own fixed
        // number.
        binding.ivQrCode.setOnClickListener {
            MKShellActivity.LAUNCHER.start(binding.root.context, 1)
        }
        binding.ivDynWp.setOnClickListener {
            MKShellActivity.LAUNCHER.start(binding.root.context, 2)
        }
        binding.ivWidget.setOnClickListener {
            MKShellActivity.LAUNCHER.start(binding.root.context, 3)
        }

    }

}
