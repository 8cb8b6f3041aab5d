/*
 * Draws a three-by-three lucky-draw board where the eight outer cells form a clockwise ring around
 * a centre start button. Each outer cell shows a highlight frame, a prize image and a title. A tap
 * that both starts and ends on the centre cell starts a ValueAnimator, if the listener allows it.
 * The animator's integer value, taken modulo 8, moves the highlight around the ring. The caller
 * supplies the winning index through setMyLuckNum. When the animation ends, the listener gets the
 * landed cell and its title, or a network-error toast is shown instead.
 */
package com.jalmerio.qbstory.view.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import com.obdeno.common.image.ImageLoader
import com.obdeno.common.image.callback.BitmapCallback
import com.obdeno.common.util.CommonUtils
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.NetworkUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.model.data.LuckInfo
import com.jalmerio.story.R

class NineLuckPan@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle){

    /**
     * Set on ACTION_DOWN only when the touch lands in the centre cell, so a spin starts only when
     * both press and release are inside it.
     */
    private var pressed: Boolean = false
    /**
     * True while a spin runs; it blocks another start from the touch handler until the end
     * listener or detach clears it.
     */
    private var luckDoing: Boolean=false

    private lateinit var paint: Paint
    private lateinit var rects: ArrayList<RectF>
    var valueAnimator: ValueAnimator? = null
    /**
     * Value the next spin animates from; holding the last landed cell makes the next spin continue
     * from where the highlight stopped.
     */
    private var startValue = 0 // 动画开始值

    private var rectSize = 0
    var TAG: String = "NineLuckPan"
    /**
     * Full laps per spin; with 8 ring cells, 20 laps add 160 to the animator's end value.
     */
    private val spinRounds = 20// 飞行圈数

    /**
     * Winning ring index 0..7 set by the caller; a negative value at animation end is treated as a
     * failure.
     */
    var mLuckNum = -1// 我的抽奖位置
    /**
     * Highlighted ring index, or -1 for none; drawIcons compares each cell index against it.
     */
    private var position = -1// 当前位置
    var qbExpend = 100//一次消耗幸运币
    var luckPanList : List<LuckInfo.LuckItem> = ArrayList()
    var onLuckPanAnimEndListener: OnLuckPanAnimEndListener? = null

    /**
     * canStartSpin is consulted on each centre release before spinning; onLuckPanAnimEnd fires
     * only after a landing with a non-negative mLuckNum and an available network.
     */
    interface OnLuckPanAnimEndListener {
        fun onLuckPanAnimEnd(position: Int,title: String)
        fun canStartSpin(): Boolean
    }

    init {
        initPaint()
    }

    /**
     * Changing the highlight must redraw, so every animation frame ends up calling this.
     */
    fun setPosition(position: Int) {
        this.position = position
        invalidate()
    }

    fun setLuckDoing(luckDoing: Boolean) {
        this.luckDoing = luckDoing
    }

    /**
     * The paint is shared by both draw passes, which set its colour before each text draw. The
     * rect list is created empty here and filled once the size is known.
     */
    private fun initPaint() {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#FF966665")
        paint.textSize = spToPx(context, 12f)
        paint.textAlign = Paint.Align.CENTER
        rects = ArrayList()
    }

    //初始化位置
    private fun initRects() {
        // With a 900x960 view, rectSize is 300, so cell 3 spans x 600..900, y 300..600, and cell 8
        // spans 300..600 on both axes.
        Log.d(TAG, "mRectSize=" + rectSize)
        for (i in 0..2) {// 0,1,2
            rects.add(RectF((i * rectSize).toFloat(), 0f, ((i + 1) * rectSize).toFloat(), rectSize.toFloat()))
        }
        rects.add(RectF((rectSize * 3 - rectSize).toFloat(), rectSize.toFloat(), (rectSize * 3).toFloat(), (rectSize * 2).toFloat())) // 3
        for (i in 3 downTo 1) {// 4,5,6
            // Bottom row runs right to left (4, 5, 6) and is anchored to the grid's right edge at
            // rectSize * 3, so indices 0..7 go clockwise around the border.
            rects.add(RectF((rectSize * 3 - (4 - i) * rectSize).toFloat(), (rectSize * 2).toFloat(), (rectSize * 3 + (i - 3) * rectSize).toFloat(), (rectSize * 3).toFloat()))
        }
        // Indices 0..7 must stay in ring order because the animator's value modulo 8 is used
        // directly as an index.
        rects.add(RectF(0f, rectSize.toFloat(), rectSize.toFloat(), (rectSize * 2).toFloat())) // 7
        rects.add(RectF(rectSize.toFloat(), rectSize.toFloat(), (rectSize * 2).toFloat(), (rectSize * 2).toFloat()))// 8中间center


    }


