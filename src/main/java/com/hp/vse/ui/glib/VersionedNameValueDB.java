package com.hp.vse.ui.glib;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A versioned database of <code>NameValueMap</code>. Each map is associated
 * with a page name and a version number.
 */
public class VersionedNameValueDB {
    /**
     * The synchronized wrapper lets findPageData read without an explicit lock. Its own
     * synchronized block on this map uses the same lock as the wrapper's operations.
     */
    private Map pages = Collections.synchronizedMap(new TreeMap());

    /**
     * Stores the versions for a single page.
     */
    private static class PageData {
        /**
         * Maps each Integer version to its NameValueMap.
         */
        private SortedMap versions = new TreeMap();

        /**
         * Maps a version number to the version it was explicitly derived from, for versions handed
         * out by getNextVersion(int).
         */
        private SortedMap previousVersion = new TreeMap();

        /**
         * Starts at 0, so the first version number handed out is 1. It only ever grows.
         */
        private int nextVersion = 0;

        /**
         * The version whose map was created last, not the highest version. It is 0 until any map
         * is created.
         */
        private int mostRecentVersion = 0;

        public int getMostRecentVersion() {
            return mostRecentVersion;
        }

        /**
         * Return the <code>NameValueMap</code> of all of the user inputs from
         * this page for the specified version, creating it if needed.
         * 
         * @param  version Integer indicating version number to get from the
         *                 current <code>PageData</code>
         * @return the <code>NameValueMap</code> corresponding to all of the
         *         user inputs from this page for the specified version.
         */
        private synchronized NameValueMap getNameValues(int version) {
            // Maps are created lazily on first request, layered over the previous version, and the
            // requested version becomes the most recent one. For example, requesting 3 and then 2
            // leaves mostRecentVersion at 2.
            Integer key = new Integer(version);

            // Pull the name/value map from the version number passed
            NameValueMap map = (NameValueMap) versions.get(key);

            // If there isn't a map for the specified version yet, then create
            // it.
            if (null == map) {

                // Find the map of the previous version
                NameValueMap previousMap = getPreviousVersion(key);

                // Create the name/value map overlaying the previous one.
                map = new NameValueMap(previousMap);

                // Store the map, keyed by the version number.
                versions.put(key, map);

                // Store current version number.
                mostRecentVersion = version;
            }

            return map;
        }

        /**
         * Return the NameValueMap previous to the version represented by
         * versionKey.
         * 
         * @param versionKey
         *            the version number to search for
         * 
         * @return the previous map, or null if there is none
         */
        private synchronized NameValueMap getPreviousVersion(Integer versionKey) {
            // Versions at or below zero have no previous version.
            if (versionKey.intValue() <= 0) {
                // Version 0 and below are base maps with nothing underneath.
                return null;
            }

            NameValueMap previousMap = null;

            // Check if there is a stored value.
            Integer previous = (Integer) previousVersion.get(versionKey);
            // An explicitly recorded parent wins over the numeric predecessor. For example, if 5
            // was derived from 2, map 5 overlays 2 even when 4 exists. If map 2 does not exist,
            // the result is null and there is no fallback to the predecessor.
            if (previous != null) {
                return (NameValueMap) versions.get(previous);
            }

            // Otherwise use the highest version below versionKey, or null if
            // there is none.
            SortedMap headMap = versions.headMap(versionKey);
            // headMap excludes the key itself. With maps {1, 3}, key 4 overlays 3 and key 2
            // overlays 1.
            if (!headMap.isEmpty()) {
                previousMap = (NameValueMap) headMap.get(headMap.lastKey());
            }
            return previousMap;
        }

        /**
         * Get the next version number. This method does not create the map.
         * If the version map is a copy of another version map, the next version
         * should be returned by getNextVersion(int previous).
         * 
         * @return The next version number.
         */
        public synchronized int getNextVersion() {
            // Find the next empty map and stop when found.
            do {
                // This skips numbers that already hold maps. With maps 1 and 2 requested directly
                // and nextVersion at 0, it returns 3. A number once handed out is not handed out
                // again.
                ++nextVersion;
            } while (versions.containsKey(new Integer(nextVersion)));

            return nextVersion;
        }

