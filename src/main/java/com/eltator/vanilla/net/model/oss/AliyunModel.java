package com.eltator.vanilla.net.model.oss;

import android.text.TextUtils;

import com.eltator.library.base.net.response.BaseModel;

/**
 * Upload policy of /upload/uploadPolicy: the bucket and endpoint (or a host of the form
 * bucket.endpoint) and the temporary STS credentials, valid until expiration (epoch ms).
 */
public class AliyunModel extends BaseModel {
    private String bucket;
    private String endpoint;
    private String host;
    private String keyId;
    private String keySecret;
    private String token;
    private long expiration;

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getHost() {
        return host;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getKeySecret() {
        return keySecret;
    }

    public String getToken() {
        return token;
    }

    /**
     * True when both bucket and endpoint are given, so the host need not be parsed.
     */
    public boolean hasValidBucketAndEndpoint() {
        return !TextUtils.isEmpty(bucket) && !TextUtils.isEmpty(endpoint);
    }

    /**
     * The credentials count as expired from their expiration time on.
     */
    public boolean isExpired() {
        return expiration <= System.currentTimeMillis();
    }
}
