/*
 * Builds each fragment's screen from a shared root layout that holds an optional title bar stub, a
 * content stub, a loading view and an error view. onCreateView inflates the root. onViewCreated
 * then fills the stubs, applies status bar styling, and calls the subclass hooks initView,
 * initListener, initData and initObservable in that fixed order. Subclasses set up the title bar
 * by overriding the bind methods, which initContentView reads once, and supply layoutId, whose
 * inflated view becomes the data binding. showLoading, hideLoading, showError and hideError toggle
 * views inside rootView.
 */
package com.ralrorex.base.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.ralrorex.base.R
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.TitleBar
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Fragment界面封装，基层Fragment
 */
abstract class BaseBindFragment<DB : ViewDataBinding> : Fragment() {

    /**
     * Set in onCreateView and used for every view lookup. While it is null the loading and error
     * methods do nothing, but initContentView throws on its non-null assertion.
     */
    var rootView: View? = null

    /**
     * The value is used only where the device supports dark status bar fonts; elsewhere dark font
     * is forced.
     */
    open fun statusBarDarkFont(): Boolean {// 返回是否是状态栏黑色字体,true为黑色,false为白色
        return false
    }

    /**
     * Assigned only when enableSimpleTitle returns true, so reading it in any other case throws
     * UninitializedPropertyAccessException.
     */
    lateinit var titleBar: TitleBar

    /**
     * Assigned in initContentView before initView runs, so subclasses can use it from initView
     * onward.
     */
    lateinit var binding: DB

    /**
     * Assigned in initImmersionBar; an override that skips this assignment makes onThemeChanged
     * throw when the theme event arrives.
     */
    lateinit var immersionBar: ImmersionBar

    /**
     * 资源id<br></br>
     */
    abstract val layoutId: Int

    /**
     * 是否绑定顶部标题 默认false
     */
    open fun enableSimpleTitle(): Boolean {
        return false
    }

    /**
     * 顶部中间文字
     */
    open fun bindCenterTitle(): String {
        // An empty result leaves the center title and its font untouched.
        return ""
    }

    /**
     * 顶部左边文字
     */
    open fun bindLeftTitle(): String {
        return ""
    }

    /**
     * 顶部左边icon
     */
    open fun bindLeftIconRes(): Int {
        // Only values above zero are applied; zero also hides the left view when the left title is
        // empty.
        return 0
    }

    /**
     * 顶部右边文字
     */
    open fun bindRightTitle(): String {
        return ""
    }

    /**
     * 顶部右边icon
     */
    open fun bindRightIconRes(): Int {
        // Only values above zero are applied as the right icon.
        return 0
    }
    /**
     * 顶部左边点击 事件
     */
    open fun bindLeftClickListener(): View.OnClickListener? {
        // This is called on each left click, not once, so the listener it returns can change
        // between clicks.
        return null
    }
    /**
     * 顶部右边点击 事件
     */
    open fun bindRightClickListener(): View.OnClickListener? {
        return null
    }

    /**
     * 顶部区域背景
     */
    open fun bindBackgroundColor(): Int {
        // This is read as a color resource id, not a color value, and is applied only when above
        // zero.
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injecting here makes ARouter fields available before any init hook runs.
        ARouter.getInstance().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the shared root, not layoutId; the content layout goes into its stub later.
        val view = inflater.inflate(R.layout.root_layout, container, false)
        rootView = view
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run first because it assigns binding, which the subclass hooks use.
        initContentView()
        initImmersionBar()
        initView()
        initListener()
        initData()
        initObservable()
        // This observer is tied to the view's lifecycle, so each view adds one and drops it when
        // destroyed, and onThemeChanged uses immersionBar, which initImmersionBar sets first.
        LiveEventBus.get<String>("theme_change", String::class.java)
            .observe(viewLifecycleOwner) { onThemeChanged() }
    }

