package id.rudy.mypfi_mobilesurvey.function;

import java.util.List;

/** Gson model of a directions reply (ApiServices.request_route): each route's encoded overview path. */
public class ResponseRoute {
    public List<Route> routes;

    public static class Route {
        public Polyline overview_polyline;
    }

    public static class Polyline {
        public String points;
    }
}
