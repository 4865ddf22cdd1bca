/*
 * Publishes refresh and load-more results as LiveData lists. The default handlers post empty
 * lists, so subclasses override them to supply data.
 */
package com.ralrorex.base.base.viewmodel

import androidx.lifecycle.MutableLiveData

open class BaseRefreshViewModel<T> : BaseViewModel() {

    val finishRefreshLiveData = MutableLiveData<List<T>>()
    val loadMoreLiveData = MutableLiveData<List<T>>()

    open fun onViewRefresh() {
        finishRefreshLiveData.postValue(emptyList())
    }

    open fun onViewLoadMore() {
        loadMoreLiveData.postValue(emptyList())
    }

}
