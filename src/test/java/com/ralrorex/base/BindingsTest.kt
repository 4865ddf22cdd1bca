/*
 * Robolectric tests of the library's bindings and image loading. Each image test shows a fresh 100
 * px ImageView and loads a 64 px red PNG written to the cache directory. It waits until the view's
 * drawable is red at its centre, then reads the alpha at two left corners: 255 means the corner
 * was kept square, 0 means it was rounded off. Other tests check that each binding class points at
 * the right views and that each binding adapter sets its property.
 */
package com.ralrorex.base

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralrorex.base.databinding.CommonEmptyLayoutBinding
import com.ralrorex.base.databinding.CommonLoadingLayoutBinding
import com.ralrorex.base.databinding.LayoutSmartRefreshBinding
import com.ralrorex.base.databinding.RootLayoutBinding
import com.ralrorex.base.ext.bindHearUrl
import com.ralrorex.base.ext.bindImageResource
import com.ralrorex.base.ext.bindNetWorkImage
import com.ralrorex.base.ext.bindPersonalHearUrl
import com.ralrorex.base.ext.bindUrlImage
import com.ralrorex.base.ext.setAdapter
import com.ralrorex.base.ext.setBackgroundColor
import com.ralrorex.base.ext.setEnabled
import com.ralrorex.base.ext.setImageViewResource
import com.ralrorex.base.ext.setSelected
import com.ralrorex.base.ext.setTextSize
import com.ralrorex.base.ext.setTextStyle
import com.ralrorex.base.util.GlideUtils
import com.ralrorex.base.util.ImageLoadUtil
import com.ralrorex.example.RowAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Native graphics mode makes Bitmap and Canvas really draw, and every pixel assertion below
 * depends on that.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BindingsTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own set-up activity with an
     * empty content view.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** A red square PNG on disk, the image every load below fetches. */
    private val url: String = File(activity.cacheDir, "red.png").also { file ->
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
    }.absolutePath

    @Test
    fun shippedBindingsPointAtTheirViews() {
        val inflater = LayoutInflater.from(activity)
        val root = RootLayoutBinding.inflate(inflater)
        // Each binding field must be the view with the matching id in root_layout.
        assertEquals(R.id.root_layout, root.rootLayout.id)
        assertEquals(R.id.error_layout, root.errorLayout.id)
        // The loading layout is an include, so its field is a nested binding whose root carries
        // the include's id.
        assertEquals(R.id.loading_layout, root.loadingLayout.root.id)
        assertTrue(root.loadingLayout.root is LinearLayoutCompat)
        // simpleTitle and contentLayout are ViewStub proxies, and their stubs can be reached
        // before anything is inflated.
        assertEquals(R.id.simple_title, root.simpleTitle.viewStub!!.id)
        val content = root.contentLayout.viewStub!!
        // Inflating the content stub with the empty layout must leave a CommonEmptyLayoutBinding
        // in the proxy. That binding is found through the mapper, by layout id and root tag.
        content.layoutResource = R.layout.common_empty_layout
        content.inflate()
        assertTrue(root.contentLayout.binding is CommonEmptyLayoutBinding)

        val empty = CommonEmptyLayoutBinding.inflate(inflater)
        // tv_msg must be a direct child of the empty layout's root.
        assertSame(empty.root, empty.tvMsg.parent)
        assertEquals(R.id.tv_msg, empty.tvMsg.id)
        assertTrue(CommonLoadingLayoutBinding.inflate(inflater).root is LinearLayoutCompat)
        val refresh = LayoutSmartRefreshBinding.inflate(inflater)
        // In the refresh layout the root itself is the SmartRefreshLayout field.
        assertSame(refresh.root, refresh.smartRefreshLayout)
        assertEquals(R.id.recycler_view, refresh.recyclerView.id)

        val plain = inflater.inflate(R.layout.common_empty_layout, null)
        // bind on a tree inflated without data binding must map tv_msg to the same view that
        // findViewById returns.
        assertSame(plain.findViewById<View>(R.id.tv_msg), CommonEmptyLayoutBinding.bind(plain).tvMsg)
    }

    @Test
    fun bindingAdaptersSetWhatTheirNamesSay() {
        val image = ImageView(activity)
        setImageViewResource(image, com.ralrorex.res.R.drawable.ic_logo)
        // The test checks that the resource was set by reading the logo's centre pixel and
        // comparing it with the colour it expects there.
        assertEquals(Color.rgb(0x19, 0x76, 0xd2), centre(image.drawable))
        val view = View(activity)
        // The adapter takes a colour resource id, not a colour value, so the check resolves the id
        // through the activity.
        setBackgroundColor(view, android.R.color.holo_red_dark)
        assertEquals(activity.getColor(android.R.color.holo_red_dark), (view.background as ColorDrawable).color)
        setSelected(view, true)
        assertTrue(view.isSelected)
        setEnabled(view, false)
        assertFalse(view.isEnabled)
        val text = TextView(activity)
        setTextStyle(text, true)
        assertEquals(Typeface.BOLD, text.typeface.style)
        setTextStyle(text, false)
        // After bold is turned off the typeface may be null, which counts as normal here.
        assertEquals(Typeface.NORMAL, text.typeface?.style ?: Typeface.NORMAL)
        setTextSize(text, 20f)
        // The size is read as sp: 20 sp at a scaled density of 2 would be 40 px.
        assertEquals(20f * activity.resources.displayMetrics.scaledDensity, text.textSize, 0.01f)
        val recycler = RecyclerView(activity)
        val adapter = RowAdapter()
        // setAdapter must install that very adapter instance.
        setAdapter(recycler, adapter)
        assertSame(adapter, recycler.adapter)
    }

    /**
     * Attaches a 100 by 100 px ImageView to the activity's content, so loads get a view with a
     * real size inside a window.
     */
    private fun shown(): ImageView = ImageView(activity).also {
        activity.findViewById<ViewGroup>(android.R.id.content).addView(it, FrameLayout.LayoutParams(100, 100))
    }

    /**
     * Draws the drawable at 100 by 100 px whatever its own size, which is the grid the corner
     * pixels are read from.
     */
    private fun draw(drawable: Drawable): Bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).also {
        drawable.setBounds(0, 0, 100, 100)
        drawable.draw(Canvas(it))
    }

    /**
     * The centre pixel at 50,50 lies far from any rounded corner, so it shows the image's own
     * colour.
     */
    private fun centre(drawable: Drawable) = draw(drawable).getPixel(50, 50)

    /** Idles the main looper, letting the loaders' threads work, until done() holds. */
    private fun waitFor(done: () -> Boolean) {
        // Runs up to 100 rounds of idle(100) plus 20 ms of real sleep. That gives the loaders' own
        // threads about 2 seconds of wall time while main-looper work keeps draining.
        repeat(100) {
            if (done()) return
            idle(100)
            Thread.sleep(20)
        }
        // Reached only when done() stayed false through every round.
        throw AssertionError("the image never arrived")
    }

    /** Runs the load and waits until the view shows the image of that colour; returns its top-left and bottom-left alpha. */
    private fun load(colour: Int = Color.RED, start: (ImageView) -> Unit): Pair<Int, Int> {
        val view = shown()
        start(view)
        // The wait ends only on the expected colour, so an earlier drawable of another colour does
        // not end it.
        waitFor { view.drawable?.let { centre(it) } == colour }
        val bitmap = draw(view.drawable)
        // Read as top-left then bottom-left alpha: 255 to 255 is square, 0 to 0 is rounded on
        // both, 0 to 255 is rounded at the top only, 255 to 0 at the bottom only.
        return Color.alpha(bitmap.getPixel(1, 1)) to Color.alpha(bitmap.getPixel(1, 98))
    }

    private val square = 255 to 255
    private val round = 0 to 0

    @Test
    fun imageLoadsReachTheViewWithTheirTransformations() {
        assertEquals(square, load { bindUrlImage(it, url) })
        // The third argument is a corner radius; with 20, both sampled corners come out
        // transparent.
        assertEquals(round, load { bindUrlImage(it, url, 20) })
        assertEquals(round, load { bindHearUrl(it, url) })
        assertEquals(round, load { bindPersonalHearUrl(it, url) })
        assertEquals(square, load { bindNetWorkImage(it, url) })
        assertEquals(square, load { GlideUtils.loadImage(activity, url, it) })
        assertEquals(round, load { GlideUtils.loadImageWithRound(activity, url, it) })
        assertEquals(round, load { GlideUtils.loadImageWithConner(activity, 20, url, it) })
        assertEquals(round, load { GlideUtils.loadImageViewWithCircle(activity, url, it) })
        assertEquals(square, load { ImageLoadUtil.loadImage(it, url) })
        assertEquals(round, load { ImageLoadUtil.loadImageWithConner(it, url, 10) })
        // Named arguments round a single corner: topLeft alone clears pixel 1,1 and keeps pixel
        // 1,98.
        assertEquals(0 to 255, load { ImageLoadUtil.loadImageWithConner(it, url, topLeft = 10) })
        assertEquals(255 to 0, load { ImageLoadUtil.loadImageWithConner(it, url, bottomLeft = 10) })
        assertEquals(round, load { ImageLoadUtil.loadImageWithRound(it, url) })
        assertEquals(0 to 255, load { ImageLoadUtil.loadImageWithHalfConner(it, url, 10) })
        // isTop = false moves the half rounding from the top corners to the bottom ones.
        assertEquals(255 to 0, load { ImageLoadUtil.loadImageWithHalfConner(it, url, 10, isTop = false) })
        val redDrawable = ColorDrawable(Color.RED)
        // A drawable rather than a URL goes through the same rounding; it is red so the wait can
        // end on it.
        assertEquals(round, load { bindImageResource(it, redDrawable, 20) })
        // Stands for a reused row still showing an old red image. A null URL must replace that
        // image with the default head rather than leave it.
        val recycled = shown().apply { setImageDrawable(redDrawable) }
        bindHearUrl(recycled, null)
        assertEquals("a row without avatar shows the default head",
            centre(activity.getDrawable(R.drawable.icon_default_head)!!), centre(recycled.drawable))
    }

    @Test
    fun glideLoadsDrawableResources() {
        val resource = com.ralrorex.res.R.drawable.ic_logo
        // The logo's centre colour, which load waits for instead of red.
        val blue = Color.rgb(0x19, 0x76, 0xd2)
        assertEquals(square, load(blue) { GlideUtils.loadImage(activity, resource, it) })
        assertEquals(round, load(blue) { GlideUtils.loadImageWithRound(activity, resource, it) })
        assertEquals(round, load(blue) { GlideUtils.loadImageWithConner(activity, 20, resource, it) })
    }

    @Test
    fun downloadImageHandsTheDrawableOver() {
        var result: Drawable? = null
        // The callback receives the loaded drawable; the wait polls the value it captured.
        ImageLoadUtil.downloadImage(activity, url) { result = it }
        waitFor { result != null }
        assertEquals(Color.RED, centre(result!!))
        var failed: Drawable? = null
        // The path does not exist. After a long idle the callback must not have run at all.
        ImageLoadUtil.downloadImage(activity, "/no/such/file.png") { failed = it }
        idle(1000)
        assertNull("a failed load hands nothing over", failed)
    }

    @Test
    fun assertValidRequestRules() {
        // Null and the application are both accepted; a finished activity is the case that gets
        // refused.
        assertTrue(ImageLoadUtil.assertValidRequest(null))
        assertTrue(ImageLoadUtil.assertValidRequest(activity))
        assertTrue(ImageLoadUtil.assertValidRequest(activity.application))
        val finished: Activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        finished.finish()
        assertFalse(ImageLoadUtil.assertValidRequest(finished))
        // The check looks through one layer only: a finished activity in one ContextWrapper is
        // refused, but in two it passes.
        assertFalse(ImageLoadUtil.assertValidRequest(ContextWrapper(finished)))
        assertTrue("only one wrapper is unwrapped",
            ImageLoadUtil.assertValidRequest(ContextWrapper(ContextWrapper(finished))))
    }
}
