/*
 * Binds the common_loading_layout resource, which exposes no child views, to a typed object.
 * Inflate overloads build a fresh view tree, and bind wraps a view already inflated from this
 * layout. Each overload without a component argument forwards DataBindingUtil's default component
 * to its counterpart.
 */
package com.ralrorex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrorex.base.R;

public abstract class CommonLoadingLayoutBinding extends ViewDataBinding {
  /**
   * With no view fields of its own, the constructor only hands the component, root and local field
   * count to the base class.
   */
  protected CommonLoadingLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CommonLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommonLoadingLayoutBinding>inflateInternal(inflater, R.layout.common_loading_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CommonLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so placing the returned root is left to the
    // caller.
    return ViewDataBinding.<CommonLoadingLayoutBinding>inflateInternal(inflater, R.layout.common_loading_layout, null, false, component);
  }

  public static CommonLoadingLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonLoadingLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns the general binding type, so the result is cast to this layout's type.
    return (CommonLoadingLayoutBinding)bind(component, view, R.layout.common_loading_layout);
  }
}
