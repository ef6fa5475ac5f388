package versa.seg.desc;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import i.s.b.r_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import m.a0;
import m.q_2;
import m.u;

import org.json.JSONObject;

/**
 * 模型描述文件的解析结果
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ModelDesc{

    // 框架
    public int framework;

    // 设备类型
    public int processor;


    /**
     * Reads the whole file as JSON. Both framework and processor are required integers. Empty
     * content throws IllegalArgumentException, and a missing or non-numeric key throws
     * JSONException from getInt.
     */
    public static ModelDesc parse(File descFile) throws Exception {
        ModelDesc desc = null;
        try {
            FileInputStream inputStream = new FileInputStream(descFile);
            r_2.f(inputStream, "$this$source");
            q_2 source = new q_2(inputStream, new a0());
            r_2.f(source, "$this$buffer");
            u buffer = new u(source);
            String s = buffer.e();
            buffer.close();
            // Empty content is rejected here, before JSON parsing is attempted.
            if(TextUtils.isEmpty(s)) throw new IllegalArgumentException("desc File content is illegal");
            JSONObject jsonObject = new JSONObject(s);
            desc = new ModelDesc();
            desc.framework = jsonObject.getInt("framework");
            desc.processor = jsonObject.getInt("processor");
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        return desc;
    }


    @Override
    public String toString() {
        return "{" +
                "processor=" + processor +
                ", framework=" + framework +
                '}';
    }

}
