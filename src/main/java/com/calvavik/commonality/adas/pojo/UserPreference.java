/*
 * Keeps the logged-in user's profile, session token and a few checkout values in one process-wide
 * enum instance, each cached in a field and mirrored into a SharedPreferences file chosen per
 * user. One of init, onAutoLogin or initAsDemo must run first, because they open mPref and most
 * other methods use it without a null check. init copies a server login result into a local User
 * and writes it out, onAutoLogin rebuilds the cache from an existing file, and destroySession
 * wipes the session and profile keys. Several getters read the file lazily when their cached field
 * is null, while setters update both the cache and the file.
 */
package com.calvavik.commonality.adas.pojo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.http.javaversion.service.viewdata.LoginResult;

/**
 * 将用户登陆后的状态存储在配置文件中
 */
public enum UserPreference {
	INSTANCE;

	private static final String TAG="UserPref";

	private static final String KEY_SESSION="session";
	private static final String KEY_UESR_ID="user_id";
	private static final String KEY_UESR_TRUE_NAME="user_name";
	private static final String KEY_UESR_AVATAR="user_avatar";
	private static final String KEY_UESR_SEX="user_sex";
	private static final String KEY_UESR_BIRTHDAY="user_birthday";
	private static final String KEY_UESR_EMAIL="user_email";
	private static final String KEY_UESR_EMAIL_BIND="user_is_email_bound";
	private static final String KEY_UESR_PHONE="user_phone";
	private static final String KEY_UESR_PHONE_BIND="user_is_phone_bound";
	private static final String KEY_UESR_INVITER_ID="user_inviter_id";
	private static final String KEY_UESR_LEVEL="user_level";
	private static final String KEY_USER_INVITER_NAME="user_inviter_name";

	private static final String KEY_AVATAR_LOCAL_PATH = "avatar_local_path";


	/**
	 * Opened by init, onAutoLogin or initAsDemo; for real users the file name is "user_" plus the
	 * id, so user 42 reads and writes user_42 and each account keeps separate values.
	 */
	private SharedPreferences mPref;
	/**
	 * Null means either not yet read from the file or cleared by destroySession.
	 */
	private String mSession;
	private User mUser;

	private static final String KEY_CURRENT_ORDER_ID="user_current_order_id";

	private static final String KEY_SHOPPING_CART_UPDATED="KEY_SHOPPING_CART_UPDATED";

	private String mCurrentPayOrderSn;

	/**
	 * Boxed so that null can mean "not yet read from the file", unlike a primitive boolean.
	 */
	private Boolean mShoppingCartUpdated;

	private static final String KEY_CURRENT_PAY_SN="KEY_CURRENT_PAY_SN";

    private String mCurrentPaySn;

	/**
	 * Login, save the session of the login result
	 */
	public void init( Context context, LoginResult loginResult) {
		Log.i(TAG,"init user = "+loginResult.getUser());
		// The id picks the preferences file, so it is read before anything is written; every later
		// put in this method goes to that user's file.
		long userId=loginResult.getUser().getId();
		mPref=context.getSharedPreferences("user_"+userId,Context.MODE_PRIVATE);
		// Clears the checkout caches so values from a previously opened file are not served; the
		// getters re-read them lazily from the new file.
		mCurrentPayOrderSn=null;
		mShoppingCartUpdated=null;
		mCurrentPaySn=null;
		com.http.javaversion.pojo.User user=loginResult.getUser();
		mUser=new User();
		mUser.setId(userId);
		mUser.setTrueName(user.getTrueName());
		mUser.setAvatar(user.getAvatarSn());
		mUser.setSex(user.getSex());
		mUser.setBirthday(user.getBirthday());
		mUser.setEmail(user.getEmail());
		mUser.setEmailBound(user.isEmailBound());
		mUser.setPhone(user.getPhone());
		mUser.setPhoneBound(user.isPhoneBound());
		mUser.setInviterId(user.getInviterId());
		mUser.setInviterName(user.getInviterName());
		// Levels are matched by constant name between the two enum types, so each server level
		// needs a User.Level constant of the same name or valueOf throws IllegalArgumentException.
		mUser.setLevel(User.Level.valueOf(user.getLevel().name()));
		setCurrentUser(mUser);
		setSession(loginResult.getSession());
	}

