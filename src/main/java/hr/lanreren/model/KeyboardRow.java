/*
 * One keyboard row: its KeyboardSymbol list, height ratio, paddings, color and indices, plus an
 * attached Rect and ViewGroup, all public fields for JSON mapping.
 */
package hr.lanreren.model;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class KeyboardRow {

    public ViewGroup rowView;
    public Rect rect;
    public List<KeyboardSymbol> characters;
    public int id;
    public float heightRatio;
    public float paddingLeft;
    public float paddingRight;
    public int fieldIndex;
    public int bgColor;

}
