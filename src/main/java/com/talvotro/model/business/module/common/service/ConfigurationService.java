/*
 * Fetches the app configuration with a ConfigurationRequest, stores each section of the reply in
 * the local database and records each section's version in ConfigurationVersionSetting.
 * readConfigFile starts the cycle, and execute sends the request in the current req_mode. The
 * reply comes back through one of the onEvent overloads, as a ConfigurationResponse or as an
 * IDSExceptions error. On the first load the request goes out offline first, its result is stored,
 * and then it is repeated online. After an error, the service switches between offline and online
 * while the configuration is not yet marked as loaded successfully.
 */
package com.talvotro.model.business.module.common.service;

import android.content.Intent;

import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.common.storage.ConfigurationVersionSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.common.dto.ConfigurationResponse;
import com.talvotro.model.business.module.common.request.ConfigurationRequest;
import com.talvotro.model.business.module.jobs.dto.GroupsOfJobs;
import com.talvotro.model.business.module.menu.dto.GroupsOfMenus;
import com.talvotro.model.business.module.places.dto.Places;
import com.talvotro.model.business.module.realstate.dto.RealStates;
import com.talvotro.model.dto.Configuration;
import com.talvotro.model.dto.ConfigurationAndroidAnalytics;
import com.talvotro.model.dto.ConfigurationAndroidBuild;
import com.talvotro.model.dto.ConfigurationCities;
import com.talvotro.model.dto.ConfigurationFacebook;
import com.talvotro.model.dto.ConfigurationSupport;
import com.talvotro.model.dto.Errors;
import com.talvotro.model.dto.General;
import com.talvotro.model.dto.News;
import com.talvotro.ui.module.productsandrewards.dto.Product;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.LogUtility;

import java.sql.SQLException;
import java.util.HashMap;

public class ConfigurationService extends ICityService {

    /**
     * Passed to the base constructor and used as the log tag in every section handler.
     */
    private static final String TAG = "ConfigurationService";
    /**
     * Stays -1 unless readConfigFile sets it on the first load, and it is assigned nowhere else.
     * getOnlineRequest and getOffLineRequest leave it alone, so it keeps the mode the first-load
     * sequence began in while req_mode changes; both onEvent overloads compare the two.
     */
    private int PREVIOUS_REQUST_MODE = -1;

