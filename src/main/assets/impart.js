// The page bridge "impart" hands the disclosure list (getJSON) and builds the HTML of each part.
function saveInput(el, key, type, index) {
    var value = el.value;
    if (el.type == 'checkbox') {
        var boxes = document.getElementsByName(el.name), checked = [];
        for (var i = 0; i < boxes.length; i++) {
            if (boxes[i].checked) checked.push(boxes[i].value);
        }
        value = checked.join(',');
    }
    impart.saveInputText(value, key, type, String(index));
}
function saveYesNo(key, whether) {
    impart.saveRadioIsVisible(key, whether, whether == '1' ? 'show' : 'hide');
    document.getElementById('answer_' + key).style.display = whether == '1' ? 'block' : 'none';
}
function render() {
    var data = JSON.parse(impart.getJSON());
    var html = '';
    for (var i = 0; i < data.mItemText.length; i++) {
        var item = data.mItemText[i];
        var key = String(i);
        html += '<div class="item"><div>' + (i + 1) + '. '
            + impart.getHtmlTitleStringItem(JSON.stringify(item.mtextTitle), key, 'title') + '</div>'
            + '<div>' + impart.getHtmlRadio('', key, '') + '</div>'
            + '<div class="answer" id="answer_' + key + '" style="display:'
            + (data.mData[i].whether == '0' ? 'none' : 'block') + '">'
            + impart.getHtmlTitleStringItem(JSON.stringify(item.mAnwserTitle), key, 'answer') + '</div></div>';
    }
    document.getElementById('content').innerHTML = html;
}
