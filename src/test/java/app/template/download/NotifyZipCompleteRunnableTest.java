package app.template.download;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import app.template.clip.convert.FilterDownloadCallback;
import app.template.clip.convert.TransitionDownloadCallback;
import com.eltator.library.video.bean.Filter;
import com.eltator.library.video.bean.Transition;
import com.eltator.vanilla.template.mkn.model.ITemplateDownload;

/**
 * Using a template: when a resource zip of the template has been downloaded and unpacked, every
 * clip waiting on that code gets its package: the filter and the transition point at the unpacked
 * effect file, its licence and the package uuid.
 */
public class NotifyZipCompleteRunnableTest {

    @Test
    public void unpackedZipReachesEveryWaitingClip() {
        Filter filter = new Filter();
        Transition transition = new Transition("clip-1");
        List<ITemplateDownload> waiting = Arrays.asList(
                new FilterDownloadCallback(filter), new TransitionDownloadCallback(transition));

        new NotifyZipCompleteRunnable(waiting,
                new String[]{"/res/m1/fx.videofx", "/res/m1/fx.lic", "uuid-1"}).run();

        assertEquals("uuid-1", filter.getResource().getId());
        assertEquals("/res/m1/fx.videofx", filter.getResource().getFilePath());
        assertEquals("/res/m1/fx.lic", filter.getResource().getLicPath());
        assertEquals("uuid-1", transition.getUuid());
        assertEquals("/res/m1/fx.videofx", transition.getUuidResPath());
        assertEquals("/res/m1/fx.lic", transition.getUuidLicPath());
    }
}
