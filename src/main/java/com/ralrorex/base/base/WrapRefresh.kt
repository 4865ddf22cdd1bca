/*
 * Pairs a SmartRefreshLayout with a list adapter and, on construction, gives the layout a Material
 * pull header and a classic footer.
 */
package com.ralrorex.base.base

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class WrapRefresh<T>(val refreshLayout: SmartRefreshLayout, val adapter: BaseQuickAdapter<T, BaseViewHolder>) {

    init {
        refreshLayout.apply {
            setRefreshHeader(MaterialHeader(context))
            // Load more fires on its own when the list reaches the bottom.
            setEnableAutoLoadMore(true)
            setRefreshFooter(ClassicsFooter(context))
        }
    }

}
