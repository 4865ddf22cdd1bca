/*
 * Loads images into an ImageView through Coil: each loader method builds one ImageRequest aimed at
 * the view and enqueues it on the shared loader from Coil.imageLoader. The methods differ only in
 * the transformation they add (none, all corners rounded, chosen corners rounded, circle crop, top
 * or bottom pair rounded) and the scale mode. downloadImage instead hands the decoded Drawable to
 * a callback through a custom Target on a newly built ImageLoader. assertValidRequest lets callers
 * check that a Context's Activity is still alive before starting a load; none of the loader
 * methods here call it.
 */
package com.ralrorex.base.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.DrawableRes

import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import coil.target.Target
import coil.transform.CircleCropTransformation
import coil.transform.RoundedCornersTransformation

import com.ralrorex.base.ext.dp2px

object ImageLoadUtil {
    /**
     *  加载普通图片
     */
    fun loadImage(view: ImageView, url: Any?,@DrawableRes placeholderResId: Int = 0) {
        // Coil.imageLoader gives the app-wide loader, which every method here uses except
        // downloadImage.
        val imageLoader = Coil.imageLoader(view.context)
        val request = ImageRequest.Builder(view.context)
            .data(url)
            .target(view)
            .apply {
                // The same resource is shown while loading and again if the load fails.
                placeholder(placeholderResId)
                error(placeholderResId)
            }
            .build()
        // enqueue returns at once; the request runs asynchronously and sets the result on the view
        // when it finishes.
        imageLoader.enqueue(request)
    }

    /**
     *  加载圆角图片
     */
    fun loadImageWithConner(view: ImageView, url: Any?,radius: Int, scaleType: Scale = Scale.FILL,@DrawableRes placeholderResId: Int = 0) {
        val imageLoader = Coil.imageLoader(view.context)
        val request = ImageRequest.Builder(view.context)
            .data(url)
            .target(view)
            .apply {
                // One radius, passed through the context's dp2px, is applied to all four corners
                // alike.
                transformations(RoundedCornersTransformation(view.context.dp2px(radius)))
                // The scale mode, FILL by default, decides how the image is fitted to the view's
                // size before the corners are cut.
                scale(scaleType)
                placeholder(placeholderResId)
                error(placeholderResId)
            }
            .build()
        imageLoader.enqueue(request)
    }

    /**
     *  加载圆角图片
     *  每个角的弧度
     */
    fun loadImageWithConner(view: ImageView, url: Any?,
                            topLeft: Int = 0,
                            topRight: Int = 0,
                            bottomLeft: Int = 0,
                            bottomRight: Int = 0,scaleType: Scale = Scale.FILL,@DrawableRes placeholderResId: Int = 0) {
        val imageLoader = Coil.imageLoader(view.context)
        val request = ImageRequest.Builder(view.context)
            .data(url)
            .target(view)
            .apply {
                // Each corner goes through dp2px on its own; a corner left at the default 0 stays
                // square, so topLeft = 8 with the rest defaulted rounds only the top-left corner.
                val radius = floatArrayOf(
                    view.context.dp2px(topLeft),
                    view.context.dp2px(topRight),
                    view.context.dp2px(bottomLeft),
                    view.context.dp2px(bottomRight)
                )
                // The array order topLeft, topRight, bottomLeft, bottomRight matches the parameter
                // order of RoundedCornersTransformation.
                transformations(RoundedCornersTransformation(radius[0],radius[1],radius[2],radius[3]))
                scale(scaleType)
                placeholder(placeholderResId)
                error(placeholderResId)
            }
            .build()
        imageLoader.enqueue(request)
    }

    /**
     *  加载圆形图片
     */
    fun loadImageWithRound(view: ImageView, url: Any?, scaleType: Scale = Scale.FILL,@DrawableRes placeholderResId: Int = 0) {
        val imageLoader = Coil.imageLoader(view.context)
        val request = ImageRequest.Builder(view.context)
            .data(url)
            .target(view)
            .apply {
                // CircleCropTransformation crops the image to a centred circle, so any corner
                // settings from the other methods do not apply here.
                transformations(CircleCropTransformation())
                scale(scaleType)
                placeholder(placeholderResId)
                error(placeholderResId)
            }
            .build()
        imageLoader.enqueue(request)
    }

    /**
     *  加载上下圆角图片
     */
    fun loadImageWithHalfConner(view: ImageView, url: Any?,radius: Int,isTop: Boolean = true, scaleType: Scale = Scale.FILL,@DrawableRes placeholderResId: Int = 0) {
        // isTop true rounds topLeft and topRight, false rounds bottomLeft and bottomRight; for
        // example radius 12 with isTop false gives (0f, 0f, r, r), with r the dp2px value of 12.
        val transRadius = view.context.dp2px(radius)
        val transformations = if(isTop) RoundedCornersTransformation(transRadius,transRadius,0f,0f)
            else RoundedCornersTransformation(0f,0f,transRadius,transRadius)
        val imageLoader = Coil.imageLoader(view.context)
        val request = ImageRequest.Builder(view.context)
            .data(url)
            .target(view)
            .apply {
                transformations(transformations)
                scale(scaleType)
                placeholder(placeholderResId)
                error(placeholderResId)
            }
            .build()
        imageLoader.enqueue(request)
    }

    /**
     *  下载并获取图片Drawable
     */
    fun downloadImage(context: Context,url: String?,download: (Drawable) -> Unit) {
        // No placeholder or error image is set and onStart and onError are empty, so the callback
        // runs only on success and a failed load reaches the caller in no way.
        val request = ImageRequest.Builder(context)
            .data(url)
            .target(object: Target{
                override fun onStart(placeholder: Drawable?) {

                }

                override fun onError(error: Drawable?) {

                }

                override fun onSuccess(result: Drawable) {
                    download.invoke(result)
                }
            })
            .build()
        // This request runs on its own newly built loader, not on the Coil.imageLoader singleton
        // that the other methods share.
        val imageLoader = ImageLoader(context)
        imageLoader.enqueue(request)
    }

    /**
     * Returns false only when the context is an Activity, or a ContextWrapper whose direct
     * baseContext is an Activity, that is finishing or destroyed; a null context or any other
     * context gives true.
     */
    fun assertValidRequest(context: Context?): Boolean {
        context?.let {
            // The Activity check must come first, because an Activity is itself a ContextWrapper.
            if (context is Activity) {
                return !isDestroy(context)
            } else if (context is ContextWrapper) {
                // Only one level of wrapping is removed; a wrapper around another wrapper falls
                // through to true.
                if (context.baseContext is Activity) {
                    val activity: Activity = context.baseContext as Activity
                    return !isDestroy(activity)
                }
            }
        }
        return true
    }

    private fun isDestroy(activity: Activity?): Boolean {
        // A null activity counts as destroyed.
        return activity == null || activity.isFinishing || activity.isDestroyed
    }
}
