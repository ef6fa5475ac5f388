/*
 * Holds one page of the course list: the page under buguAppView, with its total and its results.
 * Each Result is Parcelable, so it can travel in a Bundle or Intent. Each Result also defines
 * value equality and hashing over all ten of its fields.
 */
package com.eltator.vanilla.net.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

/**
 * A page of the course list: the courses and their total count.
 */
public class CourseModel {
    /**
     * Left null unless filled in, so callers should check it before reading the page.
     */
    public Page buguAppView;

    public Page getBuguAppView() {
        return buguAppView;
    }

    public static class Page {
        public int total;
        public List<Result> resultList;

        public int getTotal() {
            return total;
        }

        public List<Result> getResultList() {
            return resultList;
        }
    }

    /**
     * One course: its video, its author ("up") and where it opens. external 0 opens
     * courseDetailUrl in the app; otherwise upLink is opened.
     */
    public static class Result implements Parcelable {
        public String courseId;
        public String title;
        public String videoDuration;
        public String coverUrl;
        public String upName;
        public String upPic;
        public String upLink;
        public String courseDetailUrl;
        public String iframeUrl;
        public int external;

        /**
         * The no-arg constructor leaves every field null or 0, ready to be filled in field by
         * field.
         */
        public Result() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: nine strings, then external
         * as an int; changing one order without the other mixes up the fields.
         */
        protected Result(Parcel in) {
            courseId = in.readString();
            title = in.readString();
            videoDuration = in.readString();
            coverUrl = in.readString();
            upName = in.readString();
            upPic = in.readString();
            upLink = in.readString();
            courseDetailUrl = in.readString();
            iframeUrl = in.readString();
            external = in.readInt();
        }

        /**
         * Lets Android rebuild Result objects, and arrays of them, from a Parcel.
         */
        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                return new Result(in);
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Nine writeString calls, then writeInt; any new field must be added at the same place
            // here and in the Parcel constructor.
            dest.writeString(courseId);
            dest.writeString(title);
            dest.writeString(videoDuration);
            dest.writeString(coverUrl);
            dest.writeString(upName);
            dest.writeString(upPic);
            dest.writeString(upLink);
            dest.writeString(courseDetailUrl);
            dest.writeString(iframeUrl);
            dest.writeInt(external);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor.
            return 0;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoDuration() {
            return videoDuration;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getUpName() {
            return upName;
        }

        public String getUpPic() {
            return upPic;
        }

        public String getUpLink() {
            return upLink;
        }

        public String getCourseDetailUrl() {
            return courseDetailUrl;
        }

        public String getIframeUrl() {
            return iframeUrl;
        }

        public int getExternal() {
            return external;
        }

        /** Same course with the same content (the list's diff compares with this). */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Result)) {
                return false;
            }
            Result r = (Result) o;
            // All ten fields must match; for example, two results with the same courseId but a
            // different title are not equal. Objects.equals treats two null strings as equal.
            return external == r.external && Objects.equals(courseId, r.courseId) && Objects.equals(title, r.title)
                    && Objects.equals(videoDuration, r.videoDuration) && Objects.equals(coverUrl, r.coverUrl)
                    && Objects.equals(upName, r.upName) && Objects.equals(upPic, r.upPic)
                    && Objects.equals(upLink, r.upLink) && Objects.equals(courseDetailUrl, r.courseDetailUrl)
                    && Objects.equals(iframeUrl, r.iframeUrl);
        }

        @Override
        public int hashCode() {
            // Hashes the same ten fields that equals compares, so equal results always give equal
            // hash codes.
            return Objects.hash(courseId, title, videoDuration, coverUrl, upName, upPic, upLink, courseDetailUrl, iframeUrl, external);
        }
    }
}
