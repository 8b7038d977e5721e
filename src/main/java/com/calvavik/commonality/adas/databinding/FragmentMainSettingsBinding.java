/*
 * Connects the settings screen's views to a SettingsViewModel set through setModel or setVariable.
 * The view model's observable user name, phone and login flag, and its click handlers, are written
 * into views found once by the constructor. Each change sets a bit in mDirtyFlags under the
 * instance lock and requests a rebind. executeBindings then reads and clears those bits and
 * updates only the views they cover. Bits: 0x1 name, 0x2 phone, 0x4 login flag, 0x8 model
 * replaced, 0x10 full refresh. The static inflate and bind methods are the entry points that
 * produce an instance for a layout view.
 */
package com.calvavik.commonality.adas.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvavik.commonality.adas.R;
import com.calvavik.commonality.adas.viewmodel.SettingsViewModel;

public class FragmentMainSettingsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.menu to slot 8 of the view array built by mapBindings, so the RecyclerView is
     * found by its id rather than by a binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.menu, 8);
    }

    // views
    public final com.facebook.drawee.view.SimpleDraweeView avatar;
    public final android.widget.Button logout;
    /**
     * Root scroll view and two unnamed text views; they have no ids, so they are private and
     * reached only through the bindings array.
     */
    private final android.support.v4.widget.NestedScrollView mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView3;
    public final android.support.v7.widget.RecyclerView menu;
    public final android.widget.TextView myDevice;
    public final android.widget.TextView myMessage;
    public final android.widget.TextView myPhoto;
    /**
     * Current view model; null is allowed and clears texts and listeners and hides logout on the
     * next pass.
     */
    private com.calvavik.commonality.adas.viewmodel.SettingsViewModel mModel;
    /**
     * Listener objects cached across rebinds; executeBindings reuses each one and only swaps in
     * the current model, so views keep the same listener instance.
     */
    private OnClickListenerImpl1 mModelOnAvatarClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl mModelOnClickLogoutAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mModelOnEditProfileClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mModelOnMessageMenuClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mModelOnMyDevicesMenuClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mModelOnPhotoMenuClickAndroidViewViewOnClickListener;

    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x10 before any
     * binding pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentMainSettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of observable slots that updateRegistration uses: 0 userName, 1
        // userPhone, 2 isLogin.
        super(bindingComponent, root, 3);
        // Collects the 9 views of the layout by index. Tagged views have their tags cleared below
        // once they are found. The menu view, found by id, keeps its tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.avatar = (com.facebook.drawee.view.SimpleDraweeView) bindings[2];
        this.avatar.setTag(null);
        this.logout = (android.widget.Button) bindings[7];
        this.logout.setTag(null);
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.menu = (android.support.v7.widget.RecyclerView) bindings[8];
        this.myDevice = (android.widget.TextView) bindings[5];
        this.myDevice.setTag(null);
        this.myMessage = (android.widget.TextView) bindings[6];
        this.myMessage.setTag(null);
        this.myPhoto = (android.widget.TextView) bindings[4];
        this.myPhoto.setTag(null);
        setRootTag(root);
        // Schedules the first full binding so the views show the model's state as soon as one is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 overrides any pending bits, because every mask tested in executeBindings
            // includes 0x10, so all views are refreshed.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the lock because observable callbacks and setModel may change the flags
            // on other threads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 1 is the only one this layout declares. Any other id returns false so
            // the caller can tell the variable was not taken.
            case 1:
                setModel((com.calvavik.commonality.adas.viewmodel.SettingsViewModel) variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setModel(@Nullable com.calvavik.commonality.adas.viewmodel.SettingsViewModel Model) {
        this.mModel = Model;
        synchronized (this) {
            // Marks the model as replaced; 0x8 is inside every mask, so a new model refreshes
            // texts, visibility and all six listeners.
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that variable 1 changed before the rebind is queued.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public com.calvavik.commonality.adas.viewmodel.SettingsViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, so it picks which observable
        // fired. Unknown slots report no change.
        switch (localFieldId) {
            case 0:
                return onChangeModelUserName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1:
                return onChangeModelUserPhone((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeModelIsLogin((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelUserName(android.databinding.ObservableField<java.lang.String> ModelUserName, int fieldId) {
        switch (fieldId) {
            // fieldId 0 means the whole observable changed; any other fieldId is ignored and
            // returns false, so no rebind is marked.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeModelUserPhone(android.databinding.ObservableField<java.lang.String> ModelUserPhone, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeModelIsLogin(android.databinding.ObservableBoolean ModelIsLogin, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and resets them in one locked step. Changes that arrive
        // while binding set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> modelUserName = null;
        int modelIsLoginViewVISIBLEViewGONE = 0;
        java.lang.String modelUserNameGet = null;
        android.databinding.ObservableField<java.lang.String> modelUserPhone = null;
        java.lang.String modelUserPhoneGet = null;
        android.databinding.ObservableBoolean modelIsLogin = null;
        com.calvavik.commonality.adas.viewmodel.SettingsViewModel model = mModel;
        android.view.View.OnClickListener modelOnClickLogoutAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener modelOnAvatarClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener modelOnEditProfileClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener modelOnMyDevicesMenuClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener modelOnMessageMenuClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener modelOnPhotoMenuClickAndroidViewViewOnClickListener = null;
        boolean modelIsLoginGet = false;

        // 0x1f covers all five bits; if none are set, no model values are read at all.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is name, model or full refresh. Example: a phone-only change sets 0x2, so 0x2 &
            // 0x19 is 0 and this block is skipped, while 0x2 & 0x1a is nonzero and only the phone
            // text is updated.
            if ((dirtyFlags & 0x19L) != 0) {

                if (model != null) {
                    // read model.userName
                    modelUserName = model.userName;
                }
                // Re-registering with the current observable (or null) moves the change callback
                // to the new model's field, so later edits to it set bit 0x1.
                updateRegistration(0, modelUserName);

                if (modelUserName != null) {
                    // read model.userName.get()
                    modelUserNameGet = modelUserName.get();
                }
            }
            // Same pattern as the name block, for the phone slot 1 and bit 0x2.
            if ((dirtyFlags & 0x1aL) != 0) {
                // read model.userPhone
                if (model != null) {
                    modelUserPhone = model.userPhone;
                }
                updateRegistration(1, modelUserPhone);

                if (modelUserPhone != null) {
                    // read model.userPhone.get()
                    modelUserPhoneGet = modelUserPhone.get();
                }
            }
            // A missing model or observable leaves modelIsLoginGet false, so the logout button
            // ends up GONE rather than shown.
            if ((dirtyFlags & 0x1cL) != 0) {
                // read model.isLogin
                if (model != null) {
                    modelIsLogin = model.isLogin;
                }
                updateRegistration(2, modelIsLogin);

                if (modelIsLogin != null) {
                    // read model.isLogin.get()
                    modelIsLoginGet = modelIsLogin.get();
                }


                if ((dirtyFlags & 0x1cL) != 0) {
                    // Bits 0x40 and 0x20 record which branch was taken in the local copy only; no
                    // mask tested later in this method includes them.
                    if (modelIsLoginGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read model.isLogin.get() ? View.VISIBLE : View.GONE
                    modelIsLoginViewVISIBLEViewGONE = ((modelIsLoginGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Listeners are rebuilt only when the model is replaced or all is refreshed, since
            // observable changes cannot alter them.
            if ((dirtyFlags & 0x18L) != 0) {

                    // With a null model the locals stay null, and the views below get null
                    // listeners, which removes their click handling.
                    if (model != null) {
                        // read (model::onClickLogout)
                        modelOnClickLogoutAndroidViewViewOnClickListener = (((mModelOnClickLogoutAndroidViewViewOnClickListener == null) ? (mModelOnClickLogoutAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnClickLogoutAndroidViewViewOnClickListener).setValue(model));
                        // read (model::onAvatarClick)
                        modelOnAvatarClickAndroidViewViewOnClickListener = (((mModelOnAvatarClickAndroidViewViewOnClickListener == null) ? (mModelOnAvatarClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mModelOnAvatarClickAndroidViewViewOnClickListener).setValue(model));
                        // read (model::onEditProfileClick)
                        modelOnEditProfileClickAndroidViewViewOnClickListener = (((mModelOnEditProfileClickAndroidViewViewOnClickListener == null) ? (mModelOnEditProfileClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mModelOnEditProfileClickAndroidViewViewOnClickListener).setValue(model));
                        // read (model::onMyDevicesMenuClick)
                        modelOnMyDevicesMenuClickAndroidViewViewOnClickListener = (((mModelOnMyDevicesMenuClickAndroidViewViewOnClickListener == null) ? (mModelOnMyDevicesMenuClickAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mModelOnMyDevicesMenuClickAndroidViewViewOnClickListener).setValue(model));
                        // read (model::onMessageMenuClick)
                        modelOnMessageMenuClickAndroidViewViewOnClickListener = (((mModelOnMessageMenuClickAndroidViewViewOnClickListener == null) ? (mModelOnMessageMenuClickAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mModelOnMessageMenuClickAndroidViewViewOnClickListener).setValue(model));
                        // read (model::onPhotoMenuClick)
                        modelOnPhotoMenuClickAndroidViewViewOnClickListener = (((mModelOnPhotoMenuClickAndroidViewViewOnClickListener == null) ? (mModelOnPhotoMenuClickAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mModelOnPhotoMenuClickAndroidViewViewOnClickListener).setValue(model));
                    }
            }
        }
        // The root view and the menu RecyclerView get no click listener here. The edit-profile
        // handler goes on the name text view, mboundView1.
        if ((dirtyFlags & 0x18L) != 0) {

            this.avatar.setOnClickListener(modelOnAvatarClickAndroidViewViewOnClickListener);
            this.logout.setOnClickListener(modelOnClickLogoutAndroidViewViewOnClickListener);
            this.mboundView1.setOnClickListener(modelOnEditProfileClickAndroidViewViewOnClickListener);
            this.myDevice.setOnClickListener(modelOnMyDevicesMenuClickAndroidViewViewOnClickListener);
            this.myMessage.setOnClickListener(modelOnMessageMenuClickAndroidViewViewOnClickListener);
            this.myPhoto.setOnClickListener(modelOnPhotoMenuClickAndroidViewViewOnClickListener);
        }
        // Logout visibility follows the login flag: true gives VISIBLE, false or a missing value
        // gives GONE.
        if ((dirtyFlags & 0x1cL) != 0) {

            this.logout.setVisibility(modelIsLoginViewVISIBLEViewGONE);
        }
        // TextViewBindingAdapter.setText skips the write when the text is unchanged, so repeated
        // passes do not reset the view needlessly.
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelUserNameGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelUserPhoneGet);
        }
    }
    @NonNull
    public static FragmentMainSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent; the next overload lets a caller supply
        // its own for custom adapters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMainSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates this binding for it, optionally
        // attaching it to root.
        return (FragmentMainSettingsBinding)DataBindingUtil.<FragmentMainSettingsBinding>inflate(inflater, R.layout.fragment_main_settings, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMainSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMainSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and not attached, then goes through bind, so the layout tag
        // check below still applies.
        return bind(inflater.inflate(R.layout.fragment_main_settings, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMainSettingsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMainSettingsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout root carries a layout tag naming this layout; any other view, including a
        // root from a different layout, is rejected with a RuntimeException.
        if (!"layout/fragment_main_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMainSettingsBinding(bindingComponent, view);
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private SettingsViewModel value;
        /**
         * Returns null for a null model, so executeBindings installs no listener instead of one
         * with nothing to call.
         */
        public OnClickListenerImpl setValue(SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the model last given to setValue; the same pattern
            // holds for the five listener classes below, each calling one handler.
            this.value.onClickLogout(arg0) ;
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private SettingsViewModel value;
        public OnClickListenerImpl1 setValue(SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Invoked for clicks on the avatar image.
            this.value.onAvatarClick(arg0) ;
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private SettingsViewModel value;
        public OnClickListenerImpl2 setValue(SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Bound to the name text view, so tapping the user name triggers this handler.
            this.value.onEditProfileClick(arg0) ;
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private SettingsViewModel value;
        public OnClickListenerImpl3 setValue(SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Bound to the myDevice text view.
            this.value.onMyDevicesMenuClick(arg0) ;
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private SettingsViewModel value;
        public OnClickListenerImpl4 setValue(SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Bound to the myMessage text view.
            this.value.onMessageMenuClick(arg0) ;
        }
    }
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private SettingsViewModel value;
        public OnClickListenerImpl5 setValue(SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Bound to the myPhoto text view.
            this.value.onPhotoMenuClick(arg0) ;
        }
    }
}
