/*
 * Reads and writes one Theme.Keyboard, a JSON object holding lists of strings, a KeyboardType and
 * a list of LayoutType. parse steps through the keys and passes each value to parseField. The
 * string lists are read directly. The enum values go through TypeConverters that LoganSquare
 * supplies, looked up lazily and cached in the two static fields. serialize writes the lists and
 * the keyboard type back and leaves out nulls.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import hr.lanreren.enums.KeyboardType;
import hr.lanreren.enums.LayoutType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Theme$Keyboard$$JsonObjectMapper extends JsonMapper<Theme.Keyboard> {
  /**
   * Both start null and are filled only by the getters at the bottom of the class.
   */
  private static TypeConverter<KeyboardType> hr_lanreren_enums_KeyboardType_type_converter;
  private static TypeConverter<LayoutType> hr_lanreren_enums_LayoutType_type_converter;

  public Theme.Keyboard parse(JsonParser jsonParser) throws IOException {
    Theme.Keyboard instance = new Theme.Keyboard();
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

  public void parseField(Theme.Keyboard instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("dictionaries".equals(fieldName)) {
      // A value that is not an array, including null, leaves dictionaries null; an empty array
      // gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String value1 = jsonParser.getValueAsString(null);
          collection1.add(value1);
        }
        instance.dictionaries = collection1;
      } else {
        instance.dictionaries = null;
      }

    }
    else if ("keyboardType".equals(fieldName)) {
      // The converter consumes the value token; which text maps to which KeyboardType depends on
      // the converter registered for that enum.
      instance.keyboardType = gethr_izzy_enums_KeyboardType_type_converter().parse(jsonParser);
    }
    else if ("layoutTypes".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<LayoutType> collection1 = new ArrayList<LayoutType>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Called once per element with the parser on that element's token; the converter's
          // result is added without a null check.
          LayoutType value1 = gethr_izzy_enums_LayoutType_type_converter().parse(jsonParser);
          collection1.add(value1);
        }
        instance.layoutTypes = collection1;
      } else {
        instance.layoutTypes = null;
      }

    }
    else if ("locales".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String value1 = jsonParser.getValueAsString(null);
          collection1.add(value1);
        }
        instance.locales = collection1;
      } else {
        instance.locales = null;
      }

    }
  }

  /**
   * Nulls in the string lists and in layoutTypes are dropped on output, so a list parsed with null
   * entries comes back shorter.
   */
  public void serialize(Theme.Keyboard object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<String> lslocaldictionaries = object.dictionaries;
    if (lslocaldictionaries != null) {
      jsonGenerator.writeFieldName("dictionaries");
      jsonGenerator.writeStartArray();
      for (String element1 : lslocaldictionaries) {
        if (element1 != null) {
          jsonGenerator.writeString(element1);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.keyboardType != null) {
      // The key and true tell the converter to write "keyboardType" before its value, since this
      // is an object field.
      gethr_izzy_enums_KeyboardType_type_converter().serialize(object.keyboardType, "keyboardType", true, jsonGenerator);
    }
    List<LayoutType> lslocallayoutTypes = object.layoutTypes;
    if (lslocallayoutTypes != null) {
      jsonGenerator.writeFieldName("layoutTypes");
      jsonGenerator.writeStartArray();
      for (LayoutType element1 : lslocallayoutTypes) {
        if (element1 != null) {
          // An array element has no key, so the name is null and false asks the converter for the
          // bare value only.
          gethr_izzy_enums_LayoutType_type_converter().serialize(element1, null, false, jsonGenerator);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<String> lslocallocales = object.locales;
    if (lslocallocales != null) {
      jsonGenerator.writeFieldName("locales");
      jsonGenerator.writeStartArray();
      for (String element1 : lslocallocales) {
        if (element1 != null) {
          jsonGenerator.writeString(element1);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  /**
   * The first call asks LoganSquare for the KeyboardType converter and stores it; later calls
   * return the stored one.
   */
  private static final TypeConverter<KeyboardType> gethr_izzy_enums_KeyboardType_type_converter() {
    if (hr_lanreren_enums_KeyboardType_type_converter == null) {
      hr_lanreren_enums_KeyboardType_type_converter = LoganSquare.typeConverterFor(KeyboardType.class);
    }
    return hr_lanreren_enums_KeyboardType_type_converter;
  }

  /**
   * The same lazy lookup, for LayoutType; it serves every element of layoutTypes in both
   * directions.
   */
  private static final TypeConverter<LayoutType> gethr_izzy_enums_LayoutType_type_converter() {
    if (hr_lanreren_enums_LayoutType_type_converter == null) {
      hr_lanreren_enums_LayoutType_type_converter = LoganSquare.typeConverterFor(LayoutType.class);
    }
    return hr_lanreren_enums_LayoutType_type_converter;
  }
}
