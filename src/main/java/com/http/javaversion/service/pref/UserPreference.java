/*
 * Keeps the signed-in user's session, profile, pay markers and cart flag in one process-wide enum
 * instance, backed by a SharedPreferences file chosen per user. init, onAutoLogin or initAsDemo
 * must run first, because they are what open mPref, and several methods below use mPref without
 * checking it. Reads are cached in fields and filled lazily from the file on first access. Setters
 * update the field and write through with apply, which saves in the background; destroySession is
 * the one that uses commit. Profile setters change both the file and the User object returned by
 * getCurrentUser, keeping the two in step.
 */
package com.http.javaversion.service.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.http.javaversion.pojo.User;
import com.http.javaversion.service.viewdata.LoginResult;
import com.calvavik.cm360s.core.ConstsDef;

/**
 * The single constant INSTANCE makes this a JVM-created singleton, so all state below is shared by
 * every caller for the life of the process.
 */
public enum UserPreference {
    INSTANCE;

    private static final String TAG = "UserPref";

    /**
     * Per-user preferences file; it stays null until one of the init methods runs.
     */
    private SharedPreferences mPref;

    private String mSession;
    private User mUser;

    /**
     * Cached pay sn where 0 means not yet loaded, so getCurrentPaySn rereads the file while it is
     * 0.
     */
    private long mCurrentPaySn = 0;
    private String mCurrentPayOrderSn;
    /**
     * A Boolean rather than a boolean, so that null can mark that the flag has not yet been read
     * from the file.
     */
    private Boolean mShoppingCartUpdated;

    /**
     * Opens the file named user_ plus the login result's user id, so each account keeps separate
     * data. mPref must be assigned before setSession and setCurrentUser, because both write into
     * it.
     */
    public void init(Context context, LoginResult rst) {
        Log.i(TAG, "init user = " + rst.getUser());
        mPref = context.getSharedPreferences("user_" + rst.getUser().getId(), Context.MODE_PRIVATE);
        // Clears the pay and cart caches so that their getters reload from the newly opened user's
        // file instead of returning the previous user's values.
        mCurrentPaySn = 0;
        mCurrentPayOrderSn = null;
        mShoppingCartUpdated = null;
        setSession(rst.getSession());
        setCurrentUser(rst.getUser());
        mUser = rst.getUser();
    }

    /**
     * Restores an earlier login from the user id alone: it opens that user's file, reloads profile
     * and session from it, and then only logs whether both were found.
     */
    public void onAutoLogin(Context context, long userId) {
        Log.i(TAG, "onAutoLogin user id= " + userId);
        mPref = context.getSharedPreferences("user_" + userId, Context.MODE_PRIVATE);
        loadUser();
        // Called for its effect of filling mSession from the file; it reads the file only if
        // mSession is still null.
        getSession();
        if (mSession == null || mUser == null) {
            Log.e(TAG, "init AUTOLOGIN ERROR hasSession=" + (mSession != null) + ",user=" + mUser);
        } else {
            Log.i(TAG, "init AUTOLOGIN OK hasSession=" + (mSession != null) + ",user=" + mUser);
        }
    }

    /**
     * These key strings are the on-disk names of saved values, so changing one leaves data saved
     * earlier unreadable under the new key.
     */
    private static final String KEY_UESR_ID = "user_id";
    private static final String KEY_UESR_TRUE_NAME = "user_name";
    private static final String KEY_UESR_AVATAR_SN = "user_avatar_sn";
    private static final String KEY_UESR_SEX = "user_sex";
    private static final String KEY_UESR_BIRTHDAY = "user_birthday";
    private static final String KEY_UESR_PHONE = "user_phone";
    private static final String KEY_UESR_EMAIL = "user_email";
    private static final String KEY_UESR_EMAIL_BIND = "user_is_email_bound";
    private static final String KEY_UESR_PHONE_BIND = "user_is_phone_bound";
    private static final String KEY_UESR_INVITER_ID = "user_inviter_id";
    private static final String KEY_UESR_INVITER_NAME = "user_inviter_name";
    private static final String KEY_UESR_LEVEL = "user_level";

