/*
 * Process-wide singleton that owns one SpotIMEngine and connects it to a channel for a group id.
 * init creates and initialises the engine. register then builds the address from the configured
 * host, or the default push path, appends the group id and adds device and user token fields as
 * query entries. setEventListener passes a callback to the engine, and unregister disconnects it.
 */
package com.zenbefen.android.factory.websocket;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

public class SpotShowWSManager {
    // Push path under the content server address
    private static final String WSS_SERVER_HOST = "server_all/tuwenol/tuwenol_";

    private static SpotShowWSManager instance;
    private Context mContext;
    private SpotIMEngine imEngine;

    private String serverHost;

    private String groupId;

    private SpotShowWSManager(){
    }

    public static synchronized SpotShowWSManager get() {
        if (instance == null) {
            instance = new SpotShowWSManager();
        }
        return instance;
    }

    public void init (Context context) {
        mContext = context;

        if(imEngine == null){
            imEngine = new SpotIMEngine();
        }
        imEngine.init(mContext);
    }

    public void setWssServerHost(String host) {
        this.serverHost = host;
    }

    public void register(Context context, String gid){
        mContext = context;
        groupId = gid;

        registerIMEngine(gid);
    }

    public void unregister(){

        if(imEngine != null) {
            imEngine.disconnect();
        }

    }

    private void registerIMEngine(String gid) {
        // An engine created here has not had init called, so init must precede register for
        // connect to find its builder.
        if(imEngine == null) {
            imEngine = new SpotIMEngine();
        }

        // An open connection is kept as is, even when gid differs from the group it was opened
        // for.
        if(imEngine.isConnect()) return;

        String url = ConfigureUtils.getWsUrl(TextUtils.isEmpty(serverHost) ? WSS_SERVER_HOST : serverHost);
        // The map returned by Util is filled in place with device and user fields before being
        // handed to connect.
        Map<String,String> socketHeaders =  Util.getSocketRequestHeaders(mContext);
        socketHeaders.put("device_token",Util.getDeviceToken(mContext));
        socketHeaders.put("access_token", Variable.SETTING_USER_TOKEN);
        socketHeaders.put("member_id",Variable.SETTING_USER_ID);
        // The group id is appended directly after the URL returned for the host.
        imEngine.connect(url + gid, socketHeaders);
    }

    /**
     * Does nothing until init or register has created the engine.
     */
    public void setEventListener(SpotIMCallback imCallback) {
        if(imEngine != null) {
            imEngine.setStatusListener(imCallback);
        }
    }
}
