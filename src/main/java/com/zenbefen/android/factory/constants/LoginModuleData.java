/*
 * Key names for login settings. All but oauth_secrete carry the attrs/ prefix. This class holds
 * constants only, with no logic.
 */
package com.zenbefen.android.factory.constants;

public class LoginModuleData {
    public static final String nav_right_btn_color = "attrs/nav_right_btn_color";

    // 登录使用的秘钥
    public static final String aes_private_key = "attrs/aes_private_key";

    //登陆设置用户输入的文字
    public static final String loginUserNamePlaceholder = "attrs/loginUserNamePlaceholder";

    //登陆设置密码输入的文字
    public static final String loginPasswordPlaceholder = "attrs/loginPasswordPlaceholder";
    /**
     * 1  登录需要绑定手机号
     */
    public static final String mustBindPhoneToLogin = "attrs/mustBindPhoneToLogin";
    public static final String shouldNoReplacement = "attrs/shouldNoReplacement";
    public static final String showLoginRules = "attrs/showLoginRules";

    /**
     * The value has no attrs/ prefix and so names a different kind of entry from the keys above.
     */
    public static final String oauth_secrete = "android_authsdkinfo";

}