    /**
     * Writes every profile field in a single editor batch. Level is stored as its enum ordinal, so
     * reordering User.Level changes how loadUser maps saved values, and a null level throws
     * NullPointerException here.
     */
    private void setCurrentUser(User user) {

        SharedPreferences.Editor editor = mPref.edit();

        editor.putLong(KEY_UESR_ID, user.getId());
        editor.putString(KEY_UESR_TRUE_NAME, user.getTrueName());
        editor.putString(KEY_UESR_AVATAR_SN, user.getAvatarSn());
        editor.putInt(KEY_UESR_SEX, user.getSex());
        editor.putString(KEY_UESR_BIRTHDAY, user.getBirthday());
        editor.putString(KEY_UESR_EMAIL, user.getEmail());
        editor.putBoolean(KEY_UESR_EMAIL_BIND, user.isEmailBound());
        editor.putString(KEY_UESR_PHONE, user.getPhone());
        editor.putBoolean(KEY_UESR_PHONE_BIND, user.isPhoneBound());
        editor.putLong(KEY_UESR_INVITER_ID, user.getInviterId());
        editor.putInt(KEY_UESR_LEVEL, user.getLevel().ordinal());
        editor.putString(KEY_UESR_INVITER_NAME, user.getInviterName());

        editor.apply();
    }

    private static final String KEY_SESSION = "session";

    /**
     * Returns the cached session and falls back to the file once. It returns null if neither holds
     * a session or if mPref is not open.
     */
    public String getSession() {
        if (mSession == null && mPref != null) {
            mSession = mPref.getString(KEY_SESSION, null);
        }
        return mSession;
    }

