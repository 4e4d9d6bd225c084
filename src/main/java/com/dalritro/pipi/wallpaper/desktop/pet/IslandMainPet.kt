/*
 * Drives a five-column grid of pet icons inside the given view, tracks which entry is selected and
 * reports selections through a callback. The constructor wires up the RecyclerView and the click
 * handlers. setPets loads a list and picks a starting entry, and taps change that entry; both
 * report the index, with a flag that is true for taps and false for setPets. currentIndex and the
 * adapter's highlighted position are always set together, so getCurrentPet returns the entry that
 * is drawn as selected.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

class IslandMainPet(
    val activity: Activity,
    val petView: View
) {

    private val adapter = IslandMainPetAdapter()
    var currentIndex: Int = 0
    /**
     * The default is a no-op, so selections made before setListener is called are simply not
     * reported.
     */
    private var listener: (Int, Boolean) -> Unit = { _, _ -> }

    init {
        setupRecycler()
        setupListeners()
    }

    private fun setupRecycler() {
        petView.findViewById<RecyclerView>(R.id.islandMainPetRecycler).apply {
            layoutManager = GridLayoutManager(petView.context, 5)
            adapter = this@IslandMainPet.adapter
        }
    }

    private fun setupListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.get(position)?.let {
                currentIndex = position
                adapter.setSelectedPosition(position)
                listener(position, true)
            }
        }

        petView.findViewById<FrameLayout>(R.id.seeMore).setOnClickListener {
            // Hides the mask and the seeMore control, then lets the view grow to full width and
            // content height to reveal the whole grid.
            petView.findViewById<ImageView>(R.id.masks).visibility = View.GONE
            petView.findViewById<FrameLayout>(R.id.seeMore).visibility = View.GONE
            petView.layoutParams = petView.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    fun reset() {
        currentIndex = 0
        adapter.setList(ArrayList())
        adapter.setSelectedPosition(0)
    }

    fun getAdapter() = adapter

    fun getCurrentPet(): IslandPetBean? {
        // Returns null when the list is shorter than the index; after reset the size is 0, so
        // index 0 yields null.
        if (currentIndex >= adapter.data.size) return null
        return adapter.data.get(currentIndex)
    }

    // Selects the pet matching the given widget code, falling back to the first one.
    fun setPets(list: ArrayList<IslandPetBean>, widgetCode: String) {
        val found = list.indexOfFirst { it.pet.petId == widgetCode }
        val index = if (found >= 0) found else 0
        adapter.setList(list)
        currentIndex = index
        adapter.setSelectedPosition(index)
        listener(index, false)
    }

    fun setListener(callback: (Int, Boolean) -> Unit) {
        listener = callback
    }
}
