/*
 * Saves a config object into the string preference "Config" as Gson JSON and reads it back. save
 * writes this whole instance, which is the config field. load is static and parses the text as
 * ConfigResponse instead.
 */
package ro.ixvoza.romaniidanseaza.utils.persistentvalues;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ro.ixvoza.romaniidanseaza.log.MainLog;
import ro.ixvoza.romaniidanseaza.model.Config;
import ro.ixvoza.romaniidanseaza.network.responses.ConfigResponse;

public class PersistentConfig {

    /**
     * This static holder is shared by every instance, so each save overwrites the same key.
     */
    protected static PersistentStringValue mSavedJson = new PersistentStringValue("Config");

    public Config config = new Config();

    public void save(Context context){

        final GsonBuilder gsonB = new GsonBuilder();
        final Gson gson = gsonB.create();
        String json = gson.toJson(this);
        mSavedJson.setValue(context, json);
    }


    /**
     * The stored length is logged first. An empty string, which is also what a never-saved key
     * reads as, gives a new ConfigResponse without parsing.
     */
    public static ConfigResponse load(Context context){
        final GsonBuilder gsonB = new GsonBuilder();
        final Gson gson = gsonB.create();
        String savedString = mSavedJson.getValue(context);
        MainLog.logMsg("length ", "" + savedString.length());
        return (savedString.length() > 0)?
                gson.fromJson(savedString, ConfigResponse.class)
                :new ConfigResponse();
    }

}
