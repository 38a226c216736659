/*
 * STAND-IN for HP Systems Insight Manager (SIM), the portal host that can't be
 * had here. glib only looks for this class (ContextImpl) to know that it runs
 * inside the portal; with it on the classpath pages load
 * /mxportal/js/MxPortalApi.js (stubs/mxportal/js). Nothing else is in it.
 */
package com.hp.mx.soap.v5_0.server;

/**
 * Marks that the SIM portal is present.
 */
public class MxpiMain {
}
