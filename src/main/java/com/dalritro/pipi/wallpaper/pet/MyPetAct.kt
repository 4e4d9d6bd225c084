/*
 * Lists the user's pets in a three-column grid, and a tap on one asks the pet manager to add it.
 * loadData shows a loading indicator and asks the presenter for pets. The presenter answers
 * through showPets or showNoNet, and both hide the indicator. Pet-add events on the default
 * EventBus trigger a redraw, so registration happens in onAttachView and is undone in onDestroy.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.PetAddEvent
import unnamed.PetManager
import unnamed.PetPresenter
import unnamed.PetView
import unnamed.StringDecoder

class MyPetAct : BaseActivity(), PetView {
    var presenter = PetPresenter()
    var adapter = MyPetAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_my_pet
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
        adapter.setOnItemClickListener { _, _, position ->
            val petBean = adapter.data[position]
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    petBean.wallpaperName
                )
            )
            // This handler does not refresh the grid itself; rows are redrawn by the PetAddEvent
            // subscriber below.
            PetManager.requestAddPet(this, petBean)
        }
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            // Drops taps that come within 1000 ms of an accepted tap on the same view, so quick
            // repeats start only one reload.
            if (!DebouncingUtils.isValid(it, 1000)) return@setOnClickListener
            loadData()
        }
    }

    override fun onAttachView() {
        super.onAttachView()
        EventBus.getDefault().register(this)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetAddEvent) {
        // Rebinds every row so each item's in-use labels are recomputed from the manager's current
        // pets; the list data itself stays the same.
        adapter.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        findViewById<RecyclerView>(R.id.rcvMyPetList).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcvMyPetList).adapter = adapter
    }

    override fun showPets(viewDatas: ArrayList<PetBean>) {
        AppSettings.hideLoading()
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility =
            View.GONE
        // Replaces the adapter's whole list. The no-net overlay is hidden just above, so a retry
        // that succeeds clears it.
        adapter.setList(viewDatas)
    }

    override fun loadData() {
        super.loadData()
        AppSettings.showLoading()
        presenter.requestPets()
    }

    override fun showNoNet(code: Int) {
        AppSettings.hideLoading()
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility =
            View.VISIBLE
    }
}