	/**
	 * Restores state from the file of a previously logged-in user; if no id is stored, loadUser
	 * returns early and mUser is left as it was.
	 */
	public void onAutoLogin(Context context, long userId){
		Log.i(TAG,"onAutoLogin user id= "+ userId);
		mPref=context.getSharedPreferences("user_"+userId,Context.MODE_PRIVATE);
		loadUser();
		// Called only for its side effect of filling mSession from the file when it is not already
		// cached.
		getSession();
		if(mSession == null || mUser ==null){
			Log.e(TAG,"init AUTOLOGIN ERROR session="+mSession+",user="+mUser);
		}else{
			Log.i(TAG,"init AUTOLOGIN OK session="+mSession+",user="+mUser);
		}
	}

	/**
	 * The int ids 0 to 2 are what gets stored under the sex key and passed to setSex.
	 */
	public enum Sex {

		SECRET(0,"保密"),
		MALE(1, "男"),
		FEMALE(2, "女");

		int id;
		String description;

		Sex(int id, String description){
			this.id = id;
			this.description = description;
		}

		public int getId(){
			return id;
		}

		public String getDescription(){
			return description;
		}

		/**
		 * Matches the id against each constant in turn; an unknown id such as 5 returns an empty
		 * string and logs an error instead of throwing.
		 */
		public static String getDescription(int sexId){
			String description;
			if(sexId == SECRET.id){
				description = SECRET.description;
			} else if (sexId == MALE.id) {
				description = MALE.description;
			} else if (sexId == FEMALE.id) {
				description = FEMALE.description;
			} else {
				description = "";
				Log.e("Sex","sexId is out of range,please check [sexId = "+sexId+"]");
			}
			return description;
		}

	}

	/**
	 * Writes all profile fields in one editor batch; apply saves asynchronously. Level is stored
	 * as its ordinal, which loadUser maps back, so the order of User.Level constants must stay
	 * stable.
	 */
	private void setCurrentUser(User user){
		SharedPreferences.Editor editor=mPref.edit();
		editor.putLong(KEY_UESR_ID,user.getId());
		editor.putString(KEY_UESR_TRUE_NAME,user.getTrueName());
		editor.putString(KEY_UESR_AVATAR,user.getAvatar());
		editor.putInt(KEY_UESR_SEX,user.getSex());
		editor.putString(KEY_UESR_BIRTHDAY,user.getBirthday());
		editor.putString(KEY_UESR_EMAIL,user.getEmail());
		editor.putBoolean(KEY_UESR_EMAIL_BIND,user.isEmailBound());
		editor.putString(KEY_UESR_PHONE,user.getPhone());
		editor.putBoolean(KEY_UESR_PHONE_BIND,user.isPhoneBound());
		editor.putLong(KEY_UESR_INVITER_ID,user.getInviterId());
		editor.putInt(KEY_UESR_LEVEL,user.getLevel().ordinal());
		editor.putString(KEY_USER_INVITER_NAME,user.getInviterName());
		editor.apply();
	}

	public String getSession() {
		if (mSession==null && mPref!=null) {
			mSession = mPref.getString(KEY_SESSION, null);
		}
		return mSession;
	}

	/**
	 * Needs mPref to be open already; the cache is set first, so getSession sees the new value
	 * even before the asynchronous write completes.
	 */
	public void setSession(String session) {
		this.mSession = session;
		SharedPreferences.Editor editor=mPref.edit();
		editor.putString(KEY_SESSION,session);
		editor.apply();
	}

	public void destroySession() {
		this.mSession = null;
		this.mUser=null;
		// commit writes synchronously, so the profile and session keys are already gone from the
		// file when this returns.
		SharedPreferences.Editor editor=mPref.edit();
		editor.remove(KEY_SESSION);
		editor.remove(KEY_UESR_ID);
		editor.remove(KEY_UESR_TRUE_NAME);
		editor.remove(KEY_UESR_AVATAR);
		editor.remove(KEY_UESR_SEX);
		editor.remove(KEY_UESR_BIRTHDAY);
		editor.remove(KEY_UESR_EMAIL);
		editor.remove(KEY_UESR_EMAIL_BIND);
		editor.remove(KEY_UESR_PHONE);
		editor.remove(KEY_UESR_PHONE_BIND);
		editor.remove(KEY_UESR_INVITER_ID);
		editor.remove(KEY_UESR_LEVEL);
		editor.remove(KEY_USER_INVITER_NAME);
		editor.commit();
	}

