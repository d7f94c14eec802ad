/*
 * Reads a Retrofit response body into a value of T. It takes the whole body as a string, picks the
 * charset from Content-Type, and hands a reader over those bytes to the Gson TypeAdapter. The body
 * is closed afterwards, whether parsing succeeds or throws.
 */
package com.meltezo.model.net.manager.converter;

import android.support.annotation.NonNull;

import com.meltezo.commonutil.CloseUtils;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import retrofit2.Converter;

/**
 * Custom converter for responses
 */
public class GsonResponseBodyConverter<T> implements Converter {

    @Override
    public Object convert(@NonNull Object value) throws IOException {
        // Raw-type entry point called by Retrofit; a value that is not a ResponseBody fails here
        // with ClassCastException.
        return convert((ResponseBody) value);
    }

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public T convert(@NonNull ResponseBody value) throws IOException {
        MediaType contentType = value.contentType();
        // Uses the charset parameter of Content-Type when there is one, otherwise falls back to
        // Util.UTF_8.
        Charset charset = contentType != null ? contentType.charset(Util.UTF_8) : Util.UTF_8;

        // The whole body is held in memory: value.string() decodes it, and getBytes re-encodes it
        // with the same charset that the reader below decodes with.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(value.string().getBytes(charset));
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            CloseUtils.close(value);
        }
    }
}
