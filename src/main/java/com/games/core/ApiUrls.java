/*
 * Builds every endpoint URL the SDK calls from one base address chosen when the class initializes.
 * The static block picks a base from the channel field, lets a "gamesdk.baseUrl" system property
 * override it, and rebuilds the Api and Home prefixes. Each URL constant below is concatenated
 * from those prefixes during the same class initialization, so each one reflects the final base.
 * The class also holds two component names and a speed value for use elsewhere.
 */
package com.games.core;

import android.content.ComponentName;

public class ApiUrls {
    /**
     * Initial value only; the static block reassigns it before any URL constant is built.
     */
    private static String baseUrl = "https://sdk.gamesdk.example/";
    private static String apiUrl = baseUrl + "Api/";
    private static String homeUrl = baseUrl + "Home/";
    public static int gameSpeed = 1;
    /**
     * Read once by the static block; changing it later has no effect on the URL constants, which
     * are fixed when the class initializes.
     */
    public static String channel = "official";

    static {
        // A channel value other than the three listed leaves baseUrl at its initial value.
        if (channel.equals("deveolp")) {
            baseUrl = "https://192.168.5.103:3810/gamessdk/";
        } else if (channel.equals("sandbox")) {
            baseUrl = "https://dev.sdk.gamesdk.example/";
        } else if (channel.equals("official")) {
            baseUrl = "https://sdk.gamesdk.example/";
        }
        // A system property set before this class loads takes precedence over the channel choice;
        // without it the channel's base is kept.
        baseUrl = System.getProperty("gamesdk.baseUrl", baseUrl);
        // The prefixes must be rebuilt here because their field initializers above ran with the
        // initial base.
        apiUrl = baseUrl + "Api/";
        homeUrl = baseUrl + "Home/";
    }

    public static ComponentName interfaceComponent = new ComponentName("com.wjz.app", "com.wjz.app.act.FunctionInterfaceActivity");
    public static ComponentName fallbackComponent = new ComponentName("com.wjz.app", "com.wjz.app.act.FunctionInterfaceActivity");
    /**
     * Java runs static initializers in textual order, so this and the following constants see the
     * prefixes set by the static block; moving them above it would bake in the initial base.
     */
    public static final String loginUrl = apiUrl + "User/login.html";
    public static final String checkMobileUrl = apiUrl + "User/checkMobile.html";
    public static final String checkUsernameUrl = apiUrl + "User/checkUsername.html";
    public static final String fastIdUrl = apiUrl + "User/ObtainFastId.html";
    public static final String smsLoginUrl = apiUrl + "User/smsValidLogin.html";
    public static final String logoutUrl = apiUrl + "User/logout.html";
    public static final String registerUrl = apiUrl + "User/register.html";
    public static final String roleUrl = apiUrl + "Role/role.html";
    public static final String smallUrl = apiUrl + "Small/small.html";
    public static final String addSmallUrl = apiUrl + "Small/addSmall.html";
    public static final String loginSmallUrl = apiUrl + "Small/loginSmall.html";
    public static final String appInfoUrl = apiUrl + "App/info.html";
    public static final String appExitUrl = apiUrl + "App/appexit.html";
    public static final String setUserInfoUrl = apiUrl + "User/setUserInfo.html";
    public static final String forgetPasswordUrl = apiUrl + "User/forgetPassword.html";
    public static final String smsRegisterUrl = apiUrl + "Tools/SMSSendRegister.html";
    public static final String checkSmsUrl = apiUrl + "Tools/CheckSmsValid.html";
    public static final String smsForgetUrl = apiUrl + "Tools/SMSSendFroget.html";
    public static final String settingUrl = apiUrl + "User/setting.html";
    public static final String orderUrl = apiUrl + "Pay/order.html";
    public static final String orderListUrl = apiUrl + "Pay/orderList.html";
    public static final String orderStatusUrl = apiUrl + "Pay/orderStatus.html";
    public static final String ptbUrl = apiUrl + "Pay/ptb.html";
    public static final String couponsUrl = apiUrl + "Pay/coupons.html";
    public static final String noticeUrl = apiUrl + "User/notice.html";
    public static final String paywayUrl = apiUrl + "Pay/payway.html";
    /**
     * Home-based pages carry no ".html" suffix, unlike the Api endpoints.
     */
    public static final String newsUrl = homeUrl + "Games/news";
    public static final String giftUrl = homeUrl + "Games/gift";
    public static final String openUrl = homeUrl + "Games/open";
    public static final String moneyUrl = homeUrl + "Games/money";
    public static final String userCenterUrl = homeUrl + "Games/user";
    public static final String userAgreementUrl = homeUrl + "Help/userAgreement";
    public static final String wechatHelpUrl = homeUrl + "Help/wechathelp";

}
