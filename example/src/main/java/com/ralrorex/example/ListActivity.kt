/*
 * Builds a refreshable list on the library's base classes. ListActivity inflates the library's
 * refresh layout, puts a RowAdapter into its RecyclerView and hands that layout and adapter to
 * WrapRefresh. ListViewModel answers refresh and load more with pages of strings through its two
 * LiveData fields. Refresh resets the page counter to 0, and each load more moves it on by one, so
 * the calls must come in that order for the numbering to run on.
 */
package com.ralrorex.example

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrorex.base.R
import com.ralrorex.base.base.WrapRefresh
import com.ralrorex.base.base.activity.BaseRefreshBindVMActivity
import com.ralrorex.base.base.viewmodel.BaseRefreshViewModel
import com.ralrorex.base.base.viewmodel.LoadState
import com.ralrorex.base.base.viewmodel.SuccessState
import com.ralrorex.base.databinding.LayoutSmartRefreshBinding

/**
 * A refreshable list on the library's own layout_smart_refresh.
 */
class ListActivity : BaseRefreshBindVMActivity<String, LayoutSmartRefreshBinding, ListViewModel>() {

    /**
     * Public so the example run can read the rows it holds.
     */
    val adapter = RowAdapter()

    override fun getLayoutId() = R.layout.layout_smart_refresh

    override fun enableSimpleTitle() = true

    override fun bindCenterTitle() = "Rows"

    override fun initView() {
        binding.recyclerView.adapter = adapter
    }

    /**
     * The adapter passed here is the same instance initView set on the RecyclerView.
     */
    override fun onBindWrapRefresh() = WrapRefresh(binding.smartRefreshLayout, adapter)
}

class RowAdapter : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(android.R.id.text1, item)
    }
}

/**
 * Three pages of rows, then an empty page.
 */
class ListViewModel : BaseRefreshViewModel<String>() {

    private var page = 0

    override fun onViewRefresh() {
        page = 0
        finishRefreshLiveData.value = load()
    }

    override fun onViewLoadMore() {
        page++
        loadMoreLiveData.value = load()
    }

    private fun load(): List<String> {
        mStateLiveData.value = LoadState
        // Pages 0 to 2 give five rows each, numbered on from earlier pages: page 0 gives Row 1 to
        // Row 5, page 2 gives Row 11 to Row 15. Page 3 and every later page give an empty list.
        val rows = if (page < 3) (1..PAGE_SIZE).map { "Row ${page * PAGE_SIZE + it}" } else emptyList()
        mStateLiveData.value = SuccessState
        return rows
    }

    companion object {
        const val PAGE_SIZE = 5
    }
}
