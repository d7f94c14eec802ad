/*
 * Drives the service layer against a local HTTP server on port 18080. The server records each
 * request's query, headers and body, and answers by path: /g with a success envelope using keys c
 * and r, every other path with code 4 and message bad, and /e with status 500. setUp seeds an
 * account id and a 500 ms server time offset into preference files before any request, because the
 * common parameters are built from them. The tests check those common parameters, the loading
 * transformer's show and hide calls on the main looper, the HTTP log, and how BaseObserver routes
 * responses and errors to its three callbacks.
 */
package com.meltezo.model.net.manager;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.meltezo.TestSupport;
import com.meltezo.commonutil.DigestUtils;
import com.meltezo.commonutil.log.Logger;
import com.meltezo.model.R;
import com.meltezo.model.net.manager.converter.GsonConverterFactory;
import com.meltezo.model.net.manager.response.BaseObserver;
import com.meltezo.model.net.manager.response.BaseResponse;
import com.meltezo.model.rx.RxUtils;
import com.meltezo.ui.view.BaseView;
import com.sun.net.httpserver.HttpServer;
import com.trello.rxlifecycle2.LifecycleTransformer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Flowable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ServiceCache's services with common params, logging, Gson converters and BaseObserver. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /**
     * Three endpoints, one for each of the server's path answers.
     */
    interface Api {
        @GET("g")
        Flowable<BaseResponse<Item>> get(@Query("a") String a);

        @POST("p")
        Flowable<BaseResponse<Item>> post(@Body Item item);

        @GET("e")
        Flowable<BaseResponse<Item>> fail();
    }

    /**
     * Payload that is both sent as a JSON body and read back from the envelope's data.
     */
    static class Item {
        int n;
        String s;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> seen = new ArrayList<>();
    private HttpServer server;
    /**
     * Written on the server's thread and read on the test thread, hence volatile.
     */
    private volatile String query;
    private volatile String headers;
    private volatile String body;

    @Before
    public void setUp() throws Exception {
        // Fixed port; the log check in the GET test expects this exact host and port in the URL.
        server = HttpServer.create(new InetSocketAddress("localhost", 18080), 0);
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            headers = exchange.getRequestHeaders().entrySet().toString();
            // The whole body is read even for a GET, so body is always set and is empty for
            // requests that carry none.
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            // Only /g gets the c/r envelope; /p and /e get a code-4 envelope whose data has n = 9.
            byte[] out = (path.equals("/g") ? "{\"c\":0,\"r\":{\"n\":1,\"s\":\"é\"}}" : "{\"code\":4,\"msg\":\"bad\",\"data\":{\"n\":9}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The length is passed up front, so the body goes out with a fixed Content-Length.
            exchange.sendResponseHeaders(path.equals("/e") ? 500 : 200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        // Account id acc is expected back as meltezo-id in every request.
        app.getSharedPreferences("com.chbrowser.user", 0).edit().putString("meltezo_account_id", "acc").commit();
        // Offset of 500 ms; assertCommonParams expects click-time to equal the local clock minus
        // this value.
        app.getSharedPreferences("com.chbrowser.common", 0).edit().putLong("server_time_interval", 500).commit();
    }

    @After
    public void tearDown() {
        // Logging is switched back off so the next test starts with it disabled.
        Logger.setEnabled(false);
        server.stop(0);
    }

    /**
     * Records each callback as one string in seen, so tests can compare the whole sequence.
     */
    private BaseObserver<Item> observer() {
        return new BaseObserver<Item>() {
            public void onSuccess(Item result) {
                seen.add("ok " + result.n + result.s);
            }

            public void showErrorCode(String message, Object data) {
                seen.add("code " + message + " " + ((Item) data).n);
            }

            public void showError(String message) {
                seen.add("error " + message);
            }
        };
    }

    /** The five common values, as a query string or as the server's header list. */
    private void assertCommonParams(String values, long before, long after) {
        // The regex keeps only the digits after click-time=, allowing a leading [ when values is
        // the header list in toString form.
        long click = Long.parseLong(values.replaceAll(".*(?i:click-time)=\\[?(\\d+).*", "$1"));
        // With the 500 ms offset, a request sent between 10000 and 10020 must carry a click-time
        // between 9500 and 9520.
        assertTrue(click >= before - 500 && click <= after - 500);
        assertTrue(values, values.matches(".*(?i:meltezo-id)=\\[?acc\\b.*"));
        // device_uuid is sent empty: either [] in the header list, or followed directly by & in
        // the query.
        assertTrue(values, values.matches(".*(?i:device_uuid)=(\\[\\]|&).*"));
        // u-key is six alphanumerics, followed by ] or & depending on the form.
        assertTrue(values, values.matches(".*(?i:u-key)=\\[?[0-9a-zA-Z]{6}(\\]|&).*"));
        String key = values.replaceAll(".*(?i:base-key)=\\[?([0-9A-F]{40}).*", "$1");
        String prefix = app.getPackageName() + ":1.0.0.0:";
        // base-key is the SHA-1 hex of the package name, a fixed version and the time in seconds.
        // The second at either end of the request is accepted, because the call may cross a second
        // boundary.
        assertTrue(key.equals(DigestUtils.sha1Hex(prefix + before / 1000)) || key.equals(DigestUtils.sha1Hex(prefix + after / 1000)));
    }

    @Test
    public void getCarriesCommonQueryParamsAndItsDataReachesOnSuccess() throws Exception {
        Api api = ServiceCache.getInstance().getService(Api.class);
        // The cache hands back the same proxy for the same interface.
        assertSame(api, ServiceCache.getInstance().getService(Api.class));
        // Enabled here so the request and response are written to the log that is checked at the
        // end.
        Logger.setEnabled(true);
        BaseView view = new BaseView() {
            public void showLoading() {
                seen.add("show " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            public void hideLoading() {
                seen.add("hide " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            public <F> LifecycleTransformer<F> bindLifecycle() {
                return null;
            }
        };
        long before = System.currentTimeMillis();
        api.get("1").compose(RxUtils.<BaseResponse<Item>>loadingTransformer(view)).subscribe(observer());
        // The request completes off the test thread, so wait until show, success and hide have all
        // been recorded.
        TestSupport.waitFor(() -> seen.size() == 3);
        assertEquals(Arrays.asList("show true", "ok 1é", "hide true"), seen);
        // The endpoint's own parameter comes first, and click-time is the first common parameter
        // appended after it.
        assertTrue(query, query.startsWith("a=1&click-time="));
        assertCommonParams(query, before, System.currentTimeMillis());

        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Meltezo-Http api")) log.append(item.msg).append('\n');
        // The log must show the request line with its query, the 200 status, the body and the end
        // marker, in that order.
        assertTrue(log.toString(), log.toString().matches("(?s).*--> GET http://localhost:18080/g\\?a=1&.*<-- 200 .*\tbody:\\{\"c\":0.*<-- END HTTP.*"));
    }

    @Test
    public void postCarriesCommonHeadersAndAJsonBody() throws Exception {
        Item item = new Item();
        item.n = 2;
        item.s = "x";
        long before = System.currentTimeMillis();
        // blockingFirst takes the envelope without going through an observer, so it can be fed to
        // one by hand below.
        BaseResponse<Item> response = ServiceCache.getInstance().getService(Api.class).post(item).blockingFirst();
        assertEquals("{\"n\":2,\"s\":\"x\"}", body);
        // The POST carries the common values as headers, not as a query string.
        assertNull(query);
        // The request carries this form content type even though its body is JSON.
        assertTrue(headers, headers.contains("Content-type=[application/x-www-form-urlencoded;charset=utf-8]"));
        assertCommonParams(headers, before, System.currentTimeMillis());

        observer().onNext(response);
        // A nonzero code goes to showErrorCode with the envelope's message and data object.
        assertEquals(Arrays.asList("code bad 9"), seen);
    }

    @Test
    public void observerReportsHttpNetworkAndOtherErrors() {
        // The 500 answer from /e is recorded as the data error message before the next line runs.
        ServiceCache.getInstance().getService(Api.class).fail().subscribe(observer());
        observer().onError(new IOException());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same IOException maps to the no-network message instead of
        // the server error.
        shadowOf(cm).setActiveNetworkInfo(null);
        observer().onError(new IOException());
        assertEquals(Arrays.asList("error " + app.getString(R.string.data_error), "error " + app.getString(R.string.server_error),
                "error " + app.getString(R.string.no_net)), seen);
    }

    @Test
    public void responseConverterReadsTheBodysCharset() throws Exception {
        // The bytes are encoded as ISO-8859-1, and decoding them as UTF-8 would not give back é.
        // This shows the converter uses the charset declared in the body's media type.
        ResponseBody latin = ResponseBody.create(MediaType.parse("application/json; charset=ISO-8859-1"),
                "\"é\"".getBytes(StandardCharsets.ISO_8859_1));
        assertEquals("é", GsonConverterFactory.create().responseBodyConverter(String.class, new Annotation[0], null).convert(latin));
    }
}
