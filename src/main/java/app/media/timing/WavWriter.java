package app.media.timing;

import android.media.AudioRecord;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns raw PCM into a WAV file by writing the standard 44-byte RIFF header followed by the
 * unchanged audio bytes.
 */
public class WavWriter {
    /**
     * Minimum AudioRecord buffer size for the constructor arguments. convertToWav uses it as its
     * copy buffer length, so it must be positive.
     */
    public int bufferSize;

    // 构造函数
    public WavWriter(int sampleRate, int channelConfig, int audioFormat)     {
        // 获得缓冲区字节大小
        bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                channelConfig, audioFormat);
    }

    /**
     * 把.pcm文件转成.wav文件
     * @param inFileName 源文件完整路径
     * @param outFileName  wav文件完整路径
     */
    public  void convertToWav(String inFileName, String outFileName) {
        FileInputStream in = null;
        FileOutputStream out = null;
        long totalAudioLen;
        long totalDataLen;
        // The header is fixed to 8000 Hz, 2 channels and 16 bits, so the input PCM must use that
        // layout: 8000 * 2 channels * 2 bytes = 32000 bytes per second.
        long sampleRate = 8000;
        long byteRate = sampleRate * 2 * 2;
        // 缓冲数据
        byte[] data = new byte[bufferSize];
        // Example: one second of such PCM is 32000 bytes, which gives a 32044-byte WAV whose RIFF
        // size field holds 32036.
        try {
            // 读取数据流
            in = new FileInputStream(inFileName);
            //写入的数据流
            out = new FileOutputStream(outFileName);
            //获取执行过程中处理过的audio文件的FileChannel大小,实际也就是pcm文件大小
            totalAudioLen = in.getChannel().size();
            //由于不包括RIFFWAV包头的文件大小为totalAudioLen，所以要将长度为44的包头信息加上，减去8的包头声明信息
            totalDataLen = totalAudioLen + 36;
            //写入包头到out输出流中
            writeWavHeader(out, totalAudioLen, totalDataLen, sampleRate, 2, byteRate);
            //读到文件末尾时返回-1，否则返回读取的字节数
            int length;
            while ((length = in.read(data)) != -1) {
                //按读取的字节数写入文件
                out.write(data, 0, length);
                //刷新
                out.flush();
            }
            //关闭文件流
            in.close();
            out.close();
        } catch (IOException e) {
            // Failures are only printed, so the caller cannot tell whether the output file is
            // complete.
            e.printStackTrace();
        } finally {
            try { if (in != null) in.close(); } catch (IOException ignored) { }
            try { if (out != null) out.close(); } catch (IOException ignored) { }
        }
    }


    /**
     * 写入44字节的WAV文件头
     *
     * @param out           被写入的文件
     * @param totalAudioLen 不包括header的音频数据总长度
     * @param totalDataLen  文件总长度减去8字节
     * @param longSampleRate     采样率,也就是录制时使用的频率
     * @param channels      audioRecord的频道数量
     * @param byteRate      每秒字节数:位数 * 频率 * 声道 / 8  = size
     */
    public final void writeWavHeader(FileOutputStream out, long totalAudioLen,
                                long totalDataLen, long longSampleRate, int channels, long byteRate)
            throws IOException {
        byte[] header = new byte[44]; // WAV文件头大小固定为44字节
        // Multi-byte fields are little-endian and keep only the low 32 bits of each long, so
        // lengths of 4 GiB or more wrap.
        header[0] = 'R'; // RIFF/WAVE header  --BE-- "RIFF"
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // Example: totalDataLen 32036 (0x7D24) is stored as 24 7D 00 00.
        header[4] = (byte) (totalDataLen & 0xff); // 总长度--LE--总长度（不包括表头8字节）
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        //文档标记: 'WAVE'
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        //---------FMT-- section------------------（WAV有两个section: 'fmt'、'data'）
        // fmt subchunk
        header[12] = 'f'; // 'fmt ' chunk
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        //---------size of fmt section-----------
        header[16] = 16; // 4 bytes: size of 'fmt ' chunk
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        //---------format = 1------------
        header[20] = 1; // format = 1
        header[21] = 0;
        //----------numchannels---------
        header[22] = (byte) channels;
        header[23] = 0;
        //----------sample rate---------
        header[24] = (byte) (longSampleRate & 0xff);
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        //-----------byte rate-----------
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        //----------byte blockAlign---------
        //大小==channels * 单次采样大小
        header[32] = (byte) (2 * 2); // block align
        header[33] = 0;
        //----------bits persample---------
        //单次采样大小
        header[34] = 16; // bits per sample
        header[35] = 0;
        //----------data label---------
        header[36] = 'd'; //data
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        //---------audio data length-----------
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        // Must be written at the start of the stream, before any audio bytes.
        out.write(header, 0, 44);
    }
}
