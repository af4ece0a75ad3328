/*
 * Saves the login state as Gson JSON under the string preference "LoginInfo". save serializes this
 * instance. The static load reads the text back as a LoginResponse, or returns an empty one when
 * nothing is stored.
 */
package ro.ixvoza.romaniidanseaza.utils.persistentvalues;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ro.ixvoza.romaniidanseaza.model.User;
import ro.ixvoza.romaniidanseaza.network.responses.LoginResponse;

public class PersistentUser {

    protected static PersistentStringValue mSavedJson = new PersistentStringValue("LoginInfo");
    public User user = new User();


    /**
     * The constructor replaces the initializer's User with null. Gson leaves null fields out by
     * default, so saving a fresh instance writes {}.
     */
    public PersistentUser() {

        user = null;
    }

    public static LoginResponse load(Context c) {
        final GsonBuilder gsonB = new GsonBuilder();
        final Gson gson = gsonB.create();
        String savedString = mSavedJson.getValue(c);
        // An empty string, which is also the result for a key never saved, skips parsing and gives
        // a new LoginResponse.
        return (savedString.length() > 0) ?
                gson.fromJson(savedString, LoginResponse.class)
                : new LoginResponse();
    }


    public void save(Context c) {
        final GsonBuilder gsonB = new GsonBuilder();
        final Gson gson = gsonB.create();
        String json = gson.toJson(this);
        mSavedJson.setValue(c, json);
    }


}
