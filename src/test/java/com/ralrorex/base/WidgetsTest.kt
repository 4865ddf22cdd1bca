/*
 * Robolectric tests, with real native drawing at xhdpi, for the GradientDrawable builders in
 * MyShape and for CircleProgressView. At this density 1 dp is 2 px. pixel() rasterises a drawable
 * into a 20×20 bitmap and reads one pixel. progressView() builds the widget from an attribute set
 * and lays it out at 300×200. drawn() renders it into a Recording, so the tests can check its
 * labels and arc sweeps instead of pixels.
 */
package com.ralrorex.base

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.ralrorex.base.util.MyShape
import com.ralrorex.base.widget.CircleProgressView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** What CircleProgressView draws: its labels and its arcs' sweeps with their paints. */
class Recording(bitmap: Bitmap) : Canvas(bitmap) {
    /**
     * The labels in drawing order.
     */
    val texts = mutableListOf<String>()
    /**
     * Each arc's sweep angle, paired with the paint it was drawn with. The background arc comes
     * first and the progress arc second.
     */
    val arcs = mutableListOf<Pair<Float, Paint>>()
    /**
     * The overrides only record and draw nothing.
     */
    override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
        texts += text
    }
    override fun drawArc(oval: RectF, startAngle: Float, sweepAngle: Float, useCenter: Boolean, paint: Paint) {
        arcs += sweepAngle to paint
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
class WidgetsTest {

    /**
     * JUnit creates a new instance for each test, so every test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val red = Color.RED

    @Test
    fun shapesBuildWhatTheirParametersDescribe() {
        // The overloads that take a context convert dp to px. The raw overloads use their numbers
        // as pixels.
        val dp = MyShape.setMyShape(activity, 8, red)
        assertEquals("dp converted at density 2", 16f, dp.cornerRadius, 0f)
        assertEquals(red, dp.color!!.defaultColor)
        assertEquals(16f, MyShape.setMyShape(activity, 8).cornerRadius, 0f)
        assertEquals("raw pixels", 8f, MyShape.setMyShape(8, red).cornerRadius, 0f)
        val alpha = MyShape.setMyShapeWithAlpha(4, red, 128)
        assertEquals(128, alpha.alpha)
        assertEquals(4f, alpha.cornerRadius, 0f)
        assertEquals(GradientDrawable.OVAL, MyShape.setMyShapeOVAL(red).shape)
        // The colour is parsed from text. An unparseable string throws IllegalArgumentException.
        assertEquals(Color.BLUE, MyShape.setMyShape(2, "#0000FF").color!!.defaultColor)
        assertThrows(IllegalArgumentException::class.java) { MyShape.setMyShape(2, "blue!") }
        // The stroke is 2 dp, which is 4 px, covering x = 0 to 3 in red. Blue is the fill.
        val stroke = MyShape.setMyShapeStroke(activity, 0, 2, red, Color.BLUE)
        assertEquals(Color.BLUE, stroke.color!!.defaultColor)
        assertEquals(red, pixel(stroke, 3))
    }

    /**
     * Reads row 10 at column x, after drawing the drawable over the whole bitmap.
     */
    private fun pixel(drawable: GradientDrawable, x: Int): Int {
        val bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, 20, 20)
        drawable.draw(Canvas(bitmap))
        return bitmap.getPixel(x, 10)
    }

    @Test
    fun shapeCornerOrderAndDpConversion() {
        // cornerRadii holds x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
        // Arguments 1, 2, 3, 4 come out as 1, 2, 4, 3, so the third argument is the bottom-left
        // corner.
        assertArrayEquals("top-left, top-right, bottom-right, bottom-left",
            floatArrayOf(1f, 1f, 2f, 2f, 4f, 4f, 3f, 3f), MyShape.setMyShape(1, 2, 3, 4, red).cornerRadii, 0f)
        // Same corner mapping as above, with each value doubled from dp.
        assertArrayEquals(floatArrayOf(2f, 2f, 4f, 4f, 8f, 8f, 6f, 6f),
            MyShape.setMyShapeRadiusWithBg(activity, 1, 2, 3, 4, red).cornerRadii, 0f)
        // This overload keeps the argument order as given and doubles each value.
        assertArrayEquals(floatArrayOf(2f, 2f, 4f, 4f, 6f, 6f, 8f, 8f),
            MyShape.setMyShapeRadius(activity, red, 1, 2, 3, 4).cornerRadii, 0f)
        assertEquals("stroke width in dp: 2dp covers x=3", red, pixel(MyShape.setMyShapeStroke(activity, 0, 2, red), 3))
        // A 2 px stroke covers x = 0 and 1. With no fill colour, x = 3 reads fully transparent.
        assertEquals("stroke width raw: 2px leaves x=3", 0, Color.alpha(pixel(MyShape.setMyShapeOneStroke(activity, 0, 2, red), 3)))
    }

    @Test
    fun gradientsFollowTheirAngle() {
        // An angle of 90 gives BOTTOM_TOP and 315 gives TL_BR. An angle with no mapping, such as
        // 45, returns null.
        val up = MyShape.setGradient(red, Color.BLUE, 6, 90)!!
        assertEquals(GradientDrawable.Orientation.BOTTOM_TOP, up.orientation)
        assertArrayEquals(intArrayOf(red, Color.BLUE), up.colors)
        assertEquals(6f, up.cornerRadius, 0f)
        val diagonal = MyShape.setGradient(activity, red, Color.BLUE, 1, 2, 3, 4, 315)!!
        assertEquals(GradientDrawable.Orientation.TL_BR, diagonal.orientation)
        assertArrayEquals(floatArrayOf(2f, 2f, 4f, 4f, 6f, 6f, 8f, 8f), diagonal.cornerRadii, 0f)
        assertNull("unmapped angle", MyShape.setGradient(red, Color.BLUE, 6, 45))
        assertNull(MyShape.setGradient(activity, red, Color.BLUE, 1, 2, 3, 4, 45))
    }

    /**
     * Each pair is an attribute id and its string value. idle(100) lets the added view be measured
     * and laid out before the test draws it.
     */
    private fun progressView(vararg attributes: Pair<Int, String>): CircleProgressView {
        val set = Robolectric.buildAttributeSet()
        attributes.forEach { (attr, value) -> set.addAttribute(attr, value) }
        val view = CircleProgressView(activity, set.build())
        activity.findViewById<ViewGroup>(android.R.id.content).addView(view, FrameLayout.LayoutParams(300, 200))
        idle(100)
        return view
    }

    private fun drawn(view: View) = Recording(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)).also { view.draw(it) }

    @Test
    fun circleProgressAnimatesToValueAndShowsLabel() {
        // Unit km, 1 digit, 100 ms animation, a 360° background sweep, a 5 px shadow, and a
        // gradient.
        val view = progressView(R.attr.unit to "km", R.attr.digit to "1", R.attr.animTime to "100",
            R.attr.sweepAngle to "360", R.attr.shadowShow to "true", R.attr.shadowSize to "5", R.attr.isGradient to "true")
        // 50 out of 200 gives 360 × 50 / 200 = 90° of progress. The label formats 50 with one
        // decimal and the unit, giving 50.0km. idle(500) outlasts the 100 ms animation.
        view.setValue("50", 200f)
        idle(500)
        val canvas = drawn(view)
        assertEquals(listOf("50.0km"), canvas.texts)
        assertEquals(listOf(360f, 90f), canvas.arcs.map { it.first })
        val arc = canvas.arcs[1].second
        // shadowSize sets the progress paint's shadow radius. isGradient gives that paint a
        // SweepGradient shader.
        assertEquals(5f, arc.shadowLayerRadius, 0f)
        assertTrue(arc.shader is SweepGradient)
    }

    @Test
    fun circleProgressLabelRules() {
        // Animation is turned off.
        val view = progressView(R.attr.isAnim to "false", R.attr.animTime to "100")
        assertEquals("no value attribute shows 0", listOf("0%"), drawn(view).texts)
        view.setValue("2.5", 10f)
        idle(300)
        assertEquals("no unit attribute keeps %; half even with digit 0", listOf("2%"), drawn(view).texts)
        // setDigit returns the view, so the calls chain.
        view.setDigit(2).setValue("3.14159", 10f)
        idle(300)
        assertEquals(listOf("3.14%"), drawn(view).texts)
        view.setValue("n/a", 10f)
        idle(300)
        val canvas = drawn(view)
        assertEquals("non-numeric text is shown as it is", listOf("n/a%"), canvas.texts)
        // The sweep stays at the last numeric value: 360 × 3.14159 / 10 ≈ 113.1°.
        assertEquals("and leaves the arc", 360f * 3.14159f / 10f, canvas.arcs[1].first, 0.01f)
        // The failure can come from setValue or from the work that idle runs, so both calls sit
        // inside assertThrows.
        assertThrows(IllegalArgumentException::class.java) {
            view.setDigit(-1).setValue("1", 10f)
            idle(300)
        }
    }

    @Test
    fun circleProgressGradientColors() {
        val view = progressView()
        // Setting colours here gives the progress arc a SweepGradient even though no isGradient
        // attribute was set.
        view.setGradientColors(intArrayOf(red, Color.BLUE))
        assertTrue(drawn(view).arcs[1].second.shader is SweepGradient)
    }
}
