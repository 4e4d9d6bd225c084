/*
 * Keeps nine texts for a 3x3 lock grid, persisted as a JSON string list through SPUtils, and turns
 * them into positioned LockCell objects. The list is loaded lazily on first use, falling back to a
 * fixed nine-entry default when storage is empty or parsing fails. setText writes through to
 * storage, and buildCells reads the current list, so new cells show the latest edits.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import unnamed.LockCell
import unnamed.StringDecoder

/**
 * 格子工厂
 *
 */
object CellFactory {

    /**
     * The first access from getTexts, setText or buildCells triggers the read. getTexts hands out
     * this same mutable list rather than a copy.
     */
    val textList: MutableList<String> by lazy { loadTexts() }

    private val cacheKey: String = StringDecoder.decode("")


    private fun textAt(index: Int): String {
        // Indices past the end yield an empty string, so a stored list shorter than nine still
        // produces nine cells.
        return if (index < textList.size) textList[index] else ""
    }
    private fun saveTexts() {
        val json = GsonUtils.toJson(textList)
        SPUtils.getInstance().put(cacheKey, json)
    }

    private fun loadTexts(): MutableList<String> {
        val json = SPUtils.getInstance().getString(cacheKey)
        return try {
            if (TextUtils.isEmpty(json)) {
                mutableListOf(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                )
            } else {
                // If fromJson yields null, the !! throws and the catch below returns the defaults
                // instead.
                GsonUtils.fromJson<MutableList<String>>(json, GsonUtils.getListType(String::class.java))!!
            }
        } catch (e: Exception) {
            mutableListOf(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
            )
        }
    }

    fun getTexts(): List<String> = textList

    fun setText(index: Int, text: String) {
        // An index at or beyond the list size is ignored silently and nothing is saved.
        if (index < textList.size) {
            textList[index] = text
            saveTexts()
        }
    }

    fun buildCells(w: Int, h: Int, ml: Int, mr: Int, mt: Int, mb: Int): List<LockCell> {
        val list = mutableListOf<LockCell>()
        // The usable width is split into eight units, and cells sit at units 1, 4 and 7. For
        // example, w=800 with no margins gives cw=100, so columns land at x 100, 400 and 700.
        val cw = (w - ml - mr) / 8f
        val ch = (h - mt - mb) / 8f
        repeat(9) { i ->
            val col = i % 3
            // Cells fill row by row; for example, i=5 gives col 2 and row 1.
            val row = i / 3
            list += LockCell(i, col, row, ml + (col * 3 + 1) * cw, mt + (row * 3 + 1) * ch, cw, false, textAt(i))
        }
        return list
    }
}
