/*
 * Converts a Theme to and from JSON, as a LoganSquare JsonMapper, using the Jackson streaming
 * parser and generator. parse walks one JSON object token by token and hands each key, with the
 * parser on its value, to parseField. parseField matches the key against the Theme field names and
 * fills that field. For list fields of nested types it hands each element to the matching mapper
 * held in the static fields. serialize writes the fields back under the same keys in alphabetical
 * order and leaves out null strings and null lists.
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

public final class Theme$$JsonObjectMapper extends JsonMapper<Theme> {
  /**
   * Mappers for the nested element types, fetched once when this class is initialised and then
   * shared by parse and serialize for every Theme.
   */
  private static final JsonMapper<Theme.RowElement> HR_IZZY_MODEL_THEME_ROWELEMENT__JSONOBJECTMAPPER = LoganSquare.mapperFor(Theme.RowElement.class);
  private static final JsonMapper<Theme.SpecialGestureAnimation> HR_IZZY_MODEL_THEME_SPECIALGESTUREANIMATION__JSONOBJECTMAPPER = LoganSquare.mapperFor(Theme.SpecialGestureAnimation.class);
  private static final JsonMapper<Theme.KeyElement> HR_IZZY_MODEL_THEME_KEYELEMENT__JSONOBJECTMAPPER = LoganSquare.mapperFor(Theme.KeyElement.class);
  private static final JsonMapper<Theme.CrownElement> HR_IZZY_MODEL_THEME_CROWNELEMENT__JSONOBJECTMAPPER = LoganSquare.mapperFor(Theme.CrownElement.class);
  private static final JsonMapper<Theme.Keyboard> HR_IZZY_MODEL_THEME_KEYBOARD__JSONOBJECTMAPPER = LoganSquare.mapperFor(Theme.Keyboard.class);

  /**
   * Returns null instead of a Theme when the current value is not an object, for example a JSON
   * null or an array; skipChildren then moves past an array or object so the caller's parser stays
   * in step.
   */
  public Theme parse(JsonParser jsonParser) throws IOException {
    Theme instance = new Theme();
    // A parser that has not been advanced yet has no current token, so it steps to the first one;
    // when this is called for an array element the parser already sits on START_OBJECT and the
    // step is skipped.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a FIELD_NAME token: it reads the key, advances to the value and lets
    // parseField consume it. skipChildren then jumps over any object or array value that
    // parseField ignored, such as one under an unknown key. For a value that parseField already
    // consumed, the parser is on a scalar or an END token and skipChildren does nothing.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    // The parser is left on this object's END_OBJECT, so a caller looping over an array can
    // advance straight to the next element.
    return instance;
  }

  /**
   * Called with the parser on the value token of fieldName. Keys that match no branch leave the
   * instance unchanged, so unknown keys are ignored, and a key seen twice keeps its last value.
   */
  public void parseField(Theme instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("backgroundImageName".equals(fieldName)) {
      // A JSON null gives null here, and a scalar number or boolean is turned into its text, so 3
      // becomes "3".
      instance.backgroundImageName = jsonParser.getValueAsString(null);
    }
    else if ("bottomButtonNames".equals(fieldName)) {
      // Any value other than an array, including null, sets the list to null rather than to an
      // empty list; [] gives an empty list. Null elements are kept as null entries.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String value1 = jsonParser.getValueAsString(null);
          collection1.add(value1);
        }
        instance.bottomButtonNames = collection1;
      } else {
        instance.bottomButtonNames = null;
      }

    }
    else if ("clickImages".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String value1 = jsonParser.getValueAsString(null);
          collection1.add(value1);
        }
        instance.clickImages = collection1;
      } else {
        instance.clickImages = null;
      }

    }
    else if ("crownLinks".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Theme.CrownElement> collection1 = new ArrayList<Theme.CrownElement>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // The parser already sits on the element's START_OBJECT, so the nested parse reads the
          // whole element; a null element comes back as null and is added to the list as it is.
          Theme.CrownElement value1 = HR_IZZY_MODEL_THEME_CROWNELEMENT__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.crownLinks = collection1;
      } else {
        instance.crownLinks = null;
      }

    }
    else if ("hasLandingPage".equals(fieldName)) {
      // Missing keys leave primitives at their Java defaults of false and 0, and values that
      // cannot be converted also give false or 0.
      instance.hasLandingPage = jsonParser.getValueAsBoolean();
    }
    else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    }
    else if ("keyElements".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Theme.KeyElement> collection1 = new ArrayList<Theme.KeyElement>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Theme.KeyElement value1 = HR_IZZY_MODEL_THEME_KEYELEMENT__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.keyElements = collection1;
      } else {
        instance.keyElements = null;
      }

    }
    else if ("keyboards".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Theme.Keyboard> collection1 = new ArrayList<Theme.Keyboard>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Theme.Keyboard value1 = HR_IZZY_MODEL_THEME_KEYBOARD__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.keyboards = collection1;
      } else {
        instance.keyboards = null;
      }

    }
    else if ("landingPageImageName".equals(fieldName)) {
      instance.landingPageImageName = jsonParser.getValueAsString(null);
    }
    else if ("localCharBackgroundColor".equals(fieldName)) {
      instance.localCharBackgroundColor = jsonParser.getValueAsString(null);
    }
    else if ("logoHeightRatio".equals(fieldName)) {
      // The double is narrowed to float, so a value such as 0.1 is stored as the nearest float.
      instance.logoHeightRatio = (float)jsonParser.getValueAsDouble();
    }
    else if ("logoImage".equals(fieldName)) {
      instance.logoImage = jsonParser.getValueAsString(null);
    }
    else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
    else if ("predictionBackgroundColor".equals(fieldName)) {
      instance.predictionBackgroundColor = jsonParser.getValueAsString(null);
    }
    else if ("price".equals(fieldName)) {
      instance.price = jsonParser.getValueAsString(null);
    }
    else if ("productId".equals(fieldName)) {
      instance.productId = jsonParser.getValueAsString(null);
    }
    else if ("rowElements".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Theme.RowElement> collection1 = new ArrayList<Theme.RowElement>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Theme.RowElement value1 = HR_IZZY_MODEL_THEME_ROWELEMENT__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.rowElements = collection1;
      } else {
        instance.rowElements = null;
      }

    }
    else if ("screenName".equals(fieldName)) {
      instance.screenName = jsonParser.getValueAsString(null);
    }
    else if ("settingsButtonFilterColor".equals(fieldName)) {
      instance.settingsButtonFilterColor = jsonParser.getValueAsString(null);
    }
    else if ("shiftButtonNames".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String value1 = jsonParser.getValueAsString(null);
          collection1.add(value1);
        }
        instance.shiftButtonNames = collection1;
      } else {
        instance.shiftButtonNames = null;
      }

    }
    else if ("specialGestureAnimations".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Theme.SpecialGestureAnimation> collection1 = new ArrayList<Theme.SpecialGestureAnimation>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Theme.SpecialGestureAnimation value1 = HR_IZZY_MODEL_THEME_SPECIALGESTUREANIMATION__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.specialGestureAnimations = collection1;
      } else {
        instance.specialGestureAnimations = null;
      }

    }
    else if ("traceColor".equals(fieldName)) {
      instance.traceColor = jsonParser.getValueAsString(null);
    }
  }

  /**
   * With writeStartAndEnd false only the fields are written, so a caller can place them inside an
   * object it opened itself; nested elements are always written with true, so each becomes its own
   * object.
   */
  public void serialize(Theme object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Keys are written in alphabetical order, matching the order of the parseField branches, while
    // parse accepts them in any order.
    if (object.backgroundImageName != null) {
      jsonGenerator.writeStringField("backgroundImageName", object.backgroundImageName);
    }
    // A null list is left out entirely and null entries inside a list are dropped, so a parsed
    // list ["a", null, "b"] is written back as ["a", "b"].
    List<String> lslocalbottomButtonNames = object.bottomButtonNames;
    if (lslocalbottomButtonNames != null) {
      jsonGenerator.writeFieldName("bottomButtonNames");
      jsonGenerator.writeStartArray();
      for (String element1 : lslocalbottomButtonNames) {
        if (element1 != null) {
          jsonGenerator.writeString(element1);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<String> lslocalclickImages = object.clickImages;
    if (lslocalclickImages != null) {
      jsonGenerator.writeFieldName("clickImages");
      jsonGenerator.writeStartArray();
      for (String element1 : lslocalclickImages) {
        if (element1 != null) {
          jsonGenerator.writeString(element1);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<Theme.CrownElement> lslocalcrownLinks = object.crownLinks;
    if (lslocalcrownLinks != null) {
      jsonGenerator.writeFieldName("crownLinks");
      jsonGenerator.writeStartArray();
      for (Theme.CrownElement element1 : lslocalcrownLinks) {
        if (element1 != null) {
          HR_IZZY_MODEL_THEME_CROWNELEMENT__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // Primitive fields are written every time, so a Theme parsed from JSON without hasLandingPage
    // or id comes back out with false and 0.
    jsonGenerator.writeBooleanField("hasLandingPage", object.hasLandingPage);
    jsonGenerator.writeNumberField("id", object.id);
    List<Theme.KeyElement> lslocalkeyElements = object.keyElements;
    if (lslocalkeyElements != null) {
      jsonGenerator.writeFieldName("keyElements");
      jsonGenerator.writeStartArray();
      for (Theme.KeyElement element1 : lslocalkeyElements) {
        if (element1 != null) {
          HR_IZZY_MODEL_THEME_KEYELEMENT__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<Theme.Keyboard> lslocalkeyboards = object.keyboards;
    if (lslocalkeyboards != null) {
      jsonGenerator.writeFieldName("keyboards");
      jsonGenerator.writeStartArray();
      for (Theme.Keyboard element1 : lslocalkeyboards) {
        if (element1 != null) {
          HR_IZZY_MODEL_THEME_KEYBOARD__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.landingPageImageName != null) {
      jsonGenerator.writeStringField("landingPageImageName", object.landingPageImageName);
    }
    if (object.localCharBackgroundColor != null) {
      jsonGenerator.writeStringField("localCharBackgroundColor", object.localCharBackgroundColor);
    }
    // Like id, this is written even when unset; a Theme built without it outputs 0.0.
    jsonGenerator.writeNumberField("logoHeightRatio", object.logoHeightRatio);
    if (object.logoImage != null) {
      jsonGenerator.writeStringField("logoImage", object.logoImage);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.predictionBackgroundColor != null) {
      jsonGenerator.writeStringField("predictionBackgroundColor", object.predictionBackgroundColor);
    }
    if (object.price != null) {
      jsonGenerator.writeStringField("price", object.price);
    }
    if (object.productId != null) {
      jsonGenerator.writeStringField("productId", object.productId);
    }
    List<Theme.RowElement> lslocalrowElements = object.rowElements;
    if (lslocalrowElements != null) {
      jsonGenerator.writeFieldName("rowElements");
      jsonGenerator.writeStartArray();
      for (Theme.RowElement element1 : lslocalrowElements) {
        if (element1 != null) {
          HR_IZZY_MODEL_THEME_ROWELEMENT__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.screenName != null) {
      jsonGenerator.writeStringField("screenName", object.screenName);
    }
    if (object.settingsButtonFilterColor != null) {
      jsonGenerator.writeStringField("settingsButtonFilterColor", object.settingsButtonFilterColor);
    }
    List<String> lslocalshiftButtonNames = object.shiftButtonNames;
    if (lslocalshiftButtonNames != null) {
      jsonGenerator.writeFieldName("shiftButtonNames");
      jsonGenerator.writeStartArray();
      for (String element1 : lslocalshiftButtonNames) {
        if (element1 != null) {
          jsonGenerator.writeString(element1);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<Theme.SpecialGestureAnimation> lslocalspecialGestureAnimations = object.specialGestureAnimations;
    if (lslocalspecialGestureAnimations != null) {
      jsonGenerator.writeFieldName("specialGestureAnimations");
      jsonGenerator.writeStartArray();
      for (Theme.SpecialGestureAnimation element1 : lslocalspecialGestureAnimations) {
        if (element1 != null) {
          HR_IZZY_MODEL_THEME_SPECIALGESTUREANIMATION__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.traceColor != null) {
      jsonGenerator.writeStringField("traceColor", object.traceColor);
    }
    // Closes only the object this call opened, pairing with the writeStartObject at the top.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
