/*
 * Base for data-bound dialog fragments that show at the bottom of the screen. onCreate lets
 * ARouter inject fields, and onCreateView inflates layoutId into binding. onViewCreated then calls
 * the four init hooks in a fixed order, and onStart styles the window each time the dialog starts.
 * binding is usable from onCreateView until onDestroyView unbinds it. observerKt ties observers to
 * the view's lifecycle rather than the fragment's.
 */
package com.ralrorex.base.base.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import com.ralrorex.base.R
import com.alibaba.android.arouter.launcher.ARouter

abstract class BaseBindDialog<DB : ViewDataBinding> : DialogFragment() {
    lateinit var binding: DB
    var viewContent: View? = null
    abstract val layoutId: Int

    // 给Window设置动画和布局位置，一些设置默认设置的全屏
    open fun setupWindow(window: Window) {
        window.setGravity(Gravity.BOTTOM) // 此处可以修改dialog的显示位置
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // 背景透明，要不然有白色的边角
        //获取window的LayoutParams
        val params = window.attributes
        // The changed params only take effect once they are written back through
        // window.attributes.
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        //设置给window 内容区域全屏
        window.attributes = params
        //设置window的背景暗度,1为不透明,0为全透明
        window.setWindowAnimations(R.style.dialog_bottom_to_anim)
        window.setDimAmount(0.5f)
    }

    /**
     * 在onCreate()中进行所有对象或变量的初始化（这些对象和变量不包含View和数据绑定）。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before any view exists, so injected fields are ready for every init hook.
        ARouter.getInstance().inject(this)
    }

    /**
     * 在onCreateView()中进行layout资源文件的填充、View和数据绑定。
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the DialogFragment adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    /**
     * 视图被创建的回调，在这里可以进行View的修改、数据的加载等操作。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: initData is where BaseBindVMDialog creates its view model, so
        // initObservable can then observe it.
        initView();
        initListener();
        initData();
        initObservable()
    }

    open fun initView() {}

    open fun initListener() {}

    open fun initData() {}

    open fun initObservable() {}

    override fun onStart() { // 添加全局动画
        super.onStart()
        // dialog is null when the fragment is not shown as a dialog, and then no window styling is
        // done.
        val window = dialog?.window
        if (window != null) {
            setupWindow(window)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After unbinding, binding still points at the old views until the next onCreateView
        // replaces it.
        binding.unbind()
    }

    /**
     * 可以用 lambda 的方式观察 Livedata 数据，是不是很爽
     */
    protected fun <T> LiveData<T>.observerKt(block: (T) -> Unit) {
        // Using viewLifecycleOwner removes observers when the view is destroyed, so a recreated
        // view does not collect duplicates; calling this while no view exists throws.
        this.observe(viewLifecycleOwner, {
            block(it)
        })
    }

}
