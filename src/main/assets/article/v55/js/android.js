// The article page script: numbers the page's images, hides them when the network setting says
// "none" (load_image meta), and shows an image again when the app reports it ready through
// image_load_cb(index, isOk, isLarge).
(function () {
    var images = document.getElementsByTagName('img');
    var loadImage = window.articleMeta ? window.articleMeta('load_image') : 'origin';
    for (var i = 0; i < images.length; i++) {
        var img = images[i];
        img.setAttribute('data-index', i);
        var src = img.getAttribute('src');
        if (src) {
            img.setAttribute('data-src', src);
        }
        if (loadImage === 'none') {
            img.style.display = 'none';
        }
    }
    window.image_load_cb = function (index, isOk, isLarge) {
        var img = images[index];
        if (!img || !isOk) {
            return;
        }
        var src = img.getAttribute('data-src');
        img.style.display = 'block';
        if (src) {
            img.setAttribute('src', src);
        }
    };
})();
