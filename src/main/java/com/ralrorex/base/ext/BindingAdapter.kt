package com.ralrorex.base.ext

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.dispose
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.ralrorex.res.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * 设置图片资源ID
 * @param view View
 * @param resId 资源ID
 */
@BindingAdapter("src")
fun setImageViewResource(view: ImageView, @DrawableRes resId: Int) {
    view.setImageResource(resId)
}

/**
 * 设置背景样式：颜色
 * @param view View
 * @param colorId 颜色ID
 */
@BindingAdapter("background")
fun setBackgroundColor(view: View, @ColorRes colorId: Int) {
    // colorId is a color resource ID, not a color int, so it is resolved against the view's
    // context first.
    view.setBackgroundColor(ContextCompat.getColor(view.context, colorId))
}

/**
 * 设置View的selected状态
 * @param view View
 * @param selected Boolean
 */
@BindingAdapter("selected")
fun setSelected(view: View, selected: Boolean) {
    view.isSelected = selected
}

/**
 * 设置View的enable状态
 * @param view View
 * @param enabled Boolean
 */
@BindingAdapter("enabled")
fun setEnabled(view: View, enabled: Boolean) {
    view.isEnabled = enabled
}

/**
 * 设置TextView的文本样式
 * @param textView TextView
 * @param isBold Boolean
 */
@BindingAdapter("isBold")
fun setTextStyle(textView: TextView, isBold: Boolean) {
    // With a null typeface, the default family is used in the chosen style.
    textView.setTypeface(null, if (isBold) Typeface.BOLD else Typeface.NORMAL)
}

/**
 * 设置TextView的文字大小
 * @param textView TextView
 * @param textSize Float
 */
@BindingAdapter("textSize")
fun setTextSize(textView: TextView, textSize: Float) {
    // The value is read as scaled pixels (sp), not px or dp.
    textView.textSize = textSize
}

/**
 * 将自定义Adapter的数据添加到RecyclerView
 * @param view RecyclerView
 * @param baseAdapter 自定义Adapter
 */
@BindingAdapter("adapter")
fun setAdapter(view: RecyclerView, baseAdapter: RecyclerView.Adapter<*>) {
    view.adapter = baseAdapter
}

/**
 * 显示图片资源，并支持占位图和默认图，使用Glide框架
 * @param view ImageView
 * @param url String
 */
@BindingAdapter("loadUrl")
fun bindUrlImage(view: ImageView, url: String) {
    // Placeholder and error share one drawable, so a failed load looks the same as one still
    // loading.
    Glide.with(view)
        .load(url)
        .transition(DrawableTransitionOptions.withCrossFade())
        .placeholder(R.drawable.radius_232323_08)
        .error(R.drawable.radius_232323_08)
        .into(view)
}

/**
 * 显示图片资源，并支持占位图和默认图，使用Coil框架
 * @param view ImageView
 * @param url String
 */
@BindingAdapter("headUrl")
fun bindHearUrl(view: ImageView, url: String?) {
    Logger.i("bindHearUrl","url = ${url}")
    // A null or blank URL stops any earlier load of this view and shows the default head.
    if (url.isNullOrBlank()) {
        view.dispose()
        view.setImageResource(R.drawable.icon_default_head)
        return
    }
    // Uses the app-wide Coil loader, not a new one per call.
    val imageLoader = Coil.imageLoader(view.context)
    val builder = ImageRequest.Builder(view.context)
        .data(url)
        .target(view)
    builder.transformations(CircleCropTransformation())
    builder.placeholder(R.drawable.icon_default_head)
    builder.error(R.drawable.icon_default_head)
    val request = builder.build()
    imageLoader.enqueue(request)
}

@BindingAdapter("personalHeadUrl")
fun bindPersonalHearUrl(view: ImageView, url: String?) {
    Logger.i("bindHearUrl","url = ${url}")
    // Same as headUrl except that the logo is shown while loading, on error and without a URL.
    if (url.isNullOrBlank()) {
        view.dispose()
        view.setImageResource(R.drawable.ic_logo)
        return
    }
    val imageLoader = Coil.imageLoader(view.context)
    val builder = ImageRequest.Builder(view.context)
        .data(url)
        .target(view)
    builder.transformations(CircleCropTransformation())
    builder.placeholder(R.drawable.ic_logo)
    builder.error(R.drawable.ic_logo)
    val request = builder.build()
    imageLoader.enqueue(request)
}

/**
 * 显示带自定义圆角边距的图片资源，使用Glide框架
 * @param view ImageView
 * @param url String
 * @param radius Int
 */
@BindingAdapter(value = ["loadUrl", "radius"])
fun bindUrlImage(view: ImageView, url: String?, radius: Int = 2) {
    // Data binding uses this overload only when both loadUrl and radius are set; radius passes
    // through getDp before it becomes the corner radius.
    Glide.with(view)
        .load(url)
        .transform(CenterCrop(), RoundedCorners(getDp(radius)))
        .into(view)
}

/**
 * 显示带自定义圆角边距的Resource图片资源，使用Glide框架
 * @param view ImageView
 * @param imgRes Drawable
 * @param radius Int
 */
@BindingAdapter(value = ["imgRes", "radius"])
fun bindImageResource(view: ImageView, imgRes: Drawable, radius: Int = 2) {
    // Cropped to fill the view first, then the corners are rounded.
    Glide.with(view)
        .load(imgRes)
        .transform(CenterCrop(), RoundedCorners(getDp(radius)))
        .into(view)
}

/**
 * 显示网络图片
 * @param view ImageView
 * @param netUrl String?
 */
@BindingAdapter("netUrl")
fun bindNetWorkImage(view: ImageView, netUrl: String?) {
    Logger.i("bindNetWorkImage","netUrl = ${netUrl}")
    // Unlike headUrl, there is no crop, placeholder or error image, so a failed load leaves the
    // view unchanged.
    if (netUrl.isNullOrBlank())
        return
    val imageLoader = Coil.imageLoader(view.context) // 获取Coil图像加载器
    val builder = ImageRequest.Builder(view.context)
        .data(netUrl) // 设置图像的URL
        .target(view) // 将图像放置在ImageView中
    // 构建请求对象
    val request = builder.build()
    imageLoader.enqueue(request) // 将请求添加到队列中
}
