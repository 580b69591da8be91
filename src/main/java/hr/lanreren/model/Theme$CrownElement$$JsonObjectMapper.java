/*
 * Reads and writes one Theme.CrownElement as a JSON object, with the same flow as the Theme
 * mapper. parse walks the keys and hands each value to parseField, and serialize writes every
 * non-null field under its field name. fontTypeface is the only field not handled as plain text.
 * In both directions it goes through a Typeface TypeConverter, which LoganSquare supplies and
 * which is cached in a static field on first use.
 */
package hr.lanreren.model;

import android.graphics.Typeface;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Theme$CrownElement$$JsonObjectMapper extends JsonMapper<Theme.CrownElement> {
  /**
   * Null until the first call to the getter at the bottom of this class, which fills it; no other
   * member reads it directly.
   */
  private static TypeConverter<Typeface> android_graphics_Typeface_type_converter;

  public Theme.CrownElement parse(JsonParser jsonParser) throws IOException {
    Theme.CrownElement instance = new Theme.CrownElement();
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

  public void parseField(Theme.CrownElement instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("backgroundColor".equals(fieldName)) {
      instance.backgroundColor = jsonParser.getValueAsString(null);
    }
    else if ("fontName".equals(fieldName)) {
      instance.fontName = jsonParser.getValueAsString(null);
    }
    else if ("fontTypeface".equals(fieldName)) {
      // The converter reads the value token itself; how a Typeface is built from that token
      // depends on the converter registered with LoganSquare for Typeface.
      instance.fontTypeface = getandroid_graphics_Typeface_type_converter().parse(jsonParser);
    }
    else if ("image".equals(fieldName)) {
      instance.image = jsonParser.getValueAsString(null);
    }
    else if ("text".equals(fieldName)) {
      instance.text = jsonParser.getValueAsString(null);
    }
    else if ("textColor".equals(fieldName)) {
      instance.textColor = jsonParser.getValueAsString(null);
    }
    else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  public void serialize(Theme.CrownElement object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.backgroundColor != null) {
      jsonGenerator.writeStringField("backgroundColor", object.backgroundColor);
    }
    if (object.fontName != null) {
      jsonGenerator.writeStringField("fontName", object.fontName);
    }
    if (object.fontTypeface != null) {
      // Passing the key and true makes the converter write the field name as well as the value,
      // since this is an object field rather than an array element.
      getandroid_graphics_Typeface_type_converter().serialize(object.fontTypeface, "fontTypeface", true, jsonGenerator);
    }
    if (object.image != null) {
      jsonGenerator.writeStringField("image", object.image);
    }
    if (object.text != null) {
      jsonGenerator.writeStringField("text", object.text);
    }
    if (object.textColor != null) {
      jsonGenerator.writeStringField("textColor", object.textColor);
    }
    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  /**
   * Looks the converter up on first use and reuses it after that, so the lookup is made once for
   * the class rather than on every parse or serialize.
   */
  private static final TypeConverter<Typeface> getandroid_graphics_Typeface_type_converter() {
    if (android_graphics_Typeface_type_converter == null) {
      android_graphics_Typeface_type_converter = LoganSquare.typeConverterFor(Typeface.class);
    }
    return android_graphics_Typeface_type_converter;
  }
}
