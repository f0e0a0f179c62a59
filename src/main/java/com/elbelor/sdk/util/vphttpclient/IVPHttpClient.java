/*
 * Lets response listeners see which request the client sent.
 */
package com.elbelor.sdk.util.vphttpclient;

public interface IVPHttpClient {

    Request getRequest();
}
