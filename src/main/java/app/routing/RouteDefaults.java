package app.routing;

import androidx.lifecycle.i0_2;

import collection.CompactMap;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import keys.RouteKey;

import route.Route;
import route.RouteStage;

public final class RouteDefaults {

    public static final Route<?, ?, ?> defaultRoute = new Route<>(Object.class, Object.class, Object.class,
            Collections.singletonList(new RouteStage<>(Object.class, Object.class, Object.class, Collections.emptyList(), new i0_2(), null)), null);
    public final CompactMap<RouteKey, Route<?, ?, ?>> routes = new CompactMap<>();
    public final AtomicReference<RouteKey> pendingKey = new AtomicReference<>();
}