	public User getCurrentUser() {
		// Loads from the file only when nothing is cached and an id key exists; otherwise a null
		// mUser is returned as is.
		if(mUser==null && mPref!=null && mPref.contains(KEY_UESR_ID)){
			loadUser();
		}
		return mUser;
	}

	public String getAvatarLocalPath() {
		return mPref.getString(KEY_AVATAR_LOCAL_PATH,null);
	}

	public void setAvatarLocalPath(String avatarLocalPath) {
		SharedPreferences.Editor editor=mPref.edit();
		editor.putString(KEY_AVATAR_LOCAL_PATH,avatarLocalPath);
		editor.apply();
	}

	public void cleanAvatarLocalPath() {
		SharedPreferences.Editor editor=mPref.edit();
		editor.remove(KEY_AVATAR_LOCAL_PATH);
		editor.apply();
	}

	/**
	 * Like the other setters below, writes the file and then changes the cached User, so a user
	 * must already be loaded or created.
	 */
	public void setTrueName(String newName){
		SharedPreferences.Editor editor=mPref.edit();
		editor.putString(KEY_UESR_TRUE_NAME, newName);
		editor.apply();
		mUser.setTrueName(newName);
	}

	public void setAvatarSn(String avatarSn){
		SharedPreferences.Editor editor=mPref.edit();
		editor.putString(KEY_UESR_AVATAR, avatarSn);
		editor.apply();
		mUser.setAvatar(avatarSn);
	}

	public String getName(){
		return getCurrentUser().getTrueName();
	}

	public void setBirthday(String birthday) {
		SharedPreferences.Editor editor=mPref.edit();
		editor.putString(KEY_UESR_BIRTHDAY, birthday);
		editor.apply();
		mUser.setBirthday(birthday);
	}

	public String getBirthday() {
		return getCurrentUser().getBirthday();
	}

	public void setTelephone(String telephone){
		SharedPreferences.Editor editor=mPref.edit();
		editor.putString(KEY_UESR_PHONE, telephone);
		editor.apply();
		mUser.setPhone(telephone);
	}

	public String getPhone(){
		return getCurrentUser().getPhone();
	}

	public long getUserId(){
		return getCurrentUser().getId();
	}

	public void setSex(int sex) {
		// Accepts only the range SECRET..FEMALE, i.e. 0 to 2; a value of 3 is logged and ignored,
		// leaving both file and cache unchanged.
		if(sex<Sex.SECRET.getId() || sex>Sex.FEMALE.getId()){
			Log.e(TAG,"params err in set Sex [sex = "+sex+"]");
			return;
		}
		SharedPreferences.Editor editor=mPref.edit();
		editor.putInt(KEY_UESR_SEX,sex);
		editor.apply();
		mUser.setSex(sex);
	}

	public int getSex(){
		return getCurrentUser().getSex();
	}

	public long getInviterId(){
		return getCurrentUser().getInviterId();
	}

	public String getInviterName(){
		return getCurrentUser().getInviterName();
	}

	private void loadUser(){
		// An id of 0, which is also the default for a missing key, is treated as no stored user.
		long userId=mPref.getLong(KEY_UESR_ID,0);
		if(userId==0){
			Log.w(TAG,"warn load user id="+userId);
			return;
		}
		mUser=new User();
		mUser.setId(userId);
		mUser.setTrueName(mPref.getString(KEY_UESR_TRUE_NAME,null));
		mUser.setAvatar(mPref.getString(KEY_UESR_AVATAR,null));
		// Missing keys fall back to defaults: sex FEMALE (id 2), booleans false, inviter id 0,
		// strings null.
		mUser.setSex(mPref.getInt(KEY_UESR_SEX,Sex.FEMALE.getId()));
		mUser.setBirthday(mPref.getString(KEY_UESR_BIRTHDAY,null));
		mUser.setEmail(mPref.getString(KEY_UESR_EMAIL,null));
		mUser.setEmailBound(mPref.getBoolean(KEY_UESR_EMAIL_BIND,false));
		mUser.setPhone(mPref.getString(KEY_UESR_PHONE,null));
		mUser.setPhoneBound(mPref.getBoolean(KEY_UESR_PHONE_BIND,false));
		mUser.setInviterId(mPref.getLong(KEY_UESR_INVITER_ID,0));
		mUser.setInviterName(mPref.getString(KEY_USER_INVITER_NAME,null));
		// The -1 default matches no ordinal, so a missing or unknown level is logged and setLevel
		// is not called.
		int level=mPref.getInt(KEY_UESR_LEVEL,-1);
		if(level==User.Level.SILVER.ordinal()){
			mUser.setLevel(User.Level.SILVER);
		}else if(level==User.Level.GOLD.ordinal()){
			mUser.setLevel(User.Level.GOLD);
		}else if(level==User.Level.DIAMOND.ordinal()){
			mUser.setLevel(User.Level.DIAMOND);
		}else{
			Log.e(TAG,"unknown user level="+level);
		}
	}

