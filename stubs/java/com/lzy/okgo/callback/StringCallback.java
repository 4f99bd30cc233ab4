// Replacement for the OkGo HTTP library (not served): callback that receives the body as text.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

/**
 * The library's callback also has methods such as onStart() and onFinish(), which are absent here.
 */
public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }

    public void uploadProgress(Progress progress) {
    }
}
