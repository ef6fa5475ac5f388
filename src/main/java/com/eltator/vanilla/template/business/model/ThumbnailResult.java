/*
 * Parcelable value object holding a bitmap, an optional path and an integer position. CREATOR
 * reads position, bitmap and path in that order, which matches writeToParcel. equals compares the
 * same three fields that hashCode combines.
 */
package com.eltator.vanilla.template.business.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailResult implements Parcelable {
   public final Bitmap bitmap;
   public final String path;
   public final int position;
   public static final Creator<ThumbnailResult> CREATOR = new Creator<ThumbnailResult>() {
      @Override
      public ThumbnailResult createFromParcel(Parcel parcel) {
         Intrinsics.checkNotNullParameter(parcel, "parcel");
         // The reads must stay in the same order as writeToParcel: int, then parcelable, then
         // string. Otherwise later fields are read from the wrong bytes.
         int position = parcel.readInt();
         // The bitmap is unparcelled with this class's class loader. If it comes back null, the
         // constructor's check throws NullPointerException.
         Parcelable bitmap = parcel.readParcelable(ThumbnailResult.class.getClassLoader());
         String path = parcel.readString();
         return new ThumbnailResult(position, (Bitmap)bitmap, path);
      }

      @Override
      public ThumbnailResult[] newArray(int size) {
         return new ThumbnailResult[size];
      }
   };

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel out, int flags) {
      Intrinsics.checkNotNullParameter(out, "out");
      out.writeInt(this.position);
      out.writeParcelable(this.bitmap, flags);
      out.writeString(this.path);
   }

   @Override
   public String toString() {
      return "ThumbnailResult(position=" + this.position + ", bitmap=" + this.bitmap + ", path=" + this.path + ')';
   }

   @Override
   public int hashCode() {
      int result = Integer.hashCode(this.position);
      result = result * 31 + this.bitmap.hashCode();
      String path = this.path;
      // A null path adds 0. Example: position 2 with a null path gives (2 * 31 + bitmapHash) * 31,
      // because Integer.hashCode(2) is 2.
      return result * 31 + (path == null ? 0 : path.hashCode());
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ThumbnailResult)) {
         return false;
      } else {
         ThumbnailResult that = (ThumbnailResult)other;
         if (this.position != that.position) {
            return false;
         } else if (!Intrinsics.areEqual(this.bitmap, that.bitmap)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.path, that.path);
         }
      }
   }

   /**
    * The bitmap must be non-null; the path may be null.
    */
   public ThumbnailResult(int position, Bitmap bitmap, String path) {
      Intrinsics.checkNotNullParameter(bitmap, "bitmap");
      this.position = position;
      this.bitmap = bitmap;
      this.path = path;
   }
}
