/*
 * glib.js - field values, event handlers, hideable content and popup content
 * of a glib page.
 */

var IGNORE_VALUE = '#IGNORE#';

/* The inputs of a radio or check box group named name, less the #IGNORE# input. */
function glibGroup(name) {
    var all = document.getElementsByName(name);
    var group = [];
    for (var i = 0; i < all.length; i++) {
        if (all[i].value != IGNORE_VALUE) {
            group.push(all[i]);
        }
    }
    return group;
}

/**
 * Returns the value of a field, given its id or the element. A check box or
 * radio button gives its value when checked, else ''; a group name gives the
 * checked values joined by ',' ('' = none).
 */
function getValue(field) {
    var el = typeof field == 'string' ? document.getElementById(field) : field;
    if (el) {
        if (el.type == 'checkbox' || el.type == 'radio') {
            return el.checked ? el.value : '';
        }
        return el.value;
    }
    var values = [];
    var group = glibGroup(field);
    for (var i = 0; i < group.length; i++) {
        if (group[i].checked) {
            values.push(group[i].value);
        }
    }
    return values.join(',');
}

/**
 * Sets the value of a field, given its id or the element. A check box is
 * checked when value is its value or true; in a group name the inputs whose
 * value is given are checked.
 */
function setValue(field, value) {
    var el = typeof field == 'string' ? document.getElementById(field) : field;
    if (el) {
        if (el.type == 'checkbox' || el.type == 'radio') {
            el.checked = (value === true || value == el.value);
        } else {
            el.value = value;
        }
        return;
    }
    var values = ('' + value).split(',');
    var group = glibGroup(field);
    for (var i = 0; i < group.length; i++) {
        group[i].checked = false;
        for (var j = 0; j < values.length; j++) {
            if (group[i].value == values[j]) {
                group[i].checked = true;
            }
        }
    }
}

/** Attaches the handlers that the markup does not carry: tables and menus. */
function reconcileEventHandlers() {
    if (typeof ourTableManager != 'undefined') {
        ourTableManager.attachHandlers();
    }
    if (typeof ourMenuManager != 'undefined') {
        ourMenuManager.attachHandlers();
    }
}

/** Detaches the handlers reconcileEventHandlers attached. */
function releaseEventHandlers() {
    if (typeof ourTableManager != 'undefined') {
        ourTableManager.releaseHandlers();
    }
    if (typeof ourMenuManager != 'undefined') {
        ourMenuManager.releaseHandlers();
    }
}

/** Toggles the posted state of a hideable between its shown and hidden markers. */
function changeHideState(stateId, shown, hidden) {
    var state = document.getElementById(stateId);
    state.value = (state.value == hidden) ? shown : hidden;
}

/** Gives the hideable the class of its state: vcm-hide or vcm-show. */
function makeHideableMatch(hideableId, stateId) {
    var hidden = document.getElementById(stateId).value == 'hidden';
    document.getElementById(hideableId).className = hidden ? 'vcm-hide' : 'vcm-show';
}

/** Gives the hide button the image of the state. */
function makeHideButtonMatch(imgId, stateId, hidden, shown, hiddenSrc, shownSrc) {
    var state = document.getElementById(stateId).value;
    document.getElementById(imgId).src = (state == hidden) ? hiddenSrc : shownSrc;
}

/** Places the popup content under its control (both in one offset parent) and shows it. */
function positionPopupContent(controlId, contentId) {
    var control = document.getElementById(controlId);
    var content = document.getElementById(contentId);
    var left = control.offsetLeft;
    var top = control.offsetTop + control.offsetHeight;
    content.style.position = 'absolute';
    content.style.left = left + 'px';
    content.style.top = top + 'px';
    content.style.display = 'block';
}
