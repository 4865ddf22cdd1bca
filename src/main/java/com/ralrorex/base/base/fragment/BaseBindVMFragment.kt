/*
 * Adds a view model to the base fragment. initData finds the view model class among the subclass's
 * generic arguments and gets the instance from a ViewModelProvider scoped to this fragment. It
 * then maps the view model's state LiveData onto the loading and error views.
 */
package com.ralrorex.base.base.fragment

import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.ralrorex.base.base.viewmodel.BaseViewModel
import com.ralrorex.base.base.viewmodel.ErrorState
import com.ralrorex.base.base.viewmodel.LoadState
import com.ralrorex.base.base.viewmodel.SuccessState
import java.lang.reflect.ParameterizedType

/**
 * 包含ViewModel的Fragment封装
 */
abstract class BaseBindVMFragment<DB : ViewDataBinding, VM : BaseViewModel>
    : BaseBindFragment<DB>() {
    lateinit var viewModel: VM

    /**
     * Subclasses that override initData must call super, or viewModel is never assigned.
     */
    @CallSuper
    override fun initData() {
        initViewModel()
    }

    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        var vmClazz: Class<*>? = null
        // This cast works only when the direct superclass is parameterized, so a subclass of a
        // concrete subclass throws here.
        val type = javaClass.genericSuperclass as ParameterizedType
        val actualTypeArguments = type.actualTypeArguments
        for (typeArgument in actualTypeArguments) {
            val argument = typeArgument as Class<*>
            // If several arguments are view model types, the last one is used; if none is, vmClazz
            // stays null and the cast below throws.
            if (BaseViewModel::class.java.isAssignableFrom(argument)) {
                vmClazz = argument
            }
        }
        viewModel = ViewModelProvider(this)[vmClazz as Class<VM>]
        viewModel.mStateLiveData.observe(viewLifecycleOwner) {
            // LoadState shows loading, SuccessState hides it, and ErrorState hides it and shows
            // the throwable's message.
            when (it) {
                LoadState -> {
                    showLoading()
                }

                SuccessState -> {
                    hideLoading()
                }

                is ErrorState -> {
                    hideLoading()
                    showError(it.throwable)
                }
            }
        }
    }
}
