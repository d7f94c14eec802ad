/*
 * Decides emptiness for many container kinds by checking the object's type in a fixed order and
 * asking the first matching type for its length or size. Null counts as empty. A recognized
 * container that holds anything counts as not empty, and so does any object of an unrecognized
 * type.
 */
package com.meltezo.commonutil;

import android.os.Build;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SimpleArrayMap;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class EmptyUtils
{

    public static boolean isEmpty(Object object)
    {
        if (object == null)
        {
            return true;
        } else if (object instanceof CharSequence)
        {
            // Any CharSequence, for example a StringBuilder, is measured through its string form.
            if (object.toString().length() == 0)
                return true;
        } else if (object.getClass().isArray())
        {
            // Array.getLength covers primitive arrays and object arrays alike.
            if (Array.getLength(object) == 0)
                return true;
        } else if (object instanceof Collection<?>)
        {
            if (((Collection<?>) object).isEmpty())
                return true;
        } else if (object instanceof Map<?, ?>)
        {
            if (((Map<?, ?>) object).isEmpty())
                return true;
        } else if (object instanceof SimpleArrayMap<?, ?>)
        {
            if (((SimpleArrayMap<?, ?>) object).isEmpty())
                return true;
        } else if (object instanceof SparseArray<?>)
        {
            if (((SparseArray<?>) object).size() == 0)
                return true;
        } else if (object instanceof SparseBooleanArray)
        {
            if (((SparseBooleanArray) object).size() == 0)
                return true;
        } else if (object instanceof SparseIntArray)
        {
            if (((SparseIntArray) object).size() == 0)
                return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
            && object instanceof SparseLongArray)
        {
            // Checked only on API 18 and up, where SparseLongArray exists; below that the
            // instanceof test is skipped.
            if (((SparseLongArray) object).size() == 0)
                return true;
        } else if (object instanceof LongSparseArray<?>)
        {
            if (((LongSparseArray<?>) object).size() == 0)
                return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
            && object instanceof android.util.LongSparseArray<?>)
        {
            // The framework LongSparseArray is checked only from API 16; the support-library type
            // is matched just above.
            if (((android.util.LongSparseArray<?>) object).size() == 0)
                return true;
        }

        return false;
    }


    /**
     * Exact negation of isEmpty, so null is not "not empty".
     */
    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

}
