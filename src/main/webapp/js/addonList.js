/*
 * addonList.js - the rows of an AddonListG, edited in the browser. After each
 * change the hidden inputs <list>.row_<r>_col_<c> (r from 1) and
 * <list>.numHiddenDataInputs are rewritten from the rows, so that
 * AddonListG.getTableData reads what the user left after the post.
 */

var addonListNewRows = 0;

/* The data rows of the list: the rows with a row selector. */
function addonListRows(table) {
    var rows = [];
    for (var i = 0; i < table.rows.length; i++) {
        var inputs = table.rows[i].getElementsByTagName('input');
        if (inputs.length > 0 && inputs[0].getAttribute('rowselector') == 'yes') {
            rows.push(table.rows[i]);
        }
    }
    return rows;
}

/* The texts of the numCols data cells of a row. */
function addonListRowValues(row, numCols) {
    var values = [];
    for (var c = 1; c <= numCols; c++) {
        values.push(row.cells[c].textContent);
    }
    return values;
}

/* Sets a hidden input of the form, creating it when missing. */
function addonListSetHidden(name, value) {
    var input = document.getElementById(name);
    if (!input) {
        input = document.createElement('input');
        input.type = 'hidden';
        input.name = name;
        input.id = name;
        document.mainForm.appendChild(input);
    }
    input.value = value;
}

/* Rewrites the hidden inputs of the list from its rows and refreshes its buttons. */
function addonListSync(listId, numCols) {
    var table = document.getElementById(listId);
    var rows = addonListRows(table);
    var old = parseInt(document.getElementById(listId + '.numHiddenDataInputs').value, 10) / numCols;
    for (var r = 0; r < Math.max(rows.length, old); r++) {
        var values = r < rows.length ? addonListRowValues(rows[r], numCols) : [];
        for (var c = 0; c < numCols; c++) {
            addonListSetHidden(listId + '.row_' + (r + 1) + '_col_' + c, r < rows.length ? values[c] : '');
        }
    }
    document.getElementById(listId + '.numHiddenDataInputs').value = '' + rows.length * numCols;
    ourTableManager.selectionChanged(table);
}

/* Appends a row of values, with a row selector cloned from the list's hidden one. */
function addonListAppendRow(table, cloneId, values) {
    for (var i = table.rows.length - 1; i >= 0; i--) {
        var cells = table.rows[i].cells;
        if (cells.length == 1 && cells[0].getAttribute('colspan')) {
            table.rows[i].parentNode.removeChild(table.rows[i]);
        }
    }
    var selector = document.getElementById(cloneId).cloneNode(false);
    selector.id = table.id + '.new' + addonListNewRows;
    selector.value = 'new' + addonListNewRows++;
    selector.style.display = '';
    selector.checked = false;
    selector.setAttribute('rowselector', 'yes');
    ourTableManager.listen(selector, function () { ourTableManager.rowClicked(this); });
    var row = table.insertRow(-1);
    row.insertCell(-1).appendChild(selector);
    for (var c = 0; c < values.length; c++) {
        row.insertCell(-1).appendChild(document.createTextNode(values[c]));
    }
}

/** Adds a row of the given values. */
function addonListGAddRowByValue(listId, cloneId, values) {
    var table = document.getElementById(listId);
    addonListAppendRow(table, cloneId, values);
    addonListSync(listId, values.length);
}

/** Replaces the values of the selected row. */
function addonListGUpdateRowByValue(listId, values) {
    var row = findSelectedTableRow(document.getElementById(listId));
    if (row) {
        for (var c = 0; c < values.length; c++) {
            row.cells[c + 1].innerHTML = '';
            row.cells[c + 1].appendChild(document.createTextNode(values[c]));
        }
        addonListSync(listId, values.length);
    }
}

/** Removes the selected row. */
function addOnlistGRmRow(listId, numCols) {
    var row = findSelectedTableRow(document.getElementById(listId));
    if (row) {
        row.parentNode.removeChild(row);
        addonListSync(listId, numCols);
    }
}

/* Moves the selected row by one place up (-1) or down (+1). */
function addonListMoveRow(listId, numCols, step) {
    var table = document.getElementById(listId);
    var rows = addonListRows(table);
    var row = findSelectedTableRow(table);
    for (var i = 0; i < rows.length; i++) {
        if (rows[i] == row && rows[i + step]) {
            if (step < 0) {
                row.parentNode.insertBefore(row, rows[i - 1]);
            } else {
                row.parentNode.insertBefore(rows[i + 1], row);
            }
            addonListSync(listId, numCols);
            return;
        }
    }
}

function addOnlistGUpRow(listId, numCols) {
    addonListMoveRow(listId, numCols, -1);
}

function addOnlistGDownRow(listId, numCols) {
    addonListMoveRow(listId, numCols, 1);
}

/* Enables the button when a row is selected that has a neighbour at the end. */
function addonListEnableMove(listId, buttonId, last) {
    var table = document.getElementById(listId);
    var rows = addonListRows(table);
    var row = findSelectedTableRow(table);
    var movable = row != null && row != rows[last ? rows.length - 1 : 0];
    document.getElementById(buttonId).disabled = !movable;
}

function addOnlistGEnableUpButton(listId, buttonId) {
    addonListEnableMove(listId, buttonId, false);
}

function addOnlistGEnableDownButton(listId, buttonId) {
    addonListEnableMove(listId, buttonId, true);
}

/** The rows of a list as one string, cells joined by delim (AddonListG.encodeTableData). */
function addOnlistGEncode(listId, numCols, delim) {
    var cells = [];
    var rows = addonListRows(document.getElementById(listId));
    for (var r = 0; r < rows.length; r++) {
        var values = addonListRowValues(rows[r], numCols);
        for (var c = 0; c < numCols; c++) {
            cells.push(values[c].split(delim).join(''));
        }
    }
    return cells.join(delim);
}

/** Fills a list with the rows of an encoded string (AddonListG.decodeTableData). */
function addOnlistPopulate(listId, numCols, delim, value) {
    addOnlistGClear(listId, numCols);
    var table = document.getElementById(listId);
    var cells = value ? value.split(delim) : [];
    for (var i = 0; i + numCols <= cells.length; i += numCols) {
        addonListAppendRow(table, addonListCloneId(table), cells.slice(i, i + numCols));
    }
    addonListSync(listId, numCols);
}

/* The id of the hidden row selector in the header of a list. */
function addonListCloneId(table) {
    var inputs = table.rows[0].getElementsByTagName('input');
    for (var i = 0; i < inputs.length; i++) {
        if (inputs[i].type == 'radio') {
            return inputs[i].id;
        }
    }
    return null;
}

/** Removes every row of a list. */
function addOnlistGClear(listId, numCols) {
    var rows = addonListRows(document.getElementById(listId));
    for (var i = 0; i < rows.length; i++) {
        rows[i].parentNode.removeChild(rows[i]);
    }
    addonListSync(listId, numCols);
}

function isEmptyAddonListGTable(listId) {
    return addonListRows(document.getElementById(listId)).length == 0;
}

function isFullAddonListGTable(listId, max) {
    return addonListRows(document.getElementById(listId)).length >= max;
}
