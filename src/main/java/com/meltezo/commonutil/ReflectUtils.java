/*
 * Wraps an object and delegates equality, hash code and string form to it. getWrapped hands the
 * object back cast to the caller's expected type.
 */
package com.meltezo.commonutil;

public final class ReflectUtils
{
    private Object wrapped;

    public <T> T getWrapped() {
        // Unchecked cast: a wrong expected type surfaces as a ClassCastException at the caller.
        return (T) wrapped;
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof ReflectUtils && wrapped.equals(((ReflectUtils) obj).getWrapped());
    }

    @Override
    public String toString()
    {
        return wrapped.toString();
    }

    public static class ReflectException extends RuntimeException {
    }
}
