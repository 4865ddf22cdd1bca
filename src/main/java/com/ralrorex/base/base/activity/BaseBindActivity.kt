/*
 * Base activity that inflates a shared root layout, can fill a title bar from overridable hooks,
 * and then inflates the subclass layout into a ViewStub and binds it with data binding. onCreate
 * fixes the order: night mode is set before setContentView, ARouter injection comes before view
 * setup, and the immersion bar is set up after the title stub is inflated so its status view
 * exists. Subclasses then get initView, initListener, initData and initObservable in that order.
 * Loading and error overlays are toggled by id, and the error overlay retries by calling initData
 * again.
 */
package com.ralrorex.base.base.activity

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import com.ralrorex.base.R
import com.ralrorex.base.global.DarkModeConfigure
import com.ralrorex.base.util.KeyboardUtils
import com.ralrorex.res.R.color
import com.ralrorex.res.R.font
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.TitleBar

/*
 * @Description: dataBinding的基类
 */
abstract class BaseBindActivity<DB : ViewDataBinding> : AppCompatActivity() {

    /**
     * Assigned at the end of initContentView; reading it before onCreate reaches that step throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DB

    /**
     * Initialized only when enableSimpleTitle() returns true; otherwise any access throws.
     */
    lateinit var titleBar: TitleBar

    /**
     * Assigned in initImmersionBar and reused by onThemeChanged, so an override of
     * initImmersionBar must still assign it.
     */
    lateinit var immersionBar: ImmersionBar

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * The title hooks below are read only when this returns true; empty strings and ids of 0 leave
     * the bar's defaults in place.
     */
    open fun enableSimpleTitle(): Boolean = false
    open fun bindCenterTitle(): String = ""
    open fun bindLeftTitle(): String = ""

    /** 设置左侧icon, 返回资源id/-1代表隐藏左侧view**/
    open fun bindLeftIconRes(): Int = 0
    open fun bindRightTitle(): String = ""
    open fun bindRightIconRes(): Int = 0
    open fun bindLeftClickListener(): View.OnClickListener? = null
    open fun bindRightClickListener(): View.OnClickListener? = null
    /**
     * Treated as a color resource id, resolved with getColor, and ignored unless positive.
     */
    open fun bindBackgroundColor(): Int = 0

    // 默认左侧点击回退事件
    private val defaultLeftClickListener = View.OnClickListener { finish() }

    /**
     * 背景资源
     *
     * @return 背景资源id
     */
    open val backgroundResourceId: Int
        get() = 0

