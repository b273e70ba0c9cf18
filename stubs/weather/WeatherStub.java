/*
 * Stand-in for Open-Meteo's forecast API (https://api.open-meteo.com/v1/forecast), the weather
 * service the launcher's weather tab fetches from. JDK only; start it with
 *     java stubs/weather/WeatherStub.java [port [places file]]
 * from the project's folder (port 8080 unless given, 0 takes a free one; the places are read from
 * stubs/weather/places.csv unless another file is given) and point the launcher's "weather_url" preference at
 * http://127.0.0.1:<port>/v1/forecast. It answers GET /v1/forecast?latitude=..&longitude=.. with the
 * fields the launcher reads (current temperature_2m, wind_speed_10m and weather_code; today's
 * temperature_2m_max and temperature_2m_min) of the place in places.csv nearest the coordinates.
 * Coordinates that are missing or unreadable get 400, a place farther than 500 km from every listed
 * one gets 404, as does any other path.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherStub {
    private static final double MAX_DISTANCE_KM = 500;

    record Place(String name, double latitude, double longitude, double temperature, double windSpeed,
                 int weatherCode, double max, double min) {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        List<Place> places = readPlaces(Path.of(args.length > 1 ? args[1] : "stubs/weather/places.csv"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, places));
        server.start();
        System.out.println("Weather stub listening on port " + server.getAddress().getPort());
    }

    static List<Place> readPlaces(Path file) throws IOException {
        List<Place> places = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",");
            places.add(new Place(f[0], Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]),
                    Double.parseDouble(f[4]), Integer.parseInt(f[5]), Double.parseDouble(f[6]), Double.parseDouble(f[7])));
        }
        return places;
    }

    static void answer(HttpExchange exchange, List<Place> places) throws IOException {
        try (exchange) {
            if (!"GET".equals(exchange.getRequestMethod()) || !"/v1/forecast".equals(exchange.getRequestURI().getPath())) {
                send(exchange, 404, "{\"error\":true,\"reason\":\"Not found\"}");
                return;
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            double latitude, longitude;
            try {
                latitude = Double.parseDouble(query.get("latitude"));
                longitude = Double.parseDouble(query.get("longitude"));
            } catch (NullPointerException | NumberFormatException e) {
                send(exchange, 400, "{\"error\":true,\"reason\":\"latitude and longitude are required\"}");
                return;
            }
            Place nearest = null;
            double nearestKm = Double.MAX_VALUE;
            for (Place place : places) {
                double km = distanceKm(latitude, longitude, place.latitude(), place.longitude());
                if (km < nearestKm) {
                    nearest = place;
                    nearestKm = km;
                }
            }
            // Open-Meteo's models cover the whole globe, so the real API answers any valid
            // coordinates; this 404 for a place far from every listed one is the stub's own.
            if (nearest == null || nearestKm > MAX_DISTANCE_KM) {
                send(exchange, 404, "{\"error\":true,\"reason\":\"No weather for this place\"}");
                return;
            }
            send(exchange, 200, forecast(nearest));
        }
    }

    /**
     * The real forecast API returns only the variables named in its current and daily parameters,
     * adds unit blocks, gives seven days of daily values by default and honours a timezone
     * parameter; this stub ignores every parameter except the coordinates and always returns this
     * fixed set with one day, in GMT.
     */
    static String forecast(Place place) {
        String now = LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm"));
        return String.format(Locale.ROOT, "{\"latitude\":%s,\"longitude\":%s,\"timezone\":\"GMT\","
                        + "\"current\":{\"time\":\"%s\",\"interval\":900,\"temperature_2m\":%s,\"wind_speed_10m\":%s,\"weather_code\":%d},"
                        + "\"daily\":{\"time\":[\"%s\"],\"temperature_2m_max\":[%s],\"temperature_2m_min\":[%s]}}",
                place.latitude(), place.longitude(), now, place.temperature(), place.windSpeed(), place.weatherCode(),
                LocalDate.now(ZoneOffset.UTC), place.max(), place.min());
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
