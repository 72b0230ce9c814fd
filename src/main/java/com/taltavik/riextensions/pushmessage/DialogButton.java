/*
 * Holds one dialog button read from JSON: the label under "text" and the actions array run when it
 * is clicked; a missing key makes the constructor throw.
 */
package com.taltavik.riextensions.pushmessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DialogButton {
    String text;
    JSONArray actions;

    DialogButton(JSONObject data) throws JSONException {
        this.text = data.getString("text");
        this.actions = data.getJSONArray("actions");
    }
}
