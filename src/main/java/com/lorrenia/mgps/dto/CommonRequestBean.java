/*
 * JSON envelope for GameApi calls: GameApiProvider.post serializes it with Gson because it is not
 * a MultiValueMap, so the field names, underscore included, become the JSON keys.
 */
package com.lorrenia.mgps.dto;

/** Common JSON request envelope: device, app version, token and call arguments. */
public class CommonRequestBean {
    private String device_id;
    private String version;
    private String token;
    /**
     * Gson writes args by its runtime type, so any bean placed here nests as a JSON object; null
     * fields are left out of the JSON.
     */
    private Object args;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Object getArgs() {
        return args;
    }

    public void setArgs(Object args) {
        this.args = args;
    }
}
