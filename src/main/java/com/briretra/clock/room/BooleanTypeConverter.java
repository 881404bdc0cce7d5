package com.briretra.clock.room;

import androidx.room.TypeConverter;

/**
 * Stores a boolean column as 1 (true) or 0 (false).
 */
public class BooleanTypeConverter {

    @TypeConverter
    public int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    @TypeConverter
    public boolean intToBoolean(int value) {
        return value != 0;
    }
}
