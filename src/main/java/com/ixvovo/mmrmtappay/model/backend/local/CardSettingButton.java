package com.ixvovo.mmrmtappay.model.backend.local;

import com.ixvovo.mmrmbase.model.local.CommonSettingButton;

/**
 * An entry of a card's settings menu: its title and icon.
 */
public class CardSettingButton extends CommonSettingButton {

    public CardSettingButton(String title, int imageResId) {
        super(0, title, imageResId);
    }
}
