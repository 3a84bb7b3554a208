/*
 * Builds the three address lists in one pass during construction, reading the whole asset on the
 * calling thread. The getters hand out those same lists, so callers share them and can alter them.
 */
package aldafen.com.cangshu.ui.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * Province / city / district names for the three-level address picker, read from assets/pca.json
 * ({province: {city: [district, ...]}}) in file order; the lists are index-aligned.
 */
public class Citydata {

    private final ArrayList<String> mListProvince = new ArrayList<>();
    private final ArrayList<ArrayList<String>> mListCity = new ArrayList<>();
    private final ArrayList<ArrayList<ArrayList<String>>> mListArea = new ArrayList<>();

    public Citydata(Context context) {
        // OrderedField makes the parsed objects keep their keys in file order, which keeps the
        // lists in the same order as the file.
        JSONObject provinces = JSON.parseObject(readAsset(context, "pca.json"), Feature.OrderedField);
        for (Map.Entry<String, Object> province : provinces.entrySet()) {
            mListProvince.add(province.getKey());
            ArrayList<String> cities = new ArrayList<>();
            ArrayList<ArrayList<String>> areas = new ArrayList<>();
            // A province value that is not an object, or a city value that is not an array, throws
            // ClassCastException here, and construction fails.
            for (Map.Entry<String, Object> city : ((JSONObject) province.getValue()).entrySet()) {
                cities.add(city.getKey());
                ArrayList<String> districts = new ArrayList<>();
                for (Object district : (JSONArray) city.getValue()) {
                    districts.add((String) district);
                }
                // For province p and city c, mListCity.get(p).get(c) names the city and
                // mListArea.get(p).get(c) lists its districts.
                areas.add(districts);
            }
            mListCity.add(cities);
            mListArea.add(areas);
        }
    }

    private static String readAsset(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The asset must be encoded as UTF-8.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked IllegalStateException, so
            // construction fails rather than yielding empty lists.
            throw new IllegalStateException("missing asset " + name, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public ArrayList<String> getmListProvince() {
        return mListProvince;
    }

    public ArrayList<ArrayList<String>> getmListCity() {
        return mListCity;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getmListArea() {
        return mListArea;
    }
}
