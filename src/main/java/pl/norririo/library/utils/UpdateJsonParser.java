/*
 * Streams a JSON document and logs the "table" field of each element of its top-level array,
 * reading one element at a time as a tree. Input that does not start with an array is read no
 * further, and nothing is logged.
 */
package pl.norririo.library.utils;

import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MappingJsonFactory;

import java.io.InputStream;

public class UpdateJsonParser {
    public static void parse(InputStream jsonInputStream) throws Exception {
        JsonFactory jsonfactory = new MappingJsonFactory();
        JsonParser jsonParser = jsonfactory.createJsonParser(jsonInputStream);
        JsonToken currentJsonToken = jsonParser.nextToken();

        if (currentJsonToken == JsonToken.START_ARRAY) {
            // Until we reach the end of the array
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                JsonNode node = null;
                // An element without a "table" field makes get return null, and the log line then
                // throws.
                node = jsonParser.readValueAsTree();
                Log.i(UpdateJsonParser.class.getName(), node.get("table").asText());
            }
        }
    }

}