        /**
         * Get the next version number. The version number and the overlaying
         * data is stored in this class. The next version number is set so that
         * following calls to getNextVersion will return it.
         * 
         * @param previous
         *            The previous state.
         * @return The next version number.
         */
        public synchronized int getNextVersion(int previous) {
            // Find the next empty map and stop when found.
            getNextVersion();

            // Store the previous version, if needed.
            Integer oldValue = (Integer) previousVersion.put(new Integer(
                    nextVersion), new Integer(previous));

            // nextVersion was just advanced to a fresh number, so no earlier parent is expected
            // for it.
            assert oldValue == null || oldValue.intValue() == previous : 
                "Unexpected previous value: '" + oldValue.intValue()
                    + "', should be '" + previous + "'";

            return nextVersion;
        }

        /**
         * Return an array of the different versions that this page has.
         * 
         * @return array of the different versions that this page has
         */
        public synchronized int[] getVersions() {
            // The result is ascending, and it is empty when no map has been created for the page.
            Object[] keys = versions.keySet().toArray();
            int[] versionNums = new int[keys.length];
            for (int i = 0; i < versionNums.length; ++i) {
                versionNums[i] = ((Integer) keys[i]).intValue();
            }

            // Sort the version numbers
            Arrays.sort(versionNums);

            return versionNums;
        }
    }

    /**
     * Get the most recent version number for the specified page.
     * 
     * @param pageName
     *            the name of the page to return version information for.
     * @return the most recent version for the specified page.
     */
    public int getMostRecentVersion(String pageName) {
        // An unknown page is created empty, so the answer is 0.
        PageData pageData = findPageData(pageName);
        return pageData.getMostRecentVersion();
    }

    /**
     * Return the <code>NameValueMap</code> of all of the user inputs from the
     * specified page for the specified version.
     * 
     * @param pageName
     *            name of the page from which to get the map
     * @param version
     *            Integer indicating version number to get
     * @return the <code>NameValueMap</code> corresponding to all of the user
     *         inputs from the specified page for the specified version.
     */
    public synchronized NameValueMap getNameValues(String pageName, int version) {
        PageData pageData = findPageData(pageName);
        // This locks the database and then the PageData, in that order.
        return pageData.getNameValues(version);
    }

    /**
     * Get the next version number for the specified page. This method does not
     * create the map. If the version map is a copy of another version map, the
     * next version should be returned by getNextVersion(int previous).
     * 
     * @param pageName
     *            name of the page whose versions we are interested in
     * @return the next version number for the specified page.
     */
    public int getNextVersion(String pageName) {
        PageData pageData = findPageData(pageName);
        // This does not lock the database. The PageData method provides the locking.
        return pageData.getNextVersion();
    }

    /**
     * Get the next version number for the specified page. The version number
     * and the overlaying data is stored in this class. The next version number
     * is set so that following calls to getNextVersion will return it.
     * 
     * @param pageName
     *            name of the page to get the next version for.
     * @param previous
     *            The previous state.
     * @return the next version number for the specified page.
     */
    public int getNextVersion(String pageName, int previous) {
        PageData pageData = findPageData(pageName);
        return pageData.getNextVersion(previous);
    }

    /**
     * Remove the stored data for the specified page.
     * 
     * @param pageName
     *            name of the page to reset
     */
    public void resetNameValues(String pageName) {
        // Dropping the page discards all its versions and counters, so numbering restarts at 1 and
        // earlier version numbers can recur.
        pages.remove(pageName);
    }

    /**
     * Clear out all of the stored name/values pairs.
     */
    public void clear() {
        pages.clear();
    }

    /**
     * Return an array of the different versions that the specified page has.
     * 
     * @param pageName
     *            the name of the page to return version information for.
     * @return array of versions available for the specified page
     */
    public synchronized int[] getVersions(String pageName) {
        PageData pageData = findPageData(pageName);
        return pageData.getVersions();
    }

    /**
     * Find the PageData object for the page name, creating it if needed.
     * 
     * @param pageName
     *            the name of the page to return the PageData for.
     * @return the PageData object for the page name.
     */
    private PageData findPageData(String pageName) {
        PageData pageData = (PageData) pages.get(pageName);
        if (pageData == null) {
            // The map is re-read under the lock so two threads asking for a new page end up
            // sharing a single PageData.
            synchronized (pages) {
                pageData = (PageData) pages.get(pageName);
                if (pageData == null) {
                    pageData = new PageData();
                    pages.put(pageName, pageData);
                }
            }
        }

        return pageData;
    }

}
