/*
 * Holds the shared zone and district configuration, loaded once from the local database and cached
 * in a static field by getInstance. The lookup methods scan the zone and district arrays by id to
 * build display names or filtered lists. Zone lookups go through getInstance, while district
 * lookups use the instance they are called on. Two methods ask ZonesData for each district's zones
 * and store them on the district objects.
 */
package com.talvotro.model.dto;

import com.talvotro.model.business.module.common.dto.ConfigurationDistrictsItem;
import com.talvotro.model.business.module.common.dto.ConfigurationZoneItem;
import com.talvotro.model.business.module.common.dto.DistrictsItem;
import com.talvotro.model.business.module.common.dto.Zone;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class General {
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Cache filled by getInstance and reset by clear; it stays null while the table is empty or
     * the query fails.
     */
    private static General configurationGeneral;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ConfigurationZoneItem zones_of_general;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ConfigurationDistrictsItem districts_of_general;

    /**
     * Queries getAll up to three times and keeps the first row. An empty table or an SQLException
     * leaves the cache null, so the caller gets null and the next call queries again.
     */
    public static General getInstance() {
        if (configurationGeneral == null) {
            try {
                if (DatabaseManager.getInstance().getAll(General.class) != null) {
                    if (DatabaseManager.getInstance().getAll(General.class).size() > 0) {
                        configurationGeneral = DatabaseManager.getInstance().getAll(General.class).get(0);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return configurationGeneral;
    }

    /**
     * Only resets this cache; ZonesData keeps its own snapshot until its own clear is called.
     */
    public static void clear(){
        configurationGeneral=null;
    }

    public ConfigurationZoneItem getZones() {
        return zones_of_general;
    }

    public void setZones(ConfigurationZoneItem zones) {
        this.zones_of_general = zones;
    }

    public Zone getZoneData(String zone_id){
        Zone zone = null;
        for (Zone zone_item : General.getInstance().getZones().getItems()) {
            if(zone_item.getId().equals(zone_id)){
                zone = zone_item;
                break;
            }
        }
        return zone;
    }

    /**
     * Joins the zone and district names for the first zone with this id, e.g. zone A in district B
     * gives "A , B". The district part is left out when the district is missing or has the same
     * name, and an unknown id gives an empty string.
     */
    public String getAllLocationName(String zone_id) {
        String location = "";
        for (Zone zone : General.getInstance().getZones().getItems()) {
            if (zone.getId().equals(zone_id)) {
                location = zone.getName();
                SearchKeyword district = this.getDistrict(zone.getDistrictId());
                if (district != null && !location.equals(district.getName())) {
                    location = location + " , " + district.getName();
                }
                break;
            }
        }
        return location;
    }

    public String getDistrictByZone(String zone_id) {
        String location = "";
        for (Zone zone : General.getInstance().getZones().getItems()) {
            if (zone.getId().equals(zone_id)) {
                SearchKeyword district = this.getDistrict(zone.getDistrictId());
                if(district != null){
                    location = district.getName();
                }
                break;
            }
        }
        return location;
    }

    /**
     * Returns at the first matching zone whose district exists, giving the district name. A
     * matching zone without a district only sets its own name and the scan goes on, so the result
     * is otherwise the last such zone name, or empty when nothing matches.
     */
    public String getSmallLocationName(String zone_id) {
        String location = "";
        for (Zone zone : General.getInstance().getZones().getItems()) {
            if (zone.getId().equals(zone_id)) {
                location = zone.getName();
                SearchKeyword district = this.getDistrict(zone.getDistrictId());
                if (district != null) {
                    location = district.getName();
                    return location;
                }
            }
        }
        return location;
    }


    public ConfigurationDistrictsItem getDistrictsOfGeneral() {
        return districts_of_general;
    }

    public void setDistrictsOfGeneral(ConfigurationDistrictsItem districts_of_general) {
        this.districts_of_general = districts_of_general;
    }



    public SearchKeyword[] getDistricts() {
        return getDistrictsOfGeneral().getDistrictsItem();
    }

    /**
     * Arrays.asList wraps the array, so the list has a fixed size and writes through to the stored
     * districts.
     */
    public List<SearchKeyword> getDistrictsList() {
        SearchKeyword[] districts = this.getDistricts();
        List<SearchKeyword> districtsList  = Arrays.asList(districts);
        return districtsList;
    }

    public List<SearchKeyword> getDistrictsWithoutOut() {
        SearchKeyword[] districtsInSearch = this.getDistricts();
        List<SearchKeyword> districts = new ArrayList<SearchKeyword>();
        for (int index = 0; index < districtsInSearch.length; index++) {
            SearchKeyword districtInSearch = districtsInSearch[index];
            if (!districtInSearch.getId().equals("-1")) {
                districts.add(districtInSearch);
            }
        }
        return districts;
    }

    /**
     * Returns the first district whose id string is equal, or null; the name builders above leave
     * out the district part on null.
     */
    public SearchKeyword getDistrict(String district_id) {
        SearchKeyword district = null;
        for (SearchKeyword district_item : getDistrictsOfGeneral().getDistrictsItem()) {
            if (district_item.getId().equals(district_id)) {
                district = district_item;
                break;
            }
        }

        return district;
    }

    /**
     * Sets zones in place on the stored district objects. Integer.parseInt throws
     * NumberFormatException on a non-numeric id, and for a negative id such as -1 ZonesData
     * returns null, so that district's zones become null.
     */
    public List<DistrictsItem> getAllDistrictsWithZones(){
        List<DistrictsItem> districts = Arrays.asList(getDistrictsOfGeneral().getDistrictsItem());
        for (int index = 0 ; index < districts.size() ; index++) {
            DistrictsItem district = districts.get(index);
            districts.get(index).setZones(ZonesData.getInstance().getZonesAccordingToDistrictId(Integer.parseInt(district.getId())));
        }
        return districts;
    }

    /**
     * Only ids above zero get fresh zones. A district with id 0 or below keeps whatever zones it
     * already held, and those, through the non-null and non-empty check, decide whether it is
     * kept.
     */
    public List<DistrictsItem> getDistrictsIsContainZones(){
        List<DistrictsItem> districts = new ArrayList<>();
        List<DistrictsItem> districtsItems = Arrays.asList(getDistrictsOfGeneral().getDistrictsItem());
        for(int index=0 ; index<districtsItems.size() ; index++){
            DistrictsItem district = districtsItems.get(index);
            if(Integer.parseInt(district.getId())>0){
                districtsItems.get(index).setZones(ZonesData.getInstance().getZonesAccordingToDistrictId(Integer.parseInt(district.getId())));
            }
            if(district.getZones() != null && !district.getZones().isEmpty()){
                districts.add(district);
            }
        }
        return districts;
    }

}
