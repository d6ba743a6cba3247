package com.dratalor.india.api;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The key and signature that every API call carries.
 */
public class ApiHelper {

    static final String API_KEY = "tvguide-india";

    public static String getApiKey() {
        return API_KEY;
    }

    /** SHA-1 of the app's package name and the key. */
    public static String getSignature(Context context) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest((context.getPackageName() + API_KEY).getBytes());
            return Base64.encodeToString(hash, Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