    public void setSession(String session) {
        mSession = session;
        // With no file open, the session is kept only in memory and is lost when the process ends.
        if(mPref != null) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(KEY_SESSION, session);
            editor.apply();
        } else {
            Log.i(TAG,"setSession mPref is null");
        }
    }

    /**
     * Logs out by clearing the cached session and removing the session key and all profile keys
     * from the file; the avatar path, pay and cart keys stay. commit writes synchronously, so the
     * removal is on disk before this returns. mUser is not cleared here, so getCurrentUser still
     * returns the cached object.
     */
    public void destroySession() {
        mSession = null;
        if(mPref != null) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.remove(KEY_SESSION);
            editor.remove(KEY_UESR_ID);
            editor.remove(KEY_UESR_TRUE_NAME);
            editor.remove(KEY_UESR_AVATAR_SN);
            editor.remove(KEY_UESR_SEX);
            editor.remove(KEY_UESR_BIRTHDAY);
            editor.remove(KEY_UESR_EMAIL);
            editor.remove(KEY_UESR_EMAIL_BIND);
            editor.remove(KEY_UESR_PHONE);
            editor.remove(KEY_UESR_PHONE_BIND);
            editor.remove(KEY_UESR_INVITER_ID);
            editor.remove(KEY_UESR_LEVEL);
            editor.remove(KEY_UESR_INVITER_NAME);
            editor.commit();
        }else{
            Log.i(TAG,"destroySession mPref is null");
        }
    }

    /**
     * Loads from the file only when nothing is cached. It returns null if no file is open or if
     * the stored id is missing or 0.
     */
    public User getCurrentUser() {
        if (mUser == null && mPref != null) {
            loadUser();
        }
        return mUser;
    }

    /**
     * Like the other profile getters below, this dereferences the result of getCurrentUser
     * directly, so a loaded user is a precondition.
     */
    public String getAvatarSn() {
        // TODO 为什么不直接返回mUser.avatarsn
        return getCurrentUser().getAvatarSn();
    }

    /**
     * Writes the file first, then updates the cached User so that both hold the same value.
     */
    public void setAvatarSn(String avatarsn) {
        if(mPref != null) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(KEY_UESR_AVATAR_SN, avatarsn);
            editor.apply();
        }else{
            Log.i(TAG,"setAvatarSn mPref is null");
        }
        // TODO 不需要判断当前user是否为空吗
        getCurrentUser().setAvatarSn(avatarsn);
    }

    private static final String KEY_AVATAR_LOCAL_PATH = "avatar_local_path";

    /**
     * Not cached in memory; it reads straight from mPref, which must already be open.
     */
    public String getAvatarLocalPath() {
        return mPref.getString(KEY_AVATAR_LOCAL_PATH, null);
    }

    public void setAvatarLocalPath(String path) {
        if(mPref != null) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(KEY_AVATAR_LOCAL_PATH, path);
            editor.apply();
        } else{
            Log.i(TAG,"setAvatarLocalPath mPref is null");
        }
    }

    /**
     * Removes only the path key; the avatar sn under its own key is left in place.
     */
    public void cleanAvatarLocalPath() {
        if(mPref != null) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.remove(KEY_AVATAR_LOCAL_PATH);
            editor.apply();
        } else{
            Log.i(TAG,"cleanAvatarLocalPath mPref is null");
        }
    }

    /**
     * Follows the same write-through pattern as setAvatarSn: the file first, then the cached User.
     */
    public void setTrueName(String trueName) {
        if(mPref != null) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(KEY_UESR_TRUE_NAME, trueName);
            editor.apply();
        }else{
            Log.i(TAG,"setTrueName mPref is null");
        }

        // TODO 不需要判断当前user是否为空吗
        getCurrentUser().setTrueName(trueName);
    }

    public String getTrueName() {
        return getCurrentUser().getTrueName();
    }

    public void setBirthday(String birthday) {
        if(mPref != null) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(KEY_UESR_BIRTHDAY, birthday);
            editor.apply();
        }else{
            Log.i(TAG,"setBirthday mPref is null");
        }

        // TODO 不需要判断当前user是否为空吗
        getCurrentUser().setBirthday(birthday);
    }

    public String getBirthday() {
        return getCurrentUser().getBirthday();
    }

    public void setTelephone(String telephone) {
        if(mPref != null) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(KEY_UESR_PHONE, telephone);
            editor.apply();
        }else{
            Log.i(TAG,"setTelephone mPref is null");
        }

        // TODO 不需要判断当前user是否为空吗
        getCurrentUser().setPhone(telephone);
    }

    public String getTelephone() {
        return getCurrentUser().getPhone();
    }

    /**
     * Returns the id from the cached User, not from the file.
     */
    public long getUserId() {
        return getCurrentUser().getId();
    }

    public void setSex(int sex) {
        // Accepts only values from the SECRET id up to the FEMALE id inclusive. Anything else is
        // logged and ignored, leaving both the file and the User unchanged.
        if (sex >= ConstsDef.Sex.SECRET.getId() && sex
                <= ConstsDef.Sex.FEMALE.getId()) {
            if(mPref != null){
                SharedPreferences.Editor editor = mPref.edit();
                editor.putInt(KEY_UESR_SEX, sex);
                editor.apply();
            }else{
                Log.i(TAG,"setSex mPref is null");
            }
            getCurrentUser().setSex(sex);
        } else {
            Log.e(TAG, "params err in set Sex [sex = " + sex + "]");
        }
    }

    public int getSex() {
        return getCurrentUser().getSex();
    }

    public long getInviterId() {
        return getCurrentUser().getInviterId();
    }

    public String getInviterName() {
        return getCurrentUser().getInviterName();
    }

    private void loadUser() {
        // A missing id reads as the default 0, which is treated as no saved user: the method
        // returns and mUser keeps its previous value.
        long userId = mPref.getLong(KEY_UESR_ID, 0);
        if (userId == 0) {
            Log.e(TAG, "ERROR load user id=" + userId);
            return;
        }
        
        mUser = new User();
        mUser.setId(userId);

        mUser.setTrueName(mPref.getString(KEY_UESR_TRUE_NAME, null));
        mUser.setAvatarSn(mPref.getString(KEY_UESR_AVATAR_SN, null));
        // A missing sex falls back to the FEMALE id.
        mUser.setSex(mPref.getInt(KEY_UESR_SEX, ConstsDef.Sex.FEMALE.getId()));
        mUser.setBirthday(mPref.getString(KEY_UESR_BIRTHDAY, null));
        mUser.setEmail(mPref.getString(KEY_UESR_EMAIL, null));
        mUser.setEmailBound(mPref.getBoolean(KEY_UESR_EMAIL_BIND, false));
        mUser.setPhone(mPref.getString(KEY_UESR_PHONE, null));
        mUser.setPhoneBound(mPref.getBoolean(KEY_UESR_PHONE_BIND, false));
        mUser.setInviterId(mPref.getLong(KEY_UESR_INVITER_ID, 0));
        mUser.setInviterName(mPref.getString(KEY_UESR_INVITER_NAME, null));
        // -1 marks a missing level. The stored ordinal is compared with only three levels; any
        // other value, including -1, logs an error and leaves the new User's level unset.
        int level = mPref.getInt(KEY_UESR_LEVEL, -1);
        if (level == User.Level.SILVER.ordinal()) {
            mUser.setLevel(User.Level.SILVER);
        } else if (level == User.Level.GOLD.ordinal()) {
            mUser.setLevel(User.Level.GOLD);
        } else if (level == User.Level.DIAMOND.ordinal()) {
            mUser.setLevel(User.Level.DIAMOND);
        }else{
            Log.e(TAG, "unknown user level=" + level);
        }
    }
    
    /**
     * Switches to a separate demo_user file and persists a fixed sample profile through
     * setCurrentUser. The session is assigned to the field directly rather than through
     * setSession, so it is not written to the file and getSession returns it from memory. The pay
     * and cart caches are not reset here.
     */
    public void initAsDemo(Context context) {
        mPref = context.getSharedPreferences("demo_user", Context.MODE_PRIVATE);

        mUser = new User();
        mUser.setId(1);
        mUser.setLevel(User.Level.SILVER);
        mUser.setInviterId(1);
        mUser.setPhoneBound(true);
        mUser.setPhone("18987654321");
        mUser.setEmail("abc@abc.com");
        mUser.setEmailBound(true);
        mUser.setAvatarSn("demoavatar");
        mUser.setBirthday("1998-10-10");
        mUser.setSex(0);
        mUser.setTrueName("测试用户1");
        mUser.setInviterName("打令");
        setCurrentUser(mUser);
        mSession = "session_demo_string";
    }

    private static final String KEY_CURRENT_ORDER_ID = "user_current_order_id";

    /**
     * null means not yet loaded, so while no order sn is stored, each call reads the file again.
     */
    public String getCurrentPayOrderSn() {
        if(mCurrentPayOrderSn == null){
            mCurrentPayOrderSn = mPref.getString(KEY_CURRENT_ORDER_ID, null);
        }
        return mCurrentPayOrderSn;
    }

    /**
     * Clears both the cache and the file; the explicit return has no effect.
     */
    public void removeCurrentPayOrderSn() {
        mCurrentPayOrderSn = null;
        SharedPreferences.Editor editor = mPref.edit();
        editor.remove(KEY_CURRENT_ORDER_ID);
        editor.apply();
        return;
    }

    public void setCurrentPayOrderSn(String currentPayOrderSn) {
        // Compares references, not string contents. Passing the same instance skips the write,
        // while an equal string in a new object still writes.
        if(mCurrentPayOrderSn != currentPayOrderSn) {
            this.mCurrentPayOrderSn = currentPayOrderSn;
            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(KEY_CURRENT_ORDER_ID, mCurrentPayOrderSn);
            editor.apply();
        }
    }
    
    private final static String KEY_SHOPPING_CART_UPDATED = "KEY_SHOPPING_CART_UPDATED";
    /**
     * Reads the file once, defaulting to false, and then serves the cached value until
     * setShoppingCartUpdated changes it.
     */
    public boolean isShoppingCartNeedUpdated() {
        if(mShoppingCartUpdated == null){
            mShoppingCartUpdated = mPref.getBoolean(KEY_SHOPPING_CART_UPDATED, false);
        }
        return mShoppingCartUpdated;
    }
    
    public void setShoppingCartUpdated(boolean updated){
        mShoppingCartUpdated = updated;
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(KEY_SHOPPING_CART_UPDATED, updated);
        editor.apply();
    }

    private final static String KEY_CURRENT_PAY_SN = "KEY_CURRENT_PAY_SN";
    public long getCurrentPaySn() {
        // 0 means both not cached and no pay sn. For example, after removeCurrentPaySn the field
        // is 0, so the next call reads the file and gets the default 0 again.
        if(mCurrentPaySn == 0){
            mCurrentPaySn = mPref.getLong(KEY_CURRENT_PAY_SN, 0);
        }
        return mCurrentPaySn;
    }

    public void removeCurrentPaySn() {
        mCurrentPaySn = 0;
        SharedPreferences.Editor editor = mPref.edit();
        editor.remove(KEY_CURRENT_PAY_SN);
        editor.apply();
        return;
    }

    public void setCurrentPaySn(long currentPaySn) {
        // Compares with the cached field only. With the cache at 0, setCurrentPaySn(0) writes
        // nothing; removeCurrentPaySn is the call that deletes the stored key.
        if(mCurrentPaySn != currentPaySn) {
            this.mCurrentPaySn = currentPaySn;
            SharedPreferences.Editor editor = mPref.edit();
            editor.putLong(KEY_CURRENT_PAY_SN, mCurrentPaySn);
            editor.apply();
        }
    }
}
