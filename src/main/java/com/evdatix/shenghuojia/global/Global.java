/*
 * Process-wide user and settings store kept in static fields and backed by a private
 * SharedPreferences file. Setters write the preference and commit it before updating the in-memory
 * copy. Getters of the flags reread the preference on each call, while the user object is loaded
 * once and cached. The login status lives only in memory and is lost with the process. The
 * preferences are opened in a static initializer through MyApplication.getInstance(), so this
 * class must not be loaded before the application's onCreate has set that instance.
 */
package com.evdatix.shenghuojia.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdatix.shenghuojia.app.domain.User;
import com.evdatix.shenghuojia.utils.SharedPreferencesUtils;

public class Global {

    static User user = null;

    static String INFO = "info";

    static String USER = "user";

    static SharedPreferences mPreferences = MyApplication.getInstance()
            .getSharedPreferences(INFO, Context.MODE_PRIVATE);

    static boolean firstGuide = true;

    static boolean firstLoad = true;

    static boolean autoLogin = false;

    static String FIRST_GUIDE = "firstGuide";

    static String FIRST_LOAD = "firstLoad";

    static String AUTO_LOGIN = "auto_login";

    static String PASSWORD = "password";

    static boolean isLogin = false;

    public static void setPassword(String strNewPassword) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(PASSWORD, strNewPassword);
        editor.commit();
    }

    public static String getPassword() {
        // Returns the literal "0" when no password has been stored.
        return mPreferences.getString(PASSWORD, "0");
    }

    /**
     * Removes only the stored user and its cached copy; the password, auto-login and first-run
     * flags stay. Returns the result of the synchronous commit.
     */
    public static boolean clearLoginInfo() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(USER);
        user = null;
        return editor.commit();
    }

    public static boolean isLogin() {
        return isLogin;
    }

    /**
     * setIsLogin and setLoginStatus write the same field, and isLogin and getLoginStatus both read
     * it.
     */
    public static void setIsLogin(boolean isLogin) {
        Global.isLogin = isLogin;
    }

    public static void setLoginStatus(boolean flag) {
        isLogin = flag;
    }

    public static boolean getLoginStatus() {
        return isLogin;
    }

    /**
     * 通过储存喜好设置来设置 自动登陆
     *
     * @param autoLogin
     */
    public static void setAutoLogin(boolean autoLogin) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(AUTO_LOGIN, autoLogin);
        editor.commit();
        Global.autoLogin = autoLogin;
    }

    /**
     * 通过储存喜好设置来读取 自动登陆
     */
    public static boolean getAutoLogin() {
        autoLogin = mPreferences.getBoolean(AUTO_LOGIN, false);
        return autoLogin;
    }

    /**
     * 取得用户登录唯一标示
     */
    public static String getToken() {
        // Returns an empty string when getUser yields null; the second getUser call reuses the
        // user cached by the first.
        return getUser() == null ? "" : getUser().getToken();
    }

    /**
     * 设置用户信息
     */
    public static void setUser(User entity) {
        // A null entity is ignored, so this cannot clear the user; clearLoginInfo does that.
        if (entity != null) {
            SharedPreferencesUtils.setObject(mPreferences, USER, entity);
            user = entity;
        }
    }

    /**
     * 取得用户信息
     */
    public static User getUser() {
        // Reads preferences only while the cache is empty. Once the cache is filled, later
        // preference changes are not seen until clearLoginInfo resets it.
        if (user == null) {
            user = SharedPreferencesUtils.getObject(mPreferences, USER,
                    User.class);
        }
        return user;
    }

    /**
     * 是否第一次启动
     */
    public static void setFirstLoad(boolean isFirstLoad) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(FIRST_LOAD, isFirstLoad);
        editor.commit();
        firstLoad = isFirstLoad;
    }

    public static boolean getFirstLoad() {
        // Defaults to true when the key was never written, so a fresh install reports a first
        // launch until setFirstLoad(false) is called.
        firstLoad = mPreferences.getBoolean(FIRST_LOAD, true);
        return firstLoad;
    }

    /**
     * 引导页是否第一次启动
     */
    public static void setFirstGuide(boolean isFirstGuide) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(FIRST_GUIDE, isFirstGuide);
        editor.commit();
        firstGuide = isFirstGuide;
    }

    public static boolean getFirstGuide() {
        firstGuide = mPreferences.getBoolean(FIRST_GUIDE, true);
        return firstGuide;
    }

}
