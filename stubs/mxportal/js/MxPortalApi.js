/*
 * STAND-IN for the script of HP Systems Insight Manager (SIM), the portal host
 * that can't be had here. It does the portal's visible part plainly: the page
 * banners and go-back link are shown in a strip at the top of the page, the
 * help topic is kept for the strip's help button, the history marker is kept,
 * and a tool is opened in a window of its own.
 */

var mxPortalHelpTopic = null;
var mxPortalHistoricalMarker = null;

/* The part of the portal strip with the given role, created on first use. */
function mxPortalStripPart(role) {
    var strip = document.getElementById('mxPortalStrip');
    if (!strip) {
        strip = document.createElement('div');
        strip.id = 'mxPortalStrip';
        strip.style.background = '#dde6f0';
        strip.style.padding = '4px';
        strip.innerHTML = '<span id="mxPortalTitle"></span> <span id="mxPortalSubtitle"></span> '
            + '<span id="mxPortalGoBack"></span> <a id="mxPortalHelp" href="#" '
            + 'onclick="mxPortalShowHelp(); return false;">?</a>';
        document.body.insertBefore(strip, document.body.firstChild);
        resizeContentArea();
    }
    return document.getElementById('mxPortal' + role);
}

/* The portal shows the page below its strip: the content area starts under it. */
var mxPortalResizeContentArea = resizeContentArea;
resizeContentArea = function () {
    mxPortalResizeContentArea();
    var strip = document.getElementById('mxPortalStrip');
    var area = document.getElementById('_contentArea');
    if (strip && area && !document.getElementById('_banner')) {
        area.style.top = (strip.offsetTop + strip.offsetHeight) + 'px';
        area.style.height = Math.max(window.innerHeight - strip.offsetHeight, 0) + 'px';
    }
};

function MxPortalWorkspaceSetTitleHtml(html) {
    mxPortalStripPart('Title').innerHTML = html;
}

function MxPortalWorkspaceSetSubtitleHtml(html) {
    mxPortalStripPart('Subtitle').innerHTML = html;
}

function MxPortalWorkspaceSetGoBackHtml(html) {
    mxPortalStripPart('GoBack').innerHTML = html;
}

/** Keeps the help topic (application directory and file) the strip's help button opens. */
function MxPortalWorkspaceSetHelpTopicEx(dir, file) {
    mxPortalHelpTopic = { dir: dir, file: file };
    mxPortalStripPart('Help');
}

function mxPortalShowHelp() {
    if (mxPortalHelpTopic) {
        showOnlineHelp(mxPortalHelpTopic.dir, mxPortalHelpTopic.file);
    }
}

/** Keeps the url of the page requested by GET, for the portal's history. */
function MxPortalSetHistoricalMarker(url) {
    mxPortalHistoricalMarker = url;
}

/** Opens the tool in a window of its own. */
function MxPortalWorkspaceCreate(tool, options) {
    return window.open(tool, 'mxPortalTool');
}
