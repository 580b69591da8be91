/*
 * Converts KeyboardSymbol objects to and from JSON for LoganSquare. parse steps into one JSON
 * object and passes each key and value to parseField, which stores the recognised fields, while
 * serialize writes them back under the same keys. Enum and Typeface values go through LoganSquare
 * type converters, which are fetched on first use and cached in static fields. The nested keyTheme
 * object is delegated to the Theme.KeyElement mapper.
 */
package hr.lanreren.model;

import android.graphics.Typeface;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import hr.lanreren.enums.SymbolAlignment;

import java.io.IOException;

public final class KeyboardSymbol$$JsonObjectMapper extends JsonMapper<KeyboardSymbol> {
  private static TypeConverter<Typeface> android_graphics_Typeface_type_converter;
  private static TypeConverter<SymbolAlignment> hr_lanreren_enums_SymbolAlignment_type_converter;
  /**
   * Unlike the type converters, this mapper is resolved once, when the class loads.
   */
  private static final JsonMapper<Theme.KeyElement> HR_IZZY_MODEL_THEME_KEYELEMENT__JSONOBJECTMAPPER = LoganSquare.mapperFor(Theme.KeyElement.class);

  @Override
  public KeyboardSymbol parse(JsonParser jsonParser) throws IOException {
    KeyboardSymbol instance = new KeyboardSymbol();
    // A fresh parser has no current token, so it is advanced once; a parser that is already on
    // this object, as when nested, is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // JSON null, an array or a scalar yields null instead of an object; skipChildren moves past an
    // array's contents so the caller's parser stays in step.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a key, steps onto its value and lets parseField consume it. skipChildren
    // then skips whatever part of an object or array was left unread, so unknown keys with nested
    // values cannot derail the loop.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(KeyboardSymbol instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("alignment".equals(fieldName)) {
      instance.alignment = gethr_izzy_enums_SymbolAlignment_type_converter().parse(jsonParser);
    } else if ("fontBoldTypeface".equals(fieldName)) {
      instance.fontBoldTypeface = getandroid_graphics_Typeface_type_converter().parse(jsonParser);
    } else if ("fontTypeface".equals(fieldName)) {
      instance.fontTypeface = getandroid_graphics_Typeface_type_converter().parse(jsonParser);
    } else if ("glyphImage".equals(fieldName)) {
      instance.glyphImage = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // A value that cannot be read as an int, such as null, becomes 0.
      instance.id = jsonParser.getValueAsInt();
    } else if ("imageName".equals(fieldName)) {
      instance.imageName = jsonParser.getValueAsString(null);
    } else if ("keyTheme".equals(fieldName)) {
      instance.keyTheme = HR_IZZY_MODEL_THEME_KEYELEMENT__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("lower".equals(fieldName)) {
      instance.lower = jsonParser.getValueAsString(null);
    } else if ("upper".equals(fieldName)) {
      instance.upper = jsonParser.getValueAsString(null);
    } else if ("widthRatio".equals(fieldName)) {
      // Read as a double and narrowed to float, so 0.1 is stored as the nearest float.
      instance.widthRatio = (float) jsonParser.getValueAsDouble();
    }
  }

  @Override
  public void serialize(KeyboardSymbol object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null references are omitted, so they parse back as null; the primitives id and widthRatio
    // are always written.
    if (object.alignment != null) {
      gethr_izzy_enums_SymbolAlignment_type_converter().serialize(object.alignment, "alignment", true, jsonGenerator);
    }
    if (object.fontBoldTypeface != null) {
      getandroid_graphics_Typeface_type_converter().serialize(object.fontBoldTypeface, "fontBoldTypeface", true, jsonGenerator);
    }
    if (object.fontTypeface != null) {
      getandroid_graphics_Typeface_type_converter().serialize(object.fontTypeface, "fontTypeface", true, jsonGenerator);
    }
    if (object.glyphImage != null) {
      jsonGenerator.writeStringField("glyphImage", object.glyphImage);
    }
    jsonGenerator.writeNumberField("id", object.id);
    if (object.imageName != null) {
      jsonGenerator.writeStringField("imageName", object.imageName);
    }
    if (object.keyTheme != null) {
      // The key is written here, and the nested mapper opens and closes its own object.
      jsonGenerator.writeFieldName("keyTheme");
      HR_IZZY_MODEL_THEME_KEYELEMENT__JSONOBJECTMAPPER.serialize(object.keyTheme, jsonGenerator, true);
    }
    if (object.lower != null) {
      jsonGenerator.writeStringField("lower", object.lower);
    }
    if (object.upper != null) {
      jsonGenerator.writeStringField("upper", object.upper);
    }
    jsonGenerator.writeNumberField("widthRatio", object.widthRatio);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  private static final TypeConverter<Typeface> getandroid_graphics_Typeface_type_converter() {
    if (android_graphics_Typeface_type_converter == null) { android_graphics_Typeface_type_converter = LoganSquare.typeConverterFor(Typeface.class); }
    return android_graphics_Typeface_type_converter;
  }

  private static final TypeConverter<SymbolAlignment> gethr_izzy_enums_SymbolAlignment_type_converter() {
    if (hr_lanreren_enums_SymbolAlignment_type_converter == null) { hr_lanreren_enums_SymbolAlignment_type_converter = LoganSquare.typeConverterFor(SymbolAlignment.class); }
    return hr_lanreren_enums_SymbolAlignment_type_converter;
  }
}
