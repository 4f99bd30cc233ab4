// Stand-in for the shop SDK (not served): the event a shop page raises when it needs the user's session.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent {

    /**
     * @param needLogin whether the page asks for a signed-in user
     */
    public abstract void call(Context context, boolean needLogin);
}
