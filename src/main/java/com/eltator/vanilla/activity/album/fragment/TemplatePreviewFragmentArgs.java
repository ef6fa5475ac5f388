/*
 * Holds this page's navigation arguments, two optional Selection values stored under the keys
 * "Selection" and "Collection". fromBundle always puts both keys into the map, storing null for
 * any key absent from the Bundle, so a getter returns null whether the argument was missing or
 * passed as null. equals and hashCode compare by value.
 */
package com.eltator.vanilla.activity.album.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import com.eltator.vanilla.activity.album.bean.Selection;

import app.util.StringHelpers;

import java.io.Serializable;
import java.util.HashMap;

public class TemplatePreviewFragmentArgs implements NavArgs {

  /**
   * Raw map keyed by argument name; after fromBundle it holds exactly the two keys.
   */
  public final HashMap values = new HashMap<>();

  private TemplatePreviewFragmentArgs() {
  }

  @NonNull
  public static TemplatePreviewFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TemplatePreviewFragmentArgs templatePreviewFragmentArgs = new TemplatePreviewFragmentArgs();
    // The class loader is set so that Parcelable values can be rebuilt with the app's classes.
    bundle.setClassLoader(TemplatePreviewFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("Selection")) {
      // Checks the declared class, not the stored value, so the result is the same on every call,
      // and it throws only if Selection is neither Parcelable nor Serializable.
      if (Parcelable.class.isAssignableFrom(Selection.class) || Serializable.class.isAssignableFrom(Selection.class)) {
        Selection Selection = (Selection) bundle.get("Selection");
        templatePreviewFragmentArgs.values.put("Selection", Selection);
      } else {
        throw new UnsupportedOperationException(StringHelpers.appendClassNameString(Selection.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
      }
    } else {
      templatePreviewFragmentArgs.values.put("Selection", null);
    }
    if (bundle.containsKey("Collection")) {
      if (Parcelable.class.isAssignableFrom(Selection.class) || Serializable.class.isAssignableFrom(Selection.class)) {
        Selection Collection = (Selection) bundle.get("Collection");
        templatePreviewFragmentArgs.values.put("Collection", Collection);
      } else {
        throw new UnsupportedOperationException(StringHelpers.appendClassNameString(Selection.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
      }
    } else {
      templatePreviewFragmentArgs.values.put("Collection", null);
    }
    return templatePreviewFragmentArgs;
  }

  @Nullable
  public Selection getCollection() {
    return (Selection) values.get("Collection");
  }

  @Nullable
  public Selection getSelection() {
    return (Selection) values.get("Selection");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    TemplatePreviewFragmentArgs that = (TemplatePreviewFragmentArgs) object;
    // Key presence is compared before the values, because a missing key and a null value both give
    // null from the getters.
    if (values.containsKey("Selection") != that.values.containsKey("Selection")) {
      return false;
    }
    if (getSelection() != null ? !getSelection().equals(that.getSelection()) : that.getSelection() != null) {
      return false;
    }
    if (values.containsKey("Collection") != that.values.containsKey("Collection")) {
      return false;
    }
    return getCollection() != null ? getCollection().equals(that.getCollection()) : that.getCollection() == null;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Standard 31-based hash, with null values counted as 0, which keeps it consistent with
    // equals.
    result = 31 * result + (getSelection() != null ? getSelection().hashCode() : 0);
    result = 31 * result + (getCollection() != null ? getCollection().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return StringHelpers.newBuilderString("TemplatePreviewFragmentArgs{Selection=")
        .append(getSelection())
        .append(", Collection=").append(getCollection())
        .append("}")
        .toString();
  }
}
