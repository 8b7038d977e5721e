/*
 * Connects the bind-device screen to a BindDeviceVM. The constructor locates eleven views.
 * setModel, and changes in the model's observable serial, MAC and submitting fields, set bits in
 * mDirtyFlags. Each rebind then runs executeBindings, which copies and clears those bits and
 * updates only the views whose bits are set. Text typed into the two EditTexts flows back into the
 * model through inverse listeners, and click listeners forward taps to the model's onClick
 * methods. Bit layout: 0x1 serial field, 0x2 submitting flag, 0x4 MAC field, 0x8 model variable,
 * 0x10 full rebind.
 */
package com.calvavik.obd.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.calvavik.commonality.adas.R;
import com.calvavik.obd.BR;
import com.calvavik.obd.viewmodel.BindDeviceVM;

public class ActivityBindDeviceBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array built by the constructor: the title bar lands
     * at 8 and the two logo views at 9 and 10, the slots read into titleBar, logoLayout and
     * logoLayoutHolder.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 8);
        // The logo ids come from this module's R class, while title_bar and the layout itself come
        // from the imported shared R.
        sViewsWithIds.put(com.calvavik.obd.R.id.logo_layout, 9);
        sViewsWithIds.put(com.calvavik.obd.R.id.logo_layout_holder, 10);
    }
    // views
    public final android.widget.Button doneBtn;
    public final android.widget.RelativeLayout logoLayout;
    public final android.view.View logoLayoutHolder;
    public final android.widget.EditText macInput;
    /**
     * mboundView0 is the root layout, mboundView1 the image whose clicks go to onClickBack, and
     * mboundView7 the progress bar shown while the form is submitting.
     */
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.ImageView mboundView1;
    private final android.widget.ProgressBar mboundView7;
    public final android.widget.ImageView scanMac;
    public final android.widget.ImageView scanSn;
    public final android.widget.EditText snInput;
    public final com.calvavik.uilibrary.view.IosTitleBar titleBar;
    // variables
    private BindDeviceVM mModel;
    // listeners
    private OnClickListenerImpl mModelOnClickDoneAndroidViewViewOnClickListener;
    /**
     * Each listener object is created on the first bind that has a model and is reused after that,
     * with setValue pointing it at the current model.
     */
    private OnClickListenerImpl1 mModelOnClickScanSNAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mModelOnClickScanMacAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mModelOnClickBackAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener macInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when macInput's text changes and pushes the new string into model.mMacAddress; when
        // no model is set or its field is null, the typed text is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of model.mMacAddress.get()
            //         is model.mMacAddress.set((String) callbackArg_0)
            String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(macInput);
            // localize variables for thread safety
            // model
            BindDeviceVM model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.mMacAddress
            android.databinding.ObservableField<String> modelMMacAddress = null;
            // model.mMacAddress != null
            boolean modelMMacAddressJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelMMacAddress = model.mMacAddress;

                modelMMacAddressJavaLangObjectNull = (modelMMacAddress) != (null);
                if (modelMMacAddressJavaLangObjectNull) {




                    // If the string differs from the stored one, the field notifies its observers,
                    // which reaches onChangeModelMMacAddress, sets bit 0x4 and schedules a rebind
                    // that writes the text back into macInput.
                    modelMMacAddress.set(((String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same path for snInput and model.mSN; the set below leads to onChangeModelMSN and bit 0x1.
     */
    private android.databinding.InverseBindingListener snInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.mSN.get()
            //         is model.mSN.set((String) callbackArg_0)
            String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(snInput);
            // localize variables for thread safety
            // model.mSN
            android.databinding.ObservableField<String> modelMSN = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.mSN != null
            boolean modelMSNJavaLangObjectNull = false;
            // model
            BindDeviceVM model = mModel;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelMSN = model.mSN;

                modelMSNJavaLangObjectNull = (modelMSN) != (null);
                if (modelMSNJavaLangObjectNull) {




                    modelMSN.set(((String) (callbackArg_0)));
                }
            }
        }
    };

    public ActivityBindDeviceBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 is the number of observable slots updateRegistration may use, ids 0 to 2, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 3);
        // 11 is the size of the bindings array, slots 0 to 10; each cast below depends on its slot
        // holding the view type the layout puts there.
        final Object[] bindings = mapBindings(bindingComponent, root, 11,
                sIncludes, sViewsWithIds);
        this.doneBtn = (android.widget.Button) bindings[6];
        // Each bound view has its tag reset to null; the three views reached through sViewsWithIds
        // are left as they are.
        this.doneBtn.setTag(null);
        this.logoLayout = (android.widget.RelativeLayout) bindings[9];
        this.logoLayoutHolder = (android.view.View) bindings[10];
        this.macInput = (android.widget.EditText) bindings[2];
        this.macInput.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView7 = (android.widget.ProgressBar) bindings[7];
        this.mboundView7.setTag(null);
        this.scanMac = (android.widget.ImageView) bindings[3];
        this.scanMac.setTag(null);
        this.scanSn = (android.widget.ImageView) bindings[5];
        this.scanSn.setTag(null);
        this.snInput = (android.widget.EditText) bindings[4];
        this.snInput.setTag(null);
        this.titleBar = (com.calvavik.uilibrary.view.IosTitleBar) bindings[8];
        // Attaches this binding to the root view, then invalidateAll schedules the first full
        // bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags with 0x10 instead of ORing into them, which also overwrites the
        // all-ones start value during construction. Every mask tested in executeBindings includes
        // 0x10, so the next pass refreshes all views and also installs the text watchers, which
        // only this bit triggers.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is still waiting for executeBindings to clear it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only BR.model (1) is accepted; any other id, BR._all included, leaves the binding
        // unchanged and returns false.
        switch(variableId) {
            case BR.model :
                setModel((BindDeviceVM) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(BindDeviceVM model) {
        this.mModel = model;
        // Bit 0x8 is in the masks for the listeners, serial text, visibility and MAC text, so a
        // new model refreshes all of those but not the text watchers. Passing null clears the
        // listeners and both texts through the null checks in executeBindings, shows doneBtn and
        // hides the progress bar.
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public BindDeviceVM getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 serial, 1
        // submitting flag, 2 MAC address. A true return tells the base class the change matters,
        // so it requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelMSN((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeModelMSubmittingForm((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeModelMMacAddress((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelMSN(android.databinding.ObservableField<String> ModelMSN, int fieldId) {
        // Only whole-object notifications (BR._all, 0) count; an ObservableField reports a set
        // value with that id, so each real change to mSN sets bit 0x1.
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMSubmittingForm(android.databinding.ObservableBoolean ModelMSubmittingForm, int fieldId) {
        // Same rule for the submitting flag, marking bit 0x2.
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMMacAddress(android.databinding.ObservableField<String> ModelMMacAddress, int fieldId) {
        // Same rule for the MAC field, marking bit 0x4.
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock, so a change made while
        // this method runs sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // model.mMacAddress
        android.databinding.ObservableField<String> modelMMacAddress = null;
        // model.mMacAddress != null
        boolean modelMMacAddressJavaLangObjectNull = false;
        // model.mMacAddress.get()
        String modelMMacAddressGet = null;
        // model.mSN
        android.databinding.ObservableField<String> modelMSN = null;
        // model.mSubmittingForm.get()
        boolean modelMSubmittingFormGet = false;
        // model.mSN != null
        boolean modelMSNJavaLangObjectNull = false;
        // model.mSubmittingForm.get() ? View.GONE : View.VISIBLE
        int modelMSubmittingFormDoneBtnAndroidViewViewGONEAndroidViewViewVISIBLE = 0;
        // model.mSubmittingForm.get() ? View.VISIBLE : View.GONE
        int modelMSubmittingFormMboundView7AndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        // model.mSN.get()
        String modelMSNGet = null;
        com.calvavik.obd.viewmodel.BindDeviceVM model = mModel;
        // model.mSubmittingForm
        android.databinding.ObservableBoolean modelMSubmittingForm = null;
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model::onClickDone
        android.view.View.OnClickListener modelOnClickDoneAndroidViewViewOnClickListener = null;
        // model::onClickScanSN
        android.view.View.OnClickListener modelOnClickScanSNAndroidViewViewOnClickListener = null;
        // model::onClickScanMac
        android.view.View.OnClickListener modelOnClickScanMacAndroidViewViewOnClickListener = null;
        // model::onClickBack
        android.view.View.OnClickListener modelOnClickBackAndroidViewViewOnClickListener = null;



        // 0x1f covers all five bits; when none are set, nothing is read from the model and no view
        // is touched.
        if ((dirtyFlags & 0x1fL) != 0) {

                    // read model != null
                    modelJavaLangObjectNull = (model) != (null);

            // Click listeners depend only on which model is bound, so they are rebuilt only for
            // bit 0x8 or 0x10. With a null model the locals stay null, which removes the listeners
            // from the four views below.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (modelJavaLangObjectNull) {
                            // read model::onClickDone
                        modelOnClickDoneAndroidViewViewOnClickListener = (((mModelOnClickDoneAndroidViewViewOnClickListener == null) ? (mModelOnClickDoneAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnClickDoneAndroidViewViewOnClickListener).setValue(model));
                            // read model::onClickScanSN
                        modelOnClickScanSNAndroidViewViewOnClickListener = (((mModelOnClickScanSNAndroidViewViewOnClickListener == null) ? (mModelOnClickScanSNAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mModelOnClickScanSNAndroidViewViewOnClickListener).setValue(model));
                            // read model::onClickScanMac
                        modelOnClickScanMacAndroidViewViewOnClickListener = (((mModelOnClickScanMacAndroidViewViewOnClickListener == null) ? (mModelOnClickScanMacAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mModelOnClickScanMacAndroidViewViewOnClickListener).setValue(model));
                            // read model::onClickBack
                        modelOnClickBackAndroidViewViewOnClickListener = (((mModelOnClickBackAndroidViewViewOnClickListener == null) ? (mModelOnClickBackAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mModelOnClickBackAndroidViewViewOnClickListener).setValue(model));
                    }
            }
            // 0x19 means a serial change, a new model or a full rebind. Example: typing into
            // snInput sets only 0x1, so of the read blocks only this one runs, and of the view
            // updates only snInput's text.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (modelJavaLangObjectNull) {
                            // read model.mSN
                        modelMSN = model.mSN;
                    }
                    // Moves slot 0's listener to the current mSN, or drops it when mSN is null, so
                    // changes to a field of a replaced model no longer reach this binding.
                    updateRegistration(0, modelMSN);


                    // read model.mSN != null
                    modelMSNJavaLangObjectNull = (modelMSN) != (null);
                    if (modelMSNJavaLangObjectNull) {
                            // read model.mSN.get()
                        modelMSNGet = modelMSN.get();
                    }
            }
            // 0x1a means a submitting change, a new model or a full rebind; slot 1 follows the
            // flag the same way as slot 0 follows mSN.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (modelJavaLangObjectNull) {
                            // read model.mSubmittingForm
                        modelMSubmittingForm = model.mSubmittingForm;
                    }
                    updateRegistration(1, modelMSubmittingForm);


                    // A missing model or flag counts as false, which shows the done button and
                    // hides the progress bar.
                    if ((modelMSubmittingForm) != (null)) {
                            // read model.mSubmittingForm.get()
                        modelMSubmittingFormGet = modelMSubmittingForm.get();
                    }
                // Bits 0x40 and 0x100 record the true branch and 0x20 and 0x80 the false one, on
                // the local copy only; none of the masks tested below include them.
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (modelMSubmittingFormGet) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    }
                }


                    // read model.mSubmittingForm.get() ? View.GONE : View.VISIBLE
                    modelMSubmittingFormDoneBtnAndroidViewViewGONEAndroidViewViewVISIBLE = ((modelMSubmittingFormGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read model.mSubmittingForm.get() ? View.VISIBLE : View.GONE
                    modelMSubmittingFormMboundView7AndroidViewViewVISIBLEAndroidViewViewGONE = ((modelMSubmittingFormGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x1c means a MAC change, a new model or a full rebind; slot 2 tracks mMacAddress.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (modelJavaLangObjectNull) {
                            // read model.mMacAddress
                        modelMMacAddress = model.mMacAddress;
                    }
                    updateRegistration(2, modelMMacAddress);


                        // read model.mMacAddress != null
                        modelMMacAddressJavaLangObjectNull = (modelMMacAddress) != (null);
                    if (modelMMacAddressJavaLangObjectNull) {




                            // read model.mMacAddress.get()
                        modelMMacAddressGet = modelMMacAddress.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {

            this.doneBtn.setOnClickListener(modelOnClickDoneAndroidViewViewOnClickListener);
            // The back handler goes to mboundView1, the image at slot 1.
            this.mboundView1.setOnClickListener(modelOnClickBackAndroidViewViewOnClickListener);
            this.scanMac.setOnClickListener(modelOnClickScanMacAndroidViewViewOnClickListener);
            this.scanSn.setOnClickListener(modelOnClickScanSNAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.macInput, modelMMacAddressGet);
        }
        // Text watchers are added only on a full rebind (0x10). A later setModel keeps the same
        // ones, because the inverse listeners read mModel each time they fire.
        if ((dirtyFlags & 0x10L) != 0) {

            // No before, on or after callbacks are passed; only the inverse listener, which writes
            // the text back into the model, is attached.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.macInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, macInputandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.snInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, snInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.snInput, modelMSNGet);
        }
        // The two visibilities are opposite: submitting true makes doneBtn GONE and mboundView7
        // VISIBLE, and false does the reverse, so only one of them shows at a time.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.doneBtn.setVisibility(modelMSubmittingFormDoneBtnAndroidViewViewGONEAndroidViewViewVISIBLE);
            this.mboundView7.setVisibility(modelMSubmittingFormMboundView7AndroidViewViewVISIBLEAndroidViewViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private BindDeviceVM value;
        /**
         * Returns null instead of itself for a null model, so assigning the result to a view
         * clears its listener.
         */
        public OnClickListenerImpl setValue(BindDeviceVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the tap to the model's onClickDone; value is the model last given to setValue.
         */
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onClickDone(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private BindDeviceVM value;
        public OnClickListenerImpl1 setValue(BindDeviceVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the tap to the model's onClickScanSN.
         */
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onClickScanSN(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private BindDeviceVM value;
        public OnClickListenerImpl2 setValue(BindDeviceVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the tap to the model's onClickScanMac.
         */
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onClickScanMac(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private BindDeviceVM value;
        public OnClickListenerImpl3 setValue(BindDeviceVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the tap to the model's onClickBack.
         */
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onClickBack(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Inflates the layout unattached, with the default binding component, and then checks it
     * through bind.
     */
    public static ActivityBindDeviceBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBindDeviceBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // With a null parent, the inflated root is not attached to anything and gets no parent
        // layout params.
        return bind(inflater.inflate(R.layout.activity_bind_device, null, false), bindingComponent);
    }
    public static ActivityBindDeviceBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBindDeviceBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class for the layout; the cast assumes it is this one.
        return (ActivityBindDeviceBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_bind_device, root, attachToRoot, bindingComponent);
    }
    public static ActivityBindDeviceBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBindDeviceBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag on the layout's root names its layout; any other view, or one without that tag,
        // is rejected with a RuntimeException that shows the tag it had.
        if (!"layout/activity_bind_device_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBindDeviceBinding(bindingComponent, view);
    }
}
