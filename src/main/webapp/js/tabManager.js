/*
 * tabManager.js - TabG posts its tab selection with formSubmit (global.js);
 * no tab function of its own is called, but every page includes this file.
 */
