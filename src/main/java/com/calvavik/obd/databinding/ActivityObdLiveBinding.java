package com.calvavik.obd.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvavik.obd.R;

/**
 *  @generated for "layout/activity_obd_live.xml".
 */
public class ActivityObdLiveBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.live_view_layout, 2);
        sViewsWithIds.put(R.id.speed_needle_star, 3);
        sViewsWithIds.put(R.id.speed_arc_view, 4);
        sViewsWithIds.put(R.id.rpm_arc_view, 5);
        sViewsWithIds.put(R.id.live_speed_unit, 6);
        sViewsWithIds.put(R.id.live_speed_value_text, 7);
        sViewsWithIds.put(R.id.live_rpm_value_text, 8);
        sViewsWithIds.put(R.id.speed_label, 9);
        sViewsWithIds.put(R.id.obd_live_list, 10);
    }
    // views
    @NonNull
    public final android.widget.ImageView back;
    @NonNull
    public final android.widget.TextView liveRpmValueText;
    @NonNull
    public final android.widget.TextView liveSpeedUnit;
    @NonNull
    public final android.widget.TextView liveSpeedValueText;
    @NonNull
    public final android.widget.LinearLayout liveViewLayout;
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView obdLiveList;
    @NonNull
    public final com.calvavik.obd.view.widget.RpmArcView rpmArcView;
    @NonNull
    public final com.calvavik.obd.view.widget.SpeedArcView speedArcView;
    @NonNull
    public final android.widget.TextView speedLabel;
    @NonNull
    public final android.widget.ImageView speedNeedleStar;
    // variables
    @Nullable
    private com.calvavik.obd.viewmodel.ObdLiveViewModel mModel;
    @Nullable
    private OnClickListenerImpl mModelOnHideLiveClickAndroidViewViewOnClickListener;

    public ActivityObdLiveBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.back = (android.widget.ImageView) bindings[1];
        this.back.setTag(null);
        this.liveRpmValueText = (android.widget.TextView) bindings[8];
        this.liveSpeedUnit = (android.widget.TextView) bindings[6];
        this.liveSpeedValueText = (android.widget.TextView) bindings[7];
        this.liveViewLayout = (android.widget.LinearLayout) bindings[2];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.obdLiveList = (android.support.v7.widget.RecyclerView) bindings[10];
        this.rpmArcView = (com.calvavik.obd.view.widget.RpmArcView) bindings[5];
        this.speedArcView = (com.calvavik.obd.view.widget.SpeedArcView) bindings[4];
        this.speedLabel = (android.widget.TextView) bindings[9];
        this.speedNeedleStar = (android.widget.ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        switch (variableId) {
        
            case 1 :
                setModel((com.calvavik.obd.viewmodel.ObdLiveViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }    return variableSet;
    }

    public void setModel(@Nullable com.calvavik.obd.viewmodel.ObdLiveViewModel MODEL) {
        this.mModel = MODEL;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public com.calvavik.obd.viewmodel.ObdLiveViewModel getModel() {
        return mModel;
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
            mDirtyFlags = 0;
        }
        com.calvavik.obd.viewmodel.ObdLiveViewModel model = mModel;
        android.view.View.OnClickListener modelOnHideLiveClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model::onHideLiveClick
                    modelOnHideLiveClickAndroidViewViewOnClickListener = (((mModelOnHideLiveClickAndroidViewViewOnClickListener == null) ? (mModelOnHideLiveClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnHideLiveClickAndroidViewViewOnClickListener).setValue(model));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.back.setOnClickListener(modelOnHideLiveClickAndroidViewViewOnClickListener);
        }
    }

    @NonNull
    public static ActivityObdLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityObdLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityObdLiveBinding) DataBindingUtil.inflate(inflater, com.calvavik.commonality.adas.R.layout.activity_obd_live, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityObdLiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityObdLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.calvavik.commonality.adas.R.layout.activity_obd_live, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityObdLiveBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityObdLiveBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_obd_live_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityObdLiveBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.calvavik.obd.viewmodel.ObdLiveViewModel value;
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onHideLiveClick(arg0); 
        }

        public OnClickListenerImpl setValue(com.calvavik.obd.viewmodel.ObdLiveViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
