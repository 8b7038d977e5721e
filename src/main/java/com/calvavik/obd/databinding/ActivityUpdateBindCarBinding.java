/*
 * Two-way binds an edit form to an UpdateBindCarVM: seven text fields (phone, remark, brand,
 * model, year, capacity, mileage), a done button, a back image and a progress bar. Changes flow
 * from the model to the views through onFieldChange, which turns a change in one of eight
 * registered observables into a bit in mDirtyFlags. executeBindings then takes a snapshot of those
 * bits and pushes only the affected values into the views. Changes flow from the views to the
 * model through the seven InverseBindingListener fields, which copy edited text back into the
 * matching ObservableField. Instances come from the static inflate and bind methods, and setModel
 * then supplies the view model.
 */
package com.calvavik.obd.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.calvavik.commonality.adas.R;
import com.calvavik.obd.viewmodel.UpdateBindCarVM;
import com.calvavik.uilibrary.view.IosTitleBar;

public class ActivityUpdateBindCarBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id rather than by binding tag, each keyed to its slot in the
     * bindings array. No expression binds any of these three, so the constructor casts them but
     * never clears their tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // title_bar comes from the com.calvavik.commonality.adas R class and the two logo ids from
        // com.calvavik.obd.R. Slots 11 to 13 must match the casts in the constructor.
        sViewsWithIds.put(R.id.title_bar, 11);
        sViewsWithIds.put(com.calvavik.obd.R.id.logo_layout, 12);
        sViewsWithIds.put(com.calvavik.obd.R.id.logo_layout_holder, 13);
    }
    // views
    public final EditText carBrand;
    public final EditText carCapacity;
    public final EditText carMileage;
    public final EditText carModel;
    public final EditText carYear;
    public final Button doneBtn;
    public final RelativeLayout logoLayout;
    public final View logoLayoutHolder;
    /**
     * Root scroll view, the image used as the back control, and the progress bar. They are reached
     * only through slots 0, 1 and 10 of the bindings array, not through sViewsWithIds.
     */
    private final ScrollView mboundView0;
    private final ImageView mboundView1;
    private final ProgressBar mboundView10;
    public final EditText phoneInput;
    public final EditText remarkInput;
    public final IosTitleBar titleBar;
    // variables
    private UpdateBindCarVM mModel;
    // listeners
    private ActivityUpdateBindCarBinding.OnClickListenerImpl mDoneClickListener;
    private ActivityUpdateBindCarBinding.OnClickListenerImpl1 mBackClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener carBrandListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.mCarBrand.get()
            String modelMCarBrandGet = TextViewBindingAdapter.getTextString(carBrand);
            // model
            UpdateBindCarVM model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.mCarBrand
            ObservableField<String> modelMCarBrand = null;
            // model.mCarBrand != null
            boolean modelMCarBrandJavaLangObjectNull = false;
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                modelMCarBrand = model.mCarBrand;
                modelMCarBrandJavaLangObjectNull = (modelMCarBrand) != (null);
                if (modelMCarBrandJavaLangObjectNull) {
                    modelMCarBrand.set(((String) (modelMCarBrandGet)));
                }
            }
        }
    };
    /**
     * Same pattern as carBrandListener, copying carCapacity text into model.mCarCapacity when both
     * the model and the field are non-null.
     */
    private InverseBindingListener carCapacityListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.mCarCapacity.get()
            String modelMCarCapacityGet = TextViewBindingAdapter.getTextString(carCapacity);
            // model
            UpdateBindCarVM model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.mCarCapacity
            ObservableField<String> modelMCarCapacity = null;
            // model.mCarCapacity != null
            boolean modelMCarCapacityJavaLangObjectNull = false;
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                modelMCarCapacity = model.mCarCapacity;
                modelMCarCapacityJavaLangObjectNull = (modelMCarCapacity) != (null);
                if (modelMCarCapacityJavaLangObjectNull) {
                    modelMCarCapacity.set(((String) (modelMCarCapacityGet)));
                }
            }
        }
    };
    /**
     * Same pattern, copying carMileage text into model.mCarMileage.
     */
    private InverseBindingListener carMileageListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.mCarMileage.get()
            String modelMCarMileageGet = TextViewBindingAdapter.getTextString(carMileage);
            // model
            UpdateBindCarVM model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.mCarMileage
            ObservableField<String> modelMCarMileage = null;
            // model.mCarMileage != null
            boolean modelMCarMileageJavaLangObjectNull = false;
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                modelMCarMileage = model.mCarMileage;
                modelMCarMileageJavaLangObjectNull = (modelMCarMileage) != (null);
                if (modelMCarMileageJavaLangObjectNull) {
                    modelMCarMileage.set(((String) (modelMCarMileageGet)));
                }
            }
        }
    };
    /**
     * Same pattern, copying carModel text into model.mCarModel.
     */
    private InverseBindingListener carModelListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.mCarModel.get()
            String modelMCarModelGet = TextViewBindingAdapter.getTextString(carModel);
            // model
            UpdateBindCarVM model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.mCarModel
            ObservableField<String> modelMCarModel = null;
            // model.mCarModel != null
            boolean modelMCarModelJavaLangObjectNull = false;
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                modelMCarModel = model.mCarModel;
                modelMCarModelJavaLangObjectNull = (modelMCarModel) != (null);
                if (modelMCarModelJavaLangObjectNull) {
                    modelMCarModel.set(((String) (modelMCarModelGet)));
                }
            }
        }
    };
    /**
     * Same pattern, copying carYear text into model.mCarYear.
     */
    private InverseBindingListener carYearListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.mCarYear.get()
            String modelMCarYearGet = TextViewBindingAdapter.getTextString(carYear);
            // model
            UpdateBindCarVM model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.mCarYear
            ObservableField<String> modelMCarYear = null;
            // model.mCarYear != null
            boolean modelMCarYearJavaLangObjectNull = false;
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                modelMCarYear = model.mCarYear;
                modelMCarYearJavaLangObjectNull = (modelMCarYear) != (null);
                if (modelMCarYearJavaLangObjectNull) {
                    modelMCarYear.set(((String) (modelMCarYearGet)));
                }
            }
        }
    };
    /**
     * Same pattern, copying phoneInput text into model.mPhone.
     */
    private InverseBindingListener phoneInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.mPhone.get()
            String modelMPhoneGet = TextViewBindingAdapter.getTextString(phoneInput);
            // model
            UpdateBindCarVM model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.mPhone
            ObservableField<String> modelMPhone = null;
            // model.mPhone != null
            boolean modelMPhoneJavaLangObjectNull = false;
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                modelMPhone = model.mPhone;
                modelMPhoneJavaLangObjectNull = (modelMPhone) != (null);
                if (modelMPhoneJavaLangObjectNull) {
                    modelMPhone.set(((String) (modelMPhoneGet)));
                }
            }
        }
    };
    /**
     * Same pattern, copying remarkInput text into model.mRemark.
     */
    private InverseBindingListener remarkInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.mRemark.get()
            String modelMRemarkGet = TextViewBindingAdapter.getTextString(remarkInput);
            // model
            UpdateBindCarVM model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.mRemark
            ObservableField<String> modelMRemark = null;
            // model.mRemark != null
            boolean modelMRemarkJavaLangObjectNull = false;
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                modelMRemark = model.mRemark;
                modelMRemarkJavaLangObjectNull = (modelMRemark) != (null);
                if (modelMRemarkJavaLangObjectNull) {
                    modelMRemark.set(((String) (modelMRemarkGet)));
                }
            }
        }
    };
    /**
     * Pending-work bits, laid out in the flag mapping at the end of the class. Bits 0x1 to 0x80
     * mean one observable changed, 0x100 means the model was replaced, and 0x200 means a full
     * rebind. The field starts with every bit set, and invalidateAll in the constructor narrows it
     * to 0x200. All reads and writes happen under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public ActivityUpdateBindCarBinding(DataBindingComponent bindingComponent, View root) {
        // The 8 is the number of observable registration slots. It matches the localFieldId values
        // 0 to 7 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 8);
        // Walks the inflated tree once and fills 14 slots. Tagged views land at their tag index,
        // and the three ids in sViewsWithIds land at 11, 12 and 13. The casts below depend on that
        // layout of slots.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.carBrand = ((EditText) (bindings[4]));
        // Removes the lookup tag once the view is captured. Views found by id (titleBar and the
        // logo views) keep their tags.
        this.carBrand.setTag(null);
        this.carCapacity = ((EditText) (bindings[7]));
        this.carCapacity.setTag(null);
        this.carMileage = ((EditText) (bindings[8]));
        this.carMileage.setTag(null);
        this.carModel = ((EditText) (bindings[5]));
        this.carModel.setTag(null);
        this.carYear = ((EditText) (bindings[6]));
        this.carYear.setTag(null);
        this.doneBtn = ((Button) (bindings[9]));
        this.doneBtn.setTag(null);
        this.logoLayout = ((RelativeLayout) (bindings[12]));
        this.logoLayoutHolder = ((View) (bindings[13]));
        this.mboundView0 = ((ScrollView) (bindings[0]));
        this.mboundView0.setTag(null);
        this.mboundView1 = ((ImageView) (bindings[1]));
        this.mboundView1.setTag(null);
        this.mboundView10 = ((ProgressBar) (bindings[10]));
        this.mboundView10.setTag(null);
        this.phoneInput = ((EditText) (bindings[3]));
        this.phoneInput.setTag(null);
        this.remarkInput = ((EditText) (bindings[2]));
        this.remarkInput.setTag(null);
        this.titleBar = ((IosTitleBar) (bindings[11]));
        // Stores this binding on the root view, which is how the data binding library maps a view
        // back to its binding.
        setRootTag(root);
        // Schedules the first full pass. Until it runs, the views show no model data. Until
        // setModel is called, the pass binds null text, no click listeners, and a visible done
        // button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x200 alone is enough. Every mask tested in
                // executeBindings includes 0x200, so all seven texts, both click listeners and
                // both visibilities are recomputed. It is also the only bit that attaches the text
                // watchers.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a lone 0x200 from invalidateAll or a lone
            // 0x100 from setModel.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only for variable id 1, the same id setModel passes to notifyPropertyChanged.
     * The cast is unchecked, so any object other than an UpdateBindCarVM under id 1 throws
     * ClassCastException. Any other id is ignored and returns false.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 1 :
                setModel((UpdateBindCarVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setModel(UpdateBindCarVM Model) {
        // Only bit 0x100 is set. Every per-field mask includes it, so the next pass rereads all
        // eight observables from the new model and moves their registrations off the old one. That
        // pass skips the 0x200-only step, so the text watchers attached on the first pass stay in
        // place.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Id 1 mirrors the case in setVariable, so observers of this binding learn that the model
        // changed before the rebind runs.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public UpdateBindCarVM getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelMCarMileage((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeModelMCarModel((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeModelMCarCapacity((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeModelMRemark((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeModelMCarYear((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeModelMSubmittingForm((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeModelMPhone((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeModelMCarBrand((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a fieldId of 0 marks a bit and asks for a rebind; any other id returns false. The other
     * seven handlers follow the same shape, and each sets the bit equal to 1 shifted left by its
     * slot. For example, slot 5, mSubmittingForm, sets 0x20 and slot 7, mCarBrand, sets 0x80.
     */
    private boolean onChangeModelMCarMileage(ObservableField<String> ModelMCarMileage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMCarModel(ObservableField<String> ModelMCarModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMCarCapacity(ObservableField<String> ModelMCarCapacity, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMRemark(ObservableField<String> ModelMRemark, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMCarYear(ObservableField<String> ModelMCarYear, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMSubmittingForm(ObservableBoolean ModelMSubmittingForm, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMPhone(ObservableField<String> ModelMPhone, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMCarBrand(ObservableField<String> ModelMCarBrand, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the pending bits in one locked step. A change that arrives while the
        // views are being updated then sets fresh bits and triggers another pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field names
        java.lang.String modelMCarMileageJavaLangObjectNullModelMCarMileageGet = null;
        int modelMSubmittingFormGetViewVISIBLEViewGONE = 0;
        java.lang.String modelMCarCapacityJavaLangObjectNullModelMCarCapacityGet = null;
        java.lang.String modelMCarModelJavaLangObjectNullModelMCarModelGet = null;
        java.lang.String modelMCarYearJavaLangObjectNullModelMCarYearGet = null;
        java.lang.String modelMPhoneJavaLangObjectNullModelMPhoneGet = null;
        android.view.View.OnClickListener modelAndModelOnClickDoneAndroidViewViewOnClickListenerNull = null;
        java.lang.String modelMRemarkJavaLangObjectNullModelMRemarkGet = null;
        // model
        com.calvavik.obd.viewmodel.UpdateBindCarVM model = mModel;
        java.lang.String modelMCarModelJavaLangObjectNullModelMCarModelGetJavaLangString = null;
        java.lang.String modelMCarBrandJavaLangObjectNullModelMCarBrandGet = null;
        android.view.View.OnClickListener modelAndModelOnClickBackAndroidViewViewOnClickListenerNull = null;
        int modelMSubmittingFormGetViewGONEViewVISIBLE = 0;
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model.mCarMileage
        android.databinding.ObservableField<java.lang.String> modelMCarMileage = null;
        boolean modelMPhoneJavaLangObjectNull = false;
        // model.mCarModel
        android.databinding.ObservableField<java.lang.String> modelMCarModel = null;
        boolean modelMCarCapacityJavaLangObjectNull = false;
        // model.mRemark
        android.databinding.ObservableField<java.lang.String> modelMRemark1 = null;
        // model.mCarYear
        android.databinding.ObservableField<java.lang.String> modelMCarYear1 = null;
        // model.mSubmittingForm
        android.databinding.ObservableBoolean modelMSubmittingForm1 = null;
        boolean modelMRemarkJavaLangObjectNull = false;
        // model.mPhone
        android.databinding.ObservableField<java.lang.String> modelMPhone = null;
        boolean modelMCarYearJavaLangObjectNull = false;
        boolean modelMCarBrandJavaLangObjectNull = false;
        // model.mCarBrand
        android.databinding.ObservableField<java.lang.String> modelMCarBrand = null;
        // model.mSubmittingForm.get()
        boolean modelMSubmittingFormGet2 = false;
        boolean modelMCarMileageJavaLangObjectNull = false;
        boolean modelMCarModelJavaLangObjectNull = false;
        // model.mCarCapacity
        android.databinding.ObservableField<java.lang.String> modelMCarCapacity1 = null;
        java.lang.String modelMCarBrandJavaLangObjectNullModelMCarBrandGetJavaLangString = null;

        // 0x3ff covers bits 0 to 9, meaning any pending work. Example: a change to model.mCarYear
        // leaves only 0x10. Since 0x10 & 0x3ff is non-zero, the model's fields are read. 0x10 &
        // 0x310 selects only the year block and the year setText. Masks such as 0x301 give 0, so
        // the other views are left untouched.
        if ((dirtyFlags & 0x3ffL) != 0) {

                // With a null model every observable local stays null. The later
                // updateRegistration calls then drop the previous registrations, and each text
                // view receives null.
                modelJavaLangObjectNull = (model) != (null);
            if ((dirtyFlags & 0x3ffL) != 0) {
                    if (modelJavaLangObjectNull) {
                        // read model.mCarMileage
                        modelMCarMileage = model.mCarMileage;
                        // read model.mCarModel
                        modelMCarModel = model.mCarModel;
                        // read model.mCarCapacity
                        modelMCarCapacity1 = model.mCarCapacity;
                        // read model.mRemark
                        modelMRemark1 = model.mRemark;
                        // read model.mCarYear
                        modelMCarYear1 = model.mCarYear;
                        // read model.mSubmittingForm
                        modelMSubmittingForm1 = model.mSubmittingForm;
                        // read model.mPhone
                        modelMPhone = model.mPhone;
                        // read model.mCarBrand
                        modelMCarBrand = model.mCarBrand;
                    }
            }
            // Each field block tests its own bit plus 0x300. It runs when that observable changed,
            // when the model was replaced, or on a full rebind.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (modelJavaLangObjectNull) {
                            // read model.mCarMileage != null
                        modelMCarMileageJavaLangObjectNull = (modelMCarMileage) != (null);
                    }
                    // Registration happens even when the field is null, so slot 0 always tracks
                    // the current model's mileage field, or nothing.
                    updateRegistration(0, modelMCarMileage);
                if ((dirtyFlags & 0x301L) != 0) {
                        if (modelMCarMileageJavaLangObjectNull) {
                                // read model.mCarMileage.get()
                            modelMCarMileageJavaLangObjectNullModelMCarMileageGet = modelMCarMileage.get();
                        }
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (modelJavaLangObjectNull) {
                            // read model.mCarModel != null
                        modelMCarModelJavaLangObjectNull = (modelMCarModel) != (null);
                    }
                    // Slot 1 must match case 1 in onFieldChange; the same slot rule holds for
                    // slots 2 to 7 below.
                    updateRegistration(1, modelMCarModel);
                if ((dirtyFlags & 0x302L) != 0) {
                        if (modelMCarModelJavaLangObjectNull) {
                                // read model.mCarModel.get()
                            modelMCarModelJavaLangObjectNullModelMCarModelGet = modelMCarModel.get();

                            modelMCarModelJavaLangObjectNullModelMCarModelGetJavaLangString = (modelMCarModelJavaLangObjectNullModelMCarModelGet);
                        }
                    }
            }
            // Mask 0x300 alone: the click listeners depend only on which model is bound, not on
            // any observable.
            if ((dirtyFlags & 0x300L) != 0) {

                    // With a null model both listener locals stay null. The done button and the
                    // back image are then left with no click listener, rather than one that would
                    // dereference null.
                    if (modelJavaLangObjectNull) {
                        // read model::onClickDone
                        if (mDoneClickListener == null) {
                            // Created once and kept for the life of the binding. Later passes only
                            // re-point it at the current model through setValue.
                            mDoneClickListener = new ActivityUpdateBindCarBinding.OnClickListenerImpl();
                        }
                        modelAndModelOnClickDoneAndroidViewViewOnClickListenerNull = mDoneClickListener.setValue(model);
                        // read model::onClickBack
                        if (mBackClickListener == null) {
                            mBackClickListener = new ActivityUpdateBindCarBinding.OnClickListenerImpl1();
                        }
                        modelAndModelOnClickBackAndroidViewViewOnClickListenerNull = mBackClickListener.setValue(model);
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {

                    if (modelJavaLangObjectNull) {
                            // read model.mCarCapacity != null
                        modelMCarCapacityJavaLangObjectNull = (modelMCarCapacity1) != (null);
                    }
                    updateRegistration(2, modelMCarCapacity1);
                if ((dirtyFlags & 0x304L) != 0) {
                        if (modelMCarCapacityJavaLangObjectNull) {
                                // read model.mCarCapacity.get()
                            modelMCarCapacityJavaLangObjectNullModelMCarCapacityGet = modelMCarCapacity1.get();
                        }
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {

                    if (modelJavaLangObjectNull) {
                            // read model.mRemark != null
                        modelMRemarkJavaLangObjectNull = (modelMRemark1) != (null);
                    }
                    updateRegistration(3, modelMRemark1);
                if ((dirtyFlags & 0x308L) != 0) {
                        if (modelMRemarkJavaLangObjectNull) {
                                // read model.mRemark.get()
                            modelMRemarkJavaLangObjectNullModelMRemarkGet = modelMRemark1.get();
                        }
                    }
            }
            if ((dirtyFlags & 0x310L) != 0) {

                    if (modelJavaLangObjectNull) {
                            // read model.mCarYear != null
                        modelMCarYearJavaLangObjectNull = (modelMCarYear1) != (null);
                    }
                    updateRegistration(4, modelMCarYear1);
                if ((dirtyFlags & 0x310L) != 0) {
                        if (modelMCarYearJavaLangObjectNull) {
                                // read model.mCarYear.get()
                            modelMCarYearJavaLangObjectNullModelMCarYearGet = modelMCarYear1.get();
                        }
                    }
            }
            // While mSubmittingForm is true, the done button is GONE and the progress bar VISIBLE.
            // When it is false, or the model or flag is null, the reverse holds. Both visibilities
            // come from one boolean, so exactly one of the two views shows.
            if ((dirtyFlags & 0x320L) != 0) {

                    // Slot 5 holds an ObservableBoolean, the only non-string observable here. A
                    // missing flag reads as false.
                    updateRegistration(5, modelMSubmittingForm1);
                    if (modelMSubmittingForm1 != null) {
                            // read model.mSubmittingForm.get()
                        modelMSubmittingFormGet2 = modelMSubmittingForm1.get();
                    }
                if ((dirtyFlags & 0x320L) != 0) {
                    if (modelMSubmittingFormGet2) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read model.mSubmittingForm.get() ? View.VISIBLE : View.GONE
                    modelMSubmittingFormGetViewVISIBLEViewGONE = ((modelMSubmittingFormGet2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read model.mSubmittingForm.get() ? View.GONE : View.VISIBLE
                    modelMSubmittingFormGetViewGONEViewVISIBLE = ((modelMSubmittingFormGet2) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    if (modelJavaLangObjectNull) {
                            // read model.mPhone != null
                        modelMPhoneJavaLangObjectNull = (modelMPhone) != (null);
                    }
                    updateRegistration(6, modelMPhone);
                if ((dirtyFlags & 0x340L) != 0) {
                        if (modelMPhoneJavaLangObjectNull) {
                                // read model.mPhone.get()
                            modelMPhoneJavaLangObjectNullModelMPhoneGet = modelMPhone.get();
                        }
                    }
            }
            if ((dirtyFlags & 0x380L) != 0) {

                    if (modelJavaLangObjectNull) {
                            // read model.mCarBrand != null
                        modelMCarBrandJavaLangObjectNull = (modelMCarBrand) != (null);
                    }
                    updateRegistration(7, modelMCarBrand);
                if ((dirtyFlags & 0x380L) != 0) {
                        if (modelMCarBrandJavaLangObjectNull) {
                                // read model.mCarBrand.get()
                            modelMCarBrandJavaLangObjectNullModelMCarBrandGet = modelMCarBrand.get();

                            modelMCarBrandJavaLangObjectNullModelMCarBrandGetJavaLangString = (modelMCarBrandJavaLangObjectNullModelMCarBrandGet);
                        }
                    }
            }
        }
        // All writes come after all reads. Each setText runs under the same mask as its read, so a
        // view is touched only when its value may have changed.
        if ((dirtyFlags & 0x380L) != 0) {

            TextViewBindingAdapter.setText(this.carBrand, modelMCarBrandJavaLangObjectNullModelMCarBrandGetJavaLangString);
        }
        // Text watchers are attached only on a full rebind, which invalidateAll triggers from the
        // constructor. Each call passes only the field's inverse listener, with no before, on or
        // after callbacks, so user edits flow back into the model.
        if ((dirtyFlags & 0x200L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.carBrand, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, carBrandListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.carCapacity, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, carCapacityListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.carMileage, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, carMileageListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.carModel, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, carModelListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.carYear, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, carYearListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneInputListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.remarkInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, remarkInputListener);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            TextViewBindingAdapter.setText(this.carCapacity, modelMCarCapacityJavaLangObjectNullModelMCarCapacityGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            TextViewBindingAdapter.setText(this.carMileage, modelMCarMileageJavaLangObjectNullModelMCarMileageGet);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            TextViewBindingAdapter.setText(this.carModel, modelMCarModelJavaLangObjectNullModelMCarModelGetJavaLangString);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            TextViewBindingAdapter.setText(this.carYear, modelMCarYearJavaLangObjectNullModelMCarYearGet);
        }
        // The done button and the back image at slot 1 get the model's onClickDone and onClickBack
        // through the shared adapters, or null when there is no model.
        if ((dirtyFlags & 0x300L) != 0) {

            this.doneBtn.setOnClickListener(modelAndModelOnClickDoneAndroidViewViewOnClickListenerNull);
            this.mboundView1.setOnClickListener(modelAndModelOnClickBackAndroidViewViewOnClickListenerNull);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            this.doneBtn.setVisibility(modelMSubmittingFormGetViewGONEViewVISIBLE);
            this.mboundView10.setVisibility(modelMSubmittingFormGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            TextViewBindingAdapter.setText(this.phoneInput, modelMPhoneJavaLangObjectNullModelMPhoneGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            TextViewBindingAdapter.setText(this.remarkInput, modelMRemarkJavaLangObjectNullModelMRemarkGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private UpdateBindCarVM value;
        /**
         * Re-points the shared listener at the model and returns it for attaching. It returns null
         * when value is null, so the caller attaches nothing; onClick relies on this and never
         * checks for null.
         */
        public OnClickListenerImpl setValue(UpdateBindCarVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to onClickDone on the model set by the last setValue.
            this.value.onClickDone(arg0); 
        }
    }
    /**
     * Same shape as OnClickListenerImpl but forwards to onClickBack. It is attached to the image
     * at slot 1.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private UpdateBindCarVM value;
        public ActivityUpdateBindCarBinding.OnClickListenerImpl1 setValue(UpdateBindCarVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickBack(arg0); 
        }
    }
    /**
     * Uses the default DataBindingComponent. The parent is used for layout params, and the view is
     * attached to it only if attachToRoot is true.
     */
    public static ActivityUpdateBindCarBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUpdateBindCarBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding. The cast assumes that
        // layout maps to this class.
        return (ActivityUpdateBindCarBinding)android.databinding.DataBindingUtil.<ActivityUpdateBindCarBinding>inflate(inflater, R.layout.activity_update_bind_car, root, attachToRoot, bindingComponent);
    }
    public static ActivityUpdateBindCarBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUpdateBindCarBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the root tag
        // check applies.
        return bind(inflater.inflate(R.layout.activity_update_bind_car, null, false), bindingComponent);
    }
    public static ActivityUpdateBindCarBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUpdateBindCarBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view with a missing or different tag throws a
        // RuntimeException that names the tag it found, instead of being cast into the wrong
        // fields.
        if (!"layout/activity_update_bind_car_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUpdateBindCarBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model.mCarMileage
        flag 1 (0x2L): model.mCarModel
        flag 2 (0x4L): model.mCarCapacity
        flag 3 (0x8L): model.mRemark
        flag 4 (0x10L): model.mCarYear
        flag 5 (0x20L): model.mSubmittingForm
        flag 6 (0x40L): model.mPhone
        flag 7 (0x80L): model.mCarBrand
        flag 8 (0x100L): model
        flag 9 (0x200L): null
    flag mapping end*/
}
