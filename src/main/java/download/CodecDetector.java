/*
 * Enumerates the platform's regular media codecs and records the width and height ranges of vendor
 * hardware video codecs as VideoDecodeSize entries in a list the caller supplies.
 * collectCodecSizes lists every codec, keeps those whose encoder flag equals the requested one,
 * and passes each to collectDecoderSizes. collectDecoderSizes screens out software codecs by name,
 * reads the video capabilities of each video MIME type and appends one entry per type. After each
 * hardware codec is scanned, one tracking event is logged.
 */
package download;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Range;

import app.log.AppLog;
import app.video.VideoDecodeSize;
import app.stat.event.EventReports;
import app.track.impl.TrackerHub;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class CodecDetector {
    /**
     * Adds nothing for a codec whose name marks it as software; otherwise adds one entry per
     * video/ MIME type it supports, so a codec that lists two video types adds two entries.
     */
    public static final void collectDecoderSizes(MediaCodecInfo codecInfo, List<VideoDecodeSize> videoDecodeSizeList) {
        String name = codecInfo.getName();
        Intrinsics.checkNotNullExpressionValue(name, "codecInfo.name");
        // only vendor hardware codecs are collected
        boolean isNative = StringsKt.startsWith(name, "OMX.google", true) ||
                StringsKt.startsWith(name, "c2.android.", true) ||
                (!StringsKt.startsWith(name, "OMX.", true) && !StringsKt.startsWith(name, "c2.", true)) ||
                StringsKt.contains(name, "sw", true);

        // A name counts as native when it starts with OMX.google or c2.android., has neither the
        // OMX. nor the c2. prefix, or contains sw anywhere, all compared case-insensitively; for
        // example OMX.vendor.video.decoder.avc passes, while c2.android.avc.decoder and
        // OMX.vendor.sw.dec are skipped.
        if (!isNative) {
            int i = 0;
            String[] strArr = codecInfo.getSupportedTypes();
            Intrinsics.checkNotNullExpressionValue(strArr, "types");
            int length = strArr.length;
            while (i < length) {
                String type = strArr[i];
                i++;
                Intrinsics.checkNotNullExpressionValue(type, "type");
                // Only MIME types that begin with video/ are read, compared case-sensitively, so
                // any audio types the same codec reports are ignored.
                if (StringsKt.startsWith(type, "video/", false)) {
                    AppLog.debug("CodecDetectUtil", Intrinsics.stringPlus("hardware decoder : ", codecInfo.getName()));
                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(type);
                    // Video capabilities are read only for video/ types, where the platform
                    // provides them.
                    Range<Integer> widths = capabilities.getVideoCapabilities().getSupportedWidths();
                    Range<Integer> heights = capabilities.getVideoCapabilities().getSupportedHeights();
                    String minWidth = String.valueOf(widths.getLower());
                    String minHeight = String.valueOf(heights.getLower());
                    String maxWidth = String.valueOf(widths.getUpper());
                    String maxHeight = String.valueOf(heights.getUpper());
                    // The bounds are joined as WIDTHxHEIGHT strings and split back below; e.g.
                    // widths 96..4096 and heights 64..2176 give "96x64" and "4096x2176", parsed
                    // into minWidth 96, minHeight 64, maxWidth 4096, maxHeight 2176.
                    String min = minWidth + "x" + minHeight;
                    String max = maxWidth + "x" + maxHeight;
                    String name2 = codecInfo.getName();
                    Comparable upper = capabilities.getVideoCapabilities().getSupportedFrameRates().getUpper();
                    Intrinsics.checkNotNullExpressionValue(upper, "capabilities.videoCapabilities.supportedFrameRates.upper");
                    ((Number) upper).intValue();

                    // Each entry carries the codec name, the MIME type and the four bounds, and is
                    // logged through its toString before it is stored.
                    VideoDecodeSize videoDecodeSize = new VideoDecodeSize();
                    videoDecodeSize.name = name2;
                    videoDecodeSize.type = type;
                    String[] minSizeStrs = min.split("x");
                    String[] maxSizeStrs = max.split("x");
                    videoDecodeSize.minWidth = Integer.parseInt(minSizeStrs[0]);
                    videoDecodeSize.minHeight = Integer.parseInt(minSizeStrs[1]);
                    videoDecodeSize.maxWidth = Integer.parseInt(maxSizeStrs[0]);
                    videoDecodeSize.maxHeight = Integer.parseInt(maxSizeStrs[1]);
                    capabilities.getVideoCapabilities();
                    String text = videoDecodeSize.toString();
                    Intrinsics.checkNotNullExpressionValue(text, "videoDecodeSize.toString()");
                    AppLog.debug("CodecDetectUtil", text);
                    Intrinsics.checkNotNullExpressionValue(videoDecodeSize, "videoDecodeSize");
                    // The caller owns the list; entries are appended in codec and type order and
                    // are never cleared or merged, so calling again with the same list adds
                    // duplicates.
                    videoDecodeSizeList.add(videoDecodeSize);
                }
            }
            EventReports.Companion companion = EventReports.Companion;
            Intrinsics.checkNotNullParameter(videoDecodeSizeList, "videoDecodeSizeList");
            // Logged once per hardware codec after its types are scanned, even when none of its
            // types is a video type.
            TrackerHub.instance.logEvent("Suppport_decoders");
        }
    }

    /**
     * Pass encoders=false to scan decoders and true to scan encoders; each matching codec then
     * goes through the same name filter and video-type scan.
     */
    public static final void collectCodecSizes(List<VideoDecodeSize> videoDecodeSizeList, boolean encoders) {
        // REGULAR_CODECS leaves out the extra codecs that ALL_CODECS would also list.
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        int length = mediaCodecList.getCodecInfos().length;
        // The codec infos are first copied into a list sized to the codec count, then filtered in
        // a second pass.
        List<MediaCodecInfo> codecInfoArrayList = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            MediaCodecInfo mediaCodecInfo = mediaCodecList.getCodecInfos()[i];
            Intrinsics.checkNotNullExpressionValue(mediaCodecInfo, "mediaCodecList.codecInfos[it]");
            codecInfoArrayList.add(mediaCodecInfo);
        }
        for (MediaCodecInfo codecInfo : codecInfoArrayList) {
            if (codecInfo.isEncoder() == encoders) {
                collectDecoderSizes(codecInfo, videoDecodeSizeList);
            }
        }
    }
}
