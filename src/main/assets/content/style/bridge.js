// Returns the page to where the reader left it: the page's wrapper sets scroll before this script.
window.onload = function () {
    window.scrollTo(0, scroll);
};
