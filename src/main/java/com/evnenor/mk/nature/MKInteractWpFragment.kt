/*
 * Hosts either the gravity wallpaper screen or the magic item screen as a child fragment. The
 * choice comes from an int that newInstance stores in the arguments; initView reads it back and
 * puts the chosen child into flContainer.
 */
package com.evnenor.mk.nature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.databinding.MkFragmentChildInteractBinding
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.nature.NatureGravityWallpaperFragment
import com.dalritro.pipi.wallpaper.nature.NatureMagicItemFragment
import unnamed.StringDecoder

class MKInteractWpFragment : BaseVBFragment<MkFragmentChildInteractBinding, ViewModel>() {
    companion object {
        /**
         * newInstance writes under this key and initView reads under it, so both always use the
         * same key.
         */
        private val argKey= StringDecoder.decode("")

        const val TYPE_GRAVITY = 0
        const val  TYPE_MAGIC = 1
        /**
         * fromClick is expected to be TYPE_GRAVITY or TYPE_MAGIC.
         */
        fun newInstance(fromClick: Int): MKInteractWpFragment {

            val fragment = MKInteractWpFragment()
            val bundle = Bundle()
            bundle.putInt(argKey, fromClick)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MkFragmentChildInteractBinding {
        return MkFragmentChildInteractBinding.inflate(inflater, container, false)
    }
    override fun initView() {
        val fragment: BaseFragment?
        fragment = if ((arguments?.getInt(argKey)?:TYPE_MAGIC) == TYPE_MAGIC) {
            val categoryBean = CategoryBean()
            categoryBean.code = StringDecoder.decode("")
            NatureMagicItemFragment.newInstance(categoryBean)
        }else {
            NatureGravityWallpaperFragment()
        }
        // The child fragment manager ties the child's lifecycle to this fragment. Using replace
        // means a repeated initView swaps the child instead of stacking a second one.
        childFragmentManager.beginTransaction().replace(binding.flContainer.id,fragment).commit()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
