/*
 * Concrete binding for root_layout that maps its six view slots, wires the included loading
 * binding and both stub proxies to itself, and drives their rebinding. Dirty state lives in
 * mDirtyFlags under this object's lock. invalidateAll and field changes set bits,
 * hasPendingBindings reads those bits together with the loading binding's state, and
 * executeBindings clears them and then runs the nested bindings.
 */
package com.ralrorex.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.ralrorex.base.BR;
import com.ralrorex.base.R;

public class RootLayoutBindingImpl extends RootLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root FrameLayout, includes common_loading_layout, whose binding lands in
        // slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"common_loading_layout"},
            new int[] {2},
            new int[] {R.layout.common_loading_layout});
        // Id-mapped views fill the remaining slots: error 1, root LinearLayout 3, title stub 4,
        // content stub 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.error_layout, 1);
        sViewsWithIds.put(R.id.root_layout, 3);
        sViewsWithIds.put(R.id.simple_title, 4);
        sViewsWithIds.put(R.id.content_layout, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public RootLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RootLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 lets the base class observe one object, the loading binding, as
        // field 0.
        super(bindingComponent, root, 1
            , new ViewStubProxy((ViewStub) bindings[5])
            , (android.view.View) bindings[1]
            , (com.ralrorex.base.databinding.CommonLoadingLayoutBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , new ViewStubProxy((ViewStub) bindings[4])
            );
        this.contentLayout.setContainingBinding(this);
        // Registers the loading binding as contained here so its rebind requests go through this
        // binding.
        this.setContainedBinding(this.loadingLayout);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.simpleTitle.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 means invalidate everything; bit 0 is kept for loading-layout changes.
                mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated too, so hasPendingBindings stays true until both
        // have executed.
        loadingLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (loadingLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included loading binding observes with the same lifecycle owner.
        loadingLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoadingLayout((com.ralrorex.base.databinding.CommonLoadingLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoadingLayout(CommonLoadingLayoutBinding LoadingLayout, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0. For example, flags of 0x2 after
        // construction become 0x3, and returning true tells the base class a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Nested bindings run after the flags are cleared. The loading binding always exists, but
        // a stub yields a binding only once it is inflated with a data-bound layout, hence the
        // null checks.
        executeBindingsOn(loadingLayout);
        if (contentLayout.getBinding() != null) {
            executeBindingsOn(contentLayout.getBinding());
        }
        if (simpleTitle.getBinding() != null) {
            executeBindingsOn(simpleTitle.getBinding());
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loadingLayout
    flag mapping end*/
}
