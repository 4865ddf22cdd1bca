/*
 * Resolves this library's four data-binding layouts. tagOf pairs each layout id with the root tag
 * its inflated view must carry. getDataBinder checks that tag before building the matching
 * binding, and getLayoutId reads the same table backwards. Layout ids and tags outside the four
 * give null or 0 rather than an error. Views with a merge root are never bound here.
 */
package com.ralrorex.base;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrorex.base.databinding.CommonEmptyLayoutBindingImpl;
import com.ralrorex.base.databinding.CommonLoadingLayoutBindingImpl;
import com.ralrorex.base.databinding.LayoutSmartRefreshBindingImpl;
import com.ralrorex.base.databinding.RootLayoutBindingImpl;

/**
 * Maps this library's data-binding layouts, by layout id and by root tag, to their bindings. The
 * app's androidx.databinding.DataBinderMapperImpl hands it to DataBindingUtil.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    final String name = tagOf(layoutId);
    // A layout id outside this library's four is not an error here; null tells the caller this
    // mapper has no binding for it.
    if (name == null) {
      return null;
    }
    final Object tag = view.getTag();
    // A known layout whose root has no tag, or carries another layout's tag, fails at once rather
    // than binding the wrong views.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (!name.equals(tag)) {
      throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.root_layout) {
      return new RootLayoutBindingImpl(component, view);
    } else if (layoutId == R.layout.common_loading_layout) {
      return new CommonLoadingLayoutBindingImpl(component, view);
    } else if (layoutId == R.layout.common_empty_layout) {
      return new CommonEmptyLayoutBindingImpl(component, view);
    }
    // tagOf gave a name for this id, and the other three layouts are matched above, so only
    // layout_smart_refresh reaches this line.
    return new LayoutSmartRefreshBindingImpl(component, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts has a <merge> root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag != null) {
      // Linear search over the four ids; a null or unknown tag falls through to 0.
      for (int layoutId : new int[] {R.layout.root_layout, R.layout.common_loading_layout,
          R.layout.common_empty_layout, R.layout.layout_smart_refresh}) {
        if (tag.equals(tagOf(layoutId))) {
          return layoutId;
        }
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only _all has a name; every other id gives null.
    return localId == BR._all ? "_all" : null;
  }

  private static String tagOf(int layoutId) {
    if (layoutId == R.layout.root_layout) return "layout/root_layout_0";
    if (layoutId == R.layout.common_loading_layout) return "layout/common_loading_layout_0";
    if (layoutId == R.layout.common_empty_layout) return "layout/common_empty_layout_0";
    if (layoutId == R.layout.layout_smart_refresh) return "layout/layout_smart_refresh_0";
    return null;
  }
}
