/*
 * Converts a KeyboardRow to and from JSON as a LoganSquare JsonMapper. parse reads one object and
 * routes each field through parseField: numbers go straight into the primitive fields, the
 * characters array is parsed item by item with the KeyboardSymbol mapper, and rect and rowView go
 * through converters fetched from LoganSquare on first use. serialize writes the same field names
 * back.
 */
package hr.lanreren.model;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class KeyboardRow$$JsonObjectMapper extends JsonMapper<KeyboardRow> {

  /**
   * Shared by parse and serialize for each element of characters; resolved once at class load.
   */
  private static final JsonMapper<KeyboardSymbol> HR_IZZY_MODEL_KEYBOARDSYMBOL__JSONOBJECTMAPPER = LoganSquare.mapperFor(KeyboardSymbol.class);

  /**
   * Both converters start null and are set by their getters at the bottom on first call.
   */
  private static TypeConverter<android.view.ViewGroup> android_view_ViewGroup_type_converter;
  private static TypeConverter<Rect> android_graphics_Rect_type_converter;

  @Override
  public KeyboardRow parse(JsonParser jsonParser) throws IOException {
    KeyboardRow instance = new KeyboardRow();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input yields null, which the KeyboardLayout mapper stores in its list as a null
    // row.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested value parseField left unread, including objects under unknown names, so
      // the next token is a field name or the closing brace.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(KeyboardRow instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("bgColor".equals(fieldName)) {
      // getValueAsInt falls back to 0 for a value it cannot convert, such as a JSON null.
      instance.bgColor = jsonParser.getValueAsInt();
    }
    else if ("characters".equals(fieldName)) {
      // Only an array builds a list; any other token sets characters to null. Non-object items are
      // kept as null entries.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<KeyboardSymbol> collection1 = new ArrayList<KeyboardSymbol>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          KeyboardSymbol item1;
          item1 = HR_IZZY_MODEL_KEYBOARDSYMBOL__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.characters = collection1;
      } else {
        instance.characters = null;
      }
    }
    else if ("fieldIndex".equals(fieldName)) {
      instance.fieldIndex = jsonParser.getValueAsInt();
    }
    else if ("heightRatio".equals(fieldName)) {
      // Read as a double and narrowed to float, so 0.1 becomes the nearest float, about
      // 0.100000001.
      instance.heightRatio = (float) jsonParser.getValueAsDouble();
    }
    else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    }
    else if ("paddingLeft".equals(fieldName)) {
      instance.paddingLeft = (float) jsonParser.getValueAsDouble();
    }
    else if ("paddingRight".equals(fieldName)) {
      instance.paddingRight = (float) jsonParser.getValueAsDouble();
    }
    else if ("rect".equals(fieldName)) {
      instance.rect = getandroid_graphics_Rect_type_converter().parse(jsonParser);
    }
    else if ("rowView".equals(fieldName)) {
      instance.rowView = getandroid_view_ViewGroup_type_converter().parse(jsonParser);
    }
  }

  @Override
  public void serialize(KeyboardRow object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Primitives are always written, even at 0, unlike the object fields below, which are left out
    // when null.
    jsonGenerator.writeNumberField("bgColor", object.bgColor);
    
    java.util.List<KeyboardSymbol> lista = object.characters;
    if (lista != null) {
      jsonGenerator.writeFieldName("characters");
      jsonGenerator.writeStartArray();
      
      for (KeyboardSymbol keyboardsymbol1 : lista) {
        // Null items are skipped, so the written array can be shorter than the list.
        if (keyboardsymbol1 != null) {
          HR_IZZY_MODEL_KEYBOARDSYMBOL__JSONOBJECTMAPPER.serialize(keyboardsymbol1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    
    jsonGenerator.writeNumberField("fieldIndex", object.fieldIndex);
    jsonGenerator.writeNumberField("heightRatio", object.heightRatio);
    jsonGenerator.writeNumberField("id", object.id);
    jsonGenerator.writeNumberField("paddingLeft", object.paddingLeft);
    jsonGenerator.writeNumberField("paddingRight", object.paddingRight);
    if (object.rect != null) {
      getandroid_graphics_Rect_type_converter().serialize(object.rect, "rect", true, jsonGenerator);
    }
    if (object.rowView != null) {
      getandroid_view_ViewGroup_type_converter().serialize(object.rowView, "rowView", true, jsonGenerator);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  /**
   * Looks up the ViewGroup converter on first call and caches it in the static field above.
   */
  private static final TypeConverter<ViewGroup> getandroid_view_ViewGroup_type_converter() {
    if (android_view_ViewGroup_type_converter == null) {
      android_view_ViewGroup_type_converter = LoganSquare.typeConverterFor(ViewGroup.class);
    }
    return android_view_ViewGroup_type_converter;
  }

  private static final TypeConverter<Rect> getandroid_graphics_Rect_type_converter() {
    if (android_graphics_Rect_type_converter == null) {
      android_graphics_Rect_type_converter = LoganSquare.typeConverterFor(Rect.class);
    }
    return android_graphics_Rect_type_converter;
  }
}
