/*
 * Pairs a method name with its handler, a RouteMatcher and a RouteNode chain parsed from the name;
 * MethodRouter uses matches to pick a method for an incoming uri and extractParams to turn the
 * uri's path and query into a typed Bundle for the handler. Equality and hash use the name alone.
 */
package com.tencent.bible.router.method;

import android.net.Uri;
import android.os.Bundle;

import com.tencent.bible.router.QueryKeyParser;
import com.tencent.bible.router.RouteMatcher;
import com.tencent.bible.router.RouteNode;

public class RegisteredMethod {
    private final String name;
    private RouteNode route;
    private MethodHandler handler;
    private RouteMatcher extra;

    public RegisteredMethod(String name, MethodHandler handler, RouteMatcher extra) {
        if (name == null) {
            throw new NullPointerException("format can not be null");
        }
        this.name = name;
        this.extra = extra;
        this.handler = handler;
        if(name.toLowerCase().startsWith("http://") || name.toLowerCase().startsWith("https://")){
            this.route = RouteNode.fromUri(Uri.parse(name));
        }else {
            //非http(s)格式的名称补上helper://前缀
            this.route = RouteNode.fromUri(Uri.parse("helper://" + name));
        }
    }

    public MethodHandler getHandler() {
        return handler;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof RegisteredMethod) {
            RegisteredMethod model = (RegisteredMethod) obj;
            return name.equals(model.name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    public boolean matches(RouteNode node) {
        boolean result;
        // An http route is compared from the start of both chains; any other route skips each
        // chain's first node, and if that fails it retries with one more leading node of the uri
        // skipped.
        if (route.isHttp()) {
            //如果是http路由
            result = RouteNode.matches(route, node);
        } else {
            result = RouteNode.matches(route.getNext(), node.getNext());
            if (!result && node.getNext() != null) {
                result = RouteNode.matches(route.getNext(), node.getNext().getNext());
            }
        }
        return result;
    }

    public Bundle extractParams(Uri uri) {
        Bundle bundle = new Bundle();
        RouteNode route = this.route.getNext();
        RouteNode node = RouteNode.fromUri(uri).getNext();
        if (!this.route.isHttp() && node != null && !RouteNode.matches(route, node)) {
            // Same fallback as matches(): skip the one extra leading uri node.
            node = node.getNext();
        }
        while (route != null) {
            if (route.isParam()) {
                String param = route.getParamName();
                String value = node.getName();
                putTypedParam(bundle, param, value);
            }
            route = route.getNext();
            node = node.getNext();
        }
        // Query values are added after path values, so a query key equal to a path parameter name
        // overwrites it.
        for(String key : QueryKeyParser.getQueryKeys(uri)){
            putTypedParam(bundle, key, uri.getQueryParameter(key));
        }
        return bundle;
    }

    private void putTypedParam(Bundle bundle, String key, String value){
        // The key is looked up as given and then replaced by extra.resolveAlias(key); the replaced
        // key is looked up only when the first lookup returned -1, and the value is stored under
        // the replaced key.
        int type = extra.match(key);
        key = extra.resolveAlias(key);
        if (type == -1) {
            type = extra.match(key);
        }
        switch (type) {
            case 1:
                // Tags 1 to 8 select int, long, boolean, short, float, double, byte and char; a
                // value that does not parse throws out of extractParams, e.g. "abc" under tag 1
                // throws NumberFormatException.
                bundle.putInt(key, Integer.parseInt(value));
                break;
            case 2:
                bundle.putLong(key, Long.parseLong(value));
                break;
            case 3:
                bundle.putBoolean(key, Boolean.parseBoolean(value));
                break;
            case 4:
                bundle.putShort(key, Short.parseShort(value));
                break;
            case 5:
                bundle.putFloat(key, Float.parseFloat(value));
                break;
            case 6:
                bundle.putDouble(key, Double.parseDouble(value));
                break;
            case 7:
                bundle.putByte(key, Byte.parseByte(value));
                break;
            case 8:
                // Only the first character is kept, so "yes" is stored as 'y'.
                bundle.putChar(key, value.charAt(0));
                break;
            default:
                bundle.putString(key, value);
                break;
        }
    }
}
