/*
 * Loads the protocol text from the bundled asset into a ProtocolData. It also records, per uid,
 * whether the protocol was accepted, in a private preferences file. needShowProtocol and
 * markAgreed together decide whether the dialog appears again.
 */
package com.netease.ntunisdk.base.protocol.data;

import android.app.Activity;
import android.content.SharedPreferences;

import com.netease.ntunisdk.base.UniSdkUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads the protocol text from the app's assets and keeps, in SharedPreferences, the uids that
 * accepted it.
 */
public class ProtocolProvider {
    private static final String ASSET_NAME = "unisdk_protocol.html";
    private static final String PREFS_NAME = "unisdk_protocol";
    private static final String KEY_AGREED_UIDS = "agreed_uids";

    private final Activity activity;
    private ProtocolData protocolData;

    public ProtocolProvider(Activity activity) {
        this.activity = activity;
    }

    public void loadProtocol() {
        try {
            InputStream in = activity.getAssets().open(ASSET_NAME);
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Bytes are collected until read returns -1. Decoding the whole buffer as UTF-8 only
            // afterwards keeps a character intact when it is split across two chunks.
            for (int n; (n = in.read(buf)) > 0;) {
                text.write(buf, 0, n);
            }
            in.close();
            protocolData = new ProtocolData(text.toString("UTF-8"));
        } catch (Exception e) {
            UniSdkUtils.e("UniSDK-protocol-provider", "loadProtocol Exception : " + e.getMessage());
        }
    }

    public ProtocolData getProtocolData() {
        return protocolData;
    }

    public String getProtocolText() {
        return protocolData == null ? null : protocolData.text;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
    }

    public boolean needShowProtocol(String uid) {
        return !prefs().getStringSet(KEY_AGREED_UIDS, new HashSet<String>()).contains(uid);
    }

    public void markAgreed(String uid) {
        // The set returned by getStringSet must not be modified, so a copy gets the new uid before
        // it is written back. apply saves it in the background.
        Set<String> agreed = new HashSet<String>(prefs().getStringSet(KEY_AGREED_UIDS, new HashSet<String>()));
        agreed.add(uid);
        prefs().edit().putStringSet(KEY_AGREED_UIDS, agreed).apply();
    }
}
