/*
 * Converts matrices between a Matrix or ClipMatrix and a comma-separated string of nine values,
 * plus a tenth for ClipMatrix rotation. deserializeMatrix chooses the class from the value count,
 * serializeMatrix from the matrix's class, and deserializeClipMatrix wraps the result in a
 * ClipMatrix, filling rotation from "matrixRotation" or reInitRotation when the string carried
 * none.
 */
package com.eltator.vanilla.activity.video.op.bean.json;

import android.graphics.Matrix;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.eltator.library.video.bean.clip.ClipMatrix;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

public class MatrixUtils {

    // 将JSON解析成Clip里的Matrix
    public static ClipMatrix deserializeClipMatrix(final JsonObject jsonObject) {
        JsonElement matrixE = jsonObject.get("matrix");
        Matrix matrix = null;
        if (matrixE != null) {
            String m = matrixE.getAsString();
            matrix = deserializeMatrix(m);
        }

        ClipMatrix clipMatrix;
        // A ten-value string already carries rotation, so that ClipMatrix is used as is and
        // "matrixRotation" is ignored.
        if (matrix instanceof ClipMatrix) {
            clipMatrix = (ClipMatrix) matrix;
        } else {
            clipMatrix = new ClipMatrix(matrix);
            if (jsonObject.has("matrixRotation")) {
                float rotation = jsonObject.get("matrixRotation").getAsFloat();
                clipMatrix.setRotation(rotation);
            } else {
                clipMatrix.reInitRotation();
            }
        }

        return clipMatrix;
    }

    public static Matrix deserializeMatrix(final String value) {
        ArrayList<Float> mValueList = new ArrayList<>();
        StringTokenizer stringTokenizer = new StringTokenizer(value, ",");
        while (stringTokenizer.hasMoreTokens()) {
            mValueList.add(Float.valueOf(stringTokenizer.nextToken()));
        }
        float[] matrixArray = new float[9];
        // Fewer than nine values throw IndexOutOfBoundsException here; a token that isn't a float
        // throws NumberFormatException above.
        for (int i = 0; i < 9; i++) {
            matrixArray[i] = mValueList.get(i).floatValue();
        }
        // E.g. "1,0,0,0,1,0,0,0,1" yields an identity Matrix, while "1,0,0,0,1,0,0,0,1,90" yields
        // a ClipMatrix with rotation 90; values past the tenth are ignored.
        if (mValueList.size() == 9) {
            Matrix mx = new Matrix();
            mx.setValues(matrixArray);
            return mx;
        } else {
            float rotation = mValueList.get(9).floatValue();
            ClipMatrix mx = new ClipMatrix();
            mx.setValues(matrixArray, rotation);
            return mx;
        }
    }

    // Locale.US keeps '.' as decimal separator, since ',' separates the values
    public static String serializeMatrix(final Matrix matrix) {
        float[] matrixArray = new float[9];
        matrix.getValues(matrixArray);
        if (matrix instanceof ClipMatrix) {
            // %f rounds to six decimals, so 1 becomes "1.000000" and finer digits are lost on a
            // round trip.
            return String.format(Locale.US, "%f,%f,%f,%f,%f,%f,%f,%f,%f,%f",
                    matrixArray[0], matrixArray[1], matrixArray[2],
                    matrixArray[3], matrixArray[4], matrixArray[5],
                    matrixArray[6], matrixArray[7], matrixArray[8],
                    ((ClipMatrix) matrix).getRotation());
        } else {
            return String.format(Locale.US, "%f,%f,%f,%f,%f,%f,%f,%f,%f",
                    matrixArray[0], matrixArray[1], matrixArray[2],
                    matrixArray[3], matrixArray[4], matrixArray[5],
                    matrixArray[6], matrixArray[7], matrixArray[8]);
        }
    }
}
