// Stand-in for CountryPicker (com.sahooz.library.countrypicker), which no registry serves: only the members this project calls.
package com.sahooz.library.countrypicker;

/** An entry that can be sorted by its pinyin. */
public interface PyEntity {
    String getPinyin();
}