    public ConfigurationService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        // This id goes into every ConfigurationRequest that execute builds.
        return 0;
    }

    public void readConfigFile() {
        // On the first load the request is forced offline and the starting mode is remembered.
        // Otherwise req_mode keeps whatever value the base class already holds.
        if (ConfigurationVersionSetting.getInstance().isFirstLoadingConfig()) {
            req_mode = ConstantsApplication.REQUST_MODE_OFFLINE;
            PREVIOUS_REQUST_MODE = req_mode;
        }
        execute(new HashMap<String, Object>());
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        // The base execute runs before the request is sent. req_mode is read at send time, so
        // callers set it first, as getOnlineRequest and getOffLineRequest do.
        super.execute(data);
        new ConfigurationRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode).send();
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
        // The response must be a ConfigurationResponse; any other type fails the cast with a
        // ClassCastException.
        Configuration configObj = ((ConfigurationResponse) response).getConfig_item();

        // The handlers run in this fixed order. An SQLException in one of them is caught below and
        // skips every later handler as well as the Facebook setup.
        try {
            onConfigurationPlaces(configObj);
            onConfigurationRealStates(configObj);
            onConfigurationGeneral(configObj);
            onConfigurationProduct(configObj);
            onConfigurationError(configObj);
            onConfigurationJobs(configObj);
            onConfigurationMenu(configObj);
            onConfigurationNews(configObj);
            onConfigurationAndroidBuildConfig(configObj);
            onConfigurationFacebook(configObj);
            onConfigurationSupport(configObj);
            onConfigurationAndroidAnalytics(configObj);
            onConfigurationInactiveModules(configObj);

            // Runs only after onConfigurationFacebook has replaced the stored Facebook row.
            ICityManager.getInstance().setupFacebookConfiguration();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Merges the news section into the single stored News row. The first stored row is reused if
     * there is one, and only the subsections present in the reply overwrite it. Note that getAll
     * is queried up to three times for this check.
     */
    private void onConfigurationNews(Configuration configObj)
            throws SQLException {

        if (configObj.getNews() != null) {
            News news = null;
            // A null or empty result from getAll starts from a new row.
            if (DatabaseManager.getInstance().getAll(News.class) != null && DatabaseManager.getInstance().getAll(News.class).size() > 0)
                news = DatabaseManager.getInstance().getAll(News.class).get(0);
            if (news == null) {
                news = new News();
            }
            // When types is absent, the version is not updated and the reused row keeps its
            // earlier types.
            if (configObj.getNews().getTypes() != null) {
                ConfigurationVersionSetting.getInstance().setVersionNews(configObj
                        .getNews().getTypes().getVersion());
                news.setTypes(configObj.getNews().getTypes());
            }

            // Clearing before inserting makes the merged row replace whatever the table held,
            // rather than being added beside it.
            DatabaseManager.getInstance().clearTable(News.class);
            DatabaseManager.getInstance().insertIfNotExists(news);
            LogUtility.writeInfoLog(TAG, "getNews");
        }
    }


    /**
     * Follows the same merge-then-replace steps as onConfigurationNews, for the groups of menus.
     */
    private void onConfigurationMenu(Configuration configObj)
            throws SQLException {

        if (configObj.getMenus() != null) {
            GroupsOfMenus menuitems = null;
            if (DatabaseManager.getInstance().getAll(GroupsOfMenus.class) != null && DatabaseManager.getInstance().getAll(GroupsOfMenus.class).size() > 0)
                menuitems = DatabaseManager.getInstance().getAll(GroupsOfMenus.class).get(0);

            if (menuitems == null) {
                menuitems = new GroupsOfMenus();
            }

            // Without groups_of_menus in the reply, the stored groups and their recorded version
            // stay as they were.
            if (configObj.getMenus().getGroups_of_menus() != null) {
                ConfigurationVersionSetting.getInstance().setVersionGroupsOfMenus(configObj.getMenus().getGroups_of_menus().getVersion());
                menuitems.setGroups_of_menus(configObj.getMenus().getGroups_of_menus());
            }
            DatabaseManager.getInstance().clearTable(GroupsOfMenus.class);
            DatabaseManager.getInstance().insertIfNotExists(menuitems);
            LogUtility.writeInfoLog(TAG, "get Menu " + "");
        }
    }

    /**
     * Follows the same merge-then-replace steps for the groups of jobs.
     */
    private void onConfigurationJobs(Configuration configObj)
            throws SQLException {

        if (configObj.getJobs() != null) {
            GroupsOfJobs jobitems = null;
            if (DatabaseManager.getInstance().getAll(GroupsOfJobs.class) != null && DatabaseManager.getInstance().getAll(GroupsOfJobs.class).size() > 0)
                jobitems = DatabaseManager.getInstance().getAll(GroupsOfJobs.class).get(0);

            if (jobitems == null) {
                jobitems = new GroupsOfJobs();
            }

            if (configObj.getJobs().getGroups_of_jobs() != null) {
                ConfigurationVersionSetting.getInstance().setVersionGroupsOfJob(configObj.getJobs()
                        .getGroups_of_jobs().getVersion());
                jobitems.setGroups_of_jobs(configObj.getJobs().getGroups_of_jobs());
            }
            DatabaseManager.getInstance().clearTable(GroupsOfJobs.class);
            DatabaseManager.getInstance().insertIfNotExists(jobitems);
            LogUtility.writeInfoLog(TAG, "get Jobs " + "");
        }
    }

    /**
     * Follows the same merge-then-replace steps for errors; only the errorPrev subsection is
     * copied.
     */
    private void onConfigurationError(Configuration configObj)
            throws SQLException {

        if (configObj.getErrors() != null) {
            Errors errors = null;
            if (DatabaseManager.getInstance().getAll(Errors.class) != null && DatabaseManager.getInstance().getAll(Errors.class).size() > 0)
                errors = DatabaseManager.getInstance().getAll(Errors.class).get(0);

            if (errors == null) {
                errors = new Errors();
            }

            if (configObj.getErrors().getErrorPrev() != null) {
                ConfigurationVersionSetting.getInstance()
                        .setVersionErrors(configObj.getErrors().getErrorPrev().getVersion());
                errors.setErrorPrev(configObj.getErrors().getErrorPrev());
            }

            DatabaseManager.getInstance().clearTable(Errors.class);
            DatabaseManager.getInstance().insertIfNotExists(errors);
            LogUtility.writeInfoLog(TAG, "getErrors");

        }
    }

    /**
     * Follows the same merge-then-replace steps for the product categories.
     */
    private void onConfigurationProduct(Configuration configObj)
            throws SQLException {

        if (configObj.getProduct() != null) {
            Product product = null;
            if (DatabaseManager.getInstance().getAll(Product.class) != null && DatabaseManager.getInstance().getAll(Product.class).size() > 0)
                product = DatabaseManager.getInstance().getAll(Product.class).get(0);
            if (product == null) {
                product = new Product();
            }

            if (configObj.getProduct().getCategories() != null) {
                ConfigurationVersionSetting.getInstance()
                        .setProductsVersionCategories(configObj.getProduct().getCategories().getVersion());
                product.setCategories(configObj.getProduct().getCategories());
            }
            DatabaseManager.getInstance().clearTable(Product.class);
            DatabaseManager.getInstance().insertIfNotExists(product);
            LogUtility.writeInfoLog(TAG, "getProducts");
        }
    }

    /**
     * Unlike the merged sections, nothing is read back here: the reply object itself replaces the
     * table, and only when its items are non-null. If items is null, both the stored row and the
     * recorded version stay unchanged.
     */
    private void onConfigurationAndroidBuildConfig(Configuration configObj)
            throws SQLException {

        if (configObj.getAndroidBuildConfig() != null) {
            if (configObj.getAndroidBuildConfig().items != null) {
                ConfigurationVersionSetting.getInstance()
                        .setVersionAndroidBuildConfig(configObj.getAndroidBuildConfig().version);
                DatabaseManager.getInstance().clearTable(ConfigurationAndroidBuild.class);
                DatabaseManager.getInstance().insertIfNotExists(configObj.getAndroidBuildConfig());
                LogUtility.writeInfoLog(TAG, "onConfigurationAndroidBuildConfig");
            }
        }
    }

    /**
     * Same as onConfigurationAndroidBuildConfig: when items is present, the analytics config from
     * the reply replaces the table.
     */
    private void onConfigurationAndroidAnalytics(Configuration configObj)
            throws SQLException {

        if (configObj.getAndroidAnalyticsConfig() != null) {
            if (configObj.getAndroidAnalyticsConfig().items != null) {
                ConfigurationVersionSetting.getInstance()
                        .setVersionAndroidAnalyticsConfig(configObj.getAndroidAnalyticsConfig().version);
                DatabaseManager.getInstance().clearTable(ConfigurationAndroidAnalytics.class);
                DatabaseManager.getInstance().insertIfNotExists(configObj.getAndroidAnalyticsConfig());
                LogUtility.writeInfoLog(TAG, "androidAnalytics");
            }
        }
    }

    /**
     * Same replace-when-items-present rule for the Facebook config, which addExtraActionOnResponse
     * later applies.
     */
    private void onConfigurationFacebook(Configuration configObj)
            throws SQLException {

        if (configObj.getFacebookConfig() != null) {
            if (configObj.getFacebookConfig().items != null) {
                ConfigurationVersionSetting.getInstance()
                        .setVersionFacebookConfig(configObj.getFacebookConfig().version);
                DatabaseManager.getInstance().clearTable(ConfigurationFacebook.class);
                DatabaseManager.getInstance().insertIfNotExists(configObj.getFacebookConfig());

                LogUtility.writeInfoLog(TAG, "ConfigurationFacebook");
            }
        }
    }

    /**
     * Same replace-when-items-present rule for the support config.
     */
    private void onConfigurationSupport(Configuration configObj)
            throws SQLException {

        if (configObj.getSupportconfig() != null) {
            if (configObj.getSupportconfig().items != null) {
                ConfigurationVersionSetting.getInstance()
                        .setVersionSupportConfig(configObj.getSupportconfig().version);
                DatabaseManager.getInstance().clearTable(ConfigurationSupport.class);
                DatabaseManager.getInstance().insertIfNotExists(configObj.getSupportconfig());
                LogUtility.writeInfoLog(TAG, "onConfigurationSupport");
            }
        }
    }

    /**
     * Merges up to three independent subsections into the stored Places row. For example, a reply
     * with categories and facilities but no activities updates those two versions and values and
     * keeps the stored activities.
     */
    private void onConfigurationPlaces(Configuration configObj) throws SQLException {

        if (configObj.getPlaces() != null) {
            Places places = null;
            if (DatabaseManager.getInstance().getAll(Places.class) != null && DatabaseManager.getInstance().getAll(Places.class).size() > 0)
                places = DatabaseManager.getInstance().getAll(Places.class).get(0);
            if (places == null)
                places = new Places();

            if (configObj.getPlaces().getCategories() != null) {
                ConfigurationVersionSetting.getInstance()
                        .setPlacesCategoriesVersion(configObj.getPlaces().getCategories().getVersion());
                places.setCategories(configObj.getPlaces().getCategories());
            }
            if (configObj.getPlaces().getActivities() != null) {
                ConfigurationVersionSetting.getInstance()
                        .setPlacesActivitiesVersion(configObj.getPlaces().getActivities().getVersion());
                places.setActivities(configObj.getPlaces().getActivities());
            }
            if (configObj.getPlaces().getFacilities() != null) {
                configObj.getPlaces().getFacilities().getVersion();
                ConfigurationVersionSetting.getInstance()
                        .setPlacesFacilitiesVersion(configObj.getPlaces().getFacilities().getVersion());
                places.setFacilities(configObj.getPlaces().getFacilities());
            }
            DatabaseManager.getInstance().clearTable(Places.class);
            DatabaseManager.getInstance().insertIfNotExists(places);
            // The size in the log message comes from one more getAll query after the insert.
            LogUtility.writeInfoLog(TAG, "getPlaces" + DatabaseManager.getInstance().getAll(Places.class).size());
        }
    }

    /**
     * An empty result is also checked here, so zero stored rows start
     * from a new RealStates.
     */
    private void onConfigurationRealStates(Configuration configObj) throws SQLException {
        if (configObj.getRealStates() != null) {
            RealStates realStates = null;
            if (DatabaseManager.getInstance().getAll(RealStates.class) != null && DatabaseManager.getInstance().getAll(RealStates.class).size() > 0)
                realStates = DatabaseManager.getInstance().getAll(RealStates.class).get(0);

            if (realStates == null)
                realStates = new RealStates();
            if (configObj.getRealStates().getCategories() != null) {
                ConfigurationVersionSetting.getInstance().setRealStatesVersionCategories(configObj.getRealStates().getCategories().getVersion());
                realStates.setCategories(configObj.getRealStates().getCategories());
            }


            if (configObj.getRealStates().getFacilities() != null) {
                ConfigurationVersionSetting.getInstance().setRealStatesVersionFacilities(configObj.getRealStates().getFacilities().getVersion());
                realStates.setFacilities(configObj.getRealStates().getFacilities());
            }
            // The finishing subsection is recorded under the finishing version but stored on the
            // row through setFurnishing.
            if (configObj.getRealStates().getFinishing() != null) {
                ConfigurationVersionSetting.getInstance().setConfigVersionRealStateFinishing(configObj.getRealStates().getFinishing().getVersion());
                realStates.setFurnishing(configObj.getRealStates().getFinishing());
            }
            if (configObj.getRealStates().getDirection() != null) {
                ConfigurationVersionSetting.getInstance().setRealStatesVersionDirection(configObj.getRealStates().getDirection().getVersion());
                realStates.setDirection(configObj.getRealStates().getDirection());
            }
            if (configObj.getRealStates().getFloor() != null) {
                ConfigurationVersionSetting.getInstance().setRealStatesVersionFloor(configObj.getRealStates().getFloor().getVersion());
                realStates.setFloor(configObj.getRealStates().getFloor());
            }
            if (configObj.getRealStates().getType() != null) {
                ConfigurationVersionSetting.getInstance().setRealStatesVersionType(configObj.getRealStates().getType().getVersion());
                realStates.setType(configObj.getRealStates().getType());
            }
            DatabaseManager.getInstance().clearTable(RealStates.class);
            DatabaseManager.getInstance().insertIfNotExists(realStates);
            LogUtility.writeInfoLog(TAG, "getRealStates");
        }

    }

    /**
     * Merges zones and districts into the stored General row. The read is wrapped in its own try
     * block so that a failure there does not end the handler.
     */
    private void onConfigurationGeneral(Configuration configObj) throws SQLException {
        if (configObj.getGeneral() != null) {
            General general = null;

            try {
                // There is no size check here, unlike the other handlers. An empty list makes
                // get(0) throw, and that case also reaches the catch block, leaving general null.
                if (DatabaseManager.getInstance().getAll(General.class) != null)
                    general = DatabaseManager.getInstance().getAll(General.class).get(0);
            } catch (Exception e) {
                // an unreadable table is dropped and rebuilt below
                try {
                    DatabaseManager.getInstance().dropTable(General.class);
                } catch (Exception ex) {

                }
            }
            // Reached with null both when nothing was read and after the catch, so a fresh General
            // is built.
            if (general == null)
                general = new General();

            if (configObj.getGeneral().getZones() != null) {
                ConfigurationVersionSetting.getInstance().setGeneralVersionZone(configObj.getGeneral().getZones().getVersion());
                general.setZones(configObj.getGeneral().getZones());
            }
            if (configObj.getGeneral().getDistrictsOfGeneral() != null) {
                ConfigurationVersionSetting.getInstance().setGeneralVersionDistricts(configObj.getGeneral().getDistrictsOfGeneral().getVersion());
                general.setDistrictsOfGeneral(configObj.getGeneral().getDistrictsOfGeneral());
            }

            DatabaseManager.getInstance().clearTable(General.class);
            DatabaseManager.getInstance().insertIfNotExists(general);
            LogUtility.writeInfoLog(TAG, "getGeneral");
        }

    }

    /**
     * When the modules list is present, clears the ConfigurationCities table and stores the
     * inactive-modules object. No version is recorded for this section.
     */
    private void onConfigurationInactiveModules(Configuration configObj)

            throws SQLException {

        if (configObj.getInactiveModules() != null) {
            if (configObj.getInactiveModules().getModules() != null) {
                DatabaseManager.getInstance().clearTable(ConfigurationCities.class);
                DatabaseManager.getInstance().insertIfNotExists(configObj.getInactiveModules());
            }
        }
    }

    @Override
    public void onEvent(IDSExceptions error) {
        // The switch happens only while isConfigFileLoadedSuccessfully is false. For example, on a
        // first load PREVIOUS_REQUST_MODE and req_mode are both offline. If the offline request
        // fails, the first test is false and the second is true, so the request is retried online.
        // If that online request then fails, neither test holds and the error goes to the base
        // class.
        if (PREVIOUS_REQUST_MODE != ConstantsApplication.REQUST_MODE_OFFLINE && req_mode == ConstantsApplication.REQUEST_MODE_ONLINE && !ConfigurationVersionSetting.getInstance().isConfigFileLoadedSuccessfully())
            getOffLineRequest();

        else
        if (PREVIOUS_REQUST_MODE != ConstantsApplication.REQUEST_MODE_ONLINE && req_mode == ConstantsApplication.REQUST_MODE_OFFLINE && !ConfigurationVersionSetting.getInstance().isConfigFileLoadedSuccessfully())
            getOnlineRequest();
        else {
            // Any case that does not switch modes is handed to the base class error handling.
            super.onEvent(error);
        }
    }

    /**
     * Handles a successful reply. A null response, or one without a config item, is turned into a
     * NoDataFoundException and routed through the error handler above, which may retry in the
     * other mode.
     */
    public void onEvent(ConfigurationResponse response) {
        // Unregisters from the request event bus before handling, so a retry started below goes
        // through execute again.
        IDSRequest.getEventBus().unregister(this);

        if (response != null && response.getConfig_item() != null) {
            // Only the first-load offline step stores the reply here and then repeats the request
            // online. An online reply, or any reply after the first load, goes straight to
            // notifyUIListeners.
            if (ConfigurationVersionSetting.getInstance().isFirstLoadingConfig())
                if (req_mode == ConstantsApplication.REQUST_MODE_OFFLINE && PREVIOUS_REQUST_MODE != ConstantsApplication.REQUEST_MODE_ONLINE) {
                    addExtraActionOnResponse(response);
                    getOnlineRequest();

                } else {
                    notifyUIListeners(response);
                }
            else {
                notifyUIListeners(response);
            }
        } else {
            onEvent(new IDSExceptions(ExceptionConstants.NoDataFoundException, "No Data"));
        }
    }

    /**
     * Does nothing for this service.
     */
    @Override
    protected void doWakefulWork(Intent intent) {

    }

    /**
     * Switches to offline mode and sends the request again; used as the fallback when an online
     * request fails.
     */
    private void getOffLineRequest() {
        req_mode = ConstantsApplication.REQUST_MODE_OFFLINE;
        execute(new HashMap<String, Object>());
    }

    /**
     * Switches to online mode and sends the request again, after the first-load offline step or a
     * failed offline request.
     */
    private void getOnlineRequest() {
        req_mode = ConstantsApplication.REQUEST_MODE_ONLINE;
        execute(new HashMap<String, Object>());
    }
}
