/*
 * Runs a list screen with pull-to-refresh and load-more. The subclass supplies a WrapRefresh
 * holding a refresh layout and an adapter, and this activity registers itself as that layout's
 * listener. Gestures go to the view model's onViewRefresh or onViewLoadMore, and the view model's
 * two LiveData streams come back to end the layout's animation and hand each page to the adapter.
 * initListener must run before any observer fires or onDestroy runs, because all of them read
 * mWrapRefresh.
 */
package com.ralrorex.base.base.activity

import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding
import com.ralrorex.base.base.WrapRefresh
import com.ralrorex.base.base.viewmodel.BaseRefreshViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 用于列表页面的：包含下拉刷新，加载更多
 */
@Suppress("unused")
abstract class BaseRefreshBindVMActivity<T, DB : ViewDataBinding, VM : BaseRefreshViewModel<T>> :
    BaseBindVMActivity<DB, VM>(), OnRefreshLoadMoreListener {

    /**
     * Set only in initListener; reading it earlier throws an uninitialized-property error.
     */
    private lateinit var mWrapRefresh: WrapRefresh<T>

    @CallSuper
    override fun initListener() {
        mWrapRefresh = onBindWrapRefresh()
        mWrapRefresh.refreshLayout.setOnRefreshLoadMoreListener(this)
    }

    @CallSuper
    override fun initObservable() {
        viewModel.finishRefreshLiveData.observerKt {
            // Passing true ends the refresh animation as a success before the new list is shown.
            mWrapRefresh.refreshLayout.finishRefresh(true)
            onRefreshSuccess(it)
        }
        viewModel.loadMoreLiveData.observerKt {
            mWrapRefresh.refreshLayout.finishLoadMore()
            //说明服务器务数据了
            if (it.isEmpty()) {
                // An empty page is taken as the end of the data, so the layout switches to its
                // no-more-data state; onLoadMoreSuccess is still called with the empty list.
                mWrapRefresh.refreshLayout.finishLoadMoreWithNoMoreData()
            }
            onLoadMoreSuccess(it)
        }
    }

    protected open fun onRefreshSuccess(list: List<T>) {
        mWrapRefresh.adapter.setList(list)
    }

    protected open fun onLoadMoreSuccess(list: List<T>) {
        mWrapRefresh.adapter.addData(list)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.onViewLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.onViewRefresh()
    }

    protected abstract fun onBindWrapRefresh(): WrapRefresh<T>

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener drops the layout's reference back to this destroyed activity.
        mWrapRefresh.refreshLayout.setOnRefreshLoadMoreListener(null)
    }

}
