/*
 * Reads and writes one Theme.RowElement, a JSON object with a string color and an integer id.
 * parse walks the keys and fills the two fields through parseField, and serialize writes them
 * back.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Theme$RowElement$$JsonObjectMapper extends JsonMapper<Theme.RowElement> {

  public Theme.RowElement parse(JsonParser jsonParser) throws IOException {
    Theme.RowElement instance = new Theme.RowElement();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A null or non-object entry in the Theme's rowElements array becomes null here.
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

  public void parseField(Theme.RowElement instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("color".equals(fieldName)) {
      instance.color = jsonParser.getValueAsString(null);
    }
    else if ("id".equals(fieldName)) {
      // Text that cannot be read as a number gives 0, and a missing id leaves 0.
      instance.id = jsonParser.getValueAsInt();
    }
  }

  public void serialize(Theme.RowElement object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.color != null) {
      jsonGenerator.writeStringField("color", object.color);
    }
    // id is always written, as 0 when the input had none.
    jsonGenerator.writeNumberField("id", object.id);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
