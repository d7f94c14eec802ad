/*
 * Checks Logger's output as captured by ShadowLog. Nothing is printed until setEnabled(true), and
 * tearDown turns logging off again so state does not leak between tests. Each message is prefixed
 * with the caller's file, line and method. Messages longer than 4000 characters are split over
 * several log entries. Level 7 prints JSON indented inside a boxed frame.
 */
package com.meltezo.commonutil.log;

import com.meltezo.commonutil.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logger prints caller info and messages once enabled, long ones in pieces, JSON indented. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @After
    public void tearDown() {
        // Logger's enabled flag is static, so it is switched off after every test.
        Logger.setEnabled(false);
    }

    @Test
    public void printsCallerInfoAndMessageOnlyWhenEnabled() {
        ShadowLog.clear();
        Logger.debug("off");
        assertTrue(ShadowLog.getLogs().isEmpty());

        Logger.setEnabled(true);
        // Adding 1 to this line's number gives the line of the Logger.debug call below. The prefix
        // uses that line and the method name with its first letter upper-cased.
        int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
        Logger.debug("hello");
        // The tag goes first and each argument is printed on its own line as "Param[i] = value",
        // with null printed as "null".
        Logger.info("T", 1, null);
        List<LogItem> logs = ShadowLog.getLogs();
        assertEquals(2, logs.size());
        String caller = "[ (LoggerTest.java:" + line + ")#PrintsCallerInfoAndMessageOnlyWhenEnabled ] ";
        // A call without a tag uses the caller's file name as its tag.
        assertEquals("LoggerTest.java", logs.get(0).tag);
        assertEquals(android.util.Log.DEBUG, logs.get(0).type);
        assertEquals(caller + "hello", logs.get(0).msg);
        assertEquals("T", logs.get(1).tag);
        assertEquals(android.util.Log.INFO, logs.get(1).type);
        assertTrue(logs.get(1).msg.endsWith(" ] \nParam[0] = 1\nParam[1] = null\n"));
    }

    @Test
    public void splitsLongMessagesIntoPiecesOf4000() {
        Logger.setEnabled(true);
        // Trace: the prefix plus 9000 characters is split into 4000, 4000 and the rest, giving
        // three ERROR entries. Joined back together they give the prefix and the full text.
        char[] text = new char[9000];
        Arrays.fill(text, 'x');
        Logger.error("E", new String(text));
        List<LogItem> logs = ShadowLog.getLogsForTag("E");
        assertEquals(3, logs.size());
        assertEquals(4000, logs.get(0).msg.length());
        assertEquals(4000, logs.get(1).msg.length());
        assertEquals(android.util.Log.ERROR, logs.get(2).type);
        String all = logs.get(0).msg + logs.get(1).msg + logs.get(2).msg;
        assertTrue(all.startsWith("[ (LoggerTest.java:"));
        assertTrue(all.endsWith(" ] " + new String(text)));
    }

    @Test
    public void printsJsonIndentedLineByLineWithItsTagOnOnlyMeanwhile() throws Exception {
        Logger.setEnabled(true);
        Logger.logAtLevel(7, "J", "{\"a\":1}");
        Logger.logAtLevel(7, "J", "{bad");
        List<LogItem> logs = ShadowLog.getLogsForTag("J");
        // Six entries: a header and three lines of indented JSON for the valid text, then a header
        // and the raw "{bad". Invalid JSON is printed unchanged.
        assertEquals(6, logs.size());
        assertTrue(logs.get(0).msg.startsWith("║ [ ("));
        assertEquals("║ {", logs.get(1).msg);
        assertEquals("║     \"a\": 1", logs.get(2).msg);
        assertEquals("║ }", logs.get(3).msg);
        assertEquals("║ {bad", logs.get(5).msg);
        // enabledTags is read by reflection. "J" must not be left in it afterwards, so the tag is
        // enabled only for the duration of the call.
        Field tags = CommonUtils.class.getDeclaredField("enabledTags");
        tags.setAccessible(true);
        assertFalse(((Set<?>) tags.get(null)).contains("J"));
    }
}
