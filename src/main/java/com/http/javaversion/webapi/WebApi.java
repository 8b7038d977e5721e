/*
 * Builds the absolute addresses of every server endpoint the app calls, as plain strings. A few
 * constants are fixed when the class loads, from the literal HOST. Most addresses come from static
 * getters instead. Each getter joins a host, read from HttpPreference.INSTANCE on every call and
 * not kept here, with a fixed path, so a host change applies to the next call. Five hosts are
 * used: login, store, avatar upload or download, live and front (device and event). A few helpers
 * add what plain concatenation cannot: a sized avatar query, a resized image Uri and a query
 * string built from a map. The class keeps no mutable state, so its methods can be called in any
 * order.
 */
package com.http.javaversion.webapi;

import android.net.Uri;
import android.util.Log;

import com.http.javaversion.service.pref.HttpPreference;
import com.utils.ContextHelper;

import java.util.HashMap;

/**
 * Only static members and no constructor logic, so callers use the class directly and never need
 * an instance.
 */
public class WebApi {

    /**
     * Log tag, used only by the null-url warning in getImageUriBySize.
     */
    private static final String TAG = "WebApi";

    /**
     * Ends in "/" so that appending "sso/" below forms a valid path. The getters work the other
     * way: each path starts with "/", so a host from HttpPreference that itself ended in "/" would
     * give "//" in the address.
     */
    public static final String HOST = "https://appinit.vendor.example/";

    /**
     * Has the same value as HOST and, like the ACCOUNT_ constants, is fixed at class load, so it
     * does not follow host changes made through HttpPreference.
     */
    public static final String API_BASE_URL       = HOST;
    private static final String SSO = "sso/";
    public static final String ACCOUNT_BASE         = HOST + SSO;
    public static final String ACCOUNT_INIT         = ACCOUNT_BASE + "Init";
    /**
     * Has the same "/sso/SendSms" path as getSendSmsUrl but on the fixed HOST, whereas the getter
     * uses the configurable login host.
     */
    public static final String ACCOUNT_SENDSMS      = ACCOUNT_BASE + "SendSms";
    public static final String ACCOUNT_USERINFO     = ACCOUNT_BASE + "UserInfo";

    /**
     * Uses the avatar download host. getDownloadAvatarUrl uses the upload host and adds no query.
     * String concatenation runs left to right, so the 64 + "x" + 64 part gives "64x64", not 128.
     * For memberId 1001 and a version of "2.3", the result is downloadHost +
     * "/sso/DownloadAvatar?member_id=1001&ver=2.3&pixel=64x64". No value is URL-encoded here.
     */
    public static String getUserAvatarUrl(long memberId) {
        return HttpPreference.INSTANCE.getAvatarDownloadHost() + "/sso/DownloadAvatar?member_id=" + memberId
                + "&ver=" + ContextHelper.INSTANCE.getVersion() + "&pixel=" + 64 + "x" + 64;
    }

    // Replaces the first ".jpg" in the url with the size-specific suffix
    public static Uri getImageUriBySize(String url , ImageSize size) {

        // Stays null when url is null, so callers must handle a null Uri in that case.
        Uri uri = null;

        if (url == null) {

            Log.w(TAG, "getImageUriBySize url is null");

        } else {

            // The pattern escapes the dot, so only a literal ".jpg" matches, and the match is
            // case-sensitive (".JPG" is left alone). A url with no ".jpg" is parsed unchanged. For
            // example, "a/p.jpg" with SMALL becomes "a/p_240.jpg". The suffixes hold no "$" or
            // "\", so replaceFirst inserts them literally. A null size throws only when url is
            // non-null.
            uri = Uri.parse(url.replaceFirst("\\.jpg", size.getSizeExt()));
        }

        return uri;
    }

    /**
     * Maps each size to the file suffix spliced into an image url by getImageUriBySize.
     */
    public enum ImageSize {

        /**
         * MEDIUM and LARGE hold the same "_360.jpg" suffix, so the two sizes produce identical
         * URLs.
         */
        SMALL("_240.jpg"), MEDIUM("_360.jpg"), LARGE("_360.jpg");

        private final String sizeExt;

        ImageSize(String sizeExt) {
            this.sizeExt = sizeExt;
        }

        public String getSizeExt() {
            return sizeExt;
        }
    }

    /**
     * This and the getters down to getUpdateUserInfoUrl use the login host and "/sso/" paths. Note
     * that the logout path is "LoginOut".
     */
    public static String getLoginUrl() {

        return HttpPreference.INSTANCE.getLoginHost() + "/sso/Login";
    }

    public static String getGuestLoginUrl() {

        return HttpPreference.INSTANCE.getLoginHost() + "/sso/GuestLogin";
    }

