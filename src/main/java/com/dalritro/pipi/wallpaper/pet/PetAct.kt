/*
 * Shows a paged grid of pets to choose from, a preview of the pets currently placed, and a switch
 * that starts or stops them. onAttachView registers for events and hooks load-more to loadData,
 * which asks the presenter for the current page. Results come back through onPetsLoaded, which
 * fills the adapter and advances page. A PetRefreshEvent redraws the preview area by reading
 * PetManager, which also resyncs isPetSwitchOn, the value every switch click toggles from.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_pet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.PetListCallback
import unnamed.PetManager
import unnamed.PetPresenter
import unnamed.PetRefreshEvent
import unnamed.StringDecoder

class PetAct : BaseActivity(), PetListCallback {
    /**
     * Mirrors the switch image. Clicks flip this value instead of querying PetManager, so
     * refreshPetViews resets it from PetManager.isBusy.
     */
    var isPetSwitchOn = false
    /**
     * Next page to request, starting at 1. Page 1 replaces the list and later pages append. It
     * only advances when a full page arrives.
     */
    var page = 1
    /**
     * A returned batch with at least this many items is taken as a sign that another page may
     * exist.
     */
    var pageSize = 10

    /**
     * Keeps the stored flag and the switch background in step, so later clicks toggle from what is
     * shown.
     */
    private fun updateSwitch(isStart: Boolean) {
        isPetSwitchOn = isStart
        val backgroundResId = if (isStart) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet
        cbPetSwitch.setBackgroundResource(backgroundResId)
    }




    /**
     * All three previews are hidden first so a previous layout never lingers. One pet uses the
     * single view and two pets use the pair. Any other count shows no preview, though the no-pet
     * hint only appears for zero.
     */
    private fun refreshPetViews() {
        imgSinglePet.visibility=View.GONE
        imgDoublePet1.visibility=View.GONE
        imgDoublePet2.visibility=View.GONE
        val petViews = PetManager.getPetViews()
        when (petViews.size) {
            1 -> {
                imgSinglePet.visibility=View.VISIBLE
                val petView = petViews[0]
                loadPetAnimation(imgSinglePet, petView.petBean)
            }
            2 -> {
                imgDoublePet1.visibility=View.VISIBLE
                imgDoublePet2.visibility=View.VISIBLE
                val petView = petViews[0]
                loadPetAnimation(imgDoublePet1, petView.petBean)
                val petView2 = petViews[1]
                loadPetAnimation(imgDoublePet2, petView2.petBean)
            }
        }
        //如果未添加宠物
        if (petViews.size == 0) {
            clNoPetHint.visibility = View.VISIBLE
            imgOpenPet.setImageResource(R.mipmap.img_open_pet)
        }else{
            clNoPetHint.visibility = View.GONE
            imgOpenPet.setImageResource(R.mipmap.button_manage_pet)
        }
        // Resyncs the switch with PetManager's real running state after a refresh.
        val startPets = PetManager.isBusy
        updateSwitch(startPets)
    }

    /**
     * Plays the left-facing animation when its file exists locally, otherwise shows the static
     * preview image.
     */
    private fun loadPetAnimation(lottieView: LottieAnimationView, petBean: PetBean) {
        val petFile = PetManager.getAnimationFile(petBean, PetAnimLottie.LEFT_ANIM)
        if (petFile.exists()) {
            // Stops the current animation before a new one is loaded into the same view. The file
            // path passed next serves as Lottie's cache key.
            lottieView.cancelAnimation()
            lottieView.setAnimation(petFile.inputStream(), petFile.absolutePath)
            lottieView.playAnimation()
        } else {
            //如果动画不存在，就加载图片
            ImageLoader2.with(this)
                    .load(petBean.previewImage)
                    .into(lottieView)
        }
    }

    /**
     * Unregistering pairs with the register in onAttachView. The ?. calls skip any view that is no
     * longer bound.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        imgSinglePet?.cancelAnimation()
        imgDoublePet1?.cancelAnimation()
        imgDoublePet2?.cancelAnimation()
    }
   /**
    * Delivered on the main thread because refreshPetViews changes views.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
      fun onMessageEvent(message: PetRefreshEvent) {
        refreshPetViews()
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode("")))
    }
    override fun initRecyclerView() {
        super.initRecyclerView()
        petList.layoutManager = GridLayoutManager(this, 3)
        petList.adapter=adapter
        refreshPetViews()
    }

    /**
     * Example with pageSize 10: page 1 returns 10 items, so loading completes and page becomes 2.
     * Page 2 returns 4 items, which are appended, loading ends, and page stays 2.
     */
    override fun onPetsLoaded(pets: ArrayList<PetBean>) {
        if (page == 1) {
            adapter.setList(pets)
            if (pets.size == 0) {
                // The empty view is set only when the first page comes back with no items.
                val view: View = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val tvEmpty = view.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                tvEmpty.text = StringDecoder.decode("")
                adapter.setEmptyView(view)
            }
        } else {
            adapter.addData(pets)
        }
        //一页所有数据，可能有下一页数据
        if (pets.size>= pageSize){
            adapter.loadMoreModule.loadMoreComplete()
            page++
        }else{
            adapter.loadMoreModule.loadMoreEnd()
        }
    }




    override fun initListener() {
        super.initListener()
        imgClose.setOnClickListener {
           finish()
        }
        // With pets placed, the button opens pet management. Otherwise it opens the detail of the
        // first listed pet, and does nothing while the list is empty.
        imgOpenPet.setOnClickListener {
            if (PetManager.getPetViews().size>0){
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                startActivity(Intent(this, MyPetAct::class.java))
            }else{
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                if (adapter.data.size>0){
                    val petBean=    adapter.data[0]
                    PetDetailAct.startPetDetail(this,petBean)
                }
            }
        }
        adapter.setOnItemClickListener { abstractAdapter, view, i ->
            val petBean = adapter.data[i]
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), petBean.wallpaperName))
            PetDetailAct.startPetDetail(this,petBean) }

       cbPetSwitch.setOnClickListener {
            // The image is updated before PetManager is told to start or stop.
            val isStart = !isPetSwitchOn
            updateSwitch(isStart)
            if (isStart) {
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                PetManager.startPets()
            } else {
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                PetManager.stopPets()
            }
        }


    }
    /**
     * Created and attached on first use, which is the first loadData call.
     */
    private val presenter by lazy { PetPresenter().attachView(this) }

    private var adapter = PetListAdapter()
    override fun loadData() {
        super.loadData()
        presenter.loadPets(page, pageSize)
    }

    override fun onAttachView() {
        super.onAttachView()
        EventBus.getDefault().register(this)
        // Load-more reuses loadData, and the page advanced in onPetsLoaded picks the next batch.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun onLoadError(isShow: Int) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pet
    }
}
