/*
 * selection.js - the page selection, kept in the hidden field #selectionField
 * in SelectedObject's encoding: id;guid;type1,type2;label joined by '/'.
 * Each change calls the page's selectionChangedNotifiers(hint), except
 * during bulk updates, after which it is called once.
 */

var selectionBulkUpdates = 0;
var selectionChangedDuringBulk = false;
var selectionPersistent = false;

/* Parses an encoded selection into objects {id, guid, types, label}. */
function selectionDecode(encoded) {
    var list = [];
    var records = encoded ? encoded.split('/') : [];
    for (var i = 0; i < records.length; i++) {
        var e = records[i].split(';');
        if (e.length >= 3) {
            list.push({ id: e[0], guid: e[1], types: e[2].split(','), label: e.length > 3 ? e[3] : '' });
        }
    }
    return list;
}

/* Encodes objects {id, guid, types, label} as SelectedObject does. */
function selectionEncode(list) {
    var records = [];
    for (var i = 0; i < list.length; i++) {
        var o = list[i];
        records.push(o.id + ';' + (o.guid || '') + ';' + o.types.slice(0).sort().join(',') + ';' + (o.label || ''));
    }
    return records.join('/');
}

/** Returns the selected objects. */
function selectionGet() {
    var field = document.getElementById('selectionField');
    return selectionDecode(field ? field.value : '');
}

/* Stores the selection and tells the page it changed. */
function selectionStore(list, hint) {
    var field = document.getElementById('selectionField');
    if (field) {
        field.value = selectionEncode(list);
    }
    if (selectionBulkUpdates > 0) {
        selectionChangedDuringBulk = true;
    } else if (typeof selectionChangedNotifiers == 'function') {
        selectionChangedNotifiers(hint);
    }
}

/* The index of the object id (and guid, when given) in list, or -1. */
function selectionIndexOf(list, id, guid) {
    for (var i = 0; i < list.length; i++) {
        if (list[i].id == id && (!guid || !list[i].guid || list[i].guid == guid)) {
            return i;
        }
    }
    return -1;
}

function selectionAdd(id, guid, types, label) {
    var list = selectionGet();
    if (selectionIndexOf(list, id, guid) == -1) {
        list.push({ id: id, guid: guid, types: types, label: label });
        selectionStore(list, id);
    }
}

function selectionRemove(id, guid, types, label) {
    var list = selectionGet();
    var i = selectionIndexOf(list, id, guid);
    if (i != -1) {
        list.splice(i, 1);
        selectionStore(list, id);
    }
}

/** Removes the object whose encoding is the value of the field fieldId. */
function selectionRemoveIndirect(fieldId) {
    var o = selectionDecode(document.getElementById(fieldId).value)[0];
    if (o) {
        selectionRemove(o.id, o.guid, o.types, o.label);
    }
}

function selectionClear() {
    selectionStore([], null);
}

function selectionSet(encoded) {
    selectionStore(selectionDecode(encoded), null);
}

/** Checks the check box and marks the background of an object as it is selected or not. */
function updateSelectionHighlight(encodedObject, cbId, bgId) {
    var o = selectionDecode(encodedObject)[0];
    var selected = selectionIndexOf(selectionGet(), o.id, o.guid) != -1;
    if (cbId && document.getElementById(cbId)) {
        document.getElementById(cbId).checked = selected;
    }
    var bg = bgId ? document.getElementById(bgId) : null;
    if (bg) {
        var cls = (' ' + bg.className + ' ').replace(' selected ', ' ');
        bg.className = (selected ? cls + 'selected' : cls).replace(/^ +| +$/g, '');
    }
}

function setPersistentSelection(b) {
    selectionPersistent = b;
}

function selectionBeginBulkUpdates() {
    selectionBulkUpdates++;
}

function selectionEndBulkUpdates() {
    selectionBulkUpdates--;
    if (selectionBulkUpdates == 0 && selectionChangedDuringBulk) {
        selectionChangedDuringBulk = false;
        if (typeof selectionChangedNotifiers == 'function') {
            selectionChangedNotifiers(null);
        }
    }
}

/** Posts the selection to the session (SelectionServlet). */
function sendSelection() {
    var request = new XMLHttpRequest();
    request.open('POST', APP_CONTEXT + '/setselection', true);
    request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
    request.send('selectionField=' + encodeURIComponent(document.getElementById('selectionField').value));
    return request;
}

function isSelected(id, guid, types, label) {
    return selectionIndexOf(selectionGet(), id, guid) != -1;
}

function isSelectionEmpty() {
    return selectionGet().length == 0;
}

/* Whether the object is of one of the types. */
function selectionIsOfType(o, types) {
    for (var i = 0; i < o.types.length; i++) {
        for (var j = 0; j < types.length; j++) {
            if (o.types[i] == types[j]) {
                return true;
            }
        }
    }
    return false;
}

/**
 * Whether between min and max (-1: no limit) selected objects are of the
 * types; exclusive: and no object of another type is selected.
 */
function isSelectionOfType(types, min, max, exclusive) {
    var list = selectionGet();
    var count = 0;
    for (var i = 0; i < list.length; i++) {
        if (selectionIsOfType(list[i], types)) {
            count++;
        } else if (exclusive) {
            return false;
        }
    }
    return count >= min && (max == -1 || count <= max);
}

/** The labels of the selected (or implicitly selected) objects of the types, joined by ', '. */
function getSelections(types, implicit) {
    var field = document.getElementById(implicit ? 'implicitSelectionField' : 'selectionField');
    var list = selectionDecode(field ? field.value : '');
    var labels = [];
    for (var i = 0; i < list.length; i++) {
        if (selectionIsOfType(list[i], types)) {
            labels.push(list[i].label);
        }
    }
    return labels.join(', ');
}
