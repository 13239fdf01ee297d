/*
 * Fills one of several roles from two untyped fields, depending on the constructor used. Built
 * with mode 4, routes maps function code strings to evaluators and fallback is a DefaultEvaluator;
 * route then sends a FunctionCall to the evaluator registered for its name, or to the fallback.
 * Built from two objects, routes is read as a ValidatorHost and fallback as a map, and onLoaded
 * sends a validatorHtmlLoaded message carrying the map's id. The casts only match the constructor
 * that set the fields, so calling the other role's method throws ClassCastException.
 */
package app.routing;

import adsinternal.LoadListener;
import adsinternal.Payload;
import adsinternal.ValidatorHost;
import adsinternal.ValueConsumer;

import collection.CompactMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import script.ControlEvaluator;
import script.DefaultEvaluator;
import script.EqualityEvaluator;
import script.Evaluator;
import script.FunctionCall;
import script.FunctionEvaluator;
import script.FunctionId;
import script.LogicEvaluator;
import script.MathEvaluator;
import script.ObjectEvaluator;
import script.Scope;
import script.ScopeChecks;
import script.Value;
import script.VariableEvaluator;

public final class MessageRouter implements ValueConsumer, LoadListener {
    public final Object routes;
    public final Object fallback;

    public MessageRouter(int i) {
        // mode 4 builds the evaluator table; any other mode only holds empty containers
        if (i != 4) {
            this.routes = new AtomicReference();
            this.fallback = new CompactMap();
            return;
        }
        this.routes = new HashMap();
        this.fallback = new DefaultEvaluator();
        register(new ControlEvaluator());
        register(new EqualityEvaluator());
        register(new FunctionEvaluator());
        register(new LogicEvaluator());
        register(new MathEvaluator());
        register(new ObjectEvaluator());
        // Registration order matters: a later evaluator replaces an earlier one for any code they
        // share.
        register(new VariableEvaluator());
    }

    public final Value route(Scope scope, Value value) {
        ScopeChecks.check(scope);
        if (value instanceof FunctionCall) {
            FunctionCall call = (FunctionCall) value;
            ArrayList arrayList = call.arguments;
            String str = call.name;
            // Keys are code strings, so a call named "12" reaches the evaluator that declared code
            // 12; values that are not calls come back unchanged.
            return (((Map) this.routes).containsKey(str) ? (Evaluator) ((Map) this.routes).get(str) : (DefaultEvaluator) this.fallback).evaluate(str, scope, arrayList);
        }
        return value;
    }

    public final void register(Evaluator evaluator) {
        for (FunctionId functionId : (ArrayList<FunctionId>) evaluator.functions) {
            ((Map) this.routes).put(Integer.valueOf(functionId.code).toString(), evaluator);
        }
    }

    public MessageRouter(Object obj, Object obj2) {
        this.routes = obj;
        this.fallback = obj2;
    }

    @Override
    public final void onLoaded(boolean z) {
        // The loaded flag is ignored; the message is sent on every call.
        ValidatorHost host = (ValidatorHost) this.routes;
        Map map = (Map) this.fallback;
        Objects.requireNonNull(host);
        HashMap hashMap = new HashMap();
        hashMap.put("messageType", "validatorHtmlLoaded");
        hashMap.put("id", (String) map.get("id"));
        host.channel.send(hashMap);
    }

    @Override
    public final void accept(Object obj) {
        Payload payload = (Payload) obj;
    }
}
