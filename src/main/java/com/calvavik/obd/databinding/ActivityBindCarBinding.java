/*
 * Binds a car-registration form to a BindCarVM view model in both directions. Seven EditText
 * fields show the model's string ObservableFields and write typed text back into them. The done
 * button and an ImageView forward clicks to the model's onClickDone and onClickBack, and the
 * model's submitting flag swaps the done button for a progress bar. setModel, invalidateAll and
 * onFieldChange only OR bits into mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits and refreshes only the views whose bits are set. The static inflate and
 * bind methods build an instance from the activity_bind_car layout.
 */
package com.calvavik.obd.databinding;

import android.view.View;

import com.calvavik.commonality.adas.R;

public class ActivityBindCarBinding extends android.databinding.ViewDataBinding {

    /**
     * The layout has no included layouts, so mapBindings receives null here.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the ids of views that have no binding expression to their slots in the array
     * mapBindings fills. Slots 0 to 10 are the tagged, bound views, and slots 11 to 13 are found
     * by id only.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 11);
        sViewsWithIds.put(com.calvavik.obd.R.id.logo_layout, 12);
        sViewsWithIds.put(com.calvavik.obd.R.id.logo_layout_holder, 13);
    }

    // views
    public final android.widget.EditText carBrand;
    public final android.widget.EditText carCapacity;
    public final android.widget.EditText carMileage;
    public final android.widget.EditText carModel;
    public final android.widget.EditText carYear;
    public final android.widget.Button doneBtn;
    public final android.widget.RelativeLayout logoLayout;
    public final android.view.View logoLayoutHolder;
    /**
     * Root scroll view in slot 0; its tag is cleared in the constructor.
     */
    private final android.widget.ScrollView mboundView0;
    /**
     * ImageView whose clicks go to the model's onClickBack once a model is set.
     */
    private final android.widget.ImageView mboundView1;
    /**
     * Progress bar whose visibility is always the opposite of the done button's, driven by the
     * submitting flag.
     */
    private final android.widget.ProgressBar mboundView10;
    public final android.widget.EditText phoneInput;
    public final android.widget.EditText remarkInput;
    public final com.calvavik.uilibrary.view.IosTitleBar titleBar;
    // variables
    private com.calvavik.obd.viewmodel.BindCarVM mModel;
    /**
     * Cached across rebinds so a new model only retargets the listener instead of allocating a new
     * one.
     */
    private OnClickListenerImpl mModelOnClickDoneAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mModelOnClickBackAndroidViewViewOnClickListener;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = 0xffffffffffffffffL;
    // Inverse Binding Event Handlers

