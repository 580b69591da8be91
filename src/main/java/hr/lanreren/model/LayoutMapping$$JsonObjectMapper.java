/*
 * Reads and writes a LayoutMapping as an object holding the array rowMaps. Each element is
 * delegated to the RowMapping mapper, which in turn delegates its keys to the KeyMapping mapper.
 * Reading goes field by field through parse and parseField; writing emits rowMaps only when the
 * list is not null.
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
 * Maps LayoutMapping, the list of row mappings of one theme and layout.
 */
public final class LayoutMapping$$JsonObjectMapper extends JsonMapper<LayoutMapping> {
  /**
   * Looked up once when the class loads and shared by every parse and serialize call.
   */
  private static final JsonMapper<LayoutMapping.RowMapping> HR_LANREREN_MODEL_LAYOUTMAPPING_ROWMAPPING__JSONOBJECTMAPPER = LoganSquare.mapperFor(LayoutMapping.RowMapping.class);

  @Override
  public LayoutMapping parse(JsonParser jsonParser) throws IOException {
    LayoutMapping instance = new LayoutMapping();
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
  public void parseField(LayoutMapping instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("rowMaps".equals(fieldName)) {
      // A value other than an array, JSON null included, sets rowMaps to null rather than to an
      // empty list; [] gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<LayoutMapping.RowMapping> collection1 = new ArrayList<LayoutMapping.RowMapping>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each element starts at its own token. A null element makes the nested parse return
          // null, and that null is kept in the list.
          LayoutMapping.RowMapping value1 = HR_LANREREN_MODEL_LAYOUTMAPPING_ROWMAPPING__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.rowMaps = collection1;
      } else {
        instance.rowMaps = null;
      }
    }
  }

  @Override
  public void serialize(LayoutMapping object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<LayoutMapping.RowMapping> lslocalrowMaps = object.rowMaps;
    if (lslocalrowMaps != null) {
      jsonGenerator.writeFieldName("rowMaps");
      jsonGenerator.writeStartArray();
      for (LayoutMapping.RowMapping element1 : lslocalrowMaps) {
        // Null elements are left out, so [{...}, null] read in is written back with one element.
        if (element1 != null) {
          HR_LANREREN_MODEL_LAYOUTMAPPING_ROWMAPPING__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
