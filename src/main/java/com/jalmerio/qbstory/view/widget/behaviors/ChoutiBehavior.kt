/*
 * Stretches an AppBarLayout below its resting height while the user pulls down past the top of a
 * nested scroll, and springs it back when the scroll stops. onLayoutChild finds the view tagged
 * "overScroll" once, and initOverScroll records the bar's resting bottom and that view's height.
 * onNestedPreScroll then feeds each vertical delta to applyOverScroll, which moves the bar's
 * bottom and the tagged view's top margin together, and onStopNestedScroll hands off to
 * releaseOverScroll. pullDistance, currentBottom, scaleRatio and the animating and pullStarted
 * flags are shared between these calls, so a release starts from wherever the last pull left them.
 */
package com.jalmerio.qbstory.view.widget.behaviors

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.share.DataStore

class ChoutiBehavior : AppBarLayout.Behavior {

    private var targetView: View? = null//需要滑动的子View
    /**
     * These values live in the companion object, so every instance of the behavior shares them;
     * initOverScroll overwrites pullOffset and maxPullDistance with density-scaled pixel values,
     * so the 500 and 30 defaults apply only before the first initialisation.
     */
    companion object {
        private var overScrollTag = "overScroll"
        private var maxPullDistance = 500f
        private var pullOffset = 30
    }

    private val dampingFactor = 0.3f//阻尼系数

    /**
     * Resting height of the app bar, read at initialisation; every stretch is measured from it and
     * every release returns to it.
     */
    private var originalBottom: Int = 0//原始布局的bottom
    private var targetHeight: Int = 0//子View高度
    /**
     * Accumulated pull in pixels, kept within 0..maxPullDistance by applyOverScroll and reset to 0
     * when a release begins.
     */
    private var pullDistance: Float = 0f//手指在屏幕上拉动的距离
    /**
     * Ranges from 1 with no pull to 2 at a full pull.
     */
    private var scaleRatio: Float = 0f//缩放比例
    private var currentBottom: Int = 0//目前布局的bottom
    /**
     * Set at every nested scroll start and cleared by a fling with velocityY above 100;
     * releaseOverScroll animates back only while it is true and otherwise snaps straight to the
     * resting position.
     */
    private var pullStarted: Boolean = false//判断下拉是否开始
    /**
     * True while the spring-back animation runs; pulls and further releases are ignored until the
     * end listener clears it.
     */
    private var animating: Boolean = false//动画是否播放

    /**
     * Only the two-argument constructor fills this, and initOverScroll dereferences it with !!, so
     * the behavior must be built through that constructor before a tagged view is found.
     */
    private var context : Context? = null

    constructor() : super() {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
    }

    /**
     * Casts without checking, so every caller first confirms the view has
     * RelativeLayout.LayoutParams; reassigning layoutParams makes the new margins take effect.
     */
    private fun setViewMargins(view : View , left : Int , top : Int){
        val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
        layoutParams.leftMargin = left
        layoutParams.topMargin = top
        view.layoutParams = layoutParams
    }

    /**
     * 初始化设定需要拉伸的 View,
     * @param appBarLayout
     */
    private fun initOverScroll(appBarLayout: AppBarLayout) {
        // Lets the tagged child draw outside the bar's bounds while the bar is stretched.
        appBarLayout!!.clipChildren = false
        originalBottom = appBarLayout.height
        targetView?.let {
            targetHeight = it.height
        }
        // Converted here because a Context is needed; on a 3x screen 31dp gives 93 px and 100dp
        // gives 300 px.
        pullOffset = dpToPx(context!!,31f)
        maxPullDistance = dpToPx(context!!,100f).toFloat()

        // When the stored flag is true, the bar opens to a full pull on first layout and is
        // released two seconds later through the same spring-back path that a finger release uses;
        // the flag is then written back as false.
        val isFirst = DataStore.getInstance().getBoolean("is_start_home_pull",false)
        //首次进入时先拉开，稍后再回弹
        if (isFirst){
            if (appBarLayout != null || targetView != null){
                // A full pull makes scaleRatio exactly 2, so the bar grows by targetHeight -
                // pullOffset.
                pullDistance = maxPullDistance
                scaleRatio = Math.max(1f, pullDistance/ maxPullDistance + 1)
                currentBottom = originalBottom + ((targetHeight - pullOffset) * (scaleRatio - 1)).toInt()
                appBarLayout!!.bottom = currentBottom
                targetView?.let {
                    if (targetView!!.layoutParams is RelativeLayout.LayoutParams){
                        setViewMargins(targetView!!,0, currentBottom - targetHeight)
                    }
                }
                // Set so the delayed release animates instead of snapping.
                pullStarted = true

                Handler().postDelayed({
                    releaseOverScroll(appBarLayout)
                },2000)
                DataStore.getInstance().putBoolean("is_start_home_pull",false)
            }
        }
    }