    /**
     * Returning true on ACTION_DOWN keeps this view receiving the later ACTION_UP for the same
     * gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            pressed = rects[8].contains(event.x, event.y)
            return true
        } else if (event.action == MotionEvent.ACTION_UP) {
            if (pressed) {
                // CommonUtils.isClickAllowed also gates the start, alongside the luckDoing and
                // listener checks on the next line.
                if (rects[8].contains(event.x, event.y) &&CommonUtils.isClickAllowed()) {// 点击中间为开始
                    if (!luckDoing && onLuckPanAnimEndListener != null&&onLuckPanAnimEndListener!!.canStartSpin()) {
                        startSpin()
                    }
                } else {
                    LogUtil.log("点击不是在中间的范围，不能开始转")

                }
                pressed = false
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Cells are square and sized from the shorter side; in a non-square view the grid sits in
        // the top-left corner.
        rectSize = Math.min(w, h) / 3
        // Clearing first keeps the list at exactly nine rects after repeated size changes.
        rects.clear()
        initRects()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawIcons(canvas)
        drawLuckItems(canvas)
    }

    private fun drawIcons(canvas: Canvas) {
        for (i in 0..rects.size - 1) {
            val rect = rects[i]
            // Adding half of 4dp to the cell's left edge, together with a size 4dp smaller, leaves
            // a 2dp margin on each side.
            val left = rect.centerX() - rectSize / 2 + dpToPx(context, 4f) / 2
            val top = rect.centerY() - rectSize / 2 + dpToPx(context, 4f) / 2
            val size = rectSize - dpToPx(context, 4f)
            if (i == 8){//中间center
                // 转换后的bitmap
                val figureBitmap = BitmapFactory.decodeResource(resources, R.mipmap.bg_start_luck)
                val drawBitmap = Bitmap.createScaledBitmap(figureBitmap, size, size, false)
                canvas.drawBitmap(drawBitmap, left.toFloat(), top.toFloat(), null)
                // Near the centre of the cell, offset by the 2dp inset; the paint's CENTER
                // alignment centres the cost label on this x.
                val xPos = left + rectSize / 2
                // y轴偏移量
                val yPos =top+ dpToPx(context, 66f) - dpToPx(context, 4f)
                paint.setColor(Color.WHITE)
                canvas.drawText("-" + qbExpend + "亲币", xPos.toFloat(), yPos.toFloat(), paint)
            }else{
                // Only the cell equal to position gets the highlighted frame; with position at -1
                // every outer cell gets the plain frame.
                val  resId = if (position == i){ R.mipmap.bg_luck_z_1 }else{ R.mipmap.bg_luck_z_0 }
                // 转换后的bitmap
                val figureBitmap = BitmapFactory.decodeResource(resources, resId)
                val drawBitmap = Bitmap.createScaledBitmap(figureBitmap, size, size, false)
                canvas.drawBitmap(drawBitmap, left.toFloat(), top.toFloat(), null)
            }
        }


    }
    private fun drawLuckItems(canvas: Canvas) {
        for (i in 0..rects.size - 1) {
            val rect = rects[i]
            val left = rect.centerX() - rectSize / 2 +  dpToPx(context, 7f)
            val top = rect.centerY() - rectSize / 2 + dpToPx(context, 8f)
            val width = dpToPx(context, 78f)
            val height = dpToPx(context, 52f)

           // Adding rectSize/2 to left and taking the 7dp back out gives the cell's own centre x,
           // where the centred title goes.
           val xPos =  left + rectSize / 2 - dpToPx(context, 7f)
           val yPos =  top + dpToPx(context, 66f)

            // Items are matched to cells by index, so a list with nine or more entries also draws
            // one over the centre cell, and extra entries are ignored.
            if(i < luckPanList.size){
                // Items whose download has not finished yet are drawn with the app logo.
                val bitmap = if(luckPanList[i].lpBitmap !=null) {
                    luckPanList[i].lpBitmap
                }else{
                    BitmapFactory.decodeResource(resources, R.mipmap.logo)
                }
                val drawBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false)
                canvas.drawBitmap(drawBitmap, left.toFloat(), top.toFloat(), null)
                paint.setColor(Color.parseColor("#966665"))
                canvas.drawText(luckPanList[i].title, xPos.toFloat(), yPos.toFloat(), paint)
            }

        }

    }

    /**
     * 设置抽将数据
     */
    fun setLuckPanListData(dluckPanList : List<LuckInfo.LuckItem>) {
            this.luckPanList =dluckPanList
           for (i in 0..luckPanList.size - 1) {
                // Each callback captures its own index i and stores the bitmap on that item of the
                // list passed in, so downloads may finish in any order.
                ImageLoader.downloadBitmap(luckPanList[i].img, object : BitmapCallback<Bitmap>() {
                    override fun onSuccess(uri: Uri, bitmap: Bitmap) {
                        LogUtil.log("幸运转盘-uri=$uri-bitmap=$bitmap--p=" + i)
                        luckPanList[i].lpBitmap = bitmap
                        // Each finished download triggers a redraw.
                        invalidate()
                    }
                })
            }
    }

