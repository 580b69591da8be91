/*
 * Reads and writes a LayoutMapping.RowMapping as an object with the integer fields layoutRowId and
 * rowBackgroundColorId and the array characterMaps, whose elements go through the KeyMapping
 * mapper. parse takes the fields in whatever order they appear and passes each to parseField.
 * serialize writes characterMaps first, then both ints.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps LayoutMapping.RowMapping: a layout row id, its theme row color id and its key mappings.
 */
public final class LayoutMapping$RowMapping$$JsonObjectMapper extends JsonMapper<LayoutMapping.RowMapping> {
  /**
   * Resolved once at class load and reused for every key element.
   */
  private static final JsonMapper<LayoutMapping.KeyMapping> HR_LANREREN_MODEL_LAYOUTMAPPING_KEYMAPPING__JSONOBJECTMAPPER = LoganSquare.mapperFor(LayoutMapping.KeyMapping.class);

  @Override
  public LayoutMapping.RowMapping parse(JsonParser jsonParser) throws IOException {
    LayoutMapping.RowMapping instance = new LayoutMapping.RowMapping();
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
      // After an array field the parser rests on END_ARRAY, which skipChildren leaves alone. Only
      // a still unread object or array, such as an unknown field, is skipped.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(LayoutMapping.RowMapping instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("characterMaps".equals(fieldName)) {
      // If characterMaps holds anything but an array, JSON null included, it becomes null, and
      // serialize then omits the field entirely.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<LayoutMapping.KeyMapping> collection1 = new ArrayList<LayoutMapping.KeyMapping>();
        // Each element is parsed where it stands. The nested parse ends on that element's
        // END_OBJECT, so the next nextToken reaches the next element or END_ARRAY.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          LayoutMapping.KeyMapping value1 = HR_LANREREN_MODEL_LAYOUTMAPPING_KEYMAPPING__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.characterMaps = collection1;
      } else {
        instance.characterMaps = null;
      }
    }
    else if ("layoutRowId".equals(fieldName)) {
      instance.layoutRowId = jsonParser.getValueAsInt();
    }
    else if ("rowBackgroundColorId".equals(fieldName)) {
      instance.rowBackgroundColorId = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(LayoutMapping.RowMapping object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<LayoutMapping.KeyMapping> lslocalcharacterMaps = object.characterMaps;
    if (lslocalcharacterMaps != null) {
      jsonGenerator.writeFieldName("characterMaps");
      jsonGenerator.writeStartArray();
      for (LayoutMapping.KeyMapping element1 : lslocalcharacterMaps) {
        // Null entries, which the reader produces from null array elements, are dropped when
        // writing.
        if (element1 != null) {
          HR_LANREREN_MODEL_LAYOUTMAPPING_KEYMAPPING__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeNumberField("layoutRowId", object.layoutRowId);
    jsonGenerator.writeNumberField("rowBackgroundColorId", object.rowBackgroundColorId);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
