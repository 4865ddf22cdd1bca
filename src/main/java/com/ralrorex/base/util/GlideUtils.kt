/*
 * Wraps Glide so that an ImageView can load from a URL string or a drawable resource id with one
 * call. Each overload is tied to the given Context's lifecycle. The variants add a circular crop,
 * or a center crop followed by rounded corners of a pixel radius.
 */
package com.ralrorex.base.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

object GlideUtils {

    /**
     * 加载图片
     */
    fun loadImage(context: Context, url: String, view: ImageView) {
        Glide.with(context)
            .load(url)
            .into(view)
    }

    /**
     * 加载图片
     */
    fun loadImageWithRound(context: Context, url: String, view: ImageView) {
        // CircleCrop is applied as the only bitmap transformation, so the image is shown as a
        // circle.
        val requestOption = RequestOptions.bitmapTransform(CircleCrop())
        Glide.with(context)
            .load(url)
            .apply(requestOption)
            .into(view)
    }

    /**
     * 加载图片
     */
    fun loadImageWithConner(context: Context, radius: Int, url: String, view: ImageView) {
        Glide.with(context)
            .load(url)
            .transform(
                CenterCrop(),
                RoundedCorners(radius)
            )
            .into(view)
    }

    /**
     * 加载圆形
     */
    fun loadImageViewWithCircle(context: Context, url: String, view: ImageView) {
        val circleCrop = RequestOptions().circleCrop()
        Glide.with(context)
            .asBitmap()
            .load(url)
            .apply(circleCrop)
            .into(view)
    }

    /**
     * 加载图片
     */
    fun loadImage(context: Context, res: Int, view: ImageView) {
        // Here res is loaded as a drawable resource id, unlike the String overload above, which
        // loads a URL.
        Glide.with(context)
            .load(res)
            .into(view)
    }

    /**
     * 加载图片
     */
    fun loadImageWithRound(context: Context, res: Int, view: ImageView) {
        val requestOption = RequestOptions.bitmapTransform(CircleCrop())
        Glide.with(context)
            .load(res)
            .apply(requestOption)
            .into(view)
    }

    /**
     * 加载图片
     */
    fun loadImageWithConner(context: Context, radius: Int, res: Int, view: ImageView) {
        Glide.with(context)
            .load(res)
            .transform(
                CenterCrop(),
                RoundedCorners(radius)
            )
            .into(view)
    }


}
