/*
 * Checks VersionedNameValueDB versions for one path. getNextVersion(path, from) opens a version
 * that starts with the values of version from, and a change in it stays out of any other version
 * drawn from the same base. A path that has never had values set returns null for a name.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class VersionChainTest {

    @Test
    public void eachVersionStartsFromTheValuesItsPageWasDrawnWith() {
        VersionedNameValueDB db = new VersionedNameValueDB();
        int first = db.getNextVersion("/app");
        db.getNameValues("/app", first).set("name", "drawn");

        // Posting from version first gives a new version that starts with first's values.
        int posted = db.getNextVersion("/app", first);
        assertEquals("drawn", db.getNameValues("/app", posted).get("name"));
        db.getNameValues("/app", posted).set("name", "changed");

        // The same page posted again (the browser's back button) does not see the change.
        int again = db.getNextVersion("/app", first);
        assertEquals("drawn", db.getNameValues("/app", again).get("name"));
        assertEquals("drawn", db.getNameValues("/app", first).get("name"));
        assertNull(db.getNameValues("/other", db.getNextVersion("/other")).get("name"));
    }
}
