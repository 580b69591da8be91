/*
 * Reads and writes one Theme.KeyElement as a JSON object. parse steps through the keys and passes
 * each value token to parseField. parseField fills the text, number and boolean fields directly
 * and builds the shadowOffset list of integers. serialize writes the fields back in alphabetical
 * key order. No other mappers or converters are involved, so the parser itself decodes every
 * field.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Theme$KeyElement$$JsonObjectMapper extends JsonMapper<Theme.KeyElement> {

  public Theme.KeyElement parse(JsonParser jsonParser) throws IOException {
    Theme.KeyElement instance = new Theme.KeyElement();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, such as a null entry in the Theme's keyElements array, yields null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // After parseField ignores an unknown key, skipChildren skips its value, whether that value is
    // a scalar, an object or an array.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(Theme.KeyElement instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("backgroundImageName".equals(fieldName)) {
      instance.backgroundImageName = jsonParser.getValueAsString(null);
    }
    else if ("fontName".equals(fieldName)) {
      instance.fontName = jsonParser.getValueAsString(null);
    }
    else if ("fontNameBold".equals(fieldName)) {
      instance.fontNameBold = jsonParser.getValueAsString(null);
    }
    else if ("fontRatio".equals(fieldName)) {
      // fontRatio and strokeWidth are read as double and narrowed to float; a non-numeric value
      // sets 0.0, and a missing key leaves the default 0.0.
      instance.fontRatio = (float)jsonParser.getValueAsDouble();
    }
    else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    }
    else if ("isInnerShadow".equals(fieldName)) {
      instance.isInnerShadow = jsonParser.getValueAsBoolean();
    }
    else if ("keyColor".equals(fieldName)) {
      instance.keyColor = jsonParser.getValueAsString(null);
    }
    else if ("shadowColor".equals(fieldName)) {
      instance.shadowColor = jsonParser.getValueAsString(null);
    }
    else if ("shadowOffset".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Integer> collection1 = new ArrayList<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Integer value1;
          // A JSON null element is kept as a null Integer, so positions in the list are kept, and
          // [2, null, 3] gives three entries. Any other element goes through getValueAsInt, so the
          // string "4" becomes 4.
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            value1 = null;
          } else {
            value1 = jsonParser.getValueAsInt();
          }
          collection1.add(value1);
        }
        instance.shadowOffset = collection1;
      } else {
        instance.shadowOffset = null;
      }

    }
    else if ("strokeColor".equals(fieldName)) {
      instance.strokeColor = jsonParser.getValueAsString(null);
    }
    else if ("strokeWidth".equals(fieldName)) {
      instance.strokeWidth = (float)jsonParser.getValueAsDouble();
    }
  }

  /**
   * The Theme mapper calls this with writeStartAndEnd true for each entry of keyElements.
   */
  public void serialize(Theme.KeyElement object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.backgroundImageName != null) {
      jsonGenerator.writeStringField("backgroundImageName", object.backgroundImageName);
    }
    if (object.fontName != null) {
      jsonGenerator.writeStringField("fontName", object.fontName);
    }
    if (object.fontNameBold != null) {
      jsonGenerator.writeStringField("fontNameBold", object.fontNameBold);
    }
    // The numbers and the boolean are always written, so absent inputs are output as 0.0, 0 and
    // false.
    jsonGenerator.writeNumberField("fontRatio", object.fontRatio);
    jsonGenerator.writeNumberField("id", object.id);
    jsonGenerator.writeBooleanField("isInnerShadow", object.isInnerShadow);
    if (object.keyColor != null) {
      jsonGenerator.writeStringField("keyColor", object.keyColor);
    }
    if (object.shadowColor != null) {
      jsonGenerator.writeStringField("shadowColor", object.shadowColor);
    }
    List<Integer> lslocalshadowOffset = object.shadowOffset;
    if (lslocalshadowOffset != null) {
      jsonGenerator.writeFieldName("shadowOffset");
      jsonGenerator.writeStartArray();
      for (Integer element1 : lslocalshadowOffset) {
        // Null offsets are dropped on output, so [2, null, 3] parsed above is written as [2, 3]
        // and the later positions shift.
        if (element1 != null) {
          jsonGenerator.writeNumber(element1);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.strokeColor != null) {
      jsonGenerator.writeStringField("strokeColor", object.strokeColor);
    }
    jsonGenerator.writeNumberField("strokeWidth", object.strokeWidth);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
