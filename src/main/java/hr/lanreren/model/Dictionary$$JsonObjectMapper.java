/*
 * Reads and writes Dictionary objects as JSON with a streaming Jackson parser and generator,
 * covering the fields code, name and wordList. parse walks one object and hands each field to
 * parseField. serialize writes only non-null fields and, when writeStartAndEnd is false, leaves
 * the surrounding braces to the caller.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps Dictionary to JSON. Unknown fields are ignored when reading.
 */
public final class Dictionary$$JsonObjectMapper extends JsonMapper<Dictionary> {
  @Override
  public Dictionary parse(JsonParser jsonParser) throws IOException {
    Dictionary instance = new Dictionary();
    // A fresh parser has no current token yet, so one is read to reach the object start.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // Anything other than an object, including JSON null, is skipped whole and yields null.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After parseField, skipChildren moves past an unread object or array value, so the next
      // nextToken lands on a field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Dictionary instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("code".equals(fieldName)) {
      instance.code = jsonParser.getValueAsString(null);
    }
    else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
    else if ("wordList".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String value1 = jsonParser.getValueAsString(null);
          collection1.add(value1);
        }
        instance.wordList = collection1;
      } else {
        // A wordList that is not an array, such as null, sets the list to null.
        instance.wordList = null;
      }
    }
  }

  @Override
  public void serialize(Dictionary object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.code != null) {
      jsonGenerator.writeStringField("code", object.code);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    List<String> lslocalwordList = object.wordList;
    if (lslocalwordList != null) {
      jsonGenerator.writeFieldName("wordList");
      jsonGenerator.writeStartArray();
      for (String element1 : lslocalwordList) {
        // Null elements are dropped on writing, so a list read back may be shorter.
        if (element1 != null) {
          jsonGenerator.writeString(element1);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
