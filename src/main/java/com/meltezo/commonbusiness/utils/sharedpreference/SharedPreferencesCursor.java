/*
 * One-row, one-column cursor holding a single preference value, with the key as the column name.
 * The getters ignore the column index and convert only where the stored type allows: getLong
 * widens Integer and Short, getDouble widens Float, and the other numeric getters cast directly.
 */
package com.meltezo.commonbusiness.utils.sharedpreference;

import android.database.AbstractCursor;
import android.database.Cursor;

public final class SharedPreferencesCursor extends AbstractCursor {
    private String key;
    private Object value;

    public SharedPreferencesCursor(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public int getType(int column) {
        // Boolean reads arrive from the provider as the Integer 1 or 0, so they report as
        // integers.
        if (value instanceof String) {
            return Cursor.FIELD_TYPE_STRING;
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short) {
            return Cursor.FIELD_TYPE_INTEGER;
        } else if (value instanceof Float || value instanceof Double) {
            return Cursor.FIELD_TYPE_FLOAT;
        } else {
            // Anything else, null included, falls back to AbstractCursor's default type.
            return super.getType(column);
        }
    }

    @Override
    public String[] getColumnNames() {
        return new String[]{key};
    }

    @Override
    public String getString(int column) {
        // A non-string value gives null here, not its text.
        return value instanceof String ? (String) value : null;
    }

    @Override
    public short getShort(int column) {
        return (Short) value;
    }

    @Override
    public int getInt(int column) {
        // Works only for an Integer value, which the provider produces for int and boolean reads.
        return (Integer) value;
    }

    @Override
    public long getLong(int column) {
        if (value instanceof Integer) {
            return (Integer) value;
        } else if (value instanceof Short) {
            return (Short) value;
        }
        return (Long) value;
    }

    @Override
    public float getFloat(int column) {
        return (Float) value;
    }

    @Override
    public double getDouble(int column) {
        if (value instanceof Float) {
            return (Float) value;
        }
        return (Double) value;
    }

    @Override
    public boolean isNull(int column) {
        return false;
    }
}
