/*
 * Value object pairing an output file path with a list of clip id strings, sent between Android
 * components as a Parcelable. CREATOR rebuilds it by reading the fields in the same order
 * writeToParcel writes them: path, then list. equals and hashCode use the same two fields, so
 * equal results always hash alike.
 */
package com.eltator.vanilla.template.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class GrayScaleVideoExportResult implements Parcelable {
   public final String outputFilePath;
   public final List<String> clipIds;
   public static final Creator<GrayScaleVideoExportResult> CREATOR = new Creator<GrayScaleVideoExportResult>() {
      @Override
      public GrayScaleVideoExportResult createFromParcel(Parcel parcel) {
         Intrinsics.checkNotNullParameter(parcel, "parcel");
         // The reads must stay in the same order as writeToParcel. If either value comes back
         // null, the constructor's checks throw NullPointerException.
         return new GrayScaleVideoExportResult(parcel.readString(), parcel.createStringArrayList());
      }

      @Override
      public GrayScaleVideoExportResult[] newArray(int size) {
         return new GrayScaleVideoExportResult[size];
      }
   };

   @Override
   public void writeToParcel(Parcel out, int flags) {
      Intrinsics.checkNotNullParameter(out, "out");
      out.writeString(this.outputFilePath);
      out.writeStringList(this.clipIds);
   }

   @Override
   public String toString() {
      return "GrayScaleVideoExportResult(outPutFilePath=" + this.outputFilePath + ", clipIds=" + this.clipIds + ')';
   }

   @Override
   public int hashCode() {
      // The path hash is multiplied by 31 and the list hash is added. The list hash depends on
      // element order, so the same ids in another order make a different hash and are not equal.
      int result = this.outputFilePath.hashCode();
      return result * 31 + this.clipIds.hashCode();
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof GrayScaleVideoExportResult)) {
         return false;
      } else {
         GrayScaleVideoExportResult that = (GrayScaleVideoExportResult)other;
         if (!Intrinsics.areEqual(this.outputFilePath, that.outputFilePath)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.clipIds, that.clipIds);
         }
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * Both arguments must be non-null. The list is stored without copying, so later changes to it
    * show through this object.
    */
   public GrayScaleVideoExportResult(String outPutFilePath, List<String> clipIds) {
      Intrinsics.checkNotNullParameter(outPutFilePath, "outPutFilePath");
      Intrinsics.checkNotNullParameter(clipIds, "clipIds");
      this.outputFilePath = outPutFilePath;
      this.clipIds = clipIds;
   }
}
