// Stand-in for EasyHttp (com.hjq.http), which no registry serves: only the members this project calls.
package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpParams {

    private final Map<String, Object> mParams = new LinkedHashMap<>();

    /** The live, mutable parameter map. */
    public Map<String, Object> getParams() {
        return mParams;
    }
}
