package com.meltezo.security;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J14: the native emulator check answers false on this machine, and its answer is cached. */
public class SimulatorDetectorTest {

    @Test
    public void notASimulatorHereAndAnswerIsReused() throws Exception {
        Field cached = SimulatorDetector.class.getDeclaredField("cachedResult");
        cached.setAccessible(true);
        cached.setInt(null, -1);
        assertFalse(SimulatorDetector.isSimulator());
        assertEquals(0, cached.getInt(null));
        // a cached answer is returned without asking the native check again
        cached.setInt(null, 1);
        assertTrue(SimulatorDetector.isSimulator());
        cached.setInt(null, -1);
    }
}
