/*
 * Maps SwipeAction objects to and from JSON for LoganSquare. parse steps into a JSON object and
 * hands each key and value to parseField. parseField fills the two frame indexes directly and the
 * direction and type through LoganSquare type converters, and serialize writes the same keys back.
 * Both converters are looked up lazily and cached in static fields.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import hr.lanreren.enums.SwipeActionType;
import hr.lanreren.enums.SwipeDirection;

import java.io.IOException;

public final class SwipeAction$$JsonObjectMapper extends JsonMapper<SwipeAction> {
  private static TypeConverter<SwipeActionType> hr_lanreren_enums_SwipeActionType_type_converter;
  private static TypeConverter<SwipeDirection> hr_lanreren_enums_SwipeDirection_type_converter;

  @Override
  public SwipeAction parse(JsonParser jsonParser) throws IOException {
    SwipeAction instance = new SwipeAction();
    // Needed when parse is the first read on a new parser; when nested, the parser already sits on
    // START_OBJECT.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // The loop stops at this object's END_OBJECT. Calling skipChildren after each field keeps the
    // nested values of unknown keys from being read as fields.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(SwipeAction instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("frameIndexFrom".equals(fieldName)) {
      // Frame indexes become 0 when a value is not numeric and stay 0 when the key is absent.
      instance.frameIndexFrom = jsonParser.getValueAsInt();
    } else if ("frameIndexTo".equals(fieldName)) {
      instance.frameIndexTo = jsonParser.getValueAsInt();
    } else if ("swipeDirection".equals(fieldName)) {
      instance.swipeDirection = gethr_izzy_enums_SwipeDirection_type_converter().parse(jsonParser);
    } else if ("type".equals(fieldName)) {
      instance.type = gethr_izzy_enums_SwipeActionType_type_converter().parse(jsonParser);
    }
  }

  @Override
  public void serialize(SwipeAction object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Both indexes are always written, even when 0, while direction and type appear only when
    // non-null.
    jsonGenerator.writeNumberField("frameIndexFrom", object.frameIndexFrom);
    jsonGenerator.writeNumberField("frameIndexTo", object.frameIndexTo);
    if (object.swipeDirection != null) {
      gethr_izzy_enums_SwipeDirection_type_converter().serialize(object.swipeDirection, "swipeDirection", true, jsonGenerator);
    }
    if (object.type != null) {
      gethr_izzy_enums_SwipeActionType_type_converter().serialize(object.type, "type", true, jsonGenerator);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  private static final TypeConverter<SwipeDirection> gethr_izzy_enums_SwipeDirection_type_converter() {
    // The first call fetches the converter, and later calls reuse the cached one.
    if (hr_lanreren_enums_SwipeDirection_type_converter == null) { hr_lanreren_enums_SwipeDirection_type_converter = LoganSquare.typeConverterFor(SwipeDirection.class); }
    return hr_lanreren_enums_SwipeDirection_type_converter;
  }

  private static final TypeConverter<SwipeActionType> gethr_izzy_enums_SwipeActionType_type_converter() {
    if (hr_lanreren_enums_SwipeActionType_type_converter == null) { hr_lanreren_enums_SwipeActionType_type_converter = LoganSquare.typeConverterFor(SwipeActionType.class); }
    return hr_lanreren_enums_SwipeActionType_type_converter;
  }
}
