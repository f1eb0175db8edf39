/*
 * Holds the logged-in user's id, user token and session token. Each is cached in a field and
 * written through to preferences, so it survives restarts. Getters reload a field from preferences
 * whenever it is empty, and isLoggedIn needs all three to be non-empty. Guest accounts are kept
 * apart, as a Base64-encoded JSON file in StoragePaths.guestDir named by UserSession's
 * markerFileName. logout and onActivityResult fan out to the Google and Facebook sign-in managers.
 */
package com.welsatra.gamesdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.welsatra.gamesdk.pojo.GuestInfoPojo;
import com.welsatra.gamesdk.state.StoragePaths;
import com.welsatra.gamesdk.state.UserSession;
import com.welsatra.gamesdk.tools.Base64Utils;
import com.welsatra.gamesdk.tools.FileUtils;
import com.welsatra.gamesdk.tools.JsonUtils;
import com.welsatra.gamesdk.tools.PreferencesHelper;

import java.io.File;

public class UserManager {

        private static volatile UserManager instance;

        private String userId;      //用户id
        private String userToken;   //用户token
        private String sessionToken;   //会话token

        public static UserManager getInstance() {
                if (instance == null) {
                        synchronized (UserManager.class) {
                                if (instance == null) {
                                        instance = new UserManager();
                                }
                        }
                }
                return instance;
        }


        public void setUserId(String userId) {
                this.userId = userId;
                // Written through at once, so the field and the stored copy stay in step.
                PreferencesHelper.getInstance().setString("SP_USER_ID_KEY", this.userId);
        }

        public String getSessionToken() {
                if (TextUtils.isEmpty(sessionToken)) {
                        sessionToken = PreferencesHelper.getInstance().getString("SP_SESSION_TOKEN_KEY", "");
                }
                return sessionToken;
        }

        public String getUserId() {
                // An empty field, including one blanked by clearUser, triggers a read from
                // preferences; with nothing stored the result is the empty default.
                if (TextUtils.isEmpty(userId)) {
                        userId = PreferencesHelper.getInstance().getString("SP_USER_ID_KEY", "");
                }
                return userId;
        }

        public String getUserToken() {
                if (TextUtils.isEmpty(userToken)) {
                        userToken = PreferencesHelper.getInstance().getString("SP_USER_TOKEN_KEY", "");
                }
                return userToken;
        }

        /**
         * 判断用户是否登录
         */
        public boolean isLoggedIn() {
                // For example, an id and user token with no session token gives false.
                return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getUserToken()) && !TextUtils.isEmpty(getSessionToken());
        }

        /**
         * 获得游客登录用户信息
         */
        public GuestInfoPojo getGuestInfo() {
                // Reverses saveGuestInfo: read the file text, Base64-decode it, parse the JSON; a
                // missing or empty file gives null.
                String info =
                        FileUtils.readFile(StoragePaths.guestDir,
                                UserSession.getInstance().markerFileName);
                if (TextUtils.isEmpty(info)) {
                        return null;
                }
                return JsonUtils.fromJson(Base64Utils.decode(info), GuestInfoPojo.class);
        }

        /**
         * Only signs out of Google and Facebook; the stored id and tokens stay until clearUser is
         * called.
         */
        public void logout() {
                GoogleSignInManager.getInstance().signOut();
                FacebookManager.getInstance().logOut();
        }

        public void deleteGuestInfo() {
                // Removing the file lets the next saveGuestInfo write a new guest.
                File markerFile = new File(StoragePaths.guestDir
                        , UserSession.getInstance().markerFileName);
                if (markerFile.exists()) {
                        markerFile.delete();
                }
        }

        public void clearUser() {
                // Stores empty strings, which the getters treat as absent, so isLoggedIn becomes
                // false.
                setUserId("");
                setUserToken("");
                setSessionToken("");
        }

        public int getLoginType() {
                // 0 when no login type has been stored.
                return PreferencesHelper.getInstance().getInt("SP_LOGIN_TYPE", 0);
        }

        public void setUserToken(String userToken) {
                this.userToken = userToken;
                PreferencesHelper.getInstance().setString("SP_USER_TOKEN_KEY", this.userToken);
        }

        public void setSessionToken(String sessionToken) {
                this.sessionToken = sessionToken;
                PreferencesHelper.getInstance().setString("SP_SESSION_TOKEN_KEY", this.sessionToken);
        }

        /**
         * 设置登录类型
         */
        public void setLoginType(int loginType) {
                PreferencesHelper.getInstance().setInt("SP_LOGIN_TYPE", loginType);
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Both managers get every result; the Google manager ignores results whose request
                // code is not its own.
                GoogleSignInManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
                FacebookManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }

        public void saveGuestInfo(GuestInfoPojo info) {
                String guestInfoJson = JsonUtils.toJson(info);
                if (TextUtils.isEmpty(guestInfoJson)) {
                        Log.e("UserManager", "saveGuestInfo json数据为空");
                        return;
                }

                String guestInfoBase64 = Base64Utils.encode(guestInfoJson);
                if (TextUtils.isEmpty(guestInfoBase64)) {
                        Log.e("UserManager", "saveGuestInfo base64数据为空");
                        return;
                }

                // Creates the guest directory tree on first save.
                File markerPathTree = new File(StoragePaths.guestDir);
                if (!markerPathTree.exists()) {
                        markerPathTree.mkdirs();
                }

                File markerFile = new File(markerPathTree
                        , UserSession.getInstance().markerFileName);
                // An existing guest file is never overwritten, so the first saved guest stays
                // until deleteGuestInfo removes it.
                if (!markerFile.exists()) {
                        FileUtils.writeFile(StoragePaths.guestDir
                                , UserSession.getInstance().markerFileName, guestInfoBase64);
                }
        }


}
