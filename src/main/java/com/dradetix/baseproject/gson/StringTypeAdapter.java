/*
 * Reads JSON strings so that a JSON null comes back as an empty string, and writes a Java null
 * back as JSON null. The untyped read and write overrides pass straight to these two methods.
 */
package com.dradetix.baseproject.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringTypeAdapter extends TypeAdapter {

    public String readString(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            // The null token has to be consumed so the reader moves past it before the empty
            // string is returned.
            reader.nextNull();
            return "";
        } else {
            // Gson's nextString also returns a number token as its text, so 42 is read as "42".
            return reader.nextString();
        }
    }

    public void writeString(JsonWriter writer, String value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        writer.value(value);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        return readString(reader);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        writeString(writer, (String) value);
    }
}
