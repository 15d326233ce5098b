/*
 * Turns incoming link strings into app navigation and builds shareable links in the same shape. A
 * link is accepted only if it looks like an http, https or idsic URL, and its module is the first
 * DeeplinkModule whose name occurs in it. That enum constant then stores the normalized link,
 * which stays there until the next link overwrites it. The segment just before the module name is
 * read as a city; when CitiesController says that city needs a switch, the main screen opens and a
 * dialog follows after a delay, and otherwise the segments after the module name pick a screen in
 * the current city.
 */
package com.talvotro.common.push_notification.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talvotro.common.constant.ConstantsNews;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.cities.dto.CityItem;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.common.dialogactionsforicity.DialogInviteUser;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.productsandrewards.view.ProductItemView;
import com.talvotro.ui.module.startinitializer.controller.CitiesController;
import com.renronor.icity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeeplinkHandler {

    static final String TAG = "DeeplinkHandler";

    public static String AllCity = "all";

    public static String getDeeplinkUrl() {
        return ICityManager.getInstance().getApplicationContext().getResources().getString(R.string.deeplink_scheme_1) + "://" +
                ICityManager.getInstance().getApplicationContext().getResources().getString(R.string.deeplink_host_1);
    }

    public static String getSmartUrl() {
        return ICityManager.getInstance().getApplicationContext().getResources().getString(R.string.deeplink_scheme_2) +
                "://" +
                ICityManager.getInstance().getApplicationContext().getResources().getString(R.string.deeplink_host_3);

    }

    //region handel deeplink
    public static void onHandleDeepLink(Context context, String link) {

        // With an activity already showing, the link is handled at once; otherwise the start
        // activity is opened and given the raw link.
        if (UIManager.getInstance().getCurrActivity() != null) {
            onDeepLinkAction(link);
        } else {
            UIManager.getInstance().openStartActivityWithDeepLink(context, link);
        }
    }

    public static DeeplinkModule onDeepLinkAction(String link) {
        // Passing -1 turns off the current-fragment exclusions in isDeepLink. Unrecognized links,
        // and links whose module is disabled, open the home screen with the raw link.
        DeeplinkModule deeplinkModule = isDeepLink(link, -1);
        if (deeplinkModule != null) {
            // The link is lowercased and trimmed to match the lowercase module names that
            // splitCity and splitDeepLink search for.
            deeplinkModule.setDeeplinkUrl(link.toLowerCase().trim());
            onDeepLinkAction(deeplinkModule);
        } else {
            openHomeFragment(link);
        }

        return deeplinkModule;

    }

    //region make deeplink action then open activity
    public static void onDeepLinkAction(DeeplinkModule deeplinkModule) {
        if (deeplinkModule != null) {

            // The module name is the marker: the segment right before it is taken as the city, and
            // 0 means no city was recognized.
            int idCity = splitCity(deeplinkModule.getDeeplinkUrl(), deeplinkModule.toString());

            if (idCity != 0 && CitiesController.isChangeCityById(idCity)) //open activiy with citycode
            {
                final DeeplinkModule deeplinkModuleFinal = deeplinkModule;
                final int idCityFinal = idCity;
                // A null menu item opens the main screen without choosing a section. The
                // city-change dialog is scheduled only when this call reports success, and it runs
                // 700 ms later on the calling thread's looper.
                boolean isOpenHome = UIManager.getInstance().openMainActivityAndLoadFragment(null, deeplinkModule.getDeeplinkUrl());
                if (isOpenHome) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            UIManager.getInstance().showDeepLingDialog(idCityFinal, deeplinkModuleFinal, TAG);
                        }
                    }, 700);
                }
            } else {
                // make action in opend city now
                makeDeepLinkAction(deeplinkModule, splitDeepLink(deeplinkModule.getDeeplinkUrl(), deeplinkModule.toString()));
            }

        } else {
            // open home
            openHomeFragment(null);
        }
    }
    //endregion

    //region check if have deeplink url for city contain other city id
    public static boolean isChangeCity(DeeplinkModule deeplinkModule) {
        if (deeplinkModule != null) {
            int idCity = splitCity(deeplinkModule.getDeeplinkUrl(), deeplinkModule.toString());
            if (idCity != 0 && CitiesController.isChangeCityById(idCity)) {
                return true;
            }
        }
        return false;
    }

    private static int splitCity(String link, String splitbeforeString) {
        int id = 0;
        try {
            String string = link.substring(link.indexOf("//"), link.indexOf(splitbeforeString));
            String[] parts = string.split("/");
            if (parts != null && parts.length > 0) {
                String cityname = parts[parts.length - 1];
                id = onCityID(cityname);
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return id;
    }
    //endregion

    //region split string link express (City,Module,ItemId)
    private static String[] splitDeepLink(String link, String splitbeforeString) {
        String[] parts = null;
        try {
            if (!TextUtils.isEmpty(link)) link = link.toLowerCase();
            // Keeps everything after the module name, so index 0 is normally empty and ids start
            // at index 1: ".../places/12" yields ["", "12"]. A null link makes substring throw,
            // the exception is caught, and null is returned.
            String string = link.substring(link.indexOf(splitbeforeString) + splitbeforeString.length());
            parts = string.split("/");

        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return parts;
    }
    //endregion

    //region check modules is deeplink module
    public static DeeplinkModule isDeepLink(String url, int selectedFeratgment) {

        if (isURL(url)) {
            String tmpurl = url.trim().toLowerCase();
            // Modules are tried in declaration order, and the first name found anywhere in the
            // link wins, so a link containing "home" resolves to Home. The search ends at that
            // first match even when the checks below turn the result into null.
            for (DeeplinkModule module : DeeplinkModule.values()) {
                // to check string contain deeplink substr
                if (tmpurl.contains(module.toString())) {
                    DeeplinkModule typeModule = null;
                    // Any value other than -1 suppresses Home while the home fragment is selected
                    // and NEWS while the news fragment is selected.
                    if (selectedFeratgment != -1) {
                        if (DeeplinkModule.Home == module && ConstantsNews.HOME_FRAGMENT == selectedFeratgment) {
                            // to not made loop
                            typeModule = null;
                        } else if (DeeplinkModule.NEWS == module && ConstantsNews.NEWS_FRAGMENT == selectedFeratgment) {
                            typeModule = null;
                        } else {
                            typeModule = module;
                        }
                    } else {
                        typeModule = module;
                    }
                    // to check if module enable or desable to handel
                    typeModule = UIManager.getInstance().isOnModules(module.getNavigationMenuItem()) ? typeModule : null;
                    return typeModule;
                }

            }
        }

        return null;

    }
    //endregion

    //region to check url is deeplink url of lllegal
    private static boolean isURL(String url) {
        boolean isURL = false;

        if (!TextUtils.isEmpty(url) && !url.trim().isEmpty()) {

            String rawURL = url.trim().toLowerCase();

            String URL_REGEX = "(/[-a-zA-Z0-9+&@#%?=~_|!:,.;]+){2,5}";
            String FORMAT_URL = "^(https?|idsic):/" + URL_REGEX;
            Pattern p = Pattern.compile(FORMAT_URL);
            Matcher m = p.matcher(rawURL);
            isURL = m.find();

        }
        return isURL;
    }
    //endregion

    //region get cityid for city in deeplink
    private static int onCityID(String city) {
        int cityId = 0;
        String patterService = "[^a-zA-Z0-9]+";
        if (!TextUtils.isEmpty(city) && CitiesController.getCitiesData(true) != null) {
            // Both sides are lowercased and stripped of non-alphanumerics, so "new_york" matches
            // the English name "New York", and a numeric segment can also match a city id. The
            // first match wins; 0 means no match or no city data.
            String tempcity = city.trim().toLowerCase().replaceAll(patterService, "");
            for (CityItem citydto : CitiesController.getCitiesData(true)) {
                String tempCityCompre = citydto.getNameEn().trim().toLowerCase().replaceAll(patterService, "");
                if (tempcity.equals(tempCityCompre) || tempcity.equals(String.valueOf(citydto.getCityId()))) {
                    cityId = citydto.getCityId();
                    break;
                }
            }
        }
        return cityId;
    }
    //endregion

    //endregion method for deeplink action

    //region make action in opened city with deeplink
    private static void makeDeepLinkAction(DeeplinkModule deeplinkModule, String[] urlParts) {

        // if module desabled not open activity
        if (!UIManager.getInstance().isOnModules(deeplinkModule.getNavigationMenuItem())) {
            // open home
            openHomeFragment(deeplinkModule.getDeeplinkUrl());
        } else {

            // Each module opens its detail screen when the id segment is present and its list
            // section otherwise. PLACE and REALESTATE both fall back to the PLACES section.
            if (deeplinkModule == DeeplinkModule.PLACE) {

                if (urlParts != null && urlParts.length > 1) {
                    UIManager.getInstance().openPlaceDetailsActivity(urlParts[1]);

                } else {
                    UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.PLACES, deeplinkModule.getDeeplinkUrl(), null);
                }
            } else if (deeplinkModule == DeeplinkModule.REALESTATE) {
                if (urlParts != null && urlParts.length > 1) {
                    UIManager.getInstance().openRealEstateDetailsActivity(urlParts[1]);
                } else {
                    UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.PLACES, deeplinkModule.getDeeplinkUrl(), null);
                }

            } else if (deeplinkModule == DeeplinkModule.PRODUCTS) {

                if (urlParts != null && urlParts.length > 2) {

                    // Segments 1 and 2 must be numeric; otherwise the list opens without a bundle.
                    Bundle bundle = null;
                    try {
                        // For ".../products/5/9" the parts are ["", "5", "9"], so 9 is passed
                        // third and 5 fourth.
                        bundle = ProductItemView.getRewadsBundle(-1, SlideMenuItem.PRODUCTS, Integer.parseInt(urlParts[2]), Integer.parseInt(urlParts[1]));
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                    UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.PRODUCTS, deeplinkModule.getDeeplinkUrl(), bundle);
                } else {
                    UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.PRODUCTS, deeplinkModule.getDeeplinkUrl(), null);
                }


            } else if (deeplinkModule == DeeplinkModule.REWARDS) {

                if (urlParts != null && urlParts.length > 2) {

                    Bundle bundle = null;
                    try {
                        bundle = ProductItemView.getRewadsBundle(-1, SlideMenuItem.REWARDS, Integer.parseInt(urlParts[2]), Integer.parseInt(urlParts[1]));
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                    UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.REWARDS, deeplinkModule.getDeeplinkUrl(), bundle);
                } else {
                    UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.REWARDS, deeplinkModule.getDeeplinkUrl(), null);
                }

            } else if (deeplinkModule == DeeplinkModule.JOBS) {
                if (urlParts != null && urlParts.length > 1 && !TextUtils.isEmpty(urlParts[1])) {
                    UIManager.getInstance().openJobDetails("", urlParts[1]);
                } else {
                    UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.JOBS, deeplinkModule.getDeeplinkUrl());
                }


            } else if (deeplinkModule == DeeplinkModule.NEWS) {
                UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.NEWS, deeplinkModule.getDeeplinkUrl());
            } else if (deeplinkModule == DeeplinkModule.TRAFFIC) {
                if (urlParts != null && urlParts.length > 1 && !TextUtils.isEmpty(urlParts[1])) {
                    try {
                        // A non-numeric id falls back to the traffic list instead of failing;
                        // OFFERS does the same below.
                        UIManager.getInstance().openTrafficSegmentActivity(Integer.parseInt(urlParts[1]), 0, null);
                    } catch (NumberFormatException ex) {
                        UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.Traffic, deeplinkModule.getDeeplinkUrl());
                    }
                } else {
                    UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.Traffic, deeplinkModule.getDeeplinkUrl());
                }

            } else if (deeplinkModule == DeeplinkModule.PROMOTE) {

                // The main screen opens whether or not the user is logged in. The invite runs 700
                // ms later only for a logged-in user who has a non-empty segment 1.
                UIManager.getInstance().openMainActivityAndLoadFragment(null, deeplinkModule.getDeeplinkUrl());
                if (isLogin(deeplinkModule.getDeeplinkUrl())) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (urlParts != null && urlParts.length > 1 && !TextUtils.isEmpty(urlParts[1])) {
                                DialogInviteUser.getInstance().execute(urlParts[1]);
                            }
                        }
                    }, 700);
                }

            } else if (deeplinkModule == DeeplinkModule.INVITES) {
                // When isLogin returns false, it has already scheduled the authorization dialog,
                // so the home fallback runs with that dialog pending.
                if (isLogin(deeplinkModule.getDeeplinkUrl())) {
                    UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.INVITES, deeplinkModule.getDeeplinkUrl());
                } else {
                    // open home
                    openHomeFragment(deeplinkModule.getDeeplinkUrl());
                }

            } else if (deeplinkModule == DeeplinkModule.OFFERS) {
                if (urlParts != null && urlParts.length > 1 && !TextUtils.isEmpty(urlParts[1])) {
                    try {
                        UIManager.getInstance().openOfferDetailsActivity(Integer.parseInt(urlParts[1]));
                    } catch (NumberFormatException ex) {
                        UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.OFFERS, deeplinkModule.getDeeplinkUrl());
                    }
                } else {
                    UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.OFFERS, deeplinkModule.getDeeplinkUrl());
                }

            } else {
                // open home
                openHomeFragment(deeplinkModule.getDeeplinkUrl());
            }

        }

    }
    //endregion

    //region open Home fragment from activatystart init for check action in selected city
    private static void openHomeFragment(String deeplink) {
        UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.HOME, deeplink);
    }
    //endregion

    //region create deeplink link
    public static String createDeeplink(Context context, DeeplinkModule module, String serviceId, String itemId) {
        // Adds the city, module, service id and item id in that order, skipping null or empty
        // values. With current city "New York", PLACE and service "12", the result is the smart
        // URL plus "/New_York/places/12", and onCityID strips the underscore again when the link
        // is read back.
        List<String> list = new ArrayList<>();
        if (CitySetting.getInstance().getCurrentCityItem() != null)
            list.add(CitySetting.getInstance().getCurrentCityItem().getNameEn().replaceAll("\\s+", "_"));

        if (module != null) list.add(module.toString());

        if (!TextUtils.isEmpty(serviceId)) list.add(serviceId);
        if (!TextUtils.isEmpty(itemId)) list.add(itemId);

        return createDeeplink(list);
    }

    public static String createDeeplink(List<String> segments) {

        String str = null;

        // A null or empty list gives null rather than the bare smart URL.
        if (segments != null && !segments.isEmpty()) {

            str = getSmartUrl();

            for (int i = 0; i < segments.size(); i++) {
                str = str + "/" + segments.get(i);
            }
        }

        return str;
    }
    //endregion

    //region handel smart data
    @Nullable
    public static String onSmartLinkData(Activity activity) {
        String postId = null;
        Intent intent = activity.getIntent();
        String action = intent.getAction();
        // Only ACTION_VIEW intents are read, and they must carry data. The incoming scheme and
        // host are dropped, and the path segments are rebuilt under the smart-link base.
        if (Intent.ACTION_VIEW.equals(action)) {
            //Got the deep link link
            List<String> segments = intent.getData().getPathSegments();
            postId = createDeeplink(segments);
        }
        return postId;
    }
    //endregion

    //check if user is login
    private static boolean isLogin(String deeplink) {
        // A user counts as logged in when user info exists and the session id is not "-1".
        // Otherwise the authorization dialog is posted 600 ms later with the link, and false is
        // returned at once.
        if (ICityManager.getInstance().getUserInfo() != null && !ICityManager.getInstance().getUserInfo().getSessionId().equals("-1")) {
            return true;
        } else {

            final String deeplinkFinal = deeplink;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    UIManager.getInstance().showAuthrizationDialog(deeplinkFinal);
                }
            }, 600);

            return false;
        }
    }
}
