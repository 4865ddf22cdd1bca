/*
 * Connects a refresh layout's pull-to-refresh and load-more gestures to a BaseRefreshViewModel,
 * and puts the lists it publishes into an adapter. initListener gets the WrapRefresh from the
 * subclass and registers this fragment as the listener. A gesture calls onRefresh or onLoadMore,
 * which asks the view model for data, and the observed LiveData then replaces or appends the
 * adapter rows. initListener must run before initObservable emits anything and before onDestroy,
 * because both use mWrapRefresh.
 */
package com.ralrorex.base.base.fragment

import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding
import com.ralrorex.base.base.WrapRefresh
import com.ralrorex.base.base.viewmodel.BaseRefreshViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 支持下拉、上拉刷新的Fragment（绑定ViewModel）
 * @param T List数据类型
 * @param DB 布局Layout文件(DataBinding)
 * @param VM ViewModel
 */
abstract class BaseRefreshBindVMFragment<T, DB : ViewDataBinding, VM : BaseRefreshViewModel<T>> :
    BaseBindVMFragment<DB, VM>(), OnRefreshLoadMoreListener {

    /**
     * Set only in initListener; reading it before that throws
     * UninitializedPropertyAccessException.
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
            mWrapRefresh.refreshLayout.finishRefresh(true)
            onRefreshSuccess(it)
        }
        viewModel.loadMoreLiveData.observerKt {
            //结束加载更多，无数据时标记没有更多数据
            mWrapRefresh.refreshLayout.finishLoadMore()
            // An empty page, such as the default emptyList() from onViewLoadMore, marks the footer
            // as having no more data.
            if (it.isEmpty()) {
                mWrapRefresh.refreshLayout.finishLoadMoreWithNoMoreData()
            }
            onLoadMoreSuccess(it)
        }
    }

    /**
     * 刷新数据返回成功时
     * @param list 数据list
     */
    protected open fun onRefreshSuccess(list: List<T>) {
        // setList replaces every existing row, so a refresh drops all earlier pages.
        mWrapRefresh.adapter.setList(list)
    }

    /**
     * 获取更多数据回来成功时
     * @param list 更多数据
     */
    protected open fun onLoadMoreSuccess(list: List<T>) {
        mWrapRefresh.adapter.addData(list)
    }

    /**
     * 加载更多数据
     * @param refreshLayout RefreshLayout
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.onViewLoadMore()
    }

    /**
     * 刷新List
     * @param refreshLayout RefreshLayout
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.onViewRefresh()
    }

    /**
     * 绑定WrapRefresh
     * @return mWrapRefresh 包含刷新控件和列表绑定的adapter
     */
    protected abstract fun onBindWrapRefresh(): WrapRefresh<T>

    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener so the layout no longer refers to this fragment.
        mWrapRefresh.refreshLayout.setOnRefreshLoadMoreListener(null)
    }

}