	public void initAsDemo(Context context){
		// Uses its own file so demo data never lands in a real account's file; the session below
		// is held only in memory and is not written.
		mPref=context.getSharedPreferences("demo_user",Context.MODE_PRIVATE);
		mUser=new User();
		mUser.setId(1);
		mUser.setLevel(User.Level.SILVER);
		mUser.setInviterId(1);
		mUser.setPhoneBound(true);
		mUser.setPhone("10000000000");
		mUser.setEmail("demo@mail.example");
		mUser.setEmailBound(true);
		mUser.setAvatar("demo_avatar.png");
		mUser.setBirthday("1998-10-10");
		mUser.setSex(Sex.SECRET.getId());
		mUser.setTrueName("测试用户1");
		mUser.setInviterName("打令");
		setCurrentUser(mUser);
		mSession="session_demo_string";
	}

	public String getCurrentPayOrderSn() {
		if(mCurrentPayOrderSn==null){
			// Read from the file only while the cache is null, so a stored null keeps being
			// re-read on each call.
			mCurrentPayOrderSn=mPref.getString(KEY_CURRENT_ORDER_ID,null);
		}
		return mCurrentPayOrderSn;
	}

	public void removeCurrentPayOrderSn() {
		this.mCurrentPayOrderSn = null;
		SharedPreferences.Editor editor=mPref.edit();
		editor.remove(KEY_CURRENT_ORDER_ID);
		editor.apply();
	}

	public void setCurrentPayOrderSn(String paySn) {
		// Compares references, so only the very same String object already cached skips the write.
		if (this.mCurrentPayOrderSn == paySn) {
			return;
		}
		this.mCurrentPayOrderSn = paySn;
		SharedPreferences.Editor editor=mPref.edit();
		editor.putString(KEY_CURRENT_ORDER_ID,mCurrentPayOrderSn);
		editor.apply();
	}

	public boolean isShoppingCartNeedUpdated() {
		if (mShoppingCartUpdated==null) {
			mShoppingCartUpdated=mPref.getBoolean(KEY_SHOPPING_CART_UPDATED, false);
		}
		return mShoppingCartUpdated;
	}

	public void setShoppingCartUpdated(boolean updated) {
		this.mShoppingCartUpdated = updated;
		SharedPreferences.Editor editor=mPref.edit();
		editor.putBoolean(KEY_SHOPPING_CART_UPDATED,updated);
		editor.apply();
	}

	public String getCurrentPaySn() {
		if (mCurrentPaySn == null) {
			mCurrentPaySn = mPref.getString(KEY_CURRENT_PAY_SN, null);
		}
		return mCurrentPaySn;
	}

	public void removeCurrentPaySn() {
		this.mCurrentPaySn = null;
		SharedPreferences.Editor editor = mPref.edit();
		editor.remove(KEY_CURRENT_PAY_SN);
		editor.apply();
	}

	/**
	 * A null argument is ignored rather than stored, so clearing goes through removeCurrentPaySn;
	 * an equal string also skips the write.
	 */
	public void setCurrentPaySn(String sn) {
		if (sn == null || sn.equals(mCurrentPaySn)) {
			return;
		}
		this.mCurrentPaySn = sn;
		SharedPreferences.Editor editor=mPref.edit();
		editor.putString(KEY_CURRENT_PAY_SN, mCurrentPaySn);
		editor.apply();
	}
}
