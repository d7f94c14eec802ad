/*
 * Checks the emulator check and its cache. The private static cachedResult is -1 when nothing is
 * known and 0 after a false answer, and isSimulator returns a set value without running the check
 * again. The second test loads another copy of the class in a separate class loader and expects
 * that copy to answer true.
 */
package com.meltezo.security;

import org.junit.Test;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The native emulator check answers false on this machine, and its answer is cached. */
public class SimulatorDetectorTest {

    @Test
    public void notASimulatorHereAndAnswerIsReused() throws Exception {
        Field cached = SimulatorDetector.class.getDeclaredField("cachedResult");
        cached.setAccessible(true);
        // Clears the cache so the first call must run the check.
        cached.setInt(null, -1);
        assertFalse(SimulatorDetector.isSimulator());
        assertEquals(0, cached.getInt(null));
        // a cached answer is returned without asking the native check again
        cached.setInt(null, 1);
        assertTrue(SimulatorDetector.isSimulator());
        // Restores the unknown state so later tests run the check afresh.
        cached.setInt(null, -1);
    }

    /** A native library that can't load here (it is already bound to the app's class loader). */
    @Test
    public void libraryThatFailsToLoadCountsAsASimulator() throws Exception {
        assertFalse(SimulatorDetector.isSimulator());
        URL classes = SimulatorDetector.class.getProtectionDomain().getCodeSource().getLocation();
        // With a null parent, the class is defined again from the same classes location instead of
        // being reused.
        try (URLClassLoader other = new URLClassLoader(new URL[] {classes}, null)) {
            Class<?> detector = other.loadClass(SimulatorDetector.class.getName());
            assertEquals(true, detector.getMethod("isSimulator").invoke(null));
        }
    }
}
