package com.elbelor.sdk.util.vphttpclient;

public interface IResponseListener {

    void onComplete(IVPHttpClient client, Response response);

    /**
     * No response was built: the request failed before one came, or its method is not supported.
     */
    void onIncomplete(IVPHttpClient client);
}
