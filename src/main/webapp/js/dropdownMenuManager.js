/*
 * dropdownMenuManager.js - the drop-down menus of MenuBarG: a click on a
 * div.localNavTrigger opens or closes its ul.dropdownMenu, li.subMenuTrigger
 * opens its menu while the mouse is over it; items are enabled and disabled
 * by class name (MenuItemEnabled tests for 'disabled').
 */

/** Enables the menu item li#liId. */
function enableMenuItem(liId) {
    var item = document.getElementById(liId);
    if (item) {
        item.className = '';
        item.title = '';
    }
}

/** Disables the menu item li#liId; the reason shows as its tooltip. */
function disableMenuItem(liId, reason) {
    var item = document.getElementById(liId);
    if (item) {
        item.className = 'disabled';
        item.title = reason;
    }
}

/* The drop-down menu (ul[isdropdownmenu=yes]) directly inside a trigger. */
function dropdownMenuOf(trigger) {
    for (var child = trigger.firstChild; child; child = child.nextSibling) {
        if (child.nodeType == 1 && child.getAttribute('isdropdownmenu') == 'yes') {
            return child;
        }
    }
    return null;
}

var ourMenuManager = {

    attached: [],

    listen: function (el, type, fn) {
        el.addEventListener(type, fn, false);
        this.attached.push([el, type, fn]);
    },

    attachHandlers: function () {
        var self = this;
        var divs = document.getElementsByTagName('div');
        for (var i = 0; i < divs.length; i++) {
            if (divs[i].className == 'localNavTrigger') {
                this.listen(divs[i], 'click', function () { self.toggle(this); });
            }
        }
        var items = document.getElementsByTagName('li');
        for (var j = 0; j < items.length; j++) {
            if (items[j].className == 'subMenuTrigger') {
                this.listen(items[j], 'mouseover', function () { dropdownMenuOf(this).style.display = 'block'; });
                this.listen(items[j], 'mouseout', function () { dropdownMenuOf(this).style.display = 'none'; });
            }
        }
    },

    releaseHandlers: function () {
        for (var i = 0; i < this.attached.length; i++) {
            this.attached[i][0].removeEventListener(this.attached[i][1], this.attached[i][2], false);
        }
        this.attached = [];
    },

    /* Opens the trigger's menu and closes the others, or closes it when open. */
    toggle: function (trigger) {
        var menu = dropdownMenuOf(trigger);
        var open = menu.style.display == 'block';
        var menus = document.getElementsByTagName('ul');
        for (var i = 0; i < menus.length; i++) {
            if (menus[i].getAttribute('isdropdownmenu') == 'yes') {
                menus[i].style.display = 'none';
            }
        }
        menu.style.display = open ? 'none' : 'block';
    }
};
