package app.template.edit.model;

/**
 * Counts reported with the template edit events: clips and captions replaced against their
 * totals in the record, the template code and where the template was opened from.
 */
public final class TemplateStatisticData {
    public final int clipUseNum;
    public final int clipTotalNum;
    public final int textUseNum;
    public final int textTotalNum;
    public final String templateCode;
    public final String source;

    public TemplateStatisticData(int clipUseNum, int clipTotalNum, int textUseNum, int textTotalNum,
                                 String templateCode, String source) {
        this.clipUseNum = clipUseNum;
        this.clipTotalNum = clipTotalNum;
        this.textUseNum = textUseNum;
        this.textTotalNum = textTotalNum;
        this.templateCode = templateCode;
        this.source = source;
    }
}
