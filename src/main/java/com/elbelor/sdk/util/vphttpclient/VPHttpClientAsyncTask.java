/*
 * Runs one HTTP GET or POST per task on an AsyncTask background thread and gives the outcome to an
 * IResponseListener on the UI thread. Every helper ends in requestAsync(Request, listener), which
 * stores the listener and starts the task. doInBackground then calls processRequest, which builds
 * the URL or form body, opens an HttpURLConnection and fills a Response. Any failure there,
 * including IOExceptions rethrown as RuntimeException, is reported and becomes a null result,
 * which onPostExecute delivers as onIncomplete instead of onComplete.
 */
package com.elbelor.sdk.util.vphttpclient;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.elbelor.sdk.VPExceptionHandler;
import com.elbelor.sdk.system.NetworkInfo;
import com.elbelor.sdk.util.StringUtils;
import com.elbelor.sdk.util.VPLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class VPHttpClientAsyncTask extends AsyncTask<Request, Integer, Response> implements IVPHttpClient {
	private static final String TAG = "VPHttpClient";
	private static final String encoding = "UTF-8";

	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";

	/**
	 * processRequest sets this from its first argument, so getRequest returns null until the
	 * background work has begun.
	 */
	private Request request;
	private IResponseListener responseListener;

	public void destroy() {
		VPLog.v(TAG, "| destroy() ");
	}

	public static VPHttpClientAsyncTask RequestAsync(Request request, IResponseListener responseListener) {
		VPHttpClientAsyncTask httpClient = new VPHttpClientAsyncTask();
		httpClient.requestAsync(request, responseListener);
		return httpClient;
	}

	public static VPHttpClientAsyncTask RequestAsync(String method, String url, Map<String, String> params, Map<String, String> headers, IResponseListener responseListener) {
		VPHttpClientAsyncTask httpClient = new VPHttpClientAsyncTask();
		httpClient.requestAsync(method, url, params, headers, responseListener);
		return httpClient;
	}

	public static VPHttpClientAsyncTask GetAsync(String url, Map<String, String> params, Map<String, String> headers, IResponseListener responseListener) {
		return RequestAsync(METHOD_GET, url, params, headers, responseListener);
	}

	public static VPHttpClientAsyncTask PostAsync(String url, Map<String, String> params, Map<String, String> headers, IResponseListener responseListener) {
		return RequestAsync(METHOD_POST, url, params, headers, responseListener);
	} 

	@Override
	public Request getRequest() {
		return request;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void requestAsync(Request request, IResponseListener responseListener) {
		VPLog.v(TAG, "requestAsync");
		VPLog.v(TAG, request.toString());

		this.responseListener = responseListener;

		VPLog.v(TAG, "SDK_INT : " + Build.VERSION.SDK_INT);

		// From HONEYCOMB on, THREAD_POOL_EXECUTOR lets several requests run side by side, while
		// older devices use plain execute(). An AsyncTask runs only once, so each request needs a
		// new instance, which is what the static helpers create.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(THREAD_POOL_EXECUTOR, request);
		} else {
			execute(request);
		}
	}

	public void requestAsync(String method, String url, Map<String, String> params, Map<String, String> headers, IResponseListener responseListener) {
		Request request = new Request(method, url, params, headers);
		requestAsync(request, responseListener);
	}

	public void getAsync(String url, Map<String, String> params, Map<String, String> headers, IResponseListener responseListener) {
		requestAsync(METHOD_GET, url, params, headers, responseListener);
	}

	public void postAsync(String url, Map<String, String> params, Map<String, String> headers, IResponseListener responseListener) {
		requestAsync(METHOD_POST, url, params, headers, responseListener);
	}

	@Override
	protected Response doInBackground(Request... params) {
		Response response = null;
		// Catching every exception here turns any crash in processRequest into a null response,
		// which reaches the listener as onIncomplete.
		try {
			response = processRequest(params);
		} catch (Exception e) {
			VPExceptionHandler.report(e);
		}
		return response;
	}

	@Override
	protected void onPostExecute(Response result) {
		if (result == null) {
			VPLog.v(TAG, "| onPostExecute response == null ");
			if (responseListener != null) {
				VPLog.v(TAG, "| onPostExecute responseListener.onIncomplete");
				responseListener.onIncomplete(this);
			}
		} else {
			VPLog.v(TAG, "| onPostExecute response != null ");
			if (responseListener != null) {
				VPLog.v(TAG, "| onPostExecute responseListener.onComplete");
				responseListener.onComplete(this, result);
			}
		}
		super.onPostExecute(result);
	}

	public Response processRequest(Request... params) {
		if (params.length <= 0) {
			return null;
		}

		request = params[0];
		// Only the exact upper-case strings GET and POST pass. Any other method, including lower
		// case, returns null without touching the network.
		if (request.method == null || !(METHOD_GET.equals(request.method) || METHOD_POST.equals(request.method))) {
			return null;
		}

		Response response = null;

		try {
			String paramString = request.getParamString();

			String targetURL = request.url;
			// Parameters go into the query string only for GET. With param string p: a/b becomes
			// a/b?p, a/b? becomes a/b?p, and a/b?y=2 becomes a/b?y=2&p.
			if (METHOD_GET.equals(request.method) && paramString.length() > 0) {
				if (targetURL.endsWith("?")) {
					targetURL = targetURL + paramString;
				} else if (targetURL.contains("?")) {
					targetURL = targetURL + "&" + paramString;
				} else {
					targetURL = targetURL + "?" + paramString;
				}
			}

			VPLog.v(TAG, request.method + " " + targetURL);

			URL url = new URL(targetURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			VPHttpClient.setHostnameVerification(conn);
			// Five-second connect and read timeouts; a timeout is an IOException and so ends in
			// onIncomplete.
			conn.setReadTimeout(5000);
			conn.setConnectTimeout(5000);
			conn.setRequestMethod(request.method);
			conn.setDoInput(true);
			conn.setInstanceFollowRedirects(true);

			if (NetworkInfo.getUserAgentString() != null) {
				conn.setRequestProperty("User-Agent", NetworkInfo.getUserAgentString());
				VPLog.v(TAG, "set User-Agent : " + conn.getRequestProperty("User-Agent"));
			}

			// Caller headers are applied after the default User-Agent, so a User-Agent entry here
			// replaces it.
			if (request.headers != null) {
				for (String key : request.headers.keySet()) {
					String val = request.headers.get(key);
					conn.setRequestProperty(key, val);
				}
			}

			// For POST, Content-Type is set after the caller headers and overrides any they
			// passed. setDoOutput must come before getOutputStream.
			if (METHOD_POST.equals(request.method)) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			}

			if (METHOD_POST.equals(request.method)) {
				OutputStream os = conn.getOutputStream();
				os.write(paramString.getBytes(encoding));
				os.flush();
				os.close();
			}

			response = new Response();
			response.code = conn.getResponseCode();
			response.message = conn.getResponseMessage();
			response.headers = conn.getHeaderFields();

			VPLog.v(TAG, "response " + response.code);
			// 2xx bodies are read from the input stream and all other statuses from the error
			// stream. Either stream is wrapped in GZIPInputStream when the Content-Encoding is
			// gzip.
			if (response.code >= 200 && response.code < 300) {
				if (StringUtils.isSame(conn.getContentEncoding(), "gzip")) {
					response.loadBody(new GZIPInputStream(conn.getInputStream()));
				} else {
					response.loadBody(conn.getInputStream());
				}
			} else {
				if (StringUtils.isSame(conn.getContentEncoding(), "gzip")) {
					response.loadBody(new GZIPInputStream(conn.getErrorStream()));
				} else {
					response.loadBody(conn.getErrorStream());
				}
			}

			response.contentLength = conn.getContentLength();

			if (conn.getContentType() == null) {
				response.contentType = conn.getContentType();
			} else {
				// Example: "text/html; charset=UTF-8" splits into text/html and charset=UTF-8.
				// contentType becomes text/html and encoding becomes utf-8, lowercased by the
				// match. A type with no parameters is kept whole.
				String[] types = conn.getContentType().split("; *");

				if (types.length > 1) {
					response.contentType = types[0];
					// pick the charset out of the content type parameters
					for (String type : types) {
						String[] split = type.toLowerCase().split("charset *=");
						if (split.length == 2) {
							response.encoding = split[1].trim();
							break;
						}
					}
				} else {
					response.contentType = conn.getContentType();
				}
			}

			VPLog.v(TAG, response.code + " " + response.message);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		return response;
	}
}
