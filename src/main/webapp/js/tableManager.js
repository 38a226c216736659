/*
 * tableManager.js - the row selection, sorting and select-all of ColumnTableG
 * tables. reconcileEventHandlers (glib.js) attaches the handlers.
 */

/* The table that holds the element. */
function tableOf(el) {
    while (el && el.tagName != 'TABLE') {
        el = el.parentNode;
    }
    return el;
}

/* The row selector inputs of a table. */
function tableRowSelectors(table) {
    var selectors = [];
    var inputs = table.getElementsByTagName('input');
    for (var i = 0; i < inputs.length; i++) {
        if (inputs[i].getAttribute('rowselector') == 'yes' && tableOf(inputs[i]) == table) {
            selectors.push(inputs[i]);
        }
    }
    return selectors;
}

/** Returns the checked row of the table, or null. */
function findSelectedTableRow(table) {
    var selectors = tableRowSelectors(table);
    for (var i = 0; i < selectors.length; i++) {
        if (selectors[i].checked) {
            var row = selectors[i];
            while (row.tagName != 'TR') {
                row = row.parentNode;
            }
            return row;
        }
    }
    return null;
}

/** Returns the index of the row in its table's rows, -1 for none. */
function getAbsoluteTableRowIndex(row) {
    return row ? row.rowIndex : -1;
}

/** Returns the text of data column col of the checked row of the table, or ''. */
function getSelectedRowCellText(tableId, col) {
    var row = findSelectedTableRow(document.getElementById(tableId));
    if (!row) {
        return '';
    }
    var cell = row.cells[col + 1];
    return (cell.textContent || cell.innerText || '').replace(/^\s+|\s+$/g, '');
}

var ourTableManager = {

    attached: [],

    listen: function (el, fn) {
        el.addEventListener('click', fn, false);
        this.attached.push([el, fn]);
    },

    attachHandlers: function () {
        var self = this;
        var headers = document.getElementsByTagName('th');
        for (var i = 0; i < headers.length; i++) {
            if (headers[i].getAttribute('sortable') == 'true') {
                this.listen(headers[i], function () { self.sort(this); });
            }
        }
        var inputs = document.getElementsByTagName('input');
        for (var j = 0; j < inputs.length; j++) {
            if (inputs[j].getAttribute('rowselector') == 'yes') {
                this.listen(inputs[j], function () { self.rowClicked(this); });
            } else if (inputs[j].getAttribute('tableid')) {
                this.listen(inputs[j], function () { self.selectAll(this); });
            }
        }
    },

    releaseHandlers: function () {
        for (var i = 0; i < this.attached.length; i++) {
            this.attached[i][0].removeEventListener('click', this.attached[i][1], false);
        }
        this.attached = [];
    },

    /* Sorts by the header's column, or reverses the order when it is sorted by it already. */
    sort: function (th) {
        var table = tableOf(th);
        var field = document.getElementById(table.id + '.sortOrder');
        var col = th.getAttribute('colIndex');
        var order = field.value.split(';');
        field.value = col + ';' + (order[0] == col && order[1] == 'A' ? 'D' : 'A');
        displayBusy();
        document.mainForm.submit();
    },

    rowClicked: function (input) {
        var table = tableOf(input);
        this.modifySelection(table, input);
        this.selectionChanged(table);
        if (table.getAttribute('submitOnClick') == 'true') {
            displayBusy();
            document.mainForm.submit();
        }
    },

    /* The header check box: checks or clears every row. */
    selectAll: function (header) {
        var table = document.getElementById(header.getAttribute('tableid'));
        var selectors = tableRowSelectors(table);
        for (var i = 0; i < selectors.length; i++) {
            if (selectors[i].checked != header.checked) {
                selectors[i].checked = header.checked;
                this.modifySelection(table, selectors[i]);
            }
        }
        this.selectionChanged(table);
    },

    /* Adds or removes the row's object to the page selection, for tables that modify it. */
    modifySelection: function (table, input) {
        if (table.getAttribute('modifySelection') != 'true') {
            return;
        }
        var guid = input.getAttribute('guid');
        var types = input.getAttribute('selTypes').split(',');
        var label = input.getAttribute('selLabel');
        if (input.checked) {
            selectionAdd(input.value, guid, types, label);
        } else {
            selectionRemove(input.value, guid, types, label);
        }
    },

    /* Updates the counter and runs the table's selectionNotifier with table bound. */
    selectionChanged: function (table) {
        this.showCount(table);
        var notifier = table.getAttribute('selectionNotifier');
        if (notifier) {
            new Function('table', notifier)(table);
        }
    },

    /* Shows the number of checked rows in the table's counter, if it has one,
       with the rows kept checked on its other pages. */
    showCount: function (table) {
        var count = document.getElementById(table.id + '.selectioncount');
        if (count) {
            var kept = document.getElementById(table.id + '.paginatedSelection');
            var others = kept && kept.value ? kept.value.split(' ').length : 0;
            count.innerHTML = '' + (this.countSelected(table) + others);
        }
    },

    countSelected: function (table) {
        var selectors = tableRowSelectors(table);
        var count = 0;
        for (var i = 0; i < selectors.length; i++) {
            if (selectors[i].checked) {
                count++;
            }
        }
        return count;
    },

    isSelectionEmpty: function (table) {
        return this.countSelected(table) == 0;
    },

    /** Clears the rows of the table; with fire its selection change is run. */
    clearSelection: function (table, fire) {
        var selectors = tableRowSelectors(table);
        for (var i = 0; i < selectors.length; i++) {
            if (selectors[i].checked) {
                selectors[i].checked = false;
                this.modifySelection(table, selectors[i]);
            }
        }
        var header = document.getElementById(table.id + '_headerButton');
        if (header) {
            header.checked = false;
        }
        this.showCount(table);
        if (fire) {
            this.selectionChanged(table);
        }
    },

    /** Checks the rows whose objects are in the page selection. */
    synchronizeSelection: function (table) {
        var selectors = tableRowSelectors(table);
        for (var i = 0; i < selectors.length; i++) {
            selectors[i].checked = isSelected(selectors[i].value, selectors[i].getAttribute('guid'));
        }
        this.showCount(table);
    }
};
