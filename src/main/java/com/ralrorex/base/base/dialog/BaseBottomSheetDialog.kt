/*
 * Bottom sheet dialog fragment with data binding. onCreateView inflates binding, and
 * onCreateDialog builds a borderless, full-width, bottom-anchored and dimmed window from the two
 * cancel flags. On each onStart, initSlide sizes the sheet to its content, opens it fully expanded
 * and turns a drag down to collapsed into hiding. mCanceledOnTouchOutside is read only when the
 * dialog is created, so its setter must be called earlier to have an effect. mCancelable is read
 * at creation, by the key listener and at each start.
 */
package com.ralrorex.base.base.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.ralrorex.base.ext.Logger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 基于BottomSheetDialogFragment的底部弹窗，展开后可滑动收起
 */

abstract class BaseBottomSheetDialog<DB : ViewDataBinding> : BottomSheetDialogFragment() {
    abstract val layoutId: Int
    lateinit var binding: DB
    /**
     * Called from onViewCreated, after binding has been assigned.
     */
    open fun initView() {}

    /**
     * 在onCreateView()中进行layout资源文件的填充、View和数据绑定。
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater,layoutId,container,false)
        return binding.root
    }


    /**
     * 视图被创建的回调，在这里可以进行View的修改、数据的加载等操作。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog, whose
        // behavior initSlide later reaches.
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        //在空白处是否可取消
        bottomSheetDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside)
        //点击退出键是否可取消
        bottomSheetDialog.setCancelable(mCancelable)
        val window = bottomSheetDialog.window
        if (window != null) {
            // Zero decor padding lets the sheet reach the screen edges.
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp =
                window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            //毫无异议的放在底部
            lp.gravity = Gravity.BOTTOM
            lp.windowAnimations = android.R.style.Animation_InputMethod
            window.attributes = lp
            window.setDimAmount(0.6f)
        }
        // When not cancelable, the listener returns true and consumes every key, including Back,
        // so keys cannot dismiss the dialog; when cancelable, it returns false and normal handling
        // goes on.
        bottomSheetDialog.setOnKeyListener { _: DialogInterface?, _: Int, _: KeyEvent? -> !mCancelable }
        return bottomSheetDialog
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so a dialog shown again is set up again; the stored callback keeps
        // this from stacking.
        initSlide()
    }
    /**
     * 添加滑动功能<br></br>
     * 由于默认是用CoordinatorLayout能滑动到全屏的，<br></br>
     * 所以使得高度为-2，以及状态要为STATE_EXPANDED
     */
    private fun initSlide() {
        if (!canSlide()) {
            return
        }
        if (dialog == null || dialog !is BottomSheetDialog) {
            return
        }
        val bottomSheetDialog = dialog as BottomSheetDialog
        val window = bottomSheetDialog.window
        // The default sheet container's background is cleared so only the inflated layout's own
        // background shows.
        val sheetContainer = window!!.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        sheetContainer.background = ColorDrawable(Color.TRANSPARENT)
        val behavior: BottomSheetBehavior<FrameLayout>
        val bottomSheetInternal = bottomSheetDialog.delegate
            .findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        // WRAP_CONTENT (-2) replaces the container's default height, so the sheet is only as tall
        // as its content.
        val layoutParams = bottomSheetInternal!!.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        bottomSheetInternal.layoutParams = layoutParams
        behavior = BottomSheetBehavior.from(bottomSheetInternal)
        behavior.peekHeight = WindowManager.LayoutParams.WRAP_CONTENT
        // Opens fully expanded instead of stopping at the peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Hideable, as the collapsed-to-hidden switch below needs, only while cancelable.
        behavior.isHideable = mCancelable
        // The callback of an earlier start is removed, so only one is ever added.
        slideCallback?.let { behavior.removeBottomSheetCallback(it) }
        slideCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Logger.i("initSlide", "onStateChanged = $newState")
                // A drag down to collapsed is pushed on to hidden, and BottomSheetDialog dismisses
                // itself when its sheet becomes hidden.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    behavior.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
        behavior.addBottomSheetCallback(slideCallback!!)
    }

    /**
     * Does not call super; it only stores the flag, which onCreateDialog, the key listener and
     * initSlide read.
     */
    override fun setCancelable(cancelable: Boolean) {
        mCancelable = cancelable
    }

    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) {
        mCanceledOnTouchOutside = canceledOnTouchOutside
    }

    private var mCancelable = true
    private var mCanceledOnTouchOutside = true
    /**
     * Kept so a later onStart can remove the callback it added before.
     */
    private var slideCallback: BottomSheetBehavior.BottomSheetCallback? = null
    /**
     * Always returns true, so initSlide never stops at this check.
     */
    private fun canSlide(): Boolean {
        return true
    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding.unbind()
        Logger.i("initSlide","onDestroyView")
    }
}
