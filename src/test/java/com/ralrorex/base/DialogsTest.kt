/*
 * Robolectric tests of the library's dialogs. Three small subclasses on the empty layout cover the
 * view-model dialog's hook order and how it gets its view model, plus the bottom sheet's expand,
 * hide and back rules. The last two tests drive LoadingDialog and LoadingDialogUtils through show,
 * back press and close. Every test shows its dialog from a fresh activity and idles before
 * checking, so the fragment transaction and any animation have run.
 */
package com.ralrorex.base

import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrorex.base.base.dialog.BaseBindVMDialog
import com.ralrorex.base.base.dialog.BaseBottomSheetDialog
import com.ralrorex.base.databinding.CommonEmptyLayoutBinding
import com.ralrorex.base.widget.loading.LoadingDialog
import com.ralrorex.base.widget.loading.LoadingDialogUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Records each init hook as it runs, so the test can check which hooks ran and in what order.
 * initData reads the view model only after super.initData(), and the recorded class name shows
 * which model was made.
 */
class BottomDialog : BaseBindVMDialog<CommonEmptyLayoutBinding, CountViewModel>() {
    val hooks = mutableListOf<String>()
    override val layoutId get() = R.layout.common_empty_layout
    override fun initView() {
        hooks += "view"
    }
    override fun initListener() {
        hooks += "listener"
    }
    override fun initData() {
        super.initData()
        hooks += "data:" + viewModel!!.javaClass.simpleName
    }
    override fun initObservable() {
        hooks += "observable"
    }
}

/**
 * Supplies its own view model through initCustomViewModel; the test expects the dialog to hold
 * that exact instance afterwards.
 */
class GivenModelDialog : BaseBindVMDialog<CommonEmptyLayoutBinding, CountViewModel>() {
    val given = CountViewModel()
    override val layoutId get() = R.layout.common_empty_layout
    override fun initCustomViewModel() = given
}

/**
 * A bare bottom sheet with only a layout, so the tests see only the base class's own behaviour.
 */
