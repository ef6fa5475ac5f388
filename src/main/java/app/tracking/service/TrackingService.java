/*
 * Defines, on top of RecognizeStore, how to start tracking for a media item and how to read or
 * match its stored results, keyed by path and, where given, a timestamp. Several methods return a
 * Pair of strings. Rigid data can be read one timestamp at a time or as a map keyed by integer id.
 */
package app.tracking.service;

import app.recognize.save.spi.RecognizeStore;
import app.recognize.save.spi.SaveBackend;

import camera.projection.CameraProjection;

import com.eltator.library.recognize.bean.RigidData;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

import kotlin.Pair;

public interface TrackingService extends RecognizeStore {
    /**
     * The callback variant accepts any SaveBackend.Saver, such as a Tracking3dStarter or one of
     * the no-op singletons.
     */
    String startTrackingWithCallback(String path, long timestamp, FeatureEnum featureEnum, String featureName, boolean flag, SaveBackend.Saver callback) throws RecognizerSaveException;

    String startTracking(String path, long timestamp, FeatureEnum featureFilters, String compression, boolean callback) throws RecognizerSaveException;

    Pair<String, String> getDepthPair(String path, long timestamp, float[] input, float[] manager, int cameraProjection) throws CloneNotSupportedException;

    CameraProjection getPreResult(String path);

    RigidData getRigidData(String path, long timestamp);

    /**
     * Returns a ConcurrentSkipListMap, so entries iterate in ascending key order and the map can
     * be read while other threads write to it.
     */
    ConcurrentSkipListMap<Integer, RigidData> getRigidDataByIds(String path, Set<Integer> timestamp);

    Pair<String, String> matchDepthPixels(String path, long timestamp, float[] tag);

    Pair<String, String> matchPreResult(String path, CameraProjection preMattingResult);
}