    fun setMyLuckNum( num: Int) {
        // Logs the previous value, before the new one is assigned.
        LogUtil.log("mLuckNum="+mLuckNum)
        this.mLuckNum = num
        // Replaces the existing animator's range with one from the current cell to mLuckNum+64.
        // Since 64 is a multiple of 8, the last frame's value modulo 8 still equals mLuckNum; for
        // example, mLuckNum 5 gives an end value of 69, and 69 % 8 = 5.
        valueAnimator?.let {
            startValue = position
            it.setIntValues(startValue,mLuckNum+64)
            it.setRepeatCount(0)
            }
        }



    /**
     * 开始旋转
     */
    fun startSpin() {
        luckDoing = true
        LogUtil.log("1mLuckNum=" + mLuckNum)
        // A new animator is created on each spin. For example, startValue 0 and mLuckNum 3 animate
        // 0..163 over 5 seconds, and 163 % 8 = 3.
        valueAnimator = ValueAnimator()
        valueAnimator!!.setIntValues(startValue, spinRounds * 8+ mLuckNum)
        valueAnimator!!.duration = 5000
        valueAnimator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val p = animation.animatedValue as Int
                LogUtil.log("---1position=" + p)
                setPosition(p % 8)// 设置当前位置
            }
        })
        valueAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                LogUtil.log("mLuckNum=" + mLuckNum)
                // On success, position is kept as the next startValue. Otherwise position is reset
                // to -1 and startValue to 0, so the next spin starts from cell 0.
                if(mLuckNum >= 0&& NetworkUtil.isNetworkAvailable(context)){
                    startValue =  position
                    onLuckPanAnimEndListener?.onLuckPanAnimEnd(position,luckPanList.get(position).title)// 通知抽奖结束
                }else{
                    position = -1
                    startValue = 0
                    ToastUtil.show("网络异常")
                }
                // Runs on both branches, so a new spin is allowed again once any animation has
                // ended.
                setLuckDoing(false)
            }
        })
        valueAnimator!!.start()
    }

    /**
     * 把dp转为px
     */
    fun dpToPx(context: Context, value: Float): Int {
        // The result is truncated toward zero, so fractional pixels are lost in the layout
        // offsets.
        return  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
    }

    /**
     * 把sp转为px
     */
    fun spToPx(context: Context, value: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.resources.displayMetrics)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (valueAnimator != null) {
            // ValueAnimator.cancel also delivers onAnimationEnd, so the end listener is removed
            // first and does not run on detach.
            valueAnimator!!.removeAllListeners()
            valueAnimator!!.cancel()
            // Resetting here matters because the removed end listener would otherwise have cleared
            // the flag, and without it the view would refuse every later tap.
            luckDoing = false
        }
    }
}
