/*
 * Binds the refresh layout, whose root is the SmartRefreshLayout itself. The public constructor
 * maps the tree by view id into a two-slot array. The private constructor hands slot 1, the
 * RecyclerView, and slot 0, the root, to the superclass fields, then schedules a first rebind. A
 * single dirty bit marks a pending rebind: invalidateAll sets it and executeBindings clears it.
 */
package com.ralrorex.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrorex.base.R;

/**
 * Concrete refresh-layout binding. It has no variables and no observed fields, so a rebind only
 * clears the dirty flag.
 */
public class LayoutSmartRefreshBindingImpl extends LayoutSmartRefreshBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // 2 mapped views: the SmartRefreshLayout root 0, recycler_view 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
    }
    public LayoutSmartRefreshBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LayoutSmartRefreshBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes recyclerView first and smartRefreshLayout second, the reverse of
        // their slots; each cast follows its slot, not the argument order.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[0]
            );
        // The root's tag is cleared through the superclass field, which holds the same view as
        // slot 0.
        this.smartRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the bit before requesting a rebind means hasPendingBindings reports true
                // until executeBindings has run.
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
            // The flags are swapped out under the lock so a concurrent invalidation is never lost;
            // with no variables, nothing else follows.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
