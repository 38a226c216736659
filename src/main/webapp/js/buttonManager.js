/*
 * buttonManager.js - enables and disables the buttons of a glib page
 * (EnableButtonNotifier, DisableButtonNotifier, ButtonG, WizardG).
 */

var ourButtonManager = {
    enableButtonById: function (id) {
        var button = document.getElementById(id);
        if (button) {
            button.disabled = false;
        }
    },
    disableButtonById: function (id) {
        var button = document.getElementById(id);
        if (button) {
            button.disabled = true;
        }
    }
};
