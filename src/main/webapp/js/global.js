/*
 * global.js - page-wide functions of a glib page: the client log, the busy
 * light, the content area, form commands, page refresh, windows and help.
 */

var glibLog = [];

/** Appends a message to the client log (kept in glibLog, the newest 200). */
function log(msg) {
    glibLog.push(new Date().getTime() + ' ' + msg);
    if (glibLog.length > 200) {
        glibLog.shift();
    }
}

/** Shows the busy light (BusyG) while the page is submitted. */
function displayBusy() {
    var busy = document.getElementById('busydiv');
    if (busy) {
        busy.style.display = 'block';
    }
}

/** Sizes the content area to the window, below the page banner. */
function resizeContentArea() {
    var area = document.getElementById('_contentArea');
    if (!area) {
        return;
    }
    var banner = document.getElementById('_banner');
    var top = banner ? banner.offsetTop + banner.offsetHeight : 0;
    var height = (window.innerHeight || document.documentElement.clientHeight) - top;
    var width = window.innerWidth || document.documentElement.clientWidth;
    area.style.top = top + 'px';
    area.style.height = Math.max(height, 0) + 'px';
    area.style.width = width + 'px';
}

/** Reloads the page; with discard true the original request parameters are dropped. */
function doPageRefresh(discard) {
    displayBusy();
    if (discard) {
        window.location.replace(window.location.pathname);
    } else {
        window.location.reload();
    }
}

/** Posts the page with the form command 'name=value'. */
function formSubmit(command) {
    document.getElementById('formCommand').value = command;
    displayBusy();
    document.mainForm.submit();
}

/** Opens a window; the marker in url is replaced by the ids of the selection. */
function createWindow(url, name, features, marker) {
    var ids = [];
    if (typeof selectionGet == 'function') {
        var sel = selectionGet();
        for (var i = 0; i < sel.length; i++) {
            ids.push(sel[i].id);
        }
    }
    url = url.split(marker).join(encodeURIComponent(ids.join(',')));
    return window.open(url, name, features);
}

/** Opens the help window at url. */
function showHelp(url) {
    var w = window.open(url, 'glibHelp', 'width=700,height=600,resizable=yes,scrollbars=yes');
    if (w) {
        w.focus();
    }
    return w;
}

/** Returns the url of the help topic of an application. */
function getHelpUrl(appId, topic) {
    return APP_CONTEXT + '/help/' + (appId ? appId + '/' : '') + topic + '.html';
}

/** Opens the help topic of an application. */
function showOnlineHelp(appId, topic) {
    return showHelp(getHelpUrl(appId, topic));
}