class Sheet : BaseBottomSheetDialog<CommonEmptyLayoutBinding>() {
    override val layoutId get() = R.layout.common_empty_layout
}

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /**
     * A new instance per test, so each test's fragment manager starts empty.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun bottomDialogShowsFullWidthAtTheBottom() {
        val dialog = BottomDialog()
        // Shown through the fragment manager; the idle after it lets the transaction commit and
        // the dialog appear.
        dialog.show(activity.supportFragmentManager, "bottom")
        idle(500)
        assertTrue(dialog.requireDialog().isShowing)
        val attributes = dialog.requireDialog().window!!.attributes
        assertEquals(Gravity.BOTTOM, attributes.gravity)
        // The dialog is expected to be full width at the bottom, dimmed at half strength, with the
        // bottom-to-top window animation.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, attributes.width)
        assertEquals(0.5f, attributes.dimAmount, 0.001f)
        assertTrue(attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0)
        assertEquals(R.style.dialog_bottom_to_anim, attributes.windowAnimations)
        // Each hook runs once, in the order view, listener, data, observable.
        assertEquals(listOf("view", "listener", "data:CountViewModel", "observable"), dialog.hooks)
        // The binding's root must be the fragment's own view.
        assertSame(dialog.binding.root, dialog.requireView())

        val given = GivenModelDialog()
        given.show(activity.supportFragmentManager, "given")
        idle(500)
        assertSame(given.given, given.viewModel)
    }

    /**
     * configure runs before show, so settings such as cancelability are in place when the dialog
     * is created.
     */
    private fun showSheet(configure: Sheet.() -> Unit = {}): BottomSheetDialog {
        val sheet = Sheet().apply(configure)
        sheet.show(activity.supportFragmentManager, "sheet")
        idle(500)
        return sheet.requireDialog() as BottomSheetDialog
    }

    @Test
    fun bottomSheetOpensExpandedAndHidesWhenCollapsed() {
        val dialog = showSheet()
        val container = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
        // The sheet container wraps its content's height, and the sheet opens fully expanded.
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, container.layoutParams.height)
        val behavior = BottomSheetBehavior.from(container)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.state)
        assertEquals(0.6f, dialog.window!!.attributes.dimAmount, 0.001f)
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside)
        // Collapsing a cancelable sheet is expected to hide it, which closes the dialog.
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        idle(1000)
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, behavior.state)
        assertFalse(dialog.isShowing)
    }

    /**
     * Sends a full back press, down then up, since a dialog acts on back only when the key comes
     * up after its down.
     */
    private fun pressBack(dialog: BottomSheetDialog) {
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle(500)
    }

    @Test
    fun bottomSheetBackRule() {
        // Neither a back press nor a touch outside may cancel this sheet.
        val kept = showSheet {
            isCancelable = false
            setCanceledOnTouchOutside(false)
        }
        assertFalse(shadowOf(kept).isCancelableOnTouchOutside)
        pressBack(kept)
        assertTrue("not cancelable: back is swallowed", kept.isShowing)
        BottomSheetBehavior.from(kept.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!)
            .state = BottomSheetBehavior.STATE_COLLAPSED
        idle(1000)
        assertTrue("nor is a drag down", kept.isShowing)
        // Dismissed by hand, since nothing in this test could close it.
        kept.dismiss()
        // With default settings, a back press closes the sheet.
        val closed = showSheet()
        pressBack(closed)
        assertFalse(closed.isShowing)
    }

    @Test
    fun loadingDialogShowsRingOrLineAndCloses() {
        var dismissed = 0
        // setDismissListener returns the dialog, so the calls chain; the counter checks that the
        // listener runs exactly once on close.
        val loading = LoadingDialog(activity).setDismissListener { dismissed++ }
        loading.show()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        assertEquals("加载中...", dialog.findViewById<TextView>(R.id.loading_text).text.toString())
        // Ring is the default style: the ring view shows and the line view is gone.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.lv_circularring).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.lcv_circleload).visibility)
        dialog.onBackPressed()
        assertTrue("back is intercepted by default", loading.isShowing)
        loading.close()
        idle(200)
        assertFalse(loading.isShowing)
        // The count is read after idling, once close has run its course.
        assertEquals(1, dismissed)

        // Line style with back allowed: the two views swap visibility, and a back press closes the
        // dialog.
        val line = LoadingDialog(activity).setLoadStyle(LoadingDialog.STYLE_LINE).setInterceptBack(false)
        line.show()
        val lineDialog = ShadowDialog.getLatestDialog()
        assertEquals(View.VISIBLE, lineDialog.findViewById<View>(R.id.lcv_circleload).visibility)
        assertEquals(View.GONE, lineDialog.findViewById<View>(R.id.lv_circularring).visibility)
        lineDialog.onBackPressed()
        assertFalse(line.isShowing)
    }

    @Test
    fun loadingDialogRules() {
        val loading = LoadingDialog(activity)
        loading.show()
        val ring = ShadowDialog.getLatestDialog().findViewById<View>(R.id.lv_circularring)
        val width = ring.layoutParams.width
        // The test expects a size of 50 to be ignored and a size of 120 to be applied as the
        // ring's width in pixels.
        loading.setSize(50)
        assertEquals(width, ring.layoutParams.width)
        loading.setSize(120)
        assertEquals(120, ring.layoutParams.width)
        // A style id outside the known ones throws; 3 is one of them.
        assertThrows(IllegalArgumentException::class.java) { loading.setLoadStyle(3) }

        // The shared instance is shown twice in a row, then dismissed once.
        LoadingDialogUtils.getInstance().show(activity)
        val first = ShadowDialog.getLatestDialog()
        LoadingDialogUtils.getInstance().show(activity)
        val shown = ShadowDialog.getLatestDialog()
        assertTrue(shown.isShowing)
        LoadingDialogUtils.getInstance().dismiss()
        assertFalse(shown.isShowing)
        // A single dismiss must close both the latest dialog and the one shown first.
        assertFalse("an overlapping show is closed too", first.isShowing)
    }
}
