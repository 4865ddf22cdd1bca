/*
 * Adds a view model to BaseBindDialog during initData. It prefers the instance from
 * initCustomViewModel; otherwise it reads the VM type argument by reflection and obtains an
 * instance from a ViewModelProvider scoped to this dialog.
 */
package com.ralrorex.base.base.dialog

import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralrorex.base.base.viewmodel.BaseViewModel
import java.lang.reflect.ParameterizedType

abstract class BaseBindVMDialog<DB : ViewDataBinding, VM : BaseViewModel> :
    BaseBindDialog<DB>() {
    var viewModel: VM? = null

    @CallSuper
    override fun initData() {
        viewModel = initCustomViewModel()
        if (viewModel == null) {
            /**
             * 拿到当前dialog我们创建的ViewModel
             */
            val type = javaClass.genericSuperclass
            // This works only when the concrete class directly extends this one with concrete
            // arguments, as in X : BaseBindVMDialog<XBinding, XViewModel>(), giving [XBinding,
            // XViewModel] with VM at index 1; otherwise viewModel stays null.
            if (type is ParameterizedType) {
                val modelClass: Class<VM> = type.actualTypeArguments[1] as Class<VM>
                viewModel = createViewModel(this, modelClass)
            }
        }
    }

    open fun initCustomViewModel(): VM? {
        return null
    }

    private fun <T : ViewModel> createViewModel(fragment: DialogFragment, clazz: Class<T>): T {
        // The provider is keyed to this fragment, so the same instance comes back while the
        // fragment's ViewModel store lives.
        return ViewModelProvider(fragment).get(clazz)
    }
}
