/*
 * hierTableG.js - expands and collapses the rows of a HierTableG. Each data
 * row keeps its depth in its first hidden cell and its state in the hidden
 * input <table>_isContracted_<i> of the next one: "1" contracted, "0" expanded.
 */

/* The data rows of a hierarchical table. */
function hierRows(table) {
    var rows = [];
    for (var i = 0; i < table.rows.length; i++) {
        if (table.rows[i].id.indexOf(table.id + '.row') == 0) {
            rows.push(table.rows[i]);
        }
    }
    return rows;
}

/* The depth of a row: the text of its first hidden cell. */
function hierDepth(row) {
    for (var i = 0; i < row.cells.length; i++) {
        if (row.cells[i].style.display == 'none') {
            return parseInt(row.cells[i].textContent, 10);
        }
    }
    return 0;
}

/* The contracted-state input of a row. */
function hierState(row) {
    var inputs = row.getElementsByTagName('input');
    for (var i = 0; i < inputs.length; i++) {
        if (inputs[i].name.indexOf('_isContracted_') != -1) {
            return inputs[i];
        }
    }
    return null;
}

/* The tree button of a row, or null for a leaf. */
function hierButton(row) {
    var images = row.getElementsByTagName('img');
    for (var i = 0; i < images.length; i++) {
        if (images[i].id == 'hier_button' && !/spacer\.gif$/.test(images[i].src)) {
            return images[i];
        }
    }
    return null;
}

/* Sets the state of a row with children and the image of its button. */
function hierSetContracted(row, contracted) {
    var button = hierButton(row);
    if (button) {
        hierState(row).value = contracted ? '1' : '0';
        button.src = button.src.replace(contracted ? 'tree_close.gif' : 'tree_open.gif',
            contracted ? 'tree_open.gif' : 'tree_close.gif');
    }
}

/** Shows or hides the rows below the row of the clicked tree button. */
function toggleVisibilityRows(img) {
    var row = img;
    while (row.tagName != 'TABLE') {
        row = row.parentNode;
    }
    while (row.tagName != 'TR') {
        row = row.parentNode;
    }
    var table = row.parentNode;
    while (table.tagName != 'TABLE') {
        table = table.parentNode;
    }
    var rows = hierRows(table);
    var index = 0;
    while (rows[index] != row) {
        index++;
    }
    var contract = hierState(row).value != '1';
    hierSetContracted(row, contract);

    var depth = hierDepth(row);
    var skipBelow = Infinity;
    for (var i = index + 1; i < rows.length && hierDepth(rows[i]) > depth; i++) {
        var d = hierDepth(rows[i]);
        if (contract) {
            rows[i].style.display = 'none';
        } else if (d <= skipBelow) {
            rows[i].style.display = '';
            skipBelow = (hierState(rows[i]).value == '1' && hierButton(rows[i])) ? d : Infinity;
        }
    }
}

/** Shows every row of the table. */
function expandAllRows(tableId) {
    var rows = hierRows(document.getElementById(tableId));
    for (var i = 0; i < rows.length; i++) {
        rows[i].style.display = '';
        hierSetContracted(rows[i], false);
    }
}

/** Hides every row below the top level of the table. */
function contractAllRows(tableId) {
    var rows = hierRows(document.getElementById(tableId));
    var top = rows.length > 0 ? hierDepth(rows[0]) : 0;
    for (var i = 0; i < rows.length; i++) {
        if (hierDepth(rows[i]) > top) {
            rows[i].style.display = 'none';
        }
        hierSetContracted(rows[i], true);
    }
}