    /**
     * 处理越界滑动距离和显示
     * @param appBarLayout
     * @param target        可滑动的 View
     * @param dy            滑动距离
     */
    private fun applyOverScroll(appBarLayout: AppBarLayout, target: View, dy: Int) {
        // dy is negative while the finger drags down, so its negation grows the pull; for example,
        // dy -20 adds 20 px.
        pullDistance += (-dy).toFloat()
        pullDistance = Math.max(0f, Math.min(pullDistance, maxPullDistance))
        //下拉时候的缩放系数
        scaleRatio = Math.max(1f, pullDistance/ maxPullDistance + 1)
        currentBottom = originalBottom + ((targetHeight - pullOffset) * (scaleRatio - 1)).toInt()
        appBarLayout.bottom = currentBottom
        // Keeps the scrolling view pinned at its top while the bar stretches, since this path
        // neither calls super nor fills consumed.
        target.scrollY = 0
        targetView?.let {
            if (targetView!!.layoutParams is RelativeLayout.LayoutParams){
                // A top margin of currentBottom - targetHeight keeps the tagged view's bottom edge
                // level with the bar's new bottom; for example, bottom 853 and height 600 give a
                // margin of 253.
                setViewMargins(targetView!!,0, currentBottom - targetHeight)
            }
        }
    }

    /**
     * 手指放开的回弹效果
     * @param appBarLayout
     */
    private fun releaseOverScroll(appBarLayout: AppBarLayout) {
        if (animating) return  //松开回弹的动画进行中时不再处理
        //有拉动距离大于0时，回弹
        if (pullDistance > 0) {
            animating = true  //标注进入动画
            // Cleared before the animation, so a pull made afterwards starts from zero.
            pullDistance = 0f
            if (pullStarted){
                //松开回弹效果
                val animator = ValueAnimator.ofFloat(scaleRatio,1f)
                        .setDuration(500)
                // Only the animation fraction is used, moving the bottom linearly from
                // currentBottom to originalBottom; with currentBottom 253 px above rest, fraction
                // 0.5 puts it about 126 px above rest, and the tagged view's margin follows the
                // same formula minus targetHeight.
                animator.addUpdateListener({ animation ->
                    val i = (currentBottom - (currentBottom - originalBottom) * animation.animatedFraction).toInt()
                    appBarLayout!!.bottom = i
                    var j = (currentBottom - (currentBottom - originalBottom) * animation!!.animatedFraction - targetHeight).toInt()
                    targetView?.let {
                        if (targetView!!.layoutParams is RelativeLayout.LayoutParams){
                            setViewMargins(targetView!!,0, j)
                        }
                    }
                })
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {
                    }
                    override fun onAnimationEnd(animation: Animator) {
                        // Only the end callback clears the flag, which re-enables pulling.
                        animating = false
                    }
                    override fun onAnimationRepeat(animation: Animator) {
                    }
                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                animator.start()
            }else{
                // After a fling has cleared pullStarted, the bar and tagged view jump straight
                // back with no animation.
                appBarLayout.bottom = originalBottom
                targetView?.let {
                    if (it.layoutParams is RelativeLayout.LayoutParams){
                        setViewMargins(it, 0, originalBottom - targetHeight)
                    }
                }
                animating = false
            }
        }
    }

    /**
     * Scales by the device's display metrics and truncates toward zero; for example, 31dp at
     * density 2.75 is 85.25 and becomes 85.
     */
    fun dpToPx(context: Context, dp: Float): Int {
        val r = context.resources
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.displayMetrics)
        return px.toInt()
    }

    /**
     * 用来处理是否拉动
     * @param coordinatorLayout
     * @param child
     * @param target
     * @param velocityX
     * @param velocityY
     * @return
     */
    override fun onNestedPreFling(
            coordinatorLayout: CoordinatorLayout,
            child: AppBarLayout,
            target: View,
            velocityX: Float,
            velocityY: Float
    ): Boolean {
        if (velocityY > 100){
            pullStarted = false
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }

    override fun onLayoutChild(parent: CoordinatorLayout, abl: AppBarLayout, layoutDirection: Int): Boolean {
        val result = super.onLayoutChild(parent, abl, layoutDirection)
        // The lookup and initialisation repeat only until a view carrying the tag is found; later
        // layouts leave the recorded heights unchanged.
        if (targetView == null) {
            targetView = parent.findViewWithTag(overScrollTag)
            if (targetView != null) {
                initOverScroll(abl)
            }
        }
        return result
    }

    /**
     * 判断是否处理滑动
     * 一般来说这里只分两种情况，下拉拉伸，上拉收起。其他按原流程走。
     * @param coordinatorLayout
     * @param child
     * @param target
     * @param dx            Horizontal scroll distance in pixels
     * @param dy            Vertical scroll distance in pixels
     * @param consumed
     * @param type
     */
    override fun onNestedPreScroll(
            coordinatorLayout: CoordinatorLayout,
            child: AppBarLayout,
            target: View,
            dx: Int,
            dy: Int,
            consumed: IntArray,
            type: Int
    ) {
        // During the spring-back, every delta goes to the default behaviour.
        if (!animating ){
            if (targetView != null){
                //手指向上滑动，需要先把视图还原回去，然后执行默认的滑动
                if (dy < 0 && child.bottom >= originalBottom || dy > 0 && child.bottom > originalBottom){
                    applyOverScroll(child, target, dy)
                    return
                }
            }
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onStartNestedScroll(parent: CoordinatorLayout, child: AppBarLayout, directTargetChild: View,
                                      target: View, axes: Int, type: Int): Boolean {
        // Re-armed on each new gesture, so its release animates unless a fling clears the flag.
        pullStarted = true
        val isTarget = target is DisInterceptNestedScrollView
        return super.onStartNestedScroll(parent, child, directTargetChild, target, axes, type)
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, abl: AppBarLayout, target: View, type: Int) {
        // Runs before super, so the bar springs back as soon as any nested scroll ends.
        releaseOverScroll(abl)
        super.onStopNestedScroll(coordinatorLayout, abl, target, type)
    }

}
