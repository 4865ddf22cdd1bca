/*
 * Builds GradientDrawable backgrounds for views: rounded rectangles with a solid fill, outlined
 * shapes, ovals and two-color linear gradients. Each method creates a new drawable, sets its
 * corner radii, fill, stroke or gradient direction, and returns it, with no state shared between
 * calls. Overloads that take a Context or Activity convert radii and stroke widths from dp to
 * pixels with dp2px, while the others pass the numbers straight to GradientDrawable as pixels.
 * Most methods treat 0 as "not given" for radius, color and width and skip that setter.
 */
package com.ralrorex.base.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.ralrorex.base.ext.dp2px

object MyShape {

    /**
     * Radius is in dp and is converted with dp2px before use; a radius of 0 skips the setter and
     * leaves square corners. No fill color is set here.
     */
    fun setMyShape(context: Context,radius:Int):GradientDrawable{
        val shape = GradientDrawable()
        if (radius != 0) {
            shape.cornerRadius = context.dp2px(radius).toFloat()
        }
        return shape
    }

    /**
     * Radius is used as raw pixels with no dp conversion; a bg of 0 skips setColor, so the shape
     * has no fill.
     */
    fun setMyShape(radius:Int,bg:Int):GradientDrawable{
        val shape = GradientDrawable()
        shape.cornerRadius = radius.toFloat()
        if (bg != 0) {
            shape.setColor(bg)
        }
        return shape
    }

    /**
     * Same as the pixel overload above, except the radius is taken in dp and a radius of 0 leaves
     * the corners square.
     */
    fun setMyShape(context: Context,radius:Int,bg:Int): GradientDrawable {
        val shape = GradientDrawable()
        if (radius != 0) {
            shape.cornerRadius = context.dp2px(radius).toFloat()
        }
        if (bg != 0) {
            shape.setColor(bg)
        }
        return shape
    }

    /**
     * The color is set even when bg is 0. Alpha follows the Drawable range of 0 to 255 and fades
     * the whole shape, e.g. 128 draws it at about half opacity.
     */
    fun setMyShapeWithAlpha(radius:Int,bg:Int,alpha:Int): GradientDrawable {
        val shape = GradientDrawable()
        shape.cornerRadius = radius.toFloat()
        shape.setColor(bg)
        shape.alpha = alpha
        return shape
    }

