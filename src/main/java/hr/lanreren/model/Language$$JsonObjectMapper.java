/*
 * Reads and writes Language objects as JSON with the string fields code and name and the flag
 * uppercaseAfterNumberAndDot. parse steps through the object's fields and routes each value to
 * parseField. serialize is its inverse; with writeStartAndEnd false it writes the fields alone,
 * into an object the caller has already opened.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Maps Language to JSON. Unknown fields are ignored when reading.
 */
public final class Language$$JsonObjectMapper extends JsonMapper<Language> {
  @Override
  public Language parse(JsonParser jsonParser) throws IOException {
    Language instance = new Language();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips an object or array value that parseField did not read, such as an unknown field
      // holding {...}. On a scalar or an already consumed value it does nothing, so the next
      // nextToken lands on the following field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Language instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("code".equals(fieldName)) {
      instance.code = jsonParser.getValueAsString(null);
    }
    else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
    else if ("uppercaseAfterNumberAndDot".equals(fieldName)) {
      instance.uppercaseAfterNumberAndDot = jsonParser.getValueAsBoolean();
    }
  }

  @Override
  public void serialize(Language object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.code != null) {
      jsonGenerator.writeStringField("code", object.code);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    // The flag is written even when false, unlike the strings, which are left out when null; a
    // missing flag reads back as false.
    jsonGenerator.writeBooleanField("uppercaseAfterNumberAndDot", object.uppercaseAfterNumberAndDot);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
