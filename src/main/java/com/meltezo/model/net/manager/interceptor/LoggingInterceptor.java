/*
 * Logs each HTTP exchange at debug level. First the request line, body headers, remaining headers
 * and, when the content type looks textual, the body; then, after the call proceeds, the status
 * with elapsed milliseconds, the response headers and the textual body. Exceptions from the call
 * are logged and rethrown, while exceptions during logging only go to Logger.error. Reading the
 * response body consumes it, so a new body holding the same bytes is put into the returned
 * response.
 */
package com.meltezo.model.net.manager.interceptor;

import com.meltezo.commonutil.IoUtils;
import com.meltezo.commonutil.log.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okio.Buffer;

/**
 * 日志拦截器
 * <p>
 * Logs HTTP request and response data.
 */
public class LoggingInterceptor implements Interceptor {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Appended to the log name, e.g. a tag of "api" logs under "Meltezo-Http api".
     */
    private String tag;

    public LoggingInterceptor(String tag) {
        this.tag = tag;
    }

    /**
     * get the content type with charset, default is {@link LoggingInterceptor#UTF_8}
     */
    private static Charset charsetOf(MediaType contentType) {
        Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
        if (charset == null) charset = UTF_8;
        return charset;
    }

    /**
     * if the content type is plain text
     * supports "text" types and "x-www-form-urlencoded", "json", "xml" and "html" subtypes
     */
    private static boolean isPlainText(MediaType contentType) {
        if (contentType == null) return false;
        // A "text" top-level type such as text/plain counts as textual whatever its subtype.
        if (contentType.type() != null && contentType.type().equals("text")) return true;
        String subType = contentType.subtype();
        if (subType == null) return false;
        subType = subType.toLowerCase();
        // Substring matching, so application/json, application/problem+json and
        // application/xhtml+xml all pass, while image/png fails every test.
        return subType.contains("x-www-form-urlencoded")
                || subType.contains("json")
                || subType.contains("xml")
                || subType.contains("html");
    }

    /**
     * log a message line
     */
    private void log(String message) {
        Logger.debug("Meltezo-Http " + tag, message);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logRequest(request, chain.connection());

        // Timing starts after the request is logged, so tookMs excludes the logging of the
        // request.
        long t1 = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            log("<-- HTTP FAILED: " + e);
            // Rethrown unchanged, so the caller sees the same failure it would without logging.
            throw e;
        }

        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t1);
        return logResponse(response, tookMs);
    }

    /**
     * log a request and its details
     */
    private void logRequest(Request request, Connection connection) {
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        // A null connection, as in an application interceptor, is logged as HTTP/1.1.
        Protocol protocol = connection != null
                ? connection.protocol()
                : Protocol.HTTP_1_1;

        try {
            log("--> " + request.method() + ' ' + request.url() + ' ' + protocol);

            // request body
            if (hasRequestBody) {
                if (requestBody.contentType() != null)
                    log("\tContent-Type: " + requestBody.contentType());

                if (requestBody.contentLength() != -1L)
                    log("\tContent-Length: " + requestBody.contentLength());
            }

            // request header
            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                // Content-Type and Content-Length were already printed from the body, so they are
                // skipped here; the name check ignores case.
                if (!"Content-Type".equalsIgnoreCase(name)
                        && !"Content-Length".equalsIgnoreCase(name)) {
                    log("\t" + name + ": " + headers.value(i));
                }
            }

            log(" ");
            if (hasRequestBody) {
                if (isPlainText(requestBody.contentType())) logRequestBody(request);
                else log("\tbody: maybe [binary body], omitted!");
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            // In finally, so the END marker is written even when logging the details failed.
            log("--> END " + request.method());
        }
    }

    private Response logResponse(Response response, long tookMs) {
        // The rebuilt Response keeps the same body object, so reading inBody below reads the
        // original response's stream.
        Response in = response.newBuilder().build();
        ResponseBody inBody = in.body();
        try {
            log("<-- " + in.code()
                    + ' ' + in.message()
                    + ' ' + in.request().url()
                    + " (" + tookMs + "ms）");

            // response header
            Headers headers = in.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                log("\t" + headers.name(i) + ": " + headers.value(i));
            }

            log(" ");
            // Returns before the body is touched when HttpHeaders.hasBody(in) is false.
            if (!HttpHeaders.hasBody(in)) return response;
            if (inBody == null) return response;
            if (!isPlainText(inBody.contentType())) {
                log("\tbody: maybe [binary body], omitted!");
                return response;
            }

            // Reads the whole body into memory, which uses up the original stream.
            byte[] bytes = IoUtils.readBytes(inBody.byteStream());
            MediaType contentType = inBody.contentType();
            String body = new String(bytes, charsetOf(contentType));
            log("\tbody:" + body);

            // The bytes are rewrapped with the same content type so the caller can still read the
            // full body.
            ResponseBody outResBody = ResponseBody.create(inBody.contentType(), bytes);
            return response.newBuilder().body(outResBody).build();
        } catch (Exception e) {
            Logger.error(e);
            // On any failure the response is returned as received, without its body being
            // replaced.
            return response;
        } finally {
            log("<-- END HTTP");
        }
    }

    private void logRequestBody(Request request) {
        try {
            Request copy = request.newBuilder().build();
            RequestBody inBody = copy.body();
            if (inBody == null) return;

            Buffer buffer = new Buffer();
            // writeTo copies the body into a local buffer so it can be decoded for the log; the
            // request passed on is not changed here.
            inBody.writeTo(buffer);
            Charset charset = charsetOf(inBody.contentType());

            log("\tbody:" + buffer.readString(charset));
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
