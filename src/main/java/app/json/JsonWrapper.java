/*
 * Wraps a value that may be JSON so callers can walk it without handling exceptions. The
 * constructor turns object or array text into a parsed JSONObject or JSONArray and keeps anything
 * else as a plain value, so at most one of the three fields is set. Accessors fall back to an
 * empty wrapper, "", 0 or false instead of throwing. getField and getElement return new wrappers,
 * while add, insert and remove change only a wrapped array.
 */
package app.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {


    private Object value;
    private JSONObject jsonObject;
    private JSONArray jsonArray;


    public JsonWrapper(Object value) {

        // An ArrayList becomes a JSONArray first, so its text starts with '[' and the array branch
        // below re-parses it.
        if (ArrayList.class.isInstance(value)) {
            value = new JSONArray((ArrayList)value);
        }

        if (value != null) {

            // Detection is by text after trim, so a JSONObject, a JSONArray or a string such as "
            // [1,2]" is re-parsed into a fresh object or array.
            if (value.toString().trim().startsWith("{")) {

                try {
                    jsonObject = new JSONObject(value.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Returning here leaves value null, so text that starts like JSON but fails to
                // parse yields an empty wrapper rather than the original string.
                return;
            } else if (value.toString().trim().startsWith("[")) {

                try {
                    jsonArray = new JSONArray(value.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                return;
            }
        } else {
            value = null;
        }

        this.value = value;

    }

    private Object getRawValue() {
        if (value != null) {
            return value;
        }
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        if (jsonArray != null) {
            return jsonArray.toString();
        }

        return null;
    }

    public int length() {
        if (jsonObject != null) {
            return jsonObject.length();
        }

        if (jsonArray != null) {
            return jsonArray.length();
        }

        return 0;
    }


    /**
     * A non-array wrapper, or an index outside 0..length-1 (which makes get throw), gives an empty
     * wrapper, never null.
     */
    public JsonWrapper getElement(int index) {

        if (jsonArray == null) {
            return new JsonWrapper(null);
        }

        JsonWrapper jsonWrapper = null;

        try {
            jsonWrapper = new JsonWrapper(jsonArray.get(index));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JsonWrapper(null);
        }

        return jsonWrapper;
    }

    /**
     * A missing key makes get throw and yields an empty wrapper; a key holding JSON null gives a
     * wrapper of JSONObject.NULL, which isNullValue reports as null.
     */
    public JsonWrapper getField(String fieldName) {

        if (jsonObject == null) {
            return new JsonWrapper(null);
        }


        try {
            Object value = jsonObject.get(fieldName);
            if (value != null) {
                return new JsonWrapper(value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return new JsonWrapper(null);
    }

    public void add(Object value) {
        insert(value, -1);
    }

    /**
     * Does nothing when value is null or this wrapper holds no array. Position -1 appends; any
     * other position uses put(index, value), which sets that slot rather than shifting later
     * elements.
     */
    public void insert(Object value, int position) {

        if (value == null) {
            return;
        }

        JSONArray theArray = getJsonArray();

        if (theArray == null) {
            return;
        }

        try {
            if (JsonWrapper.class.isInstance(value)) {
                if (((JsonWrapper)value).getJsonArray() != null) {
                    if (position != -1) {
                        theArray.put(position, ((JsonWrapper)value).getJsonArray());
                    } else {
                        theArray.put(((JsonWrapper)value).getJsonArray());
                    }
                } else if (((JsonWrapper)value).getJsonObject() != null) {
                    if (position != -1) {
                        theArray.put(position, ((JsonWrapper)value).getJsonObject());
                    } else {
                        theArray.put(((JsonWrapper)value).getJsonObject());
                    }
                } else {
                    // A wrapper with no value goes in as JSON null.
                    Object raw = ((JsonWrapper)value).getRawValue() != null ? ((JsonWrapper)value).unwrap() : JSONObject.NULL;
                    if (position != -1) {
                        theArray.put(position, raw);
                    } else {
                        theArray.put(raw);
                    }
                }
            } else {
                if (position != -1) {
                    if (position > -1) {
                        theArray.put(position, value);
                    }
                } else {
                    theArray.put(value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonArray = theArray;
    }

    public String optString() {
        if (unwrap() == null) {
            return "";
        }

        if (isNullValue()) {
            return "";
        }
        return String.valueOf(unwrap());
    }

    /**
     * Copies every element except index into a new array and swaps it in, so an out-of-range index
     * leaves the contents unchanged, and an array taken earlier from getJsonArray keeps the old
     * elements.
     */
    public void remove(int index) {
        JSONArray theArray = getJsonArray();

        if (theArray == null) {
            return;
        }

        JSONArray newArray = new JSONArray();

        for (int i = 0; i < theArray.length(); i++) {
            if (i != index) {
                try {
                    newArray.put(theArray.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        jsonArray = newArray;
    }

    /**
     * Parses the text form. An empty wrapper's text is "", and "2.5" or "12abc" also fail to
     * parse, so each of these gives 0.
     */
    public int optInt() {

        if (unwrap() == null) {
            return 0;
        }

        try {
            return Integer.valueOf(unwrap().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Only text exactly "true" counts: Boolean.TRUE and "true" pass, while "TRUE" or "1" give
     * false.
     */
    public boolean optBoolean() {
        if (unwrap() == null) {
            return false;
        }
        return optString().equals("true");
    }

    /**
     * Never returns null: with nothing stored, it gives a new empty JsonWrapper whose toString is
     * "".
     */
    public Object unwrap() {
        if (getRawValue() != null) {
            return getRawValue();
        }
        return new JsonWrapper(null);
    }


    /**
     * True for an empty wrapper and for anything whose text is "null", which covers
     * JSONObject.NULL and also the plain string "null".
     */
    public boolean isNullValue() {

        if (value == null && jsonArray == null && jsonObject == null) {
            return true;
        }

        if (String.valueOf(unwrap()).equals("null")) {
            return true;
        }

        return false;
    }



    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }


    @Override
    public String toString() {

        if (isNullValue()) {
            return "";
        }

        return unwrap().toString();
    }
}
