/*
 * Checks that CallReturnStack builds call urls carrying the caller and its banner, and that
 * popping them returns in reverse order of the calls.
 */
package com.hp.vse.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CallReturnStackTest {

    @Test
    public void returnsGoBackInTheOrderOfTheCalls() throws Exception {
        String second = CallReturnStack.pushUrl("/glib/b", "/glib/a", "Page A", (String) null);
        assertEquals("/glib/b?_previousBanner=Page+A&returnUrlField=%2Fglib%2Fa", second);
        String third = CallReturnStack.pushUrl("/glib/c", "/glib/b", null, "/glib/a");

        // The text after the first '=' of the third url is taken as its encoded return stack,
        // which pops to the second page with its own way back to the first.
        String stack = java.net.URLDecoder.decode(third.substring(third.indexOf('=') + 1), "utf-8");
        assertEquals("/glib/b?returnUrlField=%2Fglib%2Fa", CallReturnStack.popUrl(stack));
        assertEquals("/glib/a", CallReturnStack.popUrl("/glib/a"));
        try {
            CallReturnStack.popUrl((String) null);
            fail("a return without a call");
        } catch (IllegalStateException expected) {
        }
    }
}
