/*
 * Int constants 0 to 2, with IntDef limiting annotated ints to these values.
 */
package hr.lanreren.enums;

import android.support.annotation.IntDef;

@IntDef({MotionType.NONE, MotionType.ACTION, MotionType.GESTURE})
public @interface MotionType {
    int NONE = 0;
    int ACTION = 1;
    int GESTURE = 2;
}
