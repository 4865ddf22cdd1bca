/*
 * onRealClick forwards a click to realClick only when PreventClickHelper.realTrigger() returns
 * true.
 */
package com.ralrorex.base.base.presenter

import android.view.View
import com.ralrorex.base.util.PreventClickHelper

class BasePresenter : Presenter {

    override fun onRealClick(view: View?) {
        if (PreventClickHelper.realTrigger()) {
            realClick(view)
        }
    }

    override fun onClick(view: View?) {

    }

    private fun realClick(view: View?) {

    }

}
