/*
 * Mutable bean holding a list of id strings, a list of such lists, a string-to-float map, a
 * string-to-integer map and one optional id string.
 */
package com.eltator.vanilla.template.business.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TemplateProtocolModel implements Serializable {
   /**
    * The collections start empty rather than null, and their setters reject null. Code that uses
    * only these methods therefore gets non-null collections. endingClipId has no such check and
    * starts null.
    */
   private List<String> replaceableClips = new ArrayList<>();
   private List<List<String>> replaceableGroups = new ArrayList<>();
   /**
    * LinkedHashMap keeps insertion order when iterating both maps.
    */
   private Map<String, Float> defaultVolumns = new LinkedHashMap<>();
   private Map<String, Integer> ratioModes = new LinkedHashMap<>();
   private String endingClipId;

   public final List<String> getReplaceableClips() {
      // Each getter returns the live collection, so a caller that edits it changes this model
      // directly.
      return this.replaceableClips;
   }

   public final void setReplaceableClips(List<String> replaceableClips) {
      Intrinsics.checkNotNullParameter(replaceableClips, "<set-?>");
      // The setter keeps the caller's list by reference; it does not copy it.
      this.replaceableClips = replaceableClips;
   }

   public final List<List<String>> getReplaceableGroups() {
      return this.replaceableGroups;
   }

   public final void setReplaceableGroups(List<List<String>> replaceableGroups) {
      Intrinsics.checkNotNullParameter(replaceableGroups, "<set-?>");
      this.replaceableGroups = replaceableGroups;
   }

   public final Map<String, Float> getDefaultVolumns() {
      return this.defaultVolumns;
   }

   public final void setDefaultVolumns(Map<String, Float> defaultVolumns) {
      Intrinsics.checkNotNullParameter(defaultVolumns, "<set-?>");
      this.defaultVolumns = defaultVolumns;
   }

   public final Map<String, Integer> getRatioModes() {
      return this.ratioModes;
   }

   public final void setRatioModes(Map<String, Integer> defaultRatioModes) {
      Intrinsics.checkNotNullParameter(defaultRatioModes, "<set-?>");
      this.ratioModes = defaultRatioModes;
   }

   public final String getEndingClipId() {
      return this.endingClipId;
   }

   public final void setEndingClipId(String endingClipId) {
      this.endingClipId = endingClipId;
   }
}
