// Stand-in for Google Maps' GoogleMap: a map without tiles. It keeps the markers, lines, camera and
// listeners the app sets, draws them flat (Mercator, no tilt or bearing) on its MapCanvasView, and
// calls the listeners back for taps on markers, info windows and the my-location button. Camera
// moves take effect at once; the camera-change listener and a move's callback run afterwards on the
// main thread, as after a finished animation. The my-location layer shows the platform
// LocationManager's last GPS fix.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final Context context;
    private final float density;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<Marker, MarkerOptions>();
    private final Map<Polyline, PolylineOptions> polylines = new LinkedHashMap<Polyline, PolylineOptions>();
    private int nextId;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private Marker infoWindowMarker;
    private View infoWindow;
    private boolean renderingInfoWindow;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    /** The view drawing this map, set by MapCanvasView. */
    View view;

    GoogleMap(Context context) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "m" + nextId++, options);
        markers.put(marker, options);
        invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, "pl" + nextId++);
        polylines.put(polyline, options);
        invalidate();
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        setInfoWindowMarker(null);
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.position, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        setCamera(update.position, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // durationMs is ignored: the move applies at once, whereas the real map animates over that
        // many milliseconds.
        setCamera(update.position, callback);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        invalidate();
    }

    public Location getMyLocation() {
        if (!myLocationEnabled) {
            // With the layer off this stub returns null, whereas the real map throws
            // IllegalStateException.
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    public void setTrafficEnabled(boolean enabled) {
        // No traffic data here; the flag is kept only.
        trafficEnabled = enabled;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    public void snapshot(final SnapshotReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int width = view != null ? Math.max(1, view.getWidth()) : 1;
                int height = view != null ? Math.max(1, view.getHeight()) : 1;
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                draw(new Canvas(bitmap), width, height);
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    /** For Marker.remove. */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        if (infoWindowMarker == marker) {
            setInfoWindowMarker(null);
        }
        invalidate();
    }

    /** For Polyline.remove. */
    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
        invalidate();
    }

    /** For Marker: the marker whose info window is shown, or null. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /**
     * For Marker: shows the info window of the marker (null hides it). The window comes from the
     * adapter's getInfoWindow, else its getInfoContents in a frame, else the title and snippet; a
     * marker with none of these shows none. An adapter that shows the window again while it is
     * asked for it gets no second round.
     */
    public void setInfoWindowMarker(Marker marker) {
        infoWindowMarker = marker;
        infoWindow = null;
        if (marker != null && !renderingInfoWindow) {
            renderingInfoWindow = true;
            try {
                infoWindow = renderInfoWindow(marker);
            } finally {
                renderingInfoWindow = false;
            }
            if (infoWindow == null) {
                infoWindowMarker = null;
            }
        }
        invalidate();
    }

    private View renderInfoWindow(Marker marker) {
        View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
            if (contents == null && marker.getTitle() == null) {
                return null;
            }
            LinearLayout frame = new LinearLayout(context);
            frame.setOrientation(LinearLayout.VERTICAL);
            frame.setBackgroundColor(Color.WHITE);
            int padding = (int) (8 * density);
            frame.setPadding(padding, padding, padding, padding);
            if (contents != null) {
                frame.addView(contents);
            } else {
                addText(frame, marker.getTitle());
                addText(frame, marker.getSnippet());
            }
            window = frame;
        }
        window.measure(View.MeasureSpec.makeMeasureSpec((int) (280 * density), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        return window;
    }

    private void addText(LinearLayout frame, String text) {
        if (text != null) {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.BLACK);
            textView.setText(text);
            frame.addView(textView);
        }
    }

    private void setCamera(final CameraPosition position, final CancelableCallback callback) {
        camera = position;
        invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(position);
                }
                if (callback != null) {
                    // onCancel is never called here; the real map calls it when another camera
                    // move or a gesture cuts the animation short.
                    callback.onFinish();
                }
            }
        });
    }

    private void invalidate() {
        if (view != null) {
            view.invalidate();
        }
    }

    /** Screen point of a position for a view of the given size, in Web Mercator at the camera zoom. */
    private PointF toScreen(LatLng point, int width, int height) {
        double worldSize = 256 * density * Math.pow(2, camera.zoom);
        double[] p = mercator(point);
        double[] c = mercator(camera.target);
        return new PointF((float) ((p[0] - c[0]) * worldSize + width / 2f), (float) ((p[1] - c[1]) * worldSize + height / 2f));
    }

    private static double[] mercator(LatLng point) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(point.latitude))));
        return new double[]{(point.longitude + 180) / 360, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)};
    }

    /** The marker image's place: its bottom centre sits on the position. */
    private RectF markerBounds(MarkerOptions options, Drawable icon, int width, int height) {
        PointF p = toScreen(options.getPosition(), width, height);
        float w = icon != null && icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 24 * density;
        float h = icon != null && icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 24 * density;
        return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }

    private Drawable icon(MarkerOptions options) {
        return options.getIcon() != null ? options.getIcon().loadDrawable(context) : null;
    }

    private RectF infoWindowBounds(int width, int height) {
        MarkerOptions options = markers.get(infoWindowMarker);
        RectF marker = markerBounds(options, icon(options), width, height);
        float w = infoWindow.getWidth();
        return new RectF(marker.centerX() - w / 2, marker.top - infoWindow.getHeight(), marker.centerX() + w / 2, marker.top);
    }

    private RectF myLocationButtonBounds(int width) {
        float size = 40 * density;
        float margin = 12 * density;
        return new RectF(width - margin - size, margin, width - margin, margin + size);
    }

    private boolean showsMyLocationButton() {
        return myLocationEnabled && uiSettings.myLocationButtonEnabled;
    }

    void draw(Canvas canvas, int width, int height) {
        canvas.drawColor(0xffe8e4da);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (PolylineOptions line : polylines.values()) {
            Path path = new Path();
            for (LatLng point : line.getPoints()) {
                PointF p = toScreen(point, width, height);
                if (path.isEmpty()) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(line.getColor());
            // Width is multiplied by density as if it were dp, whereas the Maps API reads polyline
            // width in screen pixels, so lines come out thicker here on dense screens.
            paint.setStrokeWidth(line.getWidth() * density);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (MarkerOptions options : markers.values()) {
            Drawable icon = icon(options);
            RectF bounds = markerBounds(options, icon, width, height);
            if (icon != null) {
                icon.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
                icon.draw(canvas);
            } else {
                // Without an icon, a red circle filling the 24 dp box stands in for the real map's
                // default pin.
                paint.setColor(0xffd93025);
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, paint);
            }
        }
        Location myLocation = getMyLocation();
        if (myLocation != null) {
            PointF p = toScreen(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), width, height);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 9 * density, paint);
            paint.setColor(0xff1a73e8);
            canvas.drawCircle(p.x, p.y, 7 * density, paint);
        }
        if (showsMyLocationButton()) {
            RectF button = myLocationButtonBounds(width);
            paint.setColor(Color.WHITE);
            canvas.drawRect(button, paint);
            paint.setColor(0xff1a73e8);
            canvas.drawCircle(button.centerX(), button.centerY(), button.width() / 5, paint);
        }
        if (infoWindow != null) {
            RectF bounds = infoWindowBounds(width, height);
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            infoWindow.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * A tap on the info window calls its click listener; on the my-location button, its listener
     * (unless that consumes it, the camera then goes to the user); on a marker, the marker click
     * listener (unless that consumes it, the marker's info window opens and the camera centres on
     * it). A tap elsewhere closes the info window.
     */
    void onTap(float x, float y, int width, int height) {
        if (infoWindow != null && infoWindowBounds(width, height).contains(x, y)) {
            if (onInfoWindowClickListener != null) {
                onInfoWindowClickListener.onInfoWindowClick(infoWindowMarker);
            }
            return;
        }
        if (showsMyLocationButton() && myLocationButtonBounds(width).contains(x, y)) {
            if (onMyLocationButtonClickListener == null || !onMyLocationButtonClickListener.onMyLocationButtonClick()) {
                Location myLocation = getMyLocation();
                if (myLocation != null) {
                    setCamera(new CameraPosition(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), camera.zoom, camera.tilt, camera.bearing), null);
                }
            }
            return;
        }
        List<Marker> topFirst = new ArrayList<Marker>(markers.keySet());
        for (int i = topFirst.size() - 1; i >= 0; i--) {
            Marker marker = topFirst.get(i);
            MarkerOptions options = markers.get(marker);
            if (markerBounds(options, icon(options), width, height).contains(x, y)) {
                if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                    if (markers.containsKey(marker)) {
                        marker.showInfoWindow();
                        setCamera(new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt, camera.bearing), null);
                    }
                }
                return;
            }
        }
        setInfoWindowMarker(null);
    }
}
