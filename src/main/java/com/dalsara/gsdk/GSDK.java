/*
 * Fetches one remote flag over HTTP with Volley and reports it through IResponseResult: onSuccess
 * with a boolean when the body parses as an integer, onFailure on a parse or network error. A
 * single RequestQueue is kept in a static field and reused by every call.
 */
package com.dalsara.gsdk;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class GSDK{
    private static RequestQueue queue;

    public static void fetchRemoteFlag(final Context context, final IResponseResult responseResult) {
        // The queue is built lazily from the first caller's context; contexts passed on later
        // calls are not used for it.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        String url = System.getProperty("gsdk.url", "http://203.0.113.10:3000");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The server answers "1" when the flag is set
                        try {
                            // The body is trimmed first, so "1\n" gives true; "0" or "2" gives
                            // false, while "ok" throws and ends in onFailure.
                            boolean isFlagSet = Integer.parseInt(response.trim()) == 1;
                            responseResult.onSuccess(isFlagSet);
                        } catch (NumberFormatException e) {
                            responseResult.onFailure();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseResult.onFailure();
            }
        });
        queue.add(stringRequest);
    }


}
