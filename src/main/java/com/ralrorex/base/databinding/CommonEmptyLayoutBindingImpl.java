/*
 * Binds the empty layout. The public constructor maps the inflated tree into an array by view id.
 * The private constructor takes the FrameLayout root and the tv_msg TextView from that array and
 * schedules a first rebind. mDirtyFlags holds one bit: invalidateAll sets it, executeBindings
 * clears it, and hasPendingBindings reports whether it is still set.
 */
package com.ralrorex.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrorex.base.R;

/**
 * Concrete empty-layout binding. It has no variables and no observed fields, so a rebind only
 * clears the dirty flag.
 */
public class CommonEmptyLayoutBindingImpl extends CommonEmptyLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // 2 mapped views: root 0, tv_msg 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_msg, 1);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public CommonEmptyLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the size of the array mapBindings fills: slot 0 is the root and slot 1 is
        // tv_msg, as sViewsWithIds lists it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private CommonEmptyLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's layout tag is cleared once mapping has read it; setRootTag then ties this
        // binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only dirty bit, since the layout has no variables or observed
                // fields to track.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the flags under the lock means a concurrent invalidateAll is
            // either taken now or leaves the bit set for the next pass. Nothing else needs
            // binding.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
