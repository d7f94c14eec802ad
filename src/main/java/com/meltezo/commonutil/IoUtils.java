/*
 * Reads an InputStream fully into memory in 8 KB chunks and closes it even when a read throws.
 */
package com.meltezo.commonutil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils
{
    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readBytes(InputStream in) throws IOException
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // Only the count bytes actually read are copied, since the last chunk is usually
            // shorter than the buffer.
            while ((count = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally
        {
            CloseUtils.close(in);
        }
    }
}
