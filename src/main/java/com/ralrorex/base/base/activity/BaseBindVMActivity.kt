/*
 * Adds a ViewModel to the data-binding activity, created during initData either by createViewModel
 * or by reflection on the subclass's generic arguments; its state LiveData drives the inherited
 * loading and error views. Subclasses overriding initData must call super before touching
 * viewModel.
 */
package com.ralrorex.base.base.activity

import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.ralrorex.base.base.viewmodel.BaseViewModel
import com.ralrorex.base.base.viewmodel.ErrorState
import com.ralrorex.base.base.viewmodel.LoadState
import com.ralrorex.base.base.viewmodel.SuccessState
import java.lang.reflect.ParameterizedType

abstract class BaseBindVMActivity<DB : ViewDataBinding, VM : BaseViewModel> : BaseBindActivity<DB>() {

    lateinit var viewModel: VM


    @CallSuper
    override fun initData() {
        initViewModel()
    }

    private fun initViewModel() {
        // 泛型实例化，用于获取ViewModel实例
        val type = javaClass.genericSuperclass as ParameterizedType
        val createViewModel = createViewModel()
        if (createViewModel == null) {
            var vmClazz: Class<VM>? = null
            // For <DB, VM> only VM is a BaseViewModel and is picked; if no argument matches, the
            // !! below throws.
            for (vmClass in type.actualTypeArguments) {
                if (BaseViewModel::class.java
                                .isAssignableFrom(vmClass as Class<*>)
                ) {
                    vmClazz = vmClass as Class<VM>
                }
            }
            viewModel = ViewModelProvider(this)[vmClazz!!]
        } else {
            viewModel = createViewModel
        }

        //请求异常处理
        viewModel.mStateLiveData.observe(this) { state ->
            when (state) {
                LoadState -> {
                    showLoading()// 显示加载中
                }
                SuccessState -> {
                    hideLoading()//隐藏加载中
                }
                is ErrorState -> {
                    hideLoading()//隐藏加载中
                    showError(state.throwable)
                }
            }
        }
    }


    /**
     * Returning non-null skips the reflective lookup and ViewModelProvider entirely.
     */
    open fun createViewModel(): VM?{
        return null
    }

}
