/*
 * Builds a request's parameter string by reflection and holds the transport settings that go with
 * it: method, version, session and cache ids, URL, path, headers, request and URI type, and cache
 * expiry. toParamString gathers fields whose names end in "_", sorts their trimmed names, turns
 * each value into text through fieldValue and joins the non-null ones as encoded key=value pairs.
 * With filter off, the prepare hook runs first; with filter on, prepare is skipped and private
 * values are masked. The other members are plain getters and setters.
 */
package com.huawei.updatesdk.sdk.service.storekit.bean;

import com.huawei.updatesdk.sdk.common.util.EncodeUtil;
import com.huawei.updatesdk.sdk.common.util.ReflectUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RequestBean {
    public static final String END_FLAG = "_";
    private String method;
    private String version = "1.1";
    private String sessionId;
    private String cacheId;
    private String path;
    private RequestType requestType = RequestType.REQUEST_NETWORK;
    private int cacheExpiredTime = 0;
    private UriType uriType = UriType.URI;
    private Map<String, String> headers;
    private String file;
    private String url;

    /**
     * Nested SerializableBean values become JSON, through toFilterJson when filtering and toJson
     * otherwise. Other values go through String.valueOf, or become "****" when filtering and
     * SerializableBean.isFieldPrivacy flags the field. Null stays null, so the caller drops that
     * key.
     */
    protected String fieldValue(Field field, boolean filter) throws IllegalAccessException {
        Object value = field.get(this);
        String result;
        if (value != null && value instanceof SerializableBean) {
            result = filter ? ((SerializableBean)value).toFilterJson() : ((SerializableBean)value).toJson();
        } else if (value != null) {
            boolean hidden = filter && SerializableBean.isFieldPrivacy(field);
            result = String.valueOf(hidden ? "****" : value);
        } else {
            result = null;
        }

        return result;
    }

    public void setUriType(UriType uriType) {
        this.uriType = uriType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    /**
     * The keys are sorted so the output order does not depend on HashMap order. For example,
     * zone_="b", appId_="a" and name_=null give "appId=" plus encoded "a", then "&zone=" plus
     * encoded "b".
     */
    public String toParamString(boolean filter) throws IllegalAccessException {
        // prepare runs only for the unfiltered string, so a filtered call leaves field values
        // unchanged.
        if(!filter) {
            this.prepare();
        }

        Map<String, Field> fields = this.getSerializableFields();
        String[] keys = new String[fields.size()];
        fields.keySet().toArray(keys);
        Arrays.sort(keys);
        StringBuilder builder = new StringBuilder();
        int index = 0;

        while (index < keys.length) {
            Field field = (fields.get(keys[index]));
            String value = this.fieldValue(field, filter);
            // A null field is left out entirely rather than sent with an empty value.
            if (value != null) {
                value = EncodeUtil.encode(value);
                builder.append(keys[index]).append("=").append(value).append("&");
            }
            ++index;
        }

        // Every appended pair ends in '&', so the last one is trimmed off; with no pairs the
        // builder is empty and "" is returned.
        int length = builder.length();
        if (length > 0 && builder.charAt(length - 1) == '&') {
            --length;
            builder.deleteCharAt(length);
        }

        return builder.toString();
    }

    public void setCacheExpiredTime(int cacheExpiredTime) {
        this.cacheExpiredTime = cacheExpiredTime;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFile() {
        return this.file;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Hook for subclasses to set fields before an unfiltered toParamString; it does nothing here.
     */
    protected void prepare() {
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * Plain concatenation with no separator added, so url and path must already fit together.
     */
    public String getFullUrl() {
        return this.getUrl() + this.getPath();
    }

    // Fields whose names end with END_FLAG are sent as parameters, keyed by the name without the suffix
    protected Map<String, Field> getSerializableFields() {
        Map<String, Field> result = new HashMap<>();
        for (Field field : ReflectUtil.getAllFields(this.getClass())) {
            field.setAccessible(true);
            String name = field.getName();
            // For example, a field named appId_ is stored under the key appId. Fields without the
            // suffix are ignored, including every field declared in this class.
            if (name.endsWith(END_FLAG)) {
                result.put(name.substring(0, name.length() - "_".length()), field);
            }
        }

        return result;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public String getMethod() {
        return this.method;
    }

    public String getVersion() {
        return this.version;
    }

    public RequestType getRequestType() {
        return this.requestType;
    }

    public int getCacheExpiredTime() {
        return this.cacheExpiredTime;
    }

    public UriType getUriType() {
        return this.uriType;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getCacheId() {
        return this.cacheId;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Only method, version, request type and cache expiry are printed; the labels method_ and
        // ver_ are fixed text.
        return "RequestBean [method_=" + this.getMethod() + ", ver_=" + this.getVersion() + ", requestType=" + this.getRequestType() + ", cacheExpiredTime=" + this.getCacheExpiredTime() + "]";
    }
}
