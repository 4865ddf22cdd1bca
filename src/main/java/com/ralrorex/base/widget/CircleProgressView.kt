/*
 * Draws a progress ring with a centred text label and animates the filled arc towards a value set
 * from code. Construction reads XML attributes into the fields and then builds the paints from
 * them. onSizeChanged derives the centre, radius and arc bounds from the size, padding and wider
 * stroke, and rebuilds the sweep gradient when it is enabled. setValue starts a ValueAnimator
 * whose updates write the fill fraction and the label and post a redraw; onDraw then paints the
 * text, the background arc and the foreground arc. Setters return the view so calls can be
 * chained.
 */
package com.ralrorex.base.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.graphics.SweepGradient
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.ralrorex.base.R
import com.ralrorex.res.R.font
import kotlin.math.max
import kotlin.math.min

/**
 *@Description: 圆形进度加数字的自定义view
 */
class CircleProgressView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) :
    View(context, attrs) {
    // center
    private val centerPosition = Point()

    // circle radius
    private var radius: Float = 0f

    // circle's border
    private val mRectF = RectF()

    //  bg arc
    private lateinit var mBgCirPaint: Paint

    // bg arc color
    private var mBgCirColor = 0

    // bg arc width
    private var mBgCirWidth = 15f

    // arc
    private lateinit var mCirPaint: Paint

    // arc color
    private var mCirColor = 0

    // arc width
    private var mCirWidth = 15f

    // start angle 
    private var mStartAngle = 270f

    // total angle
    private var mSweepAngle = 360f

    // animation time
    private var mAnimTime = 1000

    // animation
    private var mAnimator: ValueAnimator = ValueAnimator()

    // 动画的百分比
    private var mAnimPercent = 0f

    // current value 
    private var mValue: String? = null

    // max value
    private var mMaxValue = 100f

    /**
     * 画笔工具
     */
    private lateinit var mValuePaint: TextPaint


    /**
     * 字体大小
     */
    private var mValueSize = 0f


    /**
     * 字体颜色
     */
    private var mValueColor = 0

    /**
     * 单位
     */
    private var mUnit: CharSequence? = "%"

    /**
     * 是否启动渐变
     */
    private var isGradient = false

    /**
     * 渐变颜色
     */
    private var mGradientColors = intArrayOf(-0x1e9332, -0x6b9314)

    /**
     * Resource id of an integer array of gradient colours, or 0 when the attribute is absent.
     */
    private var mGradientColor = 0


    /**
     * 当前视图渐变
     */
    private var mSweepGradient: SweepGradient? = null


    /**
     * 阴影颜色
     */
    private var mShadowColor = 0

    /**
     * 阴影大小
     */
    private var mShadowSize: Float = 0f

    /**
     * 是否显示阴影
     */
    private var mShadowIsShow = false

    /**
     * 保留小数位数
     */
    private var mDigit = 0

    /**
     * When true, the label counts up with the arc (fraction times max); when false, the label
     * shows the value passed to setValue, reformatted on each frame.
     */
    private var isAnim = true // 是否需要动画


    /**
     * Must run before initPaint, because the paints copy colours, widths and text size from the
     * fields set here.
     */
    private fun initAttrs(attrs: AttributeSet?, context: Context) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView)
        isAnim = typedArray.getBoolean(R.styleable.CircleProgressView_isAnim, true)
        mDigit = typedArray.getInt(R.styleable.CircleProgressView_digit, 0)
        mBgCirColor =
            typedArray.getColor(R.styleable.CircleProgressView_mBgCirColor, Color.GRAY)
        mBgCirWidth =
            typedArray.getDimension(R.styleable.CircleProgressView_mBgCirWidth, 15f)
        mCirColor = typedArray.getColor(R.styleable.CircleProgressView_mCirColor, Color.YELLOW)
        mCirWidth = typedArray.getDimension(R.styleable.CircleProgressView_mCirWidth, 15f)
        mAnimTime = typedArray.getInt(R.styleable.CircleProgressView_animTime, 1000)
        // A missing value becomes "0", so drawText never concatenates a null label.
        mValue = typedArray.getString(R.styleable.CircleProgressView_value) ?: "0"
        mMaxValue = typedArray.getFloat(R.styleable.CircleProgressView_maxvalue, 100f)
        mStartAngle = typedArray.getFloat(R.styleable.CircleProgressView_startAngle, 270f)
        mSweepAngle = typedArray.getFloat(R.styleable.CircleProgressView_sweepAngle, 360f)
        mValueSize = typedArray.getDimension(R.styleable.CircleProgressView_valueSize, 15f)
        mValueColor =
            typedArray.getColor(R.styleable.CircleProgressView_valueColor, Color.BLACK)
        // Keeps the default "%" unit when the attribute is not set.
        mUnit = typedArray.getString(R.styleable.CircleProgressView_unit) ?: mUnit
        mShadowColor =
            typedArray.getColor(R.styleable.CircleProgressView_shadowColor, Color.BLACK)
        mShadowIsShow =
            typedArray.getBoolean(R.styleable.CircleProgressView_shadowShow, false)
        // Read as a plain float, not a dimension, so the shadow blur radius is not scaled by
        // screen density.
        mShadowSize = typedArray.getFloat(R.styleable.CircleProgressView_shadowSize, 8.0f)
        isGradient = typedArray.getBoolean(R.styleable.CircleProgressView_isGradient, false)
        mGradientColor = typedArray.getResourceId(R.styleable.CircleProgressView_gradient, 0)
        // An XML colour array replaces the two built-in gradient colours.
        if (mGradientColor != 0) { // 有xml，优先使用
            val colorsArray = resources.getIntArray(mGradientColor)
            mGradientColors = colorsArray
        }
        // Returns the TypedArray to the framework; the fields must not read from it after this.
        typedArray.recycle()
    }

    private fun initPaint() {
        // circle
        mCirPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mCirPaint.style = Paint.Style.STROKE
        mCirPaint.strokeWidth = mCirWidth
        mCirPaint.strokeCap = Paint.Cap.ROUND
        mCirPaint.color = mCirColor

        // circle bg
        mBgCirPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mBgCirPaint.style = Paint.Style.STROKE
        mBgCirPaint.strokeWidth = mBgCirWidth
        mBgCirPaint.strokeCap = Paint.Cap.ROUND
        mBgCirPaint.color = mBgCirColor

        // text
        mValuePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        mValuePaint.textSize = mValueSize
        mValuePaint.color = mValueColor
        mValuePaint.textAlign = Paint.Align.CENTER
        // Loads the bundled font for the label.
        mValuePaint.typeface = ResourcesCompat.getFont(getContext(), font.bm_do_hy_eon);
    }

    /**
     * 获取尺寸在这里
     * @param w Current width of this view.
     * @param h Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 中心点
        centerPosition.x = w / 2
        centerPosition.y = h / 2
        // 半径
        val maxCirWidth = max(mCirWidth, mBgCirWidth)
        // Space left for the ring after padding and both stroke halves, e.g. 300x200 with no
        // padding and 15px strokes gives min(270, 170) = 170, so the radius is 85.
        val minWidth =
            min(w - paddingLeft - paddingRight - 2 * maxCirWidth,
                h - paddingBottom - paddingTop - 2 * maxCirWidth)
        radius = minWidth / 2
        // 圆弧边框
        mRectF.left = centerPosition.x - radius - maxCirWidth / 2
        mRectF.top = centerPosition.y - radius - maxCirWidth / 2
        mRectF.right = centerPosition.x + radius + maxCirWidth / 2
        mRectF.bottom = centerPosition.y + radius + maxCirWidth / 2
        // 初始化渐变
        if (isGradient) {
            // The gradient centre depends on the view size, so the shader is rebuilt on every size
            // change.
            setupGradientCircle()
        }
    }

    /**
     * Text is drawn first, so arcs that cross the label paint over it.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawText(canvas)
        drawCircle(canvas)
    }

    private fun drawText(canvas: Canvas) {
        val fontMetrics = mValuePaint.fontMetrics
        // Offset from the centre to the baseline that centres the glyph box vertically, e.g. top
        // -40 and bottom 10 give 50 / 2 - 10 = 15.
        val distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        canvas.drawText(mValue + mUnit,
            centerPosition.x.toFloat(),
            centerPosition.y + distance,
            mValuePaint)
    }


    /**
     * 初始化渐变
     */
    private fun setupGradientCircle() {
        // Null positions spread the colours evenly around the full circle, starting at 3 o'clock
        // and going clockwise, whatever mStartAngle is; before the first layout the centre is (0,
        // 0).
        mSweepGradient = SweepGradient(centerPosition.x.toFloat(),
            centerPosition.y.toFloat(),
            mGradientColors,
            null)
        // The shader takes precedence over the paint's solid colour for the foreground arc.
        mCirPaint.shader = mSweepGradient
    }

    private fun drawCircle(canvas: Canvas?) {
        canvas?.save()
        // The shadow is applied or cleared on every draw, so setShadowEnable takes effect on the
        // next invalidate.
        if (mShadowIsShow) {
            mCirPaint.setShadowLayer(mShadowSize, 0f, 0f, mShadowColor) // 设置阴影
        } else {
            mCirPaint.clearShadowLayer()
        }
        // 画背景圆弧
        canvas?.drawArc(mRectF, mStartAngle, mSweepAngle, false, mBgCirPaint)
        // 需要显示的 值
        // 圆弧 前景色
        canvas?.drawArc(mRectF, mStartAngle, mSweepAngle * mAnimPercent, false, mCirPaint)
        // Balances the save above.
        canvas?.restore()
    }

    /**
     * 设置值并且是否需要经过动画
     */
    fun setValue(value: String, maxValue: Float): CircleProgressView {
        // Only numeric strings move the arc; any other text is shown as is, and the current fill
        // is kept.
        if (isNum(value)) {
            mValue = value
            mMaxValue = maxValue
            // The animation starts at the current fraction, so a new value continues from where
            // the arc is, e.g. "30" over 100 ends at 0.3, which is 108 degrees of a 360 sweep.
            startAnim(mAnimPercent, value.toFloat() / maxValue, mAnimTime)
        } else {
            mValue = value
        }
        return this
    }

    /**
     *  执行动画
     */
    private fun startAnim(start: Float, end: Float, animTime: Int) {
        // Cancelling first stops an earlier animator from still writing mAnimPercent while the new
        // one runs.
        mAnimator.cancel()
        mAnimator = ValueAnimator.ofFloat(start, end)
        mAnimator.duration = animTime.toLong()
        mAnimator.addUpdateListener { animation ->
            mAnimPercent = animation.animatedValue as Float
            if (isAnim) {
                // The fraction is scaled back to a value, e.g. 0.5 of a max of 200 with one digit
                // gives "100.0".
                mValue = roundByScale((mAnimPercent * mMaxValue).toDouble(), mDigit)
            } else {
                // mValue is numeric here, because only setValue's numeric branch starts an
                // animation.
                mValue = roundByScale(mValue!!.toDouble(), mDigit)
            }
            // Posting the redraw works from any thread that the listener runs on.
            postInvalidate()
        }
        mAnimator.start()
    }

    /**
     * Only affects animations started after this call.
     */
    fun setAnimTime(animTime: Int): CircleProgressView {
        mAnimTime = animTime
        invalidate()
        return this
    }

    /**
     * Builds the shader from the current centre; onSizeChanged rebuilds it once the real size is
     * known.
     */
    fun setIsGradient(isGradient: Boolean): CircleProgressView {
        this.isGradient = isGradient
        if (isGradient) setupGradientCircle()
        invalidate()
        return this
    }

    /**
     * Installs the shader on the arc paint whether or not isGradient is set.
     */
    fun setGradientColors(gradientColors: IntArray): CircleProgressView {
        mGradientColors = gradientColors
        // reset gradient
        setupGradientCircle()
        return this
    }

    fun setShadowEnable(enable: Boolean): CircleProgressView {
        mShadowIsShow = enable
        invalidate()
        return this
    }

    /**
     * The new digit count is used from the next animation frame; invalidate alone does not
     * reformat the current label.
     */
    fun setDigit(digit: Int): CircleProgressView {
        mDigit = digit
        invalidate()
        return this
    }

    /**
     * 判断是否为数字
     */
    private fun isNum(str: String): Boolean {
        try {
            str.toDouble() // 是否为数字
        } catch (e: Exception) {
            return false
        }
        return true
    }

    private fun roundByScale(v: Double, scale: Int): String {
        // A negative scale throws IllegalArgumentException.
        require(scale >= 0) { "参数错误，必须设置大于0的数字" }
        // Builds a pattern with the requested number of decimals, e.g. scale 2 gives "0.00", which
        // formats 3.14159 as "3.14".
        val builder: StringBuilder = StringBuilder("0")
        if (scale == 0) {
            // DecimalFormat rounds half-even by default, so 2.5 with scale 0 gives "2" and 3.5
            // gives "4".
            val decimalFormat: java.text.DecimalFormat = java.text.DecimalFormat(builder.toString())
            return decimalFormat.format(v)
        }
        builder.append(".")
        for (index: Int in 0 until scale) {
            builder.append('0')
        }
        val decimalFormat: java.text.DecimalFormat = java.text.DecimalFormat(builder.toString())
        return decimalFormat.format(v)
    }

    /**
     * 初始化
     */
    init {
        // On older Android versions, hardware-accelerated canvases ignore setShadowLayer on arcs,
        // so the view draws in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // This init block comes last in the class, so the property defaults are already assigned
        // and do not overwrite the values read here.
        initAttrs(attrs, context!!)
        initPaint()
    }
}
