package com.ixvovo.mmrmbase.model;

/**
 * Receives the member data an information item's title_source names ("point", "mycoupon",
 * "level", ...), one source at a time, as it is loaded.
 */
public interface InformationDataListener {

    /**
     * @param titleSource the title_source key
     * @param data        the text to show for it
     */
    void onDataLoad(String titleSource, String data);
}
