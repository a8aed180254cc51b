/*
 * Starts a local airline server before each test, points ApiBase at it through a system property,
 * and sends GET requests through a Volley queue whose HurlStack passes every URL through
 * ApiBase.rewrite. get blocks the test thread until the listener stores a result or an error in
 * answer, and returns that value to the subclasses.
 */
package com.valvovia.tsal.data;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.valvovia.tsal.net.ApiBase;
import com.valvovia.tsal.net.RequestBuilder;
import com.valvovia.tsal.net.ResultListener;

import org.junit.After;
import org.junit.Before;

import errors.ApiError;
import stubs.server.AirlineStubServer;

/** The stand-in server, and calls sent the way DataHelper sends them (its queue, RequestBuilder, GET). */
abstract class ServerTest {
    AirlineStubServer server;
    Context context = ApplicationProvider.getApplicationContext();
    private RequestQueue queue;
    Object answer;

    @Before
    public void startServer() {
        server = AirlineStubServer.start(0);
        System.setProperty(ApiBase.PROPERTY, server.baseUrl());
        queue = Volley.newRequestQueue(context, new HurlStack(ApiBase::rewrite));
    }

    @After
    public void stopServer() {
        System.clearProperty(ApiBase.PROPERTY);
        server.stop();
    }

    /** The decoded answer, or the ApiError the listener got. */
    <T> Object get(String url, Class<T> type) throws InterruptedException {
        // Cleared first so that an answer left by an earlier call cannot end the wait loop at
        // once.
        answer = null;
        // Method 0 is Volley's GET.
        RequestBuilder<T> builder = new RequestBuilder<T>(url, type).setMethod(0).setContentType("application/json");
        builder.setListener(new ResultListener<T>() {
            @Override
            public void onResult(T result) {
                answer = result;
            }

            @Override
            public void onError(ApiError error) {
                answer = error;
            }
        });
        queue.add(builder.build());
        // Volley delivers results on the main looper, which Robolectric runs only when it is
        // idled. Up to 500 rounds of 10 ms give about five seconds before get returns null.
        for (int i = 0; i < 500 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer;
    }
}
