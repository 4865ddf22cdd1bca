/*
 * Robolectric tests that drive the base activity and fragment classes through small subclasses
 * defined here, each of which exposes counters and captured values. TitleScreen records title-bar
 * hooks, right clicks, data loads and LiveData deliveries. StateScreen and GivenModelScreen cover
 * how the view model is obtained. TitleFragment and RowsFragment are attached to a plain
 * AppCompatActivity by host(). idle() advances the main looper so posted work, animations and
 * paging can finish, and pageThrough() holds the paging checks that the activity and fragment list
 * tests share.
 */
package com.ralrorex.base

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ralrorex.base.base.WrapRefresh
import com.ralrorex.base.base.activity.BaseBindActivity
import com.ralrorex.base.base.activity.BaseBindVMActivity
import com.ralrorex.base.base.fragment.BaseBindVMFragment
import com.ralrorex.base.base.fragment.BaseRefreshBindVMFragment
import com.ralrorex.base.base.viewmodel.BaseViewModel
import com.ralrorex.base.base.viewmodel.ErrorState
import com.ralrorex.base.base.viewmodel.LoadState
import com.ralrorex.base.base.viewmodel.SuccessState
import com.ralrorex.base.databinding.CommonEmptyLayoutBinding
import com.ralrorex.base.databinding.LayoutSmartRefreshBinding
import com.ralrorex.base.global.DarkModeConfigure
import com.ralrorex.example.ListActivity
import com.ralrorex.example.ListViewModel
import com.ralrorex.example.RowAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Adds nothing to BaseViewModel, so the state overlays are tested with the base view model's own
 * behaviour.
 */
class CountViewModel : BaseViewModel()

/**
 * The mutable fields feed the title-bar hooks below. titleScreen() sets them on the unstarted
 * instance, so they are already in place when setup builds the title bar.
 */
class TitleScreen : BaseBindActivity<CommonEmptyLayoutBinding>() {
    /**
     * Going by the tests: 0 shows the left text with no icon, -1 hides the left view, and a
     * drawable id shows that icon.
     */
    var leftIcon = 0
    /**
     * Left null, the left click finishes the activity. A listener set here replaces that
     * behaviour.
     */
    var leftListener: View.OnClickListener? = null
    var rightClicks = 0
    /**
     * Setup calls initData once. Each tap on the error layout calls it again.
     */
    var dataLoads = 0
    val live = MutableLiveData<String>()
    val seen = mutableListOf<String>()
    override fun getLayoutId() = R.layout.common_empty_layout
    override fun enableSimpleTitle() = true
    override fun bindCenterTitle() = "Center"
    override fun bindLeftTitle() = "Back"
    override fun bindLeftIconRes() = leftIcon
    override fun bindRightTitle() = "More"
    override fun bindRightIconRes() = com.ralrorex.res.R.drawable.ic_logo
    override fun bindLeftClickListener() = leftListener
    override fun bindRightClickListener() = View.OnClickListener { rightClicks++ }
    override fun bindBackgroundColor() = android.R.color.holo_red_dark
    override fun initData() {
        dataLoads++
    }
    /**
     * Every value posted to live while the screen is active is appended to seen.
     */
    override fun initObservable() = live.observerKt { seen += it }
}

class StateScreen : BaseBindVMActivity<CommonEmptyLayoutBinding, CountViewModel>() {
    override fun getLayoutId() = R.layout.common_empty_layout
}

class GivenModelScreen : BaseBindVMActivity<CommonEmptyLayoutBinding, CountViewModel>() {
    val given = CountViewModel()
    override fun getLayoutId() = R.layout.common_empty_layout
    /**
     * Returning a ready instance bypasses default creation; the test checks that viewModel is this
     * same object.
     */
    override fun createViewModel() = given
}

class TitleFragment : BaseBindVMFragment<CommonEmptyLayoutBinding, CountViewModel>() {
    var leftIcon = 0
    var leftClicks = 0
    var dataLoads = 0
    var themeChanges = 0
    override val layoutId get() = R.layout.common_empty_layout
    override fun enableSimpleTitle() = true
    override fun bindCenterTitle() = "Fragment"
    override fun bindLeftTitle() = "Back"
    override fun bindLeftIconRes() = leftIcon
    override fun bindLeftClickListener() = View.OnClickListener { leftClicks++ }
    override fun initData() {
        // super.initData() stays first so the base behaviour still runs, and dataLoads only counts
        // the calls.
        super.initData()
        dataLoads++
    }
    override fun onThemeChanged() {
        // Counted so the test can see that one "theme_change" event reached this hook.
        super.onThemeChanged()
        themeChanges++
    }
}

class RowsFragment : BaseRefreshBindVMFragment<String, LayoutSmartRefreshBinding, ListViewModel>() {
    val adapter = RowAdapter()
    override val layoutId get() = R.layout.layout_smart_refresh
    override fun initView() {
        // RowAdapter must be attached here because the WrapRefresh below pages into the same
        // adapter whose data pageThrough() reads.
        binding.recyclerView.adapter = adapter
    }
    override fun onBindWrapRefresh() = WrapRefresh(binding.smartRefreshLayout, adapter)
}

