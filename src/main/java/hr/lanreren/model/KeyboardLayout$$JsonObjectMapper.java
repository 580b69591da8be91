/*
 * Converts a KeyboardLayout to and from JSON as a LoganSquare JsonMapper. parse reads one object
 * field by field through parseField; the rows array goes element by element to the KeyboardRow
 * mapper, and type goes to a LayoutType converter looked up from LoganSquare. serialize mirrors
 * this, leaving out rows and type when they are null.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import hr.lanreren.enums.LayoutType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class KeyboardLayout$$JsonObjectMapper extends JsonMapper<KeyboardLayout> {

  /**
   * Resolved once when the class loads and shared by parse and serialize.
   */
  private static final JsonMapper<KeyboardRow> HR_IZZY_MODEL_KEYBOARDROW__JSONOBJECTMAPPER = LoganSquare.mapperFor(KeyboardRow.class);

  /**
   * Filled lazily by the getter at the bottom on first use, so read it only through that getter.
   */
  private static TypeConverter<LayoutType> hr_lanreren_enums_LayoutType_type_converter;

  @Override
  public KeyboardLayout parse(JsonParser jsonParser) throws IOException {
    KeyboardLayout instance = new KeyboardLayout();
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
  public void parseField(KeyboardLayout instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("rows".equals(fieldName)) {
      // Only an array gives a list; JSON null or any other token leaves rows null. An element that
      // is not an object is parsed to null and still added, so [{...}, 5] yields a two-item list
      // whose second item is null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<KeyboardRow> collection1 = new ArrayList<KeyboardRow>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          KeyboardRow item1;
          item1 = HR_IZZY_MODEL_KEYBOARDROW__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.rows = collection1;
      } else {
        instance.rows = null;
      }
    }
    else if ("type".equals(fieldName)) {
      instance.type = gethr_izzy_enums_LayoutType_type_converter().parse(jsonParser);
    }
  }

  @Override
  public void serialize(KeyboardLayout object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    java.util.List<KeyboardRow> lista = object.rows;
    if (lista != null) {
      jsonGenerator.writeFieldName("rows");
      jsonGenerator.writeStartArray();
      
      for (KeyboardRow keyboardrow1 : lista) {
        // Null entries, such as those left by parsing, are dropped, so a list of three with one
        // null writes a two-element array.
        if (keyboardrow1 != null) {
          HR_IZZY_MODEL_KEYBOARDROW__JSONOBJECTMAPPER.serialize(keyboardrow1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    
    if (object.type != null) {
      // The converter writes the "type" field name itself because its third argument is true.
      gethr_izzy_enums_LayoutType_type_converter().serialize(object.type, "type", true, jsonGenerator);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  private static final TypeConverter<LayoutType> gethr_izzy_enums_LayoutType_type_converter() {
    if (hr_lanreren_enums_LayoutType_type_converter == null) {
      hr_lanreren_enums_LayoutType_type_converter = LoganSquare.typeConverterFor(LayoutType.class);
    }
    return hr_lanreren_enums_LayoutType_type_converter;
  }
}
