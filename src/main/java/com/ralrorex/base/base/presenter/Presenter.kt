/*
 * Click callbacks that each take a nullable View.
 */
package com.ralrorex.base.base.presenter

import android.view.View

interface Presenter {

    fun onRealClick(view: View?)

    fun onClick(view: View?)

}
