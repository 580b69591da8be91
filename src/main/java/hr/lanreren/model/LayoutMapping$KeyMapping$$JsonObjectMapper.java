/*
 * Reads and writes a LayoutMapping.KeyMapping as an object with the two integer fields
 * keyElementId and layoutCharacterId. parse routes each field of the object through parseField and
 * skips nested or unknown values; serialize writes both numbers.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Maps LayoutMapping.KeyMapping, a layout key id and the theme key element id it takes.
 */
public final class LayoutMapping$KeyMapping$$JsonObjectMapper extends JsonMapper<LayoutMapping.KeyMapping> {
  @Override
  public LayoutMapping.KeyMapping parse(JsonParser jsonParser) throws IOException {
    LayoutMapping.KeyMapping instance = new LayoutMapping.KeyMapping();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null, or any value that is not an object, yields null in place of a KeyMapping.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(LayoutMapping.KeyMapping instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("keyElementId".equals(fieldName)) {
      // getValueAsInt gives 0 for a value it cannot convert, and a missing field keeps the int
      // default, so either way the id reads as 0.
      instance.keyElementId = jsonParser.getValueAsInt();
    }
    else if ("layoutCharacterId".equals(fieldName)) {
      instance.layoutCharacterId = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(LayoutMapping.KeyMapping object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Both ids are always written, 0 included, since ints cannot be null.
    jsonGenerator.writeNumberField("keyElementId", object.keyElementId);
    jsonGenerator.writeNumberField("layoutCharacterId", object.layoutCharacterId);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
