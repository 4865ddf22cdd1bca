/*
 * Binds the common_empty_layout resource to a typed object that exposes its message TextView. The
 * inflate overloads create a new view tree from that layout, and bind attaches to a view already
 * inflated from it. Each overload without a component argument fetches DataBindingUtil's default
 * component and delegates to the variant that takes one.
 */
package com.ralrorex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrorex.base.R;

public abstract class CommonEmptyLayoutBinding extends ViewDataBinding {
  /**
   * Message text view from the layout, assigned once in the constructor.
   */
  @NonNull
  public final TextView tvMsg;

  protected CommonEmptyLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMsg = tvMsg;
  }

  @NonNull
  public static CommonEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; when root is given but not
    // attached, root still supplies the layout params.
    return ViewDataBinding.<CommonEmptyLayoutBinding>inflateInternal(inflater, R.layout.common_empty_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CommonEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the layout root gets no layout params from a container and stays
    // detached.
    return ViewDataBinding.<CommonEmptyLayoutBinding>inflateInternal(inflater, R.layout.common_empty_layout, null, false, component);
  }

  public static CommonEmptyLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonEmptyLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (CommonEmptyLayoutBinding)bind(component, view, R.layout.common_empty_layout);
  }
}
