/*
 * Lists the slide-menu destinations, each with a menu id and a string resource for its title.
 * Entries given only a title get id 0, and NONE gets 0 for both. Ids are not unique: many entries
 * share 0, and some reuse another entry's id.
 */
package com.talvotro.ui.module.home.dto;

import com.renronor.icity.R;

import java.io.Serializable;

public enum SlideMenuItem implements Serializable {
    NONE,
    HOME(R.string.home), PLACES(5, R.string.places_maps),
    RESLESTATE(6, R.string.realstate), PRODUCTS(3, R.string.products_and_service), REWARDS(4, R.string.gifts_and_bouncses),
    NOTIFICATION(R.string.notification),

    /**
     * MYORDER and CLIENTORDERS take REWARDS's id, 4. This works because REWARDS is declared
     * earlier, so it is already built when their arguments are evaluated.
     */
    NEWS(10, R.string.News), JOBS(12, R.string.jobs), MYORDER(REWARDS.getIdMenu(), R.string.dialog_confirm_buy_msg_succes_btn), CLIENTORDERS(REWARDS.getIdMenu(), R.string.client_orders_title), WALLET(R.string.wallet),
    PROFILE(R.string.user_profile_view_profile_title), SETTING(R.string.ab_title_settings), HELP(R.string.settings_contact_us_title), Traffic(21, R.string.traffic),

    INVITES(R.string.invites), OFFERS(20, R.string.ab_title_offer),
    /**
     * Shares OFFERS's title resource but keeps id 0, unlike OFFERS with 20.
     */
    PROMOTION(R.string.ab_title_offer);

    private int idMenu;
    private int nameLocalized;

    SlideMenuItem(int idMenu, int nameLocalized) {
        this.idMenu = idMenu;
        this.nameLocalized = nameLocalized;
    }

    SlideMenuItem(int nameLocalized) {
        this.idMenu = 0;
        this.nameLocalized = nameLocalized;
    }

    SlideMenuItem() {
        this.idMenu = 0;
        this.nameLocalized = 0;
    }

    public int getNameLocalized() {
        return nameLocalized;
    }

    public int getIdMenu() {
        return idMenu;
    }
}
