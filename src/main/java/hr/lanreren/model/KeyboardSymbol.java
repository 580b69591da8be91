/*
 * Plain data for one keyboard key; LoganSquare reads and writes it by field name because the
 * annotation selects non-private fields.
 */
package hr.lanreren.model;

import android.graphics.Typeface;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import hr.lanreren.enums.SymbolAlignment;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class KeyboardSymbol {
    public String imageName;
    public String glyphImage;
    public int id;
    public String upper;
    public String lower;
    public float widthRatio;
    public SymbolAlignment alignment;
    public Theme.KeyElement keyTheme;


    public Typeface fontTypeface;
    public Typeface fontBoldTypeface;
}
