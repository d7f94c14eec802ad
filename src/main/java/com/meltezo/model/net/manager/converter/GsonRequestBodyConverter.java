/*
 * Turns a value into an OkHttp request body. The Gson TypeAdapter writes the value through a
 * JsonWriter into an in-memory Okio buffer as UTF-8, and the buffered bytes are then wrapped with
 * the fixed media type.
 */
package com.meltezo.model.net.manager.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import retrofit2.Converter;

/**
 * Custom converter for requests
 */
public class GsonRequestBodyConverter<T> implements Converter {

    @Override
    public Object convert(Object value) throws IOException {
        // Raw-type entry point called by Retrofit; the unchecked cast relies on the factory
        // pairing this converter with an adapter built for the same type.
        return toRequestBody((T) value);
    }

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public RequestBody toRequestBody(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter also closes and flushes the OutputStreamWriter, so every
        // character is in the buffer before it is read out.
        jsonWriter.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
