/*
 * Binds the layout_smart_refresh resource to a typed object holding its RecyclerView and
 * SmartRefreshLayout, so callers reach both without view lookups. Inflate overloads create a new
 * tree from the layout, and bind wraps an existing one. Overloads lacking a component argument
 * pass DataBindingUtil's default component on to the variant that takes one.
 */
package com.ralrorex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.base.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class LayoutSmartRefreshBinding extends ViewDataBinding {
  /**
   * Both view fields are assigned once in the constructor from the views mapped out of the layout.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  protected LayoutSmartRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SmartRefreshLayout smartRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @NonNull
  public static LayoutSmartRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSmartRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.layout_smart_refresh; whether the tree joins root depends on attachToRoot.
    return ViewDataBinding.<LayoutSmartRefreshBinding>inflateInternal(inflater, R.layout.layout_smart_refresh, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSmartRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSmartRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the caller must add the returned root view to a container itself.
    return ViewDataBinding.<LayoutSmartRefreshBinding>inflateInternal(inflater, R.layout.layout_smart_refresh, null, false, component);
  }

  public static LayoutSmartRefreshBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSmartRefreshBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the general binding returned by the base class to this layout's type.
    return (LayoutSmartRefreshBinding)bind(component, view, R.layout.layout_smart_refresh);
  }
}