    public static String getRegisterUrl() {

        return HttpPreference.INSTANCE.getLoginHost() + "/sso/Register";
    }

    public static String getSendSmsUrl() {

        return HttpPreference.INSTANCE.getLoginHost() + "/sso/SendSms";
    }

    public static String getLoginSendSmsUrl() {

        return HttpPreference.INSTANCE.getLoginHost() + "/sso/LoginSendSms";
    }

    public static String getModifyBindMobileUrl() {

        return HttpPreference.INSTANCE.getLoginHost() + "/sso/ModifyBindMobile";
    }

    public static String getResetPasswordUrl() {

        return HttpPreference.INSTANCE.getLoginHost() + "/sso/ResetPwd";
    }

    public static String getUpdatePwdUrl() {

        return HttpPreference.INSTANCE.getLoginHost() + "/sso/UpdatePwd";
    }

    public static String getLogoutUrl() {

        return HttpPreference.INSTANCE.getLoginHost() + "/sso/LoginOut";
    }

    public static String getUpdateUserInfoUrl() {

        return HttpPreference.INSTANCE.getLoginHost() + "/sso/UpdateUserInfo";
    }

    /**
     * From here, most getters use the store host with "/store/" paths. The exceptions are the
     * error-log and payment getters and the avatar group further down.
     */
    public static String getStoreHomeUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/Home";
    }

    public static String getStorePromotionChangeUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/PromotionChange";
    }

    public static String getStoreBestSellChangeUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/BestSellChange";
    }

    public static String getGuessLikeChangeUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/GuessMore";
    }

    public static String getPresellUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/GroupBuy";
    }

    public static String getGroupbuyDetailUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/GroupBuyDetail";
    }

    public static String getGroupbuyRemindUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/SaleRemind";
    }

    public static String getSellPromotionUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/Activity";
    }

    public static String getSellPromotionDetailUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/ActivityDetail";
    }

    public static String getNewsDetailUrl() {
        return HttpPreference.INSTANCE.getStoreHost() + "/store/NewsDetail";
    }

    public static String getNewsUrl() {
        return HttpPreference.INSTANCE.getStoreHost() + "/store/News";
    }

    /**
     * Posts to an "/sso/" path but on the avatar upload host, not the login host.
     */
    public static String getUploadServiceErrorLogUrl() {
        return HttpPreference.INSTANCE.getAvatarUploadHost() + "/sso/UploadErrLog";
    }

    public static String getGoodsFreightUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/FreightCalc";
    }

    public static String getShoppingCartFreightUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/CartFreightCalc";
    }

    /**
     * The four payment getters keep the store host but use "/payment/" paths rather than
     * "/store/".
     */
    public static String getPaymentListUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/payment/PayModeList";
    }

    public static String getPaymentStateUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/payment/CheckState";
    }

    public static String getWechatPayParamsUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/payment/Wxpay";
    }

    public static String getAliPayParamsUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/payment/Alipay";
    }

    /**
     * The path is "/store/SearchHot" despite the method name.
     */
    public static String getSearchHostListUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/SearchHot";
    }

    public static String getSearchGoodsUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/Search";
    }
    
    public static String getSearchStoreUrl() {
        
        return HttpPreference.INSTANCE.getStoreHost() + "/store/SearchStore";
    }

    /**
     * Goods detail is served by the "PromotionDetail" path.
     */
    public static String getGoodsDetailUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/PromotionDetail";
    }

    public static String getGoodsOptionsUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/GoodsCommons";
    }

    public static String getShoppingCartListUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/CartList";
    }

    public static String getAddToCartUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/CartAdd";
    }

    public static String getDelFromCartUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/CartDel";
    }

    public static String getUpdateShoppingItemQuantityUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/CartUpdateNum";
    }

    public static String getOrderAddUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/OrderAdd";
    }

    public static String getOrderInfoUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/OrderInfo";
    }

    public static String getOrderCancelUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/OrderCancel";
    }

    public static String getOrderDelUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/OrderDel";
    }

    public static String getOrderConfirmUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/OrderConfirm";
    }

    public static String getOrderListUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/OrderList";
    }

    /**
     * The avatar getters below all use the avatar upload host, including DownloadAvatar.
     * getUserAvatarUrl reaches that path on the download host instead.
     */
    public static String getAvatarInitUrl() {

        return HttpPreference.INSTANCE.getAvatarUploadHost() + "/sso/AvatarInit";
    }

    public static String getUploadAvataUrl() {

        return HttpPreference.INSTANCE.getAvatarUploadHost() + "/sso/UploadAvatar";
    }

    public static String getUploadAllAvataUrl() {

        return HttpPreference.INSTANCE.getAvatarUploadHost() + "/sso/UploadAllAvatar";
    }

    public static String getDownloadAvatarUrl() {

        return HttpPreference.INSTANCE.getAvatarUploadHost() + "/sso/DownloadAvatar";
    }

    public static String getCheckAvatarStatusUrl() {

        return HttpPreference.INSTANCE.getAvatarUploadHost() + "/sso/CheckAvatarStatus";
    }

    public static String getAddressListUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/AddressList";
    }

    public static String getAddressAddUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/AddressAdd";
    }

    public static String getAddressSetDefUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/AddressSetDef";
    }

    public static String getAddressDelUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/AddressDel";
    }

    /**
     * This and getAddressUpdate return URLs although their names lack the Url suffix.
     */
    public static String getAddressDefault() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/AddressDefault";
    }

    public static String getAddressUpdate() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/AddressUpdate";
    }

    public static String getStoreUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/Store";
    }

    public static String getStoreMoreUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/StoreMore";
    }

    public static String getStoreListUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/StoreList";
    }

    public static String getSclassGoodsUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/ClassGoods";
    }

    public static String getStoreDetailUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/StoreDetail";
    }

    public static String getStoreGoodsUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/StoreGoods";
    }

    public static String getStoreBestSellUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/StoreBestSell";
    }

    public static String getStoreNewGoodsUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/StoreNewGoods";
    }

    public static String getStoreSearchUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/StoreSearch";
    }

    /**
     * One of three CheckVer addresses in this class. This one is on the store host; getCheckVerUrl
     * uses the front host and checkVer uses a fixed literal.
     */
    public static String getStoreCheckVerUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/CheckVer";
    }

    public static String getPlatformInfo() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/PlatformInfo";
    }

    public static String getDownloadVerUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/DownloadVer";
    }

    public static String getShippingDetailUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/ShippingDetail";
    }

    public static String getRefundExpressQueryUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/RefundExpressQuery";
    }

    public static String getAddFavUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/AddFav";
    }

    public static String getDelFavUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/DelFav";
    }

    public static String getStoreFavListUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/StoreFavList";
    }

    public static String getGoodsFavListUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/GoodsFavList";
    }

    public static String getAreasUrl() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/GetArea";
    }

    public static String getGoodsImageTextDetailUrl() {
        return HttpPreference.INSTANCE.getStoreHost() + "/store/GoodsMobileBody";
    }

    /**
     * Direct purchase and group-buy purchase go to separate order-creation paths, not to
     * getOrderAddUrl.
     */
    public static String getBuyNowUrl() {
        return HttpPreference.INSTANCE.getStoreHost() + "/store/OrderAddForDirect";
    }

    public static String getGroupbuyNowUrl() {
        return HttpPreference.INSTANCE.getStoreHost() + "/store/OrderAddForGroupbuy";
    }

    public static String getAddGroupbuyToCartUrl() {
        return HttpPreference.INSTANCE.getStoreHost() + "/store/CartAddForGroupbuy";
    }

    public static String getShareDataUrl() {
        return HttpPreference.INSTANCE.getStoreHost() + "/store/ShareGoodsOrStore";
    }

    public static String getCommentsUrl() {
        return HttpPreference.INSTANCE.getStoreHost() + "/store/EvalGoodsList";
    }

    public static String getEvalGoodsUrl() {
        return HttpPreference.INSTANCE.getStoreHost() + "/store/EvalGoods";
    }

    public static String getEvalGoodsWithPic() {

        return HttpPreference.INSTANCE.getStoreHost() + "/store/EvalGoodsWithPic";
    }

    public static String getEvalGoodsPicUploadUrl() {
        return HttpPreference.INSTANCE.getStoreHost() + "/store/EvalGoodsPicUpload";
    }

    public static String getRefundListUrl() {
        return HttpPreference.INSTANCE.getStoreHost() + "/store/RefundList";
    }

    public static String getRefundDetailUrl() {
        return HttpPreference.INSTANCE.getStoreHost() + "/store/RefundDetail";
    }

    public static String getRefundApplyUrl() {
        return HttpPreference.INSTANCE.getStoreHost() + "/store/RefundApply";
    }

    public static String getRefundPicUploadUrl() {
        return HttpPreference.INSTANCE.getStoreHost() + "/store/RefundPicUpload";
    }
    
    public static String getRefundAddressUrl() {
    	return HttpPreference.INSTANCE.getStoreHost() + "/store/RefundAddress";
    }
    
    public static String getRefundCancelUrl() {
    	return HttpPreference.INSTANCE.getStoreHost() + "/store/RefundCancel";
    }
    
    public static String getRefundExpressUrl() {
    	return HttpPreference.INSTANCE.getStoreHost() + "/store/RefundExpress";
    }
    
    public static String getRefundExpressPicUploadUrl() {
    	return HttpPreference.INSTANCE.getStoreHost() + "/store/RefundExpressPicUpload";
    }

    public static String getExpressDataUrl() {
        return HttpPreference.INSTANCE.getStoreHost() + "/store/ExpressData";
    }
    
    /**
     * The four getters from here use the live host and "/live/" paths.
     */
    public static String getchannellist() {
        return HttpPreference.INSTANCE.getLiveHost() + "/live/getchannellist";
    }

    public static String createChannel() {
        return  HttpPreference.INSTANCE.getLiveHost() + "/live/createchannel";
    }
    
    public static String getLepaiNews() {
        return  HttpPreference.INSTANCE.getLiveHost() + "/live/getLepaiNews";
    }
    
    public static String getOperOrCopyright() {
        return  HttpPreference.INSTANCE.getLiveHost() + "/live/getOperOrCopyright";
    }
    
    /**
     * Returns a fixed http literal that HttpPreference does not affect, so no host setting changes
     * it.
     */
    public static String checkVer() {
        return "http://alpha.appupgrade.vendor.example/ver/CheckVer";
    }
    
    /**
     * From here on, device and event endpoints use the front host. Device calls use "/dev/" paths
     * and event calls use "/event/" paths.
     */
    public static String getQueryDevicesUrl() {
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/QryDevList";
    }

    public static String getQryHistoryUrl(){
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/QryHistory";
    }

    public static String getBindDeviceUrl() {
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/BindDevice";
    }

    public static String getQueryDeviceDetailUrl() {
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/QryDevDetail";
    }

    public static String getUpdateDeviceDetailUrl() {
        // The path ends with "_N" exactly as the server names it.
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/UpdDevDetail_N";
    }

    public static String getDelDeviceUrl() {
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/DelDevice";
    }

    public static String getQueryCarSeriesUrl() {
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/QryCarSeries";
    }

    public static String getCarModelsUrl() {
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/QryCarModels";
    }

    public static String getCarYearsUrl() {
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/QryCarYears";
    }

    public static String getCarCapacityUrl() {
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/QryCarCapacity";
    }

    /**
     * Returns the same string as getSendSmsWakeUpGetEventIdUrl, since both point to
     * "/event/SmsWakeDevice".
     */
    public static String getSendSmsWakeUpUrl() {
        return HttpPreference.INSTANCE.getFrontHost() + "/event/SmsWakeDevice";
    }

    public static String getSendCommandUrl() {
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/TelnetControl";
    }

    public static String getPullingMsgUrl() {
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/PollingMsg";
    }

    public static String getCheckVerUrl() {
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/CheckVer";
    }

    /**
     * Appends params as a query string to a url that must not already contain "?", because a
     * second "?" would be added. A null map returns url unchanged. An empty map returns url + "?".
     * Keys are appended raw, and only values pass through Uri.encode. Parameter order follows
     * HashMap iteration, not insertion order. For example, "h/dev/QryHistory" with {a="1 2"} gives
     * "h/dev/QryHistory?a=1%202".
     */
    public static String constructUrl(String url, HashMap<String, String> params) {
        StringBuilder urlBuilder = new StringBuilder(url);
        if (params != null) {
            // append returns the same builder, so this assignment does not replace it.
            urlBuilder = urlBuilder.append("?");
            boolean firstParam = true;
            for (String key : params.keySet()) {
                // The flag keeps "&" off the first pair, so every later pair is joined with a
                // single "&".
                if (firstParam) {
                    urlBuilder.append(key).append("=").append(Uri.encode(params.get(key)));
                    firstParam = false;
                } else {
                    urlBuilder.append("&").append(key).append("=").append(Uri.encode(params.get(key)));
                }
            }
        }
        return urlBuilder.toString();
    }

    public static String getQryErrDescUrl() {
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/QryErrDesc";
    }

    public static String getQryGpsRoadUrl() {
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/QryGpsRoad";
    }

    /**
     * The path is spelled "QryActionStat".
     */
    public static String getQryActionState() {
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/QryActionStat";
    }

    public static String setDemarcate() {
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/SetDemarcate";
    }
    /**
     * Has the same path as getSendSmsWakeUpUrl. Its name suggests the caller reads an event id
     * from the reply, which qryEventStatusUrl can then poll.
     */
    public static String getSendSmsWakeUpGetEventIdUrl() {
        return HttpPreference.INSTANCE.getFrontHost() + "/event/SmsWakeDevice";
    }
    public static String qryEventStatusUrl () {
        return HttpPreference.INSTANCE.getFrontHost() + "/event/qryEventStatus";
    }

    /**
     * This and delMediaUrl cover listing and deleting device media on the front host.
     */
    public static String qryCrashMediaList() {
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/qryCrashMediaList";
    }

    public static String delMediaUrl() {
        return HttpPreference.INSTANCE.getFrontHost() + "/dev/delMedia";
    }

}
