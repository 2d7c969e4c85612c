/*
 * Stores the signed-in user's profile in a private SharedPreferences file named by a string
 * resource, one string entry per User field. saveUser writes all thirteen fields in one commit,
 * getUserInfo rebuilds a fresh User from them, and removeUser deletes the same thirteen keys.
 * Every key name comes from a string resource, so the three methods stay consistent only while
 * they use the same resource ids. Until saveUser has run, or after removeUser, getUserInfo returns
 * a User whose fields are all empty strings.
 */
package com.pelvovel.simabnfc.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.models.User;

public class UserInfo {

    public SharedPreferences getSharedPreferences() {
        return this.sharedPreferences;
    }

    /**
     * Replaces the preferences that every other method reads and writes; the constructor sets it,
     * and passing a different instance redirects both saves and reads.
     */
    public void setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    SharedPreferences sharedPreferences;
    Context context;

    public UserInfo(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file to this app. Each UserInfo built from a Context opens the
        // same named file, so separate instances share state.
        setSharedPreferences(context.getSharedPreferences(context.getString(R.string.shared_pref_user_info), Context.MODE_PRIVATE));
    }

    public void saveUser(User user) {
        // All puts go into one editor and are applied together on commit, so readers never see a
        // partly written user.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(context.getString(R.string.userinfo_token), user.getToken());
        editor.putString(context.getString(R.string.userinfo_user_id), user.getUser_id());
        editor.putString(context.getString(R.string.userinfo_username), user.getUsername());
        editor.putString(context.getString(R.string.userinfo_password), user.getPassword());
        editor.putString(context.getString(R.string.userinfo_name), user.getName());
        editor.putString(context.getString(R.string.userinfo_role), user.getRole());
        editor.putString(context.getString(R.string.userinfo_parent_file), user.getParent_file());
        editor.putString(context.getString(R.string.userinfo_plan_id), user.getPlanId());
        editor.putString(context.getString(R.string.userinfo_remember), user.getRemember());
        editor.putString(context.getString(R.string.userinfo_lat), user.getLat());
        editor.putString(context.getString(R.string.userinfo_lng), user.getLng());
        editor.putString(context.getString(R.string.userinfo_synce_date), user.getSyncDate());
        editor.putString(context.getString(R.string.userinfo_device), user.getDevice());
        // commit writes synchronously and returns only after the change is stored; its success
        // flag is not checked here.
        editor.commit();
    }

    public User getUserInfo() {

        // A new User is built on each call, so changes to it are not persisted until it is passed
        // to saveUser.
        User user = new User();

        // Missing keys fall back to an empty string, which is why a role check elsewhere can
        // compare against "1" without a null test.
        user.setToken(getSharedPreferences().getString(context.getString(R.string.userinfo_token), ""));
        user.setUser_id(getSharedPreferences().getString(context.getString(R.string.userinfo_user_id), ""));
        user.setUsername(getSharedPreferences().getString(context.getString(R.string.userinfo_username), ""));
        user.setPassword(getSharedPreferences().getString(context.getString(R.string.userinfo_password), ""));
        user.setName(getSharedPreferences().getString(context.getString(R.string.userinfo_name), ""));
        user.setRole(getSharedPreferences().getString(context.getString(R.string.userinfo_role), ""));
        user.setParent_file(getSharedPreferences().getString(context.getString(R.string.userinfo_parent_file), ""));
        user.setPlanId(getSharedPreferences().getString(context.getString(R.string.userinfo_plan_id), ""));
        user.setRemember(getSharedPreferences().getString(context.getString(R.string.userinfo_remember), ""));
        user.setLat(getSharedPreferences().getString(context.getString(R.string.userinfo_lat), ""));
        user.setLng(getSharedPreferences().getString(context.getString(R.string.userinfo_lng), ""));
        user.setSyncDate(getSharedPreferences().getString(context.getString(R.string.userinfo_synce_date), ""));
        user.setDevice(getSharedPreferences().getString(context.getString(R.string.userinfo_device), ""));

        return user;

    }

    public void removeUser() {
        // Removes exactly the keys saveUser writes and leaves any other entries in the same file
        // untouched.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(context.getString(R.string.userinfo_token));
        editor.remove(context.getString(R.string.userinfo_user_id));
        editor.remove(context.getString(R.string.userinfo_username));
        editor.remove(context.getString(R.string.userinfo_password));
        editor.remove(context.getString(R.string.userinfo_name));
        editor.remove(context.getString(R.string.userinfo_role));
        editor.remove(context.getString(R.string.userinfo_parent_file));
        editor.remove(context.getString(R.string.userinfo_plan_id));
        editor.remove(context.getString(R.string.userinfo_remember));
        editor.remove(context.getString(R.string.userinfo_lat));
        editor.remove(context.getString(R.string.userinfo_lng));
        editor.remove(context.getString(R.string.userinfo_synce_date));
        editor.remove(context.getString(R.string.userinfo_device));
        editor.commit();
    }


}
