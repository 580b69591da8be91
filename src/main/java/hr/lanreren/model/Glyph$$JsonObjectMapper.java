/*
 * Converts a Glyph to and from JSON as a LoganSquare JsonMapper over Jackson's streaming parser
 * and generator. parse walks one object and passes each field's value to parseField, which fills
 * the two string fields; serialize writes them back, leaving out nulls.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Glyph$$JsonObjectMapper extends JsonMapper<Glyph> {
  @Override
  public Glyph parse(JsonParser jsonParser) throws IOException {
    Glyph instance = new Glyph();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, like a bare string or array, is skipped whole and yields null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any object or array value that parseField left unread, keeping the loop on the next
      // field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Glyph instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Unknown names are ignored; getValueAsString(null) gives null for a JSON null or a non-scalar
    // value.
    if ("character".equals(fieldName)) {
      instance.character = jsonParser.getValueAsString(null);
    }
    else if ("filename".equals(fieldName)) {
      instance.filename = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Glyph object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.character != null) {
      jsonGenerator.writeStringField("character", object.character);
    }
    if (object.filename != null) {
      jsonGenerator.writeStringField("filename", object.filename);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
