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
 *  @generated for "layout/fragment_obd.xml".
 */
public class FragmentObdBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.check, 3);
        sViewsWithIds.put(R.id.obd_animation_img, 4);
        sViewsWithIds.put(R.id.check_img, 5);
        sViewsWithIds.put(R.id.label_checking, 6);
        sViewsWithIds.put(R.id.label_check_now, 7);
        sViewsWithIds.put(R.id.hint, 8);
        sViewsWithIds.put(R.id.fault_code, 9);
        sViewsWithIds.put(R.id.voltage, 10);
        sViewsWithIds.put(R.id.engine_rpm, 11);
        sViewsWithIds.put(R.id.speed, 12);
        sViewsWithIds.put(R.id.air_damper_value, 13);
        sViewsWithIds.put(R.id.engine_load, 14);
        sViewsWithIds.put(R.id.cooling_fluid_temp, 15);
        sViewsWithIds.put(R.id.total_mileage, 16);
    }
    // views
    @NonNull
    public final com.calvavik.obd.view.ObdItemView airDamperValue;
    @NonNull
    public final android.widget.RelativeLayout check;
    @NonNull
    public final android.widget.ImageView checkImg;
    @NonNull
    public final com.calvavik.obd.view.ObdItemView coolingFluidTemp;
    @NonNull
    public final com.calvavik.obd.view.ObdItemView engineLoad;
    @NonNull
    public final com.calvavik.obd.view.ObdItemView engineRpm;
    @NonNull
    public final com.calvavik.obd.view.ObdItemView faultCode;
    @NonNull
    public final android.widget.TextView hint;
    @NonNull
    public final android.widget.ImageView historyBtn;
    @NonNull
    public final android.widget.TextView labelCheckNow;
    @NonNull
    public final android.widget.TextView labelChecking;
    @NonNull
    public final android.widget.ImageView liveBtn;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.ImageView obdAnimationImg;
    @NonNull
    public final com.calvavik.obd.view.ObdItemView speed;
    @NonNull
    public final com.calvavik.obd.view.ObdItemView totalMileage;
    @NonNull
    public final com.calvavik.obd.view.ObdItemView voltage;
    // variables
    @Nullable
    private com.calvavik.obd.viewmodel.ObdFragmentViewModel mModel;
    @Nullable
    private OnClickListenerImpl mModelOnHistoryClickAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mModelOnLiveClickAndroidViewViewOnClickListener;

    public FragmentObdBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.airDamperValue = (com.calvavik.obd.view.ObdItemView) bindings[13];
        this.check = (android.widget.RelativeLayout) bindings[3];
        this.checkImg = (android.widget.ImageView) bindings[5];
        this.coolingFluidTemp = (com.calvavik.obd.view.ObdItemView) bindings[15];
        this.engineLoad = (com.calvavik.obd.view.ObdItemView) bindings[14];
        this.engineRpm = (com.calvavik.obd.view.ObdItemView) bindings[11];
        this.faultCode = (com.calvavik.obd.view.ObdItemView) bindings[9];
        this.hint = (android.widget.TextView) bindings[8];
        this.historyBtn = (android.widget.ImageView) bindings[1];
        this.historyBtn.setTag(null);
        this.labelCheckNow = (android.widget.TextView) bindings[7];
        this.labelChecking = (android.widget.TextView) bindings[6];
        this.liveBtn = (android.widget.ImageView) bindings[2];
        this.liveBtn.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.obdAnimationImg = (android.widget.ImageView) bindings[4];
        this.speed = (com.calvavik.obd.view.ObdItemView) bindings[12];
        this.totalMileage = (com.calvavik.obd.view.ObdItemView) bindings[16];
        this.voltage = (com.calvavik.obd.view.ObdItemView) bindings[10];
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
                setModel((com.calvavik.obd.viewmodel.ObdFragmentViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }    return variableSet;
    }

    public void setModel(@Nullable com.calvavik.obd.viewmodel.ObdFragmentViewModel MODEL) {
        this.mModel = MODEL;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public com.calvavik.obd.viewmodel.ObdFragmentViewModel getModel() {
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
        android.view.View.OnClickListener modelOnHistoryClickAndroidViewViewOnClickListener = null;

        com.calvavik.obd.viewmodel.ObdFragmentViewModel model = mModel;
        android.view.View.OnClickListener modelOnLiveClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model::onHistoryClick
                    modelOnHistoryClickAndroidViewViewOnClickListener = (((mModelOnHistoryClickAndroidViewViewOnClickListener == null) ? (mModelOnHistoryClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnHistoryClickAndroidViewViewOnClickListener).setValue(model));
                    // read model::onLiveClick
                    modelOnLiveClickAndroidViewViewOnClickListener = (((mModelOnLiveClickAndroidViewViewOnClickListener == null) ? (mModelOnLiveClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mModelOnLiveClickAndroidViewViewOnClickListener).setValue(model));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.historyBtn.setOnClickListener(modelOnHistoryClickAndroidViewViewOnClickListener);
            this.liveBtn.setOnClickListener(modelOnLiveClickAndroidViewViewOnClickListener);
        }
    }

    @NonNull
    public static FragmentObdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentObdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentObdBinding) DataBindingUtil.inflate(inflater, com.calvavik.commonality.adas.R.layout.fragment_obd, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentObdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentObdBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.calvavik.commonality.adas.R.layout.fragment_obd, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentObdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentObdBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_obd_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentObdBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.calvavik.obd.viewmodel.ObdFragmentViewModel value;
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onHistoryClick(arg0); 
        }

        public OnClickListenerImpl setValue(com.calvavik.obd.viewmodel.ObdFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.calvavik.obd.viewmodel.ObdFragmentViewModel value;
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onLiveClick(arg0); 
        }

        public OnClickListenerImpl1 setValue(com.calvavik.obd.viewmodel.ObdFragmentViewModel value) {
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
