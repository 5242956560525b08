/*
 * Sends an error report to the server as a form-encoded POST, through one Volley queue owned by a
 * single lazily created instance. A caller stores its report with addData and then calls sendTo. A
 * response body of "1" reaches the current callback as an empty bundle, while any other body or a
 * network error reaches it as null.
 */
package com.belvavex.SimpleMessageActivity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belvavex.interfaces.OnFinish;

import java.util.HashMap;
import java.util.Map;

public class SenderManager implements Response.ErrorListener,
									  Response.Listener<String>{
	Context context;
	static SenderManager instance;
	OnFinish mCallBack;
	/**
	 * Holds the latest report. It is read only when Volley builds the request body, so a later
	 * addData before then changes what is sent.
	 */
	Bundle reportInfo;
	RequestQueue queue;

	/**
	 * Lazily created singleton with one request queue. Each call hands in the screen that sends,
	 * so the result goes to it.
	 */
	public static SenderManager getInstance(Context context, OnFinish callBack) {
		if (instance == null) {
			instance = new SenderManager(context, callBack);
		}
		instance.mCallBack = callBack;
		return instance;
	}

	private SenderManager(Context context, OnFinish callBack) {
		// The application context outlives any single screen and backs the request queue.
		this.context = context.getApplicationContext();
		this.mCallBack = callBack;
		this.queue = Volley.newRequestQueue(this.context);
	}

	void addData(Bundle info) {
		this.reportInfo = info;
	}

	void sendTo(String info) {
		//se hace la peticion BASICA
		send();
	}

	private void send() {
		StringRequest r = new StringRequest(Request.Method.POST, "https://customapp.example/v2/reportar/shop", this, this) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();

				if(SenderManager.this.reportInfo.getString("name") != null)
					params.put("name",  SenderManager.this.reportInfo.getString("name"));

				if(SenderManager.this.reportInfo.getString("hash") != null)
					params.put("hash", SenderManager.this.reportInfo.getString("hash"));

				if(SenderManager.this.reportInfo.getString("device") != null)
					params.put("device", SenderManager.this.reportInfo.getString("device"));

				if(SenderManager.this.reportInfo.getString("detail") != null)
					params.put("detail", SenderManager.this.reportInfo.getString("detail"));


				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}
		};

		// Volley will not cache this request's response.
		r.setShouldCache(false);
		queue.add(r);
	}
	


	@Override
	public void onResponse(String resp) {
		Log.e("tienda_app", resp);
		// Only the exact body "1" counts as success. Any other text, including "1" with
		// surrounding whitespace, reports failure.
		if (resp.equals("1"))
			mCallBack.onFinish(new Bundle());
		else
			mCallBack.onFinish(null);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		mCallBack.onFinish(null);
	}

}
