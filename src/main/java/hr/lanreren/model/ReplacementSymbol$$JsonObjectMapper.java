/*
 * Reads and writes ReplacementSymbol as a flat JSON object of three strings and one number. parse
 * loops over the keys and hands each to parseField, and serialize writes the fields back under the
 * same names.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ReplacementSymbol$$JsonObjectMapper extends JsonMapper<ReplacementSymbol> {
  @Override
  public ReplacementSymbol parse(JsonParser jsonParser) throws IOException {
    ReplacementSymbol instance = new ReplacementSymbol();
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
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ReplacementSymbol instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys must match these literals exactly, including "replacment"; parse skips any other key.
    if ("current".equals(fieldName)) {
      instance.current = jsonParser.getValueAsString(null);
    } else if ("last".equals(fieldName)) {
      instance.last = jsonParser.getValueAsString(null);
    } else if ("replacment".equals(fieldName)) {
      instance.replacment = jsonParser.getValueAsString(null);
    } else if ("time".equals(fieldName)) {
      // A time that is missing or unreadable stays 0, and a value that is present is narrowed from
      // double to float.
      instance.time = (float) jsonParser.getValueAsDouble();
    }
  }

  @Override
  public void serialize(ReplacementSymbol object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, only the bare fields are written, for embedding in an enclosing object.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.current != null) {
      jsonGenerator.writeStringField("current", object.current);
    }
    if (object.last != null) {
      jsonGenerator.writeStringField("last", object.last);
    }
    // Null strings are omitted but time is always written, so an empty instance serializes to
    // {"time":0.0}.
    if (object.replacment != null) {
      jsonGenerator.writeStringField("replacment", object.replacment);
    }
    jsonGenerator.writeNumberField("time", object.time);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
