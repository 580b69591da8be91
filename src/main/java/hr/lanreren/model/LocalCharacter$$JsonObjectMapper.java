/*
 * Maps LocalCharacter objects to and from JSON for LoganSquare. parse walks one JSON object key by
 * key and parseField stores each recognised value, while serialize writes the fields back under
 * the same names. The swipe direction goes through a LoganSquare type converter that is fetched on
 * first use and kept in a static field.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import hr.lanreren.enums.SwipeDirection;

import java.io.IOException;

public final class LocalCharacter$$JsonObjectMapper extends JsonMapper<LocalCharacter> {
  private static TypeConverter<SwipeDirection> hr_lanreren_enums_SwipeDirection_type_converter;

  @Override
  public LocalCharacter parse(JsonParser jsonParser) throws IOException {
    LocalCharacter instance = new LocalCharacter();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // JSON null here produces a null LocalCharacter, not an empty one.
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
  public void parseField(LocalCharacter instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("frameIndex".equals(fieldName)) {
      instance.frameIndex = jsonParser.getValueAsInt();
    } else if ("lower".equals(fieldName)) {
      instance.lower = jsonParser.getValueAsString(null);
    } else if ("previousCharacter".equals(fieldName)) {
      instance.previousCharacter = jsonParser.getValueAsString(null);
    } else if ("showInstruction".equals(fieldName)) {
      // getValueAsBoolean gives false for values it cannot read as a boolean, which matches the
      // field's default.
      instance.showInstruction = jsonParser.getValueAsBoolean();
    } else if ("swipeDirection".equals(fieldName)) {
      instance.swipeDirection = gethr_izzy_enums_SwipeDirection_type_converter().parse(jsonParser);
    } else if ("upper".equals(fieldName)) {
      instance.upper = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(LocalCharacter object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false writes only the fields, into an object the caller has already started.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // frameIndex and showInstruction are primitives and are always written, while null strings and
    // a null enum are omitted. A default instance therefore serializes to
    // {"frameIndex":0,"showInstruction":false}.
    jsonGenerator.writeNumberField("frameIndex", object.frameIndex);
    if (object.lower != null) {
      jsonGenerator.writeStringField("lower", object.lower);
    }
    if (object.previousCharacter != null) {
      jsonGenerator.writeStringField("previousCharacter", object.previousCharacter);
    }
    jsonGenerator.writeBooleanField("showInstruction", object.showInstruction);
    if (object.swipeDirection != null) {
      // The true flag makes the converter write the "swipeDirection" key before the value.
      gethr_izzy_enums_SwipeDirection_type_converter().serialize(object.swipeDirection, "swipeDirection", true, jsonGenerator);
    }
    if (object.upper != null) {
      jsonGenerator.writeStringField("upper", object.upper);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  private static final TypeConverter<SwipeDirection> gethr_izzy_enums_SwipeDirection_type_converter() {
    // The lookup happens on the first parse or serialize that meets a swipeDirection value, not
    // when the class loads.
    if (hr_lanreren_enums_SwipeDirection_type_converter == null) { hr_lanreren_enums_SwipeDirection_type_converter = LoganSquare.typeConverterFor(SwipeDirection.class); }
    return hr_lanreren_enums_SwipeDirection_type_converter;
  }
}