    /**
     * 状态栏文字是否深色
     */
    open fun statusBarDarkFont(): Boolean = false

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Night mode is set before setContentView so the root layout inflates with the chosen
        // theme resources.
        configDarkMode()
        setContentView(R.layout.root_layout)
        // Route parameters are injected before any init hook runs, so initView and later hooks can
        // read them.
        ARouter.getInstance().inject(this)
        //初始化根布局
        initContentView()
        // 初始化沉浸式
        initImmersionBar()
        initView()
        initListener()
        initData()
        initObservable()
    }


    private fun configDarkMode() {
        // 0 follows the system, 1 forces light and 2 forces dark; any other value leaves the
        // default night mode unchanged.
        when (DarkModeConfigure.darkMode) {
            0 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            2 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
    }

    @SuppressLint("NewApi")
    private fun initContentView() {

        val rootView = findViewById<LinearLayout>(R.id.root_layout);
        // 设置背景
        if (backgroundResourceId > 0) {
            rootView.background = ContextCompat.getDrawable(this, backgroundResourceId)
        }

        // 初始化公共标题栏
        if (enableSimpleTitle()) {
            val simpleTitleStub = findViewById<ViewStub>(R.id.simple_title)
            // A ViewStub can be inflated only once, so this setup runs a single time per activity.
            val simpleTitleView = simpleTitleStub.inflate()
            titleBar = simpleTitleView.findViewById(R.id.common_title_bar)

            if (bindLeftTitle().isNotEmpty()) {
                titleBar.setLeftTitle(bindLeftTitle())
            }
            // -1 hides the left view, a positive id replaces its icon, and 0 keeps the default
            // icon.
            if (bindLeftIconRes() == -1) {
                titleBar.leftView.visibility = View.GONE
            } else if (bindLeftIconRes() > 0) {
                titleBar.setLeftIcon(bindLeftIconRes())
            }

            if (bindRightTitle().isNotEmpty()) {
                titleBar.setRightTitle(bindRightTitle())
            }

            if (bindRightIconRes() > 0) {
                titleBar.setRightIcon(bindRightIconRes())
            }

            if (bindCenterTitle().isNotEmpty()) {
                titleBar.setTitle(bindCenterTitle())
                val typeface =
                    ResourcesCompat.getFont(this@BaseBindActivity, font.open_sans_extra_bold_italic)
                titleBar.titleView.typeface = typeface
            }
            // bindLeftClickListener is read at click time, not at setup; when it returns null, the
            // click finishes the activity.
            titleBar.leftView?.let {
                it.setOnClickListener {
                    if (bindLeftClickListener() != null) {
                        bindLeftClickListener()!!.onClick(it)
                    } else {
                        defaultLeftClickListener.onClick(it)
                    }
                }
            }
            // When bindRightClickListener returns null, right clicks do nothing.
            titleBar.rightView?.let {
                it.setOnClickListener {
                    bindRightClickListener()?.onClick(it)
                }
            }
            if (bindBackgroundColor() > 0) {
                titleBar.setBackgroundColor(getColor(bindBackgroundColor()))
            }
        }

        val contentViewStub = findViewById<ViewStub>(R.id.content_layout)
        // The layout resource must be set before inflate; the !! turns a null binding result into
        // a NullPointerException.
        contentViewStub.layoutResource = getLayoutId()
        val contentView = contentViewStub.inflate()
        binding = DataBindingUtil.bind(contentView)!!
    }


    open fun initImmersionBar() {
        // The chain starts with a transparent status bar, keyboard-aware layout and bars shown;
        // nothing takes effect until init() at the end.
        immersionBar = ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarColor(color.color_transparent)
                .hideBar(BarHide.FLAG_SHOW_BAR)
        // With a simple title, status_view from the root layout serves as the status bar
        // placeholder so the title sits below the bar.
        if (enableSimpleTitle()) {
            // 需要填充的XML文件的状态栏View
            val statusView = findViewById<View>(R.id.status_view)
            immersionBar.statusBarView(statusView)
        }
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            // 状态栏字体是深色，不写默认为亮色
            immersionBar.statusBarDarkFont(statusBarDarkFont())
        } else {
            // 如果状态栏不支持变色
            immersionBar.statusBarDarkFont(true).navigationBarDarkIcon(true)
        }

        immersionBar.init()
    }

    open fun initView() {

    }

    open fun initListener() {

    }

    open fun initData() {

    }

    open fun initObservable() {

    }

    /**
     * Showing loading also hides the error overlay; both lookups are null-safe, so layouts without
     * these ids are left alone.
     */
    open fun showLoading() {
        findViewById<View?>(R.id.loading_layout)?.apply {
            visibility = View.VISIBLE
        }
        hideError()
    }

    open fun hideLoading() {
        findViewById<View?>(R.id.loading_layout)?.apply {
            visibility = View.GONE
        }
    }

    /**
     * Requires an error_layout with a tv_msg child; a click hides the overlay and reruns initData
     * as a retry, and a null message leaves the text empty.
     */
    open fun showError(throwable: Throwable) {
        val errorLayout = findViewById<View>(R.id.error_layout)
        val tvMsg: TextView = errorLayout.findViewById(R.id.tv_msg)
        errorLayout?.visibility = View.VISIBLE
        errorLayout.setOnClickListener {
            hideError()
            initData()
        }
        tvMsg.text = throwable.message
    }

    open fun hideError() {
        findViewById<View?>(R.id.error_layout)?.apply {
            visibility = View.GONE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Both night and day modes lead to onThemeChanged, while an undefined night bit does
        // nothing; this runs only when the activity handles uiMode changes itself instead of being
        // recreated.
        when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> onThemeChanged()
            Configuration.UI_MODE_NIGHT_NO -> onThemeChanged()
            else -> {
            }
        }
    }

    /**
     * Reapplies the status bar font color from statusBarDarkFont after a theme switch, using the
     * immersionBar built in initImmersionBar.
     */
    open fun onThemeChanged() {
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            // 状态栏字体是深色，不写默认为亮色
            immersionBar.statusBarDarkFont(statusBarDarkFont())
        } else {
            // 如果状态栏不支持变色
            immersionBar.statusBarDarkFont(true).navigationBarDarkIcon(true)
        }
        immersionBar.init()
    }

    protected inline fun <T> LiveData<T>.observerKt(crossinline block: (T) -> Unit) {
        // The activity is the lifecycle owner, so updates stop once it is destroyed.
        observe(this@BaseBindActivity) {
            block(it)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, and the event is always passed on, so the tap still reaches
        // its target.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (KeyboardUtils.isHideSoftKeyBoard(currentFocus, ev)) { // 判断用户点击的是否是输入框以外的区域
                KeyboardUtils.hideKeyboard(currentFocus) // 收起软键盘
                currentFocus?.clearFocus() //清除edittext的焦点
            }
        }
        return super.dispatchTouchEvent(ev)
    }


}