    /**
     * The oval fills the drawable's bounds, so no corner radius is needed.
     */
    fun setMyShapeOVAL(bg:Int): GradientDrawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.OVAL
        if (bg != 0) {
            shape.setColor(bg)
        }
        return shape
    }


    /**
     * The string must be in a form Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB", or
     * the parse throws. The radius is in raw pixels.
     */
    fun setMyShape(radius:Int,bg:String?): GradientDrawable {
        val shape = GradientDrawable()
        shape.cornerRadius = radius.toFloat()
        shape.setColor(Color.parseColor(bg))
        return shape
    }

    /**
     * Radii are raw pixels, and each corner is written twice, as its x and y radius, giving the
     * eight values cornerRadii expects. The parameters list bottomLeft before bottomRight, but the
     * array places bottomRight first, so callers must not rely on the argument order matching the
     * array order.
     */
    fun setMyShape(topLeft:Int,topRight:Int,bottomLeft:Int,bottomRight:Int,bg:Int): GradientDrawable {
        val shape = GradientDrawable()
        // corner radii order: top-left, top-right, bottom-right, bottom-left
        val radius = floatArrayOf(
                topLeft.toFloat(), topLeft.toFloat(),
                topRight.toFloat(), topRight.toFloat(),
                bottomRight.toFloat(), bottomRight.toFloat(),
                bottomLeft.toFloat(), bottomLeft.toFloat())
        shape.cornerRadii = radius
        shape.setColor(bg)
        return shape
    }

    /**
     * Dp version of the four-corner overload above; each radius goes through dp2px, and a bg of 0
     * skips the fill.
     */
    fun setMyShapeRadiusWithBg(context: Context,topLeft:Int,topRight:Int,bottomLeft:Int,bottomRight:Int,bg: Int): GradientDrawable {
        val shape = GradientDrawable()
        // corner radii order: top-left, top-right, bottom-right, bottom-left
        val radius = floatArrayOf(
                context.dp2px(topLeft).toFloat(), context.dp2px(topLeft).toFloat(),
                context.dp2px(topRight).toFloat(), context.dp2px(topRight).toFloat(),
                context.dp2px(bottomRight).toFloat(), context.dp2px(bottomRight).toFloat(),
                context.dp2px(bottomLeft).toFloat(), context.dp2px(bottomLeft).toFloat())
        shape.cornerRadii = radius
        if (bg != 0) {
            shape.setColor(bg)
        }
        return shape
    }

    /**
     * Here bg is the stroke color and no fill is set. The stroke is drawn only when both width and
     * color are non-zero, and the converted width is truncated to an Int, e.g. 1.5 px becomes 1.
     */
    fun setMyShapeStroke(context: Context,radius:Int,width:Int,bg:Int): GradientDrawable {
        val shape = GradientDrawable()
        if (radius != 0) {
            shape.cornerRadius = context.dp2px(radius).toFloat()
        }
        if (width != 0 && bg != 0) {
            shape.setStroke(context.dp2px(width).toInt(), bg)
        }
        return shape
    }

    /**
     * Unlike setMyShapeStroke, width is passed as raw pixels, so a width of 1 gives a one-pixel
     * line on every density, while the radius is still converted from dp.
     */
    fun setMyShapeOneStroke(context: Context,radius:Int,width:Int,bg:Int): GradientDrawable {
        val shape = GradientDrawable()
        if (radius != 0) {
            shape.cornerRadius = context.dp2px(radius).toFloat()
        }
        if (width != 0 && bg != 0) {
            shape.setStroke(width, bg)
        }
        return shape
    }

    /**
     * Combines the dp stroke with a separate fill. Each part is skipped on its own 0, e.g. bg 0
     * with a non-zero width and strokeBg gives an outline with no fill.
     */
    fun setMyShapeStroke(context: Context,radius:Int,width:Int,strokeBg:Int,bg:Int): GradientDrawable {
        val shape = GradientDrawable()
        if (radius != 0) {
            shape.cornerRadius = context.dp2px(radius).toFloat()
        }
        if (width != 0 && strokeBg != 0) {
            shape.setStroke(context.dp2px(width).toInt(), strokeBg)
        }
        if (bg != 0) {
            shape.setColor(bg)
        }
        return shape
    }

    /**
     * Parameters come in top-left, top-right, bottom-right, bottom-left order, which matches the
     * array, unlike setMyShapeRadiusWithBg.
     */
    fun setMyShapeRadius(activity: Activity,bgColor: Int, topLeftRadius: Int, topRightRadius: Int, bottomRightRadius: Int, bottomLeftRadius: Int): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        if (bgColor != 0) {
            gradientDrawable.setColor(bgColor)
        }
        val radius = floatArrayOf(
                activity.dp2px(topLeftRadius).toFloat(), activity.dp2px(topLeftRadius).toFloat(),
                activity.dp2px(topRightRadius).toFloat(), activity.dp2px(topRightRadius).toFloat(),
                activity.dp2px(bottomRightRadius).toFloat(), activity.dp2px(bottomRightRadius).toFloat(),
                activity.dp2px(bottomLeftRadius).toFloat(), activity.dp2px(bottomLeftRadius).toFloat())
        gradientDrawable.cornerRadii = radius
        return gradientDrawable
    }

    /**
     *
     * @param startColor 开始的颜色
     * @param endColor 结束的颜色
     * @param radius 圆角半径
     * @param angle 方向角度
     * @return 按方向角度渐变的Drawable，角度不支持时为null
     */
    @SuppressLint("WrongConstant")
    fun setGradient(startColor: Int, endColor: Int, radius: Int, angle: Int): GradientDrawable? {
        var gradientDrawable: GradientDrawable? = null
        val colors = intArrayOf(startColor, endColor)
        // Only the exact angles 0, 90, 180, 270 and 315 are matched. For 90 the start color sits
        // at the bottom, and 315 runs from top-left to bottom-right. Any other value, e.g. 45,
        // leaves the drawable null.
        when (angle) {
            0 -> gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            90 -> gradientDrawable = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors)
            180 -> gradientDrawable = GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors)
            270 -> gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
            315 -> gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, colors)
            else -> {}
        }
        // The safe calls skip the setup when no angle matched. This radius is raw pixels, whereas
        // the Activity overload converts its radii from dp.
        gradientDrawable?.cornerRadius = radius.toFloat()
        gradientDrawable?.gradientType = GradientDrawable.LINEAR_GRADIENT
        return gradientDrawable
    }

    /**
     *
     * @param startColor 开始的颜色
     * @param endColor 结束的颜色
     * @param topLeftRadius 圆角半径
     * @param topRightRadius 圆角半径
     * @param bottomRightRadius 圆角半径
     * @param bottomLeftRadius 圆角半径
     * @param angle 方向角度
     * @return 按方向角度渐变的Drawable，角度不支持时为null
     */
    @SuppressLint("WrongConstant")
    fun setGradient(activity: Activity,startColor: Int, endColor: Int, topLeftRadius: Int,topRightRadius: Int,bottomRightRadius: Int,bottomLeftRadius: Int, angle: Int): GradientDrawable? {
        var gradientDrawable: GradientDrawable? = null
        val colors = intArrayOf(startColor, endColor)
        // The mapping from angle to orientation is the same as in the overload above.
        when (angle) {
            0 -> gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            90 -> gradientDrawable = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors)
            180 -> gradientDrawable = GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors)
            270 -> gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
            315 -> gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, colors)
            else -> {}
        }
        // The per-corner radii are converted from dp and are set only when an orientation was
        // chosen.
        if (gradientDrawable != null) {
            val radius = floatArrayOf(
                    activity.dp2px(topLeftRadius).toFloat(), activity.dp2px(topLeftRadius).toFloat(),
                    activity.dp2px(topRightRadius).toFloat(), activity.dp2px(topRightRadius).toFloat(),
                    activity.dp2px(bottomRightRadius).toFloat(), activity.dp2px(bottomRightRadius).toFloat(),
                    activity.dp2px(bottomLeftRadius).toFloat(), activity.dp2px(bottomLeftRadius).toFloat())
            gradientDrawable.cornerRadii = radius
        }
        gradientDrawable?.gradientType = GradientDrawable.LINEAR_GRADIENT
        return gradientDrawable
    }



}
