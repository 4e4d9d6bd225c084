/*
 * Draws a square grid of lock cells and turns touches into one of four behaviours chosen by the
 * current mode: picking a cell to give it one character of text through a dialog, drawing a
 * pattern to set, drawing a pattern to unlock, or ignoring input. The touch handlers fill a shared
 * ordered list of hit cell indices and set each cell's hit flag. Drawing reads that same list and
 * those flags, and on release the pattern helper validates the list. Cells are built on the first
 * draw, and results leave through one state listener.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.textlock.R
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerCellTextView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerHitCellView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerLinkedLineView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerNormalCellView
import com.dalritro.pipi.wallpaper.textlock.dialog.EditText4LockDialog
import com.dalritro.pipi.wallpaper.textlock.utils.CellFactory
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper
import unnamed.CellStyle
import unnamed.CellTextDrawer
import unnamed.DefaultCellColors
import unnamed.DialogFactory
import unnamed.LinkedLineDrawer
import unnamed.LockCell
import unnamed.LockViewDrawer
import unnamed.LockViewRenderer

open class TextLockerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

  /**
   * Milliseconds the view stays disabled after a release when auto clean is on; initStyle
   * overwrites it with the attribute value, which defaults to 1000.
   */
  var freezeDuration = 500

  var enableHapticFeedback = false

  /**
   * When true, a release with at least one hit cell freezes input and clears the pattern after
   * freezeDuration.
   */
  var enableAutoClean = false

  /** * 是否允许连接线穿越未激活的格子
   */
  var enableSkip = true

  /**
   * 指定文本输入样式
   */
  private var textLockStyle = TextLockStyle.NORMAL.code


  /**
   * Built once by ensureCells. collectHitCells stores cell.id and later reads cells[id], so each
   * cell's id must equal its position in this list.
   */
  private lateinit var cells: List<LockCell>
  private val hitIndexListLazy = lazy { mutableListOf<Int>() }
  /**
   * Last finger position while moving, handed to the line drawer; handleActionUp sets both back to
   * 0.
   */
  private var touchX = 0F
  private var touchY = 0F

  private var mode = LockViewMode.INPUT_TEXT
  private var showError = false

  /** * 更新上一次的命中数
   */
  private var lastHitCount = 0

  private var patternHelper = PatternHelper()

  /**
   * Posted by freezeInput and removed on detach; when it runs it re-enables the view and clears
   * hits and the error flag.
   */
  private val resetRunnable = Runnable {
    reenableAndClear(this)
  }

  private val hitIndexList: MutableList<Int>
    get() = hitIndexListLazy.value

  var cellTextView: CellTextDrawer? = null

  var hitCellView: LockViewRenderer? = null

  var linkedLineView: LinkedLineDrawer? = null

  var normalCellView: LockViewDrawer? = null

  private var lockViewStateListener: (LockViewState) -> Unit = {}

  val curMode: LockViewMode
  get() = mode


  init {
    // 初始化属性
    initStyle(context, attrs, defStyleAttr)
    // Reading hitIndexList here creates the lazy list, so it exists before any touch or draw.
    clearHitIndexList()
  }

  private fun initStyle(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    // Attribute defaults differ from field initialisers: freezeDuration falls back to 1000 and
    // enableSkip to false, so a layout that sets nothing gets those values.
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PatternLockerView, defStyleAttr, 0)

    val normalColor =
        typedArray.getColor(R.styleable.PatternLockerView_plv_color, DefaultCellColors.normalColor())
    val hitColor =
        typedArray.getColor(R.styleable.PatternLockerView_plv_hitColor, DefaultCellColors.hitColor())
    val errorColor =
        typedArray.getColor(R.styleable.PatternLockerView_plv_errorColor, DefaultCellColors.errorColor())
    val fillColor =
        typedArray.getColor(R.styleable.PatternLockerView_plv_fillColor, DefaultCellColors.fillColor())
    val lineWidth = typedArray.getDimension(
        R.styleable.PatternLockerView_plv_lineWidth,
        DefaultCellColors.lineWidth(resources)
    )
    freezeDuration =
        typedArray.getInteger(R.styleable.PatternLockerView_plv_freezeDuration, 1000)
    enableAutoClean =
        typedArray.getBoolean(R.styleable.PatternLockerView_plv_enableAutoClean, true)
    enableHapticFeedback = typedArray.getBoolean(
      R.styleable.PatternLockerView_plv_enableHapticFeedback,
      enableHapticFeedback
    )
    enableSkip = typedArray.getBoolean(R.styleable.PatternLockerView_plv_enableSkip, false)
    textLockStyle = typedArray.getInt(R.styleable.PatternLockerView_plv_textLockStyle, textLockStyle)
    typedArray.recycle()

    // 公共样式
    val style = CellStyle(normalColor, fillColor, hitColor, errorColor, lineWidth)
    // All four drawers share one CellStyle, so normal, hit, error and fill colours and line width
    // stay consistent across them.
    normalCellView = DefaultLockerNormalCellView(style)
    hitCellView = DefaultLockerHitCellView(style)
    cellTextView = DefaultLockerCellTextView(style)
    linkedLineView = DefaultLockerLinkedLineView(style)
  }

  private fun clearHitIndexList() {
    hitIndexList.clear()
  }

  fun setLockViewStateChangeListener(listener: (LockViewState) -> Unit) {
    lockViewStateListener = listener
  }

  /**
   * Switching mode drops the current hits and the helper's progress, so a half-drawn pattern never
   * carries into the new mode.
   */
  fun setCurMode(mode: LockViewMode) {
    this.mode = mode
    clearHitState()
    patternHelper.reset()
    invalidate()
  }

  fun reset() {
    clearHitState()
    showError = false
    invalidate()
  }

  /**
   * If this runs before the first draw, cells is not yet initialised, and extra texts beyond the
   * cell count overrun it; either exception is caught and printed, leaving texts unchanged.
   */
  fun loadCellTexts() {
    try {
      val cellTexts = CellFactory.getTexts()
      val n = cellTexts.size
      for (i in 0 until n) {
        cells[i].text = cellTexts[i]
      }
      invalidate()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Order matters: lines first, then cells over them, then texts on top, then any children.
   */
  public override fun dispatchDraw(canvas: Canvas) {
    ensureCells()
    drawLinkedLines(canvas)
    drawHitAndNormalCells(canvas)
    drawCellTexts(canvas)
    super.dispatchDraw(canvas)
  }

  /**
   * Dropping the pending reset stops it from running on a detached view.
   */
  public override fun onDetachedFromWindow() {
    removeCallbacks(resetRunnable)
    super.onDetachedFromWindow()
  }


  /**
   * 让宽高相等
   */
  public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    var widthMeasureSpec = widthMeasureSpec
    var heightMeasureSpec = heightMeasureSpec
    // Both dimensions take the smaller spec so the grid is laid out in a square.
    widthMeasureSpec = Math.min(widthMeasureSpec, heightMeasureSpec)
    heightMeasureSpec = widthMeasureSpec
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
  }

  public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) = Unit

  // ---- 触摸事件/命中逻辑 ----

  override fun onTouchEvent(event: MotionEvent): Boolean {
    // While frozen by freezeInput the view is disabled, so touches go straight to the default
    // handling.
    if (!isEnabled) return super.onTouchEvent(event)
    var handled = false
    when (mode) {
      LockViewMode.INPUT_TEXT -> handled = onTouchInputText(event)
      LockViewMode.DRAW_LINE -> handled = onTouchDrawLine(event)
      // Unlock reuses the line-drawing touch path; the difference is only in how handleActionUp
      // validates.
      LockViewMode.UNLOCK -> handled = onTouchDrawLine(event)
      LockViewMode.CLOSE -> Unit
    }
    invalidate()
    return handled || super.onTouchEvent(event)
  }

  private fun onTouchInputText(event: MotionEvent): Boolean {
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        clearHitState()
        collectHitCells(event)
        return true
      }
      MotionEvent.ACTION_MOVE -> {
        handleInputTextMove(event)
        return true
      }
      MotionEvent.ACTION_UP -> {
        // In text mode a release opens the text dialog for the cell hit on press instead of
        // validating a pattern.
        showInputDialog(event)
        return true
      }
      else -> return false
    }
  }

  private fun handleInputTextMove(event: MotionEvent) = Unit

  private fun onTouchDrawLine(event: MotionEvent): Boolean {
    var handled = true
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        handleActionDown(event)
      }
      MotionEvent.ACTION_MOVE -> {
        handleActionMove(event)
      }
      MotionEvent.ACTION_UP -> {
        handleActionUp(event)
      }
      else -> handled = false
    }
    invalidate()
    return handled || super.onTouchEvent(event)
  }

  private fun handleActionDown(event: MotionEvent) {
    clearHitState()
    collectHitCells(event)
  }

  private fun handleActionMove(event: MotionEvent) {
    onMoveEvent(event)
  }

  /**
   * The final collect catches a cell under the lift point. DRAW_LINE switches to INPUT_TEXT once
   * the second drawing finishes, and the error flag is set on a failed second drawing or a failed
   * unlock, before the listener sees the state.
   */
  private fun handleActionUp(event: MotionEvent) {
    collectHitCells(event)
    touchX = 0F
    touchY = 0F
    when (mode) {
      LockViewMode.DRAW_LINE -> {
        patternHelper.validateForSetting(hitIndexList) { state ->
          if (state == LockViewState.FINISH_DRAW_LINE_FOR_SECOND) {
            mode = LockViewMode.INPUT_TEXT
          } else if (state == LockViewState.ERROR_DRAW_LINE_FOR_SECOND) {
            setShowError(true)
          }
          lockViewStateListener.invoke(state)
        }
      }
      LockViewMode.UNLOCK -> {
        patternHelper.validateForChecking(hitIndexList) { state ->
          if (state == LockViewState.ERROR_UNLOCK) {
            setShowError(true)
          }
          lockViewStateListener.invoke(state)
        }
      }
      else -> Unit
    }
    // With no hit cells nothing is frozen, so a tap on empty space leaves input enabled.
    if (enableAutoClean && hitIndexList.size > 0) {
      freezeInput()
    }
  }

  private fun freezeInput() {
    setEnabled(false)
    postDelayed(resetRunnable, freezeDuration.toLong())
  }

  private fun onMoveEvent(event: MotionEvent) {
    collectHitCells(event)
    touchX = event.x
    touchY = event.y

    val newCount = hitIndexList.size
    if (lastHitCount != newCount) {
      lastHitCount = newCount
    }
  }

  /**
   * 收集触摸点命中的格子；不允许跳过时补上两格之间的中间格子
   */
  private fun collectHitCells(event: MotionEvent) {
    val x = event.x
    val y = event.y
    // Already-hit cells are skipped, so each cell enters the list at most once per gesture.
    for (cell in cells) {
      if (cell.isHit) continue
      if (cell.contains(x, y)) {
        // With skipping off, a cell two steps away also hits the cell between them. For example,
        // last id 0 at row 0, column 0 and new id 8 at row 2, column 2 give even gaps, so cid is
        // (0+8)/2 = 4, which is added before 8.
        if (!enableSkip && !hitIndexList.isEmpty()) {
          val lastCell = cells[hitIndexList.last()!!]!!
          val cid = (lastCell.id + cell.id) / 2
          if (!hitIndexList.contains(cid) && Math.abs(lastCell.row - cell.row) % 2 == 0
              && Math.abs(lastCell.column - cell.column) % 2 == 0
          ) {
            // Flagging the midpoint keeps the draw state and later loop passes consistent with the
            // list.
            cells[cid].isHit = true
            hitIndexList.add(cid)
          }
        }
        cell.isHit = true
        hitIndexList.add(cell.id)
        performHaptic()
      }
    }
  }

  private fun showInputDialog(event: MotionEvent) {
    // Tapping empty space shows nothing; CLICK_TEXT_CELL reaches the listener before the dialog
    // opens.
    if (hitIndexList.isEmpty()) return
    lockViewStateListener.invoke(LockViewState.CLICK_TEXT_CELL)
    DialogFactory.DialogBuilder(context).setCancelable(true).run {
      setDialog(EditText4LockDialog(context) { input ->
        handleInputText(input)
      }).show()
    }
  }

  private fun handleInputText(input:String) {
    if (TextUtils.isEmpty(input)) return
    // Only the first character is kept, so "abc" becomes "a"; empty input is ignored.
    val inputText = if (input.length > 1) input.substring(0, 1) else input
    if (hitIndexList.size > 0) {
      // The first hit cell is the target; its text is saved through CellFactory and on the cell,
      // then hits are cleared.
      val i = hitIndexList[0]
        CellFactory.setText(i, inputText)
        cells[i]!!.text = inputText
      clearHitState()
      invalidate()
      lockViewStateListener.invoke(LockViewState.CELL_TEXT_CHANGE)
    }
  }

  private fun clearHitState() {
    // The early return also keeps this safe before cells exist, because with no hits there are no
    // flags to reset.
    if (hitIndexList.isEmpty()) return
    hitIndexList.clear()
    lastHitCount = 0
    for (cell in cells) {
      cell.isHit = false
    }
  }

  fun setShowError(showError: Boolean) {
    this.showError = showError
    invalidate()
  }

  // ---- 绘制 ----

  private fun ensureCells() {
    // Width, height and padding are read only here, so a later size change does not rebuild the
    // grid.
    if (!this::cells.isInitialized) {
      cells = CellFactory.buildCells(
          width,
          height,
          paddingLeft,
          paddingRight,
          paddingTop,
          paddingBottom
      )
    }
  }

  private fun drawLinkedLines(canvas: Canvas) {
    if (hitIndexList.isEmpty()) {
      return
    }
    linkedLineView?.draw(canvas, hitIndexList, cells, touchX, touchY, showError, mode, textLockStyle)
  }

  private fun drawHitAndNormalCells(canvas: Canvas) {
    for (cell in cells) {
      // Hit cells fall back to the normal drawer when no hit drawer is set.
      if (cell.isHit && hitCellView != null) {
        hitCellView?.draw(canvas, cell, showError, mode, textLockStyle)
      } else {
        normalCellView?.draw(canvas, cell, mode, textLockStyle)
      }
    }
  }

  private fun drawCellTexts(canvas: Canvas) {
    for (cell in cells) {
      cellTextView?.draw(canvas, cell,showError, mode, textLockStyle)
    }
  }

  // ---- 辅助 ----
  private fun performHaptic() {
    if (enableHapticFeedback) {
      // The flags make the feedback happen whenever enableHapticFeedback is true, regardless of
      // the system and view haptic settings.
      performHapticFeedback(
        HapticFeedbackConstants.VIRTUAL_KEY,
        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            or HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
      )
    }
  }

  companion object {
    /**
     * Re-enables input and clears hits and error together, ending a freeze started by freezeInput.
     */
    private fun reenableAndClear(view: TextLockerView) {
      view.setEnabled(true)
      view.reset()
    }
  }
}
