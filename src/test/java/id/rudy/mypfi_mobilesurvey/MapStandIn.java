package id.rudy.mypfi_mobilesurvey;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The host's plain stand-in for the Google Play services map, which can't run here (the phone's
 * part, like the camera and gallery): a MapView's pending getMapAsync callbacks get a real
 * GoogleMap over this delegate. It keeps the camera position, markers and listeners it is given,
 * shows a plain map-coloured area and draws nothing on it; BitmapDescriptorFactory and
 * CameraUpdateFactory work over it. Its my-location layer, once on, answers the phone's GPS fix. It
 * computes nothing for the app: a tap hands the LatLng the user chose to the listener the app set.
 */
final class MapStandIn implements InvocationHandler {
    private static final Map<MapView, MapStandIn> MAPS = new WeakHashMap<>();

    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    boolean myLocation;
    final Map<String, Object> listeners = new HashMap<>();
    final List<MarkerOptions> markers = new ArrayList<>();

    /** The factories hand out what they were asked for, wrapped, as Play services' own do. */
    static void install() {
        BitmapDescriptorFactory.zza(proxy(com.google.android.gms.internal.maps.zze.class,
                (p, m, a) -> ObjectWrapper.wrap(m.getName())));
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class,
                (p, m, a) -> ObjectWrapper.wrap(new Object[]{m.getName(), a})));
    }

    /** Answers the getMapAsync callbacks waiting in the MapViews under root; true if any was. */
    static boolean deliver(View root) {
        boolean any = false;
        for (MapView view : AppHost.viewsOf(root, MapView.class)) {
            if (view.getChildCount() != 1 || view.getChildAt(0).getTag() != MAPS) {
                // in place of Play services' "won't run" message, a plain map-coloured area
                view.removeAllViews();
                View area = new View(view.getContext());
                area.setTag(MAPS);
                area.setBackgroundColor(0xFFD8E8C8);
                view.addView(area, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            List<OnMapReadyCallback> waiting = waiting(view);
            if (waiting.isEmpty()) {
                continue;
            }
            MapStandIn map = MAPS.computeIfAbsent(view, v -> new MapStandIn());
            List<OnMapReadyCallback> now = new ArrayList<>(waiting);
            waiting.clear();
            for (OnMapReadyCallback callback : now) {
                callback.onMapReady(new GoogleMap(proxy(IGoogleMapDelegate.class, map)));
            }
            any = true;
        }
        return any;
    }

    /** The map on this window that takes taps. */
    static MapView tappable(View root) {
        for (MapView view : AppHost.viewsOf(root, MapView.class)) {
            MapStandIn map = MAPS.get(view);
            if (map != null && map.listeners.get("setOnMapClickListener") != null) {
                return view;
            }
        }
        throw new IllegalStateException("no map with a tap listener on this screen");
    }

    /** A tap on that map, at that point. */
    static void tap(View view, double lat, double lng) throws Exception {
        ((com.google.android.gms.maps.internal.zzaj) MAPS.get(view).listeners.get("setOnMapClickListener")).onMapClick(new LatLng(lat, lng));
    }

    @Override
    public Object invoke(Object self, Method m, Object[] a) throws Throwable {
        String name = m.getName();
        if (name.startsWith("setOn") || name.equals("setInfoWindowAdapter")) {
            listeners.put(name, a[0]);
            return null;
        }
        switch (name) {
            case "getCameraPosition":
                return camera;
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                move((Object[]) ObjectWrapper.unwrap((com.google.android.gms.dynamic.IObjectWrapper) a[0]));
                return null;
            case "addMarker":
                markers.add((MarkerOptions) a[0]);
                return proxy(com.google.android.gms.internal.maps.zzt.class, new Marker((MarkerOptions) a[0]));
            case "clear":
                markers.clear();
                return null;
            case "setMyLocationEnabled":
                myLocation = (Boolean) a[0];
                return null;
            case "isMyLocationEnabled":
                return myLocation;
            case "getMyLocation":
                // the my-location layer, once on, knows the phone's GPS fix
                return myLocation ? ((android.location.LocationManager) RuntimeEnvironment.getApplication()
                        .getSystemService(android.content.Context.LOCATION_SERVICE))
                        .getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER) : null;
            default:
                return answer(self, m, a);
        }
    }

    /** A camera update as CameraUpdateFactory described it: the method asked for and its arguments. */
    private void move(Object[] update) {
        Object[] a = (Object[]) update[1];
        switch ((String) update[0]) {
            case "newCameraPosition": camera = (CameraPosition) a[0]; break;
            case "newLatLng": camera = new CameraPosition((LatLng) a[0], camera.zoom, camera.tilt, camera.bearing); break;
            case "newLatLngZoom": camera = new CameraPosition((LatLng) a[0], (Float) a[1], camera.tilt, camera.bearing); break;
            case "newLatLngBounds": camera = new CameraPosition(((LatLngBounds) a[0]).getCenter(), camera.zoom, camera.tilt, camera.bearing); break;
            case "zoomTo": camera = new CameraPosition(camera.target, (Float) a[0], camera.tilt, camera.bearing); break;
            default: break;
        }
    }

    /** A marker keeps what it was given. */
    private static final class Marker implements InvocationHandler {
        LatLng position;
        String title, snippet;

        Marker(MarkerOptions options) {
            position = options.getPosition();
            title = options.getTitle();
            snippet = options.getSnippet();
        }

        @Override
        public Object invoke(Object self, Method m, Object[] a) {
            switch (m.getName()) {
                case "getPosition": return position;
                case "setPosition": position = (LatLng) a[0]; return null;
                case "getTitle": return title;
                case "setTitle": title = (String) a[0]; return null;
                case "getSnippet": return snippet;
                case "setSnippet": snippet = (String) a[0]; return null;
                case "getId": return "m" + System.identityHashCode(self);
                default: return answer(self, m, a);
            }
        }
    }

    /** What an object answers that keeps nothing: identity for equals and hashCode, else the empty value. */
    static Object answer(Object self, Method m, Object[] a) {
        Class<?> type = m.getReturnType();
        if (m.getName().equals("equals") || (type == boolean.class && a != null && a.length == 1 && a[0] != null
                && m.getParameterTypes()[0].isInstance(self))) {
            return self == a[0];
        }
        if (m.getName().equals("hashCode") || m.getName().equals("zzj") && type == int.class) {
            return System.identityHashCode(self);
        }
        if (m.getName().equals("toString")) {
            return "MapStandIn." + m.getDeclaringClass().getSimpleName();
        }
        if (type == boolean.class) return false;
        if (type == float.class) return 0f;
        if (type == int.class) return 0;
        if (type.isInterface() && android.os.IInterface.class.isAssignableFrom(type)) {
            return proxy(type, (p, m2, a2) -> answer(p, m2, a2));
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(MapStandIn.class.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /** The callbacks a MapView keeps until Play services give it a map. */
    @SuppressWarnings("unchecked")
    private static List<OnMapReadyCallback> waiting(MapView view) {
        try {
            Object helper = field(MapView.class, view, "MapView$zzb");
            for (Field f : helper.getClass().getDeclaredFields()) {
                if (f.getType() == List.class) {
                    f.setAccessible(true);
                    return (List<OnMapReadyCallback>) f.get(helper);
                }
            }
            throw new IllegalStateException("MapView keeps no callbacks");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Class<?> owner, Object of, String typeEnds) throws ReflectiveOperationException {
        for (Field f : owner.getDeclaredFields()) {
            if (f.getType().getName().endsWith(typeEnds)) {
                f.setAccessible(true);
                return f.get(of);
            }
        }
        throw new NoSuchFieldException(typeEnds);
    }
}
