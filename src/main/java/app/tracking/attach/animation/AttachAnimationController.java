/*
 * Holds three containers (an outer layer, an instance area and a control area) and a table of the
 * height and alpha each should reach at each page stage. The table is built from four pixel
 * dimensions. The controller also owns a 0-to-1 ValueAnimator lasting 300 ms, a current stage that
 * starts at Init, height-change listeners, and maps of current and initial values that start
 * empty. StageAnimatorListener reads these maps when an animation starts, so the table must be
 * filled before any animation runs.
 */
package app.tracking.attach.animation;

import android.animation.ValueAnimator;
import android.view.View;

import app.core.VideoUtils;

import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachPageStage;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

public final class AttachAnimationController {
        /**
         * The outer container. Its height at each stage is the sum of the visible inner heights
         * plus one spacing, and its entries are the ones reported to the height listeners.
         */
        public final View layerContainer;
        public final View instanceContainer;
        public final View controlContainer;
        /**
         * Used only as the layer height at the Loading stage.
         */
        public final int loadingHeight;
        public final int instanceHeight;
        /**
         * Added once to the layer height whenever the instance or control area is visible.
         */
        public final int spacing;
        public final int controlHeight;
        /**
         * Maps each container to an EnumMap from stage to target values. Only the layer has an
         * Init entry, so looking up Init for the instance or control container yields null.
         */
        public final HashMap<View, EnumMap<TrackingAttachPageStage, AnimateInfo>> stageInfos;
        /**
         * The last values recorded for each view; empty after construction.
         */
        public final HashMap<View, AnimateInfo> currentInfos;
        public final HashMap<View, AnimateInfo> initialInfos;
        /**
         * Animates a progress fraction from 0 to 1 rather than pixel values, over 300 ms.
         */
        public final ValueAnimator animator;
        public TrackingAttachPageStage stage;
        /**
         * Receive the layer's from and to heights when a stage animation starts.
         */
        public final List<HeightChangeListener> listeners;
        public AttachAnimationController(View layerContainer, View instanceContainer, View controlContainer) {
                Intrinsics.checkNotNullParameter(layerContainer, "layerContainer");
                Intrinsics.checkNotNullParameter(instanceContainer, "instanceContainer");
                Intrinsics.checkNotNullParameter(controlContainer, "controlContainer");
                this.layerContainer = layerContainer;
                this.instanceContainer = instanceContainer;
                this.controlContainer = controlContainer;

                // Pixel sizes are read from dimension resources once, at construction.
                this.loadingHeight = VideoUtils.getDimenPx(2131166072);
                this.instanceHeight = VideoUtils.getDimenPx(2131166071);
                this.spacing = VideoUtils.getDimenPx(2131166073);
                this.controlHeight = VideoUtils.getDimenPx(2131166070);
                this.stageInfos = new HashMap<>();
                this.currentInfos = new HashMap<>();
                this.initialInfos = new HashMap<>();
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
                valueAnimator.setDuration(300);
                this.animator = valueAnimator;

                this.stage = TrackingAttachPageStage.Init;
                this.listeners = new ArrayList<>();
                // Target height and alpha of each container for every page stage
                TrackingAttachPageStage initStage = TrackingAttachPageStage.Init;
                // Each block below uses the same get-or-create step: it fetches the view's
                // EnumMap, creates one if absent, stores it back and adds one stage entry. The
                // first block for a view creates the map, and later blocks add to it.
                EnumMap layerInitMap = stageInfos.get(layerContainer);
                if (layerInitMap == null) {
                        layerInitMap = new EnumMap(TrackingAttachPageStage.class);
                }
                stageInfos.put(layerContainer, layerInitMap);
                // At Init the layer is collapsed to 0 height and fully transparent.
                layerInitMap.put(initStage, new AnimateInfo(0, 0.0F));
                TrackingAttachPageStage loadingStage = TrackingAttachPageStage.Loading;
                EnumMap layerLoadingMap = stageInfos.get(layerContainer);
                if (layerLoadingMap == null) {
                        layerLoadingMap = new EnumMap(TrackingAttachPageStage.class);
                }
                stageInfos.put(layerContainer, layerLoadingMap);
                // At Loading the layer is only loadingHeight tall.
                layerLoadingMap.put(loadingStage, new AnimateInfo(loadingHeight, 1.0F));
                TrackingAttachPageStage attachStage = TrackingAttachPageStage.Attach;
                // Example: a spacing of 8 and an instanceHeight of 120 give an Attach layer height
                // of 128.
                int attachHeight = spacing + instanceHeight;
                EnumMap layerAttachMap = stageInfos.get(layerContainer);
                if (layerAttachMap == null) {
                        layerAttachMap = new EnumMap(TrackingAttachPageStage.class);
                }
                stageInfos.put(layerContainer, layerAttachMap);
                layerAttachMap.put(attachStage, new AnimateInfo(attachHeight, 1.0F));
                TrackingAttachPageStage controlStage = TrackingAttachPageStage.Control;
                // Example: a spacing of 8 and a controlHeight of 200 give 208.
                int controlStageHeight = spacing + controlHeight;
                EnumMap layerControlMap = stageInfos.get(layerContainer);
                if (layerControlMap == null) {
                        layerControlMap = new EnumMap(TrackingAttachPageStage.class);
                }
                stageInfos.put(layerContainer, layerControlMap);
                layerControlMap.put(controlStage, new AnimateInfo(controlStageHeight, 1.0F));
                TrackingAttachPageStage attachAndControlStage = TrackingAttachPageStage.AttachAndControl;
                // Builds on attachHeight, so the spacing is counted once. With the numbers above
                // this is 128 + 200 = 328.
                int attachAndControlHeight = attachHeight + controlHeight;
                EnumMap layerAttachAndControlMap = stageInfos.get(layerContainer);
                if (layerAttachAndControlMap == null) {
                        layerAttachAndControlMap = new EnumMap(TrackingAttachPageStage.class);
                }
                stageInfos.put(layerContainer, layerAttachAndControlMap);
                layerAttachAndControlMap.put(attachAndControlStage, new AnimateInfo(attachAndControlHeight, 1.0F));
                TrackingAttachPageStage instanceLoadingStage = TrackingAttachPageStage.Loading;
                EnumMap instanceLoadingMap = stageInfos.get(instanceContainer);
                if (instanceLoadingMap == null) {
                        instanceLoadingMap = new EnumMap(TrackingAttachPageStage.class);
                }
                stageInfos.put(instanceContainer, instanceLoadingMap);
                // The instance area keeps its full height and alpha at Loading, Attach and
                // AttachAndControl.
                instanceLoadingMap.put(instanceLoadingStage, new AnimateInfo(instanceHeight, 1.0F));
                TrackingAttachPageStage instanceAttachStage = TrackingAttachPageStage.Attach;
                EnumMap instanceAttachMap = stageInfos.get(instanceContainer);
                if (instanceAttachMap == null) {
                        instanceAttachMap = new EnumMap(TrackingAttachPageStage.class);
                }
                stageInfos.put(instanceContainer, instanceAttachMap);
                instanceAttachMap.put(instanceAttachStage, new AnimateInfo(instanceHeight, 1.0F));
                TrackingAttachPageStage instanceControlStage = TrackingAttachPageStage.Control;
                EnumMap instanceControlMap = stageInfos.get(instanceContainer);
                if (instanceControlMap == null) {
                        instanceControlMap = new EnumMap(TrackingAttachPageStage.class);
                }
                stageInfos.put(instanceContainer, instanceControlMap);
                // At Control the instance area is hidden: 0 height and alpha 0.
                instanceControlMap.put(instanceControlStage, new AnimateInfo(0, 0.0F));
                TrackingAttachPageStage instanceAttachAndControlStage = TrackingAttachPageStage.AttachAndControl;
                EnumMap instanceAttachAndControlMap = stageInfos.get(instanceContainer);
                if (instanceAttachAndControlMap == null) {
                        instanceAttachAndControlMap = new EnumMap(TrackingAttachPageStage.class);
                }
                stageInfos.put(instanceContainer, instanceAttachAndControlMap);
                instanceAttachAndControlMap.put(instanceAttachAndControlStage, new AnimateInfo(instanceHeight, 1.0F));
                TrackingAttachPageStage controlLoadingStage = TrackingAttachPageStage.Loading;
                EnumMap controlLoadingMap = stageInfos.get(controlContainer);
                if (controlLoadingMap == null) {
                        controlLoadingMap = new EnumMap(TrackingAttachPageStage.class);
                }
                stageInfos.put(controlContainer, controlLoadingMap);
                // The control area is hidden at Loading and at Attach.
                controlLoadingMap.put(controlLoadingStage, new AnimateInfo(0, 0.0F));
                TrackingAttachPageStage controlAttachStage = TrackingAttachPageStage.Attach;
                EnumMap controlAttachMap = stageInfos.get(controlContainer);
                if (controlAttachMap == null) {
                        controlAttachMap = new EnumMap(TrackingAttachPageStage.class);
                }
                stageInfos.put(controlContainer, controlAttachMap);
                controlAttachMap.put(controlAttachStage, new AnimateInfo(0, 0.0F));
                TrackingAttachPageStage controlOnlyStage = TrackingAttachPageStage.Control;
                EnumMap controlOnlyMap = stageInfos.get(controlContainer);
                if (controlOnlyMap == null) {
                        controlOnlyMap = new EnumMap(TrackingAttachPageStage.class);
                }
                stageInfos.put(controlContainer, controlOnlyMap);
                // The control area is shown at full controlHeight at Control and at
                // AttachAndControl.
                controlOnlyMap.put(controlOnlyStage, new AnimateInfo(controlHeight, 1.0F));
                TrackingAttachPageStage controlAttachAndControlStage = TrackingAttachPageStage.AttachAndControl;
                EnumMap controlAttachAndControlMap = stageInfos.get(controlContainer);
                if (controlAttachAndControlMap == null) {
                        controlAttachAndControlMap = new EnumMap(TrackingAttachPageStage.class);
                }
                stageInfos.put(controlContainer, controlAttachAndControlMap);
                controlAttachAndControlMap.put(controlAttachAndControlStage, new AnimateInfo(controlHeight, 1.0F));
        }
}
