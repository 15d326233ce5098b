/*
 * Root of the app configuration tree. It groups errors, general settings, news, products, real
 * estate, places, menus and jobs with the build, support, analytics, Facebook and inactive-module
 * sections. It has no logic; each field stays null until a setter or reflection-based parsing
 * assigns it.
 */
package com.talvotro.model.dto;

import com.talvotro.model.business.module.jobs.dto.GroupsOfJobs;
import com.talvotro.model.business.module.menu.dto.GroupsOfMenus;
import com.talvotro.model.business.module.places.dto.Places;
import com.talvotro.model.business.module.realstate.dto.RealStates;
import com.talvotro.ui.module.productsandrewards.dto.Product;

public class Configuration {
    /**
     * The field is named error while its getter is getErrors; a parser that matches field names
     * therefore reads the key error.
     */
    private Errors error;
    private General general;
    private News news;
    private Product product;
    /**
     * The field realEstate backs getRealStates, so realEstate is the name a field-matching parser
     * expects.
     */
    private RealStates realEstate;
    private Places places;
    private GroupsOfMenus menus;
    private GroupsOfJobs jobs;
    /**
     * Its underscored names are the keys a name-matching parser reads, while the accessors use
     * camel case; renaming a field changes the expected key without touching its getter.
     */
    private ConfigurationAndroidBuild android_build_config;
    private ConfigurationSupport support_config;
    private ConfigurationAndroidAnalytics android_analytics_config;
    private ConfigurationFacebook facebook_config;
    private ConfigurationCities inactive_modules;

    public News getNews() {
        return news;
    }

    /**
     * Seven setters exist: news, menus, jobs, and the build, support, analytics and Facebook
     * sections. Error, general, product, realEstate, places and inactive_modules can only be
     * filled by reflection.
     */
    public void setNews(News news) {
        this.news = news;
    }

    /**
     * Returns the field error; it has no setter.
     */
    public Errors getErrors() {
        return error;
    }

    public General getGeneral() {
        return general;
    }

    public Product getProduct() {
        return product;
    }

    public RealStates getRealStates() {
        return realEstate;
    }

    public Places getPlaces() {
        return places;
    }

    public GroupsOfMenus getMenus() {
        return menus;
    }

    public void setMenus(GroupsOfMenus menus) {
        this.menus = menus;
    }

    public GroupsOfJobs getJobs() {
        return jobs;
    }

    public void setJobs(GroupsOfJobs jobs) {
        this.jobs = jobs;
    }

    /**
     * @return the android_build_config
     */
    public ConfigurationAndroidBuild getAndroidBuildConfig() {
        return android_build_config;
    }

    /**
     * @param android_build_config the android_build_config to set
     */
    public void setAndroidBuildConfig(ConfigurationAndroidBuild android_build_config) {
        this.android_build_config = android_build_config;
    }

    /**
     * get support config
     * @return the support_config
     */
    public ConfigurationSupport getSupportconfig() {
        return support_config;
    }

    /**
     * @param support_config the support_config to set
     */
    public void setSupportConfig(ConfigurationSupport support_config) {
        this.support_config = support_config;
    }

    /**
     * @return the android_analytics_config
     */
    public ConfigurationAndroidAnalytics getAndroidAnalyticsConfig() {
        return android_analytics_config;
    }

    /**
     * @param android_analytics_config the android_analytics_config to set
     */
    public void setAndroidAnalyticsConfig(
            ConfigurationAndroidAnalytics android_analytics_config) {
        this.android_analytics_config = android_analytics_config;
    }

    /**
     * @return the facebook_config
     */
    public ConfigurationFacebook getFacebookConfig() {
        return facebook_config;
    }

    /**
     * @param facebook_config the facebook_config to set
     */
    public void setFacebookConfig(ConfigurationFacebook facebook_config) {
        this.facebook_config = facebook_config;
    }

    /**
     * get inactive modules (cities)
     *
     * @return the inactive_modules
     */
    public ConfigurationCities getInactiveModules() {
        // Returns a ConfigurationCities, the class whose modules item holds the inactive module
        // list.
        return inactive_modules;
    }

}
