/*
 * Text emptiness checks that defer to EmptyUtils, plus a synchronized registry of enabled output
 * tags.
 */
package com.meltezo.commonutil;

import java.util.HashSet;
import java.util.Set;

public class CommonUtils
{
    /**
     * Tags whose output is switched on; JsonLogger turns its tag on only while it prints.
     */
    private static final Set<String> enabledTags = new HashSet<>();

    /**
     * Null and "" are empty; whitespace is not.
     */
    public static boolean isEmpty(CharSequence text)
    {
        return EmptyUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text)
    {
        return !isEmpty(text);
    }

    /**
     * Synchronized because enabledTags is a plain HashSet shared by all callers. Adding a tag
     * already present, or removing one that is absent, changes nothing.
     */
    public static synchronized void setTagEnabled(String tag, boolean enabled)
    {
        if (enabled)
        {
            enabledTags.add(tag);
        } else
        {
            enabledTags.remove(tag);
        }
    }
}