    /**
     * 初始化ContentView
     */
    private fun initContentView() {
        if (enableSimpleTitle()) {
            // A ViewStub can be inflated only once; the later !! throws if the stub or the title
            // bar id is missing.
            val simpleTitleViewStub: ViewStub? = rootView?.findViewById(R.id.simple_title)
            val simpleTitleView = simpleTitleViewStub?.inflate()
            val commonTitleBar = simpleTitleView?.findViewById<TitleBar>(R.id.common_title_bar)
            titleBar = commonTitleBar!!
            if (bindLeftTitle().isNotEmpty()) {
                titleBar.setLeftTitle(bindLeftTitle())
            }
            // Zero or a negative value means no icon, and then the left view is hidden unless a
            // left title was set above.
            if (bindLeftIconRes() > 0) {
                titleBar.setLeftIcon(bindLeftIconRes())
            } else if (bindLeftTitle().isEmpty()) {
                titleBar.leftView.visibility = View.GONE
            }
            if (bindRightTitle().isNotEmpty()) {
                titleBar.setRightTitle(bindRightTitle())
            }
            if (bindRightIconRes() > 0) {
                titleBar.setRightIcon(bindRightIconRes())
            }
            if (bindCenterTitle().isNotEmpty()) {
                titleBar.setTitle(bindCenterTitle())
                // Whenever a center title is set, it also gets this font.
                val typeface = ResourcesCompat.getFont(
                    requireContext(), com.ralrorex.res.R.font.open_sans_extra_bold_italic
                )
                titleBar.titleView.typeface = typeface
            }
            // The listener is looked up at click time; a null result makes the click do nothing.
            titleBar.leftView?.setOnClickListener {
                bindLeftClickListener()?.onClick(it)
            }
            titleBar.rightView?.setOnClickListener {
                bindRightClickListener()?.onClick(it)
            }
            if (bindBackgroundColor() > 0) {
                // getColor turns the resource id from bindBackgroundColor into a color.
                titleBar.setBackgroundColor(requireContext().getColor(bindBackgroundColor()))
            }
        }

        val contentViewStub: ViewStub = rootView!!.findViewById(R.id.content_layout)
        // The layout resource must be set before inflate, which replaces the stub with the content
        // view.
        contentViewStub.layoutResource = layoutId
        val contentView = contentViewStub.inflate()
        // bind returns null for a layout that is not a data binding layout, and the !! then
        // throws.
        binding = DataBindingUtil.bind(contentView)!!

    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    open fun initImmersionBar() {
        //设置共同沉浸式样式
        immersionBar = ImmersionBar.with(this)
            .keyboardEnable(false)
            .statusBarColor(com.ralrorex.res.R.color.color_transparent)
            .hideBar(BarHide.FLAG_SHOW_BAR)
        if (enableSimpleTitle()) {
            // ImmersionBar sizes this view to the status bar height, and this happens only when
            // the title bar is shown.
            immersionBar.statusBarView(rootView?.findViewById(R.id.status_view))
        }
        //深色字体图标
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            // With dark font support the subclass setting applies; without it, dark status and
            // navigation icons are requested.
            immersionBar.statusBarDarkFont(statusBarDarkFont())
        } else {
            immersionBar.statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
        }
        // None of the settings built above take effect until init is called.
        immersionBar.init()
    }

    /**
     * 初始化View
     * Init view.
     */
    open fun initView() {}

    /**
     * 初始化监听器
     * Init listener.
     */
    open fun initListener() {}

    /**
     * 初始化数据
     *init data
     */
    open fun initData() {}

    /**
     * 初始化订阅
     * Init observable.
     */
    open fun initObservable() {}

    /**
     * 显示加载布局
     *
     */
    open fun showLoading() {
        rootView?.findViewById<View>(R.id.loading_layout)?.visibility = View.VISIBLE
        // Showing loading also hides the error view, so the two never appear together.
        hideError()
    }

    /**
     * 隐藏加载布局
     */
    open fun hideLoading() {
        rootView?.findViewById<View>(R.id.loading_layout)?.visibility = View.GONE
    }


    /**
     * 请求错误
     *
     * @param throwable throwable
     */
    open fun showError(throwable: Throwable) {
        val errorView = rootView?.findViewById<View?>(R.id.error_layout)
        errorView?.visibility = View.VISIBLE
        // A tap reruns initData as a retry. The error view stays visible until a later showLoading
        // or hideError call hides it.
        errorView?.setOnClickListener {
            initData()
        }

        val tvMsg = errorView?.findViewById<TextView>(R.id.tv_msg)
        // A throwable without a message sets the text to null, which leaves the message empty.
        tvMsg?.text = throwable.message
    }

    /**
     * 隐藏错误布局
     *
     */
    open fun hideError() {
        val errorView = rootView?.findViewById<View?>(R.id.error_layout)
        errorView?.visibility = View.GONE
    }

    /**
     * 主题变更
     */
    open fun onThemeChanged() {
        // Same styling as initImmersionBar, so a theme_change event can switch the font color when
        // statusBarDarkFont's result changes.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar.statusBarDarkFont(statusBarDarkFont())
        } else {
            immersionBar.statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
        }
        immersionBar.init()
    }

    //用于Fragment中订阅liveData,绑定viewLifecycleOwner
    protected fun <T> LiveData<T>.observerKt(block: (T) -> Unit) {
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed;
        // calling this while no view exists throws.
        observe(viewLifecycleOwner) {
            block(it)
        }
    }

}
