/*
 * Tests how LongLog splits long messages into numbered chunks at the chosen log level, and how it
 * handles short and null messages.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LongLogTest {

    @Test
    public void longMessageIsSplitIntoNumberedChunks() {
        ShadowLog.clear();
        StringBuilder message = new StringBuilder();
        // 9000 letters cycling from a to z, so a lost or reordered chunk changes the joined text.
        for (int i = 0; i < 9000; i++) message.append((char) ('a' + i % 26));
        LongLog.logError("T", message.toString());

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
        assertEquals(3, logs.size());
        assertTrue(logs.get(0).msg.startsWith("[1/3] "));
        assertTrue(logs.get(2).msg.startsWith("[3/3] "));
        assertEquals(Log.ERROR, logs.get(1).type);
        StringBuilder joined = new StringBuilder();
        // substring(6) drops the "[i/3] " prefix, which is six characters long while the chunk
        // count has one digit.
        for (ShadowLog.LogItem item : logs) joined.append(item.msg.substring(6));
        assertEquals(message.toString(), joined.toString());
    }

    @Test
    public void shortAndNullMessages() {
        ShadowLog.clear();
        LongLog.logWarn("T", "hello");
        // A null message logs nothing, so only the warning remains; it fits in one chunk and so
        // has no prefix.
        LongLog.logDebug("T", null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
        assertEquals(1, logs.size());
        assertEquals("hello", logs.get(0).msg);
        assertEquals(Log.WARN, logs.get(0).type);
    }
}
