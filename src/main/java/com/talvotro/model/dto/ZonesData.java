/*
 * Derives zone, mall and compound lists from the zone array held by General. A lazily created
 * singleton copies each zone with a non-negative id into a SearchKeyword snapshot when it is
 * built. The mall, compound and district-to-zone queries read General.getInstance() again on every
 * call. Zone filters come as a string, a set or a list of ids, and an empty filter or the id "0"
 * means every zone. General must already be loaded, since every path dereferences its instance.
 */
package com.talvotro.model.dto;

import android.text.TextUtils;

import com.talvotro.model.business.module.common.dto.Zone;
import com.talvotro.model.business.module.places.dto.SearchKeyword;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ZonesData {

    /**
     * Single shared instance; clear discards it so the next getInstance rebuilds the snapshot from
     * General.
     */
    private static ZonesData zonesData;
    /**
     * Id and name of each zone, built by readZoneList; it is package-private, so classes in this
     * package can read it directly.
     */
    SearchKeyword[] zonesListData;

    /**
     * Builds the snapshot at once, so creating the instance already requires General to be loaded.
     */
    private ZonesData() {
        readZoneList();
    }

    public static ZonesData getInstance() {
        if (zonesData == null) {
            zonesData = new ZonesData();
        }
        return zonesData;
    }
    
    public static void clear(){
        zonesData = null;
    }

    /**
     * Ids are parsed with Integer.parseInt, so a non-numeric id throws NumberFormatException,
     * while an empty id is skipped and ids below zero are left out. Only the id and name are
     * copied, e.g. zones 5, -1 and 7 give a two-element array for 5 and 7.
     */
    private void readZoneList() {
        ArrayList<SearchKeyword> zoneItemsFromZoneFile = new ArrayList<>();
        for (int i = 0; i < General.getInstance().getZones().getItems().length; i++) {
            if (!TextUtils.isEmpty(General.getInstance().getZones().getItems()[i].getId()) && Integer.parseInt(General.getInstance().getZones().getItems()[i].getId()) >= 0) {
                SearchKeyword searchKeyword = new SearchKeyword();
                searchKeyword.setId(General.getInstance().getZones().getItems()[i].getId());
                searchKeyword.setName(General.getInstance().getZones().getItems()[i].getName());

                zoneItemsFromZoneFile.add(searchKeyword);
            }
        }
        // toArray fills the presized array and returns that same array, keeping the zone order.
        zonesListData = new SearchKeyword[zoneItemsFromZoneFile.size()];
        zonesListData = zoneItemsFromZoneFile.toArray(this.zonesListData);
    }

    /**
     * The constructor always fills the array, so this rebuild only runs if the field was set to
     * null from inside the package.
     */
    public SearchKeyword[] getZoneList() {
        if (zonesListData == null) {
            readZoneList();
        }
        return zonesListData;
    }

    /**
     * An empty set falls back to all zones through the "0" id. Otherwise each id is matched
     * against the zones and that zone's malls are appended; ids with no zone add nothing. The
     * order follows the set's iteration order, which HashSet does not fix, and a mall listed under
     * two selected zones appears twice.
     */
    public SearchKeyword[] getAllMallsAccordingToZoneID(HashSet<String> addedZonesInSearchArea) {
        SearchKeyword[] mallsData;
        if (addedZonesInSearchArea.isEmpty()) {
            mallsData = this.getAllMallsAccordingToZone("0");
        } else {
            ArrayList<SearchKeyword> listOfMallsAccordingToEachZone = new ArrayList<>();
            Zone[] allZones = General.getInstance().getZones().getItems();
            for (String zoneId : addedZonesInSearchArea) {
                for (Zone zoneData : allZones) {
                    if(zoneId.equals(zoneData.getId())){
                        listOfMallsAccordingToEachZone.addAll(Arrays.asList(zoneData.getMalls()));
                        break;
                    }
                }
            }
            mallsData = new SearchKeyword[listOfMallsAccordingToEachZone.size()];
            mallsData = listOfMallsAccordingToEachZone.toArray(mallsData);
        }
        return mallsData;
    }

    /**
     * this function to return all mall according to ZoneFilter
     *
     * @param addedZonesInSearchArea
     * @return allMalls
     */
    public SearchKeyword[] getAllMallsAccordingToZone(List<SearchKeyword> addedZonesInSearchArea) {
        // Works like the set version but takes SearchKeyword ids and keeps the list order; an id
        // listed twice adds that zone's malls twice.
        SearchKeyword[] mallsData;
        if (addedZonesInSearchArea.isEmpty()) {
            mallsData = this.getAllMallsAccordingToZone("0");
        } else {
            ArrayList<SearchKeyword> listOfMallsAccordingToEachZone = new ArrayList<>();

            Zone[] allZones = General.getInstance().getZones().getItems();
            for (SearchKeyword zoneId : addedZonesInSearchArea) {
                for (Zone zoneData : allZones) {
                    if(zoneId.getId().equals(zoneData.getId())){
                        listOfMallsAccordingToEachZone.addAll(Arrays.asList(zoneData.getMalls()));
                        break;
                    }
                }
            }
            mallsData = new SearchKeyword[listOfMallsAccordingToEachZone.size()];
            mallsData = listOfMallsAccordingToEachZone.toArray(mallsData);
        }
        return mallsData;
    }

    /**
     * For a specific id it returns the malls array of the first matching zone. For "0" it joins
     * the malls of every zone with a non-empty, non-negative id and non-null malls. An unknown id
     * or a zone without malls yields an empty array, never null.
     */
    public SearchKeyword[] getAllMallsAccordingToZone(String zoneId) {
        ArrayList<SearchKeyword> terminalItemsFromZoneFile = new ArrayList<>();
        SearchKeyword[] mallsData = null;
        if (!zoneId.equals("0")) {
            List<Zone> allZones = Arrays.asList(General.getInstance().getZones().getItems());
            for (Zone zoneData : allZones) {
                if (zoneData.getId().equals(zoneId)) {
                    mallsData = zoneData.getMalls();
                    break;
                }
            }
        } else {
            List<Zone> allZones = Arrays.asList(General.getInstance().getZones().getItems());
            for (Zone zone : allZones) {
                if (!TextUtils.isEmpty(zone.getId()) && Integer.parseInt(zone.getId()) >= 0 && zone.getMalls() != null) {
                    terminalItemsFromZoneFile.addAll(Arrays.asList(zone.getMalls()));
                }
            }
            mallsData = new SearchKeyword[terminalItemsFromZoneFile.size()];
            mallsData = terminalItemsFromZoneFile.toArray(mallsData);
        }

        if (mallsData == null) {
            mallsData = new SearchKeyword[0];
        }
        return mallsData;
    }

    /**
     * Same shape as the mall lookup, for compounds: a specific id gives that zone's compounds, and
     * "0" gathers the compounds of every zone with a non-empty, non-negative id. No match gives an
     * empty array.
     */
    public SearchKeyword[] getAllCompoundsAccordingToZone(String zoneId) {
        ArrayList<SearchKeyword> compoundsData = new ArrayList<>();
        SearchKeyword[] compoundData = null;
        if (!zoneId.equals("0")) {
            Zone[] allZones = General.getInstance().getZones().getItems();
            for (Zone zoneData : allZones) {
                if (zoneData.getId().equals(zoneId)) {
                    compoundData = zoneData.getCompounds();
                    break;
                }
            }
        } else {

            Zone[] allZones = General.getInstance().getZones().getItems();
            for (Zone zoneData : allZones) {
                if (!TextUtils.isEmpty(zoneData.getId()) && Integer.parseInt(zoneData.getId()) >= 0) {
                    compoundsData.addAll(Arrays.asList(zoneData.getCompounds()));
                }
            }
            compoundData = new SearchKeyword[compoundsData.size()];
            compoundData = compoundsData.toArray(compoundData);
        }
        if (compoundData == null) {
            compoundData = new SearchKeyword[0];
        }
        return compoundData;
    }

    /**
     * this function to return all compound according to ZoneFilter
     *
     * @param addedZonesInSearchArea
     * @return allCompound
     */
    public SearchKeyword[] getAllCompoundsAccordingToZone(List<SearchKeyword> addedZonesInSearchArea) {
        // An empty list means all zones; otherwise the compounds of each listed id are appended in
        // list order, and unknown ids add nothing.
        SearchKeyword[] compoundsDataData;
        if (addedZonesInSearchArea.size() == 0) {
            compoundsDataData = this.getAllCompoundsAccordingToZone("0");
        } else {
            Zone[] allZones = General.getInstance().getZones().getItems();
            ArrayList<SearchKeyword> listOfAllCompoundsAccordingToEachZone = new ArrayList<>();
            for (SearchKeyword zoneId : addedZonesInSearchArea) {
                for (Zone zoneData : allZones) {
                    if(zoneId.getId().equals(zoneData.getId())){
                        listOfAllCompoundsAccordingToEachZone.addAll(Arrays.asList(zoneData.getCompounds()));
                        break;
                    }
                }
            }
            compoundsDataData = new SearchKeyword[listOfAllCompoundsAccordingToEachZone.size()];
            compoundsDataData = listOfAllCompoundsAccordingToEachZone.toArray(compoundsDataData);
        }
        return compoundsDataData;
    }

    /**
     * this function to return all compound according to ZoneFilter
     *
     * @param addedZonesInSearchArea
     * @return allCompound
     */
    public SearchKeyword[] getAllCompoundsAccordingToZoneId(HashSet<String> addedZonesInSearchArea) {
        // Set-of-strings form of the list version above; the result order follows HashSet
        // iteration.
        SearchKeyword[] compoundsDataData;
        if (addedZonesInSearchArea.size() == 0)
            compoundsDataData = this.getAllCompoundsAccordingToZone("0");
        else {
            Zone[] allZones = General.getInstance().getZones().getItems();
            ArrayList<SearchKeyword> listOfAllCompoundsAccordingToEachZone = new ArrayList<>();
            for (String zoneId : addedZonesInSearchArea) {
                for (Zone zoneData : allZones) {
                    if(zoneId.equals(zoneData.getId())){
                        listOfAllCompoundsAccordingToEachZone.addAll(Arrays.asList(zoneData.getCompounds()));
                        break;
                    }
                }
            }
            compoundsDataData = new SearchKeyword[listOfAllCompoundsAccordingToEachZone.size()];
            compoundsDataData = listOfAllCompoundsAccordingToEachZone.toArray(compoundsDataData);
        }
        return compoundsDataData;
    }

    /**
     * Compares the string district id and returns the matching zone objects themselves in zone
     * order; no match gives an empty list.
     */
    public List<Zone> getZonesWithDataAccordingToDistrictId(String district_id) {
        List<Zone> zonesSearchData = new ArrayList<Zone>();
        Zone[] allZones = General.getInstance().getZones().getItems();

        for (Zone zoneData : allZones) {
            if (zoneData.getDistrictId().equals(district_id)) {
                    zonesSearchData.add(zoneData);
            }
        }
        return zonesSearchData;
    }

    /**
     * A negative id returns null rather than a list, and General.getAllDistrictsWithZones stores
     * that as it is. Otherwise each zone whose integer district id equals it becomes a new
     * SearchKeyword with its id and both names, e.g. district 3 with zones 10 and 11 gives two
     * entries.
     */
    public List<SearchKeyword> getZonesAccordingToDistrictId(int district_id) {
        List<SearchKeyword> zonesSearchData = null;
        if (district_id >= 0) {
            zonesSearchData = new ArrayList<>();
            Zone[] allZones = General.getInstance().getZones().getItems();

            for (Zone zoneData : allZones) {
                if (zoneData.getDistrictID() == district_id) {
                    SearchKeyword searchKeyword = new SearchKeyword();
                    searchKeyword.setId(zoneData.getId());
                    searchKeyword.setAr_name(zoneData.getAr_name());
                    searchKeyword.setEnglish_name(zoneData.getEnglish_name());
                    zonesSearchData.add(searchKeyword);
                }
            }
        }
        return zonesSearchData;
    }

    /**
     * Same linear id search as General.getDistrict, but over General.getInstance(); it returns the
     * first equal id or null.
     */
    public SearchKeyword getDistrictAccordingDistrictId(String district_id) {
        SearchKeyword districtSearchData = null;
        for (SearchKeyword district_item : General.getInstance().getDistricts()) {
            if (district_item.getId().equals(district_id)) {
                districtSearchData = district_item;
                break;
            }
        }
        return districtSearchData;
    }
}
