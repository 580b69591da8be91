/*
 * Reads and writes EmojiSection objects as JSON objects with the optional string fields emojiCsv
 * and name. parse walks one object's fields, hands each value to parseField and skips whatever
 * parseField left unread, so unknown fields and nested values are passed over. serialize writes
 * only the fields that are not null.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Maps EmojiSection to JSON. Unknown fields are ignored when reading.
 */
public final class EmojiSection$$JsonObjectMapper extends JsonMapper<EmojiSection> {
  @Override
  public EmojiSection parse(JsonParser jsonParser) throws IOException {
    EmojiSection instance = new EmojiSection();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything but an object, such as a JSON null or an array, yields null. skipChildren moves
    // past a whole array, so the parser ends after the value.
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
  public void parseField(EmojiSection instance, String fieldName, JsonParser jsonParser) throws IOException {
    // A JSON null leaves the field null, the default passed here.
    if ("emojiCsv".equals(fieldName)) {
      instance.emojiCsv = jsonParser.getValueAsString(null);
    }
    else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(EmojiSection object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.emojiCsv != null) {
      jsonGenerator.writeStringField("emojiCsv", object.emojiCsv);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
