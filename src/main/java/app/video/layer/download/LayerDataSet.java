/*
 * Groups recorded entries under string keys and flattens them into arrays for reporting.
 * getAllInfos counts the entries across all groups, copies them into one array in the map's
 * iteration order and reverses it. getDataStrings and getClipTypes map that array to each entry's
 * data or clip type. All three return null when there are no groups rather than an empty array.
 */
package app.video.layer.download;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kotlin.collections.ArraysKt;

public final class LayerDataSet {
    public final HashMap<String, ArrayList<LayerDataInfo>> groups = new HashMap<>();

    public final String[] getDataStrings() {
        LayerDataInfo[] infoArr = getAllInfos();
        if (null == infoArr) return null;
        String[] strings = new String[infoArr.length];
        Arrays.fill(strings, "");
        for (int idx = 0; idx < strings.length; idx++) strings[idx] = infoArr[idx].data;
        return strings;
    }

    public final String[] getClipTypes() {
        LayerDataInfo[] infoArr = getAllInfos();
        if (null == infoArr) return null;
        String[] strings = new String[infoArr.length];
        Arrays.fill(strings, "");
        // A null clip type becomes an empty string, so this array never holds null, while
        // getDataStrings copies data as it is.
        for (int idx = 0; idx < strings.length; idx++) strings[idx] =
                null != infoArr[idx].clipType ? infoArr[idx].clipType : "";
        return strings;
    }

    public final LayerDataInfo[] getAllInfos() {
        final int size = groups.size();
        // Only an empty map gives null; groups holding only empty lists give a zero-length array.
        if (size == 0) return null;
        int count = 0;
        for (Map.Entry<String, ArrayList<LayerDataInfo>> map : groups.entrySet())
            count += map.getValue().size();
        final LayerDataInfo[] infos = new LayerDataInfo[count];
        int idx = 0;
        for (Map.Entry<String, ArrayList<LayerDataInfo>> entry : groups.entrySet())
            for (LayerDataInfo dataInfo : entry.getValue()) infos[idx++] = dataInfo;
        // Entries are gathered in HashMap iteration order, then reversed in place
        // before being returned.
        ArraysKt.reverse(infos);
        return infos;
    }
}
