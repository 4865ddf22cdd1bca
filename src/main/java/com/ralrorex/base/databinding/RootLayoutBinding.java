/*
 * Binds the root_layout resource to a typed object that groups its parts: two lazily inflated
 * stubs for content and title, an error view, an included loading binding and a LinearLayout.
 * Callers create it with inflate or attach it to an existing tree with bind. Overloads without a
 * component argument forward DataBindingUtil's default component.
 */
package com.ralrorex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.ralrorex.base.R;

public abstract class RootLayoutBinding extends ViewDataBinding {
  /**
   * Proxy for a ViewStub; the content view, and any binding for it, exist only after the stub is
   * inflated through this proxy.
   */
  @NonNull
  public final ViewStubProxy contentLayout;

  /**
   * Held as a plain View, so callers get no typed children for the error area.
   */
  @NonNull
  public final View errorLayout;

  /**
   * 添加进来的通用loading布局
   */
  @NonNull
  public final CommonLoadingLayoutBinding loadingLayout;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Like contentLayout, this is a stub proxy whose title view is absent until inflated.
   */
  @NonNull
  public final ViewStubProxy simpleTitle;

  /**
   * All five parts are assigned once here; subclasses supply them from the mapped view array.
   */
  protected RootLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy contentLayout, View errorLayout, CommonLoadingLayoutBinding loadingLayout,
      LinearLayout rootLayout, ViewStubProxy simpleTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.errorLayout = errorLayout;
    this.loadingLayout = loadingLayout;
    this.rootLayout = rootLayout;
    this.simpleTitle = simpleTitle;
  }

  @NonNull
  public static RootLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RootLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RootLayoutBinding>inflateInternal(inflater, R.layout.root_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RootLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RootLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RootLayoutBinding>inflateInternal(inflater, R.layout.root_layout, null, false, component);
  }

  public static RootLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RootLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (RootLayoutBinding)bind(component, view, R.layout.root_layout);
  }
}