    private android.databinding.InverseBindingListener carBrandandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when the text watcher installed in executeBindings sees carBrand's text change. It
        // copies the text into model.mCarBrand and does nothing when no model is set or that field
        // is null.
        @Override
        public void onChange() {
            // Inverse of model.mCarBrand.get()
            //         is model.mCarBrand.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(carBrand);
            // localize variables for thread safety
            // model
            com.calvavik.obd.viewmodel.BindCarVM model = mModel;
            // model.mCarBrand
            android.databinding.ObservableField<java.lang.String> modelMCarBrand = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.mCarBrand != null
            boolean modelMCarBrandJavaLangObjectNull = false;



            // The checks are made on the local copy, so a model swapped in by another thread
            // cannot turn into null between the check and the use.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelMCarBrand = model.mCarBrand;

                modelMCarBrandJavaLangObjectNull = (modelMCarBrand) != (null);
                if (modelMCarBrandJavaLangObjectNull) {




                    // Setting the field fires onChangeModelMCarBrand, which sets bit 0x80 and
                    // schedules a rebind that writes the same text back.
                    // TextViewBindingAdapter.setText leaves the EditText alone when the text is
                    // unchanged, so the cursor stays put and the round trip ends there.
                    modelMCarBrand.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same flow as the carBrand listener, but it moves carCapacity's text into model.mCarCapacity;
     * the resulting change sets dirty bit 0x4.
     */
    private android.databinding.InverseBindingListener carCapacityandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.mCarCapacity.get()
            //         is model.mCarCapacity.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(carCapacity);
            // localize variables for thread safety
            // model.mCarCapacity
            android.databinding.ObservableField<java.lang.String> modelMCarCapacity = null;
            // model.mCarCapacity != null
            boolean modelMCarCapacityJavaLangObjectNull = false;
            // model
            com.calvavik.obd.viewmodel.BindCarVM model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelMCarCapacity = model.mCarCapacity;

                modelMCarCapacityJavaLangObjectNull = (modelMCarCapacity) != (null);
                if (modelMCarCapacityJavaLangObjectNull) {




                    modelMCarCapacity.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Moves carMileage's text into model.mCarMileage with the same null checks; the change then
     * sets dirty bit 0x1.
     */
    private android.databinding.InverseBindingListener carMileageandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.mCarMileage.get()
            //         is model.mCarMileage.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(carMileage);
            // localize variables for thread safety
            // model.mCarMileage != null
            boolean modelMCarMileageJavaLangObjectNull = false;
            // model.mCarMileage
            android.databinding.ObservableField<java.lang.String> modelMCarMileage = null;
            // model
            com.calvavik.obd.viewmodel.BindCarVM model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelMCarMileage = model.mCarMileage;

                modelMCarMileageJavaLangObjectNull = (modelMCarMileage) != (null);
                if (modelMCarMileageJavaLangObjectNull) {




                    modelMCarMileage.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Moves carModel's text into model.mCarModel; the resulting change sets dirty bit 0x2 and
     * rebinds only that EditText.
     */
    private android.databinding.InverseBindingListener carModelandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.mCarModel.get()
            //         is model.mCarModel.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(carModel);
            // localize variables for thread safety
            // model.mCarModel != null
            boolean modelMCarModelJavaLangObjectNull = false;
            // model
            com.calvavik.obd.viewmodel.BindCarVM model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.mCarModel
            android.databinding.ObservableField<java.lang.String> modelMCarModel = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelMCarModel = model.mCarModel;

                modelMCarModelJavaLangObjectNull = (modelMCarModel) != (null);
                if (modelMCarModelJavaLangObjectNull) {




                    modelMCarModel.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Moves carYear's text into model.mCarYear; the change sets dirty bit 0x10.
     */
    private android.databinding.InverseBindingListener carYearandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.mCarYear.get()
            //         is model.mCarYear.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(carYear);
            // localize variables for thread safety
            // model
            com.calvavik.obd.viewmodel.BindCarVM model = mModel;
            // model.mCarYear != null
            boolean modelMCarYearJavaLangObjectNull = false;
            // model.mCarYear
            android.databinding.ObservableField<java.lang.String> modelMCarYear = null;
            // model != null
            boolean modelJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelMCarYear = model.mCarYear;

                modelMCarYearJavaLangObjectNull = (modelMCarYear) != (null);
                if (modelMCarYearJavaLangObjectNull) {




                    modelMCarYear.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Moves phoneInput's text into model.mPhone; the change sets dirty bit 0x40.
     */
    private android.databinding.InverseBindingListener phoneInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.mPhone.get()
            //         is model.mPhone.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(phoneInput);
            // localize variables for thread safety
            // model
            com.calvavik.obd.viewmodel.BindCarVM model = mModel;
            // model.mPhone
            android.databinding.ObservableField<java.lang.String> modelMPhone = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.mPhone != null
            boolean modelMPhoneJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelMPhone = model.mPhone;

                modelMPhoneJavaLangObjectNull = (modelMPhone) != (null);
                if (modelMPhoneJavaLangObjectNull) {




                    modelMPhone.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Moves remarkInput's text into model.mRemark; the change sets dirty bit 0x8.
     */
    private android.databinding.InverseBindingListener remarkInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.mRemark.get()
            //         is model.mRemark.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(remarkInput);
            // localize variables for thread safety
            // model
            com.calvavik.obd.viewmodel.BindCarVM model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.mRemark != null
            boolean modelMRemarkJavaLangObjectNull = false;
            // model.mRemark
            android.databinding.ObservableField<java.lang.String> modelMRemark = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelMRemark = model.mRemark;

                modelMRemarkJavaLangObjectNull = (modelMRemark) != (null);
                if (modelMRemarkJavaLangObjectNull) {




                    modelMRemark.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public ActivityBindCarBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 8 tells the base class how many observables this binding can track. It matches the
        // local field ids 0 to 7 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 8);
        // Walks the view tree once and returns 14 views indexed by slot, so every cast below
        // depends on the layout keeping the same slot order.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.carBrand = ((android.widget.EditText) bindings[4]);
        // Clears the marker tag that let mapBindings find this view, leaving the tag free.
        // logoLayout, logoLayoutHolder and titleBar are found by id, so they have no tag to clear.
        this.carBrand.setTag(null);
        this.carCapacity = ((android.widget.EditText) bindings[7]);
        this.carCapacity.setTag(null);
        this.carMileage = ((android.widget.EditText) bindings[8]);
        this.carMileage.setTag(null);
        this.carModel = ((android.widget.EditText) bindings[5]);
        this.carModel.setTag(null);
        this.carYear = ((android.widget.EditText) bindings[6]);
        this.carYear.setTag(null);
        this.doneBtn = ((android.widget.Button) bindings[9]);
        this.doneBtn.setTag(null);
        this.logoLayout = ((android.widget.RelativeLayout) bindings[12]);
        this.logoLayoutHolder = ((android.view.View) bindings[13]);
        this.mboundView0 = ((android.widget.ScrollView) bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView1 = ((android.widget.ImageView) bindings[1]);
        this.mboundView1.setTag(null);
        this.mboundView10 = ((android.widget.ProgressBar) bindings[10]);
        this.mboundView10.setTag(null);
        this.phoneInput = ((android.widget.EditText) bindings[3]);
        this.phoneInput.setTag(null);
        this.remarkInput = ((android.widget.EditText) bindings[2]);
        this.remarkInput.setTag(null);
        this.titleBar = ((com.calvavik.uilibrary.view.IosTitleBar) bindings[11]);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full pass. Without it, the text watchers would never be installed,
        // and the views would not show model data until a field changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of ORing into them. 0x200 is inside every mask
                // executeBindings tests, so the next pass rereads everything and is the only kind
                // of pass that reattaches the text watchers.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work left, whether it came from a field
            // change, setModel or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is handled; any other id returns false and the value is ignored. A
        // value at id 1 that is not a BindCarVM throws ClassCastException from the cast.
        switch (variableId) {
            case 1 :
                setModel((com.calvavik.obd.viewmodel.BindCarVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setModel(com.calvavik.obd.viewmodel.BindCarVM Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x100 is in every model-dependent mask, 0x301 through 0x380. A new model
            // therefore rereads all eight observables and rewires both click listeners, but it
            // does not reinstall the text watchers, which need 0x200.
            mDirtyFlags |= 0x100L;
        }
        // Notifies observers of this binding that variable 1 changed before the rebind is
        // requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.calvavik.obd.viewmodel.BindCarVM getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an observable registered through updateRegistration reports a change.
        // localFieldId is the slot used in executeBindings: 0 mileage, 1 car model, 2 capacity, 3
        // remark, 4 year, 5 submitting flag, 6 phone, 7 brand. Returning true makes the base class
        // schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelMCarMileage((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelMCarModel((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelMCarCapacity((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelMRemark((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModelMCarYear((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeModelMSubmittingForm((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeModelMPhone((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeModelMCarBrand((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // An unknown slot causes no dirty bit and no rebind.
        return false;
    }
    private boolean onChangeModelMCarMileage(android.databinding.ObservableField<java.lang.String> ModelMCarMileage, int fieldId) {
        // fieldId 0 is the whole-value change that ObservableField.set sends. Any other property
        // id is ignored and causes no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 selects only the mileage read and its setText in the next pass.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMCarModel(android.databinding.ObservableField<java.lang.String> ModelMCarModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x2 refreshes only the carModel EditText.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMCarCapacity(android.databinding.ObservableField<java.lang.String> ModelMCarCapacity, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x4 refreshes only the carCapacity EditText.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMRemark(android.databinding.ObservableField<java.lang.String> ModelMRemark, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x8 refreshes only the remarkInput EditText.
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMCarYear(android.databinding.ObservableField<java.lang.String> ModelMCarYear, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x10 refreshes only the carYear EditText.
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMSubmittingForm(android.databinding.ObservableBoolean ModelMSubmittingForm, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x20 refreshes the visibility pair of the done button and the
                        // progress bar.
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMPhone(android.databinding.ObservableField<java.lang.String> ModelMPhone, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x40 refreshes only the phoneInput EditText.
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMCarBrand(android.databinding.ObservableField<java.lang.String> ModelMCarBrand, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x80 refreshes only the carBrand EditText.
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and clears them under the same lock the setters use. A
        // change that arrives while views are being updated then sets fresh bits for another pass
        // instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelMCarMileageGet = null;
        // Read once so the whole pass uses one model.
        com.calvavik.obd.viewmodel.BindCarVM model = mModel;
        int modelMSubmittingFormVisibleGone = 0;
        android.databinding.ObservableField<java.lang.String> modelMCarCapacity = null;
        java.lang.String modelMCarCapacityGet = null;
        int modelMSubmittingFormGoneVisible = 0;
        android.databinding.ObservableField<java.lang.String> modelMCarModel = null;
        java.lang.String modelMPhoneGet = null;
        android.databinding.ObservableField<java.lang.String> modelMCarYear = null;
        java.lang.String modelMRemarkGet = null;
        java.lang.String modelMCarModelGet = null;
        android.databinding.ObservableField<java.lang.String> modelMRemark = null;
        android.databinding.ObservableBoolean modelMSubmittingForm = null;
        boolean modelMSubmittingFormGet = false;
        java.lang.String modelMCarYearGet = null;
        android.databinding.ObservableField<java.lang.String> modelMCarMileage = null;
        android.databinding.ObservableField<java.lang.String> modelMCarBrand = null;
        boolean modelJavaLangObjectNull = false;
        android.view.View.OnClickListener modelOnClickDoneAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener modelOnClickBackAndroidViewViewOnClickListener = null;
        android.databinding.ObservableField<java.lang.String> modelMPhone = null;
        java.lang.String modelMCarBrandGet = null;

        // 0x3ff covers bits 0x1 through 0x200; if none is set, no observable is read and no view
        // below is touched.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Each read block tests its own field bit together with 0x100 and 0x200. For example,
            // after setModel only 0x100 is set, and 0x100 & 0x301 is non-zero, so mileage is
            // reread. After a mileage change only 0x1 is set, so just this block and its setText
            // run.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (model != null) {
                        // read model.mCarMileage
                        modelMCarMileage = model.mCarMileage;
                    }
                    // Moves slot 0's listener to the current mCarMileage and drops the one on any
                    // earlier object. With a null model or field, the slot is unregistered, the
                    // value stays null, and the EditText is given null text.
                    updateRegistration(0, modelMCarMileage);


                    if (modelMCarMileage != null) {
                        // read model.mCarMileage.get()
                        modelMCarMileageGet = modelMCarMileage.get();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (model != null) {
                        // read model.mCarModel
                        modelMCarModel = model.mCarModel;
                    }
                    updateRegistration(1, modelMCarModel);


                    if (modelMCarModel != null) {
                        // read model.mCarModel.get()
                        modelMCarModelGet = modelMCarModel.get();
                    }
            }
            // The click listeners depend only on the model, so only 0x100 or 0x200 reach this
            // block.
            if ((dirtyFlags & 0x300L) != 0) {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    // Created once and then kept; later passes only retarget it through setValue.
                    if (((dirtyFlags & 0x300L) != 0) && mModelOnClickDoneAndroidViewViewOnClickListener == null) {
                        mModelOnClickDoneAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // The model is non-null here, so setValue returns the listener itself rather
                    // than null.
                    modelOnClickDoneAndroidViewViewOnClickListener = mModelOnClickDoneAndroidViewViewOnClickListener.setValue(model);



                    if (((dirtyFlags & 0x300L) != 0) && mModelOnClickBackAndroidViewViewOnClickListener == null) {
                        mModelOnClickBackAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    // The back listener follows the same pattern, targeting onClickBack on the
                    // same model.
                    modelOnClickBackAndroidViewViewOnClickListener = mModelOnClickBackAndroidViewViewOnClickListener.setValue(model);


                }
            }
            if ((dirtyFlags & 0x304L) != 0) {

                    if (model != null) {
                        // read model.mCarCapacity
                        modelMCarCapacity = model.mCarCapacity;
                    }
                    // Slot 2 follows mCarCapacity, so a set on that field arrives in onFieldChange
                    // as local field 2.
                    updateRegistration(2, modelMCarCapacity);


                    if (modelMCarCapacity != null) {
                        // read model.mCarCapacity.get()
                        modelMCarCapacityGet = modelMCarCapacity.get();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {

                    if (model != null) {
                        // read model.mRemark
                        modelMRemark = model.mRemark;
                    }
                    // Slot 3 follows mRemark.
                    updateRegistration(3, modelMRemark);


                    if (modelMRemark != null) {
                        // read model.mRemark.get()
                        modelMRemarkGet = modelMRemark.get();
                    }
            }
            if ((dirtyFlags & 0x310L) != 0) {

                    if (model != null) {
                        // read model.mCarYear
                        modelMCarYear = model.mCarYear;
                    }
                    // Slot 4 follows mCarYear.
                    updateRegistration(4, modelMCarYear);


                    if (modelMCarYear != null) {
                        // read model.mCarYear.get()
                        modelMCarYearGet = modelMCarYear.get();
                    }
            }
            // For example, with mSubmittingForm true the done button gets GONE and the progress
            // bar VISIBLE. After set(false), bit 0x20 alone brings the button back and hides the
            // bar.
            if ((dirtyFlags & 0x320L) != 0) {

                    if (model != null) {
                        // read model.mSubmittingForm
                        modelMSubmittingForm = model.mSubmittingForm;
                    }
                    // Slot 5 follows the submitting flag, an ObservableBoolean rather than a
                    // string field.
                    updateRegistration(5, modelMSubmittingForm);


                    // A null model or null flag leaves the value false, which shows the done
                    // button and hides the progress bar.
                    if (modelMSubmittingForm != null) {
                        // read model.mSubmittingForm.get()
                        modelMSubmittingFormGet = modelMSubmittingForm.get();
                    }
                if((dirtyFlags & 0x320L) != 0) {
                    if(modelMSubmittingFormGet) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read model.mSubmittingForm.get() ? View.VISIBLE : View.GONE
                    modelMSubmittingFormVisibleGone = ((modelMSubmittingFormGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read model.mSubmittingForm.get() ? View.GONE : View.VISIBLE
                    modelMSubmittingFormGoneVisible = ((modelMSubmittingFormGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    if (model != null) {
                        // read model.mPhone
                        modelMPhone = model.mPhone;
                    }
                    // Slot 6 follows mPhone.
                    updateRegistration(6, modelMPhone);


                    if (modelMPhone != null) {
                        // read model.mPhone.get()
                        modelMPhoneGet = modelMPhone.get();
                    }
            }
            if ((dirtyFlags & 0x380L) != 0) {

                    if (model != null) {
                        // read model.mCarBrand
                        modelMCarBrand = model.mCarBrand;
                    }
                    // Slot 7 follows mCarBrand.
                    updateRegistration(7, modelMCarBrand);


                    if (modelMCarBrand != null) {
                        // read model.mCarBrand.get()
                        modelMCarBrandGet = modelMCarBrand.get();
                    }
            }
        }
        // The view updates use the same masks as the reads, so a view is written only when its
        // value was read in this pass.
        if ((dirtyFlags & 0x380L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.carBrand, modelMCarBrandGet);
        }
        // Text watchers are attached only on a full invalidate, which the constructor triggers
        // once. They call the inverse listeners above, which copy typed text into the model.
        if ((dirtyFlags & 0x200L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.carBrand, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, carBrandandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.carCapacity, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, carCapacityandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.carMileage, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, carMileageandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.carModel, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, carModelandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.carYear, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, carYearandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneInputandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.remarkInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, remarkInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.carCapacity, modelMCarCapacityGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.carMileage, modelMCarMileageGet);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.carModel, modelMCarModelGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.carYear, modelMCarYearGet);
        }
        // With a null model both locals are still null here, so any earlier click handlers are
        // removed.
        if ((dirtyFlags & 0x300L) != 0) {

            this.doneBtn.setOnClickListener(modelOnClickDoneAndroidViewViewOnClickListener);
            this.mboundView1.setOnClickListener(modelOnClickBackAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            // The two views get opposite values, so exactly one of them is visible at a time.
            this.doneBtn.setVisibility(modelMSubmittingFormGoneVisible);
            this.mboundView10.setVisibility(modelMSubmittingFormVisibleGone);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneInput, modelMPhoneGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.remarkInput, modelMRemarkGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that done clicks are sent to; it is set by executeBindings through setValue.
         */
        private com.calvavik.obd.viewmodel.BindCarVM value;
        /**
         * Returns null for a null model, so the result can go straight to setOnClickListener and
         * clear the handler.
         */
        public OnClickListenerImpl setValue(com.calvavik.obd.viewmodel.BindCarVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // executeBindings attaches this listener only after setValue with a non-null model,
            // and it removes the listener when the model becomes null.
            this.value.onClickDone(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but it forwards clicks on the ImageView to onClickBack.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.calvavik.obd.viewmodel.BindCarVM value;
        public OnClickListenerImpl1 setValue(com.calvavik.obd.viewmodel.BindCarVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickBack(arg0); 
        }
    }
    
    /**
     * Uses the default DataBindingComponent. A parent passed with attachToRoot false supplies
     * layout params without adding the view to it.
     */
    public static ActivityBindCarBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBindCarBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns the binding it creates for the layout's
        // root.
        return (ActivityBindCarBinding)android.databinding.DataBindingUtil.<ActivityBindCarBinding>inflate(inflater, R.layout.activity_bind_car, root, attachToRoot, bindingComponent);
    }
    public static ActivityBindCarBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBindCarBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root gets no layout params
        // from a parent.
        return bind(inflater.inflate(R.layout.activity_bind_car, null, false), bindingComponent);
    }
    public static ActivityBindCarBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBindCarBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must be this layout's marker string. Any other view is rejected with a
        // RuntimeException before any view is cast.
        if (!"layout/activity_bind_car_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor maps the views and schedules the first full pass.
        return new ActivityBindCarBinding(bindingComponent, view);
    }
}
