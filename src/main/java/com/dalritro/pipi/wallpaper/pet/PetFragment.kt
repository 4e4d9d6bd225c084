/*
 * Shows a paged grid of pets, animates the one or two active pets, and lets the user open a pet,
 * manage active pets, or turn pets on and off. Pages come from the presenter through onPetsLoaded,
 * and the load-more module asks for the next page using the shared pageIndex. Events from EventBus
 * redraw the active-pet area from PetManager, which holds the active pet views and the running
 * state. initEvent must register the fragment before those events can arrive, and onDestroy
 * unregisters it.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.IntBox
import unnamed.PetListCallback
import unnamed.PetListEvent
import unnamed.PetManager
import unnamed.PetPresenter
import unnamed.StringDecoder
import java.io.FileInputStream

class PetFragment : BaseFragment(), PetListCallback {

    /**
     * Created on first use, which is the first loadData call, and attached to this fragment so
     * results come back through onPetsLoaded.
     */
    private val petPresenter by lazy { PetPresenter().attachView(this) }

    private var adapter = PetListAdapter()


    /**
     * Mirrors the switch icon and is changed only through updateSwitchUi, so a tap flips whatever
     * was last shown.
     */
    var switchOn: Boolean = false


    /**
     * The next page to ask for, starting at 1, and it only advances after a full page arrives.
     */
    var pageIndex = 1
    var pageSize = 10


    override fun getLayoutId() = R.layout.fragment_pet

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.petList).layoutManager = GridLayoutManager(requireContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.petList).adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<ImageView>(R.id.imgOpenPet).setOnClickListener {

            // With active pets the button opens pet management; with none it opens the first
            // listed pet as a quick start.
            if (PetManager.getPetViews().size > 0) {
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )

                startActivity(Intent(requireContext(), MyPetAct::class.java))
            } else {

                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )

                val pets = adapter.data
                // An empty list, such as before the first page arrives, makes the tap do nothing.
                if (pets.size > 0) {
                    val petBean = pets[0]
                    PetDetailAct.startPetDetail(requireContext(), petBean)
                }
            }

        }

        requireView().findViewById<TextView>(R.id.cbPetSwitch).setOnClickListener {

            val newValue = !switchOn
            // The icon is updated before PetManager is started or stopped, so the tap shows at
            // once whatever that call does.
            updateSwitchUi(newValue)
            if (newValue) {

                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )

                PetManager.startPets()
            } else {

                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )

                PetManager.stopPets()
            }
        }
    }

    /**
     * Keeps switchOn and the switch background together so they can't drift apart.
     */
    private fun updateSwitchUi(newValue: Boolean) {
        this.switchOn = newValue
        val resId = if (newValue) {
            R.mipmap.ic_switch_open_pet
        } else {
            R.mipmap.ic_switch_close_pet
        }
        requireView().findViewById<TextView>(R.id.cbPetSwitch).setBackgroundResource(resId)
    }

    override fun initAdapterListener() {
        super.initAdapterListener()
        adapter.setOnItemClickListener { _, view, position ->
            val item = adapter.data[position]
            // Unlike the other tracking calls, the last parameter here is the tapped pet's name.
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    item.wallpaperName
                )
            )

            PetDetailAct.startPetDetail(requireContext(), item)
        }
    }

    override fun loadData() {
        super.loadData()
        petPresenter.loadPage(pageIndex, pageSize)
    }

    // The first page replaces the list, later pages are appended
    override fun onPetsLoaded(list: ArrayList<PetBean>) {
        // Only a first page can show the empty view, so an empty later page leaves the list as it
        // was.
        if (pageIndex == 1) {
            adapter.setList(list)
            if (list.size == 0) {
                val view = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val textView = view.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                textView.text = StringDecoder.decode("")
                adapter.setEmptyView(view)
            }
        } else {
            adapter.addData(list)
        }
        // A full page means more may follow: with pageSize 10, a page of 10 completes and moves
        // pageIndex from 1 to 2, while a page of 7 ends loading and pageIndex stays.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    fun onTabChanged(selectedIndex: Int) {

    }

    /**
     * Delivered on the main thread, since refreshPetViews touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(dataEvent: IntBox) {
        refreshPetViews()
    }

    private fun refreshPetViews() {
        // All three animation views are hidden first, so a pet that was removed doesn't stay on
        // screen.
        requireView().findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.GONE
        requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.GONE
        requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.GONE
        val petViews = PetManager.getPetViews()
        // Only counts of 1 and 2 have a layout; any other count shows no animation.
        when (petViews.size) {
            1 -> {
                requireView().findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.VISIBLE
                val pet1 = petViews[0]
                loadPetAnimation(requireView().findViewById<LottieAnimationView>(R.id.imgSinglePet), pet1.petBean)
            }

            2 -> {
                requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.VISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.VISIBLE
                val pet1 = petViews[0]
                loadPetAnimation(requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet1), pet1.petBean)
                val pet2 = petViews[1]
                loadPetAnimation(requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet2), pet2.petBean)
            }

            else -> {}
        }

        if (petViews.size == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.img_open_pet)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.button_manage_pet)
        }

        // The switch follows PetManager.isBusy rather than the last tap, so it reflects the real
        // running state after each event.
        updateSwitchUi(PetManager.isBusy)
    }

    private fun loadPetAnimation(
        imgView: LottieAnimationView,
        petBean: PetBean?
    ) {
        // A null petBean throws here; the left-facing animation file is used for display.
        val file = PetManager.getAnimationFile(petBean!!, PetAnimLottie.LEFT_ANIM)
        if (file.exists()) {
            imgView!!.cancelAnimation()
            // The absolute path is the cache key for the animation, and the earlier cancel stops
            // any animation already playing in this view.
            imgView!!.setAnimation(FileInputStream(file), file.absolutePath)
            imgView!!.playAnimation()
        } else {
            // With no animation file, the static preview image is shown in the same view instead.
            ImageLoader2.with(this)
                .load(petBean!!.previewImage)
                .into(imgView!!)
        }
    }

    override fun initEvent() {
        super.initEvent()
        EventBus.getDefault().register(this)
        // Each load-more request calls loadData again, which reads pageIndex as onPetsLoaded last
        // left it.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(petListEvent: PetListEvent) {
        // The sticky event is removed so a later registration doesn't get it again and redraw from
        // a stale event.
        EventBus.getDefault().removeStickyEvent(petListEvent)
        refreshPetViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // view may already be null by onDestroy, so the safe calls skip cancelling instead of
        // throwing.
        view?.findViewById<LottieAnimationView>(R.id.imgSinglePet)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.imgDoublePet1)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.imgDoublePet2)?.cancelAnimation()
    }

}
