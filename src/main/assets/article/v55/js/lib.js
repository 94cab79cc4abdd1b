// Helpers the article page script uses: reads the page's meta settings written by ArticleWebLoader.
(function () {
    window.articleMeta = function (name) {
        var meta = document.querySelector('meta[name="' + name + '"]');
        return meta ? meta.getAttribute('content') : null;
    };
})();
