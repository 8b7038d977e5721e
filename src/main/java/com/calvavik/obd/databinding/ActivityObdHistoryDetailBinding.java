/*
 * Connects the OBD history detail screen to an ObdDetailVM, showing the model's name and unit
 * strings in two text views. The title bar, average label, line chart and list are exposed to
 * callers through public fields and are never set here. setModel and changes in the two observable
 * fields set bits in mDirtyFlags, and executeBindings copies and clears them and rewrites only the
 * affected text. Bit layout: 0x1 unit field, 0x2 name field, 0x4 model variable, 0x8 full rebind.
 */
package com.calvavik.obd.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.calvavik.commonality.adas.R;
import com.calvavik.obd.BR;
import com.calvavik.obd.viewmodel.ObdDetailVM;

public class ActivityObdHistoryDetailBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Title bar, average label, chart and list are placed at slots 3 to 6 by id; executeBindings
     * never updates them.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 3);
        // average_label and data_list come from this module's R, while title_bar, chart and the
        // layout come from the imported shared R.
        sViewsWithIds.put(com.calvavik.obd.R.id.average_label, 4);
        sViewsWithIds.put(R.id.chart, 5);
        sViewsWithIds.put(com.calvavik.obd.R.id.data_list, 6);
    }
    // views
    public final android.widget.TextView averageLabel;
    public final com.github.mikephil.charting.charts.LineChart chart;
    public final android.support.v7.widget.RecyclerView dataList;
    private final android.widget.LinearLayout mboundView0;
    /**
     * mboundView1 shows model.name and mboundView2 shows model.unit.
     */
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    public final com.calvavik.uilibrary.view.IosTitleBar titleBar;
    // variables
    private ObdDetailVM mModel;

    public ActivityObdHistoryDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for unit and 1 for name, as in onFieldChange; the bindings array
        // has seven slots, 0 to 6.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds);
        this.averageLabel = (android.widget.TextView) bindings[4];
        this.chart = (com.github.mikephil.charting.charts.LineChart) bindings[5];
        this.dataList = (android.support.v7.widget.RecyclerView) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The three bound views have their tags reset; the four reached by id are left alone.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.titleBar = (com.calvavik.uilibrary.view.IosTitleBar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Both text masks, 0xd and 0xe, contain 0x8, so a full rebind rewrites both texts;
                // in the constructor this also replaces the all-ones start value of mDirtyFlags.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only BR.model is accepted; other ids return false and change nothing.
        switch(variableId) {
            case BR.model :
                setModel((ObdDetailVM) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(ObdDetailVM model) {
        this.mModel = model;
        // Bit 0x4 falls inside both 0xd and 0xe, so a new model rewrites both texts. A null model
        // sets both texts to null and drops both field registrations.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public ObdDetailVM getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 and 1 are the ones given to updateRegistration for unit and name.
        switch (localFieldId) {
            case 0 :
                return onChangeModelUnit((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeModelName((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelUnit(android.databinding.ObservableField<String> ModelUnit, int fieldId) {
        // Only BR._all, the id an ObservableField uses when its value is set, marks unit dirty
        // with bit 0x1.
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
    private boolean onChangeModelName(android.databinding.ObservableField<String> ModelName, int fieldId) {
        // Same rule for name, marking bit 0x2.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes made during this pass are left for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // model.unit != null
        boolean modelUnitJavaLangObjectNull = false;
        // model.unit.get()
        String modelUnitGet = null;
        // model.unit
        android.databinding.ObservableField<String> modelUnit = null;
        com.calvavik.obd.viewmodel.ObdDetailVM model = mModel;
        // model.name.get()
        String modelNameGet = null;
        // model.name != null
        boolean modelNameJavaLangObjectNull = false;
        // model.name
        android.databinding.ObservableField<String> modelName = null;
        // model != null
        boolean modelJavaLangObjectNull = false;



        // 0xf covers all four bits; with none set, nothing is read or written.
        if ((dirtyFlags & 0xfL) != 0) {

                    // read model != null
                    modelJavaLangObjectNull = (model) != (null);

            // 0xd means a unit change, a new model or a full rebind. Example: a unit change sets
            // only 0x1, so 0xd (1101) matches and 0xe (1110) does not, and only mboundView2 is
            // rewritten.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (modelJavaLangObjectNull) {
                            // read model.unit
                        modelUnit = model.unit;
                    }
                    // Moves slot 0 to the current unit field, or releases it when there is none,
                    // so a replaced model's field stops triggering rebinds.
                    updateRegistration(0, modelUnit);




                        // read model.unit != null
                        modelUnitJavaLangObjectNull = (modelUnit) != (null);
                    if (modelUnitJavaLangObjectNull) {




                            // read model.unit.get()
                        modelUnitGet = modelUnit.get();
                    }
            }
            // 0xe means a name change, a new model or a full rebind; slot 1 follows model.name the
            // same way.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (modelJavaLangObjectNull) {
                            // read model.name
                        modelName = model.name;
                    }
                    updateRegistration(1, modelName);




                        // read model.name != null
                        modelNameJavaLangObjectNull = (modelName) != (null);
                    if (modelNameJavaLangObjectNull) {




                            // read model.name.get()
                        modelNameGet = modelName.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // Runs even for a null model or name, in which case the text is set from null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelNameGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelUnitGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ActivityObdHistoryDetailBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityObdHistoryDetailBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates unattached with a null parent and hands the root to bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_obd_history_detail, null, false), bindingComponent);
    }
    public static ActivityObdHistoryDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityObdHistoryDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityObdHistoryDetailBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_obd_history_detail, root, attachToRoot, bindingComponent);
    }
    public static ActivityObdHistoryDetailBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityObdHistoryDetailBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag, with a RuntimeException
        // showing the tag found.
        if (!"layout/activity_obd_history_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityObdHistoryDetailBinding(bindingComponent, view);
    }
}
