/*
 * Reads and writes one Theme.SpecialGestureAnimation, a JSON object with an integer gestureId and
 * a string resourceName. parse reads the keys through parseField, and serialize writes them back
 * under the same names.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Theme$SpecialGestureAnimation$$JsonObjectMapper extends JsonMapper<Theme.SpecialGestureAnimation> {

  public Theme.SpecialGestureAnimation parse(JsonParser jsonParser) throws IOException {
    Theme.SpecialGestureAnimation instance = new Theme.SpecialGestureAnimation();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // Non-object entries in specialGestureAnimations come back as null.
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

  public void parseField(Theme.SpecialGestureAnimation instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("gestureId".equals(fieldName)) {
      // A value that cannot be converted to int, or a missing key, leaves gestureId at 0.
      instance.gestureId = jsonParser.getValueAsInt();
    }
    else if ("resourceName".equals(fieldName)) {
      instance.resourceName = jsonParser.getValueAsString(null);
    }
  }

  /**
   * The Theme mapper calls this with writeStartAndEnd true for each list entry.
   */
  public void serialize(Theme.SpecialGestureAnimation object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // gestureId is always written, and resourceName is left out when null, so {"gestureId":5}
    // comes back out unchanged.
    jsonGenerator.writeNumberField("gestureId", object.gestureId);
    if (object.resourceName != null) {
      jsonGenerator.writeStringField("resourceName", object.resourceName);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
