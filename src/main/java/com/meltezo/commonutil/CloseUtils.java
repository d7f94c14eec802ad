/*
 * Closes any Closeable without throwing a checked exception, for finally blocks such as the one in
 * IoUtils.readBytes.
 */
package com.meltezo.commonutil;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils
{
    /**
     * Closes quietly; null is ignored and a failure to close is only printed.
     */
    public static void close(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            } catch (IOException e)
            {
                // Only IOException is caught; runtime exceptions from close still propagate.
                e.printStackTrace();
            }
        }
    }
}
