/*
 * Draws Directions routes on a GoogleMap as polylines, builds request parameter maps for such
 * routes, moves the camera and checks for Google Play services. One lazily created instance is
 * shared, so previusLine, lineOptions and selectedRoute carry over between callers. Each drawRoute
 * call removes the line previusLine points at and stores its own. lineOptions keeps the last
 * route's options for addLastRouteOnMap. pickRoute chooses a route, by a list dialog when there
 * are several, and hands it to drawRoute.
 */
package com.talvotro.ui.module.places.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.map.dto.Leg;
import com.talvotro.model.business.module.map.dto.Route;
import com.talvotro.model.business.module.map.dto.Step;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapUtilities {
	private final static String TAG = "MapUtilities"; 
	private static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 0; 

	private static MapUtilities mMapUtilities;
	/**
	 * Line most recently added by drawRoute; the next drawRoute call removes it from the map, so
	 * lines drawn by drawRoute replace one another.
	 */
	private Polyline previusLine; 
	/**
	 * Options of the last route built by drawRoute; null until the first call, and
	 * addLastRouteOnMap adds a line from it again.
	 */
	PolylineOptions lineOptions = null;

	private int selectedRoute = -1;
	private MapUtilities(){}

	public static MapUtilities getInstance(){
		if(mMapUtilities==null){
			mMapUtilities=new MapUtilities();}

		return mMapUtilities;}

	/**
	 * With one route it draws route 0 at once and sets selectedRoute to 0. With several it lists
	 * each summary in a dialog whose tap stores the row index, draws that route and shows the
	 * hint. With none nothing is drawn. The value returned is selectedRoute as it stands when the
	 * method ends.
	 */
	public int pickRoute(final Context context,final Route[] routes,final GoogleMap map) {
		String dialogTitle = ResourceUtility.getString(context,R.string.MapUtilities_pickRoute_dialog_title);
        if (routes.length>1)
		{AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
		builderSingle.setTitle(dialogTitle);
		ArrayAdapter<String> arrayAdapter;
		if (routes.length > 1) {
		   arrayAdapter = new ArrayAdapter<String>(context, R.layout.select_dialogcheck_choice);
		   }
		  else {
			  arrayAdapter = new ArrayAdapter<String>(context, R.layout.select_single_choice);
		  }
		
		for (Route route : routes) {
		arrayAdapter.add(route.getSummary());
		}
		builderSingle.setNegativeButton(ResourceUtility.getString(context, R.string.dialog_btn_cancel), new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		}
		});

		builderSingle.setAdapter(arrayAdapter, 
		new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
		selectedRoute = which;
		drawRoute(context,routes, which,map);
		LogUtility.writeInfoLog("route", "selectedRoute "+selectedRoute);
		dialog.dismiss();


		useMapToolbarHint(context);
		}

		});
		builderSingle.show();}
		else if (routes.length == 1) {
			selectedRoute = 0;
			drawRoute(context,routes, 0,map);
			useMapToolbarHint(context);
		}

       LogUtility.writeInfoLog("route", "selectedRoute "+selectedRoute);
		return selectedRoute;
	}
	
	private void useMapToolbarHint(final Context context) {
		for (int i = 0; i <2; i++) {
			Toast.makeText(context,ResourceUtility.getString(context, R.string.nav_google_map_hint),Toast.LENGTH_SHORT).show();		
		}
	}

	/**
	 * With singleSelectedRoute -1 every route is drawn in turn; otherwise only
	 * paths[singleSelectedRoute], so that index must be in range. Lines are 4 wide and blue.
	 */
	public void drawRoute(final Context contexts,Route[] paths,int singleSelectedRoute,GoogleMap map) {
		Polyline line = null;
		int i = 0;
		int [] colors = new int[] {contexts.getResources().getColor(R.color.blue)};
		if (singleSelectedRoute == -1 ) {
			for (Route route : paths){
				LogUtility.writeInfoLog(TAG, "drawRoute()   : pathroutes size : "+route);
				// Points of every step of every leg go into one list in order, so each route
				// becomes a single polyline.
				ArrayList<LatLng> points = new ArrayList<LatLng>();
				lineOptions = new PolylineOptions();
				
				for (Leg leg : route.getLegs()) {
				for (Step step : leg.getSteps()) {
				for (LatLng p : step.getPolyline().getPointsDecoded()) {
				points.add(p);}}
				}
				
				lineOptions.addAll(points);
				lineOptions.width(4);
				// colors has one entry, so i % 1 is always 0 and every route is blue.
				lineOptions.color(colors[i++ % colors.length]);
				 // The old line goes before the new one is added, so after the loop only the last
				 // route's line remains; with a null map nothing is added and previusLine ends
				 // null.
				 if (previusLine != null) {previusLine.remove();}
				if (map != null) {
				line = map.addPolyline(lineOptions);
				LogUtility.writeInfoLog("MapUtilities", line.getId()+" : "+(previusLine != null ? previusLine.getId() : null));
				}
				previusLine = line;}
		}else{
			LogUtility.writeInfoLog(TAG, "pathroutes size : "+paths[singleSelectedRoute]);
			ArrayList<LatLng> points = new ArrayList<LatLng>();
			lineOptions = new PolylineOptions();

			
			for (Leg leg : paths[singleSelectedRoute].getLegs()) {
			for (Step step : leg.getSteps()) {
			for (LatLng p : step.getPolyline().getPointsDecoded()) {
			points.add(p);}}
			}
			
			lineOptions.addAll(points);
			lineOptions.width(4);
			lineOptions.color(colors[0]);
			// Here the new line is added before the old one is removed; previusLine becomes null
			// when map is null.
			if (map != null) {
			line = map.addPolyline(lineOptions);
			
			} 
      		if (previusLine != null) {previusLine.remove();
					LogUtility.writeInfoLog("MapUtilities", (line != null ? line.getId() : null)+" : "+previusLine.getId());}
				
		
			previusLine = line;
		}
	}

	/**
	 * The line added here is not stored in previusLine, so later drawRoute calls do not remove it.
	 * A drawRoute call must come first so that lineOptions is set.
	 */
	public void addLastRouteOnMap(GoogleMap map) {
	 if ( map!= null){
		 Polyline line = map.addPolyline(lineOptions);
		 LogUtility.writeInfoLog("MapUtilities", line.getId());
	 }
	}

	// Decodes a Google encoded polyline string into a list of coordinates
	public List<LatLng> decodePoly(String encoded) {

		List<LatLng> poly = new ArrayList<LatLng>();
		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;

		while (index < len) {
			int b, shift = 0, result = 0;
			do {
				// Each character minus 63 gives six bits: the low five are data placed at shift,
				// and 0x20 means another chunk follows.
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;} while (b >= 0x20);
			// An odd result marks a negative value: for result 3, 3 >> 1 is 1 and ~1 is -2; result
			// 4 gives 2. Values are deltas, so lat accumulates.
			int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			lat += dlat;

			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;} while (b >= 0x20);
			int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			lng += dlng;

			// Coordinates are held times 1E5, so an accumulated lat of 3850000 becomes 38.5.
			LatLng p = new LatLng((((double) lat / 1E5)), (((double) lng / 1E5)));
			poly.add(p);
		}

		return poly;
	}
	/**
	 * A null map does nothing. With animation on, a duration of 1 ms or more goes to
	 * animateCamera; 0 or less uses the default animation time. With animation off the camera
	 * jumps and callback is unused.
	 */
	public void changeCamera(final CameraUpdate cameraUpdate, final GoogleMap.CancelableCallback callback, final boolean animatinFlag, final int duration, final GoogleMap map) {
		if (map != null) {
			if (animatinFlag) {
				if (duration >= 1) {map.animateCamera(cameraUpdate,Math.max(duration, 1), callback);
				}else {map.animateCamera(cameraUpdate, callback);}
			} else {map.moveCamera(cameraUpdate);}
		}
	}

	/**
	 * Origin and destination are each "lat,lng"; driving alternatives are requested in the app's
	 * current language.
	 */
	public Map<String, Object> getRoutesParam(LatLng startPoint, LatLng endPoint) {
		Map<String , Object> routesParam = new HashMap<String , Object>();
		routesParam.put("origin", startPoint.latitude + "," + startPoint.longitude);
		routesParam.put("destination", endPoint.latitude + "," + endPoint.longitude);
		routesParam.put("sensor", "false");
		routesParam.put("alternatives", "true");
		routesParam.put("mode", "driving");
		routesParam.put("language", ICityManager.getInstance().getCurrentLang());
		return routesParam;
	}

	/**
	 * sensor and alternatives become "true" or "false", mode is the constant's name such as
	 * "walking", and no language is set.
	 */
	public Map<String, String> getRoutesParam(LatLng startPoint, LatLng endPoint, boolean sensor , boolean alternatives , TransportModes transportMode) {
		Map<String , String > routesParam = new HashMap<String , String >();
		routesParam.put("origin", startPoint.latitude + "," + startPoint.longitude);
		routesParam.put("destination", endPoint.latitude + "," + endPoint.longitude);
		routesParam.put("sensor", String.valueOf(sensor));
		routesParam.put("alternatives", String.valueOf(alternatives));
		routesParam.put("mode", transportMode.name());
		LogUtility.writeInfoLog(TAG, "sensor"+sensor+" : ALTERNATIVES"+alternatives+"transport mode"+transportMode.toString());
		return routesParam;
	}	 
	/**
	 * True only when Play services report SUCCESS. A user-recoverable error shows the platform's
	 * dialog; any other error shows a toast and finishes the current activity. Both failure paths
	 * return false.
	 */
	public   boolean checkPlayServices( final Context context) {

		int googlePlayServicesCheck =GooglePlayServicesUtil. isGooglePlayServicesAvailable(context);

		if (googlePlayServicesCheck != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(googlePlayServicesCheck)) {
				showErrorDialog(googlePlayServicesCheck);
			} else {
				Toast.makeText(context, "This device is not supported.", Toast.LENGTH_LONG).show();
				UIManager.getInstance().getCurrActivity().finish();
			}
			return false;
		}
		return true;
	}
	public boolean isPlayServiceInstalled(final Context context) {
		int googlePlayServicesCheck =GooglePlayServicesUtil. isGooglePlayServicesAvailable(context);
		if(googlePlayServicesCheck==ConnectionResult.SUCCESS)
			return true;
		else
			return false;
	}
	void showErrorDialog(int code) {
		LogUtility.writeInfoLog(TAG, "showErrorDialog : for maps");
		// The dialog opens on the activity that UIManager reports as current, with request code
		// 10.
		GooglePlayServicesUtil.getErrorDialog(code,UIManager.getInstance().getCurrActivity(), 10).show();
	}


	/**
	 * Draws every route with the given width and color, each new line replacing the previous one,
	 * so only the last route stays. With a null map previusLine is not reset.
	 */
	public void drawRoute(Route[] paths,GoogleMap map,int width,int Color) {
		Polyline line = null;
		int i = 0;
		for (Route route : paths){
			LogUtility.writeInfoLog(TAG, "drawRoute()   : pathroutes size : "+route);
			ArrayList<LatLng> points = new ArrayList<LatLng>();
			lineOptions = new PolylineOptions();
			
			for (Leg leg : route.getLegs()) {
			for (Step step : leg.getSteps()) {
			for (LatLng p : step.getPolyline().getPointsDecoded()) {
			points.add(p);}}
			}

			lineOptions.addAll(points);
			lineOptions.width(width);
			lineOptions.color(Color);
			i++;
			if (previusLine != null) {previusLine.remove();}
			if (map != null) {
			line = map.addPolyline(lineOptions);
			LogUtility.writeInfoLog("MapUtilities", line.getId()+" : "+(previusLine != null ? previusLine.getId() : null));
			previusLine = line;
			}
			}}

	private enum TransportModes {
		driving,
		walking,
		bicycling,
		transit
	}
}
