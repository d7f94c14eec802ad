/*
 * Checks the URL helpers. Merging replaces only the scheme, host and port of the bottom URL with
 * the top URL's, keeps the bottom's path and query, and returns the bottom object itself when top
 * is null. parseUrl turns unparseable or empty text into InvalidUrlException with a fixed message.
 */
package com.meltezo.model.net.manager.urlmanager;

import com.meltezo.model.net.manager.urlmanager.merge.DefaultRequestMerger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/** DefaultRequestMerger takes scheme, host and port from top; UrlUtils refuses bad URLs. */
@RunWith(RobolectricTestRunner.class)
public class UrlManagerTest {

    @Test
    public void mergeTakesSchemeHostAndPortFromTop() {
        HttpUrl bottom = UrlUtils.parseUrl("http://old.host:81/a/b?x=1");
        HttpUrl merged = new DefaultRequestMerger().merge(HttpUrl.parse("https://new.host:8443/c?y=2"), bottom);
        // The top URL's path /c and query y=2 are dropped.
        assertEquals("https://new.host:8443/a/b?x=1", merged.toString());
        // A null top returns the very same instance, not a new one.
        assertSame(bottom, new DefaultRequestMerger().merge(null, bottom));
    }

    @Test
    public void parseUrlThrowsInvalidUrlExceptionOnBadInput() {
        for (String url : new String[]{"not a url", ""}) {
            try {
                UrlUtils.parseUrl(url);
                fail();
            } catch (InvalidUrlException e) {
                // Empty input is named by a placeholder in the message instead of the text itself.
                assertEquals("You've configured an invalid url : " + (url.isEmpty() ? "EMPTY_OR_NULL_URL" : url), e.getMessage());
            }
        }
    }
}
