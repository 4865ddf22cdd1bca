/*
 * One LiveData of State per view model, created with it and holding no value until a subclass sets
 * one.
 */
package com.ralrorex.base.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * View model of every screen; the screen observes mStateLiveData and shows loading, hides it, or
 * shows the error for LoadState, SuccessState and ErrorState.
 */
open class BaseViewModel : ViewModel() {

    val mStateLiveData = MutableLiveData<State>()

}