/**
 * The looper moves in 100 ms steps with integer division. The default 3000 gives 30 steps, while
 * idle(250) gives only 2 steps, which is 200 ms.
 */
fun idle(millis: Long = 3000) = repeat((millis / 100).toInt()) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    /**
     * configure runs on the instance before setup() takes it through creation, start and resume.
     */
    private fun titleScreen(configure: TitleScreen.() -> Unit = {}): TitleScreen {
        val controller = Robolectric.buildActivity(TitleScreen::class.java)
        controller.get().configure()
        return controller.setup().get()
    }

    /**
     * commitNow() runs the transaction at once, so requireView() and binding are usable as soon as
     * this returns.
     */
    private fun <F : Fragment> host(fragment: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun View.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Reads the message text inside the error overlay.
     */
    private fun View.errorText() =
        findViewById<View>(R.id.error_layout).findViewById<TextView>(R.id.tv_msg).text.toString()

    @Test
    fun dataBindingScreenShowsTitleAndContent() {
        val screen = titleScreen()
        // The binding's root sits inside root_layout, so the base places the layout's content
        // within its own container.
        assertSame(screen.findViewById<View>(R.id.root_layout), screen.binding.root.parent)
        val bar = screen.titleBar
        assertEquals(listOf("Back", "Center", "More"),
            listOf(bar.leftView.text, bar.titleView.text, bar.rightView.text).map { it.toString() })
        // compoundDrawables is ordered left, top, right, bottom, so index 2 is the right icon from
        // bindRightIconRes.
        assertNotNull(bar.rightView.compoundDrawables[2])
        assertNotNull(bar.titleView.typeface)
        // The title bar's background is a ColorDrawable holding the colour resolved from
        // bindBackgroundColor.
        assertEquals(screen.getColor(android.R.color.holo_red_dark), (bar.background as ColorDrawable).color)
        bar.rightView.performClick()
        assertEquals(1, screen.rightClicks)
        // On the main thread, setValue delivers to an active observer straight away, so no idling
        // is needed.
        screen.live.value = "delivered"
        assertEquals(listOf("delivered"), screen.seen)
        bar.leftView.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun activityLeftIconRules() {
        // A leftIcon of -1 hides the left view completely.
        assertEquals(View.GONE, titleScreen { leftIcon = -1 }.titleBar.leftView.visibility)
        val kept = titleScreen().titleBar.leftView
        assertEquals(View.VISIBLE, kept.visibility)
        assertNull(kept.compoundDrawables[0])
        var clicked = 0
        val custom = titleScreen {
            leftIcon = com.ralrorex.res.R.drawable.ic_logo
            leftListener = View.OnClickListener { clicked++ }
        }
        assertNotNull(custom.titleBar.leftView.compoundDrawables[0])
        custom.titleBar.leftView.performClick()
        assertEquals(1, clicked)
        // The custom listener runs in place of finishing.
        assertFalse(custom.isFinishing)
    }

    @Test
    fun overlaysToggleAndErrorTapRetries() {
        val screen = titleScreen()
        val root = screen.window.decorView
        screen.showLoading()
        assertTrue(root.visible(R.id.loading_layout))
        screen.hideLoading()
        assertFalse(root.visible(R.id.loading_layout))
        screen.showError(RuntimeException("offline"))
        val error = screen.findViewById<View>(R.id.error_layout)
        assertEquals("offline", error.findViewById<TextView>(R.id.tv_msg).text.toString())
        // Showing loading also hides an error that is still shown.
        screen.showLoading()
        assertFalse(root.visible(R.id.error_layout))
        screen.showError(RuntimeException("offline"))
        error.performClick()
        assertFalse(root.visible(R.id.error_layout))
        // One call came from setup and one from the tap on the error layout.
        assertEquals(2, screen.dataLoads)
        screen.showError(RuntimeException("again"))
        screen.hideError()
        assertFalse(root.visible(R.id.error_layout))
    }

    @Test
    fun darkModeConfigureSetsNightMode() {
        try {
            // The modes map 0 to follow-system and 1 to no. The values 2 and 7 both map to yes.
            for ((mode, expected) in listOf(
                0 to AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, 2 to AppCompatDelegate.MODE_NIGHT_YES,
                7 to AppCompatDelegate.MODE_NIGHT_YES, 1 to AppCompatDelegate.MODE_NIGHT_NO)) {
                DarkModeConfigure.darkMode = mode
                // create() alone is enough, because the default night mode is applied during
                // creation.
                Robolectric.buildActivity(TitleScreen::class.java).create()
                assertEquals("darkMode $mode", expected, AppCompatDelegate.getDefaultNightMode())
            }
        } finally {
            // Resets the global setting so later tests start from follow-system.
            DarkModeConfigure.darkMode = 0
        }
    }

    @Test
    fun tapOutsideFocusedEditTextHidesKeyboard() {
        val screen = titleScreen()
        val edit = EditText(screen)
        (screen.binding.root as ViewGroup).addView(edit, 300, 120)
        idle(200)
        val imm = screen.getSystemService(InputMethodManager::class.java)
        edit.requestFocus()
        // Robolectric's activity reports the focus it is told of.
        shadowOf(screen).setCurrentFocus(edit)
        imm.showSoftInput(edit, 0)
        val at = IntArray(2).also { edit.getLocationInWindow(it) }
        // This touch lands 10 px inside the field's top-left corner. It keeps focus and leaves the
        // keyboard showing.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 10f, at[1] + 10f, 0))
        assertTrue(edit.hasFocus())
        assertTrue(shadowOf(imm).isSoftInputVisible)
        // This touch lands 400 px down, below the 120 px height. It clears focus and hides the
        // keyboard.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 10f, at[1] + 400f, 0))
        assertFalse(edit.hasFocus())
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }

    @Test
    fun viewModelScreenFollowsStates() {
        // No createViewModel override, so the instance is built from the CountViewModel type
        // argument.
        val screen = Robolectric.buildActivity(StateScreen::class.java).setup().get()
        assertTrue(screen.viewModel is CountViewModel)
        val root = screen.window.decorView
        // Each state written to mStateLiveData switches the overlays. Load shows loading, Success
        // hides it, and Error shows the error layout with the exception's message.
        screen.viewModel.mStateLiveData.value = LoadState
        assertTrue(root.visible(R.id.loading_layout))
        screen.viewModel.mStateLiveData.value = SuccessState
        assertFalse(root.visible(R.id.loading_layout))
        screen.viewModel.mStateLiveData.value = ErrorState(IllegalStateException("failed"))
        assertTrue(root.visible(R.id.error_layout))
        assertEquals("failed", root.errorText())
        val given = Robolectric.buildActivity(GivenModelScreen::class.java).setup().get()
        assertSame(given.given, given.viewModel)
    }

    /**
     * A refresh loads Row 1–Row 5, and each load-more adds five more. The sizes are 10, 15, then
     * still 15, because the third page comes back empty. After that, autoLoadMore() reports that
     * no load started.
     */
    private fun pageThrough(layout: SmartRefreshLayout, rows: () -> List<String>) {
        layout.autoRefresh()
        idle()
        assertEquals((1..5).map { "Row $it" }, rows())
        for (size in listOf(10, 15, 15)) {
            layout.autoLoadMore()
            idle()
            assertEquals(size, rows().size)
        }
        assertEquals("Row 15", rows().last())
        assertFalse("an empty page ends load-more", layout.autoLoadMore())
    }

    @Test
    fun refreshableListScreenPagesThroughRows() {
        val screen = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        pageThrough(screen.binding.smartRefreshLayout) { screen.adapter.data }
        // Refreshing after paging replaces the data with the first page again.
        screen.binding.smartRefreshLayout.autoRefresh()
        idle()
        assertEquals(5, screen.adapter.data.size)
    }

    @Test
    fun fragmentScreenShowsTitleStatesAndThemeChanges() {
        val fragment = host(TitleFragment())
        val root = fragment.requireView()
        assertEquals("Fragment", fragment.titleBar.titleView.text.toString())
        assertEquals("a left title shows without an icon", View.VISIBLE, fragment.titleBar.leftView.visibility)
        fragment.titleBar.leftView.performClick()
        assertEquals(1, fragment.leftClicks)
        assertTrue(fragment.viewModel is CountViewModel)
        fragment.viewModel.mStateLiveData.value = LoadState
        assertTrue(root.visible(R.id.loading_layout))
        fragment.viewModel.mStateLiveData.value = ErrorState(RuntimeException("lost"))
        assertFalse(root.visible(R.id.loading_layout))
        assertEquals("lost", root.errorText())
        root.findViewById<View>(R.id.error_layout).performClick()
        assertEquals(2, fragment.dataLoads)
        // Unlike the activity's retry, which hides the error, the fragment's retry leaves it
        // shown.
        assertTrue("the fragment's retry leaves the error shown", root.visible(R.id.error_layout))
        // The event bus delivers asynchronously, so idle(500) runs the delivery before the count
        // is checked.
        LiveEventBus.get<String>("theme_change", String::class.java).post("night")
        idle(500)
        assertEquals(1, fragment.themeChanges)
    }

    @Test
    fun fragmentLeftIconIsShown() {
        // The icon is set before host() attaches the fragment, so it applies when the title bar is
        // built.
        val fragment = host(TitleFragment().apply { leftIcon = com.ralrorex.res.R.drawable.ic_logo })
        assertEquals(View.VISIBLE, fragment.titleBar.leftView.visibility)
        assertNotNull(fragment.titleBar.leftView.compoundDrawables[0])
    }

    @Test
    fun refreshableListFragmentPagesThroughRows() {
        val fragment = host(RowsFragment())
        pageThrough(fragment.binding.smartRefreshLayout) { fragment.adapter.data }
    }
}
